package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.XSSUtil;
import org.jdom.Element;
import org.jdom.Namespace;
import com.calnera.jsystem.util.MxLinkedHashMap;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringItr;
import matrix.util.StringList;

/**
 * Static and instance helpers over a field's data map. The map holds top-level keys such as
 * "label", "href", "alt", "icon" and "input", plus a "settings" map and a "properties" map. The
 * class also renders nested maps and lists as XML and formats numbers. String getters return ""
 * rather than null.
 */
public class UIComponent implements Serializable {

	// Static variables
	
	protected static final String IMAGE_MANAGER_METHOD      = "getImageURLs";
	/**
	 * static variable imageManagerJPO
	 */
	protected static final String IMAGE_MANAGER_JPO         = "emxImageManager";
	/**
	 * static variable FALSE
	 */
	public static final String FALSE         		= "false";
	/**
	 * static variable TRUE
	 */
	public static final String TRUE         		= "true";
	/**
	 * static variable imageManagerGenerateHTMLFlag
	 */
	public static final String IMAGE_MANAGER_GENERATE_HTML_FLAG    = "generateHTML";
	/**
	 * static variable image manager popup size
	 */
	public static final String IMAGE_MANAGER_POPUP_SIZE            = "Large";
	/**
	 * static variable image manager image size
	 */
	public static final String IMAGE_MANAGER_IMAGE_SIZE            = "ImageSize";
	/**
	 * static variable imageURLKey
	 */
	public static final String IMAGE_MANAGER_IMAGE_URL             = "ImageURL";
	/**
	 * static variable image manager file name
	 */
	public static final String IMAGE_MANAGER_FILE_NAME             = "FileName";
	/**
	 * static variable url
	 */
	public static final String IMAGE_MANAGER_URL                   = "URL";
	/**
	 * static variable threeDImageIcon
	 */
	public static final String IMAGE_MANAGER_3D_IMAGE_ICON         = "3dImageIcon";
	/**
	 * static variable is3dImage
	 */
	public static final String IMAGE_MANAGER_IS3D_IMAGE            = "is3dImage";
	/**
	 * static variable isRTEField
	 */
	public static final String ISRTEFIELD                          = "isRTEField";
	
	public static final String RTE_EXPRESSION                      = "RTE Expression";
	
	public static final String NUMBER_FORMAT                       = "Number Format";
	
	/**
	 * static variable for UTF8 BYTE Order Marker
	 */
	public static final String BOM_UTF8						= "\uFEFF";
	
	/**
	 * static variable for the types for which this field is applicable
	 */
	public static final String FLAT_TABLE					= "table";
	public static final String SB_TABLE						= "structureBrowser";
	
	/**
	 * static variable to store the flag for edit mode
	 */
	public static final String FLAT_TABLE_EDIT_MODE         = "flatTableEditMode";
	
	/**
	 * static variable to store the uitype                           
	 */
	public static final String UI_TYPE         = "uiType";

	// Constants for popup sizes
	protected static final String SETTING_POPUP_SIZE_SMALL       = "Small";
	/**
	 * static variable settingPopupSizeMedium
	 */
	protected static final String SETTING_POPUP_SIZE_MEDIUM      = "Medium";
	/**
	 * static variable settingPopupSizeLarge
	 */
	protected static final String SETTING_POPUP_SIZE_LARGE       = "Large";
	/**
	 * static variable SmallTall
	 */
	protected static final String SETTING_POPUP_SIZE_SMALL_TALL  = "SmallTall";
	/**
	 * static variable MediumTall
	 */
	protected static final String SETTING_POPUP_SIZE_MEDIUM_TALL = "MediumTall";
	/**
	 * static variable EditRootnode
	 */
	protected static final String EDIT_ROOT_NODE                 = "editRootNode";

	/**
	 * static variable settingTargetLocation
	 */
	public static final String SETTING_TARGET_LOCATION       = "Target Location";
	/**
	 * static variable is popup modal setting
	 */
	public static final String SETTING_POPUP_MODAL           = "Popup Modal";
	
	
	/**
	 * Settings Constant
	 */
	
	protected static final String SETTING_IMAGE                  = "Image";
	protected static final String SETTING_POPUP_SIZE             = "Popup Size";
	static final String EMPTY_STRING = "";
	static final String PARAM_OBJECT_ID = "objectId";
	static final String PARAM_PARENT_OID = "parentOID";
	static final String PARAM_PORTAL_MODE = "portalMode";
	static final String PARAM_REL_ID = "relId";

	protected static final String FIELD_ATTRIBUTE_SORTTYPE      = "Attribute Sort Type";
	protected static final String FIELD_ATTRIBUTE_DATATYPE      = "Attribute Data Type";
	/**
	 * static variable seedValue
	 */
	protected static long _seedValue = -1;
	/**
	 * static variable lock
	 */
	protected static final Object  _lock = new Object();
	/**
	 * Attribute property read for customer access; its values are compared with RW, RO and None.
	 */
	public static final String CustoUserAccessPropName = "IPML.CustoUserAccess";
	public static final String MANDATORY = "Mandatory";
	public static final String YES = "Yes";	
	public static final String RW = "ReadWrite";	
	public static final String RO = "ReadOnly";
	public static final String None = "None";	
	/**
	 * Marker value that getI18nNoAccessStringValue replaces with translated text.
	 */
	public static final String NO_READ_ACCESS = "#DENIED!";
	public static final String protectionProperty = "Protection";
	/**
	 * Protection values are converted with valueOf. A stored Protection property must therefore
	 * match one of these names exactly, case included, or an IllegalArgumentException follows.
	 */
	public enum Protection {Free,ExternalIN,External,Internal,ExternalRO,InternalRO,Private,User}
	
	/**
	 * Returns a unique, strictly increasing number as text. The counter is seeded from the clock
	 * once and afterwards only incremented under the lock, so calls in the same millisecond still
	 * differ. Seeded at 1000, successive calls return "1001", "1002" and so on.
	 */
	public static String getTimeStamp()
	{
		synchronized (_lock)
		{
			if (_seedValue < 0)
			{
				_seedValue = System.currentTimeMillis();
			}
			return ++_seedValue + "";
		}
	}

	/**
	 * This method searches for a given parameter in the input string and returns
	 * the value of the parameter.
	 * @param inputArgs    the complete string which contains several parameters and their values
	 * @param paramName    the parameter whose value needs to be returned
	 * @return the value of the parameter in the input string. If the parameter
	 * is not present, then an empty string is returned.
	 */

	public static String getInputArgParameterValue(String inputArgs, String paramName)
	{
		// Scans "&"-separated name=value pairs and returns the trimmed value of the first exact,
		// case-sensitive name match, or "" when there is none. The value keeps any further '='
		// characters: for "a=1&b=x=y" and "b" the result is "x=y".
		String value            = "";
		int           equalIndex = 0;

		StringTokenizer paramValueTokenizer = new StringTokenizer(inputArgs, "&");

		while (paramValueTokenizer.hasMoreTokens())
		{

			String namevalue = paramValueTokenizer.nextToken().trim();

			equalIndex = namevalue.indexOf('=');

			// A token with no '=', or with nothing before it, ends the scan. So "a=1&flag&b=2"
			// returns "" for "b".
			if (equalIndex > 0)
			{
				String name = namevalue.substring(0, equalIndex);

				if (name.equals(paramName))
				{

					value = namevalue.substring(equalIndex + 1).trim();
					break;
				}

			}
			else
			{
				break;
			}
		}

		return value;
	}

	/**
	 * This method returns the argument to this field. Returns empty string,
	 * null value is obtained.
	 * 
	 * @param fieldData the data associated with this field.
	 * @return the arguments to this field.
	 */

	public String getInputArguments(Map fieldData)
	{
		return getValue(fieldData, "input");
	}

