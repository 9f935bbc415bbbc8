/*
 * Looks up the range values of one attribute and caches them as a list under the caller's keys.
 * Because isFullCache is false, CacheManager calls populateCache only when a key is missing.
 */
package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Arrays;
import java.util.List;

import matrix.db.Context;

public class AttributeRangeCache implements EntityDescriptor<List<String>>{

	@Override
	public void populateCache(Context context, Cache<List<String>> cache,
			String... keys) throws FrameworkException {
		String attributeName = keys[0];
		
		// A name with the "attribute_" prefix is a symbolic name, so it is first turned into the
		// real name through the SYMBOLIC_NAMES cache.
		if( attributeName.startsWith("attribute_")) {
			attributeName = CacheManager.getInstance().getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, attributeName);
		}
		
		String result = MqlUtil.mqlCommand(context, "print attribute $1 select range dump $2" , attributeName, "|");
		String[] ranges=new String[0];
		// A null or empty answer leaves ranges empty, so an attribute without ranges caches an
		// empty list.
		if(UIUtil.isNotNullAndNotEmpty(result)){
			ranges = result.split("\\|");
		}
		cache.put(Arrays.asList(ranges), keys);
	}

	@Override
	public boolean isFullCache() {
		return false;
	}

}
