/*
 * Keeps UI, person and admin-property caches in step across the local app server, peer app servers
 * and RMI gateway servers. The local load builds UICache's tree-to-type map from tree menus and a
 * default tree name, then marks UICache initialized; the local reset clears the symbolic-name,
 * person and viewer caches and rebuilds the same map. Peer app servers are reached by an HTTP GET
 * to a reload JSP that carries either the caller's cookie or a key/value header, and each server
 * that does not answer 200 is added to a returned failure list instead of stopping the loop.
 * Gateways are reached by opening a second Context per server and invoking cache programs through
 * JPO. Server lists come from MQL pages, from a properties key held once in a static field, or
 * from a helper program.
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FormatUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * Utility class to load/reset cache in RMI and App server
 */
public final class CacheManager {

    /**
     * Every member is static, and the private constructor blocks instances.
     */
    private CacheManager() {
        // no instance allowed
    }

    /**
     * Set to true by loadCacheOnServerStartup for the length of its run; its finally block puts it
     * back to false even when loading fails.
     */
    public static boolean _serverStartUp = false;
    
    /**
     * Used to load cache will check whether cache is already loaded if not then
     * loaded on app server
     */
    public static void loadAPPServerCache(Context context, HashMap suiteMap, Vector assignments) throws FrameworkException {
        // Any exception, runtime ones included, is logged and rethrown as FrameworkException.
        try {
            DebugUtil.debug("Verifying for initial Cache loading in App server");
            // A null argument means the context user's own assignments filter the menu list;
            // startup instead passes a vector holding only "all".
            if (assignments == null) {
                assignments = PersonUtil.getAssignments(context);
            }
            // The whole load is skipped once UICache reports initialized, so repeated calls cost
            // little and suiteMap is only read on the first successful load.
            if (!UICache.isInitialized()) {
                DebugUtil.debug("Loading initial UI Cache in App server");
                // The symbolic name "menu_Tree" is resolved through the schema first; only entries
                // that UIMenu.isMenu accepts contribute their names to the tree map.
                MapList menuObjects = UIMenu.getMenu(context, PropertyUtil.getSchemaProperty(context, "menu_Tree"), assignments);
                Vector names = new Vector();
                if (menuObjects != null) {
                    for (Iterator itr = menuObjects.iterator(); itr.hasNext();) {
                        HashMap menu = (HashMap) itr.next();
                        if (UIMenu.isMenu(menu)) {
                            names.addElement(UIComponent.getName(menu));
                        }
                    }
                }
                String defTreeName = "";
                String DefaultTree = "";
                // The property holds a symbolic name that is resolved through the schema. If the
                // property is unset, defTreeName is empty, DefaultTree stays "" and the literal
                // "Default Tree" is used; a name that resolves to blank falls back the same way.
                defTreeName = FrameworkProperties.getProperty(context, "emxNavigator.DefaultTree.TreeName");
                if (UIUtil.isNotNullAndNotEmpty(defTreeName)) {
                    DefaultTree = PropertyUtil.getSchemaProperty(context, defTreeName);
                }
                if ((DefaultTree == null) || (DefaultTree.trim().length() == 0)) {
                    // use default tree
                    DefaultTree = "Default Tree";
                }

                UICache.loadTreeToTypeMap(context, DefaultTree, names);
                UICache.loadSuiteTreeToTypeMap(context, suiteMap);
                // With no property the age is "3600". A non-numeric value makes parseInt throw,
                // and the catch below wraps that exception.
                String componentAge = FrameworkProperties.getProperty(context, "emxNavigator.UICache.ComponentAge");
                if (UIUtil.isNullOrEmpty(componentAge)) {
                    componentAge = "3600";
                }
                UICache.setMaximumComponentAge(Integer.parseInt(componentAge));

                // The flag is set only after every step above has succeeded, so any earlier
                // failure leaves it false and the next call retries the full load.
                UICache.setInitialized(context, true);
                DebugUtil.debug("Completed UI Cache loading in App server");
            }
        } catch (Exception exception) {
            DebugUtil.debug("Failed UI Cache loading in App server : " + exception.toString());
            throw new FrameworkException(exception);
        }
    }