	/**
	 * This method returns the label of this field. Returns empty string,
	 * null value is obtained.
	 * @param fieldData the data associated with this field.
	 * @return the label of this field.
	 */

	public static String getLabel(Map fieldData)
	{
		return getValue(fieldData, "label");
	}

	/**
	 * This method returns the action label of this field. Returns empty string,
	 * null value is obtained.
	 * @param fieldData the data associated with this field.
	 * @return the action label of this field
	 */

	public static String getActionLabel(Map fieldData)
	{
		// Unlike getLabel, this value is HTML-encoded.
		return UINavigatorUtil.htmlEncode(getSetting(fieldData, "Action Label"));
	}

	/**
	 * This method sets the label of this field
	 * @param fieldData the field data
	 * @param label the label for this field
	 */

	static void setLabel(Map fieldData, String label)
	{
		fieldData.put("label", label);
	}

	/**
	 * This method sets the alt text of this field
	 * @param fieldData the field data
	 * @param alt the alternate text for this field
	 */

	static void setAlt(Map fieldData, String alt)
	{
		fieldData.put("alt", alt);
	}
	/**
	 * This method returns the href URL for this field. Returns empty string,
	 * null value is obtained.
	 * @param fieldData the data associated with this field.
	 * @return the hyperlink for this field
	 */
	public static String getHRef(Map fieldData)
	{
		return getValue(fieldData, "href");
	}
	
	/**
	 * Resolves the href inside an anonymous context, so the suite lookups do not run under a
	 * caller's context.
	 */
	public static String getHRef(final Map map, final Map requestMap, final StringList addParams) throws FrameworkException {
		return (String) ContextUtil.runInAnonymousContext(new ContextUtil.Callable() {
			@Override
			public Object call(Context context) throws MatrixException {
				return getHRef(context, map, requestMap, addParams);
			}
		});
	}

	/**
	 * Only hrefs that do not start with "javascript:" and contain ".jsp" after the first character
	 * are extended. For those, suiteKey is always appended, even when empty. The suite's string
	 * resource file and directory follow when known, then every listed request parameter with a
	 * non-blank value, URL-encoded. Any other href is returned as stored, trimmed.
	 */
	public static String getHRef(Context context, Map fieldData, Map mpRequestMap, StringList strlistRequestParams)
			throws FrameworkException {
		StringBuffer sbHref = new StringBuffer(50);

		sbHref.append(getHRef(fieldData));

		if ((!(sbHref.toString()).startsWith("javascript:")) && (((sbHref.toString()).indexOf(".jsp")) > 0)) {
			StringBuffer sbAddHrefParams = new StringBuffer(1024);
			String strRegSuite = UIComponent.EMPTY_STRING;
			String directory = UIComponent.EMPTY_STRING;
			String stringResFile = UIComponent.EMPTY_STRING;
			String strHrefRegSuite = getSetting(fieldData, "Registered Suite");
			if (strHrefRegSuite.length() > 0) {
				directory = UINavigatorUtil.getRegisteredDirectory(context, strHrefRegSuite);
				stringResFile = UINavigatorUtil.getStringResourceFileId(context,
						strHrefRegSuite);
				strRegSuite = strHrefRegSuite;
			} else {
				directory = UIComponent.EMPTY_STRING;
				stringResFile = UIComponent.EMPTY_STRING;
				strRegSuite = UIComponent.EMPTY_STRING;
			}
			sbAddHrefParams.append("suiteKey=");
			sbAddHrefParams.append(strRegSuite);

			if ((stringResFile != null) && (stringResFile.trim().length() > 0)) {
				sbAddHrefParams.append("&StringResourceFileId=");
				sbAddHrefParams.append(stringResFile);
			}

			if ((directory != null) && (directory.trim().length() > 0)) {
				sbAddHrefParams.append("&SuiteDirectory=");
				sbAddHrefParams.append(directory);
			}

			if ((strlistRequestParams != null) && (strlistRequestParams.size() > 0)
					&& (mpRequestMap != null) && (mpRequestMap.size() > 0)) {
				StringItr strItr = new StringItr(strlistRequestParams);

				while (strItr.next()) {
					String strReqParamValue = (String) mpRequestMap.get(strItr
							.obj());

					if ((strReqParamValue != null)
							&& (strReqParamValue.trim().length() > 0)) {
						sbAddHrefParams.append('&');
						sbAddHrefParams.append(strItr.obj());
						sbAddHrefParams.append('=');
						sbAddHrefParams.append(XSSUtil.encodeForURL(strReqParamValue));
					}
				}
			}
			// A right-menu request adds isFromRMB=true and the encoded row id.
			String strIsRMB = (mpRequestMap != null) ? (String) mpRequestMap.get("isRMB") : null;
			if ("true".equalsIgnoreCase(strIsRMB)) {
				String tableRowId = (String) mpRequestMap.get("rmbTableRowId");
				sbAddHrefParams.append("&isFromRMB=true&emxTableRowId="
						+ XSSUtil.encodeForURL(tableRowId));
			}
			
			// widgetId is appended to every extended href, whether or not the request carries one.
			String widgetID = (mpRequestMap != null) ? (String)mpRequestMap.get("widgetId") : null;
			sbAddHrefParams.append("&widgetId="+XSSUtil.encodeForURL(widgetID));
			
			// Joins with '&' when the href already has a query string, otherwise starts one with
			// '?'.
			sbHref.append(((sbHref.toString()).indexOf("?") > 0) ? "&" : "?");
			sbHref.append(sbAddHrefParams.toString());

			// Every URL-encoded "${ID}" in the finished href becomes the URL-encoded objectId,
			// including any that came in through request parameters. The search is for the encoded
			// form, so an unencoded placeholder is left as is. Nothing is replaced when objectId
			// is missing or empty.
			if ((mpRequestMap != null) && (mpRequestMap.size() > 0)) {
				String strObjectId = (String) mpRequestMap.get("objectId");
				if ((strObjectId != null) && (!"".equals(strObjectId))) {
					String sbEncodedString = XSSUtil.encodeForURL("${ID}");
					while ((sbHref.toString()).indexOf(sbEncodedString) >= 0) {
						int s = (sbHref.toString()).indexOf(sbEncodedString);
						int e = s + sbEncodedString.length();
						String sbTemp1 = sbHref.substring(0, s);

						String sbTemp2 = sbHref.substring(e);
						sbHref = new StringBuffer(sbTemp1 + XSSUtil.encodeForURL(strObjectId)
								+ sbTemp2);
					}
				}

			}
		}
		return sbHref.toString();
	}

	/**
	 * This method sets the href of this field
	 * @param fieldData the field data
	 * @param href the href for this field
	 */

	static void setHRef(Map fieldData, String href)
	{
		fieldData.put("href", href);
	}

	/**
	 * This method returns the alternate text this field. Returns empty string,
	 * null value is obtained.
	 * @param fieldData the data associated with this field.
	 * @return the alternate text for this field
	 */

	public static String getAlt(HashMap fieldData)
	{
		return getValue(fieldData, "alt");
	}

	/**
	 * This method returns the icon for this field. Returns empty string,
	 * null value is obtained.
	 * @param fieldData the data associated with this field.
	 * @return the icon for this field
	 */

	public static String getIcon(Map fieldData)
	{
		return getValue(fieldData, "icon");
	}

	/**
	 * Splits on '=' and '&' alike and takes the tokens in name/value pairs. Each pair is written
	 * straight into the field map, where it can overwrite keys such as "label" or "settings". An
	 * empty value shifts the pairing: "a=&b=2" stores a=b, then finds a lone "2" with no value.
	 * That throws, and it is rethrown as FrameworkException after a=b has already been stored.
	 */
	protected void exposeInputArguments(Map mpFieldData) throws FrameworkException
	{
		String   inputArgs    = getInputArguments(mpFieldData);
		StringTokenizer strTknNameValues = new StringTokenizer(inputArgs, "=&");

		try
		{
			while (strTknNameValues.hasMoreTokens())
			{
				String name  = strTknNameValues.nextToken();
				String value = strTknNameValues.nextToken();
				mpFieldData.put(name, value);
			}
		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}

	}
	
