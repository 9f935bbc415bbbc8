package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

/**
 * Describes how one kind of entity is loaded into the CacheManager.
 *
 * @param <T> the type of the cached values
 */
public interface EntityDescriptor<T> {

	/**
	 * A full cache is filled with every value at once, when a tenant is first seen; a partial
	 * cache loads one value for the given keys on a miss.
	 */
	boolean isFullCache();

	/**
	 * Loads the value (or, for a full cache, all values) and puts it into the cache.
	 */
	void populateCache(Context context, Cache<T> cache, String... keys) throws FrameworkException;
}
