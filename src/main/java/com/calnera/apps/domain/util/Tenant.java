package com.calnera.apps.domain.util;

import com.calnera.apps.framework.ui.UICache;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The <code>Tenant</code> handles tenant specific properties.
 *
 */
public class Tenant {

	private static final String CONFIGURATION = "Conf";
	
	private static final String STRINGRESOURCE = "StringRes";
	
	public static final String GLOBALUSER = "globalUser";
	
	    // Identify conf pages of format <page_name>_XXX.properties
	    private static final Pattern patConfig = Pattern.compile(".*_[a-zA-Z]{3}.properties");
	    
	    // Identify string resource pages of format <page_name>_<language>_XXX.properties
	    private static final Pattern patStringRes = Pattern.compile(".*_.*_[a-zA-Z]{3}.properties");
	    
	    /**
         * Get the cached pages for the tenant from MQL based on required page type
         * @param context the eMatrix <code>Context</code> object
         * @param isConfig true for configuration pages, false for string resource pages
         * @param tenant the tenant
         * @return the page names, or null if there are none or they can't be listed
         */
	    private  static synchronized String[] getCachedPages (Context context,boolean isConfig, String tenant) {
			// Synchronized together with buildTenantPageCache so the page names for one tenant are
			// built once.
			HashMap<String,String[]> tenantMap = UICache._tenantPageNames.get(tenant);
			if(tenantMap == null) {
				buildTenantPageCache((context), tenant);
				tenantMap = UICache._tenantPageNames.get(tenant);
				if(tenantMap == null) {
					return null;
				}
			}
			String[] cachedPageNames = null;
			if(isConfig) {
                // The entry can be null when the tenant has no pages of that kind.
                cachedPageNames = tenantMap.get(CONFIGURATION);
			}else {
				cachedPageNames = tenantMap.get(STRINGRESOURCE);
			}
			return cachedPageNames; 
			}
	   
	 /**
         * This method returns the required config pages of tenant
         * @param context the eMatrix <code>Context</code> object
         * @param pageName the page name
         * @param tenant the tenant
         * @return the configuration properties of the tenant, or null if its pages can't be listed
         */
	    private  static Properties getConfigPagesOfTenant(Context context,String pageName,String tenant,boolean isConfig) {
			String pageCategoryName = CONFIGURATION;
			// Always looks up under the "Conf" category, so every configuration page of the tenant
			// shares one merged set.
			Properties tenantProps = getCache(context, tenant, pageCategoryName);
			if(tenantProps == null) {
				buildTenantPropertyCache((context), tenant, pageCategoryName,isConfig);
				tenantProps = getCache(context, tenant, pageCategoryName);
			}
			return tenantProps;
		}
	    
	    /**
         * This method returns the required string resource pages of tenant
         * @param context the eMatrix <code>Context</code> object
         * @param pageName the page name
         * @param tenant the tenant
         * @return the string resource properties of the tenant for the page category, or null if its
         *         pages can't be listed
         */
	    private  static Properties getStringResourcePagesOfTenant(Context context,String pageName,String tenant,boolean isConfig) {
			// The category is the text before the first underscore, with dots turned into
			// underscores; a name without an underscore throws.
			int index = pageName.indexOf("_");
			String pageCategory = pageName.substring(0,index).replace(".", "_");  
			String pageCategoryName = pageCategory.contains("zh-CN") ? pageCategory.replace("zh-CN", "zh_CN") : pageCategory;
		    Properties tenantProps = getCache(context, tenant, pageCategoryName);
			if(tenantProps == null) {
				buildTenantPropertyCache((context), tenant, pageCategoryName,isConfig);
				tenantProps = getCache(context, tenant, pageCategoryName);
			}
			return tenantProps;
		}
	    
