package com.calnera.apps.framework.ui;

import com.calnera.apps.cache.UITypeUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.UOMUtil;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Common class for UIForm and other composite fields for handling nested fields.
 *
 */
public class UIFormCommon extends UIComponent {
	
	
	/**
     * Check if dynamic URL can be enabled for a field.
     *
     * @param context
     * @param fieldMap The field settings map
     * @throws FrameworkException
     */
    public boolean isDynamicURLEnabled(Context context, HashMap fieldMap) throws FrameworkException {

        // Any exception is rethrown as a FrameworkException carrying only its toString text.
        try {

            // the "Dynamic URL" setting on the field can only disable the dynamic URL
            String dynamicURLSetting = getSetting(fieldMap, "Dynamic URL");

            // Only the exact lowercase "disable" turns the feature off. Other values fall through,
            // so the field setting can never force it on.
            if ("disable".equals(dynamicURLSetting)) {
                return false;
            }

            // check in properties file if dynamic url is globally disabled
            String canEditStructureBrowserPageProperty = EnoviaResourceBundle.getProperty(context,
                    "emxFramework.DynamicURLEnabled");

        	// Only the exact value "false" disables the feature globally. A missing or different
        	// value lets the checks below decide.
        	if ("false".equals(canEditStructureBrowserPageProperty)) {
        		return false;
        	}

            // Conditions to be satisfied for enabling DynamicURL:
            // 1> format should be empty or alphanumeric
            // 2> no Range Program should be set
            // 3> Input type should be either empty or textbox or textarea
            // 4> any 1 of the following is satisfied
            // a > (field[BOSelect] or field[RelSelect]) AND the selected
            // attribute is of String type without field choices, or the
            // select is description
            // b > Field Type == program

            // 1>
            String fieldFormat = getSetting(fieldMap, "format");
            // The comparison is case-sensitive, so "Alphanumeric" disables the dynamic URL.
            if (!fieldFormat.equals("alphanumeric") && !"".equals(fieldFormat)) {
                return false;
            }

            // 2>
            String rangeProgram = getSetting(fieldMap, "Range Program");
            if (rangeProgram.length() > 0) {
                return false;
            }

            // 3>
            String inputType = getSetting(fieldMap, "Input Type");
            // An empty input type is treated as a textbox.
            if (inputType.length() > 0 && !"textbox".equals(inputType) && !"textarea".equals(inputType)) {
                return false;
            }

            // 4>
            String fieldType = getSetting(fieldMap, "Field Type");

            // The business object select is preferred. The relationship select is used only when
            // the business object select is empty.
            if (isBusinessObjectExpressionField(fieldMap) || isRelationshipExpressionField(fieldMap)) {
                String boExpr = getBusinessObjectSelect(fieldMap);
                if (boExpr.length() == 0) {
                    boExpr = getRelationshipSelect(fieldMap);
                }

                if (!boExpr.equals("")) {
                    // A simple attribute qualifies only if it is a string attribute, and any
                    // non-null field_choices entry disqualifies it.
                    boolean isAttribute = UOMUtil.isSimpleAttributeExpression(boExpr);
                    if (isAttribute) {
                        String sAttrName = UOMUtil.getAttrNameFromSelect(boExpr);
                        String type = UICache.getAttributeType(context, sAttrName);
                        if ("string".equalsIgnoreCase(type)) {
                            if (fieldMap.get("field_choices") != null) {// field choices shouldn't be allowed
                                return false;
                            }
                            return true;
                        } else {
                            return false;
                        }
                    } else if (!"description".equalsIgnoreCase(boExpr.substring(boExpr
                            .lastIndexOf(".") == -1 ? 0 : boExpr.lastIndexOf(".") + 1))) {// allow
                        // only
                        // description
                        // as
                        // String
                        // field.
                        return false;
                    }
                }
                // This is reached for an empty expression, or for a non-attribute select whose
                // text after the last dot is "description", e.g. "to.description". A select
                // without a dot is compared whole.
                return true;
            } else {
                // Only fields without an expression qualify through Field Type "program", in any
                // case. Everything else returns false.
                if (fieldType.equalsIgnoreCase("program")) {
                    return true;
                }
            }
            return false;
        }
        catch (Exception e) {
            throw new FrameworkException(e.toString());
        }
    }

