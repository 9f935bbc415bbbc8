/*
 * Builds a side-by-side comparison table of two object structures and renders it as JDOM row and
 * column XML. Each side's children come from a configured program or a related-object expansion.
 * Rows are paired when their match-criteria values and level agree, and each row is tagged
 * "common", "left" or "right". Every row gets a hierarchical id such as "0,3,1", and paired rows
 * carry the right side's map under "obj2". init fixes the root object ids, report format, criteria
 * and mode flags, and must run first; getXMLByOID then builds the first document, and
 * getXMLByLevelID, getXMLByLevelIDs and compareExpandedRows add children on expand. Calls share
 * the id-to-row index _CombinedIndexedObjList, the per-timestamp table data (which holds
 * "IndexedObjectList", the per-side indexed lists and "ObjectList"), and flags such as
 * expandStructureFromToolbar that methods set before nested calls and clear afterwards.
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.i18nNow;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import com.calnera.jsystem.util.MxPattern;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.util.MxXMLUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.jsp.PageContext;

import matrix.db.AttributeType;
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
 * The <code>UIStructureCompare</code> class represents a Structure Compare Table Bean.
 * It shows the structures of two objects side by side and marks the common,
 * unique and different rows. Provides both tree as well as flat table views.
 *
 **/
public class UIStructureCompare extends UITableIndented
{
    /**
     * Row-map keys whose values, joined with "|" and followed by the row level, form the key that
     * pairs a left row with a right row. init fills it from the comma-separated matchBasedOn
     * value; when it is empty, only the level decides a match.
     */
    ArrayList _MatchCriteria;
    /**
     * Column names whose cell values are compared between paired rows; a mismatch marks both cells
     * "different" and can add a diff code. init fills it from the comma-separated compareBy value.
     */
    ArrayList _CompareCriteria;
    /**
     * Set from compareLevel in init, where an empty value becomes "1"; getChildObjects reads its
     * expansion depth from the request map's compareLevel, not from this field.
     */
    String _CompareLevel ;
    /**
     * Holds one of the report constants below and selects the compare method, the row filter and
     * whether the right half of the columns is built. init turns Unique_toRight_Report into
     * Unique_toLeft_Report with the sides swapped, so later code only has to handle the
     * left-unique case.
     */
    String _ReportFormat ;

    /**
     * Right-side root object id, passed to getChildObjects for the "right" listing; init sets it
     * to the first object id unless the right-unique report swaps the two.
     */
    String _ObjectId2 ;
    /**
     * Left-side root object id; the root row map built in getXMLByOID is read for this id first.
     */
    String _ObjectId1 ;

    /**
     * Deepest "level" value found among the top-level compare rows in getXMLByOID, used as the
     * bound of its per-depth expansion loop. It is only ever raised, so a later call on the same
     * instance keeps an earlier, larger maximum.
     */
    int highestLevel = 0;

    /**
     * Row id ("0", "0,3", "0,3,1") to row map, filled by both rebuild methods and read for
     * expansion when the expand filter is off. With the filter on, methods use the TreeMap stored
     * in the table data under IndexedObjectList instead, although the rebuild methods still write
     * here too.
     */
    TreeMap _CombinedIndexedObjList;
    //hashmap to store the structure compare criteria using the time stamp as the key
    protected Map _SBuiTableData     = Collections.synchronizedMap(new HashMap(1));
    /**
     * Timestamp to active tab name; like the criteria map above it is wrapped with
     * Collections.synchronizedMap, and entries stay until the map is cleared.
     */
    protected Map _strActiveTab     = Collections.synchronizedMap(new HashMap(1));

    /**
     * Report format names. _ReportFormat is mostly matched against these exactly, but the
     * difference report is also compared ignoring case in the compare dispatch.
     */
    static final String COMPLETE_SUMMARY_REPORT="Complete_Summary_Report";
    static final String DIFFERENCE_REPORT="Difference_Only_Report";
    static final String COMMON_COMPONENTS="Common_Report";
    static final String UNIQUE_LEFT_REPORT="Unique_toLeft_Report";
    static final String UNIQUE_RIGHT_REPORT="Unique_toRight_Report";

    /* This Flag will be used to check whether the structure_Compare Sorting is to be done based on the column name or not. */
    private static boolean hasSortColumnNameURLParam= false;
    /**
     * Sort column list used in getChildObjects when the static hasSortColumnNameURLParam is true.
     * Because that flag is static, init setting it on one instance switches every instance to this
     * per-instance name, and nothing here sets it back to false.
     */
    private String _sortColumnName = "";

    /**
     * Column types that never appear in the compare table. It is split on commas and matched
     * against each column's "Column Type" setting when building column definitions, cells and the
     * freeze pane list.
     */
    static final String COMP_IGNORED_COL_TYPES = "separator,icon,Dynamic";
    /**
     * When true, rebuildTreeMap records each right row's old id against its new id in
     * rightPaneRowIdMap, compareExpandedRows looks up ids beginning with "2" through that map, and
     * expansion goes through getEntireXMLByLevelId.
     */
    private boolean displayEntireStructure = false;
    /**
     * Old right-side row id to renumbered id. init creates it only when displayEntireStructure is
     * on, so it stays null otherwise.
     */
    private Map<String,String> rightPaneRowIdMap;
    /**
     * When true, a full expansion runs before the first document is built, and ancestors of
     * changed rows get diffcode "SUMMOD".
     */
    private boolean showSummaryIcons = false;
    /**
     * Set by init only for the complete summary report with expandFilter "true". It moves indexing
     * to the table data's IndexedObjectList, gives left and right rows "1" and "2" id prefixes,
     * and makes getXMLByLevelID go through getExpandedXMLByLevelId.
     */
    private boolean expandFilterEnable = false;
    /**
     * When true, rows get the codes ADD, DEL, MOD or RESEQ directly, and the priority-based codes
     * from the column "Diff Code" settings are not applied.
     */
    private boolean showDiffCodeIcons = false;
    /**
     * Set to true by getXMLByLevelIDs and getExpandedXMLByLevelId and cleared when they finish or
     * fail. While it is set, getChildObjects restructures children under the given parent id, and
     * getRowElements re-compares the children of each row recursively.
     */
    private boolean expandStructureFromToolbar = false;
    /**
     * True only while getXMLByOID runs its full expansion for summary icons. During that pass,
     * left and right unique rows record their match keys and mark their ancestors as modified
     * instead of getting ADD or DEL.
     */
    private boolean processingForShowSummaryIcons = false;
    /**
     * matchresult values written into row maps and onto row elements; comparisons with them mostly
     * ignore case.
     */
    public static final String MATCH_RESULT_COMMON = "common";
    public static final String MATCH_RESULT_RIGHT  = "right";
    public static final String MATCH_RESULT_LEFT   = "left";
    /**
     * Key of the indexed row TreeMap kept in the table data while the expand filter is on. Readers
     * copy it into a new TreeMap before changing it, and writers put the whole map back under this
     * key.
     */
    private static final String COMBINED_INDEXED_OBJECT_LIST = "IndexedObjectList";
    /**
     * Expand level used in the summary pass: init sets it to "0" with summary icons on,
     * getChildObjects passes it to the program as expandLevel, and restructureMaplistExpAll then
     * shows every row.
     */
    private String _expandLevel;
    /**
     * Ids of rows that have a changed descendant, filled by identifiedModifiedParent and turned
     * into diffcode "SUMMOD". getExpandedXMLByLevelId resets it at the start of each summary pass.
     */
    private StringList   _modifiedRowList = null;
    /**
     * Parent ids of rows rendered with selection disabled, meaning no difference was found for
     * them; getXMLByLevelIDs drops such a parent from _modifiedRowList unless it also appears in
     * the list below.
     */
    private StringList   _tobeRemovedModifiedRowList = null;
    /**
     * Parent ids of rows that do have a difference; a parent listed here keeps its place in
     * _modifiedRowList. getXMLByLevelIDs recreates this list on each call in filter mode with
     * icons.
     */
    private StringList   _tobeNotRemovedModifiedRowList = null;
    /**
     * Match keys of left-only rows, recorded during the summary pass. A right-only row whose first
     * match criterion value is in this list gets "RESEQ" instead of "DEL".
     */
    private StringList   _leftUniqueRowList = null;
    /**
     * Match keys of right-only rows, the counterpart of the list above for left-only rows that
     * would otherwise get "ADD".
     */
    private StringList   _rightUniqueRowList = null;
    /**
     * Row id to the match key recorded for a unique row. getXMLByLevelIDs uses it to take a key
     * out of the unique lists once that row shows up as common.
     */
    private Map<String,String> _uniqueRowMap = null;

    /**
     * Defaults until init runs: no match or compare criteria, compare level "1", complete summary
     * report and an empty row index.
     */
    public UIStructureCompare()
    {
        _MatchCriteria=new ArrayList(3);
        _CompareCriteria = new ArrayList();
        _CompareLevel = "1";
        _ReportFormat =COMPLETE_SUMMARY_REPORT ;
        _CombinedIndexedObjList = new TreeMap();
    }

    public void setObjectId2(String ObjectId2)
    {
        _ObjectId2=ObjectId2;
    }

    public String getObjectId2()
    {
        return _ObjectId2;
    }
    public ArrayList getCompareCriteria() {
        return _CompareCriteria;
    }

    public void setCompareCriteria(ArrayList CompareCriteria) {
        _CompareCriteria = CompareCriteria;
    }

    public String getCompareLevel() {
        return _CompareLevel;
    }

    public void setCompareLevel(String CompareLevel) {
        _CompareLevel = CompareLevel;
    }

    public ArrayList getMatchCriteria() {
        return _MatchCriteria;
    }

    public void setMatchCriteria(ArrayList MatchCriteria) {
        _MatchCriteria = MatchCriteria;
    }

    public String getReportFormat() {
        return _ReportFormat;
    }

    public void setReportFormat(String ReportFormat) {
        _ReportFormat = ReportFormat;
    }

    /**
     * <b>Method Name</b>: getBlankColumnList <br>
     * <b>Description</b>: method to return a blank column list based on count
     * @param  count integer count of columns
     * @return List blank list
     */
    private List getBlankColumnList(int count)
    {
        // Builds count empty "c" elements, each with an empty "a" attribute, so that addBlankCells
        // can fill the half of a row that belongs to the side where the row does not exist. A
        // count of zero gives an empty list.
        ArrayList returnList = new ArrayList();
        Element ele;
        for (int i = 0; i < count; i++)
        {
            ele = new Element("c");
            ele.setAttribute("a", "");
            returnList.add(ele);
        }
        return returnList;
    }

    /**
     * puts the current tab to will be active in the Structure Browser Table to the cache
     * @param TimeStamp refers to the Tab that will be active
     */
    public void setActiveTabForStructureCompare(String TimeStamp, String strActiveTab)
    {
        //contains the tab name of the structure browser that will be active for the time stamp
        _strActiveTab.put(TimeStamp, strActiveTab);
    }

    /**
     * Gets the current tab for the current time stamp from the Content Map
     * @return String of the tab name
     */
    public String getActiveTabForStructureCompare(String TimeStamp)
    {
        //contains the tab name of the structure browser that will be active for the time stamp
        return (String) _strActiveTab.get(TimeStamp);
    }


    /**
     * Sets the Structure Compare Criteria Map in the cache using the time stamp as the key
     * @param contentMap - contains the data for a particular table
     */
    public void setStructureCompareCriteria(String TimeStamp, Map contentMap)
    {
        // The map is stored as given, but getSCCriteria casts it back to HashMap, so a map of any
        // other type fails there with ClassCastException.
        _SBuiTableData.put(TimeStamp, contentMap);
    }

    /**
     * gets the Structure Compare Criteria Map from the cache using the time stamp as the key
     * @param TimeStamp - key of the criteria map
     */
    public HashMap getSCCriteria(String TimeStamp)
    {
        // Returns null for a timestamp that was never stored or was removed; init calls get on the
        // result without a null check.
        return (HashMap)_SBuiTableData.get(TimeStamp);
    }

    /**
     * removes the Structure Compare Criteria Map from the cache using the time stamp as the key
     * @param TimeStamp - key of the criteria map
     */
    public void removeSCCriteriaMap(String TimeStamp)
    {
        // Removing an unknown timestamp does nothing.
        _SBuiTableData.remove(TimeStamp);
    }

    /**
     * Maps a report tab name to its results frame name by exact match; null or any unknown value
     * falls back to the complete summary frame.
     */
    public String getFrameForActiveTab(String activeTab)
    {
        if(COMPLETE_SUMMARY_REPORT.equals(activeTab))
        {
            return "AEFSCCompleteSummaryResults";
        }
        else if(DIFFERENCE_REPORT.equals(activeTab))
        {
            return "AEFSCDifferenceOnlyReport";
        }
        else if(COMMON_COMPONENTS.equals(activeTab))
        {
            return "AEFSCCompareCommonComponents";
        }
        else if(UNIQUE_LEFT_REPORT.equals(activeTab))
        {
            return "AEFSCBOM1UniqueComponentsReport";
        }
        else if(UNIQUE_RIGHT_REPORT.equals(activeTab))
        {
            return "AEFSCBOM2UniqueComponentsReport";
        }
        return "AEFSCCompleteSummaryResults";
    }

    /**
     * Splits two lists of match keys into "common", "unique" (left only) and "right" (right only).
     * Each key in the longer list claims the first equal, not yet claimed position in the shorter
     * list, so duplicates pair one to one. For example, left [A,A,B] and right [A,C] give common
     * [A], unique [A,B] and right [C]. The list returned under the right-only key is the shorter
     * argument itself with its common entries removed, so the caller's list is changed in place.
     */
    public HashMap getUniqueAndCommonChildrenList(ArrayList leftChildrenList,ArrayList rightChildrenList)
    {
        HashMap uniqueAndCommonMap = new HashMap(2);
        ArrayList commonList = new ArrayList();
        ArrayList uniqueList = new ArrayList();
        ArrayList rightUniqueList = new ArrayList();
        boolean isSwaped=false;

        // A shorter left list is swapped so the outer loop always runs over the longer list;
        // isSwaped makes the result keys be swapped back at the end.
        if(leftChildrenList.size() < rightChildrenList.size())
        {
            rightUniqueList = new ArrayList();
            //swap the list
            ArrayList temp=leftChildrenList;
            leftChildrenList=rightChildrenList;
            rightChildrenList=temp;
            isSwaped=true;
        }

        // Aliases the shorter list, which loses its common entries further down and then serves as
        // the unique list for its side.
        rightUniqueList=rightChildrenList;
        ArrayList tempList = new ArrayList(leftChildrenList.size());
        for(int i=0;i<leftChildrenList.size();i++)
        {
            boolean isPresent = false;
            String leftValue = (String)leftChildrenList.get(i);
            for(int j=0;j<rightChildrenList.size();j++)
            {
                String rightValue = (String)rightChildrenList.get(j);
                // tempList holds the claimed positions of the shorter list as strings, such as "0"
                // and "2", so a second equal key cannot claim the same entry twice.
                if(leftValue.equals(rightValue) && !tempList.contains(j+""))
                {
                    isPresent = true;
                    tempList.add(j+"");
                    break;
                }
            }

            if(isPresent)
            {
                commonList.add(leftValue);
            }
            else
            {
                uniqueList.add(leftValue);
            }
        }

        //remove the common entries so that only the unique ones remain in the other list
        for(int i=0;i<commonList.size();i++)
        {
            // List.remove(Object) removes only the first equal entry, so a key matched twice is
            // removed twice and any unmatched duplicate copies stay unique.
            rightUniqueList.remove(commonList.get(i));
        }

        uniqueAndCommonMap.put("common",commonList);
        // After a swap the outer loop ran over the right list, so its leftovers are the right-only
        // keys and the shorter list's leftovers are the left-only keys.
        if(isSwaped)
        {
            uniqueAndCommonMap.put("unique",rightUniqueList);
            uniqueAndCommonMap.put("right",uniqueList);
        }
        else
        {
            uniqueAndCommonMap.put("unique",uniqueList);
            uniqueAndCommonMap.put("right",rightUniqueList);
        }
        return uniqueAndCommonMap;
    }

    /**
     * Returns the Complete Structure Compare Report
     * @param objLeftList
     * @param objRightList
     * @return MapList
     */
    public MapList doCompareObjects(MapList objLeftList,MapList objRightList) throws Exception
    {
        // Builds the full report: every left row map in its original order, the common ones tagged
        // "common" with a copy of their partner under "obj2", the rest tagged "left", and then
        // copies of the right-only rows tagged "right" at the end. The left maps are added by
        // reference and so are tagged in place. Both input lists must hold "level" and the match
        // criteria keys that extractMatchListElements reads.
        MapList compleateReportList = new MapList();
        HashMap leftChildrenListMap = extractMatchListElements(objLeftList);
        HashMap rightChildrenListMap = extractMatchListElements(objRightList);

        ArrayList leftChildrenList = (ArrayList)leftChildrenListMap.get("matchValueList");
        ArrayList rightChildrenList = (ArrayList)rightChildrenListMap.get("matchValueList");
        ArrayList leftPositionList =(ArrayList) leftChildrenListMap.get("postionList");
        ArrayList rightPositionList =(ArrayList) rightChildrenListMap.get("postionList");

        HashMap uniqueAndCommonChildrenMap = getUniqueAndCommonChildrenList(leftChildrenList,rightChildrenList);
        ArrayList commonList = (ArrayList)uniqueAndCommonChildrenMap.get("common");
        ArrayList uniqueList = (ArrayList)uniqueAndCommonChildrenMap.get("unique");
        ArrayList rightUniqueList = (ArrayList)uniqueAndCommonChildrenMap.get("right");

        // Adds references, not copies, so the caller's left row maps receive matchresult and obj2.
        compleateReportList.addAll(objLeftList);

        for(int i = 0;i<commonList.size();i++)
        {
            String key = (String)commonList.get(i);
            // Positions come from the PENDING entries of each position list, and each lookup marks
            // its entry COMPLETE. For example, two left rows with key "P1|1" at indexes 4 and 7
            // resolve to 4 for the first common key and to 7 for the second.
            int position = getCorrespondingPostion(leftPositionList,key);
            Map leftValueMap = (Map)compleateReportList.get(position);
            leftValueMap.put("matchresult", "common");
            position = getCorrespondingPostion(rightPositionList,key);
            copyRightMapInfo(leftValueMap,(Map)objRightList.get(position));

        }

        for(int i = 0;i<uniqueList.size();i++)
        {
            String key = (String)uniqueList.get(i);
            int position = getCorrespondingPostion(leftPositionList,key);
            Map leftValueMap2 = (Map)compleateReportList.get(position);
            leftValueMap2.put("matchresult", "left");
        }

        // The left-unique report leaves out right-only rows entirely.
        if(!_ReportFormat.equals(UNIQUE_LEFT_REPORT))
        {
            for(int i = 0;i<rightUniqueList.size();i++)
            {
                String key = (String)rightUniqueList.get(i);
                int position = getCorrespondingPostion(rightPositionList,key);
                Map rightValueMap = (Map)objRightList.get(position);
                // The right input map is also tagged "right" in place before its copy is added to
                // the report.
                rightValueMap.put("matchresult", "right");

                //a copy of each right-only entry is appended to the report
                Map tempMap = new HashMap();
                tempMap.putAll(rightValueMap);
                compleateReportList.add(tempMap);
            }
        }
        return compleateReportList;
    }

    /**
     * Returns the Compare Common Report
     * @param objLeftList
     * @param objRightList
     * @return MapList
     */
    public MapList doCompareObjectsForCommon(MapList objLeftList,MapList objRightList) throws Exception
    {
        // Returns only the paired rows, in the order in which getUniqueAndCommonChildrenList found
        // them, as the left maps tagged "common" with a copy of the right partner under "obj2".
        // Unpaired rows are left untagged.
        MapList commonReportList = new MapList();
        HashMap leftChildrenListMap = extractMatchListElements(objLeftList);
        HashMap rightChildrenListMap = extractMatchListElements(objRightList);

        ArrayList leftChildrenList = (ArrayList)leftChildrenListMap.get("matchValueList");
        ArrayList rightChildrenList = (ArrayList)rightChildrenListMap.get("matchValueList");
        ArrayList leftPositionList =(ArrayList) leftChildrenListMap.get("postionList");
        ArrayList rightPositionList =(ArrayList) rightChildrenListMap.get("postionList");

        HashMap uniqueAndCommonChildrenMap = getUniqueAndCommonChildrenList(leftChildrenList,rightChildrenList);
        ArrayList commonList = (ArrayList)uniqueAndCommonChildrenMap.get("common");

        for(int i = 0;i<commonList.size();i++)
        {
            String key = (String)commonList.get(i);
            int position = getCorrespondingPostion(leftPositionList,key);
            Map leftValueMap = (Map)objLeftList.get(position);
            leftValueMap.put("matchresult", "common");
            position = getCorrespondingPostion(rightPositionList,key);
            this.copyRightMapInfo(leftValueMap,(Map)objRightList.get(position));
            commonReportList.add(leftValueMap);
        }

        return commonReportList;
    }

    /**
     * Returns the Corresponding Position /Index of the key from mapList
     * @param mapList
     * @param key
     * @return int
     */
    public int getCorrespondingPostion(ArrayList mapList, String key)
    {
        // Finds the first entry whose key equals key and whose state is still "PENDING", marks it
        // "COMPLETE" and returns its stored index. When no pending entry matches, 0 is returned,
        // so the caller gets the first row.
        int index = 0;
        for(int i =0; i <mapList.size(); i++)
        {
            ArrayList tempList = (ArrayList)mapList.get(i);
            // Each entry is [matchKey, indexAsString, state], as built by
            // extractMatchListElements.
            if(key.equals((String)tempList.get(0)) && "PENDING".equals((String)tempList.get(2)))
            {
                index = Integer.parseInt((String)tempList.get(1));
                tempList.set(2, "COMPLETE");
                break;
            }
        }
        return index;
    }

    /**
     * copies the Right Object Data Map into the Left Object Map under the key "obj2"
     * @param objLeftMap
     * @param objRightMap
     */
    public void copyRightMapInfo(Map objLeftMap,Map objRightMap)
    {
        // HashMap.putAll makes a shallow copy, so nested values such as the "children" list stay
        // shared with the right map; only top-level keys added later to either map stay separate.
        Map mapCopy = new HashMap();
        mapCopy.putAll(objRightMap);
        objLeftMap.put("obj2",mapCopy);
    }

    /**
     * Returns a Map containing List of values of Match List  and its position
     * @param objMapList
     * @return
     */
    public HashMap extractMatchListElements(MapList objMapList)
    {
        // Builds each row's match key by joining the values of _MatchCriteria with "|" and adding
        // "|" and the row level. For criteria [Name, Revision] and a row with Name P1, Revision A
        // and level 1, the key is "P1|A|1". The result holds the keys in row order under
        // "matchValueList", and [key, index, "PENDING"] entries under the key spelled
        // "postionList".
        HashMap matchListHashMap = new HashMap();

        ArrayList matchListObjInfo = new ArrayList();
        ArrayList positionList = new MapList();
        int size = objMapList.size();
        for (int j = 0; j < size; j++)
        {
            Map objMap =(Map) objMapList.get(j);
            String matchValue = "";
            // A criterion value held as a HashMap contributes its "ActualValue". A missing value
            // is concatenated as the text "null", so two rows that both lack it still match each
            // other.
            for (int i = 0; i < _MatchCriteria.size(); i++)
            {
                if(i > 0)
                    matchValue += "|";
                if(objMap.get((String)_MatchCriteria.get(i)) instanceof HashMap)
                    matchValue += (String)((HashMap)objMap.get((String)_MatchCriteria.get(i))).get("ActualValue");
                else
                    matchValue += (String)objMap.get((String)_MatchCriteria.get(i));
            }
            // Appending the level means equal values at different depths never pair.
            matchValue +="|";
            matchValue +=(String)objMap.get("level");
            matchListObjInfo.add(matchValue);

            // The position entry is a plain list; the caller's position lookups change its third
            // item from "PENDING" to "COMPLETE".
            ArrayList positionEntry = new ArrayList(3);
            positionEntry.add(matchValue);
            positionEntry.add(j+"");
            positionEntry.add("PENDING");

            positionList.add(positionEntry);

        }
        matchListHashMap.put("postionList", positionList);
        matchListHashMap.put("matchValueList", matchListObjInfo);
        return matchListHashMap;
    }