	/**
	 * Gets the properties of a component.
	 * 
	 * @param fieldData the field data
	 * @return the properties
	 */
	public HashMap getProperties(HashMap fieldData)
	{
		// Returns null when the field has no properties.
		return (HashMap) fieldData.get("properties");
	}


	/**
	 * This method eturns a particular property of this field. Returns empty string,
	 * null value is obtained.
	 * @param fieldData the data associated with this field.
	 * @param property the property of this field whose value is required
	 * @return the value of the property for this field. Empty String if the property
	 * does not exists for this field.
	 */
	public String getProperty(HashMap fieldData, String property)
	{
		HashMap propMap = getProperties(fieldData);
		String propValue = EMPTY_STRING;
		if (propMap != null)
		{
			propValue = getValue(propMap, property);
		}
		return propValue;
	}

	/**
	 * Reads one attribute property through MQL. The result is the text after the first "value" in
	 * the output, skipping the word and one separator character. Any failure is printed and yields
	 * "", the same result as an unset property.
	 */
	protected String getPropertyValue(Context context,String attributeName,String PropertyName)
    {
    	String value="";
    	try
		{
			String strCommand = "print attribute $1 select $2 dump $3";
			String strPropertyOption="property["+PropertyName+"]";
			String resultString = MqlUtil.mqlCommand(context, strCommand, new String[]{attributeName,strPropertyOption,"|"});
			if(resultString.indexOf("value")!=-1)
			{
				value=resultString.substring(resultString.indexOf("value")+6,resultString.length()).trim();
			}
		}
        catch(Exception ex)
        {
        	System.out.println("Exception in getPropertyValue "+ex);
        }
        return value;
    }
    
 	/**
 	 * With n property names the command becomes "print attribute $1 select $2 … $(n+1) dump
 	 * $(n+2)". For two names: "print attribute $1 select $2 $3 dump $4", with "|" bound to $4.
 	 */
 	protected Map getPropertyValues(Context context,String attributeName,StringList PropertyNames) throws FrameworkException
    {
    	HashMap returnMap=new HashMap();
    	try
		{
			StringList params=new StringList();
			String strCommand = "print attribute $1 select";
			params.add(attributeName);
			for(int Index=0;Index<PropertyNames.size();Index++)
			{
				strCommand=strCommand+" $"+(Index+2);	
				String strPropertyOption="property["+(String)PropertyNames.get(Index)+"]";
				params.add(strPropertyOption);
			}
			strCommand=strCommand+" dump $"+(PropertyNames.size()+2);
			params.add("|");	
			String strValue=MqlUtil.mqlCommand(context,strCommand,params);
			// Each "|"-separated piece that contains "value" becomes one entry. The key is the
			// text before its first "value", less one character; the value is the trimmed text
			// after it. Pieces without "value" are dropped, so a property that is not set is
			// simply absent from the map.
			StringList arrTemp=FrameworkUtil.split(strValue,"|");
			for(int Index=0;Index<arrTemp.size();Index++)
			{
				strValue=(String)arrTemp.get(Index);
				if(UIUtil.isNotNullAndNotEmpty(strValue) && strValue.indexOf("value") != -1)
				{
					String propName=strValue.substring(0,strValue.indexOf("value")-1);
					String propValue=strValue.substring(strValue.indexOf("value")+6,strValue.length()).trim();
					returnMap.put(propName,propValue);
				}
			}	
		}
        catch(Exception ex)
        {
        	// Failures are printed and rethrown as a FrameworkException that carries no cause.
        	System.out.println("Exception in getPropertyValues "+ex);
        	throw new FrameworkException();
        }
        return returnMap;
    }


	
	/**
	 * This method will find whether attribute is Customer or not
	 * @param context ENOVIA context of the application user
	 * @param attributeName name value  of attribute in db
	 * @return true if the attribute's customer access property is ReadWrite, ReadOnly or None
	 */
    protected boolean isCustomerAttribute(Context context,String attributeName)
    {
    	boolean found = false;
    	String strAccess = getPropertyValue(context,attributeName,CustoUserAccessPropName);
       	
    	if (UIUtil.isNotNullAndNotEmpty(strAccess))
    	{
    		if (strAccess.compareTo(RW)==0 || strAccess.compareTo(RO)==0|| strAccess.compareTo(None)==0)
    		{
    			found = true;
    		}
    	}
        return found;
    }

    /**
	 * This method will find whether attribute  is Customer or not
	 * @param context ENOVIA context of the application user
	 * @param attributeName name value  of attribute in db
	 * @return true if the attribute's customer access property is ReadWrite or ReadOnly
	 */
    protected boolean isVisibleCustomerAttribute(Context context,String attributeName)
    {
    	boolean found = false;
    	String strAccess =getPropertyValue(context,attributeName,CustoUserAccessPropName);
       	
    	if (UIUtil.isNotNullAndNotEmpty(strAccess))
    	{
    		if (RW.equals(strAccess)|| RO.equals(strAccess))
    		{
    			found = true;
    		}
    	}
        return found;
    }


    /**
     * FOR INTERNAL USE ONLY
     * @param fieldData the field data
     * @return the settings
     */

	public static HashMap getSettings(HashMap fieldData)
	{
		// Settings must be stored as a HashMap under "settings"; any other Map type makes the cast
		// throw. Returns null when the field has none.
		return (HashMap) fieldData.get("settings");
	}

	/**
     * FOR INTERNAL USE ONLY
     * @param fieldData the field data
     * @return the settings
     */

	public static HashMap getSettings(Map fieldData)
	{
		return (HashMap) fieldData.get("settings");
	}


	/**
	 * This method sets the settings of this field
	 * @param fieldData the data associated with this field.
	 * @param settings the settings for this field
	 */
	public static void setSettings(Map fieldData, Map settings)
	{
		fieldData.put("settings", settings);
	}

	/**
	 * This method eturns a particular property of this field. Returns empty string,
	 * null value is obtained.
	 * @param fieldData the data associated with this field.
	 * @param setting the name of the setting for this field whose value is required
	 * @return the value of the setting for this field. Empty String if the setting
	 * does not exists for this field.
	 *
	 */
	public static String getSetting(HashMap fieldData, String setting)
	{
		// The cast selects the Map overload. Without it this call would resolve to this same
		// HashMap overload and recurse until the stack overflows.
		return getSetting((Map)fieldData, setting);
	}

	/**
	 * This method eturns a particular property of this field. Returns empty string,
	 * null value is obtained.
	 * @param fieldData the data associated with this field.
	 * @param setting the name of the setting for this field whose value is required
	 * @return the value of the setting for this field. Empty String if the setting
	 * does not exists for this field.
	 */
	public static String getSetting(Map fieldData, String setting)
	{
		HashMap settings = getSettings(fieldData);
		String settingValue = EMPTY_STRING;

		if (settings != null)
		{
			settingValue = getValue(settings, setting);
		}

		return settingValue;
	}

	/**
	  * This method modifies/adds a particular setting for this field. If the setting
	  * is already present then it modifies the value and if not it will add the setting
	  * @param fieldData the data associated with this field.
	  * @param settingName the name of the setting to modify or add
	  * @param settingValue the new value of the setting
	  */
	public static void modifySetting(Map fieldData, String settingName, String settingValue)	{
		// Changes the field's settings map in place, creating it on first use.
		HashMap settings = getSettings(fieldData);

		if (settings != null) {
			settings.put(settingName, settingValue);
		} else {
			HashMap hmNewSettings = new HashMap();
			hmNewSettings.put(settingName, settingValue);
			fieldData.put("settings", hmNewSettings);
		}
	}