    /**
     * Check if a field is Massupdate-able. massupdate setting should not be false
     *
     * @param fieldMap The field settings map
     * @return true if the field is Massupdate-able
     */
    public boolean isFieldMassUpdatable(Map fieldMap) {
        // The default is updatable. Only "false", in any case, turns it off.
        boolean isMassUpdatable = true;
        String massUpdate = getSetting(fieldMap, "Mass Update");
        if ("false".equalsIgnoreCase(massUpdate)) {
            isMassUpdatable = false;
        }

        return isMassUpdatable;
    }

    /**
     * Check if the field is a Boolean range attribute
     * This method is deprecated. Use overloaded method isBooleanRangeAttribute(Context, Map, String, Map) instead.
     * @param fieldMap The field settings map
     * @param stringResource String resource value
     * @param langLocale map that receives the matched boolean values
     * @return true if the field is a Boolean range attribute
     */
    @Deprecated
    public boolean isBooleanRangeAttribute(Map fieldMap, String stringResource, Map langLocale)
            throws FrameworkException {
    	// A null context is passed on, and the overload reads the property through it.
    	return this.isBooleanRangeAttribute(null, fieldMap, stringResource, langLocale);
    }

    /**
     * Check if the field is a Boolean range attribute
     * This method is deprecated. Use overloaded method isBooleanRangeAttribute(Context, Map) instead.
     * @param fieldMap The field settings map
     * @return true if the field is a Boolean range attribute
     * @throws FrameworkException
     */
    @Deprecated
    public boolean isBooleanRangeAttribute(Map fieldMap) throws FrameworkException {
    	// With a null langLocale, no matched value is recorded.
    	return this.isBooleanRangeAttribute(fieldMap, "emxFramework.UIForm.Checkbox.BooleanValues", null);
    }

    /**
     * Returns true if any of the fields of the given field can be used for
     * calculations, see isFieldNumericForCalculations.
     *
     */
    public static boolean hasNumericFieldForCalculations(Context context, HashMap fieldMap) {
        // The loop stops at the first numeric nested field. An empty field list gives false.
        boolean isNumericField = false;
        MapList tempCalcMapList = null;
        tempCalcMapList = UIFormCommon.getFields(fieldMap);
        HashMap tempCalcFieldMap = null;
        for (int i = 0; i < tempCalcMapList.size(); i++) {
            tempCalcFieldMap = (HashMap) tempCalcMapList.get(i);
            isNumericField = isFieldNumericForCalculations(context, tempCalcFieldMap);
            if (isNumericField) {
                break;
            }
        }
        return isNumericField;
    }

