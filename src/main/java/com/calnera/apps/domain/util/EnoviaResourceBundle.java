/*
 * Resolves localized display strings and configuration values, trying per-tenant tables first and
 * falling back to classpath resource bundles. Lookups can prefer a company-specific key:
 * getCompanyName finds the user's employer through the employee relationship and caches it as a
 * person property. getMXI18NString builds keys of the form emxFramework.<category>.[<sub>.]<name>
 * for admin objects and hands them to getFrameworkStringResourceProperty. Each tenant lookup calls
 * initializeMx first, which reads the automation settings held in static fields. When automation
 * is on, appendMxIfEnabled puts a per-language marker in front of each returned string.
 */
package com.calnera.apps.domain.util;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.framework.ui.CacheManager;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringItr;
import matrix.util.StringList;

public class EnoviaResourceBundle
{

    /**
     * Name of the person property that caches the user's company name; getCompanyName reads and
     * writes it through PersonUtil.
     */
    public static final String COMPANY_SPECIFIC_PROPERTY_IDENTIFIER="COMPANY_SPECIFIC_PROPERTY_IDENTIFIER";

    /**
     * Select expression for the name of the object on the from side of the employee relationship,
     * which is the default way getCompanyName finds the user's company.
     */
    public static final String SELECT_COMPANY_NAME_EMPLOYEE="to["+
        DomainObject.RELATIONSHIP_EMPLOYEE+"].from.name";
    /**
     * Select prefix ending in a dot, so that getCompanyName can append a configured selectable in
     * place of "name" when emxFramework.CompanySpecific_PropertyIdentifier is set.
     */
    public static final String SELECT_COMPANY_FROM_EMPLOYEE="to["+
        DomainObject.RELATIONSHIP_EMPLOYEE+"].from.";


    /**
     * Static flag set by initializeMx; once it is true, nothing in this class sets it back to
     * false, so marker prefixes stay on for the life of the class.
     */
    private static boolean automationTest = false;
    /**
     * Language codes from emxFramework.UserDefined.Language, split on "|"; the entries line up by
     * index with userLanguageValues.
     */
    private static StringList userLanguages = new StringList();
    /**
     * Marker strings from emxFramework.UserDefined.LanguageValues, in the same order as
     * userLanguages; getAutoTestString reads the entry at the index where the language matched.
     */
    private static StringList userLanguageValues = new StringList();
    private static final String EMPTY_STRING = "";

    /**
     * Builds the table id for tenant lookups as baseName[.lang]_tenant; the locale part is left
     * out for configuration bundles or when loc is empty. Example: ("emxFrameworkStringResource",
     * false, "t1", "fr-FR") gives emxFrameworkStringResource.fr_t1, and ("Configuration", true,
     * "t1", anything) gives Configuration_t1.
     */
    private static String getTenantIdWithBaseNameAndLoc(String baseName,
              boolean loadConfigBundle,
              String tenant,
              String loc){
        String tenantIdWithBaseNameAndLoc = baseName;
        if(UIUtil.isNotNullAndNotEmpty(loc) && !loadConfigBundle){

            // Simplified Chinese keeps its region, in the form zh-CN, so it is not cut to zh by
            // the dash rule below.
            if (loc.equalsIgnoreCase("zh-cn") || loc.equalsIgnoreCase("zh_cn"))
                loc = "zh-CN";
            else{
                // Other dashed tags lose their region, e.g. "de-DE" becomes "de". Only undashed
                // values reach the "en" mapping in the else branch, so "en-GB" becomes "en"
                // through this branch instead.
                if (loc.contains("-"))
                {
                    loc = loc.substring(0, loc.indexOf ("-"));
                }
                else if(loc.equalsIgnoreCase("mx") || loc.equalsIgnoreCase("mo") || loc.equalsIgnoreCase("qq") || loc.startsWith("en")){
                    //pass in en for the mqueues, MBO and sixW language.
                    loc = "en";
                }
            }
            // A locale with no dash that matches none of the special cases, such as "fr", is added
            // unchanged.
            tenantIdWithBaseNameAndLoc += ("." + loc);

        }
        tenantIdWithBaseNameAndLoc += ("_" + tenant);
        return tenantIdWithBaseNameAndLoc;

    }

