package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import matrix.db.Context;

/**
 * This class provides the caching for right mouse button (RMB) menus: for the menu named in an
 * "RMB Menu" setting, either its actual name or its symbolic name ("menu_..."), the actual name
 * of that menu.
 */
public class RMBMenuCache implements EntityDescriptor<String> {

	/**
	 * A name that does not resolve to an existing menu stores nothing, so the lookup returns
	 * null.
	 */
	@Override
	public void populateCache(Context context, Cache<String> cache, String... keys)
			throws FrameworkException {
		String menuName = keys[0];
		// Only names starting with "menu_" are treated as symbolic. A symbolic name that resolves
		// to nothing leaves menuName empty, and nothing is stored.
		if (UIUtil.isNotNullAndNotEmpty(menuName) && menuName.startsWith("menu_")) {
			menuName = CacheManager.getInstance().getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, menuName);
		}
		if (UIUtil.isNotNullAndNotEmpty(menuName)) {
			String found = MqlUtil.mqlCommand(context, "list menu $1", menuName);
			if (menuName.equals(found.trim())) {
				// Stored under the name asked for, symbolic or actual, but the value is always the
				// actual name.
				cache.put(menuName, keys);
			}
		}
	}

	@Override
	public boolean isFullCache() {
		return false;
	}
}