    /**
     * Returns true if the field can be used for calculations: an Integer or
     * Real attribute field whose format is empty, alphanumeric or numeric, any
     * other field whose format is numeric, or a field associated with UOM
     * whose format is not alphanumeric.
     *
     */
    public static boolean isFieldNumericForCalculations(Context context, HashMap fieldMap) {
        boolean isNumericField = false; // default is FALSE (not numeric)
        String fieldFormat = "";


        // Any exception ends the check and returns the value reached so far, which is false unless
        // set before the failure.
        try {
            fieldFormat = getSetting(fieldMap, "format");
            String fieldType = getSetting(fieldMap, "Field Type");
            String expr = "";

            // Only these field types supply an expression. Others leave it empty, so no attribute
            // type is looked up.
            if (fieldType.equals("businessobject") || fieldType.equals("attribute")) {
                expr = getBusinessObjectSelect(fieldMap);
            } else if (fieldType.equals("relationship")) {
                expr = getRelationshipSelect(fieldMap);
            }
            // do a check ONLY if the field is an attribute field: Field Type =
            // attribute or Field Type = businessobject and field =
            // attribute[xxx]
            int attrStrIndex = expr.indexOf("attribute[");
            String expName = null;
            boolean isAttributeField = false;
            if (attrStrIndex > -1) {
                // The name is the text between "attribute[" and the next "]", e.g.
                // "attribute[Weight].value" gives "Weight". Without a closing bracket the
                // substring throws, and the catch below leaves the result false.
                expName = expr.substring(attrStrIndex + "attribute[".length(),
                        expr.indexOf("]", attrStrIndex));
                // If the attribute is a Real or Integer then it is a candidate
                // to be a numeric choice field
                if (UITypeUtil.isAttrExists(context, expName)) {
                    AttributeType attributeTypeObj = new AttributeType(expName);
                    attributeTypeObj.open(context);
                    String typeName = attributeTypeObj.getDataType();
                    attributeTypeObj.close(context);
                    isAttributeField = "integer".equalsIgnoreCase(typeName) || "real".equalsIgnoreCase(typeName);
                }
            }

            if (isAttributeField) {
                if (fieldFormat == null
                        || (("").equals(fieldFormat)
                                || fieldFormat.equalsIgnoreCase("alphanumeric") || "numeric"
                                    .equalsIgnoreCase(fieldFormat))) {
                    isNumericField = true;
                } else {
                    isNumericField = false;
                }
            } else {// check field format for all other fields.
                // Non-attribute fields count as numeric only with an explicit numeric format.
                if ("numeric".equalsIgnoreCase(fieldFormat)) {
                    isNumericField = true;
                }
            }

            // if the field is associated with UOM, and field format is not
            // alphanumeric then, field is a numeric field
            if (isAssociatedWithDimension(fieldMap) && !isAlphanumericField(fieldMap)) {
                isNumericField = true;
            }

        }
        catch (Exception ex) {
        }

        return isNumericField;
    }

    /**
     * checks if the field is associated with UOM or valid Dimensions
     *
     * @param fieldMap
     */
    public static boolean isAssociatedWithDimension(HashMap fieldMap) {
        boolean isAssociatedWithUOM = false;
        // Only the exact string "true" marks a UOM field.
        if ("true".equals((String) fieldMap.get("AssociatedWithUOM"))) {
            isAssociatedWithUOM = true;
        }
        return isAssociatedWithUOM;
    }

    /**
     * checks if the field is an alphanumeric field
     *
     * @param fieldMap
     */
    public static boolean isAlphanumericField(HashMap fieldMap) {
        // This match is case-sensitive, unlike the format checks in isFieldNumericForCalculations.
        if ("alphanumeric".equals(getSetting(fieldMap, "format"))) {
            return true;
        }
        return false;
    }