    /**
     * Returns the compare XML of the two root objects
     * @param context
     * @param TimeStamp - key of the table data
     * @param objectId
     * @param language
     * @return Document
     */
    @Override
    public Document getXMLByOID(Context context,String TimeStamp,String objectId, String language)
    throws FrameworkException
    {
        // Compares the first-level children of both root objects, wraps them in a root row pair
        // with id "0", and renders that document. It then walks the compare rows depth by depth
        // and expands every row found at each depth through compareExpandedRows. When objectId is
        // empty, it renders the compare rows as a flat table instead. Every failure resets
        // processingForShowSummaryIcons and is rethrown as FrameworkException.
        try
        {
            Document doc=null;
            HashMap contentMap= getTableData(TimeStamp);
            HashMap requestMap = getRequestMap(contentMap);
            MapList compleateReportList = null;
            String strObjectID1 = _ObjectId1;
            String strObjectID2 = _ObjectId2;

            // With summary icons and the expand filter on for the complete summary report, a full
            // expansion from "0" runs first only for its side effects. It fills _modifiedRowList
            // and the unique key lists before the visible document is built, and the flag is
            // cleared afterwards here or in the catch block.
            if(showSummaryIcons && expandFilterEnable && COMPLETE_SUMMARY_REPORT.equals(_ReportFormat))
            {
                processingForShowSummaryIcons = true;
                getExpandedXMLByLevelId(context, TimeStamp,"0",language);
                processingForShowSummaryIcons = false;
            }

            // parentId null asks for root-level children, which getChildObjects also stores under
            // "ObjectList"; the right-side call runs second, so its list is the one that remains
            // there.
            MapList objectList1 = getChildObjects(context, TimeStamp,
                                strObjectID1, null,"left");

            MapList objectList2 = getChildObjects(context, TimeStamp,
                                                  strObjectID2, null, "right");

            // init maps every report type to one of the four handled here; only the common report
            // leaves out unpaired rows.
            if (COMPLETE_SUMMARY_REPORT.equals(_ReportFormat) || UNIQUE_LEFT_REPORT.equals(_ReportFormat) || DIFFERENCE_REPORT.equalsIgnoreCase(_ReportFormat))
            {
                compleateReportList = this.doCompareObjects(objectList1,objectList2);
            }
            else if(COMMON_COMPONENTS.equals(_ReportFormat))
            {
                compleateReportList = this.doCompareObjectsForCommon(objectList1,objectList2);
            }

            // Anchors the top-level rows under "0" and indexes them. With the filter on, the
            // timestamp makes the indexed TreeMap in the table data get the same rows.
            if(expandFilterEnable)
            {
                compleateReportList = rebuildTreeMapForSBExpandAll(compleateReportList,"0",TimeStamp);
            }
            else
            {
                compleateReportList = rebuildTreeMapForSBExpandAll(compleateReportList,"0");
            }

            String menuName = getValue(requestMap, "program");

            // A non-empty objectId selects the tree view built around the two root objects;
            // otherwise the else branch renders the compare rows as a flat list.
            if (objectId != null && !"".equals(objectId)) {
            StringList objectSelectsBlueLetters = new StringList(2);
            objectSelectsBlueLetters.addElement("id");
            objectSelectsBlueLetters.addElement("type");

            String selectedObjectIds[] = new String[2];
            selectedObjectIds[0] = strObjectID1;
            selectedObjectIds[1] = strObjectID2;
            //get all the details of all the objects at level 0
            MapList objectListBlueLetters = DomainObject.getInfo(context, selectedObjectIds, objectSelectsBlueLetters);
            // The root maps are read by position in the result list, index 0 for the left object
            // and 1 for the right, matching the order of selectedObjectIds.
            Map object1 = (Map) objectListBlueLetters.get(0);
            Map object2 = (Map) objectListBlueLetters.get(1);

            // Calculates the maximum level
            for(Iterator it = compleateReportList.iterator(); it.hasNext();){
                Map temp = (Map) it.next();
                // Every top-level compare row must carry a numeric "level" string, or parseInt
                // throws and the call fails.
                int currentObjLevel = Integer.parseInt((String)temp.get("level"));
                if(highestLevel < currentObjLevel){
                    highestLevel = currentObjLevel;
                }
            }

            // Add the first object to the list
            object1.put("children", compleateReportList);
            // Both roots get id and level "0". "Root Node" makes getRowElements render them with
            // matchresult "parent" and always visible.
            object1.put("id[level]", "0");
            object1.put("level", "0");
            object1.put("Root Node", "true");
            object2.put("id[level]","0");
            object2.put("level", "0");
            object2.put("Root Node", "true");

            // The right root rides under "obj2" of the left root, the same way as for a common
            // row, so setSecondObjectInfo can write its attributes.
            object1.put("obj2",object2);

            // Only the text "false" in any case makes the root row read-only; any other value or
            // no value leaves it editable.
            if("false".equalsIgnoreCase((String)getValue(requestMap, "editRootNode")))
                object1.put("RowEditable", "false");

            // The root is indexed under "0" both here and, in filter mode, in the table data's
            // TreeMap, which is copied, updated and put back.
            _CombinedIndexedObjList.put(object1.get("id[level]"), object1);
            if (expandFilterEnable )
            {
                Object map = null;
                if(contentMap.containsKey(COMBINED_INDEXED_OBJECT_LIST))
                {
                    map = new TreeMap((Map)contentMap.get(COMBINED_INDEXED_OBJECT_LIST));
                    ((TreeMap)map).put(object1.get("id[level]"), object1);
                    contentMap.put(COMBINED_INDEXED_OBJECT_LIST, map);
                }
                else
                {
                    map = new TreeMap();
                    ((TreeMap)map).put(object1.get("id[level]"), object1);
                    contentMap.put(COMBINED_INDEXED_OBJECT_LIST, map);
                }
            }
            MapList objectList = new MapList(1);
            objectList.add(object1);
            // toShowLevel "1" with objBrowsable true keeps rows of level 0 and 1 in the first
            // document, and the non-null language triggers filling the column cells.
            doc = getXML(context, objectList, true, true, "1", TimeStamp, language);
            // Pass i handles row ids made of exactly i comma-separated parts, so "0,2" is handled
            // when i is 2. Pass 0 never finds a row and pass 1 finds only "0".
            for (int i = 0; i <= highestLevel; i++)
            {
                ArrayList rowIDList = new ArrayList();
                for (Iterator it = compleateReportList.iterator(); it.hasNext();)
                {
                    Map object = (Map)it.next();
                    String id = (String)object.get("id[level]");
                    StringList ids = FrameworkUtil.split(id, ",");
                    // Ids are collected once each; the same list later receives the renumbered
                    // child ids of right partners.
                    if(ids.size() == i && !rowIDList.contains(id))
                    {
                        rowIDList.add((String)object.get("id[level]"));
                    }
                    String matchresult = (String)object.get("matchresult");
                    // A non-common row at this depth that still carries obj2 has its right partner
                    // renamed into the right-side id space. Its parent's children are then sorted
                    // and renumbered, and their ids at this depth are added to the expansion list.
                    if(object.containsKey("obj2") && ids.size() == i && !"common".equalsIgnoreCase(matchresult) )
                    {
                        Map object2Map = (Map)object.get("obj2");
                        String id2 = (String)object2Map.get("id[level]");
                        object2Map.put("matchresult", "right");
                        // replaceFirst changes the first "1" character anywhere in the id, so
                        // "1,0" becomes "2,0" but "0,1" becomes "0,2".
                        object2Map.put("id[level]",id2.replaceFirst("1","2"));
                        String rightId= (String)object2Map.get("id[level]");
                        // An id without a comma makes lastIndexOf return -1 and substring throw.
                        String parentRightId=rightId.substring(0, rightId.lastIndexOf(","));
                        // Only a right parent already in _CombinedIndexedObjList is expanded;
                        // otherwise nothing is added for this row.
                        Map rowObject=(Map)_CombinedIndexedObjList.get(parentRightId);
	                    if(rowObject != null)
	                    {
	                        MapList rowChildren= (MapList)rowObject.get("children");
	                        if(rowChildren != null)
	                        {
	                            // sortObjects comes from the base table class and orders the
	                            // children in place by the SortColumnName control setting, before
	                            // rebuildTreeMap renumbers them by position.
	                            sortObjects(context,TimeStamp,rowChildren);
	                            MapList mapList = rebuildTreeMap(rowChildren,parentRightId);
	                            for(int k =0;k<mapList.size();k++)
	                            {
		                              String rowID = (String)((Map)mapList.get(k)).get("id[level]");
		                              StringList tempList = FrameworkUtil.split(rowID, ",");
		                              if(tempList.size() == i && !rowIDList.contains(rowID))
		                              {
		                                  rowIDList.add(rowID);
	                                }
	                            }
	                        }
	                    }
                        // obj2 is removed after use so a later pass does not handle the same row
                        // again.
                        object.remove("obj2");
                    }
                }
                // Each pass appends the children of that depth's rows under their matching
                // elements in the document built so far.
                doc = compareExpandedRows(context,TimeStamp,doc, rowIDList,language);
           }
        } else {
            // The flat view uses the base class getXML on the compare rows.
            doc = getXML(context, compleateReportList);
        }
        Element elem = doc.getRootElement();

        // Settings read by the client page: the timestamp, the split value ("1" when empty),
        // isUnix "false", the request and table control maps, and the column definitions of both
        // halves.
        elem.addContent(createSetting("timeStamp", TimeStamp));

        // split is read with get, unlike the other request values here, so only a missing or empty
        // value falls back to "1".
        String splitValue = (String) requestMap.get("split");
        if (splitValue == null || splitValue.length() == 0) {
            splitValue = "1";
        }

        elem.addContent(createSetting("split", splitValue));
        elem.addContent(createSetting("isUnix", "false"));

        // getColumns also writes the rowHeight setting and returns the doubled column list.
        getRequestMap(elem, TimeStamp);
        getTableControlMap(elem, TimeStamp);
        getColumns(context, elem, TimeStamp);

        return doc;
        } catch (Exception ex) {
            // The flag is cleared on failure so that later calls on this instance do not run in
            // summary mode.
            processingForShowSummaryIcons = false;
            ex.printStackTrace();
            throw new FrameworkException(ex);
        }
    }

    /**
     * Adds the children of each expanded row in DOM
     * @param context
     * @param doc
     * @param rowIDs - expanded Row IDs
     * @return Document
     * @throws FrameworkException
     */
    public Document compareExpandedRows(Context context,String TimeStamp, Document doc, ArrayList rowIDs)
    throws FrameworkException
    {
        // Same as the five-argument form with a null language.
        return compareExpandedRows(context,TimeStamp, doc, rowIDs,null);
    }

    /**
     * Adds the children of each expanded row in DOM
     * @param context
     * @param doc
     * @param rowIDs - expanded Row IDs
     * @return Document
     * @throws FrameworkException
     */
    public Document compareExpandedRows(Context context,String TimeStamp, Document doc, ArrayList rowIDs, String language)
    throws FrameworkException
    {
        // For each requested row id, finds the element with that id and appends copies of the
        // child rows that the level-expansion call returns for it. Ids with no matching element
        // are skipped.
        for (int i = 0; i < rowIDs.size(); i += 1) {
            String id = (String) rowIDs.get(i);
            // With the entire structure shown, a right-pane id is first translated to its
            // renumbered id, falling back to the id as given when there is no mapping. The
            // expansion call below still receives the original id.
            if(displayEntireStructure && id.startsWith("2"))
            {
                id = rightPaneRowIdMap.get(id);
                id = UIUtil.isNullOrEmpty(id)? (String) rowIDs.get(i) : id;
            }
            Element elem = doc.getRootElement();
            Element obj = null;
            Element rows = elem.getChild("rows");
            // Only the descendants of the first "r" under "rows" are searched, so the first row
            // must be the root that holds the rest of the tree.
            Iterator itr = rows.getChild("r").getDescendants();

            while(itr.hasNext()){
                Object obj1 = itr.next();
                if(!(obj1 instanceof Element)){
                    continue;
                }
                Element obj2 = (Element)obj1;
                String tempId = obj2.getAttributeValue("id");
                if(tempId!=null && tempId.equals(id)){
                    obj = obj2;
                    break;
                }
            }

            if (obj != null)
            {
                Document expandedDoc = null;
                // The entire-structure path renders from cached children with both sides; the
                // other path goes through getXMLByLevelID, which depends on the expand filter.
                if(displayEntireStructure)
                    expandedDoc = getEntireXMLByLevelId(context,TimeStamp,(String) rowIDs.get(i),language);
                else
                    expandedDoc = getXMLByLevelID(context,TimeStamp, (String) rowIDs.get(i),language);

                rows = expandedDoc.getRootElement().getChild("rows");
                List children = rows.getChildren();
                if(children.size() !=0)
                {
                    for (Iterator eachChild = children.iterator(); eachChild.hasNext();) {
                        Element child = (Element) eachChild.next();
                        // Each expanded row is cloned before it is added, because a JDOM element
                        // can have only one parent and the originals still belong to the expansion
                        // document.
                        obj.addContent((Element) child.clone());
                    }
                }
            }
        }
        return doc;
    }

    /**
     * Returns the XML of the given rows
     * @param context - Matrix Context Object
     * @param TimeStamp - key of the table data
     * @param rowIDs - level ids of the rows
     * @param language
     * @return Document
     */
    @Override
    public Document getXMLByLevelIDs(Context context, String TimeStamp, ArrayList rowIDs
                                                       , String language )
        throws FrameworkException {

        // Rebuilds the row maps for a set of row ids and renders just those rows. Rows whose
        // parent has not been expanded in this call get it expanded on both sides once, with the
        // result cached per parent in _ObjBuffer, then compared and renumbered. Each requested row
        // is then replaced in the index by the freshly built child with the same object id. In
        // filter mode with icons, it afterwards adjusts diff codes on the rendered rows. A failure
        // clears expandStructureFromToolbar and is rethrown.
        try
        {
           TreeMap orignal = null;
           //use TimeStamp to get the map from the cache
           HashMap contentMap = getTableData(TimeStamp);
           getRequestMap(contentMap);
           TreeMap tempMap = null;
           // Filter mode works on a copy of the table data's indexed TreeMap; otherwise tempMap is
           // the shared _CombinedIndexedObjList itself, so the replacements below change it
           // directly.
           if(expandFilterEnable)
           {
               // Makes getChildObjects build children under the given parent id and getRowElements
               // re-compare nested children; it is cleared once the document is built.
               expandStructureFromToolbar = true;
                    tempMap = new TreeMap((Map)contentMap.get(COMBINED_INDEXED_OBJECT_LIST));
               if((showSummaryIcons || showDiffCodeIcons) && expandFilterEnable)
               {
                // The modified and removed lists persist across calls, while the not-removed list
                // starts empty on every call.
                if(_modifiedRowList == null)
                  _modifiedRowList = new StringList();
                if(_tobeRemovedModifiedRowList == null)
                  _tobeRemovedModifiedRowList = new StringList();
                 // In filter mode with icons the list is rebuilt on every call.
                 _tobeNotRemovedModifiedRowList = new StringList();
               }
           }
           else
                    tempMap = _CombinedIndexedObjList;
           MapList mapList = new MapList();

           int size=rowIDs.size();
           Map rowsMap = new HashMap();
           Map _ObjBuffer=new HashMap();
           for (int i = 0; i < size; i++)
           {
              String id = (String) rowIDs.get(i);
              // Every requested id must be in the index; a missing one leaves objMap null, and the
              // next line fails with an exception that is rethrown as FrameworkException.
              Map objMap = (Map)tempMap.get(id);
              String objectId = (String)objMap.get("id");
              String matchresult = (String)objMap.get("matchresult");
              boolean isParentObj = "0".equalsIgnoreCase(id);
              MapList childObjs = null;
              // Common rows and the root "0" never trigger a fetch. Only a left or right row
              // causes its parent to be expanded, so that the row can be located among freshly
              // compared children.
              if(!"common".equalsIgnoreCase(matchresult) && !isParentObj)
                    {
                  // The parent id is the row id up to its last comma. A one-character parent, "0",
                  // "1" or "2", becomes "0", so root-level rows of both sides share the buffer
                  // entry for "0": "1,4" gives "1" and then "0".
                  String parent = id.substring(0, id.lastIndexOf(","));
                        if(parent.length() == 1)
                            parent = "0";
                        childObjs = (MapList)_ObjBuffer.get(parent);
                        if(childObjs == null)
                        {
                            Map tempLeftObjMap = (Map)tempMap.get(parent);
                            // When the index has no such parent, the snapshot taken after an
                            // earlier parent was rebuilt in this call is tried next.
                            if(tempLeftObjMap == null && orignal != null)
                                tempLeftObjMap = (Map)orignal.get(parent);
                            // A parent that cannot be found anywhere leaves the row as it is.
                            if(tempLeftObjMap == null)
                                continue;
                            Map tempRightObjMap = (Map)tempLeftObjMap.get("obj2");
                            if(tempRightObjMap == null && orignal != null){
                                tempLeftObjMap = (Map)orignal.get(parent);
                                tempRightObjMap = (Map)tempLeftObjMap.get("obj2");
                            }
                            if(tempRightObjMap != null)
                            {
                                String newParentObjId = (String)tempLeftObjMap.get("id");
                                String rightObjId = (String)tempRightObjMap.get("id");
                                MapList leftObjList = null;
                                MapList rightObjList = null;
                                // In filter mode the parent id lets getChildObjects restructure
                                // the new children under that parent; otherwise null yields a
                                // plain listing.
                                if(expandFilterEnable)
                                {
                                    leftObjList = getChildObjects(context, TimeStamp,
                                                                       newParentObjId, parent,"left");
                                    rightObjList = getChildObjects(context, TimeStamp,
                                                                        rightObjId, parent, "right");
                                }
                                else
                                {
                                    leftObjList = getChildObjects(context, TimeStamp,
                                                                       newParentObjId, null,"left");
                                    rightObjList = getChildObjects(context, TimeStamp,
                                                                        rightObjId, null, "right");
                                }
                                // Uses the full report format, so right-only children are appended
                                // after the left ones, whatever report is active.
                                MapList compleateReportList = doCompareObjects(leftObjList,rightObjList);
                                // The root parent keeps the ids the children already have; any
                                // other parent renumbers them as parent id, a comma and position,
                                // such as "0,3,0".
                                if("0".equalsIgnoreCase(parent))
                                    childObjs = rebuildTreeMapForSBExpandAll(compleateReportList,"0",TimeStamp);
                                else
                                    childObjs = rebuildTreeMap(compleateReportList,parent,TimeStamp);
                                _ObjBuffer.put(parent, childObjs);
                                // Snapshot of the index after the rebuild, used above to find
                                // parents that the working map lacks.
                                if(expandFilterEnable)
                                    orignal = new TreeMap((Map)contentMap.get(COMBINED_INDEXED_OBJECT_LIST));
                                else
                                    orignal = _CombinedIndexedObjList;
                            }
                        }
                    }
              else if(!isParentObj)
              {
                   // A common row reuses a parent that an earlier row in the list caused to be
                   // fetched; it never starts a fetch itself.
                   String parent = id.substring(0, id.lastIndexOf(","));
                   childObjs = (MapList)_ObjBuffer.get(parent.length()==1?"0":parent);
           }
               if(childObjs!=null)
               {
                   Iterator chIt = childObjs.iterator();
                   while(chIt.hasNext())
                   {
                       Map childRow = (Map)chIt.next();
                       String objId = "";
                       // A right row is located by its partner's object id when the child carries
                       // obj2, and otherwise by the child's own id.
                       if("right".equalsIgnoreCase(matchresult))
                       {
                           Map obj1 = (Map)childRow.get("obj2");
                           if(obj1 != null)
                               objId = (String)obj1.get("id");
                           else
                               objId = (String)childRow.get("id");
                       }
                       else
                           objId = (String)childRow.get("id");
                       // The first child whose object id matches, ignoring case, replaces the
                       // indexed row, so two children with the same object id both resolve to the
                       // first one.
                       if(objectId.equalsIgnoreCase(objId))
                       {
                            objMap = childRow;
                           tempMap.put(id, objMap);
                           break;
                       }
                 }
               }
           }
           // The second pass repeats the lookup for every non-root row by the child's own id only,
           // catching rows whose parent was buffered after they were first visited.
           for(int i=0;i<size;i++)
           {
               String id = (String) rowIDs.get(i);
               Map objMap = (Map)tempMap.get(id);
               boolean isParentObj = "0".equalsIgnoreCase(id);
               if(!isParentObj)
               {
                   String objectId = (String)objMap.get("id");
               String parent = id.substring(0, id.lastIndexOf(","));
                   MapList childObjs = (MapList)_ObjBuffer.get(parent.length()==1?"0":parent);
               if(childObjs!=null)
               {
                   Iterator chIt = childObjs.iterator();
                   while(chIt.hasNext())
                   {
                       Map childRow = (Map)chIt.next();
                       // Unlike the first pass, this lookup ignores obj2.
                       String objId = (String)childRow.get("id");
                       if(objectId.equalsIgnoreCase(objId))
                       {
                            objMap = childRow;
                           tempMap.put(id, objMap);
                           break;
                       }
                 }
               }
           }
           }
           for(int i=0; i<size; i++) {
               // Reconstruct the Map
               Map objMap = (Map) tempMap.get((String) rowIDs.get(i));
               // Keys are each row's own id[level], which can differ from the requested id after
               // renumbering; values are the output positions "0", "1" and so on.
               rowsMap.put((String)objMap.get("id[level]"), i+""); //position
               mapList.add(objMap);
           }

           // extractObjLists splits the rows into left and right lists so that the cell-filling
           // getXML can fetch column values for each side.
           Document doc = getXML(context, mapList,
                                 extractObjLists(mapList),TimeStamp,language, (HashMap)rowsMap);
           // Cleared here on success and in the catch block on failure.
           if(expandFilterEnable)
               expandStructureFromToolbar = false;
           if((showSummaryIcons || showDiffCodeIcons) && expandFilterEnable)
           {
               // A parent rendered with a child whose selection was disabled leaves the modified
               // list unless some other child kept it on the not-removed list; a parent on both
               // lists keeps its SUMMOD mark.
               if(!(_tobeRemovedModifiedRowList.isEmpty()))
               {
                   int listSize= _tobeRemovedModifiedRowList.size();
                   for(int i=0;i<listSize;i++)
                   {
                       String parentRowId=(String)_tobeRemovedModifiedRowList.get(i);
                       if(!(_tobeNotRemovedModifiedRowList.contains(parentRowId)))
                       {
                           if(_modifiedRowList.contains(parentRowId))
                    _modifiedRowList.remove(parentRowId);
                   }
                   }
               }
               // Codes set during this render; rows that have none of them are re-coded below.
               StringList diffCodeList=new StringList(4);
               diffCodeList.addElement("ADD");
               diffCodeList.addElement("DEL");
               diffCodeList.addElement("RESEQ");
               diffCodeList.addElement("MOD");
               Element elem = doc.getRootElement();
               Element rows = elem.getChild("rows");
               List children = rows.getChildren();
               // Only the direct children of the "rows" element are checked here.
               if(children != null && children.size() != 0)
               {
                   for(Iterator eachChild = children.iterator();eachChild.hasNext();) 
                   {
                     Element obj = (Element) eachChild.next();
                     String rowId = obj.getAttributeValue("id");
                     String difCode = obj.getAttributeValue("diffcode");
                     String matchresult = obj.getAttributeValue("matchresult");
                     // A row without a known code becomes "SUMMOD" when it is in the modified
                     // list, and otherwise has its code cleared. A common row that does have a
                     // known code takes its recorded match key out of the right, or else the left,
                     // unique key list.
                     if(!diffCodeList.contains(difCode) && _modifiedRowList.contains(rowId))
                               obj.setAttribute("diffcode","SUMMOD");
                     else if(!diffCodeList.contains(difCode))
                          obj.setAttribute("diffcode","");
                     else if("common".equalsIgnoreCase(matchresult) && _uniqueRowMap != null)
                     {
                          // _uniqueRowMap only has entries for rows recorded as unique during the
                          // summary pass.
                          String matchCriteria=(String)_uniqueRowMap.get(rowId);
                          if(_rightUniqueRowList.contains(matchCriteria))
                               _rightUniqueRowList.remove(matchCriteria);
                          else if(_leftUniqueRowList.contains(matchCriteria))
                               _leftUniqueRowList.remove(matchCriteria);
                  }
                }
               }
           }
           return doc;
        } catch (Exception e){
            // Cleared on failure too, so the flag never stays set after this call.
            expandStructureFromToolbar = false;
            e.printStackTrace();
            throw new FrameworkException(e);
        }
    }

    /**
     * rebuild TreeMap structure
     * @param objectList - List of objects to be rebuilt
     * @param parentObjId - List of objects to be rebuilt for paerentObjId
     */
    public MapList rebuildTreeMapForSBExpandAll(MapList objectList,String parentObjId)
    {
        // Without a timestamp, only _CombinedIndexedObjList is updated.
        return rebuildTreeMapForSBExpandAll(objectList,parentObjId,null);
    }

