package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Form helper that reads field definitions and the values stored in each field map under the keys
 * declared below.
 */
public class UIFormCommon extends UIComponent {

    private static final String OSLC_R_LABEL_SETNG = "Range Label";
    private static final String OSLC_ALT_R_LABEL_SETNG = "Alternate Range Label";
    private static final String OSLC_SETNG = "OSLC";
    private static final String ALT_RANGE_HREF = "altRange";
    private static final String RANGE_HREF_LABEL = "rangeLabel";
    private static final String ALT_RANGE_HREF_LABEL = "altRangeLabel";

    /**
     * Keys under which a field map holds its values. FIELD_VALUE and FIELD_DISPALY_VALUE may hold
     * either a StringList or a plain String, so the getters below accept both.
     */
    private static final String FIELD_NAME = "field_name";
    private static final String FIELD_VALUE = "field_value";   
    public static final String FIELD_NONRTE_VALUE = "field_nonrte_value";
    private static final String FIELD_DISPALY_VALUE = "field_display_value";
    private static final String FIELD_CHOICES = "field_choices";
    private static final String FIELD_MANUALENTRY_CHOICES = "field_manual_choices";
    private static final String FIELD_DISPLAY_CHOICES = "field_display_choices";
    private static final String FIELD_POPUP = "field_popup";
    private static final String FIELD_ALT_OID = "field_alt_oid";
    private static final String FIELD_ALT_TYPE = "field_alt_type";
    private static final String FIELD_TYPE = "field_type";
    private static final String FIELD_SHOW_ICON = "field_show_icon";
    private static final String FIELD_ICON_LIST = "field_icon_list";
    private static final String FIELD_HREF = "field_href";
    public static final String EXPRESSION_BUSINESSOBJECT = "expression_businessobject";
    public static final String EXPRESSION_RELATIONSHIP = "expression_relationship";
    private static final String UPDATE_URL = "UpdateURL";
    private static final String SETTING_EDITABLE_FIELD = "Editable";

    private static final String SELECT_TYPE = "type";
    private static final String SELECT_ID = "id";
    private static final String SELECT_EXPRESSION = "select_expression";
  
    protected static final String SETTING_INPUT_TYPE = "Input Type";
    private static final String SETTING_REQUIRED_FIELD = "Required";
    private static final String SETTING_RANGE_HELPER_URL = "rangeHelperURL";
    private static final String SETTING_RANGE_HELPER_IMAGE = "rangeHelperImage";
    private static final String SETTING_REGISTERED_SUITE = "Registered Suite";
    private static final String SETTING_FIELD_TYPE = "Field Type";
    private static final String SETTING_SECTION_LEVEL = "Section Level";
    private static final String SETTING_SHOW_TYPE_ICON = "Show Type Icon";
    private static final String SETTING_ALT_OID_EXPR = "Alternate OID expression";
    private static final String SETTING_ALT_TYPE_EXPR = "Alternate Type expression";
    private static final String SETTING_SHOW_ALT_ICON = "Show Alternate Icon";
    private static final String SETTING_ADMIN_TYPE = "Admin Type";
    private static final String SETTING_VALIDATE = "Validate";
    private static final String SETTING_VALIDATE_TYPE = "Validate Type";
    private static final String SETTING_IMAGE_SIZE = "Image Size";
    private static final String SETTING_UPDATE_PROGRAM = "Update Program";
    private static final String SETTING_UPDATE_FUNCTION = "Update Function";
    private static final String SETTING_ALLOW_MANUAL_EDIT = "Allow Manual Edit";
    private static final String SETTING_FORMAT = "format";
    private static final String SETTING_EXPORT = "Export";
    private static final String SETTING_GROUP_COUNT = "Group Count";
    private static final String SETTING_RANGE_PROGRAM = "Range Program";
    private static final String SETTING_RANGE_FUNCTION = "Range Function";
    private static final String SETTING_PROGRAM = "program";
    private static final String SETTING_FUNCTION = "function";
    private static final String SETTING_FIELD_GROUP = "Field Group";
    private static final String SETTING_DISPLAY_TIME = "Display Time";
    private static final String SETTING_DISPLAY_FORMAT = "Display Format";
    public static final String SETTING_MULTIPLE_FIELDS = "Multiple Fields";
    public static final String SETTING_NAME_FIELD = "Name Field";
    public static final String SETTING_AUTONAME_CHECKED = "AutoName Checked";
    public static final String SETTING_CHECKIN_COUNT = "Checkin Count";
    public static final String SETTING_DYNAMIC_URL = "Dynamic URL";
    private static final String SETTING_DYNAMIC_FIELD_PROGRAM = "Dynamic Field Program";
    private static final String SETTING_DYNAMIC_FIELD_FUNCTION = "Dynamic Field Function";
    
