package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.DateUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;
import com.calnera.jsystem.util.StringUtils;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.db.Role;
import matrix.db.Table;
import matrix.db.TableColumnItr;
import matrix.db.TableColumnList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The helpers getSetting, getSettings, setSettings, modifySetting, getName, getLabel, getValue,
 * displayFieldEditable and EMPTY_STRING are called without qualification, so they come from
 * UIComponent or its supertypes; every column-level rule in this class is expressed through them.
 */
public class UITableCommon extends UIComponent
{
    /* 
     * protected members
     */
    protected Map _uiTableData = Collections.synchronizedMap(new HashMap(1));
	/**
	 * Key read straight from the column map, not from its settings map, by
	 * isAssociatedWithDimension; only the exact value "true" marks a column as tied to a
	 * unit-of-measure dimension. Combined with a non-alphanumeric format, this flag switches on
	 * UOM selects, UOM sorting as real numbers, and the clearing of link settings throughout the
	 * class.
	 */
	public static final String UOM_ASSOCIATEDWITHUOM = "AssociatedWithUOM";
    /*
     * protected static constants
     */
    protected static final String COLUMNTYPE_BUSINESSOBJECT          = "businessobject";
    protected static final String COLUMNTYPE_CHECKBOX                = "checkbox";
    protected static final String COLUMNTYPE_ICON                    = "icon";
    protected static final String COLUMNTYPE_PROGRAM                 = "program";
    protected static final String COLUMNTYPE_IMAGE                 	 = "Image";
    protected static final String COLUMNTYPE_FILE                	 = "File";
    protected static final String COLUMNTYPE_PROGRAM_HTML_OUTPUT     = "programHTMLOutput";
    protected static final String COLUMNTYPE_RELATIONSHIP            = "relationship";
    
    /**
     * Sort type names handed to MapList.sortStructure as one comma-separated list by sortObjects.
     * A column with no Sort Type setting starts as "string", and a UOM dimension column that is
     * not alphanumeric is always sorted as "real".
     */
    protected static final String SORTTYPE_DATE                      = "date";
    protected static final String SORTTYPE_INTEGER                   = "integer";    
    protected static final String SORTTYPE_PROGRAM                   = "program";
    protected static final String SORTTYPE_REAL                      = "real";
    protected static final String SORTTYPE_STRING                    = "string";
    
    /**
     * Keys of the control map and of the table map filled by processColumns. The has-Column
     * accessors below read Boolean values under these keys and treat a missing key as false, so a
     * table that was never processed reports every feature as absent.
     */
    protected static final String CONTROL_CURRENT_INDEX              = "CurrentIndex";
    protected static final String CONTROL_DATA_LOADED                = "DataLoaded";
    protected static final String CONTROL_GROUP_HEADER_MAP			 = "GroupHeaderMap";
    protected static final String CONTROL_HAS_AUTO_FILTER            = "HasAutoFilter";
    protected static final String CONTROL_HAS_AVERAGE                = "HasAverage";
    protected static final String CONTROL_HAS_CALCULATIONS           = "HasCalculations";
    protected static final String CONTROL_HAS_CHECKBOX               = "HasCheckBox";
    protected static final String CONTROL_HAS_CURRENCY_UOM           = "HasCurrencyUOM";
    protected static final String CONTROL_HAS_CUSTOM                 = "HasCustom";
    protected static final String CONTROL_HAS_DIFF_CODE_COLUMN   	 = "HasDiffCodeColumn";
    protected static final String CONTROL_HAS_GROUP_HEADER           = "HasGroupHeader";
    protected static final String CONTROL_HAS_MERGED_CELL            = "HasMergedCell";
    protected static final String CONTROL_HAS_MAXIMUM                = "HasMaximum";
    protected static final String CONTROL_HAS_MEDIAN                 = "HasMedian";
    protected static final String CONTROL_HAS_MINIMUM                = "HasMinimum";
    protected static final String CONTROL_HAS_STANDARD_DEVIATION     = "HasStandardDeviation";
    protected static final String CONTROL_HAS_SUM                    = "HasSum";
    protected static final String CONTROL_HAS_GROUPBY                = "HasGroupBy";
    /**
     * Keys set in the control map when grouping is active; sortObjects removes the group-by column
     * from the sort list whenever CONTROL_HAS_GROUPBY holds the string "true".
     */
    protected static final String GROUPBY_COLUMNNAME                 = "GroupByColumnName";
    protected static final String GROUPBY_COLUMNMAP                  = "GroupByColumnMap";
    protected static final String SETTING_GROUPBY                 	 = "Group By";
    protected static final String CONTROL_HEADER_REPEAT              = "HeaderRepeat";
    protected static final String CONTROL_NO_OF_PAGES                = "NoOfPages";
    protected static final String CONTROL_PAGE_END_INDEX             = "PageEndIndex";
    protected static final String CONTROL_PAGE_HEADER                = "PageHeader";
    protected static final String CONTROL_PAGINATION                 = "Pagination";
    protected static final String CONTROL_PAGINATION_MODE            = "PaginationMode";
    protected static final String CONTROL_RELATIONSHIP_FILTER        = "RelationshipFilter";
    protected static final String CONTROL_TYPE_FILTER                = "TypeFilter";
    protected static final String CONTROL_REMEMBER_SELECTION         = "RememberSelection";
    protected static final String CONTROL_SELECTION                  = "Selection";
    protected static final String CONTROL_SHOW_MASSUPDATE 		     = "showMassUpdate";
    protected static final String CONTROL_SORT_COLUMN_NAME           = "SortColumnName";
    protected static final String CONTROL_SORT_DIRECTION             = "SortDirection";
    protected static final String CONTROL_RELOAD_TABLE               = "ReloadTable";
    protected static final String CONTROL_TABLE_FILTER               = "TableFilter";
    protected static final String CONTROL_PROGRAM_FILTER             = "ProgramFilter";
    protected static final String CONTROL_PROGRAM_MENU_FILTER        = "ProgramMenuFilter";
    protected static final String IS_INQUIRY                         = "IsInquiry";
    protected static final String CONTROL_OBJECT_INFO                = "ObjectInfo";
    protected static final String CONTROL_HAS_VALIDATE_ALL           = "HasValidateAll";
    
    /**
     * Keys inside one table data map stored in _uiTableData: the column list, control map, full
     * object list, optional filtered copy, edit list and request map. The getters that take a
     * table name go through getTableData first, so they throw a NullPointerException for a table
     * that was never stored.
     */
    protected static final String DATA_COLUMNS                       = "columns";
    protected static final String DATA_CONTROL_MAP                   = "ControlMap";
    protected static final String DATA_FILTERED_OBJECT_LIST          = "FilteredObjectList";
    protected static final String DATA_OBJECT_LIST                   = "ObjectList";
    protected static final String DATA_EDIT_OBJECT_LIST              = "EditObjectList";
    protected static final String DATA_REQUEST_MAP                   = "RequestMap";
    
    /**
     * Key looked up only on the first object map. When it holds "true" in any case,
     * getColumnValuesMap treats that object as a root node, takes it out of the list, processes it
     * in a separate pass and puts it back at the front at the end.
     */
    protected static final String FLAG_ROOT_NODE                     = "Root Node";
    
    /**
     * Names of keys in a column's settings map. SETTING_FUNCTION and SETTING_PROGRAM_METHOD share
     * the value "function", and SETTING_PROGRAM has the same value as COLUMNTYPE_PROGRAM, so
     * either constant of each pair reads the same entry.
     */
    protected static final String SETTING_ADMINTYPE                  = "Admin Type";
    protected static final String SETTING_ALTERNATE_OID_EXPRESSION   = "Alternate OID expression";
    protected static final String SETTING_ALTERNATE_POLICY_EXPRESSION= "Alternate Policy expression";
    protected static final String SETTING_ALTERNATE_TYPE_EXPRESSION  = "Alternate Type expression";
    protected static final String SETTING_AUTO_FILTER                = "Auto Filter";
    protected static final String SETTING_CALCULATE_AVERAGE          = "Calculate Average";
    protected static final String SETTING_CALCULATE_CUSTOM           = "Calculate Custom";
    protected static final String SETTING_CALCULATE_MAXIMUM          = "Calculate Maximum";
    protected static final String SETTING_CALCULATE_MEDIAN           = "Calculate Median";
    protected static final String SETTING_CALCULATE_MINIMUM          = "Calculate Minimum";
    protected static final String SETTING_CALCULATE_STANDARD_DEVIATION = "Calculate Standard Deviation";
    protected static final String SETTING_CALCULATE_SUM              = "Calculate Sum";
    protected static final String SETTING_COLUMNTYPE                 = "Column Type";
    protected static final String SETTING_FIELD_TYPE 				 = "Field Type";
    protected static final String SETTING_COLUMN_ICON                = "Column Icon";
    protected static final String SETTING_CURRENCY_EXPRESSION        = "Currency Expression";
    protected static final String SETTING_EDITABLE                   = "Editable";
    protected static final String SETTING_EFFECTIVE_DATE_EXPRESSION  = "Effective Date Expression";
    protected static final String SETTING_EXPORT                     = "Export";
    /**
     * Lower-case key of the format setting; processColumns fills it with "uom" for UOM dimension
     * columns and "alphanumeric" for all others whenever a column leaves it empty, so later checks
     * can rely on it being set.
     */
    protected static final String SETTING_FORMAT                     = "format";
    protected static final String SETTING_FUNCTION                   = "function";
    /**
     * Public because other UI classes read the same setting; a value of "disable" makes
     * isDynamicURLEnabled return false before any other check runs.
     */
    public static final String SETTING_DYNAMIC_URL  				 = "Dynamic URL";
    protected static final String SETTING_GROUP_HEADER               = "Group Header";
    protected static final String SETTING_DISPLAY_MODE               = "Display Mode";
    protected static final String SETTING_IMAGE_SIZE                 = "Image Size";
    protected static final String SETTING_POPUP_MODAL                = "Popup Modal";
    protected static final String SETTING_PROGRAM                    = "program";
    protected static final String SETTING_PROGRAM_METHOD             = "function";
    protected static final String SETTING_REGISTERED_SUITE           = "Registered Suite";
    protected static final String SETTING_SORTABLE                   = "Sortable";
    protected static final String SETTING_SORT_PROGRAM               = "Sort Program";
    protected static final String SETTING_SORT_TYPE                  = "Sort Type";
    protected static final String SETTING_TABLE                      = "table";
    protected static final String SETTING_TARGET_LOCATION            = "Target Location";
    protected static final String SETTING_WINDOW_HEIGHT              = "Window Height";
    protected static final String SETTING_WINDOW_WIDTH               = "Window Width";
    protected static final String SETTING_EDIT_ACCESS_MASK           = "Edit Access Mask";
    protected static final String SETTING_DIFF_CODE                  = "Diff Code";
    protected static final String SETTING_VALIDATE_ALL               = "ValidateAll";
    protected static final String SETTING_MAXIMUM_LENGTH   	 		 = "Maximum Length";
    
    /**
     * Property names for system-wide defaults, in contrast to the PARAM_ names, which come from
     * the request map.
     */
    protected static final String PROPERTY_HEADER_REPEAT             = "emxNavigator.UITable.HeaderRepeat";
    protected static final String PROPERTY_REMEMBER_SELECTION        = "emxNavigator.UITable.Pagination.RememberSelection";

    /**
     * String forms written into settings by modifySetting. Readers mostly compare them with
     * equalsIgnoreCase, so a setting written as "True" in configuration is treated the same way.
     */
    protected static final String TRUE                               = "true";
    protected static final String FALSE                              = "false";
    
    /**
     * Selectables used against the database. Object maps carry their own id under "id" and their
     * connection id under "id[connection]", and the fetch code in getColumnValuesMap and
     * sortObjects reads these two keys to build the id arrays.
     */
    protected static final String SELECT_ID                          = "id";
    protected static final String SELECT_POLICY                      = "policy";
    protected static final String SELECT_RELATIONSHIP                = "id[connection]";
    protected static final String SELECT_TYPE                        = "type";

    /**
     * Format setting values; processColumns uses currency and uom to raise
     * CONTROL_HAS_CURRENCY_UOM, and isDynamicURLEnabled accepts only alphanumeric.
     */
    protected static final String FORMAT_ALPHANUMERIC                = "alphanumeric";
    protected static final String FORMAT_CURRENCY                    = "currency";
    protected static final String FORMAT_UOM                     	 = "uom";
    
    /**
     * Request parameter names. PARAM_USER_TABLE is the only one that holds a Boolean rather than a
     * String, once processColumns or sortObjects has cached it; getDynamicColumns unboxes it
     * without a null check.
     */
    protected static final String PARAM_DISPLAY_MODE                 = "displayMode";
    protected static final String PARAM_HEADER_REPEAT                = "headerRepeat";
    protected static final String PARAM_INQUIRY                      = "inquiry";
    protected static final String PARAM_INQUIRY_LABEL                = "inquiryLabel";
    protected static final String PARAM_HEADER                       = "header";
    protected static final String PARAM_CUSTOM_SUB_HEADER            = "customSubHeader";
    protected static final String PARAM_LANGUAGE                     = "languageStr";
    protected static final String PARAM_OBJECT_ID                    = "objectId";
    protected static final String PARAM_PAGINATION                   = "pagination";
    protected static final String PARAM_PORTAL_MODE                  = "portalMode";
    protected static final String PARAM_PORTAL_TABLE                 = "portaltable";
    protected static final String PARAM_PROGRAM                      = "program";
    protected static final String PARAM_PROGRAM_LABEL                = "programLabel";
    protected static final String PARAM_REMEMBER_SELECTION           = "rememberSelection";
    protected static final String PARAM_SELECTED_FILTER              = "selectedFilter";
    protected static final String PARAM_SELECTION                    = "selection";
    protected static final String PARAM_SHOW_MASSUPDATE 			 = "massUpdate";
    protected static final String PROPERTY_SHOW_MASSUPDATE 		     = "emxFramework.ShowMassUpdate";
    protected static final String PARAM_SORT_COLUMN_NAME             = "sortColumnName";
    protected static final String PARAM_SORT_DIRECTION               = "sortDirection";
    /**
     * User tables keep their sort columns and directions under these request keys instead of the
     * control map; sortObjects switches to them when the table is a user table.
     */
    protected static final String PARAM_CUSTOM_SORT_COLUMN_NAME      = "customSortColumns";
    protected static final String PARAM_CUSTOM_SORT_DIRECTION        = "customSortDirections";
    protected static final String PARAM_SUITE_DIRECTORY              = "suiteDirectory";
    protected static final String PARAM_SUITE_KEY                    = "suiteKey";
    protected static final String PARAM_TABLE                        = "table";
    protected static final String PARAM_TABLE_MENU                   = "tableMenu";
    protected static final String PARAM_SELECTED_TABLE               = "selectedTable";
    protected static final String PARAM_DIRECTION                    = "direction";
    protected static final String PARAM_RELATIONSHIP                 = "relationship";
    protected static final String PARAM_SELECTED_RELATIONSHIP        = "selectedRelationship";
    protected static final String PARAM_TYPE                         = "type";
    protected static final String PARAM_SELECTED_TYPE                = "selectedType";
    protected static final String PARAM_EXPAND_PROGRAM               = "expandProgram";
    protected static final String PARAM_EXPAND_PROGRAM_MENU          = "expandProgramMenu";
    protected static final String PARAM_SELECTED_PROGRAM             = "selectedProgram";
    protected static final String PARAM_SELECTED_PROGRAM_LABEL       = "selectedProgramLabel";
    protected static final String PARAM_SELECTED_METHOD              = "selectedMethod";
    protected static final String PARAM_PROGRAM_METHOD               = "function";
    /**
     * The freeze pane lists column names, separated by commas, to keep at the left. User tables
     * read PARAM_CUSTOM_FREEZE_PANE and other tables read PARAM_FREEZE_PANE, in both
     * getDynamicColumns and processColumns.
     */
    protected static final String PARAM_FREEZE_PANE                  = "freezePane";
    protected static final String PARAM_CUSTOM_FREEZE_PANE           = "customFreezePane";
    protected static final String PARAM_DYNAMIC_FREEZE_PANE          = "dynamicFreezePane";
    protected static final String PARAM_DYNAMIC_CUSTOM_FREEZE_PANE   = "dynamicCustomFreezePane";
    protected static final String PARAM_TABLE_ROW_ID                 = "emxTableRowId";
	/**
	 * Request key under which the result of isUserTable is cached as a Boolean, so the MQL lookup
	 * runs once per request map.
	 */
	protected static final String PARAM_USER_TABLE                 	 = "userTable";
	protected static final String PARAM_AUTO_FILTER 				 = "autoFilter";
    
    /**
     * Label keys used by filter menus built on this class.
     */
    protected static final String LABEL_LABELS                       = "Labels";
    protected static final String LABEL_TYPE                         = "Type";
    protected static final String LABEL_RELATIONSHIP                 = "Relationship";

    protected static final String SETTING_RELATIONSHIP_FILTER        = "Relationship Filter";

    /**
     * sortObjects sorts only by the first listed column when this request value is exactly "false"
     * and more than one column is named.
     */
    protected static final String PARAM_MULTI_COLUMN_SORT            = "multiColumnSort";
    
    /**
     * Filled once, under a lock on the class, by the first processColumns call from
     * comma-separated properties, and then made unmodifiable. isAutoFilterColumn reads them
     * afterwards, and until that first call they are null, which makes isAutoFilterColumn fall
     * into its catch and return false.
     */
    protected static StringList autoFilterBasicInclusionList = null;
    protected static StringList autoFilterAttributeInclusionList = null;
    protected static StringList autoFilterAttributeExclusionList = null;

    /**
     * Setting names for the merged-cell layout. processColumns raises CONTROL_HAS_MERGED_CELL when
     * a column without a Group Name has Row Span "1", or when a grouped column has Row Number "2"
     * or Row Span "1".
     */
    protected static final String ROW_SPAN = "Row Span";
    protected static final String COLUMN_SPAN = "Column Span";
    protected static final String ADD_TO_HIDDEN_ROW = "Add To Hidden Row";
    protected static final String ROW_NUMBER = "Row Number";
    protected static final String GROUP_NAME = "Group Name";
    protected static final String ROW_ONE = "1";
    protected static final String ROW_TWO = "2";

    /**
     * Names for the filter-column feature; nothing in this class reads them, they are shared with
     * code that builds filter rows.
     */
    protected static final String PARAM_FILTER_COLUMN_POSITION = "filterColumnPosition";
	protected static final String CONTROL_HAS_FILTER_COLUMNS = "hasFilterColumns";
	protected static final String BASIC_FILTER_COLUMNS = "basicFilterColumns";
	protected static final String EXPRESSION_FILTER_COLUMNS = "expressionFilterColumns";
    /**
     * Keys of the map that getDefaultValue returns and that processColumns stores under
     * "_default_" on each column. There are separate raw and display defaults for newly added rows
     * and for existing rows.
     */
    protected static final String DEFAULT_NEW_VALUE = "Default_AddNewRow";
    protected static final String DEFAULT_DISPLAY_NEW_VALUE = "Default_AddNewRow_Display";
    protected static final String DEFAULT_EXISTING_VALUE = "Default_ExistingRow";
    protected static final String DEFAULT_DISPLAY_EXISTING_VALUE = "Default_ExistingRow_Display";

    public UITableCommon()
    {
        super();
    }

    /**
     * Both getTable overloads only delegate to UICache, so any caching or copying behaviour is
     * decided there, not here.
     */
    public static HashMap getTable(Context context, String tableName, boolean uncompiled)
    {
        return UICache.getTable(context, tableName, uncompiled);
    }

    public static HashMap getTable(Context context, String tableName)
    {
        return UICache.getTable(context, tableName);
    }

    /**
     * Reads the column list stored under DATA_COLUMNS; the result is null when the map has none,
     * and a null uiTable throws a NullPointerException.
     */
    public static MapList getColumns(HashMap uiTable)
    {
        return (MapList) uiTable.get(DATA_COLUMNS);
    }

    /**
     * Delegates to UICache; selectables is handed through so the cache can collect the select
     * expressions the columns need.
     */
    public static MapList getColumns(Context context, String tableName, Vector selectables, boolean uncompiled)
    {
        return UICache.getColumns(context, tableName, selectables, uncompiled);
    }

    public static MapList getColumns(Context context, String tableName, Vector selectables)
    {
        return UICache.getColumns(context, tableName, selectables);
    }

    /*
     * Replaces every column of type "Dynamic" by the columns returned from
     * its configured JPO, keeping the freeze pane in step.
     */
    public static MapList getDynamicColumns(Context context,String tableName ,MapList columns,HashMap requestMap,MapList objectList) throws FrameworkException{
        // The list passed in is edited in place: each Dynamic column is removed and replaced, at
        // the same position, by the columns its JPO returns, and the same list object is returned.
        MapList dynamicColumnList = null;
        // PARAM_USER_TABLE must already be a Boolean in the request map, normally put there by
        // processColumns or sortObjects; a missing entry makes this unboxing throw a
        // NullPointerException.
        boolean isUserTable = ((Boolean)requestMap.get(PARAM_USER_TABLE)).booleanValue();
        String freezePane = "";
        String columnName= "";
        // User tables take their freeze pane from customFreezePane and others from freezePane; the
        // matching key is written back after a Dynamic column named in the pane is expanded, so
        // the two never get mixed.
        if ( !isUserTable)
        {
            freezePane = (String) requestMap.get(PARAM_FREEZE_PANE);
        }
        else
        {
            freezePane = (String) requestMap.get(PARAM_CUSTOM_FREEZE_PANE);
        }

        // columns.size() is read again on every pass, so columns inserted during expansion extend
        // the loop, and the k-- at the end makes the loop revisit the slot where the first
        // inserted column now sits.
        for (int k = 0; k < columns.size(); k++) 
        {
            HashMap column = (HashMap)columns.get(k);
            String columnMode = (String)getSetting(column,SETTING_COLUMNTYPE);
            // The object for the access check is the requested objectId when one is given,
            // otherwise the person object when the person schema exists. It is recomputed for
            // every column, and any failure leaves bo null, so the check then runs with a null
            // object.
            String objectId = getValue(requestMap,PARAM_OBJECT_ID);
            BusinessObject bo = null;
            try {   
                if (objectId.length() > 0) {
                    bo = new BusinessObject(objectId);
                }else if (PersonUtil.isPersonObjectSchemaExist(context)){
                    bo = PersonUtil.getPersonObject(context);
                }
            } catch (Exception e) {
            }
            
            //
            // Process Dynamic column type
            //
            if ("Dynamic".equals(columnMode))
            {                    
                // These two settings name the JPO program and method that produce the replacement
                // columns. An empty value for either one throws, but only after the access check
                // passes, so a Dynamic column the user cannot see is dropped silently even when it
                // is misconfigured.
                String programName = (String)getSetting(column,"Dynamic Column Program");
                String methodName  = (String)getSetting(column,"Dynamic Column Function");
                Map argumentMap    = new HashMap();
                String uiType = (String)getValue(requestMap,"uiType");
                // Reset for each Dynamic column, so a failed access check leaves an empty list and
                // the column is removed with nothing put in its place.
                dynamicColumnList = new MapList();

                // verify access before running the dynamic program
                HashMap settingsMap = getSettings(column);
                if (UINavigatorUtil.checkAccessForSettings(context, bo, requestMap, settingsMap)) {
                    if ("".equals(programName) || "".equals(methodName))
                    {
                        throw new FrameworkException(" Dynamic Column Function and Dynamic Column Program not specified ");
                    }
                     
                    // For structure browsers the requested objectId is appended to the caller's
                    // objectList as an id-only map before the JPO runs. The list passed in
                    // therefore grows by one entry for each Dynamic column processed in that mode.
                    if (uiType!=null && uiType.equals("structureBrowser")) {
                    	String objId = getValue(requestMap,PARAM_OBJECT_ID);
                    	if(objId != null && !"".equals(objId)) {
                            Map objectMap = new HashMap();
                            objectMap.put(SELECT_ID,objId);
                            objectList.add(objectMap);            
                    	}
                    }
                    // The JPO receives the request map, the object list and the whole current
                    // column list, with any earlier expansions already applied, packed with
                    // JPO.packArgs.
                    argumentMap.put("requestMap",requestMap);
                    argumentMap.put("objectList", objectList);
                    argumentMap.put("columnMap",columns);
                    try
                    {
                        // A "local:" prefix selects JPO.invokeLocal, and the six characters of the
                        // prefix are cut off before the call; any other name goes through
                        // JPO.invoke.
                        if (programName.startsWith("local:"))
                        {
                            programName = programName.substring(6);
                            dynamicColumnList = (MapList)JPO.invokeLocal(context,
                                                                         programName,
                                                                         new String[]{},
                                                                         methodName,
                                                                         JPO.packArgs(argumentMap),
                                                                         MapList.class);
                        }
                        else
                        {
                            dynamicColumnList   = (MapList)JPO.invoke(context,
                                                                          programName, 
                                                                          new String[]{},
                                                                          methodName, 
                                                                          JPO.packArgs(argumentMap), 
                                                                          MapList.class);
                        }
                        
                        // When this Dynamic column is named in the freeze pane, its name there is
                        // replaced by the comma-joined names of the generated columns. Example:
                        // freezePane "Name,Costs", where Costs expands to C1 and C2, becomes
                        // "Name,C1,C2", which is written back so that calculateSplitParameter
                        // later freezes the generated columns.
                        if(dynamicColumnList != null && dynamicColumnList.size() > 0 && freezePane!=null) {
                            String dynamicColumnName = null;
                            for(int i=0; i<dynamicColumnList.size(); i++) {
                                HashMap dcolMap = (HashMap) dynamicColumnList.get(i);
                                // The test is a plain substring match against the whole freeze
                                // pane string, not a match on the comma-separated tokens.
                                if(freezePane != null && freezePane.indexOf(getName(column)) != -1) {
                                	 if(dynamicColumnName == null)
                                         dynamicColumnName = getName(dcolMap);
                                     else
                                         dynamicColumnName += ","+getName(dcolMap);                                      
                                }
                            }
                            freezePane = FrameworkUtil.findAndReplace(freezePane,getName(column).trim(), dynamicColumnName);
                            if ( !isUserTable)
                            {
                                requestMap.put("freezePane", freezePane);
                            }
                            else
                            {
                            	requestMap.put("customFreezePane", freezePane);
                            }
                        }
                    }
                    catch (Throwable e)
                    {
                        // Any Throwable from the call, including a failed cast of the JPO's result
                        // to MapList, is rethrown as a FrameworkException that names the method
                        // and program.
                        throw new FrameworkException("Unable to invoke Method : " +
                                                     methodName +
                                                     " in JPO : " +
                                                     programName +
                                                     " : " +
                                                     e.toString());
                    }
                }

                // remove the dynamic column from the list
                columns.remove(k);
                // copy all other settings
                Map masterSettings = getSettings(column);
                // remove the column type flag to prevent
                // infinite loop
                masterSettings.remove("Column Type");                    
                // remove the program and function settings
                masterSettings.remove("Dynamic Column Program");
                masterSettings.remove("Dynamic Column Function");

                // Generated columns are inserted from position k onward in the JPO's order, so
                // example output [C1, C2] for a Dynamic column at index 3 lands at indexes 3 and
                // 4, and the columns that followed move right.
                for (int i = 0; dynamicColumnList!=null && i < dynamicColumnList.size(); i++)
                {
                    Map dColumn = (Map)dynamicColumnList.get(i);
                    // insert the new column at the previous
                    // dynamic column placement
                    columns.add(k+i, dColumn);
                    // add all the settings to the new column
                    // except the program, function, and type
                    // flag
                    Map columnSettings = new HashMap(masterSettings);
                    // The generated column's own settings are put last, so they override the
                    // copied master settings. The Dynamic Column marker is added only when the
                    // generated column had a settings map; getColumnValuesMap reads that marker to
                    // skip the attribute-type select for these columns.
                    HashMap settings = (HashMap)getSettings(dColumn);

                    if (settings != null)
                    {
                        columnSettings.putAll(settings);
                        columnSettings.put("Dynamic Column", "true");
                    }
                    setSettings(dColumn, columnSettings);
                }
                // step back so the inserted columns are visited by the loop
                k--;
            }                
            //
            // end dynamic column processing
            //
        }                 
        // throw an exception if no columns are present
        if (columns == null || columns.size() == 0)
        {
            // This is also reached when every column was Dynamic and all of them expanded to
            // nothing or failed the access check.
            throw new FrameworkException("No columns found or configured for : " + tableName);
        }
   return columns;
   }

