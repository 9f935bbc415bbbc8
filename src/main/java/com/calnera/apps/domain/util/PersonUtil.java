package com.calnera.apps.domain.util;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UIMenu;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.calnera.search.index.config.Config;
import com.calnera.servlet.Framework;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.db.Person;
import matrix.db.Query;
import matrix.db.Role;
import matrix.db.RoleItr;
import matrix.db.RoleList;
import matrix.db.UserItr;
import matrix.db.UserList;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class PersonUtil implements DomainConstants
{
    /**
     * Two-level cache: tenant, then user name, then a map of cached properties such as id, full
     * name and assignments.
     */
    private static Map            _TENANT_PERSONS            = Collections.synchronizedMap(new HashMap());
    /**
     * Tenant, then role name, then the set of all ancestor role names.
     */
    private static ConcurrentHashMap<String, ConcurrentHashMap<String, Set>> _PARENTROLES = new ConcurrentHashMap<>();
    /**
     * Guards reads and writes of the person cache maps. The inner HashMaps are not synchronized
     * themselves.
     */
    private static final Object   _lock                      = new Object();
    private static Boolean        _personSchemaDefined       = null;
    /**
     * Company ID to company name. Filled without limit and never cleared here.
     */
    private static Map            _companyMap                = Collections.synchronizedMap(new HashMap());
    public static final  String   personAdminType            = "person";
    public static final String PROPERTY_PHYSICALID       = "physicalid";
    // The preference' keys
    public static final String    PREFERENCE_CURRENCY           = "preference_Currency";
    public static final String    PREFERENCE_UNIT_OF_MEASURE    = "preference_UnitOfMeasure";
    public static final String    PREFERENCE_DATE_FORMAT        = "preference_DateFormat";
    public static final String    PREFERENCE_TIME_DISPLAY       = "preference_TimeDisplay";
    public static final String    PREFERENCE_ICON_MAIL_LANGUAGE = "IconMailLanguagePreference";
    public static final String    PREFERENCE_EXPORT_FORMAT      = "preference_ExportFormat";
    public static final String    PREFERENCE_FIELD_SEPATATOR    = "preference_FieldSeparator";
    public static final String    PREFERENCE_RECORD_SEPATATOR    = "preference_RecordSeparator";
    public static final String    PREFERENCE_REMOVE_CARRIAGE_RETURNS    = "preference_RemoveCarriageReturns";
    public static final String    PREFERENCE_MENU    = "preference_Menu";
    public static final String    PREFERENCE_COMMAND    = "preference_Command";
    public static final String    PREFERENCE_DECIMAL_SYMBOL     = "MX_DECIMAL_SYMBOL";
    public static final String    PREFERENCE_PAGINATION_RANGE   = "preference_PaginationRange";
    public static final String    PREFERENCE_PAGINATION_ON   = "preference_PaginationOn";
    public static final String    PREFERENCE_ASSIGNEDTASKNOTIFICATION_ON   = "preference_AssignedTaskNotificationOn";
    public static final String    PREFERENCE_LATETASKNOTIFICATION_ON   = "preference_LateTaskNotificationOn";
    public static final String    PREFERENCE_REJECTEDTIMESHEETNOTIFICATION_ON   = "preference_RejectedTimesheetNotificationOn";
    public static final String    PREFERENCE_SUBMITTEDTIMESHEETNOTIFICATION_ON   = "preference_SubmittedTimesheetNotificationOn";
    public static final String    PREFERENCE_CHANGEOWNERNOTIFICATION_ON   = "preference_ChangeOwnerNotificationOn";
    public static final String    PREFERENCE_RULE_DISPLAY   = "preference_RuleDisplay";
    public static final String    PREFERENCE_IMAGESINTABLES   = "preference_ImagesInTables";
    public static final String    PREFERENCE_IMAGESINFORMS   = "preference_ImagesInForms";
    public static final String    PREFERENCE_TIME_ZONE   = "preference_TimeZone";
    public static final String    PREFERENCE_DAYLIGHT_SAVING   = "preference_DaylightSaving";
    public static final String    PREFERENCE_FEATURE_DISPLAY   = "preference_FeatureDisplay";

    public static final String    PREFERENCE_PRODUCT_CONFIGURATOR_MODE   = "preference_ProductConfiguratorMode";

    public static final String    PREFERENCE_DEFAULT_SECURITY_CONTEXT   = "preference_DefaultSecurityContext";
    public static final String    PREFERENCE_VPLM_DEFAULT_SECURITY_CONTEXT   = "preference_VPLMIntegVPLMContext";
    
    
	public static final String PREFERENCE_TREE_DISPLAY = "preference_TreeDisplay";
	public static final String PREFERENCE_EMAIL_NOTIFICATIONS = "preference_EmailNotifications";
    
    
    private static final String   CHOICES_CURRENCY              = "emxFramework.Preferences.Currency.Choices";
    private static final String   CHOICES_UNIT_OF_MEASURE       = "emxFramework.Preferences.UnitOfMeasure.Choices";
    private static final String   CHOICES_SHORT_DATE_FORMAT     = "emxFramework.Preferences.ShortDateFormat.Choices";
    private static final String   CHOICES_LONG_DATE_FORMAT      = "emxFramework.Preferences.LongDateFormat.Choices";
    private static final String   CHOICES_ICON_MAIL_LANGUAGE    = "emxFramework.Preferences.Language.Choices";
    private static final String   CHOICES_EXPORT_FORMAT         = "emxFramework.Preferences.ExportFormat.Choices";
    private static final String   CHOICES_FIELD_SEPARATOR       = "emxFramework.Preferences.FieldSeparator.Choices";
    private static final String   CHOICES_FIELD_SEPARATOR_CSV   = "emxFramework.Preferences.FieldSeparator.ChoicesCSV";
    private static final String   CHOICES_REMOVE_CARRIAGE_RETURNS = "emxFramework.Preferences.RemoveCarriageReturns.Choices";
    private static final String   DEFAULT_CURRENCY              = "emxFramework.Preferences.Currency.Default";
    private static final String   DEFAULT_UNIT_OF_MEASURE       = "emxFramework.Preferences.UnitOfMeasure.Default";
    private static final String   DEFAULT_SHORT_DATE_FORMAT     = "emxFramework.Preferences.ShortDateFormat.Default";
    private static final String   DEFAULT_LONG_DATE_FORMAT      = "emxFramework.Preferences.LongDateFormat.Default";
    private static final String   DEFAULT_ICON_MAIL_LANGUAGE    = "emxFramework.Preferences.Language.Default";
    private static final String   DEFAULT_EXPORT_FORMAT         = "emxFramework.Preferences.ExportFormat.Default";
    private static final String   DEFAULT_FIELD_SEPARATOR       = "emxFramework.Preferences.FieldSeparator.Default";
    private static final String   DEFAULT_REMOVE_CARRIAGE_RETURNS       = "emxFramework.Preferences.RemoveCarriageReturns.Default";
    public static final String    PROPERTY_ASSIGNMENT                = "assignment";
    public static final String    PROPERTY_SECURITY_CONTEXT_ASSIGNMENT = "securityContexts";
    public static final String    PROPERTY_ID                        = "id";                                                // the GUID of the Person
    public static final String    PROPERTY_FULL_NAME                 = "full name";                                         // the full name of the person user.
    public static final String    PROPERTY_EMAIL                     = "Email";                                             // the email of the person user.
    public static final String    PROPERTY_LAST_QUERY                = "lastQuery";                                         // the lastQuery Hash map
    public static final String    PROPERTY_MEMBERORGANIZATION        = "memberorganization";                                // the GUID of organization the person is member of.
    public static final String PROPERTY_CHILD_USERS = "childUsers";
    // The following keys are subkeys for the PROPERTY_LAST_QUERY key
    public static final String    PROPERTY_QUERY_TYPE                = "QueryType";
    public static final String    PROPERTY_QUERY_NAME                = "QueryName";
    public static final String    PROPERTY_QUERY_REVISION            = "QueryRevision";
    public static final String    PROPERTY_QUERY_OWNER               = "QueryOwner";
    public static final String    PROPERTY_QUERY_VAULT               = "QueryVault";
    public static final String    PROPERTY_QUERY_WHERE               = "QueryWhere";
    public static final String    PROPERTY_QUERY_STEXT               = "QuerySText";
    public static final String    PROPERTY_QUERY_SFORMAT             = "QuerySFormat";
    public static final String    PROPERTY_QUERY_EXPAND              = "QueryExpand";
    public static final String    PROPERTY_QUERY_LIMIT               = "QueryLimit";
    public static final String    PROPERTY_QUERY_TRIGGER             = "QueryTrigger";
    public static final String    ALL                                = "all";
    public static final String    GROUP                              = "group";
    public static final String    ROLE                               = "role";
    // The key to the vault prefernece selection
    public static final String    SEARCH_DEFAULT_VAULTS              = "property_SearchDefaultVaults";
    public static final String    SEARCH_ALL_VAULTS                  = "ALL_VAULTS";
    public static final String    SEARCH_DEFAULT_VAULT               = "DEFAULT_VAULT";
    public static final String    SEARCH_LOCAL_VAULTS                = "LOCAL_VAULTS";
    public static final String    SEARCH_SELECTED_VAULTS             = "SELECTED_VAULTS";
    // The preference' keys
    public static final String    PREFERENCE_LAST_SEARCHED_TYPE                 = "preference_LastSearchedType";
    public static final String    PREFERENCE_LAST_CONTAINED_IN_SEARCHED_TYPE    = "preference_LastContainedInSearchedType";
    public static final String    PREFERENCE_SELECTED_LAYOUT                    = "preference_SelectedLayout";
    public static final String    PREFERENCE_CHANNEL_REPORTS         = "preference_ChannelReports";
    public static final String    PREFERENCE_TOOLBAR                 =  "preference_Toolbar";
    public static final String    PREFERENCE_DISCUSSION_VIEW         = "preference_DiscussionView";
    public static final String    PREFERENCE_DISCUSSION_SORT         = "preference_DiscussionSort";
    public static final String    PREFERENCE_CASE_SENSITIVE         = "preference_CaseSensitive";
    public static final String    PREFERENCE_PLMCOMPASS         = "preference_PLMCompass";
    public static final String    PREFERENCE_NORTH_ACTION         = "preference_NorthAction";
    public static final String    PREFERENCE_SOUTH_ACTION         = "preference_SouthAction";
    public static final String    PREFERENCE_EAST_ACTION         = "preference_EastAction";
    public static final String    PREFERENCE_WEST_ACTION         = "preference_WestAction";
    
    private static final String LAST_LOGIN = PropertyUtil.getSchemaProperty("attribute_LastLoginDate");
    
    private static final String SYMBOLIC_relationship_GroupAssignedSecurityContext = "relationship_GroupAssignedSecurityContext"; 
    private static final String SYMBOLIC_relationship_GroupMember = "relationship_GroupMember"; 
    
    // ..........................................................................................
    private static HashMap getTenantPersonMap(Context context)
    {
        return getTenantPersonMap(context, context.getUser());
    }
    
    // ..........................................................................................
    private static HashMap getTenantMap(Context context)
    {
        // When the tenant has no entry, a new empty map is returned without being stored. Removals
        // from it only last if a caller stores a map with setTenantPersonMap.
        String tenant = getTenant(context);
        HashMap tenantMap = (HashMap) _TENANT_PERSONS.get(tenant);
        
        if (tenantMap == null)
        {
            tenantMap = new HashMap();
        }
        
        return tenantMap;
    }
    
    // ..........................................................................................
    private static HashMap getTenantPersonMap(Context context, String username)
    {
        String tenant = getTenant(context);
        HashMap tenantMap = (HashMap) _TENANT_PERSONS.get(tenant);
        
        if (tenantMap == null)
        {
            tenantMap = new HashMap();
        }
        
        // This never returns null. A missing user yields a new empty map, which callers fill and
        // then store with setTenantPersonMap.
        HashMap personMap = (HashMap) tenantMap.get(username);
        
        if (personMap == null)
        {
            personMap = new HashMap();
        }
        
        return personMap;
    }
    
    // ..........................................................................................
    private static synchronized void setTenantPersonMap(Context context, HashMap personMap)
    {
        setTenantPersonMap(context, context.getUser(), personMap);
    }
    
    // ..........................................................................................
    private static synchronized void setTenantPersonMap(Context context, String username, HashMap personMap)
    {
        // This is synchronized on the class, while callers also hold _lock, so the same order
        // (_lock, then class) must be kept to avoid deadlock.
        String tenant = getTenant(context);
        HashMap tenantMap = (HashMap) _TENANT_PERSONS.get(tenant);
        
        if (tenantMap == null)
        {
            tenantMap = new HashMap();
        }
        
        // The tenant map is put back each time, which creates the tenant entry on the first write.
        tenantMap.put(username, personMap);
        _TENANT_PERSONS.put(tenant, tenantMap);
    }
    
    protected static String getTenant(Context context)
    {
        String tenant = context.getTenant();
        
        // A null or empty tenant is mapped to a fixed key, so single-tenant installs share one
        // cache bucket.
        if (tenant == null || "".equals(tenant))
        {
            tenant = "_GLOBAL_NO_TENANT_";
        }
        return tenant;
    }
    
    /**
     * Returns the person object for the Logged in user
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return the DomainObject representing the Person object for the user
     */
    public static DomainObject getPersonObject(Context context)
    throws FrameworkException
    {
        return getPersonObject(context, context.getUser());
    }
    
    /**
     * Returns a command entry for each collaborative space assigned to the logged in user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return JSONArray of commands switching to the collaborative spaces
     */
    
    public static JSONArray getCollaborativeSpaceCommands(Context context) throws Exception {
    	
    	JSONArray JSONArrayObject = new JSONArray();
    	String relationship_AssignedSecurityContext = PropertyUtil.getSchemaProperty(context, "relationship_AssignedSecurityContext");
    	String relationship_GroupAssignedSecurityContextSymbolicName = PropertyUtil.getSchemaProperty(context, SYMBOLIC_relationship_GroupAssignedSecurityContext);
    	String relationship_GroupMemberSymbolicName = PropertyUtil.getSchemaProperty(context, SYMBOLIC_relationship_GroupMember);
    	String relationship_SecurityContextProject = PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextProject");
    	
    	StringList selectables = new StringList();
    	
    	selectables.add("from["+relationship_AssignedSecurityContext+"].to.from["+relationship_SecurityContextProject+"].to.name");
    	selectables.add("to["+relationship_GroupMemberSymbolicName+"].from.from["+relationship_GroupAssignedSecurityContextSymbolicName+"].to.from["+relationship_SecurityContextProject+"].to.name");

    	// Both selectables are read as lists, and only the entries keyed by them are merged, so a
    	// project reached both directly and through a group appears once.
    	Stream<String> SCProjectsStream = PersonUtil.getPersonInfoDataForMultiValueList(context, context.getUser(), selectables).entrySet().stream()
    			.filter(map -> selectables.contains(map.getKey()))
    			.map(Map.Entry::getValue)
    			.flatMap(Collection::stream);

    	// A TreeSet removes duplicates and sorts the names, so the commands come out in
    	// alphabetical order.
    	Set<String> SCProjects = SCProjectsStream.collect(Collectors.toCollection(TreeSet::new));
    	
    	SCProjects.forEach( scObj -> {     
    		
    		// The catch is empty, so a project whose entry cannot be built is left out and the
    		// others are still returned.
    		try{
    			
    			JSONObject JSONObject = new JSONObject();
    			JSONObject.put("icon", "");
    			JSONObject.put("url", "javascript:changeSecurityContextDialog('"+scObj+"')");
    			JSONObject.put("name", scObj);
    			JSONObject.put("label", scObj);
    			
    			JSONArrayObject.put(JSONObject);
    		}catch(JSONException ee)
            {
            }
        });
    	
    	return JSONArrayObject;
    }
    
    /**
     * Returns the person object for the specified user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param username - the username we are looking for
     * @return DomainObject - a Person domain object
     */
    
    public static DomainObject getPersonObject(Context context, String username)
    throws FrameworkException
    {
        BusinessObject bpo = null;
        Locale locale = context.getLocale();        
        try {
            String personBoId = "";
            HashMap personMap = getTenantPersonMap(context, username);
            if(personMap == null){
                //empty HashMap
                personMap = new HashMap();
            }
            Object pid = personMap.get(PROPERTY_ID); 
            if (pid != null && pid.toString().trim().length() > 0)
            {
                personBoId = (String) pid;
            }
            else
            {
                String[] express = new String[5];
                String personType = PropertyUtil.getSchemaProperty(context,"type_Person");
                express[0] = personType;
                express[1] = username;
                express[2] = "*";
                express[3] = "id";
                express[4] = "|";
                StringBuffer buffer = new StringBuffer(150);
                buffer.append("temp query bus ");
                buffer.append("$1");
                buffer.append(" ");
                buffer.append("$2");
                // "limit 1" keeps the dump to one object even if several revisions match the name.
                buffer.append(" $3 limit 1 select $4 dump $5");
                String result = MqlUtil.mqlCommand(context,buffer.toString(),express);
                StringList list = FrameworkUtil.split(result,"|");
                int count = list.size();
                
                if(count == 0) {
                    String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_NoPersonBOFound");
                    throw new Exception(strMsg + username);
                }
                // The dump is type|name|revision|id, so the last field is the object id.
                personBoId = (String)list.get(count - 1);
                synchronized(_lock) {
                    personMap.put(PROPERTY_ID, personBoId);
                    setTenantPersonMap(context, username, personMap);
                }
            }
            DomainObject person = new DomainObject(personBoId);
            person.open(context);
            return(person);
        } catch(Exception ex) {
            String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_NoPersonBOFound");
            throw new FrameworkException(strMsg + username);
        }
    }
    
    /**
     * Returns the person object id for the logged in user
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return the id of the Person business object
     */
    public static String getPersonObjectID( Context context )
    throws FrameworkException
    {
        String personBOId = "";
        String userName = context.getUser();
        if(userName != null && userName.length() > 0) {
            personBOId = getPersonObjectID(context, userName);
        }
        return personBOId;
    }
    
    /**
     * Returns the person object id for the specified user
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param username - the user name we are looking for
     * @return the id for the matching Person business Object
     */
    public static String getPersonObjectID(Context context, String username)
    throws FrameworkException
    {
        String personBOId = "";
        try {
            HashMap personMap = getTenantPersonMap(context, username);
            if(personMap == null){
                //empty HashMap
                personMap = new HashMap();
            }
            Object pid = personMap.get(PROPERTY_ID);
            if (pid != null && pid.toString().trim().length() > 0)
            {
                personBOId = (String) pid;
            }
            else{
                DomainObject personObj = PersonUtil.getPersonObject(context, username);
                personBOId = personObj.getObjectId(context);
                synchronized(_lock) {
                    personMap.put(PROPERTY_ID, personBOId);
                    setTenantPersonMap(context, username, personMap);
                }
            }
        } catch(Exception ex) {
            Locale locale = context.getLocale();
            String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_NoPersonBOFound");
            throw new FrameworkException(strMsg + username);
        }
        return personBOId;
    }
    
    /**
     * Returns the person object physical id for the logged in user
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return the physical id of the Person business object
     * @throws FrameworkException - if the operation fails
     */
    public static String getPersonObjectPhysicalID(Context context) throws FrameworkException {
        String personBOPhysicalId = "";
        String userName = context.getUser();
        if (userName != null && userName.length() > 0) {
            personBOPhysicalId = getPersonObjectPhysicalID(context, userName);
        }
        return personBOPhysicalId;
    }
    
    /**
     * Returns the person object physical id for the specified user
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param userName - the user name we are looking for
     * @return the physical id of the Person business object
     * @throws FrameworkException - if the operation fails
     */
    public static String getPersonObjectPhysicalID(Context context, String userName)
    throws FrameworkException {
        String personBOPhysicalId = "";
        Locale locale = context.getLocale();
        try {
            HashMap personMap = getTenantPersonMap(context, userName);
            if (personMap == null) { // empty HashMap
                personMap = new HashMap();
            }
            Object pid = personMap.get(PROPERTY_PHYSICALID);
            if (pid != null && pid.toString().trim().length() > 0) {
                personBOPhysicalId = (String) pid;
            } else {
                String personType = PropertyUtil.getSchemaProperty(context, "type_Person");
                StringBuffer buffer = new StringBuffer(150);
                buffer.append("temp query bus ");
                buffer.append("$1");
                buffer.append(" ");
                buffer.append("$2");
                buffer.append(" $3 limit 1 select $4 dump $5");
                String result = MqlUtil.mqlCommand(context, buffer.toString(), new String[] {
                personType, userName, "*", PROPERTY_PHYSICALID, "|" });
                StringList list = FrameworkUtil.split(result, "|");
                int count = list.size();
                
                if (count == 0) {
                    String strMsg = EnoviaResourceBundle.getProperty(context,
                    "emxFrameworkStringResource", locale,
                    "emxFramework.PersonUtil.Error_NoPersonBOFound");
                    throw new Exception(strMsg + userName);
                }
                // The physical id is the last field of the dump, in the same way as the id in
                // getPersonObject.
                personBOPhysicalId = (String) list.get(count - 1);
                synchronized (_lock) {
                    personMap.put(PROPERTY_PHYSICALID, personBOPhysicalId);
                    setTenantPersonMap(context, userName, personMap);
                }
            }
        } catch (Exception ex) {
            String strMsg = EnoviaResourceBundle.getProperty(context,
            "emxFrameworkStringResource", locale,
            "emxFramework.PersonUtil.Error_NoPersonBOFound");
            throw new FrameworkException(strMsg + userName);
        }
        return personBOPhysicalId;
    }
    
    /**
     * Returns the company id for the logged in user
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return the id of the Company object
     */
    public static String getUserCompanyId(Context context) throws FrameworkException
    {
        try {
            DomainObject person = getPersonObject(context);
            String companyId = person.getInfo(context,"to["+PropertyUtil.getSchemaProperty(context,"relationship_Employee")+"].from.id");
            return(companyId);
        } catch (Exception ex) { throw new FrameworkException(ex); }
    }
    
    /**
     * check whether Person BusinessObject schema is present in the database.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return boolean
     */
    public static boolean isPersonObjectSchemaExist(Context context)
    throws FrameworkException
    {
        boolean personFound = false;
        boolean companyFound = false;
        boolean employeeFound = false;
        boolean vaultFound = false;
        
        String userName = context.getUser();
        synchronized(_lock) {
            try {
                // The result is computed once per JVM and kept in a static, so schema changes made
                // later are not seen until restart.
                if(_personSchemaDefined == null) {
                    String personType = PropertyUtil.getSchemaProperty(context,"type_Person");
                    if(personType != null && personType.trim().length() > 0) {
                        personFound = true;
                    }
                    String companyType = PropertyUtil.getSchemaProperty(context,"type_Company");
                    if(companyType != null && companyType.trim().length() > 0) {
                        companyFound = true;
                    }
                    String employeeRel = PropertyUtil.getSchemaProperty(context,"relationship_Employee");
                    if(employeeRel != null && employeeRel.trim().length() > 0) {
                        employeeFound = true;
                    }
                    // All three of type_Person, type_Company and relationship_Employee must
                    // resolve to a non-empty name.
                    if(personFound && companyFound && employeeFound) {
                        _personSchemaDefined = true;
                    } else {
                        _personSchemaDefined = false;
                    }
                }
            }catch(Exception ex) {
                Locale locale = context.getLocale();
                String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_VerifyBOSchema");
                throw new FrameworkException(strMsg);
            }
        }
        return(_personSchemaDefined);
    }
    
    /**
     * Returns the full name of the current logged in user
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return the full name of the logged in user
     */
    public static String getFullName(Context context)
    throws FrameworkException
    {
        String fullName = "";
        String username = context.getUser();
        if(username != null && username.length() > 0) {
            fullName = getFullName(context, username);
        }
        return(fullName);
    }
    
    /**
     * Returns the full name of the specified user
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param username - the user name we are looking for
     * @return the full of the specified user BusinessObject
     */
    public static String getFullName(Context context, String username)throws FrameworkException
    {
        String strFullNameFormat = EnoviaResourceBundle.getProperty(context,"emxFramework.FullName.Format");
        return getFullName(context, username, strFullNameFormat);
    }

    /**
     * Returns the full name of the specified user
     * @param context - the eMatrix <code>Context</code> object
     * @param userName - the user name we are looking for
     * @param strFullNameFormat - the format in which full name to be displayed
     * @return the full of the specified user BusinessObject
     */
    private static String getFullName(Context context, String userName,
    		String strFullNameFormat)throws FrameworkException{

        String fullName = "";
        if (UIUtil.isNotNullAndNotEmpty(userName))
        {
            String personType = PropertyUtil.getSchemaProperty(context,"type_Person");
            HashMap personMap = getTenantPersonMap(context, userName);
            if(personMap == null){
                //empty HashMap
                personMap = new HashMap();
            }
            Object pid = personMap.get(PROPERTY_FULL_NAME);
            boolean isFullNameNullOrEmpty = UIUtil.isNullOrEmpty((String)pid);
            if (isFullNameNullOrEmpty){
            	StringBuffer sBuffer = new StringBuffer(150);
                sBuffer.append("temp query bus ");
                sBuffer.append("$1"); // Bus type
                sBuffer.append(" ");
                sBuffer.append("$2"); // Bus name
                sBuffer.append(" $3 limit 1 select $4 $5 $6 dump $7");
                String firstNameAttr = ATTRIBUTE_FIRST_NAME;
                String lastNameAttr = ATTRIBUTE_LAST_NAME;
                String fullNameAttr =  "attribute["+firstNameAttr+"]";
                String lastNameStrAttr = "attribute["+lastNameAttr+"]";
                String[] express = new String[] {
                        	personType, userName, "-", "id", fullNameAttr, lastNameStrAttr, "|" };
                String sResult = MqlUtil.mqlCommand(context,sBuffer.toString(),express);

                if(UIUtil.isNotNullAndNotEmpty(sResult)){
                	
                	StringList resList = FrameworkUtil.split(sResult,"|");                     
                    // The dump holds type|name|revision|id|first|last, so index 1 is the user
                    // name, 4 the first name and 5 the last name. With format "<Last Name>, <First
                    // Name>", first "Ann" and last "Lee", the result is "Lee, Ann".
                    fullName=strFullNameFormat.replace("<First Name>", resList.get(4).toString());
                    fullName=fullName.replace("<Last Name>", resList.get(5).toString());
                    fullName=fullName.replace("<User Name>", resList.get(1).toString());
                }
            }
            else{
                fullName = (String) pid;
            }
            // When nothing is found, or the format yields an empty string, the user name is used,
            // so the cached full name is never empty.
            if(UIUtil.isNullOrEmpty(fullName)){
            	fullName= userName;
            }
            // The name is written back even when it came from the cache, so every call stores the
            // current value.
            synchronized(_lock) {
            	personMap.put(PROPERTY_FULL_NAME, fullName);
                setTenantPersonMap(context, userName, personMap);
            }
        }
        return(fullName);
    
    }
    /**
     * Returns the assignment vector of user roles for the logged in user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return the Vector of user roles for the logged in user
     */
    public static Vector getAssignments(Context context)
    throws FrameworkException
    {
        return(getAssignments(context, context.getUser()));
    }
    
    /**
     * Returns the assignment vector of user roles for the specified user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param username - the user name we are looking for
     * @return the Vector of user roles for the specified user
     */
    public static Vector getAssignments(Context context, String username)
    throws FrameworkException
    {
        Vector assignments = new Vector();
        try {
            HashMap personMap = getTenantPersonMap(context, username);
            if(personMap == null){
                //empty HashMap
                personMap = new HashMap();
            }
            assignments = (Vector) personMap.get("assignment");
            // An empty cached vector counts as missing, so a user with no roles is looked up again
            // on every call.
            if(assignments == null || assignments.size() == 0) {
                assignments = getUserRoles(context, username);
                synchronized(_lock) {
                    personMap.put("assignment", assignments);
                    setTenantPersonMap(context, username, personMap);
                }
            }
        } catch(Exception ex) {
            Locale locale = context.getLocale();
            String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_GetPersonAssignments");
            throw new FrameworkException(strMsg);
        }
        return(assignments);
    }
    
    /**
     * Returns the vector of security contexts assigned to the logged in user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return the Vector of security contexts for the logged in user
     */
    public static Vector getSecurityContextAssignments(Context context)
    throws FrameworkException
    {
        String username = context.getUser();
        Vector assignments = new Vector();
        try {
            HashMap personMap = getTenantPersonMap(context, username);
            if(personMap == null){
                //empty HashMap
                personMap = new HashMap();
            }
            assignments = (Vector) personMap.get(PROPERTY_SECURITY_CONTEXT_ASSIGNMENT);
            if(assignments == null || assignments.size() == 0) {
                assignments = new Vector();
                Vector roles = getUserRoles(context);
                for(String role : (Vector<String>)roles)
                {
                    // Only assignments starting with "ctx::" are security contexts. substring(5)
                    // drops those five characters, turning "ctx::A.B.C" into "A.B.C".
                    if(role.startsWith("ctx::"))
                    {
                        assignments.addElement(role.substring(5, role.length()));
                    }
                }
                synchronized(_lock) {
                    personMap.put("securityContexts", assignments);
                    setTenantPersonMap(context, username, personMap);
                }
            }
        } catch(Exception ex) {
            Locale locale = context.getLocale();
            String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_GetPersonAssignments");
            throw new FrameworkException(strMsg);
        }
        return(assignments);
    }
    
    
    /**
     * Returns the HashMap object of user properties for the specified user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param username - the user name we are looking for
     * @return the map of user properties for the specified user
     */
    public static HashMap getPersonMap(Context context, String username)
    throws FrameworkException
    {
        HashMap personMap = new HashMap();
        if(username != null) {
            try {
                personMap = getTenantPersonMap(context, username);
                // Only the logged-in user is filled on a cache miss, so for any other username the
                // map may stay empty.
                if(personMap == null || personMap.size() == 0) {
                    getAssignments(context);
                    getFullName(context);
                    personMap = getTenantPersonMap(context, username);
                }
            } catch(Exception ex) {
                Locale locale = context.getLocale();
                String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_GetPersonMap");
                throw new FrameworkException(strMsg);
            }
        }
        return(personMap);
    }
    
    /**
     * Returns the HashMap object of user properties for the logged in user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return the map of user properties for the logged in user
     */
    public static HashMap getPersonMap(Context context)
    throws FrameworkException
    {
        return(getPersonMap(context, context.getUser()));
    }
    
    /**
     * Returns the user property keyed by 'propertyName' cached for the
     * 'userName' user. If the propertyName is not found NULL is returned.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param username - the user name we are looking for
     * @param propertyName - the from the for which we want the value
     * @return Object defined for the 'propertyName' in the 'userName' map, otherwise NULL
     */
    public static Object getPersonProperty(Context context, String username, String propertyName)
    throws FrameworkException
    {
        Object value = null;
        if(username != null && propertyName != null) {
            try {
                HashMap personMap = getTenantPersonMap(context, username);
                if(personMap != null) {
                    value = personMap.get(propertyName);
                }
            }catch(Exception ex) {
                Locale locale = context.getLocale();
                String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_GetPersonProperty");
                throw new FrameworkException(strMsg);
            }
        }
        return(value);
    }
    
    /**
     * Returns the user property keyed by 'propertyName' cached for the
     * 'userName' user. If the propertyName is not found NULL is returned.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param propertyName - the from the for which we want the value
     * @return Object defined for the 'propertyName' in the 'userName' map, otherwise NULL
     */
    public static Object getPersonProperty(Context context, String propertyName)
    throws FrameworkException
    {
        return(getPersonProperty(context, context.getUser(), propertyName));
    }
    
    /**
     * Sets the user property keyed by 'propertyName' valued by 'value' for
     * the 'userName' user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param username - the user name we are looking for
     * @param propertyName - the from the for which we want the value
     * @param value - the value to set for the property key 'propertyName' of 'username' user
     */
    public static void setPersonProperty(Context context, String username, String propertyName, Object value)
    throws FrameworkException
    {
        if(username != null && propertyName != null && value != null) {
            synchronized(_lock) {
                try {
                    HashMap personMap = getTenantPersonMap(context, username);
                    if(personMap == null){
                        //empty HashMap
                        personMap = new HashMap();
                    }
                    personMap.put(propertyName, value);
                    setTenantPersonMap(context, username, personMap);
                }catch(Exception ex) {
                    Locale locale = context.getLocale();
                    String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_SetPersonProperty");
                    throw new FrameworkException(strMsg);
                }
            }
        }
    }
    
    /**
     * Sets the user property keyed by 'propertyName' valued by 'value' for
     * the logged in user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param propertyName - the from the for which we want the value
     * @param value - the value to set for the property key 'propertyName' of 'username' user
     */
    public static void setPersonProperty(Context context, String propertyName, Object value)
    throws FrameworkException
    {
        setPersonProperty(context, context.getUser(), propertyName, value);
    }
    
    /**
     * Caches assignments Vector of user roles for the logged in user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param assignments - the Vector of user roles to cache (replaces)
     */
    public static void setAssignments(Context context, Vector assignments)
    throws FrameworkException
    {
        setAssignments(context, context.getUser(), assignments);
    }
    
    public static void updateUserAssignments(Context context, String person, String newRole) throws FrameworkException {
    	
    	// Read, add and write happen under _lock so concurrent updates do not lose a role. A role
    	// already present is added a second time.
    	synchronized(_lock) { 
    		Vector roles = PersonUtil.getAssignments(context, person);
			roles.addElement(newRole);   	
			PersonUtil.setAssignments(context, person, roles);   	    		
    	}
    }

    /**
     * Refetches the roles assigned to the logged in user and caches
     * them as the user's assignments.
     * 
     * @param context
     * @throws Exception
     */
	public static void refreshUserAssignments(Context context)
			throws Exception {
		PersonUtil.setAssignments(context, PersonUtil.getUserRoles(context));
	}

    /**
     * Caches assignments Vector of user roles for the specified user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param username - the user name we are looking for
     * @param assignments - the Vector of user roles to cache (replaces)
     */
    public static void setAssignments(Context context, String username, Vector assignments) throws FrameworkException
    {
        try {
            HashMap personMap = getTenantPersonMap(context, username);
            if(personMap != null) {
                synchronized(_lock) {
                    personMap.put("assignment", assignments);
                    setTenantPersonMap(context, username, personMap);
                }
            }
        }catch(Exception ex) {
            Locale locale = context.getLocale();
            String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_SetPersonAssignments");
            throw new FrameworkException(strMsg);
        }
    }
    
    /**
     * Sets the full name of the logged in user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param fullname - the new full name
     * @throws FrameworkException - if the operation fails
     */
    public static void setFullName(Context context, String fullname) throws FrameworkException
    {
        String username = context.getUser();
        if(username != null && username.length() > 0) {
            setFullName(context, username, fullname);
        }
    }
    
    /**
     * Sets the full name of the specified user and updates the cache.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param username - the user name we are looking for
     * @param fullname - the new full name
     * @throws FrameworkException - if the operation fails
     */
    public static void setFullName(Context context, String username, String fullname) throws FrameworkException
    {
        // Return, and Do nothing, if fullname is NULL or Empty
        if(UIUtil.isNullOrEmpty(fullname)){
            // A null or empty name is ignored, so a full name can never be cleared through this
            // method.
            return;
        }
        
        String prevFullName = PersonUtil.getFullName(context, username);
        
        // Do nothing, if fullName already exists
        if(UIUtil.isNullOrEmpty(prevFullName) || !prevFullName.equals(fullname))
        {
            try {
                StringBuffer sBuffer = new StringBuffer(150);
                sBuffer.append("modify person ");
                sBuffer.append("$1");
                sBuffer.append(" fullname ");
                sBuffer.append("$2");
                String express[] = new String[] {
                        username, fullname };
                String result = MqlUtil.mqlCommand(context,sBuffer.toString(),true,express);
                HashMap personMap = getTenantPersonMap(context, username);
                synchronized(_lock) {
                    if(personMap != null) {
                        personMap.put(PROPERTY_FULL_NAME, fullname);
                        setTenantPersonMap(context, username, personMap);
                    }
                }
            }catch(Exception ex) {
                Locale locale = context.getLocale();
                String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_SetPersonFullName");
                throw new FrameworkException(strMsg);
            }
        }
    }
    
    /**
     * Clears the caches of 'Commands', 'Forms', and 'Tables' for the current tenant
     * as well as the Person cache for this tenant.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @throws FrameworkException - if the operation fails
     */
    public static void clearCache(Context context) throws FrameworkException
    {
        clearTenantCache(context);
        CacheManager.getInstance().clearTenant(context, CacheManager._entityNames.COMMANDS);
        CacheManager.getInstance().clearTenant(context, CacheManager._entityNames.FORMS);
        CacheManager.getInstance().clearTenant(context, CacheManager._entityNames.TABLES);
    }
    
    /**
     * clears the person cache for the current tenant.
     *
     * @param context - the eMatrix <code>Context</code> object
     *
     * @throws FrameworkException
     */
    public static void clearTenantCache(Context context) throws FrameworkException
    {
        String tenant = getTenant(context);
        
        synchronized(_lock) {
            try {
                if(_TENANT_PERSONS != null) {
                    _TENANT_PERSONS.remove(tenant);
                }
            }catch(Exception ex) {
                Locale locale = context.getLocale();
                String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_ResetPersonCache");
                throw new FrameworkException(strMsg);
            }
        }
    }
    
    /**
     * Clears the cached property 'property' for the user 'username'
     * in the current user tenant. If property is NULL then the
     * complete user cache is cleared.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param username - the user name we are looking for
     * @param property - the from the for which we want the value
     * @throws FrameworkException - if the operation fails
     */
    public static void clearUserCacheProperty(Context context, String username, String property)
    throws FrameworkException
    {
        synchronized(_lock) {
            try {
                HashMap tenantMap = getTenantMap(context);
                if(tenantMap != null) {
                    // If the property name is null, then remove
                    // cache for the user
                    if(property == null) {
                        // Removing from a tenant map that was never stored has no lasting effect.
                        // The entry only exists after a setTenantPersonMap for this tenant.
                        tenantMap.remove(username);
                    } else {
                        HashMap personMap = getTenantPersonMap(context, username);
                        if(personMap != null) {
                            Object value = personMap.get(property);
                            if(value != null) {
                                personMap.remove(property);
                            }
                        }
                    }
                }
            }catch(Exception ex) {
                Locale locale = context.getLocale();
                String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_ResetPersonCacheProperty");
                throw new FrameworkException(strMsg);
            }
        }
    }
    
    public static String getCompanyNameFromCompanyID(Context context, String companyID) throws FrameworkException
    {
        try {
            String compName = (String)_companyMap.get(companyID);
            if(compName == null) {
                // Fetch the company name from this ID.
                StringList slObjSelects = new StringList(1);
                slObjSelects.addElement(SELECT_NAME);
                // The company id is put into the where clause without quotes.
                String companyWhere = "attribute[Company ID] ==" + companyID;
                MapList mlCompanies = DomainObject.findObjects(context, TYPE_COMPANY,"*", "-", "*", "*", companyWhere, false, slObjSelects);
                // Only exactly one match is cached. Zero or several matches both throw.
                if(mlCompanies.size() == 1) {
                    compName = (String)((Map)mlCompanies.get(0)).get(SELECT_NAME);
                    _companyMap.put(companyID, compName);
                } else {
                    throw new FrameworkException("Many companies with same CompanyID " + companyID);
                }
            }
            return(compName);
        }catch(Exception e) {
            throw new FrameworkException(e);
        }
    }
    
    public static ArrayList getChoices(Context context, String property) {
        ArrayList choices = new ArrayList();
        
        try {
            String chs = EnoviaResourceBundle.getProperty(context, property);
            
            if(chs == null || chs.trim().length() == 0) {
                return(choices);
            }
            
            // Choices are comma separated and trimmed, so "USD, EUR" gives ["USD","EUR"]. A
            // missing or blank property gives an empty list.
            StringTokenizer tok = new StringTokenizer(chs, ",");
            while(tok.hasMoreTokens()) {
                String _ch = tok.nextToken().trim();
                choices.add(_ch);
            }
            return(choices);
        }catch(FrameworkException e) { }
        
        return(choices);
    }
    
    /**
     * Returns the String containing the default value for a specified property.
     *
     * @param context - not used
     * @param property - the property for how default has to be obtained
     *
     * @return String object defining of empty
     */
    @Deprecated
    public static String getDefault(ServletContext context, String property) {
    	// The servlet context is ignored and the lookup runs with a null Context.
    	return getDefault((Context)null, property);
    }
    
    /**
     * Return the default String defining a specified property, otherwise, if no
     * default is found returns and empty String ("").
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param property - the property for how default has to be obtained
     *
     * @return String object defining of empty
     */
    public static String getDefault(Context context, String property) {
        String defaultString = "";
        
        try {
            String chs = EnoviaResourceBundle.getProperty(context, property);
            if(chs == null || chs.trim().length() == 0) {
                return(defaultString);
            }
            defaultString = chs;
        }catch(FrameworkException e) { }
        
        return(defaultString);
    }
    
    public static void setCurrency(Context context, String s) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_CURRENCY, s);
    }
    
    public static String getCurrency(Context context)
    throws FrameworkException
    {
        String currency = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_CURRENCY);
        if(currency == null || currency.length() == 0) {
            currency = getCurrencyDefault(context);
        }
        return(currency);
    }
    
    public static void setUnitOfMeasure(Context context, String s)
    throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_UNIT_OF_MEASURE, s);
    }
    
    public static String getUnitOfMeasure(Context context)
    throws FrameworkException
    {
        String unitOfMeasure = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_UNIT_OF_MEASURE);
        if(unitOfMeasure == null || unitOfMeasure.length() == 0) {
            unitOfMeasure = getUnitOfMeasureDefault(context);
        }
        return(unitOfMeasure);
    }
    
    public static void setDateFormat(Context context, String s)
    throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_DATE_FORMAT, s);
    }
    
    public static int getDateFormat(Context context)
    throws FrameworkException
    {
        return eMatrixDateFormat.convertToEMatrixDateFormatNumber(PropertyUtil.getAdminProperty(context,
        personAdminType, context.getUser(), PREFERENCE_DATE_FORMAT));
    }
    
    public static void setTimeDisplay(Context context, String s)
    throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_TIME_DISPLAY, s);
    }
    
    public static String getTimeDisplay(Context context)
    throws FrameworkException
    {
        return PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_TIME_DISPLAY);
    }
    
    public static int getPreferenceDateFormatValue(Context context) throws FrameworkException {
        Integer intObj2 = null;
        int dateFormat = -1;
        try {
            dateFormat = getDateFormat(context);
            Integer intObj = new Integer(dateFormat);
            
            if (intObj != null) {
                // Values 0 to 3 are kept. Anything else, including a -1 from an unparsable
                // preference, falls back to the system display format.
                if (dateFormat >= 0 && dateFormat <= 3) {
                    dateFormat = intObj.intValue();
                } else {
                    dateFormat = eMatrixDateFormat.getEMatrixDisplayDateFormat();
                }
            } else {
                dateFormat = eMatrixDateFormat.getEMatrixDisplayDateFormat();
            }
            
        } catch (Exception e) {
            System.out.println("eMatrixDateFormat:getPreferenceDisplayTime - " + e.toString() );
            throw new FrameworkException("eMatrixDateFormat:getPreferenceDisplayTime : " + e.toString() );
        }
        return dateFormat;
    }
    
    public static String getPreferenceDateFormatString(Context context) throws FrameworkException {
        int dateFormatValue = getPreferenceDateFormatValue(context);
        Integer intObj = new Integer(dateFormatValue);
        return  intObj.toString();
    }
    
    public static String getPreferenceDisplayTime(Context context) throws FrameworkException {
        String displayTimeString = "false";
        
        try {
            String timeDisplay = getTimeDisplay(context);
            // Only "on" switches time display on directly. Any other value defers to the system
            // setting.
            if(timeDisplay != null && timeDisplay.equals("on")) {
                displayTimeString = "true";
            } else {
                if(eMatrixDateFormat.isTimeDisplay()) {
                    displayTimeString = "true";
                } else {
                    displayTimeString = "false";
                }
            }
        } catch (Exception e) {
            System.out.println("PersonUtil:getPreferenceDisplayTime - " + e.toString() );
            throw new FrameworkException("PersonUtil:getPreferenceDisplayTime : " + e.toString() );
        }
        
        return displayTimeString;
    }
    
    public static boolean getPreferenceDisplayTimeValue(Context context) throws FrameworkException {
        boolean retValue = false;
        String pDisplayTime = PersonUtil.getPreferenceDisplayTime(context);
        // getPreferenceDisplayTime only returns "true" or "false", so only the "true" test can
        // match here.
        if(pDisplayTime != null && (pDisplayTime.equalsIgnoreCase("on") || pDisplayTime.equalsIgnoreCase("true") ) ) {
            retValue = true;
        }
        return retValue;
    }
    
    public static void setLanguage(Context context, String s) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_ICON_MAIL_LANGUAGE, s);
    }
    
    public static String getLanguage(Context context) throws FrameworkException
    {
        String inbox = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_ICON_MAIL_LANGUAGE);
        if(inbox == null || inbox.length() == 0) {
            inbox = getLanguageDefault(context);
        }
        return(inbox);
    }
    
    public static void setExportFormat(Context context, String s)
    throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_EXPORT_FORMAT, s);
    }
    
    public static String getExportFormat(Context context)
    throws FrameworkException
    {
        String exportFormat = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_EXPORT_FORMAT);
        if(exportFormat == null || exportFormat.length() == 0) {
            exportFormat = getExportFormatDefault(context);
        }
        return(exportFormat);
    }
    
    public static void setFieldSeparator(Context context, String fieldSeparator)
    throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_FIELD_SEPATATOR, fieldSeparator);
    }
    
    public static String getFieldSeparator(Context context)
    throws FrameworkException
    {
        String separator = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_FIELD_SEPATATOR);
        if(separator == null || separator.length() == 0) {
            separator = getFieldSeparatorDefault(context);
        }
        return(separator);
    }
    
    public static void setRemoveCarriageReturns(Context context, String removeCarriageReturns)
    throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_REMOVE_CARRIAGE_RETURNS, removeCarriageReturns);
    }
    
    public static String getRemoveCarriageReturns(Context context)
    throws FrameworkException
    {
        String removeCarriageReturns = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_REMOVE_CARRIAGE_RETURNS);
        if(removeCarriageReturns == null || removeCarriageReturns.length() == 0) {
            removeCarriageReturns = getRemoveCarriageReturnsDefault(context);
        }
        return(removeCarriageReturns);
    }
    
    public static void setRecordSeparator(Context context, String recordSeparator)
    throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_RECORD_SEPATATOR, recordSeparator);
    }
    
    public static String getRecordSeparator(Context context)
    throws FrameworkException
    {
        String separator = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_RECORD_SEPATATOR);
        return(separator);
    }
    
    public static void setMenu(Context context, String menu)
    throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_MENU, menu);
    }
    
    public static String getMenu(Context context)
    throws FrameworkException
    {
        String menu = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_MENU);
        return(menu);
    }
    
    public static void setCommand(Context context, String command)
    throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_COMMAND, command);
    }
    
    public static String getCommand(Context context)
    throws FrameworkException
    {
        String command = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_COMMAND);
        return(command);
    }
    
    public static HashMap getHomePageURL(Context context, HashMap requestMap) throws FrameworkException
    {
        HashMap map = new HashMap();
        String homepageURL = "emxNavigatorDefaultContentPage.jsp";
        boolean access = false;
        
        try {
            String lang = (String) requestMap.get("languageStr");
            String alertMessage = null;
            String appName = "";
            
            alertMessage = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",new Locale(lang),"emxFramework.Common.NoAccessToPreferenceMsg");
            
            String emxMenuName = getMenu(context);
            // An empty or "default" preference means the menu_MyEnovia menu.
            if(emxMenuName.length() == 0 || emxMenuName.equals("default")) {
                emxMenuName = PropertyUtil.getSchemaProperty(context,"menu_MyEnovia");
            }
        	
            // These two menus are home pages in their own right, so their command href is used
            // without an access check.
            if (!(emxMenuName.equals("AEFPowerViewHome") || emxMenuName.equals("AEFChannelUIHomePage")))
            {
            	
            	String emxCommandName = getCommand(context);
                if(UIUtil.isNullOrEmpty(emxCommandName)) {
                    emxCommandName = EnoviaResourceBundle.getProperty(context,"emxFramework.ENOBUPS_AP.HomePage");
                }    
                
                Vector assignments = getAssignments(context);
                String suiteKeyParam = "";
                String strHref = "";
                
                MapList menuList = null;
                menuList = UIMenu.getOnlyCommands(context,emxMenuName,assignments);
                
                for (int i = 0 ; i < menuList.size() ; i++) {
                    
                    HashMap menuMap = (HashMap)menuList.get(i);
                    String commandName = UIComponent.getName(menuMap);
                    
                    // Only the command equal to the preferred command name is considered.
                    if (commandName == null || !commandName.equals(emxCommandName))
                        continue;
                    
                    HashMap commandSettingsMap = UIComponent.getSettings(menuMap);
                    
                    BusinessObject objPerson = null;
                    boolean checkFlag = false;
                    
                    try {
                        if(PersonUtil.isPersonObjectSchemaExist(context)) {
                            objPerson = (BusinessObject)PersonUtil.getPersonObject(context);
                            objPerson.open(context);
                            
                        }
                        // objPerson stays null when the Person schema is missing, and the access
                        // check then runs without a person.
                        if (UINavigatorUtil.checkAccessForSettings(context,objPerson,requestMap,commandSettingsMap) == true) {
                            checkFlag = true;
                        }
                        if(checkFlag == true){
                            strHref = UIMenu.getHRef(menuMap);
                            suiteKeyParam = UIComponent.getSetting(menuMap,"Registered Suite");
                            
                            String suiteKey = suiteKeyParam;
                            String appProp = EnoviaResourceBundle.getProperty(context,"eServiceSuite" + suiteKey + ".LicensedProducts");
                            StringTokenizer apps = new StringTokenizer(appProp,",");
                            
                            // Stop at the licensed product whose home page is this command
                            while(apps.hasMoreTokens()) {
                                appName = apps.nextToken();
                                StringBuilder mapStartPageStr = new StringBuilder("emxFramework.").append(appName).append(".HomePage");
                                try{
                                    if(!commandName.equals(EnoviaResourceBundle.getProperty(context,mapStartPageStr.toString())))
                                        continue;
                                }catch (Exception ex){
                                    //Ignore
                                }
                                break;
                            }
                            access = true;
                            break;
                        }
                    }catch(Exception e){
                    }
                }
                
                
                if (access == true)
                {
                    if (strHref != null && suiteKeyParam != null)
                    {
                        // javascript: hrefs are used as they are, because query parameters cannot
                        // be appended to them.
                        if (strHref.toLowerCase().indexOf("javascript:") >= 0)
                            homepageURL = strHref;
                        else
                        {
                            // "?" at index 0 is treated as absent, so an href starting with "?"
                            // gets a second "?".
                            if (strHref.indexOf("?") > 0)
                            {
                                strHref += "&suiteKey=" + suiteKeyParam;
                            }
                            else
                            {
                                strHref += "?suiteKey=" + suiteKeyParam;
                            }
                            strHref += "&StringResourceFileId=" + UINavigatorUtil.getStringResourceFileId(context,suiteKeyParam);
                            strHref += "&SuiteDirectory=" + UINavigatorUtil.getRegisteredDirectory(context,suiteKeyParam);
                            
                            strHref = strHref.trim();
                            homepageURL = UINavigatorUtil.parseHREF(context,strHref,suiteKeyParam);
                        }
                        map.put("homepage",homepageURL);
                        map.put("access","true");
                        map.put("errorMessage","");
                        map.put("appName",appName);
                    }
                } else {
                    map.put("homepage",homepageURL);
                    map.put("access","false");
                    map.put("errorMessage",alertMessage);
                    map.put("appName",appName);
                }
            }  // End of if, Homepage command link check. 
            else
            {
                // Get HREF of the Command
                String strHref = UIMenu.getHRef(UIMenu.getCommand(context, emxMenuName));
                map.put("homepage", strHref);
                map.put("access","true");
                map.put("errorMessage","");
            }
        } catch (Exception ex) {
        }
        return map;
    }
    
    public static ArrayList getLanguageChoices(Context context) {
        return getChoices(context, CHOICES_ICON_MAIL_LANGUAGE);
    }
    
    public static ArrayList getExportFormatChoices(Context context) {
        return getChoices(context, CHOICES_EXPORT_FORMAT);
    }
    
    public static HashMap getFieldSeparatorChoices(Context context) {
        HashMap separators = new HashMap();
        // The Text and HTML formats share the same separator choices.
        separators.put("Text", getChoices(context, CHOICES_FIELD_SEPARATOR));
        separators.put("CSV", getChoices(context, CHOICES_FIELD_SEPARATOR_CSV));
        separators.put("HTML", getChoices(context, CHOICES_FIELD_SEPARATOR));
        return(separators);
    }
    
    public static ArrayList getRemoveCarriageReturnChoices(Context context) {
        return getChoices(context, CHOICES_REMOVE_CARRIAGE_RETURNS);
    }
    
    private static String getCurrencyDefault(Context context) {
        return getDefault(context, DEFAULT_CURRENCY);
    }
    
    private static String getUnitOfMeasureDefault(Context context) {
        return getDefault(context, DEFAULT_UNIT_OF_MEASURE);
    }
    
    public static String getLanguageDefault(Context context) {
        return getDefault(context, DEFAULT_ICON_MAIL_LANGUAGE);
    }
    
    public static String getFieldSeparatorDefault(Context context) {
        return getDefault(context, DEFAULT_FIELD_SEPARATOR);
    }
    
    public static String getRemoveCarriageReturnsDefault(Context context) {
        return getDefault(context, DEFAULT_REMOVE_CARRIAGE_RETURNS);
    }
    
    public static String getExportFormatDefault(Context context) {
        return getDefault(context, DEFAULT_EXPORT_FORMAT);
    }
    
    public static char getDecimalSymbol(Context context)
    throws FrameworkException
    {
        try {
            String decimalSymbol = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_DECIMAL_SYMBOL);
            if(decimalSymbol == null || decimalSymbol.trim().length() == 0)
                decimalSymbol = EnoviaResourceBundle.getProperty(context,"emxFramework.DecimalSymbol");
            char symbol = '.';
            if(decimalSymbol != null && decimalSymbol.trim().length() != 0) {
                // Only the first character of the trimmed value is used, so ",." gives ','. When
                // both the preference and the property are blank, '.' is used.
                char symb[] = decimalSymbol.trim().toCharArray();
                symbol = symb[0];
            }
            return(symbol);
        }catch(Exception e) {
            throw new FrameworkException(e);
        }
    }
    
    
    public static StringList getChildrenUser(Context context,String rolePerson){
        
        TreeSet roles = new TreeSet();
        HashMap personMap = getTenantPersonMap(context, rolePerson);
        if(personMap == null){
            //empty HashMap
            personMap = new HashMap();
        }
        StringList childUserList = (StringList) personMap.get(PROPERTY_CHILD_USERS);
        
        // The child list is cached per role or group name under the user key, so a name that is
        // also a person shares that person's cache entry.
        if(childUserList == null){  
            // "all" is not expanded and caches an empty list.
            if(!ALL.equalsIgnoreCase(rolePerson)){
                try {
                    MQLCommand mql = new MQLCommand();
                    mql.executeCommand(context,"list user  $1 select $2 dump",new String[]{rolePerson,"isarole"} );
                    String result = mql.getResult();
                    // The name is first tried as a role and only then as a group.
                    if(result != null && result.startsWith("TRUE")) {
                        getChildrenRole(context,roles,rolePerson, "");
                    }else {
                        mql.executeCommand(context,"list user  $1 select $2 dump",new String[]{rolePerson,"isagroup"} );
                        result = mql.getResult();
                        if(result != null && result.startsWith("TRUE")){
                            getChildrenGroup(context,roles,rolePerson);
                        }
                    }
                } catch (MatrixException e) {
                    e.printStackTrace();
                }
                
            }
            ArrayList rolesList = new ArrayList(roles);
            childUserList = new StringList(rolesList);
            synchronized(_lock) {
                personMap.put(PROPERTY_CHILD_USERS, childUserList);
                setTenantPersonMap(context, rolePerson, personMap);
            }
            
        }
        
        return childUserList;
    }
    
    private static void getChildrenGroup(Context context, TreeSet roles, String rolePerson) {
        // add returns false for a name already visited, which stops cycles and repeats in the
        // group tree.
        if(roles.add(rolePerson)) {
            try {
                MQLCommand mql = new MQLCommand();
                mql.executeCommand(context,"print group  $1 select $2 dump $3",new String[]{rolePerson,"child", "|"} );
                
                String result = mql.getResult();
                if(result!=null && result.trim().length()>0){
                    StringTokenizer st = new StringTokenizer(result, "|");
                    for(;st.hasMoreTokens();){
                        String nextUserName = null;
                        nextUserName = st.nextToken().trim();
                        getChildrenGroup(context,roles,nextUserName);
                    }
                }
            } catch (MatrixException e) {
                e.printStackTrace();
            }
        }
        return;
    }
    private static void getChildrenRole(Context context, TreeSet roles,String rolePerson,String tab) {
        // Visited roles are skipped in the same way. Security contexts ("ctx::") are added but not
        // expanded.
        if(roles.add(rolePerson)) {
            try {
                MQLCommand mql = new MQLCommand();
                mql.executeCommand(context,"print role  $1 select $2 dump $3",new String[]{rolePerson,"child", "|"} );
                String result = mql.getResult();
                if(result!=null && result.trim().length()>0){
                    StringTokenizer st = new StringTokenizer(result, "|");
                    for(;st.hasMoreTokens();){
                        String nextAssignment = null;
                        nextAssignment = st.nextToken().trim();
                        if(nextAssignment.startsWith("ctx::")) {
                            // A ctx:: entry is added here without the visited check, which is
                            // harmless because sets ignore duplicates.
                            roles.add(nextAssignment);
                        }
                        else
                        {
                            getChildrenRole(context,roles,nextAssignment, tab+" ");
                        }
                    }
                }
            } catch (MatrixException e) {
                e.printStackTrace();
            }
        }
        return;
    }
    
    public static boolean hasAssignment(Context context,String rolePerson) throws FrameworkException
    {
        Vector userRoles = getAssignments(context);
        // A direct assignment is checked first, so the child expansion is only done when needed.
        if(userRoles.contains(rolePerson)) return true;
        boolean match = false;
        StringList childUserList = getChildrenUser(context,rolePerson);
        Iterator itr= childUserList.iterator();
        while(itr.hasNext()){
            String childItem = (String)itr.next();
            if(userRoles.contains(childItem)) {
                match = true;
                break;
            }
        }
        return match;
    }
    
    public static boolean hasAnyAssignment(Context context, String roles) throws FrameworkException
    {
        boolean hasAssignment = false;
        StringList rolesList = StringUtil.split(roles,",");
        for(int idx = 0 ; idx <rolesList.size() ; idx++  ) {
            // Each entry is a symbolic name and is resolved before the check. The loop stops at
            // the first match.
            hasAssignment = hasAssignment(context,PropertyUtil.getSchemaProperty(context,(String)rolesList.get(idx)));
            if(hasAssignment)
            {
                break;
            }
        }
        return hasAssignment;
    }
    /**
     * Returns the assignment vector of user roles for the logged in user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return the Vector of user roles for the logged in user
     * @throws MatrixException - if the operation fails
     */
    public static Vector getUserRoles(Context context) throws MatrixException {
    	Vector userAssignments = null;
    	userAssignments = getUserAssignedRoles(context);    		
        return userAssignments;
    }
    
    /**
     * Returns the assignment vector of user roles for the specified user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param name - the user name we are looking for
     * @return the Vector of user roles for the specified user
     * @throws MatrixException - if the operation fails
     */
    public static Vector getUserRoles(Context context, String name) throws MatrixException {
    	Vector userAssignments = null;
    	userAssignments = getUserAssignedRoles(context, name);    		
        return userAssignments;
    }
    
    /**
     * Caches the details of the given query under 'propertyName' for the logged in user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param propertyName - the name of the property for the last query (AEFQInbox etc.)
     * @param query - The Query object returned from the emxQuery build Java beans
     * @throws FrameworkException - if the operation fails
     */
    public static void setLastQueryProperty(Context context, String propertyName, Query query) throws FrameworkException {
        if(propertyName == null || query == null) {
            return;        	
        }
        synchronized(_lock) {
            try {
                String username = context.getUser();
                HashMap personMap = getTenantPersonMap(context, username);
                if(personMap == null){
                    //empty HashMap
                    personMap = new HashMap();
                }
                HashMap lastQuery = new HashMap();
                lastQuery.put(PROPERTY_QUERY_TYPE, query.getBusinessObjectType());
                lastQuery.put(PROPERTY_QUERY_NAME, query.getBusinessObjectName());
                lastQuery.put(PROPERTY_QUERY_REVISION, query.getBusinessObjectRevision());
                lastQuery.put(PROPERTY_QUERY_OWNER, query.getOwnerPattern());
                lastQuery.put(PROPERTY_QUERY_VAULT, query.getVaultPattern());
                lastQuery.put(PROPERTY_QUERY_WHERE, query.getWhereExpression());
                lastQuery.put(PROPERTY_QUERY_STEXT, query.getSearchText());
                lastQuery.put(PROPERTY_QUERY_SFORMAT, query.getSearchFormat() );
                if(query.getExpandTypes()) {
                    lastQuery.put(PROPERTY_QUERY_EXPAND, "true");
                } else {
                    lastQuery.put(PROPERTY_QUERY_EXPAND, "false");
                }
                lastQuery.put(PROPERTY_QUERY_LIMIT, new Integer(query.getObjectLimit()).toString());
                if(query.getQueryTrigger()) {
                    lastQuery.put(PROPERTY_QUERY_TRIGGER, "true");
                } else {
                    lastQuery.put(PROPERTY_QUERY_TRIGGER, "false");
                }
                personMap.put(propertyName, lastQuery);
                setTenantPersonMap(context, username, personMap);
            } catch(Exception ex) {
                Locale locale = context.getLocale();
                String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_PersonQueryProperty");
                throw new FrameworkException(strMsg);
            }
        }
    }
    
    /**
     * Returns the last query cached for the logged in user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return the map describing the last query
     * @throws FrameworkException - if the operation fails
     */
    public static HashMap getLastQuery(Context context) throws FrameworkException {
        HashMap value = new HashMap();
        String propertyName = PersonUtil.PROPERTY_LAST_QUERY;
        String username = context.getUser();
        try {
            HashMap personMap = getTenantPersonMap(context, username);
            if(personMap == null){
                //empty HashMap
                personMap = new HashMap();
                // This branch cannot be reached, because getTenantPersonMap never returns null.
                return(value);
            }
            // When nothing is cached this returns null, not the empty map created above.
            value = (HashMap) personMap.get(propertyName);
        }catch(Exception ex) {
            Locale locale = context.getLocale();
            String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_NoPersonBOFound");
            throw new FrameworkException(strMsg + username);
        }
        return(value);
    }
    
    /**
     * Cache the last query for the current user.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param query - The Query object returned from the emxQuery build Java beans
     * @throws FrameworkException - if the operation fails
     */
    public static void setLastQuery(Context context, Query query) throws FrameworkException {
        String propertyName = PersonUtil.PROPERTY_LAST_QUERY;
        // Vault patterns longer than 255 characters are replaced by "*" before being cached.
        if(query.getVaultPattern().length() > 255)
        {
            query.setVaultPattern("*");
        }
        PersonUtil.setLastQueryProperty(context, propertyName, query);
    }
    
    /**
     * Returns the email value of the current logged in user
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return the email value of the logged in user
     */
    public static String getEmail(Context context) throws FrameworkException {
        String email = "";
        String userName = context.getUser();
        if(userName != null && userName.length() > 0) {
            email = getEmail(context, userName);
        }
        return(email);
    }
    
    /**
     * Returns the email of the specified user
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param userName - the user name we are looking for
     * @return the email address of the specified user BusinessObject
     */
    public static String getEmail(Context context, String userName) throws FrameworkException
    {
        String email = "";
        try {
            HashMap personMap = getTenantPersonMap(context, userName);
            if(personMap == null){
                //empty HashMap
                personMap = new HashMap();
            }
            email = (String) personMap.get(PROPERTY_EMAIL);
            if(email == null || email.trim().length() == 0) {
                String strResult =MqlUtil.mqlCommand(context, "list user $1 select $2 dump",new String[]{userName,"isaperson"});
                
                // Only persons have an email; other users are left as they are
                if (strResult.equalsIgnoreCase("TRUE"))
                {
                    email = MqlUtil.mqlCommand(context, "print Person $1 select $2 dump",new String[]{userName, "email"});
                    if (email == null)
                    {
                        email = "";
                    }
                    synchronized(_lock) {
                        personMap.put(PROPERTY_EMAIL, email);
                        setTenantPersonMap(context, userName, personMap);
                    }
                }
            }
        } catch(Exception ex) {
            Locale locale = context.getLocale();
            String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_GetPersonFullName");
            throw new FrameworkException(strMsg);
        }
        return(email);
    }
    /**
     * Sets the pagination mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param paginationBoolean - String for true/false
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setPaginationPreference(Context context, String paginationBoolean) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_PAGINATION_ON, paginationBoolean);
    }
    
    /**
     * Sets the Assigned Task Notification mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param suspendOn - String for true/false
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setAssignedTaskNotificationPreference(Context context, String suspendOn) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_ASSIGNEDTASKNOTIFICATION_ON, suspendOn);
    }
    
    /**
     * Sets the Late Task Notification mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param suspendOn - String for true/false
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setLateTaskNotificationPreference(Context context, String suspendOn) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_LATETASKNOTIFICATION_ON, suspendOn);
    }
    
    /**
     * Sets the Rejected Timesheet Notification mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param suspendOn - String for true/false
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setRejectedTimesheetNotificationPreference(Context context, String suspendOn) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_REJECTEDTIMESHEETNOTIFICATION_ON, suspendOn);
    }
    
    /**
     * Sets the Submitted Timesheet Notification mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param suspendOn - String for true/false
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setSubmittedTimesheetNotificationPreference(Context context, String suspendOn) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_SUBMITTEDTIMESHEETNOTIFICATION_ON, suspendOn);
    }
    
    /**
     * Sets the Display mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param displayFormatString - String for ruledisplay
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setRuleDisplayPreference(Context context, String displayFormatString) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_RULE_DISPLAY, displayFormatString);
    }
    
    /**
     * Sets the Display mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param displayImageStringTables - String for tables
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setImagesTablesPreference(Context context, String displayImageStringTables) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_IMAGESINTABLES, displayImageStringTables);
    }
    
    /**
     * Sets the Display mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param displayImageStringForms - String for forms
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setImagesFormsPreference(Context context, String displayImageStringForms) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_IMAGESINFORMS, displayImageStringForms);
    }
    
    /**
     * Sets the Time Zone mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param timeZoneString - String for Time Zone
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setTimeZonePreference(Context context, String timeZoneString) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_TIME_ZONE, timeZoneString);
    }
    
    /**
     * Sets the Daylight Saving Time mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param dstString - String for Saving Time
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setDaylightSavingPreference(Context context, String dstString) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_DAYLIGHT_SAVING, dstString);
    }
    
    /**
     * Gets the Pagination mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String defining the Pagination mode
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getPagination(Context context) throws FrameworkException
    {
        String pageStatus = "";
        String isEnabled = getPaginationPreference(context);
        
        // An unset preference, including the text "null", means pagination is on. Only "true" (any
        // case) also turns it on.
        if ( isEnabled == null || "".equals(isEnabled) || "null".equals(isEnabled) ) //case when preference not set, keep pagination on.
        {
            pageStatus = "true";
        }
        else if ( "true".equalsIgnoreCase(isEnabled))
        {
            pageStatus = "true";
        }
        else
        {
            pageStatus = "false";
        }
        
        return pageStatus;
    }
    
    /**
     * Gets the Assigned Task Notification mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return boolean
     * @throws FrameworkException - if the operation fails
     */
    
    public static boolean getAssignedTaskNotification(Context context) throws FrameworkException
    {
        boolean status = false;
        String pageStatus = "";
        String isEnabled = getNotificationPreference(context, PREFERENCE_ASSIGNEDTASKNOTIFICATION_ON);
        
        // An unset preference means notifications are on. Any value other than "true" turns them
        // off.
        if (isEnabled == null || "".equals(isEnabled) || "null".equals(isEnabled)) //case when preference not set, keep notification on.
        {
            pageStatus = "true";
        }
        else if ("true".equalsIgnoreCase(isEnabled))
        {
            pageStatus = "true";
        }
        else
        {
            pageStatus = "false";
        }
        status = Boolean.valueOf(pageStatus).booleanValue();
        return status;
    }
    
    /**
     * Gets the Late Task Notification mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return boolean string
     * @throws FrameworkException - if the operation fails
     */
    
    public static boolean getLateTaskNotification(Context context) throws FrameworkException
    {
        boolean status = false;
        String pageStatus = "";
        String isEnabled = getNotificationPreference(context, PREFERENCE_LATETASKNOTIFICATION_ON);
        
        if (isEnabled == null || "".equals(isEnabled) || "null".equals(isEnabled)) //case when preference not set, keep notification on.
        {
            pageStatus = "true";
        }
        else if ("true".equalsIgnoreCase(isEnabled))
        {
            pageStatus = "true";
        }
        else
        {
            pageStatus = "false";
        }
        status = Boolean.valueOf(pageStatus).booleanValue();
        return status;
    }
    
    /**
     * Gets the Rejected Timesheet Notification mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return boolean string
     * @throws FrameworkException - if the operation fails
     */
    
    public static boolean getRejectedTimesheetNotification(Context context) throws FrameworkException
    {
        boolean status = false;
        String pageStatus = "";
        String isEnabled = getNotificationPreference(context, PREFERENCE_REJECTEDTIMESHEETNOTIFICATION_ON);
        
        if (isEnabled == null || "".equals(isEnabled) || "null".equals(isEnabled)) //case when preference not set, keep notification on.
        {
            pageStatus = "true";
        }
        else if ("true".equalsIgnoreCase(isEnabled))
        {
            pageStatus = "true";
        }
        else
        {
            pageStatus = "false";
        }
        status = Boolean.valueOf(pageStatus).booleanValue();
        return status;
    }
    
    /**
     * Gets the Submitted Timesheet Notification mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return boolean string
     * @throws FrameworkException - if the operation fails
     */
    
    public static boolean getSubmittedTimesheetNotification(Context context) throws FrameworkException
    {
        boolean status = false;
        String pageStatus = "";
        String isEnabled = getNotificationPreference(context, PREFERENCE_SUBMITTEDTIMESHEETNOTIFICATION_ON);
        
        if (isEnabled == null || "".equals(isEnabled) || "null".equals(isEnabled)) //case when preference not set, keep notification on.
        {
            pageStatus = "true";
        }
        else if ("true".equalsIgnoreCase(isEnabled))
        {
            pageStatus = "true";
        }
        else
        {
            pageStatus = "false";
        }
        status = Boolean.valueOf(pageStatus).booleanValue();
        return status;
    }
    
    /**
     * Gets the Change Owner Notification mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return boolean string
     * @throws FrameworkException - if the operation fails
     */
    
    public static boolean getChangeOwnerNotification(Context context) throws FrameworkException
    {
        boolean status = false;
        String pageStatus = "";
        String isEnabled = getNotificationPreference(context, PREFERENCE_CHANGEOWNERNOTIFICATION_ON);
        
        if (isEnabled == null || "".equals(isEnabled) || "null".equals(isEnabled)) //case when preference not set, keep notification on.
        {
            pageStatus = "true";
        }
        else if ("true".equalsIgnoreCase(isEnabled))
        {
            pageStatus = "true";
        }
        else
        {
            pageStatus = "false";
        }
        status = Boolean.valueOf(pageStatus).booleanValue();
        return status;
    }
    
    /**
     * Returns the Pagination mode preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getPaginationPreference(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_PAGINATION_ON));
    }
    
    /**
     * Returns preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException - if the operation fails
     */
    
    private static String getNotificationPreference(Context context, String preference) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), preference));
    }
    
    
    /**
     * Gets the Rule Display preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String defining the Rule Display preference
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getRuleDisplay(Context context) throws FrameworkException
    {
        String ruleDisplay = "";
        String isEnabled = getRuleDisplayPreference(context);
        
        // Unset or "FullName" (any case) gives FullName. "MarketingNameRev" must match exactly,
        // and anything else becomes MarketingName.
        if ( isEnabled == null || "".equals(isEnabled) || "null".equals(isEnabled) ) //case when preference not set, default to FullName.
        {
            ruleDisplay = "FullName";
        }
        else if ("FullName".equalsIgnoreCase(isEnabled))
        {
            ruleDisplay = "FullName";
        }
        else if (isEnabled.equals("MarketingNameRev"))
        {
            ruleDisplay = "MarketingNameRev";
        }
        else
        {
            ruleDisplay = "MarketingName";
        }
        
        return ruleDisplay;
    }
    
    /**
     * Returns the Rule Display preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getRuleDisplayPreference(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_RULE_DISPLAY));
    }
    
    /**
     * Gets the Images in Tables preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return Yes or No
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getImagesTables(Context context) throws FrameworkException
    {
        String imagesTables = "";
        String isEnabled = getImagesTablesPreference(context);
        
        // Unset or "Yes" (any case) gives Yes. Every other value gives No.
        if ( isEnabled == null || "".equals(isEnabled) || "null".equals(isEnabled) ) //case when preference not set, default to Yes.
        {
            imagesTables = "Yes";
        }
        else if ("Yes".equalsIgnoreCase(isEnabled))
        {
            imagesTables = "Yes";
        }
        else
        {
            imagesTables = "No";
        }
        
        return imagesTables;
    }
    
    /**
     * Gets the Images in Forms mode
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return Yes or No
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getImagesForms(Context context) throws FrameworkException
    {
        String imagesForms = "";
        String isEnabled = getImagesFormsPreference(context);
        
        if ( isEnabled == null || "".equals(isEnabled) || "null".equals(isEnabled) ) //case when preference not set, default to Yes.
        {
            imagesForms = "Yes";
        }
        else if ("Yes".equalsIgnoreCase(isEnabled))
        {
            imagesForms = "Yes";
        }
        else
        {
            imagesForms = "No";
        }
        
        return imagesForms;
    }
    
    /**
     * Returns the Images in tables preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getImagesTablesPreference(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_IMAGESINTABLES));
    }
    
    /**
     * Returns the Images in forms preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getImagesFormsPreference(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_IMAGESINFORMS));
    }
    
    /**
     * Returns the Time Zone preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getTimeZonePreference(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_TIME_ZONE));
    }
    
    /**
     * Returns the Date Light Saving Time preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getDaylightSavingPreference(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_DAYLIGHT_SAVING));
    }
    
    /**
     * Returns the actual Time Zone preference (for advanced users!)
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getActualTimeZonePreference(Context context) throws FrameworkException
    {
        String tz = getTimeZonePreference(context);
        String dst = getDaylightSavingPreference(context);
        // The mapping only applies when daylight saving is "No". It fixes each zone to its
        // standard offset. Etc/GMT signs are inverted: Etc/GMT+5 is UTC-5. Zones not listed are
        // returned unchanged.
        if ( tz != null && dst != null && dst.equals("No")) //Do not set GMT offsets if Daylight Savings setting is Yes
        {
            if(tz.equals("US/Alaska")) //8
            {
                tz = "Etc/GMT+9";
            }
            else if(tz.equals("America/Tijuana"))  //7
            {
                tz = "Etc/GMT+8";
            }
            else if(tz.equals("America/Los_Angeles"))  //7
            {
                tz = "Etc/GMT+8";
            }
            else if(tz.equals("US/Mountain")) //6
            {
                tz = "Etc/GMT+7";
            }
            else if(tz.equals("US/Central") || tz.equals("America/Mexico_City"))  //5
            {
                tz = "Etc/GMT+6";
            }
            else if(tz.equals("US/Eastern"))  //4
            {
                tz = "Etc/GMT+5";
            }
            else if(tz.equals("Canada/Atlantic") || tz.equals("America/Santiago")) //3
            {
                tz = "Etc/GMT+4";
            }
            else if(tz.equals("Canada/Newfoundland") || tz.equals("Brazil/East") || tz.equals("America/Godthab")) //2.5, 3.5
            {
                tz = "Etc/GMT+3";
            }
            else if(tz.equals("Atlantic/Azores")) //1
            {
                tz = "Etc/GMT+1";
            }
            else if(tz.equals("Europe/London")) //GMT
            {
                tz = "Etc/GMT+0";
            }
            else if(tz.equals("Europe/Amsterdam") || tz.equals("Europe/Belgrade") || tz.equals("Europe/Brussels") || tz.equals("Europe/Sarajevo")) //-1
            {
                tz = "Etc/GMT-1";
            }
            else if(tz.equals("Europe/Athens") || tz.equals("Europe/Bucharest") || tz.equals("Africa/Cairo") || tz.equals("Europe/Helsinki")) //-2
            {
                tz = "Etc/GMT-2";
            }
            else if(tz.equals("Asia/Baghdad") || tz.equals("Europe/Moscow")) //-3
            {
                tz = "Etc/GMT-3";
            }
            else if(tz.equals("Asia/Baku")) //-4
            {
                tz = "Etc/GMT-4";
            }
            else if(tz.equals("Asia/Yekaterinburg")) //-5
            {
                tz = "Etc/GMT-5";
            }
            else if(tz.equals("Asia/Almaty")) //-6
            {
                tz = "Etc/GMT-6";
            }
            else if(tz.equals("Asia/Krasnoyarsk")) //-7
            {
                tz = "Etc/GMT-7";
            }
            else if(tz.equals("Asia/Irkutsk")) //-8
            {
                tz = "Etc/GMT-8";
            }
            else if(tz.equals("Asia/Yakutsk")) //-9
            {
                tz = "Etc/GMT-9";
            }
            else if(tz.equals("Australia/Canberra") || tz.equals("Asia/Vladivostok") || tz.equals("Australia/Hobart")) //-10
            {
                tz = "Etc/GMT-10";
            }
            else if(tz.equals("Pacific/Auckland")) //-12
            {
                tz = "Etc/GMT-12";
            }
        }
        return tz;
    }
    
    /**
     * Set the Pagination Range preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param pagiRange - String for pagination range
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setPaginationRangePreference(Context context, String pagiRange) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_PAGINATION_RANGE, pagiRange);
    }
    
    /**
     * Gets the Pagination Range preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String defining the pagination range preference
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getPaginationRange(Context context) throws FrameworkException
    {
        String pagiRange = getPaginationRangePreference(context);
        // The order is the user preference, then the emxFramework.PaginationRange property, then
        // "10".
        if ( pagiRange == null || "".equals(pagiRange.trim()) || "null".equals(pagiRange.trim()) ) //fall back to the property, then to 10
        {
            pagiRange = EnoviaResourceBundle.getProperty(context, "emxFramework.PaginationRange");
            if(pagiRange == null || "".equals(pagiRange.trim()) )
            {
                pagiRange = "10";
            }
        }
        
        return pagiRange;
    }
    
    /**
     * Returns the Pagination Range preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getPaginationRangePreference(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_PAGINATION_RANGE));
    }
    
    /**
     * Set the Default Search Vaults preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param vaults - String for list of vaults
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setSearchDefaultVaults(Context context, String vaults) throws FrameworkException
    {
        try
        {
            // The keywords for all, local and default vaults are stored as they are
            if (vaults.equals(SEARCH_ALL_VAULTS) || vaults.equals(SEARCH_LOCAL_VAULTS) || vaults.equals(SEARCH_DEFAULT_VAULT))
            {
                PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), SEARCH_DEFAULT_VAULTS, vaults);
            }
            else
            {
                Iterator itr = FrameworkUtil.split(vaults, ",").iterator();
                StringBuffer vaultString = new StringBuffer(150);
                
                while (itr.hasNext())
                {
                    String vaultNls = (String)itr.next();
                    if(vaultString.toString().equals(""))
                    {
                        vaultString.append(FrameworkUtil.getAliasForAdmin(context, "vault", vaultNls, true));
                    }
                    else
                    {
                        vaultString.append("~");
                        vaultString.append(FrameworkUtil.getAliasForAdmin(context, "vault", vaultNls, true));
                    }
                }
                PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), SEARCH_DEFAULT_VAULTS, vaultString.toString());
            }
        }
        catch (Exception e)
        {
            throw new FrameworkException(e);
        }
    }
    
    /** Gets the Default Search Vaults preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String defining the Default Search Vaults preference
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getSearchDefaultVaults(Context context) throws FrameworkException
    {
        try
        {
            //check for the MultiTenancy to get the list of vaults
            if(VaultUtil.isMultiValutEnabled())
            {
                 return VaultUtil.getSearchVaultPattern(context);
            }
            
            String vaultName = "";
            String DefaultVaults = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), SEARCH_DEFAULT_VAULTS);
            String companyId = getUserCompanyId(context);
            DomainObject companyObj = DomainObject.newInstance(context,companyId);
            if (DefaultVaults == null || "".equals(DefaultVaults))
            {
                String companyName = companyObj.getInfo(context, SELECT_NAME);
                DefaultVaults = EnoviaResourceBundle.getProperty(context, "emxFramework.DefaultSearchVaults");
                // Only an empty property falls back to the default vault. A null from the property
                // lookup passes through.
                if("".equals(DefaultVaults) )
                {
                    DefaultVaults = SEARCH_DEFAULT_VAULT;
                }
            }
            
            if (DefaultVaults.equals(SEARCH_ALL_VAULTS)) // Attribute for all vaults
            {
                vaultName = OrganizationUtil.getAllVaults(context,companyId,true);
            }
            else if (DefaultVaults.equals(SEARCH_LOCAL_VAULTS)) // Attribute for local vaults
            {
                vaultName = OrganizationUtil.getLocalVaults(context, companyId);
            }
            else if (DefaultVaults.equals(SEARCH_DEFAULT_VAULT)) // Attribute for default vault
            {
                vaultName = context.getVault().getName();
            }
            else
            {
                StringList itr = new StringList();
                // Both ',' and '~' are accepted as vault separator
                if(DefaultVaults.indexOf(",") > -1)
                {
                    itr = FrameworkUtil.split(DefaultVaults, ",");
                }
                else
                {
                    itr = FrameworkUtil.split(DefaultVaults, "~");
                }
                
                Iterator vaultItr = itr.iterator();
                StringBuffer vaultString = new StringBuffer(150);
                while(vaultItr.hasNext())
                {
                    if(vaultString.toString().equals(""))
                    {
                        vaultString.append(PropertyUtil.getSchemaProperty(context, (String)vaultItr.next()));
                    }
                    else
                    {
                        vaultString.append(",");
                        vaultString.append(PropertyUtil.getSchemaProperty(context, (String)vaultItr.next()));
                    }
                }
                vaultName = vaultString.toString();
            }
            return vaultName;
        }
        catch(Exception e)
        {
            throw new FrameworkException(e);
        }
    }
    
    /** Gets the Default Vault of the user
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String defining the Default Vault of the user
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getDefaultVault(Context context) throws FrameworkException
    {
        try
        {
            String vaultName = context.getVault().getName();
            return vaultName;
        }
        catch(Exception e)
        {
            throw new FrameworkException(e);
        }
    }
    
    /** Gets the Default Selection for Vaults in Search page
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String defining the Default Vaults preference
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getSearchDefaultSelection(Context context) throws FrameworkException
    {
        try
        {
            String vaultString = "";
            String defaultVaults = null;
            // In multi-vault mode the preference is not read, so the company default or
            // DEFAULT_VAULT is used.
            if(!VaultUtil.isMultiValutEnabled())
            {
                defaultVaults = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), SEARCH_DEFAULT_VAULTS);
            }
            String companyId = null;
            DomainObject companyObj = null;
            if (defaultVaults == null || "".equals(defaultVaults))
            {
                if (isPersonObjectSchemaExist(context))
                {
                    companyId = getUserCompanyId(context);
                    companyObj = DomainObject.newInstance(context,companyId);
                    String companyName = companyObj.getInfo(context, SELECT_NAME);
                    defaultVaults = EnoviaResourceBundle.getProperty(context, "emxFramework.DefaultSearchVaults");
                }
                
                if ("".equals(defaultVaults) )
                {
                    defaultVaults = SEARCH_DEFAULT_VAULT;
                }
            }
            if (defaultVaults.equals(SEARCH_ALL_VAULTS)) // Attribute for all vaults
            {
                return  SEARCH_ALL_VAULTS;
            }
            else if (defaultVaults.equals(SEARCH_LOCAL_VAULTS)) // Attribute for local vaults
            {
                return SEARCH_LOCAL_VAULTS;
            }
            else if (defaultVaults.equals(SEARCH_DEFAULT_VAULT)) // Attribute for default vault
            {
                return SEARCH_DEFAULT_VAULT;
            }
            else
            {
                Iterator itr = FrameworkUtil.split(defaultVaults, null).iterator();
                StringBuffer vaultSt = new StringBuffer(150);
                while(itr.hasNext())
                {
                    String vaultNLS = (String)itr.next();
                    String vaultAdmin = PropertyUtil.getSchemaProperty(context, vaultNLS);
                    
                    // Names without a schema mapping are kept as they are.
                    if( vaultAdmin == null || "".equals(vaultAdmin) || "null".equals(vaultAdmin))
                        vaultNLS = vaultNLS;
                    else
                        vaultNLS = vaultAdmin;
                    
                    if(vaultSt.toString().equals(""))
                    {
                        vaultSt.append(vaultNLS);
                    }
                    else
                    {
                        vaultSt.append(",");
                        vaultSt.append(vaultNLS);
                    }
                }
                vaultString = vaultSt.toString();
            }
            return vaultString;
        }
        catch (Exception e)
        {
            throw new FrameworkException(e);
        }
    }
    
    /** Gets the Selected Vaults for Search page
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param isAllVaults - boolean for allVaults condition
     * @param defaultSelection - String for defaultSelection preference
     * @return String defining the  Selected Vaults for Search page
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getSearchVaults(Context context, boolean isAllVaults, String defaultSelection) throws FrameworkException
    {
        String vault = "";
        try
        {
            if(VaultUtil.isMultiValutEnabled())
            {
                // Get vaults registered to user session through Switch Context
                return VaultUtil.getSearchVaultPattern(context);
            }else
            {
                boolean isCompanyChoosen = false;
                String personCompany = "";
                isCompanyChoosen = isPersonObjectSchemaExist(context);
	            
	            if(isCompanyChoosen)
	                personCompany = getUserCompanyId(context);
                if( SEARCH_ALL_VAULTS.equals(defaultSelection) )
                {
                    if(isCompanyChoosen)
                    {
                        //Get All Vaults corresponding to user's organization.
                        vault = OrganizationUtil.getAllVaults (context, personCompany, isAllVaults);
                    }
                    else
                    {
                        //Case where Person Business Object schema does not exist
                        String vaultList = MqlUtil.mqlCommand(context, "list vault");
                        StringTokenizer st = new StringTokenizer(vaultList,"\n");
                        String tmpvault = "";
                        String vaultString ="";
                        String eServiceAdministrationVault = PropertyUtil.getSchemaProperty(context,"vault_eServiceAdministration");
                        while(st.hasMoreTokens())
                        {
                            tmpvault = st.nextToken();
                            if (!tmpvault.equals(eServiceAdministrationVault))
                            {
                                vaultString += tmpvault;
                                // The comma depends on whether more tokens remain, so a list
                                // ending with the administration vault ends with a trailing comma.
                                if(st.hasMoreTokens())
                                    vaultString += ",";
                            }
                        }
                        vault = vaultString;
                    }
                }
                else if( SEARCH_LOCAL_VAULTS.equals(defaultSelection))
                {
                    if(isCompanyChoosen)
                    {
                        //Get Local Vaults available at the user's organization
                        vault = OrganizationUtil.getLocalVaults(context, personCompany);
                    }
                    else
                    {
                        //Case where Person Business Object schema does not exist.
                        vault = context.getVault().getName();
                    }
                }
                else if( SEARCH_DEFAULT_VAULT.equals(defaultSelection))
                {
                    //choose user's default vault
                    vault = context.getVault().getName();
                }
                else
                {
                    //Other selected vaults, given in defaultSelection
                    if (defaultSelection != null && !"".equals(defaultSelection) && !"null".equals(defaultSelection))
                    {
                        // A selection that is null, empty or "null" leaves the result empty.
                        vault = defaultSelection;
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw new FrameworkException(e);
        }
        return vault;
    }
    
    /**
     * Returns the last searched type
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String indicating last searched type
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getLastSearchedTypePreference(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_LAST_SEARCHED_TYPE));
    }
    
    /**
     * Returns the case sensitive preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getCaseSensitivePreference(Context context) throws FrameworkException
    {
        String caseFormat = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(),PREFERENCE_CASE_SENSITIVE);
        if(caseFormat == null || "".equals(caseFormat))
            caseFormat = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.CaseSensitive");
        return caseFormat;
    }
    
    /**
     * Sets the case sensitive preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param fieldValue - indicating the case sensitive preference
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setCaseSensitivePreference(Context context, String fieldValue) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_CASE_SENSITIVE, fieldValue);
    }
    
    /**
     * Returns the last searched contained in type
     *
     * @param context - the eMatrix <code>Context</code> object
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getLastContainedInSearchedTypePreference(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_LAST_CONTAINED_IN_SEARCHED_TYPE));
    }
    
    /**
     * Sets the last searched type
     *
     * @param context - the eMatrix <code>Context</code> object
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setLastSearchedTypePreference(Context context, String fieldValue) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_LAST_SEARCHED_TYPE, fieldValue);
    }
    
    /**
     * Sets the last searched contained in type
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param containedinType - indicating last searched contained in type
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setLastContainedInSearchedTypePreference(Context context, String containedinType) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_LAST_CONTAINED_IN_SEARCHED_TYPE, containedinType);
    }
    
    /**
     * Returns the String containing the name of the selected layout.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String defining the name of the layout
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getSelectedLayout(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_SELECTED_LAYOUT));
    }
    
    /**
     * Sets the name of the selected layout
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param fieldValue - indicating the name of the selected layout
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setSelectedLayout(Context context, String fieldValue) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_SELECTED_LAYOUT, fieldValue);
    }
    
    public static String getChannelReports(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_CHANNEL_REPORTS));
    }
    
    public static void setChannelReports(Context context, String fieldValue) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_CHANNEL_REPORTS, fieldValue);
    }
    
    /**
     * Sets the Toolbar preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param layout - String for Toolbar
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setToolbarPreference(Context context, String layout) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_TOOLBAR, layout);
    }
    
    /**
     * Returns the Toolbar preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getToolbarPreference(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_TOOLBAR));
    }
    
    /**
     * Sets the Discussion view
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param layout - String for Discussion View
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setDiscussionView(Context context, String layout) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_DISCUSSION_VIEW, layout);
    }
    
    /**
     * Returns the Discussion view
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getDiscussionView(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_DISCUSSION_VIEW));
    }
    
    /**
     * Sets the Discussion sort
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param layout - String for Discussion Sort
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setDiscussionSort(Context context, String layout) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_DISCUSSION_SORT, layout);
    }
    
    /**
     * Returns the Discussion sort
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getDiscussionSort(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_DISCUSSION_SORT));
    }
    
     /**
     * Set the Feature Name Display preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param displayFormat - indicating Feature Display format
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setFeatureNameDisplayPreference(Context context, String displayFormat) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_FEATURE_DISPLAY, displayFormat);
    }
    
    
    
    public static void setTreeNameDisplayPreference(Context context, String displayFormat) throws FrameworkException
    {
        PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_TREE_DISPLAY, displayFormat);
    }
    
    
    
    
    
    /**
     * Gets the Feature Name Display preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String defining the Feature Name Display preference
     * @throws FrameworkException - if the operation fails
     */
    
    
    public static String getFeatureNameDisplayPreference(Context context) throws FrameworkException
    {
    	java.lang.String fdapreference = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_FEATURE_DISPLAY);
        return(fdapreference);
    }
    
    
    public static String getTreeDisplayPreference(Context context) throws FrameworkException
    {
        return(PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_TREE_DISPLAY));
    }

    
    /**
     * Set the Default Security Context preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param contextString - String Default Security Context
     * @throws FrameworkException - if the operation fails
     */
    
    public static void setDefaultSecurityContext(Context context, String contextString) throws FrameworkException
    {
        boolean disableInternalUpdates = false;

        // Validation runs on the raw value, which may carry the "ctx::" prefix. The prefix is
        // stripped before storing.
        if (!isValidSecurityContext(context, contextString)) {
            throw new FrameworkException("Invalid Security Context");
        }

        if (contextString != null && !"".equals(contextString) && contextString.startsWith("ctx::")) {
            contextString = contextString.substring(5);
        }

        try {
            // When emxFramework.disableInternalUpdates is "true", the context is validated but not
            // stored. A failed property lookup leaves updates enabled.
            disableInternalUpdates = "true".equals(EnoviaResourceBundle.getProperty(context, "emxFramework.disableInternalUpdates"));
        } catch (Exception ignored) {
            // Nothing to process
        }

        if (!disableInternalUpdates) {
            // Both the framework and the VPLM preference keys are written with the same value, so
            // the two stay in step.
            PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_DEFAULT_SECURITY_CONTEXT, contextString);
            PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_VPLM_DEFAULT_SECURITY_CONTEXT, contextString);
        }
    }
    
    
    /**
     * Gets the Default Security Context preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String defining the Default Security Context preference
     * @throws FrameworkException - if the operation fails
     */
    
    public static String getDefaultSecurityContext(Context context) throws FrameworkException
    {
        return getDefaultSecurityContext(context, context.getUser());
    }

    