    /**
     * Returns the rich text expression of a textarea field and caches it in the field map.
     */
    public String getRTEBOExpression(Context context, HashMap fieldMap, String strBOContext) {

        // The key is checked rather than the value, so a cached empty expression is also returned
        // without checking RTE again.
        if (fieldMap.containsKey("RTE Expression")) {

            return (String) fieldMap.get("RTE Expression");
        } else {
            String strRTELabelExpression = "";
            String fieldTypeVal = getSetting(fieldMap, "Input Type");
            if ("textarea".equals(fieldTypeVal)) {
                String strBOExpression = getBusinessObjectSelect(fieldMap);

                // The literal select "empty", in any case, is skipped and leaves the expression
                // empty.
                if (!"empty".equalsIgnoreCase(strBOExpression)) {
                    try {
                        String attribute = UOMUtil.getAttrNameFromSelect(strBOExpression);
                        if (UIRTEUtil.isRTEEnabled(context, strBOContext, attribute)) {
                            try {
                                // The attribute name inside the brackets is replaced with the name
                                // plus "_RTE", keeping what surrounds it. With name Notes,
                                // "attribute[Notes].value" becomes "attribute[Notes_RTE].value".
                                int indexOfAttr = strBOExpression.indexOf("attribute[");

                                strRTELabelExpression = strBOExpression.substring(0, indexOfAttr + "attribute[".length());

                                strRTELabelExpression += attribute + "_RTE";

                                int endIndexOfAttr = strBOExpression.indexOf("]", indexOfAttr + "attribute[".length());
                                strRTELabelExpression += strBOExpression.substring(endIndexOfAttr);
                                // The flag is set only when the expression was built. Failures
                                // leave the expression empty.
                                fieldMap.put("isRTEField", "true");
                            }
                            catch (Exception e) {
                            }
                        }
                    }
                    catch (Exception e) {
                    }
                }
            }
            // This is cached even when empty, including for non-textarea fields and after a
            // failure, so each field map is evaluated once.
            fieldMap.put("RTE Expression", strRTELabelExpression);
            return strRTELabelExpression;
        }

    }

   
    /**
     * To check corresponding values(Yes and No) of boolean range attribute is available in property file or not
     *
     * This method is overloaded and replaces isBooleanRangeAttribute(Map fieldMap, String stringResource, Map langLocale).
     *
     * @param context
     * @param Map fieldMap
     * @param String attrType
     * @param Map langLocale
     * @return boolean
     * @throws FrameworkException
     */
    public boolean isBooleanRangeAttribute(Context context, Map fieldMap, String attrType, Map langLocale) throws FrameworkException {
    	// Radio buttons are allowed only for attribute fields: a string attribute with exactly two
    	// choices listed in the property as a pair, or a boolean attribute.
    	boolean canSetRadioButton = false;
        String attributeType = getValue(fieldMap, "Attribute Data Type");
        StringList attrChoices = getFieldChoices(fieldMap);

        StringList prefs = null;
        if (attrChoices != null) {
            prefs = new StringList();
            prefs.addAll(attrChoices);
        }

        if (this.isAttributeField(fieldMap)) {
        	if ("string".equals(attributeType)) {
                if (prefs != null) {
                    if (prefs.size() == 2) {
                        String camelCase1;
                        String camelCase2;
						camelCase1 = (String) prefs.get(0);
						camelCase2 = (String) prefs.get(1);	

                        // Both orders are tried, so choices "Yes" and "No" match a property entry
                        // of "Yes/No" or "No/Yes", ignoring case.
                        String str1 = camelCase1 + "/" + camelCase2;
                        String str2 = camelCase2 + "/" + camelCase1;

                        String emxFrameworkStringResource = EnoviaResourceBundle.getProperty(context, attrType);

                        // The property is split on commas only and tokens are not trimmed, so in
                        // "Yes/No, True/False" the second token starts with a space.
                        StringTokenizer st = new StringTokenizer(emxFrameworkStringResource, ",");
                        String booleanPossibleValue = "";

                        StringList possibleValuesForBooleanUpperCase = new  StringList();
                        StringList possibleValuesForBooleanOriginalCase = new  StringList();

                        while (st.hasMoreTokens()) {
                            String temp = st.nextToken();
                            possibleValuesForBooleanOriginalCase.add(temp);
                            possibleValuesForBooleanUpperCase.add(temp.toUpperCase());
                        }

                        if (possibleValuesForBooleanUpperCase.contains(str1.toUpperCase()) || possibleValuesForBooleanUpperCase.contains(str2.toUpperCase())) {
                            canSetRadioButton = true;
                            if (langLocale != null) {
                                int position;
                                // When both orders are listed, the choices' own order wins. The
                                // stored match keeps the property's original casing, not the
                                // choices'.
                                if (possibleValuesForBooleanUpperCase.contains(str1.toUpperCase())) {
                                    position = possibleValuesForBooleanUpperCase.indexOf(str1.toUpperCase());
                                }
                                else {
                                    position = possibleValuesForBooleanUpperCase.indexOf(str2.toUpperCase());
                                }
                                booleanPossibleValue = (String) possibleValuesForBooleanOriginalCase.get(position);
                                langLocale.put("BooleanMatch", booleanPossibleValue);
                            }
                        }
                    }
                    else if (prefs.size() != 2) {// if it doesn't have exactly 2 choices
                        canSetRadioButton = false;
                    }
				 
                }
            }
            else if (attributeType.equals("boolean")) {
            	// A boolean attribute needs no property lookup and always matches as TRUE/FALSE.
            	canSetRadioButton = true;
                if (langLocale != null) {
                    langLocale.put("BooleanMatch", "TRUE/FALSE");
                }
            }
        }
        return canSetRadioButton;
    }
    