    /**
     * Reads a configuration property with company lookup on, so a key.<Company_Name> variant wins
     * over key when it exists.
     */
    public static String getProperty(Context context, String key)
    	throws FrameworkException
    {
    	return getProperty(context, key, true);
    }
    /**
     * Method getConfigurationProperty returns Company-Specific value of a configuration Property,
     * looking in the tenant configuration first and then in the Configuration_globalUser bundle
     * @param context  User-defied variable used as communication interface
     * 		  with the Database
     * @param specificKey Company-Specific property key
     * @param key    Default property key
     * @return value  Company-Specific/Default value of the Property
     */
    private static String getConfigurationProperty(Context context, String specificKey,String key)
    throws FrameworkException {
        // Looks up specificKey and then key in the tenant configuration table when a context is
        // given, and otherwise, or when that gives null, in the Configuration_globalUser bundle.
        // Throws FrameworkException when the bundle has neither key.
        ResourceBundle resBundle;
        String value;
        String tenant = "";
        String tenantIdWithBaseNameAndLoc;
        String propertyFilePath = "";
        if(context != null){
            try{
                // A failure to read the tenant is ignored, and the code carries on with the
                // globalUser tenant.
                tenant=context.getTenant();
            }catch(Exception ignore){}
            if(UIUtil.isNullOrEmpty(tenant)){
                tenant = "globalUser";
            }
            tenantIdWithBaseNameAndLoc = getTenantIdWithBaseNameAndLoc("Configuration", true, tenant, null);
            value = Tenant.getConfigProperty(context, tenantIdWithBaseNameAndLoc, tenant, specificKey, key);
            // Only a non-null tenant value ends the lookup here; null means no entry, and the code
            // moves on to the global bundle.
            if(value != null)
                return value.trim();
        }
            // The bundle fallback always uses the globalUser file, whatever the tenant, and
            // EnoviaResourceBundleControl decides how that file is found and loaded.
            propertyFilePath = "Configuration_" + "globalUser";

            resBundle =  ResourceBundle.getBundle(propertyFilePath,
                    new EnoviaResourceBundleControl());

            try {
                // The company key wins only if the bundle really holds it; otherwise the plain key
                // is used, and its absence throws MissingResourceException, which is turned into
                // FrameworkException.
                if (resBundle.containsKey(specificKey)) {
                    value = resBundle.getString(specificKey);
                } else {
                    value = resBundle.getString(key);
                }
            } catch (MissingResourceException me) {
                throw new FrameworkException("Missing resource for key '" +
                                key + "'");
            }
            if (UIUtil.isNotNullAndNotEmpty(value)) {
                value = value.trim();
            }
            return value;
    }

    /**
     * Returns the company name of the effective user, or null for no company: when the context is
     * null, for the root user "creator" or an empty user, or during server startup. The first
     * successful lookup is cached as a person property, and later calls read the cache. Any
     * failure not handled inside is rethrown as FrameworkException.
     */
    protected static String getCompanyName(Context context) throws FrameworkException {
        try {
            // When the context is null, we can proceed for non-company specific search.
            if(context == null)
            {
                 return null;
            }

            String companyName = null;
            String userAgent = null;
            String propertyValue = null;

            String userName = context.getUser();
            if("".equals(userName) || userName.equals("creator")){
                //root context
                return null;

            }
            // The user agent account acts for other users, so the name of the logged-in user is
            // read from the global RPE variable MX_LOGGED_IN_USER_NAME instead.
            String strUserAgent = PropertyUtil.getSchemaProperty(context, "person_UserAgent");
            if (userName.equals(strUserAgent)) {
                // When the server is started, we can proceed for non-company specific search.
                if(CacheManager._serverStartUp)
                {
                    return null;
                }
                 userName = PropertyUtil.getGlobalRPEValue(context, "MX_LOGGED_IN_USER_NAME");
                // An empty value, the text "null", or the agent name itself means there is no real
                // user behind the agent, so no company is applied.
                if (userName == null || "".equals(userName) || "null".equals(userName) ||
                        userName.equals(strUserAgent)) {
                    //server start - no company specific for now
                    return null;
                }
            }

            propertyValue = (String)PersonUtil.getPersonProperty(context, userName, COMPANY_SPECIFIC_PROPERTY_IDENTIFIER);
            // A null cached value means no lookup has been stored yet; an empty string that is
            // stored counts as a cached answer and is returned as it is.
            if(propertyValue == null) {
                try {
                    DomainObject person = DomainObject.newInstance(context, PersonUtil.getPersonObjectID(context, userName));

                    String selectCompanyName = SELECT_COMPANY_NAME_EMPLOYEE;
                    // An empty specificKey means only the plain key is looked up in the
                    // configuration.
                    String propertyIdentifier = getConfigurationProperty(context, EMPTY_STRING,
                            "emxFramework.CompanySpecific_PropertyIdentifier");

                    if(propertyIdentifier !=null && !EMPTY_STRING.equals(propertyIdentifier)) {
                        selectCompanyName = SELECT_COMPANY_FROM_EMPLOYEE + propertyIdentifier;
                    }
                    companyName = person.getInfo(context, selectCompanyName);

                    // Caches the result, even when it is null or empty, so later calls for this
                    // user skip the database query.
                    PersonUtil.setPersonProperty(context, userName, COMPANY_SPECIFIC_PROPERTY_IDENTIFIER, companyName);
                    propertyValue = companyName;
                } catch (Exception Ex) {
                    // For ordinary users the failure is only printed, so the next call tries
                    // again. For the agent or creator an empty value is stored, so later calls
                    // find a cached answer and skip the query.
                    if( (!userName.equals(strUserAgent)) && !(userName.equals("creator")))
                        System.out.println("WARNING: Company specific property can\u0092t be retrieved for the User " + userName);
                    else
                        // We need to insert an empty property to cache miss problem
                        PersonUtil.setPersonProperty(context, userName, COMPANY_SPECIFIC_PROPERTY_IDENTIFIER, EMPTY_STRING);
                }
            }

            return propertyValue;

        } catch (Exception e) {
            throw new FrameworkException("Not able to find company name");
        }
    }