    private static final String FORMAT_DATE = "date";
    private static final String FORMAT_NUMERIC = "numeric";
    private static final String FORMAT_ALPHANUMERIC = "alphanumeric";
    private static final String FORMAT_INTEGER = "integer";
    private static final String FORMAT_FILE = "file";
    private static final String FORMAT_BOOLEAN = "boolean";
    private static final String FORMAT_REAL = "real";
    private static final String FORMAT_TIMESTAMP = "timestamp";
    private static final String FORMAT_STRING = "string";
    private static final String FORMAT_CHOICES = "choices";
  
    protected static final String INPUT_TYPE_TEXTBOX = "textbox";
    private static final String INPUT_TYPE_TEXTAREA = "textarea";
    private static final String INPUT_TYPE_COMBOBOX = "combobox";
    private static final String INPUT_TYPE_LISTBOX = "listbox";
    private static final String INPUT_TYPE_LISTMANUAL = "listboxmanual";
    private static final String INPUT_TYPE_RADIOBUTTON = "radiobutton";
    private static final String INPUT_TYPE_POPUP = "popup";
    private static final String INPUT_TYPE_CHECKBOX = "checkbox";
    private static final String INPUT_TYPE_DYNAMICTEXTAREA = "dynamictextarea";
  
  
    private static final String FIELD_TYPE_NAME = "name";
    private static final String FIELD_TYPE_DESCRIPTION = "description";
    private static final String FIELD_TYPE_REVISION = "revision";
    private static final String FIELD_TYPE_OWNER = "owner";
    private static final String FIELD_TYPE_VAULT = "vault";
    private static final String FIELD_TYPE_TYPE = "type";
    private static final String FIELD_TYPE_BASIC = "basic";
    private static final String FIELD_TYPE_ATTRIBUTE = "attribute";
    private static final String FIELD_TYPE_STATE = "State";
    private static final String FIELD_TYPE_GROUP = "Group";
    private static final String FIELD_TYPE_POLICY = "Policy";
    private static final String FIELD_TYPE_RELATIONSHIP = "Relationship";
    private static final String FIELD_TYPE_ROLE = "Role";
    private static final String FIELD_TYPE_IMAGE = "Image";
    private static final String FIELD_TYPE_PROGRAM_HTML_OUTPUT = "programHTMLOutput";
    private static final String FIELD_TYPE_PROGRAM = "program";
    private static final String FIELD_TYPE_GROUP_HOLDER = "Group Holder";
    private static final String FIELD_TYPE_TABLE_HOLDER = "Table Holder";
    private static final String FIELD_TYPE_TABLE = "emxTable";
    private static final String FIELD_TYPE_SECTION_HEADER = "Section Header";
    private static final String FIELD_TYPE_SECTION_SEPARATOR = "Section Separator";
    private static final String FIELD_TYPE_EXPRESSION = "expression";
    private static final String FIELD_TYPE_CLASSIFICATION_ATTRIBUTES = "ClassificationAttributes";
    private static final String FIELD_TYPE_CLASSIFICATION_PATHS = "ClassificationPaths";
    private static final String FIELD_TYPE_DYNAMIC_ATTRIBUTES = "Dynamic Attributes";

    private static final String SETTING_CATEGORY = "Category";
    private static final String SETTING_COLUMN_COUNT = "Column Count";

