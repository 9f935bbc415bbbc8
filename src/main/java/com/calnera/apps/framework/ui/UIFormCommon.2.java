package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PersonUtil;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import matrix.db.Context;
import matrix.util.StringItr;
import matrix.util.StringList;

/**
 * This class provides information about how to render any form field
 * like textbox ,textarea, combobox, listbox etc.
 */
public class UIFormCommon extends UIComponent
{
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

}
