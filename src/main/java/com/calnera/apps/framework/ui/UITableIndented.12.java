package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.jdom.Document;
import com.calnera.jdom.Element;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringItr;
import matrix.util.StringList;

/**
 * Class for Indented tables (or Tree tables)
 */

public class UITableIndented extends UITableCustom
{

      /**
     * This is a wrapper to call update on indented table objects
     *
     * @param context the eMatrix context object
     * @param document - Complete InfoDoc of the table
     * @param timeZone String - time zone of the client
     * @param locale Locale - locale of the client
     * @param requestMap HashMap - request parameters
     * @return The map returned by the update program
     * @throws FrameworkException If operation fails
     */

    public HashMap updateIndentedTableObjects(Context context, Document document, String timeZone,Locale locale, HashMap requestMap) throws FrameworkException {
		HashMap inputMap = new HashMap();
		inputMap.put("timeZone", timeZone);		
		inputMap.put("document", document);
		inputMap.put("locale", locale);
		inputMap.put("requestMap", requestMap);
		HashMap returnMap = new HashMap();
		String timeStamp = "";
		boolean logPerformance = false;
		long startTimeMillis = System.currentTimeMillis();
		// Performance logging is switched on by the presence of the "logPerformance" key, whatever
		// its value.
		if(requestMap!=null){
			timeStamp = (String)requestMap.get("timeStamp");
			if(requestMap.containsKey("logPerformance"))
				logPerformance = true;
		}
		try {
			returnMap = (HashMap) JPO.invoke(context,
					"emxUITable",
					null,
					"updateIndentedTableObjects",
					JPO.packArgs(inputMap),
					HashMap.class);
		} catch (Exception e) {
			// Any failure of the JPO call is rethrown with only its string form.
			throw new FrameworkException(e.toString());
		}
		if(logPerformance)
		{
			// The log buffer belongs to the table data stored under the request's timeStamp, and
			// the measured time covers the JPO update.
			HashMap tableData = getTableData(timeStamp);
			StringBuilder sb = (StringBuilder)tableData.get("logBuffer");
			long currentTime = System.currentTimeMillis();
			long total_time = currentTime - startTimeMillis;
			UITableIndentedUtil.sbLogEntry(context, sb, "&emsp;&emsp;Total time taken for edit : " + total_time);
		}
		return returnMap;
		
	}
	
	/**
	 * To get parameter details from document retuns request map back
	 *
	 * @param context - the eMatrix <code>Context</code> object
	 * @param document - document from which to extract RequestMap
	 * @return requestMap in hash map format
	 */
	public static HashMap getRequestMapFromDocument(Context context, Document document) {
		HashMap requestMap = new HashMap();
		List elements = null;
		String elementName = "";
		String value = "";

		elements = document.getRootElement().getChild("requestMap").getChildren();

		for (Iterator i = elements.iterator(); i.hasNext();) {
			Element element = (Element) i.next();

			elementName = element.getAttributeValue("name");
			value = element.getText();

			// Entries with no name, or named "null" in any case, are dropped. A later duplicate
			// name overwrites an earlier one.
			if ((elementName != null) && !("null".equalsIgnoreCase(elementName))) {
				requestMap.put(elementName, value);
			}
		}

		return requestMap;
	}


	
	/**
     * To get column details from document and retunrs back the same
     *
     * @param context the eMatrix <code>Context</code> object
     * @param document to extract the columns map from the document
     * @return The columns Map
     */
	
