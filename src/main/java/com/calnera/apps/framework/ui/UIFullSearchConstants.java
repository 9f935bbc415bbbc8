/*
 * Holds the string constants shared by full-search code: request parameter names, field names,
 * query operators and punctuation. Fields in an interface are implicitly public, static and final,
 * so each value is fixed at compile time and can be read through the interface name or by
 * implementing the interface.
 */
package com.calnera.apps.framework.ui;

/**
 * To maintain all the constant values used during full search
 */
public interface UIFullSearchConstants {
	
	 public String FIELD                    = "field";
	 public String FIELD_ACTUAL             = "field_actual";
	 public String CALLBACKFUNCTION         = "callbackFunction";
	 /**
	  * The constant's name is spelled EXLUDEOID, but its value is "excludeOID"; code must refer to
	  * the name exactly as spelled.
	  */
	 public String EXLUDEOID                = "excludeOID";
	 public String TEXTSEARCH               = "txtTextSearch";
	 public String EXCLUDEOIDPROGRAM        = "excludeOIDprogram";
	 public String INCLUDEOIDPROGRAM        = "includeOIDprogram";
	 public String FORMINCLUSIONLIST        = "formInclusionList";
	 public String TXTEXCLUDEOIDS           = "txtExcludeOIDs";
	 public String MANDATORYSEARCHPARAM     = "mandatorySearchParam";
	 public String SEARCHCOLLECTIONENABLED  = "searchCollectionEnabled";
	 public String SHOWSAVEDQUERY           = "showSavedQuery";
	 public String VIEWFORMBASED            = "viewFormBased";
	 /**
	  * String comparison in Java is case-sensitive, so each value here must keep its exact casing:
	  * "REVISION" and "Type" differ in style.
	  */
	 public String FIELD_REVISION           = "REVISION";
	 public String FIELD_TYPES              = "TYPES";
	 public String FIELD_TYPE               = "Type";
	 public String FIELD_CURRENT            = "CURRENT";
	 public String METADATA_AND_FILES       = "metadataandfiles";
	 public String METADATA                 = "metadata";
	 public String FILES                    = "files";
	 public String SNIPPETS_PROGRAM         = "emxAEFFullSearch";
	 public String SNIPPETS_METHOD          = "getSearchSnippets";
	 public String SNIPPETS_REMOVE_RECORDS_METHOD = "removeSearchRecords";
	 public String APP_SOCKET_ID            = "app_socket_id";
	 public String ATTR_DISP_VAL            = "attributeDisplayVals";
	 public String ATTR_TYPES               = "attributeTypes";
	 public String ATTRBUTES                = "attributes";
	 public String COLUMNS                  = "columns";
	 public String DEFAULT_WITH_PRECOND     = "default_with_precond";
	 public String DEFAULT_SEARCH_CRITERIA  = "default_search_criteria";
	 public String MODE                     = "mode";
	 public String MULTI_SEL                = "multiSel";
	 public String TITLE                    = "title";
	 public String WIDGET_ID                = "widget_id";
	 public String PRECOND                  = "precond";
	 public String TYPE_INDEXED_VALUE       = "flattenedtaxonomies";
	 public String QUERY_TYPE_PARAM         = "queryType";
	 public String QUERY_TYPE_INDEXED       = "Indexed";
	 public String FIELD_POLICY             = "Policy";
	 public String FIELD_ROLE               = "userrole";
	 public String COLON                    = ":";
	 public String QUOTES                   = "\"";
	 /**
	  * Despite its name, this holds a single space, not an empty string, so joining with it
	  * inserts a space.
	  */
	 public String EMPTY_STRING             = " ";
	 public String FIELD_HEADER             = "header";
	 public String COLUMNS_DISP_VALS        = "columnsDisplayVals";
	 /**
	  * AND and OR carry a space on each side, so they can go straight between two terms; NOTOP has
	  * no spaces, so the caller must add them.
	  */
	 public String ANDOP                    = " AND ";
	 public String NOTOP                    = "NOT";
	 public String OROP                     = " OR ";
	 /**
	  * Ends with a colon, so a value can be appended directly after it.
	  */
	 public String MXID                     = "mxid:"; 
	 public String FIELD_INTERFACE          = "INTERFACE";
	 public String FIELD_INTERFACES         = "INTERFACES";
	 public String RECENT_SEARCH            = "recent_search"; 
	 /**
	  * Differs from FIELD_TYPES ("TYPES") only by case, so the two are distinct keys.
	  */
	 public String FIELD_RECENT_SEARCH_TYPES= "types" ; 
	 public String PRECISE_TYPE_INDEXED_VALUE  = "type";
      
}
