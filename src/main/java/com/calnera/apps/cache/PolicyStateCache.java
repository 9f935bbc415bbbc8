package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import matrix.db.Context;

/**
 * This class provides the caching for policy
 * 
 */

public class PolicyStateCache implements EntityDescriptor<String>{

	/**
	 * Constructs the cache for the given policy symbolic name and property.
	 * Looks up the value of the property on the policy and populates the cache with it.
	 */
	public void populateCache(Context context, Cache<String> cache, String... keys) throws FrameworkException{
		String policySymbolicName = keys[0];
		String value = null;
		String property = keys[1];
		
		// With either key empty nothing is cached, so every lookup returns null and runs again.
		if(UIUtil.isNotNullAndNotEmpty(policySymbolicName)&& UIUtil.isNotNullAndNotEmpty(property)){
			// keys[0] is a symbolic name and is first resolved through the symbolic name cache.
			String policyName = (String)CacheManager.getInstance().getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, policySymbolicName);
			value = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump",policyName,"property["+property+"].value");
			
			cache.put(value, keys);
		}
	}

	public boolean isFullCache() {
		return false;
	}

}
