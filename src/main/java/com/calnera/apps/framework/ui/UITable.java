package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.XSSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringItr;
import matrix.util.StringList;

public class UITable extends UITableCustom {
    private StringList _oids = new StringList();

    private StringList _selects = new StringList();

    private MapList _data = null;

    private boolean _hasData = false;

    private static int _range = 10;

    private String _oldSortName = "";

    private String _oldSortDir = "";

    private String _oldSortType = "";

    private String _defaultSortName = null;

    private String _defaultSortDir = null;

    private String _defaultSortType = null;

    private boolean _defaultSort = true;

    private boolean _columnsProcessed = false;

    private boolean _loadTableData = true;

    private static final String PARAM_SUBHEADER = "subHeader";

    private static final String SYSTEM_TABLE_SUBHEADER = "systemTableSubHeader";

    /**
     * Constructor - creates the table with an empty data list.
     */
    public UITable() {
        _data = new MapList();
    }

    /**
     * Set as true if you want to generate table data.
     * 
     * @param loadTableData
     *            - true or false
     */
    public void setLoadTableData(boolean loadTableData) {
        _loadTableData = loadTableData;
    }

    /**
     * Get the load table data flag set value.
     * 
     * @return - true if only need to generate table data
     */
    public boolean getLoadTableData() {
        return _loadTableData;
    }

    /**
     * Sets the number of objects/rows to show per page. This is a global value
     * being set, so if you set this on one table, it will apply to all tables.
     * 
     * @param range
     */
    public static void setRange(int range) {
        _range = range;
    }

    public static int getRange() {
        return _range;
    }

    /**
     * Replaces the current list of objectIds with the StringList passed in.
     * 
     * @param oids
     *            objectIds of objects to be displayed.
     */
    public void setObjects(StringList oids) {
        _oids = oids;
    }

    /**
     * setObjects - List data to be displayed is passed in as a MapList.
     * 
     * @param data
     *            - List of MPOData
     */
    public void setObjects(MapList data) {
        _hasData = true;
        _oids = new StringList();
        _data = data;
    }

    /**
     * sets the initial default sort for the default Actuator page visit
     * 
     * @param colName -
     *            sort Column Name index
     * @param sortDir -
     *            sort Direction: ascending or descending
     * @param sortType -
     *            sort Type: string, numeric, date, or calculatedNumeric
     */
    public void setDefaultSortValues(String colName, String sortDir,
            String sortType) {
        _defaultSortName = colName;
        _defaultSortDir = sortDir;
        _defaultSortType = sortType;
        _defaultSort = true;
        resetOldSortValues();

    }

    public void resetOldSortValues() {
        _oldSortName = "";
        _oldSortDir = "";
        _oldSortType = "";
    }

    /**
     * Turns on or off the initial default sort
     * 
     * @param bool -
     *            ON or OFF
     */
    public void setDefaultSort(boolean bool) {
        _defaultSort = bool;
    }

    /**
     * Add an objectId to the list.
     * 
     * @param oid
     *            an objectId.
     */
    public void addObject(String oid) {
        if (!_oids.contains(oid)) {
            _oids.addElement(oid);
        }
    }

    /**
     * Removes an objectId to the list.
     * 
     * @param oid
     *            an objectId.
     */
    public void removeObject(String oid) {
        _oids.removeElement(oid);
    }

    /**
     * The selects are the BusinessObject.select expressions used during
     * rendering of the table.
     * 
     * @param selects
     */
    public void setSelects(StringList selects) {

        _selects = selects;
    }