    private static final String SETTING_CATEGORY_PROPERTY = "uiform_Category";
    private static final String MODE_EDIT = "Edit Exclude";
    private static final String MODE_VIEW = "View Exclude";
    private static final String MODE_CREATE = "Create Exclude";

    private static final String FORM_FIELD_TYPE = "Type";
    private static final String SELECTED_TYPE = "_selectedType:";

    private static final String PROPERTY_DELIMITER = ",";

    private Hashtable htReduntantAttribNames = new Hashtable();

    private HashMap _uiFormData = new HashMap(1);
    private MapList _uiFormFields = new MapList();

    private static final String BOOLEAN_TRUE = "true";
    private static final String BOOLEAN_FALSE = "false";

    public static final String XML_NAMESPACE = "aef";

  /** UOM RELATED VARIABLES STARTS **/

    private static final String DEFAULT_REGISTERED_SUITE = "Framework";
    public static final String UOM_DISPLAY_VALUE = "uom_display_value";

    protected static final String DYNAMICATTRIBUTE = "DynamicAttribute";
    protected static final String DYNREDUNTANT_PREFIX = "DA";

    public static final String CLASSIFICATIONATTRIBUTE = "ClassificationAttribute";
    public static final String CLASSIFICATION_PREFIX = "#";

    protected static final String UOM_INPUT_VALUE = "uom_input_value";
    protected static final String UOM_INPUT_UNIT = "uom_input_unit";
    protected static final String UOM_INPUT_VALUE_STRING = "uom_input_value_string";
    
    protected static final String UOM_SYSTEM_VALUE = "uom_system_value";
    protected static final String UOM_SYSTEM_UNIT = "uom_system_unit";
    protected static final String UOM_SYSTEM_VALUE_STRING = "uom_system_value_string";
    
    protected static final String UOM_DECIMAL_FORMATTED_VALUE = "uom_decimal_formatted_value";
    protected static final String UOM_DECIMAL_FORMATTED_LIST = "uom_decimal_formatted_list";

    /** UOM RELATED VARIABLES ENDS **/

  private boolean indexChanged = false;

  private static final String GROUP_NAME = "Group Name";
  private static final String VERTICALGROUP_NAME = "Vertical Group Name";
  private static final String VERTICALGROUP_COUNT = "Vertical Group Count";
  private static final String COLSPAN = "Colspan";
  private static final String ROWSPAN = "Rowspan";
  private static final String FIELD_TABLE_COLUMNS = "Field Table Columns";
  private static final String FIELD_TABLE_ROWS = "Field Table Rows";
  private static final String FIELD_COLUMN_HEADERS = "Field Column Headers";
  private static final String FIELD_ROW_HEADERS = "Field Row Headers";

  private int intMaxCreateGroupFields = 1;
  private int intmaxColumnCount = 0;
  private int intMaxColspan = 1;
  private int finvertical = 0;

  private int dynamicAttributeCtr = 0;

  private static final String SETTING_MASSUPDATABLE_FIELD = "Mass Update";
  private static final String SETTING_TYPE_ICON_PROGRAM = "Type Icon Program";
  private static final String SETTING_TYPE_ICON_FUNCTION = "Type Icon Function";

  public static final String UOM_ASSOCIATEDWITHUOM = "AssociatedWithUOM";

  public HashMap btattrMap = new HashMap();
  public HashMap rtattrMap = new HashMap();

  /**
   * Return the map object which holds the form definition.
   * @param context context object
   * @param formName String Name of the form
   * @return Hashmap containing the form definition.
   */
  public static HashMap getForm(Context context, String formName) {
      return UICache.getForm(context, formName);
  }

  /**
   * Gets the field information from the formMap object
   * @param formMap HashMap containing the form definition
   * @return MapList A MapList object that contains all the fields
   */

  public static MapList getFields(HashMap formMap) {
      // Returns null when the form map has no "fields" entry, and throws ClassCastException when
      // that entry is not a MapList.
      return (MapList) formMap.get("fields");
  }
  
  /**
   * Get the MapList of form fields held by this instance.
   * @return MapList
   */