    /**
     * Passes null assignments, so the context user's own assignments are looked up.
     */
    public static void loadAPPServerCache(Context context, HashMap suiteMap) throws FrameworkException {
       loadAPPServerCache(context, suiteMap, null);
    }

    /**
     * Utility method will run the URL on remote app server
     * @param String contenxt,HttpServletRequest request,String runURL
     * @return boolean(true/false)
     * @throws FrameworkException if operation fails
     */
     static boolean runRemoteURL(Context context ,HttpServletRequest request , String runURL) throws FrameworkException
     {
    	 // Only the incoming Cookie header is forwarded, so the remote server sees the caller's
    	 // session; a null key and value fall back to the defaults in the five-argument overload.
    	 String cookie= request.getHeader("Cookie");
    	 return runRemoteURL(context, runURL, cookie,null,null);    	
     }    
    
    /**
     * Utility method will run the URL on remote app server
     *
     * @param String contenxt,PageContext pageContext,String runURL
     * @return boolean(true/false)
     * @throws FrameworkException if operation fails
     */
    static boolean runRemoteURL(Context context ,PageContext pageContext, String runURL) throws FrameworkException
    {
    	// Only unwraps the servlet request from the page context and delegates.
    	HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
    	return runRemoteURL(context,request,runURL);
    }  
    
    /**
     * Utility method will run the URL on remote app server
     *
     * @param String contenxt,String url,String cookie
     * @return boolean(true/false)
     * @throws FrameworkException if operation fails
     */
    static boolean runRemoteURL(Context context ,String url, String cookie ,String key, String value) throws FrameworkException
    {
    	   boolean status = false;
           java.net.HttpURLConnection conn = null;
           try 
           {
        	// After normalization both headers are always sent. For example, a call through the
        	// request overload sends the caller's cookie together with an "AdminProperty" header
        	// whose value is empty.
        	cookie = (cookie == null) ? "" : cookie;
           	value = (value == null) ? "" : value;
           	key = (key == null) ? "AdminProperty" : key;
           	
            java.net.URL connectURL = new java.net.URL(url);
            conn = (java.net.HttpURLConnection)connectURL.openConnection();
            conn.setRequestMethod("GET");
            
            conn.setRequestProperty("Cookie",cookie);
            conn.setRequestProperty(key,value);
            
	        // The request has no body; connect opens the link, and the response is read by the
	        // first getResponseCode call.
	        conn.connect();
            
            DebugUtil.debug("CacheManager:runRemoteURL: Response status for URL : " + url + " : " +  conn.getResponseCode() );

            // Only an exact 200 counts as success; any other status returns false without
            // throwing.
            if ( conn.getResponseCode() == 200 ) {
                status = true;
                DebugUtil.debug("CacheManager:runRemoteURL: completed connect URL : " + url);
            }
           } 
           catch (Exception e){
            DebugUtil.debug("CacheManager:runRemoteURL: Failed to run URL : " + url);
            // Connection or URL errors are thrown rather than returned as false; the callers in
            // this class record both outcomes the same way, as a failed server.
            throw new FrameworkException(e);
           } finally {  
        	// Disconnect runs on both paths, and an exception raised while disconnecting is also
        	// wrapped and thrown.
        	try {
        		conn.disconnect();
			} catch (Exception e) {
				DebugUtil.debug("CacheManager:runRemoteURL: Failed to disconnect from URL connection : " + url);
				throw new FrameworkException(e);
			}  
          }
          return status;
    }    
    
    /**
     * Filled lazily from a properties key and made unmodifiable; access goes through the two
     * synchronized methods, which share the class lock. Once set, no shown code recomputes it, and
     * after a load failure it holds an empty list.
     */
    private static StringList cacheServerList = null;
    