    /**
     * Evaluates the list of objects starting at the index position in the list
     * passed in and the end index position passed in. MatrixOne object Business
     * Objects optimized queries are used during evaluation for best performance
     */
    public MapList evaluate(Context context, int startIndex, int endIndex)
            throws FrameworkException {
        MapList bos = null;

        try {
            // data included in string list
            if (_hasData) {
                // Rows are copied out of the stored MapList for the inclusive range start..end. An
                // index error stops the copy quietly and leaves a shorter list.
                try {
                    bos = new MapList(endIndex - startIndex + 1);
                    for (int d = startIndex; d <= endIndex; d++) {
                        bos.add(_data.get(d));
                    }
                } catch (Exception e) {

                }
            } // objectIds included in the list
            else {
                // The array is sized to the whole range. Slots past the end of _oids are left null
                // when the copy loop stops at an index error.
                String[] oids = new String[endIndex - startIndex + 1];
                try {
                    for (int i = 0; i + startIndex < endIndex + 1; i++) {
                        oids[i] = (String) _oids.elementAt(i + startIndex);
                    }
                } catch (Exception e) {

                }
                // Only the selects set through setSelects are fetched, and all oids are fetched in
                // one batch query rather than one query per object.
                bos = FrameworkUtil.toMapList(BusinessObject
                        .getSelectBusinessObjectData(context, oids, _selects));
            }
            return bos;
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    /**
     * Evaluates the objects of the given page
     */
    public MapList evaluate(Context context, int page)
            throws FrameworkException {
        // The default sort runs once, on the first page request, and then turns itself off. Later
        // page requests keep whatever order the user chose.
        if (_defaultSort) {
            sortBy(context, _defaultSortName, _defaultSortDir, _defaultSortType);
            _defaultSort = false;
        }

        int pageStartIndex = 0;
        int pageEndIndex = 0;
        int noItems = 0;

        int pagination = getMaxPaginationNoOfitems(context);
        String strPaginationRange = PersonUtil.getPaginationRange(context);
        String strSystemPagination = PersonUtil.getPagination(context);

        // This returns the whole list before any page arithmetic. It applies when paging is off
        // (_range 0) or no page is asked for (page <= 0), and at the same time the person's
        // pagination is not "false", or no maximum item count is configured.
        if ((_range == 0 || page <= 0)
                && (strSystemPagination == null || !"false"
                        .equalsIgnoreCase(strSystemPagination)
                        || pagination <= 0)) {
            return _hasData ? _data : evaluate(context, 0, _oids.size() - 1);
        }
    
        // A page of zero or less reaches this point only when the maximum item count applies, and
        // is then clamped to the first page.
        if (page <= 0) {
            page = 1;
        }

        // return all records if no maximum number of items is configured
        if (strSystemPagination != null
                && "false".equalsIgnoreCase(strSystemPagination)) {
            if (pagination > 0) {
                noItems = pagination;
                // Page 3 with a maximum of 50 gives indexes 100 to 149, both inclusive.
                pageStartIndex = (page - 1) * pagination;
                pageEndIndex = pageStartIndex + noItems - 1;
            } else {
                return _hasData ? _data : evaluate(context, 0, _oids.size() - 1);
            }

        } else if (strPaginationRange != null && strPaginationRange.length() > 0) {
            noItems = Integer.parseInt(strPaginationRange);
            if(noItems == 0)
                return _hasData ? _data : evaluate(context, 0, _oids.size() - 1);
            pageStartIndex = (page - 1) * noItems;
            pageEndIndex = pageStartIndex + noItems - 1;

        } else {
            // The fallback is the static _range. With the default of 10, page 2 covers indexes 10
            // to 19.
            pageStartIndex = (page - 1) * _range;
            pageEndIndex = pageStartIndex + _range - 1;
        }
        // The end index is clamped to the last row. evaluate(context, start, end) treats both ends
        // as inclusive; a start past the data is caught and skipped there.
        if (pageEndIndex >= getNumberOfObjects(context)) {
            pageEndIndex = getNumberOfObjects(context) - 1;
        }
        return evaluate(context, pageStartIndex, pageEndIndex);
    }

    /**
     * Gets the number of objects to be displayed by th table
     */
    public int getNumberOfObjects(Context context) {
        return _hasData ? _data.size() : _oids.size();
    }

    /**
     * Calculates the maximum number of pages it will take to render all the
     * objects in the table.
     */
    public int getPages(Context context) throws FrameworkException {
        // The page count is a ceiling division. For example, 95 rows at 10 per page give 9 full
        // pages plus 1 partial page, so 10 pages.
        int allItems = getNumberOfObjects(context);
        int noPages = 1;
        int noItems = 0;
        String strPaginationRange = PersonUtil.getPaginationRange(context);
        String strSystemPagination = PersonUtil.getPagination(context);

        int pagination = getMaxPaginationNoOfitems(context);

        // This branch order matches evaluate(context, page): the maximum item count when the
        // person pagination is "false", then the person's range, then _range. Keep the two in
        // step, or the page count and the page contents will disagree.
        if (strSystemPagination != null
                && "false".equalsIgnoreCase(strSystemPagination)
                && pagination > 0) {
            noItems = pagination;
            noPages = allItems / noItems;

            if ((allItems % noItems) != 0) {
                noPages++;
            }

        } else if (strPaginationRange != null && strPaginationRange.length() > 0) {
            noItems = Integer.parseInt(strPaginationRange);
            // A range of 0 means one page holding everything; the return avoids dividing by zero.
            if (noItems == 0)
                return 1;
            noPages = allItems / noItems;

            if ((allItems % noItems) != 0) {
                noPages++;
            }

        } else {
            // A _range of zero or less also means a single page.
            if (_range <= 0) {
                return 1;
            }

            noPages = allItems / _range;

            if ((allItems % _range) != 0) {
                noPages++;
            }
        }

        return noPages;
    }

    /**
     * Does the actual sorting. Assumes the sort parameters are based on
     * MatrixOne Business Object selects.
     * 
     * @param colName -
     *            sort Column Name index
     * @param sortDir -
     *            sort Direction: ascending or descending
     * @param sortType -
     *            sort Type: string, numeric, date, or calculatedNumeric
     */
    public void sortBy(Context context, String colName, String sortDir,
            String sortType) throws FrameworkException {

        String strCmdbSortException = "";

        try {
            strCmdbSortException = EnoviaResourceBundle.getProperty(context,
                    "emxFrameworkStringResource", context.getLocale(),
                    "emxFramework.SortColumnLevel.Msg");
            if (_hasData) {
                // The stored data is sorted again only when the column or the direction changed; a
                // change in sortType alone does not trigger a re-sort. Existing sort keys are
                // cleared first so the new sort does not stack on the old one.
                if (!colName.equals(_oldSortName) || !sortDir.equals(_oldSortDir)) {
                    _data.clearSortKeys();
                    _data.sortStructure(colName, sortDir, sortType);

                    _oldSortDir = sortDir;
                    _oldSortName = colName;
                   _oldSortType = sortType;
                }
            } else { // uses BusinessObject
                // For oid-based tables only the sort column and "id" are fetched. _oids is then
                // rebuilt in the sorted order, so the ids stay the only state kept.
                String[] oidsArray = new String[_oids.size()];
                _oids.copyInto(oidsArray);
                StringList selectList = new StringList(2);
                selectList.addElement(colName);
                selectList.addElement("id");

                MapList mapList = FrameworkUtil
                        .toMapList(BusinessObject.getSelectBusinessObjectData(
                                context, oidsArray, selectList));
                mapList.clearSortKeys();
                mapList.sortStructure(colName, sortDir, sortType);

                _oids = new StringList(mapList.size());

                Iterator iter = mapList.iterator();

                while (iter.hasNext()) {
                    Map columnValues = (Map) iter.next();
                    _oids.addElement((String) columnValues.get("id"));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            throw new FrameworkException(strCmdbSortException);
        } catch (IllegalArgumentException e) {
            throw new FrameworkException(strCmdbSortException);

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    protected MapList getObjectList(Context context, HashMap requestMap)
            throws FrameworkException {
        MapList objectList = new MapList(0);

        try {
            String objectId = getValue(requestMap, "objectId");
            String inquiryList = getValue(requestMap, "inquiry");
            String programList = getValue(requestMap, "program");
            String filterValue = getValue(requestMap, "selectedFilter");

            // The inquiry, program and filter values arrive URL-encoded and are decoded before
            // they are split on ',' and ':'.
            if (inquiryList.length() > 0) {
                inquiryList = XSSUtil.decodeFromURL(inquiryList);
            }
            if (programList.length() > 0) {
                programList = XSSUtil.decodeFromURL(programList);
            }
            if (filterValue.length() > 0) {
                filterValue = XSSUtil.decodeFromURL(filterValue);
            }
            
            if (inquiryList.length() > 0) {
                String inquiryName = "";
                // Only the first comma-separated inquiry is evaluated. A selected filter replaces
                // it, because the filter menu passes the chosen inquiry name.
                int iTemp = inquiryList.indexOf(",");

                if (iTemp > 0) {
                    inquiryName = inquiryList.substring(0, iTemp);
                } else {
                    inquiryName = inquiryList;
                }

                // If the filter value is an inquiry, set it as the inquiry Name
                if (filterValue != null && filterValue.length() > 0) {
                    inquiryName = filterValue;
                }

                objectList = UIInquiry.evaluateInquiry(context, inquiryName,
                        objectId);
            } else if (programList != null && programList.length() > 0) {
                String programObject = "";
                String pName = "";
                String methodName = "";

                // Programs are given as "program:method". Only the first entry of a comma list is
                // used, unless a filter value replaces it.
                int iTemp = programList.indexOf(",");

                if (iTemp > 0) {
                    programObject = programList.substring(0, iTemp);
                } else {
                    programObject = programList;
                }

                if (filterValue != null && filterValue.length() > 0) {
                    programObject = filterValue;
                }
                if (programObject != null) {
                    int iPos = programObject.indexOf(":");
                    // A value with no ':' or a leading ':' runs nothing, and the list stays empty.
                    if (iPos > 0) {
                        pName = programObject.substring(0, iPos);
                        methodName = programObject.substring(iPos
                                + ":".length());

                        try {
                            // The program and method are checked before the call. The whole
                            // request map is then packed as the JPO argument, and the result must
                            // be a MapList.
                            FrameworkUtil.validateMethodBeforeInvoke(context,pName,methodName,"program");
                            objectList = (MapList) JPO.invoke(context, pName,
                                new String[] {}, methodName, JPO.packArgs(requestMap),
                                MapList.class);
                        }
                        catch (Exception e) {
                            throw new FrameworkException(e.toString());

                        }
                    }
                }

            }

        } catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }

        return objectList;
    }

    /**
     * setTableData - Stores the request map, the processed column data and
     * the table objects into the UITable database for a specific table.
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param request -
     *            the request that is used to get the request parameters
     * @param tableName -
     *            name of the live table to be stored in the UTable database
     * @param columnsVector -
     *            vector holding the plugins to use when rendering additional
     *            columns
     */

    public void setTableData(Context context, HttpServletRequest request,
            String tableName, Vector columnsVector) throws FrameworkException {
        HashMap requestMap = UINavigatorUtil.getRequestParameterMap(request);
        requestMap.put("RequestValuesMap", UINavigatorUtil
                .getRequestParameterValuesMap(request));
        // A null PageContext passes through to setTableInfo, so header parsing gets no page
        // context and image data is not stored.
        setTableData(context, null, requestMap, tableName, columnsVector);
    }

    /**
     * setTableData - Stores the request map, the processed column data and
     * the table objects into the UITable database for a specific table.
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param pageContext -
     *            the JSP PageContext that is used to get the request parameters
     * @param request -
     *            the request that is used to get the request parameter values
     * @param tableName -
     *            name of the live table to be stored in the UTable database
     * @param columnsVector -
     *            vector holding the plugins to use when rendering additional
     *            columns
     */

    public void setTableData(Context context, PageContext pageContext,
            HttpServletRequest request, String tableName, Vector columnsVector)
            throws FrameworkException {
        HashMap requestMap = UINavigatorUtil.getRequestParameterMap(pageContext);
        requestMap.put("RequestValuesMap", UINavigatorUtil
                .getRequestParameterValuesMap(request));
        setTableData(context, pageContext, requestMap, tableName, columnsVector);
    }

    /**
     * setTableData - Stores the request map, the processed column data and
     * the table objects into the UITable database for a specific table.
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param requestMap -
     *            properties and settings of the current table that need to be
     *            stored
     * @param tableName -
     *            name of the live table to be stored in the UTable database
     * @param columnsVector -
     *            vector holding the plugins to use when rendering additional
     *            columns
     */
    public void setTableData(Context context, HashMap requestMap,
            String tableName, Vector columnsVector) throws FrameworkException {
        setTableData(context, null, requestMap, tableName, columnsVector);
    }

    public void setTableData(Context context, PageContext pageContext,
            String tableName, Vector columnsVector) throws FrameworkException {
        HttpServletRequest request = (HttpServletRequest) pageContext
                .getRequest();
        HashMap requestMap = UINavigatorUtil.getRequestParameterMap(pageContext);
        requestMap.put("RequestValuesMap", UINavigatorUtil
                .getRequestParameterValuesMap(request));
        setTableData(context, pageContext, requestMap, tableName, columnsVector);
    }

    /**
     * setTableData - Stores the request map, the processed column data and
     * the table objects into the UITable database for a specific table.
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param pageContext -
     *            the JSP PageContext that is used to get the request parameters
     * @param requestMap -
     *            properties and settings of the current table that need to be
     *            stored
     * @param tableName -
     *            name of the live table to be stored in the UTable database
     * @param columnsVector -
     *            vector holding the plugins to use when rendering additional
     *            columns
     */
    public void setTableData(Context context, PageContext pageContext,
            HashMap requestMap, String tableName, Vector columnsVector)
            throws FrameworkException {
        // The info must be stored before the objects, because setTableObjects reads back the
        // RequestMap and the ControlMap that setTableInfo has just put in _uiTableData.
        setTableInfo(context, pageContext, requestMap, tableName, columnsVector);
        setTableObjects(context, tableName);
    }

    /**
     * setTableInfo - Stores the request map, select map, and processed column
     * data into the UTable database for a specific table except the table
     * objects. This method needs to be called before setTableObjects().
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param pageContext -
     *            the JSP PageContext that is used to get the request parameters
     * @param request -
     *            the request that is used to get the request parameter values
     * @param tableName -
     *            name of the live table to be stored in the UTable database
     * @param columnsVector -
     *            vector holding the plugins to use when rendering additional
     *            columns
     */
    public void setTableInfo(Context context, PageContext pageContext,
            HttpServletRequest request, String tableName, Vector columnsVector)
            throws FrameworkException {
        HashMap requestMap = UINavigatorUtil.getRequestParameterMap(pageContext);
        requestMap.put("RequestValuesMap", UINavigatorUtil
                .getRequestParameterValuesMap(request));
        // URL parameters configured for "Table" are merged in before the table info is built.
        requestMap = UINavigatorUtil.appendURLParams(context, requestMap,
                "Table");

        setTableInfo(context, pageContext, requestMap, tableName,
                columnsVector);
    }

    /**
     * setTableInfo - Stores the request map, select map, and processed column
     * data into the UTable database for a specific table except the table
     * objects. This method needs to be called before setTableObjects().
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param pageContext -
     *            the JSP PageContext that is used to get the request parameters
     * @param requestMap -
     *            properties and settings of the current table that need to be
     *            stored
     * @param tableName -
     *            name of the live table to be stored in the UTable database
     * @param columnsVector -
     *            vector holding the plugins to use when rendering additional
     *            columns
     */
    public void setTableInfo(Context context, PageContext pageContext,
            HashMap requestMap, String tableName, Vector columnsVector)
            throws FrameworkException {
        HashMap tableData = new HashMap(10);
        HashMap controlMap = new HashMap(20);
        MapList columnsList = new MapList();

        // get the properties
        String pageHeader = getValue(requestMap, "header");
        String multiColumnSort = getValue(requestMap, "multiColumnSort");
        String sortColumnName = getValue(requestMap, "sortColumnName");
        String sortDirection = getValue(requestMap, "sortDirection");
        String customizationFlag = getValue(requestMap, "customize");
        String dynamicFlag = getValue(requestMap, "dynamic");

		// In single-column sort mode only the first comma-separated column and direction are kept.
		// The direction defaults to "ascending" when the first one is empty or none is given.
		if ("false".equalsIgnoreCase(multiColumnSort)) {
			StringTokenizer sortTokens = new StringTokenizer(sortColumnName, ",");
			StringTokenizer sortDirTokens = new StringTokenizer(sortDirection, ",");
			if (sortTokens.hasMoreTokens()) {
				sortColumnName = sortTokens.nextToken();
			}
			if (sortDirTokens.hasMoreTokens() && !sortDirection.startsWith(",")) {
				sortDirection = sortDirTokens.nextToken();
			} else {
				sortDirection = "ascending" ;
			}
		}
		
        String languageStr = getValue(requestMap, "languageStr");
        Integer headerRepeat = new Integer(0);
        Boolean rememberSelection = Boolean.TRUE;

        String tableToPickup = (String) requestMap.get("table");

        try {
            /*
             * Parse the page header and performs a replace of all ${CLASS}
             * expressions with evaluated expressions
             */
            String objectId = getValue(requestMap, "objectId");
            String suiteKey = getValue(requestMap, "suiteKey");

            if (pageHeader.length() > 0) {
                pageHeader = UINavigatorUtil.parseHeader(context, pageContext,
                        pageHeader, objectId, suiteKey, languageStr);
            }

            // In portal mode a named portal table replaces the requested table for non-dynamic
            // tables. The literal "null" is skipped because parameters may arrive as that text.
            if ("true".equalsIgnoreCase(getValue(requestMap, "portalMode"))) {
                String strPortalTable = getValue(requestMap, "portaltable");
                if (strPortalTable.length() > 0
                        && !"null".equalsIgnoreCase(strPortalTable)
                        && ("".equals(dynamicFlag) || null == dynamicFlag)) {
                    tableToPickup = strPortalTable;
                    requestMap.put("table", tableToPickup);
                }
            }

            String enable = EnoviaResourceBundle.getProperty(context,
                    "emxFramework.UITable.Customization");

            //when the condition is check for customization
            if (customizationFlag != null
                    && "true".equalsIgnoreCase(customizationFlag)
                    || (customizationFlag == null && "enable"
                            .equalsIgnoreCase(enable))
                    || ("".equalsIgnoreCase(customizationFlag) && "enable"
                            .equalsIgnoreCase(enable))) {

                // for non dynamic tables pick up the last viewed table
                if ("".equals(dynamicFlag) || null == dynamicFlag) {
                    tableToPickup = getLastViewedTableName(context,
                            tableToPickup);
                    requestMap.put("table", tableToPickup);
                }
                tableToPickup = getValue(requestMap, "table");
                // check whether the selected table is a user table
                if (isUserTable(context, tableToPickup)) {
                    requestMap.put("userTable", Boolean.valueOf("true"));
                } else {
                    requestMap.put("userTable", Boolean.valueOf("false"));
                }

                Locale requestLocale = new Locale(languageStr);

                String sPrefix = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", requestLocale,
                        "emxFramework.CustomTable.Subheader.Prefix");
                String sSep = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", requestLocale,
                        "emxFramework.CustomTable.Subheader.Separator");

                // The local name isSysTbl holds the "userTable" flag, so the true branch below
                // handles user tables.
                boolean isSysTbl = ((Boolean) requestMap.get("userTable"))
                        .booleanValue();

                // The subheader the page passed in is saved once, under SYSTEM_TABLE_SUBHEADER, so
                // switching between user and system tables can restore it and does not prefix it
                // twice.
                if (!requestMap.containsKey(SYSTEM_TABLE_SUBHEADER)) {
                    String subheader = (String) requestMap.get(PARAM_SUBHEADER);
                    if (subheader == null) {//page didn't pass in subheader
                        //this blank value will be overwritten later for the
                        // case of user table
                        requestMap.put(SYSTEM_TABLE_SUBHEADER, "");
                    }
                    else {
                        //pass in the original subheader
                        requestMap.put(SYSTEM_TABLE_SUBHEADER, subheader);
                        //this header will be overwritten later for the case
                        // of user table
                        requestMap.put(PARAM_SUBHEADER, subheader);
                    }
                }

                if (isSysTbl) { // the display for subheader
                    String sysHeader = (String) requestMap
                            .get(SYSTEM_TABLE_SUBHEADER);
                    // User table names are expected to carry a '~' suffix. The subheader shows the
                    // part before the last '~', after the localized prefix, with the original
                    // subheader added after the separator.
                    String tblName = tableToPickup.substring(0, tableToPickup
                            .lastIndexOf("~"));

                    if (sysHeader != null && !"".equals(sysHeader)) {
                        requestMap.put(PARAM_SUBHEADER, sPrefix + tblName
                                + sSep + sysHeader);
                    }
                    else {
                        requestMap
                                .put(PARAM_SUBHEADER, sPrefix + tblName);
                    }
                } else { // system table is selected
                    requestMap.put(PARAM_SUBHEADER, (String) requestMap
                            .get(SYSTEM_TABLE_SUBHEADER));
                }
            } // for checking cusomization
            else {// customization is disabled
                if (isUserTable(context, tableToPickup)) {//incoming table is a
                    // user table
                    requestMap.put("userTable", Boolean.valueOf("true"));
                } else {
                    requestMap.put("userTable", Boolean.valueOf("false"));
                }
            }

            // Now get all the columns for this table if all the tests are ok
            Boolean isUserTable = ((Boolean) requestMap.get("userTable"));

            // The configuration and the column definitions are both required. A missing table or
            // an empty column list stops here, while the finally block still stores the partial
            // data under tableName.
            HashMap tableMap = getTable(context, tableToPickup);
            if (tableMap == null) {
                throw new FrameworkException(
                        "Unable to get the Table Configuration for : "
                                + tableToPickup);
            }

            MapList columnsMap = getColumns(context, tableToPickup,
                    columnsVector);
            if (columnsMap == null || columnsMap.size() == 0) {
                throw new FrameworkException(
                        "Unable to get Column details for : " + tableToPickup);
            }

            MapList finalColumnsList = appendAdditionalColumns(context,
                    columnsMap, requestMap, columnsVector);

            // if this is user table get the custom Table Information such as
            // Sort Column Name, Sort Direction
            if (isUserTable.booleanValue()) {
                String customSortColumnName = getProperty(tableMap,
                        "customSortColumns");
                String customSortDirection = getProperty(tableMap,
                        "customSortDirections");
                requestMap.put("customSortColumns", customSortColumnName);
                requestMap.put("customSortDirections", customSortDirection);
            }

            for (int i = 0; i < finalColumnsList.size(); i++) {
                String columnType = UIComponent.getSetting((Map) finalColumnsList.get(i), "Column Type");

                // The object list is loaded early only when a "Dynamic" column exists, because
                // dynamic columns depend on the rows. It is kept in tableData, so setTableObjects
                // reuses it and does not query again.
                if ("Dynamic".equals(columnType)) {
                    MapList objectList = (MapList) tableData.get("ObjectList");
                    if (objectList == null) {
                        objectList = getObjectList(context, requestMap);
                        tableData.put("ObjectList", objectList);
                    }

                    context.clearClientTasks();

                    // Only the first dynamic column triggers expansion, and only when rows exist.
                    // The loop breaks because getDynamicColumns returns the full new column list.
                    if (objectList.size() > 0) {
                        finalColumnsList = getDynamicColumns(context,
                                tableToPickup, finalColumnsList, requestMap,
                                objectList);
                        break;
                    }
                }
            }

            // Group-by setup runs before processColumns because it may remove the group-by column
            // from finalColumnsList.
            initGroupBy(context, controlMap, finalColumnsList, requestMap);

            columnsList = processColumns(context, controlMap,
                    finalColumnsList, requestMap);

            String hRepeat = getValue(requestMap, "headerRepeat");

            // The request value is used first, then the system property, then "0". A non-numeric
            // value makes the Integer constructor throw, which is reported as a
            // FrameworkException.
            if (hRepeat.length() == 0) {
                hRepeat = EnoviaResourceBundle.getProperty(context,
                        "emxNavigator.UITable.HeaderRepeat");

                if (hRepeat == null || hRepeat.trim().length() == 0) {
                    hRepeat = "0";
                }
            }

            headerRepeat = new Integer(hRepeat);

            String rememberSelectionStr = getValue(requestMap, "rememberSelection");

            if (rememberSelectionStr.length() == 0) {
                rememberSelectionStr = EnoviaResourceBundle.getProperty(
                        context, "emxNavigator.UITable.Pagination.RememberSelection");
            } 
            // Remembering the selection stays on unless the value is exactly "false"; this check
            // is case-sensitive.
            if (rememberSelectionStr == null || !rememberSelectionStr.equals("false")) {
            	rememberSelectionStr = "true";
            }
                
            rememberSelection = Boolean.valueOf(rememberSelectionStr);
            // store the pageContext values that will be used later
            if (pageContext != null) {
                requestMap.put("ImageData", UINavigatorUtil.getImageData(
                        context, pageContext));
            }
        } catch (Exception e) {
            throw new FrameworkException(e.toString());
        } finally {
            // initiated the Control Map for the first time
            controlMap.put("PageHeader", pageHeader);

            controlMap.put("SortColumnName", sortColumnName);
            controlMap.put("SortDirection", sortDirection);

            controlMap.put("DataLoaded", Boolean.valueOf("false"));
            controlMap.put("HeaderRepeat", headerRepeat);
            controlMap.put("RememberSelection", rememberSelection);

            tableData.put("ControlMap", controlMap);
            tableData.put("RequestMap", requestMap);
            tableData.put("columns", columnsList);

            // Adds the table information into the UTable Database
            _uiTableData.put(tableName, tableData);
        }
    }

    /**
     * setTableObjects - Stores the list of table objects in the UTable Database
     * for a specific table. This method needs to be called after the
     * setTableInfo() method is called.
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param tableName -
     *            name of the table to be stored in the UTable database
     */
    public void setTableObjects(Context context, String tableName)
            throws FrameworkException {
        // A missing name, an empty name or the text "null" stores nothing.
        if (tableName == null || "".equals(tableName)
                || "null".equals(tableName)) {
            // nothing to store without a table name
            return;
        }

        // The table data and the control map are copied shallowly and then written back under the
        // same name. The RequestMap object itself is shared.
        HashMap tableData = new HashMap(getTableData(tableName));
        HashMap controlMap = new HashMap(getControlMap(tableData));
        HashMap requestMap = (HashMap) tableData.get("RequestMap");

        // object list stored in the table
        MapList objectList = new MapList();
        Integer pagination = new Integer(0);
        Integer currentIndex = new Integer(0);
        Integer pageEndIndex = new Integer(0);
        Integer numberOfPages = new Integer(1);
        String selection = "";

        // get the properties
        String strSelection = getValue(requestMap, "selection");
        String paginationMode = getValue(requestMap, "displayMode");
        String strIsFromFORMPagination = getValue(requestMap,"isfromFORMPagination");
        try {
            // Get pagination for the first time

            MapList list = (MapList) tableData.get("ObjectList");
            if (list != null) {
                // pick up the object list if it's previously stored
                objectList = list;
            } else {
                objectList = getObjectList(context, requestMap);
            }

            // Compute the current index and pagination mode
            String tempPagination;

            if (objectList != null && objectList.size() > 0) {
                int totalPages = 1;
                int numOfRows = objectList.size();

                tempPagination = getValue(requestMap, "pagination");
                selection = tempPagination;
                String strSystemPagination =  PersonUtil.getPagination(context);
                int index = 0;
                int pageSize = 0;

                // The page size comes from the request, then from the person setting ("false"
                // gives 0, meaning one page, and "true" gives the person's range), then from the
                // framework PaginationRange property, then 10.
                if (tempPagination == null || tempPagination.length() == 0
                        || tempPagination.equals("null")) {
                    if(strSystemPagination!=null && strSystemPagination.trim().length()!=0 &&  !strSystemPagination.equals("null") ){
                    	 if ( strSystemPagination.equals("false")) {
                            tempPagination = "0";
                         }
                    	 else if (strSystemPagination.equals("true")) {
                             tempPagination  = PersonUtil.getPaginationRange(context);
                         }
                    }
                    else {
                        tempPagination = EnoviaResourceBundle.getProperty(context,
                                "emxFramework.PaginationRange");
                    }
                    if (tempPagination == null) {
                        tempPagination = "10";
                    }
                }

                pageSize = Integer.parseInt(tempPagination);

                // A page size of 0 means one page of all rows.
                if (pageSize == 0) {
                    pageSize = numOfRows;
                    paginationMode = "singlePage";
                }
                
                int maxNoOfItems = getMaxPaginationNoOfitems(context);
                // When the person pagination is "false", a positive maximum item count overrides
                // the single page and forces multiPage.
                if(strSystemPagination!=null && "false".equalsIgnoreCase(strSystemPagination) && maxNoOfItems >0){
                	pageSize = maxNoOfItems;
                	paginationMode = "multiPage";
                }

                pagination = new Integer(pageSize);

                if (numOfRows > 0) {
                    // This is a ceiling division. For example, 25 rows at 10 per page give 3
                    // pages.
                    totalPages = objectList.size() / pageSize;

                    // determine the remaining objects that are displayed in the
                    // last page
                    if ((objectList.size() % pageSize) != 0) {
                        totalPages++;
                    }

                    numberOfPages = new Integer(totalPages);
                }

                if (strSelection.length() == 0 || strSelection.equals("null")) {
                    strSelection = "none";
                }

                if (paginationMode.length() == 0
                        || paginationMode.equals("null")) {
                    paginationMode = "multiPage";
                }

                // The first page ends at the page size, or at the full list in singlePage mode.
                // The current index always starts at 0.
                if (paginationMode.equals("singlePage")) {
                    index = objectList.size();
                } else {
                    index = pageSize;
                }

                pageEndIndex = new Integer(index);
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        } finally {
            // set up the control map and save info into the utable database for
            // this specific table
            setCurrentIndex(controlMap, currentIndex);
            setPageEndIndex(controlMap, pageEndIndex);
            setPagination(controlMap, pagination);
            controlMap.put("Selection", strSelection);
            controlMap.put("PaginationMode", paginationMode);
            controlMap.put("NoOfPages", numberOfPages);
            controlMap.put("pagination", selection);
            controlMap.put("DataLoaded", Boolean.valueOf("true"));

            //For setting 'SINGLE' mode if action is from the pagination.
            if (strIsFromFORMPagination != null
					&& strIsFromFORMPagination.equals("true")) {
                setPagination(controlMap, pagination);
                controlMap.put("PaginationMode", "singlePage");
                controlMap.put("NoOfPages", new Integer(1));
            }

            tableData.put("ObjectList", objectList);
            tableData.put("ControlMap", controlMap);

            // reset the table data in the UTable database
            _uiTableData.put(tableName, tableData);
        }
    }

    /**
     * Sets up the control map for the specified table. This will reevalute the
     * number of pages and current index in the control map based on the
     * current filtered object list.
     */
    @Override
    protected void updateControlMap(HashMap tableData) {
        HashMap controlMap = getControlMap(tableData);
        int pageSize = 0;
        Integer currentIndex = new Integer(0);

        // The following three values need to be recomputed
        Integer numberOfPages = new Integer(1);

        Integer pagination = getPagination(controlMap);
        pageSize = pagination.intValue();

        MapList objectList = getFilteredObjectList(tableData);

        // A page size of 0 means one page of all rows, which avoids a division by zero.
        if (pageSize == 0) {
            pageSize = objectList.size();
        }

        // The page count is only recomputed in multiPage mode. Single-page mode keeps 1, and
        // filtering always resets the view to the first row.
        if (objectList.size() > 0 && this.isMultiPageMode(controlMap)) {
            int totalPages = objectList.size() / pageSize;

            // determine the remaining objects that are displayed in the last
            // page
            if ((objectList.size() % pageSize) != 0) {
                totalPages++;
            }

            numberOfPages = new Integer(totalPages);
        }

        setCurrentIndex(controlMap, currentIndex);
        // The end index is set to the stored Pagination value, not to pageSize, so when pagination
        // is 0 the end index is 0.
        setPageEndIndex(controlMap, pagination);
        controlMap.put("NoOfPages", numberOfPages);
    }

    public static int getMaxPaginationNoOfitems(Context context) {

        int maxPaginationNoOfitems =0;
        try {
            // A missing or non-numeric property yields 0, meaning no maximum.
            maxPaginationNoOfitems = Integer
                    .parseInt(EnoviaResourceBundle.getProperty(context, "emxFramework.Pagination.MaxNumberOfItems"));
        } catch (Exception ex) {
            maxPaginationNoOfitems =0;

        }

        return maxPaginationNoOfitems;
    }
    /**
     * Gets the "Pagination" value
     * 
     * @param map -
     *            HashMap that contains the control mapping information for the
     *            table
     * @return the value of the "Pagination" stored in the map, otherwise 0 is
     *         returned
     */
    public Integer getPagination(Map map) {
        Integer result = new Integer(0);

        if (map.get("Pagination") != null) {
            result = (Integer) map.get("Pagination");
        }

        return result;
    }

    /**
     * Sets the "Pagination" value
     * 
     * @param map -
     *            HashMap that contains the control mapping information for the
     *            table
     * @param pagination -
     *            new integer value to be associated to "Pagination"
     */
    public void setPagination(Map map, Integer pagination) {
        map.put("Pagination", pagination);
    }

    /**
     * Gets the "NoOfPages" value
     * 
     * @param map -
     *            HashMap that contains the control mapping information for the
     *            table
     * @return the value of "NoOfPages" stored in the map, otherwise 1 page is
     *         returned
     */
    public Integer getNumberOfPages(Map map) {
        Integer result = new Integer(1);

        if (map.get("NoOfPages") != null) {
            result = (Integer) map.get("NoOfPages");
        }

        return result;
    }

    /**
     * Gets the "CurrentIndex" value
     * 
     * @param map -
     *            HashMap that contains the control mapping information for the
     *            table
     * @return the value of the "CurrentIndex" stored in the map, otherwise 0 is
     *         returned
     */
    public int getCurrentIndex(Map map) {
        Integer result = new Integer(0);

        if (map.get("CurrentIndex") != null) {
            result = (Integer) map.get("CurrentIndex");
        }

        return result.intValue();
    }

    /**
     * Gets the "HeaderRepeat" value
     * 
     * @param map -
     *            HashMap that contains the control mapping information for the
     *            table
     * @return the value of the "HeaderRepeat" stored in the map
     */
    public int getHeaderRepeat(Map map) {
        return ((Integer) map.get("HeaderRepeat")).intValue();
    }

    /**
     * Sets the "CurrentIndex" value
     * 
     * @param map -
     *            HashMap that contains the control mapping information for the
     *            table
     * @param index -
     *            new integer value to be associated to "CurrentIndex"
     */
    public void setCurrentIndex(Map map, Integer index) {
        map.put("CurrentIndex", index);
    }

    /**
     * Gets the "PageEndIndex" value
     * 
     * @param map -
     *            HashMap that contains the control mapping information for the
     *            table
     * @return the value of the "PageEndIndex" stored in the map
     */
    public int getPageEndIndex(Map map) {
        return ((Integer) map.get("PageEndIndex")).intValue();
    }

    /**
     * Sets the "PageEndIndex" value
     * 
     * @param map -
     *            HashMap that contains the control mapping information for the
     *            table
     * @param endPage -
     *            new integer value to be associated to "PageEndIndex"
     */
    public void setPageEndIndex(Map map, Integer endPage) {
        map.put("PageEndIndex", endPage);
    }

    /**
     * Gets the "PaginationMode" value
     * 
     * @param map -
     *            HashMap that contains the control mapping information for the
     *            table
     * @return the value of the "PaginationMode" stored in the map
     */
    public String getPaginationMode(Map map) {
        return (String) map.get("PaginationMode");
    }

    /**
     * Determines if the "PaginationMode" value is set to multiPage
     * 
     * @param map -
     *            HashMap that contains the control mapping information for the
     *            table
     * @return true if the "PaginationMode" stored in the map is multiPage
     */
    public boolean isMultiPageMode(Map map) {
        return ("multiPage".equals(getPaginationMode(map)));
    }

    /**
     * sets up the pagination and current index values for the specified table
     * based on the user selection in the table footer
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param tableData -
     *            a HashMap that contains the table data with the needed
     *            mappings.
     * @param paginationMode -
     *            the mode that was request by the user- either to display in a
     *            single page or multiple pages
     * @param maxPageNumber -
     *            the requested page: a page number, "next" or "previous"
     */
    public void setPaginationData(Context context, HashMap tableData,
            String paginationMode, String maxPageNumber)
            throws FrameworkException {
        HashMap controlMap = getControlMap(tableData);
        MapList objectList = getFilteredObjectList(tableData);
        int tablePageSize = 0;
        String strTablePagination =  (String)controlMap.get("pagination");
        if(strTablePagination!=null && strTablePagination.trim().length()>0 && !"null".equals(strTablePagination)){
        	tablePageSize = Integer.parseInt(strTablePagination);
        }             
        int index = 0;

        if (paginationMode == null || paginationMode.trim().length() == 0) {
            paginationMode = "multiPage";
        }

        Integer pagination = getPagination(controlMap);
        Integer pageEndIndex = getNumberOfPages(controlMap);

        int pageSize = pagination.intValue();

        int totalPages = 1;
		int maxNoOfItems = getMaxPaginationNoOfitems(context);

		if (objectList != null && objectList.size() > 0) {
			// Single-page mode, or a page size of 0, first takes the whole list as one page.
			if (pageSize == 0 || paginationMode.equals("singlePage")) {
				pageSize = objectList.size();
			}

			// A single page bigger than the positive maximum is cut to pages of that maximum and
			// switched to multiPage. Pagination is updated in the control map so later requests
			// keep it.
			if (maxNoOfItems > 0 && objectList.size() > maxNoOfItems
					&& ("singlePage".equalsIgnoreCase(paginationMode) || pageSize > maxNoOfItems)) {
				pageSize = maxNoOfItems;
				this.setPagination(controlMap, new Integer(maxNoOfItems));
				paginationMode = "multiPage";
			}

			if (paginationMode.equals("multiPage")) {
				int numOfRows = objectList != null ? objectList.size() : 0;
				String strPaginationRange = PersonUtil.getPaginationRange(context);
				// In multiPage mode the person's range must parse as a number. The table's own
				// "pagination" value overrides it only when the person pagination is "true" and
				// the value is positive.
				Integer strPaginationRangeInt = new Integer(strPaginationRange);
				String strSystemPagination = PersonUtil.getPagination(context);

				if (strSystemPagination != null && "false".equalsIgnoreCase(strSystemPagination)
						&& maxNoOfItems > 0) {
					pageSize = maxNoOfItems;
				} else {
					pageSize = strPaginationRangeInt;
				}
				if ("true".equalsIgnoreCase(strSystemPagination) && tablePageSize > 0) {
					pageSize = tablePageSize;
				}
				// This is a ceiling division. For example, 101 rows at 50 per page give 3 pages.
				totalPages = objectList.size() / pageSize;

				// determine the remaining objects that are displayed in
				// the
				// last page
				if ((objectList.size() % pageSize) != 0) {
					totalPages++;
				}

				pageEndIndex = new Integer(totalPages);

			}
    	
        	int currentIndex = getCurrentIndex(controlMap);

	        if (maxPageNumber == null || maxPageNumber.trim().length() == 0
	                || maxPageNumber.equals("null")) {
	            maxPageNumber = "1";
	        }
	
	        // "next" and "previous" move from the stored current index by one page. A page number
	        // n starts at (n - 1) times pageSize, so page 3 at 20 rows starts at 40. Anything
	        // below 1 goes back to 0.
	        if (maxPageNumber.equals("next")) {
	            index = currentIndex + pageSize;
	        } else if (maxPageNumber.equals("previous")) {
	            index = currentIndex - pageSize;
	        } else if (Integer.parseInt(maxPageNumber) >= 1) {
	            index = (Integer.parseInt(maxPageNumber) - 1) * pageSize;
	        } else {
	            index = 0;
	        }
	
	        int endIndex = 0;
	
	        // Single-page mode always starts at row 0 and ends after the last row.
	        if (paginationMode.equals("singlePage")) {
	            index = 0;
	            endIndex = index + objectList.size();
	        } else {
	            endIndex = index + pageSize;
	        }
	
	        setCurrentIndex(controlMap, new Integer(index));
	        setPageEndIndex(controlMap, new Integer(endIndex));
        }
        // NoOfPages and the mode are written even for an empty list, while the indexes are left
        // unchanged in that case.
        controlMap.put("NoOfPages", pageEndIndex);
        controlMap.put("PaginationMode", paginationMode);
        controlMap.put("Pagination", pagination);
    }

    /**
     * Gets the column values for the given object list, evaluated for the
     * columns stored in the table data.
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param config -
     *            the ServletContext of the JSP page
     * @param objectList -
     *            a MapList object that contains the list of business objects to
     *            operate on
     * @param tableData -
     *            a HashMap that contains the table data with the needed mapping
     * 
     * @return a HashMap object that contains the column values
     */
    public HashMap getColumnValuesMap(Context context, ServletContext config,
            MapList objectList, HashMap tableData) throws FrameworkException {
        return getColumnValuesMap(context, config, (MapList) tableData
                .get("columns"), objectList, tableData, false);
    }

    public HashMap getColumnValuesMap(Context context, ServletContext config,
            MapList objectList, HashMap tableData, boolean evaluateExpression)
            throws FrameworkException {
        return getColumnValuesMap(context, config, (MapList) tableData
                .get("columns"), objectList, tableData, evaluateExpression);
    }

    public HashMap getColumnValuesMap(Context context, ServletContext config,
            MapList finalColumnsList, MapList objectList, HashMap tableData)
            throws FrameworkException {
        return getColumnValuesMap(context, config, finalColumnsList,
                objectList, tableData, false);
    }

    public HashMap getColumnValuesMap(Context context, ServletContext config,
            MapList finalColumnsList, MapList objectList, HashMap tableData,
            boolean evaluateExpression) throws FrameworkException {
        return getColumnValuesMap(context, finalColumnsList, objectList,
                tableData, evaluateExpression);
    }

    /**
     * getEditObjectList - gets the current objects in the Edit mode. Only
     * applicable to tables in Edit mode, otherwise null will be returned.
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param tableName -
     *            name of the live table in the UTable database
     * @return - MapList containing the objects in Edit mode.
     */
    public MapList getEditObjectList(Context context, String tableName)
            throws FrameworkException {
        return getEditObjectList(context, getTableData(tableName));
    }

    public MapList getEditObjectList(Context context, HashMap tableData)
            throws FrameworkException {
        MapList finalList = null;

        try {
            if (tableData != null) {
                finalList = (MapList) tableData.get("EditObjectList");
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }

        return finalList;
    }

    /**
     * setEditObjectList - sets the object list in Edit mode. The user can only
     * select rows from the displayed table.
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param tableName -
     *            name of the live table to be stored in the UTable database
     * @param editObjectList -
     *            the list of objects in the Only Edit mode. Only applicable to
     *            tables in Edit mode, otherwise null will be returned.
     */
    public void setEditObjectList(Context context, String tableName,
            MapList editObjectList) throws FrameworkException {
        try {
            setEditObjectList(context, tableName, editObjectList, null, false);
        } catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }
    }

    /**
     * setEditObjectList - sets the object list in Edit mode. The user can only
     * select rows from the displayed table.
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param tableName -
     *            name of the live table to be stored in the UTable database
     * @param editObjectList -
     *            the list of objects in the Only Edit mode. Only applicable to
     *            tables in Edit mode, otherwise null will be returned.
     * @param selectedIds -
     *            string array of ids and connection ids of all checked records
     */
    public void setEditObjectList(Context context, String tableName,
            MapList editObjectList, String[] selectedIds)
            throws FrameworkException {
        try {
            setEditObjectList(context, tableName, editObjectList, selectedIds,
                    false);
        } catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }
    }

    /**
     * setEditObjectList - sets the object list in Edit mode. The user can only
     * select rows from the displayed table.
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param tableName -
     *            name of the live table to be stored in the UTable database
     * @param editObjectList -
     *            the list of objects in the Only Edit mode. Only applicable to
     *            tables in Edit mode, otherwise null will be returned.
     * @param selectedIds -
     *            string array of ids and connection ids of all checked records
     * @param reloadTable -
     *            true if table need to be reloaded in emxTable.jsp
     */
    public void setEditObjectList(Context context, String tableName,
            MapList editObjectList, String[] selectedIds, boolean reloadTable)
            throws FrameworkException {
        setEditObjectList(context, getTableData(tableName), editObjectList,
                selectedIds, reloadTable);
    }

    public void setEditObjectList(Context context, HashMap tableData,
            MapList editObjectList, String[] selectedIds, boolean reloadTable)
            throws FrameworkException {
        try {
            MapList finalList = new MapList();
            StringList idsList = new StringList();
            StringList relIdsList = new StringList();
            Map newRow = null;

            if (tableData != null) {
                // Build a list with just the checked records from the given
                // list
                if (selectedIds != null) {
                    for (int i = 0; i < selectedIds.length; i++) {
                        String ids = selectedIds[i];

                        // The value 124 is the character code of '|', so a selected id such as
                        // "relId|objId" is split into its connection id and its object id. Only a
                        // '|' after the first character counts; one at index 0 sends the whole
                        // string to the object id list.
                        if (ids.indexOf(124) > 0) {
                            StringTokenizer streamTok = new StringTokenizer(
                                    ids, "|");

                            // The first token is the connection id and the second is the object
                            // id, matching the "relId|objId" order of the checked-row values.
                            if (streamTok.hasMoreTokens()) {
                                relIdsList.addElement(streamTok.nextToken()
                                        .trim());
                                idsList.addElement(streamTok.nextToken().trim());
                            }
                        } else {
                            idsList.addElement(ids);
                        }
                    }

                    // get the list of all checked records
                    for (int i = 0; i < editObjectList.size(); i++) {
                        String id = null;
                        String relationId = null;

                        // Rows in the edit list may be HashMap or Hashtable. The HashMap cast is
                        // tried first, and a ClassCastException switches to the Hashtable cast for
                        // the same row.
                        try {
                            newRow = (HashMap) editObjectList.get(i);
                            id = (String) newRow.get("id");
                            relationId = (String) newRow.get("id[connection]");
                        } catch (Exception exp) {
                            newRow = (Hashtable) editObjectList.get(i);
                            id = (String) newRow.get("id");
                            relationId = (String) newRow.get("id[connection]");
                        }

                        // A row that carries a connection id is kept only when both its object id
                        // and its connection id were checked. A row without one is matched on the
                        // object id alone.
                        if (relationId != null && !relationId.equals("")) {
                            if (idsList.contains(id)
                                    && relIdsList.contains(relationId)) {
                                finalList.add(editObjectList.get(i));
                            }
                        } else {
                            if (idsList.contains(id)) {
                                finalList.add(editObjectList.get(i));
                            }
                        }
                    }
                } else {
                    // With no selection array the given list is stored as it is, so later changes
                    // to that list show up in the table data.
                    finalList = editObjectList;

                }

                tableData.put("EditObjectList", finalList);
                // This records whether the table page must reload after the edit list changes. The
                // add and delete helpers pass true; the plain setters pass false.
                getControlMap(tableData).put("ReloadTable", reloadTable);
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }
    }

    /**
     * addObjectsToEditObjectList - add objects to the exisiting edit object
     * list
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param tableName -
     *            name of the live table to be stored in the UTable database
     * @param id -
     *            id of objects that need be added
     * @param connectionId -
     *            if it's to add connections to the table
     */

    public void addObjectsToEditObjectList(Context context, String tableName,
            String id, String connectionId) throws FrameworkException {
        try {
            MapList objectList = getEditObjectList(context, tableName);
            MapList finalList = new MapList();
            // The new row is placed ahead of the existing rows and tagged "added", so the edit
            // view can tell it apart from rows loaded from the database.
            HashMap newRow = new HashMap();
            newRow.put("id", id);
            newRow.put("id[connection]", connectionId);
            newRow.put("rowType", "added");
            finalList.add(newRow);

            // existing rows
            if (objectList != null) {
                finalList.addAll(objectList);
            }

            setEditObjectList(context, tableName, finalList, null, true);
        } catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }
    }

    /**
     * deleteObjectsFromEditObjectList - delete objects from the exisiting edit
     * object list
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param tableName -
     *            name of the live table to be stored in the UTable database
     * @param id -
     *            id of objects that need be deleted
     * @param connectionId -
     *            if it's to delete connections from the table
     */

    public void deleteObjectsFromEditObjectList(Context context,
            String tableName, String id, String connectionId)
            throws FrameworkException {
        try {
            MapList objectList = getEditObjectList(context, tableName);
            Map newRow = null;
            String tempId = null;
            String tempConnId = null;

            for (int i = 0; i < objectList.size(); i++) {
                try {
                    newRow = (HashMap) objectList.get(i);
                    tempId = (String) newRow.get("id");
                    tempConnId = (String) newRow.get("id[connection]");
                } catch (Exception ex) {
                    newRow = (Hashtable) objectList.get(i);
                    tempId = (String) newRow.get("id");
                    tempConnId = (String) newRow.get("id[connection]");
                }

                // A row matches on either its object id or its connection id. Only the first match
                // is removed, so a duplicate id elsewhere in the list stays.
                if ((id != null && id.equals(tempId))
                        || (connectionId != null && connectionId
                                .equals(tempConnId))) {
                    // The loop breaks right after this removal, so shifting the following elements
                    // cannot skip a row during the loop.
                    objectList.remove(i);

                    break;
                }
            }

            setEditObjectList(context, tableName, objectList, null, true);
        } catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }
    }

    /**
     * updateTableObjects - updates table objects in Edit mode.
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param requestMap -
     *            HashMap containing the request values
     * @param tableData -
     *            a HashMap that contains the table data with the needed mapping
     *            data corresponding to Table
     * @param timeZone -
     *            the time zone of the client
     */

    public HashMap updateTableObjects(Context context, 
                                        HashMap requestMap,
                                        HashMap tableData,
                                        String timeZone)
	throws FrameworkException
    {
        HashMap objectMap = new HashMap();

        objectMap.put("requestMap", requestMap);
        objectMap.put("timeZone", timeZone);
        objectMap.put("tableData", tableData);
        try {
            HashMap messg = (HashMap)JPO.invoke(context, "emxUITable", null, "updateTableObjects", JPO.packArgs(objectMap), HashMap.class);
            return messg;
        }
        catch(Exception e) {
            throw new FrameworkException(e.toString());
        }
    }

    /**
     * This method processes and stores a "GroupByValue" into each row of the
     * given object list that corresponds to the requested table. It is used
     * later on by getGrouped() to build the group by rows.
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param config -
     *            the ServletContext of the JSP page
     * @param session -
     *            a valid HttpSession object corresponding to the JSP page that
     *            contains this <code>table</code> custom tag.
     * @param pageContext -
     *            the JSP PageContext
     * @param request -
     *            the HttpServletRequest associated with this call.
     * @param tableName -
     *            the name of the table to operate on
     * @param objectList -
     *            the object list of the table
     */
    public void processGroupByHeader(Context context, ServletContext config,
            HttpSession session, PageContext pageContext,
            HttpServletRequest request, String tableName, MapList objectList)
            throws FrameworkException {
        HashMap tableData = getTableData(tableName);
        HashMap requestMap = getRequestMap(tableData);
        HashMap controlMap = getControlMap(tableData);

        String objectId = (String) requestMap.get("objectId");
        // The language for UOM and range translation comes from the browser's Accept-Language
        // header, not from the request map.
        String langStr = request.getHeader("Accept-Language");

        // get the property values from cell
        HashMap colMap = (HashMap) controlMap.get("GroupByColumnMap");
        String strExport = (String) requestMap.get("exportFormat");
        String reportFormat = (String) requestMap.get("reportFormat");
        String isExport = (String) requestMap.get("isExportFormat");

        String strAccessDenied = EnoviaResourceBundle.getProperty(context,
                "emxFrameworkStringResource", context.getSession().getLocale(),
                "emxFramework.Access.NoAccess");
        // Export output leaves out the HTML markup and the &nbsp; fillers. The one-time
        // "isExportFormat" flag is removed so the next render is HTML again.
        boolean exportToExcel = false;
        int allRow = 0;

        if (strExport != null
                && ("true".equals(isExport))) {
            exportToExcel = true;
            requestMap.remove("isExportFormat");
        }

        PersonUtil.getPreferenceDateFormatString(context);
        String strDispTime = PersonUtil.getPreferenceDisplayTime(context);

        MapList columns = new MapList();
        columns.add(colMap);

        // Only the group-by column is evaluated. Its values are read at index j, which is always 0
        // here.
        HashMap columnValuesData = getColumnValuesMap(context, columns,
                objectList, tableData, false);

        BusinessObjectWithSelectList tableBusinessObject = (BusinessObjectWithSelectList) columnValuesData
                .get("Businessobject");

        RelationshipWithSelectList tableRelationshipObject = (RelationshipWithSelectList) columnValuesData
                .get("Relationship");

        Vector[] tablePrograms = (Vector[]) columnValuesData.get("Program");
        Vector[] tableFiles = (Vector[]) columnValuesData.get("File");
        Vector[] tableImages = (Vector[]) columnValuesData.get("Image");
        Vector[] tableCheckbox = (Vector[]) columnValuesData.get("Checkbox");
        MapList[] tableIcons = (MapList[]) columnValuesData.get("Icons");

        for (int jCount = 0; objectList != null && jCount < objectList.size(); jCount++) {
            // reset the Group by value for each row
            StringBuffer stbGroupBy = new StringBuffer();
            Map row = (Map) objectList.get(jCount);

            String id = (String) row.get("id");
            boolean hasAccess = true;

            // A row marked with objReadAccess "false" shows the localized no-access text instead
            // of its value. Name-type expressions (isRTE) are still shown.
            if (UIUtil.isNotNullAndNotEmpty((String)row.get("objReadAccess"))){
                hasAccess = Boolean.valueOf((String)row.get("objReadAccess")).booleanValue();
            }

            for (int j = 0; j < columns.size(); j++) {
                HashMap columnData = (HashMap) columns.get(j);

                boolean isRTE = false;
                boolean isTypeExp = false;
                String stockString = "";
                boolean isBus = false;
                boolean isPrepend = false;
                String strNowrap = getSetting(columnData, "Nowrap");

                // check for UOM - display value if the field is input unit
                // dependent
                if (isAssociatedWithDimension(columnData)
                        && !isAlphanumericField(columnData)) {
                    strNowrap = null;
                }

                String addColName = "";

                if (strNowrap != null
                        && strNowrap.equalsIgnoreCase("true")) {
                    addColName = " nowrap";
                }
                String sImageExp = id;
                StringList idExps = new StringList();

                String showColPrepImageName = getSetting(columnData, "Show Type Icon");
                String prependIcon = getSetting(columnData, "Prepend Icon");
                String showAltColImageName = getSetting(columnData, "Show Alternate Icon");
                String columnType = getSetting(columnData, "Column Type");
                String colFormat = getSetting(columnData, "format");
                String strAdminType = getSetting(columnData, "Admin Type");
                String strSymbAlternateExp = getSetting(columnData, "Alternate OID expression");
                String typeIconProgram = getSetting(columnData, "Type Icon Program");
                String typeIconProgramFunction = getSetting(columnData, "Type Icon Function");

                // check for UOM - display type image only if the field is
                // string type
                if (isAssociatedWithDimension(columnData)
                        && !isAlphanumericField(columnData)) {
                    showColPrepImageName = null;
                }
                if (isAssociatedWithDimension(columnData)
                        && !isAlphanumericField(columnData)) {
                    showAltColImageName = null;
                }
                if (isAssociatedWithDimension(columnData)
                        && !"alphanumeric".equalsIgnoreCase(colFormat)) {
                    colFormat = "UOM";
                }

                if (prependIcon != null && prependIcon.trim().length() > 0) {
                    isPrepend = true;
                }
                //check if the alternate oid is needed
                if (strSymbAlternateExp != null
                        && strSymbAlternateExp.length() > 0) {

                    // The alternate OID expression replaces the image id and also supplies
                    // per-value ids, which are read later by position.
                    idExps = ((BusinessObjectWithSelect) tableBusinessObject
                            .getElement(jCount))
                            .getSelectDataList(strSymbAlternateExp);

                    if (idExps != null) {
                        sImageExp = (String) idExps.firstElement();
                    }
                }

                // image file names of the icons to display
                StringList imageFileName = new StringList();
                // types whose icons are looked up
                StringList typeList = new StringList();

                String strProgramOverridedTypeIconName = EnoviaResourceBundle
                        .getProperty(
                                context,
                                "emxFramework.UIComponents.OverriddenTypeIcon.Program");
                if ("businessobject".equals(columnType)
                        && "true".equals(showColPrepImageName)) {
                    if (typeIconProgram.length() > 0
                            && typeIconProgramFunction.length() > 0
                            || strProgramOverridedTypeIconName.length() > 0) {
                        // The custom icons are keyed by row id. A row id that is missing gets the
                        // default icon, and an empty custom name falls back to the type icon.
                        HashMap customIcon = (HashMap) tableIcons[j].get(jCount);
                        if (customIcon.containsKey(id)) {
                            String customIconName = (String) customIcon.get(id);
                            if (customIconName != null && customIconName.length() > 0) {
                                stockString = "images/" + customIconName;
                                imageFileName.addElement(stockString);
                            } else {
                                String typeIcon = UINavigatorUtil.getTypeIconProperty(context, config,
                                        ((BusinessObjectWithSelect) tableBusinessObject
                                                .getElement(jCount)).getSelectData("type"));
                                stockString = "images/" + typeIcon;
                                imageFileName.addElement(stockString);
                            }
                        } else {
                            stockString = "images/iconSmallDefault.gif";
                            imageFileName.addElement(stockString);
                        }
                    } else {
                        // This is a Business Object base column
                        typeList.addElement(((BusinessObjectWithSelect) tableBusinessObject
                                .getElement(jCount)).getSelectData("type"));
                    }
                    isBus = true;
                } else if (hasAccess && "businessobject".equals(columnType)
                        && "true".equals(showAltColImageName)) {
                    if (typeIconProgram.length() > 0
                            && typeIconProgramFunction.length() > 0
                            || strProgramOverridedTypeIconName.length() > 0) {
                        String BusExpCustomIcon = getSetting(columnData, "Alternate OID expression");
                        StringList selectedList = ((BusinessObjectWithSelect) tableBusinessObject
                                .getElement(jCount)).getSelectDataList(BusExpCustomIcon);
                        if (selectedList != null && selectedList.size() > 0) {
                            HashMap customIcon = (HashMap) ((HashMap) tableIcons[j]
                                    .get(jCount)).get(id);
                            for (Iterator r = selectedList.iterator(); r.hasNext();) {
                                String objId = (String) r.next();
                                if (customIcon.containsKey(objId)) {
                                    String customIconName = (String) customIcon.get(objId);
                                    stockString = "images/" + customIconName;
                                    imageFileName.addElement(stockString);
                                } else {
                                    stockString = "images/buttonContextSearch.gif";
                                    imageFileName.addElement(stockString);
                                }
                            }
                        }
                    } else {
                        String altTypeExp = getSetting(columnData, "Alternate Type expression");
                        if (altTypeExp != null) {
                            typeList = ((BusinessObjectWithSelect) tableBusinessObject
                                    .getElement(jCount)).getSelectDataList(altTypeExp);
                        }
                    }
                    isBus = true;
                }

                // look up the type icons
                if (isBus && typeList != null && typeList.size() > 0) {
                    StringItr sitr = new StringItr(typeList);
                    while (sitr.next()) {
                        String typeIcon = UINavigatorUtil.getTypeIconProperty(context, config, sitr.obj());
                        if (typeIcon != null && typeIcon.length() != 0) {
                            stockString = "images/" + typeIcon;
                        } else {
                            stockString = "images/iconSmallDefault.gif";
                        }
                        imageFileName.addElement(stockString);
                    }
                }

                // Column types other than businessobject, relationship and program only add output
                // for programHTMLOutput. That HTML is appended raw, while every other value is
                // encoded with encodeHtmlText.
                if (!columnType.equals("businessobject")
                        && !columnType.equals("relationship")
                        && !columnType.equals("program")) {
                    if (columnType.equals("programHTMLOutput")) {
                        if (!hasAccess) {
                            stbGroupBy.append(strAccessDenied);
                        } else {
                            // Program values are indexed by allRow, which only counts rows with
                            // access. This keeps the index aligned with program output that has no
                            // entries for denied rows.
                            String programHTMLValue = tablePrograms[j].get(allRow).toString();
                            if ((programHTMLValue == null || programHTMLValue.length() == 0)
                                    && !exportToExcel) {
                                programHTMLValue = "&nbsp;";
                            }
                            stbGroupBy.append(programHTMLValue);
                        }
                    }
                } else {
                    StringList colValueList = new StringList();
                    StringList uomDbValues = new StringList();
                    String BusExp = "";
                    if (columnType.equals("businessobject")) {
                        // getting the business object attribute select expression
                        BusExp = getBusinessObjectSelect(columnData);
                        isRTE = UIExpression.isTNRExpression(context, BusExp);
                        isTypeExp = UIExpression.isTypeExpression(context, BusExp);
                    }

                    if (!hasAccess && !isRTE) {
                        colValueList.add(strAccessDenied);
                    } else if (columnType.equals("businessobject")) {
                        if (isAssociatedWithDimension(columnData)
                                && !isAlphanumericField(columnData)) {
                            String uomSelect = BusExp;
                            // For simple attribute selects with units, the display value is
                            // formatted from the input and system unit selects. Otherwise the
                            // plain select values are shown.
                            if (UOMUtil.isSimpleAttributeExpression(BusExp)) {
                                String strUOMInputExp = (String) columnData.get("UOM Input Select");
                                UOMUtil.getAttrNameFromSelect(BusExp);
                                String strTempInputUOM = "";
                                String strTempSystemUOM = "";
                                StringList inputList = ((BusinessObjectWithSelect) tableBusinessObject
                                        .getElement(jCount)).getSelectDataList(strUOMInputExp);
                                if (inputList != null) {
                                    strTempInputUOM = (String) inputList.firstElement();
                                }
                                String strUOMSystemExp = (String) columnData.get("UOM System Select");
                                if (strUOMSystemExp != null) {
                                    StringList systemList = ((BusinessObjectWithSelect) tableBusinessObject
                                            .getElement(jCount)).getSelectDataList(strUOMSystemExp);
                                    if (systemList != null) {
                                        strTempSystemUOM = (String) systemList.firstElement();
                                    }
                                }
                                colValueList = new StringList();
                                colValueList.addElement(UOMUtil.formatDisplayValue(context,
                                        strTempInputUOM, strTempSystemUOM, langStr));
                            } else {
                                uomSelect = (String) columnData.get("UOM Db Select");
                                colValueList = ((BusinessObjectWithSelect) tableBusinessObject
                                        .getElement(jCount)).getSelectDataList(BusExp);
                            }
                            ((BusinessObjectWithSelect) tableBusinessObject.getElement(jCount))
                                    .getSelectDataList(uomSelect);
                        } else {
                            String isRTEField = (String) columnData.get("isRTEField");
                            // Rich-text fields use the RTE expression first and fall back to the
                            // plain select when that gives nothing or an empty first value.
                            if (isRTEField != null && "true".equalsIgnoreCase(isRTEField)) {
                                colValueList = ((BusinessObjectWithSelect) tableBusinessObject
                                        .getElement(jCount))
                                        .getSelectDataList((String) columnData.get("RTE Expression"));
                                if (colValueList == null
                                        || "".equalsIgnoreCase((String) colValueList.get(0))) {
                                    colValueList = ((BusinessObjectWithSelect) tableBusinessObject
                                            .getElement(jCount)).getSelectDataList(BusExp);
                                }
                            } else {
                                colValueList = ((BusinessObjectWithSelect) tableBusinessObject
                                        .getElement(jCount)).getSelectDataList(BusExp);
                            }
                        }
                    } else if (columnType.equals("relationship")) {
                        String relExp = getRelationshipSelect(columnData);
                        Hashtable relDataMap = ((RelationshipWithSelect) tableRelationshipObject
                                .elementAt(jCount)).getRelationshipData();

                        try {
                            String colValue;
                            if (isAssociatedWithDimension(columnData)
                                    && !isAlphanumericField(columnData)) {
                                String strUOMdb;
                                if (UOMUtil.isSimpleAttributeExpression(relExp)) {
                                    strUOMdb = (String) relDataMap.get(relExp);
                                    String strUOMInputExp = (String) columnData.get("UOM Input Select");
                                    UOMUtil.getAttrNameFromSelect(relExp);
                                    String strTempSystemUOM = "";
                                    String strTempInputUOM = (String) relDataMap.get(strUOMInputExp);
                                    String strUOMSystemExp = (String) columnData.get("UOM System Select");
                                    if (strUOMSystemExp != null) {
                                        strTempSystemUOM = (String) relDataMap.get(strUOMSystemExp);

                                        if (strTempSystemUOM == null)
                                            strTempSystemUOM = "";
                                    }
                                    colValue = UOMUtil.formatDisplayValue(context, strTempInputUOM,
                                            strTempSystemUOM, langStr);
                                } else {
                                    strUOMdb = (String) relDataMap.get((String) columnData.get("UOM Db Select"));
                                    colValue = (String) relDataMap.get(relExp);
                                }
                                if (strUOMdb == null) {
                                    strUOMdb = "";
                                }
                                uomDbValues.add(strUOMdb);
                            } else {
                                colValue = (String) relDataMap.get(relExp);
                            }

                            if (colValue == null) {
                                colValue = "";
                            }
                            colValueList.add(colValue);

                        } catch (Exception e) {
                            // When the select returned a multi-valued result, the String cast
                            // fails and the value list is taken directly from the map.
                            colValueList = (StringList) relDataMap.get(relExp);
                        }
                    } else if (columnType.equals("program")
                            && jCount <= tablePrograms[j].size() - 1) {
                        Object prgValue = ((HashMap) tablePrograms[j].get(allRow)).get("ActualValue");
                        if (prgValue instanceof StringList) {
                            colValueList = (StringList) prgValue;
                        } else {
                            colValueList.add((String) prgValue);
                        }
                    }

                    if (colValueList == null) {
                        colValueList = new StringList();
                    }
                    if (colValueList.size() > 0) {
                        UIForm uiForm = new UIForm();
                        String selectable = "";

                        if (columnType.equals("businessobject")) {
                            selectable = UIForm.getBusinessObjectSelect(columnData);
                        } else if (columnType.equals("relationship")) {
                            selectable = UIForm.getRelationshipSelect(columnData);
                        }

                        String strFieldType = getSetting(columnData, "Field Type");

                        if (strFieldType != null
                                && strFieldType.equalsIgnoreCase("attribute")
                                && selectable.startsWith("attribute")) {
                            try {
                                AttributeType attType = new AttributeType(
                                        uiForm.getAttrNameFromSelect(selectable));
                                // For boolean attributes with exactly two choices, whose first
                                // choice is a positive word such as Yes, On, True or 1, a stored
                                // "TRUE" shows the first choice. Any other value shows the second.
                                // Only the first value is kept.
                                if ("boolean".equalsIgnoreCase(attType.getDataType(context))) {
                                    attType.open(context);
                                    StringList range = attType.getChoices();
                                    attType.close(context);
                                    if (range != null && range.size() == 2) {
                                        String rangeValue1 = (String) colValueList.get(0);
                                        String rangeValue2 = (String) range.get(0);
                                        if ("Yes".equalsIgnoreCase(rangeValue2)
                                                || "On".equalsIgnoreCase(rangeValue2)
                                                || "True".equalsIgnoreCase(rangeValue2)
                                                || "1".equalsIgnoreCase(rangeValue2)) {
                                            if ("TRUE".equalsIgnoreCase(rangeValue1)) {
                                                rangeValue1 = rangeValue2;
                                            } else {
                                                rangeValue1 = (String) range.get(1);
                                            }
                                        }
                                        colValueList = new StringList(rangeValue1);
                                    }
                                }
                            } catch (MatrixException e) {
                                throw new FrameworkException(e.getMessage());
                            }
                        }
                    }

                    // Values are translated by admin type: states through their policy,
                    // "attribute_" names through the attribute's range, and other types as admin
                    // names. Rows without access are only translated for type expressions.
                    if (colValueList != null && strAdminType != null) {
                        try {
                            if (!hasAccess) {
                                if (columnType.equals("businessobject")
                                        && isTypeExp) {
                                    colValueList = UINavigatorUtil
                                            .getAdminI18NStringList(strAdminType,
                                                    colValueList, langStr);
                                }
                            } else if (strAdminType.equals("State")) {
                                String stateAlternateExp = getSetting(
                                        columnData, "Alternate Policy expression");

                                if (stateAlternateExp != null
                                        && stateAlternateExp.length() > 0) {
                                    colValueList = UINavigatorUtil
                                            .getStateI18NStringList(((BusinessObjectWithSelect) tableBusinessObject
                                                    .getElement(jCount))
                                                    .getSelectDataList(stateAlternateExp),
                                                    colValueList, langStr);
                                } else {
                                    colValueList = UINavigatorUtil
                                            .getStateI18NStringList(((BusinessObjectWithSelect) tableBusinessObject
                                                    .getElement(jCount))
                                                    .getSelectDataList("policy"),
                                                    colValueList, langStr);
                                }
                            } else if (strAdminType.startsWith("attribute_")) {
                                colValueList = UINavigatorUtil
                                        .getAttrRangeI18NStringList(PropertyUtil
                                                .getSchemaProperty(context,
                                                        strAdminType),
                                                colValueList, langStr);
                            } else { // It should be rel and type
                                colValueList = UINavigatorUtil
                                        .getAdminI18NStringList(strAdminType,
                                                colValueList, langStr);
                            }
                        } catch (MatrixException e) {
                            throw new FrameworkException(e.getMessage());
                        }
                    }

                    //Starts printing the column data
                    switch (colValueList.size()) {
                        case 0:
                            if (!exportToExcel) {
                                stbGroupBy.append("&nbsp;");
                            }
                            break;

                        default:
                            if (!exportToExcel) {
                                stbGroupBy
                                        .append("<table border=\"0\" cellspacing=\"0\"><tr class=\"group\" >");
                            }

                            for (int colCountR = 0; colCountR < colValueList.size(); colCountR++) {
                                String colValueR = (String) colValueList.get(colCountR);
                                // The marker "#DENIED!" in a value is replaced by the localized
                                // no-access text.
                                String displayValue = "#DENIED!".equals(colValueR) ? strAccessDenied : colValueR;

                                String relColName = "";
                                // idExps is read at the same position as the value, so the
                                // alternate-id list must be at least as long as the value list.
                                if (idExps != null && idExps.size() > 0) {
                                    relColName = (String) idExps.get(colCountR);
                                }

                                if (colFormat.equalsIgnoreCase("date")) {
                                    String disTimePref = getSetting(columnData, "Display Time");
                                    if (isAssociatedWithDimension(columnData)
                                            && !isAlphanumericField(columnData)) {
                                        disTimePref = "";
                                    }

                                    String disColDateFormat = getSetting(columnData, "Display Format");
                                    if (disColDateFormat != null && disColDateFormat.length() > 0
                                            && (!isAssociatedWithDimension(columnData)
                                                    || isAlphanumericField(columnData))) {
                                        disColDateFormat = disColDateFormat.trim();
                                    }

                                    if (disTimePref == null || disTimePref.trim().length() == 0
                                            || !disTimePref.equalsIgnoreCase("true")
                                            && !disTimePref.equalsIgnoreCase("false")) {
                                        disTimePref = strDispTime;
                                    }
                                }

                                // Icon cells are added only for business object columns or columns
                                // with a prepended icon. When there is a list of icons, each value
                                // takes the icon at its own position, falling back to the first.
                                if (!isBus && !isPrepend) {
                                    if (!exportToExcel) {
                                        stbGroupBy
                                                .append("<td class=\"group\"")
                                                .append(addColName).append(" >");
                                        stbGroupBy.append(encodeHtmlText(displayValue));
                                        stbGroupBy.append("&nbsp;</td>");
                                    } else {
                                        stbGroupBy.append(displayValue);
                                        stbGroupBy.append(" ");
                                    }
                                } else {
                                    if ("user".equalsIgnoreCase(colFormat)) {
                                        displayValue = PersonUtil.getFullName(context, displayValue);
                                    }
                                    if (prependIcon != null && prependIcon.trim().length() > 0) {
                                        stockString = prependIcon;
                                    } else if (imageFileName != null && imageFileName.size() > 0) {
                                        try {
                                            stockString = (String) imageFileName.get(colCountR);
                                        } catch (Exception e) {
                                            stockString = (String) imageFileName.firstElement();
                                        }
                                    }
                                    if (!exportToExcel) {
                                        stbGroupBy
                                                .append("<td class=\"group\"")
                                                .append(addColName).append(" >");
                                        stbGroupBy.append("<img border=\"0\" src=\"");
                                        stbGroupBy.append(stockString);
                                        stbGroupBy.append("\"></img>");
                                        stbGroupBy.append("</td>");
                                        stbGroupBy
                                                .append("<td class=\"group\"")
                                                .append(addColName).append(" >");
                                        stbGroupBy.append(encodeHtmlText(displayValue));
                                        stbGroupBy.append("&nbsp;</td>");
                                    } else {
                                        stbGroupBy.append(displayValue);
                                        stbGroupBy.append(" ");
                                    }
                                }
                            }

                            if (!exportToExcel) {
                                stbGroupBy.append("</tr></table>");
                            }
                            break;
                    }
                }
            } // End j

			// The HTML of the group header is also the grouping key, so rows group together only
			// when their rendered markup matches exactly.
			row.put("GroupByValue", stbGroupBy.toString());

            if (hasAccess) {
                allRow++;
            }
        } // End for jCount
    }

    /**
     * This escapes the five HTML-special characters so values can be placed in element text or
     * quoted attributes. Null is returned as null.
     */
    private static String encodeHtmlText(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * initializes the group by, if necessary, for the requested table
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param controlMap -
     *            a HashMap object where the resulting group by settings, if
     *            necessary, will be stored
     * @param columns -
     *            a list of HashMaps representing the selected columns
     * @param requestMap -
     *            a variable that is used to get access to the corresponding
     *            plugins and build a column values map for this group by
     */
    public void initGroupBy(Context context, HashMap controlMap,
            MapList columns, HashMap requestMap) throws FrameworkException {
        String hasGroupBy = "false";
        int groupByIndex = -1;
        String groupByColumnName = "";

        // Grouping needs at least two columns, so that a column remains once the group-by column
        // is removed.
        if (columns != null && columns.size() > 1) {
            int iColSize = columns.size();

            for (int iCountA = 0; iCountA < iColSize; iCountA++) {
                // get the first set column
                HashMap columnMap = (HashMap) columns.get(iCountA);
                String columnType = getSetting(columnMap, "Column Type");

                // The first eligible "Group By" column is used. File, image, separator, checkbox
                // and icon columns cannot group.
                if ("true".equals(getSetting(columnMap, "Group By"))
                        && !"File".equalsIgnoreCase(columnType)
                        && !"Image".equalsIgnoreCase(columnType)
                        && !"Separator".equalsIgnoreCase(columnType)
                        && !"checkbox".equalsIgnoreCase(columnType)
                        && !"icon".equalsIgnoreCase(columnType)) {
                    hasGroupBy = "true";
                    groupByColumnName = getName(columnMap);
                    groupByIndex = iCountA;

                    break;
                }
            }

            if ("true".equals(hasGroupBy) && groupByIndex != -1
                    && groupByIndex < columns.size()) {
                MapList tmpList = new MapList();
                tmpList.add(columns.get(groupByIndex));

                // The column is processed alone with a throwaway control map, only to check
                // access. The group-by is turned on, and the column removed from the visible list,
                // only when the user has access.
                MapList localColumns = processColumns(context, new HashMap(),
                        tmpList, requestMap);
                if (localColumns != null && localColumns.size() > 0
                        && "true".equalsIgnoreCase(getValue((HashMap) localColumns.get(0), "hasAccess"))) {
                    controlMap.put("HasGroupBy", hasGroupBy);
                    controlMap.put("GroupByColumnName", groupByColumnName);
                    controlMap.put("GroupByColumnMap", columns.get(groupByIndex));

                    // and remove from the column map
                    columns.remove(groupByIndex);
                }
            }
        }
    }

    /**
     * gets the grouped object list and processes them as necessary for the
     * requested table
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param tableName -
     *            the name of the table to operate on
     * @param objectList -
     *            the original object list
     */
    public MapList getGrouped(Context context, String tableName,
            MapList objectList) throws FrameworkException {
        HashMap tableData = getTableData(tableName);
        HashMap controlMap = getControlMap(tableData);

        String hasGroupBy = (String) controlMap.get("HasGroupBy");
        Map groupByEntries = new HashMap();
        MapList list = new MapList();
        ArrayList groupByEntriesKeys = new ArrayList();

        if ("true".equals(hasGroupBy) && objectList != null
                && objectList.size() > 0) {
            int iSize = objectList.size();

            for (int iCountA = 0; iCountA < iSize; iCountA++) {
                Map objectMap = (Map) objectList.get(iCountA);
                String value = (String) objectMap.get("GroupByValue");

                // The key is removed from each row as it is read, so calling this again on the
                // same list without reprocessing yields no groups.
                if (value != null) {
                    objectMap.remove("GroupByValue");

                    MapList groupByValues = null;

                    // Groups keep the order in which each value first appears, through
                    // groupByEntriesKeys, because HashMap iteration order is not defined. Rows
                    // within a group keep their original order.
                    if (groupByEntries.containsKey(value)) {
                        groupByValues = (MapList) groupByEntries.get(value);
                        groupByValues.add(objectMap);
                    } else {
                        groupByValues = new MapList();
                        groupByValues.add(objectMap);
                        groupByEntries.put(value, groupByValues);
                        groupByEntriesKeys.add(value);
                    }

                }
            }

            for (Iterator iter = groupByEntriesKeys.iterator(); iter.hasNext();) {
                String value = (String) iter.next();
                Map groupByRow = new HashMap();
                MapList groupByValues = (MapList) groupByEntries.get(value);
                Map objectMap = (Map) groupByValues.get(0);

                groupByRow.put("GroupByValue", value);
                // Only the first row of each group carries the GroupByRow header marker.
                objectMap.put("GroupByRow", groupByRow);

                list.addAll(groupByValues);
            }
        } else {
            list = objectList;
        }

        return list;
    }

    /**
     * Sets the ProgramMenuFilter attribute to the request Map along with the
     * Program/Inquiries in the filter.
     * 
     * @param context -
     *            associated context for MQL transaction
     * @param requestMap -
     *            the request map of the table
     * @param tableData -
     *            a HashMap that contains the table data
     * @param tableName -
     *            name of the live table to be stored in the UTable database
     */

    public void setProgramFilter(Context context, HashMap requestMap,
            HashMap tableData, String tableName) {
        String program = getValue(requestMap, "program");
        String programLabel = getValue(requestMap, "programLabel");

        String sLangStr = getValue(requestMap, "languageStr");
        Locale l = new Locale(sLangStr);
        String suiteKey = getValue(requestMap, "suiteKey");

        MapList programMenuFilter = new MapList();

        StringList programList = new StringList();
        StringList programLabelList = new StringList();
        HashMap programMap = new HashMap();
        String defaultFilter = "";
        boolean showInquiries = false;
        // address the inquiries
        String inquiry = getValue(requestMap, "inquiry");
        String inquiryLabel = getValue(requestMap, "inquiryLabel");

        // Inquiries are used only when no program is given. The inquiry labels are then used in
        // place of the program labels.
        if (inquiry.length() > 0 && program.length() <= 0) {
            program = inquiry;
            showInquiries = true;

            if (inquiryLabel.length() > 0 && programLabel.length() <= 0) {
                programLabel = inquiryLabel;
            }
        }

        try {
            if (program.length() > 0 && programLabel.length() > 0) {
                programList = StringUtil.split(program, ",");

                if (programLabel.length() > 0) {
                    programLabelList = StringUtil.split(programLabel, ",");
                }

                String propertyKey = UINavigatorUtil
                        .getStringResourceFileId(context, suiteKey);

                // Programs and labels are paired by position, so the label list must be at least
                // as long as the program list. Each entry is stored as "program:method|labelKey",
                // or "inquiry|labelKey" for inquiries.
                for (int i = 0; i < programList.size(); i++) {
                    String programName = (String) programList.get(i); // Program
                    // Value
                    String programLabelValue = (String) programLabelList
                            .get(i); // The Program Label
                    String finalProgramLabel = EnoviaResourceBundle.getProperty(
                            context, propertyKey, l, programLabelValue);
                    String pName = "";
                    String mName = "";

                    if (showInquiries == false) {
                        pName = (String) StringUtil.split(programName, ":").get(0);
                        mName = (String) StringUtil.split(programName, ":").get(1);
                    }

                    // get the program Menu Filter Label from the Property Key
                    if (finalProgramLabel.length() > 0) {
                        programMap = new HashMap();

                        if (showInquiries == false) {
                            programMap.put(finalProgramLabel, pName + ":" + mName + "|"
                                            + programLabelValue);
                        } else {
                            programMap.put(finalProgramLabel, programName + "|"
                                            + programLabelValue);
                        }

                        programMenuFilter.add(programMap);

                        // the first program label is the default for the
                        // Program Menu Filter
                        if (i == 0 && showInquiries == false) {
                            defaultFilter = pName + ":" + mName + "|"
                                            + programLabelValue;
                        }
                    }
                }

                if (defaultFilter.length() > 0 && showInquiries == false) {
                    requestMap.put("selectedProgramLabel", defaultFilter);
                }
            } else {
                // Without labels, the raw program value is taken as the selected label.
                if (program.length() > 0) {
                    requestMap.put("selectedProgramLabel", program);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!programMenuFilter.isEmpty()) {
            requestMap.put("ProgramMenuFilter", programMenuFilter);
        }

        tableData.put("RequestMap", requestMap);
        _uiTableData.put(tableName, tableData);
    }

}