    /**
     * Returns "" for a missing or empty column list; an index outside the list throws an
     * IndexOutOfBoundsException from MapList.get.
     */
    public static String getColumnNameByIndex(Context context,HashMap table,int index)
    {
    	MapList columns = (MapList)table.get(DATA_COLUMNS);
        String colMap = "";
		if(columns != null && columns.size() > 0)
		{
			colMap = getName((HashMap)columns.get(index));
		}
    	return colMap;
    }

    /**
     * Anything but exactly "true", including null or "TRUE", gives false.
     */
    public static boolean isAssociatedWithDimension(HashMap column){
    	boolean isUOMColumn = false; 
    	if(TRUE.equals((String)column.get(UOM_ASSOCIATEDWITHUOM))){
    		isUOMColumn = true;
    	}
    	return isUOMColumn;
    }
    
    /**
     * True only when the format setting is exactly "alphanumeric". Across the class, UOM handling
     * applies when isAssociatedWithDimension is true and this is false; an alphanumeric UOM column
     * is treated like a plain text column.
     */
    public static boolean isAlphanumericField(HashMap column) {
    	if(FORMAT_ALPHANUMERIC.equals(getSetting(column, SETTING_FORMAT))){
    		return true;
    	}else {
    		return false;
    	}
	}

    /*
     * Returns the column with the given name, the first column if none
     * matches, or an empty map for an empty list.
     */
    public static HashMap getColumn(Context context, MapList columnList, String columnName)
    {
        // Example: for columns [Name, Type], the name "Type" returns the Type map, "Rev" falls
        // back to the Name map, and an empty or null list returns a new empty map, which
        // sortObjects treats as no match. Names are compared case-sensitively, and a null name
        // never matches.
        HashMap column = new HashMap();
        boolean selectColumnFlag = false;
		if(columnList != null && columnList.size() > 0)
		{
	        for (int i = 0; i < columnList.size(); i++)
	        {
	            HashMap tmpColumn = (HashMap) columnList.get(i);
	            if (getName(tmpColumn).equals(columnName))
	            {
	                selectColumnFlag = true;
	                column = tmpColumn;
	                break;
	            }
	        }
	        if (selectColumnFlag==false)
	        {
	            column = (HashMap) columnList.get(0);
	        }
	        return column;
		}else
		{
			return column;
		}
    }
    
    /**
     * generate correct column name for user table if needed
     * */
    public static HashMap getColumn(Context context, MapList columnList, String columnName, boolean isUserTable)
    {
    	// For user tables, a name that matches no column is retried with spaces turned into
    	// underscores, so "Part Number" becomes "Part_Number". If that also fails, the
    	// three-argument lookup still falls back to the first column. Other tables go straight to
    	// the plain lookup.
    	if(isUserTable){
    		boolean selectColumnFlag = false;
    		if(columnList != null && columnList.size() > 0)
    		{
    	        for (int i = 0; i < columnList.size(); i++)
    	        {
    	            HashMap tmpColumn = (HashMap) columnList.get(i);
    	            if (getName(tmpColumn).equals(columnName))
    	            {
    	                selectColumnFlag = true;
    	                break;
    	            }
    	        }
    	        if(selectColumnFlag == true){
    	        	return getColumn(context, columnList, columnName);
    	        }else{
    	        	columnName = FrameworkUtil.findAndReplace(columnName," ", "_");
    	        	return getColumn(context, columnList, columnName);
    	        }
    		}else{
    			return getColumn(context, columnList, columnName);
    		}
    	}else{
    		return getColumn(context, columnList, columnName);
    	}
    }

    /**
     * The simple getters below read one key of the column map through getValue, except getOrder,
     * which reads the map directly.
     */
    public static String getHRef(HashMap column)
    {
        return getValue(column,"href");
    }

    public static String getAlt(HashMap column)
    {
        return getValue(column,"alt");
    }

    /**
     * Reads the map directly rather than through getValue, so it can return null where its
     * neighbours might normalise the value.
     */
    public static String getOrder(HashMap column)
    {
        return (String)column.get("order");
    }

    public static String getScale(HashMap column)
    {
        return getValue(column,"scale");
    }

    public static String getProgram(HashMap column)
    {
        return getValue(column,"program");
    }

    /**
     * sortObjects maps these sorttype values to sort types: alpha gives string, numeric gives
     * real, and other defers to the Sort Type and Sort Program settings.
     */
    public static boolean isSortNumeric(HashMap column)
    {
        return "numeric".equals(getValue(column,"sorttype"));
    }

    public static boolean isSortAlpha(HashMap column)
    {
        return "alpha".equals(getValue(column,"sorttype"));
    }

    public static boolean isSortOther(HashMap column)
    {
        return "other".equals(getValue(column,"sorttype"));
    }

    /**
     * Expression and program columns are exported unless Export is set to something other than
     * true, so an empty Export counts as true. programHTMLOutput columns are exported only with an
     * explicit true. Example: a businessobject column with no Export setting returns true, and a
     * programHTMLOutput column with no Export setting returns false.
     */
    public static boolean isColumnExport(HashMap column)
    {
        boolean isColumnExport = false;
        String columnType = getSetting(column, "Column Type");
        String exportFlag = getSetting(column, SETTING_EXPORT);
        if ((columnType.equals(COLUMNTYPE_BUSINESSOBJECT) ||
             columnType.equals(COLUMNTYPE_RELATIONSHIP)  || 
             columnType.equals(COLUMNTYPE_PROGRAM)) &&
            (exportFlag.length()==0 || exportFlag.equalsIgnoreCase("true") )
           )
        {
        	isColumnExport = true;
        }
        // program HTML output columns are exported only when explicitly enabled
	    if((columnType.equals(COLUMNTYPE_PROGRAM_HTML_OUTPUT) && "true".equalsIgnoreCase(exportFlag))) {
	    	isColumnExport = true;
	    }
        return isColumnExport;
    }

    /**
     * Both select getters return the column's raw expression; processColumns uses whichever one is
     * non-empty to choose the column type when Column Type is missing.
     */
    public static String getBusinessObjectSelect(HashMap column)
    {
        return getValue(column,"expression_businessobject");
    }

    public static String getRelationshipSelect(HashMap column)
    {
        return getValue(column,"expression_relationship");
    }

    /**
     * Opens the named table in the database, collects each column's expression in column order,
     * and closes the table again. Any exception is swallowed and null is returned, so callers have
     * to allow for a null result.
     */
    public static StringList getSelectables(Context context, String tableName, String select)
    {
        Table table = new Table(new Role(select),tableName);
        StringList selectableList=null;
        try 
        {

            // The table is closed right after the column list is read; the iteration below works
            // only on that list.
            table.open(context, true);
            TableColumnList tableColumnList = table.getTableColumns(true);
            table.close(context);
            selectableList = new StringList(tableColumnList.size());
            TableColumnItr itr = new TableColumnItr(tableColumnList);
            while (itr.next()) 
            {
            	selectableList.addElement(itr.obj().getExpression());
            }
        }
        catch(Exception ex){

        }
        return selectableList;
    }

    /**
     * Same flow as getSelectables but collects the column labels; it also returns null on any
     * failure.
     */
    public static StringList getHeaders(Context context, String tableName, String select)
    {
        Table table = new Table(new Role(select),tableName);
        StringList headers=null;
        try 
        {
            table.open(context, true);
            TableColumnList tableColumnList = table.getTableColumns(true);
            table.close(context);
            headers = new StringList(tableColumnList.size());
            TableColumnItr itr = new TableColumnItr(tableColumnList);
            while (itr.next()) 
            {
                headers.addElement(itr.obj().getLabel());
            }           
        }
        catch (Exception ex)
        {
        }
        return headers;
    }
    
    /**
     * Removes only an exact key; null or empty labels are ignored, and a missing key is a no-op.
     */
    public void removeTableData(String tableLabel){
      if(tableLabel != null && tableLabel.length() >0)
        {
            if(_uiTableData.get(tableLabel) != null)
            {
                _uiTableData.remove(tableLabel);
            }
        }
    }

    // removes every table data entry whose key starts with the given label
    public void removeTableDataMaps(String tableLabel){
        // The whole scan holds the map's monitor because iterating a synchronized map is only safe
        // under its lock. Removal goes through the iterator so the key set can change during the
        // scan. Example: the label "T1" removes "T1" and "T1_2" but not "XT1".
        synchronized(_uiTableData) {
            if(tableLabel != null && _uiTableData != null && _uiTableData.size()>0) {
                Iterator uiTableDataItr = _uiTableData.keySet().iterator();
                while(uiTableDataItr.hasNext()) {
                    String key = (String)uiTableDataItr.next();
                    if(key.startsWith(tableLabel)) {
                        uiTableDataItr.remove();    
                    }
                }
            }
        }
    }

    /**
     * Throws a NullPointerException when no data is stored under tableName.
     */
    public MapList getObjectList(String tableName)
    {
        return (MapList) getTableData(tableName).get(DATA_OBJECT_LIST);
    }

    public MapList getObjectList(HashMap tableData)
    {
        return (MapList) (tableData).get(DATA_OBJECT_LIST);
    }

    /**
     * Null table data is ignored. Otherwise the list is stored and the updateControlMap hook runs,
     * so subclasses can recompute control values from the new list.
     */
    protected void setObjectList(HashMap tableData, MapList objectList)
    {
        if (tableData != null)
        {
            tableData.put(DATA_OBJECT_LIST, objectList);
            updateControlMap(tableData);
        }
    }

    public HashMap getTableData(String tableName)
    {
        return (HashMap)_uiTableData.get(tableName);
    }
    
    /**
     * Replaces any existing data stored under the same name.
     */
    public void setTableData(String tableName, HashMap tableData)
    {
        _uiTableData.put(tableName, tableData);
    }

    public MapList getFilteredObjectList(String tableName)
    {
        return getFilteredObjectList(getTableData(tableName));
    }
    
    /*
     * Returns the filtered object list if present, otherwise the object list.
     */
    public MapList getFilteredObjectList(HashMap tableData)
    {
        MapList objectList = null;
        if (hasFilteredObjectList(tableData))
        {
            objectList = (MapList) tableData.get(DATA_FILTERED_OBJECT_LIST);
        }
        else
        {
            objectList = (MapList) tableData.get(DATA_OBJECT_LIST);
        }
        return objectList;
    }

	/**
	 * 
	 * @param content
	 * @return true if a filtered version of the object list is present 
	 * in the UITable.
	 */
    public boolean hasFilteredObjectList(HashMap content)
    {
        // Only the presence of the key counts: an empty filtered list still counts as filtered,
        // and getFilteredObjectList then returns that empty list instead of the full one.
        return (content.get(DATA_FILTERED_OBJECT_LIST) != null);
    }

    /**
     * Like setObjectList, it skips null table data and otherwise calls updateControlMap after
     * storing the list.
     */
    public void setFilteredObjectList(HashMap tableData, MapList objectList)
    {
        if (tableData != null)
        {
            tableData.put(DATA_FILTERED_OBJECT_LIST, objectList);
            updateControlMap(tableData);
        }
    }

    public void setFilteredObjectList(String tableName, MapList filteredObjectList)
    {
        setFilteredObjectList(getTableData(tableName), filteredObjectList);
    }

    /**
     * Replaces the filtered list only when one already exists, so with no filter active the call
     * does nothing. Unlike setFilteredObjectList it does not call updateControlMap.
     */
    public void setSortedObjectList(HashMap tableData, MapList objectList)
    {
        if (tableData != null && tableData.get(DATA_FILTERED_OBJECT_LIST) != null)
        {
            tableData.put(DATA_FILTERED_OBJECT_LIST, objectList);
        }
    }

    /**
     * updateControlMap runs after the check whether or not a filtered list was present.
     */
    public void removeFilteredObjectList(HashMap content)
    {
        if (content != null && content.get(DATA_FILTERED_OBJECT_LIST) != null)
        {
            content.remove(DATA_FILTERED_OBJECT_LIST);
        }
            updateControlMap(content);
    }

    /**
     * Throws a NullPointerException when no data is stored under tableName, as the other
     * name-based getters do.
     */
    public MapList getColumns(String tableName)
    {
        return (MapList)getTableData(tableName).get(DATA_COLUMNS);
    }
    
    
    /**
     * A missing key counts as false, while a missing control map for the table throws a
     * NullPointerException.
     */
    public boolean hasAutoFilterColumn(String tableName){
        boolean hasAutoFilterColumns = false;
        HashMap uiControlMap = getControlMap(tableName);
        Boolean hasAllowedFilterColumns = (Boolean)uiControlMap.get(CONTROL_HAS_AUTO_FILTER);
        if(hasAllowedFilterColumns != null){
            hasAutoFilterColumns = hasAllowedFilterColumns.booleanValue();
        }
        return hasAutoFilterColumns;
    }
    
    /**
     * Each has-Column accessor below reads one Boolean flag from the given map and returns false
     * when the key is absent. processColumns records these same keys in the table map it is given.
     */
    public boolean hasGroupHeaderColumn(Map uiControlMap){
        boolean hasGroupHeaderColumn = false;
        Boolean hasGHColumns = (Boolean)uiControlMap.get(CONTROL_HAS_GROUP_HEADER);
        if(hasGHColumns != null){
            hasGroupHeaderColumn = hasGHColumns.booleanValue();
        }
        return hasGroupHeaderColumn;
    }
    
    public boolean hasCheckBoxColumn(Map uiControlMap){
        boolean hasCheckBoxColumn = false;
        Boolean hasCBColumns = (Boolean)uiControlMap.get(CONTROL_HAS_CHECKBOX);
        if(hasCBColumns != null){
            hasCheckBoxColumn = hasCBColumns.booleanValue();
        }
        return hasCheckBoxColumn;
    }

    /**
     * processColumns sets this flag when any expression or program column turns on at least one
     * Calculate setting; the specific Sum, Average, Maximum, Minimum, Median, StandardDeviation
     * and Custom flags below are set alongside it.
     */
    public boolean hasCalculationsColumn(Map uiControlMap){
        boolean hasCalculationsColumn = false;
        Boolean hasCAColumns = (Boolean)uiControlMap.get(CONTROL_HAS_CALCULATIONS);
        if(hasCAColumns != null){
            hasCalculationsColumn = hasCAColumns.booleanValue();
        }
        return hasCalculationsColumn;
    }

    /**
     * The Sum flag is raised only together with CONTROL_HAS_CALCULATIONS, so a true here implies
     * the general calculations flag is true too.
     */
    public boolean hasSumColumn(Map uiControlMap){
        boolean hasSumColumn = false;
        Boolean hasSColumns = (Boolean)uiControlMap.get(CONTROL_HAS_SUM);
        if(hasSColumns != null){
            hasSumColumn = hasSColumns.booleanValue();
        }
        return hasSumColumn;
    }

    public boolean hasAverageColumn(Map uiControlMap){
        boolean hasAverageColumn = false;
        Boolean hasAColumns = (Boolean)uiControlMap.get(CONTROL_HAS_AVERAGE);
        if(hasAColumns != null){
            hasAverageColumn = hasAColumns.booleanValue();
        }
        return hasAverageColumn;
    }

    public boolean hasMaximumColumn(Map uiControlMap){
        boolean hasMaximumColumn = false;
        Boolean hasMColumns = (Boolean)uiControlMap.get(CONTROL_HAS_MAXIMUM);
        if(hasMColumns != null){
            hasMaximumColumn = hasMColumns.booleanValue();
        }
        return hasMaximumColumn;
    }

    public boolean hasMinimumColumn(Map uiControlMap){
        boolean hasMinimumColumn = false;
        Boolean hasMColumns = (Boolean)uiControlMap.get(CONTROL_HAS_MINIMUM);
        if(hasMColumns != null){
            hasMinimumColumn = hasMColumns.booleanValue();
        }
        return hasMinimumColumn;
    }

    public boolean hasMedianColumn(Map uiControlMap){
        boolean hasMedianColumn = false;
        Boolean hasMColumns = (Boolean)uiControlMap.get(CONTROL_HAS_MEDIAN);
        if(hasMColumns != null){
            hasMedianColumn = hasMColumns.booleanValue();
        }
        return hasMedianColumn;
    }

   /**
    * Like the other calculation flags, a missing key in the map means the table has no such
    * column.
    */
   public boolean hasStandardDeviationColumn(Map uiControlMap){
       boolean hasStandardDeviationColumn = false;
       Boolean hasMColumns = (Boolean)uiControlMap.get(CONTROL_HAS_STANDARD_DEVIATION);
       if(hasMColumns != null){
           hasStandardDeviationColumn = hasMColumns.booleanValue();
       }
       return hasStandardDeviationColumn;
   }

    public boolean hasCustomColumn(Map uiControlMap){
        boolean hasCustomColumn = false;
        Boolean hasCColumns = (Boolean)uiControlMap.get(CONTROL_HAS_CUSTOM);
        if(hasCColumns != null){
            hasCustomColumn = hasCColumns.booleanValue();
        }
        return hasCustomColumn;
    }
	
    /**
     * Looks up the control map by table name, so it throws when the table has no stored data;
     * processColumns raises the flag for currency or uom formatted columns.
     */
    public boolean hasCurrencyUOMColumn(String tableName){
        boolean hasCurrencyUOMColumn = false;
        HashMap uiControlMap = getControlMap(tableName);
        Boolean hasCColumns = (Boolean)uiControlMap.get(CONTROL_HAS_CURRENCY_UOM);
        if(hasCColumns != null){
            hasCurrencyUOMColumn = hasCColumns.booleanValue();
        }
        return hasCurrencyUOMColumn;
    }
    
    /**
     * Keeps the columns whose Auto Filter setting is true in any case and whose type is program,
     * programHTMLOutput, businessobject or relationship. Order is preserved, and a missing or
     * empty column list gives an empty result.
     */
    public MapList getAutoFilterColumns(HashMap tableData) {
        MapList columns = (MapList)tableData.get(DATA_COLUMNS);
        MapList filterColumns = new MapList();
        if(columns != null && columns.size() > 0) {
            for(int i=0; i < columns.size(); i++) {
                HashMap column = (HashMap)columns.get(i);
                String columnType = getSetting(column, SETTING_COLUMNTYPE);
                String filterColumn = getSetting(column, SETTING_AUTO_FILTER);
                // The type check uses equals, so a type written in different case does not qualify
                // even when Auto Filter is true.
                if(TRUE.equalsIgnoreCase(filterColumn) && (columnType.equals(COLUMNTYPE_PROGRAM) || columnType.equals(COLUMNTYPE_PROGRAM_HTML_OUTPUT)|| columnType.equals(COLUMNTYPE_BUSINESSOBJECT) || columnType.equals(COLUMNTYPE_RELATIONSHIP)))
                {
                    filterColumns.add(column);
                }
            }
        }
        return filterColumns;
    }

    /**
     * The name-based overload throws when the table is not stored, because getControlMap(HashMap)
     * dereferences the table data.
     */
    public HashMap getControlMap(String tableName)
    {
        return getControlMap(getTableData(tableName));
    }

    public HashMap getControlMap(HashMap tableData)
    {
        return (HashMap)tableData.get(DATA_CONTROL_MAP);
    }

    /**
     * These accessors cast without checking, so a value of another type throws a
     * ClassCastException.
     */
    public String getControlMapStringElement(Map map, String key)
    {
    	return (String)map.get(key);
    }
    
    public Integer getControlMapIntegerElement(Map map, String key)
    {
    	return (Integer)map.get(key);
    }
    
    /**
     * Writes straight into the given map; no hook such as updateControlMap runs.
     */
    public void setControlMapStringElement(Map map, String key, String value)
    {
    	map.put(key, value);
    }
    
    /**
     * Both overloads read the request map stored in the table data; the name-based one throws when
     * the table is not stored.
     */
    public HashMap getRequestMap(String tableName)
    {
        return getRequestMap(getTableData(tableName));
    }

    public HashMap getRequestMap(HashMap tableData)
    {
        return (HashMap)tableData.get(DATA_REQUEST_MAP);
    }

    /**
     * Returns null when no page header was set.
     */
    public String getPageHeader(Map controlMap)
    {
        return (String)controlMap.get(CONTROL_PAGE_HEADER);
    }

    /**
     * Computes four default strings for a column: raw and display values for new rows and for
     * existing rows. With both Default Program and Default Function set, the JPO's returned map
     * supplies them. Otherwise, for attribute fields, the attribute's own default fills all four.
     * Non-attribute fields without a program get four empty strings.
     */
    protected Map getDefaultValue(Context context, Map column, HashMap requestMap) throws FrameworkException
    {
        java.util.Map entityMap = null;
        String sDefaultAddNewValue = "";
        String sDefaultAddNewValueDisplay = "";
        String sDefaultExistingValue = "";
        String sDefaultExistingValueDisplay = "";
        String sDefaultValue = "";
        String sDefaultValueDisplay = "";
        Map mapDefaultValues = new HashMap();
        // UIFormCommon is used only for its helper checks on the column: whether it is an
        // attribute field, which select it uses, and whether it is a UOM field.
        UIFormCommon uiForm = new UIFormCommon();
        String programName = getSetting(column, "Default Program");
        String methodName  = getSetting(column, "Default Function");
        if (!"".equals(programName) && !"".equals(methodName))
        {
            Map argumentMap    = new HashMap();
            argumentMap.put("requestMap", requestMap);
            argumentMap.put("columnMap", column);        
            try
            {
                // Any failure of the JPO call, including a null result map, is rethrown as a
                // FrameworkException that names the method and program.
                entityMap   = (Map)JPO.invoke(context,
                                      programName,
                                      new String[]{},
                                      methodName,
                                      JPO.packArgs(argumentMap),
                                      Map.class);
                
                // Missing keys in the JPO result fall back: raw values to "", and display values
                // to the matching raw value, so a JPO that returns only Default_AddNewRow "5"
                // yields a display value of "5" for new rows and "" for both existing-row values.
                sDefaultAddNewValue = (String) entityMap.get(DEFAULT_NEW_VALUE);
                sDefaultAddNewValueDisplay = (String) entityMap.get(DEFAULT_DISPLAY_NEW_VALUE);
                if(sDefaultAddNewValue == null){ sDefaultAddNewValue = ""; }
                if(sDefaultAddNewValueDisplay == null){ sDefaultAddNewValueDisplay = sDefaultAddNewValue; }
                sDefaultExistingValue = (String) entityMap.get(DEFAULT_EXISTING_VALUE);
                sDefaultExistingValueDisplay = (String) entityMap.get(DEFAULT_DISPLAY_EXISTING_VALUE);
                if(sDefaultExistingValue == null){ sDefaultExistingValue = ""; }
                if(sDefaultExistingValueDisplay == null){ sDefaultExistingValueDisplay = sDefaultExistingValue; }
            }
            catch (Exception e)
            {
                throw new FrameworkException("Unable to invoke Method : " +
                                             methodName +
                                             " in JPO : " +
                                             programName +
                                             " : " +
                                             e.toString());
            }
        }
        else
        {
        	// Without a default program, only attribute fields get a default; the select is taken
        	// from the business object expression, or from the relationship expression for
        	// relationship fields.
        	if(uiForm.isAttributeField(column)){
        	    String expression_businessobject = "";
                if(uiForm.isBusinessObjectExpressionField(column)){
                    expression_businessobject = UIFormCommon.getBusinessObjectSelect(column);
                }else if(uiForm.isRelationshipExpressionField(column)){
                    expression_businessobject = UIFormCommon.getRelationshipSelect(column);
                }
        		AttributeType attrType;
				try {
					// The attribute name is cut out of the select expression, for example "Weight"
					// from "attribute[Weight]", and the attribute type is opened to read its data
					// type and default.
					attrType = new AttributeType(uiForm.getAttrNameFromSelect(expression_businessobject));
					attrType.open(context);
	                String locale = getValue(requestMap,PARAM_LANGUAGE);
	                String dataType = attrType.getDataType(context);
		            sDefaultValue = attrType.getDefaultValue();
				    // Usage and Unit of Measure attributes show a translated default value
				    if(!(uiForm.getAttrNameFromSelect(expression_businessobject)).equals("Usage") && !(uiForm.getAttrNameFromSelect(expression_businessobject)).equals("Unit of Measure")){
				        sDefaultValueDisplay = sDefaultValue;
				    } else {
			            // For the Usage and Unit of Measure attributes, the display default is
			            // looked up under emxFramework.Default. followed by the attribute type's
			            // string form, with spaces turned into underscores. If the lookup is empty
			            // or still contains emxFramework, which means the key itself came back,
			            // the raw default is shown instead.
			            String propKey="emxFramework.Default."+  attrType;
				        propKey = FrameworkUtil.findAndReplace(propKey," ", "_");
		                String strDefaultValueDisplay = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",new Locale(locale),propKey);
				
			            if(UIUtil.isNullOrEmpty(strDefaultValueDisplay) || strDefaultValueDisplay.indexOf("emxFramework")>-1){
				            strDefaultValueDisplay=sDefaultValue;
			             }
			         sDefaultValueDisplay=strDefaultValueDisplay;
					}
					// The attribute type is closed before the value is normalised; the checks
					// below use only the strings already read.
					attrType.close(context);
					// Boolean defaults are upper-cased only for the spellings true, True, false
					// and False, so "true" becomes "TRUE", while an already upper-case value or
					// another mixed-case form stays as it is.
					if ("boolean".equalsIgnoreCase(dataType)) {
						if ("true".equals(sDefaultValue) || "True".equals(sDefaultValue)){
							sDefaultValue = "TRUE";
						} else if("false".equals(sDefaultValue) || "False".equals(sDefaultValue)) {
							sDefaultValue = "FALSE";
						}
					}
					// A null default, the literal "null" or blank text all become "", so the
					// string checks that follow never see null.
					if(sDefaultValue == null || "null".equals(sDefaultValue) || "".equals(sDefaultValue.trim())) {
						sDefaultValue = "";
					}
					//To format the default value to number for UOM attribute.
					if(uiForm.isUOMAttributeField(column) && sDefaultValue.indexOf(" ")!=-1){
						// UOM attribute defaults keep only the number before the first space, so
						// "10.0 kg" becomes "10.0".
						sDefaultValue = sDefaultValue.substring(0, sDefaultValue.indexOf(" "));
					}
				} catch (MatrixException e) {}
			}
            // In this branch the existing-row and new-row values are identical; if a
            // MatrixException stopped the attribute lookup, they hold whatever had been set before
            // it, which is "" when the attribute could not be opened.
            sDefaultExistingValue = sDefaultValue;
            sDefaultAddNewValue = sDefaultValue;
            sDefaultExistingValueDisplay = sDefaultValueDisplay;
            sDefaultAddNewValueDisplay = sDefaultValueDisplay;
        }
        mapDefaultValues.put(DEFAULT_NEW_VALUE,sDefaultAddNewValue);
        mapDefaultValues.put(DEFAULT_EXISTING_VALUE,sDefaultExistingValue);
        mapDefaultValues.put(DEFAULT_DISPLAY_NEW_VALUE,sDefaultAddNewValueDisplay);
        mapDefaultValues.put(DEFAULT_DISPLAY_EXISTING_VALUE,sDefaultExistingValueDisplay);

        return mapDefaultValues;
    }
    