	/**
	 * This method returns the name of this field
	 * @param fieldData the data associated with this field.
	 * @return the name of this field
	 */
	public static String getName(HashMap fieldData)
	{
		return getValue(fieldData, "name");
	}

	/**
	 * This method returns the description of this field
	 * @param fieldData the data associated with this field.
	 * @return the description of this field
	 */
	public static String getDescription(HashMap fieldData)
	{
		return getValue(fieldData, "description");
	}

	static String getValue(Map fieldData, String key)
	{
		// Every getter built on this returns a trimmed, non-null string. The stored value must be
		// a String, or the cast throws ClassCastException.
		String value = (String) fieldData.get(key);
		return (value == null) ? EMPTY_STRING : value.trim();
	}

	/**
	 * This method determines whether the current user has access to this field or not
	 * @param context ENOVIA context of the application user
	 * @param objectId the objectId of the business object
	 * @param objectFieldData the object associated with this field.
	 * @param fieldData the data associated with this field.
	 * @return whether access is there to this field or not
	 * @throws FrameworkException if operation fails
	 */

	public static boolean hasAccess(Context context, String objectId,
			HashMap objectFieldData,
			HashMap fieldData) throws FrameworkException
	{
		// The object is built only when the person schema exists; otherwise null is passed to the
		// access check. Any failure is rethrown as FrameworkException.
		try
		{
			BusinessObject baseObject = null;
			if (PersonUtil.isPersonObjectSchemaExist(context))
			{
				baseObject = new BusinessObject(objectId);
			}
			return UINavigatorUtil.checkAccessForSettings(context,
					baseObject,
					objectFieldData,
					getSettings(fieldData));
		}
		catch(Exception e)
		{
			throw new FrameworkException(e);
		}
	}

	/**
	 * This method determines whether the current user has access to this field or not
	 * @param context ENOVIA context of the application user
	 * @param baseObject the business object
	 * @param objectFieldData the object associated with this field.
	 * @param fieldData the data associated with this field.
	 * @return whether access is there to this field or not
	 * @throws FrameworkException if operation fails
	 */

	public static boolean hasAccess(Context context, BusinessObject baseObject,
			HashMap objectFieldData,
			HashMap fieldData) throws FrameworkException
	{
		try
		{
			return UINavigatorUtil.checkAccessForSettings(context,
					baseObject,
					objectFieldData,
					getSettings(fieldData));
		}
		catch(Exception e)
		{
			throw new FrameworkException(e);
		}
	}

	/**
	 * Returns a copy of the given map.
	 * @param map the map to copy
	 * @return the copy
	 */
	protected static HashMap clone(HashMap map) {
		return UICache.clone(map);
	}

	/**
	 * This method takes in an arraylist of fieldlist and translates the labels and hrefs
	 * @param context the eMatrix <code>Context</code> object
	 * @param fieldList The list of HashMap objects to translate
	 * @param hrefSettingsToTranslate the names of the settings whose values need to be parsed and URL encoded
	 * @param plainHTMLEncode the names of the settings whose values need to be translated
	 * @param lang the language of the client
	 * @return the list having the translated settings
	 * @throws FrameworkException if operation fails
	 */
	public static MapList translateAndEncode(Context context,
			MapList fieldList,
			StringList hrefSettingsToTranslate,
			StringList plainHTMLEncode,
			String lang) throws FrameworkException
	{
		// Rewrites each field map in place and returns the same list; every entry must be a
		// HashMap. The resource bundle is looked up again only when "Registered Suite" differs
		// from the previous field's. A field without a suite switches back to
		// emxFrameworkStringResource.
		try
		{
			String strResourceBundle = "emxFrameworkStringResource";
			String strTempRegSuite = null;
			Locale language = new Locale(lang);

			for (int i = 0; i < fieldList.size(); i++)
			{
				HashMap tempMap   = (HashMap) fieldList.get(i);

				String strRegSuite = getSetting(tempMap, "Registered Suite");
				// strTempRegSuite stays null while the framework bundle is in use. The first
				// field, and every field after one without a suite, therefore forces a fresh
				// decision.
				if (strTempRegSuite == null || !strTempRegSuite.equals(strRegSuite))
				{
					//whenever Registered Suite changes, following check is needed
					//to find out StringResourceFileId
					if (strRegSuite.length() > 0)
					{
						strResourceBundle = UINavigatorUtil.
								getStringResourceFileId(context, strRegSuite);

						strTempRegSuite = strRegSuite;
					}
					else
					{
						strResourceBundle = "emxFrameworkStringResource";
						strTempRegSuite = null;
					}
				}

				//get the label
				setLabel(tempMap,
						EnoviaResourceBundle.getProperty(context,strResourceBundle,
								language,
								UINavigatorUtil.htmlEncode(getLabel(tempMap))));

				//get the alt text
				setAlt(tempMap,
						EnoviaResourceBundle.getProperty(context,strResourceBundle,
								language,
								UINavigatorUtil.htmlEncode(getAlt(tempMap))));


				//get the href
				String hrefString = getHRef(tempMap);

				// javascript: hrefs are parsed for the suite but not URL-encoded; all others are
				// parsed and then URL-encoded.
				if (hrefString.length() > 0)
				{
					// Check if this href is a javascript command if so we do not URL encode
					if (hrefString.startsWith("javascript:"))
					{
						setHRef(tempMap,
								UINavigatorUtil.parseHREF(context,
										hrefString.trim(), strRegSuite));
					}
					else
					{
						setHRef(tempMap,
								UINavigatorUtil.encodeURL(context,
										UINavigatorUtil.parseHREF(context,
												hrefString.trim(), strRegSuite)));
					}
				}

				//get the settings href
				//the following uses the stringitr class in matrix for iteration
				if (hrefSettingsToTranslate != null)
				{
					// Each listed href setting that is non-empty is parsed, URL-encoded and
					// written back with modifySetting.
					StringItr settingitr = new StringItr(hrefSettingsToTranslate);

					while(settingitr.next())
					{
						String tempString = getSetting(tempMap, settingitr.obj());
						if (tempString.length() > 0)
						{
							String temp =   UINavigatorUtil.encodeURL(context,
									UINavigatorUtil.parseHREF(context,
											tempString, strRegSuite));
							modifySetting(tempMap,
									settingitr.obj(), temp);
						}
					}
				}

				//get the translated settings
				if (plainHTMLEncode != null)
				{
					// Settings listed here are replaced by their resource-bundle lookup in the
					// client language. No HTML encoding is applied to them in this loop.
					StringItr encodeitr = new StringItr(plainHTMLEncode);

					while(encodeitr.next())
					{
						//get the setting value of the item being iterated
						String tempString = getSetting(tempMap, encodeitr.obj());

						if (tempString.length() > 0)
						{
							String temp =   EnoviaResourceBundle.getProperty(context,strResourceBundle, language, tempString);
							modifySetting(tempMap,
									encodeitr.obj(), temp);
						}
					}
				}
			}

			return fieldList;
		}
		catch(Exception e)
		{
			throw new FrameworkException(e);
		}
	}
	/**
	 * This method takes in an Map
	 * @param Map
	 * @param sortType
	 * @param sortMode
	 * @return sorted Map
	 */
	
	public Map getSortedMap(Map map, String sortType, String sortMode) {
	    
	    // Rebuilds the map in the key order produced by doMapSort; values must be Strings.
	    MapList resultList = doMapSort(map, sortType, sortMode);
        Iterator iter = resultList.iterator();
        Map loc = new MxLinkedHashMap();
        while(iter.hasNext()){
            Map pair = (Map)iter.next();
            loc.put((String)pair.get("option"), (String)pair.get("value"));
        }
	    
	    return loc;
	    
	}
	
