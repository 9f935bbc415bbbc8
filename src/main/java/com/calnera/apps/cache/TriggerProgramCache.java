package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * This class provides the caching for trigger programs: for a program name, whether it is a Java
 * program ("isjavaprogram", TRUE or FALSE) and whether it runs at once or deferred ("execute",
 * immediate or deferred), as the trigger manager needs to invoke it.
 */
public class TriggerProgramCache implements EntityDescriptor<Map<String, String>> {

	static final String EXECUTE = "execute";
	static final String IS_JAVA_PROGRAM = "isjavaprogram";

	/**
	 * keys[0] is the program name. An unknown program stores nothing, so the lookup returns null.
	 */
	@Override
	public void populateCache(Context context, Cache<Map<String, String>> cache, String... keys)
			throws FrameworkException {
		String program = keys[0];
		if (UIUtil.isNullOrEmpty(program)) {
			return;
		}
		// An exact name match confirms the program exists before it is printed.
		String found = MqlUtil.mqlCommand(context, "list program $1", program);
		if (!program.equals(found.trim())) {
			return;
		}
		String result = MqlUtil.mqlCommand(context, "print program $1 select $2 $3 dump $4",
				program, IS_JAVA_PROGRAM, EXECUTE, "|");
		// The -1 limit keeps empty trailing fields, so "TRUE|" gives two values instead of one.
		String[] values = result.split("\\|", -1);
		// Any other count fails the load rather than caching details whose fields do not line up.
		if (values.length != 2) {
			throw new FrameworkException("Unexpected answer for program " + program + ": " + result);
		}
		Map<String, String> details = new HashMap<String, String>(3);
		details.put(CommandCache.NAME, program);
		details.put(IS_JAVA_PROGRAM, values[0].trim());
		details.put(EXECUTE, values[1].trim());
		cache.put(Collections.unmodifiableMap(details), keys);
	}

	@Override
	public boolean isFullCache() {
		return false;
	}
}
