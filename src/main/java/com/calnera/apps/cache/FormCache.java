/*
 * Fetches a web form's definition text from the database and turns it into a map for caching.
 * populateCache checks that the form is a web form, reads its text and passes it to parseForm.
 * parseForm reads one line at a time: a "field#" line opens a new field map, and later keyword
 * lines fill that field until the next "field#". Settings and roles gathered for the current field
 * are attached only when that field is closed, either at the next "field#" line or after the last
 * line.
 */
package com.calnera.apps.cache;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.framework.ui.UIExpression;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.List;
import matrix.util.StringList;

/**
 * This class provides the caching for web forms
 * 
 */
public class FormCache implements EntityDescriptor<Map<String, Object>> {
	
	private static final String ALT = "alt";

	private static final String  BUSINESSOBJECT = "businessobject";

	private static final String DESCRIPTION = "description";

	private static final String EXPRESSION_BUSINESSOBJECT = "expression_businessobject";

	private static final String EXPRESSION_RELATIONSHIP = "expression_relationship";

	private static final String FIELDS = "fields";

	private static final String HREF = "href";

	private static final String LABEL = "label";

	private static final String NAME = "name";

	private static final String ORDER = "order";

	private static final String PROGRAM = "program";

	private static final String PROPERTY = "property";

	private static final String PROPERTIES = "properties";

	private static final String RANGE = "range";

	private static final String RELATIONSHIP = "relationship";

	private static final String ROLES = "roles";
	
    private static final String SCALE = "scale";

	private static final String SETTING = "setting";

	private static final String SETTINGS = "settings";

	private static final String USER = "user";

	private static final String TIMESTAMP = "timestamp";

	/**
	 * This key represents associated units with business object
	 */
	private static final String UOM_ASSOCIATEDWITHUOM = "AssociatedWithUOM";

	/**
	 * This key represents  database dimension system unit name
	 */
	private static final String DB_UNIT = "DB Unit";

	/**
	 * This key represents list of all avaiable units of specific dimension 
	 */
	private static final String UOM_UNIT_LIST = "DB UnitList";

	/**
	 * This key represents URL
	 */
	private static final String SETTING_URL = "Url";

	/**
	 * This key represents FIELD EDITABLE 
	 */
	private static final Object SETTING_EDITABLE = "Editable";


