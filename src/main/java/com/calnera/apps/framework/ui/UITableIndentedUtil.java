/*
 * Reorders and annotates table column settings for merged-cell (two-row) layouts, and adds
 * full-text filter columns to table column lists. configureForMergedCells splits columns into a
 * frozen-pane side and a table side. On each side it gathers same-group columns together,
 * normalizes Row Number, Row Span and Column Span in place when merging is on, and finally records
 * in the caller's settings whether any merged cell survives. addFullTextFilterColumns asks the
 * emxAEFUtil JPO for filter columns and inserts them, setting hasFilterColumns in the control map;
 * addAvailableFilterColumns requires that flag before it adds anything. getColumnXMLString turns a
 * column's settings map into an XML fragment, removing most of the keys it writes.
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.search.index.Config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The <code>UITableIndentedUtil</code> class contains the utility methods needed to
 * support the UITable elements.
 *
 */
public class UITableIndentedUtil extends UITableCustom {

    private static final String DYNAMIC  = "Dynamic";
    private static final String UTF8     = "UTF-8";
    private static final String NULL     = "null";
    private static final String PIPE_SEPARATOR = "|";
    private static final String WORD_LAST = "last";
    private static final String PARAM_LIBRARIES =  "LIBRARIES";
    private static final String PARAM_TYPES =  "TYPES";
    private static final String PARAM_FILTERS =  "ftsFilters";
    private static final String EQUALS =  "EQUALS";
    private static final String GREATER = "GREATER";
    private static final String LESS = "LESS";
    private static final String PARAM_CANADDLIBRARYATTR= "canAddLibraryAttr";

   /**
    * Input type names compared by getValidSettings and getColumnXMLString to decide which extra
    * settings reach the XML.
    */
   private static final String LISTBOX = "listbox";
   private static final String LISTBOX_MANUAL = "listboxmanual";
   private static final String CHECKBOX = "checkbox";
   private static final String RADIOBUTTON = "radiobutton";
   private static final String COMBOBOX = "combobox";
   private static final String TEXTAREA = "textarea";

   /**
    * Setting names allowed per input type; checkbox and radio button share the same single setting
    * name.
    */
   private static final String SETTINGS_LISTBOX_MANUAL = "List Box Selection";
   private static final String SETTINGS_CHECKBOX = "Input Control Direction";
   private static final String SETTINGS_RADIOBUTTON = "Input Control Direction";
   private static final String SETTINGS_TAG = "Settings";
   private static final String SETTING_TAG = "setting";
   private static final String RANGE_VALUES_TAG = "RangeValues";
   private static final String SELECTED_VALUES_TAG = "SelectedValues";
   private static final String SELECTED_DISPLAY_VALUES_TAG = "SelectedDisplayValues";
   private static final String RANGE_DISPLAY_VALUE_TAG = "RangeDisplayValue";
   private static final String NAME_ATTRIBUTE = "name";
   private static final String INPUT_TYPE = "Input Type";

    /**
     * Column maps named in the comma-separated mergedCellColumns form the frozen-pane side and all
     * others form the table side. Each side is grouped separately, so a group never crosses sides.
     * The setting changes are made on the column maps passed in.
     */
    public static MapList configureForMergedCells(MapList fpMapList,
            boolean isMerged, String mergedCellColumns, HashMap settings)
            throws MatrixException {
        StringList frozenPaneColumns = FrameworkUtil.split(mergedCellColumns,
                ",");
        MapList fpTreeSideColumns = getFpTreeSideColumns(fpMapList,
                frozenPaneColumns);
        MapList fpTableSideColumns = getFpTableSideColumns(fpMapList,
                frozenPaneColumns);
        // The frozen-pane side comes first in the result, followed by the table side.
        MapList mapList = new MapList();
        mapList.addAll(configureGrouping(fpTreeSideColumns, isMerged));
        mapList.addAll(configureGrouping(fpTableSideColumns, isMerged));
        return cleanUpUnusedRowSpan(mapList, settings);
    }

    /**
     * Keeps, in original order, the columns whose name is not listed; getFpTreeSideColumns below
     * is its exact complement.
     */
    private static MapList getFpTableSideColumns(MapList fpMapList,
            StringList frozenPaneColumns) {

        MapList returnList = new MapList();

        for (Iterator iter = fpMapList.iterator(); iter.hasNext();) {
            HashMap colMap = (HashMap) iter.next();
            String name = (String) colMap.get("name");

            if (!frozenPaneColumns.contains(name)) {
                returnList.add(colMap);
            }

        }

        return returnList;
    }

