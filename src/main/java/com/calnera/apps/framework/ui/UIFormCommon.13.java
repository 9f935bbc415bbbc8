package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.mxType;
import com.calnera.jsystem.util.StringUtils;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeTypeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class UIFormCommon extends UIComponent
{
//-----------------------------------------------------------------------------
//Private variable to hold the number of occurance of a dynamic attribute
//-----------------------------------------------------------------------------
  private Hashtable htReduntantAttribNames = new  Hashtable();
//-----------------------------------------------------------------------------
  private int dynamicAttributeCtr = 0;

//-----------------------------------------------------------------------------
  private MapList updateFieldNames(MapList fieldList)
  {

    // Keeps only attributes counted more than once, then renames each business-object field with
    // such a name to "DA<count>_<name>", counting down per occurrence. With "Weight" counted 3,
    // the three fields become DA3_Weight, DA2_Weight and DA1_Weight in list order, so the
    // duplicate fields no longer share a name.
    MapList finalList = new MapList();

    int intMapListSize = fieldList.size();

    Hashtable htReduntantssAttribNames = new Hashtable();

    Enumeration enumKeys = htReduntantAttribNames.keys();
    while(enumKeys.hasMoreElements())
    {
      String strKey = (String)enumKeys.nextElement();
      String strValue = (String)htReduntantAttribNames.get(strKey);
      if(strValue != null && !"1".equals(strValue))
      {
        htReduntantssAttribNames.put(strKey, strValue);
      }
    }

    if(htReduntantssAttribNames.size() > 0 && fieldList != null)
    {
      for(int jCtr = 0; jCtr < intMapListSize; jCtr++)
      {
        HashMap settingsMap = (HashMap)fieldList.get(jCtr);

        String strFieldName = getValue(settingsMap, "name");

        String strFieldType = getSetting(settingsMap, "Field Type");

        String strNoOfInstances = "";
        if(isBusinessObjectExpressionField(settingsMap) && htReduntantssAttribNames.containsKey(strFieldName))
        {
          strNoOfInstances = (String)htReduntantssAttribNames.get(strFieldName);
          if(strNoOfInstances != null)
          {
            String strNewName = "DA" + strNoOfInstances + "_" + strFieldName;
            int iCount = Integer.parseInt(strNoOfInstances);
            iCount = iCount-1;
            strNoOfInstances = iCount + "";
            settingsMap.put("name",strNewName);

            htReduntantssAttribNames.put(strFieldName, strNoOfInstances);
          }
        }
        finalList.add(settingsMap);
      }
    }
    else
    {
      finalList = fieldList;
    }
    // Replaces the instance table with the filtered copy, so attributes counted once are dropped
    // and the others keep their decremented counts.
    htReduntantAttribNames = htReduntantssAttribNames;
    return finalList;
  }
//-----------------------------------------------------------------------------
  public MapList addDynamicAttributeDetails(Context context, MapList inputFieldList, HashMap requestMap, boolean isEditable) throws Exception
  {
    String formMode = "";
      // The boolean form maps only to Edit or View. Create mode is reachable only through the
      // String overload.
      if(isEditable)
        formMode = "Edit";
      else
        formMode = "View";
      return addDynamicAttributeDetails(context, inputFieldList, requestMap, formMode);
  }
//-----------------------------------------------------------------------------
  public MapList appendAdditionalFields(Context context, MapList inputFieldList, HashMap requestMap, Vector errors)
  {
    MapList updatedFieldList = inputFieldList;
    try {
      // The appended fields are added to the caller's list itself, not to a copy. Any failure is
      // swallowed and the input list is returned.
      String strAppendFields = (String)requestMap.get("appendFields");
      if(strAppendFields != null && !"".equals(strAppendFields)){
        MapList appendantFields = getFields(context,strAppendFields,errors,requestMap);
        updatedFieldList.addAll(appendantFields);
      }
    }catch(Exception e){
      updatedFieldList = inputFieldList;
    }
    return updatedFieldList;
  }
//-----------------------------------------------------------------------------
/** Method to add the dynamic attribute fields for the form object
 *  @param context the eMatrix <code>Context</code> object
 *  @param inputFieldList structure containing the form field values.
 *  @param requestMap contains the request parameters
 *  @param formMode mode in which the form is displayed, e.g. "Edit", "View" or "Create"
 */
  private MapList addDynamicAttributeDetails(Context context, MapList inputFieldList, HashMap requestMap, String formMode) throws Exception
  {
    //If field configuration has specified not to show dynamic attribute fields.
    if("true".equalsIgnoreCase(getValue(requestMap, "formFieldsOnly"))){
      return inputFieldList;
    }
    HashMap settings = new HashMap();

    MapList finalList = null;
    MapList commonFormFields = null;
    Map objAttributeMap  = null;
    String languageStr = (String)requestMap.get("languageStr");

    String strType = getValue(requestMap, "type");

    String strDefaultDynAttrExpr = "";
    StringList slFormAttrLst = new StringList();

    if(inputFieldList != null && inputFieldList.size() > 0)
    {
      for(int i=0; i<inputFieldList.size();i++)
      {
        HashMap tempFieldMap = (HashMap)inputFieldList.get(i);

        String strExpr = getValue(tempFieldMap,"expression_businessobject");
        // Only expressions that start with "attribute[" count as form attributes.
        // "attribute[Weight].value" yields "Weight", which keeps that attribute out of the dynamic
        // fields.
        if(strExpr.trim().length() > 0 && strExpr.indexOf("attribute[") == 0)
        {
          String strAttrName = strExpr.substring(strExpr.indexOf("[")+1,strExpr.indexOf("]"));
          if(!slFormAttrLst.contains(strAttrName))
          {
            slFormAttrLst.add(strAttrName);
          }
        }
      }
    }

    finalList = new MapList();
    String strObjectId = getValue(requestMap, "objectId");

    // With no type (or "*") and no objectId there is nothing to read attributes from, so the input
    // list is returned unchanged.
    if((UIUtil.isNullOrEmpty(strType) || "*".equals(strType)) && !UIUtil.isNotNullAndNotEmpty(strObjectId)) {
      finalList = inputFieldList;
    } else {

      Object dObj = null;
      // Edit and View read the attributes of the object or type. Every other mode, such as Create,
      // reads the type's defaults including inherited attributes.
      if("Edit".equalsIgnoreCase(formMode) || "View".equalsIgnoreCase(formMode)){
        objAttributeMap = getFormAttributes(context, languageStr, strType, strObjectId, inputFieldList, requestMap);
      }else{
        objAttributeMap = getTypeDefaultAttributes(context, languageStr, strType);
      }
      for(int i = 0; i < inputFieldList.size(); i++)
      {
        commonFormFields = new MapList();
        HashMap inputRow = (HashMap)inputFieldList.get(i);
        // Ordinary rows keep their position. Each dynamic placeholder row is replaced in place by
        // the fields it generates, and dropped if it generates none.
        if(!isDynamicAttributeField(inputRow))
        {
          finalList.add(inputRow);
          continue;
        }

        commonFormFields = getDynamicAttributes(context,objAttributeMap,slFormAttrLst, inputRow,formMode,languageStr);

        if(commonFormFields.size() != 0){
          finalList.addAll(commonFormFields);
        } //If no dynamic attributes then do not add to fieldlist.
      }

        //Get the Customer Attributes
       MapList slCustomerFormFields = getCustomerAttributes(context,objAttributeMap,slFormAttrLst,formMode,languageStr);
      // Customer attributes always come after all form and dynamic fields.
      if(null != slCustomerFormFields) finalList.addAll(slCustomerFormFields);

      // Renaming is needed only when some attribute was counted. The count table persists on the
      // instance between calls and only updateFieldNames replaces it.
      if(htReduntantAttribNames.size() > 0)
      {
        finalList = updateFieldNames(finalList);
      }
    }
    dynamicAttributeCtr = 0;

    return finalList;
  }

  //Gets the Customer Attributes
  private MapList getCustomerAttributes(Context context, Map objAttributeMap, StringList slFormAttrLst,String sFormMode,String sLanguage) throws Exception
  {
    MapList commonFormFields = new MapList();

    HashMap argsMap = new HashMap();
    argsMap.put("objAttributeMap", objAttributeMap);
    argsMap.put("slFormAttrLst", slFormAttrLst);
    argsMap.put("formMode", sFormMode);
    argsMap.put("languageStr", sLanguage);
    try {
      // A failure of the customer attribute program is logged and yields an empty list, so the
      // form still renders without those fields.
      commonFormFields = (MapList)JPO.invoke(context, "emxUnifiedTyping", null, "getCustomerAttributes", JPO.packArgs(argsMap), MapList.class);
    } catch (Exception ex) {
      commonFormFields =  new MapList();
      System.err.println("Error retriving customer fields from program: emxUnifiedTyping --> getCustomerAttributes, Returning with empty fields.");
    }

    return commonFormFields;
  }

  /**
   * This method retrives the attributes of the type for the New Mode
   * @param context
   * @param languageStr
   * @param strType
   * @return
   * @throws FrameworkException
   */
  private Map getTypeDefaultAttributes(Context context, String languageStr, String strType) throws FrameworkException, MatrixException
  {
    String strAttrName = "";
    Object dObj = null;

    StringList stringList = new StringList();

    if(UIUtil.isNotNullAndNotEmpty(strType))
    {
      // Type may be a comma-separated list. Each entry is resolved to its alias, falling back to
      // the given name when the lookup fails or returns null, "null" or empty.
      StringList slTypes = FrameworkUtil.split(strType,",");

        for(int i=0; i < slTypes.size(); i++) {
            String strTypeName = (String)slTypes.get(i);
            String strTypeAlias = strTypeName;

            try {
              strTypeAlias = FrameworkUtil.getAliasForAdmin(context, "type", strTypeName, true);
            } catch (Exception e) {
              strTypeAlias = strTypeName;
            }

            if(strTypeAlias == null || "null".equalsIgnoreCase(strTypeAlias) || "".equalsIgnoreCase(strTypeAlias)){
              strTypeAlias = strTypeName;
            }
            stringList.add(i,strTypeAlias);
        }
      // Only the first type of the list is used from here on.
      strType = (String)stringList.get(0);
      //check for a selected type

        if (strType.startsWith("_selectedType:")) {
            strType = StringUtils.split(strType, "_selectedType:")[1];
            String typeAdmin = "";
            try {
              typeAdmin = FrameworkUtil.getAliasForAdmin(context, "type", strType, true);
            } catch (Exception e) {
        typeAdmin = "";
            }
            if(UIUtil.isNullOrEmpty(typeAdmin)){
              typeAdmin = strType;
      }
            strType = typeAdmin;
        }
          // The alias is turned back into the schema type name before its attributes are read.
          String strSymbolicType = PropertyUtil.getSchemaProperty(context, strType);

            BusinessType btType = new BusinessType(strSymbolicType,new Vault(""));
            AttributeTypeList atList =  btType.getAttributeTypes(context);
            Map attributeMap = null;
            if(atList != null) {
                attributeMap = FrameworkUtil.toMap(context, atList);
            }
            //Get the inherited attributes as well.
            MapList ml = mxType.getAttributes(context,strSymbolicType,true);
            Iterator iterator = ml.iterator();

            attributeMap = new HashMap();
            while(iterator.hasNext()){
              Map objAttributeMap = (Map)iterator.next();
              attributeMap.put(objAttributeMap.get("name"),objAttributeMap);

            }

            return attributeMap;

    }else{
        // An empty type is an error, reported in the request's language.
        String strErrMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",new Locale(languageStr),"emxFramework.UIForm.NoType");
        throw new FrameworkException(strErrMsg);
    }

  }

  /**
   * This method retrives the form attributes for the Edit/View Mode
   * @param context
   * @param sobjectID
   * @return
   * @throws Exception
   */
  private Map getFormAttributes(Context context, String languageStr, String strType, String sobjectID, MapList fieldList, HashMap requestMap) throws Exception
  {
    Map retAttrProps = null;
    StringList slClassificationAttributes = new StringList();
    // Classification attributes are filtered out only when the Library Central suite is
    // registered.
    boolean isClassificationSuiteAvail = FrameworkUtil.isSuiteRegistered(context, "appVersionLibraryCentral", false,null,null);
    if(isClassificationSuiteAvail){

      slClassificationAttributes = getClassificationAttributes(context, fieldList, requestMap, languageStr);
    }
    // A non-empty objectId takes precedence: the object's own attributes are used. Otherwise the
    // type's attribute definitions are used, and with neither an error combining both messages is
    // thrown.
    if(sobjectID.length() > 0)
    {
      BusinessObject busObj = new BusinessObject(sobjectID);
      AttributeList attList =  busObj.getAttributes(context,false).getAttributes();
      AttributeList formattrList = new AttributeList();

      //Filter out classification attributes.
      if(slClassificationAttributes.size() > 0 && attList != null){

        for(int i=0;i<attList.size();i++){
          Attribute attr = (Attribute)attList.get(i);
          if(!slClassificationAttributes.contains(attr.getName())){
            formattrList.add(attr);
          }
        }
      }else{
        formattrList = attList;
      }

      if(formattrList != null) {
        retAttrProps = FrameworkUtil.toMap(context,formattrList);
      }
    }
    else
    {
      if(strType.length() > 0){
        BusinessType btType = new BusinessType(strType,new Vault(""));
        AttributeTypeList atList =  btType.getAttributeTypes(context);
        if(atList != null) {
          retAttrProps = FrameworkUtil.toMap(context, atList);
        }
      }else{

        String strErrMsg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
            new Locale(languageStr), "emxFramework.UIForm.NoObjectID");

        strErrMsg += EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
            new Locale(languageStr), "emxFramework.UIForm.NoType");

        throw new FrameworkException(strErrMsg);
      }
    }
    return retAttrProps;
  }
  //This method is used to get the Classification Attribute List
  private StringList getClassificationAttributes(Context context, MapList fieldList, HashMap requestMap, String languageStr) throws Exception {

    StringList slClassificationAttributes = new StringList();
    boolean isClassificationFieldPresent = false;
    HashMap classificationAttributeRow = new HashMap();
    // Only the first classification field of the form is passed to the classification program.
    for(int i=0; i<fieldList.size();i++){

      classificationAttributeRow = (HashMap) fieldList.get(i);
      if(isClassificationAttributesField(classificationAttributeRow)){
        isClassificationFieldPresent = true;
        break;
      }
    }

    if (isClassificationFieldPresent) {
      String strJPOClassificationName = "emxMultipleClassificationAttributeFormHtml";
      String strJPOClassificationMethod = "getClassificationAttributes";

      String strObjectId = (String) requestMap.get("objectId");
      String strRelId = (String) requestMap.get("relId");
      HashMap argsMap = new HashMap(6);
      HashMap reqMap = new HashMap(6);
      reqMap.put("objectId", strObjectId);
      reqMap.put("relId", strRelId);
      reqMap.put("languageStr", languageStr);

      argsMap.put("requestMap", requestMap);
      argsMap.put("paramMap", reqMap);
      argsMap.put("fieldMap", classificationAttributeRow);
      argsMap.put("maxCols", new Integer(1));

      try{
      slClassificationAttributes = (StringList) JPO.invoke(context, strJPOClassificationName, null, strJPOClassificationMethod, JPO.packArgs(argsMap), StringList.class);
      // A null result or a MatrixException from the program means no attributes are filtered.
      if(slClassificationAttributes==null){
        slClassificationAttributes = new StringList();
      }
      }catch (MatrixException ex) {
        slClassificationAttributes = new StringList();
      }
    }

    return slClassificationAttributes;
  }

