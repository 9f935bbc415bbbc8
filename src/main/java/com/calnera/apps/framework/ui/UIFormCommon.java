package com.calnera.apps.framework.ui;
import com.calnera.apps.cache.UITypeUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.VaultUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.apps.domain.util.mxType;
import com.calnera.apps.framework.taglib.FieldValueStore;
import com.calnera.apps.framework.taglib.TypeAheadDisplayTag;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import com.calnera.jsystem.util.MxLinkedHashMap;
import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.servlet.Framework;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;
import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.AttributeTypeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Relationship;
import matrix.db.Vault;
import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.SelectList;
import matrix.util.StringItr;
import matrix.util.StringList;
import matrix.util.StringResource;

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

    /**
     * Reset at the end of every setFormData call.
     */
    private Hashtable htReduntantAttribNames = new Hashtable();

    // data member tracking all the uiForm data
    private HashMap _uiFormData = new HashMap(1);  // each entry has format: form_key -> fields/control map/requestMap
    /**
     * Read by applySelects, which clears it when the user lacks access to the object.
     */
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

    /**
     * Set to false at the start of every adjustNameField call and to true only when an
     * AutoNameSeries field is inserted after an existing Name field. When true, every field after
     * the Name field sits one position later than the index recorded for it before the call.
     */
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

	// Default value for the maximum number of fields displayed in a Group
    private int intMaxCreateGroupFields = 1;
  // largest "Field Table Columns" value of the table holder fields
  private int intmaxColumnCount = 0;
    //Default Value set for Colspan value in a table
    private int intMaxColspan = 1;
  // largest group level found while laying out the groups
  private int finvertical = 0;

    /**
     * This counter is per instance, so each addGroupNames call on one instance gets a distinct
     * "DA<n>".
     */
    private int dynamicAttributeCtr = 0;

  private static final String SETTING_MASSUPDATABLE_FIELD = "Mass Update";
  private static final String SETTING_TYPE_ICON_PROGRAM = "Type Icon Program";
  private static final String SETTING_TYPE_ICON_FUNCTION = "Type Icon Function";

  public static final String UOM_ASSOCIATEDWITHUOM = "AssociatedWithUOM";

    /**
     * Business type name to a Vector of attribute names, with interface attributes included.
     * Filled on first use in commitFields and cleared through resetAttributeCahe.
     */
    public HashMap btattrMap = new HashMap();
    /**
     * Relationship type name to a Vector of attribute names, with interface attributes included.
     * Filled the same way as btattrMap.
     */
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

    /**
     * Returns one formatted link per alternate OID, or one link for the row's objectId when there
     * are none. The list is empty when the field is not hyperlinked. Any failure is rethrown as a
     * FrameworkException with a fixed message, and the cause is not kept.
     */
    public StringList getFieldHRefValues(Context context, Map field, String objectId, String relId, HashMap params) throws FrameworkException
    {
        StringList list = new StringList();
        try
        {
            if (isFieldHyperLinked(field))
            {
                String href = UINavigatorUtil.parseHREF(context, getHRef(field), getFieldSuiteKey(field));

                // Expressions are only substituted when the "$<" marker is present, which saves
                // the call for plain hrefs.
                if (href.indexOf("$<") >= 0)
                    href = UIExpression.substituteValues(context, href);

                if (params != null)
                {
                    // The key is read with this spelling, and the same spelling is written back at
                    // the end of the loop. Changing one without the other breaks the round trip.
                    String otherToolbarParams = (String) params.get("otherTollbarParams");
                    if (otherToolbarParams != null && !"".equals(otherToolbarParams))
                    {
                        StringList paramArr = FrameworkUtil.split(otherToolbarParams, ",");
                        String newString = "";
                        for (int i = 0; i < paramArr.size(); i++)
                        {
                            String key = (String) paramArr.get(i);
                            // treeLabel and isStructure are never copied into the href as their
                            // own parameters. Every other key is added as key=value; a key absent
                            // from params is concatenated as the text "null".
                            if (!key.equals("treeLabel") && !key.equals("isStructure"))
                            {

                                if ("".equals(newString))
                                    newString += key;
                                else
                                    newString += ("," + key);

                                // The first parameter opens the query with '?' and later ones use
                                // '&'. Example: "page.jsp" with keys a and b becomes
                                // "page.jsp?a=1&b=2".
                                href += ((href.indexOf('?') == -1) ? "?" : "&");
                                href += (key + "=" + (String) params.get(key));
                            }
                        }

                        // newString only records whether at least one key survived the filter.
                        // What gets appended is the full original list, skipped keys included.
                        // Example: "treeLabel,mode" adds mode=<value> and then
                        // &otherTollbarParams=treeLabel,mode. "treeLabel" alone adds nothing.
                        if (!"".equals(newString))
                        {
                            // Always '&': reaching here means at least one key was appended above,
                            // so the href already holds a '?'.
                            href += ("&otherTollbarParams=" + otherToolbarParams);
                        }
                    }
                }

                String altExpression = getSetting(field, "Alternate OID expression");

                StringList alternateOIDValueList = new StringList();
                // field_alt_oid is consulted only when the alternate OID expression setting is
                // non-empty; otherwise the row's objectId is used.
                if (altExpression.length() > 0)
                  alternateOIDValueList = (StringList) field.get("field_alt_oid");

                if (alternateOIDValueList != null && alternateOIDValueList.size() > 0)
                {
                    // use the alternate OID to render alternate links that may
                    // exist
                    String alternateOID = null;
                    StringItr alternateOIDList = new StringItr(alternateOIDValueList);
                    while (alternateOIDList.next())
                    {
                        alternateOID = alternateOIDList.obj();
                        // One link per entry, in list order; duplicate OIDs give duplicate links.
                        list.addElement(getHTMLFormatedHref(context, href, field, alternateOID, relId));
                    }
                }
                else
                {
                    // There is no alternateOID for this field,
                    // then,use OID of the row to render the href properly
                    list.addElement(getHTMLFormatedHref(context, href, field, objectId, relId));
                }
            }
            return list;
        }
        catch (Exception e)
        {
            throw new FrameworkException("unable to get HREF values for the field");
        }
    }

    /**
     * Method to get the HTML URL option value for a field
     * 
     * @param href
     * @param field
     * @param objectId
     * 
     */
    public String getHTMLFormatedHref(String href, Map field, String objectId, String relId) throws FrameworkException
    {
        StringBuffer sb = new StringBuffer(512);
        try
        {

            // objectId and relId are always appended. A null relId is appended as the text
            // "relId=null".
            StringBuffer urlbuf = new StringBuffer(href);
            urlbuf.append((href.indexOf('?') == -1 ? '?' : '&'));
            urlbuf.append("objectId=");
            urlbuf.append(objectId);
            urlbuf.append("&relId=");
            urlbuf.append(relId);

            String obj = UINavigatorUtil.encodeURL(urlbuf.toString());

            // The arguments are wrapped in &quot; because the result is placed in an HTML
            // attribute. The browser decodes them to real double quotes before the call runs.
            sb.append("JavaScript:emxFormLinkClick(&quot;");
            sb.append(escapeForScriptString(obj));
            sb.append("&quot;, &quot;");
            sb.append(getSetting(field, "Target Location")).append("&quot;, &quot;");
            sb.append(getSetting(field, "Popup Modal")).append("&quot;, &quot;");
            sb.append(getSetting(field, "Window Width")).append("&quot;, &quot;");
            sb.append(getSetting(field, "Window Height"));
            // The sixth and seventh arguments are left empty here. The sixth is where the other
            // overload passes the object name, so the argument positions of both overloads must
            // stay aligned: url, target, modal, width, height, name, empty, slide-in width.
            sb.append("&quot;, &quot;");
            sb.append("&quot;, &quot;");
            sb.append("&quot;, &quot;");
            sb.append(getSetting(field, "Slidein Width")).append("&quot;)");
        }
        catch (java.lang.Exception e)
        {
            throw new FrameworkException("unable to format the HREF as HTML.");
        }
        return (sb.toString());
    }

    /**
     * Method to get the HTML URL option value for a field
     * 
     * @param context
     * @param href
     * @param field
     * @param objectId
     * 
     */
    public String getHTMLFormatedHref(Context context, String href, Map field, String objectId, String relId) throws FrameworkException
    {

        StringBuffer sb = new StringBuffer(512);

        try
        {
            // Costs one database read per generated link; a failed lookup ends in the fixed
            // FrameworkException below.
            String objectName = (new DomainObject(objectId)).getName(context);

            StringBuffer urlbuf = new StringBuffer(href);
            urlbuf.append((href.indexOf('?') == -1 ? '?' : '&'));
            urlbuf.append("objectId=");
            urlbuf.append(objectId);
            urlbuf.append("&relId=");
            urlbuf.append(relId);

            String obj = UINavigatorUtil.encodeURL(urlbuf.toString());

            sb.append("JavaScript:emxFormLinkClick(&quot;");
            sb.append(escapeForScriptString(obj));
            sb.append("&quot;, &quot;");
            sb.append(getSetting(field, "Target Location")).append("&quot;, &quot;");
            sb.append(getSetting(field, "Popup Modal")).append("&quot;, &quot;");
            sb.append(getSetting(field, "Window Width")).append("&quot;, &quot;");
            sb.append(getSetting(field, "Window Height")).append("&quot;, &quot;");
            // The object name is escaped like the URL because it is free text placed inside the
            // same quoted script call.
            sb.append(escapeForScriptString(objectName));
            sb.append("&quot;, &quot;");
            sb.append("&quot;, &quot;");
            sb.append(getSetting(field, "Slidein Width"));
            sb.append("&quot;)");
        }
        catch (java.lang.Exception e)
        {
            throw new FrameworkException("unable to format the HREF as HTML.");
        }
        return (sb.toString());
    }

    /**
     * Escapes a value for use inside a quoted JavaScript string that is
     * itself placed in an HTML attribute.
     */
    private static String escapeForScriptString(String value)
    {
        // Null is returned as-is, not as an empty string.
        if (value == null)
        {
            return value;
        }
        StringBuffer out = new StringBuffer(value.length() + 16);
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\\' || c == '"' || c == '\'' || c == '&' || c == '<' || c == '>' || c < 0x20 || c == 0x2028 || c == 0x2029)
            {
                String hex = Integer.toHexString(c);
                out.append("\\u");
                for (int j = hex.length(); j < 4; j++)
                {
                    out.append('0');
                }
                out.append(hex);
            }
            else
            {
                out.append(c);
            }
        }
        return out.toString();
    }

    /*
     * getting FieldAltOIDValueList
     */
    public StringList getFieldAltOIDValueList(Map field)
    {
        return (StringList) field.get("field_alt_oid");
    }

    /**
     * returns list of choices
     * 
     * @return choices
     */
    public StringList getFieldChoices(Map field)
    {
        return (StringList) field.get("field_choices");
    }

    /**
     * returns list of manual choices
     * 
     * @return field_manual_choices
     */
    public StringList getManualEntryFieldChoices(Map field)
    {
        return (StringList) field.get("field_manual_choices");
    }

    /**
     * will return choices to be displayed
     * 
     * @return display choices
     */
    public StringList getFieldDisplayChoices(Map field)
    {
        return (StringList) field.get("field_display_choices");
    }

    /**
     * return label of the field
     * 
     * @return label
     */
    public String getFieldLabel(Map field)
    {
        return getLabel(field);
    }

    /**
     * return icon of the field
     * 
     * @return icon
     */
    public String getFieldIcon(Map field)
    {
        return getIcon(field);
    }

    /**
     * will tell if the Field's input type is textbox
     * 
     * @return true or false
     */
    public boolean isTextBoxField(Map field)
    {
        return "textbox".equalsIgnoreCase(getSetting(field, "Input Type"));
    }

    /**
     * will tell if the Field's input type is checkbox
     * 
     * @return true or false
     */
    public boolean isCheckBoxField(Map field)
    {
        return "checkbox".equalsIgnoreCase(getSetting(field, "Input Type"));
    }

    /**
     * will tell if the Field's input type is textarea
     * 
     * @return true or false
     */
    public boolean isTextAreaField(Map field)
    {
        return "textarea".equalsIgnoreCase(getSetting(field, "Input Type"));
    }

    /**
     * will tell if the Field's input type is dynamictextarea
     * 
     * @return true or false
     */
    public boolean isDynamicTextAreaField(Map field)
    {
        return "dynamictextarea".equalsIgnoreCase(getSetting(field, "Input Type"));
    }

    /**
     * will tell if the Field's input type is combobox
     * 
     * @return true or false
     */
    public boolean isComboBoxField(Map field)
    {
        return "combobox".equalsIgnoreCase(getSetting(field, "Input Type"));
    }

    /**
     * will tell if the Field's input type is listbox
     * 
     * @return true or false
     */
    public boolean isListBoxField(Map field)
    {
        return "listbox".equalsIgnoreCase(getSetting(field, "Input Type"));
    }

    /**
     * will tell if the Field's input type is listboxmanual
     * 
     * @return true or false
     */
    public boolean isListBoxManualField(Map field)
    {
        return "listboxmanual".equalsIgnoreCase(getSetting(field, "Input Type"));
    }

    /**
     * will tell if the Field's input type is radiobutton
     * 
     * @return true or false
     */
    public boolean isRadioButtonField(Map field)
    {
        return "radiobutton".equalsIgnoreCase(getSetting(field, "Input Type"));
    }

    public boolean isPopupField(Map field)
    {
        return "popup".equalsIgnoreCase(getSetting(field, "Input Type"));
    }

    /**
     * can display image on the page
     * 
     * @return true or false
     */
    public boolean isImageField(Map field)
    {
        return "Image".equalsIgnoreCase(getFieldType(field));
    }

    /**
     * this Function Specifies the ALT text for any Link
     * 
     * @param fieldAttributeMap
     * @return Returns the Alter text
     */

    public static String getAlt(HashMap fieldAttributeMap)
    {
        String label = "";
        String alt = UIComponent.getAlt(fieldAttributeMap);

        // Falls back to the field label when no alt text is set.
        if (alt.length() == 0)
        {
            label = getLabel(fieldAttributeMap);
            return label;
        }
        else
        {
            return alt;
        }
    }

    /**
     * Function Returns Display Time Value as False/True
     * 
     * @param context
     * @return true or false
     */

    public static boolean getDateDisplayTime(Context context, Map field)
    {
        boolean displaytime = false;
        String displayTime = getSetting(field, "Display Time");

        // Only an empty setting consults the user's preference, and a failed lookup gives false.
        // Any non-empty value other than "true" (case-insensitive) gives false.
        if (displayTime == null || "".equals(displayTime))
        {
            try
            {
                displaytime = PersonUtil.getPreferenceDisplayTimeValue(context);
            }
            catch (Exception e)
            {
                System.out.println("Problem in UIFormCommon:getDateDisplayTime :" + e);
            }
        }
        else if ("true".equalsIgnoreCase(displayTime))
        {
            displaytime = true;
        }

        return displaytime;
    }

    /**
     * returns the date display format of the field, falling back to the
     * user's preference
     * 
     * @param context
     * @return the date display format
     */

    public static int getDateDisplayFormat(Context context, Map field)
    {
        // -1 means "no format from the field". A non-numeric setting, or an explicit "-1", falls
        // through to the user's preference. If the preference lookup also fails, -1 is returned.
        int displayformat = -1;
        String displayFormat = getSetting(field, "Display Format");

        if (displayFormat != null && displayFormat.length() > 0)
        {
            try
            {
                displayformat = Integer.parseInt(displayFormat);
            }
            catch (Exception e)
            {
                System.out.println("Problem in UIFormCommon:getDateDisplayFormat in ParseInt:" + e);
            }
        }

        if (displayformat == -1)
        {
            try
            {
                displayformat = PersonUtil.getPreferenceDateFormatValue(context);
            }
            catch (Exception e)
            {
                System.out.println("Problem in UIFormCommon:getDateDisplayFormat :" + e);
            }
        }
        return displayformat;

    }

    /**
     * will tell if the Field is of format date
     * 
     * @return true or false
     */
    public boolean isDateField(Map field)
    {
        return "date".equalsIgnoreCase(getSetting(field, "format"));
    }

    /**
     * will return true if the Field is of format numeric
     * 
     * @return true or false
     */
    public boolean isNumericField(Map field)
    {
        return "numeric".equalsIgnoreCase(getSetting(field, "format"));
    }

    /**
     * This function tells if the field contains alphanumeric Data.
     * 
     * @return true or false
     */
    public boolean isAlphaNumericField(Map field)
    {
        return "alphanumeric".equalsIgnoreCase(getSetting(field, "format"));
    }

    /**
     * This function tells if the field contains a checkin file.
     * 
     * @return true or false
     */
    public boolean isCheckinField(Map field)
    {
        return "file".equalsIgnoreCase(getSetting(field, "format"));
    }

    /**
     * will tell if the update program has been defined
     * 
     * @return true or false
     */
    public boolean isUpdateProgramField(Map field)
    {
        String program = getSetting(field, "Update Program");
        String function = getSetting(field, "Update Function");

        // Both the program and the function must be set; either alone gives false.
        return ((program.length() > 0) && (function.length() > 0));
    }

    /**
     * will tell if the field type is programHTMLOutput
     * 
     * @param field
     * @return true or false
     */
    public boolean isProgramHTMLOutputField(Map field)
    {
        return "programHTMLOutput".equalsIgnoreCase(getFieldType(field));
    }

    /**
     * will return true if the Field is of type integer
     * 
     * @return true or false
     */
    public boolean isIntegerField(Map field)
    {
        return "integer".equalsIgnoreCase(getSetting(field, "format"));
    }

    /**
     * returns true or false after checking whether 'Admin Type' is set on the
     * field.
     * 
     * @return boolean
     */
    protected boolean isAdminTypeDefined(Map field)
    {
        String adminType = getSetting(field, "Admin Type");

        return (adminType.length() > 0);
    }

    /**
     * tells if the user has access to the field
     * 
     * @return boolean
     */
    public boolean hasAccessToFiled(Map field)
    {
        return "true".equals(getValue(field, "hasAccess"));
    }

    /**
     * will tell if the Admin Type of the field is of type Attribute
     * 
     * @return true or false
     */
    protected boolean isAdminTypeAttribute(Map field)
    {
        String adminType = getSetting(field, "Admin Type");

        return (adminType.startsWith("attribute_"));
    }

    /**
     * will tell if the Admin Type of the field is state
     * 
     * @return true or false
     */
    protected boolean isAdminTypeState(Map field)
    {
        return getSetting(field, "Admin Type").equalsIgnoreCase("state");
    }

    /**
     * checks if the field is of type program
     * 
     * @return true or false
     */
    protected boolean isProgramField(Map field)
    {
        return ("program".equalsIgnoreCase(getFieldType(field)));
    }

    /**
     * tells if the field is a holder for group of fields
     * 
     * @return true or false
     */
    public boolean isGroupHolderField(Map field)
    {
        return "Group Holder".equalsIgnoreCase(getFieldType(field));
    }

    /**
     * tells if the field is a part of the group
     * 
     * @return boolean
     */
    public boolean isGroupField(Map field)
    {
        return (getSetting(field, "Group Name").length() > 0);
    }

    /**
     * tells if the field is a part of the vertical group
     * 
     * @return boolean
     */
    public boolean isVerticalGroupField(Map field)
    {
        return (getSetting(field, "Vertical Group Name").length() > 0);
    }

    /**
     * tells if the hide label is true
     * 
     * @return boolean
     */
    public Boolean isHideLabelTrue(Map field)
    {
        // Only "true", ignoring case, gives TRUE; any other value, empty included, gives FALSE.
        return Boolean.valueOf(getSetting(field, "Hide Label"));
    }

    /**
     * tells if the field is a holder for a table of fields
     * 
     * @return true or false
     */
    public boolean isTableHolderField(Map field)
    {
        return "Table Holder".equalsIgnoreCase(getFieldType(field));
    }

    /**
     * returns the field group count, so as to show the label that many number
     * of times.
     * 
     * @returns the group count as int.
     */
    public int getFieldGroupCount(Map field)
    {
        // Defaults to 1. An empty or non-numeric setting also gives 1, because the Integer
        // constructor throws and the catch resets it.
        String groupCount = getSetting(field, "Group Count");
        Integer count = new Integer(1);

        try
        {
            if (groupCount != null)
            {
                count = new Integer(groupCount);
            }
        }
        catch (Exception e)
        {
            count = new Integer(1);
        }

        return count;
    }

    /**
     * returns the field vertical group count, so as to show the label that many
     * number of times.
     * 
     * @returns the group count as int.
     */
    public int getFieldVerticalGroupCount(Map field)
    {
        // Same rules as the group count, but the default is 0.
        String verticalGroupCount = getSetting(field, "Vertical Group Count");
        Integer count = new Integer(0);

        try
        {
            if (verticalGroupCount != null)
            {
                count = new Integer(verticalGroupCount);
            }
        }
        catch (Exception e)
        {
            count = new Integer(0);
        }

        return count;
    }

    /**
     * Will tell if the field type attribute is basic
     * 
     * @return true or false
     */
    protected boolean isBasicField(Map field)
    {
        String fieldType = getFieldType(field);
        String businessObjectSelect = getBusinessObjectSelect(field);

        // A basic field only counts when it also has a business object select. The type, name,
        // policy and owner checks below build on this.
        return ((fieldType.equalsIgnoreCase("basic")) && (businessObjectSelect.length() > 0));
    }

    /**
     * This Function Will tell if the Field Type is emxTable "return Boolean
     */
    public boolean isTableField(Map field)
    {
        return "emxTable".equalsIgnoreCase(getFieldType(field));
    }

    /**
     * This method checks whther the field is defined to be a section header or
     * not.
     * 
     * @return returns true if the field is defined to be a section header.
     */
    public boolean isFieldSectionHeader(Map field)
    {
        return "Section Header".equalsIgnoreCase(getFieldType(field));
    }

    /**
     * This method checks whther the field is a separator between two
     * Subsections within a section or not.
     * 
     * @return returns true if the field is defined to be a section separator.
     */

    public boolean isFieldSectionSeparator(Map field)
    {
        return "Section Separator".equalsIgnoreCase(getFieldType(field));
    }

    /**
     * will tell if the field type is basic and the business object select is
     * "vault"
     * 
     * @return true or false
     */
    protected boolean isBasicVaultField(Map field)
    {
        String fieldType = getFieldType(field);
        String businessObjectSelect = getBusinessObjectSelect(field);

        return ((fieldType.equalsIgnoreCase("basic")) && (("vault".equalsIgnoreCase(businessObjectSelect))));
    }

    /**
     * will tell if the business object Select attribute for the Field is
     * "revision"
     * 
     * @return true or false
     */
    protected boolean isBasicRevisionField(Map field)
    {
        String fieldType = getFieldType(field);
        String businessObjectSelect = getBusinessObjectSelect(field);

        return ((fieldType.equalsIgnoreCase("basic")) && (("revision".equalsIgnoreCase(businessObjectSelect))));
    }

    /**
     * will tell if the object select is type
     * 
     * @return true or false
     */
    public boolean isTypeField(Map field)
    {
        return (isBasicField(field) && getBusinessObjectSelect(field).equalsIgnoreCase("type"));
    }

    /**
     * will tell if the object select is name
     * 
     * @return true or false
     */
    protected boolean isNameField(Map field)
    {
        return (isBasicField(field) && getBusinessObjectSelect(field).equalsIgnoreCase("name"));
    }

    /**
     * will tell if the object select is policy
     * 
     * @return true or false
     */
    protected boolean isPolicyField(Map field)
    {
        return (isBasicField(field) && getBusinessObjectSelect(field).equalsIgnoreCase("policy"));
    }

    /**
     * will tell if the object select is owner
     * 
     * @return true or false
     */
    protected boolean isOwnerField(Map field)
    {
        return (isBasicField(field) && getBusinessObjectSelect(field).equalsIgnoreCase("owner"));
    }

    /**
     * will tell if the field type is attribute and the select
     * has format attribute[*]
     * 
     * @return true or false
     */
    protected boolean isAttributeField(Map field)
    {
        String fieldType = getFieldType(field);
        String selectStr = "";
        // The business object select takes precedence over the relationship select. With neither
        // set the select is empty, and the result is false.
        if (isBusinessObjectExpressionField(field))
        {
            selectStr = getBusinessObjectSelect(field);
        }
        else if (isRelationshipExpressionField(field))
        {
            selectStr = getRelationshipSelect(field);
        }
        return ((fieldType.equalsIgnoreCase("attribute")) && ((selectStr.indexOf("attribute[") != -1)));
    }

    /**
     * will tell if the field type attribute is expression
     * 
     * @return true or false
     */
    protected boolean isExpressionField(Map field)
    {
        return "expression".equalsIgnoreCase(getFieldType(field));
    }

    /**
     * will tell if a popup range helper would be used for the Field
     * 
     * @return true or false
     */
    public boolean hasPopupRangeHelper(Map field)
    {
        return "true".equals(getValue(field, "field_popup"));
    }

    /**
     * will tell if the range program would be used for the Field
     * 
     * @return true or false
     */
    protected boolean hasProgramRangeHelper(Map field)
    {
        String rangeProgram = getSetting(field, "Range Program");
        String rangeFunction = getSetting(field, "Range Function");
        // Both the range program and the range function must be set.
        return ((rangeProgram.length() > 0) && (rangeFunction.length() > 0));
    }

    /**
     * will tell if the field has clientValidation
     * 
     * @return true or false
     */
    public boolean hasValidation(Map field)
    {
        String clientValidation = getSetting(field, "Validate");
        return (clientValidation.length() > 0);
    }

    /**
     * Returns the client validation method as specified in the column
     * configuration of the field
     * 
     * @param field
     * @return returns method name if specified
     */
    public String getValidationMethod(Map field)
    {
        return getSetting(field, "Validate");
    }

    /**
     * will tell if the field is a expression business object or not
     * 
     * @return true or false
     */
    protected boolean isBusinessObjectExpressionField(Map field)
    {
        return (getValue(field, "expression_businessobject").length() > 0);
    }

    /**
     * will tell if the field is a expression relationship or not
     * 
     * @return true or false
     */
    public boolean isRelationshipExpressionField(Map field)
    {
        return (getValue(field, "expression_relationship").length() > 0);
    }

    /**
     * will tell if the field Type is of ClassificationAttributes
     * 
     * @return true or false
     */
    public boolean isClassificationAttributesField(Map field)
    {
        return "ClassificationAttributes".equalsIgnoreCase(getFieldType(field));
    }

    /**
     * Returns true if the field type is "Dynamic Attributes" otherwise false
     * 
     * @param field
     * @return true or false
     */
    public boolean isDynamicAttributeField(Map field)
    {
        return "Dynamic Attributes".equalsIgnoreCase(getFieldType(field));
    }

    /**
     * will tell if the field Type is of ClassificationPaths
     * 
     * @return true or false
     */
    public boolean isClassificationPathsField(Map field)
    {
        return "ClassificationPaths".equalsIgnoreCase(getFieldType(field));
    }

    /**
     * will return the registered suite, if its defined for the field
     * 
     * @return Registered Suite Name
     */
    public String getRegisteredSuite(Map field)
    {
        return getValue(field, "Registered Suite");
    }

    /**
     * will Return range Helper URL
     * 
     * @return range helper URL
     */
    public String getRangeHelperURL(Map field)
    {
        return getValue(field, "range");
    }

    public String getAltRangeHelperURL(Map field)
    {
        return getValue(field, "altRange");
    }

    public String getAltRangeHelperURLLabel(Map field)
    {
        return getValue(field, "altRangeLabel");
    }

    /**
     * will Return range Helper URL label
     * 
     * @return range helper label
     */
    public String getRangeHelperURLLabel(Map field)
    {
        return getValue(field, "rangeLabel");
    }

    /**
     * returns the inputType of the Field
     * 
     * @param field
     * @return input type
     */
    public String getInputType(Map field)
    {
        return getValue(field, "Input Type");
    }

    /**
     * returns the Field Type (basic or attribute)
     * 
     * @param field
     * @return field type
     */
    public String getFieldType(Map field)
    {
        return getSetting(field, "Field Type");
    }

    /**
     * returns the Section Level for the Field, 1 if not set
     * 
     * @param field
     * @return section level
     */

    public int getSectionLevel(Map field)
    {
        // Defaults to 1 when unset. A non-numeric value throws NumberFormatException, unlike the
        // group counts, which fall back silently.
        int nSectionLevel = 1;
        String sectionLevel = getSetting(field, "Section Level");
        if (sectionLevel.length() > 0)
        {
            nSectionLevel = Integer.parseInt(sectionLevel);
        }
        return nSectionLevel;
    }

    public String getAttrNameFromSelect(String select) throws FrameworkException
    {
        // 10 is the length of "attribute[". Only the first attribute[...] in the select is used.
        // Example: "attribute[Weight].value" gives "Weight".
        int nStart = select.indexOf("attribute[");
        int nEnd = select.indexOf("]", nStart);

        try
        {
            if ((nStart == -1) || (nEnd == -1 || nStart > nEnd))
            {
                throw new FrameworkException("badly formed attribute select: " + select);
            }
        }
        catch (FrameworkException fe)
        {
            throw fe;
        }

        return select.substring(nStart + 10, nEnd).trim();
    }

    /**
     * Normalizes the "Input Type" setting and writes it back. The isXxxField predicates read that
     * setting, so they only see the normalized value after this has run.
     */
    protected void adjustFieldType(Map field) throws FrameworkException
    {
        String inputType = getSetting(field, "Input Type");
        String attrDataType = getValue(field, "Attribute Data Type");
        String ismultiVal = getValue(field, "isMultiVal");

        // An empty input type is derived: boolean attributes get checkbox, string attributes with
        // a boolean range get combobox, and everything else gets textbox.
        if (inputType.length() == 0)
        {
            // special handling for Attibutes ,which is based on it's data type.
            if (isAttributeField(field))
            {
                // if the validation type is boolean then, set the type to
                // checkbox
                if (attrDataType.equals("boolean"))
                {
                    inputType = "checkbox";
                }
                // if the validation type is string and the attribute has a
                // boolean range, set the type to combobox
                else if (attrDataType.equals("string") && isBooleanRangeAttribute(field))
                {
                    inputType = "combobox";
                }
                // for all other validation types, set it to textbox
                else
                {
                    inputType = "textbox";
                }
            }
            else
            {
                inputType = "textbox";
            }
        }
        else
        {
            // Spaced spellings are mapped to their one-word forms, and an unrecognized spaced
            // value throws. Values without a space are kept exactly as given, including their
            // case.
            if (inputType.indexOf(" ") != -1)
            {
                if (inputType.equals("text box"))
                    inputType = "textbox";
                else if (inputType.equals("text area"))
                    inputType = "textarea";
                else if (inputType.equals("combo box"))
                    inputType = "combobox";
                else if (inputType.equals("list box"))
                    inputType = "listbox";
                else if (inputType.equals("radio button"))
                    inputType = "radiobutton";
                else if (inputType.equals("dynamic textarea"))
                   inputType = "dynamictextarea";
                else if (inputType.equals("popup"))
                    inputType="popup";
                else
                    throw new FrameworkException("unknown input type");
            }
        }

        // special handling for attributes when they have ismultivalue property
        // set to true
        if (attrDataType.equals("boolean") && "true".equalsIgnoreCase(ismultiVal))
        {
            // Runs after the steps above, so a multi-valued boolean becomes combobox even when the
            // type was explicitly set or derived as checkbox.
            inputType = "combobox";
        }

        // see if the range property is defined then check to see if the input
        // type is textbox or textarea if so, then make is so that user is
        // presented with a popup.
        String rangeURL = getRangeHelperURL(field);
        // Must follow normalization, because it compares against the one-word names. Text inputs
        // keep their type and are flagged for the popup range helper. A "popup" type becomes a
        // textbox that carries the same flag.
        if ((rangeURL != null) && (rangeURL.length() > 0))
        {
            if ("textbox".equals(inputType) || "textarea".equals(inputType) || "dynamictextarea".equals(inputType))
            {
                // hasPopupRangeHelper reads this flag.
                field.put("field_popup", "true");
            }
            else if ("popup".equals(inputType))
            {
                inputType="textbox";
                field.put("field_popup", "true");
            }
        }
        modifySetting(field, "Input Type", inputType);
    }

    /**
     * processCheckboxField
     * 
     * @param context
     * @param field
     * @throws FrameworkException
     */
    protected void processCheckboxField(Context context, HashMap field) throws FrameworkException
    {
        try
        {
            if (isCheckBoxField(field))
            {

                String delimiter = getSetting(field, "Delimiter");

                String valueStr = "";

                if (delimiter.length() == 0)
                {
                    // Defaults to a comma when no Delimiter setting is given.
                    delimiter = ",";
                }

                StringList fieldValueList = (StringList) field.get("field_value");

                if (fieldValueList != null && fieldValueList.size() > 0)
                {
                    // Only the first entry of field_value is split; any further entries are
                    // dropped when the list is replaced.
                    valueStr = (String) fieldValueList.get(0);
                }

                StringList valueArray = new StringList();
                if ((valueStr != null) && (valueStr.trim().length() > 0))
                {
                    // StringTokenizer treats every character of the delimiter as a separator and
                    // skips empty tokens. Example: "A, B,,C" with "," gives [A, B, C]. A token of
                    // spaces is trimmed to "", so "A, ,B" gives [A, "", B].
                    StringTokenizer valuesTok = new StringTokenizer(valueStr, delimiter);
                    while (valuesTok.hasMoreTokens())
                    {
                        valueArray.addElement(valuesTok.nextToken().trim());
                    }
                    // Value and display value both point to the same list instance afterwards. A
                    // blank value leaves the field unchanged.
                    field.put("field_value", valueArray);
                    field.put("field_display_value", valueArray);
                }
            }
        }
        catch (Exception e)
        {
            throw new FrameworkException(e.toString());
        }
    }

    public void fillRangeValues(Context context, HashMap field, String objectId, String parentIdentifier, HashMap programMap, String languageStr) throws FrameworkException
    {
        // -1 stands for "no table row".
        this.fillRangeValues(context, field, objectId, parentIdentifier, programMap, languageStr, -1);
    }

    public void fillRangeValues(Context context, HashMap field, String objectId, String parentIdentifier, HashMap programMap, String languageStr, int emxTableRowId) throws FrameworkException
    {
        // Passes null as the last argument.
        this.fillRangeValues(context, field, objectId, parentIdentifier, programMap, languageStr, emxTableRowId, null);
    }


    // fills in values for elements in the set of field maps
    // values can be comprised of choices, display choices and manual choices
    public void fillRangeValues(Context context, HashMap paramMap, String sObjId, String sRelId, HashMap field, String sLang, int vectPosition, HashMap dynColMap)
            throws FrameworkException
    {
        String sFieldType = getFieldType(field);
        String sortSetting = getSetting(field, "Sort Range Values");
        String sErrMsg = "Unable to retrieve choices for attribute type ";
        try
        {
            if (sFieldType != null && ( isComboBoxField(field) || isListBoxField(field) || isRadioButtonField(field) || isCheckBoxField(field)))
            {
                // The program range helper (or program range function) is available.
                if (hasProgramRangeHelper(field))
                {
                    String sRangeProgram  = getSetting(field, "Range Program");
                    String sRangeFunction = getSetting(field, "Range Function");
                    // Both settings must be non-empty for choices to be fetched. The sort type
                    // below is set even when they are not.
                    if (sRangeProgram.length() > 0 && sRangeFunction.length() > 0)
                    {
                        // setup args to be passed to the range program
                        HashMap allAttrsMap = new HashMap(5);
                        HashMap paramParamsOID = new HashMap(6);
                        paramParamsOID.put("objectId", sObjId);
                        paramParamsOID.put("relId", sRelId);
                        paramParamsOID.put("languageStr", sLang);

                        allAttrsMap.put("requestMap", paramMap);
                        allAttrsMap.put("paramMap", paramParamsOID);

                        // webform
                        if (vectPosition < 0)
                        {
                            // Web forms receive the field as "fieldMap", and tables receive it as
                            // "columnMap". Range programs read whichever key matches the caller.
                            allAttrsMap.put("fieldMap", field);
                        }
                        // table vs expand
                        else
                        {
                            allAttrsMap.put("columnMap", field);
                        }

                        // invocation of the range program
                        StringList stlChoices = new StringList();
                        StringList stlDisplayChoices = new StringList();
                        HashMap choiceMap = new HashMap();

                        try
                        {
                            Object choicesObj = JPO.invoke(context, sRangeProgram, null, sRangeFunction, JPO.packArgs(allAttrsMap), Object.class);

                            // first type tested: JPO returns a HashMap with the choices and display choices
                            try
                            {
                                // A non-HashMap result fails this cast. The catch below then
                                // retries it as a StringList, so both return shapes of the range
                                // program are accepted.
                                choiceMap = (HashMap) choicesObj;
                                stlChoices = (StringList)choiceMap.get("field_choices");
                                stlDisplayChoices = (StringList)choiceMap.get("field_display_choices");
                                // When the program gives no display choices, the choice values
                                // double as display values.
                                if (stlDisplayChoices == null || stlDisplayChoices.size() == 0)
                                    stlDisplayChoices = stlChoices;
                            }
                            catch (Exception exStringList)
                            {
                                // second type tested: JPO returns a StringList used as choices and display choices
                                stlChoices = (StringList) choicesObj;
                                stlDisplayChoices = stlChoices;
                            }
                        }
                        catch (MatrixException ex)
                        {
                            // Only a failed invoke is reported here. A result that is neither
                            // HashMap nor StringList fails in the inner catch and reaches the
                            // outer wrapper.
                            throw new FrameworkException("Unable to invoke Method : " + sRangeFunction + " in JPO : " + sRangeProgram);
                        }

                        field.put("field_choices", stlChoices);
                        field.put("field_display_choices", stlDisplayChoices);
                    }
                    // Set the Attribute Sort Type here also.
                    if (!"disable".equalsIgnoreCase(sortSetting))
                        field.put("Attribute Sort Type", "string");
                }
                // No program range specified
                else if (isAttributeField(field))
                {
                    // the attribute is taken from a business object or a relationship expression
                    String strExpr = "";

                    //Business object expression.
                    if (isBusinessObjectExpressionField(field))
                        strExpr = getBusinessObjectSelect(field);

                    //relationship expression
                    else if(isRelationshipExpressionField(field))
                        strExpr = getRelationshipSelect(field);

                    String attrName = getAttrNameFromSelect(strExpr);

                    //Processing to get the attribute choices starts
                    try
                    {
                        // The attribute's range entries are printed as one string separated by
                        // "|".
                        String sResult = MqlUtil.mqlCommand(context,"print attribute $1 select $2 dump $3", new String[]{(String)attrName,"range","|"});
                        StringList choices = new StringList();
                        if(!UIUtil.isNullOrEmpty(sResult))
                        {
                          // Ignore the last character of the result
                          StringTokenizer st = new StringTokenizer(sResult.substring(0, sResult.length() - 1), "|");
                          while(st.hasMoreTokens())
                          {
                             String value = (String)st.nextToken();
                             if (value.startsWith ("!= "))
                             {
                                 // The text after "!= " becomes the key suffix. For example,
                                 // attribute "Part Type" with entry "!= Other" looks up
                                 // emxFramework.Range.Part_Type.Other.
                                 value = value.substring (value.indexOf ("!= ") + 3);
                                 //Replaces any blank spaces with _ for the Key
                                 String sAttrName = attrName.replaceAll (" ", "_");
                                 choices.addElement (EnoviaResourceBundle.getProperty (context, "emxFrameworkStringResource", new Locale (sLang),
                                         "emxFramework.Range." + sAttrName + "." + value));
                             }
                          }
                        }
                        //Processing to get the attribute choices ends
                        StringList attrChoices = new StringList();
                        String attrType = null;

                        // For a web form, use the range values of the attribute from the dynamic column map if it is filled
                        if (vectPosition < 0 && dynColMap != null && !dynColMap.isEmpty())
                        {
                            Map fieldMap = (Map) dynColMap.get(attrName);
                            attrChoices = (StringList) fieldMap.get("choices");
                            attrType = (String) fieldMap.get("type");
                        } else
                        {
                            // Otherwise get the values from DB.
                            AttributeType attrNameType = new AttributeType(attrName);
                            attrNameType.open(context);
                            attrChoices = attrNameType.getChoices();
                            attrType = attrNameType.getDataType();
                            attrNameType.close(context);
                        }

                        // Program ranges are sorted as "string", while attribute ranges use the
                        // attribute's own data type, unless the field sets "Sort Range Values" to
                        // disable.
                        if (!"disable".equalsIgnoreCase(sortSetting))
                            field.put("Attribute Sort Type", attrType);

                        //putting in the manual choices, if they exist
                        if (choices.size() > 0)
                        {
                            field.put("field_manual_choices", choices);
                        }

                        if ( attrChoices != null && attrChoices.size() > 0)
                        {
                            field.put("field_choices", attrChoices);
                            if (isAdminTypeAttribute(field))
                            {
                                field.put("field_display_choices", UINavigatorUtil.getAttrRangeI18NStringList(context, attrName, attrChoices, sLang));
                            }
                        }
                        else
                        {
                            AttributeType attribute =   new AttributeType(attrName);
                            String sType = attribute.getDataType(context);
                            // With no range defined, boolean attributes still offer TRUE and
                            // FALSE, translated through the BooleanAttribute range keys.
                            if( "boolean" .equalsIgnoreCase(sType))
                            {
                                 StringList attrChoiceList = new StringList();
                                 attrChoiceList.add("TRUE");
                                 attrChoiceList.add("FALSE");
                                 field.put("field_choices", attrChoiceList);
                                 field.put("field_display_choices", UINavigatorUtil.getAttrRangeI18NStringList(context, "BooleanAttribute", attrChoiceList, sLang));

                            }
                            else if((isCheckBoxField(field) || isRadioButtonField(field)) && "string".equalsIgnoreCase(sType))
                            {
                                // The empty exception is caught below and rethrown with this
                                // message plus the attribute name. A checkbox or radio button on a
                                // string attribute without a range is therefore reported as a
                                // configuration error.
                                sErrMsg = "Invalid configuration for the field:  ";
                                throw new FrameworkException();
                            }
                            else if(isComboBoxField(field) && "string".equalsIgnoreCase(sType))
                            {
                                HashMap mpCtlAttrs = null;
                                if (sObjId != null && sObjId.length() > 0)
                                {
                                    DomainObject dobj = new DomainObject(sObjId);
                                    mpCtlAttrs = (HashMap) dobj.getAttributeDetails(context);
                                }
                                if (mpCtlAttrs != null)
                                {
                                    Map fieldMap = (Map) mpCtlAttrs.get(attrName);
                                    if( fieldMap != null )
                                    {
                                        attrChoices = (StringList) fieldMap.get("choices");
                                        sType = (String) fieldMap.get("type");
                                    }
                                }

                                if ( attrChoices == null || sType == null)
                                {
                                    AttributeType attrNameType = new AttributeType(attrName);
                                    attrNameType.open(context);
                                    attrChoices = attrNameType.getChoices();
                                    sType = attrNameType.getDataType();
                                    attrNameType.close(context);
                                }
                            }
                        }

                    }
                    catch(Exception e )
                    {
                        // sErrMsg is a variable so this one rethrow can report either the default
                        // retrieval error or the configuration error set above.
                        throw new FrameworkException(sErrMsg + attrName);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Every failure, including the FrameworkExceptions raised above, is wrapped again, so
            // the final message nests the inner one.
            throw new FrameworkException("unable to process the field maps - " + e.toString());
        }
    }

    /**
     * Returns the range values for one field.
     *
     * @param context the eMatrix <code>Context</code> object.
     * @param paramMap the request parameter <code>Map</code> object
     * @param sObjId the <code>String</code> object containing the object id
     * @param sRelId the <code>String</code> object containing the relationship id
     * @param field the field <code>HashMap</code> object containing the information of the field
     * @param sLang the <code>String</code> object containing the language
     * @return the range values <code>Map</code> object
     * @throws FrameworkException
     */
    public Map getRangeValues(Context context, HashMap paramMap, String sObjId, String sRelId, HashMap field, String sLang)
            throws FrameworkException
    {
        String sFieldType = getFieldType(field);
        Map ranges = new HashMap();
        String sortSetting = getSetting(field, "Sort Range Values");

        String sRowGroupingRangeProgram = getSetting(field, "Row Grouping Range Program");
        // Operator precedence makes this (field type check) || rowGrouped, so a "Row Grouping
        // Range Program" setting enables range lookup for any field type, even when the type is
        // null.
        boolean rowGrouped = (sRowGroupingRangeProgram != null && sRowGroupingRangeProgram.length() > 0);

        try
        {
            if (sFieldType != null && ( isComboBoxField(field) || isListBoxField(field) || isRadioButtonField(field) || isCheckBoxField(field) || isListBoxManualField(field)) || rowGrouped)
            {

                // The program range helper (or program range function) is available.
                if (hasProgramRangeHelper(field) || rowGrouped)
                {
                    String sRangeProgram  = "";
                    String sRangeFunction = "";

                    // Row grouping settings take precedence over "Range Program" and "Range
                    // Function" whenever a row grouping program is set.
                    if(rowGrouped)
                    {
                        sRangeProgram  = getSetting(field, "Row Grouping Range Program");
                        sRangeFunction = getSetting(field, "Row Grouping Range Function");
                    }
                    else
                    {
                        sRangeProgram  = getSetting(field, "Range Program");
                        sRangeFunction = getSetting(field, "Range Function");
                    }

                    if (sRangeProgram.length() > 0 && sRangeFunction.length() > 0)
                    {
                        // setup args to be passed to the range program
                        HashMap allAttrsMap = new HashMap(5);
                        HashMap paramParamsOID = new HashMap(6);
                        paramParamsOID.put("objectId", sObjId);
                        paramParamsOID.put("relId", sRelId);
                        paramParamsOID.put("languageStr", sLang);

                        allAttrsMap.put("requestMap", paramMap);
                        allAttrsMap.put("paramMap", paramParamsOID);
                        allAttrsMap.put("columnMap", field);

                        // invocation of the range program
                        StringList stlChoices = new StringList();
                        StringList stlDisplayChoices = new StringList();

                        try
                        {
                            Object choicesObj = null;
                            // call a local program
                            if (sRangeProgram.startsWith("local:"))
                            {
                                // The "local:" prefix is 6 characters. It is stripped before the
                                // call, and the rest is run through invokeLocal instead of invoke.
                                sRangeProgram = sRangeProgram.substring(6);
                                choicesObj = JPO.invokeLocal(context, sRangeProgram, null, sRangeFunction, JPO.packArgs(allAttrsMap), Object.class);
                            }
                            // call any program through invoke
                            else
                            {
                                choicesObj = JPO.invoke(context, sRangeProgram, null, sRangeFunction, JPO.packArgs(allAttrsMap), Object.class);

                            }

                            // JPO returns StringList objects
                            try
                            {
                                // The result is tried as a StringList first, used as both values
                                // and display values. A ClassCastException moves on to the Map
                                // cases.
                                stlChoices = (StringList) choicesObj;
                                stlDisplayChoices = stlChoices;
                            }
                            catch (Exception ex)
                            {
                                // JPO return an object of type Map or HashMap
                                Map choices = (Map) choicesObj;
                                // A non-TreeMap holding exactly the two keys field_choices and
                                // field_display_choices is read as parallel lists. Any other map,
                                // and every TreeMap, is taken as a ready display-to-value map.
                                if (!(choices instanceof TreeMap)
                                        && choices.size() == 2
                                        && choices.containsKey("field_choices")
                                        && choices.containsKey("field_display_choices"))
                                {
                                    stlChoices = (StringList) choices.get("field_choices");
                                    stlDisplayChoices = (StringList) choices.get("field_display_choices");
                                }
                                // JPO returns the map of display values to values itself
                                else
                                {
                                    ranges.putAll(choices);
                                }
                            }
                        }
                        catch (Throwable t)
                        {
                            // Throwable is caught here, so a result that is neither StringList nor
                            // Map, or a failing invokeLocal, ends in the same invoke error
                            // message.
                            throw new FrameworkException("Unable to invoke Method : " + sRangeFunction + " in JPO : " + sRangeProgram);
                        }

                        // Each display value is keyed to its choice value by index. For example,
                        // choices [A, B] with display [Alpha, Beta] give {Alpha=A, Beta=B}. The
                        // display list must be at least as long as the choice list, and a repeated
                        // display value keeps only the later choice.
                        MxLinkedHashMap stlChoiceDisplayChoiceMap = new MxLinkedHashMap(stlChoices.size());
                        for(int i=0; stlChoices!=null && i< stlChoices.size(); i++)
                        {
                            stlChoiceDisplayChoiceMap.put(stlDisplayChoices.get(i), stlChoices.get(i));
                        }

                        // The lists replace ranges only when they produced entries, so a map
                        // copied in from the program result is kept when the lists are empty.
                        if (stlChoiceDisplayChoiceMap.size() > 0)
                        {
                            ranges = stlChoiceDisplayChoiceMap;
                        }
                    }
                    if (!"disable".equalsIgnoreCase(sortSetting) && ranges.size() > 0)
                        field.put("Attribute Sort Type", "string");
                }
                // No program range specified
                else if (isAttributeField(field))
                {
                    String strExpr = "";

                    //Business object expression.
                    if (isBusinessObjectExpressionField(field))
                        strExpr = getBusinessObjectSelect(field);

                    //relationship expression
                    else if(isRelationshipExpressionField(field))
                        strExpr = getRelationshipSelect(field);

                    String attrName = getAttrNameFromSelect(strExpr);

                    try
                    {
                        HashMap mpCtlAttrs = null;
                        // The object's own attribute details are tried first. The attribute type
                        // definition is read from the database only when the object has no entry
                        // or lacks choices or type.
                        if (sObjId != null && sObjId.length() > 0)
                        {
                            DomainObject dobj = new DomainObject(sObjId);
                            mpCtlAttrs = (HashMap) dobj.getAttributeDetails(context);
                        }

                        StringList attrChoices = null;
                        String attrType = null;
                        if (mpCtlAttrs != null)
                        {
                            Map fieldMap = (Map) mpCtlAttrs.get(attrName);
                            if( fieldMap != null )
                            {
                                attrChoices = (StringList) fieldMap.get("choices");
                                attrType = (String) fieldMap.get("type");
                            }
                        }

                        // If the object does not give the range values, get them from DB.
                        if ( attrChoices == null || attrType == null)
                        {
                            AttributeType attrNameType = new AttributeType(attrName);
                            attrNameType.open(context);
                            attrChoices = attrNameType.getChoices();
                            attrType = attrNameType.getDataType();
                            attrNameType.close(context);
                        }

                        //put the range values into ranges map
                        if (attrChoices != null)
                        {
                            Iterator attrChoicesItr = attrChoices.iterator();
                            while (attrChoicesItr.hasNext())
                            {
                                String attrValue = (String) attrChoicesItr.next();
                                String attrDisplayValue = attrValue;
                                // Only admin-type attribute fields translate their range values.
                                // Other fields show the raw value.
                                if (attrValue != null  && isAdminTypeAttribute(field) )
                                {
                                    // Internationalize the keys of ranges to show up in selectbox.
                                    attrDisplayValue = UINavigatorUtil.getMXI18NString(context, attrValue, attrName, sLang, "Range");
                                }
                                // Double quotes are escaped in both key and value. For example,
                                // 12" becomes 12\", so lookups in the returned map must use the
                                // escaped form.
                                attrDisplayValue = FrameworkUtil.findAndReplace(attrDisplayValue, "\"", "\\\"");
                                attrValue = FrameworkUtil.findAndReplace(attrValue, "\"", "\\\"");
                                // A display value that repeats replaces the earlier value for that
                                // key.
                                ranges.put(attrDisplayValue, attrValue);
                            }
                            // The sort type is recorded only when at least one range value was
                            // produced.
                            if (!"disable".equalsIgnoreCase(sortSetting) && ranges.size() > 0)
                            {
                                field.put("Attribute Sort Type", attrType);
                            }
                        }
                    }
                    catch(Exception exp )
                    {
                        throw new FrameworkException("Unable to retrieve choices for attribute type " + attrName);
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw(new FrameworkException("unable to process the field maps - " + e.toString()));
        }

        return ranges;
    }

    // reads the select expressions of all form fields from the object
    // and stores the values in the field maps
    protected void applySelects(Context context, String objId)
            throws FrameworkException  {

        // This is the same list instance as _uiFormFields, so clearing it below empties the member
        // list too.
        MapList fields = _uiFormFields;

        // All select expressions of all fields are collected first so the object is read in a
        // single getBusinessObjectData call.
        SelectList selList = new SelectList(fields.size());
        for (Iterator I = fields.iterator(); I.hasNext(); )
        {
            HashMap uiFormField = (HashMap) I.next();
            String selExpr = (String)uiFormField.get("select_expression");
            if (selExpr != null && selExpr.length() > 0)
                selList.addElement(selExpr);
            String showTypeIcon = getSetting(uiFormField, "Show Type Icon");
            if (showTypeIcon.length() > 0 && "true".equalsIgnoreCase(showTypeIcon) )
            {
                // addType adds the "type" select, which is read back below under the key "type".
                selList.addType();
            }
            String sAltOidExpr = getSetting(uiFormField, "Alternate OID expression");
            if (sAltOidExpr.length() > 0)
                selList.addElement(sAltOidExpr);
            String sShowAltTypeIcon = getSetting(uiFormField, "Show Alternate Icon" );
            String sAltTypeExpr = getSetting(uiFormField, "Alternate Type expression" );
            if (sAltTypeExpr.length() > 0 && sShowAltTypeIcon.equalsIgnoreCase("true") )
            {
                selList.addElement(sAltTypeExpr);
            }
        }

        boolean hasAccess = false;
        Hashtable displayAttrValuesTable = null;
        BusinessObject boObject = null;
        try {
            boObject = new BusinessObject(objId);
            boObject.open(context);
            hasAccess = boObject.checkAccess(context, (short) 31);
            if (hasAccess)
            {
                DomainObject domObject = new DomainObject(boObject);
                displayAttrValuesTable = domObject.getBusinessObjectData(context, selList);
            }
            else
            {
                // Without access, no field values are read, and the emptied list makes the loop
                // below do nothing.
                fields.clear();
            }
        }
        catch (Exception e)
        {
            throw new FrameworkException("unable to retrieve select expression values");
        }
        finally
        {
            // Close errors are ignored so they cannot replace an exception already thrown from the
            // try block.
            try
            {
                if (boObject != null)
                    boObject.close(context);
            } catch (Exception se) {}
            // An empty table keeps the lookups below from working on null when no data was read.
            if (displayAttrValuesTable == null)
            {
                displayAttrValuesTable = new Hashtable();
            }
        }

        for (Iterator it=fields.iterator(); it.hasNext(); )
        {
            HashMap uiField = (HashMap)it.next();
            if (hasAccess)
            {
                uiField.put("hasAccess", "true");
                String selExpr = (String)uiField.get("select_expression");
                // Type icon, alternate OID and alternate type values are stored only for fields
                // that also have a select expression, even though their selects were added for
                // every field.
                if (selExpr != null && selExpr.length() > 0)
                {
                    uiField.put("field_value", displayAttrValuesTable.get(selExpr) );
                    String showTypeIcon = getSetting(uiField, "Show Type Icon");
                    if (showTypeIcon.length() > 0 && "true".equalsIgnoreCase(showTypeIcon) )
                    {
                        uiField.put("field_type", displayAttrValuesTable.get("type"));
                    }
                    String sAltOidExpr = getSetting(uiField, "Alternate OID expression");
                    if (sAltOidExpr.length() > 0)
                    {
                        uiField.put("field_alt_oid", displayAttrValuesTable.get(sAltOidExpr));
                    }
                    String sShowAltTypeIcon = getSetting(uiField, "Show Alternate Icon" );
                    String sAltTypeExpr = getSetting(uiField, "Alternate Type expression" );
                    if (sAltTypeExpr.length() > 0 && sShowAltTypeIcon.equalsIgnoreCase("true") )
                    {
                       uiField.put("field_alt_type", displayAttrValuesTable.get(sAltTypeExpr));
                    }
                }
            }
        }
    }

    // processes all fields and stores the form data under the object id
    public HashMap setFormData(HashMap paramMap, Context context, String objId, Vector vecExtraClickUrl, boolean displayEdit)
            throws FrameworkException {

        HashMap uiFormData = new HashMap();
        HashMap controlMap = new HashMap(5);
        MapList fieldList = new MapList();
        int selectExprCnt = 1;
        Integer totalCols = new Integer(1); //min. col count
        String targetLoc = (String) paramMap.get("targetLocation");
        try
        {
            fieldList = getFields(context, (String)paramMap.get("form"), vecExtraClickUrl, paramMap);
            // Append additional field details
            fieldList = appendAdditionalFields(context, fieldList, paramMap, vecExtraClickUrl);

            fieldList = addDynamicAttributeDetails(context, fieldList, paramMap, displayEdit);

            // Auto Calculation Numeric Fields
            String decimalPrecision = EnoviaResourceBundle.getProperty(context, "emxFramework.FormCalculations.DecimalPrecision");
            // Removing at i and stepping i back keeps the next field from being skipped. Every
            // field for which displayFieldEditable returns true is dropped from the form.
            for (int i = 0; i < fieldList.size(); i++) {
                HashMap tmpColumnMap = (HashMap) fieldList.get(i);
                if(displayFieldEditable(context, tmpColumnMap)){
                    fieldList.remove(i);
                    i--;
                    continue;
                }
                if (isFieldNumericForCalculations(context, (HashMap) fieldList.get(i)))
                {
                    HashMap settingsMap = (HashMap) fieldList.get(i);
                    modifySetting(settingsMap, "Data Type", "numeric");
                    String sFieldName = getName(settingsMap);
                    // Every character outside word characters, '*' and '.' becomes '_'. For
                    // example, "Unit Cost" gives the script name "Unit_Cost".
                    MxMatcher matcher = MxPattern.compile("([^\\w*.*])").matcher(sFieldName);
                    if(matcher.find()){
                        sFieldName = matcher.replaceAll("_");
                    }
                    modifySetting(settingsMap, "jsFieldName",sFieldName);

                }
                // Auto Calculation Numeric Fields
                String arithmeticExp = getSetting((HashMap) fieldList.get(i), "Arithmetic Expression");
                String precision = getSetting((HashMap) fieldList.get(i), "Decimal Precision");
                // A field with an arithmetic expression is always made non-editable. Its precision
                // comes from the field's own setting, then from the framework property, and stays
                // unset if both are empty.
                if(!(arithmeticExp == null || "".equals(arithmeticExp))){
                    modifySetting((HashMap) fieldList.get(i), "Editable", "false");
                    String decimalPlaces = null;
                    if(!(precision == null || "".equals(precision))){
                        decimalPlaces = precision;
                    } else if(!(decimalPrecision == null || "".equals(decimalPrecision))){
                        decimalPlaces = decimalPrecision;
                    }
                    if(!(decimalPlaces == null || "".equals(decimalPlaces))){
                        modifySetting((HashMap) fieldList.get(i), "Decimal Precision", decimalPlaces);
                    }
                }
                // Number Formatting
                if(isNumberFormatEnabled(context,( HashMap) fieldList.get(i))){
                    modifySetting((HashMap) fieldList.get(i), "isNF", "true");
                }
                else
                    modifySetting((HashMap) fieldList.get(i), "isNF", "false");
            }
            // The returned count sets the column count in the finally block.
            selectExprCnt = setFieldsValues(context, paramMap, fieldList, displayEdit);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new FrameworkException("Error processing the field maps - " + e.toString());
        }
        finally
        {
            // default multi-column form = 2 * sizeof_select_expr_columns
            if (!"slidein".equalsIgnoreCase(targetLoc))
                totalCols = new Integer( selectExprCnt * 2 );

            controlMap.put("max cols", totalCols);
            // The finally block stores the form data even when field processing failed, holding
            // whatever fieldList held at that point.
            uiFormData.put("fields", fieldList); //holds field information
            uiFormData.put("control map", controlMap); //holds total columns
            uiFormData.put("max cols", totalCols);
            uiFormData.put("requestMap", paramMap); //copy of paramMap
            // Form data is kept per object id, and a later call for the same id replaces it.
            _uiFormData.put(objId, uiFormData);

            // Auto Calculation Field Requirement
            if(hasNumericFieldForCalculations(context,uiFormData))
                controlMap.put("hasNumericFields", "true");

            // The redundant attribute name table is reset after every form build.
            htReduntantAttribNames = new Hashtable();
        }

        return uiFormData;

    }

    /**
     * Updates the attribute information.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param sObjId the <code>String</code> object containing the object id
     * @param oldAttrName the <code>String</code> object containing the old attribute name
     * @param newAttrName the <code>String</code> object containing the new attribute name
     * @throws FrameworkException
     */
    public void updateFormMap(Context context, String sObjId, String oldAttrName, String newAttrName)
        throws FrameworkException
    {
        HashMap hmpFormData = (HashMap) _uiFormData.get(sObjId);
        if (hmpFormData != null)
        {
            MapList mapFields = (MapList) hmpFormData.get("fields");
            for (int i=0; i<mapFields.size(); i++)
            {
                HashMap hmpAttrDtls = (HashMap) mapFields.get(i);
                String name = (String) hmpAttrDtls.get("name");
                // Names are matched case-insensitively, and only the first match is considered.
                if (name != null && name.equalsIgnoreCase(oldAttrName))
                {
                   // Only fields whose settings give format "date" are updated. The field must
                   // carry a "settings" map.
                   if ("date".equalsIgnoreCase((String)((HashMap)hmpAttrDtls.get("settings")).get("format")))
                   {
                       // The new value is stored as a one-element list for both the value and the
                       // display value.
                       StringList fieldValList = new StringList();
                       fieldValList.add(newAttrName);
                       hmpAttrDtls.put("field_value", fieldValList);
                       hmpAttrDtls.put("field_display_value", fieldValList);
                   }
                   break;
                }
            }
        }
    }

    /**
     * set basic attributes
     *
     * @param context the eMatrix <code>Context</code> object
     * @param object the business object
     * @param paramMap contains the submitted basic information
     * @return a BusinessObject
     * @exception FrameworkException if the operation fails
     */
	public BusinessObject setBasicAttributes(
		Context context,
		BusinessObject object,
		HashMap paramMap)
		throws FrameworkException
	{
		try
		{
			// With a null map or object, the given object is returned without any changes.
			if (paramMap != null && object != null)
			{
				// Each update flag must be exactly "true" (case-sensitive). Null or other values
				// skip that update.
				if (paramMap.get("update basic") != null
					&& ((String) paramMap.get("update basic")).equals("true"))
				{

					// change returns a new object, which is opened before the description and
					// owner are set on it. That new object is the one returned.
					object =
						object.change(
							context,
							(String) paramMap.get("type"),
							(String) paramMap.get("name"),
							(String) paramMap.get("revision"),
							(String) paramMap.get("vault"),
							(String) paramMap.get("policy"));
					object.open(context);

				}

				if (paramMap.get("update description") != null
					&& ((String) paramMap.get("update description"))
						.equals("true"))
				{
					object.setDescription(
						context,
						(String) paramMap.get("description"));

				}
				if (paramMap.get("update owner") != null
					&& ((String) paramMap.get("update owner")).equals("true"))
				{
					object.setOwner(context, (String) paramMap.get("owner"));

				}
			}
			return object;

		}
		catch (Exception e)
		{
			throw new FrameworkException(e.toString());
		}
	}

    /**
     * set basic Vault
     *
     * @param context the eMatrix <code>Context</code> object
     * @param object the business object
     * @param paramMap the field map
     * @param sVault contains the submitted vault
     * @return a BusinessObject
     * @exception FrameworkException if the operation fails
     */
	public BusinessObject setBasicVault(
		Context context,
		BusinessObject object,
		HashMap paramMap,
		String sVault)
		throws FrameworkException
	{

		// When the field's select is not "vault" or sVault is null, a new empty BusinessObject is
		// returned, not the given object.
		BusinessObject boReturn = new BusinessObject();
		try
		{

			//vault

			if (getBusinessObjectSelect(paramMap).equals("vault")
				&& sVault != null)
			{
					// Type, name, revision and policy are kept, and only the vault changes.
					boReturn =
						object.change(
							context,
							object.getTypeName(),
							object.getName(),
							object.getRevision(),
							sVault,
							object.getPolicy(context).toString());

			}

			return boReturn;

		}
		catch (Exception e)
		{
			throw new FrameworkException(e.toString());
		}
	}

    /****
    *This method commits the values entered on screen for the given fields to the
    *business object and relationship, and calls the configured update programs.
    *
    *@param paramMap the map holding the request values
    *@param objectId the id of the business object to update
    *@param relId the id of the relationship to update
    *@param timeZone the client time zone offset
    *@param fieldList the fields to commit
    *@param rowIndex the table row index, negative for a form
    *@return String - the id of the (possibly upgraded) business object
    *@throws FrameworkException
    */
    public String commitFields(Context context, HashMap paramMap, String objectId, String relId, String timeZone,
            MapList fieldList, int rowIndex) throws FrameworkException
    {
        String languageStr = "";
        HashMap updatedFields = new HashMap();
        try {
            HashMap requestMap = (HashMap) paramMap.get("RequestValuesMap");
            // A time zone already present in the request wins over the argument.
            if (!requestMap.containsKey("timeZone")) {
                requestMap.put("timeZone", timeZone);
            }
            languageStr = getValue(paramMap, "languageStr");
            String timeStamp = getValue(paramMap, "timeStamp");
            Locale locale = (Locale) paramMap.get("localeObj");
            // A null or non-numeric timeZone throws here, and the outer catch turns it into a
            // FrameworkException.
            double tzOffset = new Double(timeZone);
            // A form (negative row) starts with an empty attribute cache. Table rows keep the
            // cache across rows.
            if (rowIndex < 0) {
                resetAttributeCahe();
            }
            AttributeList boAttributes = new AttributeList();
            BusinessObject busObj = null;
            Vector boAttrNames = new Vector();
            AttributeList relAttributes = new AttributeList();
            Relationship relationship = new Relationship();
            Vector relAttrNames = new Vector();
            String objectType = "";
            // With a null or empty field list nothing is written, no program runs, and objectId is
            // returned unchanged.
            if (fieldList != null && fieldList.size() > 0) {
                if (objectId != null && objectId.trim().length() > 0) {
                    busObj = new BusinessObject(objectId);
                    busObj.open(context);
                    String typeName = busObj.getTypeName();
                    objectType = typeName;
                    boAttrNames = (Vector) btattrMap.get(typeName);
                    if (boAttrNames == null) {
                        // cache the attribute names of the type, including interface attributes
                        boAttrNames = new Vector();
                        AttributeList attributes = busObj.getAttributes(context, true).getAttributes();
                        if (attributes != null) {
                            AttributeItr attrItr = new AttributeItr(attributes);
                            while (attrItr.next()) {
                                boAttrNames.addElement(attrItr.obj().getName());
                            }
                        }
                        String typeWhere = "'type == " + typeName + "'";
                        String interfaceAttrs = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3",
                                new String[]{objectId, "interface.attribute.name", "|"});
                        // The dump ends with a newline. Dropping it keeps the last attribute name
                        // clean after tokenizing.
                        if (interfaceAttrs != null && interfaceAttrs.length() > 0
                                && interfaceAttrs.charAt(interfaceAttrs.length() - 1) == '\n') {
                            interfaceAttrs = interfaceAttrs.substring(0, interfaceAttrs.length() - 1);
                        }
                        StringTokenizer attrTokens = new StringTokenizer(interfaceAttrs, "|");
                        while (attrTokens.hasMoreTokens()) {
                            boAttrNames.addElement(attrTokens.nextToken());
                        }
                        btattrMap.put(typeName, boAttrNames);
                    }
                }
                if (relId != null && relId.length() > 0) {
                    relationship = new Relationship(relId);
                    relationship.open(context);
                    String typeName = relationship.getTypeName();
                    relAttrNames = (Vector) rtattrMap.get(typeName);
                    if (relAttrNames == null) {
                        // cache the attribute names of the relationship type, including interface attributes
                        relAttrNames = new Vector();
                        AttributeList attributes = relationship.getAttributes(context);
                        if (attributes != null) {
                            AttributeItr attrItr = new AttributeItr(attributes);
                            while (attrItr.next()) {
                                relAttrNames.addElement(attrItr.obj().getName());
                            }
                        }
                        String relWhere = "'relationship == " + typeName + "'";
                        String interfaceAttrs = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3",
                                new String[]{relId, "interface.attribute.name", "|"});
                        if (interfaceAttrs != null && interfaceAttrs.length() > 0
                                && interfaceAttrs.charAt(interfaceAttrs.length() - 1) == '\n') {
                            interfaceAttrs = interfaceAttrs.substring(0, interfaceAttrs.length() - 1);
                        }
                        StringTokenizer attrTokens = new StringTokenizer(interfaceAttrs, "|");
                        while (attrTokens.hasMoreTokens()) {
                            relAttrNames.addElement(attrTokens.nextToken());
                        }
                        rtattrMap.put(typeName, relAttrNames);
                    }
                }
                Iterator fieldItr = fieldList.iterator();
                boolean basicUpdated = false;
                HashMap basicFieldMap = new HashMap();
                while (fieldItr.hasNext()) {
                    HashMap fieldMap = (HashMap) fieldItr.next();
                    if (!hasAccessToFiled(fieldMap) || !isFieldEditable(fieldMap)
                            || rowIndex < 0 && !hasAccessToFiled(fieldMap)) {
                        continue;
                    }
                    String fieldName = getName(fieldMap);
                    // Table cells are posted with the row index appended, so field "Name" on row 3
                    // is read as "Name3".
                    if (rowIndex >= 0) {
                        fieldName = fieldName + String.valueOf(rowIndex);
                    }
                    String newValue = getValue(paramMap, fieldName);
                    String unusedValue = "";
                    String dynamicAttribute = getValue(fieldMap, "DynamicAttribute");
                    String isMultiVal = getValue(fieldMap, "isMultiVal");
                    String units;
                    // For a dynamic attribute the units parameter sits after the first underscore.
                    // For example, "DA12_Weight" reads its units from "DA12_units_Weight".
                    if (fieldName.startsWith("DA") && "true".equalsIgnoreCase(dynamicAttribute)) {
                        String namePrefix = fieldName.substring(0, fieldName.indexOf("_"));
                        String nameSuffix = fieldName.substring(fieldName.indexOf("_") + 1, fieldName.length());
                        units = getValue(paramMap, namePrefix + "_units_" + nameSuffix);
                    } else {
                        units = getValue(paramMap, "units_" + fieldName);
                    }
                    // Units are appended only to a non-empty value, so "5" with units "kg" becomes
                    // "5 kg".
                    if (newValue != null && !"null".equals(newValue) && !"".equals(newValue) && units != null
                            && !"null".equals(units) && !"".equals(units.trim())) {
                        newValue = newValue + " " + units;
                    }
                    getValue(paramMap, fieldName + "OID");
                    if (newValue != null && newValue.length() > 0) {
                        newValue = newValue.trim();
                        if (isDateField(fieldMap)) {
                            newValue = eMatrixDateFormat.getFormattedInputDate(context, newValue, tzOffset, locale);
                        }
                    }
                    String fieldValue = getFieldValue(fieldMap);
                    if (rowIndex >= 0) {
                        // In a table the old value comes from the posted "<field>fieldValue" and
                        // not from the field definition.
                        fieldValue = getValue(paramMap, fieldName + "fieldValue");
                    }
                    if (fieldValue != null && fieldValue.length() > 0) {
                        fieldValue = fieldValue.trim();
                    }
                    // Fields with an update program are not written here. They are handled by the
                    // program loop after the writes.
                    if (fieldValue != null && newValue != null && !isUpdateProgramField(fieldMap)) {
                        if (isBasicField(fieldMap)) {
                            // The map is seeded once from the current object, so
                            // setBasicAttributes receives every basic value even when only one
                            // changes.
                            if (!basicUpdated && busObj != null) {
                                basicFieldMap.put("type", busObj.getTypeName());
                                basicFieldMap.put("name", busObj.getName());
                                basicFieldMap.put("revision", busObj.getRevision());
                                basicFieldMap.put("vault", busObj.getVault());
                                basicFieldMap.put("policy", busObj.getPolicy(context).getName());
                                if (!boAttrNames.contains("description_RTE")) {
                                    basicFieldMap.put("description", busObj.getDescription(context));
                                }
                                basicFieldMap.put("owner", busObj.getOwner(context));
                            }
                            basicUpdated = true;
                            String boSelect = getBusinessObjectSelect(fieldMap);
                            String basicValue = newValue;
                            if (boSelect.length() > 0 && basicValue != null) {
                                if (boSelect.equals("type")) {
                                    basicFieldMap.put("type", basicValue);
                                    basicFieldMap.put("update basic", "true");
                                } else if (boSelect.equals("name")) {
                                    basicFieldMap.put("name", basicValue);
                                    basicFieldMap.put("update basic", "true");
                                } else if (boSelect.equals("revision")) {
                                    basicFieldMap.put("revision", basicValue);
                                    basicFieldMap.put("update basic", "true");
                                } else if (boSelect.equals("type")) {
                                    basicFieldMap.put("type", basicValue);
                                    basicFieldMap.put("update basic", "true");
                                } else if (boSelect.equals("vault")) {
                                    basicFieldMap.put("vault", basicValue);
                                    basicFieldMap.put("update basic", "true");
                                } else if (boSelect.equals("policy")) {
                                    basicFieldMap.put("policy", basicValue);
                                    basicFieldMap.put("update basic", "true");
                                } else if (boSelect.equals("description")) {
                                    // When the type has description_RTE, the rich text goes into
                                    // that attribute and a plain-text form goes into description.
                                    if (boAttrNames.contains("description_RTE")) {
                                        AttributeType attrType = new AttributeType("description_RTE");
                                        Attribute attribute = new Attribute(attrType, newValue);
                                        basicFieldMap.put("description", UIRTEUtil.getNonRTEString(context, basicValue));
                                        basicFieldMap.put("update description", "true");
                                        boAttributes.addElement(attribute);
                                    } else {
                                        basicFieldMap.put("description", basicValue);
                                        basicFieldMap.put("update description", "true");
                                    }
                                } else if (boSelect.equals("owner")) {
                                    basicFieldMap.put("owner", basicValue);
                                    basicFieldMap.put("update owner", "true");
                                }
                            }
                            // Basic fields never fall through to the attribute handling below.
                            updatedFields.put(fieldName, basicValue);
                            continue;
                        }
                        if (isAttributeField(fieldMap)) {
                            // A checkbox on a two-choice attribute must be turned into one of the
                            // two choices before it is written.
                            if (isCheckBoxField(fieldMap) && isBooleanRangeAttribute(fieldMap)) {
                                StringList fieldChoices = getFieldChoices(fieldMap);
                                Object unusedObject = null;
                                String firstChoice = "";
                                String secondChoice = "";
                                String firstPair = "";
                                String secondPair = "";
                                if (fieldChoices.size() > 0) {
                                    StringList choices = new StringList();
                                    choices.addAll((List) fieldChoices);
                                    firstChoice = (String) choices.get(0);
                                    secondChoice = (String) choices.get(1);
                                    // With choices "TRUE" and "FALSE" the pairs are "TRUE/FALSE"
                                    // and "FALSE/TRUE". They are matched against the upper-cased,
                                    // comma-separated entries of the property.
                                    firstPair = firstChoice + "/" + secondChoice;
                                    secondPair = secondChoice + "/" + firstChoice;
                                }
                                String booleanValues = EnoviaResourceBundle.getProperty(context,
                                        "emxFramework.UIForm.Checkbox.BooleanValues");
                                StringTokenizer valueTokens = new StringTokenizer(booleanValues, ",");
                                String unusedString = "";
                                StringList booleanPairs = new StringList();
                                while (valueTokens.hasMoreTokens()) {
                                    booleanPairs.add(valueTokens.nextToken().toUpperCase());
                                }
                                // an unchecked box sends no value, so take the opposite choice
                                if (newValue.equals("")) {
                                    if (booleanPairs.contains(firstPair.toUpperCase())) {
                                        newValue = secondChoice;
                                    } else if (booleanPairs.contains(secondPair.toUpperCase())) {
                                        newValue = firstChoice;
                                    }
                                } else {
                                    String currentValue = getFieldValue(fieldMap);
                                    // A posted literal true or false that differs from the current
                                    // value flips to the other choice.
                                    if (!newValue.equalsIgnoreCase(currentValue)
                                            && ("true".equalsIgnoreCase(newValue) || "false".equalsIgnoreCase(newValue))) {
                                        if (((String) fieldChoices.get(0)).equalsIgnoreCase(currentValue)) {
                                            newValue = (String) fieldChoices.get(1);
                                        } else {
                                            newValue = (String) fieldChoices.get(0);
                                        }
                                    }
                                }
                                updatedFields.put(fieldName, newValue);
                            }
                            String unusedAttr = "";
                            if (isBusinessObjectExpressionField(fieldMap)) {
                                // A rich-text expression, when present, decides the attribute name
                                // ahead of the plain select.
                                String rteBOExpression = getRTEBOExpression(context, fieldMap, objectType);
                                String attrName;
                                if (rteBOExpression != null && !"".equals(rteBOExpression)) {
                                    attrName = getAttrNameFromSelect(rteBOExpression);
                                } else {
                                    attrName = getAttrNameFromSelect(getBusinessObjectSelect(fieldMap));
                                }
                                AttributeType attrType = new AttributeType(attrName);
                                Attribute attribute = new Attribute(attrType, newValue);
                                if (attribute != null && boAttrNames.contains(attrName)
                                        && "true".equalsIgnoreCase(isMultiVal)) {
                                    // collect the values of a multi-valued attribute by their order
                                    HashMap orderedValues = new HashMap();
                                    int order = 1;
                                    // "<field>_order" lists parameter names separated by ':'.
                                    // Their non-empty values get keys 1, 2, 3 in that order.
                                    String valueOrder = getValue(paramMap, fieldName + "_order");
                                    if (!UIUtil.isNullOrEmpty(valueOrder)) {
                                        StringTokenizer orderTokens = new StringTokenizer(valueOrder, ":");
                                        while (orderTokens.hasMoreTokens()) {
                                            String multiValue = getValue(paramMap, orderTokens.nextToken());
                                            if (!multiValue.isEmpty()) {
                                                orderedValues.put(order, multiValue);
                                                order++;
                                            }
                                        }
                                    } else {
                                        // With an empty main value the counter drops to 0, so the
                                        // first "_mva_" value lands on key 1. For example, main
                                        // "", mva_0 "a" and mva_2 "b" give {1: a, 2: b}.
                                        if (newValue.isEmpty()) {
                                            order--;
                                        } else {
                                            orderedValues.put(order, newValue);
                                        }
                                        // Only "_mva_" indexes below the number of entries in
                                        // paramMap are read.
                                        for (int mvaIndex = 0; mvaIndex < paramMap.size(); mvaIndex++) {
                                            String multiValue = getValue(paramMap, fieldName + "_mva_" + mvaIndex);
                                            if (!multiValue.isEmpty()) {
                                                order++;
                                                orderedValues.put(order, multiValue);
                                            }
                                        }
                                    }
                                    StringList choiceList = (StringList) fieldMap.get("field_choices");
                                    boolean hasChoices = true;
                                    if (choiceList == null) {
                                        choiceList = (StringList) fieldMap.get("field_value");
                                        if (choiceList != null) {
                                            hasChoices = false;
                                        }
                                    }
                                    // An empty main value is replaced by the first ordered value
                                    // before the choice check.
                                    if ("".equals(newValue) && choiceList != null && !choiceList.contains(newValue)
                                            && orderedValues.size() > 0 && !orderedValues.containsValue("")) {
                                        newValue = (String) orderedValues.get(1);
                                    }
                                    // The multi-value map is written only when the value is among
                                    // the choices, the choice list is empty, or the list came from
                                    // field_value.
                                    if (choiceList != null && !choiceList.isEmpty() && choiceList.contains(newValue)
                                            || choiceList != null && choiceList.isEmpty() || !hasChoices) {
                                        boAttributes.addElement(new Attribute(attrType, orderedValues));
                                    }
                                    // Multi-valued fields skip the single-value path below.
                                    continue;
                                }
                                // Only values that differ from the old value are written and
                                // reported as updated.
                                if (attribute != null && boAttrNames.contains(attrName)) {
                                    if (!fieldValue.equals(newValue)) {
                                        boAttributes.addElement(attribute);
                                        updatedFields.put(fieldName, newValue);
                                    }
                                    continue;
                                }
                                // An attribute the object's type does not carry aborts the whole
                                // commit. Nothing has been written yet at this point.
                                throw new FrameworkException("Cannot update the attribute for : " + fieldName);
                            }
                            if (isRelationshipExpressionField(fieldMap)) {
                                String attrName = getAttrNameFromSelect(getRelationshipSelect(fieldMap));
                                AttributeType attrType = new AttributeType(attrName);
                                Attribute attribute = new Attribute(attrType, newValue);
                                if (attribute != null && relAttrNames.contains(attrName)) {
                                    relAttributes.addElement(attribute);
                                    updatedFields.put(fieldName, newValue);
                                    continue;
                                }
                                throw new FrameworkException("Cannot update the attribute for : " + fieldName);
                            }
                        }
                    }
                }
                // setBasicAttributes may return a different object. Its id replaces objectId for
                // the update programs and for the return value.
                if (basicUpdated) {
                    busObj = setBasicAttributes(context, busObj, basicFieldMap);
                    objectId = busObj.getObjectId(context);
                }
                // All attributes are set first. Then the relationship is updated and closed, and
                // then the object.
                if (boAttributes != null && busObj != null) {
                    busObj.setAttributes(context, boAttributes);
                }
                if (relAttributes != null) {
                    relationship.setAttributes(context, relAttributes);
                }
                if (relationship != null) {
                    relationship.update(context);
                    relationship.close(context);
                }
                if (busObj != null) {
                    busObj.update(context);
                    busObj.close(context);
                }
                // The form map is refreshed only after the writes above have succeeded.
                for (Map.Entry entry : (Set<Map.Entry>) updatedFields.entrySet()) {
                    updateFormMap(context, timeStamp, (String) entry.getKey(), (String) entry.getValue());
                }
                // call the update programs of the changed fields
                for (HashMap fieldMap : (Iterable<HashMap>) fieldList) {
                    if (isFieldEditable(fieldMap) && hasAccessToFiled(fieldMap)) {
                        String fieldName = getName(fieldMap);
                        if (rowIndex >= 0) {
                            fieldName = fieldName + String.valueOf(rowIndex);
                        }
                        String newValue = getValue(paramMap, fieldName);
                        // Fields that post only display text fall back to "<field>Display".
                        if (newValue == null || "".equals(newValue)) {
                            newValue = getValue(paramMap, fieldName + "Display");
                        }
                        String newOID = getValue(paramMap, fieldName + "OID");
                        // The raw request array is passed as is. A single trimmed value is wrapped
                        // into a one-element array only when the request has none.
                        String[] newValues = (String[]) requestMap.get(fieldName);
                        if (newValue != null) {
                            newValue = newValue.trim();
                            if (newValues == null) {
                                newValues = new String[1];
                                newValues[0] = newValue;
                            }
                        }
                        String fieldValue = getFieldValue(fieldMap);
                        String fieldValueOID = getFieldValueOID(fieldMap);
                        if (rowIndex >= 0) {
                            fieldValue = getValue(paramMap, fieldName + "fieldValue");
                            fieldValueOID = getValue(paramMap, fieldName + "fieldValueOID");
                        }
                        boolean isChanged = false;
                        // Checkboxes decide change through isCheckBoxUpdated, and list boxes
                        // always count as changed.
                        if (isCheckBoxField(fieldMap)) {
                            if (isCheckBoxUpdated(fieldMap, newValues)) {
                                isChanged = true;
                            }
                        } else if (!isListBoxField(fieldMap)
                                && (fieldValue == null || newValue == null || fieldValue.equals(newValue))) {
                            if (fieldValueOID != null && newOID != null && !fieldValueOID.equals(newOID)) {}
                        } else {
                            isChanged = true;
                        }
                        boolean callUpdateProgram = false;
                        if (isChanged && isUpdateProgramField(fieldMap)) {
                            callUpdateProgram = true;
                        }
                        boolean isClassificationField = false;
                        boolean suiteRegistered = FrameworkUtil.isSuiteRegistered(context, "appVersionLibraryCentral",
                                false, null, null);
                        if (isClassificationAttributesField(fieldMap)) {
                            isClassificationField = true;
                        }
                        // The field is skipped when it is unchanged, has no update program and is
                        // not a classification field. It is also skipped when it is neither a
                        // program nor an update-program field and is not a classification field in
                        // a registered suite.
                        if (!isChanged && !callUpdateProgram && !isClassificationField
                                || !isProgramField(fieldMap) && !isUpdateProgramField(fieldMap)
                                && !callUpdateProgram && (!isClassificationField || !suiteRegistered)) {
                            continue;
                        }
                        String updateProgram = getSetting(fieldMap, "Update Program");
                        String updateFunction = getSetting(fieldMap, "Update Function");
                        // Classification fields always use this fixed program and function,
                        // whatever the settings say.
                        if (isClassificationField) {
                            updateProgram = "emxMultipleClassificationAttributeFormHtml";
                            updateFunction = "updateFields";
                        }
                        HashMap programMap = new HashMap(3);
                        HashMap programParamMap = new HashMap(8);
                        programParamMap.put("objectId", objectId);
                        programParamMap.put("relId", relId);
                        programParamMap.put("languageStr", languageStr);
                        programParamMap.put("New Value", newValue);
                        programParamMap.put("New OID", newOID);
                        programParamMap.put("Old OID", fieldValueOID);
                        programParamMap.put("New Values", newValues);
                        // The row index as text, negative for a form.
                        programParamMap.put("count", String.valueOf(rowIndex));
                        programParamMap.put("Old value", fieldValue);
                        programMap.put("requestMap", requestMap);
                        programMap.put("paramMap", programParamMap);
                        // Table rows pass the definition as "columnMap", and forms pass it as
                        // "fieldMap".
                        if (rowIndex >= 0) {
                            programMap.put("columnMap", fieldMap);
                        } else {
                            programMap.put("fieldMap", fieldMap);
                        }
                        // Nothing is invoked when either the program or the function setting is
                        // blank.
                        if (updateProgram != null && updateFunction != null && !"".equals(updateProgram)
                                && !"".equals(updateFunction)) {
                            int result = 0;
                            try {
                                result = JPO.invoke(context, updateProgram, null, updateFunction, JPO.packArgs(programMap));
                                // A return of 1 counts as failure. Its message stays empty,
                                // because the generic text below is built only when result is 0.
                                if (result == 1) {
                                    throw new MatrixException("");
                                }
                            } catch (MatrixException e) {
                                String errorMessage = "";
                                if (e.getMessage().length() > 0) {
                                    errorMessage = e.getMessage();
                                    // strip the "System Error:" prefix
                                    if (errorMessage.indexOf("System Error:") == 0) {
                                        int firstColon = errorMessage.indexOf(":");
                                        int secondColon = errorMessage.indexOf(":", firstColon + 1);
                                        if (secondColon < 0) {
                                            secondColon = firstColon;
                                        }
                                        errorMessage = errorMessage.substring(secondColon + 1);
                                    }
                                    DebugUtil.debug(e.getMessage());
                                } else if (e.getMessage().length() == 0 && result == 0) {
                                    StringBuffer buffer = new StringBuffer();
                                    buffer.append("Unable to invoke Method : ");
                                    buffer.append(updateFunction);
                                    buffer.append(" in JPO : ");
                                    buffer.append(updateProgram);
                                    buffer.append("<\\n>");
                                    errorMessage = buffer.toString();
                                }
                                DebugUtil.debug(errorMessage.toString());
                                throw new FrameworkException(errorMessage.toString());
                            }
                        }
                    }
                }
            }
            return objectId;
        } catch (MatrixException e) {
            e.printStackTrace();
            // attribute value exceeds the maximum length
            if (e.getMessage().indexOf("1500745") > -1) {
                try {
                    String error = e.toString();
                    // Takes the text between "Attribute" plus one character and " exceeds" as the
                    // name, and the last word as the limit. "Attribute title exceeds maximum 64"
                    // gives "title" and "64".
                    String attrName = error.substring(error.indexOf("Attribute") + 10, error.indexOf(" exceeds"));
                    String maxLength = error.substring(error.lastIndexOf(" ") + 1);
                    String message = MessageUtil.getMessage(context, null, "emxFramework.Attribute.Maximum.Length",
                            new String[]{attrName, maxLength}, null, new Locale(languageStr), "emxFrameworkStringResource");
                    throw new FrameworkException(message);
                } catch (Exception e1) {
                    throw new FrameworkException(e1);
                }
            }
            // no modify access on the attribute
            if (e.getMessage().contains("1500249")) {
                try {
                    String error = e.toString();
                    // Skips "Attribute" and two more characters, then reads up to the next quote.
                    // "Attribute 'cost' ..." gives "cost".
                    String attrPart = error.substring(error.indexOf("Attribute") + 11);
                    String attrName = attrPart.substring(0, attrPart.indexOf("'"));
                    String message = MessageUtil.getMessage(context, null, "emxFramework.Access.NoModifyAccess",
                            new String[]{attrName}, null, new Locale(languageStr), "emxFrameworkStringResource");
                    throw new FrameworkException(message);
                } catch (Exception e1) {
                    throw new FrameworkException(e1);
                }
            }
            e.printStackTrace();
            throw new FrameworkException(e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e.toString());
        }
    }

    /**
     * Returns true when the entries differ from field_value in count, or contain an entry
     * field_value lacks; order is ignored. Either list being null gives false.
     */
    protected boolean isCheckBoxUpdated ( Map settingsMap, String[] checkBoxEntries ) throws Exception
    {
        boolean isSystemVariablePresent = false;

        StringList fieldValue = (StringList)settingsMap.get ( "field_value" );
        if ( fieldValue!=null && checkBoxEntries!=null )
        {
            if(checkBoxEntries.length == fieldValue.size())
            {
                for (int i=0; i<checkBoxEntries.length; i++)
                {
                    if ( fieldValue.contains ( checkBoxEntries[i] ) == false )
                    {
                        isSystemVariablePresent = true;
                    }
                }
            }
            else
            {
                isSystemVariablePresent = true;
            }
        }
        return isSystemVariablePresent;
    }

    public void addFormData( String key, MapList formFields) throws FrameworkException
    {
        // Null or empty keys and null lists are ignored, and an existing key is replaced.
        if (key != null && key.length() > 0 && formFields != null )
        	_uiFormData.put(key, formFields);
    }

  /**
   * Returns an empty list when form is null or empty; otherwise returns whatever sits under
   * "fields", which may be null.
   */
  public MapList getFormFields(HashMap form)
  {
      MapList retVal = new MapList();
      if( form != null && form.size() > 0 )
          retVal = (MapList)form.get("fields");
    return retVal;
  }

    public MapList getFormFields(String key)
    {
        MapList retVal = new MapList();
        HashMap uiFormData = getFormData( key);
        if( uiFormData != null && uiFormData.size() > 0 )
            retVal = (MapList)uiFormData.get("fields");
      return retVal;
  }

    /**
     * A null or empty key yields a new empty map, and an unknown key yields null.
     */
    public HashMap getFormData( String key)
    {
    	HashMap formData = new HashMap();
        if ( key != null && key.length() > 0 )
        	formData = (HashMap)_uiFormData.get(key);
        return formData;
    }

  /**
   * Returns the held list itself, so changes made by the caller affect this instance.
   */
  public MapList getFormData() throws FrameworkException
  {
    return _uiFormFields;
  }

    /**
     * Does nothing for a null or empty key, or for a key that is not stored.
     */
    public void removeFormData( String key ) throws FrameworkException
    {
        if ( key != null && key.length() > 0 )
            if (getFormData( key) != null)
            	_uiFormData.remove(key);
    }

    /**
     * dataType is matched case-insensitively. State also needs the policy, and an unmatched kind
     * returns "".
     */
    public static String getInternationalizedDefaultValue(Context context, String attrName, String dataType, String lang, String policy) throws Exception
    {
        String value = "";
        if("type".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getTypeI18NString(context, attrName, lang);
        }
        else if("attribute".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getAttributeI18NString(context, attrName, lang);
        }
        else if("State".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getStateI18NString(context, policy, attrName, lang);
        }
        else if ("Role".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getRoleI18NString(context, attrName, lang);
        }
        else if ("Policy".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getMXI18NString(context, attrName, "", lang, "Policy");
        }
        else if("Group".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getMXI18NString(context, attrName, "", lang, "Group");
        }
        else if ("vault".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getMXI18NString(context, attrName, "", lang, "Vault");
        }
        else if ("Relationship".equalsIgnoreCase(dataType))
        {
            value = EnoviaResourceBundle.getMXI18NString(context, attrName, "", lang, "Relationship");
        }
        return value;
    }

    public static StringList getJSValidationFileList (Context context, String moduleName) throws FrameworkException
    {
        // Uses UIForm as the component name when listing the module's validation files.
        return getJSValidationFileList(context, moduleName, "UIForm");
    }

    /**
     * Fills settingsMap with field_display_value and, where configured, field_choices,
     * field_display_choices, field_alt_oid and icon settings. languageStr from requestMap selects
     * the language, and mode may be absent.
     */
    public void addAdditionalSettingsData (
          Context          context,
          HashMap          requestMap,
          Hashtable        objectMap,
          Map              settingsMap
    ) throws FrameworkException
    {
        try
        {
            String iconProgram          = "";
            String iconFunction         = "";
            String showTypeIcon         = "";
            String showAltIcon          = "";
            String objectID             = "";
            String relID                = "";
            String languageStr          = (String)requestMap.get("languageStr");
            String alternateType        = "";
            String alternateOID         = "";
            StringList displayValue     = (StringList)settingsMap.get ( "field_value" );  
            StringList displaychoices   = new StringList();
            String isMultivalue		    = getValue(settingsMap,"isMultiVal"); 
                                                        
            // Translation happens only for non-empty values; a null or empty list reaches the
            // display step unchanged.
            if( displayValue != null && displayValue.size() > 0 )
            {	 
                if(isAttributeField(settingsMap))
                {
                    String attrSelectableName="";
                    if(isBusinessObjectExpressionField(settingsMap)){
                        attrSelectableName=getBusinessObjectSelect(settingsMap);    
                    }
                    else if(isRelationshipExpressionField(settingsMap)){
                        attrSelectableName=getRelationshipSelect(settingsMap);  
                    }
                    AttributeType attributeType = new AttributeType(getAttrNameFromSelect(attrSelectableName));
                    String dataType = attributeType.getDataType(context);
                    if("boolean".equalsIgnoreCase(dataType))
                    {
                        attributeType.open(context);
                        StringList choices = attributeType.getChoices();
                        String rangeValue = "";
                        attributeType.close(context);
                        // Boolean attributes store TRUE or FALSE, but the form shows the
                        // attribute's own range words. The mapped list replaces displayValue only
                        // if it ends up non-empty.
                        if(choices!=null){
                          // map each stored value onto the attribute's true or false range choice
                          for(int i= 0; i< displayValue.size();i++ )
                          { 
                            String choice = (String)displayValue.get(i);
                            String choicesStr = "";
                            // For a stored value of TRUE the inner loop stops at the first
                            // true-like choice. For any other value, every choice that is not
                            // true-like overwrites rangeValue, so the last one wins. Example:
                            // choices [No, Yes] give Yes for TRUE and No for FALSE.
                            for(int j= 0; j< choices.size();j++ )
                            {
                                choicesStr = (String)choices.get(j);
                                if(("Yes".equalsIgnoreCase(choicesStr) || "On".equalsIgnoreCase(choicesStr) || "True".equalsIgnoreCase(choicesStr) || "1".equalsIgnoreCase(choicesStr)))
                                {
                                    if("TRUE".equalsIgnoreCase(choice))
                                    {
                                        rangeValue = choicesStr;
                                        break;
                                    }
                                }
                                else
                                {
                                    rangeValue = choicesStr;
                                }
                            }
                            displaychoices.add(rangeValue);
                          }
                        }
                        
                        if("boolean".equalsIgnoreCase(dataType) && "true".equalsIgnoreCase(isMultivalue))
                        {
                            // Multi-value booleans discard the range mapping and translate the raw
                            // field values through the shared BooleanAttribute ranges instead.
                            displaychoices = UINavigatorUtil.getAttrRangeI18NStringList(context, "BooleanAttribute", (StringList)settingsMap.get ( "field_value" ), languageStr);
                        }
                        
                        if(displaychoices!=null && displaychoices.size() > 0)
                        {
                            displayValue = displaychoices;
                        }
                    }
                    
                }
                if( isAdminTypeState(settingsMap) )
                {
                    // State names are translated against the object's policy list.
                    displayValue =  EnoviaResourceBundle.getStateI18NStringList ( context, (StringList)objectMap.get("policy"), displayValue, languageStr );
                }
                else if( isAdminTypeAttribute(settingsMap) )
                {
                    String symAttrName =  PropertyUtil.getSchemaProperty(context, getSetting(settingsMap,"Admin Type"));                    
                    String attrSelectableName="";
                    if(isBusinessObjectExpressionField(settingsMap)){
                        attrSelectableName=getBusinessObjectSelect(settingsMap);    
                    }
                    else if(isRelationshipExpressionField(settingsMap)){
                        attrSelectableName=getRelationshipSelect(settingsMap);  
                    }
                    AttributeType attributeType = new AttributeType(getAttrNameFromSelect(attrSelectableName));
                    String dataType = attributeType.getDataType(context);
                    // This branch also sees values already rewritten by the boolean mapping above.
                    // "real" is compared case-sensitively, unlike "boolean".
                    if("boolean".equalsIgnoreCase(dataType) || "real".equals(dataType))
                    {
                        attributeType.open(context);
                        StringList choices = attributeType.getChoices();
                        attributeType.close(context);
                        
                        if("boolean".equalsIgnoreCase(dataType) && "true".equalsIgnoreCase(isMultivalue))
                        {
                            displayValue = UINavigatorUtil.getAttrRangeI18NStringList(context, "BooleanAttribute", (StringList)settingsMap.get ( "field_value" ), languageStr);
                        }
                        else if(choices != null && choices.size()==2){
                            displayValue = UINavigatorUtil.getAttrRangeI18NStringList(context, symAttrName, displayValue, languageStr);
                        }
                        else {
                            displayValue = UINavigatorUtil.getAttrRangeI18NStringList(context, "BooleanAttribute", displayValue, languageStr);
                        }     
                        
                    }
                    else {
                        displayValue = UINavigatorUtil.getAttrRangeI18NStringList(context, symAttrName, displayValue, languageStr);
                    }
                } else if( isAdminTypeDefined(settingsMap) )
                {
                    displayValue =  UINavigatorUtil.getAdminI18NStringList ( getSetting(settingsMap,"Admin Type"), displayValue, languageStr );
                    if(getSetting(settingsMap,"Admin Type").equalsIgnoreCase("Policy"))
                    {
                        // Keep only the policies that are not hidden
                        StringList rawPolicies = (StringList)objectMap.get("type.policy");
                        StringList rawHiddenPolicies = (StringList)objectMap.get("type.policy.hidden");
                        StringList filteredPolicies = new StringList();
                        if(rawHiddenPolicies!=null){
                            // type.policy.hidden is read as a list parallel to type.policy, so
                            // flag i belongs to policy i, and only policies flagged FALSE are
                            // kept. Example: policies [A, B] with flags [FALSE, TRUE] keep [A].
                            for(int i= 0; i< rawHiddenPolicies.size();i++ )
                            {
                                String hiddenFlag = (String)rawHiddenPolicies.get(i);
                                if("FALSE".equalsIgnoreCase(hiddenFlag))
                                {
                                    filteredPolicies.addElement((String)rawPolicies.get(i));
                                }
                            }
                        }
                        else {
                            filteredPolicies = (StringList)objectMap.get("type.policy");
                        }
                        StringList policyChoices = UINavigatorUtil.getAdminI18NStringList(
                                 "Policy", filteredPolicies, languageStr );
                        // Choices hold the internal policy names that get submitted, and display
                        // choices hold their translations in the same order.
                        settingsMap.put( "field_choices", filteredPolicies );
                        settingsMap.put( "field_display_choices", policyChoices );
                    }
                }
               
            }
            
            // Number fields (isNF) are shown formatted unless they are edited
            
            String mode = (String) requestMap.get("mode");
            
            // Raw values are kept when the field is in edit mode and not marked Editable false,
            // when it is not a number field, or when there is nothing to format. Otherwise the
            // first value alone decides whether formatting happens.
            if((!UIUtil.isNullOrEmpty(mode) && "edit".equalsIgnoreCase(mode) && !"false".equalsIgnoreCase(getSetting(settingsMap,"Editable")))
                    || !"true".equalsIgnoreCase(getSetting(settingsMap, "isNF")) || displayValue == null || displayValue.isEmpty())
            {
                settingsMap.put ( "field_display_value", displayValue );
            }
            else
            {
            		String value = (String)displayValue.get(0);
            		if (UIUtil.isNotNullAndNotEmpty(value) && value.length()>0)
            		{
                		// Multi-value fields format every value, while single-value fields format
                		// only the first.
                		if("true".equalsIgnoreCase(isMultivalue)){
                		settingsMap.put ( "field_display_value", getFormattedNumber(displayValue, context) );
                		}
                		else
                		{
                		settingsMap.put ( "field_display_value", getFormattedNumber(context, value) );
                		}
            		}
            		else
            		{
            		    settingsMap.put ( "field_display_value", displayValue );
            		}
            }

            showTypeIcon         = getSetting(settingsMap,"Show Type Icon");
            showAltIcon          = getSetting(settingsMap,"Show Alternate Icon");
            alternateType        = getSetting(settingsMap,"Alternate Type expression");
            iconProgram          = getSetting(settingsMap,"Type Icon Program");
            iconFunction         = getSetting(settingsMap,"Type Icon Function");
            StringList typeIconDisplayValue = new StringList();

            // alternate Type or alternate OID
            alternateOID         = getSetting(settingsMap,"Alternate OID expression");
            if(alternateOID.length() > 0)
            {            	
                // Stores whatever objectMap holds under the expression, which may be null.
                settingsMap.put("field_alt_oid", objectMap.get(alternateOID));
            }
          
          // Icon image paths collected for the field
          StringList  iconList  = new StringList();

            if (showTypeIcon.equalsIgnoreCase("true") || showAltIcon.equalsIgnoreCase("true"))
            {
               if(  iconProgram.length()  <= 0 && iconFunction.length() <= 0 )
               {
                   String propertyKey  = "emxFramework.UIComponents.OverriddenTypeIcon.Program";
                   String value        = EnoviaResourceBundle.getProperty( context, propertyKey );
                   // The property must read program:function, and indexOf > 0 rejects a value that
                   // starts with a colon. Example: "prog:func" gives program prog and function
                   // func.
                   if( value != null && value.length() > 0 && value.indexOf(":") > 0 )
                   {
                       StringList typeIconValues   = FrameworkUtil.split( value, ":" );
                       iconProgram  = (String)typeIconValues.get(0);
                       iconFunction = (String)typeIconValues.get(1);
                   }
               }

               // Without both a program and a function, icons come from the object's type names,
               // with the main type taking precedence over the alternate type.
               if ((iconProgram.equals("") || iconFunction.equals("")))
                {
                    if(showTypeIcon.length() > 0 && "true".equalsIgnoreCase(showTypeIcon))
                    {
                        typeIconDisplayValue = (StringList)objectMap.get("type");
                    }
                    else if(showAltIcon.equalsIgnoreCase("true") && alternateType.length() > 0)
                    {
                        typeIconDisplayValue = (StringList)objectMap.get(alternateType);

                    }
               }
               else
               {
                  objectID = (String)requestMap.get("objectId");
                  relID    = (String)requestMap.get("relId");


                  // setup the argument
                  HashMap paramMap = new HashMap();
                  HashMap argsMap  = new HashMap();

                  paramMap.put("objectId", objectID);
                  paramMap.put("relId"   , relID);
                  paramMap.put("languageStr"   , languageStr);
                  argsMap.put( "paramMap" , paramMap );
                  argsMap.put( "requestMap" , requestMap );
                  argsMap.put( "fieldMap" , settingsMap );

                  MapList objectList = new MapList();
                  HashMap map        = new HashMap();

                  // The icon program receives a single-row object list holding the current
                  // objectId, along with the request and field settings.
                  map.put("id", objectID);
                  objectList.add(0, map);

                  argsMap.put("objectList", objectList);

                  // icons of the alternate objects
                  if(showAltIcon.equals("true") && (alternateOID.length() > 0))
                  {
                      StringList altOIDList = (StringList)objectMap.get(alternateOID);
                      map = (HashMap)objectList.get(0);
                      map.put("Alternate OID", altOIDList);

                      // Each result row is expected to map objectId to a map from alternate OID to
                      // icon file name. OIDs and alternate types are paired by index, up to the
                      // shorter list.
                      MapList retMapList = (MapList)JPO.invoke(context, (String)iconProgram, null, (String)iconFunction, JPO.packArgs(argsMap), MapList.class);
                      Map    retMap      = null;
                      for ( int i = 0; i < retMapList.size(); i++ )
                      {
                          String objID  = null;
                          retMap = (Map)retMapList.get(i);
                          map    = (HashMap)retMap.get( objectID );

                          StringList typeList = (StringList)objectMap.get(alternateType);
                          for(int indx = 0; indx < altOIDList.size() && indx < typeList.size() ; indx++)
                          {
                              objID = (String)map.get((String)altOIDList.get(indx));
                              String objType     = (String)typeList.get(indx);
                              String value       = UINavigatorUtil.getTypeIconProperty(context, objType);
                              // A missing icon name falls back to the type's configured icon, then
                              // to iconSmallDefault.gif.
                              if(objID == null || objID.length() == 0)
                              {
                                  if (value != null && value.length() != 0)
                                  {
                                    objID = value;
                                  }
                                  else
                                  {
                                      objID = "iconSmallDefault.gif";
                                  }
                              }
                              iconList.addElement("images/" + objID);
                          }
                      }
                      // Cleared so the generic type-icon loop below does not add a second icon per
                      // type.
                      typeIconDisplayValue = null;
                  }
                  else
                  {
                      typeIconDisplayValue = (StringList)objectMap.get("type");
                      MapList retMapList = (MapList)JPO.invoke(context, (String)iconProgram, null, (String)iconFunction, JPO.packArgs(argsMap), MapList.class);

                          // Row i of the program result is paired with type i, and the shorter
                          // list bounds the loop.
                          for ( int i = 0; i < retMapList.size() && i < typeIconDisplayValue.size(); i++ )
                          {
                              Map retMap = (Map)retMapList.get(i);
                              String objID = (String)retMap.get( objectID );
                              String objType = (String)typeIconDisplayValue.get(i);
                              String value = UINavigatorUtil.getTypeIconProperty(context, objType);
                              if(objID == null || objID.length() == 0)
                              {
                                  if (value != null && value.length() != 0)
                                  {
                                    objID = value;
                                  }
                                  else
                                  {
                                      objID = "iconSmallDefault.gif";
                                  }
                              }
                              iconList.addElement("images/" + objID);
                          }

                          typeIconDisplayValue = null;
                  }
               }
            }

            // Holds type names here only when no icon program was called.
            if(typeIconDisplayValue != null && typeIconDisplayValue.size() > 0)
            {
                StringItr imageItr = new StringItr(typeIconDisplayValue);

                while (imageItr.next())
                {
                    String objType     = imageItr.obj();
                    String value       = UINavigatorUtil.getTypeIconProperty(context, objType);
                    String iconName    = "";
                    if (value != null && value.length() != 0)
                    {
                        iconName = "images/" + value;
                    }
                    else {
                        iconName = "images/iconSmallDefault.gif";
                    }
                    iconList.addElement(iconName);
                }
            }

          // field_show_icon is set only when at least one icon path was produced, so an empty list
          // leaves the field without icon settings.
          if( iconList != null && iconList.size() > 0 )
          {
              settingsMap.put( "field_show_icon"          , "true"   );
              settingsMap.put( "field_icon_list"          , iconList );
          }
        }
        catch(Exception ex)
        {
            // Every failure, including attribute lookups and program calls, reaches the caller as
            // a FrameworkException carrying only ex.toString().
            throw new FrameworkException(ex.toString());
        }
    }

    
     /**
      * Fills each field map in fieldList with its value, access flag, group counts, label, choices
      * and range helper URL. It returns the widest horizontal group count, at least 1. When the
      * object is not accessible, or fieldList is null or empty, the maps are left untouched and 1
      * is returned.
      */
     public int setFieldsValues(Context context,HashMap paramMap,MapList fieldList,boolean bSetRangeValues) throws FrameworkException
    {
        Integer maxCols = new Integer(1);
        Integer maxVRows = new Integer(1);
        try
        {
            String languageStr = (String) paramMap.get("languageStr");
            Locale locale = new Locale(languageStr);
            String objectId = (String) paramMap.get("objectId");
            String relId = (String) paramMap.get("relId");
            String hasAccess = "true";
            boolean hasObjectAccess = true;
            BusinessObject contextObject = new BusinessObject();
            HashMap objectAttributes = null;
            HashMap relationshipAttributes = null;
            String parentOID = (String)paramMap.get("parentOID");
            String businessObjectType = "";
            
            if (objectId != null && objectId.trim().length()>0 )
            {
                contextObject = new BusinessObject(objectId);
                contextObject.open(context);
                // When this check fails, the whole field-processing block is skipped. No field
                // receives a value and the method returns 1.
                hasObjectAccess = contextObject.checkAccess(context, (short) 31);
                try
                {
                	DomainObject dbobj = new DomainObject(objectId);
                	businessObjectType = FrameworkUtil.getType(context, dbobj);
					// A failure reading the type or attributes is swallowed, so objectAttributes
					// stays null and businessObjectType stays empty for the rest of the method.
					objectAttributes = (HashMap) FrameworkUtil.toMap(context, dbobj.getAttributes(context,true).getAttributes());
                }
                catch(Exception ex){ }
            }
            if (relId != null && relId.trim().length()>0 )
            {
                try
                {
                    // A failure here is also swallowed, leaving relationshipAttributes null. Range
                    // lookups for relationship fields then fall through to reading the attribute
                    // type directly.
                    relationshipAttributes = (HashMap) new DomainRelationship(relId).getAttributeDetails(context);
                }
                catch(Exception ex){ }
            }


            boolean hasBusWhere = false;
            boolean hasRelWhere = false;
            int fieldColCount = 1;

            if (fieldList != null && fieldList.size() > 0 && hasObjectAccess)
            {
                String select = "";
                HashMap fieldMap = null;
                SelectList businessSelect = new SelectList();
                SelectList relationshipSelects = new SelectList();
                for (Iterator it = fieldList.iterator(); it.hasNext();)
                {
                    fieldMap = (HashMap) it.next();
                    select = "";
                    
                    // A select of "empty" adds nothing to the query, but hasBusWhere is still set.
                    // Such a field therefore still requires a valid objectId further down.
                    if (isBusinessObjectExpressionField(fieldMap))
                    {
                        select = getBusinessObjectSelect(fieldMap);
                        if (!"empty".equalsIgnoreCase(select))
                        {
                        	
                        	// For description, the rich-text attribute is fetched alongside the
                        	// plain description when the object has one. The second pass can then
                        	// show the rich text and fall back to the plain value.
                        	if(select.equals("description"))
							{
								if(objectAttributes.containsKey("description_RTE"))
								{
									String richDescSelect = "attribute[description_RTE].value";
									fieldMap.put("RTE Expression", richDescSelect);
									businessSelect.addElement(richDescSelect);
									fieldMap.put("isRTEField", "true");
								}								
								businessSelect.addElement(select);
							}
							else                        	
							{
	                            // Any rich-text companion expression is selected before the plain
	                            // select, so both values come back in the same query.
	                            String rteboExpression = getRTEBOExpression(context,fieldMap,businessObjectType);
	                            if(rteboExpression!=null && !"".equals(rteboExpression)){
	                            	businessSelect.addElement(rteboExpression);
	                            }
	                            businessSelect.addElement(select);
							}

                        }
                        // Policy fields also need the type's policies and their hidden flags in
                        // the same query.
                        if("policy".equals(select))                         
                        {                        	
                        	businessSelect.addElement("type.policy"); 
                        	businessSelect.addElement("type.policy.hidden");
                        }
                         
                    	if(isUOMAttributeField(fieldMap)) 
                    	{
                    		//It is a UOM attribute so add additional selectables needed to handle mulitple UOMs
                    		StringList additionSelectables = getUOMSelectables(context,select);
							if(additionSelectables!=null && additionSelectables.size()>0)                        
								businessSelect.addAll((List) additionSelectables);
                        }                    	                             
                        
                        hasBusWhere = true;
                    }

                    if (isRelationshipExpressionField(fieldMap))
                    {
                        select = getRelationshipSelect(fieldMap);
                        if (!"empty".equalsIgnoreCase(select))
                        {
                            relationshipSelects.addElement(select);
                        }
                        hasRelWhere = true;
                    	if(isUOMAttributeField(fieldMap))
                     	{
                     	 	//It is a UOM attribute expression
                     	 	StringList additionSelectables = getUOMSelectables(context,select);
							if(additionSelectables!=null && additionSelectables.size()>0)                        
								relationshipSelects.addAll((List) additionSelectables);
                     	}
                    }
 
                    // This works on whichever select the field produced above. Fields that are
                    // neither business nor relationship expressions pass an empty string. The
                    // isMultiVal and Attribute Data Type entries are only set when the name
                    // resolves to an existing attribute.
                    String attrName = UOMUtil.getAttrNameFromSelect(select);
                    boolean isMultiVal = false;
                    AttributeType attributeType = null;
                    
                    if(attrName != null 
                    		&& !attrName.isEmpty() 
                          && UITypeUtil.isAttrExists(context,attrName))
                    {
                    	try
                         {
                    		attributeType = new AttributeType(attrName);
                    		attributeType.open(context); 
                    		isMultiVal = attributeType.isMultiVal();
                        }
						catch(Exception ex){ }
					finally
					{
						attributeType.close(context);
					}
                        fieldMap.put("isMultiVal",String.valueOf(isMultiVal));
                        String type = UICache.getAttributeType(context, attrName);
                        fieldMap.put("Attribute Data Type", type);
                    }
 
                    String showTypeSetting = getSetting(fieldMap, "Show Type Icon");
                    if (showTypeSetting.length() > 0)
                    {
                        if ("true".equalsIgnoreCase(showTypeSetting))
                        {
                            if (!businessSelect.contains("type"))
                                 businessSelect.addType();
                        }
                    }
                    String alternateIdSetting = getSetting(fieldMap, "Alternate OID expression");
                    if (alternateIdSetting.length() > 0)
                    {
                        businessSelect.addElement(alternateIdSetting);
                    }
                    String showAlternateSetting = getSetting(fieldMap, "Show Alternate Icon");
                    String alternateTypeSetting = getSetting(fieldMap, "Alternate Type expression");
                    if (alternateTypeSetting.length() > 0 && showAlternateSetting.equalsIgnoreCase("true"))
                    {
                        businessSelect.addElement(alternateTypeSetting);
                    }

                    if (isAdminTypeState(fieldMap))
                    {
                        if (!businessSelect.contains("policy"))
                        {
                            businessSelect.addElement("policy");
                            businessSelect.addElement("type.policy");
                            businessSelect.addElement("type.policy.hidden");
                        }
                    }
                    // Every iteration ensures "type" is selected, so the business select list is
                    // never empty once at least one field has been seen.
                    if (!businessSelect.contains("type"))
                        businessSelect.addType();
                }

                Hashtable busSelectData = new Hashtable();
                Hashtable relSelectData = new Hashtable();
                try
                {
                    // Business expression fields need an object id and relationship expression
                    // fields need a relationship id. Without them, the error is raised here and
                    // rewrapped by the catch below.
                    if (businessSelect != null && (objectId == null || objectId.length() == 0) && hasBusWhere)
                    {
                        throw new FrameworkException("Cannot process the Business Object Expressions - Invalid OID");
                    }
                    if (relationshipSelects != null && (relId == null || relId.length() == 0) && hasRelWhere)
                    {
                        throw new FrameworkException("Cannot process the Relationship Object Expressions - Invalid OID");
                    }

                    if (businessSelect != null && objectId != null && objectId.trim().length()>0)
                    {
                    	busSelectData = new DomainObject(contextObject).getBusinessObjectData(context, businessSelect);
                    }
                    // The relationship query runs only when at least one relationship select was
                    // collected. The business query runs whenever an object id is present.
                    if (relationshipSelects != null && relId != null && relationshipSelects.size() > 0)
                    {
                        relSelectData = new DomainRelationship(relId).getRelationshipData(context, relationshipSelects);
                    }
                }
                catch (Exception exp)
                {
                    throw new FrameworkException("unable to retrieve select data - " + exp.toString());
                }
                finally
                {
                    // The object opened at the start is closed here whether the fetch succeeded or
                    // threw.
                    if (contextObject != null)
                    {
                    	contextObject.close(context);
                    }
                }

                if (hasObjectAccess)
                {
                    for (Iterator it = fieldList.iterator(); it.hasNext();)
                    {
                        fieldMap = (HashMap) it.next();
                        // A field already marked "false" stays hidden. All other fields have
                        // hasAccess recomputed from their own access settings.
                        if (!"false".equalsIgnoreCase(getValue(fieldMap, "hasAccess")))
                        {
                        	
                            if (UINavigatorUtil.checkAccessForSettings(context,contextObject, paramMap, getSettings(fieldMap)))
                            {
                                hasAccess = "true";
                            }
                            else
                            {
                                hasAccess = "false";
                            }
                            fieldMap.put("hasAccess", hasAccess);
                        }
                 
                    }
                }
                String fieldValue = "";
                // Horizontal groups are runs of consecutive fields sharing the same "Group Name".
                // Only the first field of a run gets "Group Count". Fields without access are
                // skipped inside a run: they are neither counted nor do they end it. For example,
                // A(g1), B(g1, no access), C(g1), D(g2) give A a count of 2.
                for (int i = 0; i < fieldList.size(); i++)
                {
                    fieldMap = (HashMap) fieldList.get(i);
                    if (hasAccessToFiled(fieldMap))
                    {
                        // A group holder declares its own count, which only widens fieldColCount
                        // and is not recomputed from the following fields.
                        if (isGroupHolderField(fieldMap))
                        {
                            int groupCount = getFieldGroupCount(fieldMap);
                            if (fieldColCount < groupCount)
                            {
                                fieldColCount = groupCount;
                            }
                        }
                        else if (isGroupField(fieldMap))
                        {
                            String groupName = getSetting(fieldMap, "Group Name");
                            int count = 1;
                            int j = i + 1;
                            for (; j < fieldList.size(); j++)
                            {
                                HashMap groupFieldMap = (HashMap) fieldList.get(j);
                                if (hasAccessToFiled(groupFieldMap))
                                {
                                    fieldValue = getSetting(groupFieldMap, "Group Name");
                                    // A field with no group name ends the run, so a group never
                                    // spans an ungrouped field.
                                    if (fieldValue == null || "".equals(fieldValue))
                                        break;
                                    if (fieldValue.equals(groupName))
                                    {
                                        count++;
                                    }
                                    else
                                    {
                                        break;
                                    }
                                }
                            }
                            modifySetting(fieldMap, "Group Count", String.valueOf(count));
                            // The outer loop resumes at the field that ended the run, so that
                            // field can start its own group. If the run reached the end of the
                            // list, j equals the size and the loop finishes.
                            i = j - 1;
                            if (fieldColCount < count)
                            {
                                fieldColCount = count;
                            }
                        }
                    }
                }
                maxCols = new Integer(fieldColCount);
				//For Vertical dynamic field display, get the Group Count (max number of fields/Cols)
				int vRow = 1;
				fieldValue = "";
				// Vertical groups are counted the same way, using "Vertical Group Name" and
				// "Vertical Group Count". The largest run becomes maxVRows, which is handed to
				// field programs but not returned.
				for (int i = 0; i < fieldList.size(); i++)
				{
					fieldMap = (HashMap) fieldList.get(i);
					if (hasAccessToFiled(fieldMap))
					{
						if (isVerticalGroupField(fieldMap))
						{
							String vgroupName = getSetting(fieldMap, "Vertical Group Name");
							int count = 1;
							int j = i + 1;
							for (; j < fieldList.size(); j++)
							{
								HashMap groupFieldMap = (HashMap) fieldList.get(j);
								if (hasAccessToFiled(groupFieldMap))
								{
									fieldValue = getSetting(groupFieldMap, "Vertical Group Name");
									if (fieldValue == null || "".equals(fieldValue))
										break;
									if (fieldValue.equals(vgroupName))
									{
										count++;
									}
									else
									{
										break;
									}
								}
							}
							modifySetting(fieldMap, "Vertical Group Count", String.valueOf(count));
							i = j - 1;
							if (vRow < count)
								vRow = count;
						}
					}
				}
                maxVRows = new Integer(vRow);
                for (int i = 0; i < fieldList.size(); i++)
                {
                    fieldMap = (HashMap) fieldList.get(i);
                    // This final pass builds each field's values. Fields hidden by the access pass
                    // are left without field_value.
                    if (!hasAccessToFiled(fieldMap) || !hasObjectAccess)
                        continue;

                    String html = "";
                    HashMap attrMap = null;
					// Attribute details for range lookups come from the relationship for
					// relationship fields and from the object for all others. Either may be null
					// if loading failed above.
					if (isRelationshipExpressionField(fieldMap)) {
						attrMap = relationshipAttributes;
					} else {
						attrMap = objectAttributes;
					}
                    if (isProgramField(fieldMap) || isProgramHTMLOutputField(fieldMap))
                    {
                        String programName = getSetting(fieldMap, "program");
                        String functionName = getSetting(fieldMap, "function");

                        if (programName.length() > 0 && functionName.length() > 0)
                        {
                            HashMap programMap = new HashMap(6);
                            HashMap requestMap = new HashMap(6);
                            requestMap.put("objectId", objectId);
                            requestMap.put("relId", relId);
                            requestMap.put("languageStr", languageStr);

                            // The incoming paramMap is passed under "requestMap", while the ids
                            // built here go under "paramMap". Programs must read them by these
                            // keys.
                            programMap.put("requestMap", paramMap);
                            programMap.put("paramMap", requestMap);
                            programMap.put("fieldMap", fieldMap);
                            programMap.put("maxCols", maxCols);
                            programMap.put("maxVerticalRows", maxVRows);
                            StringList fieldValList = new StringList();
                            try
                            {
                                if (isProgramHTMLOutputField(fieldMap))
                                {
                                    html = (String) JPO.invoke(context, programName, null, functionName, JPO
                                            .packArgs(programMap), String.class);
                                    // A null result, or the literal text "null", from an HTML
                                    // program is shown as an empty string.
                                    if (html == null || html.equalsIgnoreCase("null"))
                                    { 
                                        html = "";
                                    }
                                    fieldValList.addElement(html);
                                    fieldMap.put("field_value", fieldValList);
                                }
                                else
                                {
                                    Object displayObject = null; 
                                    try{
                                     
                                     // A program may return either a StringList or a single
                                     // String. The String is wrapped in a one-element list. Any
                                     // other type fails the cast inside the catch and surfaces as
                                     // a FrameworkException.
                                     displayObject  = JPO.invoke(context, programName, null, functionName, JPO.packArgs(programMap), Object.class);
                                    try{
                                    	fieldValList = (StringList)displayObject;
                                    } catch(ClassCastException e){
                                    	fieldValList = new StringList();
                                    	fieldValList.add((String)displayObject);
                                    }
                                     fieldMap.put("field_value", fieldValList);
                                    }
                                    catch(Exception ex){
                                    	throw new FrameworkException(ex.toString());
                                     }
                                    // Only non-HTML program fields get the additional settings
                                    // data. HTML output fields keep just the returned markup.
                                    addAdditionalSettingsData(context, paramMap, busSelectData, fieldMap);
                                }
                            }
                            catch (MatrixException ex)
                            {
                                throw new FrameworkException("Unable to invoke JPO Method : " + functionName + " : " + ex.toString());
                            }
                        }
                    }
                    else if (isClassificationAttributesField(fieldMap))
                    {
                    	// Classification attributes are rendered by a Library Central program only
                    	// when that suite is registered. Otherwise the field shows a localized
                    	// notice in red.
                    	boolean isLCInstalled = FrameworkUtil.isSuiteRegistered(context,"appVersionLibraryCentral",false,null,null);

                    	StringList outerList = new StringList();
                    	if (isLCInstalled) 
                    	{
							String programName = "emxMultipleClassificationAttributeFormHtml";
							String methodName = "getHTMLFields";
							HashMap programMap = new HashMap(6);
							HashMap requestMap = new HashMap(6);
							requestMap.put("objectId", objectId);
							requestMap.put("relId", relId);
							requestMap.put("languageStr", languageStr);

							programMap.put("requestMap", paramMap);
							programMap.put("paramMap", requestMap);
							programMap.put("fieldMap", fieldMap);
							programMap.put("maxCols", maxCols);
							programMap.put("maxVerticalRows", maxVRows);
							try {
								html = (String) JPO.invoke(context, programName, null, methodName, JPO.packArgs(programMap), String.class);
								if (html == null || html.equalsIgnoreCase("null")) {
									html = "";
								}
							} catch (MatrixException ex) {
								throw new FrameworkException("Unable to invoke JPO Method : " + methodName + " : " + ex.toString());
							}
                    	}
                        else {
                        	StringBuffer lcHtml = new StringBuffer();
                            lcHtml.append("<TR><TD colspan=");
                            // The notice cell spans twice maxCols, for example colspan=6 for a
                            // three-column form.
                            lcHtml.append(maxCols.intValue()*2);
                            lcHtml.append(" align='center' nowrap> <FONT COLOR=\"#FF3300\">");
                            lcHtml.append(EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", locale,"emxFramework.message.NoLCInstalled"));                            
                            lcHtml.append("</FONT></TD></TR>");
                            html = lcHtml.toString();                      
							
						}
                    	outerList.addElement(html);                        
						fieldMap.put("field_value", outerList);
					}
					else if (isClassificationPathsField(fieldMap)) 
					{
						boolean isLCInstalled = FrameworkUtil.isSuiteRegistered(context,"appVersionLibraryCentral",false,null,null);

						StringList pathList = new StringList();
						if (isLCInstalled) 
						{
							String programName = "emxLibraryCentralClassificationPath";
							String methodName = "getClassificationPathsHTML";
							HashMap programMap = new HashMap(6);
							HashMap requestMap = new HashMap(6);
							requestMap.put("objectId", objectId);
							requestMap.put("relId", relId);
							requestMap.put("languageStr", languageStr);

							programMap.put("requestMap", paramMap);
							programMap.put("paramMap", requestMap);
							programMap.put("fieldMap", fieldMap);
							programMap.put("maxCols", maxCols);
							programMap.put("maxVerticalRows", maxVRows);
							try {
								html = (String) JPO.invoke(context, programName, null, methodName, JPO.packArgs(programMap), String.class);
								if (html == null || html.equalsIgnoreCase("null")) {
									html = "";
								}

							} catch (MatrixException ex) {
								throw new FrameworkException("Unable to invoke JPO Method : " + methodName + " : " + ex.toString());
							}
						} else {
							html = "<FONT COLOR=\"#FF3300\">" + EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", locale,"emxFramework.message.NoLCInstalled")+"</FONT>";
						}
						pathList.addElement(html);
						fieldMap.put("field_value", pathList);
					}

					else if (isImageField(fieldMap))
					{
						// When the user's image preference is "No", the image field is hidden
						// instead of rendered.
						if("No".equalsIgnoreCase(PersonUtil.getImagesForms(context)))
						{
							fieldMap.put("hasAccess","false");
						}
						else
						{
							//check if Common Components is accessible
							boolean isCCInstalled = FrameworkUtil.isSuiteRegistered(context, "featureVersionCommonComponents", false, null, null);

							String imageFormat = "";
							String displayValueImage = "";

							StringList imageFormatList = new StringList();
							String imageSize = "";

							String srcURL = getHRef(fieldMap);
							srcURL = UINavigatorUtil.parseHREF(context,srcURL,getSetting(fieldMap, "Registered Suite"));
							// Without Common Components, displayValueImage stays empty and the
							// field value is a single empty string.
							if(isCCInstalled){
								imageSize = getSetting(fieldMap, "Image Size");
								imageFormat = imageSize;

								//Set up the default image size
								if (UIUtil.isNullOrEmpty(imageSize))
								{
									// An unset "Image Size" falls back to the small image format.
									imageFormat = "format_mxSmallImage";
								}

								HashMap requestMap = new HashMap(6);
								requestMap.put("objectId", objectId);
								requestMap.put("paramList", paramMap);
								requestMap.put("fieldMap", fieldMap);
								requestMap.put("format", imageFormat);
								HashMap idMap = new HashMap();
								idMap.put("id", objectId);
								MapList objectList = new MapList();
								objectList.add(idMap);
								requestMap.put("objectList", objectList);
								requestMap.put("href", srcURL);
								
								displayValueImage = getImageManagerFieldHTML(context, requestMap,fieldMap);
							}
							imageFormatList.addElement(displayValueImage);
							fieldMap.put("field_value", imageFormatList);
						}
					}
					else if (isBusinessObjectExpressionField(fieldMap))
                    {
						String bosel = getBusinessObjectSelect(fieldMap);
                        StringList fieldValues = (StringList) busSelectData.get(bosel);                        
                        String rteExpression = (String)fieldMap.get("RTE Expression");                       
						if(rteExpression!=null && !"".equals(rteExpression)){
                            StringList rteValues = (StringList) busSelectData.get(rteExpression);
							// When the rich-text value is missing or its first entry is empty, the
							// plain values are shown instead. field_nonrte_value always keeps the
							// plain values.
							if(rteValues==null || rteValues.size()==0 || "".equals((String)rteValues.get(0))){
								rteValues = fieldValues;
							}
							fieldMap.put("field_value", rteValues);
							fieldMap.put("field_nonrte_value",fieldValues);
                        }
						else{
							fieldMap.put("field_value", fieldValues);
                        }
                        addAdditionalSettingsData(context, paramMap, busSelectData, fieldMap);
						
						if(isUOMAttributeField(fieldMap))
						{							
							// UOM fields get their input and system values reformatted using the
							// same query results and language. The returned entries overwrite
							// same-named keys in the field map.
							HashMap newUOMInputAttrValuesMap = getDecimalFormattedUOMInputAndSystemValues(context,fieldMap,busSelectData,fieldValues,bosel,languageStr);
							if(newUOMInputAttrValuesMap!=null && newUOMInputAttrValuesMap.size()>0)
								fieldMap.putAll(newUOMInputAttrValuesMap);
						}
                    }
                    else if (isRelationshipExpressionField(fieldMap))
                    {
						String relsel = getRelationshipSelect(fieldMap);
                        StringList fieldValues = (StringList) relSelectData.get(relsel);
                        fieldMap.put("field_value", fieldValues);
                        addAdditionalSettingsData(context, paramMap, relSelectData, fieldMap);
						
						if(isUOMAttributeField(fieldMap))
						{
							HashMap newUOMInputAttrValuesMap = getDecimalFormattedUOMInputAndSystemValues(context,fieldMap,relSelectData,fieldValues,relsel,languageStr);
							if(newUOMInputAttrValuesMap!=null && newUOMInputAttrValuesMap.size()>0)
								fieldMap.putAll(newUOMInputAttrValuesMap);
						}
                    }
                    else 
                    {
                        fieldMap.put("field_value", new StringList());
                    }

                    String suiteDirectory = "";
                    String stringsFileId = "";

                    // Labels, the suite directory and the string resource id are only resolved
                    // when "Registered Suite" is set. Otherwise the field keeps its unresolved
                    // label.
                    String suiteKey = getSetting(fieldMap, "Registered Suite");
                    if (suiteKey.length() > 0)
                    {
                        suiteDirectory = UINavigatorUtil.getRegisteredDirectory(context, suiteKey);
                        stringsFileId = UINavigatorUtil.getStringResourceFileId(context, suiteKey);
                        if (getFieldLabel(fieldMap).length() > 0)
                        {
                            String label = EnoviaResourceBundle.getProperty(context, stringsFileId, locale, getFieldLabel(fieldMap));
                            // A label containing "$<" goes through expression substitution after
                            // translation.
                            if (label.indexOf("$<") >= 0)
                            {
                                label = UIExpression.substituteValues(context, label);
                            }
                            fieldMap.put("label", label);
                        }
                        fieldMap.put("suiteKey", suiteKey);
                        fieldMap.put("suiteDirectory", suiteDirectory);
                        fieldMap.put("StringResourceFileId", stringsFileId);
                    }
					// The field type is adjusted before the checkbox check. It is adjusted again
					// after field_choices may have been set below.
					adjustFieldType(fieldMap);
					
                    if (isCheckBoxField(fieldMap))
                    {
                    	
						processCheckboxField(context, fieldMap);
					}
                    //also get the range values if required
                    if (bSetRangeValues && isFieldEditable(fieldMap))
                    {
                        if (isAttributeField(fieldMap))
                        {
                           
                            String bosel = "";
                            if ( isBusinessObjectExpressionField(fieldMap) )
                            {
                                bosel = getBusinessObjectSelect(fieldMap);
                            }
                            else if ( isRelationshipExpressionField(fieldMap) )
                            {
                                bosel = getRelationshipSelect(fieldMap);
                            }
                            String attrName = getAttrNameFromSelect(bosel);
                            try 
                            {
                                	String command  ="print attribute $1 select $2 dump $3";
                                	String sCM  = MqlUtil.mqlCommand(context, command, new String[] {attrName, "range", "|" });
                                	    
                                	StringList rangeValues = new StringList();
                                	if (!UIUtil.isNullOrEmpty(sCM)) 
									{ 
										String buffer = sCM.substring(0, sCM.length() - 1);                           
										StringTokenizer strTokens = new StringTokenizer(buffer, "|");
										while (strTokens.hasMoreTokens()) 
										{ 
											String tempToken = strTokens.nextToken();
											if (tempToken.startsWith("!= ")) {
												String rangeValue		 = tempToken.substring(tempToken.indexOf("!= ") + 3);
												rangeValues.addElement(rangeValue);
											}
										}
									}
                                	StringList fieldChoices = new StringList();
                                	String attributeType 	= null;
                                	
                                    // Choices and data type are taken first from the attribute
                                    // details loaded earlier. The attribute type itself is opened
                                    // only when no details map was loaded at all.
                                    if(attrMap != null)
                                    {
                    					Map attrNameMap = (Map) attrMap.get(attrName);
                    				
                                		if(attrNameMap != null)
                                		{
	                                    	fieldChoices 	= (StringList) attrNameMap.get("choices");
	                                    	attributeType 	= (String)attrNameMap.get("type");
                                		}
                                	}
                                	
                                	if(fieldChoices == null || attributeType == null)                              	
                                	{
                                    if(attrMap != null  && !attrMap.isEmpty() )                             
                                    {
										Map attrNameMap = (Map) attrMap.get(attrName);
                                    
                    					fieldChoices 	= (StringList) attrNameMap.get("choices");
                                    	attributeType 	= (String)attrNameMap.get("type");
                                           
                                    }
                                    else
                                    {
			                                    AttributeType attribute = new AttributeType(attrName);
			                                    attribute.open(context);
			                                    fieldChoices 	= attribute.getChoices();
			                                    attributeType 	= attribute.getDataType();
												attribute.close(context);
                                      }
                                    }

									// field_choices is set only when at least one choice exists,
									// so an earlier value is never cleared by an empty list.
									if(fieldChoices!=null && fieldChoices.size() > 0){
										fieldMap.put("field_choices", fieldChoices);
                                }
                            }
                            catch (Exception e)
                            {
                                // A failure looking up choices is only logged. The field is still
                                // processed without field_choices.
                                System.out.println("Exception getting field choices : " + e.getMessage());
                            }
                        }
						adjustFieldType(fieldMap);
                        fillRangeValues(context, paramMap, objectId, relId, fieldMap, languageStr, -1, attrMap);						 
                        if (hasPopupRangeHelper(fieldMap))
                        {
                            String range = getRangeHelperURL(fieldMap);
                            if (range != null && range.length()>0)
                            {
                                range = UINavigatorUtil.parseHREF(context,range,suiteKey);
                                // Only URLs that are not javascript get the field and context
                                // parameters appended, using "?" or "&" as needed. For example, a
                                // field named Owner adds
                                // fieldNameActual=Owner&fieldNameDisplay=OwnerDisplay&fieldNameOID=OwnerOID.
                                // Values are appended unencoded, and a null id appears as the text
                                // "null".
                                if(!range.startsWith("javascript:") ){
                                    String nameActual = getName(fieldMap);
                                    String nameDisplay = getName(fieldMap) + "Display";
                                    String nameOID = getName(fieldMap) + "OID";
                                    StringBuffer buffer23 = new StringBuffer();
                                    buffer23.append("fieldNameActual=");
                                    buffer23.append(nameActual);
                                    buffer23.append("&fieldNameDisplay=");
                                    buffer23.append(nameDisplay);
                                    buffer23.append("&objectId=");
                                    buffer23.append(objectId);
                                    buffer23.append("&fieldNameOID=");
                                    buffer23.append(nameOID);
                                    buffer23.append("&relId=");
                                    buffer23.append(relId);
                                    buffer23.append("&parentOID=");
                                    buffer23.append(parentOID);
                                    buffer23.append("&suiteKey=");
                                    buffer23.append(suiteKey);
                                    range = range + (range.indexOf("?")==-1 ? "?" : "&") + buffer23.toString();
                                }
                                fieldMap.put("range", range);

								// Type-ahead is configured only for fields whose range helper URL
								// is non-empty.
								UISearchUtil.configureTypeAhead(context, fieldMap);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Every failure, including FrameworkExceptions raised above, is rewrapped here, so
            // messages arrive nested under this prefix.
            throw new FrameworkException("Error processing the field maps - " + ex.toString());
        }
        // Only the horizontal column count is returned. The vertical row count is passed to field
        // programs only.
        return maxCols.intValue();
    }





    protected String getImageManagerFieldHTML(Context context, HashMap paramList, HashMap componentSettings) throws FrameworkException 
    {
        String programName    = "emxImageManager";
        String functName      = "getImageURLs";
        StringBuffer sb       = new StringBuffer();
        String popupSize      = null;

        try 
        {
            // Asks the image program for data maps rather than ready-made markup. The markup is
            // built below.
            paramList.put("generateHTML", "false");
            Vector resultVector = (Vector)JPO.invoke(context, programName, null, functName, JPO.packArgs(paramList), Vector.class);

            String targetLocation = getSetting(componentSettings, "Target Location");

            HashMap additionalParamList = (HashMap)paramList.get("paramList");

            String  popupModal  = getSetting(componentSettings, "Popup Modal");
            String  image       = getSetting(componentSettings, "Image");
            popupSize           = getSetting(componentSettings, "Popup Size");
            popupSize = UIUtil.isNullOrEmpty(popupSize) ? "Large" : popupSize;

            // Only the first map is read. An empty result throws here, and the outer catch turns
            // it into a FrameworkException.
            HashMap imageMap = (HashMap)resultVector.get(0);
            boolean is3dImage = "true".equals(imageMap.get("is3dImage"));
            String badgeIcon = (String)imageMap.get("3dImageIcon");
            String url = (String)imageMap.get("URL");
            String fileName = (String)imageMap.get("FileName");
            String imageURL = (String)imageMap.get("ImageURL");
            String imageSize = (String)imageMap.get("ImageSize");
            String objectType = (String)imageMap.get("type");
            String objectId = (String)imageMap.get("id");            

            // A configured Image setting replaces both the shown image and its alt and title text.
            if (!UIUtil.isNullOrEmpty(image)) 
            {
                fileName = image;
                imageURL = image;
            }

            // Each argument is written as a quoted string followed by a comma. For example, url x
            // and target y give emxFormLinkClick("x","y",...
            final String FIELD_SEPARATOR = "\",";
            final String QUOTE = "\"";
            boolean isInPlaceEnabled = false;
            boolean isExcluded = false;

            // If the property is missing or the lookup fails, in-place editing stays off.
            try 
            {
            	String isInPlaceEnabledStr = EnoviaResourceBundle.getProperty(context,"emxFramework.InPlaceImageManager");
                isInPlaceEnabled = "true".equalsIgnoreCase(isInPlaceEnabledStr);
            } 
            catch (Exception e) 
            {
            }

            // Types in the exclusion list get a link that does nothing when clicked
            try 
            {
            	String excludedList = EnoviaResourceBundle.getProperty(context,"emxFramework.InPlaceImageManager.TypeExclusionList");
                // The type is converted to its symbolic alias before matching, so the exclusion
                // list must hold aliases. If lookup fails, isExcluded stays false.
                objectType = FrameworkUtil.getAliasForAdmin(context, "type", objectType, true);
                isExcluded = FrameworkUtil.split(excludedList, ",").indexOf(objectType)>-1 ? true : false;
            } 
            catch (Exception e) 
            {
            }

            if (!UIUtil.isNullOrEmpty(url)) 
            {                    
                StringBuffer link = new StringBuffer();
                if (isInPlaceEnabled) 
                {
                    link.append("<a href='javascript:launchImageManager(\"");
                    link.append(encodeForJavaScriptInAttribute(objectId));
                    link.append("\")' ");
                } 
                else 
                {
                    String slideInWidth = getSetting(componentSettings, "Slidein Width");

                    link.append("<a href='javascript:emxFormLinkClick(\"").append(encodeForJavaScriptInAttribute(url)).append(FIELD_SEPARATOR);
                    link.append(QUOTE).append(targetLocation).append(FIELD_SEPARATOR);
                    link.append(QUOTE).append(popupModal).append(FIELD_SEPARATOR);
                    // The arguments are positional. These three empty strings keep popup size and
                    // slide-in width in their expected places.
                    link.append(QUOTE).append("").append(FIELD_SEPARATOR);
                    link.append(QUOTE).append("").append(FIELD_SEPARATOR);
                    link.append(QUOTE).append("").append(FIELD_SEPARATOR);
                    link.append(QUOTE).append(popupSize).append(FIELD_SEPARATOR);
                    link.append(QUOTE).append(slideInWidth).append(QUOTE);
                    link.append(")'");                       
                }

                // Excluded types still get a link and an image, but clicking does nothing.
                if (isExcluded) 
                {
                    link.append(" onclick='return false'>");
                } 
                else 
                {
                    link.append(">");                       
                }

                link.append("<img border=\"0\" src=\"" + encodeForHTMLAttribute(imageURL) + "\" height=\"" + encodeForHTMLAttribute(imageSize) + "\" alt=\"" + encodeForHTMLAttribute(fileName) + "\" title=\"" + encodeForHTMLAttribute(fileName) + "\"/>");
                link.append("</a>");                    

                // 3D images are put in a table with the badge in a cell before the link.
                if (is3dImage) 
                {
                    sb.append("<table height=\"100%\" border=\"0\" class=\"mx_thumbnail-image\" cellpadding=\"0\" cellspacing=\"1\">");
                    sb.append("<tr>");                    
                    sb.append("<td valign=\"top\" class=\"mx_badge-image\">");
                    sb.append("<img border=\"0\" src=\"" + encodeForHTMLAttribute(badgeIcon) + "\" class=\"mx_image-type-badge\" alt=\"" + encodeForHTMLAttribute(fileName) + "\" title=\"" + encodeForHTMLAttribute(fileName) + "\"/>");
                    sb.append(" </td><td valign=\"top\" class=\"mx_thumbnail-image\">");
                    sb.append(link.toString());
                    sb.append("</td></tr></table>");                       
                } 
                else 
                {
                    sb.append(link.toString());
                }

            } 
            else 
            {
                StringBuffer link = new StringBuffer();

                // Without a URL, a link is drawn only when in-place editing is on and the type is
                // not excluded. Otherwise the result is an empty string.
                if (isInPlaceEnabled && !isExcluded) 
                {
                	String imageNoFile = EnoviaResourceBundle.getProperty(context,"emxFramework.ThumbnailView.NoImageFile");
                    link.append("<a href=\"javascript: launchImageManager('" + encodeForJavaScriptInAttribute(objectId) + "') \" >");
                    link.append("<img border=\"0\" src=\"" + imageNoFile+ "\" />");
                    link.append("</a>");
                }

                sb.append(link.toString());
            }

        } 
        catch (Exception e) 
        {
            // Every failure in this method reaches callers as a FrameworkException carrying only
            // the text of the cause.
            throw new FrameworkException(e.toString());
        }
        return sb.toString();
    }

    /**
     * A null input returns null. Otherwise the five characters &, <, >, " and ' become entities,
     * and all other characters are copied unchanged.
     */
    private static String encodeForHTMLAttribute(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    private static String encodeForJavaScriptInAttribute(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '\\': out.append("\\\\"); break;
                case '"': out.append("\\\""); break;
                case '\'': out.append("\\'"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                default: out.append(c);
            }
        }
        // Escaping order matters. The value sits in a JavaScript string inside an HTML attribute,
        // so JavaScript escaping runs first and HTML escaping runs over that result. For example,
        // a"b becomes a\"b and then a\&quot;b.
        return encodeForHTMLAttribute(out.toString());
    }

    /**
     * The checks run in order and later ones can override earlier ones. Expression and program
     * fields export when Export is empty or true. Program HTML output fields export only on an
     * explicit true.
     */
    public boolean isRowExport(HashMap fieldMap) 
    {
        boolean ret = false;
        String exportValue = getSetting(fieldMap, "Export");
        if ((isBusinessObjectExpressionField(fieldMap) || isRelationshipExpressionField(fieldMap) || isProgramField(fieldMap)) && (exportValue.length() == 0 || "true".equalsIgnoreCase(exportValue))) 
        {
            ret = true;
        }
        
        if(isProgramHTMLOutputField(fieldMap)){
            if ("true".equalsIgnoreCase(exportValue)) {
                ret = true;
            }
        }
        
        // Classification fields export only when Export is explicitly true. This overrides any
        // earlier result.
        if (isClassificationPathsField(fieldMap) || isClassificationAttributesField(fieldMap)) 
        {
            if ("true".equalsIgnoreCase(exportValue)) 
            {
                ret = true;
            } 
            else 
            {
                ret = false;
            }
        }
        return ret;
    }

  /**
   * Builds the field data of a create form, fills in default, copied or
   * program values and the group layout settings, and stores the result
   * under the form key.
   *
   * @param context
   *            the eMatrix <code>Context</code> object
   * @param formKey
   *            form id for easy access of data
   * @param requestMap
   *            the request parameters, among them form, languageStr and copyObjectId
   * @param dummyFieldsList
   *            additional fields passed on to the field lookup
   * @exception FrameworkException
   *                if the operation fails
   */
  public void setCreateFormData(Context context, String formKey,HashMap requestMap, Vector dummyFieldsList) throws FrameworkException {
    // This map is filled in the finally block, so something is always stored under formKey.
    HashMap map = new HashMap();
    MapList fieldList = new MapList();
    JSONArray allMultivalues = new JSONArray();
    try {
      // identify and create and array of fields to be shown.
      String formName = (String) requestMap.get("form");

      // A missing form, an empty one or the text "null" gives a single dummy field.
      if(!(formName==null || "null".equals(formName) || "".equals(formName))){
        fieldList = getFields(context,formName,dummyFieldsList,requestMap);
      }else{
        fieldList.add(createDummyFormField(context));//Create a dummy field when no form is given.
      }

      fieldList = appendAdditionalFields(context,fieldList,requestMap,dummyFieldsList);
      String strLang = (String)requestMap.get("languageStr");
      Locale locale = new Locale(strLang);
      // Add the dynamic attribute details.
      fieldList = addDynamicAttributeDetails(context, fieldList, requestMap, "Create");

      String objectType = addRequestBasedFields(context,requestMap,fieldList);
      String personUserName="";
      try {
        String typeExpressionCheck = objectType;
        // When no schema property resolves, objectType keeps its raw value.
        objectType = PropertyUtil.getSchemaProperty(context, typeExpressionCheck);
      }catch(Exception ex){

      }
      DomainObject personObject = null;
      if (PersonUtil.isPersonObjectSchemaExist(context)) {
        personObject = PersonUtil.getPersonObject(context);
      }
      Hashtable businessObjectData = new Hashtable();
      String copyObjectId = (String)requestMap.get("copyObjectId");
      HashMap boAttrs = null;
      // Failing to read the copy source's attributes is ignored, and the select fetch below still
      // runs.
      if(copyObjectId!=null && !"".equalsIgnoreCase(copyObjectId)){
        try {
          DomainObject domObj = new DomainObject(copyObjectId);
          boAttrs = (HashMap)FrameworkUtil.toMap(context, domObj.getAttributes(context, true).getAttributes());
        } catch (Exception mex) {
          //do nothing
        }

        boolean bousesTypeAndPolicy = false;
        SelectList boSelectable = new SelectList();
        StringList uomSelectables = new StringList();

        for (Iterator it = fieldList.iterator(); it.hasNext();) {
          String selectable = "";
          HashMap fieldMap = (HashMap) it.next();
          //get the business object selectables
          if (isBusinessObjectExpressionField(fieldMap)) {
            selectable = getBusinessObjectSelect(fieldMap);
            String attributeName = UOMUtil.getAttrNameFromSelect(selectable);
            if(selectable.equals("description"))
            {
              attributeName = "description";
            }
            // An RTE select is added only when RTE is enabled for the type and the copied object
            // has attribute name plus "_RTE".
            if(boAttrs.containsKey(attributeName+"_RTE") && UIRTEUtil.isRTEEnabled(context, objectType, attributeName)){
              if(selectable.equals("description"))
              {
                String  boExpression = "attribute[description_RTE].value";
                fieldMap.put("RTE Expression", boExpression );
                boSelectable.addElement(boExpression);
                fieldMap.put("isRTEField", "true");
              }else{
                String  boExpression = getRTEBOExpression(context, fieldMap, objectType);
                if(boExpression != null && !"".equals(boExpression)) {
                  boSelectable.addElement(boExpression);
                }
              }

            }
            // skip "none" and "empty"
            if (!("empty".equalsIgnoreCase(selectable) || "none".equalsIgnoreCase(selectable))) {
              boSelectable.addElement(selectable);
            }
            // A policy select also fetches type.policy.
            if ("policy".equals(selectable)) {
              boSelectable.addElement("type.policy");
            }
            bousesTypeAndPolicy = true;


            if (isUOMAttributeField(fieldMap)) {
              uomSelectables = getUOMSelectables(context, selectable);
              if (uomSelectables != null && uomSelectables.size() > 0) {
                boSelectable.addAll((List) uomSelectables);
              }
            }
          }

          String attrName = UOMUtil.getAttrNameFromSelect(selectable);
          if (attrName != null && !"".equals(attrName) && !"null".equals(attrName)) {
            fieldMap.put("Attribute Data Type",UICache.getAttributeType(context,attrName));
          }
          // Policy, type.policy and type are added once, whatever the fields select.
          if (!boSelectable.contains("policy")) {
            boSelectable.addElement("policy");
            boSelectable.addElement("type.policy");
          }
          if (!boSelectable.contains("type")) {

            boSelectable.addType();
          }
        }


      try {

        if (boSelectable != null && (copyObjectId == null || copyObjectId.length() == 0) && bousesTypeAndPolicy) {
          throw new FrameworkException("Cannot process the Business Object Expressions - Invalid OID");
        } else if (boSelectable != null && copyObjectId != null && copyObjectId.trim().length() > 0) {
          DomainObject domOId = new DomainObject(copyObjectId);
          businessObjectData = domOId.getBusinessObjectData(
              context, boSelectable);
        }
      } catch (Exception e) {
        throw new FrameworkException("unable to retrieve select data - "+ e.toString());
      }
      }
      // This property default is read once, before the loop.
      String dbDecimalPrecision = EnoviaResourceBundle.getProperty(context, "emxFramework.FormCalculations.DecimalPrecision");
      if(fieldList != null && fieldList.size() > 0){

        int index = 1;
        for (Iterator itr = fieldList.iterator(); itr.hasNext();index++) {
          StringList list = new StringList();

          HashMap fMap = (HashMap) itr.next();

          // Field is numeric needed
          if (isFieldNumericForCalculations(context,fMap)) {
            modifySetting(fMap, "Data Type", "numeric");
            String jsName = getName(fMap);
            // Every character that is not a word character, '*' or '.' becomes '_', so "Unit
            // Cost-1" gives "Unit_Cost_1". This keeps the name usable as a script identifier for
            // calculations.
            MxPattern pattern = MxPattern.compile("([^\\w*.*])");
            MxMatcher matcher = pattern.matcher(jsName);
            if(matcher.find())
            {
              jsName = matcher.replaceAll("_");
            }
            modifySetting(fMap, "jsFieldName", jsName);
          }

          // Calculated fields are read-only and get a decimal precision.
          String arithmeticExp = getSetting(fMap, "Arithmetic Expression");
          // Calculated fields become read-only. The field's own precision wins over the property
          // default, and with neither set the setting is left untouched.
          if (arithmeticExp != null && !"".equals(arithmeticExp)) {
            String editable = "false";
            modifySetting(fMap, "Editable", editable);
            String decimalPrecisionSetting = getSetting(fMap, "Decimal Precision");
            String decimalPrecision = null;
            if(decimalPrecisionSetting != null && !"".equals(decimalPrecisionSetting)) {
              decimalPrecision = decimalPrecisionSetting;
            } else {
              if(dbDecimalPrecision != null && !"".equals(dbDecimalPrecision)) {
                decimalPrecision = dbDecimalPrecision;
              }
            }
            if(decimalPrecision != null && !"".equals(decimalPrecision)) {
              modifySetting(fMap, "Decimal Precision", decimalPrecision);
            }
          }

          // Field has Access?
        if ( !(getValue(fMap, "hasAccess") == null || "".equals(getValue(fMap, "hasAccess").trim())) && !getValue(fMap, "hasAccess").equalsIgnoreCase("true")) {
          //do nothing
        } else {
          // The access check runs only when hasAccess is blank or "true". Any other value set
          // earlier is kept as it is, without a check.
          boolean editAllowed = UINavigatorUtil.checkAccessForSettings(context, personObject, requestMap, getSettings(fMap));
          fMap.put("hasAccess", String.valueOf(editAllowed));
          if (!editAllowed) {
            // Fields denied here keep hasAccess "false" and stay in the list, but they get no
            // field_value, label, range, Editable default or removal check.
            continue;
          }
        }

          // Fetch value from Program & Program HTML Output
          if (isProgramField(fMap) || isProgramHTMLOutputField(fMap)) {

            String jpoName = getSetting(fMap, "program");
            String methodName = getSetting(fMap, "function");

            // A blank program or function is reported with the localized NoProgram or NoFunction
            // text and the field name.
            if (jpoName.length() <= 0 || methodName.length() <= 0) {
              if(jpoName==null || "null".equals(jpoName) || "".equals(jpoName))
                throw new FrameworkException(EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", locale,"emxFramework.Create.NoProgram") + " : " + getName(fMap));
              else if(methodName==null || "null".equals(methodName) || "".equals(methodName))
                throw new FrameworkException(EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", locale,"emxFramework.Create.NoFunction") + " : " + getName(fMap));

            } else {
              HashMap programMap = new HashMap(6);
              HashMap paramMap = new HashMap(6);
              paramMap.put("languageStr", strLang);

              programMap.put("requestMap", requestMap);
              programMap.put("paramMap", paramMap);
              programMap.put("fieldMap", fMap);

              try {

                if (isProgramHTMLOutputField(fMap)) {

                  String output = (String) JPO.invoke(context, jpoName,
                      null, methodName, JPO
                          .packArgs(programMap),
                          String.class);

                  // An HTML output of null or "null" is shown as empty.
                  if(output==null || output.equalsIgnoreCase("null")){
                    output = "";
                  }

                  list.addElement(output);
                  fMap.put("field_value", list);

                } else {
                  Object objValue = null;
                  try {

                    objValue = JPO.invoke(context, jpoName,
                        null, methodName, JPO
                            .packArgs(programMap),
                            Object.class);
                    StringList slValue = null;
                    try {
                      // The program may return a StringList or a single String, and a String is
                      // wrapped in a one-element list. Any other type fails the second cast and is
                      // rethrown as FrameworkException.
                      slValue = (StringList) objValue;
                    } catch (ClassCastException cex) {
                      slValue = new StringList();
                      slValue.add((String) objValue);
                    }
                    fMap.put("field_value", slValue);
                  } catch (Exception ex) {
                    throw new FrameworkException(ex.toString());
                  }
                  // Add additional settings for the field
                  addAdditionalSettingsCreateData(context,requestMap,fMap);

                  //placing code for rich text editor
                  String inputType = getSetting(fMap, "Input Type");
                  // Only program fields, not HTML output fields, are flagged as rich text here.
                  if(inputType != null && "textarea".equalsIgnoreCase(inputType)){
                    String hasRTE = getSetting(fMap, "Rich Text Editor");
                    if(hasRTE != null && "true".equalsIgnoreCase(hasRTE)){
                      fMap.put("isRTEField", "true");
                    }
                  }

                }
              } catch (MatrixException mex) {
                throw new FrameworkException("Unable to invoke "+ "JPO Method : " + methodName + " : "+ mex.toString());
              }

            }
          } else if (isBusinessObjectExpressionField(fMap) || isRelationshipExpressionField(fMap)) {
            String boExpression = "";
            String rteExpression = "";
            if (isBusinessObjectExpressionField(fMap)) {
              String selectable = getBusinessObjectSelect(fMap);
              String attributeName = UOMUtil.getAttrNameFromSelect(selectable);
              if(selectable.equals("description"))
              {
                attributeName = "description";
              }
              boExpression = getBusinessObjectSelect(fMap);

              // RTE is used when no copy attributes were read or when the copied object has a
              // matching "_RTE" attribute.
              if(UIRTEUtil.isRTEEnabled(context, objectType, attributeName) && (boAttrs == null || boAttrs.containsKey(attributeName+"_RTE")) ){
                if(selectable.equals("description"))
                {
                  String  boExp = "attribute[description_RTE].value";
                  fMap.put("RTE Expression", boExp );
                  rteExpression = boExp;
                  fMap.put("isRTEField", "true");
                }else{
                  rteExpression = getRTEBOExpression(context, fMap, objectType);
                }
              }
            } else if (isRelationshipExpressionField(fMap)) {
              boExpression = getRelationshipSelect(fMap);
            }

            boolean valueFromPropFile = false;
            // Values are copied from the copy object, except for the basics.
            if(copyObjectId != null && !"".equalsIgnoreCase(copyObjectId) && !isTypeField(fMap) && !isNameField(fMap) && !isPolicyField(fMap)
                && !isBasicVaultField(fMap) && !isOwnerField(fMap) && !isBasicRevisionField(fMap)){
              // Only when copying from copyObjectId are values taken from the source object. Type,
              // name, policy, vault, owner and revision always start from their defaults.
              valueFromPropFile = true;
            }
            if(valueFromPropFile){
              boolean isMultiVal = false;
              StringList selectList = new StringList();
              String delimitedValue = "";
              JSONObject attributes = new JSONObject();
              try{
                if(rteExpression != null && !"".equals(rteExpression)) {
                  list = (StringList)businessObjectData.get(rteExpression);
                  // A missing or empty RTE value falls back to the plain expression value.
                  if(list == null || "".equalsIgnoreCase((String)list.get(0))){
                    list = (StringList)businessObjectData.get(boExpression);
                  }
                }else{
                  selectList = (StringList)businessObjectData.get(boExpression);
                  try{
                    AttributeType attributeType = new AttributeType(getAttrNameFromSelect(boExpression));
                    attributeType.open(context);
                    isMultiVal = attributeType.isMultiVal();
                  }catch(Exception exp){

                  }
                  fMap.put("isMultiVal",String.valueOf(isMultiVal));
                  if(isMultiVal){
                    if(selectList.size()==0){
                      selectList.add("");
                    }
                    // Multi-values are joined with the literal four-character text "0x08", not a
                    // control byte, so ["a","b","c"] becomes "a0x08b0x08c". The field itself shows
                    // only the first value, and the joined string goes into allMultivalues under
                    // the field name. An empty selection still yields one empty value.
                    for(int count=0;count < selectList.size();count++){
                      if(count<selectList.size()-1){
                        delimitedValue+=((String)selectList.get(count))+"0x08";
                      }else{
                        delimitedValue+=(String)selectList.get(count);
                      }
                    }
                    list.add(selectList.get(0));
                    attributes.put("name",(String)fMap.get("name"));
                    attributes.put("value", delimitedValue);
                    allMultivalues.put(attributes);
                  }else{
                    list = selectList;
                  }
                }
              }catch(Exception ex){
                // This path runs when any step above throws, for example when a cast to StringList
                // fails because the select data holds a single String. The value is then read as a
                // String, and an empty RTE value falls back to the plain expression.
                if(rteExpression != null && !"".equals(rteExpression)) {
                  String boVALUE = (String) businessObjectData.get(rteExpression);

                  if(boVALUE == null || "".equalsIgnoreCase(boVALUE)){
                    list.addElement((String) businessObjectData.get(boExpression));
                  }else{
                    list.addElement(boVALUE);
                  }
                }else{
                  try{
                    AttributeType attributeType = new AttributeType(getAttrNameFromSelect(boExpression));
                    attributeType.open(context);
                    isMultiVal = attributeType.isMultiVal();
                  }catch(Exception exp){

                  }
                  fMap.put("isMultiVal",String.valueOf(isMultiVal));
                  list.addElement((String) businessObjectData.get(boExpression));
                }
              }
            }else{
              // Without a copy source, the value is the attribute type's default. When the select
              // is not an attribute, the exception is swallowed and the field keeps an empty list.
              try{
                AttributeType attributeType = new AttributeType(getAttrNameFromSelect(boExpression));
                attributeType.open(context);
                String attrValue = null;
                boolean isMultiVal = false;
                try{
                  isMultiVal = attributeType.isMultiVal();
                }catch(Exception exp){
                //do nothing
                }

                fMap.put("isMultiVal",String.valueOf(isMultiVal));
                // Fetching attribute type's data type to display values for boolean
                String dataType = attributeType.getDataType(context);
                String attrVal = attributeType.getDefaultValue();
                // If data type is boolean then display in format TRUE/FALSE
                if ("boolean".equalsIgnoreCase(dataType)) {
                  // Boolean defaults "true"/"True" and "false"/"False" are shown upper case, and
                  // other spellings stay as they are.
                  if(("true".equals(attrVal) || "True".equals(attrVal))){
                    attrVal = "TRUE";
                  }else if(("false".equals(attrVal) || "False".equals(attrVal))){
                    attrVal = "FALSE";
                  }
                }

                // the default value may come back as the string "null"
                if ((attrVal==null || "null".equals(attrVal)) || "".equals(attrVal.trim())){
                  attrValue="";
                } else{
                  attrValue = attrVal;
                }

                // UOM defaults keep only the number before the first space, so "10 kg" becomes
                // "10".
                if(isUOMAttributeField(fMap) && attrValue.indexOf(" ") != -1) {
                  attrValue = attrValue.substring(0, attrValue.indexOf(" "));
                }
                list.addElement(attrValue);
                // Real and integer attributes get numeric format, and timestamps get date format.
                if ("real".equalsIgnoreCase(dataType) || "integer".equals(dataType)) {
                  modifySetting(fMap, "format", "numeric");
                }
                if ("timestamp".equalsIgnoreCase(dataType)) {
                  modifySetting(fMap, "format", "date");
                }
                attributeType.close(context);
              }catch(Exception ex){
              }
            }

            if (isUOMAttributeField(fMap)) {
              // For UOM fields, field_value is replaced by the single input value. DB Unit is set
              // only for a non-empty unit.
              HashMap uomMap = getUOMInputAndSystemValues(context, businessObjectData, list, boExpression, strLang);
              if(uomMap != null && uomMap.size() > 0) {
                fMap.putAll(uomMap);
              }

              StringList uomList = new StringList();
              uomList.addElement(getValue(fMap, "uom_input_value"));
              fMap.put("field_value", uomList);
              String unit = getValue(fMap, "uom_input_unit");
              if(!"".equals(unit)) {
                fMap.put("DB Unit", unit);
              }
            } else {
              fMap.put("field_value", list);
            }
            addAdditionalSettingsCreateData(context,requestMap,fMap);
          } else {
            fMap.put("field_value", list);
          }

          String fieldOwner = getSetting(fMap, "Registered Suite");

          String rbFileId = "";
          // With a Registered Suite, the label comes from that suite's string resource file, and
          // text containing "$<" is expanded.
          if (fieldOwner.length() > 0) {
            String dirName = UINavigatorUtil.getRegisteredDirectory(context, fieldOwner);
            rbFileId = UINavigatorUtil.getStringResourceFileId(context,fieldOwner);

            if (getFieldLabel(fMap).length() > 0) {
              String labelValue = EnoviaResourceBundle.getProperty(context,rbFileId, locale, getFieldLabel(fMap));
              if(labelValue.indexOf("$<") >=0 )
              {
                labelValue =  UIExpression.substituteValues(context, labelValue);
              }
              fMap.put("label", labelValue);
            }

            fMap.put("suiteKey", fieldOwner);
            fMap.put("suiteDirectory", dirName);
            fMap.put("StringResourceFileId", rbFileId);

          }

          if (isCheckBoxField(fMap)) {
            processCheckboxField(context,fMap);
          }
          adjustFieldType(fMap);

          fillCreateRangeValues(context,requestMap, fMap, strLang);

          if(hasPopupRangeHelper(fMap))
          {
            String range = getRangeHelperURL(fMap);
            if (range != null && range.length() > 0) {
              range = UINavigatorUtil.parseHREF(context, range, fieldOwner);
              // javascript: ranges are left as they are. Other URLs get the field names and suite
              // key appended with "?" or "&", so "search.jsp?x=1" continues with
              // "&fieldNameActual=...".
              boolean isURLJavaScript = range.startsWith("javascript:");
              if(!isURLJavaScript){
                // pass fieldNameActual, fieldNameDisplay and fieldNameOID to the popup page.
                String fieldNameActual = getName(fMap);
                String fieldNameDisplay = getName(fMap) + "Display";
                String fieldNameOID = getName(fMap) + "OID";
                StringBuffer sbURLParams = new StringBuffer();
                sbURLParams.append("fieldNameActual=").append(fieldNameActual);
                sbURLParams.append("&fieldNameDisplay=").append(fieldNameDisplay);
                sbURLParams.append("&fieldNameOID=").append(fieldNameOID);
                sbURLParams.append("&suiteKey=").append(fieldOwner);
                range += ((range.indexOf("?") == -1) ? "?" : "&") + sbURLParams.toString();
              }
              fMap.put("range", range);
              Map settingsMap = (Map)fMap.get("settings");
              // OSLC labels are translated only when both labels are set. Otherwise both show
              // "...".
              String oslcRangeString = (String)settingsMap.get("OSLC");
              if(UIUtil.isNotNullAndNotEmpty(oslcRangeString)) {
                String rangeLbl = (String)settingsMap.get("Range Label");
                String altRngLbl = (String)settingsMap.get("Alternate Range Label");

                //Attribute which holds OSLC Resource URL.
                fMap.put("altRange", oslcRangeString);

                //Attribute which holds OSLC Resource Label
                if((UIUtil.isNotNullAndNotEmpty(rangeLbl)) && (UIUtil.isNotNullAndNotEmpty(altRngLbl))){
                  rangeLbl = EnoviaResourceBundle.getProperty(context, rbFileId, locale, rangeLbl);
                  altRngLbl = EnoviaResourceBundle.getProperty(context, rbFileId, locale, altRngLbl);
                  fMap.put("rangeLabel", rangeLbl);
                  fMap.put("altRangeLabel", altRngLbl);
                } else {
                  fMap.put("rangeLabel", "...");
                  fMap.put("altRangeLabel", "...");
                }

              }

            }
          }

          String editable = getSetting(fMap, "Editable");
          // A blank Editable setting defaults to "true".
          if(editable == null || "".equals(editable)){
            modifySetting(fMap, "Editable",     "true");
          }

          // Matching fields are removed through the iterator so the loop can continue.
          if(displayFieldEditable(context,fMap)){
            itr.remove();
          }
        }
      // Multi-value data is added to the request map, HTML-attribute encoded, only when at least
      // one entry exists.
      if(allMultivalues.length() >= 1) {
        requestMap.put("allMultivalues", XSSUtil.encodeForHTMLAttribute(context,allMultivalues.toString()));
      }
    }

    } catch (Exception e) {
      // The finally block still stores the partial fieldList and the requestMap under formKey, but
      // the layout passes below are not reached once an exception leaves here.
      throw new FrameworkException(e);
    } finally {
      // must write back
      map.put("fields", fieldList);
      map.put("requestMap", requestMap);
      _uiFormData.put(formKey, map);
    }

    // Field group layout
    int totalCountForGroup = 1;
    String groupNameValue = "" ;
    HashMap groupHashMap = new HashMap();
    int maxGroupLevel = 0;
    // In the first layout pass, each group field counts the following accessible fields with the
    // same Group Name into Group Count. It also records the group's horizontal level in
    // groupHashMap and tracks maxGroupLevel.
    for(int i=0; i<fieldList.size(); i++)
    {
      HashMap fieldMap = (HashMap)fieldList.get(i);
      int countOfGroup =1;
      // only fields the user has access to
      if(hasAccessToFiled(fieldMap)){
        if(isGroupField(fieldMap))
        {
          String settingName = "Group Count";
          String groupName = getSetting(fieldMap, "Group Name");
          String verticalgroupName = getSetting(fieldMap, "Vertical Group Name");
          groupNameValue = groupName;
          totalCountForGroup =1;
          int renderType = 0;
          int vcountOfGroup = 1;
          String tempVGroup = verticalgroupName;
          if(groupName != null && !"".equals(groupName) && !"null".equals(groupName)){
            groupHashMap.put(groupName, String.valueOf(countOfGroup));
          }
          int y = i+1;
          for(; y<fieldList.size(); y++)
          {
            String tempValue = verticalgroupName;
            HashMap nextFieldMap = (HashMap)fieldList.get(y);
            if(hasAccessToFiled(nextFieldMap))
            {
              String nextGroup = getSetting(nextFieldMap, "Group Name");
              // vcountOfGroup grows for each following field whose predecessor has no vertical
              // group name, and it can raise maxGroupLevel.
              if(verticalgroupName == null || "".equals(verticalgroupName) || "null".equals(verticalgroupName))
                vcountOfGroup++;
              verticalgroupName = getSetting(nextFieldMap,"Vertical Group Name");
              if(nextGroup != null && !"".equals(nextGroup) && !"null".equals(nextGroup) && nextGroup.equals(groupNameValue) )
              {
                totalCountForGroup++;
                // A change of vertical group name within the group starts a new level.
                if(verticalgroupName != null && !"".equals(verticalgroupName) && !"null".equals(verticalgroupName) && !verticalgroupName.equals(tempValue))
                {
                  countOfGroup++;
                  groupHashMap.put(nextGroup, new Integer(countOfGroup).toString());
                }
                if(countOfGroup > maxGroupLevel)
                {
                  maxGroupLevel = countOfGroup;
                }
                if(vcountOfGroup > maxGroupLevel) {
                  maxGroupLevel = vcountOfGroup;
                }
                finvertical = maxGroupLevel;
              }
              else {
                break; //whenever group name is not a match then we will break from here continue the outer for loop with index as difference.
              }
            }
          }
          modifySetting(fieldMap, "Group Count", String.valueOf(totalCountForGroup));
          // This resumes after the group's run, so the outer i++ lands on y, the first field
          // outside the group. For example, a group at index 2 whose run breaks at y=6 continues
          // at i=6. Fields without access inside a run are skipped and do not end it.
          i = y-1; // subtract -1 from this so that we dont have to re-evaluate the elements again in this loop.
          if( intMaxCreateGroupFields < totalCountForGroup )
          {
            intMaxCreateGroupFields = totalCountForGroup;
          }
          modifySetting(fieldMap, settingName, String.valueOf(totalCountForGroup));
        } //end of if condition for isGroupField()
        if(isTableHolderField(fieldMap)) {
          // Field Table Columns must be an integer. A blank or non-numeric value throws
          // NumberFormatException out of this method.
          int fieldTableColumn = Integer.valueOf(getSetting(fieldMap, "Field Table Columns"));
          if(fieldTableColumn > intmaxColumnCount){
            intmaxColumnCount=fieldTableColumn;
          }
        }
      } //end of if hasAccessToFiled
    }
    //colspan implementation
    for(int i=0; i<fieldList.size(); i++){
      HashMap fieldMap = (HashMap)fieldList.get(i);
      int countOfGroup =1;
      // only fields the user has access to
      if(hasAccessToFiled(fieldMap)){
        if(isGroupField(fieldMap))
        {
          String groupName = getSetting(fieldMap, "Group Name");
          String verticalgroupName = getSetting(fieldMap, "Vertical Group Name");
          String actualGroupName = getSetting(fieldMap, "Field Type");
          groupNameValue = groupName;
          totalCountForGroup =1;
          int renderType = 0;
          String auxGroupName = verticalgroupName;
          String vegroupname_N = "";
          String groupName_N = "";
          // The colspan starts at 2, for the label and value cells. It grows for each same-group,
          // non-vertical field skipped before the next accessible non-separator field, and it is
          // applied only when the label is hidden.
          int list_colspan = 2;

          if(i+1 < fieldList.size())
          {
            for(int y = i+1; y<fieldList.size(); y++)
            {
              HashMap nextFieldMap = (HashMap)fieldList.get(y);
              if(hasAccessToFiled(nextFieldMap) && !isFieldSectionSeparator(nextFieldMap))
              {
                vegroupname_N = getSetting(nextFieldMap,"Vertical Group Name");
                groupName_N = getSetting(nextFieldMap, "Group Name");
                break;
              }
              if(groupName.equalsIgnoreCase(getSetting(nextFieldMap, "Group Name")) && !isVerticalGroupField(nextFieldMap)){
                list_colspan++;
              }
            }
            if(isHideLabelTrue(fieldMap)){
              modifySetting(fieldMap, "Colspan", String.valueOf(list_colspan));
            }
          }
          // When the next visible field continues the same vertical group and no Colspan is set, a
          // level-1 group spans the full width of maxGroupLevel*2 (6 when the maximum is 3). Other
          // levels span 2.
          if(!UIUtil.isNullOrEmpty(verticalgroupName) && verticalgroupName.equals(vegroupname_N)){
            if(UIUtil.isNullOrEmpty(getSetting(fieldMap, "Colspan"))){
              if(Integer.parseInt(groupHashMap.get(groupName).toString()) == 1){
                modifySetting(fieldMap, "Colspan", String.valueOf(maxGroupLevel*2));
              }
              else {
                modifySetting(fieldMap, "Colspan", String.valueOf(2));
              }
            }

          }
          else if(!UIUtil.isNullOrEmpty(verticalgroupName) && !UIUtil.isNullOrEmpty(groupName)  &&  !groupName.equals(groupName_N)){
            // A vertical group whose group ends here spans the remaining levels, (max - level +
            // 1)*2, so max 3 and level 2 give 4.
            modifySetting(fieldMap, "Colspan", String.valueOf((maxGroupLevel-Integer.parseInt(groupHashMap.get(groupName).toString())+1)*2));
          }

          for(int y1 = i+1; y1<fieldList.size(); y1++)
          {
            String tempValue = verticalgroupName;
            HashMap nextFieldMap = (HashMap)fieldList.get(y1);
            if(hasAccessToFiled(nextFieldMap))
            {
              String nextGroup = getSetting(nextFieldMap, "Group Name");
              verticalgroupName = getSetting(nextFieldMap,"Vertical Group Name");
              if(nextGroup != null && !"".equals(nextGroup) && !"null".equals(nextGroup) && nextGroup.equals(groupNameValue) )
              {
                totalCountForGroup++;
                if(verticalgroupName != null && !"".equals(verticalgroupName) && !"null".equals(verticalgroupName) && !verticalgroupName.equals(tempValue))
                {
                  countOfGroup++;
                  // A following field that reaches its group's recorded level gets the remaining
                  // width. Below the top level it gets one extra cell, so max 3 and level 2 give
                  // 5, while level 3 gives 2.
                  if(groupHashMap.get(nextGroup)!=null && !"".equals(groupHashMap.get(nextGroup))&& !"null".equals(groupHashMap.get(nextGroup)) && countOfGroup == Integer.parseInt(groupHashMap.get(nextGroup).toString()))
                  {
                    if(maxGroupLevel == countOfGroup)
                    {
                      modifySetting(nextFieldMap, "Colspan", String.valueOf((maxGroupLevel - countOfGroup + 1)*2));
                    }else{
                      modifySetting(nextFieldMap, "Colspan", String.valueOf(((maxGroupLevel - countOfGroup + 1)*2) + 1));
                    }

                  }
                }else if(verticalgroupName != null && !"".equals(verticalgroupName) && !"null".equals(verticalgroupName) && countOfGroup == Integer.parseInt(groupHashMap.get(nextGroup).toString())){

                  if(maxGroupLevel == countOfGroup)
                  {
                    modifySetting(nextFieldMap, "Colspan", String.valueOf((maxGroupLevel - countOfGroup + 1)*2));
                  }
                  else{
                    modifySetting(nextFieldMap, "Colspan", String.valueOf(((maxGroupLevel - countOfGroup + 1)*2) + 1));
                  }

                }
              }
              else {
                break;
              }
            }
          }

        } //end of if condition for isGroupField()
      } //end of if hasAccessToFiled
    }
    // This applies to every non-group field, with or without access. With maxGroupLevel 2, section
    // headers and hidden-label fields span 6 and the rest span 4. Dynamic attribute fields keep
    // their own Colspan.
    for(int u = 0; u < fieldList.size(); u++){
      HashMap fieldMap = (HashMap)fieldList.get(u);
      String fieldType=getSetting(fieldMap, "Field Type");
      if(!isGroupField(fieldMap)){
        String dynamicAttr = getValue(fieldMap, "DynamicAttribute");
        if("Section Header".equalsIgnoreCase(fieldType)||isHideLabelTrue(fieldMap)){
          modifySetting(fieldMap, "Colspan", String.valueOf(maxGroupLevel * 2 + 2));
        }else if(!"true".equalsIgnoreCase(dynamicAttr)){
          modifySetting(fieldMap, "Colspan", String.valueOf(maxGroupLevel * 2));
        }
      }
    }
    //rowspan implementation
    int maxLevel = 0;
    HashMap maxLevelHashMap = new HashMap();
    HashMap overallGroupCountHashMap = new HashMap();
    // Each run of consecutive accessible fields with the same vertical group name is counted. The
    // count is recorded per vertical name, and the largest run is recorded per group name for the
    // Rowspan pass.
    for(int l=0; l<fieldList.size(); l++){
      HashMap fieldMap = (HashMap)fieldList.get(l);
      // only fields the user has access to
      if(hasAccessToFiled(fieldMap)){
        if(isVerticalGroupField(fieldMap)){
          String groupName = getSetting(fieldMap, "Vertical Group Name");
          String keepName = getSetting(fieldMap, "Group Name");
          String temp = groupName;
          int rowSpanCount = 1;
          Vector defaultLevelVector = new Vector();
          if(isGroupField(fieldMap)){
            defaultLevelVector.add(new Integer(l));
          }

          int z = l+1;
          for(; z<fieldList.size(); z++)
          {
            HashMap nextFieldMap = (HashMap)fieldList.get(z);
            if(hasAccessToFiled(nextFieldMap))
            {
              String nextGroup = getSetting(nextFieldMap,"Vertical Group Name");
              if(nextGroup != null && !"".equals(nextGroup) && nextGroup.equals(temp))
              {
                // groupNameValue still holds the last group name from the passes above. Resetting
                // it here restarts maxLevel for each Group Name.
                if(!groupNameValue.equals(keepName)){
                  maxLevel = 0;
                  groupNameValue = keepName;
                }
                rowSpanCount++;
                if(isGroupField(nextFieldMap))
                {
                  defaultLevelVector.add(new Integer(z));
                }
                // This code is to find group level
                if(rowSpanCount > maxLevel)
                  maxLevel = rowSpanCount;

              }
              else{
                break;//whenever group name is not a match then we will break from here continue the outer for loop with index as difference.
              }
            }
          }
          if(temp != null && !"".equals(temp)){

            overallGroupCountHashMap.put(temp,new Integer(rowSpanCount).toString());
          }

          int levelRowSpanCount = rowSpanCount - (defaultLevelVector.size()-1);
          maxLevelHashMap.put(keepName,new Integer(maxLevel).toString());

          // This skips past the counted run, as in the group pass above.
          l = z-1;  // subtract -1 from this so that we dont have to re-evaluate the elements again in this loop.
          // set count in hidden field.
          modifySetting(fieldMap, "Vertical Group Count", String.valueOf(rowSpanCount));
        }
      }
    }
    // The run is counted again. The field whose run equals the recorded count for its vertical
    // name gets Rowspan realmax - count + 1, so realmax 4 and a run of 3 give 2.
    for(int l=0; l<fieldList.size(); l++){
      HashMap fieldMap = (HashMap)fieldList.get(l);
      // only fields the user has access to
      if(hasAccessToFiled(fieldMap)){
        if(isVerticalGroupField(fieldMap)){
          String groupName = getSetting(fieldMap, "Vertical Group Name");
          String keepName = getSetting(fieldMap, "Group Name");
          String temp = groupName;
          int rowSpanCount = 1;
          int z = l+1;
          for(; z<fieldList.size(); z++)
          {
            HashMap nextFieldMap = (HashMap)fieldList.get(z);
            if(hasAccessToFiled(nextFieldMap))
            {
              String nextGroup = getSetting(nextFieldMap,"Vertical Group Name");
              if(nextGroup != null && !"".equals(nextGroup) && nextGroup.equals(temp))
              {
                rowSpanCount++;
              }
              else{
                break;//whenever group name is not a match then we will break from here continue the outer for loop with index as difference.
              }
            }
          }
          if(temp != null && !"".equals(temp) && !"null".equals(temp)){
            int maximumlevel = Integer.parseInt(overallGroupCountHashMap.get(temp).toString());
            if(maxLevelHashMap.get(keepName)!=null && !"".equals(maxLevelHashMap.get(keepName)) && !"null".equals(maxLevelHashMap.get(keepName))){
              int realmax = Integer.parseInt(maxLevelHashMap.get(keepName).toString());
              if(rowSpanCount == maximumlevel){
                modifySetting(fieldMap, "Rowspan", String.valueOf(realmax-rowSpanCount+1));
              }
            }
          }
        }
      }
    }

  }

    /**
     * Returns a new map each call: an empty roles list and no access.
     */
    private Map createDummyFormField(Context context) {
        // Hidden placeholder field
        Map dummyField = new HashMap();
        dummyField.put("roles", new StringList());
        dummyField.put("name", "mxDummy");
        dummyField.put("hasAccess", "false");
        return dummyField;
    }

    /**
     * Scans the form for the first Type, Name, Policy, Vault, Owner and Revision fields, lets each
     * adjuster update or create its field, and puts created fields at the top of fieldList.
     * Returns the resolved type name. An empty fieldList leaves every field to be created. Any
     * failure is rethrown as FrameworkException.
     */
    public String addRequestBasedFields(Context context, HashMap requestMap, MapList fieldList) throws FrameworkException
    {
        boolean isTypeField = false;
        boolean isNameField = false;
        boolean isPolicyField = false;
        boolean isVaultField = false;
        boolean isOwnerField = false;
        boolean isRevisionField = false;

        int typeFieldIndex = -1;
        int nameFieldIndex = -1;
        int vaultFieldIndex = -1;
        int ownerFieldIndex = -1;
        int policyFieldIndex = -1;

        HashMap fieldMap =null;
        HashMap typeFieldMap = null;
        HashMap nameFieldMap = null;
        HashMap policyFieldMap = null;
        HashMap vaultFieldMap = null;
        HashMap ownerFieldMap = null;

        String typeName = "";

        try {
            // Search for the Type, Name, Policy, Vault, and Owner fields on the
            // form.  Extract existing values if fields were found.
            if (fieldList != null && fieldList.size() > 0)  {
                for (int formFieldCount = 0; formFieldCount < fieldList.size(); formFieldCount++) {
                    // Stops scanning once all six kinds have been found.
                    if (isTypeField && isNameField && isPolicyField && isVaultField && isOwnerField && isRevisionField) {
                        break;
                    }

                    // The else-if chain gives each field at most one kind, tested in this order,
                    // and a later field of a kind already found is ignored.
                    fieldMap =  (HashMap) fieldList.get(formFieldCount);
                    if (!isTypeField && isTypeField(fieldMap)) {
                        isTypeField = true;
                        typeFieldIndex = formFieldCount;
                        // The adjuster works on this copy. The original map stays in fieldList
                        // until the adjuster puts the copy back at the same index.
                        typeFieldMap = new HashMap(fieldMap);
                    } else if (!isNameField && isNameField(fieldMap)) {
                        isNameField = true;
                        nameFieldIndex = formFieldCount;
                        nameFieldMap = new HashMap(fieldMap);
                    } else if (!isPolicyField && isPolicyField(fieldMap)) {
                        isPolicyField = true;
                        policyFieldIndex = formFieldCount;
                        policyFieldMap = new HashMap(fieldMap);
                    } else if (!isVaultField && isBasicVaultField(fieldMap)) {
                        isVaultField = true;
                        vaultFieldIndex = formFieldCount;
                        vaultFieldMap = new HashMap(fieldMap);
                    } else if (!isOwnerField && isOwnerField(fieldMap)) {
                        isOwnerField = true;
                        ownerFieldIndex = formFieldCount;
                        ownerFieldMap = new HashMap(fieldMap);
                    } else if(!isRevisionField && isBasicRevisionField(fieldMap)){
                    	// Revision is only renamed, directly in the list's own map. No index or
                    	// copy is kept and no adjuster runs for it.
                    	isRevisionField = true;
                      	fieldMap.put("name", "Revision");
                    }
                }
            }

            // Fields created here are collected and prepended to fieldList.
            MapList modifiedFieldList = new MapList(1);

            // Type must be resolved first, because the Name and Policy adjusters take typeName
            // from it.
            typeName = adjustTypeField(context, requestMap, fieldList, modifiedFieldList, isTypeField, typeFieldMap, typeFieldIndex);
            adjustNameField(context, requestMap, fieldList, modifiedFieldList, typeName, isNameField, nameFieldMap, nameFieldIndex);
            adjustPolicyField(context, requestMap, fieldList, modifiedFieldList, typeName, isPolicyField, policyFieldMap, policyFieldIndex);
            adjustVaultField(context, requestMap, fieldList, modifiedFieldList, isVaultField, vaultFieldMap, vaultFieldIndex);
            adjustOwnerField(context, requestMap, fieldList, modifiedFieldList, isOwnerField, ownerFieldMap, ownerFieldIndex);

            //Prepend Section Separator if new fields were added.
            if (modifiedFieldList.size() > 0) {
                fieldMap = new HashMap();
                fieldMap.put("name", "Separator");
                fieldMap.put("expression_businessobject", "none");
                fieldMap.put("label", "Separator");
                modifySetting(fieldMap, "Registered Suite", "Framework");
                modifySetting(fieldMap, "Field Type", "Section Separator");
                modifiedFieldList.add(fieldMap);
                modifiedFieldList.trimToSize();
                fieldList.addAll(0, modifiedFieldList);
            }

            return typeName;
        }
        catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * The "type" request value may list several types separated by commas. Each one is resolved to
     * its admin alias, and its raw text is kept when the lookup fails or returns nothing. The
     * first entry becomes the returned type name, which is "" when no type was passed and the
     * field has no Default.
     */
    public String adjustTypeField(Context context, HashMap requestMap, MapList fieldList, MapList modifiedFieldList, boolean isTypeField, HashMap typeFieldMap, int typeFieldIndex) throws FrameworkException
    {
        String typeName = "";
        String type = getValue(requestMap, "type");
        String noURLTypePassed = getValue(requestMap, "noURLTypePassed");
        String isReloadOpener = getValue(requestMap, "ReloadOpener");

        HashMap fieldMap = null;
        StringList finalTypeNames = new StringList();

        try {
            // Request values can hold the literal text "null", which is treated like a missing
            // value.
            if (type != null && !"null".equals(type) && !"".equals(type)) {
                StringList sTypes = FrameworkUtil.split(type, ",");

                for (int sTypesCount = 0; sTypesCount < sTypes.size(); sTypesCount++) {
                    String sTypeName = (String) sTypes.get(sTypesCount);
                    String strTypeName = sTypeName;

                    try {
                        strTypeName = FrameworkUtil.getAliasForAdmin(context, "type", sTypeName, true);
                    }catch(Exception e) {
                        strTypeName = sTypeName;
                    }

                    if(strTypeName==null || "null".equalsIgnoreCase(strTypeName) || "".equalsIgnoreCase(strTypeName)) {
                        strTypeName = sTypeName;
                    }
                    // Inserting at the loop index keeps finalTypeNames in the same order as the
                    // request list.
                    finalTypeNames.add(sTypesCount, strTypeName);
                }

                typeName = (String) finalTypeNames.get(0);

                // An entry carrying the "_selectedType:" marker is resolved from the text after
                // the marker. That raw text is kept if the alias lookup fails.
                if (typeName.startsWith("_selectedType:")) {
                    String [] strType = StringUtils.split(typeName, "_selectedType:");
                    try {
                        typeName = FrameworkUtil.getAliasForAdmin(context, "type", strType[1], true);
                    } catch(Exception e) {
                        typeName = strType[1];
                    }
                }
            }

            //Adds a Type field when the form has none
            if (!isTypeField) {
                fieldMap = new HashMap();
                fieldMap.put("name", "TypeActual");
                fieldMap.put("expression_businessobject", "type");
                fieldMap.put("label", "emxFramework.Basic.Type");
                modifySetting(fieldMap, "Registered Suite", "Framework");
                modifySetting(fieldMap, "Field Type", "basic");
                modifySetting(fieldMap, "Admin Type", "Type");
                modifySetting(fieldMap, "Input Type", "textbox");

                String typeChooser = (String) requestMap.get("typeChooser");
                String range = "";
                String symbolicTypeName = typeName;
                // The schema lookup may fail or return nothing. In both cases the alias form is
                // used as is.
                try {
                    symbolicTypeName = PropertyUtil.getSchemaProperty(context, typeName);
                } catch(Exception e) {
                    symbolicTypeName = typeName;
                }

                if(symbolicTypeName==null || "null".equals(symbolicTypeName) || "".equals(symbolicTypeName)) {
                    symbolicTypeName = typeName;
                }
                boolean isAbstractAttribute = false;
                try {
                    // An abstract type cannot be created directly, so it forces the type chooser.
                    // A concrete type becomes the default. If the check throws, neither happens
                    // and the request's typeChooser decides.
                    isAbstractAttribute = UINavigatorUtil.isAbstract(symbolicTypeName);

                    if (isAbstractAttribute) {
                        typeChooser = "true";
                    } else {
                        modifySetting(fieldMap, "Default", typeName);
                    }
                } catch(Exception e) {
                }

                // This test is true whenever typeChooser is anything other than "true" in any
                // case.
                if (typeChooser == null || "null".equalsIgnoreCase(typeChooser) || "".equalsIgnoreCase(typeChooser) || !"true".equalsIgnoreCase(typeChooser)) {
                    // Several types give a combobox, and one type gives a read-only field.
                    if(finalTypeNames.size() > 1) {
                        StringList fieldChoices = new StringList(1);
                        StringList fieldDisplayChoices = new StringList(1);
                        int cntr = 0;
                        String defaultType = "";
                        String defaultTypeSymbolicName = "";

                        for (Iterator sItr = finalTypeNames.iterator(); sItr.hasNext();) {
                            String sType = (String) sItr.next();
                            if (sType.startsWith("_selectedType:")) {
                                sType = sType.substring(sType.indexOf(":")+1);
                            }
                            String typeSymbolicName = sType;

                            // Unlike the earlier lookups, a failure here is not caught, so it ends
                            // the whole call as a FrameworkException.
                            typeSymbolicName = PropertyUtil.getSchemaProperty(context, sType);
                            if(typeSymbolicName==null || "null".equals(typeSymbolicName) || "".equals(typeSymbolicName)) {
                                typeSymbolicName = sType;
                            }
                            // cntr only marks the first pass, so the first listed type is the
                            // default even when later entries repeat it.
                            if (cntr <= 0) {
                                defaultType = typeSymbolicName;
                                cntr++;
                            }

                            if (typeSymbolicName!= null && !"null".equals(typeSymbolicName) && !"".equals(typeSymbolicName))
                            {
                            	// Repeats are skipped in both lists together, so a choice and its
                            	// display text stay at the same position.
                            	if (!fieldChoices.contains(typeSymbolicName)) {
                            		fieldChoices.add(typeSymbolicName);
                                    String pAdminType = (String) requestMap.get("languageStr");
                                    fieldDisplayChoices.add(UINavigatorUtil.getAdminI18NString("Type", typeSymbolicName, pAdminType));
                            	}

                            }
                        }
                        fieldMap.put("field_choices", fieldChoices);
                        fieldMap.put("field_display_choices", fieldDisplayChoices);
                        modifySetting(fieldMap, "Input Type", "combobox");
                        modifySetting(fieldMap, "Default", defaultType);

                    } else {
                        modifySetting(fieldMap, "Editable", "false");
                    }
                } else {
                    // When the marker is present, everything up to the first comma is dropped. For
                    // example, "_selectedType:A,B,C" becomes "B,C".
                    if(type.startsWith("_selectedType:")) {
                        type = type.substring(type.indexOf(",")+1);
                    }

                    StringBuffer rangeBuffer = new StringBuffer("emxTypeChooser.jsp?SelectType=single&");

                    // The chooser reloads its opener when the request says no type was passed in
                    // the URL or asks for ReloadOpener.
                    if(UIUtil.isNotNullAndNotEmpty(noURLTypePassed) ||
                        "true".equals(isReloadOpener)) {
                        rangeBuffer.append("ReloadOpener=true");
                    } else {
                        rangeBuffer.append("ReloadOpener=false");
                    }
                    rangeBuffer.append("&SelectAbstractTypes=false&InclusionList=");

                    String inclusionList = (String) requestMap.get("InclusionList");
                    if(!UIUtil.isNullOrEmpty(inclusionList)){
                        // The inclusion list is encoded for the URL and appended after the types,
                        // so it takes part in the same InclusionList parameter.
                        type =  type+","+XSSUtil.encodeForURL(context,inclusionList);
                    }

                    rangeBuffer.append(type);
                    String exclusionList = (String) requestMap.get("ExclusionList");
                    if(!UIUtil.isNullOrEmpty(exclusionList)){
                        rangeBuffer.append("&ExclusionList="+XSSUtil.encodeForURL(context,exclusionList));
                    }

                    fieldMap.put("range", rangeBuffer.toString());
                    modifySetting(fieldMap, "Window Height", "500");
                    modifySetting(fieldMap, "Window Width", "500");

                    modifySetting(fieldMap, "Required", "true");
                    modifySetting(fieldMap, "Editable", "true");
                }
                modifiedFieldList.add(fieldMap);
            }
            else if (typeFieldMap!= null && typeFieldMap.size() > 0) {
                fieldMap = typeFieldMap;
                // This holds the field's Default setting, read before the updates below overwrite
                // it. It supplies typeName further down when the request has no type.
                String existingRange = getSetting(fieldMap, "Default");
                String typeChooser = (String) requestMap.get("typeChooser");
                String range = "";
                // A range helper URL on the field takes priority over the type chooser. When
                // neither applies, range is still written, as "".
                range = getRangeHelperURL(fieldMap);
                if (range != null && range.length() > 0)
                {
                    String fieldSuiteKey = getFieldSuiteKey(fieldMap);
                    String finalURL = UINavigatorUtil.parseHREF(context, range, fieldSuiteKey);
                    range = finalURL + "&ReloadOpener=true";
                } else if (typeChooser != null && !"null".equalsIgnoreCase(typeChooser) && !"".equalsIgnoreCase(typeChooser) && "true".equalsIgnoreCase(typeChooser)) {
                     if (type!= null && !"null".equals(type) && !"".equals(type) && type.startsWith("_selectedType:")) {
                        type = type.substring(type.indexOf(",")+1);
                    }
                    String rangeString = "emxTypeChooser.jsp?SelectType=single&ReloadOpener=true&SelectAbstractTypes=false&InclusionList=";

                    String sList = (String) requestMap.get("InclusionList");

                    if(!UIUtil.isNullOrEmpty(sList)){
                        type =  type+","+XSSUtil.encodeForURL(context,sList);
                    }

                    rangeString = rangeString + type;
                    String eList = (String) requestMap.get("ExclusionList");
                    if(!UIUtil.isNullOrEmpty(eList)){
                        rangeString = rangeString + "&ExclusionList=" +XSSUtil.encodeForURL(context,eList);
                    }

                    range = rangeString;
                    modifySetting(fieldMap, "Window Height", "500");
                    modifySetting(fieldMap, "Window Width", "500");
                }

                fieldMap.put("range", range);

                // When Admin Type is not "Type", the symbolic schema name is preferred as Default,
                // and the resolved type name is used only if the request carried a type.
                String adminType = getSetting(fieldMap, "Admin Type");
                if ("".equals(adminType) || !"Type".equals(adminType)) {
                    String strType = typeName;
                    strType = PropertyUtil.getSchemaProperty(context, typeName);
                    if(strType != null && !"null".equals(strType) && !"".equals(strType)) {
                        modifySetting(fieldMap, "Default", strType);
                    }  else if (type != null && !"null".equals(type) && !"".equals(type)) {
                        modifySetting(fieldMap, "Default", typeName);
                    }
                } else {
                    if (type != null && !"null".equals(type) && !"".equals(type)) {
                        modifySetting(fieldMap, "Default", typeName);
                    }
                }

                if ((type == null || "null".equals(type) || "".equals(type))) {
                    if (existingRange !=null && !"null".equals(existingRange) && !"".equals(existingRange)) {
                        typeName = FrameworkUtil.getAliasForAdmin(context, "type", existingRange, true);
                    }
                }
                // Renamed so an existing field and a created one share the name "TypeActual".
                fieldMap.put("name", "TypeActual");
            }

            // Replacing at the same index leaves the positions of all other fields unchanged, so
            // the indexes passed to the later adjusters stay valid.
            if (isTypeField) {
                fieldList.remove(typeFieldIndex);
                fieldList.add(typeFieldIndex, fieldMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        return typeName;
    }
    /**
     * The name mode comes from the field's "Name Field" setting, then from the request's
     * "nameField", and is "keyin" otherwise. Modes other than "keyin" offer object generator
     * series for typeName, so this must run after adjustTypeField.
     */
    public void adjustNameField(Context context, HashMap requestMap, MapList fieldList, MapList modifiedFieldList, String typeName, boolean isNameField, HashMap nameFieldMap, int nameFieldIndex) throws FrameworkException
    {
        String nameFieldMode = null;
        String autoNameChecked = null;
        HashMap fieldMap = null;
        indexChanged = false;

        try {
            //Creates the Name field, or updates the one on the form
            //according to its Name Field setting.
            if (!isNameField) {
                fieldMap = new HashMap();
                fieldMap.put("name", "Name");
                fieldMap.put("expression_businessobject", "name");
                fieldMap.put("label", "emxFramework.Basic.Name");
                modifySetting(fieldMap, "Registered Suite", "Framework");
                modifySetting(fieldMap, "Field Type", "basic");
                modifySetting(fieldMap, "Required", "true");
                modifySetting(fieldMap, "Editable", "true");
                modifySetting(fieldMap, "Validate Type", "Name");

                // A created Name field takes its mode and AutoName state from the request only.
                nameFieldMode = (String) requestMap.get("nameField");
                autoNameChecked = getValue(requestMap, "autoNameChecked");
            } else if (nameFieldMap!= null && !"null".equals(nameFieldMap) && !"".equals(nameFieldMap) && nameFieldMap.size() > 0) {
                fieldMap = nameFieldMap;

                fieldMap.put("name", "Name");

                modifySetting(fieldMap, "Required", "true");
                modifySetting(fieldMap, "Editable", "true");

                nameFieldMode = getSetting(fieldMap, "Name Field");
                autoNameChecked = getSetting(fieldMap, "AutoName Checked");

                // The field's own "AutoName Checked" setting wins over the request value.
                if (autoNameChecked == null || "null".equals(autoNameChecked) || "".equals(autoNameChecked)) {
                    autoNameChecked = getValue(requestMap, "autoNameChecked");
                }
            }

            if (nameFieldMode == null || "null".equals(nameFieldMode) || "".equals(nameFieldMode)) {
                String nmField = (String) requestMap.get("nameField");
                if (nmField != null && !"null".equals(nmField) && !"".equals(nmField)) {
                    nameFieldMode = nmField;
                } else {
                    nameFieldMode = "keyin";
                }
            }

            modifySetting(fieldMap, "nameMode", nameFieldMode);
            modifySetting(fieldMap, "AutoName Checked", autoNameChecked);

           // In keyin mode, an existing field is only replaced at its index below, and a created
           // one is queued for prepending.
           if ("keyin".equalsIgnoreCase(nameFieldMode)) {
                modifySetting(fieldMap, "Input Type", "textbox");
                if (!isNameField) {
                    modifiedFieldList.add(fieldMap);
                }
            } else {
                StringList objectGenList = new StringList();
                StringList fieldChoices = new StringList();
                StringList fieldDisplayChoices = new StringList();


                Locale locale = (Locale) requestMap.get("localeObj");
                HashMap tempFieldMap = null;
                try {
                    // The label lookup and the generator lookup share one try. Any failure skips
                    // the rest and is ignored, which leaves no usable choices, so the no-choice
                    // branch below runs.
                    modifySetting(fieldMap, "autoName", (EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.Create.AutoName")));


                    HashMap objectGenRevMap = UICache.getObjectGeneratorRevMap(context, typeName);
                    String parentType = FrameworkUtil.findAndReplace((String) objectGenRevMap.get("ParentType"), " ", "_");
                    objectGenList = (StringList) objectGenRevMap.get("ObjectGenList");
                    if(objectGenList!=null)
                    {
                        parentType = FrameworkUtil.findAndReplace(parentType, " ", "_");
                        for(int i=0; i<objectGenList.size();i++){
                            String autoName = (String)objectGenList.get(i);
                            autoName = FrameworkUtil.findAndReplace(autoName, " ", "_");
                            String autoNameKey = "emxFramework.Type." + parentType + ".Autoname."+autoName;
                            String autoNameStrValue = EnoviaResourceBundle.getFrameworkStringResourceProperty(context, autoNameKey, locale);

                            // A lookup that returns the key itself has no translation, so the raw
                            // generator name is shown instead.
                            if(autoNameKey.trim().equals(autoNameStrValue.trim())){
                                fieldDisplayChoices.add((String) objectGenList.get(i));
                            }else{
                                fieldDisplayChoices.add(autoNameStrValue);
                            }
                        }

                    }
                    objectGenList.trimToSize();

                }catch(Exception ex){
                }

                // Choices are used only when at least one generator exists and the first one is
                // non-empty.
                if (objectGenList != null && !"null".equals(objectGenList) && !"".equals(objectGenList) && objectGenList.size() >= 1 && !containsEmptyElements(objectGenList)) {
                    fieldChoices.addAll((List)objectGenList);
                    fieldDisplayChoices.addAll((List)objectGenList);


                    try {
                        // With more than one generator, a "not selected" entry goes first in both
                        // lists. A single generator gets no placeholder, so it is the only choice.
                        if(objectGenList.size()>1){
                            fieldChoices.add(0,(EnoviaResourceBundle.getFrameworkStringResourceProperty(context,"emxFramework.Create.NotSelected",locale)));
                            fieldDisplayChoices.add(0,(EnoviaResourceBundle.getFrameworkStringResourceProperty(context, "emxFramework.Create.NotSelected",locale)));
                        }

                    }catch(Exception ex) {
                    }
                    // In autoname mode the Name field itself becomes the series combobox. Any
                    // other mode keeps Name as a textbox and adds a separate AutoNameSeries
                    // combobox.
                    if ("autoname".equalsIgnoreCase(nameFieldMode)) {
                        fieldMap.put("field_choices", fieldChoices);
                        fieldMap.put("field_display_choices", fieldDisplayChoices);
                        modifySetting(fieldMap, "Required", "true");
                        modifySetting(fieldMap, "Input Type", "combobox");
                        fieldMap.put("label", "emxFramework.Create.AutoNameSeries");
                        modifySetting(fieldMap, "Registered Suite", "Framework");
                    } else {
                        //Both name field mode
                        modifySetting(fieldMap, "Input Type", "textbox");
                        tempFieldMap = new HashMap();
                        tempFieldMap.put("name", "AutoNameSeries");
                        tempFieldMap.put("label", "emxFramework.Create.AutoNameSeries");
                        modifySetting(tempFieldMap, "Registered Suite", "Framework");
                        modifySetting(tempFieldMap, "Required", "true");
                        modifySetting(tempFieldMap, "Editable", "true");
                        tempFieldMap.put("field_choices", fieldChoices);
                        tempFieldMap.put("field_display_choices", fieldDisplayChoices);
                        modifySetting(tempFieldMap, "Input Type", "combobox");
                    }

                    if (!isNameField) {
                        modifiedFieldList.add(fieldMap);
                    }
                } else {
                    //if no choices for namefieldmode 'autoname', the field is shown without access
                    if (isNameField && "autoname".equalsIgnoreCase(nameFieldMode)) {
                        fieldMap.put("hasAccess", "false");
                    }

                    //Name field not on the form: add it without access
                    if (!isNameField && "autoname".equalsIgnoreCase(nameFieldMode)) {
                        modifiedFieldList.add(fieldMap);
                        fieldMap.put("hasAccess", "false");
                    }
                    //Both name field mode
                    if ("both".equalsIgnoreCase(nameFieldMode) && !isNameField) {
                        modifiedFieldList.add(fieldMap);
                    }
                }

                // A created AutoNameSeries field follows the created Name field in the prepended
                // block. For a Name field already on the form, it is inserted directly after that
                // field.
                if (tempFieldMap != null && !isNameField) {
                    modifiedFieldList.add(tempFieldMap);
                } else if (tempFieldMap != null && isNameField) {
                    // The insert goes after nameFieldIndex, so the replacement at nameFieldIndex
                    // below still hits the Name field.
                    fieldList.add(nameFieldIndex+1, tempFieldMap);
                    indexChanged = true;
                }

            }

            if (isNameField) {
                fieldList.remove(nameFieldIndex);
                fieldList.add(nameFieldIndex, fieldMap);
            }

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    // Only the first element is checked.
    private boolean containsEmptyElements(StringList stringList) {
        // Starts as true, so an empty list reports that it contains empty elements.
        boolean emptyElement = true;
        int i = 0;
        if (i < stringList.size() && !"".equals(stringList.get(i))) {
            emptyElement = false;
        }
        return emptyElement;
    }

	/*
	 * Adds a Policy field for the given type, or, when isChanged is set, updates
	 * the existing field map at the given index with the policy choices.
	 */
	@SuppressWarnings("unchecked")
	public void adjustPolicyField(Context context,HashMap requestMap,MapList fieldList,MapList addFieldsList,String sSymbolicType,boolean isChanged,HashMap fieldMap,int index) throws FrameworkException{

		MapList policyList = new MapList();
		String languageStr = getValue(requestMap,"languageStr");
		HashMap policyMap=null;
		String sPolicy = PropertyUtil.getSchemaProperty(context,sSymbolicType);
		String policy=getValue(requestMap,"policy");
		try
		{
			// The resolved name is checked against null, the literal "null" and the empty string.
			// An unresolved symbolic type leaves policyList empty without throwing.
			if (sPolicy != null && !"null".equals (sPolicy) && !"".equals (sPolicy))
			{
				policyList = mxType.getPolicies (context,sPolicy,true);
			}
			// A type name that resolved but has no policies ends the call. The enclosing catch
			// wraps this FrameworkException in another FrameworkException.
			if (policyList.size()==0 && sPolicy != null && !"null".equals (sPolicy) && !"".equals (sPolicy))
			{
				throw new FrameworkException(
						EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", new Locale(languageStr), "emxFramework.Create.CannotCreate")
						+":"+sPolicy);
			}
		}catch (Exception e) {
			throw new FrameworkException (e);
		}

		// If policy is to be added, generate the field hashmap and add it

		if (!isChanged) {
			// "showPolicy" set to false together with a given policy narrows the list to that policy
			String displayPolicy = getValue(requestMap, "showPolicy");
			String strVal = getValue(requestMap,"policy") ;

			// Filtering only happens with showPolicy "false" and a given policy. If no name
			// matches the resolved policy, policyList ends up empty.
			if(!UIUtil.isNullOrEmpty(strVal) && "false".equalsIgnoreCase(displayPolicy)){
				String symbolValue = PropertyUtil.getSchemaProperty(context,strVal);
				if(policyList.size() > 1 ){

					Iterator itr = policyList.iterator();
					MapList policies = new MapList();
					while(itr.hasNext()){
						Map policyMap1 = (Map)itr.next();
						if(((String)policyMap1.get("name")).equalsIgnoreCase(symbolValue)){
							policies.add(policyMap1);
						}
					}
					policyList = policies;
				}
			}

			// A Policy field is added only when more than one policy remains. With one or none,
			// including after the filter above, no Policy field is added.
			if (policyList != null && !"null".equals(policyList) && !"".equals(policyList) && policyList.size() > 1) {
				policyMap = new HashMap();
				policyMap.put("name","Policy");
				policyMap.put("expression_businessobject","policy");
				policyMap.put("label","emxFramework.Basic.Policy");
				modifySetting(policyMap,"Registered Suite","Framework");
				modifySetting(policyMap,"Field Type","basic");
				modifySetting(policyMap,"Required","true");
				modifySetting(policyMap,"Editable","true");
				modifySetting(policyMap,"Admin Type","Policy");
				modifySetting(policyMap, "Input Type", "combobox");

				try {
					populatePolicyList(context,sPolicy,policyMap,requestMap,policyList);
				} catch (Exception e) {
					throw new FrameworkException(e);
				}
				addFieldsList.add(policyMap);
			}
		}
		//otherwise, modify the fields Hashmap with the user-entered value for the policy (we still want to display it even if user can't change it)
		else
		{
			if(fieldMap != null && !"null".equals(fieldMap) && !"".equals(fieldMap) && (fieldMap.size() > 0 ))
			{
				try
				{
					policyMap = fieldMap;
					String inputType = getSetting(policyMap, "Input Type");
					String rangeProgram = getSetting(policyMap, "Range Program");
					String rangeFunction = getSetting(policyMap, "Range Function");
					String adminType = getSetting(policyMap, "Admin Type");

					// A combobox with both a Range Program and a Range Function is left to
					// fillCreateRangeValues. In that case only its name is reset.
					if ("".equals (inputType) || !"combobox".equals (inputType) || "".equals (rangeProgram) || "".equals (rangeFunction)) {
						try {
							if (sPolicy != null && !"null".equals (sPolicy)	&& !"".equals (sPolicy)) {
								policyList = mxType.getPolicies (context, sPolicy, true);
							}
						}catch (Exception e) {}

						if (policyList.size() > 0 ) {
							if (policyList.size() > 1 ) {
								modifySetting (policyMap, "Input Type", "combobox");
							}
							populatePolicyList (context,sPolicy, policyMap, requestMap, policyList);
						}else {
							if (policy!= null && !"null".equals (policy)&& !"".equals (policy)){
								// Read-only Policy fields show the alias, while editable ones show
								// the admin name resolved from the symbolic name. If either lookup
								// gives nothing, the raw request value is used.
								if (!"".equals (adminType) && "Policy".equals (adminType) && "false".equals (getSetting (policyMap, "Editable"))){
									policy = FrameworkUtil.getAliasForAdmin (context, "policy", policy,true);
								} else if ("".equals (getSetting (policyMap, "Editable")) || "true".equals (getSetting (policyMap, "Editable"))) {
									policy = PropertyUtil.getSchemaProperty (context,policy);
								}
								if (policy == null || "null".equals (policy) || "".equals (policy)) {
									policy = getValue (requestMap, "policy");
								}
								modifySetting (policyMap, "Default", policy);
							}
						}
					}else{
						policyMap.put("name","Policy");
					}
				}
				catch (Exception e)
				{
					throw new FrameworkException(e);
				}
			}
		}

		if(isChanged)
		{
			if(indexChanged)
				index++;

			// Removing and then adding at the same index keeps the list length and order. If
			// fieldMap was null or empty, policyMap is still null here, and null takes the slot.
			fieldList.remove(index);
			fieldList.add(index,policyMap);
		}

	}

	/** Method populatePolicyList
	 *
	 * Modifies the fields hashmap with the list of policies for this object
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param typeName The current type (admin name)
	 * @param fields The hashmap of the field to be modified
	 * @param requestMap request hashtable contaning the current parameter values
	 * @param policyList the policies to offer
	 * @throws Exception if operation fails
	 *
	 */
	@SuppressWarnings("unchecked")
	public void populatePolicyList(Context context,String typeName,HashMap fields,HashMap requestMap,MapList policyList) throws Exception {

		String selectedPolicy = "";
		Iterator itr = policyList.iterator();
		Map map = new HashMap();
		String inputVal = "";
		StringList fieldChoices = new StringList();
		StringList fieldDisplayChoices = new StringList();
		String adminType=getSetting(fields,"Admin Type");
		String policyParam = "";
		int i=0;
		while(itr.hasNext()){
			// Each entry's "name" becomes both a choice and, once translated through languageStr,
			// a display choice, in list order.
			map = (HashMap)itr.next();
			String policyName = (String)map.get("name");
			//The first policy in the list is the fallback default
			if(i <= 0 )
			{
				// The first policy in the list becomes the default unless the request names one of
				// the choices.
				selectedPolicy = policyName ;
			}
			i++;
			fieldChoices.add (policyName);
			fieldDisplayChoices.add (UINavigatorUtil.getAdminI18NString("Policy", policyName, (String)requestMap.get("languageStr")));

		}

		fields.put ("field_choices",fieldChoices);
		fields.put ("field_display_choices",fieldDisplayChoices);
		String policy= (String)requestMap.get("policy");
		String policyTemp="";
		if (policy!= null && !"null".equals (policy)&& !"".equals (policy)) {
				policyTemp = PropertyUtil.getSchemaProperty(context,policy);
		}
		// A request policy that is not a symbolic name is compared as given. For example,
		// "policy_X" resolving to "X" matches choice "X", and a plain "X" also matches.
		if (policyTemp==null || "null".equalsIgnoreCase (policyTemp) ||"".equals (policyTemp))
		{
			policyTemp=policy;
		}

		if (policy!= null && !"null".equals (policy)&& !"".equals (policy) && fieldChoices.contains(policyTemp)) {
			// Default stores the request value in its original form, which may be the symbolic
			// name rather than the resolved one.
			modifySetting (fields, "Default", policy);
		}else if(!"".equals (selectedPolicy)){
			String defaultPolicy = selectedPolicy;
			// For a read-only Policy field the fallback default is shown by alias. If the alias
			// lookup gives nothing, the admin name is used.
			if (!"".equals (adminType) && "Policy".equals (adminType) && "false".equals (getSetting (fields, "Editable"))) {
				defaultPolicy = FrameworkUtil.getAliasForAdmin (context, "policy", defaultPolicy,true);
			}

			if (defaultPolicy== null || "null".equals (defaultPolicy)|| "".equals (defaultPolicy)) {
				defaultPolicy = selectedPolicy;
			}

			modifySetting (fields, "Default", defaultPolicy);
		}

	}


	/*
	 * Adds a Vault field (chooser or read-only) when multiple vaults are not
	 * enabled, or, when isChanged is set, updates the existing field map at the
	 * given index with the vault default.
	 */
	@SuppressWarnings("unchecked")
	public void adjustVaultField(Context context,HashMap requestMap,MapList fieldList,MapList addFieldsList,boolean isChanged,HashMap fieldMap,int index) throws FrameworkException
	{
		try {
			// if multivalut is enabled then do not attach vault control to the form
			if(!VaultUtil.isMultiValutEnabled()){
				String defaultVault = context.getVault().toString();
				String currentVault = getValue(requestMap,"vault");
				String currentVault1Temp = currentVault;
				HashMap vaultMap=null;
				// A missing request vault falls back to the context's vault. That value is then
				// resolved as a symbolic name, and the raw value is kept if it does not resolve.
				if(currentVault ==null || "".equals (currentVault) || "null".equals (currentVault)) {
					currentVault = defaultVault;
				}
				String vaultTemp = currentVault ;
				currentVault = PropertyUtil.getSchemaProperty (context,currentVault);
				if(currentVault==null || "".equals (currentVault) || "null".equals (currentVault))
				{
					currentVault=vaultTemp;
				}
				String currentVault1 = "";
				try{
					// The alias is only used for display. A failed or empty lookup falls back to
					// the admin name.
					currentVault1 = FrameworkUtil.getAliasForAdmin(context,"vault",currentVault, true);
				}catch(Exception e)
				{
					currentVault1 = currentVault;
				}
				if (currentVault1 == null || "null".equalsIgnoreCase(currentVault1) ||"".equalsIgnoreCase(currentVault1))
				{
					currentVault1 = currentVault;
				}
				String vaultChooser = getValue(requestMap, "vaultChooser");
				// vault chooser requested; add an editable Vault field
				if(!isChanged && (vaultChooser != null && !"null".equals(vaultChooser) && !"".equals(vaultChooser)) && "true".equalsIgnoreCase(vaultChooser))
				{
					vaultMap = new HashMap();
					vaultMap.put("name","Vault");
					vaultMap.put("expression_businessobject","vault");
					vaultMap.put("label","emxFramework.Basic.Vault");
					modifySetting(vaultMap,"Registered Suite","Framework");
					modifySetting(vaultMap,"Field Type","basic");
					modifySetting(vaultMap,"Admin Type","Vault");
					modifySetting(vaultMap,"Default",currentVault1);
					vaultMap.put("range","emxVaultChooser.jsp?multiSelect=false");
					modifySetting(vaultMap,"Window Height","500");
					modifySetting(vaultMap,"Window Width","500");
					modifySetting(vaultMap,"Required","true");
					modifySetting(vaultMap,"Editable","true");
					addFieldsList.add(vaultMap);
				}
				else
				{
					if(fieldMap != null && !"null".equals(fieldMap) && !"".equals(fieldMap) && fieldMap.size() > 0)
					{
						vaultMap = fieldMap;
						String adminType = getSetting(vaultMap, "Admin Type");
						// Read-only Vault fields show the alias, and all others show the admin
						// name.
						if (!"".equals (adminType) && "Vault".equals (adminType) && "false".equals (getSetting (vaultMap, "Editable"))) {
							modifySetting(vaultMap,"Default",currentVault1);
						}
						else{
							modifySetting(vaultMap,"Default",currentVault);
						}
						vaultMap.put("name","Vault");
					}
					// a vault was passed in the request: show it read-only
					else if(!isChanged && currentVault1Temp != null && !"null".equals(currentVault1Temp) && !"".equals(currentVault1Temp))
					{
						vaultMap = new HashMap();
						vaultMap.put("name","Vault");
						vaultMap.put("expression_businessobject","vault");
						vaultMap.put("label","emxFramework.Basic.Vault");
						modifySetting(vaultMap,"Registered Suite","Framework");
						modifySetting(vaultMap,"Field Type","basic");
						modifySetting(vaultMap,"Admin Type","Vault");
						modifySetting(vaultMap,"Default",currentVault1);
						modifySetting(vaultMap, "Editable", "false");
						addFieldsList.add(vaultMap);
					}

				}

				if(isChanged)
				{
					if(indexChanged)
					{
						index++;
					}
					fieldList.remove(index);
					fieldList.add(index,vaultMap);
				}
			}
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/*
	 * Adds a non-editable Owner field when an owner is given, or, when isChanged
	 * is set, updates the existing field map at the given index with the owner.
	 */
	@SuppressWarnings("unchecked")
	public void adjustOwnerField(Context context,HashMap requestMap,MapList fieldList,MapList addFieldsList,boolean isChanged,HashMap fieldMap,int index)
	{
		String currentOwner = (String)requestMap.get("owner");
		String sName = "";
		String userName = "";
		HashMap ownerMap=null;
		// Without an owner in the request, sName and userName stay empty, and no field is added
		// when isChanged is false.
		if(currentOwner ==null || "null".equals (currentOwner)|| "".equals (currentOwner))
		{
		}else{
			userName = currentOwner;
			currentOwner = PropertyUtil.getSchemaProperty (context,userName);
			if(currentOwner==null || "null".equals (currentOwner)|| "".equals (currentOwner))
			{
				currentOwner = userName;
			}
			try
			{
				sName = PersonUtil.getFullName (context,currentOwner);
			}catch(Exception e)
			{
				sName = userName;
			}
		}

		if(isChanged == false)
		{
			if(currentOwner !=null && !"null".equals (currentOwner)&& !"".equals (currentOwner)) {
				ownerMap = new HashMap();
				ownerMap.put("name","Owner");
				ownerMap.put("expression_businessobject","owner");
				// userName holds the request value before symbolic resolution.
				ownerMap.put("userName",userName);
				ownerMap.put("label","emxFramework.Basic.Owner");
				modifySetting(ownerMap,"Registered Suite","Framework");
				modifySetting(ownerMap,"Field Type","basic");
				modifySetting(ownerMap,"Default",sName);
				modifySetting(ownerMap, "Editable","false");
				addFieldsList.add(ownerMap);
			}
		}else
		{
			if(fieldMap != null && fieldMap.size() > 0)
			{
				ownerMap = fieldMap;
				//if the owner value has not been set by user
				if(currentOwner== null || "null".equals (currentOwner)|| "".equals (currentOwner))
				{
					// When updating, an owner missing from the request falls back to the context
					// user.
					currentOwner = context.getUser();
				}
				String formatValue = getSetting (ownerMap,"format");
				String editableStr = getSetting (ownerMap,"Editable");
				// The full name is shown only for fields with format "user" that are not editable.
				// Otherwise Default holds the owner name itself.
				if(formatValue != null && !"null".equals (formatValue)&& !"".equals (formatValue) && formatValue.equalsIgnoreCase("user") && "false".equals (editableStr)) {
					try
					{
						sName = PersonUtil.getFullName (context,currentOwner);
					}catch(Exception e)
					{
						// If the full-name lookup fails, userName is used, which is empty when the
						// owner came from the context user.
						sName = userName;
					}
					modifySetting(ownerMap,"Default",sName);
				}
				else{
					modifySetting(ownerMap,"Default",currentOwner);
				}
				// Unlike the add branch, userName here is the resolved owner name.
				ownerMap.put("userName",currentOwner);
				ownerMap.put("name", "Owner");
			}
		}

		if(isChanged)
		{
			if(indexChanged)
				index++;
			fieldList.remove(index);
			fieldList.add(index,ownerMap);
		}
	}

	/** Method fillCreateRangeValues
	 *
	 * Fills in the range values appropriately for the field
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param requestMap request hashtable contaning parameter values
	 * @param field the field to fill in the range values
	 * @param languageStr local language
	 * @throws FrameworkException if operation fails
	 *
	 */
	public void fillCreateRangeValues (Context context,HashMap requestMap,HashMap field,String languageStr)
	throws FrameworkException {
		String inputType = getFieldType(field);
		String sortRangeValues = getSetting(field,"Sort Range Values");
		try {

			// Only choice-style fields (combobox, listbox, radio button, checkbox) get range
			// values. All other fields pass through unchanged.
			if (inputType != null && (isComboBoxField(field) || isListBoxField(field) || isRadioButtonField(field) || isCheckBoxField(field))) {

				if (hasProgramRangeHelper(field)) {

					String rangeProgram = getSetting (field, "Range Program");
					String rangeFunction = getSetting(field,"Range Function");
					String defaultValue = getSetting(field,"Default");

					// Both a program and a function are needed before the range program is
					// invoked. Otherwise only the sort setting is applied.
					if (rangeProgram.length() > 0 && rangeFunction.length() > 0) {

						HashMap argsMap = new HashMap (5);
						HashMap paramMap = new HashMap (6);
						paramMap.put("languageStr",languageStr);
						argsMap.put("requestMap",requestMap);
						argsMap.put("paramMap",paramMap);
						argsMap.put ("fieldMap", field);

						StringList choices = new StringList(),displayChoices = new StringList(),values = new StringList();
						HashMap mapReturn = new HashMap();

						Object result = null;
						try{
							 result = (Object)JPO.invoke (context,rangeProgram,null,rangeFunction,JPO.packArgs(argsMap),Object.class);
						}catch(MatrixException e){
							throw new FrameworkException("Unable to invoke Method : "+rangeFunction+" in JPO : "+rangeProgram);
						}
						// the range program returns either a map of choice lists or a plain list
						try{
							// A map result supplies separate choice and display lists. If the cast
							// fails, the result is treated as a StringList shown as is.
							mapReturn = (HashMap)result;
							choices = (StringList)mapReturn.get("field_choices");
							displayChoices = (StringList)mapReturn.get("field_display_choices");
							if(mapReturn.containsKey("field_value"))
								values = (StringList)mapReturn.get("field_value");
						} catch(Exception e) {
							choices = (StringList)result;
							displayChoices = choices;
						}

						field.put("field_choices",choices);
						field.put("field_display_choices",displayChoices);
						// field_value is set only when the program returned a non-empty
						// "field_value" list.
						if(!values.isEmpty())
							field.put("field_value",values);
					}
					// Program ranges are sorted as strings unless Sort Range Values is "disable".
					if(!"disable".equalsIgnoreCase(sortRangeValues)){
						field.put("Attribute Sort Type","string");
					}
				} else if (isAttributeField(field)) {



					String attrType = "";
					String attrSelect = "";
					if(isBusinessObjectExpressionField(field)){
						attrSelect = getBusinessObjectSelect(field);
					}else if(isRelationshipExpressionField(field)) {
						attrSelect = getRelationshipSelect(field);
					}
					attrType = getAttrNameFromSelect(attrSelect);


					try {
						// The range dump is split on "|", and only tokens of the form "!= value"
						// are collected. For example, "= A|!= B" gives ["B"].
						String mqlcmd = "print attribute $1 select $2 dump $3";
						String rslt = MqlUtil.mqlCommand(context,mqlcmd,new String[]{ attrType, "range", "|" });
						StringList mqlRangeList = new StringList();
						if (!UIUtil.isNullOrEmpty(rslt)) {
							StringTokenizer stringTokenizer = new StringTokenizer(rslt, "|");
							while (stringTokenizer.hasMoreTokens()) {
								String token = stringTokenizer.nextToken();
								if (token.startsWith("!= ")) {
									String mqlRangeVal = token.substring(token.indexOf("!= ") + 3);
									if(isComboBoxField(field) || isListBoxField(field)){
										// Translation key is
										// emxFramework.Range.<attribute>.<value>. The translation
										// replaces the value only when it is non-empty and differs
										// from it, ignoring case.
										String i18nRangeValue = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",new Locale(languageStr),"emxFramework.Range." + attrType + "." + mqlRangeVal);
										if(!"".equals(i18nRangeValue) && i18nRangeValue.length() > 0 && !i18nRangeValue.equalsIgnoreCase(mqlRangeVal) ){
										    mqlRangeVal = i18nRangeValue;
										}
									}
									mqlRangeList.addElement(mqlRangeVal);
								}
							}
						}

						AttributeType attributeType = new AttributeType(attrType);
                        attributeType.open(context);
                        StringList strList = attributeType.getChoices();
                        String dataType = attributeType.getDataType();
                        attributeType.close(context);

                  		if(!"disable".equalsIgnoreCase(sortRangeValues)){
							// The attribute's data type becomes the sort type unless sorting is
							// disabled.
							field.put("Attribute Sort Type",dataType);
						}

                        if(mqlRangeList.size()>0)
                        {
                            field.put("field_manual_choices",mqlRangeList);
                        }
                        if(strList != null){
                            field.put("field_choices", strList);
                            if(isAdminTypeAttribute(field)){
                                field.put("field_display_choices", UINavigatorUtil.getAttrRangeI18NStringList(context, attrType, strList, languageStr));
                            }
                        }

					} catch (Exception ex) {
						// Any error here, including one from the mql call, is reported with the
						// attribute name only. The outer catch then adds its own prefix.
						throw new FrameworkException("Unable to retrieve choices for attribute type " + attrType);
					}
				}
			}
		} catch (Exception e) {
			throw new FrameworkException("unable to process the field maps - " + e.toString());
		}
	}

	/** Method addAdditionalSettingsCreateData
	 *
	 * Adds any additional data to the field map required to build form for create mode
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param requestMap request hashtable contaning parameter values
	 * @param field the field to add data to
	 * @throws FrameworkException if operation fails
	 *
	 */
	public void addAdditionalSettingsCreateData(Context context,HashMap requestMap,Map field) throws FrameworkException {
		try {
			String languageStr = (String)requestMap.get("languageStr");
			String attrName = "";
			StringList values = (StringList)field.get("field_value");

			// field_display_value is always written, and stays null when the field has no
			// field_value.
			if (values != null && values.size() > 0) {
				if (isAdminTypeAttribute(field)) {
					attrName = getSetting(field,"Admin Type");
					attrName = PropertyUtil.getSchemaProperty (context,attrName);
					values = UINavigatorUtil.getAttrRangeI18NStringList(context, attrName, values, languageStr);
				} else if (isAdminTypeDefined(field)) {
					values = UINavigatorUtil.getAdminI18NStringList(getSetting(field,"Admin Type"), values, languageStr);

					// For Policy fields the translated values become the choices, and the display
					// choices are those values passed through translation once more.
					if(getSetting(field,"Admin Type").equalsIgnoreCase("Policy")){
						StringList displayChoices = UINavigatorUtil.getAdminI18NStringList("Policy", values, languageStr);
						field.put("field_choices", values);
						field.put("field_display_choices", displayChoices);
					}
				}
			}
			field.put ("field_display_value",values);

		} catch (Exception e) {
			throw new FrameworkException(e.toString());
		}
	}

    /**
     * Builds one field element per included map, in list order. Field maps are changed in place
     * (Input Type, Colspan, TableName, RowName, Editable), and table holders write settings into
     * the maps after them, so list order matters.
     */
    public void addFields (Context  context,
                           Element  root,
                           Namespace ns,
                           MapList	mapProgramFieldsList,
                           HashMap  programMap) throws Exception
    {
    	// Create the executeFields Element
    	Element executeFields = new Element ("fields", ns);
    	HashMap requestValuesMap = new HashMap();

        String strLanguage = (String)getValue(programMap, "languageStr");
        String strTimeStamp = (String)getValue(programMap, "timeStamp");
        String strUIType = (String)getValue(programMap, "uiType");
        Locale locale = (Locale)programMap.get("localeObj");
	    boolean showInitialResults      =	("true").equalsIgnoreCase
	    		                          (EnoviaResourceBundle.getProperty(context,"emxFramework.FullTextSearch.ShowInitialResults"));


        // iterate through each of the field in the mapProgramFieldsList and create field element.
        Element fieldElement = null;
        int tableNumber = 0;
        int dynamicAttributeNumber = 0;
        int numberOfColumns = 0;
        for (int j = 0; j < mapProgramFieldsList.size(); j++)
        {
            HashMap fieldMap = (HashMap)mapProgramFieldsList.get(j);
            String fieldName = getName(fieldMap);
            String registeredSuiteName = getSetting(fieldMap, "Registered Suite");
            // This resource file id is used for every lookup for this field.
            String strResFileId = UINavigatorUtil.getStringResourceFileId(context,registeredSuiteName);
            
            String strdataType = "";

            // get the field type
            if (isAttributeField(fieldMap)) {

            	String strBOSelect = "";
            	if (isBusinessObjectExpressionField(fieldMap)) {
            		strBOSelect = (String) getBusinessObjectSelect(fieldMap);
            	} else if (isRelationshipExpressionField(fieldMap)) {
            		strBOSelect = (String) getRelationshipSelect(fieldMap);
            	}

            	// Only attribute fields get a data type; others keep "", which never matches
            	// "boolean" below.
            	String attrName = getAttrNameFromSelect(strBOSelect);
            	AttributeType objAttributeType=new AttributeType(attrName);
            	strdataType= objAttributeType.getDataType(context);
            }

            // to include the non access to field element in the table
            // check if the tablename is provided in the process
            // if yes include the fields in the table
            boolean isTableNeedToDisplay=false;
			String strFieldTable= getSetting(fieldMap, "TableName");
            // Any non-empty TableName makes the field included without access, including a
            // TableName that an earlier table holder wrote into this map. That is why table cells
            // later in the list still come out.
            if(!"".equals(strFieldTable))
            {
            	isTableNeedToDisplay=true;
            }

            // check for the field access
            // if the field access is true OR isTableNeedToDisplay = true then include the field element
            if (hasAccessToFiled(fieldMap) || isTableNeedToDisplay)
            {
				
				//Get the flag whether Uom Attribute Field or not and then replace the type as textbox.
				boolean isUOMAttributeField = isUOMAttributeField(fieldMap);
				// This is done before the settings are exported, so the output shows a UOM field
				// as a textbox.
				if(isUOMAttributeField){
					modifySetting(fieldMap, "Input Type" , "textbox");
				}
				
				
				// Recomputed for every included field. For example, 3 group fields with no larger
				// column count give 3·2 − 1 = 5.
				if(intmaxColumnCount > intMaxCreateGroupFields){
					intMaxColspan = intmaxColumnCount;
				} else {
					intMaxColspan = (intMaxCreateGroupFields *2 -1);
				}

				if(isGroupField(fieldMap)){
					String finCreateGroupFields = (String)getSetting(fieldMap,"Group Count");
					String gname = (String)getSetting(fieldMap,"Vertical Group Name");
					if(finCreateGroupFields != null && !"".equals(finCreateGroupFields) && !"null".equals(finCreateGroupFields)){
						Integer fincreateCount = new Integer(finCreateGroupFields);
						// The group's end field is the map Group Count − 1 positions after this
						// one. For example, a count of 3 at index 5 selects index 7. A count
						// running past the end of the list throws, and a non-numeric Group Count
						// already throws at the Integer constructor.
						HashMap groupEndfield = (HashMap)mapProgramFieldsList.get(j+fincreateCount.intValue()-1);
						String groupEndFieldName = getName(groupEndfield);
						if(finvertical > fincreateCount && UIUtil.isNullOrEmpty(gname)){
							// The end field's colspan is widened only when no Vertical Group Name
							// is set. For example, finvertical 4 with a count of 3 gives (8 − 6) +
							// 2 = 4.
							int displayCols = ((finvertical*2)-(fincreateCount*2)) + 2;
							modifySetting(groupEndfield, "Colspan", String.valueOf(displayCols));
						}

					}
				}
                
                // Table inclusion
                
				if(isTableHolderField(fieldMap))
				{

					// The count is incremented before the cells and the holder element are named,
					// so the cells' TableName and this field's TableHolder both get the same "T"+n
					// (T1, T2, …).
					tableNumber++;
					String numberOfTableColumns = (String)getSetting(fieldMap,"Field Table Columns");
					String numberOfRows = (String)getSetting(fieldMap,"Field Table Rows");
					String columnHeader = (String)getSetting(fieldMap,"Field Column Headers");
					String rowHeader = (String)getSetting(fieldMap,"Field Row Headers");

					// Getting Column Header Values from Property File and creating StringList
					
					String ColumnHeader = EnoviaResourceBundle.getProperty(context,strResFileId,locale,columnHeader);

					String RowHeader = EnoviaResourceBundle.getProperty(context, strResFileId,locale,rowHeader);

					StringList columnList = FrameworkUtil.split(ColumnHeader, ",");

					StringList rowList = FrameworkUtil.split(RowHeader, ",");

					// Getting Column Header value from property file 

					for(int rowval=0; rowval < columnList.size(); rowval++){

						String oldValue = (String)columnList.get(rowval);
						
						String newValue = EnoviaResourceBundle.getProperty(context,strResFileId,locale,oldValue);
						
						if(newValue != null && !"".equals(newValue) && !"null".equals(newValue)){
							columnList.set(rowval,newValue);
						}
					}

					// Getting Row Header value from property file

					for(int rowval=0; rowval < rowList.size(); rowval++){

						String oldValue = (String)rowList.get(rowval);
						String newValue = EnoviaResourceBundle.getProperty(context,strResFileId,locale,oldValue);
						if(newValue != null && !"".equals(newValue) && !"null".equals(newValue)){
							rowList.set(rowval,newValue);
						}
					}

					// Joining StringList to String
					
					modifySetting(fieldMap,"Field Column Headers", FrameworkUtil.join(columnList, ","));
					
					
					modifySetting(fieldMap,"Field Row Headers", FrameworkUtil.join(rowList, ","));

					// Field Table Columns and Field Table Rows must be whole numbers.
					// Integer.valueOf throws NumberFormatException for null or non-numeric text.
					int columnsHeader = Integer.valueOf(numberOfTableColumns).intValue();

					int rowHeaders = Integer.valueOf(numberOfRows).intValue();

					// A table holder claims the fields that follow it, row by row: rows × columns
					// maps starting at index j+1. For example, 2 rows and 3 columns mark indexes
					// j+1 to j+6, and the first map of each row (j+1 and j+4) also gets nextRow
					// and RowHeader. The list must hold that many maps after the holder, and the
					// row header list needs at least as many entries as there are rows, or get
					// throws.
					int tempRow = j+1;

					//Code for building the table inside form begins here
					for(int numberRow =0;numberRow<rowHeaders;numberRow++)
					{

						HashMap noRowTableMap = (HashMap)mapProgramFieldsList.get(tempRow);
						modifySetting(noRowTableMap,"nextRow","true");
						modifySetting(noRowTableMap,"RowHeader",(String)rowList.get(numberRow));
						modifySetting(noRowTableMap,"RowName","Row" + numberRow);

						for(int rowColumns=0;rowColumns<columnsHeader;rowColumns++)
						{

							HashMap rowColumnsMap = (HashMap)mapProgramFieldsList.get(tempRow);				
							modifySetting(rowColumnsMap,"TableName","T"+tableNumber);
							modifySetting(rowColumnsMap,"RowName","Row" + numberRow);
							tempRow++;
							
						}
						HashMap lineBreakerMap = (HashMap)mapProgramFieldsList.get((tempRow-1));
					}
					//Code for building the table inside form ends here
				}
                
                // create field element
                fieldElement = new Element("field", ns);
                //include the field attributes
                fieldElement.setAttribute("name", getValue(fieldMap, "name"));
                fieldElement.setAttribute("label", getValue(fieldMap, "label"));
                fieldElement.setAttribute("hasAccess",
                        getValue(fieldMap, "hasAccess"));
                fieldElement.setAttribute("suiteDirectory",
                        getValue(fieldMap, "suiteDirectory"));
                fieldElement.setAttribute("suiteKey",
                        getValue(fieldMap, "suiteKey"));
                fieldElement.setAttribute("strResFileId",
                        getValue(fieldMap, "StringResourceFileId"));
                
                fieldElement.setAttribute("AttributeType", strdataType);
                fieldElement.setAttribute("isRTEField",
                                          getValue(fieldMap, "isRTEField"));
                fieldElement.setAttribute("isMultiVal",
                                          getValue(fieldMap, "isMultiVal"));

                // set the group related attributes
                if(isGroupField(fieldMap)){
                	fieldElement.setAttribute("GroupName" , getSetting(fieldMap,"Group Name"));
                	
                }
                
                if(isTableHolderField(fieldMap))
                {
                	fieldElement.setAttribute("TableHolder" , "T"+tableNumber);
                }
                String FieldTable= (String)getSetting(fieldMap,"TableName");
                if(FieldTable!=null && !"".equals(FieldTable) && !"null".equals(FieldTable))
                {
                	// The attribute value is the literal "TableName", not the table id.
                	fieldElement.setAttribute("TableField" , "TableName");

                }

                // include the sectionLevel attribute for sections
                if (isFieldSectionHeader(fieldMap)){
                  fieldElement.setAttribute("sectionLevel",
                         String.valueOf(getSectionLevel(fieldMap)));
                }

                //When the attribute is DYNAMIC
                if(isDynamicAttributeField(fieldMap))
                {
                	dynamicAttributeNumber++;
                	// Dynamic attributes are numbered DA1, DA2, … in the order they are included.
                	fieldElement.setAttribute("DynamicAttribute" , "DA"+dynamicAttributeNumber);
                }

                // The value may be replaced by the default below.
                String strValue = (String) getFieldValue(fieldMap);
                String strDisplayValue = "";

                // get the selected values of the field
                StringList fieldValues =(StringList) getFieldValues(fieldMap);
                if (fieldMap.containsKey("field_display_value")) {
                    strDisplayValue = getFieldDisplayValue(fieldMap);
                }else {
                    strDisplayValue = strValue;
                }
                String adminType = getSetting(fieldMap,"Admin Type");
                String i18nDefValue = "";
                String strFieldName = getName(fieldMap);
                String def = "";
	                //defaultValue for Owner field
                if ("owner".equalsIgnoreCase(strFieldName)) {
                	def = (String)getValue(fieldMap,"userName");
                } else {
                	def = getSetting(fieldMap,"Default");
                	if(null != def && !"".equals(def)) {
                		//get the english value for database
                		def = EnoviaResourceBundle.getProperty(context,strResFileId, new Locale("en"), def);
                	}
                }

                String tempDisplayValue = strDisplayValue;

                if (adminType == null){
                  adminType = "";
                }
                if (null != def
                     && !"".equals(def)) {
                    String adminName = PropertyUtil.getSchemaProperty(context, def.trim());
                    if(null != adminName
                      && !"".equals(adminName)){
                        strValue = adminName;
                        try {
                            strDisplayValue = getInternationalizedDefaultValue(context, adminName, adminType, strLanguage, null);
                        } catch (Exception e) {
                        }
                    } else {
                    	//If admin property name does not exist then
                    	strDisplayValue = def;
                    	strValue = def;
                    }
                }else if(null != def && !"".equals(def)){
                	strDisplayValue = def;
                	strValue = def;
                }

				// show the full name in the owner field
				if("owner".equalsIgnoreCase(strFieldName)) {
					strDisplayValue = PersonUtil.getFullName(context, (String)getValue(fieldMap,"userName"));
				}

                // create and include the expression element for Search URL
                String strExpression = "";
                if (isBusinessObjectExpressionField(fieldMap))
                {
                    strExpression = (String) getBusinessObjectSelect(fieldMap);
                    fieldElement.setAttribute("type", "businessobject");
                    fieldElement.setAttribute("expression", strExpression);
                    String showIcon = (String) getSetting(fieldMap, "Show Type Icon");

                    if(isTypeField(fieldMap) && showIcon.length() > 0 && "true".equalsIgnoreCase(showIcon)) {
                        String strIcon = UINavigatorUtil.getTypeIconProperty(context, strValue);
                        if(strIcon != null && strIcon.length() != 0){
                            strIcon = "images/" + strIcon;
                        }
                        else{
                            strIcon = "images/iconSmallDefault.gif";
                        }

                        fieldElement.setAttribute("objectIcon", strIcon);
                    }


                }
                else if (isRelationshipExpressionField(fieldMap))
                {
                    strExpression = (String) getRelationshipSelect(fieldMap);
                    fieldElement.setAttribute("type", "relationship");
                    fieldElement.setAttribute("expression", strExpression);
                }

                // include HTML values in XML Format
                Element valueElement = new Element("actualValue", ns);

                //Conditions for if the attribute types is HTMLOutput
                if(isProgramHTMLOutputField(fieldMap))
                {
                    try {

                        SAXBuilder saxbuilder = new SAXBuilder();

                        // DOCTYPE declarations and external entities are refused. A value that
                        // contains them fails to parse and is added as plain text in the catch.
                        saxbuilder.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
                        saxbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        saxbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                        // Wrapping the value in a span lets bare text or several top-level nodes
                        // parse as one document.
                        StringReader _xmlReader = new StringReader("<span>"+ strValue+"</span>");
                        Document _xmlDocument = saxbuilder.build(_xmlReader);
                        Element xmlRootElement = _xmlDocument.getRootElement();
                        java.util.List rootElementList = xmlRootElement.getContent();

                        if(rootElementList.size()>0) {
                            // it.remove() detaches each node from the parsed document before it is
                            // added, because a JDOM node may have only one parent. The Element
                            // cast fails for text nodes, which are then added as Text. A node that
                            // is neither ends in the outer catch, which appends the raw value as
                            // text after whatever was already copied.
                            for (Iterator it=rootElementList.iterator(); it.hasNext();){
                                Object objs = it.next();
                                it.remove();
                                try{
                                    valueElement.addContent((Element)objs);
                                } catch(Exception e) {
                                    valueElement.addContent((Text)objs);
                                }
                            }
                        } else {
                            // An empty span is added as a clone so the empty markup still appears.
                            valueElement.addContent((Element)xmlRootElement.clone());
                        }
                    } catch(Exception htmlOutputException) {
                        System.out.println("Error in the ProgramHTMLOutPut:" + htmlOutputException);
                        valueElement.addContent(strValue);
                    }

                }
                else
                {
                    valueElement.addContent(strValue);
                }

                // include the value element in the field element
                fieldElement.addContent(valueElement);

                // include the type-in range in the field element
                if (!isComboBoxField(fieldMap) && !isListBoxField(fieldMap) &&
                 !isRadioButtonField(fieldMap) && !isCheckBoxField(fieldMap))
                {
                    if (isDateField(fieldMap)) {

                        // include the lzSystemMillis element in the field element
                        String allowKeyableDates = (String) programMap.get("allowKeyableDates");
                        boolean keyableDates = false;
                        // Dates can be typed when the request allows it or the field is
                        // manual-editable.
                        if((allowKeyableDates != null && "true".equalsIgnoreCase(allowKeyableDates)) || isFieldManualEditable(fieldMap)) {
                            keyableDates = true;
                        }
                        String msValue = "";
                        fieldElement.setAttribute("canKeyDate", String.valueOf(keyableDates));

                        String fieldTimeZone = (String) programMap.get("timeZone");
                        UITableCommon tableBean = new UITableCommon();

                        // parse the date into the localized value
                        if(strDisplayValue!=null && !"".equals(strDisplayValue))
                        {
                        	try{
                        	// If conversion fails, the display value stays unconverted and msValue
                        	// stays empty.
                        	Map modifiedDateMap = tableBean.getLzDate(context,strDisplayValue,fieldMap,programMap,fieldTimeZone);
                        	strDisplayValue = (String)modifiedDateMap.get("value");
                        	msValue = (String)modifiedDateMap.get("msValue");
                        	}catch(Exception e)
                        	{
                        		//Do nothing here
                        	}
                        }

                        // include the datefmt element in the field element
						Element localDateFormat = new Element("locDatefrmt", ns);
						localDateFormat.addContent((String) getValue(programMap, "localDateFormat"));
						fieldElement.addContent(localDateFormat);

						// include the msValue element in the field element
						Element lzSystemMillis = new Element("msValue", ns);
						lzSystemMillis.addContent(msValue);
						fieldElement.addContent(lzSystemMillis);
					} else if (hasPopupRangeHelper(fieldMap)) {

                        fieldElement.addContent(new Element("fieldValueOID", ns));

						//populating the Appropriate typeahead values.
						UISearchUtil.configureTypeAhead(context, fieldMap);

                        String strRangeHref = getRangeHelperURL(fieldMap);
						// add search code when RangeURL is based on FullSearch.
	                    if (!strRangeHref.startsWith("javascript:"))
	                    {
							// FullSearch shows the results on the first launch.
	                    	boolean isShowInitialResults= strRangeHref.indexOf("showInitialResults=false") > -1 ? false : true;

							if( ((strRangeHref.indexOf("emxFullSearch.jsp") > -1)) && isShowInitialResults && showInitialResults)
							{
								StringBuffer sbBuffer = new StringBuffer();
								sbBuffer.append("javascript:showFullSearchChooserInForm('");
								sbBuffer.append(strRangeHref);
								// the results are shown on the first launch
								sbBuffer.append("&showInitialResults=true");
								sbBuffer.append("','");
								sbBuffer.append(fieldName);
								sbBuffer.append("')");

								strRangeHref = sbBuffer.toString();

							}else {
								// get the range width and height for the field
								String strWidth = (String) getSetting(fieldMap,"Window Width");
								String strHeight = (String) getSetting(fieldMap,"Window Height");

								// The window defaults to 600 by 600 when either setting is
								// missing, empty or "null".
								if (strHeight == null || strHeight.equals("") || strHeight.equals("null")){
									strHeight = "600";
								}
								if (strWidth == null || strWidth.equals("") || strWidth.equals("null")){
									strWidth = "600";
								}
								// support SearchEdit in rangehref based on the check
								// for emxFullSearch and submitURL in rangehref.
								StringBuffer sbBuffer = new StringBuffer();
								sbBuffer.append("javascript:showChooser('");
								sbBuffer.append(strRangeHref);
								if (strRangeHref.indexOf("emxFullSearch.jsp") > -1){
									// submitURL is added only when the URL lacks one, so an
									// explicit value is kept.
									if(strRangeHref.indexOf("submitURL") == -1) {
										sbBuffer.append("&submitURL=AEFSearchUtil.jsp");
									}
								}

								// Get the popup value from field map.
								String popupSize = (String) getSetting(fieldMap, "Popup Size");

								// set the popup size to 0 when PopupSize is set,
								// so that the dialogWidth and dialogHeight style attributes will not be used in child window,
								// maximized property will be used instead.
								if(popupSize != null && popupSize.length() > 0) {
									strWidth = "0";
									strHeight = "0";
								}
								sbBuffer.append("','");
								sbBuffer.append(strWidth);
								sbBuffer.append("','");
								sbBuffer.append(strHeight);
								sbBuffer.append("','");
								sbBuffer.append("true");
								sbBuffer.append("','");
								sbBuffer.append(popupSize);
								sbBuffer.append("','");
								sbBuffer.append(fieldName);
								sbBuffer.append("')");
								strRangeHref = sbBuffer.toString();
							}
	                    }
                        // include the rangeURL element in the field element
						Element rangeHref = new Element("rangeURL", ns);
						rangeHref.addContent(strRangeHref);
						fieldElement.addContent(rangeHref);

                        // OSLC elements are added only when OSLC is configured and an alternate
                        // range URL exists.
                        boolean isoslcConfigured = UINavigatorUtil.isOslcConfigured(context);
                        String rangeAltURL = getAltRangeHelperURL(fieldMap);
                        if(isoslcConfigured && UIUtil.isNotNullAndNotEmpty(rangeAltURL)){
                            String sRangeURLLabel = getRangeHelperURLLabel(fieldMap);
                            String rangeAltURLLabel = getAltRangeHelperURLLabel(fieldMap);

                            //addition of oslcEnabled element to indicate OSLC is configured
                            Element oslcEnabled = new Element("oslcEnabled", ns);
                            oslcEnabled.addContent("true");
                            fieldElement.addContent(oslcEnabled);

                            //addition of altRangeURL element in the fieldElement
                            Element altRangeURL = new Element("altRangeURL", ns);
                            altRangeURL.addContent(rangeAltURL);
                            fieldElement.addContent(altRangeURL);

                            //addition of rangeURLLabel element in the fieldElement
                            Element rangeURLLabel = new Element("rangeURLLabel", ns);
                            rangeURLLabel.addContent(sRangeURLLabel);
                            fieldElement.addContent(rangeURLLabel);

                            //addition of altRangeURLLabel element in the fieldElement
                            Element altRangeURLLabel = new Element("altRangeURLLabel", ns);
                            altRangeURLLabel.addContent(rangeAltURLLabel);
                            fieldElement.addContent(altRangeURLLabel);
                        }

                        } else {
                        	// Fields that are not choice, date or popup fields show the person's
                        	// full name when format is "user"; on error the raw value is kept.
                        	String dislayformat = (String)getValue(programMap,"format");
        	                if( dislayformat != null && dislayformat.equalsIgnoreCase("user") ){
								try{
            	            		strDisplayValue = (String) PersonUtil.getFullName(context, strDisplayValue);
								} catch(Exception e){
								}
        			        } else {
								// default behaviour
        		              	String strSelected = "";
                                  StringList oldStrRangeValues = new StringList();
								
								if(isUOMAttributeField){
                                      String dlcAttrName = getName(fieldMap);
                                      String strUOMFieldName = "units_"+dlcAttrName;
                                      String attrName = getAttrNameFromSelect (strExpression);
                                      String dynamicAttributeFlag = getValue(fieldMap,"DynamicAttribute");
                                      //Setting UOM Field Name to <<prefix>>_units_<<UOMAttributeName>> to avoid duplicates for Dynamic Attributes
                                      
                                      if(dlcAttrName.startsWith("DA") && "true".equalsIgnoreCase(dynamicAttributeFlag)){
                                    	  String staticAttName = dlcAttrName.substring(0, dlcAttrName.indexOf("_"));
                                    	  strUOMFieldName = staticAttName+"_units_"+ attrName;
                                      }

									  strSelected = getValue(fieldMap,"DB Unit");
									  AttributeType attribute = new AttributeType(attrName);
									  attribute.open(context);
									  String strPrefDisplayUnit = attribute.getDefaultValue();
									  String strPrefDisplayUnitSelected = "";
									  // When the attribute default has a space, the text after the
									  // first space, trimmed, replaces DB Unit as the selected
									  // unit. For example, "5 mm" selects "mm".
									  if(strPrefDisplayUnit != null && !"".equals(strPrefDisplayUnit.trim()) && (strPrefDisplayUnit.indexOf(" ") != -1) ) {
										strSelected = strPrefDisplayUnit.substring(strPrefDisplayUnit.indexOf(" "),strPrefDisplayUnit.length()).trim();
									  }
									  attribute.close(context);

                                      // DB UnitList must be present for UOM fields. The display
                                      // list from i18nNow is read by the same index, so it must
                                      // match the values in length and order.
                                      oldStrRangeValues = (StringList)fieldMap.get("DB UnitList");
									  // the display values of the unit list are translated into the current language
                                      if (!oldStrRangeValues.isEmpty()) {
                                          StringList strRangeDisplayValues = i18nNow.getDimensionI18NStringList(oldStrRangeValues,strLanguage);
									      // create the range element
									    
										  Element rangeValues = new Element("rangeValues", ns);

										  fieldElement.setAttribute("isUOMAttribute",String.valueOf(isUOMAttributeField));
										  fieldElement.setAttribute("UOMDisplayName",strUOMFieldName);

									      rangeValues.setAttribute("sortDirection", "ascending");

									      String unitValue="";
									      String unitDisplayValue = "";
									      for (int i=0; i<oldStrRangeValues.size(); i++) {
									    	  unitValue = (String)oldStrRangeValues.get(i);
									    	  unitDisplayValue = (String)strRangeDisplayValues.get(i);
	
											  // create the range element
											  Element range = new Element("range", ns);
	
											  Element label = new Element("label", ns);
											  label.addContent(unitDisplayValue);
	
											  Element value = new Element("value", ns);
											  value.addContent(unitValue);
	
											  range.addContent(label);
											  range.addContent(value);
	
	
	                                          // The unit is matched ignoring case.
	                                          if (unitValue.equalsIgnoreCase(strSelected)) {
	                                              range.setAttribute("selected", "true");
	                                          }
	
	                                          rangeValues.addContent(range);
										  }
	
									      // include the value element in the field element
									      fieldElement.addContent(rangeValues);
									  }
								  }
							}
                    }
                }
                else {
                    StringList oldStrRangeValues = (StringList) getFieldChoices(fieldMap);
                    StringList oldStrRangeDisplayValues = (StringList) getFieldDisplayChoices(fieldMap);

					if(oldStrRangeValues == null){
						oldStrRangeValues = new StringList();
					}

					// multi valued boolean attributes without choices get TRUE and FALSE
                    if("true".equalsIgnoreCase(getValue(fieldMap, "isMultiVal")) && "boolean".equalsIgnoreCase(strdataType)){
                        if (oldStrRangeValues.isEmpty()){
                            oldStrRangeValues.add("TRUE");
                            oldStrRangeValues.add("FALSE");

                            oldStrRangeDisplayValues = new StringList();
                            oldStrRangeDisplayValues.add(EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.Range.BooleanAttribute.TRUE"));
                            oldStrRangeDisplayValues.add(EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.Range.BooleanAttribute.FALSE"));
                        }
                    }

					// A current value that is not among the choices is appended, together with its
					// display value, so it still appears and stays selected. Manual-editable
					// fields skip this, so their unmatched values go to the manual entry option
					// instead.
					if (!oldStrRangeValues.contains(strValue) && !isFieldManualEditable(fieldMap) && (strValue != null && !"null".equals(strValue) && !"".equals(strValue))){
                  oldStrRangeValues.addElement(strValue);
                              	if (oldStrRangeDisplayValues != null && !"null".equals(oldStrRangeDisplayValues) && !"".equals(oldStrRangeDisplayValues)) {
					  oldStrRangeDisplayValues.addElement(strDisplayValue);
				  }
									}

					// use oldStrRangeValues as the display values if there are none
					if((oldStrRangeValues != null && oldStrRangeValues.size()>0) && ((oldStrRangeDisplayValues == null) || (oldStrRangeDisplayValues.size()==0))) {
						oldStrRangeDisplayValues = oldStrRangeValues;
					}
					// include the range element in the field element
					boolean isSelected = true;

					// isSelected turns false only when a non-empty value is missing from the
					// choices. Because such values were appended above unless the field is
					// manual-editable, this effectively happens only for manual-editable fields.
					if (!oldStrRangeValues.isEmpty()) {
						Element rangeValues = new Element("rangeValues", ns);

						if (strValue != null && !"".equals(strValue)) {
							if (!oldStrRangeValues.contains(strValue))
							{
								isSelected = false;
							}
						}

						rangeValues.setAttribute("isSelected", String
								.valueOf(isSelected));
						String stroldStrRangeValues = getName(fieldMap);
						Element range = new Element("range", ns);
						
		                // add range values from the list
	                        
						for (int i=0; i<oldStrRangeValues.size(); i++) {
							String unitValue     = (String)oldStrRangeValues.get(i);
							String unitDisplValue = (String)oldStrRangeDisplayValues.get(i);

							// create the range element
							range = new Element("range", ns);

	                        if (fieldValues.contains(unitValue)) {
	                            range.setAttribute("selected", "true");
							}

							// Either a match in the selected values or the single value marks a
							// range, so several ranges can be selected.
							if (strValue.equals(unitValue)) {
								range.setAttribute("selected", "true");
							}

							Element label = new Element("label", ns);
							label.addContent(unitDisplValue);

							Element value = new Element("value", ns);
							value.addContent(unitValue);

							range.addContent(label);
							range.addContent(value);
							rangeValues.addContent(range);
						}

						// include the value element in the field element
						fieldElement.addContent(rangeValues);
					}
                    if(isFieldManualEditable(fieldMap)){
                    	StringList fieldManualEntryRanges = getManualEntryFieldChoices(fieldMap);
						if(fieldManualEntryRanges != null && fieldManualEntryRanges.size() > 0) {
							Element manualRangeValue = new Element("manualEntryRange", ns);
							// The manual entry option is marked selected exactly when the current
							// value is not one of the listed choices.
							manualRangeValue.setAttribute("isSelected", String.valueOf(!isSelected));
							Element manualRangeLabel = new Element("label", ns);
							manualRangeLabel.addContent((String)fieldManualEntryRanges.get(0));

							Element manualRangeValueElement = new Element("value", ns);
							// The value is a fixed marker, not a real choice; the first manual
							// entry range is used only as its label.
							manualRangeValueElement.addContent("```manualEntryOptionDisplay```");

							manualRangeValue.addContent(manualRangeLabel);
							manualRangeValue.addContent(manualRangeValueElement );

							fieldElement.addContent(manualRangeValue);
						}
					}
                }

                // handle when table is included but access is not given
	            if(isTableNeedToDisplay && !hasAccessToFiled(fieldMap))
	            {
	            	modifySetting(fieldMap, "Editable","false");
	            	strDisplayValue = " ";
	            }

                // create the displayValue element
                Element displayValue = new Element("displayValue", ns);
                displayValue.addContent(strDisplayValue);

                // include the displayValue element in the field element
                fieldElement.addContent(displayValue);

                // get the field settings and include them in the field element
                HashMap settingsMap = getSettings(fieldMap);
				if (settingsMap != null) {
					fieldElement.addContent(
							explodeMap("settings", settingsMap, ns));
				}
				// Type Ahead
              	String isTypeAheadEnabled = "true";
            	// The system property overrides the "true" default. It is read for each field and
            	// stored in programMap each time.
            	try {
                	isTypeAheadEnabled = EnoviaResourceBundle.getProperty(context,"emxFramework.TypeAhead");
              	} catch(Exception e) {}
              	programMap.put("typeAheadEnabled",isTypeAheadEnabled);
              	String typeAheadProgram = getSetting(fieldMap,"TypeAhead Program");
				String typeAheadFunction = getSetting(fieldMap,"TypeAhead Function");
				String typeAheadCharCount = getSetting(fieldMap,"TypeAhead Character Count");
				// An empty character count falls back to the system property, then to "2".
				if("".equals(typeAheadCharCount)) {
                   try {
                    	typeAheadCharCount = EnoviaResourceBundle.getProperty(context, "emxFramework.TypeAhead.RunProgram.CharacterCount");
                   } catch (Exception e) {
                    	typeAheadCharCount = "2";
                   }
				}
				String fieldDBName = getName(fieldMap);
				PageContext pageContext = (PageContext) programMap.get("pageContext");
           		TypeAheadDisplayTag typeTag = new TypeAheadDisplayTag();
				typeTag.setPageContext(pageContext);

				String typeAheadURL = "";
				String formName = (String)programMap.get("formname");

				FieldValueStore fieldValueStore = null;

					try{
					// The URL and the FieldValueStore are cached on the page context, so all
					// fields of a page share one of each. Any failure here, such as a null page
					// context, leaves the URL empty and the store null.
					typeAheadURL = (String)pageContext.getAttribute("typeAheadURL");
					if(typeAheadURL == null || "null".equals(typeAheadURL) || "".equals(typeAheadURL)) {
						typeAheadURL = Framework.getFullClientSideURL((HttpServletRequest)pageContext.getRequest(),
											(HttpServletResponse)pageContext.getResponse(), "");
						pageContext.setAttribute("typeAheadURL", typeAheadURL);
                    }

					fieldValueStore = (FieldValueStore)pageContext.getAttribute("typeAheadFVS");
					if(fieldValueStore == null)	{
						fieldValueStore = new FieldValueStore(formName);
						pageContext.setAttribute("typeAheadFVS", fieldValueStore);
					}
              		} catch(Exception e) {
						//Do nothing here
				}


        		String isTAEnabled = getSetting(fieldMap,"TypeAhead");
				String programChooser = getRangeHelperURL(fieldMap);

        		// An unset TypeAhead setting defaults to true only when the field has no range
        		// helper. Fields with a chooser need the setting explicitly set to "true".
        		if(isTAEnabled == null || "null".equals(isTAEnabled) || "".equals(isTAEnabled)) {
					if(programChooser == null || "".equals(programChooser)) {
						isTAEnabled = "true";
					}
				}
    			// Type-ahead is offered for editable text boxes, for manual-editable fields that
    			// have a chooser, and for manual-editable date fields.
    			boolean isEditable = ((isTextBoxField(fieldMap) && isFieldEditable(fieldMap)
						|| ( isFieldManualEditable(fieldMap) && programChooser != null && programChooser.length() >0 )
                        || (isDateField(fieldMap) && ( isFieldManualEditable(fieldMap)) ) ) );

				if(isEditable && "true".equalsIgnoreCase(isTypeAheadEnabled) && "true".equalsIgnoreCase(isTAEnabled)) {
					String disableTypeAheadValidate = (String)getSetting(fieldMap,"Type Ahead Validate");
					// Any value other than "false", ignoring case, becomes "true".
					if(!"false".equalsIgnoreCase(disableTypeAheadValidate)) {
						disableTypeAheadValidate = "true";
					} else {
						disableTypeAheadValidate = disableTypeAheadValidate.toLowerCase();
					}
					String mode = "single";
					// Multiple mode is used when the chooser URL asks for selection=multiple or
					// SelectType=multiselect.
					if(UIUtil.isNotNullAndNotEmpty(programChooser) && (programChooser.indexOf("selection=multiple")>-1 || programChooser.indexOf("SelectType=multiselect")>-1)){
					    mode = "multiple";
					}
					StringBuffer sbFldTypeAhead = null;
					String typeAheadValue = "";
					// With a chooser, the visible input is named fieldDBName+"Display"; without
					// one, the field's own name is used. formname must be set whenever type-ahead
					// is generated, because it is trimmed.
					if(programChooser != null && programChooser.length() > 0) {
						typeAheadValue = typeTag.generateTypeAheadEdit(context,formName.trim(),fieldDBName,fieldDBName+"Display",fieldDBName,
								typeAheadCharCount, typeAheadURL,typeAheadProgram,typeAheadFunction, isDateField(fieldMap), fieldValueStore, strTimeStamp, strUIType,disableTypeAheadValidate,mode,programChooser);

					} else {
						typeAheadValue = typeTag.generateTypeAheadEdit(context,formName.trim(),fieldDBName,fieldDBName,fieldDBName,
								typeAheadCharCount, typeAheadURL,typeAheadProgram,typeAheadFunction, isDateField(fieldMap), fieldValueStore, strTimeStamp, strUIType,disableTypeAheadValidate,mode,"");

					}
					if(UIUtil.isNotNullAndNotEmpty(typeAheadValue)){
						Element typeAhead = new Element("TypeAhead", ns);
						try {
							SAXBuilder saxbuilder = new SAXBuilder();

		                    saxbuilder.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
		                    saxbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		                    saxbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

							// This uses the same wrap-and-parse handling as HTML output fields. If
							// parsing fails, the raw string is added as text.
							StringReader _xmlReader = new StringReader("<span>"+ typeAheadValue+"</span>");
		                    Document _xmlDocument = saxbuilder.build(_xmlReader);
		                    Element xmlRootElement = _xmlDocument.getRootElement();
		                    java.util.List rootElementList = xmlRootElement.getContent();

							if(rootElementList.size()>0) {
	                            for (Iterator it=rootElementList.iterator(); it.hasNext();){
	                                Object objs = it.next();
	                                it.remove();
	                                try{
										typeAhead.addContent((Element)objs);
	                                } catch(Exception e) {
										typeAhead.addContent((Text)objs);
	                                }
	                            }
	                         } else {
								typeAhead.addContent((Element)xmlRootElement.clone());
	                         }
	                     } catch(Exception e) {
							typeAhead.addContent(typeAheadValue );
	                     }
						 fieldElement.addContent(typeAhead);

					}


				}


                //Add the field element in the fields element
                executeFields.addContent(fieldElement);
            }

        }
        // include the maximum number of group fields
        Element maxGroupFields = new Element("MaxGroupFields",ns);
        // The output is 2n − 1, where n is the number of group fields, raised to column count + 1
        // when the column count is larger. For example, 3 columns with the default 1 gives n = 4
        // and MaxGroupFields 7. n is then reset to 1 so the next call starts from the default; the
        // other counters keep their values across calls.
        if(intmaxColumnCount > intMaxCreateGroupFields){
			intMaxCreateGroupFields = intmaxColumnCount+1;
        }
        int maxColspan = (intMaxCreateGroupFields *2 -1);
        maxGroupFields.addContent(((intMaxCreateGroupFields*2)-1)+"");
        // The fields element always comes before MaxGroupFields in the root.
        root.addContent(executeFields);
        root.addContent(maxGroupFields);
		intMaxCreateGroupFields = 1;
    }

    public String createObject(Context context, HashMap requestMap, MapList fields, String timeZone)
        throws FrameworkException {
        try {
        	
            // The fields are stored so that a create JPO and createObject(context, requestMap) can
            // read them. The latter takes the Name field's nameMode from them.
            requestMap.put("fields", fields);
            Object object = null;
            String className = null;
            String methodName = null;
            String createJPO = (String) requestMap.get("createJPO");
            // createJPO is "class:method", split at the first colon: "Cls:create" gives class
            // "Cls" and method "create". With no colon or a leading one there is no class, so the
            // built-in creation runs.
            if (createJPO != null && !"".equals(createJPO) && !"null".equals(createJPO)) {
                int j = createJPO.indexOf(":");
                if (j > 0) {
                    className = createJPO.substring(0, j);
                    methodName = createJPO.substring(j + ":".length());
                }
            }
            if (className != null && !"".equals(className) && !"null".equals(className)) {
                String args[] = JPO.packArgs(requestMap);
				FrameworkUtil.validateMethodBeforeInvoke(context, className , methodName , "createProcess");
                Map hashMap = JPO.invoke(context, className, null, methodName, args, Map.class);
                // A non-empty ErrorMessage from the JPO aborts before any field value is written.
                String errorMessage = (String) hashMap.get("ErrorMessage");
                if (!UIUtil.isNullOrEmpty(errorMessage)) {
                    throw new FrameworkException(errorMessage);
                }
                object = (String) hashMap.get("id");
            } else {
                object = createObject(context, requestMap);
            }
            // Both creation paths must yield an id. Otherwise the error names this class.
            if (object == null || "".equals(object) || "null".equals(object)) {
                String strMsg = EnoviaResourceBundle.getFrameworkStringResourceProperty(
                    context,
                    "emxFramework.Beans.DomainObject.MissingObjectId",
                    context.getLocale());
                strMsg = StringResource.format(strMsg, "className", this.getClass().toString());
                throw new FrameworkException(strMsg);
            }
            updateFiledValues(context, (String) object, requestMap, fields, timeZone);
            return (String) object;
        } catch (Exception exception) {
            throw new FrameworkException(exception.toString());
        }
    }

    /**
     * Creates the object from the TypeActual, Name, Policy (or policy), Vault and Revision (or
     * revision) request values. It auto-names when asked to or when no name is given, and returns
     * the new id.
     */
    public String createObject(Context context, HashMap requestMap) throws FrameworkException {
        Object object = null;
        try {
            Locale locale = (Locale) requestMap.get("localeObj");
            String typeActual = getValue(requestMap, "TypeActual");
            DomainObject domainObject =
                DomainObject.newInstance(context, typeActual, FrameworkUtil.getTypeApplicationName(context, typeActual));
            String inputName = getValue(requestMap, "Name");
            String autoName = getValue(requestMap, "autoNameCheck");
            String autoNameSeries = getValue(requestMap, "AutoNameSeries");
            String policy = getValue(requestMap, "Policy");
            if (UIUtil.isNullOrEmpty(policy))
            {
            	policy = getValue(requestMap, "policy");
            }
            String vault = getValue(requestMap, "Vault");
            getValue(requestMap, "Owner");
            String revision = getValue(requestMap, "Revision");

            // Revision falls back to the lower-case key. Empty or "null" becomes null.
            if(revision == null || "".equals(revision) || "null".equals(revision)) {

                revision = getValue(requestMap, "revision");
                if(revision == null || "".equals(revision) || "null".equals(revision)) {
                    revision = null;
                }
            }
            if("".equals(vault))
            {
                vault = null;
            }

            // A null policy lets the auto-name path fall back to the type's default policy.
            if("".equals(policy))
            {
                policy = null;
            }

            MapList fields = (MapList)requestMap.get("fields");
            HashMap nameField = getField(fields, "Name");
            String nameMode = getSetting(nameField, "nameMode");

            // check if licensed for creation
            String[] licenseReserved = domainObject.getLicenseReservedAPPS();
            if(licenseReserved != null && licenseReserved.length > 0)
            {
                FrameworkLicenseUtil.checkLicenseReserved(context, licenseReserved);
            }

            // resolve a symbolic policy name, keeping the given one when it has no mapping
            if (UIUtil.isNotNullAndNotEmpty(policy)) {
            	String policyName = policy;
            	policy = PropertyUtil.getSchemaProperty(context,policy);
            	if(UIUtil.isNullOrEmpty(policy))
            	{
            		policy = policyName;
            	}
            }
            // nameMode "autoName" on the Name field forces auto-naming. With no name, auto-naming
            // is chosen when the type has no generator revision list or exactly one entry. With
            // several entries, the submitted autoNameCheck stands.
            if ("autoName".equalsIgnoreCase(nameMode))
	    {
		autoName = "true";
	    }
	    else if ((inputName == null || "null".equals(inputName) || "".equals(inputName)) )
            {
                // check if an object generator is mapped to this type (only one revision mapped to be created)
                StringList genericRev = UICache.getObjectGeneratorRevList(context, typeActual);
                if((genericRev != null && !"null".equals(genericRev) && !"".equals(genericRev)) ) {

                    if (genericRev.size() == 1)
                    {
                        autoName= "true";
                    }
                } else {
                    autoName = "true";
                }
            }

            try {
                if (autoName != null && !"null".equals(autoName) && !"".equals(autoName) && "true".equalsIgnoreCase(autoName))
                {
                    String typeNameAlias = typeActual;
                    // If the alias lookup fails, the actual type name is used.
                    try {
                        typeNameAlias = FrameworkUtil.getAliasForAdmin(context, "type", typeActual, true);
                    } catch (Exception e) {
                    }

                    String policyNameAlias = null;
                    if (policy == null) {
                        policy = domainObject.getDefaultPolicy(context, typeActual);
                    }
                    policyNameAlias =  FrameworkUtil.getAliasForAdmin(context, "policy", policy, true);
                    // A policy without an alias is rejected, and the message shows the Policy
                    // value as submitted.
                    if (policyNameAlias == null || "null".equals(policyNameAlias) || "".equals(policyNameAlias))
                    {
                        String[] strArr = new String[1];
                        strArr[0] = getValue(requestMap, "Policy");
                        String strMsg = MessageUtil.getMessage(context, null, "emxFramework.Policy.InvalidPolicyMsg", strArr, null, locale , "emxFrameworkStringResource");
                        throw new FrameworkException(strMsg);
                    }
                    // The typed name serves as the series when none is given.
                    if(autoNameSeries == null || "null".equals(autoNameSeries) || "".equals(autoNameSeries)) {
                        autoNameSeries = inputName;
                    }
                    object = FrameworkUtil.autoName(context, typeNameAlias, autoNameSeries, policyNameAlias, vault, revision, false, false);
                }
                else
                {
                    // A named object with the same type, name, revision and vault must not exist
                    // yet. Revision may be null here.
                    BusinessObject bo = new BusinessObject(typeActual, inputName, revision, vault);
                    if (bo.exists(context))
                    {
                        String strMsg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.Common.NotUniqueMsg");
                        throw new MatrixException(strMsg);
                    }
                    domainObject.createObject(context, typeActual, inputName, revision, policy, vault,requestMap);
                    object = domainObject.getObjectId(context);
                }
            } catch (Exception e) {
                throw new FrameworkException(e);
            }
            return (String) object;
        } catch (Exception exception) {
            throw new FrameworkException(exception.toString());
        }
    }

    public String updateFiledValues(Context context, String obj, HashMap requestMap, MapList fields, String timeZone)
        throws FrameworkException {

        try {
            HashMap requestValuesMap = (HashMap) requestMap.get("RequestValuesMap");
            // A timeZone already in RequestValuesMap wins over the argument. The update programs
            // later receive this map.
            if(!requestValuesMap.containsKey("timeZone")) {
                requestValuesMap.put("timeZone", timeZone);
            }
            String languageStr = getValue(requestMap, "languageStr");
            Locale locale = (Locale) requestMap.get("localeObj");

            // The offset must parse as a number, such as "-5.5". A non-numeric timeZone fails the
            // whole update.
            double clientTZOffset = (new Double(timeZone)).doubleValue();
            AttributeList updateAttributes = new AttributeList();
            Vector attributeNames = new Vector();
            DomainObject domainObject = new DomainObject(obj);
            boolean objectExists = domainObject.exists(context);
            String newOwner = getValue(requestMap, "Owner");

            //Collecting the attributes for object only if it already exists
            if (objectExists) {
                domainObject = DomainObject.newInstance(context, obj);
                String newDescription = getValue(requestMap,"Description");
                // A request description is applied directly only when rich-text editing is off for
                // the type's description. Otherwise it is left to the field loop.
                if(UIUtil.isNotNullAndNotEmpty(newDescription)){
					boolean isDescriptionRtEnabled = UIRTEUtil.isRTEEnabled(context, domainObject.getInfo(context,"type"),"description");
            		 	if(!isDescriptionRtEnabled){
			                domainObject.setDescription(context,getValue(requestMap,"Description"));
            			}
                 }
                // These names limit which attributes the field loop may write.
                AttributeList objectAttributes = domainObject.getAttributes(context).getAttributes();
                if (objectAttributes != null) {
                    AttributeItr attributeItr = new AttributeItr(objectAttributes);
                    while (attributeItr.next()) {
                        attributeNames.addElement(((Attribute) attributeItr.obj()).getName());
                    }
                }
            }
            if (fields != null && fields.size() > 0) {
                Iterator itr = fields.iterator();
                HashMap field = new HashMap();

                while (itr.hasNext()) {
                    field = (HashMap) itr.next();
                    if (isFieldEditable(field) && hasAccessToFiled(field)) {
                        String fieldName = getName(field);
                        String currentValue = getValue(requestMap, fieldName);

                        String currentUnit = "";
                        String dynamicTag = getValue(field, "DynamicAttribute");
                        // Dynamic-attribute fields take their unit key from the prefix before the
                        // first underscore: "DA3_Weight" reads its unit from "DA3_units_Weight".
                        // Other fields read "units_<name>".
                        if(fieldName.startsWith("DA") && fieldName.indexOf("_") != -1 && "true".equalsIgnoreCase(dynamicTag)){
                            String dynamicPrefix = fieldName.substring(0,fieldName.indexOf("_"));
                            String suffixName = fieldName.substring(fieldName.indexOf("_")+1,fieldName.length());
                            currentUnit = getValue(requestMap, dynamicPrefix+"_units_"+suffixName);
                        }else{
                            currentUnit = getValue(requestMap, "units_"+fieldName);
                        }
                        // The unit is appended after a space only when both value and unit are
                        // non-empty: "12" and "mm" give "12 mm".
                        if (!(currentValue == null || "null".equals(currentValue) || "".equals(currentValue)) && !(currentUnit == null || "null".equals(currentUnit) || "".equals(currentUnit.trim())) ){
                            currentValue = currentValue + " " + currentUnit;
                        }

                        // Date conversion uses the client offset and locale, and runs only on a
                        // non-empty value after the unit step.
                        if (currentValue != null && currentValue.length() > 0) {
                            currentValue = currentValue.trim();
                            if (isDateField(field)) {
                                currentValue =
                                    eMatrixDateFormat.getFormattedInputDate(context,currentValue,clientTZOffset,locale);
                            }
                        }

                            // Update-program fields are left to the second pass. Program fields
                            // without that flag are still handled here as well.
                            if (!isUpdateProgramField(field)) {
                                String fieldSelectable = getBusinessObjectSelect(field);
                                // A description field with isRTEField "true" is queued as the
                                // attribute "description_RTE". Otherwise the description is set on
                                // the object at once, not with the batched attributes.
                                if ((fieldSelectable.equalsIgnoreCase("description"))) {
                                	String isRTEField = (String)field.get("isRTEField");
                                	if(isRTEField!= null && "true".equalsIgnoreCase(isRTEField)){
                                		AttributeType attType = new AttributeType(fieldSelectable+"_RTE");
                                                updateAttributes.addElement(new Attribute(attType,currentValue));                                		
                                	} else {
                                		domainObject.setDescription(context,currentValue);
                                	}                               	
                                	
                                }else{
                                	if (isAttributeField(field)) {
                                		String attrName = "";
                                		String attributeValue = "";
                                		StringList values = new StringList();

                                		AttributeType at = null;
                                		if (isBusinessObjectExpressionField(field)) {
                                			// The select is reduced to the attribute name. The RTE
                                			// variant writes "<name>_RTE", while the name check
                                			// below still uses the plain name.
                                			fieldSelectable = getAttrNameFromSelect(fieldSelectable);
                                			String isRTEField = (String)field.get("isRTEField");
                                			String key = null;
                                			if(isRTEField!= null && "true".equalsIgnoreCase(isRTEField)){
                                				at = new AttributeType(fieldSelectable+"_RTE");
                                			} else  if(fieldSelectable.equalsIgnoreCase("description")) {
                                                  domainObject.setDescription(context,currentValue);
                                                  // The description is already set, so the attribute
                                                  // handling for this field is skipped.
                                                  continue;
                                                 } else {
                                				at = new AttributeType(fieldSelectable);
                                			}
                                			String dataType = at.getDataType(context);
                                			// map the checkbox value onto the choice pair that holds the attribute's first choice
                                			if ("boolean".equalsIgnoreCase(dataType)) {
                                                StringList sl = at.getChoices();
                                				String boolean_value = EnoviaResourceBundle.getProperty(context,
                                    			        "emxFramework.UIForm.Checkbox.BooleanValues");
                                				StringTokenizer stChoices = new StringTokenizer(boolean_value, ",");
                                				String trueChoice = "";
                                				String falseChoice = "";
                                				String checkChoice = "";
                                				if (sl != null && sl.size() > 0) {
                                                	checkChoice = (String) sl.get(0);
                                				}
                                				while (stChoices.hasMoreTokens()) {
                                				    String choices = stChoices.nextToken();
                                				    StringTokenizer stChoicesOptions = new StringTokenizer(choices, "/");
                                				    StringList choiceValues = new StringList();
                                              	    while (stChoicesOptions.hasMoreTokens()) {
                                                        choiceValues.add(stChoicesOptions.nextToken().toUpperCase());
                                				    }

                                				    // BooleanValues is read as comma-separated pairs
                                				    // such as "TRUE/FALSE,YES/NO", with each token
                                				    // upper-cased. The first pair that contains the
                                				    // attribute's first choice (ignoring case) decides:
                                				    // "true" becomes the pair's first token, and "" or
                                				    // "false" becomes its second. With first choice
                                				    // "Yes", "true" is written as "YES". When no pair
                                				    // matches, the value stays as typed.
                                				    if (choiceValues.contains(checkChoice.toUpperCase())) {

                                						if ("true".equalsIgnoreCase(currentValue)) {
                                                            currentValue = (String) choiceValues.get(0);
                                                            break;
                                						} else if ("".equals(currentValue) || "false".equalsIgnoreCase(currentValue)) {
                                							currentValue = (String) choiceValues.get(1);
                                							break;
                                						}
                                				    }
                                				}
                                			}

                                			// This empty-valued attribute exists only to ask
                                			// isMultiVal. If that call throws, the attribute is
                                			// handled as single-valued.
                                			Attribute attr = new Attribute(at, "");

		                    			  boolean multiVal = false;
							  try {
                                			  	multiVal = attr.isMultiVal();
							  } catch(Exception ee) {}
							 HashMap ht = new HashMap();
                                			if (!multiVal) {
								attr = new Attribute(at, currentValue);
                                			} else {
                                				// For multi-valued attributes, "<field>_order" lists
                                				// request keys separated by colons. Each non-empty
                                				// value goes under the next 1-based index, so order
                                				// "a:b:c" with b empty gives {1: a's value, 2: c's
                                				// value}. With an empty order, the field's own value
                                				// goes at index 1.
                                				int index = 1;
		                        				String order = getValue(requestMap, fieldName + "_order");
				                        		        StringTokenizer stOrder = new StringTokenizer(order, ":");
                                     					while (stOrder.hasMoreTokens()) {
										String value = getValue(requestMap, stOrder.nextToken());
										if (!value.isEmpty()) {
											ht.put(index, value);
											index++;									
										}
                                        	       			}

                                                       		  if (UIUtil.isNullOrEmpty(order) && !currentValue.isEmpty()){
									  ht.put(index, currentValue);
		                        		        	  }

				                        		        // A multi-valued attribute is queued here, before
				                        		        // the name check below, and only when at least one
				                        		        // value was collected. Single-valued attributes are
				                        		        // queued after that check.
				                        		        if (!ht.isEmpty()) {
                       			                            attr = new Attribute(at, ht);
										updateAttributes.addElement(attr);
                                				}
                                			}

                               			// The attribute is written only when the object already
                               			// carries an attribute of exactly this name (a
                               			// case-sensitive lookup in the names collected above).
                               			// Otherwise the whole update stops with an exception. If
                               			// the object did not exist, that list is empty, so every
                               			// attribute field ends here.
                               			if (attr != null && attributeNames.contains(fieldSelectable)) {
								if (!multiVal) {
									updateAttributes.addElement(attr);
								}
							} else {
                           			throw new FrameworkException("Cannot update the attribute for : " + fieldName);
							}
                                    }
                                }
                            }
                        }
                    }
                }
                // update the attribute values retrieved from the field into the object
                if (objectExists) {
                    if(updateAttributes != null && domainObject != null) {
                    	domainObject.setAttributes(context,updateAttributes);
                    }
                    domainObject.update(context);
                    // To check whether the current user is the owner.
                    if (newOwner != null && !"".equals(newOwner) && !context.getUser().equals(newOwner)) {
                    	domainObject.setOwner(context,newOwner);
                    }
                }

                // This second pass runs the program and update-program fields only after the
                // batched attributes, the update and the owner change have been applied. Each
                // function receives RequestValuesMap, a paramMap with the new value, OID, values
                // and object id, and the field map.
                itr = fields.iterator();

                while (itr.hasNext()) {
                    field = (HashMap) itr.next();
                    if (isFieldEditable(field) && hasAccessToFiled(field)) {
                        String fieldName = getName(field);
                        String currentNewValue = getValue(requestMap, fieldName);
                        String currentNewOID = getValue(requestMap, fieldName + "OID");
                        String currentNewValues[] = (String []) requestValuesMap.get(fieldName);

                        if (currentNewValue != null) {
                            currentNewValue = currentNewValue.trim();
                        }
                        if ((isProgramField(field) || isUpdateProgramField(field)) == true) {

                            String updateProgram = getSetting(field, "Update Program");
                            String updateFunction = getSetting(field, "Update Function");
                            HashMap argument = new HashMap(3);
                            HashMap paramMap = new HashMap(8);

                            paramMap.put("languageStr", languageStr);
                            paramMap.put("New Value", currentNewValue);
                            paramMap.put("New OID", currentNewOID);
                            paramMap.put("objectId", obj);
                            paramMap.put("New Values", (String [])requestValuesMap.get(fieldName));
                            argument.put("requestMap", requestValuesMap);
                            argument.put("paramMap", paramMap);
                            argument.put("fieldMap", field);
    
                            if (updateProgram != null && !"null".equals(updateProgram) && !"".equals(updateProgram)
                                && updateFunction != null && !"null".equals(updateFunction)
                                && !"".equals(updateFunction)) {
                                int iStatus = 0;
                                try {
                                    iStatus = JPO.invoke(context, updateProgram, null, updateFunction, JPO.packArgs(argument));
                                    // Status 1 becomes an empty-message exception, so the field
                                    // fails with a blank message. The "Unable to invoke" text
                                    // below is used only when invoke itself throws with no message
                                    // while the status is still 0.
                                    if (iStatus == 1)
                                        throw new MatrixException("");
                                } catch (MatrixException e) {
                                    String message = "";
                                    if (e.getMessage().length() > 0) {
                                        message = e.getMessage();
                                        // This strips "System Error:" and the next colon-delimited
                                        // part: "System Error: x: bad" leaves " bad". With no
                                        // second colon, everything after the first colon remains.
                                        if (message.indexOf("System Error:") == 0) {
                                            int ind1 = message.indexOf(":");
                                            int ind2 = message.indexOf(":", ind1 + 1);
                                            if (ind2 < 0)
                                                ind2 = ind1;
                                            message = message.substring(ind2 + 1);
                                        }
                                        DebugUtil.debug(e.getMessage());
                                    } else if (e.getMessage().length() == 0 && iStatus == 0) {
                                        StringBuffer strBuffer = new StringBuffer();
                                        strBuffer.append("Unable to invoke Method : ");
                                        strBuffer.append(updateFunction);
                                        strBuffer.append(" in JPO : ");
                                        strBuffer.append(updateProgram);
                                        strBuffer.append("<\\n>");
                                        message = strBuffer.toString();
                                    }

                                    DebugUtil.debug(message);

                                    throw new FrameworkException(message);
                                }
                                continue;
                            }
                            // Reached only when the program or the function setting is missing. A
                            // missing program is reported before a missing function, and the error
                            // names the field.
                            if (updateProgram == null || "null".equals(updateProgram) || "".equals(updateProgram)) {
                                throw new FrameworkException(
                                    EnoviaResourceBundle.getProperty(
                                        context,
                                        "emxFrameworkStringResource",
                                        locale,
                                        "emxFramework.Create.NoUpdateProgram") +
                                    " : " +
                                    getName(field));
                            }
                            if (updateFunction == null || "null".equals(updateFunction) || "".equals(updateFunction)) {
                                throw new FrameworkException(
                                    EnoviaResourceBundle.getProperty(
                                        context,
                                        "emxFrameworkStringResource",
                                        locale,
                                        "emxFramework.Create.NoUpdateFunction") +
                                    " : " +
                                    getName(field));
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            throw new FrameworkException(exception.toString());
        }
        return obj;
    }
    
    private HashMap addSectionHeader(String bundleStr,
                                     String sectionName,
                                     String updateSection) {
        HashMap sectionFieldMap = new HashMap();
        sectionFieldMap.put("label", sectionName);
        modifySetting(sectionFieldMap,"Registered Suite", bundleStr);
        modifySetting(sectionFieldMap,"Field Type","Section Header");
        modifySetting(sectionFieldMap,"Section Level",updateSection);
        // The column span is twice finvertical, e.g. 3 gives "6".
        modifySetting(sectionFieldMap,"Colspan",String.valueOf(finvertical*2));
        return sectionFieldMap;
    }
    private boolean isFormElement(String name,StringList elementSelects){
        boolean isSelect = false;
        if(elementSelects != null && elementSelects.contains(name)){
            isSelect = true;
            }
        return isSelect;
        }

	/**
	 * Each group of up to number fields gets a Group Holder carrying its size. With 8 fields and
	 * "3", the result is H3 f0-f2, H3 f3-f5, H2 f6 f7. With 7 fields, the lone last field gets no
	 * header and follows the second group. number must parse as an int.
	 */
	private MapList addGroupHeader(MapList fields, String number){
		int maxElements= Integer.parseInt(number);
		MapList outMapList = new MapList(); //fields are grouped based on maxElements
		int sz = fields.size();
		if(sz <= maxElements){
			outMapList.add(getGroupHolderMap(sz+""));
			outMapList.addAll(fields);
		}else{
		int elementsInGroup = 0;
		for(int i=0;i< sz;i++){
			if(i%maxElements ==0 ){
				if(!(sz-i == 1)){// if there are only one element more to make a group dont add the group header
					if(sz-(i+1)>=maxElements){
						outMapList.add(getGroupHolderMap(number));
					}else{
						//the last group will have (sz-i) elements and hence fill the group with that count
						outMapList.add(getGroupHolderMap((sz-i)+""));
					}
				}
			}
			outMapList.add(fields.get(i));
		}
		}
		return outMapList;
	}
        /**
         * Adds a Dynamic Attributes marker "DA<n>" and tags each field with it. Every number-th
         * field starts a new row named "DA<row>", with rows counted from 1 on each call. The field
         * maps are changed in place.
         */
        private MapList addGroupNames(MapList fields, String number) {
         HashMap dynAttMap = new HashMap();
		int rowCount=0;
		modifySetting(dynAttMap,"Field Type","Dynamic Attributes");
		dynamicAttributeCtr++;
		dynAttMap.put("Dynamic Attributes","DA"+dynamicAttributeCtr);

		int maxElements= Integer.parseInt(number);
		MapList outMapList = new MapList(); //fields are grouped based on maxElements
		outMapList.add(dynAttMap);
		HashMap element = new HashMap();
		int sz = fields.size();
		int i;
		for(i=0;i< sz;i++){
			element = (HashMap)fields.get(i);
			if(i%maxElements ==0 ){

				modifySetting(element,"groupNextRow","true");
				rowCount++;
			}
			modifySetting(element,"Dynamic Attribute","DA"+dynamicAttributeCtr);
			modifySetting(element,"dynamicRowName","DA"+rowCount);
			outMapList.add(element);
		}
		// the last row is incomplete: re-add its last element with a column span covering the gap
		if(sz % maxElements != 0){
			// After the loop, i equals sz, which with the marker at index 0 is the index of the
			// last element.
			outMapList.remove(i--);
			// With 5 fields and "3", the last row has 2 elements and misses 1, so colSpan is
			// (1*2)+1 = "3".
			modifySetting(element,"colSpan",String.valueOf(((maxElements-(sz%maxElements))*2)+1));
			outMapList.add(element);
		}
		return outMapList;

	}

	/*
		Return the Group Header holder map
	*/
	private HashMap getGroupHolderMap(String groupPerPage){
		HashMap groupMap = new HashMap();
		modifySetting(groupMap,"Field Type","Group Holder");
		modifySetting(groupMap,"Group Count",groupPerPage);
		return groupMap;
	}

//-----------------------------------------------------------------------------
  private MapList updateFieldNames(MapList fieldList)
  {

    // Keeps only attributes counted more than once, then renames each business-object field with
    // such a name to "DA<count>_<name>", counting down per occurrence. With "Weight" counted 3,
    // the three fields become DA3_Weight, DA2_Weight and DA1_Weight in list order, so the
    // duplicate fields no longer share a name.
    MapList finalList = new MapList();

    int intMapListSize = fieldList.size();

    Hashtable htReduntantssAttribNames = new Hashtable();

    Enumeration enumKeys = htReduntantAttribNames.keys();
    while(enumKeys.hasMoreElements())
    {
      String strKey = (String)enumKeys.nextElement();
      String strValue = (String)htReduntantAttribNames.get(strKey);
      if(strValue != null && !"1".equals(strValue))
      {
        htReduntantssAttribNames.put(strKey, strValue);
      }
    }

    if(htReduntantssAttribNames.size() > 0 && fieldList != null)
    {
      for(int jCtr = 0; jCtr < intMapListSize; jCtr++)
      {
        HashMap settingsMap = (HashMap)fieldList.get(jCtr);

        String strFieldName = getValue(settingsMap, "name");

        String strFieldType = getSetting(settingsMap, "Field Type");

        String strNoOfInstances = "";
        if(isBusinessObjectExpressionField(settingsMap) && htReduntantssAttribNames.containsKey(strFieldName))
        {
          strNoOfInstances = (String)htReduntantssAttribNames.get(strFieldName);
          if(strNoOfInstances != null)
          {
            String strNewName = "DA" + strNoOfInstances + "_" + strFieldName;
            int iCount = Integer.parseInt(strNoOfInstances);
            iCount = iCount-1;
            strNoOfInstances = iCount + "";
            settingsMap.put("name",strNewName);

            htReduntantssAttribNames.put(strFieldName, strNoOfInstances);
          }
        }
        finalList.add(settingsMap);
      }
    }
    else
    {
      finalList = fieldList;
    }
    // Replaces the instance table with the filtered copy, so attributes counted once are dropped
    // and the others keep their decremented counts.
    htReduntantAttribNames = htReduntantssAttribNames;
    return finalList;
  }
//-----------------------------------------------------------------------------
  public MapList addDynamicAttributeDetails(Context context, MapList inputFieldList, HashMap requestMap, boolean isEditable) throws Exception
  {
    String formMode = "";
      // The boolean form maps only to Edit or View. Create mode is reachable only through the
      // String overload.
      if(isEditable)
        formMode = "Edit";
      else
        formMode = "View";
      return addDynamicAttributeDetails(context, inputFieldList, requestMap, formMode);
  }
//-----------------------------------------------------------------------------
  public MapList appendAdditionalFields(Context context, MapList inputFieldList, HashMap requestMap, Vector errors)
  {
    MapList updatedFieldList = inputFieldList;
    try {
      // The appended fields are added to the caller's list itself, not to a copy. Any failure is
      // swallowed and the input list is returned.
      String strAppendFields = (String)requestMap.get("appendFields");
      if(strAppendFields != null && !"".equals(strAppendFields)){
        MapList appendantFields = getFields(context,strAppendFields,errors,requestMap);
        updatedFieldList.addAll(appendantFields);
      }
    }catch(Exception e){
      updatedFieldList = inputFieldList;
    }
    return updatedFieldList;
  }
//-----------------------------------------------------------------------------
/** Method to add the dynamic attribute fields for the form object
 *  @param context the eMatrix <code>Context</code> object
 *  @param inputFieldList structure containing the form field values.
 *  @param requestMap contains the request parameters
 *  @param formMode mode in which the form is displayed, e.g. "Edit", "View" or "Create"
 */
  private MapList addDynamicAttributeDetails(Context context, MapList inputFieldList, HashMap requestMap, String formMode) throws Exception
  {
    //If field configuration has specified not to show dynamic attribute fields.
    if("true".equalsIgnoreCase(getValue(requestMap, "formFieldsOnly"))){
      return inputFieldList;
    }
    HashMap settings = new HashMap();

    MapList finalList = null;
    MapList commonFormFields = null;
    Map objAttributeMap  = null;
    String languageStr = (String)requestMap.get("languageStr");

    String strType = getValue(requestMap, "type");

    String strDefaultDynAttrExpr = "";
    StringList slFormAttrLst = new StringList();

    if(inputFieldList != null && inputFieldList.size() > 0)
    {
      for(int i=0; i<inputFieldList.size();i++)
      {
        HashMap tempFieldMap = (HashMap)inputFieldList.get(i);

        String strExpr = getValue(tempFieldMap,"expression_businessobject");
        // Only expressions that start with "attribute[" count as form attributes.
        // "attribute[Weight].value" yields "Weight", which keeps that attribute out of the dynamic
        // fields.
        if(strExpr.trim().length() > 0 && strExpr.indexOf("attribute[") == 0)
        {
          String strAttrName = strExpr.substring(strExpr.indexOf("[")+1,strExpr.indexOf("]"));
          if(!slFormAttrLst.contains(strAttrName))
          {
            slFormAttrLst.add(strAttrName);
          }
        }
      }
    }

    finalList = new MapList();
    String strObjectId = getValue(requestMap, "objectId");

    // With no type (or "*") and no objectId there is nothing to read attributes from, so the input
    // list is returned unchanged.
    if((UIUtil.isNullOrEmpty(strType) || "*".equals(strType)) && !UIUtil.isNotNullAndNotEmpty(strObjectId)) {
      finalList = inputFieldList;
    } else {

      Object dObj = null;
      // Edit and View read the attributes of the object or type. Every other mode, such as Create,
      // reads the type's defaults including inherited attributes.
      if("Edit".equalsIgnoreCase(formMode) || "View".equalsIgnoreCase(formMode)){
        objAttributeMap = getFormAttributes(context, languageStr, strType, strObjectId, inputFieldList, requestMap);
      }else{
        objAttributeMap = getTypeDefaultAttributes(context, languageStr, strType);
      }
      for(int i = 0; i < inputFieldList.size(); i++)
      {
        commonFormFields = new MapList();
        HashMap inputRow = (HashMap)inputFieldList.get(i);
        // Ordinary rows keep their position. Each dynamic placeholder row is replaced in place by
        // the fields it generates, and dropped if it generates none.
        if(!isDynamicAttributeField(inputRow))
        {
          finalList.add(inputRow);
          continue;
        }

        commonFormFields = getDynamicAttributes(context,objAttributeMap,slFormAttrLst, inputRow,formMode,languageStr);

        if(commonFormFields.size() != 0){
          finalList.addAll(commonFormFields);
        } //If no dynamic attributes then do not add to fieldlist.
      }

        //Get the Customer Attributes
       MapList slCustomerFormFields = getCustomerAttributes(context,objAttributeMap,slFormAttrLst,formMode,languageStr);
      // Customer attributes always come after all form and dynamic fields.
      if(null != slCustomerFormFields) finalList.addAll(slCustomerFormFields);

      // Renaming is needed only when some attribute was counted. The count table persists on the
      // instance between calls and only updateFieldNames replaces it.
      if(htReduntantAttribNames.size() > 0)
      {
        finalList = updateFieldNames(finalList);
      }
    }
    dynamicAttributeCtr = 0;

    return finalList;
  }

  //Gets the Customer Attributes
  private MapList getCustomerAttributes(Context context, Map objAttributeMap, StringList slFormAttrLst,String sFormMode,String sLanguage) throws Exception
  {
    MapList commonFormFields = new MapList();

    HashMap argsMap = new HashMap();
    argsMap.put("objAttributeMap", objAttributeMap);
    argsMap.put("slFormAttrLst", slFormAttrLst);
    argsMap.put("formMode", sFormMode);
    argsMap.put("languageStr", sLanguage);
    try {
      // A failure of the customer attribute program is logged and yields an empty list, so the
      // form still renders without those fields.
      commonFormFields = (MapList)JPO.invoke(context, "emxUnifiedTyping", null, "getCustomerAttributes", JPO.packArgs(argsMap), MapList.class);
    } catch (Exception ex) {
      commonFormFields =  new MapList();
      System.err.println("Error retriving customer fields from program: emxUnifiedTyping --> getCustomerAttributes, Returning with empty fields.");
    }

    return commonFormFields;
  }

  /**
   * This method retrives the attributes of the type for the New Mode
   * @param context
   * @param languageStr
   * @param strType
   * @return
   * @throws FrameworkException
   */
  private Map getTypeDefaultAttributes(Context context, String languageStr, String strType) throws FrameworkException, MatrixException
  {
    String strAttrName = "";
    Object dObj = null;

    StringList stringList = new StringList();

    if(UIUtil.isNotNullAndNotEmpty(strType))
    {
      // Type may be a comma-separated list. Each entry is resolved to its alias, falling back to
      // the given name when the lookup fails or returns null, "null" or empty.
      StringList slTypes = FrameworkUtil.split(strType,",");

        for(int i=0; i < slTypes.size(); i++) {
            String strTypeName = (String)slTypes.get(i);
            String strTypeAlias = strTypeName;

            try {
              strTypeAlias = FrameworkUtil.getAliasForAdmin(context, "type", strTypeName, true);
            } catch (Exception e) {
              strTypeAlias = strTypeName;
            }

            if(strTypeAlias == null || "null".equalsIgnoreCase(strTypeAlias) || "".equalsIgnoreCase(strTypeAlias)){
              strTypeAlias = strTypeName;
            }
            stringList.add(i,strTypeAlias);
        }
      // Only the first type of the list is used from here on.
      strType = (String)stringList.get(0);
      //check for a selected type

        if (strType.startsWith("_selectedType:")) {
            strType = StringUtils.split(strType, "_selectedType:")[1];
            String typeAdmin = "";
            try {
              typeAdmin = FrameworkUtil.getAliasForAdmin(context, "type", strType, true);
            } catch (Exception e) {
        typeAdmin = "";
            }
            if(UIUtil.isNullOrEmpty(typeAdmin)){
              typeAdmin = strType;
      }
            strType = typeAdmin;
        }
          // The alias is turned back into the schema type name before its attributes are read.
          String strSymbolicType = PropertyUtil.getSchemaProperty(context, strType);

            BusinessType btType = new BusinessType(strSymbolicType,new Vault(""));
            AttributeTypeList atList =  btType.getAttributeTypes(context);
            Map attributeMap = null;
            if(atList != null) {
                attributeMap = FrameworkUtil.toMap(context, atList);
            }
            //Get the inherited attributes as well.
            MapList ml = mxType.getAttributes(context,strSymbolicType,true);
            Iterator iterator = ml.iterator();

            attributeMap = new HashMap();
            while(iterator.hasNext()){
              Map objAttributeMap = (Map)iterator.next();
              attributeMap.put(objAttributeMap.get("name"),objAttributeMap);

            }

            return attributeMap;

    }else{
        // An empty type is an error, reported in the request's language.
        String strErrMsg = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",new Locale(languageStr),"emxFramework.UIForm.NoType");
        throw new FrameworkException(strErrMsg);
    }

  }

  /**
   * This method retrives the form attributes for the Edit/View Mode
   * @param context
   * @param sobjectID
   * @return
   * @throws Exception
   */
  private Map getFormAttributes(Context context, String languageStr, String strType, String sobjectID, MapList fieldList, HashMap requestMap) throws Exception
  {
    Map retAttrProps = null;
    StringList slClassificationAttributes = new StringList();
    // Classification attributes are filtered out only when the Library Central suite is
    // registered.
    boolean isClassificationSuiteAvail = FrameworkUtil.isSuiteRegistered(context, "appVersionLibraryCentral", false,null,null);
    if(isClassificationSuiteAvail){

      slClassificationAttributes = getClassificationAttributes(context, fieldList, requestMap, languageStr);
    }
    // A non-empty objectId takes precedence: the object's own attributes are used. Otherwise the
    // type's attribute definitions are used, and with neither an error combining both messages is
    // thrown.
    if(sobjectID.length() > 0)
    {
      BusinessObject busObj = new BusinessObject(sobjectID);
      AttributeList attList =  busObj.getAttributes(context,false).getAttributes();
      AttributeList formattrList = new AttributeList();

      //Filter out classification attributes.
      if(slClassificationAttributes.size() > 0 && attList != null){

        for(int i=0;i<attList.size();i++){
          Attribute attr = (Attribute)attList.get(i);
          if(!slClassificationAttributes.contains(attr.getName())){
            formattrList.add(attr);
          }
        }
      }else{
        formattrList = attList;
      }

      if(formattrList != null) {
        retAttrProps = FrameworkUtil.toMap(context,formattrList);
      }
    }
    else
    {
      if(strType.length() > 0){
        BusinessType btType = new BusinessType(strType,new Vault(""));
        AttributeTypeList atList =  btType.getAttributeTypes(context);
        if(atList != null) {
          retAttrProps = FrameworkUtil.toMap(context, atList);
        }
      }else{

        String strErrMsg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
            new Locale(languageStr), "emxFramework.UIForm.NoObjectID");

        strErrMsg += EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
            new Locale(languageStr), "emxFramework.UIForm.NoType");

        throw new FrameworkException(strErrMsg);
      }
    }
    return retAttrProps;
  }
  //This method is used to get the Classification Attribute List
  private StringList getClassificationAttributes(Context context, MapList fieldList, HashMap requestMap, String languageStr) throws Exception {

    StringList slClassificationAttributes = new StringList();
    boolean isClassificationFieldPresent = false;
    HashMap classificationAttributeRow = new HashMap();
    // Only the first classification field of the form is passed to the classification program.
    for(int i=0; i<fieldList.size();i++){

      classificationAttributeRow = (HashMap) fieldList.get(i);
      if(isClassificationAttributesField(classificationAttributeRow)){
        isClassificationFieldPresent = true;
        break;
      }
    }

    if (isClassificationFieldPresent) {
      String strJPOClassificationName = "emxMultipleClassificationAttributeFormHtml";
      String strJPOClassificationMethod = "getClassificationAttributes";

      String strObjectId = (String) requestMap.get("objectId");
      String strRelId = (String) requestMap.get("relId");
      HashMap argsMap = new HashMap(6);
      HashMap reqMap = new HashMap(6);
      reqMap.put("objectId", strObjectId);
      reqMap.put("relId", strRelId);
      reqMap.put("languageStr", languageStr);

      argsMap.put("requestMap", requestMap);
      argsMap.put("paramMap", reqMap);
      argsMap.put("fieldMap", classificationAttributeRow);
      argsMap.put("maxCols", new Integer(1));

      try{
      slClassificationAttributes = (StringList) JPO.invoke(context, strJPOClassificationName, null, strJPOClassificationMethod, JPO.packArgs(argsMap), StringList.class);
      // A null result or a MatrixException from the program means no attributes are filtered.
      if(slClassificationAttributes==null){
        slClassificationAttributes = new StringList();
      }
      }catch (MatrixException ex) {
        slClassificationAttributes = new StringList();
      }
    }

    return slClassificationAttributes;
  }

//-----------------------------------------------------------------------------
  public MapList getDynamicAttributes(Context context, Map objAttributeMap, StringList slFormAttrLst, HashMap inputRow, boolean isEditable,String sLanguage) throws FrameworkException
  {
    String strFormMode = "";
    if(isEditable)
      strFormMode = "Edit";
    else
      strFormMode = "View";

      return getDynamicAttributes(context, objAttributeMap, slFormAttrLst, inputRow, strFormMode,sLanguage);
  }
//-----------------------------------------------------------------------------
  /**
   * This methods retrives the form fields for the dynamic attribute fields
   * @param context
   * @param objAttributeMap
   * @param inputRow
   * @return
   * @throws FrameworkException
   */
  public MapList getDynamicAttributes(Context context, Map objAttributeMap, StringList slFormAttrLst, HashMap inputRow, String formMode,String sLanguage) throws FrameworkException
  {
    //Variable commonFormFields - This structure holds the field values for dynamic attributes.
    MapList commonFormFields = new MapList();

    // get the settings for the field from the 'inputRow'
    String strCategory   = getSetting(inputRow, "Category");
    String strColumnCount   = getSetting(inputRow, "Column Count");
    String suiteName = getSetting(inputRow, "Registered Suite");
    //Get the label for the section
   String strSectionLabel = getValue(inputRow, "label");
    //The delimiter used for splittin the Exclude setings
    String delimiter   = getSetting(inputRow, "Delimiter");
    // The Exclude settings are split on "," unless the row sets its own Delimiter.
    if(delimiter.length()==0)
    {
      delimiter = ",";
    }

    try
      {
        String strInputExcludeList = "";
        // Each mode reads its own Exclude setting. A mode other than Edit, View or Create gets no
        // exclusions.
        if ("Edit".equalsIgnoreCase(formMode)) {
          strInputExcludeList = getSetting(inputRow, "Edit Exclude");
        } else if ("View".equalsIgnoreCase(formMode)) {
          strInputExcludeList = getSetting(inputRow, "View Exclude");
        } else if ("Create".equalsIgnoreCase(formMode)) {
          strInputExcludeList = getSetting(inputRow, "Create Exclude");
        }
        StringList slExcludeList   = FrameworkUtil.split(strInputExcludeList, delimiter);
          if(slExcludeList!=null && slExcludeList.size()>0){
            slExcludeList = trimListValues(slExcludeList);
          }

      String name = "";
      String type = "";
      String value = "false";
      String multiline = "";
      Object oEntry = null;
      Iterator itr = objAttributeMap.keySet().iterator();
      while(itr.hasNext())
      {

        HashMap settingsMap = new HashMap();
        String strNoOfInstances = "1";
        boolean isFieldPresentInFormFields = false;
        name = (String)itr.next();
        HashMap attrXyzMap = (HashMap)objAttributeMap.get(name);
        type = getValue(attrXyzMap, "type");
        StringList localChoices = (StringList)attrXyzMap.get("choices");
        multiline = getValue(attrXyzMap,"multiline");

        //Check to see if this attribute exists in the common form fields' list.
                //--------------------------------------------------------------------------
        String strModifiedAttrName = "attribute["+name+"].value";

        isFieldPresentInFormFields = isFormElement(name, slFormAttrLst);
        //--------------------------------------------------------------------------
        //Discard the field if it is excluded or does not match the configured category
        boolean bIsExcluded = false;
        String strAbstractAttrName = FrameworkUtil.getAliasForAdmin(context, "attribute", name, true);
        // The attribute's uiform_Category property may hold several comma-separated categories,
        // trimmed before the Category match.
        StringList slFieldAdminType = FrameworkUtil.split(getPropertyValue(context, name, "uiform_Category"),",");
              if(slFieldAdminType!=null && slFieldAdminType.size()>0){
                slFieldAdminType = trimListValues(slFieldAdminType);
              }
              // Exclusions are compared with the attribute's alias, not its display label, so the
              // Exclude settings must list aliases.
              bIsExcluded=slExcludeList.contains(strAbstractAttrName);
        // An attribute becomes a field only if it is not a customer attribute, is not already on
        // the form through its own expression, matches the row's Category (or no Category is set)
        // and is not in the exclude list.
        if(!isCustomerAttribute(context,name)
            && !isFieldPresentInFormFields
            && (strCategory.length()<=0 || slFieldAdminType.contains(strCategory))
            && !bIsExcluded)
        {
          //Count the occurrences of the same attribute
          if(htReduntantAttribNames.containsKey(name))
          {
            strNoOfInstances = (String)htReduntantAttribNames.get(name);
             int iCount = Integer.parseInt(strNoOfInstances);
            iCount = iCount+1;
             strNoOfInstances = iCount + "";
          }
          //--------------------------------------------------------------------------
        //Add name into the existing AttributeName list
          htReduntantAttribNames.put(name,strNoOfInstances);

        setFieldSettings(context, settingsMap, type, localChoices, multiline, formMode, sLanguage,strAbstractAttrName);

        // Generated attribute fields are always marked editable. The form mode decides whether
        // they are actually shown for editing.
        modifySetting(settingsMap,"Editable","true");

        settingsMap.put("expression_businessobject", strModifiedAttrName);

        //Add the settings for UOM dimensions
        settingsMap.put("AssociatedWithUOM", UOMUtil.isAssociatedWithDimension(context, name) + "");
        settingsMap.put("DB Unit", UOMUtil.getSystemunit(context,null, name, null));
        settingsMap.put("DB UnitList", UOMUtil.getDimensionUnits(context, name));

                //-----------------------------------------------------------------------
                settingsMap.put("DynamicAttribute", "true");
                //-----------------------------------------------------------------------

        // gets the field labels based on the given language
        String strAttributeI18NName = EnoviaResourceBundle.getAttributeI18NString(context,name, sLanguage);
        // A missing translation comes back as the resource key itself, so the plain attribute name
        // is used as the label instead.
        strAttributeI18NName = strAttributeI18NName.startsWith("emxFramework.Attribute.") ? name : strAttributeI18NName;
        settingsMap.put("label",strAttributeI18NName);

        settingsMap.put("name", name);
        commonFormFields.add(settingsMap);
        }
      }
    }
    catch(Exception e){
      // Any failure while building the fields is rethrown as a FrameworkException carrying the
      // original exception text.
      throw new FrameworkException("Error while building dynamic attribute fields - " + e.toString());
    }
    // Fields are ordered by translated label, so the display order depends on the language.
    commonFormFields.sort("label", "ascending","String");

        MapList finalList = new MapList();
        try
        {
          // A Column Count that is not a number, or is 1 or less, falls back to a single column.
          int iColCount = Integer.parseInt(strColumnCount);
          if(iColCount <= 1)
          {
            strColumnCount= null;
          }
        }
        catch(Exception e)
        {
          strColumnCount= null;
        }

        // Label for this new section
        if(strSectionLabel.length() > 0 && !"(Untitled)".equals(strSectionLabel) && commonFormFields.size()!= 0)
        {
          HashMap sectionMap = addSectionHeader(suiteName, strSectionLabel, "1");
          finalList.add(sectionMap);
        }
        // Grouping applies only with more than one field. Create mode uses group names and the
        // other modes use group headers.
        if(strColumnCount != null && commonFormFields.size() > 1 && !"Create".equalsIgnoreCase(formMode))
        {
          MapList dynamicFields = addGroupHeader(commonFormFields, strColumnCount);
          finalList.addAll(dynamicFields);
        }else if(strColumnCount != null && commonFormFields.size() > 1 && "Create".equalsIgnoreCase(formMode)){

          MapList dynamicFields = addGroupNames(commonFormFields, strColumnCount);
                  finalList.addAll(dynamicFields);
        }else{
          finalList.addAll(commonFormFields);
        }

      return finalList;
  }
//-----------------------------------------------------------------------------
  private void setFieldSettings(Context context, Map settingsMap, String type, StringList localChoices, String multiline, String formMode, String sLanguage, String adminType) throws MatrixException
  {
    // set values for default settings
    String format = "";
    String sInputType = "textbox";
    // String attributes become a combobox when they have choices, a textarea when multiline, and a
    // textbox otherwise.
    if("string".equalsIgnoreCase(type))
    {
      // choose the input type from the choices and the multiline flag
      if(localChoices != null && localChoices.size() > 0)
      {
        sInputType = "combobox";
      }
      else if("true".equalsIgnoreCase(multiline))
      {
        sInputType = "textarea";
      }
      else
      {
        sInputType = "textbox";
      }
    }else if("boolean".equalsIgnoreCase(type))
    {
     //Boolean attributes use radio buttons
     if (localChoices == null || localChoices.size() == 0) {
      StringList slFieldChoices = new StringList(2);
      slFieldChoices.addElement("FALSE");
      slFieldChoices.addElement("TRUE");
       StringList slFieldDisplayChoices = EnoviaResourceBundle.getAttrRangeI18NStringList(context, "BooleanAttribute", slFieldChoices, sLanguage);
      settingsMap.put("field_choices",slFieldChoices);
      settingsMap.put("field_display_choices",slFieldDisplayChoices);
     }
     if("Create".equalsIgnoreCase(formMode)) {
      sInputType = "radiobutton";
     }
     else {
      sInputType = "radiobutton";
     }
    }else if("real".equalsIgnoreCase(type))
    {
      // Real and integer attributes become a combobox only when they have choices, and they always
      // get a numeric or integer format.
      if(localChoices != null && localChoices.size() > 0)
      {
        sInputType = "combobox";
      }
      format = "numeric";
    }else if("timestamp".equalsIgnoreCase(type))
    {
      // Timestamp attributes keep the textbox input and get the date format. Types not handled
      // here stay textboxes without a format.
      format = "date";
    }else if("integer".equalsIgnoreCase(type))
    {
      if(localChoices != null && localChoices.size() > 0)
      {
        sInputType = "combobox";
      }
      format = "integer";
    }

    modifySetting(settingsMap,"Input Type",  sInputType);

    if(format.length() > 0)
    {
      modifySetting(settingsMap,"format",  format);
    }

    // Every generated field is tagged as an attribute field of the Framework suite, with the
    // attribute's alias as its Admin Type.
    modifySetting(settingsMap,"Field Type", "attribute");
    modifySetting(settingsMap,"Admin Type", adminType);
    modifySetting(settingsMap,"Registered Suite", "Framework");
  }
//-----------------------------------------------------------------------------
  /**
   * Trims the values of the list and drops the empty ones.
   * @param fieldValues
   * @return the trimmed, non-empty values
   */
  private StringList trimListValues(StringList fieldValues){
    // Null or empty input gives an empty list. For example, " a", " ", "b " becomes "a", "b".
    StringList trimmedList = new StringList();
    String strValue="";
    if(fieldValues!=null && fieldValues.size()>0){
        for(int i=0,size=fieldValues.size(); i<size; i++){
          strValue = (String)fieldValues.get(i);
          strValue = strValue.trim();
          if(strValue.length()>0){
            trimmedList.addElement(strValue);
          }
        }
    }

    return trimmedList;
  }

  /**
   * Method to get the boolean treatment if the field is associated with dimension.
   * @param settings <code>HashMap</code> containing the field settings
   * @return boolean - <code>true</code> if the field is associated with dimension.
   *                   <code>false</code> if the field is not associated with dimension.
   */
  protected boolean isUOMAttributeField(Map settings)
  {
    int index = 0;
    String isAssociatedWithUOM = getValue(settings, "AssociatedWithUOM");
    String fieldType = getFieldType(settings);
    String strFieldExpr = "";
    if(isBusinessObjectExpressionField(settings)) {
      strFieldExpr = getBusinessObjectSelect(settings);
    } else if(isRelationshipExpressionField(settings)){
      strFieldExpr = getRelationshipSelect(settings);
    }
    // A field counts as UOM only when it is flagged as dimension-bound, is of attribute type,
    // selects an attribute, is not alphanumeric, and does not already select a UOM expression.
    return "true".equalsIgnoreCase(isAssociatedWithUOM) && fieldType.equalsIgnoreCase("attribute") && strFieldExpr.indexOf("attribute[") != -1 && !isAlphaNumericField(settings) && !UOMUtil.isUOMAttributeExpression(strFieldExpr);
  }
  public HashMap getUOMInputAndSystemValues(Context context,Hashtable htAttrbValues, StringList slEffectedAttribNames, String sRequestValuesMapName, String sRequestDisplayMapName) throws FrameworkException {
    HashMap objResultsMap = new HashMap();
    // Delegates with no second argument, leaving decimal formatting to that method's defaults.
    return getDecimalFormattedUOMInputAndSystemValues(context,null,htAttrbValues,slEffectedAttribNames,sRequestValuesMapName,sRequestDisplayMapName);
  }
//-----------------------------------------------------------------------------
//Generates the StringList of UOM selectables for an attribute expression
 public StringList getUOMSelectables(Context context, String attrExp)throws FrameworkException {
  StringList slUOMSelectables = new StringList();
  // Keeps the expression up to the closing bracket of the attribute, so "attribute[Weight].value"
  // becomes "attribute[Weight]".
  String sEffectedAttribName = attrExp.substring(0, attrExp.indexOf("]", attrExp.indexOf("attribute[")) + 1);

  slUOMSelectables.addElement(sEffectedAttribName + ".inputvalue.tostring");
  // The system-value selectable is added only when the user has a unit-of-measure preference.
  String sSystemUnitPref = PersonUtil.getUnitOfMeasure(context);
  if (sSystemUnitPref != null && !"".equals(sSystemUnitPref)) {
   //The system unit is used in lower case
   sSystemUnitPref = sSystemUnitPref.toLowerCase();
   slUOMSelectables.addElement(sEffectedAttribName + ".inputvalue.systemvalue[" + sSystemUnitPref + "].tostring");
  }
  return slUOMSelectables;
 }
//-----------------------------------------------------------------------------

	
	
	/**
     * Check if dynamic URL can be enabled for a field.
     *
     * @param context
     * @param fieldMap The field settings map
     * @throws FrameworkException
     */
    public boolean isDynamicURLEnabled(Context context, HashMap fieldMap) throws FrameworkException {

        // Any exception is rethrown as a FrameworkException carrying only its toString text.
        try {

            // the "Dynamic URL" setting on the field can only disable the dynamic URL
            String dynamicURLSetting = getSetting(fieldMap, "Dynamic URL");

            // Only the exact lowercase "disable" turns the feature off. Other values fall through,
            // so the field setting can never force it on.
            if ("disable".equals(dynamicURLSetting)) {
                return false;
            }

            // check in properties file if dynamic url is globally disabled
            String canEditStructureBrowserPageProperty = EnoviaResourceBundle.getProperty(context,
                    "emxFramework.DynamicURLEnabled");

        	// Only the exact value "false" disables the feature globally. A missing or different
        	// value lets the checks below decide.
        	if ("false".equals(canEditStructureBrowserPageProperty)) {
        		return false;
        	}

            // Conditions to be satisfied for enabling DynamicURL:
            // 1> format should be empty or alphanumeric
            // 2> no Range Program should be set
            // 3> Input type should be either empty or textbox or textarea
            // 4> any 1 of the following is satisfied
            // a > (field[BOSelect] or field[RelSelect]) AND the selected
            // attribute is of String type without field choices, or the
            // select is description
            // b > Field Type == program

            // 1>
            String fieldFormat = getSetting(fieldMap, "format");
            // The comparison is case-sensitive, so "Alphanumeric" disables the dynamic URL.
            if (!fieldFormat.equals("alphanumeric") && !"".equals(fieldFormat)) {
                return false;
            }

            // 2>
            String rangeProgram = getSetting(fieldMap, "Range Program");
            if (rangeProgram.length() > 0) {
                return false;
            }

            // 3>
            String inputType = getSetting(fieldMap, "Input Type");
            // An empty input type is treated as a textbox.
            if (inputType.length() > 0 && !"textbox".equals(inputType) && !"textarea".equals(inputType)) {
                return false;
            }

            // 4>
            String fieldType = getSetting(fieldMap, "Field Type");

            // The business object select is preferred. The relationship select is used only when
            // the business object select is empty.
            if (isBusinessObjectExpressionField(fieldMap) || isRelationshipExpressionField(fieldMap)) {
                String boExpr = getBusinessObjectSelect(fieldMap);
                if (boExpr.length() == 0) {
                    boExpr = getRelationshipSelect(fieldMap);
                }

                if (!boExpr.equals("")) {
                    // A simple attribute qualifies only if it is a string attribute, and any
                    // non-null field_choices entry disqualifies it.
                    boolean isAttribute = UOMUtil.isSimpleAttributeExpression(boExpr);
                    if (isAttribute) {
                        String sAttrName = UOMUtil.getAttrNameFromSelect(boExpr);
                        String type = UICache.getAttributeType(context, sAttrName);
                        if ("string".equalsIgnoreCase(type)) {
                            if (fieldMap.get("field_choices") != null) {// field choices shouldn't be allowed
                                return false;
                            }
                            return true;
                        } else {
                            return false;
                        }
                    } else if (!"description".equalsIgnoreCase(boExpr.substring(boExpr
                            .lastIndexOf(".") == -1 ? 0 : boExpr.lastIndexOf(".") + 1))) {// allow
                        // only
                        // description
                        // as
                        // String
                        // field.
                        return false;
                    }
                }
                // This is reached for an empty expression, or for a non-attribute select whose
                // text after the last dot is "description", e.g. "to.description". A select
                // without a dot is compared whole.
                return true;
            } else {
                // Only fields without an expression qualify through Field Type "program", in any
                // case. Everything else returns false.
                if (fieldType.equalsIgnoreCase("program")) {
                    return true;
                }
            }
            return false;
        }
        catch (Exception e) {
            throw new FrameworkException(e.toString());
        }
    }

    /**
     * Check if a field is Massupdate-able. massupdate setting should not be false
     *
     * @param fieldMap The field settings map
     * @return true if the field is Massupdate-able
     */
    public boolean isFieldMassUpdatable(Map fieldMap) {
        // The default is updatable. Only "false", in any case, turns it off.
        boolean isMassUpdatable = true;
        String massUpdate = getSetting(fieldMap, "Mass Update");
        if ("false".equalsIgnoreCase(massUpdate)) {
            isMassUpdatable = false;
        }

        return isMassUpdatable;
    }

    /**
     * Check if the field is a Boolean range attribute
     * This method is deprecated. Use overloaded method isBooleanRangeAttribute(Context, Map, String, Map) instead.
     * @param fieldMap The field settings map
     * @param stringResource String resource value
     * @param langLocale map that receives the matched boolean values
     * @return true if the field is a Boolean range attribute
     */
    @Deprecated
    public boolean isBooleanRangeAttribute(Map fieldMap, String stringResource, Map langLocale)
            throws FrameworkException {
    	// A null context is passed on, and the overload reads the property through it.
    	return this.isBooleanRangeAttribute(null, fieldMap, stringResource, langLocale);
    }

    /**
     * Check if the field is a Boolean range attribute
     * This method is deprecated. Use overloaded method isBooleanRangeAttribute(Context, Map) instead.
     * @param fieldMap The field settings map
     * @return true if the field is a Boolean range attribute
     * @throws FrameworkException
     */
    @Deprecated
    public boolean isBooleanRangeAttribute(Map fieldMap) throws FrameworkException {
    	// With a null langLocale, no matched value is recorded.
    	return this.isBooleanRangeAttribute(fieldMap, "emxFramework.UIForm.Checkbox.BooleanValues", null);
    }

    /**
     * Returns true if any of the fields of the given field can be used for
     * calculations, see isFieldNumericForCalculations.
     *
     */
    public static boolean hasNumericFieldForCalculations(Context context, HashMap fieldMap) {
        // The loop stops at the first numeric nested field. An empty field list gives false.
        boolean isNumericField = false;
        MapList tempCalcMapList = null;
        tempCalcMapList = UIFormCommon.getFields(fieldMap);
        HashMap tempCalcFieldMap = null;
        for (int i = 0; i < tempCalcMapList.size(); i++) {
            tempCalcFieldMap = (HashMap) tempCalcMapList.get(i);
            isNumericField = isFieldNumericForCalculations(context, tempCalcFieldMap);
            if (isNumericField) {
                break;
            }
        }
        return isNumericField;
    }

    /**
     * Returns true if the field can be used for calculations: an Integer or
     * Real attribute field whose format is empty, alphanumeric or numeric, any
     * other field whose format is numeric, or a field associated with UOM
     * whose format is not alphanumeric.
     *
     */
    public static boolean isFieldNumericForCalculations(Context context, HashMap fieldMap) {
        boolean isNumericField = false; // default is FALSE (not numeric)
        String fieldFormat = "";


        // Any exception ends the check and returns the value reached so far, which is false unless
        // set before the failure.
        try {
            fieldFormat = getSetting(fieldMap, "format");
            String fieldType = getSetting(fieldMap, "Field Type");
            String expr = "";

            // Only these field types supply an expression. Others leave it empty, so no attribute
            // type is looked up.
            if (fieldType.equals("businessobject") || fieldType.equals("attribute")) {
                expr = getBusinessObjectSelect(fieldMap);
            } else if (fieldType.equals("relationship")) {
                expr = getRelationshipSelect(fieldMap);
            }
            // do a check ONLY if the field is an attribute field: Field Type =
            // attribute or Field Type = businessobject and field =
            // attribute[xxx]
            int attrStrIndex = expr.indexOf("attribute[");
            String expName = null;
            boolean isAttributeField = false;
            if (attrStrIndex > -1) {
                // The name is the text between "attribute[" and the next "]", e.g.
                // "attribute[Weight].value" gives "Weight". Without a closing bracket the
                // substring throws, and the catch below leaves the result false.
                expName = expr.substring(attrStrIndex + "attribute[".length(),
                        expr.indexOf("]", attrStrIndex));
                // If the attribute is a Real or Integer then it is a candidate
                // to be a numeric choice field
                if (UITypeUtil.isAttrExists(context, expName)) {
                    AttributeType attributeTypeObj = new AttributeType(expName);
                    attributeTypeObj.open(context);
                    String typeName = attributeTypeObj.getDataType();
                    attributeTypeObj.close(context);
                    isAttributeField = "integer".equalsIgnoreCase(typeName) || "real".equalsIgnoreCase(typeName);
                }
            }

            if (isAttributeField) {
                if (fieldFormat == null
                        || (("").equals(fieldFormat)
                                || fieldFormat.equalsIgnoreCase("alphanumeric") || "numeric"
                                    .equalsIgnoreCase(fieldFormat))) {
                    isNumericField = true;
                } else {
                    isNumericField = false;
                }
            } else {// check field format for all other fields.
                // Non-attribute fields count as numeric only with an explicit numeric format.
                if ("numeric".equalsIgnoreCase(fieldFormat)) {
                    isNumericField = true;
                }
            }

            // if the field is associated with UOM, and field format is not
            // alphanumeric then, field is a numeric field
            if (isAssociatedWithDimension(fieldMap) && !isAlphanumericField(fieldMap)) {
                isNumericField = true;
            }

        }
        catch (Exception ex) {
        }

        return isNumericField;
    }

    /**
     * checks if the field is associated with UOM or valid Dimensions
     *
     * @param fieldMap
     */
    public static boolean isAssociatedWithDimension(HashMap fieldMap) {
        boolean isAssociatedWithUOM = false;
        // Only the exact string "true" marks a UOM field.
        if ("true".equals((String) fieldMap.get("AssociatedWithUOM"))) {
            isAssociatedWithUOM = true;
        }
        return isAssociatedWithUOM;
    }

    /**
     * checks if the field is an alphanumeric field
     *
     * @param fieldMap
     */
    public static boolean isAlphanumericField(HashMap fieldMap) {
        // This match is case-sensitive, unlike the format checks in isFieldNumericForCalculations.
        if ("alphanumeric".equals(getSetting(fieldMap, "format"))) {
            return true;
        }
        return false;
    }


    /**
     * Returns the rich text expression of a textarea field and caches it in the field map.
     */
    public String getRTEBOExpression(Context context, HashMap fieldMap, String strBOContext) {

        // The key is checked rather than the value, so a cached empty expression is also returned
        // without checking RTE again.
        if (fieldMap.containsKey("RTE Expression")) {

            return (String) fieldMap.get("RTE Expression");
        } else {
            String strRTELabelExpression = "";
            String fieldTypeVal = getSetting(fieldMap, "Input Type");
            if ("textarea".equals(fieldTypeVal)) {
                String strBOExpression = getBusinessObjectSelect(fieldMap);

                // The literal select "empty", in any case, is skipped and leaves the expression
                // empty.
                if (!"empty".equalsIgnoreCase(strBOExpression)) {
                    try {
                        String attribute = UOMUtil.getAttrNameFromSelect(strBOExpression);
                        if (UIRTEUtil.isRTEEnabled(context, strBOContext, attribute)) {
                            try {
                                // The attribute name inside the brackets is replaced with the name
                                // plus "_RTE", keeping what surrounds it. With name Notes,
                                // "attribute[Notes].value" becomes "attribute[Notes_RTE].value".
                                int indexOfAttr = strBOExpression.indexOf("attribute[");

                                strRTELabelExpression = strBOExpression.substring(0, indexOfAttr + "attribute[".length());

                                strRTELabelExpression += attribute + "_RTE";

                                int endIndexOfAttr = strBOExpression.indexOf("]", indexOfAttr + "attribute[".length());
                                strRTELabelExpression += strBOExpression.substring(endIndexOfAttr);
                                // The flag is set only when the expression was built. Failures
                                // leave the expression empty.
                                fieldMap.put("isRTEField", "true");
                            }
                            catch (Exception e) {
                            }
                        }
                    }
                    catch (Exception e) {
                    }
                }
            }
            // This is cached even when empty, including for non-textarea fields and after a
            // failure, so each field map is evaluated once.
            fieldMap.put("RTE Expression", strRTELabelExpression);
            return strRTELabelExpression;
        }

    }

   
    /**
     * To check corresponding values(Yes and No) of boolean range attribute is available in property file or not
     *
     * This method is overloaded and replaces isBooleanRangeAttribute(Map fieldMap, String stringResource, Map langLocale).
     *
     * @param context
     * @param Map fieldMap
     * @param String attrType
     * @param Map langLocale
     * @return boolean
     * @throws FrameworkException
     */
    public boolean isBooleanRangeAttribute(Context context, Map fieldMap, String attrType, Map langLocale) throws FrameworkException {
    	// Radio buttons are allowed only for attribute fields: a string attribute with exactly two
    	// choices listed in the property as a pair, or a boolean attribute.
    	boolean canSetRadioButton = false;
        String attributeType = getValue(fieldMap, "Attribute Data Type");
        StringList attrChoices = getFieldChoices(fieldMap);

        StringList prefs = null;
        if (attrChoices != null) {
            prefs = new StringList();
            prefs.addAll(attrChoices);
        }

        if (this.isAttributeField(fieldMap)) {
        	if ("string".equals(attributeType)) {
                if (prefs != null) {
                    if (prefs.size() == 2) {
                        String camelCase1;
                        String camelCase2;
						camelCase1 = (String) prefs.get(0);
						camelCase2 = (String) prefs.get(1);	

                        // Both orders are tried, so choices "Yes" and "No" match a property entry
                        // of "Yes/No" or "No/Yes", ignoring case.
                        String str1 = camelCase1 + "/" + camelCase2;
                        String str2 = camelCase2 + "/" + camelCase1;

                        String emxFrameworkStringResource = EnoviaResourceBundle.getProperty(context, attrType);

                        // The property is split on commas only and tokens are not trimmed, so in
                        // "Yes/No, True/False" the second token starts with a space.
                        StringTokenizer st = new StringTokenizer(emxFrameworkStringResource, ",");
                        String booleanPossibleValue = "";

                        StringList possibleValuesForBooleanUpperCase = new  StringList();
                        StringList possibleValuesForBooleanOriginalCase = new  StringList();

                        while (st.hasMoreTokens()) {
                            String temp = st.nextToken();
                            possibleValuesForBooleanOriginalCase.add(temp);
                            possibleValuesForBooleanUpperCase.add(temp.toUpperCase());
                        }

                        if (possibleValuesForBooleanUpperCase.contains(str1.toUpperCase()) || possibleValuesForBooleanUpperCase.contains(str2.toUpperCase())) {
                            canSetRadioButton = true;
                            if (langLocale != null) {
                                int position;
                                // When both orders are listed, the choices' own order wins. The
                                // stored match keeps the property's original casing, not the
                                // choices'.
                                if (possibleValuesForBooleanUpperCase.contains(str1.toUpperCase())) {
                                    position = possibleValuesForBooleanUpperCase.indexOf(str1.toUpperCase());
                                }
                                else {
                                    position = possibleValuesForBooleanUpperCase.indexOf(str2.toUpperCase());
                                }
                                booleanPossibleValue = (String) possibleValuesForBooleanOriginalCase.get(position);
                                langLocale.put("BooleanMatch", booleanPossibleValue);
                            }
                        }
                    }
                    else if (prefs.size() != 2) {// if it doesn't have exactly 2 choices
                        canSetRadioButton = false;
                    }
				 
                }
            }
            else if (attributeType.equals("boolean")) {
            	// A boolean attribute needs no property lookup and always matches as TRUE/FALSE.
            	canSetRadioButton = true;
                if (langLocale != null) {
                    langLocale.put("BooleanMatch", "TRUE/FALSE");
                }
            }
        }
        return canSetRadioButton;
    }
    
    /**
     * To check corresponding values(Yes and No) of boolean range attribute is available in property file or not
     *
     * This method is overloaded and replaces isBooleanRangeAttribute(Map fieldMap).
     *
     * @param context
     * @param Map fieldMap
     * @return boolean
     * @throws FrameworkException
     */
    public boolean isBooleanRangeAttribute(Context context, Map fieldMap) throws FrameworkException {
    	return this.isBooleanRangeAttribute(context, fieldMap, "emxFramework.UIForm.Checkbox.BooleanValues", null);
    }
    
    /**
     * Display values formatted for decimal places
     *
     * @param context
     * @param value string uom value
     * @param formatPattern decimal format pattern
     * @return the formatted value
     */
    public static String getDecimalFormattedUOMValue(Context context, String value, String formatPattern)
    {
    	// The value must parse as a double, otherwise a NumberFormatException is thrown. With
    	// pattern "0.00", "3.14159" gives "3.14".
    	DecimalFormat decimalFormat = new DecimalFormat(formatPattern);
    	String formatted = decimalFormat.format(Double.parseDouble(value));
   		return formatted;
    }
    
    /**
     * Get the input value, system value, display value and the list of input
     * values of a UOM attribute, with the values formatted by the decimal
     * format of the field when one is set
     *
     * @param context
     * @param fieldMap
     * @param objectValues
     * @param itrLabels
     * @param expr
     * @param displayLocale
     * @return
     * @throws FrameworkException
     */
    public HashMap  getDecimalFormattedUOMInputAndSystemValues(Context context, HashMap fieldMap, Hashtable objectValues, StringList itrLabels, String expr, String displayLocale) throws FrameworkException
    {
        HashMap<String, Object> retMap = new HashMap<>();
        StringList sSystemValueList = new StringList();
        StringList sInpValList = new StringList();
        String strMQLSystemValue = "";
        String strMQLInputValue = "";
        String strInputVal = "";
        String strFormattedInputVal = "";
        String strInputUnit = "";
        String strSystemVal = "";
        String strSystemUnit = "";
        String dataType = "";
        // The attribute prefix runs up to the closing bracket of the first "attribute[", e.g.
        // "attribute[Length].inputvalue" gives "attribute[Length]". All object value keys below
        // are built on it.
        String strAttName = expr.substring(0, expr.indexOf("]", expr.indexOf("attribute[")) + 1);
        try {
            // A multi-valued entry is a StringList, a single one a plain String. The failed cast
            // drops into the catch, which wraps the String in a one-element list.
            sInpValList = (StringList)objectValues.get(strAttName + ".inputvalue.tostring");
        }
        catch(Exception e1) {
            sInpValList.addElement((String)objectValues.get(strAttName + ".inputvalue.tostring"));
        }
        boolean isDecimalFormattedUOMEnabled = false;
        if(fieldMap != null) {
            dataType = UIForm.formDecimalFormat(fieldMap);
        }
        // Formatting applies only when the field has a non-empty decimal format.
        isDecimalFormattedUOMEnabled = UIUtil.isNotNullAndNotEmpty(dataType);
        //decimalFormatted list of and single input values
        if(sInpValList != null && sInpValList.size() > 0) {
            strMQLInputValue = ((String) sInpValList.firstElement()).toString();
            // value and unit are separated by a space
            StringList inpValList = FrameworkUtil.split(strMQLInputValue, " " );
            if(inpValList != null && inpValList.size() > 0) {
                strInputVal = (String)inpValList.get(0);
            }
            strFormattedInputVal = isDecimalFormattedUOMEnabled ? getDecimalFormattedUOMValue(context, strInputVal, dataType) : strInputVal;
            retMap.put("uom_decimal_formatted_value", strFormattedInputVal);
            retMap.put("uom_input_value", strInputVal);
            // The unit is taken from the first value only. The formatted list holds numbers
            // without units.
            if(inpValList.size() > 1) {
                strInputUnit = (String)inpValList.get(1);
                retMap.put("uom_input_unit", strInputUnit);
            }
            
            //list
            StringList valListForCol = new StringList();
            for(int osvItrLabelTop = 0; osvItrLabelTop < sInpValList.size(); osvItrLabelTop++) {
                inpValList = FrameworkUtil.split((String)sInpValList.get(osvItrLabelTop), " " );
                if(inpValList != null && inpValList.size() > 0) {
                    strInputVal = (String)inpValList.get(0);
                }
                strFormattedInputVal = isDecimalFormattedUOMEnabled ? getDecimalFormattedUOMValue(context, strInputVal, dataType) : strInputVal;
                valListForCol.add(strFormattedInputVal);
            }
            retMap.put("uom_decimal_formatted_list", valListForCol);
        }
        
        //_inputvalue.tostring
        retMap.put("uom_input_value_string", strMQLInputValue);
        
        //display value
        strInputVal = UOMUtil.convertToI18nUnitName(strFormattedInputVal + " " + strInputUnit, displayLocale);
        
        String displayValue = strInputVal;
        retMap.put("uom_display_value", displayValue);
        
         //display value in base unit
        String preferenceUOM = PersonUtil.getUnitOfMeasure(context);
        // A null preference or "As Entered", in any case, shows the value only as entered, without
        // a system value.
        if (preferenceUOM != null && !"As Entered".equalsIgnoreCase(preferenceUOM)) {
            String notationField = preferenceUOM.toLowerCase();
            
            // The key uses the lowercased preference, e.g.
            // ".inputvalue.systemvalue[english].tostring" for a preference of "English".
            sSystemValueList = (StringList) objectValues.get(strAttName + ".inputvalue.systemvalue[" + notationField + "].tostring");
            
            if (sSystemValueList != null && sSystemValueList.size() > 0) {
                strMQLSystemValue = ((String) sSystemValueList.firstElement()).toString();
                // value and unit are separated by a space
                StringList sysValList = FrameworkUtil.split(strMQLSystemValue, " " );
                // The system value is expected as a number and a unit separated by a space.
                strSystemVal = (String)sysValList.get(0);
                strSystemUnit = (String)sysValList.get(1);
                retMap.put("uom_system_value", strSystemVal);
                retMap.put("uom_system_unit", strSystemUnit);
            }
            
            // The raw, unformatted system string is stored before it is converted below.
            retMap.put("uom_system_value_string", strMQLSystemValue);
            
            if(!strMQLSystemValue.isEmpty()) {
                if(isDecimalFormattedUOMEnabled) {
                    strSystemVal = getDecimalFormattedUOMValue(context, strSystemVal, dataType);
                }
                strMQLSystemValue = UOMUtil.convertToI18nUnitName(strSystemVal + " " + strSystemUnit, displayLocale);
            }
            
            //display value + system value
            if(!"".equals(strMQLSystemValue)) {
                // e.g. "12.5 mm (0.49 in)".
                displayValue = strInputVal + " (" + strMQLSystemValue + ")";
            } else {
                displayValue = strInputVal;
            }
            retMap.put("uom_display_value", displayValue);
        }
        return retMap;
    }
}
