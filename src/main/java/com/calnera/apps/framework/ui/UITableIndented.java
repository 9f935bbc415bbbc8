package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DateUtil;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.domain.util.i18nNow;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.IllegalDataException;
import org.jdom.Namespace;
import org.jdom.Text;
import org.jdom.Verifier;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import com.calnera.jsystem.util.MxLinkedHashMap;
import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;
import com.calnera.search.index.Config;
import com.calnera.servlet.Framework;
import com.calnera.util.MxXMLUtils;
import java.io.BufferedReader;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;
import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringItr;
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
                if (stkSortDirection.hasMoreTokens() && !sortDirection.startsWith(",")) {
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


    /**
     * Stores the sort column and sort direction in the control map and the
     * request map of the given table.
     * @param context
     * @param tableName
     * @param columnName
     * @param sortDirection
     * @throws FrameworkException
     */
    public void updateSortColumn(Context context, String tableName, String columnName, String sortDirection)
    throws FrameworkException
    {
        HashMap tableDataMap = getTableData(tableName);
        HashMap controlMap = getControlMap(tableDataMap);

        controlMap.put("SortColumnName", columnName);
        controlMap.put("SortDirection", sortDirection);

        HashMap requestMap = getRequestMap(tableName);
        requestMap.put("customSortColumns", columnName);
        requestMap.put("customSortDirections", sortDirection);

        // Both maps are put back and the table data is re-registered under tableName, so later
        // lookups of this table see the new sort.
        tableDataMap.put("RequestMap", requestMap);
        tableDataMap.put("ControlMap", controlMap);
        _uiTableData.put(tableName, tableDataMap);
    }
    
    /**
     * Adds the retained image column in front of the given column list.
     * @param context
     * @param objList
     */
    private MapList getDynamicImageColumn(Context context, MapList objList)
             
             {
        HashMap retainedColumn = new HashMap();
        HashMap retainedSettingsMap = new HashMap();
        retainedSettingsMap.put("Column Type", "programHTMLOutput");        
        retainedSettingsMap.put("Registered Suite", "Framework");        
        retainedSettingsMap.put("function", "getRetainedImage");        
        retainedSettingsMap.put("program", "emxAEFUtil");        
        retainedSettingsMap.put("Sort Direction", "descending");        
        retainedSettingsMap.put("Editable", "true");
        retainedColumn.put("settings", retainedSettingsMap);
        retainedColumn.put("label", "<img src=\"images/iconRetainedSearch.gif\" align=\"middle\" border=\"0\"/>");
        retainedColumn.put("name", "Retained");
        retainedColumn.put("sorttype", "none");
        retainedColumn.put("Export", "true");
        
        // Inserting at index 0 makes Retained the first column. A null list is returned as null,
        // with no column added.
        if(objList != null)
        	objList.add(0, retainedColumn);
        return objList;
    }
    
    
    /**
     * Expands the given object with the selected (or requested) relationship
     * and type patterns and stores the result in the table data.
     * @param context
     * @param requestMap
     * @param id
     * @param tableName
     * @param assignableRelIds
     * @throws FrameworkException
     */
    public void setChildObjects(Context context, HashMap requestMap, 
            String id, String tableName, Vector assignableRelIds)
    throws FrameworkException
    {
        String SELECTED_RELATIONSHIP = "selectedRelationship";
        String SELECTED_TYPE = "selectedType";

        String selectedRelationship = getValue(requestMap, SELECTED_RELATIONSHIP);
        String selectedType = getValue(requestMap, SELECTED_TYPE);

        
        HashMap tableDataMap = getTableData(tableName);
        HashMap controlMap = getControlMap(tableDataMap);

        String sRelationshipPattern="";
        String sTypePattern="";
        MapList objList = new MapList();
        try
        {
        	// A non-empty selectedRelationship wins over the plain "relationship" request value.
        	if ( selectedRelationship != null && selectedRelationship.length() > 0) {
        		sRelationshipPattern=selectedRelationship;
        	} else {
        		sRelationshipPattern = getValue(requestMap, "relationship");
        	}
        	// With neither value present, the pattern falls back to "*", so every relationship is
        	// matched.
        	if((sRelationshipPattern == null) || (sRelationshipPattern.length() == 0)){
        		sRelationshipPattern="*";
        	}
        	
        	if ( selectedType != null && selectedType.length() > 0) {
        		sTypePattern=selectedType;
        	} else { 
        		sTypePattern = getValue(requestMap, "type"); 
        	}
        	// Same fallback for the type pattern. The selected type is used first, then "type",
        	// then "*".
        	if((sTypePattern==null) || (sTypePattern.length()==0)){
        		sTypePattern="*";
        	}
            String sProgramName = (String)requestMap.get("selectedProgram");
            objList = this.getObjects(context, requestMap, id, sProgramName, sRelationshipPattern, sTypePattern);
        }
        catch(Exception e)
        {
            e.printStackTrace(System.out);
            // Every exception, checked or not, is rethrown as a FrameworkException that keeps only
            // its toString() text.
            throw new FrameworkException(e.toString());
        }
        finally
        {
            // Runs on failure too, so the table always records the patterns reached so far and an
            // ObjectList. That list is empty when getObjects throws or is never called.
            controlMap.put("relationship",sRelationshipPattern);
            controlMap.put("type",sTypePattern);
            tableDataMap.put("ObjectList", objList);
            tableDataMap.put("ControlMap", controlMap);
            _uiTableData.put(tableName, tableDataMap);  
        }
    }


    /**
     * Puts the display value of every column into each map of the object list.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param objectList
     *            list of maps
     * @param columnList
     *            list of maps
     * @param customArguments
     *            request arguments such as "languageStr", "dataStatus" and
     *            "timeZone"
     * @return MapList
     * @throws FrameworkException
     **/
    public MapList getCellValues(Context context, MapList objectList, MapList columnList, Map customArguments) throws FrameworkException
    {
        try {
            // Every path after this ends either in the commit below or in the abort in the catch,
            // which rethrows with only the original message.
            ContextUtil.startTransaction(context, true);

            String languageStr = (String) getValue(customArguments, "languageStr");
            String noAccessKey = "emxFramework.Access.NoAccess";
            String noAccessText = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), noAccessKey);

            RelationshipWithSelectList relWithSelList = null;
            BusinessObjectWithSelectList boWithSelList = null;
            Vector programObjectValues[] = null;
            Vector imageObjectValues[] = null;
            Vector fileObjectValues[] = null;
            Vector checkboxObjectValues[] = null;
            MapList iconObjectValues[] = null;

            // made new request map to reference while fetching data for each
            // column
            HashMap allRequestMap = new HashMap();
            allRequestMap.put("RequestMap", customArguments);

            HashMap returnMap = null;
            // get the values - only do this if we have objects in our list.
            if (objectList != null && objectList.size() > 0) {
                // With an empty list no column values are fetched, and the row loop below never
                // runs, so the null value arrays are never read.
                returnMap = getColumnValuesMap(context, columnList, objectList, allRequestMap, true);
            }

            // KeyValue 'Businessobject'
            if (returnMap != null) {
                boWithSelList = (BusinessObjectWithSelectList) returnMap.get("Businessobject");
                // KeyValue 'Relationship'
                relWithSelList = (RelationshipWithSelectList) returnMap.get("Relationship");
                // KeyValue 'Program'
                programObjectValues = (Vector[]) (Vector[]) returnMap.get("Program");
                // KeyValue 'Image'
                imageObjectValues = (Vector[]) (Vector[]) returnMap.get("Image");
                // KeyValue 'Checkbox'
                checkboxObjectValues = (Vector[]) (Vector[]) returnMap.get("Checkbox");
                // KeyValue StyleCell
                Vector styleCellValues[] = (Vector[]) (Vector[]) returnMap.get("StyleCell");
                // KeyValue 'File'
                fileObjectValues = (Vector[]) (Vector[]) returnMap.get("File");
                // KeyValue StyleColumn
                Vector styleColumnValues[] = (Vector[]) (Vector[]) returnMap.get("StyleColumn");

                // KeyValue 'Icons'
                // Now extract the icons and icon symbolic names
                iconObjectValues = (MapList[]) (MapList[]) returnMap.get("Icons");
            }

            StringBuffer strNameBuffer = new StringBuffer(120);
            StringBuffer strTempNameBuffer = new StringBuffer(120);

            HashMap editInvokeMap = new HashMap();

            for (int mlCount = 0; mlCount < columnList.size(); mlCount++) {
                HashMap pTempMap = (HashMap) columnList.get(mlCount);
                String programName = getSetting(pTempMap, "Edit Access Program");
                String functionName = getSetting(pTempMap, "Edit Access Function");

                if (programName != null && functionName != null && !"".equals(programName) && !"".equals(functionName)) {

                    try {
                        HashMap executeArgsMap = new HashMap();
                        executeArgsMap.put("columnMap", pTempMap);
                        executeArgsMap.put("requestMap", customArguments);
                        executeArgsMap.put("objectList", objectList);

                        // Each edit access program runs once per column for the whole list, not
                        // once per cell. The result is keyed by the column map itself. If the call
                        // fails, the column gets no entry, and its cells fall back to the mask
                        // rules alone.
                        StringList strList = (StringList) JPO.invoke(context, programName, null, functionName, JPO.packArgs(executeArgsMap), StringList.class);
                        editInvokeMap.put(pTempMap, strList);
                    } catch (Exception ex) {

                    }
                }
            }

            // index into the program, image, checkbox and file values; only
            // advanced for readable rows
            int loopCount = 0;

            // Loop through the entire object list and set the cell value of
            // each column in the object map
            for (int i = 0; i < objectList.size(); i++) {

                Map map = (Map) objectList.get(i);
                String idString = getValue(map, "id");
                String dataStatus = (String) customArguments.get("dataStatus");

                // A missing objReadAccess counts as "TRUE", and an empty value also counts as
                // readable. Any other value, such as "FALSE", makes the row unreadable.
                String sObjReadAccess = (String) map.get("objReadAccess") != null ? (String) map.get("objReadAccess") : "TRUE";
                boolean canRead = false;
                if ("TRUE".equals(sObjReadAccess) || "".equals(sObjReadAccess)) {
                    canRead = true;
                }

                // Loop through each column and create
                // the displayed string value
                for (int j = 0; j < columnList.size(); j++) {
                    boolean isTNR = false;
                    boolean isUom = false;
                    HashMap columnMap = (HashMap) columnList.get(j);

                    // Defaults to true, so a column without an edit access program is governed
                    // only by RowEditable, the Edit Access Mask and the attribute checks.
                    Boolean colExecAccess = true;
                    if (editInvokeMap != null) {
                        StringList strList = (StringList) editInvokeMap.get(columnMap);
                        if (strList != null) {
                            // The edit access program's result is indexed by row position i. The
                            // program must return at least one entry per object in objectList, in
                            // the same order.
                            Object oValue = strList.get(i);
                            colExecAccess = parseBoolean(oValue);
                        }
                    }

                    String columnType = getSetting(columnMap, "Column Type");
                    String adminType = getSetting(columnMap, "Admin Type");

                    String hRef = getHRef(columnMap);
                    strNameBuffer.setLength(0);
                    strTempNameBuffer.setLength(0);

                    String lzDate = "";

                    // stringList to hold all related object strings.
                    StringList strObjValues = new StringList();

                    String editMask = "true";

                    String rowEditable = getValue(map, "RowEditable");
                    // Any non-empty RowEditable value other than "show" (case-insensitive)
                    // disables editing for the whole row, and the access mask is then not checked.
                    if (rowEditable != null && !"".equals(rowEditable) && !"show".equalsIgnoreCase(rowEditable)) {
                        editMask = "false";
                    } else {
                        String editFlag = getSetting(columnMap, "Edit Access Mask");
                        if (editFlag != null) {
                            // Edit Access Mask is a comma-separated list of access names, each
                            // checked as "current.access[name]". For example, "modify, delete"
                            // checks current.access[modify] and then current.access[delete]. The
                            // first one that reads "false" disables editing and ends the check.
                            StringTokenizer mask = new StringTokenizer(editFlag, ",");
                            StringList slPermission = new StringList();
                            while (mask.hasMoreTokens()) {
                                StringBuffer strBufferPermission = new StringBuffer(64);
                                strBufferPermission.append("current.access[");
                                strBufferPermission.append(mask.nextToken().trim());
                                strBufferPermission.append("]");
                                slPermission = ((BusinessObjectWithSelect) boWithSelList.getElement(i)).getSelectDataList(strBufferPermission.toString());
                                if (slPermission != null && "false".equalsIgnoreCase(((String) slPermission.get(0)))) {
                                    editMask = "false";
                                    break;
                                }
                            }
                        }
                    }

                    String sTypeSeq = "";
                    StringList typeNameList = new StringList();
                    String sTypeName = "";
                    String fieldType = getSetting(columnMap, "Field Type");
                    if (columnType.equals("businessobject")) {
                        String expression = getBusinessObjectSelect(columnMap);
                        // isUom is used again further down: on an unreadable row, a business
                        // object value whose select is a type expression is translated through its
                        // admin type.
                        isTNR = UIExpression.isTNRExpression(context, expression);
                        isUom = UIExpression.isTypeExpression(context, expression);
                    }
                    // TNR selects are still shown on unreadable rows. Every other column on such a
                    // row shows the no-access text.
                    if (!canRead && !isTNR) {
                        strObjValues.add(noAccessText);
                    } else {
                        if (columnType.equals("businessobject")) {
                            String expression = getBusinessObjectSelect(columnMap);
                            boolean isUOM = "true".equalsIgnoreCase(getValue(columnMap, "AssociatedWithUOM"));
                            // UOM formatting applies only to attribute fields flagged
                            // AssociatedWithUOM, and only when the select is not alphanumeric and
                            // is not already a UOM attribute expression.
                            boolean canFormatUOM = isUOM && fieldType.equalsIgnoreCase("attribute") && expression.indexOf("attribute[") != -1 && !isAlphanumericField(columnMap)
                                    && !UOMUtil.isUOMAttributeExpression(expression);
                            // Get the object values from this BusinessObjectWithSelect
                            BusinessObjectWithSelect bows2 = (BusinessObjectWithSelect) boWithSelList.elementAt(i);
                            if (canFormatUOM) {
                                String strUnitOfMeasure = PersonUtil.getUnitOfMeasure(context);
                                String uomSystemData = "";
                                String strIndividualMeasure = getValue(columnMap, "UOM System Select");
                                String strUOMValueSelect = getValue(columnMap, "UOM Input Select");
                                // The system unit is added only when the user has a unit
                                // preference other than "As Entered". For example, the value "10
                                // mm" with system data "0.39 in" becomes "10 mm (0.39 in)".
                                if (strIndividualMeasure.length() > 0) {
                                    // Display in user pref. unit of measure
                                    if (strUnitOfMeasure == null || "".equals(strUnitOfMeasure) || "As Entered".equalsIgnoreCase(strUnitOfMeasure)) {
                                        // It is already in this unit of measure
                                    } else {
                                        uomSystemData = bows2.getSelectData(strIndividualMeasure);
                                        uomSystemData = UOMUtil.convertToI18nUnitName(uomSystemData, languageStr);
                                    }
                                }
                                String uomValue = "";
                                // Get UOM data
                                uomValue = bows2.getSelectData(strUOMValueSelect);
                                if (uomValue != null && uomValue.trim().length() > 0) {
                                    StringList slUOM = FrameworkUtil.split(uomValue, " ");
                                }
                                uomValue = UOMUtil.convertToI18nUnitName(uomValue, languageStr);
                                if ((uomSystemData != null) && (uomSystemData.length() > 0)) {
                                    uomValue = uomValue + " (" + uomSystemData + ")";
                                }
                                strObjValues.add(uomValue);
                            } else {
                                strObjValues = bows2.getSelectDataList(expression);
                            }
                            if (fieldType != null && "attribute".equalsIgnoreCase(fieldType)) {

                                // Takes the first "attribute[...]" part, closing bracket included,
                                // and asks for its type name. For example,
                                // "attribute[Weight].value" gives "attribute[Weight].type.name".
                                // An attribute with no type name makes the cell non-editable.
                                int startIndex = expression.indexOf("attribute[");

                                if (startIndex >= 0) {
                                    int endIndex = expression.indexOf("]", startIndex) + 1;
                                    String attribute = expression.substring(startIndex, endIndex);
                                    sTypeSeq = attribute + ".type.name";
                                }
                                StringList sl = ((BusinessObjectWithSelect) boWithSelList.getElement(i)).getSelectDataList(sTypeSeq);
                                if (sl != null) {
                                    sTypeName = (String) sl.get(0);
                                }
                                if (sTypeName == null || "".equals(sTypeName.trim())) {
                                    editMask = "false";
                                }

                            }
                        } else if (columnType.equals("relationship")) {

                            String selectRelVal = getRelationshipSelect(columnMap);

                            Hashtable relationshipData = new Hashtable();
                            // If the row has no relationship entry, relationshipData stays empty
                            // and every lookup below returns null.
                            try {
                                RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) relWithSelList.elementAt(i);
                                relationshipData = relationshipWithSelect.getRelationshipData();
                            } catch (Exception ee) {

                            }
                            try {
                                boolean isUOM = "true".equalsIgnoreCase(getValue(columnMap, "AssociatedWithUOM"));

                                boolean canFormatUOM = isUOM && fieldType.equalsIgnoreCase("attribute") && selectRelVal.indexOf("attribute[") != -1
                                        && !isAlphanumericField(columnMap) && !UOMUtil.isUOMAttributeExpression(selectRelVal);
                                if (canFormatUOM) {
                                    String strUnitOfMeasure = PersonUtil.getUnitOfMeasure(context);
                                    String uomSystemData = "";
                                    String strIndividualMeasure = getValue(columnMap, "UOM System Select");
                                    String strUOMValueSelect = getValue(columnMap, "UOM Input Select");

                                    if (strIndividualMeasure.length() > 0) {
                                        // Display in user pref. unit of measure
                                        if (strUnitOfMeasure == null || "".equals(strUnitOfMeasure) || "As Entered".equalsIgnoreCase(strUnitOfMeasure)) {
                                            // It is already in this unit of measure
                                        } else {
                                            uomSystemData = (String) relationshipData.get(strIndividualMeasure);
                                            uomSystemData = UOMUtil.convertToI18nUnitName(uomSystemData, languageStr);
                                        }
                                    }
                                    String uomValue = (String) relationshipData.get(strUOMValueSelect);
                                    if (uomValue != null) {
                                        StringList slUOM = FrameworkUtil.split(uomValue, " ");
                                    }
                                    uomValue = UOMUtil.convertToI18nUnitName(uomValue, languageStr);
                                    if ((uomSystemData != null) && (uomSystemData.length() > 0)) {
                                        uomValue = uomValue + " (" + uomSystemData + ")";
                                    }
                                    strObjValues.add(uomValue);
                                } else {
                                    String value = (String) relationshipData.get(selectRelVal);
                                    strObjValues.add(value);
                                }

                            } catch (Exception e) {
                                // A multi-valued select yields a StringList, so the String cast
                                // above fails. In that case the whole list becomes the cell's
                                // values.
                                strObjValues = (StringList) relationshipData.get(selectRelVal);
                            }

                            if (fieldType != null && "attribute".equalsIgnoreCase(fieldType)) {
                                String sSelectAttr = "";
                                int startIndex = selectRelVal.indexOf("attribute[");
                                if (startIndex >= 0) {
                                    int endIndex = selectRelVal.indexOf("]", startIndex) + 1;
                                    String attribute = selectRelVal.substring(startIndex, endIndex);
                                    sSelectAttr = attribute + ".type.name";
                                }

                                // The select may hold a single String or a StringList
                                try {
                                    //Single element selects return a String
                                    typeNameList.add((String) relationshipData.get(sSelectAttr));

                                } catch (Exception e) {
                                    //Multi element selects return a StringList
                                    typeNameList = (StringList) relationshipData.get(sSelectAttr);
                                }
                                if (typeNameList != null) {
                                    sTypeName = (String) typeNameList.get(0);
                                }

                                if (sTypeName == null || "".equals(sTypeName.trim())) {
                                    // For pending data, a missing attribute type or connection id
                                    // leaves the cell editable. Otherwise both are required.
                                    if ("pending".equalsIgnoreCase(dataStatus)) {

                                    } else {
                                        editMask = "false";
                                    }
                                }
                                String relId = getValue(map, "id[connection]");
                                if (relId == null || "".equals(relId)) {
                                    if ("pending".equalsIgnoreCase(dataStatus)) {

                                    } else {
                                        editMask = "false";
                                    }
                                }
                            }
                        } else if (columnType.equals("program") || columnType.equals("programHTMLOutput")) {
                            try {
                                HashMap ProgramValueMap = new HashMap();

                                if (programObjectValues[j] != null) {
                                    if (columnType.equals("program")) {
                                        // The program, checkbox, image and file vectors are
                                        // indexed by loopCount, not by i, because loopCount only
                                        // advances for readable rows. Each of those vectors
                                        // therefore holds one entry per readable row, in list
                                        // order. The business object, relationship and icon lists
                                        // are indexed by i and hold one entry per row.
                                        ProgramValueMap = (HashMap) programObjectValues[j].get(loopCount);
                                        strObjValues.add((String) ProgramValueMap.get("ActualValue"));
                                    } else {
                                        strObjValues.add((String) programObjectValues[j].get(loopCount));
                                    }
                                }
                            } catch (Exception endOfList) {
                                // When an element is a StringList rather than a map or a String,
                                // the cast above fails and the list is used as the cell's values.
                                strObjValues = (StringList) programObjectValues[j].get(loopCount);
                            }
                        } else if (columnType.equalsIgnoreCase("checkbox")) {

                            if (checkboxObjectValues[j] != null) {
                                String checkboxValue = (String) checkboxObjectValues[j].get(loopCount);
                                strObjValues.add(checkboxValue);
                            } else {
                                strObjValues.add("");
                            }
                        } else if (columnType.equalsIgnoreCase("Image")) {
                            if (imageObjectValues[j] != null) {
                                strObjValues.add((String) imageObjectValues[j].get(loopCount));
                            } else {
                                strObjValues.add("");
                            }
                        } else if (columnType.equals("File")) {
                            if (fileObjectValues[j] != null) {
                                strObjValues.add((String) fileObjectValues[j].get(loopCount));
                            } else {
                                strObjValues.add("");
                            }
                        } else {
                            // Column types not handled above produce no values, so their cells end
                            // up with an empty value.
                            strNameBuffer.setLength(0);
                        }
                    }

                    final String ALT_OID_EXPRESSION = "Alternate OID expression";

                    String alternateOidExpr = getSetting(columnMap, ALT_OID_EXPRESSION);
                    StringList slAltOIDData = new StringList();
                    String sAltOID = "";
                    // The alternate OID is read only for readable rows, and only its first element
                    // is used.
                    if (canRead) {
                        if (alternateOidExpr != null && alternateOidExpr.length() > 0) {
                            slAltOIDData = ((BusinessObjectWithSelect) boWithSelList.getElement(i)).getSelectDataList(alternateOidExpr);

                            if (slAltOIDData != null) {
                                sAltOID = (String) slAltOIDData.firstElement();
                            }
                        }

                    }

                    boolean hasTypeIcon = false;

                    String sType = getSetting(columnMap, "Show Type Icon");
                    String alternateType = getSetting(columnMap, "Show Alternate Icon");
                    StringList slIcon = new StringList();
                    StringList slIcon2 = new StringList();

                    StringBuffer pathBuffer = new StringBuffer(50);

                    String typeIconProgram = getSetting(columnMap, "Type Icon Program");
                    String typeIconFunction = getSetting(columnMap, "Type Icon Function");

                    // A non-empty global override program sends every Show Type Icon column
                    // through the icon program results, even when the column sets no Type Icon
                    // Program of its own.
                    String typeIconWithProgram = EnoviaResourceBundle.getProperty(context, "emxFramework.UIComponents.OverriddenTypeIcon.Program");

                    if (sType != null && sType.equals("true")) {
                        // code for calculating the typeIcon with JPO
                        if ((typeIconProgram.length() > 0 && typeIconFunction.length() > 0) || (typeIconWithProgram.length() > 0)) {
                            try
                            {
                                // Icon results are indexed by row i and keyed by the object id. An
                                // empty path falls back to the type's icon property, and then to
                                // the default icon. A non-empty path gets the "images/" prefix.
                                HashMap tempValMap = (HashMap) iconObjectValues[j].get(i);
                                if (tempValMap != null && tempValMap.containsKey(idString)) {
                                    pathBuffer.append((String) tempValMap.get(idString));

                                    if (pathBuffer == null || pathBuffer.toString().length() == 0) {
                                        pathBuffer.setLength(0);
                                        pathBuffer.append(UINavigatorUtil.getTypeIconProperty(context, ((BusinessObjectWithSelect) boWithSelList.getElement(i)).getSelectData("type")));
                                        if (pathBuffer == null || pathBuffer.toString().length() == 0) {
                                            pathBuffer.setLength(0);
                                            pathBuffer.append("images/iconSmallDefault.gif");
                                        } else {
                                            pathBuffer.insert(0, "images/");
                                        }

                                    } else {
                                        pathBuffer.insert(0, "images/");
                                    }
                                    slIcon2.addElement(pathBuffer.toString());
                                    pathBuffer.setLength(0);
                                }
                            }
                            catch (Exception excep) {
                                // Any icon failure aborts the whole call, unlike the edit access
                                // and relationship lookups, which are skipped silently.
                                throw new FrameworkException(excep);

                            }
                        } else {
                            if (boWithSelList != null) {
                                slIcon.addElement(((BusinessObjectWithSelect) boWithSelList.getElement(i)).getSelectData("type"));
                            }
                        }
                        hasTypeIcon = true;
                    } else if (alternateType != null && alternateType.equals("true")) {
                        String alternateTypeExpression = getSetting(columnMap, "Alternate Type expression");
                        if ((typeIconProgram.length() > 0 && typeIconFunction.length() > 0) || (typeIconWithProgram.length() > 0)) {
                            String iconOIDExpression = getSetting(columnMap, ALT_OID_EXPRESSION);
                            StringList slIconData = ((BusinessObjectWithSelect) boWithSelList.getElement(i)).getSelectDataList(iconOIDExpression);
                            if (slIconData != null && slIconData.size() > 0) {
                                String iconID = "";

                                // For alternate icons, the per-row map holds a map per object id,
                                // which in turn maps each alternate OID to its icon path.
                                HashMap tempValMap2 = (HashMap) iconObjectValues[j].get(i);
                                tempValMap2 = (HashMap) tempValMap2.get(idString);
                                for (Iterator iterator = slIconData.iterator(); iterator.hasNext();) {
                                    iconID = (String) iterator.next();
                                    if (tempValMap2 != null && tempValMap2.containsKey(iconID)) {
                                        pathBuffer.append((String) tempValMap2.get(iconID));
                                        if (pathBuffer == null || pathBuffer.toString().length() == 0) {
                                            pathBuffer.setLength(0);
                                            pathBuffer.append(UINavigatorUtil.getTypeIconProperty(context, ((BusinessObjectWithSelect) boWithSelList.getElement(i)).getSelectData(alternateTypeExpression)));
                                            if (pathBuffer == null || pathBuffer.toString().length() == 0) {
                                                pathBuffer.setLength(0);
                                                pathBuffer.append("images/iconSmallDefault.gif");
                                            } else {
                                                pathBuffer.insert(0, "images/");
                                            }
                                        } else {
                                            pathBuffer.insert(0, "images/");
                                        }

                                        slIcon2.addElement(pathBuffer.toString());
                                        pathBuffer.setLength(0);
                                    }
                                }
                            }
                        } else {
                            // In this branch hasTypeIcon is set only when an alternate type
                            // expression exists, and the icons are then resolved from the type
                            // names below.
                            if (alternateTypeExpression != null) {
                                slIcon = ((BusinessObjectWithSelect) boWithSelList.getElement(i)).getSelectDataList(alternateTypeExpression);
                                hasTypeIcon = true;
                            }
                        }
                    }

                    // Each type name becomes "images/" plus its icon property, or the default icon
                    // when the property is empty.
                    if (hasTypeIcon && slIcon != null && slIcon.size() > 0) {
                        StringItr strItr = new StringItr(slIcon);

                        while (strItr.next()) {
                            // set beginning part of icon path
                            pathBuffer.append(UINavigatorUtil.getTypeIconProperty(context, strItr.obj()));
                            if (pathBuffer == null || pathBuffer.toString().length() == 0) {
                                pathBuffer.setLength(0);
                                pathBuffer.append("images/iconSmallDefault.gif");
                            } else {
                                pathBuffer.insert(0, "images/");
                            }
                            slIcon2.addElement(pathBuffer.toString());
                            pathBuffer.setLength(0);
                        }
                    }

                    int count = 0;
                    if (strObjValues != null && adminType != null && !"".equals(adminType) && strObjValues.size() > 0) {
                        StringList slPolicies = new StringList();
                        String policyExpression = "";
                        StringItr strItr = new StringItr(strObjValues);
                        while (strItr.next()) {
                            String strObjValue = strItr.obj();
                            if (count > 0) {
                                strNameBuffer.append(", ");
                                strTempNameBuffer.append(", ");
                            }
                            count++;

                            strNameBuffer.append(strObjValue);
                            strNameBuffer.append("#DENIED!".equals(strObjValue) ? noAccessText : strObjValue);
                            if (!canRead) {
                                if (columnType.equals("businessobject") && isUom) {
                                    strTempNameBuffer.append(UINavigatorUtil.getAdminI18NString(context, adminType, strObjValue, languageStr));
                                } else {
                                    strTempNameBuffer.append(strObjValue);
                                }
                            } else {
                                // State names are translated per policy. The first policy
                                // returned, from the Alternate Policy expression or otherwise from
                                // "policy", is used for every value in the cell.
                                if (adminType.equals("State")) {
                                    policyExpression = getSetting(columnMap, "Alternate Policy expression");
                                    if (policyExpression != null && policyExpression.length() > 0) {
                                        slPolicies = ((BusinessObjectWithSelect) boWithSelList.getElement(i)).getSelectDataList(policyExpression);
                                        strTempNameBuffer.append(UINavigatorUtil.getStateI18NString((String) slPolicies.get(0), strObjValue, languageStr));
                                    } else {
                                        slPolicies = ((BusinessObjectWithSelect) boWithSelList.getElement(i)).getSelectDataList("policy");
                                        strTempNameBuffer.append(UINavigatorUtil.getStateI18NString((String) slPolicies.get(0), strObjValue, languageStr));
                                    }
                                } else if (adminType.startsWith("attribute_")) {
                                    // uses the attribute name property to get the
                                    // MXI18N Range String
                                    strTempNameBuffer.append(UINavigatorUtil.getMXI18NString(context, strObjValue, PropertyUtil.getSchemaProperty(context, adminType), languageStr,
                                            "Range"));
                                } else {
                                    strTempNameBuffer.append(UINavigatorUtil.getAdminI18NString(context, adminType, strObjValue, languageStr));
                                }
                            }

                        }

                        if (policyExpression != null && !"".equals(policyExpression)) {
                            // The translated text is split back on ",", so a translated name that
                            // contains a comma yields an extra entry. When no alternate OIDs were
                            // read, each name is paired with the row's own id. For example, "A, B"
                            // gives two names and two copies of idString.
                            StringList slNames = FrameworkUtil.split(strTempNameBuffer.toString(), ",");
                            StringList slIds = new StringList();
                            for (int k = 0; k < slNames.size(); k++) {
                                slIds.add(idString);
                            }
                            if (slAltOIDData == null || slAltOIDData.size() <= 0) {
                                slAltOIDData = slIds;
                            }
                            strTempNameBuffer = getAlternateColumnHTML(context, j, columnMap, slNames, slIcon2, slAltOIDData, slPolicies, languageStr);
                        }

                    } else if (strObjValues != null && strObjValues.size() > 0) {
                        if (alternateOidExpr != null && !"".equals(alternateOidExpr)) {
                            if (!canRead) {
                                strNameBuffer.append(noAccessText);
                                strTempNameBuffer.append(noAccessText);
                            } else {
                                count = 0;
                                StringItr strItr = new StringItr(strObjValues);
                                while (strItr.next()) {
                                    String strObjValue = strItr.obj();
                                    if (count > 0) {
                                        strNameBuffer.append(", ");
                                        strTempNameBuffer.append(", ");
                                    }
                                    count++;
                                    strObjValue = "#DENIED!".equals(strObjValue) ? noAccessText : strObjValue;
                                    strNameBuffer.append(strObjValue);
                                }
                            }
                            // The HTML is built from the raw values, while strNameBuffer holds
                            // them joined with "#DENIED!" replaced by the no-access text.
                            strTempNameBuffer = getAlternateColumnHTML(context, j, columnMap, strObjValues, slIcon2, slAltOIDData, null, languageStr);
                        } else {
                            strNameBuffer = new StringBuffer(30);
                            StringItr strItr = new StringItr(strObjValues);
                            count = 0;

                            while (strItr.next()) {
                                if (count > 0) {
                                    strNameBuffer.append(", ");
                                    strTempNameBuffer.append(", ");
                                }
                                count++;
                                strNameBuffer.append(strItr.obj());
                            }
                            // Both buffers end up holding the same comma-joined text. For example,
                            // values a and b give "a, b".
                            strTempNameBuffer = new StringBuffer(30);
                            strTempNameBuffer.append(strNameBuffer.toString());
                        }
                    }
                    HashMap prgMapValue = new HashMap();
                    final String COLUMN_DATA_FORMAT = "format";
                    String format = getSetting(columnMap, COLUMN_DATA_FORMAT);

                    if (canRead || isTNR) {
                        if ("date".equals(format)) {
                            prgMapValue.put("date", strNameBuffer.toString());
                            try {
                                if (strNameBuffer != null && !"".equalsIgnoreCase(strNameBuffer.toString()) && !"null".equalsIgnoreCase(strNameBuffer.toString())) {
                                    String timezone = (String) customArguments.get("timeZone");

                                    // getLzDate supplies the display text under "value" and a
                                    // separate value under "msValue". If the conversion fails, the
                                    // display text is left empty.
                                    HashMap dateMap = (HashMap) getLzDate(context, strNameBuffer.toString(), columnMap, (HashMap) customArguments, timezone);
                                    strTempNameBuffer = new StringBuffer(20);
                                    strTempNameBuffer.append((String) dateMap.get("value"));
                                    lzDate = (String) dateMap.get("msValue");
                                }
                            } catch (FrameworkException ae) {
                                strTempNameBuffer.setLength(0);
                                lzDate = "";
                            }
                            prgMapValue.put("msValue", lzDate);
                        }

                        if ("user".equals(format)) {
                            strTempNameBuffer = new StringBuffer();
                            // The whole joined string is looked up as a single user name, so a
                            // cell with several values is passed as "a, b".
                            strTempNameBuffer.append(PersonUtil.getFullName(context, strNameBuffer.toString()));
                        }
                    } else {
                        // On an unreadable row, whatever was built above is replaced by the
                        // no-access text, except in TNR columns.
                        strTempNameBuffer.setLength(0);
                        strTempNameBuffer.append(noAccessText);
                        strNameBuffer.setLength(0);
                        strNameBuffer.append(noAccessText);

                    }

                    prgMapValue.put("actual", strNameBuffer.toString());
                    if ("false".equals(editMask)) {
                        prgMapValue.put("editMask", editMask);
                    }
                    // A false result from the edit access program disables editing even when every
                    // mask check passed.
                    if (colExecAccess != null && colExecAccess != true) {
                        prgMapValue.put("editMask", "false");
                    }

                    if (slIcon2 != null && slIcon2.size() > 0) {
                        String sImage = (String) slIcon2.firstElement();
                        prgMapValue.put("i", sImage);
                    }
                    if (sAltOID != null && !"".equals(sAltOID) && hRef != null) {
                        prgMapValue.put("altOID", sAltOID);
                    }

                    boolean hasAlternatePolicy = false;
                    String alternatePolicyExpression = getSetting(columnMap, "Alternate Policy expression");
                    if ((alternateOidExpr != null && !"".equals(alternateOidExpr)) || (alternatePolicyExpression != null && !"".equals(alternatePolicyExpression))) {
                        hasAlternatePolicy = true;
                    }

                    if (columnType.equals("programHTMLOutput") || columnType.equalsIgnoreCase("Image") || columnType.equals("File") || hasAlternatePolicy) {
                        try {
                            // For Image columns every "&" is escaped first, and any resulting
                            // "&amp;amp;" is then collapsed. For example, "a&b" becomes "a&amp;b",
                            // and "&amp;" stays "&amp;". Other HTML columns only have existing
                            // "&amp;amp;" collapsed.
                            prgMapValue.put("value", FrameworkUtil.findAndReplace(columnType.equalsIgnoreCase("Image") ? FrameworkUtil.findAndReplace(strTempNameBuffer.toString(),
                                    "&", "&amp;") : strTempNameBuffer.toString(), "&amp;amp;", "&amp;"));
                        } catch (Exception ee) {

                            prgMapValue.put("value", strTempNameBuffer.toString());
                        }

                    } else {
                        String tmpValue = "";
                        try {

                            tmpValue = strTempNameBuffer.toString();
                            String DYNAMIC_URL_ENABLED = EnoviaResourceBundle.getProperty(context, "emxFramework.DynamicURLEnabled");
                            final String DYNAMIC_URL = "Dynamic URL";
                            String dynamicUrl = getSetting(columnMap, DYNAMIC_URL);
                            // Dynamic URL processing
                            if (!"false".equals(DYNAMIC_URL_ENABLED) && !"disable".equals(dynamicUrl)) {
                                StringBuffer cellValue1 = new StringBuffer(100);
                                tmpValue = UINavigatorUtil.formatEmbeddedURL(context, tmpValue, true, languageStr);
                                // Quotes are restored so that the link pattern below can match
                                // inside formatted attributes.
                                tmpValue = FrameworkUtil.findAndReplace(tmpValue, "&quot;", "\"");
                                final String DYNAMIC_URL_PATTERN = "(mailTo\\s*:|:openDynamicURLWindow)";
                                if (MxPattern.compile(DYNAMIC_URL_PATTERN, 66).matcher(tmpValue).find()) {
                                    // Only text that contains a mailTo link or an
                                    // openDynamicURLWindow call is wrapped in mxLink and span
                                    // tags.
                                    cellValue1.append("<mxLink>");
                                    cellValue1.append(tmpValue);
                                    cellValue1.append("</mxLink>");

                                    prgMapValue.put("value", "<span>" + cellValue1.toString() + "</span>");
                                } else {
                                    tmpValue = FrameworkUtil.findAndReplace(tmpValue, "&amp;", "&");
                                    // no link found: the catch below stores the plain value
                                    throw new Exception("no mxlink");
                                }
                            } else {
                                prgMapValue.put("value", tmpValue.toString());
                            }
                        } catch (Exception ex) {

                            prgMapValue.put("value", tmpValue.toString());
                        }
                    }

                    // Only "value" reaches the row map, stored under the column name. It replaces
                    // any existing key of that name, and the row map is changed in place, so the
                    // returned list is the same objectList.
                    map.put(getName(columnMap), getValue(prgMapValue, "value"));

                } // end j

                // increment the iterator
                if (canRead) {
                    // Advancing only for readable rows keeps loopCount aligned with the per-column
                    // program, checkbox, image and file vectors. Moving this increment, or making
                    // it unconditional, would shift every later readable row onto another row's
                    // value.
                    loopCount++;
                }

            } // end second loop

            ContextUtil.commitTransaction(context);

            return objectList;
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e.getMessage());
        }
    }

    /*
     * Loads the rows below an object, either from the JPO method named as
     * "program:method" or by expanding one level over the given relationship.
     */
    protected MapList getObjects(Context context, HashMap tableControlMap, String objectId, String expandProgramName,
                                 String relType, String objectType) throws FrameworkException {

        MapList objects = new MapList();

        try {
            String direction = getValue(tableControlMap, "direction");
            boolean expandToDirection = false;
            boolean expandFromDirection = false;
            boolean doExpand = expandProgramName != null && expandProgramName.length() > 0 ? true : false;
            int levels = 1;
        
            BusinessObject busObject = new BusinessObject(objectId);
            StringList objectSelects = new StringList();
            StringList relSelects = new StringList();
   
            // An empty direction means both ways. Any value other than "", "both", "to" or "from"
            // is rejected, and that includes null.
            if ("".equals(direction) || "both".equals(direction)) {
                expandToDirection = true;
                expandFromDirection = true;
            } else if ("to".equals(direction)) {
                expandToDirection = true;
            } else if ("from".equals(direction)) {
                expandFromDirection = true;
            } else {
                throw new FrameworkException("Direction '" + direction + "' unknown");
            }


            if (doExpand) {
                String objectWhere = "";
                String relationshipWhere = "";
                if (expandProgramName == null || expandProgramName.length() == 0) {
                    throw new FrameworkException("Unable to get command info for : program");
                } else {

                    if (expandProgramName != null) {
                        int iIndex = expandProgramName.indexOf(":");

                        // The JPO is called only for the "program:method" form with a non-empty
                        // program part. A name with no colon, or one that starts with a colon,
                        // gives an empty list.
                        if (iIndex > 0) {
                            String strJPOName = expandProgramName.substring(0, iIndex);
                            String strMethodName = expandProgramName.substring(iIndex
                                    + ":".length());

                            // programMap is the caller's tableControlMap itself, so objectId is
                            // also written into the map the caller holds.
                            HashMap programMap = tableControlMap;
                            programMap.put("objectId", objectId);

                            try {
                                FrameworkUtil.validateMethodBeforeInvoke(context, strJPOName,
                                        strMethodName, "program");
                                objects = (MapList) JPO.invoke(context, strJPOName,
                                        new String[] {}, strMethodName, JPO.packArgs(
                                                programMap), MapList.class);
                            } catch (Exception e) {
                                throw new FrameworkException(e.toString());
                            }
                        }
                    }
                }
            } else {
              
       
                objectSelects.add("id");
                objectSelects.add("type");
                relSelects.add("id");
                relSelects.add("to.id");
                relSelects.add("to.id[direction]");
                // levels is 1, so only objects connected directly are expanded.
                short recurseToLevel = (short) levels;
                String emxExpandMacrosELimit = "0";
            	   
                // Only the latest revision of each connected object is returned.
                String objectWhere = "revision==last";
                String relationshipWhere = "";

                try {
                    emxExpandMacrosELimit = EnoviaResourceBundle.getProperty(context,
                            "emxFramework.FreezePane.ExpandSelectLimit");
                    if (emxExpandMacrosELimit == null || emxExpandMacrosELimit.length() == 0) {
                        emxExpandMacrosELimit = "0";
                    }
                } catch (FrameworkException ex) {
                    emxExpandMacrosELimit = "0";
                    throw new FrameworkException(ex.toString());
                }

                // A non-numeric limit, or one above 32767, fails here and is rethrown as a
                // FrameworkException by the outer catch. When the property is missing or empty,
                // the limit is "0".
                Short sExpandLimit = new Short(emxExpandMacrosELimit);
           
                ExpansionIterator expIter=null;

               
                // The expansion runs in its own transaction. The iterator is closed before the
                // commit, and any failure reaches the abort in the outer catch.
                ContextUtil.startTransaction(context, false);

                expIter = busObject
                        .getExpansionIterator(context, relType, objectType, objectSelects, relSelects, expandToDirection,
                                expandFromDirection, recurseToLevel, objectWhere, relationshipWhere, sExpandLimit.shortValue(), true,
                                false, (short) 10, false);

                try {

                    while (expIter.hasNext()) {
                        // The map is sized for the six keys put below.
                        HashMap objMap = new HashMap(6);
                        RelationshipWithSelect relWSelect = expIter.next();
                       String direction1 = "";
                       String id = "";
                       String objType = "";
                       String level = "";
                       String relName = "";
                       String relId = "";

                       // The same value is also saved in the row as "direction", so callers can
                       // tell which way each connection was followed.
                       String keyVal = relWSelect.getSelectData("to.id[direction]");
                       String tmpKey2 = relWSelect.getTargetSelectData("id");

                       // If the relationship's "to" end is the target object, the row was reached
                       // going "from" the parent. Otherwise it was reached going "to" it.
                       if (keyVal.equals(tmpKey2)) {
                           direction1 = "from";
                       } else {
                           direction1 = "to";
                       }

                       objType = relWSelect.getTargetSelectData("type");
                       // The level comes out as text, e.g. "1" for an object connected directly to
                       // the parent.
                       level = java.lang.Short.toString(relWSelect.getLevel());
                       relName = relWSelect.getTypeName();
                       id = relWSelect.getTargetSelectData("id");
                       relId = relWSelect.getSelectData("id");
                       
                       objMap.put("id", id);
                       objMap.put("id[connection]", relId);
                       objMap.put("type", objType);
                       objMap.put("level", level);
                       objMap.put("direction", direction1);
                       objMap.put("relationship", relName);
                       
                       objects.add(objMap);
                    }
                } finally {
                    expIter.close();
                }

                ContextUtil.commitTransaction(context);
            }
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            // Every failure is passed on as a FrameworkException that carries only the text of the
            // original exception.
            throw new FrameworkException(e.toString());
        }

        return objects;
    }
    public void getRowTotal(Element root, String tableName){
    	// The total counts the rows left after filtering, not every loaded row.
    	int size = (getFilteredObjectList(getTableData(tableName))).size();
    	String strTotal = new Integer(size).toString();
    	
        Element libraries = new Element("rows");
        libraries.setAttribute("total", strTotal);
        root.addContent(libraries);
    }
    public void getTableControlMap(Element root, String tableName) {
        HashMap controlMap = getControlMap(getTableData(tableName));

        root.addContent(explodeMap("tableControlMap", controlMap));
    }
    public void getRequestMap(Element root, String tableName) {
        HashMap requestMap = getRequestMap(getTableData(tableName));
        

        root.addContent(explodeMap("requestMap", requestMap));
    } 

    /**
     * Builds a "columns" element under root, one "column" child per column, and rewrites each
     * column's settings in place. Returns the list produced by configureForMergedCells, not the
     * one read for id, so callers must use the returned list.
     */
    public MapList getColumns(Context context, org.jdom.Element root, String id) throws Exception
    {
        try
        {

            org.jdom.Element columns = new org.jdom.Element("columns");

            MapList ml = getColumns(id);
            HashMap requestMap = getRequestMap(id);

            // check object access before showing any fields.
            boolean isAccessible = true;
            String obj = getValue(requestMap, "objectId");

            if (UIComponent.isShowAccessEnabled(context))
            {
                if (!UIUtil.isNullOrEmpty(obj))
                {
                    if (FrameworkUtil.isObjectId(context, obj))
                    {
                        DomainObject domObj = new DomainObject(obj);
                        // The result only gates the range value lookups further down. It stays
                        // true when show-access is off or objectId is blank or not an object id.
                        isAccessible = domObj.checkAccess(context, (short) 0);

                    }
                }
            }

            // The request map must hold a Boolean under "userTable". A missing entry fails on
            // unboxing before any column is built.
            boolean userTable = ((Boolean)requestMap.get("userTable")).booleanValue();
            String freeze = "";
            if(!userTable){
                freeze = getValue(requestMap, "freezePane");
            } else {
            	freeze = getValue(requestMap,"customFreezePane");
            }
            UIFormCommon common = new UIFormCommon();

            // read whether dates may be keyed in manually
            String strAllowKeyableDate = "false";
            // Any failure reading the property leaves keyable dates off rather than aborting the
            // table.
            try
            {
                strAllowKeyableDate = EnoviaResourceBundle.getProperty(context, "emxFramework.AllowKeyableDates");
            } catch (Exception ex)
            {
                strAllowKeyableDate = "false";
            }

            String allowManualEdit = "";
            String manualEditSetting = "";
            // Default height when rowHeight is blank. A non-numeric rowHeight throws
            // NumberFormatException. The value emitted at the end is this plus 4, so 16 becomes
            // "20".
            int fontSize = 16;
            String fSize = getValue(requestMap, "rowHeight");
            if (!"".equalsIgnoreCase(fSize))
                fontSize = Integer.parseInt(fSize);
            // Merged-cell configuration runs first, so the row-number and display-mode filters
            // below see the merged settings.
            ml = UITableIndentedUtil.configureForMergedCells(ml, true, freeze, requestMap);
            String colValue = "";
            MapList mlle1 = new MapList();

            // get the columns that are not in the 2nd row.
            for (Object object : ml)
            {
                                HashMap colMap      = (HashMap) object;
                                // Second-row columns are left out of all three lists. The lists
                                // are only inputs to the group header colspan counts.
                                if(!"2".equals(getSetting(colMap, "Row Number")))
                                {
                                    mlle1.add(colMap);
                                }
            }

            // get the columns list which are to be displayed in the view mode
            MapList viewList = new MapList();
            for (Object object : ml)
            {
                                HashMap colMap      = (HashMap) object;
                                String displayMode  = getSetting(colMap, "Display Mode");

                                if(!"2".equals(getSetting(colMap, "Row Number")))
                                {
                                    if(!"edit".equalsIgnoreCase(displayMode))
                                    {
                                        viewList.add(colMap);
                                    }
                                }
            }

            // get the columns list which are to be displayed in the edit mode
            MapList editList = new MapList();
            for (Object object : ml)
            {
                                HashMap colMap      = (HashMap) object;
                                String displayMode  = getSetting(colMap, "Display Mode");

                                if(!"2".equals(getSetting(colMap, "Row Number")))
                                {
                                    if(!"view".equalsIgnoreCase(displayMode))
                                    {
                                        editList.add(colMap);
                                    }
                                }
            }

            // iterate through the columns and get the setting values.
            for (int i = 0; i < ml.size(); i++)
            {
                HashMap colMap = (HashMap) ml.get(i);
                String  attributeName   = "";
                // UOM columns are forced to a textbox entered in the DB unit, and never get a
                // dynamic URL.
                boolean isUOMAttr = common.isUOMAttributeField(colMap);
                if (isUOMAttr)
                {
                    attributeName = getValue(colMap, "DB Unit");

                    modifySetting(colMap, "Input Type", "textbox");
                    modifySetting(colMap, "Default Unit", attributeName);
                    modifySetting(colMap, "Dynamic URL", "disable");
                }
                String allowManualEdit1 = "false";
                String displayAttrName = "";

                String colType = getSetting(colMap, "Column Type");

                // check whether width is less than/equal to 0 and if so
                // set width to 150 as a default value
                String widthToChk = getSetting(colMap, "Width");
                // A non-numeric width throws NumberFormatException. Zero or negative widths become
                // 150.
                if (!"".equals(widthToChk))
                {
                    if (Integer.parseInt(widthToChk) <= 0)
                    {
                        modifySetting(colMap, "Width", "150");
                    }
                }

                // modify URL to disable.
                if (colType.equalsIgnoreCase("Image"))
                {
                    modifySetting(colMap, "Dynamic URL", "disable");
                }

                if (colType.equalsIgnoreCase("programHTMLOutput"))
                {
                    modifySetting(colMap, "Dynamic URL", "disable");
                }

                // Read before the editable default below, so the check at the next block still
                // sees the configured value. A defaulted column counts as a textbox there anyway.
                String inputType = getSetting(colMap, "Input Type");
                String suite = getSetting(colMap, "Registered Suite");

                // if type is editable and field is editable and there is no
                // input type then set it to textbox.
                if (common.isFieldEditable(colMap))
                {
                    if ((inputType == null) || (inputType.length() == 0))
                    {
                        modifySetting(colMap, "Input Type", "textbox");
                        // Marks the input type as defaulted. It later routes the column through
                        // the checkbox/boolean range detection.
                        modifySetting(colMap, "Null Input Type", "true");
                    }
                }
                if ((inputType != null) && (inputType.length() > 0))
                {
                    // Only textbox and textarea inputs keep a dynamic URL. Every other configured
                    // input type disables it.
                    if ((!"textbox".equals(inputType)) && (!"textarea".equals(inputType)))
                    {
                        modifySetting(colMap, "Dynamic URL", "disable");
                    }
                }

                if ((getSetting(colMap, "Range Program").length() > 0))
                {
                    modifySetting(colMap, "Dynamic URL", "disable");
                }
                String rangeGroupForCol = (String) getSetting(colMap, "Row Grouping Range Program");
                // Any non-empty row grouping range program turns on grouped range values and
                // disables the dynamic URL.
                boolean showRangeGroupImage = (rangeGroupForCol == null || rangeGroupForCol.length() <= 0) ? false : true;

                if (showRangeGroupImage)
                {
                    modifySetting(colMap, "Dynamic URL", "disable");
                }

                // Map to hold the attribute Name value pairs;
                HashMap colAttrMap = new HashMap(); // Added to MAP data
                // structure

                // Create Column element now in a loop and Populate the parent
                // column element.
                org.jdom.Element columnElement = new org.jdom.Element("column");
                columnElement.setAttribute("name", getName(colMap));
                columnElement.setAttribute("type", colType);

                colAttrMap.put("name", getName(colMap));
                colAttrMap.put("type", colType);
                // get the column label
                String label = getLabel(colMap);

                // A label containing both "img" and "src" is treated as markup and copied as
                // parsed content into an imageHeader child.
                if (label.indexOf("img") > -1 && label.indexOf("src") > -1)
                {
                    //Support for image in column header
                    org.jdom.Element imgParent = new org.jdom.Element("imageHeader");
                    org.jdom.Element imgChild = null;

                    try
                    {
                        //Instantiate a JDOM SAX Builder
                        SAXBuilder builder = new SAXBuilder();
                        //removing the Access to Document Type Definition
                        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        // the label is wrapped in a span tag so that it parses
                        // under a single root element.
                        org.jdom.Document doc =  builder.build(new StringReader("<span>"+label+"</span>"));
                        imgChild = doc.getRootElement();
                        List children = imgChild.getContent();

                        if (children.size() > 0)
                        {
                            Iterator imgChildIterator = children.iterator();
                            while (imgChildIterator.hasNext())
                            {
                                Object childElement = imgChildIterator.next();
                                // Removing through the iterator detaches the node from the span,
                                // so it can be given to imgParent as its new parent.
                                imgChildIterator.remove();
                                try
                                {
                                    // Text nodes fail the Element cast and are added as Text in
                                    // the catch instead.
                                    imgParent.addContent((org.jdom.Element) childElement);
                                } catch (Exception e)
                                {
                                    imgParent.addContent((org.jdom.Text) childElement);
                                }
                            }
                        } else
                        {
                            // An empty label parses to a bare span, and a copy of that span is
                            // kept as the header content.
                            imgParent.addContent((org.jdom.Element) imgChild.clone());
                        }
                    } catch (Exception e)
                    {
                        // When the label does not parse as XML, it is kept as plain text.
                        imgParent.addContent(label);
                    }
                    // double quotes in the label become single quotes
                    label = FrameworkUtil.findAndReplace(label, "\"", "'");
                    // Double quotes were replaced only after parsing, so the parsed header keeps
                    // the original markup. Only the label attribute and map value use single
                    // quotes.
                    columnElement.setAttribute("label", label);
                    colAttrMap.put("label", label);
                    columnElement.addContent(imgParent);
                    // Only an img that is a direct child of the label is stored as imageHeader.
                    if(imgParent.getChild("img")!=null){
                      colMap.put("imageHeader", FrameworkUtil.findAndReplace(MxXMLUtils.getOutputter(true).outputString(imgParent.getChild("img")), "\"", "'"));
                    }
                }
                else
                {
                    columnElement.setAttribute("label", label);
                    colAttrMap.put("label", label);
                }
                columnElement.setAttribute("export", String.valueOf(isColumnExport(colMap)));
                colAttrMap.put("export", String.valueOf(isColumnExport(colMap)));
                String manualFlag = getSetting(colMap, "Allow Manual Edit");

                // if field is of type date and if the property status is true
                if ("date".equals(getSetting(colMap, "format")))
                {
                    allowManualEdit1 = strAllowKeyableDate;
                }
                // Dont support Non-String Types
                if (!isAlphanumericField(colMap))
                {
                    modifySetting(colMap, "Dynamic URL", "disable");
                }
                // Either switch is enough. Date columns follow the keyable-dates property, and any
                // column can opt in through its own "Allow Manual Edit" setting.
                if ((allowManualEdit1 != null && "true".equalsIgnoreCase(allowManualEdit1))
                        || (manualFlag != null && "true".equalsIgnoreCase(manualFlag)))
                {
                    columnElement.setAttribute("AllowManualEdit", "true");
                    colAttrMap.put("AllowManualEdit", "true");
                }

                String href = getHRef(colMap);

                // Encoding happens before the empty check, so the check sees the encoded href.
                href = XSSUtil.encodeURLwithParsing(context,href);
                // if there is a href add that.
                if ((href != null) && (href.length() > 0))
                {
                    String portalMode = (String)requestMap.get("portalMode");
                    if(portalMode!=null && "true".equalsIgnoreCase(portalMode))
                    {
                        // encode against cross-site scripting
                        href += "&portalCmdName="+XSSUtil.encodeForURL(context, (String)requestMap.get("portalCmdName"));
                    }

				   // otherTollbarParams is a comma-separated list of request parameter names, each
				   // added to the href as name=value. For "a,treeLabel", the href gets "&a=<value
				   // of a>" and then the whole list, treeLabel included, as otherTollbarParams.
				   String strOtherHrefParams = (String)requestMap.get("otherTollbarParams");
                   if(strOtherHrefParams!=null && !"".equals(strOtherHrefParams))
                   {
                       StringList listOtherHrefParams = FrameworkUtil.split(strOtherHrefParams,",");
                       String tempStr = "";

                     for(int l=0;l<listOtherHrefParams.size();l++)
                     {
                         String strParamName = (String)listOtherHrefParams.get(l);

                         // These two names are never copied as separate parameters, but they still
                         // travel inside the otherTollbarParams value.
                         if (strParamName.equals("treeLabel") || strParamName.equals("isStructure"))
                         {
                             continue;
                         }

                         if("".equals(tempStr))
                         {
                             tempStr+=strParamName;
                         }
                         else
                         {
                              tempStr+=",";
                              tempStr+= strParamName;
                         }
                         // encode against cross-site scripting
                         href += ("&"+XSSUtil.encodeForURL(context,strParamName) + "=" + XSSUtil.encodeForURL(context,(String)requestMap.get(strParamName)));

                      }
                          // tempStr only records whether any name was copied. The value appended
                          // is the original, unfiltered list.
                          if(!"".equals(tempStr)){
                          // encode against cross-site scripting
                            href+="&otherTollbarParams="+XSSUtil.encodeForURL(context,strOtherHrefParams);
                          }
                    }

                    columnElement.setAttribute("href", href);
                    colAttrMap.put("href", href);
                }

                String alt = getAlt(colMap);

                if ((alt != null) && (alt.length() > 0))
                {
                    columnElement.setAttribute("alt", alt);
                    colAttrMap.put("alt", alt);
                }

                String rangePgm = common.getRangeHelperURL(colMap);

                if ((rangePgm != null) && (rangePgm.length() > 0))
                {
                    rangePgm = UINavigatorUtil.parseHREF(context, rangePgm, suite);

                    if ((rangePgm != null) && (rangePgm.length() > 0))
                    {
                        columnElement.setAttribute("rangeHref", rangePgm);
                        colAttrMap.put("rangeHref", rangePgm);
                    }

                    // "range" is set even when parseHREF returns an empty or null value. Only the
                    // rangeHref attribute is skipped then.
                    colMap.put("range", rangePgm);
                }

                // get the select expression
                String selectExpr = "";
                if (colType.equals("businessobject"))
                {
                    selectExpr = getBusinessObjectSelect(colMap);

                    columnElement.setAttribute("expression", selectExpr);
                    columnElement.setAttribute("typeofColumn","businessobject");
                    colAttrMap.put("expression", selectExpr);
                    colAttrMap.put("typeofColumn","businessobject");
                }
                else if (colType.equals("relationship"))
                {
                    selectExpr = getRelationshipSelect(colMap);

                    columnElement.setAttribute("expression", selectExpr);
                    columnElement.setAttribute("typeofColumn","relationship");
                    colAttrMap.put("expression", selectExpr);
                    colAttrMap.put("typeofColumn","relationship");
                }
                else if (colType.equals("program") || colType.equals("programHTMLOutput"))
                {
                    // for program type of columns, there two expression one for
                    // the business object and also for the relationship
                    if(((String)colMap.get("expression_businessobject")) != null)
                    {
                        selectExpr = getBusinessObjectSelect(colMap);
                        columnElement.setAttribute("expression", selectExpr);
                        columnElement.setAttribute("typeofColumn","businessobject");
                        colAttrMap.put("expression", selectExpr);
                        colAttrMap.put("typeofColumn","businessobject");
                    }
                    // When both expressions are present, the relationship one overwrites the
                    // business object values on the element and in the map.
                    if(((String)colMap.get("expression_relationship")) != null)
                    {
                       selectExpr = getRelationshipSelect(colMap);
                       columnElement.setAttribute("expression", selectExpr);
                       columnElement.setAttribute("typeofColumn","relationship");
                       colAttrMap.put("expression", selectExpr);
                       colAttrMap.put("typeofColumn","relationship");
                    }
                }
                else if (colType.equals("checkbox"))
                {
                    columnElement.setAttribute("typeofColumn", "checkbox");
                    colAttrMap.put("typeofColumn", "checkbox");
                }

                // Dynamic URLs survive only for string attributes without choices, or for
                // expressions ending in "description".
                if (!selectExpr.equals(""))
                {
                    // collection object only support string type
                    // attribute
                    if (UOMUtil.isSimpleAttributeExpression(selectExpr))
                    {
                        String selectAttr = UOMUtil.getAttrNameFromSelect(selectExpr);
                        AttributeType at = new AttributeType(selectAttr);

                        if (!"string".equalsIgnoreCase(at.getDataType(context)))
                        {
                            modifySetting(colMap, "Dynamic URL", "disable");
                        }
                        // DO NOT SHOW LINK FOR ATTRIBUTE COLUMN WHICH HAS
                        // 'RANGE' TYPE
                        if (at.getChoices() != null)
                        {
                            modifySetting(colMap, "Dynamic URL", "disable");
                        }
                    }
                    else
                    {
                        String newExpr = selectExpr;
                        // Only the last dotted segment is compared. "to.from.description" keeps
                        // the dynamic URL, and "to.from.name" disables it.
                        int prop = newExpr.lastIndexOf(".");

                        if (prop != -1)
                        {
                            newExpr = newExpr.substring(prop + 1);
                        }
                        if (!("description".equalsIgnoreCase(newExpr)))
                        {
                            modifySetting(colMap, "Dynamic URL", "disable");
                        }
                    }
                }
                // Re-read because earlier steps may have changed the input type, to textbox for
                // UOM or for editable columns without one.
                String strInputType = getSetting(colMap, "Input Type");
                String strLang = getValue(requestMap, "languageStr");
                String strSortDirection = getSetting(colMap, "Sort Direction");

                if (isAccessible && ((strInputType != null && strInputType.length() > 0) || showRangeGroupImage))
                {
                    Map rangeMap = common.getRangeValues(context, requestMap, getValue(requestMap, "objectId"),
                            getValue(requestMap, "relId"), colMap, strLang);
                    if ((rangeMap != null) && (rangeMap.size() > 0))
                    {
                        String strType = getValue(colMap, "Attribute Sort Type");
                        // The literal "null" counts as no sort type.
                        boolean isSortApplicable = (strType != null && !"".equals(strType) && !"null".equals(strType) ? true : false);
                        if (showRangeGroupImage)
                        {
                            // Grouped values are sorted only if the column is also marked
                            // Sortable. Plain range values only need a sort type.
                            if ("true".equalsIgnoreCase(getSetting(colMap, "Sortable")) && isSortApplicable)
                            {
                                columnElement.addContent(explodeSortMap("GroupedRangeValues", rangeMap, strType, strSortDirection));

                                colMap.put("GroupedRangeValues", getSortedMap(rangeMap, strType, strSortDirection));
                            }
                            else
                            {
                                columnElement.addContent(explodeMap("GroupedRangeValues", rangeMap));
                                colMap.put("GroupedRangeValues", rangeMap);
                            }
                        }
                        else
                        {
                            if (isSortApplicable)
                            {
                                columnElement.addContent(explodeSortMap("RangeValues", rangeMap, strType, strSortDirection));
                                colMap.put("RangeValues", getSortedMap(rangeMap, strType, strSortDirection));
                            }
                            else
                            {
                                columnElement.addContent(explodeMap("RangeValues", rangeMap));
                                colMap.put("RangeValues", rangeMap);
                            }
                        }
                    }
                }

                String nullType = getSetting(colMap, "Null Input Type");

                if (isAccessible && ("true".equalsIgnoreCase(nullType) || "checkbox".equalsIgnoreCase(strInputType)))
                {
                    String objId = getValue(requestMap, "objectId");
                    String relId = getValue(requestMap, "relId");
                    StringList slRangeValues = new StringList();
                    // Keeps the configured input type so it can be restored after the temporary
                    // checkbox setting.
                    String tempInputType=getSetting(colMap, "Input Type");
                    // Range values and the boolean check are computed as if the column were a
                    // checkbox.
                    modifySetting(colMap, "Input Type", "checkbox");
                    try
                    {
                        // Any failure here is swallowed and leaves the choices list empty.
                        Map rangeMap = common.getRangeValues(context, requestMap, objId, relId, colMap, strLang);

                        if ((rangeMap != null) && (rangeMap.size() > 0))
                        {
                            Iterator rangeItr = rangeMap.keySet().iterator();

                            Object key;
                            String value;

                            while (rangeItr.hasNext())
                            {
                                key = rangeItr.next();
                                value = (String) rangeMap.get(key);
                                slRangeValues.add(value);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                    }

                    // field_choices exists only for the boolean range check and is removed right
                    // after it.
                    colMap.put("field_choices", slRangeValues);
                    HashMap symbolicRangeMap = new HashMap();

                    if (common.isBooleanRangeAttribute(colMap,"emxFramework.UIFreezePane.Checkbox.BooleanValues", symbolicRangeMap))
                    {
                        columnElement.setAttribute("BooleanAttribute", "true");
                        colAttrMap.put("BooleanAttribute", "true");
                        String match = (String)symbolicRangeMap.get("BooleanMatch");
                        columnElement.setAttribute("BooleanMatch", match);
                        colAttrMap.put("BooleanMatch", match);
                        tempInputType="boolean";
                    }
                    // Restores the original input type, or "boolean" when the range matched the
                    // configured boolean values.
                    colMap.remove("field_choices");
                    modifySetting(colMap, "Input Type", tempInputType);
                }
                int colspan = 0;
                try
                {

                    String splitLevels = (String)requestMap.get("split");
                    // A missing or blank split is treated as one level.
                    if(splitLevels==null || "".equals(splitLevels)){
                      splitLevels = "1"; ///blank table
                    }

                    String cs = "";
                    String groupHeader = getSetting(colMap, "Group Header");
                    String stringResFileId = UINavigatorUtil.getStringResourceFileId(context,suite);
                    if (groupHeader != null && groupHeader.length() > 0 )
                    {
                        modifySetting(colMap,"Group Header",EnoviaResourceBundle.getProperty(context, stringResFileId,
                                                  new Locale(strLang), groupHeader));
                        // Only first-row group header columns get spans. The total uses every
                        // non-second-row column, and the view and edit spans use the mode-filtered
                        // lists.
                        if("1".equals(getSetting(colMap, "Row Number")))
                        {
                            colspan = getGroupHeaderColspan(context,mlle1, colMap, splitLevels, id, "");
                            String display = getSetting(colMap, "Display Mode");
                        if(!"edit".equalsIgnoreCase(display))
                          {
                            // calculating number of view mode columns included under a group header in 2nd row.
                            int viewCS = getGroupHeaderColspan(context, viewList, colMap, splitLevels, id, "view.both");

                            modifySetting(colMap, "View Col Span", new Integer(viewCS).toString()); //setting in new data structure
                          }
                        if(!"view".equalsIgnoreCase(display))
                          {
                            // calculating number of edit mode columns included under a group header in 2nd row.
                            int editCS = getGroupHeaderColspan(context, editList, colMap, splitLevels, id, "edit.both");

                            modifySetting(colMap, "Edit Col Span", new Integer(editCS).toString());
                          }
                            modifySetting(colMap,"Col Span", new Integer(colspan).toString());   //new data structure
                        }
                    }
                }
                catch (Exception e)
                {
                   e.printStackTrace(System.out);
                   // Any failure while resolving group headers or spans aborts the whole column
                   // build.
                   throw new FrameworkException(e.toString());
                }

                if (isUOMAttr)
                {
                    modifySetting(colMap, "UOMAssociated", Boolean.valueOf(isUOMAttr).toString());

                    StringList unitList = (StringList) colMap.get("DB UnitList");
                    // UOM columns must carry a non-null "DB UnitList". It is sorted in place, so
                    // the list stored in the column map is reordered too.
                    if (unitList.size() > 0)
                    {
                        ((StringList)unitList).sort();
                        HashMap choices = new HashMap();
                        for (int j = 0; j < unitList.size(); j++)
                        {
                            String currentUnit = (String) unitList.get(j);
                            String screenUnit = i18nNow.getDimensionI18NString(FrameworkUtil.findAndReplace(currentUnit, " ", "_"), strLang);
                            // Spaces become underscores to form the dimension key. The translated
                            // name is stored as a setting that maps back to the DB unit.
                            modifySetting(colMap, screenUnit, currentUnit);

                            choices.put(screenUnit, currentUnit);
                        }

                        // For UOM columns, the unit choices replace any RangeValues set earlier
                        // for this column.
                        columnElement.addContent(explodeSortMap("RangeValues", choices, "string", strSortDirection));
                        colMap.put("RangeValues", getSortedMap(choices, "string", strSortDirection));
                    }
                }
                Map mp = getSettings(colMap);

                String colIcon = (String) mp.get("Column Icon");

                if ((colIcon != null) && (colIcon.length() > 0))
                {
                    colIcon = UINavigatorUtil.parseHREF(context, colIcon, suite);
                    mp.put("Column Icon", colIcon);
                }

                columnElement.addContent(explodeMap("settings", getSettings(colMap)));

                Map defaultMap = (Map) colMap.get("_default_");

                if (defaultMap != null)
                {
                    String newDisplay = getValue(defaultMap, "Default_AddNewRow_Display");
                    String exnDisplay = getValue(defaultMap, "Default_ExistingRow_Display");
                    String adminType = getSetting(colMap, "Admin Type");

                    if (adminType.startsWith("attribute_"))
                    {
                        String attrName = PropertyUtil.getSchemaProperty(context, adminType);

                        newDisplay = (newDisplay != null) ? UINavigatorUtil.getMXI18NString(newDisplay, attrName, strLang, "Range") : null;
                        exnDisplay = (exnDisplay != null) ? UINavigatorUtil.getMXI18NString(exnDisplay, attrName, strLang, "Range") : null;
                    }
                    // encode for XML against cross-site scripting
                    newDisplay = XSSUtil.encodeForXML(context, newDisplay);
                    // The values are XML-encoded first, and double quotes are then
                    // backslash-escaped for the JavaScript call, so a"b ends up as a\"b.
                    String newValue = XSSUtil.encodeForXML(context, getValue(defaultMap, "Default_AddNewRow"));
                    exnDisplay = XSSUtil.encodeForXML(context, exnDisplay);
                    String exnValue = XSSUtil.encodeForXML(context, getValue(defaultMap, "Default_ExistingRow"));

                    // Escaping the parameter used to pass the value to JavaScript function for handling double
                    // quotes
                    columnElement.setAttribute("defNewValue", FrameworkUtil.findAndReplace(newValue, "\"", "\\\""));
                    columnElement.setAttribute("defExnValue", FrameworkUtil.findAndReplace(exnValue, "\"", "\\\""));
                    columnElement.setAttribute("defNewDisplayValue", FrameworkUtil.findAndReplace(newDisplay, "\"", "\\\""));
                    columnElement.setAttribute("defExnDisplayValue", FrameworkUtil.findAndReplace(exnDisplay, "\"", "\\\""));

                    // add these values to the structure.
                    colAttrMap.put("defNewValue", FrameworkUtil.findAndReplace(newValue, "\"", "\\\""));
                    colAttrMap.put("defExnValue", FrameworkUtil.findAndReplace(exnValue, "\"", "\\\""));
                    colAttrMap.put("defNewDisplayValue", FrameworkUtil.findAndReplace(newDisplay, "\"", "\\\""));
                    colAttrMap.put("defExnDisplayValue", FrameworkUtil.findAndReplace(exnDisplay, "\"", "\\\""));
                }

                // added to map data strucure
                colMap.put("colAttrMap", colAttrMap);
                // The same data is kept twice: as XML here and as colAttrMap inside the column
                // map.
                columns.addContent(columnElement);
            }

            // Row height is the font size plus 4 pixels of padding.
            root.addContent(createSetting("rowHeight", new Integer(fontSize + 4).toString()));
            root.addContent(columns);
            // The column maps in this list carry all the settings and values changed above.
            return ml;

        } catch(FrameworkException ex)
        {
            // FrameworkException passes through unchanged. Other exceptions propagate through the
            // throws clause.
            throw ex;
        }
    }

        /**
         * Convenience overload with no display-mode filter, the same as the total colspan count.
         */
        protected int getGroupHeaderColspan(Context context, MapList viewList, HashMap currentGrpCol, String splitLevelsOnScreen, String xmlName) throws Exception
        {
            return getGroupHeaderColspan(context, viewList, currentGrpCol, splitLevelsOnScreen, xmlName, "");
        }


    /**
     * Returns how many header cells this column's group header spans, or 0 when the previous
     * column has the same raw header, because that header was already emitted. Columns before
     * visibleColsMax are only grouped with each other, and so are the columns from visibleColsMax
     * onward. visibleColsMax must parse as an int.
     */
    protected int getGroupHeaderColspan(
        matrix.db.Context context,
        MapList columns,
        HashMap column,
        String visibleColsMax, String sTimeStamp,
        String sDisplayModes) throws Exception
    {
        String sOldGroupHeader = getSetting(column, "Group Header");
        String sGroupHeader;
        String sColumnSpan = getSetting(column, "Column Span");
        int nIndex = 0;
        int nColSpan = 1;
        String sDisplayMode ="";
        String sRegisterdSuite = "";
        String languageStr = "";

        HashMap table = getRequestMap(sTimeStamp);
        languageStr = getValue(table, "languageStr");
        Locale locale = new Locale(languageStr);

        // A "Column Span" adds half its value, rounded down. "4" makes the span 3 and "3" makes it
        // 2.
        if(sColumnSpan.length()>0){
	            nColSpan = nColSpan + Integer.parseInt(sColumnSpan)/2;
        }

        nIndex = columns.indexOf(column);
        if(nIndex < Integer.parseInt(visibleColsMax)){
            String sFirstOldGroupHeader = (nIndex == 0 ? "" : getSetting((HashMap)columns.get(nIndex - 1), "Group Header"));
            if(sOldGroupHeader.equals(sFirstOldGroupHeader))
                return(0);
            else{
                // Following columns count while their localized header matches this column's raw
                // setting. The count stops early at a column whose display mode, defaulting to
                // "both", is missing from a non-empty sDisplayModes.
                for(int i=nIndex; i<Integer.parseInt(visibleColsMax)-1; i++){
                    sGroupHeader = getSetting((HashMap)columns.get(i+1), "Group Header");
                    sColumnSpan = getSetting((HashMap)columns.get(i+1), "Column Span");
                    sDisplayMode = getSetting((HashMap)columns.get(i+1), "Display Mode");
                    if(UIUtil.isNullOrEmpty(sDisplayMode))
                        sDisplayMode = "both";
                    if(sOldGroupHeader.equals(EnoviaResourceBundle.getProperty(context,UINavigatorUtil.getStringResourceFileId(context,getSetting((HashMap)columns.get(i+1), "Registered Suite")),locale,(String)sGroupHeader))){
                        if (!(UIUtil.isNullOrEmpty(sDisplayModes)) && !(sDisplayModes.contains(sDisplayMode)))
                            return(nColSpan);
                        nColSpan++;
                        if(sColumnSpan.length()>0){
                            nColSpan = nColSpan + Integer.parseInt(sColumnSpan)/2;
                         }
                    }else{
                        return(nColSpan);
                    }
                }
            }
        }else{
            // The first column at visibleColsMax starts a new group whatever the previous column
            // holds.
            String sFirstOldGroupHeader = (nIndex == Integer.parseInt(visibleColsMax) ? "" : getSetting((HashMap)columns.get(nIndex - 1), "Group Header"));
            if(sOldGroupHeader.equals(sFirstOldGroupHeader))
                return(0);
            else{
                for(int i=nIndex; i<columns.size()-1; i++){
                    sGroupHeader = getSetting((HashMap)columns.get(i+1), "Group Header");
                    sColumnSpan = getSetting((HashMap)columns.get(i+1), "Column Span");
                    sDisplayMode = getSetting((HashMap)columns.get(i+1), "Display Mode");
                    if(UIUtil.isNullOrEmpty(sDisplayMode))
                        sDisplayMode = "both";
                    if(sOldGroupHeader.equals(EnoviaResourceBundle.getProperty(context,UINavigatorUtil.getStringResourceFileId(context,getSetting((HashMap)columns.get(i+1), "Registered Suite")),locale,(String)sGroupHeader))){
                        if (!(UIUtil.isNullOrEmpty(sDisplayModes)) && !(sDisplayModes.contains(sDisplayMode)))
                            return(nColSpan);
                        nColSpan++;
                        if(sColumnSpan.length()>0){
                            nColSpan = nColSpan + Integer.parseInt(sColumnSpan)/2;
                        }
                    }else{
                        return(nColSpan);
                    }
                }
            }
        }

        return(nColSpan);
    }

    public Document getXMLColumnInfo(matrix.db.Context  context,String sPreFix, 
																												String sSelectedColumns, 
																												ArrayList totalcolumnInfo) 
																												throws FrameworkException
	{
		try
		{
			TreeMap indexedTableObjectList = 
												(TreeMap)getTableData(sPreFix).get("IndexedObjectList");
			MapList TempColumnMapList = new MapList();
			int nLength = totalcolumnInfo.size();
			for(int i=0; i< nLength; i++ )
			{
				// Each entry is looked up as a key of IndexedObjectList, in the given order.
				Map amap = (Map)indexedTableObjectList.get((String)totalcolumnInfo.get(i));
				TempColumnMapList.add(amap);
			} 
			Document doc = getXML(context, sPreFix, sSelectedColumns, TempColumnMapList);

			return doc;				
		}
		catch(Exception ex)
		{
			throw new FrameworkException(ex);
		}
	} 

    public Document getXMLByLevelIDs(matrix.db.Context  context,
                                                                                    String sPreFix,
																					ArrayList sLevelIDs,
																					String sSelectedColumns)
																					throws FrameworkException
	{
		try
		{
			TreeMap indexedTableObjectList = 
					(TreeMap)getTableData(sPreFix).get("IndexedObjectList");
			MapList objectList = new MapList();
			int nLen = sLevelIDs.size();
			for(int i=0; i<nLen; i++)
			{
				String sLevelID = (String)sLevelIDs.get(i);
				// IDs starting with "cal" are skipped.
				if(!sLevelID.startsWith("cal"))
				{
					Map aMap = (Map)indexedTableObjectList.get(sLevelID);
					objectList.add(aMap);
				}
			}
			Document MyDoc = null;
			// With no rows left, an empty mxRoot/rows document is still returned.
			if(objectList.size()>0)
			{
				MyDoc = getXML(context, objectList, sPreFix, sSelectedColumns);
			}
			else
			{
				Element rootElement = new Element("mxRoot");
				Element rows = new Element("rows");
				rootElement.addContent(rows);
				MyDoc = new Document(rootElement);
			}
			return MyDoc;
		}
		catch (Exception ex)
		{
			throw new FrameworkException(ex);
		}
	}

  public Document getXMLByLevelID(matrix.db.Context  context,
																	String sPreFix,
																	String sLevelID)
																	throws FrameworkException
	{
		return getXMLByLevelID(context,sPreFix,sLevelID,null);
	}

	public Document getXMLByLevelID(matrix.db.Context  context,
																	String sPreFix,
																	String sLevelID, 
																	String sSelectedColumns)
																	throws FrameworkException
	{
		try
		{
			HashMap hm = getTableData(sPreFix);
			TreeMap indexedTableObjectList = (TreeMap)hm.get("IndexedObjectList");
			Map amap = (Map)indexedTableObjectList.get(sLevelID);
			String sRowOID = (String)amap.get("id");

			MapList children = (MapList) amap.get("children");
			HashMap requestMap = getRequestMap(hm);
			String updateTableCache = getValue(requestMap, "updateTableCache");
			// Children are cached on the row's map in IndexedObjectList. updateTableCache=true
			// forces a fresh fetch, and the result is stored back for the next expand. An unknown
			// level ID fails here.
			if ("true".equalsIgnoreCase(updateTableCache))
			{
				children = null;
			}
			if (children==null)
			{
				children = getChildObjects(context,sPreFix,sRowOID,sLevelID);
				amap.put("children", children);
			}



			hm = null;
			Document doc = getXML(context, children, true, sPreFix ,sSelectedColumns);
			return doc;
		}
		catch (Exception ex)
		{
			throw new FrameworkException(ex);
		}
	}

	public Document getXMLSorted(matrix.db.Context  context,
																	String sPreFix,
																	String sSortColumnName,
																	String sSortDirection)
																	throws FrameworkException
	{
		return getXMLSorted(context,sPreFix,sSortColumnName,sSortDirection,null);
	}
	
	public Document getXMLSorted(matrix.db.Context  context,
																	String sPreFix,
																	String sSortColumnName,
																	String sSortDirection,
																	String sSelectedColumns)
																	throws FrameworkException
	{
		try
		{
			HashMap hm = getTableData(sPreFix);
			HashMap controlMap = getControlMap(hm);
			// sortObjects receives only the prefix, so the sort column and direction must be
			// stored in the control map first.
			controlMap.put("SortColumnName", sSortColumnName);
			controlMap.put("SortDirection", sSortDirection);
		
		    MapList ObjectList = (MapList)hm.get("ObjectList");
		    Map ObjectMap = (Map)ObjectList.get(0);
		    String sRootNode = (String)ObjectMap.get("Root Node");
		    boolean bRootNode = (sRootNode!=null && "true".equalsIgnoreCase(sRootNode));

		    if (bRootNode)
		    {
	    		MapList children = (MapList) ObjectMap.get("children");
	    		// With a synthetic root row, the table's ObjectList is swapped for the root's
	    		// children so that they are what gets sorted. The sorted children are then put
	    		// back under the root and the original list is restored. ObjectList must not be
	    		// empty.
	    		hm.put("ObjectList", (MapList)((Map)((TreeMap)hm.get("IndexedObjectList")).get ("0")).get("children"));
		    }
			sortObjects(context, sPreFix);
		    if (bRootNode)
		    {
		    	MapList children = (MapList)((Map)((TreeMap)hm.get("IndexedObjectList")).get ("0")).get("children");
		    	((Map)ObjectList.get(0)).put("children", children);
		    	hm.put("ObjectList", ObjectList);
		    }
			Document doc = getXML(context, (MapList)hm.get("ObjectList"), true, sPreFix, sSelectedColumns);
			return doc;
		}
		catch (Exception ex)
		{
			throw new FrameworkException(ex);
		}
	}
	
	public Document getWholeXML(matrix.db.Context  context,
																	 String sPreFix)
																	 throws FrameworkException
	{
		return getWholeXML(context,sPreFix,null);
	}

	public Document getWholeXML(matrix.db.Context  context,
																	 String sPreFix, 
																	 String sSelectedColumns)
																	 throws FrameworkException
	{
		try
		{

			MapList list = (MapList)getTableData(sPreFix).get("ObjectList");
			Document doc = getXML(context, list, true, sPreFix,sSelectedColumns);
			return doc;
		}
		catch (Exception ex)
		{
			throw new FrameworkException(ex);
		}
	}			

	public Document getXMLByOID(matrix.db.Context  context,		
																	 String sPreFix, 
																	 String sRowOID)
																	 throws FrameworkException
	{
		return getXMLByOID(context,sPreFix,sRowOID,null);
	}

	public Document getXMLByOID(matrix.db.Context  context,		
																	 String sPreFix, 
																	 String sRowOID,
																	 String sSelectedColumns)
																	 throws FrameworkException
	{
		try
		{
			HashMap hm = getTableData(sPreFix);
			HashMap requestMap = getRequestMap(hm);
			String persist = getValue(requestMap, "persist");
			SBType sbType = currentSBType(context, requestMap);
			requestMap.put ("sbType", sbType.name());

			Map mapTree = null;
			Document doc = null;
            // persist=true rebuilds from the cached ObjectList instead of fetching again.
            if ("true".equalsIgnoreCase(persist))
            {
				MapList list = (MapList)hm.get("ObjectList");
				list = sortChildObjects(context, sPreFix, list, null);
				doc = getXML(context, list, true, sPreFix,sSelectedColumns);
            }
            else
            {
				String expandByDefault = getValue(requestMap, "expandByDefault");
				MapList ownerAttachmentList = new MapList();
				// This is true unless expandByDefault is "false" and isMultiRootView also says no.
				Boolean multirootview =  (!"false".equalsIgnoreCase(expandByDefault) || isMultiRootView(context, requestMap));
				String showpagination = getValue(requestMap, "program");
				String showimmediatesubdomain = getValue(requestMap, "inquiry");
				String pageNumber = getValue(requestMap, "pageNumber");
				String firstTime = getValue(requestMap, "firstTime");
		        boolean isFirstTime = (firstTime != null && "true".equalsIgnoreCase(firstTime));
				
				// Children are fetched only on the first page request.
				if(multirootview && (UIUtil.isNullOrEmpty(pageNumber) || isFirstTime) )
		        {
					ownerAttachmentList=getChildObjects(context,sPreFix,sRowOID, null)	;	
		        }
				// Without a program or inquiry, the given object becomes the single root row
				if (sRowOID!=null && !"".equals(sRowOID) && showpagination.length() <= 0 && showimmediatesubdomain.length() <= 0)
				{
					String sType = "";

					DomainObject partObj = new DomainObject(sRowOID);
					partObj.open(context);
					sType = partObj.getTypeName();
					partObj.close(context);

					mapTree = new HashMap();
					mapTree.put("id", sRowOID);
					mapTree.put("id[level]", "0");
					mapTree.put("level", "0");
					mapTree.put("type", sType);
					mapTree.put("Root Node", "true");
					// Only level-1 rows stay as children of the single root row.
					for (Iterator iterator = ownerAttachmentList.iterator(); iterator.hasNext();) 
					{
						Map objMap = (Map) iterator.next();
						if(!"1".equals((String) objMap.get("level"))){
							iterator.remove();	
					    } 

					}
					mapTree.put("children", ownerAttachmentList);


					String editRootNode = getValue(requestMap, "editRootNode");
					if("false".equalsIgnoreCase(editRootNode))
						mapTree.put("RowEditable","false");

		            // In multi-root view, the new root is added to a copy of the existing index.
		            // If no index exists yet, the key is set to null. Otherwise the index holds
		            // only the root.
		            if (multirootview) 
		            {
		            	TreeMap indexedObjectList = null;
		        		if (hm.containsKey("IndexedObjectList"))
		        		{
		                    indexedObjectList = new TreeMap((Map)hm.get("IndexedObjectList"));        			
		                    indexedObjectList.put(mapTree.get("id[level]"), mapTree);
		        		}
		   			 hm.put("IndexedObjectList", indexedObjectList);	   	    
		            } else {
		            	 TreeMap indexedObjectList = new TreeMap();
		            	 indexedObjectList.put(mapTree.get("id[level]"), mapTree);
		 	   			 hm.put("IndexedObjectList", indexedObjectList);
		            }
		   			 MapList list = new MapList(1);
		   		        list.add(mapTree);
		   		     // The single root row replaces the table's ObjectList, so later expand and
		   		     // sort calls start from it.
		   		     getTableData(sPreFix).put("ObjectList", list);
		   		    
		   		     doc = getXML(context, list, true, sPreFix,sSelectedColumns);  
				}
		        else if("true".equalsIgnoreCase(expandByDefault))
				{
					// "program" is blanked while each top row is expanded one level. The original
					// value is put back afterwards because the request map is kept with the table
					// data.
					requestMap.put("program", "");

		            MapList expandlist = new MapList();
					for (int i = 0; i < ownerAttachmentList.size(); i++)
					{
						Map expand = (Map) ownerAttachmentList.get(i);
						MapList childList = getChildObjects(context, sPreFix, (String)expand.get("id"), (String)expand.get("id[level]"));
		                
		                expand.put("display", "block");
			            expand.put("children", childList);
		                
		                expandlist.add(expand);
					}

					doc = getXML(context, expandlist, true, sPreFix,sSelectedColumns);
					requestMap.put("program", showpagination);
				}
				else
				{	
					doc = getXML(context, ownerAttachmentList, false, sPreFix,sSelectedColumns);				
				}
            }

			Element rootElement = doc.getRootElement();
			rootElement.addContent(createSetting("timeStamp", sPreFix));
			String strNoOfSplits = (String)requestMap.get("split");
			// A missing or empty split count defaults to "1".
			if (strNoOfSplits == null || strNoOfSplits.length() == 0)
				strNoOfSplits = "1";
			rootElement.addContent(createSetting("split", strNoOfSplits));
			rootElement.addContent(createSetting("isUnix", "false"));

			getRequestMap(rootElement, sPreFix);
			getTableControlMap(rootElement, sPreFix);
			getColumns(context, rootElement, sPreFix);

			// allColValues is dropped from the table data once the document is built.
			hm.remove("allColValues");

			return doc;
		}
		catch (Exception ex)
		{
			throw new FrameworkException(ex);

		}
	}

	/**
	 * Turns a flat list of rows, each carrying a numeric "level", into a tree keyed by "id[level]"
	 * paths. Rows must arrive in depth-first order, because each row's parent is the most recent
	 * row seen one level higher. The returned TreeMap also holds the root rows under the key
	 * "returnMapList", mixed in with the path keys.
	 */
	private static TreeMap restructureMaplist(HashMap requestMapp, MapList visibleMapList, String isRootLevel, String sRootLevel, String parentID)
	{
		Map aMap;

		MapList rootMapList = new MapList();

		TreeMap objectMap = new TreeMap();

		// In the flat view, every row is a root row with path "0,i" and level "0", whatever level
		// it had.
		if ("false".equalsIgnoreCase(getValue(requestMapp, "isIndentedView")))
		{
		    for (int i=0; i<visibleMapList.size(); i++)
			{
				aMap = (Map)visibleMapList.get(i);
				aMap.put("id[parent]", parentID);
				aMap.put("id[level]", "0," + new Integer(i).toString());
				aMap.put("level", "0");
				rootMapList.add(aMap);
				objectMap.put(aMap.get("id[level]"), aMap);
			}
			objectMap.put("returnMapList", rootMapList);
			return objectMap;
		}	
		String sExpandLevels = (String)requestMapp.get("expandLevel");
		boolean isExpandAll = ("0".equals(sExpandLevels) || "All".equalsIgnoreCase(sExpandLevels));

		if ("true".equalsIgnoreCase(isRootLevel))
			sRootLevel = "0";

		String parentLevel;
		Map parentMap;
		// Maps a level number, as a string, to the path of the most recent row at that level.
		Map levelMap = new HashMap();

		int nLevelRel = 0;
		for (int i=0; i<visibleMapList.size(); i++)
		{
			aMap = (Map)visibleMapList.get(i);
			String sCurLevel = (String) aMap.get("level");

			int currentLevel = Integer.parseInt(sCurLevel);

			String hasChildren = (String)aMap.get("hasChildren");
            String disableSelection = (String)aMap.get("disableSelection");
			parentLevel = (String)levelMap.get(
                String.valueOf(new Integer(currentLevel - 1)));

			// With no row yet one level higher, the row hangs off sRootLevel. That choice is
			// recorded so later rows at the same level share it.
			if(parentLevel == null)
			{
				parentLevel = sRootLevel;
				levelMap.put(new Integer(currentLevel-1).toString(), sRootLevel);
			}
			MapList parentMapList = null;
			String sParentID;
			Object oo = objectMap.get(parentLevel);
			// A parent path with no row behind it puts the row in the root list under the caller's
			// parentID.
			if (oo==null)
			{
				sParentID = parentID;
				parentMapList = rootMapList;
			}
			else
			{
				parentMap = (Map)oo;
				sParentID = (String)parentMap.get("id");

				parentMapList = (MapList)parentMap.get("children");
				// The first child added makes the parent shown and expanded.
				if (parentMapList==null)
				{
					parentMapList = new MapList();
					parentMap.put("children", parentMapList);
					parentMap.put("display", "block");
					parentMap.put("expand", "true");
				}
			}
			parentMapList.add(aMap);
			// The path is the parent's path plus the row's index among its siblings. For example,
			// the second level-2 child under the first level-1 row of root "0" gets "0,0,1".
			nLevelRel = parentMapList.size()-1;

			String thisLevel = parentLevel + "," + nLevelRel;
			aMap.put("id[level]", thisLevel);
			aMap.put("id[parent]", sParentID);
			if (UIUtil.isNotNullAndNotEmpty(hasChildren))
				aMap.put("hasChildren", hasChildren.toLowerCase());


			// Rows that report children start collapsed. Otherwise rows are shown when expandLevel
			// is "0" or "All", or when they report no children.
			if ("true".equalsIgnoreCase(hasChildren))
				aMap.put("display", "none");
			else if (isExpandAll || "false".equalsIgnoreCase(hasChildren))
				aMap.put("display", "block");
			else
				aMap.put("display", "none");

            if ("true".equalsIgnoreCase(disableSelection))
				aMap.put("disableSelection", "true");

			levelMap.put(sCurLevel, thisLevel);

			objectMap.put (thisLevel, aMap);
		}
		objectMap.put("returnMapList", rootMapList);
		return objectMap;
	}

	/**
	 * Shifts every row's level by nThreshold in place and returns the same list. Level "2" with
	 * threshold 1 becomes "3". A row without a level gets nThreshold when autoFilterFlag is
	 * non-empty, otherwise 1 + nThreshold.
	 */
	public static MapList updateLevelIds(MapList mapList, int nThreshold, String autoFilterFlag)
    {
        Map map = null;
        String sCurLevel = "";
        int nCurLevel = 0;

        int nLevel = 0;
        int nLevelRel = 0;

        for(int i = 0; i < mapList.size(); i ++)
        {
            map = (Map)mapList.get(i);
            sCurLevel = (String)map.get("level");
            nCurLevel = 0;

            if(autoFilterFlag != null && autoFilterFlag.length() > 0)
            {
                if(sCurLevel != null)
                    nCurLevel = Integer.parseInt(sCurLevel) + nThreshold;
                else
                    nCurLevel = 0 + nThreshold;
            } else
            {
                if(sCurLevel != null)
                    nCurLevel = Integer.parseInt(sCurLevel) + nThreshold;
                else
                    nCurLevel = 1 + nThreshold;
            }

            map.put("level", "" + nCurLevel);
        }

        return mapList;
    }


	/**
	 * Enum class to hold the SB types
	 *
	 */
	public enum SBType {
		/**
		 * This is also the fallback type when the request matches no other rule.
		 */
		SingleRoot,
		FlatMode,
		MultiRoot
	}

    /**
     * Queries for all the children belonging to the tree and returns a
     * List of Maps objects, which contain the requested attributes.
     *
     * @param context The matrix context.
     * @param tableName The table name.
     * @param objectId ID of the Parent object.
     * @param parentLevelId The level of the parent.
     * @return A list of Maps objects containing the attributes of children.
     * @throws FrameworkException If the operation fails.
     */
    public MapList getChildObjects(Context context,
                                   String tableName,
                                   String objectId,
                                   String parentLevelId)
       throws FrameworkException
    {
    	try{
	 	   HashMap tableData = getTableData(tableName);
	 	   HashMap requestMap = getRequestMap(tableData);
	 	   
          boolean logPerformance = false;
          long startQueryTime = 0;
          if ( requestMap != null && requestMap.containsKey("logPerformance") )
          	logPerformance = true;
          
          String levelId = null;
	      String selectedIds = getValue(requestMap, "selectedIds");
	      int selectedIdsSize = 0;
	      int nSortSensitivity = UITableIndentedUtil.getFastSortThreshold(context);
          String firstTime         = getValue(requestMap, "firstTime");
	      String pageSize          = getValue(requestMap, "paginationRange");
	      // firstTime is removed from the stored request map, so later expansions of this table
	      // take the non-first-time paths.
	      requestMap.remove("firstTime");
          String expandJPO = getValue(requestMap, "selectedProgramLabel");
          // Only the text before the first "|" is kept, so "prog:method|Label" becomes
          // "prog:method".
          if(UIUtil.isNotNullAndNotEmpty(expandJPO) && expandJPO.indexOf("|")!=-1){
        	  expandJPO = expandJPO.substring(0,expandJPO.indexOf("|"));
          }

		String expandProgram = (String)requestMap.get("selectedProgram");
		// On the first load the label program replaces selectedProgram.
		if((firstTime != null && "true".equalsIgnoreCase(firstTime)) && (expandJPO != null && expandJPO.length() > 0)){
			expandProgram = expandJPO;
		}
          
          MapList expandMapList   = null;
          String objectIdForInquiry = getValue(requestMap,"objectId");
          String inquiry = getValue(requestMap,"inquiry");
          String savedQueryName = getValue(requestMap,"selectedFilter");
          // Decoding the URL parameters.
          if(inquiry.length() > 0){
        	  inquiry = XSSUtil.decodeFromURL(inquiry);
          }
          if(savedQueryName.length() > 0){
        	  savedQueryName = XSSUtil.decodeFromURL(savedQueryName);
          }
          // The inquiry is used only on the first load. Only the first name of a comma list is
          // taken, and a saved query in selectedFilter wins over it.
          if(firstTime != null && "true".equalsIgnoreCase(firstTime) && inquiry.length() > 0) {
              String numInquiries = "";
              String inquiryName   = inquiry;
              int nFoundAt = inquiryName.indexOf(",");
              if(nFoundAt > 0)
                  inquiryName = inquiryName.substring(0,nFoundAt);
              if(savedQueryName != null && savedQueryName.length() > 0)
                  inquiryName = savedQueryName;

              if(logPerformance)
          	    startQueryTime = System.currentTimeMillis();
              expandMapList = UIInquiry.evaluateInquiry(context, inquiryName, objectIdForInquiry);

              if(logPerformance)
          	    UITableIndentedUtil.sbLogEntry(context, (StringBuilder)getTableData(tableName).get("logBuffer"), "&emsp;&emsp;Time taken to fetch object IDs using Inquiry : " + ( System.currentTimeMillis() - startQueryTime));


          } else if(expandProgram != null && expandProgram.length() > 0){
              // The format is "[local:]program:method". A missing token throws, and the outer
              // catch wraps it in a FrameworkException.
              StringTokenizer argTokens = new StringTokenizer(expandProgram, ":");
              boolean isLocalJPO = false;
              String programName = argTokens.nextToken();
              if("local".equals(programName)) {
                  isLocalJPO = true;
                  programName = argTokens.nextToken();
              }
              String methodName = argTokens.nextToken();
              // The map is a copy, so the keys added for the program never reach the request map.
              HashMap programMap = new HashMap(requestMap);
              programMap.put("objectId", objectId);
              String fullTextSearch = getValue(requestMap, "fullTextSearch");
              if (fullTextSearch != null && "true".equalsIgnoreCase(fullTextSearch))
              {
                  String firstColumnName = UITableCommon.getColumnNameByIndex(context, tableData, 0);
                  programMap.put("firstColumnName", firstColumnName);
              }
              TreeMap tmObjectList = (TreeMap)tableData.get("IndexedObjectList");
              if(tmObjectList != null)
            	  levelId = (String)((Map)tmObjectList.get(parentLevelId)).get("level");

               TreeMap indexObjList = (TreeMap)tableData.get("IndexedObjectList");

              // When an existing row is expanded, the program gets that row's parent id and
              // connection id.
              if(!"true".equals(firstTime) && parentLevelId != null &&
            		                                  indexObjList != null && indexObjList.size() > 0) {

                  // Retrieve required parameters from the Index Object List and
                  // pass the same to JPO call
                  Map rowMap = (Map) indexObjList.get(parentLevelId);
                  String parentId = (String)rowMap.get("id[parent]");
                  String relId    = (String)rowMap.get("id[connection]");
                  programMap.put("parentId", parentId);
                  programMap.put("relId", relId);
              }

              FrameworkUtil.validateMethodBeforeInvoke(context, programName, methodName, "program");
              if(logPerformance)
          	    startQueryTime = System.currentTimeMillis();

              if ( isLocalJPO ){
                  try {
                      expandMapList = (MapList)JPO.invokeLocal(
                                                               context,
                                                               programName,
                                                               new String[0],
                                                               methodName,
                                                               JPO.packArgs(programMap),
                                                               MapList.class);
                  }
                  catch (Throwable throwable) {
                      // Only the message of the Throwable is kept, and the outer catch wraps it in
                      // a FrameworkException.
                      throw new Exception(throwable.getMessage());
                  }
              }
              else{
                  expandMapList = (MapList) JPO.invoke(context,programName,new String[0],methodName,JPO.packArgs(programMap),MapList.class);
              }
              if(logPerformance)
          	    UITableIndentedUtil.sbLogEntry(context, (StringBuilder)getTableData(tableName).get("logBuffer"), "&emsp;&emsp;Time taken to fetch the object IDs using Program : " + programName + " : Method : " + methodName + " : " + ( System.currentTimeMillis() - startQueryTime));

              //Full text search returns the total object count as the first element
              if (fullTextSearch != null && "true".equalsIgnoreCase(fullTextSearch))
              {
              	// objectCount is stored as fullTextObjCount, which sortChildObjects reads when
              	// deciding whether to sort full text results.
              	Integer objectCount = (Integer) expandMapList.remove(0);
              	requestMap.put("fullTextObjCount", objectCount);
         		if(UISearchUtil.isAutonomySearch(context, requestMap) && UISearchUtil.isFillPagesMode(context, requestMap))
         		{
         			// In fill-pages mode the second leading element is the last index searched. It
         			// is removed too, so only object rows remain in the list.
         			Integer objectLastIndex = (Integer) expandMapList.remove(0);
         			Integer curFTSIndex = 0, lastSearchedIndex=0;
         			if(requestMap.get("curFTSIndex") != null)				
         				curFTSIndex = Integer.parseInt((String)requestMap.get("curFTSIndex"));
         			if(requestMap.get("lastSearchedIndex") != null)
         				lastSearchedIndex = (Integer)requestMap.get("lastSearchedIndex");
         			// lastSearchedIndex keeps this call's curFTSIndex for the next call. Moving
         			// forward, or starting at 0, makes the old value the previous index and the
         			// returned last index the next one.
         			requestMap.put("lastSearchedIndex", curFTSIndex);
         			if (curFTSIndex >= lastSearchedIndex || curFTSIndex==0)
         			{
         				requestMap.put("prevFTSIndex", lastSearchedIndex);
         				requestMap.put("nextFTSIndex",objectLastIndex);
         			}
         			else
         			{
         				if(curFTSIndex < lastSearchedIndex)
         				{
             				// Moving back steps prevFTSIndex down by one paginationRange, for
             				// example 40 with range 20 gives 20. The old lastSearchedIndex becomes
             				// the next index.
             				requestMap.put("prevFTSIndex",(Integer)requestMap.get("prevFTSIndex") - Integer.parseInt((String)requestMap.get("paginationRange")));
             				requestMap.put("nextFTSIndex",lastSearchedIndex);
         				}
         			}   			
         		}	
         		
              	//Check whether paging is needed
              	String ftsPageSize = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.PageSize");
        		String requestPageSize = (String)requestMap.get("pageSize");
        		if(UIUtil.isNotNullAndNotEmpty(requestPageSize)){
        			ftsPageSize = requestPageSize;
        		}

                Integer pageSizeFTS = new Integer(ftsPageSize);
                boolean isPagNeeded = false;
                // Paging is needed when the count exceeds paginationRange if given, otherwise the
                // full text page size. For example, a count of 120 with a range of 50 needs
                // paging.
                if (pageSize.length() > 0){
                    Integer pageSizeSearch = new Integer(pageSize);
                	if (objectCount > pageSizeSearch) isPagNeeded = true;
                }else if (objectCount > pageSizeFTS){
                	isPagNeeded = true;
                }

                if ( isPagNeeded && UISearchUtil.isAutonomySearch(context, requestMap) ){
                    // When Autonomy Search is used, disabled the table sorting if total number of
                    // objects is greater than the sort sensitivity.
                    MapList columnMapList = getColumns(tableData);
                    // Above the fast sort threshold, columns whose indexed field lacks fastsort
                    // "true", or which are not indexed at all, are made unsortable.
                    if(objectCount > nSortSensitivity) { 
                        Config config = Config.getInstance(context);
                        Config.Field field;
                        for(int number = 0; number < columnMapList.size(); number ++){
                            HashMap columnMap = (HashMap)columnMapList.get(number);
                            field  = config.indexedBOField(getName(columnMap));
                            if(field != null){
                                String fastsort = (String)field.attributes.get("fastsort");
                                if(fastsort == null || "".equalsIgnoreCase(fastsort) || !"true".equalsIgnoreCase(fastsort))
                                    modifySetting(columnMap,"Sortable","false");
                            } else {
                                    modifySetting(columnMap,"Sortable","false");
                            }
                        }
                    }

                }




              }


          } else {

              // An empty expandLevel means one level, and a non-numeric value means 0.
              String level = (String) requestMap.get("expandLevel");
              boolean isInt = false;
              short expandLevel;
              try {
                  expandLevel = Short.parseShort(level);
              } catch (java.lang.Exception e) {
                  if (UIUtil.isNullOrEmpty(level))
                      expandLevel = 1;
                  else
                      expandLevel = 0;
              }
              
              StringList objectSelects = new StringList();
    	      objectSelects.addElement("id");
    	      objectSelects.addElement("type");
    	      StringList relSelects = new StringList();
    	      relSelects.addElement("id[connection]");
    	      relSelects.addElement("to.id[direction]");
    	      String expandType = getValue(requestMap, "direction");
    	      boolean getTo = true;
    	      boolean getFrom = true;
    	      // "from" turns off the to side and "to" turns off the from side. Any other value
    	      // expands both.
    	      if(expandType != null && expandType.equalsIgnoreCase("from"))
    	    	  getTo = false;
    	      if(expandType != null && expandType.equalsIgnoreCase("to"))
    	    	  getFrom = false;
    	      
    	      String selectedRel = getValue(requestMap, "selectedRelationship");
    	      String selectedRelVal = getValue(requestMap, "relationship");
    	      // selectedRelationship wins over relationship, and "*" is used when both are empty.
    	      // Types follow the same rule below.
    	      String relPattern = "*";
    	      if(selectedRel != null && selectedRel.length() != 0)
    	    	  relPattern = selectedRel;
    	      else if(selectedRelVal != null && selectedRelVal.length() != 0)
    	    	  relPattern = selectedRelVal;
    	      
    	      String selectedTypes = getValue(requestMap, "selectedType");
    	      String selectedTypesVal = getValue(requestMap, "type");
    	      String typePattern = "*";
    	      if(selectedTypes != null && selectedTypes.length() != 0)
    	    	  typePattern = selectedTypes;
    	      else if(selectedTypesVal != null && selectedTypesVal.length() != 0)
    	    	  typePattern = selectedTypesVal;
    		  
              DomainObject objPerson = new DomainObject(objectId);

              if(logPerformance)
          	    startQueryTime = System.currentTimeMillis();
          	MapList relatedObjectList = objPerson.getRelatedObjects(context, //context
        			  relPattern,															//relationship pattern
        			  typePattern,															//object pattern
        			  objectSelects,														//object selects
        			  relSelects,														//relationship selects
        			  getTo,															//to direction
        			  getFrom,															//from direction
        			  expandLevel,														//recursion level
        			  null,																//object where clause
			  null); 																//relationship where clause
          	if(logPerformance)
        	  UITableIndentedUtil.sbLogEntry(context, (StringBuilder)getTableData(tableName).get("logBuffer"), "&emsp;&emsp;Time taken to fecth the Object IDs using relationship : " + ( System.currentTimeMillis() - startQueryTime));

            // A level 0 expansion returns rows of every depth in order, each with a "level" key.
            // Only the row just before a new level-1 row, and the last row, can be known to be
            // leaves here. For example, levels 1,2,1 mark the second and third rows with
            // hasChildren false.
            if (expandLevel == 0){
            	//A row followed by a new first level row has no children
            	Map tempRowMap = null;
            	for(int i=0; i < relatedObjectList.size(); i++ ){
            		Map rowMap = (Map) relatedObjectList.get(i);
            		if(((String)rowMap.get("level")).equals("1")){
            			if(tempRowMap != null ){
            				Map tempRowElem = (Map)relatedObjectList.get(i-1);
            				tempRowElem.put("hasChildren", "false");
            			}
            		}
            		tempRowMap = rowMap;
            	}
            	//Set hasChildren = false for the last element
            	if(relatedObjectList.size() > 0){
            		Map rowMap = (Map) relatedObjectList.get(relatedObjectList.size()-1);
            		rowMap.put("hasChildren", "false");
            	}
              }

          	expandMapList = new MapList(relatedObjectList.size());
          	// Copy all the elements
          	for(int i=0; i < relatedObjectList.size(); i++ ){
          		Map rowMap = (Map) relatedObjectList.get(i);
          		// The direction select is copied into "direction", and each row is copied into a
          		// new map.
          		rowMap.put("direction",getValue(rowMap,"to.id[direction]"));
          		expandMapList.add(new HashMap(rowMap));
          	}
          }

          // When IndexedObjectList exists, parentLevelId must be one of its keys.
          TreeMap tmObjectList = (TreeMap)tableData.get("IndexedObjectList");
          if(tmObjectList != null)
        	  levelId = (String)((Map)tmObjectList.get(parentLevelId)).get("level");

          int size = expandMapList.size();
          if ( size > 0 )
          {
        	  //Drop the marker row returned by multi-level expand programs
        	  Map lastOne = new HashMap((Map)expandMapList.get(size - 1));
        	  // A last row holding expandMultiLevelsJPO is a marker and is dropped before the
        	  // level ids are set.
        	  if(lastOne !=null && lastOne.containsKey("expandMultiLevelsJPO"))
        		  expandMapList.remove(size - 1);
        	  
        	  int intLevelId = 0;
        	  // An absent level or "All" counts as base level 0 for updateLevelIds.
        	  if(levelId != null && !"All".equalsIgnoreCase(levelId))
        		  intLevelId = Integer.parseInt(levelId);
              expandMapList = updateLevelIds(expandMapList, intLevelId, expandJPO);
              pageSize = getValue(requestMap, "pageSize");
              String sortColName   = getValue(requestMap, "sortColumnName");
              if (sortColName != null && (sortColName.length() != 0 || "none".equalsIgnoreCase(sortColName)))
              {
            	    expandMapList = sortChildObjects(context, tableName, expandMapList, null);
              }

          if(parentLevelId != null && expandMapList.size() > 0){
             TreeMap local = restructureMaplist(requestMap, expandMapList, "false", parentLevelId, objectId);
             expandMapList = (MapList) local.get("returnMapList");
             TreeMap indexObjList = (TreeMap)tableData.get("IndexedObjectList");

              // Removing from the key set also removes returnMapList from local, so only row maps
              // are merged into the index under their id[level].
              Set keySet = local.keySet();
              keySet.remove("returnMapList");
              Iterator itr = keySet.iterator();
              while(itr.hasNext()){
                  Map rowMap = (Map) local.get(itr.next().toString());
                  indexObjList.put(rowMap.get("id[level]").toString(), rowMap);
              }
              // Add the children elements under expandObject
              ((Map)indexObjList.get(parentLevelId)).put("children", expandMapList); 	
          }
          else{
              TreeMap indexObjList = (TreeMap)tableData.get("IndexedObjectList");
              // The index is built once, on the first load. An empty result still stores an empty
              // TreeMap so later lookups find a map.
              if(indexObjList == null && expandMapList.size() > 0) {
                  TreeMap local = restructureMaplist(requestMap, expandMapList, "true", parentLevelId, objectId);
                  // Only the top rows are kept; the rows below them hang in their "children"
                  expandMapList = (MapList) local.remove("returnMapList");
                  // Put the TreeMap to tableData
                  tableData.put("IndexedObjectList", local);
              }
              else if(indexObjList == null)
                  tableData.put("IndexedObjectList", new TreeMap());
          }
      }
      else{
          TreeMap indexObjList = (TreeMap)tableData.get("IndexedObjectList");
          if(indexObjList == null)
              tableData.put("IndexedObjectList", new TreeMap());
      }
      // Each selected id that still exists is put in front as a retained row with a visual cue.
      // The ids are then cleared so later calls do not add them again.
      if(selectedIds != null && !"null".equals(selectedIds) && !"".equals(selectedIds)){
          StringList tempList = FrameworkUtil.split(selectedIds,",");
          int tempList_size = tempList.size();
          MapList outputList = new MapList();
          selectedIdsSize = tempList_size;
          for(int ii=0;ii<tempList_size;ii++){
        	  String tempObjId = (String)tempList.get(ii);
              DomainObject tempDomObj = new DomainObject(tempObjId);
              if(tempDomObj.exists(context)){
                  HashMap map = new HashMap();
                  map.put("id",tempObjId);
                  map.put("retained", "true");
                  map.put("visualCue","true");
                  outputList.add(map);
              }
          }
          outputList.addAll(expandMapList);
          expandMapList = outputList;
          requestMap.put("selectedIds","");
      }
      if(expandJPO != null && !expandJPO.equals("")){
          TreeMap indexedList = (TreeMap)tableData.get("IndexedObjectList");
          if(indexedList == null){
              indexedList = new TreeMap();
              tableData.put("IndexedObjectList", indexedList);
          }
          String isIndentedView = getValue(requestMap, "isIndentedView");
          String editRootNode = getValue(requestMap ,"editRootNode");
          // Every returned row is given its parent id and an id[level], then written into the
          // index. Flat views and first loads from a program or inquiry get "0,i" at level 0, and
          // a call with no parent gets "0,i" at level 1.
          for(int i=0;i<expandMapList.size();i++){
              Map indexRowMap = (Map)expandMapList.get(i);
              indexRowMap.put("id[parent]", objectId);
              if("false".equalsIgnoreCase(isIndentedView)){
                  indexRowMap.put("id[level]", "0," + new Integer(i).toString());
                  indexRowMap.put("level", "0");
              }else{
                  if(firstTime != null && "true".equalsIgnoreCase(firstTime) && ((expandJPO != null && expandJPO.length() > 0) || (inquiry != null && inquiry.length() > 0))){
                      indexRowMap.put("id[level]", "0," + new Integer(i).toString());
                      indexRowMap.put("level", "0");
                      if("false".equalsIgnoreCase(editRootNode)){
                    	  indexRowMap.put("RowEditable", "false");
                      }
                  }else if(parentLevelId == null){
                      indexRowMap.put("id[level]", "0," + new Integer(i).toString());
                      indexRowMap.put("level", "1");
                  }else{
                      // A child sits one level below its parent row. For example, parentLevelId
                      // "0,3,1" at level "2" and i=4 give id[level] "0,3,1,4" and level "3".
                      indexRowMap.put("id[level]", parentLevelId + "," + new Integer(i).toString());
                      indexRowMap.put("level", new Integer(Integer.parseInt(levelId) + 1).toString());
                  }
              }
              indexedList.put(indexRowMap.get("id[level]"), indexRowMap);
          }
      }

      MapList objectList = null;
      MapList preSelectedMapList = null;
      // The first selectedIdsSize rows are the preselected ones. They are sorted apart and kept
      // above the others.
      if(selectedIdsSize > 0){
          objectList = new MapList();
          preSelectedMapList = new MapList();
          //selected objects are kept apart and placed above the other objects
          for(int i=0;i< selectedIdsSize ;i++)
              preSelectedMapList.add(expandMapList.get(i));
          for(int i=selectedIdsSize;i< expandMapList.size();i++)
              objectList.add(expandMapList.get(i));
      }
      else
          objectList = expandMapList;

      String pageSizeStr = getValue(requestMap, "pageSize");
      String sortColName   = getValue(requestMap, "sortColumnName");
      if (sortColName != null && (sortColName.length() != 0 || "none".equalsIgnoreCase(sortColName)))
      {
    	    expandMapList = sortChildObjects(context, tableName, objectList, preSelectedMapList);
      }

      // Only a top-level call replaces ObjectList. An expansion returns just the child rows.
      if(parentLevelId == null){
          tableData.put("ObjectList",expandMapList);
      }
      
      // Put the total number of objects to the tableData for performance logging
      if(logPerformance)
     	 tableData.put("logTotNoOfObj", expandMapList.size());
      return expandMapList;
		}
		catch(matrix.util.MatrixException e){
			String expMsg = e.toString();
            // The message is cut to the text after the "#5000001:" marker, which is 9 characters
            // long.
            int index = expMsg.indexOf("#5000001:");
            if(index > -1){
            	expMsg = expMsg.substring(index+9).trim();
            }
            throw new FrameworkException(expMsg);
		}
		catch(Exception e)
       {
          throw new FrameworkException(e);
       }
	}
    

    /**
     * Sorts the object list and the preselected list separately, then places the preselected rows
     * first. The returned list is objectList itself, changed in place.
     */
    protected MapList sortChildObjects(Context context, String tableName, MapList objectList, MapList preSelectedMapList)  throws Exception{
        HashMap tableData = getTableData(tableName);
        HashMap requestMap = getRequestMap(tableData);
        boolean hasCustomTable = false;    
        if(requestMap.get("userTable") != null){
            hasCustomTable = ((Boolean)requestMap.get("userTable")).booleanValue();
        }
      
      int nSortSensitivity = UITableIndentedUtil.getFastSortThreshold(context);
      String sortColName   = (String)getControlMap(tableData).get("SortColumnName");
      if(hasCustomTable){
          // For user tables the sort columns come from customSortColumns instead of the control
          // map.
          sortColName = (String)requestMap.get("customSortColumns");
      }
      if (UIUtil.isNotNullAndNotEmpty(sortColName) && !"none".equalsIgnoreCase(sortColName)){
          
          String fullTextSearch = getValue(requestMap,"fullTextSearch");
          if( fullTextSearch != null && "true".equalsIgnoreCase(fullTextSearch) ){
        	//If the object count is within the sort sensitivity, sort the object list
      	  if(((Integer)requestMap.get("fullTextObjCount")).intValue() <= nSortSensitivity){
      	    sortObjects(context, tableName, objectList);
              if(preSelectedMapList != null && preSelectedMapList.size() > 0)
                  sortObjects(context, tableName, preSelectedMapList);
      	  }
          }
          else{
        	  sortObjects(context, tableName, objectList);
              if(preSelectedMapList != null && preSelectedMapList.size() > 0)
                  sortObjects(context, tableName, preSelectedMapList);
          }
      }
      MapList finalMapList = objectList;
      if(preSelectedMapList != null)
          finalMapList.addAll(0,preSelectedMapList);
      
      return finalMapList;
    }

    /**
     * Creates the entire Tree in the OBP protocol format.
     * @param context the eMatrix <code>Context</code> object
     * @param list list of objects to be formatted
     * @return Document OBP document
     * @throws FrameworkException if the operation fails
     */
    public Document getXML(Context context, MapList list) throws FrameworkException {
        return getXML(context, list, false);
    }

    /**
     * Creates the entire Tree in the OBP protocol format.
     * @param context the eMatrix <code>Context</code> object
     * @param list list of objects to be formatted
     * @param lazy flag stating if object data should come in lazily or not
     * @return Document OBP document
     * @throws FrameworkException if the operation fails
     */
    public Document getXML(Context context, MapList list, boolean lazy) throws FrameworkException {
        return getXML(context, list, lazy, null, null);
    }

    /**
     * totalRows is taken from the whole list before any paging.
     */
    protected Document getXML(Context context, MapList list, boolean lazy, String tableName, String treeId) throws FrameworkException {
        long startQueryTime = System.currentTimeMillis();
        
        boolean logPerformance = false;
        startQueryTime = 0;
        ArrayList childList = null;
        MapList fetchList = null;
        
        Element mxRoot = new Element("mxRoot");
        Element rows = new Element("rows");
        rows.setAttribute("totalRows", new Integer(list.size()).toString());
        mxRoot.addContent(rows);
        
        HashMap requestMap = null;
        HashMap tableData = getTableData(tableName);
        MapList columns = null;
        if ( tableData != null ) {
        	requestMap = getRequestMap(tableData);
        	columns = getColumns(tableData);
        }
        if ( requestMap != null && requestMap.containsKey("logPerformance") ){
        	startQueryTime = System.currentTimeMillis();
        	logPerformance = true;
        }
        
        String pageSize = "";
        String pageNumber = "";
        SBType sbType = null;
    	String parallelExpand = "";
        String languageStr = "";
        if ( requestMap != null ){
            pageSize = getValue(requestMap, "pageSize");
            pageNumber = getValue(requestMap, "pageNumber");
            sbType   = currentSBType(context, requestMap);
            parallelExpand = (String)requestMap.get("parallelLoading");
        	languageStr = getValue(requestMap, "languageStr");        
        }
        
        int lowerLimit = 1;
        boolean firstPage = false;
      
        // Paging applies only in FlatMode with a pageSize. Both values come from the request map,
        // so sbType is set whenever pageSize is non-empty.
        if ( UIUtil.isNotNullAndNotEmpty(pageSize) && "FlatMode".equals(sbType.name())){
	        int intPageSize = Integer.parseInt( pageSize );
	        int intPageNumber = 1;
	        if ( UIUtil.isNotNullAndNotEmpty(pageNumber)){
	        	intPageNumber = Integer.parseInt( pageNumber );
	        	--intPageNumber;
	        }
	        if(intPageNumber != -1){
      		// With no pageNumber, intPageNumber is still its default of 1 because it was never
      		// decremented, so it is set to the first page here. A pageNumber of "0" becomes -1 and
      		// skips paging entirely.
      		if ( UIUtil.isNotNullAndNotEmpty(pageNumber )== false ){
      			intPageNumber = 0;
      		}
      		// Paging uses a 1-based pageNumber turned 0-based. For example, pageSize 50,
      		// pageNumber 3 and 120 rows give start 100 and end 150, clipped to 120, so rows 100 to
      		// 119 are kept.
      		int startFromRowsValue = intPageNumber * intPageSize;
      		int endFromRowsValue = (intPageNumber + 1) * intPageSize;
      		
      		if(endFromRowsValue > list.size()){
                  endFromRowsValue = (intPageNumber * intPageSize) + (list.size() - startFromRowsValue);
      		}
                // A page just past the end gives start equal to end, so the previous full page is
                // shown instead. For example, 100 rows, pageSize 50 and pageNumber 3 give start
                // 100 and end 100, which becomes rows 50 to 99.
                if(endFromRowsValue == startFromRowsValue)
                        startFromRowsValue = startFromRowsValue - intPageSize;
      			
      		if(list.size() > 0 && list.size() >= (endFromRowsValue - startFromRowsValue)){
      			list = new MapList(list.subList(startFromRowsValue, endFromRowsValue));
      		}
                //This flag tells whether it is the first page or not.
              if ( UIUtil.isNotNullAndNotEmpty(pageNumber )== false ){
                      firstPage = true;      	 			
              }
	        }
        }
        // The fetch and child lists exist only when treeId is given. getRowElements fills them
        // with the rows that still need column data.
        if (treeId != null) {
        	fetchList = new MapList(list.size());
        	childList = new ArrayList(list.size());
        }
        
        //Returns list of Elements
        ArrayList rowList = getRowElements(context, list, lazy, fetchList, childList);
        
        //Adding the object rows
        for (int i = 0; i < rowList.size(); i++) {
            rows.addContent((Element) rowList.get(i));
        }
        if (fetchList != null && fetchList.size() > 0) {
        	// For parallel loading, all column values are computed first and stored as
        	// allColValues. FlatMode passes the row elements, and the other modes pass the child
        	// list.
        	if(!UIUtil.isNullOrEmpty(parallelExpand) && "true".equals(parallelExpand)){
        		HashMap allColmap = getColumnValuesMap(context, columns, fetchList, tableData,true);
        		tableData = getTableData(tableName);
        		tableData.put("allColValues", allColmap);
        		if("FlatMode".equals(sbType.name())) {
                    new QueryParallel().getXMLParallel(context, fetchList, tableName, treeId, rowList, this);
                }
        		else
        			new QueryParallel().getXMLParallel(context, fetchList, tableName, treeId, childList, this);
        	}
        	else {
        		// Without parallel loading, the whole fetch list is handled in one serial call.
        		getXML(context, fetchList, tableName, treeId, childList, 0, fetchList.size() );
        	}	
        }
        if ( logPerformance ){
            UITableIndentedUtil.sbLogEntry(context, (StringBuilder)tableData.get("logBuffer"), "&emsp;&emsp;Time taken to build the XML : getXML : " + ( System.currentTimeMillis() - startQueryTime ) );
        }
        return new Document(mxRoot);

    }

    public ArrayList getRowElements(matrix.db.Context context, MapList objects, boolean expand) throws com.calnera.apps.domain.util.FrameworkException {
      return getRowElements(context, objects, expand, null, null);
    }

    protected ArrayList getRowElements(matrix.db.Context context, MapList objects, boolean expand, MapList completeOM,ArrayList resultRowElement) throws com.calnera.apps.domain.util.FrameworkException {
        try {
            ArrayList rowElements = new ArrayList();
            Map<String,String> typeToIcon = new HashMap<String,String>();
            for (int i = 0; objects != null && i < objects.size(); i++) {
                String objectId = null;
                String relId = null;
                String level = null;
                String parentId = null;
                String parentLevel = null;
                String direction = null;
                boolean readOnly = true;
                String editable = null;
                Element rowElement = null;
                MapList children = null;
                String visualCue = null;
                String type = null;
                String rel = null;
                String retained = null;
                String allowEdit = null;
                String rowId = null;
                String display = null;
                String selection = null;
                String disableSelection = null;
                String hasChildren = null;

                Map object = (Map)objects.get(i);
                objectId = (String)object.get("id");
                relId = (String)object.get("id[connection]");
                level = (String)object.get("level");
                type = (String)object.get("type");
                rel = (String)object.get("relationship");
                direction = (String)object.get("to.id[direction]");
                parentId = (String) object.get("id[parent]");
                parentLevel = (String)object.get("parentLevel");
                allowEdit = (String) object.get("allowEdit");
                retained = (String)object.get("retained");
                visualCue = (String)object.get("visualCue");
                children = (MapList)object.get("children");
                if(direction == null){
                    direction = (String)object.get("direction");
                }
                rowId = (String) object.get("id[level]");
                selection = (String) object.get("selection");
                
                rowElement = new Element("r");

                readOnly = true;
                if(UIUtil.isNotNullAndNotEmpty((String)object.get("objReadAccess"))) {
                    readOnly = Boolean.valueOf((String)object.get("objReadAccess"));
                }

                if (readOnly) {
                    rowElement.setAttribute("ra", "t");
                } else {
                    rowElement.setAttribute("ra", "f");
                }
                //
                // Check to see if the rows are editable
                //
                editable = (String)object.get("RowEditable");

                display = (String)object.get("display");
                hasChildren = (String)object.get("hasChildren");
                disableSelection = (String)object.get("disableSelection");

                if(hasChildren != null){
                	rowElement.setAttribute("hChild", hasChildren);
                }

                if (objectId != null) {
                    rowElement.setAttribute("o", objectId);
                }
                if (relId != null) {
                    rowElement.setAttribute("r", relId);
                }
                if (parentId != null) {
                    rowElement.setAttribute("p", parentId);
                }
                if (direction != null) {
                    rowElement.setAttribute("d", direction);
                }

                if (rowId != null) {
                    rowElement.setAttribute("id", rowId);
                }
                if (type != null) {
                    rowElement.setAttribute("type", type);
                    // Type icons are looked up once per type
                    String fileName = "";
                    if(typeToIcon.containsKey(type)) {
                    	fileName = (String) typeToIcon.get(type);
                    }
                    else {
                        fileName = UINavigatorUtil.getTypeIconProperty(context,type);
                        typeToIcon.put(type, fileName);
                    }
                    rowElement.setAttribute("i", "images/" + fileName);
                }
                if (rel != null) {
                    rowElement.setAttribute("rel", rel);
                }

                if (parentLevel != null) {
                    rowElement.setAttribute("pid", parentLevel);
                }
                if (level != null) {
                    rowElement.setAttribute("level", level);
                }
                else {
                    // Rows without a level are not editable.
                    rowElement.setAttribute("editMask", "false");
                }
                if(retained != null) {
                    rowElement.setAttribute("retained", retained);
                }
                if(visualCue != null) {
                    rowElement.setAttribute("visualCue", visualCue);
                }
                if (allowEdit != null) {
                    rowElement.setAttribute("allowEdit", allowEdit);
                }
                if(selection != null){
                    if(selection.equalsIgnoreCase("multiple")) {
                        rowElement.setAttribute("s", "m");
                    }
                    else if(selection.equalsIgnoreCase("single")) {
                        rowElement.setAttribute("s", "s");
                    }
                    else if(selection.equalsIgnoreCase("none")) {
                        rowElement.setAttribute("s", "n");
                    }
                }
                if(editable != null && !"".equals(editable) && !"show".equalsIgnoreCase(editable)) {
                    rowElement.setAttribute("editMask", "false");
                }
                if (display != null) {
                    rowElement.setAttribute("display", display);
                }
                if(disableSelection != null && "true".equalsIgnoreCase(disableSelection))
                {
                	rowElement.setAttribute("disableSelection", "true");
                }
                if (expand && children != null) {
                    rowElement.setAttribute("expand", "true");

                    ArrayList childNodes = getRowElements(context, children, expand, completeOM,resultRowElement);

                    for (int j = 0; j < childNodes.size(); j++) {
                        Element childElement = (Element)childNodes.get(j);
                        rowElement.addContent(childElement);
                    }
                }
                rowElement.setAttribute("filter", "false");

                String rootNode = (String)object.get("Root Node");
                if (rootNode != null && "true".equalsIgnoreCase(rootNode)) {
                        rowElement.setAttribute("display", "block");
                }

                rowElements.add(rowElement);
            }

            if (completeOM != null) {
                completeOM.addAll(0, objects);
                resultRowElement.addAll(0, rowElements);
            }

            return rowElements;
        } catch (Exception e) {
            throw new com.calnera.apps.domain.util.FrameworkException(e);
        }
    }

    public boolean getRows(matrix.db.Context context, Element xmlElement,
           String tableData, String objectId) throws com.calnera.apps.domain.util.FrameworkException
    {
        boolean containsRawData = false;

        try {
            HashMap requestMap = getTableData(tableData);
            getRequestMap(requestMap);

            //
            // Get the objects and the columns
            //
            MapList objectList = getFilteredObjectList(requestMap);
            MapList columns = getColumns(requestMap);
            containsRawData = false; //has raw data
            Vector[] filters = null;
            Vector[] totals = null;
            Map tableColumnValues = null;

            //
            // Get the data for the columns
            //
            if (objectList != null && objectList.size() > 0) {
                tableColumnValues = getColumnValuesMap(context, columns, objectList, requestMap, true);
            }

            //
            // Get the program and checkbox column values
            //
            if (tableColumnValues != null) {
                filters = (Vector[])tableColumnValues.get("Program");
                totals = (Vector[])tableColumnValues.get("Checkbox");
            }

            Element rowsXMLElement = new Element("rows");
            xmlElement.addContent(rowsXMLElement);
            Element metaDataXMLElement = new Element("r");
            //set the timestamp
            metaDataXMLElement.setAttribute("t", ""+System.currentTimeMillis());
            rowsXMLElement.setAttribute("total",Integer.toString(objectList.size()));

            Map object = null;

            for (int i = 0; i < objectList.size(); i++) {
                Element rowXMLElement = null;
                object = (Map)objectList.get(i);
                rowXMLElement = new Element("r");

                //set the timestamp
                rowXMLElement.setAttribute("t", ""+System.currentTimeMillis());

                //
                // Add object id
                //
                rowXMLElement.setAttribute("o", getValue(object,"id"));

                //
                // Add Rel id
                //
                rowXMLElement.setAttribute("r", getValue(object,"id[connection]"));

                //
                // Add direction
                //
                rowXMLElement.setAttribute("d", getValue(object,"direction"));
                String selection = getValue(object, "selection");
                if(selection != null && selection.length() > 0){
                    rowXMLElement.setAttribute("s", selection.substring(0, 1));
                }

                rowsXMLElement.addContent(rowXMLElement);
            }

        } catch (com.calnera.apps.domain.util.FrameworkException e) {
            throw e;
        } catch (matrix.util.MatrixException e) {
            throw new com.calnera.apps.domain.util.FrameworkException(e);
        }

        return containsRawData;
    }

    public Document getXML(matrix.db.Context context, String tableData,
            String objectId, MapList objectList) throws com.calnera.apps.domain.util.FrameworkException {
        Document jdomDocument = null;
        try {
            HashMap requestMap = getTableData(tableData);
            MapList columns = getColumns(requestMap);
            HashMap column = getColumn(context, columns, objectId);
            Object accessObjKey = getSetting(column, "Edit Access Mask");

            StringList objectSelects = new StringList();
            if (accessObjKey != null && ((String)accessObjKey).length() > 0) {
                objectSelects.addElement("current.access[" + accessObjKey + "]");
            }


            String colType = (String)getSetting(column, "Column Type");
            if ((colType.equals("businessobject")) ||
                    (colType.equals("relationship"))){
                String fieldType = (String)getSetting(column, "Field Type");
                if ( fieldType != null && "attribute".equalsIgnoreCase(fieldType) ){
                    String setting = getBusinessObjectSelect(column);
                    int iStart = setting.indexOf("attribute[");
                    if (iStart >= 0)
                    {
                        setting = setting.substring(iStart, setting.indexOf("]", iStart) + 1);
                        objectSelects.addElement(setting + ".type.name");
                    }                
                }
            }
            BusinessObjectWithSelectList objectData = null;
            if (objectSelects.size() > 0) {
                String [] selectables = new String[objectList.size()];
                Map object = null;
                for (int i = 0; i < objectList.size(); i++) {
                    object = (Map)objectList.get(i);
                    selectables[i] =  getValue(object, "id");
                }
                objectData = BusinessObject.getSelectBusinessObjectData(context, selectables, objectSelects);
            }

            org.jdom.Element rootXMLElement = new org.jdom.Element("mxRoot");
            jdomDocument = new org.jdom.Document(rootXMLElement);
            org.jdom.Element rowsXMLElement = new org.jdom.Element("rows");
            rootXMLElement.addContent(rowsXMLElement);
            Map object = null;
            for (int i = 0; i < objectList.size(); i++) {
                object = (Map)objectList.get(i);
                org.jdom.Element rowXMLElement = new org.jdom.Element("r");
                rowXMLElement.setAttribute("id", getValue((Map)object, "id[level]"));
                rowsXMLElement.addContent(rowXMLElement);
                org.jdom.Element cellXMLElement = new org.jdom.Element("c");
                rowXMLElement.addContent(cellXMLElement);
                String temp;
                boolean allowEdit = true;

                temp = getValue(object, "RowEditable");
                if (temp != null && temp.length() > 0 && !"show".equalsIgnoreCase(temp)) {
                    allowEdit = false;
                } else if (objectSelects.size() > 0) {

                    // With an Edit Access Mask the first selectable is the access
                    // check: a "false" value makes the cell read only. The next
                    // selectable must have a value for the cell to stay editable.

                    BusinessObjectWithSelect bws = (BusinessObjectWithSelect) objectData.getElement(i);
                    String hasModify = null;
                    String nextSelectable = null;

                    if (accessObjKey != null && ((String)accessObjKey).length() > 0) {
                        hasModify = (String)bws.getSelectData((String)objectSelects.get(0));
                        if (hasModify.equalsIgnoreCase("false")) {
                            allowEdit = false;
                        }
                        if (objectSelects.size() > 1) {
                            nextSelectable = (String)objectSelects.get(1);
                        }
                    } else {
                        nextSelectable = (String)objectSelects.get(0);
                    }

                    if (nextSelectable != null && allowEdit) {
                        String lastSelectableValue = (String)bws.getSelectData((String)nextSelectable);
                        if (lastSelectableValue == null || lastSelectableValue.length() == 0) {
                            allowEdit = false;
                        }
                    }
               }

                if (!allowEdit) {
                    cellXMLElement.setAttribute("editMask", "false");
                }
            }
        } catch (com.calnera.apps.domain.util.FrameworkException e) {
            throw e;
        } catch (matrix.util.MatrixException e) {
            throw new com.calnera.apps.domain.util.FrameworkException(e);
        }
        return jdomDocument;
    }

    protected static String getSelectableValue(BusinessObjectWithSelect contextMap, Map object, String selectable)
    {
        return contextMap.getSelectData(selectable);
    }

    protected static StringList getSelectableValues(BusinessObjectWithSelect contextMap, Map object, String selectable, StringList returnValues)
    {
        String[] values = contextMap.getSelectData(selectable).split(String.valueOf('\u0007'));

        if (returnValues == null) {
            returnValues = new StringList(1);
        }

        returnValues.clear();

        for (int i = 0; i < values.length; i++) {
            returnValues.add(values[i]);
        }
        return returnValues;
    }

    protected static String getSelectableValue(Hashtable contextMap, Map object, String selectable) throws com.calnera.apps.domain.util.FrameworkException
    {
        return (String)contextMap.get(selectable);
    }

    protected static StringList getSelectableValues(Hashtable contextMap, Map object, String selectable) throws com.calnera.apps.domain.util.FrameworkException
    {
        return (StringList)contextMap.get(selectable);
    }

    public synchronized Document getXML(matrix.db.Context context, MapList tree,
            String tableData, String objectId) throws Exception {

        Map requestMap = getRequestMap(getTableData(tableData));
        String sParallelLoading = (String)requestMap.get("parallelLoading");

		if (UIUtil.isNullOrEmpty(sParallelLoading)) {
            return getXML(context, tree,  tableData,  objectId, null, 0, tree.size());
        } else {
            return getXML(context, tree,  false,  tableData,  objectId);
        }
    }


    /**
     * Generates the XML representation of the rows from startRow up to endRow
     * for all columns of the table.
     *
     * @param context the ematrix context
     * @param mapList the MapList holding the data of the table rows
     * @param tableBean the key of the table data
     * @param languageStr the language passed on to the row elements
     * @param existingRows a list of existing rows, or null to build a new document
     * @param startRow the start row
     * @param endRow the end row (exclusive)
     * @return the XML document, or null when existing rows were filled
     * @throws FrameworkException if the operation fails
     */
    protected Document getXML(Context context, MapList mapList, String tableBean, String languageStr, ArrayList existingRows, int startRow, int endRow) throws FrameworkException
    {
    	Document doc = null;	// container for the returned XML data

        int iRow;							// index of current row
        int iCol;							// index of the current program value
        HashMap mapColumn;					// column definition map
        Map mapTable;						// row data map

        // --- Set up XML structures
        org.jdom.Element rootElement = null;

        MapList columns = null;
        
        // Char 8 is only used as the split marker in the per-span fallback below; a cell value
        // that contains this character would split into extra tokens.
        char separatorCode = 8;

        SAXBuilder builder = new SAXBuilder();	// builds a Document object from a file or stream
        HashMap tableData = this.getTableData(tableBean);

        // Cell text from createRowElement is parsed with this builder. A DOCTYPE makes build()
        // throw, which sends that column into the per-span fallback, and external entities are
        // never resolved.
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        try
        {
            // get table properties
            HashMap requestMap = getRequestMap(tableData);
            String sLanguage = (String) getValue(requestMap, "languageStr");
            String no_access = EnoviaResourceBundle.getProperty(context,
                    "emxFrameworkStringResource", context.getSession().getLocale(),
                    "emxFramework.Access.NoAccess");
            
            columns = getColumns(tableData);
             
			String sbImages = (String) requestMap.get("sbImages");
			String displayEnableSelection = (String)requestMap.get("displayEnableSelection");
			if(sbImages != null){			
				
				HashMap columnImageObj = null;
				
				for(Iterator iterator = columns.iterator();iterator.hasNext();){
					HashMap columnObj = (HashMap)iterator.next();
					if("Image".equalsIgnoreCase(getSetting(columnObj, "Column Type"))){
						// HashMap.clone() is shallow, so the "settings" map is shared with the
						// original column and the thumbnailFormat put below also changes that
						// column. When several image columns exist, the last one wins.
						columnImageObj = (HashMap)columnObj.clone();
					}
				}
				if(columnImageObj == null){
					columnImageObj = new HashMap();
					HashMap settings = new HashMap();
					settings.put("Column Type", "Image");
					settings.put("Target Location", "popup");
					settings.put("Editable", "false");
					settings.put("Dynamic URL", "disable");
					settings.put("BlankCell", "true");
					settings.put("Popup Modal", "false");
					settings.put("Image Size", requestMap.get("thumbnailFormat"));
					columnImageObj.put("hasAccess","true");
					columnImageObj.put("label", "Image");
					columnImageObj.put("settings",settings);
				}else{
					HashMap settings = (HashMap)columnImageObj.get("settings");
					if(settings != null){
						settings.put("thumbnailFormat", requestMap.get("thumbnailFormat"));
					}
				}
				
				
				// In ImageOnly mode the table shows just the single image column, so all other
				// columns are dropped.
				if("ImageOnly".equalsIgnoreCase(sbImages)){
					MapList columnImageList = new MapList();
					columnImageList.add(columnImageObj);
					columns = columnImageList;
				}
			}
            

            // gets the program values
            BusinessObjectWithSelectList valueList  = null;
            Vector[]                     prgValues  = null;
            Vector[]                     images     = null;
            Vector[]                     files      = null;
            MapList[]					 icons      = null;
            
            Vector[] checkboxVal = null;
            Vector[] colReorder = null;
            Vector[] styleColumnVal = null;
            
            HashMap valuesHashMap = null;
            HashMap allColValues = null;

            // The first row decides whether the tree has a root node, so mapList must hold at
            // least one row here.
            String sRootNode = (String) ((Map) mapList.get(0)).get("Root Node");
            
            boolean isRootNode = sRootNode != null && "true".equalsIgnoreCase(sRootNode);

            //added for parallel loading
            String parallelLoading = (String)requestMap.get("parallelLoading");
            currentSBType(context,requestMap);
            
            // With parallel loading the column values are computed once and cached in the table
            // data under "allColValues", and later calls reuse them. The image modes skip the
            // cache because they may have replaced the column list.
            if(!UIUtil.isNullOrEmpty(parallelLoading) && "true".equals(parallelLoading) && sbImages == null){
            	HashMap parallelTableData = this.getTableData(tableBean);
            	allColValues = (HashMap) parallelTableData.get("allColValues");
            	if(allColValues == null && mapList != null && mapList.size() > 0){
            		allColValues = getColumnValuesMap(context, columns, mapList, parallelTableData, true);
            		this.getTableData(tableBean).put("allColValues", allColValues);
            	}
            } else if(mapList != null && mapList.size() > 0){
            // caching for the table data to get column values.
	            allColValues = getColumnValuesMap(context, columns, mapList, tableData, true);        	
	            this.getTableData(tableBean).put("allColValues", allColValues);
            }

            String sbEmpty = "";

            String freezePaneIndex;
            // The Boolean is unboxed, so requestMap must carry a "userTable" entry; if it is
            // missing, this line throws a NullPointerException.
            if((Boolean)requestMap.get("userTable")==false){
                 freezePaneIndex = (String) getValue(requestMap, "freezePane");
            }else{
                 freezePaneIndex = (String) getValue(requestMap, "customFreezePane");
            }
             HashMap mapFreezeColumn = null;
             if (freezePaneIndex != null && freezePaneIndex.length() > 0) {
            	 mapFreezeColumn = getColumn(context, columns, freezePaneIndex);
             } else {
            	 // Without a freezePane setting, the first column is the freeze column.
            	 mapFreezeColumn = (HashMap) columns.get(0);
             }
            
            
            boolean bParallelLoading = false;
            
            // Unlike the cache check above, this flag ignores sbImages.
            if(!UIUtil.isNullOrEmpty(parallelLoading) && "true".equals(parallelLoading)){
            	bParallelLoading = true;
            }
            
            if (allColValues!= null) {
	            valueList = (BusinessObjectWithSelectList) allColValues.get("Businessobject");
	            prgValues = (Vector[])allColValues.get("Program");
	            images = (Vector[])allColValues.get("Image");
            	checkboxVal = (Vector[])allColValues.get("Checkbox");
            	colReorder = (Vector[])allColValues.get("StyleCell");
            	files  = (Vector[])allColValues.get("File");
            	styleColumnVal = (Vector[])allColValues.get("StyleColumn");
	            
	            icons      = (MapList[])allColValues.get("Icons");
	            
            }
            
             
            // create root element
            Element myElement = null;
            Element rowElement = null;
            // Without existing rows, a new mxRoot/rows document is built and returned. Otherwise
            // rows are added under the parent of the first existing row, and null is returned.
            if(existingRows == null){
            	rootElement = new org.jdom.Element("mxRoot");
            	doc = new Document(rootElement);
            	myElement = new org.jdom.Element("rows");
            	rootElement.addContent(myElement);
            	Element cycleElement = new org.jdom.Element("r");
            	cycleElement.setAttribute("t", ""+System.currentTimeMillis());
            	myElement.setAttribute("total", Integer.toString(mapList.size()));
            }else{
            	org.jdom.Element cycleElement = (org.jdom.Element)existingRows.get(0);
            	if(cycleElement != null){
            		myElement = cycleElement.getParentElement();
            	}
            }

            int nCol = 0;
            
            //stringbuffer used for appending the label and 
            StringBuffer sbColumnLabel = new StringBuffer(120);
            
            StringBuffer sbTypeIcon = new StringBuffer(120);
            
            MapList columnsForMergedCell = UITableIndentedUtil.configureForMergedCells(columns, false, freezePaneIndex, null);
            
            
            String showTypeIcons = (String)getValue(requestMap, "isIndentedView");
            String strFrameName = (String)requestMap.get("dataStatus");

            StringList slColumnTypeList = new StringList();
            StringList slContent = null;
            StringList slShowTypeIcon = new StringList();
            StringList slAltOIDValues = new StringList();
            StringList slPolicyValues = new StringList();            
            StringBuffer mqlcmd = new StringBuffer(mapList.size()*10);
            
            ArrayList htmlElements = new ArrayList(mapList.size());
            ArrayList rowElements = new ArrayList(mapList.size());
            for (nCol=0; nCol<columnsForMergedCell.size(); nCol++) {
                mapColumn = (HashMap) columnsForMergedCell.get(nCol);
                String editAccessPrgName = getSetting(mapColumn, "Edit Access Program");
                String editAccessFuncName = getSetting(mapColumn, "Edit Access Function");
                StringList editAccessList=null;
                // The edit access program is called once per column with the whole object list. If
                // it fails, only a message is logged and editAccessList stays null.
                if(!UIUtil.isNullOrEmpty(editAccessPrgName)&& !UIUtil.isNullOrEmpty(editAccessFuncName)){
                	try{
                		HashMap<String,Object> programMap  = new HashMap<String,Object>();
                		programMap.put("columnMap",mapColumn);
          		     	programMap.put("requestMap",requestMap);
          		     	programMap.put("objectList",mapList);
                		editAccessList=(StringList)matrix.db.JPO.invoke(context,editAccessPrgName,null,editAccessFuncName,JPO.packArgs(programMap),StringList.class);
                	}catch(Exception ex){
                    	System.err.println("From UITableIndented.getXML: Problem retrieving Edit Access settings from program: "+
                            								editAccessPrgName+ ", method: "+editAccessFuncName);
                    }
                }
                String sColumnType     = getSetting(mapColumn, "Column Type");
                String columnName      = getSetting(mapColumn, "Admin Type");
                String sAltOIDexp = getSetting(mapColumn, "Alternate OID expression");
                // An empty expression is treated as absent, so the later checks only test for
                // null.
                if (sAltOIDexp != null && sAltOIDexp.length() == 0) {
                    sAltOIDexp = null;
                }
                String sDynamicURL      = getSetting(mapColumn, "Dynamic URL");

                // true for the freeze pane column
                boolean bStringResource=false;
                // Map equality compares contents, so any column whose map equals the freeze column
                // gets the freeze-pane treatment.
                if (mapColumn.equals(mapFreezeColumn)) {
		             bStringResource=true;
		        }
                //MQL for select       
                String columnMql = null;
                
                boolean isTNR = false;
                boolean isType = false;

                slColumnTypeList = getColumnTypeList(context,mapColumn);
            
                columnMql = getSelect(slColumnTypeList,mapColumn);

				// Every column must carry a Column Type setting; a missing one throws here.
				if(sColumnType.equals("businessobject")){
					isTNR = UIExpression.isTNRExpression(context, columnMql);
					isType = UIExpression.isTypeExpression(context, columnMql);	
				}
    
                // mqlcmd and htmlElements are filled per column by createRowElement and parsed
                // together after the row loop, so both are reset before each column.
                mqlcmd.setLength(0);
                
                htmlElements.clear();
                
				// iCol is the position in the per-column value vectors (for example
				// prgValues[nCol].get(iCol)). It moves on only for rows that consumed such a value
				// (see the check after createRowElement), so it can fall behind iRow.
				iCol = startRow;
                for (iRow=startRow; iRow<endRow; iRow++)
                {  

                    HashMap mapRequestedValues = new HashMap();
                    
					org.jdom.Element cycleElement = null;

					mapTable = (Map)mapList.get(iRow);
				
					String levelId = (String) getValue(mapTable,"level");
					String nodeId = (String) getValue(mapTable,"id");

					JSONObject jsobRowOptions = new JSONObject();
					jsobRowOptions.put("isRTE",false);
					
					// With parallel loading off, later column passes reuse the row element from
					// rowElements, so the row attributes below are written only once per row.
					if((rowElements.size() > iRow) && (!bParallelLoading)){
                    	cycleElement = (org.jdom.Element)rowElements.get(iRow);
                    } else {
                    	if(existingRows != null){
                    		cycleElement = (org.jdom.Element)existingRows.get(iRow);
                        }else{
        					cycleElement = new org.jdom.Element("r");
                        	myElement.addContent(cycleElement);
                        }
                    	rowElements.add(cycleElement);
                    	cycleElement.setAttribute("t", ""+System.currentTimeMillis());
                    	
			            cycleElement.setAttribute("o", (String) getValue(mapTable,"id"));
			            
			            //To support SB
			            cycleElement.setAttribute("r", (String) getValue(mapTable, "id[connection]"));
			            cycleElement.setAttribute("d", (String) getValue(mapTable, "direction"));
                        cycleElement.setAttribute("type", (String) getValue(mapTable,"type"));

						// (id[level]) is used to download the structure
			            //While using the table components the (id[level]) should not be used.
			            //It should be used only for download.
			            String uniqueId = (String)getValue(mapTable,"id[level]");
	                    if(uniqueId != null && uniqueId.length() > 0){
	                    	cycleElement.setAttribute("id", uniqueId);
	                    }
                    
                    
                    if((strFrameName!=null) && ("pending".equals(strFrameName))){
                    	cycleElement.setAttribute("p", (String) getValue(mapTable, "id[parent]"));
                    	
	                    String selection = (String)getValue(mapTable, "selection");
	                    String pid = (String)getValue(mapTable, "pid");
	                    
	                    if(pid != null && pid.length() > 0)
	                        cycleElement.setAttribute("pid", pid);
	                    if((levelId != null) && levelId.length() > 0){
	                      cycleElement.setAttribute("level", levelId);
	                    }
	                    
	                    if(selection != null && selection.length() > 0){
	                        // Only the first character of the selection value is sent.
	                        cycleElement.setAttribute("s", selection.substring(0,1));
	                    }
                    }
                    }

                    boolean objReadAccess = true;
                    // A row without an objReadAccess entry is readable; any text other than "true"
                    // makes it unreadable.
                    if(UIUtil.isNotNullAndNotEmpty((String)mapTable.get("objReadAccess"))){
                    	objReadAccess = Boolean.valueOf((String)mapTable.get("objReadAccess")).booleanValue();
                    }
                    if (objReadAccess) {
                    	cycleElement.setAttribute("ra", "t");
                    } else {
                    	cycleElement.setAttribute("ra", "f"); 
                    	if((displayEnableSelection!=null) && ("true".equalsIgnoreCase(displayEnableSelection))){
                    		cycleElement.setAttribute("disableSelection", "false");
                    	}
                    	String callProgramShowAccess = getSetting(mapColumn, "callProgramShowAccess");
						boolean showAccessPrg = UIUtil.isNotNullAndNotEmpty(callProgramShowAccess) && "true".equalsIgnoreCase(callProgramShowAccess) && (sColumnType.equals("program") || sColumnType.equals("programHTMLOutput"));
						boolean showAccessRel = UIUtil.isNotNullAndNotEmpty((String)getValue(mapTable, "id[connection]")) && sColumnType.equals("relationship");
						
						// The row is locked only when no exception applies: a TNR expression, a
						// program column with callProgramShowAccess, or a relationship column on a
						// row that has a connection id.
						if (!objReadAccess && !isTNR && !showAccessPrg && !showAccessRel) {
							mapTable.put("RowEditable", "false");
						}
					}

                    String rootNodeSettingLabel = "";
                    boolean isRootLevel = false;
                    boolean isRootLabel = false;
                    // The root label applies only in the freeze column, on level 0 rows, or on
                    // every row when type icons are off.
                    if ((bStringResource) && ("0".equals(levelId) || "false".equalsIgnoreCase(showTypeIcons))) {
				        isRootLevel = true;
				        rootNodeSettingLabel = getSetting(mapFreezeColumn, "Root Label");
				        if (rootNodeSettingLabel != null && !"".equals(rootNodeSettingLabel)) {
				             isRootLabel = true;
				             String sSuiteDirectory = UINavigatorUtil.getStringResourceFileId(context, getSetting(mapFreezeColumn, "Registered Suite"));
				             try{
				                 rootNodeSettingLabel = EnoviaResourceBundle.getProperty(context, sSuiteDirectory,
				                     new Locale(sLanguage), rootNodeSettingLabel);
				             }catch (Exception e){
				                 throw new FrameworkException(e.toString());
				             }
				             // "$<" marks an expression in the label. It is evaluated against the
				             // row object when the row has an id, and without an object otherwise.
				             if (rootNodeSettingLabel.indexOf("$<")>=0) {
				                 String objectId = (String)getValue(mapTable, "id");
				                 if (objectId!=null && objectId.length()>0) {
				                     rootNodeSettingLabel = (String) UIExpression.substituteValues(context, rootNodeSettingLabel, objectId);
				                 } else {
				                     rootNodeSettingLabel = (String) UIExpression.substituteValues(context, rootNodeSettingLabel);
				                 }
				             }
				             rootNodeSettingLabel = UIComponent.getI18nNoAccessStringValue(context, rootNodeSettingLabel, sLanguage);
				        }
					}


                    sbColumnLabel.setLength(0);
                    sbTypeIcon.setLength(0);
                    // slContent starts as the shared slShowTypeIcon list, cleared for each row;
                    // getValues may return a different list.
                    slContent = slShowTypeIcon;
                    slContent.clear();                    
                    valuesHashMap = new HashMap();
                    BusinessObjectWithSelect busSelect = null;

                    if (valueList!=null) {
                        // valueList is read with the absolute row index, so it must cover every
                        // row of mapList, not just the startRow to endRow range.
                        busSelect = (BusinessObjectWithSelect)valueList.elementAt(iRow);
                   }

					String callProgramShowAccess = getSetting(mapColumn, "callProgramShowAccess");
					boolean showAccessPrg = UIUtil.isNotNullAndNotEmpty(callProgramShowAccess) && "true".equalsIgnoreCase(callProgramShowAccess) && (sColumnType.equals("program") || sColumnType.equals("programHTMLOutput"));
					boolean showAccessRel = UIUtil.isNotNullAndNotEmpty((String)getValue(mapTable, "id[connection]")) && sColumnType.equals("relationship");
							
					if (!objReadAccess && !isTNR && !showAccessPrg && !showAccessRel) {
                        slContent.add(no_access);
                    } else {
	                   slContent = getValues(context, slColumnTypeList, isRootLabel, mapTable, rootNodeSettingLabel, mapColumn, sLanguage, columnMql, valuesHashMap, isRootLevel, strFrameName, allColValues, iRow, nCol, iCol, jsobRowOptions);
                    }
                    
                    StringList altValList = null;
                    // -- handle alternate OID expression
                    String objectId = "";
                    if (sAltOIDexp != null) {
                        altValList = getSelectableValues(busSelect, mapTable, sAltOIDexp,slAltOIDValues);
                        if (altValList!=null) {

                            // The first alternate OID value is the link target for the cell.
                            objectId = (String)altValList.firstElement();
                        }
                    }
					
					String columnShowTypeIcon = getSetting(mapColumn, "Show Type Icon");
                    StringList iconList;
                    if ("true".equalsIgnoreCase(getSetting(mapColumn, "Show Alternate Icon"))
                            || "true".equalsIgnoreCase(columnShowTypeIcon)) {
                        iconList = getObjectIconList(context, mapColumn, mapTable, icons, iRow, nCol, valueList);
                    } else {
                        iconList = (StringList) new StringList();
                    }

                    boolean isMultiVal = false;
		            try{
		            	// A setting that cannot be parsed leaves isMultiVal false.
		            	String mulVal = getSetting(mapColumn, "isMultiVal");
		            	if(mulVal != null && !"".equalsIgnoreCase(mulVal)){
							isMultiVal = Boolean.valueOf(mulVal).booleanValue();
		            	}
		        	}catch(Exception e){
		        		//ignore
		        	}

                    if (slContent!=null && slContent.size()>0) {
                        // Display name in the root node and leave rest of the levels empty
                        if (isRootLabel) {
                            sbColumnLabel.setLength(0);
                            sbColumnLabel.append((String)slContent.firstElement());
                            sbTypeIcon.setLength(0);
                            sbTypeIcon.append(sbColumnLabel.toString());
						}
                        // --- display state names from administrative
                        else if (columnName!=null && !"".equals(columnName))
                        {
                            //The value of the field is derived from a selectable
                            StringList policyList = slPolicyValues;
                            policyList.clear();
                            String policyExp = "";
                            for (int i=0; i<slContent.size(); i++) {
                                String colValue = (String)slContent.get(i);

                                if(colValue != null){
							        if(isMultiVal == true && i > 0) {
								        // Multi-value cells are separated by the literal text
								        // "0x08 " rather than ", ". For example, values A and B
								        // give "A0x08 B" instead of "A, B".
								        sbColumnLabel.append("0x08 ");
								        sbTypeIcon.append("0x08 ");
							        } else if(i > 0) {
							            sbColumnLabel.append(", ");
							            sbTypeIcon.append(", ");
							        }
							        // "#DENIED!" entries are shown as the no-access text in the
							        // label, but the display value gets the raw value.
							        sbColumnLabel.append("#DENIED!".equals(colValue) ? no_access : colValue);

                                      if (!objReadAccess) {
		                             	if(slColumnTypeList.contains("businessobject") && isType){
		                             		sbTypeIcon.append(UINavigatorUtil.getAdminI18NString(context, columnName, colValue, sLanguage));
		                             	}else{
		                                	sbTypeIcon.append(colValue);
		                                }
		                            }else if (columnName.equals("State"))
	                                {
                                    	policyExp = getSetting(mapColumn, "Alternate Policy expression");
                                    	// the state of a programHTMLOutput column requires no i18n
                                    	if("programHTMLOutput".equalsIgnoreCase(sColumnType))
                                    	{
                                    		sbTypeIcon.append(colValue);
                                    	}else if (policyExp != null && policyExp.length() > 0){
                                        	policyList = getSelectableValues(busSelect, mapTable, policyExp,slPolicyValues);
                                        	// --- append the national language version of the state name
                                       	 	sbTypeIcon.append(EnoviaResourceBundle.getStateI18NString(context, (String)policyList.get(0), colValue, sLanguage));
                                    	} else {
                                        	policyList = getSelectableValues(busSelect, mapTable, "policy",slPolicyValues);
                                        	// --- append the national language version of the state name
                                       	 	sbTypeIcon.append(EnoviaResourceBundle.getStateI18NString(context, (String)policyList.get(0), colValue, sLanguage));
                                    	}
                                    }
		                            else if (columnName.startsWith("attribute_")) {
                                        String sAttributeNameActual =
                                            PropertyUtil.getSchemaProperty(context, columnName);
                                        String sAttributeI18NString =
                                            UINavigatorUtil.getMXI18NString(context, colValue, sAttributeNameActual, sLanguage, "Range");
                                        sbTypeIcon.append(sAttributeI18NString);
                                    } else {
		                                // --- append the national language version of the administrative name
		                                sbTypeIcon.append(UINavigatorUtil.getAdminI18NString(context, columnName, colValue, sLanguage));
		                            }
                                }
                            }

							// With an alternate policy expression, the display text is split on
							// commas, and each piece links to this row's node id unless alternate
							// OIDs were found. For example, "Draft, Review" gives two pieces and
							// ids [nodeId, nodeId].
							if(policyExp != null && !"".equals(policyExp)){
								StringList tickToComma = FrameworkUtil.split(sbTypeIcon.toString(), ",");
								StringList ids = new StringList();
								for (int i=0; i<tickToComma.size(); i++) {
									ids.add(nodeId);
								}
								if(altValList == null || altValList.size() <= 0)
									altValList = ids;
								sbTypeIcon.setLength(0);
								sbTypeIcon.append(getAlternateColumnHTML(context,nCol,mapColumn,tickToComma,iconList,altValList,policyList,sLanguage));
							}
                        }
                        // Get Object Name in the table data and the linked value from the selectables
                        else if (sAltOIDexp != null) {
                           // Object name.
                            if (!objReadAccess) {
		                    	sbColumnLabel.append(no_access);
		                    	sbTypeIcon.append(no_access);
		                	} else {
				                int idx = 0;
				                for(StringItr sItr = new StringItr(slContent); sItr.next(); idx++ )
	                            {
	                                String columnVal = sItr.obj();
	                                
							        if((idx > 0) && (isMultiVal == true))
								        sbColumnLabel.append("0x08 ");
							        else if (idx>0)
							            sbColumnLabel.append(", ");
			
			                       	sbColumnLabel.append("#DENIED!".equals(columnVal) ? no_access : columnVal);
	                            }
	                            sbTypeIcon.setLength(0);
	                            sbTypeIcon.append(getAlternateColumnHTML(context,nCol,mapColumn,slContent,iconList,altValList,null,sLanguage));
                            }
                        } else {
                            sbColumnLabel.setLength(0);
			                for(int idx=0; idx < slContent.size(); idx++)
	                        {
	                            String columnVal    = (String)slContent.get(idx);
	                           
                                if(columnVal != null){
							        if((isMultiVal == true) && (idx > 0))
								        sbColumnLabel.append("0x08 ");
							        else if(idx > 0)
							            sbColumnLabel.append(", ");
				   		            sbColumnLabel.append(columnVal);
	                            }
	                        }
	                        sbTypeIcon.setLength(0);
  	                        // Program columns display the DisplayValue computed by the program for
  	                        // this row, not the joined label.
  	                        if (sColumnType.equals("program") && !"true".equalsIgnoreCase(callProgramShowAccess)) {
	                           	if (!objReadAccess) {
		                           	sbTypeIcon.append(no_access);
	                            } else {
	                            	HashMap programMap = (HashMap)prgValues[nCol].get(iCol);
	                                sbTypeIcon.append((String)programMap.get("DisplayValue"));
	                            }
                            } else {
                            	sbTypeIcon.append(sbColumnLabel.toString());
                            }
                        }
                    }
                    // Unreadable rows show the no-access text in business object columns, except
                    // for TNR expressions.
                    if(!objReadAccess && slColumnTypeList.contains("businessobject") && !isTNR){
                    	sbTypeIcon.setLength(0);
                    	sbColumnLabel.setLength(0);
                    	sbTypeIcon.append(no_access);
                    	sbColumnLabel.append(no_access);
                	}

                    createRowElement(context, mapTable, cycleElement, iRow, nCol, sbColumnLabel,sbTypeIcon, mapColumn,bStringResource,isRootNode, iconList, editAccessList, objectId, slColumnTypeList,slContent, allColValues, requestMap, languageStr, isMultiVal, htmlElements,mqlcmd, objReadAccess, isTNR, jsobRowOptions );
                    
					// Must match the rows for which the value vectors hold an entry; advancing
					// iCol on any other row would shift every later row onto the wrong program,
					// checkbox, image or file value.
					if ((showAccessPrg) || 
						(objReadAccess && ((prgValues[nCol]!= null && ((slColumnTypeList.contains("programHTMLOutput") || sColumnType.equals("program")))
									|| (checkboxVal[nCol]!=null && sColumnType.equalsIgnoreCase("checkbox"))
									|| (images[nCol]!=null && sColumnType.equals("Image"))
									|| (files[nCol]!=null && sColumnType.equals("File"))
									|| (sAltOIDexp != null))))){
			    		iCol++;	
			    	}
		        }
                if(htmlElements.size() > 0){
                	List<Element> contentList = null;
                	try{
                		// The whole column is parsed in one pass, and each "spn" child holds one
                		// cell.
                		String sHTML = UINavigatorUtil.makeWellFormedHTML(context, mqlcmd.toString());
                		mqlcmd = new StringBuffer(sHTML);
                		Element contentElement = builder.build(new StringReader("<root>"+ mqlcmd + "</root>")).getRootElement();
         				contentList =  contentElement.getChildren("spn");
                	}catch(Exception e){
                		// the HTML may not be well formed, so parse each span on its own
                		String sNew = FrameworkUtil.findAndReplace(mqlcmd.toString(), "</spn><spn>", String.valueOf(separatorCode));
                		StringList slTokens = FrameworkUtil.split(sNew, String.valueOf(separatorCode));
						
                		if(slTokens.size() > 0) {
  							// Only the first token still carries the opening tag and only the last
  							// one the closing tag, so just those two are trimmed.
  							slTokens.add(0, FrameworkUtil.findAndReplace((String)slTokens.remove(0), "<spn>", ""));
  							String sToken = (String)slTokens.remove(slTokens.size()-1);  							
							slTokens.add(slTokens.size(), FrameworkUtil.findAndReplace(sToken, "</spn>", "")); 							
                		}
  					
                		contentList = new ArrayList<Element>();
  						int numTokens = slTokens.size();
  						for(int ii=0;ii < numTokens;ii++){
	  						String sContent = (String)slTokens.get(ii);
	                		String sTemp = "<spn>" + sContent + "</spn>"; 
	                		try{ 
	                			contentList.add(builder.build(new StringReader(sTemp)).getRootElement());
	                		} catch(Exception ex){
	                			contentList.add(builder.build(new StringReader("<spn/>")).getRootElement());
	                			// reset the htmlFreeze value and add the name to it
	                 	   		Element colElem = (Element)htmlElements.get(ii);
	                 	   		colElem.addContent(UIRTEUtil.htmlDecode(context, (String)slTokens.get(ii)));
	                 	   		colElem.removeAttribute("iFH");
	                		}
  						}
                	}
  					
               		Element htmlElement = null;
              		Element objElement = null;
              	   // Span number rcID is paired with htmlElements.get(rcID), so the spans in
              	   // mqlcmd must be in the same order as the cells in htmlElements, one span per
              	   // cell.
              	   for(int rcID=0; rcID < contentList.size(); rcID++){
              	   		htmlElement = (Element)contentList.get(rcID);
              	   		objElement = (Element)htmlElements.get(rcID);
                 	   	// Each parsed node is detached with itr.remove() before being added to the
                 	   	// cell, because a JDOM node that still has a parent cannot be added to
                 	   	// another element; dropping the remove makes addContent throw.
                 	   	Iterator itr = htmlElement.getContent().iterator();
                 	   	while(itr.hasNext()){
                 	   		Object htmlObject = itr.next();
                 	   		itr.remove();
                 	   		try{
                 	   			// Child nodes are either elements or text; the cast to Element
                 	   			// fails for text, so the catch adds it as Text instead.
                 	   			objElement.addContent((Element)htmlObject);
                 	   		}catch(Exception e){
                 	   			objElement.addContent((Text)htmlObject);
                 	   		}
                 	   	}
              	   }
                }
            }
        }
        catch(FrameworkException ex)
        {
        	// FrameworkException is passed on unchanged, and any other failure is wrapped in one.
        	ex.printStackTrace();
            throw ex;
        }
        catch(Exception ex)
        {
			ex.printStackTrace();
            throw new FrameworkException(ex);
        }


        // -------- return the completed XML document --------
        return doc;
    }


    /*
     * This method is used to get the values of a cell
     *
     * @param columnTypes list of columnTypes like programHTMLOutput ...
     * @param isHeader is Header or not
     * @param rowMap Rowmap
     * @param blank value used for header rows
     * @param columnMap column map of each Column.
     * @param language language of result
     * @param selectable selectable of the column
     * @param attrList not used
     * @param bLZ replace empty values by the root type / name / revision
     * @param configValues not used
     * @param dataHM hashmap of data
     * @param i index of the row in the business object and relationship lists
     * @param j position of Column
     * @param k index of data
     * @param customizeOptions receives the isRTE flag
     */
    private StringList getValues(Context context, StringList columnTypes, boolean isHeader, Map rowMap, String blank, HashMap columnMap, String language, String selectable, 
            HashMap attrList, boolean bLZ, String configValues, HashMap dataHM, int i, int j, int k, JSONObject customizeOptions) throws FrameworkException {
        // valuesList starts as the same list as newValues. It is replaced only when
        // getSelectableValues or the program fallback returns another list, and the null checks
        // below can bring newValues back.
        StringList newValues = new StringList();
        StringList valuesList = newValues;
        valuesList.clear();
        String strUserUOM = null;
        String strSystemUOM = null;
        String strUserUOMSelect = null;
        Object object = null;
        BusinessObjectWithSelectList busObjects = null;
        RelationshipWithSelectList relObjects = null;
        BusinessObjectWithSelect busObject = null;
        RelationshipWithSelect relObject = null;
        Vector[] programHTMLOutputs = null;
        Vector[] programHTMLDataFound = null;
        Vector[] fileLinks = null;
        Object StyleColumns = null;
        Vector[] checkboxes = null;
        Object StyleCell = null;
        Object StyleDisabledRows = null;
        Hashtable relData = null;
        boolean displayUOM = false;
        String isAssociatedUOM = getValue(columnMap, "AssociatedWithUOM");
        String columnType = getSetting(columnMap, "Column Type");

        if (null != dataHM) {
            busObjects = (BusinessObjectWithSelectList) dataHM.get("Businessobject");
            relObjects = (RelationshipWithSelectList) dataHM.get("Relationship");
            programHTMLOutputs = (Vector[]) dataHM.get("Program");
            programHTMLDataFound = (Vector[]) dataHM.get("Image");
            checkboxes = (Vector[]) dataHM.get("Checkbox");
            StyleCell = (Vector[]) dataHM.get("StyleCell");
            fileLinks = (Vector[]) dataHM.get("File");
            StyleColumns = (Vector[]) dataHM.get("StyleColumn");
            StyleDisabledRows = (MapList[]) dataHM.get("Icons");
        }

        if (null != busObjects) {
            busObject = (BusinessObjectWithSelect) busObjects.elementAt(i);
        }

        /**
         * If it is an attribute column based on dimension, then check the users UOM.
         */
        boolean isDimensionBasedCol = "true".equalsIgnoreCase(isAssociatedUOM) && columnTypes.contains("attribute") && selectable.indexOf("attribute[") != -1
                && !this.isAlphanumericField(columnMap) && !UOMUtil.isUOMAttributeExpression(selectable);
        if (isDimensionBasedCol) {
            strUserUOM = PersonUtil.getUnitOfMeasure(context);
            strSystemUOM = getValue(columnMap, "UOM System Select");
            strUserUOMSelect = getValue(columnMap, "UOM Input Select");
        }

        if (columnTypes.contains("businessobject")) {
            if (isHeader) {
                valuesList.add(blank);
            } else if (isDimensionBasedCol) {
                String sUOM = "";
                String value = "";

                if (strSystemUOM.length() > 0) {
                    if (strUserUOM != null && !"".equals(strUserUOM) && !"As Entered".equalsIgnoreCase(strUserUOM)) {
                        String systemUOM = getSelectableValue(busObject, rowMap, strSystemUOM);
                        systemUOM = UOMUtil.convertToI18nUnitName(systemUOM, language);
                        sUOM = systemUOM;
                    }    
                }

                String userUOM = getSelectableValue(busObject, rowMap, strUserUOMSelect);
                if (userUOM != null && userUOM.trim().length() > 0) {
                    String array[] = FrameworkUtil.split(userUOM, " ").toArray(new String[0]);
                }

              userUOM = UOMUtil.convertToI18nUnitName(userUOM, language);
              value = userUOM;
              // The cell reads as the user value followed by the system value in brackets, e.g.
              // "10 in (254 mm)". The bracket is left out when the user has no unit preference or
              // uses "As Entered".
              if (sUOM != null && sUOM.length() > 0)
                value = value + " ("+ sUOM +")";

                valuesList.add(value);

            } else if (columnTypes.contains("textarea")) {
                String newSelectable = selectable;
                // Any failure while resolving the rich-text selectable leaves the plain selectable
                // and the isRTE flag untouched.
                try {
                    String attrName = "";
                    String type = getSelectableValue(busObject, rowMap, "type");
                    if (selectable.equals("description")) {
                        attrName = "description_RTE";
                        if (UIRTEUtil.isRTEEnabled(context, type, attrName))
                        {
                            newSelectable = "attribute[" + attrName + "].value";
                            customizeOptions.put("isRTE", true);
                        }
                    } else {
                        attrName = UOMUtil.getAttrNameFromSelect(selectable);
                        if (UIRTEUtil.isRTEEnabled(context, type, attrName)) {
                            newSelectable = getRTESelect(context, selectable);
                            customizeOptions.put("isRTE", true);
                        }
                    }
                } catch (Exception exp) {
                }

                valuesList = getSelectableValues(busObject, rowMap, newSelectable, newValues);

                // If the rich-text select gives nothing or an empty first value, the plain
                // selectable is read again, so objects without rich-text content still show their
                // text.
                if (null == valuesList || "".equalsIgnoreCase((String) valuesList.get(0))) {
                    valuesList = getSelectableValues(busObject, rowMap, selectable, newValues);
                }

            } else {
                valuesList = getSelectableValues(busObject, rowMap, selectable, newValues);
            }
            // Only the first value is checked. With bLZ set, an empty first value is replaced by
            // the root type / name / revision identifier.
            if (valuesList != null && (valuesList.size() > 0) && "".equals((String) valuesList.firstElement()) && (bLZ == true) && (!isHeader)) {
                valuesList.clear();
                valuesList.add(getRootTypeNameRevision(context, rowMap, language));
            }
        } else if (columnTypes.contains("relationship")) {
            // A missing relationship list or an out-of-range index falls back to an empty
            // Hashtable, so the lookups below still run against the row map.
            try {
                relObject = ((RelationshipWithSelect) relObjects.elementAt(i));
                relData = relObject.getRelationshipData();
            } catch (Exception e) {
                relData = new Hashtable();
            }

            try {
                if (isHeader) {
                    valuesList.add(blank);
                } else if (isDimensionBasedCol) {
                    String sUOM = "";
                    String value = "";

                    if (strSystemUOM.length() > 0) {
                        if (strUserUOM != null && !"".equals(strUserUOM) && !"As Entered".equalsIgnoreCase(strUserUOM)) {
                            String systemUOM = getSelectableValue(relData, rowMap, strSystemUOM);
                            systemUOM = UOMUtil.convertToI18nUnitName(systemUOM, language);
                            sUOM = systemUOM;

                        }
                    }

                    String userUOM = getSelectableValue(relData, rowMap, strUserUOMSelect);
                    if (null != userUOM) {
                        String array[] = FrameworkUtil.split(userUOM, " ").toArray(new String[0]);
                    }

                  userUOM = UOMUtil.convertToI18nUnitName(userUOM, language);
                  value = userUOM;
                  if (sUOM != null && sUOM.length() > 0)
                    value = value + " ("+ sUOM +")";

                    // No branch here reassigns valuesList, so newValues is still the same list and
                    // this value is part of what gets returned.
                    newValues.add(value);

                } else {
                    valuesList.add(getSelectableValue(relData, rowMap, selectable));
                }
            } catch (Exception e) {
                // Any exception above discards what was added so far and reads the column as a
                // multi-valued list.
                valuesList = getSelectableValues(relData, rowMap, selectable);
            }
            // adding the identifier for root type / name / revision
            if ((valuesList != null) && (valuesList.size() > 0) && "".equals((String) valuesList.firstElement()) && (bLZ == true) && (!isHeader)) {
                valuesList.clear();
                valuesList.add(getRootTypeNameRevision(context, rowMap, language));
            }
        } else if (columnTypes.contains("programHTMLOutput") || columnType.equals("program")) {
            if (isHeader) {
                valuesList.add(blank);
            } else {
                try {
                    if (programHTMLOutputs[j] != null) {
                        if (columnType.equals("program")) {
                            // For "program" columns each entry is a map whose "ActualValue" is the
                            // cell text. For programHTMLOutput columns each entry is the text
                            // itself.
                            valuesList.add((String) ((HashMap) programHTMLOutputs[j].get(k)).get("ActualValue"));
                            String inputType = getSetting(columnMap, "Input Type");

                            if ("textarea".equals(inputType)) {
                                String isRTE = getSetting(columnMap, "Rich Text Editor");
                                if (isRTE != null && "true".equalsIgnoreCase(isRTE)) {
                                        customizeOptions.put("isRTE", true);
                                }
                            }

                        } else {
                            valuesList.add((String) programHTMLOutputs[j].get(k));
                        }
                    }
                } catch (Exception ex) {
                    if (columnType.equals("programHTMLOutput")) {   
                        // A programHTMLOutput entry that is not a String, which makes the cast
                        // above throw, is taken as a whole StringList for multi-valued output.
                        valuesList = (StringList) programHTMLOutputs[j].get(k);
                    }
                }
            }
            // adding the identifier for root type / name / revision
            if ((bLZ == true) && (!isHeader)) {
                String value = "";
                if (valuesList != null && (valuesList.size() > 0)) {
                    value = (String) valuesList.firstElement();
                }
                // Program cells also treat the literal text "null" as empty. valuesList may be
                // null after the fallback above, so the shared list is restored before the root
                // identifier is added.
                if (("".equals(value)) || ("null".equalsIgnoreCase(value))) {
                    if (valuesList == null) {
                        valuesList = newValues;
                    }
                    valuesList.clear();
                    valuesList.add(getRootTypeNameRevision(context, rowMap, language));
                }
            }

        }     else if(columnType.equalsIgnoreCase("checkbox")) {
            if (isHeader) {
                valuesList.add(blank);
            } else {
                if (checkboxes[j] != null) {
                    valuesList.add((String) checkboxes[j].get(k));
                } else {
                    valuesList.add("");
                }
            }
        } else {
            if (columnType.equals("Image")) {
                if (isHeader) {
                    valuesList.add(blank);
                } else {
                    if (programHTMLDataFound[j] != null) {
                        valuesList.add((String) programHTMLDataFound[j].get(k));
                    } else {
                        // Reaching this point means the vector is null and the row is not a
                        // header, so only bLZ decides between the root identifier and an empty
                        // cell.
                        if ((programHTMLDataFound[j] == null) && (bLZ == true) && (!isHeader)) {
                            valuesList.add(getRootTypeNameRevision(context, rowMap, language));
                        } else {
                            valuesList.add("");
                        }
                    }
                }
            } else if (columnType.equals("File")) {
                if (isHeader) {
                    valuesList.add(blank);
                } else {
                    if (fileLinks[j] != null) {
                        valuesList.add((String) fileLinks[j].get(k));
                    } else {
                        if ((fileLinks[j] == null) && (bLZ == true) && (!isHeader)) {
                            valuesList.add(getRootTypeNameRevision(context, rowMap, language));
                        } else {
                            valuesList.add("");
                        }
                    }
                }
            }
        }
        // Columns matching none of the branches return an empty list.
        return valuesList;
    }



    /**
     * Get the Column Type of each column
     * @param context
     * @param columnMap
     * @return columnTypes
     */
    private StringList getColumnTypeList(Context context, Map columnMap) {
        String columnType = getSetting(columnMap, "Column Type");
        String fieldType = getSetting(columnMap, "Field Type");
        StringList columnTypes = new StringList();

        if (columnType.equals("businessobject") || columnType.equals("relationship")) {
            if (columnType.equals("businessobject")) {
                columnTypes.add("businessobject");

                String inputType = getSetting(columnMap, "Input Type");
                if ("textarea".equals(inputType)) {
                    columnTypes.add("textarea");
                }
            } else {
                columnTypes.add("relationship");
            }

            // The "attribute" marker is added for both business object and relationship columns.
            // "textarea" is added only for business object columns.
            if ("attribute".equalsIgnoreCase(fieldType)) {
                columnTypes.add("attribute");
            }
        } else if (columnType.equals("programHTMLOutput")) {
            columnTypes.add("programHTMLOutput");
        } else if (columnType.equalsIgnoreCase("Image")) {
            // To show images in Column
            columnTypes.add("Image");
        } else if (columnType.equals("File")) {
            // To show File Links in Table
            columnTypes.add("File");
        }
        return columnTypes;
    }

    /**
     * Creates the cell element of a column and adds it to the row element.
     *
     * @param context
     * @param objectMap row map
     * @param parent row element
     * @param rowIndex
     * @param columnIndex
     * @param contentValueBuffer actual value of the cell
     * @param paramStringBuffer2 display value of the cell
     * @param columnMap
     * @param rootFPCol
     * @param isRootColumn
     * @param hrefAttributes
     * @param editAccessList edit access of each row
     * @param alternateOID
     * @param columnTypes
     * @param cellValues values of the cell
     * @param styleMap
     * @param hrefAttribute
     * @param localeKey
     * @param isMultiValued
     * @param isAlphaNumericColumn receives the cells whose content is written to hiddenTagBuffer
     * @param hiddenTagBuffer
     * @param isEditableRow
     * @param isROVersion
     * @param attrMap holds the isRTE flag
     * @return the row element
     * @throws MatrixException
     */
    private Element createRowElement(Context context, Map objectMap, Element parent, int rowIndex, int columnIndex, StringBuffer contentValueBuffer, StringBuffer paramStringBuffer2, 
            HashMap columnMap, boolean rootFPCol, boolean isRootColumn, StringList hrefAttributes, StringList editAccessList, String alternateOID, StringList columnTypes, StringList cellValues,
            HashMap styleMap, HashMap hrefAttribute, String localeKey, boolean isMultiValued, ArrayList isAlphaNumericColumn, StringBuffer hiddenTagBuffer, boolean isEditableRow, boolean isROVersion, JSONObject attrMap)
        throws MatrixException {

        String cellTypeStr = getSetting(columnMap, "format");
        boolean isNumericColumn = "numeric".equalsIgnoreCase(getSetting(columnMap, "Data Type"));
        boolean hasNegativeNumber = "true".equalsIgnoreCase(getSetting(columnMap, "isNF"));
        boolean hasPercent = "true".equalsIgnoreCase(getSetting(columnMap, "isPF"));
        boolean htmlToText = true;

        // Text matching this pattern, mailto links or dynamic URL window calls, is routed into
        // hiddenTagBuffer as an mxLink instead of the element text.
        MxPattern mxPattern = MxPattern.compile("(mailTo\\s*:|:openDynamicURLWindow)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        // get the language string
        String languageStr = getValue(hrefAttribute, "languageStr");
        String dynamicURLEnabled = EnoviaResourceBundle.getProperty(context, "emxFramework.DynamicURLEnabled");
        boolean isDynamicURLEnabled = true;
        // Only the exact property value "false" disables dynamic URLs.
        if ("false".equals(dynamicURLEnabled)) {
            isDynamicURLEnabled = false;
        }
        String href = getHRef(columnMap);
        String alternateOIDExpr = getSetting(columnMap, "Alternate OID expression");
        String lzDateValue = "";
        Element newColumn = new Element("c");
        String rowStyle = (String) getValue(objectMap, "styleRows");
        // The cell is attached to the row before its attributes are set, and the row, not the
        // cell, is returned.
        parent.addContent(newColumn);
        Vector[] vStyleCell = null;
        Vector[] vStyleColumn = null;
        BusinessObjectWithSelectList busObjects = null;
        RelationshipWithSelectList relObjects = null;
        String dataStatus = (String) hrefAttribute.get("dataStatus");
        if (styleMap != null) {
            vStyleCell = (Vector[]) styleMap.get("StyleCell");
            vStyleColumn = (Vector[]) styleMap.get("StyleColumn");
            busObjects = (BusinessObjectWithSelectList) styleMap.get("Businessobject");
            relObjects = (RelationshipWithSelectList) styleMap.get("Relationship");
        }

        // Callers must put a Boolean "isRTE" into attrMap, because a missing key fails when it is
        // unboxed here.
        boolean isRTE = (Boolean) attrMap.get("isRTE"); 
        if  ( isRTE ){
            newColumn.setAttribute("rte", "true");
            // Sets xml:space="preserve" so the rich-text whitespace survives in the cell element.
            newColumn.setAttribute("space", "preserve", Namespace.XML_NAMESPACE);
        }

        if (rowIndex == 0) {
            // Marks the root cell of the frozen pane
            if (rootFPCol && isRootColumn) {
                // Only the first row carries the frozen-pane root marker.
                newColumn.setAttribute("FPRootCol", "true");
            }
        }

        String disableDynamicURL = getSetting(columnMap, "Dynamic URL");
        boolean isReplaceDynamicURL = true;

        if ("disable".equalsIgnoreCase(disableDynamicURL)) {
            isReplaceDynamicURL = false;
        }

        String alternatePolicyExpr = getSetting(columnMap, "Alternate Policy expression");

        // Format the Date/Numeric/User Column
        if (isEditableRow || (!columnTypes.contains("businessobject")) || isROVersion) {

            if ("date".equals(cellTypeStr)) {
                // The raw date is kept in "date" before the display value is localized. On
                // FrameworkException the display value and msValue are left empty.
                newColumn.setAttribute("date", contentValueBuffer.toString());
                try {
                    if ((contentValueBuffer != null) && (!"".equalsIgnoreCase(contentValueBuffer.toString()))
                            && (!"null".equalsIgnoreCase(contentValueBuffer.toString()))) {
                        Map map = (HashMap) getLzDate(context, contentValueBuffer.toString(), columnMap, hrefAttribute, localeKey);
                        paramStringBuffer2.setLength(0);
                        paramStringBuffer2.append((String) map.get("value"));
                        lzDateValue = (String) map.get("msValue");
                    }
                } catch (FrameworkException fe) {
                    paramStringBuffer2.setLength(0);
                    lzDateValue = "";
                }
                newColumn.setAttribute("msValue", lzDateValue);
            }

            if (isNumericColumn) {
                String decimalFormat = UIForm.formDecimalFormat(columnMap);
                // Both buffers are replaced by the formatted number; for example, pattern
                // "#,##0.00" turns "1234.5" into "1,234.50". Content that does not parse as a
                // number throws NumberFormatException out of this method.
                if ((!"".equalsIgnoreCase(contentValueBuffer.toString())) && (!("".equalsIgnoreCase(decimalFormat))) && (decimalFormat != null)
                        && (!(decimalFormat.equals("null")))) {
                    DecimalFormat df = new DecimalFormat(decimalFormat);
                    double num = Double.parseDouble(contentValueBuffer.toString());
                    String parsedText = df.format(num);
                    contentValueBuffer.setLength(0);
                    paramStringBuffer2.setLength(0);
                    contentValueBuffer.append(parsedText);
                    paramStringBuffer2.append(parsedText);
                }
            }

            if ("user".equals(cellTypeStr)) {
                paramStringBuffer2.setLength(0);
                // Only the display value becomes the full name; the actual value keeps the stored
                // user name.
                paramStringBuffer2.append(PersonUtil.getFullName(context, contentValueBuffer.toString()));
            }
        }

        // check for invalid xml content...
        try {
            // Setting the attribute throws IllegalDataException when the actual value holds
            // characters XML does not allow. The fallback writes every such character as a decimal
            // character reference; for example, U+0001 becomes "&#1;". The encoded text then
            // replaces both the display value and the "a" attribute.
            newColumn.setAttribute("a", contentValueBuffer.toString());
        } catch (IllegalDataException ie) {
            //for any invalid xml characters in actual value , we will encode it here...
            String strValue = contentValueBuffer.toString();
            StringBuffer sb = new StringBuffer();
            paramStringBuffer2.setLength(0);
                    int strLength = strValue.length();
                    for (int charIndex = 0; charIndex < strLength; charIndex++)
                    {
                      char ch = strValue.charAt(charIndex);
                      if(Verifier.isXMLCharacter(ch)) {
                          sb.append(strValue.charAt(charIndex));
                      } else {
                          sb.append("&#").append(Integer.toString(ch)).append(";");
                      }
                    }
            paramStringBuffer2.setLength(0);
            paramStringBuffer2.append(sb);
            newColumn.setAttribute("a", sb.toString());
        }

        String editMaskSelect = this.getSelect(columnTypes, columnMap);
        
        // editMask is set when the cell cannot be edited
        if (!canCellEdit(objectMap, columnMap, rowIndex, columnTypes, editMaskSelect, dataStatus, busObjects, relObjects))
        {
            newColumn.setAttribute("editMask", "false");
        }
        // edit access of the row
        else if ((editAccessList != null) && (!parseBoolean(editAccessList.get(rowIndex)))) {
            newColumn.setAttribute("editMask", "false");
        }
        
        boolean hasCheckUser = false;
        
        String callProgramShowAccess = getSetting(columnMap, "callProgramShowAccess");
        String columnCallProgramType = (String) getSetting(columnMap, "Column Type");

        hasCheckUser = (UIUtil.isNotNullAndNotEmpty(callProgramShowAccess) && "true".equalsIgnoreCase(callProgramShowAccess) 
                        && (columnCallProgramType.equals("program") || columnCallProgramType.equals("programHTMLOutput")))
                        ? true : false; 

        boolean isRelConnection = UIUtil.isNotNullAndNotEmpty(getValue(objectMap, "id[connection]")) && columnCallProgramType.equals("relationship") ? true : false;
        
        // For read-only rows, connection-backed relationship columns and program columns with
        // callProgramShowAccess lose the editMask set above. Row edit access is checked again just
        // below, so a row without access ends up masked anyway.
        if(!isEditableRow && !isROVersion && (isRelConnection || hasCheckUser)){
            newColumn.removeAttribute("editMask");
        }
        
        // This must run after the removal above, so that denied row access always wins over the
        // relationship and show-access exceptions.
        if ((editAccessList != null) && (!parseBoolean(editAccessList.get(rowIndex)))) {
            newColumn.setAttribute("editMask", "false");
        }

        if ((hrefAttributes != null) && (hrefAttributes.size() > 0)) {
            // Only the first href attribute is used.
            newColumn.setAttribute("i", (String) hrefAttributes.firstElement());
        }

        if (href != null) {
            if ((alternateOID != null) && (!"".equals(alternateOID))) {
                newColumn.setAttribute("altOID", alternateOID);
            }
        }
        setStyleToCellElement(newColumn, vStyleCell, vStyleColumn, rowStyle, rowIndex, columnIndex, isNumericColumn);

        boolean doSetContent = false;
        if ((UIUtil.isNotNullAndNotEmpty(alternateOIDExpr)) || (UIUtil.isNotNullAndNotEmpty(alternatePolicyExpr))) {
            doSetContent = true;
        }

        String buffer = paramStringBuffer2.toString();
        // Program output, file links, images and alternate OID or policy columns keep their markup
        // as is and are never HTML-encoded.
        if ((columnTypes.contains("programHTMLOutput")) || (columnTypes.contains("File")) || (doSetContent) || (columnTypes.contains("Image"))) {
            htmlToText = false;
        }

        // Collapses double-escaped ampersands, "&amp;amp;" to "&amp;".
        String cellText = FrameworkUtil.findAndReplace(buffer, "&amp;amp;", "&amp;");
        // Embedded URLs are formatted only when they are enabled both globally and for the column,
        // and the column has no href of its own.
        if (htmlToText && (isDynamicURLEnabled && isReplaceDynamicURL) && paramStringBuffer2.length() > 0 && getHRef(columnMap).length() == 0) {
            cellText = FrameworkUtil.findAndReplace(UINavigatorUtil.formatEmbeddedURL(context, cellText, true, languageStr), "&quot;", "\"");
        }

        // Text without closing or self-closing tags is written directly as element content, and
        // iFH is then not set.
        if (htmlToText && !cellText.contains("</") && (!cellText.contains("/>"))) {
            String finalWord = "";
            String outputBuffer = (String) contentValueBuffer.toString();
            // Negative-number formatting applies when the row grants read access or gives no
            // objReadAccess value. Multi-valued cells are formatted from cellValues.
            if (hasNegativeNumber && (UIUtil.isNotNullAndNotEmpty(outputBuffer)) && (UIUtil.isNullOrEmpty((String) objectMap.get("objReadAccess")) || Boolean.valueOf((String) objectMap.get("objReadAccess")).booleanValue())) {
                finalWord = (isMultiValued) ? getFormattedNumber(context, cellValues) : getFormattedNumber(context, outputBuffer);
            } else {
                finalWord = cellText;
            }
            if ((hasPercent) && (!"".equals(finalWord))) {
                // The percent sign is added after formatting; "12.5" becomes "12.5%".
                finalWord = finalWord.concat("%");
            }
            newColumn.addContent(finalWord);
            htmlToText = false;
        } else {
            MxMatcher m = mxPattern.matcher(cellText);

            if (htmlToText && (m.find())) {
                isAlphaNumericColumn.add(newColumn);
                // Ampersands are escaped before the anchored text is encoded.
                String finalString = encodeAnchoredText(FrameworkUtil.findAndReplace(cellText, "&", "&amp;"));

                if ((cellValues != null) && (cellValues.size() == 1)) {
                    hiddenTagBuffer.append("<spn>").append("<mxLink>").append(finalString).append("</mxLink>").append("</spn>");
                    // A single value shows the formatted text in the cell. Several values are
                    // formatted one by one into the hidden buffer only.
                    newColumn.addContent(UINavigatorUtil.formatSymbolicToType(context, paramStringBuffer2.toString(), languageStr));
                } else {
                    hiddenTagBuffer.append("<spn>").append("<mxLink>");
                    for (int i = 0; i < cellValues.size(); i++) {
                        hiddenTagBuffer.append(FrameworkUtil.findAndReplace(UINavigatorUtil.formatEmbeddedURL(context,(String) cellValues.get(i), true, languageStr), "&quot;", "\""));
                    }
                    hiddenTagBuffer.append("</mxLink>").append("</spn>");
                }
                htmlToText = false;
            } else {
                // Columns with an href keep their markup raw in the hidden buffer; other text is
                // HTML-encoded.
                if(!UIUtil.isNullOrEmpty(getHRef(columnMap))) {
                    htmlToText = false;
                }
                isAlphaNumericColumn.add(newColumn);
                if(htmlToText)
                    hiddenTagBuffer.append("<spn>").append((UIRTEUtil.htmlEncode(context,cellText))).append("</spn>");
                else
                    hiddenTagBuffer.append("<spn>").append((cellText)).append("</spn>");
            }
        }
        // iFH marks cells whose hidden text was HTML-encoded, which is the only path that leaves
        // htmlToText true.
        if (htmlToText) {
            newColumn.setAttribute("iFH", "true");
        }

        return parent;
    }


/**
     * Check if the cell is editable
     *
     * @param rowMap a <code>Map</code> holding the values of the row
     * @param columnMap a <code>Map</code> holding the column settings
     * @param indexToCheck The index of the current position of the cell in the
     *            column. This index is also used to get the right value
     *            from the lists.
     * @param selectableTypeList The list of select types of the column
     * @param beanExpression The select expression of the column
     * @param relationshipDirection The direction of the relationship of the row
     * @param busList the selected business object values of the rows
     * @param relList the selected relationship values of the rows
     * @return true if the cell can be edited
     */
    private boolean canCellEdit (Map rowMap,
                                 Map columnMap,
                                 int indexToCheck,
                                 StringList selectableTypeList,
                                 String beanExpression,
                                 String relationshipDirection,
                                 BusinessObjectWithSelectList busList,
                                 RelationshipWithSelectList relList)
    {
        String selectableValue = "";
        boolean cellEditable = true;
        StringList expList = new StringList();
        String rowEditable = getValue(rowMap, "RowEditable");
        String editAccess = getSetting(columnMap, "Edit Access Mask");
        String dynamicColumn = getSetting(columnMap, "Dynamic Column");
        String strCurBusName = null;
        // An empty Edit Access Mask counts as no mask, so no access rights are checked.
        if(editAccess!= null && editAccess.length() == 0){
        	editAccess = null;
        }
    
        // The first "attribute[...]" in the column select is taken as written and ".type.name" is
        // appended. For example, "attribute[Weight]" becomes "attribute[Weight].type.name". An
        // empty result for this select makes the cell read-only further down.
        if (selectableTypeList.contains("attribute")) {
            int startIndex = beanExpression.indexOf("attribute[");
            if(startIndex >=0){
            	int lastIndex = beanExpression.indexOf("]",startIndex);
            	String strName = beanExpression.substring(startIndex,lastIndex + 1);
            	strCurBusName = strName;
            	
            	strCurBusName = strCurBusName + ".type.name";
            }
        }
        BusinessObjectWithSelect busObj = null;
        if(busList !=null){
        	busObj = (BusinessObjectWithSelect) busList.elementAt(indexToCheck);
        }
    
       
        // Rules in this block can only turn editing off. "break check" stops at the first access
        // right that reads "false". The business object and relationship checks below still run
        // and can only turn editing off further; nothing sets it back to true.
        check: {
        	// An empty RowEditable or "show" (in any case) lets the other checks decide. Any other
        	// value makes the whole row read-only and skips the access mask.
        	if (rowEditable != null && !"".equals(rowEditable) && !"show".equalsIgnoreCase(rowEditable))
        	{
        	// If the value is set to something other than null & show,
        	// that means that the row is not editable.
        		cellEditable = false;
        	}
        	else if (editAccess != null)
            {
                // The mask is a comma list, and each token is trimmed. For example, "modify, read"
                // selects current.access[modify] and current.access[read]. Every listed right must
                // not be "false" for the cell to stay editable.
                StringTokenizer stTok = new StringTokenizer(editAccess, ",");
                while (stTok.hasMoreTokens())
                {
                    // Determine the access expression to select
                    StringBuffer accessExp = new StringBuffer(64);
    
                    accessExp.append("current.access[");
                    accessExp.append(stTok.nextToken().trim());
                    accessExp.append("]");
    
                    // Get the selected access value
                    StringList la = getSelectableValues((BusinessObjectWithSelect) busList.getElement(indexToCheck), rowMap, accessExp.toString(), expList);
                    // Only the first selected value of each access right is looked at.
                    if (la != null && "false".equalsIgnoreCase((String)la.get(0)))
                    {
                        // If a false value is found, stop looking
                        cellEditable = false;
                        break check;
                    }
                }
            }

    
        }
    
        // Columns with a Dynamic Column setting skip the attribute-presence checks for both object
        // and relationship attributes.
        if (selectableTypeList.contains("businessobject") && selectableTypeList.contains("attribute") && UIUtil.isNullOrEmpty(dynamicColumn) )
        {
            selectableValue = getSelectableValue(busObj, rowMap, strCurBusName);
            if ((selectableValue == null) || "".equals(selectableValue.trim()))
            {
                cellEditable = false;
            }
        }
        if (selectableTypeList.contains("relationship") && selectableTypeList.contains("attribute") && UIUtil.isNullOrEmpty(dynamicColumn))
        {
            RelationshipWithSelect curRelWS = null;
            Hashtable relattributes = new Hashtable();
            try
            {
                // If the relationship data can't be read, the error is swallowed. selectableValue
                // then keeps its earlier value: empty, or whatever the business object check left
                // in it.
                curRelWS = (RelationshipWithSelect) relList.elementAt(indexToCheck);
                relattributes = curRelWS.getRelationshipData();
                selectableValue = getSelectableValue(relattributes, rowMap, strCurBusName);
            }
            catch (Exception exp)
            {
                relattributes = new Hashtable();
            }
            if (((selectableValue == null) || "".equals(selectableValue.trim())))
            {
            	// Rows whose direction is "pending" stay editable even with no relationship
            	// attribute value.
            	if(!"pending".equalsIgnoreCase(relationshipDirection))
                      cellEditable = false;
            }
            // An empty id[connection] means the row has no relationship to edit, except on pending
            // rows.
            String selectHiddenValue = getValue(rowMap, "id[connection]");
            if ((selectHiddenValue == null) || "".equals(selectHiddenValue))
            {
            	if(!"pending".equalsIgnoreCase(relationshipDirection))
                      cellEditable = false;
            }
        }
        return cellEditable;
    }


    /**
     * Returns the business object or relationship select of the column.
     */
    private String getSelect(StringList selectTypeList, HashMap columnMap) {
        // The business object select wins when both select types are present. Neither type gives
        // an empty select.
        String select = "";
         if (selectTypeList.contains("businessobject"))
            select = getBusinessObjectSelect(columnMap);
        else if (selectTypeList.contains("relationship"))
            select = getRelationshipSelect(columnMap);
            
        return select;
    }

    /**
     * This method is used to get the type icon
     * @param context
     * @param columnMap
     * @param rowMap
     * @param programReturnedValues
     * @param objectListIndex
     * @param listIndex
     * @param busList
     * @return the list of icon image paths
     * @throws FrameworkException
     */
    private StringList getObjectIconList(Context context,
                                    HashMap columnMap,
                                    Map rowMap,
                                    MapList[] programReturnedValues,
                                    int objectListIndex,
                                    int listIndex,
                                    BusinessObjectWithSelectList busList)
        throws FrameworkException {
            StringList displayList = new StringList();
            StringList typeList = new StringList();
            String objectId = getValue(rowMap, "id");    
            String name = getValue(rowMap, "name");

            StringList alternateTypeList = new StringList();

            String showTypeIcon = getSetting(columnMap, "Show Type Icon");
            String typeIconProgram = getSetting(columnMap, "Type Icon Program");
            String typeIconFunction = getSetting(columnMap, "Type Icon Function");
            String showAlternateIcon = getSetting(columnMap, "Show Alternate Icon");
            String prependIcon = getSetting(columnMap, "Prepend Icon");
       
            boolean showAlternate = false;
            if ("true".equalsIgnoreCase(showAlternateIcon))
                showAlternate = true;
                
            // A non-empty overridden icon program turns on the program path even when the column
            // names no Type Icon Program or Function.
            String overriddenProgram = EnoviaResourceBundle.getProperty(context, "emxFramework.UIComponents.OverriddenTypeIcon.Program");

            boolean showType = false;
            if ("true".equalsIgnoreCase(showTypeIcon))
                showType = true;
            
            BusinessObjectWithSelect bObj = null;
            if(busList != null){
            	bObj = (BusinessObjectWithSelect) busList.elementAt(objectListIndex);
            }
// Determine the display type and list
            String alternateOIDExpession, alternateTypeExpression;
            
            alternateOIDExpession = alternateTypeExpression = "";
            boolean multiAlternateIconDisplay = false;
            
            displayList.clear();
            typeList.clear();
            alternateTypeList.clear();
            
            // Check if the type icon should be shown
            if (showType)
            {
                //Icons come from the type icon program
                if ((typeIconProgram.length() > 0 && typeIconFunction.length() > 0) || overriddenProgram.length() > 0)
                {
                    try
                    {
                    	String iconValue = null;

						// Program results are kept per list: programReturnedValues[listIndex]
						// holds one map per row at objectListIndex. The map is keyed by object id
						// or by name. The name entry is read second, so it wins when both are
						// present.
						HashMap oidAndTypeIconHash = (HashMap) programReturnedValues[listIndex]
								.get(objectListIndex);
                        if (oidAndTypeIconHash != null)
                        {
                            if (oidAndTypeIconHash.containsKey(objectId))
                                iconValue = (String)oidAndTypeIconHash.get(objectId);
                            if (oidAndTypeIconHash.containsKey(name))
                                iconValue = (String)oidAndTypeIconHash.get(name);
                                                  }
                
                        // A missing or empty program icon falls back to the icon registered for
                        // the object's type.
                        if (iconValue != null && iconValue.length() != 0){
                            displayList.addElement("images/" + iconValue);
                        }else {
                            typeList.addElement(getSelectableValue(bObj, rowMap, "type"));
                        }
                    }catch (Exception e){
                    throw new FrameworkException(e);
                    }
                }
                //No icon program: use the type of the object
                else if (busList != null)
                {
                    typeList.addElement(getSelectableValue(bObj, rowMap, "type"));
                }
                //Use the icon given by the Prepend Icon setting
                else if (UIUtil.isNotNullAndNotEmpty(prependIcon))
                {
                    // A Prepend Icon value is used as it is, without the "images/" prefix that
                    // every other entry gets.
                    displayList.addElement(prependIcon);
                }
                  
                 // This is set for every Show Type Icon path, so type names collected above are
                 // turned into icon paths at the end.
                 multiAlternateIconDisplay = true;
            }
            else if (showAlternate)
            {
                alternateTypeExpression = getSetting(columnMap, "Alternate Type expression");
                
                if ((typeIconProgram.length() > 0 && typeIconFunction.length() > 0) || overriddenProgram.length() > 0)
                {
                    alternateOIDExpession = getSetting(columnMap, "Alternate OID expression");
                    alternateTypeList = getSelectableValues(bObj, rowMap, alternateOIDExpession, alternateTypeList);

                    if (alternateTypeList != null && alternateTypeList.size() > 0)
                    {
                        // For alternate icons, the row's program map is keyed by object id and
                        // gives a second map keyed by alternate OID. Alternate OIDs missing from
                        // that second map add no icon at all.
                        HashMap indexMap = (HashMap) programReturnedValues[listIndex].get(objectListIndex);
                        HashMap altOIDHash = (HashMap) indexMap.get(objectId);
                        String altOID = "";
                        for (Iterator alternateIter = alternateTypeList.iterator() ; alternateIter.hasNext() ; )
                        {
                            altOID = (String)alternateIter.next();
                            
                            if (altOIDHash != null && altOIDHash.containsKey(altOID))
                            {
                                String altIconVal = (String)altOIDHash.get(altOID) ;
                                 if (altIconVal != null && altIconVal.length() != 0){
                                    displayList.addElement("images/" + altIconVal);
                                }else {
                                    typeList.addElement(getSelectableValue(bObj, rowMap, alternateTypeExpression));
                                }
                            }
                        }
                    }
                }
                else
                {
                    if (alternateTypeExpression != null)
                    {
                        typeList = getSelectableValues(bObj, rowMap, alternateTypeExpression, typeList);
                    }
                    // Without an icon program, the alternate types go through the same
                    // type-to-icon lookup as Show Type Icon.
                    multiAlternateIconDisplay = true;
                }
            }

            // Each collected type name becomes one icon. Types with no icon property get
            // images/iconSmallDefault.gif, so displayList grows by exactly typeList.size() here.
            if (multiAlternateIconDisplay && typeList  != null && typeList.size() > 0)
            {
                for(int j=0; j<typeList.size(); j++)
                {
                    String showIconVal = UINavigatorUtil.getTypeIconProperty(context, (String)typeList.get(j));
                    if (showIconVal != null && showIconVal.length() != 0){
                        displayList.addElement("images/" +  showIconVal);
                    }else {
                        displayList.addElement("images/iconSmallDefault.gif");
                    }
                }
            }
                   
            return displayList; 
        }

  
    /**
     * Set the style for the cell.
     *
     * @param cellEle the cell <code>Element</code>
     * @param rowStyle the cell styles per column
     * @param columnStyle the column styles per column
     * @param rowValue the style of the row
     * @param rowIndex the index of the row
     * @param indexToFetch the index of the column
     * @param rightAlign a <code>boolean</code> to specify if the cell
     *            is right aligned
     */
    private void  setStyleToCellElement(Element cellEle,
                                       Vector[] rowStyle,
                                       Vector[] columnStyle,
                                       String rowValue,
                                       int rowIndex,
                                       int indexToFetch,
                                       boolean rightAlign)
    {
            
            // Row styles are indexed first by column, then by row. A cell style is set only when
            // the entry for this row exists and is not empty.
            if(rowStyle.length != 0 && rowStyle[indexToFetch] != null && rowStyle[indexToFetch].size() != 0 && rowStyle[indexToFetch].get(rowIndex) != null && !"".equals(rowStyle[indexToFetch].get(rowIndex).toString()))
            {
                String valueToSet = (String)rowStyle[indexToFetch].get(rowIndex).toString();
                if(rightAlign)
                {
                    valueToSet += " right-align";
                }
                cellEle.setAttribute("styleCell", valueToSet);
            }
            // One style is kept per column, in element 0 of its Vector.
            if(columnStyle.length != 0 && indexToFetch < columnStyle.length && columnStyle[indexToFetch] != null)
            {
                String valueToSet = (String)columnStyle[indexToFetch].get(0).toString();
                if(rightAlign)
                {
                    valueToSet += " right-align";
                }

                // The empty check comes after " right-align" is appended. A right-aligned cell
                // with an empty column style still gets styleColumn=" right-align".
                if(!"".equals(valueToSet))
                {
                    cellEle.setAttribute("styleColumn", valueToSet);
                }
            }
            // The row style is copied into each cell as styleRow, with " right-align" added for
            // right-aligned cells.
            if(!UIUtil.isNullOrEmpty(rowValue))
            {
                if(rightAlign)
                {
                    rowValue += " right-align";
                }
                cellEle.setAttribute("styleRow", rowValue);
            }
    }

    /**
     * This method is used to get the alternate column html used(type icon program/ non program process)
     * @param context
     * @param index
     * @param setting
     * @param valueList
     * @param iconNames
     * @param rmbIds
     * @param expList
     * @param languageStr
     * @return the html of the column
     */
    private StringBuffer getAlternateColumnHTML(Context context,
                                                int index,
                                                HashMap setting,
                                                StringList valueList,
                                                StringList iconNames,
                                                StringList rmbIds,
                                                StringList expList,
                                                String languageStr)
    {

        StringBuffer value = new StringBuffer();

        String showAlternateIcon = getSetting(setting, "Show Alternate Icon" );
        String alternateOIDExpession = getSetting(setting, "Alternate OID expression" );
        String alternatePolicyExpression = getSetting(setting, "Alternate Policy expression" );

        String hRef = getHRef(setting);
        String rmbMenu = getSetting(setting, "RMB Menu");
        String result = "";

        String deniedMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", new Locale(languageStr), "emxFramework.Access.NoAccess");

        // Only columns with an alternate OID or policy expression render every value, one per
        // table row. Otherwise only the first value is returned as it is, so valueList must not be
        // empty.
        if ( (alternateOIDExpession != null && !"".equals(alternateOIDExpession)) || (alternatePolicyExpression != null && !"".equals(alternatePolicyExpression)) ){

            int loopCount = 0;

            StringBuffer multiText = new StringBuffer();
            multiText.append("<table>");
            // loopCount indexes iconNames and rmbIds in step with valueList, so both lists need at
            // least as many entries as valueList.
            for (StringItr alternateStr = new StringItr(valueList); alternateStr.next(); loopCount++)
            {
                multiText.append("<tr><td>");
                result = alternateStr.obj();
                // A link is drawn only with an href, a non-empty value, and a value that is not
                // exactly "#DENIED!". Every other value is written as text.
                if (hRef.length() > 0 && result.length() > 0 && !"#DENIED!".equals(result))
                {

                     if (showAlternateIcon != null && !"".equals(showAlternateIcon) && !"false".equals(showAlternateIcon)){
                            multiText.append("<img src=\"" + iconNames.get(loopCount) + "\" width=\"16\" rmb = \"" + rmbMenu + "\" rmbID =\"" + rmbIds.get(loopCount) + "\" aloid='true' />");
                        }

                      // The link passes the 1-based column number, the RMB id, two empty arguments
                      // and the encoded text. For example, column index 2 is passed as '3'.
                      multiText.append("<a aloid='true' rmb = \"" + rmbMenu + "\" rmbID =\"" + rmbIds.get(loopCount) + "\" href=\"javascript:link(")
                            .append("'" + (index + 1) + "',")
                            .append("'" + rmbIds.get(loopCount) + "',")
                            .append("'',")
                            .append("'',")
                            .append("'" + XSSUtil.encodeForXML(context,result) + "'")
                            .append(")\">")
                            .append(XSSUtil.encodeForXML(context,result))
                            .append("</a>");

                }
                else
                {
                	// programHTMLOutput columns keep their markup. Any other value is XML-encoded
                	// first.
                	if(!getSetting(setting,"Column Type").equals("programHTMLOutput")) {
                		result = XSSUtil.encodeForXML(context,result);
                		}
                    // Any value containing "#DENIED!" is shown as the localized no-access message
                    // instead.
                    multiText.append(result.indexOf("#DENIED!") >= 0 ? deniedMsg : result);
                }
                multiText.append("</td></tr>");
            }
            multiText.append("</table>");
            value.append(multiText.toString());
        }
        else {
            value.append((String)valueList.get(0));

        }
        return value;
    }

    /**
     * Update the Object Id given the changed values for the fields
     *
     * @param context the eMatrix <code>Context</code> object.
     * @param paramMap a <code>HashMap</code> containing the request
     *            parameters, such as languageStr - the String object
     *            containing the language name
     * @param objectId a <code>String</code> containing the object Id
     * @param rowid a <code>String</code> containing the relationship Id
     * @param timeZone a <code>String</code> containing the timezone offset
     *            of the client
     * @param fieldNameDisplay a <code>HashMap</code> containing the
     *            settings map of each changed field
     * @param fieldNameActual a <code>HashMap</code> containing the new
     *            value of each changed field
     * @param locale the <code>Locale</code> of the client
     * @return String objectId
     * @throws FrameworkException if the operation fails
     */
	public String updateTableData(Context context,
                                             HashMap paramMap,
                                             String objectId,
                                             String rowid,
                                             String timeZone,
                                             HashMap fieldNameDisplay,
                                             HashMap fieldNameActual,
                                             Locale locale)
        throws FrameworkException
    {
        try
        {
            UIFormCommon fcom = new UIFormCommon();

            String languageStr = getValue(paramMap, "languageStr");

        // timeZone must parse as a number, for example "-5.5". A bad value ends in the outer catch
        // as a FrameworkException.
        double clientTimeZone = new Double(timeZone).doubleValue();

        boolean updateDescription = false;

        AttributeList vAttr =  new AttributeList();
        BusinessObject busObject = null;


        Vector vAttrs = new Vector();
        AttributeList relAttr = new AttributeList();
        Relationship selectedRel = new Relationship();
        Vector relAttrs = new Vector();
        
        // The object must exist, be readable and have a non-empty name. Any error in this lookup
        // marks it invalid, which turns off all object and relationship attribute writes below.
        boolean isValidObj = false;
        boolean hasReadAccess = true;
        try {
	        StringList objselect = new StringList();
	       	objselect.add("current.access[read]");
	        objselect.add("name");
	        DomainObject dob = new DomainObject(objectId);
	        if(dob.exists(context)){
	        	Map information = dob.getInfo(context,objselect);
	        	String sAccess = (String)information.get("current.access[read]");
	        	hasReadAccess = "true".equalsIgnoreCase(sAccess);
	        	isValidObj = UIUtil.isNotNullAndNotEmpty((String)information.get("name"));
	        }
	    }catch(Exception ex){
	    	isValidObj = false;
	    }
        // The names collected here limit which attributes a field may write. A field naming an
        // attribute not on the object throws before anything is saved.
        if ((objectId != null) && (objectId.trim().length() > 0) && isValidObj && hasReadAccess)
        {
            busObject = new BusinessObject(objectId);
    
            busObject.open(context);
            AttributeList refoList = busObject.getAttributes(context, true).getAttributes();
            if (refoList != null)
            {
                Attribute temp = null;
                for (AttributeItr itr = new AttributeItr(refoList); itr.next();)
                {
                    temp = itr.obj();
                    vAttrs.addElement(temp.getName());
                }
            }
        }
        // The literal string "null" counts as no relationship id.
        if ((rowid != null) && (!"null".equalsIgnoreCase(rowid)) && (rowid.length() > 0) && isValidObj)
        {
            selectedRel = new Relationship(rowid);
            AttributeList refoList = selectedRel.getAttributes(context);
            if (refoList != null)
            {
                Attribute temp = null;
                for (AttributeItr itr = new AttributeItr(refoList); itr.next();)
                {
                    temp = itr.obj();
                    relAttrs.addElement(temp.getName());
                }
            }
        }

        String strInputAttr = "";
        String value = "";
        HashMap hm = null;

        Iterator fldIter = fieldNameActual.keySet().iterator();

        String attrName, selectExp;
        AttributeType attrType;
        Attribute attr;

        boolean nameRevision = false;
        boolean metaDataAction = false;

        HashMap metaDataMap = new HashMap();
        while (fldIter.hasNext())
        {               
                String key = (String) fldIter.next();
                hm = (HashMap) fieldNameDisplay.get(key);
                value = getValue(fieldNameActual, key);
                
                // A date with a Display Format is converted to milliseconds in the client time
                // zone and back, then formatted for input. Any conversion error is ignored, and
                // the value stays as far as it got.
                if(fcom.isDateField(hm))
                {
                    try
                    {
                        int iDateTimeFormat ;
                        String dateFormatStr = getSetting(hm, "Display Format");
                        if(!dateFormatStr.equals(""))
                        {
                            iDateTimeFormat = Integer.parseInt(dateFormatStr);
                            long longDate = new Date(DateUtil.getMilliseconds(context,value, iDateTimeFormat, clientTimeZone,locale)).getTime();
                            Date dt2 = new Date(longDate);
                            value = eMatrixDateFormat.getDateValue(context , (new Long(dt2.getTime())).toString(),timeZone,locale);
                        }
                        if(!"".equals(value))
                        {
                            value = eMatrixDateFormat.getFormattedInputDate(context,value,clientTimeZone,locale);
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }
                
                // Fields with an update program write nothing here. They are handled only by the
                // JPO pass after the save.
                if (fcom.isUpdateProgramField(hm))
                {
                }
                else if (fcom.isBasicField(hm))
                {
                    selectExp = this.getBusinessObjectSelect(hm);
                    // This is reset for each field, so only a description field whose object has
                    // description_RTE goes down the RTE path.
                    updateDescription = false;
                    if (selectExp.equals("description") && vAttrs.contains("description_RTE")) {
                    	updateDescription = true;
                    }
                    // The map is filled once with the object's current basics. setBasicAttributes
                    // then always gets a full set, and later fields overwrite single keys. The
                    // description is left out of this fill when description_RTE exists.
                    if(!nameRevision && busObject!=null)
                    {
                        metaDataMap.put("type", busObject.getTypeName());
                        metaDataMap.put("name",  busObject.getName());
                        metaDataMap.put("revision", busObject.getRevision());
                        metaDataMap.put("vault", busObject.getVault());
                        metaDataMap.put("policy", busObject.getPolicy(context).getName());
                        if(!updateDescription) {
                        	metaDataMap.put("description",busObject.getDescription(context));
                        }                        
                        metaDataMap.put("owner", busObject.getOwner(context));
                    }
                    nameRevision = true;
                    metaDataAction = true;
    
                    String metaDataValue = value;
                    
                    if (selectExp.length() > 0)
                    {
                        if (metaDataValue != null)
                        {
                            // Set the new value
                            if (selectExp.equals("type"))
                            {
                                metaDataMap.put("type", metaDataValue);
                                // "update basic", "update description" and "update owner" mark
                                // which groups setBasicAttributes should write.
                                metaDataMap.put("update basic", "true");
                            }
                            else if (selectExp.equals("name"))
                            {
                                metaDataMap.put("name", metaDataValue);
                                metaDataMap.put("update basic", "true");
                            }
                            else if (selectExp.equals("revision"))
                            {
                                metaDataMap.put("revision", metaDataValue);
                                metaDataMap.put("update basic", "true");
                            }
                            else if (selectExp.equals("type"))
                            {
                                metaDataMap.put("type", metaDataValue);
                                metaDataMap.put("update basic", "true");
                            }
                            else if (selectExp.equals("vault"))
                            {
                                metaDataMap.put("vault", metaDataValue);
                                metaDataMap.put("update basic", "true");
                            }
                            else if (selectExp.equals("policy"))
                            {
                                metaDataMap.put("policy", metaDataValue);
                                metaDataMap.put("update basic", "true");
                            }
                            else if (selectExp.equals("description"))
                            {
	                            // If the object description is not RTE then update it accordingly
	                            if(!updateDescription) {
	                                metaDataMap.put("description", metaDataValue);
	                                metaDataMap.put("update description", "true");
	                                }
	                            else{
	                                // With description_RTE, the attribute keeps the raw rich text,
	                                // and the basic description gets its plain-text form.
	                                attrType = new AttributeType("description_RTE");
	                                attr = new Attribute(attrType, value);
	                                if (attr != null)
	                                {
	                                    vAttr.addElement(attr);    
	                                    metaDataMap.put("description", UIRTEUtil.getNonRTEString(context,metaDataValue));
	                                }
	                                else
	                                {
	                                    throw new FrameworkException("Cannot update the attribute for : " + key);
	                                }
	                                metaDataMap.put("update description", "true");
	                            }
                            }
                            else if (selectExp.equals("owner"))
                            {
                                metaDataMap.put("owner", metaDataValue);
                                metaDataMap.put("update owner", "true");
                            }
                        }
                    }
                }
                else if (fcom.isAttributeField(hm))
                {
                    String metaDataValue = "";
                    if (fcom.isBusinessObjectExpressionField(hm))
                    {
                        
                        selectExp = this.getBusinessObjectSelect(hm);
                        attrName = fcom.getAttrNameFromSelect(selectExp);
    
                        // Textarea fields write to the "_RTE" twin of their attribute when the
                        // object has one.
                        if ("textarea".equals(this.getSetting(hm, "Input Type")))
                        {
                            if(vAttrs.contains(attrName + "_RTE")) {
                                attrName += "_RTE";
                            }
                        }
    
                        attrType = new AttributeType(attrName);
                        attr = new Attribute(attrType, value);

                        if (attr != null && vAttrs.contains(attrName))
                        {
                            vAttr.addElement(attr);
                        }
                        else
                        {
                            throw new FrameworkException("Cannot update the attribute for : " + key);
                        }
                    }
                    else if (fcom.isRelationshipExpressionField(hm))
                    {
                        selectExp = this.getRelationshipSelect(hm);
                        attrName = fcom.getAttrNameFromSelect(selectExp);
                        attrType = new AttributeType(attrName);
                        attr = new Attribute(attrType, value);
    
                        // Relationship fields are limited in the same way to attributes on the
                        // selected relationship.
                        if (attr != null && relAttrs.contains(attrName))
                        {
                            relAttr.addElement(attr);
                        }
                        else
                        {
                            throw new FrameworkException("Cannot update the attribute for : " + key);
                        }
                    }
                }
        } // end of while loop

        // All collected changes are applied only after every field has been checked, so a rejected
        // field leaves nothing half written.
        if (metaDataAction)
        {
            busObject = fcom.setBasicAttributes(context,busObject, metaDataMap);
            // The id is read again from the object returned by setBasicAttributes, so the update
            // programs and the caller get that id.
            objectId = busObject.getObjectId(context);
        }
        try
        {
            if(vAttr != null)
            {
                if (busObject != null)
                	busObject.setAttributes(context, vAttr);
            }
            if (relAttr != null)
            	selectedRel.setAttributes(context ,relAttr);
        }
        catch (MatrixException mtxEx) {
            String msg = mtxEx.getMessage();
            // hm here is the settings map of the last field handled by the loop.
            String fieldLable = (String)hm.get("label");			
            // The error code is the text after "ErrorCode:" (10 characters long). For example,
            // "... ErrorCode:1500174" gives "1500174". Codes not listed keep the original message.
            String errCde = msg.substring(msg.indexOf("ErrorCode:")+10);
            msg = mtxEx.getMessage();
            String[] args = { value, fieldLable };
            if (errCde.equals("1500174")) {
                msg = 
                        MessageUtil.getMessage(context, null, "emxFramework.Attribute.Invalid.Value", args, 
                                                                null, locale, "emxFrameworkStringResource");
            } else if (errCde.equals("1500188")) {
                    msg = 
                            MessageUtil.getMessage(context, null, "emxFramework.Attribute.Invalid.RangeValue", args, 
                                                                    null, locale, "emxFrameworkStringResource");
            } else if (errCde.equals("1500249")) {
                String[] msgArgs = { fieldLable }; 
                msg = 
                        MessageUtil.getMessage(context, null, "emxFramework.Access.NoModifyAccess", msgArgs, 
                                                                null, locale, "emxFrameworkStringResource");
            } 
            
            throw new FrameworkException(msg);
        }
        
        // The relationship is saved and closed before the object.
        if (selectedRel != null) {
            selectedRel.update(context);
            selectedRel.close(context);
        }
        if (busObject != null)
        {
            busObject.update(context);
            busObject.close(context);
        }

        String attrValue, lastExprField;
        Iterator updateChangeFieldKeys = fieldNameActual.keySet().iterator();
        // This second pass runs after the direct writes are saved. Every changed field with both
        // an Update Program and an Update Function gets its own JPO call.
        for (Iterator settingNameItr = updateChangeFieldKeys; settingNameItr.hasNext();)
        {
            lastExprField = (String) settingNameItr.next();
            hm = (HashMap) fieldNameDisplay.get(lastExprField);
            attrValue = getValue(fieldNameActual, lastExprField);
            if (attrValue != null){
            	attrValue = attrValue.trim();
            }

            String updateProgram = getSetting(hm, "Update Program");
            String updateFunction = getSetting(hm, "Update Function");

            HashMap programMap = new HashMap(3);

            HashMap requestMap = new HashMap(8);

            requestMap.put("objectId", objectId);
            requestMap.put("relId", rowid);
            requestMap.put("languageStr", languageStr);
            requestMap.put("New Value", attrValue);
            
            paramMap.put("locale",locale);

            
            
            // programMap's "requestMap" entry is the incoming paramMap with the locale added. Its
            // "paramMap" entry carries objectId, relId, languageStr and the trimmed "New Value".
            programMap.put("requestMap", paramMap);
            programMap.put("paramMap", requestMap);
            programMap.put("columnMap", hm);

            if (updateProgram != null && !"".equalsIgnoreCase(updateProgram) && updateFunction != null && !"".equalsIgnoreCase(updateFunction))
            {
                int matrixValue = 0;
                try
                {
                    // A "local:" prefix (6 characters) is removed, and the program is run with
                    // invokeLocal instead of invoke.
                    if (updateProgram.startsWith("local:"))
                    {
                        updateProgram = updateProgram.substring(6);
                        matrixValue = JPO.invokeLocal(context, updateProgram, null, updateFunction, JPO.packArgs(programMap));
                    }
                    else
                    {
                        matrixValue = JPO.invoke(context, updateProgram, null, updateFunction, JPO.packArgs(programMap));
                    }

                    // A return value of 1 is treated as failure.
                    if (matrixValue == 1)
                        throw new MatrixException("");
                }
                catch (Throwable throwable)
                {
                    String errorMessage = "";
                    // A non-empty message is passed on. An empty message gets the generic "Unable
                    // to invoke" text only when the return value was 0.
                    if (throwable.getMessage().length() > 0)
                    {
                        errorMessage = throwable.getMessage();
                        DebugUtil.debug(throwable.getMessage());
                    }
                    else if (throwable.getMessage().length() == 0 && matrixValue == 0)
                    {
                        errorMessage = "Unable to invoke Method : " + updateFunction + " in JPO : " + updateProgram + "<\\n>";
                    }
                    DebugUtil.debug("Unable to invoke Method : " + updateFunction + " in JPO : " + updateProgram + "<\\n>");
                            
                    throw new FrameworkException(errorMessage);
                }
            }
        }
        return objectId;
        }
        catch(Exception ex)
        {
            // Every error, including FrameworkExceptions raised above, is wrapped again. The
            // message carries the original exception's toString().
            throw new FrameworkException(ex.toString());
        }
    }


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


    /*
           * Mask the CacheData on AEFDataObject and return a new MapList that contains only the new information
           */
    public Document updateCacheDataWithMask(Context context, String tableKey, MapList changedObjects, String editableOption, boolean rowEditable)
            throws FrameworkException {

        try {
            HashMap tableData = getTableData(tableKey);

            HashMap settings = getRequestMap(tableData);
            String strSelection = (String) settings.get("selection");
            String dataStatus = "";
            // If this is a pending edit, we should get all the Ids that need to be marked as Pending for the client Edit
            ArrayList pendingIDs = new ArrayList<>();
            MapList pendingProcessedObjects = new MapList();
            String parentLogicalId = "";
            // Assign level ids to all the changed rows and put them into the cached tree
            for (int i = 0; i < changedObjects.size(); i++) {
                TreeMap indexedObjects = (TreeMap) tableData.get("IndexedObjectList");
                Map currentObject = (Map) changedObjects.get(i);
                String objectId = (String) currentObject.get("id");
                String relId = getValue(currentObject, "id[connection]");
                String pid = (String) currentObject.get("pid");
                String editable = (String) currentObject.get("RowEditable");
                String temp = "";
                // A parent id containing "NEW|" refers to a row created in this same batch. The
                // token between the first "|" and the first "^" after it is kept in temp and
                // compared with the resolved parent id below.
                if (pid.indexOf("NEW|") != -1) {
                    StringList stringList = FrameworkUtil.split(pid, "|");
                    stringList = FrameworkUtil.split((String) stringList.get(1), "^");
                    temp = (String) stringList.get(0);
                    // NEW parent: use the level id remembered from an earlier row
                    pid = parentLogicalId;
                    /*
                     * call getXMLByLevelID to reIndex the Tree, returned XML doc not used
                     */
                    getXMLByLevelID(context, tableKey, pid);
                    currentObject.put("pid", pid);
                }

                Map parentObject = (Map) indexedObjects.get(pid);
                String levelId = pid;
                String parentId = "";
                String level = "0";
                MapList children = new MapList();
                if (parentObject != null) {
                    parentId = (String) parentObject.get("id");
                    levelId = (String) parentObject.get("id[level]");
                    level = (String) parentObject.get("level");
                    if (level != null && level.length() > 0) {
                        // A child sits one level below its parent, so a parent at level "2" gives
                        // "3". Rows whose parent is not in the index keep level "0".
                        int nLevel = Integer.parseInt(level) + 1;
                        level = nLevel + "";
                    }
                    children = (MapList) parentObject.get("children");
                    if (children == null) {
                        children = new MapList();
                    }
                }
                dataStatus = (String) settings.get("dataStatus");
                // Check if the object is present in the current level list and remove the same from the Current List.
                String availLevel = getChildCurrentLevelId(context, objectId, relId, children);

                // The existing level id is reused only when the row is already among the parent's
                // children and the data is pending. In every other case a fresh id is allocated
                // under the parent, and any copy the lookup removed from the children list stays
                // removed.
                if (!"".equals(availLevel) && "pending".equalsIgnoreCase(dataStatus)) {
                    // pending objects keep their level id; the index entry is put back below
                    indexedObjects.remove(availLevel);
                } else {
                    availLevel = getNextLevelId(context, tableKey, levelId, dataStatus, i);
                }

                // Every row whose temp differs from its resolved parent id becomes the anchor for
                // later "NEW|" rows. Input order therefore matters: a new parent must come before
                // its new children in changedObjects.
                if (!temp.equals(parentId)) {
                    parentLogicalId = availLevel;
                }
                currentObject.put("id[parent]", parentId);
                currentObject.put("level", level);
                currentObject.put("id[level]", availLevel);
                currentObject.put("selection", strSelection);
                if (parentObject != null) {
                    currentObject.put("parentLevel", levelId);
                }
                /* If row is made non-editabale then want to preserve it */
                if (editable != null && "false".equalsIgnoreCase(editable)) {
                    currentObject.put("RowEditable", "false");
                }
                // rows are not editable unless row editing is allowed
                else if (!rowEditable) {
                    currentObject.put("RowEditable", "false");
                }

                // Non-pending rows are added to the children of the parent
                if (!"pending".equalsIgnoreCase(dataStatus)) {
                    children.add(currentObject);
                } else {
                    pendingIDs.add(availLevel);
                }

                // Add to the Pending Processed Objects
                pendingProcessedObjects.add(currentObject);

                if (parentObject != null) {
                    parentObject.put("children", children);
                    indexedObjects.put(levelId, parentObject);
                } else {
                    ((MapList) tableData.get("ObjectList")).add(currentObject);
                }
                // set currentObject and its Level ID
                indexedObjects.put(availLevel, currentObject);
                tableData.put("IndexedObjectList", indexedObjects);
            }

            Document doc = null;

            // dataStatus holds the value read on the last loop pass. With an empty changedObjects
            // it stays "", so the non-pending branch builds XML from an empty list.
            if ("pending".equalsIgnoreCase(dataStatus)) {
                doc = getXMLByLevelIDs(context, tableKey, pendingIDs, editableOption);
            }
            else {
                doc = getXML(context, pendingProcessedObjects, false);
            }

            return doc;
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
    }

    private String getChildCurrentLevelId(Context context, String objectId, String relId, MapList children) {

        String levelId = "";

        // A child matches only when both the object id and the connection id are equal. Only the
        // first match is removed from children and its level id returned; "" means no match.
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {

            Map childObject = (Map) iterator.next();

            if (objectId.equals(getValue(childObject, "id")) && relId.equals(getValue(childObject, "id[connection]"))) {

                levelId = getValue(childObject, "id[level]");
                // remove that object from the list. This may not be a
                // Pending edit
                iterator.remove();
                break;
            }
        }

        return levelId;
    }

    private String getNextLevelId(Context context, String tableKey, String level) throws FrameworkException {
        // now the object must be added to the last child of parentId
        String levelId = "";
        try {
            HashMap tableData = getTableData(tableKey);
            TreeMap indexedObjects = (TreeMap) tableData.get("IndexedObjectList");

            Map parLevelObject = (Map) indexedObjects.get(level);
            int len = 0;
            if (parLevelObject != null) {
                MapList children = (MapList) parLevelObject.get("children");
                len = children != null ? children.size() : 0;
            } else {
                len = indexedObjects.size();
            }
            // Tries parent + "," + n, starting n at the current child count and moving up until
            // the key is free. For parent "0,1" with 2 children it tries "0,1,2", and "0,1,3" if
            // that is already taken. With no indexed parent, n starts at the size of the whole
            // index.
            do {
                levelId = level + "," + len;
                if (indexedObjects.containsKey(levelId)) {
                    len++;
                } else {
                    break;
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
        return levelId;
    }

    /**
     * Delegates to the three-argument overload; dataStatus and iterationCount do not affect the
     * result.
     */
    private String getNextLevelId(Context context, String tableKey, String parentLevelId, String dataStatus, int iterationCount) throws FrameworkException {
        String currentLevelId = "";
        try {
            currentLevelId = getNextLevelId(context, tableKey, parentLevelId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        return currentLevelId;
    }

    public void removeCacheData(Context context, String tableKey, String pendingIDs) throws FrameworkException {

        try {
            // get levelIds of all the Objects to be deleted from cache
            StringList levelIds = FrameworkUtil.split(pendingIDs, ":");

            HashMap tableData = getTableData(tableKey);
            TreeMap indexedObjects = (TreeMap) tableData.get("IndexedObjectList");
            MapList ObjectList = (MapList) tableData.get("ObjectList");

            for (int i = 0; i < levelIds.size(); i++) {
                Map parLevelObject = null;

                String attLevelId = (String) levelIds.get(i);
                Map attLevelObject = (Map) indexedObjects.get(levelIds.get(i));
                // The parent level id is the text before the last comma, so "0,1,3" gives "0,1".
                // An id with no comma makes substring throw, and that is rethrown as
                // FrameworkException.
                String parLevelId = attLevelId.substring(0, attLevelId.lastIndexOf(","));

                MapList children = null;
                parLevelObject = (Map) indexedObjects.get(parLevelId);
                if (parLevelObject != null) {
                    // Root rows are recognised by having no indexed parent. They are removed from
                    // the index and ObjectList only when ObjectList actually holds the same map.
                    children = (MapList) parLevelObject.get("children");
                } else if (attLevelObject != null && ObjectList.contains(attLevelObject)) {
                    // delete rows from indexedObjects and ObjectList as they are rootlevel rows
                    indexedObjects.remove(levelIds.get(i));
                    tableData.put("IndexedObjectList", indexedObjects);
                    ObjectList.remove(ObjectList.indexOf(attLevelObject));
                    tableData.put("ObjectList", ObjectList);

                }

                if (children != null && attLevelObject != null) { // delete the children accordingly
                    int index = -1;
                    if (children.contains(attLevelObject)) {
                        index = children.indexOf(attLevelObject);
                        children.remove(index);
                        parLevelObject.put("children", children);
                    }
                    // The index entry is removed even when the row was not found in the parent's
                    // children list.
                    indexedObjects.remove(levelIds.get(i));
                    indexedObjects.put(parLevelId, parLevelObject);
                    tableData.put("IndexedObjectList", indexedObjects);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
    }

    protected String showExpandFilter(Context context, HashMap paramMap) throws FrameworkException {
        String showExpandFilter = "false";
        try {
            String filterMenuName = getValue(paramMap, "expandLevelFilterMenu");
            String showFilter = getValue(paramMap, "expandLevelFilter");
            String POPUP_MENU_LANGUAGE = getValue(paramMap, "languageStr");

            // A blank value or the literal text "null" falls back to the default expand-level
            // menu.
            if (filterMenuName == null || "".equals(filterMenuName) || "null".equalsIgnoreCase(filterMenuName)) {
                filterMenuName = "AEFFreezePaneExpandLevelFilterMenu";
            }

            // If the showFilter is false, no need to process the Toolbar objects.
            if (!"false".equalsIgnoreCase(showFilter)) {
                HashMap toolBar = UIToolbar.getToolbar(context, filterMenuName, PersonUtil.getAssignments(context), getValue(paramMap, "objectId"), paramMap, POPUP_MENU_LANGUAGE);
                if (toolBar != null && UIToolbar.isMenu(toolBar)) {
                    MapList filterMenuItems = UIToolbar.getChildren(toolBar);
                    if (filterMenuItems != null && filterMenuItems.size() > 0) {
                        showExpandFilter = "true";
                    }
                }
            }
        } catch (Exception e) {
            showExpandFilter = "false";
            e.printStackTrace();
            throw new FrameworkException(e);
        }
        return showExpandFilter;
    }

    /**
     * Edit single or multiple table rows with the appropriate logic
     * 
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param paramMap
     * @param objectId
     *            the Id of parent object which links the row to be disconnected/connected
     * @param changedRowsMap
     *            a MapList containing HashMaps with the keys childObjectId, relId, rowId, relType, markup, syncDir and columns
     * @param keysMap
     * @param originatedFrom
     *            passed on to updateTableData for added rows
     * @param locale
     * @throws FrameworkException
     * @return MapList containing maps with oid, rowId, pid, relid, markup, syncDir and columns for added rows, and oid, relid, rowId and markup for cut rows
     */
    public MapList editTableRows(Context context, HashMap paramMap, String objectId, MapList changedRowsMap, HashMap keysMap, String originatedFrom, Locale locale)
            throws FrameworkException {

        MapList objectIdDeleteRowIdMap = new MapList();
        try {
            // Rows are processed in order and each connect or disconnect takes effect at once.
            // When a row fails, the rows handled before it keep their changes and the rest are not
            // processed.
            for (int i = 0; i < changedRowsMap.size(); i++) {
                HashMap rowData = (HashMap) changedRowsMap.get(i);
                String childObjectId = (String) rowData.get("childObjectId");
                String relId = (String) rowData.get("relId");
                String rowId = (String) rowData.get("rowId");
                String relType = (String) rowData.get("relType");
                String markup = (String) rowData.get("markup");
                String syncDir = (String) rowData.get("syncDir");

                HashMap columns = (HashMap) rowData.get("columns");

                String schemaRelType = null;
                // relType is a symbolic name that is resolved to the schema name before
                // connecting.
                if (relType != null) {
                    schemaRelType = PropertyUtil.getSchemaProperty(context, relType);

                }

                if ("add".equals(markup)) {
                    // Domain Objects for parent and new added object
                    DomainObject parentObject = DomainObject.newInstance(context);
                    DomainObject childObject = DomainObject.newInstance(context);

                    parentObject.setId(objectId);
                    childObject.setId(childObjectId);

                    DomainRelationship newRel = DomainRelationship.connect(context, parentObject, schemaRelType, childObject);

                    String strNewconnectionID = newRel.toString();
                    updateTableData(context, paramMap, childObjectId, strNewconnectionID, originatedFrom, keysMap, columns, locale);

                    HashMap obj = new HashMap();
                    obj.put("oid", childObjectId);
                    obj.put("rowId", rowId);
                    obj.put("pid", parentObject.getId());
                    obj.put("relid", newRel.toString());
                    obj.put("markup", markup);
                    obj.put("syncDir", syncDir);
                    obj.put("columns", columns);
                    objectIdDeleteRowIdMap.add(obj);

                } else if ("cut".equals(markup)) {
                    // do not create a relationship
                    // instead remove the relationship between the two
                    DomainRelationship.disconnect(context, relId);

                    HashMap obj = new HashMap();
                    obj.put("oid", childObjectId);
                    obj.put("relid", relId);
                    obj.put("rowId", rowId);
                    obj.put("markup", markup);

                    objectIdDeleteRowIdMap.add(obj);
                } else if ("resequence".equals(markup)) {
                    DomainObject parentObject = DomainObject.newInstance(context);
                    DomainObject childObject = DomainObject.newInstance(context);

                    parentObject.setId(objectId);
                    childObject.setId(childObjectId);

                    DomainRelationship.connect(context, parentObject, schemaRelType, childObject);

                }
            }
        } catch (Exception ex) {
            HashMap obj = new HashMap();
            obj.put("status", "error");
            obj.put("items", null);
            obj.put("message", ex.getMessage());
            objectIdDeleteRowIdMap.add(obj);

            throw new FrameworkException(ex.toString());
        }

        return objectIdDeleteRowIdMap;
    }

    public static MapList getChangedRowsMapFromElement(Context context, Object dataElement) {
        return internalGetChangedRowsMapFromElement(context, (Element) dataElement);
    }

    @Deprecated
    private static MapList internalGetChangedRowsMapFromElement(Context context, Element dataElement) {

        MapList changedRows = new MapList();

        for (Iterator itr = dataElement.getChildren("object").iterator(); itr.hasNext();) {
            Element object = (Element) itr.next();

            String childObjectId = object.getAttributeValue("objectId");
            String relId = object.getAttributeValue("relId");
            String rowId = object.getAttributeValue("rowId");
            String relType = object.getAttributeValue("relType");
            String markup = object.getAttributeValue("markup");
            String syncDir = object.getAttributeValue("syncDir");

            HashMap objectInfo = new HashMap();
            objectInfo.put("childObjectId", childObjectId);
            objectInfo.put("rowId", rowId);
            objectInfo.put("relId", relId);
            objectInfo.put("relType", relType);

            objectInfo.put("markup", markup);
            objectInfo.put("syncDir", syncDir);
            // "oid" repeats childObjectId under the key that the result maps of editTableRows use.
            objectInfo.put("oid", childObjectId);

            // Extra attributes are read as param1, param2, … up to param99, and reading stops at
            // the first missing index.
            for (int index = 1; index < 100; index++) {
                org.jdom.Attribute att = object.getAttribute("param" + index);
                if (att == null) {
                    break;
                } else {
                    objectInfo.put("param" + index, att.getValue());
                }
            }
            Iterator collItr = object.getChildren("column").iterator();
            HashMap columns = new HashMap();
            // Character 160 is the non-breaking space; each one in a column value is turned into a
            // plain space before the value is stored.
            String SPACE_STR = Character.toString((char) 160);
            while (collItr.hasNext()) {
                Element column = (Element) collItr.next();
                String value = column.getText();
                value = FrameworkUtil.findAndReplace(value, SPACE_STR, " ");
                columns.put(column.getAttributeValue("name"), value);
            }
            objectInfo.put("columns", columns);

            // Finally Add the object in the MapList
            changedRows.add(objectInfo);
        }

        return changedRows;
    }

    public MapList createChildList(Context context, String parentIds, String childIds, String dataStatus) throws FrameworkException {

        MapList childObjects = new MapList();
        try {
            // Same as the five-argument form with editable set to false, so RowEditable is never
            // set.
            childObjects = createChildList(context, parentIds, childIds, dataStatus, false);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return childObjects;
    }

    public MapList createChildList(Context context, String parentIds, String childIds, String dataStatus, boolean editable) throws FrameworkException {

        MapList childObjects = new MapList();
        try {
            if (parentIds != null && childIds != null) {
                // parentIds is ":"-separated and childIds is "~"-separated, one group per parent
                // in the same order. Each group is "objectIds|relIds|directions", optionally
                // followed by a fourth "|" part.
                StringList pIds = FrameworkUtil.split(parentIds, ":");
                StringList cIds = FrameworkUtil.split(childIds, "~");

                for (int i = 0; i < pIds.size(); i++) {

                    StringList childList = FrameworkUtil.split((String) cIds.get(i), "|");
                    StringList objectIds, relationshipIds, directions = null;
                    StringList fields = null;
                    StringList rowEditables = null;

                    objectIds = FrameworkUtil.split((String) childList.get(0), ":");
                    relationshipIds = FrameworkUtil.split((String) childList.get(1), ":");
                    directions = FrameworkUtil.split((String) childList.get(2), ":");
                    // The fourth part is read as "_AT_LS_"-separated name=value fields only when
                    // it contains "null" after its first character.
                    if (childList.size() == 4 && UIUtil.isNotNullAndNotEmpty((String) childList.get(3)) && ((String) childList.get(3)).indexOf("null") > 0) {
                        fields = FrameworkUtil.splitString((String) childList.get(3), "_AT_LS_");
                    }
                    rowEditables = new StringList();
                    if (editable && childList.size() == 4) {
                        // When editable is true the same fourth part is also read as ":"-separated
                        // per-row flags, one for each object id.
                        rowEditables = FrameworkUtil.split((String) childList.get(3), ":");
                    }

                    for (int j = 0; j < objectIds.size(); j++) {
                        Map child = new HashMap();
                        child.put("pid", pIds.get(i));
                        child.put("id", objectIds.get(j));
                        if (UIUtil.isNotNullAndNotEmpty((String) objectIds.get(j))) {
                            // The type is fetched with one MQL query for each non-empty object id.
                            child.put("type", MqlUtil.mqlCommand(context, "print bus $1 select type dump", new String[]{(String) objectIds.get(j)}));
                        }
                        if (editable && "false".equals((String) (rowEditables.get(j)))) {
                            child.put("RowEditable", (String) (rowEditables.get(j)));
                        }
                        // Connection ids are taken only when dataStatus is set and is not
                        // "pending"; otherwise the row gets an empty connection id.
                        if (dataStatus != null && !"pending".equals(dataStatus) && relationshipIds != null && relationshipIds.size() > 0) {
                            child.put("id[connection]", (String) relationshipIds.get(j));
                        } else {
                            child.put("id[connection]", "");
                        }
                        // Directions are applied only when the first direction is non-empty, and
                        // are then indexed by the same position as the object id.
                        if (directions != null && directions.size() != 0 && UIUtil.isNotNullAndNotEmpty((String) directions.get(0))) {
                            child.put("direction", directions.get(j));
                        }
                        if (fields != null && fields.size() != 0) {
                            for (int k = 0; k < fields.size(); k++) {
                                StringList tempList = FrameworkUtil.split((String) fields.get(k), "=");
                                // Fields with an empty name are skipped; a field is split at "="
                                // and only the first two parts are used.
                                if (!"".equals(tempList.get(0))) {
                                    child.put(tempList.get(0), tempList.get(1));
                                }
                            }
                        }
                        childObjects.add(child);
                    }

                }
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
        return childObjects;
    }

    public Map createChildListForChanged(Context context, String changeStr, HashMap paramMap, String timeZone, Locale locale) throws FrameworkException {
        Map objInfo = new HashMap();
        try {
            if (changeStr != null && !"".equals(changeStr)) {
                StringList changeList = new StringList();
                // changeStr holds "~"-separated "key=value" pairs. When a key appears twice, the
                // later pair wins.
                changeList = FrameworkUtil.split(changeStr, "~");
                for (int i = 0; i < changeList.size(); i++) {
                    StringList attList = new StringList();
                    attList = FrameworkUtil.split((String) changeList.get(i), "=");
                    objInfo.put((String) attList.get(0), (String) attList.get(1));
                }
            }

        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }

        return objInfo;
    }

    /**
     * get the formated date with out UTC offset added in it
     * 
     * @param context
     * @param date
     *            the date which need to be formated.
     * @param displayMap
     *            the display Map which contains Displayformat and other information.
     * @param timeZone
     *            the client time zone offset.
     * @param locale
     *            the locale for formating.
     */
    public String getFormatedDate(Context context, String date, Map displayMap, String timeZone, Locale locale) throws Exception {
        String formattedDate = "";
        // timeZone must be numeric; this parse sits outside the try, so a bad value throws to the
        // caller.
        double clientTZOffset = (new Double(timeZone)).doubleValue();
        // displayMap must hold a "settings" map, otherwise this line throws before any formatting.
        String ignoreTZ = (String) ((Map) displayMap.get("settings")).get("IgnoreTimeZone");

        try {
            String displayFormat = (String) displayMap.get("Display Format");
            if ("true".equalsIgnoreCase(ignoreTZ)) {
                // Use the negated server time zone offset, in hours, instead of the client offset.
                TimeZone serverTimezone = TimeZone.getTimeZone(context.getSession().getTimezone());
                double dserverTimezone = -1 * serverTimezone.getRawOffset();
                dserverTimezone /= (1000 * 60 * 60);
                clientTZOffset = new Double(dserverTimezone).doubleValue();
            }
            if (displayFormat != null && !displayFormat.equals("")) {

                // Display Format must be an integer. Any exception inside this block leaves date
                // as it was passed in.
                int iFormat = Integer.parseInt(displayFormat);

                Date dateI = new Date(DateUtil.getMilliseconds(context, date, iFormat, clientTZOffset, locale));
                long dataOut = dateI.getTime();
                Long lobject = new Long(dataOut);

                date = eMatrixDateFormat.getDateValue(context, lobject.toString(), timeZone, locale);

            }
        }

        catch (Exception nfe) {
            // a wrong date format leaves the date unchanged
        }

        // date must not be null here, even when formatting was skipped.
        String ddate = date.trim();
        if ("true".equalsIgnoreCase(ignoreTZ)) {

            formattedDate = eMatrixDateFormat.getFormattedInputDate(ddate, clientTZOffset, locale);

        } else {

            formattedDate = eMatrixDateFormat.getFormattedInputDate(context, ddate, clientTZOffset, locale);
        }

        return formattedDate;

    }

    public HashMap getDisplayValues(String displayValues) throws Exception {

        HashMap row = new HashMap();
        if (displayValues != null) {
            // Entries are separated by "|~|" and key from value by "|=|", so "Name|=|A|~|Rev|=|1"
            // gives {Name=A, Rev=1}. Each entry must contain "|=|".
            StringList tempList = FrameworkUtil.splitString(displayValues, "|~|");
            for (int j = 0; j < tempList.size(); j++) {
                StringList objList = FrameworkUtil.splitString((String) tempList.get(j), "|=|");
                row.put((String) objList.get(0), (String) objList.get(1));
            }
        }
        return row;
    }


	public String getCSVData(Context context, String tableName, String selectedIds, String fieldName, int[] insrowIds , String[] insertColumnValue,boolean flag)throws Exception
	{
		HashMap tableData = getTableData(tableName);
		TreeMap displayTreeMap = (TreeMap)tableData.get("IndexedObjectList");

		MapList objects;

        HashMap columnValuesMap =null;
        HashMap controlMap;
		String isIndentedView = null;

		int rowPos = 0;

		String languageStr = null;

		RelationshipWithSelectList relList = null;

        BusinessObjectWithSelectList boList = null;
        // passed to getSelectableValues for every business object column
        StringList selectableValueList = new StringList();
        int pos =0;

        Vector asstStructureList[] = null;
        Vector asstImageStructureList [] = null;
        String freezePaneSetting = "";

        StringBuffer csvFile = new StringBuffer();

        // Both buffers are reused for every cell and are reset before each use.
        StringBuffer rowValue = new StringBuffer(120);
        StringBuffer buffer = new StringBuffer(120);

        int level;

		String noAccess = null;

        HashMap requestMap = getRequestMap(tableData);
        requestMap.put("exportFormat","CSV");
        requestMap.put("reportFormat","CSV");
        isIndentedView = (String)getValue(requestMap,"isIndentedView");
        languageStr = (String) getValue(requestMap, "languageStr");
        // The no-access text uses the session locale, not languageStr.
        noAccess  = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",context.getSession().getLocale(),"emxFramework.Access.NoAccess");

        controlMap = getControlMap(tableData);

		MapList objectList = (MapList)tableData.get("ObjectList");
		String timeZone = (String)getValue(requestMap,"timeZone");

		// counts the rows that have a value in the program column results
		int posRow = 0;

		int idx = 0;
		int nameIdx = 0;

		MapList selectedRows = new MapList();
		StringTokenizer stringTokenizer = new StringTokenizer(selectedIds, "|");
		while (stringTokenizer.hasMoreTokens()) {
			// Each token must be a key of IndexedObjectList. A token with no entry adds a null
			// row.
			selectedRows.add((Map)displayTreeMap.get(stringTokenizer.nextToken()));
		}
		objects=selectedRows;

		// With no selected ids, the whole object list is exported.
		if (objects == null || objects.size()==0){
			objects=objectList;
		}

        MapList columns = getColumns(tableData);

        // With an empty object list no column values are fetched, so boList, relList and the
        // program lists stay null.
        if (objectList != null && objectList.size() > 0) {
        	columnValuesMap = getColumnValuesMap(context, columns, objects, tableData, true);
        }

        // requestMap must hold a Boolean under "userTable". A missing entry throws on unboxing.
        boolean isUserTable = ((Boolean) requestMap.get("userTable")).booleanValue();
        if (!isUserTable)
        {
            freezePaneSetting = (String)getValue(requestMap,"freezePane");
        }
        else
        {
            freezePaneSetting = (String)getValue(requestMap,"customFreezePane");
        }

        HashMap freezePaneLevel = null;
        if( freezePaneSetting != null && freezePaneSetting.length() > 0)
        {
            freezePaneLevel = getColumn(context,columns,freezePaneSetting );
        }else {
            // With no freeze pane setting, the first column serves as the freeze pane column.
            freezePaneLevel = (HashMap)columns.get(0);
        }

        if(columnValuesMap != null) {
        	boList = (BusinessObjectWithSelectList)columnValuesMap.get("Businessobject");
        	relList = (RelationshipWithSelectList)columnValuesMap.get("Relationship");
        	asstStructureList = (Vector[])columnValuesMap.get("Program");
        	asstImageStructureList = (Vector[])columnValuesMap.get("Image");
        }

        String PgHeader = (String)controlMap.get("PageHeader");
        String subheader = (String)controlMap.get("subHeader");
        csvFile.append(escapeForCSVExport(PgHeader));

        if(!UIUtil.isNullOrEmpty(subheader)){
            csvFile.append('\n');
            csvFile.append(escapeForCSVExport(subheader));
        }
        csvFile.append('\n');
        // The blank first cell sits above the Level column, keeping group headers aligned with
        // column headers.
        csvFile.append(" ");
        csvFile.append(",");

        HashMap sColumnMap  = null;
        String sgroupHeader = null;
        String sexportStr = null;
        String sdisplayMode = null;
        String sfieldType = null;
        for (int i = 0; i < columns.size(); i++)
        {
        	sColumnMap = (HashMap)columns.get(i);
        	sgroupHeader = ((String)((HashMap)sColumnMap.get("settings")).get("Group Header"));
        	sdisplayMode = getSetting(sColumnMap, "Display Mode");
        	sexportStr = getSetting(sColumnMap, "Export");
        	sfieldType = getSetting(sColumnMap, "Column Type");

        	if(UIUtil.isNullOrEmpty(sdisplayMode))
            {
                sdisplayMode = "both";
            }
            // A programHTMLOutput column is left out unless its Export setting is given
            // explicitly.
            if (("programHTMLOutput").equalsIgnoreCase(sfieldType) && UIUtil.isNullOrEmpty(sexportStr))
            {
                sexportStr = "false";
            }
            // This export filter is repeated for the column header row and for each data cell. All
            // three must agree, or group headers, column headers and cells fall out of line.
            if ( ! "false".equalsIgnoreCase(sexportStr)  && ! "icon".equals(sfieldType)  &&
			    	("both".equalsIgnoreCase(sdisplayMode) || sdisplayMode.equalsIgnoreCase(fieldName))
			    	&& !"separator".equals(sfieldType) && !"Image".equals(sfieldType) && ! "File".equals(sfieldType))
            {
            	if (!UIUtil.isNullOrEmpty(sgroupHeader))
            	{
            		csvFile.append(sgroupHeader);
            	}
            	else{
            		csvFile.append(" ");
            	}
         		csvFile.append(",");
            }
        }
        csvFile.append('\n');

        List excludeColIdxList = new ArrayList();

		for (int i = 0; i < columns.size(); i++)
		{
			if(i == 0)
			{
				EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", context.getLocale(), "emxFramework.FreezePane.Level");
				csvFile.append(escapeForCSVExport("Level"));
				csvFile.append(",");
			}

			HashMap columnMap = (HashMap)columns.get(i);

			String exportStr = getSetting(columnMap, "Export");
			String fieldType = getSetting(columnMap, "Column Type");
			String displayMode = getSetting(columnMap, "Display Mode");
			if(UIUtil.isNullOrEmpty(displayMode))
			{
				displayMode = "both";
			}
			if (("programHTMLOutput").equalsIgnoreCase(fieldType) && UIUtil.isNullOrEmpty(exportStr))
			{
				exportStr = "false";
			}

			if ( ! "false".equalsIgnoreCase(exportStr)  && ! "icon".equals(fieldType)  &&
            		("both".equalsIgnoreCase(displayMode) || displayMode.equalsIgnoreCase(fieldName))
            		 && !"separator".equals(fieldType) && !"Image".equals(fieldType) && ! "File".equals(fieldType))
			{
				String header = getLabel(columnMap);
				String alt = getAlt(columnMap);
				if(!UIUtil.isNullOrEmpty(alt))
				{
					header = alt;
				}
				else if (header.indexOf("img")!=-1 && header.indexOf("src")!=-1)
				{
					header = getName(columnMap);
				}
				// An "&nbsp;" header still takes its column slot, with an empty cell.
				if ("&nbsp;".equals(header)){
					csvFile.append(",");
				}
				else {
					if(flag && header.equalsIgnoreCase("Name")){
						// nameIdx is the column index plus one for the leading Level cell, and it
						// counts excluded columns too. Name at column 2 gives 3 leading commas on
						// inserted rows.
						nameIdx  = i+1;
					}
					csvFile.append(escapeForCSVExport(header));
					csvFile.append(",");
				}
			}
			else
			{
				// These indexes are used by inserted rows to drop pieces of underscore-separated
				// values.
				excludeColIdxList.add(i);
			}
		}
		csvFile.append('\n');

        // Row
        rowPos=0;posRow=0;

        int rows =0;
        if(flag){
        	// Inserted rows add to the loop count. 5 objects and 2 inserted rows give 7 lines.
        	rows = objects.size()+insrowIds.length;
        }
        else{
        	rows = objects.size();
        }
        for (int i = 0; i < rows; i++)
        {
        	// inserted rows take the positions listed in insrowIds
        	if(flag && idx< insrowIds.length){
            	// insrowIds must be ascending and each below rows. idx advances only when i equals
            	// insrowIds[idx], so an unmatched id holds back every later inserted row.
            	if(i == insrowIds[idx]){

            	// These commas shift the inserted value toward the Name column found in the header
            	// pass.
            	for (int j = 0; j < nameIdx;j++){
            		csvFile.append(",");
            		}
            	// Two entries are used per inserted row, the value then its description, so
            	// insertColumnValue needs at least 2 * insrowIds.length entries.
            	String value = insertColumnValue[pos++];
        		String desc = insertColumnValue[pos++];
        		// An underscore-separated value is split into one piece per column index. Pieces
        		// at excluded column indexes are dropped, except piece 0, and pieces are written
        		// unescaped. With column 1 excluded, "A_B_C" gives "A,C,".
        		if (value.indexOf("_")!=-1){
        			String [] tempValue = value.split("_");
        			int tempidx = 0;
        			for (String tempcolValue : tempValue){
        				if (! excludeColIdxList.contains(tempidx) ||  tempidx == 0){
        					csvFile.append(tempcolValue);
        					csvFile.append(",");
        				}
        				tempidx++;
        			}
        		}
        		else
        		{
            		// Without an underscore the cell reads "value (desc)", for example "X (note)".
            		csvFile.append(escapeForCSVExport(value + " (" + desc +")"));
        		}
            	csvFile.append('\n');
            	idx++;
            	// rowPos is not advanced here, so the same object is written on the next pass. For
            	// example, 3 objects with insrowIds {1} give the lines object 0, inserted, object
            	// 1, object 2.
            	continue;
            	}
        	}
            Map elementMap = (Map) objects.get(rowPos);
            // Every row map needs an integer string under "level"; anything else throws
            // NumberFormatException.
            level = Integer.parseInt((String) getValue(elementMap,"level"));

            // The Level cell is one-based, so a root row at level 0 shows 1.
            int rootLevel = level+1;
            csvFile.append(rootLevel);
            csvFile.append(",");

            boolean hasReadAccess = true;
            if (elementMap.get("objReadAccess") != null)
            {
                // Read access holds when objReadAccess is absent, "TRUE" or empty. Any other
                // value, such as "FALSE", denies it.
                hasReadAccess = (((String)elementMap.get("objReadAccess")).equals("TRUE") || ((String)elementMap.get("objReadAccess")).equals(""));
            }

            // This becomes true once any exported column in the row has callProgramShowAccess, and
            // it decides whether posRow advances.
            boolean programAccessColumn = false;
            // Column
            for(int ctr=0; ctr < columns.size(); ctr++)
            {
                HashMap columnMap = (HashMap)columns.get(ctr);
                boolean freezePaneFlag = false;
                // HashMap.equals compares contents, so the freeze pane column is matched by its
                // entries.
                if (columnMap.equals(freezePaneLevel))
                {
                    freezePaneFlag = true;
                }

                String exportStr = getSetting(columnMap, "Export");
                String displayStr = getSetting(columnMap, "Display Mode");
                boolean nfLongStr = "true".equalsIgnoreCase(getSetting(columnMap, "isNF"));
                boolean percentStr = "true".equalsIgnoreCase(getSetting(columnMap, "isPF"));
                boolean multiValueColumn = "true".equalsIgnoreCase(getSetting(columnMap, "isMultiVal"));
                if(UIUtil.isNullOrEmpty(displayStr))
                {
                    displayStr = "both";
                }
                String fieldTypeStr = getSetting(columnMap, "Column Type");
                if (("programHTMLOutput").equalsIgnoreCase(fieldTypeStr) && UIUtil.isNullOrEmpty(exportStr))
                {
                    exportStr = "false";
                }
                if (!"false".equalsIgnoreCase(exportStr) && !(fieldTypeStr.equals("icon")) &&
                        ("both".equalsIgnoreCase(displayStr) || displayStr.equalsIgnoreCase(fieldName))
                         && !"separator".equals(fieldTypeStr) && !"Image".equals(fieldTypeStr) && ! "File".equals(fieldTypeStr))
                {
                    String regExpTypeStr = getSetting(columnMap, "Field Type");
                    boolean isAttribute = false;
                    String attrBusAttributeName = null;
                    String defaultUOM = null;
                    String inputUOMSelect = null;
                    String outputUOMSelect = null;

                    String selectColumn   = null;
                    String businessObjectColumn = null;
                    String relationshipColumn = null;
                    boolean tnrColumn = false;
                    boolean isBusObjectGroup = false;
                    boolean isRelGroup = false;

                    String associatedWithUOM = "";
                    boolean businessObjectValueAssociatedWithUOM = false;

                    buffer.setLength(0);
                    if ("businessobject".equals(fieldTypeStr) || "relationship".equals(fieldTypeStr))
                    {
                        associatedWithUOM = (String)getValue(columnMap,"AssociatedWithUOM");
                        if ("businessobject".equals(fieldTypeStr) )
                        {
                            isBusObjectGroup = true;
                            businessObjectColumn = getBusinessObjectSelect(columnMap);
                        }
                        else
                        {
                            isRelGroup = true;
                            relationshipColumn = getRelationshipSelect(columnMap);
                        }
                        selectColumn = businessObjectColumn;
                        if (selectColumn == null)
                        {
                            selectColumn = relationshipColumn;
                        }
                        tnrColumn = UIExpression.isTNRExpression(context,selectColumn);
                        if ("attribute".equalsIgnoreCase(regExpTypeStr))
                        {
                            isAttribute = true;
                        }
                        // UOM conversion applies only to attribute columns marked
                        // AssociatedWithUOM whose select holds "attribute[" and is neither
                        // alphanumeric nor itself a UOM expression.
                        businessObjectValueAssociatedWithUOM = "true".equalsIgnoreCase(associatedWithUOM) && isAttribute;
                        businessObjectValueAssociatedWithUOM = businessObjectValueAssociatedWithUOM && (selectColumn.indexOf("attribute[") != -1 );
                        businessObjectValueAssociatedWithUOM = businessObjectValueAssociatedWithUOM && !isAlphanumericField(columnMap);
                        businessObjectValueAssociatedWithUOM = businessObjectValueAssociatedWithUOM && !UOMUtil.isUOMAttributeExpression(selectColumn);
                        if(businessObjectValueAssociatedWithUOM)
                        {
                            // this variable has Unit Of Measure that needs to be applied to the value. Grab it from the person.
                            defaultUOM = PersonUtil.getUnitOfMeasure(context);
                            outputUOMSelect = (String)getValue(columnMap,"UOM System Select");
                            inputUOMSelect = (String)getValue(columnMap,"UOM Input Select");
                        }
                        if (isAttribute)
                        {
                            int startIndex = selectColumn.indexOf("attribute[");
                            if (startIndex >= 0)
                            {
                                // The select must have a ']' after "attribute[".
                                // "attribute[Weight].value" gives "attribute[Weight].type.name".
                                String attribute = selectColumn.substring(startIndex,selectColumn.indexOf("]",startIndex)+ 1) ;
                                attrBusAttributeName = attribute+".type.name";
                            }
                        }
                    }

                    boolean reviseLevel = false;
                    boolean isRootLabel = false;
                    String rootLabel = "";

                    // A root label replaces the value only in the freeze pane column of a level 0
                    // row in indented view.
                    if (freezePaneFlag && level == 0 && "true".equalsIgnoreCase(isIndentedView))
                    {
                        reviseLevel = true;
                        rootLabel = getSetting(columnMap, "Root Label");
                        if (rootLabel == null || "".equals(rootLabel))
                        {
                            rootLabel = "";
                        }
                        else
                        {
                            isRootLabel = true;
                            String registeredSuite = getSetting(columnMap, "Registered Suite");
                            String symbol_suite = UINavigatorUtil.getStringResourceFileId(context,registeredSuite);

                            try
                            {
                                rootLabel = EnoviaResourceBundle.getProperty(context, symbol_suite,new Locale(languageStr), rootLabel);
                            }
                            catch(Exception ex)
                            {
                                throw new FrameworkException(ex.toString());
                            }
                            // A label holding "$<" is substituted against the row's object id, or
                            // without one when the row has none.
                            if(rootLabel.indexOf("$<") >= 0)
                            {
                                String objectId = (String)getValue(elementMap, "id");
                                if(objectId != null && objectId.length() > 0)
                                {
                                    rootLabel = UIExpression.substituteValues(context, rootLabel, objectId);
                                }
                                else
                                {
                                    rootLabel = UIExpression.substituteValues(context, rootLabel);
                                }
                            }
                            rootLabel = UIComponent.getI18nNoAccessStringValue(context, rootLabel, languageStr);
                        }
                    }
                    rowValue.setLength(0);
                    buffer.setLength(0);
                    StringList valueList = new StringList();
                    BusinessObjectWithSelect busObject = null;

                    if (boList!=null)
                    {
                        // boList is indexed by rowPos, so its entries follow the order of objects.
                        busObject = (BusinessObjectWithSelect)boList.elementAt(rowPos);
                    }

                    String showAccess = getSetting(columnMap, "callProgramShowAccess");
                    boolean columnProgramAccess = UIUtil.isNotNullAndNotEmpty(showAccess) && ("true").equalsIgnoreCase(showAccess) && ((fieldTypeStr.equals("program")) || (fieldTypeStr .equals("programHTMLOutput")));
                    if (!programAccessColumn)
                    {
                        programAccessColumn = columnProgramAccess;
                    }

                    // This is true when the row carries an id[connection] value.
                    boolean blnIsBusSelectEmpty = UIUtil.isNotNullAndNotEmpty((String)getValue(elementMap, "id[connection]"));

                    // The no-access text applies only to relationship columns, and only on rows
                    // without a connection id and with no read, TNR or program access.
                    if( ! (hasReadAccess || tnrColumn || columnProgramAccess) && !(blnIsBusSelectEmpty) && "relationship".equals(fieldTypeStr) )
                    {
                        valueList.add(noAccess);
                    }
                    else if( isBusObjectGroup )
                    {
                        if(isRootLabel)
                        {
                            valueList.add(rootLabel);
                        }
                        else if(businessObjectValueAssociatedWithUOM)
                        {
                            String originalUOM = "";
                            // When UOM applies, the "UOM System Select" setting must be present,
                            // since its length is read.
                            if (outputUOMSelect.length() > 0)
                            {
                                // With no unit preference or "As Entered", no system unit is
                                // appended in parentheses.
                                if(defaultUOM != null && !("".equals(defaultUOM)) && !("As Entered".equalsIgnoreCase(defaultUOM))  ){
                                    originalUOM = (String)getSelectableValue(busObject, elementMap, outputUOMSelect);
                                    originalUOM = UOMUtil.convertToI18nUnitName(originalUOM,languageStr);
                                }
                            }
                            String selectColumnValue = (String)getSelectableValue(busObject, elementMap, inputUOMSelect);
                            if(selectColumnValue != null && selectColumnValue.trim().length() > 0){
                                FrameworkUtil.split(selectColumnValue," ");
                            }

                            selectColumnValue = UOMUtil.convertToI18nUnitName(selectColumnValue,languageStr);

                            if(originalUOM != null && originalUOM.length() > 0)
                            {
                                selectColumnValue += " ("+originalUOM+")";
                            }
                            valueList.add(selectColumnValue);
                        }
                        else
                        {
                            valueList = (StringList)getSelectableValues(busObject, elementMap, selectColumn,selectableValueList);
                            String adminType = (String)getSetting(columnMap, "Admin Type");
                            if(valueList != null)
                            {
                                // A business object column with values needs an "Admin Type"
                                // setting, since it is compared directly.
                                if(adminType.equals("State"))
                                {
                                    String alternatePolicyExprs = getSetting(columnMap, "Alternate Policy expression");
                                    if(alternatePolicyExprs != null && alternatePolicyExprs.length() > 0)
                                    {
                                        // map the states through the policy given by the alternate policy expression
                                        valueList = UINavigatorUtil.getStateI18NStringList(((BusinessObjectWithSelect)boList.getElement(rowPos)).getSelectDataList(alternatePolicyExprs),valueList, languageStr);
                                    }
                                    else
                                    {
                                        valueList = UINavigatorUtil.getStateI18NStringList(((BusinessObjectWithSelect)boList.getElement(rowPos)).getSelectDataList("policy"),valueList, languageStr);
                                    }
                                }
                                else if(adminType.startsWith("attribute_"))
                                {
                                    valueList = UINavigatorUtil.getAttrRangeI18NStringList(PropertyUtil.getSchemaProperty(context,adminType),valueList, languageStr);
                                }
                                else
                                {
                                    valueList = UINavigatorUtil.getAdminI18NStringList(context,adminType,valueList, languageStr);
                                }
                            }
                        }
                        //For displaying Type Name Revision for root level
                        if(valueList != null && valueList.size() > 0 && "".equals((String)valueList.firstElement()) &&
                                reviseLevel && !isRootLabel)
                        {
                            valueList.clear();
                            valueList.add(getRootTypeNameRevision(context, elementMap, languageStr));
                        }

                        if(isAttribute){
                            getSelectableValue(busObject, elementMap, attrBusAttributeName);
                        }

                        String tempValue = null;
                        if (valueList.size()>0){
                            tempValue  = (String)valueList.get(0);
                        }

                        if (!valueList.isEmpty() && UIUtil.isNotNullAndNotEmpty(tempValue) && tempValue.length()>0 ){
                            // A multi-valued numeric column is formatted into one string that
                            // replaces the whole list.
                            if(nfLongStr && multiValueColumn){
                                tempValue =  getFormattedNumber(context,valueList);
                                valueList.clear();
                                valueList.add(tempValue);
                            }
                            else if(nfLongStr){
                                valueList.clear();
                                tempValue =  getFormattedNumber(context,tempValue);
                                valueList.add(tempValue);
                            }
                            // The first value gets "%" and moves to the end of the list, so a
                            // single value "12" becomes "12%".
                            if(!valueList.isEmpty() && percentStr)
                            {
                                tempValue = (String)valueList.get(0);
                                tempValue = tempValue + "%";
                                valueList.remove(0);
                                valueList.add(tempValue);
                            }
                        }
                    }
                    else if(isRelGroup)
                    {
                        Hashtable rel = null;

                        try
                        {
                            rel = (Hashtable)((RelationshipWithSelect)relList.elementAt(rowPos)).getRelationshipData();
                        }
                        catch(Exception ex)
                        {
                            // Relationship data that cannot be read gives an empty table, so the
                            // cell comes out empty.
                            rel = new Hashtable();
                        }

                        try
                        {
                            if(isRootLabel)
                            {
                                valueList.add(rootLabel);
                            }
                            else if(businessObjectValueAssociatedWithUOM)
                            {
                                String originalUOM = "";
                                if (outputUOMSelect.length() > 0)
                                {
                                    if(defaultUOM != null && !("".equals(defaultUOM)) && !("As Entered".equalsIgnoreCase(defaultUOM))  ) {
                                        originalUOM = (String)getSelectableValue(rel, elementMap, outputUOMSelect);
                                        originalUOM = UOMUtil.convertToI18nUnitName(originalUOM,languageStr);
                                    }
                                }
                                String selectColumnValue = (String)getSelectableValue(rel, elementMap, inputUOMSelect);
                                if(selectColumnValue != null){
                                    FrameworkUtil.split(selectColumnValue," ");
                                }
                                selectColumnValue = UOMUtil.convertToI18nUnitName(selectColumnValue,languageStr);
                                if(originalUOM != null && originalUOM.length() > 0)
                                {
                                    selectColumnValue += " ("+originalUOM+")";
                                }
                                valueList.add(selectColumnValue);
                            }
                            else
                            {
                                valueList.add((String)getSelectableValue(rel, elementMap,selectColumn));

                                String adminType = (String)getSetting(columnMap, "Admin Type");
                                if(adminType.startsWith("attribute_"))
                                {
                                    valueList = UINavigatorUtil.getAttrRangeI18NStringList(PropertyUtil.getSchemaProperty(context,adminType),valueList, languageStr);
                                }
                            }
                        }
                        catch(Exception ex)
                        {
                            valueList = new StringList();
                        }

                        //For displaying Type Name Revision for root level
                        if(valueList != null && valueList.size() > 0 && "".equals((String)valueList.firstElement()) &&
                                reviseLevel && !isRootLabel)
                        {
                            valueList.clear();
                            valueList.add(getRootTypeNameRevision(context, elementMap, languageStr));
                        }

                        if(isAttribute){
                            getSelectableValue(rel, elementMap, attrBusAttributeName);
                        }
                    }
                    else if (("programHTMLOutput").equalsIgnoreCase(fieldTypeStr) || ("program").equalsIgnoreCase(fieldTypeStr))
                    {
                        if(isRootLabel)
                        {
                            valueList.add(rootLabel);
                        }
                        else
                        {
                            try {
                                // Program results are read by posRow, not rowPos. posRow advances
                                // only for rows with read access or a program-access column, so
                                // each vector holds one entry per such row.
                                if(!hasReadAccess && !columnProgramAccess)
                                {
                                    valueList.add(noAccess);
                                }
                                else if(asstStructureList[ctr] != null && asstStructureList[ctr].size() != 0)
                                {
                                    Object str = asstStructureList[ctr].get(posRow);

                                    // A program result entry is either a String or a Map holding
                                    // "DisplayValue".
                                    if (str instanceof String) {
                                        valueList.add((String)str);
                                    } else {
                                        Map txtThml = (Map) str;
                                        valueList.add((String) txtThml.get("DisplayValue"));
                                    }
                                }
                            }
                            catch(ArrayIndexOutOfBoundsException ex)
                            {
                                // no program value for this row
                            }
                            catch(Exception ex)
                            {
                                // A StringList entry fails the Map cast with a ClassCastException.
                                // It is then used whole as the cell's value list.
                                valueList = (StringList)asstStructureList[ctr].get(posRow);
                            }
                        }

                        //For displaying Type Name Revision for root level
                        if(reviseLevel && !isRootLabel)
                        {
                            String firstValInList = "";
                            if(valueList != null && valueList.size() > 0)
                            {
                                firstValInList = (String)valueList.firstElement();
                            }
                            // A literal "null" first value counts as empty here.
                            if("".equals(firstValInList) || "null".equalsIgnoreCase(firstValInList))
                            {
                                if(valueList == null)
                                {
                                    // With no value list, the shared selectableValueList is reused
                                    // and cleared.
                                    valueList = selectableValueList;
                                }
                                valueList.clear();
                                valueList.add(getRootTypeNameRevision(context, elementMap, languageStr));
                            }
                        }
                    }

                    if(valueList.size() != 0)
                    {
                        // Several values go into one cell, separated by newlines.
                        if(valueList.size() > 1 )
                        {
                            for(int vctr=0; vctr < valueList.size(); vctr++)
                            {
                                buffer.append((String)valueList.get(vctr));
                                if(vctr != valueList.size() - 1)
                                {
                                    buffer.append("\n");
                                }
                            }
                        }
                        else
                        {
                            buffer.append((String)valueList.get(0));
                        }
                    }
                    String strCellValue =  buffer.toString();
                    // A literal "null" writes nothing, but the comma below still keeps the cell's
                    // slot.
                    if( !"null".equalsIgnoreCase(strCellValue))
                    {
                        // The first three "|" pieces are joined by spaces, with "\"mxLink:"
                        // dropped from the first. "\"mxLink:Part|P-1|A" gives "Part P-1 A". At
                        // least three pieces are required.
                        if(strCellValue.indexOf("mxLink:") != -1)
                        {
                            strCellValue = UINavigatorUtil.formatSymbolicToType(context, strCellValue, languageStr);
                            String linkValue = "";
                            StringList resultStringList = FrameworkUtil.split( strCellValue,"|");
                            for(int k=0;k<=2;k++){
                                String tempStr =  ((String)resultStringList.get(k)).toString();
                                if(k == 0){
                                    tempStr =  FrameworkUtil.findAndReplace(tempStr, "\"mxLink:", "");
                                }
                                linkValue +=  tempStr + " " ;
                            }
                            strCellValue = linkValue.substring(0,(linkValue.length()-1)) ;
                        }

                        // "#DENIED!" is kept as is on rows without read access and replaced by the
                        // no-access text elsewhere.
                        if(!hasReadAccess && "#DENIED!".equals(strCellValue))
                        {
                            csvFile.append(escapeForCSVExport(strCellValue));
                        }
                        else if ("numeric".equalsIgnoreCase(getSetting(columnMap, "Data Type")))
                        {
                            csvFile.append(escapeForCSVExport(strCellValue, false));
                        }
                        else if ("user".equalsIgnoreCase(getSetting(columnMap, "format"))) {
                            /*This will get the person full name*/
                            strCellValue = PersonUtil.getFullName(context,strCellValue);
                            csvFile.append(escapeForCSVExport(strCellValue));
                        } else if ( ( "date".equalsIgnoreCase(getSetting(columnMap, "format")) ) && UIUtil.isNotNullAndNotEmpty(strCellValue) &&
                                         UIUtil.isNotNullAndNotEmpty(timeZone) ) {
                            strCellValue = (String)getValue((HashMap)getLzDate(context,strCellValue,columnMap,requestMap,timeZone),"value");
                            csvFile.append(escapeForCSVExport(strCellValue));
                        }
                        else
                        {
                            csvFile.append(escapeForCSVExport("#DENIED!".equals(strCellValue) ? noAccess:strCellValue));
                        }
                    }
                    // Every exported column writes a comma, even when empty, so cells stay aligned
                    // with the headers.
                    csvFile.append(",");
                }
            }
            // Only rows with read access or a program-access column use up a program result entry.
            if (hasReadAccess || programAccessColumn) {
                ++posRow;
            }
            // rowPos moves only on object rows, never on inserted rows.
            rowPos++;

            csvFile.append('\n');
        } // for each row

        return csvFile.toString();
    }


    /**
     * Defaults to the frozen form, which applies the ="..." wrapper.
     */
    private String escapeForCSVExport(String value) {
        return escapeForCSVExport(value, true);
    }
    
    /**
     * Quotes are doubled first so that the enclosing quotes added by later steps are never
     * doubled. The value is enclosed at most once, tracked by isEncosed. For example, a,"b"
     * becomes "a,""b""" and then "aN:Com:Sep""b""".
     */
    private String escapeForCSVExport(String value, boolean isFrozen) {
        boolean isEncosed = false;
        if (!UIUtil.isNullOrEmpty(value) || value.contains("\n")) {
            if (value.indexOf("\"") != -1) {
                // Escape the double quotes
                String modifiedValue =
                        FrameworkUtil.findAndReplace(value, "\"", "\"\"");
    
                // Enclose the value in double quotes
                value = "\"" + modifiedValue + "\"";
                isEncosed = true;
            }
            // replace line breaks with a marker
            if (value.indexOf("\n") != -1) {
                // Line breaks, commas and semicolons become text markers, so the exported cell
                // keeps none of these characters raw.
                value = FrameworkUtil.findAndReplace(value, "\n", "<M:yN:ewLine>");
                if (!isEncosed) {
                    // Enclose the value in double quotes
                    value = "\"" + value + "\"";
                    isEncosed = true;
                }
            }
            // if there a field separator, enclose the whole wah-bang
            if (value.indexOf(",") != -1) {
                value = FrameworkUtil.findAndReplace(value, ",", "N:Com:Sep");
    
                if (!isEncosed) {
                    // Enclose the value in double quotes
                    value = "\"" + value + "\"";
                    isEncosed = true;
                }
            }
            
            if (value.indexOf(";") != -1) {
                value = FrameworkUtil.findAndReplace(value, ";", "N:SemiCol:Sep");

                if (!isEncosed) {
                    // Enclose the value in double quotes
                    value = "\"" + value + "\"";
                    isEncosed = true;
                }
            }
            
            // wrap values starting with '0' or holding '-', '+', '=' or '/' as ="..."
            if (isFrozen && !isEncosed) {
	            if (value.indexOf("0") == 0 || value.indexOf("-") >= 0 || value.indexOf("+") >= 0 || value.indexOf("=") >= 0 || value.indexOf("/") >= 0) {
	                value = "=\"" + value + "\"";
	            }
            }
        }
        return value;
    }

    /**
     * Accepts only a Boolean or a String. For a String, only "true" in any case gives true. Any
     * other type, including null, throws.
     */
    private static boolean parseBoolean(Object o) throws FrameworkException {
        if (o instanceof Boolean) 
            return ((Boolean)o).booleanValue();
        else if (o instanceof String)  
            return Boolean.parseBoolean((String)o);
        else
            throw new FrameworkException("can't convert to boolean");
    }
    
    /**
     * A non-empty isAlreadyWrapped always wins. Otherwise the wrap property decides; it is forced
     * to false on mobile and falls back to false on any lookup error. Returns "true" or "false".
     */
    public static String getSBWrapStatus(Context context, String isAlreadyWrapped){
    	boolean isCreateWrapText = false;
        try {
        isCreateWrapText = Boolean.valueOf(EnoviaResourceBundle.getProperty(context,"emxFramework.DisplayCell.wrap"));
        if(UINavigatorUtil.isMobile(context))
      	  isCreateWrapText = false;
        } catch (Exception e) {
            isCreateWrapText = false;
        }
    	// Boolean.valueOf yields true only for "true" in any case.
    	boolean isWrapText =  UIUtil.isNullOrEmpty(isAlreadyWrapped)?isCreateWrapText:Boolean.valueOf(isAlreadyWrapped);
    	return isWrapText+"";
    	}
    
    
    /**
     * Each "<A href=" ... "</A>" span is swapped for a placeholder before escaping. The
     * placeholder holds no '<' or '>', so the anchors survive escaping and are put back unchanged.
     * Only the exact uppercase form "<A href=" is recognised.
     */
    private static String encodeAnchoredText(String inString) {
        int j = 0;
        int i = 0;
        HashMap replacedStrings = new HashMap();
        String customizedAnchorTag = "#A#N#C#H#O#R";

        while(inString.indexOf("<A href=") > -1) {
          String strTemp = inString.substring(inString.indexOf("<A href="), (inString.indexOf("</A>"))+4);
          if((UIUtil.isNotNullAndNotEmpty(strTemp)))
          {
          replacedStrings.put(i,strTemp);
          inString = inString.replace(strTemp,customizedAnchorTag);
          i++;
          }
        }

        String out = FrameworkUtil.findAndReplace(inString,"<","&lt;");

        out = FrameworkUtil.findAndReplace(out,">","&gt;");

        for(j=0;j<i;j++){
          // Anchors are always taken from the leftmost remaining match, so the j-th placeholder
          // from the left is restored with the j-th stored anchor.
          out = out.replaceFirst(customizedAnchorTag,(String)replacedStrings.get(j));
        }

        return out;
    }
    
    /**
     * All work runs in one transaction. Any exception aborts it and is returned as result "fail"
     * with the exception's message rather than rethrown. A success or failure message is always
     * set on the response.
     */
    public JSONObject dropProcess(Context context, JSONObject jsonObjDrag, JSONObject jsonObjDrop) throws Exception {
		
		JSONObject jsonObjResponse = new JSONObject();
		try{
			ContextUtil.startTransaction(context, true);
			String strAction = (String)jsonObjDrag.get("action");
			JSONObject jsonObjDropItem = (JSONObject)jsonObjDrop.get("object");
			JSONArray jsonArrDragObjs = (JSONArray)jsonObjDrag.get("objects");
			String strTimeStamp = (String)jsonObjDrop.get("timestamp");
			String strColumnName = (String)jsonObjDrop.get("columnName");
			StringList slRel = new StringList(3);
			StringList slType =new StringList(3);
			StringList slDirection =new StringList(3);
			String strMsg = "";
			String strResult = "";
			String strSuccessMsg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),"emxFramework.DropProcess.DropOperationSuccessful");
			String strFailureMsg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),"emxFramework.DropProcess.DropOperationFailed");
			String strRecurrMsg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),"emxFramework.DropProcess.RecurssionCheckFailed");
			Map executables = getConfiguration(context, strTimeStamp, strColumnName);
			String strMethodName = (String)executables.get("Method Name");
			String strJPOName = (String)executables.get("JPO Name");
			boolean ischeck = true;
			boolean isrecurrTrue = false;
			String isRecurrCheck = (String)executables.get("Recurssion Check");
				if(isRecurrCheck!=null && !"".equals(isRecurrCheck) && "false".equals(isRecurrCheck)){
					ischeck = false;
				}
			
			StringList slDropTypes = (StringList)executables.get("Drop Types");
			StringList slDropRels = (StringList)executables.get("Drop Rels");
			StringList slDropDirections = (StringList)executables.get("Drop Directions");
			// The recursion test runs only when the column's "Recurssion Check" setting is not
			// "false" and all three drop lists are non-empty.
			if(ischeck){
				if(!(slDropTypes.size() <= 0) && !(slDropRels.size() <= 0) && !(slDropDirections.size() <= 0) ) 
					isrecurrTrue = checkForRecurssion(context, jsonObjDropItem, jsonArrDragObjs, slDropRels, slDropTypes, slDropDirections);
			}
			if(!isrecurrTrue){
				// A configured Drop JPO replaces the built-in copy and move. Its message is kept
				// if it sets one; otherwise the message is derived from result, where "pass" is
				// compared ignoring case.
				if(strJPOName != null && strJPOName.length() > 0 && strMethodName != null && strMethodName.length() > 0){		
					Map programMap = new HashMap();
					programMap.put("drag", jsonObjDrag);
					programMap.put("drop", jsonObjDrop);
					
					jsonObjResponse = (JSONObject)JPO.invoke(context, strJPOName, null, strMethodName, JPO.packArgs(programMap), JSONObject.class);

				    if(jsonObjResponse.isNull("message")){
						strResult = (String)jsonObjResponse.get("result"); 
						if(strResult!=null && strResult.equalsIgnoreCase("pass"))
							jsonObjResponse.put("message", strSuccessMsg);
						else
							jsonObjResponse.put("message", strFailureMsg);
				   }
				     
				}else{
					String strDropItemID = (String)jsonObjDropItem.get("oid");
					StringBuffer strBuffer = new StringBuffer();
					for(int j=0; j<jsonArrDragObjs.length(); j++){
						JSONObject jsonObj = jsonArrDragObjs.getJSONObject(j);
						String strObjectID = (String)jsonObj.get("oid");
						String strDragRelationShipId = (String)jsonObj.get("rid");
						String strMsgRelId = null;
						if("copy".equalsIgnoreCase(strAction))
							strMsgRelId=copyObject(context, strObjectID, strDropItemID, slDropTypes, slDropRels, slDropDirections);
						else if("move".equalsIgnoreCase(strAction))
							strMsgRelId = moveObject(context, strObjectID, strDragRelationShipId, strDropItemID, slDropTypes, slDropRels, slDropDirections);			
						// relIds is a comma-separated list with one entry per dragged object, in
						// drag order.
						if(strBuffer.length() > 0)
							strBuffer.append(",");
						strBuffer.append(strMsgRelId);						
					}
					jsonObjResponse.put("result", "pass");
					jsonObjResponse.put("message", strSuccessMsg);
					jsonObjResponse.put("relIds", strBuffer.toString());
				}	
			}	
			else{
				jsonObjResponse.put("result", "fail");
				jsonObjResponse.put("message", strRecurrMsg);
				
			}
			// The transaction is also committed when the recursion test fails, and nothing has
			// been modified in that case.
			ContextUtil.commitTransaction(context);
		}catch(Exception e){
			e.printStackTrace();
			ContextUtil.abortTransaction(context);
			jsonObjResponse.put("result", "fail");
			jsonObjResponse.put("message", e.getMessage());
		}
		return jsonObjResponse;
	}

	/**
	 * For each configured type the object is a kind of, connection rid must have exactly that
	 * relationship type, or an exception is thrown. Its end named by the direction is then moved
	 * to the new parent. Returns rid unchanged even when no type matches.
	 */
	private String moveObject(Context context, String strObjectID, String rid, String strNewParentID, StringList slType, StringList slRel, StringList slDirection) throws Exception {
		
		try{
		DomainObject domObj = DomainObject.newInstance(context, strObjectID);		
		domObj.openObject(context);
		
		for(int i=0; i<slType.size();i++)
				
            if (domObj.isKindOf(context, (String)slType.get(i))){
            	String dir = (String)slDirection.get(i);
            	String rel = (String)slRel.get(i);
				String keyValue = rid;
					
				String slResult = MqlUtil.mqlCommand(context, "print connection $1 select type dump",new String[]{keyValue});
					if(!slResult.equals(rel)){
						throw new Exception("Invalid Relationship");
					}	
				 MqlUtil.mqlCommand(context, "mod connection $1_relID $2_direction $3_destinationid", new String[]{keyValue, dir, strNewParentID});
            }
			
		}catch(Exception e){throw (e);}
		return rid;

	}

	/**
	 * The first configured type the dragged object is a kind of decides the relationship and
	 * direction. Only one connection is made per object. Returns null when no type matches.
	 */
	private String copyObject(Context context, String strObjectID, String strDropObjectID, StringList slType, StringList slRel, StringList slDirection) throws Exception {

		try{
				DomainObject domObj = DomainObject.newInstance(context, strObjectID);
				DomainObject domParentObj = DomainObject.newInstance(context, strDropObjectID);
				String strConnId = null;
				for(int i=0; i<slType.size();i++){
					if (domObj.isKindOf(context, (String)slType.get(i))) {
						String strRel = (String)slRel.get(i);
						String strDirection = (String)slDirection.get(i);
						DomainRelationship doRel = null;
						// With direction "to", the dragged object is the from end and the drop
						// target is the to end. Any other value reverses them.
						if("to".equalsIgnoreCase(strDirection))
							doRel = DomainRelationship.connect(context, domObj, strRel, domParentObj);
						else
							doRel = DomainRelationship.connect(context, domParentObj, strRel, domObj);
						return doRel.getName();
					}
				          
				}
				return strConnId;
			}catch(Exception e){throw (e);}

	}
	
	/**
	 * Reads the drop settings of the column whose name matches. Drop JPO has the form
	 * "program:method" and is split at the first colon. A colon at position 0, or none at all,
	 * leaves both names empty, which selects the built-in copy or move.
	 */
	private Map getConfiguration(Context context, String strTimeStamp, String strColumnName) throws Exception {

		StringList slType = new StringList();
		StringList slRel = new StringList();
		StringList slDirection = new StringList();
		String strMethod = "";
		String strMethodName = "";
		Map executables = new HashMap();
		
		MapList ml = getColumns(strTimeStamp);
		
		String strDropRel = null;
		String strDropDirection = null;
		String strDropTypes = null;
		String strDropJPO = null;
		String strDropRecurssion = null;
		for(int i=0; i<ml.size(); i++){
			HashMap hm = (HashMap)ml.get(i);
			if((getName(hm)).equals(strColumnName)){		
				strDropRel = getSetting(hm,"Drop Relationships");
				strDropTypes = getSetting(hm,"Drop Types");
				strDropDirection = getSetting(hm,"Drop Directions");
				strDropJPO = getSetting(hm,"Drop JPO");
				strDropRecurssion = getSetting(hm, "Recurssion Check");
				break;	
			}
		}
		if(strDropJPO!=null && strDropJPO.indexOf(":")>0){
			strMethod = strDropJPO.substring(0, strDropJPO.indexOf(":"));
			strMethodName = strDropJPO.substring(strDropJPO.indexOf(":")+1,strDropJPO.length());	
		}
		// An unset recursion setting means the recursion test is on.
		if(strDropRecurssion == null || "".equals(strDropRecurssion))
			strDropRecurssion="true";
			
		executables.put("Method Name", strMethodName);
		executables.put("JPO Name", strMethod);
		executables.put("Recurssion Check", strDropRecurssion);
		
		StringList slDropTypes = StringUtil.split(strDropTypes, ",");
		StringList slDropRels = StringUtil.split(strDropRel, ",");
		StringList slDropDirections = StringUtil.split(strDropDirection,",");
		
		// Types, relationships and directions are parallel lists, matched by index, and must have
		// the same length. For example, "type_A,type_B" with "relationship_X,relationship_Y" and
		// "from,to".
		if(!(slDropTypes.size() == slDropRels.size()) || !(slDropTypes.size() == slDropDirections.size())) 
			throw new Exception("Invalid Configuration");

		for(int i=0;i<slDropTypes.size();i++){
			String strType = ((String)slDropTypes.get(i)).trim();
			String strRel = ((String)slDropRels.get(i)).trim();
			
			// Symbolic names are resolved through schema properties; other names are used as
			// given.
			if(strType.startsWith("type_"))
				slType.add(PropertyUtil.getSchemaProperty(context, strType));
			else
				slType.add(strType);
	
			if(strRel.startsWith("relationship_"))
				slRel.add(PropertyUtil.getSchemaProperty(context, strRel));
			else
				slRel.add(strRel);
			
			slDirection.add(((String)slDropDirections.get(i)).trim());	
		
		}
		executables.put("Drop Types", slType);
		executables.put("Drop Rels", slRel);
		executables.put("Drop Directions", slDirection);
		
		return executables;

	}
	
	/**
	 * Entries with direction "from" build the query that walks upward to parents. All other
	 * entries build the query that walks downward to children, at all levels (level 0). Returns
	 * true when a dragged object is the drop target itself or appears in either result.
	 */
	private boolean checkForRecurssion(Context context, JSONObject jsonObjDropItem, JSONArray jsonArrDragObjs, StringList slRel, StringList slType, StringList slDirection) throws Exception {
		
		try{	
				StringList slUniquePhysicalId = new StringList(slDirection.size());
				String strDropParentType = "";
				String strDropParentRel = "";
				String strDropChildType = "";
				String strDropChildRel = "";
				
				for(int i=0 ; i<slDirection.size(); i++) {
					String strDrirection = (String)slDirection.get(i);
					if(!slUniquePhysicalId.contains(strDrirection))
						slUniquePhysicalId.add(strDrirection);
					
					if("from".equals(strDrirection)){
						if(strDropParentType.equals("")){
							strDropParentType += (String)slType.get(i);
							strDropParentRel += (String)slRel.get(i);
						}else{
							strDropParentType += "," + (String)slType.get(i);
							strDropParentRel += ","  + (String)slRel.get(i);
						}
					}else{
						if(strDropChildType.equals("")){
							strDropChildType += (String)slType.get(i);
							strDropChildRel += (String)slRel.get(i);
						}else{
							strDropChildType += "," + (String)slType.get(i);
							strDropChildRel += ","  + (String)slRel.get(i);
						}
					}
				}
				String	strDropObjectID = (String)jsonObjDropItem.get("oid");
                DomainObject domObject =DomainObject.newInstance(context, strDropObjectID);
                StringList objectSelects =new StringList(3); 
                objectSelects.add("id");
                MapList PatMap = null;
                if(!strDropParentRel.equals("") && !strDropParentType.equals("")){
                	PatMap = domObject.getRelatedObjects(context,strDropParentRel,strDropParentType,objectSelects,null,true,false,(short)0,null,null,0,null,null,null);
                }
                MapList ChildMap = null;
                if(!strDropChildRel.equals("") && !strDropChildType.equals("")){
                	ChildMap = domObject.getRelatedObjects(context,strDropChildRel,strDropChildType,objectSelects,null,false,true,(short)0,null,null,0,null,null,null);
                }
                
                if( (PatMap == null || PatMap.size()==0) && (ChildMap == null || ChildMap.size()==0) )
                   return false;
                
                for(int a=0; a<jsonArrDragObjs.length(); a++){
		  			JSONObject jsonObj = jsonArrDragObjs.getJSONObject(a);
					String strDragItemID = (String)jsonObj.get("oid");
					DomainObject domainObj = DomainObject.newInstance(context, strDragItemID);
					String strDragItemPhysicalID = domainObj.getInfo(context, "id");
					if(strDropObjectID.equals(strDragItemPhysicalID))
						return true;
						
					if(PatMap!=null && PatMap.size()>0){
						Iterator parenIterator = PatMap.iterator();
						while (parenIterator.hasNext()) {
							Map map = (Map)parenIterator.next();
							String mapped_activity = (String)map.get("id");
							if (mapped_activity.equals(strDragItemPhysicalID)) {
							   System.out.println("OBJECT "+strDragItemPhysicalID+" IN PARENT LIST");
							   return true;
							}
						}
					}
				                            
					if(ChildMap!=null && ChildMap.size()>0){
						Iterator childIterator = ChildMap.iterator();
						   while (childIterator.hasNext()) {
							   Map	map = (Map)childIterator.next();
							   String mapped_activity = (String)map.get("id");
							   if (mapped_activity.equals(strDragItemPhysicalID)) {
								  	System.out.println("OBJECT "+strDragItemPhysicalID+" IN PARENT LIST");
								  	return true;
							   }
						   }
					}
	            }
				return false;

		}catch(Exception e){
			e.printStackTrace();
			throw (e);
		}
	}
	
	/**
	 * The request value wins. Otherwise the property is used, and "clientDefault" is returned when
	 * the lookup throws.
	 */
	public String getScrollPageSize(Context context, Map paramMap)
	{
		String strScrollPageSize = "clientDefault";
		try {
			strScrollPageSize = (String) paramMap.get("scrollPageSize");
			if (UIUtil.isNullOrEmpty(strScrollPageSize))
				strScrollPageSize = EnoviaResourceBundle.getProperty(context, "emxFramework.StructureBrowser.ScrollPageSize");
		} catch (FrameworkException e) {
			strScrollPageSize = "clientDefault";
		}
		return strScrollPageSize;
	}

	/**
	 * Same precedence as the scroll page size: request value, then property, then "clientDefault"
	 * on a lookup error.
	 */
	public String getMaxCellsToDraw(Context context, Map paramMap)
	{
		String strMaxCellsToDraw = "clientDefault";
		try {
			strMaxCellsToDraw = (String) paramMap.get("maxCellsToDraw");
			if (UIUtil.isNullOrEmpty(strMaxCellsToDraw))
				strMaxCellsToDraw = EnoviaResourceBundle.getProperty(context, "emxFramework.StructureBrowser.MaxCellsToDraw");
		} catch (FrameworkException e) {
			strMaxCellsToDraw = "clientDefault";
		}
		return strMaxCellsToDraw;
	}
	
	public JSONArray getColumnsConfigurationData(MapList mlColumns) throws MatrixException {		
		// one JSON object per column with its attributes, settings, image header and range values
	    JSONArray jsonArr = new JSONArray();		
		for(int i=0; i<mlColumns.size(); i++){
			 HashMap hmColumnData = (HashMap)mlColumns.get(i);
			 HashMap colAttrMap = (HashMap)hmColumnData.get("colAttrMap");			 
			 JSONObject jsonColumnObject = new JSONObject();			 
			 JSONObject jsonAttrObject = new JSONObject();			 
	        // Attribute values are cast to String, so a non-string value throws
	        // ClassCastException.
	        for (Map.Entry entry : (Set<Map.Entry>) colAttrMap.entrySet()) {
				jsonAttrObject.put((String)entry.getKey(),(String) entry.getValue());
	        }
			 
			HashMap settings = (HashMap)hmColumnData.get("settings");			 
			JSONObject jsonSettingObject = new JSONObject();			 
	        for (Map.Entry entry : (Set<Map.Entry>) settings.entrySet()) {
				// Setting values are stringified with toString, and a null value stays null.
				jsonSettingObject.put((String)entry .getKey(), entry.getValue()!=null ? entry.getValue().toString(): (String)entry .getValue());
	        }
		        String strImgHeader = (String) hmColumnData.get("imageHeader");
		        if (UIUtil.isNotNullAndNotEmpty(strImgHeader)) {
		        	jsonColumnObject.put("imageHeader", strImgHeader);
		        }
	    		MxLinkedHashMap rangeValues = (MxLinkedHashMap) hmColumnData.get("RangeValues");
	    		
	    		// Each range entry becomes its own single-key object, kept in the map's iteration
	    		// order.
	    		if(rangeValues!=null && rangeValues.size()>0){
	    			Iterator entryIt = rangeValues.entrySet().iterator();
	    			JSONArray rangeArray = new JSONArray();
	    			 while(entryIt.hasNext()) {
	    			      JSONObject rangeObject = new JSONObject();
	    				 Map.Entry pairs = (Map.Entry)entryIt.next();
	    				 rangeObject.put((String)pairs .getKey(), (String)pairs .getValue());
	    				 rangeArray.put(rangeObject);
	
	    			 }
	    			jsonColumnObject.put("RangeValues", rangeArray);
	    		}
	    		
	    		MxLinkedHashMap groupedRangeValues = (MxLinkedHashMap) hmColumnData.get("GroupedRangeValues");
	    	    if(groupedRangeValues!=null && groupedRangeValues.size()>0){
	    			Iterator entryIt = groupedRangeValues.entrySet().iterator();
	    			JSONArray arrgroupedRangeValues = new JSONArray();
	    			 while(entryIt.hasNext()) {
	    				 JSONObject groupedRangeValuesObject = new JSONObject();
	    				 Map.Entry pairs = (Map.Entry)entryIt.next();
	    				 groupedRangeValuesObject .put((String)pairs .getKey(), (String)pairs .getValue());
	    				 arrgroupedRangeValues.put(groupedRangeValuesObject );
	
	    			 }
	    			jsonColumnObject.put("GroupedRangeValues", arrgroupedRangeValues);
	    		}
			 jsonColumnObject.put("settings", jsonSettingObject);
			 jsonColumnObject.put("attributes", jsonAttrObject);
			 
			 //now push the object, 
			 jsonArr.put(jsonColumnObject);
		 }
	        return jsonArr;
	}

	/**
	 * Works out the current SB type from the request parameters.
	 *
	 * @param context
	 * @param requestMap
	 * @return one of {@link SBType}
	 */
	public static SBType currentSBType(Context context,HashMap requestMap){
		// A parameter counts as present only when its value is non-null and non-empty.
		boolean hasObjectId = UIUtil.isNotNullAndNotEmpty(getValue(requestMap,"objectId"));
		boolean hasProgram = UIUtil.isNotNullAndNotEmpty(getValue(requestMap,"program"));
		boolean hasExpandProgram = UIUtil.isNotNullAndNotEmpty(getValue(requestMap,"expandProgram"));
		boolean hasType = UIUtil.isNotNullAndNotEmpty(getValue(requestMap,"type"));
		boolean hasRelationship = UIUtil.isNotNullAndNotEmpty(getValue(requestMap,"relationship"));

		// from here on the flag is only set when the relationship is the "*" expression
		if(hasRelationship)
			hasRelationship = "*".equals(getValue(requestMap,"relationship"));

		// SingleRoot wins first when objectId comes with expandProgram, even if program is also
		// set, or when type and objectId come without program and relationship is not "*". For
		// example, program plus expandProgram gives MultiRoot. Program with relationship "*" and
		// no expandProgram gives FlatMode. A request with none of these parameters falls through
		// to SingleRoot.
		if((hasObjectId && hasExpandProgram) || (hasType && !hasRelationship && hasObjectId && !hasProgram))
			return SBType.SingleRoot;
		else if(hasProgram && (hasExpandProgram || !hasRelationship))
			return SBType.MultiRoot;
		else if(hasProgram)
			return SBType.FlatMode;
		else
			return SBType.SingleRoot;
	}

	/**
	 * Updates Request Parameter and Table Parameters in JSON Object
	 * @param context
	 * @param jsonObject
	 * @param requestMap
	 * @param tablePropertiesMap
	 * @throws MatrixException
	 */
	public void updateRequestAndTableParamsInJson(Context context, JSONObject jsonObject, HashMap requestMap, Map tablePropertiesMap) throws MatrixException{
		// These start as "" so the later non-empty checks treat "no match" the same as "nothing
		// selected".
		String selectedTableKey = "";
		String selectedProgramKey = "";
    String selectedProgramLabelKey = "";
    String rowBuffer = (String)requestMap.get("rowBuffer");


	    // Keys in this list are kept out of requestDataInputParams. Several of them are read
	    // separately below, such as the filter maps, selectedTable and header.
	    StringList excludeList = new StringList();

	    excludeList.add("SETTINGS");
	    excludeList.add("massUpdate");
	    excludeList.add("header");
	    excludeList.add("RequestValuesMap");
	    excludeList.add("subHeader");
	    excludeList.add("TipPage");
	    excludeList.add("emxTableRowId");
	    excludeList.add("emxTableRowIdActual");
	    excludeList.add("selectedTable");
      excludeList.add("selectedProgram");
      excludeList.add("selectedProgramLabel");
	    excludeList.add("ProgramMenuFilter");
	    excludeList.add("ProgramFilter");
	    excludeList.add("TableFilter");
	    excludeList.add("select_type");
	    excludeList.add("select_relationship");
	    excludeList.add("emxExpandFilter");
	    excludeList.add("persist");

	    JSONObject jsonObjRequestParams = new JSONObject();
	    for(Object obj : requestMap.entrySet())
	    {
	        Map.Entry entry = (Map.Entry) obj;
	        String entryKey = (String) entry.getKey();

	        if(excludeList.contains(entryKey))
	            continue;
	        Object entryValue = (Object) entry.getValue();

	        // The key is always HTML-attribute encoded. A String value is encoded too, while any
	        // other value is stored as its toString() unencoded, and a null value stays null.
	        if (entryValue instanceof String)
	            jsonObjRequestParams.put(XSSUtil.encodeForHTMLAttribute(context,entryKey), XSSUtil.encodeForHTMLAttribute(context,(String) entryValue));
	        else
	            jsonObjRequestParams.put(XSSUtil.encodeForHTMLAttribute(context,entryKey),entryValue!=null?entryValue.toString():entryValue);

	    }
	    // This must run after the loop. ImageData is not excluded, so the loop first stores the
	    // map's string form, and this line replaces it with the MCSURL entry. The request must
	    // hold ImageData as a HashMap.
	    jsonObjRequestParams.put("ImageData", ((HashMap) requestMap.get("ImageData")).get("MCSURL"));

	    JSONObject jsonOtherToolbarParams = new JSONObject();
	    // The parameter takes a comma-separated list of other request parameter names, each copied
	    // with its value. For example, "a,b" yields {a: value of a, b: value of b}.
	    String strOtherToolbarParams = (String) requestMap.get("otherTollbarParams");
	    if(UIUtil.isNotNullAndNotEmpty(strOtherToolbarParams))
	    {
	        StringList otherToolbarParamlist = FrameworkUtil.split(strOtherToolbarParams, ",");

	        for(int i=0; i<otherToolbarParamlist.size(); i++)
	        {
	            String paramName = (String) otherToolbarParamlist.get(i);
	            String paramValue = (String) requestMap.get(paramName);
	            jsonOtherToolbarParams.put(XSSUtil.encodeForHTMLAttribute(context,paramName), XSSUtil.encodeForHTMLAttribute(context,paramValue));
	        }
	    }

	    String strSelectedTable = (String)requestMap.get("selectedTable");
      String strSelectedProgram = (String)requestMap.get("selectedProgram");
      String strSelectedProgramLabel = (String)requestMap.get("selectedProgramLabel");
	    // This is a reverse lookup: it finds the key whose value equals the selected table. If
	    // several values match, the last key in TreeMap order wins. If none match, or nothing is
	    // selected, the key stays "".
	    TreeMap<?,?> mapTableList = (TreeMap)requestMap.get("TableFilter");
	    if(mapTableList != null && mapTableList.size() > 0)
      {
          Set<?> entrySet = mapTableList.entrySet();
          Iterator<?> iTr = entrySet.iterator();

          while (iTr.hasNext() == true)
          {
              Map.Entry<?,?> entry = (Map.Entry<?,?>) iTr.next();
              String tableVal = (String) entry.getValue();
              if(tableVal.equals(strSelectedTable))
                  selectedTableKey = (String) entry.getKey();
          }
	    }

      // The same reverse lookup is done for the selected program, with the last match winning.
      TreeMap<?,?> mapProgramList = (TreeMap)requestMap.get("ProgramFilter");
      if(mapProgramList != null && mapProgramList.size() > 0)
      {
          Set<?> entrySet = mapProgramList.entrySet();
          Iterator<?> iTr = entrySet.iterator();

          while (iTr.hasNext() == true)
          {
              Map.Entry<?,?> entry = (Map.Entry<?,?>) iTr.next();
              String programVal = (String) entry.getValue();
              if(programVal.equals(strSelectedProgram))
                  selectedProgramKey = (String) entry.getKey();
          }
      }

      // Every map in the list is searched, so a label matching in more than one map keeps the key
      // from the last match.
      MapList mlProgramMenuList = (MapList)requestMap.get("ProgramMenuFilter");
      if(mlProgramMenuList != null && mlProgramMenuList.size() > 0)
      {
          for(int j = 0; j<mlProgramMenuList.size(); j++){
              HashMap mapProgramMenuActual = (HashMap) mlProgramMenuList.get(j);

              if(mapProgramMenuActual.size() > 0)
              {
                  Set<?> entrySet = mapProgramMenuActual.entrySet();
                  Iterator<?> iTr = entrySet.iterator();

                  while (iTr.hasNext() == true)
                  {
                      Map.Entry<?,?> entry = (Map.Entry<?,?>) iTr.next();
                      String programMenuVal = (String) entry.getValue();
                      if(programMenuVal.equals(strSelectedProgramLabel))
                          selectedProgramLabelKey = (String) entry.getKey();
                  }
              }
          }
      }




	    String viewMode = (String)requestMap.get("viewMode");

	    // viewMode, showTabHeader and portalMode default to the string "false" when they are
	    // absent or empty.
	    if (UIUtil.isNullOrEmpty(viewMode))
	        viewMode = "false";

	    String showTabHeader = (String)requestMap.get("showTabHeader");
	    if(UIUtil.isNullOrEmpty(showTabHeader))
	        showTabHeader = "false";

	    String portalMode = (String)requestMap.get("portalMode");
	    if(UIUtil.isNullOrEmpty(portalMode))
	        portalMode = "false";

	    // The raw value is never forwarded. An absent or empty toggle becomes "1", and any other
	    // value becomes "2".
	    String toggle = (String) requestMap.get("toggle");
	    if(UIUtil.isNullOrEmpty(toggle))
	        toggle="1";
	    else
	        toggle="2";



	    jsonObject.put("viewMode", viewMode);
      jsonObject.put("portalMode", portalMode);
      jsonObject.put("toggle", toggle);

      // Each value is encoded for the setting where the client uses it: JavaScript, HTML or URL.
      jsonObject.put("reportType", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("reportType")));
      jsonObject.put("uniqueHeader", XSSUtil.encodeForHTML(context, (String)requestMap.get("uniqueHeader")));
      jsonObject.put("prevURL", XSSUtil.encodeForURL(context, (String)requestMap.get("prevURL")));
      jsonObject.put("displayEntireStructure", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("displayEntireStructure")));

      jsonObject.put("AllAreNonEditableCols", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("AllAreNonEditableCols")));
      jsonObject.put("showApply", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("showApply")));
      jsonObject.put("hideHeader", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("hideHeader")));
      jsonObject.put("fullTextSearch", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("fullTextSearch")));
      jsonObject.put("hideToolbar", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("hideToolbar")));
      jsonObject.put("cellwrap", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("cellwrap")));
      jsonObject.put("selection", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("selection")));
      // HasMergedCell is passed through as the original object, without encoding.
      jsonObject.put("HasMergedCell", requestMap.get("HasMergedCell"));

      jsonObject.put("relId", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("relId")));
      jsonObject.put("customSortColumns", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("customSortColumns")));
      jsonObject.put("customSortDirections", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("customSortDirections")));
      jsonObject.put("sortColumnName", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("sortColumnName")));
      jsonObject.put("sortDirection", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("sortDirection")));
      jsonObject.put("targetLocation", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("targetLocation")));
      jsonObject.put("preProcessJavaScript", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("preProcessJavaScript")));
      jsonObject.put("IsStructureCompare", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("IsStructureCompare")));
      jsonObject.put("compareLevel", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("compareLevel")));
      jsonObject.put("multiColumnSort", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("multiColumnSort")));
      jsonObject.put("searchType", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("searchType")));
      jsonObject.put("jsTreeID", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("jsTreeID")));


      jsonObject.put("hideFooter", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("hideFooter")));
      jsonObject.put("submitLabel", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("submitLabel")));
      jsonObject.put("cancelLabel", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("cancelLabel")));
      jsonObject.put("submitURL", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("submitURL")));
      jsonObject.put("callbackFunction", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("callbackFunction")));
      jsonObject.put("mode", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("mode")));
      jsonObject.put("spellCheckerURL", XSSUtil.encodeForURL(context, (String)requestMap.get("spellCheckerURL")));
      jsonObject.put("objectId", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("objectId")));

      jsonObject.put("rowBuffer", XSSUtil.encodeForJavaScript(context, rowBuffer));
      jsonObject.put("isIndentedView", XSSUtil.encodeForJavaScript(context, getValue(requestMap,"isIndentedView")));
      jsonObject.put("spellCheckerLang", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("spellCheckerLang")));
      jsonObject.put("persistObjectIDs", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("persistObjectIDs")));
      jsonObject.put("editRelationship", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("editRelationship")));
      jsonObject.put("relationship", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("relationship")));

      jsonObject.put("type", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("type")));
      jsonObject.put("program", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("program")));
      jsonObject.put("expandProgram", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("expandProgram")));
      jsonObject.put("expandProgramMenu", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("expandProgramMenu")));
      jsonObject.put("selectedProgram", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("selectedProgram")));
      jsonObject.put("resequenceRelationship", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("resequenceRelationship")));
      jsonObject.put("connectionProgram", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("connectionProgram")));
      jsonObject.put("syncEntireRow", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("syncEntireRow")));

      jsonObject.put("FilterFramePage", XSSUtil.encodeForURL(context, (String)requestMap.get("FilterFramePage")));

      jsonObject.put("nextFTSIndex", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("nextFTSIndex")));
      jsonObject.put("prevFTSIndex", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("prevFTSIndex")));
      jsonObject.put("clearLimitNotice", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("clearLimitNotice")));

      jsonObject.put("typeFilter", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("typeFilter")));
      jsonObject.put("relationshipFilter", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("relationshipFilter")));
      jsonObject.put("directionFilter", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("directionFilter")));
      jsonObject.put("selectedType", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("selectedType")));
      jsonObject.put("selectedRelationship", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("selectedRelationship")));

      jsonObject.put("direction", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("direction")));
      jsonObject.put("fullTextSearch", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("fullTextSearch")));
      jsonObject.put("hideRootSelection", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("hideRootSelection")));
      jsonObject.put("selectedTable", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("selectedTable")));
      jsonObject.put("calculations", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("calculations")));

      jsonObject.put("rowGrouping", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("rowGrouping")));

      String applyURL = (String)requestMap.get("applyURL");
      // An applyURL that holds "javascript:" anywhere is JavaScript-encoded. Any other value,
      // including null or empty, goes through URL encoding.
      if(UIUtil.isNotNullAndNotEmpty(applyURL) && applyURL.indexOf("javascript:")>-1)
      {
          jsonObject.put("applyURL", XSSUtil.encodeForJavaScript(context, applyURL));
      }else{
          jsonObject.put("applyURL", XSSUtil.encodeForURL(context, applyURL));
      }

      jsonObject.put("rowGroupingColumnNames", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("rowGroupingColumnNames")));
      jsonObject.put("table", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("table")));
      jsonObject.put("lookupJPO", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("lookupJPO")));
      jsonObject.put("thumbNailView", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("thumbNailView")));
      jsonObject.put("toolbar", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("toolbar")));
      jsonObject.put("expandMultiLevelsJPO", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("expandMultiLevelsJPO")));
      jsonObject.put("suiteKey", XSSUtil.encodeForURL(context, (String)requestMap.get("suiteKey")));

      jsonObject.put("onReset", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("onReset")));
      jsonObject.put("displayView", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("displayView")));
      jsonObject.put("expandByDefault", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("expandByDefault")));

      jsonObject.put("colorize", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("colorize")));
      jsonObject.put("widgetId", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("widgetId")));
      jsonObject.put("header", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("header")));
      jsonObject.put("selectHandler", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("selectHandler")));
      jsonObject.put("fullTextSearch", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("fullTextSearch")));

      jsonObject.put("fullTextObjCount", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("fullTextObjCount")));
      jsonObject.put("previousExpandLevel", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("previousExpandLevel")));
	    jsonObject.put("expandFilter", XSSUtil.encodeForJavaScript(context, (String)requestMap.get("expandFilter")));
	    // userTable is also passed through unencoded.
	    jsonObject.put("userTable", requestMap.get("userTable"));
	    jsonObject.put("otherToolbarParams", jsonOtherToolbarParams);
	    jsonObject.put("requestDataInputParams", jsonObjRequestParams);

	    String isCalledFromSB = "";
	    String strshowHeaderinPortal = "";
	    // Outside portal mode the header is always shown. In portal mode it follows showTabHeader,
	    // which defaults to "false" above.
	    if("false".equals(portalMode))
	        strshowHeaderinPortal= "true";
	    else{
	        strshowHeaderinPortal = showTabHeader;
	    }
	    jsonObject.put("showHeaderinPortal", strshowHeaderinPortal);

	    TreeMap tmProgramFilter = (TreeMap)tablePropertiesMap.get("ProgramFilter");
	    jsonObject.put("ProgramFilterSize",tmProgramFilter.size());
	    if(tmProgramFilter != null && tmProgramFilter.size() > 0)
      {
          // selectedProgramValue is written only on a match and holds the raw, unencoded value.
          // Iteration order over the HashSet copy does not matter, since every match writes the
          // same string.
          Set s = new HashSet(tmProgramFilter.entrySet());
          Iterator itr = s.iterator();

          while(itr.hasNext()){
              Map.Entry me = (Map.Entry) itr.next();

              String programValue = (String) me.getValue();

              if(strSelectedProgram.equals(programValue))
              {
                  jsonObject.put("selectedProgramValue", programValue);
              }
          }
      }

	    TreeMap tmTableFilter = (TreeMap)tablePropertiesMap.get("TableFilter");
      jsonObject.put("TableFilterSize",tmTableFilter.size());
      if(tmTableFilter != null && tmTableFilter.size() > 0)
      {
          // selectedTableValue is written only when some value equals the selected table, and the
          // key is absent otherwise.
          Set s = new HashSet(tmTableFilter.entrySet());
          Iterator itr = s.iterator();

          while(itr.hasNext()){
              Map.Entry me = (Map.Entry) itr.next();

              String tableValue = (String) me.getValue();

              if(strSelectedTable.equals(tableValue))
              {
                  jsonObject.put("selectedTableValue", tableValue);
              }
          }
      }

	    MapList mlProgramMenuFilter = (MapList)tablePropertiesMap.get("ProgramMenuFilter");
	    if(mlProgramMenuFilter != null && mlProgramMenuFilter.size() > 0)
      {
          for(int j = 0; j<mlProgramMenuFilter.size(); j++){
              HashMap mapProgramMenuActual = (HashMap) mlProgramMenuFilter.get(j);

              // This is overwritten for each map, so it ends as the size of the last map in the
              // list. It is set to 0 in the else branch when the list is absent or empty.
              jsonObject.put("ProgramMenuFilterSize", mapProgramMenuActual.size());
              if(mapProgramMenuActual.size() > 0)
              {
                  Set s = new HashSet(mapProgramMenuActual.entrySet());
                  Iterator itr = s.iterator();

                  while(itr.hasNext()){
                      Map.Entry me = (Map.Entry) itr.next();

                      String programMenuActualValue = (String) me.getValue();

                      // A match needs a non-empty selected label, and the stored value is
                      // HTML-encoded.
                      if(UIUtil.isNotNullAndNotEmpty(strSelectedProgramLabel) &&
                              strSelectedProgramLabel.equals(programMenuActualValue))
                      {
                          jsonObject.put("selectedProgramLabelValue", XSSUtil.encodeForHTML(context, programMenuActualValue));
                      }
                  }
              }
          }
      }else{
          jsonObject.put("ProgramMenuFilterSize", 0);
      }

	    String tempSubHead = "";
	    String subHead = (String) tablePropertiesMap.get("subHeader");
	    // subHead is HTML-encoded before the emptiness check and before the filter text is
	    // appended. The "subHeader" key further down still receives the raw table property.
	    subHead = XSSUtil.encodeForHTML(context, subHead);


	    String hasSubHeader = "false";

	    if(UIUtil.isNotNullAndNotEmpty(subHead)){
	        hasSubHeader="true";
	    }


	    // The Labels map must be present in the table properties. "Filters" supplies the prefix
	    // word for the sub-header filter text.
	    HashMap tableNLS = (HashMap) tablePropertiesMap.get("Labels");
	    String filters = (String) tableNLS.get("Filters");
	    // The label values are copied unencoded from the Labels map.
	    jsonObject.put("tableControlMapPrevious", (String) tableNLS.get("Previous"));
      jsonObject.put("saveLabel", (String) tableNLS.get("Save"));
      jsonObject.put("resetLabel", (String) tableNLS.get("Reset"));
      jsonObject.put("applyLabel", (String) tableNLS.get("Apply"));
      jsonObject.put("RGLevel1", (String) tableNLS.get("RG.Level1"));
      jsonObject.put("RGLevel2", (String) tableNLS.get("RG.Level2"));
      jsonObject.put("RGLevel3", (String) tableNLS.get("RG.Level3"));
      jsonObject.put("selectNoneValue", (String) tableNLS.get("None"));
      jsonObject.put("massUpdate", (String) tableNLS.get("MassUpdate"));
      jsonObject.put("Level", (String) tableNLS.get("Level"));
      jsonObject.put("DiffCode", (String) tableNLS.get("DiffCode"));
      jsonObject.put("Loading", (String) tableNLS.get("Loading"));

      String pageHeader = (String) tablePropertiesMap.get("PageHeader");
      // PageHeader is JavaScript-encoded, unlike subHeaderText, which is HTML-encoded.
      pageHeader = XSSUtil.encodeForJavaScript(context, pageHeader);
      jsonObject.put("PageHeader", pageHeader);

      jsonObject.put("showMassUpdate", (String) tablePropertiesMap.get("showMassUpdate"));

	    // HasDiffCodeColumn, HasGroupHeader and HasAutoFilter must be stored as Boolean values.
	    // They are sent to the client as "true" or "false" strings.
	    String strHasDiffCodeColumn = ((Boolean) tablePropertiesMap.get("HasDiffCodeColumn")).toString();
	    jsonObject.put("HasDiffCodeColumn", strHasDiffCodeColumn);
	    String strHasGroupHeader = ((Boolean) tablePropertiesMap.get("HasGroupHeader")).toString();
	    jsonObject.put("HasGroupHeader", strHasGroupHeader);
	    String strHasNumericColumns = (String) tablePropertiesMap.get("hasNumericColumns");
	    jsonObject.put("hasNumericColumns", strHasNumericColumns);
	    jsonObject.put("DecimalPrecision", (String) tablePropertiesMap.get("DecimalPrecision"));
	    String strHasAutoFilter = ((Boolean) tablePropertiesMap.get("HasAutoFilter")).toString();
      jsonObject.put("HasAutoFilter", strHasAutoFilter);

      // joins the selected table, program label and program names into the filter text
      String strSelectedHeaderFilterTable = "";
      // Each part is HTML-encoded before joining, so the joined text needs no further encoding.
      String strSelectedHeaderFilterProgramLabel = XSSUtil.encodeForHTML(context,selectedProgramLabelKey);
      String strSelectedHeaderFilterProgram = XSSUtil.encodeForHTML(context,selectedProgramKey);

      if(UIUtil.isNotNullAndNotEmpty(selectedTableKey))
      {
          strSelectedHeaderFilterTable = XSSUtil.encodeForHTML(context, selectedTableKey);
      }

      // The parts always keep the order table, program label, program, and empty parts are
      // skipped. For example, table "T" and program "P" with no label give "T,P", and only label
      // "L" gives "L".
      if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable) &&
              UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgramLabel) &&
              UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgram))
      {
          strSelectedHeaderFilterTable = strSelectedHeaderFilterTable + "," + strSelectedHeaderFilterProgramLabel + "," + strSelectedHeaderFilterProgram;
      }
      else if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable) ||
              UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgramLabel) ||
              UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgram))
      {
          if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable) &&
                  UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgramLabel))
          {
              strSelectedHeaderFilterTable = strSelectedHeaderFilterTable + "," + strSelectedHeaderFilterProgramLabel;
          }
          else if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable) &&
                  UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgram))
          {
              strSelectedHeaderFilterTable = strSelectedHeaderFilterTable + "," + strSelectedHeaderFilterProgram;
          }
          else if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgramLabel) &&
                  UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgram))
          {
              strSelectedHeaderFilterTable = strSelectedHeaderFilterProgramLabel + "," + strSelectedHeaderFilterProgram;
          }
          else if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgramLabel))
          {
              strSelectedHeaderFilterTable = strSelectedHeaderFilterProgramLabel;
          }
          else if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable))
          {
              strSelectedHeaderFilterTable = strSelectedHeaderFilterTable;
          }
          else if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterProgram))
          {
              strSelectedHeaderFilterTable = strSelectedHeaderFilterProgram;
          }
      }
      // With a sub-header, the filter text is appended after two spaces. For example, "Parts" with
      // filters word "Filters" and joined "T,P" gives "Parts  Filters:T,P". Without a sub-header
      // the result is "Filters:T,P". When nothing is selected, subHead stays as encoded.
      if("true".equals(hasSubHeader)){
          if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable))
          {
              subHead = subHead + "  " + filters + ":"
                      + strSelectedHeaderFilterTable;
          }
      }else{
          if(UIUtil.isNotNullAndNotEmpty(strSelectedHeaderFilterTable))
          {
              subHead = filters + ":"
                      + strSelectedHeaderFilterTable;
          }
      }

      jsonObject.put("subHeader", (String) tablePropertiesMap.get("subHeader"));

      // Filters carries the joined selection text, not the "Filters" label word.
      jsonObject.put("Filters", strSelectedHeaderFilterTable);
      jsonObject.put("subHeaderText", subHead);
	}
}