    private static MapList getFpTreeSideColumns(MapList fpMapList,
            StringList frozenPaneColumns) {

        MapList returnList = new MapList();

        for (Iterator iter = fpMapList.iterator(); iter.hasNext();) {
            HashMap colMap = (HashMap) iter.next();
            String name = (String) colMap.get("name");

            if (frozenPaneColumns.contains(name)) {
                returnList.add(colMap);
            }

        }

        return returnList;
    }

    /**
     * Returns the columns reordered so every member of a named group sits at the position of the
     * group's first member, in original relative order. Ungrouped columns keep their places. For
     * example, A(g1), B, C(g1) comes back as A, C, B. The temporary Added marker stops a column
     * from being emitted twice.
     */
    private static MapList configureGrouping(MapList columns, boolean isMerged)
            throws MatrixException {
        MapList returnList = new MapList();

        // Row settings are normalized first because the column span pass below and
        // cleanUpUnusedRowSpan read the rewritten Row Number and Row Span values.
        if (isMerged) {
            getRowSpanSettings(columns);
        }

        for (Iterator iter = columns.iterator(); iter.hasNext();) {
            HashMap colMap = (HashMap) iter.next();
            String columnGroup = getSetting(colMap, "Group Name");
            if (!"".equalsIgnoreCase(columnGroup)) {
                if (!"true".equalsIgnoreCase((String) colMap.get("Added"))) {
                    MapList tempList = getColumns(columns, columnGroup);
                    returnList.addAll(tempList);
                    for (Iterator iterator2 = tempList.iterator(); iterator2
                            .hasNext();) {
                        HashMap map = (HashMap) iterator2.next();
                        map.put("Added", "true");
                    }
                }

            }
            // Catches ungrouped columns and any grouped column not already pulled in with its
            // group.
            if (!"true".equalsIgnoreCase((String) colMap.get("Added"))) {
                returnList.add(colMap);
                colMap.put("Added", "true");
            }

            // Runs once per column, so a group's spans are recomputed once per member; with an
            // empty Group Name it covers the columns whose Group Name is also empty.
            if (isMerged) {
                getColumnSpanSettings(getColumns(columns, columnGroup));
            }

        }

        // The Added marker lives in the caller's column maps, so it must be removed or a later
        // call over the same maps would skip those columns.
        for (Iterator iter = returnList.iterator(); iter.hasNext();) {
            HashMap object = (HashMap) iter.next();
            object.remove("Added");

        }
        return returnList;
    }

    /*
     * This function will compare the Group Name in the columns to the
     * parameter, and returns a list of Columns that has the same Group Name.
     */
    private static MapList getColumns(MapList columns, String groupName) {

        MapList sameGroupColumns = new MapList();
        groupName = groupName.toLowerCase();
        for (Iterator iter = columns.iterator(); iter.hasNext();) {
            HashMap colMap = (HashMap) iter.next();
            String gName = getSetting(colMap, "Group Name");

            if (groupName.equalsIgnoreCase(gName)) {
                sameGroupColumns.add(colMap);
            }

        }

        return sameGroupColumns;
    }

    /**
     * Tells whether any column of the same group sits in the opposite row: row 1 is checked
     * against row 2, and any other value against row 1.
     */
    private static boolean otherColumnsPresent(MapList columns,
            String groupName, String rowNumber) {

        boolean returnValue = false;
        MapList tempColumns = getColumns(columns, groupName);
        String otherRowNumber = "1".equals(rowNumber) ? "2" : "1";

        for (Iterator iter = tempColumns.iterator(); iter.hasNext();) {
            HashMap columnMap = (HashMap) iter.next();
            String tempRowNumber = getSetting(columnMap, "Row Number");

            if (otherRowNumber.equals(tempRowNumber)) {
                returnValue = true;
                break;
            }

        }
        return returnValue;
    }