	/**
	 * This method takes in a map and WBS handles like objects and scalar arrays and WBS
	 * <p>
	 * <p>This uses each key as the setting name
	 * @param elementNameofMap the name used for the element
	 * @param map
	 * @return the XML element containing the map
	 */
	public Element explodeMap(String elementNameofMap, Map map)
	{
		return explodeMap(elementNameofMap, map, null);
	}

	/**
	 * This method takes in a Map sorts them as per a particular sort type and WBS handles like objects and scalar arrays and WBS
	 * <p>
	 * <p>This uses sorts keys and uses key for the element name
	 * @param elementNameofMap the name used for the element
	 * @param map
	 * @return the XML element containing the map
	 */
	public Element explodeSortMap(String elementNameofMap, Map map, String sortType, String sortMode)
	{
		return explodeSortMap(elementNameofMap, map, sortType, sortMode, null);
	}

	/**
	 * This method takes in a Map,sorts them as per a particular sort type and WBS handles like objects and scalar arrays and WBS
	 * <p>
	 * <p>This uses sorts keys and uses key for the element name
	 * @param elementNameofMap the name used for the element
	 * @param map
	 * @return the XML element containing the map
	 */
	public Element explodeSortMap(String elementNameofMap, Map map, String sortType, String sortMode, Namespace jdomNamespace)
	{
	    // Entries come out ordered by key. A non-String value is rendered as a nested XML node
	    // inside an empty setting.
	    MapList resultList = doMapSort(map, sortType, sortMode);
        Iterator iter = resultList.iterator();
		Element root = null;
		Element element = null;

        if (jdomNamespace != null) {
            root = new Element(elementNameofMap, jdomNamespace);
        } else {
            root = new Element(elementNameofMap);
        }
		while(iter.hasNext()){
            Map pair = (Map)iter.next();
            String mapKey = (String)pair.get("option");
            Object mapValue = pair.get("value");
			try
			{
				element = createSetting(mapKey, (String) mapValue, jdomNamespace);
				root.addContent(element);
			}
			catch(Exception e)
			{

				Element temp = createSetting(mapKey, "", jdomNamespace);
				temp.addContent(XMLNode(map.get(mapKey)));
				root.addContent(temp);
			}
		}
        
		return root;
	}

	/**
	 * This method takes in a map and WBS handles like objects and scalar arrays and WBS
	 * <p>
	 * <p>This uses each key as the setting name
	 * @param elementNameofMap the name used for the element
	 * @param map
	 * @return the XML element containing the map
	 */
	public Element explodeMap(String elementNameofMap, Map map, Namespace jdomNamespace)
	{
		// Emits one <setting name="key"> per entry, in the map's iteration order. A value that is
		// not a String makes the cast throw. The catch then writes an empty setting and nests the
		// value's XML form inside it. For example, a List ["a","b"] becomes <setting
		// name="k"><items><item><value>a</value></item><item><value>b</value></item></items></setting>.
		Iterator it = map.keySet().iterator();
		Element element = null;
		Element root = null;

		if (jdomNamespace != null) {
			root = new Element(elementNameofMap, jdomNamespace);
		} else {
			root = new Element(elementNameofMap);
		}

		while(it.hasNext())
		{
			String mapKey = (String) it.next();

			try
			{
				element = createSetting(mapKey, (String) map.get(mapKey), jdomNamespace);
				root.addContent(element);
			}
			catch(Exception e)
			{

				Element temp = createSetting(mapKey, "", jdomNamespace);
				temp.addContent(XMLNode(map.get(mapKey)));
				root.addContent(temp);
			}

		}
		return root;
	}

	/**
	 * This method is to create a setting
	 * @param settingName
	 * @param settingValue
	 * @return the setting as a XML element
	 */
	public Element createSetting(String settingName, String settingValue)
	{
		return createSetting(settingName, settingValue, null);
	}

	/**
	 * This method is to create a setting
	 * @param settingName
	 * @param settingValue
	 * @return the setting as a XML element
	 */
	public Element createSetting(String settingName, String settingValue, Namespace jdomNamespace)
	{
		// Produces <setting name="settingName">settingValue</setting>, in the given namespace when
		// one is passed.
		Element setting = null;
		if (jdomNamespace != null) {
			setting = new Element("setting", jdomNamespace);
		} else {
			setting = new Element("setting");
		}
		setting.setAttribute("name", settingName);
		setting.addContent(settingValue);

		return setting;
	}

	/**
	 * This method returns the XML presentation of the Java handles object
	 * @param object
	 * @return the XML element containing the Java object
	 *
	 */
	public Element XMLNode(Object object)
	{
		// Maps are checked first, then object arrays, then lists. Anything else is rendered
		// through toString, so null values are not supported and fail in addObject.
		if (object instanceof Map)
		{
			return addMap((Map)object);
		}

		if (object instanceof Object[])
		{
			return addArray((Object[])object);
		}

		if (object instanceof java.util.List)
		{
			return addList((java.util.List)object);
		}

		if (object instanceof Vector)
		{
			return addVector((Vector)object);
		}

		return addObject(object);
	}

	/**
	 * Returns the lower-cased simple class name of the given object.
	 */
	public String getClsName(Object object)
	{
		// Strips the package and lower-cases the rest: "java.util.HashMap" gives "hashmap". A
		// nested class keeps its "$", so "java.util.Map$Entry" gives "map$entry".
		String clsstr = object.getClass().getName();
		int li = clsstr.lastIndexOf(".");

		if (li > 0)
		{
			clsstr = clsstr.substring(li + 1);
		}

		return clsstr.toLowerCase();
	}

	/**
	 * Builds an "items" element with one named "item" per map entry.
	 */
	public Element addMap(Map map)
	{
		String key = null;
		Iterator it = map.keySet().iterator();
		Element root = new Element("items");

		while(it.hasNext())
		{
			key = (String) it.next();

			// Keys must be Strings. Values are rendered recursively, so nested maps and lists
			// become nested "items" elements.
			Element eactual = new Element("item");
			eactual.setAttribute("name", key);
			eactual.addContent(XMLNode(map.get(key)));
			root.addContent(eactual);
		}

		return root;
	}

	/**
	 * Builds an "items" element with one "item" per list entry.
	 * @param list
	 * @return the XML element containing the list
	 */
	public Element addList(java.util.List list)
	{

		Element root = new Element("items");
		for (int i = 0; i < list.size(); i++)
		{
			Element eactual = new Element("item");
			eactual.addContent(XMLNode(list.get(i)));
			root.addContent(eactual);
		}
		return root;
	}

	/**
	 * Builds an "items" element with one "item" per vector entry.
	 * @param vector
	 * @return the XML element containing the vector
	 */
	public Element addVector(Vector vector)
	{

		Element root = new Element("items");

		for (int i = 0; i < vector.size(); i++)
		{
			Element eactual = new Element("item");
			eactual.addContent(XMLNode(vector.get(i)));
			root.addContent(eactual);
		}

		return root;
	}

	/**
	 * Builds an "items" element holding the node of each array entry.
	 * @param array
	 * @return the XML element containing the array
	 */
	public Element addArray(Object[] array)
	{

		Element root = new Element("items");

		for (int i = 0; i < array.length; i++)
		{
			// Unlike lists and maps, array entries are added directly, without an "item" wrapper.
			root.addContent(XMLNode(array[i]));
		}

		return root;
	}

	/**
	 * Builds a "value" element holding the object's string form.
	 * @param object
	 * @return the XML element containing the value
	 */
	public Element addObject(Object object)
	{

		Element root = new Element("value");
		root.addContent(object.toString());
		return root;
	}

