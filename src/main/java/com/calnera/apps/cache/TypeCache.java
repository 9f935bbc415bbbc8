package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import matrix.db.Context;

/**
 * This class provides the caching for type derivatives: for a type name, the names of all types
 * derived from it, directly or not (the type itself is not in the list).
 */
public class TypeCache implements EntityDescriptor<List<String>> {

	/**
	 * Loads the derivatives of the type named by keys[0]. An unknown type caches an empty list,
	 * so callers can add or remove the result without a null check and the lookup is not
	 * repeated.
	 */
	@Override
	public void populateCache(Context context, Cache<List<String>> cache,
			String... keys) throws FrameworkException {
		String type = keys[0];
		List<String> derivatives = new ArrayList<String>();
		if (UIUtil.isNotNullAndNotEmpty(type)) {
			String found = MqlUtil.mqlCommand(context, "list type $1", type);
			// Unless the name comes back exactly, the type is unknown and the empty list is
			// cached.
			if (type.equals(found.trim())) {
				// "|" separates the names, which never contain it.
				String result = MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3",
						type, "derivative", "|");
				// For example, "A|B||A" gives [A, B]. Blanks and repeats are dropped, and each
				// name keeps its first place.
				for (String name : result.split("\\|")) {
					name = name.trim();
					if (name.length() > 0 && !derivatives.contains(name)) {
						derivatives.add(name);
					}
				}
			}
		}
		// Shared by every caller, so it is not modifiable.
		cache.put(Collections.unmodifiableList(derivatives), keys);
	}

	@Override
	public boolean isFullCache() {
		return false;
	}
}