  public MapList getUIFields() {
      // Returns the list held by this instance itself, so changes made by the caller show up here.
      return _uiFormFields;
  }

  /**
   * Sufficiently extended and formatted fields map list must be set using this method.
   * @param formData MapList
   */

  public void setFormData(MapList formData) {

      // Stores the caller's list by reference, without copying it. Later changes by the caller are
      // seen by getUIFields.
      _uiFormFields = formData;
  }

  /**
   * Returns a list of fieldmaps that contain all of the field information.
   * for defined forms.  The returned MapList will be an extended version of a MapList
   * @param context context object
   * @param listName String Name of the list
   * @param vSkipMode Vector containing the modes to be skipped
   * @return MapList
   * @deprecated
   */
  @Deprecated
  public MapList getFields(Context context, String listName, Vector vSkipMode) {
      return UICache.getFields(context, listName, vSkipMode);
  }

  /**
   * Returns a list of fieldmaps that contain all of the field information.
   * for defined forms.  Dynamic fields are replaced by the fields returned from their program.
   * @param context context object
   * @param listName String Name of the list
   * @param vSkipMode Vector containing the modes to be skipped
   * @param requestMap map containing the request values
   * @return MapList
   */

  public MapList getFields(Context context, String listName, Vector vSkipMode, HashMap requestMap) {

      MapList fields = new MapList();
      MapList listFields = UICache.getFields(context, listName, vSkipMode);
      String programName = null;
      String fcnName = null;
      HashMap paramMap = null;

      for (Object listField : listFields) {
          Map field = (Map) listField;

          if (isDynamicField(field)) {
              MapList dynamicFields = null;
              boolean exists = false;

              programName = getSetting(field, SETTING_DYNAMIC_FIELD_PROGRAM);
              fcnName = getSetting(field, SETTING_DYNAMIC_FIELD_FUNCTION);
              paramMap = new HashMap();
              // The program receives the request values under the single key "requestMap".
              paramMap.put("requestMap", requestMap);

              try {
                  // The program name is passed as a bound argument to the list command. Output
                  // that is not empty means the program exists; empty output means it does not,
                  // and the program is never invoked.
                  String[] strArgs = new String[1];
                  strArgs[0] = programName;
                  String strIal = MqlUtil.mqlCommand(context,"list program $1", strArgs);

                  if (UIUtil.isNotNullAndNotEmpty(strIal)) {
                      exists = true;
                  }
                  if (exists) {
                      // A null argument list is passed for the program's constructor. The function
                      // must return a MapList of field maps.
                      dynamicFields = (MapList) JPO.invoke(context, programName, null, fcnName, JPO.packArgs(paramMap), MapList.class);
                  }

                  if (dynamicFields == null) {
                      dynamicFields = new MapList();
                  }
              } catch (MatrixException matrixException) {
                  dynamicFields = new MapList();
              } catch (Exception e) {
                  dynamicFields = new MapList();
                  System.err.println("From UIFormCommon.getFields: Problem retriving the fields from program: " + programName + ", method: " + fcnName);
                  e.printStackTrace();
              }

              // The fields are spliced in place, so their order within the form follows the
              // dynamic field's position.
              fields.addAll(dynamicFields);
          } else {
              fields.add(field);
          }
      }

      return fields;
  }

  /**
   * Determine if a field is dynamic.
   * @param field Map Components of the field.
   * @return boolean True if it is a dynamic field.
   */
  protected boolean isDynamicField(Map field) {

      // A field counts as dynamic only when both the program setting and the function setting are
      // non-empty. A program without a function is treated as an ordinary field.
      String programName = getSetting(field, SETTING_DYNAMIC_FIELD_PROGRAM);
      String fcnName = getSetting(field, SETTING_DYNAMIC_FIELD_FUNCTION);

      return ((UIUtil.isNotNullAndNotEmpty(programName)) && (UIUtil.isNotNullAndNotEmpty(fcnName)));
  }

  /**
   * Gets the field information from the list object
   * @param fieldList MapList containing the fields
   * @param fieldName String name of the field
   * @return HashMap A Hashmap object that contains field definition
   */

