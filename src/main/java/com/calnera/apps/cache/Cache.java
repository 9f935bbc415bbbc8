package com.calnera.apps.cache;

import java.util.Map;

/**
 * The typed view of one entity type's map in the CacheManager, given to an EntityDescriptor to
 * fill.
 *
 * @param <T> the type of the cached values
 */
public class Cache<T> {

	private final Map<String, Object> map;

	/**
	 * Keeps the given map itself, not a copy, so every put lands in the map that was passed.
	 */
	Cache(Map<String, Object> map) {
		this.map = map;
	}

	/**
	 * Stores the value under the keys, joined by CacheManager.makeKey. A null value
	 * stores nothing.
	 */
	public void put(T value, String... keys) {
		if (value != null) {
			map.put(CacheManager.makeKey(keys), value);
		}
	}
}
