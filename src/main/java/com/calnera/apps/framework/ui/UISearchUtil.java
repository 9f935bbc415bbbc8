/*
 * Helpers for a full-text search UI. They turn comma lists of symbolic schema names into actual
 * and localized names, and parse filter strings into Hashtables or a JSONObject whose arrays hold
 * "Operator|value" strings; a filter string is a set of entries such as KEY=value, KEY!=value,
 * KEY>value or KEY<value, joined by a configurable field separator. Other routines build table
 * column maps and type-ahead settings for form fields, and pick candidate types by include or
 * exclude lists, abstractness, inheritance and a regular expression matched against display names.
 * Most settings come from EnoviaResourceBundle properties, usually with a request-map value taking
 * precedence and a fixed default when the lookup fails. The two static snippet fields are filled
 * lazily and then shared by every caller; getStateNames, getFields and getMinReqCharsFields are
 * instance methods, and convertSymbolicNames creates an instance to reach getStateNames.
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.apps.domain.util.mxType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.calnera.jsystem.util.MxPattern;
import com.calnera.search.index.Config;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.StringList;

public class UISearchUtil implements UIFullSearchConstants {
	
	/**
	 * Operator tokens for filter entries. Every parser here tests "!=" before ">" and "<" and only
	 * then falls back to "=", because "!=" itself contains "=" and would otherwise be split in the
	 * wrong place.
	 */
	private static final String EQUALS = "=";
	private static final String NOTEQUALS = "!=";
	private static final String GREATER_THAN =">";
	private static final String LESS_THAN="<";
	private static final String PIPE_SEPARATOR = "|";	
	
	/**
	 * Static caches filled on first use by getSnippetsSource and getShowSnippets. Once they hold a
	 * non-empty value the property is not read again, so every later request in the JVM sees that
	 * first value.
	 */
	private static String _snippetsSource = "";
	private static String _showSnippets = "";
	
	/**
	 * The basic business-object fields, exposed through getBasics as a read-only list.
	 */
	private static final String basic[] = {"name",
		  "type",
		  "revision",
	      "owner",
	      "current",
	      "reservedby",
	      "policy",
	      "description",
	      "originated",
	      "modified"};
	
	private static final StringList basicList;
	static {
		// Built once at class load; unmodifiableCopy keeps callers of getBasics from changing the
		// shared list.
		StringList fieldNames = new StringList();
		for(String fieldName : basic) {
			fieldNames.addElement(fieldName);
		}
		basicList = fieldNames.unmodifiableCopy();
	}
	
	protected static final String PARAM_FREEZE_PANE = "freezePane";
	protected static final String PARAM_FILTER_COLUMN_POSITION = "filterColumnPosition";
	protected static final String CONTROL_HAS_FILTER_COLUMNS = "hasFilterColumns";
	
	
	/**
	 * Request-map keys under which createColumn appends each new filter column, pipe-joined, so
	 * one request map gathers all columns made over repeated calls.
	 */
	protected static final String BASIC_FILTER_COLUMNS = "basicFilterColumns";
	protected static final String EXPRESSION_FILTER_COLUMNS = "expressionFilterColumns";
	
	/**
	 * Passes a null context, so when props has no queryType the property lookup runs without one;
	 * any exception from it is caught there and gives false.
	 */
	@Deprecated
	public static boolean isAutonomySearch(HashMap props){
		return isAutonomySearch(null, props);
		
	}
	
	/**
	 * Passes a null context to the property lookup; 50 is the fallback when that lookup throws a
	 * FrameworkException.
	 */
	@Deprecated
	public static int getPageSize(){
		return getPageSize(null);
	}
	
	
	
	/**
	 * Splits encodedTypesValue on commas, resolves each type_ symbolic name to the real type name
	 * and puts two strings in the map: "actualValue" holds the comma-joined real names and
	 * "displayValue" holds the localized names joined by the refinement separator. Empty entries
	 * are skipped, so both strings keep the same order.
	 */
	public static HashMap getFullSearchTypeDetails(Context context, String encodedTypesValue, String languageStr) throws MatrixException, FrameworkException {

		HashMap typeDetailsMap = new HashMap();
		
		// A missing or empty property falls back to a comma, so displayValue then uses the same
		// separator as actualValue.
		String refinementSeperator = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.RefinementSeparator");
        if(refinementSeperator==null || "".equals(refinementSeperator)){
        	refinementSeperator = ",";
        }
        
		String rawPathValue = "";
		String displayValue	= "";

        try {
		StringList typesList = FrameworkUtil.split(encodedTypesValue, ",");
		
		// When the split yields no entries the returned map holds neither key, so callers must
		// handle a missing displayValue and actualValue.
		if(typesList.size() > 0){
		
			String actualName = "";
			Pattern displayTypePattern = new Pattern("");
			Pattern actualTypePattern = new Pattern("");

		    for(int i=0;i<typesList.size();i++)
		    {
				String typeName = "";
		    	
				actualName = (String) typesList.get(i);
		        // Only entries with the type_ prefix go through the schema lookup; other non-empty
		        // entries are taken as real type names.
		        boolean startsWithTypePrefix = !"".equals(actualName) && null != actualName && actualName.startsWith("type_");  
				if(startsWithTypePrefix)
		    	{
		    		// The resolved name feeds both patterns, so the display entry and the actual
		    		// entry stay at the same position.
		    		typeName = PropertyUtil.getSchemaProperty(context, actualName);
		    		displayTypePattern.addPattern(i18nNow.getTypeI18NString(typeName,languageStr));      	    	
		    		actualTypePattern.addPattern(typeName);  
		    	}
				else if(null != actualName && !"".equals(actualName))
				{
		    		displayTypePattern.addPattern(i18nNow.getTypeI18NString(actualName,languageStr));      	    	
		    		actualTypePattern.addPattern(actualName);  
				}
		    }
		    
			//get the display values
			displayValue = displayTypePattern.getPattern();
		    // Commas become the refinement separator before the leading one is cut off. For
		    // example, with separator "|" and names A and Doc, ",A,Doc" turns into "|A|Doc" and
		    // then into "A|Doc".
		    displayValue = FrameworkUtil.findAndReplace(displayValue, ",", refinementSeperator);
			if(displayValue!=null && displayValue.length()>0) {
				//remove the first occurance of a refinement seperator
				displayValue = displayValue.substring(1, displayValue.length());
			}
			typeDetailsMap.put("displayValue", displayValue);

			//get the actual values
			rawPathValue = actualTypePattern.getPattern();
			// The joined pattern begins with one separator, which substring(1) drops; an empty
			// pattern is left as is.
			if(rawPathValue!=null && rawPathValue.length()>0) {
				//remove the first occurance of a comma
				rawPathValue = rawPathValue.substring(1, rawPathValue.length());
			}
			typeDetailsMap.put("actualValue", rawPathValue);
		}
        }catch (FrameworkException fe) {
		  throw fe;
	    }

		return typeDetailsMap;

	}
	
	/**
     * displays Libraries
     * @param context
     * @param FTSFilters
     * @return
     * @throws Exception
     */
    public static String getFullSearchLibrariesDetails(Context context, String FTSFilters) throws Exception {
    	// Uses ":" as the mark that ends the LIBRARIES=... segment inside the filter string.
    	return getFullSearchTaxonomyDetails(context, FTSFilters, "LIBRARIES", ":");
    }
    
    /**
     * displays Workspace
     * @param context
     * @param FTSFilters
     * @return
     * @throws Exception
     */
    public static String getFullSearchWorkspaceDetails(Context context, String FTSFilters) throws Exception {
    	return getFullSearchTaxonomyDetails(context, FTSFilters, "WORKSPACES", ":");
    }

    /**
     * displays Libraries or Workspace 
     * 
     * @param context
     * @param FTSFilters
     * @param taxonomy
     * @param rangeSeperator
     * @return
     * @throws Exception
     */
	public static String getFullSearchTaxonomyDetails(Context context, String FTSFilters, 
			String taxonomy, String rangeSeperator) throws Exception {
		
		String valToDisplay = "";
		
		String refinementSeperator = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.RefinementSeparator");
        if(refinementSeperator==null || "".equals(refinementSeperator)){
        	refinementSeperator = ",";
        }
		
        HashMap libsMap = new HashMap();
		String namePattern = "";
		
		try {
			
			String libraries = FTSFilters;
			// Cuts out the value that follows TAXONOMY= up to the next rangeSeperator or the end.
			// For example, "LIBRARIES=1.2,3.4:TYPES=X" with taxonomy LIBRARIES and ":" yields
			// "1.2,3.4".
			if (libraries != null && !"".equals(libraries)) {
				int start = libraries.indexOf(taxonomy + "=");
				if (start > -1) {
					start = start + (taxonomy + "=").length();
					int end = libraries.indexOf(rangeSeperator, start);
					if (end > -1) {
						libraries = libraries.substring(start, end);
					} else {
						libraries = libraries.substring(start);
					}
				}
			}

			// When no TAXONOMY= key is found, the whole filter string is split as if it were the
			// id list.
			StringList librariesList = FrameworkUtil.split(libraries, ",");

			if (librariesList.size() > 0) {
				for (int i = 0; i < librariesList.size(); i++) {
					String currentLibrary = (String) librariesList.get(i);
					// Each entry is treated as an object id and opened to read its name, so one
					// database read is made per id.
					DomainObject currentLibraryObj = DomainObject.newInstance(context, currentLibrary);
					libsMap.put(currentLibrary, currentLibraryObj.getInfo(context, "name"));
				}
			}

			// The names come out in HashMap key order, not input order, and a repeated id gives
			// only one name.
			Set libsSet = libsMap.keySet();
			for (Iterator iter = libsSet.iterator(); iter.hasNext();) {
				String libId = (String) iter.next();
				String currentName = (String) libsMap.get(libId);
				valToDisplay += (new StringBuilder()).append(currentName).append(refinementSeperator).toString();
			} 
			// Removes the trailing refinement separator appended after the last name.
			if (valToDisplay.length() > 0) {
				if (valToDisplay.lastIndexOf(refinementSeperator) > -1) {
					valToDisplay = valToDisplay.substring(0, valToDisplay.lastIndexOf(refinementSeperator));
				}
			}
		} catch (Exception e) {
			// Any failure, such as an id that can't be opened, drops the names already gathered
			// and returns an empty string.
			return "";
		}
		return valToDisplay;
	}
	
	/**
	 * Gets the Keyword Basics
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	public static StringList getBasics(Context context) throws FrameworkException {
		// Returns the shared read-only list; the context is not used.
		return basicList;
	}

	/**
	 * Gets the Actual Name
	 * @param context
	 * @param names
	 * @return
	 * @throws Exception
	 */
	public static String getActualNames(Context context, String names) throws Exception
	{
		// Resolves each comma-separated name. A policy.state pair goes through a policy state
		// lookup, names prefixed type_, policy_, interface_ or role_ go through the schema lookup,
		// and others pass as they are. The results are rejoined with commas. For example, with
		// type_A resolving to A, "type_A, Part" becomes "A, Part", because the unresolved token
		// keeps its original spacing.
		String interalNames= ""; 
		String internalNameSuiteScope = "";
		String unResolvedNames = "";
		// A token ending in a backslash marks the comma after it as part of the name, so the next
		// token is not trimmed and keeps its leading spaces.
		boolean previousNameEndedWithEscapeChar = false;
		StringTokenizer internalNamesTokens = new StringTokenizer(names, ",");
	    Pattern actualNamesPattern = new Pattern("");
	    boolean containsWildCardCharacter = false;
	    try {
				while (internalNamesTokens.hasMoreTokens()) 
				{
					interalNames= internalNamesTokens.nextToken();
					String originalInternalName = interalNames;
					if(!previousNameEndedWithEscapeChar)
					{					
						interalNames = interalNames.trim();
					}
					if(interalNames.endsWith("\\"))
					{
						previousNameEndedWithEscapeChar = true;
					}
					else
					{
						previousNameEndedWithEscapeChar = false;
					}
					// A dotted token is read as symbolicPolicy.stateName. The policy is resolved
					// first, and the state name is looked up within that policy.
					if(interalNames.indexOf(".")!=-1 )
					{
						StringList internalNameSuiteList = FrameworkUtil.split(interalNames , ".");
						
						internalNameSuiteScope=PropertyUtil.getSchemaProperty(context,"policy", 
								PropertyUtil.getSchemaProperty(context, (String) internalNameSuiteList.get(0)),
								(String)internalNameSuiteList.get(1));
					}
					else 
					{
						// Only these four prefixes trigger a lookup; any other token is used
						// unchanged.
						boolean startsWithTypePrefix = interalNames.startsWith("type_") || interalNames.startsWith("policy_")
								|| interalNames.startsWith("interface_") || interalNames.startsWith("role_");
								  
						if(startsWithTypePrefix)
						{	
							internalNameSuiteScope = PropertyUtil.getSchemaProperty(context, interalNames);
						}
						else 
						{
							internalNameSuiteScope = interalNames;
						}
					}
					// An empty lookup result keeps the original token. When the whole input ends
					// with a comma, a comma is appended to the result, because StringTokenizer
					// drops the empty last token.
					if("".equals(internalNameSuiteScope) )
					{
						actualNamesPattern.addPattern(originalInternalName);
						if(names.endsWith(","))
						{
					    	containsWildCardCharacter = true;
						}
					}
					else if(!interalNames.equals(internalNameSuiteScope) && UIUtil.isNotNullAndNotEmpty(internalNameSuiteScope))
					{
						// A resolved name replaces the token only if it differs from the trimmed
						// token and is not empty.
						actualNamesPattern.addPattern(internalNameSuiteScope);
					}
					else
					{
						// Falls back to the untrimmed original token, so its spaces are kept.
						actualNamesPattern.addPattern(originalInternalName);
					}
					
				}
				// The pattern starts with one separator, which the substring below drops; the
				// optional trailing comma is added before that cut.
				interalNames = actualNamesPattern.getPattern();
			    				
				if(containsWildCardCharacter)
				{
				    interalNames = interalNames.concat(",");
				}
				if(interalNames.length()!=0){
				
				interalNames = interalNames.substring(1, interalNames.length());
					
				}
	    	}
			catch (Exception e) 
			{
				// Any exception during resolution makes the whole result an empty string rather
				// than a partial list.
				interalNames = "";
			}


		return interalNames;
	}
	
	/**
	 * Gets the State Names
	 * @param context
	 * @param names
	 * @param typesStr
	 * @return
	 * @throws Exception
	 */
	public String getStateNames(Context context, String names, String typesStr) throws Exception
	{
		// Policy.state entries are resolved directly. Bare state names are gathered and matched
		// against the policies of typesStr through getUnresolvedStateNames. The output lists the
		// qualified entries in input order, followed by the names resolved from the bare ones,
		// without the leading separator.
		Pattern p = new Pattern("");
		
		if ( canUse(names) )
		{
			Pattern stateNames = new Pattern("");
			StringList policyStateNames = FrameworkUtil.split(names, ",");

		    for(int i=0;i<policyStateNames.size();i++)
		    {
		    	String currentPolicyState = (String) policyStateNames.get(i);
		    	if ( canUse(currentPolicyState) )
		    	{
		    		StringList policy_state = FrameworkUtil.split(currentPolicyState, ".");
			    	// An entry without a dot is a bare state name; it waits for the policy-based
			    	// pass below.
			    	if ( policy_state.size() == 1 ){
			    		stateNames.addPattern(currentPolicyState);
			    	}
			    	else
			    	{
			    		// The policy part goes through getActualNames first, so it may be a
			    		// symbolic name such as policy_X.
			    		p.addPattern(PropertyUtil.getSchemaProperty(context, "policy",
			    			                                       getActualNames(context, (String)policy_state.get(0)),
			    							                            (String) policy_state.get(1)));
			    	}
		    	}
		    	
		    }

		    if ( ! "".equals(stateNames.getPattern()) )
		    {
		    	// Bare names are resolved as a batch against every policy of the given types.
		    	StringList resolvedStateNames = FrameworkUtil.split(getUnresolvedStateNames(context,stateNames.getPattern(),typesStr),",");
		    	for (int i =0; i<resolvedStateNames.size(); i++)
		    	{
		    		String currentState = (String) resolvedStateNames.get(i);
		    		if ( canUse(currentState) )
		    		{
		    			p.addPattern(currentState);
		    		}
		    	}
		    }
		}

		// Drops the separator that the Pattern puts before its first entry.
		String lStateNames = p.getPattern();

		if(lStateNames.length() > 0) {
			//remove the first occurance of a comma
			lStateNames = lStateNames.substring(1, lStateNames.length());
		}

		return lStateNames;
	}
	
	/**
	 * Collects the policies of every type in typesStr, then tries each state name under each
	 * policy. It keeps resolved names, plus names given as plain text, and drops entries that
	 * still start with state_. When typesStr is empty, the generic search types property is used
	 * instead.
	 */
	private String getUnresolvedStateNames(Context context, String stateNames, String typesStr  ) throws Exception 
	{
    	Pattern unresolvedNames = new Pattern("");
    	String strStateSymbolicNames = "";
		if(typesStr == null || "".equalsIgnoreCase(typesStr))
		{
			typesStr =  EnoviaResourceBundle.getProperty(context, "emxFramework.GenericSearch.Types");
		}
		MapList policyMapList = new MapList();
		StringBuffer policyName = new StringBuffer();
		String actualTypes = getActualNames(context,typesStr);
		StringTokenizer eachType = new StringTokenizer(actualTypes, ",");
		while(eachType.hasMoreTokens())
		{
			String currtype = eachType.nextToken();
			try
			{
				// A type whose policies can't be read is skipped; the exception is ignored.
				policyMapList = mxType.getPolicies(context, currtype, true);  
			}
			catch(Exception ex)
			{
					
			}		
			if(policyMapList != null)
			{
				for(Iterator itrTableRows = policyMapList.iterator(); itrTableRows.hasNext();)
				{
					Map currPolicy = (HashMap)itrTableRows.next();
					policyName.append((String)currPolicy.get("name"));
					policyName.append(",");
				}
			}
		}
		// Policy names are built as a comma list with a trailing comma; the split below ignores
		// the empty last piece.
		String strVaultNames = policyName.toString();
		if(strVaultNames != null && !"".equalsIgnoreCase(strVaultNames))
		{	
			StringList policyNames = FrameworkUtil.split(strVaultNames, ",");
			StringList stateNamesList = FrameworkUtil.split(stateNames, ",");
	    	for (int i = 0; i<policyNames.size(); i++ )
			{
	    		String currPolicy = (String)policyNames.get(i);
	    		for(int j = 0; j<stateNamesList.size();j++ )
	        	{
	        		String currState = (String)stateNamesList.get(j);
	    			// The same state name is looked up under every policy, so a symbolic name
	    			// needs to resolve under only one of them to appear.
	    			String stateName = PropertyUtil.getSchemaProperty(context,"policy", currPolicy, currState);
	    			// An empty lookup result means the name was not a symbolic one, so the name as
	    			// given is used.
	    			stateName = ( stateName !=null && "".equals(stateName) ? currState:stateName );
	    			// Skips names that still look symbolic and names the collected Pattern already
	    			// matches, which keeps names found under several policies from being repeated.
	    			if(!stateName.startsWith("state_") &&  !unresolvedNames.match(stateName) )
	    			{
	    				unresolvedNames.addPattern(stateName);
	    			}	
	        	}
			}
	    	strStateSymbolicNames = unresolvedNames.getPattern();
			if(strStateSymbolicNames!=null && !"".equals(strStateSymbolicNames)) {
				//remove the first occurance of a comma
				strStateSymbolicNames = strStateSymbolicNames.substring(1, strStateSymbolicNames.length());
			}
		}
		return strStateSymbolicNames;
	} 
	
    /**
     * Get a hashtable instance with the name as the key
	 * and the value
	 * 
	 * @param eachEntry each entry string value
	 * @param rangeSeperator  range seeperator 
	 * 
	 * @return
     */
	public Hashtable getFields(String eachEntry, String rangeSeperator) { 
		StringList fieldList;
		String operator;
	    String fieldName;
	    String fieldValue;
	    Hashtable fieldHash = new Hashtable();

	    // One try covers the whole loop, so the first bad entry stops parsing; entries read before
	    // it stay in the table.
	    try
    	{	    
		    if ( canUse(eachEntry) )
			{ 
				StringList subEntries =  FrameworkUtil.splitString(eachEntry, rangeSeperator); 	
			    
			    for(int i=0;i<subEntries.size();i++)
			    { 
					String  subEntry = (String) subEntries.get(i);		    	
			        if ( canUse(subEntry) )
	    	        {       				                    				                    				            		        				            	
				        // The operator is picked from the whole entry, so "NAME=a>b" uses ">" and
				        // gives field "NAME=a" with value "b".
				        operator 		= operator(subEntry); 
				        fieldList 		= FrameworkUtil.split(subEntry, operator); 
				        fieldName  		= subEntry.substring(0, subEntry.indexOf(operator));
				        fieldValue 		= subEntry.substring(subEntry.indexOf(operator) + operator.length(), subEntry.length());  
				        
				        if ( canUse(fieldValue) )
				        {
				        	// A field seen before gets its new condition appended after "^"
				        	// instead of replacing the old one.
				        	if ( fieldHash.get(fieldName) != null )
				        	{
								String fieldValueEntry = (String)fieldHash.get(fieldName); 
								fieldHash.put(fieldName, fieldValueEntry + "^" + convertOperator(operator)+ PIPE_SEPARATOR + fieldValue);
				        	}
				        	else
				        	{
								fieldHash.put(fieldName, convertOperator(operator) + PIPE_SEPARATOR + fieldValue);
				        	}
				        			        	
				        }
		            }
			    }     
			}	
		}	
		catch (Exception e) 
		{
			//skip invalid fields
		}

		return fieldHash;
    }
	
    /**
     * Gets the min required chars for the field values
     * @param eachEntry
     * @param rangeSeperator
     * @return
     */
	public Hashtable getMinReqCharsFields(String eachEntry, String rangeSeperator) { 

	    // A simpler parse than getFields: each entry is split only on "=" and maps the first piece
	    // to the second, with no operator prefix. A later entry for the same field replaces the
	    // earlier one.
	    StringList fieldList;
	    String fieldName;
	    String fieldValue;
	    Hashtable fieldHash = new Hashtable();
	     

	    try
    	{	    
		    if ( canUse(eachEntry) )
			{ 
				StringList subEntries = FrameworkUtil.splitString(eachEntry, rangeSeperator); 	
			    for(int i=0;i<subEntries.size();i++)
			    { 
					String  subEntry = (String) subEntries.get(i);
			        if ( canUse(subEntry) )
	    	        {
				        // Only the first two pieces are read. An entry without "=" fails on
				        // get(1), and that ends the parse at that point.
				        fieldList 		= FrameworkUtil.split(subEntry, "="); 
				        fieldName  		= (String)fieldList.get(0);
				        fieldValue 		= (String)fieldList.get(1);  
			            // Entries with a blank value are left out, so no field maps to an empty
			            // string.
			            if ( canUse(fieldValue) )
				        {
							fieldHash.put(fieldName, fieldValue);		        	
				        }
		            }
			    }     
			}	
		}	
		catch (Exception e) 
		{
			//skip invalid fields
		}

		return fieldHash;
    }	
	
	/**
	 * Check if the query entry is valid
	 * @param aString
	 * @return
	 */
	private static boolean canUse(String aString) {

		// The literal text "null" counts as unusable, since request values often arrive as that
		// string.
		if (aString == null || "".equals(aString.trim()) || "null".equals(aString)) {
			return false;
		}
		else {
			return true;
		}
	}
	/**
	 * Gets the operator for the query string
	 * @param subEntry
	 * @return
	 */
    private static String operator(String subEntry){	
    	// The order matters: "!=" is tested before "=" is assumed, and ">" before "<". Any entry
    	// containing none of them is treated as EQUALS.
    	String operator = EQUALS;
    	if(subEntry.indexOf(NOTEQUALS)!=-1)
    		operator = NOTEQUALS;
    	else if(subEntry.indexOf(GREATER_THAN)!=-1)
    		operator = GREATER_THAN;
    	else if(subEntry.indexOf(LESS_THAN)!=-1)
    		operator = LESS_THAN;
    	return operator;	
    }
  
    /**
     * Converts the operator
     * @param operator
     * @return
     */
    
    private String convertOperator(String operator){
        
    	// Maps the operator token to the word stored in getFields values; anything not recognized
    	// as "!=", ">" or "<" becomes EQUALS.
    	String modifiedOperator = "EQUALS";

    	if(operator.indexOf(NOTEQUALS)!=-1)
    		modifiedOperator = "NOTEQUALS";
    	else if(operator.indexOf(GREATER_THAN)!=-1)
    		modifiedOperator = "GREATER";
    	else if(operator.indexOf(LESS_THAN)!=-1)
    		modifiedOperator = "LESS";
    	
    	return modifiedOperator;	
    }
    
    /**
     * Build a JSON error response for an exception that was caused by an unexpected error
     * @throws Exception 
     */
    public static JSONObject buildJsonForException(Throwable t) throws Exception 
    {
    	StringWriter sw = new StringWriter();
    	PrintWriter pw = new PrintWriter(sw);
    	t.printStackTrace(pw);
    	
    	// The returned object has a single EXCEPTION key with a fixed message, whatever t is.
    	JSONObject modelJSON = new JSONObject();
    	modelJSON.put("EXCEPTION", "An error occurred while processing your request");
    	
    	return modelJSON;
    }
	
	/**
	 * True when languageStr contains "debug" or the map holds any non-null "debug" value.
	 */
	public static boolean isDebug(HashMap requestMap){
		String languageStr = (String)requestMap.get("languageStr");
		if(languageStr!=null && languageStr.indexOf("debug")!=-1){
			return true;
		}
		else if(requestMap.get("debug")!=null){
			return true;
		}
		return false;
	}
	
	public static boolean isFormMode(HashMap requestMap){
		return "true".equalsIgnoreCase((String)requestMap.get("viewFormBased"));
	}
	
	/**
	 * Unlike isDebug, the mere presence of a "timing" key is enough, even if its value is null.
	 */
	public static boolean isTimingMode(HashMap requestMap) {
		boolean isTiming = false;
		String languageStr = (String)requestMap.get("languageStr");
		if(requestMap.containsKey("timing") || 
				(languageStr!=null && !"null".equals(languageStr) && languageStr.indexOf("timing")!=-1)){
			isTiming = true;
		}
		return isTiming;
	}
	
	/**
	 * Delegates with a null context. The outer catch returns 0 only if that call throws; its own
	 * failures already give 100.
	 */
	@Deprecated
	public static int getQueryLimit(HashMap requestMap) {
		int results = 0;
		try {
			results = getQueryLimit(null, requestMap);
		} catch(Exception e) {
			//do nothing
		}
		return results;
	}	
		
	public static boolean includeCounts(HashMap requestMap){
		boolean includeCounts = false;
		if("true".equalsIgnoreCase((String)requestMap.get("includeCounts"))){
			includeCounts = true;
		}	
		return includeCounts;
	}
	
	/**
	 * Resolves any internal names
	 * 
	 * @param context The ematrix context
	 * @param searchFields the search criteria
	 * @param rangeSeperator separator between the search fields
	 * @return full text search criteria string
	 * @throws Exception
	 */
	public static String convertSymbolicNames(Context context, String searchFields, String rangeSeperator) throws Exception
	{
		// Rewrites each KEY<op>VALUE entry, keeping key and operator and resolving the value.
		// CURRENT values are read as state names, limited to the types of the most recent TYPES
		// entry before them; other values go through getActualNames. For example,
		// "TYPES=type_A;CURRENT=Released" first sets currentType to A's real name, then resolves
		// Released against that type's policies.
		String unresolvedNames = searchFields;
		
		if(searchFields != null && !"".equals(searchFields)) {
			String currentType = "";
	        StringList fieldsList = FrameworkUtil.splitString(searchFields, rangeSeperator);
	        StringList resolvedFieldsList = new StringList(fieldsList.size());		
	
	        for(int i=0;i<fieldsList.size();i++){
				String currentField = (String) fieldsList.get(i);
	           
	            // Same order as operator(); it is repeated inline here.
	            String operator = EQUALS;
	        	if(currentField.indexOf(NOTEQUALS)!=-1)
	        		operator = NOTEQUALS;
	        	else if(currentField.indexOf(GREATER_THAN)!=-1)
	        		operator = GREATER_THAN;
	        	else if(currentField.indexOf(LESS_THAN)!=-1)
	        		operator = LESS_THAN;
	            
	            // Every entry must contain one of the operators, since indexOf returning -1 would
	            // make substring throw.
	            String fieldkey = currentField.substring(0, currentField.indexOf(operator));
	            String fieldValue = currentField.substring(currentField.indexOf(operator)+(operator.length()));
	            
				String tmpResolvedFieldValue = "";
				
				// A CURRENT entry before any TYPES entry gets an empty type list, and
				// getUnresolvedStateNames then uses the generic search types.
				if("CURRENT".equalsIgnoreCase(fieldkey))
				{
	            	tmpResolvedFieldValue = new UISearchUtil().getStateNames(context, fieldValue, currentType);
	            }
				else 
				{
	            	tmpResolvedFieldValue = getActualNames(context, fieldValue);
	            }
				
	            // Stores the resolved types, so the order of entries in searchFields changes how
	            // later CURRENT entries resolve.
	            if("TYPES".equalsIgnoreCase(fieldkey))
				{
	            	currentType = tmpResolvedFieldValue;
	            }
	            tmpResolvedFieldValue = fieldkey +operator + tmpResolvedFieldValue;
	            resolvedFieldsList.add(tmpResolvedFieldValue);
	        }
	
	        // Rejoined with the same separator, so the output keeps the input layout with resolved
	        // values.
	        unresolvedNames = FrameworkUtil.join(resolvedFieldsList, rangeSeperator);
		}
        return unresolvedNames;
    }
	
	/**
	 * For each attribute name, builds the selectable attribute[name], finds the indexed field that
	 * Config maps it to, and keeps the field name when its indexing prefix falls in a requested
	 * group. The groups are PARAMETRIC_, CLASSIFICATION_, or others for any prefix in neither.
	 */
	private static StringList getFieldsForAttributes(Context context, StringList stringList, boolean includeClassification, boolean includeParametric, boolean includeOthers) throws Exception{
		Config config = Config.getInstance(context);
		StringList fields = new StringList();
		for (int index = 0; index < stringList.size(); index ++){
			try{
				// Attribute names are wrapped as selectables because Config looks fields up by
				// selectable.
				String selectable = "attribute[" + (String)stringList.get(index) + "]";
				String fieldName = config.fieldBySelectable(selectable);
				Config.Field field = config.indexedBOField(fieldName);
				 // A null field means the attribute maps to no indexed business-object field, and
				 // it is skipped.
				 if((field!=null) && 
						    ((includeParametric && field.getIndexingPrefix().startsWith("PARAMETRIC_")) || 
						    (includeClassification && field.getIndexingPrefix().startsWith("CLASSIFICATION_")) || 
						    (includeOthers && 
						    		!(field.getIndexingPrefix().startsWith("CLASSIFICATION_") || 
						    		field.getIndexingPrefix().startsWith("PARAMETRIC_")))))
					 fields.add(fieldName);
			} catch (MatrixException mx) {
				//do nothing as this field was not found in the index
			}
		}
		return fields;
	}

	/**
	 * Asks only for classification fields.
	 */
	public static StringList getFieldsForClassificationAttributes(Context context, String typeName) throws Exception {		
		return getFieldsForClassificationAttributes(context,typeName, true, false, false);
	}

	public static StringList getFieldsForClassificationAttributes(Context context, String typeName, boolean includeClassification, boolean includeParametric, boolean includeOthers) throws Exception {
		
		String interfaceAttrSelectable = "attribute[mxsysInterface]";	
		String interfaceName = "";
		if(!UIUtil.isNullOrEmpty(typeName))
		{
			// Reads the mxsysInterface attribute of the business object named by typeName; a null
			// or empty typeName skips the query.
			interfaceName = MqlUtil.mqlCommand(context,"PRINT BUS $1 SELECT $2 DUMP",true, new String[] {typeName,interfaceAttrSelectable});
		}
		
		// Check if interface is not linked to type
		if(interfaceName.equals(""))
		{
			// With no interface there are no classification attributes to look up.
			return new StringList();
		}
		
		// Lists the interface's attributes as a comma dump and filters them through the index
		// configuration.
		return getFieldsForAttributes(context,FrameworkUtil.split(MqlUtil.mqlCommand(context, "PRINT INTERFACE $1 SELECT $2 DUMP $3", new String[] {interfaceName, "attribute", ","}), ","), includeClassification, includeParametric, includeOthers);
	}
	
	public static StringList getFieldsForTypeAttributes(Context context, String objType, boolean includeClassification, boolean includeParametric, boolean includeOthers) throws Exception{
	 StringList fields = new StringList();
	 // Types unknown to UICache give an empty list instead of running the MQL query.
	 if((HashMap) UICache.getEmxTypes().get(objType) != null)
	 {
		 fields.addAll(getFieldsForAttributes(context,FrameworkUtil.split(MqlUtil.mqlCommand(context, "PRINT TYPE $1 SELECT $2 dump $3",new String[] {objType,"attribute",","}),","),includeClassification, includeParametric, includeOthers));
	 }
	 return fields;
	}
	/**
	 * This takes in a field list and a defaultList
	 * if a field exists in both field list and default list, the entry in the field list is removed.
	 * @param context
	 * @param param request map holding the "field" and "default" lists
	 * @throws Exception
	 */
	public static void resolveDefaultFieldConflict(Context context, HashMap param) throws Exception
	{
		// Removes every entry of "field" whose key and operator begin some entry of "default",
		// then writes the rest back into param. For example, field "NAME=A;TYPES=X" with default
		// "TYPES=Y" leaves field "NAME=A". If either list is missing or empty, param is not
		// changed.
		String fieldList 	= (String)param.get("field");
		String defaultList	= (String)param.get("default");
		
		StringList newFields = new StringList();
		
		if(fieldList !=null && !"".equals(fieldList) && defaultList !=null && !"".equals(defaultList))
		{
			// Both lists use the same field separator, taken from the request or the property
			// file.
			StringList fields = FrameworkUtil.splitString(fieldList, getFieldSeperator(context,param));
			StringList defaultFields = FrameworkUtil.splitString(defaultList, getFieldSeperator(context,param));
			for(int i = 0; i<fields.size(); i++)
			{
				String fieldName = (String)fields.get(i);
				String operatorName = "";
				String fieldValue = "";
				// Here operatorName holds the text before the operator, that is the field key, and
				// fieldValue holds the text after it.
				String op = operator(fieldName);
				int opIndex = fieldName.indexOf(op);
				if(opIndex>-1){
					operatorName = fieldName.substring(0, opIndex);
					fieldValue = fieldName.substring(opIndex + op.length());
				}
				boolean inDefault = false;
				for(int j = 0; j<defaultFields.size(); j++)
				{
					// Only key plus operator is compared, so NAME!=... in the defaults does not
					// remove NAME=... from the fields.
					if(((String)defaultFields.get(j)).startsWith(operatorName+op))
						inDefault = true;
				}
				if(!inDefault)
				{
					newFields.add(operatorName+op+fieldValue);
				}
			}
			// The rebuilt list replaces "field" in the caller's map.
			param.put("field",FrameworkUtil.join(newFields, getFieldSeperator(context,param)));
		}
	}
	/**
	 * True exactly when isAutonomySearch is false.
	 */
	public static boolean isCaseSensitiveSearch(Context context, HashMap requestMap) throws Exception{
		return !isAutonomySearch(context, requestMap);
	}
	
	public static boolean isCaseSensitive(HashMap requestMap) throws Exception{
		return "true".equalsIgnoreCase((String)requestMap.get("caseSensitiveSearch"));
	}
	
	/**
	 * The property value is the default, and a non-empty fieldSeparator request parameter
	 * overrides it. On an exception the value read so far is returned, which is "" if the property
	 * read had not finished.
	 */
	public static String getFieldSeperator(Context context, HashMap requestMap) {

		String fieldSeparator = "";
		
		try {
			fieldSeparator = getFieldSeperator(context);
			String fieldSeparatorParam = (String)requestMap.get("fieldSeparator");
			if(fieldSeparatorParam!=null && fieldSeparatorParam.length()!=0){
				fieldSeparator = fieldSeparatorParam;
			}
		} catch(Exception e) {
			//do nothing, field seperator may not be defined
		}

		return fieldSeparator;
	}
	
	
	/**
	 * Parses with the legacy Date(String) constructor after turning ", " into ",". A string that
	 * can't be parsed, a null, or a time at or before the epoch gives false.
	 */
	public static boolean isValidDate( String date ){
		boolean validDate = true;
		
		try {
			
			if(date.indexOf(", ")!=-1){
				date = FrameworkUtil.findAndReplace(date, ", ", ",");
			}
			Date validatedDate = new Date(date);
			long time = validatedDate.getTime();

			if ( time <= 0 )
			{
				validDate = false;
			}
		}
		catch ( Exception e)
		{
			validDate = false;
		}
		
		return validDate;
	}
	
	
	/**
	 * Compares the string form of each element; an exception is printed and the result found so
	 * far is returned.
	 */
	protected static boolean has(JSONArray arry, String val){
		
		boolean has = false;
		
		try {
			for(int i = 0 ; i < arry.length(); i++){
				String item = arry.get(i).toString();
				if(item.equals(val)){
					has =true;
					break;
				}
			}
			
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return has;
	}
	
	/**
	 * Builds a new array of the string forms of all elements not equal to val; the input array is
	 * left unchanged.
	 */
	protected static JSONArray remove(JSONArray arry, String val){
		
		JSONArray newArry = new JSONArray();
		
		try {
			for(int i = 0 ; i < arry.length(); i++){
				String item = arry.get(i).toString();
				if(!item.equals(val)){
					newArry.put(item);
				}
			}
			
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return newArry;
	
	}
	

	/**
	 * A null attrVal removes the whole attribute key; otherwise only the matching "operator|value"
	 * entry is removed. For example, removeFilter(f, "NAME", "A", null) removes "Equals|A" from
	 * f's NAME array.
	 */
	protected static void  removeFilter(JSONObject filters, String attrName, String attrVal, String operator){
		
		try {
			
			if(operator == null || "".equals(operator))
				operator = "Equals";
			
			if(attrVal!=null){
				if(filters.has(attrName)){
					JSONArray arry =  filters.getJSONArray(attrName);
					if(has(arry,  operator + PIPE_SEPARATOR + attrVal)){
						filters.put(attrName, remove(arry,  operator + PIPE_SEPARATOR + attrVal));
					}
				}
			}else{
				filters.remove(attrName);
			}
		
		} catch(Exception e){
		
			e.printStackTrace();
		
		}
	}	

	/**
	 * Adds "operator|value" entries under attrName. A value of "*" removes the key instead, and
	 * TYPE is stored as TYPES. When isNew is true, any existing array for the key is replaced with
	 * an empty one first.
	 */
	protected static void  modifyFilters(Context context, JSONObject filters, String attrName, String attrVal, String operator, boolean isNew){
		
		try {
			
			if(operator == null || "".equals(operator))
				operator = "Equals";
			
			// A bare "*" means no restriction, so the filter is dropped rather than stored.
			if("*".equals(attrVal)){
				filters.remove(attrName);
				return;
			}
 			
			// Renamed before the isNew step, so TYPE and TYPES share one array.
			if("TYPE".equals(attrName)){
				attrName="TYPES";
			}
			
			if(isNew){
				filters.put(attrName, new JSONArray());
			}
			
			if(attrName.equals("TYPE")){
				
				removeFilter(filters, "TYPES", null, null);
				
				StringList valuesList = FrameworkUtil.split(FrameworkUtil.findAndReplace(attrVal,",",getRefinementSeparator(context)),getRefinementSeparator(context));
			
				for(int val = 0; val < valuesList.size(); val++){
					
					String attrValue = FrameworkUtil.findAndReplace(valuesList.get(val).toString(),",","\\,");
					
					JSONArray arry =  filters.getJSONArray(attrName);
					
					if(!has(arry,  operator + PIPE_SEPARATOR + attrValue)){
						arry.put(operator + PIPE_SEPARATOR + attrValue);
					}
					
				}
				
			} else {
				
				// Both "|" and the refinement separator split attrVal into several values. For
				// example, with separator ",", "A|B" becomes the two entries "Equals|A" and
				// "Equals|B".
				StringList valuesList = FrameworkUtil.split(FrameworkUtil.findAndReplace(attrVal,"|",getRefinementSeparator(context)),getRefinementSeparator(context));
				
				for(int val = 0; val < valuesList.size(); val++){
					
				    // Commas inside one value are escaped as "\," so they are not later read as
				    // separators.
				    String attrValue = FrameworkUtil.findAndReplace(valuesList.get(val).toString(),",","\\,");
					
					JSONArray arry =  filters.getJSONArray(attrName);
					
					// An entry already present is not added again, so repeated calls don't grow
					// the array.
					if(!has(arry,  operator + PIPE_SEPARATOR + attrValue)){
						arry.put(operator + PIPE_SEPARATOR + attrValue);
					}
					
				}
				
			}
		
		} catch(Exception e){
		
			e.printStackTrace();
		
		}
	}
	
	/**
	 * Always starts a new array for the key, discarding what it held.
	 */
	public static void addToFilters(Context context, JSONObject filters, String attrName, String attrVal, String operator){
		modifyFilters(context,filters, attrName, attrVal, operator, true);
	}
	
	/**
	 * Creates the array only when the key is absent; otherwise it adds to the existing entries.
	 */
	public static void appendToFilters(Context context, JSONObject filters, String attrName, String attrVal, String operator){
		modifyFilters(context,filters, attrName, attrVal, operator, !filters.has(attrName));
	} 
	
	/**
	 * Turns a field-separated filter string into a JSONObject that maps each key to an array of
	 * "Operator|value" strings. For example, with separator ";", "NAME=A,B;TYPES!=X" gives NAME
	 * ["Equals|A","Equals|B"] and TYPES ["NotEquals|X"]. Entries containing no operator are
	 * ignored.
	 */
	public static JSONObject getFilters(Context context, String fTSFilters, HashMap requestMap) {
        StringList fields = FrameworkUtil.split(fTSFilters,getFieldSeperator(context,requestMap));
        JSONObject filters = new JSONObject();
        for(int i=0;i<fields.size();i++)
        {
			String  eachEntry = (String) fields.get(i);
            StringList fieldList=null;
            String operator=EQUALS;
            String operatorName="Equals";
            
            // Operators are tried longest and most specific first, matching operator(), so "!=" is
            // not mistaken for "=".
            if(eachEntry.indexOf(NOTEQUALS)>-1){
				operator = NOTEQUALS ;
				operatorName = "NotEquals";
			}else if(eachEntry.indexOf(GREATER_THAN)>-1){
				operator = GREATER_THAN;
				operatorName = "Greater";
			}else if(eachEntry.indexOf(LESS_THAN)>-1){
				operator = LESS_THAN;
				operatorName = "Less";
			}
			else if(eachEntry.indexOf(EQUALS)>-1){
				operator = EQUALS;
				operatorName = "Equals";
			}

			if(eachEntry.indexOf(operator)>-1){
				fieldList = FrameworkUtil.split(eachEntry, operator);	

				// Two-character operators go through splitString so the whole "!=" is the
				// delimiter.
				if(operator.length()>1){
					try {
						fieldList = FrameworkUtil.splitString(eachEntry, operator);
					}catch (Exception e) {
						e.printStackTrace(); 
					}
				}
				String attrName = (String) fieldList.get(0).toString();
				String attrVal = (String) fieldList.get(1).toString();
	                
				// A value that parses as a date is kept whole, so its embedded comma does not
				// split it into two values.
				if ( isValidDate( attrVal) ){
					
				   // Restores the ", " form that isValidDate removed before parsing.
				   String formattedDate = FrameworkUtil.findAndReplace(attrVal, ",", ", ");
					
	               if(!filters.has(attrName)){
						addToFilters(context, filters, attrName, formattedDate, operatorName);
	               } else {
						appendToFilters(context, filters, attrName, formattedDate, operatorName);
	               }
	               
					
	            }else{
	            	// Non-date values are split on commas; the first value of a new key creates
	            	// its array and later ones append to it.
	            	StringList attrValues = FrameworkUtil.split(attrVal,",");
	            	
	            	for(int j = 0; j <attrValues.size(); j++){
					if( !filters.has(attrName)){
							addToFilters(context, filters, attrName, (String) attrValues.get(j).toString(), operatorName);
					} else {
							appendToFilters(context, filters, attrName, (String) attrValues.get(j).toString(), operatorName);
					}
						
	            	}
	            }
	        }
        }
        return filters;
	}
		
	/**
	 * Returns "" whenever the lookup throws, so callers get no exception for a missing key.
	 */
	protected static String getProperty(Context context, String key) {
		
		String property = "";
		
	    try {
			property =  EnoviaResourceBundle.getProperty(context, key);
        } catch(Exception e) {
			//do nothing
        }
   
		return property;
		
   }
	
	public static String getFieldSeperator(Context context) {
		return getProperty(context,"emxFramework.FullTextSearch.FieldSeparator");
   	}
	
	public static String getRefinementSeparator(Context context) {
		return getProperty(context,"emxFramework.FullTextSearch.RefinementSeparator");
	}	
	
	public static String getTypeAheadMapping(Context context){
		return getProperty(context,"emxFramework.FullTextSearch.TypeAheadMapping");
	}	
	
	public static String getTypeAheadSavedValuesLimit(Context context){
		return getProperty(context,"emxFramework.TypeAhead.SavedValuesLimit");
	}
	
	/**
	 * A non-empty "Type Ahead Mapping" setting on the field wins over the global property.
	 */
	public static String getTypeAheadMapping(Context context, Map settings){
		String mapping = UIComponent.getValue(settings, "Type Ahead Mapping");
		
		return !UIUtil.isNullOrEmpty(mapping) ? mapping: getTypeAheadMapping(context);
	}
	
	public static String getTypeAheadSavedValuesLimit(Context context, Map settings){
		String savedValuesLimit = UIComponent.getValue(settings, "TypeAhead Saved Values Limit");
		
		return !UIUtil.isNullOrEmpty(savedValuesLimit) ? savedValuesLimit: getTypeAheadSavedValuesLimit(context);
	}
	

    /**
     * Entries look like "Kind@name", as built by getCurrentTableExpressionList. Both parts are
     * trimmed and compared without regard to case, and entries named "separator" never match. Each
     * entry must contain "@", or substring throws.
     */
    public static boolean IsColumnExists(String columnType, String columnName, HashSet filterBasicColumnList) {
  		
  		boolean bExistingSumColumn = false;
  		for( Iterator itr = filterBasicColumnList.iterator();itr.hasNext(); ){
            String strColumnEntry = (String)itr.next();
            String strColumnName = strColumnEntry.substring(0, strColumnEntry.indexOf("@")).trim();
            
            String strColName = strColumnEntry.substring( strColumnEntry.indexOf("@")+1, strColumnEntry.length()).trim();
			if(!strColName.equals("separator")){
				if(strColumnName.equalsIgnoreCase(columnType) && strColName.equalsIgnoreCase(columnName)){
					bExistingSumColumn = true;
					break;
				}
        }
  		}
  		return bExistingSumColumn;
	}
    
	/**
	  * Returns  HashSet of Columns <TypeName@NameSpaceName>
	  * @param dynamicTableMapList 
	  * @return HashSet
	  */
	public static HashSet getCurrentTableExpressionList(MapList dynamicTableMapList ){
		
		// Builds "BusinessObject@expression" or "RelationShip@expression" keys, one per column. A
		// business-object expression takes priority, and a column with neither expression adds
		// nothing.
		int tableMapListLength = dynamicTableMapList.size();
		HashSet separatorList = new HashSet();
		for(int i = 0 ; i < tableMapListLength ; i++){
			HashMap batchMap = (HashMap)dynamicTableMapList.get(i);
			String columnNamespaceName = (String)batchMap.get("expression_businessobject");
			HashMap mapForSettings = (HashMap)batchMap.get("settings");
			
			String columnTypeName ="";
			if(mapForSettings != null && mapForSettings.size() > 0 ){
				columnTypeName = (String)mapForSettings.get("Column Type");
			}
			// A separator column gets the name "separator", so it ends up as
			// BusinessObject@separator, which IsColumnExists skips.
			if(columnTypeName != null && "separator".equalsIgnoreCase(columnTypeName) && (!"".equals(columnTypeName))  ){
				columnNamespaceName ="separator";
			}
			if(columnNamespaceName != null)
			{	
				separatorList.add("BusinessObject@"+columnNamespaceName);
			}else if(columnNamespaceName == null) {
				columnNamespaceName = (String)batchMap.get("expression_relationship");
				
				if(columnTypeName != null && "separator".equalsIgnoreCase(columnTypeName) && (!"".equals(columnTypeName))  ){
					columnNamespaceName ="separator";
				}
				
				if(columnNamespaceName != null)
				{	
					
					separatorList.add("RelationShip@"+columnNamespaceName);
				}	
			}
			
		}
		return separatorList;
		
	}		
	
	
	
	/**
	 * createColumn
	 * @param context
	 * @param requestMap
	 * @param DBExpression
	 * @param displayLabel
	 * @return
	 * @throws FrameworkException
	 */
	public static HashMap createColumn(Context context, HashMap requestMap, String DBExpression, String displayLabel) throws FrameworkException{
		// Sorts the expression into one of three kinds: a basic field, an attribute select, or any
		// other expression such as a program call. Format, sort type, label key and bookkeeping
		// are set by kind, and a column map named "filter@" plus the column expression is
		// returned.
		boolean isAttributeExpression = UOMUtil.isAttributeExpression(DBExpression);
		String columnExpression = isAttributeExpression ? UOMUtil.getAttrNameFromSelect(DBExpression) : DBExpression;
		HashMap attributeMap = null;
		String BasicAttribute = 	 "|name|type|revision|owner|current|policy|description|originated|modified|vault|grantee|grantor";
		
		 // The basic test is a substring search in the pipe-joined list of basic field names.
		 boolean isBasic = BasicAttribute.indexOf(columnExpression)!=-1?true:false;
		 
		 HashMap settingsMap = new HashMap();
		 HashMap selectMap = new HashMap();
		 
		 String strLabel = null;
		 String strColumnName =null;
		 String mapEntryFormat = "string";
		 String mapEntrySortType = "string";
		 String mapEntryFieldType = "basic" ;
		 
		 if (isBasic){
			 if ("originated".equals(columnExpression) ||	 "modified".equals(columnExpression)){
				  mapEntryFormat = "date";
				  mapEntrySortType = "date";
			    }
				else if ("vault".equals(columnExpression)){
					settingsMap.put("Admin Type","vault");
				}
				else if ("current".equals(columnExpression)){
					settingsMap.put("Admin Type","State");
			    }
				else if ("policy".equals(columnExpression)){
					settingsMap.put("Admin Type","Policy");
				}				 
			// Capitalizes the first letter for the label key; for example, "originated" gives
			// "emxFramework.Basic.Originated".
			char[] labelChars = columnExpression.toCharArray();
			if (labelChars.length > 0) {
				labelChars[0] = Character.toUpperCase(labelChars[0]);
			}
			strLabel = "emxFramework.Basic."+String.valueOf(labelChars);
			String basicColumns = (String)requestMap.get(BASIC_FILTER_COLUMNS);
			// Appends to what earlier calls stored, so after "name" and then "owner" the key holds
			// "name|owner".
			strColumnName = basicColumns!=null? basicColumns+PIPE_SEPARATOR+columnExpression :columnExpression;
			requestMap.put(BASIC_FILTER_COLUMNS, strColumnName );			
			
		}else if (isAttributeExpression){
			// Prints the attribute's name, type, hidden, multiline and range properties, which
			// parseCommands turns into a map keyed Name, Type and so on.
			String strAttrInfo = MqlUtil.mqlCommand(context,"print attribute $1 select $2 $3 $4 $5 $6", true 
					, new String[]{columnExpression, "name", "type" ,"hidden", "multiline", "range"});
			
			if  (strAttrInfo != null && strAttrInfo.length() > 0) {
				attributeMap  = parseCommands(strAttrInfo);
			}
			
			String attrType = (String)attributeMap.get("Type");
			mapEntryFieldType = "attribute";
			
			// Real and integer attributes get numeric formatting, timestamps get date formatting,
			// and all other types keep string.
			if ("real".equals(attrType)){
				mapEntryFormat = "numeric";
				mapEntrySortType = "real";
			}
			else if ("integer".equals(attrType)){
				mapEntryFormat = "numeric";
				mapEntrySortType = "integer";
			}
			else if ("timestamp".equals(attrType)){
				mapEntrySortType = "date";
				mapEntryFormat = "date";
			}
			String expressionFilterCols  = (String)requestMap.get(EXPRESSION_FILTER_COLUMNS);
			String prefix = "";
            String UOMvalue = UIExpression.substituteValuesJPO(context,"$<"+DBExpression+">");				
			// When the substituted expression is an attribute select, ".value" is added if
			// missing, and the label key comes from the attribute name with spaces turned into
			// underscores.
			if(UOMvalue !=null && UOMvalue.indexOf("attribute[")!=-1){
				if(UOMvalue.lastIndexOf(".value")==-1)
					UOMvalue = UOMvalue +".value";
				prefix = "emxFramework.Attribute.";
				strLabel = prefix+FrameworkUtil.findAndReplace(columnExpression, " ", "_");
				// Column entries are stored as select`labelKey; the backquote separates the two
				// parts.
				strColumnName = UOMvalue+"`"+strLabel;
			}
            
			else{
				prefix = "emxFramework.Expression.";
				strLabel = prefix+FrameworkUtil.findAndReplace(displayLabel, " ", "_");
			    strColumnName =  UOMvalue+"`"+strLabel;
			}				
			
			// Accumulates the columns pipe-joined, just like the basic case.
			strColumnName = expressionFilterCols!=null? expressionFilterCols+PIPE_SEPARATOR+strColumnName:strColumnName;
			requestMap.put(EXPRESSION_FILTER_COLUMNS, strColumnName);
		}
		else {
			if(isProgramExpression(DBExpression)) {
				
				// Inserts " i18nStr" before the closing bracket, so "program[P -method M]" becomes
				// "program[P -method M i18nStr]".
				DBExpression = DBExpression.substring(0, DBExpression.lastIndexOf("]")) + " i18nStr]";
			}
			
			strLabel = "emxFramework.Expression.";
			strLabel = strLabel+FrameworkUtil.findAndReplace(displayLabel, " ", "_");			
		}
		 
		 settingsMap.put("Registered Suite", "Framework");
		 settingsMap.put("format",  mapEntryFormat );
		 settingsMap.put("Sortable", "true" );
		 settingsMap.put("Sort Type",   mapEntrySortType);
		 settingsMap.put("Field Type",   mapEntryFieldType);
		 settingsMap.put("Export","true");
		 selectMap.put("settings", settingsMap	 );
		 selectMap.put("label", strLabel); 
		 
		 // The name is prefixed "filter@" and built from the attribute name when the expression
		 // was an attribute select.
		 selectMap.put("name", "filter@"+columnExpression);
		 selectMap.put("expression_businessobject", DBExpression); 
		 selectMap.put("sorttype", "none");
		 selectMap.put("href", "");
		 selectMap.put("roles", "[all]") ;
		 selectMap.put("hidden", "false");	
        
		 return selectMap;		 
	}
	
	private static boolean isProgramExpression(String expression) {
		
	    // find() looks for the pattern anywhere in the expression, not only at its start.
	    return MxPattern.compile("program\\[.* \\-method .*\\]").matcher(expression).find();
	}
	
	/**
	 * Reads "key = value" lines from MQL print output and sorts them by the line's prefix. Name,
	 * Hidden, Type and MultiLine keep the last value seen, while Range and Attribute collect every
	 * value in a list. Lines without "=" or with nothing after it are skipped.
	 */
	private static HashMap parseCommands(String strResult) throws FrameworkException {
		
		BufferedReader br = new BufferedReader(new StringReader(strResult));
    	String strPrintLine = null;
    	
    	int strLength  = 0;
    	int varInt1    = -1;
    	int varInt2    = -1;
    	
    	StringList rangeList = new StringList();
    	StringList attributeList = new StringList();
        HashMap<String, Object> results = new HashMap<String, Object>();
    	
    	try {
			while ( (strPrintLine = br.readLine()) != null ){
				String fName   = "";
				strPrintLine = strPrintLine.trim();
				varInt1 = strPrintLine.indexOf('=');
				if (varInt1 != -1){
					strLength = strPrintLine.length() - (varInt1+1);
				if (strLength > 0){
						varInt2 = varInt1 + 1;
					String fValue  = strPrintLine.substring(varInt2).trim();
						// The tests use startsWith, so the order decides which key a line lands
						// in; any line beginning with "type" goes to Type.
						if (strPrintLine.startsWith("name")){
							results.put("Name", fValue );
						}else if (strPrintLine.startsWith("hidden")){
						results.put("Hidden", fValue);
						}else if (strPrintLine.startsWith("type")){
						results.put("Type", fValue );
						}else if (strPrintLine.startsWith("multiline")){
						results.put("MultiLine", fValue );
						}else if (strPrintLine.startsWith("range")){
							rangeList.add(fValue);
							results.put("Range",rangeList );
						}
						else if (strPrintLine.startsWith("attribute")){
							attributeList.add(fValue);
							results.put("Attribute",attributeList );
						}
					}
				}
			}
			
		}catch (Exception e) {
			throw new FrameworkException(e.toString());
		}	
		
		return results;
	}
	
	/**
	 * Gets the configured type ahead informative columns
	 * 
	 * @param context The Matrix Context
	 * @param settings
	 * @return
	 *  
	 * @throws Exception
	 */	
	public static MapList getTypeAheadMappingColumns(Context context, Map settings) throws Exception{
	    
	    MapList columns = new MapList();
	    
	    // Each mapped name is an index field name; its selectable and name become one column.
	    StringList mappings = FrameworkUtil.split(getTypeAheadMapping(context,settings),",");
		Config config = Config.getInstance(context);
	    // A throwaway request map takes the filter-column bookkeeping that createColumn writes.
	    HashMap requestMap = new HashMap();
	    for(int  i = 0; i< mappings.size(); i++){
			Config.Field mappingField = config.indexedBOField(((String)mappings.get(i)).toString());
			columns.add(createColumn(context, requestMap, mappingField.selectable, mappingField.name));
	    } 

	    return columns;
	}
	
	
	/**
	 * Picks the chooser URL from a property and returns two items: the URL's field parameter, and
	 * the rest of its query string. For appendURL the value is "key|Suite", read from the property
	 * emxSuite.FullTextSearch.key, with the suite defaulting to Framework.
	 */
	private static StringList getURLParamsForChooser(Context context, String paramStr, String appendURL) {
		
		StringList typeaheadURLParams = new StringList();
		String typeaheadURL = "";
		if ("ORGANIZATION_CHOOSER".equalsIgnoreCase(paramStr)) {
			typeaheadURL = getProperty(context,"emxFramework.FullTextSearch.Organization.Chooser.URL");
		}
		
		if ("PERSON_CHOOSER".equalsIgnoreCase(paramStr)) {
			typeaheadURL = getProperty(context,"emxFramework.FullTextSearch.Person.Chooser.URL");
		}	
		
		if ("appendURL".equalsIgnoreCase(paramStr)) {
			
			StringList appendParams = FrameworkUtil.split(appendURL, PIPE_SEPARATOR);
			String appSuiteName = "Framework";
			String propKey = (String)appendParams.get(0);
			
			// With only a key, the Framework suite is used.
			if(appendParams.size() >= 2)
				appSuiteName = (String)appendParams.get(1);
			
			typeaheadURL = getProperty(context,"emx"+appSuiteName+".FullTextSearch."+propKey);
		}
		
		// The field parameter is taken out of the map, so the second item never repeats it.
		HashMap paramsMap = UIUtil.toQueryMap(typeaheadURL);
		String fieldKey = "";
		String fieldValue ="";
		
		typeaheadURLParams.add((String)paramsMap.get("field"));
		paramsMap.remove("field");
		typeaheadURLParams.add(UIUtil.toQueryString(paramsMap));
		
		return typeaheadURLParams;
	}

	/**
	 * Checks whether the field value names a program, i.e. holds a single colon and no equals sign
	 * 
	 * @param field the field value
	 * @return true if the field names a program
	 */	
	public static boolean isFieldProgram(String field){
		
		// True for exactly one colon and no "=": "prog:method" qualifies, while "a:b:c" and
		// "TYPES=A:B" do not.
		return field != null && field.indexOf("=")==-1 && field.indexOf(":") > -1 && field.lastIndexOf(":")== field.indexOf(":");
	}	
	
	/**
	 * Processes the range parameter of the search form field to configure the type-ahead specific parameters
	 * 
	 * @param context the eMatrix context
	 * @param requestMap Map consisting of the request values of the form field.
	 */	
	public static void configureTypeAhead(Context context, Map requestMap){
		
		try {
			String range = UIUtil.getValue(requestMap, "range");
			HashMap settings = UIComponent.getSettings(requestMap);
			String program = UIUtil.getValue(settings, "TypeAhead Program");
			String function = UIUtil.getValue(settings, "TypeAhead Function");
			
			// Acts only when the range opens the full search or type chooser page, no type-ahead
			// program or function is set, and TypeAhead is not switched off. In every other case
			// the field is left alone.
			if((range.indexOf("emxFullSearch.jsp") > -1 || 
					range.indexOf("emxTypeChooser.jsp") > -1) && (UIUtil.isNullOrEmpty(program) && UIUtil.isNullOrEmpty(function)) &&
					!"false".equalsIgnoreCase( UIUtil.getValue(settings, "TypeAhead"))){
				
				// The full search uses getSearchResults; the type chooser switches to
				// getTypeSearchResults below.
				program = "emxTypeAheadFullSearch";
				function = "getSearchResults";

				String field = "";
				if(range.indexOf("emxFullSearch.jsp") > -1) {
					
					// The part after the first "?" is the range's query string.
					String partialURL = (String)FrameworkUtil.split(range, "?").get(1);

					// Encode a nested query string and append it as a parameter
					try{
						// A second "?" starts a nested query string. It is appended once
						// percent-encoded, so it stays part of the previous parameter's value, and
						// once raw as its own parameters. For example, "p?a=1&b=2?c=3" yields
						// "a=1&b=2%3Fc%3D3&c=3". With no second "?", get(2) throws and the query
						// is used alone.
						String paramsQueryString =  (String)FrameworkUtil.split(range, "?").get(2);
											
						String encodedString = FrameworkUtil.findAndReplace(paramsQueryString, "&", "%26");
						encodedString = FrameworkUtil.findAndReplace(encodedString, "=", "%3D");
						partialURL = partialURL + "%3F" + encodedString+"&"+paramsQueryString;
						}catch(Exception ex){
						}
					HashMap paramsMap = UIUtil.toQueryMap(partialURL);
					// Type-ahead assumes single selection unless the range already asks for
					// another mode.
					if(UIUtil.isNullOrEmpty((String)paramsMap.get("selection"))) {
					
						paramsMap.put("selection", "single");
					}
					
					field = (String)paramsMap.get("field");
					
					// A field naming a program moves to fieldProgram so it is not mixed into the
					// chooser field.
					if (isFieldProgram(field)){
					
						paramsMap.put("fieldProgram", field);
						paramsMap.remove("field");
					}
					
					String paramStr = (String)paramsMap.get("type");
					String appendURL = null;
					// A non-empty appendURL decides the chooser and overrides the type parameter.
					if(!UIUtil.isNullOrEmpty((String)paramsMap.get("appendURL"))){
						paramStr = "appendURL";
						appendURL = ((String)paramsMap.get("appendURL")).trim();
					}
					
					// Keeps the base URL up to and including "?", ready for the rebuilt query
					// string.
					String rangeURL = range.substring(0, range.indexOf("?")+1); // base URL without the parameters
					StringList URLParams = null;
					if(!UIUtil.isNullOrEmpty(paramStr)) {
						
						URLParams = getURLParamsForChooser(context, paramStr, appendURL);
						
						String chooserField = (String)URLParams.get(0);
						
						// Combine the chooser field with the field from the URL unless that one names a program
						if(!isFieldProgram(field)){
							// The chooser's field comes first, with the URL's own field added
							// after a colon when there is one.
							paramsMap.put("field", !UIUtil.isNullOrEmpty(field) ? chooserField + ":" +field : chooserField);
						}
						else {
							paramsMap.put("field", chooserField);
						}
						
						// This check is case-sensitive, so the default mapping applies only to the
						// exact value PERSON_CHOOSER.
						if ("PERSON_CHOOSER".equals(paramStr)) {
							if(UIUtil.isNullOrEmpty(UIUtil.getValue(settings, "Type Ahead Mapping"))) {
								settings.put("Type Ahead Mapping", "FIRSTNAME,LASTNAME,NAME");
							}
						}
					}
					// Each part ends with "&", so the chooser's extra parameters can follow
					// directly.
					rangeURL = rangeURL+UIUtil.toQueryString(paramsMap)+"&";
					
					// URLParams is read only when paramStr is non-empty, which is exactly when it
					// was set above.
					if(!UIUtil.isNullOrEmpty(paramStr) && !UIUtil.isNullOrEmpty((String)URLParams.get(1))) {
						rangeURL = rangeURL +(String)URLParams.get(1)+"&";
					}
					
					requestMap.put("range", rangeURL);
					
				}
				else {				
					function = "getTypeSearchResults";
				}
				settings.put("Allow Manual Edit" , "true");
				settings.put("TypeAhead" , "true");
				settings.put("TypeAhead Program" , program);
				settings.put("TypeAhead Function" , function);
				// An existing validate setting is kept; only a missing one defaults to true.
				if(UIUtil.isNullOrEmpty(UIUtil.getValue(settings, "Type Ahead Validate")))
					settings.put("Type Ahead Validate", "true");
			}
		}
		catch(Exception e) {
			e.printStackTrace();			
		}
	}
	
	/**
	 * Get MapList containing type information whose display name matches the value of keyIn 
	 * 
	 * 
	 * @param context The ematrix context
	 * @param keyIn Search text, may contain the wildcard (*); empty means all types
	 * @param typesChooserName The name of resource bundle key (property file) containing types to exclude
	 * @param typesChooserIncludeList The name of resource bundle key (property file) containing types to be searched. e.g. emxFramework.Types.forSearch
	 * @param language the language for the display names
	 * @param includeInherited Used to decide wheather to include the child types
	 * @param autoFilter passed on to the type lookups
	 * @param includeAbstract Used to decide wheather to include abstract tupe or not 
	 *  
	 * @return
	 * @throws Exception
	 */
	public static MapList getTypeAheadSearchTypes(Context context, 
			String keyIn, 
			String typesChooserName, 
			String typesChooserIncludeList,
			String language,
			boolean includeInherited, 
			boolean autoFilter,
			boolean includeAbstract) throws Exception {

		// Empty input becomes "*", so every type matches.
		String enocodedInput = "";
    	if(!UIUtil.isNullOrEmpty(keyIn))
    		enocodedInput = keyIn;
    	else 
    		enocodedInput = "*";
    	
    	enocodedInput = XSSUtil.decodeFromURL(enocodedInput); // Decode the URL-encoded input

		MxPattern removeLeadingSpaces = MxPattern.compile("^\\s*");
		MxPattern removeTrailingSpaces = MxPattern.compile("\\s+$");

		String leadingFiltered = removeLeadingSpaces.matcher(enocodedInput).replaceAll("");
		
		String trailingAndLeadingFiltered = removeTrailingSpaces.matcher(leadingFiltered).replaceAll("");
		
		// escape regular expression meta characters
		MxPattern replaceRegEx = MxPattern.compile("([\\.\\$\\^\\[\\]\\(\\)\\{\\}\\+\\-\\?\\|\\\\])");
		String replaceValue = "\\\\ $1";
		// Each regex metacharacter gets one backslash in two steps: first "\ " plus the character,
		// then the space is removed. For example, "a.b" becomes "a\ .b" and then "a\.b". "*" is
		// left alone because it is the wildcard.
		String escapedTrailingAndLeadingFiltered =   replaceRegEx.matcher(trailingAndLeadingFiltered).replaceAll(replaceValue);
		
		MxPattern escapeBackslashRegEx =  MxPattern.compile("(\\\\)\\s([\\.\\$\\^\\[\\]\\(\\)\\{\\}\\+\\-\\?\\|\\\\])");
		replaceValue = "$1$2";
		String finalValue = escapeBackslashRegEx.matcher(escapedTrailingAndLeadingFiltered).replaceAll(replaceValue);
		
		String prefixRegExp = "*";

    	// Wrapping the input in "*" makes the search a contains match.
    	String autonomyCompatibleInput = prefixRegExp + finalValue + prefixRegExp;
		
		// convert the wildcard character to a regular expression
		MxPattern asteriskRegEx =  MxPattern.compile("\\*");
		
		// For example, "Pa*" gives "*Pa**", then ".*Pa.*.*", and after anchoring "^.*Pa.*.*$".
		String autonomyCompatibleInputRegExp =   asteriskRegEx.matcher(autonomyCompatibleInput).replaceAll(".*");
		
		autonomyCompatibleInputRegExp =  "^" + autonomyCompatibleInputRegExp + "$";
		
		MxPattern trailingPeriodStarRegEx =  MxPattern.compile("\\.\\*\\.\\*");
		String trailingPeriodStarReplacementStar = ".*";
		
		 // One non-overlapping pass collapses ".*.*" to ".*", so the example becomes "^.*Pa.*$"; a
		 // longer run may keep one extra ".*", which matches the same strings.
		 autonomyCompatibleInputRegExp =  trailingPeriodStarRegEx.matcher(autonomyCompatibleInputRegExp).replaceAll(trailingPeriodStarReplacementStar);
		 
		MapList candidateTypes = getSearchTypes(context, 
				autonomyCompatibleInputRegExp, 
				typesChooserName, 
				typesChooserIncludeList, 
				language,
				includeInherited, 
				autoFilter,
				includeAbstract) ;
		
		return   candidateTypes;
	
	}
	
	/**
	 * Get MapList containing type information whose display name matches the specified pattern 
	 * 
	 * 
	 * @param context The ematrix context
	 * @param searchPatternRegExp Regular expression in string literal
	 * @param typesChooserName The name of resource bundle key (property file) containing types to exclude
	 * @param typesChooserIncludeList The name of resource bundle key (property file) containing types to be searched. e.g. emxFramework.Types.forSearch
	 * @param language the language for the display names
	 * @param includeInherited Used to decide wheather to include the child types
	 * @param autoFilter passed on to the type lookups
	 * @param includeAbstract Used to decide wheather to include abstract tupe or not 
	 *  
	 * @return
	 * @throws Exception
	 */
			
	public static MapList getSearchTypes(Context context, 
					String searchPatternRegExp, 
					String typesChooserName, 
					String typesChooserIncludeList,
					String language,
					boolean includeInherited, 
					boolean autoFilter,
					boolean includeAbstract) throws Exception {
		 
		MapList searchTypes = new MapList();
    	
		// Gets every candidate type from getTypes and keeps those whose "display" value fully
		// matches the pattern.
		MapList candidateTypes = getTypes(context,
				typesChooserName,
				typesChooserIncludeList ,
				language,
				includeInherited, 
				autoFilter,
				includeAbstract);
					
		Map actualObjectsMap = null;					
		Map foundObjMap = null;					

		int candidateTypesCount = candidateTypes.size();
		
		// 66: case-insensitive and Unicode-aware matching
		MxPattern typePattern = MxPattern.compile(searchPatternRegExp, 66);
		boolean isMatch = false;
		 
	
		for (int typesChooserTypesIndex = 0; typesChooserTypesIndex < candidateTypesCount; typesChooserTypesIndex++) {
			
			Map typeChooserTypeMap = (Map)candidateTypes.get(typesChooserTypesIndex);
		 
			String typeChooserTypeDisplay = UIUtil.getValue(typeChooserTypeMap,"display");
			
			// matches() requires the whole display name to match, which is why the built pattern
			// is anchored with wildcards at both ends.
			isMatch = typePattern.matcher(typeChooserTypeDisplay).matches();
		
			if(isMatch){
				searchTypes.add(typeChooserTypeMap);
			}
			
		}
			
		return searchTypes;

	}
	
	public static MapList getTypes(Context context,
			String typesChooserName,
			String typesChooserIncludeList ,
			String language,
			boolean includeInherited, 
			boolean autoFilter,
			boolean includeAbstract) throws Exception {
		
		// Builds the candidate list as maps holding "actual" and "display" keys. The mode depends
		// on which of typesChooserName and typesChooserIncludeList is non-empty: All, Include,
		// Exclude or IncludeAndExclude. For each name, the property it names is used, or the name
		// itself when that lookup throws.
		MapList pureTypes = new MapList();
		
		Vector topLevelTypes = null;
		
		Vector typesOnlyList = new Vector();

		TreeMap typesAllToCheck=new TreeMap();
		TreeMap exclusionTypes=new TreeMap();

		String excludeTypesProp;
		String includeTypesProp;
		
		try {

			typesChooserName = UIUtil.isNullOrEmpty(typesChooserName) ? "" : typesChooserName;
			excludeTypesProp = EnoviaResourceBundle.getProperty(context, typesChooserName);					

		}catch(Exception ex){

			// When the name is not a property key it is taken as the type list itself.
			excludeTypesProp = typesChooserName;
		}
		
		try {					   

			typesChooserIncludeList = UIUtil.isNullOrEmpty(typesChooserIncludeList) ? "" : typesChooserIncludeList;
			includeTypesProp = EnoviaResourceBundle.getProperty(context, typesChooserIncludeList);					

		}catch(Exception ex){

			includeTypesProp = typesChooserIncludeList;
		}

		String chooserMode = ""; 
			
			// Neither name gives All, only the include name gives Include, only the exclude name
			// gives Exclude, and both give IncludeAndExclude.
			if(typesChooserName.length() == 0 && typesChooserIncludeList.length() == 0) { 
				chooserMode = "All"; 
			}
			else if(typesChooserIncludeList.length() > 0 && typesChooserName.length() == 0) { 
				chooserMode = "Include"; 
			}
			else if(typesChooserName.length() > 0 && typesChooserIncludeList.length() == 0) { 
				chooserMode = "Exclude"; 
				StringTokenizer token = new StringTokenizer(excludeTypesProp, ",");
				
			    while (token.hasMoreTokens())
			    {
			    	String aToken = token.nextToken().trim(); 
			    	if (aToken!=null && aToken.length()>0)
			    	{
				    	// A symbolic name resolves to its real type; when the lookup returns null
				    	// the token is used as written.
				    	String sym = PropertyUtil.getSchemaProperty(context, aToken);
				    	if (sym==null){
				    		typesOnlyList.addElement(aToken);
				    	} else {
				    		typesOnlyList.addElement(sym);
				    	}
			    	}
				}				
			    topLevelTypes=typesOnlyList;
			}
			else if(typesChooserName.length() > 0 && typesChooserIncludeList.length() > 0) { 
				chooserMode = "IncludeAndExclude";				
			}

	
		if (chooserMode == null || chooserMode.equals("")) 
		{
			chooserMode = "All";
		}
		
		// Include mode with an empty include property finds no branch below except the last, so it
		// falls through to the All behaviour.
		if(chooserMode.equalsIgnoreCase("Include") && !UIUtil.isNullOrEmpty(includeTypesProp)) { 
		    typesAllToCheck=UINavigatorUtil.getInclusionListTypes(context, includeTypesProp, language, autoFilter);
		    
		    
		}
		else if(chooserMode.equalsIgnoreCase("Exclude") ) { 
			
			// Exclude mode hands its resolved names to getTopLevelMatrixTypes, in the same slot
			// that All mode uses for the global exclusion list.
			typesAllToCheck=UINavigatorUtil.getTopLevelMatrixTypes(context, topLevelTypes, language, autoFilter);
			
		}
		else if(chooserMode.equalsIgnoreCase("IncludeAndExclude")) { 
			// Both lists are expanded the same way; the exclusion entries are removed from the
			// result afterwards.
			typesAllToCheck=UINavigatorUtil.getInclusionListTypes(context, includeTypesProp, language, autoFilter);
			exclusionTypes=UINavigatorUtil.getInclusionListTypes(context, excludeTypesProp, language, autoFilter);
		}
		else
		{
			Vector exludeTypesList = null;		    				    	
		    // All mode reads the global exclusion list property, resolving symbolic names the same
		    // way as Exclude mode.
		    String invalidTypes = EnoviaResourceBundle.getProperty(context, "emxFramework.Types.ExclusionList");
		    if (invalidTypes!=null && !"".equals(invalidTypes))
		    {
			    StringTokenizer token = new StringTokenizer(invalidTypes, ",");
				exludeTypesList = new Vector();
				
			    while (token.hasMoreTokens())
			    {
			    	String aToken = token.nextToken().trim(); 
			    	if (aToken!=null && aToken.length()>0)
			    	{
				    	String sym = PropertyUtil.getSchemaProperty(context, aToken);
				    	if (sym==null){
				    		exludeTypesList.addElement(aToken);
				    	} else {
				    		exludeTypesList.addElement(sym);
				    	}
			    	}
				}				
		    }			
    
		    typesAllToCheck=UINavigatorUtil.getTopLevelMatrixTypes(context, exludeTypesList, language, autoFilter);
		}
		
		// TreeMap keys come in sorted order, and each type is followed by its descendants when
		// includeInherited is true.
		for (Object key:typesAllToCheck.keySet()) {
			    String type=key.toString();
				boolean bEntertype=false;
				// Abstract types are left out unless includeAbstract is set, but their children
				// are still loaded.
				if (includeAbstract)
					bEntertype=true;
				else if (!UINavigatorUtil.isAbstract(type))
					bEntertype=true;				
				if (bEntertype){
					Map nextUserObjectObj =new HashMap();
					nextUserObjectObj.put("actual",type);
					nextUserObjectObj.put("display",getTypeI18NString(type, language));
					pureTypes.add(nextUserObjectObj);
				}	
				if (includeInherited){
			    pureTypes.addAll(loadChildTypes(context,type, language, autoFilter, includeAbstract));	
			    }
			  }
				
		  // Excluded types and their descendants are removed by building equal actual and display
		  // maps, so an entry is removed only when both keys match.
		  for (Object key:exclusionTypes.keySet()) {
		    String type=key.toString();
			Map nextUserObjectObj =new HashMap();
			nextUserObjectObj.put("actual",type);
			nextUserObjectObj.put("display",getTypeI18NString(type, language));
			pureTypes.remove(nextUserObjectObj);
			MapList exclusionChildTypesList=loadChildTypes(context,type, language, autoFilter, includeAbstract);
			for (Object childType:exclusionChildTypesList) {
			   HashMap exclusionChildTypeMap=(HashMap)childType;
			   Map exclusionChildTypeObj =new HashMap();
			   exclusionChildTypeObj.put("actual",exclusionChildTypeMap.get("actual"));
			   exclusionChildTypeObj.put("display",getTypeI18NString((String)exclusionChildTypeMap.get("display"), language));
			   pureTypes.remove(exclusionChildTypeObj);
			  }

		  }
		return pureTypes;

	}
	
	public static MapList loadChildTypes(Context context, String typeName, String language, boolean autoFilter, boolean includeAbstract) throws Exception {
		MapList typeChildren=new MapList();
		
		// Walks the cached child types depth-first; each child is followed at once by its own
		// descendants.
		StringList childrenTypeList = UINavigatorUtil.getChildrenTypeFromCache(typeName, autoFilter); 
		for(int i =0;i<childrenTypeList.size();i++) {
			String childTypeName=((String)childrenTypeList.get(i)).toString();
			Map nextUserObjectObj =new HashMap();
			boolean bEntertype=false;
			if (includeAbstract)
				bEntertype=true;
			else if (!UINavigatorUtil.isAbstract(childTypeName))
				bEntertype=true;
			
			if (bEntertype){
				nextUserObjectObj.put("actual",childTypeName);
				nextUserObjectObj.put("display",getTypeI18NString(childTypeName, language));
			    typeChildren.add(nextUserObjectObj);
			}
			// Recurses even for an abstract child that was skipped, so its concrete descendants
			// are still listed.
			typeChildren.addAll(loadChildTypes(context, childTypeName, language,autoFilter,includeAbstract));
		}
		return typeChildren;
	
	}
	/**
	 * Looks up the localized name for a type under the Type group, falling back to the internal
	 * name.
	 */
	public static String getTypeI18NString(String internalName, String language) throws MatrixException {
		return getMXI18NString(internalName,"",language,"Type");
	}	
	
	public static String getMXI18NString(String key,String extensionName, String language, String objectTypeGroup)	throws MatrixException{

			i18nNow locale = new i18nNow();
			String keyi18n = "";

			// Spaces become underscores in the key; for example, type "My Type" is looked up as
			// "emxFramework.Type.My_Type".
			if( !"".equals(extensionName )) {
				keyi18n = "emxFramework."+objectTypeGroup+"."+extensionName.replace(' ','_') +"."+ key.replace(' ','_'); 
			}
			else {
				keyi18n = "emxFramework."+objectTypeGroup+"."+key.replace(' ','_') ;
			}

			// The key itself is the fallback when the lookup returns empty, returns null or
			// throws.
			String i18nValue = key;

			try {				
				String resourceGroup = "emxFrameworkStringResource ";
				i18nValue = locale.GetString(resourceGroup,language, keyi18n);				
			if("".equals(i18nValue) || i18nValue == null )
				i18nValue = key;
			}
			catch(Exception ex) {
				//do nothing
			}

			return i18nValue;


	}

	/**
	 * The request value wins; otherwise the property is read, and a missing property means false.
	 */
	public static boolean isFillPagesMode(Context context, HashMap requestMap){
		String fillPages = (String)requestMap.get("fillPages");
		if( fillPages==null || "".equalsIgnoreCase(fillPages) ){
			try {
				fillPages = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.FillPages");	
			}catch(FrameworkException e) {
				fillPages = "false";
			}				
		}
		if("true".equalsIgnoreCase(fillPages)){
			return true;
		}
		
		return false;
	}
		
	public static boolean isAutonomySearch(Context context,HashMap requestMap){
		String queryType = (String)requestMap.get("queryType");
		// An explicit queryType in the request wins over the property, even when it is not
		// "Indexed".
		if(queryType!=null){
			return queryType.equalsIgnoreCase("Indexed");
		}
		try {
			String fieldForQueryLimit = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.QueryType");
			return fieldForQueryLimit!=null&&fieldForQueryLimit.equalsIgnoreCase("Indexed");
		}catch (Exception e) {
		   e.printStackTrace();
			return false;
		}		
	}
		
	/**
	 * Gets the snippets column
	 * 
	 * @param context The eMatrix Context object
	 * @param locale User Locale
	 * @param isColumnMap
	 * @return HashMap with column information
	 * @throws FrameworkException
	 */
	public static HashMap getSnippetsColumn(Context context,Locale locale, boolean isColumnMap) throws FrameworkException, MatrixException {
		   
        // Returns one of two shapes: a simple column map with a localized label when isColumnMap
        // is set, otherwise a full table column whose settings call getSearchSnippets on
        // emxAEFFullSearch.
        HashMap select = new HashMap(8);
        
        if(isColumnMap)
	    {
			select.put("displayLabel", EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.FullTextSearch.Snippets"));
			select.put("sortable", "false");
			select.put("width", "450");			
			select.put("name", "dynamic@Snippets");
			select.put("Column Type", "programHTMLOutput");
	    }
		else{	

		    HashMap settings = new HashMap(5);
	   
		    settings.put("Registered Suite", "Framework");
		    settings.put("format", "string");
		    settings.put("Sortable", "false");
		    settings.put("Export","true");
		    settings.put("Row Grouping", "false");
		    settings.put("Comparable", "false");
		    settings.put("Auto Filter", "false");
		    settings.put("Column Type", "programHTMLOutput");
		    settings.put("program", "emxAEFFullSearch");
		    settings.put("function", "getSearchSnippets");
	        settings.put("Width","450");
	        settings.put("Editable", "false");
        
		    select.put("settings", settings);
		    select.put("label", "emxFramework.FullTextSearch.Snippets");
		    select.put("name", "Snippets");
		    select.put("roles", "[all]");
		    select.put("hidden", "false");	        
        
		}
	    return select;
	}
		
	public static void addOrRemoveSnippetsColumn(Context context, MapList dynamicColumnList, MapList previousColumnList, HashMap requestMap, String purpose, boolean isNewTable) throws FrameworkException, MatrixException {
		
	    Locale locale = new Locale((String)requestMap.get("languageStr"));
	    
	    // When snippets can't be shown, any Snippets column is removed from the list.
	    if (UISearchUtil.canShowSnippets( context, requestMap)) {
		
		// For a new table the column is added only if it is not already there and was not hidden
		// in the previous column list.
		if (isNewTable){
			if(!UITableCustom.hasColumn(context, dynamicColumnList, "Snippets")) {
				if(!UITableCustom.isColumnHidden(context, previousColumnList, "Snippets")){
				   dynamicColumnList.add(getSnippetsColumn(context, locale, false));
				}
			}
		}
		else {
			dynamicColumnList.add(getSnippetsColumn(context, locale, false));
		}
	    }
	    else {
			
			UITableCustom.removeColumn(context, dynamicColumnList, "Snippets");
	    }
	}
		
	public static boolean canShowSnippets(Context context, HashMap requestMap) throws MatrixException{
		
	    String searchTextString = "";		
		String showSnippets = "";
		String snippetsSource = "false";
		
		boolean show = false;
		
		// Snippets apply only to indexed searches; other query types always return false.
		if( isAutonomySearch( context,  requestMap) ) {			
			
			searchTextString = getSearchTextTerm( context, requestMap);
			// Wildcards are removed first, so a search text of just "*" counts as empty.
			searchTextString = searchTextString.replaceAll("\\*", "");
			
			if( searchTextString.length() > 0 && "true".equals(getShowSnippets(  context,  requestMap))&& getSnippetsSource(  context,  requestMap).length() > 0)	    {
				   show = true;
				}	
			}
		
		return show;
	}
		
	public static String getSearchTextTerm(Context context, HashMap requestMap) throws MatrixException  {
		
		String fTSFilters = (String)requestMap.get("ftsFilters");
		
		JSONArray searchTextArray = new JSONArray();
		Object searchTextObj;
		
		String searchTextString = "";
		
		// ftsFilters is the JSON form built by getFilters. Only the first txtTextSearch entry is
		// read, and the text after its first "|" is returned, so "Equals|pump" gives "pump".
		if (canUse(fTSFilters ))		{
			JSONObject filters = null;
			searchTextObj = null;
			filters = new JSONObject(fTSFilters);
			
			try			{						
				searchTextArray = (JSONArray) filters.get("txtTextSearch");				
			}
			
			catch ( JSONException e )			{
				// A missing txtTextSearch key is recognized by the exception message and means no
				// search text; other JSON errors are rethrown.
				if (e.getMessage().indexOf("[\"txtTextSearch\"] not found")<0)				{
					throw e;
				}
			}
			
			if ( searchTextArray.length() > 0 ){
				
				String searchTextEntry = (String)searchTextArray.get(0);
				searchTextString = searchTextEntry.substring(searchTextEntry.indexOf(PIPE_SEPARATOR)+1);
			}
		}
		
		return searchTextString;

		}
		
	/**
	 * Determines whether or not to show snippets.
	 * The value comes from the request map or the property file
	 * 
	 * @param context The eMatrix context object
	 * @param requestMap request parameters
	 * @return true or false
	 */
	private static String getShowSnippets(Context context, HashMap requestMap){
		// A request value is reduced to exactly "true" or "false".
		String showSnippets = (String)requestMap.get("showSnippets");
		if(showSnippets!=null){
			return showSnippets.equalsIgnoreCase("true")?"true":"false";
		}
		try {
			// Read once into the static cache and lower-cased on each return.
			if(UIUtil.isNullOrEmpty(_showSnippets))
				_showSnippets = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.ShowSnippets");
			if(_showSnippets == null) {
				return "false";
			}
			else
			{
				return _showSnippets.toLowerCase();
			}
		}catch(FrameworkException e) {
			e.printStackTrace();
			return "false";
		}		
	}
		
	/**
	 * Determines where the term or expression resides: in the document or the meta data.
	 * The value comes from the request map or the property file
	 * 
	 * @param context The eMatrix context object
	 * @param requestMap request parameters
	 * @return metadataandfiles, metadata, files or an empty string
	 */
	public static String getSnippetsSource(Context context, HashMap requestMap ){
		String active = "";
		// Whether from the request or the cached property, the value is lower-cased and checked by
		// evalSnippetSource, so only metadataandfiles, metadata, files or "" come out.
		String snippetsSource = (String)requestMap.get("snippetsSource");
		if(snippetsSource!=null){
			return evalSnippetSource( context, snippetsSource.toLowerCase() );
		}
		try {
			if(UIUtil.isNullOrEmpty(_snippetsSource))
				_snippetsSource = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.SnippetsSource");
			if(_snippetsSource == null) {
				return "";
			}
			else
			{
				return evalSnippetSource(context,_snippetsSource.toLowerCase());
			}
		}catch(FrameworkException e) {
			e.printStackTrace();
			return "";
		}		
	}
		
	private static String evalSnippetSource( Context context, String snippetsSource  ){
		
		if( "metadataandfiles".equals(snippetsSource) ){
			return "metadataandfiles";
		}
		if( "metadata".equals(snippetsSource) ){
			return "metadata";
		}
		if( "files".equals(snippetsSource) ){
			return "files";
		}
		return "";
		
	}
		
	/**
	 * Gets the page size configured in the property file
	 * 
	 * @param context The eMatrix context
	 * @return integer representing the configured page size
	 */
	public static int getPageSize(Context context) {
		
		// 50 is the fallback when the property can't be read.
		int pageSize = 50;
		
		try {
			pageSize = Integer.parseInt(EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.PageSize"));
		} catch(FrameworkException e) {
			pageSize = 50;
		}	   
		
		return pageSize ;
	}
		
	/**
	 * Gets the query limit property value 
	 * 
	 * @param context
	 * @param requestMap
	 * @return
	 */
	public static int getQueryLimit(Context context, HashMap requestMap) {
		
		int queryLimit = 100;
		
		try {
			// Both properties are read before the request value, so a failure in either returns
			// 100 even if a queryLimit parameter is given.
			String queryLimitProp = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.QueryLimit");
			String maxQueryLimitProp = EnoviaResourceBundle.getProperty(context, "emxFramework.FullTextSearch.MaxQueryLimit");
			String queryLimitParam = (String)requestMap.get("queryLimit");
	    
			// A usable queryLimit request value replaces the property value, but the maximum below
			// still caps it.
			if(canUse(queryLimitParam)) {
				queryLimitProp = queryLimitParam;
			}
	   
			queryLimit = Integer.parseInt(queryLimitProp);
			int maxQueryLimit = Integer.parseInt(maxQueryLimitProp);
			// For example, a request value of 500 with a maximum of 200 gives 200.
			queryLimit = queryLimit>maxQueryLimit ? maxQueryLimit :queryLimit;
		} catch(Exception e) {
			queryLimit = 100;
			e.printStackTrace();
		}	   
		return queryLimit;
	}
	public static StringList getTypes(Context context , String typesStr, boolean includeSubTypes) throws Exception  {
		
		StringList typesToSearch = new StringList();
		
		// A null, empty or "null" typesStr means the generic search types property is used.
		boolean useGenericTypes = !(typesStr!=null && !typesStr.equalsIgnoreCase("null") && typesStr.length()>0);
		
	    if(useGenericTypes) {
			typesStr =  EnoviaResourceBundle.getProperty(context, "emxFramework.GenericSearch.Types");
		}
	    else
	    {
	    	try
	    	{
	    		// typesStr is first tried as a property key; if that lookup throws, it is used as
	    		// a literal type list.
	    		typesStr =  EnoviaResourceBundle.getProperty(context, typesStr);
	    	}catch(FrameworkException ex) {
	    		//do nothing
	    	}
	    	
	    }

		if (typesStr!=null && !typesStr.equalsIgnoreCase("null") && typesStr.length()>0)
		{
			// Symbolic names are resolved before tokenizing, and blank tokens are skipped.
			String actualTypes = getActualNames(context,typesStr);
			StringTokenizer eachType = new StringTokenizer(actualTypes, ",");
			 
			while(eachType.hasMoreTokens())
			{
			 	String currType = eachType.nextToken().trim();
			 	
				if (currType==null || currType.length()<=0)
				{
					continue;
				}				 	
				typesToSearch.add(currType);
			 	
			 	//if we want all the sub types along with main types
			 	if(includeSubTypes) {
				// With includeSubTypes, each child type's own descendants are added through
				// recursion, and then the direct children themselves.
				StringList childTypes =  UINavigatorUtil.getChildrenTypeFromCache(currType, true);
				 	for(int ind1=0;ind1<childTypes.size();ind1++) {
						typesToSearch.addAll(getTypes(context,(String)childTypes.get(ind1), includeSubTypes));
					}
				 	typesToSearch.addAll(childTypes);
			 	}
			}
		}

		// The list is passed through UICache.removeLicensedTypes before it is returned.
		typesToSearch = (StringList) UICache.removeLicensedTypes(context, typesToSearch);
		return typesToSearch;
		
	}
}