   		 public static HashMap getColumnsMapFromDocument(Context context, Document document) {
			HashMap columnMap = new HashMap();
			Element settings = null;
			List children = null;
			String elementName = "";
			String elementValue = "";
			String label = "";
			Element column = null;
			HashMap columnSettings = null;
			String elementType = null;
			String elementExpression = null;

			HashMap columnNodes = new HashMap();

			List elements = document.getRootElement().getChild("columns").getChildren();

			for (Iterator i = elements.iterator(); i.hasNext();) {
				column = (Element) i.next();
				columnNodes = new HashMap();

				elementName = column.getAttributeValue("name");
				label = column.getAttributeValue("label");
				elementValue = column.getAttributeValue("href");

				columnNodes.put("name", elementName);
				columnNodes.put("label", label);
				columnNodes.put("href", elementValue);

				elementType = column.getAttributeValue("type");
				elementExpression = column.getAttributeValue("expression");

				// Relationship and program columns keep their expression under
				// "expression_relationship", all others under "expression_businessobject".
				if (elementType != null && "relationship".equalsIgnoreCase(elementType))
					columnNodes.put("expression_relationship", elementExpression);
				else if (elementType.equals("program") || elementType.equals("programHTMLOutput")) {
					columnNodes.put("expression_relationship", elementExpression);
				} else {
					columnNodes.put("expression_businessobject", elementExpression);
				}

				settings = column.getChild("settings");

				// Every column element is expected to carry a "settings" child.
				children = settings.getChildren();

				Iterator orderedChildIterator = children.iterator();
				String orderedSettingName = "";
				String orderedSettingValue = "";
				columnSettings = new HashMap();
				while (orderedChildIterator.hasNext()) {
					Element orderedSetting = (Element) orderedChildIterator.next();
					orderedSettingName = orderedSetting.getAttributeValue("name");
					orderedSettingValue = orderedSetting.getText();
					columnSettings.put(orderedSettingName, orderedSettingValue);
				}
				columnNodes.put("settings", columnSettings);

				// Columns are keyed by name, so a repeated name keeps only the last column.
				columnMap.put(elementName, columnNodes);
			}
			return columnMap;
    }
    
    
     /**
     * To get changed columns map from Element
     *
     * @param context the eMatrix <code>Context</code> object
     * @param eleChangedCols the Element to extract the changed columns map from
     * @return The changed columns Map
     */
    public static HashMap getChangedColumnMapFromElement(Context context, Object eleChangedCols) {
        // A non-Element argument fails here with ClassCastException.
        return getChangedColumnMapFromElement(context, (Element)eleChangedCols);
    }
    
	/**
	 * To get changed columns map from Element
	 * @param context the eMatrix <code>Context</code> object
	 * @param changedColumnsElement to extract the changed columns map from the Element
	 * @return The changed columns Map
	 */
	@Deprecated
	public static HashMap getChangedColumnMapFromElement(Context context, Element changedColumnsElement) {
		HashMap changedCols = new HashMap();
		Iterator i = changedColumnsElement.getChildren("column").iterator();
   			
		XSSUtil xssObj = XSSUtil.getInstance(context, null);
		Element element;
		String settingName = "";
		String str = "";
		while (i.hasNext()) {

			element = (Element) i.next();
			settingName = element.getAttributeValue("name");
			str = element.getText();
			// The text is canonicalized before tags are stripped, so the stripping works on the
			// canonical form. Each value is stored under the column's name attribute.
			str = xssObj.canonicalize(context, str, settingName, true);
			str = xssObj.strip_tags(context, str, settingName, "false");
			changedCols.put(settingName, str);
		}
		return changedCols;
    }
	
	 /**
     * Returns the list of non-localized .js files to be included for the suite.
     *
     * @param context the eMatrix Context object
     * @param suiteName Name of the suite.
     * @return The StringList of .js files to be included.
     * @throws FrameworkException
     */
    public static StringList getJSValidationFileList(Context context, String suiteName) throws FrameworkException {
        return getJSValidationFileList(context, suiteName, "UIFreezePane");
    }

