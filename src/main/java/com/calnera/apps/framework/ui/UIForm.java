/*
 * Renders single form fields as HTML table cells for view and edit modes, and turns servlet
 * requests into parameter maps for the inherited form logic that commits values and builds
 * hyperlinks. Each draw method reads field settings and values from a field map and page state
 * from a page map. It then takes one branch by field kind (user, email, link, image, date,
 * attribute, choice list, popup chooser, text, program HTML) and appends markup to a StringBuffer.
 * Edit rendering also writes hidden inputs that carry stored values and object ids, and inline
 * scripts that register client-side validators. Shorter overloads pass a zero row span or convert
 * the request before delegating.
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.Request;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.taglib.EditOptionListTag;
import com.calnera.apps.framework.taglib.FieldValue;
import com.calnera.apps.framework.taglib.FieldValueStore;
import org.json.JSONObject;
import com.calnera.jsystem.util.StringUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.List;
import matrix.util.StringList;

/**
 * The setting and value accessors called without qualification (getSetting, getFieldValues,
 * getName, the is...Field checks, commitFields and others) are not declared here, so they come
 * from the superclass chain. Because formDecimalFormat is static and calls getSetting, that
 * accessor must itself be static.
 */
public class UIForm extends UIFormCommon{

    /**
     * Plain holder for an object id string. Only the getter, setter and clear method below touch
     * it; no rendering method here reads it.
     */
    private String objectIds;
    /**
     * Key under which the attribute choices fetched from the database are stored in the field map.
     * The boolean checkbox rendering puts them there before it runs the range and read-only checks
     * that take only the field map.
     */
    private final static String FIELD_CHOICES = "field_choices";