	/**
	 * Retrieves the list of Validation files (JS file contain functions to
	 * validate the field value) to be included in the page. The list of files
	 * specified in the properties xxxxx.UIForm.ValidationFile will be included
	 * in case of Edit and View, xxxxx.UIForm.Create.ValidationFile will be
	 * included in case of Create form.
	 * 
	 * @param context                   the eMatrix Context object
	 * @param eServiceSuiteName         Application suite name
	 * @param strPageName
	 * @return The list of files to be included
	 * @throws FrameworkException
	 */
	public static StringList getJSValidationFileList(Context context,
			String eServiceSuiteName,
			String strPageName)
	throws FrameworkException
	{
		// Reads comma-separated file lists from property keys in order: the two framework keys
		// first, then the suite keys when a suite name is given. Files from framework keys resolve
		// against the Framework directory, the rest against the suite's directory. A key that is
		// missing or fails is skipped silently. Blank entries are dropped; duplicates are kept.
		StringBuffer returnedContent         = new StringBuffer(1024);
		StringList strFiles        = new StringList();

		StringList validationFileList      = new StringList();

		validationFileList.add("emxFramework.UIForm.ValidationFile");
		validationFileList.add("eServiceSuiteFramework.UIForm.ValidationFile");

		StringBuffer temp                    = new StringBuffer(32);

		if (eServiceSuiteName != null && eServiceSuiteName.length() > 0)
		{
			// For suite "X" and page "P" this key is "eServiceSuiteX.P.ValidationFile".
			temp.append("eServiceSuite").append(eServiceSuiteName).append(".").append(strPageName).append(".ValidationFile");
			validationFileList.add(temp.toString());
			temp.replace(0, "eServiceSuite".length(), "emx");
			validationFileList.add(temp.toString());
		}


		String  file = null;

		StringItr itr = new StringItr(validationFileList);

		while (itr.next())
		{
			String strSearch = itr.obj();

			StringTokenizer tok = new StringTokenizer("");

			try
			{
				String validationFile = EnoviaResourceBundle.getProperty(context,strSearch);
				tok = new StringTokenizer(validationFile, ",");

				while (tok.hasMoreTokens())
				{
					file = tok.nextToken().trim();
					String temp1 = eServiceSuiteName;

					if (file != null && file.trim().length() > 0)
					{
						if(strSearch.startsWith("emxFramework") ||
								strSearch.startsWith("eServiceSuiteFramework"))
						{
							temp1 ="Framework";
						}
						String dir = UINavigatorUtil.getRegisteredDirectory(context,
								temp1);
						// a file name starting with ../ is used as is, relative to the pages folder;
						// otherwise the file is taken from the corresponding suite directory
						if (! file.startsWith("../"))
						{
							file = "../" + dir + "/" + file;
						}

						strFiles.add(file);
					}
				}
			}
			catch(Exception e)
			{
				// do nothing if we encounter an exception
			}
		}
		return strFiles;
	}

	/**
	 * Retrieves the list of Validation files (JS file contain functions to
	 * validate the field value) to be included in the page. The list of files
	 * specified in the properties xxxxx.UIForm.ValidationFile will be included
	 * in case of Edit and View, xxxxx.UIForm.Create.ValidationFile will be
	 * included in case of Create form.
	 * 
	 * @param context       the eMatrix Context object
	 * @param strAppDir    Application suite directory
	 * @return The list of files to be included
	 * @throws FrameworkException
	 */
	public static StringList getCreateJSValidationFileList(Context context,
			String strAppDir)
	throws FrameworkException
	{
		// Works like getJSValidationFileList with a single suite key. For strAppDir "X" that key
		// is "emxX.UIForm.Create.ValidationFile", and its files resolve against the directory
		// registered under "X".
		StringList strFiles        = new StringList();
		StringList validationFileList      = new StringList();

		validationFileList.add("emxFramework.UIForm.ValidationFile");
		validationFileList.add("eServiceSuiteFramework.UIForm.ValidationFile");

		StringBuffer temp                    = new StringBuffer(32);
		if (strAppDir != null && strAppDir.length() > 0)
		{
			temp.append("emx").append(strAppDir).append(".UIForm.Create.ValidationFile");
			validationFileList.add(temp.toString());
		}


		StringItr itr = new StringItr(validationFileList);

		while (itr.next())
		{
			String strSearch = itr.obj();

			StringTokenizer tok = new StringTokenizer("");

			try
			{
				String validationFile = EnoviaResourceBundle.getProperty(context,strSearch);
				tok = new StringTokenizer(validationFile, ",");

				while (tok.hasMoreTokens())
				{

					String file = tok.nextToken().trim();
					String tempAppDir = strAppDir;

					if (file != null && file.trim().length() > 0)
					{

						//first check if property refers to framework
						if(strSearch.startsWith("emxFramework") || strSearch.startsWith("eServiceSuiteFramework"))
						{
							tempAppDir ="Framework";
						}

						String strDirectory = UINavigatorUtil.getRegisteredDirectory(context,tempAppDir);

						// a file name starting with ../ is used as is, relative to the pages folder;
						// otherwise the file is taken from the corresponding suite directory
						if (! file.startsWith("../"))
						{
							file = "../" + strDirectory + "/" + file;
						}

						strFiles.add(file);
					}

				}

			}
			catch(Exception e)
			{
				// do nothing if we encounter an exception

			}
		}
		return strFiles;
	}

	/**
	 * Turns the map into a MapList of {option: key, value: value} rows sorted by key. A null map
	 * gives an empty list, and values are kept as stored. A null or empty sortMode means ascending.
	 */
	private MapList doMapSort(Map map, String sortType, String sortMode) {
	    
        if (map == null) {
            return new MapList();
        }
        
	    MapList mapListToSort = new MapList( map.size() );
        Iterator listIterator = map.keySet().iterator();
        String key = null;
        while(listIterator.hasNext()){
            Map mapToAdd = new HashMap();
            key = (String)listIterator.next();
            Object value = map.get(key);
            mapToAdd.put("option", key);
            mapToAdd.put("value", value);
            mapListToSort.add(mapToAdd);
        }
        if(sortMode == null || "".equals(sortMode)){
            sortMode = "ascending";
        }
        mapListToSort.sort("option", sortMode, sortType);
        
        return mapListToSort;
	    
	}
	/**
	 * An explicit isRTEField flag wins. Otherwise rich text needs Field Type "program", Input Type
	 * "textarea" and Rich Text Editor "true", all compared ignoring case.
	 */
	public static boolean isRichTextEnabled(Context context, HashMap field)throws FrameworkException
	{
		boolean richText = false; 
		if("true".equalsIgnoreCase((String)field.get(ISRTEFIELD)))
		{
			richText=true;
		}
		else{
		String strFieldType = getSetting(field, "Field Type");
        if ( strFieldType != null && "program".equalsIgnoreCase(strFieldType) ) {
            String strInputType = getSetting(field, "Input Type");
            if ( strInputType != null &&
               ("textarea".equalsIgnoreCase(strInputType)) ) {
                	String strRTEnabled = getSetting(field, "Rich Text Editor");
                	if ( strRTEnabled != null && "true".equalsIgnoreCase(strRTEnabled) ) {
                		richText = true;
                	}
            }
        }
		}
		return richText;
	}
	
	/**
	 * Adds "_RTE" to the attribute name inside the first "attribute[...]" of the selectable. If
	 * the name found is "Notes", "attribute[Notes].value" becomes "attribute[Notes_RTE].value".
	 * Any exception yields "".
	 */
	public String getRTESelect(Context context, String selectable){
		   final String ATTR_PREFIX = "attribute[";
		   final String ATTR_SUFFIX = "]";
		   String newSelect = "";
		   // Get the attribute name from the selectable.
		   try
		   {
			   String attrName = UOMUtil.getAttrNameFromSelect(selectable);
			   int lastIndex = selectable.indexOf(ATTR_PREFIX);
			   newSelect = selectable.substring(0,lastIndex+ATTR_PREFIX.length());
			   newSelect += attrName+"_RTE";
			   lastIndex = selectable.indexOf(ATTR_SUFFIX,lastIndex+ATTR_PREFIX.length());
			   newSelect += selectable.substring(lastIndex);
			   
		   }catch(Exception ex)
		   {
			   
		   }
		   return newSelect;
	   }
	

