package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;
import com.calnera.jsystem.util.StringUtils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class UITableCustom extends UITableCommon
{
    /**
     * The "attributeList" key stores the list of attributes of a table's object list. (Optional)
     */
    protected static final String DATA_ATTRIBUTE_LIST = "attributeList";

    /**
     * The "relAttributeList" key stores the list of relationship attributes of a table's relationships. (Optional)
     */
    protected static final String DATA_REL_ATTRIBUTE_LIST = "relAttributeList";

    /**
     * The "TypeList" key stores the list of types of a table's structure. (Optional)
     */
    protected static final String DATA_TYPE_LIST = "TypeList";

    /* Keys of the available columns map */
    private static final String PARAM_HIDDEN_COLUMN = "hiddenColumn";

    private static final String PARAM_EXPRESSION_LIST = "expressionList";

    private static final String PARAM_BASIC_LIST = "basicList";

    private static final String PARAM_CURRENT_TABLE_ATTRIBUTE_LIST = "currenTableAttributeList";

    private static final String PARAM_CURRENT_TABLE_RELATIONSHIP_ATTRIBUTE_LIST = "currentTableRelationshipAttributeList";

    private static ArrayList basicColumns                   = null;

    private static ArrayList attributeExclusionList         = null;

    /**
     * getColumns - Get the column information for the given table.
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param tableName
     *            the name of the table to retrieve
     * @param assignments
     *            the assignments of the user
     * @return a MapList containing the list of columns
     */
    public static MapList getColumns(Context context, String tableName, Vector assignments)
    {
        boolean isUserTable = false;
        try
        {
        isUserTable = UITableCommon.isUserTable(context,tableName);
      }
		catch (Exception ex)
		{
			// Do nothing
		}
        return UITableCommon.getColumns(context, tableName, assignments,isUserTable);
    }

    /**
     * hasColumn - Does the table 'table' contains the column named 'column'.
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param columns
     *            the MapList of Map containing all columns
     * @param column
     *            the name of the column to search
     * @return true if the column exists
     * @throws FrameworkException
     */
    public static boolean hasColumn(Context context, MapList columns, String column)
            throws FrameworkException, MatrixException
    {
        Iterator columnsItr = columns.iterator();
        while (columnsItr.hasNext())
        {
            Map columnMap = (Map) columnsItr.next();
            if (column.equals((String) columnMap.get("name")))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * isColumnHidden - Does the column named 'column' is hidden?.
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param columns
     *            the MapList of Map containing all columns
     * @param column
     *            the name of the column to search
     * @return true if the column exists and is hidden
     * @throws FrameworkException
     */
    public static boolean isColumnHidden(Context context, MapList columns, String column)
            throws FrameworkException, MatrixException
    {
        Iterator columnsItr = columns.iterator();
        while (columnsItr.hasNext())
        {
            Map columnMap = (Map) columnsItr.next();
            if (column.equals((String) columnMap.get("name"))
                    && "true".equals((String) columnMap.get("hidden")))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * removeColumn - remove the column named 'column.
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param columns
     *            the MapList of Map containing all columns
     * @param column
     *            the name of the column to remove
     * @return void
     * @throws FrameworkException
     */
    public static void removeColumn(Context context,
                                    MapList columns,
                                    String column) throws FrameworkException, MatrixException
    {
        Iterator columnsItr = columns.iterator();
        while (columnsItr.hasNext())
        {
            HashMap columnMap = (HashMap) columnsItr.next();
            if (column.equals((String) columnMap.get("name")))
            {
                columnsItr.remove();
                break;
            }
        }
    }

    /**
     * getTable - Get the table information for the specified table name.
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param tableName
     *            the name of the table to retrieve
     * @return a HashMap containing the Default table
     * @throws FrameworkException
     */
    public static HashMap getTable(Context context, String tableName)
    {
    		boolean isUserTable = false;
        try
        {
           isUserTable = UITableCommon.isUserTable(context,tableName);
        }
		catch (Exception ex)
		{
			// Do nothing
		}
        return UITableCommon.getTable(context, tableName, isUserTable);
    }

	/*
	 * The method is used get the latest view table name
	 *
	 * @param String
	 *
	 * return String
	 *
	 * @throws FrameworkException
	 */
    public String getLastViewedTableName(Context context, String tableName) throws FrameworkException {
        boolean found = false;
        String currentTableName = tableName;
        List derivedNames = getDerivedTableNames(context, currentTableName);
        if (derivedNames != null && derivedNames.size() > 0) {
            Iterator i = derivedNames.iterator();
            while (i.hasNext()) {
                String tableRev = (String) i.next();
                try {
                    String result = MqlUtil.mqlCommand(context, "print table $1 select $2",
                            new String[] { tableRev, "property[MX_CURRENT_TABLE].value" });
                    if (result != null && result.length() > 0) {
                        StringList strList = parseTableCommands(context, result);
                        if (strList != null && strList.size() > 0) {
                            String value = (String) strList.get(0);
                            if ("true".equalsIgnoreCase(value)) {
                                currentTableName = tableRev;
                                found = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    throw new FrameworkException(e.toString());
                }
            }
        }
        if (!found) {
            currentTableName = getSystemTableName(context, tableName);
        }
        return currentTableName;
    }

	/*
	 * The method is used to set current view table
	 *
	 * @param String
	 *
	 * @throws FrameworkException
	 */
    public void setCurrentTable(Context context, String tableName) throws FrameworkException {
        String currentTableName = getLastViewedTableName(context, tableName);
        if (!currentTableName.equals(tableName)) {
            if (UITableCommon.isUserTable(context,currentTableName)) {
                try {
                    MqlUtil.mqlCommand(context, "modify table $1 remove property $2", new String[] { currentTableName,
                            "MX_CURRENT_TABLE" });
                } catch (Exception e) {
                    throw new FrameworkException(e.toString());
                }
            }
            if (UITableCommon.isUserTable(context,tableName)) {
                try {
                    MqlUtil.mqlCommand(context, "modify table $1 property $2 value $3", new String[] { tableName,
                            "MX_CURRENT_TABLE", "true" });
                } catch (Exception e) {
                    throw new FrameworkException(e.toString());
                }
            }
        }
    }

	/*
	 * The method is get all tables , that belong to derived table this is a general using along all parts
	 *
	 * @param String
	 *
	 * return List
	 *
	 * @throws FrameworkException
	 */
    public static List getDerivedTableNames(Context context, String tableName) throws FrameworkException {
        String derivedTableName = getSystemTableName(context, tableName);
        String userName = context.getUser();
        String selectable = "derivative[" + userName + "].name";
        List derivedList = new ArrayList();
        String result = "";
        try {
            // print table <system_table> system select derivative[<user>].name
            result = MqlUtil.mqlCommand(context, "print table $1 system select $2", new String[] { derivedTableName,
                    selectable });
            if (result != null && result.length() > 0) {
                derivedList = parseTableCommands(context, result);
            }
            Collections.sort(derivedList);
            return derivedList;
        } catch (Exception e) {
            throw new FrameworkException(e.toString());
        }
    }

	/*
	 * The method is used to parse the attribute settings like name, type, hidden, multiline, range ...
	 *
	 * @param  String
	 *
	 * return  HashMap
	 *
	 * @throws FrameworkException
	 */
    protected static HashMap parseCommands(String returnData) throws FrameworkException {
        BufferedReader stringReader = (new BufferedReader(new StringReader(returnData)));
        String value = "";
        String currLine = "";
        HashMap columnCommandMap = new HashMap();
        StringList multiRangeList = new StringList();
        StringList attributeList = new StringList();
        try {
            while ((currLine = stringReader.readLine()) != null) {
                currLine = currLine.trim();
                int eqIndex = currLine.indexOf('=');
                value = "";

                // make sure not empty
                if (eqIndex != -1 && currLine.length() > eqIndex + 1) {
                    value = currLine.substring(eqIndex + 1).trim();
                    if (currLine.startsWith("name")) {
                        columnCommandMap.put("Name", value);
                    } else if (currLine.startsWith("hidden")) {
                        columnCommandMap.put("Hidden", value);
                    }

                    else if (currLine.startsWith("type")) {
                        columnCommandMap.put("Type", value);
                    }

                    else if (currLine.startsWith("multiline")) {
                        columnCommandMap.put("MultiLine", value);
                    }

                    else if (currLine.startsWith("range")) {
                        multiRangeList.add(value);
                        columnCommandMap.put("Range", multiRangeList);
                    } else if (currLine.startsWith("attribute")) {
                        attributeList.add(value);
                        columnCommandMap.put("Attribute", attributeList);
                    } else if (value.startsWith("format")) {
                        columnCommandMap.put("format", currLine.substring(currLine.indexOf("value") + 6).trim());
                    } else if (currLine.startsWith("property")) {
                        columnCommandMap.put(currLine.substring(currLine.indexOf("=") + 1, currLine.indexOf("value") - 1)
                                .trim(), currLine.substring(currLine.indexOf("value") + 6).trim());
                    }
                }
            }
        }

        catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }
        return columnCommandMap;
    }

	/*
	 * The method is used to parse  the table  value value like :Edit,  Default , Freez pane ...
	 *
	 * @param String
	 *
	 * return StringList
	 *
	 * @throws FrameworkException
	 */
    public static StringList parseTableCommands(Context context, String returnData) throws FrameworkException {
        String currLine = "";
        StringList tableCommand = new StringList();
        String value = "";
        BufferedReader stringReader = (new BufferedReader(new StringReader(returnData)));

        try {
            while ((currLine = stringReader.readLine()) != null) {
                currLine = currLine.trim();
                int eqIndex = currLine.indexOf('=');
                value = "";

                // make sure not empty
                if (eqIndex != -1 && currLine.length() > eqIndex + 1) {
                    value = currLine.substring(eqIndex + 1).trim();
                    tableCommand.add(value);
                }
            }
        }

        catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }
        return tableCommand;
    }

    /**
     * Easy method to protect images used as column labels. Example:<image src="yourImage" />.
     *
     * @param label
     *            the label string to protect.
     * @param name
     *            the name of the column.
     * @throws Exception
     *             if the operation fails.
     */
    public String getImageColumnLabel(String label, String name) throws Exception
    {
        return getImageColumnLabel(label,name,"");
    }

    /**
     * Easy method to protect images used as column labels. Example:<image src="yourImage" />.
     *
     * @param label
     *            the label string to protect.
     * @param name
     *            the name of the column.
     * @param defaultLable the default column label
     * @throws Exception
     *             if the operation fails.
     */
    public String getImageColumnLabel(String label, String name,String defaultLable) throws Exception
    {
        MxPattern imagePattern1 = MxPattern.compile("<img.* src=.*>.*</img>");
        MxPattern imagePattern2 = MxPattern.compile("<img.* src=.*/>");
        MxPattern imagePattern3 = MxPattern.compile("<img.* src=.*>");
        MxMatcher imageMatch1 = imagePattern1.matcher(label);
        MxMatcher imageMatch2 = imagePattern2.matcher(label);
        MxMatcher imageMatch3 = imagePattern3.matcher(label);

        if (imageMatch1.matches() || imageMatch2.matches() || imageMatch3.matches())
        {
            if(UIUtil.isNotNullAndNotEmpty(defaultLable))
            {
                label = defaultLable;
            }
            else
            {
                label = name;
            }
        }
        return label;
    }

	/*
	 * This method is used to get the hidden column details of the table
	 *
	 * @param Context and String and String
	 *
	 * return MapList
	 *
	 * @throws Exception
	 */
    private MapList getHiddenColumns(Context context,
                                     String tableKey, String groupHeaderText) throws Exception
    {
        MapList columns = new MapList();
        MapList retColumns = new MapList();
        MapList reqColumns = new MapList();
        HashMap requestMap = getRequestMap(tableKey);
        String tableName=getCurrentTableName(context,tableKey);
        boolean userTable=(Boolean)requestMap.get("userTable");
        if( groupHeaderText.equalsIgnoreCase("New")&& userTable){
        	tableName = getSystemTableName(context,tableName);
        }
        HashMap tableMap = getTable(context, tableName);

        if (tableMap != null && tableMap.size() > 0) {
            MapList tableColumns = (MapList) tableMap.get("columns");
            Vector vGroupNames = PersonUtil.getAssignments(context);
            Iterator columnsItr = tableColumns.iterator();
            while (columnsItr.hasNext())
            {

                HashMap columnMap = (HashMap) columnsItr.next();
                if (!UICache.checkAccess(columnMap, vGroupNames))
                    continue;
                retColumns.add(clone(columnMap));

            }
            HashMap tableData = getTableData(tableKey);
            String suiteKey = getValue(requestMap, "suiteDirectory");
            String languageStr = getValue(requestMap, "languageStr");
            Locale locale = new Locale(languageStr);

            String objectId = getValue(requestMap, "objectId");
            BusinessObject boObject = null;
            if (objectId.length() > 0)
                boObject = new BusinessObject(objectId);
            else if (PersonUtil.isPersonObjectSchemaExist(context))
                boObject = PersonUtil.getPersonObject(context);

            for (int i = 0; i < retColumns.size(); i++)
            {
                HashMap retMap = (HashMap) retColumns.get(i);
                HashMap settings = getSettings(retMap);
                if (UINavigatorUtil.checkAccessForSettings(context, boObject,
                        requestMap, settings))
                    reqColumns.add(retMap);
            }
            String strGroupHeader = EnoviaResourceBundle.getProperty(context,
                    "emxFrameworkStringResource", locale, "emxFramework.UITable.Column.Group_Header");

            for (int i = 0; i < reqColumns.size(); i++) {
                HashMap tempMap = new HashMap();
                HashMap outMap = (HashMap) reqColumns.get(i);
                HashMap settings = (HashMap) outMap.get("settings");
                String dirName = (String) settings.get("Registered Suite");
                String columnType = (String) settings.get("Column Type");
                String hidden = (String) outMap.get("hidden");
                String sortable = (String) outMap.get("Sortable");
                if(sortable == null || "".equals(sortable)){
                    sortable = "true";
                }

                String sbundle = "";
                String registeredSuite = dirName;
                String registeredDirectory = "";

               if (registeredSuite != null && registeredSuite.length() != 0)
                {
                    registeredDirectory = UINavigatorUtil.getRegisteredDirectory(
                            context, registeredSuite);
                    sbundle = UINavigatorUtil.getStringResourceFileId(context,
                            registeredSuite);
                }

                if (("true").equalsIgnoreCase(hidden)
                        && ("separator").equalsIgnoreCase(columnType))
                { // skip
                }
                else if (("true").equalsIgnoreCase(hidden))
                {

                    String cName = ((String) outMap.get("name"));
                    StringBuilder finalName = new StringBuilder(64);
                    finalName.append("hidden@");
                    finalName.append(cName);
                    tempMap.put("name", finalName.toString().trim());
                    String label = ((String) outMap.get("label"));
                    if ((columnType != null) && !("").equals(columnType)) {
                        if (label != null && !("").equals(label) && !columnType.equalsIgnoreCase("icon") &&
                                !columnType.equalsIgnoreCase("File") &&
                                        !columnType.equalsIgnoreCase("Image") &&
                                            !columnType.equalsIgnoreCase("Separator")) {
                            label = getImageColumnLabel(label, cName);
                        }
                    } else if (label != null && !("").equals(label)) {
                        label = getImageColumnLabel(label, cName);
                    }
                    if (label == null || "".equals(label) || "&nbsp;".equals(label)) {
                        label = (String)outMap.get("alt");
                        }
                    String newlabel = label;

                    if (newlabel != null && !"".equals(newlabel)) {
                        newlabel = EnoviaResourceBundle.getProperty(context,sbundle, locale, newlabel);
                        newlabel = FrameworkUtil.findAndReplace(newlabel,"<","&lt;");
                        newlabel = FrameworkUtil.findAndReplace(newlabel,">","&gt;");
                    }

                    if ((columnType != null) && (!("").equals(columnType)))
                    {
                        if (newlabel == null || ("").equals(newlabel))
                        {
                            if (("file").equalsIgnoreCase(columnType))
                                newlabel = EnoviaResourceBundle.getProperty(
                                        context, "emxFrameworkStringResource",
                                        locale,
                                        "emxFramework.UITable.Column.Quickfile");
                            else if (("checkbox").equalsIgnoreCase(columnType))
                                newlabel = EnoviaResourceBundle.getProperty(
                                        context, "emxFrameworkStringResource",
                                        locale,
                                        "emxFramework.UITable.Column.Checkbox");
                            else if (("image").equalsIgnoreCase(columnType))
                                newlabel = EnoviaResourceBundle.getProperty(
                                        context, "emxFrameworkStringResource",
                                        locale,
                                        "emxFramework.UITable.Column.Image");
                            else if (("icon").equalsIgnoreCase(columnType))
                                newlabel = EnoviaResourceBundle.getProperty(
                                        context, "emxFrameworkStringResource",
                                        locale,
                                        "emxFramework.UITable.Column.Icon");
                        }
                    }
                    if (newlabel == null) {
                        newlabel = cName;
                    }

                    String groupHeader = (String)settings.get("Group Header");

                    if (groupHeader == null || "".equals(groupHeader)) {
                        groupHeader = "false";
                    }

                    groupHeader = EnoviaResourceBundle.getProperty(context, sbundle,locale,groupHeader);

                    if (!"false".equals(groupHeader)) {
                        StringBuilder strGroupBuffer = new StringBuilder(32);
                        strGroupBuffer.append(newlabel);
                        strGroupBuffer.append("(");
                        strGroupBuffer.append(groupHeader);
                        strGroupBuffer.append(strGroupHeader);
                        strGroupBuffer.append(")");
                        newlabel = strGroupBuffer.toString();
                    }

                    if (("Dynamic").equals(columnType)) {
                        String DynamicBundle = "emxFrameworkStringResource";
                        String strDynamic = EnoviaResourceBundle.getProperty(context, DynamicBundle, locale,
                                "emxFramework.UITable.Column.Dynamiccolumn");
                        newlabel = newlabel + strDynamic;
                    }
                    tempMap.put("displayLabel", newlabel.trim());
                    String width = (String)settings.get("Width");
                    if(userTable){
                        width = (String)settings.get("customWidth");
                    }
                    if( width == null || "".equals(width) ){
                        width = "default";
                    }
                    tempMap.put("width", width.trim());
                    tempMap.put("Column Type", columnType);
                    tempMap.put("label", newlabel);
                    tempMap.put("sortable", sortable);
                    columns.add(tempMap);
                }
            }
        }

        return columns;

    }
    /**
     * Returns a list of columns which will be displayed in the heading of the table.
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param tableKey
     *            key to request parameters in the table bean
     * @param groupHeaderText
     *            "New" to use the columns of the system table
     * @return MapList
     * @throws Exception
     */
    public MapList getCurrentTableVisibleColumns(Context context,
                                                 String tableKey,
                                                 String groupHeaderText) throws Exception
    {
        Vector vGroupNames = PersonUtil.getAssignments(context);
        HashMap requestMap = getRequestMap(tableKey);
        String calledAs = (String) requestMap.get("uiType");
        boolean custom = (Boolean) requestMap.get("userTable");
        String languageStr = (String) requestMap.get("languageStr");
        Locale locale = new Locale(languageStr);
        String suiteKey = getValue(requestMap, "suiteDirectory");
        String strGroupHeader = EnoviaResourceBundle.getProperty(context,
                "emxFrameworkStringResource", locale, "emxFramework.UITable.Column.Group_Header");


        MapList columns;
        MapList retColumns;
        HashMap columnMap = new HashMap();
        String frozenVal;

        String tableName = getCurrentTableName(context, tableKey);
		if (groupHeaderText.equalsIgnoreCase("New")){
				columns = processColumns(context, columnMap, getColumns(context,
						getSystemTableName(context, tableName), vGroupNames), requestMap);
				frozenVal = getValue(requestMap, "dynamicFreezePane");

				if (frozenVal == null || "".equals(frozenVal))
					frozenVal = getValue(requestMap, "freezePane");
		}else{
			HashMap tableMap = getTable(context, tableName);
			columns = processColumns(context, columnMap, getColumns(context,
					tableName, vGroupNames), requestMap);
			frozenVal = getValue(requestMap, "dynamicCustomFreezePane");

			if (frozenVal == null || "".equals(frozenVal))
				frozenVal = getProperty(tableMap, "customFreezePane");
		}

        int splitCount = calculateSplitParameter(requestMap, columns,
                                                 frozenVal);

        if (splitCount != 0) {

            requestMap.put("customSplit", new Integer(splitCount).toString());



        } else {

            requestMap.put("customSplit", "1");


        }

        //
        // inspect properties
        //

        int size = columns.size();

        retColumns = new MapList();

        for (int i = 0; i < size; i++)
        {
            HashMap tempMap = new HashMap();
            HashMap outMap = (HashMap) columns.get(i);
            HashMap settings = (HashMap) outMap.get("settings");

            String dirName = (String) settings.get("Registered Suite");
            String columnType = (String) settings.get("Column Type");

            String cName = ((String) outMap.get("name")).trim();
            String label = (String) outMap.get("label");
            String alt = (String)outMap.get("alt");


            if ((columnType != null) && !("").equals(columnType)) {
                if (label != null && !("").equals(label) && !columnType.equalsIgnoreCase("icon") &&
                        !columnType.equalsIgnoreCase("File") &&
                                !columnType.equalsIgnoreCase("Image") &&
                                    !columnType.equalsIgnoreCase("Separator")) {
                    label = getImageColumnLabel(label, cName, alt);
                }
            } else if (label != null && !("").equals(label)) {
                label = getImageColumnLabel(label, cName);
            }
            String sbundle = "";
            String registeredSuite = dirName;
            String registeredDirectory = "";
            if (registeredSuite != null && registeredSuite.length() != 0)
            {
                registeredDirectory = UINavigatorUtil.getRegisteredDirectory(
                        context, registeredSuite);
                sbundle = UINavigatorUtil.getStringResourceFileId(context,
                        registeredSuite);
            }
            if (label == null || "".equals(label) || "&nbsp;".equals(label)) {
                label = (String) outMap.get("alt");

            }
            String width = (String) settings.get("Width");
            if(custom){
                width = (String)settings.get("customWidth");
            }
            if(width == null || "".equals(width))
            
                width = "default";

            // labels for quick file, checkbox, image and icon columns
            if ((columnType != null) && (!("").equals(columnType)))
            {
                if (("file").equalsIgnoreCase(columnType))
                    label = EnoviaResourceBundle.getProperty(context,
                            "emxFrameworkStringResource", locale,
                            "emxFramework.UITable.Column.Quickfile");
                else if (("checkbox").equalsIgnoreCase(columnType))
                    label = EnoviaResourceBundle.getProperty(context,
                            "emxFrameworkStringResource", locale,
                            "emxFramework.UITable.Column.Checkbox");
                else if (("image").equalsIgnoreCase(columnType))
                    label = EnoviaResourceBundle.getProperty(context,
                            "emxFrameworkStringResource", locale,
                            "emxFramework.UITable.Column.Image");
                else if (("icon").equalsIgnoreCase(columnType))
                {
                	if(alt != null) {
                		label = alt;
                	}else {
                		label = EnoviaResourceBundle.getProperty(context,
                                "emxFrameworkStringResource", locale,
                                "emxFramework.UITable.Column.Icon");
                	}
                }
            }
            if ((columnType != null) && ("separator").equalsIgnoreCase(columnType)) {
            	  label = EnoviaResourceBundle.getProperty(context,
                          "emxFrameworkStringResource", locale,
                          "emxFramework.Basic.Separator");
              }

            if (label == null) {
                label = cName;
            }

            if( label != null && label.length() > 0)
            	label = label.trim(); 

            String sortable = (String)settings.get("Sortable");
            if( sortable == null || sortable.equals("") ){
                sortable = "true" ;
            }


            String groupHeader = (String)settings.get("Group Header");

            if ( groupHeader == null || "".equals(groupHeader)){
                groupHeader = "false";
            }


            groupHeader = EnoviaResourceBundle.getProperty(context, sbundle,locale,groupHeader);

            StringBuilder strGroupBuffer = new StringBuilder(32);
            strGroupBuffer.append(label);
            if (!"false".equals(groupHeader)) {

                strGroupBuffer.append("(");
                strGroupBuffer.append(groupHeader);
                strGroupBuffer.append(strGroupHeader);
                strGroupBuffer.append(")");

            }

            if (("Dynamic").equals(columnType)) {
                String DynamicBundle = "emxFrameworkStringResource";
                String strDynamic = EnoviaResourceBundle.getProperty(context, DynamicBundle, locale,
                        "emxFramework.UITable.Column.Dynamiccolumn");
                strGroupBuffer.append(strDynamic);


            }
             
                String Label = strGroupBuffer.toString();

            tempMap.put("name", "system@" + cName);
            tempMap.put("displayLabel", Label);
            tempMap.put("width", width.trim());
            tempMap.put("sortable", sortable.trim());
            tempMap.put("Column Type", columnType);

            String expression_businessobject = (String) outMap.get("expression_businessobject");
            if (expression_businessobject != null) {
                tempMap.put("expression", expression_businessobject.trim());
            } else {
                expression_businessobject = (String) outMap.get("expression_relationship");
                if (expression_businessobject != null) {
                    tempMap.put("expression", expression_businessobject.trim());
                }
            }
            retColumns.add(tempMap);
        }

        return retColumns;

    }

    /**
     * This method is used to check if the column exists .
     *
     * @param strType
     *            type of the column
     * @param strExpression
     *            expression of column
     * @param existColumnMap
     *            HashSet containing the existing column expressions
     * @return boolean
     */
    protected static boolean IsColumnExists(String strType, String strExpression,
                                            HashSet existColumnMap)
    {
        return IsColumnExists(null, strType, strExpression, existColumnMap);
    }

    /**
     * This method is used to check if the column exists .
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param strType
     *            type of the column
     * @param strExpression
     *            expression of column
     * @param existColumnMap
     *            HashSet containing the existing column expressions
     * @return boolean
     */
    protected static boolean IsColumnExists(Context context, String strType, String strExpression,
                                            HashSet existColumnMap)
    {
        boolean bSetFlag = false;
        String value_for_key = "";
        String value_for_value = "";
        String alternateKey = "";


        for (Object value_from_hashMap : existColumnMap )
        {
            value_for_key = ((String) value_from_hashMap).substring(0,((String) value_from_hashMap).indexOf("@")).trim();
            value_for_value = ((String) value_from_hashMap).substring(((String) value_from_hashMap).indexOf("@") + 1,
                    ((String) value_from_hashMap).length()).trim();
            alternateKey = value_for_value;
            if (context != null) {
            try {
                String alternateBundleValue = EnoviaResourceBundle.getProperty(context, "emxFramework.Expression.AlternateValue."+value_for_value);
                if(UIUtil.isNotNullAndNotEmpty(alternateBundleValue))
                alternateKey = UIExpression.substituteValues(context,alternateBundleValue);
            } catch (Exception e) {}
            }
            if (!alternateKey.equals("separator") && value_for_key.equalsIgnoreCase(strType) && alternateKey.equalsIgnoreCase(strExpression)) {
                bSetFlag = true;
                break;
            }
        }
        return bSetFlag;
    }

    /**
     * This method is used to get column information result.
     *
     * @param tableColumn
     *
     * @return HashSet
     */
    protected static HashSet getCurrentTableExpressionList(MapList tableColumn)
    {
        Object oExpression = null;
        int ColumnSize = tableColumn.size();
        HashSet columnMap = new HashSet();

        for (int i = 0; i < ColumnSize; i++)
        {
            HashMap tempcolumnMap = (HashMap) tableColumn.get(i);
            oExpression = (String) tempcolumnMap.get("expression_businessobject");

            HashMap settings = (HashMap) tempcolumnMap.get("settings");
            String colColumnType = "";
            if (settings!=null && settings.size()>0)
                colColumnType = (String) settings.get("Column Type");

            if (colColumnType != null && ("separator".equalsIgnoreCase(colColumnType)) && ! ("").equals(colColumnType))
              oExpression = "separator";

            if (oExpression != null)
                columnMap.add("BusinessObject@" + oExpression);
            else
            {
                // check for relationship expressions
                oExpression = (String) tempcolumnMap.get("expression_relationship");

                if (colColumnType != null && ("separator").equalsIgnoreCase(colColumnType) && !("").equals(colColumnType))
                  oExpression = "separator";

                if (oExpression != null)
                    columnMap.add("RelationShip@" + oExpression);
            }

        }
        return columnMap;
    }

    /**
     * This method is used to get details of select List
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param tableKey
     *            key to the table bean data
     * @param existColumnMap
     *            HashSet of the existing column expressions
     * @param inclusionList
     *            HashSet collecting the added expressions
     * @return MapList
     * @throws FrameworkException
     */
    private MapList getSelectExpressionList(Context context,
                                            String tableKey,
                                            HashSet existColumnMap,
                                            HashSet inclusionList) throws FrameworkException, MatrixException
    {
        MapList mlReturnList = new MapList();
        HashMap tableData = getTableData(tableKey);
        HashMap requestMap = getRequestMap(tableKey);
        String languageStr = getValue(requestMap, "languageStr");
        // Get the list of types we want the expressions to correspond to.
        HashSet typeList = (HashSet) tableData.get(DATA_TYPE_LIST);
        Iterator typeListItr = null;
        HashSet checkCurrentTable = new HashSet();
        // Determine the business object select expressions from here.
        if (typeList != null && typeList.size() > 0)
        {
            typeListItr = typeList.iterator();

            while (typeListItr.hasNext())
            {
                String value = ((String) typeListItr.next());
                String fullTypeBundleKey = FrameworkUtil.getAliasForAdmin(
                        context, "type", value, true);
                StringBuilder selectExpressionBuffer = new StringBuilder(16);
                selectExpressionBuffer.append("emxFramework.UITable.Customization.");
                selectExpressionBuffer.append(fullTypeBundleKey);
                selectExpressionBuffer.append(".SelectExpression.InclusionList");
                String selectExpressionBundleKey = selectExpressionBuffer.toString();

                String strSelectExpression = null;

                try {
                    strSelectExpression = EnoviaResourceBundle.getProperty(context,
                            selectExpressionBundleKey);
                } catch (Exception ex) {
                         }

                if (strSelectExpression != null) {
                    StringTokenizer st = new StringTokenizer(strSelectExpression,
                                                             ",");

                    while (st.hasMoreTokens()) {
                        String strtoken = st.nextToken().trim();
                        String strAdmin = strtoken;

                        if(withInAttributeExclusionList(context,strtoken) ||  hiddenAttributeSelectExpression(context,strtoken)  ) {
                            continue;
                        }

                        if (!strtoken.startsWith("$")) {
                            strtoken = "$<" + strtoken + ">";
                        }

                        try {
                            strAdmin = UIExpression.substituteValues(context,
                                                                     strtoken);
                        } catch( Exception ex ) {
                                 //The expression points to some thing invalid. So just add the expression as is.
                         }


                        if (!IsColumnExists(context, "BusinessObject",
                                            strAdmin, existColumnMap))
                        {
                            HashMap columnMap = new HashMap();
                            inclusionList.add(strAdmin);
                            String sColumnExpression = "";
                            if (strtoken.startsWith("$")) {
                                sColumnExpression = strtoken.substring(strtoken
                                        .indexOf("<") + 1, strtoken.indexOf(">"));
                            }
                            else
                            {
                                sColumnExpression = strtoken;
                            }

                            if (!checkCurrentTable.contains(sColumnExpression))
                            {
                                checkCurrentTable.add(sColumnExpression);
                                StringBuilder displayLableBuf = new StringBuilder(32);
                                displayLableBuf.append("emxFramework.UITable.Customization.");
                                displayLableBuf.append(fullTypeBundleKey);
                                displayLableBuf.append(".");
                                displayLableBuf.append(sColumnExpression);
                                String keyForResource = FrameworkUtil.findAndReplace(
                                        displayLableBuf.toString(), " ",
                                        "_");

                                String finalExpr = "expression@" + strtoken;

                                String strlabel = "";
                                try
                                {
                                    strlabel = EnoviaResourceBundle.getProperty(context,
                                            "emxFrameworkStringResource",
                                            new Locale(languageStr),
                                            keyForResource);
                                }

                                catch (Exception e)
                                {
                                         }

                                strlabel = FrameworkUtil.findAndReplace(strlabel,"<","&lt;");
                                strlabel = FrameworkUtil.findAndReplace(strlabel,">","&gt;");
                                String finalName = "expression@" + sColumnExpression;
                                columnMap.put("name", finalName);
                                columnMap.put("displayLabel", strlabel);
                                columnMap.put("label", keyForResource);
                                columnMap.put("expression", finalExpr);
                                columnMap.put("width", "default" );
                                mlReturnList.add(columnMap);
                            }
                        }
                    }
                }
            }
        }
        return mlReturnList;
    }

    /**
     * This method is used to get details of Basic expressions
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param basicList
     *            the basic expressions
     * @param existColumnMap
     *            HashSet of the existing column expressions
     * @param inclusionList
     *            HashSet of the expressions already added
     * @param tableKey
     *            key to the table bean data
     * @return MapList
     * @throws Exception
     */
    private MapList getBasics(Context context, List basicList, HashSet existColumnMap,
                            HashSet inclusionList, String tableKey) throws Exception
    {
        MapList mlReturnList = new MapList();
        HashMap columnMap;
        HashMap requestMap = getRequestMap(tableKey);
        String languageStr = getValue(requestMap, "languageStr");
        String strObjectBased = (String) requestMap.get("objectBased");

        if(!UIUtil.isNullOrEmpty(strObjectBased) && "false".equalsIgnoreCase(strObjectBased)){
            return mlReturnList;

        }

        for (int i = 0; i < basicList.size(); i++)
        {
            columnMap = new HashMap();
            String expression = (String) basicList.get(i);

            String strAdmin = expression;

            if(IsColumnExists(context, "BusinessObject", strAdmin, existColumnMap)){
                continue;
            }
            setStaticAttributeLists(context);

            if(inclusionList.contains(expression) || attributeExclusionList.contains(expression)){
                continue;
            }

            String sColumnExpression = expression;
            String resourSecondPart = sColumnExpression.substring(0,1).toUpperCase() +
                                       sColumnExpression.substring(1,sColumnExpression.length()).toLowerCase();
            String keyForResource = "emxFramework.Basic." + resourSecondPart;
            FrameworkUtil.findAndReplace(keyForResource,"<","&lt;");
            String strlabel = EnoviaResourceBundle.getProperty(context,
                    "emxFrameworkStringResource", new Locale(languageStr),
                    keyForResource);
            String finalName = "basic@" + resourSecondPart;
            columnMap.put("name", finalName);
            columnMap.put("label", keyForResource);
            columnMap.put("width", "default");
            columnMap.put("expression",sColumnExpression);
            columnMap.put("displayLabel", strlabel);
            mlReturnList.add(columnMap);

        }

        return mlReturnList;
    }

    /**
     * This method is used to to get the attribute columns available for the objects of the table
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param existColumnMap
     *            HashSet of the existing column expressions
     * @param inclusionList
     *            HashSet of the expressions already added
     * @param tableKey
     *            key to the table bean data
     * @return MapList
     * @throws Exception
     */
    private MapList getAvailableColumnsAttributes(Context context,
                                                  HashSet existColumnMap,
                                                  HashSet inclusionList,
                                                  String tableKey) throws Exception
    {
        String attributeName = "";
        HashSet checkForAttributeRepitition = new HashSet();
        MapList mlReturnList = new MapList();
        HashMap tableData = getTableData(tableKey);
        HashMap requestMap = getRequestMap(tableKey);
        String languageStr = getValue(requestMap, "languageStr");

        Locale locale = new Locale(languageStr);
        HashSet listAttribute = (HashSet) tableData.get(DATA_ATTRIBUTE_LIST);

        if (listAttribute != null && listAttribute.size() > 0)
        {
            Iterator attItr = listAttribute.iterator();
            while (attItr.hasNext())
            {
                AttributeType objAttr = null;
                attributeName = ((String) attItr.next());
                objAttr = new AttributeType(attributeName);
                if (!objAttr.isOpen()) {
                    objAttr.open(context);
                }

                boolean customerAttribute = isCustomerAttribute(context, attributeName);
                boolean visisbleCustomerAttribute = isVisibleCustomerAttribute(context, attributeName);

                if ((objAttr.isHidden())
                        || checkForAttributeRepitition.contains(attributeName)
                        || ((customerAttribute) && !visisbleCustomerAttribute)) {
                    continue;
                }
                if (!isVisibleField(context, attributeName)) {
                    continue;
                }
                checkForAttributeRepitition.add(attributeName);
                String aliasKey = FrameworkUtil.getAliasForAdmin(context,
                        "attribute", attributeName, true);
                StringBuilder sAttribute = new StringBuilder(64);
                sAttribute.append("attribute[");
                sAttribute.append(attributeName);
                sAttribute.append("].value");
                String sAttributeNew = sAttribute.toString();

                String strAdmin = sAttributeNew;
                try {
                    strAdmin = EnoviaResourceBundle.getProperty(context, "emxFramework.Expression.AlternateValue."+sAttributeNew);
                    if(UIUtil.isNotNullAndNotEmpty(strAdmin))
                     strAdmin = UIExpression.substituteValues(context,strAdmin);
                } catch (Exception e) {}
                setStaticAttributeLists(context);

                if (attributeExclusionList.contains(aliasKey)) {
                    continue;
                }
                if (IsColumnExists(context, "BusinessObject", strAdmin, existColumnMap))
                    continue;
                if (inclusionList.contains(strAdmin))
                    continue;

                HashMap columnMap = new HashMap();
                StringBuilder sTempAtt = new StringBuilder(64);

                if (aliasKey != null && !"".equals(aliasKey)) {
                    
                    sTempAtt.append("businessobject@");
                    sTempAtt.append("attribute[");
                    sTempAtt.append(aliasKey);
                    sTempAtt.append("].value");
                } else {
                    sTempAtt.append("businessobject@");
                    sTempAtt.append("attribute[");
                    sTempAtt.append(attributeName);
                    sTempAtt.append("].value");

                }

                String tempName = attributeName;
                
                String fullAttrKey = "emxFramework.Attribute."
                        + FrameworkUtil.findAndReplace(attributeName, " ", "_");

                String resourceString = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", locale, fullAttrKey);
                // keep the attribute name when no translation exists
                if (resourceString.indexOf("emxFramework") <= -1)
                {
                    tempName = EnoviaResourceBundle.getProperty(context,
                            "emxFrameworkStringResource", locale, fullAttrKey);
                }
                String fullAttrExpStr = sTempAtt.toString();
                columnMap.put("name", "businessobject@" + attributeName);
                columnMap.put("displayLabel", tempName);
                columnMap.put("label", fullAttrKey);
                columnMap.put("width", "default");
                columnMap.put("expression", fullAttrExpStr);
                mlReturnList.add(columnMap);
            }
        }

        return mlReturnList;
    }

    /**
     * This method is used to get list of relationship attributes
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param existColumnMap
     *            For a given column expression in the existColumnMap, this method will not add the column to the dropdown.
     * @param tableKey
     *            key to the table bean data
     * @return MapList of the relationship attribute columns
     * @throws Exception
     */
    private MapList getRelationshipAttributes(Context context,
                                              HashSet existColumnMap,
                                              String tableKey) throws Exception
    {
        MapList mlReturnList = new MapList();
        String attributeName = "";
        HashSet checkForRelAttributeRepitition = new HashSet();
        HashMap tableData = getTableData(tableKey);
        HashMap requestMap = getRequestMap(tableKey);
        String languageStr = getValue(requestMap, "languageStr");

        HashSet listAttribute = (HashSet) tableData.get(DATA_REL_ATTRIBUTE_LIST);
        Iterator attItr = null;
        if (listAttribute != null && listAttribute.size() > 0)
        {
            attItr = listAttribute.iterator();
            while (attItr.hasNext())
            {
                AttributeType objAttr = null;
                attributeName = ((String) attItr.next());

                objAttr = new AttributeType(attributeName);
                if (!objAttr.isOpen()) {
                    objAttr.open(context);
                }
                if (objAttr.isHidden())
                    continue;
                if (checkForRelAttributeRepitition.contains(attributeName))
                    continue;
                else
                    checkForRelAttributeRepitition.add(attributeName);

                String aliasKey = FrameworkUtil.getAliasForAdmin(context,
                        "attribute", attributeName, true);

                StringBuilder sAttribute = new StringBuilder(32);
                sAttribute.append("attribute[");
                sAttribute.append(attributeName);
                sAttribute.append("].value");
                String sAttributeNew = sAttribute.toString();
                String strAdmin = sAttributeNew;

                setStaticAttributeLists(context);

                if (attributeExclusionList.contains(aliasKey)) {
                    continue;
                }

                if (IsColumnExists(context, "RelationShip", strAdmin, existColumnMap))
                    continue;
                HashMap columnMap = new HashMap();
                StringBuilder sTempAtt = new StringBuilder(64);
                if (aliasKey != null && !"".equals(aliasKey)) {
                    sTempAtt.append("relationship@");
                    sTempAtt.append("attribute[");
                    sTempAtt.append(aliasKey);
                    sTempAtt.append("].value");
                } else {
                    sTempAtt.append("relationship@");
                    sTempAtt.append("attribute[");
                    sTempAtt.append(attributeName);
                    sTempAtt.append("].value");
                }
                String fullAttrKey = "emxFramework.Attribute." +
                        FrameworkUtil.findAndReplace(attributeName, " ", "_");
                String key = EnoviaResourceBundle.getProperty(context,
                    "emxFrameworkStringResource", new Locale(languageStr),
                    fullAttrKey);
                columnMap.put("name", "relationship@" + attributeName);
                columnMap.put("displayLabel", key);
                columnMap.put("label", fullAttrKey);
                columnMap.put("width", "default");
                columnMap.put("expression", sTempAtt.toString());
                mlReturnList.add(columnMap);
            }
        }

        return mlReturnList;
    }

    /**
     * This method is used to set the attribute, relationship attribute and type lists in the table data
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param tableKey
     *            key to the table bean data
     * @return void
     * @throws Exception
     */
    private void setAttributeList(Context context, String tableKey) throws Exception {
      try {
        HashMap tableMap = getTableData(tableKey);

        MapList objectList = (MapList)tableMap.get("ObjectList");

        if (objectList != null && objectList.size()>0) {
            List lst = getAttributeList(context, objectList);
            HashSet attList = (HashSet)lst.get(0);
            HashSet relAttList = (HashSet)lst.get(1);
            HashSet typeList = (HashSet)lst.get(2);
            tableMap.put(DATA_ATTRIBUTE_LIST,attList);
            tableMap.put(DATA_REL_ATTRIBUTE_LIST,relAttList);
            tableMap.put(DATA_TYPE_LIST,typeList);
        }
      } catch (Exception e) {
        throw new FrameworkException(e);
      }
    }

    /**
     * This method is used to get detail of Available Columns
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param tableKey
     *            key to the table bean data
     * @param groupHeaderText
     *            "New" to use the system table
     * @return HashMap
     * @throws Exception
     */
    public HashMap getAvailableColumns(Context context, String tableKey, String groupHeaderText) throws Exception
    {
        HashMap reqMap = new HashMap();
        HashSet existColumnMap = new HashSet();
        HashMap requestMap = getRequestMap(tableKey);
        String impCustomTable=getCurrentTableName(context,tableKey);

        String currentTable=impCustomTable;
    	if(groupHeaderText.equalsIgnoreCase("New")){
    		currentTable=getSystemTableName(context,impCustomTable);
    	}

        HashMap tableMap = getTable(context, currentTable);
        HashMap tableData = getTableData(tableKey);

        setAttributeList(context, tableKey);
        MapList retColumns = (MapList) tableMap.get("columns");

        MapList retColumnsFrom = getHiddenColumns(context, tableKey, groupHeaderText);
        retColumnsFrom.addSortKey("displayLabel", "ascending", "String");
        retColumnsFrom.sort();
        setStaticAttributeLists(context);
        ArrayList basicColumns = new ArrayList(UITableCustom.basicColumns);
        HashSet inclusionList = getCurrentTableExpressionList(retColumns);
        MapList mlSelectExpressionList = getSelectExpressionList(context,
                tableKey, inclusionList, existColumnMap);
        String fullFtxSrch = getValue(requestMap,"fullTextSearch");
        if(!UITable.isUserTable(context, impCustomTable) && "true".equalsIgnoreCase(fullFtxSrch))
             UITableIndentedUtil.addAvailableFilterColumns(context,
                requestMap, getControlMap(tableKey),inclusionList, existColumnMap, mlSelectExpressionList, basicColumns);
        mlSelectExpressionList.addSortKey("displayLabel", "ascending", "String");
        mlSelectExpressionList.sort();
        MapList mlBasics = null;
        mlBasics = getBasics(context, basicColumns, inclusionList, existColumnMap, tableKey);
        mlBasics.addSortKey("label", "ascending", "String");
        mlBasics.sort();
        MapList mlAvailableColumnsAttributes = getAvailableColumnsAttributes(
                context, inclusionList, existColumnMap, tableKey);
        mlAvailableColumnsAttributes.addSortKey("displayLabel", "ascending",
                                                "String");
        mlAvailableColumnsAttributes.sort();
        MapList mlRelationshipAttributes = getRelationshipAttributes(context,
                inclusionList, tableKey);
        mlRelationshipAttributes.addSortKey("displayLabel", "ascending", "String");
        mlRelationshipAttributes.sort();

        reqMap.put(PARAM_HIDDEN_COLUMN, retColumnsFrom);
        reqMap.put(PARAM_EXPRESSION_LIST, mlSelectExpressionList);
        reqMap.put(PARAM_BASIC_LIST, mlBasics);
        reqMap.put(PARAM_CURRENT_TABLE_ATTRIBUTE_LIST,mlAvailableColumnsAttributes);
        reqMap.put(PARAM_CURRENT_TABLE_RELATIONSHIP_ATTRIBUTE_LIST, mlRelationshipAttributes);

        tableData.remove(DATA_ATTRIBUTE_LIST);
        tableData.remove(DATA_TYPE_LIST);
        tableData.remove(DATA_REL_ATTRIBUTE_LIST);

        return reqMap;
    }

    /**
     * @param context
     * @param strtoken
     *            the select expression
     * @return true if the expression's attribute is in the exclusion list
     * @throws FrameworkException
     */
    private boolean withInAttributeExclusionList(Context context,String strtoken) throws FrameworkException
    {
    	boolean withInAttributeExclusionList = false;
        List attributeExclusionList = null;
        setStaticAttributeLists(context);
        attributeExclusionList = UITableCustom.attributeExclusionList;
        String attKey =parseSelectExpression(strtoken);

        if(!"".equals(strtoken) && attributeExclusionList.contains(attKey)){
         withInAttributeExclusionList = true;
        }
        return withInAttributeExclusionList ;
    }

    /**
     * @param expression
     *            String
     * @return String.
     * @throws FrameworkException
     */
    private String parseSelectExpression(String expression) throws FrameworkException
    {
     String attKey ="";
        if(expression.indexOf("attribute[") >= 0){
          int startAttrIndex = expression.indexOf("attribute[attribute_");
          if(expression.indexOf("attribute[attribute_") < 0 ){
        	  StringBuilder errorStringBuffer = new StringBuilder(64);
        	  errorStringBuffer.append("Invalid expression");
        	  errorStringBuffer.append(expression);
        	  errorStringBuffer.append(" in emxSystem.properties");
            throw  new FrameworkException(errorStringBuffer.toString());
          }
          String attrSubStr = expression.substring(startAttrIndex,expression.length());
          attKey = attrSubStr.substring(attrSubStr.indexOf("[")+1,attrSubStr.indexOf("]"));
        }
        return attKey;
    }

    /**
     * @param expression
     * @throws MatrixException
     **/
    private boolean hiddenAttributeSelectExpression(Context context, String expression)
    throws MatrixException
    {
    	boolean hidden = false;
    	String attKey = parseSelectExpression(expression);
    	if(!"".equals(attKey)){
    		String strAdmin = PropertyUtil.getSchemaProperty(context,attKey);
    		AttributeType attributeType = new AttributeType(strAdmin);
    		try{
    			attributeType.open(context);
    			if(attributeType.isHidden()){
    				hidden = true ;
    			}
    		}catch(Exception e){
    			// exception occrs when attribute is not exist
    		}
    	}
    	return hidden ;

    }

    /**
     * This method is used to create custom table
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param tableKey
     * @param tableName
     * @param tableMapList
     * @param freezPaneAndSortColumn
     * @param groupHeaderText
     * @return the name of the created table
     * @throws FrameworkException
     */
    public String createCustomTable(Context context, String tableKey, String tableName,List tableMapList, List freezPaneAndSortColumn, String groupHeaderText) throws FrameworkException, MatrixException
    {
        HashMap displayChooser = (HashMap)tableMapList.get(0);
        HashMap basicChooser = (HashMap)tableMapList.get(1);
        HashMap relationshipChooser = (HashMap)tableMapList.get(2);
        HashMap attributeChooser = (HashMap)tableMapList.get(3);
        HashMap tempDisplayChooser = (HashMap)tableMapList.get(4);
        HashMap addDisplayCh = (HashMap)tableMapList.get(5);
        HashMap addOrder = (HashMap)tableMapList.get(6);

        StringBuilder modifyCommandSystem = new StringBuilder(256);
        StringBuilder modifyCommandUser = new StringBuilder(512);
        StringBuilder modifyCommandOrder = new StringBuilder(512);
        StringBuilder modifyCommandBasic = new StringBuilder(256);
        StringBuilder modifyCommandRelationship = new StringBuilder(256);
        StringBuilder modifyCommandAttribute = new StringBuilder(512);
        StringList modifyCommandAttributeStrAppend = new StringList();
        StringBuilder removedColumnModifyComand = new StringBuilder(256);
        StringBuilder addDisplayChTo = new StringBuilder(256);
        StringBuilder moidfyColumnProperties = new StringBuilder(256);
        StringBuilder addOrderTo = new StringBuilder(256);
        String addDisplaySystemAndUser = "";
        String finalModifyColumnCommand = "";
        String modifyCommandRelationshipAtt = "";
        String modifyCommandAtt = "";
        String modifyCmnd = "";
        String addOrderFinal = "";

        String impCustomTable = getCurrentTableName(context, tableKey);

        HashMap requestMap = getRequestMap(tableKey);
        String fullTextSearchString = (String) requestMap.get("fullTextSearch");
        String table;
        Boolean boolTestCustom = (Boolean) requestMap.get("userTable");
		String languageStr = (String) requestMap.get("languageStr");
        int iSnippetsNotAdded = 1;
        boolean canShowSnippets = UISearchUtil.canShowSnippets(context, requestMap);
        if (boolTestCustom != null)
            table = getSystemTableName(context, impCustomTable, boolTestCustom.booleanValue());
        else
            table = getSystemTableName(context, impCustomTable);

        String tempTable = tableName + "~" + table;

        HashMap tableMap = getTable(context, table);
        MapList currentColumns = (MapList) getTable(context, impCustomTable).get("columns");

        HashSet allSystemColumns = new HashSet();
        HashSet finalCust = new HashSet();

            MapList collSystem = (MapList)tableMap.get("columns");

            for (int i = 0;i < collSystem.size();i++)
            {
                HashMap columnSystem = (HashMap)collSystem.get(i);
                String colNameSys = (String)columnSystem.get("name");
                allSystemColumns.add(colNameSys);
                finalCust.add(colNameSys);
            }

        // separator columns to add
        if (addDisplayCh != null && addDisplayCh.size() > 0)
        {
            Iterator mapItr = addDisplayCh.entrySet().iterator();
            while (mapItr.hasNext())
            {
                Map.Entry entry = (Map.Entry) mapItr.next();
                String key = (String) entry.getKey();
                StringList sLValue = FrameworkUtil.split((String) entry.getValue(), "|");
                String sOrder = (String) sLValue.get(1);
                addDisplayChTo.append("column name \"");
                addDisplayChTo.append(key);
                addDisplayChTo.append("\"");
                addDisplayChTo.append(" businessobject ");
                addDisplayChTo.append("separator ");
                addDisplayChTo.append("setting ");
                addDisplayChTo.append("\"Column Type\"");
                addDisplayChTo.append(" separator ");
                addDisplayChTo.append("setting ");
                addDisplayChTo.append("\"Registered Suite\"");
                addDisplayChTo.append(" Framework ");
                addDisplayChTo.append("setting ");
                addDisplayChTo.append("\"Auto Filter\" ");
                addDisplayChTo.append("\"false\" ");
                addDisplayChTo.append("order \"");
                addDisplayChTo.append(sOrder);
                addDisplayChTo.append("\" ");
                modifyCommandOrder.append("|sep| column modify name \"");
                modifyCommandOrder.append(key);
                modifyCommandOrder.append("\" order \"");
                modifyCommandOrder.append(sOrder);
                modifyCommandOrder.append("\" ");
            }
        }

        // system table columns to show
        if (displayChooser != null && displayChooser.size() > 0)
        {
            Iterator mapItr = displayChooser.entrySet().iterator();
            while (mapItr.hasNext())
            {
                Map.Entry entry = (Map.Entry) mapItr.next();
                String key = (String) entry.getKey();
                String sTempName = key.substring(key.indexOf("@") + 1, key.length()).trim();
                StringList strListValue = FrameworkUtil.split((String) entry.getValue(), "|");
                String sOrder = (String) strListValue.get(1);
                String sSize = (String) strListValue.get(3);
                if (canShowSnippets && "Snippets".equals(sTempName)) {
                    addSnippetsColumnToBuffer(context, modifyCommandSystem, languageStr);
                    iSnippetsNotAdded = 0;
                    if (sSize == null || "".equals(sSize) || "0".equalsIgnoreCase(sSize)) {
                        sSize = "450";
                    }
                } else {
                    modifyCommandSystem.append("column modify name ");
                    modifyCommandSystem.append("\"" + sTempName + "\"");
                }
                modifyCommandSystem.append(" !hidden ");
                if (finalCust.contains(sTempName)) {
                    finalCust.remove(sTempName);
                }
                modifyCommandSystem.append(" order \"");
                modifyCommandSystem.append(sOrder);
                modifyCommandSystem.append("\" ");
                if (sSize != null && !"".equals(sSize) && !"0".equalsIgnoreCase(sSize)) {
                    modifyCommandSystem.append("size ");
                    modifyCommandSystem.append(sSize);
                    modifyCommandSystem.append(" 1 ");
                }
                if (mapItr.hasNext()) {
                    modifyCommandSystem.append(" |sep| ");
                }
            }
        }

        if (tempDisplayChooser != null && tempDisplayChooser.size() > 0)
        {
            Iterator mapItr1 = tempDisplayChooser.entrySet().iterator();
            while (mapItr1.hasNext())
            {
                Map.Entry entry = (Map.Entry) mapItr1.next();
                String key1 = (String) entry.getKey();
                String value1 = (String) entry.getValue();

                String sTempName = key1.substring(key1.indexOf("@") + 1, key1.length()).trim();
                StringList strListValAddUser = FrameworkUtil.split(value1, "|");

                String sOrder = (String) strListValAddUser.get(1);
                String sSize = (String) strListValAddUser.get(strListValAddUser.size() - 2);
                if (finalCust.contains(sTempName)) {
                    finalCust.remove(sTempName);
                }
                if (groupHeaderText.equalsIgnoreCase("Edit")) {
                    if (!allSystemColumns.contains(sTempName)) {
                        // recreate the user column from the current table definition
                        for (int i = 0; i < currentColumns.size(); i++) {
                            HashMap columnMap = (HashMap) currentColumns.get(i);
                            if (sTempName.equals((String) columnMap.get("name"))) {
                                HashMap settings = (HashMap) columnMap.get("settings");
                                String sLabel = (String) columnMap.get("label");
                                String sRegisteredSuite = (String) settings.get("Registered Suite");
                                String sColumnType = (String) settings.get("Column Type");
                                String sEditable = (String) settings.get("Editable");
                                String sInputType = (String) settings.get("Input Type");
                                String sFieldType = (String) settings.get("Field Type");
                                String sAdminType = (String) settings.get("Admin Type");
                                String sSortType = (String) settings.get("Sort Type");
                                String sSortable = (String) settings.get("Sortable");
                                String sFormat = (String) settings.get("format");
                                String sExpression = (String) columnMap.get("expression_businessobject");
                                String sExpressionType = "businessobject";
                                if (sExpression == null) {
                                    sExpression = (String) columnMap.get("expression_relationship");
                                    sExpressionType = "relationship";
                                }
                                if ("separator".equals(sColumnType)) {
                                    sLabel = "";
                                    sSize = "";
                                }
                                modifyCommandUser.append(" column name \"");
                                modifyCommandUser.append(sTempName);
                                modifyCommandUser.append("\" label \"");
                                modifyCommandUser.append(sLabel);
                                modifyCommandUser.append("\" ");
                                if (!"Snippets".equals(sTempName)) {
                                    modifyCommandUser.append(sExpressionType);
                                    modifyCommandUser.append(" \"");
                                    modifyCommandUser.append(sExpression);
                                    modifyCommandUser.append("\" ");
                                } else {
                                    iSnippetsNotAdded = 0;
                                    if (sSize == null || "".equals(sSize) || "0".equalsIgnoreCase(sSize)) {
                                        sSize = "450";
                                    }
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("\"Export\" ");
                                    modifyCommandUser.append("\"true\" ");
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("\"Row Grouping\" ");
                                    modifyCommandUser.append("\"false\" ");
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("\"Comparable\" ");
                                    modifyCommandUser.append("\"false\" ");
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("\"Auto Filter\" ");
                                    modifyCommandUser.append("\"false\" ");
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("\"program\" ");
                                    modifyCommandUser.append("\"emxAEFFullSearch\" ");
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("\"function\" ");
                                    modifyCommandUser.append("\"getSearchSnippets\" ");
                                }
                                modifyCommandUser.append("setting ");
                                modifyCommandUser.append("\"Registered Suite\" ");
                                modifyCommandUser.append("\"");
                                modifyCommandUser.append(sRegisteredSuite);
                                modifyCommandUser.append("\" ");
                                if (sColumnType != null) {
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("\"Column Type\" ");
                                    modifyCommandUser.append(sColumnType);
                                    modifyCommandUser.append(" ");
                                }
                                if (sEditable != null) {
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("Editable \"");
                                    modifyCommandUser.append(sEditable);
                                    modifyCommandUser.append("\" ");
                                }
                                if (sInputType != null) {
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("\"Input Type\" ");
                                    modifyCommandUser.append(sInputType);
                                    modifyCommandUser.append(" ");
                                }
                                if (sFieldType != null) {
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("\"Field Type\" ");
                                    modifyCommandUser.append(sFieldType);
                                    modifyCommandUser.append(" ");
                                }
                                if (sAdminType != null) {
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("\"Admin Type\" ");
                                    modifyCommandUser.append(sAdminType);
                                    modifyCommandUser.append(" ");
                                }
                                if (sSortType != null) {
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("\"Sort Type\" ");
                                    modifyCommandUser.append(sSortType);
                                    modifyCommandUser.append(" ");
                                    if ("date".equalsIgnoreCase(sSortType) || "real".equalsIgnoreCase(sSortType)
                                            || "int".equalsIgnoreCase(sSortType)) {
                                        modifyCommandUser.append("sorttype ");
                                        modifyCommandUser.append("other ");
                                    }
                                }
                                if (sSortable != null && sSortable.length() > 0) {
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("Sortable \"");
                                    modifyCommandUser.append(sSortable);
                                    modifyCommandUser.append("\" ");
                                }
                                if (sFormat != null && sFormat.length() > 0) {
                                    modifyCommandUser.append("setting ");
                                    modifyCommandUser.append("format ");
                                    modifyCommandUser.append(sFormat);
                                    modifyCommandUser.append(" ");
                                }
                                modifyCommandUser.append("order \"");
                                modifyCommandUser.append(sOrder);
                                modifyCommandUser.append("\" ");
                                if (sSize != null && !"".equals(sSize) && !"0".equalsIgnoreCase(sSize)) {
                                    modifyCommandUser.append("size ");
                                    modifyCommandUser.append(sSize);
                                    modifyCommandUser.append(" 1 ");
                                }
                                break;
                            }
                        }
                    } else {
                        modifyCommandUser.append(" column modify name \"");
                        modifyCommandUser.append(sTempName);
                        modifyCommandUser.append("\" order \"");
                        modifyCommandUser.append(sOrder);
                        modifyCommandUser.append("\" !hidden");
                        if (sSize != null && !"".equals(sSize) && !"0".equalsIgnoreCase(sSize)) {
                            modifyCommandUser.append(" size ");
                            modifyCommandUser.append(sSize);
                            modifyCommandUser.append(" 1 ");
                        } else {
                            modifyCommandUser.append(" size ");
                            modifyCommandUser.append("1 1");
                        }
                    }
                } else {
                    modifyCommandUser.append(" column modify name \"");
                    modifyCommandUser.append(sTempName);
                    modifyCommandUser.append("\" order \"");
                    modifyCommandUser.append(sOrder);
                    modifyCommandUser.append("\" ");
                    if (sSize != null && !"".equals(sSize) && !"0".equalsIgnoreCase(sSize)) {
                        modifyCommandUser.append("size ");
                        modifyCommandUser.append(sSize);
                        modifyCommandUser.append(" 1 ");
                    }
                }
                if (mapItr1.hasNext()) {
                    modifyCommandUser.append(" |sep| ");
                }
            }
        }

        if (addOrder != null && addOrder.size() > 0)
        {
            Iterator mapItr = addOrder.entrySet().iterator();
            while (mapItr.hasNext())
            {
                Map.Entry entry = (Map.Entry) mapItr.next();
                StringList sLValue = FrameworkUtil.split((String) entry.getValue(), "|");
                String sOrder = (String) sLValue.get(1);
                String sSize = (String) sLValue.get(3);
                if (canShowSnippets) {
                    addSnippetsColumnToBuffer(context, addOrderTo, languageStr);
                    addOrderTo.append(" !hidden ");
                    iSnippetsNotAdded = 0;
                    if (sSize == null || "".equals(sSize) || "0".equalsIgnoreCase(sSize)) {
                        sSize = "450";
                    }
                }
                if (sSize != null && !"".equals(sSize) && !"0".equalsIgnoreCase(sSize)) {
                    addOrderTo.append(" size ");
                    addOrderTo.append(sSize);
                    addOrderTo.append(" 1 ");
                }
                addOrderTo.append(" order ");
                addOrderTo.append("\"" + sOrder + "\" ");
            }
        }

        if(basicChooser != null && basicChooser.size() > 0)
        {
            Iterator mapItr2 = basicChooser.entrySet().iterator();
		 	List inclusionList = new StringList();
		 	String customizeList = "emxFramework.UITable.Customization.Basic.InclusionList";
		 	String list = EnoviaResourceBundle.getProperty(context,customizeList);
		 	if(list != null || !"".equals(list)){
		 		StringTokenizer tkns = new StringTokenizer(list,",");
		 		while(tkns.hasMoreTokens()){
		 			String strToken = tkns.nextToken().trim();
		 			inclusionList.add(strToken.toLowerCase());
		 		}
		 	}
            while (mapItr2.hasNext())
            {
                Map.Entry entry = (Map.Entry) mapItr2.next();
                String key2 = (String) entry.getKey();
                String value2 = (String) entry.getValue();

                String sTempName = key2.substring(key2.indexOf("@") + 1, key2.length()).trim();
                StringList finalSplit = FrameworkUtil.split(value2, "|");
                String sOrder = (String) finalSplit.get(1);
                String sFullExp = (String) finalSplit.get(2);
                String sSize = (String) finalSplit.get(3);
                String sLabel = (String) finalSplit.get(4);

                modifyCommandBasic.append("column name \"");
                modifyCommandBasic.append(sTempName);
                modifyCommandBasic.append("\" label \"");
                modifyCommandBasic.append(sLabel);
                modifyCommandBasic.append("\" businessobject \"");
                modifyCommandBasic.append(sFullExp);
                modifyCommandBasic.append("\" ");
                modifyCommandBasic.append("setting ");
                modifyCommandBasic.append("Editable ");
                
                if(inclusionList.contains(sTempName.toLowerCase())){
                    modifyCommandBasic.append("false "); 
                  }
                else
                    modifyCommandBasic.append("true "); 
                
                modifyCommandBasic.append("setting ");
                modifyCommandBasic.append("\"Field Type\"");
                modifyCommandBasic.append(" basic ");
				modifyCommandBasic.append("setting ");
                modifyCommandBasic.append("\"Registered Suite\"");
                modifyCommandBasic.append(" Framework ");
		        if(sTempName.equalsIgnoreCase("Originated") || sTempName.equalsIgnoreCase("Modified")) {
			         modifyCommandBasic.append("setting ");
					 modifyCommandBasic.append("format ");
					 modifyCommandBasic.append("date ");

	         		 modifyCommandBasic.append("setting ");
		             modifyCommandBasic.append("\"Sort Type\"");
		             modifyCommandBasic.append(" date ");
					 modifyCommandBasic.append("sorttype ");
					 modifyCommandBasic.append("other ");
					}
                if(sSize != null && !"".equals(sSize) && !"0".equalsIgnoreCase(sSize)){
                    modifyCommandBasic.append(" size ");
                    modifyCommandBasic.append(sSize);
                    modifyCommandBasic.append(" 1 ");

                    }

                modifyCommandBasic.append(" order ") ;
                modifyCommandBasic.append(sOrder) ;
                modifyCommandBasic.append(" ");
            }

            }

        String customFreeze="";
        String customSortCol="";
        String customSortDir="";
        if (freezPaneAndSortColumn != null && freezPaneAndSortColumn.size() > 0) {
            customSortCol = (String)freezPaneAndSortColumn.get(0);
            customSortDir = (String)freezPaneAndSortColumn.get(1);
            if (customSortCol == null || "".equals(customSortCol) || customSortDir == null || "".equals(customSortDir)) {
            } else {
                moidfyColumnProperties.append(" property");
                moidfyColumnProperties.append(" customSortColumns");
                moidfyColumnProperties.append(" value \"");
                moidfyColumnProperties.append(customSortCol);
                moidfyColumnProperties.append("\" property");
                moidfyColumnProperties.append(" customSortDirections");
                moidfyColumnProperties.append(" value ");
                moidfyColumnProperties.append(customSortDir);
            }
        }

        StringBuilder  freezePane = null;

        if (freezPaneAndSortColumn != null && freezPaneAndSortColumn.size() > 0) {
            freezePane = (StringBuilder )freezPaneAndSortColumn.get(2);
        }

        if (freezePane != null && freezePane.length() > 0) {
            customFreeze=freezePane.toString();
            moidfyColumnProperties.append(" property");
            moidfyColumnProperties.append(" customFreezePane");
            moidfyColumnProperties.append(" value \"");
            moidfyColumnProperties.append(customFreeze);
            moidfyColumnProperties.append("\"");

        }

        if (attributeChooser != null && attributeChooser.size() > 0)
        {
            Iterator mapItr3 = attributeChooser.entrySet().iterator();
            int cnt = 2;
            Object key3 = "";
            Object value3 = "";
            modifyCommandAttributeStrAppend.add(tempTable);

            String strITupdateCheck=(String)requestMap.get("CustomTableEditable"); 
            while (mapItr3.hasNext())
            {
                Map.Entry entry = (Map.Entry) mapItr3.next();
                key3 = entry.getKey();
                value3 = entry.getValue();
                StringList strListValue = new StringList();
                String sAttName = ((String) key3).substring(
                        ((String) key3).indexOf("@") + 1,
                        ((String) key3).length());
                strListValue = FrameworkUtil.split((String) value3, "|");
                String sOrder = (String) strListValue.get(1);
                String sFullExp = (String) strListValue.get(2);
                String sSize = (String) strListValue.get(3);
                String sFinalLabel = (String) strListValue.get(4);
                String sAttExp = sFullExp.substring(0,
                        sFullExp.indexOf("@"));
                String sAttCol = sFullExp.substring(
                        sFullExp.indexOf("@") + 1,
                        sFullExp.length());
                String sAttExpFinal = null;

                if (sAttCol.indexOf("[") != -1 && sAttCol.indexOf("]") != -1) {
                    sAttExpFinal = sAttCol.substring(sAttCol.indexOf("[") + 1,
                            sAttCol.indexOf("]"));
                }

                HashMap tempMap = new HashMap();
                try
                {
                    String mqlCommandAt = "print attribute $1 select $2 $3 $4 $5 $6 $7";
                    String attOid = MqlUtil.mqlCommand(context, mqlCommandAt,new String[] { sAttName, "name", "type", "hidden", "multiline", "range", "property" });

                    if (attOid != null && attOid.length() > 0)
                    {
                        tempMap = parseCommands(attOid);
                    }
                } catch (Exception ex) {
                    throw new FrameworkException(ex.toString());
                }

                String sType = (String) tempMap.get("Type");
                StringList sList = (StringList) tempMap.get("Range");
                String sMulti = (String) tempMap.get("MultiLine");
                String sHidden = (String) tempMap.get("Hidden");
                String sMandatory = (String) tempMap.get("Mandatory");

                MxPattern rangePattern = MxPattern.compile("^.*?(>|<|Match|between).*?");
                String sformat = (String) tempMap.get("format");

                String finalKeyName = FrameworkUtil.findAndReplace(sAttName, " ",
                                                                   "_");
                modifyCommandAttribute.append(" column name $" + cnt++);
                modifyCommandAttributeStrAppend.add(
                        "Attr_" + finalKeyName);
                modifyCommandAttribute.append(" label $" + cnt++);
                modifyCommandAttributeStrAppend.add(sFinalLabel);
                modifyCommandAttribute.append(" $" + cnt++);
                modifyCommandAttributeStrAppend.add(sAttExp);
                modifyCommandAttribute.append(" $" + cnt++);
                modifyCommandAttributeStrAppend.add(
                        "$<" + sAttCol + ">");

                modifyCommandAttribute.append(" setting $" + cnt++ + " $" + cnt++);
                modifyCommandAttributeStrAppend.add("Registered Suite");
                modifyCommandAttributeStrAppend.add("Framework");

                if (sSize != null && !"".equals(sSize) && !"0".equalsIgnoreCase(sSize)) {
                    modifyCommandAttribute.append(" size $" + cnt++);
                    modifyCommandAttributeStrAppend.add(sSize);
                    modifyCommandAttribute.append(" $" + cnt++);
                    modifyCommandAttributeStrAppend.add(" 1 ");
                }

                modifyCommandAttribute.append(" setting $" + cnt++);
                modifyCommandAttributeStrAppend.add("Field Type");

                modifyCommandAttribute.append(" attribute ");

                 if(("Originator".equals(finalKeyName))){
                    modifyCommandAttribute.append(" setting ");
                    modifyCommandAttribute.append(" format  $" + cnt++);
                    modifyCommandAttributeStrAppend.add("user");
                }else if("false".equalsIgnoreCase(strITupdateCheck)){
                    modifyCommandAttribute.append(" setting $" + cnt++ + " $" + cnt++);
                    modifyCommandAttributeStrAppend.add("Editable");
                    modifyCommandAttributeStrAppend.add("false");
                }else{
                   modifyCommandAttribute.append(" setting $" + cnt++ + " $" + cnt++);
                   modifyCommandAttributeStrAppend.add("Editable");
                   modifyCommandAttributeStrAppend.add("true");
                }

                if ("yes".equalsIgnoreCase(sMandatory)) {
                    modifyCommandAttribute.append(" setting $" + cnt++ + " $" + cnt++);
                    modifyCommandAttributeStrAppend.add("Required");
                    modifyCommandAttributeStrAppend.add("true");
                }

                if (sList != null && sList.size() > 0)
                {

                    modifyCommandAttribute.append(" setting $"+cnt++);
                    modifyCommandAttributeStrAppend.add("Input Type");

                    boolean hasRangeSymbol = false;
                    for (int i = 0; i < sList.size(); i++) {
                        if(rangePattern.matcher((String) sList.get(i)).matches()){
                         hasRangeSymbol = true;
                         break;
                        }
                    }

                    if (hasRangeSymbol) {
                            modifyCommandAttribute.append(" $"+cnt++);
                            modifyCommandAttributeStrAppend.add("textbox");
                   }else{
                    modifyCommandAttribute.append(" $"+cnt++);
                    modifyCommandAttributeStrAppend.add("combobox");
                  }
                  if (sAttExpFinal != null) {
                        modifyCommandAttribute.append(" setting $"+cnt++ + " $"+cnt++);
                        modifyCommandAttributeStrAppend.add("Admin Type");
                        modifyCommandAttributeStrAppend.add(sAttExpFinal);
                    }
                }

                if (sMulti != null && sMulti.equalsIgnoreCase("TRUE")) {
                    modifyCommandAttribute.append(" setting $" + cnt++ + " $" + cnt++);
                    modifyCommandAttributeStrAppend.add("Input Type");
                    modifyCommandAttributeStrAppend.add("textarea");
                }

                if (sType.equalsIgnoreCase("timestamp")) {
                    modifyCommandAttribute.append(" setting ");
                    modifyCommandAttribute.append("format $" + cnt++);
                    modifyCommandAttributeStrAppend.add(
                            "date");
                    modifyCommandAttribute.append(" sorttype $" + cnt++);
                    modifyCommandAttributeStrAppend.add(
                            "other");
                }
                if (sType.equalsIgnoreCase("Real")) {
                    modifyCommandAttribute.append(" setting ");
                    modifyCommandAttribute.append("format $" + cnt++);
                    modifyCommandAttributeStrAppend.add(
                            "numeric");
                    modifyCommandAttribute.append(" sorttype $" + cnt++);
                    modifyCommandAttributeStrAppend.add(
                            "other");
                }
                if (sType.equalsIgnoreCase("Integer")) {
                    modifyCommandAttribute.append(" setting ");
                    modifyCommandAttribute.append("format $" + cnt++);
                    modifyCommandAttributeStrAppend.add(
                            "numeric");
                    modifyCommandAttribute.append(" sorttype $" + cnt++);
                    modifyCommandAttributeStrAppend.add(
                            "other");
                }

                if (sformat != null && sformat.length() != 0 && sformat.equalsIgnoreCase("user")) {
                  modifyCommandAttribute.append(" setting ");
                  modifyCommandAttribute.append("format $" + cnt++);
                  modifyCommandAttributeStrAppend.add("user");
                }
                modifyCommandAttribute.append(" setting $" + cnt++ + " $"
                        + cnt++);
                modifyCommandAttributeStrAppend.add("Sortable");
                modifyCommandAttributeStrAppend.add("true");
                if (sType.equalsIgnoreCase("timeStamp")) {
                    modifyCommandAttribute.append(" setting $" + cnt++ + " $" + cnt++);
                    modifyCommandAttributeStrAppend.add("Sort Type");
                    modifyCommandAttributeStrAppend.add("date");
                }
                 if (sType.equalsIgnoreCase("Real")) {
                    modifyCommandAttribute.append(" setting $" + cnt++ + " $" + cnt++);
                    modifyCommandAttributeStrAppend.add("Sort Type");
                    modifyCommandAttributeStrAppend.add("real");
                }
                 if (sType.equalsIgnoreCase("Integer")) {
                    modifyCommandAttribute.append(" setting $" + cnt++ + " $" + cnt++);
                    modifyCommandAttributeStrAppend.add("Sort Type");
                    modifyCommandAttributeStrAppend.add("integer");
                }

                modifyCommandOrder.append("|sep| column modify name \"");
                modifyCommandOrder.append("Attr_" + finalKeyName);
                modifyCommandOrder.append("\" order \"");
                modifyCommandOrder.append(sOrder);
                modifyCommandOrder.append("\" ");
                modifyCommandAttribute.append(" order $" + cnt++);
                modifyCommandAttributeStrAppend.add(sOrder);
                if(mapItr3.hasNext() && tempDisplayChooser.isEmpty()){
                    modifyCommandAttribute.append(" $" + cnt++);
                    modifyCommandAttributeStrAppend.add("|sep|");
                }

            }

        }

        if (relationshipChooser != null && relationshipChooser.size() > 0)
        {
            Iterator mapItr4 = relationshipChooser.entrySet().iterator();

            while (mapItr4.hasNext())
            {
                Map.Entry entry = (Map.Entry) mapItr4.next();
                String key4 = (String) entry.getKey();

                String sTempName = key4.substring(key4.indexOf("@") + 1, key4.length());

                StringList strListValue = FrameworkUtil.split((String) entry.getValue(), "|");
                String sOrder = (String) strListValue.get(1);
                String sFullExp = (String) strListValue.get(2);
                String sSize = (String) strListValue.get(3);
                String sFinalLabel = (String) strListValue.get(4);
                String sAttCol = sFullExp.substring(
                        sFullExp.indexOf("@") + 1,
                        sFullExp.length());

                modifyCommandRelationship.append(" column name \"");
                modifyCommandRelationship.append(sTempName);
                modifyCommandRelationship.append("\" label \"");
                modifyCommandRelationship.append(sFinalLabel);
                modifyCommandRelationship.append("\" businessobject \"");
                modifyCommandRelationship.append(sAttCol);
                modifyCommandRelationship.append("\" ");
                modifyCommandRelationship.append(" setting ");
                modifyCommandRelationship.append("\"Registered Suite\"");
                modifyCommandRelationship.append(" Framework ");

                if (sSize != null && !"".equals(sSize) && !"0".equalsIgnoreCase(sSize)) {
                    modifyCommandRelationship.append("size ");
                    modifyCommandRelationship.append(sSize);
                    modifyCommandRelationship.append(" 1 ");
                }

                modifyCommandRelationship.append(" order \"");
                modifyCommandRelationship.append(sOrder);
                modifyCommandRelationship.append("\" ");
            }
        }

          //User Preparation
          if (modifyCommandUser.length() > 0)
          {
              if (modifyCommandOrder.length() > 0)
                  modifyCommandUser.append(modifyCommandOrder.toString().trim());
              if (modifyCommandSystem.length() > 0)
              {
                  modifyCommandUser.append(" |sep| ");
                  modifyCommandUser.append(modifyCommandSystem.toString().trim());
              }
              if (addOrderTo.length() > 0)
              {
                  modifyCommandUser.append(" |sep| ");
                  modifyCommandUser.append(addOrderTo.toString().trim());
              }

              finalModifyColumnCommand = modifyCommandUser.toString().trim();
              try{
              finalModifyColumnCommand = reOrderColumns(finalModifyColumnCommand);
              finalModifyColumnCommand = finalModifyColumnCommand.substring
                                         (1,finalModifyColumnCommand.length()-1);
              finalModifyColumnCommand = FrameworkUtil.findAndReplace(finalModifyColumnCommand, "\n", "");
              }catch(Exception ex)	{
              	ex.printStackTrace();
              }
          }
          //Add Display preparation
          if (modifyCommandSystem.length() > 0 && modifyCommandUser.length() == 0)
          {
            addDisplaySystemAndUser = modifyCommandSystem.toString().trim();
          }

          if (addOrderTo.length() > 0 && modifyCommandUser.length() == 0)
          {
            addOrderFinal = addOrderTo.toString().trim();
          }

        if (modifyCommandRelationship.length() > 0)
        {
            modifyCommandRelationshipAtt = modifyCommandRelationship.toString().trim();
        }

        if (modifyCommandAttribute.length() > 0)
        {
            modifyCommandAtt = modifyCommandAttribute.toString().trim();
        }

        if (UIUtil.isNullOrEmpty(finalModifyColumnCommand)) {
            try{
                modifyCommandAtt = reOrderColumns(modifyCommandAtt);
                modifyCommandAtt = modifyCommandAtt.substring(1,modifyCommandAtt.length()-1);
                modifyCommandAtt = FrameworkUtil.findAndReplace(modifyCommandAtt, "\n", "");
            }catch(Exception ex)	{
                ex.printStackTrace();
            }
        }

        if(modifyCommandBasic.length() > 0 ) {
            modifyCmnd = modifyCommandBasic.toString();
        }

        if(addDisplayChTo.length() > 0 ) {
            modifyCmnd = modifyCmnd + addDisplayChTo.toString();
        }

        if(moidfyColumnProperties.length() >0 ) {
            modifyCmnd = modifyCmnd + moidfyColumnProperties.toString();
        }
        try {
            ContextUtil.startTransaction(context, true);

            if (groupHeaderText.equalsIgnoreCase("Edit"))
            {
                MqlUtil.mqlCommand(context, "delete table $1", new String[] { impCustomTable });
            }

            String mqlCommand = "copy table $1 $2 derived ";
            MqlUtil.mqlCommand(context, mqlCommand ,new String[] { table, tempTable });

            if (addDisplaySystemAndUser != null && addDisplaySystemAndUser.length() > 0)
            {
                addDisplaySystemAndUser = "modify table \""+ tempTable+"\" " + addDisplaySystemAndUser;
                new MQLCommand().executeCommand(context,addDisplaySystemAndUser);
            }

            if (addOrderFinal != null && addOrderFinal.length() > 0)
            {
                addOrderFinal = "modify table \""+ tempTable+"\" " + addOrderFinal;
                new MQLCommand().executeCommand(context,addOrderFinal);
            }

            if (modifyCommandRelationshipAtt != null && modifyCommandRelationshipAtt.length() > 0)
            {
                modifyCommandRelationshipAtt = "modify table \""+ tempTable+"\" " + modifyCommandRelationshipAtt;
                new MQLCommand().executeCommand(context,modifyCommandRelationshipAtt);
            }

            if (modifyCommandAtt != null && modifyCommandAtt.length() > 0)
            {
                modifyCommandAtt = "modify table $1 " + modifyCommandAtt;
                new MQLCommand().executeCommand(context,modifyCommandAtt,modifyCommandAttributeStrAppend);
            }

            if (modifyCmnd != null && modifyCmnd.length() > 0)
            {
                modifyCmnd = "modify table \""+ tempTable+"\" " + modifyCmnd;
                new MQLCommand().executeCommand(context,modifyCmnd);
            }

            if (finalModifyColumnCommand != null && finalModifyColumnCommand.length() > 0)
            {
                finalModifyColumnCommand = "modify table \"" + tempTable + "\" "+ finalModifyColumnCommand;
                new MQLCommand().executeCommand(context,finalModifyColumnCommand);
            }

            // hide the system columns that were not chosen
            if(finalCust.size() > 0 ){
                Iterator iterator = finalCust.iterator();
                while(iterator.hasNext())
                {
                    String colmNameSystem = (String)iterator.next();
                    removedColumnModifyComand.append(" column modify name \"");
                    removedColumnModifyComand.append(colmNameSystem);
                    removedColumnModifyComand.append("\" hidden ");
                }
            }
            if ((fullTextSearchString != null && "true".equals(fullTextSearchString))
					&& canShowSnippets && iSnippetsNotAdded != 0) {
				addSnippetsColumnToBuffer(context, removedColumnModifyComand, languageStr);
				removedColumnModifyComand.append(" hidden ");
			}
            if(removedColumnModifyComand.length() > 0)
            {
             String finalhiddenColumnCommand = removedColumnModifyComand.toString().trim();
             finalhiddenColumnCommand = "modify table \"" +  tempTable + "\" " +finalhiddenColumnCommand;
             new MQLCommand().executeCommand(context,finalhiddenColumnCommand);
            }
            ContextUtil.commitTransaction(context);
            return tempTable;
        }
        catch (Exception ex)
        {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex.toString());
        }

    }

	/**
	 * This method will add Snippets Column to the given buffer.
	 * @param context eMatrix <code>Context</code> object.
	 * @param buffer StringBuilder in which the columns details needs to be appended.
	 * @param languageStr contains the user locale.
	 * @throws FrameworkException
	 * @throws MatrixException
	 */
	private void addSnippetsColumnToBuffer(Context context, StringBuilder buffer,
			String languageStr) throws FrameworkException, MatrixException {
		Locale locale = new Locale(languageStr);
		HashMap snippetsColumn = UISearchUtil.getSnippetsColumn(context, locale, false);
		HashMap availSettings = (HashMap) snippetsColumn.get("settings");
		Set settingSet = availSettings.entrySet();
		buffer.append("column name \"");
		buffer.append((String) snippetsColumn.get("name"));
		buffer.append("\" label \"");
		buffer.append((String) snippetsColumn.get("label"));
		buffer.append("\" ");
		for (Iterator settingItr = settingSet.iterator(); settingItr.hasNext();) {
			Map.Entry settingMap = (Map.Entry) settingItr.next();
			String settingValue = (String) settingMap.getValue();
			String settingName = (String) settingMap.getKey();
			buffer.append("setting ");
			buffer.append("\"" + settingName + "\" ");
			buffer.append("\"" + settingValue + "\" ");
		}
	}

    /**
     * This method is used to reorder the column commands by their order value
     *
     * @param finalString
     *            the column commands separated by "|sep|"
     * @return String
     * @throws Exception
     */
    public String reOrderColumns(String finalString) throws Exception
    {
        StringList str = FrameworkUtil.splitString(finalString, "|sep|");
        StringList str1 = new StringList(str.size());
        Integer order;
        for (int i=0;i<str.size();i++){
            str1.add("");
        }

        for (int i=0;i<str.size();i++){
            String temp, temp1, temp2;
            int x;
            temp= (String) str.get(i);
            temp1 = temp.substring(0, temp.length()-1);
            temp2 = temp1.substring(temp1.lastIndexOf("order")+7);
            if (temp2.indexOf('"') >0) {
                temp2 = temp2.substring(0,temp2.indexOf('"'));
            }
            order = new Integer(temp2);
            x = order.intValue();
            if (x<=str.size()){
                str1.insertElementAt(temp, x-1);
            }
            if(x<str1.size()){
                str1.remove(x);
            }
        }
        for(int j=0;j<str1.size();j++){
            String temp = (String) str1.get(j);
            if(temp.length()==0){
                str1.remove(str1.get(j));
                j--;
            }
        }
        String tempString =  str1.toString();
        String temp1 = StringUtils.replaceAll(tempString, ",", "");
        return temp1;
    }

    /**
     * This method is used to delete the custom table
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param impCustomTable
     *            the custom table to delete
     * @return the table to show next, or null if the table is not a derived table of the user
     * @throws FrameworkException
     */
    public String deleteCurrentTable(Context context, String impCustomTable) throws FrameworkException
    {
        List derivedNames = getDerivedTableNames(context, impCustomTable);
        String value1 = "";
        String tableToDelete = impCustomTable;
        if (!derivedNames.contains(tableToDelete)) {
            return null;
        } else {
            derivedNames.remove(tableToDelete);
            if (derivedNames.size() > 0) {
                Collections.sort(derivedNames);
                value1 = (String) derivedNames.get(0);
                try {
                    String markCurrentTable = "modify table $1 property $2 value $3";
                    MqlUtil.mqlCommand(context, markCurrentTable, new String[] { value1, "MX_CURRENT_TABLE", "true" });
                } catch (Exception e) {
                    throw new FrameworkException(e.toString());
                }


            } else{
                    value1 = getSystemTableName(context, impCustomTable);

                }
            try {
                MqlUtil.mqlCommand(context, "delete table $1", new String[] { tableToDelete });
            } catch (Exception e) {
                throw new FrameworkException(e.toString());
            }
        }
        return value1;
    }

    /**
     * This method is used to get the system table name
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param tableName
     *            the table name
     * @return String
     * @throws FrameworkException
     */
    public static String getSystemTableName(Context context, String tableName) throws FrameworkException{
        String toCheck = tableName;
        boolean userTable=UITableCommon.isUserTable(context,tableName);
        if (userTable) {
            try {
                String parentTable = MqlUtil.mqlCommand(context, "print table $1 select $2", new String[] { tableName,
                        "derived.name" });
                if (parentTable != null && parentTable.length() > 0) {
                    String tempStr = parentTable.trim();
                    int equalIndex = tempStr.indexOf('=');

                    // make sure not empty
                    if (equalIndex != -1 && tempStr.length() > equalIndex + 1) {
                        toCheck = tempStr.substring(equalIndex + 1).trim();
                    }
                }
            } catch (Exception e) {
                throw new FrameworkException(e.toString());
            }
        }
        return toCheck;
    }

    public static String getSystemTableName(Context context, String tableName,boolean isuser)
    throws FrameworkException
    {
        String toCheck = tableName;
        if (isuser) {
            try {
                String parentTable = MqlUtil.mqlCommand(context, "print table $1 select $2", new String[] { tableName,
                        "derived.name" });
                if (parentTable != null && parentTable.length() > 0) {
                    String tempStr = parentTable.trim();
                    int equalIndex = tempStr.indexOf('=');

                    // make sure not empty
                    if (equalIndex != -1 && tempStr.length() > equalIndex + 1) {
                        toCheck = tempStr.substring(equalIndex + 1).trim();
                    }
                }
            } catch (Exception e) {
                throw new FrameworkException(e.toString());
            }
        }
        return toCheck;
    }

    public static String toggle(Context context, String tableName) throws FrameworkException
    {
        String toCheck = "";
        boolean userTable=UITableCommon.isUserTable(context,tableName);
        if(userTable){
           toCheck = getSystemTableName(context, tableName, userTable);
        }else{
            List derivedNames = getDerivedTableNames(context, tableName);
            if (derivedNames != null && derivedNames.size() > 0) {
                toCheck = (String) derivedNames.get(0);
            } else {
                toCheck = tableName;
            }
        }

        return toCheck;
    }

    private void getObjectids(MapList rootList, StringList objectId,ArrayList connectionId) {
            for (int i=0; i<rootList.size();i++) {
                Map objectInfo= (Map)rootList.get(i);
                boolean hasReadAccess = true ;
                if(UIUtil.isNotNullAndNotEmpty((String)objectInfo.get("objReadAccess"))){
                    hasReadAccess = Boolean.valueOf((String)objectInfo.get("objReadAccess"));
                }
                if(hasReadAccess){
                String id = (String)objectInfo.get("id");
                String conId=(String)objectInfo.get("id[connection]");
                if (id!=null ) {
                    objectId.add(id);
                }
                if (conId!=null){
                        connectionId.add(conId);
                }
                MapList subList=(MapList)objectInfo.get("children");
                if (subList!=null)
                    getObjectids(subList,objectId,connectionId);
                    }
            }
    }

    private List getAttributeList(Context context, MapList objectList) throws FrameworkException, MatrixException
    {
        List retList = new ArrayList();
        HashSet attributeList = new HashSet();
        HashSet typeList = new HashSet();
        StringList relList = new StringList();
        HashSet relAttList = new HashSet();
        StringList objectId = new StringList();
 		 ArrayList connectionId = new ArrayList();

        String sysAttributes = null;


        for (int i=0; i<objectList.size();i++) {
                Map objectInfo= (Map)objectList.get(i);
                boolean hasReadAccess = true ;
                if(UIUtil.isNotNullAndNotEmpty((String)objectInfo.get("objReadAccess"))){
                    hasReadAccess = Boolean.valueOf((String)objectInfo.get("objReadAccess"));
                }
                if(hasReadAccess)
                {
                objectId.add((String)objectInfo.get("id"));

                MapList nextList=(MapList)objectInfo.get("children");
                if (nextList!=null)
                	getObjectids(nextList, objectId,connectionId);
            }
        }

        StringList selectList = new StringList();
        selectList.add("type");
        selectList.add("attribute");


        try {
            MapList objList = DomainObject.getInfo(context,
                (String[])objectId.toArray(new String[objectId.size()]), selectList);
            for (int i=0; i<objList.size();i++){
                 Map objMap = (Map)objList.get(i);
                 String type = (String)objMap.get("type");
                 StringList attList = FrameworkUtil.split((String) objMap.get("attribute"), "\u0007");
                if (attList != null)

                    attributeList.addAll(attList);
                else
                    attributeList.addAll(new StringList());

                typeList.add(type);

            }


        } catch (Exception e) {
             e.printStackTrace();
        }
        if (connectionId!=null) {
            for (int i=0;i<connectionId.size();i++) {
                String conId = (String)connectionId.get(i);

                try {
                    DomainRelationship dRel = new DomainRelationship(conId);
                    String tempName=dRel.getName();
                    if (!relList.contains(tempName)){
                        relList.add(tempName);

                        sysAttributes = MqlUtil.mqlCommand(context, "print connection $1 select $2", new String[] { conId, "attribute[]" });
                        if (sysAttributes != null && sysAttributes.length() > 0) {

                            relAttList.addAll(parseTableCommands(context,sysAttributes));
                        }
                    }
                    } catch (Exception e) {
                        throw new FrameworkException(e.toString());
                    }
                }
        }
        retList.add(0,attributeList);
        retList.add(1, relAttList);
        retList.add(2,typeList);
        return retList;
    }

    private void setStaticAttributeLists(Context context){
        // read the basic inclusion list and the attribute exclusion list from the properties
        try{
             String basicList = EnoviaResourceBundle.getProperty(context,"emxFramework.UITable.Customization.Basic.InclusionList");
             if( basicList != null || !"".equals(basicList)){
             basicColumns = new ArrayList();
             StringTokenizer tkns = new StringTokenizer(basicList,",");
             while(tkns.hasMoreTokens()){
                 String strToken = tkns.nextToken().trim();
                 basicColumns.add(strToken);
             }
             }

             String attributeExclusionList = EnoviaResourceBundle.getProperty(context, "emxFramework.UITable.Customization.Attribute.ExclusionList");
             if( attributeExclusionList != null || !"".equals(attributeExclusionList)){
             UITableCustom.attributeExclusionList = new ArrayList();
             StringTokenizer tkns = new StringTokenizer(attributeExclusionList,",");
             while(tkns.hasMoreTokens()){
                 String strToken = tkns.nextToken().trim();
                 UITableCustom.attributeExclusionList.add(strToken);
             }
             }
        }catch(FrameworkException ex){
            System.out.println(ex.getMessage());
        }
    }
}