    /**
     * Translates key from bundleName, or from emxFrameworkStringResource when the name is empty,
     * in this order: tenant table in the requested language, tenant table in English, then the
     * classpath bundle. Returns the key itself if the bundle lookup throws anything.
     */
    public static String getProperty(Context context,String bundleName, Locale locale, String key){
        String generalPropertyValue = EMPTY_STRING;
        String propertyValue = EMPTY_STRING;
        if(UIUtil.isNullOrEmpty(bundleName)){
           bundleName = "emxFrameworkStringResource";
         }
        String language = UIUtil.getLanguage(locale.getLanguage());
         if(context != null){
             String tenant = context.getTenant();
             if(UIUtil.isNullOrEmpty(tenant)){
                 tenant = "globalUser";
             }
             initializeMx();
             generalPropertyValue = Tenant.getStringResourceProperties(context, getTenantIdWithBaseNameAndLoc(bundleName, false, tenant, language),
                                     tenant, key);
             // The English retry is skipped when the language already starts with "en", since the
             // first query was already the English table.
             if(generalPropertyValue == null && !language.startsWith("en")){
                 generalPropertyValue = Tenant.getStringResourceProperties(context, getTenantIdWithBaseNameAndLoc(bundleName, false, tenant, "en"),
                         tenant, key);
             }
             if(generalPropertyValue != null){
                 return appendMxIfEnabled(key, generalPropertyValue, language);
             }
         }

        try
        {
            // A locale that prints as zh_CN is turned into "zh-cn" so that
            // processLanguageAndCountry builds a locale with both language and country, zh and cn.
            if ("zh_CN".equalsIgnoreCase(locale.toString()))
            {
                language ="zh-cn";
            }

            ResourceBundle resourceBundle = ResourceBundle.getBundle(bundleName, processLanguageAndCountry(language));

            // The value is turned into UTF-8 bytes and decoded back with the same charset before
            // it is returned.
            byte[] buf = resourceBundle.getString(key).getBytes("UTF8");
              propertyValue  = new String(buf,"UTF8");
        }
        catch(Exception e)
        {
            return key;
        }

        // An empty value is returned as it is, without an automation marker.
        if(UIUtil.isNotNullAndNotEmpty(propertyValue))
        {
             propertyValue = appendMxIfEnabled(key, propertyValue, language);
        }
        return propertyValue;
    }

    /**
     * Translates key with the bundle chosen by configuration: first <prefix>.StringResourceFileId,
     * then eServiceSuite<prefix>.StringResourceFileId. An empty prefix forces
     * emxFrameworkStringResource. Returns the key when the classpath bundle lacks it.
     */
    public static String getProperty(Context context,String prefix, String key, Locale locale){
        String generalPropertyValue = null;
        String propertyValue = EMPTY_STRING;
        String bundleName = EMPTY_STRING;

        initializeMx();
        try{
            bundleName = getProperty(context,prefix + ".StringResourceFileId").trim();
        }catch(Exception ignore){
            try{
                // Second try with the eServiceSuite prefix; if that also fails, bundleName stays
                // the empty string.
                bundleName = getProperty(context,"eServiceSuite" + prefix + ".StringResourceFileId").trim();
            }catch(FrameworkException e){}
        }

         if (UIUtil.isNullOrEmpty(prefix))
             bundleName = "emxFrameworkStringResource";

         String language = UIUtil.getLanguage(locale.getLanguage());
          if(context != null){
              String tenant = context.getTenant();
              if(UIUtil.isNullOrEmpty(tenant)){
                  tenant = "globalUser";
              }

              generalPropertyValue= Tenant.getStringResourceProperties(context, getTenantIdWithBaseNameAndLoc(bundleName, false, tenant, language),
                      tenant, key);
              if(generalPropertyValue == null && !language.startsWith("en")){
                  generalPropertyValue= Tenant.getStringResourceProperties(context, getTenantIdWithBaseNameAndLoc(bundleName, false, tenant, "en"),
                          tenant, key);
              }
          }
          if(generalPropertyValue != null){
              return appendMxIfEnabled(key, generalPropertyValue, language);
          }

        try
        {
            // Same zh_CN handling as the other getProperty overload, so the classpath bundle
            // lookup gets a country part.
            if ("zh_CN".equalsIgnoreCase(locale.toString()))
            {
                language ="zh-cn";
            }
            ResourceBundle resourceBundle = ResourceBundle.getBundle(bundleName, processLanguageAndCountry(language));
            propertyValue = resourceBundle.getString(key);
        }
        catch(MissingResourceException e)
        {
            // Only a missing key or bundle is turned into returning the key; other runtime
            // exceptions from getBundle propagate.
            return key;
        }

        if(UIUtil.isNotNullAndNotEmpty(propertyValue)){
             propertyValue = appendMxIfEnabled(key, propertyValue, language);
        }

        if(propertyValue == null)
        {
            propertyValue = EMPTY_STRING;
        }

        return (propertyValue);
    }