public static void setProductConfiguratorModePreference(Context context, String displayFormat) throws FrameworkException
{
PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_PRODUCT_CONFIGURATOR_MODE, displayFormat);
}

/**
 * Gets the Product Configuration Mode Preference
 *
 * @param context
 *            - the eMatrix <code>Context</code> object
 * @return String defining the Product Configurator Mode preference
 * @throws FrameworkException
 *             - if the operation fails
 */

public static String getProductConfigurationModePreference(Context context) throws FrameworkException
{
java.lang.String pcmpreference = PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_PRODUCT_CONFIGURATOR_MODE);
return(pcmpreference);
}
    /**
     * Returns array of id's for the  organization the logged in user is member of.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return array of id's for the organization
     */
    public static String[] getMemberOrganizations(Context context) throws FrameworkException {
        String organizationId[] = null;
        String username = context.getUser();
        if (username != null && username.length() > 0) {
            organizationId = getMemberOrganizations(context, username);
        }
        return (organizationId);
    }
    
    /**
     * Returns array of id's for the organization the specified user is member of.
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param username - the user name we are looking for
     * @return array of id's for the organization
     */
    public static String[] getMemberOrganizations(Context context, String username) throws FrameworkException {
        String organizationId[] = null;
        try {
            HashMap personMap = getTenantPersonMap(context, username);
            if (personMap == null) {
                //empty HashMap
                personMap = new HashMap();
            }
            organizationId = (String []) personMap.get(PROPERTY_MEMBERORGANIZATION);
            // The String[] is cached. An empty array is cached too, so a user with no
            // organizations is not looked up again.
            if (username != null && username.length() > 0 && organizationId == null) {
                DomainObject personObj = new DomainObject(PersonUtil.getPersonObjectID(context, username));
                StringList orgIds = personObj.getInfoList(context, "to[Member].from.id");
                organizationId = new String[orgIds.size()];
                for (int i = 0; i < orgIds.size(); i++) {
                    organizationId[i] = (String) orgIds.get(i);
                }
                synchronized(_lock) {
                    personMap.put(PROPERTY_MEMBERORGANIZATION, organizationId);
                    setTenantPersonMap(context, username, personMap);
                }
            }
        } catch (Exception ex) {
            // Any failure returns an empty array, never null. The no-user overload still returns
            // null for an empty user name.
            organizationId = new String[0];
        }
        return (organizationId);
    }

    /**
     * Update the lastlogin date/time for the user
     *
     * @param context - the eMatrix <code>Context</code> object
     * @throws FrameworkException
     */
    public static void updateLastLogin(Context context) throws FrameworkException
    {
        // skipped when the update is disabled by property
        boolean isCASBasedUserAuthentication = false;
        try {
            // When emxFramework.disableLastLoginUpdate is "true", the update is skipped. A failed
            // property lookup means the update runs.
            isCASBasedUserAuthentication = "true".equals(EnoviaResourceBundle.getProperty(context, "emxFramework.disableLastLoginUpdate"));
        } catch (Exception ex) {
            // ignore the exception
        }
        
        if (!isCASBasedUserAuthentication) {
            // Locale.US keeps the month and day names in the stored date the same whatever the
            // server locale.
            SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(),Locale.US);
            String currentDateTime = sdf.format(new Date());
            DomainObject contextPerson = getPersonObject(context);
            StringBuffer cmdBfr = new StringBuffer(256);
            String attrLastLogin = LAST_LOGIN;
            cmdBfr.append("mod bus $1 $2 $3;");
            MqlUtil.mqlCommand(context, true, cmdBfr.toString(), true,  new String[] {
            contextPerson.getId(), attrLastLogin, currentDateTime });
        }
    }
    
    /**
     * Returns a StringList of people with the passed in role
     * if role is a sub role, then objects are fetched recursively
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param roleNameString - role whose members need to be fetched
     * @return StringList - of users with this role
     * @throws FrameworkException
     */
    public static StringList getPersonFromRole(Context context, String roleNameString) throws FrameworkException
    {
        StringList personList = new StringList(64);
        try {
            Role roleObj = new Role(roleNameString);
            roleObj.open(context);
            
            //first get children objects and search recursively in their assignments
            RoleList children = new RoleList();
            
            // Sub-roles are searched first, then direct assignments. Duplicates are skipped, so
            // each person appears once in first-found order.
            if(roleObj.hasChildren()) {
                children.addAll(roleObj.getChildren());
                RoleItr itr = new RoleItr(children);
                String subRoleName;
                while (itr.next()) {
                    subRoleName = itr.obj().getName();
                    StringList subRoleStringList = getPersonFromRole(context, subRoleName);
                    for (Iterator sitr= subRoleStringList.iterator(); sitr.hasNext(); ) {
                        String subRoleString = (String)sitr.next();
                        if(!personList.contains(subRoleString)) {
                            personList.add(subRoleString);
                        }
                    }
                }
            }
            UserList assignments = roleObj.getAssignments(context);
            UserItr itr = new UserItr(assignments);
            while(itr.next()) {
                // Only Person assignments are collected. Groups and roles assigned to the role are
                // left out.
                if(itr.obj() instanceof Person) {
                    String strUserName = itr.obj().getName();
                    if(!personList.contains(strUserName)) {
                        personList.add(strUserName);
                    }
                }
            }
            roleObj.close(context);
        }catch(Exception ex) {
            Locale locale = context.getLocale();
            String strMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.PersonUtil.Error_GetPersonFromRole");
            throw new FrameworkException(strMsg);
        }
        return personList;
    }
    
    /**
     * Clears the cached person properties locally, on remote app servers and on the JPO servers
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param userName - the user name we are looking for
     * @param propertyNames - the String array of properties we are looking for
     */
    public static void clearPersonCache(Context context, String userName, String[] propertyNames){
        //  - from AppServer System memory
        try {
            if ( propertyNames == null ) {
                PersonUtil.clearUserCacheProperty(context, userName, null);
            } else {
                for (int idx = 0; idx < propertyNames.length; idx++) {
                    PersonUtil.clearUserCacheProperty(context, userName, propertyNames[idx]);
                }
            }
            //  - from Remote AppServer System Memory
            com.calnera.apps.framework.ui.CacheManager.updateRemoteAPPServerAdminCache(context,userName);
        } catch(FrameworkException fe) {
            System.out.println("Failed clear Person cache in AppServer");
            fe.printStackTrace();
        }
        String rmiServerAdd[] = null;
        //  - from all JPO servers
        try {
            rmiServerAdd = com.calnera.apps.framework.ui.CacheManager.getRMIServerList(context);
        }catch(FrameworkException mxe) {
            System.out.println("Problem in getting RMI Server information");
            mxe.printStackTrace();
        }
        
        String[] jpoArg = null;
        HashMap localHashMap[] = null;
        String[][] jpoArgList = null;
        // Without property names, one argument set carrying only userName is sent, which clears
        // the whole user entry remotely. Otherwise one set is sent per property.
        if ( propertyNames == null ) {
            localHashMap = new HashMap[1];
            HashMap dummyHashMap = new HashMap(1);
            dummyHashMap.put("userName", userName);
            localHashMap[0]  = dummyHashMap;
            jpoArgList = new String[1][0];
        } else {
            localHashMap = new HashMap[propertyNames.length];
            jpoArgList = new String[propertyNames.length][0];
            for (int idx = 0; idx < localHashMap.length; idx++) {
                localHashMap[idx] = new HashMap(2);
                localHashMap[idx].put("userName", userName);
                localHashMap[idx].put("propertyName", propertyNames[idx]);
            }
        }
        
        //Packing to make the parameter in string form
        try {
            for (int idx = 0; idx < localHashMap.length; idx++) {
                jpoArgList[idx] = JPO.packArgs(localHashMap[idx]);
            }
        } catch(Exception e) {
            System.out.println("Error in packing the arguments");
            e.printStackTrace();
        }
        Context tempContext = null;
        // Without registered RMI servers, the clear runs through the current context. Otherwise
        // each server gets its own connection with the caller's credentials.
        if(rmiServerAdd == null || rmiServerAdd.length == 0) {
            try {
                for (int idx = 0; idx < jpoArgList.length; idx++) {
                    String[] methodArgs = null;
                    JPO.invoke(context, "emxUtil", methodArgs, "clearPersonCacheProperty", jpoArgList[idx]);
                }
            }catch(Exception e) {
                System.out.println("Problem in clear cache in RMI Server");
            }
        } else {
            for (int idx = 0; idx < rmiServerAdd.length; idx++) {
                try {
                    tempContext = new Context("", rmiServerAdd[idx]);
                    tempContext.setUser(context.getUser());
                    tempContext.setPassword(context.getPassword());
                    tempContext.connect();
                    for (int jdx = 0; jdx < jpoArgList.length; jdx++) {
                        String[] methodArgs = null;
                        JPO.invoke(tempContext, "emxUtil", methodArgs, "clearPersonCacheProperty", jpoArgList[jdx]);
                    }
                }catch(Exception e) {
                    System.out.println("Problem in clear cache in RMI :" +rmiServerAdd[idx]);
                } finally {
                    if (tempContext != null) {
                        try {
                            tempContext.shutdown();
                        } catch (Exception e) {
                            // ignore
                        }
                        tempContext = null;
                    }
                }
            }
        }
    }
    //---------------------------------------------------------------------------------------------------------------------------
    
    
    
    private static Vector updateSecurityContextInCache(Context context, String username, String oldSC, String newSC) throws FrameworkException
    {
        Vector contexts = new Vector();
        
        // The "ctx::" prefix is stripped so cached entries and arguments compare in the same form.
        if(oldSC!=null && oldSC.startsWith("ctx::")) {
            oldSC = oldSC.substring(5);
        }
        if(newSC!=null && newSC.startsWith("ctx::")) {
            newSC = newSC.substring(5);
        }
        
        synchronized(_lock) {
            try {
                HashMap tenantPersonMap = getTenantMap(context);
                
                if(UIUtil.isNotNullAndNotEmpty(username)) {
                    HashMap personMap = (HashMap) tenantPersonMap.get(username);
                    if (personMap == null) {
                        personMap = new HashMap();
                    }
                    contexts = (Vector) (personMap.get(PROPERTY_SECURITY_CONTEXT_ASSIGNMENT) != null ? personMap.get(PROPERTY_SECURITY_CONTEXT_ASSIGNMENT) : null);
                    
                    // If both old and new SecurityContext are empty there is nothing to update
                    if((oldSC==null || "".equals(oldSC)) && (newSC==null || "".equals(newSC)))
                    {
                        return contexts;
                    }
                    // If both old and new SecurityContext are available, replace old context with new context
                    else if(oldSC!=null && !"".equals(oldSC) && newSC!=null && !"".equals(newSC))
                    {
                        if(contexts != null && contexts.size() > 0)
                        {
                            // A replace on an old value that is not cached becomes an add.
                            if(contexts.contains(oldSC))
                            {
                                contexts.set(contexts.indexOf(oldSC), newSC);
                            }
                            else
                            {
                                contexts.addElement(newSC);
                            }
                        }
                        else
                        {
                            contexts = new Vector();
                            contexts.addElement(newSC);
                        }
                    }
                    // If we want to remove a SecurityContext from assignments
                    else if(oldSC!=null && !"".equals(oldSC))
                    {
                        if( contexts != null && contexts.size() > 0 && contexts.contains(oldSC) )
                        {
                            contexts.remove(oldSC);
                        }
                    }
                    // If we want to add a SecurityContext to assignments
                    else if(newSC!=null && !"".equals(newSC))
                    {
                        if(contexts != null && contexts.size()>0)
                        {
                            contexts.addElement(newSC);
                        }
                        else
                        {
                            contexts = new Vector();
                            contexts.addElement(newSC);
                        }
                    }
                    // put back the new Person map which has the updated list of SecurityContexts
                    personMap.put(PROPERTY_SECURITY_CONTEXT_ASSIGNMENT, contexts);
                    tenantPersonMap.put(username, personMap);
                } else {
                    // If the username is not available, then we need to update
                    // the context in ALL the users.
                    Set keys = tenantPersonMap.keySet();
                    Iterator itr = keys.iterator();
                    while(itr.hasNext())
                    {
                        // This branch runs when no username is given. The public callers always
                        // fill in the current user, so it is not reached from them.
                        HashMap personMap = (HashMap)itr.next();
                        contexts = (Vector) (personMap.get(PROPERTY_SECURITY_CONTEXT_ASSIGNMENT));
                        if( contexts != null && contexts.size() > 0 && contexts.contains(oldSC) )
                        {
                            contexts.set(contexts.indexOf(oldSC), newSC);
                        }
                    }
                    
                }
            }catch(Exception ex)
            {
                throw new FrameworkException("Error in PersonUtil.updateSecurityContextAssignments()...");
            }
        }
        // The whole tenant person cache is cleared after the update, so the next read reloads from
        // the database and the returned vector is a snapshot.
        PersonUtil.clearCache(context);
        return contexts;
    }
    
    public static Vector addSecurityContextAssignment(Context context, String username, String fieldValue)
    throws FrameworkException
    {
        if(username == null || username.equals("")) {
            username = context.getUser();
        }
        return updateSecurityContextInCache(context,username,null,fieldValue);
    }
    
    public static Vector removeSecurityContextAssignment(Context context, String username, String fieldValue)
    throws FrameworkException
    {
        if(username == null || username.equals("")) {
            username = context.getUser();
        }
        return updateSecurityContextInCache(context,username,fieldValue,null);
    }
    
    public static Vector updateSecurityContextAssignments(Context context, String username, String oldValue, String newValue)
    throws FrameworkException
    {
        if(username == null || username.equals("")) {
            username = context.getUser();
        }
        return updateSecurityContextInCache(context,username,oldValue,newValue);
    }
    
    
    /**
     * Sets the Email Notifications preference; "default" removes it
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param value - String Email Notifications preference
     * @throws FrameworkException - if the operation fails
     */
    public static void setEmailNotificationsPreference(Context context, String value) throws FrameworkException
	{
		if("default".equalsIgnoreCase(value))
		{
			PropertyUtil.removeAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_EMAIL_NOTIFICATIONS);
		}
		else
		{
			PropertyUtil.setAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_EMAIL_NOTIFICATIONS, value);
		}
	}

    /**
     * Gets the Default Email Notifications  preference
     *
     * @param context - the eMatrix <code>Context</code> object
     * @return String defining the Default Email Notifications  preference
     * @throws FrameworkException - if the operation fails
     */
	public static String getEmailNotificationsPreference(Context context) throws FrameworkException
	{
		return PropertyUtil.getAdminProperty(context, personAdminType, context.getUser(), PREFERENCE_EMAIL_NOTIFICATIONS);
	}
	
    public static StringList getSecurityContextsNames(Context context, String userNameString) throws FrameworkException {
    	String relationship_AssignedSecurityContext = PropertyUtil.getSchemaProperty(context, "relationship_AssignedSecurityContext");
    	String relationship_GroupAssignedSecurityContextSymbolicName = PropertyUtil.getSchemaProperty(context, SYMBOLIC_relationship_GroupAssignedSecurityContext);
    	String relationship_GroupMemberSymbolicName = PropertyUtil.getSchemaProperty(context, SYMBOLIC_relationship_GroupMember);
    	
    	StringList selectables = new StringList();
    	selectables.add("from["+relationship_AssignedSecurityContext+"].to.name");
    	selectables.add("to["+relationship_GroupMemberSymbolicName+"].from.from["+relationship_GroupAssignedSecurityContextSymbolicName+"].to.name");
    	
    	Stream<String> SCNames = getPersonInfoDataForMultiValueList(context, userNameString, selectables).entrySet().stream()
    			.filter(map -> selectables.contains(map.getKey()))
    			.map(Map.Entry::getValue)
    			.flatMap(Collection::stream);
    	
        return new StringList(new ArrayList(SCNames.collect(Collectors.toSet())));
    }
    
    public static MapList getSecurityContexts(Context context, String userNameString, StringList selectables) throws FrameworkException {
        return new MapList( getSecurityContextSet(context, userNameString, selectables) );
    }
    
    private static HashMap<String, StringList> getPersonInfoDataForMultiValueList(Context context, String userNameString, StringList selectables) throws FrameworkException{
		
		DomainObject person = getPersonObject(context, userNameString);

		// All selectables are requested as multi-valued
		StringList emxGetInfoListSelects = new StringList();
		// Every selectable is also requested as multi-valued, so each value comes back as a
		// StringList even when single.
		selectables.forEach( selectable -> emxGetInfoListSelects.add(selectable) );
		
    	HashMap<String, StringList> foundRolesSC = new HashMap<>();
		foundRolesSC.putAll(person.getInfo(context, selectables, emxGetInfoListSelects));
		
    	return foundRolesSC;
	}
    
    private static HashSet<HashMap<String, String>> getSecurityContextSet(Context context, String userNameString, StringList selectables) throws FrameworkException {
    	
    	if( selectables==null ) {
    		selectables = new StringList(5);
    	}
    	
    	String relationship_SecurityContextProject = PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextProject");
    	// The project, organization and role names are always added to the caller's list, which is
    	// modified in place.
    	selectables.addElement("from[" + relationship_SecurityContextProject + "].to.name");
    	String relationship_SecurityContextOrganization = PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextOrganization");
    	selectables.addElement("from[" + relationship_SecurityContextOrganization + "].to.name");
    	String relationship_SecurityContextRole = PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextRole");
    	selectables.addElement("from[" + relationship_SecurityContextRole + "].to.name");
    	
    	String relationship_AssignedSecurityContext = PropertyUtil.getSchemaProperty(context, "relationship_AssignedSecurityContext");
    	String relationship_GroupAssignedSecurityContextSymbolicName = PropertyUtil.getSchemaProperty(context, SYMBOLIC_relationship_GroupAssignedSecurityContext);
    	String relationship_GroupMemberSymbolicName = PropertyUtil.getSchemaProperty(context, SYMBOLIC_relationship_GroupMember);
    	
    	String relName = "from["+relationship_AssignedSecurityContext+"].to.";
    	String relName2 = "to["+relationship_GroupMemberSymbolicName+"].from.from["+relationship_GroupAssignedSecurityContextSymbolicName+"].to.";

    	StringList tmpSlFinal = new StringList();
    	// Each selectable is read both through direct assignment and through group membership.
    	selectables.forEach(a -> {
    		tmpSlFinal.add(relName+a);
    		tmpSlFinal.add(relName2+a);
        });
    	
    	HashMap<String, StringList> results = PersonUtil.getPersonInfoDataForMultiValueList(context, userNameString, tmpSlFinal);
    	
    	HashSet<HashMap<String, String>> securityContextsHashSet = new HashSet<>();
    	securityContextsHashSet.addAll( parsePersonInfoDataMap(results, relName, selectables) );
    	securityContextsHashSet.addAll( parsePersonInfoDataMap(results, relName2, selectables) );
    	
    	return securityContextsHashSet;
    }

	private static HashSet<HashMap<String, String>> parsePersonInfoDataMap(HashMap<String, StringList> results, String suffix, StringList selectables  ) {

		final String firstSelect = (String) selectables.firstElement();
		// The row count comes from the first selectable. Every other selectable is expected to
		// have at least that many values at the same indexes.
		int maxSize = results.get(suffix+firstSelect)!=null ? results.get(suffix+firstSelect).size()  :  0 ;
		
		HashSet<HashMap<String, String>> toReturn = new HashSet<>();
		for (int i = 0; i < maxSize; i++) {
			HashMap<String, String> newMap = new HashMap<>();
			for (Iterator iterator = selectables.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				
				newMap.put(key, results.get(suffix+key).get(i) );
			}
			// Rows go into a HashSet, so identical contexts reached both ways are merged.
			toReturn.add(newMap);
		}
		return toReturn;
	}
	
    public static String getDefaultSecurityContext(Context context, String person) throws FrameworkException {
        String oid = "";
        StringBuffer sBuffer = new StringBuffer(150);
        sBuffer.append("print ");
        sBuffer.append("$1");
        sBuffer.append(" \"");
        sBuffer.append("$2");
        sBuffer.append("\" select $3 dump");

        String oid1 = MqlUtil.mqlCommand(context,sBuffer.toString(), new String[] { "person",  person, "property[preference_VPLMIntegVPLMContext].value"});

        // The stored preference is only returned if the person still holds that context. Otherwise
        // the result is "".
        if(isValidSecurityContext(context, oid1, person)) {
            oid = oid1;
        }

        return oid;
    }
    
    
    
    
    public static String getDefaultProject (Context context, String person) throws FrameworkException {
        String defaultProject = "";
        String defaultSC = getDefaultSecurityContext (context, person);
        String securityContextType = PropertyUtil.getSchemaProperty (context, "type_SecurityContext");
        String relationship_SecurityContextProject = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextProject");
        String projectTitleSelect = "from[" + relationship_SecurityContextProject + "].to.attribute[Title]";
        StringList selects = new StringList ();
        selects.addElement("from[" + relationship_SecurityContextProject + "].to.name");
        selects.addElement(projectTitleSelect);
        // The context name is used as both the name pattern and the where clause. The first match
        // wins.
        MapList scs = DomainObject.findObjects(context, securityContextType, defaultSC, "*", "*", "*", (String) null, defaultSC, true, selects, (short) 0);
        if  (scs.size() > 0) {
            Map sc = (Map) scs.get(0);
            String projectTitle = (String) sc.get(projectTitleSelect);
            // The project Title is preferred, and the project name is used when the title is
            // empty.
            defaultProject = UIUtil.isNotNullAndNotEmpty(projectTitle) ? projectTitle : (String) sc.get("from[" + relationship_SecurityContextProject + "].to.name");
        }
        return defaultProject;
    }
    
    
    
    
    
    public static String getDefaultOrganization (Context context, String person) throws FrameworkException {
        String defaultOrganization = "";
        String defaultSC = getDefaultSecurityContext (context, person);
        String securityContextType = PropertyUtil.getSchemaProperty (context, "type_SecurityContext");
        String relationship_SecurityContextOrganization = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextOrganization");
        StringList selects = new StringList ();
        selects.addElement("from[" + relationship_SecurityContextOrganization + "].to.name");
        MapList scs = DomainObject.findObjects(context, securityContextType, defaultSC, "*", "*", "*", (String) null, defaultSC, true, selects, (short) 0);
        if  (scs.size() > 0) {
            Map sc = (Map) scs.get(0);
            defaultOrganization = (String) sc.get("from[" + relationship_SecurityContextOrganization + "].to.name");
        }
        return defaultOrganization;
    }
    
    
    
    
    public static StringList getOrganizations (Context context, String person, String project) throws FrameworkException {
        String relationship_SecurityContextProject = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextProject");
        String projectAttrString = "from[" + relationship_SecurityContextProject + "].to.name";
        String relationship_SecurityContextOrganization = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextOrganization");
        String organizationAttrString = "from[" + relationship_SecurityContextOrganization + "].to.name";
        boolean projectIsNotSelected = UIUtil.isNullOrEmpty(project);
        Stream<String> organizationsNamesNIO2 = getSecurityContextSet(context, person, null).stream()
        .filter(map -> (projectIsNotSelected ? true : (!projectIsNotSelected && map.get(projectAttrString).equals(project) ? true : false) ))
        .map(map -> map.get(organizationAttrString));
        return new StringList(new ArrayList(organizationsNamesNIO2.collect(Collectors.toSet())));
        }
    
    
    
    
    
    public static StringList getProjects (Context context, String person, String organization) throws FrameworkException {
        String relationship_SecurityContextProject = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextProject");
        String projectAttrString = "from[" + relationship_SecurityContextProject + "].to.name";
        String relationship_SecurityContextOrganization = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextOrganization");
        String organizationAttrString = "from[" + relationship_SecurityContextOrganization + "].to.name";
        boolean organizationIsNotSet = UIUtil.isNullOrEmpty(organization);
        Stream<String> projectsNamesNIO2 = getSecurityContextSet(context, person, null).stream()
        .filter(map -> ( organizationIsNotSet ? true  :  (!organizationIsNotSet && map.get(organizationAttrString).equals(organization) ? true : false) ))
        .map( map -> map.get(projectAttrString) );
        return new StringList( new ArrayList( projectsNamesNIO2.collect(Collectors.toSet() ) ) );
    }
    
    
    
    
    
    public static boolean isValidSecurityContext(Context context,
            String selectedSC) throws FrameworkException {
        String currentUser = context.getUser();
        return isValidSecurityContext(context, selectedSC, currentUser);
    }

    private static boolean isValidSecurityContext(Context context,
            String selectedSC, String currentUser) throws FrameworkException {

        if(UIUtil.isNullOrEmpty(selectedSC)) {
            return false;
        }

        // Assignments are stored with the "ctx::" prefix, so a bare name is prefixed before the
        // checks.
        if(!selectedSC.startsWith("ctx::")) {
            selectedSC = "ctx::" + selectedSC;
        }

        String command = "print person $1 select $2 dump;";
        String printPersonStringResult = MqlUtil.mqlCommand(context, command, true, new String[] { currentUser, "assignment"});
        // Each assigned entry of the dump is compared in full with the selected context.
        if (Stream.of(printPersonStringResult.split(",")).map(String::trim).anyMatch(selectedSC::equals)){
            return true;
        }

        command = "print person $1 select $2  $3 dump;";
        printPersonStringResult = MqlUtil.mqlCommand(context, command, true, new String[] { currentUser, "assignment.roleassignment", "assignment.roleassignment.isaprojectgroup"});

        // The first half of the result holds the role assignments, the second half their isaprojectgroup flags
        if(UIUtil.isNotNullAndNotEmpty(printPersonStringResult))
        {
            String[] roles_isaprojectgroup = printPersonStringResult.split(",");
            if(roles_isaprojectgroup.length > 0)
            {
                // The result lists all role assignments first, then their isaprojectgroup flags in
                // the same order. i walks the first half and j the second. For example
                // "R1,R2,FALSE,TRUE" has length 4, so R1 pairs with FALSE and R2 with TRUE.
                for (int i = 0, j = roles_isaprojectgroup.length / 2; 
                        i < roles_isaprojectgroup.length / 2 && j < roles_isaprojectgroup.length; 
                        i++, j++)
                {
                    // Only assignments whose flag holds "false" are matched, so project groups
                    // never validate a context here.
                    if( roles_isaprojectgroup[j].toLowerCase().contains("false") )
                    {
                        if( roles_isaprojectgroup[i].trim().equals(selectedSC) )
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
    
    
    
    public static boolean hasSecurityContext (Context context, String person) throws Exception {
        StringList securityContextsNames = getSecurityContextsNames (context, person);
        return (securityContextsNames != null && securityContextsNames.size() > 0) ? true : false;
        }
    
    
    
    
    public static StringList getRoles (Context context, String person, String organization, String project) throws FrameworkException {
        String relationship_SecurityContextProject = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextProject");
        String projectAttrString = "from[" + relationship_SecurityContextProject + "].to.name";
        String relationship_SecurityContextOrganization = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextOrganization");
        String organizationAttrString = "from[" + relationship_SecurityContextOrganization + "].to.name";
        String relationship_SecurityContextRole = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextRole");
        String roleAttrString = "from[" + relationship_SecurityContextRole + "].to.name";
        boolean organizationIsNotSet = UIUtil.isNullOrEmpty(organization);
        boolean projectIsNotSet = UIUtil.isNullOrEmpty(project);
        Stream<String> rolesNamesNIO2 = getSecurityContextSet(context, person, null).stream()
                .filter(map -> ( (organizationIsNotSet ? true : (!organizationIsNotSet && map.get(organizationAttrString).equals(organization) ? true : false) ))
                        && ( (projectIsNotSet ? true : (!projectIsNotSet && map.get(projectAttrString).equals(project) ? true : false) )) )
                .map(map -> map.get(roleAttrString));
        return new StringList ( new ArrayList( rolesNamesNIO2.collect(Collectors.toSet() )  ) );
            }

    
    
    
    
    public static StringList getSCUserRoles (Context context) throws FrameworkException {
        MapList securityContexts = getSecurityContexts (context, context.getUser(), null);
        String relationship_SecurityContextRole = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextRole");
        StringList roles = new StringList ();
        for(int i = 0; i < securityContexts.size(); i++) {
            roles.addElement((String) ((Map) securityContexts.get(i)).get("from[" + relationship_SecurityContextRole + "].to.name"));
            }
        return roles;
        }
    
    
    
    
    /**
     * Order is not kept, because values pass through a HashSet. The given list is cleared and
     * refilled in place.
     */
    public static StringList removeDuplicates (StringList workList) {
        HashSet uniqueValues = new HashSet();
        for(int index = 0; index < workList.size(); index++) {
            uniqueValues.add((String) workList.get(index));
            }
        workList.clear();
        workList.addAll(uniqueValues);
        return workList;
        }



    
    
    public static void setSecurityContext (HttpSession session, String securityContext ) throws FrameworkException {
        try {
                String nextSecurityContext = securityContext;
                if(nextSecurityContext!=null && !"".equals(nextSecurityContext) && !nextSecurityContext.startsWith("ctx::")) {
                    nextSecurityContext = "ctx::"+nextSecurityContext;
                }
                synchronized (session) {
                    Context mainContext = Framework.getMainContext(session);
                    mainContext.resetRole(nextSecurityContext);
                }

            } catch (Exception e) {
                System.out.println ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + " Unable To Set Security Context !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                e.printStackTrace();
                }
        }

    
    
    
    

    public static String getSecurityContext (Context context, String organization, String project, String role) throws FrameworkException {
        // Organization and project are required. An empty role returns "", while a null role
        // matches any role.
        if(!(UIUtil.isNullOrEmpty(organization) || UIUtil.isNullOrEmpty(project) || "".equals(role))) {
            String relationship_SecurityContextProject = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextProject");
            String projectAttrString = "from[" + relationship_SecurityContextProject + "].to.name";
            String relationship_SecurityContextOrganization = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextOrganization");
            String organizationAttrString = "from[" + relationship_SecurityContextOrganization + "].to.name";
            String relationship_SecurityContextRole = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextRole");
            String roleAttrString = "from[" + relationship_SecurityContextRole + "].to.name";

            // A null role matches any role
            Stream<String> foundSCNIO2 =
                    getSecurityContextSet(context, context.getUser(), new StringList("name") ).stream()
                    .filter(map -> map.get(organizationAttrString).equals(organization)
                            && map.get(projectAttrString).equals(project)
                            && (role != null && map.get(roleAttrString).equals(role) || role == null))
                    .map(map -> map.get("name"));

            // When several contexts match, the one returned is whichever the hash set yields
            // first.
            return foundSCNIO2.collect(Collectors.toSet()).stream().findFirst().orElse("");
        }
        return "";
    }
    
    
    
    public static String getSecurityContext (Context context, String project) throws FrameworkException {
        if(UIUtil.isNullOrEmpty(project)) {
            return "";
        }
        String relationship_SecurityContextProject = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextProject");
        String projectAttrString = "from[" + relationship_SecurityContextProject + "].to.name";
        String relationship_SecurityContextOrganization = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextOrganization");
        String organizationAttrString = "from[" + relationship_SecurityContextOrganization + "].to.name";
        String relationship_SecurityContextRole = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextRole");
        String roleAttrString = "from[" + relationship_SecurityContextRole + "].to.name";

        Stream<String> foundSCNIO2 =
                getSecurityContextSet(context, context.getUser(), new StringList("name") ).stream()
                .filter(map -> map.get(projectAttrString).equals(project))
                .map(map -> map.get("name"));

        // All contexts for the project are returned joined by "|". Empty if none.
        return foundSCNIO2.collect(Collectors.joining("|"));

    }

    
    
    
    
    public static StringList getLicenseProductsBySuiteKey(String suiteKey) {
        StringList appsList= new StringList();
        try {
            String appProps = FrameworkProperties.getProperty("eServiceSuite" + suiteKey + ".LicensedProducts");
            appsList = FrameworkUtil.split(appProps,",");
        }
        catch (Exception ex) {
            //Ignore
        }
        return appsList;
    }
    



    public static String getDefaultSCRole (Context context, String person) throws FrameworkException {
        String defaultRole = "";
        String defaultSC = getDefaultSecurityContext (context, person);
        String securityContextType = PropertyUtil.getSchemaProperty (context, "type_SecurityContext");
        String relationship_SecurityContextRole = PropertyUtil.getSchemaProperty (context, "relationship_SecurityContextRole");
        
        StringList selects = new StringList ();
        selects.addElement("from[" + relationship_SecurityContextRole + "].to.name");
        
        MapList scs = DomainObject.findObjects(context, securityContextType, defaultSC, "*", "*", "*", (String) null, defaultSC, true, selects, (short) 0);
        
        if  (scs.size() > 0) {
            Map sc = (Map) scs.get(0);
            defaultRole = (String) sc.get("from[" + relationship_SecurityContextRole + "].to.name");
        }
        return defaultRole;
    }

    
    
    
    /**
     * True only when the SOLUTION property of the parent project of the active role is "Team",
     * ignoring case.
     */
    public static boolean isRaceProject (Context context) throws Exception{
        final String roleName = context.getRole();
        String rolePrefix = MqlUtil.mqlCommand(context,"print role $1 select $2 dump", true, new String[] { roleName,"parent.project.property[SOLUTION].value" });
        if(rolePrefix.equalsIgnoreCase("Team")) {
            return true;
        }
        return false;
    }


    public static String getVPLMChildrenRoleList(Context context, StringList vplmAssignedRoles) throws MatrixException
    {
        return RoleUtil.getVPLMChildrenRoleList(context, vplmAssignedRoles);

    }


 
    
    public static Set getAllUserAssignments(Context context, String userNameString) throws MatrixException {

        Set assignmentsSet = new HashSet();
    	// The set mixes user objects from the assignments with parent role names.
    	Person person = new Person(userNameString);
    	try{
	    	person.open(context);

	    	UserList assignments = person.getAssignments(context);
	    	assignmentsSet.addAll(assignments);
	    	
	    	for(int i=0 ; i<assignments.size() ; i++) {
	        	if( assignments.get(i) instanceof Role) {
	        		Role curRole = (Role) assignments.get(i);
	        		assignmentsSet.addAll( getAllParentRoles(context, curRole.getName()) );
	        	}
	        }

        }  finally{
        	person.close(context);
        }
    	
		return assignmentsSet;
	}
    
    // Parent roles are cached per tenant
    private static Set getAllParentRoles(Context context, String roleName) throws MatrixException {


    	ConcurrentHashMap<String, Set> roleTenantParentMap = new ConcurrentHashMap<String, Set>();
    	String tenant = Config.getTenant(context);

    	// Parent roles are cached per tenant and role for the life of the JVM. Changes to the role
    	// tree are not seen afterwards.
    	if(_PARENTROLES.containsKey(tenant) && _PARENTROLES.get(tenant).containsKey(roleName) ) {
    		return _PARENTROLES.get(tenant).get(roleName);
    	}

    	Set parentRoles = getParentRoles(context, roleName);


    	if(!_PARENTROLES.isEmpty() && _PARENTROLES.containsKey(tenant)) { 
    		roleTenantParentMap = _PARENTROLES.get(tenant);
    	}

    	roleTenantParentMap.put(roleName, parentRoles);
    	_PARENTROLES.put(tenant, roleTenantParentMap);

    	return parentRoles;
    }

    /**
     * Returns all parent roles of the given role.
     * @param context
     * @param roleName
     * @return roles of parent
     * @throws MatrixException
     */
    private static Set getParentRoles(Context context, String roleName) throws MatrixException {
    	Set parentRoles = new HashSet();
    	Role curRole = new Role(roleName);

    	try {
    		curRole.open(context);
    		StringList parents = curRole.getParents();
    		// A null parent list yields an empty set. Lookup errors are printed and also give what
    		// was collected so far.
    		if(parents==null) return parentRoles;
    		if(parents.size () > 0) {
    			parentRoles.addAll( parents );
    			for(int i=0; i<parents.size (); i++) {
    				String parent = (String) parents.get(i);
    				// Each parent is resolved through the cache, so shared ancestors are fetched
    				// only once.
    				parentRoles.addAll( getAllParentRoles(context, parent));
    			}
    		}
    	} catch (MatrixException e) {
            e.printStackTrace();
        } finally {
    		curRole.close(context);
    	}
		return parentRoles;
    }

    public static boolean isEnterpriseScopeVisible(Context context) throws FrameworkException {

    	Vector assignments = PersonUtil.getAssignments(context);

    	String officeManagerRole = PropertyUtil.getSchemaProperty(context, "role_SpecificationOfficeManager");
    	String companyRepresentativeRole = DomainObject.ROLE_COMPANY_REPRESENTATIVE;
    	String organizationManagerRole = DomainObject.ROLE_ORGANIZATION_MANAGER;
    	String projectLeaderRole = PropertyUtil.getSchemaProperty(context, "role_VPLMProjectLeader");

    	return ( assignments.contains(officeManagerRole) 
    			|| assignments.contains(companyRepresentativeRole)
    			|| assignments.contains(organizationManagerRole)
    			|| PersonUtil.hasAssignment(context, projectLeaderRole )  ) ;

    }    
	/**
	 * Selects which part of the active security context getPartOfActiveSecurityContext reads.
	 */
	private enum PartOfActiveSc {
		PROJECT, ORGANIZATION, ROLE
	}

	public static String getActiveProject(Context context) throws FrameworkException {
		return getPartOfActiveSecurityContext(context, PartOfActiveSc.PROJECT);
	}

	public static String getActiveOrganization(Context context) throws FrameworkException {
		return getPartOfActiveSecurityContext(context, PartOfActiveSc.ORGANIZATION);
	}

	public static String getActiveSCRole(Context context) throws FrameworkException {
		return getPartOfActiveSecurityContext(context, PartOfActiveSc.ROLE);
	}

	private static String getPartOfActiveSecurityContext(Context context, PartOfActiveSc whichObject) throws FrameworkException {
		String result = "";
		String activeScContextName = getActiveSecurityContext(context);
		if (UIUtil.isNotNullAndNotEmpty(activeScContextName)) {
			String securityContextType = PropertyUtil.getSchemaProperty(context, "type_SecurityContext");
			String rel = "";
			if(whichObject.equals(PartOfActiveSc.PROJECT)) {
				rel = PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextProject");
			}
			else if(whichObject.equals(PartOfActiveSc.ORGANIZATION)) {
				rel = PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextOrganization");
			}
			else if(whichObject.equals(PartOfActiveSc.ROLE)) { 
				rel = PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextRole");
	        }
			// Title is preferred over name, as in getDefaultProject.
			String attrovSelect = "from[" + rel + "].to.attribute[Title]";
			StringList selects = new StringList();
			selects.add("from[" + rel + "].to.name");
			selects.add(attrovSelect);
			MapList scs = DomainObject.findObjects(context, securityContextType, activeScContextName, "*", "*", "*", null, activeScContextName, true, selects, (short) 0);
			if (scs.size() > 0) {
				Map sc = (Map) scs.get(0);
				String title = (String) sc.get(attrovSelect);
				result = UIUtil.isNotNullAndNotEmpty(title) ? title : (String) sc.get("from[" + rel + "].to.name");
			}
		}
		return result;
	}

	public static String getActiveSecurityContext(Context context) {
		// The active role carries the "ctx::" prefix, which is removed here. Null becomes "".
		String securityContext = context.getRole();
		if(UIUtil.isNullOrEmpty(securityContext)) {
			securityContext = "";
		}
		else if (securityContext.startsWith("ctx::")) {
			securityContext = securityContext.substring(5);
		}
		return securityContext;
	}

	public static boolean isVPLMReader(Context context, String rolePrefix) throws FrameworkException {
		boolean bReader = false;
		final String eRole_ResourceViewer   = PropertyUtil.getSchemaProperty(context, "role_VPLMViewer");
		final String eRole_ResourceReader   = PropertyUtil.getSchemaProperty(context, "role_VPLMSecuredCrossAccess");
		
		// The match is on the role name followed by a dot, so only contexts built on that role
		// count.
		if( rolePrefix.startsWith(eRole_ResourceViewer+".") ||  
			rolePrefix.startsWith(eRole_ResourceReader+".")  ) {
			bReader = true;
		} 
		return bReader;
	}
	/**
	 * Test if role is a VPLM AuthorOnProject : AuthorOnProject = <escape char> + "ctx::VPLMExperimenter."
	 *
	 * @param context - the eMatrix <code>Context</code> object
	 * @param role prefix (part of role corresponding to the role resource)  
	 * @return boolean
	 */
	public static boolean isVPLMContributor(Context context, String rolePrefix) throws FrameworkException {
		boolean bContributor = false;
		final String eRole_ResourceExperiment   = PropertyUtil.getSchemaProperty(context, "role_VPLMExperimenter");
		if( rolePrefix.startsWith(eRole_ResourceExperiment+".") ) {
			bContributor = true;
		}
		return bContributor;
	}

	
	
	/**
	 * Test if role corresponds to AuthorOnProject or Owner : ) AuthorOnProject and owner = <escape char> + "ctx::VPLMProjectAdministrator."
	 *
	 * @param context - the eMatrix <code>Context</code> object
	 * @param role prefix (part of role corresponding to the role resource)  
	 * @return boolean
	 */
	public static boolean isVPLMOwner(Context context, String rolePrefix) throws FrameworkException {
		boolean bOwner = false;
		final String eRole_ResourceOwner   = PropertyUtil.getSchemaProperty(context, "role_VPLMProjectAdministrator");
		if( rolePrefix.startsWith(eRole_ResourceOwner+".")   ) {
			bOwner = true;
		} 
		return bOwner;
	}
	
	
	
	/**
	 * Test if role corresponds to VPLM Admin :  VPLM Admin = <escape char> + "ctx::VPLMAdmin."
	 *
	 * @param context - the eMatrix <code>Context</code> object
	 * @param role prefix (part of role corresponding to the role resource)  
	 * @return boolean
	 */
	public static boolean isVPLMAdmin(Context context, String rolePrefix) throws FrameworkException {
		boolean bAdmin = false;
		final String eRole_ResourceAdmin   = PropertyUtil.getSchemaProperty(context,"role_VPLMAdmin");
		if( rolePrefix.startsWith(eRole_ResourceAdmin+".") ) {
			bAdmin = true;
		}
		return bAdmin;
	}
    public static void checkFDAAuthentication(Context context , String username, String password,String authURL , boolean isMultiFactorAuth, HttpSession session , boolean isAjaxLogin) throws Exception {
        
        CASAuthentication casAuth = (CASAuthentication)session.getAttribute("com.calnera.apps.domain.util.CASAuthentication");
        // This constant is not read.
        final String MULTIAUTHENTICATION = null;
        if(isMultiFactorAuth){
            try
            {
                if(casAuth == null)
                {
                    casAuth = new CASAuthentication(authURL);
                    session.setAttribute("com.calnera.apps.domain.util.CASAuthentication", casAuth);
                }
                casAuth.authenticate(username, password);
                // The authenticator is removed from the session only on success, so retries reuse
                // it.
                session.removeAttribute("com.calnera.apps.domain.util.CASAuthentication");
            }
            catch (Exception e)
            {
                // Each failure raises a session counter. At emxFramework.Routes.VerificationCount
                // failures the session is invalidated and a blocked message is raised.
                int verificationCount = Integer.parseInt(EnoviaResourceBundle.getProperty(context, "emxFramework.Routes.VerificationCount"));
                String countStr = (String)session.getAttribute("VerificationCount");
                int count = 0;
                if (countStr != null && !"".equals(countStr))
                {
                    count = Integer.parseInt(countStr);
                }
                count++;
                session.setAttribute("VerificationCount", String.valueOf(count));
                
                String msg = null;
                String errMsg = "<errorMsg><![CDATA[]]></errorMsg>";
                if (count >= verificationCount)
                {
                    String msgKey = "emxFramework.Routes.PersonInactivatedSubject";
                    msg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), msgKey);
                    
                    if (isAjaxLogin)
                    {
                        String res = "<result>block</result>";
                        errMsg = "<errorMsg> <![CDATA['" + PersonUtil.getFullName(context) + "' " + msg  + "]]> </errorMsg>";
                        msg = res + ":" + errMsg;
                    }
                    else
                        msg = "'" + PersonUtil.getFullName(context) + "' " + msg;
                    session.invalidate();
                }
                else
                {
                    String msgKey = "emxFramework.Login.InvalidUserPassword";
                    msg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), msgKey);
                    
                    if (isAjaxLogin)
                    {
                        String res = "<result>fail</result>";
                        errMsg = "<errorMsg> <![CDATA[" + msg + "]]> </errorMsg>";
                        msg = res + ":" + errMsg;
                    }
                }
                throw new Exception(msg);
            }
        }
        else
        {
            try
            {
                // create a new context using user name and password
                HashMap pamAttributes = new HashMap();
                pamAttributes.put("MX_PAM_USERNAME", username);
                pamAttributes.put("MX_PAM_PASSWORD", password);
                pamAttributes.put("MX_PAM_TENANT", context.getTenant());
                // A throwaway context is connected with the credentials only to check them. The
                // context is shut down afterwards.
                Context ctxWithToken = new Context(":bos", "");
                ctxWithToken.setCredentials((HashMap)pamAttributes);
                ctxWithToken.connect();
                try {
                    ctxWithToken.shutdown();
                } catch (Exception ignored) {
                    // Nothing to process
                }
            }
            catch (Exception e)
            {
                String msg = null;
                msg = "emxComponents.UserAuthentication.Error";
                msg = EnoviaResourceBundle.getProperty(context, "emxComponentsStringResource", context.getLocale(), msg);
                throw new Exception(msg);
            }
        }
    }
    
    private static Vector getUserAssignedRoles(Context context) throws MatrixException{
        return getUserAssignedRoles(context, "");
    }
	private static Vector getUserAssignedRoles(Context context, String name) throws MatrixException{
		Vector userAssignedRolesVector = null;
		String username = context.getUser();
		// An empty name means the logged-in user.
		if(UIUtil.isNotNullAndNotEmpty(name)) {
			username = name;
		}
		if (username != null && username.length() > 0){
			Person person = new Person(username);
			person.open(context);

			UserList assignments = person.getAssignments(context);
			Set userAssignedRolesSet = new HashSet();
		    userAssignedRolesVector = new Vector();

			UserItr itr = new UserItr(assignments);
			while(itr.next()) {
				userAssignedRolesSet.add(itr.obj().getName());
			}
			// Add roles assigned to user via group SC assignment
			userAssignedRolesSet.addAll(getGroupAssignedSCRoles(context, username));
			userAssignedRolesVector.addAll(userAssignedRolesSet);

			// The person's own name is added last, so checks against the assignments also match
			// the user name.
			userAssignedRolesVector.addElement(person.getName());

			person.close(context);
		}

		return userAssignedRolesVector;
	}
	// Returns the role assignments of the given user that are not project groups.
	private static StringList getGroupAssignedSCRoles(Context context, String username) throws FrameworkException {    
	    // Only role assignments flagged as not project groups are kept.
	    StringList groupAssignedSCRolesList = new StringList();
	    String args[] = new String[3];
	    args[0] = username;
	    args[1] = "assignment.roleassignment";
	    args[2] = "assignment.roleassignment.isaprojectgroup";
	    String result = MqlUtil.mqlCommand(context, "print person $1 select $2 $3 dump", true, args);
	   
	    if(UIUtil.isNotNullAndNotEmpty(result))
	    {
	        String[] split = result.split(",");
	        if(split.length > 0)
	        {
	            // Same half-and-half pairing as isValidSecurityContext: with "A,B,false,true",
	            // only A is kept.
	            for (int i = 0, j = split.length / 2; i < split.length / 2 && j < split.length; i++, j++) {
	                if( split[j].toLowerCase().contains("false") )
	                {
	                    groupAssignedSCRolesList.add(split[i]);
	                }
	            }
	        }
	    }
	    return groupAssignedSCRolesList;
	   }
		public static boolean isLoggedInUserCR(Context context) throws MatrixException {

			DomainObject contextPerson = getPersonObject(context);
			String role;
			String contextOrg;
			Map loggedInUserInfo = getDefaultSCValues(context);
			role = (String) loggedInUserInfo.get("Role");
			contextOrg = (String) loggedInUserInfo.get("Org");

			String companyRepresentativeRole = PropertyUtil.getSchemaProperty(context, "role_CompanyRepresentative");
			String organizationManagerRole = PropertyUtil.getSchemaProperty(context,
					"role_OrganizationManager");

			// contains is used, so a role whose name includes either role name also passes.
			if (role.contains(companyRepresentativeRole) || role.contains(organizationManagerRole)) {

				Map CRMap = contextPerson.getRelatedObject(context, RELATIONSHIP_COMPANY_REPRESENTATIVE, false,
						new StringList(SELECT_NAME), null);

				String orgName = PropertyUtil.getSchemaProperty(context,"role_CompanyName");
				String crName = (String) CRMap.get(SELECT_NAME);

				// The organization of the default context, the related company representative, and
				// the role_CompanyName schema name must all be equal.
				if ( UIUtil.isNotNullAndNotEmpty(crName) && contextOrg.equals(crName)
						&& orgName.equals(crName)) {

					return true;
				}
			}
			return false;

		}

		public static Map getDefaultSCValues(Context context) throws FrameworkException {
			Map scValues = new HashMap();
			String defaultSC = getDefaultSecurityContext(context, context.getUser());
			String securityContextType = PropertyUtil.getSchemaProperty(context, "type_SecurityContext");
			String relationship_SecurityContextRole = PropertyUtil.getSchemaProperty(context,
					"relationship_SecurityContextRole");
			String relationship_SecurityContextOrganization = PropertyUtil.getSchemaProperty(context,
					"relationship_SecurityContextOrganization");
			String relationship_SecurityContextProject = PropertyUtil.getSchemaProperty(context,
					"relationship_SecurityContextProject");

			StringList selects = new StringList();
			selects.addElement("from[" + relationship_SecurityContextRole + "].to.name");
			selects.addElement("from[" + relationship_SecurityContextOrganization + "].to.name");
			selects.addElement("from[" + relationship_SecurityContextProject + "].to.name");

			MapList scs = DomainObject.findObjects(context, securityContextType, defaultSC, "*", "*", "*",
					(String) null, defaultSC, true, selects, (short) 0);
			// When the default context is not found, the map is empty and "Role" lookups return
			// null.
			if (scs.size() > 0) {
				Map sc = (Map) scs.get(0);
				scValues.put("Role", (String) sc.get("from[" + relationship_SecurityContextRole + "].to.name"));
				scValues.put("Org",
						(String) sc.get("from[" + relationship_SecurityContextOrganization + "].to.name"));
				scValues.put("CS", (String) sc.get("from[" + relationship_SecurityContextProject + "].to.name"));
			}
			return scValues;
		}

	}
