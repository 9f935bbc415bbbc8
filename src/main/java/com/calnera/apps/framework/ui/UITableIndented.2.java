package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import java.util.HashMap;
import java.util.Vector;
import matrix.db.Context;

public class UITableIndented extends UITableCustom
{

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
}
