package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;

/**
 * This class manages the caching for the entire framework user interface. It is a
 * singleton - call CacheManager.getInstance() to get the singleton manager. Call
 * getValue() or getValue(forceCheck) to get a value for a given entity. Call
 * clearTenant() to clear all cache entries associated with the given tenant. Call
 * clearTenant() with an entity type to clear all cache entries for that entity type
 * associated with the given tenant.
 *
 */
public final class CacheManager {

	/**
	 * An enum providing the type of entity being cached.
	 *
	 */
	public enum _entityNames {
		COMMANDS,
		MENUS,
		TABLES,
		FORMS,
		INQUIRIES,
		PORTALS,
		CHANNELS,
		RMB_MENUS,
		SYMBOLIC_NAMES,
		ATTRIBUTETYPE,
		REVERSE_SYMBOLIC_NAMES,
		COLLABORATIVE_COMPANIES,
		TRIGGEROBJECTS,
		TRIGGERPROGRAM,
		TYPES,
		HIDDEN_STATES,
		PREDEFINEDQUERY,
		POLICY_STATES,
		ATTRIBUTE_RANGES,
		TYPE_TREE_MENUS,
		SEARCH_VAULTS		
	};

	/**
	 * Fixed in the constructor and wrapped as unmodifiable, so every enum value must have a
	 * descriptor here or getValue fails on that type.
	 */
	private Map<_entityNames, EntityDescriptor<?>> _entities = null;
	
	public static final String SEARCH_VAULTS_KEY   = "SEARCH_VAULTS";
	
	/**
	 * Three levels: tenant name, then entity type, then the concatenated key string, then the
	 * cached value.
	 */
	private ConcurrentHashMap<String, ConcurrentHashMap<_entityNames, ConcurrentHashMap<String, Object>>> _cache;

	private static CacheManager manager = new CacheManager();

	public static CacheManager getInstance() {
		return manager;
	}

	/**
	 * Each enum value needs an entry; the first-hit loop in getValue calls isFullCache on every
	 * descriptor and would throw on a missing one.
	 */
	private CacheManager() {
		_cache = new ConcurrentHashMap<String, ConcurrentHashMap<_entityNames, ConcurrentHashMap<String,Object>>>();
		Map<_entityNames, EntityDescriptor<?>> entities = new HashMap<_entityNames, EntityDescriptor<?>>();
		entities.put(_entityNames.COMMANDS, new CommandCache());
		entities.put(_entityNames.TYPES, new TypeCache());
		entities.put(_entityNames.MENUS, new MenuCache());
		entities.put(_entityNames.TABLES, new TableCache());
		entities.put(_entityNames.FORMS, new FormCache());
		entities.put(_entityNames.INQUIRIES, new InquiryCache());
		entities.put(_entityNames.PORTALS, new PortalCache());
		entities.put(_entityNames.CHANNELS, new ChannelCache());
		entities.put(_entityNames.SYMBOLIC_NAMES, new SymbolicNameCache());
		entities.put(_entityNames.ATTRIBUTETYPE, new AttributeTypeCache());
		entities.put(_entityNames.REVERSE_SYMBOLIC_NAMES, new ReverseSymbolicNameCache());
		entities.put(_entityNames.RMB_MENUS, new RMBMenuCache());
		entities.put(_entityNames.COLLABORATIVE_COMPANIES, new CollaborativeCompaniesCache());
		entities.put(_entityNames.TRIGGEROBJECTS, new TriggerObjectsCache());
		entities.put(_entityNames.TRIGGERPROGRAM, new TriggerProgramCache());
		entities.put(_entityNames.HIDDEN_STATES, new HiddenStatesCache());
		entities.put(_entityNames.PREDEFINEDQUERY, new SearchPreDefinedQueryCache());
		entities.put(_entityNames.POLICY_STATES, new PolicyStateCache());
		entities.put(_entityNames.ATTRIBUTE_RANGES, new AttributeRangeCache());
		entities.put(_entityNames.TYPE_TREE_MENUS, new TypeTreeMenuCache());
		entities.put(_entityNames.SEARCH_VAULTS, new SearchVaultsCache());
		_entities = Collections.unmodifiableMap(entities);
	}

	/**
	 * Keys are joined with no separator, so ("ab","c") and ("a","bc") both give "abc" and share an
	 * entry.
	 */
	static String makeKey(String... keys) {
		String key = "";
		for (String aKey : keys) {
			key += aKey;
		}
		return key;
	}

        /**
         * Clears the tenant cache managed by this cache manager. Note tenancy is based on the tenant
         * of the given context. For non-tenanted environments, use null for the context.
         * @param context
         */
        public void clearTenant(Context context) {
		String tenant = getTenant(context);
		// Locks on the interned tenant string, the same object getValue locks on, so clearing and
		// first-time setup for a tenant do not interleave.
		synchronized (tenant) {
			if (_cache.containsKey(tenant)) //sync this method with getValue using the interned tenant string
				_cache.remove(tenant);
		}
	}

