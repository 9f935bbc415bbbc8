package com.calnera.apps.domain.util;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.servlet.Framework;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The <code>PropertyUtil</code> class contains methods for retrieving and caching
 * symbolic name (constant) properties.
 */

@SuppressWarnings("unchecked")
public final class PropertyUtil {

    /**
     * This is the base name of the framework resource bundle.
     */
    private static final String FRAMEWORK_PROPERTIES_FILENAME = "framework";

    private static ResourceBundle _rb = null;
    private static Hashtable _FrameworkProperties = null;
    /**
     * Cached schema property values, keyed "type|name|property". They are never cleared here.
     */
    private static Hashtable _TNPPropertyHash = new Hashtable();

    // _AdminPropertyCache contains the admin properties, with the following key structure:
    // tenant : type : name.
    private static HashMap _AdminPropertyCache = new HashMap();
    /**
     * Property "to" values, keyed the same way as _AdminPropertyCache (tenant:type:name).
     */
    private static HashMap _AdminPropertytoCache = new HashMap();

    // _EnviromentPropertyCache contains the matrix properties, with the key being the param name
    private static HashMap _EnvironmentPropertyCache = new HashMap();


    /**
     * This single lock guards all the static caches in this class.
     */
    private static final Object _lock = new Object();

    /**
     * The flag is checked without the lock by checkSymbolicNamesCache and is changed only under
     * _lock by cacheSymbolicNames.
     */
    private static boolean _cachePropertyLoaded = false;

    /**
     * Construct a new PropertyUtil object
     */
    private PropertyUtil() {
    }

    /**
     * This method is the standard way to retrieve properties from the table.
     *
     * @param name a String containing the name of the property to retrieve.
     * @return a String containing the property value.
     * @deprecated
     */
    @Deprecated
    public static String getProperty(String name) {
        // This reads directly from the framework property table with no caching here.
        return Framework.getPropertyValue(name);
    }

    /**
     * This method is the standard way to retrieve schema properties from the table.
     *
     * @param name a String containing the name of the property to retrieve.
     * @return a String containing the property value.
     * @deprecated
     */
    @Deprecated
    public static String getSchemaProperty(final String name) {
        String value = null;
        final String symbolicName = name;
        try {
            value = (String) ContextUtil.runInAnonymousContext(new ContextUtil.Callable() {
                @Override
            	public Object call(Context context) throws MatrixException {
                    // This looks the name up in the shared tenant cache, running anonymously
                    // rather than as a user.
                    return CacheManager.getInstance().getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, new String[]{symbolicName});
                }
            });
        }catch(FrameworkException frameworkExp) {
            // A lookup failure is printed and not thrown, so the method falls through to the empty
            // string.
            frameworkExp.printStackTrace();
        }
        // A missing or failed lookup returns "" rather than null, so callers can compare without a
        // null check.
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * This method is the standard way to retrieve schema properties from the table.
     * It runs the main code portion as user.
     *
     * @param symbolicName a String containing the name of the property to retrieve.
     * @return a String containing the property value, or an empty String if not found.
     */
    public static String getSchemaProperty(Context context, String symbolicName) {
        String value = null;

        try {
            // This runs as the given user, so the result can depend on that user's access.
            value = (String) CacheManager.getInstance().getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, new String[]{symbolicName});
        }catch(FrameworkException frameworkExp) {
            frameworkExp.printStackTrace();
        }
        // The same empty-string fallback as the anonymous overload.
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * This method is the standard way to retrieve schema properties from the table.
     *
     * @param type - Symbolic name of the object type whose property needs to be cached
     * @param name - Symbolic name of the object whose property needs to be cached
     * @param property - Symbolic name of the property to be cached
     * @return a String containing the property value.
     * @deprecated
     */
    @Deprecated
    public static String getSchemaProperty(String type, String name, String property) {
        // A null context makes the four-argument overload run its query anonymously.
        return getSchemaProperty(null, type, name, property);
    }