	// Returns the full text search callback .js files configured for the suite
	public static StringList getCallBackFileList(Context context, String suiteKey) throws FrameworkException
	{
		StringList callbackList = new StringList();
        StringList suiteKeyList = new StringList();
        StringBuffer suiteKeyBuf = new StringBuffer(32);
        if ((suiteKey != null) && (suiteKey.length() > 0))
        {
            String callback_incl = "CallbackInclude";
            suiteKeyBuf.append(suiteKey).append(".").append("FullText.").append(callback_incl);
            suiteKeyList.add(suiteKeyBuf.toString());

            // The same buffer gets a prefix, so suiteKey "Framework" yields
            // "Framework.FullText.CallbackInclude" first and then
            // "eServiceSuiteFramework.FullText.CallbackInclude".
            suiteKeyBuf.insert(0, "eServiceSuite");
            suiteKeyList.add(suiteKeyBuf.toString());
        }
        
        StringItr itr = new StringItr(suiteKeyList);
        while (itr.next())
        {
            String resourceKey = itr.obj();
            StringTokenizer strTokens = new StringTokenizer("");
            // A missing property or failing lookup for one key skips only that key. The other key
            // is still processed, and an empty suiteKey returns an empty list.
            try
            {
                String validationFiles = EnoviaResourceBundle.getProperty(context, resourceKey);
                strTokens = new StringTokenizer(validationFiles, ",");
                while (strTokens.hasMoreTokens())
                {
                    String callbackFileName = strTokens.nextToken().trim();
                    String tempSuiteKey = suiteKey;
                    if ((callbackFileName != null) && (callbackFileName.trim().length() > 0))
                    {
                        // Keys for the Framework suite, in either prefix form, resolve their
                        // directory against "Framework" rather than the passed suite key.
                        if ((resourceKey.startsWith("emxFramework")) || (resourceKey.startsWith("eServiceSuiteFramework")))
                        {
                            tempSuiteKey = "Framework";
                        }
                        String dirName = UINavigatorUtil.getRegisteredDirectory(context, tempSuiteKey);
                        // Bare file names become relative to the suite's registered directory, so
                        // "cb.js" becomes "../<dir>/cb.js". Names already starting with "../" are
                        // kept as given.
                        if (!callbackFileName.startsWith("../"))
                        {
                            callbackFileName = "../" + dirName + "/" + callbackFileName;
                        }
                        callbackList.add(callbackFileName);
                    }
                }
            }
            catch (Exception ex)
            {
                // ignore errors
            }
        }
		return callbackList;
	}

    public static HashMap getRootNodeInfoMap(Context context, String objectId, String languageStr) throws FrameworkException {
        HashMap rootNodeInfoMap = new HashMap();
        try {
            // A null or empty objectId returns an empty map without querying.
            if ((objectId != null) && (objectId.length() > 0)) {
                String cmd = "print bus $1 select $2 $3 dump $4";
                String result = MqlUtil.mqlCommand(context, cmd, new String[] { objectId, "name", "type", "|" });
                if ((result != null) && (result.length() > 0)) {
					// The dump output has the form "name|type", split at the first "|"; for
					// example "Bolt|Part" gives name "Bolt" and type "Part".
					int splitIndex = result.indexOf("|");
                    String name = result.substring(0,splitIndex);
                    String type = result.substring(splitIndex+1);			
                    String typeIcon = UINavigatorUtil.getTypeIconProperty(context, type);

                    rootNodeInfoMap.put("name", name);
                    rootNodeInfoMap.put("type", type);
                    rootNodeInfoMap.put("typeIcon", typeIcon);

                }
            }
        }
        catch (Exception e) {
            DebugUtil.debug("UITableIndented:getRootNodeInfoMap : " + e.toString());
            // Any failure, including a result without "|", is logged and rethrown as
            // FrameworkException.
            throw new FrameworkException(e.toString());
        }
        return rootNodeInfoMap;
    }