        /**
         * Clears the tenant cache managed by this cache manager for the given type. Note tenancy is based on the
         * tenant of the given context. For non-tenanted environments, use null for the context.
         * @param context
         * @param name
         */
	public void clearTenant(Context context, _entityNames name) {
		String tenant = getTenant(context);
		synchronized (tenant) {
			// Removing only the type map lets getValue rebuild that type on its next call while
			// keeping the other types for the tenant.
			if (_cache.containsKey(tenant)) {
				ConcurrentHashMap<_entityNames,ConcurrentHashMap<String,Object>> tentCache = _cache.get(tenant);
				if ((tentCache!=null) && (tentCache.containsKey(name))) {
					tentCache.remove(name);
				};
			}
		}
	}

	/**
	 * Gets an object from the cache which corresponds to the given entity type
	 * and given keys. If there is no such object in cache, constructs the object
	 * using a descriptor from map '_entities' if the descriptor is corresponding
	 * to an entity type <code>_entityNames</code>.
	 * 
	 * @param context
	 *            a usual context
	 * @param type
	 *            an entity from <code>_entityNames</code>
	 * @param keys
	 *            an array of keys that they uniquely identify the object in cache
	 * @return <code>Object</code> from cache
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue(Context context,
			_entityNames type, String... keys) throws FrameworkException {
		return getValue(context, type, false, keys);
	}

	/**
	 * Similar to the method <code>getValue(Context, _entityNames, String...)</code>
	 * except that this method always repopulates the cache if allow param is true.
	 * @param allow specify if the cache is populated again even if a value is present.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <T> T getValue(Context context,
			_entityNames type, boolean allow, String... keys) throws FrameworkException {
		// A type with no descriptor yields null here and fails later when isFullCache is called.
		EntityDescriptor<?> desc = _entities.get(type);
		String tenant = getTenant(context);
		ConcurrentHashMap<_entityNames, ConcurrentHashMap<String, Object>> tMap = null;
		ConcurrentHashMap<String, Object> cachedMap = null;
		// Tenant-level setup runs under the tenant lock; the key lookup below locks only the
		// per-type map so other types are not blocked.
		synchronized (tenant) { //sync this method and clearTenant using the interned tenant string
			//Look up this tenant in the global map
			tMap = _cache.get(tenant);
			if (tMap == null) { //For this tenant, there is no cache in place
				//setup a new map to hold this tenants data
				tMap = new ConcurrentHashMap<_entityNames, ConcurrentHashMap<String, Object>>();
				//Load up caches for each entity type on the first hit for this tenant.
				for (_entityNames iName : _entityNames.values()) {
					//setup this types map
					ConcurrentHashMap<String,Object> cMap = new ConcurrentHashMap<String, Object>();
					//get the desc for this type
					EntityDescriptor<?> iDesc = _entities.get(iName);
					//This is a critical assumption - all full caches will be the same for a given tenant, so wait until this is known and tackle it.
					if (iDesc.isFullCache()) { //This will load up lots of stuff into the cache for this type
						// Full caches are filled once here with the keys of whichever call first
						// reaches the tenant, so they must not depend on those keys.
						Cache typeCache = new Cache(cMap);
						iDesc.populateCache(context, typeCache, keys);
					}
					//For the current cache, grab it.
					if (iName == type) {
						// Keeps the map for the requested type so the lookup below works on the
						// map just stored for the tenant.
						cachedMap = cMap;
					}
					//shove it into the tenant
					tMap.put(iName, cMap);
				}
				//Shove the tenant data map into the global repo
				_cache.put(tenant, tMap);
			} else {
				//we have a tenant cache already - grab the specific type cache
				cachedMap = tMap.get(type);
				//if it is null, the type cache was cleared.
				if (cachedMap == null) {
					//setup the new cache
					cachedMap = new ConcurrentHashMap<String, Object>();
					//if it is _still_ full cache
					if (desc.isFullCache()) {
						//load it all into cache
						Cache typeCache = new Cache(cachedMap);
						// A cleared full-cache type is refilled with the current call's keys.
						desc.populateCache(context, typeCache, keys);
					}
					//shove the value into the tenants data store
					tMap.put(type, cachedMap);
				}
			}
		}
		//Now, this is the big part - by this point we have a value and we can go looking for the key
		synchronized (cachedMap) { //This only synchronizes this type for this tenant, not between tenants or types.
			// Must match the key the descriptors pass to Cache.put, or the lookup below misses.
			String key = makeKey(keys);
			Object value = cachedMap.get(key);

			// Full caches are never refilled per key unless allow is set; a missing key there
			// returns null. Partial caches load on a miss, and a descriptor that stores nothing
			// leaves null, so that key is queried again next time.
			if (allow || (value == null && !desc.isFullCache())) {
				Cache typeCache = new Cache(cachedMap);
				desc.populateCache(context, typeCache, keys);
				value = cachedMap.get(key);
			}
			return (T) value;
		}
	}

	/**
	 * Get the tenant id - takes a context and gets the tenant off it. If null or empty, returns a name that is indicated as global user
	 * @param context usual context
	 * @return the interned tenant name
	 */
	private String getTenant(Context context) {
		// A null context and a tenant that is null or empty both share the "globalUser" cache.
		String tenant = "globalUser";
		if (context != null) { // Get the tenant and check it
			tenant = context.getTenant();
			if (UIUtil.isNullOrEmpty(tenant)) {
				tenant = "globalUser";
			}
		}
		//intern the string so it can be locked on
		return tenant.intern();
	}
}