    /**
     * Builds a Locale from the locale string alone and calls getProperty once for each key, so
     * each key gets the same tenant, English and classpath fallbacks. A duplicate key is looked up
     * again and overwrites its earlier entry.
     */
    public static Map<String, String> getProperties(Context context,String bundleName, List<String> keys, String locale){
        Map<String, String> propertyValues = new HashMap<String, String>(keys.size());
         Locale locl = new Locale(locale);

        for(int i = 0; i < keys.size(); i++){
            String key = keys.get(i);
            propertyValues.put(key, getProperty(context,bundleName, locl, key));
        }

        return propertyValues;
    }


    /**
     * Method getProperty returns Company-Specific Value of a Property
     * @param context  User-defied variable used as communication interface
     *          with the Database
     * @param key    Property key
     * @param locale   Object containing Language and Country Information
     * @return value  Returns Company-Specific Value of the Specified Property
     */
     public static String getFrameworkStringResourceProperty(Context context, String key, Locale locale)
     throws FrameworkException {
         // Finds a framework string, trying key.<Company_Name> before key at each step: tenant
         // table in the requested language, tenant table in English, then the
         // emxFrameworkStringResource bundle. Returns key when the bundle has neither.
         String companyName       = EMPTY_STRING;
        String companySpecificKey = EMPTY_STRING;
         String prop = EMPTY_STRING;
        String generalPropertyValue = null;
        try {
            // getCompanyName can return null, which isNullOrEmpty below treats the same as having
            // no company.
            companyName          = getCompanyName(context);
         } catch(FrameworkException e){
            // If unable to get the company name, the default value will be
            // used through the rest of the method.
         }
        initializeMx();
        if(!UIUtil.isNullOrEmpty(companyName)){
            // Spaces become underscores in the key suffix: for company "North Works",
            // "emxFramework.Type.Part" becomes "emxFramework.Type.Part.North_Works".
            String processedCompanyName = companyName.replace(' ', '_');
            companySpecificKey = key+"."+processedCompanyName;
        }

        String language = UIUtil.getLanguage(locale.getLanguage());
        if(context != null){
           String tenant = context.getTenant();
           if(UIUtil.isNullOrEmpty(tenant)){
               tenant = "globalUser";
           }
           String tenantIdWithBaseNameAndLoc = getTenantIdWithBaseNameAndLoc("emxFrameworkStringResource", false, tenant, language);
           generalPropertyValue = Tenant.getStringResourceProperties(context, tenantIdWithBaseNameAndLoc, tenant,companySpecificKey);
           // An empty company-specific value counts as missing here. In the English retry below,
           // only null counts as missing.
           if(UIUtil.isNullOrEmpty(generalPropertyValue)){
              generalPropertyValue = Tenant.getStringResourceProperties(context, tenantIdWithBaseNameAndLoc, tenant,key);
           }

           if(generalPropertyValue == null && !language.startsWith("en")){
               String tenantIdWithBaseNameAndLoc_en = getTenantIdWithBaseNameAndLoc("emxFrameworkStringResource", false, tenant, "en");
               generalPropertyValue = Tenant.getStringResourceProperties(context, tenantIdWithBaseNameAndLoc_en, tenant,companySpecificKey);
               if(generalPropertyValue == null)
                   generalPropertyValue = Tenant.getStringResourceProperties(context, tenantIdWithBaseNameAndLoc_en, tenant,key);
           }

        }

        // A non-null tenant value is returned straight away, with the marker looked up under
        // companySpecificKey.
        if (generalPropertyValue != null) {
           return appendMxIfEnabled(companySpecificKey, generalPropertyValue, language);
        }
        if ("zh_CN".equalsIgnoreCase(locale.toString()))
         {
             language ="zh-cn";
        }
        ResourceBundle resourceBundle =  ResourceBundle.getBundle(
                "emxFrameworkStringResource", processLanguageAndCountry(language));
        try {
             // The bundle branch gives the marker lookup the plain key, unlike the tenant branch
             // above.
             if (resourceBundle.containsKey(companySpecificKey)) {
                prop = resourceBundle.getString(companySpecificKey);
             } else {
                prop = resourceBundle.getString(key);
          }
        } catch (MissingResourceException me) {
            return key;
         }
        if(UIUtil.isNotNullAndNotEmpty(prop)){
            prop = appendMxIfEnabled(key, prop, language);
        }
        return prop;
     }


    /**
    * Method getProperty returns value of a Resource Property
    * @param context  User-defied variable used as communication interface
    *         with the Database
    * @param appPrefix Application Prefix (ie: emxAEF)
    * @param key    Property key
    * @return value  Value of the Specified Property
    */
    public static String getProperty(Context context, String appPrefix, String key, String locale)
    throws FrameworkException {
        // Normalizes the language string with UIUtil.getLanguage, then uses the Locale overload,
        // so the bundle is chosen by prefix.
        String language = UIUtil.getLanguage(locale);
        return getProperty(context,appPrefix, key, new Locale(language));
    }