  private HashMap getField(MapList fieldList, String fieldName) {
      // The first field whose name equals fieldName wins. Returns null when nothing matches,
      // including when fieldName is null.
      HashMap field = null;
      for (HashMap tmp : (Iterable<HashMap>) fieldList) {
          if (getName(tmp).equals(fieldName)) {
              field = tmp;
              break;
          }
      }
      return field;
  }

  /**
   * Returns an empty list of form fields.
   * @param context context object
   * @param sSelectList String
   * @param busData BusinessObject
   * @param vSkipMode Vector
   * @return MapList - an empty list
   * @throws FrameworkException 
   */

  public MapList getForm(Context context, String sSelectList, BusinessObject busData, Vector vSkipMode) throws FrameworkException {

      // Always returns a new, empty list. The arguments are not read.
      MapList fullSelectList = new MapList();
      return fullSelectList;

  }

  
  /**
   * Gets an business object expression that can be used for businessobject data selects
   * @param fieldMap HashMap containing the field
   * @return String containing an select expression for a businessobject
   */ 
  public static String getBusinessObjectSelect(Map fieldMap) {
      return getValue(fieldMap, EXPRESSION_BUSINESSOBJECT);
  }

  /**
   * Gets an relationship expression that can be used for relationship data selects
   * @param fieldMap HashMap containing the field
   * @return String containing an select expression for a relationship
   */
  public static String getRelationshipSelect(Map fieldMap) {
      return getValue(fieldMap, EXPRESSION_RELATIONSHIP);
  }

  /**
   * Determine if the field is required.
   * @param fieldMap HashMap containing the field
   * @return boolean True if the field is required
   */
  public boolean isFieldRequired(HashMap fieldMap) {
      return BOOLEAN_TRUE.equalsIgnoreCase(getSetting(fieldMap, SETTING_REQUIRED_FIELD));
  }

  /**
   * Determine if the field is manually editable.
   * @param fieldMap HashMap containing the field
   * @return boolean True if the field is manual editable
   */
  public boolean isFieldManualEditable(Map fieldMap) {
      return BOOLEAN_TRUE.equalsIgnoreCase(getSetting(fieldMap, SETTING_ALLOW_MANUAL_EDIT));
  }

  /**
   * Determine if the field is editable.
   * @param fieldMap HashMap containing the field
   * @return boolean True if the field is editable
   */
  public boolean isFieldEditable(Map fieldMap) {
      // Editable by default: only a setting of "false", in any case, turns editing off, and a
      // missing setting leaves the field editable. isFieldRequired and isFieldManualEditable are
      // the reverse and need an explicit "true".
      return !BOOLEAN_FALSE.equalsIgnoreCase(getSetting(fieldMap, SETTING_EDITABLE_FIELD));
  }

  /**
   * Determine if the field is hypertext linked.
   * @param fieldMap HashMap containing the field
   * @return boolean True if the field is hypertext linked
   */

  public boolean isFieldHyperLinked(Map fieldMap) {
      // True when the field has an href that is not empty.
      return getHRef(fieldMap).length() > 0;
  }

  /**
   * Get the name of the field
   * @param fieldMap HashMap containing the field
   * @return String containing the name of the field
   */
  public String getFieldName(Map fieldMap) {
      return (String) fieldMap.get(FIELD_NAME);
  }

  /**
   * Get the suitedirectory of the field
   * @param fieldMap HashMap containing the field
   * @return String containing the name of the suitedirectory
   */
  public String getFieldSuiteDirectory(Map fieldMap) {
      return getValue(fieldMap, "suiteDirectory");
  }
    
  /**
   * Get the suite key of the field
   * @param fieldMap HashMap containing the field
   * @return String containing the suite key
   */
  public String getFieldSuiteKey(Map fieldMap) {
      return getValue(fieldMap, "suiteKey");
  }

  /**
   * Get the string resource file ID of the field
   * @param fieldMap HashMap containing the field
   * @return String containing the ID of the string resource
   */
  public String getFieldStringResourceFile(Map fieldMap) {
      return getValue(fieldMap, "StringResourceFileId");
  }