    /*
     * Validates and completes the column settings and records the table
     * level flags in the table map.
     */
    public MapList processColumns(Context context, HashMap table, MapList columns, HashMap requestMap) throws FrameworkException
    {
        // Only visible columns are copied into newColumns, which is returned. The input list is
        // edited too: hidden-field columns, and checkbox columns in select-mode structure
        // browsers, are removed from it, and the maps of kept columns are changed with filled-in
        // settings.
        MapList newColumns = new MapList();
        try
        {
            String suiteDirectory       = getValue(requestMap,PARAM_SUITE_DIRECTORY);
            String stringResourceFileId = "";
            String languageStr          = getValue(requestMap,PARAM_LANGUAGE);
            // A value of "false" here, in any case, turns off auto-filter handling for every
            // column of this call.
            String autoFilterRequest    = getValue(requestMap,PARAM_AUTO_FILTER);
    
            //Obtain the i18nResourcefile for English
            Locale lEnglishYes          = new Locale("en");
            // The user's locale is used for labels, tooltips and alt text, while calculation
            // labels are also looked up in English so that the expression string carries a fixed
            // English name.
            Locale l                    = new Locale(languageStr);
            // Structure-browser mode changes three things: the checkbox removal below, the
            // auto-filter rules in updateAutoFilterSettings, and the type-ahead setup at the end
            // of each column.
            boolean structureBrowser    = ("structureBrowser".equalsIgnoreCase(getValue(requestMap, "uiType")));
            
            // The properties are read on every call, but they are applied only on the first call,
            // when the static lists are still null.
            String blList       = EnoviaResourceBundle.getProperty(context, "emxFramework.AutoFilter.Basic.InclusionList");
            String aiList       = EnoviaResourceBundle.getProperty(context, "emxFramework.AutoFilter.Attribute.InclusionList");
            String aeList       = EnoviaResourceBundle.getProperty(context, "emxFramework.AutoFilter.Attribute.ExclusionList");
            // Locking on the class ensures that two first calls cannot both build the lists, and
            // the null check inside the lock makes later calls skip the split.
            synchronized(UITableCommon.class) {
	            if(autoFilterBasicInclusionList == null) {
	                autoFilterBasicInclusionList = FrameworkUtil.split(blList, ",").unmodifiableCopy();
	                autoFilterAttributeInclusionList = FrameworkUtil.split(aiList, ",").unmodifiableCopy();
	                autoFilterAttributeExclusionList = FrameworkUtil.split(aeList, ",").unmodifiableCopy();
	            }
            }
            // The context object for every access check in this call: the requested objectId when
            // given, otherwise the person object when that schema exists. Unlike
            // getDynamicColumns, it is computed once here, and failures are not swallowed; they
            // reach the outer catch.
            BusinessObject bo = null;
            String objectId = getValue(requestMap,PARAM_OBJECT_ID);
          
            if (objectId.length() > 0) {
                bo = new BusinessObject(objectId);
            }else if (PersonUtil.isPersonObjectSchemaExist(context)){
                bo = PersonUtil.getPersonObject(context);
            }
                
            String contextObjectId = "";
    		String  rowIdentifierMapList="";
    		HashMap rowEditableMap = new HashMap();
            boolean hasAutoFilterColumn      = false;
            boolean hasCurrencyUOMColumn     = false;
            boolean hasCheckBoxColumn        = false;
            boolean hasGroupHeaderColumn     = false;
            boolean hasMergedCellColumn      = false;
            boolean hasDiffCodeColumn	     = false;
            boolean hasValidateAllColumn     = false;
            HashMap groupHeaderMap           = new HashMap();
            String lastGroupHeaderName        = "";
            String lastGroupHeaderSetting     = "";
            boolean hasCalculationsColumn    = false;
            boolean hasSumColumn             = false;
            boolean hasAverageColumn         = false;
            boolean hasMaximumColumn         = false;
            boolean hasMinimumColumn         = false;
            boolean hasMedianColumn          = false;
            boolean hasStandardDeviationColumn= false;
            boolean hasCustomColumn          = false;

            boolean isPerformance = false;
            long programTime = 0;
            Object performanceLogBuffer = null;
            long segmentStartTime = 0;
            long segmentTotalTime = 0;
            // When the request carries logPerformance, a StringBuilder is registered under
            // logProcessColumns, and each column's name is put under logColumnName before its
            // access check, so code called from the check can log against the right column.
            if(requestMap != null && requestMap.containsKey("logPerformance")) {
                isPerformance = true;
                performanceLogBuffer = new StringBuilder();
                requestMap.put("logProcessColumns", performanceLogBuffer);
            }
            // Everything below, including the table flags and the split value, runs only for a
            // non-empty column list; a null or empty list returns an empty newColumns and leaves
            // both table and requestMap unchanged.
            if (columns != null && columns.size() > 0)
            {
            	for (int k = 0; k < columns.size(); k++)
                {	
            		// In a structure browser with single or multiple selection, checkbox columns
            		// without a True Image setting are removed from columns; k-- keeps the index
            		// on the column that moved into the removed slot.
            		String selection = getValue(requestMap, PARAM_SELECTION);
            		if (structureBrowser && ("multiple".equalsIgnoreCase(selection) || "single".equalsIgnoreCase(selection)))
            		{
            		HashMap columnMapTemp = (HashMap)columns.get(k);
            		String columnType = getSetting(columnMapTemp, SETTING_COLUMNTYPE);
                    String imageDisplay = getSetting(columnMapTemp, "True Image");
            		
                    if(columnType.equalsIgnoreCase("checkbox") && (imageDisplay.length()==0)){
                    	columns.remove(k);
                    	k--;
                    	continue;
                    }
            		}
            		// Fetched again after the possible removal above, so it is always the column
            		// now at index k.
            		HashMap columnMap = (HashMap)columns.get(k);
            		

            		// Empty label for hidden columns
                    if(displayFieldEditable(context,columnMap)){
                    	// Columns for which displayFieldEditable returns true are removed from the
                    	// input list and never reach newColumns; k-- again compensates for the
                    	// shift.
                    	columns.remove(k);
                    	k--;
                    	continue;
                    }

                    // Add new window symbol to columns with New window URL
                    String columnTypeNewWindow = getSetting(columnMap, SETTING_COLUMN_ICON);
                    // A Column Icon naming iconNewWindow.gif replaces the label with that image
                    // and sets a localized tooltip; the label then contains "<img ", which also
                    // protects it from the underscore replacement further down.
                    if(columnTypeNewWindow != null && columnTypeNewWindow.contains("iconNewWindow.gif"))
                    {
                        columnMap.put("label", "<img src=\"../common/images/iconNewWindow.gif\"></img>");
                        columnMap.put("alt", EnoviaResourceBundle.getProperty(context,
                                "emxComponentsStringResource", l,"emxComponents.Tooltip.NewWindow"));
                    }
                    
                    // Read before any defaulting, so a column without a Column Type is an empty
                    // string here and passes the Image and File checks unchanged.
                    String columnType = getSetting(columnMap, SETTING_COLUMNTYPE);

                    // Skip Image columns when the user has turned off images in tables
                    if(columnType.equalsIgnoreCase(COLUMNTYPE_IMAGE))
                    {
                    	// An Image column gets a default tooltip only when it has no alt of its
                    	// own.
                    	if(!columnMap.containsKey("alt"))
                        	columnMap.put("alt", EnoviaResourceBundle.getProperty(context,
                                    "emxComponentsStringResource", l,"emxComponents.CompanyDialog.Image"));
                    	// When the user's preference for images in tables is not Yes, continue
                    	// skips the rest of the body, so the Image column is neither completed nor
                    	// added to newColumns, but it stays in the input list.
                    	if(!"Yes".equalsIgnoreCase(PersonUtil.getImagesTables(context)))
                    		continue;
                    }

    	             // Set the default tooltip for columns of type file
                    if(columnType.equalsIgnoreCase(COLUMNTYPE_FILE) && !columnMap.containsKey("alt"))
                    {
                    	// File columns get a default tooltip only when they have no alt of their
                    	// own.
                    	columnMap.put("alt", EnoviaResourceBundle.getProperty(context,
                                    "emxComponentsStringResource", l,"emxComponents.Command.Alt.ComponentsFiles"));
                    }

                    boolean showInAutoFilter = true;
                    
                    // The settings map is handed to the access check, which evaluates the column's
                    // access settings against bo and the request.
                    HashMap settings = getSettings(columnMap);
                    String columnName = getName(columnMap);
                    if(isPerformance) {
                        requestMap.put("logColumnName", columnName);
                    }
                    boolean showColumn = UINavigatorUtil.checkAccessForSettings(context, bo, requestMap, settings);
                    // hasAccess is stored as the text "true" or "false" on every column that
                    // reaches this point, visible or not, so later code can tell columns that
                    // failed the check from columns that never got here.
                    columnMap.put("hasAccess", ((Boolean)showColumn).toString());
                    if (showColumn){ 
	               	String label                    = getLabel(columnMap);
	               	// Labels that contain markup are made well-formed before localization, so a
	               	// half-closed tag cannot break the table header.
	               	if (label != null && (label.contains("<") || label.contains(">"))) {
	    				label = UINavigatorUtil.makeWellFormedHTML(context,label);
	    			}
	               	String alt                      = getAlt(columnMap);
	               	// Grid-layout columns keep underscores in their labels; every other label has
	               	// them turned into spaces after localization.
	               	boolean isGridLayout = false;
	               	if(columnMap.containsKey("isGrid")){
	               	    isGridLayout = columnMap.get("isGrid").equals("true");
	               	}
                    
	               	// An empty label becomes "&nbsp;" and the column is made not sortable. The
	               	// localization below then also runs on "&nbsp;".
	               	if(label.length() == 0)
	                {
	                    // The placeholder label also stops the column from being sortable, because
	                    // there is no visible header to click.
	                    label = "&nbsp;";
	                    modifySetting(columnMap, SETTING_SORTABLE, FALSE);
	                }
	
	               	String href                     = getHRef(columnMap);
	               	
	               	String columnMode               = getSetting(columnMap, SETTING_COLUMNTYPE);
	               	String setting 					= getSetting(columnMap, SETTING_FIELD_TYPE);
	               	String sInputType			    = getSetting(columnMap,"Input Type");
		            String attrNameFromSelect = "";
		            // For a select that names an attribute, the attribute's data type is cached on
		            // the column as Attribute Data Type.
		            String attributeSelect =  getBusinessObjectSelect(columnMap);
		            attrNameFromSelect = UOMUtil.getAttrNameFromSelect(attributeSelect);
		            if(attrNameFromSelect != null && !"".equals(attrNameFromSelect) && !"null".equals(attrNameFromSelect)) {
		            	String propDataType = UICache.getAttributeType(context, attrNameFromSelect);
		            	columnMap.put("Attribute Data Type", propDataType);
		            	// For combobox attribute fields, the MQL print of the attribute's range
		            	// decides isRangeProgramFromTCL: "true" when the output contains "uses
		            	// program", otherwise "false". canMassUpdate later turns mass update off
		            	// for "true".
		            	if("attribute".equalsIgnoreCase(setting) && "combobox".equalsIgnoreCase(sInputType)) {
		            		String query = "print attribute $1 select $2 dump $3";
		            		String result = MqlUtil.mqlCommand(context,query,new String[]{attrNameFromSelect, "range", "|"});
		            		String isProgramManaged = "false" ;
		            		if(result.indexOf("uses program")>-1){
		            			isProgramManaged = "true" ;
		            		}
		            		modifySetting(columnMap,"isRangeProgramFromTCL",isProgramManaged);
		            	}
		            }
		            
	               	// With an explicit type, only the program and icon types are checked:
	               	// SETTING_PROGRAM has the value "program", the same as COLUMNTYPE_PROGRAM, and
	               	// such a column must name a program. An icon column must have a Column Icon.
	               	// Otherwise the whole call fails.
	               	if (columnMode.length() > 0)
	                {
	                    if (columnMode.equalsIgnoreCase(SETTING_PROGRAM) || columnMode.equalsIgnoreCase(COLUMNTYPE_PROGRAM_HTML_OUTPUT))
	                    {
	                        // check to make sure the program is present
	                        if (getSetting(columnMap, SETTING_PROGRAM).length() == 0)
	                        {
	                            throw new FrameworkException("Invalid " + SETTING_PROGRAM + " column setting for  : " + columnName);
	                        }
	                    }
	                    else if (columnMode.equalsIgnoreCase(COLUMNTYPE_ICON))
	                    {
	                        // make sure the Column Icon is
	                        // configured
	                        if (getSetting(columnMap, SETTING_COLUMN_ICON).length() == 0)
	                        {
	                            throw new FrameworkException("Invalid Icon column setting for  : " + columnName);
	                        }
	                    }
	                    else if (columnMode.equalsIgnoreCase(COLUMNTYPE_CHECKBOX))
	                    {
	                    }
	                }
	                else
	                {
	                    // Without a Column Type the type is derived: a business object select wins
	                    // over a relationship select, and a column with neither fails with an
	                    // exception that stops the whole call.
	                    if (getBusinessObjectSelect(columnMap).length() > 0)
	                    {
	                        modifySetting(columnMap, SETTING_COLUMNTYPE, 
	                        			  COLUMNTYPE_BUSINESSOBJECT);
	                    }
	                    else if (getRelationshipSelect(columnMap).length() > 0)
	                    {
	                        modifySetting(columnMap, SETTING_COLUMNTYPE, 
	                        			  COLUMNTYPE_RELATIONSHIP);
	                    }
	                    else //default type column
	                    {
	                        throw new FrameworkException("Invalid select expression for column : " + columnName);
	                    }
	                }
	
	                 // add format column setting if not present
	                 String columnFormat = getSetting(columnMap, SETTING_FORMAT);
	                 // The format default depends on the dimension flag: a UOM dimension column
	                 // that is not alphanumeric gets "uom", and every other column gets
	                 // "alphanumeric"; the chosen value is also used for the currency/UOM flag
	                 // below.
	                 if (columnFormat.length() == 0)
	                 {
	                    if(isAssociatedWithDimension(columnMap) && !isAlphanumericField(columnMap))
                         columnFormat=FORMAT_UOM;
	                    else
	                     columnFormat = FORMAT_ALPHANUMERIC;
	                    modifySetting(columnMap, SETTING_FORMAT, columnFormat);
	                 }
	                String registeredSuite  = getSetting(columnMap, SETTING_REGISTERED_SUITE);
	                String targetLocation   = "";
	                                
	                // Without a Registered Suite, the resource file id is reset to "" for this
	                // column; with one, both the suite directory and the resource id come from the
	                // suite's registration.
	                if(registeredSuite.length() == 0)
	                {
	                    stringResourceFileId = "";
	                }
	                else
	                {
	                    suiteDirectory = UINavigatorUtil.getRegisteredDirectory(context, registeredSuite);
	                    stringResourceFileId = UINavigatorUtil.getStringResourceFileId(context, registeredSuite);
	                }
	
	                 // localization
	                 if(label.length() > 0)
	                 {
	                    // The label is treated as a resource key. If the looked-up text still
	                    // contains emxFramework, it is taken as untranslated and only the part
	                    // after the last dot is kept, so "emxFramework.Label.Part_Name" becomes
	                    // "Part_Name" and then "Part Name" after the underscore step.
	                    label = EnoviaResourceBundle.getProperty(context, stringResourceFileId, l, label);
	
	                    if(label.indexOf("emxFramework") > -1)
	                    {
	                        int startIndex = label.lastIndexOf(".");
	                        label = label.substring(startIndex + 1, label.length());
	                    }
	
	                    // Text containing $< is expanded through UIExpression after translation,
	                    // so the resource string itself may contain expressions.
	                    if(label.indexOf("$<") >= 0){
	                    	label = UIExpression.substituteValues(context,label);
	                    }

	                    // Underscores become spaces except in grid-layout columns and in labels
	                    // holding an image tag, whose attribute values may contain underscores.
	                    if(!isGridLayout && !label.contains("<img ")) {
	                    label = FrameworkUtil.findAndReplace(label, "_", " ");
                        }
	                    columnMap.put("label", label);
	                 }
	
	                 // The alt text goes through the same translation and $< expansion as the
	                 // label, but without the emxFramework stripping or the underscore
	                 // replacement.
	                 if(alt != null && alt.length() > 0)
	                 {
	                    alt = EnoviaResourceBundle.getProperty(context, stringResourceFileId, l, alt);
	                    if(alt.indexOf("$<") >= 0){
	                    	alt = UIExpression.substituteValues(context,alt);
	                    }
	                    columnMap.put("alt", alt);
	                 }
	
	                // if the href is not null, parse it
	                if(href != null && href.length() != 0)
	                {
	                    // parseHREF expands the link for the registered suite. Then
	                    // emxSuiteDirectory is appended with "?" or "&" as needed, unless already
	                    // present. Example: "page.jsp" with directory "common" becomes
	                    // "page.jsp?emxSuiteDirectory=common".
	                    href = UINavigatorUtil.parseHREF(context,href, registeredSuite);
	
	                    if(href.indexOf("emxSuiteDirectory=") == -1)
	                    {
	                        href += (href.indexOf("?") == -1 ? "?" : "&");
	                        href += "emxSuiteDirectory=" + suiteDirectory;
	                    }
	                    // Each name in otherTollbarParams is appended to the href with its request
	                    // value, both URL-encoded as UTF-8; a missing value becomes the text
	                    // "null" through String.valueOf. The names treeLabel and isStructure are
	                    // skipped completely.
	                    String otherTollbarParams = (String)requestMap.get("otherTollbarParams");
	                    if(otherTollbarParams != null && !"".equals(otherTollbarParams))
	                    {
	                         StringList otherTollbarParamsList = FrameworkUtil.split(otherTollbarParams, ",");
	                         String otherTollbarParamsTemp = "";
	                         for(int otherTollbarParamsListIndex = 0; otherTollbarParamsListIndex < otherTollbarParamsList.size(); otherTollbarParamsListIndex++)
	                         {
	                            String paramName = (String)otherTollbarParamsList.get(otherTollbarParamsListIndex);
	                            if(paramName.equals("treeLabel") || paramName.equals("isStructure") ) continue;
	                            if("".equals(otherTollbarParamsTemp))
	                            {
	                                otherTollbarParamsTemp += paramName;
	                            }
	                            else
	                            {
	                                otherTollbarParamsTemp += ",";
	                                otherTollbarParamsTemp += paramName;
	                            }
	                         // URLEncoder.encode with a charset name declares
	                         // UnsupportedEncodingException, which is caught by the outer catch;
	                         // UTF-8 is always supported, so that path does not occur.
	                         href += "&" + URLEncoder.encode(paramName, "UTF-8") + "=" + URLEncoder.encode(String.valueOf((String)requestMap.get(paramName)), "UTF-8");
	                      }
	
	                      // When at least one name survived the skip, the original comma-separated
	                      // list, not the filtered one, is appended once more under
	                      // otherTollbarParams.
	                      if(!"".equals(otherTollbarParamsTemp))
	                      {
	                        href += "&" + "otherTollbarParams" + "=" + URLEncoder.encode(otherTollbarParams, "UTF-8");
	                      }
	                    }
	                    columnMap.put("href", href);
	                }
	                // Editable defaults to false, so columns are read-only unless configured.
	                String editable           = getSetting(columnMap, SETTING_EDITABLE);
	                if (editable.length() == 0)
	                {
	                    modifySetting(columnMap, SETTING_EDITABLE, FALSE);
	                }
	
	                // Read before the defaults below, so the sortable check sees the configured
	                // value, or "false" when the empty-label rule above set it.
	                String sortable      = getSetting(columnMap, SETTING_SORTABLE);
	                targetLocation       = getSetting(columnMap, SETTING_TARGET_LOCATION);
	                
	                // UOM dimension columns ignore their configured target location and window
	                // size; they fall through to the defaults below, a popup of 700 by 600.
	                if(isAssociatedWithDimension(columnMap) && !isAlphanumericField(columnMap)){
	                	targetLocation = "" ;
	                }
	                
	                String windowWidth   = getSetting(columnMap, SETTING_WINDOW_WIDTH );
	
	                String windowHeight  = getSetting(columnMap, SETTING_WINDOW_HEIGHT);
	                if(isAssociatedWithDimension(columnMap) && !isAlphanumericField(columnMap)){
	                	windowHeight = "" ;
	                	windowWidth  = "" ;
	               	}
	                
	                // Popup Modal defaults to false when unset.
	                if (getSetting(columnMap, SETTING_POPUP_MODAL).length() == 0)
	                {
	                    modifySetting(columnMap,SETTING_POPUP_MODAL, FALSE);
	                 }
	
	                // if no sortable value, set to true
	                if (sortable.length() == 0)
	                {
	                    modifySetting(columnMap, SETTING_SORTABLE, TRUE);
	                }
	                // if no target value, set to default - popup
	                if (targetLocation.length() == 0)
	                {
	                    targetLocation = "popup";
	                    modifySetting(columnMap, SETTING_TARGET_LOCATION, targetLocation);
	                }
	                // if popup location and one of the popup dimensions are
	                // empty, use default of 700 x 600
	                if (targetLocation.equalsIgnoreCase("popup"))
	                {
	                    // The 700 and 600 defaults fill only the empty dimension, so a configured
	                    // width of 900 with no height gives 900 by 600.
	                    if (windowWidth.length() == 0)
	                    {
	                        modifySetting(columnMap, SETTING_WINDOW_WIDTH, "700");
	                    }
	                    if (windowHeight.length() == 0)
	                    {
	                        modifySetting(columnMap, SETTING_WINDOW_HEIGHT, "600");
	                    }
	                }
	                
	                // Unless autoFilter=false was requested, updateAutoFilterSettings rewrites the
	                // column's Auto Filter setting and reports whether the column shows a filter;
	                // a single true sets the table flag.
	                if (!FALSE.equalsIgnoreCase(autoFilterRequest)) {
	                    if(updateAutoFilterSettings(context, columnMap, structureBrowser)) {
	                        hasAutoFilterColumn = true;
	                    }
	                }
	                
	                // Adjacent columns with the same Group Header share one header cell. Example:
	                // A(X), B(X), C(none), D(X) gives {A: colSpan 2, D: colSpan 1}, because C
	                // resets the last setting and D starts a new group with D as its key.
	                String groupHeader = getSetting(columnMap, SETTING_GROUP_HEADER);
	                if (groupHeader.length() > 0) {
	                    if (! groupHeader.equals(lastGroupHeaderSetting)) {
	                        // this is the first column in the group
	                        lastGroupHeaderName = columnName;
	                    }
	                    hasGroupHeaderColumn = true;
	                    HashMap columnSpecificHeaderMap = new HashMap();
	                    
	                    lastGroupHeaderSetting = groupHeader;
	                    // Only the first column of a group is translated; later columns just
	                    // increase colSpan on the existing entry.
	                    if(groupHeaderMap.containsKey(lastGroupHeaderName)) {
	                        // update the column span and leave the existing language string
	                        HashMap existingColumnHeaderMap = (HashMap) groupHeaderMap.get(lastGroupHeaderName);
	                        Integer colSpan = (Integer) existingColumnHeaderMap.get("colSpan");
	                        existingColumnHeaderMap.put("colSpan", new Integer(colSpan.intValue() + 1));
	                        groupHeaderMap.put(lastGroupHeaderName, existingColumnHeaderMap);
	                    } else {
	                        // create a new column header map and initialize to 1
	                        lastGroupHeaderName = columnName;
	                        Integer colSpan = new Integer(1);
	    
	                        // The group header is translated with the session locale, not the
	                        // languageStr locale used for labels.
	                        groupHeader = EnoviaResourceBundle.getProperty(context,
		                        	 stringResourceFileId,
		                        	 context.getSession().getLocale(),
		                        	 groupHeader);
                            if(groupHeader.indexOf("$<") >= 0){
                            	groupHeader = UIExpression.substituteValues(context,groupHeader);
                            }
	    
	                        columnSpecificHeaderMap.put("colSpan", colSpan);
	                        columnSpecificHeaderMap.put("translatedHeader", groupHeader);
	                        groupHeaderMap.put(lastGroupHeaderName, columnSpecificHeaderMap);
	                    }
	                } else {
	                    lastGroupHeaderSetting = "";
	                }
	                
	                // The merged-cell flag goes into the request map, not into the table map like
	                // the other flags.
	                String sSettingGN  = getSetting(columnMap, GROUP_NAME);
	                String sSettingRN  = getSetting(columnMap, ROW_NUMBER);
	                String sSettingRS  = getSetting(columnMap, ROW_SPAN);
	                
	                if (sSettingGN.length() <= 0 && ROW_ONE.equals(sSettingRS)){
	                	hasMergedCellColumn = true;
	                }
	                if (sSettingGN.length() > 0 && (ROW_TWO.equals(sSettingRN) || ROW_ONE.equals(sSettingRS))){
	                	hasMergedCellColumn = true;
	                }
	                
	                // A column takes part in comparison when its name is in the comma-separated
	                // compareBy list and it has a Diff Code setting; one such column is enough to
	                // set the table flag.
	                String compareByColumnList = getValue(requestMap,"compareBy");
	                String diffCode = "";
	                StringList compareByList = FrameworkUtil.split(compareByColumnList, ",");
	                for(int jj =0; jj< compareByList.size(); jj++)
	                {
	                    if(((String)compareByList.get(jj)).equals(getName(columnMap)))
	                    {
	                        diffCode   = getSetting(columnMap, SETTING_DIFF_CODE);
	                    }
	                    
	                }
	                
	                if (diffCode != null && !"".equals(diffCode))
	                {
	                	hasDiffCodeColumn = true;
	                }
	                
	                // Any non-empty ValidateAll setting counts, whatever its value, including
	                // "false".
	                String validateall = "";
	                validateall   = getSetting(columnMap,SETTING_VALIDATE_ALL);
	                
	                if (validateall != null && !"".equals(validateall))
	                {
	                	hasValidateAllColumn = true;
	                }
	                
	                // if the table has a column of type currency or UOM, set the hasCurrencyUOMColumn flag
	                if(hasCurrencyUOMColumn == false && (columnFormat.equalsIgnoreCase(FORMAT_CURRENCY) || columnFormat.equalsIgnoreCase(FORMAT_UOM)) && (!isAssociatedWithDimension(columnMap) || isAlphanumericField(columnMap)))
	                {
	                   // Set by the first currency or uom formatted column, except for UOM
	                   // dimension columns that are not alphanumeric, which are handled by their
	                   // own UOM path.
	                   hasCurrencyUOMColumn = true;
	                }
	                // Read again because the type may have been filled in above from the select
	                // expression.
	                String columnTypeValue = getSetting(columnMap,SETTING_COLUMNTYPE);

	                // Checkbox columns removed earlier in structure-browser mode never reach this
	                // check.
	                if(hasCheckBoxColumn == false && columnTypeValue.equalsIgnoreCase(COLUMNTYPE_CHECKBOX))
	                {
	                   hasCheckBoxColumn = true;
	                }

	                // Calculations apply only to program, businessobject and relationship columns;
	                // other types get no Data Type or calculation settings.
	                if (columnTypeValue != null && (columnTypeValue.equals(COLUMNTYPE_PROGRAM) || columnTypeValue.equals(COLUMNTYPE_BUSINESSOBJECT) || columnTypeValue.equals(COLUMNTYPE_RELATIONSHIP)))
	                {
	                    if(isColumnNumericForCalculations(context, columnMap) || !"".equals(getSetting(columnMap,"Arithmetic Expression"))) {
	                        // Columns with a numeric attribute, or with any Arithmetic Expression,
	                        // are marked Data Type numeric.
	                        modifySetting(columnMap, "Data Type", "numeric");
	                        String arithmeticExpression = getSetting(columnMap,"Arithmetic Expression");
	                        StringList arithmeticExpressionList = new StringList();
	                        arithmeticExpressionList = FrameworkUtil.split(arithmeticExpression,";");
	                        // Each semicolon-separated part with "=" has a quoted left side
	                        // translated. Example: "\"Total\"=A+B" becomes "Total|<translated
	                        // Total>=A+B", so both the key and the localized label are kept.
	                        for(int k1 = 0; k1 < arithmeticExpressionList.size(); k1++) {
	                            String expr=(String)arithmeticExpressionList.get(k1);
	                            if(expr.indexOf("=")> -1){
	                                String lhsString = (String)FrameworkUtil.split(expr,"=").get(0);
	                                String rhsString = (String)FrameworkUtil.split(expr,"=").get(1);
	                                // Group 0 is the whole quoted text and group 2 the text
	                                // between the quotes; only the first quoted run on the left
	                                // side is replaced.
	                                MxPattern pat = MxPattern.compile("(\\\")(\\S*.*)(\\\")");
	                                MxMatcher mat = pat.matcher(lhsString);
	                                if(mat.find()){
	                                    String findString=mat.group(0);
	                                    String finalVal=mat.group(2);
	                                    String finalValLabel = EnoviaResourceBundle.getProperty(context, stringResourceFileId, l, finalVal);
	                                    // replace the quoted label key by "key|translated label"
	                                    arithmeticExpression=StringUtils.replace(arithmeticExpression,lhsString,StringUtils.replace(lhsString, findString, finalVal+"|"+finalValLabel));
	                                    }
	                                }
	                            }
	                        // Every double quote still left in the expression is escaped with a
	                        // backslash, so it survives being embedded in a quoted string on the
	                        // page.
	                        arithmeticExpression = StringUtils.replaceAll(arithmeticExpression,  "\"",  "\\\\\"");
	                        modifySetting(columnMap, "Arithmetic Expression", arithmeticExpression);
	                    }
	                    boolean hasColumnCalculations = false;
	                    // Each Calculate setting appends one entry to Calculation Expression,
	                    // joined by semicolons, in the form name[emx + label key + | + English
	                    // label]=FUNC(name). For a column Cost with both Sum and Average on, the
	                    // setting holds the SUM entry, then the AVE entry.
	                    if("true".equalsIgnoreCase(getSetting(columnMap, SETTING_CALCULATE_SUM)))
	                    {
	                        hasCalculationsColumn = true;
	                        hasSumColumn =  true;
	                        hasColumnCalculations = true;
	                        String columnMapName = getName(columnMap);
	                        String sumLabel = getSetting(columnMap,"Calculate Sum Label");
	                        if("".equals(sumLabel)){
	                            sumLabel= "emxFramework.TableCalculation.Sum" ;
	                        }
	                        String sumEnglishLabel = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", lEnglishYes,sumLabel);
	                        // The English label is always looked up with the en locale, so the
	                        // text inside the brackets does not change with the user's language.
	                        String settingSumCalc = columnMapName+"[emx"+sumLabel+"|"+sumEnglishLabel+"]=SUM("+columnMapName+")";
	                        String settingSumExisting = getSetting(columnMap,"Calculation Expression");
	                        if(!"".equals(settingSumExisting))
	                        {
	                            modifySetting(columnMap, "Calculation Expression", settingSumExisting+";"+settingSumCalc);
	                        }
	                        else
	                        {
	                        modifySetting(columnMap, "Calculation Expression", settingSumCalc);
	                        }
	                    }
	                    // Average follows the Sum pattern with the AVE function and the Calculate
	                    // Average Label setting; it reads the expression again, so it sees any Sum
	                    // entry already appended.
	                    if("true".equalsIgnoreCase(getSetting(columnMap, SETTING_CALCULATE_AVERAGE)))
	                    {
	                        hasCalculationsColumn = true;
	                        hasAverageColumn =  true;
	                        hasColumnCalculations = true;
	                        String columnMapName = getName(columnMap);
	                        String aveLabel = getSetting(columnMap,"Calculate Average Label");
	                        if("".equals(aveLabel)){
	                            aveLabel= "emxFramework.TableCalculation.Average" ;
	                        }
	                        String aveEnglishLabel = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", lEnglishYes,aveLabel);
	                        // Example: for column Cost with the default label key, the entry is
	                        // Cost[emx + that key + | + its English text]=AVE(Cost).
	                        String settingAVECalc = columnMapName+"[emx"+aveLabel+"|"+aveEnglishLabel+"]=AVE("+columnMapName+")";
	                        String settingAVEExisting = getSetting(columnMap,"Calculation Expression");
	                        if(!"".equals(settingAVEExisting))
	                        {
	                            modifySetting(columnMap, "Calculation Expression", settingAVEExisting+";"+settingAVECalc);
	                        }
	                        else
	                        {
	                        modifySetting(columnMap, "Calculation Expression", settingAVECalc);
	                        }
	                    }
	                    // Maximum uses MAX with the Calculate Maximum Label setting and appends in
	                    // the same way.
	                    if("true".equalsIgnoreCase(getSetting(columnMap, SETTING_CALCULATE_MAXIMUM)))
	                    {
	                        hasCalculationsColumn = true;
	                        hasMaximumColumn =  true;
	                        hasColumnCalculations = true;
	                        String columnMapName = getName(columnMap);
	                        String maxLabel = getSetting(columnMap,"Calculate Maximum Label");
	                        if("".equals(maxLabel)){
	                            maxLabel= "emxFramework.TableCalculation.Maximum" ;
	                        }
	                        String maxEnglishLabel = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", lEnglishYes,maxLabel);
	                        // Entries keep the order of these checks: SUM, AVE, MAX, MIN, MEDIAN,
	                        // STDDEV, whatever order the settings were configured in.
	                        String settingMAXCalc = columnMapName+"[emx"+maxLabel+"|"+maxEnglishLabel+"]=MAX("+columnMapName+")";
	                        String settingMAXExisting = getSetting(columnMap,"Calculation Expression");
	                        if(!"".equals(settingMAXExisting))
	                        {
	                            modifySetting(columnMap, "Calculation Expression", settingMAXExisting+";"+settingMAXCalc);
	                        }
	                        else
	                        {
	                        modifySetting(columnMap, "Calculation Expression", settingMAXCalc);
	                        }
	                    }
	                    // Minimum uses MIN with the Calculate Minimum Label setting.
	                    if("true".equalsIgnoreCase(getSetting(columnMap, SETTING_CALCULATE_MINIMUM)))
	                    {
	                        hasCalculationsColumn = true;
	                        hasMinimumColumn =  true;
	                        hasColumnCalculations = true;
	                        String columnMapName = getName(columnMap);
	                        String minLabel = getSetting(columnMap,"Calculate Minimum Label");
	                        if("".equals(minLabel)){
	                            minLabel= "emxFramework.TableCalculation.Minimum" ;
	                        }
	                        String minEnglishLabel = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", lEnglishYes,minLabel);
	                        // The label key falls back to emxFramework.TableCalculation.Minimum
	                        // when the column gives none.
	                        String settingMINCalc = columnMapName+"[emx"+minLabel+"|"+minEnglishLabel+"]=MIN("+columnMapName+")";
	                        String settingMINExisting = getSetting(columnMap,"Calculation Expression");
	                        if(!"".equals(settingMINExisting))
	                        {
	                            modifySetting(columnMap, "Calculation Expression", settingMINExisting+";"+settingMINCalc);
	                        }
	                        else
	                        {
	                        modifySetting(columnMap, "Calculation Expression", settingMINCalc);
	                        }
	                    }
	                    // Median uses MEDIAN with the Calculate Median Label setting.
	                    if("true".equalsIgnoreCase(getSetting(columnMap, SETTING_CALCULATE_MEDIAN)))
	                    {
	                        hasCalculationsColumn = true;
	                        hasMedianColumn =  true;
	                        hasColumnCalculations = true;
	                        String columnMapName = getName(columnMap);
	                        String medLabel = getSetting(columnMap,"Calculate Median Label");
	                        if("".equals(medLabel)){
	                            medLabel= "emxFramework.TableCalculation.Median" ;
	                        }
	                        String medEnglishLabel = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", lEnglishYes,medLabel);
	                        // The same semicolon join is used, so a column with all six standard
	                        // calculations ends up with six entries in one setting.
	                        String medMedCalc = columnMapName+"[emx"+medLabel+"|"+medEnglishLabel+"]=MEDIAN("+columnMapName+")";
	                        String medMedExisting = getSetting(columnMap,"Calculation Expression");
	                        if(!"".equals(medMedExisting))
	                        {
	                            modifySetting(columnMap, "Calculation Expression", medMedExisting+";"+medMedCalc);
	                        }
	                        else
	                        {
	                        modifySetting(columnMap, "Calculation Expression", medMedCalc);
	                        }
	                    }
	                    // Standard deviation uses STDDEV with the Calculate Standard Deviation
	                    // Label setting.
	                    if("true".equalsIgnoreCase(getSetting(columnMap, SETTING_CALCULATE_STANDARD_DEVIATION)))
	                    {
	                        hasCalculationsColumn = true;
	                        hasStandardDeviationColumn =  true;
	                        hasColumnCalculations = true;
	                        String columnMapName = getName(columnMap);
	                        String devLabel = getSetting(columnMap,"Calculate Standard Deviation Label");
	                        if("".equals(devLabel)){
	                            devLabel= "emxFramework.TableCalculation.StandardDeviation" ;
	                        }
	                        String devEnglishLabel = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", lEnglishYes,devLabel);
	                        // This is the last entry written to Calculation Expression; Custom
	                        // below writes elsewhere.
	                        String devSTDCalc = columnMapName+"[emx"+devLabel+"|"+devEnglishLabel+"]=STDDEV("+columnMapName+")";
	                        String devSTDExisting = getSetting(columnMap,"Calculation Expression");
	                        if(!"".equals(devSTDExisting))
	                        {
	                            modifySetting(columnMap, "Calculation Expression", devSTDExisting+";"+devSTDCalc);
	                        }
	                        else
	                        {
	                        modifySetting(columnMap, "Calculation Expression", devSTDCalc);
	                        }
	                    }
	                    // Custom differs: it writes into Arithmetic Expression rather than
	                    // Calculation Expression, uses the fixed tag emxCustom, and calls
	                    // CUSTOMCALC with the quoted column name and the column, for example
	                    // Cost[emxCustom|<English label>]=CUSTOMCALC('Cost',Cost).
	                    if("true".equalsIgnoreCase(getSetting(columnMap, SETTING_CALCULATE_CUSTOM)))
	                    {
	                        hasCalculationsColumn = true;
	                        hasCustomColumn = true;
	                        hasColumnCalculations = true;
	                        String columnMapName = getName(columnMap);
	                        String cusLabel = getSetting(columnMap,"Calculate Custom Label");
	                        if("".equals(cusLabel)){
	                            cusLabel= "emxFramework.TableCalculation.Custom" ;
	                        }
	                        String cusEnglishLabel = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", lEnglishYes,cusLabel);
	                        // It runs after the double-quote escaping above, and its quotes are
	                        // single quotes, so this entry reaches the page unescaped.
	                        String cusCUSCalc = columnMapName+"[emxCustom|"+cusEnglishLabel+"]=CUSTOMCALC('"+columnMapName+"',"+columnMapName+")";
	                        String cusEXpressExisting = getSetting(columnMap,"Arithmetic Expression");
	                        if(!"".equals(cusEXpressExisting))
	                        {
	                            modifySetting(columnMap, "Arithmetic Expression", cusEXpressExisting+";"+cusCUSCalc);
	                        }
	                        else
	                        {
	                        modifySetting(columnMap, "Arithmetic Expression", cusCUSCalc);
	                        }
	                    }
	                    // The per-column flag is stored in the column's settings under the same
	                    // key as the table-level flag, so both "is this column calculated" and
	                    // "does the table calculate" use CONTROL_HAS_CALCULATIONS.
	                    if(hasColumnCalculations)
	                    {
	                        modifySetting(columnMap, CONTROL_HAS_CALCULATIONS, TRUE);
	                    }
	                    else
	                    {
	                        modifySetting(columnMap, CONTROL_HAS_CALCULATIONS, FALSE);
	                    }
	                }
	               
	                // Only a false result is written; a column that may be mass-updated keeps its
	                // Mass Update setting as it was.
	                if(!canMassUpdate(context,columnMap,requestMap)){
	                	modifySetting(columnMap, "Mass Update", FALSE);
	                }
	                
	                // Every visible column gets a _default_ map, computed via getDefaultValue,
	                // which may call a JPO or open an attribute per column.
	                columnMap.put("_default_", getDefaultValue(context,columnMap,requestMap));
	
	                // Type-ahead settings are configured only for structure browsers.
	                if(structureBrowser) {
	                    UISearchUtil.configureTypeAhead(context, columnMap);
	                }
	
                    // Only columns that passed the access check and every validation reach this
                    // point, in their original relative order.
                    newColumns.add(columnMap);
                }//if (showColumn)
                }
            String freezePane = "";
            // IsStructureCompare is read here but the split calculation reads it again itself.
            String customfreezePane = getValue(requestMap,"IsStructureCompare");
            String sTableName = getValue(requestMap,PARAM_SELECTED_TABLE);
            boolean isUserTable = false;

            // The user-table flag is computed once, via an MQL query, and cached as a Boolean in
            // the request map; later calls and getDynamicColumns read it back from there.
            if(requestMap.get(PARAM_USER_TABLE) == null){
            	isUserTable = isUserTable(context, sTableName);
            	requestMap.put(PARAM_USER_TABLE, (boolean)isUserTable);
            }else {
            	isUserTable = (Boolean)requestMap.get(PARAM_USER_TABLE);
            }
        	// The freeze pane source follows the user-table flag, as in getDynamicColumns.
        	if(sTableName != null || !"".equals(sTableName)){
            if ( !isUserTable)
            {
                freezePane = getValue(requestMap,PARAM_FREEZE_PANE);
            }
            else{
                freezePane = getValue(requestMap,PARAM_CUSTOM_FREEZE_PANE);
            }
        	}
            // calculateSplitParameter reorders newColumns so that the frozen columns come first;
            // the request always gets a split of at least "1", even when no column is frozen.
            int splitIndex = calculateSplitParameter(requestMap, newColumns, freezePane);
            if (splitIndex != 0)
            {
                requestMap.put("split",new Integer(splitIndex).toString());
            }
            else
            {
                requestMap.put("split","1");
            }
            
            // Written into the request map rather than into table, unlike the flags that follow.
            requestMap.put(CONTROL_HAS_MERGED_CELL, (hasMergedCellColumn ? Boolean.TRUE : Boolean.FALSE));

            // The table-level flags are stored as Boolean objects, which is what the has-Column
            // accessors cast to.
            table.put(CONTROL_HAS_AUTO_FILTER, (hasAutoFilterColumn ? Boolean.TRUE : Boolean.FALSE));
            table.put(CONTROL_HAS_CURRENCY_UOM, (hasCurrencyUOMColumn ? Boolean.TRUE : Boolean.FALSE));
            table.put(CONTROL_HAS_CHECKBOX, (hasCheckBoxColumn ? Boolean.TRUE : Boolean.FALSE));
            table.put(CONTROL_HAS_GROUP_HEADER, (hasGroupHeaderColumn ? Boolean.TRUE : Boolean.FALSE));
            table.put(CONTROL_GROUP_HEADER_MAP, groupHeaderMap);
            
            // Set Calculation columns flag
            table.put(CONTROL_HAS_CALCULATIONS, (hasCalculationsColumn ? Boolean.TRUE : Boolean.FALSE));
            // Each calculation kind has its own flag, so the footer can show only the rows that
            // some column needs.
            table.put(CONTROL_HAS_SUM, (hasSumColumn ? Boolean.TRUE : Boolean.FALSE));
            table.put(CONTROL_HAS_AVERAGE, (hasAverageColumn ? Boolean.TRUE : Boolean.FALSE));
            table.put(CONTROL_HAS_MAXIMUM, (hasMaximumColumn ? Boolean.TRUE : Boolean.FALSE));
            table.put(CONTROL_HAS_MINIMUM, (hasMinimumColumn ? Boolean.TRUE : Boolean.FALSE));
            table.put(CONTROL_HAS_MEDIAN, (hasMedianColumn ? Boolean.TRUE : Boolean.FALSE));
            table.put(CONTROL_HAS_STANDARD_DEVIATION, (hasStandardDeviationColumn ? Boolean.TRUE : Boolean.FALSE));
            table.put(CONTROL_HAS_CUSTOM, (hasCustomColumn ? Boolean.TRUE : Boolean.FALSE));
            table.put(CONTROL_HAS_DIFF_CODE_COLUMN, (hasDiffCodeColumn ? Boolean.TRUE : Boolean.FALSE));
            table.put(CONTROL_HAS_VALIDATE_ALL, (hasValidateAllColumn ? Boolean.TRUE : Boolean.FALSE));
            }
        }
        catch (Exception ex)
        {
            // Every exception, including FrameworkExceptions thrown above, is rewrapped with only
            // its toString text.
            throw new FrameworkException(ex.toString());
        }
        // newColumns is empty, not null, when the input list was empty or no column was visible.
        return newColumns;
    }

