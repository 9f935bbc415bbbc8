package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.DateUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.jdom.Attribute;
import com.calnera.jdom.Document;
import com.calnera.jdom.Element;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * A custom table class providing features for Indented Tables.
 */
public class UITableIndented extends UITableCustom {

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
                Attribute att = object.getAttribute("param" + index);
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

}
