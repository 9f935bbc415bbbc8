package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringItr;
import matrix.util.StringList;

/**
 * Keeps form field lists by key and fills a field's settings map with display values and icons
 * derived from its raw values.
 */
public class UIFormCommon extends UIComponent
{
    private HashMap _uiFormData = new HashMap(1);
  private MapList _uiFormFields = new MapList();

    /**
     * Returns true when the entries differ from field_value in count, or contain an entry
     * field_value lacks; order is ignored. Either list being null gives false.
     */
    protected boolean isCheckBoxUpdated ( Map settingsMap, String[] checkBoxEntries ) throws Exception
    {
        boolean isSystemVariablePresent = false;

        StringList fieldValue = (StringList)settingsMap.get ( "field_value" );
        if ( fieldValue!=null && checkBoxEntries!=null )
        {
            if(checkBoxEntries.length == fieldValue.size())
            {
                for (int i=0; i<checkBoxEntries.length; i++)
                {
                    if ( fieldValue.contains ( checkBoxEntries[i] ) == false )
                    {
                        isSystemVariablePresent = true;
                    }
                }
            }
            else
            {
                isSystemVariablePresent = true;
            }
        }
        return isSystemVariablePresent;
    }

    public void addFormData( String key, MapList formFields) throws FrameworkException
    {
        // Null or empty keys and null lists are ignored, and an existing key is replaced.
        if (key != null && key.length() > 0 && formFields != null )
        	_uiFormData.put(key, formFields);
    }

  /**
   * Returns an empty list when form is null or empty; otherwise returns whatever sits under
   * "fields", which may be null.
   */
  public MapList getFormFields(HashMap form)
  {
      MapList retVal = new MapList();
      if( form != null && form.size() > 0 )
          retVal = (MapList)form.get("fields");
    return retVal;
  }

    public MapList getFormFields(String key)
    {
        MapList retVal = new MapList();
        HashMap uiFormData = getFormData( key);
        if( uiFormData != null && uiFormData.size() > 0 )
            retVal = (MapList)uiFormData.get("fields");
      return retVal;
  }

    /**
     * A null or empty key yields a new empty map, and an unknown key yields null.
     */
    public HashMap getFormData( String key)
    {
    	HashMap formData = new HashMap();
        if ( key != null && key.length() > 0 )
        	formData = (HashMap)_uiFormData.get(key);
        return formData;
    }

  /**
   * Returns the held list itself, so changes made by the caller affect this instance.
   */
  public MapList getFormData() throws FrameworkException
  {
    return _uiFormFields;
  }

    /**
     * Does nothing for a null or empty key, or for a key that is not stored.
     */
    public void removeFormData( String key ) throws FrameworkException
    {
        if ( key != null && key.length() > 0 )
            if (getFormData( key) != null)
            	_uiFormData.remove(key);
    }

    /**
     * dataType is matched case-insensitively. State also needs the policy, and an unmatched kind
     * returns "".
     */
    public static String getInternationalizedDefaultValue(Context context, String attrName, String dataType, String lang, String policy) throws Exception
    {
        String value = "";
        if("type".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getTypeI18NString(context, attrName, lang);
        }
        else if("attribute".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getAttributeI18NString(context, attrName, lang);
        }
        else if("State".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getStateI18NString(context, policy, attrName, lang);
        }
        else if ("Role".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getRoleI18NString(context, attrName, lang);
        }
        else if ("Policy".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getMXI18NString(context, attrName, "", lang, "Policy");
        }
        else if("Group".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getMXI18NString(context, attrName, "", lang, "Group");
        }
        else if ("vault".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getMXI18NString(context, attrName, "", lang, "Vault");
        }
        else if ("Relationship".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getMXI18NString(context, attrName, "", lang, "Relationship");
        }
        return value;
    }

    public static StringList getJSValidationFileList (Context context, String moduleName) throws FrameworkException
    {
        // Uses UIForm as the component name when listing the module's validation files.
        return getJSValidationFileList(context, moduleName, "UIForm");
    }