	/**
	 * True only when the field is numeric (the format setting, else Data Type) and its input type
	 * is textbox or unset. Number Format must also be "true", and the field must not be associated
	 * with a unit of measure.
	 */
	public boolean isNumberFormatEnabled(Context context, Map map){
		boolean isfieldDataTypenumeric =false;
		boolean isinputTypetextbox =false;
		boolean isUomagContext=false;
		boolean isupdateOnChangeTrue=false;
		boolean result=true;  
		String strDataType = getSetting(map, "format");
		if(!"numeric".equalsIgnoreCase(strDataType)){
			strDataType = getSetting(map, "Data Type");
		}
		if ( "numeric".equalsIgnoreCase(strDataType) ) {
			isfieldDataTypenumeric =true;
		}
		String strInputType = getSetting(map, "Input Type");
		 if ( ("textbox".equalsIgnoreCase(strInputType)) || ("".equalsIgnoreCase(strInputType)) ) {
			 isinputTypetextbox = true;
		 }
		 isUomagContext = "true".equalsIgnoreCase((String)map.get("AssociatedWithUOM"));
		 
		 isupdateOnChangeTrue= "true".equalsIgnoreCase(getSetting(map,UIComponent.NUMBER_FORMAT));
		 
	    	if(isfieldDataTypenumeric && isupdateOnChangeTrue  && isinputTypetextbox && !isUomagContext){
	    		result =true;
	    		}
	    	else{
	    		result =false;
	    		}
		 
		return result;
	}
	
	/**
	 * Same rules as isNumberFormatEnabled, but keyed on the Percentage Format setting.
	 */
	public boolean isPercentageFormatEnabled(Context context, Map map){
		boolean isfieldDataTypenumeric =false;
		boolean isinputTypetextbox =false;
		boolean isUomagContext=false;
		boolean isupdateOnChangeFalse=false;
		boolean result=true;  
		String strDataType = getSetting(map, "format");
		if(!"numeric".equalsIgnoreCase(strDataType)){
		   strDataType = getSetting(map, "Data Type");
		}
		if ( "numeric".equalsIgnoreCase(strDataType) ) {
			isfieldDataTypenumeric =true;
		}
		String strInputType = getSetting(map, "Input Type");
		 if ( ("textbox".equalsIgnoreCase(strInputType)) || ("".equalsIgnoreCase(strInputType)) ) {
			 isinputTypetextbox = true;
		 }
		 isupdateOnChangeFalse= "true".equalsIgnoreCase(getSetting(map,"Percentage Format"));
		 isUomagContext = "true".equalsIgnoreCase((String)map.get("AssociatedWithUOM"));
		 
	    	if(isfieldDataTypenumeric && isupdateOnChangeFalse && isinputTypetextbox && !isUomagContext){
	    		result =true;
	    		}
	    	else{
	    		result =false;
	    		}
		 
		return result;
	}
	

	/**
	 * Uses the JVM's default locale, not the context locale. What counts as a decimal point in the
	 * strings below therefore depends on the server's locale.
	 */
	public  char decimalSeperator(){
		 char c;
		 DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		 c = dfs.getDecimalSeparator()	;
		 return c;
	    }  

	/**
	 * Groups digits by four for zh_CN and by three otherwise. 123456789 formats as "1,2345,6789"
	 * under zh_CN and "123,456,789" under en_US.
	 */
	public String NumberFormatedValues(Context context, long valueDouble){
        DecimalFormat decFormat =(DecimalFormat) NumberFormat.getNumberInstance(context.getLocale());
        if("zh_cn".equalsIgnoreCase(context.getLocale().toString())){
         decFormat.setGroupingSize(4);
        }
        else{
         decFormat.setGroupingSize(3);
        }
        String formatNum = decFormat.format(valueDouble);
        return formatNum;
	}
	public String NumberFormatedValues(Context context, double valueDouble,String value){
		String number = value.substring(value.indexOf(decimalSeperator()) + 1);
		DecimalFormat decFormat =(DecimalFormat) NumberFormat.getNumberInstance(context.getLocale());
        if("zh_cn".equalsIgnoreCase(context.getLocale().toString())){
        	decFormat.setGroupingSize(4);
        }
        else{
        	decFormat.setGroupingSize(3);
        }   
			// Allows as many fraction digits as the input text had after its separator. "1234.500"
			// allows three and gives "1,234.5" under en_US, since trailing zeros are not shown.
			decFormat.setMaximumFractionDigits(number.length());
        String formatNum = decFormat.format(valueDouble);
        return formatNum;
	}

	/**
	 * Text containing the decimal separator is parsed as a double, anything else as a long.
	 * Non-numeric text throws NumberFormatException to the caller.
	 */
	public String getFormattedNumber(Context context,String strValue){
		String strFormattedNum ="";
		 if(strValue.indexOf(decimalSeperator())!=-1){
			strFormattedNum = NumberFormatedValues(context,Double.parseDouble(strValue),strValue);
         }
         else{
         	strFormattedNum =NumberFormatedValues(context,Long.parseLong(strValue));
         }	
		return strFormattedNum;	
	}
	
	public String getFormattedNumber(Context context,StringList strList){
		String strNum;
		StringBuffer strBuffer = new StringBuffer();
		for(int i=0;i<strList.size();i++){
			strNum = (String)strList.get(i);
			 if(strNum.indexOf(decimalSeperator())!=-1){
				 strBuffer.append(NumberFormatedValues(context,Double.parseDouble(strNum),strNum));
	         }
	         else{
	        	 strBuffer.append(NumberFormatedValues(context,Long.parseLong(strNum)));
	         }	
			 // The separator is the literal five characters "0x08 ", not a control character.
			 // ["1000","2.5"] gives "1,0000x08 2.5" under en_US.
			 if(i!=strList.size()-1)
			 strBuffer.append("0x08 ");
		}
		return strBuffer.toString();	
	}

    /**
     * Returns one formatted string per input, in the same order.
     */
    public StringList getFormattedNumber(StringList listNum,Context context)
    {
    	String strNum;
    	StringList listFormat =new StringList();
    	for(int i=0;i<listNum.size();i++)
    	{
    		strNum = (String)listNum.get(i);
    	    if(strNum.indexOf(decimalSeperator())!=-1){
    	           listFormat.addElement(NumberFormatedValues(context,Double.parseDouble(strNum),strNum));
            }
            else{
            	listFormat.addElement(NumberFormatedValues(context,Long.parseLong(strNum)));
            }	
    	}
    	return listFormat;
    }
	
    /**                                        
     * Checks for UI Automation is enabled or not.                                        
     *                                         
     * @param context                                
     * @return boolean true if enabled else false.  
     */                                        

    public static boolean getUIAutomationStatus(Context context){        

        // A missing property reads as false.
        boolean results = false;

        try
        {                  
            String strUIAutomation = EnoviaResourceBundle.getProperty(context,"emxFramework.UIAutomation.Test");        

            if(UIUtil.isNotNullAndNotEmpty(strUIAutomation) && strUIAutomation.equalsIgnoreCase("true"))            
                results = true;    

        }  catch (FrameworkException ex) {

            results = false;            
        }        

        return results;        

    } //getUIAutomationStatus(Context context)
    
