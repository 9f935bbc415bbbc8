package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.jdom.input.SAXBuilder;
import com.calnera.util.MxXMLUtils;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Indented (structure) table variant that builds the column definitions as XML and as per-column
 * maps.
 */
public class UITableIndented extends UITableCustom
{
    /**
     * Builds a "columns" element under root, one "column" child per column, and rewrites each
     * column's settings in place. Returns the list produced by configureForMergedCells, not the
     * one read for id, so callers must use the returned list.
     */
    public MapList getColumns(Context context, com.calnera.jdom.Element root, String id) throws Exception
    {
        try
        {

            com.calnera.jdom.Element columns = new com.calnera.jdom.Element("columns");

            MapList ml = getColumns(id);
            HashMap requestMap = getRequestMap(id);

            // check object access before showing any fields.
            boolean isAccessible = true;
            String obj = getValue(requestMap, "objectId");

            if (UIComponent.isShowAccessEnabled(context))
            {
                if (!UIUtil.isNullOrEmpty(obj))
                {
                    if (FrameworkUtil.isObjectId(context, obj))
                    {
                        DomainObject domObj = new DomainObject(obj);
                        // The result only gates the range value lookups further down. It stays
                        // true when show-access is off or objectId is blank or not an object id.
                        isAccessible = domObj.checkAccess(context, (short) 0);

                    }
                }
            }

            // The request map must hold a Boolean under "userTable". A missing entry fails on
            // unboxing before any column is built.
            boolean userTable = ((Boolean)requestMap.get("userTable")).booleanValue();
            String freeze = "";
            if(!userTable){
                freeze = getValue(requestMap, "freezePane");
            } else {
            	freeze = getValue(requestMap,"customFreezePane");
            }
            UIFormCommon common = new UIFormCommon();

            // read whether dates may be keyed in manually
            String strAllowKeyableDate = "false";
            // Any failure reading the property leaves keyable dates off rather than aborting the
            // table.
            try
            {
                strAllowKeyableDate = EnoviaResourceBundle.getProperty(context, "emxFramework.AllowKeyableDates");
            } catch (Exception ex)
            {
                strAllowKeyableDate = "false";
            }

            String allowManualEdit = "";
            String manualEditSetting = "";
            // Default height when rowHeight is blank. A non-numeric rowHeight throws
            // NumberFormatException. The value emitted at the end is this plus 4, so 16 becomes
            // "20".
            int fontSize = 16;
            String fSize = getValue(requestMap, "rowHeight");
            if (!"".equalsIgnoreCase(fSize))
                fontSize = Integer.parseInt(fSize);
            // Merged-cell configuration runs first, so the row-number and display-mode filters
            // below see the merged settings.
            ml = UITableIndentedUtil.configureForMergedCells(ml, true, freeze, requestMap);
            String colValue = "";
            MapList mlle1 = new MapList();

            // get the columns that are not in the 2nd row.
            for (Object object : ml)
            {
                                HashMap colMap      = (HashMap) object;
                                // Second-row columns are left out of all three lists. The lists
                                // are only inputs to the group header colspan counts.
                                if(!"2".equals(getSetting(colMap, "Row Number")))
                                {
                                    mlle1.add(colMap);
                                }
            }

            // get the columns list which are to be displayed in the view mode
            MapList viewList = new MapList();
            for (Object object : ml)
            {
                                HashMap colMap      = (HashMap) object;
                                String displayMode  = getSetting(colMap, "Display Mode");

                                if(!"2".equals(getSetting(colMap, "Row Number")))
                                {
                                    if(!"edit".equalsIgnoreCase(displayMode))
                                    {
                                        viewList.add(colMap);
                                    }
                                }
            }

            // get the columns list which are to be displayed in the edit mode
            MapList editList = new MapList();
            for (Object object : ml)
            {
                                HashMap colMap      = (HashMap) object;
                                String displayMode  = getSetting(colMap, "Display Mode");

                                if(!"2".equals(getSetting(colMap, "Row Number")))
                                {
                                    if(!"view".equalsIgnoreCase(displayMode))
                                    {
                                        editList.add(colMap);
                                    }
                                }
            }

            // iterate through the columns and get the setting values.
            for (int i = 0; i < ml.size(); i++)
            {
                HashMap colMap = (HashMap) ml.get(i);
                String  attributeName   = "";
                // UOM columns are forced to a textbox entered in the DB unit, and never get a
                // dynamic URL.
                boolean isUOMAttr = common.isUOMAttributeField(colMap);
                if (isUOMAttr)
                {
                    attributeName = getValue(colMap, "DB Unit");

                    modifySetting(colMap, "Input Type", "textbox");
                    modifySetting(colMap, "Default Unit", attributeName);
                    modifySetting(colMap, "Dynamic URL", "disable");
                }
                String allowManualEdit1 = "false";
                String displayAttrName = "";

                String colType = getSetting(colMap, "Column Type");

                // check whether width is less than/equal to 0 and if so
                // set width to 150 as a default value
                String widthToChk = getSetting(colMap, "Width");
                // A non-numeric width throws NumberFormatException. Zero or negative widths become
                // 150.
                if (!"".equals(widthToChk))
                {
                    if (Integer.parseInt(widthToChk) <= 0)
                    {
                        modifySetting(colMap, "Width", "150");
                    }
                }

                // modify URL to disable.
                if (colType.equalsIgnoreCase("Image"))
                {
                    modifySetting(colMap, "Dynamic URL", "disable");
                }

                if (colType.equalsIgnoreCase("programHTMLOutput"))
                {
                    modifySetting(colMap, "Dynamic URL", "disable");
                }

                // Read before the editable default below, so the check at the next block still
                // sees the configured value. A defaulted column counts as a textbox there anyway.
                String inputType = getSetting(colMap, "Input Type");
                String suite = getSetting(colMap, "Registered Suite");

                // if type is editable and field is editable and there is no
                // input type then set it to textbox.
                if (common.isFieldEditable(colMap))
                {
                    if ((inputType == null) || (inputType.length() == 0))
                    {
                        modifySetting(colMap, "Input Type", "textbox");
                        // Marks the input type as defaulted. It later routes the column through
                        // the checkbox/boolean range detection.
                        modifySetting(colMap, "Null Input Type", "true");
                    }
                }
                if ((inputType != null) && (inputType.length() > 0))
                {
                    // Only textbox and textarea inputs keep a dynamic URL. Every other configured
                    // input type disables it.
                    if ((!"textbox".equals(inputType)) && (!"textarea".equals(inputType)))
                    {
                        modifySetting(colMap, "Dynamic URL", "disable");
                    }
                }

                if ((getSetting(colMap, "Range Program").length() > 0))
                {
                    modifySetting(colMap, "Dynamic URL", "disable");
                }
                String rangeGroupForCol = (String) getSetting(colMap, "Row Grouping Range Program");
                // Any non-empty row grouping range program turns on grouped range values and
                // disables the dynamic URL.
                boolean showRangeGroupImage = (rangeGroupForCol == null || rangeGroupForCol.length() <= 0) ? false : true;

                if (showRangeGroupImage)
                {
                    modifySetting(colMap, "Dynamic URL", "disable");
                }

                // Map to hold the attribute Name value pairs;
                HashMap colAttrMap = new HashMap(); // Added to MAP data
                // structure

                // Create Column element now in a loop and Populate the parent
                // column element.
                com.calnera.jdom.Element columnElement = new com.calnera.jdom.Element("column");
                columnElement.setAttribute("name", getName(colMap));
                columnElement.setAttribute("type", colType);

                colAttrMap.put("name", getName(colMap));
                colAttrMap.put("type", colType);
                // get the column label
                String label = getLabel(colMap);

                // A label containing both "img" and "src" is treated as markup and copied as
                // parsed content into an imageHeader child.
                if (label.indexOf("img") > -1 && label.indexOf("src") > -1)
                {
                    //Support for image in column header
                    com.calnera.jdom.Element imgParent = new com.calnera.jdom.Element("imageHeader");
                    com.calnera.jdom.Element imgChild = null;

                    try
                    {
                        //Instantiate a JDOM SAX Builder
                        SAXBuilder builder = new SAXBuilder();
                        //removing the Access to Document Type Definition
                        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        // the label is wrapped in a span tag so that it parses
                        // under a single root element.
                        com.calnera.jdom.Document doc =  builder.build(new StringReader("<span>"+label+"</span>"));
                        imgChild = doc.getRootElement();
                        List children = imgChild.getContent();

                        if (children.size() > 0)
                        {
                            Iterator imgChildIterator = children.iterator();
                            while (imgChildIterator.hasNext())
                            {
                                Object childElement = imgChildIterator.next();
                                // Removing through the iterator detaches the node from the span,
                                // so it can be given to imgParent as its new parent.
                                imgChildIterator.remove();
                                try
                                {
                                    // Text nodes fail the Element cast and are added as Text in
                                    // the catch instead.
                                    imgParent.addContent((com.calnera.jdom.Element) childElement);
                                } catch (Exception e)
                                {
                                    imgParent.addContent((com.calnera.jdom.Text) childElement);
                                }
                            }
                        } else
                        {
                            // An empty label parses to a bare span, and a copy of that span is
                            // kept as the header content.
                            imgParent.addContent((com.calnera.jdom.Element) imgChild.clone());
                        }
                    } catch (Exception e)
                    {
                        // When the label does not parse as XML, it is kept as plain text.
                        imgParent.addContent(label);
                    }
                    // double quotes in the label become single quotes
                    label = FrameworkUtil.findAndReplace(label, "\"", "'");
                    // Double quotes were replaced only after parsing, so the parsed header keeps
                    // the original markup. Only the label attribute and map value use single
                    // quotes.
                    columnElement.setAttribute("label", label);
                    colAttrMap.put("label", label);
                    columnElement.addContent(imgParent);
                    // Only an img that is a direct child of the label is stored as imageHeader.
                    if(imgParent.getChild("img")!=null){
                      colMap.put("imageHeader", FrameworkUtil.findAndReplace(MxXMLUtils.getOutputter(true).outputString(imgParent.getChild("img")), "\"", "'"));
                    }
                }
                else
                {
                    columnElement.setAttribute("label", label);
                    colAttrMap.put("label", label);
                }
                columnElement.setAttribute("export", String.valueOf(isColumnExport(colMap)));
                colAttrMap.put("export", String.valueOf(isColumnExport(colMap)));
                String manualFlag = getSetting(colMap, "Allow Manual Edit");

                // if field is of type date and if the property status is true
                if ("date".equals(getSetting(colMap, "format")))
                {
                    allowManualEdit1 = strAllowKeyableDate;
                }
                // Dont support Non-String Types
                if (!isAlphanumericField(colMap))
                {
                    modifySetting(colMap, "Dynamic URL", "disable");
                }
                // Either switch is enough. Date columns follow the keyable-dates property, and any
                // column can opt in through its own "Allow Manual Edit" setting.
                if ((allowManualEdit1 != null && "true".equalsIgnoreCase(allowManualEdit1))
                        || (manualFlag != null && "true".equalsIgnoreCase(manualFlag)))
                {
                    columnElement.setAttribute("AllowManualEdit", "true");
                    colAttrMap.put("AllowManualEdit", "true");
                }

                String href = getHRef(colMap);

                // Encoding happens before the empty check, so the check sees the encoded href.
                href = XSSUtil.encodeURLwithParsing(context,href);
                // if there is a href add that.
                if ((href != null) && (href.length() > 0))
                {
                    String portalMode = (String)requestMap.get("portalMode");
                    if(portalMode!=null && "true".equalsIgnoreCase(portalMode))
                    {
                        // encode against cross-site scripting
                        href += "&portalCmdName="+XSSUtil.encodeForURL(context, (String)requestMap.get("portalCmdName"));
                    }

				   // otherTollbarParams is a comma-separated list of request parameter names, each
				   // added to the href as name=value. For "a,treeLabel", the href gets "&a=<value
				   // of a>" and then the whole list, treeLabel included, as otherTollbarParams.
				   String strOtherHrefParams = (String)requestMap.get("otherTollbarParams");
                   if(strOtherHrefParams!=null && !"".equals(strOtherHrefParams))
                   {
                       StringList listOtherHrefParams = FrameworkUtil.split(strOtherHrefParams,",");
                       String tempStr = "";

                     for(int l=0;l<listOtherHrefParams.size();l++)
                     {
                         String strParamName = (String)listOtherHrefParams.get(l);

                         // These two names are never copied as separate parameters, but they still
                         // travel inside the otherTollbarParams value.
                         if (strParamName.equals("treeLabel") || strParamName.equals("isStructure"))
                         {
                             continue;
                         }

                         if("".equals(tempStr))
                         {
                             tempStr+=strParamName;
                         }
                         else
                         {
                              tempStr+=",";
                              tempStr+= strParamName;
                         }
                         // encode against cross-site scripting
                         href += ("&"+XSSUtil.encodeForURL(context,strParamName) + "=" + XSSUtil.encodeForURL(context,(String)requestMap.get(strParamName)));

                      }
                          // tempStr only records whether any name was copied. The value appended
                          // is the original, unfiltered list.
                          if(!"".equals(tempStr)){
                          // encode against cross-site scripting
                            href+="&otherTollbarParams="+XSSUtil.encodeForURL(context,strOtherHrefParams);
                          }
                    }

                    columnElement.setAttribute("href", href);
                    colAttrMap.put("href", href);
                }

                String alt = getAlt(colMap);

                if ((alt != null) && (alt.length() > 0))
                {
                    columnElement.setAttribute("alt", alt);
                    colAttrMap.put("alt", alt);
                }

                String rangePgm = common.getRangeHelperURL(colMap);

                if ((rangePgm != null) && (rangePgm.length() > 0))
                {
                    rangePgm = UINavigatorUtil.parseHREF(context, rangePgm, suite);

                    if ((rangePgm != null) && (rangePgm.length() > 0))
                    {
                        columnElement.setAttribute("rangeHref", rangePgm);
                        colAttrMap.put("rangeHref", rangePgm);
                    }

                    // "range" is set even when parseHREF returns an empty or null value. Only the
                    // rangeHref attribute is skipped then.
                    colMap.put("range", rangePgm);
                }

                // get the select expression
                String selectExpr = "";
                if (colType.equals("businessobject"))
                {
                    selectExpr = getBusinessObjectSelect(colMap);

                    columnElement.setAttribute("expression", selectExpr);
                    columnElement.setAttribute("typeofColumn","businessobject");
                    colAttrMap.put("expression", selectExpr);
                    colAttrMap.put("typeofColumn","businessobject");
                }
                else if (colType.equals("relationship"))
                {
                    selectExpr = getRelationshipSelect(colMap);

                    columnElement.setAttribute("expression", selectExpr);
                    columnElement.setAttribute("typeofColumn","relationship");
                    colAttrMap.put("expression", selectExpr);
                    colAttrMap.put("typeofColumn","relationship");
                }
                else if (colType.equals("program") || colType.equals("programHTMLOutput"))
                {
                    // for program type of columns, there two expression one for
                    // the business object and also for the relationship
                    if(((String)colMap.get("expression_businessobject")) != null)
                    {
                        selectExpr = getBusinessObjectSelect(colMap);
                        columnElement.setAttribute("expression", selectExpr);
                        columnElement.setAttribute("typeofColumn","businessobject");
                        colAttrMap.put("expression", selectExpr);
                        colAttrMap.put("typeofColumn","businessobject");
                    }
                    // When both expressions are present, the relationship one overwrites the
                    // business object values on the element and in the map.
                    if(((String)colMap.get("expression_relationship")) != null)
                    {
                       selectExpr = getRelationshipSelect(colMap);
                       columnElement.setAttribute("expression", selectExpr);
                       columnElement.setAttribute("typeofColumn","relationship");
                       colAttrMap.put("expression", selectExpr);
                       colAttrMap.put("typeofColumn","relationship");
                    }
                }
                else if (colType.equals("checkbox"))
                {
                    columnElement.setAttribute("typeofColumn", "checkbox");
                    colAttrMap.put("typeofColumn", "checkbox");
                }

                // Dynamic URLs survive only for string attributes without choices, or for
                // expressions ending in "description".
                if (!selectExpr.equals(""))
                {
                    // collection object only support string type
                    // attribute
                    if (UOMUtil.isSimpleAttributeExpression(selectExpr))
                    {
                        String selectAttr = UOMUtil.getAttrNameFromSelect(selectExpr);
                        AttributeType at = new AttributeType(selectAttr);

                        if (!"string".equalsIgnoreCase(at.getDataType(context)))
                        {
                            modifySetting(colMap, "Dynamic URL", "disable");
                        }
                        // DO NOT SHOW LINK FOR ATTRIBUTE COLUMN WHICH HAS
                        // 'RANGE' TYPE
                        if (at.getChoices() != null)
                        {
                            modifySetting(colMap, "Dynamic URL", "disable");
                        }
                    }
                    else
                    {
                        String newExpr = selectExpr;
                        // Only the last dotted segment is compared. "to.from.description" keeps
                        // the dynamic URL, and "to.from.name" disables it.
                        int prop = newExpr.lastIndexOf(".");

                        if (prop != -1)
                        {
                            newExpr = newExpr.substring(prop + 1);
                        }
                        if (!("description".equalsIgnoreCase(newExpr)))
                        {
                            modifySetting(colMap, "Dynamic URL", "disable");
                        }
                    }
                }
                // Re-read because earlier steps may have changed the input type, to textbox for
                // UOM or for editable columns without one.
                String strInputType = getSetting(colMap, "Input Type");
                String strLang = getValue(requestMap, "languageStr");
                String strSortDirection = getSetting(colMap, "Sort Direction");

                if (isAccessible && ((strInputType != null && strInputType.length() > 0) || showRangeGroupImage))
                {
                    Map rangeMap = common.getRangeValues(context, requestMap, getValue(requestMap, "objectId"),
                            getValue(requestMap, "relId"), colMap, strLang);
                    if ((rangeMap != null) && (rangeMap.size() > 0))
                    {
                        String strType = getValue(colMap, "Attribute Sort Type");
                        // The literal "null" counts as no sort type.
                        boolean isSortApplicable = (strType != null && !"".equals(strType) && !"null".equals(strType) ? true : false);
                        if (showRangeGroupImage)
                        {
                            // Grouped values are sorted only if the column is also marked
                            // Sortable. Plain range values only need a sort type.
                            if ("true".equalsIgnoreCase(getSetting(colMap, "Sortable")) && isSortApplicable)
                            {
                                columnElement.addContent(explodeSortMap("GroupedRangeValues", rangeMap, strType, strSortDirection));

                                colMap.put("GroupedRangeValues", getSortedMap(rangeMap, strType, strSortDirection));
                            }
                            else
                            {
                                columnElement.addContent(explodeMap("GroupedRangeValues", rangeMap));
                                colMap.put("GroupedRangeValues", rangeMap);
                            }
                        }
                        else
                        {
                            if (isSortApplicable)
                            {
                                columnElement.addContent(explodeSortMap("RangeValues", rangeMap, strType, strSortDirection));
                                colMap.put("RangeValues", getSortedMap(rangeMap, strType, strSortDirection));
                            }
                            else
                            {
                                columnElement.addContent(explodeMap("RangeValues", rangeMap));
                                colMap.put("RangeValues", rangeMap);
                            }
                        }
                    }
                }

                String nullType = getSetting(colMap, "Null Input Type");

                if (isAccessible && ("true".equalsIgnoreCase(nullType) || "checkbox".equalsIgnoreCase(strInputType)))
                {
                    String objId = getValue(requestMap, "objectId");
                    String relId = getValue(requestMap, "relId");
                    StringList slRangeValues = new StringList();
                    // Keeps the configured input type so it can be restored after the temporary
                    // checkbox setting.
                    String tempInputType=getSetting(colMap, "Input Type");
                    // Range values and the boolean check are computed as if the column were a
                    // checkbox.
                    modifySetting(colMap, "Input Type", "checkbox");
                    try
                    {
                        // Any failure here is swallowed and leaves the choices list empty.
                        Map rangeMap = common.getRangeValues(context, requestMap, objId, relId, colMap, strLang);

                        if ((rangeMap != null) && (rangeMap.size() > 0))
                        {
                            Iterator rangeItr = rangeMap.keySet().iterator();

                            Object key;
                            String value;

                            while (rangeItr.hasNext())
                            {
                                key = rangeItr.next();
                                value = (String) rangeMap.get(key);
                                slRangeValues.add(value);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                    }

                    // field_choices exists only for the boolean range check and is removed right
                    // after it.
                    colMap.put("field_choices", slRangeValues);
                    HashMap symbolicRangeMap = new HashMap();

                    if (common.isBooleanRangeAttribute(colMap,"emxFramework.UIFreezePane.Checkbox.BooleanValues", symbolicRangeMap))
                    {
                        columnElement.setAttribute("BooleanAttribute", "true");
                        colAttrMap.put("BooleanAttribute", "true");
                        String match = (String)symbolicRangeMap.get("BooleanMatch");
                        columnElement.setAttribute("BooleanMatch", match);
                        colAttrMap.put("BooleanMatch", match);
                        tempInputType="boolean";
                    }
                    // Restores the original input type, or "boolean" when the range matched the
                    // configured boolean values.
                    colMap.remove("field_choices");
                    modifySetting(colMap, "Input Type", tempInputType);
                }
                int colspan = 0;
                try
                {

                    String splitLevels = (String)requestMap.get("split");
                    // A missing or blank split is treated as one level.
                    if(splitLevels==null || "".equals(splitLevels)){
                      splitLevels = "1"; ///blank table
                    }

                    String cs = "";
                    String groupHeader = getSetting(colMap, "Group Header");
                    String stringResFileId = UINavigatorUtil.getStringResourceFileId(context,suite);
                    if (groupHeader != null && groupHeader.length() > 0 )
                    {
                        modifySetting(colMap,"Group Header",EnoviaResourceBundle.getProperty(context, stringResFileId,
                                                  new Locale(strLang), groupHeader));
                        // Only first-row group header columns get spans. The total uses every
                        // non-second-row column, and the view and edit spans use the mode-filtered
                        // lists.
                        if("1".equals(getSetting(colMap, "Row Number")))
                        {
                            colspan = getGroupHeaderColspan(context,mlle1, colMap, splitLevels, id, "");
                            String display = getSetting(colMap, "Display Mode");
                        if(!"edit".equalsIgnoreCase(display))
                          {
                            // calculating number of view mode columns included under a group header in 2nd row.
                            int viewCS = getGroupHeaderColspan(context, viewList, colMap, splitLevels, id, "view.both");

                            modifySetting(colMap, "View Col Span", new Integer(viewCS).toString()); //setting in new data structure
                          }
                        if(!"view".equalsIgnoreCase(display))
                          {
                            // calculating number of edit mode columns included under a group header in 2nd row.
                            int editCS = getGroupHeaderColspan(context, editList, colMap, splitLevels, id, "edit.both");

                            modifySetting(colMap, "Edit Col Span", new Integer(editCS).toString());
                          }
                            modifySetting(colMap,"Col Span", new Integer(colspan).toString());   //new data structure
                        }
                    }
                }
                catch (Exception e)
                {
                   e.printStackTrace(System.out);
                   // Any failure while resolving group headers or spans aborts the whole column
                   // build.
                   throw new FrameworkException(e.toString());
                }

                if (isUOMAttr)
                {
                    modifySetting(colMap, "UOMAssociated", Boolean.valueOf(isUOMAttr).toString());

                    StringList unitList = (StringList) colMap.get("DB UnitList");
                    // UOM columns must carry a non-null "DB UnitList". It is sorted in place, so
                    // the list stored in the column map is reordered too.
                    if (unitList.size() > 0)
                    {
                        ((StringList)unitList).sort();
                        HashMap choices = new HashMap();
                        for (int j = 0; j < unitList.size(); j++)
                        {
                            String currentUnit = (String) unitList.get(j);
                            String screenUnit = i18nNow.getDimensionI18NString(FrameworkUtil.findAndReplace(currentUnit, " ", "_"), strLang);
                            // Spaces become underscores to form the dimension key. The translated
                            // name is stored as a setting that maps back to the DB unit.
                            modifySetting(colMap, screenUnit, currentUnit);

                            choices.put(screenUnit, currentUnit);
                        }

                        // For UOM columns, the unit choices replace any RangeValues set earlier
                        // for this column.
                        columnElement.addContent(explodeSortMap("RangeValues", choices, "string", strSortDirection));
                        colMap.put("RangeValues", getSortedMap(choices, "string", strSortDirection));
                    }
                }
                Map mp = getSettings(colMap);

                String colIcon = (String) mp.get("Column Icon");

                if ((colIcon != null) && (colIcon.length() > 0))
                {
                    colIcon = UINavigatorUtil.parseHREF(context, colIcon, suite);
                    mp.put("Column Icon", colIcon);
                }

                columnElement.addContent(explodeMap("settings", getSettings(colMap)));

                Map defaultMap = (Map) colMap.get("_default_");

                if (defaultMap != null)
                {
                    String newDisplay = getValue(defaultMap, "Default_AddNewRow_Display");
                    String exnDisplay = getValue(defaultMap, "Default_ExistingRow_Display");
                    String adminType = getSetting(colMap, "Admin Type");

                    if (adminType.startsWith("attribute_"))
                    {
                        String attrName = PropertyUtil.getSchemaProperty(context, adminType);

                        newDisplay = (newDisplay != null) ? UINavigatorUtil.getMXI18NString(newDisplay, attrName, strLang, "Range") : null;
                        exnDisplay = (exnDisplay != null) ? UINavigatorUtil.getMXI18NString(exnDisplay, attrName, strLang, "Range") : null;
                    }
                    // encode for XML against cross-site scripting
                    newDisplay = XSSUtil.encodeForXML(context, newDisplay);
                    // The values are XML-encoded first, and double quotes are then
                    // backslash-escaped for the JavaScript call, so a"b ends up as a\"b.
                    String newValue = XSSUtil.encodeForXML(context, getValue(defaultMap, "Default_AddNewRow"));
                    exnDisplay = XSSUtil.encodeForXML(context, exnDisplay);
                    String exnValue = XSSUtil.encodeForXML(context, getValue(defaultMap, "Default_ExistingRow"));

                    // Escaping the parameter used to pass the value to JavaScript function for handling double
                    // quotes
                    columnElement.setAttribute("defNewValue", FrameworkUtil.findAndReplace(newValue, "\"", "\\\""));
                    columnElement.setAttribute("defExnValue", FrameworkUtil.findAndReplace(exnValue, "\"", "\\\""));
                    columnElement.setAttribute("defNewDisplayValue", FrameworkUtil.findAndReplace(newDisplay, "\"", "\\\""));
                    columnElement.setAttribute("defExnDisplayValue", FrameworkUtil.findAndReplace(exnDisplay, "\"", "\\\""));

                    // add these values to the structure.
                    colAttrMap.put("defNewValue", FrameworkUtil.findAndReplace(newValue, "\"", "\\\""));
                    colAttrMap.put("defExnValue", FrameworkUtil.findAndReplace(exnValue, "\"", "\\\""));
                    colAttrMap.put("defNewDisplayValue", FrameworkUtil.findAndReplace(newDisplay, "\"", "\\\""));
                    colAttrMap.put("defExnDisplayValue", FrameworkUtil.findAndReplace(exnDisplay, "\"", "\\\""));
                }

                // added to map data strucure
                colMap.put("colAttrMap", colAttrMap);
                // The same data is kept twice: as XML here and as colAttrMap inside the column
                // map.
                columns.addContent(columnElement);
            }

            // Row height is the font size plus 4 pixels of padding.
            root.addContent(createSetting("rowHeight", new Integer(fontSize + 4).toString()));
            root.addContent(columns);
            // The column maps in this list carry all the settings and values changed above.
            return ml;

        } catch(FrameworkException ex)
        {
            // FrameworkException passes through unchanged. Other exceptions propagate through the
            // throws clause.
            throw ex;
        }
    }

        /**
         * Convenience overload with no display-mode filter, the same as the total colspan count.
         */
        protected int getGroupHeaderColspan(Context context, MapList viewList, HashMap currentGrpCol, String splitLevelsOnScreen, String xmlName) throws Exception
        {
            return getGroupHeaderColspan(context, viewList, currentGrpCol, splitLevelsOnScreen, xmlName, "");
        }
}
