package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.jdom.Document;
import com.calnera.jdom.Element;
import com.calnera.jdom.Text;
import com.calnera.jdom.input.SAXBuilder;
import com.calnera.json.JSONObject;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringItr;
import matrix.util.StringList;

/**
 * Builds the XML data of indented tables.
 *
 * <p>The main method for constructing the table XML output is getXML().
 * getXML() then calls several related methods that help construct the XML element.</p>
 */
public class UITableIndented extends UITableCustom
{

    /**
     * Generates the XML representation of the rows from startRow up to endRow
     * for all columns of the table.
     *
     * @param context the ematrix context
     * @param mapList the MapList holding the data of the table rows
     * @param tableBean the key of the table data
     * @param languageStr the language passed on to the row elements
     * @param existingRows a list of existing rows, or null to build a new document
     * @param startRow the start row
     * @param endRow the end row (exclusive)
     * @return the XML document, or null when existing rows were filled
     * @throws FrameworkException if the operation fails
     */
    protected Document getXML(Context context, MapList mapList, String tableBean, String languageStr, ArrayList existingRows, int startRow, int endRow) throws FrameworkException
    {
    	Document doc = null;	// container for the returned XML data

        int iRow;							// index of current row
        int iCol;							// index of the current program value
        HashMap mapColumn;					// column definition map
        Map mapTable;						// row data map

        // --- Set up XML structures
        com.calnera.jdom.Element rootElement = null;

        MapList columns = null;
        
        // Char 8 is only used as the split marker in the per-span fallback below; a cell value
        // that contains this character would split into extra tokens.
        char separatorCode = 8;

        SAXBuilder builder = new SAXBuilder();	// builds a Document object from a file or stream
        HashMap tableData = this.getTableData(tableBean);

        // Cell text from createRowElement is parsed with this builder. A DOCTYPE makes build()
        // throw, which sends that column into the per-span fallback, and external entities are
        // never resolved.
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        try
        {
            // get table properties
            HashMap requestMap = getRequestMap(tableData);
            String sLanguage = (String) getValue(requestMap, "languageStr");
            String no_access = EnoviaResourceBundle.getProperty(context,
                    "emxFrameworkStringResource", context.getSession().getLocale(),
                    "emxFramework.Access.NoAccess");
            
            columns = getColumns(tableData);
             
			String sbImages = (String) requestMap.get("sbImages");
			String displayEnableSelection = (String)requestMap.get("displayEnableSelection");
			if(sbImages != null){			
				
				HashMap columnImageObj = null;
				
				for(Iterator iterator = columns.iterator();iterator.hasNext();){
					HashMap columnObj = (HashMap)iterator.next();
					if("Image".equalsIgnoreCase(getSetting(columnObj, "Column Type"))){
						// HashMap.clone() is shallow, so the "settings" map is shared with the
						// original column and the thumbnailFormat put below also changes that
						// column. When several image columns exist, the last one wins.
						columnImageObj = (HashMap)columnObj.clone();
					}
				}
				if(columnImageObj == null){
					columnImageObj = new HashMap();
					HashMap settings = new HashMap();
					settings.put("Column Type", "Image");
					settings.put("Target Location", "popup");
					settings.put("Editable", "false");
					settings.put("Dynamic URL", "disable");
					settings.put("BlankCell", "true");
					settings.put("Popup Modal", "false");
					settings.put("Image Size", requestMap.get("thumbnailFormat"));
					columnImageObj.put("hasAccess","true");
					columnImageObj.put("label", "Image");
					columnImageObj.put("settings",settings);
				}else{
					HashMap settings = (HashMap)columnImageObj.get("settings");
					if(settings != null){
						settings.put("thumbnailFormat", requestMap.get("thumbnailFormat"));
					}
				}
				
				
				// In ImageOnly mode the table shows just the single image column, so all other
				// columns are dropped.
				if("ImageOnly".equalsIgnoreCase(sbImages)){
					MapList columnImageList = new MapList();
					columnImageList.add(columnImageObj);
					columns = columnImageList;
				}
			}
            

            // gets the program values
            BusinessObjectWithSelectList valueList  = null;
            Vector[]                     prgValues  = null;
            Vector[]                     images     = null;
            Vector[]                     files      = null;
            MapList[]					 icons      = null;
            
            Vector[] checkboxVal = null;
            Vector[] colReorder = null;
            Vector[] styleColumnVal = null;
            
            HashMap valuesHashMap = null;
            HashMap allColValues = null;

            // The first row decides whether the tree has a root node, so mapList must hold at
            // least one row here.
            String sRootNode = (String) ((Map) mapList.get(0)).get("Root Node");
            
            boolean isRootNode = sRootNode != null && "true".equalsIgnoreCase(sRootNode);

            //added for parallel loading
            String parallelLoading = (String)requestMap.get("parallelLoading");
            currentSBType(context,requestMap);
            
            // With parallel loading the column values are computed once and cached in the table
            // data under "allColValues", and later calls reuse them. The image modes skip the
            // cache because they may have replaced the column list.
            if(!UIUtil.isNullOrEmpty(parallelLoading) && "true".equals(parallelLoading) && sbImages == null){
            	HashMap parallelTableData = this.getTableData(tableBean);
            	allColValues = (HashMap) parallelTableData.get("allColValues");
            	if(allColValues == null && mapList != null && mapList.size() > 0){
            		allColValues = getColumnValuesMap(context, columns, mapList, parallelTableData, true);
            		this.getTableData(tableBean).put("allColValues", allColValues);
            	}
            } else if(mapList != null && mapList.size() > 0){
            // caching for the table data to get column values.
	            allColValues = getColumnValuesMap(context, columns, mapList, tableData, true);        	
	            this.getTableData(tableBean).put("allColValues", allColValues);
            }

            String sbEmpty = "";

            String freezePaneIndex;
            // The Boolean is unboxed, so requestMap must carry a "userTable" entry; if it is
            // missing, this line throws a NullPointerException.
            if((Boolean)requestMap.get("userTable")==false){
                 freezePaneIndex = (String) getValue(requestMap, "freezePane");
            }else{
                 freezePaneIndex = (String) getValue(requestMap, "customFreezePane");
            }
             HashMap mapFreezeColumn = null;
             if (freezePaneIndex != null && freezePaneIndex.length() > 0) {
            	 mapFreezeColumn = getColumn(context, columns, freezePaneIndex);
             } else {
            	 // Without a freezePane setting, the first column is the freeze column.
            	 mapFreezeColumn = (HashMap) columns.get(0);
             }
            
            
            boolean bParallelLoading = false;
            
            // Unlike the cache check above, this flag ignores sbImages.
            if(!UIUtil.isNullOrEmpty(parallelLoading) && "true".equals(parallelLoading)){
            	bParallelLoading = true;
            }
            
            if (allColValues!= null) {
	            valueList = (BusinessObjectWithSelectList) allColValues.get("Businessobject");
	            prgValues = (Vector[])allColValues.get("Program");
	            images = (Vector[])allColValues.get("Image");
            	checkboxVal = (Vector[])allColValues.get("Checkbox");
            	colReorder = (Vector[])allColValues.get("StyleCell");
            	files  = (Vector[])allColValues.get("File");
            	styleColumnVal = (Vector[])allColValues.get("StyleColumn");
	            
	            icons      = (MapList[])allColValues.get("Icons");
	            
            }
            
             
            // create root element
            Element myElement = null;
            Element rowElement = null;
            // Without existing rows, a new mxRoot/rows document is built and returned. Otherwise
            // rows are added under the parent of the first existing row, and null is returned.
            if(existingRows == null){
            	rootElement = new com.calnera.jdom.Element("mxRoot");
            	doc = new Document(rootElement);
            	myElement = new com.calnera.jdom.Element("rows");
            	rootElement.addContent(myElement);
            	Element cycleElement = new com.calnera.jdom.Element("r");
            	cycleElement.setAttribute("t", ""+System.currentTimeMillis());
            	myElement.setAttribute("total", Integer.toString(mapList.size()));
            }else{
            	com.calnera.jdom.Element cycleElement = (com.calnera.jdom.Element)existingRows.get(0);
            	if(cycleElement != null){
            		myElement = cycleElement.getParentElement();
            	}
            }

            int nCol = 0;
            
            //stringbuffer used for appending the label and 
            StringBuffer sbColumnLabel = new StringBuffer(120);
            
            StringBuffer sbTypeIcon = new StringBuffer(120);
            
            MapList columnsForMergedCell = UITableIndentedUtil.configureForMergedCells(columns, false, freezePaneIndex, null);
            
            
            String showTypeIcons = (String)getValue(requestMap, "isIndentedView");
            String strFrameName = (String)requestMap.get("dataStatus");

            StringList slColumnTypeList = new StringList();
            StringList slContent = null;
            StringList slShowTypeIcon = new StringList();
            StringList slAltOIDValues = new StringList();
            StringList slPolicyValues = new StringList();            
            StringBuffer mqlcmd = new StringBuffer(mapList.size()*10);
            
            ArrayList htmlElements = new ArrayList(mapList.size());
            ArrayList rowElements = new ArrayList(mapList.size());
            for (nCol=0; nCol<columnsForMergedCell.size(); nCol++) {
                mapColumn = (HashMap) columnsForMergedCell.get(nCol);
                String editAccessPrgName = getSetting(mapColumn, "Edit Access Program");
                String editAccessFuncName = getSetting(mapColumn, "Edit Access Function");
                StringList editAccessList=null;
                // The edit access program is called once per column with the whole object list. If
                // it fails, only a message is logged and editAccessList stays null.
                if(!UIUtil.isNullOrEmpty(editAccessPrgName)&& !UIUtil.isNullOrEmpty(editAccessFuncName)){
                	try{
                		HashMap<String,Object> programMap  = new HashMap<String,Object>();
                		programMap.put("columnMap",mapColumn);
          		     	programMap.put("requestMap",requestMap);
          		     	programMap.put("objectList",mapList);
                		editAccessList=(StringList)matrix.db.JPO.invoke(context,editAccessPrgName,null,editAccessFuncName,JPO.packArgs(programMap),StringList.class);
                	}catch(Exception ex){
                    	System.err.println("From UITableIndented.getXML: Problem retrieving Edit Access settings from program: "+
                            								editAccessPrgName+ ", method: "+editAccessFuncName);
                    }
                }
                String sColumnType     = getSetting(mapColumn, "Column Type");
                String columnName      = getSetting(mapColumn, "Admin Type");
                String sAltOIDexp = getSetting(mapColumn, "Alternate OID expression");
                // An empty expression is treated as absent, so the later checks only test for
                // null.
                if (sAltOIDexp != null && sAltOIDexp.length() == 0) {
                    sAltOIDexp = null;
                }
                String sDynamicURL      = getSetting(mapColumn, "Dynamic URL");

                // true for the freeze pane column
                boolean bStringResource=false;
                // Map equality compares contents, so any column whose map equals the freeze column
                // gets the freeze-pane treatment.
                if (mapColumn.equals(mapFreezeColumn)) {
		             bStringResource=true;
		        }
                //MQL for select       
                String columnMql = null;
                
                boolean isTNR = false;
                boolean isType = false;

                slColumnTypeList = getColumnTypeList(context,mapColumn);
            
                columnMql = getSelect(slColumnTypeList,mapColumn);

				// Every column must carry a Column Type setting; a missing one throws here.
				if(sColumnType.equals("businessobject")){
					isTNR = UIExpression.isTNRExpression(context, columnMql);
					isType = UIExpression.isTypeExpression(context, columnMql);	
				}
    
                // mqlcmd and htmlElements are filled per column by createRowElement and parsed
                // together after the row loop, so both are reset before each column.
                mqlcmd.setLength(0);
                
                htmlElements.clear();
                
				// iCol is the position in the per-column value vectors (for example
				// prgValues[nCol].get(iCol)). It moves on only for rows that consumed such a value
				// (see the check after createRowElement), so it can fall behind iRow.
				iCol = startRow;
                for (iRow=startRow; iRow<endRow; iRow++)
                {  

                    HashMap mapRequestedValues = new HashMap();
                    
					com.calnera.jdom.Element cycleElement = null;

					mapTable = (Map)mapList.get(iRow);
				
					String levelId = (String) getValue(mapTable,"level");
					String nodeId = (String) getValue(mapTable,"id");

					JSONObject jsobRowOptions = new JSONObject();
					jsobRowOptions.put("isRTE",false);
					
					// With parallel loading off, later column passes reuse the row element from
					// rowElements, so the row attributes below are written only once per row.
					if((rowElements.size() > iRow) && (!bParallelLoading)){
                    	cycleElement = (com.calnera.jdom.Element)rowElements.get(iRow);
                    } else {
                    	if(existingRows != null){
                    		cycleElement = (com.calnera.jdom.Element)existingRows.get(iRow);
                        }else{
        					cycleElement = new com.calnera.jdom.Element("r");
                        	myElement.addContent(cycleElement);
                        }
                    	rowElements.add(cycleElement);
                    	cycleElement.setAttribute("t", ""+System.currentTimeMillis());
                    	
			            cycleElement.setAttribute("o", (String) getValue(mapTable,"id"));
			            
			            //To support SB
			            cycleElement.setAttribute("r", (String) getValue(mapTable, "id[connection]"));
			            cycleElement.setAttribute("d", (String) getValue(mapTable, "direction"));
                        cycleElement.setAttribute("type", (String) getValue(mapTable,"type"));

						// (id[level]) is used to download the structure
			            //While using the table components the (id[level]) should not be used.
			            //It should be used only for download.
			            String uniqueId = (String)getValue(mapTable,"id[level]");
	                    if(uniqueId != null && uniqueId.length() > 0){
	                    	cycleElement.setAttribute("id", uniqueId);
	                    }
                    
                    
                    if((strFrameName!=null) && ("pending".equals(strFrameName))){
                    	cycleElement.setAttribute("p", (String) getValue(mapTable, "id[parent]"));
                    	
	                    String selection = (String)getValue(mapTable, "selection");
	                    String pid = (String)getValue(mapTable, "pid");
	                    
	                    if(pid != null && pid.length() > 0)
	                        cycleElement.setAttribute("pid", pid);
	                    if((levelId != null) && levelId.length() > 0){
	                      cycleElement.setAttribute("level", levelId);
	                    }
	                    
	                    if(selection != null && selection.length() > 0){
	                        // Only the first character of the selection value is sent.
	                        cycleElement.setAttribute("s", selection.substring(0,1));
	                    }
                    }
                    }

                    boolean objReadAccess = true;
                    // A row without an objReadAccess entry is readable; any text other than "true"
                    // makes it unreadable.
                    if(UIUtil.isNotNullAndNotEmpty((String)mapTable.get("objReadAccess"))){
                    	objReadAccess = Boolean.valueOf((String)mapTable.get("objReadAccess")).booleanValue();
                    }
                    if (objReadAccess) {
                    	cycleElement.setAttribute("ra", "t");
                    } else {
                    	cycleElement.setAttribute("ra", "f"); 
                    	if((displayEnableSelection!=null) && ("true".equalsIgnoreCase(displayEnableSelection))){
                    		cycleElement.setAttribute("disableSelection", "false");
                    	}
                    	String callProgramShowAccess = getSetting(mapColumn, "callProgramShowAccess");
						boolean showAccessPrg = UIUtil.isNotNullAndNotEmpty(callProgramShowAccess) && "true".equalsIgnoreCase(callProgramShowAccess) && (sColumnType.equals("program") || sColumnType.equals("programHTMLOutput"));
						boolean showAccessRel = UIUtil.isNotNullAndNotEmpty((String)getValue(mapTable, "id[connection]")) && sColumnType.equals("relationship");
						
						// The row is locked only when no exception applies: a TNR expression, a
						// program column with callProgramShowAccess, or a relationship column on a
						// row that has a connection id.
						if (!objReadAccess && !isTNR && !showAccessPrg && !showAccessRel) {
							mapTable.put("RowEditable", "false");
						}
					}

                    String rootNodeSettingLabel = "";
                    boolean isRootLevel = false;
                    boolean isRootLabel = false;
                    // The root label applies only in the freeze column, on level 0 rows, or on
                    // every row when type icons are off.
                    if ((bStringResource) && ("0".equals(levelId) || "false".equalsIgnoreCase(showTypeIcons))) {
				        isRootLevel = true;
				        rootNodeSettingLabel = getSetting(mapFreezeColumn, "Root Label");
				        if (rootNodeSettingLabel != null && !"".equals(rootNodeSettingLabel)) {
				             isRootLabel = true;
				             String sSuiteDirectory = UINavigatorUtil.getStringResourceFileId(context, getSetting(mapFreezeColumn, "Registered Suite"));
				             try{
				                 rootNodeSettingLabel = EnoviaResourceBundle.getProperty(context, sSuiteDirectory,
				                     new Locale(sLanguage), rootNodeSettingLabel);
				             }catch (Exception e){
				                 throw new FrameworkException(e.toString());
				             }
				             // "$<" marks an expression in the label. It is evaluated against the
				             // row object when the row has an id, and without an object otherwise.
				             if (rootNodeSettingLabel.indexOf("$<")>=0) {
				                 String objectId = (String)getValue(mapTable, "id");
				                 if (objectId!=null && objectId.length()>0) {
				                     rootNodeSettingLabel = (String) UIExpression.substituteValues(context, rootNodeSettingLabel, objectId);
				                 } else {
				                     rootNodeSettingLabel = (String) UIExpression.substituteValues(context, rootNodeSettingLabel);
				                 }
				             }
				             rootNodeSettingLabel = UIComponent.getI18nNoAccessStringValue(context, rootNodeSettingLabel, sLanguage);
				        }
					}


                    sbColumnLabel.setLength(0);
                    sbTypeIcon.setLength(0);
                    // slContent starts as the shared slShowTypeIcon list, cleared for each row;
                    // getValues may return a different list.
                    slContent = slShowTypeIcon;
                    slContent.clear();                    
                    valuesHashMap = new HashMap();
                    BusinessObjectWithSelect busSelect = null;

                    if (valueList!=null) {
                        // valueList is read with the absolute row index, so it must cover every
                        // row of mapList, not just the startRow to endRow range.
                        busSelect = (BusinessObjectWithSelect)valueList.elementAt(iRow);
                   }

					String callProgramShowAccess = getSetting(mapColumn, "callProgramShowAccess");
					boolean showAccessPrg = UIUtil.isNotNullAndNotEmpty(callProgramShowAccess) && "true".equalsIgnoreCase(callProgramShowAccess) && (sColumnType.equals("program") || sColumnType.equals("programHTMLOutput"));
					boolean showAccessRel = UIUtil.isNotNullAndNotEmpty((String)getValue(mapTable, "id[connection]")) && sColumnType.equals("relationship");
							
					if (!objReadAccess && !isTNR && !showAccessPrg && !showAccessRel) {
                        slContent.add(no_access);
                    } else {
	                   slContent = getValues(context, slColumnTypeList, isRootLabel, mapTable, rootNodeSettingLabel, mapColumn, sLanguage, columnMql, valuesHashMap, isRootLevel, strFrameName, allColValues, iRow, nCol, iCol, jsobRowOptions);
                    }
                    
                    StringList altValList = null;
                    // -- handle alternate OID expression
                    String objectId = "";
                    if (sAltOIDexp != null) {
                        altValList = getSelectableValues(busSelect, mapTable, sAltOIDexp,slAltOIDValues);
                        if (altValList!=null) {

                            // The first alternate OID value is the link target for the cell.
                            objectId = (String)altValList.firstElement();
                        }
                    }
					
					String columnShowTypeIcon = getSetting(mapColumn, "Show Type Icon");
                    StringList iconList;
                    if ("true".equalsIgnoreCase(getSetting(mapColumn, "Show Alternate Icon"))
                            || "true".equalsIgnoreCase(columnShowTypeIcon)) {
                        iconList = getObjectIconList(context, mapColumn, mapTable, icons, iRow, nCol, valueList);
                    } else {
                        iconList = (StringList) new StringList();
                    }

                    boolean isMultiVal = false;
		            try{
		            	// A setting that cannot be parsed leaves isMultiVal false.
		            	String mulVal = getSetting(mapColumn, "isMultiVal");
		            	if(mulVal != null && !"".equalsIgnoreCase(mulVal)){
							isMultiVal = Boolean.valueOf(mulVal).booleanValue();
		            	}
		        	}catch(Exception e){
		        		//ignore
		        	}

                    if (slContent!=null && slContent.size()>0) {
                        // Display name in the root node and leave rest of the levels empty
                        if (isRootLabel) {
                            sbColumnLabel.setLength(0);
                            sbColumnLabel.append((String)slContent.firstElement());
                            sbTypeIcon.setLength(0);
                            sbTypeIcon.append(sbColumnLabel.toString());
						}
                        // --- display state names from administrative
                        else if (columnName!=null && !"".equals(columnName))
                        {
                            //The value of the field is derived from a selectable
                            StringList policyList = slPolicyValues;
                            policyList.clear();
                            String policyExp = "";
                            for (int i=0; i<slContent.size(); i++) {
                                String colValue = (String)slContent.get(i);

                                if(colValue != null){
							        if(isMultiVal == true && i > 0) {
								        // Multi-value cells are separated by the literal text
								        // "0x08 " rather than ", ". For example, values A and B
								        // give "A0x08 B" instead of "A, B".
								        sbColumnLabel.append("0x08 ");
								        sbTypeIcon.append("0x08 ");
							        } else if(i > 0) {
							            sbColumnLabel.append(", ");
							            sbTypeIcon.append(", ");
							        }
							        // "#DENIED!" entries are shown as the no-access text in the
							        // label, but the display value gets the raw value.
							        sbColumnLabel.append("#DENIED!".equals(colValue) ? no_access : colValue);

                                      if (!objReadAccess) {
		                             	if(slColumnTypeList.contains("businessobject") && isType){
		                             		sbTypeIcon.append(UINavigatorUtil.getAdminI18NString(context, columnName, colValue, sLanguage));
		                             	}else{
		                                	sbTypeIcon.append(colValue);
		                                }
		                            }else if (columnName.equals("State"))
	                                {
                                    	policyExp = getSetting(mapColumn, "Alternate Policy expression");
                                    	// the state of a programHTMLOutput column requires no i18n
                                    	if("programHTMLOutput".equalsIgnoreCase(sColumnType))
                                    	{
                                    		sbTypeIcon.append(colValue);
                                    	}else if (policyExp != null && policyExp.length() > 0){
                                        	policyList = getSelectableValues(busSelect, mapTable, policyExp,slPolicyValues);
                                        	// --- append the national language version of the state name
                                       	 	sbTypeIcon.append(EnoviaResourceBundle.getStateI18NString(context, (String)policyList.get(0), colValue, sLanguage));
                                    	} else {
                                        	policyList = getSelectableValues(busSelect, mapTable, "policy",slPolicyValues);
                                        	// --- append the national language version of the state name
                                       	 	sbTypeIcon.append(EnoviaResourceBundle.getStateI18NString(context, (String)policyList.get(0), colValue, sLanguage));
                                    	}
                                    }
		                            else if (columnName.startsWith("attribute_")) {
                                        String sAttributeNameActual =
                                            PropertyUtil.getSchemaProperty(context, columnName);
                                        String sAttributeI18NString =
                                            UINavigatorUtil.getMXI18NString(context, colValue, sAttributeNameActual, sLanguage, "Range");
                                        sbTypeIcon.append(sAttributeI18NString);
                                    } else {
		                                // --- append the national language version of the administrative name
		                                sbTypeIcon.append(UINavigatorUtil.getAdminI18NString(context, columnName, colValue, sLanguage));
		                            }
                                }
                            }

							// With an alternate policy expression, the display text is split on
							// commas, and each piece links to this row's node id unless alternate
							// OIDs were found. For example, "Draft, Review" gives two pieces and
							// ids [nodeId, nodeId].
							if(policyExp != null && !"".equals(policyExp)){
								StringList tickToComma = FrameworkUtil.split(sbTypeIcon.toString(), ",");
								StringList ids = new StringList();
								for (int i=0; i<tickToComma.size(); i++) {
									ids.add(nodeId);
								}
								if(altValList == null || altValList.size() <= 0)
									altValList = ids;
								sbTypeIcon.setLength(0);
								sbTypeIcon.append(getAlternateColumnHTML(context,nCol,mapColumn,tickToComma,iconList,altValList,policyList,sLanguage));
							}
                        }
                        // Get Object Name in the table data and the linked value from the selectables
                        else if (sAltOIDexp != null) {
                           // Object name.
                            if (!objReadAccess) {
		                    	sbColumnLabel.append(no_access);
		                    	sbTypeIcon.append(no_access);
		                	} else {
				                int idx = 0;
				                for(StringItr sItr = new StringItr(slContent); sItr.next(); idx++ )
	                            {
	                                String columnVal = sItr.obj();
	                                
							        if((idx > 0) && (isMultiVal == true))
								        sbColumnLabel.append("0x08 ");
							        else if (idx>0)
							            sbColumnLabel.append(", ");
			
			                       	sbColumnLabel.append("#DENIED!".equals(columnVal) ? no_access : columnVal);
	                            }
	                            sbTypeIcon.setLength(0);
	                            sbTypeIcon.append(getAlternateColumnHTML(context,nCol,mapColumn,slContent,iconList,altValList,null,sLanguage));
                            }
                        } else {
                            sbColumnLabel.setLength(0);
			                for(int idx=0; idx < slContent.size(); idx++)
	                        {
	                            String columnVal    = (String)slContent.get(idx);
	                           
                                if(columnVal != null){
							        if((isMultiVal == true) && (idx > 0))
								        sbColumnLabel.append("0x08 ");
							        else if(idx > 0)
							            sbColumnLabel.append(", ");
				   		            sbColumnLabel.append(columnVal);
	                            }
	                        }
	                        sbTypeIcon.setLength(0);
  	                        // Program columns display the DisplayValue computed by the program for
  	                        // this row, not the joined label.
  	                        if (sColumnType.equals("program") && !"true".equalsIgnoreCase(callProgramShowAccess)) {
	                           	if (!objReadAccess) {
		                           	sbTypeIcon.append(no_access);
	                            } else {
	                            	HashMap programMap = (HashMap)prgValues[nCol].get(iCol);
	                                sbTypeIcon.append((String)programMap.get("DisplayValue"));
	                            }
                            } else {
                            	sbTypeIcon.append(sbColumnLabel.toString());
                            }
                        }
                    }
                    // Unreadable rows show the no-access text in business object columns, except
                    // for TNR expressions.
                    if(!objReadAccess && slColumnTypeList.contains("businessobject") && !isTNR){
                    	sbTypeIcon.setLength(0);
                    	sbColumnLabel.setLength(0);
                    	sbTypeIcon.append(no_access);
                    	sbColumnLabel.append(no_access);
                	}

                    createRowElement(context, mapTable, cycleElement, iRow, nCol, sbColumnLabel,sbTypeIcon, mapColumn,bStringResource,isRootNode, iconList, editAccessList, objectId, slColumnTypeList,slContent, allColValues, requestMap, languageStr, isMultiVal, htmlElements,mqlcmd, objReadAccess, isTNR, jsobRowOptions );
                    
					// Must match the rows for which the value vectors hold an entry; advancing
					// iCol on any other row would shift every later row onto the wrong program,
					// checkbox, image or file value.
					if ((showAccessPrg) || 
						(objReadAccess && ((prgValues[nCol]!= null && ((slColumnTypeList.contains("programHTMLOutput") || sColumnType.equals("program")))
									|| (checkboxVal[nCol]!=null && sColumnType.equalsIgnoreCase("checkbox"))
									|| (images[nCol]!=null && sColumnType.equals("Image"))
									|| (files[nCol]!=null && sColumnType.equals("File"))
									|| (sAltOIDexp != null))))){
			    		iCol++;	
			    	}
		        }
                if(htmlElements.size() > 0){
                	List<Element> contentList = null;
                	try{
                		// The whole column is parsed in one pass, and each "spn" child holds one
                		// cell.
                		String sHTML = UINavigatorUtil.makeWellFormedHTML(context, mqlcmd.toString());
                		mqlcmd = new StringBuffer(sHTML);
                		Element contentElement = builder.build(new StringReader("<root>"+ mqlcmd + "</root>")).getRootElement();
         				contentList =  contentElement.getChildren("spn");
                	}catch(Exception e){
                		// the HTML may not be well formed, so parse each span on its own
                		String sNew = FrameworkUtil.findAndReplace(mqlcmd.toString(), "</spn><spn>", String.valueOf(separatorCode));
                		StringList slTokens = FrameworkUtil.split(sNew, String.valueOf(separatorCode));
						
                		if(slTokens.size() > 0) {
  							// Only the first token still carries the opening tag and only the last
  							// one the closing tag, so just those two are trimmed.
  							slTokens.add(0, FrameworkUtil.findAndReplace((String)slTokens.remove(0), "<spn>", ""));
  							String sToken = (String)slTokens.remove(slTokens.size()-1);  							
							slTokens.add(slTokens.size(), FrameworkUtil.findAndReplace(sToken, "</spn>", "")); 							
                		}
  					
                		contentList = new ArrayList<Element>();
  						int numTokens = slTokens.size();
  						for(int ii=0;ii < numTokens;ii++){
	  						String sContent = (String)slTokens.get(ii);
	                		String sTemp = "<spn>" + sContent + "</spn>"; 
	                		try{ 
	                			contentList.add(builder.build(new StringReader(sTemp)).getRootElement());
	                		} catch(Exception ex){
	                			contentList.add(builder.build(new StringReader("<spn/>")).getRootElement());
	                			// reset the htmlFreeze value and add the name to it
	                 	   		Element colElem = (Element)htmlElements.get(ii);
	                 	   		colElem.addContent(UIRTEUtil.htmlDecode(context, (String)slTokens.get(ii)));
	                 	   		colElem.removeAttribute("iFH");
	                		}
  						}
                	}
  					
               		Element htmlElement = null;
              		Element objElement = null;
              	   // Span number rcID is paired with htmlElements.get(rcID), so the spans in
              	   // mqlcmd must be in the same order as the cells in htmlElements, one span per
              	   // cell.
              	   for(int rcID=0; rcID < contentList.size(); rcID++){
              	   		htmlElement = (Element)contentList.get(rcID);
              	   		objElement = (Element)htmlElements.get(rcID);
                 	   	// Each parsed node is detached with itr.remove() before being added to the
                 	   	// cell, because a JDOM node that still has a parent cannot be added to
                 	   	// another element; dropping the remove makes addContent throw.
                 	   	Iterator itr = htmlElement.getContent().iterator();
                 	   	while(itr.hasNext()){
                 	   		Object htmlObject = itr.next();
                 	   		itr.remove();
                 	   		try{
                 	   			// Child nodes are either elements or text; the cast to Element
                 	   			// fails for text, so the catch adds it as Text instead.
                 	   			objElement.addContent((Element)htmlObject);
                 	   		}catch(Exception e){
                 	   			objElement.addContent((Text)htmlObject);
                 	   		}
                 	   	}
              	   }
                }
            }
        }
        catch(FrameworkException ex)
        {
        	// FrameworkException is passed on unchanged, and any other failure is wrapped in one.
        	ex.printStackTrace();
            throw ex;
        }
        catch(Exception ex)
        {
			ex.printStackTrace();
            throw new FrameworkException(ex);
        }


        // -------- return the completed XML document --------
        return doc;
    }

}
