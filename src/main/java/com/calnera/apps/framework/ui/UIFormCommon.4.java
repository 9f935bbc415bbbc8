package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Relationship;
import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Form and table commit logic. The two maps cache attribute names per type for the life of this
 * instance.
 */
public class UIFormCommon extends UIComponent
{

    /**
     * Business type name to a Vector of attribute names, with interface attributes included.
     * Filled on first use in commitFields and cleared through resetAttributeCahe.
     */
    public HashMap btattrMap = new HashMap();
    /**
     * Relationship type name to a Vector of attribute names, with interface attributes included.
     * Filled the same way as btattrMap.
     */
    public HashMap rtattrMap = new HashMap();

    /****
    *This method commits the values entered on screen for the given fields to the
    *business object and relationship, and calls the configured update programs.
    *
    *@param paramMap the map holding the request values
    *@param objectId the id of the business object to update
    *@param relId the id of the relationship to update
    *@param timeZone the client time zone offset
    *@param fieldList the fields to commit
    *@param rowIndex the table row index, negative for a form
    *@return String - the id of the (possibly upgraded) business object
    *@throws FrameworkException
    */
    public String commitFields(Context context, HashMap paramMap, String objectId, String relId, String timeZone,
            MapList fieldList, int rowIndex) throws FrameworkException
    {
        String languageStr = "";
        HashMap updatedFields = new HashMap();
        try {
            HashMap requestMap = (HashMap) paramMap.get("RequestValuesMap");
            // A time zone already present in the request wins over the argument.
            if (!requestMap.containsKey("timeZone")) {
                requestMap.put("timeZone", timeZone);
            }
            languageStr = getValue(paramMap, "languageStr");
            String timeStamp = getValue(paramMap, "timeStamp");
            Locale locale = (Locale) paramMap.get("localeObj");
            // A null or non-numeric timeZone throws here, and the outer catch turns it into a
            // FrameworkException.
            double tzOffset = new Double(timeZone);
            // A form (negative row) starts with an empty attribute cache. Table rows keep the
            // cache across rows.
            if (rowIndex < 0) {
                resetAttributeCahe();
            }
            AttributeList boAttributes = new AttributeList();
            BusinessObject busObj = null;
            Vector boAttrNames = new Vector();
            AttributeList relAttributes = new AttributeList();
            Relationship relationship = new Relationship();
            Vector relAttrNames = new Vector();
            String objectType = "";
            // With a null or empty field list nothing is written, no program runs, and objectId is
            // returned unchanged.
            if (fieldList != null && fieldList.size() > 0) {
                if (objectId != null && objectId.trim().length() > 0) {
                    busObj = new BusinessObject(objectId);
                    busObj.open(context);
                    String typeName = busObj.getTypeName();
                    objectType = typeName;
                    boAttrNames = (Vector) btattrMap.get(typeName);
                    if (boAttrNames == null) {
                        // cache the attribute names of the type, including interface attributes
                        boAttrNames = new Vector();
                        AttributeList attributes = busObj.getAttributes(context, true).getAttributes();
                        if (attributes != null) {
                            AttributeItr attrItr = new AttributeItr(attributes);
                            while (attrItr.next()) {
                                boAttrNames.addElement(attrItr.obj().getName());
                            }
                        }
                        String typeWhere = "'type == " + typeName + "'";
                        String interfaceAttrs = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3",
                                new String[]{objectId, "interface.attribute.name", "|"});
                        // The dump ends with a newline. Dropping it keeps the last attribute name
                        // clean after tokenizing.
                        if (interfaceAttrs != null && interfaceAttrs.length() > 0
                                && interfaceAttrs.charAt(interfaceAttrs.length() - 1) == '\n') {
                            interfaceAttrs = interfaceAttrs.substring(0, interfaceAttrs.length() - 1);
                        }
                        StringTokenizer attrTokens = new StringTokenizer(interfaceAttrs, "|");
                        while (attrTokens.hasMoreTokens()) {
                            boAttrNames.addElement(attrTokens.nextToken());
                        }
                        btattrMap.put(typeName, boAttrNames);
                    }
                }
                if (relId != null && relId.length() > 0) {
                    relationship = new Relationship(relId);
                    relationship.open(context);
                    String typeName = relationship.getTypeName();
                    relAttrNames = (Vector) rtattrMap.get(typeName);
                    if (relAttrNames == null) {
                        // cache the attribute names of the relationship type, including interface attributes
                        relAttrNames = new Vector();
                        AttributeList attributes = relationship.getAttributes(context);
                        if (attributes != null) {
                            AttributeItr attrItr = new AttributeItr(attributes);
                            while (attrItr.next()) {
                                relAttrNames.addElement(attrItr.obj().getName());
                            }
                        }
                        String relWhere = "'relationship == " + typeName + "'";
                        String interfaceAttrs = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3",
                                new String[]{relId, "interface.attribute.name", "|"});
                        if (interfaceAttrs != null && interfaceAttrs.length() > 0
                                && interfaceAttrs.charAt(interfaceAttrs.length() - 1) == '\n') {
                            interfaceAttrs = interfaceAttrs.substring(0, interfaceAttrs.length() - 1);
                        }
                        StringTokenizer attrTokens = new StringTokenizer(interfaceAttrs, "|");
                        while (attrTokens.hasMoreTokens()) {
                            relAttrNames.addElement(attrTokens.nextToken());
                        }
                        rtattrMap.put(typeName, relAttrNames);
                    }
                }
                Iterator fieldItr = fieldList.iterator();
                boolean basicUpdated = false;
                HashMap basicFieldMap = new HashMap();
                while (fieldItr.hasNext()) {
                    HashMap fieldMap = (HashMap) fieldItr.next();
                    if (!hasAccessToFiled(fieldMap) || !isFieldEditable(fieldMap)
                            || rowIndex < 0 && !hasAccessToFiled(fieldMap)) {
                        continue;
                    }
                    String fieldName = getName(fieldMap);
                    // Table cells are posted with the row index appended, so field "Name" on row 3
                    // is read as "Name3".
                    if (rowIndex >= 0) {
                        fieldName = fieldName + String.valueOf(rowIndex);
                    }
                    String newValue = getValue(paramMap, fieldName);
                    String unusedValue = "";
                    String dynamicAttribute = getValue(fieldMap, "DynamicAttribute");
                    String isMultiVal = getValue(fieldMap, "isMultiVal");
                    String units;
                    // For a dynamic attribute the units parameter sits after the first underscore.
                    // For example, "DA12_Weight" reads its units from "DA12_units_Weight".
                    if (fieldName.startsWith("DA") && "true".equalsIgnoreCase(dynamicAttribute)) {
                        String namePrefix = fieldName.substring(0, fieldName.indexOf("_"));
                        String nameSuffix = fieldName.substring(fieldName.indexOf("_") + 1, fieldName.length());
                        units = getValue(paramMap, namePrefix + "_units_" + nameSuffix);
                    } else {
                        units = getValue(paramMap, "units_" + fieldName);
                    }
                    // Units are appended only to a non-empty value, so "5" with units "kg" becomes
                    // "5 kg".
                    if (newValue != null && !"null".equals(newValue) && !"".equals(newValue) && units != null
                            && !"null".equals(units) && !"".equals(units.trim())) {
                        newValue = newValue + " " + units;
                    }
                    getValue(paramMap, fieldName + "OID");
                    if (newValue != null && newValue.length() > 0) {
                        newValue = newValue.trim();
                        if (isDateField(fieldMap)) {
                            newValue = eMatrixDateFormat.getFormattedInputDate(context, newValue, tzOffset, locale);
                        }
                    }
                    String fieldValue = getFieldValue(fieldMap);
                    if (rowIndex >= 0) {
                        // In a table the old value comes from the posted "<field>fieldValue" and
                        // not from the field definition.
                        fieldValue = getValue(paramMap, fieldName + "fieldValue");
                    }
                    if (fieldValue != null && fieldValue.length() > 0) {
                        fieldValue = fieldValue.trim();
                    }
                    // Fields with an update program are not written here. They are handled by the
                    // program loop after the writes.
                    if (fieldValue != null && newValue != null && !isUpdateProgramField(fieldMap)) {
                        if (isBasicField(fieldMap)) {
                            // The map is seeded once from the current object, so
                            // setBasicAttributes receives every basic value even when only one
                            // changes.
                            if (!basicUpdated && busObj != null) {
                                basicFieldMap.put("type", busObj.getTypeName());
                                basicFieldMap.put("name", busObj.getName());
                                basicFieldMap.put("revision", busObj.getRevision());
                                basicFieldMap.put("vault", busObj.getVault());
                                basicFieldMap.put("policy", busObj.getPolicy(context).getName());
                                if (!boAttrNames.contains("description_RTE")) {
                                    basicFieldMap.put("description", busObj.getDescription(context));
                                }
                                basicFieldMap.put("owner", busObj.getOwner(context));
                            }
                            basicUpdated = true;
                            String boSelect = getBusinessObjectSelect(fieldMap);
                            String basicValue = newValue;
                            if (boSelect.length() > 0 && basicValue != null) {
                                if (boSelect.equals("type")) {
                                    basicFieldMap.put("type", basicValue);
                                    basicFieldMap.put("update basic", "true");
                                } else if (boSelect.equals("name")) {
                                    basicFieldMap.put("name", basicValue);
                                    basicFieldMap.put("update basic", "true");
                                } else if (boSelect.equals("revision")) {
                                    basicFieldMap.put("revision", basicValue);
                                    basicFieldMap.put("update basic", "true");
                                } else if (boSelect.equals("type")) {
                                    basicFieldMap.put("type", basicValue);
                                    basicFieldMap.put("update basic", "true");
                                } else if (boSelect.equals("vault")) {
                                    basicFieldMap.put("vault", basicValue);
                                    basicFieldMap.put("update basic", "true");
                                } else if (boSelect.equals("policy")) {
                                    basicFieldMap.put("policy", basicValue);
                                    basicFieldMap.put("update basic", "true");
                                } else if (boSelect.equals("description")) {
                                    // When the type has description_RTE, the rich text goes into
                                    // that attribute and a plain-text form goes into description.
                                    if (boAttrNames.contains("description_RTE")) {
                                        AttributeType attrType = new AttributeType("description_RTE");
                                        Attribute attribute = new Attribute(attrType, newValue);
                                        basicFieldMap.put("description", UIRTEUtil.getNonRTEString(context, basicValue));
                                        basicFieldMap.put("update description", "true");
                                        boAttributes.addElement(attribute);
                                    } else {
                                        basicFieldMap.put("description", basicValue);
                                        basicFieldMap.put("update description", "true");
                                    }
                                } else if (boSelect.equals("owner")) {
                                    basicFieldMap.put("owner", basicValue);
                                    basicFieldMap.put("update owner", "true");
                                }
                            }
                            // Basic fields never fall through to the attribute handling below.
                            updatedFields.put(fieldName, basicValue);
                            continue;
                        }
                        if (isAttributeField(fieldMap)) {
                            // A checkbox on a two-choice attribute must be turned into one of the
                            // two choices before it is written.
                            if (isCheckBoxField(fieldMap) && isBooleanRangeAttribute(fieldMap)) {
                                StringList fieldChoices = getFieldChoices(fieldMap);
                                Object unusedObject = null;
                                String firstChoice = "";
                                String secondChoice = "";
                                String firstPair = "";
                                String secondPair = "";
                                if (fieldChoices.size() > 0) {
                                    StringList choices = new StringList();
                                    choices.addAll((List) fieldChoices);
                                    firstChoice = (String) choices.get(0);
                                    secondChoice = (String) choices.get(1);
                                    // With choices "TRUE" and "FALSE" the pairs are "TRUE/FALSE"
                                    // and "FALSE/TRUE". They are matched against the upper-cased,
                                    // comma-separated entries of the property.
                                    firstPair = firstChoice + "/" + secondChoice;
                                    secondPair = secondChoice + "/" + firstChoice;
                                }
                                String booleanValues = EnoviaResourceBundle.getProperty(context,
                                        "emxFramework.UIForm.Checkbox.BooleanValues");
                                StringTokenizer valueTokens = new StringTokenizer(booleanValues, ",");
                                String unusedString = "";
                                StringList booleanPairs = new StringList();
                                while (valueTokens.hasMoreTokens()) {
                                    booleanPairs.add(valueTokens.nextToken().toUpperCase());
                                }
                                // an unchecked box sends no value, so take the opposite choice
                                if (newValue.equals("")) {
                                    if (booleanPairs.contains(firstPair.toUpperCase())) {
                                        newValue = secondChoice;
                                    } else if (booleanPairs.contains(secondPair.toUpperCase())) {
                                        newValue = firstChoice;
                                    }
                                } else {
                                    String currentValue = getFieldValue(fieldMap);
                                    // A posted literal true or false that differs from the current
                                    // value flips to the other choice.
                                    if (!newValue.equalsIgnoreCase(currentValue)
                                            && ("true".equalsIgnoreCase(newValue) || "false".equalsIgnoreCase(newValue))) {
                                        if (((String) fieldChoices.get(0)).equalsIgnoreCase(currentValue)) {
                                            newValue = (String) fieldChoices.get(1);
                                        } else {
                                            newValue = (String) fieldChoices.get(0);
                                        }
                                    }
                                }
                                updatedFields.put(fieldName, newValue);
                            }
                            String unusedAttr = "";
                            if (isBusinessObjectExpressionField(fieldMap)) {
                                // A rich-text expression, when present, decides the attribute name
                                // ahead of the plain select.
                                String rteBOExpression = getRTEBOExpression(context, fieldMap, objectType);
                                String attrName;
                                if (rteBOExpression != null && !"".equals(rteBOExpression)) {
                                    attrName = getAttrNameFromSelect(rteBOExpression);
                                } else {
                                    attrName = getAttrNameFromSelect(getBusinessObjectSelect(fieldMap));
                                }
                                AttributeType attrType = new AttributeType(attrName);
                                Attribute attribute = new Attribute(attrType, newValue);
                                if (attribute != null && boAttrNames.contains(attrName)
                                        && "true".equalsIgnoreCase(isMultiVal)) {
                                    // collect the values of a multi-valued attribute by their order
                                    HashMap orderedValues = new HashMap();
                                    int order = 1;
                                    // "<field>_order" lists parameter names separated by ':'.
                                    // Their non-empty values get keys 1, 2, 3 in that order.
                                    String valueOrder = getValue(paramMap, fieldName + "_order");
                                    if (!UIUtil.isNullOrEmpty(valueOrder)) {
                                        StringTokenizer orderTokens = new StringTokenizer(valueOrder, ":");
                                        while (orderTokens.hasMoreTokens()) {
                                            String multiValue = getValue(paramMap, orderTokens.nextToken());
                                            if (!multiValue.isEmpty()) {
                                                orderedValues.put(order, multiValue);
                                                order++;
                                            }
                                        }
                                    } else {
                                        // With an empty main value the counter drops to 0, so the
                                        // first "_mva_" value lands on key 1. For example, main
                                        // "", mva_0 "a" and mva_2 "b" give {1: a, 2: b}.
                                        if (newValue.isEmpty()) {
                                            order--;
                                        } else {
                                            orderedValues.put(order, newValue);
                                        }
                                        // Only "_mva_" indexes below the number of entries in
                                        // paramMap are read.
                                        for (int mvaIndex = 0; mvaIndex < paramMap.size(); mvaIndex++) {
                                            String multiValue = getValue(paramMap, fieldName + "_mva_" + mvaIndex);
                                            if (!multiValue.isEmpty()) {
                                                order++;
                                                orderedValues.put(order, multiValue);
                                            }
                                        }
                                    }
                                    StringList choiceList = (StringList) fieldMap.get("field_choices");
                                    boolean hasChoices = true;
                                    if (choiceList == null) {
                                        choiceList = (StringList) fieldMap.get("field_value");
                                        if (choiceList != null) {
                                            hasChoices = false;
                                        }
                                    }
                                    // An empty main value is replaced by the first ordered value
                                    // before the choice check.
                                    if ("".equals(newValue) && choiceList != null && !choiceList.contains(newValue)
                                            && orderedValues.size() > 0 && !orderedValues.containsValue("")) {
                                        newValue = (String) orderedValues.get(1);
                                    }
                                    // The multi-value map is written only when the value is among
                                    // the choices, the choice list is empty, or the list came from
                                    // field_value.
                                    if (choiceList != null && !choiceList.isEmpty() && choiceList.contains(newValue)
                                            || choiceList != null && choiceList.isEmpty() || !hasChoices) {
                                        boAttributes.addElement(new Attribute(attrType, orderedValues));
                                    }
                                    // Multi-valued fields skip the single-value path below.
                                    continue;
                                }
                                // Only values that differ from the old value are written and
                                // reported as updated.
                                if (attribute != null && boAttrNames.contains(attrName)) {
                                    if (!fieldValue.equals(newValue)) {
                                        boAttributes.addElement(attribute);
                                        updatedFields.put(fieldName, newValue);
                                    }
                                    continue;
                                }
                                // An attribute the object's type does not carry aborts the whole
                                // commit. Nothing has been written yet at this point.
                                throw new FrameworkException("Cannot update the attribute for : " + fieldName);
                            }
                            if (isRelationshipExpressionField(fieldMap)) {
                                String attrName = getAttrNameFromSelect(getRelationshipSelect(fieldMap));
                                AttributeType attrType = new AttributeType(attrName);
                                Attribute attribute = new Attribute(attrType, newValue);
                                if (attribute != null && relAttrNames.contains(attrName)) {
                                    relAttributes.addElement(attribute);
                                    updatedFields.put(fieldName, newValue);
                                    continue;
                                }
                                throw new FrameworkException("Cannot update the attribute for : " + fieldName);
                            }
                        }
                    }
                }
                // setBasicAttributes may return a different object. Its id replaces objectId for
                // the update programs and for the return value.
                if (basicUpdated) {
                    busObj = setBasicAttributes(context, busObj, basicFieldMap);
                    objectId = busObj.getObjectId(context);
                }
                // All attributes are set first. Then the relationship is updated and closed, and
                // then the object.
                if (boAttributes != null && busObj != null) {
                    busObj.setAttributes(context, boAttributes);
                }
                if (relAttributes != null) {
                    relationship.setAttributes(context, relAttributes);
                }
                if (relationship != null) {
                    relationship.update(context);
                    relationship.close(context);
                }
                if (busObj != null) {
                    busObj.update(context);
                    busObj.close(context);
                }
                // The form map is refreshed only after the writes above have succeeded.
                for (Map.Entry entry : (Set<Map.Entry>) updatedFields.entrySet()) {
                    updateFormMap(context, timeStamp, (String) entry.getKey(), (String) entry.getValue());
                }
                // call the update programs of the changed fields
                for (HashMap fieldMap : (Iterable<HashMap>) fieldList) {
                    if (isFieldEditable(fieldMap) && hasAccessToFiled(fieldMap)) {
                        String fieldName = getName(fieldMap);
                        if (rowIndex >= 0) {
                            fieldName = fieldName + String.valueOf(rowIndex);
                        }
                        String newValue = getValue(paramMap, fieldName);
                        // Fields that post only display text fall back to "<field>Display".
                        if (newValue == null || "".equals(newValue)) {
                            newValue = getValue(paramMap, fieldName + "Display");
                        }
                        String newOID = getValue(paramMap, fieldName + "OID");
                        // The raw request array is passed as is. A single trimmed value is wrapped
                        // into a one-element array only when the request has none.
                        String[] newValues = (String[]) requestMap.get(fieldName);
                        if (newValue != null) {
                            newValue = newValue.trim();
                            if (newValues == null) {
                                newValues = new String[1];
                                newValues[0] = newValue;
                            }
                        }
                        String fieldValue = getFieldValue(fieldMap);
                        String fieldValueOID = getFieldValueOID(fieldMap);
                        if (rowIndex >= 0) {
                            fieldValue = getValue(paramMap, fieldName + "fieldValue");
                            fieldValueOID = getValue(paramMap, fieldName + "fieldValueOID");
                        }
                        boolean isChanged = false;
                        // Checkboxes decide change through isCheckBoxUpdated, and list boxes
                        // always count as changed.
                        if (isCheckBoxField(fieldMap)) {
                            if (isCheckBoxUpdated(fieldMap, newValues)) {
                                isChanged = true;
                            }
                        } else if (!isListBoxField(fieldMap)
                                && (fieldValue == null || newValue == null || fieldValue.equals(newValue))) {
                            if (fieldValueOID != null && newOID != null && !fieldValueOID.equals(newOID)) {}
                        } else {
                            isChanged = true;
                        }
                        boolean callUpdateProgram = false;
                        if (isChanged && isUpdateProgramField(fieldMap)) {
                            callUpdateProgram = true;
                        }
                        boolean isClassificationField = false;
                        boolean suiteRegistered = FrameworkUtil.isSuiteRegistered(context, "appVersionLibraryCentral",
                                false, null, null);
                        if (isClassificationAttributesField(fieldMap)) {
                            isClassificationField = true;
                        }
                        // The field is skipped when it is unchanged, has no update program and is
                        // not a classification field. It is also skipped when it is neither a
                        // program nor an update-program field and is not a classification field in
                        // a registered suite.
                        if (!isChanged && !callUpdateProgram && !isClassificationField
                                || !isProgramField(fieldMap) && !isUpdateProgramField(fieldMap)
                                && !callUpdateProgram && (!isClassificationField || !suiteRegistered)) {
                            continue;
                        }
                        String updateProgram = getSetting(fieldMap, "Update Program");
                        String updateFunction = getSetting(fieldMap, "Update Function");
                        // Classification fields always use this fixed program and function,
                        // whatever the settings say.
                        if (isClassificationField) {
                            updateProgram = "emxMultipleClassificationAttributeFormHtml";
                            updateFunction = "updateFields";
                        }
                        HashMap programMap = new HashMap(3);
                        HashMap programParamMap = new HashMap(8);
                        programParamMap.put("objectId", objectId);
                        programParamMap.put("relId", relId);
                        programParamMap.put("languageStr", languageStr);
                        programParamMap.put("New Value", newValue);
                        programParamMap.put("New OID", newOID);
                        programParamMap.put("Old OID", fieldValueOID);
                        programParamMap.put("New Values", newValues);
                        // The row index as text, negative for a form.
                        programParamMap.put("count", String.valueOf(rowIndex));
                        programParamMap.put("Old value", fieldValue);
                        programMap.put("requestMap", requestMap);
                        programMap.put("paramMap", programParamMap);
                        // Table rows pass the definition as "columnMap", and forms pass it as
                        // "fieldMap".
                        if (rowIndex >= 0) {
                            programMap.put("columnMap", fieldMap);
                        } else {
                            programMap.put("fieldMap", fieldMap);
                        }
                        // Nothing is invoked when either the program or the function setting is
                        // blank.
                        if (updateProgram != null && updateFunction != null && !"".equals(updateProgram)
                                && !"".equals(updateFunction)) {
                            int result = 0;
                            try {
                                result = JPO.invoke(context, updateProgram, null, updateFunction, JPO.packArgs(programMap));
                                // A return of 1 counts as failure. Its message stays empty,
                                // because the generic text below is built only when result is 0.
                                if (result == 1) {
                                    throw new MatrixException("");
                                }
                            } catch (MatrixException e) {
                                String errorMessage = "";
                                if (e.getMessage().length() > 0) {
                                    errorMessage = e.getMessage();
                                    // strip the "System Error:" prefix
                                    if (errorMessage.indexOf("System Error:") == 0) {
                                        int firstColon = errorMessage.indexOf(":");
                                        int secondColon = errorMessage.indexOf(":", firstColon + 1);
                                        if (secondColon < 0) {
                                            secondColon = firstColon;
                                        }
                                        errorMessage = errorMessage.substring(secondColon + 1);
                                    }
                                    DebugUtil.debug(e.getMessage());
                                } else if (e.getMessage().length() == 0 && result == 0) {
                                    StringBuffer buffer = new StringBuffer();
                                    buffer.append("Unable to invoke Method : ");
                                    buffer.append(updateFunction);
                                    buffer.append(" in JPO : ");
                                    buffer.append(updateProgram);
                                    buffer.append("<\\n>");
                                    errorMessage = buffer.toString();
                                }
                                DebugUtil.debug(errorMessage.toString());
                                throw new FrameworkException(errorMessage.toString());
                            }
                        }
                    }
                }
            }
            return objectId;
        } catch (MatrixException e) {
            e.printStackTrace();
            // attribute value exceeds the maximum length
            if (e.getMessage().indexOf("1500745") > -1) {
                try {
                    String error = e.toString();
                    // Takes the text between "Attribute" plus one character and " exceeds" as the
                    // name, and the last word as the limit. "Attribute title exceeds maximum 64"
                    // gives "title" and "64".
                    String attrName = error.substring(error.indexOf("Attribute") + 10, error.indexOf(" exceeds"));
                    String maxLength = error.substring(error.lastIndexOf(" ") + 1);
                    String message = MessageUtil.getMessage(context, null, "emxFramework.Attribute.Maximum.Length",
                            new String[]{attrName, maxLength}, null, new Locale(languageStr), "emxFrameworkStringResource");
                    throw new FrameworkException(message);
                } catch (Exception e1) {
                    throw new FrameworkException(e1);
                }
            }
            // no modify access on the attribute
            if (e.getMessage().contains("1500249")) {
                try {
                    String error = e.toString();
                    // Skips "Attribute" and two more characters, then reads up to the next quote.
                    // "Attribute 'cost' ..." gives "cost".
                    String attrPart = error.substring(error.indexOf("Attribute") + 11);
                    String attrName = attrPart.substring(0, attrPart.indexOf("'"));
                    String message = MessageUtil.getMessage(context, null, "emxFramework.Access.NoModifyAccess",
                            new String[]{attrName}, null, new Locale(languageStr), "emxFrameworkStringResource");
                    throw new FrameworkException(message);
                } catch (Exception e1) {
                    throw new FrameworkException(e1);
                }
            }
            e.printStackTrace();
            throw new FrameworkException(e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e.toString());
        }
    }
}