    /**
     * Finds Admin Cache App Server List.
     *  populates the cache server list from "emxFramework.AdminCache.AppServer".properties key
     * @param Context context
     * @throws FrameworkException if operation fails
     */
    public synchronized static StringList getAdminCacheAppServerList(Context context) throws FrameworkException
    {
    	// Synchronized, so concurrent first calls trigger only one load.
    	if (cacheServerList == null) {
    		loadAdminCacheAppServerList(context);
    	}
    	return cacheServerList;
    }
    

    /**
     * Loads Admin Cache App Server List.
     *  populates the cache server list from "emxFramework.AdminCache.AppServer".properties key
     * @param Context context
     * @throws FrameworkException if operation fails
     */
    public synchronized static void loadAdminCacheAppServerList(Context context) throws FrameworkException
    {
    	try {
    		if (cacheServerList == null) {
    			String temp = EnoviaResourceBundle.getProperty(context, "emxFramework.AdminCache.AppServer");
    			if((temp == null) && ("".equals(temp))){
    				temp = "";
    			}
    			// Splits on commas without trimming, so "hostA/app, hostB/app" yields two entries
    			// and the second keeps its leading space; updateRemoteAPPServerAdminCache trims
    			// each entry before use.
    			cacheServerList = FrameworkUtil.split(temp,",").unmodifiableCopy();
    		}
    	} catch (Exception e) {
    		/* no error */
    		cacheServerList = new StringList().unmodifiableCopy();
    	}
    }   
    

    /**
     * @return boolean (true/false)
     * @param Context context
     * @throws FrameworkException if operation fails
     */    
    public static boolean hasAppCacheServerList(Context context) throws FrameworkException
    {
    	// True only when at least one entry exists; an entry that is an empty string still counts
    	// toward the size.
    	StringList cacheList = getAdminCacheAppServerList(context);
    	return cacheList != null && cacheList.size() > 0 ;
    }
    
    /**
     * Reset the cache on existing app server, Handles multiple APP server scenario.
     *
     * @throws FrameworkException if operation fails
     */
    public static void resetAPPServerCache(Context context) throws FrameworkException {

        // Any failure is logged and rethrown. Because UICache is marked uninitialized before the
        // rebuild, a failure part way through leaves the flag false, and a later
        // loadAPPServerCache then performs a full load.
        try {
            DebugUtil.debug("Starting Cache reset in App server");
            // Symbolic names are cached again and the person and viewer caches are cleared before
            // the UI map is rebuilt, so the rebuild resolves names against fresh data.
            PropertyUtil.cacheSymbolicNames(context);
            PersonUtil.clearCache(context);
            FormatUtil.clearViewerCache(context);
            UICache.setInitialized(context, false);
            // reload UIUtility cache
            MapList menuObjects = UIMenu.getMenu(context, "Tree", false);
            // Unlike the initial load, menus are read by the plain name "Tree" with no assignment
            // list; the suite map and the component age are not reloaded here.
            Vector names = (menuObjects == null) ? new Vector() : new Vector(menuObjects.size());
            if (menuObjects != null) {
                for (Iterator itr = menuObjects.iterator(); itr.hasNext();) {
                    HashMap menu = (HashMap) itr.next();
                    if (UIMenu.isMenu(menu)) {
                        names.addElement(UIComponent.getName(menu));
                    }
                }
            }
            // use the name of the tree defined in the properties
            String treeLabel = FrameworkProperties.getProperty(context, "emxNavigator.DefaultTree.TreeName");
            String DefaultTree = "";
            // Same fallback as the initial load: a missing, blank or unresolved property name
            // gives "Default Tree".
            if ((treeLabel != null) && (treeLabel.trim().length() != 0)) {
                DefaultTree = PropertyUtil.getSchemaProperty(context, treeLabel);
            }
            if ((DefaultTree == null) || (DefaultTree.trim().length() == 0)) {
                // use default tree
                DefaultTree = "Default Tree";
            }

            UICache.loadTreeToTypeMap(context, DefaultTree, names);
            UICache.setInitialized(context, true);
            DebugUtil.debug("Completed Cache reset in App server");
        } catch (Exception exception) {
            DebugUtil.debug("Failed to reset cache on APP server: " + exception.toString());
            throw new FrameworkException(exception);
        }
    }
    