    /**
     * Get the schema property using the cache if possible.
     *
     * @param context        User context
     * @param type           - Symbolic name of the object type whose property needs to be cached
     * @param name           - Symbolic name of the object whose property needs to be cached
     * @param property       - Symbolic name of the property to be cached
     * @return a String containing the property value.
     */
    public static String getSchemaProperty(Context context, String type, String name, String property) {
        String value = "";

        // All three parts must be non-null and non-empty. Otherwise nothing is queried and the
        // empty string is returned.
        if (type != null  && type.length()>0 && name != null && name.length()>0 && property!=null && property.length()>0){
            try {
                StringBuffer keyBuffer = new StringBuffer(50);

                keyBuffer.append(type);
                keyBuffer.append("|");
                keyBuffer.append(name);
                keyBuffer.append("|");
                keyBuffer.append(property);

                // The key has the form type|name|property, for example
                // "policy|Route|state_Complete". It is not tenant-qualified, unlike the admin
                // property keys.
                value = (String)_TNPPropertyHash.get(keyBuffer.toString());
                if (null == value) {
                    final String sType     = type;
                    final String sName     = name;
                    final String sProperty = property;

                    ContextUtil.Callable callable = new ContextUtil.Callable() {
                        @Override
                    	public Object call(Context context) throws MatrixException {
                            StringBuffer cmdBuffer = new StringBuffer(150);
                            cmdBuffer.append("print ");
                            cmdBuffer.append("$1");
                            cmdBuffer.append(" \"");
                            cmdBuffer.append("$2");
                            cmdBuffer.append("\" select $3 dump;");

                            return MqlUtil.mqlCommand(context, cmdBuffer.toString(),
                                                      new String[]{sType, sName, "property[" + sProperty + "].value"});
                        }
                    };


                    // A null context runs the lookup anonymously. Otherwise it runs as the
                    // caller's user, so results can depend on that user's access.
                    if (context == null) {
                        value = (String)ContextUtil.runInAnonymousContext(callable);
                    } else {
                        value = (String)callable.call(context);
                    }

                    // Only non-null results are cached. A null result is queried again on the next
                    // call.
                    synchronized (_lock) {
                        if (value != null) {
                            _TNPPropertyHash.put(keyBuffer.toString(),value);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including a query error, is reduced to a null return plus the debug
                // warning below. Callers must handle null as well as "".
                value = null;
            }

            if(value == null) {
                DebugUtil.debug("WARNING: Constant '" + property + "' for type '" + type + "' is null.");
            }
        }
        return value;
    }

    /**
     * This method is the standard way to cache schema properties from the table.
     * @deprecated
     */
    @Deprecated
    public static void cacheSymbolicNames()
    throws FrameworkException {
        // This delegates to the context version under an anonymous context, and the tenant cache
        // it clears is that context's.
        ContextUtil.runInAnonymousContext(new ContextUtil.Callable() {
            @Override
        	public Object call(Context context) throws MatrixException {
                cacheSymbolicNames(context);
                return null;
            }
        });
    }

    /**
     * Cache the symbolic names.
     * @param context the eMatrix <code>Context</code> object
     */
    public static void cacheSymbolicNames(Context context)
            throws FrameworkException {
        // Clear cache on the tenant
        CacheManager.getInstance().clearTenant(context, CacheManager._entityNames.SYMBOLIC_NAMES);

        // Since we are clearing the entire tenant cache, we need to clear it (and repopulate the cache).
        synchronized (_lock) {
            // Clearing the local alias map forces refreshAliasForAdmin to rebuild on its next use.
            clearLocalCache(context);
            // The flag is false while the agent cache is cleared and true before the policy
            // preload. This lets the nested lookups run as if the cache were already loaded.
            _cachePropertyLoaded = false;
            ContextUtil.clearAgentCache(context);
            _cachePropertyLoaded = true;

            // This runs under _lock after the flag is set. It fills _TNPPropertyHash with the
            // listed policy states.
            PropertyUtil.cachePoliciesInDomainConstants(context);
        }
    }

    /**
     * Make sure that the symbolic names cache has been loaded.
     * @param context the eMatrix <code>Context</code> object
     * @throws FrameworkException If an error occurs.
     */
    public static void checkSymbolicNamesCache(Context context)
            throws FrameworkException {
        try {
            // Double-checked load: the fast path skips the lock once the cache is marked loaded.
            if (!_cachePropertyLoaded) {
                synchronized (_lock) {
                    // Reretrieve the value from synchronized block
                    if (!_cachePropertyLoaded) {
                        // This is called with the passed context. A null context makes the load
                        // run anonymously.
                        loadSymbolicNamesCache(context);
                    }
                }
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * Make sure that the symbolic names cache has been loaded.
     *
     * @param context the eMatrix <code>Context</code> object
     * @throws FrameworkException If an error occurs.
     */
    public static void loadSymbolicNamesCache(Context context)
            throws FrameworkException {
        // This loads only if the flag is still unset. Use the two-argument form to force a reload.
        loadSymbolicNamesCache(context, false);
    }

    /**
     * Make sure that the symbolic names cache has been loaded.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param reloadCache <code>True</code> = Clear cache and reload, <code>False</code> = just load is not already cached.
     * @throws FrameworkException If an error occurs.
     */
    public static void loadSymbolicNamesCache(Context context, boolean reloadCache)
            throws FrameworkException {
        try {
            if (reloadCache) {
                // Resetting the flag makes the callable below call cacheSymbolicNames, even if the
                // cache was loaded earlier.
                _cachePropertyLoaded = false;
            }

            ContextUtil.Callable callable = new ContextUtil.Callable() {
                @Override
				public Object call(Context callContext) throws MatrixException {
                    // Check if it is loaded from db level
                    JPO.invoke(callContext, "emxPropertyUtil", null, "cacheSymbolicNames", null);

                    // If not yet loaded then cache them
                    if (!_cachePropertyLoaded) {
                        // cacheSymbolicNames sets _cachePropertyLoaded to true, which stops later
                        // loads from repeating this step.
                        cacheSymbolicNames(callContext);
                    }
                    return null;
                }
            };

            // Run in anonymous context when no context is given
            if (context == null) {
                // Exceptions from the callable, including the JPO call, are wrapped in
                // FrameworkException.
                ContextUtil.runInAnonymousContext(callable);
            } else {
                callable.call(context);
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * set an admin property
     *
     * @param context
     * @param type
     * @param name
     * @param property
     * @param value
     * @throws FrameworkException if the operation fails
     */
    public static void setAdminProperty(Context context, String type, String name,
    		String property, String value) throws FrameworkException {
        // A null type defaults to "person" and a null name to the context user. The same defaults
        // apply in removeAdminProperty, getAdminProperty and getAdmintoProperty.
        if(type == null) {
            type = "person";
        }
        if(name == null) {
            name = context.getUser();
        }
        // If the value is unchanged, no write is made. This call also loads the object's
        // properties into the cache if they are not there yet.
        if (value != null && value.equals(getAdminProperty(context, type, name, property))) {
            return;
        }
        // A null value, or the literal text "null" in any case, is never written. This means the
        // method cannot be used to clear a property.
        if (value==null || "null".equalsIgnoreCase(value)) {
            return;
        }

        String currentAdminProperty = getAdminProperty(context,type,name,property);
        if (!UIUtil.isNullOrEmpty(currentAdminProperty)
                && currentAdminProperty.equals(value)) {
            return;
        }

        final String sType = type;
        final String sName = name;
        final String sProp = property;
        final String sValue  = value;

        StringBuffer cmdBuffer = new StringBuffer(150);
        cmdBuffer.append("modify ");
        cmdBuffer.append("$1");
        cmdBuffer.append(" \"");
        cmdBuffer.append("$2");
        cmdBuffer.append("\" property \"");
        cmdBuffer.append("$3");
        cmdBuffer.append("\" value \"");
        cmdBuffer.append("$4");
        cmdBuffer.append("\"");

        // The value is written before the caches are touched. If the command throws, the caches
        // stay as they were.
        MqlUtil.mqlCommand(context, cmdBuffer.toString(), true,
                           new String[]{sType, sName, sProp, sValue});

        // Update the cached entry, or start a new one for this type/name pair
        synchronized (_lock) {
            // An existing map is updated in place. The same property is also mirrored into an
            // existing "user" entry for this name.
            String sKey = PropertyUtil.getAdminPropertyCacheKey(context, type, name);
            if (_AdminPropertyCache.containsKey(sKey)) {
                HashMap propMap = (HashMap)_AdminPropertyCache.get(sKey);
                propMap.put(property, value);

                sKey = PropertyUtil.getAdminPropertyCacheKey(context, "user", name);
                if (_AdminPropertyCache.containsKey(sKey)) {
                    propMap = (HashMap)_AdminPropertyCache.get(sKey);
                    propMap.put(property, value);
                }
            } else {
                // This branch starts a map holding only the new property. A later
                // loadAdminProperties finds the key and does not fetch the object's other
                // properties.
                HashMap propMap = new HashMap();
                propMap.put(property, value);
                _AdminPropertyCache.put(sKey, propMap);
            }
        }

        // Make sure you keep remote cache up to date if a properties are set in main cache.
        if (com.calnera.apps.framework.ui.CacheManager.hasAppCacheServerList(context)){
        	com.calnera.apps.framework.ui.CacheManager.updateRemoteAPPServerAdminCache(context, type, name, property, value);
        }
        // Make sure you keep RMI cache up-to-date, if a properties are set in main cache:
        com.calnera.apps.framework.ui.CacheManager.updateRMIAdminCache(context, type, name, property, value);
    }

    /**
     * removeAdminProperty
     *
     * admin properties are custom and hence when they are removed this method
     * should be used to remove them correctly from the objects and local cache.
     *
     * @param context
     * @param type
     * @param name
     * @param property
     * @throws FrameworkException if the operation fails
     */
    public static void removeAdminProperty(Context context, String type, String name, String property) throws FrameworkException{
        if(type == null) {
            type = "person";
        }
        if(name == null) {
            name = context.getUser();
        }
        // The key is built before any query, so the tenant lookup runs even when the property does
        // not exist.
        String key = PropertyUtil.getAdminPropertyCacheKey(context, type, name);

        StringBuffer cmdBuffer = new StringBuffer(150);
        cmdBuffer.append("print ");
        cmdBuffer.append("$1");
        cmdBuffer.append(" \"");
        cmdBuffer.append("$2");
        cmdBuffer.append("\" select $3 dump");

        String props = MqlUtil.mqlCommand(context, cmdBuffer.toString(), true,
                                          new String[]{type, name, "property[" + property + "]"});

        // A property that is absent or empty in the database is a no-op. Neither the database nor
        // the cache is changed.
        if(props == null || "".equals(props)) {
            return;
        }

        StringBuffer cmdBuffer2 = new StringBuffer(150);
        cmdBuffer2.append("modify ");
        cmdBuffer2.append("$1");
        cmdBuffer2.append(" \"");
        cmdBuffer2.append("$2");
        cmdBuffer2.append("\" remove property \"");
        cmdBuffer2.append("$3");
        cmdBuffer2.append("\"");

        MqlUtil.mqlCommand(context, cmdBuffer2.toString(), true,
                           new String[]{type, name, property});

        synchronized (_lock) {
            if (_AdminPropertyCache.containsKey(key)) {
                HashMap propMap = (HashMap)_AdminPropertyCache.get(key);
                // Only an already-loaded map is edited. The "user" entry updated by
                // setAdminProperty is left as it is.
                propMap.remove(property);
            }
        }
    }

    /**
     * get an admin property
     *
     * @param context
     * @param type - type of the object
     * @param name - name of the object
     * @param property - name of the property
     * @throws Exception if the operation fails
     *
     * @return String - value of the Property
     */
    public static String getAdminProperty(Context context,
    		String type,
    		String name,
    		String property) throws FrameworkException {
        String value = "";
        if(type == null) {
            type = "person";
        }
        if(name == null) {
            name = context.getUser();
        }

        // This ensures the object's map is in the cache before the lookup below.
        loadAdminProperties(context, type, name);

        String sKey = PropertyUtil.getAdminPropertyCacheKey(context, type, name);
        // If no map exists for the key, the initial empty string is returned.
        if ( ! _AdminPropertyCache.containsKey(sKey)) {
            return value;
        }
        HashMap propMap = (HashMap)_AdminPropertyCache.get(sKey);

        // A property that is missing from the loaded map is queried on its own. Whatever comes
        // back, including an empty result, is cached so later calls skip the query.
        if ( ! propMap.containsKey(property)) {
            StringBuffer cmdBuffer = new StringBuffer(150);
            cmdBuffer.append("print ");
            cmdBuffer.append("$1");
            cmdBuffer.append(" \"");
            cmdBuffer.append("$2");
            cmdBuffer.append("\" select $3 dump");

            value = MqlUtil.mqlCommand(context, cmdBuffer.toString(),
                                       new String[]{type, name, "property[" + property + "].value"});

            synchronized (_lock) {
                // Update the person cache (may have a few other property values too)
                propMap.put(property,value);
            }
        } else {
            // A cached empty value is returned as is, without going back to the database.
            value = (String)propMap.get(property);
        }
        return value;
    }

    /**
     * update an admin property in the cache
     *
     * @param context       matrix context
     * @param type          object type
     * @param name          object name
     * @param property      property name
     * @param value         property value
     * @throws Exception    if the operation fails
     * This method is used to update the cache with the new value to save a trip to the server.
     */
    public static void updateAdminProperty(Context context,
    		String type,
    		String name,
    		String property,
    		String value) throws FrameworkException {

        synchronized (_lock) {
            // Only an existing entry is updated. If the object has not been loaded yet, the value
            // is dropped, and it will be read from the database on the next get.
            String sKey = PropertyUtil.getAdminPropertyCacheKey(context, type, name);
            if ( ! _AdminPropertyCache.containsKey(sKey)) {
                return;
            }

            HashMap propMap = (HashMap)_AdminPropertyCache.get(sKey);
            propMap.put(property,value);
        }
    }



    /**
     * Cache all property values of a particular object into a new HashMap
     * Store the new HashMap with the following key into the _AdminPropertyCache
     * tenant : type : name
     *
     * @param context
     * @param type - type of the object
     * @param name - name of the object
     * @throws Exception if the operation fails
     */
    public static void loadAdminProperties(Context context,
    		String type,
    		String name) throws FrameworkException {
        String sKey = PropertyUtil.getAdminPropertyCacheKey(context, type, name);

        // This presence check happens outside the lock. Two threads can both run the query, and
        // the later put simply replaces the earlier map with equivalent content.
        if (_AdminPropertyCache.containsKey(sKey)) {
            return;
        }

        HashMap propHash = new HashMap();

        StringBuffer cmdBuffer = new StringBuffer(150);
        cmdBuffer.append("print ");
        cmdBuffer.append("$1");
        cmdBuffer.append(" \"");
        cmdBuffer.append("$2");
        cmdBuffer.append("\" select $3 $4 dump $5");

        String cmdResult = MqlUtil.mqlCommand(context, cmdBuffer.toString(),
                                              new String[]{type, name,
                                                           "property.name",
                                                           "property.value",
                                                           "|"});

        synchronized (_lock) {
            StringList slPropertyNames = StringUtil.split(cmdResult, "|");

            //The first half of the StringList is a list of property names.
            //The second half is a list of the corresponding values.
            int iHalfSize = slPropertyNames.size() / 2;

            // The result holds all names first and then all values. With "a|b|1|2", iHalfSize is
            // 2, which gives a=1 and b=2. An odd-sized list leaves its last element unpaired, and
            // an empty result caches an empty map.
            for(int i = 0; i < iHalfSize; i++) {
                // Property values are stored as strings exactly as split. An empty value maps to
                // whatever StringUtil.split yields for an empty field.
                propHash.put(slPropertyNames.get(i), slPropertyNames.get(iHalfSize + i));
            }

            // The map is stored even when it is empty, so this object is not queried again until
            // the admin cache is cleared.
            _AdminPropertyCache.put(sKey, propHash);
        }
    }

    /**
     * Cleared the cache of all admin properties
     */
    public static void clearAdminPropertyCache() {
        // This clears the value cache only. _AdminPropertytoCache keeps its entries.
        _AdminPropertyCache.clear();
    }

    /**
     * get an admin(To) property from Cache
     *
     * @param context
     * @param type - type of the object
     * @param name - name of the object
     * @param property - name of the property
     * @throws Exception if the operation fails
     *
     * @return str - value of the Property
     */
    public static String getAdmintoProperty(Context context,String type,String name,String property) throws FrameworkException {

        String value = "";
        if(type == null) {
            type = "person";
        }
        if(name == null) {
            name = context.getUser();
        }

        loadAdmintoProperties(context, type, name);

        String sKey = PropertyUtil.getAdminPropertyCacheKey(context, type, name);
        if ( ! _AdminPropertytoCache.containsKey(sKey)) {
            return value;
        }
        HashMap propMap = (HashMap)_AdminPropertytoCache.get(sKey);

        // A missing property is fetched individually. Note that this query selects the property
        // value and not its "to" field, and the result is cached in the "to" map.
        if ( ! propMap.containsKey(property)) {
            StringBuffer cmdBuffer = new StringBuffer(150);
            cmdBuffer.append("print ");
            cmdBuffer.append("$1");
            cmdBuffer.append(" \"");
            cmdBuffer.append("$2");
            cmdBuffer.append("\" select $3 dump");

            value = MqlUtil.mqlCommand(context, cmdBuffer.toString(),
                                       new String[]{type, name, "property[" + property + "].value"});

            synchronized (_lock) {
                // Update the person cache (may have a few other property values too)
                propMap.put(property,value);
            }
        } else {
            value = (String)propMap.get(property);
        }
        return value;
    }

    /**
     * Cache all property "to" values of a particular object into a new HashMap
     * Store the new HashMap with the following key into the _AdminPropertytoCache
     * tenant : type : name
     *
     * @param context
     * @param type - type of the object
     * @param name - name of the object
     * @throws Exception if the operation fails
     */
    public static void loadAdmintoProperties(Context context,String type,String name) throws FrameworkException {

        String sKey = PropertyUtil.getAdminPropertyCacheKey(context, type, name);

        if (_AdminPropertytoCache.containsKey(sKey)) {
            return;
        }

        HashMap propHash = new HashMap();

        StringBuffer cmdBuffer = new StringBuffer(150);
        cmdBuffer.append("print ");
        cmdBuffer.append("$1");
        cmdBuffer.append(" \"");
        cmdBuffer.append("$2");
        cmdBuffer.append("\" select $3 $4 dump $5");

        String cmdResult = MqlUtil.mqlCommand(context, cmdBuffer.toString(),
                                              new String[]{type, name,
                                                           "property.name",
                                                           "property.to",
                                                           "|"});

        synchronized (_lock) {
            // The layout is the same as in loadAdminProperties: names in the first half, "to"
            // values in the second. With "p|q|x|y", the result is p=x and q=y.
            StringList slPropertyNames = StringUtil.split(cmdResult, "|");

            //The first half of the StringList is a list of property names.
            //The second half is a list of the corresponding values.
            int iHalfSize = slPropertyNames.size() / 2;

            for(int i = 0; i < iHalfSize; i++) {
                propHash.put(slPropertyNames.get(i), slPropertyNames.get(iHalfSize + i));
            }

            // "to" values are kept in their own map so that they never overwrite the value entries
            // held in _AdminPropertyCache.
            _AdminPropertytoCache.put(sKey, propHash);
        }
    }

    /**
     * GetAdminPropertyCacheKey
     *
     * all admin properties should be cached together with the Tenant ID
     *
     * @param context
     * @param type - type of the object
     * @param name - name of the object
     */
    public static String getAdminPropertyCacheKey(Context context,String type,String name) throws FrameworkException{
        String tenantID =PersonUtil.getTenant(context);
        // The tenant prefix keeps tenants apart. For example, tenant "T1", type "person" and name
        // "jsmith" give the key "T1:person:jsmith".
        return tenantID + ":" + type + ":" + name;
    }

    /**
     * setRPEValue
     *
     * @param context
     * @param String name
     * @param String value
     * @throws Exception if the operation fails
     */
    public static void setRPEValue(Context context, String name, String value, boolean global)
    throws FrameworkException {
        try {
            // A null or empty value is silently skipped. To remove a variable, use unsetRPEValue.
            if(value != null && !value.equals("")) {
                if(global) {
                    // The global form applies beyond the current context's local environment
                    // scope.
                    MqlUtil.mqlCommand(context, "set env global $1 $2", new String[]{name, value});
                } else {
                    MqlUtil.mqlCommand(context, "set env $1 $2", new String[]{name, value});
                }
            }
        }catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * unsetRPEValue
     *
     * @param context
     * @param String name
     * @throws Exception if the operation fails
     */
    public static void unsetRPEValue(Context context, String name, boolean global)
    throws FrameworkException {
        try {
            if(global) {
                MqlUtil.mqlCommand(context, "unset env global $1", new String[]{name});
            } else {
                MqlUtil.mqlCommand(context, "unset env $1", new String[]{name});
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * getRPEValue
     *
     * @param context
     * @param String name
     * @throws Exception if the operation fails
     */
    public static String getRPEValue(Context context, String name, boolean global)
    throws FrameworkException {
        try {
            if(global) {
                return MqlUtil.mqlCommand(context, "get env global $1", new String[]{name});
            } else {
                return MqlUtil.mqlCommand(context, "get env $1", new String[]{name});
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * setGlobalRPEValue
     *
     * @param context
     * @param String name
     * @param String value
     * @throws Exception if the operation fails
     */
    public static void setGlobalRPEValue(Context context, String name, String value)
    throws FrameworkException {
        try {
            // Any failure is wrapped a second time in FrameworkException.
            setRPEValue(context, name, value, true);
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * unsetGlobalRPEValue
     *
     * @param context
     * @param String name
     * @throws Exception if the operation fails
     */
    public static void unsetGlobalRPEValue(Context context, String name)
    throws FrameworkException {
        try {
            unsetRPEValue(context, name, true);
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * getGlobalRPEValue
     *
     * @param context
     * @param String name
     * @throws Exception if the operation fails
     */
    public static String getGlobalRPEValue(Context context, String name)
    throws FrameworkException {
        try {
            return getRPEValue(context, name, true);
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    private static void cachePoliciesInDomainConstants(Context context) throws FrameworkException {
        // The inner call maps the symbolic policy name to its actual name. The outer call caches
        // that policy's state property. Return values are discarded, and entries that appear twice
        // just hit the cache.
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_CADModel"), "state_Review");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_CADDrawing"), "state_Review");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_DrawingPrint"), "state_Review");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Message"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_InboxTask"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_LineItemTemplate"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_LineItemTemplate"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Package"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectSpace"), "state_Create");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectSpace"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RequestToSupplier"), "state_ResponseComplete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RequestToSupplier"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ECR"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RequestToSupplier"), "state_FinalPackageReview");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RequestToSupplier"), "state_InitialPackageReview");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RequestToSupplier"), "state_ResponseComplete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RTSCancelled"), "state_Cancelled");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RequestToSupplier"), "state_PackageSent");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RequestToSupplier"), "state_Started");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Route"), "state_InProcess");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Route"), "state_Define");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RTSQuotation"), "state_Closed");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RTSQuotation"), "state_Open");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RTSQuotation"), "state_Returned");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RTSQuotation"), "state_Review");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RTSTemplate"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RTSTemplate"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Suspended"), "state_Suspended");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RequestToSupplier"), "state_Started");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Package"), "state_Started");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ECPart"), "state_Preliminary");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ECPart"), "state_Review");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ECPart"), "state_Release");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_DevelopmentPart"), "state_Create");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Person"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SourcingECR"), "state_Create");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SourcingECR"), "state_BuyerEvaluation");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SourcingECR"), "state_Submit");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ECO"), "state_Release");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RouteTemplate"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Route"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_TechnicalSpecification"), "state_Draft");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_TechnicalSpecification"), "state_PeerReview");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_TechnicalSpecification"), "state_FormalApproval");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_TechnicalSpecification"), "state_Issued");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_TechnicalSpecification"), "state_Approved");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_TechnicalSpecification"), "state_Obsolete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SCO"), "state_Draft");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SCO"), "state_PeerReview");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SCO"), "state_FormalApproval");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SCO"), "state_FinalCheck");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SCO"), "state_Approved");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_BusinessGoal"), "state_Created");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_BusinessGoal"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_BusinessGoal"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_PartQualityPlan"), "state_Draft");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_PartQualityPlan"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_PartQualityPlan"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_PartQualityPlanTemplate"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_PartQualityPlanTemplate"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ApplicationPart"), "state_Preliminary");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ApplicationPart"), "state_Review");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ApplicationPart"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_AttributeGroup"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_BaselineLog"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_BuyerDesk"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Characteristic"), "state_Draft");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Characteristic"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Classification"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Classification"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Classification"), "state_Obsolete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ControlledFolder"), "state_Create");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ControlledFolder"), "state_Release");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ControlledFolder"), "state_Superceded");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Decision"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Decision"), "state_Release");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Decision"), "state_Superceded");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Deliverable"), "state_Draft");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Deliverable"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Deliverable"), "state_Review");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Deliverable"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_DirectedSupplier"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Document"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_EBOMMarkup"), "state_Proposed");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_EBOMMarkup"), "state_Approved");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_EBOMMarkup"), "state_Applied");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_EBOMMarkup"), "state_Rejected");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ECPart"), "state_Preliminary");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ECPart"), "state_Review");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ECPart"), "state_Approved");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ECPart"), "state_Release");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ECPart"), "state_Obsolete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ECRSupportingDocument"), "state_Preliminary");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ECRSupportingDocument"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Effort"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Effort"), "state_Rejected");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Effort"), "state_Submit");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Effort"), "state_Approved");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Holder"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Image"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_LineItem"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Location"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Location"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_LocationEquivalent"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ManufacturerEquivalent"), "state_Preliminary");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ManufacturerEquivalent"), "state_Review");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ManufacturerEquivalent"), "state_Approved");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ManufacturerEquivalent"), "state_Release");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ManufacturerEquivalent"), "state_PendingObsolete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ManufacturerEquivalent"), "state_Obsolete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Markup"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Meeting"), "state_Create");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Meeting"), "state_Scheduled");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Meeting"), "state_InProgress");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Meeting"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Message"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Message"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Organization"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Organization"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_OrganizationList"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Package"), "state_Started");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Package"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_PartQualityPlan"), "state_Draft");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_PartQualityPlan"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_PartQualityPlan"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_PartQualityPlanTemplate"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_PartQualityPlanTemplate"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Person"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Person"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_PlantScorecard"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProductLine"), "state_Planned");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProductLine"), "state_Marketing");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProductLine"), "state_DefineChangeBoard");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProductLine"), "state_Review");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProductLine"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProductLine"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Program"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Program"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectAccessList"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectConcept"), "state_Concept");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectConcept"), "state_Prototype");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectConcept"), "state_Review");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectConcept"), "state_Approved");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectMember"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectMember"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectSpace"), "state_Create");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectSpace"), "state_Assign");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectSpace"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectSpace"), "state_Review");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectSpace"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectSpace"), "state_Archive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectTask"), "state_Create");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectTask"), "state_Assign");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectTask"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectTask"), "state_Review");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectTask"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectTemplate"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ProjectTemplate"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_PurchaseClass"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_PurchaseClassScorecard"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Quality"), "state_Initiated");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Quality"), "state_Controlled");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_QualityMetric"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Question"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Question"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RPN"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Region"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ResourceRequest"), "state_Create");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ResourceRequest"), "state_Requested");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ResourceRequest"), "state_Proposed");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ResourceRequest"), "state_Committed");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_ResourceRequest"), "state_Rejected");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Risk"), "state_Identified");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Risk"), "state_Assessment");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Risk"), "state_Mitigate");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Risk"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Route"), "state_Define");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Route"), "state_InProcess");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Route"), "state_Complete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Route"), "state_Archive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RouteTaskUser"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RouteTemplate"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_RouteTemplate"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SourcingECR"), "state_Create");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SourcingECR"), "state_BuyerEvaluation");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SourcingECR"), "state_Submit");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SourcingTemplateObsolete"), "state_Obsolete");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SupplierLineItemPricePeriod"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_SupplierScorecard"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Suspended"), "state_Suspended");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_TemplateWorkspaceVault"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Thread"), "state_Active");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_Thread"), "state_Inactive");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_UDA"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_URL"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_VersionDocument"), "state_ACTIVE");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_WeeklyTimesheet"), "state_Exists");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_WeeklyTimesheet"), "state_Rejected");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_WeeklyTimesheet"), "state_Submit");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_WeeklyTimesheet"), "state_Approved");
        getSchemaProperty(context, "policy", getSchemaProperty(context, "policy_WorkspaceTemplate"), "state_Exists");
    }

    /**
     * Get the environment property using the cache if possible.
     *
     * @param context        User context
     * @param envName        Environment param name
     * @return a String containing the property value.
     */
    public static String getEnvironmentProperty(Context context, final String envName)
            throws FrameworkException {
        // The result stays null if the variable has no value.
        String value = null;

        try {
            // A hit is served without locking. Misses are serialized under _lock.
            if (_EnvironmentPropertyCache.containsKey(envName)) {
                value = (String)_EnvironmentPropertyCache.get(envName);
            } else {
                synchronized (_lock) {
                    // A null context reads the variable anonymously. Otherwise the given user's
                    // session is used.
                    if (null == context) {
                        // Run in anonymous context
                        value = (String)ContextUtil.runInAnonymousContext(new ContextUtil.Callable() {
                            @Override
                        	public Object call(Context context) throws MatrixException {
                                return Environment.getValue(context, envName);
                            }
                        });
                    } else {
                        // Run as specified user
                        value = (String)Environment.getValue(context, envName);
                    }

                    // Null results are not cached, so a missing variable is looked up again on
                    // every call. Once a value has been cached it is never refreshed.
                    if (value != null) {
                        _EnvironmentPropertyCache.put(envName, value);
                    }
                }
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        return value;
    }


    /**
     * Cache used to hold any local data referenced by this class.
     */
    private static Map _mapAdminToAlias = null;


    /**
     * Clear local symbolic names cache.
     *
     * @param context The context object
     */
    static void clearLocalCache(Context context) {
        // Setting the map to null is the signal refreshAliasForAdmin uses to rebuild it.
        _mapAdminToAlias = null;
    }

    /**
     * Get symbolic name for admin specified
     *
     * @param context The context object
     * @param typepattern The admin type
     * @param namepattern The admin name
     * @param bUseCache <code>True</code> if cache is to be used, <code>False</code> if cache is to be refreshed.
     */
    public static String getAliasForAdmin(Context context, String typepattern, String namepattern, boolean bUseCache) throws FrameworkException {
        // A null or empty type or name returns null without any lookup.
        if (UIUtil.isNullOrEmpty(typepattern) || UIUtil.isNullOrEmpty(namepattern)) {
            return null;
        }


        // bUseCache is inverted into the refresh argument, so passing false asks CacheManager to
        // reload before answering.
        return (String)CacheManager.getInstance().getValue(context, CacheManager._entityNames.REVERSE_SYMBOLIC_NAMES, !bUseCache, new String[]{typepattern, namepattern});
    } // end of method: getAliasForAdmin()


    /**
     * Get symbolic name for admin specified
     *
     * @param context The context object
     * @param typepattern The admin type
     * @param namepattern The admin name
     * @param bUseCache <code>True</code> if cache is to be used, <code>False</code> if cache is to be refreshed.
     */
    protected static String refreshAliasForAdmin(Context context, String typepattern, String namepattern, boolean bUseCache) throws FrameworkException {
    	try {

    		// Checked once without the lock to skip locking on the common path, then again inside
    		// it so that only one thread rebuilds the map. Passing bUseCache as false always
    		// forces a rebuild, even when a map is already present.
    		if (bUseCache == false || null == _mapAdminToAlias) {
    			synchronized (_lock) {
    				if (bUseCache == false || null == _mapAdminToAlias) {

    					// The program's output is read as a flat, pipe-separated list of
    					// alternating symbolic name and admin name entries. The loop below depends
    					// on that pairing.
    					String output = MqlUtil.mqlCommand(context, null, "execute program eServiceListSchemaNames.tcl");

    					// split the results
    					StringList slOutputList = StringUtil.split(output, "|");
    					// A new map is built on every rebuild. Once the loop has finished, the
    					// previous map is replaced wholesale.
    					_mapAdminToAlias = new HashMap();
    					// The iterator is advanced manually inside the loop, so each pass consumes
    					// one pair.
    					for (Iterator iter = slOutputList.iterator(); iter.hasNext();) {
    						String symopt = (String)iter.next();

   							// skip symbols without an underscore
    							if (symopt.indexOf('_') == -1) {
   								if (iter.hasNext()) {
    									iter.next(); // skip
    								}
   								continue;
    							}

   							// if in the form <type>_blah then we are interested
    							String realtype = symopt.substring(0, symopt.indexOf('_')).toLowerCase();
   							// A trailing symbol with no admin name after it is ignored.
   							if (iter.hasNext()) {
    								// get admin value for symopt
    								String admin = (String)iter.next();
    								Map mapNames = (Map)_mapAdminToAlias.get(realtype);
    								if (null == mapNames) {
    									mapNames = new HashMap();
    									_mapAdminToAlias.put(realtype,mapNames);
    								}
    								// The map goes from admin name to symbolic name, grouped by
    								// lowercased prefix. A duplicate admin name under the same
    								// prefix keeps the last symbol seen.
    								mapNames.put(admin, symopt);
   							}
    						}
    					}
    				}
    			}
            } catch (Exception ex) {
        		// A failure during the rebuild leaves _mapAdminToAlias either null or a new,
        		// partially filled map.
        		throw new FrameworkException(ex);
        	}

            // The type is lowercased to match how the keys were built, but the name lookup is
            // case-sensitive. An unknown prefix or name returns null.
            Map mapNames = (Map)_mapAdminToAlias.get(typepattern.toLowerCase());
            if (null == mapNames) {
            	return null;
            }

            // This is the symbolic name, such as type_Part, and not the real admin name.
            String camelCaseTypeName = (String)mapNames.get(namepattern);

            return camelCaseTypeName;

    } // end of method: refreshAliasForAdmin()
}