    /**
     * Default Constructor
     */
    public UIForm() {
        super();
    }
    /**
     * Returns a formatted form header.
     * A page context can be passed in to resolve dynamic tags on a given page.
     * @param  context
     * @param  pageContext
     * @param  headerSetting string from caller to process for form header
     * @param  headerLabel string from caller to process for form header
     * @param  typeName
     * @param  languageStr current browser language
     * @return String form header string, "Properties" if it cannot be resolved
     * @throws FrameworkException if the operation fails.
     */
    public static String getFormHeaderString(matrix.db.Context context, javax.servlet.jsp.PageContext  pageContext, String headerSetting, String headerLabel, String typeName, String languageStr) throws FrameworkException{
        // Starts empty, but every path below either assigns the parser's result or falls back to
        // the literal "Properties".
        String formHeaderString   = "";
        try {
            // A non-blank caller setting is parsed as given, together with the label, type name
            // and language. On this path a blank or null parser result is returned unchanged, with
            // no fallback.
            if ((headerSetting != null)&&(headerSetting.trim().length() > 0)) {
                formHeaderString = UINavigatorUtil.parseHeader(context,pageContext,headerSetting,headerLabel,typeName,languageStr);
            } else {
                // With no setting, the localized properties-page heading from the framework string
                // resource is parsed instead. new Locale(languageStr) throws NullPointerException
                // for a null language; the catch below then turns that into "Properties".
                formHeaderString = UINavigatorUtil.parseHeader(context,pageContext,EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", new Locale(languageStr), "emxFramework.FormComponent.PropertiesPageHeading"),headerLabel,typeName,languageStr);
                // The fallback is checked only on the default-heading path, so an empty parse of
                // the resource string still yields a readable title.
                if ((formHeaderString == null)||(formHeaderString.trim().length() <= 0)) {
                    formHeaderString = "Properties";
                }
            }
        } catch (Exception e) {
             // Any failure from resource lookup or header parsing is absorbed here, so callers get
             // a title string instead of an exception from this body.
             formHeaderString = "Properties";
        }
        return formHeaderString;
    }
    /**
     * Returns a formatted form header.
     * @param  context
     * @param  headerSetting string from caller to process for form header
     * @param  headerLabel string from caller to process for form header
     * @param  typeName
     * @param  languageStr current browser language
     * @return String form header string
     * @throws FrameworkException if the operation fails.
     */
    public static String getFormHeaderString(matrix.db.Context context,String headerSetting, String headerLabel, String typeName, String languageStr) throws FrameworkException{

        // Delegates with a null page context, so only the context-free parts of the header are
        // handled by the parser.
        return getFormHeaderString(context,null,headerSetting,headerLabel,typeName,languageStr);
    }
    /**
     * Gets the href values of a field using the parameters of the request.
     *
     * @param context the eMatrix <code>Context</code> object
     * @return the field href values
     * @throws FrameworkException if the operation fails
     */
    public StringList getFieldHRefValues (Map  fieldValuesMap,
                                        HttpServletRequest  request,
                                        matrix.db.Context context,
                                        String objectId,
                                        String relId) throws FrameworkException {
        // Flattens the request into single values, then adds the multi-valued map under
        // "RequestValuesMap". The shared overload can then see array parameters, and the edit
        // renderer reads that same key from its page map.
        HashMap paramMap = UINavigatorUtil.getRequestParameterMap(request);
        paramMap.put("RequestValuesMap",UINavigatorUtil.getRequestParameterValuesMap(request));
        // The inherited overload takes the context first and does the actual href computation from
        // the field map.
        return getFieldHRefValues(context,fieldValuesMap,objectId,relId,paramMap);

    }
    /**
     * commits the fields based on the data available from the list objects.
     * @param  request the request holding the submitted values
     * @param  context eMatrix context object
     * @param  objectId current objectId
     * @param  relId
     * @param  languageStr
     * @return String list for fields that have been updated.
     * @throws FrameworkException if the operation fails.
     */
    public String commitFields(HttpServletRequest  request, 
    		                 matrix.db.Context context,
                             String objectId,
                             String relId,
                             String languageStr) throws FrameworkException {
  
    	// Empty default: when the request carries no timeStamp, the commit runs with no field
    	// definitions at all.
    	MapList formFields = new MapList();
        String timeStamp = Request.getParameter(request,"timeStamp");
        if (timeStamp != null){
            // The timeStamp request parameter selects the field list that getFormFields keeps
            // under that key.
            formFields = getFormFields(timeStamp);
        }
        // Passes -1 for columns; whatever that value means is decided by the inherited commit, not
        // here.
        return commitFields(request,context,objectId,relId,languageStr,formFields,-1);
    }
    /**
     * commits the fields based on the data available from the list objects.
     * @param  request the request holding the submitted values
     * @param  context eMatrix context object
     * @param  objectId current objectId
     * @param  relId
     * @param  languageStr
     * @param  formFields
     * @param  columns
     * @return String list for fields that have been updated.
     * @throws FrameworkException if the operation fails.
     */
    public String commitFields(HttpServletRequest  request, 
    		                 matrix.db.Context context,
                             String objectId,
                             String relId,
                             String languageStr,
                             MapList formFields,
                             int columns) throws FrameworkException {
        // Same request-to-map conversion as in getFieldHRefValues, so the committing overload sees
        // single values and the "RequestValuesMap" array view together.
        HashMap  paramMap = UINavigatorUtil.getRequestParameterMap(request);
        paramMap.put("RequestValuesMap",UINavigatorUtil.getRequestParameterValuesMap(request));
        return commitFields(context,paramMap,objectId,relId,languageStr,formFields,columns);
    }   
    
    /**
     * Builds the html of a form field in view mode.
     * @param context the eMatrix <code>Context</code> object
     * @param pageMap the page parameters
     * @param fieldMap the object containing all of the map values
     * @param timeZone
     * @param printerFriendly
     * @param showLabel
     * @param numColumns
     * @param multiSpan row span of the field
     * @return the html of the field
     * @throws FrameworkException if the operation fails
     */
    public String drawFormViewElement(matrix.db.Context context,
                                      HashMap pageMap,
                                      HashMap fieldMap,
                                      String timeZone,
                                      String printerFriendly,
                                      boolean showLabel,
                                      int numColumns,
                                      int multiSpan) throws FrameworkException  {
        // Collects the cell markup for every value of the field. It is returned whole, or the
        // method fails as a whole with a FrameworkException.
        StringBuffer fieldView = new StringBuffer();
        try {
            // Page-level values come from pageMap and may be null. Later checks compare them as
            // "true".equals(...) so a missing key acts like false.
            String objectId                = (String) pageMap.get("objectId");
            String relId                   = (String) pageMap.get("relId");
            String portalMode              = (String) pageMap.get("portalMode");
            String launched                = (String) pageMap.get("launched");
            Locale  arg_locale             = (Locale) pageMap.get("localeObj");
            String languageStr             = (String) pageMap.get("languageStr");
            // The field name feeds data-aid attributes and the name-field span check. The label is
            // shown only when showLabel is set.
            String editFieldName           = getName(fieldMap);
            String editFieldLabel          = getFieldLabel(fieldMap);
            String editFieldValue          =  "";
            String editFieldDisplayValue   =  "";
            StringList editFieldImages      = new StringList() ;
            StringList editFieldHREFs       = new StringList() ;
            StringList editFieldValues      = new StringList() ;
            StringList editFieldDisplayValues = new StringList() ;
            // PDFrender "true" sets flag to 1, which later prefixes icon and embedded image paths
            // with "../common/".
            String pdfRender               = (String)pageMap.get("PDFrender");
            String launchTarget            =(String) pageMap.get("targetLocation");
            String launchSubTarget         =(String) pageMap.get("slideinType");
            // Declared outside the loop because the multi-valued attribute branches set i to the
            // list size, ending the loop after drawing every value at once.
            int i;
            // Set to 1 once a value has been replaced by an owner's full name. The user-format
            // branch then encodes that name directly instead of resolving it again through
            // fullNameDisplay.
            int isOwnerField = 0;
            Pattern urlPattern = Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$");
            // get the Width for the table cell
            String setWidth = getSetting(fieldMap,"Width");
            int flag = 0;
            if ("true".equals(pdfRender)){
                flag = 1;
            }
            // The format setting selects the "user" and "email" branches below. It is compared
            // with equalsIgnoreCase on the setting itself, so the field map is expected to supply
            // it.
            String format = getSetting(fieldMap,"format");
            //Added for the Multivalued Check Box's
            String multiValue = getSetting(fieldMap,"Multiple Fields");
            // multipleValue 1 makes program-style fields append their raw value without a
            // surrounding cell, and makes the empty-value cell write an empty colspan.
            int multipleValue = 0;
            if(multiValue!=null && "true".equalsIgnoreCase(multiValue)){
                multipleValue = 1;
            }
            // get the various field values for the table cell
            // field values are stored in a StringList
            if (getFieldValues(fieldMap) != null) {
                // The returned list is used as is; when the accessor gives null, the empty list
                // created above is kept, so later size checks stay null-free.
                editFieldValues =  getFieldValues(fieldMap);
            }
            // field display values are stored in a StringList
            if (getFieldDisplayValues(fieldMap) != null) {
                editFieldDisplayValues = getFieldDisplayValues(fieldMap);
            }
            // field images  are stored in a StringList
            if (showIcon(fieldMap)) {
                editFieldImages = getFieldIcons(fieldMap);
            }
            // field HREFs values are stored in a StringList
            if (isFieldHyperLinked(fieldMap)) {            
                // One href per value index is computed from pageMap acting as the parameter map.
                // The loop below reads it by the same index as the values.
                editFieldHREFs = getFieldHRefValues(context,fieldMap,objectId,relId,pageMap);
            }
            // get the value if it exists
            if (editFieldValues != null && editFieldValues.size() > 0) {
                // The first value decides whether the per-value loop runs at all; see the check
                // before the loop.
                editFieldValue = (String) editFieldValues.firstElement();
            }
            // get the display value if it exists
            if (editFieldValues != null && editFieldValues.size() > 0) {
                // With values present but no display values, the display list aliases the value
                // list. For example, values ["A","B"] with display [] give display ["A","B"] and
                // display value "A".
                if (editFieldDisplayValues != null && editFieldDisplayValues.size() != 0){
                    editFieldDisplayValue = (String) editFieldDisplayValues.firstElement();
                } else {
                    editFieldDisplayValues = editFieldValues;
                    editFieldDisplayValue =  editFieldValue;
                }          
            }
            // get the label if it exists and builds the html
            if (showLabel) {
                // The label cell gets a rowspan only when the field spans more rows than it has
                // display values. multiSpan 3 with two display values gives rowspan="3"; with
                // three display values no rowspan is written.
                fieldView.append("<td class=\"label\" width=\"150\"");
                if (multiSpan > 1 && editFieldDisplayValues.size() < multiSpan) {
                    fieldView.append(" rowspan=\"");
                    fieldView.append(multiSpan);
                    fieldView.append("\"");
                } 
                fieldView.append(">");
                fieldView.append(XSSUtil.encodeForHTML(context, editFieldLabel, false));
                fieldView.append("</td>");
                // In a narrow slide-in the row is closed after the label, so the value cell starts
                // its own row under the label instead of beside it.
                if ("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget)) {
                    fieldView.append("</tr><tr>");
                }
            }

            // get the field values and icons and builds the lower level html
            String  iconURL = "";
            String  hRefURL = "";
            // The loop runs only if the first value is non-empty. A field whose first value is ""
            // goes to the empty-cell branch even when later values are filled.
            if (editFieldValues != null && !editFieldValues.isEmpty() && editFieldValue!=null && editFieldValue.length()!=0)  {
                // Bounded by the display list but also indexes editFieldValues with the same i, so
                // the value list must be at least as long. Otherwise get throws and the whole
                // render fails as a FrameworkException.
                for (i=0;i< editFieldDisplayValues.size();i++) {
                    editFieldValue = (String) editFieldValues.get(i);
                    editFieldDisplayValue   =  (String)editFieldDisplayValues.get(i);

                    // Numeric fields with a "Decimal Format" setting are reformatted. Setting 2
                    // gives pattern "#0.00", so display "3.14159" becomes "3.14". Both value and
                    // display are overwritten, and the display value must parse as a double or
                    // rendering aborts.
                    String fieldValueNumericFormatted =  formDecimalFormat(fieldMap);
                    String dataType = getSetting(fieldMap,"Data Type");
                    if((dataType != null && "numeric".equalsIgnoreCase(dataType)) && (!"".equalsIgnoreCase(fieldValueNumericFormatted)) && (fieldValueNumericFormatted!=null && !fieldValueNumericFormatted.equals("null"))){

                        DecimalFormat editFormat = new DecimalFormat(fieldValueNumericFormatted);
                        double fieldValue = Double.parseDouble(editFieldDisplayValue);
                        String editFormatValue = editFormat.format(fieldValue);
                        editFieldDisplayValue =editFormatValue;
                        editFieldValue=editFormatValue;
                    }
                    // validate whether UOM attribute or not
                    boolean isUOMAttribute = isUOMAttributeField(fieldMap);
                    // UOM attribute values show the precomputed "uom_display_value" from the field
                    // map instead of the raw value. The access-denied marker "#DENIED!" is left as
                    // is so it stays visible.
                    if(isUOMAttribute && !"#DENIED!".equalsIgnoreCase(editFieldDisplayValue)){
                        // by pass A5 value due to database round-off issue for UOM.
                        editFieldDisplayValue = getValue(fieldMap, "uom_display_value");  
                    }
                    try {
                        if (showIcon(fieldMap) && editFieldImages != null) {
                            // Icons are matched to values by index. If the icon list is shorter,
                            // get throws and the catch reuses the first icon; with three values
                            // and one icon all three rows show that icon.
                            iconURL = (String)editFieldImages.get(i);
                        }  
                    } catch (Exception exp) {
                        iconURL =  (String)editFieldImages.firstElement();
                    }

                    try{
                        if (isFieldHyperLinked(fieldMap) && editFieldHREFs != null) {
                            // Hrefs follow the same index rule as icons: when there are fewer
                            // hrefs than values, the first href is reused for the extra values.
                            hRefURL =  (String)editFieldHREFs.get(i);
                        }  
                    } catch (Exception exp) {
                        hRefURL =  (String)editFieldHREFs.firstElement();
                    }
                    if(isOwnerField(fieldMap)){
                        // Owner fields show the person's full name while editFieldValue keeps the
                        // user name. The flag tells the user-format branch not to resolve the name
                        // a second time.
                        editFieldDisplayValue = PersonUtil.getFullName(context, editFieldValue);
                        isOwnerField = 1; 
                    }

                    // links of a launched or portal window open in a popup
                    if((portalMode !=null && "true".equals(portalMode)) || (launched !=null && "true".equals(launched))) {
                        // Only the quoted literal 'content' is swapped for 'popup' in the href.
                        // Hrefs naming any other target pass through untouched.
                        hRefURL = FrameworkUtil.findAndReplace(hRefURL,"'content'","'popup'");
                    } 

                    // The user branch applies whether or not the page is printer-friendly. colspan
                    // is numColumns-1 when there are more than two columns; for example, four
                    // columns give colspan="3" so the value fills the row beside its label.
                    if (format.equalsIgnoreCase("user") ){ //fullnameDisplay for show user information
                        fieldView.append("<td class=\"field\"");
                        // data-aid markers are written only when UI automation status is on for
                        // the context. The same check guards every data-aid in this class.
                        if (getUIAutomationStatus(context)) {
                            fieldView.append(" data-aid=\"");
                            fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                            fieldView.append("\" ");
                        }
                        if (multiSpan > 1) {
                            fieldView.append(" rowspan=\"");
                            fieldView.append(multiSpan);
                            fieldView.append("\" ");
                        }
                        String divhiddenUser = "";
                        // An owner value already holds a full name, so it is only encoded. Any
                        // other value is a user name that fullNameDisplay resolves and decorates.
                        if(isOwnerField == 1){
                            divhiddenUser = XSSUtil.encodeForHTML(context, editFieldDisplayValue);
                        }else{
                            divhiddenUser = fullNameDisplay(context,editFieldDisplayValue,fieldMap);
                        }
                        if (numColumns > 2) {
                            fieldView.append(" colspan=\"");
                            fieldView.append((numColumns - 1));
                            fieldView.append("\" ");
                        }
                        fieldView.append(" width=\"");
                        fieldView.append(setWidth);
                        fieldView.append("\">");
                        fieldView.append(divhiddenUser);
                        fieldView.append("</td>");

                    } else if (format.equalsIgnoreCase("email") && !"true".equals(printerFriendly)) {
                        // Email values become mailto links only on screen. In printer-friendly
                        // mode this branch is skipped and the value falls through to the
                        // plain-text branches.
                        fieldView.append("<td class=\"field\"");
                        if (getUIAutomationStatus(context)) {
                            fieldView.append(" data-aid=\"");
                            fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                            fieldView.append("\" ");
                        }
                        if (multiSpan > 1) {
                            fieldView.append(" rowspan=\"");
                            fieldView.append(multiSpan);
                            fieldView.append("\" ");
                        }
                        if (numColumns > 2) {
                            fieldView.append(" colspan=\"");
                            fieldView.append((numColumns - 1));
                            fieldView.append("\" ");
                        }
                        fieldView.append(" width=\"");
                        fieldView.append(setWidth);
                        fieldView.append("\">&nbsp;<A HREF=\"mailto:");
                        // The same display value is encoded twice in different ways:
                        // attribute-encoded inside the mailto href and HTML-encoded as the visible
                        // link text.
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldDisplayValue));
                        fieldView.append("\">");
                        fieldView.append(XSSUtil.encodeForHTML(context, editFieldDisplayValue));
                        fieldView.append("</A>");
                        fieldView.append("</td>");

                    } else if (isFieldHyperLinked(fieldMap) && !isUOMAttribute && !isImageField(fieldMap) && (printerFriendly == null || !printerFriendly.equals("true"))) { 
                        // Hyperlinked values share one cell. The opening td is written only for
                        // the first value, and each later value appends another anchor into it.
                        // UOM and image fields and printer-friendly pages skip this branch.
                        if (i == 0) {
                            fieldView.append("<td");
                            if (getUIAutomationStatus(context)) {
                                fieldView.append(" data-aid=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                fieldView.append("\" ");
                            }
                            if (multiSpan > 1) {
                                fieldView.append(" rowspan=\"");
                                fieldView.append(multiSpan);
                                fieldView.append("\" ");
                            }
                            if (numColumns > 2) {
                                fieldView.append(" colspan=\"");
                                fieldView.append((numColumns - 1));
                                fieldView.append("\" ");
                            }
                            fieldView.append(" width=\"");
                            fieldView.append(setWidth);
                            fieldView.append("\" class=\"field\">");
                        }
                        if (showIcon(fieldMap)) { /* show the icon wrapped with the anchor */
                            // With icons on, each value gets a small table whose first cell holds
                            // the icon wrapped in the same href as the text link.
                            fieldView.append("<table><tr><td><a href=\"");
                            fieldView.append(hRefURL);
                            fieldView.append("\" class=\"object\"><img border=\"0\" src=\"");
                            fieldView.append(iconURL);
                            fieldView.append("\"></a></td><td>");
                        }
                        fieldView.append("<a href=\"");
                        fieldView.append(hRefURL);
                        fieldView.append("\" class=\"object\">");
                        if(isProgramHTMLOutputField(fieldMap)){
                            // Program HTML output is appended raw so its markup renders; every
                            // other value is HTML-encoded before going inside the anchor.
                            fieldView.append(editFieldDisplayValue);
                        }else{
                            fieldView.append(XSSUtil.encodeForHTML(context, editFieldDisplayValue));
                        }
                        fieldView.append("</a>&nbsp;");
                        if (showIcon(fieldMap)) {
                            fieldView.append("</td></tr></table>");
                        }
                        if (i == editFieldDisplayValues.size()) {
                            fieldView.append("</td>");
                        }
                    } else if (isImageField(fieldMap) && !isUOMAttribute && printerFriendly != null && printerFriendly.equals("true")) {
                        // Printer-friendly image fields keep only part of the display value: from
                        // one character before the first "img" up to four characters before the
                        // end. "<a href='x'><img src='y'></a>" yields "<img src='y'>". A value
                        // without "img" makes substring throw and fails the render.
                        String displayImageTagFromLink = editFieldDisplayValue.substring(editFieldDisplayValue.indexOf("img")-1,editFieldDisplayValue.length()-4);
                        fieldView.append("<td");
                        if (getUIAutomationStatus(context)) {
                            fieldView.append(" data-aid=\"");
                            fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                            fieldView.append("\" ");
                        }
                        if (multiSpan > 1) {
                            fieldView.append(" rowspan=\"");
                            fieldView.append(multiSpan);
                            fieldView.append("\" ");
                        }
                        if (numColumns > 2) {
                            fieldView.append(" colspan=\"");
                            fieldView.append((numColumns - 1));
                            fieldView.append("\" ");
                        }
                        fieldView.append(" width=\"");
                        fieldView.append(setWidth);
                        fieldView.append("\" class=\"field\">");
                        fieldView.append(displayImageTagFromLink);
                        fieldView.append("</td>");
                        // With several display values, each image cell closes its row so the next
                        // value starts a new row.
                        if (editFieldDisplayValues.size() > 1) {
                            fieldView.append("</tr>");
                        }  
                    } else if (!isProgramHTMLOutputField(fieldMap) && !isClassificationAttributesField(fieldMap) && !isClassificationPathsField(fieldMap) && !isImageField(fieldMap)) {
                        // Default branch for plain values; program HTML, classification and image
                        // fields are handled later. A missing or empty Nowrap setting counts as
                        // "true", so only an explicit "false" adds the word-break style.
                        String nowrap = getSetting(fieldMap,"Nowrap");
                        if((nowrap==null) ||("".equalsIgnoreCase(nowrap))) {
                            nowrap = "true";
                        }

                        fieldView.append("<td");
                        if (getUIAutomationStatus(context)) {
                            fieldView.append(" data-aid=\"");
                            fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                            fieldView.append("\" ");
                        }
                        if (multiSpan > 1) {
                            fieldView.append(" rowspan=\"");
                            fieldView.append(multiSpan);
                            fieldView.append("\" ");
                        }
                        if (numColumns > 2) {
                            fieldView.append(" colspan=\"");
                            fieldView.append((numColumns - 1));
                            fieldView.append("\" ");
                        }
                        if ("false".equals(nowrap)){
                            fieldView.append(" style=\"");
                            fieldView.append("word-break: break-all;");
                            fieldView.append("\" ");
                        }

                        fieldView.append(" width=\"");
                        fieldView.append(setWidth);
                        fieldView.append("\" class=\"field\">");
                        if (editFieldName.equalsIgnoreCase("name")) {
                            // Values of the field named "name" are wrapped in an object-styled
                            // span that is closed after the value and icon markup.
                            fieldView.append("<span class=\"object\" >");
                        }
                        if (showIcon(fieldMap)) {
                            String imagePath = "";
                            // In PDF mode the icon path becomes relative to "../common/"; on
                            // screen the icon URL is used as given.
                            if (flag == 1){
                                imagePath = "../common/";
                            }
                            fieldView.append("<table border=\"0\"><tr><td valign=\"top\"><img border=\"0\" src=\"");
                            fieldView.append(imagePath + iconURL);
                            fieldView.append("\"></td><td>");
                        }
                        if (isDateField(fieldMap)) {
                            // Dates go through UITableCommon.getLzDate with the field map, page
                            // map and time zone, and the "value" entry of its result is shown. An
                            // empty date renders as just a non-breaking space.
                            String strLzDate = "";
                            if (editFieldDisplayValue != null && editFieldDisplayValue.length() > 0) {
                                UITableCommon tablecommon= new UITableCommon();
                                Map returnMap = (Map)tablecommon.getLzDate(context, editFieldDisplayValue, fieldMap, pageMap, timeZone );
                                strLzDate  = (String) returnMap.get("value");
                            }
                            fieldView.append(XSSUtil.encodeForHTML(context, strLzDate));
                            fieldView.append( "&nbsp;");
                        } else {
                            // The raw text is kept so rich-text tag detection looks at the
                            // unencoded value, while the decoding step works on the encoded copy.
                            String actualValue = editFieldDisplayValue;          
                            editFieldDisplayValue = XSSUtil.encodeForHTML(context, editFieldDisplayValue); 

                            if(isRichTextEnabled(context, fieldMap)){
                                editFieldDisplayValue = UIRTEUtil.containsRTETags(context, actualValue)? UIRTEUtil.decodeRTESupportedTags(context, editFieldDisplayValue): editFieldDisplayValue;
                            }

                            // encode is false for PDF and printer-friendly output. It is only
                            // passed to formatEmbeddedURL, which gets the already-encoded text.
                            boolean encode = true; //encode set true by default
                            if (("true".equals(pdfRender)) ||("true".equals(printerFriendly))){
                                encode = false;
                            }
                            // Replacing newline char with <br/> tag to display it properly in HTML.
                            editFieldDisplayValue =  FrameworkUtil.findAndReplace(editFieldDisplayValue,"&#xa;", "<br/>");
                            // Spaces become &nbsp; after encoding, so runs of spaces keep their
                            // width in the cell. This happens before any embedded-URL formatting
                            // adds markup of its own.
                            editFieldDisplayValue =  FrameworkUtil.findAndReplace(editFieldDisplayValue," ", "&nbsp;");

                            // generateLink = true - returns the complete actual hyperlinked URL
                            boolean generateLink = true;

                            // Dynamic URL formatting runs on text that is already encoded and has
                            // its line breaks and spaces replaced.
                            if(isDynamicURLEnabled(context, fieldMap)) {
                                editFieldDisplayValue = UINavigatorUtil.formatEmbeddedURL(context, editFieldDisplayValue,encode,languageStr);
                            }

                            // DynamicAttribute and the attribute data type are read as stored
                            // values, not settings. The boolean-checkbox decision below uses them.
                            String isDynamicAttribute  = getValue(fieldMap,"DynamicAttribute");
                            String attributeType       = getValue(fieldMap,"Attribute Data Type");

                            // For attribute fields the attribute name comes from the
                            // business-object or relationship select. The attribute type is opened
                            // to fetch its choices, which are stored under FIELD_CHOICES before
                            // the range checks that read only the field map; it is closed again
                            // right away.
                            if(isAttributeField(fieldMap)){
                                String expressionStr = "";
                                if (isBusinessObjectExpressionField(fieldMap)) {
                                    expressionStr = getBusinessObjectSelect(fieldMap);
                                } else if (isRelationshipExpressionField(fieldMap)) {
                                    expressionStr = getRelationshipSelect(fieldMap);
                                }
                                String attrname = getAttrNameFromSelect(expressionStr);
                                AttributeType attrVal = new AttributeType(attrname);
                                attrVal.open(context);
                                fieldMap.put(FIELD_CHOICES, attrVal.getChoices());
                                attrVal.close(context);
                                // Only attribute fields that are none of the editable input kinds
                                // reach this block; input-kind fields other than checkboxes take
                                // the else-if below.
                                if (!isComboBoxField(fieldMap) && !isRadioButtonField(fieldMap) && !isTextBoxField(fieldMap) && !isTextAreaField(fieldMap) && !isDynamicTextAreaField(fieldMap) && !isListBoxField(fieldMap) && !isPopupField(fieldMap) && !isImageField(fieldMap)) {
                                    // By De Morgan the else branch runs only when the field is a
                                    // checkbox or of boolean type, has a boolean range, and is a
                                    // read-only checkbox. Every other case takes this first
                                    // branch.
                                    if ((!isCheckBoxField(fieldMap) && !"boolean".equalsIgnoreCase(attributeType)) || !isBooleanRangeAttribute(fieldMap) || !isReadOnlyCheckbox(fieldMap)) {
                                        // In the first branch the value is written here only for
                                        // non-dynamic read-only checkboxes. Values of fields that
                                        // are not read-only checkboxes are written by the later
                                        // block, which excludes read-only checkboxes, so nothing
                                        // is written twice.
                                        if (!"true".equalsIgnoreCase(isDynamicAttribute) && isReadOnlyCheckbox(fieldMap)) {
                                            fieldView.append(editFieldDisplayValue);
                                        }
                                    } else {
                                        // read only boolean check box
                                        String inputType = "checkbox";
                                        String keyValue = "";
                                        String checkedStr="";
                                        // The property lists comma-separated pairs split on "/".
                                        // Tokens at even positions, uppercased, form the checked
                                        // set: "TRUE/FALSE,Yes/No" gives {TRUE, YES}, so a stored
                                        // "yes" is checked. All tokens share one list, so each
                                        // pair must have exactly two parts or later pairs shift.
                                        String strValues = EnoviaResourceBundle.getProperty(context,"emxFramework.UIForm.Checkbox.BooleanValues");
                                        StringTokenizer stFields = new StringTokenizer(strValues,",");
                                        StringList tempList = new StringList();
                                        StringList tempList1 = new StringList();
                                        while (stFields.hasMoreTokens()) {
                                            keyValue = stFields.nextToken();

                                            StringTokenizer stKeyValue = new StringTokenizer(keyValue,"/");

                                            while (stKeyValue.hasMoreTokens()) {
                                                tempList1.add(stKeyValue.nextToken());
                                            }
                                        }
                                        for(int j=0;j<tempList1.size();j=j+2){
                                            tempList.add(tempList1.get(j).toString().toUpperCase());
                                        }
                                        if(tempList.contains( getFieldValue(fieldMap).toUpperCase())){
                                            checkedStr = "checked";
                                        } else {
                                            checkedStr="";
                                        }
                                        // The read-only boolean is drawn as a checkbox named and
                                        // identified by the field name, checked per the set above.
                                        fieldView.append("<input type=\"");
                                        fieldView.append(inputType);
                                        fieldView.append("\" name=\"");
                                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                        fieldView.append("\" id=\"");
                                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                        fieldView.append("\"");
                                        fieldView.append("disabled \"");
                                        fieldView.append("\" ");
                                        fieldView.append(checkedStr);
                                        fieldView.append(">");
                                    }
                                } else if (!isCheckBoxField(fieldMap)) {
                                    // Input-kind attribute fields that are not checkboxes: several
                                    // display values become a nested table with one row per value,
                                    // while a single value is appended directly.
                                    if(editFieldDisplayValues.size() > 1){
                                        fieldView.append("<table class=\"multi-attr\">");
                                        for(int j = 0 ; j < editFieldDisplayValues.size() ; j++){
                                            String multiVal = (String)editFieldDisplayValues.get(j);
                                            Matcher matcher = urlPattern.matcher(multiVal);
                                            // A value counts as a link when it contains "mxLink"
                                            // or "mailto", or matches urlPattern as a whole. Only
                                            // those values go through formatEmbeddedURL with link
                                            // generation on.
                                            boolean hasURL = multiVal.contains("mxLink")||matcher.matches() || multiVal.contains("mailto");
                                            if (hasURL) {
                                                multiVal = UINavigatorUtil.formatEmbeddedURL(context, multiVal, "No", "No", "No", generateLink,languageStr);
                                            }
                                            fieldView.append("<tr>");
                                            fieldView.append("<td class =\"field\"");
                                            if (getUIAutomationStatus(context)) {
                                                fieldView.append(" data-aid=\"");
                                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                                fieldView.append("\" ");
                                            }
                                            fieldView.append(">");
                                            fieldView.append(multiVal);
                                            fieldView.append( "&nbsp;");
                                            fieldView.append("</td>");
                                            fieldView.append("</tr>");
                                        }
                                        fieldView.append("</table>");
                                        // Setting i to the list size ends the outer per-value loop
                                        // after this pass, since every value was already drawn in
                                        // the nested table.
                                        i =  editFieldDisplayValues.size();
                                    }else{
                                        Matcher matcher = urlPattern.matcher(editFieldDisplayValue);
                                        boolean hasURL = editFieldDisplayValue.contains("mxLink")||matcher.matches() || editFieldDisplayValue.contains("mailto");
                                        if (hasURL) {
                                            editFieldDisplayValue = UINavigatorUtil.formatEmbeddedURL(context, editFieldDisplayValue, "No", "No", "No", generateLink,languageStr);
                                        }
                                        fieldView.append(editFieldDisplayValue);
                                    }
                                }
                                // Second output block for non-input attribute fields that are not
                                // read-only checkboxes. Multiple values get the same nested table
                                // as above; a single value is appended with a trailing space.
                                if (!isReadOnlyCheckbox(fieldMap) && !isComboBoxField(fieldMap) && !isRadioButtonField(fieldMap) && !isTextBoxField(fieldMap) && !isTextAreaField(fieldMap) && !isDynamicTextAreaField(fieldMap) && !isListBoxField(fieldMap) && !isPopupField(fieldMap) && !isImageField(fieldMap)) {
                                    if(editFieldDisplayValues.size() > 1){
                                        fieldView.append("<table class=\"multi-attr\">");
                                        for(int j = 0 ; j < editFieldDisplayValues.size() ; j++){
                                            String multiVal = (String)editFieldDisplayValues.get(j);
                                            Matcher matcher = urlPattern.matcher(multiVal);
                                            boolean hasURL = multiVal.contains("mxLink")||matcher.matches() || multiVal.contains("mailto");
                                            if (hasURL) {
                                                multiVal = UINavigatorUtil.formatEmbeddedURL(context, multiVal, "No", "No", "No", generateLink,languageStr);
                                            }
                                            fieldView.append("<tr>");
                                            fieldView.append("<td class =\"field\"");
                                            if (getUIAutomationStatus(context)) {
                                                fieldView.append(" data-aid=\"");
                                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                                fieldView.append("\" ");
                                            }
                                            fieldView.append(">");
                                            fieldView.append(multiVal);
                                            fieldView.append( "&nbsp;");
                                            fieldView.append("</td>");
                                            fieldView.append("</tr>");
                                        }
                                        fieldView.append("</table>");
                                        // Ends the outer loop for the same reason as in the block
                                        // above.
                                        i =  editFieldDisplayValues.size();
                                    }else{
                                        fieldView.append(editFieldDisplayValue);
                                        fieldView.append("&nbsp;");
                                    }
                                }
                            } else {
                                // Non-attribute values are appended as already encoded and
                                // formatted, followed by a non-breaking space.
                                fieldView.append(editFieldDisplayValue);
                                fieldView.append( "&nbsp;");
                            }
                        }
                        // Closing tags mirror the openings above: the icon table, then the name
                        // span, then the cell.
                        if (showIcon(fieldMap)) {
                            fieldView.append("</td></tr></table>");
                        }
                        if (editFieldName.equalsIgnoreCase("name")) {
                            fieldView.append("</span>");
                        }
                        fieldView.append("</td>");
                        // Multi-valued attribute fields keep the row open after several values.
                        // Other multi-value fields close the row after each cell.
                        String isMultiVal = (String)fieldMap.get("isMultiVal");
                        if ((editFieldDisplayValues.size() > 1) && (!"true".equalsIgnoreCase(isMultiVal))) { 
                            fieldView.append("</tr>");
                        }
                        // In a narrow slide-in the value row is closed here, pairing with the row
                        // break written after the label.
                        if ("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget)) {
                            fieldView.append("</tr>");  
                        }
                    } else { //row is a program field 
                        // Program HTML, classification and non-printer image fields land here.
                        // Classification attributes are forced into multiple-field mode, so their
                        // value is appended without a surrounding cell.
                        if (isClassificationAttributesField(fieldMap)){
                            multipleValue = 1;
                        }
                        if (multipleValue == 0) {   
                            // In PDF mode, when "images" occurs after position 0, the text between
                            // the first quote and "images" is replaced by "../common/". <img
                            // src="images/x.gif"> becomes <img src="../common/images/x.gif">.
                            int dataIndex = editFieldDisplayValue.indexOf("\"");
                            int imgIndex = editFieldDisplayValue.indexOf("images");
                            if (flag == 1 && imgIndex > 0){
                                editFieldDisplayValue = editFieldDisplayValue.substring(0,dataIndex+1)+"../common/"+editFieldDisplayValue.substring(imgIndex);
                            }
                            fieldView.append("<td class=\"field\"");
                            if (getUIAutomationStatus(context)) {
                                fieldView.append(" data-aid=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                fieldView.append("\" ");
                            }
                            if (multiSpan > 1) {
                                fieldView.append(" rowspan=\"");
                                fieldView.append(multiSpan);
                                fieldView.append("\" ");
                            }

                            if (numColumns > 2) {
                                fieldView.append(" colspan=\"");
                                fieldView.append((numColumns - 1));
                                fieldView.append("\" ");
                            }
                            fieldView.append(" width=\"");
                            fieldView.append(setWidth);
                            fieldView.append("\">");
                            fieldView.append(editFieldDisplayValue);
                            fieldView.append( "&nbsp;</td>");  
                            if ("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget)) {
                                fieldView.append("</tr>");  
                            }   
                        } else {
                            // In multiple-field mode the raw value is appended without a cell of
                            // its own, so the surrounding markup must supply it.
                            fieldView.append(editFieldDisplayValue);
                        }  
                    }
                }
            } else {
                // no value to display
                fieldView.append("<td class=\"field\"");
                // Empty-value cell. It still carries the automation marker, row span and width so
                // the layout matches filled fields.
                if (getUIAutomationStatus(context)) {
                    fieldView.append(" data-aid=\"");
                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                    fieldView.append("\" ");
                }
                if (multiSpan > 1) {
                    fieldView.append(" rowspan=\"");
                    fieldView.append(multiSpan);
                    fieldView.append("\" ");
                }
                fieldView.append(" width=\"");
                fieldView.append(setWidth);
                // The colspan attribute is opened whenever there are more than two columns, but
                // its number is written only for single-field mode. Three columns give
                // colspan="2"; in multiple-field mode the attribute stays empty.
                if (numColumns > 2) {
                    fieldView.append("\" colspan=\"");
                    if (multipleValue == 0) {
                        fieldView.append((numColumns - 1));
                    }
                }
                fieldView.append("\">");
                // For user fields fullNameDisplay returns an empty string when the name is empty,
                // so the cell stays blank.
                if (format.equalsIgnoreCase("user")) {
                    fieldView.append(fullNameDisplay(context, editFieldDisplayValue, fieldMap));
                } else {
                    fieldView.append(XSSUtil.encodeForHTML(context, editFieldDisplayValue));
                }
                fieldView.append("</td>");
                if ("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget)) {
                    fieldView.append("</tr><tr>");
                }
            }
        } catch (Exception e) {	    
            // Any failure, including numeric parse errors and index errors from mismatched lists,
            // reaches the caller as one FrameworkException whose message starts with the method
            // name and the failure's text.
            throw new FrameworkException("drawFormViewElement : "+ e.toString());
        }        