	    /**
	     * This method returns the required page properties of tenant
	     * @param context the eMatrix <code>Context</code> object
	     * @param tenant the tenant
	     * @param pageCategoryName the page category
	     * @return the cached properties, or null if not cached
	     */
	    private static Properties getCache( Context context,String tenant,String pageCategoryName) {
	    	Properties tenantProps = null;
	    	if(UICache._tenantContent != null) {
			ConcurrentHashMap<String,Properties> tenantContent = UICache._tenantContent.get(tenant);
			if(tenantContent != null) {
				tenantProps = tenantContent.get(pageCategoryName);
			}
	    	}
			return tenantProps;
		}
 
	    /**
	     * Caches the names of the configuration and string resource pages of the tenant
	     * @param context the eMatrix <code>Context</code> object
	     * @param tenant the tenant
	     */
		private static synchronized void buildTenantPageCache(Context context,String tenant) {
		    HashMap<String,String[]> tenantPages = UICache._tenantPageNames.get(tenant);
		    if(tenantPages == null) {
		    	tenantPages = new HashMap<String,String[]>();
		    	Reader reader = null;
		    	String[] AllTenantPageNames = null;
		    	String tmp = "";
			    try{
			    	// Get all tenant pages from MQL
				    reader = MQLCommand.runCommandStream(context,
			            "list page *.properties");
		            ByteArrayOutputStream out = new ByteArrayOutputStream();
		            int c = reader.read();
		            while(c != -1) {
		            	out.write((byte)c);
		            	c = reader.read();
		            	}
		            tmp = out.toString();
			    }
			    catch(Exception e) {
			    	// A failed listing is not cached, so a later call lists the pages again.
			    	return;
			    }
			    AllTenantPageNames = tmp.split("\n");
			    int length = AllTenantPageNames.length;

			    StringList configPageList = new StringList();
			    StringList stringResourcePageList = new StringList();

			    String pgName;
			    for(int i=0;i<length;i++) {
			    	pgName = AllTenantPageNames[i];
			    	// Any page whose name contains "StringResource" counts as a string resource
			    	// page; all others count as configuration pages.
			    	if(pgName.contains("StringResource")) {
			    		stringResourcePageList.add(pgName);
			    	}else {
			    		configPageList.add(pgName);
		    		}	
			    }
			    String[] configPageNames = null;
		    	// Empty lists are stored as null, not as empty arrays.
		    	if(!configPageList.isEmpty()) {
	    		configPageNames = (String[])configPageList.toArray(new String[configPageList.size()]);
			    }
		    
			    String[] stringResourcePageNames = null;
		    	if(!stringResourcePageList.isEmpty()) {
	    		stringResourcePageNames = (String[])stringResourcePageList.toArray(new String[stringResourcePageList.size()]);
			    }
		    
			    tenantPages.put(CONFIGURATION, configPageNames);
			    tenantPages.put(STRINGRESOURCE, stringResourcePageNames);
	
				UICache._tenantPageNames.put(tenant, tenantPages);
		    }
		}
		    