    /**
     * Reset the cache on current and remote APP server if running in multiple Application server environment.
     *
     * @return StringList, failed Application Servers while resetting.
     * @throws FrameworkException
     *             if operation fails
     */
    public static StringList resetRemoteAPPServerCache(Context context, HttpServletRequest request) throws FrameworkException {
    	// Returns the servers whose reload request failed. The list is empty when every server
    	// answered 200 or when no peer servers exist.
    	StringList remoteAppFailureList = new StringList();
    	
        try {
        	// The server list comes from getAppServerList, not from the admin-cache property list.
        	String[] appServers = getAppServerList(context);
        	
        	// A null or empty list means a single server, so only the local reset runs.
        	if (appServers == null || appServers.length == 0 ) {
                DebugUtil.debug("Initializing Cache reset in Single App Server environment");
                resetAPPServerCache(context);
                DebugUtil.debug("resetRemoteAPPServerCache: Completed remote app sever Cache reset.");
                return remoteAppFailureList;
        	}
        	
            DebugUtil.debug("resetRemoteAPPServerCache: Initializing Cache reset in Multiple Application Server environment");
            // The local reset runs first; if it throws, no remote server is contacted and the
            // exception is rethrown.
            resetAPPServerCache(context);            
        	
        	String connectURL = "";

        	for (int i = 0; i < appServers.length; i++) {
                String appRP = appServers[i];
                // Null or empty entries, such as slots left for pages with empty content, are
                // skipped. Entries here are used untrimmed.
                if (appRP != null && appRP.length() != 0) {
                	
                    String tenant = context.getTenant();
                   
                    // With appRP "hostA/app" and tenant "t1" the URL is
                    // "hostA/app/common/emxReloadRemoteAppServerCache.jsp?tenant=t1".
                    connectURL = appRP + "/common/emxReloadRemoteAppServerCache.jsp?tenant="+tenant;
                    
                    DebugUtil.debug("resetRemoteAPPServerCache: Connecting URL : "+connectURL);
                    boolean status = false;
                    // Exceptions are swallowed here, so status stays false, the finally block
                    // records the server, and the loop goes on with the remaining servers.
                    try{
                    	status = runRemoteURL(context, request, connectURL);
                    }catch(FrameworkException exception) {         
        	    		
        	    	}finally {
                    	if (!status) {
                    		remoteAppFailureList.add(appRP);	
                    	}
                    }
                    
                    DebugUtil.debug("resetRemoteAPPServerCache: Connect URL status: " + status);
                }
            }
            DebugUtil.debug("Completed Cache reset in Multiple app server environment");
        } catch (Exception exception) {
            DebugUtil.debug("resetRemoteAPPServerCache: Failed to reset cache on remote app server : " + exception.toString());
            throw new FrameworkException(exception);
        }
        
        DebugUtil.debug("resetRemoteAPPServerCache: Completed remote app sever Cache reset.");
        return remoteAppFailureList;
    }

    
    /**
     * Update the Admin cache on APP server.
     *
     * @param String value, admin, type, name and revision separated by "|"
     * @throws FrameworkException if operation fails
     */
    public static void updateAPPServerAdminCache(Context context, String value) throws FrameworkException {
    	// Expects four pipe-separated fields in the order admin, type, name, revision; for example
    	// "A|B|C|D" passes A, B, C and D. A null value, or one without any pipe, is ignored
    	// without error.
    	if ((value != null) && value.indexOf("|")!= -1){
    		StringList AdminInfo = FrameworkUtil.split(value,"|");
    		PropertyUtil.updateAdminProperty(context, (String)AdminInfo.get(0), (String)AdminInfo.get(1), (String)AdminInfo.get(2), (String)AdminInfo.get(3));	
    	}
    }
    
