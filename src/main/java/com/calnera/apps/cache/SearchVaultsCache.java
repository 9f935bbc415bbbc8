package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import matrix.db.Context;

/**
 * This class provides the caching for the vaults searched when no search vaults are configured:
 * every vault but the ADMINISTRATION vault, in the order listed. It is stored under
 * CacheManager.SEARCH_VAULTS_KEY.
 */
public class SearchVaultsCache implements EntityDescriptor<List<String>> {

	@Override
	public void populateCache(Context context, Cache<List<String>> cache, String... keys)
			throws FrameworkException {
		// Any key other than SEARCH_VAULTS_KEY would never match the entry stored below, so the
		// lookup would run again on every call.
		if (keys.length != 1 || !CacheManager.SEARCH_VAULTS_KEY.equals(keys[0])) {
			throw new FrameworkException("Search vaults are cached under the key "
					+ CacheManager.SEARCH_VAULTS_KEY + " only, not under " + CacheManager.makeKey(keys));
		}
		List<String> vaults = new ArrayList<String>();
		String result = MqlUtil.mqlCommand(context, "list vault");
		for (String vault : result.split("\n")) {
			vault = vault.trim();
			// ADMINISTRATION is skipped in any letter case. A vault listed twice is kept once, at
			// its first place.
			if (vault.length() > 0 && !vault.equalsIgnoreCase("ADMINISTRATION") && !vaults.contains(vault)) {
				vaults.add(vault);
			}
		}
		// Unmodifiable because every caller shares this one list.
		cache.put(Collections.unmodifiableList(vaults), CacheManager.SEARCH_VAULTS_KEY);
	}

	@Override
	public boolean isFullCache() {
		return false;
	}
}