//-----------------------------------------------------------------------------
  public MapList getDynamicAttributes(Context context, Map objAttributeMap, StringList slFormAttrLst, HashMap inputRow, boolean isEditable,String sLanguage) throws FrameworkException
  {
    String strFormMode = "";
    if(isEditable)
      strFormMode = "Edit";
    else
      strFormMode = "View";

      return getDynamicAttributes(context, objAttributeMap, slFormAttrLst, inputRow, strFormMode,sLanguage);
  }
//-----------------------------------------------------------------------------
  /**
   * This methods retrives the form fields for the dynamic attribute fields
   * @param context
   * @param objAttributeMap
   * @param inputRow
   * @return
   * @throws FrameworkException
   */
  public MapList getDynamicAttributes(Context context, Map objAttributeMap, StringList slFormAttrLst, HashMap inputRow, String formMode,String sLanguage) throws FrameworkException
  {
    //Variable commonFormFields - This structure holds the field values for dynamic attributes.
    MapList commonFormFields = new MapList();

    // get the settings for the field from the 'inputRow'
    String strCategory   = getSetting(inputRow, "Category");
    String strColumnCount   = getSetting(inputRow, "Column Count");
    String suiteName = getSetting(inputRow, "Registered Suite");
    //Get the label for the section
   String strSectionLabel = getValue(inputRow, "label");
    //The delimiter used for splittin the Exclude setings
    String delimiter   = getSetting(inputRow, "Delimiter");
    // The Exclude settings are split on "," unless the row sets its own Delimiter.
    if(delimiter.length()==0)
    {
      delimiter = ",";
    }

    try
      {
        String strInputExcludeList = "";
        // Each mode reads its own Exclude setting. A mode other than Edit, View or Create gets no
        // exclusions.
        if ("Edit".equalsIgnoreCase(formMode)) {
          strInputExcludeList = getSetting(inputRow, "Edit Exclude");
        } else if ("View".equalsIgnoreCase(formMode)) {
          strInputExcludeList = getSetting(inputRow, "View Exclude");
        } else if ("Create".equalsIgnoreCase(formMode)) {
          strInputExcludeList = getSetting(inputRow, "Create Exclude");
        }
        StringList slExcludeList   = FrameworkUtil.split(strInputExcludeList, delimiter);
          if(slExcludeList!=null && slExcludeList.size()>0){
            slExcludeList = trimListValues(slExcludeList);
          }

      String name = "";
      String type = "";
      String value = "false";
      String multiline = "";
      Object oEntry = null;
      Iterator itr = objAttributeMap.keySet().iterator();
      while(itr.hasNext())
      {

        HashMap settingsMap = new HashMap();
        String strNoOfInstances = "1";
        boolean isFieldPresentInFormFields = false;
        name = (String)itr.next();
        HashMap attrXyzMap = (HashMap)objAttributeMap.get(name);
        type = getValue(attrXyzMap, "type");
        StringList localChoices = (StringList)attrXyzMap.get("choices");
        multiline = getValue(attrXyzMap,"multiline");

        //Check to see if this attribute exists in the common form fields' list.
                //--------------------------------------------------------------------------
        String strModifiedAttrName = "attribute["+name+"].value";

        isFieldPresentInFormFields = isFormElement(name, slFormAttrLst);
        //--------------------------------------------------------------------------
        //Discard the field if it is excluded or does not match the configured category
        boolean bIsExcluded = false;
        String strAbstractAttrName = FrameworkUtil.getAliasForAdmin(context, "attribute", name, true);
        // The attribute's uiform_Category property may hold several comma-separated categories,
        // trimmed before the Category match.
        StringList slFieldAdminType = FrameworkUtil.split(getPropertyValue(context, name, "uiform_Category"),",");
              if(slFieldAdminType!=null && slFieldAdminType.size()>0){
                slFieldAdminType = trimListValues(slFieldAdminType);
              }
              // Exclusions are compared with the attribute's alias, not its display label, so the
              // Exclude settings must list aliases.
              bIsExcluded=slExcludeList.contains(strAbstractAttrName);
        // An attribute becomes a field only if it is not a customer attribute, is not already on
        // the form through its own expression, matches the row's Category (or no Category is set)
        // and is not in the exclude list.
        if(!isCustomerAttribute(context,name)
            && !isFieldPresentInFormFields
            && (strCategory.length()<=0 || slFieldAdminType.contains(strCategory))
            && !bIsExcluded)
        {
          //Count the occurrences of the same attribute
          if(htReduntantAttribNames.containsKey(name))
          {
            strNoOfInstances = (String)htReduntantAttribNames.get(name);
             int iCount = Integer.parseInt(strNoOfInstances);
            iCount = iCount+1;
             strNoOfInstances = iCount + "";
          }
          //--------------------------------------------------------------------------
        //Add name into the existing AttributeName list
          htReduntantAttribNames.put(name,strNoOfInstances);

        setFieldSettings(context, settingsMap, type, localChoices, multiline, formMode, sLanguage,strAbstractAttrName);

        // Generated attribute fields are always marked editable. The form mode decides whether
        // they are actually shown for editing.
        modifySetting(settingsMap,"Editable","true");

        settingsMap.put("expression_businessobject", strModifiedAttrName);

        //Add the settings for UOM dimensions
        settingsMap.put("AssociatedWithUOM", UOMUtil.isAssociatedWithDimension(context, name) + "");
        settingsMap.put("DB Unit", UOMUtil.getSystemunit(context,null, name, null));
        settingsMap.put("DB UnitList", UOMUtil.getDimensionUnits(context, name));

                //-----------------------------------------------------------------------
                settingsMap.put("DynamicAttribute", "true");
                //-----------------------------------------------------------------------

        // gets the field labels based on the given language
        String strAttributeI18NName = EnoviaResourceBundle.getAttributeI18NString(context,name, sLanguage);
        // A missing translation comes back as the resource key itself, so the plain attribute name
        // is used as the label instead.
        strAttributeI18NName = strAttributeI18NName.startsWith("emxFramework.Attribute.") ? name : strAttributeI18NName;
        settingsMap.put("label",strAttributeI18NName);

        settingsMap.put("name", name);
        commonFormFields.add(settingsMap);
        }
      }
    }
    catch(Exception e){
      // Any failure while building the fields is rethrown as a FrameworkException carrying the
      // original exception text.
      throw new FrameworkException("Error while building dynamic attribute fields - " + e.toString());
    }
    // Fields are ordered by translated label, so the display order depends on the language.
    commonFormFields.sort("label", "ascending","String");

        MapList finalList = new MapList();
        try
        {
          // A Column Count that is not a number, or is 1 or less, falls back to a single column.
          int iColCount = Integer.parseInt(strColumnCount);
          if(iColCount <= 1)
          {
            strColumnCount= null;
          }
        }
        catch(Exception e)
        {
          strColumnCount= null;
        }

        // Label for this new section
        if(strSectionLabel.length() > 0 && !"(Untitled)".equals(strSectionLabel) && commonFormFields.size()!= 0)
        {
          HashMap sectionMap = addSectionHeader(suiteName, strSectionLabel, "1");
          finalList.add(sectionMap);
        }
        // Grouping applies only with more than one field. Create mode uses group names and the
        // other modes use group headers.
        if(strColumnCount != null && commonFormFields.size() > 1 && !"Create".equalsIgnoreCase(formMode))
        {
          MapList dynamicFields = addGroupHeader(commonFormFields, strColumnCount);
          finalList.addAll(dynamicFields);
        }else if(strColumnCount != null && commonFormFields.size() > 1 && "Create".equalsIgnoreCase(formMode)){

          MapList dynamicFields = addGroupNames(commonFormFields, strColumnCount);
                  finalList.addAll(dynamicFields);
        }else{
          finalList.addAll(commonFormFields);
        }

      return finalList;
  }
