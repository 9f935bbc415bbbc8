package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.MapList;
import com.calnera.jdom.Document;
import com.calnera.jdom.Element;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.util.StringList;

public class UITableIndented extends UITableCustom
{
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

            com.calnera.jdom.Element rootXMLElement = new com.calnera.jdom.Element("mxRoot");
            jdomDocument = new com.calnera.jdom.Document(rootXMLElement);
            com.calnera.jdom.Element rowsXMLElement = new com.calnera.jdom.Element("rows");
            rootXMLElement.addContent(rowsXMLElement);
            Map object = null;
            for (int i = 0; i < objectList.size(); i++) {
                object = (Map)objectList.get(i);
                com.calnera.jdom.Element rowXMLElement = new com.calnera.jdom.Element("r");
                rowXMLElement.setAttribute("id", getValue((Map)object, "id[level]"));
                rowsXMLElement.addContent(rowXMLElement);
                com.calnera.jdom.Element cellXMLElement = new com.calnera.jdom.Element("c");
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
}
