package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.jsystem.util.MxPattern;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringItr;
import matrix.util.StringList;

public class UITableIndented extends UITableCustom {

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


}
