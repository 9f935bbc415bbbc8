package com.calnera.apps.domain.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;

/**
 * Values cached in memory for all the contexts of a tenant (contexts without a tenant share the
 * "globalUser" cache). A value stays until it is replaced or removed.
 */
public class CacheUtil
{
    private static final String DEFAULT_TENANT = "globalUser";

    /**
     * One map per tenant; both levels are concurrent maps, so reads take no lock.
     */
    private static final Map<String, Map<String, Object>> CACHES = new ConcurrentHashMap<String, Map<String, Object>>();

    private static Map<String, Object> cache(Context context)
    {
        // A null context, or a null or empty tenant, uses the shared globalUser cache.
        String tenant = context == null ? null : context.getTenant();
        if (tenant == null || tenant.length() == 0)
        {
            tenant = DEFAULT_TENANT;
        }
        Map<String, Object> cache = CACHES.get(tenant);
        if (cache == null)
        {
            // Locks only when the tenant's map is missing and looks again inside the lock, so two
            // threads never create two maps for one tenant and lose values put into the other.
            synchronized (CACHES)
            {
                cache = CACHES.get(tenant);
                if (cache == null)
                {
                    cache = new ConcurrentHashMap<String, Object>();
                    CACHES.put(tenant, cache);
                }
            }
        }
        return cache;
    }

    /** Gives back the cached value of the key, or null when none is cached. */
    public static Object getCacheObject(Context context, String key)
    {
        return cache(context).get(key);
    }

    /** Caches a value under the key; a null value removes the key. */
    public static void setCacheObject(Context context, String key, Object value)
    {
        // ConcurrentHashMap takes no null values, so a null value removes the key instead.
        if (value == null)
        {
            cache(context).remove(key);
        }
        else
        {
            cache(context).put(key, value);
        }
    }

    /** Removes the cached value of the key. */
    public static void removeCacheObject(Context context, String key)
    {
        cache(context).remove(key);
    }

    /**
     * Gives back the cached String of the key, or null when none is cached.
     *
     * @throws ClassCastException when the value cached under the key is no String
     */
    public static String getCacheString(Context context, String key)
    {
        return (String) getCacheObject(context, key);
    }

    /**
     * Gives back the cached Map of the key, or null when none is cached.
     *
     * @throws ClassCastException when the value cached under the key is no Map
     */
    public static Map getCacheMap(Context context, String key)
    {
        return (Map) getCacheObject(context, key);
    }

    /** Caches a Map under the key; a null map removes the key. */
    public static void setCacheMap(Context context, String key, Map map)
    {
        setCacheObject(context, key, map);
    }
}
