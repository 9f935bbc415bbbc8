package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;
import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.SelectList;
import matrix.util.StringList;

  /**
   * Builds create-form field data per form key and tracks the group and column maxima used for
   * layout.
   */
  public class UIFormCommon extends UIComponent {

  // store all form data here
  private HashMap _uiFormData = new HashMap(1);

  // largest number of fields found in one field group
  private int intMaxCreateGroupFields = 1;

  // largest "Field Table Columns" value of the table holder fields
  private int intmaxColumnCount = 0;

  // largest group level found while laying out the groups
  private int finvertical = 0;

  /**
   * Builds the field data of a create form, fills in default, copied or
   * program values and the group layout settings, and stores the result
   * under the form key.
   *
   * @param context
   *            the eMatrix <code>Context</code> object
   * @param formKey
   *            form id for easy access of data
   * @param requestMap
   *            the request parameters, among them form, languageStr and copyObjectId
   * @param dummyFieldsList
   *            additional fields passed on to the field lookup
   * @exception FrameworkException
   *                if the operation fails
   */
  public void setCreateFormData(Context context, String formKey,HashMap requestMap, Vector dummyFieldsList) throws FrameworkException {
    // This map is filled in the finally block, so something is always stored under formKey.
    HashMap map = new HashMap();
    MapList fieldList = new MapList();
    JSONArray allMultivalues = new JSONArray();
    try {
      // identify and create and array of fields to be shown.
      String formName = (String) requestMap.get("form");

      // A missing form, an empty one or the text "null" gives a single dummy field.
      if(!(formName==null || "null".equals(formName) || "".equals(formName))){
        fieldList = getFields(context,formName,dummyFieldsList,requestMap);
      }else{
        fieldList.add(createDummyFormField(context));//Create a dummy field when no form is given.
      }

      fieldList = appendAdditionalFields(context,fieldList,requestMap,dummyFieldsList);
      String strLang = (String)requestMap.get("languageStr");
      Locale locale = new Locale(strLang);
      // Add the dynamic attribute details.
      fieldList = addDynamicAttributeDetails(context, fieldList, requestMap, "Create");

      String objectType = addRequestBasedFields(context,requestMap,fieldList);
      String personUserName="";
      try {
        String typeExpressionCheck = objectType;
        // When no schema property resolves, objectType keeps its raw value.
        objectType = PropertyUtil.getSchemaProperty(context, typeExpressionCheck);
      }catch(Exception ex){

      }
      DomainObject personObject = null;
      if (PersonUtil.isPersonObjectSchemaExist(context)) {
        personObject = PersonUtil.getPersonObject(context);
      }
      Hashtable businessObjectData = new Hashtable();
      String copyObjectId = (String)requestMap.get("copyObjectId");
      HashMap boAttrs = null;
      // Failing to read the copy source's attributes is ignored, and the select fetch below still
      // runs.
      if(copyObjectId!=null && !"".equalsIgnoreCase(copyObjectId)){
        try {
          DomainObject domObj = new DomainObject(copyObjectId);
          boAttrs = (HashMap)FrameworkUtil.toMap(context, domObj.getAttributes(context, true).getAttributes());
        } catch (Exception mex) {
          //do nothing
        }

        boolean bousesTypeAndPolicy = false;
        SelectList boSelectable = new SelectList();
        StringList uomSelectables = new StringList();

        for (Iterator it = fieldList.iterator(); it.hasNext();) {
          String selectable = "";
          HashMap fieldMap = (HashMap) it.next();
          //get the business object selectables
          if (isBusinessObjectExpressionField(fieldMap)) {
            selectable = getBusinessObjectSelect(fieldMap);
            String attributeName = UOMUtil.getAttrNameFromSelect(selectable);
            if(selectable.equals("description"))
            {
              attributeName = "description";
            }
            // An RTE select is added only when RTE is enabled for the type and the copied object
            // has attribute name plus "_RTE".
            if(boAttrs.containsKey(attributeName+"_RTE") && UIRTEUtil.isRTEEnabled(context, objectType, attributeName)){
              if(selectable.equals("description"))
              {
                String  boExpression = "attribute[description_RTE].value";
                fieldMap.put("RTE Expression", boExpression );
                boSelectable.addElement(boExpression);
                fieldMap.put("isRTEField", "true");
              }else{
                String  boExpression = getRTEBOExpression(context, fieldMap, objectType);
                if(boExpression != null && !"".equals(boExpression)) {
                  boSelectable.addElement(boExpression);
                }
              }

            }
            // skip "none" and "empty"
            if (!("empty".equalsIgnoreCase(selectable) || "none".equalsIgnoreCase(selectable))) {
              boSelectable.addElement(selectable);
            }
            // A policy select also fetches type.policy.
            if ("policy".equals(selectable)) {
              boSelectable.addElement("type.policy");
            }
            bousesTypeAndPolicy = true;


            if (isUOMAttributeField(fieldMap)) {
              uomSelectables = getUOMSelectables(context, selectable);
              if (uomSelectables != null && uomSelectables.size() > 0) {
                boSelectable.addAll((List) uomSelectables);
              }
            }
          }

          String attrName = UOMUtil.getAttrNameFromSelect(selectable);
          if (attrName != null && !"".equals(attrName) && !"null".equals(attrName)) {
            fieldMap.put("Attribute Data Type",UICache.getAttributeType(context,attrName));
          }
          // Policy, type.policy and type are added once, whatever the fields select.
          if (!boSelectable.contains("policy")) {
            boSelectable.addElement("policy");
            boSelectable.addElement("type.policy");
          }
          if (!boSelectable.contains("type")) {

            boSelectable.addType();
          }
        }


      try {

        if (boSelectable != null && (copyObjectId == null || copyObjectId.length() == 0) && bousesTypeAndPolicy) {
          throw new FrameworkException("Cannot process the Business Object Expressions - Invalid OID");
        } else if (boSelectable != null && copyObjectId != null && copyObjectId.trim().length() > 0) {
          DomainObject domOId = new DomainObject(copyObjectId);
          businessObjectData = domOId.getBusinessObjectData(
              context, boSelectable);
        }
      } catch (Exception e) {
        throw new FrameworkException("unable to retrieve select data - "+ e.toString());
      }
      }
      // This property default is read once, before the loop.
      String dbDecimalPrecision = EnoviaResourceBundle.getProperty(context, "emxFramework.FormCalculations.DecimalPrecision");
      if(fieldList != null && fieldList.size() > 0){

        int index = 1;
        for (Iterator itr = fieldList.iterator(); itr.hasNext();index++) {
          StringList list = new StringList();

          HashMap fMap = (HashMap) itr.next();

          // Field is numeric needed
          if (isFieldNumericForCalculations(context,fMap)) {
            modifySetting(fMap, "Data Type", "numeric");
            String jsName = getName(fMap);
            // Every character that is not a word character, '*' or '.' becomes '_', so "Unit
            // Cost-1" gives "Unit_Cost_1". This keeps the name usable as a script identifier for
            // calculations.
            MxPattern pattern = MxPattern.compile("([^\\w*.*])");
            MxMatcher matcher = pattern.matcher(jsName);
            if(matcher.find())
            {
              jsName = matcher.replaceAll("_");
            }
            modifySetting(fMap, "jsFieldName", jsName);
          }

          // Calculated fields are read-only and get a decimal precision.
          String arithmeticExp = getSetting(fMap, "Arithmetic Expression");
          // Calculated fields become read-only. The field's own precision wins over the property
          // default, and with neither set the setting is left untouched.
          if (arithmeticExp != null && !"".equals(arithmeticExp)) {
            String editable = "false";
            modifySetting(fMap, "Editable", editable);
            String decimalPrecisionSetting = getSetting(fMap, "Decimal Precision");
            String decimalPrecision = null;
            if(decimalPrecisionSetting != null && !"".equals(decimalPrecisionSetting)) {
              decimalPrecision = decimalPrecisionSetting;
            } else {
              if(dbDecimalPrecision != null && !"".equals(dbDecimalPrecision)) {
                decimalPrecision = dbDecimalPrecision;
              }
            }
            if(decimalPrecision != null && !"".equals(decimalPrecision)) {
              modifySetting(fMap, "Decimal Precision", decimalPrecision);
            }
          }

          // Field has Access?
        if ( !(getValue(fMap, "hasAccess") == null || "".equals(getValue(fMap, "hasAccess").trim())) && !getValue(fMap, "hasAccess").equalsIgnoreCase("true")) {
          //do nothing
        } else {
          // The access check runs only when hasAccess is blank or "true". Any other value set
          // earlier is kept as it is, without a check.
          boolean editAllowed = UINavigatorUtil.checkAccessForSettings(context, personObject, requestMap, getSettings(fMap));
          fMap.put("hasAccess", String.valueOf(editAllowed));
          if (!editAllowed) {
            // Fields denied here keep hasAccess "false" and stay in the list, but they get no
            // field_value, label, range, Editable default or removal check.
            continue;
          }
        }

          // Fetch value from Program & Program HTML Output
          if (isProgramField(fMap) || isProgramHTMLOutputField(fMap)) {

            String jpoName = getSetting(fMap, "program");
            String methodName = getSetting(fMap, "function");

            // A blank program or function is reported with the localized NoProgram or NoFunction
            // text and the field name.
            if (jpoName.length() <= 0 || methodName.length() <= 0) {
              if(jpoName==null || "null".equals(jpoName) || "".equals(jpoName))
                throw new FrameworkException(EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", locale,"emxFramework.Create.NoProgram") + " : " + getName(fMap));
              else if(methodName==null || "null".equals(methodName) || "".equals(methodName))
                throw new FrameworkException(EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", locale,"emxFramework.Create.NoFunction") + " : " + getName(fMap));

            } else {
              HashMap programMap = new HashMap(6);
              HashMap paramMap = new HashMap(6);
              paramMap.put("languageStr", strLang);

              programMap.put("requestMap", requestMap);
              programMap.put("paramMap", paramMap);
              programMap.put("fieldMap", fMap);

              try {

                if (isProgramHTMLOutputField(fMap)) {

                  String output = (String) JPO.invoke(context, jpoName,
                      null, methodName, JPO
                          .packArgs(programMap),
                          String.class);

                  // An HTML output of null or "null" is shown as empty.
                  if(output==null || output.equalsIgnoreCase("null")){
                    output = "";
                  }

                  list.addElement(output);
                  fMap.put("field_value", list);

                } else {
                  Object objValue = null;
                  try {

                    objValue = JPO.invoke(context, jpoName,
                        null, methodName, JPO
                            .packArgs(programMap),
                            Object.class);
                    StringList slValue = null;
                    try {
                      // The program may return a StringList or a single String, and a String is
                      // wrapped in a one-element list. Any other type fails the second cast and is
                      // rethrown as FrameworkException.
                      slValue = (StringList) objValue;
                    } catch (ClassCastException cex) {
                      slValue = new StringList();
                      slValue.add((String) objValue);
                    }
                    fMap.put("field_value", slValue);
                  } catch (Exception ex) {
                    throw new FrameworkException(ex.toString());
                  }
                  // Add additional settings for the field
                  addAdditionalSettingsCreateData(context,requestMap,fMap);

                  //placing code for rich text editor
                  String inputType = getSetting(fMap, "Input Type");
                  // Only program fields, not HTML output fields, are flagged as rich text here.
                  if(inputType != null && "textarea".equalsIgnoreCase(inputType)){
                    String hasRTE = getSetting(fMap, "Rich Text Editor");
                    if(hasRTE != null && "true".equalsIgnoreCase(hasRTE)){
                      fMap.put("isRTEField", "true");
                    }
                  }

                }
              } catch (MatrixException mex) {
                throw new FrameworkException("Unable to invoke "+ "JPO Method : " + methodName + " : "+ mex.toString());
              }

            }
          } else if (isBusinessObjectExpressionField(fMap) || isRelationshipExpressionField(fMap)) {
            String boExpression = "";
            String rteExpression = "";
            if (isBusinessObjectExpressionField(fMap)) {
              String selectable = getBusinessObjectSelect(fMap);
              String attributeName = UOMUtil.getAttrNameFromSelect(selectable);
              if(selectable.equals("description"))
              {
                attributeName = "description";
              }
              boExpression = getBusinessObjectSelect(fMap);

              // RTE is used when no copy attributes were read or when the copied object has a
              // matching "_RTE" attribute.
              if(UIRTEUtil.isRTEEnabled(context, objectType, attributeName) && (boAttrs == null || boAttrs.containsKey(attributeName+"_RTE")) ){
                if(selectable.equals("description"))
                {
                  String  boExp = "attribute[description_RTE].value";
                  fMap.put("RTE Expression", boExp );
                  rteExpression = boExp;
                  fMap.put("isRTEField", "true");
                }else{
                  rteExpression = getRTEBOExpression(context, fMap, objectType);
                }
              }
            } else if (isRelationshipExpressionField(fMap)) {
              boExpression = getRelationshipSelect(fMap);
            }

            boolean valueFromPropFile = false;
            // Values are copied from the copy object, except for the basics.
            if(copyObjectId != null && !"".equalsIgnoreCase(copyObjectId) && !isTypeField(fMap) && !isNameField(fMap) && !isPolicyField(fMap)
                && !isBasicVaultField(fMap) && !isOwnerField(fMap) && !isBasicRevisionField(fMap)){
              // Only when copying from copyObjectId are values taken from the source object. Type,
              // name, policy, vault, owner and revision always start from their defaults.
              valueFromPropFile = true;
            }
            if(valueFromPropFile){
              boolean isMultiVal = false;
              StringList selectList = new StringList();
              String delimitedValue = "";
              JSONObject attributes = new JSONObject();
              try{
                if(rteExpression != null && !"".equals(rteExpression)) {
                  list = (StringList)businessObjectData.get(rteExpression);
                  // A missing or empty RTE value falls back to the plain expression value.
                  if(list == null || "".equalsIgnoreCase((String)list.get(0))){
                    list = (StringList)businessObjectData.get(boExpression);
                  }
                }else{
                  selectList = (StringList)businessObjectData.get(boExpression);
                  try{
                    AttributeType attributeType = new AttributeType(getAttrNameFromSelect(boExpression));
                    attributeType.open(context);
                    isMultiVal = attributeType.isMultiVal();
                  }catch(Exception exp){

                  }
                  fMap.put("isMultiVal",String.valueOf(isMultiVal));
                  if(isMultiVal){
                    if(selectList.size()==0){
                      selectList.add("");
                    }
                    // Multi-values are joined with the literal four-character text "0x08", not a
                    // control byte, so ["a","b","c"] becomes "a0x08b0x08c". The field itself shows
                    // only the first value, and the joined string goes into allMultivalues under
                    // the field name. An empty selection still yields one empty value.
                    for(int count=0;count < selectList.size();count++){
                      if(count<selectList.size()-1){
                        delimitedValue+=((String)selectList.get(count))+"0x08";
                      }else{
                        delimitedValue+=(String)selectList.get(count);
                      }
                    }
                    list.add(selectList.get(0));
                    attributes.put("name",(String)fMap.get("name"));
                    attributes.put("value", delimitedValue);
                    allMultivalues.put(attributes);
                  }else{
                    list = selectList;
                  }
                }
              }catch(Exception ex){
                // This path runs when any step above throws, for example when a cast to StringList
                // fails because the select data holds a single String. The value is then read as a
                // String, and an empty RTE value falls back to the plain expression.
                if(rteExpression != null && !"".equals(rteExpression)) {
                  String boVALUE = (String) businessObjectData.get(rteExpression);

                  if(boVALUE == null || "".equalsIgnoreCase(boVALUE)){
                    list.addElement((String) businessObjectData.get(boExpression));
                  }else{
                    list.addElement(boVALUE);
                  }
                }else{
                  try{
                    AttributeType attributeType = new AttributeType(getAttrNameFromSelect(boExpression));
                    attributeType.open(context);
                    isMultiVal = attributeType.isMultiVal();
                  }catch(Exception exp){

                  }
                  fMap.put("isMultiVal",String.valueOf(isMultiVal));
                  list.addElement((String) businessObjectData.get(boExpression));
                }
              }
            }else{
              // Without a copy source, the value is the attribute type's default. When the select
              // is not an attribute, the exception is swallowed and the field keeps an empty list.
              try{
                AttributeType attributeType = new AttributeType(getAttrNameFromSelect(boExpression));
                attributeType.open(context);
                String attrValue = null;
                boolean isMultiVal = false;
                try{
                  isMultiVal = attributeType.isMultiVal();
                }catch(Exception exp){
                //do nothing
                }

                fMap.put("isMultiVal",String.valueOf(isMultiVal));
                // Fetching attribute type's data type to display values for boolean
                String dataType = attributeType.getDataType(context);
                String attrVal = attributeType.getDefaultValue();
                // If data type is boolean then display in format TRUE/FALSE
                if ("boolean".equalsIgnoreCase(dataType)) {
                  // Boolean defaults "true"/"True" and "false"/"False" are shown upper case, and
                  // other spellings stay as they are.
                  if(("true".equals(attrVal) || "True".equals(attrVal))){
                    attrVal = "TRUE";
                  }else if(("false".equals(attrVal) || "False".equals(attrVal))){
                    attrVal = "FALSE";
                  }
                }

                // the default value may come back as the string "null"
                if ((attrVal==null || "null".equals(attrVal)) || "".equals(attrVal.trim())){
                  attrValue="";
                } else{
                  attrValue = attrVal;
                }

                // UOM defaults keep only the number before the first space, so "10 kg" becomes
                // "10".
                if(isUOMAttributeField(fMap) && attrValue.indexOf(" ") != -1) {
                  attrValue = attrValue.substring(0, attrValue.indexOf(" "));
                }
                list.addElement(attrValue);
                // Real and integer attributes get numeric format, and timestamps get date format.
                if ("real".equalsIgnoreCase(dataType) || "integer".equals(dataType)) {
                  modifySetting(fMap, "format", "numeric");
                }
                if ("timestamp".equalsIgnoreCase(dataType)) {
                  modifySetting(fMap, "format", "date");
                }
                attributeType.close(context);
              }catch(Exception ex){
              }
            }

            if (isUOMAttributeField(fMap)) {
              // For UOM fields, field_value is replaced by the single input value. DB Unit is set
              // only for a non-empty unit.
              HashMap uomMap = getUOMInputAndSystemValues(context, businessObjectData, list, boExpression, strLang);
              if(uomMap != null && uomMap.size() > 0) {
                fMap.putAll(uomMap);
              }

              StringList uomList = new StringList();
              uomList.addElement(getValue(fMap, "uom_input_value"));
              fMap.put("field_value", uomList);
              String unit = getValue(fMap, "uom_input_unit");
              if(!"".equals(unit)) {
                fMap.put("DB Unit", unit);
              }
            } else {
              fMap.put("field_value", list);
            }
            addAdditionalSettingsCreateData(context,requestMap,fMap);
          } else {
            fMap.put("field_value", list);
          }

          String fieldOwner = getSetting(fMap, "Registered Suite");

          String rbFileId = "";
          // With a Registered Suite, the label comes from that suite's string resource file, and
          // text containing "$<" is expanded.
          if (fieldOwner.length() > 0) {
            String dirName = UINavigatorUtil.getRegisteredDirectory(context, fieldOwner);
            rbFileId = UINavigatorUtil.getStringResourceFileId(context,fieldOwner);

            if (getFieldLabel(fMap).length() > 0) {
              String labelValue = EnoviaResourceBundle.getProperty(context,rbFileId, locale, getFieldLabel(fMap));
              if(labelValue.indexOf("$<") >=0 )
              {
                labelValue =  UIExpression.substituteValues(context, labelValue);
              }
              fMap.put("label", labelValue);
            }

            fMap.put("suiteKey", fieldOwner);
            fMap.put("suiteDirectory", dirName);
            fMap.put("StringResourceFileId", rbFileId);

          }

          if (isCheckBoxField(fMap)) {
            processCheckboxField(context,fMap);
          }
          adjustFieldType(fMap);

          fillCreateRangeValues(context,requestMap, fMap, strLang);

          if(hasPopupRangeHelper(fMap))
          {
            String range = getRangeHelperURL(fMap);
            if (range != null && range.length() > 0) {
              range = UINavigatorUtil.parseHREF(context, range, fieldOwner);
              // javascript: ranges are left as they are. Other URLs get the field names and suite
              // key appended with "?" or "&", so "search.jsp?x=1" continues with
              // "&fieldNameActual=...".
              boolean isURLJavaScript = range.startsWith("javascript:");
              if(!isURLJavaScript){
                // pass fieldNameActual, fieldNameDisplay and fieldNameOID to the popup page.
                String fieldNameActual = getName(fMap);
                String fieldNameDisplay = getName(fMap) + "Display";
                String fieldNameOID = getName(fMap) + "OID";
                StringBuffer sbURLParams = new StringBuffer();
                sbURLParams.append("fieldNameActual=").append(fieldNameActual);
                sbURLParams.append("&fieldNameDisplay=").append(fieldNameDisplay);
                sbURLParams.append("&fieldNameOID=").append(fieldNameOID);
                sbURLParams.append("&suiteKey=").append(fieldOwner);
                range += ((range.indexOf("?") == -1) ? "?" : "&") + sbURLParams.toString();
              }
              fMap.put("range", range);
              Map settingsMap = (Map)fMap.get("settings");
              // OSLC labels are translated only when both labels are set. Otherwise both show
              // "...".
              String oslcRangeString = (String)settingsMap.get("OSLC");
              if(UIUtil.isNotNullAndNotEmpty(oslcRangeString)) {
                String rangeLbl = (String)settingsMap.get("Range Label");
                String altRngLbl = (String)settingsMap.get("Alternate Range Label");

                //Attribute which holds OSLC Resource URL.
                fMap.put("altRange", oslcRangeString);

                //Attribute which holds OSLC Resource Label
                if((UIUtil.isNotNullAndNotEmpty(rangeLbl)) && (UIUtil.isNotNullAndNotEmpty(altRngLbl))){
                  rangeLbl = EnoviaResourceBundle.getProperty(context, rbFileId, locale, rangeLbl);
                  altRngLbl = EnoviaResourceBundle.getProperty(context, rbFileId, locale, altRngLbl);
                  fMap.put("rangeLabel", rangeLbl);
                  fMap.put("altRangeLabel", altRngLbl);
                } else {
                  fMap.put("rangeLabel", "...");
                  fMap.put("altRangeLabel", "...");
                }

              }

            }
          }

          String editable = getSetting(fMap, "Editable");
          // A blank Editable setting defaults to "true".
          if(editable == null || "".equals(editable)){
            modifySetting(fMap, "Editable",     "true");
          }

          // Matching fields are removed through the iterator so the loop can continue.
          if(displayFieldEditable(context,fMap)){
            itr.remove();
          }
        }
      // Multi-value data is added to the request map, HTML-attribute encoded, only when at least
      // one entry exists.
      if(allMultivalues.length() >= 1) {
        requestMap.put("allMultivalues", XSSUtil.encodeForHTMLAttribute(context,allMultivalues.toString()));
      }
    }

    } catch (Exception e) {
      // The finally block still stores the partial fieldList and the requestMap under formKey, but
      // the layout passes below are not reached once an exception leaves here.
      throw new FrameworkException(e);
    } finally {
      // must write back
      map.put("fields", fieldList);
      map.put("requestMap", requestMap);
      _uiFormData.put(formKey, map);
    }

    // Field group layout
    int totalCountForGroup = 1;
    String groupNameValue = "" ;
    HashMap groupHashMap = new HashMap();
    int maxGroupLevel = 0;
    // In the first layout pass, each group field counts the following accessible fields with the
    // same Group Name into Group Count. It also records the group's horizontal level in
    // groupHashMap and tracks maxGroupLevel.
    for(int i=0; i<fieldList.size(); i++)
    {
      HashMap fieldMap = (HashMap)fieldList.get(i);
      int countOfGroup =1;
      // only fields the user has access to
      if(hasAccessToFiled(fieldMap)){
        if(isGroupField(fieldMap))
        {
          String settingName = "Group Count";
          String groupName = getSetting(fieldMap, "Group Name");
          String verticalgroupName = getSetting(fieldMap, "Vertical Group Name");
          groupNameValue = groupName;
          totalCountForGroup =1;
          int renderType = 0;
          int vcountOfGroup = 1;
          String tempVGroup = verticalgroupName;
          if(groupName != null && !"".equals(groupName) && !"null".equals(groupName)){
            groupHashMap.put(groupName, String.valueOf(countOfGroup));
          }
          int y = i+1;
          for(; y<fieldList.size(); y++)
          {
            String tempValue = verticalgroupName;
            HashMap nextFieldMap = (HashMap)fieldList.get(y);
            if(hasAccessToFiled(nextFieldMap))
            {
              String nextGroup = getSetting(nextFieldMap, "Group Name");
              // vcountOfGroup grows for each following field whose predecessor has no vertical
              // group name, and it can raise maxGroupLevel.
              if(verticalgroupName == null || "".equals(verticalgroupName) || "null".equals(verticalgroupName))
                vcountOfGroup++;
              verticalgroupName = getSetting(nextFieldMap,"Vertical Group Name");
              if(nextGroup != null && !"".equals(nextGroup) && !"null".equals(nextGroup) && nextGroup.equals(groupNameValue) )
              {
                totalCountForGroup++;
                // A change of vertical group name within the group starts a new level.
                if(verticalgroupName != null && !"".equals(verticalgroupName) && !"null".equals(verticalgroupName) && !verticalgroupName.equals(tempValue))
                {
                  countOfGroup++;
                  groupHashMap.put(nextGroup, new Integer(countOfGroup).toString());
                }
                if(countOfGroup > maxGroupLevel)
                {
                  maxGroupLevel = countOfGroup;
                }
                if(vcountOfGroup > maxGroupLevel) {
                  maxGroupLevel = vcountOfGroup;
                }
                finvertical = maxGroupLevel;
              }
              else {
                break; //whenever group name is not a match then we will break from here continue the outer for loop with index as difference.
              }
            }
          }
          modifySetting(fieldMap, "Group Count", String.valueOf(totalCountForGroup));
          // This resumes after the group's run, so the outer i++ lands on y, the first field
          // outside the group. For example, a group at index 2 whose run breaks at y=6 continues
          // at i=6. Fields without access inside a run are skipped and do not end it.
          i = y-1; // subtract -1 from this so that we dont have to re-evaluate the elements again in this loop.
          if( intMaxCreateGroupFields < totalCountForGroup )
          {
            intMaxCreateGroupFields = totalCountForGroup;
          }
          modifySetting(fieldMap, settingName, String.valueOf(totalCountForGroup));
        } //end of if condition for isGroupField()
        if(isTableHolderField(fieldMap)) {
          // Field Table Columns must be an integer. A blank or non-numeric value throws
          // NumberFormatException out of this method.
          int fieldTableColumn = Integer.valueOf(getSetting(fieldMap, "Field Table Columns"));
          if(fieldTableColumn > intmaxColumnCount){
            intmaxColumnCount=fieldTableColumn;
          }
        }
      } //end of if hasAccessToFiled
    }
    //colspan implementation
    for(int i=0; i<fieldList.size(); i++){
      HashMap fieldMap = (HashMap)fieldList.get(i);
      int countOfGroup =1;
      // only fields the user has access to
      if(hasAccessToFiled(fieldMap)){
        if(isGroupField(fieldMap))
        {
          String groupName = getSetting(fieldMap, "Group Name");
          String verticalgroupName = getSetting(fieldMap, "Vertical Group Name");
          String actualGroupName = getSetting(fieldMap, "Field Type");
          groupNameValue = groupName;
          totalCountForGroup =1;
          int renderType = 0;
          String auxGroupName = verticalgroupName;
          String vegroupname_N = "";
          String groupName_N = "";
          // The colspan starts at 2, for the label and value cells. It grows for each same-group,
          // non-vertical field skipped before the next accessible non-separator field, and it is
          // applied only when the label is hidden.
          int list_colspan = 2;

          if(i+1 < fieldList.size())
          {
            for(int y = i+1; y<fieldList.size(); y++)
            {
              HashMap nextFieldMap = (HashMap)fieldList.get(y);
              if(hasAccessToFiled(nextFieldMap) && !isFieldSectionSeparator(nextFieldMap))
              {
                vegroupname_N = getSetting(nextFieldMap,"Vertical Group Name");
                groupName_N = getSetting(nextFieldMap, "Group Name");
                break;
              }
              if(groupName.equalsIgnoreCase(getSetting(nextFieldMap, "Group Name")) && !isVerticalGroupField(nextFieldMap)){
                list_colspan++;
              }
            }
            if(isHideLabelTrue(fieldMap)){
              modifySetting(fieldMap, "Colspan", String.valueOf(list_colspan));
            }
          }
          // When the next visible field continues the same vertical group and no Colspan is set, a
          // level-1 group spans the full width of maxGroupLevel*2 (6 when the maximum is 3). Other
          // levels span 2.
          if(!UIUtil.isNullOrEmpty(verticalgroupName) && verticalgroupName.equals(vegroupname_N)){
            if(UIUtil.isNullOrEmpty(getSetting(fieldMap, "Colspan"))){
              if(Integer.parseInt(groupHashMap.get(groupName).toString()) == 1){
                modifySetting(fieldMap, "Colspan", String.valueOf(maxGroupLevel*2));
              }
              else {
                modifySetting(fieldMap, "Colspan", String.valueOf(2));
              }
            }

          }
          else if(!UIUtil.isNullOrEmpty(verticalgroupName) && !UIUtil.isNullOrEmpty(groupName)  &&  !groupName.equals(groupName_N)){
            // A vertical group whose group ends here spans the remaining levels, (max - level +
            // 1)*2, so max 3 and level 2 give 4.
            modifySetting(fieldMap, "Colspan", String.valueOf((maxGroupLevel-Integer.parseInt(groupHashMap.get(groupName).toString())+1)*2));
          }

          for(int y1 = i+1; y1<fieldList.size(); y1++)
          {
            String tempValue = verticalgroupName;
            HashMap nextFieldMap = (HashMap)fieldList.get(y1);
            if(hasAccessToFiled(nextFieldMap))
            {
              String nextGroup = getSetting(nextFieldMap, "Group Name");
              verticalgroupName = getSetting(nextFieldMap,"Vertical Group Name");
              if(nextGroup != null && !"".equals(nextGroup) && !"null".equals(nextGroup) && nextGroup.equals(groupNameValue) )
              {
                totalCountForGroup++;
                if(verticalgroupName != null && !"".equals(verticalgroupName) && !"null".equals(verticalgroupName) && !verticalgroupName.equals(tempValue))
                {
                  countOfGroup++;
                  // A following field that reaches its group's recorded level gets the remaining
                  // width. Below the top level it gets one extra cell, so max 3 and level 2 give
                  // 5, while level 3 gives 2.
                  if(groupHashMap.get(nextGroup)!=null && !"".equals(groupHashMap.get(nextGroup))&& !"null".equals(groupHashMap.get(nextGroup)) && countOfGroup == Integer.parseInt(groupHashMap.get(nextGroup).toString()))
                  {
                    if(maxGroupLevel == countOfGroup)
                    {
                      modifySetting(nextFieldMap, "Colspan", String.valueOf((maxGroupLevel - countOfGroup + 1)*2));
                    }else{
                      modifySetting(nextFieldMap, "Colspan", String.valueOf(((maxGroupLevel - countOfGroup + 1)*2) + 1));
                    }

                  }
                }else if(verticalgroupName != null && !"".equals(verticalgroupName) && !"null".equals(verticalgroupName) && countOfGroup == Integer.parseInt(groupHashMap.get(nextGroup).toString())){

                  if(maxGroupLevel == countOfGroup)
                  {
                    modifySetting(nextFieldMap, "Colspan", String.valueOf((maxGroupLevel - countOfGroup + 1)*2));
                  }
                  else{
                    modifySetting(nextFieldMap, "Colspan", String.valueOf(((maxGroupLevel - countOfGroup + 1)*2) + 1));
                  }

                }
              }
              else {
                break;
              }
            }
          }

        } //end of if condition for isGroupField()
      } //end of if hasAccessToFiled
    }
    // This applies to every non-group field, with or without access. With maxGroupLevel 2, section
    // headers and hidden-label fields span 6 and the rest span 4. Dynamic attribute fields keep
    // their own Colspan.
    for(int u = 0; u < fieldList.size(); u++){
      HashMap fieldMap = (HashMap)fieldList.get(u);
      String fieldType=getSetting(fieldMap, "Field Type");
      if(!isGroupField(fieldMap)){
        String dynamicAttr = getValue(fieldMap, "DynamicAttribute");
        if("Section Header".equalsIgnoreCase(fieldType)||isHideLabelTrue(fieldMap)){
          modifySetting(fieldMap, "Colspan", String.valueOf(maxGroupLevel * 2 + 2));
        }else if(!"true".equalsIgnoreCase(dynamicAttr)){
          modifySetting(fieldMap, "Colspan", String.valueOf(maxGroupLevel * 2));
        }
      }
    }
    //rowspan implementation
    int maxLevel = 0;
    HashMap maxLevelHashMap = new HashMap();
    HashMap overallGroupCountHashMap = new HashMap();
    // Each run of consecutive accessible fields with the same vertical group name is counted. The
    // count is recorded per vertical name, and the largest run is recorded per group name for the
    // Rowspan pass.
    for(int l=0; l<fieldList.size(); l++){
      HashMap fieldMap = (HashMap)fieldList.get(l);
      // only fields the user has access to
      if(hasAccessToFiled(fieldMap)){
        if(isVerticalGroupField(fieldMap)){
          String groupName = getSetting(fieldMap, "Vertical Group Name");
          String keepName = getSetting(fieldMap, "Group Name");
          String temp = groupName;
          int rowSpanCount = 1;
          Vector defaultLevelVector = new Vector();
          if(isGroupField(fieldMap)){
            defaultLevelVector.add(new Integer(l));
          }

          int z = l+1;
          for(; z<fieldList.size(); z++)
          {
            HashMap nextFieldMap = (HashMap)fieldList.get(z);
            if(hasAccessToFiled(nextFieldMap))
            {
              String nextGroup = getSetting(nextFieldMap,"Vertical Group Name");
              if(nextGroup != null && !"".equals(nextGroup) && nextGroup.equals(temp))
              {
                // groupNameValue still holds the last group name from the passes above. Resetting
                // it here restarts maxLevel for each Group Name.
                if(!groupNameValue.equals(keepName)){
                  maxLevel = 0;
                  groupNameValue = keepName;
                }
                rowSpanCount++;
                if(isGroupField(nextFieldMap))
                {
                  defaultLevelVector.add(new Integer(z));
                }
                // This code is to find group level
                if(rowSpanCount > maxLevel)
                  maxLevel = rowSpanCount;

              }
              else{
                break;//whenever group name is not a match then we will break from here continue the outer for loop with index as difference.
              }
            }
          }
          if(temp != null && !"".equals(temp)){

            overallGroupCountHashMap.put(temp,new Integer(rowSpanCount).toString());
          }

          int levelRowSpanCount = rowSpanCount - (defaultLevelVector.size()-1);
          maxLevelHashMap.put(keepName,new Integer(maxLevel).toString());

          // This skips past the counted run, as in the group pass above.
          l = z-1;  // subtract -1 from this so that we dont have to re-evaluate the elements again in this loop.
          // set count in hidden field.
          modifySetting(fieldMap, "Vertical Group Count", String.valueOf(rowSpanCount));
        }
      }
    }
    // The run is counted again. The field whose run equals the recorded count for its vertical
    // name gets Rowspan realmax - count + 1, so realmax 4 and a run of 3 give 2.
    for(int l=0; l<fieldList.size(); l++){
      HashMap fieldMap = (HashMap)fieldList.get(l);
      // only fields the user has access to
      if(hasAccessToFiled(fieldMap)){
        if(isVerticalGroupField(fieldMap)){
          String groupName = getSetting(fieldMap, "Vertical Group Name");
          String keepName = getSetting(fieldMap, "Group Name");
          String temp = groupName;
          int rowSpanCount = 1;
          int z = l+1;
          for(; z<fieldList.size(); z++)
          {
            HashMap nextFieldMap = (HashMap)fieldList.get(z);
            if(hasAccessToFiled(nextFieldMap))
            {
              String nextGroup = getSetting(nextFieldMap,"Vertical Group Name");
              if(nextGroup != null && !"".equals(nextGroup) && nextGroup.equals(temp))
              {
                rowSpanCount++;
              }
              else{
                break;//whenever group name is not a match then we will break from here continue the outer for loop with index as difference.
              }
            }
          }
          if(temp != null && !"".equals(temp) && !"null".equals(temp)){
            int maximumlevel = Integer.parseInt(overallGroupCountHashMap.get(temp).toString());
            if(maxLevelHashMap.get(keepName)!=null && !"".equals(maxLevelHashMap.get(keepName)) && !"null".equals(maxLevelHashMap.get(keepName))){
              int realmax = Integer.parseInt(maxLevelHashMap.get(keepName).toString());
              if(rowSpanCount == maximumlevel){
                modifySetting(fieldMap, "Rowspan", String.valueOf(realmax-rowSpanCount+1));
              }
            }
          }
        }
      }
    }

  }

}