    /**
     * Builds the name, type and type icon shown for the root node of the indented table.
     */
    public HashMap getRootNodeInfoMap(Context context, String parentOID, HashMap requestMap, MapList columnsMapList) throws FrameworkException {
        HashMap rootNodeInfoMap = new HashMap();
        String languageStr = (String) requestMap.get("languageStr");
        HashMap programMap = null;
        String objectId = parentOID;
        String rootNodeName = "";
        String typeName = "";
        String type = "";
        String firstColumnValue = "";
        String typeIcon = "";

        String STR_NO_ACCESS = "emxFramework.Access.NoAccess";

        // The no-access text uses the session locale, not languageStr.
        String strAccess = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), STR_NO_ACCESS);

        try {
            // "userTable" must be a Boolean in requestMap. A missing or wrongly typed value ends
            // in the catch below and is rethrown as FrameworkException.
            boolean isUserTable = ((Boolean) requestMap.get("userTable")) .booleanValue();
            String freezePaneColumn = "";
            if (!isUserTable) {
                freezePaneColumn = getValue(requestMap, "freezePane");
            } else {
                freezePaneColumn = getValue(requestMap, "customFreezePane");
            }
            HashMap columnMap = null;
            //If a freeze column has been defined, fetch that
            if ((freezePaneColumn != null) && (freezePaneColumn.length() > 0)) {
                columnMap = getColumn(context, columnsMapList, freezePaneColumn);
            } else //If no freeze column has been specified then show the values in the first column
            {
                // With no freeze column named, the first column labels the root. An empty column
                // list also ends as FrameworkException through the catch.
                columnMap = (HashMap) columnsMapList.get(0);
            }

            //Error if no columns defined
            if (columnMap == null) {
                throw new FrameworkException("ERROR - The Freeze Pane column settings map is null");
            }

            //Check if 'Root Label' is defined
            rootNodeName = getSetting(columnMap, "Root Label");
            if (rootNodeName != null && !(("").equals(rootNodeName))) {
                String registeredSuite = getSetting(columnMap, "Registered Suite");
                String registeredSuiteId = UINavigatorUtil.getStringResourceFileId(context, registeredSuite);
                // Root Label is a resource key in the string resource file of the column's
                // Registered Suite, read in languageStr.
                String rootLabel = EnoviaResourceBundle.getProperty(context, registeredSuiteId, new Locale( languageStr ), rootNodeName);
                //Check for substitution of the form $<..>
                if (rootLabel.indexOf("$<") >= 0) {
                    if (objectId != null && objectId.length() > 0) {
                        rootLabel = UIExpression.substituteValues(context, rootLabel, objectId);
                    } else {
                        rootLabel = UIExpression.substituteValues(context, rootLabel);
                    }
                }
                rootNodeName = UIComponent.getI18nNoAccessStringValue(context, rootLabel, languageStr);

               
            } else {
                MapList objectList = new MapList(1);
				MapList columnMapList = new MapList(1);
                HashMap columnMapLocal = null;
                HashMap tableData = new HashMap();
                HashMap objectMap = new HashMap();

                // The column map is copied, so evaluating it for the root row leaves the caller's
                // column map untouched.
                columnMapList.add(new HashMap(columnMap));
                boolean hasDerivedExpressions = false;
                // A single row at level 0, flagged as "Root Node", so the column values are
                // computed for the root object only.
                objectMap.put("objectId", objectId);
                objectMap.put("id", objectId);
                objectMap.put("Root Node", "true");
                objectMap.put("level", "0");
                objectList.add(objectMap);
                columnMapLocal = new HashMap(requestMap);
                tableData.put("RequestMap", columnMapLocal);

				if (rootNodeName == null || ("").equals(rootNodeName))
					programMap = getColumnValuesMap(context, columnMapList, objectList, tableData, false);
                
               
                if (programMap != null) {
                    String columnType = getSetting(columnMap, "Column Type");
                    StringList firstColumnValueList = new StringList();
                    boolean objReadAccess = true;
                    // Read access defaults to true when the program map gives no value or an empty
                    // one.
                    if (UIUtil.isNotNullAndNotEmpty((String) programMap.get("objReadAccess")))
                    {
                        objReadAccess = Boolean.valueOf((String) programMap.get("objReadAccess")).booleanValue();
                    }
                   
                    if("businessobject".equals(columnType)){
                        typeName = getBusinessObjectSelect(columnMap);
                        hasDerivedExpressions = UIExpression.isTNRExpression(context,typeName);
                    }
                    
                    // Without read access, the no-access string is shown, unless the business
                    // object select is one for which UIExpression.isTNRExpression is true.
                    if (!objReadAccess && !hasDerivedExpressions)
                    {
                    	firstColumnValueList.add(strAccess);
                    }
                    else 
                    {
                    	 if("businessobject".equals(columnType)){
                    		 
                    		 BusinessObjectWithSelectList businessobjectWithSelectList = (BusinessObjectWithSelectList) programMap.get("Businessobject");
                    		 BusinessObjectWithSelect busobj = (BusinessObjectWithSelect)businessobjectWithSelectList.getElement(0);
                    		 if(busobj != null) firstColumnValueList = busobj.getSelectDataList(typeName);
                    		 
                    	 }else if("relationship".equals(columnType)){
                    		 
                    		 RelationshipWithSelectList relationshipWithSelectList = (RelationshipWithSelectList) programMap.get("Relationship");
                    		 String selects = getRelationshipSelect(columnMap);
                    		 Hashtable table = new Hashtable();
                    		 try
                    		 {
								 RelationshipWithSelect rel = (RelationshipWithSelect)relationshipWithSelectList.elementAt(0);
                    			 if(rel != null){
                    				 table = rel.getRelationshipData();
									 // The relationship data value may be a single String or a
									 // StringList. A failed String cast falls back to reading it
									 // as a list.
									 try{									 
										 firstColumnValueList.add((String) table.get(selects));
									 }catch(Exception ex){
										 firstColumnValueList =  (StringList) table.get(selects);
									 }
                    			 }
                    		 }
                    		 catch(Exception e){
                    			 
                    		 }
                    		 
                    		 
                    	 }else if (columnType.equals("program")) {
                    		 String translatedString = (String) ((Map)((Vector[]) programMap.get("Program"))[0] .get(0)).get("DisplayValue");
                        	 firstColumnValue = translatedString;
                    	 }else if (columnType.equals("programHTMLOutput")) {
                        	 firstColumnValue = (String) ((Vector[]) programMap.get("Program"))[0] .get(0);
                    	 }
                    	 
                         // For a multi-valued select, only the first value labels the root.
                         if (firstColumnValueList != null && firstColumnValueList.size() > 0) {
                        	 firstColumnValue = (String) firstColumnValueList.get(0);
                         }
                    	
                    }
                }
                // Fallback label "type name revision" with the type localized, for example "Part
                // P-100 A".
                if (isObjectBased(context, requestMap, objectId)) {
                    DomainObject domObj = DomainObject.newInstance(context, objectId);
                    if ((firstColumnValue == null || firstColumnValue.length() <= 0) && (rootNodeName == null || ("").equals(rootNodeName))) {
                        StringList infoSelects = new StringList();
                        infoSelects.add("name");
                        infoSelects.add("type");
                        infoSelects.add("revision");
                        Map infoMap = domObj.getInfo(context, infoSelects);
                        String name = (String) infoMap.get("name");
						type = (String) infoMap.get("type");
                        if (type != null) {
                            type = UINavigatorUtil.getAdminI18NString(context, "Type", type, languageStr);
                        }
                        String revision = (String) infoMap.get("revision");

                        firstColumnValue = type + " " + name + " " + revision;
                        if (columnsMapList != null && columnsMapList.size() > 0) {
                            // The computed label is written back as the Root Label setting of the
                            // first column in columnsMapList.
                            modifySetting((HashMap)columnsMapList.get(0),"Root Label", firstColumnValue);
                        }
                        if (type == null || type.length() <= 0) {
                            type = UINavigatorUtil.getAdminI18NString(context, "Type", domObj.getInfo(context, "type"), languageStr);
                            typeIcon = UINavigatorUtil.getTypeIconProperty(context, type);
                        }
                    }
                }
            }
            // An explicit Root Label always wins over the computed column value.
            if (rootNodeName != null && !(("").equals(rootNodeName))) {
                rootNodeInfoMap.put("name", rootNodeName);
            } else { 
                rootNodeInfoMap.put("name", firstColumnValue);
            }
            rootNodeInfoMap.put("type", type);
            rootNodeInfoMap.put("typeIcon", typeIcon);
        }
        catch (Exception e) {
            DebugUtil.debug("UITableIndented:getRootNodeInfoMap : " + e.toString());
            throw new FrameworkException(e.toString());
        }
        return rootNodeInfoMap;
    }

	
    /**
     * Resolves a filter value into admin names; for "all" or "*" lists every admin object of the type.
     * When fillMap is set, the label to name pairs are added to essentialsMap.
     */
    public String processFilterParam(Context context, String filter, String type, boolean fillMap, TreeMap essentialsMap, String language) throws MatrixException,
            FrameworkException {
        StringBuffer sb = new StringBuffer(100);
        BufferedReader rd = null;
        String line = "";
        String mql = "";
        // Null, empty, "all" and "*" (any case) all mean every admin object of the type. The
        // result is "*", and essentialsMap is filled with label to name pairs only when fillMap is
        // set.
        if (filter == null || filter.length() == 0 || filter.equalsIgnoreCase("all") || filter.equalsIgnoreCase("*")) {
            if(fillMap){
                try {
                    mql = MqlUtil.mqlCommand(context, "list $1 select $2 dump $3", new String[] { type, "name", "|" });
                }catch (Throwable t) {
                    throw new MatrixException(t.getMessage());
                }
                rd = new BufferedReader(new StringReader(mql));
                try {
                    while ((line = rd.readLine()) != null) {
                        essentialsMap.put(getFiterAdminLabel(context, line, type, language), line);
                    }
                }catch (Throwable t) {
                    throw new MatrixException(t.getMessage());
                }
            }
            return "*";
        }

        // A filter lacking the "<type>_" prefix, such as "relationship_" for type "Relationship",
        // is read as a property key and replaced by its value. If the lookup fails, the original
        // text is kept.
        if (filter != null && filter.indexOf(type.toLowerCase() + "_") == -1) {
        	try{
        		filter = EnoviaResourceBundle.getProperty(context, filter);
        	}catch(Exception e){
        		//ignore
        	}
            
        }
        if (filter != null) {
            // Splitting happens only when a comma appears after position 0. Each trimmed token is
            // resolved and the names are rejoined with commas, so "a, b" becomes "A,B".
            if (filter.indexOf(",") > 0) {
                StringTokenizer st = new StringTokenizer(filter, ",");
                while (st.hasMoreTokens()) {
                    String filterVal = getFiterAdminName(context, st.nextToken().trim(), type, language);
                    if(fillMap){
                        essentialsMap.put(getFiterAdminLabel(context, filterVal, type, language), filterVal);
                    }
                    sb.append(filterVal);
                    if (st.hasMoreTokens()) {
                        sb.append(",");
                    }
                }
            } else {
                // Only a symbolic "<type>_" name is resolved through the schema, and an empty
                // resolution throws.
                if (filter.indexOf(type.toLowerCase() + "_") >= 0) {
                    filter = getFiterAdminName(context, filter, type, language);
                    if (filter == null || filter.length() == 0) {
                        throw new FrameworkException(filter + " is an invalid " + type);
                    }
                }
                // A single value is recorded under itself even when fillMap is false, so
                // essentialsMap must not be null on this path.
                essentialsMap.put(filter, filter);
                sb.append(filter);
            }
        }
        return sb.toString();
    }

    public String getFiterAdminName(Context context, String val, String type, String language) throws MatrixException {
        // A value carrying the "<type>_" prefix is looked up as a schema property. When no admin
        // name is found, the value is returned unchanged.
        if (val != null && val.indexOf(type.toLowerCase() + "_") >= 0) {
            String adminName = PropertyUtil.getSchemaProperty(context, val);
            if (adminName != null) {
                val = adminName;
            }
        }
        return val;
    }

    public String getFiterAdminLabel(Context context, String val, String type, String language) throws MatrixException {
        String adminLabel = UINavigatorUtil.getAdminI18NString(type, val, language);
        // Without a translation, the label falls back to the raw admin name.
        if (adminLabel == null) {
            adminLabel = val;
        }
        return adminLabel;
    }


    /**
     * To get list of objects to be expanded from the IdList element
     *
     * @param context the eMatrix <code>Context</code> object
     * @param doc the document holding the IdList element
     * @return The expand objects list
     * @throws FrameworkException If operation fails
     */
    public MapList getObjectList(Context context, Document doc) throws FrameworkException {

        MapList nodeInfoList = new MapList();
        HashMap connectionIds = null;
        String elementObjectId = "";
        String elementRelId = ""; 

        //get IdList element from the document
        List idLists = doc.getRootElement().getChildren("IdList");
	    // Only the first IdList is read. Each Id's "o" and "r" attributes become "id" and
	    // "id[connection]", and a missing attribute gives null.
	    Element idList = (Element)idLists.get(0);
		List ids = idList.getChildren("Id");
            
        
        for( Iterator i1 = ids.iterator(); i1.hasNext(); ) 
        {
            Element node = (Element)i1.next();
            elementObjectId = node.getAttributeValue("o");
            elementRelId = node.getAttributeValue("r");
            connectionIds = new HashMap();
            connectionIds.put("id", elementObjectId);
            connectionIds.put("id[connection]", elementRelId);
			nodeInfoList.add(connectionIds);
		}
			
        return nodeInfoList;
    }

    //private methods
    
    private String getRootTypeNameRevision(Context context, Map rootNodeInfo, String languageStr) {
        String rootTypeNameRev = "";
        try {
        	StringList infoSelects = new StringList();
        	infoSelects.add("name");
        	infoSelects.add("type");
        	infoSelects.add("revision");
        	DomainObject rootObject = new DomainObject(getValue(rootNodeInfo, "id"));
        	Map infoMap = rootObject.getInfo(context, infoSelects);
        	String rootName = getValue(infoMap, "name");
        	String rootType = getValue(infoMap, "type");
        	rootType = UINavigatorUtil.getAdminI18NString("Type", rootType, languageStr);
        	String rootRevision = getValue(infoMap, "revision");
        	// The label is built only when name, type and revision are all non-empty. Otherwise,
        	// or on any error, the result is the empty string.
        	if (rootName.length() > 0 && rootType.length() > 0 && rootRevision.length() > 0) {
        		rootType = i18nNow.getBasicI18NString(rootType, languageStr);
        		rootTypeNameRev = rootType + " " + rootName + " " + rootRevision;
        	}
        }
        catch (Exception e) {
        	rootTypeNameRev = "";
        }
        return rootTypeNameRev;
    }

    /**
     * This method checks if the event is from indented table or not
     * @param context Context
     * @param requestMap request map
     * @return boolean
     * @throws FrameworkException Framework exception
     */
    public static boolean isIndentedView(Context context, HashMap requestMap) throws FrameworkException {
		String program = getValue(requestMap, "program");
		String inquiry = getValue(requestMap, "inquiry");
		String expandProgram = getValue(requestMap, "expandProgram");
		String expandProgramMenu = getValue(requestMap, "expandProgramMenu");
		String relationship = getValue(requestMap, "relationship");

		boolean indentedView;
		// The view is indented when neither program nor inquiry is set, or when any expand
		// program, expand menu or relationship is given. Values are compared with the empty
		// string.
		if (("".equals(program) && "".equals(inquiry)) || (!"".equals(expandProgram)) || (!"".equals(expandProgramMenu))	|| (!"".equals(relationship))) {
			indentedView = true;
		} else {
			indentedView = false;
		}
		return indentedView;

	
    }

    /**
     * This method checks if the event is from multi root view or not
     * @param context Context
     * @param requestMap Request Map
     * @return boolean
     * @throws FrameworkException Framework Exception
     */
     private boolean isMultiRootView(Context context, HashMap requestMap) throws FrameworkException {
		String program = getValue(requestMap, "program");
		// Any non-empty program parameter marks a multi-root view.
		return (!"".equals(program));
		
    }

    /**
     * To update new cache data and caches the same
     *
     * @param context the eMatrix <code>Context</code> object
     * @param tableName Table Name
     * @param domainObjectList Domain Objects List
     * @param timeStamp time Stamp
     * @return The updated document
     * @throws FrameworkException If operation fails
     */
    public synchronized Document updateCacheData(Context context, String tableName, MapList domainObjectList, String timeStamp) throws FrameworkException {
    	// Synchronized, so cache updates through this instance run one at a time. Delegates with
    	// the mask flag set to true.
    	return updateCacheDataWithMask(context, tableName, domainObjectList, timeStamp, true);
    }
    

    // Sets the new connection id of each cached row listed in pids to the matching entry of remap
    public void updateCacheRelationData(Context context, String tableName, StringList pids, StringList remap) throws FrameworkException {
        try {
            HashMap tableData = getTableData(tableName);
			TreeMap indexedList = (TreeMap) tableData.get("IndexedObjectList"); 

            String id = "";
            String ridNew = "";
            Map indexedRow;
            // Nothing changes unless both lists are present and equal in size. pids[i] receives
            // remap[i], so ["0,1"] with ["r9"] sets that row's connection id to "r9". Ids missing
            // from the index are skipped.
            if(pids != null && remap != null && remap.size() == pids.size()){
            	for (int i = 0; i < pids.size(); i++) {
            		id = (String)pids.get(i);
            		ridNew = (String)remap.get(i);
            		indexedRow = (Map)indexedList.get(id);
            		if(indexedRow != null)
            			indexedRow.put("id[connection]", ridNew);
            	}
            }
        }catch (Exception e) {
        	// The failure is printed and then rethrown wrapped in FrameworkException.
        	e.printStackTrace();
            throw new FrameworkException(e);
        }
    }

}