	/**
	 * Method to parse form definition file for setting fields
	 * 
	 * @param context
	 * @param formAsString
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private Map<String, Object> parseForm(Context context, String formAsString) {
		BufferedReader reader = new BufferedReader(new StringReader(formAsString));
		Map<String, Object> formDefinition = new HashMap<String, Object>();
		Map<String, String> properties = new HashMap<String, String>();
		Map<String, Object> fields = null;
		Map<String, String> settings = new HashMap<String, String>();
		MapList fieldList = new MapList();
		StringList rolesList = new StringList();
		String line, value;
		String selectString = "";
		String businessObjectPicker = "";
		// Counts fields that have no name across the whole form, so the first becomes "unnamed1",
		// the next "unnamed2", and so on.
		int unnamedCount = 1;

		try {
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				try {
				// The value is whatever follows the first space, trimmed, so "label Part Name"
				// gives "Part Name" and a bare "label" gives "".
				int pos = line.indexOf(' ');
				value = "";
				if (pos != -1 && line.length() > (pos + 1))
					value = line.substring(pos + 1).trim();
				// The first prefix that matches wins, so the order of these checks decides which
				// branch a line takes.
				if (line.startsWith(DESCRIPTION)) {
					formDefinition.put(DESCRIPTION, value);
				} else if (line.startsWith(PROPERTY)) {
					StringList strList = UITypeUtil.parseNameAndValue(value);
					if (strList.size() == 2) {
						properties.put((String) strList.elementAt(0), (String) strList.elementAt(1));
					}
				} else if (line.startsWith("field#")) {
					// The select string and the picker belong to one field, so they are reset
					// before the new field is read.
					selectString = "";
					businessObjectPicker = "";
					// Closes the previous field. Its settings and roles are attached, and new
					// collections are started so they do not carry over into the next field.
					if (fields != null) {
						if (settings.size() > 0) {
							fields.put(SETTINGS, settings);
							settings = new HashMap<String, String>();
						}
						if (rolesList.size() > 0) {
							fields.put(ROLES, rolesList);
							rolesList = new StringList();
						}
						String name = (String) fields.get(NAME);
						if (name == null || name.length() == 0) {
							fields.put(NAME, "unnamed" + unnamedCount);
							unnamedCount++;
						}
						fieldList.add(fields);
					}

					fields = new HashMap<String, Object>();
					// The select expression is everything after "select " on the field# line.
					int pos1 = line.indexOf("select ");
					if (pos1 > 0) {
						value = line.substring(pos1 + "select ".length());
						StringBuffer alternateValue = null;
						try {
							// A resource property named after the expression may supply an
							// alternate select. A missing property throws and is ignored here,
							// which leaves alternateValue null.
							alternateValue = new StringBuffer(EnoviaResourceBundle.getProperty(context, "emxFramework.Expression.AlternateValue." + value));
						}
						catch (Exception e) {
						}

						// When an alternate exists, the substituted original is kept as the
						// business-object picker and the alternate becomes the select. The picker
						// is used only if an Editable setting is later true.
						if (alternateValue != null && alternateValue.length() > 0) {
							businessObjectPicker = UIExpression.substituteValues(context, value);
							value = alternateValue.toString();

						}
						try {
							value = UIExpression.substituteValues(context, value);
						} catch (Exception e) {
						}
						selectString = value;
					}
				} else if (line.startsWith("expressiontype")) {
					// A business-object expression is stored only when both the type value and the
					// select are non-empty and not the text "null". A relationship expression
					// needs only both to be non-null.
					if (value != null && !"null".equals(value) && !"".equals(value) && selectString != null && !"null".equals(selectString) && !"".equals(selectString) && value.equalsIgnoreCase(BUSINESSOBJECT)) {
						fields.put(EXPRESSION_BUSINESSOBJECT, selectString);
					} else if (value != null && selectString != null && value.equalsIgnoreCase(RELATIONSHIP)) {
						fields.put(EXPRESSION_RELATIONSHIP, selectString);
					}
					// UOM enabled regarding internal attribute selection
					String attrName = "";
					// If the select names an existing attribute, its unit data is stored on the
					// field: whether it has a dimension ("true" or "false"), its system unit and
					// its unit list.
					if(value != null && selectString!=null){
						attrName = UOMUtil.getAttrNameFromSelect(selectString);
						if(!"".equals(attrName) && UITypeUtil.isAttrExists(context, attrName)){
							boolean isAssociatedWithUOM = UOMUtil.isAssociatedWithDimension(context, attrName);
							fields.put(UOM_ASSOCIATEDWITHUOM, isAssociatedWithUOM+"");
							fields.put(DB_UNIT, UOMUtil.getSystemunit(context, null, attrName,null));
							fields.put(UOM_UNIT_LIST, UOMUtil.getDimensionUnits(context, attrName));
						}
					}

				} else if (line.startsWith(LABEL)) {
					// A line like this before any "field#" line finds fields null and throws. The
					// inner catch prints the error and skips the line.
					fields.put(LABEL, value);
				} else if (line.startsWith(NAME)) {
					fields.put(NAME, value);
				} else if (line.startsWith(HREF)) {
					fields.put(HREF, value);
				} else if (line.startsWith(ALT)) {
					fields.put(ALT, value);
				} else if (line.startsWith(ORDER)) {
					fields.put(ORDER, value);
				} else if (line.startsWith(RANGE)) {
					fields.put(RANGE, value);
				} else if (line.startsWith(PROGRAM)) {
					fields.put(PROGRAM, value);
				} else if (line.startsWith(SCALE)) {
					fields.put(SCALE, value);
				} else if (line.startsWith(BUSINESSOBJECT)) {
					// A direct businessobject or relationship line sets the same keys as
					// expressiontype, so whichever of the two comes later wins.
					fields.put(EXPRESSION_BUSINESSOBJECT, value);
				} else if (line.startsWith(RELATIONSHIP)) {
					fields.put(EXPRESSION_RELATIONSHIP, value);
				} else if (line.startsWith(USER)) {
					if (value.length() > 0) {
						// Grants the field to the named user and to every user PersonUtil returns
						// as its children; the named user is added after them.
						StringList peoples = PersonUtil.getChildrenUser(context, value);
						if (peoples != null && peoples.size() > 0) {
							rolesList.addAll((List) peoples);
						}
						rolesList.addElement(value);
					}
				} else if (line.startsWith(SETTING)) {
					StringList strList = UITypeUtil.parseNameAndValue(value);
					if (strList.size() == 2) {
						String settingName = (String) strList.elementAt(0);
						String settingValue = (String) strList.elementAt(1);
						// A Url setting is kept literal. Every other value goes through expression
						// substitution, and if substitution fails the raw value is kept.
						if (!SETTING_URL.equals(settingName.trim())) {
							try {
								settingValue = UIExpression.substituteValues(context, settingValue);
							} catch (Exception e) {
							}
						}
						// An Editable setting of "true" replaces the field's business-object
						// expression with the picker saved from the alternate select, if there is
						// one.
						if (settingName.equals(SETTING_EDITABLE) && "true".equalsIgnoreCase(settingValue)) {
							if (businessObjectPicker != null && businessObjectPicker.length() > 0) {
								// If field editable then evaluate business object picker expression as well
								fields.put(EXPRESSION_BUSINESSOBJECT, businessObjectPicker);
							}
						}
						settings.put(settingName, settingValue);
					}
				}
				} catch (Exception e) {
					// A line that throws, e.g. a failing unit lookup, is printed and skipped;
					// parsing continues with the next one.
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The last field has no "field#" line after it, so it is closed here in the same way.
		if (fields != null) {
			if (settings.size() > 0)
				fields.put(SETTINGS, settings);
			if (rolesList.size() > 0)
				fields.put(ROLES, rolesList);
			String name = (String) fields.get(NAME);
			if (name == null || name.length() == 0) {
				fields.put(NAME, "unnamed" + unnamedCount);
				unnamedCount++;
			}
			fieldList.add(fields);

		}

		// PROPERTIES and FIELDS are added only when non-empty, so a form without fields has no
		// FIELDS key.
		if (properties.size() > 0)
			formDefinition.put(PROPERTIES, properties);
		if (fieldList.size() > 0)
			formDefinition.put(FIELDS, fieldList);

		return formDefinition;
	}

	/**
	 * Gets form from database and parses it.
	 */
	public void populateCache(Context context, Cache<Map<String, Object>> cache,
			String... keys) throws FrameworkException {
		
		String formName = keys[0];
		Map<String, Object> formDef = new HashMap<String, Object>();
		String answer = null;

	    try
	    {
	        answer = MqlUtil.mqlCommand(context, "print form $1 select $2 dump", formName, "web");
	        // Only a form whose "web" select starts with TRUE is parsed. Any other answer, an
	        // empty definition or a FrameworkException leaves formDef as an empty map.
	        if (answer != null && answer.startsWith("TRUE")) {
	            // Get the form definition text by using form name
	            String formAsString = MqlUtil.mqlCommand(context, "print form $1 nothistory", formName);
	            if (formAsString != null && formAsString.length() > 0) {
	                formDef = parseForm(context, formAsString);
	                formDef.put(NAME, formName);
	                formDef.put(TIMESTAMP, new Date());
	            }
	        }
	    }
	    catch(FrameworkException e)
	    {
	        e.printStackTrace();
	    }
	    
	    // The empty map is cached too. Because it is non-null, CacheManager does not retry it
	    // until the type is cleared or a lookup is forced.
	    cache.put(formDef, keys);
	}

	public boolean isFullCache() {
		return false;
	}
}