    private MapList rebuildTreeMapForSBExpandAll(MapList objectList,String parentObjId, String TimeStamp)
    {
        HashMap map = null;
        TreeMap indexedObjectList = null;
        // The table data is read only for a non-empty timestamp. Its indexed TreeMap is copied,
        // extended with every row of this list, and written back at the end.
        if (UIUtil.isNotNullAndNotEmpty(TimeStamp)) {
            map = getTableData(TimeStamp);
        }

        if(null != map)
        {
            // A table data map without an indexed list gets a new, empty one.
            if(map.containsKey(COMBINED_INDEXED_OBJECT_LIST))
            {
                indexedObjectList = new TreeMap((Map)map.get(COMBINED_INDEXED_OBJECT_LIST));
            }
            else
            {
                indexedObjectList = new TreeMap();
            }
        }
        String parentObjId1 = parentObjId;
        for(int c = 0 ; c < objectList.size() ; c++)
        {
            Map objMap = (Map)objectList.get(c);
            Map obj2 = null;
            String matchresult =(String)objMap.get("matchresult");
            if("common".equalsIgnoreCase(matchresult))
            {
                obj2 = (Map)objMap.get("obj2");
            }

            // Ids are assigned only under the root "0". For any other parent, the rows keep their
            // existing ids and are merely indexed.
            if("0".equals(parentObjId))
            {
                // countTokens of "0" is 1, so root-level rows get level "1".
                int parentId = new StringTokenizer(parentObjId, ",").countTokens();
                String oldId = (String)objMap.get("id[level]");
                // An id is given only to a row that has none; a row that already has an id keeps
                // it. The next block repeats the same test.
                if(null != objMap && null == objMap.get("id[level]"))
                {
                    objMap.put("id[level]", parentObjId+ ","+(new Integer(c)).toString());
                    objMap.put("level", new Integer(parentId).toString());
                }
                if(null == objMap.get("id[level]"))
                {
                    objMap.put("id[level]", parentObjId+ ","+(new Integer(c)).toString());
                    objMap.put("level", new Integer(parentId).toString());
                }

                // The right partner of a common row gets the row's new id when it has none, or the
                // left row's earlier id when the two differ. For example, a left row "1,2" with
                // partner "2,2" gives the partner "1,2" and the left row's level.
                if(null != obj2)
                {
                    // Only the partner's null id is replaced by the position-based id, such as
                    // "0,5".
                    if(null == obj2.get("id[level]"))
                    {
                        obj2.put("id[level]", parentObjId+ ","+(new Integer(c)).toString());
                        obj2.put("level", new Integer(parentId).toString());
                    }
                    else if(oldId != null && !oldId.equals((String)obj2.get("id[level]")))
                    {
                        // A partner holding another id is aligned to the left row's id as it was
                        // before this method, not to a newly assigned one.
                        obj2.put("id[level]", oldId);
                        obj2.put("level", objMap.get("level"));
                    }
                }
                //right-only rows of the root are indexed under "1"
                if(expandFilterEnable && "right".equalsIgnoreCase(matchresult))
                {
                    // parentObjId is "0" on every iteration here, so right-only root rows always
                    // move to "1". c is the row's position in the whole list, so a right row at
                    // position 5 becomes "1,5".
                    if("0".equalsIgnoreCase(parentObjId))
                        parentObjId = "1";
                    // This replaces any id the row had, unlike the assignment above.
                    objMap.put("id[level]", parentObjId+ ","+(new Integer(c)).toString());
                    objMap.put("level", new Integer(parentId).toString());
                    if(null != obj2)
                    {
                        obj2.put("id[level]", parentObjId+ ","+(new Integer(c)).toString());
                        obj2.put("level", new Integer(parentId).toString());
                    }
                    // Restores "0" for the next row.
                    parentObjId = parentObjId1;
                }
            }
            // The index key is the row's final id; a row with the same id as an earlier one
            // replaces it in the index.
            _CombinedIndexedObjList.put(objMap.get("id[level]"), objMap);
            if(null != indexedObjectList)
            {
                indexedObjectList.put(objMap.get("id[level]"), objMap);
            }
        }
        // The extended TreeMap is stored back into the table data only when one was read.
        if(null != map)
            map.put(COMBINED_INDEXED_OBJECT_LIST, indexedObjectList);
        return objectList;
    }
    /**
     * rebuild TreeMap structure
     * @param objectList - List of objects to be rebuilt
     * @param parentObjId - List of objects to be rebuilt for paerentObjId
     */
    public MapList rebuildTreeMap(MapList objectList,String parentObjId)
    {
        // Without a timestamp, only _CombinedIndexedObjList is updated.
        return rebuildTreeMap(objectList,parentObjId,null);
    }

    private MapList rebuildTreeMap(MapList objectList,String parentObjId, String TimeStamp)
    {
        HashMap map = null;
        TreeMap indexedObjectList = null;
        // As in rebuildTreeMapForSBExpandAll, the table data's indexed TreeMap is copied, extended
        // and stored back only when a timestamp is given.
        if (UIUtil.isNotNullAndNotEmpty(TimeStamp)) {
            map = getTableData(TimeStamp);
        }

        if(null != map){
            if(map.containsKey(COMBINED_INDEXED_OBJECT_LIST))
            {
                indexedObjectList = new TreeMap((Map)map.get(COMBINED_INDEXED_OBJECT_LIST));
            }
            else
            {
                indexedObjectList = new TreeMap();
            }
        }
        for(int i = 0 ; i < objectList.size() ; i++){
            Map objMap = (Map)objectList.get(i);
            Map obj2 = null;
            String matchresult="";
            String oldId = "";
            matchresult =(String)objMap.get("matchresult");
            if("common".equalsIgnoreCase(matchresult)){
                obj2 = (Map)objMap.get("obj2");
            }
            // The right row's id is captured before it is overwritten so that the old-to-new
            // mapping can be recorded; rightPaneRowIdMap exists only when displayEntireStructure
            // is on.
            if(displayEntireStructure && "right".equalsIgnoreCase(matchresult)){
                oldId = (String)objMap.get("id[level]");
            }
            // Every row is renumbered by position, whatever id it had. A null parent, or the text
            // "null", gives "0,0", "0,1" and so on with level "1".
            if(parentObjId == null || "null".equalsIgnoreCase(parentObjId)){
                objMap.put("id[level]", "0,"+(new Integer(i)).toString());
                objMap.put("level", "1");
                if(obj2 != null){
                    obj2.put("id[level]", "0,"+(new Integer(i)).toString());
                    obj2.put("level", "1");
                }
            } else {
                // The level is the number of parts in the parent id, so parent "0,3" gives level
                // "2" and child ids "0,3,0", "0,3,1" and so on.
                int level = new StringTokenizer(parentObjId, ",").countTokens();
                objMap.put("id[level]", parentObjId+ ","+(new Integer(i)).toString());
                objMap.put("level", new Integer(level).toString());
                if(obj2 != null){
                    obj2.put("id[level]", parentObjId+ ","+(new Integer(i)).toString());
                    obj2.put("level", new Integer(level).toString());
                }
            }
            // Records, for example, "2,4" becoming "0,3,1", so that compareExpandedRows can locate
            // the row under its new id.
            if(displayEntireStructure && "right".equalsIgnoreCase(matchresult)){
                String newId = (String)objMap.get("id[level]");
                rightPaneRowIdMap.put(oldId, newId);
            }
            // Rows are indexed under their new ids; entries under old ids stay in the index.
            _CombinedIndexedObjList.put(objMap.get("id[level]"), objMap);
            if(null != indexedObjectList){
                indexedObjectList.put(objMap.get("id[level]"), objMap);
            }

        }
        if(null != map)
            map.put(COMBINED_INDEXED_OBJECT_LIST, indexedObjectList);
        return objectList;
    }
    /**
     * Walks back from pos to the nearest earlier row with a smaller level and returns it, or null
     * when there is none. With levels [1,2,2], position 2 returns the row at position 0. Every row
     * scanned must carry a numeric "level".
     */
    private static Map getTheParent(MapList objectList,int pos){
        Map result= (Map) objectList.get(pos);
        for(int i = pos-1; i>= 0;i--){
            Map temp=(Map) objectList.get(i);
            if(Integer.parseInt((String)result.get("level"))>Integer.parseInt((String)temp.get("level"))) {
                return temp;
            }
        }
        return null;
    }
    /**
     * Gives the id of a first child: "1,0" becomes "1,0,0".
     */
    private static String generateNewLevelRowId(String id){
        id=id+",0";
        return id;
    }
    /**
     * Gives the id of the next sibling by adding one to the last part: "1,0,3" becomes "1,0,4".
     * The id needs a comma and a numeric last part, or substring or parseInt throws.
     */
    private static String generateNewRowId(String id){
        int locationOfComma=id.lastIndexOf(",");
        String baseRowId=id.substring(0, locationOfComma);
        String numberRow=id.substring(locationOfComma+1, id.length());
        int numberRow1 = Integer.parseInt(numberRow) + 1;
        id=baseRowId+","+numberRow1;
        return id;
    }
    /**
     * Turns a flat, depth-first list whose rows carry "level" into a tree. Each row's parent is
     * the last row seen one level up, the row is appended to that parent's "children", and its id
     * is the parent id, a comma and its position among those children. For the left side's first
     * listing, levels [1,2,2,1] give "1,0", "1,0,0", "1,0,1" and "1,1". The result maps each id to
     * its row and holds the rows that have no parent in this list under "returnMapList".
     */
    private TreeMap restructureMaplistExpAll(HashMap requestMap, MapList objectList, String isMainObj,
                                              String parentKeyNew, String parentObjId,String side)
    {
        MapList returnMapList = new MapList();
        TreeMap indexedObjectList = new TreeMap();
        String expandLevel = (String)requestMap.get("expandLevel");
        String expand="true";
        boolean isparentRoot = false;
        // In the summary pass the instance's _expandLevel decides instead of the request's; in
        // both cases "All" in the request's expandLevel also shows every row.
        if(processingForShowSummaryIcons)
        {
            if ("0".equals(_expandLevel) || "All".equalsIgnoreCase(expandLevel)) {
                isparentRoot = true;
            }
        }else
        {
            if ("0".equals(expandLevel) || "All".equalsIgnoreCase(expandLevel)) {
                isparentRoot = true;
            }
        }
        // The first listing of either side, or any call on the root "0", starts ids from the
        // side's prefix, "1" for left and "2" for right.
        boolean isFirstObj = "0".equals(parentKeyNew) || "true".equalsIgnoreCase(isMainObj);
        if(isFirstObj)
        {
            if(MATCH_RESULT_LEFT.equalsIgnoreCase(side))
                parentKeyNew = "1";
            else if(MATCH_RESULT_RIGHT.equalsIgnoreCase(side))
                parentKeyNew = "2";
        }
        Map parentLevelIdMap = new HashMap();
        for(int c = 0 ; c < objectList.size() ; c++)
        {
            Map objMap = (Map)objectList.get(c);
            String level =(String)objMap.get("level");
            int intLevel=Integer.parseInt(level);

            String hasChildren = (String)objMap.get("hasChildren");
            String disableSelection = (String)objMap.get("disableSelection");
            // parentLevelIdMap maps a level to the id of the last row seen at that level; a miss
            // means this row hangs directly under the starting parent.
            String parentLevelId = (String)parentLevelIdMap.get(String.valueOf(intLevel-1));
            if(parentLevelId==null)
            {
                if(isFirstObj)
                {
                    if(MATCH_RESULT_LEFT.equalsIgnoreCase(side))
                        parentLevelId = "1";
                    else if(MATCH_RESULT_RIGHT.equalsIgnoreCase(side))
                        parentLevelId = "2";

                }else
                {
                    // For a right-side expansion, a parent id taken from the left id space moves
                    // to the right one: "1,3" becomes "2,3".
                    if(MATCH_RESULT_RIGHT.equalsIgnoreCase(side) && parentKeyNew.startsWith("1"))
                        parentKeyNew = parentKeyNew.replaceFirst("1","2");
                    parentLevelId = parentKeyNew;
                }
                parentLevelIdMap.put(String.valueOf(intLevel-1), parentKeyNew);
            }
            Map parent=null;
            String parent_nodeLevelId="";
            ArrayList children=null;
                // The parent is looked up only among rows built in this call, so under a starting
                // parent the lookup fails and the row goes into returnMapList.
                parent=(Map)indexedObjectList.get(parentLevelId);

                // A row without a parent in this list records the caller's object id as its
                // id[parent].
                if(parent==null)
                {
                    parent_nodeLevelId=parentObjId;
                    children=returnMapList;
                }else
                {
                    parent_nodeLevelId=(String)parent.get("id");
                    children=(MapList)parent.get("children");
                    if(children==null){
                        children=new MapList();
                        parent.put("children",children);
                        parent.put("display", "block");
                        parent.put("expand",expand);
                    }
                }
                // Appending first means len - 1 is the row's position among its siblings.
                children.add(objMap);
                int len=children.size();
                String nodeLevelId=parentLevelId+","+(len-1);

                objMap.put("id[level]", nodeLevelId);
                objMap.put("id[parent]", parent_nodeLevelId);
                // A row starts hidden unless every level is being expanded or its hasChildren
                // value is "false".
                if(!isparentRoot && !"false".equalsIgnoreCase(hasChildren))
                    objMap.put("display", "none");
                else
                objMap.put("display", "block");
                if("true".equalsIgnoreCase(disableSelection))
                {
                    objMap.put("disableSelection", "true");
                }
                // Later rows one level deeper find this row as their parent through this entry.
                parentLevelIdMap.put(level, nodeLevelId);
                indexedObjectList.put(nodeLevelId, objMap);


        }
        // "returnMapList" shares the TreeMap with the row ids, so callers remove that key before
        // using the map as an index.
        indexedObjectList.put("returnMapList", returnMapList);
        return indexedObjectList;
    }
    /**
     * Assigns ids by comparing each row's level with the previous row's. A row at the same level
     * adds one to the last part of the previous id; a deeper row appends ",0" and becomes the
     * previous row's child; a shallower row adds one to the id last recorded for its own level.
     * For the left side's first listing, levels [1,2,1] give "1,0", "1,0,0" and "1,1". side is
     * compared with "Left" and "Right" ignoring case.
     */
    private static TreeMap restructureMaplist(HashMap requestMap, MapList objectList, String isMainObj,
                                              String parentKeyNew, String parentObjId,String side)
    {
        MapList returnMapList = new MapList();
        TreeMap indexedObjectList = new TreeMap();
        String nodeLevelId=null;
        HashMap parentLevelIdMap = new HashMap();
        String initLevel=null;
        // The first row's level is read here, before the loop; an empty list leaves initLevel
        // null.
        if(objectList.size()>0){
            Map initObjMap = (Map)objectList.get(0);
            initLevel =(String)initObjMap.get("level");
        }
        Map prevObjMap=null;
        for(int c = 0 ; c < objectList.size() ; c++)
        {
            Map objMap = (Map)objectList.get(c);
            String hasChildren = (String)objMap.get("hasChildren");
            MapList children=new MapList();
            // Every row after the first takes the row just before it as prevObjMap; both branches
            // select position c - 1.
            if(c>0 && (c+1)!=objectList.size())
            {
                prevObjMap = (Map)objectList.get(c-1);
            }
            else if((c+1)==objectList.size() && objectList.size()!=1)
            {
                prevObjMap = (Map)objectList.get(c-1);
            }
            // The first row for the side's first listing is "1,0" or "2,0"; for a later expansion
            // it is "111,0" or "222,0".
            if(c==0)
            {
                if("true".equalsIgnoreCase(isMainObj))
                {
                    if("Left".equalsIgnoreCase(side))
                        nodeLevelId="1,"+c;
                    if("Right".equalsIgnoreCase(side))
                        nodeLevelId="2,"+c;
                    parentKeyNew=nodeLevelId;
                    objMap.put("id[level]", nodeLevelId);
                    prevObjMap=objMap;
                    parentLevelIdMap.put(objMap.get("level"), nodeLevelId);
                }
                else
                {
                    // The starting id for a later expansion comes from these fixed values, not
                    // from the parentKeyNew argument.
                    if("Left".equalsIgnoreCase(side))
                        parentKeyNew="111,0";
                    if("Right".equalsIgnoreCase(side))
                        parentKeyNew="222,0";
                    objMap.put("id[level]", parentKeyNew);
                    prevObjMap=objMap;
                    parentLevelIdMap.put(objMap.get("level"), parentKeyNew);
                }
                objMap.put("id[parent]", parentObjId);
            }
            else if(c>0 && (objMap.get("level")).equals((String)prevObjMap.get("level")))
            {
                // A same-level row is the next sibling of the previous row, and its parent is the
                // nearest earlier row with a smaller level.
                nodeLevelId = generateNewRowId((String)prevObjMap.get("id[level]"));
                objMap.put("id[level]", nodeLevelId);

                // An empty parent map, or no earlier shallower row, links the row to the caller's
                // parentObjId instead.
                Map theParentObj=getTheParent(objectList, c);
               if(theParentObj != null)
               {
                   // id[parent] holds the parent's object id, not its row id.
                   if(theParentObj.size()==0)
                   {
                       objMap.put("id[parent]", parentObjId);
                   }
                   else
                   {
                       if(theParentObj.get("children") == null)
                       {
                           objMap.put("id[parent]", theParentObj.get("id"));
                           children.add(objMap);
                           theParentObj.put("children", children);
                           theParentObj.put("display", "block");
                       }
                       else
                       {
                           objMap.put("id[parent]", theParentObj.get("id"));
                           children=(MapList)theParentObj.get("children");
                           children.add(objMap);
                       }
                   }
               }
               else
               {
                   objMap.put("id[parent]", parentObjId);
               }

                parentLevelIdMap.put(objMap.get("level"), nodeLevelId);
            }
            else if(c>0 &&  Integer.parseInt((String)objMap.get("level")) > Integer.parseInt((String)prevObjMap.get("level")))
            {
                // A deeper row is always treated as the first child of the row just before it,
                // even when the level jumps by more than one.
                nodeLevelId = generateNewLevelRowId((String)prevObjMap.get("id[level]"));
                objMap.put("id[level]", nodeLevelId);
                if(prevObjMap.get("children")==null)
                {
                    objMap.put("id[parent]", prevObjMap.get("id"));
                    children.add(objMap);
                    prevObjMap.put("children", children);
                    prevObjMap.put("display", "block");
                }
                else
                {
                    objMap.put("id[parent]", prevObjMap.get("id"));
                    children=(MapList)prevObjMap.get("children");
                    children.add(objMap);
                }
                parentLevelIdMap.put(objMap.get("level"), nodeLevelId);
            }
            else if(Integer.parseInt((String)objMap.get("level")) < Integer.parseInt((String)prevObjMap.get("level")))
            {
                // A shallower row continues from the last id recorded at its own level: after
                // "1,0", "1,0,0" and "1,0,0,0", a row at level 1 gets "1,1".
                String nodeLevelId1=(String)parentLevelIdMap.get(objMap.get("level"));
                nodeLevelId = generateNewRowId(nodeLevelId1);
                objMap.put("id[level]", nodeLevelId);
                parentLevelIdMap.put(objMap.get("level"), nodeLevelId);

                Map theParentObj=getTheParent(objectList, c);
               if(theParentObj != null)
               {
                   if(theParentObj.size()==0)
                   {
                       objMap.put("id[parent]", parentObjId);
                   }
                   else
                   {
                       if(theParentObj.get("children") == null)
                       {
                           objMap.put("id[parent]", theParentObj.get("id"));
                           children.add(objMap);
                           theParentObj.put("children", children);
                           theParentObj.put("display", "block");
                       }
                       else
                       {
                           objMap.put("id[parent]", theParentObj.get("id"));
                           children=(MapList)theParentObj.get("children");
                           children.add(objMap);
                       }
                   }
               }
               else
               {
                   objMap.put("id[parent]", parentObjId);
               }
            }
           // hasChildren "false" makes a row shown and marked expanded; every other row starts
           // hidden.
           if("false".equalsIgnoreCase(hasChildren))
           {
                objMap.put("display", "block");
                objMap.put("expand", "true");
           }else
           {
            objMap.put("display", "none");
           }

        }
        int initLevelInt=0;
        if(initLevel!=null)
            initLevelInt=Integer.parseInt(initLevel);
        // Each lookup that throws is skipped by the empty catch block.
        for(int i=0;i<indexedObjectList.size();i++)
        {
            try
            {
                if(i==0)
                {
                    returnMapList.add((Map)indexedObjectList.get(parentKeyNew));
                }
                else
                {
                    parentKeyNew =generateNewRowId(parentKeyNew);
                    returnMapList.add((Map)indexedObjectList.get(parentKeyNew));
                }
            }catch (Exception ex)
            {

            }
        }
        indexedObjectList.put("returnMapList", returnMapList);
        return indexedObjectList;
    }
    /**
     * Adds int_mainObjLevel to each row's level, and a row with no level gets int_mainObjLevel +
     * 1. With an offset of 1, level "2" becomes "3"; with 0, levels are unchanged and missing ones
     * become "1". Rows are changed in place and the same list is returned.
     */
    public static MapList updateLevelIds(MapList objectList, int int_mainObjLevel)
    {
        for(int c = 0 ; c < objectList.size() ; c++)
        {
            Map objMap = (Map)objectList.get(c);
            String level =(String)objMap.get("level");
            int intLevel=0;
            // A non-numeric level makes parseInt throw.
            if(null != level)
            {
                intLevel = int_mainObjLevel + Integer.parseInt(level);
            }else
            {
                intLevel = int_mainObjLevel + 1;
            }
            objMap.put("level",""+intLevel);
        }
        return objectList;
    }
    /**
     * Lists one side's children of objectId. It uses a program named in the request when one is
     * set, and otherwise expands related objects to the compareLevel depth. It then drops a
     * trailing marker row, builds tree ids for the side, sets the sort column and sorts. Root
     * listings, where parentId is null, are also stored under "ObjectList" in the table data. Any
     * failure is rethrown as FrameworkException.
     */
    public MapList getChildObjects(Context context, String TimeStamp,
                                              String objectId,String parentId,String side) throws FrameworkException {
        try {

                //use TimeStamp to get the map from the cache
                HashMap contentMap = getTableData(TimeStamp);
                HashMap requestMap = getRequestMap(contentMap);
                String objectId1 =  objectId;
                String level = null;
                String firstTime = getValue(requestMap, "firstTime");
                // firstTime is removed from the request map, so only the first call after it is
                // set can switch to the "program" value; later calls use "selectedProgram".
                requestMap.remove("firstTime");
                String menuName = getValue(requestMap, "program");
                // A program name has the form "name:method".
                String method =(String)requestMap.get( "selectedProgram");
                if(firstTime != null && "true".equalsIgnoreCase(firstTime))
                {
                    if(menuName != null && menuName.length() > 0){
                        method = menuName;
                    }
                }
                // Each side keeps its own indexed list in the table data under
                // LeftIndexedObjectList or RightIndexedObjectList; any side value other than
                // "left" (ignoring case) uses the right key.
                String keyName="";
                if("Left".equalsIgnoreCase(side))
                {
                    keyName="LeftIndexedObjectList";
                }
                else
                {
                    keyName="RightIndexedObjectList";
                }
                MapList objectList;
                if (method != null && method.length() > 0)
                {
                    // A value without a colon makes the second nextToken throw
                    // NoSuchElementException, which ends up as FrameworkException.
                    StringTokenizer st = new StringTokenizer(method, ":");
                    String programName = st.nextToken();
                    String functionName = st.nextToken();
                    HashMap programMap = new HashMap(requestMap);
                    programMap.put("objectId", objectId1);
                    programMap.put("side", side);
                    if(processingForShowSummaryIcons){
                        programMap.put("expandLevel", _expandLevel);
                    }
                    // The program and method are validated before the call, and the program
                    // receives a copy of the request map with objectId and side added.
                    FrameworkUtil.validateMethodBeforeInvoke(context,programName, functionName,"program");
                    objectList = (MapList) JPO.invoke(context, programName,
                                                      new String[]{}, functionName,
                                                      JPO.packArgs(programMap), MapList.class);

                }else{
                    // The depth defaults to 1; a non-empty compareLevel is parsed as a short, so a
                    // non-numeric value throws.
                    short level1 = 1;
                    String levelNum = (String)
                            getValue(requestMap , "compareLevel");
                    if(UIUtil.isNotNullAndNotEmpty(levelNum))            
                    {
                        level1 = Short.parseShort(levelNum);                    
                    }                    

                    StringList objSelects = new StringList();
                    objSelects.addElement("id");
                    objSelects.addElement("type");

                    StringList relSelects = new StringList();
                    relSelects.addElement("id[connection]");
                    relSelects.addElement("to.id[direction]");

                    String direction = getValue(requestMap, "direction");
                    // direction "from" clears getFrom and "to" clears getTo; any other value keeps
                    // both true. They are passed in the order getFrom, then getTo.
                    boolean getTo = true, getFrom = true;
                    if(direction != null && direction.equalsIgnoreCase("from"))
                    {
                        getFrom = false;
                    }
                    if(direction != null && direction.equalsIgnoreCase("to"))
                    {
                        getTo = false;
                    }

                    //relationship pattern
                    String selectedRelationship = getValue(requestMap, "selectedRelationship");
                    String relationship = getValue(requestMap, "relationship");
                    String relPattern = "*";
                    // A selected relationship overrides the base one, and with neither set every
                    // relationship ("*") is followed. Types are chosen the same way below.
                    if(selectedRelationship == null || selectedRelationship.length() == 0)
                    {
                        if(relationship != null && relationship.length() != 0)
                        {
                            relPattern = relationship;
                        }
                    } else {
                        relPattern = selectedRelationship;
                    }

                    //type pattern
                    String selectedType = getValue(requestMap, "selectedType");
                    String type = getValue(requestMap, "type");
                    String typePattern = "*";
                    if(selectedType == null || selectedType.length() == 0)
                    {
                        if(type != null && type.length() != 0)
                        {
                            typePattern = type;
                        }
                    }else{
                        typePattern = selectedType;
                    }
                    // Neither an object where clause nor a relationship where clause is given, and
                    // the last argument 0 is passed as the final parameter.
                    MapList tobeobjectList = new DomainObject(objectId1).getRelatedObjects(context,
                            relPattern,
                            typePattern,
                            objSelects,
                            relSelects,
                            getFrom,
                            getTo,
                            level1,
                            null,
                            null,
                            0);

                    // Each result map is copied into a new HashMap, so tagging the rows later
                    // leaves the fetched maps untouched.
                    objectList = new MapList(tobeobjectList.size());
                    for(int i=0; i<tobeobjectList.size(); i++) {
                        Map obj = (Map) tobeobjectList.get(i);
                        objectList.add(new HashMap(obj));
                    }
                }
                int objectListSize=objectList.size();
                if(objectListSize > 0)
                {
                    // A last row holding the key "expandMultiLevelsJPO" is a marker, not a child,
                    // and is removed before the list is used.
                    HashMap m = new HashMap((Map)objectList.get(objectListSize - 1));
                    if (m != null && m.containsKey("expandMultiLevelsJPO"))
                    {
                        objectList.remove(objectListSize-1);
                    }
                    if(expandFilterEnable)
                    {
                        // In filter mode, a toolbar expansion under a known parent builds tree ids
                        // under that parent and adds the new rows to the side's indexed list.
                        if(parentId != null && objectList.size()>0 && expandStructureFromToolbar)
                        {
                            TreeMap tempIndexedObjectList = restructureMaplistExpAll(requestMap,objectList, "false", parentId,objectId1,side);
                            objectList = (MapList)tempIndexedObjectList.get("returnMapList");
                            TreeMap indexedObjectList=(TreeMap)contentMap.get(keyName);
                            if(indexedObjectList==null)
                            {
                                indexedObjectList=new TreeMap();
                            }
                            Set nodeKeys = tempIndexedObjectList.keySet();
                            // The key set is a view of the TreeMap, so removing "returnMapList"
                            // from it removes that entry from the map as well.
                            nodeKeys.remove("returnMapList");
                            Map nodeMap=null;
                            for(Object nodeKey : nodeKeys )
                            {
                                nodeMap = (Map)tempIndexedObjectList.get(nodeKey.toString());
                                indexedObjectList.put(nodeMap.get("id[level]").toString(),nodeMap);
                            }
                        }
                        else if((TreeMap)contentMap.get(keyName)==null && objectList.size()>0)
                        {
                            // The first root listing of a side with no indexed list yet builds one
                            // from the "1" or "2" prefix and stores it under the side's key.
                            TreeMap tempIndexedObjectList = restructureMaplistExpAll(requestMap,objectList, "true", parentId, objectId1,side);
                            objectList = (MapList)tempIndexedObjectList.get("returnMapList");
                            tempIndexedObjectList.remove("returnMapList");
                            contentMap.put(keyName,tempIndexedObjectList);
                        }
                    }else
                    {
                        // level is never assigned in this method, so the offset stays 0: existing
                        // levels are kept and missing ones become "1".
                        int int_mainObjLevel=0;
                        if(level != null && !"All".equalsIgnoreCase(level))
                        {
                            int_mainObjLevel=Integer.parseInt(level);
                        }
                        // Without the expand filter, levels are normalized before ids are built
                        // with restructureMaplist.
                        objectList = updateLevelIds(objectList, int_mainObjLevel);
                        if(parentId != null && objectList.size()>0)
                        {
                            TreeMap tempIndexedObjectList = restructureMaplist(requestMap,objectList, "false", parentId, objectId1,side);
                            objectList = (MapList)tempIndexedObjectList.get("returnMapList");
                            TreeMap indexedObjectList=(TreeMap)contentMap.get(keyName);
                            Set nodeKeys = tempIndexedObjectList.keySet();
                            nodeKeys.remove("returnMapList");
                            Map nodeMap=null;
                            for(Object nodeKey : nodeKeys )
                            {
                                nodeMap = (Map)tempIndexedObjectList.get(nodeKey.toString());
                                indexedObjectList.put(nodeMap.get("id[level]").toString(),nodeMap);
                            }
                            Map mapInd=(Map)indexedObjectList.get(keyName);
                            if(mapInd!=null)
                            {
                                mapInd.put("children", objectList);
                            }
                        }
                        else
                        {
                            // A root listing builds the side's index only once; after that, the
                            // stored index is left as it is.
                            TreeMap indexedObjectList=(TreeMap)contentMap.get(keyName);
                            if((indexedObjectList == null || indexedObjectList.isEmpty()) && objectList.size()>0)
                            {
                                TreeMap tempIndexedObjectList = restructureMaplist(requestMap,objectList, "true", parentId, objectId1,side);
                                tempIndexedObjectList.remove("returnMapList");
                                contentMap.put(keyName,tempIndexedObjectList);
                            }
                        }
                    }
                }
                HashMap ctrlMap = getControlMap(contentMap);
                // The sort column is the name from init when that static flag is set; otherwise it
                // is the match criteria joined with commas, such as "Name,Revision".
                String sortColumn="";
                if(hasSortColumnNameURLParam){
                    sortColumn = _sortColumnName;
                }else{
                for(int i = 0; i < _MatchCriteria.size(); i++)
                {
                    if(i != 0)
                        sortColumn += ",";
                    sortColumn += (String)_MatchCriteria.get(i);
                }
                }
                ctrlMap.put("SortColumnName", sortColumn);
                if(UIUtil.isNotNullAndNotEmpty(sortColumn))
                    sortObjects(context,TimeStamp, objectList);
                // Only root listings are stored under "ObjectList", which removeCacheData reads.
                if(parentId == null){
                    contentMap.put("ObjectList", objectList);
                }
                return objectList;
        } catch (Exception ex)
        {
            ex.printStackTrace();
            throw new FrameworkException(ex);
        }
    }