//-----------------------------------------------------------------------------
  private void setFieldSettings(Context context, Map settingsMap, String type, StringList localChoices, String multiline, String formMode, String sLanguage, String adminType) throws MatrixException
  {
    // set values for default settings
    String format = "";
    String sInputType = "textbox";
    // String attributes become a combobox when they have choices, a textarea when multiline, and a
    // textbox otherwise.
    if("string".equalsIgnoreCase(type))
    {
      // choose the input type from the choices and the multiline flag
      if(localChoices != null && localChoices.size() > 0)
      {
        sInputType = "combobox";
      }
      else if("true".equalsIgnoreCase(multiline))
      {
        sInputType = "textarea";
      }
      else
      {
        sInputType = "textbox";
      }
    }else if("boolean".equalsIgnoreCase(type))
    {
     //Boolean attributes use radio buttons
     if (localChoices == null || localChoices.size() == 0) {
      StringList slFieldChoices = new StringList(2);
      slFieldChoices.addElement("FALSE");
      slFieldChoices.addElement("TRUE");
       StringList slFieldDisplayChoices = EnoviaResourceBundle.getAttrRangeI18NStringList(context, "BooleanAttribute", slFieldChoices, sLanguage);
      settingsMap.put("field_choices",slFieldChoices);
      settingsMap.put("field_display_choices",slFieldDisplayChoices);
     }
     if("Create".equalsIgnoreCase(formMode)) {
      sInputType = "radiobutton";
     }
     else {
      sInputType = "radiobutton";
     }
    }else if("real".equalsIgnoreCase(type))
    {
      // Real and integer attributes become a combobox only when they have choices, and they always
      // get a numeric or integer format.
      if(localChoices != null && localChoices.size() > 0)
      {
        sInputType = "combobox";
      }
      format = "numeric";
    }else if("timestamp".equalsIgnoreCase(type))
    {
      // Timestamp attributes keep the textbox input and get the date format. Types not handled
      // here stay textboxes without a format.
      format = "date";
    }else if("integer".equalsIgnoreCase(type))
    {
      if(localChoices != null && localChoices.size() > 0)
      {
        sInputType = "combobox";
      }
      format = "integer";
    }

    modifySetting(settingsMap,"Input Type",  sInputType);

    if(format.length() > 0)
    {
      modifySetting(settingsMap,"format",  format);
    }

    // Every generated field is tagged as an attribute field of the Framework suite, with the
    // attribute's alias as its Admin Type.
    modifySetting(settingsMap,"Field Type", "attribute");
    modifySetting(settingsMap,"Admin Type", adminType);
    modifySetting(settingsMap,"Registered Suite", "Framework");
  }