    /**
     * this method returns the key for the specified value
     * @param resource bundle name
     * @param value for which key need to find
    * @return value  Key of the value where it maps to the specified Bundle
     */

    public static String getI18nKey(Context context, String _resBundle, String _value, String language)
    {
        // Reverse lookup: goes through the bundle's keys and returns the first one whose value
        // equals _value exactly, or "" when nothing matches or the bundle cannot be read. When two
        // keys share the value, the one returned depends on the bundle's key order.
        String _i18Key = "";
        String _stringResourceProperties = "";
        String tenant = "";
        if(context != null){
           tenant=context.getTenant();
        }

        if(UIUtil.isNullOrEmpty(tenant)){
           tenant="globalUser";
        }
        try
        {
            ResourceBundle rb = ResourceBundle.getBundle(_resBundle,processLanguageAndCountry(UIUtil.getLanguage(language)));
           for (Enumeration enumList = rb.getKeys(); enumList.hasMoreElements();){
                String key = (String) enumList.nextElement();
                byte[] buf = rb.getString(key).getBytes("UTF8");
                _stringResourceProperties  = new String(buf,"UTF8");
                if(_stringResourceProperties.equals(_value)){
                    _i18Key = key;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // unable to read resource bundle
        }
        return _i18Key;
    }

    /**
    * Method getProperty returns value of a Resource Property
    * @param context  User-defied variable used as communication interface
    *         with the Database
    * @param key    Property key
    * @param includeCompany key with the Company
    * @return value  Value of the Specified Property
    */
    protected static String getProperty(Context context,String key, boolean includeCompany)
    throws FrameworkException {

    // Adds the company suffix only when includeCompany is true and a company was found; otherwise
    // companySpecificKey stays empty and only the plain key is looked up.
    String companyName = EMPTY_STRING;
    String companySpecificKey = EMPTY_STRING;
    try {
        if (includeCompany) {
         companyName          = getCompanyName(context);
        }
    } catch(FrameworkException e) {
        // If unable to get the company name, the default value will be used
        // through the rest of the method.
    }
    if(!UIUtil.isNullOrEmpty(companyName)){
        String processedCompanyName = companyName.replace(' ', '_');
        companySpecificKey = key+"."+processedCompanyName;
    }
    String filename  = EMPTY_STRING;
    try {
    return getConfigurationProperty(context, companySpecificKey,key);
    } catch(FrameworkException e) {
        // The FrameworkException from the configuration lookup is wrapped in a new one before it
        // is thrown.
        throw new FrameworkException(e);
    }
    }

    /**
     * Returns a bundle: names ending in "StringResource" are loaded from the classpath for the
     * language, and any other name is replaced by the tenant configuration bundle
     * Configuration_<tenant>. Example: "emxSystem" with no tenant loads Configuration_globalUser,
     * whatever the language.
     */
    public static ResourceBundle getBundle(Context context, String bundleName, String language) {
        ResourceBundle mqlResourceBundle = null;
        String tenant = "";
       if(context != null){
           tenant = context.getTenant();
        }
        if(UIUtil.isNullOrEmpty(tenant)){
         tenant = "globalUser";
         }

        String propertyFilePath = null;

        language = UIUtil.getLanguage(language);

        if(!bundleName.trim().endsWith("StringResource")){
            bundleName = "Configuration";
            propertyFilePath = bundleName;
            EnoviaResourceBundleControl control = new EnoviaResourceBundleControl();
            // loadConfigBundle is true, so the language is left out of the bundle name; the custom
            // control decides how the file is found.
            mqlResourceBundle = ResourceBundle.getBundle(getTenantIdWithBaseNameAndLoc(propertyFilePath, true, tenant, language), control);
        }
        else{
          propertyFilePath = bundleName;
          mqlResourceBundle = ResourceBundle.getBundle(propertyFilePath, processLanguageAndCountry(language));
        }

        return mqlResourceBundle;
    }



    /**
     * Each one-line helper below passes a fixed category to getMXI18NString with no sub key; for
     * example getTypeI18NString("Part") looks up emxFramework.Type.Part.
     */
    public static String getCalendarI18NString(Context context, String key, String language)
      throws MatrixException
   {
     return getMXI18NString(context, key, "", language, "Calendar");
   }




    public static String getHistoryI18NString(Context context, String key, String language)
      throws MatrixException
    {
      return getMXI18NString(context, key, "", language, "History");
    }

  public static String getTypeI18NString(Context context, String key, String language)
    throws MatrixException
  {
    return getMXI18NString(context, key, "", language, "Type");
  }

  public static String getRoleI18NString(Context context, String key, String language)
    throws MatrixException
  {
    return getMXI18NString(context, key, "", language, "Role");
  }

   public static String getViewerI18NString(Context context, String key, String language)
      throws MatrixException
    {
      return getMXI18NString(context, key, "", language, "Viewer");
    }

  public static String getRoleDescriptionI18NString(Context context, String key, String language)
    throws MatrixException
  {
    return getMXI18NString(context, key, "", language, "RoleDescription");
  }

  public static String getAttributeI18NString(Context context, String key, String language)
    throws MatrixException
  {
    return getMXI18NString(context, key, "", language, "Attribute");
  }

  public static String getBasicI18NString(Context context, String key, String language)
    throws MatrixException
  {
    return getMXI18NString(context, key, "", language, "Basic");
  }

  public static String getFormatI18NString(Context context, String key, String language) throws MatrixException
  {
    return getMXI18NString(context, key, "", language, "Format");
  }

  /**
   * Range values are grouped under their attribute: emxFramework.Range.<attrName>.<value>.
   */
  public static String getRangeI18NString(Context context, String attrName, String key, String language)
    throws MatrixException
  {
    return getMXI18NString(context, key, attrName, language, "Range");
  }


  /**
   * key is an attribute name, and the lookup uses its data type, fetched from the database. A data
   * type of "string" looks up emxFramework.Attribute.Type.string.
   */
  public static String getAttributeTypeI18NString(Context context, String key, String language)
    throws MatrixException
  {
    return getMXI18NString(context, new AttributeType(key).getDataType(context), "Type", language, "Attribute");
  }

  public static String getDefaultAttributeValueI18NString(Context context, String key, String language)
    throws MatrixException
  {
    return getMXI18NString(context, key, "", language, "Default");
  }



  /**
   * Builds emxFramework.<keyName>.[<subKeyName>.]<key>, turns its spaces into underscores, and
   * translates it. For state "In Work" of policy "Eng Part" the key is
   * emxFramework.State.Eng_Part.In_Work. Returns the raw key when the translation is empty, null,
   * equal to the lookup key, or throws.
   */
  public static String getMXI18NString(Context context, String key, String subKeyName, String language, String keyName)
    throws MatrixException
  {
    StringBuffer buf = new StringBuffer(80);
    buf.append("emxFramework.");
    buf.append(keyName);
    buf.append('.');
    if (!"".equals(subKeyName)) {
      buf.append(subKeyName);
      buf.append('.');
    }
    buf.append(key);
    // Fall back to the key itself when no translation is found
    String property = key;
    try {
		String translated = getFrameworkStringResourceProperty(context, buf.toString().replace(' ', '_'), new Locale(language));
        // An untranslated key comes back as the lookup key itself, so an answer equal to that key
        // means no translation was found.
        if (!"".equals(translated) && translated != null && !translated.equals(buf.toString().replace(' ', '_'))) {
			property = translated;
      }
	} catch (Exception e) {
	}
	return property;
  }




  /**
   * Splits the comma-separated symbolic names, turns each into its schema type name with
   * getSchemaProperty and translates it. If any step throws, the symbolic name itself is added
   * instead, so the result keeps the same count and order as the input.
   */
  public static StringList getI18NForSymbolicTypes(Context context, String symbolicNames, String language)
    throws FrameworkException
  {
    StringItr itr = new StringItr(FrameworkUtil.split(symbolicNames,","));
    StringList typeList = new StringList();

    while(itr.next())
    {
      try
      {
        typeList.addElement(
          EnoviaResourceBundle.getAdminI18NString(context, "Type", PropertyUtil.getSchemaProperty(context,
              itr.obj()), language));
      }
      catch (Exception e)
      {
        typeList.addElement(itr.obj());
      }
    }
    return typeList;
  }

    /**
     * Get State names for given policy's
     *
     * @param policy
     * @param state
     * @param language
     * @return State names
     */
    public static String getStateI18NString(Context context, String policy, String state, String language)
                                                                  throws MatrixException {
        // The policy becomes the sub key, so the key is emxFramework.State.<policy>.<state>.
        String stateMatching = state;
        return getMXI18NString(context, stateMatching, policy, language, "State");
    }

  /**
   * Given a list of policy and State Names to return the corresponding List of
   * I18N properties of each Pair.
   *  <p> Ex State properties would be emxFramework.State.Policy.State
   * @param policyNames List.
   * @param stateNames List.
   * @param language The language to be used for the resource bundle.
   * @return a List of I18N properties.
   */
  public static StringList getStateI18NStringList(Context context, StringList policyNames, StringList stateNames, String language)
    throws MatrixException
  {
    // Pairs the state and policy lists by index, and only the size of stateNames is checked.
    // Returns an empty list when either list is null.
    StringList results = new StringList();
    if (stateNames != null) {
      int size = stateNames.size();
      if (policyNames != null) {
        for (int i = 0; i < size; i++) {
          results.add(getMXI18NString(context, (String)stateNames.get(i), (String)policyNames.get(i), language, "State"));
        }
      }
    }
    return results;
  }

  /**
   * Translates every state against the one given policy through i18nNow, keeping input order; the
   * list is created with room for all the results.
   */
  public static StringList getStateI18NStringList(String policy, StringList stateNames, String lang)  throws MatrixException{
         StringList results = null;
         int size = stateNames.size();
         results = new StringList(size);
         for ( int i=0; i<size; i++)  {
            results.add(i18nNow.getStateI18NString(policy, (String)stateNames.get(i), lang));
         }
         return results;
      }

  /**
   * Generic form of the category helpers above: the category is passed in, e.g. "Vault" gives
   * emxFramework.Vault.<key>.
   */
  public static String getAdminI18NString(Context context, String category, String key, String language)
    throws MatrixException
  {
    return getMXI18NString(context, key, "", language, category);
  }

  /**
   * Translates each name under the same category, in input order; a null list gives an empty list.
   */
  public static StringList getAdminI18NStringList(Context context, String category, StringList names, String language)
    throws MatrixException
  {
    StringList results = new StringList();
    if(names != null) {
        for (int i = 0; i <names.size(); i++) {
          results.add(getMXI18NString(context, (String)names.get(i), "", language, category));
        }
      }
    return results;
  }

  /**
   * Given a list of keys to return the corresponding List of
   * I18N properties of each key.
   *  <p> Ex Range properties would be emxFramework.Range.Attribute.ABC
   *
   * @param attributeName with which all of the ranges are related to.
   * @param names a StringList of keys.
   * @param language The language to be used for the resource bundle.
   * @return a List of I18N properties.
   */
  public static StringList getAttrRangeI18NStringList(Context context, String attributeName,StringList names,
          String language)
    throws MatrixException{
    // Each entry becomes emxFramework.Range.<attributeName>.<name>, and a null names list gives an
    // empty result.
    StringList results = new StringList();
    if(names != null) {
        for (int i = 0; i <names.size(); i++) {
          results.add(getMXI18NString(context, (String)names.get(i), attributeName, language, "Range"));
        }
      }
    return results;
  }

  public static String getAdminDescriptionI18NString(Context context, String key, String category, String language)
    throws MatrixException
  {
    // The category gets "Description" added, e.g. "Role" looks up
    // emxFramework.RoleDescription.<key>.
    return getMXI18NString(context, key, "", language, category + "Description");
  }

  /**
   * Translates each comma-separated vault name and joins the results with ", ": "v1,v2" gives
   * T(v1) + ", " + T(v2). An empty split gives "", and any exception is wrapped in
   * FrameworkException.
   */
  public static String getI18NVaultNames(Context context, String vaultNames,String language) throws FrameworkException
{

    try {
        String vaultName = "";
        String finalVaultNames = "";

        StringList list = FrameworkUtil.split(vaultNames,",");


        if (list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {

                 vaultName = (String) list.get(i);
                 if(i == 0) {
                     finalVaultNames = EnoviaResourceBundle.getAdminI18NString(context, "Vault",vaultName, language);

                 } else {
                   finalVaultNames = finalVaultNames + ", "+ EnoviaResourceBundle.getAdminI18NString(context, "Vault",vaultName, language);
                 }

            }
        }
        return finalVaultNames;
    }
    catch (Exception e) {
        throw new FrameworkException(e);
    }
}


  /**
   * Looks up each key under emxFramework.Range.Dimension.<key>, with spaces made underscores
   * first: "Mass Unit" becomes emxFramework.Range.Dimension.Mass_Unit.
   */
  public static StringList getDimensionI18NStringList(Context context, StringList keys, String language)
    throws MatrixException
  {
    StringList results = new StringList();
    if(keys != null) {
        for (int i = 0; i <keys.size(); i++) {
          results.add(getMXI18NString(context, FrameworkUtil.findAndReplace((String)keys.get(i), " ", "_"), "Dimension", language, "Range"));
        }
      }
    return results;
  }

  public static String getDimensionI18NString(Context context, String key, String language)
    throws MatrixException
  {
    return getMXI18NString(context, key, "Dimension", language, "Range");
  }

    /**
     * Returns the automation marker for propertyValue in the given language, or an empty buffer
     * when automation is off or the lookup fails.
     */
    public StringBuffer getAutomationString(Context context, String language, String propertyValue) {
        StringBuffer automationString = new StringBuffer();
            try {
                if (automationTest) {
                    automationString = getAutoTestString(language, propertyValue);
                }
            } catch (Exception e) {
            }
        return automationString;
    }


  /**
   * Reads emxFramework.Automation.Test from the global configuration, because the context is null;
   * "True" in any case turns on automationTest. Loads the language and marker lists only while
   * userLanguages is empty, so they are read once per class load. Errors are printed and do not
   * stop the caller.
   */
  private static void initializeMx() {

        try {
            String isAutomationEnabled = "";

            isAutomationEnabled = getConfigurationProperty(null, EMPTY_STRING, "emxFramework.Automation.Test" );
            if (isAutomationEnabled.equalsIgnoreCase("True")) {
                //make sure this is always true
                automationTest = true;

                if (userLanguages.isEmpty()) {
                    String languagesString = getConfigurationProperty(null, EMPTY_STRING, "emxFramework.UserDefined.Language" );
                    String languageValuesString = getConfigurationProperty(null, EMPTY_STRING, "emxFramework.UserDefined.LanguageValues" );

                    // Both lists are replaced together, keeping their indexes aligned; if either
                    // property is null, both stay empty.
                    if (languagesString != null && languageValuesString != null) {
                        userLanguages = StringUtil.split(languagesString, "|").unmodifiableCopy();
                        userLanguageValues = StringUtil.split(languageValuesString, "|").unmodifiableCopy();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Puts the automation marker in front of propertyValue when automationTest is set, and
     * otherwise returns the value unchanged. "zh-hk" is looked up under the language code "mx".
     */
    private static String appendMxIfEnabled(String propertyKey, String propertyValue,
            String language) {
        String appendStringBuffer = EMPTY_STRING;
        if(language.equalsIgnoreCase("zh-hk")){
            language = "mx";
        }
        if (automationTest) {
            appendStringBuffer = getAutoTestString(language, propertyKey).append(propertyValue)
                    .toString();
        } else {
            appendStringBuffer = propertyValue;
        }
        return appendStringBuffer;
    }


    /**
     * Returns a buffer holding the marker listed at the same index as language in userLanguages,
     * or an empty buffer when automation is off, the language is not listed, or the key is
     * emxFramework.HelpDirectory. Example: with languages en|fr and values A|B, "fr" gives "B".
     */
    public static StringBuffer getAutoTestString(final String language,String key) {

        StringBuffer sbAutoTestString = new StringBuffer();
        String autoLangString =EMPTY_STRING;

        int index = -1;

        if(automationTest){
       try{

                if ((index = userLanguages.indexOf(language)) != -1 )
                {
                    autoLangString  = (String)userLanguageValues.get(index);
                    if(autoLangString == null ||
                         (key!=null && (key.equalsIgnoreCase("emxFramework.HelpDirectory") ) ))
                            autoLangString = EMPTY_STRING;
                }

                // We need to ignore the Auto Language String for help directory, as it may require
                // in backend code for processing it.
                // These values are always used later to convert the main message.
                 if(key!=null && (key.equalsIgnoreCase("emxFramework.HelpDirectory") ) )
                     {
                     autoLangString = EMPTY_STRING;
                     }

            }catch (Exception e){}
        }

        // The buffer returned is new on every call, so appendMxIfEnabled can add the property
        // value to it without changing any shared state.
        return autoLangString.equals(EMPTY_STRING)?sbAutoTestString:sbAutoTestString.append(autoLangString);
    }

    /**
     * Reads a help property straight from the classpath bundle propertyFileName in the JVM default
     * locale, with no tenant lookup. key.<Company_Name> wins over key, and when neither is present
     * FrameworkException is thrown; a failure in getCompanyName also propagates.
     */
    public static String getHelpProperty(Context context, String propertyFileName, String key)
    throws FrameworkException
    {
        String filename  = EMPTY_STRING;
        String companySpecificKey = EMPTY_STRING;
        String companyName = getCompanyName(context);
        ResourceBundle bundle = ResourceBundle.getBundle(propertyFileName);
        if (UIUtil.isNotNullAndNotEmpty(companyName))
        {
            String processedCompanyName = companyName.replace(' ', '_');
            companySpecificKey = key + "." + processedCompanyName;
            if (bundle.containsKey(companySpecificKey))
            {
                return bundle.getString(companySpecificKey);
            }
        }
        if (bundle.containsKey(key))
        {
            return bundle.getString(key);
        }
        throw new FrameworkException("Missing resource in " + propertyFileName +
         " for key '" + key + "'");
    }

    /**
     * Turns "lang-COUNTRY" into a Locale, cutting the country at the first comma or semicolon.
     * "de-DE,de;q=0.9" gives Locale("de","DE"). A value with no dash, or with more than one, gives
     * a Locale with only the language, e.g. "a-b-c" gives Locale("a").
     */
    private static Locale processLanguageAndCountry (String sLanguageAndCountry)
    {
        String sLangAbbr  = EMPTY_STRING;
        String sCountryAbbr  = EMPTY_STRING;

        String[] propLangCountry = sLanguageAndCountry.split("-");
        if (propLangCountry[0] != null) {
            sLangAbbr = propLangCountry[0];
        }
        if (propLangCountry.length == 2) {
            if (propLangCountry[1] != null) {
                sCountryAbbr = propLangCountry[1];
            }
        }
        int iCommaIndex = sCountryAbbr.indexOf(',');
        if(iCommaIndex != -1)
        {
        	sCountryAbbr = sCountryAbbr.substring(0,iCommaIndex);
        }

        int semicolonIndex = sCountryAbbr.indexOf(';');
        if(semicolonIndex != -1)
        {
        	sCountryAbbr = sCountryAbbr.substring(0,semicolonIndex);
        }

        Locale localeForStringResource = null;
        if ( UIUtil.isNotNullAndNotEmpty (sCountryAbbr) ) {
            localeForStringResource = new Locale(sLangAbbr,sCountryAbbr);
        } else {
            localeForStringResource = new Locale(sLangAbbr);
        }
        return localeForStringResource;
    }
}