		    /**
		     * Loads the pages of the page category and caches their merged properties
		     * @param context the eMatrix <code>Context</code> object
		     * @param tenant the tenant
		     * @param pageCategoryName the page category
		     * @param isConfig true for configuration pages, false for string resource pages
		     */
		    private static synchronized void buildTenantPropertyCache(Context context,String tenant,String pageCategoryName,boolean isConfig){
				String cachedPageNames[] = getCachedPages((context),isConfig,tenant);
				// Nothing is cached while the page listing fails, so a later call builds it again.
				if(!UICache._tenantPageNames.containsKey(tenant)) {
					return;
				}
				ConcurrentHashMap<String,Properties> tenantContent = UICache._tenantContent.get(tenant);
				if(tenantContent == null ) {
				   tenantContent = new ConcurrentHashMap<String,Properties>(); 
				}else {
					// A category already cached is kept as is; the build returns without
					// reloading.
					if(tenantContent.containsKey(pageCategoryName)) {
						return;
					}				
				}
				Properties globalUserProp = new Properties();
				Properties intermediateProp = new Properties();
				Properties tenantProp = new Properties();
				
				if(cachedPageNames !=null ) {
		    			int length = cachedPageNames.length;
			    		String pageName;
			    		Properties propPages;
			    	for (int ii = 0; ii < length; ii++) {
			    		propPages = new Properties();
			    		pageName = cachedPageNames[ii]; 
			    		// A page that fails to load or is empty contributes nothing; load errors
			    		// are ignored.
			    		if (UIUtil.isNotNullAndNotEmpty(pageName)) {
			    			Reader reader = null;
			    			if(isConfig) {
								try {
									reader = getPageStream((context),
											pageName);
									if(reader!=null)
									propPages.load(reader);
								} catch (Exception e) {
								}
								Matcher matConfig = patConfig
										.matcher(pageName);
								if (matConfig.matches()) {
									if (propPages != null
											&& !propPages.isEmpty()) {
										globalUserProp.putAll(propPages);
									}
								} else {
									if (propPages != null
											&& !propPages.isEmpty()) {
										intermediateProp.putAll(propPages);
									}
								}
					    	}else {
					    		// String resource pages are matched to the category by substring,
					    		// so one name may match several categories.
					    		if(pageName.contains(pageCategoryName)) {
									try {
										reader = getPageStream((context), pageName);
										if(reader!=null)
										propPages.load(reader);
									} catch (Exception e) {
									}
									Matcher matStringRes = patStringRes
											.matcher(pageName);
									if (propPages != null
											&& !propPages.isEmpty()) {
										if (matStringRes.matches()) {
											globalUserProp.putAll(propPages);
										} else {
											intermediateProp.putAll(propPages);
										}
									}
					    		}
							}
				    	}    		
				    }
				}
				// Intermediate pages are applied last, so their keys override those of the
				// suffixed global user pages.
				tenantProp.putAll(globalUserProp);
				tenantProp.putAll(intermediateProp);
				tenantContent.put(pageCategoryName, tenantProp);
				UICache._tenantContent.put(tenant, tenantContent);
		    }
		    
		    /**
		     * @param context the eMatrix <code>Context</code> object
		     * @param pageName the page name
		     * @return a reader on the page content
		     */
	    private static Reader getPageStream(Context context, String pageName)
            throws MatrixException {

        // The page name is placed inside single quotes in the command, so a name containing a
        // quote breaks the command.
        return MQLCommand.runCommandStream(
                context,
                "print page '"
                 + pageName
                 +"' select content dump");
    }
	    /**
	     * @param context the eMatrix <code>Context</code> object
	     * @param pageName the page name
	     * @param tenant the tenant
	     * @param key the property key
	     * @param defaultKey the key used when the property key has no value
	     * @return the property value, or null if not found
	     */
	    protected static String getConfigProperty(Context context,
                String pageName,String tenant, String key, String defaultKey) {
			Properties tenantProps = getConfigPagesOfTenant(context, pageName, tenant,true);
			if(tenantProps == null) {
				return null;
			}
			String propertyValue = tenantProps.getProperty(key);
			// The default key is read only when the key itself is absent, not when its value is
			// empty.
			if(propertyValue == null) {
				propertyValue = tenantProps.getProperty(defaultKey);
			}
		return propertyValue;
	}
		
	    /**
	     * @param context the eMatrix <code>Context</code> object
	     * @param pageName the page name
	     * @param tenant the tenant
	     * @param key the property key
	     * @return the property value, or null if not found
	     */
	    protected static String getStringResourceProperties(Context context,
                String pageName,String tenant, String key) {
		Properties tenantProps = getStringResourcePagesOfTenant(context, pageName, tenant,false);
		if(tenantProps == null) {
			return null;
		}
		String propertyValue = tenantProps.getProperty(key);
	return propertyValue;
	}
}
