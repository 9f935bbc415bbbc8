package com.calnera.apps.framework.ui;

import com.calnera.apps.cache.UITypeUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.UOMUtil;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.SelectList;
import matrix.util.StringList;

public class UIFormCommon extends UIComponent
{
    
     /**
      * Fills each field map in fieldList with its value, access flag, group counts, label, choices
      * and range helper URL. It returns the widest horizontal group count, at least 1. When the
      * object is not accessible, or fieldList is null or empty, the maps are left untouched and 1
      * is returned.
      */
     public int setFieldsValues(Context context,HashMap paramMap,MapList fieldList,boolean bSetRangeValues) throws FrameworkException
    {
        Integer maxCols = new Integer(1);
        Integer maxVRows = new Integer(1);
        try
        {
            String languageStr = (String) paramMap.get("languageStr");
            Locale locale = new Locale(languageStr);
            String objectId = (String) paramMap.get("objectId");
            String relId = (String) paramMap.get("relId");
            String hasAccess = "true";
            boolean hasObjectAccess = true;
            BusinessObject contextObject = new BusinessObject();
            HashMap objectAttributes = null;
            HashMap relationshipAttributes = null;
            String parentOID = (String)paramMap.get("parentOID");
            String businessObjectType = "";
            
            if (objectId != null && objectId.trim().length()>0 )
            {
                contextObject = new BusinessObject(objectId);
                contextObject.open(context);
                // When this check fails, the whole field-processing block is skipped. No field
                // receives a value and the method returns 1.
                hasObjectAccess = contextObject.checkAccess(context, (short) 31);
                try
                {
                	DomainObject dbobj = new DomainObject(objectId);
                	businessObjectType = FrameworkUtil.getType(context, dbobj);
					// A failure reading the type or attributes is swallowed, so objectAttributes
					// stays null and businessObjectType stays empty for the rest of the method.
					objectAttributes = (HashMap) FrameworkUtil.toMap(context, dbobj.getAttributes(context,true).getAttributes());
                }
                catch(Exception ex){ }
            }
            if (relId != null && relId.trim().length()>0 )
            {
                try
                {
                    // A failure here is also swallowed, leaving relationshipAttributes null. Range
                    // lookups for relationship fields then fall through to reading the attribute
                    // type directly.
                    relationshipAttributes = (HashMap) new DomainRelationship(relId).getAttributeDetails(context);
                }
                catch(Exception ex){ }
            }


            boolean hasBusWhere = false;
            boolean hasRelWhere = false;
            int fieldColCount = 1;

            if (fieldList != null && fieldList.size() > 0 && hasObjectAccess)
            {
                String select = "";
                HashMap fieldMap = null;
                SelectList businessSelect = new SelectList();
                SelectList relationshipSelects = new SelectList();
                for (Iterator it = fieldList.iterator(); it.hasNext();)
                {
                    fieldMap = (HashMap) it.next();
                    select = "";
                    
                    // A select of "empty" adds nothing to the query, but hasBusWhere is still set.
                    // Such a field therefore still requires a valid objectId further down.
                    if (isBusinessObjectExpressionField(fieldMap))
                    {
                        select = getBusinessObjectSelect(fieldMap);
                        if (!"empty".equalsIgnoreCase(select))
                        {
                        	
                        	// For description, the rich-text attribute is fetched alongside the
                        	// plain description when the object has one. The second pass can then
                        	// show the rich text and fall back to the plain value.
                        	if(select.equals("description"))
							{
								if(objectAttributes.containsKey("description_RTE"))
								{
									String richDescSelect = "attribute[description_RTE].value";
									fieldMap.put("RTE Expression", richDescSelect);
									businessSelect.addElement(richDescSelect);
									fieldMap.put("isRTEField", "true");
								}								
								businessSelect.addElement(select);
							}
							else                        	
							{
	                            // Any rich-text companion expression is selected before the plain
	                            // select, so both values come back in the same query.
	                            String rteboExpression = getRTEBOExpression(context,fieldMap,businessObjectType);
	                            if(rteboExpression!=null && !"".equals(rteboExpression)){
	                            	businessSelect.addElement(rteboExpression);
	                            }
	                            businessSelect.addElement(select);
							}

                        }
                        // Policy fields also need the type's policies and their hidden flags in
                        // the same query.
                        if("policy".equals(select))                         
                        {                        	
                        	businessSelect.addElement("type.policy"); 
                        	businessSelect.addElement("type.policy.hidden");
                        }
                         
                    	if(isUOMAttributeField(fieldMap)) 
                    	{
                    		//It is a UOM attribute so add additional selectables needed to handle mulitple UOMs
                    		StringList additionSelectables = getUOMSelectables(context,select);
							if(additionSelectables!=null && additionSelectables.size()>0)                        
								businessSelect.addAll((List) additionSelectables);
                        }                    	                             
                        
                        hasBusWhere = true;
                    }

                    if (isRelationshipExpressionField(fieldMap))
                    {
                        select = getRelationshipSelect(fieldMap);
                        if (!"empty".equalsIgnoreCase(select))
                        {
                            relationshipSelects.addElement(select);
                        }
                        hasRelWhere = true;
                    	if(isUOMAttributeField(fieldMap))
                     	{
                     	 	//It is a UOM attribute expression
                     	 	StringList additionSelectables = getUOMSelectables(context,select);
							if(additionSelectables!=null && additionSelectables.size()>0)                        
								relationshipSelects.addAll((List) additionSelectables);
                     	}
                    }
 
                    // This works on whichever select the field produced above. Fields that are
                    // neither business nor relationship expressions pass an empty string. The
                    // isMultiVal and Attribute Data Type entries are only set when the name
                    // resolves to an existing attribute.
                    String attrName = UOMUtil.getAttrNameFromSelect(select);
                    boolean isMultiVal = false;
                    AttributeType attributeType = null;
                    
                    if(attrName != null 
                    		&& !attrName.isEmpty() 
                          && UITypeUtil.isAttrExists(context,attrName))
                    {
                    	try
                         {
                    		attributeType = new AttributeType(attrName);
                    		attributeType.open(context); 
                    		isMultiVal = attributeType.isMultiVal();
                        }
						catch(Exception ex){ }
					finally
					{
						attributeType.close(context);
					}
                        fieldMap.put("isMultiVal",String.valueOf(isMultiVal));
                        String type = UICache.getAttributeType(context, attrName);
                        fieldMap.put("Attribute Data Type", type);
                    }
 
                    String showTypeSetting = getSetting(fieldMap, "Show Type Icon");
                    if (showTypeSetting.length() > 0)
                    {
                        if ("true".equalsIgnoreCase(showTypeSetting))
                        {
                            if (!businessSelect.contains("type"))
                                 businessSelect.addType();
                        }
                    }
                    String alternateIdSetting = getSetting(fieldMap, "Alternate OID expression");
                    if (alternateIdSetting.length() > 0)
                    {
                        businessSelect.addElement(alternateIdSetting);
                    }
                    String showAlternateSetting = getSetting(fieldMap, "Show Alternate Icon");
                    String alternateTypeSetting = getSetting(fieldMap, "Alternate Type expression");
                    if (alternateTypeSetting.length() > 0 && showAlternateSetting.equalsIgnoreCase("true"))
                    {
                        businessSelect.addElement(alternateTypeSetting);
                    }

                    if (isAdminTypeState(fieldMap))
                    {
                        if (!businessSelect.contains("policy"))
                        {
                            businessSelect.addElement("policy");
                            businessSelect.addElement("type.policy");
                            businessSelect.addElement("type.policy.hidden");
                        }
                    }
                    // Every iteration ensures "type" is selected, so the business select list is
                    // never empty once at least one field has been seen.
                    if (!businessSelect.contains("type"))
                        businessSelect.addType();
                }

                Hashtable busSelectData = new Hashtable();
                Hashtable relSelectData = new Hashtable();
                try
                {
                    // Business expression fields need an object id and relationship expression
                    // fields need a relationship id. Without them, the error is raised here and
                    // rewrapped by the catch below.
                    if (businessSelect != null && (objectId == null || objectId.length() == 0) && hasBusWhere)
                    {
                        throw new FrameworkException("Cannot process the Business Object Expressions - Invalid OID");
                    }
                    if (relationshipSelects != null && (relId == null || relId.length() == 0) && hasRelWhere)
                    {
                        throw new FrameworkException("Cannot process the Relationship Object Expressions - Invalid OID");
                    }

                    if (businessSelect != null && objectId != null && objectId.trim().length()>0)
                    {
                    	busSelectData = new DomainObject(contextObject).getBusinessObjectData(context, businessSelect);
                    }
                    // The relationship query runs only when at least one relationship select was
                    // collected. The business query runs whenever an object id is present.
                    if (relationshipSelects != null && relId != null && relationshipSelects.size() > 0)
                    {
                        relSelectData = new DomainRelationship(relId).getRelationshipData(context, relationshipSelects);
                    }
                }
                catch (Exception exp)
                {
                    throw new FrameworkException("unable to retrieve select data - " + exp.toString());
                }
                finally
                {
                    // The object opened at the start is closed here whether the fetch succeeded or
                    // threw.
                    if (contextObject != null)
                    {
                    	contextObject.close(context);
                    }
                }

                if (hasObjectAccess)
                {
                    for (Iterator it = fieldList.iterator(); it.hasNext();)
                    {
                        fieldMap = (HashMap) it.next();
                        // A field already marked "false" stays hidden. All other fields have
                        // hasAccess recomputed from their own access settings.
                        if (!"false".equalsIgnoreCase(getValue(fieldMap, "hasAccess")))
                        {
                        	
                            if (UINavigatorUtil.checkAccessForSettings(context,contextObject, paramMap, getSettings(fieldMap)))
                            {
                                hasAccess = "true";
                            }
                            else
                            {
                                hasAccess = "false";
                            }
                            fieldMap.put("hasAccess", hasAccess);
                        }
                 
                    }
                }
                String fieldValue = "";
                // Horizontal groups are runs of consecutive fields sharing the same "Group Name".
                // Only the first field of a run gets "Group Count". Fields without access are
                // skipped inside a run: they are neither counted nor do they end it. For example,
                // A(g1), B(g1, no access), C(g1), D(g2) give A a count of 2.
                for (int i = 0; i < fieldList.size(); i++)
                {
                    fieldMap = (HashMap) fieldList.get(i);
                    if (hasAccessToFiled(fieldMap))
                    {
                        // A group holder declares its own count, which only widens fieldColCount
                        // and is not recomputed from the following fields.
                        if (isGroupHolderField(fieldMap))
                        {
                            int groupCount = getFieldGroupCount(fieldMap);
                            if (fieldColCount < groupCount)
                            {
                                fieldColCount = groupCount;
                            }
                        }
                        else if (isGroupField(fieldMap))
                        {
                            String groupName = getSetting(fieldMap, "Group Name");
                            int count = 1;
                            int j = i + 1;
                            for (; j < fieldList.size(); j++)
                            {
                                HashMap groupFieldMap = (HashMap) fieldList.get(j);
                                if (hasAccessToFiled(groupFieldMap))
                                {
                                    fieldValue = getSetting(groupFieldMap, "Group Name");
                                    // A field with no group name ends the run, so a group never
                                    // spans an ungrouped field.
                                    if (fieldValue == null || "".equals(fieldValue))
                                        break;
                                    if (fieldValue.equals(groupName))
                                    {
                                        count++;
                                    }
                                    else
                                    {
                                        break;
                                    }
                                }
                            }
                            modifySetting(fieldMap, "Group Count", String.valueOf(count));
                            // The outer loop resumes at the field that ended the run, so that
                            // field can start its own group. If the run reached the end of the
                            // list, j equals the size and the loop finishes.
                            i = j - 1;
                            if (fieldColCount < count)
                            {
                                fieldColCount = count;
                            }
                        }
                    }
                }
                maxCols = new Integer(fieldColCount);
				//For Vertical dynamic field display, get the Group Count (max number of fields/Cols)
				int vRow = 1;
				fieldValue = "";
				// Vertical groups are counted the same way, using "Vertical Group Name" and
				// "Vertical Group Count". The largest run becomes maxVRows, which is handed to
				// field programs but not returned.
				for (int i = 0; i < fieldList.size(); i++)
				{
					fieldMap = (HashMap) fieldList.get(i);
					if (hasAccessToFiled(fieldMap))
					{
						if (isVerticalGroupField(fieldMap))
						{
							String vgroupName = getSetting(fieldMap, "Vertical Group Name");
							int count = 1;
							int j = i + 1;
							for (; j < fieldList.size(); j++)
							{
								HashMap groupFieldMap = (HashMap) fieldList.get(j);
								if (hasAccessToFiled(groupFieldMap))
								{
									fieldValue = getSetting(groupFieldMap, "Vertical Group Name");
									if (fieldValue == null || "".equals(fieldValue))
										break;
									if (fieldValue.equals(vgroupName))
									{
										count++;
									}
									else
									{
										break;
									}
								}
							}
							modifySetting(fieldMap, "Vertical Group Count", String.valueOf(count));
							i = j - 1;
							if (vRow < count)
								vRow = count;
						}
					}
				}
                maxVRows = new Integer(vRow);
                for (int i = 0; i < fieldList.size(); i++)
                {
                    fieldMap = (HashMap) fieldList.get(i);
                    // This final pass builds each field's values. Fields hidden by the access pass
                    // are left without field_value.
                    if (!hasAccessToFiled(fieldMap) || !hasObjectAccess)
                        continue;

                    String html = "";
                    HashMap attrMap = null;
					// Attribute details for range lookups come from the relationship for
					// relationship fields and from the object for all others. Either may be null
					// if loading failed above.
					if (isRelationshipExpressionField(fieldMap)) {
						attrMap = relationshipAttributes;
					} else {
						attrMap = objectAttributes;
					}
                    if (isProgramField(fieldMap) || isProgramHTMLOutputField(fieldMap))
                    {
                        String programName = getSetting(fieldMap, "program");
                        String functionName = getSetting(fieldMap, "function");

                        if (programName.length() > 0 && functionName.length() > 0)
                        {
                            HashMap programMap = new HashMap(6);
                            HashMap requestMap = new HashMap(6);
                            requestMap.put("objectId", objectId);
                            requestMap.put("relId", relId);
                            requestMap.put("languageStr", languageStr);

                            // The incoming paramMap is passed under "requestMap", while the ids
                            // built here go under "paramMap". Programs must read them by these
                            // keys.
                            programMap.put("requestMap", paramMap);
                            programMap.put("paramMap", requestMap);
                            programMap.put("fieldMap", fieldMap);
                            programMap.put("maxCols", maxCols);
                            programMap.put("maxVerticalRows", maxVRows);
                            StringList fieldValList = new StringList();
                            try
                            {
                                if (isProgramHTMLOutputField(fieldMap))
                                {
                                    html = (String) JPO.invoke(context, programName, null, functionName, JPO
                                            .packArgs(programMap), String.class);
                                    // A null result, or the literal text "null", from an HTML
                                    // program is shown as an empty string.
                                    if (html == null || html.equalsIgnoreCase("null"))
                                    { 
                                        html = "";
                                    }
                                    fieldValList.addElement(html);
                                    fieldMap.put("field_value", fieldValList);
                                }
                                else
                                {
                                    Object displayObject = null; 
                                    try{
                                     
                                     // A program may return either a StringList or a single
                                     // String. The String is wrapped in a one-element list. Any
                                     // other type fails the cast inside the catch and surfaces as
                                     // a FrameworkException.
                                     displayObject  = JPO.invoke(context, programName, null, functionName, JPO.packArgs(programMap), Object.class);
                                    try{
                                    	fieldValList = (StringList)displayObject;
                                    } catch(ClassCastException e){
                                    	fieldValList = new StringList();
                                    	fieldValList.add((String)displayObject);
                                    }
                                     fieldMap.put("field_value", fieldValList);
                                    }
                                    catch(Exception ex){
                                    	throw new FrameworkException(ex.toString());
                                     }
                                    // Only non-HTML program fields get the additional settings
                                    // data. HTML output fields keep just the returned markup.
                                    addAdditionalSettingsData(context, paramMap, busSelectData, fieldMap);
                                }
                            }
                            catch (MatrixException ex)
                            {
                                throw new FrameworkException("Unable to invoke JPO Method : " + functionName + " : " + ex.toString());
                            }
                        }
                    }
                    else if (isClassificationAttributesField(fieldMap))
                    {
                    	// Classification attributes are rendered by a Library Central program only
                    	// when that suite is registered. Otherwise the field shows a localized
                    	// notice in red.
                    	boolean isLCInstalled = FrameworkUtil.isSuiteRegistered(context,"appVersionLibraryCentral",false,null,null);

                    	StringList outerList = new StringList();
                    	if (isLCInstalled) 
                    	{
							String programName = "emxMultipleClassificationAttributeFormHtml";
							String methodName = "getHTMLFields";
							HashMap programMap = new HashMap(6);
							HashMap requestMap = new HashMap(6);
							requestMap.put("objectId", objectId);
							requestMap.put("relId", relId);
							requestMap.put("languageStr", languageStr);

							programMap.put("requestMap", paramMap);
							programMap.put("paramMap", requestMap);
							programMap.put("fieldMap", fieldMap);
							programMap.put("maxCols", maxCols);
							programMap.put("maxVerticalRows", maxVRows);
							try {
								html = (String) JPO.invoke(context, programName, null, methodName, JPO.packArgs(programMap), String.class);
								if (html == null || html.equalsIgnoreCase("null")) {
									html = "";
								}
							} catch (MatrixException ex) {
								throw new FrameworkException("Unable to invoke JPO Method : " + methodName + " : " + ex.toString());
							}
                    	}
                        else {
                        	StringBuffer lcHtml = new StringBuffer();
                            lcHtml.append("<TR><TD colspan=");
                            // The notice cell spans twice maxCols, for example colspan=6 for a
                            // three-column form.
                            lcHtml.append(maxCols.intValue()*2);
                            lcHtml.append(" align='center' nowrap> <FONT COLOR=\"#FF3300\">");
                            lcHtml.append(EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", locale,"emxFramework.message.NoLCInstalled"));                            
                            lcHtml.append("</FONT></TD></TR>");
                            html = lcHtml.toString();                      
							
						}
                    	outerList.addElement(html);                        
						fieldMap.put("field_value", outerList);
					}
					else if (isClassificationPathsField(fieldMap)) 
					{
						boolean isLCInstalled = FrameworkUtil.isSuiteRegistered(context,"appVersionLibraryCentral",false,null,null);

						StringList pathList = new StringList();
						if (isLCInstalled) 
						{
							String programName = "emxLibraryCentralClassificationPath";
							String methodName = "getClassificationPathsHTML";
							HashMap programMap = new HashMap(6);
							HashMap requestMap = new HashMap(6);
							requestMap.put("objectId", objectId);
							requestMap.put("relId", relId);
							requestMap.put("languageStr", languageStr);

							programMap.put("requestMap", paramMap);
							programMap.put("paramMap", requestMap);
							programMap.put("fieldMap", fieldMap);
							programMap.put("maxCols", maxCols);
							programMap.put("maxVerticalRows", maxVRows);
							try {
								html = (String) JPO.invoke(context, programName, null, methodName, JPO.packArgs(programMap), String.class);
								if (html == null || html.equalsIgnoreCase("null")) {
									html = "";
								}

							} catch (MatrixException ex) {
								throw new FrameworkException("Unable to invoke JPO Method : " + methodName + " : " + ex.toString());
							}
						} else {
							html = "<FONT COLOR=\"#FF3300\">" + EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", locale,"emxFramework.message.NoLCInstalled")+"</FONT>";
						}
						pathList.addElement(html);
						fieldMap.put("field_value", pathList);
					}

					else if (isImageField(fieldMap))
					{
						// When the user's image preference is "No", the image field is hidden
						// instead of rendered.
						if("No".equalsIgnoreCase(PersonUtil.getImagesForms(context)))
						{
							fieldMap.put("hasAccess","false");
						}
						else
						{
							//check if Common Components is accessible
							boolean isCCInstalled = FrameworkUtil.isSuiteRegistered(context, "featureVersionCommonComponents", false, null, null);

							String imageFormat = "";
							String displayValueImage = "";

							StringList imageFormatList = new StringList();
							String imageSize = "";

							String srcURL = getHRef(fieldMap);
							srcURL = UINavigatorUtil.parseHREF(context,srcURL,getSetting(fieldMap, "Registered Suite"));
							// Without Common Components, displayValueImage stays empty and the
							// field value is a single empty string.
							if(isCCInstalled){
								imageSize = getSetting(fieldMap, "Image Size");
								imageFormat = imageSize;

								//Set up the default image size
								if (UIUtil.isNullOrEmpty(imageSize))
								{
									// An unset "Image Size" falls back to the small image format.
									imageFormat = "format_mxSmallImage";
								}

								HashMap requestMap = new HashMap(6);
								requestMap.put("objectId", objectId);
								requestMap.put("paramList", paramMap);
								requestMap.put("fieldMap", fieldMap);
								requestMap.put("format", imageFormat);
								HashMap idMap = new HashMap();
								idMap.put("id", objectId);
								MapList objectList = new MapList();
								objectList.add(idMap);
								requestMap.put("objectList", objectList);
								requestMap.put("href", srcURL);
								
								displayValueImage = getImageManagerFieldHTML(context, requestMap,fieldMap);
							}
							imageFormatList.addElement(displayValueImage);
							fieldMap.put("field_value", imageFormatList);
						}
					}
					else if (isBusinessObjectExpressionField(fieldMap))
                    {
						String bosel = getBusinessObjectSelect(fieldMap);
                        StringList fieldValues = (StringList) busSelectData.get(bosel);                        
                        String rteExpression = (String)fieldMap.get("RTE Expression");                       
						if(rteExpression!=null && !"".equals(rteExpression)){
                            StringList rteValues = (StringList) busSelectData.get(rteExpression);
							// When the rich-text value is missing or its first entry is empty, the
							// plain values are shown instead. field_nonrte_value always keeps the
							// plain values.
							if(rteValues==null || rteValues.size()==0 || "".equals((String)rteValues.get(0))){
								rteValues = fieldValues;
							}
							fieldMap.put("field_value", rteValues);
							fieldMap.put("field_nonrte_value",fieldValues);
                        }
						else{
							fieldMap.put("field_value", fieldValues);
                        }
                        addAdditionalSettingsData(context, paramMap, busSelectData, fieldMap);
						
						if(isUOMAttributeField(fieldMap))
						{							
							// UOM fields get their input and system values reformatted using the
							// same query results and language. The returned entries overwrite
							// same-named keys in the field map.
							HashMap newUOMInputAttrValuesMap = getDecimalFormattedUOMInputAndSystemValues(context,fieldMap,busSelectData,fieldValues,bosel,languageStr);
							if(newUOMInputAttrValuesMap!=null && newUOMInputAttrValuesMap.size()>0)
								fieldMap.putAll(newUOMInputAttrValuesMap);
						}
                    }
                    else if (isRelationshipExpressionField(fieldMap))
                    {
						String relsel = getRelationshipSelect(fieldMap);
                        StringList fieldValues = (StringList) relSelectData.get(relsel);
                        fieldMap.put("field_value", fieldValues);
                        addAdditionalSettingsData(context, paramMap, relSelectData, fieldMap);
						
						if(isUOMAttributeField(fieldMap))
						{
							HashMap newUOMInputAttrValuesMap = getDecimalFormattedUOMInputAndSystemValues(context,fieldMap,relSelectData,fieldValues,relsel,languageStr);
							if(newUOMInputAttrValuesMap!=null && newUOMInputAttrValuesMap.size()>0)
								fieldMap.putAll(newUOMInputAttrValuesMap);
						}
                    }
                    else 
                    {
                        fieldMap.put("field_value", new StringList());
                    }

                    String suiteDirectory = "";
                    String stringsFileId = "";

                    // Labels, the suite directory and the string resource id are only resolved
                    // when "Registered Suite" is set. Otherwise the field keeps its unresolved
                    // label.
                    String suiteKey = getSetting(fieldMap, "Registered Suite");
                    if (suiteKey.length() > 0)
                    {
                        suiteDirectory = UINavigatorUtil.getRegisteredDirectory(context, suiteKey);
                        stringsFileId = UINavigatorUtil.getStringResourceFileId(context, suiteKey);
                        if (getFieldLabel(fieldMap).length() > 0)
                        {
                            String label = EnoviaResourceBundle.getProperty(context, stringsFileId, locale, getFieldLabel(fieldMap));
                            // A label containing "$<" goes through expression substitution after
                            // translation.
                            if (label.indexOf("$<") >= 0)
                            {
                                label = UIExpression.substituteValues(context, label);
                            }
                            fieldMap.put("label", label);
                        }
                        fieldMap.put("suiteKey", suiteKey);
                        fieldMap.put("suiteDirectory", suiteDirectory);
                        fieldMap.put("StringResourceFileId", stringsFileId);
                    }
					// The field type is adjusted before the checkbox check. It is adjusted again
					// after field_choices may have been set below.
					adjustFieldType(fieldMap);
					
                    if (isCheckBoxField(fieldMap))
                    {
                    	
						processCheckboxField(context, fieldMap);
					}
                    //also get the range values if required
                    if (bSetRangeValues && isFieldEditable(fieldMap))
                    {
                        if (isAttributeField(fieldMap))
                        {
                           
                            String bosel = "";
                            if ( isBusinessObjectExpressionField(fieldMap) )
                            {
                                bosel = getBusinessObjectSelect(fieldMap);
                            }
                            else if ( isRelationshipExpressionField(fieldMap) )
                            {
                                bosel = getRelationshipSelect(fieldMap);
                            }
                            String attrName = getAttrNameFromSelect(bosel);
                            try 
                            {
                                	String command  ="print attribute $1 select $2 dump $3";
                                	String sCM  = MqlUtil.mqlCommand(context, command, new String[] {attrName, "range", "|" });
                                	    
                                	StringList rangeValues = new StringList();
                                	if (!UIUtil.isNullOrEmpty(sCM)) 
									{ 
										String buffer = sCM.substring(0, sCM.length() - 1);                           
										StringTokenizer strTokens = new StringTokenizer(buffer, "|");
										while (strTokens.hasMoreTokens()) 
										{ 
											String tempToken = strTokens.nextToken();
											if (tempToken.startsWith("!= ")) {
												String rangeValue		 = tempToken.substring(tempToken.indexOf("!= ") + 3);
												rangeValues.addElement(rangeValue);
											}
										}
									}
                                	StringList fieldChoices = new StringList();
                                	String attributeType 	= null;
                                	
                                    // Choices and data type are taken first from the attribute
                                    // details loaded earlier. The attribute type itself is opened
                                    // only when no details map was loaded at all.
                                    if(attrMap != null)
                                    {
                    					Map attrNameMap = (Map) attrMap.get(attrName);
                    				
                                		if(attrNameMap != null)
                                		{
	                                    	fieldChoices 	= (StringList) attrNameMap.get("choices");
	                                    	attributeType 	= (String)attrNameMap.get("type");
                                		}
                                	}
                                	
                                	if(fieldChoices == null || attributeType == null)                              	
                                	{
                                    if(attrMap != null  && !attrMap.isEmpty() )                             
                                    {
										Map attrNameMap = (Map) attrMap.get(attrName);
                                    
                    					fieldChoices 	= (StringList) attrNameMap.get("choices");
                                    	attributeType 	= (String)attrNameMap.get("type");
                                           
                                    }
                                    else
                                    {
			                                    AttributeType attribute = new AttributeType(attrName);
			                                    attribute.open(context);
			                                    fieldChoices 	= attribute.getChoices();
			                                    attributeType 	= attribute.getDataType();
												attribute.close(context);
                                      }
                                    }

									// field_choices is set only when at least one choice exists,
									// so an earlier value is never cleared by an empty list.
									if(fieldChoices!=null && fieldChoices.size() > 0){
										fieldMap.put("field_choices", fieldChoices);
                                }
                            }
                            catch (Exception e)
                            {
                                // A failure looking up choices is only logged. The field is still
                                // processed without field_choices.
                                System.out.println("Exception getting field choices : " + e.getMessage());
                            }
                        }
						adjustFieldType(fieldMap);
                        fillRangeValues(context, paramMap, objectId, relId, fieldMap, languageStr, -1, attrMap);						 
                        if (hasPopupRangeHelper(fieldMap))
                        {
                            String range = getRangeHelperURL(fieldMap);
                            if (range != null && range.length()>0)
                            {
                                range = UINavigatorUtil.parseHREF(context,range,suiteKey);
                                // Only URLs that are not javascript get the field and context
                                // parameters appended, using "?" or "&" as needed. For example, a
                                // field named Owner adds
                                // fieldNameActual=Owner&fieldNameDisplay=OwnerDisplay&fieldNameOID=OwnerOID.
                                // Values are appended unencoded, and a null id appears as the text
                                // "null".
                                if(!range.startsWith("javascript:") ){
                                    String nameActual = getName(fieldMap);
                                    String nameDisplay = getName(fieldMap) + "Display";
                                    String nameOID = getName(fieldMap) + "OID";
                                    StringBuffer buffer23 = new StringBuffer();
                                    buffer23.append("fieldNameActual=");
                                    buffer23.append(nameActual);
                                    buffer23.append("&fieldNameDisplay=");
                                    buffer23.append(nameDisplay);
                                    buffer23.append("&objectId=");
                                    buffer23.append(objectId);
                                    buffer23.append("&fieldNameOID=");
                                    buffer23.append(nameOID);
                                    buffer23.append("&relId=");
                                    buffer23.append(relId);
                                    buffer23.append("&parentOID=");
                                    buffer23.append(parentOID);
                                    buffer23.append("&suiteKey=");
                                    buffer23.append(suiteKey);
                                    range = range + (range.indexOf("?")==-1 ? "?" : "&") + buffer23.toString();
                                }
                                fieldMap.put("range", range);

								// Type-ahead is configured only for fields whose range helper URL
								// is non-empty.
								UISearchUtil.configureTypeAhead(context, fieldMap);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Every failure, including FrameworkExceptions raised above, is rewrapped here, so
            // messages arrive nested under this prefix.
            throw new FrameworkException("Error processing the field maps - " + ex.toString());
        }
        // Only the horizontal column count is returned. The vertical row count is passed to field
        // programs only.
        return maxCols.intValue();
    }

}
