/*
 * Builds a dynamic grid whose rows are expanded objects and whose columns are related objects,
 * with each cell showing or editing the connection between a row and a column object. getColumns
 * expands the rows through getRelatedIds and selects each row's column ids, connection ids,
 * relationship types and cell values. It stores these in the static cache under the request's
 * dynamicStamp. The callbacks named in each column's settings read that cache, so getColumns must
 * run first for the same stamp: getDynamicColumnData, setCellStyle, updateColumnData, and
 * getColumnRange when no range program is given. updateColumnData writes each edit to the database
 * and patches the cached lists in place.
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.Pattern;
import matrix.util.StringList;

public class UITableGrid {
	/**
	 * KEY_ROW_ID and KEY_ROW_REL_ID are the row map keys for an object id and for the id of the
	 * connection leading to it. getRelatedIds adds KEY_ROW_REL_ID to the relationship selects, and
	 * copies it from an excluded middle connection onto the next row.
	 */
	public static final String KEY_ROW_ID = "id";
	public static final String KEY_ROW_REL_ID = "id[connection]";
    
	/**
	 * The KEY_CELL_* and KEY_COL_* names play two roles. With a rowJPO, getColumns reads each row
	 * map's lists under these keys instead of building selectables. When an update program returns
	 * a Map, updateColumnData takes the connection id, relationship type, cell value and style
	 * from it under the same keys.
	 */
	public static final String KEY_CELL_REL_ID ="KEY_CELL_REL_ID";
	public static final String KEY_CELL_REL_TYPE ="KEY_CELL_REL_TYPE";
	public static final String KEY_CELL_ID = "KEY_CELL_ID";
	public static final String KEY_CELL_VALUE = "KEY_CELL_VALUE";
	public static final String KEY_CELL_STYLE = "KEY_CELL_STYLE";
    
/**
 * Holds the same text as KEY_CELL_ID, so a lookup with either constant reads the same map entry.
 */