  /**
   * Maps a display choice to its range value. The choice at the last display
   * choice that matches the specified string is returned.
   * @param field HashMap containing the field
   * @param sMatch String containing String to match.
   * @return String the matched range value, sMatch if no match exists, or an empty string if sMatch is null.
   */

  public String getMatchedRangeValue(Map field, String sMatch) {

      String sMatchedRangeValue = sMatch;
      try {

          StringList displayChoices = (StringList) field.get(FIELD_DISPLAY_CHOICES);
          StringList choices = (StringList) field.get(FIELD_CHOICES);

          if ((displayChoices != null) && (choices != null)) {
              for (int i = 0; i < displayChoices.size(); i++) {
                  if (((String) displayChoices.get(i)).equals(sMatch)) {
                      sMatchedRangeValue = (String) choices.get(i);
                  }
              }
          }
      } catch (Exception e) {
      }

      // The result is never null: a null sMatch with no match returns "".
      return (sMatchedRangeValue!=null) ? sMatchedRangeValue : "";
  }

  /**
   * Gets the value of the object.  If the value contains a StringList, then the first value is returned.
   * @param field HashMap containing the field
   * @return String containing the value.  An empty string is returned if there is no value.
   */

  public String getFieldValue(Map field) {

      // Takes the first element when FIELD_VALUE is a StringList. When it is a plain String, the
      // failed cast falls back to using it directly. The result is then mapped from display choice
      // to range value, so callers receive the range value, never null.
      String sFieldValue = "";

      try {
          StringList slValue = (StringList) field.get(FIELD_VALUE);
          if ((slValue != null) && (slValue.size() > 0)) {
              sFieldValue = (String) slValue.firstElement();
          }
      } catch (Exception e) {
          sFieldValue = (String) field.get(FIELD_VALUE);
      }
    
    sFieldValue = this.getMatchedRangeValue(field, sFieldValue);

      return sFieldValue;
  }
  
  /**
   * Replaces both maps instead of clearing them. Anyone still holding the old maps keeps the old
   * entries.
   */
  public void resetAttributeCahe(){
    btattrMap = new HashMap();
    rtattrMap = new HashMap();
  }

  /**
   * Gets the Object ID of the alternate selectable value.
   * If the value contains a StringList, then the first value is returned.
   * @param field HashMap containing the field
   * @return String containing the Object ID.  An empty string is returned if there is no value.
   */

  public String getFieldValueOID(Map field) {
      // Same StringList-or-String handling as getFieldValue, but without range-value mapping.
      String sFieldValue = "";

      try {
          StringList slValue = (StringList) field.get(FIELD_ALT_OID);
          if ((slValue != null) && (slValue.size() > 0)) {
              sFieldValue = (String) slValue.firstElement();
          }
      } catch (Exception e) {
          sFieldValue = getValue(field, FIELD_ALT_OID);
      }

      return sFieldValue;
  }

  /**
   * @param fieldList
   * @return comma separated string of fields under this for which we dont have some supporting settings
   */
  public String checkForUnspportedSetting(MapList fieldList){
  
  	ArrayList slNotSupportedFields = new ArrayList();
	StringBuffer sb = new StringBuffer();
    	try{
			// Entries are lowercase because the Field Type is lowercased before the lookup, which
			// makes the match case-insensitive. The value is trimmed before the lookup, but not
			// for the emptiness check.
			slNotSupportedFields.add("program");
			slNotSupportedFields.add("programhtmloutput");
			slNotSupportedFields.add("image");
			slNotSupportedFields.add("basic");
			slNotSupportedFields.add("attribute");
			slNotSupportedFields.add("section header");
			slNotSupportedFields.add("section separator");
			slNotSupportedFields.add("dynamic attributes");
			slNotSupportedFields.add("table holder");
			slNotSupportedFields.add("dynamic");

			int intField = 0;
			int intfieldCount = 1;
			String strFieldType = "";

			while (intField < fieldList.size()) {
				HashMap tmpMap = (HashMap)fieldList.get(intField);
				
				strFieldType = getSetting(tmpMap,SETTING_FIELD_TYPE).toLowerCase();
				if(strFieldType==null || "null".equals(strFieldType) || "".equals(strFieldType)){
					// fields without a field type are skipped and not counted
	  				intField++;
	  				continue;
	  			}
	  			if(!slNotSupportedFields.contains(strFieldType.trim())){
					if(intfieldCount%3==0)
						sb.append("\\n");
					sb.append(getFieldLabel(tmpMap));
					sb.append(", ");
				}
				intField++;
		    	intfieldCount++;		     	
			}
			// Removes the trailing ", " left after the last label.
			if(sb.length()>1)
				sb.setLength(sb.length()-2);
    	}catch(Exception ex){
    	}
    	return sb.toString();
  }

