/*
 * Builds, from a form named in the program map plus an optional comma-separated formInclusionList,
 * the JSON arrays a search page needs for its advanced filters: index attribute names, localized
 * labels and filter types. The constructor does all the work once, first collecting field maps
 * into two MapLists and then walking them against the search index Config; the getters only return
 * the filled arrays. advFilterAttrs, advFilterAttrDispVals and advFilterAttrTypes each add an
 * entry under the same test and in the same field order, so position i in each describes the same
 * field.
 */
package com.calnera.enovia.bps.search;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UICache;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;
import org.json.JSONArray;
import com.calnera.search.index.Config;

import java.util.HashMap;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class SearchNextGenAdvanceFilters {
	
	/**
	 * Index attribute names for advanced filter fields, filled by setAdvFilterAttrs and aligned by
	 * position with advFilterAttrDispVals and advFilterAttrTypes.
	 */
	private JSONArray advFilterAttrs 				= new JSONArray();
	/**
	 * Index attribute names for the formInclusionList entries only, looked up without the renaming
	 * that indexFieldName applies.
	 */
	private JSONArray advFormListFilterAttrs 		= new JSONArray();
	private JSONArray advFilterAttrDispVals 		= new JSONArray();
	private JSONArray advFilterAttrTypes 			= new JSONArray();
	/**
	 * Access-checked form fields followed by any inclusion-list names not already on the form; the
	 * source for the three aligned arrays.
	 */
	private MapList advFilterFields   				= new MapList();
	/**
	 * One name/label map per formInclusionList entry, kept whether or not the form already has
	 * that field.
	 */
	private MapList advFormInclusionFieldsList 		= new MapList();
	protected static final String LANG_RESOURCE_FILE = "emxFrameworkStringResource";
	protected static final String FTS_RES_KEY_PREFIX = "emxFramework.FullTextSearch.";

	
	public SearchNextGenAdvanceFilters(Context context, HashMap programMap) throws MatrixException{
		
		// The order matters because each list must be filled before the setter that reads it:
		// updateAdvFormInclusionFieldsList precedes setAdvFormListFilterAttrs, and
		// getAdvFilterFields precedes the last three calls.
		updateAdvFormInclusionFieldsList(context,programMap);
		setAdvFormListFilterAttrs(context); 	
		getAdvFilterFields(context,programMap);
		setAdvFilterAttrs(context);
		setAdvFilterAttrDispVals(context,programMap);
		setAdvFilterAttrTypes(context);

	}
	
	public JSONArray getAdvFilterAttrs() {
		return advFilterAttrs;
	}

	public JSONArray getAdvFilterAttrDispVals() {
		return advFilterAttrDispVals;
	}
	
	public JSONArray getAdvFilterAttrTypes() {
		return advFilterAttrTypes;
	}

	public JSONArray getAdvFormListFilterAttrs(){
		return advFormListFilterAttrs;
	}

	private void setAdvFilterAttrs(Context context) throws MatrixException {
        Config config = Config.getInstance(context);
		// A field is skipped when the index has no entry for it or the entry has neither
		// attribute; sixw is checked first, so a field with both contributes only its sixw value.
		for(int i=0;i < advFilterFields.size(); i++) {
        	String fieldName = UIComponent.getName((HashMap)advFilterFields.get(i));
    		Config.Field field = config.indexedBOField(indexFieldName(fieldName));
    		if(field!= null){ 
    			if(field.attributes.get("sixw") !=null){
    				advFilterAttrs.put(field.attributes.get("sixw"));
    			}
    			else if(field.attributes.get("sixwg") !=null){
    				advFilterAttrs.put(field.attributes.get("sixwg"));
    			}
    		}

    	}
	}

	/** The index field name of a form field: Name, Title, Modification Date and the like are renamed. */
	private static String indexFieldName(String fieldName) {
    		if(fieldName.equalsIgnoreCase("Name")) {
    			fieldName = "identifier";
    		} else if(fieldName.equalsIgnoreCase("Title")) {
    			fieldName = "label";
    		} else if(fieldName.equalsIgnoreCase("Modification Date")) {
    			fieldName = "modified";
    		} else if(fieldName.equalsIgnoreCase("Description")) {
    			fieldName = "description";
    		} else if(fieldName.equalsIgnoreCase("Policy")) {
    			fieldName = "policy_tag";
    		} else if(fieldName.equalsIgnoreCase("Current")) {
    			fieldName = "policycurrent";
    		} else if(fieldName.equalsIgnoreCase("Originated")) {
    			fieldName = "originated";
    		} else if(fieldName.equalsIgnoreCase("owner")) {
    			fieldName = "owner_fullname";
    		}else if(fieldName.equalsIgnoreCase("Revision")) {
    			fieldName = "revision_tag";
    		}else if(fieldName.equalsIgnoreCase("Originator")) {
    			fieldName = "originator";
    		}
    		
    		return fieldName;
	}
	
	private void setAdvFormListFilterAttrs(Context context) throws MatrixException {
		Config config = Config.getInstance(context);
		for(int i=0;i < advFormInclusionFieldsList.size(); i++) {
        	String fieldName = UIComponent.getName((HashMap)advFormInclusionFieldsList.get(i));
        	// The raw form name is used here, so an entry such as Title is looked up as Title
        	// rather than as label.
        	Config.Field field = config.indexedBOField(fieldName);
    		if(field!= null){
    			if(field.attributes.get("sixw") !=null){
    				advFormListFilterAttrs.put(field.attributes.get("sixw"));
    			}
    			else if(field.attributes.get("sixwg") !=null){
    				advFormListFilterAttrs.put(field.attributes.get("sixwg"));
    			}
    		}
    	}
	}
	
	/**
	 * Adds one display value for each advanced field that exists in the index with a sixw or sixwg
	 * attribute. Other fields are skipped.
	 */
	private void setAdvFilterAttrDispVals(Context context, HashMap programMap) throws MatrixException {

		Config config = Config.getInstance(context);
		for (int i=0;i < advFilterFields.size(); i++) {
			HashMap<String,Object> field = (HashMap<String,Object>)advFilterFields.get(i);
			String label = UIComponent.getLabel(field);
			String fieldName = UIComponent.getName(field);
			String dispVal = "";
			String registeredSuite = UIComponent.getSetting(field, "Registered Suite");
			Config.Field f = config.indexedBOField(indexFieldName(fieldName));
			String bundle = "";
			if(f != null && (f.attributes.get("sixw") != null || f.attributes.get("sixwg") != null)){
				// An empty Registered Suite, or a lookup that throws, falls back to the framework
				// string resource file.
				if(!"".equals(registeredSuite)){
					try {
						bundle = UINavigatorUtil.getStringResourceFileId(context, registeredSuite);
					} catch (Exception e) {
						bundle = LANG_RESOURCE_FILE;
					}
				}
				else
					bundle = LANG_RESOURCE_FILE;
				// With no label the display value stays the empty string.
				if(label!=null)
					dispVal = EnoviaResourceBundle.getProperty(context, bundle, context.getSession().getLocale(), label);
				// A value still starting with emxFramework. is treated as an unresolved key; for
				// example an inclusion-list entry Weight carries the label
				// emxFramework.FullTextSearch.Weight and, if the lookup gives back text that still
				// has that prefix, is shown as Weight.
				if(dispVal!=null && dispVal.startsWith("emxFramework.")){
					dispVal = fieldName;
				}				
				advFilterAttrDispVals.put(dispVal);
			}
		}
	}
	
	/**
	 * Maps the index field type to a filter type. Types 1, 2 and 13 become "real", 3 and 4 become
	 * "date", and anything else becomes "string". One entry is added for each field found in the
	 * index with a sixw or sixwg attribute.
	 */
	private void setAdvFilterAttrTypes(Context context) throws MatrixException {
		String type ="";
		Config config = Config.getInstance(context);
		for (int i=0;i < advFilterFields.size(); i++) {
			HashMap<String,Object> field = (HashMap<String,Object>)advFilterFields.get(i);
			String fieldName = UIComponent.getName(field);
			Config.Field f = config.indexedBOField(indexFieldName(fieldName));
			if(f != null && (f.attributes.get("sixw") != null || f.attributes.get("sixwg") != null)){
				int indexType = f.type;
				// type is overwritten on every pass, so no value carries over from the previous
				// field.
				if(indexType == 2 || indexType ==1 || indexType == 13){
					type ="real";
				}
				else if(indexType ==4 || indexType==3){
					type ="date";
				} else {
					type = "string";
				}
				advFilterAttrTypes.put(type);
			}
		}
	}
	
	private void getAdvFilterFields(Context context, HashMap programMap) throws FrameworkException {
		MapList formFields = getFormFields(context,programMap);
		advFilterFields.addAll(formFields);
	}
	
	private void updateAdvFormInclusionFieldsList(Context context, HashMap programMap) throws FrameworkException {
		MapList formInclusionFieldsList = getFormInclusionFieldsList(context,programMap);
		advFormInclusionFieldsList.addAll(formInclusionFieldsList);
	}

	private MapList getFormFields(Context context,HashMap programMap) throws FrameworkException {
		// Assignments and the person object feed the access checks; pObject stays null when the
		// person schema is absent.
		Vector assignmentRoles = PersonUtil.getAssignments(context);
		String sFormName = (String) programMap.get("form");
		MapList resultFormFields = new MapList();
		MapList contentFormFields = new MapList();
		DomainObject pObject = null ;
		if (PersonUtil.isPersonObjectSchemaExist(context)) {
			pObject = PersonUtil.getPersonObject(context);
		}
		// A missing or empty form name, or no cached fields for it, yields an empty list and so no
		// advanced filters.
		if(UIUtil.isNotNullAndNotEmpty(sFormName)){
			contentFormFields = UICache.getFields(context, sFormName,assignmentRoles);
			
			if (contentFormFields != null) {
				for (int j = 0; j < contentFormFields.size(); j++) {
					HashMap field = (HashMap) contentFormFields.get(j);
					HashMap<String,Object>settings= UIComponent.getSettings(field);
					// Fields whose access settings fail are dropped here but still count as
					// present in getFormInclusionList, so an inclusion-list entry naming such a
					// field is not added back.
					if(UINavigatorUtil.checkAccessForSettings(context,pObject,programMap,settings))
						resultFormFields.add(field);
				}	
			// Inclusion entries go after the form fields, so form order comes first in all three
			// aligned arrays.
			resultFormFields.addAll(getFormInclusionList(contentFormFields,programMap));
			}
		}
	return resultFormFields;
	}
	
	private MapList getFormInclusionList(MapList contentFormFields, HashMap programMap) {
		MapList formInclusionList = new MapList();
		String formInclusionListString = (String) programMap.get("formInclusionList");
		StringList formIncListFieldNames = new StringList();
		// A null formInclusionList leaves the name list empty, so nothing is appended.
		if (formInclusionListString != null) {
			formIncListFieldNames = StringUtil.split(formInclusionListString,
					",");
		}
		for (int i = 0; i < formIncListFieldNames.size(); i++) {
			boolean hasToBeAdded = true;
			for (int j = 0; j < contentFormFields.size(); j++) {
				// Matching is exact and case-sensitive on the form field name; a name repeated in
				// the inclusion list and absent from the form gets one map per occurrence.
				if (((HashMap) contentFormFields.get(j)).get("name").equals(
						formIncListFieldNames.get(i))) {
					hasToBeAdded = false;
					break;
				}
			}
			if (hasToBeAdded) {
				HashMap<String, String> fields = populateFormInclListDetails((String) formIncListFieldNames.get(i));
				formInclusionList.add(fields);
			}
		}
		return formInclusionList;
	}
	
	private MapList getFormInclusionFieldsList(Context context,HashMap programMap) throws FrameworkException {
		String sFormInclusionList = (String) programMap.get("formInclusionList");
		MapList formInclusionFieldsList = new MapList();
		if (UIUtil.isNotNullAndNotEmpty(sFormInclusionList)){
			// For example "Weight,Color" gives two maps, {name=Weight,
			// label=emxFramework.FullTextSearch.Weight} and the same for Color.
			StringList FIL = StringUtil.split(sFormInclusionList,",");
			for(int i=0; i< FIL.size(); i++){
				formInclusionFieldsList.add(populateFormInclListDetails((String) FIL.get(i)));
			}
		}
		return formInclusionFieldsList;
	}

	private HashMap populateFormInclListDetails(String inclListItem) {
		// The label is a resource key, not display text; setAdvFilterAttrDispVals resolves it
		// later.
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("name", inclListItem);
		fields.put("label", FTS_RES_KEY_PREFIX + inclListItem);
		return fields;
	}
	
}