public static final String KEY_COL_ID = "KEY_CELL_ID";
	public static final String KEY_COL_VALUE = "KEY_COL_VALUE";
	public static final String KEY_COL_TYPE = "KEY_COL_TYPE";
    public static final String KEY_COL_GROUP_VALUE = "KEY_COL_GROUP_VALUE";
    
	/**
	 * Shared by all instances and keyed by the request's dynamicStamp. Each value is a map holding
	 * "objects" (the expanded rows), "reportFormat", "objectColumnDataCache" (per-row column
	 * lists) and, when present, "cellStyles" and "cardList". The synchronized wrapper covers
	 * single calls on this outer map only; the nested maps are plain HashMaps.
	 */
	protected static Map _objectCache = Collections.synchronizedMap(new HashMap());
	/**
	 * Per-instance result of getColumnRange; once set, later calls on the same instance return it
	 * without reading their arguments.
	 */
	HashMap _rangeMap = null;
    
	protected UITableGrid() {}
    
	/**
	 * Accepts the standard program arguments but keeps nothing from them; shared state lives in
	 * the static cache.
	 */
	public UITableGrid(Context context, String[] args) throws Exception {
        
	}
    
    /**
     * Determines the list of columns for the datagrid object.
     * Method args:
     * <ul>
	 * <li>colRelationship (Optional), default: none; specify which relationship lead to objects used to build columns
	 * <li>colDirection (Optional), specify "from" or "to"; go directly from the tableRowId object to objects for coluns
	 * <li>colType (Optional), default: all types
	 * <li>colLabel (Optional), specifies which attribute/field of the object is to be used for the column label
	 * <li>colLabelType (Optional), default: "Basic"/name; other choices include: TypeAttr, Basic
     * <li>colGroup (Optional), default: none; important: group header should NOT be localized as partial header matching is used.
	 * <li>colGroupType (Optional), default: "Basic"/name; other choices include: TypeAttr, RelBasic, Basic, Label
     * <li>colHyperlinkTreeCategory (Optional), default: none specified
	 * <li>colHyperlinkURL (Optional), default: ../common/emxNavigator.jsp, where ID of column object is appended
	 * <li>colHyperlinkIcon (Optional), default: images/iconActionNewWindow.png
	 * <li>colHyperlinkTargetLocation (Optional), default: popup window
	 * <li>levelsToDeriveColumnData (Optional), default: all levels
     * <li>cellRelationship (Required), specifies the name of the relationship connecting the tableRoId object to the object represented by the column.
	 * <li>cellDirection (Optional), specify "from", "to", "frommid" or "tomid"
	 * <li>cellIdRelationship (Optional), specify if ID of cell is to come from connection
	 * <li>cellIdDirection (Optional), default is "from", or specify "to"
     * <li>cellLabel (Optional), specify the column data value
	 * <li>cellLabelType (Required), specify "RelAttr", "TypeAttr", "Basic", "RelBasic", or "Rel"
     * <li>cellValueStyle (Optional), specify styling for cells
	 * <li>cellRelationshipStyle (Optional), specify styling for cells based on relationship
	 * <li>dynamicStamp (Optional), unique ID for dynamic purposes (e.g. refresh)
     * <li>rowJPO (Optional), use this function to retrieve related objects (and attributes used for columns/cells)
     * </ul>
	 *
     * @param context The ematrix context of the request.
     * @param args a HashMap that contains the metadata about the column, as specified in the table configuration
	 *
     * @return a MapList that contains the columns with info required to construct DataGrid
     * @exception Exception if the operation fails
     */
	public List getColumns(Context context, String[] args) throws Exception {
		// Unpacks the program map and forwards its "requestMap" as the parameters and its
		// "columnMap" as the table's column definitions. The print format is empty, so the
		// reportFormat cached for these rows is the empty string.
		HashMap programMap = (HashMap)JPO.unpackArgs(args);
		return getColumns(context,
						  (HashMap)programMap.get("requestMap"),
						  (MapList)programMap.get("columnMap"),
						  "");
	}
    
    /**
     * Runs in four phases: resolve parameters to schema names, expand the rows and cache each
     * row's column data, pick the distinct column objects from one of three sources, then emit one
     * column definition per object sorted by group and name. The sources are a colJPO,
     * colRelationship/colBOIds, or the row expansion itself.
     */
    public List getColumns(Context context, Map paramMap, List columnMap, String printFormat) throws Exception {
		String dynamicStamp = (String)paramMap.get("dynamicStamp");
        
		String colRelationship = (String)paramMap.get("colRelationship");
		String colType = (String)paramMap.get("colType");
		String colDirection = (String)paramMap.get("colDirection");
		String colLabel = (String)paramMap.get("colLabel");
		String colLabelType = (String)paramMap.get("colLabelType");
        String colGroup = (String)paramMap.get("colGroup");
        String colGroupType = (String)paramMap.get("colGroupType");
        
		String colHyperlinkTreeCategory = (String)paramMap.get("colHyperlinkTreeCategory");
		String colHyperlinkURL = (String)paramMap.get("colHyperlinkURL");
		String colHyperlinkIcon = (String)paramMap.get("colHyperlinkIcon");
		String colHyperlinkIconToolTipKey = (String)paramMap.get("colHyperlinkIconToolTipKey");
		String registeredSuiteKey = (String)paramMap.get("registeredSuiteKey");
		String colHyperlinkTargetLocation = (String)paramMap.get("colHyperlinkTargetLocation");
		
		String levelsToDeriveColumnData = (String)paramMap.get("levelsToDeriveColumnData");
        
		// required
		String cellRelationship = (String)paramMap.get("cellRelationship");
		String cellDirection = (String)paramMap.get("cellDirection");
		String cellIdRelationship = (String)paramMap.get("cellIdRelationship");
		String cellIdDirection = (String)paramMap.get("cellIdDirection");
        String cellLabel = (String)paramMap.get("cellLabel");
		String cellLabelType = (String)paramMap.get("cellLabelType");
		String cellValueStyle = (String)paramMap.get("cellValueStyle");
		String cellRelationshipStyle = (String)paramMap.get("cellRelationshipStyle");
        
		String colBOIds = (String)paramMap.get("colBOIds");
		String rowJPO = (String)paramMap.get("rowJPO");
		String colJPO = (String)paramMap.get("colJPO");
		String cellRangeJPO = (String)paramMap.get("cellRangeJPO");
		String cellUpdateJPO = (String)paramMap.get("cellUpdateJPO");
        
		String groupHeader = null;
		String languageStr = (String) paramMap.get("languageStr");
        
		// clear cache
		_objectCache.remove(dynamicStamp);
        
		// get schema names if available
		String colRelSchema = getSchemaName(context, colRelationship);
		String cellIdRelSchema = getSchemaName(context, cellIdRelationship);
		String colTypeSchema = getSchemaName(context, colType);
        String cellRelSchema = getSchemaName(context, cellRelationship);
        
        // Attribute labels are symbolic names and get resolved to schema names, while Basic labels
        // are selectable fragments whose symbolic tokens are replaced. Other label types stay as
        // given, and buildSelectable uses them as they are.
        if ("TypeAttr".equalsIgnoreCase(colLabelType) || "RelAttr".equalsIgnoreCase(colLabelType)) {
			colLabel = getSchemaName(context, colLabel);
		} else if ("Basic".equalsIgnoreCase(colLabelType)) {
			colLabel = UIExpression.replaceSymbolicTokens(context, colLabel);
		}
        
        if ("TypeAttr".equalsIgnoreCase(colGroupType) || "RelAttr".equalsIgnoreCase(colGroupType)) {
			colGroup = getSchemaName(context, colGroup);
		} else if ("Basic".equalsIgnoreCase(colGroupType)) {
			colGroup = UIExpression.replaceSymbolicTokens(context, colGroup);
		}
        
		if ("TypeAttr".equalsIgnoreCase(cellLabelType) || "RelAttr".equalsIgnoreCase(cellLabelType)) {
			cellLabel = getSchemaName(context, cellLabel);
		} else if ("Basic".equalsIgnoreCase(cellLabelType)) {
			cellLabel = UIExpression.replaceSymbolicTokens(context, cellLabel);
		}
        
        // A Label group type means colGroup is fixed header text rather than a selectable. It is
        // moved to groupHeader and colGroupType is cleared, so buildSelectable returns null for
        // the group and no per-column group is selected.
        if ("Label".equalsIgnoreCase(colGroupType)) {
            groupHeader = colGroup;
            colGroupType = null;
        }

		// Empty program parameters become null so the later checks only need to test for null.
		if ("".equals(rowJPO)) rowJPO = null;
        
		if ("".equals(colJPO)) colJPO = null;
        
        if ("".equals(cellRangeJPO)) cellRangeJPO = null;
        
        if ("".equals(cellUpdateJPO)) cellUpdateJPO = null;
        
        StringList cardList = null;
        
		// With a cell relationship, MQL returns each relationship's name and cardinality: the "to"
		// cardinality when cells are reached with from or frommid, otherwise the "from" one. The
		// dump lines are flattened into alternating entries such as [rel1, card1, rel2, card2].
		// updateColumnData finds a relationship name in this list and reads the entry after it.
		if (cellRelSchema == null) {
			cellRelSchema = "";
		} else {
            String direction = "from".equalsIgnoreCase(cellDirection) || "frommid".equalsIgnoreCase(cellDirection) ? "to" : "from";
            cardList = FrameworkUtil.split(FrameworkUtil.findAndReplace(MqlUtil.mqlCommand(context, "list rel $1_cellRelationship select $2_name $3_card dump", new String[] {cellRelSchema, "name", direction+"cardinality"}), "\n", ","), ",");
		}
        
        StringList colBOIdList = null;
        
        // colBOIds names the column objects directly as a "~"-separated id list.
        if (colBOIds != null && !"".equals(colBOIds)) {
            colBOIdList = FrameworkUtil.split(colBOIds, "~");
        }

		boolean addHyperlink = true;
        
        String iconTip = "";
        
        String baseWidth;
        
        // Headers get a link icon when a tree category or a URL is given; a missing URL, icon or
        // target then takes its default, and the base width is 120 instead of 100. Example:
        // category Details with no URL gives
        // ../common/emxNavigator.jsp?DefaultCategory=Details&objectId=, and each column's object
        // id is appended when its label is built.
        if (colHyperlinkTreeCategory != null && !"".equals(colHyperlinkTreeCategory) ||
            colHyperlinkURL != null && !"".equals(colHyperlinkURL)) {
			
			if (colHyperlinkURL == null || "".equals(colHyperlinkURL)) colHyperlinkURL = "../common/emxNavigator.jsp";
            
			if (colHyperlinkIcon == null || "".equals(colHyperlinkIcon)) colHyperlinkIcon = "images/iconActionNewWindow.png";
            
			if (colHyperlinkTargetLocation == null || "".equals(colHyperlinkTargetLocation)) colHyperlinkTargetLocation = "popup";
            
            // The tooltip is looked up only when both the resource suite key and the tooltip key
            // are supplied; otherwise it stays empty.
            if ((registeredSuiteKey != null && !"".equals(registeredSuiteKey)) && (colHyperlinkIconToolTipKey != null && !"".equals(colHyperlinkIconToolTipKey))) {
                iconTip = EnoviaResourceBundle.getProperty(context, registeredSuiteKey, colHyperlinkIconToolTipKey, languageStr);
            }
            
            
            baseWidth = "120";
            
			// A category of "default" adds no DefaultCategory parameter and leaves the URL as
			// given.
			if (colHyperlinkTreeCategory != null && !"".equals(colHyperlinkTreeCategory) && !"default".equalsIgnoreCase(colHyperlinkTreeCategory)) {
				if (colHyperlinkURL.indexOf('?')==-1) {
					colHyperlinkURL += "?DefaultCategory="+colHyperlinkTreeCategory;
				} else {
					colHyperlinkURL += "&DefaultCategory="+colHyperlinkTreeCategory;
				}
			}
            
			// The URL is left ending in objectId= so the column object id can be appended
			// directly.
			if (colHyperlinkURL.indexOf('?')==-1) {
				colHyperlinkURL += "?objectId=";
			} else {
				colHyperlinkURL += "&objectId=";
			}
		} else {
			addHyperlink = false;
            
			baseWidth = "100";
        }
        
		StringList colTypeArray = null;
		if (colTypeSchema != null && !"".equals(colTypeSchema)) colTypeArray = FrameworkUtil.split(colTypeSchema, ",");
        
		int levels = 0;
		// levels stays 0, meaning no depth limit, when the parameter is missing, empty or "0"; a
		// non-numeric value throws NumberFormatException.
		if (levelsToDeriveColumnData!=null && !"".equals(levelsToDeriveColumnData) && !"0".equals(levelsToDeriveColumnData)) levels = Integer.parseInt(levelsToDeriveColumnData);
        
		// derive from tableRow objects
        if (colRelSchema == null || "".equals(colRelSchema)) colRelSchema = null;
        
        // compose formatting string
        String styleFilters = null;
        // Relationship-based and value-based style tuples are joined with "|" into one string,
        // relationship tuples first, so a single parse handles both.
        if (cellRelationshipStyle != null && !"".equals(cellRelationshipStyle)) styleFilters = cellRelationshipStyle;
        if (cellValueStyle != null && !"".equals(cellValueStyle)) {
            if (styleFilters == null) {
                styleFilters = cellValueStyle;
            } else {
                styleFilters += "|"+cellValueStyle;
            }
        }
        
        // each tuple in format: name|text|style
        Map styleMap = new HashMap();
        if (styleFilters != null) {
            StringList styleFilterArray = FrameworkUtil.split(styleFilters, "|");
            
            try {
                // Tokens are read in triples name|text|style. For example,
                // "Approved|Yes|green|Rejected|No|red" yields two entries keyed by the resolved
                // names of Approved and Rejected. A style containing ":" is stored as
                // "dynamic-style" plus the triple's start index (0, 3, 6 ...). An incomplete
                // trailing triple raises an out-of-range exception, which ends parsing but keeps
                // the tuples already built.
                for (int i=0;i<styleFilterArray.size();i+=3) {
                    String name = getSchemaName(context, ((String)styleFilterArray.get(i)).trim());
                    String text = ((String)styleFilterArray.get(i+1)).trim();
                    
                    String style = ((String)styleFilterArray.get(i+2)).trim();
                    
                    Map tupleMap = new HashMap(2);
                    tupleMap.put("text", text);
                    if (style.indexOf(":") != -1) {
                        // compute style later on
                        style = "dynamic-style"+i;
                    }
                    tupleMap.put("style", style);
                    
                    styleMap.put(name, tupleMap);
                }
            } catch (Exception ex) {
                // The format hint is printed only when no tuple was parsed, so a partly valid
                // value goes unreported.
                if (styleMap.size() == 0) {
                    System.out.println(ex.getMessage());
                    System.out.println("Table Grid: to use cellRelationshipStyle/cellValueStyle, use format value/rel|text|style");
                }
            }
        }
        
		// this is the 'master' ID list of all columns/objects of the table
		List colIds = new ArrayList();
        
		// These lists hold selectable names, or the KEY_* names when rowJPO is used. getValues
		// concatenates a row's values in list order, so index j of a row's column ids lines up
		// with index j of its connection ids, types and cell values.
		List colRelIds = new ArrayList();
		List colRelTypes = new ArrayList();
        
		List cellValues = new ArrayList();
        
		List cellStyleValues = new ArrayList();
        
        List colValues = new ArrayList();
		List colGroups = new ArrayList();
		List colTypes = new ArrayList();
        
		// cols are fetched either from getRelatedObjects or getInfo
		StringList selects = new StringList();
        
        // isMiddle marks tomid/frommid cells, whose data is selected on the connection leading to
        // the row, so getRelatedIds places the selects on the relationship side.
        boolean isMiddle = false;
        
        // With a rowJPO the row maps come from that program. No selectables are built, and each
        // row is expected to carry its lists under the KEY_* names; selects stays empty.
        if (rowJPO != null) {
            colIds.add(KEY_CELL_ID);
            
            colRelIds.add(KEY_CELL_REL_ID);
            colRelTypes.add(KEY_CELL_REL_TYPE);
            cellValues.add(KEY_CELL_VALUE);
            cellStyleValues.add(KEY_CELL_STYLE);
            
            colTypes.add(KEY_COL_TYPE);
            colValues.add(KEY_COL_VALUE);
            colGroups.add(KEY_COL_GROUP_VALUE);
        } else {
            String colPrefix = null;
            
            // colPrefix steps from the cell connection to the column object: a "to" connection is
            // followed to its from end, and a "from" connection to its to end. A missing or other
            // direction uses "from.".
            if ("to".equalsIgnoreCase(cellDirection)) {
                colPrefix = "from.";
            } else if ("from".equalsIgnoreCase(cellDirection)) {
                colPrefix = "to.";
            } else if ("tomid".equalsIgnoreCase(cellDirection)) {
                isMiddle = true;
                colPrefix = "from.";
            } else if ("frommid".equalsIgnoreCase(cellDirection)) {
                isMiddle = true;
                colPrefix = "to.";
            } else {
                colPrefix = "from.";
            }
            
            String cellIdPrefix = "";
            
            // cellIdRelationship moves the cell's id and value one step further, onto a connection
            // attached to the cell connection. For example, relationship R with the default
            // direction puts "frommid[R]." before the id and the cell label selectable.
            if (cellIdRelSchema != null && !"".equals(cellIdRelSchema)) {
                String relKey;
                
                if ("to".equalsIgnoreCase(cellIdDirection)) {
                    relKey =  "tomid[";
                } else {
                    relKey = "frommid[";
                }
                
                cellIdPrefix = relKey + cellIdRelSchema + "].";
            }

            StringList relNames = FrameworkUtil.split(cellRelSchema, ",");

            // One set of selectables is built per cell relationship. Example: cellDirection from,
            // relationship Assigned and a RelAttr label Status give from[Assigned].id,
            // from[Assigned].type, from[Assigned].to.id and
            // from[Assigned].attribute[Status].value.
            for (int i=0; i<relNames.size(); i++) {
                String relName = ((String)relNames.get(i)).trim();
                
                String relKey = cellDirection+"["+relName+"].";
                
                colRelIds.add(relKey + cellIdPrefix + "id");
                
                colRelTypes.add(relKey + "type");
                
                colIds.add(relKey + colPrefix + "id");
                
                String sel = buildSelectable(relKey + cellIdPrefix, colPrefix, cellLabelType, cellLabel, null);
                if (sel != null) cellValues.add(sel);
                
                // Column labels, groups and types come from the row expansion only when no other
                // column source is configured; otherwise the column branch below builds them.
                if (colRelSchema == null && colBOIdList == null && colJPO == null) {
                    if (colTypeArray != null) colTypes.add(relKey + colPrefix + "type");
                    
                    colValues.add(buildSelectable(relKey, colPrefix, colLabelType, colLabel, "name"));
                    
                    sel = buildSelectable(relKey, colPrefix, colGroupType, colGroup, null);
                    if (sel != null) colGroups.add(sel);
                }
            }
            
            // All lists go into one select list, and getRelatedIds appends its own id and name
            // keys to this same list.
            selects.addAll(colRelIds);
            selects.addAll(colRelTypes);
            
            selects.addAll(colIds);
            
            selects.addAll(colValues);
            
            selects.addAll(cellValues);
            
            selects.addAll(colGroups);
            
            selects.addAll(colTypes);
        }
        
        // ids is null, so the expansion starts from the submitted root ids; since the cache was
        // just cleared, the rows are fetched and stored as "objects".
        MapList tableIds = getRelatedIds(context, paramMap, null, selects, isMiddle, printFormat);

        // cache these ID values; used lookup column values and encode header
		Map objectColumnDataMap = new HashMap(tableIds.size());
        
        // cache visited rows; addresses corner cases
		ArrayList visitedIds = new ArrayList(tableIds.size());
		// Only the first map for each row id is used, so an object reached through several
		// branches gets one set of column lists. They are stored under the row id and under
		// suffixed keys (_relids, _reltypes, _cells, _cellStyles, _id2) that the callbacks read. A
		// row without column ids gets no entry, and _cellStyles exists only with rowJPO data.
		for (int i=0; i<tableIds.size(); i++) {
			Map info = (Map)tableIds.get(i);
            
			String id = (String)info.get(KEY_ROW_ID);
            
			// to avoid duplicates
			if (visitedIds.indexOf(id)==-1) {
				visitedIds.add(id);
                
				List lColIds = getValues(info, colIds);
				if (lColIds != null) {					
					objectColumnDataMap.put(id, lColIds);
                    
					lColIds = getValues(info, colRelIds);
					if (lColIds != null) objectColumnDataMap.put(id+"_relids", lColIds);
                    
					lColIds = getValues(info, colRelTypes);
					if (lColIds != null) objectColumnDataMap.put(id+"_reltypes", lColIds);

					lColIds = getValues(info, cellValues);
					if (lColIds != null) objectColumnDataMap.put(id+"_cells", lColIds);
                    
					lColIds = getValues(info, cellStyleValues);
					if (lColIds != null) objectColumnDataMap.put(id+"_cellStyles", lColIds);
                    
					// id2 is the id of an excluded middle object recorded by getRelatedIds;
					// updateColumnData creates new connections from it instead of from the row.
					if (info.get("id2")!=null) objectColumnDataMap.put(id+"_id2", info.get("id2"));
				}
            }
        }
        
		MapList masterList = null;
        
		// invoke JPO to inspect all submitted table ids; return list of columns
		if (colJPO != null) {
			// colJPO has the form class:method, and a missing part makes nextToken throw. The
			// program receives the request map and the submitted row ids, and its returned maps
			// are read with the keys already in colIds, colValues, colGroups and colTypes.
			String[] tableRowIdArray = (String[])getSubmittedTableIds(context, paramMap).toArray(new String[]{});
            
			StringTokenizer st = new StringTokenizer(colJPO, ":");
			String functionClass = st.nextToken();
			String functionName = st.nextToken();
            
			HashMap programMap = new HashMap(2);
			programMap.put("requestMap", paramMap);
			programMap.put("idList", tableRowIdArray);
            
            FrameworkUtil.validateMethodBeforeInvoke(context, functionClass, functionName, "colJPO");
            
			masterList = (MapList)JPO.invoke(context,
											 functionClass,
											 new String[]{},
											 functionName,
											 JPO.packArgs(programMap),
											 MapList.class);
		} else if (colRelSchema != null || colBOIdList != null) {
            // Column objects come either from the listed colBOIds or by following colRelationship
            // from each submitted row id in colDirection. For colBOIds, the relationship list is
            // "none" so the loop runs once with empty prefixes and selects id, label and group on
            // the objects themselves.
            String colPrefix = null;
            StringList relNames = null;
            
            // derive column names using bus id ids supplied
            if (colBOIdList != null) {
                colRelSchema = "none";
                relNames = FrameworkUtil.split(colRelSchema, ",");
                colPrefix = "";
            } else {
                if (colRelSchema == null) colRelSchema = "";
				
                relNames = FrameworkUtil.split(colRelSchema, ",");
                
                if ("to".equalsIgnoreCase(colDirection)) {
                    colPrefix = "from.";
                } else {
                    colPrefix = "to.";
                }
            }
            
            String relKey = "";
            
			// The row-phase column ids and values are replaced here only for reading the master
			// list; the per-row lists already cached keep the row-phase selectables.
			colIds.clear();
			colValues.clear();
            
			for (int i=0; i<relNames.size(); i++) {
                if (colBOIdList == null && colJPO == null) {
                    String relName = ((String)relNames.get(i)).trim();
                    
                    relKey = colDirection+"["+relName+"].";
                }
                
				colIds.add(relKey + colPrefix + "id");
				colValues.add(buildSelectable(relKey, colPrefix, colLabelType, colLabel, "name"));
                
                if (colTypeArray != null) colTypes.add(relKey + colPrefix + "type");
                
                String colGroupSel = buildSelectable(relKey, colPrefix, colGroupType, colGroup, null);
                if (colGroupSel != null) colGroups.add(colGroupSel);
			}
            
			selects.clear();
            
			selects.addAll(colIds);
			selects.addAll(colValues);
			selects.addAll(colGroups);
            selects.addAll(colTypes);
            
			// selects is passed as both the select list and the collectables, so toMapList stores
			// every value as a list, which is the form getValues reads.
			StringList selectables = selects;
            
			// only fetch unique objectIds; no need to fetch all related objects
			String [] tableRowIds = null;
            if (colBOIdList != null) {
                tableRowIds = (String[])colBOIdList.toArray(new String[]{});
            } else {
                tableRowIds = (String[])getSubmittedTableIds(context, paramMap).toArray(new String[]{});
            }
            
            // fetch related ids
            masterList = getInfo(context, tableRowIds, selects, selectables);
        } else {
            // else compute column list from list of expanded Ids
            masterList = tableIds;
        }
        
        // compute master list of object IDs to be used for column headers
		ArrayList colIdList = new ArrayList(5);
		ArrayList colValueList = new ArrayList(5);
        
		ArrayList colGroupList = new ArrayList(5);
        
		// Walks each source map and collects distinct column ids in first-seen order, keeping the
		// label and group at the same position. A missing label list falls back to the ids
		// themselves.
		for (int i=0; i<masterList.size(); i++) {
            Map masterMap = (Map)masterList.get(i);
            
			List lColIds = getValues(masterMap, colIds);
            
			if (lColIds != null) {
            
				List lColValues = getValues(masterMap, colValues);
				if (lColValues == null) lColValues = lColIds;
                
				List lColGroups = null;
                
                boolean addGroups = false;
                
				lColGroups = getValues(masterMap, colGroups);
				
                // When the group list length differs from the id list, groups cannot be paired by
                // position. Each group is then fetched per column with an MQL print of colGroup,
                // except for JPO sources and empty ids, which get an empty group.
                if (lColGroups != null) {
                    if (lColGroups.size() != lColIds.size()) {
                        addGroups = true;
                        
                        lColGroups = null;
                    }
                }
				
				List lColTypes = getValues(masterMap, colTypes);
                
				for (int j=0; j<lColIds.size(); j++) {
					String levelsToExpand = (String)masterMap.get("level");
                    
					// only derive columns up to the requested level
					if (levels == 0 || levelsToExpand == null || Integer.parseInt(levelsToExpand) <= levels) {
                        // The type filter applies only when colType was given and type values came
                        // back; the type list is read at j, the same position as the id.
                        if (lColTypes==null || colTypeArray==null || colTypeArray.indexOf((String)lColTypes.get(j)) != -1) {
                            String id = (String)lColIds.get(j);
                            
                            if (colIdList.indexOf(id) == -1) {
                                colIdList.add(id);
                                colValueList.add(lColValues.get(j));
                                
                                if (lColGroups != null) {
                                    colGroupList.add(lColGroups.get(j));
                                } else if (addGroups && rowJPO == null && colJPO == null && !UIUtil.isNullOrEmpty(id)) {
                                    // group values do not line up with the column ids; fetch the group per column object
                                    colGroupList.add(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] {id, colGroup}));
                                } else {
                                    colGroupList.add("");
                                }
                            }
                        }
					}
				}
			}
		}
        
        // finalize master list of column IDs; sort by group and name
        MapList columnList = new MapList(colIdList.size());
		// Each entry carries id, label and group. Sorting by group and then by name places columns
		// with the same group next to each other.
		for (int i=0; i<colIdList.size(); i++) {
			String id = (String)colIdList.get(i);
			String value = (String)colValueList.get(i);
            
			Map mapValue = new HashMap(3);
			mapValue.put("id", id);
			mapValue.put("name", value);
            
            if (colGroupList != null) mapValue.put("group", (String)colGroupList.get(i));
            
			columnList.add(mapValue);
        }
        
        columnList.addSortKey("group", "ascending", "string");
		columnList.addSortKey("name", "ascending", "string");
        
		columnList.sort();
        
        // check if a MULTIPLE choices; use this flag to add combo box
        boolean isMultiple = cellUpdateJPO == null;
        
        // Columns get a combo box when there is no cellUpdateJPO or when a cellRangeJPO is set.
        // For RelAttr cells without a range program, this is decided only by whether the attribute
        // has a range of choices.
        if (cellRangeJPO == null && "RelAttr".equals(cellLabelType)) {
            isMultiple = false;
            // cellLabel was resolved to its schema name above, and the attribute type is opened by
            // that name.
            AttributeType type = new AttributeType(cellLabel);
            type.open(context);
            StringList choices = type.getChoices();
            
            if (choices != null && choices.size() > 0) isMultiple = true;
            
            // Every choice gets a style map entry, with an empty style if none was configured. The
            // localized text stored here is what getDynamicColumnData and getColumnRange show in
            // place of the stored value.
            if (isMultiple) {
                // localize the display text of each attribute choice; choices without a style get an empty style
                for (int i=0; i<choices.size(); i++) {
                    String text = (String)choices.get(i);
                    
                    String name = text;
                    
                    Map tupleMap = (Map)styleMap.get(name);
                    
                    if (tupleMap != null) {
                        text = (String)tupleMap.get("text");
                    } else {
                        tupleMap = new HashMap(2);
                        
                        styleMap.put(name, tupleMap);
                        
                        tupleMap.put("style", "");
                    }
                    
                    text = UINavigatorUtil.getMXI18NString(text, cellLabel, languageStr, "Range");
                    
                    tupleMap.put("text", text);
                }
            }
        }
        
		// getRelatedIds recreated the stamp's entry while expanding the rows, so the column data
		// is normally added beside the cached rows.
		Map cacheMap = (Map)_objectCache.get(dynamicStamp);
		if (cacheMap == null) {
			cacheMap = new HashMap(3);
            
			_objectCache.put(dynamicStamp, cacheMap);
        }
        
		cacheMap.put("objectColumnDataCache", objectColumnDataMap);
        
        if (styleMap.size() != 0) cacheMap.put("cellStyles", styleMap);
        
        if (cardList != null) cacheMap.put("cardList", cardList);
        
        // create column list
        MapList returnList = new MapList(columnList.size());

		// Each column's "name" is the column object id, which the callbacks look up in a row's
		// cached id list; "alt" keeps the plain label.
		for (int i=0; i<columnList.size(); i++) {
            Map info = (Map)columnList.get(i);
            
			String id = (String)info.get("id");
			String name = (String)info.get("name");
            
            String group = (String)info.get("group");
            
			Map colMap = new HashMap();
			Map settingsMap = new HashMap();
            
            colMap.put("settings", settingsMap);
            
			colMap.put("name", id);
			colMap.put("alt", name);
            
            // Every label part is HTML-escaped, including the full link URL with the appended id.
            if (addHyperlink) {
                colMap.put("label","<table><tbody><tr><td style='vertical-align: inherit;'>"+encodeHtml(name)+"</td><td>" +
                              "<a target=\"" + encodeHtml(colHyperlinkTargetLocation) + "\" href=\"" +  encodeHtml(colHyperlinkURL + id) + "\">" +
                              "<img src=\"" + encodeHtml(colHyperlinkIcon) + "\" title=\""+encodeHtml(iconTip)+"\" border=\"0\" height=\"16\"></img></a>" +
                              "</td></tr></tbody></table>");
            } else {
                colMap.put("label", encodeHtml(name));
            }
            
            colMap.put("isGrid", "true");
            
            if (styleMap.size() != 0) colMap.put("cellStyles", styleMap);
            
			// Display, update and style callbacks all point back to this class, and they receive
			// this column map, including cellStyles, as their columnMap.
			settingsMap.put("Column Type", "programHTMLOutput");
            
			settingsMap.put("function", "getDynamicColumnData");
			settingsMap.put("program", "local:com.calnera.apps.framework.ui.UITableGrid");
			settingsMap.put("Update Function", "updateColumnData");
			settingsMap.put("Update Program", "local:com.calnera.apps.framework.ui.UITableGrid");
            
            // override style update function
            settingsMap.put("Style Function", "setCellStyle");
			settingsMap.put("Style Program", "local:com.calnera.apps.framework.ui.UITableGrid");
            
            // find inherited properties if available
            Map inheritMap = null;
            // Searches the table's column definitions for the Dynamic column that calls getColumns
            // of a program ending in UITableGrid. Only when it is found are defaults added for
            // Registered Suite, Export, Editable and Width, each unless that definition already
            // sets it. inheritMap is reset after every non-matching entry, so a failed search
            // leaves it null.
            if (columnMap != null) {
                for (int j=0; j<columnMap.size(); j++) {
                    inheritMap = (Map)((Map)columnMap.get(j)).get("settings");
                    if ("Dynamic".equalsIgnoreCase((String)inheritMap.get("Column Type"))) {
                        if (inheritMap.get("Dynamic Column Program") != null && ((String)inheritMap.get("Dynamic Column Program")).endsWith("UITableGrid")) {
                            if ("getColumns".equalsIgnoreCase((String)inheritMap.get("Dynamic Column Function"))) {
                                break;
                            }
                        }
                    }
                    inheritMap = null;
                }
            }
            
            if (inheritMap != null) {
                if (!inheritMap.containsKey("Registered Suite")) settingsMap.put("Registered Suite", "Framework");
                
                if (!inheritMap.containsKey("Export")) settingsMap.put("Export", "true");
                
                if (!inheritMap.containsKey("Editable")) settingsMap.put("Editable", "true");
                
                if (!inheritMap.containsKey("Width")) settingsMap.put("Width", baseWidth);
            }

            // A per-column group takes precedence over the fixed Label header.
            if (group != null && !"".equals(group)) {
                settingsMap.put("Group Header", group);
            } else if (groupHeader != null) {
                settingsMap.put("Group Header", groupHeader);
            }
            
            // A cellRangeJPO given as class:method replaces the built-in getColumnRange; in both
            // cases the column becomes a mass-updatable combo box.
            if (isMultiple || cellRangeJPO != null) {
                if (cellRangeJPO!=null) {
                    StringTokenizer st = new StringTokenizer(cellRangeJPO, ":");
                    String className = st.nextToken();
                    String methodName = st.nextToken();
                    
                    FrameworkUtil.validateMethodBeforeInvoke(context, className, methodName, "cellRangeJPO");
                    
                    settingsMap.put("Range Program", className);
                    settingsMap.put("Range Function", methodName);
                } else {
                    settingsMap.put("Range Function", "getColumnRange");
                    settingsMap.put("Range Program", "local:com.calnera.apps.framework.ui.UITableGrid");
                }
                
                settingsMap.put("Mass Update", "true");
                
                settingsMap.put("Input Type", "combobox");
            }
            
            returnList.add(colMap);
		}
        
        return returnList;
    }
    
    /**
     * Escapes the five HTML-significant characters; for example, a"b<c becomes a&quot;b&lt;c. A
     * null value becomes the text "null".
     */
    private static String encodeHtml(String value) {
        if (value == null) return String.valueOf(value);
        StringBuilder sb = new StringBuilder(value.length());
        for (int i=0; i<value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Rel and RelAttr read an attribute of the connection itself, and RelBasic a basic field of
     * it, ignoring colRelDir; Basic and TypeAttr read from the object at the colRelDir end.
     * Example: ("to[Rel].", "from.", "Basic", "name", null) gives to[Rel].from.name. Any other
     * type yields colRelName+colRelDir+defAttr, or null when defAttr is null.
     */
    protected String buildSelectable(String colRelName, String colRelDir, String colRelLabelType, String colRelLabel, String defAttr) {
        String selectable = null;
        
        String colRelKey =  colRelName;
        
        if ("Rel".equalsIgnoreCase(colRelLabelType) || "RelAttr".equalsIgnoreCase(colRelLabelType)) {
            selectable = colRelKey + "attribute["+colRelLabel+"].value";
        } else if ("RelBasic".equalsIgnoreCase(colRelLabelType)) {
            selectable = colRelKey + colRelLabel;
        } else {
            String colKey = colRelKey + colRelDir;
            
            if ("Basic".equalsIgnoreCase(colRelLabelType)) {
                selectable = colKey + colRelLabel;
            } else if ("TypeAttr".equalsIgnoreCase(colRelLabelType)) {
                selectable = colKey + "attribute["+colRelLabel+"].value";
            } else if (defAttr != null) {
                selectable = colKey + defAttr;
            }
        }
        
        return selectable;
    }
    
    /**
     * rowBOIds, a "~"-separated list, takes priority; otherwise the single objectId is used, and
     * it is added even when null.
     */
    protected StringList getSubmittedTableIds(Context context, Map requestMap) throws Exception {
        StringList rowIds;
        String tableRowIds = (String)requestMap.get("rowBOIds");
        String sourceId = (String)requestMap.get("objectId");
        
        if (tableRowIds != null && !"".equals(tableRowIds)) {
            rowIds = FrameworkUtil.split(tableRowIds, "~");
        } else {
            rowIds = new StringList(1);
            rowIds.add(sourceId);
        }
        
        return rowIds;
    }
    
    /**
     * Fetches the table rows starting from the submitted root ids.
     * Method Args:
     * <li>rowRelationship (Optional), specify the relationship connecting the root node to the tableRowId object
     * <li>rowDirection (Required), default is "to", or specify "from".
     * <li>objectId (Required), represents the object serving as the root
     * @return MapList structure of relId/id map. Each map has relationship/id/level
     */
    @ProgramCallable
	public MapList getTableRootIds(Context context, String[] args) throws Exception {
        // Outside flat view, with ids null, a cached expansion for the stamp yields only its
        // level-0 entries; without a cache the rows are fetched and stored.
        return (MapList)getRelatedIds(context, (HashMap)JPO.unpackArgs(args), null, null, false, "");
    }
    
    /**
     * Fetches the rows expanded below the given objectId.
     * Method Args:
     * <li>rowRelationship (Optional), specify the relationship connecting the root node to the tableRowId object
     * <li>rowDirection (Required), default is "to", or specify "from".
     * <li>rowType (Optional)
     * <li>rowBusWhereClause, rowRelWhereClause (Optional)
     * @return MapList structure of relId/id map. Each map has relationship/id/level
     */
    @ProgramCallable
    public MapList getTableExpandedIds(Context context, String[] args) throws Exception {
        // Passing objectId as ids makes getRelatedIds return the cached subtree below that row
        // instead of the roots.
        HashMap programMap = (HashMap)JPO.unpackArgs(args);
		
        // check for "expand From ID"
        String id = (String)programMap.get("objectId");
        
        return (MapList)getRelatedIds(context, programMap, id, null, false, "");
    }
    
    /**
     * The following method is for internal use only.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param name - comma-delimited list of symbolic names.
     */
    protected static String getSchemaName(Context context, String name) {
		// Each non-empty trimmed token is resolved through PropertyUtil.getSchemaProperty and kept
		// as typed when that returns an empty string; results are joined with commas. Example: " A
		// , ,B" with neither name resolving gives "A,B", and a value of only commas gives null.
		if (name!=null && !"".equals(name)) {
			StringList nameArray = FrameworkUtil.split(name, ",");
			String mxName = null;
			for (int i=0; i<nameArray.size(); i++) {
				String colSchema = ((String)nameArray.get(i)).trim();
				if (!"".equals(colSchema)) {
					String schema = (String) PropertyUtil.getSchemaProperty(context, colSchema);
					if ("".equals(schema)) schema = colSchema;
					if (mxName == null) mxName = schema;
					else mxName += ","+schema;
				}
			}
			return mxName;
		}
		return name;
	}
	
	/**
	 * Follows one of three paths: roots from the cache (ids null, not flat view); a subtree or
	 * filtered flat list carved from the cached rows; or a fresh expansion of every submitted
	 * root. The fresh result is stored as "objects" together with the export format. Levels are
	 * strings in every map and are parsed with Integer.parseInt.
	 */
	protected MapList getRelatedIds(Context context, Map programMap, String ids, StringList keysToFetch, boolean returnMiddle, String exportFormat) throws Exception {
		String dynamicStamp = (String)programMap.get("dynamicStamp");
        
		String expandLevel = (String)programMap.get("expandLevel");
        
		// check for a rowJPO
		String rowJPO = (String)programMap.get("rowJPO");
        
		String rowRelationship = (String)programMap.get("rowRelationship");
		String rowDirection = (String)programMap.get("rowDirection");
		String rowType = (String)programMap.get("rowType");
        
		String rowBusWhereClause = (String)programMap.get("rowBusWhereClause");
		String rowRelWhereClause = (String)programMap.get("rowRelWhereClause");
        
        String rowExcludeIntermediateRel = (String)programMap.get("rowExcludeIntermediateRel");
        
        String levelsToDeriveRowData = (String)programMap.get("levelsToDeriveRowData");
        
        String flatView = (String)programMap.get("flatView");
        
        String filter = (String)programMap.get("gridToolbarNameInput");
        String filterAction = (String)programMap.get("userFilterAction");
        
        String nameSelectable = (String) programMap.get("nameSelectable");

        // get schema names if necessary
		String rowRelSchema = getSchemaName(context, rowRelationship);
		String rowTypeSchema = getSchemaName(context, rowType);
        String excludeRowRelSchema = getSchemaName(context, rowExcludeIntermediateRel);
        
        // selectable used to match row names against the filter
        String rowBusSelectable;
        // nameSelectable replaces name as the key fetched for each row and matched by the toolbar
        // filter.
        if (nameSelectable != null && !"".equals(nameSelectable)) {
            rowBusSelectable = UIExpression.replaceSymbolicTokens(context, nameSelectable);;
        } else {
            rowBusSelectable = "name";
        }
        
		if (rowBusWhereClause == null) rowBusWhereClause = "";
		if (rowRelWhereClause == null) rowRelWhereClause = "";
        
        rowBusWhereClause = UIExpression.replaceSymbolicTokens(context, rowBusWhereClause);
        rowRelWhereClause = UIExpression.replaceSymbolicTokens(context, rowRelWhereClause);
        
		// cached rows
		MapList tableRowIds = null;
        
        // get cache
		Map cacheMap = (Map)_objectCache.get(dynamicStamp);
        
		if (cacheMap != null) {
			tableRowIds = (MapList)cacheMap.get("objects");
        }
        
        // compute expandLevel if not defined
        if (expandLevel == null || "".equals(expandLevel)) {
			expandLevel = levelsToDeriveRowData;
			if (expandLevel == null || "".equals(expandLevel)) expandLevel = "0";
            
        } else if ("All".equalsIgnoreCase(expandLevel)) {
            expandLevel = "0";
        }
        
        // if cache exists, compute based on cached info
        MapList masterList = null;
		// Returns the cached level-0 maps themselves, not copies; they are the root entries
		// inserted per submitted id during a non-flat expansion.
		if (tableRowIds != null && ids == null && !"true".equalsIgnoreCase(flatView)) {
			masterList = new MapList();
			for (int i=0; i<tableRowIds.size(); i++) {
				Map tableRowIdMap = (Map)tableRowIds.get(i);
                
				if ("0".equals((String)tableRowIdMap.get("level"))) masterList.add(tableRowIdMap);
            }
		} else {
            
            // apply filters as necessary; stored list already flat-ified
            if (tableRowIds != null) {
                Pattern pattern = null;
                boolean applyFilter = false;
                
                // A filter other than empty or "*" builds a case-insensitive pattern that marks
                // matching rows with styleRows=dynamic-filter. Rows are removed only for the
                // "filter" action, and outside flat view only when one of the submitted roots is
                // being expanded.
                if (filter != null && !"".equals(filter) && !"*".equals(filter)) {
                    pattern = new Pattern(filter);
                    
                    Pattern.setCaseSensitive(false);
                    
                    if ("filter".equalsIgnoreCase(filterAction)) {
                        if ("true".equalsIgnoreCase(flatView)) {
                            applyFilter = true;
                        } else {
                            StringList startIds = getSubmittedTableIds(context, programMap);
                            if (startIds.contains(ids)) applyFilter = true;
                        }
                    }
                }
                
                masterList = new MapList();
                
                int desiredLevel = Integer.parseInt(expandLevel);
                
                // row holds the level of the row being expanded once it is found, and -1 means not
                // found yet. Example: cached levels A0, B1, C2, D1 with ids=B. row becomes 1 at B,
                // C is copied with level 2-1=1, and D at level 1 ends the walk, giving [C].
                int row = -1;
                int filterIndex = -1;
                boolean foundTarget = false;
                
                // note: processing is affected by flat view
                for (int i=0; i<tableRowIds.size(); i++) {
                    Map tableRowIdMap = (Map)tableRowIds.get(i);
                    
                    String key = (String)tableRowIdMap.get("id");
                    
                    int level = Integer.parseInt((String)tableRowIdMap.get("level"));
                    
                    // if we reached a level that is at or above target, exit loop
                    if (row != -1 && level<=row) break;
                    
                    // In flat view row is forced to 0, so every cached row is a candidate at its
                    // stored level.
                    if ("true".equalsIgnoreCase(flatView)) row = 0;
                    
                    if (row != -1) {
                        if (desiredLevel == 0 || level - row <= desiredLevel) {
                            // With filtering on, each level-1 row (each row in flat view) starts a
                            // block, and a previous block without a match is cut off at
                            // filterIndex. Example: blocks [B,C] and [D] where only C matches.
                            // [B,C] is kept when D starts, and D's block is trimmed after the
                            // loop.
                            if (applyFilter && (level == 1 || "true".equalsIgnoreCase(flatView))) {
                                if (!foundTarget && filterIndex != -1) {
                                    if (filterIndex == 0) {
                                        masterList.clear();
                                    } else {
                                        masterList = new MapList(masterList.subList(0, filterIndex));
                                    }
                                }
                                
                                filterIndex = masterList.size();
                                foundTarget = false;
                            }
                            
                            // The cached map is copied before its level is rebased, so the cache
                            // keeps the original levels.
                            tableRowIdMap = new HashMap(tableRowIdMap);
                                                        
                            // adjust level
                            tableRowIdMap.put("level", String.valueOf(level-row));
                            
                            masterList.add(tableRowIdMap);
                        }
                        
                        if (pattern != null) {
                            String tableRowIdMapName = (String)tableRowIdMap.get(rowBusSelectable);
                            if (tableRowIdMapName != null && pattern.match(tableRowIdMapName)) {
                                foundTarget = true;
                                tableRowIdMap.put("styleRows", "dynamic-filter");
                            }
                        }
                    } else if (key.equals(ids)) {
                        row = level;
                    }
                }
                
                // handle filter removal (if necessary)
                if (applyFilter && !foundTarget && filterIndex != -1) {
                    // if filter index is zero, clear list; otherwise, adjust list
                    if (filterIndex == 0) {
                        masterList.clear();

                        return masterList;
                    } else {
                        masterList = new MapList(masterList.subList(0, filterIndex));
                    }
                }
			} else {
				// else get the table rows
				if (rowTypeSchema == null || "".equals(rowTypeSchema)) rowTypeSchema = "*";
                
                // need to expand to double level; middle object included
                if (excludeRowRelSchema != null && !expandLevel.equals("0")) {
                    expandLevel = String.valueOf(Integer.parseInt(expandLevel) * 2);
                }
                
                StringList relNames = null;
                StringList busNames = null;
                
                // With returnMiddle the caller's selects become relationship selects, because
                // tomid/frommid cells are read from the connection to the row; otherwise they
                // become object selects. Either way the caller's list gets the extra keys
                // appended. A null list is replaced by a new one, which the middle-exclusion step
                // reads back.
                if (!returnMiddle) {
                    relNames = new StringList(1);
                    
                    if (keysToFetch == null) {
                        busNames = keysToFetch = new StringList(1);
                    } else {
                        busNames = keysToFetch;
                    }
                } else {
                    busNames = new StringList(1);
                    if (keysToFetch == null) {
                        relNames = keysToFetch = new StringList(1);
                    } else {
                        relNames = keysToFetch;
                    }
                }
                
				relNames.add(KEY_ROW_REL_ID);
				busNames.add("id");
				busNames.add(rowBusSelectable);
				
                // rowDirection "from" expands connections going out from the root; any other
                // value, null included, expands incoming ones.
                boolean useCON = "from".equalsIgnoreCase(rowDirection);
                
                String functionClass = null, functionName = null;
                HashMap jpoMap = null;
                
                // The rowJPO receives the request map, the effective expand level, and the export
                // format under both exportFormat and reportFormat. objectId is set before each
                // call for the submitted root being expanded.
                if (rowJPO != null && !"".equals(rowJPO)) {
                    StringTokenizer st = new StringTokenizer(rowJPO, ":");
                    functionClass = st.nextToken();
                    functionName = st.nextToken();
                    
                    jpoMap = new HashMap(3);
                    jpoMap.put("requestMap", programMap);
                    jpoMap.put("expandLevel", expandLevel);
                    jpoMap.put("exportFormat", exportFormat);
                    jpoMap.put("reportFormat", exportFormat);
                }
                
				// here we are fetching using comma-delimited list of rel
                StringList submittedIds = getSubmittedTableIds(context, programMap);
                
                for (int i=0; i<submittedIds.size(); i++) {
                    String tableRowId =  (String)submittedIds.get(i);
                
                    MapList relationshipList = null;
                    
                    if (functionClass != null) {
                        jpoMap.put("objectId", tableRowId);
                        
                        FrameworkUtil.validateMethodBeforeInvoke(context, functionClass, functionName, "rowJPO");
                        
                        relationshipList = (MapList)JPO.invoke(context,functionClass,new String[]{},functionName,JPO.packArgs(jpoMap),MapList.class);
                        
                        // look at last object; if we see any expand multi-level JPO included, discard it
                        if (relationshipList.size()>0) {
                            int lastEntry = relationshipList.size() - 1;
                            Map lastEntryMap = (Map)relationshipList.get(lastEntry);
                            if (lastEntryMap.containsKey("expandMultiLevelsJPO")) {
                                relationshipList.remove(lastEntry);
                            }
                        }
                    } else {
                        DomainObject rowObject = new DomainObject(tableRowId);
                        relationshipList = rowObject.getRelatedObjects(context,
                                                               rowRelSchema,
                                                               rowTypeSchema,
                                                               busNames,
                                                               relNames,
                                                               !useCON,
                                                               useCON,
                                                               Short.parseShort(expandLevel),
                                                               rowBusWhereClause,
                                                               rowRelWhereClause,
                                                               null,
                                                               null,
                                                               null);
                    }
                    
                    // exclude middle object from the list
                    if (excludeRowRelSchema != null) {
                        // Each map over the excluded relationship is dropped. If the next map is
                        // its child, that child takes the middle's fetched values, overwriting its
                        // own for those keys; the middle's id goes into id2 and its name key is
                        // not copied. The child also gets the middle's connection id and a rebased
                        // level. Example: a middle at level 1 makes its child level 1/2+1=1, and a
                        // middle at level 3 makes its child level 2.
                        MapList excludeList = new MapList(relationshipList.size());
                        
                        for (int relIndex=0; relIndex<relationshipList.size(); relIndex++) {
                            Map info = (Map)relationshipList.get(relIndex);
                            
                            if (excludeRowRelSchema.equals((String)info.get("relationship"))) {
                                if (relIndex+1 != relationshipList.size()) {
                                    Map adjacentInfo = (Map)relationshipList.get(relIndex+1);
                                    
                                    // verify that current is parent of next
                                    int currentLevel = Integer.parseInt((String)info.get("level"));
                                    int adjacentLevel = Integer.parseInt((String)adjacentInfo.get("level"));
                                    
                                    if (currentLevel + 1 == adjacentLevel) {
                                        // keysToFetch holds the fetched selectables, the
                                        // caller's keys or, without them, the ones added above.
                                        for (int testIndex=0; testIndex<keysToFetch.size(); testIndex++) {
                                            String key = (String)keysToFetch.get(testIndex);
                                            if ("id".equals(key)) {
                                                adjacentInfo.put("id2", info.get(key));
                                            } else if (info.containsKey(key) && !key.equals(rowBusSelectable)) {
                                                adjacentInfo.put(key, info.get(key));
                                            }
                                        }
                                        // adjust level since we are using actual next object
                                        adjacentInfo.put("level", String.valueOf(currentLevel/2 + 1));
                                        adjacentInfo.put(KEY_ROW_REL_ID, info.get(KEY_ROW_REL_ID));
                                    }
                                }
                                
                            } else {
                                excludeList.add(info);
                            }
                        }
                        
                        relationshipList = excludeList;
                    }
                                    
                    // Outside flat view each submitted root is inserted as a level-0 entry ahead
                    // of its expansion; getTableRootIds returns it, and the subtree walk starts
                    // from it.
                    if (!"true".equalsIgnoreCase(flatView)) {
                        Map loopParent = new HashMap(2);
                        loopParent.put("level", "0");
                        loopParent.put("id", tableRowId);
                        relationshipList.add(0, loopParent);
                    }
                    
                    // only use one array; merge results
                    if (masterList == null) {
                        masterList = relationshipList;
                    } else {
                        masterList.addAll(relationshipList);
                    }
                }
                
                // Flat view keeps the first map for each id and removes later repeats in place;
                // after a removal the index steps back so the shifted next element is not skipped.
                if ("true".equalsIgnoreCase(flatView)) {
                    // flat view may have multiple "root" ids; keep unique
                    // may ALSO have same nodes in multiple branches, so it is possible for parent to not have expanded children
                    ArrayList children = new ArrayList(masterList.size());
                    for (int i=0; i<masterList.size();) {
                        Map loopParent = (Map)masterList.get(i++);
                        String key = (String)loopParent.get("id");
                        if (children.indexOf(key) != -1) {
                            i--;
                            masterList.remove(i);
                        } else {
                            children.add(key);
                        }
                    }
                } else {
                    // find rows that do not have children
                    Map prevInfo = null;
                    int prevLevel = -1;
                    
                    // for each object, look ahead to next object; if next's level <= object's level, then CURRENT must have no kids
                    
                    for (int i=0; i<masterList.size(); i++) {
                        Map loopParent = (Map)masterList.get(i);
                        int l = Integer.parseInt((String)loopParent.get("level"));
                        
                        if (prevLevel != -1 && l <= prevLevel) prevInfo.put("hasChildren", "false");
                        prevLevel = l;
                        prevInfo = loopParent;
                    }
                    
                    if (prevInfo != null) prevInfo.put("hasChildren", "false");
                }
                
                // The fresh list is stored even when a rowJPO produced it. getDynamicColumnData
                // compares the stored reportFormat with the requested export format to decide
                // whether to rebuild.
                if (cacheMap == null) {
                    cacheMap = new HashMap(3);
                    _objectCache.put(dynamicStamp, cacheMap);
                }
                
                cacheMap.put("objects", masterList);
                cacheMap.put("reportFormat", exportFormat);
            }
		}
        
		return masterList;
    }
    
    /**
     * The per-key lists are concatenated in key order into a new list, so the lists stored in the
     * row map are left as they are. Null means no key had a value.
     */
    protected static List getValues(Map bizMap, List keys) {
        List values = null;
        
        for (int i=0; i<keys.size(); i++) {
            List entry = getValues(bizMap, (String)keys.get(i));
            
            if (entry != null) {
                if (values == null) {
                    values = new ArrayList(entry);
                } else {
                    values.addAll(entry);
                }
            }
        }
        
        return values;
    }
    
    /**
     * A String value makes the List cast throw ClassCastException, and the catch wraps it in a
     * one-element list; a missing key gives null.
     */
    protected static List getValues(Map bizMap, String key) {
        List list = null;
        
		try {
			list = (List)bizMap.get(key);
		} catch (Exception ex) {
			String sVal = (String)bizMap.get(key);
			list = new ArrayList(1);
			list.add(sVal);
        }
        
        return list;
    }
    
	/**
	 * Returns each row's value under the column's expression key, in row order: the business
	 * object expression first, then the relationship one, or an empty string when the value is
	 * absent.
	 */
	public Object getColumnData(Context context, String[] args) throws Exception {
		HashMap programMap = (HashMap)JPO.unpackArgs(args);
		Map requestMap = (Map)programMap.get("paramList");
		MapList objectList = (MapList)programMap.get("objectList");
		Map columnMap = (HashMap)programMap.get("columnMap");
        
		String id = (String)columnMap.get("name");

		String expressionBusiness = (String)columnMap.get("expression_businessobject");
        
        if (expressionBusiness == null) expressionBusiness = (String)columnMap.get("expression_relationship");
        if (expressionBusiness == null) expressionBusiness = "";
        
		Vector dataVector = new Vector(objectList.size());
        
		for (int i=0; i<objectList.size(); i++) {
			Map tableRowIdMap = (Map)objectList.get(i);
            
			String tempId = (String)tableRowIdMap.get(expressionBusiness);
            
			// to avoid null string
			if (tempId == null) {
                dataVector.add("");
            } else {
				dataVector.add(tempId);
			}
		}
        
		return dataVector;
	}
    
	/**
	 * The column's name is a column object id. For each row, that id's position in the row's
	 * cached id list picks the cell value at the same position, so the lists cached by getColumns
	 * must stay index-aligned.
	 */
	public Object getDynamicColumnData(Context context, String[] args) throws Exception {
		HashMap programMap = (HashMap)JPO.unpackArgs(args);
		Map requestMap = (Map)programMap.get("paramList");
		MapList objectList = (MapList)programMap.get("objectList");
		Map columnMap = (HashMap)programMap.get("columnMap");
        
		String id = (String)columnMap.get("name");

        // get style map if defined
        Map styleMap = (Map)columnMap.get("cellStyles");
        
		// get cache & objects; cache is used used to retrieve cell values
		String dynamicStamp = (String)requestMap.get("dynamicStamp");
        
        // get cache
		Map cacheMap = (Map)_objectCache.get(dynamicStamp);
        
        // if rowJPO is being used, rebuild the cache
        String rowJPO = (String)requestMap.get("rowJPO");
        // With a rowJPO, a requested export format that differs from the cached one re-runs
        // getColumns over the whole table. expandLevel is removed from the request map passed in,
        // and the cache is replaced before it is read. The stamp's entry must already exist here,
        // since its reportFormat is read directly.
        if (rowJPO != null) {
            // if report format is different, fetch data via getColumns
            String cacheFormat = (String)cacheMap.get("reportFormat");
            
            String format = (String)requestMap.get("exportFormat");
            
            if (format == null) format = "";
            
            if (!format.equals(cacheFormat)) {
                UITableGrid base = new UITableGrid();
                
                // whole table must be expanded for report
                requestMap.remove("expandLevel");
                
                base.getColumns(context, requestMap, null, format);
            }
        }
        
		Map objectColumnData = (Map)((Map)_objectCache.get(dynamicStamp)).get("objectColumnDataCache");
        
		Vector dataVector = new Vector(objectList.size());

		for (int i=0; i<objectList.size(); i++) {
			Map objectMap = (Map)objectList.get(i);
            
			String tableRowId = (String)objectMap.get("id");
            
			// column ids related to this table row
			List colValues = (List)objectColumnData.get(tableRowId);
            
			List cellValues = (List)objectColumnData.get(tableRowId+"_cells");
            
			// check if column object is applicable to the table row ID
            if (colValues != null && colValues.indexOf(id) != -1) {
                  int pos = colValues.indexOf(id);
                  
                  String cellValue = null;
                  
                  // Without cell value lists, the cell shows "X" unless a style tuple keyed by the
                  // connection's relationship type supplies display text. With values, a tuple
                  // keyed by the value can replace it; for example, value Approved with tuple text
                  // Yes displays Yes.
                  if (cellValues == null) {
                      cellValue = "X";
                      
                      if (styleMap != null) {
                          List cellRelTypes = (List)objectColumnData.get(tableRowId+"_reltypes");
                          if (cellRelTypes != null) {
                              Map tupleMap = (Map)styleMap.get((String)cellRelTypes.get(pos));
                              if (tupleMap != null) {
                                  cellValue = (String)tupleMap.get("text");
                              }
                          }
                      }
                  } else {
                      cellValue = (String)cellValues.get(pos);
                      
                      if (styleMap != null) {
                          Map tupleMap = (Map)styleMap.get(cellValue);
                          if (tupleMap != null) cellValue = (String)tupleMap.get("text");
                      }
                  }
                  dataVector.add(cellValue);
            } else {
                dataVector.add("");
            }
		}
        
		return dataVector;
	}
    
    /**
     * Returns each row's own "style" entry, or an empty string, in row order.
     */
    public Object setNameStyle (Context context, String[] args) throws Exception {
        HashMap programMap = (HashMap)JPO.unpackArgs(args);
		MapList objectList = (MapList)programMap.get("objectList");
        
        StringList styleList = new StringList(objectList.size());
        
        for (int i=0;i<objectList.size();i++) {
            Map tableRowIdMap = (Map)objectList.get(i);
            
            if (tableRowIdMap.get("style") != null) {
                String style = (String)tableRowIdMap.get("style");
                styleList.add(style);
            } else {
                styleList.add("");
            }
        }
        
        return styleList;
    }
    
    /**
     * Each cell takes the first style found: a cached per-cell style from rowJPO data, then the
     * tuple for the cell value, then the tuple for the connection's relationship type. Cells whose
     * column id is not in the row's list get an empty style.
     */
    public Object setCellStyle (Context context, String[] args) throws Exception {
        HashMap programMap = (HashMap)JPO.unpackArgs(args);
		MapList objectList = (MapList)programMap.get("objectList");
        
        // get style map if defined
        HashMap columnMap = (HashMap)programMap.get("columnMap");
        String id = (String)columnMap.get("name");
        Map styleMap = (Map)columnMap.get("cellStyles");
        
        // get actual cell value; use this to key off styleMap
		Map paramMap = (Map)programMap.get("paramList");
		String dynamicStamp = (String)paramMap.get("dynamicStamp");
		Map objectColumnData = (Map)((Map)_objectCache.get(dynamicStamp)).get("objectColumnDataCache");

        StringList styleList = new StringList(objectList.size());
        
		for (int i=0; i<objectList.size(); i++) {
			Map objectMap = (Map)objectList.get(i);
            
			String tableRowId = (String)objectMap.get("id");
            
			List colValues = (List)objectColumnData.get(tableRowId);
            
			String cellStyle = "";
            
			if (colValues != null && colValues.indexOf(id) != -1) {
				int pos = colValues.indexOf(id);

                // look for styles supplied per cell
                List cellStyleValues = (List)objectColumnData.get(tableRowId+"_cellStyles");
                if (cellStyleValues != null) {
                    cellStyle = (String)cellStyleValues.get(pos);
                } else if (styleMap != null) {
                    List cellValues = (List)objectColumnData.get(tableRowId+"_cells");
                    Map tupleMap = null;
                    
                    if (cellValues != null) tupleMap = (Map)styleMap.get((String)cellValues.get(pos));

                    if (tupleMap == null) {
                        List cellRelTypes = (List)objectColumnData.get(tableRowId+"_reltypes");
                        if (cellRelTypes != null) tupleMap = (Map)styleMap.get((String)cellRelTypes.get(pos));
                    }

                    if (tupleMap != null) cellStyle = (String)tupleMap.get("style");
                }
			}
            
            styleList.add(cellStyle);
		}
        return styleList;
	}
    
	/**
	 * Handles one cell edit: the row object, the column object id as the column's name, and the
	 * new value. A missing cell with a non-empty value other than "del" gets a new connection. An
	 * existing cell is deleted, re-typed, or has its connection attribute set, depending on the
	 * value and cellLabelType. Each branch also edits the cached lists at the same position.
	 */
	public void updateColumnData(Context context, String[] args) throws Exception {
		HashMap programMap = (HashMap)JPO.unpackArgs(args);
		Map columnMap = (HashMap)programMap.get("columnMap");
		Map requestMap = (HashMap)programMap.get("requestMap");
		Map paramMap = (HashMap)programMap.get("paramMap");
        
		String dynamicStamp = (String)requestMap.get("dynamicStamp");

		// get master COLUMN data, specific to all known object ids
		Map cacheMap = (Map)_objectCache.get(dynamicStamp);
        
		Map objectColumnData = (Map)cacheMap.get("objectColumnDataCache");
        
        List cardList = (List)cacheMap.get("cardList");
        
		String colId = (String)columnMap.get("name");
		String rowId = (String)paramMap.get("objectId");
		String relId = (String)paramMap.get("relId");
        
		String newValue = (String)paramMap.get("New Value");
        
        String relName = (String)requestMap.get("cellRelationship");
        
        String schemaCellRelationship = getSchemaName(context, relName);
		String direction = (String)requestMap.get("cellDirection");

		String cellLabel = (String)requestMap.get("cellLabel");
		String cellLabelType = (String)requestMap.get("cellLabelType");
		String cellUpdateJPO = (String)requestMap.get("cellUpdateJPO");
		String rowJPO = (String)requestMap.get("rowJPO");
        
		// schema names used by MQL
		if ("TypeAttr".equalsIgnoreCase(cellLabelType) || "RelAttr".equalsIgnoreCase(cellLabelType)) cellLabel = getSchemaName(context, cellLabel);
        
		// to maintain consistent order, need to fetch all values (esp. ID) for the related object(s) for the objectId
		String id = rowId;
		
        // Lists are looked up under the unchanged row id; rowId may later be swapped for the id2
        // middle object, and a newly created entry is stored under that swapped id.
        List columnIds = (List)objectColumnData.get(id);
        
        List cellRelIds = (List)objectColumnData.get(id+"_relids");
        List cellValues = (List)objectColumnData.get(id+"_cells");
        
        List cellStyles = (List)objectColumnData.get(id+"_cellStyles");
        
        // compute cell relationships and types; used in conjunction with rel cardinality check
        List cellRelationships = (List)objectColumnData.get(id+"_reltypes");
				
        // set method from JPO (if defined)
        String functionClass = null;
        String functionName = null;
        
        // cellUpdateJPO must have the form class:method; a missing part is reported as
        // FrameworkException.
        if (cellUpdateJPO != null && !"".equals(cellUpdateJPO)) {
			try {
                StringTokenizer st = new StringTokenizer(cellUpdateJPO, ":");
                functionClass = st.nextToken();
                functionName = st.nextToken();
            } catch (Exception ex) {
                throw new FrameworkException("invalid cellUpdateJPO parameter; make sure format is JPO:method.");
            }
        }
        
        // get index
        int posColumn = -1;
        
		String colRelId = null;
        String oldValue = null;
        
		// posColumn is the column's index in the row's cached ids, which also indexes the
		// connection ids and cell values; -1 means the row has no cell for this column.
		if (columnIds != null) {
			posColumn = columnIds.indexOf(colId);
            
			if (posColumn != -1) {
				if (cellRelIds != null) colRelId = (String)cellRelIds.get(posColumn);
				if (cellValues != null) oldValue = (String)cellValues.get(posColumn);
			}
        }
        
		// connectionPredicate is the relationship type to create. RelAttr cells use the cell
		// relationship; with no cellLabel the chosen value is itself a relationship name, as
		// offered by getColumnRange; any other case uses the cell relationship. A RelAttr cell
		// without a cell relationship needs an update program.
		if (posColumn == -1 && !"".equals(newValue) && !"del".equalsIgnoreCase(newValue)) {
            String connectionPredicate = null;
            
            if ("RelAttr".equalsIgnoreCase(cellLabelType) && schemaCellRelationship != null) {
                connectionPredicate = schemaCellRelationship;
            } else if ("RelAttr".equalsIgnoreCase(cellLabelType) && functionClass == null) {
                throw new FrameworkException("cellRelationship & cellDirection URL parameters must be specified in order to add new connection.");
            } else if (cellLabel == null || "".equals(cellLabel)) {
                connectionPredicate = newValue;
            } else {
				connectionPredicate = schemaCellRelationship;
            }

            // intermediate (if applicable) has already been taken care of; assignment of 'id2' refers to original object
            if (objectColumnData.get(rowId+"_id2") != null) {
                rowId = (String)objectColumnData.get(rowId+"_id2");
            }
            
            String returnKeys = null;
            Map returnMap = null;
            
            // The update program gets the original program map plus cellAction=add and colId. A
            // String result is read as relId|value, and a Map result by the KEY_CELL_* names.
            if (functionClass != null) {
				programMap.put("cellAction", "add");
				programMap.put("colId", colId);
				
                FrameworkUtil.validateMethodBeforeInvoke(context, functionClass, functionName, "cellUpdateJPO");
                
				Object obj = JPO.invoke(context, functionClass, new String[]{}, functionName, JPO.packArgs(programMap), Object.class);
                
                if (obj != null && obj instanceof String) {
					returnKeys = (String)obj;
				} else if (obj != null && obj instanceof Map) {
                    returnMap = (Map)obj;
                }
			} else {
                // check to see if cardinality must be changed; cells is NOT modified here; caller will do refresh to get correct list
                String cellCard = null;
                
                int posCard = -1;
                
                // When the relationship's cardinality entry is "One" and the row already has a
                // connection of that type, the existing connection is re-pointed to the new column
                // object instead of adding a second one. Example: cardList [Owner, One] and cached
                // types [Owner] at position 0 cause connection 0 to be modified and column id 0 to
                // be replaced with colId.
                if (cardList != null && cardList.indexOf(connectionPredicate) != -1) {
                    posCard = cardList.indexOf(connectionPredicate);
                    
                    cellCard = (String)cardList.get(posCard+1);
                }
                
                // if relationship is "One to One" cardinality, then modify, instead of add
                if ("One".equals(cellCard) && cellRelationships != null && cellRelIds != null) {
                    posCard = cellRelationships.indexOf(connectionPredicate);
                    
                    if (posCard != -1) {
                        colRelId = (String)cellRelIds.get(posCard);
                    }
                }
                
                if (colRelId != null) {
                    // assumes target of relationship is the old value
                    String changeDirection = "from".equalsIgnoreCase(direction) ? "to" : "from";
                    
                    MqlUtil.mqlCommand(context, "modify connection $1 $2 $3", new String[] {colRelId, changeDirection, colId});

                    columnIds.remove(posCard);
                    columnIds.add(posCard, colId);
                    
                    return;
                }
                
                String mql = "";
                
                // For frommid/tomid the new connection is attached to the row's connection
                // (relId); the other directions connect the row object to the column object. Each
                // dump returns the new connection id, and when a label is set also its value,
                // joined by "|".
                if ("frommid".equalsIgnoreCase(direction) || "tomid".equalsIgnoreCase(direction)) {
					if ("frommid".equalsIgnoreCase(direction)) {
                        mql = "add connection $1_relationship fromrel $2_relId to $3_strColumnName";
                    } else if ("tomid".equalsIgnoreCase(direction)) {
                        mql = "add connection $1_relationship torel $2_relId from $3_strColumnName";
                    }
                    
                    if ("Rel".equalsIgnoreCase(cellLabelType) || "RelAttr".equalsIgnoreCase(cellLabelType)) {
                        returnKeys = MqlUtil.mqlCommand(context, mql + " $4_cellLabel $5_newValue select $6_txid $7_attrCellLabel dump $8_dump", new String[] {connectionPredicate, relId, colId, cellLabel, newValue, "id", "attribute[" + cellLabel + "]", "|"});
                    } else if (cellLabel == null || "".equals(cellLabel)) {
                        returnKeys = MqlUtil.mqlCommand(context, mql + " select $4_tx_id dump", new String[]{connectionPredicate, relId, colId, "id"});
                    } else {
                        returnKeys = MqlUtil.mqlCommand(context, mql + " select $4_tx_id $5_cellLabel dump $6_dump", new String[]{connectionPredicate, relId, colId, "id", cellLabel, "|"});
                    }
                } else {
                    String fromTo = null;
                    
                    if ("from".equalsIgnoreCase(direction)) {
                        fromTo = " to";
                    } else {
                        fromTo = " from";
                    }
                    
                    mql = "connect bus $1_objectId relationship $2_relationship" + fromTo + " $3_strColumnName";
                    
                    if ("Rel".equalsIgnoreCase(cellLabelType) || "RelAttr".equalsIgnoreCase(cellLabelType)) {
                        returnKeys = MqlUtil.mqlCommand(context, mql + " $4_strColumnName $5_cellLabel select $6_txid $7_attrCellLabel dump $8_dump", new String[] {rowId, connectionPredicate, colId, cellLabel, newValue, "id", "attribute[" + cellLabel + "]", "|"});
                    } else if (cellLabel == null || "".equals(cellLabel)) {
                        returnKeys = MqlUtil.mqlCommand(context, mql + " select $4_txid dump", new String[]{rowId, connectionPredicate, colId, "id"});
                    } else {
                        returnKeys = MqlUtil.mqlCommand(context, mql + " select $4_txid $5_cellLabel dump $6_dump", new String[]{rowId, connectionPredicate, colId, "id", cellLabel, "|"});
                    }
                }

                // Only the first output line is kept; a line such as id|value is split later into
                // the connection id and the stored value.
                returnKeys = (String)FrameworkUtil.split(returnKeys, "\n").get(0);
            }
            
            // A row with no cached lists gets new ones. A value list is added only when the chosen
            // value is not itself the relationship name or a rowJPO is used, and a style list only
            // when the program returned a style.
            if (columnIds == null) {
                // set id key
                columnIds = new ArrayList();
                cellRelIds = new ArrayList();
                cellRelationships = new ArrayList();
                
                objectColumnData.put(rowId, columnIds);
                objectColumnData.put(rowId+"_relids", cellRelIds);
                objectColumnData.put(rowId+"_reltypes", cellRelationships);
                
                // set info key
                if (!newValue.equals(connectionPredicate) || rowJPO != null) {
                    cellValues = new ArrayList();
                    objectColumnData.put(rowId+"_cells", cellValues);
                }
                
                // check for style values
                if (returnMap != null && returnMap.get(KEY_CELL_STYLE) != null) {
                    cellStyles = new ArrayList();
                    objectColumnData.put(rowId+"_cellStyles", cellStyles);
                }
            }
            
            // set id to be target column
            columnIds.add(colId);
            
            // Appending at the end keeps every list aligned with the new column id, and a value
            // returned by MQL or by the program replaces the typed one.
            if (cellRelIds != null) {
                if (returnMap != null && returnMap.get(KEY_CELL_REL_ID)!=null) {
                    cellRelIds.add(returnMap.get(KEY_CELL_REL_ID));
                } else if (returnKeys != null && !"".equals(returnKeys)) {
                    StringList keys = FrameworkUtil.split(returnKeys, "|");
                    
                    cellRelIds.add(keys.get(0));
                    if (keys.size()>1) newValue = (String)keys.get(1);
                } else {
                    cellRelIds.add("");
                }
            }
            
            // set relationship as the cell relationship
            if (cellRelationships != null) {
                if (returnMap != null && returnMap.get(KEY_CELL_REL_TYPE) != null) {
                    cellRelationships.add(returnMap.get(KEY_CELL_REL_TYPE));
                } else {
                    cellRelationships.add(connectionPredicate);
                }
            }
            
            if (cellValues != null) {
                if (returnMap != null && returnMap.get(KEY_CELL_VALUE) != null) {
                    cellValues.add(returnMap.get(KEY_CELL_VALUE));
                } else {
                    cellValues.add(newValue);
                }
            }
            
            // set the cell style; only if it has been provided
            if (cellStyles != null) {
                String cellStyle = "";
                if (returnMap != null && returnMap.get(KEY_CELL_STYLE) != null) {
                    cellStyle = (String)returnMap.get(KEY_CELL_STYLE);
                }
                cellStyles.add(cellStyle);
            }
        } else if (posColumn != -1) {
            // Existing cells need a connection id unless an update program handles them.
            if (colRelId == null && functionClass == null) throw new FrameworkException("Unable to delete relationship; relationship id is empty.");

            // The delete values are Del, Delete and ~~Delete~~, or an empty value on a cell that
            // has no cached value; all matches ignore case.
            if ("Del".equalsIgnoreCase(newValue) || "Delete".equalsIgnoreCase(newValue) || "~~Delete~~".equalsIgnoreCase(newValue) || ("".equals(newValue) && oldValue == null)) {
                if (functionClass != null) {
					programMap.put("colId", colId);
                    
					if (colRelId != null) {
                        programMap.put("relId", colRelId);
                    }
                    
					programMap.put("cellAction", "delete");
                    
                    FrameworkUtil.validateMethodBeforeInvoke(context, functionClass, functionName, "cellUpdateJPO");
                    
					JPO.invoke(context, functionClass, new String[]{}, functionName, JPO.packArgs(programMap), Object.class);
                } else {
                    MqlUtil.mqlCommand(context, "disconnect connection $1", new String[]{colRelId});
                }
                
                // delete columns
				columnIds.remove(posColumn);
                
                if (cellRelIds != null) cellRelIds.remove(posColumn);
                
                if (cellRelationships != null) cellRelationships.remove(posColumn);
                
				if (cellValues != null) cellValues.remove(posColumn);
            } else if (!"RelAttr".equalsIgnoreCase(cellLabelType)) {
                if (cellValues != null && functionClass == null) {
                    if ("RelAttr".equalsIgnoreCase(cellLabelType)) {
                        throw new FrameworkException("Cannot modify cell value as cell value is not attribute-based; otherwise, specify values for cellLabel & cellLabelType.");
                    }
                    cellValues.remove(posColumn);
                    cellValues.add(posColumn, newValue);
                } else {
                    Map returnMap = null;
                    
                    // check for JPO
					if (functionClass != null) {
                        programMap.put("colId", colId);
                        if (colRelId != null) programMap.put("relId", colRelId);
                        programMap.put("cellAction", "modifyConnection");
                        
                        FrameworkUtil.validateMethodBeforeInvoke(context, functionClass, functionName, "cellUpdateJPO");
                        
                        Object obj = JPO.invoke(context, functionClass, new String[]{}, functionName, JPO.packArgs(programMap), Object.class);
                        if (obj instanceof Map) returnMap = (Map)obj;
                        else if (obj instanceof String) {
                            // string returned as relId|value
                            StringList keys = FrameworkUtil.split((String)obj, "|");
                            if (keys.size()>1) newValue = (String)keys.get(1);
                        }
                    } else {
                        MqlUtil.mqlCommand(context, "modify connection $1 type $2", new String[] {colRelId, newValue});
                    }
                    
                    // change relationship values
                    if (cellRelationships != null) {
                        cellRelationships.remove(posColumn);
                        if (returnMap != null && returnMap.get(KEY_CELL_REL_TYPE) != null) {
                            cellRelationships.add(posColumn, returnMap.get(KEY_CELL_REL_TYPE));
                        } else {
                            cellRelationships.add(posColumn, newValue);
                        }
                    }
                    
                    // change cell value
                    if (cellValues != null) {
                        cellValues.remove(posColumn);
                        if (returnMap != null && returnMap.get(KEY_CELL_VALUE) != null) {
                            cellValues.add(posColumn, returnMap.get(KEY_CELL_VALUE));
                        } else {
                            cellValues.add(posColumn, newValue);
                        }
                    }
                    
                    // check for style values
                    if (cellStyles != null) {
                        String cellStyle = "";
                        if (returnMap != null && returnMap.get(KEY_CELL_STYLE) != null) {
                            cellStyle = (String)returnMap.get(KEY_CELL_STYLE);
                            cellStyles.remove(posColumn);
                            cellStyles.add(posColumn, cellStyle);
                        }
                    }
                }
            } else {
                // modify attribute value on connection; also modify in memory
				// check to see if there is a JPO
                Map returnMap = null;
                
				// Attribute cells set the attribute on the existing connection. The MQL form
				// selects the stored value back, and that value replaces the typed one in the
				// cache.
				if (functionClass != null) {
                    programMap.put("colId", colId);
                    if (colRelId != null) programMap.put("relId", colRelId);
                    programMap.put("cellAction", "modify");
                    
					FrameworkUtil.validateMethodBeforeInvoke(context, functionClass, functionName, "cellUpdateJPO");
                    
					Object obj = JPO.invoke(context, functionClass, new String[]{}, functionName, JPO.packArgs(programMap), Object.class);
                    
                    if (obj instanceof Map) returnMap = (Map)obj;
                    else if (obj instanceof String) {
                        // string returned as relId|value
                        StringList keys = FrameworkUtil.split((String)obj, "|");
                        if (keys.size()>1) newValue = (String)keys.get(1);
                    }
                } else {
                    newValue = MqlUtil.mqlCommand(context, "modify connection $1 $2 $3 select $4 dump", new String[] {colRelId, cellLabel, newValue, "attribute[" + cellLabel + "]"});
                }
                
                cellValues.remove(posColumn);
                if (returnMap != null && returnMap.get(KEY_CELL_VALUE) != null) {
                    cellValues.add(posColumn, returnMap.get(KEY_CELL_VALUE));
                } else {
                    cellValues.add(posColumn, newValue);
                }
                
                // check for style values
                if (cellStyles != null) {
                    String cellStyle = "";
                    if (returnMap != null && returnMap.get(KEY_CELL_STYLE) != null) {
                        cellStyle = (String)returnMap.get(KEY_CELL_STYLE);
                        cellStyles.remove(posColumn);
                        cellStyles.add(posColumn, cellStyle);
                    }
                }
            }
        }
	}

	/**
	 * Computes the range (choices and display choices) of the grid cells.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param args packed program map
	 * @return map with field_choices and field_display_choices
	 * @throws Exception if the operation fails
	 */
	public HashMap getColumnRange(Context context, String[] args) throws Exception {
        // return pre-computed (cached) column range/styles
        if (_rangeMap != null) return _rangeMap;
        
		// The range is kept per instance and assigned before it is filled, so later requests to
		// the same instance get this result regardless of their arguments.
		HashMap programMap = (HashMap)JPO.unpackArgs(args);

		// get request map info
		Map requestMap = (HashMap)programMap.get("requestMap");
        
		Map paramMap = (HashMap)programMap.get("paramMap");
        
        Map styleMap = (Map)((HashMap)programMap.get("columnMap")).get("cellStyles");
        
		String cellIdRelationship = (String)requestMap.get("cellIdRelationship");
		String cellLabel = (String)requestMap.get("cellLabel");
		String cellLabelType = (String)requestMap.get("cellLabelType");
        
		// get schema names if necessary
		cellLabel = getSchemaName(context, cellLabel);
        
		HashMap fieldRange = new HashMap();
        // cache on the instance; next usage will retrieve range without recomputation
        _rangeMap = fieldRange;
        
		StringList fieldChoices = null;
		StringList fieldDisplayChoices = null;
        
        String languageStr = (String)paramMap.get("languageStr");

		// The add and delete choice texts are read from the string resources in the request's
		// language.
		Locale locale = new Locale(languageStr);
        
		String addItem = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.GridTable.Range.AddItem");
		String delItem = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.GridTable.Range.DelItem");
        
		// Attribute-based labels offer the attribute's range values, each shown with its style
		// text when a tuple exists.
		if (cellLabel != null && !"".equals(cellLabel) && ("RelAttr".equals(cellLabelType) || "TypeAttr".equals(cellLabelType))) {
			AttributeType attributeType = new AttributeType(cellLabel);
            
			attributeType.open(context);
            
			fieldChoices = attributeType.getChoices();
            
			if (fieldChoices == null) fieldChoices = new StringList();
            
			fieldDisplayChoices = new StringList(fieldChoices.size());
            
			fieldRange.put("field_choices", fieldChoices);
			fieldRange.put("field_display_choices", fieldDisplayChoices);
            
			for (int i=0; i<fieldChoices.size(); i++) {
                String item = (String)fieldChoices.get(i);
                if (styleMap != null) {
                    Map tupleMap = (Map)styleMap.get(item);
                    if (tupleMap != null) item = (String)tupleMap.get("text");
                }
				fieldDisplayChoices.add(item);
			}
            
            // "del" is offered only when cells are direct connections, that is, when no
            // cellIdRelationship is given.
            if (cellIdRelationship == null || "".equals(cellIdRelationship)) {
                fieldChoices.add("del");
                fieldDisplayChoices.add(delItem);
            }
        } else {
			fieldChoices = new StringList();
            
			fieldDisplayChoices = new StringList();
            
			fieldRange.put("field_choices", fieldChoices);
			fieldRange.put("field_display_choices", fieldDisplayChoices);
            
			// only when cellIdRelationship is empty; indicates its a direct relationship
			if (cellIdRelationship == null || "".equals(cellIdRelationship)) {
                if (cellLabel != null && !"".equals(cellLabel)) {
                    fieldChoices.add("add");
                    fieldDisplayChoices.add(addItem);
                }
                
                fieldChoices.add("del");
                fieldDisplayChoices.add(delItem);
            }
            
			String dynamicStamp = (String)requestMap.get("dynamicStamp");
			
			String relName = (String)requestMap.get("cellRelationship");
			
            String schemaCellRelationship = getSchemaName(context, relName);
            
			// Without a cell label, each cell relationship is itself a choice, shown as "X" or its
			// style text, and blank style text is replaced by the add label. Picking one makes
			// updateColumnData create or re-type a connection of that relationship.
			if (cellLabel == null || "".equals(cellLabel)) {
				StringList relNames = FrameworkUtil.split(schemaCellRelationship, ",");
				for (int i=0; i<relNames.size(); i++) {
					relName = ((String)relNames.get(i)).trim();
					fieldChoices.add(relName);
					String text = "X";
					
                    if (styleMap != null) {
                        Map tupleMap = (Map)styleMap.get(relName);
                        if (tupleMap != null) {
                            text = (String)tupleMap.get("text");
                            if ("".equals(text.trim())) text = addItem;
                        }
                    }
					
					fieldDisplayChoices.add(text);
                }
            }
        }
        return fieldRange;
    }
    
	/**
	 * Selects the given keys on all ids in one call. Keys listed in collectables are stored as
	 * lists and others as single strings, and any failure is rethrown as FrameworkException with
	 * the same message.
	 */
	protected static MapList getInfo(Context context, String[] objectids, StringList selectables, StringList collectables) throws Exception {
        MapList list = null;
        
        try {
            BusinessObjectWithSelectList objectList = BusinessObject.getSelectBusinessObjectData(context, objectids, selectables);
            
            list = toMapList(objectList, collectables);
        } catch (Exception ex) {
            System.err.println("failed to retrieve info for these ids: "+objectids);
            
            throw new FrameworkException(ex.getMessage());
        }
        
        return list;
    }
    
    /**
     * Copies each key present in an object's returned data into a new map, using the list form for
     * collectables so multi-valued selects keep every value.
     */
    protected static MapList toMapList(BusinessObjectWithSelectList objectList, StringList collectables) {
        MapList list = new MapList(objectList.size());
        
        BusinessObjectWithSelectItr itr = new BusinessObjectWithSelectItr(objectList);
        
        while (itr.next()) {
            Map elementMap = new HashMap(itr.obj().getHashtable().size());
            
            for (String key : (Set<String>)(Set)itr.obj().getHashtable().keySet()) {
                if (collectables.contains(key)) {
                    elementMap.put(key,itr.obj().getSelectDataList(key));
                } else {
                    elementMap.put(key,itr.obj().getSelectData(key));
                }
            }
            
            list.add(elementMap);
        }
        
        return list;
    }
    
    /**
     * With reloadAfterSave=true the whole getColumns pass runs again from the same packed args,
     * rebuilding the stamp's cache after an edit; in every case the grid is told to refresh.
     */
    @PostProcessCallable
    public static HashMap postProcessRefresh(Context context, String[] args) throws Exception {
        HashMap programMap = (HashMap)JPO.unpackArgs(args);
        
        HashMap paramMap = (HashMap)programMap.get("requestMap");
        
        if ("true".equalsIgnoreCase((String)paramMap.get("reloadAfterSave"))){
            // invoke getColumns before returning to fetch data and make available to getDynamicColumnData
            UITableGrid base = new UITableGrid();
            base.getColumns(context, args);
        }
        
        HashMap returnMap = new HashMap(1);
        returnMap.put("Action", "refresh");
        return returnMap;
    }
}