//-----------------------------------------------------------------------------
  /**
   * Trims the values of the list and drops the empty ones.
   * @param fieldValues
   * @return the trimmed, non-empty values
   */
  private StringList trimListValues(StringList fieldValues){
    // Null or empty input gives an empty list. For example, " a", " ", "b " becomes "a", "b".
    StringList trimmedList = new StringList();
    String strValue="";
    if(fieldValues!=null && fieldValues.size()>0){
        for(int i=0,size=fieldValues.size(); i<size; i++){
          strValue = (String)fieldValues.get(i);
          strValue = strValue.trim();
          if(strValue.length()>0){
            trimmedList.addElement(strValue);
          }
        }
    }

    return trimmedList;
  }

  /**
   * Method to get the boolean treatment if the field is associated with dimension.
   * @param settings <code>HashMap</code> containing the field settings
   * @return boolean - <code>true</code> if the field is associated with dimension.
   *                   <code>false</code> if the field is not associated with dimension.
   */
  protected boolean isUOMAttributeField(Map settings)
  {
    int index = 0;
    String isAssociatedWithUOM = getValue(settings, "AssociatedWithUOM");
    String fieldType = getFieldType(settings);
    String strFieldExpr = "";
    if(isBusinessObjectExpressionField(settings)) {
      strFieldExpr = getBusinessObjectSelect(settings);
    } else if(isRelationshipExpressionField(settings)){
      strFieldExpr = getRelationshipSelect(settings);
    }
    // A field counts as UOM only when it is flagged as dimension-bound, is of attribute type,
    // selects an attribute, is not alphanumeric, and does not already select a UOM expression.
    return "true".equalsIgnoreCase(isAssociatedWithUOM) && fieldType.equalsIgnoreCase("attribute") && strFieldExpr.indexOf("attribute[") != -1 && !isAlphaNumericField(settings) && !UOMUtil.isUOMAttributeExpression(strFieldExpr);
  }
  public HashMap getUOMInputAndSystemValues(Context context,Hashtable htAttrbValues, StringList slEffectedAttribNames, String sRequestValuesMapName, String sRequestDisplayMapName) throws FrameworkException {
    HashMap objResultsMap = new HashMap();
    // Delegates with no second argument, leaving decimal formatting to that method's defaults.
    return getDecimalFormattedUOMInputAndSystemValues(context,null,htAttrbValues,slEffectedAttribNames,sRequestValuesMapName,sRequestDisplayMapName);
  }
//-----------------------------------------------------------------------------
//Generates the StringList of UOM selectables for an attribute expression
 public StringList getUOMSelectables(Context context, String attrExp)throws FrameworkException {
  StringList slUOMSelectables = new StringList();
  // Keeps the expression up to the closing bracket of the attribute, so "attribute[Weight].value"
  // becomes "attribute[Weight]".
  String sEffectedAttribName = attrExp.substring(0, attrExp.indexOf("]", attrExp.indexOf("attribute[")) + 1);

  slUOMSelectables.addElement(sEffectedAttribName + ".inputvalue.tostring");
  // The system-value selectable is added only when the user has a unit-of-measure preference.
  String sSystemUnitPref = PersonUtil.getUnitOfMeasure(context);
  if (sSystemUnitPref != null && !"".equals(sSystemUnitPref)) {
   //The system unit is used in lower case
   sSystemUnitPref = sSystemUnitPref.toLowerCase();
   slUOMSelectables.addElement(sEffectedAttribName + ".inputvalue.systemvalue[" + sSystemUnitPref + "].tostring");
  }
  return slUOMSelectables;
 }
//-----------------------------------------------------------------------------
}
