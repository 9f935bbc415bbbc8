/*
 * Checks whether the current person passes the access settings given in the keys, and caches a
 * one-entry map from the path to that boolean.
 */
package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * This class provides the caching for search pre-defined query
 * 
 * 
 */
public class SearchPreDefinedQueryCache  implements EntityDescriptor<Map<String,Object>>{

	@Override
	public void populateCache(Context context, Cache<Map<String, Object>> cache, String... keys) throws FrameworkException {
		String path = keys[0];
		HashMap<String,String> paramMap = new HashMap<String,String>();
		// Keys from index 2 on are name=value pairs split at the first "=", so "a=b=c" maps "a" to
		// "b=c". A key without "=" throws, and keys[1] is never read.
		for(int i =2; i<keys.length;i++){
			String arg = keys[i];
			String[] args = arg.split("=", 2);
			paramMap.put(args[0], args[1]);
		}

		boolean settingAccess = UINavigatorUtil.checkAccessForSettings(context, PersonUtil.getPersonObject(context), new HashMap(), paramMap);
		Map<String,Object> newMap = new HashMap<String,Object>();
		newMap.put(path, settingAccess);
		cache.put(newMap, keys);
	}
	
		public boolean isFullCache() {
			return false;
		}

}