    /**
     * Renders with the root hidden.
     */
    public Document getXML(Context context, MapList objectList, boolean expand, boolean objBrowsable, String toShowLevel, String objMapId, String language) throws Exception
    {
        return getXML(context, objectList, expand, objBrowsable, toShowLevel, objMapId, language, true);
    }

    /**
     * Wraps the row elements of objectList under mxRoot/rows. When a language is given, it also
     * collects every rendered row and its map and fills their column cells through the
     * cell-filling getXML. With the filter on, row positions are resolved from the table data's
     * indexed list instead of _CombinedIndexedObjList.
     */
    public Document getXML(Context context,MapList objectList,boolean expand,boolean objBrowsable,String toShowLevel, String objMapId,String language,boolean isRootHidden) throws Exception
    {
        Element mxRoot = new Element("mxRoot");
        Element rows = new Element("rows");
        mxRoot.addContent(rows);

        MapList extractedObjList = null;
        ArrayList extractedRowList = null;
        // The extracted lists exist only when a language is given, so a null language renders rows
        // without cells.
        if(language != null)
        {
            extractedObjList = new MapList(objectList.size());
            extractedRowList = new ArrayList(objectList.size());
        }
        ArrayList rowElements = null;
        TreeMap indexedObjectList = null;
        // In filter mode the timestamp goes down so that nested re-compares index their rows in
        // the table data.
        if(expandFilterEnable)
        {
            rowElements = getRowElements(context,objectList,expand,objBrowsable,toShowLevel,extractedObjList, extractedRowList,isRootHidden, objMapId);
            HashMap contentMap = getTableData(objMapId);
            indexedObjectList = (TreeMap)contentMap.get(COMBINED_INDEXED_OBJECT_LIST);
        }else
        {
            rowElements = getRowElements(context,objectList,expand,objBrowsable,toShowLevel,extractedObjList, extractedRowList,isRootHidden);
            indexedObjectList = _CombinedIndexedObjList;
        }

        // Adds only the elements returned for the top level; nested rows already sit inside their
        // parent elements.
        for(int i=0; i<rowElements.size(); i++)
            rows.addContent((Element) rowElements.get(i));

        // An empty extraction skips cell filling.
        if(extractedObjList != null && extractedObjList.size() > 0)
        {
            HashMap indexedObjList = extractObjLists(extractedObjList);
            HashMap rowPositions = new HashMap();
            getRequestMap(getTableData(objMapId));
            // Every extracted row must be in the index under its id[level], or the lookup returns
            // null and the call fails; the value stored is the row's position in extraction order.
            for(int i=0, size=extractedObjList.size(); i< size; i++) {
                Object objReq = extractedObjList.get(i);
                String objReqId = "";
                if(objReq instanceof Map){
                    objReqId = (String)((Map)objReq).get("id[level]");
                }else if(objReq instanceof Hashtable){
                    objReqId = (String)((Hashtable)objReq).get("id[level]");
                }
                Object obj;
                String id="";
                if(!isRootHidden)
                {
                    obj = (Map)indexedObjectList.get(objReqId);
                    id = (String)((Map)obj).get("id[level]");
                }
                else
                {
                    obj = (Map)indexedObjectList.get(objReqId);
                    id = (String)((Map)obj).get("id[level]");
                }
                rowPositions.put(id, i+"");
            }
            // With a row list passed, the cells are written into the row elements that are already
            // under this document's rows, so the returned document is not needed.
            getXML(context, extractedObjList,indexedObjList,objMapId,language,rowPositions,extractedRowList);
        }
        return new Document(mxRoot);
    }

    /**
     * Same as the next form with the root hidden.
     */
    public ArrayList getRowElements(Context context,MapList objectList,boolean expand,boolean objBrowsable, String toShowLevel,MapList extractedObjList,ArrayList extractedRowList)
    throws FrameworkException
    {
        return getRowElements(context, objectList, expand, objBrowsable, toShowLevel, extractedObjList, extractedRowList, true);
    }

    public ArrayList getRowElements(Context context,MapList objectList,boolean expand,boolean objBrowsable, String toShowLevel,MapList extractedObjList,ArrayList extractedRowList, boolean isRootHidden)
        throws FrameworkException
    {
        return getRowElements(context, objectList, expand, objBrowsable, toShowLevel, extractedObjList, extractedRowList, isRootHidden, null);
    }
    /**
     * Turns each row map into an "r" element: its own-side attributes, the partner's attributes
     * for common rows, display and edit flags, and nested child rows. When extractedObjList is
     * given, this level's maps and elements are put at the front of the extraction lists. Any
     * failure is rethrown as FrameworkException.
     */
    public ArrayList getRowElements(Context context,MapList objectList,boolean expand,boolean objBrowsable, String toShowLevel,MapList extractedObjList,ArrayList extractedRowList, boolean isRootHidden, String TimeStamp) throws FrameworkException
    {
        try
        {
            ArrayList rowElements = new ArrayList();
            boolean add = false;

            ArrayList tempArrayList = new ArrayList();

            // A null objectList gives an empty result.
            for(int i = 0 ; objectList != null && i < objectList.size(); i ++)
            {
                Map obj = (Map)objectList.get(i);
                String objectId = (String)obj.get("id");
                String connectionId=(String)obj.get("id[connection]");
                String nodeLevelId = (String)obj.get("level");
                String type = (String)obj.get("type");
                String relationship = (String) obj.get("relationship");
                String direction = (String) obj.get("to.id[direction]");
                String nodeLevelParentLevelId = (String)obj.get("id[parent]");
                String parentLevelId = (String)obj.get("parentLevel");
                String matchresult =(String)obj.get("matchresult");
                String parent2nodeLevelId = (String)obj.get("id[level]");
                String disableSelection = (String)obj.get("selection");
                String rowEditable = (String) obj.get("RowEditable");
                String displayRow =(String)obj.get("display");
                MapList subObjsList = (MapList)obj.get("children");
                Map obj2 = (Map)obj.get("obj2");
                MapList subObjsList2 = null;
                if(obj2!=null && (MapList)obj2.get("children") != null)
                {
                    subObjsList2= (MapList)obj2.get("children");
                }

                // Once a level "0" or "1" row is seen, or the root is not hidden, add stays true
                // for the rest of this call, so every later row at this level is extracted as
                // well.
                if("0".equals(nodeLevelId) || "1".equals(nodeLevelId) || !isRootHidden)
                    add = true;

                if(direction == null)
                {
                    direction = (String) obj.get("direction");
                }

                Element row = new Element("r");
                if(objectId != null)
                {
                    row.setAttribute("o", objectId);
                }
                //added for getting the connectionid[relID]
                if(connectionId != null)
                {
                    row.setAttribute("r", connectionId);
                }
                if(nodeLevelParentLevelId != null)
                {
                    row.setAttribute("p", nodeLevelParentLevelId);
                }
                if(direction != null)
                {
                    row.setAttribute("d", direction);
                }
                if(parent2nodeLevelId != null)
                {
                    row.setAttribute("id", parent2nodeLevelId);
                }
                if(type != null)
                {
                    row.setAttribute("type", type);
                }
                //added for getting the relationship
                if(relationship != null)
                {
                    row.setAttribute("rel", relationship);
                }
                if(parentLevelId != null)
                {
                    row.setAttribute("pid", parentLevelId);
                }
                // Common rows also get the partner's attributes with a "2" suffix, such as "o2"
                // and "id2".
                if(matchresult != null)
                {
                    row.setAttribute("matchresult", matchresult);
                    if("common".equalsIgnoreCase(matchresult))
                    {
                        Map rightValueMap = (Map)obj.get("obj2");
                        if(rightValueMap != null){
                            setSecondObjectInfo(row,rightValueMap);
                            // In filter mode a hidden partner hides the whole common row.
                            if(expandFilterEnable)
                            {
                                String row2Display = (String)rightValueMap.get("display");
                                if("none".equalsIgnoreCase(row2Display))
                                    displayRow = row2Display;
                            }
                        }
                        // In the left-unique report, common rows are marked with displayRow
                        // "false".
                        if(_ReportFormat.equals(UNIQUE_LEFT_REPORT)){
                            row.setAttribute("displayRow", "false");
                        }
                    }
                }
                // Outside filter mode every row is shown; in filter mode the row's own display
                // value is used, with "block" when it is empty.
                if(expandFilterEnable)
                {
                if(UIUtil.isNotNullAndNotEmpty(displayRow))
                    row.setAttribute("display", displayRow);
                else
                    row.setAttribute("display", "block");
                }
                else
                    row.setAttribute("display", "block");

                if(nodeLevelId != null)
                {
                    row.setAttribute("level", nodeLevelId);
                } else{
                    row.setAttribute("editMask", "false");
                }
                // selection "multiple" gives "s" = "m" and "single" gives "s" = "s"; other values
                // add nothing.
                if(disableSelection != null)
                {
                    if (disableSelection.equalsIgnoreCase("multiple"))
                    {
                      row.setAttribute("s", "m");
                    }
                    else if (disableSelection.equalsIgnoreCase("single"))
                    {
                      row.setAttribute("s", "s");
                    }
                }
                // A RowEditable value other than "show" makes the row read-only.
                if(rowEditable != null && !"".equals(rowEditable)) {
                    if(!"show".equalsIgnoreCase(rowEditable))
                        row.setAttribute("editMask", "false");
                }

                // In toolbar mode, the cached children of both sides are compared again,
                // renumbered under this row's id and rendered recursively.
                if(expandStructureFromToolbar)
                {
                    if(expand && subObjsList != null)
                    {
                        row.setAttribute("expand", "true");
                        MapList temp = null;
                        // For a right row the arguments are swapped, so the right side's children
                        // play the role of the left list in the compare.
                        if(MATCH_RESULT_RIGHT.equalsIgnoreCase(matchresult))
                        {
                            if(subObjsList2==null){
                                subObjsList2 = new MapList();
                            }
                            // An absent child list on the other side is treated as empty, so every
                            // child becomes a unique row.
                            temp = rebuildTreeMap(doCompareObjects(subObjsList2, subObjsList),parent2nodeLevelId,TimeStamp);
                        }
                        else
                        {
                            if(subObjsList2==null){
                                subObjsList2 = new MapList();
                            }

                            temp = rebuildTreeMap(doCompareObjects(subObjsList, subObjsList2),parent2nodeLevelId,TimeStamp);
                        }
                        ArrayList elements =  getRowElements(context,temp,expand,objBrowsable
                                                , toShowLevel, extractedObjList, extractedRowList, isRootHidden, TimeStamp);
                        for(int j = 0 ;j < elements.size(); j++){
                            row.addContent((Element)elements.get(j));
                        }
                    }else if(expand && subObjsList2 != null){
                        // A row with children only on its partner still expands, against an empty
                        // list for its own side.
                        row.setAttribute("expand", "true");
                        if(subObjsList==null){
                            subObjsList = new MapList();
                        }

                        MapList temp = rebuildTreeMap(doCompareObjects(subObjsList, subObjsList2),parent2nodeLevelId,TimeStamp);
                        ArrayList elements =  getRowElements(context,temp,expand,objBrowsable
                              , toShowLevel, extractedObjList, extractedRowList, isRootHidden, TimeStamp);
                        for(int j = 0 ;j < elements.size(); j++){
                          row.addContent((Element)elements.get(j));
                        }
                    }
                }else
                {
                    // Outside toolbar mode both sides' cached children are nested as they are, the
                    // partner's first; the partner's children are always rendered as browsable
                    // with the root hidden.
                    if(expand && subObjsList2 != null && objBrowsable)
                    {
                        row.setAttribute("expand", "true");
                        ArrayList elements =  getRowElements(context,subObjsList2,expand,true
                                                          , toShowLevel, extractedObjList, extractedRowList);
                        for(int j = 0 ;j < elements.size(); j++)
                        {
                            row.addContent((Element)elements.get(j));
                        }
                    }
                    // Own-side children use the shorter overload, so the root is hidden and no
                    // timestamp is passed.
                    if(expand && subObjsList != null)
                    {
                        row.setAttribute("expand", "true");
                        ArrayList elements =  getRowElements(context,subObjsList,expand,objBrowsable
                                                          , toShowLevel, extractedObjList, extractedRowList);
                        for(int j = 0 ;j < elements.size(); j++)
                        {
                            row.addContent((Element)elements.get(j));
                        }
                    }
                }

                 String strParentInfo = (String)obj.get("Root Node");

                // Root rows are always shown as "parent" and carry the partner's attributes; obj2
                // must be present here.
                if (strParentInfo != null && "true".equalsIgnoreCase(strParentInfo)) {
                    row.setAttribute("matchresult", "parent");
                    row.setAttribute("display", "block");
                    Map rightValueMap = (Map)obj.get("obj2");
                    setSecondObjectInfo(row,rightValueMap);
                }

                // Every row map needs a "level"; without it no level attribute is set and
                // parseInt(null) throws.
                String showLevel = row.getAttributeValue("level");
                if(objBrowsable && Integer.parseInt(showLevel) <= Integer.parseInt(toShowLevel))
                {
                    rowElements.add(row);
                }
                // A non-browsable call returns every row; a browsable one keeps only rows up to
                // toShowLevel, so with "1" a level-2 row is left out, both from the result and
                // from its parent's children.
                if(!objBrowsable)
                {
                    rowElements.add(row);
                }
                // Elements are collected only once add has become true.
                if(extractedObjList != null && add)
                {
                    tempArrayList.add(row);
                }
            }
            // Prepending puts the outer level's rows before the rows that nested calls added while
            // this loop ran.
            if(extractedObjList != null && add)
            {
                extractedObjList.addAll(0, objectList);
                extractedRowList.addAll(0,tempArrayList);
            }
            return rowElements;
        } catch (Exception e)
        {
            throw new FrameworkException(e);
        }
    }

    /**
     * Copies the partner's values into "2"-suffixed attributes of the row: o2, r2, p2, d2, id2,
     * type2, rel2, pid2 and level2. Null values add no attribute, but the map itself must not be
     * null.
     */
    public void setSecondObjectInfo(Element row,Map rightValueMap)
    {
        String id = (String)rightValueMap.get("id");
        String connectionId = (String)rightValueMap.get("id[connection]");
        String level = (String)rightValueMap.get("level");
        String type = (String)rightValueMap.get("type");
        String relationship = (String) rightValueMap.get("relationship");
        String direction = (String) rightValueMap.get("to.id[direction]");
        String nodeLevelParentLevelId = (String)rightValueMap.get("id[parent]");
        String parentLevelId = (String)rightValueMap.get("parentLevel");
        String parent2nodeLevelId = (String)rightValueMap.get("id[level]");

        if(id != null)
        {
            row.setAttribute("o2", id);
        }
        if(connectionId != null)
        {
            row.setAttribute("r2", connectionId);
        }
        if(nodeLevelParentLevelId != null)
        {
            row.setAttribute("p2", nodeLevelParentLevelId);
        }
        if(direction != null)
        {
            row.setAttribute("d2", direction);
        }
        if(parent2nodeLevelId != null)
        {
            row.setAttribute("id2", parent2nodeLevelId);
        }
        if(type != null)
        {
            row.setAttribute("type2", type);
        }
        if(relationship != null)
        {
            row.setAttribute("rel2", relationship);
        }
        if(parentLevelId != null)
        {
            row.setAttribute("pid2", parentLevelId);
        }
        if(level != null)
        {
            row.setAttribute("level2", level);
        }
    }

