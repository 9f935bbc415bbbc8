package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.servlet.Framework;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * The <code>UITableIndented</code> class is used to show indented data.
 *
 */
public class UITableIndented extends UITableCustom
{
    private static final String SETTING_UPDATE_PROGRAM = "Update Program";
    private static final String SETTING_UPDATE_FUNCTION = "Update Function";
    private static final String PARAM_SUBHEADER = "subHeader";
    private static final String PARAM_SUBMIT_LABEL = "submitLabel";
    private static final String PARAM_CANCEL_LABEL = "cancelLabel";
    private static final String PARAM_HIDE_HEADER = "hideHeader";
    private static final String PARAM_HIDE_TOOLBAR = "hideToolbar";
    private static final String PARAM_FULL_TEXT_SEARCH = "fullTextSearch";
    private static final String PARAM_SELECTED_OBJECTIDS = "selectedIds";
    private static final String INDEXED_OBJECT_LIST = "IndexedObjectList";
    private static final String IS_INDENTED_VIEW = "isIndentedView";
    private static final String PARAM_RELATIONSHIP_FILTER = "relationshipFilter";
    private static final String DEFAULT_EXPAND_LEVEL_MENU = "AEFFreezePaneExpandLevelFilterMenu";
    private static final String SETTING_DROP_RELS = "Drop Relationships";
    private static final String SETTING_DROP_TYPES = "Drop Types";
    private static final String SETTING_DROP_DIR     = "Drop Directions";
    private static final String SETTING_DROP_JPO = "Drop JPO";
    private static final String SETTING_RECURSSION_CHECK = "Recurssion Check";