    /**
     * Fills settingsMap with field_display_value and, where configured, field_choices,
     * field_display_choices, field_alt_oid and icon settings. languageStr from requestMap selects
     * the language, and mode may be absent.
     */
    public void addAdditionalSettingsData (
          Context          context,
          HashMap          requestMap,
          Hashtable        objectMap,
          Map              settingsMap
    ) throws FrameworkException
    {
        try
        {
            String iconProgram          = "";
            String iconFunction         = "";
            String showTypeIcon         = "";
            String showAltIcon          = "";
            String objectID             = "";
            String relID                = "";
            String languageStr          = (String)requestMap.get("languageStr");
            String alternateType        = "";
            String alternateOID         = "";
            StringList displayValue     = (StringList)settingsMap.get ( "field_value" );  
            StringList displaychoices   = new StringList();
            String isMultivalue		    = getValue(settingsMap,"isMultiVal"); 
                                                        
            // Translation happens only for non-empty values; a null or empty list reaches the
            // display step unchanged.
            if( displayValue != null && displayValue.size() > 0 )
            {	 
                if(isAttributeField(settingsMap))
                {
                    String attrSelectableName="";
                    if(isBusinessObjectExpressionField(settingsMap)){
                        attrSelectableName=getBusinessObjectSelect(settingsMap);    
                    }
                    else if(isRelationshipExpressionField(settingsMap)){
                        attrSelectableName=getRelationshipSelect(settingsMap);  
                    }
                    AttributeType attributeType = new AttributeType(getAttrNameFromSelect(attrSelectableName));
                    String dataType = attributeType.getDataType(context);
                    if("boolean".equalsIgnoreCase(dataType))
                    {
                        attributeType.open(context);
                        StringList choices = attributeType.getChoices();
                        String rangeValue = "";
                        attributeType.close(context);
                        // Boolean attributes store TRUE or FALSE, but the form shows the
                        // attribute's own range words. The mapped list replaces displayValue only
                        // if it ends up non-empty.
                        if(choices!=null){
                          // map each stored value onto the attribute's true or false range choice
                          for(int i= 0; i< displayValue.size();i++ )
                          { 
                            String choice = (String)displayValue.get(i);
                            String choicesStr = "";
                            // For a stored value of TRUE the inner loop stops at the first
                            // true-like choice. For any other value, every choice that is not
                            // true-like overwrites rangeValue, so the last one wins. Example:
                            // choices [No, Yes] give Yes for TRUE and No for FALSE.
                            for(int j= 0; j< choices.size();j++ )
                            {
                                choicesStr = (String)choices.get(j);
                                if(("Yes".equalsIgnoreCase(choicesStr) || "On".equalsIgnoreCase(choicesStr) || "True".equalsIgnoreCase(choicesStr) || "1".equalsIgnoreCase(choicesStr)))
                                {
                                    if("TRUE".equalsIgnoreCase(choice))
                                    {
                                        rangeValue = choicesStr;
                                        break;
                                    }
                                }
                                else
                                {
                                    rangeValue = choicesStr;
                                }
                            }
                            displaychoices.add(rangeValue);
                          }
                        }
                        
                        if("boolean".equalsIgnoreCase(dataType) && "true".equalsIgnoreCase(isMultivalue))
                        {
                            // Multi-value booleans discard the range mapping and translate the raw
                            // field values through the shared BooleanAttribute ranges instead.
                            displaychoices = UINavigatorUtil.getAttrRangeI18NStringList(context, "BooleanAttribute", (StringList)settingsMap.get ( "field_value" ), languageStr);
                        }
                        
                        if(displaychoices!=null && displaychoices.size() > 0)
                        {
                            displayValue = displaychoices;
                        }
                    }
                    
                }
                if( isAdminTypeState(settingsMap) )
                {
                    // State names are translated against the object's policy list.
                    displayValue =  EnoviaResourceBundle.getStateI18NStringList ( context, (StringList)objectMap.get("policy"), displayValue, languageStr );
                }
                else if( isAdminTypeAttribute(settingsMap) )
                {
                    String symAttrName =  PropertyUtil.getSchemaProperty(context, getSetting(settingsMap,"Admin Type"));                    
                    String attrSelectableName="";
                    if(isBusinessObjectExpressionField(settingsMap)){
                        attrSelectableName=getBusinessObjectSelect(settingsMap);    
                    }
                    else if(isRelationshipExpressionField(settingsMap)){
                        attrSelectableName=getRelationshipSelect(settingsMap);  
                    }
                    AttributeType attributeType = new AttributeType(getAttrNameFromSelect(attrSelectableName));
                    String dataType = attributeType.getDataType(context);
                    // This branch also sees values already rewritten by the boolean mapping above.
                    // "real" is compared case-sensitively, unlike "boolean".
                    if("boolean".equalsIgnoreCase(dataType) || "real".equals(dataType))
                    {
                        attributeType.open(context);
                        StringList choices = attributeType.getChoices();
                        attributeType.close(context);
                        
                        if("boolean".equalsIgnoreCase(dataType) && "true".equalsIgnoreCase(isMultivalue))
                        {
                            displayValue = UINavigatorUtil.getAttrRangeI18NStringList(context, "BooleanAttribute", (StringList)settingsMap.get ( "field_value" ), languageStr);
                        }
                        else if(choices != null && choices.size()==2){
                            displayValue = UINavigatorUtil.getAttrRangeI18NStringList(context, symAttrName, displayValue, languageStr);
                        }
                        else {
                            displayValue = UINavigatorUtil.getAttrRangeI18NStringList(context, "BooleanAttribute", displayValue, languageStr);
                        }     
                        
                    }
                    else {
                        displayValue = UINavigatorUtil.getAttrRangeI18NStringList(context, symAttrName, displayValue, languageStr);
                    }
                } else if( isAdminTypeDefined(settingsMap) )
                {
                    displayValue =  UINavigatorUtil.getAdminI18NStringList ( getSetting(settingsMap,"Admin Type"), displayValue, languageStr );
                    if(getSetting(settingsMap,"Admin Type").equalsIgnoreCase("Policy"))
                    {
                        // Keep only the policies that are not hidden
                        StringList rawPolicies = (StringList)objectMap.get("type.policy");
                        StringList rawHiddenPolicies = (StringList)objectMap.get("type.policy.hidden");
                        StringList filteredPolicies = new StringList();
                        if(rawHiddenPolicies!=null){
                            // type.policy.hidden is read as a list parallel to type.policy, so
                            // flag i belongs to policy i, and only policies flagged FALSE are
                            // kept. Example: policies [A, B] with flags [FALSE, TRUE] keep [A].
                            for(int i= 0; i< rawHiddenPolicies.size();i++ )
                            {
                                String hiddenFlag = (String)rawHiddenPolicies.get(i);
                                if("FALSE".equalsIgnoreCase(hiddenFlag))
                                {
                                    filteredPolicies.addElement((String)rawPolicies.get(i));
                                }
                            }
                        }
                        else {
                            filteredPolicies = (StringList)objectMap.get("type.policy");
                        }
                        StringList policyChoices = UINavigatorUtil.getAdminI18NStringList(
                                 "Policy", filteredPolicies, languageStr );
                        // Choices hold the internal policy names that get submitted, and display
                        // choices hold their translations in the same order.
                        settingsMap.put( "field_choices", filteredPolicies );
                        settingsMap.put( "field_display_choices", policyChoices );
                    }
                }
               
            }
            
            // Number fields (isNF) are shown formatted unless they are edited
            
            String mode = (String) requestMap.get("mode");
            
            // Raw values are kept when the field is in edit mode and not marked Editable false,
            // when it is not a number field, or when there is nothing to format. Otherwise the
            // first value alone decides whether formatting happens.
            if((!UIUtil.isNullOrEmpty(mode) && "edit".equalsIgnoreCase(mode) && !"false".equalsIgnoreCase(getSetting(settingsMap,"Editable")))
                    || !"true".equalsIgnoreCase(getSetting(settingsMap, "isNF")) || displayValue == null || displayValue.isEmpty())
            {
                settingsMap.put ( "field_display_value", displayValue );
            }
            else
            {
            		String value = (String)displayValue.get(0);
            		if (UIUtil.isNotNullAndNotEmpty(value) && value.length()>0)
            		{
                		// Multi-value fields format every value, while single-value fields format
                		// only the first.
                		if("true".equalsIgnoreCase(isMultivalue)){
                		settingsMap.put ( "field_display_value", getFormattedNumber(displayValue, context) );
                		}
                		else
                		{
                		settingsMap.put ( "field_display_value", getFormattedNumber(context, value) );
                		}
            		}
            		else
            		{
            		    settingsMap.put ( "field_display_value", displayValue );
            		}
            }

            showTypeIcon         = getSetting(settingsMap,"Show Type Icon");
            showAltIcon          = getSetting(settingsMap,"Show Alternate Icon");
            alternateType        = getSetting(settingsMap,"Alternate Type expression");
            iconProgram          = getSetting(settingsMap,"Type Icon Program");
            iconFunction         = getSetting(settingsMap,"Type Icon Function");
            StringList typeIconDisplayValue = new StringList();

            // alternate Type or alternate OID
            alternateOID         = getSetting(settingsMap,"Alternate OID expression");
            if(alternateOID.length() > 0)
            {            	
                // Stores whatever objectMap holds under the expression, which may be null.
                settingsMap.put("field_alt_oid", objectMap.get(alternateOID));
            }
          
          // Icon image paths collected for the field
          StringList  iconList  = new StringList();

            if (showTypeIcon.equalsIgnoreCase("true") || showAltIcon.equalsIgnoreCase("true"))
            {
               if(  iconProgram.length()  <= 0 && iconFunction.length() <= 0 )
               {
                   String propertyKey  = "emxFramework.UIComponents.OverriddenTypeIcon.Program";
                   String value        = EnoviaResourceBundle.getProperty( context, propertyKey );
                   // The property must read program:function, and indexOf > 0 rejects a value that
                   // starts with a colon. Example: "prog:func" gives program prog and function
                   // func.
                   if( value != null && value.length() > 0 && value.indexOf(":") > 0 )
                   {
                       StringList typeIconValues   = FrameworkUtil.split( value, ":" );
                       iconProgram  = (String)typeIconValues.get(0);
                       iconFunction = (String)typeIconValues.get(1);
                   }
               }

               // Without both a program and a function, icons come from the object's type names,
               // with the main type taking precedence over the alternate type.
               if ((iconProgram.equals("") || iconFunction.equals("")))
                {
                    if(showTypeIcon.length() > 0 && "true".equalsIgnoreCase(showTypeIcon))
                    {
                        typeIconDisplayValue = (StringList)objectMap.get("type");
                    }
                    else if(showAltIcon.equalsIgnoreCase("true") && alternateType.length() > 0)
                    {
                        typeIconDisplayValue = (StringList)objectMap.get(alternateType);

                    }
               }
               else
               {
                  objectID = (String)requestMap.get("objectId");
                  relID    = (String)requestMap.get("relId");


                  // setup the argument
                  HashMap paramMap = new HashMap();
                  HashMap argsMap  = new HashMap();

                  paramMap.put("objectId", objectID);
                  paramMap.put("relId"   , relID);
                  paramMap.put("languageStr"   , languageStr);
                  argsMap.put( "paramMap" , paramMap );
                  argsMap.put( "requestMap" , requestMap );
                  argsMap.put( "fieldMap" , settingsMap );

                  MapList objectList = new MapList();
                  HashMap map        = new HashMap();

                  // The icon program receives a single-row object list holding the current
                  // objectId, along with the request and field settings.
                  map.put("id", objectID);
                  objectList.add(0, map);

                  argsMap.put("objectList", objectList);

                  // icons of the alternate objects
                  if(showAltIcon.equals("true") && (alternateOID.length() > 0))
                  {
                      StringList altOIDList = (StringList)objectMap.get(alternateOID);
                      map = (HashMap)objectList.get(0);
                      map.put("Alternate OID", altOIDList);

                      // Each result row is expected to map objectId to a map from alternate OID to
                      // icon file name. OIDs and alternate types are paired by index, up to the
                      // shorter list.
                      MapList retMapList = (MapList)JPO.invoke(context, (String)iconProgram, null, (String)iconFunction, JPO.packArgs(argsMap), MapList.class);
                      Map    retMap      = null;
                      for ( int i = 0; i < retMapList.size(); i++ )
                      {
                          String objID  = null;
                          retMap = (Map)retMapList.get(i);
                          map    = (HashMap)retMap.get( objectID );

                          StringList typeList = (StringList)objectMap.get(alternateType);
                          for(int indx = 0; indx < altOIDList.size() && indx < typeList.size() ; indx++)
                          {
                              objID = (String)map.get((String)altOIDList.get(indx));
                              String objType     = (String)typeList.get(indx);
                              String value       = UINavigatorUtil.getTypeIconProperty(context, objType);
                              // A missing icon name falls back to the type's configured icon, then
                              // to iconSmallDefault.gif.
                              if(objID == null || objID.length() == 0)
                              {
                                  if (value != null && value.length() != 0)
                                  {
                                    objID = value;
                                  }
                                  else
                                  {
                                      objID = "iconSmallDefault.gif";
                                  }
                              }
                              iconList.addElement("images/" + objID);
                          }
                      }
                      // Cleared so the generic type-icon loop below does not add a second icon per
                      // type.
                      typeIconDisplayValue = null;
                  }
                  else
                  {
                      typeIconDisplayValue = (StringList)objectMap.get("type");
                      MapList retMapList = (MapList)JPO.invoke(context, (String)iconProgram, null, (String)iconFunction, JPO.packArgs(argsMap), MapList.class);

                          // Row i of the program result is paired with type i, and the shorter
                          // list bounds the loop.
                          for ( int i = 0; i < retMapList.size() && i < typeIconDisplayValue.size(); i++ )
                          {
                              Map retMap = (Map)retMapList.get(i);
                              String objID = (String)retMap.get( objectID );
                              String objType = (String)typeIconDisplayValue.get(i);
                              String value = UINavigatorUtil.getTypeIconProperty(context, objType);
                              if(objID == null || objID.length() == 0)
                              {
                                  if (value != null && value.length() != 0)
                                  {
                                    objID = value;
                                  }
                                  else
                                  {
                                      objID = "iconSmallDefault.gif";
                                  }
                              }
                              iconList.addElement("images/" + objID);
                          }

                          typeIconDisplayValue = null;
                  }
               }
            }

            // Holds type names here only when no icon program was called.
            if(typeIconDisplayValue != null && typeIconDisplayValue.size() > 0)
            {
                StringItr imageItr = new StringItr(typeIconDisplayValue);

                while (imageItr.next())
                {
                    String objType     = imageItr.obj();
                    String value       = UINavigatorUtil.getTypeIconProperty(context, objType);
                    String iconName    = "";
                    if (value != null && value.length() != 0)
                    {
                        iconName = "images/" + value;
                    }
                    else {
                        iconName = "images/iconSmallDefault.gif";
                    }
                    iconList.addElement(iconName);
                }
            }

          // field_show_icon is set only when at least one icon path was produced, so an empty list
          // leaves the field without icon settings.
          if( iconList != null && iconList.size() > 0 )
          {
              settingsMap.put( "field_show_icon"          , "true"   );
              settingsMap.put( "field_icon_list"          , iconList );
          }
        }
        catch(Exception ex)
        {
            // Every failure, including attribute lookups and program calls, reaches the caller as
            // a FrameworkException carrying only ex.toString().
            throw new FrameworkException(ex.toString());
        }
    }
}
