package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.apps.framework.taglib.FieldValueStore;
import com.calnera.apps.framework.taglib.TypeAheadDisplayTag;
import com.calnera.jdom.Document;
import com.calnera.jdom.Element;
import com.calnera.jdom.Namespace;
import com.calnera.jdom.Text;
import com.calnera.jdom.input.SAXBuilder;
import com.calnera.servlet.Framework;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Builds form field XML. The group and colspan counters are instance state shared by every
 * addFields call on this object.
 */
@SuppressWarnings("serial")
public class UIFormCommon extends UIComponent {

	// Default value for the maximum number of fields displayed in a Group
    private int intMaxCreateGroupFields = 1;
    //Default Value set for number of Columns displayed in Table
    private int intmaxColumnCount = 0;
    //Default Value set for Colspan value in a table
    private int intMaxColspan = 1;
    private int finvertical = 0;

    /**
     * Builds one field element per included map, in list order. Field maps are changed in place
     * (Input Type, Colspan, TableName, RowName, Editable), and table holders write settings into
     * the maps after them, so list order matters.
     */
    public void addFields (Context  context,
                           Element  root,
                           Namespace ns,
                           MapList	mapProgramFieldsList,
                           HashMap  programMap) throws Exception
    {
    	// Create the executeFields Element
    	Element executeFields = new Element ("fields", ns);
    	HashMap requestValuesMap = new HashMap();

        String strLanguage = (String)getValue(programMap, "languageStr");
        String strTimeStamp = (String)getValue(programMap, "timeStamp");
        String strUIType = (String)getValue(programMap, "uiType");
        Locale locale = (Locale)programMap.get("localeObj");
	    boolean showInitialResults      =	("true").equalsIgnoreCase
	    		                          (EnoviaResourceBundle.getProperty(context,"emxFramework.FullTextSearch.ShowInitialResults"));


        // iterate through each of the field in the mapProgramFieldsList and create field element.
        Element fieldElement = null;
        int tableNumber = 0;
        int dynamicAttributeNumber = 0;
        int numberOfColumns = 0;
        for (int j = 0; j < mapProgramFieldsList.size(); j++)
        {
            HashMap fieldMap = (HashMap)mapProgramFieldsList.get(j);
            String fieldName = getName(fieldMap);
            String registeredSuiteName = getSetting(fieldMap, "Registered Suite");
            // This resource file id is used for every lookup for this field.
            String strResFileId = UINavigatorUtil.getStringResourceFileId(context,registeredSuiteName);
            
            String strdataType = "";

            // get the field type
            if (isAttributeField(fieldMap)) {

            	String strBOSelect = "";
            	if (isBusinessObjectExpressionField(fieldMap)) {
            		strBOSelect = (String) getBusinessObjectSelect(fieldMap);
            	} else if (isRelationshipExpressionField(fieldMap)) {
            		strBOSelect = (String) getRelationshipSelect(fieldMap);
            	}

            	// Only attribute fields get a data type; others keep "", which never matches
            	// "boolean" below.
            	String attrName = getAttrNameFromSelect(strBOSelect);
            	AttributeType objAttributeType=new AttributeType(attrName);
            	strdataType= objAttributeType.getDataType(context);
            }

            // to include the non access to field element in the table
            // check if the tablename is provided in the process
            // if yes include the fields in the table
            boolean isTableNeedToDisplay=false;
			String strFieldTable= getSetting(fieldMap, "TableName");
            // Any non-empty TableName makes the field included without access, including a
            // TableName that an earlier table holder wrote into this map. That is why table cells
            // later in the list still come out.
            if(!"".equals(strFieldTable))
            {
            	isTableNeedToDisplay=true;
            }

            // check for the field access
            // if the field access is true OR isTableNeedToDisplay = true then include the field element
            if (hasAccessToFiled(fieldMap) || isTableNeedToDisplay)
            {
				
				//Get the flag whether Uom Attribute Field or not and then replace the type as textbox.
				boolean isUOMAttributeField = isUOMAttributeField(fieldMap);
				// This is done before the settings are exported, so the output shows a UOM field
				// as a textbox.
				if(isUOMAttributeField){
					modifySetting(fieldMap, "Input Type" , "textbox");
				}
				
				
				// Recomputed for every included field. For example, 3 group fields with no larger
				// column count give 3·2 − 1 = 5.
				if(intmaxColumnCount > intMaxCreateGroupFields){
					intMaxColspan = intmaxColumnCount;
				} else {
					intMaxColspan = (intMaxCreateGroupFields *2 -1);
				}

				if(isGroupField(fieldMap)){
					String finCreateGroupFields = (String)getSetting(fieldMap,"Group Count");
					String gname = (String)getSetting(fieldMap,"Vertical Group Name");
					if(finCreateGroupFields != null && !"".equals(finCreateGroupFields) && !"null".equals(finCreateGroupFields)){
						Integer fincreateCount = new Integer(finCreateGroupFields);
						// The group's end field is the map Group Count − 1 positions after this
						// one. For example, a count of 3 at index 5 selects index 7. A count
						// running past the end of the list throws, and a non-numeric Group Count
						// already throws at the Integer constructor.
						HashMap groupEndfield = (HashMap)mapProgramFieldsList.get(j+fincreateCount.intValue()-1);
						String groupEndFieldName = getName(groupEndfield);
						if(finvertical > fincreateCount && UIUtil.isNullOrEmpty(gname)){
							// The end field's colspan is widened only when no Vertical Group Name
							// is set. For example, finvertical 4 with a count of 3 gives (8 − 6) +
							// 2 = 4.
							int displayCols = ((finvertical*2)-(fincreateCount*2)) + 2;
							modifySetting(groupEndfield, "Colspan", String.valueOf(displayCols));
						}

					}
				}
                
                // Table inclusion
                
				if(isTableHolderField(fieldMap))
				{

					// The count is incremented before the cells and the holder element are named,
					// so the cells' TableName and this field's TableHolder both get the same "T"+n
					// (T1, T2, …).
					tableNumber++;
					String numberOfTableColumns = (String)getSetting(fieldMap,"Field Table Columns");
					String numberOfRows = (String)getSetting(fieldMap,"Field Table Rows");
					String columnHeader = (String)getSetting(fieldMap,"Field Column Headers");
					String rowHeader = (String)getSetting(fieldMap,"Field Row Headers");

					// Getting Column Header Values from Property File and creating StringList
					
					String ColumnHeader = EnoviaResourceBundle.getProperty(context,strResFileId,locale,columnHeader);

					String RowHeader = EnoviaResourceBundle.getProperty(context, strResFileId,locale,rowHeader);

					StringList columnList = FrameworkUtil.split(ColumnHeader, ",");

					StringList rowList = FrameworkUtil.split(RowHeader, ",");

					// Getting Column Header value from property file 

					for(int rowval=0; rowval < columnList.size(); rowval++){

						String oldValue = (String)columnList.get(rowval);
						
						String newValue = EnoviaResourceBundle.getProperty(context,strResFileId,locale,oldValue);
						
						if(newValue != null && !"".equals(newValue) && !"null".equals(newValue)){
							columnList.set(rowval,newValue);
						}
					}

					// Getting Row Header value from property file

					for(int rowval=0; rowval < rowList.size(); rowval++){

						String oldValue = (String)rowList.get(rowval);
						String newValue = EnoviaResourceBundle.getProperty(context,strResFileId,locale,oldValue);
						if(newValue != null && !"".equals(newValue) && !"null".equals(newValue)){
							rowList.set(rowval,newValue);
						}
					}

					// Joining StringList to String
					
					modifySetting(fieldMap,"Field Column Headers", FrameworkUtil.join(columnList, ","));
					
					
					modifySetting(fieldMap,"Field Row Headers", FrameworkUtil.join(rowList, ","));

					// Field Table Columns and Field Table Rows must be whole numbers.
					// Integer.valueOf throws NumberFormatException for null or non-numeric text.
					int columnsHeader = Integer.valueOf(numberOfTableColumns).intValue();

					int rowHeaders = Integer.valueOf(numberOfRows).intValue();

					// A table holder claims the fields that follow it, row by row: rows × columns
					// maps starting at index j+1. For example, 2 rows and 3 columns mark indexes
					// j+1 to j+6, and the first map of each row (j+1 and j+4) also gets nextRow
					// and RowHeader. The list must hold that many maps after the holder, and the
					// row header list needs at least as many entries as there are rows, or get
					// throws.
					int tempRow = j+1;

					//Code for building the table inside form begins here
					for(int numberRow =0;numberRow<rowHeaders;numberRow++)
					{

						HashMap noRowTableMap = (HashMap)mapProgramFieldsList.get(tempRow);
						modifySetting(noRowTableMap,"nextRow","true");
						modifySetting(noRowTableMap,"RowHeader",(String)rowList.get(numberRow));
						modifySetting(noRowTableMap,"RowName","Row" + numberRow);

						for(int rowColumns=0;rowColumns<columnsHeader;rowColumns++)
						{

							HashMap rowColumnsMap = (HashMap)mapProgramFieldsList.get(tempRow);				
							modifySetting(rowColumnsMap,"TableName","T"+tableNumber);
							modifySetting(rowColumnsMap,"RowName","Row" + numberRow);
							tempRow++;
							
						}
						HashMap lineBreakerMap = (HashMap)mapProgramFieldsList.get((tempRow-1));
					}
					//Code for building the table inside form ends here
				}
                
                // create field element
                fieldElement = new Element("field", ns);
                //include the field attributes
                fieldElement.setAttribute("name", getValue(fieldMap, "name"));
                fieldElement.setAttribute("label", getValue(fieldMap, "label"));
                fieldElement.setAttribute("hasAccess",
                        getValue(fieldMap, "hasAccess"));
                fieldElement.setAttribute("suiteDirectory",
                        getValue(fieldMap, "suiteDirectory"));
                fieldElement.setAttribute("suiteKey",
                        getValue(fieldMap, "suiteKey"));
                fieldElement.setAttribute("strResFileId",
                        getValue(fieldMap, "StringResourceFileId"));
                
                fieldElement.setAttribute("AttributeType", strdataType);
                fieldElement.setAttribute("isRTEField",
                                          getValue(fieldMap, "isRTEField"));
                fieldElement.setAttribute("isMultiVal",
                                          getValue(fieldMap, "isMultiVal"));

                // set the group related attributes
                if(isGroupField(fieldMap)){
                	fieldElement.setAttribute("GroupName" , getSetting(fieldMap,"Group Name"));
                	
                }
                
                if(isTableHolderField(fieldMap))
                {
                	fieldElement.setAttribute("TableHolder" , "T"+tableNumber);
                }
                String FieldTable= (String)getSetting(fieldMap,"TableName");
                if(FieldTable!=null && !"".equals(FieldTable) && !"null".equals(FieldTable))
                {
                	// The attribute value is the literal "TableName", not the table id.
                	fieldElement.setAttribute("TableField" , "TableName");

                }

                // include the sectionLevel attribute for sections
                if (isFieldSectionHeader(fieldMap)){
                  fieldElement.setAttribute("sectionLevel",
                         String.valueOf(getSectionLevel(fieldMap)));
                }

                //When the attribute is DYNAMIC
                if(isDynamicAttributeField(fieldMap))
                {
                	dynamicAttributeNumber++;
                	// Dynamic attributes are numbered DA1, DA2, … in the order they are included.
                	fieldElement.setAttribute("DynamicAttribute" , "DA"+dynamicAttributeNumber);
                }

                // The value may be replaced by the default below.
                String strValue = (String) getFieldValue(fieldMap);
                String strDisplayValue = "";

                // get the selected values of the field
                StringList fieldValues =(StringList) getFieldValues(fieldMap);
                if (fieldMap.containsKey("field_display_value")) {
                    strDisplayValue = getFieldDisplayValue(fieldMap);
                }else {
                    strDisplayValue = strValue;
                }
                String adminType = getSetting(fieldMap,"Admin Type");
                String i18nDefValue = "";
                String strFieldName = getName(fieldMap);
                String def = "";
	                //defaultValue for Owner field
                if ("owner".equalsIgnoreCase(strFieldName)) {
                	def = (String)getValue(fieldMap,"userName");
                } else {
                	def = getSetting(fieldMap,"Default");
                	if(null != def && !"".equals(def)) {
                		//get the english value for database
                		def = EnoviaResourceBundle.getProperty(context,strResFileId, new Locale("en"), def);
                	}
                }

                String tempDisplayValue = strDisplayValue;

                if (adminType == null){
                  adminType = "";
                }
                if (null != def
                     && !"".equals(def)) {
                    String adminName = PropertyUtil.getSchemaProperty(context, def.trim());
                    if(null != adminName
                      && !"".equals(adminName)){
                        strValue = adminName;
                        try {
                            strDisplayValue = getInternationalizedDefaultValue(context, adminName, adminType, strLanguage, null);
                        } catch (Exception e) {
                        }
                    } else {
                    	//If admin property name does not exist then
                    	strDisplayValue = def;
                    	strValue = def;
                    }
                }else if(null != def && !"".equals(def)){
                	strDisplayValue = def;
                	strValue = def;
                }

				// show the full name in the owner field
				if("owner".equalsIgnoreCase(strFieldName)) {
					strDisplayValue = PersonUtil.getFullName(context, (String)getValue(fieldMap,"userName"));
				}

                // create and include the expression element for Search URL
                String strExpression = "";
                if (isBusinessObjectExpressionField(fieldMap))
                {
                    strExpression = (String) getBusinessObjectSelect(fieldMap);
                    fieldElement.setAttribute("type", "businessobject");
                    fieldElement.setAttribute("expression", strExpression);
                    String showIcon = (String) getSetting(fieldMap, "Show Type Icon");

                    if(isTypeField(fieldMap) && showIcon.length() > 0 && "true".equalsIgnoreCase(showIcon)) {
                        String strIcon = UINavigatorUtil.getTypeIconProperty(context, strValue);
                        if(strIcon != null && strIcon.length() != 0){
                            strIcon = "images/" + strIcon;
                        }
                        else{
                            strIcon = "images/iconSmallDefault.gif";
                        }

                        fieldElement.setAttribute("objectIcon", strIcon);
                    }


                }
                else if (isRelationshipExpressionField(fieldMap))
                {
                    strExpression = (String) getRelationshipSelect(fieldMap);
                    fieldElement.setAttribute("type", "relationship");
                    fieldElement.setAttribute("expression", strExpression);
                }

                // include HTML values in XML Format
                Element valueElement = new Element("actualValue", ns);

                //Conditions for if the attribute types is HTMLOutput
                if(isProgramHTMLOutputField(fieldMap))
                {
                    try {

                        SAXBuilder saxbuilder = new SAXBuilder();

                        // DOCTYPE declarations and external entities are refused. A value that
                        // contains them fails to parse and is added as plain text in the catch.
                        saxbuilder.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
                        saxbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        saxbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                        // Wrapping the value in a span lets bare text or several top-level nodes
                        // parse as one document.
                        StringReader _xmlReader = new StringReader("<span>"+ strValue+"</span>");
                        Document _xmlDocument = saxbuilder.build(_xmlReader);
                        Element xmlRootElement = _xmlDocument.getRootElement();
                        java.util.List rootElementList = xmlRootElement.getContent();

                        if(rootElementList.size()>0) {
                            // it.remove() detaches each node from the parsed document before it is
                            // added, because a JDOM node may have only one parent. The Element
                            // cast fails for text nodes, which are then added as Text. A node that
                            // is neither ends in the outer catch, which appends the raw value as
                            // text after whatever was already copied.
                            for (Iterator it=rootElementList.iterator(); it.hasNext();){
                                Object objs = it.next();
                                it.remove();
                                try{
                                    valueElement.addContent((Element)objs);
                                } catch(Exception e) {
                                    valueElement.addContent((Text)objs);
                                }
                            }
                        } else {
                            // An empty span is added as a clone so the empty markup still appears.
                            valueElement.addContent((Element)xmlRootElement.clone());
                        }
                    } catch(Exception htmlOutputException) {
                        System.out.println("Error in the ProgramHTMLOutPut:" + htmlOutputException);
                        valueElement.addContent(strValue);
                    }

                }
                else
                {
                    valueElement.addContent(strValue);
                }

                // include the value element in the field element
                fieldElement.addContent(valueElement);

                // include the type-in range in the field element
                if (!isComboBoxField(fieldMap) && !isListBoxField(fieldMap) &&
                 !isRadioButtonField(fieldMap) && !isCheckBoxField(fieldMap))
                {
                    if (isDateField(fieldMap)) {

                        // include the lzSystemMillis element in the field element
                        String allowKeyableDates = (String) programMap.get("allowKeyableDates");
                        boolean keyableDates = false;
                        // Dates can be typed when the request allows it or the field is
                        // manual-editable.
                        if((allowKeyableDates != null && "true".equalsIgnoreCase(allowKeyableDates)) || isFieldManualEditable(fieldMap)) {
                            keyableDates = true;
                        }
                        String msValue = "";
                        fieldElement.setAttribute("canKeyDate", String.valueOf(keyableDates));

                        String fieldTimeZone = (String) programMap.get("timeZone");
                        UITableCommon tableBean = new UITableCommon();

                        // parse the date into the localized value
                        if(strDisplayValue!=null && !"".equals(strDisplayValue))
                        {
                        	try{
                        	// If conversion fails, the display value stays unconverted and msValue
                        	// stays empty.
                        	Map modifiedDateMap = tableBean.getLzDate(context,strDisplayValue,fieldMap,programMap,fieldTimeZone);
                        	strDisplayValue = (String)modifiedDateMap.get("value");
                        	msValue = (String)modifiedDateMap.get("msValue");
                        	}catch(Exception e)
                        	{
                        		//Do nothing here
                        	}
                        }

                        // include the datefmt element in the field element
						Element localDateFormat = new Element("locDatefrmt", ns);
						localDateFormat.addContent((String) getValue(programMap, "localDateFormat"));
						fieldElement.addContent(localDateFormat);

						// include the msValue element in the field element
						Element lzSystemMillis = new Element("msValue", ns);
						lzSystemMillis.addContent(msValue);
						fieldElement.addContent(lzSystemMillis);
					} else if (hasPopupRangeHelper(fieldMap)) {

                        fieldElement.addContent(new Element("fieldValueOID", ns));

						//populating the Appropriate typeahead values.
						UISearchUtil.configureTypeAhead(context, fieldMap);

                        String strRangeHref = getRangeHelperURL(fieldMap);
						// add search code when RangeURL is based on FullSearch.
	                    if (!strRangeHref.startsWith("javascript:"))
	                    {
							// FullSearch shows the results on the first launch.
	                    	boolean isShowInitialResults= strRangeHref.indexOf("showInitialResults=false") > -1 ? false : true;

							if( ((strRangeHref.indexOf("emxFullSearch.jsp") > -1)) && isShowInitialResults && showInitialResults)
							{
								StringBuffer sbBuffer = new StringBuffer();
								sbBuffer.append("javascript:showFullSearchChooserInForm('");
								sbBuffer.append(strRangeHref);
								// the results are shown on the first launch
								sbBuffer.append("&showInitialResults=true");
								sbBuffer.append("','");
								sbBuffer.append(fieldName);
								sbBuffer.append("')");

								strRangeHref = sbBuffer.toString();

							}else {
								// get the range width and height for the field
								String strWidth = (String) getSetting(fieldMap,"Window Width");
								String strHeight = (String) getSetting(fieldMap,"Window Height");

								// The window defaults to 600 by 600 when either setting is
								// missing, empty or "null".
								if (strHeight == null || strHeight.equals("") || strHeight.equals("null")){
									strHeight = "600";
								}
								if (strWidth == null || strWidth.equals("") || strWidth.equals("null")){
									strWidth = "600";
								}
								// support SearchEdit in rangehref based on the check
								// for emxFullSearch and submitURL in rangehref.
								StringBuffer sbBuffer = new StringBuffer();
								sbBuffer.append("javascript:showChooser('");
								sbBuffer.append(strRangeHref);
								if (strRangeHref.indexOf("emxFullSearch.jsp") > -1){
									// submitURL is added only when the URL lacks one, so an
									// explicit value is kept.
									if(strRangeHref.indexOf("submitURL") == -1) {
										sbBuffer.append("&submitURL=AEFSearchUtil.jsp");
									}
								}

								// Get the popup value from field map.
								String popupSize = (String) getSetting(fieldMap, "Popup Size");

								// set the popup size to 0 when PopupSize is set,
								// so that the dialogWidth and dialogHeight style attributes will not be used in child window,
								// maximized property will be used instead.
								if(popupSize != null && popupSize.length() > 0) {
									strWidth = "0";
									strHeight = "0";
								}
								sbBuffer.append("','");
								sbBuffer.append(strWidth);
								sbBuffer.append("','");
								sbBuffer.append(strHeight);
								sbBuffer.append("','");
								sbBuffer.append("true");
								sbBuffer.append("','");
								sbBuffer.append(popupSize);
								sbBuffer.append("','");
								sbBuffer.append(fieldName);
								sbBuffer.append("')");
								strRangeHref = sbBuffer.toString();
							}
	                    }
                        // include the rangeURL element in the field element
						Element rangeHref = new Element("rangeURL", ns);
						rangeHref.addContent(strRangeHref);
						fieldElement.addContent(rangeHref);

                        // OSLC elements are added only when OSLC is configured and an alternate
                        // range URL exists.
                        boolean isoslcConfigured = UINavigatorUtil.isOslcConfigured(context);
                        String rangeAltURL = getAltRangeHelperURL(fieldMap);
                        if(isoslcConfigured && UIUtil.isNotNullAndNotEmpty(rangeAltURL)){
                            String sRangeURLLabel = getRangeHelperURLLabel(fieldMap);
                            String rangeAltURLLabel = getAltRangeHelperURLLabel(fieldMap);

                            //addition of oslcEnabled element to indicate OSLC is configured
                            Element oslcEnabled = new Element("oslcEnabled", ns);
                            oslcEnabled.addContent("true");
                            fieldElement.addContent(oslcEnabled);

                            //addition of altRangeURL element in the fieldElement
                            Element altRangeURL = new Element("altRangeURL", ns);
                            altRangeURL.addContent(rangeAltURL);
                            fieldElement.addContent(altRangeURL);

                            //addition of rangeURLLabel element in the fieldElement
                            Element rangeURLLabel = new Element("rangeURLLabel", ns);
                            rangeURLLabel.addContent(sRangeURLLabel);
                            fieldElement.addContent(rangeURLLabel);

                            //addition of altRangeURLLabel element in the fieldElement
                            Element altRangeURLLabel = new Element("altRangeURLLabel", ns);
                            altRangeURLLabel.addContent(rangeAltURLLabel);
                            fieldElement.addContent(altRangeURLLabel);
                        }

                        } else {
                        	// Fields that are not choice, date or popup fields show the person's
                        	// full name when format is "user"; on error the raw value is kept.
                        	String dislayformat = (String)getValue(programMap,"format");
        	                if( dislayformat != null && dislayformat.equalsIgnoreCase("user") ){
								try{
            	            		strDisplayValue = (String) PersonUtil.getFullName(context, strDisplayValue);
								} catch(Exception e){
								}
        			        } else {
								// default behaviour
        		              	String strSelected = "";
                                  StringList oldStrRangeValues = new StringList();
								
								if(isUOMAttributeField){
                                      String dlcAttrName = getName(fieldMap);
                                      String strUOMFieldName = "units_"+dlcAttrName;
                                      String attrName = getAttrNameFromSelect (strExpression);
                                      String dynamicAttributeFlag = getValue(fieldMap,"DynamicAttribute");
                                      //Setting UOM Field Name to <<prefix>>_units_<<UOMAttributeName>> to avoid duplicates for Dynamic Attributes
                                      
                                      if(dlcAttrName.startsWith("DA") && "true".equalsIgnoreCase(dynamicAttributeFlag)){
                                    	  String staticAttName = dlcAttrName.substring(0, dlcAttrName.indexOf("_"));
                                    	  strUOMFieldName = staticAttName+"_units_"+ attrName;
                                      }

									  strSelected = getValue(fieldMap,"DB Unit");
									  AttributeType attribute = new AttributeType(attrName);
									  attribute.open(context);
									  String strPrefDisplayUnit = attribute.getDefaultValue();
									  String strPrefDisplayUnitSelected = "";
									  // When the attribute default has a space, the text after the
									  // first space, trimmed, replaces DB Unit as the selected
									  // unit. For example, "5 mm" selects "mm".
									  if(strPrefDisplayUnit != null && !"".equals(strPrefDisplayUnit.trim()) && (strPrefDisplayUnit.indexOf(" ") != -1) ) {
										strSelected = strPrefDisplayUnit.substring(strPrefDisplayUnit.indexOf(" "),strPrefDisplayUnit.length()).trim();
									  }
									  attribute.close(context);

                                      // DB UnitList must be present for UOM fields. The display
                                      // list from i18nNow is read by the same index, so it must
                                      // match the values in length and order.
                                      oldStrRangeValues = (StringList)fieldMap.get("DB UnitList");
									  // the display values of the unit list are translated into the current language
                                      if (!oldStrRangeValues.isEmpty()) {
                                          StringList strRangeDisplayValues = i18nNow.getDimensionI18NStringList(oldStrRangeValues,strLanguage);
									      // create the range element
									    
										  Element rangeValues = new Element("rangeValues", ns);

										  fieldElement.setAttribute("isUOMAttribute",String.valueOf(isUOMAttributeField));
										  fieldElement.setAttribute("UOMDisplayName",strUOMFieldName);

									      rangeValues.setAttribute("sortDirection", "ascending");

									      String unitValue="";
									      String unitDisplayValue = "";
									      for (int i=0; i<oldStrRangeValues.size(); i++) {
									    	  unitValue = (String)oldStrRangeValues.get(i);
									    	  unitDisplayValue = (String)strRangeDisplayValues.get(i);
	
											  // create the range element
											  Element range = new Element("range", ns);
	
											  Element label = new Element("label", ns);
											  label.addContent(unitDisplayValue);
	
											  Element value = new Element("value", ns);
											  value.addContent(unitValue);
	
											  range.addContent(label);
											  range.addContent(value);
	
	
	                                          // The unit is matched ignoring case.
	                                          if (unitValue.equalsIgnoreCase(strSelected)) {
	                                              range.setAttribute("selected", "true");
	                                          }
	
	                                          rangeValues.addContent(range);
										  }
	
									      // include the value element in the field element
									      fieldElement.addContent(rangeValues);
									  }
								  }
							}
                    }
                }
                else {
                    StringList oldStrRangeValues = (StringList) getFieldChoices(fieldMap);
                    StringList oldStrRangeDisplayValues = (StringList) getFieldDisplayChoices(fieldMap);

					if(oldStrRangeValues == null){
						oldStrRangeValues = new StringList();
					}

					// multi valued boolean attributes without choices get TRUE and FALSE
                    if("true".equalsIgnoreCase(getValue(fieldMap, "isMultiVal")) && "boolean".equalsIgnoreCase(strdataType)){
                        if (oldStrRangeValues.isEmpty()){
                            oldStrRangeValues.add("TRUE");
                            oldStrRangeValues.add("FALSE");

                            oldStrRangeDisplayValues = new StringList();
                            oldStrRangeDisplayValues.add(EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.Range.BooleanAttribute.TRUE"));
                            oldStrRangeDisplayValues.add(EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.Range.BooleanAttribute.FALSE"));
                        }
                    }

					// A current value that is not among the choices is appended, together with its
					// display value, so it still appears and stays selected. Manual-editable
					// fields skip this, so their unmatched values go to the manual entry option
					// instead.
					if (!oldStrRangeValues.contains(strValue) && !isFieldManualEditable(fieldMap) && (strValue != null && !"null".equals(strValue) && !"".equals(strValue))){
                  oldStrRangeValues.addElement(strValue);
                              	if (oldStrRangeDisplayValues != null && !"null".equals(oldStrRangeDisplayValues) && !"".equals(oldStrRangeDisplayValues)) {
					  oldStrRangeDisplayValues.addElement(strDisplayValue);
				  }
									}

					// use oldStrRangeValues as the display values if there are none
					if((oldStrRangeValues != null && oldStrRangeValues.size()>0) && ((oldStrRangeDisplayValues == null) || (oldStrRangeDisplayValues.size()==0))) {
						oldStrRangeDisplayValues = oldStrRangeValues;
					}
					// include the range element in the field element
					boolean isSelected = true;

					// isSelected turns false only when a non-empty value is missing from the
					// choices. Because such values were appended above unless the field is
					// manual-editable, this effectively happens only for manual-editable fields.
					if (!oldStrRangeValues.isEmpty()) {
						Element rangeValues = new Element("rangeValues", ns);

						if (strValue != null && !"".equals(strValue)) {
							if (!oldStrRangeValues.contains(strValue))
							{
								isSelected = false;
							}
						}

						rangeValues.setAttribute("isSelected", String
								.valueOf(isSelected));
						String stroldStrRangeValues = getName(fieldMap);
						Element range = new Element("range", ns);
						
		                // add range values from the list
	                        
						for (int i=0; i<oldStrRangeValues.size(); i++) {
							String unitValue     = (String)oldStrRangeValues.get(i);
							String unitDisplValue = (String)oldStrRangeDisplayValues.get(i);

							// create the range element
							range = new Element("range", ns);

	                        if (fieldValues.contains(unitValue)) {
	                            range.setAttribute("selected", "true");
							}

							// Either a match in the selected values or the single value marks a
							// range, so several ranges can be selected.
							if (strValue.equals(unitValue)) {
								range.setAttribute("selected", "true");
							}

							Element label = new Element("label", ns);
							label.addContent(unitDisplValue);

							Element value = new Element("value", ns);
							value.addContent(unitValue);

							range.addContent(label);
							range.addContent(value);
							rangeValues.addContent(range);
						}

						// include the value element in the field element
						fieldElement.addContent(rangeValues);
					}
                    if(isFieldManualEditable(fieldMap)){
                    	StringList fieldManualEntryRanges = getManualEntryFieldChoices(fieldMap);
						if(fieldManualEntryRanges != null && fieldManualEntryRanges.size() > 0) {
							Element manualRangeValue = new Element("manualEntryRange", ns);
							// The manual entry option is marked selected exactly when the current
							// value is not one of the listed choices.
							manualRangeValue.setAttribute("isSelected", String.valueOf(!isSelected));
							Element manualRangeLabel = new Element("label", ns);
							manualRangeLabel.addContent((String)fieldManualEntryRanges.get(0));

							Element manualRangeValueElement = new Element("value", ns);
							// The value is a fixed marker, not a real choice; the first manual
							// entry range is used only as its label.
							manualRangeValueElement.addContent("```manualEntryOptionDisplay```");

							manualRangeValue.addContent(manualRangeLabel);
							manualRangeValue.addContent(manualRangeValueElement );

							fieldElement.addContent(manualRangeValue);
						}
					}
                }

                // handle when table is included but access is not given
	            if(isTableNeedToDisplay && !hasAccessToFiled(fieldMap))
	            {
	            	modifySetting(fieldMap, "Editable","false");
	            	strDisplayValue = " ";
	            }

                // create the displayValue element
                Element displayValue = new Element("displayValue", ns);
                displayValue.addContent(strDisplayValue);

                // include the displayValue element in the field element
                fieldElement.addContent(displayValue);

                // get the field settings and include them in the field element
                HashMap settingsMap = getSettings(fieldMap);
				if (settingsMap != null) {
					fieldElement.addContent(
							explodeMap("settings", settingsMap, ns));
				}
				// Type Ahead
              	String isTypeAheadEnabled = "true";
            	// The system property overrides the "true" default. It is read for each field and
            	// stored in programMap each time.
            	try {
                	isTypeAheadEnabled = EnoviaResourceBundle.getProperty(context,"emxFramework.TypeAhead");
              	} catch(Exception e) {}
              	programMap.put("typeAheadEnabled",isTypeAheadEnabled);
              	String typeAheadProgram = getSetting(fieldMap,"TypeAhead Program");
				String typeAheadFunction = getSetting(fieldMap,"TypeAhead Function");
				String typeAheadCharCount = getSetting(fieldMap,"TypeAhead Character Count");
				// An empty character count falls back to the system property, then to "2".
				if("".equals(typeAheadCharCount)) {
                   try {
                    	typeAheadCharCount = EnoviaResourceBundle.getProperty(context, "emxFramework.TypeAhead.RunProgram.CharacterCount");
                   } catch (Exception e) {
                    	typeAheadCharCount = "2";
                   }
				}
				String fieldDBName = getName(fieldMap);
				PageContext pageContext = (PageContext) programMap.get("pageContext");
           		TypeAheadDisplayTag typeTag = new TypeAheadDisplayTag();
				typeTag.setPageContext(pageContext);

				String typeAheadURL = "";
				String formName = (String)programMap.get("formname");

				FieldValueStore fieldValueStore = null;

					try{
					// The URL and the FieldValueStore are cached on the page context, so all
					// fields of a page share one of each. Any failure here, such as a null page
					// context, leaves the URL empty and the store null.
					typeAheadURL = (String)pageContext.getAttribute("typeAheadURL");
					if(typeAheadURL == null || "null".equals(typeAheadURL) || "".equals(typeAheadURL)) {
						typeAheadURL = Framework.getFullClientSideURL((HttpServletRequest)pageContext.getRequest(),
											(HttpServletResponse)pageContext.getResponse(), "");
						pageContext.setAttribute("typeAheadURL", typeAheadURL);
                    }

					fieldValueStore = (FieldValueStore)pageContext.getAttribute("typeAheadFVS");
					if(fieldValueStore == null)	{
						fieldValueStore = new FieldValueStore(formName);
						pageContext.setAttribute("typeAheadFVS", fieldValueStore);
					}
              		} catch(Exception e) {
						//Do nothing here
				}


        		String isTAEnabled = getSetting(fieldMap,"TypeAhead");
				String programChooser = getRangeHelperURL(fieldMap);

        		// An unset TypeAhead setting defaults to true only when the field has no range
        		// helper. Fields with a chooser need the setting explicitly set to "true".
        		if(isTAEnabled == null || "null".equals(isTAEnabled) || "".equals(isTAEnabled)) {
					if(programChooser == null || "".equals(programChooser)) {
						isTAEnabled = "true";
					}
				}
    			// Type-ahead is offered for editable text boxes, for manual-editable fields that
    			// have a chooser, and for manual-editable date fields.
    			boolean isEditable = ((isTextBoxField(fieldMap) && isFieldEditable(fieldMap)
						|| ( isFieldManualEditable(fieldMap) && programChooser != null && programChooser.length() >0 )
                        || (isDateField(fieldMap) && ( isFieldManualEditable(fieldMap)) ) ) );

				if(isEditable && "true".equalsIgnoreCase(isTypeAheadEnabled) && "true".equalsIgnoreCase(isTAEnabled)) {
					String disableTypeAheadValidate = (String)getSetting(fieldMap,"Type Ahead Validate");
					// Any value other than "false", ignoring case, becomes "true".
					if(!"false".equalsIgnoreCase(disableTypeAheadValidate)) {
						disableTypeAheadValidate = "true";
					} else {
						disableTypeAheadValidate = disableTypeAheadValidate.toLowerCase();
					}
					String mode = "single";
					// Multiple mode is used when the chooser URL asks for selection=multiple or
					// SelectType=multiselect.
					if(UIUtil.isNotNullAndNotEmpty(programChooser) && (programChooser.indexOf("selection=multiple")>-1 || programChooser.indexOf("SelectType=multiselect")>-1)){
					    mode = "multiple";
					}
					StringBuffer sbFldTypeAhead = null;
					String typeAheadValue = "";
					// With a chooser, the visible input is named fieldDBName+"Display"; without
					// one, the field's own name is used. formname must be set whenever type-ahead
					// is generated, because it is trimmed.
					if(programChooser != null && programChooser.length() > 0) {
						typeAheadValue = typeTag.generateTypeAheadEdit(context,formName.trim(),fieldDBName,fieldDBName+"Display",fieldDBName,
								typeAheadCharCount, typeAheadURL,typeAheadProgram,typeAheadFunction, isDateField(fieldMap), fieldValueStore, strTimeStamp, strUIType,disableTypeAheadValidate,mode,programChooser);

					} else {
						typeAheadValue = typeTag.generateTypeAheadEdit(context,formName.trim(),fieldDBName,fieldDBName,fieldDBName,
								typeAheadCharCount, typeAheadURL,typeAheadProgram,typeAheadFunction, isDateField(fieldMap), fieldValueStore, strTimeStamp, strUIType,disableTypeAheadValidate,mode,"");

					}
					if(UIUtil.isNotNullAndNotEmpty(typeAheadValue)){
						Element typeAhead = new Element("TypeAhead", ns);
						try {
							SAXBuilder saxbuilder = new SAXBuilder();

		                    saxbuilder.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
		                    saxbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		                    saxbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

							// This uses the same wrap-and-parse handling as HTML output fields. If
							// parsing fails, the raw string is added as text.
							StringReader _xmlReader = new StringReader("<span>"+ typeAheadValue+"</span>");
		                    Document _xmlDocument = saxbuilder.build(_xmlReader);
		                    Element xmlRootElement = _xmlDocument.getRootElement();
		                    java.util.List rootElementList = xmlRootElement.getContent();

							if(rootElementList.size()>0) {
	                            for (Iterator it=rootElementList.iterator(); it.hasNext();){
	                                Object objs = it.next();
	                                it.remove();
	                                try{
										typeAhead.addContent((Element)objs);
	                                } catch(Exception e) {
										typeAhead.addContent((Text)objs);
	                                }
	                            }
	                         } else {
								typeAhead.addContent((Element)xmlRootElement.clone());
	                         }
	                     } catch(Exception e) {
							typeAhead.addContent(typeAheadValue );
	                     }
						 fieldElement.addContent(typeAhead);

					}


				}


                //Add the field element in the fields element
                executeFields.addContent(fieldElement);
            }

        }
        // include the maximum number of group fields
        Element maxGroupFields = new Element("MaxGroupFields",ns);
        // The output is 2n − 1, where n is the number of group fields, raised to column count + 1
        // when the column count is larger. For example, 3 columns with the default 1 gives n = 4
        // and MaxGroupFields 7. n is then reset to 1 so the next call starts from the default; the
        // other counters keep their values across calls.
        if(intmaxColumnCount > intMaxCreateGroupFields){
			intMaxCreateGroupFields = intmaxColumnCount+1;
        }
        int maxColspan = (intMaxCreateGroupFields *2 -1);
        maxGroupFields.addContent(((intMaxCreateGroupFields*2)-1)+"");
        // The fields element always comes before MaxGroupFields in the root.
        root.addContent(executeFields);
        root.addContent(maxGroupFields);
		intMaxCreateGroupFields = 1;
    }
}
