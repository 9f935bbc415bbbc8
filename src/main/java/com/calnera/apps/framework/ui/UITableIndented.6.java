package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.jdom.Document;
import com.calnera.jdom.Element;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class UITableIndented extends UITableCustom {

    /**
     * Returns how many header cells this column's group header spans, or 0 when the previous
     * column has the same raw header, because that header was already emitted. Columns before
     * visibleColsMax are only grouped with each other, and so are the columns from visibleColsMax
     * onward. visibleColsMax must parse as an int.
     */
    protected int getGroupHeaderColspan(
        matrix.db.Context context,
        MapList columns,
        HashMap column,
        String visibleColsMax, String sTimeStamp,
        String sDisplayModes) throws Exception
    {
        String sOldGroupHeader = getSetting(column, "Group Header");
        String sGroupHeader;
        String sColumnSpan = getSetting(column, "Column Span");
        int nIndex = 0;
        int nColSpan = 1;
        String sDisplayMode ="";
        String sRegisterdSuite = "";
        String languageStr = "";

        HashMap table = getRequestMap(sTimeStamp);
        languageStr = getValue(table, "languageStr");
        Locale locale = new Locale(languageStr);

        // A "Column Span" adds half its value, rounded down. "4" makes the span 3 and "3" makes it
        // 2.
        if(sColumnSpan.length()>0){
	            nColSpan = nColSpan + Integer.parseInt(sColumnSpan)/2;
        }

        nIndex = columns.indexOf(column);
        if(nIndex < Integer.parseInt(visibleColsMax)){
            String sFirstOldGroupHeader = (nIndex == 0 ? "" : getSetting((HashMap)columns.get(nIndex - 1), "Group Header"));
            if(sOldGroupHeader.equals(sFirstOldGroupHeader))
                return(0);
            else{
                // Following columns count while their localized header matches this column's raw
                // setting. The count stops early at a column whose display mode, defaulting to
                // "both", is missing from a non-empty sDisplayModes.
                for(int i=nIndex; i<Integer.parseInt(visibleColsMax)-1; i++){
                    sGroupHeader = getSetting((HashMap)columns.get(i+1), "Group Header");
                    sColumnSpan = getSetting((HashMap)columns.get(i+1), "Column Span");
                    sDisplayMode = getSetting((HashMap)columns.get(i+1), "Display Mode");
                    if(UIUtil.isNullOrEmpty(sDisplayMode))
                        sDisplayMode = "both";
                    if(sOldGroupHeader.equals(EnoviaResourceBundle.getProperty(context,UINavigatorUtil.getStringResourceFileId(context,getSetting((HashMap)columns.get(i+1), "Registered Suite")),locale,(String)sGroupHeader))){
                        if (!(UIUtil.isNullOrEmpty(sDisplayModes)) && !(sDisplayModes.contains(sDisplayMode)))
                            return(nColSpan);
                        nColSpan++;
                        if(sColumnSpan.length()>0){
                            nColSpan = nColSpan + Integer.parseInt(sColumnSpan)/2;
                         }
                    }else{
                        return(nColSpan);
                    }
                }
            }
        }else{
            // The first column at visibleColsMax starts a new group whatever the previous column
            // holds.
            String sFirstOldGroupHeader = (nIndex == Integer.parseInt(visibleColsMax) ? "" : getSetting((HashMap)columns.get(nIndex - 1), "Group Header"));
            if(sOldGroupHeader.equals(sFirstOldGroupHeader))
                return(0);
            else{
                for(int i=nIndex; i<columns.size()-1; i++){
                    sGroupHeader = getSetting((HashMap)columns.get(i+1), "Group Header");
                    sColumnSpan = getSetting((HashMap)columns.get(i+1), "Column Span");
                    sDisplayMode = getSetting((HashMap)columns.get(i+1), "Display Mode");
                    if(UIUtil.isNullOrEmpty(sDisplayMode))
                        sDisplayMode = "both";
                    if(sOldGroupHeader.equals(EnoviaResourceBundle.getProperty(context,UINavigatorUtil.getStringResourceFileId(context,getSetting((HashMap)columns.get(i+1), "Registered Suite")),locale,(String)sGroupHeader))){
                        if (!(UIUtil.isNullOrEmpty(sDisplayModes)) && !(sDisplayModes.contains(sDisplayMode)))
                            return(nColSpan);
                        nColSpan++;
                        if(sColumnSpan.length()>0){
                            nColSpan = nColSpan + Integer.parseInt(sColumnSpan)/2;
                        }
                    }else{
                        return(nColSpan);
                    }
                }
            }
        }

        return(nColSpan);
    }

    public Document getXMLColumnInfo(matrix.db.Context  context,String sPreFix, 
																												String sSelectedColumns, 
																												ArrayList totalcolumnInfo) 
																												throws FrameworkException
	{
		try
		{
			TreeMap indexedTableObjectList = 
												(TreeMap)getTableData(sPreFix).get("IndexedObjectList");
			MapList TempColumnMapList = new MapList();
			int nLength = totalcolumnInfo.size();
			for(int i=0; i< nLength; i++ )
			{
				// Each entry is looked up as a key of IndexedObjectList, in the given order.
				Map amap = (Map)indexedTableObjectList.get((String)totalcolumnInfo.get(i));
				TempColumnMapList.add(amap);
			} 
			Document doc = getXML(context, sPreFix, sSelectedColumns, TempColumnMapList);

			return doc;				
		}
		catch(Exception ex)
		{
			throw new FrameworkException(ex);
		}
	} 

    public Document getXMLByLevelIDs(matrix.db.Context  context,
                                                                                    String sPreFix,
																					ArrayList sLevelIDs,
																					String sSelectedColumns)
																					throws FrameworkException
	{
		try
		{
			TreeMap indexedTableObjectList = 
					(TreeMap)getTableData(sPreFix).get("IndexedObjectList");
			MapList objectList = new MapList();
			int nLen = sLevelIDs.size();
			for(int i=0; i<nLen; i++)
			{
				String sLevelID = (String)sLevelIDs.get(i);
				// IDs starting with "cal" are skipped.
				if(!sLevelID.startsWith("cal"))
				{
					Map aMap = (Map)indexedTableObjectList.get(sLevelID);
					objectList.add(aMap);
				}
			}
			Document MyDoc = null;
			// With no rows left, an empty mxRoot/rows document is still returned.
			if(objectList.size()>0)
			{
				MyDoc = getXML(context, objectList, sPreFix, sSelectedColumns);
			}
			else
			{
				Element rootElement = new Element("mxRoot");
				Element rows = new Element("rows");
				rootElement.addContent(rows);
				MyDoc = new Document(rootElement);
			}
			return MyDoc;
		}
		catch (Exception ex)
		{
			throw new FrameworkException(ex);
		}
	}

  public Document getXMLByLevelID(matrix.db.Context  context,
																	String sPreFix,
																	String sLevelID)
																	throws FrameworkException
	{
		return getXMLByLevelID(context,sPreFix,sLevelID,null);
	}

	public Document getXMLByLevelID(matrix.db.Context  context,
																	String sPreFix,
																	String sLevelID, 
																	String sSelectedColumns)
																	throws FrameworkException
	{
		try
		{
			HashMap hm = getTableData(sPreFix);
			TreeMap indexedTableObjectList = (TreeMap)hm.get("IndexedObjectList");
			Map amap = (Map)indexedTableObjectList.get(sLevelID);
			String sRowOID = (String)amap.get("id");

			MapList children = (MapList) amap.get("children");
			HashMap requestMap = getRequestMap(hm);
			String updateTableCache = getValue(requestMap, "updateTableCache");
			// Children are cached on the row's map in IndexedObjectList. updateTableCache=true
			// forces a fresh fetch, and the result is stored back for the next expand. An unknown
			// level ID fails here.
			if ("true".equalsIgnoreCase(updateTableCache))
			{
				children = null;
			}
			if (children==null)
			{
				children = getChildObjects(context,sPreFix,sRowOID,sLevelID);
				amap.put("children", children);
			}



			hm = null;
			Document doc = getXML(context, children, true, sPreFix ,sSelectedColumns);
			return doc;
		}
		catch (Exception ex)
		{
			throw new FrameworkException(ex);
		}
	}

	public Document getXMLSorted(matrix.db.Context  context,
																	String sPreFix,
																	String sSortColumnName,
																	String sSortDirection)
																	throws FrameworkException
	{
		return getXMLSorted(context,sPreFix,sSortColumnName,sSortDirection,null);
	}
	
	public Document getXMLSorted(matrix.db.Context  context,
																	String sPreFix,
																	String sSortColumnName,
																	String sSortDirection,
																	String sSelectedColumns)
																	throws FrameworkException
	{
		try
		{
			HashMap hm = getTableData(sPreFix);
			HashMap controlMap = getControlMap(hm);
			// sortObjects receives only the prefix, so the sort column and direction must be
			// stored in the control map first.
			controlMap.put("SortColumnName", sSortColumnName);
			controlMap.put("SortDirection", sSortDirection);
		
		    MapList ObjectList = (MapList)hm.get("ObjectList");
		    Map ObjectMap = (Map)ObjectList.get(0);
		    String sRootNode = (String)ObjectMap.get("Root Node");
		    boolean bRootNode = (sRootNode!=null && "true".equalsIgnoreCase(sRootNode));

		    if (bRootNode)
		    {
	    		MapList children = (MapList) ObjectMap.get("children");
	    		// With a synthetic root row, the table's ObjectList is swapped for the root's
	    		// children so that they are what gets sorted. The sorted children are then put
	    		// back under the root and the original list is restored. ObjectList must not be
	    		// empty.
	    		hm.put("ObjectList", (MapList)((Map)((TreeMap)hm.get("IndexedObjectList")).get ("0")).get("children"));
		    }
			sortObjects(context, sPreFix);
		    if (bRootNode)
		    {
		    	MapList children = (MapList)((Map)((TreeMap)hm.get("IndexedObjectList")).get ("0")).get("children");
		    	((Map)ObjectList.get(0)).put("children", children);
		    	hm.put("ObjectList", ObjectList);
		    }
			Document doc = getXML(context, (MapList)hm.get("ObjectList"), true, sPreFix, sSelectedColumns);
			return doc;
		}
		catch (Exception ex)
		{
			throw new FrameworkException(ex);
		}
	}
	
	public Document getWholeXML(matrix.db.Context  context,
																	 String sPreFix)
																	 throws FrameworkException
	{
		return getWholeXML(context,sPreFix,null);
	}

	public Document getWholeXML(matrix.db.Context  context,
																	 String sPreFix, 
																	 String sSelectedColumns)
																	 throws FrameworkException
	{
		try
		{

			MapList list = (MapList)getTableData(sPreFix).get("ObjectList");
			Document doc = getXML(context, list, true, sPreFix,sSelectedColumns);
			return doc;
		}
		catch (Exception ex)
		{
			throw new FrameworkException(ex);
		}
	}			

	public Document getXMLByOID(matrix.db.Context  context,		
																	 String sPreFix, 
																	 String sRowOID)
																	 throws FrameworkException
	{
		return getXMLByOID(context,sPreFix,sRowOID,null);
	}

	public Document getXMLByOID(matrix.db.Context  context,		
																	 String sPreFix, 
																	 String sRowOID,
																	 String sSelectedColumns)
																	 throws FrameworkException
	{
		try
		{
			HashMap hm = getTableData(sPreFix);
			HashMap requestMap = getRequestMap(hm);
			String persist = getValue(requestMap, "persist");
			SBType sbType = currentSBType(context, requestMap);
			requestMap.put ("sbType", sbType.name());

			Map mapTree = null;
			Document doc = null;
            // persist=true rebuilds from the cached ObjectList instead of fetching again.
            if ("true".equalsIgnoreCase(persist))
            {
				MapList list = (MapList)hm.get("ObjectList");
				list = sortChildObjects(context, sPreFix, list, null);
				doc = getXML(context, list, true, sPreFix,sSelectedColumns);
            }
            else
            {
				String expandByDefault = getValue(requestMap, "expandByDefault");
				MapList ownerAttachmentList = new MapList();
				// This is true unless expandByDefault is "false" and isMultiRootView also says no.
				Boolean multirootview =  (!"false".equalsIgnoreCase(expandByDefault) || isMultiRootView(context, requestMap));
				String showpagination = getValue(requestMap, "program");
				String showimmediatesubdomain = getValue(requestMap, "inquiry");
				String pageNumber = getValue(requestMap, "pageNumber");
				String firstTime = getValue(requestMap, "firstTime");
		        boolean isFirstTime = (firstTime != null && "true".equalsIgnoreCase(firstTime));
				
				// Children are fetched only on the first page request.
				if(multirootview && (UIUtil.isNullOrEmpty(pageNumber) || isFirstTime) )
		        {
					ownerAttachmentList=getChildObjects(context,sPreFix,sRowOID, null)	;	
		        }
				// Without a program or inquiry, the given object becomes the single root row
				if (sRowOID!=null && !"".equals(sRowOID) && showpagination.length() <= 0 && showimmediatesubdomain.length() <= 0)
				{
					String sType = "";

					DomainObject partObj = new DomainObject(sRowOID);
					partObj.open(context);
					sType = partObj.getTypeName();
					partObj.close(context);

					mapTree = new HashMap();
					mapTree.put("id", sRowOID);
					mapTree.put("id[level]", "0");
					mapTree.put("level", "0");
					mapTree.put("type", sType);
					mapTree.put("Root Node", "true");
					// Only level-1 rows stay as children of the single root row.
					for (Iterator iterator = ownerAttachmentList.iterator(); iterator.hasNext();) 
					{
						Map objMap = (Map) iterator.next();
						if(!"1".equals((String) objMap.get("level"))){
							iterator.remove();	
					    } 

					}
					mapTree.put("children", ownerAttachmentList);


					String editRootNode = getValue(requestMap, "editRootNode");
					if("false".equalsIgnoreCase(editRootNode))
						mapTree.put("RowEditable","false");

		            // In multi-root view, the new root is added to a copy of the existing index.
		            // If no index exists yet, the key is set to null. Otherwise the index holds
		            // only the root.
		            if (multirootview) 
		            {
		            	TreeMap indexedObjectList = null;
		        		if (hm.containsKey("IndexedObjectList"))
		        		{
		                    indexedObjectList = new TreeMap((Map)hm.get("IndexedObjectList"));        			
		                    indexedObjectList.put(mapTree.get("id[level]"), mapTree);
		        		}
		   			 hm.put("IndexedObjectList", indexedObjectList);	   	    
		            } else {
		            	 TreeMap indexedObjectList = new TreeMap();
		            	 indexedObjectList.put(mapTree.get("id[level]"), mapTree);
		 	   			 hm.put("IndexedObjectList", indexedObjectList);
		            }
		   			 MapList list = new MapList(1);
		   		        list.add(mapTree);
		   		     // The single root row replaces the table's ObjectList, so later expand and
		   		     // sort calls start from it.
		   		     getTableData(sPreFix).put("ObjectList", list);
		   		    
		   		     doc = getXML(context, list, true, sPreFix,sSelectedColumns);  
				}
		        else if("true".equalsIgnoreCase(expandByDefault))
				{
					// "program" is blanked while each top row is expanded one level. The original
					// value is put back afterwards because the request map is kept with the table
					// data.
					requestMap.put("program", "");

		            MapList expandlist = new MapList();
					for (int i = 0; i < ownerAttachmentList.size(); i++)
					{
						Map expand = (Map) ownerAttachmentList.get(i);
						MapList childList = getChildObjects(context, sPreFix, (String)expand.get("id"), (String)expand.get("id[level]"));
		                
		                expand.put("display", "block");
			            expand.put("children", childList);
		                
		                expandlist.add(expand);
					}

					doc = getXML(context, expandlist, true, sPreFix,sSelectedColumns);
					requestMap.put("program", showpagination);
				}
				else
				{	
					doc = getXML(context, ownerAttachmentList, false, sPreFix,sSelectedColumns);				
				}
            }

			Element rootElement = doc.getRootElement();
			rootElement.addContent(createSetting("timeStamp", sPreFix));
			String strNoOfSplits = (String)requestMap.get("split");
			// A missing or empty split count defaults to "1".
			if (strNoOfSplits == null || strNoOfSplits.length() == 0)
				strNoOfSplits = "1";
			rootElement.addContent(createSetting("split", strNoOfSplits));
			rootElement.addContent(createSetting("isUnix", "false"));

			getRequestMap(rootElement, sPreFix);
			getTableControlMap(rootElement, sPreFix);
			getColumns(context, rootElement, sPreFix);

			// allColValues is dropped from the table data once the document is built.
			hm.remove("allColValues");

			return doc;
		}
		catch (Exception ex)
		{
			throw new FrameworkException(ex);

		}
	}

	/**
	 * Turns a flat list of rows, each carrying a numeric "level", into a tree keyed by "id[level]"
	 * paths. Rows must arrive in depth-first order, because each row's parent is the most recent
	 * row seen one level higher. The returned TreeMap also holds the root rows under the key
	 * "returnMapList", mixed in with the path keys.
	 */
	private static TreeMap restructureMaplist(HashMap requestMapp, MapList visibleMapList, String isRootLevel, String sRootLevel, String parentID)
	{
		Map aMap;

		MapList rootMapList = new MapList();

		TreeMap objectMap = new TreeMap();

		// In the flat view, every row is a root row with path "0,i" and level "0", whatever level
		// it had.
		if ("false".equalsIgnoreCase(getValue(requestMapp, "isIndentedView")))
		{
		    for (int i=0; i<visibleMapList.size(); i++)
			{
				aMap = (Map)visibleMapList.get(i);
				aMap.put("id[parent]", parentID);
				aMap.put("id[level]", "0," + new Integer(i).toString());
				aMap.put("level", "0");
				rootMapList.add(aMap);
				objectMap.put(aMap.get("id[level]"), aMap);
			}
			objectMap.put("returnMapList", rootMapList);
			return objectMap;
		}	
		String sExpandLevels = (String)requestMapp.get("expandLevel");
		boolean isExpandAll = ("0".equals(sExpandLevels) || "All".equalsIgnoreCase(sExpandLevels));

		if ("true".equalsIgnoreCase(isRootLevel))
			sRootLevel = "0";

		String parentLevel;
		Map parentMap;
		// Maps a level number, as a string, to the path of the most recent row at that level.
		Map levelMap = new HashMap();

		int nLevelRel = 0;
		for (int i=0; i<visibleMapList.size(); i++)
		{
			aMap = (Map)visibleMapList.get(i);
			String sCurLevel = (String) aMap.get("level");

			int currentLevel = Integer.parseInt(sCurLevel);

			String hasChildren = (String)aMap.get("hasChildren");
            String disableSelection = (String)aMap.get("disableSelection");
			parentLevel = (String)levelMap.get(
                String.valueOf(new Integer(currentLevel - 1)));

			// With no row yet one level higher, the row hangs off sRootLevel. That choice is
			// recorded so later rows at the same level share it.
			if(parentLevel == null)
			{
				parentLevel = sRootLevel;
				levelMap.put(new Integer(currentLevel-1).toString(), sRootLevel);
			}
			MapList parentMapList = null;
			String sParentID;
			Object oo = objectMap.get(parentLevel);
			// A parent path with no row behind it puts the row in the root list under the caller's
			// parentID.
			if (oo==null)
			{
				sParentID = parentID;
				parentMapList = rootMapList;
			}
			else
			{
				parentMap = (Map)oo;
				sParentID = (String)parentMap.get("id");

				parentMapList = (MapList)parentMap.get("children");
				// The first child added makes the parent shown and expanded.
				if (parentMapList==null)
				{
					parentMapList = new MapList();
					parentMap.put("children", parentMapList);
					parentMap.put("display", "block");
					parentMap.put("expand", "true");
				}
			}
			parentMapList.add(aMap);
			// The path is the parent's path plus the row's index among its siblings. For example,
			// the second level-2 child under the first level-1 row of root "0" gets "0,0,1".
			nLevelRel = parentMapList.size()-1;

			String thisLevel = parentLevel + "," + nLevelRel;
			aMap.put("id[level]", thisLevel);
			aMap.put("id[parent]", sParentID);
			if (UIUtil.isNotNullAndNotEmpty(hasChildren))
				aMap.put("hasChildren", hasChildren.toLowerCase());


			// Rows that report children start collapsed. Otherwise rows are shown when expandLevel
			// is "0" or "All", or when they report no children.
			if ("true".equalsIgnoreCase(hasChildren))
				aMap.put("display", "none");
			else if (isExpandAll || "false".equalsIgnoreCase(hasChildren))
				aMap.put("display", "block");
			else
				aMap.put("display", "none");

            if ("true".equalsIgnoreCase(disableSelection))
				aMap.put("disableSelection", "true");

			levelMap.put(sCurLevel, thisLevel);

			objectMap.put (thisLevel, aMap);
		}
		objectMap.put("returnMapList", rootMapList);
		return objectMap;
	}

	/**
	 * Shifts every row's level by nThreshold in place and returns the same list. Level "2" with
	 * threshold 1 becomes "3". A row without a level gets nThreshold when autoFilterFlag is
	 * non-empty, otherwise 1 + nThreshold.
	 */
	public static MapList updateLevelIds(MapList mapList, int nThreshold, String autoFilterFlag)
    {
        Map map = null;
        String sCurLevel = "";
        int nCurLevel = 0;

        int nLevel = 0;
        int nLevelRel = 0;

        for(int i = 0; i < mapList.size(); i ++)
        {
            map = (Map)mapList.get(i);
            sCurLevel = (String)map.get("level");
            nCurLevel = 0;

            if(autoFilterFlag != null && autoFilterFlag.length() > 0)
            {
                if(sCurLevel != null)
                    nCurLevel = Integer.parseInt(sCurLevel) + nThreshold;
                else
                    nCurLevel = 0 + nThreshold;
            } else
            {
                if(sCurLevel != null)
                    nCurLevel = Integer.parseInt(sCurLevel) + nThreshold;
                else
                    nCurLevel = 1 + nThreshold;
            }

            map.put("level", "" + nCurLevel);
        }

        return mapList;
    }


}
