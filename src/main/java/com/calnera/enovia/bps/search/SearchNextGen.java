/*
 * Turns the parameters of a search request into a JSON refinement object for an indexed search UI.
 * The constructor reads the parameter enumeration once, copies every parameter into
 * supportedParamMap, and decides from queryType whether the redirect applies. getRefinementForSnN
 * then builds the refinement from that map, calling generateUQL for the precondition query and
 * getJsonAdvSearch for the type and predicate lists. Both of those parse the field parameter
 * through getParsedFieldValue, which can run a configured program, writes the combined field back
 * to the map and sets the types field used when resolving state names. Programs named as
 * "Class:method" parameters are validated before each JPO.invoke.
 */
package com.calnera.enovia.bps.search;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.Request;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UIFullSearchConstants;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UISearchUtil;
import com.calnera.apps.framework.ui.UIUtil;
import org.json.JSONArray;
import org.json.JSONObject;
import com.calnera.search.index.Config;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class SearchNextGen implements UIFullSearchConstants {

	/**
	 * Parameter names to scan. The constructor consumes this enumeration completely, so it cannot
	 * be read a second time.
	 */
	private Enumeration reqParams;

	
	public SearchNextGen(Context context, HttpServletRequest request, Enumeration reqParams)
			throws Exception {
		super();
		// The three fields must be set before redirectToSnN runs, because it reads reqParams,
		// request and context. Field initializers such as supportedParamMap have already run at
		// this point, after super().
		this.reqParams = reqParams;
		this.context=context;
		this.request=request;
		isRedirectToSnN=redirectToSnN();		

	}
	
	
	  private enum unsupportedParams {
			

		  
	  }
	/**
	 * Holds every request parameter by name, plus derived entries: field_actual (the raw field
	 * value), RequestValuesMap, and the field value after a fieldQueryProgram result is appended.
	 * It is passed whole to the filter and table helpers and packed as arguments for every invoked
	 * program.
	 */
	private Map supportedParamMap = new HashMap<>();
	private Context context;
	private HttpServletRequest request;
	private boolean isRedirectToSnN;
	/**
	 * Resolved type names taken from the last TYPES or Type entry of the field value.
	 * getParsedFieldValue sets it before any entry is resolved, and getActualParamVal passes it on
	 * when looking up CURRENT state names.
	 */
	private String types=new String();



	/**
	 * This method determines whether to redirect to S&N UI or AXP UI,decision of
	 * redirection is made based on the request parameters
	 * 
	 * @return : true means redirection to S&N UI
	 */
	public boolean getRedirectToSnN() {

		// The value is fixed in the constructor, so repeated calls are cheap and always return the
		// same answer.
		return this.isRedirectToSnN;
	}
	
	
	 /*
	  * redirection to SnN
	  */
	private boolean redirectToSnN() throws Exception {
		// Starts true and only turns false. An absent queryType keeps the redirect, and any
		// queryType other than exactly "Indexed" turns it off, for example "Real" or "indexed".
		boolean redirectToSnN = true;			

		while (reqParams.hasMoreElements()) {
			String paramName = (String) reqParams.nextElement();
			// The value is read through Request.getParameter for each name, so only the single
			// value that helper returns is copied into the map.
			String paramValue = Request.getParameter(request, paramName);

			if (paramName.equals("queryType")) {
				if (!"Indexed".equals(paramValue)) {
					redirectToSnN = false;
				}
			}
			
			for (unsupportedParams param : unsupportedParams.values()) {
			    if (paramName.equalsIgnoreCase(param.name())) {
				   redirectToSnN = false;
			    }
			}
			
            if (paramName.equalsIgnoreCase("field")) {
            	// The separator is looked up from the parameters already copied, so it is taken
            	// before the field value itself is stored.
            	String fieldSeperator = UISearchUtil.getFieldSeperator(context,(HashMap)supportedParamMap);
            	// The raw value is kept under field_actual before symbolic names are converted.
            	// Later parsing and type lookup read this raw form, while the "field" key gets the
            	// converted one.
            	supportedParamMap.put("field_actual", paramValue);
            	paramValue = UISearchUtil.convertSymbolicNames(context, paramValue, fieldSeperator);
            }

            supportedParamMap.put(paramName,paramValue);
			
		}			
		

		return redirectToSnN;

	}
	
	
	/**
	 * @return resfinement object as required by server for creatring this type of search
	 */

   public JSONObject getRefinementForSnN() throws Exception {
		// When the redirect does not apply, the method returns an empty object with none of the
		// keys below.
		JSONObject refinement=new JSONObject();
		JSONArray typeArray=new JSONArray();
		JSONObject recentSearch=new JSONObject();
		if(isRedirectToSnN) {
					
			refinement.put("app_socket_id","");
			
			// if redirected to SnN and if advance filters present we should get adv attributes
			if(supportedParamMap.get("form")!=null) {		
				SearchNextGenAdvanceFilters advFilters=new SearchNextGenAdvanceFilters(context,(HashMap)supportedParamMap);
				refinement.put("attributeDisplayVals",advFilters.getAdvFilterAttrDispVals());
				refinement.put("attributeTypes",advFilters.getAdvFilterAttrTypes());
				refinement.put("attributes",advFilters.getAdvFilterAttrs());
			}
			
			if(supportedParamMap.get("table")!=null) {
				HashMap requestParameterValuesMap = UINavigatorUtil.getRequestParameterValuesMap(request);
				supportedParamMap.put("RequestValuesMap",requestParameterValuesMap );
				SearchNextGenTableConfig tableConfig= new SearchNextGenTableConfig(context,supportedParamMap);
				refinement.put("columns", tableConfig.getCoulmns());
				refinement.put("columnsDisplayVals",tableConfig.getCoulmnsDispVals());
			}
						
			String preCondParam=(String)supportedParamMap.get("addPreCondParam");
			// Only an explicit "false" (any case) turns the precondition default off. Missing or
			// other values leave it true.
			if (UIUtil.isNotNullAndNotEmpty(preCondParam) && "false".equalsIgnoreCase(preCondParam)) {
				refinement.put("default_with_precond", false);
			} else {
				refinement.put("default_with_precond",true);
			}
			refinement.put("default_search_criteria","");
			// selection=none forces default mode with single select. Otherwise selection=multiple
			// enables multi-select, and a non-empty submitURL switches the mode to furtive. For
			// example, selection=multiple with a submitURL gives multiSel true and mode furtive.
			if ((String) supportedParamMap.get("selection") != null && ((String) supportedParamMap.get("selection")).equals("none")) { 
			   refinement.put("mode","default"); 
			   refinement.put("multiSel",false);
			   
			} else { 
				 if(((String) supportedParamMap.get("selection") != null && ((String) supportedParamMap.get("selection")).equals("multiple")))
				    refinement.put("multiSel",true);
				 else
					refinement.put("multiSel",false);
				
			     if (UIUtil.isNotNullAndNotEmpty((String) supportedParamMap.get("submitURL"))) {
			        refinement.put("mode","furtive"); 
			     } 
			     else {
			        refinement.put("mode","default"); 
			     }  

			}
			
		    if(supportedParamMap.get("header")!=null)
		    	refinement.put("title",EnoviaResourceBundle.getProperty(context,(String) supportedParamMap.get("StringResourceFileId") ,context.getSession().getLocale(),(String) supportedParamMap.get("header")));
		    else
		    	refinement.put("title","");
		    
			refinement.put("widget_id","");
		    // generateUQL runs before field_actual is read on the next line. Parsing may append a
		    // fieldQueryProgram result to field_actual, so the recent-search types below reflect
		    // the combined value.
		    String uql=generateUQL();
			refinement.put("precond", uql);	
			
			String actualField=(String) supportedParamMap.get("field_actual");
			
			if(UIUtil.isNotNullAndNotEmpty(actualField)) {		
				// getTypes returns the resolved names as one comma-joined string, and each piece
				// becomes one entry of the recent_search types array.
				String typesforPinknDic=getTypes(actualField);
				String[] typesForJSON = typesforPinknDic.split(",");
				for (String typeStr : typesForJSON) {
			        typeArray.put(typeStr);
			    }				
				recentSearch.put("types",typeArray);		
							
			}
			
			refinement.put("recent_search",recentSearch);	
			// actualField may be null here; getJsonAdvSearch receives it but builds its lists from
			// the parsed field value and the map.
			refinement.put("advanced_search",getJsonAdvSearch(actualField));						
		}	
		return refinement;
	}


	private JSONObject getJsonAdvSearch(String actualField) throws Exception {
		
		JSONObject advSearch=new JSONObject();
		JSONArray types=new JSONArray();
		JSONArray basic_predicates=new JSONArray();
		JSONObject basicPredicate=new JSONObject();
		JSONObject uriPrediacates = new JSONObject();
	    // getALLTypes returns a list rendered as "a, b, c". The regex removes a trailing ", " and
	    // the split on "," leaves leading spaces, which trim() removes below.
	    String allTypes=getALLTypes();
	    String[] allTypesArr = allTypes.replaceAll(", $", "").split(",");
		for (String type : allTypesArr) {
		    JSONObject uriType = new JSONObject();
		    // An entry containing "type_" has its first six characters dropped before trimming.
		    // Each type URI gets the "ds6wg:" prefix and shares the one empty basic_predicates
		    // array.
		    if (type.contains("type_")) {
		        type = type.substring(6, type.length());
		    }
		    uriType.put("uri", "ds6wg:" + type.trim());
		    uriType.put("predicates", basic_predicates);
		    types.put(uriType);
		}

		advSearch.put("ds6w:type",types);
		// Boolean.valueOf gives false for null or any text other than "true" (any case), so a
		// missing showInitialResults or viewFormBased means false.
		boolean searchOnInit = (boolean) Boolean.valueOf((String) supportedParamMap.get("showInitialResults"));
		advSearch.put("showByDefault",(boolean) Boolean.valueOf((String) supportedParamMap.get("viewFormBased")));
		advSearch.put("searchOnInit",searchOnInit);
		advSearch.put("showExtension",false);
		advSearch.put("showPLMParameter",false);		
		JSONArray common_predicates=new JSONArray();
		JSONArray basic_predicats=new JSONArray();
		// Comma-separated default basic attribute names from the framework properties. Under a
		// form, membership is tested by substring match on this whole string.
		String basicAdvSearchAttr = EnoviaResourceBundle.getProperty(context, "emxFramework.3DSearch.InContext.DefaultBasicAttributes");

		if(supportedParamMap.get("form")!=null) {
			SearchNextGenAdvanceFilters advFilters=new SearchNextGenAdvanceFilters(context,(HashMap)supportedParamMap);
			try {
				JSONArray adv_predicates=advFilters.getAdvFilterAttrs();
			    if (adv_predicates.length() > 0) {
			        for (int i = 0; i < adv_predicates.length(); i++) {
			            JSONObject uriAdvPredicate = new JSONObject();
			            String curr_atr_uri = (String) adv_predicates.get(i);
			            // The attribute URI is cut after its first colon, so "ds6w:description"
			            // becomes "description". An attribute found in the default basic list goes
			            // to basic_predicates, and any other goes to common_predicates.
			            curr_atr_uri = curr_atr_uri.substring(curr_atr_uri.indexOf(":") + 1, curr_atr_uri.length());
			            if (!basicAdvSearchAttr.contains(curr_atr_uri)) {
			                JSONObject commons = new JSONObject();
			                commons.put("uri", adv_predicates.get(i));
			                commons.put("showByDefault", true);
			                common_predicates.put(commons);
			            }
			            if (basicAdvSearchAttr.contains(curr_atr_uri)) {
			                uriAdvPredicate.put("uri", adv_predicates.get(i));
			                uriAdvPredicate.put("showByDefault", true);
			                basic_predicats.put(uriAdvPredicate);
			            }
			        }						
			    }
			}catch(Exception ex) {
				// A failure while reading filter attributes is only printed. Predicates collected
				// before the failure stay, and basic_predicates is still written.
				System.out.println("exception: "+ex.getMessage()+" :"+ex.toString());
			}						
		    advSearch.put("basic_predicates",basic_predicats);
		} else {
			// Without a form, the basic predicates are the configured default attributes, each
			// prefixed with "ds6w:", and no showByDefault flag is set on them.
			StringList basicAdvSearchAttrlist = FrameworkUtil.split(basicAdvSearchAttr, ",");
	         if(basicAdvSearchAttr != null && !"".equals(basicAdvSearchAttr)) {
		        for (int i = 0; i < basicAdvSearchAttrlist.size(); i++) { 
		            JSONObject basic = new JSONObject();
		            basic.put("uri", "ds6w:" + (String) basicAdvSearchAttrlist.get(i));
		            basic_predicats.put(basic);
		        }
	         }
	         advSearch.put("basic_predicates",basic_predicats);

	         if(supportedParamMap.get("formInclusionList")!=null) {
				SearchNextGenAdvanceFilters advFilters=new SearchNextGenAdvanceFilters(context,(HashMap)supportedParamMap);
				try {
					JSONArray adv_predicates=advFilters.getAdvFormListFilterAttrs();
			         if(adv_predicates.length() > 0) {
					       for(int i=0;i<adv_predicates.length();i++) {
				               JSONObject commons=new JSONObject();
					           String curr_atr_uri = (String) adv_predicates.get(i);
				               // Form inclusion attributes already among the basic defaults are
				               // skipped here. This test compares whole list entries, unlike the
				               // substring test used under a form.
				               if(!(basicAdvSearchAttrlist.contains(curr_atr_uri))) {		            	 
							      commons.put("uri",curr_atr_uri);
							      commons.put("showByDefault",(boolean) true);		  
							      common_predicates.put(commons);
				               }
					       }					    		  
						
					 }
				}catch(Exception ex) {
					System.out.println("exception: "+ex.getMessage()+" :"+ex.toString());
				}			      
	         }
			
		}
		
		advSearch.put("common_predicates",common_predicates);

		return advSearch;

   }

	
	
	private String generateUQL() throws Exception {
		// Builds the precondition query in a fixed order. The field clause comes first (skipped
		// when addPreCondParam is "false"). The include-OID clause is put in front with AND, the
		// exclude-OID and text exclude clauses are appended with AND, and the program clause is
		// appended with OR.
		String isPreCond=(String)supportedParamMap.get("addPreCondParam");
		String uglToReturn="";
		String uqlFromFieldParam="";
		if (!"false".equalsIgnoreCase(isPreCond)) {
			uqlFromFieldParam=getUQLFromFieldParam();
		}
		// All four program and exclude lookups run even when addPreCondParam is "false". Their
		// invoked programs run on every call.
		String uqlFromIncludeOID=getUQLFromIncludeOID();
		String uqlFromExcludeOID=getUQLFromExcludeOID();
		String uqlFromTxtExcludeOIDs=getUQLFromTxtExcludeOIDs();
		String uqlFromProgram = getUQLFromProgram();
		if(!"".equalsIgnoreCase(uqlFromFieldParam)) {
			uglToReturn=uglToReturn+uqlFromFieldParam;		
		}
		if(!"".equalsIgnoreCase(uqlFromIncludeOID)) {
			if(!"".equalsIgnoreCase(uglToReturn))
				uglToReturn=uqlFromIncludeOID+" AND "+uglToReturn;
			else
			   uglToReturn=uglToReturn+uqlFromIncludeOID;		
		}
		if(!"".equalsIgnoreCase(uqlFromExcludeOID)) {
			if(!"".equalsIgnoreCase(uglToReturn))
			    uglToReturn=uglToReturn+" AND "+uqlFromExcludeOID;
			else
			    uglToReturn=uglToReturn+uqlFromExcludeOID;		
		}
		if(!"".equalsIgnoreCase(uqlFromTxtExcludeOIDs)) {
			if(!"".equalsIgnoreCase(uglToReturn))
			    uglToReturn=uglToReturn+" AND "+uqlFromTxtExcludeOIDs;
			else
			   uglToReturn=uglToReturn+uqlFromTxtExcludeOIDs;
		}
		if(!"".equalsIgnoreCase(uqlFromProgram)) {
			if(!"".equalsIgnoreCase(uglToReturn))
			    uglToReturn=uglToReturn+" OR "+uqlFromProgram;
			else
			    uglToReturn=uglToReturn+uqlFromProgram;
		}
		// When includeOIDprogram is set but gave no ids, "(mxid:OBJECTID) AND " is put in front.
		// If every other part is empty, the result is just that prefix followed by an empty
		// string.
		if(UIUtil.isNotNullAndNotEmpty((String)supportedParamMap.get("includeOIDprogram")) && UIUtil.isNullOrEmpty(uqlFromIncludeOID)){
			uglToReturn="(mxid:OBJECTID)"+" AND "+uglToReturn;		
		}
		return uglToReturn;
		
	}
	
	private String getUQLFromFieldParam() throws Exception {
        // Each parsed entry adds openBraces, operator, name:, the quoted value, closeBraces and
        // then its boolean operator padded with spaces. The last entry therefore also leaves a
        // trailing operator in the string.
        String uql="";
        List parsedFieldValue = getParsedFieldValue();
        boolean openingBrackFlag = false;
        String openingParamName = "";
		for(Iterator iter=parsedFieldValue.iterator();iter.hasNext();) {
			ParseFieldParam  param = (ParseFieldParam) iter.next();
			String paramValue = "";
			String actualPrmName = getActualParamName(param);
			String paramName= param.getParamName();
			// Taxonomy values are written as a path under types/ or interfaces/, for example
			// TYPES=Part becomes "types/Part".
			if ("flattenedtaxonomies".equals(actualPrmName)) {
				if (paramName.equalsIgnoreCase("TYPES")) {
					paramValue = "types/" + getActualParamVal(param);
				}
				if (paramName.equalsIgnoreCase("INTERFACE") || paramName.equalsIgnoreCase("INTERFACES")) {
					paramValue = "interfaces/" + getActualParamVal(param);
				}
			} else {
				paramValue = getActualParamVal(param);
			}
			// A run of consecutive taxonomy entries with the same parameter name shares one
			// "flattenedtaxonomies:" prefix. A change of name ends the run, so the next taxonomy
			// entry writes the prefix again.
			if(UIUtil.isNotNullAndNotEmpty(openingParamName) && !openingParamName.equals(paramName)) {
				openingBrackFlag = false;
				openingParamName = "";
			}
			// For the first entry of a run, its open braces are written before the prefix and
			// again before the operator.
			if(actualPrmName.equals("flattenedtaxonomies") && !openingBrackFlag) {
				uql+= param.getOpenBraces()+ actualPrmName + ":";
				openingBrackFlag = true;
				
			}
			uql+= param.getOpenBraces()+ param.getOperator();
			if(!actualPrmName.equals("flattenedtaxonomies"))
				uql += actualPrmName+":";
			uql+= "\"" + paramValue + "\"" + param.getCloseBraces();
			// While the prefix is open, the close braces are appended a second time. Non-empty
			// close braces end the run. Empty ones record the name so that the next entry with the
			// same name continues it, for example TYPES=Part followed by TYPES=Document with empty
			// braces and operators gives flattenedtaxonomies:"types/Part" <op> "types/Document".
			if(actualPrmName.equals("flattenedtaxonomies") && openingBrackFlag) {
				uql += param.getCloseBraces();
				if(UIUtil.isNotNullAndNotEmpty(param.getCloseBraces()))
					openingBrackFlag = false;
				else 
					openingParamName = paramName;
			}
			uql += " " + param.getBoolOp()+" ";
		}
		
		return uql;
	}
	
	private String getALLTypes() throws Exception {
		// Collects type names in two passes. First it adds every type or taxonomy value whose
		// operator is not exactly " NOT ". Then it removes the " NOT " values, so exclusions win
		// whatever their position in the field.
		List list=new ArrayList();
		List parsedFieldValue = getParsedFieldValue();
		for(Iterator iter=parsedFieldValue.iterator();iter.hasNext();) {
			ParseFieldParam  param = (ParseFieldParam) iter.next();
			String paramValue="";
			if(getActualParamName(param).equals("flattenedtaxonomies") ||getActualParamName(param).equals("type")) {
                  if(!param.getOperator().equals(" NOT ")) {
                	  if(param.getParamName().equalsIgnoreCase("Type")) {
                		  // Type entries are added without a duplicate check. Taxonomy values are
                		  // added once, together with the list the cache returns for them when
                		  // that list is non-empty and not already fully present.
                		  list.add(getActualParamVal(param));  
                	  } else {
                		   paramValue=getActualParamVal(param);
                		   if(!list.contains(paramValue)) {
                		      list.add(paramValue);
                		   }
						   
						   // A failed cache lookup is ignored, and the value itself stays in the
						   // list.
						   try{
                		      List typeList=(List) CacheManager.getInstance().getValue(context, CacheManager._entityNames.TYPES,new String[]{paramValue}); 
                		      if(typeList!=null && typeList.size()>0 && !list.containsAll(typeList) && !typeList.toString().equals("[]")) {
                			  list.addAll(typeList);
                		      }
						   } catch(Exception ex) {
							   
						   }
                		   
                	 }
			      }
          }
	    }
		for(Iterator iter=parsedFieldValue.iterator();iter.hasNext();) {
			ParseFieldParam  param = (ParseFieldParam) iter.next();
			String paramValue="";
			if(getActualParamName(param).equals("flattenedtaxonomies") ||getActualParamName(param).equals("type")) {
				if(param.getOperator().equals(" NOT ")) {
            	   if(param.getParamName().equalsIgnoreCase("Type")) {
            		   list.remove(getActualParamVal(param));  
            	   } else {
            		   paramValue=getActualParamVal(param);
		               list.remove(paramValue); 
		               // The cache list for an excluded taxonomy value is removed as well. Any
		               // exception here, including from a missing list, is ignored.
		               try{
		                  List typeList=(List) CacheManager.getInstance().getValue(context, CacheManager._entityNames.TYPES,new String[]{paramValue}); 
	                      list.removeAll(typeList);
		               } catch(Exception ex) {
					   
				       }
		               
	               }
				}
			}
		}	
		// The brackets of List.toString are stripped, so [Part, Document] gives "Part, Document"
		// and an empty list gives "".
		return  list.toString().substring(1, list.toString().length()-1);
	}
	
	
	private String getUQLFromIncludeOID() throws MatrixException, Exception {
		String uql = "";
		// The parameter has the form "Class:method". Null, empty or the text "null" means no
		// include clause. The method receives the packed parameter map and must return a
		// StringList of object ids.
		String includeProgram = (String) supportedParamMap.get("includeOIDprogram");
		if (includeProgram != null && !"".equals(includeProgram) && !"null".equals(includeProgram)) {
			StringList commandArray = StringUtil.split(includeProgram, ":");
			String strClassName = null;
			String strMethodName = null;
			if (commandArray.size() > 0) {
				strClassName = (String) commandArray.elementAt(0);
				strMethodName = (String) commandArray.elementAt(1);
			}
			FrameworkUtil.validateMethodBeforeInvoke(context, strClassName, strMethodName, "includeOIDprogram");
			StringList updatedOIDList = (StringList) JPO.invoke(context, strClassName, null, strMethodName,
					JPO.packArgs(supportedParamMap), StringList.class);
			if (updatedOIDList.size() >= 1) {
				// Include ids become an OR group, for example [a, b] gives " (mxid:a OR mxid:b) ".
				uql += getUQLFromOIDs(updatedOIDList, true);
			}
		}
		return uql;
	}

	private String getUQLFromProgram() throws MatrixException, Exception {
		String uql = "";
		String program = (String) supportedParamMap.get("program");
		if (program != null && !"".equals(program) && !"null".equals(program)) {
			StringList commandArray = StringUtil.split(program, ":");
			String strClassName = null;
			String strMethodName = null;
			if (commandArray.size() > 0) {
				strClassName = (String) commandArray.elementAt(0);
				strMethodName = (String) commandArray.elementAt(1);
			}
			FrameworkUtil.validateMethodBeforeInvoke(context, strClassName, strMethodName, "program");
			// This program returns a MapList rather than a StringList. Its ids are converted
			// before the OR group is built.
			MapList updatedOIDList = (MapList) JPO.invoke(context, strClassName, null, strMethodName,
					JPO.packArgs(supportedParamMap), MapList.class);
			if (updatedOIDList.size() >= 1) {
				uql += getUQLFromOIDs(convertIncludeOIDList(updatedOIDList), true);
			}
		}
		return uql;
	}

    private StringList convertIncludeOIDList(MapList updatedOIDList) {
		StringList includeOIDs = new StringList();
		// The first map is removed from the returned list itself. The remaining maps each supply
		// their "id" value, which can be null if a map has no id.
		updatedOIDList.remove(0);
		for (Iterator iter = updatedOIDList.iterator(); iter.hasNext();) {
			Map objMap = (Map) iter.next();
			includeOIDs.add((String)(objMap.get("id")));
		}
		return includeOIDs;
	}

	private String getUQLFromExcludeOID() throws MatrixException, Exception {
		String uql = "";
		String excludeProgram = (String) supportedParamMap.get("excludeOIDprogram");
		if (excludeProgram != null && !"".equals(excludeProgram) && !"null".equals(excludeProgram)) {
			StringList commandArray = StringUtil.split(excludeProgram, ":");
			String strClassName = null;
			String strMethodName = null;
			if (commandArray.size() > 0) {
				strClassName = (String) commandArray.elementAt(0);
				strMethodName = (String) commandArray.elementAt(1);
			}
			FrameworkUtil.validateMethodBeforeInvoke(context, strClassName, strMethodName, "excludeOIDprogram");
			StringList updatedOIDList = (StringList) JPO.invoke(context, strClassName, null, strMethodName,
					JPO.packArgs(supportedParamMap), StringList.class);
			if (updatedOIDList.size() >= 1) {
				// Exclude ids become an AND group of negations, for example [a, b] gives " (NOT
				// mxid:a AND NOT mxid:b) ".
				uql += getUQLFromOIDs(updatedOIDList, false);
			}

		}
		return uql;

	}
	private String getUQLFromTxtExcludeOIDs() {
		String uql="";
		String txtExcludeOIDs = (String) supportedParamMap.get("txtExcludeOIDs");
		if(txtExcludeOIDs!=null && !"".equals(txtExcludeOIDs) && !"null".equals(txtExcludeOIDs)) {	
				// The comma-separated ids in txtExcludeOIDs are excluded the same way as those
				// from excludeOIDprogram. This clause needs no program call.
				StringList txtExOIDList = StringUtil.split(txtExcludeOIDs, ",");
		     uql+=getUQLFromOIDs(txtExOIDList, false);
		}
		return uql;
		
	}
	
	private String getUQLFromOIDs(StringList updatedOIDList, boolean include) {
		// The group is wrapped in " (" and ") ". An empty list yields " () ", but most callers
		// only call this when at least one id is present.
		String uql="";
		uql=uql + " (";
		for (Iterator iter = updatedOIDList.iterator(); iter.hasNext();) {
			if(include) {
				uql=uql+"mxid:"+iter.next();
				 if (iter.hasNext()) {
                      uql=uql+" OR ";
			     } 	
			}			
			else {
				uql=uql+"NOT mxid:"+iter.next();
				 if (iter.hasNext()) {
                      uql=uql+" AND ";
			     } 	
			}
			
		}	
		uql=uql +") ";
		return uql;
	}
	
	

	private List getParsedFieldValue() throws Exception {
		String fieldValue = (String) supportedParamMap.get("field_actual");
		// fieldQueryProgram is read from the request directly, not from the map. Its String result
		// is joined to the existing field value with ":", or used alone when there is no field
		// value.
		String programName = Request.getParameter(request, "fieldQueryProgram");
		if(UIUtil.isNotNullAndNotEmpty(programName)) {
			String[] command = programName.split(":");
			Object[] params = JPO.packArgs(supportedParamMap);
			FrameworkUtil.validateMethodBeforeInvoke(context, command[0], command[1], "program");
			
			
			String programFieldValue = (String) JPO.invoke(context, command[0], null, command[1],
					params, String.class);
			if(UIUtil.isNotNullAndNotEmpty(programFieldValue)) {
				if(UIUtil.isNotNullAndNotEmpty(fieldValue)) {
					fieldValue = fieldValue + ":" + programFieldValue;
				}
				else {
					fieldValue = programFieldValue;
				}
			}
			// The combined value is written back so that later reads of field_actual see it.
			supportedParamMap.put("field_actual",fieldValue);
		}

		String program = (String) supportedParamMap.get("program");
		// Only when neither a field value nor a program parameter exists is a default TYPES
		// refinement built from all search types. That default is parsed but not stored in the
		// map.
		if (UIUtil.isNullOrEmpty(fieldValue) && UIUtil.isNullOrEmpty(program)) {
			fieldValue = createDefaultTypeRefinement();
			if(UIUtil.isNullOrEmpty(fieldValue)){
				return new ArrayList();
			}
		}
		if (UIUtil.isNotNullAndNotEmpty(fieldValue)) { 
			// types must be set before parsing returns, because getActualParamVal later reads it
			// for CURRENT entries.
			types=getTypes(fieldValue);
		    return ParseFieldParam.parse(fieldValue);
		}
		else {
			return new ArrayList();
		}
	}
	
	
	// method for getting the actual type names given by the TYPES or Type entries of the field parameter.
	private String getTypes(String fieldValue) throws Exception {
		
		// Splits the field on the configured separator and finds each entry's operator. "!=" is
		// checked before the "=" default so that "a!=b" is not split into the name "a!". When
		// several TYPES or Type entries exist, the last one's resolved names are returned; none
		// gives "".
		StringList fieldList = FrameworkUtil.splitString(fieldValue,UISearchUtil.getFieldSeperator(context, (HashMap)supportedParamMap));
		String actualName="";
		
		for (int i = 0; i < fieldList.size(); i++) {
			String parseString = (String) fieldList.get(i);
			String operator="=";
			if (parseString.indexOf("!=") != -1) {
				operator="!=";
			} else if (parseString.indexOf(">") != -1) {
				operator=">";
			} else if (parseString.indexOf("<") != -1) {
				operator="<";
			}
			String name = parseString.substring(0, parseString.indexOf(operator));
			String value = parseString.substring(parseString.indexOf(operator) + operator.length());
			if ("TYPES".equalsIgnoreCase(name)||"Type".equalsIgnoreCase(name)) {
				actualName=UISearchUtil.getActualNames(context,value);
		    }
		
		}
		return actualName;
	}
	

	/**
	 * This method will generate the "field"parameter for indexed search if field
	 * parameter is missing from the request
	 * 
	 * @return : the TYPES refinement listing all search types
	 * @throws Exception 
	 */
	private String createDefaultTypeRefinement() throws Exception {

		// Joins the available search types with commas, for example [A, B] gives "TYPES=A,B". An
		// empty type list gives "TYPES=".
		StringList arrTypes = UISearchUtil.getTypes(context,  null,
				false);
		String strTypes = "";
		for (int i = 0; i < arrTypes.size(); i++) {
			String type = (String) arrTypes.get(i);
			strTypes += type;
			if (i != arrTypes.size() - 1) {
				strTypes += ",";
			}
		}

		return "TYPES=" + strTypes;

	}
	
	
	private String getActualParamName(ParseFieldParam param) throws MatrixException
	{
			 // TYPES and INTERFACES map to the flattenedtaxonomies index field, and Type maps to
			 // type. Any other name is looked up in the index configuration, and its own name is
			 // kept when no indexed field is configured.
			 Config config = Config.getInstance(context);
			 Config.Field field = null;
			 String paramName = "";
			
			 if(param.getParamName().equalsIgnoreCase("TYPES")||param.getParamName().equalsIgnoreCase("INTERFACES")||param.getParamName().equalsIgnoreCase("Type"))
			 {
			    	if(param.getParamName().equalsIgnoreCase("Type"))
			    	     paramName = "type";
			    	else
					     paramName = "flattenedtaxonomies";
			 }
			 else {
			   field = config.indexedBOField(param.getParamName());
			   if (field != null)
	              paramName = field.indexedAs();
			   else 
				   paramName =  param.getParamName();
			 }
			  
	
			return paramName;
	}
		 
	private String getActualParamVal(ParseFieldParam param) throws Exception {
			String paramVal = "";
			Object objParamValue=null;
			String paramValue = param.getParamValue();
			
		    // Only these names may carry symbolic values, and an empty schema lookup falls back to
		    // the value as given. CURRENT values are turned into state names for the types already
		    // resolved. Any other value passes through unchanged.
		    if(param.getParamName().equalsIgnoreCase("TYPES")||param.getParamName().equalsIgnoreCase("Policy") || param.getParamName().equalsIgnoreCase("userrole")||param.getParamName().equalsIgnoreCase("Type")||param.getParamName().equalsIgnoreCase("INTERFACE")||param.getParamName().equalsIgnoreCase("INTERFACES"))
		    {
		    // only symbolic names are resolved through the schema properties
		    boolean bProcess = false;
		    if(paramValue.startsWith("type_")||paramValue.startsWith("policy_")||paramValue.startsWith("interface_")||paramValue.startsWith("role_")){
		    	bProcess = true;
		    }
		    if(bProcess){
		    objParamValue = PropertyUtil.getSchemaProperty(context,paramValue);
		    }
		    String stValue= "";
		    if(objParamValue instanceof String){
		      stValue= (String)objParamValue;
		     }
		    
			
		      if(UIUtil.isNotNullAndNotEmpty(stValue) ) 
		    	  paramVal = stValue;
		      else 
		    	  paramVal = paramValue;
		      
		     }
		     else if(param.getParamName().equalsIgnoreCase("CURRENT"))
		     {
		    	 UISearchUtil util = new UISearchUtil();
		    	 paramVal = util.getStateNames(context,paramValue,types);
		     }
		     else
					 paramVal = paramValue;	
			
			return paramVal;
		    
	}

}
