package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.jdom.Element;
import com.calnera.jdom.IllegalDataException;
import com.calnera.jdom.Namespace;
import com.calnera.jdom.Verifier;
import com.calnera.json.JSONObject;
import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class UITableIndented extends UITableCustom {

    /*
     * This method is used to get the values of a cell
     *
     * @param columnTypes list of columnTypes like programHTMLOutput ...
     * @param isHeader is Header or not
     * @param rowMap Rowmap
     * @param blank value used for header rows
     * @param columnMap column map of each Column.
     * @param language language of result
     * @param selectable selectable of the column
     * @param attrList not used
     * @param bLZ replace empty values by the root type / name / revision
     * @param configValues not used
     * @param dataHM hashmap of data
     * @param i index of the row in the business object and relationship lists
     * @param j position of Column
     * @param k index of data
     * @param customizeOptions receives the isRTE flag
     */
    private StringList getValues(Context context, StringList columnTypes, boolean isHeader, Map rowMap, String blank, HashMap columnMap, String language, String selectable, 
            HashMap attrList, boolean bLZ, String configValues, HashMap dataHM, int i, int j, int k, JSONObject customizeOptions) throws FrameworkException {
        // valuesList starts as the same list as newValues. It is replaced only when
        // getSelectableValues or the program fallback returns another list, and the null checks
        // below can bring newValues back.
        StringList newValues = new StringList();
        StringList valuesList = newValues;
        valuesList.clear();
        String strUserUOM = null;
        String strSystemUOM = null;
        String strUserUOMSelect = null;
        Object object = null;
        BusinessObjectWithSelectList busObjects = null;
        RelationshipWithSelectList relObjects = null;
        BusinessObjectWithSelect busObject = null;
        RelationshipWithSelect relObject = null;
        Vector[] programHTMLOutputs = null;
        Vector[] programHTMLDataFound = null;
        Vector[] fileLinks = null;
        Object StyleColumns = null;
        Vector[] checkboxes = null;
        Object StyleCell = null;
        Object StyleDisabledRows = null;
        Hashtable relData = null;
        boolean displayUOM = false;
        String isAssociatedUOM = getValue(columnMap, "AssociatedWithUOM");
        String columnType = getSetting(columnMap, "Column Type");

        if (null != dataHM) {
            busObjects = (BusinessObjectWithSelectList) dataHM.get("Businessobject");
            relObjects = (RelationshipWithSelectList) dataHM.get("Relationship");
            programHTMLOutputs = (Vector[]) dataHM.get("Program");
            programHTMLDataFound = (Vector[]) dataHM.get("Image");
            checkboxes = (Vector[]) dataHM.get("Checkbox");
            StyleCell = (Vector[]) dataHM.get("StyleCell");
            fileLinks = (Vector[]) dataHM.get("File");
            StyleColumns = (Vector[]) dataHM.get("StyleColumn");
            StyleDisabledRows = (MapList[]) dataHM.get("Icons");
        }

        if (null != busObjects) {
            busObject = (BusinessObjectWithSelect) busObjects.elementAt(i);
        }

        /**
         * If it is an attribute column based on dimension, then check the users UOM.
         */
        boolean isDimensionBasedCol = "true".equalsIgnoreCase(isAssociatedUOM) && columnTypes.contains("attribute") && selectable.indexOf("attribute[") != -1
                && !this.isAlphanumericField(columnMap) && !UOMUtil.isUOMAttributeExpression(selectable);
        if (isDimensionBasedCol) {
            strUserUOM = PersonUtil.getUnitOfMeasure(context);
            strSystemUOM = getValue(columnMap, "UOM System Select");
            strUserUOMSelect = getValue(columnMap, "UOM Input Select");
        }

        if (columnTypes.contains("businessobject")) {
            if (isHeader) {
                valuesList.add(blank);
            } else if (isDimensionBasedCol) {
                String sUOM = "";
                String value = "";

                if (strSystemUOM.length() > 0) {
                    if (strUserUOM != null && !"".equals(strUserUOM) && !"As Entered".equalsIgnoreCase(strUserUOM)) {
                        String systemUOM = getSelectableValue(busObject, rowMap, strSystemUOM);
                        systemUOM = UOMUtil.convertToI18nUnitName(systemUOM, language);
                        sUOM = systemUOM;
                    }    
                }

                String userUOM = getSelectableValue(busObject, rowMap, strUserUOMSelect);
                if (userUOM != null && userUOM.trim().length() > 0) {
                    String array[] = FrameworkUtil.split(userUOM, " ");
                }

              userUOM = UOMUtil.convertToI18nUnitName(userUOM, language);
              value = userUOM;
              // The cell reads as the user value followed by the system value in brackets, e.g.
              // "10 in (254 mm)". The bracket is left out when the user has no unit preference or
              // uses "As Entered".
              if (sUOM != null && sUOM.length() > 0)
                value = value + " ("+ sUOM +")";

                valuesList.add(value);

            } else if (columnTypes.contains("textarea")) {
                String newSelectable = selectable;
                // Any failure while resolving the rich-text selectable leaves the plain selectable
                // and the isRTE flag untouched.
                try {
                    String attrName = "";
                    String type = getSelectableValue(busObject, rowMap, "type");
                    if (selectable.equals("description")) {
                        attrName = "description_RTE";
                        if (UIRTEUtil.isRTEEnabled(context, type, attrName))
                        {
                            newSelectable = "attribute[" + attrName + "].value";
                            customizeOptions.put("isRTE", true);
                        }
                    } else {
                        attrName = UOMUtil.getAttrNameFromSelect(selectable);
                        if (UIRTEUtil.isRTEEnabled(context, type, attrName)) {
                            newSelectable = getRTESelect(context, selectable);
                            customizeOptions.put("isRTE", true);
                        }
                    }
                } catch (Exception exp) {
                }

                valuesList = getSelectableValues(busObject, rowMap, newSelectable, newValues);

                // If the rich-text select gives nothing or an empty first value, the plain
                // selectable is read again, so objects without rich-text content still show their
                // text.
                if (null == valuesList || "".equalsIgnoreCase((String) valuesList.get(0))) {
                    valuesList = getSelectableValues(busObject, rowMap, selectable, newValues);
                }

            } else {
                valuesList = getSelectableValues(busObject, rowMap, selectable, newValues);
            }
            // Only the first value is checked. With bLZ set, an empty first value is replaced by
            // the root type / name / revision identifier.
            if (valuesList != null && (valuesList.size() > 0) && "".equals((String) valuesList.firstElement()) && (bLZ == true) && (!isHeader)) {
                valuesList.clear();
                valuesList.add(getRootTypeNameRevision(context, rowMap, language));
            }
        } else if (columnTypes.contains("relationship")) {
            // A missing relationship list or an out-of-range index falls back to an empty
            // Hashtable, so the lookups below still run against the row map.
            try {
                relObject = ((RelationshipWithSelect) relObjects.elementAt(i));
                relData = relObject.getRelationshipData();
            } catch (Exception e) {
                relData = new Hashtable();
            }

            try {
                if (isHeader) {
                    valuesList.add(blank);
                } else if (isDimensionBasedCol) {
                    String sUOM = "";
                    String value = "";

                    if (strSystemUOM.length() > 0) {
                        if (strUserUOM != null && !"".equals(strUserUOM) && !"As Entered".equalsIgnoreCase(strUserUOM)) {
                            String systemUOM = getSelectableValue(relData, rowMap, strSystemUOM);
                            systemUOM = UOMUtil.convertToI18nUnitName(systemUOM, language);
                            sUOM = systemUOM;

                        }
                    }

                    String userUOM = getSelectableValue(relData, rowMap, strUserUOMSelect);
                    if (null != userUOM) {
                        String array[] = FrameworkUtil.split(userUOM, " ");
                    }

                  userUOM = UOMUtil.convertToI18nUnitName(userUOM, language);
                  value = userUOM;
                  if (sUOM != null && sUOM.length() > 0)
                    value = value + " ("+ sUOM +")";

                    // No branch here reassigns valuesList, so newValues is still the same list and
                    // this value is part of what gets returned.
                    newValues.add(value);

                } else {
                    valuesList.add(getSelectableValue(relData, rowMap, selectable));
                }
            } catch (Exception e) {
                // Any exception above discards what was added so far and reads the column as a
                // multi-valued list.
                valuesList = getSelectableValues(relData, rowMap, selectable);
            }
            // adding the identifier for root type / name / revision
            if ((valuesList != null) && (valuesList.size() > 0) && "".equals((String) valuesList.firstElement()) && (bLZ == true) && (!isHeader)) {
                valuesList.clear();
                valuesList.add(getRootTypeNameRevision(context, rowMap, language));
            }
        } else if (columnTypes.contains("programHTMLOutput") || columnType.equals("program")) {
            if (isHeader) {
                valuesList.add(blank);
            } else {
                try {
                    if (programHTMLOutputs[j] != null) {
                        if (columnType.equals("program")) {
                            // For "program" columns each entry is a map whose "ActualValue" is the
                            // cell text. For programHTMLOutput columns each entry is the text
                            // itself.
                            valuesList.add((String) ((HashMap) programHTMLOutputs[j].get(k)).get("ActualValue"));
                            String inputType = getSetting(columnMap, "Input Type");

                            if ("textarea".equals(inputType)) {
                                String isRTE = getSetting(columnMap, "Rich Text Editor");
                                if (isRTE != null && "true".equalsIgnoreCase(isRTE)) {
                                        customizeOptions.put("isRTE", true);
                                }
                            }

                        } else {
                            valuesList.add((String) programHTMLOutputs[j].get(k));
                        }
                    }
                } catch (Exception ex) {
                    if (columnType.equals("programHTMLOutput")) {   
                        // A programHTMLOutput entry that is not a String, which makes the cast
                        // above throw, is taken as a whole StringList for multi-valued output.
                        valuesList = (StringList) programHTMLOutputs[j].get(k);
                    }
                }
            }
            // adding the identifier for root type / name / revision
            if ((bLZ == true) && (!isHeader)) {
                String value = "";
                if (valuesList != null && (valuesList.size() > 0)) {
                    value = (String) valuesList.firstElement();
                }
                // Program cells also treat the literal text "null" as empty. valuesList may be
                // null after the fallback above, so the shared list is restored before the root
                // identifier is added.
                if (("".equals(value)) || ("null".equalsIgnoreCase(value))) {
                    if (valuesList == null) {
                        valuesList = newValues;
                    }
                    valuesList.clear();
                    valuesList.add(getRootTypeNameRevision(context, rowMap, language));
                }
            }

        }     else if(columnType.equalsIgnoreCase("checkbox")) {
            if (isHeader) {
                valuesList.add(blank);
            } else {
                if (checkboxes[j] != null) {
                    valuesList.add((String) checkboxes[j].get(k));
                } else {
                    valuesList.add("");
                }
            }
        } else {
            if (columnType.equals("Image")) {
                if (isHeader) {
                    valuesList.add(blank);
                } else {
                    if (programHTMLDataFound[j] != null) {
                        valuesList.add((String) programHTMLDataFound[j].get(k));
                    } else {
                        // Reaching this point means the vector is null and the row is not a
                        // header, so only bLZ decides between the root identifier and an empty
                        // cell.
                        if ((programHTMLDataFound[j] == null) && (bLZ == true) && (!isHeader)) {
                            valuesList.add(getRootTypeNameRevision(context, rowMap, language));
                        } else {
                            valuesList.add("");
                        }
                    }
                }
            } else if (columnType.equals("File")) {
                if (isHeader) {
                    valuesList.add(blank);
                } else {
                    if (fileLinks[j] != null) {
                        valuesList.add((String) fileLinks[j].get(k));
                    } else {
                        if ((fileLinks[j] == null) && (bLZ == true) && (!isHeader)) {
                            valuesList.add(getRootTypeNameRevision(context, rowMap, language));
                        } else {
                            valuesList.add("");
                        }
                    }
                }
            }
        }
        // Columns matching none of the branches return an empty list.
        return valuesList;
    }



    /**
     * Get the Column Type of each column
     * @param context
     * @param columnMap
     * @return columnTypes
     */
    private StringList getColumnTypeList(Context context, Map columnMap) {
        String columnType = getSetting(columnMap, "Column Type");
        String fieldType = getSetting(columnMap, "Field Type");
        StringList columnTypes = new StringList();

        if (columnType.equals("businessobject") || columnType.equals("relationship")) {
            if (columnType.equals("businessobject")) {
                columnTypes.add("businessobject");

                String inputType = getSetting(columnMap, "Input Type");
                if ("textarea".equals(inputType)) {
                    columnTypes.add("textarea");
                }
            } else {
                columnTypes.add("relationship");
            }

            // The "attribute" marker is added for both business object and relationship columns.
            // "textarea" is added only for business object columns.
            if ("attribute".equalsIgnoreCase(fieldType)) {
                columnTypes.add("attribute");
            }
        } else if (columnType.equals("programHTMLOutput")) {
            columnTypes.add("programHTMLOutput");
        } else if (columnType.equalsIgnoreCase("Image")) {
            // To show images in Column
            columnTypes.add("Image");
        } else if (columnType.equals("File")) {
            // To show File Links in Table
            columnTypes.add("File");
        }
        return columnTypes;
    }

    /**
     * Creates the cell element of a column and adds it to the row element.
     *
     * @param context
     * @param objectMap row map
     * @param parent row element
     * @param rowIndex
     * @param columnIndex
     * @param contentValueBuffer actual value of the cell
     * @param paramStringBuffer2 display value of the cell
     * @param columnMap
     * @param rootFPCol
     * @param isRootColumn
     * @param hrefAttributes
     * @param editAccessList edit access of each row
     * @param alternateOID
     * @param columnTypes
     * @param cellValues values of the cell
     * @param styleMap
     * @param hrefAttribute
     * @param localeKey
     * @param isMultiValued
     * @param isAlphaNumericColumn receives the cells whose content is written to hiddenTagBuffer
     * @param hiddenTagBuffer
     * @param isEditableRow
     * @param isROVersion
     * @param attrMap holds the isRTE flag
     * @return the row element
     * @throws MatrixException
     */
    private Element createRowElement(Context context, Map objectMap, Element parent, int rowIndex, int columnIndex, StringBuffer contentValueBuffer, StringBuffer paramStringBuffer2, 
            HashMap columnMap, boolean rootFPCol, boolean isRootColumn, StringList hrefAttributes, StringList editAccessList, String alternateOID, StringList columnTypes, StringList cellValues,
            HashMap styleMap, HashMap hrefAttribute, String localeKey, boolean isMultiValued, ArrayList isAlphaNumericColumn, StringBuffer hiddenTagBuffer, boolean isEditableRow, boolean isROVersion, JSONObject attrMap)
        throws MatrixException {

        String cellTypeStr = getSetting(columnMap, "format");
        boolean isNumericColumn = "numeric".equalsIgnoreCase(getSetting(columnMap, "Data Type"));
        boolean hasNegativeNumber = "true".equalsIgnoreCase(getSetting(columnMap, "isNF"));
        boolean hasPercent = "true".equalsIgnoreCase(getSetting(columnMap, "isPF"));
        boolean htmlToText = true;

        // Text matching this pattern, mailto links or dynamic URL window calls, is routed into
        // hiddenTagBuffer as an mxLink instead of the element text.
        MxPattern mxPattern = MxPattern.compile("(mailTo\\s*:|:openDynamicURLWindow)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        // get the language string
        String languageStr = getValue(hrefAttribute, "languageStr");
        String dynamicURLEnabled = EnoviaResourceBundle.getProperty(context, "emxFramework.DynamicURLEnabled");
        boolean isDynamicURLEnabled = true;
        // Only the exact property value "false" disables dynamic URLs.
        if ("false".equals(dynamicURLEnabled)) {
            isDynamicURLEnabled = false;
        }
        String href = getHRef(columnMap);
        String alternateOIDExpr = getSetting(columnMap, "Alternate OID expression");
        String lzDateValue = "";
        Element newColumn = new Element("c");
        String rowStyle = (String) getValue(objectMap, "styleRows");
        // The cell is attached to the row before its attributes are set, and the row, not the
        // cell, is returned.
        parent.addContent(newColumn);
        Vector[] vStyleCell = null;
        Vector[] vStyleColumn = null;
        BusinessObjectWithSelectList busObjects = null;
        RelationshipWithSelectList relObjects = null;
        String dataStatus = (String) hrefAttribute.get("dataStatus");
        if (styleMap != null) {
            vStyleCell = (Vector[]) styleMap.get("StyleCell");
            vStyleColumn = (Vector[]) styleMap.get("StyleColumn");
            busObjects = (BusinessObjectWithSelectList) styleMap.get("Businessobject");
            relObjects = (RelationshipWithSelectList) styleMap.get("Relationship");
        }

        // Callers must put a Boolean "isRTE" into attrMap, because a missing key fails when it is
        // unboxed here.
        boolean isRTE = (Boolean) attrMap.get("isRTE"); 
        if  ( isRTE ){
            newColumn.setAttribute("rte", "true");
            // Sets xml:space="preserve" so the rich-text whitespace survives in the cell element.
            newColumn.setAttribute("space", "preserve", Namespace.XML_NAMESPACE);
        }

        if (rowIndex == 0) {
            // Marks the root cell of the frozen pane
            if (rootFPCol && isRootColumn) {
                // Only the first row carries the frozen-pane root marker.
                newColumn.setAttribute("FPRootCol", "true");
            }
        }

        String disableDynamicURL = getSetting(columnMap, "Dynamic URL");
        boolean isReplaceDynamicURL = true;

        if ("disable".equalsIgnoreCase(disableDynamicURL)) {
            isReplaceDynamicURL = false;
        }

        String alternatePolicyExpr = getSetting(columnMap, "Alternate Policy expression");

        // Format the Date/Numeric/User Column
        if (isEditableRow || (!columnTypes.contains("businessobject")) || isROVersion) {

            if ("date".equals(cellTypeStr)) {
                // The raw date is kept in "date" before the display value is localized. On
                // FrameworkException the display value and msValue are left empty.
                newColumn.setAttribute("date", contentValueBuffer.toString());
                try {
                    if ((contentValueBuffer != null) && (!"".equalsIgnoreCase(contentValueBuffer.toString()))
                            && (!"null".equalsIgnoreCase(contentValueBuffer.toString()))) {
                        Map map = (HashMap) getLzDate(context, contentValueBuffer.toString(), columnMap, hrefAttribute, localeKey);
                        paramStringBuffer2.setLength(0);
                        paramStringBuffer2.append((String) map.get("value"));
                        lzDateValue = (String) map.get("msValue");
                    }
                } catch (FrameworkException fe) {
                    paramStringBuffer2.setLength(0);
                    lzDateValue = "";
                }
                newColumn.setAttribute("msValue", lzDateValue);
            }

            if (isNumericColumn) {
                String decimalFormat = UIForm.formDecimalFormat(columnMap);
                // Both buffers are replaced by the formatted number; for example, pattern
                // "#,##0.00" turns "1234.5" into "1,234.50". Content that does not parse as a
                // number throws NumberFormatException out of this method.
                if ((!"".equalsIgnoreCase(contentValueBuffer.toString())) && (!("".equalsIgnoreCase(decimalFormat))) && (decimalFormat != null)
                        && (!(decimalFormat.equals("null")))) {
                    DecimalFormat df = new DecimalFormat(decimalFormat);
                    double num = Double.parseDouble(contentValueBuffer.toString());
                    String parsedText = df.format(num);
                    contentValueBuffer.setLength(0);
                    paramStringBuffer2.setLength(0);
                    contentValueBuffer.append(parsedText);
                    paramStringBuffer2.append(parsedText);
                }
            }

            if ("user".equals(cellTypeStr)) {
                paramStringBuffer2.setLength(0);
                // Only the display value becomes the full name; the actual value keeps the stored
                // user name.
                paramStringBuffer2.append(PersonUtil.getFullName(context, contentValueBuffer.toString()));
            }
        }

        // check for invalid xml content...
        try {
            // Setting the attribute throws IllegalDataException when the actual value holds
            // characters XML does not allow. The fallback writes every such character as a decimal
            // character reference; for example, U+0001 becomes "&#1;". The encoded text then
            // replaces both the display value and the "a" attribute.
            newColumn.setAttribute("a", contentValueBuffer.toString());
        } catch (IllegalDataException ie) {
            //for any invalid xml characters in actual value , we will encode it here...
            String strValue = contentValueBuffer.toString();
            StringBuffer sb = new StringBuffer();
            paramStringBuffer2.setLength(0);
                    int strLength = strValue.length();
                    for (int charIndex = 0; charIndex < strLength; charIndex++)
                    {
                      char ch = strValue.charAt(charIndex);
                      if(Verifier.isXMLCharacter(ch)) {
                          sb.append(strValue.charAt(charIndex));
                      } else {
                          sb.append("&#").append(Integer.toString(ch)).append(";");
                      }
                    }
            paramStringBuffer2.setLength(0);
            paramStringBuffer2.append(sb);
            newColumn.setAttribute("a", sb.toString());
        }

        String editMaskSelect = this.getSelect(columnTypes, columnMap);
        
        // editMask is set when the cell cannot be edited
        if (!canCellEdit(objectMap, columnMap, rowIndex, columnTypes, editMaskSelect, dataStatus, busObjects, relObjects))
        {
            newColumn.setAttribute("editMask", "false");
        }
        // edit access of the row
        else if ((editAccessList != null) && (!parseBoolean(editAccessList.get(rowIndex)))) {
            newColumn.setAttribute("editMask", "false");
        }
        
        boolean hasCheckUser = false;
        
        String callProgramShowAccess = getSetting(columnMap, "callProgramShowAccess");
        String columnCallProgramType = (String) getSetting(columnMap, "Column Type");

        hasCheckUser = (UIUtil.isNotNullAndNotEmpty(callProgramShowAccess) && "true".equalsIgnoreCase(callProgramShowAccess) 
                        && (columnCallProgramType.equals("program") || columnCallProgramType.equals("programHTMLOutput")))
                        ? true : false; 

        boolean isRelConnection = UIUtil.isNotNullAndNotEmpty(getValue(objectMap, "id[connection]")) && columnCallProgramType.equals("relationship") ? true : false;
        
        // For read-only rows, connection-backed relationship columns and program columns with
        // callProgramShowAccess lose the editMask set above. Row edit access is checked again just
        // below, so a row without access ends up masked anyway.
        if(!isEditableRow && !isROVersion && (isRelConnection || hasCheckUser)){
            newColumn.removeAttribute("editMask");
        }
        
        // This must run after the removal above, so that denied row access always wins over the
        // relationship and show-access exceptions.
        if ((editAccessList != null) && (!parseBoolean(editAccessList.get(rowIndex)))) {
            newColumn.setAttribute("editMask", "false");
        }

        if ((hrefAttributes != null) && (hrefAttributes.size() > 0)) {
            // Only the first href attribute is used.
            newColumn.setAttribute("i", (String) hrefAttributes.firstElement());
        }

        if (href != null) {
            if ((alternateOID != null) && (!"".equals(alternateOID))) {
                newColumn.setAttribute("altOID", alternateOID);
            }
        }
        setStyleToCellElement(newColumn, vStyleCell, vStyleColumn, rowStyle, rowIndex, columnIndex, isNumericColumn);

        boolean doSetContent = false;
        if ((UIUtil.isNotNullAndNotEmpty(alternateOIDExpr)) || (UIUtil.isNotNullAndNotEmpty(alternatePolicyExpr))) {
            doSetContent = true;
        }

        String buffer = paramStringBuffer2.toString();
        // Program output, file links, images and alternate OID or policy columns keep their markup
        // as is and are never HTML-encoded.
        if ((columnTypes.contains("programHTMLOutput")) || (columnTypes.contains("File")) || (doSetContent) || (columnTypes.contains("Image"))) {
            htmlToText = false;
        }

        // Collapses double-escaped ampersands, "&amp;amp;" to "&amp;".
        String cellText = FrameworkUtil.findAndReplace(buffer, "&amp;amp;", "&amp;");
        // Embedded URLs are formatted only when they are enabled both globally and for the column,
        // and the column has no href of its own.
        if (htmlToText && (isDynamicURLEnabled && isReplaceDynamicURL) && paramStringBuffer2.length() > 0 && getHRef(columnMap).length() == 0) {
            cellText = FrameworkUtil.findAndReplace(UINavigatorUtil.formatEmbeddedURL(context, cellText, true, languageStr), "&quot;", "\"");
        }

        // Text without closing or self-closing tags is written directly as element content, and
        // iFH is then not set.
        if (htmlToText && !cellText.contains("</") && (!cellText.contains("/>"))) {
            String finalWord = "";
            String outputBuffer = (String) contentValueBuffer.toString();
            // Negative-number formatting applies when the row grants read access or gives no
            // objReadAccess value. Multi-valued cells are formatted from cellValues.
            if (hasNegativeNumber && (UIUtil.isNotNullAndNotEmpty(outputBuffer)) && (UIUtil.isNullOrEmpty((String) objectMap.get("objReadAccess")) || Boolean.valueOf((String) objectMap.get("objReadAccess")).booleanValue())) {
                finalWord = (isMultiValued) ? getFormattedNumber(context, cellValues) : getFormattedNumber(context, outputBuffer);
            } else {
                finalWord = cellText;
            }
            if ((hasPercent) && (!"".equals(finalWord))) {
                // The percent sign is added after formatting; "12.5" becomes "12.5%".
                finalWord = finalWord.concat("%");
            }
            newColumn.addContent(finalWord);
            htmlToText = false;
        } else {
            MxMatcher m = mxPattern.matcher(cellText);

            if (htmlToText && (m.find())) {
                isAlphaNumericColumn.add(newColumn);
                // Ampersands are escaped before the anchored text is encoded.
                String finalString = encodeAnchoredText(FrameworkUtil.findAndReplace(cellText, "&", "&amp;"));

                if ((cellValues != null) && (cellValues.size() == 1)) {
                    hiddenTagBuffer.append("<spn>").append("<mxLink>").append(finalString).append("</mxLink>").append("</spn>");
                    // A single value shows the formatted text in the cell. Several values are
                    // formatted one by one into the hidden buffer only.
                    newColumn.addContent(UINavigatorUtil.formatSymbolicToType(context, paramStringBuffer2.toString(), languageStr));
                } else {
                    hiddenTagBuffer.append("<spn>").append("<mxLink>");
                    for (int i = 0; i < cellValues.size(); i++) {
                        hiddenTagBuffer.append(FrameworkUtil.findAndReplace(UINavigatorUtil.formatEmbeddedURL(context,(String) cellValues.get(i), true, languageStr), "&quot;", "\""));
                    }
                    hiddenTagBuffer.append("</mxLink>").append("</spn>");
                }
                htmlToText = false;
            } else {
                // Columns with an href keep their markup raw in the hidden buffer; other text is
                // HTML-encoded.
                if(!UIUtil.isNullOrEmpty(getHRef(columnMap))) {
                    htmlToText = false;
                }
                isAlphaNumericColumn.add(newColumn);
                if(htmlToText)
                    hiddenTagBuffer.append("<spn>").append((UIRTEUtil.htmlEncode(context,cellText))).append("</spn>");
                else
                    hiddenTagBuffer.append("<spn>").append((cellText)).append("</spn>");
            }
        }
        // iFH marks cells whose hidden text was HTML-encoded, which is the only path that leaves
        // htmlToText true.
        if (htmlToText) {
            newColumn.setAttribute("iFH", "true");
        }

        return parent;
    }

}