  /**
   * Get the list of icons of the field.
   * @param fieldMap HashMap containing the field
   * @return StringList containing a list of icons to display.
   */

  public StringList getFieldIcons(Map fieldMap) {
      // Returns null when the field has no icon list.
      return (StringList) fieldMap.get(FIELD_ICON_LIST);
  }

  /**
   * Determine if an icon should be displayed.
   * @param field HashMap containing the field
   * @return boolean if true then display one or more icons.
   */
  public boolean showIcon(Map field) {
      return BOOLEAN_TRUE.equalsIgnoreCase(getValue(field, FIELD_SHOW_ICON));
  }

  /**
   * Determine if the checkbox is read only.
   * @param fieldMap HashMap containing the field
   * @return boolean True if the checkbox is read only.
   */
  public boolean isReadOnlyCheckbox(Map fieldMap) {
      return BOOLEAN_TRUE.equalsIgnoreCase(getSetting(fieldMap, "Read Only Checkbox"));
  }

  /**
   * Gets the value of the object.
   * @param field HashMap containing the field
   * @return StringList containing the value.
   */
  public StringList getFieldValues(Map field) {

      // Returns null when FIELD_VALUE is absent. When it holds a plain String, that String is
      // wrapped in a one-element list, or an empty list when it is empty.
      StringList values = null;
      try {
          values = (StringList) field.get(FIELD_VALUE);
      } catch (Exception e) {
          values = new StringList(1);
          String value = getValue(field, FIELD_VALUE);
          if (value.length() > 0) {
              values.addElement(value);
          }
      }

      return values;
  }

  /**
   * Gets the display values of the object.
   * @param field HashMap containing the field
   * @return StringList containing the display values.
   */

  public StringList getFieldDisplayValues(Map field) {

      // Same handling as getFieldValues, applied to the display value.
      StringList values = null;
      try {
          values = (StringList) field.get(FIELD_DISPALY_VALUE);
      } catch (Exception e) {
          values = new StringList(1);
          String value = getValue(field, FIELD_DISPALY_VALUE);
          if (value.length() > 0) {
              values.addElement(value);
          }
      }
      return values;
  }

  /**
   * Get the value to display for the field.
   * @param field HashMap containing the field
   * @return String value to be displayed.
   */

  public String getFieldDisplayValue(Map field) {
      // First display value, or "" when it is absent or an empty list. Unlike getFieldValue, no
      // range-value mapping is applied.
      String displayValue = "";
      try {
          StringList slDisplayValue = (StringList) field.get(FIELD_DISPALY_VALUE);
          if ((slDisplayValue != null) && (slDisplayValue.size() > 0)) {
              displayValue = (String) slDisplayValue.firstElement();
          }
      } catch (Exception e) {
          displayValue = (String) field.get(FIELD_DISPALY_VALUE);
      }
      return displayValue;
  }

  /**
   * Get any info from the settings that should be used to populate the field.
   * @param context context object
   * @param field Map containing the field
   * @param hrefName String name of the field to retrieve hrefs for
   * @param rangeLabel String range label
   * @return StringList containing the HREF data.
   */
  public StringList getFieldHRefValues(Context context, Map field, String hrefName, String rangeLabel) throws FrameworkException {
      // Delegates with null as the last argument.
      return getFieldHRefValues(context, field, hrefName, rangeLabel, null);
  }
}