    /**
     * Splits rows into "object1Childlist" (left and common rows, plus rows with no tag) and
     * "object2Childlist" (right rows, plus the partners of common and untagged rows), keeping
     * their order. Null entries are skipped, and a common row whose partner is missing adds
     * nothing to the right list.
     */
    public HashMap extractObjLists(MapList objMapList) throws Exception
    {
        HashMap indexedObjList = new HashMap(2);
        try
        {
            MapList list1 = new MapList();
            MapList list2 = new MapList();
            for(int c = 0 , size = objMapList.size();c < size; c++)
            {
                Map objMap = (Map)objMapList.get(c);
                // Nulls are skipped here, but the code that renders the lists later still expects
                // row maps.
                if(objMap != null)
                    {
                    String matchresult = (String)objMap.get("matchresult");
                    // A common row contributes itself to the left list and its obj2 to the right
                    // list, so the two sides come out in the same order.
                    if("common".equalsIgnoreCase(matchresult))
                    {
                        list1.add(objMap);
                        if(objMap.get("obj2") != null)
                        {
                            list2.add(objMap.get("obj2"));
                        }
                    } else if ((MATCH_RESULT_RIGHT).equalsIgnoreCase(matchresult))
                    {
                        list2.add(objMap);
                    } else if ((MATCH_RESULT_LEFT).equalsIgnoreCase(matchresult))
                    {
                        list1.add(objMap);
                    } else {
                        // A row with no matchresult, such as the root, is placed like a common
                        // row.
                        list1.add(objMap);
                        if(objMap.get("obj2") != null)
                        list2.add(objMap.get("obj2"));
                    }
                }
            }

            indexedObjList.put("object1Childlist", list1);
            indexedObjList.put("object2Childlist", list2);
            return indexedObjList;

        } catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Fills the row elements with the column cells of both sides
     * @param context - Matrix Context Object
     * @param objectList - List of all expanded objects
     * @param extractedObjList - left and right object lists
     * @return Document
     */
    public Document getXML(Context context, MapList objectList,HashMap extractedObjList,String objMapId, String language, HashMap rowMap)
    throws Exception {
        // Same as the seven-argument form without a prebuilt row list, so a new document with its
        // own rows element is returned.
        return getXML(context, objectList, extractedObjList, objMapId, language, rowMap, null);
    }

    /**
     * Fills the column cells of every row: the left side first, then the right side unless the
     * report is left-unique. Each row id gets one element, shared by both passes, so a common row
     * receives its left cells first and then its right cells; a right-only row gets a new element
     * at its position from rowMap. The right pass compares the compare-by cells of common rows,
     * marking differences and diff codes. Cells with markup are parsed in one batch per side.
     * Afterwards, rows are filtered for the difference and common reports, and priority diff codes
     * are set when icons are off.
     */
    public Document getXML(Context context, MapList objectList,HashMap extractedObjList,String objMapId, String language, HashMap rowMap, ArrayList extractedRowList)
    throws Exception {
        Document doc = null;
        final int ASCII_CODE_BACKSPACE_HEXCODE = 0x08;
        SAXBuilder builder= new SAXBuilder();
        // The parser rejects any DOCTYPE and does not resolve external entities, so a cell value
        // that declares one fails to parse and falls into the per-cell fallback below.
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // The backspace character is the split delimiter used when the batched cell markup fails
        // to parse as a whole.
        String spiltDelimiter = String.valueOf((char)ASCII_CODE_BACKSPACE_HEXCODE);
        // A property value of "false" turns off embedded URL formatting for every column.
        String  dynamicURLProperty =  EnoviaResourceBundle.getProperty(context, "emxFramework.DynamicURLEnabled");
        try
        {
            StringList ignoreStrList=FrameworkUtil.split(getIgnoredColumnTypes(),",");
            //use objMapId to get the map from the cache
            HashMap contentMap = getTableData(objMapId);
            HashMap requestMap = getRequestMap(contentMap);
            boolean checkColumnEmpty = false;
            String value = (String)requestMap.get("displayEntireStructure");
            if("true".equals(value)){
                checkColumnEmpty = true;
            }
            HashMap idMap = new HashMap();
            String strLanguage = getValue(requestMap,"languageStr");
            // Text shown in place of every value of a row the user cannot read, and in place of
            // "#DENIED!" values.
            String strNoAccessValue = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",context.getSession().getLocale(),"emxFramework.Access.NoAccess");

            ArrayList rowIndexList = null;
            // One placeholder slot per indexed row; slots are replaced by row elements at their
            // positions, and placeholders left over are skipped later, because casting a String to
            // Element throws and the catch blocks ignore it.
            if(expandFilterEnable)
            {
                TreeMap indexedObjectList = new TreeMap((Map)contentMap.get(COMBINED_INDEXED_OBJECT_LIST));
                rowIndexList = new ArrayList(indexedObjectList.size());
                for(int i = 0; i < indexedObjectList.size(); i++)
                    rowIndexList.add("");
            }else
            {
                rowIndexList = new ArrayList(_CombinedIndexedObjList.size());
                for(int i = 0; i < _CombinedIndexedObjList.size(); i++)
                    rowIndexList.add("");
            }
            MapList columnsList = getColumns(contentMap);

            int columnsListSize=columnsList.size();

            RelationshipWithSelectList relList = null;
            BusinessObjectWithSelectList objList = null;
            Vector[] progOut = null;
            Vector[]  progImageOut = null;
            Vector[] progFileOut = null;

            // Only the first row's "Root Node" decides isRootNode, which marks its freeze pane
            // cell with FPRootCol.
            String rootNode = (String)((Map)objectList.get(0)).get("Root Node");
            boolean isRootNode = rootNode != null && "true".equalsIgnoreCase(rootNode) ? true : false;
            String freezePaneColumnName =  getValue(requestMap, "freezePane");
            HashMap freezePaneColMap  = null;

            // The freeze pane column is the one named in the request, or else the first column.
            if(freezePaneColumnName != null && freezePaneColumnName.length() > 0) {
                freezePaneColMap = getColumn(context, columnsList, freezePaneColumnName);
            } else {
                freezePaneColMap = (HashMap)columnsList.get(0);
            }

            Element rows = null;
             // Without a prebuilt row list this call creates the document; otherwise doc stays
             // null and the cells go into the prebuilt rows.
             if(extractedRowList == null)
             {
                 Element mxRoot = new Element("mxRoot");
                 doc = new Document(mxRoot);
                 rows = new Element("rows");
                 mxRoot.addContent(rows);
                 new Element("r").setAttribute("t", System.currentTimeMillis()+"");
                 rows.setAttribute("total", Integer.toString(objectList.size()));
            }

            StringBuffer leftValue = new StringBuffer(120);
            StringBuffer rightValue = new StringBuffer(120);

            HashMap levelRowMap = new HashMap();
            HashMap compareRowMap = new HashMap();
            // i selects the side, 1 for left and 2 for right, and j is the exclusive bound, so the
            // left-unique report runs only the left pass.
            int i = 1;
            int j = 3;
            if(_ReportFormat.equals(UNIQUE_LEFT_REPORT))
                j=2;
            int counter = 0;
            HashMap diffRows = new HashMap();
            StringBuffer allValues = new StringBuffer(objectList.size()*10);

            ArrayList Elementslist = new ArrayList(objectList.size());
            //This pattern below will search mailTo: and :openDynamicURLWindow expressions
            final MxPattern re = MxPattern.compile("(mailTo\\s*:|:openDynamicURLWindow)", 66);

            // The left pass must run first, because the right pass reuses its row elements and
            // compares against its cells.
            for(; i < j; i++)
            {
                // The keys come from extractObjLists.
                MapList objList1 = (MapList)extractedObjList.get("object"+i+"Childlist");

                // Column values for this side's rows come back in row order, so index k selects
                // the same row's values from the business object and relationship lists.
                HashMap colList = getColumnValuesMap(context, columnsList, objList1,contentMap,true);

                if(colList != null)
                {
                    objList = (BusinessObjectWithSelectList) colList.get("Businessobject");
                    relList  = (RelationshipWithSelectList) colList.get("Relationship");
                    progOut = (Vector[]) colList.get("Program");
                    progImageOut = (Vector[]) colList.get("Image");
                    Vector[] progCheckboxVector = (Vector[])colList.get("Checkbox");
                    progFileOut = (Vector[]) colList.get("File");
                }

                allValues.setLength(0);
                Elementslist.clear();
                //index into the program/image/file column values, advanced only for readable rows
                int valueIndex = 0;
                // Each row map of this side yields one set of cells in its row element.
                for(int k =0,mapSize = objList1.size(); k < mapSize; k++)
                {

                Map mainMapForChild = (Map)objList1.get(k);
                String matchresult = getValue(mainMapForChild, "matchresult");
                String nodeLevel = (String)mainMapForChild.get("id[level]");
                // On the right pass a common row finds the element that the left pass created.
                Element row = (Element)levelRowMap.get( nodeLevel);
                HashMap tempCompMap= new HashMap();
                ArrayList compList = getCompareCriteria();

                // Only a row id not seen before gets an element.
                if(row == null)
                {
                    String indexKey = (String)rowMap.get(nodeLevel);
                    // A new element is created when there are no prebuilt rows, or when every
                    // prebuilt row has already been used.
                    if(extractedRowList == null || counter >= extractedRowList.size())
                    {
                    row = new Element("r");
                    // A right-only row is inserted at its rowMap position, so with "0,4" mapped to
                    // "4" it becomes the fifth row; a position past the end falls back to
                    // appending.
                    if(i == 2)
                    {
                        int tempIndex = Integer.parseInt(indexKey);
                        try
                        {
                            rows.addContent(tempIndex, row);
                        }catch (IndexOutOfBoundsException ex)
                        {
                            rows.addContent(row);
                        }
                    }else
                    {
                        rows.addContent(row);
                    }
                    }else
                    {
                        // Prebuilt rows are taken by their rowMap position, which must therefore
                        // be a valid index into the prebuilt list.
                        row = (Element)extractedRowList.get(Integer.parseInt(indexKey));
                    }
                    counter ++;
                    // The slot at the row's position is what hideCommonRows and setDiffCode later
                    // scan.
                    rowIndexList.set(Integer.parseInt(indexKey), row);
                }
                row.setAttribute("disableSelection", "true");
                   // A row recorded as having a changed descendant gets SUMMOD here; later code
                   // can overwrite that code.
                   if(showSummaryIcons && _modifiedRowList != null && _modifiedRowList.contains(nodeLevel))
                      row.setAttribute("diffcode","SUMMOD");
                String nodeLevelId = (String)getValue(mainMapForChild, "level");
                boolean isAccessable = true;
                // Only an explicit non-empty objReadAccess decides readability; "false" makes the
                // row unreadable, and a missing value keeps it readable.
                if (UIUtil.isNotNullAndNotEmpty((String)mainMapForChild.get("objReadAccess"))){
                    isAccessable = Boolean.valueOf((String)mainMapForChild.get("objReadAccess")).booleanValue();
                }

                long treeTime = System.currentTimeMillis();
                row.setAttribute("t",treeTime+"");
                // Row attributes are written only when this call created the rows; prebuilt rows
                // already carry them from getRowElements.
                if(extractedRowList == null)
                {
                          // The root on the left pass and every common row get both sides'
                          // attributes, read from obj2; other tagged rows get only their own
                          // side's.
                          if ((i == 1 && "0".equals(nodeLevel)) || "common".equalsIgnoreCase(matchresult) )
                          {
                            row.setAttribute("o", getValue(mainMapForChild, "id"));
                            row.setAttribute("p", getValue(mainMapForChild, "id[parent]"));
                            row.setAttribute("r", getValue(mainMapForChild, "id[connection]"));
                            row.setAttribute("d", getValue(mainMapForChild, "direction"));
                            row.setAttribute("id", getValue(mainMapForChild, "id[level]"));
                            row.setAttribute("matchresult", matchresult);
                            Map rightRow = (Map)mainMapForChild.get("obj2");
                            row.setAttribute("o2", getValue(rightRow, "id"));
                            row.setAttribute("p2", getValue(rightRow, "id[parent]"));
                            //connection id and direction of the right side
                            row.setAttribute("r2", getValue(rightRow, "id[connection]"));
                            row.setAttribute("d2", getValue(rightRow, "direction"));
                            row.setAttribute("id2", getValue(rightRow, "id[level]"));
                          }
                          else if(UIUtil.isNotNullAndNotEmpty(matchresult) && !"common".equalsIgnoreCase(matchresult) )
                          {
                             row.setAttribute("o", getValue(mainMapForChild, "id"));
                             row.setAttribute("p", getValue(mainMapForChild, "id[parent]"));
                             row.setAttribute("r", getValue(mainMapForChild, "id[connection]"));
                             row.setAttribute("d", getValue(mainMapForChild, "direction"));
                             row.setAttribute("id", getValue(mainMapForChild, "id[level]"));
                             row.setAttribute("matchresult", matchresult);
                          }
                }
                // An unreadable row is marked "ra" = "f", cannot be selected and is made read-only
                // for every later column.
                if(!isAccessable)
                {
                    row.setAttribute("ra", "f");
                    row.setAttribute("disableSelection", "true");
                    mainMapForChild.put("RowEditable","false");
                }else
                    row.setAttribute("ra", "t");

                // Only the first character of the selection value is kept, so "multiple" becomes
                // "m".
                String disableSelection =getValue(mainMapForChild, "selection");
                if(disableSelection != null && disableSelection.length() > 0)
                {
                    row.setAttribute("s", disableSelection.substring(0,1));
                }

                String expCollapsedObjects = (String)getValue(requestMap, "isIndentedView");
                MapList cellList=new MapList();
                int size =  columnsListSize;
                for (int cloumnCount = 0; cloumnCount < size; cloumnCount++)
                {
                    boolean isnameColumn = false;
                    HashMap tempMap =(HashMap)columnsList.get(cloumnCount);
                    String nameColValOfMainObj = "";
                    boolean isrootColumn = false;

                    //freeze pane root column label
                    if(freezePaneColMap.equals(tempMap) && ("0".equals(nodeLevelId) || "false".equalsIgnoreCase(expCollapsedObjects))){
                        // The freeze pane column of the root row, or of every row when
                        // isIndentedView is "false", shows the column's "Root Label", but only on
                        // the left pass. The label is translated, and "$<" expressions in it are
                        // filled from the row's object id.
                        isrootColumn = true;
                        nameColValOfMainObj = getSetting(freezePaneColMap, "Root Label");
                        // When no Root Label is set, a blank value in this column is later
                        // replaced by the object's type, name and revision.
                        if(nameColValOfMainObj != null && !"".equals(nameColValOfMainObj) && i == 1){
                            isnameColumn = true;
                            String registeredSuite = (String)getSetting(freezePaneColMap, "Registered Suite");
                            String suite = UINavigatorUtil.getStringResourceFileId(context, registeredSuite);
                            try{
                                nameColValOfMainObj = EnoviaResourceBundle.getProperty(context, suite, (Locale)(new Locale(strLanguage)) , nameColValOfMainObj);
                            }catch(Exception e){
                                throw new FrameworkException(e.toString());
                            }

                            // Text with "$<" contains expressions that
                            // UIExpression.substituteValues evaluates, with the row's object id
                            // when there is one.
                            if(nameColValOfMainObj.indexOf("$<") >= 0)
                            {
                                String objectIdValue = getValue(mainMapForChild, "id");

                                if(objectIdValue != null && objectIdValue.length() > 0)
                                    nameColValOfMainObj = (String)UIExpression.substituteValues(context, nameColValOfMainObj, (String)objectIdValue);
                                else
                                    nameColValOfMainObj = (String)UIExpression.substituteValues(context, nameColValOfMainObj);
                            }
                            nameColValOfMainObj = UIComponent.getI18nNoAccessStringValue(context, nameColValOfMainObj,strLanguage);
                        }

                    }

                    String ColumnType = getSetting(tempMap, "Column Type");
                    String adminType  = getSetting(tempMap, "Admin Type");
                    String href = getHRef(tempMap);
                    String compareReport = getSetting(tempMap, "Compare Report");

                    leftValue.setLength(0);
                    rightValue.setLength(0);
                    String epoch = "";
                    StringList valueList= new StringList();
                    StringList displayList = new StringList();
                    String rowEditable = "true";
                    StringList selectDataList =  new StringList();
                    String rowEditableFinal = getValue(mainMapForChild, "RowEditable");
                    // A RowEditable value other than "show" makes the row read-only. Otherwise the
                    // column's "Edit Access Mask" accesses are checked in turn as
                    // "current.access[...]" selects, and the first "false" makes the row
                    // read-only.
                    if(rowEditableFinal != null && !"".equals(rowEditableFinal) && !"show".equalsIgnoreCase(rowEditableFinal)) {
                        rowEditable = "false";
                    }
                    else {
                        // The edit mask is evaluated against the business object at index k, so it
                        // applies only to rows present in the fetched object list.
                        String sEditAccessMask =
                                getSetting(tempMap,"Edit Access Mask");
                        if(sEditAccessMask != null) {
                            StringTokenizer stkEditAccessMask = new StringTokenizer(sEditAccessMask, ",");
                            outer: while(stkEditAccessMask.hasMoreTokens()) {
                                StringBuffer sbAccessMask = new StringBuffer(64);
                                sbAccessMask.append("current.access[");
                                sbAccessMask.append(stkEditAccessMask.nextToken().trim());
                                sbAccessMask.append("]");
                                selectDataList = ((BusinessObjectWithSelect)objList.getElement(k)).getSelectDataList(sbAccessMask.toString());
                                if(selectDataList != null) {
                                    if("false".equalsIgnoreCase((String)selectDataList.get(0))) {
                                        rowEditable = "false";
                                        break outer;
                                    }
                                }
                            }
                        }
                    }
                    String typeFieldName = "";
                    StringList totalDataList = new StringList();
                    String typeValue = "";
                    String FieldType = getSetting(tempMap, "Field Type");
                    boolean isUOMField = false;
                    // A business object column whose select is a TNR expression by
                    // UIExpression.isTNRExpression is treated like a UOM field, so its value is
                    // shown even on unreadable rows.
                    if (ColumnType.equals("businessobject")){
                        isUOMField = UIExpression.isTNRExpression(context, getBusinessObjectSelect(tempMap));
                    }
                    // Unreadable rows show the no-access text for every other column.
                    if(!isAccessable  && !isUOMField){
                        valueList.add(strNoAccessValue);
                    }
                    else if (ColumnType.equals("businessobject"))
                    {
                        String sAssociatedWithUOM = getValue(tempMap,"AssociatedWithUOM");
                        String strSelectExp = getBusinessObjectSelect(tempMap);
                        // An attribute column associated with UOM is shown as "<input value>
                        // (<system value>)" after the unit names are translated. That applies only
                        // when the select names an attribute that is neither alphanumeric nor
                        // itself a UOM attribute expression.
                        boolean isUOMAssociated = ("true".equalsIgnoreCase(sAssociatedWithUOM) && FieldType.equalsIgnoreCase("attribute"))
                                                    && (strSelectExp.indexOf("attribute[") != -1) && !isAlphanumericField(tempMap) && !UOMUtil.isUOMAttributeExpression(strSelectExp);

                        BusinessObjectWithSelect bows = (BusinessObjectWithSelect)objList.elementAt(k);
                        if (isnameColumn)
                        {
                            valueList.add(nameColValOfMainObj);
                        }
                        else if(isUOMAssociated){
                            StringList selectList = new StringList();
                            String strValSys  = "";
                            String displayUOMUnit  = "";
                            String compareDisplayUOMUnit  = "";
                            String unitOfMeasureSystem = PersonUtil.getUnitOfMeasure(context);
                            String systemSelect = getValue(tempMap, "UOM System Select");
                            String inputSelect = getValue(tempMap, "UOM Input Select");

                            // The system value is added only when the user's unit-of-measure
                            // system is set and is not "As Entered".
                            if(systemSelect.length() > 0 && (null != unitOfMeasureSystem) && (!"".equals(unitOfMeasureSystem))  && (!"As Entered".equalsIgnoreCase(unitOfMeasureSystem))){
                                strValSys = bows.getSelectData(systemSelect);
                                strValSys = UOMUtil.convertToI18nUnitName(strValSys, strLanguage);
                            }

                            // A non-blank input value must split on a space into at least two
                            // parts, or get(1) throws.
                            String strValNonSys = bows.getSelectData(inputSelect);
                            if(strValNonSys != null && strValNonSys.trim().length() >0){
                                selectList = FrameworkUtil.split(strValNonSys," ");
                                displayUOMUnit = (String) selectList.get(0);
                                compareDisplayUOMUnit = (String) selectList.get(1);
                            }
                            strValNonSys = UOMUtil.convertToI18nUnitName(strValNonSys, strLanguage);
                            // Without a system value, only the translated input value is shown.
                            if(strValSys != null  && strValSys.length() > 0 ) {
                                strValNonSys = strValNonSys+" ("+strValSys+")";
                            }
                            valueList.add(strValNonSys);
                        }
                        else
                        {
                            valueList = bows.getSelectDataList(strSelectExp);
                        }
                        // A blank first value in the root label column is replaced by "<type>
                        // <name> <revision>" when no Root Label was used.
                        if(valueList!= null && "".equals((String)valueList.firstElement()) && isrootColumn && isnameColumn == false)
                        {
                            valueList=new StringList();
                            String name = getRootTypeNameRevision(context, mainMapForChild,strLanguage);
                            valueList.add(name);
                        }
                        // For an attribute select, the attribute's type is read by rewriting the
                        // select: "attribute[Weight].value" becomes "attribute[Weight].type.name".
                        // An empty type makes the cells read-only.
                        if(FieldType != null && "attribute".equalsIgnoreCase(FieldType)){
                            String timeStampKey = strSelectExp;
                            int attrIndex = timeStampKey.indexOf("attribute[") ;
                            if(attrIndex >= 0) {
                                // The attribute name runs up to the first "]" after "attribute[";
                                // the "]" and ".type.name" are then appended.
                                typeFieldName = timeStampKey.substring(attrIndex , timeStampKey.indexOf("]",attrIndex));
                                typeFieldName = typeFieldName +"]"+".type.name";
                            }

                            selectDataList = ((BusinessObjectWithSelect)objList.getElement(k)).getSelectDataList(typeFieldName);
                            if(selectDataList != null)
                                    typeValue = (String)selectDataList.get(0);
                            // typeValue starts empty, so a select without "attribute[" also leaves
                            // the row read-only.
                            if(typeValue == null || "".equals(typeValue.trim()))
                                rowEditable = "false";

                        }
                    } else if (ColumnType.equals("relationship"))
                    {
                        String strRel = getRelationshipSelect(tempMap);

                        Hashtable obj = new Hashtable();
                       boolean isUOMReltionshipAssociated=false;
                        // A relationship row that cannot be read leaves obj as an empty table, so
                        // its values come out null.
                        try {
                            obj = ((RelationshipWithSelect)relList.elementAt(k)).getRelationshipData();
                        }catch(Exception ex) { }

                        // A value that is not a String makes the cast throw, and the catch then
                        // takes it as a StringList holding several values.
                        try{
                            String sAssociatedWithUOM = getValue(tempMap,"AssociatedWithUOM");
                            isUOMReltionshipAssociated = ("true".equalsIgnoreCase(sAssociatedWithUOM) && FieldType.equalsIgnoreCase("attribute"))
                                                            && (strRel.indexOf("attribute[") != -1) && !isAlphanumericField(tempMap) && !UOMUtil.isUOMAttributeExpression(strRel);
                            if (isnameColumn)
                            {
                                valueList.add(nameColValOfMainObj);
                            }
                            else if(isUOMReltionshipAssociated)
                            {
                                StringList selectList = new StringList();
                                String strValSys  = "";
                                String displayUOMUnit  = "";
                                String compareDisplayUOMUnit  = "";
                                String unitOfMeasureSystem = PersonUtil.getUnitOfMeasure(context);
                                String  systemSelect = getValue(tempMap, "UOM System Select");
                                String inputSelect = getValue(tempMap, "UOM Input Select");

                                if(systemSelect.length() > 0 && (null != unitOfMeasureSystem) && (!"".equals(unitOfMeasureSystem))  && (!"As Entered".equalsIgnoreCase(unitOfMeasureSystem))){
                                    strValSys  = (String)obj.get(systemSelect);
                                    strValSys = UOMUtil.convertToI18nUnitName(strValSys, strLanguage);
                                }

                                String strValNonSys = (String)obj.get(inputSelect);
                                if(strValNonSys != null){
                                    selectList = FrameworkUtil.split(strValNonSys," ");
                                    displayUOMUnit = (String) selectList.get(0);
                                    compareDisplayUOMUnit = (String) selectList.get(1);
                                }

                                strValNonSys = UOMUtil.convertToI18nUnitName(strValNonSys, strLanguage);
                                if(strValSys != null  && strValSys.length() > 0 ) {
                                    strValNonSys = strValNonSys+" ("+strValSys+")";
                                }
                                valueList.add(strValNonSys);
                            }
                            else{
                                valueList.add((String)obj.get(strRel));
                            }
                        }catch(Exception e){
                            // An exception thrown in the UOM branch also lands here, replacing the
                            // value list with whatever the plain select returns.
                            valueList= (StringList)obj.get(strRel);
                        }
                        if(valueList!= null && "".equals((String)valueList.firstElement()) && isrootColumn && isnameColumn == false)
                        {
                            valueList=new StringList();
                            String name = getRootTypeNameRevision(context, mainMapForChild,strLanguage);
                            valueList.add(name);
                        }

                        // As for business objects, the attribute type decides editability; a
                        // single type value is wrapped in the list, and a list of several is taken
                        // directly.
                        if(FieldType != null && "attribute".equalsIgnoreCase(FieldType)){
                                String timeStampKey = strRel;
                                int attrIndex = timeStampKey.indexOf("attribute[") ;

                                if(attrIndex >= 0) {

                                    typeFieldName = timeStampKey.substring(attrIndex, timeStampKey.indexOf("]", attrIndex));
                                    typeFieldName = typeFieldName +"]"+".type.name";
                                }

                                // totalDataList starts empty, so a missing type key adds a null
                                // entry.
                                try {
                                    totalDataList.add((String)obj.get(typeFieldName));
                                }catch(Exception ex) {
                                    totalDataList= (StringList)obj.get(typeFieldName);
                                }

                                if(totalDataList != null)
                                    typeValue = (String)totalDataList.get(0);
                                if(typeValue == null || "".equals(typeValue.trim()))
                                    rowEditable = "false";
                                // A relationship cell can only be edited on a row that has a
                                // connection id.
                                String connectionID = getValue(mainMapForChild, "id[connection]");
                                if(connectionID == null || "".equals(connectionID))
                                    rowEditable = "false";

                        }

                    } else if (ColumnType.equals("program") || ColumnType.equals("programHTMLOutput")) {
                            if(isnameColumn)
                            {
                                valueList.add(nameColValOfMainObj);
                            }
                            else
                            {
                                // Program output is read at valueIndex; an entry can be a plain
                                // string or a map holding "ActualValue" and "DisplayValue".
                                try{
                                    valueList.add((String)progOut[cloumnCount].get(valueIndex));
                                }
                                catch(Exception e){
                                       // A map entry contributes its actual value for comparison
                                       // and its display value for the shown text.
                                       Map tempColMap = (HashMap)progOut[cloumnCount].get(valueIndex);
                                       valueList.add((String)tempColMap.get("ActualValue"));
                                       displayList.add((String)tempColMap.get("DisplayValue"));
                                }
                            }
                            // A blank or "null" value in the root column is replaced by the
                            // object's type, name and revision.
                            if(isrootColumn && isnameColumn == false)
                            {
                                String strName = "";
                                if(valueList!=null)
                                strName = (String)valueList.firstElement();
                                if("".equals(strName)|| "null".equalsIgnoreCase(strName))
                                {
                                    valueList=new StringList();
                                    String name = getRootTypeNameRevision(context, mainMapForChild,strLanguage);
                                    valueList.add(name);
                                }
                            }
                    }else
                    {
                        // Image and file columns read their program output at valueIndex; when a
                        // column has no output, the root column falls back to the type, name and
                        // revision and every other column shows an empty value.
                        if(ColumnType.equalsIgnoreCase("Image"))
                        {
                            if(isnameColumn)
                            {
                                valueList.add(nameColValOfMainObj);
                            }
                            else if(progImageOut[cloumnCount] != null)
                            {
                                valueList.add((String)progImageOut[cloumnCount].get(valueIndex));
                            }
                            else if(progImageOut[cloumnCount] == null && isrootColumn && isnameColumn == false)
                            {
                                String name = getRootTypeNameRevision(context, mainMapForChild,strLanguage);
                                valueList.add(name);
                            }else
                                valueList.add("");
                        }else if(ColumnType.equals("File"))
                        {
                            if(isnameColumn)
                            {
                                valueList.add(nameColValOfMainObj);
                            }
                            else if(progFileOut[cloumnCount] != null)
                            {
                                valueList.add((String)progFileOut[cloumnCount].get(valueIndex));

                            }else if(progFileOut[cloumnCount] == null && isrootColumn && isnameColumn == false)
                            {
                                String name = getRootTypeNameRevision(context, mainMapForChild,strLanguage);
                                valueList.add(name);
                            }else
                                valueList.add("");

                        }else
                        {
                            // Any other column type gets no value and an empty left value.
                            leftValue.setLength(0);
                        }
                    }

                    String altOIDExp = getSetting(tempMap, "Alternate OID expression");
                    StringList altOIDList = new StringList();
                    String altOID  = "";
                    // The alternate OID, when the column defines an expression for it, is written
                    // on the cell only when the column also has an href.
                    if(isAccessable && altOIDExp != null && altOIDExp.length() > 0){

                        altOIDList = ((BusinessObjectWithSelect)objList.getElement(k)).getSelectDataList(altOIDExp);

                        if(altOIDList != null)
                            altOID = (String)altOIDList.firstElement();
                    }

                    String icoLssString = "";
                    boolean showIcon = false;
                    String showTypeIcon = getSetting(tempMap, "Show Type Icon");
                    String showAlternateIcon = getSetting(tempMap, "Show Alternate Icon");
                    StringList expList = new StringList();
                    StringList alternateTypeList = new StringList();
                    // "Show Type Icon" uses the object type's icon, while "Show Alternate Icon"
                    // uses each value of the alternate type expression, and only for readable
                    // rows.
                    if(showTypeIcon != null && showTypeIcon.equals("true")){
                        alternateTypeList.addElement(((BusinessObjectWithSelect)objList.getElement(k)).getSelectData("type"));
                        showIcon = true;
                    }
                    else if(isAccessable && showAlternateIcon != null && showAlternateIcon.equals("true"))
                    {
                       String alternateTypeExp = getSetting(tempMap,"Alternate Type expression");
                       if (alternateTypeExp != null){
                           alternateTypeList = ((BusinessObjectWithSelect)objList.getElement(k)).getSelectDataList(alternateTypeExp);
                            showIcon = true;
                       }
                    }
                   StringBuffer altIconName = new StringBuffer(50);

                   // Each type maps to its icon property under "images/", or to
                   // "images/iconSmallDefault.gif" when the type has no icon; only the first icon
                   // is written on the cell.
                   if(showIcon){
                       if(alternateTypeList != null && alternateTypeList.size()> 0){
                           StringItr altIcon = new StringItr(alternateTypeList);
                            while(altIcon.next())
                            {
                                String altTypeName = altIcon.obj();
                                altIconName.setLength(0);
                                altIconName.append(UINavigatorUtil.getTypeIconProperty(context, altTypeName));
                                // altIconName is never null, so only an empty property selects the
                                // default icon.
                                if(altIconName != null && altIconName.toString().length() != 0){
                                    altIconName.insert(0, "images/");
                                } else {
                                    altIconName.setLength(0);
                                    altIconName.append("images/iconSmallDefault.gif");
                                }
                                icoLssString  = altIconName.toString();
                                expList.addElement(icoLssString);
                           }
                       }
                   }
                   boolean isMultiVal = false;
                   if(UIUtil.isNotNullAndNotEmpty(getSetting(tempMap, "isMultiVal")))
                       isMultiVal = Boolean.valueOf(getSetting(tempMap , "isMultiVal")).booleanValue();

                   // The name column shows the same text on both sides: the translated Root Label.
                   if(isnameColumn)
                   {
                       leftValue = new StringBuffer(30);
                       leftValue.append((String)valueList.firstElement());
                       rightValue = new StringBuffer(30);
                       rightValue.append(leftValue.toString());
                   }
                   else if(valueList!=null && adminType != null && valueList.size() > 0)
                   {
                        int index=0;
                        String strTemp = "";
                        for(int h = 0; h< valueList.size(); h++)
                        {
                                if(index >0)
                                {
                                    // Values of a multi-value column are joined with the text
                                    // "0x08 "; other columns join them with ", ".
                                    if (isMultiVal)
                                    {
                                    // multi-select changes.
                                        leftValue.append("0x08 ");
                                        rightValue.append("0x08 ");
                                    }
									else
                                    {
                                        leftValue.append(", ");
                                        rightValue.append(", ");
                                    }
                                }
                                ++index;
                                strTemp = (String)valueList.get(h);
                                String displayValueTmp = null;
                                if(displayList != null && !displayList.isEmpty())
                                {
                                    try
                                    {
                                        displayValueTmp = (String)displayList.get(h);
                                    }catch(ArrayIndexOutOfBoundsException ex)
                                    {
                                        displayValueTmp = null;
                                    }
                                }
                                if(strTemp!=null)
                                {
                                    // "#DENIED!" is shown as the no-access text.
                                    if("#DENIED!".equals(strTemp))
                                    {
                                        leftValue.append(strNoAccessValue);
                                    }else
                                    {
                                        leftValue.append(strTemp);
                                    }
                                    // An unreadable row is translated only for a type select; its
                                    // other values are shown raw.
                                    if(!isAccessable)
                                    {
                                        if(ColumnType.equals("businessobject") && UIExpression.isTypeExpression(
                                                context, getBusinessObjectSelect(tempMap)))
                                        {
                                            rightValue.append(UINavigatorUtil.getAdminI18NString(adminType , strTemp,strLanguage));
                                        }else
                                            rightValue.append(strTemp);
                                    }else
                                    {
                                    // State values are translated through the policy given by the
                                    // "Alternate Policy expression", or through the object's own
                                    // policy.
                                    if (adminType.equals("State")) {
                                        String policyName = getSetting(tempMap, "Alternate Policy expression");
                                        if (policyName != null && policyName.length() > 0)
                                        {
                                            selectDataList = ((BusinessObjectWithSelect)objList.getElement(k)).getSelectDataList(policyName);

                                            if("#DENIED!".equals(strTemp))
                                                rightValue.append(strNoAccessValue);
                                            else
                                                rightValue.append(UINavigatorUtil.getStateI18NString((String)selectDataList.get(0), strTemp,strLanguage));
                                        }
                                        else{
                                            String policy = (String) ((BusinessObjectWithSelect)objList.getElement(k)).getSelectDataList("policy").get(0);
                                             rightValue.append(UINavigatorUtil.getStateI18NString(policy, strTemp,strLanguage));
                                        }
                                    }
                                        else if(adminType.startsWith("attribute_"))
                                             rightValue.append(UINavigatorUtil.getMXI18NString(strTemp,PropertyUtil.getSchemaProperty(context,adminType),strLanguage,"Range"));
                                    else if (displayValueTmp == null)
                                           rightValue.append(UINavigatorUtil.getAdminI18NString(adminType, strTemp,strLanguage));
                                        else
                                           rightValue.append(displayValueTmp);
                                    }
                                }
                        }
                    }
                   else if(valueList!=null  && valueList.size() > 0)
                   {
                        // Columns without an admin type show only the first value, raw, on both
                        // sides.
                        leftValue = new StringBuffer(30);
                        leftValue.append((String)valueList.firstElement());
                        rightValue = new StringBuffer(30);
                        rightValue.append(leftValue.toString());
                   }
                // One cell element per column per pass; a common row ends up with its left cells
                // followed by its right cells.
                Element columnMap=new Element("c");
                //Store the compareBy attribut value for each column.
                if((Element)levelRowMap.get((String)mainMapForChild.get("id[level]")) == null && compList.contains(getName(tempMap)))
                    tempCompMap.put(getName(tempMap),columnMap);

                  // The "format" setting selects date or user formatting below.
                  String bAccessMask = getSetting(tempMap, "format");

                   String isColumnHTMLFormat = "true";
                    // Unreadable rows show the no-access text both as the raw value and as the
                    // display text, except in TNR-expression business object columns.
                    if(!isAccessable && !isUOMField)
                    {
                         rightValue.setLength(0);
                         leftValue.setLength(0);
                         rightValue.append(strNoAccessValue);
                         leftValue.append(strNoAccessValue);
                    }
                    else
                    {
                       // A date cell keeps the raw value in "date", its localized text as the
                       // display value, and the milliseconds in "msValue"; a failed conversion
                       // leaves the display text and milliseconds empty.
                       if("date".equals(bAccessMask))
                       {
                            columnMap.setAttribute("date", leftValue.toString());
                            try {
                                if(leftValue!= null && !"".equalsIgnoreCase(leftValue.toString()) && !"null".equalsIgnoreCase(leftValue.toString())){
                                    HashMap colvalMap=(HashMap) getLzDate(context,leftValue.toString(), tempMap, requestMap,language);
                                    rightValue = new StringBuffer(20);
                                    rightValue.append((String)colvalMap.get("value"));
                                    epoch=(String)colvalMap.get("msValue");
                                }

                            } catch(FrameworkException e) {
                                rightValue.setLength(0);
                                epoch = "";
                            }
                            columnMap.setAttribute("msValue", epoch);
                       }
                       // A user cell shows the full name of the stored user value.
                       if("user".equals(bAccessMask)) {
                           rightValue = new StringBuffer();
                           rightValue.append(PersonUtil.getFullName(context, leftValue.toString()));
                       }
                    }
                   // "a" holds the raw left value, and it is what the compare below checks.
                   columnMap.setAttribute("a", leftValue.toString());
                   // Cells of a column whose Compare Report setting is "hide" get comparereport
                   // "false".
                   if(compareReport!=null && compareReport.equals("hide"))
                   {
                        columnMap.setAttribute("comparereport","false");
                   }
                    if("false".equals(rowEditable)){
                        columnMap.setAttribute("editMask", rowEditable);
                    }
                    if(expList!=null && expList.size()> 0)
                      columnMap.setAttribute("i",(String)expList.firstElement());

                    if(altOID != null && !"".equals(altOID) && href != null)
                      columnMap.setAttribute("altOID",altOID);

                   // The display text comes from rightValue, the translated or formatted value.
                   String allString = rightValue.toString();

                    // Program HTML, image and file columns are never treated as plain text.
                    if(ColumnType.equals("programHTMLOutput") || ColumnType.equalsIgnoreCase("Image")
                                || ColumnType.equals("File"))
                    {
                        isColumnHTMLFormat = "false";
                    }
                    // Collapses one level of doubled escaping, so "&amp;amp;" becomes "&amp;".
                    allString = FrameworkUtil.findAndReplace(allString,"&amp;amp;", "&amp;");
                    String dynURL = getSetting(tempMap,"Dynamic URL");
                    // Embedded URLs are formatted unless the property turns this off globally or
                    // the column's "Dynamic URL" setting is "disable".
                    if(!("false".equals(dynamicURLProperty) ) && !("disable").equals(dynURL)) {
                        allString = UINavigatorUtil.formatEmbeddedURL(context, allString, true,strLanguage);
                        allString = FrameworkUtil.findAndReplace(allString,"&quot;", "\"");
                    }
                    // Cells of non-HTML column types, and cells whose text contains "</" or "/>",
                    // are collected into allValues as "<spn>" chunks in cell order and parsed
                    // after this side's row loop; plain text cells take the else branch.
                    if(!("true".equals(isColumnHTMLFormat) && !allString.contains("</") && !allString.contains("/>"))){
                        // Text matching mailTo: or :openDynamicURLWindow is wrapped in mxLink, and
                        // the cell also receives the formatted text immediately.
                        if(re.matcher(allString).find()){
                            Elementslist.add(columnMap);
                            allValues.append("<spn><mxLink>"+allString+"</mxLink></spn>");
                            columnMap.addContent(UINavigatorUtil.formatSymbolicToType(context, rightValue.toString(),strLanguage));
                            isColumnHTMLFormat = "false";
                        }
                        else {
                            // A column with an href gets iFH "false".
                            if(!UIUtil.isNullOrEmpty(getHRef(tempMap))){
                              isColumnHTMLFormat = "false";
                            }
                            Elementslist.add(columnMap);
                            allValues.append("<spn>"+allString+"</spn>");
                        }
                    } else {
                        // Plain text is formatted as a number when "isNF" is "true", except for
                        // the no-access text, and gets a "%" appended when "isPF" is "true" and
                        // the text is not empty.
                        String formattedValue = "";
                        if("true".equalsIgnoreCase(
                                getSetting(tempMap, "isNF")) && UIUtil.isNotNullAndNotEmpty(allString) && !strNoAccessValue.equalsIgnoreCase(allString))
                        {
                            formattedValue = getFormattedNumber(context,allString);
                        } else {
                            formattedValue = allString.toString();
                        }
                        // The percent sign is added after number formatting, so a value of 12 is
                        // shown as the formatted number followed by "%".
                        if("true".equalsIgnoreCase(
                                getSetting(tempMap, "isPF")) && !UIUtil.isNullOrEmpty(formattedValue))
                        {
                            formattedValue = formattedValue + "%";
                        }
                        columnMap.addContent(formattedValue);
                        isColumnHTMLFormat = "false";
                    }
                    columnMap.setAttribute("iFH",isColumnHTMLFormat);
                    // Only the first row's freeze pane cell, and only when that row is the root,
                    // is marked FPRootCol.
                    if(freezePaneColMap != null && freezePaneColMap.equals(tempMap) && isRootNode && k==0)
                    {
                        columnMap.setAttribute("FPRootCol", "true");
                    }
                    // compareRowMap holds the cells saved on the first pass that reached this row
                    // id, so only a row that has already been rendered by the other side is
                    // compared. Cells are compared by their "a" text.
                    if(compList.contains(getName(tempMap)))
                    {
                        String rowLevelId = (String)mainMapForChild.get("id[level]");
                        HashMap row2AddedCompRowContent = (HashMap)compareRowMap.get(rowLevelId);
                        if(row2AddedCompRowContent != null && !row2AddedCompRowContent.isEmpty() ){
                            Element row2AddedCompColContent = (Element)row2AddedCompRowContent.get(getName(tempMap));
                            // A difference marks both cells "different". When the column's "Diff
                            // Code" has the form "priority:code" with a priority above 0, such as
                            // "2:QTY", the code is also recorded for the row.
                            if(!row2AddedCompColContent.getAttributeValue("a").equals(leftValue.toString())){
                                String codeVal = getSetting(tempMap, "Diff Code");
                                // The row's codes are kept sorted by ascending priority, and
                                // getDiffCode later uses the lowest priority.
                                if(codeVal != null && codeVal.length() != 0 && codeVal.indexOf(":") != -1)
                                {
                                   String diffPriority = (String)FrameworkUtil.split(codeVal,":").elementAt(0);
                                    try {
                                        if(Integer.parseInt(diffPriority) > 0)
                                        {
                                           String diffCodeVal = (String)FrameworkUtil.split(codeVal,":").elementAt(1);
                                          HashMap diffMap = new HashMap();
                                          diffMap.put("diffCodePriority", diffPriority);
                                          diffMap.put("diffCodeVal",diffCodeVal);
                                          cellList.add(diffMap);
                                          cellList.sort("diffCodePriority", "ascending", "integer");
                                          idMap.put(rowLevelId, cellList);
                                        }
                                    } catch (Exception e) {
                                        //a diff code with an invalid priority is ignored
                                    }

                                }
                                // The cell saved on the other pass is marked as well, so both
                                // halves of the row show the difference.
                                row2AddedCompColContent.setAttribute("compareResult", "different");
                                columnMap.setAttribute("compareResult", "different");
                                // With diff code icons on, any difference marks the row MOD,
                                // except on the root.
                                if(showDiffCodeIcons && (!"0".equals(rowLevelId)))
                                  row.setAttribute("diffcode","MOD");
                                // In the summary pass every ancestor of a changed row is recorded
                                // as modified.
                                if(processingForShowSummaryIcons)
                                {
                                  identifiedModifiedParent(context, row);
                                }
                               // A differing non-root row can be selected and is recorded in
                               // diffRows, so the report filters keep it.
                               if(!"0".equals(rowLevelId))
                               {
                                 diffRows.put(rowLevelId,"false");
                                 row.setAttribute("disableSelection","false");
                               }
                            }
                        }
                    }

                    // Hidden and ignored columns are compared but not added to the row.
                    if(!"hide".equals(compareReport) && !(ignoreStrList.contains(ColumnType)))
                    {
                        row.addContent(columnMap);
                    }

                }
                    // Unreadable rows leave valueIndex where it is, so the next readable row reads
                    // the next entry.
                    if(isAccessable)
                        valueIndex++;
                    // The row element and its compare cells are saved for the other side's pass.
                    levelRowMap.put((String)mainMapForChild.get("id[level]"), row);
                    compareRowMap.put((String)mainMapForChild.get("id[level]"),tempCompMap);
                    // A left-only row either records its match key and marks its ancestors (in the
                    // summary pass), or gets ADD, or RESEQ when its first criterion value was seen
                    // as right-only. It then gets blank cells for the right half unless the report
                    // is left-unique.
                    if("left".equalsIgnoreCase(matchresult))
                    {
                        if(processingForShowSummaryIcons){
                           identifiedModifiedParent(context, row);
                            if(_leftUniqueRowList!=null)
                            {
                             // The match key is built like extractMatchListElements builds it, but
                             // without the level, so for [Name, Revision] it is "P1|A".
                             StringBuilder sbMatschCriteria = new StringBuilder();
                             for(int m = 0; m < _MatchCriteria.size(); m++)
                           {
                               if(m > 0)
                                     sbMatschCriteria.append("|");
                                 if(mainMapForChild.get((String)_MatchCriteria.get(m)) instanceof HashMap)
                                     sbMatschCriteria.append((String)((HashMap)mainMapForChild.get((String)_MatchCriteria.get(m))).get("ActualValue"));
                                 else
                                     sbMatschCriteria.append((String)mainMapForChild.get((String)_MatchCriteria.get(m)));
                               }
                               _leftUniqueRowList.addElement(sbMatschCriteria.toString());
                               _uniqueRowMap.put(nodeLevel,sbMatschCriteria.toString());
                           }
                        }else
                        {
                            // RESEQ is tested only when both summary and diff code icons are on;
                            // every other combination marks the row ADD.
                            if(showDiffCodeIcons)
                            {
                                if(showSummaryIcons)
                                {
                                  if(!updateReSequenceFlag(context, mainMapForChild,"left", row))
                                      row.setAttribute("diffcode","ADD");
                                }
                                else
                                    row.setAttribute("diffcode","ADD");
                            }else
                              row.setAttribute("diffcode","ADD");
                            row.setAttribute("disableSelection","false");
                        }
                        // Blank cells are appended, so the right half of the row is empty.
                        if(!_ReportFormat.equals(UNIQUE_LEFT_REPORT)){
                            addBlankCells(row, "left");
                        }
                    }else if(MATCH_RESULT_RIGHT.equalsIgnoreCase(matchresult))
                    {
                        // A right-only row mirrors the left case with DEL, and its blank cells are
                        // put in front, so the left half is empty.
                        if(processingForShowSummaryIcons){
                          identifiedModifiedParent(context, row);
                          if(_rightUniqueRowList!=null)
                          {
                            StringBuilder sbMatschCriteria = new StringBuilder();
                            for(int m = 0; m < _MatchCriteria.size(); m++)
                            {
                               if(m > 0)
                                    sbMatschCriteria.append("|");
                                if(mainMapForChild.get((String)_MatchCriteria.get(m)) instanceof HashMap)
                                    sbMatschCriteria.append((String)((HashMap)mainMapForChild.get((String)_MatchCriteria.get(m))).get("ActualValue"));
                                else
                                    sbMatschCriteria.append((String)mainMapForChild.get((String)_MatchCriteria.get(m)));
                            }
                            _rightUniqueRowList.addElement(sbMatschCriteria.toString());
                            _uniqueRowMap.put(nodeLevel,sbMatschCriteria.toString());
                          }
                        }else
                        {
                          // RESEQ is tested only when both summary and diff code icons are on;
                          // every other combination marks the row DEL.
                          if(showDiffCodeIcons)
                          {
                            if(showSummaryIcons)
                            {
                                if(!updateReSequenceFlag(context, mainMapForChild,"right", row))
                                   row.setAttribute("diffcode","DEL");
                            }
                            else
                               row.setAttribute("diffcode","DEL");
                          }else
                             row.setAttribute("diffcode","DEL");
                            row.setAttribute("disableSelection","false");
                        }

                        // Blank cells are put in front of the row's right-side cells.
                        if(!_ReportFormat.equals(UNIQUE_LEFT_REPORT)){
                            addBlankCells(row , "right");
                        }
                    }else if("common".equals(matchresult))
                    {
                    }
                    // A row with selection still disabled had no difference, so its parent is
                    // noted in the removed list; otherwise the parent is noted in the not-removed
                    // list. getXMLByLevelIDs combines the two.
                    if("true".equalsIgnoreCase(row.getAttributeValue("disableSelection")))
                    {
                        if(!"0".equalsIgnoreCase(nodeLevel))
                        {
                            // The parent id drops the last two characters: "0,3,1" becomes "0,3".
                            String parentNodeLevel=nodeLevel.substring(0,nodeLevel.length()-2);
                            if(UIUtil.isNotNullAndNotEmpty(parentNodeLevel) && parentNodeLevel.length()>1 && _tobeRemovedModifiedRowList!=null && !(_tobeRemovedModifiedRowList.contains(parentNodeLevel)))
                                _tobeRemovedModifiedRowList.addElement(parentNodeLevel);
                        }
                    }else
                    {
                        // Only parent ids longer than one character are recorded, so the root "0"
                        // is never listed.
                        if(!"0".equalsIgnoreCase(nodeLevel))
                        {
                           String parentNodeLevel=nodeLevel.substring(0,nodeLevel.length()-2);
                           if(UIUtil.isNotNullAndNotEmpty(parentNodeLevel) && parentNodeLevel.length()>1 && _tobeNotRemovedModifiedRowList!=null && !(_tobeNotRemovedModifiedRowList.contains(parentNodeLevel)))
                               _tobeNotRemovedModifiedRowList.addElement(parentNodeLevel);
                        }
                    }
                }
                // All collected chunks are parsed at once inside a "root" element, and the i-th
                // "spn" child fills the i-th collected cell.
                if(Elementslist.size()>0){
                    List listChildren =null;
                    Element parentElement=null;
                    try {
                        // The parser settings above make a DOCTYPE or external entity fail here
                        // and fall into the catch block.
                        parentElement = builder.build(new StringReader("<"+"root"+">"+allValues+"</"+"root"+">")).getRootElement();
                        listChildren = parentElement.getChildren("spn");
                    } catch (Exception e) {
                        // The fallback splits the batch at chunk boundaries:
                        // "<spn>a</spn><spn>b</spn>" becomes "<spn>a", the delimiter and
                        // "b</spn>", and after the outer tags are stripped, ["a","b"] remain.
                        String alldiffCodeVals =  FrameworkUtil.findAndReplace(allValues.toString(), "</spn><spn>",spiltDelimiter);
                        StringList tempList =FrameworkUtil.split(alldiffCodeVals, spiltDelimiter);
                        String str;
                        if(tempList.size()>0)
                        {
                            str=(String) tempList.remove(0);
                            str=FrameworkUtil.findAndReplace(str, "<spn>", "");
                            tempList.add(0, str);
                            str=(String) tempList.remove(tempList.size()-1);
                            str=FrameworkUtil.findAndReplace(str, "</spn>", "");
                            tempList.add(tempList.size(), str);
                        }
                        // Each chunk is then parsed on its own, so one bad chunk does not spoil
                        // the others.
                        listChildren = new ArrayList();
                        for(int n=0;n < tempList.size();n++) {
                            str=(String)tempList.get(n);
                            StringBuffer temp= new StringBuffer("<"+"spn"+">").append(str).append("</"+"spn"+">");
                            try {
                                parentElement =(Element)builder.build(new StringReader(temp.toString())).getRootElement();
                                listChildren.add(parentElement);
                            }catch (Exception ex)
                            {
                                // A chunk that still fails to parse is matched with an empty
                                // "spn", and its raw text goes into the cell as plain text with
                                // iFH "false".
                                Element temp2= (Element)builder.build(new StringReader("<spn/>")).getRootElement();
                                listChildren.add(temp2);
                                Element temp1=(Element)Elementslist.get(n);
                                temp1.addContent((String)tempList.get(n));
                                temp1.setAttribute("iFH","false");
                            }
                        }
                    }
                    // Moves each parsed node into its cell. Removing it from the iterator first
                    // detaches it from its parsed parent, which JDOM requires before the node can
                    // be added elsewhere.
                    for(int m=0; m < listChildren.size();m++){
                        Element obj2=(Element)listChildren.get(m);
                        Element obj1=(Element)Elementslist.get(m);
                        Iterator itr=obj2.getContent().iterator();
                        while(itr.hasNext()){
                            Object obj3 = itr.next();
                            // A node that is not an Element makes the cast throw, and it is added
                            // as Text instead.
                            itr.remove();
                            try{
                                obj1.addContent((Element)obj3);
                            }catch (Exception e){
                                obj1.addContent((Text)obj3);
                            }
                        }
                    }
                }
            }

            // diffRows is never null; only the difference-only and common reports filter rows.
            if(diffRows!=null)
            {
                if("Difference_Only_Report".equals(_ReportFormat) || "Common_Report".equals(_ReportFormat))
                {
                 rowIndexList = hideCommonRows(rowIndexList, diffRows);
                }
            }
            // Priority-based codes from the column settings apply only when diff code icons are
            // off.
            if(!showDiffCodeIcons)
              rowIndexList =  setDiffCode(rowIndexList,idMap);
            return doc;
        }
        catch (FrameworkException fe) {
            throw fe;
        } catch (MatrixException me) {
            throw new FrameworkException(me);
        }
    }

    /**
     * Marks a unique row RESEQ and returns true when its first match criterion value was recorded
     * as unique on the other side: a left row is checked against the right unique keys and a right
     * row against the left ones. The unique keys may join several criteria with "|", so only
     * single-criterion keys can equal the value tested here.
     */
    private boolean updateReSequenceFlag(Context context,Map mainMapForChild, String status,Element row) throws FrameworkException
    {
        boolean reSFlag=false;
        if("left".equalsIgnoreCase(status))
        {
            // Only the first match criterion is read, and it must exist, or get(0) throws.
            String indexValues=(String)mainMapForChild.get((String)_MatchCriteria.get(0));
            if(_rightUniqueRowList!=null)
            {
                if(_rightUniqueRowList.contains(indexValues))
                {
                    row.setAttribute("diffcode","RESEQ");
                    reSFlag=true;
                }
            }

        }else if(MATCH_RESULT_RIGHT.equalsIgnoreCase(status))
        {
            String indexValues=(String)mainMapForChild.get((String)_MatchCriteria.get(0));
             if(_leftUniqueRowList!=null)
             {
                 if(_leftUniqueRowList.contains(indexValues))
                 {
                     row.setAttribute("diffcode","RESEQ");
                     reSFlag=true;
                 }
             }
        }
       return reSFlag;
     }

    /**
     * Adds each ancestor's id to _modifiedRowList, walking up the element tree until it reaches an
     * empty id, "0", or an id already listed. The row must be attached to a parent element, and
     * _modifiedRowList must not be null.
     */
    private void identifiedModifiedParent(Context context,Element row)throws FrameworkException
    {
       if(row!=null)
       {
           String rowId=row.getAttributeValue("id");
           Element parent=row.getParentElement();
           String parentId=parent.getAttributeValue("id");
           // Stopping at an id already listed also stops the walk from repeating a path recorded
           // earlier.
           if(UIUtil.isNotNullAndNotEmpty(parentId) && !"0".equalsIgnoreCase(parentId) && !(_modifiedRowList.contains(parentId)))
           {
               _modifiedRowList.addElement(parentId);
               identifiedModifiedParent(context, parent);
           }
       }
    }
    /**
     * Marks rows with filter "true": common rows without a difference in the difference-only
     * report, and every other row in the common report. The root "0" is never filtered. Slots that
     * still hold placeholder strings fail the Element cast and are skipped by the empty catch
     * block.
     */
    private ArrayList hideCommonRows(ArrayList elementList,HashMap diffRows)
    {
        MapList rowDiffVals = new MapList();
        for(int i = 0;i < elementList.size() ; i++)
        {
            try {
                Element element = (Element) elementList.get(i);
                String currentElement = element.getAttributeValue("id");
                String val = (String)diffRows.get(currentElement);
                String commChk = element.getAttributeValue("matchresult");
                boolean isCommRow = false;

                // A row counts as common only when its matchresult is "common" and diffRows has no
                // "false" entry for it.
                if("false".equals(val) || !("common".equals(commChk)))
                    isCommRow = false;
                else
                    isCommRow = true;

                    // The root is left untouched in both reports.
                    if(!"0".equals(currentElement))
                    {

                     if("Difference_Only_Report".equals(_ReportFormat))
                    {
                        if(isCommRow)
                        {
                         element.setAttribute("filter","true");
                        }
                    }
                    else  if("Common_Report".equals(_ReportFormat))
                    {
                        if(!(isCommRow))
                        {
                         element.setAttribute("filter","true");
                        }
                    }
                    }

                } catch(Exception exception)
                {

                }
        }
        return elementList;
    }

    /**
     * Groups a row's codes by priority and returns those of the first entry's priority, which is
     * the lowest, since the list was sorted in ascending order. For example, [(1,QTY), (1,REF),
     * (3,DESC)] gives "QTY, REF".
     */
    private String getDiffCode(MapList tempListDiff){
        String tempKey = "";
        String firstVal = "";
        HashMap rowDiffMap = new HashMap();
        for (int m = 0; m < tempListDiff.size(); m++) {
            HashMap tempMapDiff = (HashMap)tempListDiff.get(m);
            if (m == 0) {
                firstVal = (String)tempMapDiff.get("diffCodePriority");
            }
                }
        // Codes that share a priority are joined with ", " in list order.
        for(int m=0;m < tempListDiff.size();m++){
            HashMap tempMapDiff = (HashMap)tempListDiff.get(m);
            tempKey = (String)tempMapDiff.get("diffCodePriority");
            if(!rowDiffMap.containsKey(tempKey)){
                rowDiffMap.put(tempKey, (String)tempMapDiff.get("diffCodeVal"));
            }else{
                String value = (String)rowDiffMap.get(tempKey);
                rowDiffMap.put(tempKey,value+", "+(String)tempMapDiff.get("diffCodeVal"));
            }
        }
        // The list must not be empty, or the lookup returns null and trim throws.
        String finalVal = (String)rowDiffMap.get(firstVal);
        return finalVal.trim();
    }

    /**
     * Writes each row's lowest-priority diff codes into its "diffcode" attribute; rows without
     * codes keep theirs, and placeholder slots are skipped by the empty catch block.
     */
    private ArrayList setDiffCode(ArrayList elementList,HashMap idMap){
        MapList rowDiffVals = new MapList();
        for(int i = 0;i < elementList.size() ; i++)
        {
            try {
                Element element = (Element) elementList.get(i);
                String currentId = element.getAttributeValue("id");
            // Rows are matched to their codes by row id.
            rowDiffVals =(MapList)idMap.get(currentId);
                String finalVal = "";
                if(rowDiffVals!=null){
                    finalVal =  getDiffCode(rowDiffVals);
            element.setAttribute("diffcode",finalVal);
                }
                    } catch(Exception exception)
                    {

                    }
        }
        return elementList;
    }

    /**
     * add blank columns for right side
     */
    public void addBlankCells(Element element, String side) {
        // Adds as many empty cells as the row already has. JDOM returns a live child list, so
        // adding to it changes the element directly.
        List columns = element.getChildren("c");

        List blankColumns = getBlankColumnList(columns.size());
        // For a left-only row the blanks follow its cells and fill the right half.
        if("left".equalsIgnoreCase(side))
        {
            for (int i = 0; i < blankColumns.size(); i++)
            {
                columns.add(blankColumns.get(i));
            }
        }else if("right".equalsIgnoreCase(side))
        {
            // For a right-only row each blank goes in at position 0, so the blanks come before its
            // cells and fill the left half.
            for (int i = 0; i < blankColumns.size(); i++)
            {
                columns.add(0,blankColumns.get(i));
            }
        }
    }

    /*
     * This Function is used for getting Root Name,type and revision
     */
    private String getRootTypeNameRevision(Context context,Map emxMap,String strLanguage)
    {
         // Returns "<type> <name> <revision>", with the type translated, or "" when any of the
         // three is empty or the lookup fails.
         String rootName = "";
        try
        {
            StringList busSelects = new StringList();
            busSelects.add("name");
            busSelects.add("type");
            busSelects.add("revision");
            String objectId = getValue(emxMap,"id");
            Map objInfo = new DomainObject(objectId).getInfo(context, busSelects);

            String name = getValue(objInfo,"name");
            String objType = UINavigatorUtil.getAdminI18NString("Type", getValue(objInfo,"type"), strLanguage);
            String revision = getValue(objInfo,"revision");
            // All three parts must be non-empty, so an object without a revision gets an empty
            // label.
            if(name.length() > 0 && objType.length() > 0 && revision.length() > 0)
            {
                String tempType = i18nNow.getBasicI18NString(objType,strLanguage);
                rootName = tempType +" "+ name +" "+ revision;
            }
        }catch (Exception e)
        {
            // Any failure, including a missing object id, gives an empty label.
            rootName = "";
        }
         return rootName;
    }

    /**
     * Returns complete XML document for selected object for its children
     * @param context - Matrix Context Object
     * @param TimeStamp - key of the table data
     * @param levelId - level id of the expanded row
     * @param language
     * @return Document
     */
    public Document getEntireXMLByLevelId(Context context,String TimeStamp,
                                       String levelId, String language) throws FrameworkException {

        // Expands a row in the entire-structure view from the children already cached on both
        // sides of the indexed row. It compares them according to the report format, sorts and
        // renumbers them under levelId, and renders them with the root shown and no level filter.
        // The row must be in _CombinedIndexedObjList, or the call fails.
        MapList objectList = null;
        try
        {
            HashMap contentMap = getTableData(TimeStamp);
            // Only the shared index is read here, even in filter mode.
            Map map = (Map)_CombinedIndexedObjList.get(levelId);
            String matchresult = (String)map.get("matchresult");
            String expansionLevel = (String)map.get("level");
            Map leftMap = map;
            Map rightMap = (Map)map.get("obj2");
            MapList objectList1 = (MapList)leftMap.get("children");
            MapList objectList2 =  null;

            if(rightMap != null) {
                objectList2 = (MapList) rightMap.get("children");
            } else {
                rightMap= new HashMap();
            }
            // updateTableCache "true" discards the cached children, so both sides start from empty
            // lists stored back on the row maps.
            if("true".equalsIgnoreCase(getValue(getRequestMap(contentMap), "updateTableCache"))){
                    objectList1 = null;
                    objectList2 = null;
            }
            if(objectList1==null){
                objectList1 = new MapList();
                leftMap.put("children",objectList1);
            }
            if(objectList2==null){
              objectList2 = new MapList();
              rightMap.put("children",objectList2);
            }
            // A right-only row compares with the sides swapped, so its own children act as the
            // left list.
            if(COMPLETE_SUMMARY_REPORT.equals(_ReportFormat) || UNIQUE_LEFT_REPORT.equals(_ReportFormat) || DIFFERENCE_REPORT.equalsIgnoreCase(_ReportFormat))
            {
                // The right row's children are on the row itself, and its partner map, created
                // empty if missing, supplies the other list.
                if(MATCH_RESULT_RIGHT.equalsIgnoreCase(matchresult)){
                    objectList = doCompareObjects(objectList2,objectList1);
                }else{
                    objectList = doCompareObjects(objectList1,objectList2);
                }
            }
            else if(COMMON_COMPONENTS.equals(_ReportFormat))
            {
                objectList = doCompareObjectsForCommon(objectList1,objectList2);
            }

            // Sorting before renumbering gives the new ids in sorted order.
            sortObjects(context, TimeStamp, objectList);
            // Children are renumbered as levelId, a comma and their position, such as "0,3,0".
            objectList = rebuildTreeMap(objectList, levelId);

            // The row's own level is passed as the show level, but with objBrowsable false every
            // row is returned.
            return   getXML(context, objectList, false, false, expansionLevel, TimeStamp, language, false);
        } catch(Exception e){
            throw new FrameworkException(e);
        }
    }

    /**
     * Returns the XML of the children of the given row when the expand filter is enabled
     * @param context - Matrix Context Object
     * @param TimeStamp - key of the table data
     * @param levelId - level id of the expanded row
     * @param language
     * @return Document
     */
    private Document getExpandedXMLByLevelId(Context context,String TimeStamp,
                                       String levelId, String language) throws FrameworkException {

        // Expands a row when the expand filter is on; this method sets expandStructureFromToolbar
        // for the duration and clears it on every exit. In the summary pass it compares the full
        // structures of both roots under a temporary root index, renders them only to fill the
        // summary lists, and then removes that index. Otherwise it fetches the children of the
        // indexed row's left and right objects, compares them, renumbers them under levelId and
        // renders them. A failure clears both flags and is rethrown as FrameworkException.
        Document doc = null;
        try
        {
            // Makes getChildObjects build children under levelId and getRowElements re-compare the
            // children it nests.
            expandStructureFromToolbar = true;
            MapList objectList = null;
            MapList objectList1 = null;
            MapList objectList2 = null;

            MapList resultList =null;
            HashMap contentMap = getTableData(TimeStamp);
            // This branch runs only from getXMLByOID's summary pre-pass, with levelId "0".
            if(processingForShowSummaryIcons){
              // Every summary pass starts from an empty modified list.
              _modifiedRowList = new StringList();
              objectList1 = getChildObjects(context, TimeStamp,
              _ObjectId1, levelId,MATCH_RESULT_LEFT);
              objectList2 =  getChildObjects(context, TimeStamp,
                                                         _ObjectId2, levelId, MATCH_RESULT_RIGHT);
              // The full report format is used, so every difference in the structure is visited.
              objectList  = doCompareObjects(objectList1,objectList2);
              // A temporary root pair, like the one getXMLByOID builds, gives the rebuilt rows a
              // parent "0" in the index.
              Map parentMap = new HashMap();

              parentMap.put("children", objectList);
              parentMap.put("id[level]", "0");
              parentMap.put("level", "0");
              parentMap.put("Root Node", "true");
              Map obj2Map = new HashMap();
              obj2Map.put("id[level]","0");
              obj2Map.put("level", "0");
              obj2Map.put("Root Node", "true");

               parentMap.put("obj2",obj2Map);
               // The temporary index replaces any index already stored in the table data.
               TreeMap indexedObjectList = new TreeMap();
               indexedObjectList.put(parentMap.get("id[level]"), parentMap);
               contentMap.put(COMBINED_INDEXED_OBJECT_LIST, indexedObjectList);

              // Root children keep their side-prefixed ids; any other level is renumbered under
              // levelId.
              if("0".equalsIgnoreCase(levelId)){
                  resultList= rebuildTreeMapForSBExpandAll(objectList,"0",TimeStamp);
              }else{
                    resultList=rebuildTreeMap(objectList, levelId,TimeStamp);
              }
            // Rendering is what records modified ancestors and unique keys; the document itself is
            // not used by the caller.
            doc = getXML(context,resultList, true, false, levelId, TimeStamp, language, false);

            // The temporary index is removed, so getXMLByOID builds the real one from the root
            // rows it creates next.
            if(contentMap.containsKey(COMBINED_INDEXED_OBJECT_LIST))
           {
                TreeMap   indexedObjectListLocal = new TreeMap((Map)contentMap.get(COMBINED_INDEXED_OBJECT_LIST));
                 contentMap.remove(COMBINED_INDEXED_OBJECT_LIST);
           }
           expandStructureFromToolbar = false;
          }else
          {
           // Outside the summary pass the row is read from a copy of the indexed list in the table
           // data.
           TreeMap indexedObjectList = new TreeMap((Map)contentMap.get(COMBINED_INDEXED_OBJECT_LIST));
           Map map = (Map)indexedObjectList.get(levelId);
           // An unknown row renders the result of comparing two empty lists.
           if(map != null)
           {
               String nodeLeveLId = (String)map.get("id");
               // A right-only row expands only its own object, against an empty left list, so
               // every child comes out right-only.
               if(MATCH_RESULT_RIGHT.equalsIgnoreCase((String)map.get("matchresult")))
               {
                   objectList2 = getChildObjects(context, TimeStamp,
                                                              nodeLeveLId, levelId,MATCH_RESULT_RIGHT);
                   objectList1 = new MapList();
               }else
               {
                   objectList1 = getChildObjects(context, TimeStamp,
                                                              nodeLeveLId, levelId,MATCH_RESULT_LEFT);
                   // A left or common row expands its partner too when it has one; otherwise the
                   // right list is empty and every child comes out left-only.
                   Map obj2Map = (Map)map.get("obj2");
                   if(obj2Map != null){
                     nodeLeveLId = (String) obj2Map.get("id");
                    objectList2 =  getChildObjects(context, TimeStamp,
                                                                 nodeLeveLId, levelId, MATCH_RESULT_RIGHT);
                   }else
                   {
                       objectList2 = new MapList();
                   }
               }

            // The full report format is used whatever report is active.
            resultList  = doCompareObjects(objectList1,objectList2);
             // Root-level children keep their ids; deeper ones are renumbered under levelId.
             if("0".equalsIgnoreCase(levelId)){
                 resultList= rebuildTreeMapForSBExpandAll(resultList,"0",TimeStamp);
             }else{
                 resultList=rebuildTreeMap(resultList, levelId,TimeStamp);
             }
            doc = getXML(context,resultList, true, false, levelId, TimeStamp, language, false);
         }else
           {
                // Comparing two empty lists gives an empty list, so the rendered document has no
                // rows.
                objectList  = doCompareObjects(new MapList(),new MapList());
               doc = getXML(context,objectList, true, false, levelId, TimeStamp, language, false);
         }
            expandStructureFromToolbar = false;
          }
        }catch (Exception e)
        {
            expandStructureFromToolbar = false;
            processingForShowSummaryIcons = false;
            e.printStackTrace();
            throw new FrameworkException(e);
        }
        return   doc;
    }

    /**
     * Returns the XML of the children of the given row
     * @param context - Matrix Context Object
     * @param TimeStamp - key of the table data
     * @param levelId - level id of the expanded row
     * @param language
     * @return Document
     */
    @Override
    public Document getXMLByLevelID(Context context,String TimeStamp,
            String levelId, String language)  throws FrameworkException
    {
      // Returns the children of one row. With the expand filter on, the work goes to
      // getExpandedXMLByLevelId. Otherwise only a common row expands: its cached children on both
      // sides are compared by report format, sorted, renumbered under levelId and rendered with
      // the root shown. Any other row gets an empty rows element. Failures are rethrown as
      // FrameworkException.
      try
      {
        HashMap contentMap = null;
        MapList objectList = null;

        //use TimeStamp to get the map from the cache
        contentMap = getTableData(TimeStamp);
        Document doc= null;
        // Filter mode reads rows from the table data's index instead of the shared field.
        if(expandFilterEnable)
        {
            doc = getExpandedXMLByLevelId(context, TimeStamp,levelId, language);
        }else
        {
          // The row must be in _CombinedIndexedObjList, or reading its matchresult fails.
          Map map = (Map)_CombinedIndexedObjList.get(levelId);
          MapList objectList1 = null;
          MapList objectList2 =  null;
          String matchresult = (String)map.get("matchresult");
          String expansionLevel = (String)map.get("level");
          // A common row must carry its partner under obj2.
          if("common".equals(matchresult)){
               Map leftSideMap = map;
               Map rightMap = (Map)map.get("obj2");
               String newLeftChildrenObjId = (String)leftSideMap.get("id");
               String rightChildrenObjId = (String)rightMap.get("id");
               objectList1 = (MapList)leftSideMap.get("children");
               objectList2 = (MapList) rightMap.get("children");

            // updateTableCache "true" discards the cached children, and both sides start empty.
            if("true".equalsIgnoreCase(getValue(getRequestMap(contentMap), "updateTableCache"))){
                    objectList1 = null;
                    objectList2 = null;
            }
            if(objectList1==null){
                objectList1 = new MapList();
                leftSideMap.put("children",objectList1);
            }
            if(objectList2==null){
              objectList2 = new MapList();
              rightMap.put("children",objectList2);
            }
            // Report formats outside the two branches leave objectList null; init normalizes the
            // format so that one branch always applies.
            if(COMPLETE_SUMMARY_REPORT.equals(_ReportFormat) || UNIQUE_LEFT_REPORT.equals(_ReportFormat) || DIFFERENCE_REPORT.equalsIgnoreCase(_ReportFormat))
            {
                objectList = doCompareObjects(objectList1,objectList2);

            }
            else if(COMMON_COMPONENTS.equals(_ReportFormat))
            {
                objectList = doCompareObjectsForCommon(objectList1,objectList2);
            }

           sortObjects(context, TimeStamp, objectList);
           // The children are renumbered as levelId, a comma and their position, and indexed under
           // the new ids.
           objectList = rebuildTreeMap(objectList, levelId);

           // The row's level is the show level, but with objBrowsable false every row is returned.
           doc= getXML(context, objectList, false, false, expansionLevel, TimeStamp, language, false);
          }
      else
          {
              // A left-only or right-only row has nothing to expand here and gets an empty rows
              // element.
              Element mxRoot = new Element("mxRoot");
              mxRoot.addContent(new Element("rows"));
              doc = new Document(mxRoot);
          }
      }
        return doc;
      } catch (Exception e) {
          throw new FrameworkException(e);
      }
  }

    /**
     * initialize the UIStructureCompare
     */
    @Override
    public void init(Context context,PageContext pageContext,HashMap tableInfo , String curTime ,Vector pgV) throws FrameworkException
    {
        // Reads the request's table info, sets the table header and sub-header, normalizes the
        // report type, fixes the left and right object ids, builds the freeze pane column list and
        // sets the mode flags. It then calls the base init and stores the report format, compare
        // level and criteria. Any failure is rethrown as FrameworkException.
        try{
                // These flags are per instance, and init resets them for each table.
                expandFilterEnable = false;
                expandStructureFromToolbar = false;
                processingForShowSummaryIcons = false;
                showSummaryIcons = false;
                displayEntireStructure = false;
                showDiffCodeIcons = false;
                // The compare table turns off column customizing, sorting and multi-column
                // sorting, and turns on export.
                tableInfo.put("cusomize", "false");
                tableInfo.put("disableSorting", "true");
                tableInfo.put("multiColumnSort", "false");
                tableInfo.put("Export", "true");

                String keysUsedForBlackListing = getIgnoredColumnTypes();

                String strHeaderText = "";

                // With a structure-compare timestamp, the stored criteria header becomes the
                // sub-header text.
                String strTimestampSC = (String)tableInfo.get("SCTimeStamp");
                if (UIUtil.isNotNullAndNotEmpty(strTimestampSC))
				{
                    // The timestamp must have a criteria map stored, or getSCCriteria returns null
                    // and this line throws.
                    HashMap criteriaMap = (HashMap)getSCCriteria(strTimestampSC).get("CriteriaHeader");
                    if(null != criteriaMap )
                    {
                        Iterator criteriaIterate = criteriaMap.keySet().iterator();
                        int i =0;
                        while(criteriaIterate.hasNext())
                        {
                            String criteriaKey = (String)criteriaIterate.next() ;
                            // Entries alternate between the separators " ," and " | " in the map's
                            // iteration order: A=1 and B=2 give "A = 1 , B = 2 | ", and the last
                            // character is then removed.
                            if (i%2 == 0)
                                strHeaderText += criteriaKey + " = " + (String)criteriaMap.get(criteriaKey)  + " ,";
                            else
                                strHeaderText += " " + criteriaKey + " = " + (String)criteriaMap.get(criteriaKey)   + " | ";
                            i++;
                        }
                    }
                    // Removes only the last character, leaving "A = 1 , B = 2 |" in the example
                    // above.
                    if(strHeaderText.length() > 1) {
                    	strHeaderText = strHeaderText.substring(0, strHeaderText.length()-1); //removing the last character
                    }

				}

                // The comma-separated objectId holds the two object ids; they override
                // strObjectId1 and strObjectId2 further down.
                String strKey1 = (String)tableInfo.get("objectId");
                String matchBasedOn   = (String)tableInfo.get("matchBasedOn");
                String compareBy   = (String)tableInfo.get("compareBy");
                String objectId2 = (String)tableInfo.get("strObjectId2");
                String objectId1 = (String)tableInfo.get("strObjectId1");
                String reportFormat = (String)tableInfo.get("reportType");
                String compareLevel = (String)tableInfo.get("compareLevel");
                
                String tableName = (String)tableInfo.get("table");

                //Pass the sortColumnName and direction to differentiate the sorting_start
                String sortColumnName = (String)tableInfo.get("SortColumnName");
                String sortDirection = (String)tableInfo.get("SortDirection");
                String strDisplayEntireStructure = (String)tableInfo.get("displayEntireStructure");
                String expandLevelFilter = (String)tableInfo.get("expandFilter");
                String expandLevel = (String)tableInfo.get("expandLevel");
                String strShowSummaryIcons = (String)tableInfo.get("summaryIcons");
                String strShowDiffCodeIcons = ((String)tableInfo.get("diffCodeIcons"));
                Locale locale = context.getLocale();
                // Columns come from the named table for the user's roles, together with any
                // additional columns.
                MapList columnList = getColumns(context, tableName, PersonUtil.getUserRoles(context));
                columnList = appendAdditionalColumns(context, columnList,tableInfo,pgV);
                // Columns are processed with the parent object id as objectId, and the original
                // value is put back right after.
                tableInfo.put("objectId",(String)tableInfo.get("ParentobjectId"));
                tableInfo.put("userTable", Boolean.valueOf("false"));
                // autoColumns is what the freeze pane list below is built from.
                MapList autoColumns = processColumns(context,new HashMap(), columnList, tableInfo);
                tableInfo.put("objectId",strKey1);
                // A missing or unknown report type falls back to the complete summary report.
                if(reportFormat == null)
                {
                    reportFormat = COMPLETE_SUMMARY_REPORT;
                } else if(!(reportFormat.equals(UNIQUE_RIGHT_REPORT)) && !(reportFormat.equals(UNIQUE_LEFT_REPORT)) && !(reportFormat.equals(COMMON_COMPONENTS)) && !(reportFormat.equals(DIFFERENCE_REPORT)) && !(reportFormat.equals(COMPLETE_SUMMARY_REPORT)))
                {
                    reportFormat = COMPLETE_SUMMARY_REPORT;
                }
                // An empty compare level defaults to "1".
                if(UIUtil.isNullOrEmpty(compareLevel))
                {
                    compareLevel = "1";
                }
                // The header is a fixed label followed by the description of the report type.
                String strDescriptionKey = "emxFramework.reportType." + reportFormat;
                String strDescription = EnoviaResourceBundle.getFrameworkStringResourceProperty(context, strDescriptionKey, locale);
                String strHeader = EnoviaResourceBundle.getFrameworkStringResourceProperty(context, "emxFramework.FreezePane.SBCompare.ComparisonReport", locale);
                strHeader += " " + strDescription;
                StringList blackList = FrameworkUtil.split(keysUsedForBlackListing, ",");

                // objectId "id1,id2" sets the left id to id1 and the right id to id2; with more
                // pairs, the last pair wins, and an odd number of ids makes nextToken throw.
                if(strKey1 != null && strKey1.length() > 0) {
                    StringTokenizer objKeys = new StringTokenizer(strKey1, ",");
                    for(;objKeys.hasMoreTokens();) {
                        objectId1 = objKeys.nextToken();
                        objectId2 = objKeys.nextToken();
                    }
                }
                String strSubHeader = strHeaderText;
                if(strHeaderText.equals("")) {
                    String strAND = EnoviaResourceBundle.getFrameworkStringResourceProperty(context, "emxFramework.FreezePane.SBCompare.SubHeader.And", locale);
                    strSubHeader = new DomainObject(objectId1).getInfo(context, "name") + " " + strAND + " " + new DomainObject(objectId2).getInfo(context, "name");
                }
                String strSubHeaderComp = EnoviaResourceBundle.getFrameworkStringResourceProperty(context, "emxFramework.Common.StrucutureCompareCriteria", locale);
                tableInfo.put("header", strHeader);
                tableInfo.put("subHeader", strHeaderText);
                tableInfo.put("subHeaderLabel", strSubHeaderComp + ":");
                tableInfo.put("uniqueHeader", EnoviaResourceBundle.getFrameworkStringResourceProperty(context, "emxFramework.FreezePane.SBCompare.ResultsBasedOn", locale));

                String freezePaneColumns ="";

                // The right-unique report swaps the two roots and becomes the left-unique report,
                // so the rest of the class only handles left-unique rows.
                if(reportFormat.equals(UNIQUE_RIGHT_REPORT))
                {
                    _ObjectId1 = objectId2;
                    _ObjectId2 = objectId1;
                    tableInfo.put("objectId", objectId2);
                    reportFormat = UNIQUE_LEFT_REPORT;
                }
                else
                {
                    _ObjectId1 = objectId1;
                    _ObjectId2 = objectId2;
                    tableInfo.put("objectId", objectId1);
                }

                // The freeze pane lists every visible, compared column name, joined with commas;
                // the left-unique report leaves it empty.
                if(!reportFormat.equals(UNIQUE_LEFT_REPORT))
                {
                    for(int i = 0, size= autoColumns.size(); i < size; i++) {
                        Map mapAutoColumns = (Map)autoColumns.get(i);
                        Map map1 = (Map)mapAutoColumns.get("settings");
                        String strColumnType = (String)map1.get("Column Type");
                        String compareValue = (String)map1.get("Compare Report");
                        // Ignored column types, and columns whose Compare Report setting is
                        // "hide", are left out of the list.
                        if((blackList.contains(strColumnType)) || ("hide".equals(compareValue))) {
                            continue;
                        }
                        if(i!=0){
                            freezePaneColumns = freezePaneColumns + ",";
                        }
                        freezePaneColumns = freezePaneColumns + (String)mapAutoColumns.get("name");
                    }
                }
                tableInfo.put("freezePane",freezePaneColumns);
                tableInfo.put("header",strHeader);
                ArrayList s1 = new ArrayList(3);
                // matchBasedOn "Name,Revision" becomes the criteria [Name, Revision], compared in
                // that order.
                if(matchBasedOn !=null && matchBasedOn.length() >0)
                {
                    StringTokenizer matchCritierias = new StringTokenizer(matchBasedOn, ",");
                    for(; matchCritierias.hasMoreTokens();) {
                        s1.add(matchCritierias.nextToken());
                    }
                }
                
                /* Loads values to variables in order to use it to support sorting based on the column name */
                
                if(UIUtil.isNotNullAndNotEmpty(sortColumnName) && UIUtil.isNotNullAndNotEmpty(sortDirection))
                {
                    // Both a sort column name and a sort direction are needed to turn on sorting
                    // by name; this sets the static flag for every instance.
                    hasSortColumnNameURLParam=true;
                    _sortColumnName = sortColumnName;
                }
                // The old-to-new id map is created only together with this flag.
                if(UIUtil.isNotNullAndNotEmpty(strDisplayEntireStructure) && "true".equalsIgnoreCase(strDisplayEntireStructure))
                {
                    displayEntireStructure = true;
                    rightPaneRowIdMap = new HashMap<String,String>();
                }
                // Summary icons start with expand level "0" and empty unique key lists and map.
                if(UIUtil.isNotNullAndNotEmpty(strShowSummaryIcons) && "true".equalsIgnoreCase(strShowSummaryIcons) )
                {
                    showSummaryIcons = true;
                    _expandLevel = "0";
                    _leftUniqueRowList   = new StringList();
                    _rightUniqueRowList   = new StringList();
                    _uniqueRowMap = new HashMap<String,String>();
                }
                // Diff code icons replace those lists with new empty ones.
                if(UIUtil.isNotNullAndNotEmpty(strShowDiffCodeIcons) && "true".equalsIgnoreCase(strShowDiffCodeIcons))
                {
                     showDiffCodeIcons = true;
                    _leftUniqueRowList   = new StringList();
                    _rightUniqueRowList   = new StringList();
                    _uniqueRowMap = new HashMap<String,String>();
                }
                // The expand filter is allowed only for the complete summary report, checked after
                // the right-unique report has been converted.
                if(UIUtil.isNotNullAndNotEmpty(expandLevelFilter) && "true".equalsIgnoreCase(expandLevelFilter) && COMPLETE_SUMMARY_REPORT.equalsIgnoreCase(reportFormat))
                {
                    tableInfo.put("expandLevelFilter", "true");
                    expandFilterEnable = true;
                }else
                {
                    tableInfo.put("expandLevelFilter", "false");
                }
                /* Pass the sortColumnName and direction to differentiate the sorting_End */

                StringList compareCriterias = FrameworkUtil.split(compareBy, ",");

                // The base init runs after tableInfo holds the header, freeze pane and
                // expandLevelFilter values; the report format and criteria are stored afterwards.
                super.init(context, pageContext, tableInfo, curTime, pgV);
                setReportFormat(reportFormat);
                setCompareLevel(compareLevel);
                setMatchCriteria(s1);
                ArrayList al = new ArrayList(compareCriterias);
                setCompareCriteria(al);
        }
        catch(Exception e){
            throw new FrameworkException(e);
        }
    }

    /**
     * adds the column definitions of both sides to the given element
     */
    @Override
    public MapList getColumns(Context context, Element elem, String curTime)
        throws Exception
    {
        // Builds the "columns" element. Each visible column's definition is added once for the
        // left half and, unless the report is left-unique, once more for the right half. The
        // column settings are adjusted along the way, for example with "Dynamic URL" set to
        // "disable" for most non-text columns. The returned list of column maps is doubled the
        // same way, and a rowHeight setting is added to elem.
        try  {

            ArrayList compColumns = new ArrayList();
            Element columnsElement = new Element("columns");

            // Columns and request values come from the table data for curTime.
            MapList columnList = getColumns(curTime);
            HashMap curContentMap = getRequestMap(curTime);
            String freezePaneColumn = getValue(curContentMap, "freezePane");

            MapList tempCompColumns = new MapList();

            UIFormCommon formCommon = new UIFormCommon();
            StringList blackList = FrameworkUtil.split(getIgnoredColumnTypes(), ",");
            String responseKeyable="false";
            try{
                responseKeyable = (String)EnoviaResourceBundle.getProperty(context,"emxFramework.AllowKeyableDates") ;
            }catch(Exception ex){  responseKeyable = "false";}
            //to get the maximum image height
            int max = 16;
            // Cell merging is configured with the freeze pane column before the columns are read.
            MapList mergedColumnList = UITableIndentedUtil.configureForMergedCells(columnList , true, freezePaneColumn, curContentMap);

            for(int i=0; i<mergedColumnList.size(); i++) {
                HashMap columnMap = (HashMap)mergedColumnList.get(i);

                // UOM attribute columns are edited through a textbox with their database unit as
                // the default, and never have dynamic URLs.
                boolean isUOMAttrField = formCommon.isUOMAttributeField(columnMap);
                if(isUOMAttrField){
                    String unitName = getValue(columnMap,"DB Unit");
                    modifySetting(columnMap,"Input Type","textbox");
                    modifySetting(columnMap,"Default Unit",(String)unitName);
                    modifySetting(columnMap, "Dynamic URL", "disable");
                    }

                String columnType = getSetting(columnMap, "Column Type");

                String compareValue = getSetting(columnMap, "Compare Report");

                // Image columns raise the row height to the tallest image size found, where the
                // size is read from the image format's mxImageSize property; the default format is
                // format_mxSmallImage.
                if(columnType.equalsIgnoreCase("Image"))
                {
                    int imageLength = 0;
                    String imageSize = getSetting(columnMap,"Image Size");

                    if(imageSize == null || imageSize.length() == 0)
                        imageSize = "format_mxSmallImage";
                    imageSize = PropertyUtil.getSchemaProperty(context, imageSize);
                    imageSize = PropertyUtil.getAdminProperty(context,"format",imageSize,"mxImageSize");
                    // A non-numeric size property makes parseInt throw.
                    if(imageSize != null && imageSize.length() >0)
                        imageLength = Integer.parseInt(imageSize);
                    if(imageLength > max) {
                        max = imageLength;
                    }
                    modifySetting(columnMap, "Dynamic URL", "disable");
                }

                if(columnType.equalsIgnoreCase("programHTMLOutput")) {
                    modifySetting(columnMap, "Dynamic URL", "disable");
                }
                String inputType = getSetting(columnMap, "Input Type");
                String registeredSuite = getSetting(columnMap, "Registered Suite");

                // An editable column without an input type gets a textbox.
                boolean getAllColumns = formCommon.isFieldEditable(columnMap);
                if(getAllColumns && (inputType == null || inputType.length() == 0)){
                    modifySetting(columnMap, "Input Type", "textbox");
                }
                // Any input type other than textbox or textarea turns off dynamic URLs.
                if(inputType != null && inputType.length() > 0){
                    if(!("textbox").equals(inputType) && !("textarea").equals(inputType)) {
                         modifySetting(columnMap, "Dynamic URL", "disable");
                    }
                }
                // Columns with a range program or a row grouping program also lose dynamic URLs.
                if(getSetting(columnMap, "Range Program").length() > 0){
                        modifySetting(columnMap, "Dynamic URL", "disable");
                }

                // A grouping program also switches the range values to the grouped form below.
                String rowGroupingProgram = getSetting(columnMap, "Row Grouping Range Program");
                boolean isGroupingEnabled = rowGroupingProgram != null && rowGroupingProgram.length() > 0 ? true : false;
                if(isGroupingEnabled)
                {
                    modifySetting(columnMap, "Dynamic URL", "disable");
                }
                HashMap additionalColAttributes= new HashMap();
                Element columnElement = new Element("column");

                //Check the columns that for compareBy attribude.
                if(_CompareCriteria.contains(getName(columnMap))){
                    // compareBy tells the client which columns are compared between the two sides.
                    columnElement.setAttribute("compareBy", "true");
                    additionalColAttributes.put("compareBy", "true");
                }else{
                    columnElement.setAttribute("compareBy", "false");
                    additionalColAttributes.put("compareBy", "false");
                }
                columnElement.setAttribute("name", getName(columnMap));
                columnElement.setAttribute("type", columnType);
                additionalColAttributes.put("name", getName(columnMap));
                additionalColAttributes.put("type", columnType);
                String str = getLabel(columnMap);

                // A label containing both "img" and "src" is parsed as markup into an imageHeader
                // element; if parsing fails, the raw text is used instead.
                if(str.indexOf("img") >-1 && str.indexOf("src") >-1){
                    Element img1 = new Element("imageHeader");
                    try {
                        SAXBuilder builder = new SAXBuilder();
                        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        // The label is parsed inside a "span" element with the same parser
                        // restrictions as the cell markup.
                        Element elem1 = (Element)builder.build(new StringReader("<"+"span"+">"+str+"</"+"span"+">")).getRootElement();
                        List listChildrenTemp = elem1.getContent();
                        if(listChildrenTemp.size() > 0) {
                            for (Iterator itr = listChildrenTemp.iterator(); itr.hasNext(); ) {
                                Object obj3 = itr.next();
                                itr.remove();
                                try{
                                    img1.addContent((Element)obj3);
                                }catch (Exception e){
                                    img1.addContent((Text)obj3);
                                }
                            }
                        }
                        else {
                            img1.addContent((Element)elem1.clone());
                        }
                    }
                    catch (Exception ex) {
                        img1.addContent(str);
                    }
                    // Double quotes in the label attribute become single quotes.
                    str = StringUtils.replaceAll(str, "\"", "'");
                    columnElement.setAttribute("label", str);
                    columnElement.addContent(img1);
                    // The image markup is also kept as text on the column map under "imageHeader".
                    if(img1.getChild("img") != null) {
                        String imgOut=FrameworkUtil.findAndReplace(MxXMLUtils.getOutputter(true).outputString(img1.getChild("img")), "\"", "'");
                        columnMap.put("imageHeader", imgOut);
                    }
                }else{
                    columnElement.setAttribute("label", str);
                }
                additionalColAttributes.put("label", str);

                columnElement.setAttribute("export",String.valueOf(isColumnExport(columnMap)));
                additionalColAttributes.put("export",String.valueOf(isColumnExport(columnMap)));

                // Manual edit is allowed for date columns when keyable dates are enabled, and for
                // columns whose "Allow Manual Edit" is "true".
                String modifyAccess = getSetting(columnMap, "Allow Manual Edit");
                String autoNotAllowEdit = "false";
                // responseKeyable keeps the property value, or "false" when the lookup fails.
                if("date".equals(getSetting(columnMap, "format")))
                    autoNotAllowEdit = responseKeyable;

                // Non-alphanumeric columns never get dynamic URLs.
                if(!isAlphanumericField(columnMap)){
                    modifySetting(columnMap, "Dynamic URL", "disable");
                  }

                // autoNotAllowEdit is "false" except for date columns, where it takes the keyable
                // dates property.
                if((autoNotAllowEdit != null && "true".equalsIgnoreCase(autoNotAllowEdit)) || (modifyAccess != null && "true".equalsIgnoreCase(modifyAccess))) {
                    columnElement.setAttribute("AllowManualEdit", "true");
                    additionalColAttributes.put("AllowManualEdit", "true");
                }
                String href = getHRef(columnMap);
                if(href != null && href.length() > 0) {
                    columnElement.setAttribute("href", href);
                    additionalColAttributes.put("href", href);
                }
                String alt = getAlt(columnMap);
                if(alt != null && alt.length() > 0) {
                    columnElement.setAttribute("alt", alt);
                    additionalColAttributes.put("alt", alt);
                }

                // A range helper URL is resolved against the column's registered suite and stored
                // both on the element and on the map.
                String rangeHelperURL = formCommon.getRangeHelperURL(columnMap);
                if(rangeHelperURL != null && rangeHelperURL.length() > 0) {
                    String rangeHref = UINavigatorUtil.parseHREF(context, rangeHelperURL, registeredSuite);
                    if(rangeHref != null && rangeHref.length() > 0)
                    {
                        columnElement.setAttribute("rangeHref", rangeHref);
                        additionalColAttributes.put("rangeHref", rangeHref);
                    }
                    columnMap.put("range",rangeHref);
                }

                // Only business object and relationship columns have a select expression.
                String expression = "";
                if (columnType.equals("businessobject")) {
                    expression = getBusinessObjectSelect(columnMap);
                    columnElement.setAttribute("expression",expression );
                    additionalColAttributes.put("expression",expression);
                }else if (columnType.equals("relationship")) {
                    expression = getRelationshipSelect(columnMap);
                    columnElement.setAttribute("expression",expression);
                    additionalColAttributes.put("expression",expression);

                }
                // Dynamic URLs stay on only for simple string attributes without choices; other
                // selects are checked by the part from their last "." onward, which is kept
                // together with the dot.
                if (!expression.equals("")){
                    if(UOMUtil.isSimpleAttributeExpression(expression)){
                        String attributeName = UOMUtil.getAttrNameFromSelect(expression);
                        AttributeType attute = new AttributeType(attributeName);
                        if(!("string".equalsIgnoreCase(attute.getDataType(context)))){
                            modifySetting(columnMap, "Dynamic URL", "disable");
                        }
                        if(attute.getChoices() != null)
                        {
                            modifySetting(columnMap, "Dynamic URL", "disable");
                        }
                    }
                    else{
                        // With no "." in the expression, the whole expression is checked.
                        String selType = expression;
                        int index = expression.lastIndexOf(".");
                        if(index != -1){
                            selType = selType.substring(index);
                        }
                        if(!"description".equalsIgnoreCase(selType)){
                            modifySetting(columnMap, "Dynamic URL", "disable");
                        }
                    }
                }

                String inputType2 = getSetting(columnMap, "Input Type" );
                String languageStr = (String)getValue(curContentMap, "languageStr");
                String sortDirectionAttribute = getSetting(columnMap, "Sort Direction" );
                // Columns with an input type get their range values; the values are sorted by
                // "Attribute Sort Type" when that is set, and for grouped ranges only when
                // "Sortable" is also "true".
                if (inputType2 != null && inputType2.length() > 0)
                {
                    Map m = formCommon.getRangeValues(context,curContentMap, (String)getValue(curContentMap, "objectId"), (String)getValue(curContentMap, "relId"), columnMap, languageStr);
                    if(m != null && m.size() > 0)
                    {
                        String sortingOrder=getValue(columnMap,"Attribute Sort Type");
                        // An empty value, or the text "null", means no sorting.
                        boolean noSorting = sortingOrder == null || "".equals(sortingOrder) || "null".equals(sortingOrder)? true:false;
                        // Grouped and plain range values are stored under different keys,
                        // GroupedRangeValues and RangeValues.
                        if(isGroupingEnabled)// Grouped Range Values
                        {
                            if("true".equalsIgnoreCase(getSetting(columnMap,"Sortable")) && !noSorting)

                            {
                                columnElement.addContent(explodeSortMap("GroupedRangeValues", m, sortingOrder,sortDirectionAttribute));
                                columnMap.put("GroupedRangeValues",getSortedMap(m,sortingOrder,sortDirectionAttribute));
                            }
                            else
                            {
                                columnElement.addContent(explodeMap("GroupedRangeValues", m));
                                columnMap.put("GroupedRangeValues",m);
                            }
                        }
                        else // Regular Range Values
                        {
                            if(!noSorting)
                            {
                                columnElement.addContent(explodeSortMap("RangeValues", m, sortingOrder,sortDirectionAttribute));
                                columnMap.put("RangeValues",getSortedMap(m,sortingOrder,sortDirectionAttribute));
                            }
                            else
                            {
                                columnElement.addContent(explodeMap("RangeValues", m));
                                columnMap.put("RangeValues",m);
                            }
                        }
                    }
                }

                // The group header is translated, and its column span is computed unless the
                // column's "Row Number" is "2". Any failure is rethrown as FrameworkException.
                try{
                    String splitCurContentMap = (String)curContentMap.get("split");
                    if(splitCurContentMap == null || "".equals(splitCurContentMap)) {
                         splitCurContentMap = "1";

                    }
                    String groupHeader = getSetting(columnMap,"Group Header");

                    String stringResourceFileId = UINavigatorUtil.getStringResourceFileId(context, registeredSuite);
                    // Without a group header the column spans nothing.
                    if(groupHeader != null && groupHeader.length() > 0){

                        groupHeader =  EnoviaResourceBundle.getProperty(context, stringResourceFileId ,(Locale) new Locale(languageStr) , groupHeader);
                        modifySetting(columnMap,"Group Header", groupHeader);

                        // The span is computed over the merged column list with the split value,
                        // which defaults to "1".
                        if(!"2".equals(getSetting(columnMap, "Row Number"))){
                        int span = getGroupHeaderColspan(context,mergedColumnList,columnMap,splitCurContentMap,curTime);
                        modifySetting(columnMap, "Col Span", (new Integer(span)).toString());
                        }
                    }
                } catch(Exception ex) { ex.printStackTrace(System.out); throw new FrameworkException(ex.toString());}

                HashMap hm = new HashMap();

                // For UOM attribute columns, the database units, sorted and keyed by their
                // translated names, become the range values.
                if(isUOMAttrField){
                    modifySetting(columnMap,"UOMAssociated", (Boolean.valueOf(isUOMAttrField)).toString());
                    StringList dbUnitList = (StringList)columnMap.get("DB UnitList");
                if(dbUnitList.size()>0 ){
                    dbUnitList.sort();
                    for(int itemRangeValues = 0;itemRangeValues<dbUnitList.size();itemRangeValues++){
                       String str1 = (String)dbUnitList.get(itemRangeValues);
                        String i18nStr = i18nNow.getDimensionI18NString(FrameworkUtil.findAndReplace(str1, " ", "_"), languageStr);
                        modifySetting(columnMap,i18nStr ,str1);
                        hm.put(i18nStr, str1);
                    }
                    columnElement.addContent(explodeSortMap("RangeValues",hm, "string",sortDirectionAttribute));
                    columnMap.put("RangeValues", getSortedMap(hm,"string",sortDirectionAttribute));
                }
                }
                // The column icon is resolved to a full href before the settings are written out.
                String val = "";
                Map finalMap = getSettings(columnMap);
                val = (String)finalMap.get("Column Icon");
                if(val !=null && val.length() > 0)
                    finalMap.put("Column Icon",UINavigatorUtil.parseHREF(context, val, registeredSuite));
                columnElement.addContent(explodeMap("settings", getSettings(columnMap)));
                // Ignored column types and hidden columns are kept out of both the element and the
                // returned list.
                if(!(blackList.contains(columnType)) && !"hide".equals(compareValue)){
                    columnsElement.addContent(columnElement);
                    //hashmap for column values
                    columnMap.put("colAttrMap", additionalColAttributes);
                    // The clone keeps the left copy attached while the right copy is added below;
                    // a JDOM element can have only one parent.
                    compColumns.add((Element)columnElement.clone());
                    tempCompColumns.add (columnMap);
                }
            }

            // The right half repeats the left columns in the same order, so cell positions match.
            if(!_ReportFormat.equals(UNIQUE_LEFT_REPORT))
            {
                for(int i=0; i<compColumns.size(); i++)
                {
                    columnsElement.addContent((Element)compColumns.get(i));
                    HashMap tempMap = (HashMap)tempCompColumns.get(i);
                    // The list grows while the loop runs, but the bound is compColumns.size(), so
                    // only the original maps are cloned.
                    tempCompColumns.add(tempMap.clone());
                }
            }
            // The row height is the tallest image plus 4; with no image columns it is 16 + 4 = 20.
            elem.addContent(createSetting("rowHeight", (new Integer(max+4)).toString()));

            elem.addContent(columnsElement);
            return tempCompColumns;
        }
        catch (FrameworkException fe) {
            throw fe;
        }
    }

    /**
     * Return the whole xml document. Used for export
     * @param context - Matrix Context Object
     * @param curTime - Tab String
     * @return Document
     */
    @Override
    public Document getWholeXML(Context context, String curTime) throws FrameworkException
    {
        // Exports the whole tree starting from the root row indexed under "0". The root comes from
        // _CombinedIndexedObjList, so in filter mode only rows also written there are included.
        try {
            MapList objectList = new MapList();
            // Without a root row indexed under "0", a null entry is passed on and the export
            // fails.
            Map leftObjectMap = (Map)_CombinedIndexedObjList.get("0");
            objectList.add(leftObjectMap);
            Document doc = getXML(context, objectList, true);
            return doc;
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    /**
     * Returns the comma-separated column types that the compare table never shows.
     */
    public static String getIgnoredColumnTypes()
    {
        return COMP_IGNORED_COL_TYPES;
    }
    @Override
    public void removeCacheData(Context context,String timeStamp,String rowId) throws FrameworkException
    {
        // Removes one or more rows from the cached tree; rowId lists row ids separated by ":",
        // such as "0,1:0,2". Each row is taken out of its parent's children and out of the index,
        // or, for a top-level row with no indexed parent, out of "ObjectList". Each parent id is
        // queued in _tobeRemovedModifiedRowList. Failures are rethrown as FrameworkException.
        try
        {
            // Each id must contain a comma, since the parent id is taken up to the last comma.
            StringList deleteRows = FrameworkUtil.split(rowId, ":");
            HashMap contentMap = getTableData(timeStamp);
            getRequestMap(contentMap);
            TreeMap indexedObjectList = null;
            MapList lObjectList = (MapList)contentMap.get("ObjectList");
            // In filter mode a copy of the table data's index is edited, and then stored both in
            // the table data and in _CombinedIndexedObjList.
            if(expandFilterEnable)
            {
               indexedObjectList = new TreeMap((Map)contentMap.get(COMBINED_INDEXED_OBJECT_LIST));
               // With summary icons in filter mode, the removed-parent list starts fresh for this
               // call.
               if(showSummaryIcons && expandFilterEnable)
                    _tobeRemovedModifiedRowList = new StringList();
            }else
            {
               indexedObjectList = _CombinedIndexedObjList;
            }

            for(int i =0; i< deleteRows.size(); i++){
                String currentID = (String)deleteRows.get(i);
                Map curRow = (Map)indexedObjectList.get(deleteRows.get(i));
                // An id without a comma makes substring throw.
                String parentObjID = currentID.substring(0, currentID.lastIndexOf(","));
                Map parentObj = (Map)indexedObjectList.get(parentObjID);
                MapList childList = null;
                // A row whose parent is indexed is removed through that parent's children list.
                if(parentObj != null)
                    childList = (MapList)parentObj.get("children");
                else {
                    // Without an indexed parent, the row is removed only when it is in ObjectList,
                    // which getChildObjects stores for root listings.
                    if(curRow !=null && lObjectList.contains(curRow)) {
                        indexedObjectList.remove(deleteRows.get(i));
                        contentMap.put(COMBINED_INDEXED_OBJECT_LIST, indexedObjectList);
                        lObjectList.remove(lObjectList.indexOf(curRow));
                        contentMap.put("ObjectList", lObjectList);
                        _CombinedIndexedObjList = indexedObjectList;
                    }
                }
                // The parent is written back under its id after the child is removed from its
                // children.
                if(childList != null && curRow != null) {
                    if(childList.contains(curRow)){
                        childList.remove(childList.indexOf(curRow));
                        parentObj.put("children",  childList);
                    }
                    indexedObjectList.remove(deleteRows.get(i));
                    indexedObjectList.put(parentObjID, parentObj);
                    contentMap.put(COMBINED_INDEXED_OBJECT_LIST, indexedObjectList);
                    _CombinedIndexedObjList = indexedObjectList;
                }else if (curRow != null){
                    indexedObjectList.remove(deleteRows.get(i));
                    contentMap.put(COMBINED_INDEXED_OBJECT_LIST, indexedObjectList);
                    _CombinedIndexedObjList = indexedObjectList;
                }
                // Each parent id is queued once, so a later render can clear that parent's
                // modified mark.
                if(_tobeRemovedModifiedRowList!=null && !(_tobeRemovedModifiedRowList.contains(parentObjID)))
                       _tobeRemovedModifiedRowList.addElement(parentObjID);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
    }
}