    /**
     * Normalizes each column to Row Number 1 or 2 and Row Span 1 or 2, throwing MatrixException
     * with the column label if either setting is not an integer. A grouped column keeps row 2 only
     * when its group has a row-1 column, and a column with a partner in the other row gets span 1.
     * A column without such a partner keeps span 1 only by being flagged BlankCell; otherwise it
     * spans both rows.
     */
    @SuppressWarnings("static-access")
    private static void getRowSpanSettings(MapList mapList)
            throws MatrixException {

        for (Iterator iter = mapList.iterator(); iter.hasNext();) {
            HashMap colMap = (HashMap) iter.next();
            String rowNumber = getSetting(colMap, "Row Number");
            String rowSpan = getSetting(colMap, "Row Span");
            String groupName = getSetting(colMap, "Group Name");

            // Defaults used when a setting is empty: row 1, spanning both rows.
            int rNum = 1;
            int rSpan = 2;

            try {

                if (!"".equals(rowNumber)) {
                    rNum = Integer.parseInt(rowNumber);
                }
                // Out-of-range numbers such as 0 or 3 fall back to row 1 instead of failing.
                if (rNum < 1 || rNum > 2) {
                    rNum = 1;
                }
            } catch (Exception e) {
                throw new MatrixException("Invalid value for setting \"Row Number\" of column \"" + colMap.get("label") + "\"");
            }
            try {

                if (!"".equals(rowSpan)) {
                    rSpan = Integer.parseInt(rowSpan);
                }
            } catch (Exception e) {
                throw new MatrixException("Invalid value for \"Row Span\" of column \"" + colMap.get("label") + "\"");
            }

            // otherColumnsPresent reads Row Number values already rewritten for earlier columns in
            // this loop, so the outcome depends on order. Two row-2 columns of one group with no
            // row-1 partner end with the first moved to row 1 with span 2, and the second kept in
            // row 2 with span 1.
            if (!"".equals(groupName)) {

                if (rNum == 2
                        && !otherColumnsPresent(mapList, groupName,
                                String.valueOf(rNum))) {
                    rNum = 1;
                    rSpan = 2;
                } else if (rNum == 2) {
                    rSpan = 1;
                } else if (rNum == 1
                        && otherColumnsPresent(mapList, groupName,
                                String.valueOf(rNum))) {
                    rSpan = 1;
                } else {
                    // Grouped row-1 column with no row-2 partner: an explicit span of 1 is kept
                    // and marked BlankCell, and any other span, such as 3, becomes 2.
                    rNum = 1;
                    if (rSpan == 1) {
                        modifySetting(colMap, "BlankCell", "true");
                    } else {
                        rSpan = 2;
                    }

                }

            } else { // If there is no group name - reset to defaults.
                // Ungrouped columns always land in row 1 and follow the same span rule as a
                // partnerless grouped column.
                rNum = 1;
                if (rSpan == 1) {
                    modifySetting(colMap, "BlankCell", "true");
                } else {
                    rSpan = 2;
                }
                if (rNum == 2) {
                    rSpan = 1;
                    rNum = 1;
                }
            }

            // Both settings are written back even when unchanged, so later passes always see the
            // numeric strings 1 or 2.
            modifySetting(colMap, "Row Span", String.valueOf(rSpan));
            modifySetting(colMap, "Row Number", String.valueOf(rNum));
        }

    }

    /**
     * Widens the cells of whichever row of a group has fewer columns, giving each of them span
     * 2k-1, where k is the integer ratio of the two counts. Nothing changes when the counts are
     * equal or one row is empty. Any Row Number other than 2 counts as row 1.
     */
    @SuppressWarnings("static-access")
    private static void getColumnSpanSettings(MapList mapList) {

        int rowOneCount = 0;
        int rowTwoCount = 0;
        int n = 0;
        @SuppressWarnings("unused")
        int hiddenCount = 0;
        HashMap one = null;
        HashMap two = null;
        for (Iterator iter = mapList.iterator(); iter.hasNext();) {
            HashMap colMap = (HashMap) iter.next();
            String rowNumber = getSetting(colMap, "Row Number");

            if ("2".equalsIgnoreCase(rowNumber)) {
                rowTwoCount++;
            } else {
                rowOneCount++;
            }

        }

        // Row 2 is shorter. Example with 5 row-1 and 2 row-2 columns: each row-2 column gets
        // 2*(5/2)-1 = 3, then the last one is overwritten with 2*(2+1)-1 = 5 to take the
        // remainder.
        if (rowOneCount > rowTwoCount && rowTwoCount != 0) {

            // the last column of the shorter row also takes up the remainder
            int lastColumnSpan = (2 * ((rowOneCount / rowTwoCount) + (rowOneCount % rowTwoCount))) - 1;

            for (Iterator iter = mapList.iterator(); iter.hasNext();) {
                HashMap colMap = (HashMap) iter.next();
                String rowNumber = getSetting(colMap, "Row Number");
                if (!"".equals(rowNumber)) {
                    // parseInt relies on getRowSpanSettings, which runs before this method on the
                    // same columns, having written numeric Row Number values.
                    if (2 == Integer.parseInt(rowNumber)) {
                        int columnSpan = ((2 * (rowOneCount / rowTwoCount))) - 1;
                        two = colMap;
                        modifySetting(colMap, "Column Span",
                                String.valueOf(columnSpan));
                    }
                }
            }
            // two holds the last row-2 column met in list order, and is set because rowTwoCount is
            // nonzero in this branch.
            modifySetting(two, "Column Span", String.valueOf(lastColumnSpan));

        } else if (rowTwoCount > rowOneCount && rowOneCount != 0) {
            // Row 1 is shorter: mirrors the branch above for row-1 columns, and also sends row-2
            // columns beyond the row-1 count to a hidden row. Example with 2 row-1 and 5 row-2
            // columns: the row-1 spans are 3 and then 5 for the last, and the third to fifth row-2
            // columns get Add To Hidden Row.
            MapList colLstRowTwo = new MapList();
            // the last column of the shorter row also takes up the remainder
            int lastColumnSpan = (2 * ((rowTwoCount / rowOneCount) + (rowTwoCount % rowOneCount))) - 1;

            for (int i = 0; i < mapList.size(); i++) {
                HashMap colMap = (HashMap) mapList.get(i);
                String rowNumber = getSetting(colMap, "Row Number");
                if (!"".equals(rowNumber)) {
                    if (1 == Integer.parseInt(rowNumber)) {
                        int columnSpan = (2 * (rowTwoCount / rowOneCount)) - 1;
                        one = colMap;
                        modifySetting(colMap, "Column Span",
                                String.valueOf(columnSpan));
                    }

                }

                // n counts row-2 columns in list order; only those past the row-1 count are
                // collected.
                if (!"".equals(rowNumber)) {
                    if (2 == Integer.parseInt(rowNumber)) {
                        n++;
                        if (n > rowOneCount) {
                            hiddenCount++;
                            colLstRowTwo.add(colMap);
                        }
                    }
                }
            }

            modifySetting(one, "Column Span", String.valueOf(lastColumnSpan));
            for (int i = 0; i < colLstRowTwo.size(); i++) {

                modifySetting((HashMap) colLstRowTwo.get(i),
                        "Add To Hidden Row", "true");

            }

        }

    }

