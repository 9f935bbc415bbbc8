package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;
import com.calnera.jsystem.util.MxLinkedHashMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class UITableIndented extends UITableCustom
{

    /**
     * Defaults to the frozen form, which applies the ="..." wrapper.
     */
    private String escapeForCSVExport(String value) {
        return escapeForCSVExport(value, true);
    }
    
    /**
     * Quotes are doubled first so that the enclosing quotes added by later steps are never
     * doubled. The value is enclosed at most once, tracked by isEncosed. For example, a,"b"
     * becomes "a,""b""" and then "aN:Com:Sep""b""".
     */
    private String escapeForCSVExport(String value, boolean isFrozen) {
        boolean isEncosed = false;
        if (!UIUtil.isNullOrEmpty(value) || value.contains("\n")) {
            if (value.indexOf("\"") != -1) {
                // Escape the double quotes
                String modifiedValue =
                        FrameworkUtil.findAndReplace(value, "\"", "\"\"");
    
                // Enclose the value in double quotes
                value = "\"" + modifiedValue + "\"";
                isEncosed = true;
            }
            // replace line breaks with a marker
            if (value.indexOf("\n") != -1) {
                // Line breaks, commas and semicolons become text markers, so the exported cell
                // keeps none of these characters raw.
                value = FrameworkUtil.findAndReplace(value, "\n", "<M:yN:ewLine>");
                if (!isEncosed) {
                    // Enclose the value in double quotes
                    value = "\"" + value + "\"";
                    isEncosed = true;
                }
            }
            // if there a field separator, enclose the whole wah-bang
            if (value.indexOf(",") != -1) {
                value = FrameworkUtil.findAndReplace(value, ",", "N:Com:Sep");
    
                if (!isEncosed) {
                    // Enclose the value in double quotes
                    value = "\"" + value + "\"";
                    isEncosed = true;
                }
            }
            
            if (value.indexOf(";") != -1) {
                value = FrameworkUtil.findAndReplace(value, ";", "N:SemiCol:Sep");

                if (!isEncosed) {
                    // Enclose the value in double quotes
                    value = "\"" + value + "\"";
                    isEncosed = true;
                }
            }
            
            // wrap values starting with '0' or holding '-', '+', '=' or '/' as ="..."
            if (isFrozen && !isEncosed) {
	            if (value.indexOf("0") == 0 || value.indexOf("-") >= 0 || value.indexOf("+") >= 0 || value.indexOf("=") >= 0 || value.indexOf("/") >= 0) {
	                value = "=\"" + value + "\"";
	            }
            }
        }
        return value;
    }

    /**
     * Accepts only a Boolean or a String. For a String, only "true" in any case gives true. Any
     * other type, including null, throws.
     */
    private static boolean parseBoolean(Object o) throws FrameworkException {
        if (o instanceof Boolean) 
            return ((Boolean)o).booleanValue();
        else if (o instanceof String)  
            return Boolean.parseBoolean((String)o);
        else
            throw new FrameworkException("can't convert to boolean");
    }
    
    /**
     * A non-empty isAlreadyWrapped always wins. Otherwise the wrap property decides; it is forced
     * to false on mobile and falls back to false on any lookup error. Returns "true" or "false".
     */
    public static String getSBWrapStatus(Context context, String isAlreadyWrapped){
    	boolean isCreateWrapText = false;
        try {
        isCreateWrapText = Boolean.valueOf(EnoviaResourceBundle.getProperty(context,"emxFramework.DisplayCell.wrap"));
        if(UINavigatorUtil.isMobile(context))
      	  isCreateWrapText = false;
        } catch (Exception e) {
            isCreateWrapText = false;
        }
    	// Boolean.valueOf yields true only for "true" in any case.
    	boolean isWrapText =  UIUtil.isNullOrEmpty(isAlreadyWrapped)?isCreateWrapText:Boolean.valueOf(isAlreadyWrapped);
    	return isWrapText+"";
    	}
    
    
    /**
     * Each "<A href=" ... "</A>" span is swapped for a placeholder before escaping. The
     * placeholder holds no '<' or '>', so the anchors survive escaping and are put back unchanged.
     * Only the exact uppercase form "<A href=" is recognised.
     */
    private static String encodeAnchoredText(String inString) {
        int j = 0;
        int i = 0;
        HashMap replacedStrings = new HashMap();
        String customizedAnchorTag = "#A#N#C#H#O#R";

        while(inString.indexOf("<A href=") > -1) {
          String strTemp = inString.substring(inString.indexOf("<A href="), (inString.indexOf("</A>"))+4);
          if((UIUtil.isNotNullAndNotEmpty(strTemp)))
          {
          replacedStrings.put(i,strTemp);
          inString = inString.replace(strTemp,customizedAnchorTag);
          i++;
          }
        }

        String out = FrameworkUtil.findAndReplace(inString,"<","&lt;");

        out = FrameworkUtil.findAndReplace(out,">","&gt;");

        for(j=0;j<i;j++){
          // Anchors are always taken from the leftmost remaining match, so the j-th placeholder
          // from the left is restored with the j-th stored anchor.
          out = out.replaceFirst(customizedAnchorTag,(String)replacedStrings.get(j));
        }

        return out;
    }
    
    /**
     * All work runs in one transaction. Any exception aborts it and is returned as result "fail"
     * with the exception's message rather than rethrown. A success or failure message is always
     * set on the response.
     */
    public JSONObject dropProcess(Context context, JSONObject jsonObjDrag, JSONObject jsonObjDrop) throws Exception {
		
		JSONObject jsonObjResponse = new JSONObject();
		try{
			ContextUtil.startTransaction(context, true);
			String strAction = (String)jsonObjDrag.get("action");
			JSONObject jsonObjDropItem = (JSONObject)jsonObjDrop.get("object");
			JSONArray jsonArrDragObjs = (JSONArray)jsonObjDrag.get("objects");
			String strTimeStamp = (String)jsonObjDrop.get("timestamp");
			String strColumnName = (String)jsonObjDrop.get("columnName");
			StringList slRel = new StringList(3);
			StringList slType =new StringList(3);
			StringList slDirection =new StringList(3);
			String strMsg = "";
			String strResult = "";
			String strSuccessMsg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),"emxFramework.DropProcess.DropOperationSuccessful");
			String strFailureMsg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),"emxFramework.DropProcess.DropOperationFailed");
			String strRecurrMsg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),"emxFramework.DropProcess.RecurssionCheckFailed");
			Map executables = getConfiguration(context, strTimeStamp, strColumnName);
			String strMethodName = (String)executables.get("Method Name");
			String strJPOName = (String)executables.get("JPO Name");
			boolean ischeck = true;
			boolean isrecurrTrue = false;
			String isRecurrCheck = (String)executables.get("Recurssion Check");
				if(isRecurrCheck!=null && !"".equals(isRecurrCheck) && "false".equals(isRecurrCheck)){
					ischeck = false;
				}
			
			StringList slDropTypes = (StringList)executables.get("Drop Types");
			StringList slDropRels = (StringList)executables.get("Drop Rels");
			StringList slDropDirections = (StringList)executables.get("Drop Directions");
			// The recursion test runs only when the column's "Recurssion Check" setting is not
			// "false" and all three drop lists are non-empty.
			if(ischeck){
				if(!(slDropTypes.size() <= 0) && !(slDropRels.size() <= 0) && !(slDropDirections.size() <= 0) ) 
					isrecurrTrue = checkForRecurssion(context, jsonObjDropItem, jsonArrDragObjs, slDropRels, slDropTypes, slDropDirections);
			}
			if(!isrecurrTrue){
				// A configured Drop JPO replaces the built-in copy and move. Its message is kept
				// if it sets one; otherwise the message is derived from result, where "pass" is
				// compared ignoring case.
				if(strJPOName != null && strJPOName.length() > 0 && strMethodName != null && strMethodName.length() > 0){		
					Map programMap = new HashMap();
					programMap.put("drag", jsonObjDrag);
					programMap.put("drop", jsonObjDrop);
					
					jsonObjResponse = (JSONObject)JPO.invoke(context, strJPOName, null, strMethodName, JPO.packArgs(programMap), JSONObject.class);

				    if(jsonObjResponse.isNull("message")){
						strResult = (String)jsonObjResponse.get("result"); 
						if(strResult!=null && strResult.equalsIgnoreCase("pass"))
							jsonObjResponse.put("message", strSuccessMsg);
						else
							jsonObjResponse.put("message", strFailureMsg);
				   }
				     
				}else{
					String strDropItemID = (String)jsonObjDropItem.get("oid");
					StringBuffer strBuffer = new StringBuffer();
					for(int j=0; j<jsonArrDragObjs.length(); j++){
						JSONObject jsonObj = jsonArrDragObjs.getJSONObject(j);
						String strObjectID = (String)jsonObj.get("oid");
						String strDragRelationShipId = (String)jsonObj.get("rid");
						String strMsgRelId = null;
						if("copy".equalsIgnoreCase(strAction))
							strMsgRelId=copyObject(context, strObjectID, strDropItemID, slDropTypes, slDropRels, slDropDirections);
						else if("move".equalsIgnoreCase(strAction))
							strMsgRelId = moveObject(context, strObjectID, strDragRelationShipId, strDropItemID, slDropTypes, slDropRels, slDropDirections);			
						// relIds is a comma-separated list with one entry per dragged object, in
						// drag order.
						if(strBuffer.length() > 0)
							strBuffer.append(",");
						strBuffer.append(strMsgRelId);						
					}
					jsonObjResponse.put("result", "pass");
					jsonObjResponse.put("message", strSuccessMsg);
					jsonObjResponse.put("relIds", strBuffer.toString());
				}	
			}	
			else{
				jsonObjResponse.put("result", "fail");
				jsonObjResponse.put("message", strRecurrMsg);
				
			}
			// The transaction is also committed when the recursion test fails, and nothing has
			// been modified in that case.
			ContextUtil.commitTransaction(context);
		}catch(Exception e){
			e.printStackTrace();
			ContextUtil.abortTransaction(context);
			jsonObjResponse.put("result", "fail");
			jsonObjResponse.put("message", e.getMessage());
		}
		return jsonObjResponse;
	}

	/**
	 * For each configured type the object is a kind of, connection rid must have exactly that
	 * relationship type, or an exception is thrown. Its end named by the direction is then moved
	 * to the new parent. Returns rid unchanged even when no type matches.
	 */
	private String moveObject(Context context, String strObjectID, String rid, String strNewParentID, StringList slType, StringList slRel, StringList slDirection) throws Exception {
		
		try{
		DomainObject domObj = DomainObject.newInstance(context, strObjectID);		
		domObj.openObject(context);
		
		for(int i=0; i<slType.size();i++)
				
            if (domObj.isKindOf(context, (String)slType.get(i))){
            	String dir = (String)slDirection.get(i);
            	String rel = (String)slRel.get(i);
				String keyValue = rid;
					
				String slResult = MqlUtil.mqlCommand(context, "print connection $1 select type dump",new String[]{keyValue});
					if(!slResult.equals(rel)){
						throw new Exception("Invalid Relationship");
					}	
				 MqlUtil.mqlCommand(context, "mod connection $1_relID $2_direction $3_destinationid", new String[]{keyValue, dir, strNewParentID});
            }
			
		}catch(Exception e){throw (e);}
		return rid;

	}

	/**
	 * The first configured type the dragged object is a kind of decides the relationship and
	 * direction. Only one connection is made per object. Returns null when no type matches.
	 */
	private String copyObject(Context context, String strObjectID, String strDropObjectID, StringList slType, StringList slRel, StringList slDirection) throws Exception {

		try{
				DomainObject domObj = DomainObject.newInstance(context, strObjectID);
				DomainObject domParentObj = DomainObject.newInstance(context, strDropObjectID);
				String strConnId = null;
				for(int i=0; i<slType.size();i++){
					if (domObj.isKindOf(context, (String)slType.get(i))) {
						String strRel = (String)slRel.get(i);
						String strDirection = (String)slDirection.get(i);
						DomainRelationship doRel = null;
						// With direction "to", the dragged object is the from end and the drop
						// target is the to end. Any other value reverses them.
						if("to".equalsIgnoreCase(strDirection))
							doRel = DomainRelationship.connect(context, domObj, strRel, domParentObj);
						else
							doRel = DomainRelationship.connect(context, domParentObj, strRel, domObj);
						return doRel.getName();
					}
				          
				}
				return strConnId;
			}catch(Exception e){throw (e);}

	}
	
	/**
	 * Reads the drop settings of the column whose name matches. Drop JPO has the form
	 * "program:method" and is split at the first colon. A colon at position 0, or none at all,
	 * leaves both names empty, which selects the built-in copy or move.
	 */
	private Map getConfiguration(Context context, String strTimeStamp, String strColumnName) throws Exception {

		StringList slType = new StringList();
		StringList slRel = new StringList();
		StringList slDirection = new StringList();
		String strMethod = "";
		String strMethodName = "";
		Map executables = new HashMap();
		
		MapList ml = getColumns(strTimeStamp);
		
		String strDropRel = null;
		String strDropDirection = null;
		String strDropTypes = null;
		String strDropJPO = null;
		String strDropRecurssion = null;
		for(int i=0; i<ml.size(); i++){
			HashMap hm = (HashMap)ml.get(i);
			if((getName(hm)).equals(strColumnName)){		
				strDropRel = getSetting(hm,"Drop Relationships");
				strDropTypes = getSetting(hm,"Drop Types");
				strDropDirection = getSetting(hm,"Drop Directions");
				strDropJPO = getSetting(hm,"Drop JPO");
				strDropRecurssion = getSetting(hm, "Recurssion Check");
				break;	
			}
		}
		if(strDropJPO!=null && strDropJPO.indexOf(":")>0){
			strMethod = strDropJPO.substring(0, strDropJPO.indexOf(":"));
			strMethodName = strDropJPO.substring(strDropJPO.indexOf(":")+1,strDropJPO.length());	
		}
		// An unset recursion setting means the recursion test is on.
		if(strDropRecurssion == null || "".equals(strDropRecurssion))
			strDropRecurssion="true";
			
		executables.put("Method Name", strMethodName);
		executables.put("JPO Name", strMethod);
		executables.put("Recurssion Check", strDropRecurssion);
		
		StringList slDropTypes = StringUtil.split(strDropTypes, ",");
		StringList slDropRels = StringUtil.split(strDropRel, ",");
		StringList slDropDirections = StringUtil.split(strDropDirection,",");
		
		// Types, relationships and directions are parallel lists, matched by index, and must have
		// the same length. For example, "type_A,type_B" with "relationship_X,relationship_Y" and
		// "from,to".
		if(!(slDropTypes.size() == slDropRels.size()) || !(slDropTypes.size() == slDropDirections.size())) 
			throw new Exception("Invalid Configuration");

		for(int i=0;i<slDropTypes.size();i++){
			String strType = ((String)slDropTypes.get(i)).trim();
			String strRel = ((String)slDropRels.get(i)).trim();
			
			// Symbolic names are resolved through schema properties; other names are used as
			// given.
			if(strType.startsWith("type_"))
				slType.add(PropertyUtil.getSchemaProperty(context, strType));
			else
				slType.add(strType);
	
			if(strRel.startsWith("relationship_"))
				slRel.add(PropertyUtil.getSchemaProperty(context, strRel));
			else
				slRel.add(strRel);
			
			slDirection.add(((String)slDropDirections.get(i)).trim());	
		
		}
		executables.put("Drop Types", slType);
		executables.put("Drop Rels", slRel);
		executables.put("Drop Directions", slDirection);
		
		return executables;

	}
	
	/**
	 * Entries with direction "from" build the query that walks upward to parents. All other
	 * entries build the query that walks downward to children, at all levels (level 0). Returns
	 * true when a dragged object is the drop target itself or appears in either result.
	 */
	private boolean checkForRecurssion(Context context, JSONObject jsonObjDropItem, JSONArray jsonArrDragObjs, StringList slRel, StringList slType, StringList slDirection) throws Exception {
		
		try{	
				StringList slUniquePhysicalId = new StringList(slDirection.size());
				String strDropParentType = "";
				String strDropParentRel = "";
				String strDropChildType = "";
				String strDropChildRel = "";
				
				for(int i=0 ; i<slDirection.size(); i++) {
					String strDrirection = (String)slDirection.get(i);
					if(!slUniquePhysicalId.contains(strDrirection))
						slUniquePhysicalId.add(strDrirection);
					
					if("from".equals(strDrirection)){
						if(strDropParentType.equals("")){
							strDropParentType += (String)slType.get(i);
							strDropParentRel += (String)slRel.get(i);
						}else{
							strDropParentType += "," + (String)slType.get(i);
							strDropParentRel += ","  + (String)slRel.get(i);
						}
					}else{
						if(strDropChildType.equals("")){
							strDropChildType += (String)slType.get(i);
							strDropChildRel += (String)slRel.get(i);
						}else{
							strDropChildType += "," + (String)slType.get(i);
							strDropChildRel += ","  + (String)slRel.get(i);
						}
					}
				}
				String	strDropObjectID = (String)jsonObjDropItem.get("oid");
                DomainObject domObject =DomainObject.newInstance(context, strDropObjectID);
                StringList objectSelects =new StringList(3); 
                objectSelects.add("id");
                MapList PatMap = null;
                if(!strDropParentRel.equals("") && !strDropParentType.equals("")){
                	PatMap = domObject.getRelatedObjects(context,strDropParentRel,strDropParentType,objectSelects,null,true,false,(short)0,null,null,0,null,null,null);
                }
                MapList ChildMap = null;
                if(!strDropChildRel.equals("") && !strDropChildType.equals("")){
                	ChildMap = domObject.getRelatedObjects(context,strDropChildRel,strDropChildType,objectSelects,null,false,true,(short)0,null,null,0,null,null,null);
                }
                
                if( (PatMap == null || PatMap.size()==0) && (ChildMap == null || ChildMap.size()==0) )
                   return false;
                
                for(int a=0; a<jsonArrDragObjs.length(); a++){
		  			JSONObject jsonObj = jsonArrDragObjs.getJSONObject(a);
					String strDragItemID = (String)jsonObj.get("oid");
					DomainObject domainObj = DomainObject.newInstance(context, strDragItemID);
					String strDragItemPhysicalID = domainObj.getInfo(context, "id");
					if(strDropObjectID.equals(strDragItemPhysicalID))
						return true;
						
					if(PatMap!=null && PatMap.size()>0){
						Iterator parenIterator = PatMap.iterator();
						while (parenIterator.hasNext()) {
							Map map = (Map)parenIterator.next();
							String mapped_activity = (String)map.get("id");
							if (mapped_activity.equals(strDragItemPhysicalID)) {
							   System.out.println("OBJECT "+strDragItemPhysicalID+" IN PARENT LIST");
							   return true;
							}
						}
					}
				                            
					if(ChildMap!=null && ChildMap.size()>0){
						Iterator childIterator = ChildMap.iterator();
						   while (childIterator.hasNext()) {
							   Map	map = (Map)childIterator.next();
							   String mapped_activity = (String)map.get("id");
							   if (mapped_activity.equals(strDragItemPhysicalID)) {
								  	System.out.println("OBJECT "+strDragItemPhysicalID+" IN PARENT LIST");
								  	return true;
							   }
						   }
					}
	            }
				return false;

		}catch(Exception e){
			e.printStackTrace();
			throw (e);
		}
	}
	
	/**
	 * The request value wins. Otherwise the property is used, and "clientDefault" is returned when
	 * the lookup throws.
	 */
	public String getScrollPageSize(Context context, Map paramMap)
	{
		String strScrollPageSize = "clientDefault";
		try {
			strScrollPageSize = (String) paramMap.get("scrollPageSize");
			if (UIUtil.isNullOrEmpty(strScrollPageSize))
				strScrollPageSize = EnoviaResourceBundle.getProperty(context, "emxFramework.StructureBrowser.ScrollPageSize");
		} catch (FrameworkException e) {
			strScrollPageSize = "clientDefault";
		}
		return strScrollPageSize;
	}

	/**
	 * Same precedence as the scroll page size: request value, then property, then "clientDefault"
	 * on a lookup error.
	 */
	public String getMaxCellsToDraw(Context context, Map paramMap)
	{
		String strMaxCellsToDraw = "clientDefault";
		try {
			strMaxCellsToDraw = (String) paramMap.get("maxCellsToDraw");
			if (UIUtil.isNullOrEmpty(strMaxCellsToDraw))
				strMaxCellsToDraw = EnoviaResourceBundle.getProperty(context, "emxFramework.StructureBrowser.MaxCellsToDraw");
		} catch (FrameworkException e) {
			strMaxCellsToDraw = "clientDefault";
		}
		return strMaxCellsToDraw;
	}
	
	public JSONArray getColumnsConfigurationData(MapList mlColumns) throws MatrixException {		
		// one JSON object per column with its attributes, settings, image header and range values
	    JSONArray jsonArr = new JSONArray();		
		for(int i=0; i<mlColumns.size(); i++){
			 HashMap hmColumnData = (HashMap)mlColumns.get(i);
			 HashMap colAttrMap = (HashMap)hmColumnData.get("colAttrMap");			 
			 JSONObject jsonColumnObject = new JSONObject();			 
			 JSONObject jsonAttrObject = new JSONObject();			 
	        // Attribute values are cast to String, so a non-string value throws
	        // ClassCastException.
	        for (Map.Entry entry : (Set<Map.Entry>) colAttrMap.entrySet()) {
				jsonAttrObject.put((String)entry.getKey(),(String) entry.getValue());
	        }
			 
			HashMap settings = (HashMap)hmColumnData.get("settings");			 
			JSONObject jsonSettingObject = new JSONObject();			 
	        for (Map.Entry entry : (Set<Map.Entry>) settings.entrySet()) {
				// Setting values are stringified with toString, and a null value stays null.
				jsonSettingObject.put((String)entry .getKey(), entry.getValue()!=null ? entry.getValue().toString(): (String)entry .getValue());
	        }
		        String strImgHeader = (String) hmColumnData.get("imageHeader");
		        if (UIUtil.isNotNullAndNotEmpty(strImgHeader)) {
		        	jsonColumnObject.put("imageHeader", strImgHeader);
		        }
	    		MxLinkedHashMap rangeValues = (MxLinkedHashMap) hmColumnData.get("RangeValues");
	    		
	    		// Each range entry becomes its own single-key object, kept in the map's iteration
	    		// order.
	    		if(rangeValues!=null && rangeValues.size()>0){
	    			Iterator entryIt = rangeValues.entrySet().iterator();
	    			JSONArray rangeArray = new JSONArray();
	    			 while(entryIt.hasNext()) {
	    			      JSONObject rangeObject = new JSONObject();
	    				 Map.Entry pairs = (Map.Entry)entryIt.next();
	    				 rangeObject.put((String)pairs .getKey(), (String)pairs .getValue());
	    				 rangeArray.put(rangeObject);
	
	    			 }
	    			jsonColumnObject.put("RangeValues", rangeArray);
	    		}
	    		
	    		MxLinkedHashMap groupedRangeValues = (MxLinkedHashMap) hmColumnData.get("GroupedRangeValues");
	    	    if(groupedRangeValues!=null && groupedRangeValues.size()>0){
	    			Iterator entryIt = groupedRangeValues.entrySet().iterator();
	    			JSONArray arrgroupedRangeValues = new JSONArray();
	    			 while(entryIt.hasNext()) {
	    				 JSONObject groupedRangeValuesObject = new JSONObject();
	    				 Map.Entry pairs = (Map.Entry)entryIt.next();
	    				 groupedRangeValuesObject .put((String)pairs .getKey(), (String)pairs .getValue());
	    				 arrgroupedRangeValues.put(groupedRangeValuesObject );
	
	    			 }
	    			jsonColumnObject.put("GroupedRangeValues", arrgroupedRangeValues);
	    		}
			 jsonColumnObject.put("settings", jsonSettingObject);
			 jsonColumnObject.put("attributes", jsonAttrObject);
			 
			 //now push the object, 
			 jsonArr.put(jsonColumnObject);
		 }
	        return jsonArr;
	}
    
    
}
