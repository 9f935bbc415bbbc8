package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.jdom.Document;
import com.calnera.jdom.Element;
import com.calnera.search.index.Config;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class UITableIndented extends UITableCustom
{

    /**
     * getXML pages the list only in FlatMode.
     */
    public enum SBType {
        SingleRoot,
        FlatMode,
        MultiRoot
    }

    /**
     * Queries for all the children belonging to the tree and returns a
     * List of Maps objects, which contain the requested attributes.
     *
     * @param context The matrix context.
     * @param tableName The table name.
     * @param objectId ID of the Parent object.
     * @param parentLevelId The level of the parent.
     * @return A list of Maps objects containing the attributes of children.
     * @throws FrameworkException If the operation fails.
     */
    public MapList getChildObjects(Context context,
                                   String tableName,
                                   String objectId,
                                   String parentLevelId)
       throws FrameworkException
    {
    	try{
	 	   HashMap tableData = getTableData(tableName);
	 	   HashMap requestMap = getRequestMap(tableData);
	 	   
          boolean logPerformance = false;
          long startQueryTime = 0;
          if ( requestMap != null && requestMap.containsKey("logPerformance") )
          	logPerformance = true;
          
          String levelId = null;
	      String selectedIds = getValue(requestMap, "selectedIds");
	      int selectedIdsSize = 0;
	      int nSortSensitivity = UITableIndentedUtil.getFastSortThreshold(context);
          String firstTime         = getValue(requestMap, "firstTime");
	      String pageSize          = getValue(requestMap, "paginationRange");
	      // firstTime is removed from the stored request map, so later expansions of this table
	      // take the non-first-time paths.
	      requestMap.remove("firstTime");
          String expandJPO = getValue(requestMap, "selectedProgramLabel");
          // Only the text before the first "|" is kept, so "prog:method|Label" becomes
          // "prog:method".
          if(UIUtil.isNotNullAndNotEmpty(expandJPO) && expandJPO.indexOf("|")!=-1){
        	  expandJPO = expandJPO.substring(0,expandJPO.indexOf("|"));
          }

		String expandProgram = (String)requestMap.get("selectedProgram");
		// On the first load the label program replaces selectedProgram.
		if((firstTime != null && "true".equalsIgnoreCase(firstTime)) && (expandJPO != null && expandJPO.length() > 0)){
			expandProgram = expandJPO;
		}
          
          MapList expandMapList   = null;
          String objectIdForInquiry = getValue(requestMap,"objectId");
          String inquiry = getValue(requestMap,"inquiry");
          String savedQueryName = getValue(requestMap,"selectedFilter");
          // Decoding the URL parameters.
          if(inquiry.length() > 0){
        	  inquiry = XSSUtil.decodeFromURL(inquiry);
          }
          if(savedQueryName.length() > 0){
        	  savedQueryName = XSSUtil.decodeFromURL(savedQueryName);
          }
          // The inquiry is used only on the first load. Only the first name of a comma list is
          // taken, and a saved query in selectedFilter wins over it.
          if(firstTime != null && "true".equalsIgnoreCase(firstTime) && inquiry.length() > 0) {
              String numInquiries = "";
              String inquiryName   = inquiry;
              int nFoundAt = inquiryName.indexOf(",");
              if(nFoundAt > 0)
                  inquiryName = inquiryName.substring(0,nFoundAt);
              if(savedQueryName != null && savedQueryName.length() > 0)
                  inquiryName = savedQueryName;

              if(logPerformance)
          	    startQueryTime = System.currentTimeMillis();
              expandMapList = UIInquiry.evaluateInquiry(context, inquiryName, objectIdForInquiry);

              if(logPerformance)
          	    UITableIndentedUtil.sbLogEntry(context, (StringBuilder)getTableData(tableName).get("logBuffer"), "&emsp;&emsp;Time taken to fetch object IDs using Inquiry : " + ( System.currentTimeMillis() - startQueryTime));


          } else if(expandProgram != null && expandProgram.length() > 0){
              // The format is "[local:]program:method". A missing token throws, and the outer
              // catch wraps it in a FrameworkException.
              StringTokenizer argTokens = new StringTokenizer(expandProgram, ":");
              boolean isLocalJPO = false;
              String programName = argTokens.nextToken();
              if("local".equals(programName)) {
                  isLocalJPO = true;
                  programName = argTokens.nextToken();
              }
              String methodName = argTokens.nextToken();
              // The map is a copy, so the keys added for the program never reach the request map.
              HashMap programMap = new HashMap(requestMap);
              programMap.put("objectId", objectId);
              String fullTextSearch = getValue(requestMap, "fullTextSearch");
              if (fullTextSearch != null && "true".equalsIgnoreCase(fullTextSearch))
              {
                  String firstColumnName = UITableCommon.getColumnNameByIndex(context, tableData, 0);
                  programMap.put("firstColumnName", firstColumnName);
              }
              TreeMap tmObjectList = (TreeMap)tableData.get("IndexedObjectList");
              if(tmObjectList != null)
            	  levelId = (String)((Map)tmObjectList.get(parentLevelId)).get("level");

               TreeMap indexObjList = (TreeMap)tableData.get("IndexedObjectList");

              // When an existing row is expanded, the program gets that row's parent id and
              // connection id.
              if(!"true".equals(firstTime) && parentLevelId != null &&
            		                                  indexObjList != null && indexObjList.size() > 0) {

                  // Retrieve required parameters from the Index Object List and
                  // pass the same to JPO call
                  Map rowMap = (Map) indexObjList.get(parentLevelId);
                  String parentId = (String)rowMap.get("id[parent]");
                  String relId    = (String)rowMap.get("id[connection]");
                  programMap.put("parentId", parentId);
                  programMap.put("relId", relId);
              }

              FrameworkUtil.validateMethodBeforeInvoke(context, programName, methodName, "program");
              if(logPerformance)
          	    startQueryTime = System.currentTimeMillis();

              if ( isLocalJPO ){
                  try {
                      expandMapList = (MapList)JPO.invokeLocal(
                                                               context,
                                                               programName,
                                                               new String[0],
                                                               methodName,
                                                               JPO.packArgs(programMap),
                                                               MapList.class);
                  }
                  catch (Throwable throwable) {
                      // Only the message of the Throwable is kept, and the outer catch wraps it in
                      // a FrameworkException.
                      throw new Exception(throwable.getMessage());
                  }
              }
              else{
                  expandMapList = (MapList) JPO.invoke(context,programName,new String[0],methodName,JPO.packArgs(programMap),MapList.class);
              }
              if(logPerformance)
          	    UITableIndentedUtil.sbLogEntry(context, (StringBuilder)getTableData(tableName).get("logBuffer"), "&emsp;&emsp;Time taken to fetch the object IDs using Program : " + programName + " : Method : " + methodName + " : " + ( System.currentTimeMillis() - startQueryTime));

              //Full text search returns the total object count as the first element
              if (fullTextSearch != null && "true".equalsIgnoreCase(fullTextSearch))
              {
              	// objectCount is stored as fullTextObjCount, which sortChildObjects reads when
              	// deciding whether to sort full text results.
              	Integer objectCount = (Integer) expandMapList.remove(0);
              	requestMap.put("fullTextObjCount", objectCount);
         		if(UISearchUtil.isAutonomySearch(context, requestMap) && UISearchUtil.isFillPagesMode(context, requestMap))
         		{
         			// In fill-pages mode the second leading element is the last index searched. It
         			// is removed too, so only object rows remain in the list.
         			Integer objectLastIndex = (Integer) expandMapList.remove(0);
         			Integer curFTSIndex = 0, lastSearchedIndex=0;
         			if(requestMap.get("curFTSIndex") != null)				
         				curFTSIndex = Integer.parseInt((String)requestMap.get("curFTSIndex"));
         			if(requestMap.get("lastSearchedIndex") != null)
         				lastSearchedIndex = (Integer)requestMap.get("lastSearchedIndex");
         			// lastSearchedIndex keeps this call's curFTSIndex for the next call. Moving
         			// forward, or starting at 0, makes the old value the previous index and the
         			// returned last index the next one.
         			requestMap.put("lastSearchedIndex", curFTSIndex);
         			if (curFTSIndex >= lastSearchedIndex || curFTSIndex==0)
         			{
         				requestMap.put("prevFTSIndex", lastSearchedIndex);
         				requestMap.put("nextFTSIndex",objectLastIndex);
         			}
         			else
         			{
         				if(curFTSIndex < lastSearchedIndex)
         				{
             				// Moving back steps prevFTSIndex down by one paginationRange, for
             				// example 40 with range 20 gives 20. The old lastSearchedIndex becomes
             				// the next index.
             				requestMap.put("prevFTSIndex",(Integer)requestMap.get("prevFTSIndex") - Integer.parseInt((String)requestMap.get("paginationRange")));
             				requestMap.put("nextFTSIndex",lastSearchedIndex);
         				}
         			}   			
         		}	
         		
              	//Check whether paging is needed
              	String ftsPageSize = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.PageSize");
        		String requestPageSize = (String)requestMap.get("pageSize");
        		if(UIUtil.isNotNullAndNotEmpty(requestPageSize)){
        			ftsPageSize = requestPageSize;
        		}

                Integer pageSizeFTS = new Integer(ftsPageSize);
                boolean isPagNeeded = false;
                // Paging is needed when the count exceeds paginationRange if given, otherwise the
                // full text page size. For example, a count of 120 with a range of 50 needs
                // paging.
                if (pageSize.length() > 0){
                    Integer pageSizeSearch = new Integer(pageSize);
                	if (objectCount > pageSizeSearch) isPagNeeded = true;
                }else if (objectCount > pageSizeFTS){
                	isPagNeeded = true;
                }

                if ( isPagNeeded && UISearchUtil.isAutonomySearch(context, requestMap) ){
                    // When Autonomy Search is used, disabled the table sorting if total number of
                    // objects is greater than the sort sensitivity.
                    MapList columnMapList = getColumns(tableData);
                    // Above the fast sort threshold, columns whose indexed field lacks fastsort
                    // "true", or which are not indexed at all, are made unsortable.
                    if(objectCount > nSortSensitivity) { 
                        Config config = Config.getInstance(context);
                        Config.Field field;
                        for(int number = 0; number < columnMapList.size(); number ++){
                            HashMap columnMap = (HashMap)columnMapList.get(number);
                            field  = config.indexedBOField(getName(columnMap));
                            if(field != null){
                                String fastsort = (String)field.attributes.get("fastsort");
                                if(fastsort == null || "".equalsIgnoreCase(fastsort) || !"true".equalsIgnoreCase(fastsort))
                                    modifySetting(columnMap,"Sortable","false");
                            } else {
                                    modifySetting(columnMap,"Sortable","false");
                            }
                        }
                    }

                }




              }


          } else {

              // An empty expandLevel means one level, and a non-numeric value means 0.
              String level = (String) requestMap.get("expandLevel");
              boolean isInt = false;
              short expandLevel;
              try {
                  expandLevel = Short.parseShort(level);
              } catch (java.lang.Exception e) {
                  if (UIUtil.isNullOrEmpty(level))
                      expandLevel = 1;
                  else
                      expandLevel = 0;
              }
              
              StringList objectSelects = new StringList();
    	      objectSelects.addElement("id");
    	      objectSelects.addElement("type");
    	      StringList relSelects = new StringList();
    	      relSelects.addElement("id[connection]");
    	      relSelects.addElement("to.id[direction]");
    	      String expandType = getValue(requestMap, "direction");
    	      boolean getTo = true;
    	      boolean getFrom = true;
    	      // "from" turns off the to side and "to" turns off the from side. Any other value
    	      // expands both.
    	      if(expandType != null && expandType.equalsIgnoreCase("from"))
    	    	  getTo = false;
    	      if(expandType != null && expandType.equalsIgnoreCase("to"))
    	    	  getFrom = false;
    	      
    	      String selectedRel = getValue(requestMap, "selectedRelationship");
    	      String selectedRelVal = getValue(requestMap, "relationship");
    	      // selectedRelationship wins over relationship, and "*" is used when both are empty.
    	      // Types follow the same rule below.
    	      String relPattern = "*";
    	      if(selectedRel != null && selectedRel.length() != 0)
    	    	  relPattern = selectedRel;
    	      else if(selectedRelVal != null && selectedRelVal.length() != 0)
    	    	  relPattern = selectedRelVal;
    	      
    	      String selectedTypes = getValue(requestMap, "selectedType");
    	      String selectedTypesVal = getValue(requestMap, "type");
    	      String typePattern = "*";
    	      if(selectedTypes != null && selectedTypes.length() != 0)
    	    	  typePattern = selectedTypes;
    	      else if(selectedTypesVal != null && selectedTypesVal.length() != 0)
    	    	  typePattern = selectedTypesVal;
    		  
              DomainObject objPerson = new DomainObject(objectId);

              if(logPerformance)
          	    startQueryTime = System.currentTimeMillis();
          	MapList relatedObjectList = objPerson.getRelatedObjects(context, //context
        			  relPattern,															//relationship pattern
        			  typePattern,															//object pattern
        			  objectSelects,														//object selects
        			  relSelects,														//relationship selects
        			  getTo,															//to direction
        			  getFrom,															//from direction
        			  expandLevel,														//recursion level
        			  null,																//object where clause
			  null); 																//relationship where clause
          	if(logPerformance)
        	  UITableIndentedUtil.sbLogEntry(context, (StringBuilder)getTableData(tableName).get("logBuffer"), "&emsp;&emsp;Time taken to fecth the Object IDs using relationship : " + ( System.currentTimeMillis() - startQueryTime));

            // A level 0 expansion returns rows of every depth in order, each with a "level" key.
            // Only the row just before a new level-1 row, and the last row, can be known to be
            // leaves here. For example, levels 1,2,1 mark the second and third rows with
            // hasChildren false.
            if (expandLevel == 0){
            	//A row followed by a new first level row has no children
            	Map tempRowMap = null;
            	for(int i=0; i < relatedObjectList.size(); i++ ){
            		Map rowMap = (Map) relatedObjectList.get(i);
            		if(((String)rowMap.get("level")).equals("1")){
            			if(tempRowMap != null ){
            				Map tempRowElem = (Map)relatedObjectList.get(i-1);
            				tempRowElem.put("hasChildren", "false");
            			}
            		}
            		tempRowMap = rowMap;
            	}
            	//Set hasChildren = false for the last element
            	if(relatedObjectList.size() > 0){
            		Map rowMap = (Map) relatedObjectList.get(relatedObjectList.size()-1);
            		rowMap.put("hasChildren", "false");
            	}
              }

          	expandMapList = new MapList(relatedObjectList.size());
          	// Copy all the elements
          	for(int i=0; i < relatedObjectList.size(); i++ ){
          		Map rowMap = (Map) relatedObjectList.get(i);
          		// The direction select is copied into "direction", and each row is copied into a
          		// new map.
          		rowMap.put("direction",getValue(rowMap,"to.id[direction]"));
          		expandMapList.add(new HashMap(rowMap));
          	}
          }

          // When IndexedObjectList exists, parentLevelId must be one of its keys.
          TreeMap tmObjectList = (TreeMap)tableData.get("IndexedObjectList");
          if(tmObjectList != null)
        	  levelId = (String)((Map)tmObjectList.get(parentLevelId)).get("level");

          int size = expandMapList.size();
          if ( size > 0 )
          {
        	  //Drop the marker row returned by multi-level expand programs
        	  Map lastOne = new HashMap((Map)expandMapList.get(size - 1));
        	  // A last row holding expandMultiLevelsJPO is a marker and is dropped before the
        	  // level ids are set.
        	  if(lastOne !=null && lastOne.containsKey("expandMultiLevelsJPO"))
        		  expandMapList.remove(size - 1);
        	  
        	  int intLevelId = 0;
        	  // An absent level or "All" counts as base level 0 for updateLevelIds.
        	  if(levelId != null && !"All".equalsIgnoreCase(levelId))
        		  intLevelId = Integer.parseInt(levelId);
              expandMapList = updateLevelIds(expandMapList, intLevelId, expandJPO);
              pageSize = getValue(requestMap, "pageSize");
              String sortColName   = getValue(requestMap, "sortColumnName");
              if (sortColName != null && (sortColName.length() != 0 || "none".equalsIgnoreCase(sortColName)))
              {
            	    expandMapList = sortChildObjects(context, tableName, expandMapList, null);
              }

          if(parentLevelId != null && expandMapList.size() > 0){
             TreeMap local = restructureMaplist(requestMap, expandMapList, "false", parentLevelId, objectId);
             expandMapList = (MapList) local.get("returnMapList");
             TreeMap indexObjList = (TreeMap)tableData.get("IndexedObjectList");

              // Removing from the key set also removes returnMapList from local, so only row maps
              // are merged into the index under their id[level].
              Set keySet = local.keySet();
              keySet.remove("returnMapList");
              Iterator itr = keySet.iterator();
              while(itr.hasNext()){
                  Map rowMap = (Map) local.get(itr.next().toString());
                  indexObjList.put(rowMap.get("id[level]").toString(), rowMap);
              }
              // Add the children elements under expandObject
              ((Map)indexObjList.get(parentLevelId)).put("children", expandMapList); 	
          }
          else{
              TreeMap indexObjList = (TreeMap)tableData.get("IndexedObjectList");
              // The index is built once, on the first load. An empty result still stores an empty
              // TreeMap so later lookups find a map.
              if(indexObjList == null && expandMapList.size() > 0) {
                  TreeMap local = restructureMaplist(requestMap, expandMapList, "true", parentLevelId, objectId);
                  // Remove the returnMapList element created above
                  local.remove("returnMapList");
                  // Put the TreeMap to tableData
                  tableData.put("IndexedObjectList", local);
              }
              else if(indexObjList == null)
                  tableData.put("IndexedObjectList", new TreeMap());
          }
      }
      else{
          TreeMap indexObjList = (TreeMap)tableData.get("IndexedObjectList");
          if(indexObjList == null)
              tableData.put("IndexedObjectList", new TreeMap());
      }
      // Each selected id that still exists is put in front as a retained row with a visual cue.
      // The ids are then cleared so later calls do not add them again.
      if(selectedIds != null && !"null".equals(selectedIds) && !"".equals(selectedIds)){
          StringList tempList = FrameworkUtil.split(selectedIds,",");
          int tempList_size = tempList.size();
          MapList outputList = new MapList();
          selectedIdsSize = tempList_size;
          for(int ii=0;ii<tempList_size;ii++){
        	  String tempObjId = (String)tempList.get(ii);
              DomainObject tempDomObj = new DomainObject(tempObjId);
              if(tempDomObj.exists(context)){
                  HashMap map = new HashMap();
                  map.put("id",tempObjId);
                  map.put("retained", "true");
                  map.put("visualCue","true");
                  outputList.add(map);
              }
          }
          outputList.addAll(expandMapList);
          expandMapList = outputList;
          requestMap.put("selectedIds","");
      }
      if(expandJPO != null && !expandJPO.equals("")){
          TreeMap indexedList = (TreeMap)tableData.get("IndexedObjectList");
          if(indexedList == null){
              indexedList = new TreeMap();
              tableData.put("IndexedObjectList", indexedList);
          }
          String isIndentedView = getValue(requestMap, "isIndentedView");
          String editRootNode = getValue(requestMap ,"editRootNode");
          // Every returned row is given its parent id and an id[level], then written into the
          // index. Flat views and first loads from a program or inquiry get "0,i" at level 0, and
          // a call with no parent gets "0,i" at level 1.
          for(int i=0;i<expandMapList.size();i++){
              Map indexRowMap = (Map)expandMapList.get(i);
              indexRowMap.put("id[parent]", objectId);
              if("false".equalsIgnoreCase(isIndentedView)){
                  indexRowMap.put("id[level]", "0," + new Integer(i).toString());
                  indexRowMap.put("level", "0");
              }else{
                  if(firstTime != null && "true".equalsIgnoreCase(firstTime) && ((expandJPO != null && expandJPO.length() > 0) || (inquiry != null && inquiry.length() > 0))){
                      indexRowMap.put("id[level]", "0," + new Integer(i).toString());
                      indexRowMap.put("level", "0");
                      if("false".equalsIgnoreCase(editRootNode)){
                    	  indexRowMap.put("RowEditable", "false");
                      }
                  }else if(parentLevelId == null){
                      indexRowMap.put("id[level]", "0," + new Integer(i).toString());
                      indexRowMap.put("level", "1");
                  }else{
                      // A child's level is the parent id's token count, less one when a label
                      // program is set. For example, parentLevelId "0,3,1" and i=4 give id[level]
                      // "0,3,1,4" and level "2".
                      int nTokens = new StringTokenizer(parentLevelId,",").countTokens();
                      if(expandJPO!=null && expandJPO.length()> 0){
                          nTokens--;
                      }
                      indexRowMap.put("id[level]", parentLevelId + "," + new Integer(i).toString());
                      indexRowMap.put("level", new Integer(nTokens).toString());
                  }
              }
              indexedList.put(indexRowMap.get("id[level]"), indexRowMap);
          }
      }

      MapList objectList = null;
      MapList preSelectedMapList = null;
      // The first selectedIdsSize rows are the preselected ones. They are sorted apart and kept
      // above the others.
      if(selectedIdsSize > 0){
          objectList = new MapList();
          preSelectedMapList = new MapList();
          //selected objects are kept apart and placed above the other objects
          for(int i=0;i< selectedIdsSize ;i++)
              preSelectedMapList.add(expandMapList.get(i));
          for(int i=selectedIdsSize;i< expandMapList.size();i++)
              objectList.add(expandMapList.get(i));
      }
      else
          objectList = expandMapList;

      String pageSizeStr = getValue(requestMap, "pageSize");
      String sortColName   = getValue(requestMap, "sortColumnName");
      if (sortColName != null && (sortColName.length() != 0 || "none".equalsIgnoreCase(sortColName)))
      {
    	    expandMapList = sortChildObjects(context, tableName, objectList, preSelectedMapList);
      }

      // Only a top-level call replaces ObjectList. An expansion returns just the child rows.
      if(parentLevelId == null){
          tableData.put("ObjectList",expandMapList);
      }
      
      // Put the total number of objects to the tableData for performance logging
      if(logPerformance)
     	 tableData.put("logTotNoOfObj", expandMapList.size());
      return expandMapList;
		}
		catch(matrix.util.MatrixException e){
			String expMsg = e.toString();
            // The message is cut to the text after the "#5000001:" marker, which is 9 characters
            // long.
            int index = expMsg.indexOf("#5000001:");
            if(index > -1){
            	expMsg = expMsg.substring(index+9).trim();
            }
            throw new FrameworkException(expMsg);
		}
		catch(Exception e)
       {
          throw new FrameworkException(e);
       }
	}
    

    /**
     * Sorts the object list and the preselected list separately, then places the preselected rows
     * first. The returned list is objectList itself, changed in place.
     */
    protected MapList sortChildObjects(Context context, String tableName, MapList objectList, MapList preSelectedMapList)  throws Exception{
        HashMap tableData = getTableData(tableName);
        HashMap requestMap = getRequestMap(tableData);
        boolean hasCustomTable = false;    
        if(requestMap.get("userTable") != null){
            hasCustomTable = ((Boolean)requestMap.get("userTable")).booleanValue();
        }
      
      int nSortSensitivity = UITableIndentedUtil.getFastSortThreshold(context);
      String sortColName   = (String)getControlMap(tableData).get("SortColumnName");
      if(hasCustomTable){
          // For user tables the sort columns come from customSortColumns instead of the control
          // map.
          sortColName = (String)requestMap.get("customSortColumns");
      }
      if (UIUtil.isNotNullAndNotEmpty(sortColName) && !"none".equalsIgnoreCase(sortColName)){
          
          String fullTextSearch = getValue(requestMap,"fullTextSearch");
          if( fullTextSearch != null && "true".equalsIgnoreCase(fullTextSearch) ){
        	//If the object count is within the sort sensitivity, sort the object list
      	  if(((Integer)requestMap.get("fullTextObjCount")).intValue() <= nSortSensitivity){
      	    sortObjects(context, tableName, objectList);
              if(preSelectedMapList != null && preSelectedMapList.size() > 0)
                  sortObjects(context, tableName, preSelectedMapList);
      	  }
          }
          else{
        	  sortObjects(context, tableName, objectList);
              if(preSelectedMapList != null && preSelectedMapList.size() > 0)
                  sortObjects(context, tableName, preSelectedMapList);
          }
      }
      MapList finalMapList = objectList;
      if(preSelectedMapList != null)
          finalMapList.addAll(0,preSelectedMapList);
      
      return finalMapList;
    }

    /**
     * Creates the entire Tree in the OBP protocol format.
     * @param context the eMatrix <code>Context</code> object
     * @param list list of objects to be formatted
     * @return Document OBP document
     * @throws FrameworkException if the operation fails
     */
    public Document getXML(Context context, MapList list) throws FrameworkException {
        return getXML(context, list, false);
    }

    /**
     * Creates the entire Tree in the OBP protocol format.
     * @param context the eMatrix <code>Context</code> object
     * @param list list of objects to be formatted
     * @param lazy flag stating if object data should come in lazily or not
     * @return Document OBP document
     * @throws FrameworkException if the operation fails
     */
    public Document getXML(Context context, MapList list, boolean lazy) throws FrameworkException {
        return getXML(context, list, lazy, null, null);
    }

    /**
     * totalRows is taken from the whole list before any paging.
     */
    protected Document getXML(Context context, MapList list, boolean lazy, String tableName, String treeId) throws FrameworkException {
        long startQueryTime = System.currentTimeMillis();
        
        boolean logPerformance = false;
        startQueryTime = 0;
        ArrayList childList = null;
        MapList fetchList = null;
        
        Element mxRoot = new Element("mxRoot");
        Element rows = new Element("rows");
        rows.setAttribute("totalRows", new Integer(list.size()).toString());
        mxRoot.addContent(rows);
        
        HashMap requestMap = null;
        HashMap tableData = getTableData(tableName);
        MapList columns = null;
        if ( tableData != null ) {
        	requestMap = getRequestMap(tableData);
        	columns = getColumns(tableData);
        }
        if ( requestMap != null && requestMap.containsKey("logPerformance") ){
        	startQueryTime = System.currentTimeMillis();
        	logPerformance = true;
        }
        
        String pageSize = "";
        String pageNumber = "";
        SBType sbType = null;
    	String parallelExpand = "";
        String languageStr = "";
        if ( requestMap != null ){
            pageSize = getValue(requestMap, "pageSize");
            pageNumber = getValue(requestMap, "pageNumber");
            sbType   = currentSBType(context, requestMap);
            parallelExpand = (String)requestMap.get("parallelLoading");
        	languageStr = getValue(requestMap, "languageStr");        
        }
        
        int lowerLimit = 1;
        boolean firstPage = false;
      
        // Paging applies only in FlatMode with a pageSize. Both values come from the request map,
        // so sbType is set whenever pageSize is non-empty.
        if ( UIUtil.isNotNullAndNotEmpty(pageSize) && "FlatMode".equals(sbType.name())){
	        int intPageSize = Integer.parseInt( pageSize );
	        int intPageNumber = 1;
	        if ( UIUtil.isNotNullAndNotEmpty(pageNumber)){
	        	intPageNumber = Integer.parseInt( pageNumber );
	        	--intPageNumber;
	        }
	        if(intPageNumber != -1){
      		// With no pageNumber, intPageNumber is still its default of 1 because it was never
      		// decremented, so it is set to the first page here. A pageNumber of "0" becomes -1 and
      		// skips paging entirely.
      		if ( UIUtil.isNotNullAndNotEmpty(pageNumber )== false ){
      			intPageNumber = 0;
      		}
      		// Paging uses a 1-based pageNumber turned 0-based. For example, pageSize 50,
      		// pageNumber 3 and 120 rows give start 100 and end 150, clipped to 120, so rows 100 to
      		// 119 are kept.
      		int startFromRowsValue = intPageNumber * intPageSize;
      		int endFromRowsValue = (intPageNumber + 1) * intPageSize;
      		
      		if(endFromRowsValue > list.size()){
                  endFromRowsValue = (intPageNumber * intPageSize) + (list.size() - startFromRowsValue);
      		}
                // A page just past the end gives start equal to end, so the previous full page is
                // shown instead. For example, 100 rows, pageSize 50 and pageNumber 3 give start
                // 100 and end 100, which becomes rows 50 to 99.
                if(endFromRowsValue == startFromRowsValue)
                        startFromRowsValue = startFromRowsValue - intPageSize;
      			
      		if(list.size() > 0 && list.size() >= (endFromRowsValue - startFromRowsValue)){
      			list = new MapList(list.subList(startFromRowsValue, endFromRowsValue));
      		}
                //This flag tells whether it is the first page or not.
              if ( UIUtil.isNotNullAndNotEmpty(pageNumber )== false ){
                      firstPage = true;      	 			
              }
	        }
        }
        // The fetch and child lists exist only when treeId is given. getRowElements fills them
        // with the rows that still need column data.
        if (treeId != null) {
        	fetchList = new MapList(list.size());
        	childList = new ArrayList(list.size());
        }
        
        //Returns list of Elements
        ArrayList rowList = getRowElements(context, list, lazy, fetchList, childList);
        
        //Adding the object rows
        for (int i = 0; i < rowList.size(); i++) {
            rows.addContent((Element) rowList.get(i));
        }
        if (fetchList != null && fetchList.size() > 0) {
        	// For parallel loading, all column values are computed first and stored as
        	// allColValues. FlatMode passes the row elements, and the other modes pass the child
        	// list.
        	if(!UIUtil.isNullOrEmpty(parallelExpand) && "true".equals(parallelExpand)){
        		HashMap allColmap = getColumnValuesMap(context, columns, fetchList, tableData,true);
        		tableData = getTableData(tableName);
        		tableData.put("allColValues", allColmap);
        		if("FlatMode".equals(sbType.name())) {
                    new QueryParallel().getXMLParallel(context, fetchList, tableName, treeId, rowList, this);
                }
        		else
        			new QueryParallel().getXMLParallel(context, fetchList, tableName, treeId, childList, this);
        	}
        	else {
        		// Without parallel loading, the whole fetch list is handled in one serial call.
        		getXML(context, fetchList, tableName, treeId, childList, 0, fetchList.size() );
        	}	
        }
        if ( logPerformance ){
            UITableIndentedUtil.sbLogEntry(context, (StringBuilder)tableData.get("logBuffer"), "&emsp;&emsp;Time taken to build the XML : getXML : " + ( System.currentTimeMillis() - startQueryTime ) );
        }
        return new Document(mxRoot);

    }

  }