    /**
     * A merged cell remains if an ungrouped column spans one row, or a grouped column is in row 2
     * or spans one row. If none does, every column is reset to Row Span 1 and settings gets
     * HasMergedCell false; otherwise HasMergedCell is true. A null settings map only skips the
     * flag.
     */
    private static MapList cleanUpUnusedRowSpan(MapList mapList, HashMap settings) {

        boolean hasMergedCell = false;
        for (Iterator iter = mapList.iterator(); iter.hasNext();) {
            HashMap colMap = (HashMap) iter.next();
            String rowNumber = getSetting(colMap, "Row Number");
            String groupName = getSetting(colMap, "Group Name");
            String rowSpan = getSetting(colMap, "Row Span");
            if ("".equals(groupName) && "1".equals(rowSpan)) {
                hasMergedCell = true;
            }

            if (!"".equals(groupName)
                    && ("2".equals(rowNumber) || "1".equals(rowSpan))) {
                hasMergedCell = true;
            }

        }
        if (!hasMergedCell) {
            if (settings != null) {
                settings.put("HasMergedCell", Boolean.FALSE);
            }
            for (Iterator iter = mapList.iterator(); iter.hasNext();) {
                HashMap colMap = (HashMap) iter.next();
                modifySetting(colMap, "Row Span", "1");
            }
        } else {
            if (settings != null) {
                settings.put("HasMergedCell", Boolean.TRUE);
            }
        }
        return mapList;
    }