    /**
     * Update the Admin property cache on APP server, multiple app server environment.
     *
     * @return StringList, failed Application Servers while resetting.
     * @throws FrameworkException if operation fails
     */
    public static StringList updateRemoteAPPServerAdminCache(Context context, String Admin,String Type,String Name,String Revision)throws FrameworkException{
            // Joins the four values with the same pipe layout that updateAPPServerAdminCache
            // splits, and sends it under the header name "AdminProperty".
            return updateRemoteAPPServerAdminCache(context,"AdminProperty",Admin+"|"+Type+"|"+Name+"|"+Revision);
            }
            
            
    /**
     * Update the cache identified by key on APP server, multiple app server environment.
     *
     * @return StringList, failed Application Servers while resetting.
     * @throws FrameworkException
     *             if operation fails
     *        
     */        
    private static StringList updateRemoteAPPServerAdminCache(Context context, String key,String value)throws FrameworkException{
        // The key becomes the HTTP header name and the value its content. No cookie and no tenant
        // parameter are sent, and the local server is not updated by this method.
        StringList remoteAppFailureList = new StringList();
        
        try {
            // Targets come from the properties-based admin-cache list, not from getAppServerList.
            StringList appServers = getAdminCacheAppServerList(context);
            
            // With no servers configured it returns an empty list and sends no request.
            if (appServers == null || appServers.size() <= 0 ) {
                // no admin cache app servers configured, no need to update cache on remote server
                DebugUtil.debug("updateRemoteAPPServerAdminCache: Completed remote app sever Cache update.");
                return remoteAppFailureList;
            }
            
            DebugUtil.debug("updateRemoteAPPServerAdminCache: Initializing Cache update in Multiple Application Server environment");
                            
            String connectURL = "";

            for (int i = 0; i < appServers.size(); i++) {
                String appRP =  (String)appServers.get(i);
                if (appRP != null && appRP.length() != 0) {
                    
                    // Trimming removes the spaces left by the comma split in
                    // loadAdminCacheAppServerList.
                    appRP= appRP.trim();
                    connectURL = appRP + "/common/emxReloadRemoteAppServerCache.jsp";
                    
                    DebugUtil.debug("resetRemoteAPPServerCache: Connecting URL : "+connectURL);
                    boolean status = false;
                    // Same pattern as the reset loop: an exception leaves status false, the server
                    // is recorded as failed, and the loop continues.
                    try {
                    	status = runRemoteURL(context, connectURL, null, key, value);
                    } catch(FrameworkException exception) { 
                    } finally {
                        if (!status) {
                            remoteAppFailureList.add(appRP); 
                        }
                    }
                    
                    DebugUtil.debug("updateRemoteAPPServerAdminCache: Connect URL status: " + status);
                }
            }
            DebugUtil.debug("Completed Cache update in Multiple app server environment");
        } catch (Exception exception) {
            DebugUtil.debug("updateRemoteAPPServerAdminCache: Failed to update cache on remote app server : " + exception.toString());
            throw new FrameworkException(exception);
        }
        DebugUtil.debug("updateRemoteAPPServerAdminCache: Completed remote app sever Cache update.");
        
        return remoteAppFailureList;
    }
    
    
    /**
     * Sends the value under the header name "PersonCache"; it differs from the four-argument
     * overload only in that header name and in taking a preformatted value.
     */
    public static StringList updateRemoteAPPServerAdminCache(Context context, String value)throws FrameworkException{
            return updateRemoteAPPServerAdminCache(context,"PersonCache",value);
            }

    
    