    /**
     * This methods create the table model data
     * @param context the eMatrix <code>Context</code> object
     * @param pageContext the jsp PageContext object
     * @param requestMap Map
     * @param tableKey unique table data key
     * @param command Vector
     * @throws FrameworkException if the operation fails
     */
    public void init(Context context,
            PageContext pageContext,
            HashMap requestMap,
            String tableKey,
            Vector command) throws FrameworkException
    {

        long startTime = 0;
        HashMap tableData = new HashMap(10);
        boolean bLogTime = false;
        // The presence of the key alone, whatever its value, turns timing on. The buffer lives in
        // the table data so the final entry can be appended after it is stored.
        if(requestMap != null && requestMap.containsKey("logPerformance"))
        {
            tableData.put("logBuffer", new StringBuilder());
            startTime = System.currentTimeMillis();
            bLogTime = true;
        }
        // add the image data to the request map
        requestMap.put("ImageData", UINavigatorUtil.getImageData(context,pageContext));
        String persist = getValue(requestMap, "persist");
        if(getUIAutomationStatus(context)){
        	requestMap.put("uiAutomation", "true");
        }
        String strTmp = "";
        HashMap controlMap = new HashMap();
        MapList columns = new MapList();
        TreeMap tableFilter = new TreeMap();
        TreeMap relationshipFilter = new TreeMap();
        TreeMap typeFilter = new TreeMap();
        TreeMap programFilter = new TreeMap();
        MapList programMenuFilter = new MapList();
        MapList objectList = new MapList();
        HashMap labels = new HashMap();
        String relationship = "";
        String type = "";
        String suiteKey = "";
        String expandProgram = getValue(requestMap, "expandProgram");
        String inquiry = "";
        String program= "";
        String programLabel= "";
        boolean bInquiry = false;
        inquiry = getValue(requestMap, "inquiry");
        program = getValue(requestMap, "program");
        // The inquiry is used only when no program is given. It then takes the program's place and
        // its label comes from inquiryLabel.
        if (inquiry.length()>0 && program.length()<=0) {
            bInquiry = true;
            program = inquiry;
        }
        programLabel = getValue(requestMap, "programLabel");
        if (bInquiry) {
            programLabel = getValue(requestMap, "inquiryLabel");
        }
        String expandProgramMenu = getValue(requestMap, "expandProgramMenu");
        String selectedProgram = getValue(requestMap, "selectedProgram");
        String dynamic = getValue(requestMap, "dynamic");
        String header = getValue(requestMap, "header");
        String subHeader = getValue(requestMap, "subHeader");
        String expandFilter = "";
        // pass the name of column to sort the table data when it is provided
        // in
        // the sortColumnName
        String sortColumnName = getValue(requestMap, "sortColumnName");
        // pass the sort direction that will be applied on the sort column
        // if
        // the sortColumnName is not provided then sortDirection will be
        // ignored.
        String sortDirection = getValue(requestMap, "sortDirection");
        // Get language from request map and create Locale
        String languageStr = getValue(requestMap, "languageStr");
        Locale locale = new Locale(languageStr);
        String decimalPrecision = "";
        String dataSBWrap ="";
        //    Get decimal precision display value from properties file"
        decimalPrecision = EnoviaResourceBundle.getProperty(context, "emxFramework.SBTableCalculations.DecimalPrecision");

        String table = getValue(requestMap, "table");
        String tableMenu = getValue(requestMap, "tableMenu");
        String selectedTable;
        // If URL-decoding fails, the raw request value is used.
        try{
            selectedTable = XSSUtil.decodeFromURL(getValue(requestMap, "selectedTable"));
        }catch(Exception e){
            selectedTable = getValue(requestMap, "selectedTable");
        }
        String massUpdate = "";
        massUpdate = getValue(requestMap, "massUpdate");
        HashMap rootNodeInfo = new HashMap();
        String isIndentedView = getValue(requestMap, "isIndentedView");
        expandFilter = showExpandFilter(context, requestMap);
        String toolbar = "";
        toolbar = getValue(requestMap, "toolbar");
        String objectId = getValue(requestMap, "objectId");
        String strCharSet = null;

        // The request's character encoding is used to URL-encode the custom subheader prefix and
        // separator.
        strCharSet = Framework.getCharacterEncoding((HttpServletRequest)pageContext.getRequest());
		/* Get the value of key hideHeader from request map. If the
		 * key is not present put the value false in the request map
		 */
        String hideHeader = getValue(requestMap, "hideHeader");
        // Missing flags are set to "false" explicitly, so later readers of the request map always
        // find a value.
        if(hideHeader == null || "".equalsIgnoreCase(hideHeader))
            requestMap.put("hideHeader", "false");
        /*
		 * Get the value of key hideToolbar from request map. If the
		 * key is not present put the value false in the request map
		 */
        String hideToolbar = getValue(requestMap, "hideToolbar");
        if(hideToolbar == null || "".equalsIgnoreCase(hideToolbar))
            requestMap.put("hideToolbar", "false");
        String fullTextSearch = getValue(requestMap, "fullTextSearch");
        if(fullTextSearch == null || "".equalsIgnoreCase(fullTextSearch))
            requestMap.put("fullTextSearch", "false");
        requestMap.put("expandFilter", expandFilter);
        // When the expand filter is shown, the requested expand filter level becomes the expand level
        if("true".equals(expandFilter))
        {
            String emxExpandFilter = getValue(requestMap, "emxExpandFilter");
            if(UIUtil.isNotNullAndNotEmpty(emxExpandFilter))
            {
                requestMap.put("expandLevel", emxExpandFilter);
            }
        }
        try{
            /* If flag to override default isIndentedView is not set, then we compute the same */
            if("".equals(isIndentedView))
            {
                boolean bShowAllLevelsExpandFilter = isIndentedView(context, requestMap);
                if(bShowAllLevelsExpandFilter){
                    requestMap.put("isIndentedView","true");
                }else{
                    requestMap.put("isIndentedView","false");
                    requestMap.put("expandFilter", "false");
                }
            }
            else
            {
                if("false".equalsIgnoreCase(isIndentedView))
                {
                    requestMap.put("expandFilter", "false");
                }
            }
            String submitLabel = getValue(requestMap,"submitLabel");
            String cancelLabel = getValue(requestMap,"cancelLabel");
            strTmp = "";
            String resFileId = UINavigatorUtil.getStringResourceFileId(context,getValue(requestMap,"suiteKey"));
            String toolBarResFileId = UINavigatorUtil.getStringResourceFileId(context,getValue(requestMap,"Registered Suite"));
            if(submitLabel != null && submitLabel.length()>0){
                strTmp = EnoviaResourceBundle.getProperty(context,resFileId,locale,submitLabel);
                // A lookup that returns the key unchanged (case-insensitively) means the key was
                // not found in the suite's resource file. In that case the toolbar's registered
                // suite file is tried instead.
                if (strTmp.equalsIgnoreCase(submitLabel)) {
                    requestMap.put("submitLabel", EnoviaResourceBundle.getProperty(context,toolBarResFileId,locale,submitLabel));
                } else {
                    requestMap.put("submitLabel", strTmp);
                }
            }
            if(cancelLabel != null && cancelLabel.length()>0){
                strTmp = EnoviaResourceBundle.getProperty(context,resFileId,locale,cancelLabel);
                if (strTmp.equalsIgnoreCase(cancelLabel)) {
                    requestMap.put("cancelLabel", EnoviaResourceBundle.getProperty(context,toolBarResFileId,locale,cancelLabel));
                } else {
                    requestMap.put("cancelLabel", strTmp);
                }
            }
        }catch(Exception e){
            throw new FrameworkException(e.toString());
        }

        try {
            strTmp = "";
            String strTmpToolbar = "";
            Object oKey = null;
            StringList slTempToolbar = FrameworkUtil.split(toolbar, ",");
            HashMap tempHash = null;
            for (int i = 0; i < slTempToolbar.size(); i++) {
                oKey = slTempToolbar.get(i);
                tempHash = UIToolbar.getToolbar(context, (String)oKey, command, objectId, requestMap, languageStr);

                // When more than one toolbar is listed and the first is missing or has no
                // children, "DummyFilterToolBar" takes its place, so the first slot of the list
                // keeps its position. For example "A,B" with A empty and B populated gives
                // "DummyFilterToolBar,B".
                if(slTempToolbar.size() > 1 && i == 0 && tempHash == null ){
                    strTmpToolbar = "DummyFilterToolBar";
                }

                if (tempHash != null) {

                    MapList ml = UIToolbar.getChildren(tempHash);
                    if(slTempToolbar.size() > 1 && i == 0 && ml.size() == 0){
                        strTmpToolbar = "DummyFilterToolBar";
                    }

                    // Only toolbars that have at least one child survive. A single empty toolbar
                    // leaves the toolbar value as "".
                    if (ml != null && ml.size() > 0) {
                        if ("".equals(strTmpToolbar)) {
                            strTmpToolbar = (String)oKey;
                        }
                        else
                        {
                            strTmpToolbar = strTmpToolbar + "," + (String)oKey;
                        }
                    }
                }
            }
            toolbar = strTmpToolbar;
            requestMap.put("toolbar", toolbar);
        } catch (Exception e) {
            throw new FrameworkException(e.toString());
        }


        try
        {
            String strRowId = getValue(requestMap, "emxTableRowId");
            String relId = getValue(requestMap, "relId");

            if (strRowId != null && strRowId.length() > 0) {
                objectId = strRowId.trim();
                // Pipe-separated row ids with 4 or 2 parts carry the relationship id first and the
                // object id second. With 3 parts the object id comes first and relId keeps the
                // request value. Any other part count leaves objectId as the whole trimmed string.
                if (objectId.indexOf('|')>=0) {
                StringList objectIdSelectList = FrameworkUtil.split(objectId, "|");
                    if (objectIdSelectList.size() == 4 || objectIdSelectList.size() == 2) {
                        relId = (String)objectIdSelectList.get(0);
                        objectId = (String)objectIdSelectList.get(1);
                    } else if (objectIdSelectList.size() == 3) {
                        objectId    = (String)objectIdSelectList.get(0);
                    }
                }
                requestMap.put("objectId", objectId);
                requestMap.put("relId", relId);
            }

            // Mass update order: request value, then the emxFramework.ShowMassUpdate property,
            // then "true".
            if (massUpdate.length() == 0) {
                massUpdate = EnoviaResourceBundle.getProperty(context, "emxFramework.ShowMassUpdate");
                if (massUpdate.length() == 0) {
                    massUpdate = "true";
                }
            }
            // Table precedence: a non-blank selectedTable, then the first usable entry of
            // tableMenu (or the table setting of a tableMenu command), then the table parameter.
            if ((table != null && table.length() > 0) || (tableMenu != null && tableMenu.length() > 0)|| (selectedTable != null && selectedTable.length() > 0)) {
                if (tableMenu != null && tableMenu.length() > 0) {
                    if (UIMenu.getMenu(context, tableMenu) != null) {
                        MapList menuMap = UIMenu.getMenu(context, tableMenu, command, objectId, requestMap,null,null,languageStr);
                        for (int i = 0; i < menuMap.size(); i++){
                            Map childMap = (Map)menuMap.get(i);
                            String labelText = UIMenu.getLabel(childMap);
                            strTmp = EnoviaResourceBundle.getProperty(context,UINavigatorUtil.getStringResourceFileId(context,UIMenu.getSetting(childMap, "Registered Suite")),locale,labelText);
                            String tableNames = UIMenu.getSetting(childMap, "table");
                            // Menu entries with an empty translated label or no table setting are
                            // skipped. The TreeMap orders the filter by translated label, not by
                            // menu order.
                            if (strTmp.length() > 0 && tableNames.length() > 0) {
                                tableFilter.put(strTmp,tableNames);
                                // The first menu entry sets the default table only if it passes
                                // the check above.
                                if (i == 0) {
                                    table = tableNames;
                                }
                            }
                        }
                    } else if (UIMenu.getCommand(context, tableMenu) != null) {
                        HashMap submitCommandMap = UIMenu.getCommand(context, tableMenu);
                        table = UIMenu.getSetting(submitCommandMap, "table");
                    }
                }
                if (selectedTable != null && selectedTable.trim().length()>0) {
                    table =  selectedTable.trim();
                }
                // A given selectedTable is stored as received, untrimmed. Otherwise the resolved
                // table name is stored.
                if (selectedTable != null && selectedTable.length()>0) {
                    requestMap.put("selectedTable", selectedTable);
                } else {
                    requestMap.put("selectedTable", table);
                }
            }

            String customize ="";

            // Enable/Disable user tables
            String custom = (String)requestMap.get("customize");
            String configSettingUserTable = EnoviaResourceBundle.getProperty(context, "emxFramework.UITable.Customization");
            String currentTable;
            // Customization is on when customize is "true", or when customize is absent or empty
            // and the property is "enable".
            if (( custom != null && "true".equalsIgnoreCase(custom)) ||  (custom == null && "enable".equalsIgnoreCase(configSettingUserTable)) || ("".equalsIgnoreCase(custom) && "enable".equalsIgnoreCase(configSettingUserTable))) {
                customize = "enable";
                String userTable = (String)requestMap.get("selectedTable");

                strTmp = "";
                // Unless the table is dynamic, the selected table is swapped for the last table
                // viewed for it.
                if((dynamic.equals("")) || (dynamic == null) ){
                    strTmp = getLastViewedTableName(context, userTable);
                    requestMap.put("selectedTable", strTmp);
                }
                if (isUserTable(context, (String)requestMap.get("selectedTable"))){
                    requestMap.put("userTable", Boolean.valueOf("true"));
                } else {
                    requestMap.put("userTable",  Boolean.valueOf("false"));
                }

                if (  "".equals(strTmp) ) {
                    String tableName = userTable;
                }
                currentTable = (String)requestMap.get("selectedTable");
                //Get System Table from User Table
                boolean bIsUserTab = ((Boolean)requestMap.get("userTable")).booleanValue();
                // Maps the current table back to its system table so that filter entries naming
                // the system table can be redirected.
                String systemTable = getSystemTableName(context, currentTable,bIsUserTab);
                Set set = tableFilter.entrySet();
                Iterator i1 = set.iterator();
                //Replace table by User Table in Table Filter Column list from System Table
                while (i1.hasNext()) {
                    // The put reuses an existing key during iteration, so it only replaces a value
                    // and does not structurally modify the TreeMap. Filter entries that pointed at
                    // the system table now point at the user table.
                    Map.Entry tableEntry = (Map.Entry)i1.next();
                    String key = (String)tableEntry.getKey();
                    String value = (String) tableEntry.getValue();
                    if (value.equals(systemTable)){
                        tableFilter.put(key, currentTable);
                    }
                }
            } else {
                currentTable = (String)requestMap.get("selectedTable");
                if (isUserTable(context, currentTable)){
                    requestMap.put("userTable", Boolean.valueOf("true"));
                } else {
                    requestMap.put("userTable",  Boolean.valueOf("false"));
                }
            }

            HashMap tableControl = getTable(context, currentTable);
            if (tableControl == null) {
                throw new FrameworkException("Unable to get the Table Configuration for : " + currentTable);
            }
            columns = getColumns(context, currentTable, command);
            if (columns == null || columns.size() == 0) {
                throw new FrameworkException("Unable to get Column details for : " + currentTable);
            }

            /*****************User Tables*****************/
            String customSortColumns = "";
            String customSortDirections = "";
            String customFreezePane = "";
            String customSubHeaderWithoutEnco = "";
            String baseTableName = "";
            requestMap.put("customSubHeader","");
            Boolean userTable = (Boolean)requestMap.get("userTable");
            //Get parameters
            if(userTable.booleanValue()){
                customSortColumns = getProperty(tableControl, "customSortColumns");
                customSortDirections = getProperty(tableControl, "customSortDirections");
                customFreezePane = getProperty(tableControl, "customFreezePane");
                // set custom sort column in requestmap
                requestMap.put("customSortColumns",customSortColumns);
                // set custom sort cdirection in requestmap
                requestMap.put("customSortDirections",customSortDirections);
                requestMap.put("customFreezePane",customFreezePane);
                requestMap.put("dynamicCustomFreezePane", customFreezePane);

                //Set Custom Column Header
                baseTableName = currentTable.substring(0,currentTable.lastIndexOf("~"));
                String stCustTitlePrefix = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.CustomTable.Subheader.Prefix");
                customSubHeaderWithoutEnco = stCustTitlePrefix + baseTableName;

                String stCustTitlePostFix = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.CustomTable.Subheader.Separator");
                //Encode strings and append table name
                String encodedPrefix = FrameworkUtil.encodeURL(stCustTitlePrefix, strCharSet);
                String encodedPostfix = FrameworkUtil.encodeURL(stCustTitlePostFix,strCharSet);
                String encodedTable = FrameworkUtil.encodeURL(baseTableName,"UTF8");
                StringBuffer sbCustomTable = new StringBuffer();

                sbCustomTable.append(encodedPrefix);
                sbCustomTable.append(encodedTable);
                if(subHeader!= null && subHeader.length()>0){
                    sbCustomTable.append(" ");
                    sbCustomTable.append(encodedPostfix);
                    // Spaces and the separator are added to the plain subheader only when a
                    // subheader was requested.
                    customSubHeaderWithoutEnco = stCustTitlePrefix+ " " +baseTableName+ " " +stCustTitlePostFix;
                }
                requestMap.put("customSubHeader", sbCustomTable.toString());
            }

            // Keeps the requested freeze pane before the selected-ids branch below may prefix it
            // with "Retained".
            requestMap.put("dynamicFreezePane",(String)requestMap.get("freezePane"));
            columns = appendAdditionalColumns(context, columns, requestMap, command);

            /* Keep only those selected ids whose objects still exist; if any remain,
               retain them in the freeze pane and add the dynamic image column */


            String selectedIds = getValue(requestMap, "selectedIds");
            if(selectedIds != null && !"null".equals(selectedIds) && !(selectedIds.length() <=0) && columns != null)
            {
                StringList selectedIdList = FrameworkUtil.split(selectedIds, ",");
                StringBuffer newSelectedIds = new StringBuffer();
                if(selectedIdList != null && selectedIdList.size()>0){
                    int selectedListSize = selectedIdList.size();
                        // Ids whose objects no longer exist are dropped from selectedIds.
                        for(int i=0;i<selectedListSize;i++ ){
                            String objId = (String)selectedIdList.get(i);
                            DomainObject dObj = new DomainObject(objId);
                            boolean isExists = dObj.exists(context);
                            if(isExists){
                                newSelectedIds.append(objId);
                                if(i!=selectedListSize-1){
                                    newSelectedIds.append(",");
                                }
                            }
                        }
                }
            selectedIds = newSelectedIds.toString();
            requestMap.put("selectedIds",selectedIds);
            if(selectedIds != null && selectedIds.length() >0){
                HashMap hmFirstColumn = (HashMap)columns.get(0);
                String freezePane = getValue(requestMap, "freezePane");
                String columnName = (String) hmFirstColumn.get("name");
                // With retained selections and no explicit sort column, sorting defaults to the
                // first column.
                if (null == sortColumnName || "".equals(sortColumnName) || sortColumnName.length() == 0) {
                    String name = (String) hmFirstColumn.get("name");
                    sortColumnName = name;
                }
                StringList freezePaneList = FrameworkUtil.split(freezePane, ",");
                if(freezePaneList != null && freezePaneList.size()>0){
                    // The "Retained" column is put in front of the freeze pane, e.g. "Name,Type"
                    // becomes "Retained,Name,Type". An empty freeze pane becomes "Retained," plus
                    // the first column name.
                    freezePane = "Retained,";
                    for(int i=0;i<freezePaneList.size();i++){
                        freezePane += (String)freezePaneList.get(i);
                        if(i!=freezePaneList.size()-1){
                            freezePane += ",";
                        }
                    }
                }else if(freezePaneList != null && freezePaneList.size()==0){
                    freezePane = "Retained,"+columnName;
                }
                requestMap.put("freezePane",freezePane);
                // Adds the image column used to mark retained rows.
                columns = getDynamicImageColumn(context, columns);
            }
         }

            dataSBWrap = getSBWrapStatus(context, getValue(requestMap, "cellwrap"));
            requestMap.put("cellwrap", dataSBWrap);


            // Full-text filter columns are added before dynamic columns and before processColumns
            // runs.
            if("true".equalsIgnoreCase(getValue(requestMap, "fullTextSearch"))){
            	columns = UITableIndentedUtil.addFullTextFilterColumns(context, requestMap,controlMap,columns);
            }

            columns = getDynamicColumns(context, currentTable, columns, requestMap, new MapList());

            // With autonomy search the snippets column is added or removed according to the table
            // configuration. Otherwise user tables always lose it.
            if(UISearchUtil.isAutonomySearch(context, requestMap)){
            	UISearchUtil.addOrRemoveSnippetsColumn(context, columns,(MapList)tableControl.get("columns"), requestMap,tableKey,userTable.booleanValue());
            }
            else if(userTable){
            	UITableCustom.removeColumn(context, columns, "Snippets");
            }
            columns = processColumns(context, controlMap, columns, requestMap);
            // The per-column timing text is moved into the log buffer, and its temporary keys are
            // removed so they are not stored with the request map.
            if(bLogTime && requestMap != null){
            	if((StringBuilder)requestMap.get("logProcessColumns") != null && ((StringBuilder)requestMap.get("logProcessColumns")).length() >0){
            		UITableIndentedUtil.sbLogEntry(context, (StringBuilder)tableData.get("logBuffer"),((StringBuilder)requestMap.get("logProcessColumns")).toString());
            	}
            	requestMap.remove("logProcessColumns");
            	requestMap.remove("logColumnName");
            }

            // Default the sort column to the first column
            if (columns != null && columns.size() > 0 && (sortColumnName == null || sortColumnName.length() == 0) && !"none".equalsIgnoreCase(sortColumnName)) {
                HashMap sortMap = (HashMap)columns.get(0);
                String name = getName(sortMap);
                sortColumnName = name;
            }
            if(userTable.booleanValue()){
                String cusSortColumnFrmMap = (String) requestMap.get("customSortColumns");

                // A user table without custom sort columns is marked "none" explicitly.
                if(cusSortColumnFrmMap == null || cusSortColumnFrmMap.length() == 0){
                    requestMap.put("customSortColumns", "none");
                }
            }

            // With single-column sort only the first column and direction survive. For example
            // "Name,Type" with "descending,ascending" gives "Name" and "descending", and a missing
            // direction becomes "ascending".
            if ("false".equalsIgnoreCase(getValue(requestMap, "multiColumnSort"))) {
                StringTokenizer stkSortColumnName = new StringTokenizer(sortColumnName, ",");
                StringTokenizer stkSortDirection = new StringTokenizer(sortDirection, ",");

                if (stkSortColumnName.hasMoreTokens()) {
                    sortColumnName = stkSortColumnName.nextToken();
                }
                if (stkSortDirection.hasMoreTokens()) {
                    sortDirection = stkSortDirection.nextToken();
                } else {
                    sortDirection = "ascending";
                }
            }

            suiteKey = getValue(requestMap,"suiteKey");
            // With no header given, the default structure navigator header key is resolved against
            // the Framework suite.
            if (header == null || header.length() == 0) {
                header = "emxFramework.StructureNavigator.DefaultHeader";
                header = UINavigatorUtil.parseHeader(context, pageContext, header, objectId, "Framework", languageStr);
            } else {
                if (header.length() > 0) {
                    header = UINavigatorUtil.parseHeader(context, pageContext, header, objectId, suiteKey, languageStr);
                }
            }
            if (subHeader == null || subHeader.length() == 0) {
                subHeader = "";
            } else {
                if (subHeader.length() > 0) {
                    subHeader = UINavigatorUtil.parseHeader(context, pageContext, subHeader, objectId, suiteKey, languageStr);
                }
            }
            // For customized tables the subheader starts with the custom-table prefix and the
            // table name.
            if(customize.equalsIgnoreCase("enable")) {
                subHeader = customSubHeaderWithoutEnco+" "+subHeader;
            }
            String tableRowIdParam = getValue(requestMap, "program");
            String tableRowIdParam2 = getValue(requestMap, "inquiry");

            // Root node information is collected only when neither program nor inquiry is given.
            // Otherwise rootNodeInfo stays empty and RootLabel is empty.
            if ((tableRowIdParam == null || tableRowIdParam.length()<=0)&& (tableRowIdParam2 == null || tableRowIdParam2.length()<=0)) {
              rootNodeInfo = getRootNodeInfoMap(context, objectId, requestMap, columns);
            }


            MapList displayColumns = new MapList();
            UIForm uiForm = new UIForm();
            String attrName = null;
	        Iterator it = columns.iterator();
	        while(it.hasNext())
	        {
	        Map column = (Map)it.next(); 
			Map settings = (Map)column.get("settings");
                String fieldType = (String)settings.get("Field Type");
                if(fieldType!=null && "attribute".equals(fieldType)){
                    //check if the column has relationship expression
                    String relationshipExpn = (String)column.get("expression_relationship");
                    String businessObjectExpn = (String)column.get("expression_businessobject");
                    // The relationship expression takes precedence over the business object
                    // expression for finding the attribute name.
                    if(relationshipExpn !=null){
                        attrName = uiForm.getAttrNameFromSelect(relationshipExpn);
                    }else if(businessObjectExpn !=null){
                        attrName = uiForm.getAttrNameFromSelect(businessObjectExpn);
                    }
                    AttributeType attrType =  new AttributeType(attrName);
                    try{
                        attrType.open(context);
                        boolean isMultiVal = (boolean)attrType.isMultiVal();
                        String attrSubType = attrType.getDataType(context);
                        // Multi-valued attribute columns are made non-editable.
                        if(isMultiVal){
                            settings.remove("Editable");
                            settings.put("isMultiVal", "true");
                        }else{
                            settings.put("isMultiVal", "false");
                        }
                        if(attrSubType!=null)
                        settings.put("attributeType", attrSubType);
                    	attrType.close(context);
                    }catch(Exception e){

                    }
                }
                String alt = column.get("alt") ==null ? "" : (String)column.get("alt");
                settings.put("alt", alt);

                if(isNumberFormatEnabled(context,column))
                    settings.put("isNF", "true");
                else
                    settings.put("isNF", "false");
                if(isPercentageFormatEnabled(context,column))
                    settings.put("isPF", "true");
                else
                    settings.put("isPF", "false");

                displayColumns.add(column);
            }
            columns = displayColumns;
            strTmp = getValue(requestMap, "relationship");
            String relationshipFilter_StringList = getValue(requestMap, "relationshipFilter");
            boolean bUniversalRelationshipFilter = false;
            if(relationshipFilter_StringList != null && relationshipFilter_StringList.equalsIgnoreCase("true")){
                bUniversalRelationshipFilter = true;
            }
            //needs special processing to handle scenario when universal filter is selected
            relationship = processFilterParam(context, strTmp, "Relationship", bUniversalRelationshipFilter, relationshipFilter, languageStr);
            // An "All Listed" entry is added only when there is more than one choice. Its value is
            // the combined relationship string.
            if (relationshipFilter != null && relationshipFilter.size() > 1 ){
                relationshipFilter.put(EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Filter.AllListed"), relationship);
            }
            // An empty relationship or type becomes "*", which matches everything.
            if (relationship == null || relationship.length() == 0) {
                relationship = "*";
            }

            strTmp = getValue(requestMap, "type");
            String typeFilter_StringList = getValue(requestMap, "typeFilter");
            boolean bUniversalTypeFilter = false;
            if(typeFilter_StringList!=null && typeFilter_StringList.equalsIgnoreCase("true")){
                bUniversalTypeFilter = true;
            }
            type = processFilterParam(context, strTmp, "Type", bUniversalTypeFilter, typeFilter, languageStr);
            // Same "All Listed" rule as for relationships.
            if (typeFilter != null && typeFilter.size() > 1) {
                typeFilter.put(EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Filter.AllListed"), type);
            }

            if (type == null || type.length() == 0) {
                type = "*";
            }
            requestMap.put("type", type);
            requestMap.put("relationship", relationship);
            requestMap.put("RootLabel", getValue(rootNodeInfo, "name"));
            labels.put("Type", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Filter.Type"));
            labels.put("Relationship", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Filter.Relationship"));
            labels.put("Lookup", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Action.Lookup"));
            labels.put("Apply", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Action.Apply"));
            labels.put("Save", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Action.Save"));
            labels.put("Close", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Action.Close"));
            labels.put("Reset", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.Common.Cancel"));
            labels.put("Previous", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Action.Previous"));
            labels.put("Filters", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.SubHeader.Filters"));
            labels.put("Loading", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxNavigator.UIMenuBar.Loading"));
            labels.put("NoObjectsFound", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.Commom.NoObjectsFound"));
            labels.put("Level", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Level"));
            labels.put("MassUpdate", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Action.MassUpdate"));
            labels.put("to", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Action.to"));
            labels.put("from", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Action.from"));
            labels.put("Refresh", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.Action.Refresh"));
            labels.put("DiffCode", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.SBCompare.DiffCode.TableHeader"));
            
            labels.put("RG.Level1", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.RowGrouping.Level1"));
            labels.put("RG.Level2", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.RowGrouping.Level2"));
            labels.put("RG.Level3", EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.FreezePane.RowGrouping.Level3"));

            String strTmpProgram = "";
            String strTmpProgramLabel = "";
            if ((expandProgram != null && expandProgram.length() > 0) || (expandProgramMenu != null && expandProgramMenu.length() > 0)|| (selectedProgram != null && selectedProgram.length() > 0)) {
                if (expandProgramMenu != null && expandProgramMenu.length() > 0) {
                    if (UIMenu.getMenu(context, expandProgramMenu) != null) {
                        MapList menuMap = UIMenu.getMenu(context, expandProgramMenu, command);
                        int nMenu = menuMap.size();
                        for (int i = 0; i < nMenu; i++){
                            HashMap childMap = (HashMap)menuMap.get(i);
                            String labelText = UIMenu.getLabel(childMap);
                            strTmp = EnoviaResourceBundle.getProperty(context,UINavigatorUtil.getStringResourceFileId(context,UIMenu.getSetting(childMap, "Registered Suite")),locale,labelText);
                            String stTmpProgram = UIMenu.getSetting(childMap, "program");
                            String stTmpFunction = UIMenu.getSetting(childMap, "function");
                            // Entries with an empty translated label or no program are skipped.
                            if (strTmp.length() > 0 && stTmpProgram.length() > 0) {
                                programFilter.put(strTmp, stTmpProgram + ":" + stTmpFunction);
                                if (i == 0) {
                                    strTmpProgram = stTmpProgram + ":" + stTmpFunction;
                                }
                            }
                        }
                    } else if (UIMenu.getCommand(context, expandProgramMenu) != null) {
                        HashMap submitCommandMap = UIMenu.getCommand(context, expandProgramMenu);
                        String stTmpProgram = UIMenu.getSetting(submitCommandMap, "program");
                        String stTmpFunction = UIMenu.getSetting(submitCommandMap, "function");
                        strTmpProgram = stTmpProgram + ":" + stTmpFunction;
                    }
                }
                // Program precedence: selectedProgram, then expandProgram, then the first usable
                // entry of expandProgramMenu. Values have the form "program:function".
                if (selectedProgram != null && selectedProgram.trim().length()>0) {
                    strTmpProgram =  selectedProgram.trim();
                } else if (expandProgram != null && expandProgram.trim().length() > 0) {
                    strTmpProgram = expandProgram.trim();
                }
                if (strTmpProgram != null && strTmpProgram.length() > 0) {
                    requestMap.put("selectedProgram", strTmpProgram);
                }
            }
            if (program.length() > 0 && programLabel.length() > 0) {
                StringList programList = FrameworkUtil.split(program, ",");
                StringList programLabelList = new StringList();
                if(programLabel.length() > 0) {
                    programLabelList = FrameworkUtil.split(programLabel, ",");
                }
                strTmp = UINavigatorUtil.getStringResourceFileId(context,suiteKey);
                for (int i = 0; i < programList.size(); i++) {
                    String stTmp = (String)programList.get(i);
                    // Labels are paired with programs by index, so programLabel must have at least
                    // as many comma-separated entries as program.
                    String label = (String)programLabelList.get(i);
                    String translatedLabel = EnoviaResourceBundle.getProperty(context,strTmp,locale,label);
                    String progName = "";
                    String funcName = "";
                    if (!bInquiry) {
                        // Outside inquiry mode each program entry must have the form
                        // "program:function". An entry without ':' makes get(1) fail.
                        progName = (String)FrameworkUtil.split(stTmp, ":").get(0);
                        funcName = (String)FrameworkUtil.split(stTmp, ":").get(1);
                    }
                    if (translatedLabel.length() > 0) {
                        HashMap hmTmpLabels = new HashMap();
                        if (bInquiry) {
                            // Inquiry entries keep the raw inquiry name and program entries keep
                            // "program:function". Both are followed by "|" and the untranslated
                            // label key.
                            hmTmpLabels.put(translatedLabel, stTmp + "|" + label);
                        } else {
                            hmTmpLabels.put(translatedLabel, progName + ":" + funcName + "|" + label);
                        }
                        programMenuFilter.add(hmTmpLabels);
                        // Only the first entry, and only outside inquiry mode, becomes the
                        // selected program label. It is skipped when its translated label is
                        // empty.
                        if (i == 0 && !bInquiry) {
                            strTmpProgramLabel = progName + ":" + funcName + "|" + label;
                        }
                    }
                }
                if (strTmpProgramLabel.length() > 0 && !bInquiry) {
                    requestMap.put("selectedProgramLabel", strTmpProgramLabel);
                }
            } else if (program.length() > 0) {
                requestMap.put("selectedProgramLabel", program);
            }

        } catch (Exception e) {
            e.printStackTrace(System.out);
            throw new FrameworkException(e.toString());
        } finally {
        	String trimmedSubHeader = subHeader.trim();
            controlMap.put("PageHeader", XSSUtil.decodeFromURL(header));
            controlMap.put("subHeader", trimmedSubHeader);
            controlMap.put("DecimalPrecision", decimalPrecision);
            controlMap.put("ObjectInfo", rootNodeInfo);
            controlMap.put("SortColumnName", sortColumnName);
            controlMap.put("SortDirection", sortDirection);
            controlMap.put("TableFilter", tableFilter);
            controlMap.put("RelationshipFilter", relationshipFilter);
            controlMap.put("Labels", labels);
            controlMap.put("TypeFilter", typeFilter);
            controlMap.put("relationship", relationship);
            controlMap.put("type", type);
            controlMap.put("ProgramFilter", programFilter);
            controlMap.put("IsInquiry", bInquiry ? Boolean.TRUE : Boolean.FALSE);
            controlMap.put("ProgramMenuFilter", programMenuFilter);
            controlMap.put("showMassUpdate", massUpdate);
            // Table calculations are offered only when the request asks for them.
            String isTableCalc = getValue(requestMap, "calculations");
            String isCalc = "false";
            if(isTableCalc != null && "true".equalsIgnoreCase(isTableCalc)){
                isCalc = "true";
                controlMap.put("hasNumericColumns", "true");
            }
            requestMap.put("showTableCalcOptions", isCalc);
        // Filters go into the request map only when they have entries.
        if(!tableFilter.isEmpty()) {
            requestMap.put("TableFilter", tableFilter);
        }
        if(!programMenuFilter.isEmpty()) {
            requestMap.put("ProgramMenuFilter", programMenuFilter);
        }
        if(!programFilter.isEmpty()) {
            requestMap.put("ProgramFilter", programFilter);
        }

	    // When persisting, the table data already stored under tableKey is reused, keeping its
	    // object list, and expandMultiLevelsJPO is carried into the new request map. Otherwise a
	    // fresh empty object list is stored.
	    if("true".equalsIgnoreCase(persist))
	    {
            tableData = getTableData(tableKey);
            HashMap referenceRequest = getRequestMap(tableData);
            requestMap.put("expandMultiLevelsJPO", referenceRequest.get("expandMultiLevelsJPO"));
		}
	    else
	    {
	        tableData.put("ObjectList", objectList);
	    }
            tableData.put("ControlMap", controlMap);
            tableData.put("RequestMap", requestMap);
            tableData.put("columns", columns);
            // Stored under tableKey, which later calls use with getTableData to reach this table's
            // data.
            _uiTableData.put(tableKey, tableData);
        }
        // The total time is appended to the buffer read back from the stored table data.
        if(bLogTime)
        	UITableIndentedUtil.sbLogEntry(context, (StringBuilder)getTableData(tableKey).get("logBuffer"),"&emsp;&emsp;Time taken for initializing table component : " + (System.currentTimeMillis() -startTime));
    }
}
