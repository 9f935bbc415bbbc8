package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.jdom.Element;
import java.util.HashMap;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

public class UITableIndented extends UITableCustom {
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
}