    /**
     * Free, User and ExternalIN are writable; External, ExternalRO, Internal, InternalRO and
     * Private are not.
     */
    private boolean isAttributeReadWrite(String attrProtection){
    	boolean protRW = false;
    	Protection prot = Protection.valueOf(attrProtection);
        switch(prot) {
        case Free: 
        case User:
        	protRW = true; 
        	break;
        case ExternalIN: 
        	protRW = true; 
        	break;
        case External:
        case ExternalRO: 
        	protRW = false;
        	break;
        case Internal:
        case InternalRO:
        case Private:
        	protRW = false;
        	break;
        default:
        	break;
        }
		return protRW;
    }
    /**
     * True only for External and ExternalRO.
     */
    private boolean isAttributeReadonly(String attrProtection){
    	boolean protRW = false;
    	Protection prot = Protection.valueOf(attrProtection);
        switch(prot) {
        case External: 
        case ExternalRO: 
        	protRW = true;
        	break;
        }
        return protRW;
    }
    /**
     * True only for Internal, InternalRO and Private, the values that hide a field.
     */
    private boolean hideAttributeField(String attrProtection){
    	boolean hideField = false;
    	Protection prot = Protection.valueOf(attrProtection);
        switch(prot) {
        case Internal:
        case InternalRO:
        case Private:
        	hideField = true;
        	break;
        }
        return hideField;
    }
    /**
     * The field is visible unless the attribute's Protection property names a hiding value. A
     * blank name, an unset property or a failed lookup all leave it visible.
     */
    protected boolean isVisibleField(Context context,String attributeName)
    {
    	boolean found = true;
    	String strAccess="";
    	if (UIUtil.isNotNullAndNotEmpty(attributeName))
    	{
    		strAccess = getPropertyValue(context,attributeName,protectionProperty);
    	}
    	if (UIUtil.isNotNullAndNotEmpty(strAccess))
    	{
    		found =  ! hideAttributeField(strAccess);
    	}
        return found;
    }
    
    /**
     * Returns true when the field should be hidden. Only "attribute" fields are checked, and only
     * when an attribute name is found in their business-object or else relationship expression.
     * All other fields return false. A read-only attribute is not hidden; instead its Editable
     * setting is forced to "false" in fieldData.
     */
    protected boolean displayFieldEditable(Context context, Map fieldData) throws FrameworkException {		
		boolean hideField = false;	
    	String expression                = getValue(fieldData, "expression_businessobject");
    	if(UIUtil.isNullOrEmpty(expression))
    		expression                = getValue(fieldData, "expression_relationship");	                
        String strAttribute              = UOMUtil.getAttrNameFromSelect(expression);
        
        boolean displayField            =    "attribute".equalsIgnoreCase(getSetting(fieldData, "Field Type")) && UIUtil.isNotNullAndNotEmpty(strAttribute);
	    if(displayField)
	    {
	    	StringList strProperties=new StringList();
	    	strProperties.add(protectionProperty);
	    	strProperties.add(CustoUserAccessPropName);
	    	try
	    	{
	    		Map properties= getPropertyValues(context,strAttribute,strProperties);
	    		if(!properties.isEmpty())
	    		{
	    			
	    	        for(int i=0; i < properties.size(); i++)
	    			{
	    	        	String change = getSetting(fieldData, "Editable");
	    				// && binds tighter than ||, so this reads as (Protection present and
	    				// Internal, InternalRO or Private) or (customer access present and None).
	    				// Hiding takes precedence over the read-only branch below.
	    				if (properties.containsKey(protectionProperty) && hideAttributeField(properties.get(protectionProperty).toString())
	    						|| (properties.containsKey(CustoUserAccessPropName) && None.equals(properties.get(CustoUserAccessPropName).toString()) )	    	       )
	    				{	
	    					hideField = true;
	    				}
	    				else if (properties.containsKey(protectionProperty) && isAttributeReadonly(properties.get(protectionProperty).toString())
	    						||  (properties.containsKey(CustoUserAccessPropName) && RO.equals(properties.get(CustoUserAccessPropName).toString()) )
	    				)
	    				{
	    					modifySetting(fieldData,"Editable",FALSE);
	    					
	    				}
	    			}
	    		}
	    	}
	    	catch(FrameworkException ex)
	    	{
	    		// If the properties cannot be read, the field is hidden. A Protection value
	    		// outside the enum makes valueOf throw IllegalArgumentException, which this catch
	    		// does not handle.
	    		System.out.println("Exception in displayFieldEditable "+ex);
	    		return true;
	    	}	            	 
	    }
	    return hideField;
	}
    
	/**
	 * This method is used to get I18nString label based on "No Access".
	 *
	 * @param context
	 *          the eMatrix Context object
	 * @param strValue
	 *          String value
	 * @param readAccess
	 *         Access for an object
	 * @return String
	 */ 
	public static String getI18nNoAccessStringValue(Context context,
            String strValue, String readAccess) {
           String mArrVal = "";
           // Only the "#DENIED!" marker is translated, using the session locale; any other value
           // is returned unchanged.
           if (NO_READ_ACCESS.equals(strValue)) {
               strValue = EnoviaResourceBundle.getProperty(context,
                       "emxFrameworkStringResource", context.getSession()
                               .getLocale(),
                       "emxFramework.Access.NoAccess");
               return strValue;
           } else
           return strValue;
	}
	
	/**
	 * Boolean.valueOf accepts only "true", ignoring case; a missing property also means disabled.
	 */
	public static boolean isShowAccessEnabled(Context context)
            throws FrameworkException {
        boolean accessEnabled = false;
        try {
            String showAccessOnUI = EnoviaResourceBundle.getProperty(context,
                    "emxFramework.EnableShowAccessCheck");
            accessEnabled = Boolean.valueOf(showAccessOnUI);

        } catch (FrameworkException e) {
            accessEnabled = false;
        }

        return accessEnabled;

    }

	/**
	 * False for a null, empty or invalid id and on any failure. Otherwise the object's
	 * current.access[read] select is read with Boolean.valueOf.
	 */
	public static boolean hasReadAccess(Context context, String objectId) {
           boolean isReadAccess = false;
           try {
               if (null != objectId && !UIUtil.isNullOrEmpty(objectId)
                       && FrameworkUtil.isObjectId(context, objectId)) {
                   isReadAccess = Boolean.valueOf(new DomainObject(objectId)
                   .getInfo(context, "current.access[read]"))
                   .booleanValue();

               }
           } catch (Exception ex) {
               isReadAccess = false;

           }
           return isReadAccess;
	}
	
	 /**
	  * Walks the map list and the select list in step, but advances the select iterator only for
	  * maps whose "id" is a valid object id. So busObjSelectList must hold exactly one entry per
	  * such map, in the same order. Maps without a valid id are left untouched.
	  */
	 protected void addObjReadAccessInfo(Context context,
              BusinessObjectWithSelectList busObjSelectList, MapList tempMapList,
              boolean isShowAccessEnabled, boolean useCache) throws FrameworkException {
          Iterator busObjItr = busObjSelectList.iterator();
          Iterator mapItr = tempMapList.iterator();
          while (mapItr.hasNext()) {
              Map tempMap = (Map) mapItr.next();
              String businessObjectId = (String) tempMap
                      .get("id");
              if (UIUtil.isNotNullAndNotEmpty(businessObjectId)
                      && FrameworkUtil.isObjectId(context, businessObjectId)) {
                  BusinessObjectWithSelect busSelect = (BusinessObjectWithSelect) busObjItr
                          .next();
                  // An "objReadAccess" value already on the map wins over the selected one.
                  // current.access[read] is read from the select data only when that value is
                  // absent.
                  String hasReadAccess = tempMap.get("objReadAccess") != null ? (String) tempMap
                          .get("objReadAccess") : (String) busSelect
                          .getSelectData("current.access[read]");
                  // The check is an exact, case-sensitive match on "TRUE". A row without read
                  // access is removed from both lists together, which keeps them aligned, but only
                  // when show-access checking and caching are both on. Otherwise the value is
                  // stored back on the map.
                  if (!"TRUE".equals(hasReadAccess) && isShowAccessEnabled
                          && useCache) {
                      busObjItr.remove();
                      mapItr.remove();
                  } else {
                  tempMap.put("objReadAccess", hasReadAccess);
                  }
              }
          }
      }
   
}
