/*
 * Turns a symbolic name into its actual name by reading the matching property of the schema
 * mapping program. The result is cached only when a name is found.
 */
package com.calnera.apps.cache;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

public class SymbolicNameCache implements EntityDescriptor<String>{

	public void populateCache(Context context, Cache<String> cache,
			String... keys) throws FrameworkException {

		final String symName = keys[0];
		if(UIUtil.isNotNullAndNotEmpty(symName)){
			String result = "";
			// Without a context, the lookup runs in an anonymous context.
			if (context == null) {
				result = (String) ContextUtil.runInAnonymousContext(new ContextUtil.Callable() {

					public Object call(Context context) throws MatrixException {
						StringBuffer cmd = new StringBuffer();
						cmd.append("print program $1 select $2 dump");
						return MqlUtil.mqlCommand(context, cmd.toString(),
								"eServiceSchemaVariableMapping.tcl", "property[" + symName + "].to");
					}
				});
			} else {
				result = MqlUtil.mqlCommand(context, "print program $1 select $2 dump",
						"eServiceSchemaVariableMapping.tcl", "property[" + symName + "].to");
			}
			String resultStr = "";
			// The first space-separated word of the result is dropped and the rest rejoined, so
			// "type Part Family" becomes "Part Family".
			String[] arr = result.split(" ");
			for (int i = 1; i < arr.length; i++) {
				resultStr = resultStr + " " + arr[i];
			}
			resultStr = resultStr.trim();
			// An empty result stores nothing. CacheManager then finds null again and repeats the
			// lookup on every request for that name.
			if (UIUtil.isNotNullAndNotEmpty(resultStr)) {
				cache.put(resultStr, keys);
			}
		}

	}

	public boolean isFullCache() {
		return false;
	}
}