    /**
     * Reset the cache on RMI for given server.
     *
     * @param String contenxt,String serverName
     * @throws FrameworkException if operation fails
     */   
    public static void resetRMIServerCache(Context context, String serverName) throws FrameworkException {
        // A non-empty server name opens a new Context to that server with the caller's user and
        // password. A null or empty name reuses the caller's own context, which the finally block
        // then leaves open.
        Context rmiContext = null;
        try {
        	// create a connection from invoking RP to gateway RP (rmiContext)
            if (serverName != null && serverName.length() != 0) {
                rmiContext = new Context("", serverName);
                rmiContext.setUser(context.getUser());
                rmiContext.setPassword(context.getPassword());
                rmiContext.connect();
            } else {
                rmiContext = context;
                serverName = "";
            }
            DebugUtil.debug("Reseting cache in RMI server : " + serverName);
            // Program calls run only when the caller's context reports server type 3.
            // loadFrameworkProperty is invoked on the caller's context, while the four cache
            // resets go to rmiContext.
            if (context.getServerType() == 3) {
                String host = context.getSession().getHost();
                DebugUtil.debug("Host Name : " + host);
                DebugUtil.debug("Initializing Symbolic and Person cache in RMI server." + serverName);
                
                JPO.invoke(context,"emxUtil",null,"loadFrameworkProperty",null);
                
                JPO.invoke(rmiContext, "emxPropertyUtil", null, "cacheSymbolicNames", null);
                JPO.invoke(rmiContext, "emxUtil", null, "clearPersonCache", null);
                JPO.invoke(rmiContext, "emxTriggerManager", null, "resetCache", null);
                JPO.invoke(rmiContext, "emxNotificationUtil", null, "resetCache", null);
            }
            boolean isSearchIndexOn = false;
            try {
                // This search-index check runs whatever the server type is.
                String searchIndex = MqlUtil.mqlCommand(context, "print system searchindex", true);
                // anything after "SearchIndex=\n" means a search index is set
                searchIndex = searchIndex.substring("SearchIndex=\n".length());
                if (!"".equals(searchIndex)) {
                    isSearchIndexOn = true;
                }
            } catch (Exception e) {
                isSearchIndexOn = false;
            }

            // The search configuration is reloaded on the caller's context, not on rmiContext.
            if (isSearchIndexOn) {
            	
                // to reset the java search extension and indexing properties
                com.calnera.search.index.Config.reload(context);
            }
        } catch (Exception exception) {
            DebugUtil.debug("Failed to reset cache on RMI server : " + serverName + exception.toString());
            throw new FrameworkException(exception);
        } finally {
            // Only a context opened here is shut down; the identity check keeps the caller's
            // context open.
            if (rmiContext != null && rmiContext != context) {
                try {
                    rmiContext.shutdown();
                } catch (Exception e) {
                    // A failure while closing is only logged and does not replace the method's
                    // outcome.
                    DebugUtil.debug("Failed to close RMI server connection : " + serverName);
                }
            }
        }
    }

    /**
     * Reset the cache on RMI or RIP or multiple gateway scenario.
     *
     * @param String contenxt
     * @throws FrameworkException if operation fails
     */
    public static void resetRMIServerCache(Context context) throws FrameworkException {
        // A null or empty gateway list resets through the caller's context. Otherwise each named
        // gateway is reset in turn and empty names are skipped; the first failure propagates and
        // stops the remaining gateways.
        try {

            String gateways[] = getRMIServerList(context);
            if (gateways == null || gateways.length == 0) {
                DebugUtil.debug("Initializing Cache reset in Single RMI or RIP environment");
                resetRMIServerCache(context, null);
            } else {
                DebugUtil.debug("Initializing Cache reset in Multiple gateway RMI environment");
                String serverName = "";
                for (int i = 0; i < gateways.length; i++) {
                    serverName = gateways[i];
                    if (serverName != null && serverName.length() != 0) {
                        resetRMIServerCache(context, serverName);
                    }
                }
                DebugUtil.debug("Completed Cache reset in Multiple gateway RMI environment");
            }
        } catch (Exception exception) {
            DebugUtil.debug("Failed to reset cache on RMI server : "+exception.toString());
            throw new FrameworkException(exception);
        }
        DebugUtil.debug("Completed RMI Cache reset.");
    }