    /**
     * Starts at true and applies its rules in order, each later one overriding the earlier ones.
     * An Add Input Type, then a Lookup Input Type, that differs from Input Type turns it off. A
     * range program turns it off. An explicit true on the column or massUpdateTCL true in the
     * request turns it back on.
     */
    protected boolean canMassUpdate(Context context, HashMap column, HashMap requestMap){
    	boolean	canMassUpdate     = true;
    	String inputType          = getSetting(column, "Input Type");
    	String addInputType 	  = getSetting(column,"Add Input Type");
		String lookupInputType    = getSetting(column,"Lookup Input Type");
		String canShowMassUpdate  = getSetting(column,"Mass Update");
		String columnType         = getSetting(column, SETTING_COLUMNTYPE);
		String canShowMassUpdateTCL = (String)requestMap.get("massUpdateTCL");

		
		String expressionBO = "";
		String expressionRE = "";
		if(columnType.equals(COLUMNTYPE_BUSINESSOBJECT)){
			expressionBO = getBusinessObjectSelect(column) ;
        }else if(columnType.equals(COLUMNTYPE_RELATIONSHIP)){
        	expressionRE = getRelationshipSelect(column) ;
        }
        String isRangeProgramFromTCL = getSetting(column, "isRangeProgramFromTCL");

		// Example: Input Type combobox with Add Input Type textbox gives false; if Lookup Input
		// Type is then combobox as well, the second rule resets it to true.
		if(addInputType.length()> 0){
			canMassUpdate = inputType.equals(addInputType);
		}
		if(lookupInputType.length()> 0){
			canMassUpdate = inputType.equals(lookupInputType);
		}
		
		// isRangeProgramFromTCL is set by processColumns from the attribute's MQL range output.
		if(null != isRangeProgramFromTCL && "true".equalsIgnoreCase(isRangeProgramFromTCL)){
			canMassUpdate = false;
		}
		
		// This override wins over every rule above, so a column with Mass Update true is always
		// allowed.
		if(TRUE.equalsIgnoreCase(canShowMassUpdate)
				|| TRUE.equalsIgnoreCase(canShowMassUpdateTCL)) { // column or TCL configuration forces mass update
			canMassUpdate = true;
		}
		return canMassUpdate;
    }

    /*
     * Moves the freeze pane columns to the front and returns the number of
     * frozen columns.
     */
    public int calculateSplitParameter(HashMap requestMap, MapList columns, String freezePane)
    {
        // Moves the named columns to the front in freeze-pane order and counts them. Example: pane
        // "Name,Type" with columns [Rev, Type, Name, Desc] moves Name to 0, giving [Name, Rev,
        // Type, Desc], then Type to 1, giving [Name, Type, Rev, Desc], and returns 2.
        HashMap columnMap            = new HashMap();
        int     splitIndex           = 0;
        String  freezeColumn         = "";
        int     insertIndex          = 0;
        boolean freezeColumnFound    = false;
		// When IsStructureCompare is exactly "TRUE", the cap below allows every column to be
		// frozen; otherwise at least one column stays outside the split.
		String customfreezePane = getValue(requestMap,"IsStructureCompare");

        if (freezePane != null && freezePane.length() > 0)
        {
            // Tokens are trimmed, so "Name, Type" works like "Name,Type"; names that match no
            // column are skipped without error.
            StringTokenizer freezeTokenizer = new StringTokenizer(freezePane, ",");
            while (freezeTokenizer.hasMoreTokens())
            {
                freezeColumn = freezeTokenizer.nextToken().trim();
                // The search starts at insertIndex, so columns already moved to the front are not
                // matched again, and a name listed twice is counted once.
                for (int i = insertIndex; i < columns.size(); i++)
                {
                    columnMap = (HashMap)columns.get(i);
                    freezeColumnFound = freezeColumn.equals(getName(columnMap));
                    if (freezeColumnFound)
                    {
					       // Example of the cap: with four columns all named in the pane,
					       // splitIndex stops at 3 (size minus one), unless structure compare
					       // raises the cap to 4. The column is still moved even when the count is
					       // capped.
					       int lastIndex = columns.size()-1;
							if("TRUE".equals(customfreezePane)){
                              lastIndex++;
                            }
                           if (splitIndex < lastIndex)
                           {
                               splitIndex++;
                           }
                           
                           // Removing at i and inserting at insertIndex, which is never greater
                           // than i, only shifts the columns in between.
                           columns.remove(i);
                           columns.add(insertIndex, columnMap);
                           insertIndex++;
                           break;

                    }
                }
            }
        }

        return splitIndex;

    }
    /**
     * Runs a column JPO and returns its values as a Vector.
     */
    private Vector executeJPO(Context context, String programName, String methodName, Map argumentMap)throws Exception
    {
        Object result = null;
        // The local: prefix is stripped, but the call still goes through JPO.invoke, unlike the
        // invokeLocal path used for Dynamic and style programs.
        if(programName.startsWith("local:")) {
            programName = programName.substring(6);
        }        
        result = JPO.invoke(context,
                programName,
                null,
                methodName,
                JPO.packArgs(argumentMap),
                Object.class);
        Vector list;
        try
        {
            // A StringList result is copied into a new Vector. If the cast or the copy fails, the
            // result is cast to Vector directly. A null result passes the StringList cast, fails
            // in the Vector constructor, and then comes back as null from the fallback cast.
            StringList string_list = (StringList) result;
            list = new Vector(string_list);
        }
        catch (Exception ex)
        {
            list = (Vector)result;
        }
        return list;
    }

