/*
 * Caches an attribute's type as a string under the caller's keys, filled on demand because
 * isFullCache is false.
 */
package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

public class AttributeTypeCache implements EntityDescriptor<String> {

	@Override
	public void populateCache(Context context, Cache<String> cache,
			String... keys) throws FrameworkException {
		
		String name = keys[0];
		String result = null;
		String attrType="";
		
		result = MqlUtil.mqlCommand(context, "list attribute $1", name);
		
		// The attribute exists only if the list command returns the
		// passed-in name.
		if (!result.equals(name)) {
			result = null;
		} else {
			// The name must also have a REVERSE_SYMBOLIC_NAMES entry; without one, attrType stays
			// empty.
			String normalAttr = (String)CacheManager.getInstance().getValue(context, CacheManager._entityNames.REVERSE_SYMBOLIC_NAMES, "attribute",name);
			if (normalAttr == null) {
				result = null;
			}
			// We have a real attribute
			else
			{
				attrType= MqlUtil.mqlCommand(context, "print attribute $1 select type dump", name);
				
			}
		}
		
		// An unknown or unregistered attribute caches the empty string. Because that value is
		// non-null, CacheManager does not repeat the lookup unless it is forced.
		cache.put(attrType, keys);
	}

	@Override
	public boolean isFullCache() {
		return false;
	}

}