    /**
     * To check corresponding values(Yes and No) of boolean range attribute is available in property file or not
     *
     * This method is overloaded and replaces isBooleanRangeAttribute(Map fieldMap).
     *
     * @param context
     * @param Map fieldMap
     * @return boolean
     * @throws FrameworkException
     */
    public boolean isBooleanRangeAttribute(Context context, Map fieldMap) throws FrameworkException {
    	return this.isBooleanRangeAttribute(context, fieldMap, "emxFramework.UIForm.Checkbox.BooleanValues", null);
    }
    
    /**
     * Display values formatted for decimal places
     *
     * @param context
     * @param value string uom value
     * @param formatPattern decimal format pattern
     * @return the formatted value
     */
    public static String getDecimalFormattedUOMValue(Context context, String value, String formatPattern)
    {
    	// The value must parse as a double, otherwise a NumberFormatException is thrown. With
    	// pattern "0.00", "3.14159" gives "3.14".
    	DecimalFormat decimalFormat = new DecimalFormat(formatPattern);
    	String formatted = decimalFormat.format(Double.parseDouble(value));
   		return formatted;
    }
    
    /**
     * Get the input value, system value, display value and the list of input
     * values of a UOM attribute, with the values formatted by the decimal
     * format of the field when one is set
     *
     * @param context
     * @param fieldMap
     * @param objectValues
     * @param itrLabels
     * @param expr
     * @param displayLocale
     * @return
     * @throws FrameworkException
     */
    public HashMap  getDecimalFormattedUOMInputAndSystemValues(Context context, HashMap fieldMap, Hashtable objectValues, StringList itrLabels, String expr, String displayLocale) throws FrameworkException
    {
        HashMap<String, Object> retMap = new HashMap<>();
        StringList sSystemValueList = new StringList();
        StringList sInpValList = new StringList();
        String strMQLSystemValue = "";
        String strMQLInputValue = "";
        String strInputVal = "";
        String strFormattedInputVal = "";
        String strInputUnit = "";
        String strSystemVal = "";
        String strSystemUnit = "";
        String dataType = "";
        // The attribute prefix runs up to the closing bracket of the first "attribute[", e.g.
        // "attribute[Length].inputvalue" gives "attribute[Length]". All object value keys below
        // are built on it.
        String strAttName = expr.substring(0, expr.indexOf("]", expr.indexOf("attribute[")) + 1);
        try {
            // A multi-valued entry is a StringList, a single one a plain String. The failed cast
            // drops into the catch, which wraps the String in a one-element list.
            sInpValList = (StringList)objectValues.get(strAttName + ".inputvalue.tostring");
        }
        catch(Exception e1) {
            sInpValList.addElement((String)objectValues.get(strAttName + ".inputvalue.tostring"));
        }
        boolean isDecimalFormattedUOMEnabled = false;
        if(fieldMap != null) {
            dataType = UIForm.formDecimalFormat(fieldMap);
        }
        // Formatting applies only when the field has a non-empty decimal format.
        isDecimalFormattedUOMEnabled = UIUtil.isNotNullAndNotEmpty(dataType);
        //decimalFormatted list of and single input values
        if(sInpValList != null && sInpValList.size() > 0) {
            strMQLInputValue = ((String) sInpValList.firstElement()).toString();
            // value and unit are separated by a space
            StringList inpValList = FrameworkUtil.split(strMQLInputValue, " " );
            if(inpValList != null && inpValList.size() > 0) {
                strInputVal = (String)inpValList.get(0);
            }
            strFormattedInputVal = isDecimalFormattedUOMEnabled ? getDecimalFormattedUOMValue(context, strInputVal, dataType) : strInputVal;
            retMap.put("uom_decimal_formatted_value", strFormattedInputVal);
            retMap.put("uom_input_value", strInputVal);
            // The unit is taken from the first value only. The formatted list holds numbers
            // without units.
            if(inpValList.size() > 1) {
                strInputUnit = (String)inpValList.get(1);
                retMap.put("uom_input_unit", strInputUnit);
            }
            
            //list
            StringList valListForCol = new StringList();
            for(int osvItrLabelTop = 0; osvItrLabelTop < sInpValList.size(); osvItrLabelTop++) {
                inpValList = FrameworkUtil.split((String)sInpValList.get(osvItrLabelTop), " " );
                if(inpValList != null && inpValList.size() > 0) {
                    strInputVal = (String)inpValList.get(0);
                }
                strFormattedInputVal = isDecimalFormattedUOMEnabled ? getDecimalFormattedUOMValue(context, strInputVal, dataType) : strInputVal;
                valListForCol.add(strFormattedInputVal);
            }
            retMap.put("uom_decimal_formatted_list", valListForCol);
        }
        
        //_inputvalue.tostring
        retMap.put("uom_input_value_string", strMQLInputValue);
        
        //display value
        strInputVal = UOMUtil.convertToI18nUnitName(strFormattedInputVal + " " + strInputUnit, displayLocale);
        
        String displayValue = strInputVal;
        retMap.put("uom_display_value", displayValue);
        
         //display value in base unit
        String preferenceUOM = PersonUtil.getUnitOfMeasure(context);
        // A null preference or "As Entered", in any case, shows the value only as entered, without
        // a system value.
        if (preferenceUOM != null && !"As Entered".equalsIgnoreCase(preferenceUOM)) {
            String notationField = preferenceUOM.toLowerCase();
            
            // The key uses the lowercased preference, e.g.
            // ".inputvalue.systemvalue[english].tostring" for a preference of "English".
            sSystemValueList = (StringList) objectValues.get(strAttName + ".inputvalue.systemvalue[" + notationField + "].tostring");
            
            if (sSystemValueList != null && sSystemValueList.size() > 0) {
                strMQLSystemValue = ((String) sSystemValueList.firstElement()).toString();
                // value and unit are separated by a space
                StringList sysValList = FrameworkUtil.split(strMQLSystemValue, " " );
                // The system value is expected as a number and a unit separated by a space.
                strSystemVal = (String)sysValList.get(0);
                strSystemUnit = (String)sysValList.get(1);
                retMap.put("uom_system_value", strSystemVal);
                retMap.put("uom_system_unit", strSystemUnit);
            }
            
            // The raw, unformatted system string is stored before it is converted below.
            retMap.put("uom_system_value_string", strMQLSystemValue);
            
            if(!strMQLSystemValue.isEmpty()) {
                if(isDecimalFormattedUOMEnabled) {
                    strSystemVal = getDecimalFormattedUOMValue(context, strSystemVal, dataType);
                }
                strMQLSystemValue = UOMUtil.convertToI18nUnitName(strSystemVal + " " + strSystemUnit, displayLocale);
            }
            
            //display value + system value
            if(!"".equals(strMQLSystemValue)) {
                // e.g. "12.5 mm (0.49 in)".
                displayValue = strInputVal + " (" + strMQLSystemValue + ")";
            } else {
                displayValue = strInputVal;
            }
            retMap.put("uom_display_value", displayValue);
        }
        return retMap;
    }
}