        return fieldView.toString();
    }       
    
    /**
     * This method is used to call the drawFormViewElement to set the multispan value to 0
     * @param  context eMatrix context object
     * @param  pageMap the page parameters
     * @param  fieldMap map of all field attributes
     * @param  timeZone
     * @param  printerFriendly
     * @param  showLabel
     * @param  numColumns
     * @return String value of the whole row of created data.
     * @throws FrameworkException if the operation fails.
     */
    public String drawFormViewElement(matrix.db.Context context,
            HashMap pageMap,                             
            HashMap fieldMap,
            String timeZone,
            String printerFriendly,
            boolean showLabel,
            int numColumns) throws FrameworkException  {

    	// A row span of 0 disables every rowspan attribute, since each one requires more than 1.
    	return drawFormViewElement(context,pageMap,fieldMap,timeZone,printerFriendly,showLabel,numColumns,0).toString();
    }

    /**
     * Builds the html showing the full name of a user, optionally as a link and with an icon,
     * according to the "Display Format" setting of the field.
     * @param  context eMatrix context object
     * @param  userName the user name
     * @param  fieldMap map of all field attributes
     * @return the html, empty if the user name is empty or cannot be resolved
     */
    public String fullNameDisplay(matrix.db.Context context, String userName, HashMap fieldMap) {
        StringBuffer userView = new StringBuffer(200);
        new UIForm();
        boolean showLink = false;
        boolean showUserIcon = false;
        // "Icon With Link" turns on both icon and link, "Link" only the link, and "Icon" only the
        // icon. Any other or missing value gives a plain label whose tooltip shows the email.
        String displayFormat = getSetting(fieldMap, "Display Format");
        if (displayFormat != null && ("Icon With Link".equalsIgnoreCase(displayFormat) || "Link".equalsIgnoreCase(displayFormat))) {
            showLink = true;
        }
        if (displayFormat != null && ("Icon With Link".equalsIgnoreCase(displayFormat) || "Icon".equalsIgnoreCase(displayFormat))) {
            showUserIcon = true;
        }
        // A null or empty user name skips all lookups and returns an empty string.
        if (userName != null && !"".equals(userName)) {
            try {
                // All three person lookups and the icon lookup happen before anything is appended.
                // A failure in any of them is caught below and leaves the result empty.
                String fullName = XSSUtil.encodeForHTML(context, PersonUtil.getFullName(context, userName));
                String email = XSSUtil.encodeForHTMLAttribute(context, PersonUtil.getEmail(context, userName));
                String linkStart = "";
                String linkEnd = "";
                if (showLink) {
                    // linkStart is left unclosed on purpose, with no closing >. The icon branch
                    // finishes it with a class and >, and the link-only branch with an onmouseover
                    // title and >.
                    linkStart = "<a href=\"javascript:showDetailsPopup('../common/emxTree.jsp?objectId="
                            + PersonUtil.getPersonObjectID(context, userName) + "')\"";
                    linkEnd = "</a>";
                }
                if (showUserIcon) {
                    if (showLink) {
                        // With link and icon both on, the same opened anchor is used twice: once
                        // around the icon and once around the name.
                        linkStart = linkStart + "class=\"object\">";
                    }
                    // Uses the Person type icon property when set, otherwise the default small
                    // icon; both paths are relative to images/.
                    String typeIcon = UINavigatorUtil.getTypeIconProperty(context, "Person");
                    String iconPath;
                    if (typeIcon != null && typeIcon.length() != 0) {
                        iconPath = "images/" + typeIcon;
                    } else {
                        iconPath = "images/iconSmallDefault.gif";
                    }
                    // Two-cell layout: the icon with the email as alt text, then the name cell
                    // whose mouseover sets the email as its title.
                    userView.append("<table border=\"0\"><tr><td valign=\"top\">");
                    userView.append(linkStart);
                    userView.append("<img border=\"0\" src=\"");
                    userView.append(iconPath);
                    userView.append("\" alt=\"");
                    userView.append(email);
                    userView.append("\"></a></td><td onmouseover=\"title='");
                    userView.append(email);
                    userView.append("'\">");
                    userView.append("&nbsp;");
                    userView.append(linkStart);
                    userView.append(fullName);
                    userView.append(linkEnd);
                    userView.append("&nbsp;</td></tr></table>");
                } else if (showLink) {
                    // Link-only output puts the email tooltip on the anchor itself.
                    userView.append(linkStart + "onmouseover=\"title='" + email + "'\">");
                    userView.append(fullName);
                    userView.append(linkEnd);
                } else {
                    // With neither link nor icon, the full name sits in a label whose mouseover
                    // sets the email as tooltip.
                    userView.append("<label onmouseover=\"title='");
                    userView.append(email);
                    userView.append("'\">");
                    userView.append(fullName);
                    userView.append("</label>");
                }
            } catch (Exception e) {
                userView.append("");
            }
        }
        // Empty when the name was empty or a lookup failed; otherwise one of the three layouts
        // above.
        return userView.toString();
    }
    
    /**
     * builds the html string for an field in edit mode
     * @param  context eMatrix context object
     * @param  pageMap the page parameters
     * @param  fieldMap map of all field attributes
     * @param  formSettings
     * @param  timeZone
     * @param  showLabel
     * @param  numColumns
     * @param  labelSpan index appended to the field name, negative if none
     * @param  isToLaunchEdit
     * @param  multiSpan row span of the field
     * @return String value of the whole row of created data.
     * @throws FrameworkException if the operation fails.
     */
    public String drawFormEditElement(matrix.db.Context context,
                                      HashMap pageMap,                             
                                      HashMap fieldMap,
                                      HashMap formSettings,
                                      String timeZone,
                                      boolean showLabel,
                                      int numColumns,
                                      int labelSpan,
                                      boolean isToLaunchEdit,
                                      int multiSpan) throws FrameworkException  {
        // Name of the setting that gives the field's suite. Its value picks the string resource
        // for default values and is passed to range helper URLs.
        String registeredSuite = "Registered Suite";
        // initialize settings and their values, if any
        String settingNameAttribute = "attribute";
        String settingNameState = "State";
        String settingTypeRole = "Role";
        // Holds everything this call writes: hidden inputs, the label and input cells, and
        // trailing validation scripts.
        StringBuffer fieldView = new StringBuffer(1024);
        // acquire job variables
        String jobObjectId = (String) pageMap.get("objectId");
        String jobRelId = (String) pageMap.get("relId");
        Locale  arg_locale = (Locale) pageMap.get("localeObj");
        // Form-level switches come from formSettings: keyable dates, component type, type-ahead
        // and, later, the local date format hint.
        String allowKeyableDates = (String) formSettings.get("allowKeyableDates"); 
        String componentType = (String) formSettings.get("componentType");
        String formatValue =  getSetting(fieldMap, "format");
        // "Column Style" falls back to "Style Column" when empty. The resulting class is applied
        // only to numeric text inputs and text areas.
        String columnStyle = getSetting(fieldMap,"Column Style");
        String isMultiVal = (String)fieldMap.get("isMultiVal");
        if("".equalsIgnoreCase(columnStyle) || columnStyle==null){
            columnStyle = getSetting(fieldMap,"Style Column");
        }
        String columnStyleClass = columnStyle;
        // For editable dates the Display Format setting is cleared in the caller's field map, so
        // the date formatting later in this call sees it empty. The change remains after the call
        // returns.
        if(isDateField(fieldMap) && isFieldEditable(fieldMap)){
            String displayFormat = UIComponent.getSetting(fieldMap, "Display Format");
            if(UIUtil.isNotNullAndNotEmpty(displayFormat)) {
                modifySetting(fieldMap, "Display Format", "");
            }
        }
        String lzDate = "";
        // Form-wide type-ahead. Together with the field's own TypeAhead setting it decides whether
        // popup inputs are read-only.
        boolean lbTypeAhead = "true".equalsIgnoreCase((String)formSettings.get("typeAheadEnabled"));
        PageContext pageContext = (PageContext) pageMap.get("pageContext");

        JSONObject jsonObjCalParams = new JSONObject();
        String columnName ="";
        String calBeanTimeStamp=(String)pageMap.get("timeStamp");
        String calendarParams = "";
        String calendarProgram = UIComponent.getSetting(fieldMap, "Calendar Program");
        String calendarFunction = UIComponent.getSetting(fieldMap, "Calendar Function");
        String launchTarget = (String) pageMap.get("targetLocation");
        String launchSubTarget = (String) pageMap.get("slideinType");
        // Date fields get a JSON bundle of calendar parameters. It is JavaScript-encoded and then
        // has double quotes turned into &quot; so it can sit inside the href attribute of the
        // calendar link.
        if(formatValue.equalsIgnoreCase("date")){
            calendarProgram = (calendarProgram==null) ? "":calendarProgram;
            calendarFunction = (calendarFunction==null) ?"":calendarFunction;
            try{
                jsonObjCalParams.put("CalendarProgram", calendarProgram);
                jsonObjCalParams.put("CalendarFunction", calendarFunction);
                jsonObjCalParams.put("format", formatValue);
                // componentType defaults to "form" in the calendar parameters when formSettings
                // does not name one.
                if((componentType) != null && !"".equals(componentType)){
                    jsonObjCalParams.put("componentType",componentType);
                } else {
                    jsonObjCalParams.put("componentType","form");
                }
                jsonObjCalParams.put("mode", "edit");

                if(isTextBoxField(fieldMap)){
                    jsonObjCalParams.put("InputType", "textbox");
                }
                if(calBeanTimeStamp!=null && !"".equals(calBeanTimeStamp)){
                    jsonObjCalParams.put("calBeanTimeStamp", calBeanTimeStamp.toString());  
                }
                columnName = getName(fieldMap);
                columnName = ( null != columnName ) ? columnName : "";
                jsonObjCalParams.put("columnName", columnName);
                jsonObjCalParams.put("objectId",jobObjectId);
                jsonObjCalParams.put("relId",jobRelId);
                // Any JSON or encoding error is swallowed and calendarParams stays "", so the
                // calendar link is still written with empty parameters.
                calendarParams = StringUtils.replaceAll(XSSUtil.encodeForJavaScript(context, jsonObjCalParams.toString()),"\"","&quot;");
            }catch(Exception e){
                e.getMessage();
            }
        }
        // UOM attributes are edited in a text box
        boolean isUOMAttribute = isUOMAttributeField(fieldMap);
        // UOM attributes have their Input Type setting rewritten to textbox in the field map
        // before any field-kind check below runs.
        if(isUOMAttribute){
            modifySetting(fieldMap, "Input Type", "textbox");
        }
        //Added for the Multivalued Check Box's
        String multiValue = getSetting(fieldMap,"Multiple Fields");
        // Same multiple-field flag as in view mode. Here it decides whether this call opens the
        // input cell itself.
        int multipleValue = 0;
        if(multiValue!=null && "true".equalsIgnoreCase(multiValue)){
            multipleValue = 1;
        }
        try  {
            // get the name and label values
            String editFieldName = getName(fieldMap);
            // A non-negative labelSpan is appended to the name: "Title" with labelSpan 2 becomes
            // "Title2". Every input name, id, request key and script below uses this suffixed
            // name.
            if (labelSpan >=0){
                editFieldName = editFieldName+labelSpan;
            }
            String editFieldLabel = getLabel(fieldMap);
            String editFieldType = getFieldType(fieldMap);
            String languageStr = (String) pageMap.get("languageStr");
            String registeredSuiteValue = getSetting(fieldMap,registeredSuite);                       
            String editFieldDefaultValue = getSetting(fieldMap,"Default");
            // The Default setting is used as a key into the suite's string resource for the page
            // locale. A null lookup becomes "", which later fills empty display values.
            String editFieldDefaultDispalyValue =EnoviaResourceBundle.getProperty(context, UINavigatorUtil.getStringResourceFileId(context,registeredSuiteValue), arg_locale,editFieldDefaultValue);
            if (editFieldDefaultDispalyValue == null){
                editFieldDefaultDispalyValue = "";
            }       
            boolean typeAhead = "true".equalsIgnoreCase(getSetting(fieldMap,"TypeAhead"));
            String windowWidth = getSetting(fieldMap,"Window Width");
            String windowHeight = getSetting(fieldMap,"Window Height");
            String showClearButton = getSetting(fieldMap,"Show Clear Button");
            String allowEdit = getSetting(fieldMap,"Editable");
            String manualEntry = getSetting(fieldMap,"Allow Manual Edit");
            String maximumLength = getSetting(fieldMap,"Maximum Length");
            String inputFieldSize = getSetting(fieldMap,"Field Size");
            String cols = getSetting(fieldMap,"Cols");
            String rows = getSetting(fieldMap,"Rows");
            String delimiter = getSetting(fieldMap,"Delimiter");
            int flipperMax = 0;
            int special = 0;
            int regularExpression = 0;
            // Validate Type picks one of three script flags: Basic, Name or Restricted. They emit
            // scripts only for text areas, text boxes and dynamic text areas, and only outside
            // Internet Explorer.
            if (getSetting(fieldMap,"Validate Type") != null && getSetting(fieldMap,"Validate Type").equalsIgnoreCase("Basic")){
                special = 1;
            }

            if (getSetting(fieldMap,"Validate Type") != null && getSetting(fieldMap,"Validate Type").equalsIgnoreCase("Name")){
                flipperMax = 1;
            }
            if (getSetting(fieldMap,"Validate Type") != null && getSetting(fieldMap,"Validate Type").equalsIgnoreCase("Restricted")){
                regularExpression = 1;
            }
            // Field Size defaults to 20. Maximum Length defaults to "", so an empty maxlength
            // attribute is written.
            if(inputFieldSize == null || inputFieldSize.length() == 0){
                inputFieldSize = "20";
            }
            if (maximumLength == null) {
                maximumLength = "";
            }
            // The READONLY token is written into popup display inputs that do not allow manual
            // edit, next to their readonly attribute.
            String hiddenRadioLabel = "";
            if(!isFieldManualEditable(fieldMap)) {
                hiddenRadioLabel="READONLY";
            }
            // Text areas default to 15 columns and 3 rows when labelSpan is set, and to 25 columns
            // and 5 rows otherwise.
            if (cols == null || "".equals(cols)) {
                cols = (labelSpan>=0) ? "15" : "25";
            }
            if (rows == null || "".equals(rows)) {
                rows = (labelSpan>=0) ? "3" : "5";
            }
            // Clear-button markup is built once and appended by the text area, date, popup and
            // text box branches when it is non-empty.
            String imageClearStr = getClearButtonURL(context,allowEdit,showClearButton,editFieldName,languageStr);
            String  preValue = "";
            String  editFieldDisplayValue = "";
            String preOIDsValue     = "";

            StringList editFieldValues=  new StringList();
            StringList editFieldDisplayValues= new StringList();
            StringList editFieldAltOIDsList = new StringList();
            if (getFieldValues(fieldMap) != null) {
                editFieldValues =  getFieldValues(fieldMap);
            } 

            // values submitted on refresh take precedence
            String[] tempDisplayValue= null ;
            // RequestValuesMap holds the submitted arrays. Keys are the suffixed name plus
            // "Display" for display values and plus "OID" for object ids.
            HashMap requestMap  = (HashMap) pageMap.get("RequestValuesMap");
            if(requestMap != null){
                tempDisplayValue = (String[]) requestMap.get(editFieldName + "Display");
            }
            if (tempDisplayValue != null) {
                for (int x=0;x< tempDisplayValue.length;x++) {
                    editFieldDisplayValues.add(tempDisplayValue[x]);
                }
            } else {
                // Without a submitted display array the stored display values are used; they may
                // be null, which is handled below.
                editFieldDisplayValues = getFieldDisplayValues(fieldMap);
            }

            String[] temp= null ;
            if(requestMap != null){
                temp = (String[]) requestMap.get(editFieldName + "OID");
            }
            if (temp != null) {
                for (int x=0;x< temp.length;x++) {
                    editFieldAltOIDsList.add(temp[x]);
                }
            } else {
                // Same precedence for object ids: submitted "OID" values win over the stored
                // alternate OID list.
                editFieldAltOIDsList = getFieldAltOIDValueList(fieldMap);
            }

            // From here on all three lists are non-null, so later size and get calls need no null
            // checks.
            if (editFieldValues == null) {
                editFieldValues = new StringList();
            }
            if (editFieldDisplayValues == null) {
                editFieldDisplayValues = new StringList();
            } else if (editFieldDisplayValues.size() > 0) {
                editFieldDisplayValue = (String) editFieldDisplayValues.firstElement();
            }
            if (editFieldAltOIDsList == null) {
                editFieldAltOIDsList = new StringList();
            } else if (editFieldAltOIDsList.size() > 0) {
                // Object ids are joined with commas: ["1.2","3.4"] becomes "1.2,3.4", used for the
                // hidden OID inputs.
                preOIDsValue = FrameworkUtil.join(editFieldAltOIDsList, ",");
            }
            // work on copies of the choices since they may be extended below
            StringList fieldChoices = getFieldChoices(fieldMap);             
            // Choices and display choices are copied so values added below do not change the lists
            // held in the field map.
            StringList editRangeList = null;
            if (fieldChoices != null) {
                editRangeList = new StringList();
                editRangeList.addAll((List) fieldChoices);
            }
            StringList fieldDisplayChoices = getFieldDisplayChoices(fieldMap);
            StringList editFieldDisplayRanges = null;
            if (fieldDisplayChoices != null) {
                editFieldDisplayRanges = new StringList();
                editFieldDisplayRanges.addAll((List) fieldDisplayChoices);
            } 
            // preValue starts as the first stored value and is what the hidden inputs and choice
            // controls treat as current.
            if (editFieldValues != null && editFieldValues.size() > 0)  {
                preValue = (String) editFieldValues.firstElement();
                if (editFieldDisplayValues == null || editFieldDisplayValues.size() == 0) {
                    editFieldDisplayValues = editFieldValues;
                    editFieldDisplayValue =  preValue;
                }
                // User-format fields show the full name of the stored user while preValue keeps
                // the user name.
                if(getSetting(fieldMap,"format").equals("user")){
                    editFieldDisplayValue=PersonUtil.getFullName(context, preValue); 
                } 
                String fieldValueNumericFormatted =  formDecimalFormat(fieldMap);
                String dataType = getSetting(fieldMap,"Data Type");
                // Numeric reformatting as in view mode. "Decimal Format" 1 turns "2.25" into "2.2"
                // with DecimalFormat's default half-even rounding. preValue takes the formatted
                // text too, and a non-numeric display value aborts the render.
                if((dataType != null && "numeric".equalsIgnoreCase(dataType)) && (!"".equalsIgnoreCase(fieldValueNumericFormatted)) && (fieldValueNumericFormatted!=null && !fieldValueNumericFormatted.equals("null"))){
                    DecimalFormat editFormat = new DecimalFormat(fieldValueNumericFormatted);
                    double fieldValue = Double.parseDouble(editFieldDisplayValue);
                    String editFormatValue = editFormat.format(fieldValue);
                    editFieldDisplayValue =editFormatValue;
                    preValue=editFormatValue;
                }

                if(isOwnerField(fieldMap)){
                    editFieldDisplayValue=PersonUtil.getFullName(context, preValue); 
                }

                if(isAttributeField(fieldMap)) {
                    String expressionStr = "";
                    if (isBusinessObjectExpressionField(fieldMap)) {
                        expressionStr = getBusinessObjectSelect(fieldMap);
                    } else if (isRelationshipExpressionField(fieldMap)) {
                        expressionStr = getRelationshipSelect(fieldMap);
                    }
                    String attrType       = getValue(fieldMap,"Attribute Data Type");

                    // A boolean attribute with a two-entry range whose first entry is Yes, On,
                    // True or 1 has "TRUE" mapped to that first entry and anything else to the
                    // second. Range ["Yes","No"] turns "TRUE" into "Yes" and "FALSE" into "No"; a
                    // range starting "No" is left unmapped.
                    if(("boolean".equalsIgnoreCase(attrType)) && (editRangeList != null && editRangeList.size() == 2)) {
                        String attrRange1 = (String)editRangeList.get(0);
                        if("Yes".equalsIgnoreCase(attrRange1) || "On".equalsIgnoreCase(attrRange1) || "True".equalsIgnoreCase(attrRange1) || "1".equalsIgnoreCase(attrRange1)){
                            if("TRUE".equalsIgnoreCase(preValue)) {
                                preValue       = attrRange1;
                                if (editFieldDisplayRanges != null && editFieldDisplayRanges.size() > 0){
                                    editFieldDisplayValue=(String)editFieldDisplayRanges.get(0);
                                }else{
                                    editFieldDisplayValue=preValue;
                                }
                            } else {
                                preValue = (String)editRangeList.get(1);
                                if (editFieldDisplayRanges != null && editFieldDisplayRanges.size() > 0){
                                    editFieldDisplayValue=(String)editFieldDisplayRanges.get(1);
                                }else{
                                    editFieldDisplayValue=preValue;
                                }
                            }
                        }
                    }
                    // Multi-valued attribute fields get an empty hidden "_order" input. It is
                    // written before the label and before the read-only decision, so read-only
                    // fields carry it too.
                    if("true".equalsIgnoreCase(isMultiVal)){
                        fieldView.append("<input type='hidden' id=\"");                              
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                        fieldView.append("_order\"");
                        fieldView.append(" name=\"");                   	
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                        fieldView.append("_order\"");
                        fieldView.append(" value='' />");
                    }
                }
            }

            // The field is read-only when it is not editable, when the form is only launching
            // edit, or when canCellEdit is "false".
            int readOnly = 0;

            String readForm = (String)fieldMap.get("canCellEdit");
            if(!isFieldEditable(fieldMap)){
                readOnly = 1;
            }else if (isToLaunchEdit) {
                readOnly = 1;
            }else if("false".equalsIgnoreCase(readForm)){
                readOnly = 1;
            }

            // Required fields use the labelRequired style on their label cell; all others use
            // label.
            String classToApply = "labelRequired";
            if(!isFieldRequired(fieldMap))
            {
                classToApply = "label";
            }
            if(readOnly ==0) {
                // display the cell for edit
                if(isDynamicURLEnabled(context, fieldMap) && (editFieldDisplayValue.toLowerCase().indexOf("mxlink") !=-1)){
                    // Dynamic URL fields whose display contains mxlink in any case have symbolic
                    // names converted before editing.
                    String name = UINavigatorUtil.formatSymbolicToType(context,editFieldDisplayValue,languageStr);
                    editFieldDisplayValue = name;
                }
                // The edit label is a label element pointing at the suffixed field name, so
                // clicking it focuses the input that shares that id.
                if (showLabel) {
                    fieldView.append("<td width=\"150\"");
                    if (multiSpan > 1) {
                        fieldView.append(" rowspan=\"");
                        fieldView.append(multiSpan);
                        fieldView.append("\" ");
                    }
                    fieldView.append("class=\"");
                    fieldView.append(classToApply);
                    fieldView.append("\"><label for=\"");
                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                    fieldView.append("\">");
                    fieldView.append(XSSUtil.encodeForHTML(context, editFieldLabel, false));
                    fieldView.append("</label>");
                    if ("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget)) {
                        fieldView.append("</tr><tr>");
                    }
                }

                String attrDataType = getValue(fieldMap, "Attribute Data Type");	       

                // Choice kinds, and multi-valued booleans, need a non-null range list before
                // options are built.
                if ((isComboBoxField(fieldMap) || isListBoxField(fieldMap) || isRadioButtonField(fieldMap) || isCheckBoxField(fieldMap)) || ("true".equalsIgnoreCase(isMultiVal) && "boolean".equalsIgnoreCase(attrDataType))){
                    if (editRangeList == null) {
                        editRangeList = new StringList();
                    }
                    // A multi-valued boolean with no range gets TRUE and FALSE, shown with the
                    // localized boolean range labels.
                    if ("boolean".equalsIgnoreCase(attrDataType) && "true".equalsIgnoreCase(isMultiVal) && editRangeList.isEmpty()) {
                        editRangeList.add("TRUE");
                        editRangeList.add("FALSE");
                        editFieldDisplayRanges = new StringList();
                        editFieldDisplayRanges.add(EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", arg_locale, "emxFramework.Range.BooleanAttribute.TRUE"));
                        editFieldDisplayRanges.add(EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", arg_locale, "emxFramework.Range.BooleanAttribute.FALSE"));
                    }

                    // When the current value is missing from the range and manual entry is off, it
                    // is appended so the control can still show it. Range [A,B] with preValue "C"
                    // becomes [A,B,C]. Blank values under "Remove Range Blank" and boolean
                    // attributes are skipped.
                    if ((!editRangeList.contains(preValue)) && (!isFieldManualEditable(fieldMap))) {
                        if ("true".equalsIgnoreCase(getSetting(fieldMap,"Remove Range Blank")) && "".equals(preValue.trim())) {
                            // no need to add the value to rangelist
                        } else {
                            if (!"boolean".equalsIgnoreCase(attrDataType)) {
                                editRangeList.addElement(preValue);
                                if (editFieldDisplayRanges != null && !editFieldDisplayRanges.contains(editFieldDisplayValue)) {
                                    editFieldDisplayRanges.addElement(editFieldDisplayValue);
                                }
                            }
                        }
                    }
                    // With no display ranges, the display list aliases the range list, so options
                    // show their raw values.
                    if (editRangeList !=null && editRangeList.size() > 0 && (editFieldDisplayRanges == null || editFieldDisplayRanges.size() == 0)) {
                        editFieldDisplayRanges =  editRangeList;
                    }
                }

                if(multipleValue ==0){
                    // Single-field mode opens the input cell here. The inputField style applies
                    // only without labelSpan.
                    if (labelSpan<0) { 
                        fieldView.append("<td class=\"inputField\"");
                    } else {
                        fieldView.append("<td ");
                    }
                    if (getUIAutomationStatus(context)) {
                        fieldView.append(" data-aid=\"");
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                        fieldView.append("\" ");
                    }
                    if (multiSpan > 1) {
                        fieldView.append(" rowspan=\"");
                        fieldView.append(multiSpan);
                        fieldView.append("\" ");
                    }
                    if (numColumns > 2) {
                        fieldView.append(" colspan=\"");
                        fieldView.append((numColumns - 1));
                        fieldView.append("\" ");
                    }
                    fieldView.append(">");
                } 

                // Hidden inputs carrying the stored value are written only when no labelSpan index
                // is used.
                if (labelSpan<0) {
                    if (isDateField(fieldMap)) {
                        // The localized date is kept in lzDate and used below to build the
                        // input-format value.
                        if (editFieldDisplayValue != null && editFieldDisplayValue.length() > 0) {
                            UITableCommon tablecommon= new UITableCommon();
                            Map  returnMap = (Map)tablecommon.getLzDate(context, editFieldDisplayValue, fieldMap, pageMap, timeZone );
                            lzDate = (String) returnMap.get("value");
                        } 
                        fieldView.append( "&nbsp;");
                    }

                    if (readOnly ==0 && isDateField(fieldMap) && lzDate != null && lzDate.length() > 0) {
                        // The time zone string must parse as a double. preValue becomes the
                        // input-formatted date, so the hidden value matches what the date input
                        // shows.
                        preValue = eMatrixDateFormat.getFormattedInputDate(context, lzDate, new Double(timeZone).doubleValue(), arg_locale);
                    } 

                    // The hidden name+"fieldValue" input holds the values joined with "|" when
                    // there are several, each encoded on its own: ["a","b"] gives "a|b". A single
                    // value uses preValue.
                    if (!isProgramHTMLOutputField(fieldMap) && !isClassificationAttributesField(fieldMap) && !isClassificationPathsField(fieldMap)) {
                        fieldView.append("<input type=\"hidden\" name=\"");
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName)+"fieldValue");
                        fieldView.append("\"  value=\"");
                        if(editFieldValues!=null && editFieldValues.size()>1){
                            for (int multiCnt=0; multiCnt < editFieldValues.size();multiCnt++) {
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, (String) editFieldValues.get(multiCnt)));
                                if (multiCnt != editFieldValues.size() - 1) {
                                    fieldView.append("|");
                                }
                            }
                        } else {
                            fieldView.append(XSSUtil.encodeForHTMLAttribute(context, preValue));
                        }
                        fieldView.append("\">");        
                    }

                    if (readOnly ==0 && isDateField(fieldMap)) {
                        // An empty AmPm hidden input is written for editable dates; nothing here
                        // fills it.
                        fieldView.append("<input type=\"hidden\" name=\"");
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                        fieldView.append("AmPm\"  value=\"");
                        fieldView.append("\">"); 
                    }

                    // The hidden OID input appears only when the comma-joined object id list is
                    // non-empty.
                    if (preOIDsValue != null && !"".equals(preOIDsValue)) {
                        fieldView.append("<input type=\"hidden\" name=\"");
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName)+"fieldValueOID");
                        fieldView.append("\"  value=\"");
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, preOIDsValue));
                        fieldView.append("\">");
                    }
                }

                // define the content of other data types
                if(isTextAreaField(fieldMap)) {
                    // An empty display value falls back to the localized default from the string
                    // resource.
                    if (editFieldDisplayValue == null || "".equals(editFieldDisplayValue)) {
                        editFieldDisplayValue = editFieldDefaultDispalyValue;
                    }

                    // Same numeric reformat as above; the text area then shows the formatted
                    // number.
                    String fieldValueNumericFormatted =  formDecimalFormat(fieldMap);
                    String dataType = getSetting(fieldMap,"Data Type");
                    if((dataType != null && "numeric".equalsIgnoreCase(dataType)) && (!"".equalsIgnoreCase(fieldValueNumericFormatted)) && (fieldValueNumericFormatted!=null && !fieldValueNumericFormatted.equals("null"))){
                        DecimalFormat editFormat = new DecimalFormat(fieldValueNumericFormatted);
                        double fieldValue = Double.parseDouble(editFieldDisplayValue);
                        String editFormatValue = editFormat.format(fieldValue);
                        editFieldDisplayValue =editFormatValue;
                    }

                    StringList multiDisplayValue = new StringList();
                    // Text area values are read straight from the "field_value" entry, which may
                    // hold a StringList or a single String. A null or empty string leaves the list
                    // empty.
                    Object multiValue1 = fieldMap.get("field_value");
                    if(multiValue1 instanceof StringList )
                    {
                        multiDisplayValue = (StringList)multiValue1;
                    }
                    else
                    {
                        String tempStr = (String)multiValue1;
                        if(!UIUtil.isNullOrEmpty(tempStr)) {
                            multiDisplayValue.add(tempStr);
                        }
                    }
                    boolean Addflag = true;
                    if("true".equalsIgnoreCase(isMultiVal)){
                        fieldView.append("<table class='multi-attr textarea'>");
                    }
                    // At least one text area is drawn, so a field with no values still gets an
                    // empty editor.
                    int length = multiDisplayValue.size()==0 ? 1 : multiDisplayValue.size();
                    for(int in=0; in<length ; in++){		      
                        String multiInputName = editFieldName;
                        String multiInputNameId = editFieldName;
                        // Only multi-valued rows after the first get distinct names. For "Desc"
                        // the rows are "Desc", then "Desc_mva_1" with id "Desc_mva_1Id", and so
                        // on; the first row uses the plain name for both.
                        if("true".equalsIgnoreCase(isMultiVal) && in >=1){
                            multiInputName = editFieldName.concat("_mva_"+in);
                            multiInputNameId = editFieldName.concat("_mva_"+in+"Id");
                        }

                        if(!multiDisplayValue.isEmpty()){
                            editFieldDisplayValue = (String)multiDisplayValue.get(in);
                        }
                        if("true".equalsIgnoreCase(isMultiVal)){
                            fieldView.append("<tr><td>");
                        }
                        fieldView.append("<textarea style=\"float:left\" cols=\"");
                        fieldView.append(cols);
                        fieldView.append("\" rows=\"");
                        fieldView.append(rows);
                        fieldView.append("\" name=\"");
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, multiInputName));
                        fieldView.append("\" title=\"");
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldLabel));
                        // Numeric with a column style uses that style. A column style or any
                        // non-numeric type gets "rte" only when rich text is on. Numeric with no
                        // style is right-aligned.
                        boolean numericDataType = "numeric".equalsIgnoreCase(dataType);
                        if(!"".equalsIgnoreCase(columnStyle) && columnStyle!= null && numericDataType  ){
                            fieldView.append("\" class=\"");
                            fieldView.append(columnStyleClass);
                        } else if ((!"".equalsIgnoreCase(columnStyle) && columnStyle!= null) || !numericDataType) {
                            if(isRichTextEnabled(context, fieldMap)){
                                fieldView.append("\" class=\"");
                                fieldView.append("rte");
                            }
                        } else {
                            fieldView.append("\" class=\"");
                            fieldView.append("right-align");
                        }

                        // With a labelSpan index every change is reported through saveFieldObj.
                        if (labelSpan>=0) {
                            fieldView.append("\" onChange=\"saveFieldObj(this)");
                        }
                        fieldView.append("\" id=\""+XSSUtil.encodeForHTMLAttribute(context, multiInputNameId)+"\">");
                        fieldView.append(XSSUtil.encodeForHTML(context, editFieldDisplayValue));
                        fieldView.append( "</textarea>");
                        if("true".equalsIgnoreCase(isMultiVal)){
                            // The first multi-valued row gets only an add link with a null last
                            // argument. Rows from index 1 get an add link with true and a delete
                            // link.
                            if(Addflag){
                                fieldView.append( "</td><td><a id=\"formAddValue\" name=\"addValueInCreateForm\" onclick=\"addValueInCreateForm('"+multiInputNameId+"',null,null,null)\" href=\"javascript:void(0);\"><img src=\"../common/images/iconActionListAdd.gif\" alt=\"Add Value\" border=\"0\" /></a>");
                                Addflag = false;
                            }
                            if(in >=1){
                                fieldView.append( "</td><td><a id=\"formAddValue\" name=\"addValueInCreateForm\" onclick=\"addValueInCreateForm('"+multiInputNameId+"',null,null,true)\" href=\"javascript:void(0);\"><img src=\"../common/images/iconActionListAdd.gif\" alt=\"Add Value\" border=\"0\" /></a>");
                                fieldView.append( "</td><td><a id=\"formDelValue\" name=\"delValueInEditForm\" onclick=\"deleteValue('"+multiInputNameId+"')\" href=\"javascript:void(0);\"><img src=\"../common/images/iconActionListRemove.gif\" alt=\"Delete Value\" border=\"0\" /></a>");
                            }
                            fieldView.append( "</td></tr>");
                        }
                    }
                    if("true".equalsIgnoreCase(isMultiVal)){
                        fieldView.append( "</table>");
                    }

                    // The clear link is added after all text area rows and before the cell closes.
                    if (imageClearStr != null && imageClearStr.length() > 0) {
                        fieldView.append("&nbsp;");
                        fieldView.append(imageClearStr);
                    }
                    fieldView.append( "</td>");
                }  else if (isDynamicTextAreaField(fieldMap)) {
                    // Dynamic text areas are single-line inputs that call displayDynamicTextarea
                    // on focus and carry the Delimiter setting as an attribute.
                    String focusHandlerFunction = "displayDynamicTextarea";
                    String inputType = "text";
                    fieldView.append("<input type=\"");
                    fieldView.append(inputType);
                    if (getUIAutomationStatus(context)) {
                        fieldView.append("\" data-aid=\"");
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                    }
                    fieldView.append("\" size=\"");
                    fieldView.append(inputFieldSize);
                    fieldView.append("\" Delimiter=\"");
                    fieldView.append(delimiter);
                    fieldView.append("\" name=\"");
                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                    fieldView.append("\"class=\"");
                    fieldView.append("flipperMozView");
                    fieldView.append("\"value=\"");
                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, preValue));
                    fieldView.append("\" onFocus=\"");
                    fieldView.append(focusHandlerFunction);
                    fieldView.append("(");
                    fieldView.append("this");
                    fieldView.append(")");
                    fieldView.append("\">");
                    fieldView.append( "</td>");
                } else if((isComboBoxField(fieldMap)) || (isListBoxField(fieldMap))) {
                    // Sort direction defaults to ascending. Manual-entry choices are fetched only
                    // when "Allow Manual Edit" is "true", otherwise null is passed.
                    String order = getSetting(fieldMap,"Sort Direction");
                    if(((order == null) ||("".equals(order)))) {
                        order = "ascending";
                    }
                    StringList choices             = null;
                    if (manualEntry!= null && "true".equalsIgnoreCase(manualEntry)) {
                        choices          = getManualEntryFieldChoices(fieldMap);
                    }
                    boolean multiSelect =  false;
                    // List boxes allow multiple selection; combo boxes do not.
                    if(isListBoxField(fieldMap)) {
                        multiSelect =  true;
                    }
                    String sortType  = getValue(fieldMap,"Attribute Sort Type");
                    if ("true".equalsIgnoreCase(isMultiVal)) {
                        fieldView.append("<table class='multi-attr'>");
                        // Multi-valued fields draw one select per stored value. A combo box with
                        // no values still gets one empty select, while a list box with no values
                        // gets none.
                        int length = editFieldValues.size();
                        if (editFieldValues.size() == 0 && isComboBoxField(fieldMap)) {
                            length = 1;
                        }
                        for(int in=0; in<length ; in++){
                            String multiVal = "";
                            if (length == 1 && editFieldValues != null && editFieldValues.isEmpty()) {
                                multiVal = "";
                            } else {
                                multiVal = (String) editFieldValues.get(in);
                            } 
                            String multiInputName = editFieldName;				      
                            if(in >=1){
                                multiInputName = editFieldName.concat("_mva_"+in);
                            }

                            fieldView.append("<tr><td>");
                            // Each select is built by editOptionListHTMLString from the display
                            // and value ranges with that row's current value and name.
                            fieldView.append(EditOptionListTag.editOptionListHTMLString(editFieldDisplayRanges,editRangeList, choices, multiVal, order, sortType, multiInputName, null, "false", multiSelect, isFieldRequired(fieldMap), true, editFieldLabel));
                            if(in < 1){
                                fieldView.append( "</td><td><a id=\"formAddValue\" name=\"addValueInCreateForm\" onclick=\"addValueInCreateForm('"+multiInputName+"',null,null,null)\" href=\"javascript:void(0);\"><img src=\"../common/images/iconActionListAdd.gif\" alt=\"Add Value\" border=\"0\" /></a></td>");
                            } else {
                                fieldView.append( "</td><td><a id=\"formAddValue\" name=\"addValueInCreateForm\" onclick=\"addValueInCreateForm('"+multiInputName+"Id',null,null,true)\" href=\"javascript:void(0);\"><img src=\"../common/images/iconActionListAdd.gif\" alt=\"Add Value\" border=\"0\" /></a></td>");
                                fieldView.append( "<td><a id=\"formDelValue\" name=\"delValueInEditForm\"  onclick=\"deleteValue('"+multiInputName+"Id')\" href=\"javascript:void(0);\"><img src=\"../common/images/iconActionListRemove.gif\" alt=\"Delete Value\" border=\"0\" /></a>");
                            }
                            fieldView.append( "</td></tr>");

                        }
                        fieldView.append( "</table>");
                    } else {
                        // Single-valued fields pass the whole value list as the selection under
                        // the plain suffixed name.
                        fieldView.append(EditOptionListTag.editOptionListHTMLString(editFieldDisplayRanges,editRangeList, choices, editFieldValues, order, sortType, editFieldName, null, "false", multiSelect, isFieldRequired(fieldMap), true, ""));
                    }

                    fieldView.append( "</td>");
                }  else if(isRadioButtonField(fieldMap)) {
                    String inputType = "radio";

                    fieldView.append("<table border=\"0\">");
                    // Radio buttons index the display ranges by the range index, so both lists
                    // must be the same length.
                    if (editRangeList != null && editRangeList.size() > 0) {
                        for (int k=0;k< editRangeList.size();k++) {
                            String tempValue = (String)editRangeList.get(k);
                            String tempDisplay = (String)editFieldDisplayRanges.get(k);

                            String checkedStr="";
                            // A blank current value selects the first range entry: range
                            // [Low,High] with preValue " " checks Low.
                            if("".equals(preValue.trim())) {
                                preValue=(String)editRangeList.get(0);
                            }
                            if(tempValue.equalsIgnoreCase(preValue)) {
                                checkedStr="checked";
                            }
                            fieldView.append("<tr>");
                            fieldView.append("<td><input type=\"");
                            fieldView.append(inputType);
                            if (getUIAutomationStatus(context)) {
                                fieldView.append("\" data-aid=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, tempValue));
                            }
                            fieldView.append("\" name=\"");
                            fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                            fieldView.append("\" id=\"");
                            fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));	            
                            if (labelSpan>=0) {
                                fieldView.append("\" onChange=\"saveFieldObj(this)");             
                            }
                            fieldView.append("\" value=\"");
                            fieldView.append(XSSUtil.encodeForHTMLAttribute(context, tempValue));	            
                            fieldView.append("\" ");
                            fieldView.append(checkedStr);
                            fieldView.append(">");
                            fieldView.append("</td>");
                            fieldView.append("<td>"+XSSUtil.encodeForHTML(context, tempDisplay)+"</td>");
                            fieldView.append("</tr>");
                        }
                    }
                    fieldView.append( "</table>");
                    fieldView.append( "</td>");
                } else if (isCheckBoxField(fieldMap)) {
                    if  (isBooleanRangeAttribute(fieldMap)) {
                        // A boolean-range checkbox is one box whose checked state comes from the
                        // same pair property as in view mode.
                        String inputType = "checkbox";
                        String keyValue = "";
                        String checkedStr="";
                        fieldView.append("<table border=\"0\">");
                        String strValues = EnoviaResourceBundle.getProperty(context,"emxFramework.UIForm.Checkbox.BooleanValues");
                        StringTokenizer stFields = new StringTokenizer(strValues,",");
                        StringList tempList = new StringList();
                        StringList tempList1 = new StringList();
                        while (stFields.hasMoreTokens()) {
                            keyValue = stFields.nextToken();

                            StringTokenizer stKeyValue = new StringTokenizer(keyValue,"/");

                            while (stKeyValue.hasMoreTokens()) {
                                tempList1.add(stKeyValue.nextToken());
                            }
                        }
                        for(int j=0;j<tempList1.size();j=j+2){
                            tempList.add(tempList1.get(j).toString().toUpperCase());
                        }
                        // The box's value is what gets submitted when it is ticked;
                        // changeVal(this) runs on every click.
                        String checkBoxValue = getFieldValue(fieldMap);
                        if(tempList.contains(checkBoxValue.toUpperCase())){
                            checkedStr = "checked";
                        } else {
                            // an unchecked box submits the opposite value of the range
                            if (editRangeList != null && editRangeList.size() > 0) {
                                // Range [TRUE,FALSE] with current "FALSE": "FALSE" is not in the
                                // checked set, the first entry "TRUE" differs, so the box carries
                                // "TRUE". If the current value equals the first entry, the second
                                // entry is used instead.
                                String truth = (String) editRangeList.get(0);
                                if (truth.equals(checkBoxValue) && editRangeList.size() > 1) {
                                    checkBoxValue = (String) editRangeList.get(1);
                                } else {
                                    checkBoxValue = truth;
                                }
                            }
                        }

                        fieldView.append("<tr>");
                        fieldView.append("<td><input type=\"");
                        fieldView.append(inputType);
                        if (getUIAutomationStatus(context)) {
                            fieldView.append("\" data-aid=\"");
                            fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                        }
                        fieldView.append("\" name=\"");
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                        fieldView.append("\" id=\"");
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                        fieldView.append("\" value=\"");
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, checkBoxValue));
                        fieldView.append("\" onclick=\"changeVal(this)\" ");
                        fieldView.append(checkedStr);
                        fieldView.append(">");
                        fieldView.append("</td>");
                        fieldView.append("</tr>");
                        fieldView.append("</table></td>");
                    } else {
                        // Non-boolean checkboxes show one box per range entry, checked when the
                        // stored values contain that entry.
                        String inputType = "checkbox";
                        fieldView.append("<table border=\"0\">");
                        if (editRangeList != null && editRangeList.size() > 0) {
                            for (int k=0;k< editRangeList.size();k++) {
                                String tempValue = (String)editRangeList.get(k);
                                String tempDisplay = (String)editFieldDisplayRanges.get(k);

                                String checkedStr="";
                                if(editFieldValues.contains(tempValue)) {
                                    checkedStr="checked";
                                }
                                fieldView.append("<tr>");
                                fieldView.append("<td><input type=\"");
                                fieldView.append(inputType);
                                if (getUIAutomationStatus(context)) {
                                    fieldView.append("\" data-aid=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, tempValue));
                                }
                                fieldView.append("\" name=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                fieldView.append("\" id=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));

                                if (labelSpan>=0) {
                                    fieldView.append("\" onChange=\"saveFieldObj(this)");
                                } 

                                fieldView.append("\" value=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, tempValue));
                                fieldView.append("\" ");
                                fieldView.append(checkedStr);
                                fieldView.append(">");
                                fieldView.append("</td>");
                                fieldView.append("<td>");
                                fieldView.append(XSSUtil.encodeForHTML(context, tempDisplay));
                                fieldView.append("</td>");
                                fieldView.append("</tr>");
                            }

                            // values outside of the range are shown checked
                            for (int k=0;k< editFieldValues.size();k++) {
                                // Stored values are paired with display values by index, then
                                // numerically reformatted before the range check, so the formatted
                                // text is compared against the range.
                                String tempValueTemp = (String) editFieldValues.get(k);
                                String editFieldDisplayValueTemp  = (String)editFieldDisplayValues.get(k);

                                String fieldValueNumericFormatted =  formDecimalFormat(fieldMap);
                                String dataType = getSetting(fieldMap,"Data Type");
                                if((dataType != null && "numeric".equalsIgnoreCase(dataType))  && (!"".equalsIgnoreCase(editFieldDisplayValueTemp)) && (!"".equalsIgnoreCase(fieldValueNumericFormatted)) && (fieldValueNumericFormatted!=null && !fieldValueNumericFormatted.equals("null"))){
                                    DecimalFormat editFormat = new DecimalFormat(fieldValueNumericFormatted);
                                    double fieldValue = Double.parseDouble(editFieldDisplayValueTemp);
                                    String editFormatValue = editFormat.format(fieldValue);
                                    editFieldDisplayValueTemp =editFormatValue;
                                    tempValueTemp = editFormatValue;
                                }

                                // Only values outside the range get an extra box, always checked,
                                // so stored values with no matching range entry are not lost on
                                // submit.
                                if(!editRangeList.contains(tempValueTemp)){
                                    String checkedStr="checked";
                                    fieldView.append("<tr>");
                                    fieldView.append("<td><input type=\"");
                                    fieldView.append(inputType);
                                    if (getUIAutomationStatus(context)) {
                                        fieldView.append("\" data-aid=\"");
                                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, tempValueTemp));
                                    }
                                    fieldView.append("\" name=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                    fieldView.append("\" id=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                    fieldView.append("\" value=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, tempValueTemp));
                                    fieldView.append("\" "); 
                                    fieldView.append(checkedStr);
                                    fieldView.append(">");
                                    fieldView.append("</td>");
                                    fieldView.append("<td>");
                                    fieldView.append(XSSUtil.encodeForHTML(context, editFieldDisplayValueTemp));
                                    fieldView.append("</td>");
                                    fieldView.append("</tr>");
                                }
                            }
                        }  
                        fieldView.append("</table></td>");
                    }

                } else if(!isProgramHTMLOutputField(fieldMap) && !isImageField(fieldMap)) {
                    if (!isClassificationAttributesField(fieldMap) && !isClassificationPathsField(fieldMap)) {
                        // Remaining kinds: date, popup chooser and plain text box. Classification
                        // fields take the else branch further down.
                        if (isDateField(fieldMap)) {  

                            boolean blAllowManualEdit = false;
                            String dateManualEdit = getSetting(fieldMap,"Allow Manual Edit");
                            // A date is keyable when the form allows keyable dates or the field's
                            // "Allow Manual Edit" is "true". Otherwise its text input is read-only
                            // in a disabled cell.
                            if ((allowKeyableDates!=null && "true".equalsIgnoreCase(allowKeyableDates)) || (dateManualEdit!=null && "true".equalsIgnoreCase(dateManualEdit)))
                            {
                                blAllowManualEdit = true;
                            }

                            fieldView.append("<table><tr>");

                            // With a stored date the input shows the localized value and the
                            // hidden "_msvalue" input holds its millisecond value.
                            if (editFieldDisplayValue != null && editFieldDisplayValue.length() > 0) {

                                UITableCommon tablecommon= new UITableCommon();
                                Map editDate = (Map)tablecommon.getLzDate(context, editFieldDisplayValue, fieldMap, pageMap, timeZone );
                                String dateDisplayValue = (String) editDate.get("value");
                                String msValDate = (String) editDate.get("msValue");
                                if(blAllowManualEdit){
                                    fieldView.append("<td>");
                                    fieldView.append("<input type=\"text\" size=\"");

                                } else {
                                    fieldView.append("<td class =\"disabled\">");
                                    fieldView.append("<input type=\"text\" readonly=\"readonly\" size=\"");
                                }
                                fieldView.append(inputFieldSize);
                                if (getUIAutomationStatus(context)) {
                                    fieldView.append("\" data-aid=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                }
                                fieldView.append("\" name=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                fieldView.append("\" value=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, dateDisplayValue));
                                if (blAllowManualEdit && labelSpan >=0) {	                    
                                    fieldView.append("\" onChange=\"saveFieldObj(this)");   
                                } 
                                fieldView.append("\" id=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                fieldView.append("\">");
                                fieldView.append("</td><td>");

                                // The calendar link calls showCalendar with the form name, field
                                // name, current display value, a saveFieldObjByName callback and
                                // the calendar parameters built at the start.
                                fieldView.append("<a href=\"javascript:showCalendar('editDataForm', '");
                                fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldName));  
                                fieldView.append("', '");                    
                                fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldDisplayValue));
                                fieldView.append("', '', ");
                                fieldView.append("saveFieldObjByName('");
                                fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldName));
                                fieldView.append("')");
                                fieldView.append(",'','','");
                                fieldView.append(calendarParams);
                                fieldView.append("');\" ");
                                fieldView.append(" name=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName)+"_date\" >");
                                fieldView.append("<img src=\"../common/images/iconSmallCalendar.gif\" alt=\"Date Picker\" border=\"0\"></a>");    
                                if (imageClearStr != null && imageClearStr.length() > 0) {
                                    fieldView.append("&nbsp;");
                                    fieldView.append(imageClearStr);
                                }
                                // The local date format hint is shown only on form components
                                // where the date can be typed.
                                if(componentType!=null && "form".equals(componentType) && blAllowManualEdit) {
                                    String dateStr = (String)formSettings.get("localDateFormat");
                                    fieldView.append("<br><span class='hint'>(" + dateStr + ")</span>");
                                }

                                fieldView.append("<input type=\"hidden\" name=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName)).append("_msvalue");
                                fieldView.append("\"  value=\""); 
                                // msValue must be a numeric string; Long.valueOf throws otherwise,
                                // failing the whole render.
                                fieldView.append(Long.valueOf(msValDate));
                                fieldView.append("\">");
                                fieldView.append("</td></tr></table>");
                                fieldView.append( "</td>");
                            } else {
                                // With no stored date the input and the "_msvalue" hidden input
                                // are both empty, but the calendar link is still written.
                                if(blAllowManualEdit){
                                    fieldView.append("<td>");
                                    fieldView.append("<input type=\"text\" size=\"");
                                } else {
                                    fieldView.append("<td class =\"disabled\">");
                                    fieldView.append("<input type=\"text\" readonly=\"readonly\" size=\"");
                                }
                                fieldView.append(inputFieldSize);
                                if (blAllowManualEdit && labelSpan >=0) {
                                    fieldView.append("\" onChange=\"saveFieldObj(this)");  
                                } 
                                if (getUIAutomationStatus(context)) {
                                    fieldView.append("\" data-aid=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                }
                                fieldView.append("\" name=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                fieldView.append("\" value=\"");
                                fieldView.append("\" id=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                fieldView.append("\">");
                                fieldView.append("<td>");
                                fieldView.append("<a href=\"javascript:showCalendar('editDataForm', '");
                                fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldName));  
                                fieldView.append("', '");                    
                                fieldView.append("', '', saveFieldObjByName('");
                                fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldName));
                                fieldView.append("')");
                                fieldView.append(",'','','");
                                fieldView.append(calendarParams);
                                fieldView.append("');\" ");
                                fieldView.append(" name=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName)+"_date\" >");
                                fieldView.append("<img src=\"../common/images/iconSmallCalendar.gif\" alt=\"Date Picker\" border=\"0\"></a>");    
                                if (imageClearStr != null && imageClearStr.length() > 0) {
                                    fieldView.append("&nbsp;");
                                    fieldView.append(imageClearStr);
                                }
                                if(componentType!=null && "form".equals(componentType) && blAllowManualEdit) {
                                    String dateStr1 = (String)formSettings.get("localDateFormat");
                                    fieldView.append("<br><span class='hint'>(" + dateStr1 + ")</span>");
                                }

                                fieldView.append("<input type=\"hidden\" name=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName)).append("_msvalue");
                                fieldView.append("\"  value=\""); 
                                fieldView.append("\">");
                                fieldView.append("</td></tr></table>");
                                fieldView.append( "</td>");

                            }
                        } else {
                            // The range helper URL must be non-null since indexOf is called on it.
                            // Full search and the type chooser count as simple choosers.
                            String rangeHref = getRangeHelperURL(fieldMap);
                            boolean useSimpleChooser = (rangeHref.indexOf("emxFullSearch.jsp") > -1 || rangeHref.indexOf("emxTypeChooser.jsp") > -1) ? true:false;
                            if (hasPopupRangeHelper(fieldMap)) {
                                // A store is built for the form's name. Submitted values found
                                // there for this field suppress the blur and focus handlers below.
                                FieldValueStore fvs = new FieldValueStore((String) pageMap.get("form"));
                                FieldValue[] fieldValues = null;
                                if (pageContext != null && !"null".equals(pageContext) &&  !"".equals(pageContext) && fvs == null) {
                                    fvs = (FieldValueStore) pageContext.getAttribute("typeAheadFVS");
                                }
                                if (fvs != null && !"null".equals(fvs) &&  !"".equals(fvs)) {
                                    fieldValues = fvs.getSubmittedValues(context,editFieldName);
                                }
                                // The chooser cell is disabled when manual edit is off and either
                                // form-level type-ahead is off or the field's own TypeAhead is
                                // off.
                                if ((!lbTypeAhead && !isFieldManualEditable(fieldMap)) ||
                                        (lbTypeAhead && !typeAhead && !isFieldManualEditable(fieldMap))) {
                                    fieldView.append("<table><tr><td class=\"disabled\">");
                                } else {
                                    fieldView.append("<table><tr><td>");
                                }
                                // Hidden fieldValue input with the same "|" joining as in the
                                // labelSpan-free block above.
                                fieldView.append("<input type=\"hidden\" name=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName)+"fieldValue");
                                fieldView.append("\"  value=\"");
                                if(editFieldValues!=null && editFieldValues.size()>1){
                                    for (int multiCnt=0; multiCnt < editFieldValues.size();multiCnt++) {
                                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, (String) editFieldValues.get(multiCnt)));
                                        if (multiCnt != editFieldValues.size() - 1) {
                                            fieldView.append("|");
                                        }
                                    }
                                } else {
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, preValue));
                                }
                                fieldView.append("\">");
                                // Manual-edit popups get an editable Display text input, a hidden
                                // input with the stored value and a hidden OID input.
                                if (isFieldManualEditable(fieldMap)) {
                                    if (editFieldDisplayValue == null || editFieldDisplayValue.length() == 0) {
                                        editFieldDisplayValue = editFieldDefaultDispalyValue;
                                    }
                                    fieldView.append("<input type=\"text\" name=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                    fieldView.append("Display\" id=\"\" value=\"");
                                    if(editFieldDisplayValues!=null && editFieldDisplayValues.size()>1){
                                        for (int multiCnt=0; multiCnt < editFieldDisplayValues.size();multiCnt++) {
                                            fieldView.append(XSSUtil.encodeForHTMLAttribute(context, (String) editFieldDisplayValues.get(multiCnt)));
                                            if (multiCnt != editFieldDisplayValues.size() - 1) {
                                                fieldView.append("|");
                                            }
                                        }
                                    } else {
                                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldDisplayValue));
                                    }
                                    boolean numericDataType = "numeric".equalsIgnoreCase(getSetting(fieldMap,"Data Type"));
                                    if(!"".equalsIgnoreCase(columnStyle) && columnStyle!= null && numericDataType ){
                                        fieldView.append("\" class=\"");
                                        fieldView.append(columnStyleClass);
                                    } else if(("".equalsIgnoreCase(columnStyle) || columnStyle== null) && numericDataType) {
                                        fieldView.append("\" class=\"");
                                        fieldView.append("right-align");
                                    }
                                    fieldView.append("\" maxlength=\"");
                                    fieldView.append(maximumLength);
                                    fieldView.append("\" size=\"");
                                    fieldView.append(inputFieldSize);
                                    if (getUIAutomationStatus(context)) {
                                        fieldView.append("\" data-aid=\"");
                                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                    }
                                    fieldView.append("\"");
                                    // Simple choosers without type-ahead open the chooser when
                                    // Enter is pressed in the display input.
                                    if (useSimpleChooser && !typeAhead) {
                                        fieldView.append(" onKeyPress= checkEnterKeyPressed(event,");
                                        fieldView.append("\"");
                                        fieldView.append(rangeHref);
                                        fieldView.append("\",");
                                        fieldView.append("\"");
                                        fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldName));
                                        fieldView.append("\")");
                                    }
                                    if (labelSpan>=0) {
                                        fieldView.append(" onChange=\"saveFieldObj(this)\"");
                                    }
                                    // updateHiddenValue and storePreviousValue run only when no
                                    // submitted values exist and the chooser is not a simple one.
                                    if ((fieldValues == null || fieldValues.length == 0) && !useSimpleChooser) {
                                        fieldView.append(" onBlur=\"updateHiddenValue(this)\" onfocus=\"storePreviousValue(this)\"");
                                    }
                                    // When the label cell is hidden, the label becomes the input's
                                    // title.
                                    if (!editFieldLabel.isEmpty() && !showLabel) {
                                        fieldView.append(" \" title=\"").append(XSSUtil.encodeForHTMLAttribute(context, editFieldLabel)).append("\"");
                                    }
                                    fieldView.append(" >");
                                    fieldView.append("<input type=\"hidden\" name=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                    fieldView.append("\" value=\"");
                                    if(editFieldValues!=null && editFieldValues.size()>1){
                                        for (int multiCnt=0; multiCnt < editFieldValues.size();multiCnt++) {
                                            fieldView.append(XSSUtil.encodeForHTMLAttribute(context, (String) editFieldValues.get(multiCnt)));
                                            if (multiCnt != editFieldValues.size() - 1) {
                                                fieldView.append("|");
                                            }
                                        }
                                    } else {
                                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, preValue));
                                    }
                                    fieldView.append("\">");
                                    fieldView.append("<input type=\"hidden\" name=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                    fieldView.append("OID\"  value=\"" + XSSUtil.encodeForHTMLAttribute(context, preOIDsValue)+"\">");
                                } else {
                                    if (editFieldDisplayValue == null || editFieldDisplayValue.length() == 0) {
                                        editFieldDisplayValue = editFieldDefaultDispalyValue;
                                    }
                                    // Admin Type is set to "" when missing, so the schema-property
                                    // path below runs whenever a Default is set.
                                    String admin = getSetting(fieldMap, "Admin Type");
                                    String defaultVal = getSetting(fieldMap, "Default");
                                    if (admin == null) {
                                        admin = "";
                                    }
                                    if (defaultVal != null && !"".equals(defaultVal) && admin != null) {
                                        // The Default setting is looked up as a schema property. A
                                        // hit is internationalized by admin type; a miss shows the
                                        // resource default.
                                        String propVal = PropertyUtil.getSchemaProperty(context, defaultVal.trim());
                                        if (propVal != null && !"".equals(propVal)) {
                                            editFieldDisplayValue = getInternationalizedDefaultValue(context, propVal, admin, languageStr, null);
                                        } else {
                                            editFieldDisplayValue = editFieldDefaultDispalyValue;
                                        }
                                    } else if (defaultVal != null && !"".equals(defaultVal)) {
                                        editFieldDisplayValue = editFieldDefaultDispalyValue;
                                    }
                                    fieldView.append("<input type=\"text\"  name=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                    fieldView.append("Display\" id=\"\" value=\"");
                                    // User-format popups show the full name, falling back to the
                                    // raw value when the lookup fails or returns empty.
                                    if (formatValue.equalsIgnoreCase("user")) {
                                        String fullName;
                                        try {
                                            fullName = PersonUtil.getFullName(context, editFieldDisplayValue);
                                        } catch (Exception e) {
                                            fullName = null;
                                        }
                                        if (fullName != null && fullName.length() > 0) {
                                            fieldView.append(XSSUtil.encodeForHTMLAttribute(context, fullName));
                                        } else {
                                            fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldDisplayValue));
                                        }
                                    } else {
                                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldDisplayValue));
                                    }
                                    fieldView.append("\" ");
                                    //added the disable property when AllowManualEdit is false/default.
                                    if ((!lbTypeAhead && (!isFieldManualEditable(fieldMap))) ||
                                            (lbTypeAhead && !typeAhead && ((!isFieldManualEditable(fieldMap))))){
                                        // Non-editable popups get the READONLY token and the
                                        // readonly attribute, under the same type-ahead rule as
                                        // the disabled cell above.
                                        fieldView.append(hiddenRadioLabel);
                                        fieldView.append(" readonly=\"readonly\"");
                                    }
                                    fieldView.append(" maxlength=\"");
                                    fieldView.append(maximumLength);
                                    fieldView.append("\" size=\"");
                                    fieldView.append(inputFieldSize);
                                    if (getUIAutomationStatus(context)) {
                                        fieldView.append("\" data-aid=\"");
                                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                    }
                                    fieldView.append("\"");
                                    // The blur and focus handlers are added only when the store
                                    // has no submitted values for the field.
                                    if (fieldValues == null || fieldValues.length == 0) {
                                        fieldView.append(" onBlur=\"updateHiddenValue(this)\" onfocus=\"storePreviousValue(this)\"");
                                    }
                                    fieldView.append(">");
                                    fieldView.append("<input type=\"hidden\" name=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                    fieldView.append("\"  value=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, preValue));
                                    fieldView.append("\">");
                                    fieldView.append("<input type=\"hidden\" name=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                    fieldView.append("OID\"  value=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, preOIDsValue));
                                    fieldView.append("\">");
                                }
                                if (rangeHref != null && rangeHref.length() > 0) {
                                    // The helper URL is parsed for the suite. Unless it is
                                    // javascript:, helper parameters are appended after ? or &, so
                                    // "x.jsp" becomes
                                    // "x.jsp?fieldNameActual=Owner&fieldNameDisplay=OwnerDisplay&objectId=…&fieldNameOID=OwnerOID&relId=…".
                                    rangeHref = UINavigatorUtil.parseHREF(context, rangeHref, registeredSuiteValue);
                                    if (!rangeHref.startsWith("javascript:")) {
                                        StringBuffer helperParams = new StringBuffer(200);
                                        helperParams.append("fieldNameActual=");
                                        helperParams.append(XSSUtil.encodeForURL(context, editFieldName));
                                        helperParams.append("&fieldNameDisplay=");
                                        helperParams.append(XSSUtil.encodeForURL(context, editFieldName));
                                        helperParams.append("Display&objectId=");
                                        helperParams.append(XSSUtil.encodeForURL(context, jobObjectId));
                                        helperParams.append("&fieldNameOID=");
                                        helperParams.append(XSSUtil.encodeForURL(context, editFieldName));
                                        helperParams.append("OID&relId=");
                                        helperParams.append(XSSUtil.encodeForURL(context, jobRelId));
                                        helperParams.append("&suiteKey=");
                                        helperParams.append(XSSUtil.encodeForURL(context, registeredSuiteValue));
                                        helperParams.append("&emxSuiteDirectory=");
                                        helperParams.append(getFieldSuiteDirectory(fieldMap));
                                        rangeHref = rangeHref + (rangeHref.indexOf("?") == -1 ? "?" : "&") + helperParams.toString();
                                    }
                                }
                                fieldView.append("</td><td>");
                                // A javascript: helper is used directly as the button's onclick
                                // handler.
                                if (rangeHref != null && rangeHref.startsWith("javascript:")) {
                                    fieldView.append("<input type=\"button\" name=\"btn");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                    fieldView.append("\" ");
                                    fieldView.append("value=\"...\" onclick=\"");
                                    fieldView.append(rangeHref);
                                    fieldView.append("\">");
                                } else {
                                    fieldView.append("<input type=\"button\" name=\"btn");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                    fieldView.append("\" ");
                                    // A targetLocation in the href routes through
                                    // showChooserInHiddenFrame. Manual-edit full search with
                                    // initial results uses showFullSearchChooserInForm. Everything
                                    // else uses showChooser.
                                    String targetLoc = getTargetLocationRangeHREF(rangeHref);
                                    // Initial results are on unless the href contains
                                    // "showInitialResults=false".
                                    boolean showInitialResults = rangeHref.indexOf("showInitialResults=false") <= -1;
                                    if (targetLoc != null) {
                                        fieldView.append("value=\"...\" onclick=\"javascript:showChooserInHiddenFrame('");
                                        fieldView.append(rangeHref);
                                        fieldView.append("','");
                                        fieldView.append(targetLoc);
                                        fieldView.append("','");
                                    } else if (isFieldManualEditable(fieldMap) && rangeHref.indexOf("emxFullSearch.jsp") > -1 && showInitialResults) {
                                        fieldView.append("value=\"...\" onclick=\"javascript:showFullSearchChooserInForm('");
                                        fieldView.append(rangeHref);
                                        fieldView.append("','");
                                        fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldName));
                                        fieldView.append("','");
                                    } else {
                                        fieldView.append("value=\"...\" onclick=\"javascript:showChooser('");
                                        fieldView.append(rangeHref);
                                        fieldView.append("','");
                                    }
                                    // Window width and height default to 600 when missing, empty
                                    // or the string "null".
                                    if (windowWidth != null && !windowWidth.equals("") && !windowWidth.equals("null")) {
                                        fieldView.append(windowWidth);
                                    } else {
                                        fieldView.append("600");
                                    }
                                    fieldView.append("','");
                                    if (windowHeight != null && !windowHeight.equals("") && !windowHeight.equals("null")) {
                                        fieldView.append(windowHeight);
                                    } else {
                                        fieldView.append("600");
                                    }
                                    fieldView.append("')\">");
                                }
                                if (imageClearStr != null && imageClearStr.length() > 0) {
                                    fieldView.append("</td><td>");
                                    fieldView.append(imageClearStr);
                                }
                                fieldView.append("</td></tr></table>");
                                fieldView.append("</td>");
                            } else {
                                // Plain text boxes fall back to the resource default when the
                                // display value is empty.
                                if (editFieldDisplayValue == null || editFieldDisplayValue.length() == 0) {
                                    editFieldDisplayValue = editFieldDefaultDispalyValue;
                                }
                                boolean addFlag = true;
                                StringList multiFieldValues = new StringList();
                                // Text box rows come from "field_value", like the text area, so a
                                // single String and a list are both accepted.
                                Object multiValue1 = fieldMap.get("field_value");
                                if (multiValue1 instanceof StringList) {
                                    multiFieldValues = (StringList) multiValue1;
                                } else {
                                    String tempStr = (String) multiValue1;
                                    if (!UIUtil.isNullOrEmpty(tempStr)) {
                                        multiFieldValues.add(tempStr);
                                    }
                                }
                                if("true".equalsIgnoreCase(isMultiVal)){
                                    fieldView.append("<table class='multi-attr'>");
                                }
                                int length = multiFieldValues.size()==0 ? 1 : multiFieldValues.size();
                                for(int in=0; in<length ; in++){
                                    // Multi-valued fields take each row's display value by index
                                    // from the display list; single-valued fields keep the one
                                    // prepared value.
                                    if (Boolean.valueOf(isMultiVal) && editFieldDisplayValues != null && !editFieldDisplayValues.isEmpty()) {
                                        editFieldDisplayValue = (String) editFieldDisplayValues.get(in);
                                    }
                                    String multiInputName;
                                    // Row names follow the text area rule: the first is plain,
                                    // later ones get "_mva_" plus the index.
                                    if("true".equalsIgnoreCase(isMultiVal) && in >=1){
                                        multiInputName = editFieldName+"_mva_"+in;
                                    } else {
                                        multiInputName = editFieldName;
                                    }
                                    if("true".equalsIgnoreCase(isMultiVal)){
                                        fieldView.append("<tr><td>");
                                    }
                                    fieldView.append("<input type=\"text\" name=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, multiInputName));
                                    fieldView.append("\" id=\""+XSSUtil.encodeForHTMLAttribute(context, multiInputName));
                                    fieldView.append("\"");

                                    if(isUOMAttribute){
                                        // UOM rows take the decimal-formatted value at the same
                                        // index when one exists.
                                        String attrMulVal = getMultiValuedAttributeValue(fieldMap, in);
                                        if(!"".equals(attrMulVal)) {
                                            editFieldDisplayValue = attrMulVal;
                                        }
                                    }

                                    fieldView.append("\" maxlength=\"");
                                    fieldView.append( maximumLength);
                                    // Same column-style and right-align choice as for popup
                                    // display inputs.
                                    boolean numericDataType = "numeric".equalsIgnoreCase(getSetting(fieldMap,"Data Type"));
                                    if(!"".equalsIgnoreCase(columnStyle) && columnStyle!= null && numericDataType ){
                                        fieldView.append("\" class=\"");
                                        fieldView.append(columnStyleClass);
                                    } else if(("".equalsIgnoreCase(columnStyle) || columnStyle== null) && numericDataType)
                                    {
                                        fieldView.append("\" class=\"");
                                        fieldView.append("right-align");
                                    }
                                    fieldView.append("\" size=\"");
                                    fieldView.append(inputFieldSize);
                                    fieldView.append("\" title=\"");
                                    fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldLabel));
                                    if (getUIAutomationStatus(context)) {
                                        fieldView.append("\" data-aid=\"");
                                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                    }
                                    if (labelSpan>=0) {
                                        fieldView.append("\" onChange=\"saveFieldObj(this)");  
                                    }
                                    fieldView.append("\"");
                                    // The value attribute is omitted for an empty display value,
                                    // leaving the input blank.
                                    if(!editFieldDisplayValue.isEmpty()){
                                        fieldView.append( "value=\""+XSSUtil.encodeForHTMLAttribute(context, editFieldDisplayValue)+"\"");
                                    }  
                                    fieldView.append(">");
                                    if("true".equalsIgnoreCase(isMultiVal)){
                                        // Add and delete links follow the text area pattern: the
                                        // first row gets only add, later rows get add and delete.
                                        if(addFlag){
                                            fieldView.append("</td><td><a id=\"formAddValue\" name=\"addValueInCreateForm\" align=\"right\" onclick=\"addValueInCreateForm('"+multiInputName+"')\" href=\"javascript:void(0);\"><img src=\"../common/images/iconActionListAdd.gif\" alt=\"Add Value\" border=\"0\" /></a>");
                                            addFlag = false;
                                        }
                                        if(in >=1){
                                            fieldView.append("</td><td><a id=\"formAddValue\" name=\"addValueInCreateForm\" align=\"right\" onclick=\"addValueInCreateForm('"+multiInputName+"',null,null,true)\" href=\"javascript:void(0);\"><img src=\"../common/images/iconActionListAdd.gif\" alt=\"Add Value\" border=\"0\" /></a>");
                                            fieldView.append( "</td><td><a id=\"formDelValue\" name=\"delValueInEditForm\" align=\"right\" onclick=\"deleteValue('"+XSSUtil.encodeForHTMLAttribute(context, multiInputName)+"')\" href=\"javascript:void(0);\"><img src=\"../common/images/iconActionListRemove.gif\" alt=\"Delete Value\" border=\"0\" /></a>");
                                        }
                                        fieldView.append( "</td></tr>");
                                    }
                                }
                                if("true".equalsIgnoreCase(isMultiVal)){
                                    fieldView.append( "</tr></table>");
                                }
                                if (imageClearStr != null && imageClearStr.length() > 0) {
                                    fieldView.append("&nbsp;");
                                    fieldView.append(imageClearStr);
                                }
                                String classMultiValue="";
                                // UOM fields get a unit combo after the input, named from the
                                // attribute in the select expression.
                                if(isUOMAttribute){
                                    if(isBusinessObjectExpressionField(fieldMap)) {
                                        classMultiValue = getBusinessObjectSelect(fieldMap);
                                    } else if(isRelationshipExpressionField(fieldMap)) {
                                        classMultiValue = getRelationshipSelect(fieldMap);
                                    }
                                    // extract the dimension attribute name from the select expression
                                    String attrName = getAttrNameFromSelect(classMultiValue);
                                    // The field's input unit is also stored in the field map under
                                    // "units_" plus the field name.
                                    String dbUnitListStr = getValue(fieldMap,"uom_input_unit");
                                    StringList unitList = (StringList)fieldMap.get("DB UnitList");
                                    String tempUOM = "";
                                    String isDynamicAttribute  = getValue(fieldMap,"DynamicAttribute");
                                    String isClassificationField = getValue(fieldMap,"ClassificationAttribute");
                                    String uomMenuName = "";
                                    // "DA12_Length" marked dynamic gives the unit menu
                                    // "DA12_units_" plus the attribute. A classification name
                                    // starting "#" keeps its text before the first comma and adds
                                    // ",units_". Any other field uses "units_" plus its name.
                                    if(editFieldName.startsWith("DA") && "true".equalsIgnoreCase(isDynamicAttribute)){
                                        int index = editFieldName.indexOf("_");
                                        String temp2 = editFieldName.substring(0,index);
                                        uomMenuName = temp2+"_units_"+attrName;
                                    } else if(editFieldName.startsWith("#") && "true".equalsIgnoreCase(isClassificationField)){
                                        int index = editFieldName.indexOf(",");
                                        String temp2 = editFieldName.substring(0,index);
                                        uomMenuName = temp2+",units_"+attrName;
                                    } else {
                                        uomMenuName = "units_" + editFieldName;
                                    }
                                    fieldMap.put("units_" + editFieldName, dbUnitListStr);

                                    // displayUOMComboField builds the unit selector from the
                                    // attribute, unit list and current unit. A non-empty result is
                                    // prefixed with a space.
                                    tempUOM = UIUtil.displayUOMComboField(context,attrName,unitList,dbUnitListStr,uomMenuName,languageStr);
                                    if(!"".equals(tempUOM))
                                    {
                                        tempUOM = "&nbsp;"+tempUOM;
                                    }
                                    fieldView.append(tempUOM);		
                                }                  
                                fieldView.append( "</td>");
                            }
                        }
                    } else {
                        // Classification fields show their display value raw, falling back to the
                        // resource default; both multiple-field branches write the same markup.
                        if (editFieldDisplayValue == null || editFieldDisplayValue.length() == 0) {
                            editFieldDisplayValue = editFieldDefaultDispalyValue;
                        }
                        if(isClassificationAttributesField(fieldMap)){
                            multipleValue = 1;
                        }
                        if(multipleValue == 0){
                            fieldView.append(editFieldDisplayValue);
                            fieldView.append("</td>");
                        }else{
                            fieldView.append(editFieldDisplayValue);
                            fieldView.append("</td>");
                        }
                    }
                } else {
                    // Program HTML and image fields go in a div named and identified as
                    // name+"_html". The cell closes only in single-field mode.
                    if (editFieldDisplayValue == null || editFieldDisplayValue.length() == 0) {
                        editFieldDisplayValue =  editFieldDefaultDispalyValue;
                    }
                    if(multipleValue ==0){
                        fieldView.append("<div name=\""+ XSSUtil.encodeForHTMLAttribute(context, editFieldName) +"_html\" id=\""+ XSSUtil.encodeForHTMLAttribute(context, editFieldName) +"_html\">");
                        fieldView.append(editFieldDisplayValue);
                        fieldView.append("</div>");
                        fieldView.append("</td>");

                        if ("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget)) {
                            fieldView.append("</tr>");
                        }
                    } else {
                        fieldView.append("<div name=\""+ XSSUtil.encodeForHTMLAttribute(context, editFieldName) +"_html\" id=\""+ XSSUtil.encodeForHTMLAttribute(context, editFieldName) +"_html\">");
                        fieldView.append(editFieldDisplayValue);
                        fieldView.append("</div>");
                    }
                }

                boolean isIE = false;      
                // isIE must be a Boolean when present. When it is true, none of the label and
                // validation scripts below are written.
                if(pageMap.get("isIE")!=null){
                    isIE = (boolean) (Boolean)pageMap.get("isIE");
                }
                if(!isIE){
                    if(!isProgramHTMLOutputField(fieldMap) && !isClassificationAttributesField(fieldMap) && !isClassificationPathsField(fieldMap)){
                        if (("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget))){
                            fieldView.append("</tr>");
                        }
                        // Attaches the label as fieldLabel on the form element. The try/catch in
                        // the script skips fields whose element is missing from editDataForm.
                        String newValue = editFieldLabel;
                        fieldView.append("<script language=\"JavaScript\">");
                        fieldView.append(" try { document.forms[\"editDataForm\"][\"");
                        fieldView.append( XSSUtil.encodeForJavaScript(context, editFieldName));
                        fieldView.append( "\"].fieldLabel=\"");
                        fieldView.append( XSSUtil.encodeForJavaScript(context, newValue));
                        fieldView.append( "\"; } catch(e) {}");
                        fieldView.append("</script>");
                    }
                    // Fields with a validation setting register their method through
                    // assignValidateMethod by name.
                    if (hasValidation(fieldMap)) {
                        if (("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget))){
                            fieldView.append("</tr>");
                        }
                        fieldView.append("<script language=\"JavaScript\">");
                        fieldView.append("assignValidateMethod('");
                        fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldName));
                        fieldView.append("', '");
                        fieldView.append(getValidationMethod(fieldMap));
                        fieldView.append("');");
                        fieldView.append( "</script>");
                    }
                    if (isNumericField(fieldMap)) {
                        if (("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget))){
                            fieldView.append("</tr>");
                        }
                        fieldView.append("<script language=\"JavaScript\">");
                        fieldView.append("validateNumericField('");
                        fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldName));
                        fieldView.append("');");
                        fieldView.append( "</script>");
                    }
                    if (isIntegerField(fieldMap)){
                        if (("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget))){
                            fieldView.append("</tr>");
                        }
                        fieldView.append("<script language=\"JavaScript\">");
                        fieldView.append("validateIntegerField('");
                        fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldName));
                        fieldView.append("');");
                        fieldView.append( "</script>");
                    }
                    if (isFieldRequired(fieldMap)) {
                        if (("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget))){
                            fieldView.append("</tr>");
                        }

                        fieldView.append("<script language=\"JavaScript\">");
                        fieldView.append("validateRequiredField('");
                        fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldName));
                        fieldView.append("');");
                        fieldView.append( "</script>");
                    }

                    if (isTextAreaField(fieldMap) || isTextBoxField(fieldMap) || isDynamicTextAreaField(fieldMap)) {
                        // Each Validate Type flag both runs its check once and pushes the check
                        // name and field name onto myValidationRoutines, so it can run again at
                        // submit.
                        if (special == 1){
                            if (("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget))){
                                fieldView.append("</tr>");
                            }
                            fieldView.append("<script language=\"JavaScript\">");
                            fieldView.append("validateForBadCharacters('");
                            fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldName));
                            fieldView.append("');");
                            fieldView.append("myValidationRoutines.push('").append("validateForBadCharacters").append("','").append(XSSUtil.encodeForJavaScript(context, editFieldName)).append("');");
                            fieldView.append( "</script>");

                        }
                        if (flipperMax == 1){
                            if (("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget))){
                                fieldView.append("</tr>");
                            }
                            fieldView.append("<script language=\"JavaScript\">");
                            fieldView.append("validateForBadNameCharacters('");
                            fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldName));
                            fieldView.append("');");
                            fieldView.append("myValidationRoutines.push('").append("validateForBadNameCharacters").append("','").append(XSSUtil.encodeForJavaScript(context, editFieldName)).append("');");
                            fieldView.append( "</script>");

                        }
                        if (regularExpression == 1){
                            if (("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget))){
                                fieldView.append("</tr>");
                            }
                            fieldView.append("<script language=\"JavaScript\">");
                            fieldView.append("validateForRestrictedBadCharacters('");
                            fieldView.append(XSSUtil.encodeForJavaScript(context, editFieldName));
                            fieldView.append("');");
                            fieldView.append("myValidationRoutines.push('").append("validateForRestrictedBadCharacters").append("','").append(XSSUtil.encodeForJavaScript(context, editFieldName)).append("');");
                            fieldView.append( "</script>");
                        }
                    }
                }
            } else {
                // Read-only rendering: label cell, then the stored values as text, checkbox, date
                // or raw HTML.
                if (showLabel) {
                    fieldView.append("<td class=\"label\" width=\"150\"");
                    if (multiSpan > 1) {
                        fieldView.append(" rowspan=\"");
                        fieldView.append(multiSpan);
                        fieldView.append("\"");
                    }
                    fieldView.append(">");
                    fieldView.append(XSSUtil.encodeForHTML(context, editFieldLabel, false));
                    fieldView.append("</td>");
                    if ("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget)) {
                        fieldView.append("</tr><tr>");		       
                    }
                }

                if (editFieldValues != null && !editFieldValues.isEmpty()) {
                    String attrDataType = getValue(fieldMap, "Attribute Data Type");

                    StringList fieldIconList = new StringList();
                    if (showIcon(fieldMap)) {
                        fieldIconList = getFieldIcons(fieldMap);
                    }
                    String iconURL = "";
                    // Display values are read by the value index, so the display list must be at
                    // least as long as the value list.
                    for (int k = 0; k < editFieldValues.size();k++) {
                        String preDisplayValue = (String)editFieldDisplayValues.get(k);
                        if (isUOMAttribute) {
                            // by pass the A5 display value
                            preDisplayValue = getValue(fieldMap,"uom_display_value");
                        }
                        // Icon per value, falling back to the first icon when the icon list is
                        // shorter.
                        try {
                            if (showIcon(fieldMap) && fieldIconList != null) {
                                iconURL = (String)fieldIconList.get(k);
                            }
                        } catch (Exception exp) {
                            iconURL =  (String)fieldIconList.firstElement();
                        }

                        // The value cell opens once, for the first value; later values append
                        // inside it.
                        if (k == 0) {
                            fieldView.append("<td class=\"inputField\"");
                            if (getUIAutomationStatus(context)) {
                                fieldView.append(" data-aid=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                fieldView.append("\" ");
                            }
                            if (multiSpan > 1) {
                                fieldView.append(" rowspan=\"");
                                fieldView.append(multiSpan);
                                fieldView.append("\" ");
                            } 
                            if (numColumns > 2) {
                                fieldView.append(" colspan=\"");
                                fieldView.append(numColumns - 1);
                                fieldView.append("\" ");
                            }
                            fieldView.append(">");
                        }

                        if (showIcon(fieldMap)) {
                            fieldView.append("<table border=\"0\"><tr><td valign=\"top\"><img border=\"0\" src=\"");
                            fieldView.append(iconURL);
                            fieldView.append("\"></td><td>");
                        }
                        // display the full name of the owner
                        if (isOwnerField(fieldMap)){
                            preDisplayValue = PersonUtil.getFullName(context, preDisplayValue);
                        }		   

                        // Read-only user fields use fullNameDisplay, which encodes the name
                        // itself.
                        if(formatValue.equalsIgnoreCase("user") && !isFieldEditable(fieldMap)) {
                            fieldView.append(fullNameDisplay(context,preDisplayValue,fieldMap));
                        } else if (isDateField(fieldMap)) {
                            // Dates are localized like in view mode. An empty value writes
                            // whatever lzDate already holds, which is "" unless an earlier value
                            // set it.
                            if (preDisplayValue != null && preDisplayValue.length() > 0) {
                                UITableCommon tablecommon= new UITableCommon();
                                Map returnMap = (Map)tablecommon.getLzDate(context, preDisplayValue, fieldMap, pageMap, timeZone );
                                lzDate  =(String) returnMap.get("value");
                            }
                            fieldView.append(XSSUtil.encodeForHTML(context, lzDate));
                            fieldView.append( "&nbsp;");
                        } else if (!isComboBoxField(fieldMap) && !isRadioButtonField(fieldMap) &&
                                !isTextBoxField(fieldMap) && !isTextAreaField(fieldMap) &&
                                !isDynamicTextAreaField(fieldMap) && !isListBoxField(fieldMap) &&
                                !isPopupField(fieldMap) && !isImageField(fieldMap) &&
                                (isCheckBoxField(fieldMap) || "boolean".equalsIgnoreCase(attrDataType))) {

                            // Checkbox or boolean non-input fields fetch attribute choices into
                            // the field map before the read-only boolean check.
                            String expressionStr = "";
                            if (isBusinessObjectExpressionField(fieldMap)) {
                                expressionStr = getBusinessObjectSelect(fieldMap);
                            } else if (isRelationshipExpressionField(fieldMap)) {
                                expressionStr = getRelationshipSelect(fieldMap);
                            }
                            String attrname = getAttrNameFromSelect(expressionStr);
                            AttributeType attrVal = new AttributeType(attrname);
                            attrVal.open(context);
                            fieldMap.put(FIELD_CHOICES, attrVal.getChoices());
                            attrVal.close(context);

                            // Only read-only boolean-range checkboxes become a disabled box; other
                            // booleans show their encoded text.
                            if  (isBooleanRangeAttribute(fieldMap) && isReadOnlyCheckbox(fieldMap)) {
                                String inputType = "checkbox";
                                String checkedStr="";
                                String strValues = EnoviaResourceBundle.getProperty(context,"emxFramework.UIForm.Checkbox.BooleanValues");
                                StringTokenizer stFields = new StringTokenizer(strValues,",");
                                StringList tempList = new StringList();
                                StringList tempList1 = new StringList();
                                while (stFields.hasMoreTokens()) {
                                    String keyValue = stFields.nextToken();

                                    StringTokenizer stKeyValue = new StringTokenizer(keyValue,"/");

                                    while (stKeyValue.hasMoreTokens()) {
                                        tempList1.add(stKeyValue.nextToken());
                                    }
                                }
                                for(int j=0;j<tempList1.size();j=j+2){
                                    tempList.add(tempList1.get(j).toString().toUpperCase());
                                }	

                                if(tempList.contains( getFieldValue(fieldMap).toUpperCase())){
                                    checkedStr = "checked";
                                }else {
                                    checkedStr="";
                                }
                                fieldView.append("<input type=\"");
                                fieldView.append(inputType);
                                fieldView.append("\" name=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                fieldView.append("\" id=\"");
                                fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                                fieldView.append("\"");
                                fieldView.append("disabled \"");
                                fieldView.append("\" ");
                                fieldView.append(checkedStr);
                                fieldView.append(">");
                            } else {
                                fieldView.append(XSSUtil.encodeForHTML(context, preDisplayValue));
                            }
                        } else if (isImageField(fieldMap)) {
                            fieldView.append(preDisplayValue);
                            fieldView.append( "&nbsp;");
                        } else if (isProgramHTMLOutputField(fieldMap)) {
                            fieldView.append("<div name=\""+ XSSUtil.encodeForHTMLAttribute(context, editFieldName) +"_html\" id=\""+ XSSUtil.encodeForHTMLAttribute(context, editFieldName) +"_html\">");
                            fieldView.append(preDisplayValue);
                            fieldView.append("</div>");
                            fieldView.append( "&nbsp;");
                        } else if (isClassificationAttributesField(fieldMap)) {
                            fieldView.append(preDisplayValue);
                            fieldView.append( "&nbsp;");
                        } else if (isClassificationPathsField(fieldMap)) {
                            fieldView.append(preDisplayValue);
                            fieldView.append( "&nbsp;");
                        } else {
                            // In this branch readOnly is always 1, so encoded newlines always
                            // become <br/>. Dynamic URL fields then get embedded links and
                            // symbolic-name conversion.
                            preDisplayValue = XSSUtil.encodeForHTML(context, preDisplayValue);
                            if(readOnly != 0){
                                preDisplayValue =  FrameworkUtil.findAndReplace(preDisplayValue,"&#xa;", "<br/>");
                            }
                            if(isDynamicURLEnabled(context, fieldMap)) {
                                String  updateNameFormatEmbeddedURL =  UINavigatorUtil.formatEmbeddedURL(context, preDisplayValue,true,languageStr);
                                String updatedNameValue = UINavigatorUtil.formatSymbolicToType(context,updateNameFormatEmbeddedURL,languageStr);
                                preDisplayValue = updatedNameValue;
                            }
                            fieldView.append(preDisplayValue);
                            fieldView.append( "&nbsp;");
                        }

                        if(showIcon(fieldMap)) {
                            fieldView.append("</td></tr></table>");
                        }
                    }
                    // Without labelSpan the cell closes here. With labelSpan a <br> is written and
                    // the cell closes further down.
                    if (labelSpan<0){
                        fieldView.append("</td>");
                        if ("slidein".equals(launchTarget) && !"wider".equals(launchSubTarget)) {
                            fieldView.append("</tr>");
                        }
                    } else {
                        fieldView.append("<br>");
                    }

                    // Several values without labelSpan also close the row after the cell.
                    if (labelSpan<0 && (editFieldDisplayValues.size() > 1)) {
                        fieldView.append("</tr>");
                    }
                    if (labelSpan>=0){
                        fieldView.append( "</td>");
                    }
                } else if((formatValue.equalsIgnoreCase("user")) && (!isFieldEditable(fieldMap))) {
                    // No values, user format and not editable: the user markup is written without
                    // a cell of its own.
                    fieldView.append(fullNameDisplay(context,editFieldDisplayValue,fieldMap));
                } else if ((editFieldDefaultDispalyValue != null)&&(editFieldDefaultDispalyValue.length() != 0)) {
                    String admin     = UIComponent.getSetting(fieldMap, "Admin Type");
                    String icon = UIComponent.getSetting(fieldMap, "Show Type Icon");
                    if (admin == null)
                        admin  = "";

                    if (labelSpan<0){
                        fieldView.append("<td class=\"inputField\"");
                    } else {
                        fieldView.append("<td ");
                    }
                    if (getUIAutomationStatus(context)) {
                        fieldView.append(" data-aid=\"");
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                        fieldView.append("\" ");
                    }
                    if (multiSpan > 1) {
                        fieldView.append(" rowspan=\"");
                        fieldView.append(multiSpan);
                        fieldView.append("\" ");
                    }
                    if (numColumns > 2) {
                        fieldView.append(" colspan=\"");
                        fieldView.append((numColumns - 1));
                        fieldView.append("\" ");
                    }
                    fieldView.append(">");
                    // The img tag opened here is completed after the default is resolved, by
                    // appending that type's icon property and closing the src.
                    if ("true".equalsIgnoreCase(icon)) {
                        fieldView.append("<img border=\"0\" align=\"absmiddle\" src=\"");
                        fieldView.append("../common/images/");
                    }
                    String defaultVal = UIComponent.getSetting(fieldMap, "Default"  );
                    String result = editFieldDefaultDispalyValue;
                    String propVal = "";
                    // The Default setting is looked up as a schema property, with the raw Default
                    // as fallback. When Default is empty, the resource default text is used for
                    // the icon lookup.
                    if (defaultVal!=null && !"".equals(defaultVal) && admin != null) {
                        propVal  = PropertyUtil.getSchemaProperty(context,defaultVal.trim());
                        if (propVal == null || "null".equals(propVal) || "".equals(propVal)) {
                            propVal = defaultVal;
                        }
                        if (propVal != null && !"null".equals(propVal) && !"".equals(propVal)){
                            result = getInternationalizedDefaultValue(context,propVal,admin,languageStr,null);
                        }
                    } else {
                        propVal = editFieldDefaultDispalyValue ;
                    }
                    if ("true".equalsIgnoreCase(icon)) {

                        fieldView.append(UINavigatorUtil.getTypeIconProperty(context,propVal));
                        fieldView.append("\">&nbsp;");
                    }

                    fieldView.append(result);
                    fieldView.append( "</td>");

                } else {
                    // With no value and no default, an empty cell shows the encoded display value,
                    // which is normally "".
                    if (labelSpan<0) {
                        fieldView.append("<td class=\"inputField\" ");
                    } else {
                        fieldView.append("<td ");
                    }
                    if (getUIAutomationStatus(context)) {
                        fieldView.append(" data-aid=\"");
                        fieldView.append(XSSUtil.encodeForHTMLAttribute(context, editFieldName));
                        fieldView.append("\" ");
                    }
                    if (multiSpan > 1) {
                        fieldView.append(" rowspan=\"");
                        fieldView.append(multiSpan);
                        fieldView.append("\" ");
                    }
                    if (numColumns > 2) {
                        fieldView.append(" colspan=\"");
                        fieldView.append((numColumns - 1));
                        fieldView.append("\" ");
                    }

                    fieldView.append(">&nbsp;");
                    fieldView.append(XSSUtil.encodeForHTML(context, editFieldDisplayValue));
                    fieldView.append( "</td>");
                }
            }
        }  catch (Exception e) {
            // The stack trace is printed before the failure is rethrown as a FrameworkException
            // prefixed with the method name.
            e.printStackTrace();
            throw new FrameworkException("drawFormEditElement : "+ e.toString() );

        }

        return fieldView.toString();
    }

    /**
     * The first matching target name in the href wins, checked in this order:
     * "...&targetLocation=listHidden" returns "listHidden". Returns null when none is present,
     * which makes the caller use the regular choosers.
     */
    private String getTargetLocationRangeHREF(String rangeHREF) {
        String locationTarget  = null;
        if (rangeHREF.indexOf("targetLocation=hiddenFrame") > -1) {
            locationTarget = "hiddenFrame";
        } else if (rangeHREF.indexOf("targetLocation=listHidden") > -1) {
            locationTarget = "listHidden";
        } else if (rangeHREF.indexOf("targetLocation=formEditHidden") > -1) {
            locationTarget = "formEditHidden";
        }

        return locationTarget;
    }

    /**
     * builds the html string for an field in edit mode with a row span of 0
     * @param  context eMatrix context object
     * @param  pageMap the page parameters
     * @param  fieldMap map of all field attributes
     * @param  formSettings
     * @param  timeZone
     * @param  showLabel
     * @param  numColumns
     * @param  labelSpan index appended to the field name, negative if none
     * @param  isToLaunchEdit
     * @return String value of the whole row of created data.
     * @throws FrameworkException if the operation fails.
     */
    public String drawFormEditElement(matrix.db.Context context,
                                      HashMap pageMap,                             
                                      HashMap fieldMap,
                                      HashMap formSettings,
                                      String timeZone,
                                      boolean showLabel,
                                      int numColumns,
                                      int labelSpan,
                                      boolean isToLaunchEdit) throws FrameworkException  {

        // A row span of 0 means no rowspan attributes are written.
        return drawFormEditElement(context,pageMap,fieldMap,formSettings,timeZone,showLabel,numColumns,labelSpan,isToLaunchEdit,0).toString();
    }    
    
    /**
     * This method generates the code for displaying the Clear button
     *
     * @param context the eMatrix <code>Context</code> object
     * @param editable setting "Editable"
     * @param showClear setting "Show Clear Button"
     * @param name the name of the field to clear
     * @param languageStr
     *
     * @return String -  a String containing the Clear Button, empty if it is not shown
     */
    public String getClearButtonURL(matrix.db.Context context,
                                    String editable,
                                    String showClear,
                                    String name,String languageStr)
    {
        // Empty unless "Show Clear Button" is "true".
        String clear = "";
        String translatedClear = "Clear";

        //Get the Resource file Value.
        try {
            // The label comes from the framework string resource. Any failure, such as a null
            // language in the Locale constructor, keeps "Clear".
            translatedClear = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", new Locale(languageStr), "emxFramework.FormComponent.Clear");
        } catch (Exception e) {
            translatedClear = "Clear";
        }

        if (showClear!= null && showClear.equalsIgnoreCase("true")) {
            String jsName = XSSUtil.encodeForJavaScript(context, name);
            // A blank or "true" Editable clears the field itself. "false" clears name+"Display",
            // the visible input of popup fields. Any other Editable value gives "".
            if (editable == null || editable.trim().length() == 0) {
                clear = "<a href=\"javascript:basicClear('" + jsName + "')\">" + translatedClear + "</a>";
            } else {
                if (editable!= null && editable.equalsIgnoreCase("true")) {
                    clear = "<a href=\"javascript:basicClear('" + jsName + "')\">" + translatedClear + "</a>";
                } else if (editable!= null && editable.equalsIgnoreCase("false")) {
                    clear = "<a href=\"javascript:basicClear('" + jsName + "Display')\">" + translatedClear + "</a>";
                }
            }
        }
        return clear;
    }
    /**
     * Builds the decimal format pattern from the "Decimal Format" setting of the field.
     * @param fieldMap map of all field attributes
     *
     * @return String -  the pattern, empty if the setting is not set
     */
    public static String formDecimalFormat(HashMap fieldMap)
    {
        // "Decimal Format" n becomes "#0" plus a dot and n zeros when n is above 0: 3 gives
        // "#0.000", 0 gives "#0". Negative values also give "#0". A null or empty setting gives
        // "". A non-integer setting makes parseInt throw.
        String format = "";	 
        String strinDecimlaFormat =  getSetting(fieldMap,"Decimal Format");
        if(!("".equalsIgnoreCase(strinDecimlaFormat))&& (strinDecimlaFormat!=null)) { 
            int arrNumericFormat = 	Integer.parseInt(strinDecimlaFormat);
            format = "#0"+(arrNumericFormat>0?".":"");
            for (int i=0;i<arrNumericFormat;i++){
                format = format+"0";
            }	
        } else {
            format= "";
        }

        return format;
    }
    

    /**
     * @return the String oids
     */
    public String getObjectIds() {
        // Returns whatever the setter last stored, or null after clearObjectIds or before any set.
        return objectIds;
    }
    /**
     * @param objectIds the String to set
     */
    public void setObjectIds(String objectIds) {
        this.objectIds = objectIds;
    }
    /**
     * Clears the object ids.
     */
    public void clearObjectIds() {
        // Resets the holder to null; the getter then returns null.
        this.objectIds = null;
    }
    /**
     * This method return the MultiValuedAttributeValue from 'uom_decimal_formatted_list'
     *
     * @param fieldMap fieldMap map
     * @param index index Number
     *
     * @return String -  a String containing the multivalued attribute decimal value
     */
    private String getMultiValuedAttributeValue(HashMap fieldMap, int index){
        // Returns "" when the field map has no decimal-formatted UOM list. Otherwise the index
        // must be inside the list, or get throws.
        if(!fieldMap.containsKey("uom_decimal_formatted_list")){
            return "";
        }
        StringList uomDecimalFormatList = (StringList) fieldMap.get("uom_decimal_formatted_list");
        String valueAtIndex = (String) uomDecimalFormatList.get(index);
        return valueAtIndex;			
    }
}