    /**
     * Utility api to get app server list
     */
    public static String[] getAppServerList(Context context) throws FrameworkException {
        // Pages whose names match "MCS_InstanceNumber_*" each give one entry, their trimmed
        // content. When no such page exists, the list comes from the emxReloadCacheServerInfo
        // program instead, and that result may be null.
        String[] appServerList = null;
        try {
                String value = MqlUtil.mqlCommand(context,"list page $1", true,new String[] {(String)"MCS_InstanceNumber_*"});
                
                if (!"".equals(value)) {
                	String[] pages = value.split("\n");
                	
                	// The array length equals the page count, and a page with empty content leaves
                	// its slot null; the callers in this class skip null entries.
                	appServerList = new String[pages.length];
                	int i = 0;
                	for (String page : pages) {
                            String content = MqlUtil.mqlCommand(context,"print page $1 select $2 dump", true,new String[] {page, (String)"content"});
                            if (!"".equals(content))
                            	appServerList[i] = content.trim();
                            i++;
                	}
                } else {
                	appServerList = (String[]) JPO.invoke(context, "emxReloadCacheServerInfo", null, "getAppServerList", null, new String[0].getClass());
                }
        }catch(Exception exception) {
            throw new FrameworkException(exception);
        }
        return appServerList;
    }

    /**
     * Utility api to get RMI server list
     */
    public static String[] getRMIServerList(Context context) throws FrameworkException {
        // The list comes only from the helper program; a null result is passed through, and
        // callers treat it as a single-server setup.
        String[] rmiServerList = null;
        try {
           rmiServerList = (String[]) JPO.invoke(context, "emxReloadCacheServerInfo", null, "getRMIServerList", null, new String[0].getClass());
        }catch(Exception exception) {
            throw new FrameworkException(exception);
        }
        return rmiServerList;
    }

    /**
     * Get HashMap of directories and suites.
     *
    
     * @return HashMap
     * @throws FrameworkException if operation fails
     */
    public static HashMap getDirSuiteMap(Context context, ServletContext servletContext) throws FrameworkException {
        // Returns the servlet-context map that links an application directory to its suite,
        // registering each newly loaded suite's properties as servlet attributes along the way.
        HashMap directories = new HashMap();
        // get all the displayed suites
        String sServiceSuites = EnoviaResourceBundle.getProperty(context, "eServiceSuites.DisplayedSuites");
        String applicationName = "";
        
        String applicationDir = "";
        String propertyFileAlias = "";
        // Suites are comma-separated, and each token is trimmed before its
        // ".ApplicationPropertyFile", ".PropertyFileAlias" and ".Directory" properties are read.
        StringTokenizer suites = new StringTokenizer(sServiceSuites, ",");
        
        while (suites.hasMoreTokens()) {
            String strSuite = suites.nextToken().trim();
            String propertyFileName = FrameworkProperties.getProperty(context, strSuite + ".ApplicationPropertyFile");
            propertyFileAlias = FrameworkProperties.getProperty(context, strSuite + ".PropertyFileAlias");
            applicationDir = FrameworkProperties.getProperty(context, strSuite + ".Directory");
                
            if (propertyFileName != null && propertyFileName.length() > 0) {
	                // The file name must contain ".properties", since that gives the bundle base
	                // name ("emxFooSuite.properties" gives "emxFooSuite"). Otherwise substring
	                // throws, and because this line is outside the try, the whole method ends.
	                String baseName = propertyFileName.substring(0, propertyFileName.indexOf(".properties"));
	                Properties checkProps = null;
	                try {
	                    checkProps = (Properties) servletContext.getAttribute(propertyFileAlias);
	                    
	                    // The result is replaced by the shared servlet attribute on every suite
	                    // processed, so it can be null when that attribute is unset. If no suite
	                    // is processed, it stays the initial empty map.
	                    directories = (HashMap) servletContext.getAttribute("emxDirectorySuiteMap");
	                    // A suite whose Properties are already stored under its alias is skipped,
	                    // so repeat calls do not reload bundles or change the map.
	                    if (checkProps == null) {
	                        Properties props = com.calnera.servlet.ServletUtil.getPropertiesFromBundle(baseName, servletContext);
	                        if (props != null) {
	                            // The directory, the alias and the loaded properties are stored as
	                            // servlet attributes, and then the directory-to-suite entry is
	                            // added and the map is stored back.
	                            servletContext.setAttribute((strSuite + ".Directory"), applicationDir);
	                            servletContext.setAttribute((strSuite + ".PropertyFileAlias"), propertyFileAlias);
	                            servletContext.setAttribute(propertyFileAlias, props);
	                            if (directories == null) {
	                                directories = new HashMap();
	                            }
	                            directories.put(applicationDir, strSuite);
	                        	servletContext.setAttribute("emxDirectorySuiteMap", directories);
	                        }
	                        
	                    }
	                } catch (Exception localException) {
	                    // ignore and continue with the next suite
	                }
            }
               
            
        }
        return directories;
    }

