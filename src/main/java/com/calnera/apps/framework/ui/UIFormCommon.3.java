package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.jsystem.util.MxLinkedHashMap;
import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.SelectList;
import matrix.util.StringList;

/**
 * The <code>UIFormCommon</code> class contains common methods related to form processing.
 *
 */
public class UIFormCommon extends UIComponent
{

    /**
     * Reset at the end of every setFormData call.
     */
    private Hashtable htReduntantAttribNames = new Hashtable();

    // data member tracking all the uiForm data
    private HashMap _uiFormData = new HashMap(1);  // each entry has format: form_key -> fields/control map/requestMap


    /**
     * Read by applySelects, which clears it when the user lacks access to the object.
     */
    private MapList _uiFormFields = new MapList();


    // fills in values for elements in the set of field maps
    // values can be comprised of choices, display choices and manual choices
    public void fillRangeValues(Context context, HashMap paramMap, String sObjId, String sRelId, HashMap field, String sLang, int vectPosition, HashMap dynColMap)
            throws FrameworkException
    {
        String sFieldType = getFieldType(field);
        String sortSetting = getSetting(field, "Sort Range Values");
        String sErrMsg = "Unable to retrieve choices for attribute type ";
        try
        {
            if (sFieldType != null && ( isComboBoxField(field) || isListBoxField(field) || isRadioButtonField(field) || isCheckBoxField(field)))
            {
                // The program range helper (or program range function) is available.
                if (hasProgramRangeHelper(field))
                {
                    String sRangeProgram  = getSetting(field, "Range Program");
                    String sRangeFunction = getSetting(field, "Range Function");
                    // Both settings must be non-empty for choices to be fetched. The sort type
                    // below is set even when they are not.
                    if (sRangeProgram.length() > 0 && sRangeFunction.length() > 0)
                    {
                        // setup args to be passed to the range program
                        HashMap allAttrsMap = new HashMap(5);
                        HashMap paramParamsOID = new HashMap(6);
                        paramParamsOID.put("objectId", sObjId);
                        paramParamsOID.put("relId", sRelId);
                        paramParamsOID.put("languageStr", sLang);

                        allAttrsMap.put("requestMap", paramMap);
                        allAttrsMap.put("paramMap", paramParamsOID);

                        // webform
                        if (vectPosition < 0)
                        {
                            // Web forms receive the field as "fieldMap", and tables receive it as
                            // "columnMap". Range programs read whichever key matches the caller.
                            allAttrsMap.put("fieldMap", field);
                        }
                        // table vs expand
                        else
                        {
                            allAttrsMap.put("columnMap", field);
                        }

                        // invocation of the range program
                        StringList stlChoices = new StringList();
                        StringList stlDisplayChoices = new StringList();
                        HashMap choiceMap = new HashMap();

                        try
                        {
                            Object choicesObj = JPO.invoke(context, sRangeProgram, null, sRangeFunction, JPO.packArgs(allAttrsMap), Object.class);

                            // first type tested: JPO returns a HashMap with the choices and display choices
                            try
                            {
                                // A non-HashMap result fails this cast. The catch below then
                                // retries it as a StringList, so both return shapes of the range
                                // program are accepted.
                                choiceMap = (HashMap) choicesObj;
                                stlChoices = (StringList)choiceMap.get("field_choices");
                                stlDisplayChoices = (StringList)choiceMap.get("field_display_choices");
                                // When the program gives no display choices, the choice values
                                // double as display values.
                                if (stlDisplayChoices == null || stlDisplayChoices.size() == 0)
                                    stlDisplayChoices = stlChoices;
                            }
                            catch (Exception exStringList)
                            {
                                // second type tested: JPO returns a StringList used as choices and display choices
                                stlChoices = (StringList) choicesObj;
                                stlDisplayChoices = stlChoices;
                            }
                        }
                        catch (MatrixException ex)
                        {
                            // Only a failed invoke is reported here. A result that is neither
                            // HashMap nor StringList fails in the inner catch and reaches the
                            // outer wrapper.
                            throw new FrameworkException("Unable to invoke Method : " + sRangeFunction + " in JPO : " + sRangeProgram);
                        }

                        field.put("field_choices", stlChoices);
                        field.put("field_display_choices", stlDisplayChoices);
                    }
                    // Set the Attribute Sort Type here also.
                    if (!"disable".equalsIgnoreCase(sortSetting))
                        field.put("Attribute Sort Type", "string");
                }
                // No program range specified
                else if (isAttributeField(field))
                {
                    // the attribute is taken from a business object or a relationship expression
                    String strExpr = "";

                    //Business object expression.
                    if (isBusinessObjectExpressionField(field))
                        strExpr = getBusinessObjectSelect(field);

                    //relationship expression
                    else if(isRelationshipExpressionField(field))
                        strExpr = getRelationshipSelect(field);

                    String attrName = getAttrNameFromSelect(strExpr);

                    //Processing to get the attribute choices starts
                    try
                    {
                        // The attribute's range entries are printed as one string separated by
                        // "|".
                        String sResult = MqlUtil.mqlCommand(context,"print attribute $1 select $2 dump $3", new String[]{(String)attrName,"range","|"});
                        StringList choices = new StringList();
                        if(!UIUtil.isNullOrEmpty(sResult))
                        {
                          // Ignore the last character of the result
                          StringTokenizer st = new StringTokenizer(sResult.substring(0, sResult.length() - 1), "|");
                          while(st.hasMoreTokens())
                          {
                             String value = (String)st.nextToken();
                             if (value.startsWith ("!= "))
                             {
                                 // The text after "!= " becomes the key suffix. For example,
                                 // attribute "Part Type" with entry "!= Other" looks up
                                 // emxFramework.Range.Part_Type.Other.
                                 value = value.substring (value.indexOf ("!= ") + 3);
                                 //Replaces any blank spaces with _ for the Key
                                 String sAttrName = attrName.replaceAll (" ", "_");
                                 choices.addElement (EnoviaResourceBundle.getProperty (context, "emxFrameworkStringResource", new Locale (sLang),
                                         "emxFramework.Range." + sAttrName + "." + value));
                             }
                          }
                        }
                        //Processing to get the attribute choices ends
                        StringList attrChoices = new StringList();
                        String attrType = null;

                        // For a web form, use the range values of the attribute from the dynamic column map if it is filled
                        if (vectPosition < 0 && dynColMap != null && !dynColMap.isEmpty())
                        {
                            Map fieldMap = (Map) dynColMap.get(attrName);
                            attrChoices = (StringList) fieldMap.get("choices");
                            attrType = (String) fieldMap.get("type");
                        } else
                        {
                            // Otherwise get the values from DB.
                            AttributeType attrNameType = new AttributeType(attrName);
                            attrNameType.open(context);
                            attrChoices = attrNameType.getChoices();
                            attrType = attrNameType.getDataType();
                            attrNameType.close(context);
                        }

                        // Program ranges are sorted as "string", while attribute ranges use the
                        // attribute's own data type, unless the field sets "Sort Range Values" to
                        // disable.
                        if (!"disable".equalsIgnoreCase(sortSetting))
                            field.put("Attribute Sort Type", attrType);

                        //putting in the manual choices, if they exist
                        if (choices.size() > 0)
                        {
                            field.put("field_manual_choices", choices);
                        }

                        if ( attrChoices != null && attrChoices.size() > 0)
                        {
                            field.put("field_choices", attrChoices);
                            if (isAdminTypeAttribute(field))
                            {
                                field.put("field_display_choices", UINavigatorUtil.getAttrRangeI18NStringList(context, attrName, attrChoices, sLang));
                            }
                        }
                        else
                        {
                            AttributeType attribute =   new AttributeType(attrName);
                            String sType = attribute.getDataType(context);
                            // With no range defined, boolean attributes still offer TRUE and
                            // FALSE, translated through the BooleanAttribute range keys.
                            if( "boolean" .equalsIgnoreCase(sType))
                            {
                                 StringList attrChoiceList = new StringList();
                                 attrChoiceList.add("TRUE");
                                 attrChoiceList.add("FALSE");
                                 field.put("field_choices", attrChoiceList);
                                 field.put("field_display_choices", UINavigatorUtil.getAttrRangeI18NStringList(context, "BooleanAttribute", attrChoiceList, sLang));

                            }
                            else if((isCheckBoxField(field) || isRadioButtonField(field)) && "string".equalsIgnoreCase(sType))
                            {
                                // The empty exception is caught below and rethrown with this
                                // message plus the attribute name. A checkbox or radio button on a
                                // string attribute without a range is therefore reported as a
                                // configuration error.
                                sErrMsg = "Invalid configuration for the field:  ";
                                throw new FrameworkException();
                            }
                            else if(isComboBoxField(field) && "string".equalsIgnoreCase(sType))
                            {
                                HashMap mpCtlAttrs = null;
                                if (sObjId != null && sObjId.length() > 0)
                                {
                                    DomainObject dobj = new DomainObject(sObjId);
                                    mpCtlAttrs = (HashMap) dobj.getAttributeDetails(context);
                                }
                                if (mpCtlAttrs != null)
                                {
                                    Map fieldMap = (Map) mpCtlAttrs.get(attrName);
                                    if( fieldMap != null )
                                    {
                                        attrChoices = (StringList) fieldMap.get("choices");
                                        sType = (String) fieldMap.get("type");
                                    }
                                }

                                if ( attrChoices == null || sType == null)
                                {
                                    AttributeType attrNameType = new AttributeType(attrName);
                                    attrNameType.open(context);
                                    attrChoices = attrNameType.getChoices();
                                    sType = attrNameType.getDataType();
                                    attrNameType.close(context);
                                }
                            }
                        }

                    }
                    catch(Exception e )
                    {
                        // sErrMsg is a variable so this one rethrow can report either the default
                        // retrieval error or the configuration error set above.
                        throw new FrameworkException(sErrMsg + attrName);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Every failure, including the FrameworkExceptions raised above, is wrapped again, so
            // the final message nests the inner one.
            throw new FrameworkException("unable to process the field maps - " + e.toString());
        }
    }

    /**
     * Returns the range values for one field.
     *
     * @param context the eMatrix <code>Context</code> object.
     * @param paramMap the request parameter <code>Map</code> object
     * @param sObjId the <code>String</code> object containing the object id
     * @param sRelId the <code>String</code> object containing the relationship id
     * @param field the field <code>HashMap</code> object containing the information of the field
     * @param sLang the <code>String</code> object containing the language
     * @return the range values <code>Map</code> object
     * @throws FrameworkException
     */
    public Map getRangeValues(Context context, HashMap paramMap, String sObjId, String sRelId, HashMap field, String sLang)
            throws FrameworkException
    {
        String sFieldType = getFieldType(field);
        Map ranges = new HashMap();
        String sortSetting = getSetting(field, "Sort Range Values");

        String sRowGroupingRangeProgram = getSetting(field, "Row Grouping Range Program");
        // Operator precedence makes this (field type check) || rowGrouped, so a "Row Grouping
        // Range Program" setting enables range lookup for any field type, even when the type is
        // null.
        boolean rowGrouped = (sRowGroupingRangeProgram != null && sRowGroupingRangeProgram.length() > 0);

        try
        {
            if (sFieldType != null && ( isComboBoxField(field) || isListBoxField(field) || isRadioButtonField(field) || isCheckBoxField(field) || isListBoxManualField(field)) || rowGrouped)
            {

                // The program range helper (or program range function) is available.
                if (hasProgramRangeHelper(field) || rowGrouped)
                {
                    String sRangeProgram  = "";
                    String sRangeFunction = "";

                    // Row grouping settings take precedence over "Range Program" and "Range
                    // Function" whenever a row grouping program is set.
                    if(rowGrouped)
                    {
                        sRangeProgram  = getSetting(field, "Row Grouping Range Program");
                        sRangeFunction = getSetting(field, "Row Grouping Range Function");
                    }
                    else
                    {
                        sRangeProgram  = getSetting(field, "Range Program");
                        sRangeFunction = getSetting(field, "Range Function");
                    }

                    if (sRangeProgram.length() > 0 && sRangeFunction.length() > 0)
                    {
                        // setup args to be passed to the range program
                        HashMap allAttrsMap = new HashMap(5);
                        HashMap paramParamsOID = new HashMap(6);
                        paramParamsOID.put("objectId", sObjId);
                        paramParamsOID.put("relId", sRelId);
                        paramParamsOID.put("languageStr", sLang);

                        allAttrsMap.put("requestMap", paramMap);
                        allAttrsMap.put("paramMap", paramParamsOID);
                        allAttrsMap.put("columnMap", field);

                        // invocation of the range program
                        StringList stlChoices = new StringList();
                        StringList stlDisplayChoices = new StringList();

                        try
                        {
                            Object choicesObj = null;
                            // call a local program
                            if (sRangeProgram.startsWith("local:"))
                            {
                                // The "local:" prefix is 6 characters. It is stripped before the
                                // call, and the rest is run through invokeLocal instead of invoke.
                                sRangeProgram = sRangeProgram.substring(6);
                                choicesObj = JPO.invokeLocal(context, sRangeProgram, null, sRangeFunction, JPO.packArgs(allAttrsMap), Object.class);
                            }
                            // call any program through invoke
                            else
                            {
                                choicesObj = JPO.invoke(context, sRangeProgram, null, sRangeFunction, JPO.packArgs(allAttrsMap), Object.class);

                            }

                            // JPO returns StringList objects
                            try
                            {
                                // The result is tried as a StringList first, used as both values
                                // and display values. A ClassCastException moves on to the Map
                                // cases.
                                stlChoices = (StringList) choicesObj;
                                stlDisplayChoices = stlChoices;
                            }
                            catch (Exception ex)
                            {
                                // JPO return an object of type Map or HashMap
                                Map choices = (Map) choicesObj;
                                // A non-TreeMap holding exactly the two keys field_choices and
                                // field_display_choices is read as parallel lists. Any other map,
                                // and every TreeMap, is taken as a ready display-to-value map.
                                if (!(choices instanceof TreeMap)
                                        && choices.size() == 2
                                        && choices.containsKey("field_choices")
                                        && choices.containsKey("field_display_choices"))
                                {
                                    stlChoices = (StringList) choices.get("field_choices");
                                    stlDisplayChoices = (StringList) choices.get("field_display_choices");
                                }
                                // JPO returns the map of display values to values itself
                                else
                                {
                                    ranges.putAll(choices);
                                }
                            }
                        }
                        catch (Throwable t)
                        {
                            // Throwable is caught here, so a result that is neither StringList nor
                            // Map, or a failing invokeLocal, ends in the same invoke error
                            // message.
                            throw new FrameworkException("Unable to invoke Method : " + sRangeFunction + " in JPO : " + sRangeProgram);
                        }

                        // Each display value is keyed to its choice value by index. For example,
                        // choices [A, B] with display [Alpha, Beta] give {Alpha=A, Beta=B}. The
                        // display list must be at least as long as the choice list, and a repeated
                        // display value keeps only the later choice.
                        MxLinkedHashMap stlChoiceDisplayChoiceMap = new MxLinkedHashMap(stlChoices.size());
                        for(int i=0; stlChoices!=null && i< stlChoices.size(); i++)
                        {
                            stlChoiceDisplayChoiceMap.put(stlDisplayChoices.get(i), stlChoices.get(i));
                        }

                        // The lists replace ranges only when they produced entries, so a map
                        // copied in from the program result is kept when the lists are empty.
                        if (stlChoiceDisplayChoiceMap.size() > 0)
                        {
                            ranges = stlChoiceDisplayChoiceMap;
                        }
                    }
                    if (!"disable".equalsIgnoreCase(sortSetting) && ranges.size() > 0)
                        field.put("Attribute Sort Type", "string");
                }
                // No program range specified
                else if (isAttributeField(field))
                {
                    String strExpr = "";

                    //Business object expression.
                    if (isBusinessObjectExpressionField(field))
                        strExpr = getBusinessObjectSelect(field);

                    //relationship expression
                    else if(isRelationshipExpressionField(field))
                        strExpr = getRelationshipSelect(field);

                    String attrName = getAttrNameFromSelect(strExpr);

                    try
                    {
                        HashMap mpCtlAttrs = null;
                        // The object's own attribute details are tried first. The attribute type
                        // definition is read from the database only when the object has no entry
                        // or lacks choices or type.
                        if (sObjId != null && sObjId.length() > 0)
                        {
                            DomainObject dobj = new DomainObject(sObjId);
                            mpCtlAttrs = (HashMap) dobj.getAttributeDetails(context);
                        }

                        StringList attrChoices = null;
                        String attrType = null;
                        if (mpCtlAttrs != null)
                        {
                            Map fieldMap = (Map) mpCtlAttrs.get(attrName);
                            if( fieldMap != null )
                            {
                                attrChoices = (StringList) fieldMap.get("choices");
                                attrType = (String) fieldMap.get("type");
                            }
                        }

                        // If the object does not give the range values, get them from DB.
                        if ( attrChoices == null || attrType == null)
                        {
                            AttributeType attrNameType = new AttributeType(attrName);
                            attrNameType.open(context);
                            attrChoices = attrNameType.getChoices();
                            attrType = attrNameType.getDataType();
                            attrNameType.close(context);
                        }

                        //put the range values into ranges map
                        if (attrChoices != null)
                        {
                            Iterator attrChoicesItr = attrChoices.iterator();
                            while (attrChoicesItr.hasNext())
                            {
                                String attrValue = (String) attrChoicesItr.next();
                                String attrDisplayValue = attrValue;
                                // Only admin-type attribute fields translate their range values.
                                // Other fields show the raw value.
                                if (attrValue != null  && isAdminTypeAttribute(field) )
                                {
                                    // Internationalize the keys of ranges to show up in selectbox.
                                    attrDisplayValue = UINavigatorUtil.getMXI18NString(context, attrValue, attrName, sLang, "Range");
                                }
                                // Double quotes are escaped in both key and value. For example,
                                // 12" becomes 12\", so lookups in the returned map must use the
                                // escaped form.
                                attrDisplayValue = FrameworkUtil.findAndReplace(attrDisplayValue, "\"", "\\\"");
                                attrValue = FrameworkUtil.findAndReplace(attrValue, "\"", "\\\"");
                                // A display value that repeats replaces the earlier value for that
                                // key.
                                ranges.put(attrDisplayValue, attrValue);
                            }
                            // The sort type is recorded only when at least one range value was
                            // produced.
                            if (!"disable".equalsIgnoreCase(sortSetting) && ranges.size() > 0)
                            {
                                field.put("Attribute Sort Type", attrType);
                            }
                        }
                    }
                    catch(Exception exp )
                    {
                        throw new FrameworkException("Unable to retrieve choices for attribute type " + attrName);
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw(new FrameworkException("unable to process the field maps - " + e.toString()));
        }

        return ranges;
    }

    // reads the select expressions of all form fields from the object
    // and stores the values in the field maps
    protected void applySelects(Context context, String objId)
            throws FrameworkException  {

        // This is the same list instance as _uiFormFields, so clearing it below empties the member
        // list too.
        MapList fields = _uiFormFields;

        // All select expressions of all fields are collected first so the object is read in a
        // single getBusinessObjectData call.
        SelectList selList = new SelectList(fields.size());
        for (Iterator I = fields.iterator(); I.hasNext(); )
        {
            HashMap uiFormField = (HashMap) I.next();
            String selExpr = (String)uiFormField.get("select_expression");
            if (selExpr != null && selExpr.length() > 0)
                selList.addElement(selExpr);
            String showTypeIcon = getSetting(uiFormField, "Show Type Icon");
            if (showTypeIcon.length() > 0 && "true".equalsIgnoreCase(showTypeIcon) )
            {
                // addType adds the "type" select, which is read back below under the key "type".
                selList.addType();
            }
            String sAltOidExpr = getSetting(uiFormField, "Alternate OID expression");
            if (sAltOidExpr.length() > 0)
                selList.addElement(sAltOidExpr);
            String sShowAltTypeIcon = getSetting(uiFormField, "Show Alternate Icon" );
            String sAltTypeExpr = getSetting(uiFormField, "Alternate Type expression" );
            if (sAltTypeExpr.length() > 0 && sShowAltTypeIcon.equalsIgnoreCase("true") )
            {
                selList.addElement(sAltTypeExpr);
            }
        }

        boolean hasAccess = false;
        Hashtable displayAttrValuesTable = null;
        BusinessObject boObject = null;
        try {
            boObject = new BusinessObject(objId);
            boObject.open(context);
            hasAccess = boObject.checkAccess(context, (short) 31);
            if (hasAccess)
            {
                DomainObject domObject = new DomainObject(boObject);
                displayAttrValuesTable = domObject.getBusinessObjectData(context, selList);
            }
            else
            {
                // Without access, no field values are read, and the emptied list makes the loop
                // below do nothing.
                fields.clear();
            }
        }
        catch (Exception e)
        {
            throw new FrameworkException("unable to retrieve select expression values");
        }
        finally
        {
            // Close errors are ignored so they cannot replace an exception already thrown from the
            // try block.
            try
            {
                if (boObject != null)
                    boObject.close(context);
            } catch (Exception se) {}
            // An empty table keeps the lookups below from working on null when no data was read.
            if (displayAttrValuesTable == null)
            {
                displayAttrValuesTable = new Hashtable();
            }
        }

        for (Iterator it=fields.iterator(); it.hasNext(); )
        {
            HashMap uiField = (HashMap)it.next();
            if (hasAccess)
            {
                uiField.put("hasAccess", "true");
                String selExpr = (String)uiField.get("select_expression");
                // Type icon, alternate OID and alternate type values are stored only for fields
                // that also have a select expression, even though their selects were added for
                // every field.
                if (selExpr != null && selExpr.length() > 0)
                {
                    uiField.put("field_value", displayAttrValuesTable.get(selExpr) );
                    String showTypeIcon = getSetting(uiField, "Show Type Icon");
                    if (showTypeIcon.length() > 0 && "true".equalsIgnoreCase(showTypeIcon) )
                    {
                        uiField.put("field_type", displayAttrValuesTable.get("type"));
                    }
                    String sAltOidExpr = getSetting(uiField, "Alternate OID expression");
                    if (sAltOidExpr.length() > 0)
                    {
                        uiField.put("field_alt_oid", displayAttrValuesTable.get(sAltOidExpr));
                    }
                    String sShowAltTypeIcon = getSetting(uiField, "Show Alternate Icon" );
                    String sAltTypeExpr = getSetting(uiField, "Alternate Type expression" );
                    if (sAltTypeExpr.length() > 0 && sShowAltTypeIcon.equalsIgnoreCase("true") )
                    {
                       uiField.put("field_alt_type", displayAttrValuesTable.get(sAltTypeExpr));
                    }
                }
            }
        }
    }

    // processes all fields and stores the form data under the object id
    public HashMap setFormData(HashMap paramMap, Context context, String objId, Vector vecExtraClickUrl, boolean displayEdit)
            throws FrameworkException {

        HashMap uiFormData = new HashMap();
        HashMap controlMap = new HashMap(5);
        MapList fieldList = new MapList();
        int selectExprCnt = 1;
        Integer totalCols = new Integer(1); //min. col count
        String targetLoc = (String) paramMap.get("targetLocation");
        try
        {
            fieldList = getFields(context, (String)paramMap.get("form"), vecExtraClickUrl, paramMap);
            // Append additional field details
            fieldList = appendAdditionalFields(context, fieldList, paramMap, vecExtraClickUrl);

            fieldList = addDynamicAttributeDetails(context, fieldList, paramMap, displayEdit);

            // Auto Calculation Numeric Fields
            String decimalPrecision = EnoviaResourceBundle.getProperty(context, "emxFramework.FormCalculations.DecimalPrecision");
            // Removing at i and stepping i back keeps the next field from being skipped. Every
            // field for which displayFieldEditable returns true is dropped from the form.
            for (int i = 0; i < fieldList.size(); i++) {
                HashMap tmpColumnMap = (HashMap) fieldList.get(i);
                if(displayFieldEditable(context, tmpColumnMap)){
                    fieldList.remove(i);
                    i--;
                    continue;
                }
                if (isFieldNumericForCalculations(context, (HashMap) fieldList.get(i)))
                {
                    HashMap settingsMap = (HashMap) fieldList.get(i);
                    modifySetting(settingsMap, "Data Type", "numeric");
                    String sFieldName = getName(settingsMap);
                    // Every character outside word characters, '*' and '.' becomes '_'. For
                    // example, "Unit Cost" gives the script name "Unit_Cost".
                    MxMatcher matcher = MxPattern.compile("([^\\w*.*])").matcher(sFieldName);
                    if(matcher.find()){
                        sFieldName = matcher.replaceAll("_");
                    }
                    modifySetting(settingsMap, "jsFieldName",sFieldName);

                }
                // Auto Calculation Numeric Fields
                String arithmeticExp = getSetting((HashMap) fieldList.get(i), "Arithmetic Expression");
                String precision = getSetting((HashMap) fieldList.get(i), "Decimal Precision");
                // A field with an arithmetic expression is always made non-editable. Its precision
                // comes from the field's own setting, then from the framework property, and stays
                // unset if both are empty.
                if(!(arithmeticExp == null || "".equals(arithmeticExp))){
                    modifySetting((HashMap) fieldList.get(i), "Editable", "false");
                    String decimalPlaces = null;
                    if(!(precision == null || "".equals(precision))){
                        decimalPlaces = precision;
                    } else if(!(decimalPrecision == null || "".equals(decimalPrecision))){
                        decimalPlaces = decimalPrecision;
                    }
                    if(!(decimalPlaces == null || "".equals(decimalPlaces))){
                        modifySetting((HashMap) fieldList.get(i), "Decimal Precision", decimalPlaces);
                    }
                }
                // Number Formatting
                if(isNumberFormatEnabled(context,( HashMap) fieldList.get(i))){
                    modifySetting((HashMap) fieldList.get(i), "isNF", "true");
                }
                else
                    modifySetting((HashMap) fieldList.get(i), "isNF", "false");
            }
            // The returned count sets the column count in the finally block.
            selectExprCnt = setFieldsValues(context, paramMap, fieldList, displayEdit);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new FrameworkException("Error processing the field maps - " + e.toString());
        }
        finally
        {
            // default multi-column form = 2 * sizeof_select_expr_columns
            if (!"slidein".equalsIgnoreCase(targetLoc))
                totalCols = new Integer( selectExprCnt * 2 );

            controlMap.put("max cols", totalCols);
            // The finally block stores the form data even when field processing failed, holding
            // whatever fieldList held at that point.
            uiFormData.put("fields", fieldList); //holds field information
            uiFormData.put("control map", controlMap); //holds total columns
            uiFormData.put("max cols", totalCols);
            uiFormData.put("requestMap", paramMap); //copy of paramMap
            // Form data is kept per object id, and a later call for the same id replaces it.
            _uiFormData.put(objId, uiFormData);

            // Auto Calculation Field Requirement
            if(hasNumericFieldForCalculations(context,uiFormData))
                controlMap.put("hasNumericFields", "true");

            // The redundant attribute name table is reset after every form build.
            htReduntantAttribNames = new Hashtable();
        }

        return uiFormData;

    }

    /**
     * Updates the attribute information.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param sObjId the <code>String</code> object containing the object id
     * @param oldAttrName the <code>String</code> object containing the old attribute name
     * @param newAttrName the <code>String</code> object containing the new attribute name
     * @throws FrameworkException
     */
    public void updateFormMap(Context context, String sObjId, String oldAttrName, String newAttrName)
        throws FrameworkException
    {
        HashMap hmpFormData = (HashMap) _uiFormData.get(sObjId);
        if (hmpFormData != null)
        {
            MapList mapFields = (MapList) hmpFormData.get("fields");
            for (int i=0; i<mapFields.size(); i++)
            {
                HashMap hmpAttrDtls = (HashMap) mapFields.get(i);
                String name = (String) hmpAttrDtls.get("name");
                // Names are matched case-insensitively, and only the first match is considered.
                if (name != null && name.equalsIgnoreCase(oldAttrName))
                {
                   // Only fields whose settings give format "date" are updated. The field must
                   // carry a "settings" map.
                   if ("date".equalsIgnoreCase((String)((HashMap)hmpAttrDtls.get("settings")).get("format")))
                   {
                       // The new value is stored as a one-element list for both the value and the
                       // display value.
                       StringList fieldValList = new StringList();
                       fieldValList.add(newAttrName);
                       hmpAttrDtls.put("field_value", fieldValList);
                       hmpAttrDtls.put("field_display_value", fieldValList);
                   }
                   break;
                }
            }
        }
    }

    /**
     * set basic attributes
     *
     * @param context the eMatrix <code>Context</code> object
     * @param object the business object
     * @param paramMap contains the submitted basic information
     * @return a BusinessObject
     * @exception FrameworkException if the operation fails
     */
	public BusinessObject setBasicAttributes(
		Context context,
		BusinessObject object,
		HashMap paramMap)
		throws FrameworkException
	{
		try
		{
			// With a null map or object, the given object is returned without any changes.
			if (paramMap != null && object != null)
			{
				// Each update flag must be exactly "true" (case-sensitive). Null or other values
				// skip that update.
				if (paramMap.get("update basic") != null
					&& ((String) paramMap.get("update basic")).equals("true"))
				{

					// change returns a new object, which is opened before the description and
					// owner are set on it. That new object is the one returned.
					object =
						object.change(
							context,
							(String) paramMap.get("type"),
							(String) paramMap.get("name"),
							(String) paramMap.get("revision"),
							(String) paramMap.get("vault"),
							(String) paramMap.get("policy"));
					object.open(context);

				}

				if (paramMap.get("update description") != null
					&& ((String) paramMap.get("update description"))
						.equals("true"))
				{
					object.setDescription(
						context,
						(String) paramMap.get("description"));

				}
				if (paramMap.get("update owner") != null
					&& ((String) paramMap.get("update owner")).equals("true"))
				{
					object.setOwner(context, (String) paramMap.get("owner"));

				}
			}
			return object;

		}
		catch (Exception e)
		{
			throw new FrameworkException(e.toString());
		}
	}

    /**
     * set basic Vault
     *
     * @param context the eMatrix <code>Context</code> object
     * @param object the business object
     * @param paramMap the field map
     * @param sVault contains the submitted vault
     * @return a BusinessObject
     * @exception FrameworkException if the operation fails
     */
	public BusinessObject setBasicVault(
		Context context,
		BusinessObject object,
		HashMap paramMap,
		String sVault)
		throws FrameworkException
	{

		// When the field's select is not "vault" or sVault is null, a new empty BusinessObject is
		// returned, not the given object.
		BusinessObject boReturn = new BusinessObject();
		try
		{

			//vault

			if (getBusinessObjectSelect(paramMap).equals("vault")
				&& sVault != null)
			{
					// Type, name, revision and policy are kept, and only the vault changes.
					boReturn =
						object.change(
							context,
							object.getTypeName(),
							object.getName(),
							object.getRevision(),
							sVault,
							object.getPolicy(context).toString());

			}

			return boReturn;

		}
		catch (Exception e)
		{
			throw new FrameworkException(e.toString());
		}
	}

}