  /**
   * This method is invoked to add full text filter columns to the columns list
   * based on fullTextSearch configuration. This method is invoked from common
   * section while preparing columns list for table based UI commands.
   *
   * @param context
   *            the eMatrix <code>Context</code> object
   * @param paramsMap
   *            requestMap map with Table RMB & StringResourceFileId information
   * @param controlMap
   *            controlMap map with table columns & rowIdsconfiguration information
   * @param mapColumn map containing column Settings Information.
   * @returns MapList, the updated maplist
   * @throws FrameworkException if the operation fails
   */
    public static final MapList addFullTextFilterColumns(Context context,
            HashMap paramsMap, HashMap controlMap, MapList mapColumn)
            throws FrameworkException {

        // Returns mapColumn unchanged unless ftsFilters is set and no column has Column Type
        // Dynamic. Otherwise it may insert filter columns into mapColumn in place, and it rewrites
        // paramsMap (canAddLibraryAttr, possibly freezePane) and controlMap. Every exception,
        // including a missing JPO result map, surfaces as FrameworkException.
        try {
            String ftsFilters = getValue(paramsMap, "ftsFilters");
            String position = getValue(paramsMap, "filterColumnPosition");
            Config.getInstance(context);

            MapList freezePaneColumnList =  new MapList();
            boolean found = false;
            // Stops at the first column whose Column Type setting is Dynamic.
            Iterator itCnt = mapColumn.iterator();
            while(itCnt.hasNext())
            {
                Map mapEntry = (Map)itCnt.next();
                if(DYNAMIC.equals(UIComponent.getSetting(mapEntry, "Column Type"))){
                    found = true;
                    break;
                }
            }
            if(!(UIUtil.isNotNullAndNotEmpty(ftsFilters) && !found))
                return mapColumn;

            // Only the two filter-column strings go to the JPO, not the whole control map.
            HashMap newControlMap = new HashMap();
            String basicFilterColumns = getValue(controlMap, "basicFilterColumns");
            String expressionFilterColumns = getValue(controlMap, "expressionFilterColumns");
            newControlMap.put("basicFilterColumns", basicFilterColumns);
            newControlMap.put("expressionFilterColumns", expressionFilterColumns);
            // Stored as a Boolean, true only when the property reads true, ignoring case.
            paramsMap.put(PARAM_CANADDLIBRARYATTR, "true".equalsIgnoreCase(EnoviaResourceBundle.getProperty(context,"emxFramework.FullTextSearch.AddDynamicLibraryAttributes")));

            HashMap inputMap = new HashMap();
            inputMap.put("requestMap", paramsMap);
            inputMap.put("columnMap", mapColumn);
            inputMap.put("controlMap", newControlMap);

            // The JPO answers with a map holding the filter column list under columnMap and
            // updated filter strings under controlMap.
            HashMap ftsOutputMap = (HashMap) JPO.invoke(context, "emxAEFUtil", new String[0],
                    "getFullTextFilterColumns", JPO.packArgs(inputMap), HashMap.class);
            freezePaneColumnList = (MapList) ftsOutputMap.get("columnMap");
            HashMap outputControlMap = (HashMap) ftsOutputMap.get("controlMap");
            String basicFilterColumnList = "";
            String expressionFilterColumnList = "";

            // Without a returned control map, both filter strings are cleared to empty rather than
            // keeping their earlier values.
            if (outputControlMap != null) {
                basicFilterColumnList = getValue(outputControlMap, "basicFilterColumns");
                expressionFilterColumnList = getValue(outputControlMap, "expressionFilterColumns");
            }

            controlMap.put("basicFilterColumns", basicFilterColumnList);
            controlMap.put("expressionFilterColumns", expressionFilterColumnList);



            // insertColumns is what sets hasFilterColumns, which addAvailableFilterColumns checks
            // first.
            if (freezePaneColumnList != null && freezePaneColumnList.size() > 0) {
                insertColumns(mapColumn, freezePaneColumnList, paramsMap, controlMap, position);
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        return mapColumn;
    }

    /**
     * Inserts the filter columns into mapColumnList at a numeric position, after the last column
     * for position last, or else at the frozen-pane column count (1 when there are none). A
     * numeric position is applied to freezePane in paramsMap only when it is 0 or below that
     * list's length. A null or non-numeric position other than last fails parseInt and leaves i at
     * -1 for the fallback.
     */
    protected static final void insertColumns(MapList mapColumnList,
            MapList freezePaneColumnList, HashMap paramsMap, HashMap controlMap,
            String position) throws FrameworkException {
        int i = -1;
        String freezePane = getValue(paramsMap, "freezePane");
        StringList freezePaneColumns = FrameworkUtil.split(freezePane, ",");


        try {
            i = Integer.parseInt(position);

            // Example: freezePane x,y with position 1 and at least one column passes, since 1 <=
            // size and 1 < 2.
            if (i == 0 || (i >= 0 && i <= mapColumnList.size() && i < freezePaneColumns.size())) {
                for (Iterator it = freezePaneColumnList.iterator(); it.hasNext();) {
                    Map columnColumnMap = (Map) it.next();
                    // Each name is inserted at the same index, so the names end up reversed: A
                    // then B at index 1 of x,y gives x,B,A,y.
                    freezePaneColumns.add(i, getValue(columnColumnMap, "name"));
                }
                paramsMap.put("freezePane", FrameworkUtil.join(freezePaneColumns, ","));
            }
        } catch (NumberFormatException e) {

            // Position last moves only the columns and leaves freezePane unchanged.
            if (WORD_LAST.equalsIgnoreCase(position)) {
                i = mapColumnList.size();
            }

        }
        // Fallback example: a frozen pane of 3 names gives index 3. If mapColumnList has fewer
        // than 3 columns, the check below skips the insert and hasFilterColumns stays unset.
        if (i > mapColumnList.size() || i < 0) {
            i = freezePaneColumns.size() == 0 ? 1 : freezePaneColumns.size();
        }

        if (i >= 0 && i <= mapColumnList.size()) {
            // addAll keeps the filter columns in the order the JPO returned them.
            mapColumnList.addAll(i, freezePaneColumnList);
            controlMap.put("hasFilterColumns", Boolean.TRUE);
        }
    }

  /**
   * This method is invoked to compute the Available filter columns
   * based on fullTextSearch configuration. This method is invoked from
   * Column Config JPO while preparing columns list for table based UI commands.
   *
   * @param context
   *            the eMatrix <code>Context</code> object
   * @param paramsMap
   *            requestMap map with Table RMB & StringResourceFileId information
   * @param controlMap
   *            controlMap map with table columns & rowIdsconfiguration information
   * @param mapColumnNames set holding the names of the existing columns
   * @param addedNames set object holding added filter columns
   * @param mapColumn list receiving the added expression filter columns
   * @param emxTableRowId list receiving the basic filter column names
   * @throws FrameworkException if the operation fails
   * @throws MatrixException if the operation fails
   */
    public static final void addAvailableFilterColumns(Context context,
            HashMap paramsMap, HashMap controlMap, HashSet mapColumnNames, HashSet addedNames,
            MapList mapColumn, List emxTableRowId) throws FrameworkException,
            MatrixException {

        // Does nothing unless insertColumns set hasFilterColumns. Basic filter names go into
        // emxTableRowId, and expression filters become new column maps appended to mapColumn. An
        // expression filter is skipped when an existing BusinessObject or RelationShip column, or
        // an earlier addition tracked in addedNames, already has the same resolved expression.
        String expressionFilterColumns = (String) controlMap.get("expressionFilterColumns");
        String basicFilterColumns = (String) controlMap.get("basicFilterColumns");
        Boolean hasFilterColumns = (Boolean) controlMap.get("hasFilterColumns");
        StringTokenizer stMsg = null;
        StringList slResults = null;
        String languageStr = getValue(paramsMap, "languageStr");
        HashSet columnNameWellFormatted = new HashSet();
        if (hasFilterColumns == null || !hasFilterColumns)
            return;

        // Pipe-separated names, each appended only if not already present.
        if (basicFilterColumns != null && basicFilterColumns.length() > 0) {
            StringList columnName = FrameworkUtil.split(basicFilterColumns, PIPE_SEPARATOR);
            for (int i = 0, cnt = columnName.size(); i < cnt; i++) {
                String name = (String) columnName.get(i);
                if(name != null && !emxTableRowId.contains(name)) {
                    emxTableRowId.add(name);
                }
            }
        }

        if (expressionFilterColumns == null)
            return;

        // Each pipe-separated token has the form expression`label key.
        stMsg = new StringTokenizer(expressionFilterColumns,
                        PIPE_SEPARATOR);
            String strMsgElement = null;
            while (stMsg.hasMoreTokens()) {
                strMsgElement = stMsg.nextToken();
                slResults = FrameworkUtil.split(
                        strMsgElement, "`");
                String name = (String) slResults.get(0);
                String labelStr = (String) slResults.get(1);

                name = name.trim();
                String expressionString = name;

                // Bare expressions are wrapped so name always starts with $ below; for example
                // attribute[Weight] becomes $<attribute[Weight]>.
                if (!name.startsWith("$")) {
                    name = "$<" + name + ">";
                }

                // When substitution throws, expressionString keeps the trimmed unwrapped name and
                // is compared in that form.
                try {
                    expressionString = UIExpression.substituteValues(context,
                            name);
                } catch (Exception e) {
                    // There is no issue ignoring the exception.
                }

                if (!IsColumnExists(context, "BusinessObject", expressionString,
                        mapColumnNames)
                        && !IsColumnExists(context, "RelationShip",
                                expressionString, mapColumnNames)
                        && !addedNames.contains(expressionString)) {
                    addedNames.add(expressionString);
                    String mxColumnName = "";
                     String parserString = name;
                    String columnName;

                    // Takes the text between the first < and the first >, so $<attribute[Weight]>
                    // yields attribute[Weight].
                    if (parserString.startsWith("$")) {
                        columnName = parserString.substring(parserString.indexOf("<") + 1,
                                    parserString.indexOf(">"));

                    } else {
                        columnName = parserString;
                    }

                    // Dedupes by column name within this call only, separately from addedNames,
                    // which holds resolved expressions.
                    if (!columnNameWellFormatted.contains(columnName)) {
                        columnNameWellFormatted.add(columnName);
                        mxColumnName = "expression@" + parserString;
                        String new_value = "";
                        try {
                            // The display label is looked up in the string resource for the
                            // languageStr locale; any exception leaves it empty.
                            new_value = EnoviaResourceBundle.getProperty(context,
                                    "emxFrameworkStringResource", new Locale(
                                            languageStr), labelStr);
                        } catch (Exception excep) {
                            new_value = "";
                        }
                        HashMap columnMap = new HashMap();
                        new_value = FrameworkUtil.findAndReplace(new_value, "<",
                                "&lt;");
                        new_value = FrameworkUtil.findAndReplace(new_value,
                                ">", "&gt;");
                        // Example: attribute[Weight] gives name expression@attribute[Weight] and
                        // expression expression@$<attribute[Weight]>. label keeps the resource
                        // key, while displayLabel holds the translated text with < and > escaped.
                        columnMap.put("name", ("expression@" + columnName));
                        columnMap.put("displayLabel", new_value);
                        columnMap.put("label", labelStr);
                        columnMap.put("expression", mxColumnName);
                        columnMap.put("width", "default");
                        mapColumn.add(columnMap);
                    }
                }

            }
    }

 /**
     * This method returns the fast sort threshold value
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @exception FrameworkException
     */
    public static int getFastSortThreshold(Context context)throws FrameworkException {
        // Any parse failure, such as a missing or non-numeric property, yields the default 1000.
        String propertyValue = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.FastSortThreshold");
        int threshold = 1000;
        try{
         threshold = Integer.parseInt(propertyValue);
        }catch(Exception e){
          threshold = 1000;
        }
        return threshold;

    }

   /**
    * Keeps in the given set, in place, only the setting names allowed for the input type: List Box
    * Selection for listbox and listboxmanual, Input Control Direction for checkbox and
    * radiobutton. Any other or null input type allows nothing, so the set is emptied.
    */
   @SuppressWarnings({ "unchecked", "rawtypes" })
   private static HashSet getValidSettings(String inputType,HashSet settings) {
      String validSettingString = "";
      HashSet first = new HashSet();

      if(LISTBOX_MANUAL.equals(inputType) || LISTBOX.equals(inputType)) {
         validSettingString = SETTINGS_LISTBOX_MANUAL;
      } else if	(CHECKBOX.equals(inputType)) {
         validSettingString = SETTINGS_CHECKBOX;
      } else if	(RADIOBUTTON.equals(inputType)) {
         validSettingString = SETTINGS_RADIOBUTTON;
      }

      if(!validSettingString.equals("")) {
         // Comma tokens allow several names per input type, though each constant here holds a
         // single name.
         StringTokenizer st = new StringTokenizer(validSettingString,"," );
         while(st.hasMoreTokens()) {
            first.add(st.nextToken());
         }
      }

       settings.retainAll(first);
       return settings;

   }
   /**
    * Builds optional RangeValues and SelectedValues blocks followed by a Settings block. It
    * removes the range, selected, display and Input Type keys from the caller's map as it goes.
    * Example: Input Type listbox plus a List Box Selection entry yields a Settings element holding
    * a setting named Input Type with body listbox, then a setting named List Box Selection with
    * its value.
    */
   @SuppressWarnings("unchecked")
   public static String getColumnXMLString(Context context, HashMap settings) throws FrameworkException {
      String xmlString = "";


      StringList rangeStrings = null;
      StringList rangeDisplayStrings = null;
      StringList selectedStrings = null;
      String selectedString = null;
      StringList selectedDisplayStrings = null;
      String selectedDisplayString = "";
      Object selectedValue = null;
      Object selectedDisplayValue = null;


      // Range values pair by index with RangeDisplayValue, which must be present and at least as
      // long as the range list.
      if( (rangeStrings = (StringList)settings.get(RANGE_VALUES_TAG)) != null ) {


         rangeDisplayStrings = (StringList)settings.get(RANGE_DISPLAY_VALUE_TAG);

         xmlString += "<" + RANGE_VALUES_TAG + ">";
         for (int arraySize = 0; arraySize < rangeStrings.size(); arraySize++) {
              String rangeString = (String) rangeStrings.get(arraySize);
              String rangeDisplayString = (String)rangeDisplayStrings.get(arraySize);
           xmlString += "<"+ SETTING_TAG  + " "+ NAME_ATTRIBUTE + "=" + "\"" + rangeString + "\"" +">" + rangeDisplayString + "</" + SETTING_TAG + ">";
         }
         xmlString += "</" + RANGE_VALUES_TAG + ">";
         settings.remove(RANGE_VALUES_TAG);
         settings.remove(RANGE_DISPLAY_VALUE_TAG);
      }

      // Selected values may be a StringList, optionally paired by index with
      // SelectedDisplayValues, or a single String; any other type yields an empty SelectedValues
      // element.
      if( (selectedValue = settings.get(SELECTED_VALUES_TAG)) != null ) {
         xmlString += "<" + SELECTED_VALUES_TAG + ">";
         if( selectedValue instanceof StringList ) {
            selectedStrings = (StringList)selectedValue;
                if((selectedDisplayValue = settings.get(SELECTED_DISPLAY_VALUES_TAG)) != null) {
                  selectedDisplayStrings = (StringList)selectedDisplayValue;
                   for (int arraySize = 0; arraySize < selectedStrings.size(); arraySize++) {
                         selectedString = (String) selectedStrings.get(arraySize);
                      selectedDisplayString = (String)selectedDisplayStrings.get(arraySize);
                         xmlString += "<"+ SETTING_TAG + " "+ NAME_ATTRIBUTE  + "=" + "\"" + selectedString + "\"" +">" + selectedDisplayString + "</"+ SETTING_TAG +">";
                   }
                    settings.remove(SELECTED_DISPLAY_VALUES_TAG);
                } else {
                   // Without display values, each selected entry is written as a setting element
                   // with an empty body.
                   for (int arraySize = 0; arraySize < selectedStrings.size(); arraySize++) {
                            selectedString = (String) selectedStrings.get(arraySize);
                         xmlString += "<" + SETTING_TAG + " " + NAME_ATTRIBUTE + "=" + "\"" + selectedString + "\"" +"></" + SETTING_TAG + ">";
                      }
                }
         }
            else if(selectedValue instanceof String) {
                // A single String without a display value gets an empty body, from the initial
                // empty selectedDisplayString.
                if((selectedDisplayValue = settings.get(SELECTED_DISPLAY_VALUES_TAG)) != null) {
                    selectedDisplayString = (String)selectedDisplayValue;
                    settings.remove(SELECTED_DISPLAY_VALUES_TAG);
                }
                /*
                    * A single selected value arrives as a plain String.
                    */
                   selectedString = (String)selectedValue;
                   xmlString += "<"+ SETTING_TAG +" " + NAME_ATTRIBUTE  + "=" + "\"" + selectedString + "\"" +">" + selectedDisplayString + "</"+ SETTING_TAG +">";
            }
         xmlString += "</" + SELECTED_VALUES_TAG + ">";
         settings.remove(SELECTED_VALUES_TAG);

      }
      String inputType = (String)settings.get(INPUT_TYPE);
      settings.remove(INPUT_TYPE);
      xmlString += "<" + SETTINGS_TAG;
      // RichTextEditor is flagged only for textarea inputs whose isRTEField setting is the string
      // true.
      if((inputType != null) && (inputType.equals(TEXTAREA)) && ("true".equals(settings.get("isRTEField")))){
    	  xmlString+= " RichTextEditor = \"true\"";
      }
      // The Input Type setting is always written, with an empty body when the map had none.
      xmlString += ">" + "<"+ SETTING_TAG + " "+ NAME_ATTRIBUTE + "=" + "\"" + INPUT_TYPE + "\"" +">" + (inputType == null ? "" : inputType) + "</" + SETTING_TAG + ">";
      Set ketSet;
      if(settings.size() > 0) {
         ketSet = settings.keySet();
         Iterator iterator = ketSet.iterator();

         HashSet settingKeys = new HashSet();
         while(iterator.hasNext()) {
            String settingName = (String)iterator.next();
            settingKeys.add(settingName);
         }
         // Leftover keys are filtered by input type, so keys such as isRTEField are dropped; a
         // kept setting's value must be a String for the cast below.
         HashSet validSettings = getValidSettings(inputType, settingKeys);
         if(validSettings.size() > 0 ) {
            String settingName = "";
            Iterator it = validSettings.iterator();
            while(it.hasNext()) {
               settingName = (String)it.next();
                  xmlString += "<"+ SETTING_TAG + " " + NAME_ATTRIBUTE + "=" + "\"" + settingName + "\"" + ">" + (String)settings.get(settingName)+ "</" + SETTING_TAG + ">";


            }
         }

      }

      xmlString += "</" + SETTINGS_TAG + ">";
      return xmlString;

   }

   /**
    * Appends the platform line separator before the message, so each entry starts on a new line
    * and the builder itself begins with a separator.
    */
   public static void sbLogEntry(Context context1, StringBuilder sbTemp,
			 String message) throws FrameworkException {
			sbTemp.append(System.getProperty("line.separator"));
			sbTemp.append(message);
	   }
}