    /*
     * Fetches the cell values of all columns for the given objects. A root
     * node at the head of the object list is processed in a separate pass
     * and its values are put in front of the others.
     */
    public HashMap getColumnValuesMap(Context context, MapList columns, MapList objectList, HashMap tableData, boolean isEditMode)
            throws FrameworkException
    {
        // The result maps fixed keys to per-column arrays indexed like columns: Program, Checkbox,
        // Image, File, StyleCell and StyleColumn are Vector arrays, Icons a MapList array, and
        // Businessobject and Relationship hold the bulk select results for all rows. The entries
        // are put in the finally block.
        HashMap columnValuesMap = new HashMap();
        HashMap requestMap = getRequestMap(tableData);
        long startTime = 0;
        long programTime = 0;
        long programHTMLTime = 0;
        long styleTime = 0;
        long fileTime = 0;
        long imageTime = 0;
        long checkboxTime = 0;
        long expressionTime = 0;
        long totalStartTime = 0;
        int programCount = 0;
        int programHTMLCount = 0;
        int styleCount = 0;
        int fileCount = 0;
        int imageCount = 0;
        int checkboxCount = 0;
        StringBuilder busLog = null;
        StringBuilder relLog = null;
        StringBuilder programLog = null;
        StringBuilder programHTMLLog = null;
        StringBuilder styleLog = null;
        StringBuilder imageLog = null;
        StringBuilder fileLog = null;
        StringBuilder checkboxLog = null;
        boolean isPerformance = false;
        // With logPerformance in the request, one builder per value kind collects timing lines,
        // and a summary goes to the table's logBuffer at the end.
        if (requestMap != null && requestMap.containsKey("logPerformance"))
        {
            isPerformance = true;
            busLog = new StringBuilder();
            relLog = new StringBuilder();
            programLog = new StringBuilder();
            programHTMLLog = new StringBuilder();
            styleLog = new StringBuilder();
            imageLog = new StringBuilder();
            fileLog = new StringBuilder();
            checkboxLog = new StringBuilder();
        }
        // isTable decides how addObjReadAccessInfo treats the rows, together with the edit-mode
        // flag.
        boolean isTable = "table".equalsIgnoreCase((String) requestMap.get("uiType"));
        // Each array slot stays null for columns of other kinds, so readers must check the slot
        // before using it.
        Vector[] programValues = new Vector[columns.size()];
        Vector[] imageValues = new Vector[columns.size()];
        Vector[] checkboxValues = new Vector[columns.size()];
        Vector[] fileValues = new Vector[columns.size()];
        Vector[] styleCellValues = new Vector[columns.size()];
        Vector[] styleColumnValues = new Vector[columns.size()];
        MapList[] iconValues = new MapList[columns.size()];
        RelationshipWithSelectList relSelectData = null;
        BusinessObjectWithSelectList busSelectData = null;
        RelationshipWithSelectList rootRelSelectData = null;
        BusinessObjectWithSelectList rootBusSelectData = null;
        HashMap relIndexMap = new HashMap();
        String languageStr = (String) requestMap.get(PARAM_LANGUAGE);
        UINavigatorUtil.getI18nString("emxFramework.Access.NoAccess", "emxFrameworkStringResource", languageStr);
        try
        {
            // busSelects and relSelects are declared outside the pass loop, so the root pass
            // reuses the selects collected in pass 0, with at most a few selects added for it.
            StringList busSelects = new StringList();
            StringList relSelects = new StringList();
            // Stored in the request map so that column programs and getQuickFileAccessData can
            // tell edit mode from view mode.
            requestMap.put("editTableMode", isEditMode ? "true" : "false");
            HashMap programMap = new HashMap(3);
            programMap.put("paramList", requestMap);
            // Export format CSV or Text restricts value computation to exportable columns in the
            // second loop.
            String exportFormat = (String) requestMap.get("exportFormat");
            if (exportFormat == null)
            {
                exportFormat = "";
            }
            boolean hasRootNode = false;
            MapList rootNodeList = new MapList(1);
            if (objectList.size() > 0)
            {
                // Only the first object can be a root node; the flag is compared ignoring case.
                String rootFlag = (String) ((Map) objectList.get(0)).get(FLAG_ROOT_NODE);
                hasRootNode = rootFlag != null && "true".equalsIgnoreCase(rootFlag);
            }
            int passCount = 0;
            Map rootNode = null;
            if (hasRootNode)
            {
                // The root is taken out of objectList, so the main pass sees only the other
                // objects; a copy goes into rootNodeList, and the original is put back at the
                // front at the end.
                rootNode = (Map) objectList.remove(0);
                rootNodeList.add(new HashMap(rootNode));
                // Example: a root plus three objects gives passCount 2, with pass 0 for the
                // objects and pass 1 for the root. Only a root gives 1, with the root in pass 0.
                // Three objects without a root give 1. An empty list gives 0, so nothing is
                // fetched.
                passCount++;
            }
            if (objectList.size() > 0)
            {
                passCount++;
            }

            // first: collect the selectables and fetch the expression data
            for (int pass = 0; pass < passCount; pass++)
            {
                boolean isRootPass = false;
                MapList passObjects;
                // Pass 0 handles the normal objects unless the root is the only thing to process;
                // every other pass handles the root.
                if (pass == 0 && (passCount == 2 || passCount == 1 && !hasRootNode))
                {
                    passObjects = objectList;
                }
                else
                {
                    passObjects = rootNodeList;
                    isRootPass = true;
                }
                // Collects the select expressions each column needs; the values themselves are
                // fetched in one batch per pass below.
                for (int i = 0; i < columns.size(); i++)
                {
                    HashMap column = (HashMap) columns.get(i);
                    String columnType = getSetting(column, SETTING_COLUMNTYPE);
                    try
                    {
                        String fieldType = getSetting(column, SETTING_FIELD_TYPE);
                        String dynamicColumn = getSetting(column, "Dynamic Column");
                        String imageSize = getSetting(column, SETTING_IMAGE_SIZE);
                        // Program columns fetch only their alternate OID and type expressions
                        // here; their values come from the JPO in the second loop.
                        if (columnType.equals(COLUMNTYPE_PROGRAM))
                        {
                            String alternateOID = getSetting(column, SETTING_ALTERNATE_OID_EXPRESSION);
                            String alternateType = getSetting(column, SETTING_ALTERNATE_TYPE_EXPRESSION);
                            // Alternate expressions are skipped for UOM dimension columns that are
                            // not alphanumeric, everywhere they appear in this method.
                            if (alternateOID.length() > 0 && (!isAssociatedWithDimension(column) || isAlphanumericField(column)))
                            {
                                busSelects.addElement(alternateOID);
                            }
                            if (alternateType.length() > 0 && (!isAssociatedWithDimension(column) || isAlphanumericField(column)))
                            {
                                busSelects.addElement(alternateType);
                            }
                        }
                        else if (columnType.equals(COLUMNTYPE_BUSINESSOBJECT))
                        {
                            // Expression selects are added only in pass 0; because busSelects is
                            // shared, the root pass fetches the same expressions.
                            if (pass == 0)
                            {
                                String busSelect = getBusinessObjectSelect(column);
                                busSelects.addElement(busSelect);
                                // For a UOM column with a plain attribute select, the input value
                                // select is added, and, unless the user's unit preference is empty
                                // or As Entered, the value converted to that unit. Example:
                                // attribute Weight with preference KG adds
                                // attribute[Weight].inputvalue.tostring and
                                // attribute[Weight].inputvalue.systemvalue[kg].tostring.
                                if (isAssociatedWithDimension(column) && !isAlphanumericField(column))
                                {
                                    String attrName = UOMUtil.getAttrNameFromSelect(busSelect);
                                    if (UOMUtil.isSimpleAttributeExpression(busSelect))
                                    {
                                        String unitOfMeasure = PersonUtil.getUnitOfMeasure(context);
                                        String inputSelect = "attribute[" + attrName + "].inputvalue.tostring";
                                        // The chosen select strings are stored on the column map
                                        // so display code, and sortObjects for the Db select, can
                                        // find the values in the fetched data.
                                        column.put("UOM Input Select", inputSelect);
                                        busSelects.addElement(inputSelect);
                                        if (null != unitOfMeasure && !"As Entered".equalsIgnoreCase(unitOfMeasure)
                                                && !"".equals(unitOfMeasure))
                                        {
                                            String systemSelect = "attribute[" + attrName + "].inputvalue.systemvalue["
                                                    + unitOfMeasure.toLowerCase().trim() + "].tostring";
                                            column.put("UOM System Select", systemSelect);
                                            busSelects.addElement(systemSelect);
                                        }
                                    }
                                    else
                                    {
                                        // For an attribute select that is not a plain one,
                                        // attribute[Name] is used, or attribute[Name].value when
                                        // that form is already among the selects, so the same
                                        // value is not selected twice under two names.
                                        String dbSelect = "attribute[" + attrName + "]";
                                        if (busSelects.contains(dbSelect + ".value"))
                                        {
                                            dbSelect = dbSelect + ".value";
                                        }
                                        column.put("UOM Db Select", dbSelect);
                                        busSelects.addElement(dbSelect);
                                    }
                                }
                                // For attribute fields that were not generated by a Dynamic
                                // column, attribute[...].type.name is also fetched. The part from
                                // the first "attribute[" through its closing bracket is kept, so
                                // attribute[Weight].value gives attribute[Weight].type.name.
                                if (fieldType != null && "attribute".equalsIgnoreCase(fieldType)
                                        && UIUtil.isNullOrEmpty(dynamicColumn))
                                {
                                    int attrIndex = busSelect.indexOf("attribute[");
                                    if (attrIndex >= 0)
                                    {
                                        busSelects.addElement(busSelect.substring(attrIndex,
                                                busSelect.indexOf("]", attrIndex) + 1) + ".type.name");
                                    }
                                }
                                // Alternate OID and type expressions feed the icon and
                                // alternate-object handling after the value loops.
                                String alternateOID = getSetting(column, SETTING_ALTERNATE_OID_EXPRESSION);
                                String alternateType = getSetting(column, SETTING_ALTERNATE_TYPE_EXPRESSION);
                                if (alternateOID.length() > 0
                                        && (!isAssociatedWithDimension(column) || isAlphanumericField(column)))
                                {
                                    busSelects.addElement(alternateOID);
                                }
                                if (alternateType.length() > 0
                                        && (!isAssociatedWithDimension(column) || isAlphanumericField(column)))
                                {
                                    busSelects.addElement(alternateType);
                                }
                                // State columns need the policy to translate state names: either
                                // the column's alternate policy expression or the plain policy
                                // select, added once.
                                if ("State".equals(getSetting(column, SETTING_ADMINTYPE)))
                                {
                                    String alternatePolicy = getSetting(column, SETTING_ALTERNATE_POLICY_EXPRESSION);
                                    if (alternatePolicy.length() > 0
                                            && (!isAssociatedWithDimension(column) || isAlphanumericField(column)))
                                    {
                                        busSelects.addElement(alternatePolicy);
                                    }
                                    else if (!busSelects.contains(SELECT_POLICY))
                                    {
                                        busSelects.addElement(SELECT_POLICY);
                                    }
                                }
                                if (imageSize.equalsIgnoreCase(FORMAT_CURRENCY))
                                {
                                    String currencyExpression = getSetting(column, SETTING_CURRENCY_EXPRESSION);
                                    String effectiveDateExpression = getSetting(column, SETTING_EFFECTIVE_DATE_EXPRESSION);
                                    if (!busSelects.contains(currencyExpression))
                                    {
                                        busSelects.addElement(currencyExpression);
                                    }
                                    if (!busSelects.contains(effectiveDateExpression))
                                    {
                                        busSelects.addElement(effectiveDateExpression);
                                    }
                                }
                            }
                        }
                        else if (columnType.equals(COLUMNTYPE_RELATIONSHIP))
                        {
                            // Relationship columns follow the same pattern as business object
                            // columns but add to relSelects; they too are collected only in pass
                            // 0.
                            if (pass == 0)
                            {
                                String relSelect = getRelationshipSelect(column);
                                String attrName = UOMUtil.getAttrNameFromSelect(relSelect);
                                relSelects.addElement(relSelect);
                                // UOM relationship columns get the same input and system-unit
                                // selects, stored under the same keys on the column map.
                                if (isAssociatedWithDimension(column) && !isAlphanumericField(column))
                                {
                                    if (UOMUtil.isSimpleAttributeExpression(relSelect))
                                    {
                                        String unitOfMeasure = PersonUtil.getUnitOfMeasure(context);
                                        String inputSelect = "attribute[" + attrName + "].inputvalue.tostring";
                                        column.put("UOM Input Select", inputSelect);
                                        relSelects.addElement(inputSelect);
                                        if (null != unitOfMeasure && !"As Entered".equalsIgnoreCase(unitOfMeasure)
                                                && !"".equals(unitOfMeasure))
                                        {
                                            String systemSelect = "attribute[" + attrName + "].inputvalue.systemvalue["
                                                    + unitOfMeasure.toLowerCase().trim() + "].tostring";
                                            column.put("UOM System Select", systemSelect);
                                            relSelects.addElement(systemSelect);
                                        }
                                    }
                                    else
                                    {
                                        String dbSelect = "attribute[" + attrName + "]";
                                        if (busSelects.contains(dbSelect + ".value"))
                                        {
                                            dbSelect = dbSelect + ".value";
                                        }
                                        column.put("UOM Db Select", dbSelect);
                                        relSelects.addElement(dbSelect);
                                    }
                                }
                                if (fieldType != null && "attribute".equalsIgnoreCase(fieldType)
                                        && UIUtil.isNullOrEmpty(dynamicColumn))
                                {
                                    int attrIndex = relSelect.indexOf("attribute[");
                                    if (attrIndex >= 0)
                                    {
                                        relSelects.addElement(relSelect.substring(attrIndex,
                                                relSelect.indexOf("]", attrIndex) + 1) + ".type.name");
                                    }
                                }
                            }
                        }
                        else if (columnType.equals(COLUMNTYPE_ICON))
                        {
                            // Icon columns add their object select only when one is configured,
                            // plus any alternate OID and type expressions.
                            String busSelect = getBusinessObjectSelect(column);
                            if (busSelect != null && !busSelect.equals(""))
                            {
                                busSelects.addElement(busSelect);
                            }
                            String alternateOID = getSetting(column, SETTING_ALTERNATE_OID_EXPRESSION);
                            String alternateType = getSetting(column, SETTING_ALTERNATE_TYPE_EXPRESSION);
                            if (alternateOID.length() > 0 && (!isAssociatedWithDimension(column) || isAlphanumericField(column)))
                            {
                                busSelects.addElement(alternateOID);
                            }
                            if (alternateType.length() > 0 && (!isAssociatedWithDimension(column) || isAlphanumericField(column)))
                            {
                                busSelects.addElement(alternateType);
                            }
                        }
                        // In edit mode, each access named in Edit Access Mask becomes a
                        // current.access select, added once. Example: "modify, delete" adds
                        // current.access[modify] and current.access[delete].
                        if (pass == 0 && isEditMode)
                        {
                            String editAccessMask = getSetting(column, SETTING_EDIT_ACCESS_MASK);
                            if (editAccessMask != null)
                            {
                                StringTokenizer accessTokenizer = new StringTokenizer(editAccessMask, ",");
                                while (accessTokenizer.hasMoreTokens())
                                {
                                    String accessSelect = "current.access[" + accessTokenizer.nextToken().trim() + "]";
                                    if (!busSelects.contains(accessSelect))
                                    {
                                        busSelects.addElement(accessSelect);
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // A failure while preparing a column is fatal in the main pass. In the
                        // root pass it only puts an empty placeholder for that column, so the root
                        // row still gets a cell.
                        if (!isRootPass)
                        {
                            throw new FrameworkException(e.toString());
                        }
                        // fill the root node cells with empty values
                        Vector emptyValue = new Vector(1);
                        // Placeholders are "" for most kinds and "false" for checkboxes; when the
                        // slot already has values, the placeholder goes to index 0, where the
                        // root's value belongs.
                        emptyValue.add("");
                        MapList emptyIcon = new MapList(1);
                        emptyIcon.add("");
                        if (columnType.equalsIgnoreCase(COLUMNTYPE_FILE))
                        {
                            if (fileValues[i] == null)
                            {
                                fileValues[i] = emptyValue;
                            }
                            else
                            {
                                fileValues[i].add(0, "");
                            }
                        }
                        else if (!columnType.equals(COLUMNTYPE_PROGRAM) && !columnType.equals(COLUMNTYPE_PROGRAM_HTML_OUTPUT))
                        {
                            if (columnType.equalsIgnoreCase(COLUMNTYPE_IMAGE))
                            {
                                if (imageValues[i] == null)
                                {
                                    imageValues[i] = emptyValue;
                                }
                                else
                                {
                                    imageValues[i].add(0, "");
                                }
                            }
                            else if (columnType.equals(COLUMNTYPE_CHECKBOX))
                            {
                                emptyValue.clear();
                                emptyValue.add("false");
                                if (checkboxValues[i] == null)
                                {
                                    checkboxValues[i] = emptyValue;
                                }
                                else
                                {
                                    checkboxValues[i].add(0, "false");
                                }
                            }
                        }
                        else if (programValues[i] == null)
                        {
                            programValues[i] = emptyValue;
                        }
                        else
                        {
                            programValues[i].add(0, "");
                        }
                        // The same icon placeholder rule appears in both loops; && binds tighter
                        // than ||, so Show Type Icon true is enough on its own, while Show
                        // Alternate Icon also needs both icon program settings.
                        String showTypeIcon = getSetting(column, "Show Type Icon");
                        String showAlternateIcon = getSetting(column, "Show Alternate Icon");
                        String typeIconProgram = getSetting(column, "Type Icon Program");
                        String typeIconFunction = getSetting(column, "Type Icon Function");
                        if (showTypeIcon.equalsIgnoreCase("true")
                                || showAlternateIcon.equalsIgnoreCase("true") && typeIconProgram.length() > 0 && typeIconFunction.length() > 0)
                        {
                            if (iconValues[i] == null)
                            {
                                iconValues[i] = emptyIcon;
                            }
                            else
                            {
                                iconValues[i].add(0, "");
                            }
                        }
                    }
                }
                // The type select is added whenever anything else is selected, since icon and
                // access code rely on it.
                if (busSelects.size() > 0 && !busSelects.contains(SELECT_TYPE))
                {
                    busSelects.addElement(SELECT_TYPE);
                }
                if (isPerformance)
                {
                    totalStartTime = System.currentTimeMillis();
                }
                if (busSelects.size() > 0)
                {
                    // Ids are taken in list order, so the n-th fetched row belongs to the n-th
                    // object of this pass.
                    String[] objectIds = new String[passObjects.size()];
                    for (int i = 0; i < passObjects.size(); i++)
                    {
                        Map objectMap = (Map) passObjects.get(i);
                        objectIds[i] = (String) objectMap.get(SELECT_ID);
                        // Alternate OID is cleared first so that values from an earlier call are
                        // not reused; it is filled again after the value loops.
                        if (objectMap.containsKey("Alternate OID"))
                        {
                            objectMap.remove("Alternate OID");
                        }
                    }
                    if (passObjects.size() > 0)
                    {
                        // The first object's attributes decide for every row whether a textarea
                        // column has a rich-text companion attribute with the _RTE suffix. A
                        // failed lookup leaves the map empty, so no column is flagged, but the RTE
                        // select is still fetched.
                        String firstObjectId = (String) ((Map) passObjects.get(0)).get(SELECT_ID);
                        HashMap attributeMap = new HashMap();
                        try
                        {
                            attributeMap = (HashMap) FrameworkUtil.toMap(context,
                                    new DomainObject(firstObjectId).getAttributes(context, true).getAttributes());
                        }
                        catch (Exception e)
                        {
                        }
                        // add the rich text selectables of textarea columns
                        for (int i = 0; i < columns.size(); i++)
                        {
                            HashMap column = (HashMap) columns.get(i);
                            if (getSetting(column, SETTING_COLUMNTYPE).equals(COLUMNTYPE_BUSINESSOBJECT))
                            {
                                String busSelect = getBusinessObjectSelect(column);
                                if ("textarea".equals(getSetting(column, "Input Type")))
                                {
                                    // A description column always fetches
                                    // attribute[description_RTE].value, but it is flagged as rich
                                    // text only when the first object has that attribute.
                                    if (busSelect.equals("description"))
                                    {
                                        String rteSelect = "attribute[description_RTE].value";
                                        busSelects.addElement(rteSelect);
                                        if (attributeMap.containsKey("description_RTE"))
                                        {
                                            column.put("RTE Expression", rteSelect);
                                            column.put("isRTEField", "true");
                                        }
                                    }
                                    else if (!"empty".equalsIgnoreCase(busSelect))
                                    {
                                        // For other textarea selects, getRTESelect builds the
                                        // companion select, and the column is flagged when the
                                        // first object has an attribute named like the selected
                                        // attribute plus _RTE.
                                        String rteSelect = getRTESelect(context, busSelect);
                                        try
                                        {
                                            String attrName = UOMUtil.getAttrNameFromSelect(busSelect);
                                            if (attributeMap.containsKey(attrName + "_RTE"))
                                            {
                                                column.put("isRTEField", "true");
                                                column.put("RTE Expression", rteSelect);
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                        }
                                        busSelects.addElement(rteSelect);
                                    }
                                }
                            }
                        }
                    }
                    // With show access on, read access is fetched for every row, and
                    // addObjReadAccessInfo uses it below.
                    if (isShowAccessEnabled(context))
                    {
                        busSelects.add("current.access[read]");
                    }
                    if (isPerformance)
                    {
                        startTime = System.currentTimeMillis();
                    }
                    if (!isRootPass)
                    {
                        // A non-empty parallelLoading request value switches the main pass to
                        // QueryParallelBusinessObject, with 500 passed as its last argument; the
                        // root pass always uses the single batch call.
                        if (!UIUtil.isNullOrEmpty((String) requestMap.get("parallelLoading")))
                        {
                            busSelectData = new QueryParallelBusinessObject()
                                    .getSelectBusinessObjectDataParallel(context, objectIds, busSelects, 500);
                        }
                        else
                        {
                            busSelectData = BusinessObject.getSelectBusinessObjectData(context, objectIds, busSelects, false);
                        }
                    }
                    else
                    {
                        rootBusSelectData = BusinessObject.getSelectBusinessObjectData(context, objectIds, busSelects, false);
                    }
                    // Timing is logged only when the table has a logBuffer; the elapsed time also
                    // counts toward the non-program total in the summary.
                    if (isPerformance && tableData.get("logBuffer") != null)
                    {
                        long elapsed = System.currentTimeMillis() - startTime;
                        expressionTime += elapsed;
                        busLog.append("&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;Time to fetch Business Expression Columns data : "
                                + elapsed + System.getProperty("line.separator"));
                    }
                }
                if (relSelects.size() > 0)
                {
                    // relIndexMap maps each row position to its connection id or to BLANK.
                    // Example: rows with connections r1, none, r2 fetch [r1, r2], and an empty
                    // RelationshipWithSelect is then inserted at position 1, giving three entries
                    // in row order.
                    Vector relIds = new Vector();
                    Vector objIds = new Vector();
                    for (int i = 0; i < passObjects.size(); i++)
                    {
                        Map objectMap = (Map) passObjects.get(i);
                        String relId = (String) objectMap.get(SELECT_RELATIONSHIP);
                        String objId = (String) objectMap.get(SELECT_ID);
                        // Only valid object ids are kept, for the read-access fetch that runs when
                        // there are no business object selects.
                        if (UIUtil.isNotNullAndNotEmpty(objId) && FrameworkUtil.isObjectId(context, objId))
                        {
                            objIds.add((String) objectMap.get(SELECT_ID));
                        }
                        // Empty ids and the literal "null" count as having no connection.
                        if (relId != null && !"".equals(relId) && !"null".equals(relId))
                        {
                            relIds.add(relId);
                            relIndexMap.put(String.valueOf(i), relId);
                        }
                        else
                        {
                            relIndexMap.put(String.valueOf(i), "BLANK");
                        }
                    }
                    // These arrays are in row order but leave out the rows that have no connection
                    // or no valid object id.
                    String[] relIdArray = (String[]) relIds.toArray(new String[0]);
                    String[] objIdArray = (String[]) objIds.toArray(new String[0]);
                    if (!isRootPass)
                    {
                        if (isPerformance)
                        {
                            startTime = System.currentTimeMillis();
                        }
                        relSelectData = Relationship.getSelectRelationshipData(context, relIdArray, relSelects);
                        if (isPerformance && tableData.get("logBuffer") != null)
                        {
                            long elapsed = System.currentTimeMillis() - startTime;
                            expressionTime += elapsed;
                            relLog.append("&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;Time to fetch Relationship Expression Columns data : "
                                    + elapsed + System.getProperty("line.separator"));
                        }
                        // keep the rows without a connection aligned with the objects
                        for (int i = 0; i < relIndexMap.size(); i++)
                        {
                            // Inserting in ascending position order keeps earlier inserts from
                            // shifting later targets, because each BLANK position is filled in
                            // turn.
                            if ("BLANK".equals(relIndexMap.get(String.valueOf(i))))
                            {
                                relSelectData.insertElementAt(new RelationshipWithSelect(), i);
                            }
                        }
                        // Cleared so a root value from an earlier pass is not merged in front.
                        rootRelSelectData = null;
                    }
                    else if (relIdArray.length > 0)
                    {
                        if (isPerformance)
                        {
                            startTime = System.currentTimeMillis();
                        }
                        // The root row is fetched on its own only when it has a connection.
                        rootRelSelectData = Relationship.getSelectRelationshipData(context, relIdArray, relSelects);
                        if (isPerformance && tableData.get("logBuffer") != null)
                        {
                            long elapsed = System.currentTimeMillis() - startTime;
                            expressionTime += elapsed;
                            relLog.append("&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;Time to fetch Relationship Expression Columns data : "
                                    + elapsed + System.getProperty("line.separator"));
                        }
                    }
                    else
                    {
                        // A root without a connection gets one empty entry, so the merged list
                        // still has a row 0 for it.
                        rootRelSelectData = new RelationshipWithSelectList();
                        rootRelSelectData.addElement(new RelationshipWithSelect());
                    }
                    // With show access on and only relationship columns present, object read
                    // access is fetched here from the valid object ids, unless the first row
                    // already carries objReadAccess.
                    if (isShowAccessEnabled(context) && busSelects.size() <= 0 && objIdArray.length > 0)
                    {
                        if (passObjects.size() > 0 && !((Map) passObjects.get(0)).containsKey("objReadAccess"))
                        {
                            busSelects.add("current.access[read]");
                        }
                        if (!isRootPass)
                        {
                            busSelectData = BusinessObject.getSelectBusinessObjectData(context, objIdArray, busSelects);
                        }
                        else
                        {
                            rootBusSelectData = BusinessObject.getSelectBusinessObjectData(context, objIdArray, busSelects);
                        }
                    }
                }
                // Read access is written onto the pass's object maps only when some select ran and
                // business object data exists for the rows.
                if (isShowAccessEnabled(context) && (busSelects.size() > 0 || relSelects.size() > 0)
                        && (busSelectData != null || rootBusSelectData != null))
                {
                    addObjReadAccessInfo(context, !isRootPass ? busSelectData : rootBusSelectData, passObjects, isTable, isEditMode);
                }
            }
            // The root row's data is put in front, so row 0 of each result is the root and row j+1
            // is the j-th object when both passes ran; with only a root, the root data is used as
            // is.
            if (busSelectData == null)
            {
                busSelectData = rootBusSelectData;
            }
            else if (rootBusSelectData != null)
            {
                busSelectData.add(0, rootBusSelectData.getElement(0));
            }
            if (relSelectData == null)
            {
                relSelectData = rootRelSelectData;
            }
            else if (rootRelSelectData != null)
            {
                // The relationship list is merged the same way, so both fetched lists have the
                // same row order as the restored object list.
                relSelectData.add(0, rootRelSelectData.elementAt(0));
            }

            // second: evaluate program, file, image, checkbox, style and icon columns
            for (int pass = 0; pass < passCount; pass++)
            {
                boolean isRootPass = false;
                // The second loop computes program, file, image, checkbox, style and icon values
                // for each pass, in the same pass order as the first loop.
                MapList accessibleObjects = new MapList();
                MapList passObjects;
                if (pass == 0 && (passCount == 2 || passCount == 1 && !hasRootNode))
                {
                    passObjects = objectList;
                }
                else
                {
                    passObjects = rootNodeList;
                    isRootPass = true;
                }
                // Programs see only readable objects when show access is on. hasObjectsToProcess
                // stays true unless every object was filtered out. Example: five objects with two
                // unreadable pass three objects to the JPOs.
                boolean hasRestrictedObjects = false;
                boolean hasObjectsToProcess = passObjects.size() > 0;
                programMap.put("objectList", passObjects);
                if (isShowAccessEnabled(context) && (busSelects.size() > 0 || relSelects.size() > 0))
                {
                    // The filter relies on objReadAccess, written above by addObjReadAccessInfo;
                    // rows without the flag count as readable.
                    accessibleObjects = getObjectWithReadAccess(context, passObjects);
                    hasRestrictedObjects = accessibleObjects.size() != passObjects.size();
                    if (hasRestrictedObjects)
                    {
                        programMap.put("objectList", accessibleObjects);
                    }
                    hasObjectsToProcess = !hasRestrictedObjects || accessibleObjects.size() > 0;
                }
                for (int i = 0; i < columns.size(); i++)
                {
                    HashMap column = (HashMap) columns.get(i);
                    String columnType = getSetting(column, SETTING_COLUMNTYPE);
                    String columnName = (String) column.get("name");
                    try
                    {
                        // The image format is empty for UOM dimension columns. In ImageOnly mode
                        // the thumbnail format wins when set. An empty or "null" value falls back
                        // to format_mxSmallImage.
                        String imageFormat = getSetting(column, SETTING_IMAGE_SIZE);
                        if (isAssociatedWithDimension(column) && !isAlphanumericField(column))
                        {
                            imageFormat = "";
                        }
                        if ("ImageOnly".equalsIgnoreCase((String) requestMap.get("sbImages")))
                        {
                            imageFormat = UIUtil.isNotNullAndNotEmpty(getSetting(column, "thumbnailFormat"))
                                    ? getSetting(column, "thumbnailFormat") : getSetting(column, SETTING_IMAGE_SIZE);
                        }
                        if (imageFormat == null || imageFormat.equals("null") || imageFormat.equals(""))
                        {
                            imageFormat = "format_mxSmallImage";
                        }
                        // For CSV or Text export only exportable columns are computed; the other
                        // columns' slots stay null, as the exporter does not read them.
                        if (!exportFormat.equals("CSV") && !exportFormat.equals("Text") || isColumnExport(column))
                        {
                            // programMap is reused for every column, so columnMap, format and href
                            // are overwritten each time, while paramList and objectList stay from
                            // the pass setup.
                            programMap.put("columnMap", column);
                            programMap.put("format", imageFormat);
                            programMap.put("href",
                                    UINavigatorUtil.parseHREF(context, getHRef(column),
                                    getSetting(column, SETTING_REGISTERED_SUITE)));
                            // The Style Column setting is recorded once per column, in pass 0.
                            if (pass == 0)
                            {
                                String styleColumn = getSetting(column, "Style Column");
                                Vector styleColumnValue = new Vector();
                                if (styleColumn != null)
                                {
                                    styleColumnValue.add(0, styleColumn);
                                }
                                else
                                {
                                    styleColumnValue.add(0, "");
                                }
                                styleColumnValues[i] = styleColumnValue;
                            }
                            String styleProgram = getSetting(column, "Style Program");
                            String styleFunction = getSetting(column, "Style Function");
                            StringList styleList = null;
                            // Style programs run only when objects remain; a failure is rethrown,
                            // which aborts the main pass and fills placeholders in the root pass.
                            if (hasObjectsToProcess && styleProgram.length() > 0 && styleFunction.length() > 0)
                            {
                                if (isPerformance)
                                {
                                    startTime = System.currentTimeMillis();
                                }
                                try
                                {
                                    if (styleProgram.startsWith("local:"))
                                    {
                                        styleProgram = styleProgram.substring(6);
                                        styleList = (StringList) JPO.invokeLocal(context, styleProgram, null, styleFunction,
                                                JPO.packArgs(programMap), StringList.class);
                                    }
                                    else
                                    {
                                        styleList = (StringList) JPO.invoke(context, styleProgram, null, styleFunction,
                                                JPO.packArgs(programMap), StringList.class);
                                    }
                                }
                                catch (Throwable e)
                                {
                                    throw new FrameworkException(e.toString());
                                }
                                if (isPerformance)
                                {
                                    startTime = System.currentTimeMillis() - startTime;
                                    styleTime += startTime;
                                    styleCount++;
                                    styleLog.append("&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;Column " + columnName + " : Program : "
                                            + styleProgram + " : Method : " + styleFunction + " : " + startTime
                                            + System.getProperty("line.separator"));
                                }
                            }
                            // A null styleList becomes a null or empty Vector through the
                            // converter, and the merge below then inserts "" for the root.
                            Vector styleValues = StringUtil.convertStringList2Vector(styleList);
                            // The same merge rule repeats for every value kind: in the root pass
                            // of a two-pass run, the root's first value goes to index 0 of the
                            // Vector from pass 0, or becomes the slot when pass 0 left none; in
                            // any other pass, the result replaces the slot.
                            if (isRootPass && passCount != 1)
                            {
                                if (styleCellValues[i] != null && !styleCellValues[i].isEmpty())
                                {
                                    if (styleValues != null)
                                    {
                                        styleCellValues[i].add(0, styleValues.elementAt(0));
                                    }
                                    else
                                    {
                                        styleCellValues[i].add(0, "");
                                    }
                                }
                                else
                                {
                                    styleCellValues[i] = styleValues;
                                }
                            }
                            else
                            {
                                styleCellValues[i] = styleValues;
                            }
                            if (columnType.equalsIgnoreCase(COLUMNTYPE_FILE))
                            {
                                if (isPerformance)
                                {
                                    startTime = System.currentTimeMillis();
                                }
                                Vector fileValue = null;
                                // File values are built by getQuickFileAccessData, which yields
                                // one HTML fragment per object; it is not called when all objects
                                // are unreadable.
                                if (hasObjectsToProcess)
                                {
                                    fileValue = getQuickFileAccessData(context, programMap);
                                }
                                if (hasRestrictedObjects)
                                {
                                    // new Vector(size) only sets capacity, so a restricted pass
                                    // with no file data gets an empty Vector, not a list of
                                    // blanks.
                                    fileValue = fileValue == null ? new Vector(passObjects.size()) : fileValue;
                                }
                                if (isRootPass && passCount != 1)
                                {
                                    if (fileValues[i] != null && !fileValues[i].isEmpty())
                                    {
                                        if (fileValue != null)
                                        {
                                            fileValues[i].add(0, fileValue.elementAt(0));
                                        }
                                        else
                                        {
                                            fileValues[i].add(0, "");
                                        }
                                    }
                                    else
                                    {
                                        fileValues[i] = fileValue;
                                    }
                                }
                                else
                                {
                                    fileValues[i] = fileValue;
                                }
                                if (isPerformance)
                                {
                                    startTime = System.currentTimeMillis() - startTime;
                                    fileTime += startTime;
                                    fileCount++;
                                    fileLog.append("&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;Column " + columnName + " : " + startTime
                                            + System.getProperty("line.separator"));
                                }
                            }
                            else if (!columnType.equals(COLUMNTYPE_PROGRAM) && !columnType.equals(COLUMNTYPE_PROGRAM_HTML_OUTPUT))
                            {
                                if (columnType.equalsIgnoreCase(COLUMNTYPE_IMAGE))
                                {
                                    Vector objectSelectData = null;
                                    if (isPerformance)
                                    {
                                        startTime = System.currentTimeMillis();
                                    }
                                    // Image HTML is built only when the suite checked by
                                    // isSuiteRegistered is present and objects remain; otherwise
                                    // each row gets "".
                                    boolean suiteRegistered = FrameworkUtil.isSuiteRegistered(context,
                                            "featureVersionCommonComponents", false, null, null);
                                    Vector imageValue;
                                    if (hasObjectsToProcess && suiteRegistered)
                                    {
                                        imageValue = setImageManagerColumnHTML(context, programMap, column, objectSelectData);
                                    }
                                    else
                                    {
                                        // The number of blanks follows the restricted list when
                                        // access filtering applied, matching the size a program
                                        // would have returned.
                                        int size = hasRestrictedObjects ? accessibleObjects.size() : passObjects.size();
                                        imageValue = new Vector(size);
                                        for (int j = 0; j < size; j++)
                                        {
                                            imageValue.add("");
                                        }
                                    }
                                    if (isPerformance)
                                    {
                                        startTime = System.currentTimeMillis() - startTime;
                                        imageTime += startTime;
                                        imageCount++;
                                        imageLog.append("&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;Column " + columnName
                                                + " : Program : " + "emxImageManager" + " : Method : " + "getImageURLs"
                                                + " : " + startTime + System.getProperty("line.separator"));
                                    }
                                    if (isRootPass && passCount != 1)
                                    {
                                        if (imageValues[i] != null && !imageValues[i].isEmpty())
                                        {
                                            if (imageValue != null)
                                            {
                                                imageValues[i].add(0, imageValue.elementAt(0));
                                            }
                                            else
                                            {
                                                imageValues[i].add(0, "");
                                            }
                                        }
                                        else
                                        {
                                            imageValues[i] = imageValue;
                                        }
                                    }
                                    else
                                    {
                                        imageValues[i] = imageValue;
                                    }
                                }
                                else if (columnType.equals(COLUMNTYPE_CHECKBOX))
                                {
                                    String programName = getSetting(column, SETTING_PROGRAM);
                                    String methodName = getSetting(column, SETTING_FUNCTION);
                                    if (isPerformance)
                                    {
                                        startTime = System.currentTimeMillis();
                                    }
                                    Vector checkboxValue;
                                    // A checkbox column without a program is checked for every
                                    // row; with one, its JPO decides through executeJPO.
                                    if (programName.length() > 0 && methodName.length() > 0)
                                    {
                                        try
                                        {
                                            checkboxValue = executeJPO(context, programName, methodName, programMap);
                                        }
                                        catch (Exception e)
                                        {
                                            throw new FrameworkException(e.toString());
                                        }
                                    }
                                    else
                                    {
                                        int size = hasRestrictedObjects ? accessibleObjects.size() : passObjects.size();
                                        checkboxValue = new Vector(size);
                                        for (int j = 0; j < size; j++)
                                        {
                                            checkboxValue.add("true");
                                        }
                                    }
                                    if (isPerformance)
                                    {
                                        startTime = System.currentTimeMillis() - startTime;
                                        checkboxTime += startTime;
                                        checkboxCount++;
                                        checkboxLog.append("&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;Column " + columnName
                                                + " : Program : " + programName + " : Method : " + methodName + " : " + startTime
                                                + System.getProperty("line.separator"));
                                    }
                                    if (isRootPass && passCount != 1)
                                    {
                                        if (checkboxValues[i] != null && !checkboxValues[i].isEmpty())
                                        {
                                            if (checkboxValue != null)
                                            {
                                                checkboxValues[i].add(0, checkboxValue.elementAt(0));
                                            }
                                            else
                                            {
                                                checkboxValues[i].add(0, "");
                                            }
                                        }
                                        else
                                        {
                                            checkboxValues[i] = checkboxValue;
                                        }
                                    }
                                    else
                                    {
                                        checkboxValues[i] = checkboxValue;
                                    }
                                }
                            }
                            else
                            {
                                String programName = getSetting(column, SETTING_PROGRAM);
                                String methodName = getSetting(column, SETTING_FUNCTION);
                                // With callProgramShowAccess true, the program runs even when no
                                // object is readable, and it gets the full unfiltered list.
                                String callProgramShowAccess = getSetting(column, "callProgramShowAccess");
                                Vector programValue = null;
                                if (programName.length() > 0 && methodName.length() > 0)
                                {
                                    if (isPerformance)
                                    {
                                        startTime = System.currentTimeMillis();
                                    }
                                    try
                                    {
                                        if (hasObjectsToProcess || callProgramShowAccess != null && "true".equalsIgnoreCase(callProgramShowAccess))
                                        {
                                            if (callProgramShowAccess != null && "true".equalsIgnoreCase(callProgramShowAccess))
                                            {
                                                programMap.put("objectList", passObjects);
                                            }
                                            programValue = executeJPO(context, programName, methodName, programMap);
                                        }
                                        if (isPerformance)
                                        {
                                            startTime = System.currentTimeMillis() - startTime;
                                            if (COLUMNTYPE_PROGRAM.equals(columnType))
                                            {
                                                programTime += startTime;
                                                programCount++;
                                                programLog.append("&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;Column " + columnName
                                                        + " : Program : " + programName + " : Method : " + methodName + " : "
                                                        + startTime + System.getProperty("line.separator"));
                                            }
                                            else
                                            {
                                                programHTMLTime += startTime;
                                                programHTMLCount++;
                                                programHTMLLog.append("&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;Column " + columnName
                                                        + " : Program : " + programName + " : Method : " + methodName + " : "
                                                        + startTime + System.getProperty("line.separator"));
                                            }
                                        }
                                        // Program column values that are not HashMaps are wrapped
                                        // as ActualValue/DisplayValue maps, with null turned into
                                        // EMPTY_STRING. A programHTMLOutput result is kept as it
                                        // came back, including null.
                                        if (COLUMNTYPE_PROGRAM.equals(columnType))
                                        {
                                            if (programValue != null)
                                            {
                                                // wrap plain values into actual/display value maps
                                                for (int j = 0; j < programValue.size(); j++)
                                                {
                                                    Object cellValue = programValue.get(j);
                                                    if (!(cellValue instanceof HashMap))
                                                    {
                                                        HashMap cellMap = new HashMap();
                                                        cellMap.put("ActualValue", cellValue == null ? EMPTY_STRING : cellValue);
                                                        cellMap.put("DisplayValue", cellValue == null ? EMPTY_STRING : cellValue);
                                                        programValue.set(j, cellMap);
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                // A program column whose JPO was skipped or returned
                                                // null gets empty ActualValue/DisplayValue maps, one
                                                // per object, so readers can always cast program
                                                // cells to maps.
                                                int size = hasRestrictedObjects ? accessibleObjects.size() : passObjects.size();
                                                programValue = new Vector(size);
                                                for (int j = 0; j < size; j++)
                                                {
                                                    if (columnType.equals(COLUMNTYPE_PROGRAM))
                                                    {
                                                        HashMap cellMap = new HashMap();
                                                        cellMap.put("ActualValue", "");
                                                        cellMap.put("DisplayValue", "");
                                                        programValue.add(cellMap);
                                                    }
                                                    else
                                                    {
                                                        programValue.add("");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    catch (Throwable e)
                                    {
                                        throw new FrameworkException(e.toString());
                                    }
                                }
                                else
                                {
                                    // With no program configured, the column still gets one empty
                                    // cell per object, as maps for program columns and "" for HTML
                                    // output.
                                    int size = hasRestrictedObjects ? accessibleObjects.size() : passObjects.size();
                                    programValue = new Vector(size);
                                    for (int j = 0; j < size; j++)
                                    {
                                        if (columnType.equals(COLUMNTYPE_PROGRAM))
                                        {
                                            HashMap cellMap = new HashMap();
                                            cellMap.put("ActualValue", "");
                                            cellMap.put("DisplayValue", "");
                                            programValue.add(cellMap);
                                        }
                                        else
                                        {
                                            programValue.add("");
                                        }
                                    }
                                }
                                if (isRootPass && passCount != 1)
                                {
                                    if (programValues[i] != null && !programValues[i].isEmpty())
                                    {
                                        if (programValue != null)
                                        {
                                            programValues[i].add(0, programValue.elementAt(0));
                                        }
                                        else
                                        {
                                            programValues[i].add(0, "");
                                        }
                                    }
                                    else
                                    {
                                        programValues[i] = programValue;
                                    }
                                }
                                else
                                {
                                    programValues[i] = programValue;
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Same recovery as in the first loop: the main pass rethrows, and the root
                        // pass puts a placeholder at index 0.
                        if (!isRootPass)
                        {
                            throw new FrameworkException(e.toString());
                        }
                        // fill the root node cells with empty values
                        Vector emptyValue = new Vector(1);
                        emptyValue.add("");
                        MapList emptyIcon = new MapList(1);
                        emptyIcon.add("");
                        if (columnType.equalsIgnoreCase(COLUMNTYPE_FILE))
                        {
                            if (fileValues[i] == null)
                            {
                                fileValues[i] = emptyValue;
                            }
                            else
                            {
                                fileValues[i].add(0, "");
                            }
                        }
                        else if (!columnType.equals(COLUMNTYPE_PROGRAM) && !columnType.equals(COLUMNTYPE_PROGRAM_HTML_OUTPUT))
                        {
                            if (columnType.equalsIgnoreCase(COLUMNTYPE_IMAGE))
                            {
                                if (imageValues[i] == null)
                                {
                                    imageValues[i] = emptyValue;
                                }
                                else
                                {
                                    imageValues[i].add(0, "");
                                }
                            }
                            else if (columnType.equals(COLUMNTYPE_CHECKBOX))
                            {
                                emptyValue.clear();
                                emptyValue.add("false");
                                if (checkboxValues[i] == null)
                                {
                                    checkboxValues[i] = emptyValue;
                                }
                                else
                                {
                                    checkboxValues[i].add(0, "false");
                                }
                            }
                        }
                        else if (programValues[i] == null)
                        {
                            programValues[i] = emptyValue;
                        }
                        else
                        {
                            programValues[i].add(0, "");
                        }
                        String showTypeIcon = getSetting(column, "Show Type Icon");
                        String showAlternateIcon = getSetting(column, "Show Alternate Icon");
                        String typeIconProgram = getSetting(column, "Type Icon Program");
                        String typeIconFunction = getSetting(column, "Type Icon Function");
                        if (showTypeIcon.equalsIgnoreCase("true")
                                || showAlternateIcon.equalsIgnoreCase("true") && typeIconProgram.length() > 0 && typeIconFunction.length() > 0)
                        {
                            if (iconValues[i] == null)
                            {
                                iconValues[i] = emptyIcon;
                            }
                            else
                            {
                                iconValues[i].add(0, "");
                            }
                        }
                    }
                }
                // objectList is reset to the full pass list, because alternate OIDs and type icons
                // are computed for every row, readable or not.
                programMap.put("objectList", passObjects);
                for (int i = 0; i < columns.size(); i++)
                {
                    HashMap column = (HashMap) columns.get(i);
                    String showAlternateIcon = getSetting(column, "Show Alternate Icon");
                    String showTypeIcon = getSetting(column, "Show Type Icon");
                    String alternateOID = getSetting(column, SETTING_ALTERNATE_OID_EXPRESSION);
                    // Alternate ids come from the fetched business object data; each object map
                    // gets a StringList under "Alternate OID", empty when the select gave nothing.
                    if (alternateOID != null && alternateOID.length() > 0)
                    {
                        for (int j = 0; j < passObjects.size(); j++)
                        {
                            StringList alternateIds;
                            if (!isRootPass)
                            {
                                // The root's row sits at index 0 of the fetched data, so object j
                                // of this pass is row j+1 when a root was merged. The alternate
                                // OID expression was added to busSelects in the first loop for
                                // this to succeed.
                                alternateIds = ((BusinessObjectWithSelect) busSelectData.getElement(hasRootNode && rootBusSelectData != null ? j + 1 : j))
                                        .getSelectDataList(alternateOID);
                            }
                            else
                            {
                                // In the root pass, the root's own fetched data is indexed
                                // directly.
                                alternateIds = ((BusinessObjectWithSelect) rootBusSelectData.getElement(j))
                                        .getSelectDataList(alternateOID);
                            }
                            if (alternateIds == null)
                            {
                                alternateIds = new StringList();
                            }
                            ((Map) passObjects.get(j)).put("Alternate OID", alternateIds);
                        }
                    }
                    // Show Alternate Icon is compared ignoring case, Show Type Icon only as
                    // exactly "true".
                    if (showAlternateIcon.equalsIgnoreCase("true") || showTypeIcon.equals("true"))
                    {
                        String typeIconProgram = getSetting(column, "Type Icon Program");
                        String typeIconFunction = getSetting(column, "Type Icon Function");
                        // When neither Type Icon Program nor Function is set, the property
                        // emxFramework.UIComponents.OverriddenTypeIcon.Program in the form
                        // program:method supplies them.
                        if (typeIconProgram.length() <= 0 && typeIconFunction.length() <= 0)
                        {
                            try
                            {
                                String overriddenProgram = EnoviaResourceBundle.getProperty(context,
                                        "emxFramework.UIComponents.OverriddenTypeIcon.Program");
                                if (overriddenProgram != null && overriddenProgram.length() > 0)
                                {
                                    // A value without a colon makes get(1) throw, and that is
                                    // rethrown as a FrameworkException.
                                    StringList programParts = FrameworkUtil.split(overriddenProgram, ":");
                                    typeIconProgram = (String) programParts.get(0);
                                    typeIconFunction = (String) programParts.get(1);
                                }
                            }
                            catch (Exception e)
                            {
                                throw new FrameworkException(e);
                            }
                        }
                        MapList icons;
                        // With an icon program, its MapList is used as is. Without one, every row
                        // gets "", so the icon slot always holds one entry per row.
                        if (typeIconProgram.length() > 0 && typeIconFunction.length() > 0)
                        {
                            try
                            {
                                icons = (MapList) JPO.invoke(context, typeIconProgram, null, typeIconFunction, JPO.packArgs(programMap),
                                        MapList.class);
                            }
                            catch (Exception e)
                            {
                                throw new FrameworkException(e.toString());
                            }
                        }
                        else
                        {
                            int size = passObjects.size();
                            icons = new MapList(size);
                            for (int j = 0; j < size; j++)
                            {
                                icons.add("");
                            }
                        }
                        if (isRootPass && passCount != 1)
                        {
                            if (iconValues[i] != null && !iconValues[i].isEmpty())
                            {
                                if (icons != null)
                                {
                                    iconValues[i].add(0, icons.get(0));
                                }
                                else
                                {
                                    iconValues[i].add(0, "");
                                }
                            }
                            else
                            {
                                iconValues[i] = icons;
                            }
                        }
                        else
                        {
                            iconValues[i] = icons;
                        }
                    }
                }
            }
            // The root is put back at the front, so the caller's list has the same order it had on
            // entry.
            if (hasRootNode)
            {
                objectList.add(0, rootNode);
            }
        }
        catch (Exception e)
        {
            throw new FrameworkException(e.toString());
        }
        finally
        {
            // The arrays are put into the result in finally, which runs on the exception path too;
            // on that path the throw discards the map.
            columnValuesMap.put("Program", programValues);
            columnValuesMap.put("Checkbox", checkboxValues);
            columnValuesMap.put("Image", imageValues);
            columnValuesMap.put("Businessobject", busSelectData);
            columnValuesMap.put("Relationship", relSelectData);
            columnValuesMap.put("Icons", iconValues);
            columnValuesMap.put("File", fileValues);
            columnValuesMap.put("StyleCell", styleCellValues);
            columnValuesMap.put("StyleColumn", styleColumnValues);
            // The summary adds up all measured times: the expression fetches and each program
            // kind; per-kind sections are written only when that kind ran.
            if (isPerformance && tableData.get("logBuffer") != null)
            {
                StringBuilder summaryLog = new StringBuilder();
                summaryLog.append("<b>&emsp;&emsp;Time taken to fetch the data : "
                        + (expressionTime + programTime + programHTMLTime + styleTime + fileTime + imageTime + checkboxTime)
                        + "</b>" + System.getProperty("line.separator"));
                if (busLog.length() > 0 || relLog.length() > 0)
                {
                    summaryLog.append("<b>&emsp;&emsp;&emsp;&emsp;Time taken to fetch the data for non program columns : "
                            + expressionTime + "</b>");
                    summaryLog.append(System.getProperty("line.separator"));
                }
                if (busLog.length() > 0)
                {
                    summaryLog.append(busLog);
                }
                if (relLog.length() > 0)
                {
                    summaryLog.append(relLog);
                }
                if (programCount > 0)
                {
                    summaryLog.append("<b>&emsp;&emsp;&emsp;&emsp;Time taken for " + programCount + " Program columns : " + programTime
                            + "</b>");
                    summaryLog.append(System.getProperty("line.separator"));
                    summaryLog.append(programLog);
                }
                if (programHTMLCount > 0)
                {
                    summaryLog.append("<b>&emsp;&emsp;&emsp;&emsp;Time taken for " + programHTMLCount + " ProgramHTML columns : " + programHTMLTime
                            + "</b>");
                    summaryLog.append(System.getProperty("line.separator"));
                    summaryLog.append(programHTMLLog);
                }
                if (styleCount > 0)
                {
                    summaryLog.append("<b>&emsp;&emsp;&emsp;&emsp;Time taken for " + styleCount + " Style Programs : " + styleTime
                            + "</b>");
                    summaryLog.append(System.getProperty("line.separator"));
                    summaryLog.append(styleLog);
                }
                if (fileCount > 0)
                {
                    summaryLog.append("<b>&emsp;&emsp;&emsp;&emsp;Time taken for " + fileCount + " File columns : " + fileTime + "</b>");
                    summaryLog.append(System.getProperty("line.separator"));
                    summaryLog.append(fileLog);
                }
                if (imageCount > 0)
                {
                    summaryLog.append("<b>&emsp;&emsp;&emsp;&emsp;Time taken for " + imageCount + " Image columns : " + imageTime
                            + "</b>");
                    summaryLog.append(System.getProperty("line.separator"));
                    summaryLog.append(imageLog);
                }
                if (checkboxCount > 0)
                {
                    summaryLog.append("<b>&emsp;&emsp;&emsp;&emsp;Time taken for " + checkboxCount + " Checkbox columns : " + checkboxTime
                            + "</b>");
                    summaryLog.append(System.getProperty("line.separator"));
                    summaryLog.append(checkboxLog);
                }
                // The column count is stored for the log viewer next to the timings.
                tableData.put("logNoOfCols", columns.size());
                UITableIndentedUtil.sbLogEntry(context, (StringBuilder) tableData.get("logBuffer"), summaryLog.toString());
            }
        }
        return columnValuesMap;
    }

    /*
     * Builds the HTML of an Image column from the image URLs returned by
     * emxImageManager.
     */
    protected Vector setImageManagerColumnHTML(Context context, HashMap argumentMap, HashMap columnMap, Vector objectSelectDataList) throws FrameworkException {
        // Turns the image data of each object into the HTML for an Image column cell.
        try {
            String programName = "emxImageManager";
            String methodName  = "getImageURLs";

            // the image manager must return the plain data, not HTML
            argumentMap.put("generateHTML", "false");

            // The JPO must return a Vector of HashMaps, one per object, read for URL, ImageURL,
            // FileName, ImageSize, type, id, is3dImage and 3dImageIcon; the HTML list keeps the
            // same order and size.
            Vector objectResultsList = (Vector) JPO.invoke(context,
                                                      programName,
                                                      null,
                                                      methodName,
                                                      JPO.packArgs(argumentMap),
                                                      Vector.class);

            Vector htmlResultsList = new Vector(objectResultsList.size());

            // paramList in the argument map is the request map, read here for the sbImages mode.
            HashMap requestMap  = (HashMap)argumentMap.get("paramList");

            // A missing or failing property leaves the in-place flag false and the exclusion list
            // empty, so every type is allowed.
            boolean inPlaceImageManager = false;
            int i = 0;
            StringList excluding_list = new StringList();
            try{
                inPlaceImageManager = "true".equalsIgnoreCase(EnoviaResourceBundle.getProperty(context, "emxFramework.InPlaceImageManager"));
            }catch(Exception e)
            {
            }
             try{
           		excluding_list = FrameworkUtil.split(EnoviaResourceBundle.getProperty(context, "emxFramework.InPlaceImageManager.TypeExclusionList"),",");
            }catch(Exception e)
            {
            }
            
            String noImageFile = EnoviaResourceBundle.getProperty(context, "emxFramework.ThumbnailView.NoImageFile" );

            String targetLocation   = getSetting(columnMap, SETTING_TARGET_LOCATION);
            String popupModal   = getSetting(columnMap, SETTING_POPUP_MODAL);
            String imgName   = getSetting(columnMap, "Image");
            String imgPopupSize  = getSetting(columnMap, "Popup Size");

            // The popup size falls back to Large when the column gives none.
            if(UIUtil.isNullOrEmpty(imgPopupSize)){
            	imgPopupSize = "Large";
            }
            for (i = 0; i < objectResultsList.size(); i++) {
                HashMap imageInfoMap = (HashMap)objectResultsList.get(i);
                boolean is3dImage = "true".equals(imageInfoMap.get("is3dImage"));
                String imgIcon = (String)imageInfoMap.get("3dImageIcon");
                String popupURL  = (String)imageInfoMap.get("URL");
                String altImage  = (String)imageInfoMap.get("FileName");
            	String imageURL  = (String)imageInfoMap.get("ImageURL");

                String imageSize = (String)imageInfoMap.get("ImageSize");
                String strObjType	= (String)imageInfoMap.get(SELECT_TYPE);
                String object_id   = (String)imageInfoMap.get(SELECT_ID);
                
			boolean blackListed = false;
			// A type is excluded when its admin alias is in the exclusion list; its link stays in
			// the markup but the click is blocked with return false.
			if(excluding_list.indexOf(FrameworkUtil.getAliasForAdmin(context, "type", strObjType, true))>-1)
			{
				blackListed = true;
			}
				
                // An Image setting on the column overrides both the image URL and the alt text for
                // every row.
                if(!UIUtil.isNullOrEmpty(imgName))
			{
				imageURL = imgName;
				altImage = imgName;
			}
				StringBuffer sb = new StringBuffer();
				// HTML is produced only for objects with a popup URL; without one the cell is
				// empty, except in ImageOnly mode, where the no-image placeholder below is used.
				if(!UIUtil.isNullOrEmpty(popupURL))
			{
					StringBuffer sbImg = new StringBuffer();
					// The window sizes and divisor passed to the click handler are empty, so the
					// handler chooses sizes itself from the popup size.
					String windowWidth = "";
					String windowHeight = "";
					String strDenominatorWidth = "";

					// In-place mode links to launchImageManager with the object id; otherwise the
					// link opens the popup URL through emxTableColumnLinkClick at 850 by 650.
					if(inPlaceImageManager){
						 sbImg.append("<a href='javascript:launchImageManager(\"");
						 sbImg.append(object_id);
						 sbImg.append("\")' ");
					}
					else
					{
						 sbImg.append("<a href='javascript:emxTableColumnLinkClick(\"");
						 sbImg.append(popupURL);
						 sbImg.append("\",850,650,\""+popupModal+"\",\""+targetLocation+"\"");
						 sbImg.append(", \""+windowWidth+"\", \""+windowHeight+"\", \""+strDenominatorWidth+"\",\""+imgPopupSize+"\",\""+getSetting(columnMap, "Slidein Width")+"\")'");
					}
						
					//if black listed disable the link
					if(blackListed)
					{
						 sbImg.append(" onclick='return false'>");
					}
					else
					{
						 sbImg.append(">");
					}
					// Only the alt text is XML-encoded, with XSSUtil, before it goes into the
					// attribute.
					sbImg.append("<img style=\"position: relative;border:1px solid #c8c8c8\" border=\"0\" src=\"" + imageURL + "\" height=\"" + imageSize + "\" alt=\"" + XSSUtil.encodeForXML(context, altImage) + "\"/>");
					sbImg.append("</a>");
                    // There are three layouts: ImageOnly shows the bare image plus a viewer icon,
                    // 3D images get an overlay icon in a container table, and everything else uses
                    // the linked image.
                    if("ImageOnly".equals(requestMap.get("sbImages")))
					{
						sb.append("<img src=\"" + imageURL + "\" alt=\"" + XSSUtil.encodeForXML(context, altImage) + "\"/>");
						if(!blackListed)
						{
							sb.append("<span class='viewer icon'");
							if(inPlaceImageManager)
							{
								sb.append(" onclick='javascript:launchImageManager(\"");
                                sb.append(object_id);
								sb.append("\")' />");
							}
							else
							{
								sb.append(" onclick='javascript:emxTableColumnLinkClick(\"");
								sb.append(popupURL);
								sb.append("\",850,650,\""+popupModal+"\",\""+targetLocation+"\"");
								sb.append(", \""+windowWidth+"\", \""+windowHeight+"\", \""+strDenominatorWidth+"\",\""+imgPopupSize+"\",\""+getSetting(columnMap, "Slidein Width")+"\")' />");
							}
						}
					}
                    else if ( is3dImage)
                    {
                        sb.append("<table height=\"100%\" border=\"0\" class=\"mx_thumbnail-image\" cellpadding=\"0\" cellspacing=\"1\">");
                        sb.append("<tr>");
                        sb.append("<td valign=\"top\" class=\"mx_thumbnail-image\">");
                        sb.append("<div  style=\"position: relative\" class=\"mx_image-container\">");
                        sb.append(sbImg.toString());
                        sb.append("<img src=\"" + imgIcon + "\" height=" +"\'20\'"+" width="+"\'20\' "+"style=\"position:absolute;top:1px;left:1px;border:0px\" alt=\"" + XSSUtil.encodeForXML(context, altImage) + "\"/>");
                        sb.append("</div></td></tr></table>");
                    }
					else
					{
						sb.append(sbImg.toString());
					}
				}
					
				// In ImageOnly mode, an object without image data gets the configured no-image
				// file, plus a viewer icon when in-place mode is on and its type is not excluded.
				if (sb.length() == 0 && "ImageOnly".equals(requestMap.get("sbImages")))
				{
					sb.append("<img src='" + noImageFile + "'></img>");
					if(!blackListed && inPlaceImageManager)
					{
						sb.append("<span class=\"viewer icon\" onclick=\"javascript:launchImageManager('" + object_id + "')\" ></span>");	
					}
				}
				// Adding at index i keeps the list aligned with objectResultsList, one entry per
				// object, even when the entry is "".
				htmlResultsList.add(i, sb.toString());
			}
            return htmlResultsList;
        } catch(Exception e) {
            throw new FrameworkException(e.toString());
        }
    }

    public static boolean isDynamicURLEnabled(Context context,HashMap column) throws FrameworkException
    {
        // Decides whether a column's values may be shown as dynamic URLs. The checks run in order
        // and the first failing one returns false: Dynamic URL not disable, the system property
        // not false, format alphanumeric, and input type empty, textbox or textarea.
        try {
        	String dynamicURL = getSetting(column, SETTING_DYNAMIC_URL);
			if ("disable".equals(dynamicURL)) {
				return false;
			}
            if("false".equals(EnoviaResourceBundle.getProperty(context, "emxFramework.DynamicURLEnabled"))) {
                return false;
            }

            // Only alphanumeric fields should be treated to be dynamic URL.
            String columnFormat = getSetting(column, SETTING_FORMAT);
            if(!(columnFormat.equals(FORMAT_ALPHANUMERIC))) {
                return false;
            }        
	        String inputType    = getSetting(column, "Input Type");
	                
	        if(inputType.length() > 0 && !"textbox".equals(inputType) && !"textarea".equals(inputType)){
	        	return false;
	        }
	        
            // Expression columns use the business object select, or the relationship select when
            // that is empty; an empty result allows dynamic URLs.
            String columnType = getSetting(column, SETTING_COLUMNTYPE);
            if (columnType.equals(COLUMNTYPE_BUSINESSOBJECT) || columnType.equals(COLUMNTYPE_RELATIONSHIP))
            {

                String sSelect =  getBusinessObjectSelect(column);
                if(sSelect.length() == 0)
                    sSelect = getRelationshipSelect(column);
                if(!sSelect.equals(""))
                {
					// For a plain attribute select, the MQL output holds the type and range
					// separated by the first "|". String attributes qualify unless they have
					// choices and their range is not program-driven; any non-string type returns
					// false.
					if(UOMUtil.isSimpleAttributeExpression(sSelect)){
						String sAttrName =  UOMUtil.getAttrNameFromSelect(sSelect);
						AttributeType aType = new AttributeType(sAttrName);
   						String sSelectBuildable = MqlUtil.mqlCommand(context, "print attribute $1 select $2 $3 dump $4", new String[] {sAttrName, "type", "range", "|"});
						String sType = "";
						String sRange = ""; 
						if(sSelectBuildable.indexOf("|") != -1){
							sType = sSelectBuildable.substring(0, sSelectBuildable.indexOf("|"));
							sRange = sSelectBuildable.substring(sSelectBuildable.indexOf("|") + 1, sSelectBuildable.length());
						}else{
							sType =  sSelectBuildable;
						}
                        if("string".equalsIgnoreCase(sType))
                        {
                        	if(sRange.indexOf("program")==-1){
       							aType.open(context);
								if(aType.getChoices()!=null) {
									return false;
								}
                        	}
                        	return true;
                        }else{
                        	return false;
                        }
					}
					// Expressions that are not plain attribute selects qualify only for
					// description, compared ignoring case.
					int desIndex = sSelect.lastIndexOf(".");			
					if(desIndex != -1){
						sSelect = sSelect.substring(desIndex);
					}
					if ("description".equalsIgnoreCase(sSelect))
                    {	return true;	}	
                    else{
                    	return false;
                    }
                }
                else
                {
                    return true;
                }
            }
            else
            {
                // Program columns always qualify, and every other column type never does.
                return columnType.equalsIgnoreCase(COLUMNTYPE_PROGRAM) ? true : false;
            }
        } catch (Exception e) {
            throw new FrameworkException(e.toString());
        }
    }

    /**
     * A missing flag means false, so a table is reloaded only when someone set the Boolean
     * explicitly.
     */
    public boolean isReloadTable(Context context, Map uiControlMap)
    {
        boolean isReloadTable = false;
        Boolean reloadTable = (Boolean)uiControlMap.get(CONTROL_RELOAD_TABLE);
        if(reloadTable != null)
        {
            isReloadTable = reloadTable.booleanValue();
        }
        return isReloadTable;
    }
    
	/**
	 * Parses the Maximum Length setting into an int, or, in the description case with no setting,
	 * the property emxFramework.Table.Description.MaximumLength. Any parse failure, including an
	 * empty or missing value, gives 0, which callers can treat as no limit.
	 */
	public static int getMaximumLength(Context context, HashMap column){
	    int maxLength = 0;
	    String maximumLength = getSetting(column, SETTING_MAXIMUM_LENGTH);
        String attributeSelect =  getBusinessObjectSelect(column);
        int maxLenInInt = 0;
        if(attributeSelect != null && "description".indexOf(attributeSelect)>-1 && (maximumLength == null || "".equals(maximumLength) || "null".equals(maximumLength))){
        	try{
        		maxLenInInt = Integer.parseInt(EnoviaResourceBundle.getProperty(context,"emxFramework.Table.Description.MaximumLength"));
        	}catch(Exception e){
        		maxLenInInt = 0;
        	}
        }else{
	        try{
	        	maxLenInInt = Integer.parseInt(maximumLength);
	        }catch(Exception e){
	        	maxLenInInt = 0;
	        }
        }
    	return maxLenInInt;
    }

	/**
	 * A column counts as numeric when it selects an integer or real attribute and its format is
	 * empty, alphanumeric or numeric; when its format is numeric, whatever it selects; and always
	 * when it is a UOM dimension column that is not alphanumeric.
	 */
	public static boolean isColumnNumericForCalculations(Context context, HashMap column) {
		boolean isColumnNumeric = false;
		try
		{
			String columnFormat = getSetting(column, SETTING_FORMAT);
			String columnType = getSetting(column, SETTING_COLUMNTYPE);
			String expression = "";

			String attributeSelect = "";
			if (columnType.equals(COLUMNTYPE_BUSINESSOBJECT))
			{
				attributeSelect =  getBusinessObjectSelect(column);
			}else if (columnType.equals(COLUMNTYPE_RELATIONSHIP))
			{
				attributeSelect = getRelationshipSelect(column);
			}
			// The attribute name is the text between "attribute[" and the next "]", so
			// attribute[Cost].value gives Cost, which is opened to read its data type.
			int attrLength = "attribute[".length();
			int attrIndex = attributeSelect.indexOf("attribute[");
			if(attrIndex > -1)
			{
				int sIndex = attributeSelect.indexOf("]", attrIndex);
				String strAttrName = attributeSelect.substring(attrIndex+attrLength, sIndex);
				AttributeType aType = new AttributeType(strAttrName);
				aType.open(context);
				String aDataType = aType.getDataType();
				aType.close(context);
				isColumnNumeric = ("integer".equalsIgnoreCase(aDataType) || "real".equalsIgnoreCase(aDataType));
			}
			if(isColumnNumeric)
			{
				// Example: a real attribute with format currency is not numeric, while the same
				// attribute with no format is numeric.
				if(columnFormat!= null && !"".equals(columnFormat) && !(columnFormat.equalsIgnoreCase(FORMAT_ALPHANUMERIC))&& !"numeric".equalsIgnoreCase(columnFormat))
				{
					isColumnNumeric = false;
				} 
			}else if("numeric".equalsIgnoreCase(columnFormat))
			{
				isColumnNumeric = true;
			}
			if(isAssociatedWithDimension(column) && !isAlphanumericField(column)){
		         isColumnNumeric = true;
		    }
		}
		catch(Exception e)
		{
		}
		// Any failure, such as an unknown attribute, is swallowed and leaves the result as it
		// stood, which is false unless the failure came after the check.
		return isColumnNumeric;
	}

	/**
	 * Formats a database date for display and returns both the display text under "value" and its
	 * epoch milliseconds as text under "msValue".
	 */
	public Map getLzDate(Context context, String sLzDateValue, HashMap columnMap, HashMap requestMap, String sLzTimeStamp) throws FrameworkException{
	    HashMap mapLzDate = new HashMap();
	    try
            {
		        String dateValue = "";
		        String dateString = "";
		        long   longSec  = 0;
                dateValue = sLzDateValue;
				
				String format        = PersonUtil.getPreferenceDateFormatString(context);
				String preferredTime = PersonUtil.getPreferenceDisplayTime(context);
				// The request's locale wins over the context locale.
				Locale localeObj = (Locale)requestMap.get("localeObj");
				if (localeObj == null)
				{
					localeObj = context.getLocale();
				}
				
				String displayTime            = getSetting(columnMap, "Display Time");
				String ignoreTimeZone         = getSetting(columnMap, "IgnoreTimeZone");
                // For UOM dimension columns the Display Time setting is cleared and the Display
                // Format setting is ignored, so the user's preferences apply.
                if(isAssociatedWithDimension(columnMap) && !isAlphanumericField(columnMap))
                    displayTime="";
				String displayFormat          = getSetting(columnMap, "Display Format");
				if (displayFormat != null && displayFormat.length() > 0 && (!isAssociatedWithDimension(columnMap) || isAlphanumericField(columnMap)))
				{
					format = displayFormat.trim();
				}
				// A Display Time other than true or false, in any case, falls back to the user's
				// preference; "false" turns off the time part.
				if (displayTime == null || displayTime.trim().length() == 0 || !(displayTime.equalsIgnoreCase("true")||displayTime.equalsIgnoreCase("false")))
                                displayTime = preferredTime;
				boolean timezone = true;
				if (displayTime.equalsIgnoreCase("false"))
                                timezone = false;
				
                long val         = 0;
                double sysOffset = 0;
                // The date format preference is a numeric code; a non-numeric format throws
                // NumberFormatException, which is rethrown as a FrameworkException.
                int fmt          = new Integer(format).intValue();
                double dbOffset  = new Double(sLzTimeStamp).doubleValue();
                if ("true".equalsIgnoreCase(ignoreTimeZone))
                {
                	// With IgnoreTimeZone true, the session time zone's raw offset is negated and
                	// turned into hours, so a zone 5.5 hours ahead of UTC gives -5.5; otherwise
                	// the offset passed in as sLzTimeStamp is used.
                	TimeZone tmZone = TimeZone.getTimeZone(context.getSession().getTimezone());
                    sysOffset = -1.0 * tmZone.getRawOffset();
                    sysOffset = new Double(sysOffset / (60.0 * 60 * 1000)).doubleValue();
                    dateString = eMatrixDateFormat.getFormattedDisplayDateTime(dateValue, timezone,fmt, sysOffset, localeObj);
                    val        = DateUtil.getMilliseconds(context,dateString, fmt, sysOffset, localeObj);
                }
                else
                {
                    // In both branches the same offset is used to format the string and to convert
                    // it back to milliseconds, so value and msValue agree.
                    dateString = eMatrixDateFormat.getFormattedDisplayDateTime(context, dateValue, timezone, fmt, dbOffset, localeObj);
                    val        = DateUtil.getMilliseconds(context,dateString, fmt, dbOffset, localeObj);
                }
                longSec = val;
                String lzAttrVal = (new Long(longSec)).toString();
                
				mapLzDate.put("value", dateString);
				mapLzDate.put("msValue", lzAttrVal);
            } 
            catch(NumberFormatException e)
            {
                throw (new FrameworkException(e));
            } 
            catch (FrameworkException e) 
            {
                throw e;
            }

	    return mapLzDate;
	}

	/**
	 * Stops at the first column that isColumnNumericForCalculations accepts; a table map without a
	 * column list throws a NullPointerException.
	 */
	public static boolean hasNumericColumnForCalculations(Context context,HashMap table)
	{
		Object colValue = null;
		MapList columns = (MapList)getColumns(table);
    		boolean hasNumericColumn = false;
    		for (int i = 0; i < columns.size(); i++)
			{
				HashMap column = (HashMap) columns.get(i);
				hasNumericColumn = isColumnNumericForCalculations(context, column);
				if(hasNumericColumn)
				{
					break;
				}
			}
		return hasNumericColumn;
	}

	/**
	 * Decides whether a column supports an auto filter from the static inclusion and exclusion
	 * lists filled by processColumns. Any exception, including null lists before the first
	 * processColumns call, returns false.
	 */
	public boolean isAutoFilterColumn(Context context, HashMap column) {
	    try {
            boolean isAllowed = false;
            boolean basicAllowFlag = false;
            boolean allowFlag = false;
            boolean denyFlag = false;
            String businessObject = getValue(column,"expression_businessobject");
            String relationshipObject = getValue(column,"expression_relationship");
            String expressionString = "";
    
            // The relationship expression is used when present, otherwise the business object
            // expression.
            if(relationshipObject.equals("")) {
                    expressionString = businessObject; 
            } else {
                    expressionString = relationshipObject; 
            }
                
            String objectName = "";
            String attributeName="";
            
            // For attribute selects, the attribute's alias decides: the inclusion list allows it,
            // the exclusion list denies it, and an attribute with a choice range is allowed unless
            // it is denied.
            if(expressionString.indexOf("attribute[") > -1) {
                String attributeString = expressionString.substring(expressionString.indexOf("attribute["), expressionString.length());
                attributeName = attributeString.substring(attributeString.indexOf("[")+1, attributeString.indexOf("]"));
                objectName = FrameworkUtil.getAliasForAdmin(context, "attribute", attributeName, true);
                if(autoFilterAttributeInclusionList.contains(objectName)) {
                	allowFlag = true;
                }
                if(autoFilterAttributeExclusionList.contains(objectName)) {
                    denyFlag = true;
                }
                if(attributeName != null && !denyFlag) {
                	AttributeType attr = new AttributeType(attributeName);
                    attr.open(context);
                    StringList strList = attr.getChoices();
                    if (strList != null) {
                        isAllowed=true;
                    }
                }
            } else {
                // For non-attribute selects, only an exact match in the basic inclusion list
                // allows the filter.
                if (autoFilterBasicInclusionList.contains(expressionString)) {
                    basicAllowFlag = true;
                }
            }
            // Example: an attribute in both lists is denied; an attribute in neither list is
            // allowed when it has choices; an excluded attribute is denied even with choices.
            if (basicAllowFlag) {
                isAllowed=true;
            } else if (allowFlag) {
                isAllowed = true;
                if (denyFlag) {
                    isAllowed = false;
                }
            }
            return isAllowed;
        } catch (Exception e){
            return false;
        }
	}
	
	/**
	 * Hook for subclasses to refresh the control map after the object list changes.
	 * */
	protected void updateControlMap(HashMap tableData){
		
	}
	
	/**
	 * sorts objects attached to a UITable.
	 * 
	 * @param context
	 * @param tableName
	 * @throws FrameworkException 
	 */
	public void sortObjects(Context context, String tableName) throws FrameworkException {
	    // Sorts the filtered list when one exists, otherwise the full object list, via
	    // getFilteredObjectList.
	    sortObjects(context, tableName, getFilteredObjectList(getTableData(tableName)));
    }
    
    /**
     * Sorts iObjects by the configured sort columns. Values that objects do not already carry are
     * first fetched into each object map under the column name, then MapList.sortStructure sorts
     * with the joined names, directions, types and programs.
     */
    public void sortObjects(Context context, String tableName, MapList iObjects) throws FrameworkException{
        String sortExceptionMessage = "";
        
        long perfStart = 0;
        HashMap tableData = getTableData(tableName);
        HashMap requestMap = getRequestMap(tableData);
        boolean isPerformance = false;
        if(requestMap != null && requestMap.containsKey("logPerformance")) {
            isPerformance = true;
            perfStart = System.currentTimeMillis();
        }
        
        try
        {
            // The error text for index and argument failures is looked up in English before
            // anything else, so those failures always produce the same message.
            sortExceptionMessage = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",new Locale("en"),"emxFramework.SortColumnLevel.Msg");
            MapList   columns                 = getColumns(tableData);
            requestMap                        = getRequestMap(tableData);
            String languageStr                = (String)requestMap.get(PARAM_LANGUAGE);
            String messageNoAccess            = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), "emxFramework.Access.NoAccess");
            // isTbl marks flat tables, where a missing level is set to "0" and only the first
            // object is checked for existing values.
            boolean isTbl = "table".equalsIgnoreCase((String)requestMap.get("uiType"));
            boolean flatTableEditMode = Boolean.parseBoolean((String)requestMap.get("flatTableEditMode")); 
        	// Child lists are sorted first, recursively, with the same table settings; each level
        	// is sorted within itself.
        	for(int i=0;iObjects!=null && i<iObjects.size();i++) {
            	   Map objectMap = (Map)iObjects.get(i);
                   if(isTbl && objectMap.get("level") == null) {
                	   objectMap.put("level", "0");
                   }
                   MapList	childObjectList = (MapList)objectMap.get("children");
                   if(childObjectList != null){
                	   sortObjects(context,tableName,childObjectList);
                   }
            }
        	// The user-table flag is computed once from the current table name and cached in the
        	// request map, as in processColumns.
        	String tableNamesort = getCurrentTableName(context,tableName);
        	int mqlchecked = 0;
        	Boolean isUserTable =  false;
        	if(requestMap.get(PARAM_USER_TABLE) == null){
        		isUserTable = isUserTable(context, tableNamesort);
        		requestMap.put(PARAM_USER_TABLE, isUserTable.booleanValue());
        	}else{
        		isUserTable = (Boolean)requestMap.get(PARAM_USER_TABLE);
        	}
            HashMap  controlMap             = getControlMap(tableData);
            HashMap  column                 = new HashMap();
            String   expression_businessobject; 
            String   expression_relationship;
            String   multiColumnSort             = (String)requestMap.get(PARAM_MULTI_COLUMN_SORT);
            String   columnNames                 = (String)controlMap.get(CONTROL_SORT_COLUMN_NAME);
            String   sortDirections          = (String)controlMap.get(CONTROL_SORT_DIRECTION);
            String   sortTypes = "";
            String 	 sortPrograms = "";
            String uiType = (String)requestMap.get("uiType");

            // User tables take their sort from customSortColumns and customSortDirections; when
            // none are given, both are empty, no column is processed, and sortStructure gets empty
            // lists.
            if(isUserTable){
            	columnNames = (String)requestMap.get(PARAM_CUSTOM_SORT_COLUMN_NAME);
            	sortDirections = (String)requestMap.get(PARAM_CUSTOM_SORT_DIRECTION);
            	if(columnNames == null){
            		columnNames = "";
            		sortDirections = "";
            	}
            }
            
            // With grouping active, the group-by column is removed from the sort. Example:
            // "Type,Name" with "ascending,descending", grouped by Type, becomes "Name" with
            // "descending"; the direction is removed only when both lists have the same length.
            if("true".equals((String)controlMap.get(CONTROL_HAS_GROUPBY))) {
            	String groupByColumnName = (String)controlMap.get(GROUPBY_COLUMNNAME);
            	StringList sortColumnList = FrameworkUtil.split(columnNames, ",");
                StringList sortDirectionList = FrameworkUtil.split(sortDirections, ",");
            	if(sortColumnList != null && sortColumnList.contains(groupByColumnName)) {
            		int index = sortColumnList.indexOf(groupByColumnName);
            		if(sortDirectionList != null && sortColumnList.size() == sortDirectionList.size()) {
            			sortDirectionList.remove(index);
            		}
                	sortColumnList.remove(index);
                	columnNames = FrameworkUtil.join(sortColumnList, ",");
                	sortDirections = FrameworkUtil.join(sortDirectionList, ",");
                	
            	}
            }
            
            StringTokenizer columnNamesSt   = new StringTokenizer(columnNames,",");
            StringTokenizer sortDirectionsSt= new StringTokenizer(sortDirections,",");
            int    columnNamesStCount       = columnNamesSt.countTokens();
            int    sortDirectionsStCount    = sortDirectionsSt.countTokens();
            
            // without multi column sort only the first column is sorted
            if("false".equals(multiColumnSort) && columnNamesStCount > 1) {
            	// Example: "Name,Type" with "descending,ascending" becomes "Name" with
            	// "descending". If the directions are empty or start with a comma, the first
            	// column is sorted ascending.
            	columnNames = columnNamesSt.nextToken();
            	if(sortDirectionsStCount!=0 && !sortDirections.startsWith(",")) {
            		sortDirections = sortDirectionsSt.nextToken();
            	}
            	else {
                 	sortDirections = "ascending";
            	}
            	columnNamesSt   = new StringTokenizer(columnNames,",");
                sortDirectionsSt= new StringTokenizer(sortDirections,",");
                columnNamesStCount       = columnNamesSt.countTokens();
            	sortDirectionsStCount    = sortDirectionsSt.countTokens();
            }
            
            // The name "none", in any case, skips value loading; sortStructure is still called
            // with it.
            if(!"none".equalsIgnoreCase(columnNames)) {
            	while(columnNamesStCount!=0) 
            	{	   
            		String                 columnName = columnNamesSt.nextToken();
            		// Each column takes the next direction, or ascending when the directions run
            		// out or one is empty.
            		String                 direction  = String.valueOf("ascending");
            		if(sortDirectionsStCount>0)
            		{
            			direction = (String)sortDirectionsSt.nextToken();
            		}
            		if((direction==null) || (direction.length()==0))
            		{
            			direction = String.valueOf("ascending");
            		}
            		// An empty column list returns without sorting; this check runs per sort
            		// column.
            		if(columns.size()==0)
            		{
            			return;
            		}
            		// An unknown name falls back to the first column inside getColumn; only an
            		// empty result raises the sort exception.
            		column                        = getColumn(context, columns, columnName, isUserTable);

            		if ((column==null) || (column.size()==0))
            		{
            			String sortColumnException = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",new Locale("en"),"emxFramework.Sort.Exception");
            			throw new MatrixException(sortColumnException);
            		}           
            		Vector                  vector            = new Vector(iObjects.size());
            		// Example of type resolution: sorttype other with Sort Type date gives date;
            		// other with only a Sort Program gives program; numeric gives real; a UOM
            		// dimension column gives real.
            		String                  sortTypeSetting   = getSetting(column, SETTING_SORT_TYPE);
            		if("".equals(sortTypeSetting))
            		{
            			sortTypeSetting="string";
            		}
            		String sortProgramSetting = "";

            		if(isSortAlpha(column))
            		{
            			sortTypeSetting = SORTTYPE_STRING;
            		}
            		else if(isSortNumeric(column))
            		{
            			sortTypeSetting = SORTTYPE_REAL;
            		}
            		else if(isSortOther(column))
            		{
            			sortProgramSetting = getSetting(column, SETTING_SORT_PROGRAM);
            			
            			if(isAssociatedWithDimension(column) && !isAlphanumericField(column)){
            				sortProgramSetting = "" ;
            			}
            			String sortType = getSetting(column, SETTING_SORT_TYPE);
						
						if (isAssociatedWithDimension(column) && !isAlphanumericField(column))
						{
							sortType = SORTTYPE_REAL;
						}
							
            			if(sortType.equals(SORTTYPE_DATE) || sortType.equals(SORTTYPE_INTEGER) || sortType.equals(SORTTYPE_REAL))
            			{
            				sortTypeSetting = sortType;
            			}
            			else if(sortProgramSetting.length()>0)
            			{
            				sortTypeSetting = SORTTYPE_PROGRAM;           			
            			}
            		}
					else if (isAssociatedWithDimension(column) && !isAlphanumericField(column))
					{
						sortTypeSetting = SORTTYPE_REAL;
					}
            		// An empty program is sent as "none", so the comma-separated lists stay
            		// aligned by position.
            		sortProgramSetting = "".equals(sortProgramSetting)?"none":sortProgramSetting;
            		
            		// The sort types and programs lists gain one entry per processed column, each
            		// followed by a comma that is removed after the loop.
            		sortTypes=sortTypes+sortTypeSetting+",";
            		sortPrograms=sortPrograms+sortProgramSetting+",";
					// Objects that already carry a value under the column name are not fetched
					// again. Flat tables check only the first object; other lists need every
					// object to have the key.
					boolean hasSortable = false;  
            		if(iObjects!=null && iObjects.size()>0 && isTbl)
                    {
                        Map testMap = (Map)iObjects.get(0);
                        if(testMap != null){
                        	if(testMap.containsKey(columnName))
                            {
                                hasSortable = true;
                            }
                        }
                    } else {
                    	for(int i=0;iObjects!=null && i<iObjects.size();i++) {
	                        Map testMap = (Map)iObjects.get(i);
	                        if(testMap != null && testMap.containsKey(columnName))
	                        {
	                            hasSortable = true;
	                        }
	                        else{
	                        	hasSortable = false;
	                        	break;
	                        }
                    	}
                    }
					
					// The column type decides how missing values are fetched below: a business
					// object select, a relationship select, a program, a file column or an image
					// column.
					String columnSubType = getSetting(column, SETTING_COLUMNTYPE);

					MapList objListWithAccess = null;
					boolean isobjListWithAccess = false;
					boolean isObjAccessQueried = true;
					// An explicit objectBased false in the request skips the read-access query.
					if(requestMap != null && requestMap.get("objectBased") != null){
						isObjAccessQueried = Boolean.valueOf((String)requestMap.get("objectBased")).booleanValue();
					}
					// For program, file and image columns with show access on, read access is
					// fetched once, and objects without it are left out of the list passed to the
					// program.
					if(isShowAccessEnabled(context) && !columnSubType.equalsIgnoreCase(COLUMNTYPE_BUSINESSOBJECT) && 
							!columnSubType.equalsIgnoreCase(COLUMNTYPE_RELATIONSHIP) && 
							iObjects != null && iObjects.size() > 0 && !((Map)iObjects.get(0)).containsKey("objReadAccess") && isObjAccessQueried)
					{
						StringList objectStringList = new StringList();
						String objectId = null;
						for(int i=0;i<iObjects.size();i++) {
							objectId = (String)((Map)iObjects.get(i)).get("id");
							if (UIUtil.isNotNullAndNotEmpty(objectId) && FrameworkUtil.isObjectId(context, objectId))
							{
								objectStringList.add(objectId);
							}
						}
						if(objectStringList.size() > 0)
						{
							StringList access = new StringList();
							String accessString = "current.access[read]";
							access.add(accessString);

							BusinessObjectWithSelectList busWithAccess = BusinessObject.getSelectBusinessObjectData(context, (String[])objectStringList.toArray(new String[0]), access);
							addObjReadAccessInfo(context,busWithAccess,iObjects, isTbl, isTbl ? flatTableEditMode : true);
                            // When some objects are unreadable, isobjListWithAccess tells the
                            // program and file branches to pass only the readable ones.
                            objListWithAccess = getObjectWithReadAccess(context,iObjects);
                            //Check if table objectlist and filtered objectlist is same
                            if(objListWithAccess.size() != iObjects.size())
                            {
                            	isobjListWithAccess = true;
                            }
						}
					}

            if(!hasSortable)
            {
            	 // Business object values are fetched with one batch select and translated through
            	 // getDisplayValues before being stored on each object.
            	 if(columnSubType.equalsIgnoreCase(COLUMNTYPE_BUSINESSOBJECT))
                 {
					expression_businessobject =  getBusinessObjectSelect(column);
					// Non-plain UOM selects use the "UOM Db Select" stored on the column by
					// getColumnValuesMap.
					if(isAssociatedWithDimension(column) && !UOMUtil.isSimpleAttributeExpression(expression_businessobject) && !isAlphanumericField(column)){
						expression_businessobject = (String)column.get("UOM Db Select");
					}
					
                    StringList   selectList                       = new StringList(1);
                    selectList.addElement(expression_businessobject);
                    Vector                  vecObjectIDs       = new Vector();
                    // Type, name and revision expressions are fetched even for unreadable objects.
                    boolean isTNRExpression = UIExpression.isTNRExpression(context, expression_businessobject);
                    if((isShowAccessEnabled(context) && iObjects != null && iObjects.size() > 0 && !((Map)iObjects.get(0)).containsKey("objReadAccess") && isObjAccessQueried))
        			{
						StringList objectStringList = new StringList();
						for(int i=0;i<iObjects.size();i++) {
							String sObjectId = (String)((Map)iObjects.get(i)).get("id");
							if (UIUtil.isNotNullAndNotEmpty(sObjectId) && FrameworkUtil.isObjectId(context, sObjectId))
							{
								objectStringList.add(sObjectId);
							}
						}
						if(objectStringList.size() > 0)
						{
							StringList access = new StringList();
							String accessString = "current.access[read]";
							access.add(accessString);

							BusinessObjectWithSelectList busWithAccess = BusinessObject.getSelectBusinessObjectData(context, (String[])objectStringList.toArray(new String[0]), access);
							addObjReadAccessInfo(context,busWithAccess,iObjects, isTbl , isTbl ? flatTableEditMode : true);
                        }
        			}
            		// The ids list and the loop below use the same readable-or-TNR test, so
            		// selectListIndex stays aligned with the fetched rows.
            		for(int j=0;j<iObjects.size();j++)
            		{
            			boolean hasReadAccess = true;
										
						if(UIUtil.isNotNullAndNotEmpty((String) ((Map)iObjects.get(j)).get("objReadAccess"))){
							hasReadAccess = Boolean.valueOf((String) ((Map)iObjects.get(j)).get("objReadAccess")).booleanValue();
						}

						if(hasReadAccess || isTNRExpression){
                    		String objectId = (String)((Map)iObjects.get(j)).get("id");
                    		vecObjectIDs.add(objectId);
                    	}
                    }
                    
                    BusinessObjectWithSelectList objectSelectDataList = BusinessObject.getSelectBusinessObjectData(context,(String[])vecObjectIDs.toArray(new String[0]),selectList);
            		int selectListIndex            = 0;
                    BusinessObjectWithSelect objectRelSelect;
                    HashMap argumentMap = new HashMap();
                    argumentMap.put("objectList", iObjects);
            		argumentMap.put("paramList", requestMap);
            		argumentMap.put("columnMap",column);
            		for(int j=0;j<iObjects.size();j++)
		            {
		            	boolean hasReadAccess = true;
										
						if(UIUtil.isNotNullAndNotEmpty((String) ((Map)iObjects.get(j)).get("objReadAccess"))){
							hasReadAccess = Boolean.valueOf((String) ((Map)iObjects.get(j)).get("objReadAccess")).booleanValue();
						}

						// Unreadable rows get "" for date sorts, which keeps date parsing working,
						// and the no-access message otherwise.
						if(!hasReadAccess && !isTNRExpression){
			            	if(SORTTYPE_DATE.equalsIgnoreCase(sortTypeSetting)){
								((Map)iObjects.get(j)).put(columnName,"");
			            	}else{
			            		((Map)iObjects.get(j)).put(columnName,messageNoAccess);
			            	}
				       	} else {
			                objectRelSelect = (BusinessObjectWithSelect) objectSelectDataList.getElement(selectListIndex++);
	
			                String valueToStore = objectRelSelect.getSelectData(expression_businessobject);
	
			                // getDisplayValues translates type, state, attribute or admin values
			                // according to the column's field type, using the request language.
			                String finalValue= (String)getDisplayValues(context,valueToStore,argumentMap);

			                ((Map)iObjects.get(j)).put(columnName,finalValue);
			    		}
                   	 }
                 }
                 else if(columnSubType.equalsIgnoreCase(COLUMNTYPE_RELATIONSHIP))
                 {
					// Relationship values are fetched by connection id; rows without a connection
					// get "".
					expression_relationship   =  getRelationshipSelect(column);
					if(isAssociatedWithDimension(column) && !UOMUtil.isSimpleAttributeExpression(expression_relationship) && !isAlphanumericField(column)){
						expression_relationship = (String)column.get("UOM Db Select");
					}
                    StringList   selectList                       = new StringList(1);
                    selectList.addElement(expression_relationship);
                    Vector                    vecRelationshipIDs         = new Vector();
                    RelationshipWithSelectList    objectSelectDataList       = null;
 
		            for(int j=0;j<iObjects.size();j++)
		            {
		                String          relationshipId = (String)((Map)iObjects.get(j)).get("id[connection]");
		                if(relationshipId != null && !"".equals(relationshipId) && !"null".equals(relationshipId)) {
		                 	vecRelationshipIDs.addElement(relationshipId);
		                }
               	 	}
					// Only rows with a connection are fetched, and the index below advances only
					// for those rows, which keeps the two aligned.
					objectSelectDataList = Relationship.getSelectRelationshipData(context, (String[]) vecRelationshipIDs.toArray(new String[0]), selectList);
               	 	int selectListIndex                           = 0;
                    RelationshipWithSelect      objectRelSelect;
	
    		        for(int j=0;j<iObjects.size();j++)
            		{
						Hashtable dataHashtable = new Hashtable();
                     	objectRelSelect = null;
                    	try 
	                    {
                      		String relationshipId = (String)((Map)iObjects.get(j)).get("id[connection]");
                      		if(relationshipId != null && !"".equals(relationshipId) && !"null".equals(relationshipId)) {
                      		objectRelSelect = (RelationshipWithSelect)objectSelectDataList.elementAt(selectListIndex++);
                      		dataHashtable   = objectRelSelect.getRelationshipData();
                      		}
	                    } 
              		  	catch (Exception ex) { }

 						String tempString = "";
                   		// A value is read as a String; if the cast fails, the first entry of the
                   		// StringList is used.
                   		if(dataHashtable.get(expression_relationship)!=null)
 						{
                        	try
	                        {
	                           	tempString = (String)dataHashtable.get(expression_relationship);
		                    }
	                    	catch(Exception ex)
	                    	{  
	                     		StringList resultList = (StringList)dataHashtable.get(expression_relationship);
	
      		                    if(resultList!=null && resultList.size() > 0)
                          		{
                           			tempString = (String)resultList.get(0);
		                       	}
	                        }
                   		}
						((Map)iObjects.get(j)).put(columnName, tempString);
            		}
            	 }
            	 else if(columnSubType.equalsIgnoreCase(COLUMNTYPE_PROGRAM) || columnSubType.equalsIgnoreCase(COLUMNTYPE_PROGRAM_HTML_OUTPUT)||
                		 columnSubType.equalsIgnoreCase("Image"))
            	 { 
            		 // Image columns call the image manager JPO; other program columns call their
            		 // configured program and method.
            		 String  programName = getSetting(column,SETTING_PROGRAM);
					 String  methodName  = getSetting(column,SETTING_FUNCTION);
					 if(columnSubType.equalsIgnoreCase("Image"))
					 {
						 programName = "emxImageManager";
	                     methodName  = "getImageURLs";
					 }
					 String callProgramShowAccess = getSetting(column, "callProgramShowAccess");
              	     boolean showAccessEnabled = UIUtil.isNotNullAndNotEmpty(callProgramShowAccess) &&
		                                           "true".equalsIgnoreCase(callProgramShowAccess) &&
		                                           (columnSubType.equals(COLUMNTYPE_PROGRAM) ||
		                                        		   columnSubType.equals(COLUMNTYPE_PROGRAM_HTML_OUTPUT));
					 
					 // The index starts at 0 in both cases; the result Vector is mapped onto the
					 // object list in order.
					 int selectListIndex = showAccessEnabled?0:0;
            		 if(programName.length()>0 && methodName.length()>0)
            		 {
                        Map  programMap      = new HashMap();
                       	
                    	// The image format follows the same fallback as in getColumnValuesMap.
                    	String fm = getSetting(column, SETTING_IMAGE_SIZE);
                    	if(isAssociatedWithDimension(column) && !isAlphanumericField(column)){
    						fm = "" ;
    					}
                        if(fm == null || fm.equals("null") || fm.equals(""))
                        {
                          fm = "format_mxSmallImage";
                        }

                     	if(isobjListWithAccess && !showAccessEnabled)
                     	{
						    programMap.put("objectList",objListWithAccess);
						}
						else
						{
							programMap.put("objectList",iObjects);
						}
                        programMap.put("paramList", requestMap);
                     	programMap.put("columnMap",column);
                     	programMap.put("format",fm);
        			
						try {
						 // The JPO is skipped when the list passed to it is empty.
						 if(((MapList) programMap.get("objectList")).size() > 0) {
							vector = executeJPO(context, programName, methodName, programMap);
                         	}
                     	} catch(Throwable ex) {
                     		 throw (new FrameworkException(ex.toString()));
                     	}                         	
						 // Readable rows, or all rows when callProgramShowAccess is on, take the
						 // next value in order; other rows get the no-access message, as a map for
						 // program columns and as text otherwise.
						 if(vector != null && vector.size() > 0)
						 {
							 HashMap messageMap = new HashMap(2);
                   			 messageMap.put("ActualValue",messageNoAccess);
                   			 messageMap.put("DisplayValue",messageNoAccess);
							 for(int j=0;j<iObjects.size();j++)
				            {							
								boolean hasReadAccess = true;
                                if(((Map)iObjects.get(j)).get("objReadAccess") != null){
									hasReadAccess = Boolean.valueOf((String) ((Map)iObjects.get(j)).get("objReadAccess")).booleanValue();
								}
								if(!hasReadAccess && !showAccessEnabled){
									if(columnSubType.equalsIgnoreCase(COLUMNTYPE_PROGRAM)){
										((Map)iObjects.get(j)).put(columnName,messageMap);
									}else{
										((Map)iObjects.get(j)).put(columnName,messageNoAccess);
									}
								}else{
									((Map)iObjects.get(j)).put(columnName,vector.elementAt(selectListIndex++));
								}
							}
						 }
						 else if(isobjListWithAccess && objListWithAccess.size() == 0 )
						 {
							 // When the JPO returned nothing because no object was readable, every
							 // row gets the no-access message.
							 for(int j=0;j<iObjects.size();j++)
				             {		
								 ((Map)iObjects.get(j)).put(columnName,messageNoAccess);
							}
						 }
            		 }
            	 }
                 else if(columnSubType.equalsIgnoreCase(COLUMNTYPE_FILE))
            	 {
           			// File columns build their cell values through getQuickFileAccessData from the
           			// readable objects.
           			HashMap argumentMap           = new HashMap();
					if(isobjListWithAccess)
       				{
						argumentMap.put("objectList", objListWithAccess);
       				}
       				else
       				{
						argumentMap.put("objectList", iObjects);
       				}
           			argumentMap.put("paramList", requestMap);
           			argumentMap.put("columnMap",column);

                    int i = 0;

                    // The file lookup is skipped when the list passed in is empty.
                    if(((MapList) argumentMap.get("objectList")).size() > 0) {
                    	vector = getQuickFileAccessData(context,argumentMap);
            		}

					// Readable rows take the next value in order; unreadable ones get the
					// no-access message.
					if(vector != null && vector.size() > 0)
					{	
						for(int j=0;j<iObjects.size();j++)
				           {							
								boolean hasReadAccess = true;
                                if(((Map)iObjects.get(j)).get("objReadAccess") != null){
									hasReadAccess = Boolean.valueOf((String) ((Map)iObjects.get(j)).get("objReadAccess")).booleanValue();
								}
								if(!hasReadAccess){
									((Map)iObjects.get(j)).put(columnName,messageNoAccess);
								}else{
									((Map)iObjects.get(j)).put(columnName,vector.elementAt(i++));
								}
							}
					}
					else if(isobjListWithAccess && objListWithAccess.size() == 0){
						for(int j=0;j<iObjects.size();j++)
				        {		
							 ((Map)iObjects.get(j)).put(columnName,messageNoAccess);
						}
					}
            	 }
            }
                 // Both counters are decremented once per processed column, so the loop ends when
                 // the names run out.
                 sortDirectionsStCount--;
                 columnNamesStCount--;
            	}
            }
            String   lsortColumnNames      = columnNames;
            String   lsortDirections       = sortDirections;
    
            // The trailing comma added for each column is removed before the sort call.
            if(sortTypes.endsWith(","))
            {
            	sortTypes = sortTypes.substring(0, sortTypes.lastIndexOf(","));
            }

            if(sortPrograms.endsWith(","))
            {
            	sortPrograms = sortPrograms.substring(0, sortPrograms.lastIndexOf(","));
            }
            // The format comes from the last column processed in the loop.
            String columnformat = getSetting(column, SETTING_FORMAT);
            // When the single sort type is program, or the last column's format is user, the
            // sorted list is also stored as the filtered list, if one exists.
            if("program".equals(sortTypes) || "user".equals(columnformat)){
				iObjects.sortStructure(context,lsortColumnNames, lsortDirections, sortTypes, sortPrograms);
                setSortedObjectList(tableData,iObjects);
            }else{
            	iObjects.sortStructure(context,lsortColumnNames, lsortDirections, sortTypes, sortPrograms);
            }
        }
        catch (IndexOutOfBoundsException ex)
        {
            // Index and argument errors are reported with the fixed English sort message; all
            // other errors pass through with their own text.
            throw new FrameworkException(sortExceptionMessage);
        }
        catch (IllegalArgumentException ex)
        {
            throw new FrameworkException(sortExceptionMessage);
        }
    	catch(Exception ex)
        {
    		throw (new FrameworkException(ex.toString()));
        }
        
        // The sort time is logged after the sort, on both the success path and, when the table has
        // a log buffer, from this call.
        if(isPerformance) {
			HashMap tableMap = getTableData(tableName);
			UITableIndentedUtil.sbLogEntry(context, (StringBuilder) tableMap
					.get("logBuffer"),
					"&emsp;&emsp;Time taken to sort the objects : "
							+ (System.currentTimeMillis() - perfStart));

        }

	}

	/**
	 * Replaces object ids in the stored object list, using objectIdMap from old id to new id. Rows
	 * may be HashMaps or Hashtables, and the list is stored back through setObjectList so
	 * updateControlMap runs; an empty map or list does nothing.
	 */
	public void changeObjectIdList(Context context, HashMap tableData, Map objectIdMap) {
		MapList objectList =  getObjectList(tableData);
		String key = "";
		if(objectIdMap.size()>0 && objectList.size() > 0)
		{
			for(int i=0; i<objectList.size(); i++){
				try{
					HashMap mapObject =  (HashMap)objectList.get(i);
					key = (String)mapObject.get(SELECT_ID);
					if(objectIdMap.containsKey(key)){
						mapObject.put(SELECT_ID, objectIdMap.get(key));
						objectList.set(i, mapObject);
					}
				}catch(Exception e){
					Hashtable mapObject =  (Hashtable)objectList.get(i);
					key = (String)mapObject.get(SELECT_ID);
					if(objectIdMap.containsKey(key)){
						mapObject.put(SELECT_ID, objectIdMap.get(key));
						objectList.set(i, mapObject);
					}

				}
			}
			// setObjectList stores the same list object again; its only effect is to call the
			// hook.
			setObjectList(tableData, objectList);
		}
	}
	/**
	 * To get the Quick File Access status
	 * @param context Matrix Context Object
	 * @param argumentMap HashMap containing ObjectList, parameter map & JPO argument map.
	 * @return Vector - containing pre formatted string to render in column
	 * @throws FrameworkException
	 */
	public Vector getQuickFileAccessData(Context context, HashMap argumentMap) throws FrameworkException 
	{
    	// Builds one HTML fragment per object for a file column: a paperclip icon, linked to a
    	// file listing in view mode, when the object or a connected object has a file, and ""
    	// otherwise.
    	HashMap columnMap = (HashMap)argumentMap.get("columnMap");
    	MapList objectList = (MapList)argumentMap.get("objectList");
    	HashMap requestMap = (HashMap)argumentMap.get("paramList");
    	Vector quickFileList = null;
    	String[] objectIds = null;
    	// The edit mode set by getColumnValuesMap chooses the link handler, and the report format
    	// marks exports.
    	String editTableMode = (String)requestMap.get("editTableMode");
    	String reportFormat = (String)requestMap.get("reportFormat");
    	boolean isExport = false;
    	// For HTML or ExcelHTML reports the icon is written without a link.
    	if(reportFormat != null && (reportFormat.equals("HTML") || reportFormat.equals("ExcelHTML"))) {
    		isExport = true;
    	}
		try
		{						
			// With no objects, the method returns null without querying.
			if(objectList != null && objectList.size()>0)
			{
				quickFileList = new Vector(objectList.size());
				objectIds=new String[objectList.size()];
				for (int i = 0; i < objectList.size(); i++) 
				{
					objectIds[i]=(String)((Map)objectList.get(i)).get("id");					
				}
			}
			if(objectIds!=null)
			{
				StringList relQuickFileList = null;
				// Connected-object paths come from the Relationship Filter setting, or from
				// UIUtil.getQuickFileRelPath when none is set; UOM dimension columns always use
				// the latter.
				String relName = getSetting(columnMap,SETTING_RELATIONSHIP_FILTER);
				if(isAssociatedWithDimension(columnMap) && !isAlphanumericField(columnMap)){
					relName = null ;
				}
				StringList selList=new StringList();				
				// Each path is added to the selects and to DomainObject.MULTI_VALUE_LIST, a shared
				// static list, and its value is read back below as a StringList of ids.
				if(relName == null || relName.length() == 0) {
					try{
						// A failure while reading the paths leaves the relationship name null, so
						// only the object's own file status is checked.
						relName = UIUtil.getQuickFileRelPath(context);
						if(relName != null && !"".equals(relName)){
							relQuickFileList = FrameworkUtil.split(relName, ",");
							if(relQuickFileList != null){
								for(int s=0; s<relQuickFileList.size(); s++){
									String temp = (String)relQuickFileList.get(s);
									selList.add(temp);
									DomainObject.MULTI_VALUE_LIST.add(temp);
								}
							}
						}
					}catch(Exception e){
						relName = null;
					}
				}
				// The own file flag, the id used to match rows and the versioned-file flag are
				// fetched for every object.
				selList.add("format.hasfile");
				selList.add(SELECT_ID);
				selList.add("vcfile");
				//Retrieve status of QuickFile in batch mode
				MapList returnList=DomainObject.getInfo(context, objectIds, selList);				
				// Each object id is matched to its fetched row by scanning returnList, so the
				// output follows objectIds order whatever order getInfo returns.
				if(returnList!=null && returnList.size()>0)
				{
					StringBuffer toolTip = new StringBuffer();
					String quickFileURL = "emxTable.jsp?program=emxQuickFileAccess:getQuickFileObjects&amp;table=APPQuickFileSummary&amp;sortColumnName=ContainedIn&amp;emxSuiteDirectory=components&amp;suiteKey=Components&amp;sortDirection=ascending&amp;header=emxComponents.Common.FileDetails&amp;CancelButton=true&amp;CancelLabel=emxComponents.Button.Close&amp;HelpMarker=emxhelpquickfileview&amp;FilterFramePage=../components/emxCommonDocumentCheckoutUtil.jsp&amp;FilterFrameSize=1";
					String popupModal = "true";
					String targetLocation = "popup";
					String slideInWidth = "";
					String label = getAlt(columnMap);
					if(label == null || label.equals("null"))
					{
						label = "";
					}
					
					// The alt text becomes the icon's title; a null or "null" alt gives an empty
					// title.
					String fileIcon ="<img border=\"0\" src=\"../common/images/iconSmallPaperclipVertical.gif\" title=\""+ label+"\"></img>";
								
					for(int k=0;k<objectIds.length;k++)
					{
						for(int l=0;l<returnList.size();l++){
							Map quickFileMap=(HashMap)returnList.get(l);
							if(quickFileMap!=null){
								String id=(String)quickFileMap.get(SELECT_ID);
								if(id!=null && id.equals(objectIds[k]))
								{									
									// The file status is lower-cased before the check, so any
									// value containing "true" counts.
									String status = ((String)quickFileMap.get("format.hasfile")).toLowerCase();

									boolean hasQFile = false;
									String strVal = "true";

									if(status != null && status.indexOf(strVal) != -1){
										hasQFile = true;
									}
									
									// versioned files also count as files
									String vcFile =  (String) quickFileMap.get("vcfile");						
									// A versioned-file flag of exactly "TRUE" also counts as
									// having a file.
									if(vcFile.equals("TRUE"))
									{
										hasQFile = true;
									}

									// Without a file of its own, each connected id is checked with
									// its own getInfo call until one has a file; ids equal to
									// #DENIED! are skipped.
									if(hasQFile == false && relQuickFileList != null){
										for(int s=0;s<relQuickFileList.size(); s++){
											String tempRel =(String)relQuickFileList.get(s);
											if(quickFileMap.get(tempRel)!=null && ((StringList)quickFileMap.get(tempRel)).size()>0){
												StringList tempList = (StringList)quickFileMap.get(tempRel);
												for(int t=0; t<tempList.size(); t++){
													String tempObjID = (String)tempList.get(t);
													if(!tempObjID.equals("#DENIED!")){
														DomainObject dmoTemp = new DomainObject(tempObjID);
														String fileStatus = dmoTemp.getInfo(context, "format.hasfile");
														if("true".equalsIgnoreCase(fileStatus))
														{
															hasQFile = true;
															break;
														}
													}
												}
											}
										}
									}

									if(hasQFile)
									{
										if(!isExport)
										{
											// Edit mode opens the listing with openAsPopup, and
											// view mode with emxTableColumnLinkClick at 700 by
											// 600.
											if(editTableMode != null && "true".equalsIgnoreCase(editTableMode))
											{
												toolTip.append("<a href=\"javascript:openAsPopup('");
											}
											else
											{
												toolTip.append("<a href=\"javascript:emxTableColumnLinkClick('");
											}
											toolTip.append(quickFileURL);
											toolTip.append("&amp;objectId=");
											toolTip.append(id);
											toolTip.append("&amp;relationship=");
											toolTip.append(relName);
											toolTip.append("', '700', '600', '");
											toolTip.append(popupModal);
											toolTip.append("', '");
											toolTip.append(targetLocation);
											toolTip.append("', '");
											toolTip.append(slideInWidth);
											toolTip.append("')\">");
											toolTip.append(fileIcon);
											toolTip.append("</a>");
										}
										else if(isExport){
											// Export output gets the bare icon.
											toolTip.append(fileIcon);
										}										
									}
									// Objects with no file get "", so the cell is blank; the
									// buffer is emptied for the next object.
									quickFileList.add(toolTip.toString());	
									toolTip.delete(0, toolTip.length());
									break;
								}
							}
						}
					}
				}
			}			
			
		} 
		catch (Exception ex) 
		{
		    throw new FrameworkException(ex.toString());
		} 

		// Null when the object list was empty or missing.
		return quickFileList;
	}

	/**
	 * Runs the MQL command list table with the given name and returns false only when the output
	 * is empty; any MQL failure is rethrown as a FrameworkException.
	 */
	public static boolean isUserTable(Context context, String tableName) throws FrameworkException {
		String queryStringf = "list table $1";
		boolean isUserTable = true;
		try
	    { 
	    	String result = MqlUtil.mqlCommand(context, queryStringf, new String[] { tableName });
	    	
	    	if( result.equals("") ) {
	    		isUserTable = false;
	    	}
	    } 
	    catch (Exception ex) 
	    { 
	    	throw new FrameworkException(ex.toString());
	    }

		return isUserTable;
	}

	/**
	 * Returns the table parameter for flat tables and selectedTable for structure browsers; other
	 * uiType values, or a missing request map, give "".
	 */
	public String getCurrentTableName(Context context, String tableName) {
		HashMap totalTableDataMap = getRequestMap(tableName);
		String currentTableName ="";
		if (totalTableDataMap != null && totalTableDataMap.size() >0){
		    String uiType = (String)totalTableDataMap.get("uiType");
		if (uiType != null && uiType.equalsIgnoreCase("table")){
			currentTableName = (String)totalTableDataMap.get(PARAM_TABLE);
		}else if (uiType != null && uiType.equalsIgnoreCase("structureBrowser")){
			currentTableName = (String)totalTableDataMap.get(PARAM_SELECTED_TABLE);
		}
	}
	return currentTableName;
	}

	/**
	 * Appends the columns of each table listed in appendColumns to the given list. newColumns is
	 * the same list object as columns, so the caller's list grows, and on failure it may already
	 * hold part of the appended columns.
	 */
	public MapList appendAdditionalColumns(Context context, MapList columns,
			HashMap requestMap, Vector selectables) {
		MapList newColumns = columns;
		try
		{
			String altColumnLists	= (String)requestMap.get("appendColumns");
			StringList columnsList = FrameworkUtil.split(altColumnLists, ",");
	    	for (int i=0; i< columnsList.size(); i++){
	    		String altColumnList = (String)columnsList.elementAt(i);
	    		if(altColumnList != null && !"".equals(altColumnList))
	    		{
	    			// Each name loads its columns through the cached getColumns with the same
	    			// selectables; empty entries in the list are skipped.
	    			MapList appendColumns = getColumns(context, altColumnList, selectables);
	    			newColumns.addAll(appendColumns);
	    		}
	    	}
		}catch(Exception e)
		{
			newColumns = columns;
		}
		return newColumns;
	}
	
	
	//To get the display values for basic and administrative fields
	
	public String getDisplayValues(Context context,String str,HashMap paramMap) throws FrameworkException 
	{
		 // Translates a raw value by the column's field type and admin type. Basic fields
		 // translate types, states and basic values; attribute fields translate attribute ranges;
		 // an empty field type uses admin translation. Any other field type returns "".
		 String result="";
	       try{
	    	   HashMap columnMap = (HashMap)paramMap.get("columnMap");
	           MapList objectList = (MapList)paramMap.get("objectList");
	           HashMap requestMap = (HashMap)paramMap.get("paramList");
	            String FIELD_TYPE=getSetting(columnMap,SETTING_FIELD_TYPE);
	            String ADMIN_TYPE=getSetting(columnMap,SETTING_ADMINTYPE);
	            String languageStr=getValue(requestMap,PARAM_LANGUAGE);
	            String policyVal="";
	            if(FIELD_TYPE!=null&&("basic").equals(FIELD_TYPE)){
	                if(ADMIN_TYPE!=null && ("Type").equals(ADMIN_TYPE)){
	                    result=i18nNow.getTypeI18NString(str,languageStr);
	                 }
	                 else if(ADMIN_TYPE!=null && ("State").equals(ADMIN_TYPE)){
	                 	// State names need a policy, which is read from the object maps of
	                 	// paramList's objectList.
	                 	for(int i=0; i<objectList.size(); i++){
	                 		Map objInfoMap = (Map)objectList.get(i);
							policyVal   = (String)objInfoMap.get(SELECT_POLICY);
	                 	}
						result=i18nNow.getStateI18NString(policyVal,str,languageStr);
	                }
	                 else{
	                     result=i18nNow.getBasicI18NString(str,languageStr);
	                 }
	            }
	            else if(FIELD_TYPE!=null&&("attribute").equals(FIELD_TYPE)){
	                result=i18nNow.getAttributeI18NString(str,languageStr);
	            }
	            else if(FIELD_TYPE!=null&&("").equals(FIELD_TYPE)){
	                result=i18nNow.getAdminI18NString(ADMIN_TYPE,str,languageStr);
	            }
	       }
	       catch(Exception ex)
	       {
	    	   // Translation errors are rethrown as FrameworkException with the original text.
	    	   throw (new FrameworkException(ex.toString()));
	       }

	       return result;
	  }

	/*
     * This method is used to get the AttrName from the select expression
     */    
    public String getAttrNameFromSelect(String selectBusinessObject)throws Exception          
    {
		// Returns the trimmed text between "attribute[" and the next "]"; the offset 10 is the
		// length of "attribute[". Example: "attribute[ Weight ].value" gives "Weight".
		String str = selectBusinessObject;
		int startindex = str.indexOf("attribute[");
		int endindex = str.indexOf("]",startindex) ;
		try
		{
			if(startindex == -1 || endindex == -1 || startindex > endindex){
				throw new FrameworkException("badly formed attribute select: " + selectBusinessObject);
			}
		}catch (Exception e){
		}
			return str.substring(startindex+10, endindex).trim();
    }
    
    /**
     * Returns the input list as is when show access is off. Otherwise it returns a new list of the
     * rows whose objReadAccess is "TRUE" or missing, so rows never checked count as readable.
     */
    public MapList getObjectWithReadAccess(Context context, MapList objectList) throws FrameworkException {
        if(!isShowAccessEnabled(context)) {
            return objectList;
        }
        Iterator itr = objectList.iterator();
        MapList objectsWithReadAccess = new MapList();
		while (itr.hasNext()) {
            Map objectMap = (Map)itr.next();
            String object_readAccess = (String)objectMap.get("objReadAccess");
            // The comparison is case-sensitive; a value such as "true" in lower case drops the
            // row.
            if ("TRUE".equals(object_readAccess) || UIUtil.isNullOrEmpty(object_readAccess)) {
                objectsWithReadAccess.add(objectMap);
            }
        }
		return objectsWithReadAccess;
    }
	
	/*
	 * To check whether the given UI object is based on given Object ID or not
	 */
	public boolean isObjectBased(Context context, Map requestMap, String objectId) throws FrameworkException {
		// An explicit objectBased true in the request wins; otherwise a non-empty objectId is
		// tested with FrameworkUtil.isObjectId, and an empty one gives false.
		boolean isObjectBased = false;
		if(requestMap != null && requestMap.get("objectBased") != null && Boolean.valueOf((String)requestMap.get("objectBased")).booleanValue()){
			isObjectBased = true;
		}else if(!UIUtil.isNullOrEmpty(objectId)){
			isObjectBased = FrameworkUtil.isObjectId(context, objectId);
		}  
		return isObjectBased;
	}

	/**
	 * Writes the column's Auto Filter setting and returns whether a filter is shown.
	 */
	private boolean updateAutoFilterSettings(Context context, HashMap column, boolean isSB) throws FrameworkException {
		String columnType       = getSetting(column, SETTING_COLUMNTYPE);
		String inputType        = getSetting(column, "Input Type");
		String showInAutoFilter = getSetting(column, SETTING_AUTO_FILTER);
		String expression_businessobject =  getBusinessObjectSelect(column);
		boolean ret = false;
		String lowerAuto = showInAutoFilter.toLowerCase();
		// Outside structure browsers, anything but "false", including an empty setting, turns the
		// filter on; a false setting is left unchanged and returns false.
		if(!isSB){
			if (lowerAuto.equals(TRUE)) {
				modifySetting(column, SETTING_AUTO_FILTER, "true");
				ret = true;
			} else if (!lowerAuto.equals(FALSE)) {
				modifySetting(column, SETTING_AUTO_FILTER, "true");
				ret = true;
			}
		} else {
		    // image, checkbox, textarea and description columns need an explicit setting
			boolean showAutoFilter = false;
			boolean isTextArea = "textarea".equals(inputType);
			boolean isDescription = "description".equalsIgnoreCase(expression_businessobject);
			String autoFilterDefaultOn = EnoviaResourceBundle.getProperty(context, "emxFramework.AutoFilter.DefaultProperty");
			// In structure browsers, special columns (Image, checkbox, textarea input or
			// description select) need an explicit true. Other columns show the filter unless it
			// is set to false when the default property is true, and need an explicit true when it
			// is not.
			boolean isSpecialColumn = COLUMNTYPE_IMAGE.equals(columnType) || "checkbox".equals(columnType) || isTextArea || isDescription;
			if("true".equals(autoFilterDefaultOn)) {
				if(isSpecialColumn) {
					if("true".equals(lowerAuto)) {
						showAutoFilter = true;
					}
				} else if(!"false".equals(lowerAuto)) {
					showAutoFilter = true;
				}
			} else {
				if("true".equals(lowerAuto)) {
					showAutoFilter = true;
				}
			}
			// In structure browsers the setting is always rewritten to true or false, so later
			// readers never see an empty value.
			if(showAutoFilter) {
				modifySetting(column, SETTING_AUTO_FILTER, "true");
				ret = true;
			} else {
				modifySetting(column, SETTING_AUTO_FILTER, "false");
				ret = false;
			}
		}
		return ret;
	}
	
}