    /**
     * Method to call all initial load of cache on server start up
     * 
     *
     * @param Context
     * @param ServletContext
     * @throws FrameworkException
     */
    public static void loadCacheOnServerStartup(Context context, ServletContext servletContext) throws FrameworkException {
        // Opens a transaction only if none is active, and only commits or aborts the one it opened
        // itself.
        boolean bStartTransaction = false;
        try {
            _serverStartUp = true;
            if(!ContextUtil.isTransactionActive(context)){
                ContextUtil.startTransaction(context, false);
                bStartTransaction = true;
            }
            // Startup loads menus for the "all" assignment rather than for a particular user's
            // assignments.
            Vector assignments = new Vector();
            assignments.add("all");

            // The suite map is built first, because loading it registers servlet attributes; the
            // RMI reset follows, and both must succeed before the commit.
            loadAPPServerCache(context, getDirSuiteMap(context, servletContext), assignments);
            resetRMIServerCache(context);
            if(bStartTransaction)
                ContextUtil.commitTransaction(context);
        } catch (Exception exception) {
            if(bStartTransaction)
                ContextUtil.abortTransaction(context);
            exception.printStackTrace();
            throw new FrameworkException(exception);
        } finally {
            _serverStartUp = false;
        }
    }
    
    /**
     * update Admin cache in RMI server.
     *
     * @param String admin 
     * @param String typeName
     * @param String name
     * @param String revision
     * @throws FrameworkException if operation fails
     */     
    public static void updateRMIAdminCache(Context context, String admin,String typeName,String name,String revision) throws FrameworkException {
    	// The four values are passed as the argument list of updateAdminCache on every gateway;
    	// failures are printed per server and never thrown.
    	invokeRMI(context, "emxUtil", null, "updateAdminCache", new String[] { admin,typeName,name,revision});		
    }

    /**
     * Does nothing unless the caller's context reports server type 3 and the gateway list is
     * non-empty. Unlike resetRMIServerCache, it has no fallback to the caller's context.
     */
    private static void invokeRMI(Context contextIn, String jpoName, String[] args, String methodName, String[] argList) throws FrameworkException {
    	if(contextIn.getServerType() != 3) {
    		return;
    	}
        String[] rips = getRMIServerList(contextIn);
        if (rips == null || rips.length <= 0) {
            return;
        }     
    	for (int i = 0; i < rips.length; i++) {
            Context rmiContext = null;
            try {
                // Each gateway gets its own context with the caller's credentials, and that
                // context is always shut down. A failed invocation is printed to standard output,
                // and the loop moves on to the next gateway.
                rmiContext = new Context("", rips[i]);
                rmiContext.setUser(contextIn.getUser());
                rmiContext.setPassword(contextIn.getPassword());
                rmiContext.connect();
                JPO.invoke(rmiContext, jpoName, args, methodName, argList);
            } catch (Exception excep) {
                System.out.println("Problem in clear cache in RMI :" + rips[i]);
            } finally {
                if (rmiContext != null) {
                    try {
                        rmiContext.shutdown();
                    } catch (Exception e) {
                        DebugUtil.debug("Failed to close RMI server connection : " + rips[i]);
                    }
                }
            }
        }
    	
    }
    
    /**
     * Reset the cache on current and remote APP server if running in multiple Application server environment.
     *
     * @return StringList, failed Application Servers while resetting.
     * @throws FrameworkException if operation fails
     */
    public static StringList resetRemoteAPPServerCache(Context context, PageContext pageContext) throws FrameworkException {
    	// Only unwraps the servlet request and delegates to the request overload.
    	return resetRemoteAPPServerCache(context,(HttpServletRequest)pageContext.getRequest());
    }

}
