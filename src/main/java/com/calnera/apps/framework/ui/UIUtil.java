/*
 * Static helpers that turn attribute values, unit-of-measure data, object and relationship names,
 * command and menu definitions, and request data into HTML fragments, window titles, URL strings
 * and JSON for the web UI. The displayField overloads render one attribute Map either as an edit
 * control or as translated text, passing text and textarea values through encodeHTMLValue. The
 * unit-of-measure path runs from displayUOMField through displayUOMTextField and the
 * displayUOMComboField overloads, which end in getHTMLForComboFiled or EditOptionListTag.
 * getObjectCategoryJson walks category menus recursively and calls getTypeChooserValues for the
 * global search types. All members are static, and the only shared state is the read-only
 * spell-checker language map built at class load.
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ENOCsrfGuard;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.apps.framework.taglib.EditOptionListTag;
import org.json.JSONArray;
import org.json.JSONObject;
import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringItr;
import matrix.util.StringList;

public final class UIUtil
{
  /**
   * Select expressions read from one relationship in getWindowTitleName: the names of its from and
   * to ends, and fromrel.from.name, which is used when the from name comes back null, empty or
   * "null".
   */
  private static final String FROM_NAME = "from.name";
  private static final String TO_NAME = "to.name";
  private static final String FROMREL_FROM_NAME = "fromrel.from.name";
  private static final String UOM_AS_ENTERED = "As Entered";
  private static final String DOUBLE_QUOTE = "\"";

  /**
   * Built once during class initialisation from getSpellCheckLangMap and wrapped unmodifiable, so
   * getLanguageForSpellChecker only reads it and any put on it throws
   * UnsupportedOperationException.
   */
  private static final Map SPELLCHECKER_LANG = Collections.unmodifiableMap(getSpellCheckLangMap());

  /**
   * Escapes the five HTML-significant characters one by one, so the result can sit inside a
   * double- or single-quoted attribute or between tags. Example: a<"b"> becomes
   * a&lt;&quot;b&quot;&gt;. A null input returns null, and callers appending that to a
   * StringBuffer get the text "null".
   */
  private static String encodeHTMLValue(String value)
  {
    if (value == null)
    {
      return null;
    }
    // Sixteen extra characters of capacity leave room for a few entities before the builder has to
    // grow.
    StringBuilder encoded = new StringBuilder(value.length() + 16);
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '&': encoded.append("&amp;"); break;
        case '<': encoded.append("&lt;"); break;
        case '>': encoded.append("&gt;"); break;
        case '"': encoded.append("&quot;"); break;
        case '\'': encoded.append("&#39;"); break;
        default: encoded.append(c);
      }
    }
    return encoded.toString();
  }

  /**
   * Context-free variant: in edit mode it builds a select, numeric box, date box with calendar
   * link, textarea or plain text box from the field Map; in any other mode it returns only the
   * translated range label of the value.
   */
  @Deprecated
  public static String displayField(Map field, String mode, String language, String formName, HttpSession session) throws Exception
  {

    // The Map is read by the keys name and value here and type, multiline and choices in edit
    // mode; a missing name or value arrives as null.
    String fieldName  = (String)field.get("name");
    String fieldValue = (String)field.get("value");
    StringBuffer htmlString = new StringBuffer();

    // Mode is matched case-insensitively, so "EDIT" also produces controls; any other mode, null
    // included, falls to the final else.
    if ("edit".equalsIgnoreCase(mode))
    {
      String type          = (String)field.get("type");
      String multiline     = (String)field.get("multiline");
      StringList choicesList = (StringList)field.get("choices");

      // Choices take priority over type, so a numeric or timestamp attribute with a choice list
      // still renders as a select.
      if (choicesList!=null && choicesList.size() > 0)
      {
        int count = 0;

        htmlString.append(" <select name=\"");
        htmlString.append(fieldName);
        htmlString.append("\">");

        // An empty first option is added only when there is no current value, so the browser shows
        // a blank selection instead of the first choice.
        if (fieldValue==null || "".equals(fieldValue)|| fieldValue.equals(""))
        {
          htmlString.append("<option></option>");

        }

        // Choices keep their stored order here; each option's value is the raw choice and its
        // label is the translation from i18nNow.getRangeI18NString for this attribute and
        // language.
        StringItr choicesItr = new StringItr(choicesList);
        String txtValue = "";
        while (choicesItr.next())
        {
          String choiceValue = i18nNow.getRangeI18NString(fieldName, choicesItr.obj(), language);
          txtValue = fieldValue;
          // Selection uses an exact, case-sensitive string match between the choice and the stored
          // value.
          if (choicesItr.obj().equals(fieldValue))
          {
             txtValue = choiceValue;
             htmlString.append("<option selected value=\"");
             count = 1;

          }
          else
          {
             htmlString.append("<option value=\"");
          }
          htmlString.append(choicesItr.obj());
          htmlString.append("\">");
          htmlString.append(choiceValue);
          htmlString.append("</option>");
        }

        htmlString.append("</select>&nbsp;");

        // A second text box named txt_ plus the field name follows the select, filled from
        // txtValue as set by the loop.
        htmlString.append("<td>");
        htmlString.append("<input type=\"text\" name=\"txt_");
        htmlString.append(fieldName);
        htmlString.append("\" value=\"");
        htmlString.append(encodeHTMLValue(txtValue));
        htmlString.append("\">");
        htmlString.append("</td>");
      }
      else if ("real".equalsIgnoreCase(type) || "integer".equalsIgnoreCase(type))
              {
                // Numeric types get a plain text box whose onBlur calls a page-side isNumeric
                // function; nothing here checks the number.
                htmlString.append("<input type=\"text\" name=\"");
                htmlString.append(fieldName);
                htmlString.append("\" value=\"");
                htmlString.append(encodeHTMLValue(fieldValue));
                htmlString.append("\" onBlur=\"isNumeric(this)\">");
              }
              else if ("timestamp".equalsIgnoreCase(type))
                   {
                     String displayDate = "";
                     if(fieldValue!=null && !"".equals(fieldValue))
                     {
                        // The session attribute timeZone must hold a numeric string; if it is
                        // missing, constructing the Double throws and the exception leaves the
                        // method. Only the date entry of the returned map is shown.
                        displayDate=(String)eMatrixDateFormat.getFormattedDisplayInputDateTime(fieldValue, new Double((String) session.getAttribute("timeZone")).doubleValue()).get("date");
                     }

                     htmlString.append("<input type=\"text\" name=\"");
                     htmlString.append(fieldName);
                     htmlString.append("\" value=\"");
                     htmlString.append(encodeHTMLValue(displayDate));
                     // onFocus=blur() drops focus as soon as the box gets it, so the date is set
                     // through the calendar link rather than typed.
                     htmlString.append("\" onFocus=blur();>&nbsp;&nbsp;");

                     // The link passes the form and field names to a page-side getDate function so
                     // it can write the picked date back into this box.
                     htmlString.append("<a href=\"javascript:getDate('");
                     htmlString.append(formName);
                     htmlString.append("','");
                     htmlString.append(fieldName);
                     htmlString.append("')\"><img src=\"images/iconCalendarSmall.gif\" border=0></a>");
                   }
                   else if("true".equalsIgnoreCase(multiline))
                         {
                           // Only the multiline flag, compared case-insensitively with "true",
                           // selects the fixed 5 by 36 textarea.
                           htmlString.append("<textarea name=\"");
                           htmlString.append(fieldName);
                           htmlString.append("\" rows=\"5\" cols=\"36\" wrap>");
                           htmlString.append(encodeHTMLValue(fieldValue));
                           htmlString.append("</textarea>");
                         }
                         else
                         {
                           htmlString.append("<input type=\"text\" name=\"");
                           htmlString.append(fieldName);
                           htmlString.append("\" value=\"");
                           htmlString.append(encodeHTMLValue(fieldValue));
                           htmlString.append("\">");
                         }

                       // Every edit branch ends here with the built markup.
                       return htmlString.toString();
                      }
                      else
                      {
                        // View mode returns the translated label without HTML escaping, and
                        // without touching the session or the choices.
                        return i18nNow.getRangeI18NString(fieldName, fieldValue, language);
                      }
  }
  /**
   * Generate HTML for display/editing of attributes.
   *
   * @param context The eMatrix Context object
   * @param field a Map containing the name and value of the attribute
   * @param mode is equal to "edit" if the field if established in edit mode;
   *             otherwise the field will be used for viewing only.
   * @param language is the local string
   * @return an HTML string representing the attribute value
   * @throws Exception if the operation fails
   */
  @Deprecated
  public static String displayField(Context context, Map field, String mode, String language, String formName, HttpSession session) throws Exception
  {

    // The Context lets this overload ask the database whether the attribute is restricted to its
    // choices, unlike the context-free variant above.
    String fieldName  = (String)field.get("name");
    String fieldValue = (String)field.get("value");

    StringBuffer htmlString = new StringBuffer();

    if ("edit".equalsIgnoreCase(mode))
    {
      String type = (String)field.get("type");
      String multiline = (String)field.get("multiline");
      StringList choicesList = (StringList)field.get("choices");
      
       // Having a choice list is not enough for a select here; the nested test below decides
       // between a select and a text box.
       if (choicesList!=null && choicesList.size() > 0)
        {
          int count = 0;


          // Only attributes reported as choices-only by FrameworkUtil.attributeHasChoicesOnly
          // become a select; other attributes with choices fall to the numeric or text branches
          // further down in this block.
          if(FrameworkUtil.attributeHasChoicesOnly(context, fieldName))
            {
                  htmlString.append(" <select name=\"");
                  htmlString.append(fieldName);
                  htmlString.append("\">");
                  // Choices are first paired with their translations in a MapList so they can be
                  // sorted by what the user sees rather than by stored value.
                  MapList mapList = new MapList(choicesList.size());
                  Iterator itr = choicesList.iterator();
                  while (itr.hasNext())
                  {
                    String choice = (String)itr.next();
                    String choiceValue = i18nNow.getRangeI18NString(fieldName, choice, language);
                    Map choiceMap = new HashMap();
                    choiceMap.put("choice",choice);
                    choiceMap.put("translation",choiceValue);
                    mapList.add(choiceMap);
                  }
                  // Sorts ascending as strings on the translated label, so options appear
                  // alphabetically in the user's language.
                  mapList.sort("translation","ascending", "string");
  
                  // A blank first option appears only when there is no current value.
                  if (fieldValue==null || "".equals(fieldValue)|| fieldValue.equals(""))
                  {
                    htmlString.append("<option></option>");
  
                  }
                 itr = mapList.iterator();
                 while (itr.hasNext())
                 {
                   Map choiceMap = (Map)itr.next();
                   String choice = (String)choiceMap.get("choice");
                   String choiceValue = (String)choiceMap.get("translation");
                   
				   // Numeric comparison first, so a choice "1.0" is selected for a stored value
				   // "1". If either side does not parse, including a null value, the catch block
				   // compares the strings case-insensitively instead.
				   try{
					//Compare Numeric values
					if(Float.parseFloat(choice) == Float.parseFloat(fieldValue))
					{
						count = 1;
					    htmlString.append("<option selected value=\"");
					}else{
                                              htmlString.append("<option value=\"");
                                         }
					}catch(Exception e) {
						// String fallback: "Yes" matches "yes"; a null fieldValue never matches,
						// so no option is selected.
						if(choice.equalsIgnoreCase(fieldValue))
						{
							count = 1;
                                                        htmlString.append("<option selected value=\"");
						}else{
							htmlString.append("<option value=\"");
						}	
					}
                    htmlString.append(choice);
                    htmlString.append("\">");
                    htmlString.append(choiceValue);
                    htmlString.append("</option>");


                  }

                  htmlString.append("</select>&nbsp;");
               }
               else if ("real".equalsIgnoreCase(type) || "integer".equalsIgnoreCase(type))
                 {
                   // A choice attribute that is not choices-only but is numeric gets an editable
                   // box plus an empty hidden input named field name plus Number, the same pair as
                   // the numeric branch below.
                   htmlString.append("<input type=\"text\" name=\"");
                   htmlString.append(fieldName);
                   htmlString.append("\" value=\"");
                   htmlString.append(encodeHTMLValue(fieldValue));
                   htmlString.append("\">");
                   // The hidden input is always written with an empty value.
                   htmlString.append("<input type=\"hidden\" name=\"");
                   htmlString.append(fieldName);
                   htmlString.append("Number");
                   htmlString.append("\" value=\"");
                   htmlString.append("\">");
                 }
                 else
                 {
                   // A choice attribute of any other type falls back to a plain text box.
                   htmlString.append("<input type=\"text\" name=\"");
                   htmlString.append(fieldName);
                   htmlString.append("\" value=\"");
                   htmlString.append(encodeHTMLValue(fieldValue));
                   htmlString.append("\">");
                 }
        }
        else if ("real".equalsIgnoreCase(type) || "integer".equalsIgnoreCase(type))
        {
        	// Numeric attribute without choices: same text box plus empty hidden Number input as
        	// in the choice branch.
        	htmlString.append("<input type=\"text\" name=\"");
        	htmlString.append(fieldName);
        	htmlString.append("\" value=\"");
        	htmlString.append(encodeHTMLValue(fieldValue));
        	htmlString.append("\">");
        	htmlString.append("<input type=\"hidden\" name=\"");
        	htmlString.append(fieldName);
        	htmlString.append("Number");
        	htmlString.append("\" value=\"");
        	htmlString.append("\">");
        }
        else if ("timestamp".equalsIgnoreCase(type))
        {
        	String displayDate = "";
        	if(fieldValue!=null && !"".equals(fieldValue))
        	{
        		// Same timezone rule as the context-free overload: the session attribute must
        		// parse as a double, and only the date part of the formatted map is used.
        		displayDate=(String)eMatrixDateFormat.getFormattedDisplayInputDateTime(fieldValue, new Double((String) session.getAttribute("timeZone")).doubleValue()).get("date");
        	}

        	htmlString.append("<input type=\"text\" name=\"");
        	htmlString.append(fieldName);
        	htmlString.append("\" value=\"");
        	htmlString.append(encodeHTMLValue(displayDate));
        	htmlString.append("\" onFocus=blur();>&nbsp;&nbsp;");

        	htmlString.append("<a href=\"javascript:getDate('");
        	htmlString.append(formName);
        	htmlString.append("','");
        	htmlString.append(fieldName);
        	htmlString.append("')\"><img src=\"images/iconCalendarSmall.gif\" border=0></a>");
        }
        else if("true".equalsIgnoreCase(multiline))
        {
        	// Multiline is checked only after the numeric and timestamp tests, so a multiline
        	// timestamp still gets the date box.
        	htmlString.append("<textarea name=\"");
        	htmlString.append(fieldName);
        	htmlString.append("\" rows=\"5\" cols=\"36\" wrap>");
        	htmlString.append(encodeHTMLValue(fieldValue));
        	htmlString.append("</textarea>");
        }
        else
        {
        	htmlString.append("<input type=\"text\" name=\"");
        	htmlString.append(fieldName);
        	htmlString.append("\" value=\"");
        	htmlString.append(encodeHTMLValue(fieldValue));
        	htmlString.append("\">");
        }


      // Return point for every edit-mode branch of this overload.
      return htmlString.toString();
    }
    else
    {
      // Non-edit modes return the translated label of the raw value.
      return i18nNow.getRangeI18NString(fieldName, fieldValue, language);
    }
  }

  /**
   * Generate HTML for display/editing of attributes, with dates formatted for the given locale.
   *
   * @param context The eMatrix Context object
   * @param field a Map containing the name and value of the attribute
   * @param mode "edit" for an editable field, otherwise view only
   * @param language the language string
   * @param formName the name of the HTML form
   * @param session the HTTP session holding the time zone
   * @param langLocale the locale used to format dates
   * @return an HTML string representing the attribute value
   * @throws Exception if the operation fails
   */
   public static String displayField(Context context, Map field, String mode, String language, String formName, HttpSession session, Locale langLocale) throws Exception
   {
       String fieldName  = (String)field.get("name");
       String fieldValue = (String)field.get("value");
       
       // Text fields should not show the value null
       if (fieldValue == null || "".equals(fieldValue) || "null".equals(fieldValue))
       {
           // From here on fieldValue is never null, so the later null checks reduce to the
           // empty-string case and view mode never prints "null".
           fieldValue = "";
       }
       
       // Unlike the other overloads, this one adds a boolean select and formats dates with the
       // supplied locale.
       StringBuffer htmlString = new StringBuffer();

       if ("edit".equalsIgnoreCase(mode))
       {
           String type = (String)field.get("type");
           String multiline = (String)field.get("multiline");
           StringList choicesList = (StringList)field.get("choices");
           
            if (choicesList!=null && choicesList.size() > 0)
           {
                 int count = 0;


                 // Choices-only attributes become a select sorted by translation; others with
                 // choices fall to the numeric or text boxes below.
                 if(FrameworkUtil.attributeHasChoicesOnly(context, fieldName))
                 {
                       htmlString.append(" <select name=\"");
                       htmlString.append(fieldName);
                       htmlString.append("\">");
                       MapList mapList = new MapList(choicesList.size());
                       Iterator itr = choicesList.iterator();
                       while (itr.hasNext())
                       {
                           String choice = (String)itr.next();
                           String choiceValue = i18nNow.getRangeI18NString(fieldName, choice, language);
                           Map choiceMap = new HashMap(2);
                           choiceMap.put("choice",choice);
                           choiceMap.put("translation",choiceValue);
                           mapList.add(choiceMap);
                       }
                       
                       // Sorted ascending as strings on the translated label, so the option order
                       // depends on the language.
                       mapList.sort("translation","ascending", "string");
                       // Because the value was normalised above, the blank first option appears
                       // whenever the stored value was null, empty or "null".
                       if (fieldValue==null || "".equals(fieldValue)|| fieldValue.equals(""))
                       {
                           htmlString.append("<option></option>");

                       }
                       itr = mapList.iterator();
                       while (itr.hasNext())
                       {
                           Map choiceMap = (Map)itr.next();
                           String choice = (String)choiceMap.get("choice");
                           String choiceValue = (String)choiceMap.get("translation");
                          // Numeric match first, so "2.50" selects choice "2.5"; an empty value
                          // makes Float.parseFloat throw, which sends control to the string
                          // comparison.
                          try{
                                 //Compare Numeric values
                                 if(Float.parseFloat(choice) == Float.parseFloat(fieldValue))
                                 {
                                 count = 1;
                                 htmlString.append("<option selected value=\"");
                                 }
                                 else
                                    htmlString.append("<option value=\"");
                              }
                         catch(Exception e)
                         {
                              // Fallback comparison ignores case; an empty value matches only an
                              // empty choice.
                              if(choice.equalsIgnoreCase(fieldValue))
                              {
                                 count = 1;
                                 htmlString.append("<option selected value=\"");
                              }
                              else
                                 htmlString.append("<option value=\"");
                         }
                         htmlString.append(choice);
                         htmlString.append("\">");
                         htmlString.append(choiceValue);
                         htmlString.append("</option>");
                       }
                       htmlString.append("</select>&nbsp;");
                 }
                 else if ("real".equalsIgnoreCase(type) || "integer".equalsIgnoreCase(type))
                 {
                     // Choice attribute that is numeric but not choices-only: editable box plus an
                     // empty hidden input named field name plus Number.
                     htmlString.append("<input type=\"text\" name=\"");
                     htmlString.append(fieldName);
                     htmlString.append("\" value=\"");
                     htmlString.append(encodeHTMLValue(fieldValue));
                     htmlString.append("\">");
                     htmlString.append("<input type=\"hidden\" name=\"");
                     htmlString.append(fieldName);
                     htmlString.append("Number");
                     htmlString.append("\" value=\"");
                     htmlString.append("\">");
                 }
                 else
                 {
                     // Any other non-restricted choice attribute gets a plain text box.
                     htmlString.append("<input type=\"text\" name=\"");
                     htmlString.append(fieldName);
                     htmlString.append("\" value=\"");
                     htmlString.append(encodeHTMLValue(fieldValue));
                     htmlString.append("\">");
                 }
            }
            else if ("real".equalsIgnoreCase(type) || "integer".equalsIgnoreCase(type))
            {
                // Numeric attribute with no choices: the same box and hidden Number input pair.
                htmlString.append("<input type=\"text\" name=\"");
                htmlString.append(fieldName);
                htmlString.append("\" value=\"");
                htmlString.append(encodeHTMLValue(fieldValue));
                htmlString.append("\">");
                htmlString.append("<input type=\"hidden\" name=\"");
                htmlString.append(fieldName);
                htmlString.append("Number");
                htmlString.append("\" value=\"");

                htmlString.append("\">");
            }
            else if ("boolean".equalsIgnoreCase(type))
            {
                // The attribute default is read from the field Map key default and used only when
                // the stored value is empty.
                String key = (String)field.get("default");
                
                // Get true and false values to display in select box.
                String trueVal = i18nNow.getRangeI18NString(fieldName, "TRUE", language);
                String falseVal = i18nNow.getRangeI18NString(fieldName, "FALSE", language);
                
                // Example: empty value with default "TRUE" selects True; empty value with no
                // default becomes "false" and selects False. A value that is neither true nor
                // false, ignoring case, leaves no option selected.
                if (fieldValue == null || "".equals(fieldValue) || "null".equals(fieldValue))
                {
                    // No value: use the attribute default, or false
                    if(key == null || "".equals(key) || "null".equals(key))
                    {
                        fieldValue = "false";
                    }
                    else
                    {
                        fieldValue = key;
                    }
                    
                }
                
                // Both options are always written, and at most one gets the selected flag.
                htmlString.append("<select name=\"");
                htmlString.append(fieldName);
                htmlString.append("\">");

                htmlString.append("<option value=\"True\"");
                if ("true".equalsIgnoreCase(fieldValue))
                {
                    htmlString.append(" selected");
                }
                htmlString.append(">");
                htmlString.append(trueVal);
                htmlString.append("</option>");
                
                htmlString.append("<option value=\"False\"");
                if ("false".equalsIgnoreCase(fieldValue))
                {
                    htmlString.append(" selected");
                }
                htmlString.append(">");
                htmlString.append(falseVal);
                htmlString.append("</option>");
                
                htmlString.append("</select>");
                
            }
            else if ("timestamp".equalsIgnoreCase(type))
            {
                String displayDate = "";
                if(fieldValue!=null && !"".equals(fieldValue))
                {
                    // The value is formatted for display with the session timezone and the given
                    // locale; as in the other overloads, a missing or non-numeric timeZone
                    // attribute throws from the Double constructor.
                    displayDate = eMatrixDateFormat.getFormattedDisplayDate(fieldValue,new Double((String)session.getAttribute("timeZone")).doubleValue(), langLocale);
                }

                htmlString.append("<input type=\"text\" name=\"");
                htmlString.append(fieldName);
                htmlString.append("\" value=\"");
                htmlString.append(encodeHTMLValue(displayDate));
                htmlString.append("\" onFocus=blur();>&nbsp;&nbsp;");

                // showCalendar receives the form name, field name and the stored value itself, not
                // the formatted date, so the calendar can open on the stored date.
                htmlString.append("<a href=\"javascript:showCalendar('");
                htmlString.append(formName);
                htmlString.append("','");
                htmlString.append(fieldName);
                htmlString.append("','");
                htmlString.append(fieldValue);
                htmlString.append("')\"><img src=\"../common/images/iconSmallCalendar.gif\" border=0></a>");
             }
             else if("true".equalsIgnoreCase(multiline))
             {
                // Multiline text keeps the fixed 5 by 36 textarea.
                htmlString.append("<textarea name=\"");
                htmlString.append(fieldName);
                htmlString.append("\" rows=\"5\" cols=\"36\" wrap>");
                htmlString.append(encodeHTMLValue(fieldValue));
                htmlString.append("</textarea>");
             }
             else
             {
                htmlString.append("<input type=\"text\" name=\"");
                htmlString.append(fieldName);
                htmlString.append("\" value=\"");
                htmlString.append(encodeHTMLValue(fieldValue));
                htmlString.append("\">");
             }
         // Return point for every edit-mode branch; non-edit modes return the translated label of
         // the normalised value.
         return htmlString.toString();
       }
       else
       {
            return i18nNow.getRangeI18NString(fieldName, fieldValue, language);
       }
   }

  /**
   * Splits "relId|objectId" entries into object ids and relationship ids.
   *
   * @param context
   * @param objects
   * @param allowDuplicates
   * @return Map
   * @throws Exception
   */
  public static Map parseRelAndObjectIds(Context context, String[] objects, boolean allowDuplicates)
                     throws Exception
  {
     // Each entry is either "relId|objectId" or a bare object id; the result Map holds objectIds
     // and relIds.
     List tmpObjects = Arrays.asList(objects);

     Iterator objectsItr = tmpObjects.iterator();
     String objectId  = null;
     String relId     = null;
     Map tmpMap = new HashMap();
     // Both lists are sized for the input count; the same instances are put in the result Map at
     // once and filled in place by the loop.
     StringList objectsList = new StringList(tmpObjects.size());
     StringList relIdsList  = new StringList(tmpObjects.size());
     tmpMap.put("objectIds", objectsList);
     tmpMap.put("relIds", relIdsList);
     String temp = "";
     while (objectsItr.hasNext())
     {
        temp = (String)objectsItr.next();
        // Splits at the first bar only, so "r1|o1|x" gives relationship r1 and object o1|x.
        int i = temp.indexOf("|");

        if (i!=-1)
        {
           relId = temp.substring(0, i);
           objectId = temp.substring(i+1, temp.length());

           relIdsList.add(relId);
           objectsList.add(objectId);
        }
        else
        {
           // Entries without a bar add an object id but no relationship id, so the two lists stay
           // index-aligned only when every entry carries a bar.
           objectsList.add(temp);
        }
     }


     // Without duplicates the lists are replaced by String arrays, de-duplicated in first-seen
     // order through LinkedHashSet. Example: r1|o1, o2, r1|o1 gives objectIds {o1, o2} and relIds
     // {r1}; with duplicates allowed the values stay StringLists [o1, o2, o1] and [r1, r1], so
     // callers must handle both types.
     if (!allowDuplicates)
     {
        objects = new String[0];
        String[] relIds  = new String[0];

        tmpMap.put("objectIds", new LinkedHashSet(objectsList).toArray(objects));
        tmpMap.put("relIds", new LinkedHashSet(relIdsList).toArray(relIds));
     }

     return tmpMap;
  }


  /**
   * display a text box
   * @param attributeName
   * @param attributeValue
   * @param txtFieldName
   * @return
   */
  public static String displayUOMTextField(String attributeName, String attributeValue, String txtFieldName, String mode)
  throws FrameworkException
  {
    // Builds the value part of a unit field: an escaped text input in edit mode, otherwise the raw
    // value.
    StringBuffer strBuff = new StringBuffer(75);

    // An empty input name falls back to the attribute name, so the submitted parameter is named
    // after the attribute.
    if(txtFieldName==null || "".equals(txtFieldName))
    {
        txtFieldName=attributeName;
    }
    if("edit".equalsIgnoreCase(mode))
    {
        strBuff.append("<input type=\"text\" name=\"");
        strBuff.append(txtFieldName);
        strBuff.append("\" value=\"");
        strBuff.append(encodeHTMLValue(attributeValue));
        strBuff.append("\">");
    }
    else
    {
        // View mode writes the value unescaped; a null value appends the text "null".
        strBuff.append(attributeValue);
    }
    return strBuff.toString();
}


/**
 * display combo box for units with default selected unit of measure
 * @param context
 * @param attributeValueAndUnit
 * @param attributeName
 * @param txtFieldName
 * @param language
 * @return
 * @throws FrameworkException
 *
 */
public static String displayUOMField(Context context, String attributeValueAndUnit, String attributeName, String txtFieldName, String mode, boolean valueAsStringFormat,String UOMPrefenence,String language)
            throws FrameworkException
{
    // Builds a value box plus, for combined value-and-unit storage, a unit select; any failure
    // inside is rethrown as a FrameworkException carrying the original exception's text.
    StringBuffer strBuff = new StringBuffer(75);
    try
    {
        String uomAsEntered     = "";
        String selectionForUOM  = "";
        String attributeValue   = "";
        String preference       = "";

        // Get attribute name for picklist attributes

        String val = PropertyUtil.getSchemaProperty(context,attributeName);
        // If the name resolves as a symbolic schema name, the resolved name is used for all later
        // lookups; otherwise the given name is kept.
        if (val!=null && !"".equals(val)) {
            attributeName = val;
        }

        // Calculate user preference
       if("edit".equalsIgnoreCase(mode)) {
           // Edit mode always shows the value as entered, ignoring the display preference, so the
           // user edits the stored unit.
           selectionForUOM = "As Entered";
       }
       else
       {
           // The literal "preference", in any case, is replaced by the user's own unit setting
           // from PersonUtil.
           if("preference".equalsIgnoreCase(UOMPrefenence)){
               UOMPrefenence=PersonUtil.getUnitOfMeasure(context);
           }
           // Any other non-empty preference except "asentered" is lower-cased and used as the
           // display unit; empty or asentered keeps As Entered.
           if(UOMPrefenence!=null && !"".equals(UOMPrefenence) &&
                !"asentered".equalsIgnoreCase(UOMPrefenence)){
               selectionForUOM = UOMPrefenence.toLowerCase();
           }else{
               selectionForUOM = "As Entered";
           }
        }

        // Non-empty stored values are converted by UOMUtil; empty ones fall back to the
        // attribute's database default below.
        if(attributeValueAndUnit!=null && !"".equals(attributeValueAndUnit))
        {
            // Stored value is in long format (value and units combined in one string)
            if(valueAsStringFormat)
            {
               // For combined storage the unit is extracted first; then edit mode takes the bare
               // number and view mode takes a display string that includes the unit in the user's
               // language.
               uomAsEntered=UOMUtil.getSystemunit(context,attributeValueAndUnit,attributeName,selectionForUOM);
               if("edit".equalsIgnoreCase(mode))
                  attributeValueAndUnit=UOMUtil.getSystemValue(context,attributeValueAndUnit,attributeName,selectionForUOM);
               else
                  attributeValueAndUnit=UOMUtil.getSystemToString(context,attributeValueAndUnit,attributeName,selectionForUOM,language);
            }
            // Stored value is in a short format (value and units are separated)
            else
                attributeValueAndUnit=UOMUtil.getDBValue(context,attributeValueAndUnit,attributeName);
        }
        else
        {
            // Value is empty so it uses the default value set in the database
            AttributeType attribute = new AttributeType(attributeName);
            // The attribute type is opened only to read its default and is closed straight after.
            attribute.open(context);
            attributeValueAndUnit = attribute.getDefaultValue();
            attribute.close(context);

            // A default of null, "null" or blanks leaves the value empty.
            if(attributeValueAndUnit==null || "null".equals(attributeValueAndUnit) || "".equals(attributeValueAndUnit.trim()))
            {
                attributeValueAndUnit="";
            }else if( attributeValueAndUnit.indexOf(" ")!=-1 )
            {
              // A default with a space is split at the first space. Example: "12.5 mm" gives value
              // 12.5 and unit mm.
              attributeValue=attributeValueAndUnit;
              attributeValueAndUnit=attributeValue.substring(0,attributeValue.indexOf(" ")).trim();
              uomAsEntered= attributeValue.substring(attributeValue.indexOf(" "),attributeValue.length()).trim();
            }
        }

        // When no unit was found and storage is combined, the system unit for the display
        // selection is used, so the unit select still has a selected entry.
        if("".equals(uomAsEntered) && valueAsStringFormat)
        {
           uomAsEntered=UOMUtil.getSystemunit(context,"",attributeName,selectionForUOM);
        }

        if("edit".equalsIgnoreCase(mode))
        {
           // The value box and the unit select share txtFieldName; the select is named units_ plus
           // that name, falling back to the attribute name.
           strBuff.append(displayUOMTextField(attributeName,attributeValueAndUnit,txtFieldName,mode));

           if(valueAsStringFormat)
           {
               strBuff.append("&nbsp;");
               if(txtFieldName==null || "".equals(txtFieldName))
               {
                  txtFieldName=attributeName;
               }
               strBuff.append(displayUOMComboField(context,attributeName,uomAsEntered,("units_" + txtFieldName),language));
           }

       }
       else
       {
           // View mode always renders through the text-field helper in view mode, giving plain
           // unescaped text.
           strBuff.append(displayUOMTextField(attributeName,attributeValueAndUnit,txtFieldName,"view"));
       }
    }
    catch (Exception e)
    {
        // Every checked or runtime exception is flattened into a FrameworkException with the
        // original's toString as message.
        throw new FrameworkException(e.toString());
    }
    return strBuff.toString();
}

/**
 * display combo box for units with default selected units
 * @param context
 * @param defaultSelectionForUOM
 * @param attributeName
 * @param selection
 * @param txtFieldName
 * @param language
 * @return
 * @throws FrameworkException
 */
public static String displayUOMComboField(Context context,String defaultSelectionForUOM, String attributeName, String selection, String txtFieldName,  String language)
throws FrameworkException {
    // Argument order differs from the five-argument overload: the default selection comes before
    // the attribute name here.
    String uomAsEntered = "";
    // An explicit selection wins; otherwise the unit is derived from the default selection and the
    // user's unit preference through UOMUtil.getSystemunit.
    if(selection==null || "".equals(selection)){
         uomAsEntered = UOMUtil.getSystemunit(context,defaultSelectionForUOM,attributeName,PersonUtil.getUnitOfMeasure(context));
    }else{
         uomAsEntered = selection;
    }
    return displayUOMComboField(context,attributeName,uomAsEntered, txtFieldName,  language);

}


/**
 * display combo box for units without default selected unit of measure
 * @param context
 * @param attributeName
 * @param defaultSelectionForUOM
 * @param txtFieldName
 * @param language
 * @return
 * @throws FrameworkException
 */
public static String displayUOMComboField(Context context, String attributeName, String defaultSelectionForUOM, String txtFieldName, String language)throws FrameworkException
{
    // Fetches the allowed units of the attribute's dimension and passes them on as the option
    // list.
    return displayUOMComboField(context,attributeName,UOMUtil.getDimensionUnits(context,attributeName),defaultSelectionForUOM,txtFieldName,language);
}


/**
 * display combo box for units without default selected unit of measure
 * @param context
 * @param attributeName
 * @param units
 * @param defaultSelectionForUOM
 * @param txtFieldName
 * @param language
 * @return
 * @throws FrameworkException
 */
public static String displayUOMComboField(Context context, String attributeName, StringList units, String defaultSelectionForUOM, String txtFieldName, String language)throws FrameworkException
{
   // Callers that do not choose a renderer get the EditOptionListTag markup.
   return displayUOMComboField(context,attributeName, units, defaultSelectionForUOM, txtFieldName, false, language);
}


/**
 * display combo box for units without default selected unit of measure
 * @param context
 * @param attributeName
 * @param units
 * @param defaultSelectionForUOM
 * @param txtFieldName
 * @param language
 * @return
 * @throws FrameworkException
 */

public static String displayUOMComboField(Context context, String attributeName, StringList units, String defaultSelectionForUOM, String txtFieldName, boolean customApp, String language)throws FrameworkException
{
   String displayName = "";
   String value = "";

   try
   {
      // With no units for the dimension, nothing is rendered.
      if(units.size()==0){
         return "";
      }

      // A missing default selection becomes the attribute's system unit, so one option is normally
      // preselected.
      if(defaultSelectionForUOM==null || "".equals(defaultSelectionForUOM))
      {
          defaultSelectionForUOM = UOMUtil.getSystemunit(context, attributeName);
      }

      // Display labels are translated unit names, index-aligned with units for the renderers
      // below.
      StringList i18NUnits = i18nNow.getDimensionI18NStringList(units,language);

      // Default field name is units_ plus the attribute name, the same name displayUOMField
      // builds.
      if(txtFieldName == null || "".equals(txtFieldName.trim()))
          txtFieldName = "units_" + attributeName;

      // customApp selects the simpler markup from getHTMLForComboFiled; otherwise
      // EditOptionListTag builds the select, both sorted ascending.
      if(customApp)
      {
          value = getHTMLForComboFiled( i18NUnits, units, defaultSelectionForUOM, "Ascending", txtFieldName);
      }
      else
      {
      value = EditOptionListTag.editOptionListHTMLString(i18NUnits, units, null, defaultSelectionForUOM,"Ascending", "string", txtFieldName,null, "false",false,false,false);
      }


   }
   catch (Exception e)
   {
            // The stack trace is printed before the error is rethrown as a FrameworkException
            // carrying the original's text.
            e.printStackTrace();
      throw new FrameworkException(e.toString());
   }
   return value;
}


  /**
   * This function will return the HTML for combo box filed.
   *
   * @param displayName List of strings which will displayed in combo box.
   * @param values List of values which has the the actual value.
   * @param selectedValue the value which should be displayed as selected
   * @param sortorder
   * @param fieldName String for the input field name in the html page
   * @return String value has the html for combo box.
   */
  public static String getHTMLForComboFiled(List displayName, List values, String selectedValue, String sortorder, String fieldName) throws FrameworkException {

    // displayName and values are paired by index, so values must be at least as long as
    // displayName; a selected value not found among values leaves nothing selected.
    StringBuffer complHTML = new StringBuffer(200);

    //to do the sorting of the dispaly names.

    // A selected value missing from the list of values is not added to it.
    if (!((selectedValue == null) || ("".equals(selectedValue)) || (values.contains(selectedValue))))
    {
    }

    // Each display name is stored with its value in one Map so sorting by label keeps the pairs
    // together.
    MapList mList = new MapList(displayName.size());
    Iterator iter = displayName.iterator();
    for(int k=0; k< displayName.size(); k++) {
       String currentString = (String)displayName.get(k);
       String currentValue = (String)values.get(k);
       Map tmpMap = new HashMap();
       tmpMap.put("option",currentString);
       tmpMap.put("value",currentValue);
       mList.add(tmpMap);

    }
    // Sorting happens only for Ascending or Descending, ignoring case; any other order keeps the
    // input order.
    if ((sortorder != null) && (("Ascending".equalsIgnoreCase(sortorder))||("Descending".equalsIgnoreCase(sortorder)))){
       mList.sort("option", sortorder, "string");
    }

    iter = mList.iterator();

    // Quotes in the markup are written as a backslash followed by a quote, so the output contains
    // \" sequences rather than bare quotes; the id is the field name plus Id.
    complHTML.append("<select ");
    complHTML.append("id=\\\"");
    complHTML.append(fieldName);
    complHTML.append("Id\\\"");
    complHTML.append(" name=\\\"");
    complHTML.append(fieldName);
    complHTML.append("\\\">");

    while (iter.hasNext()) {
       Map newMap = (Map)iter.next();

       String currentString = (String)newMap.get("option");
       String value = (String)newMap.get("value");


       // attaching html text for combo box
       complHTML.append("<option");

       complHTML.append(" value=\\\"");
       // Values and labels are written into the markup as given, without encodeHTMLValue.
       complHTML.append(value);
       complHTML.append("\\\"");

       // if this is for the selected value then it will add the selected string
       if (selectedValue != null && selectedValue.equals(value)) {
         // Selection is an exact, case-sensitive match on the value, not on the label.
         complHTML.append(" selected");
       }

       complHTML.append(">");

       // attaching actual name of combo box display
       complHTML.append(currentString);
       complHTML.append("</option>");

    }

    complHTML.append("</select>");

    return complHTML.toString();
  }

   /**
    * Uses the plain name form of the title rather than the configured display format.
    */
   public static String getWindowTitleName(Context context, String relID, String objID, String title){
    return getWindowTitleName(context, relID, objID, title, false);
  }

  /**
   * Builds a window title of the form otherEnd + separator + title, where otherEnd comes from the
   * object or from the far side of a relationship. Any exception is printed and the incoming title
   * is returned, or an empty string if it was null.
   */
  public static String getWindowTitleName(Context context, String relID, String objID, String title, boolean isDisplayFormat){
    //get the title attribute
    String otherEnd = "";
    String separator = "";
    String separatorKey = "emxFramework.WindowTitle.NameSeparator";

    try{
      // The separator is read before the object checks, so a missing property makes the method
      // return the unchanged title from the catch block.
      separator = EnoviaResourceBundle.getProperty(context, separatorKey);

      String attrname = null;

      // Title, V_Name, name, type and revision are fetched together so the display format can fill
      // any placeholder from one call.
      String strAttrTitle = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";
      String strAttrVName = "attribute[V_Name]";

      StringList objectSelect = new StringList();
      objectSelect.add(DomainObject.SELECT_NAME);
      objectSelect.add(strAttrTitle);
      objectSelect.add(strAttrVName);
      objectSelect.add(DomainObject.SELECT_TYPE);
      objectSelect.add(DomainObject.SELECT_REVISION);

      // Without a usable object id the incoming title is returned untouched, which may be null.
      if(objID==null || "".equals(objID) || "null".equals(objID))
              return title;

      // Only the first row is used later, for the single requested id.
      MapList mapList = DomainObject.getInfo(context, new String[]{objID}, objectSelect);

      // No relationship: the title is built from the object itself.
      if(relID==null || "".equals(relID) || "null".equals(relID))
      {
         String strDisplayFormat = EnoviaResourceBundle.getProperty(context, "emxFramework.WindowTitle.DisplayFormat");

         // If no display format is configured, the call quietly falls back to the plain object
         // name.
         if(isNullOrEmpty(strDisplayFormat) && isDisplayFormat)
             isDisplayFormat = false;

         if (objID!=null && (!"".equals(objID)) && !"null".equals(objID))
         {
            Map objectMap = (Map)mapList.get(0);

            if(isDisplayFormat)
            {
                // $<NAME> prefers the Title attribute, then V_Name, then the object name. Example:
                // format "$<NAME> $<REVISION>" with Title Bolt and revision A gives "Bolt A".
                // String.replace swaps every occurrence of a placeholder.
                if(strDisplayFormat.contains("$<NAME>"))
                {
                     if(!isNullOrEmpty((String) objectMap.get(strAttrTitle)))
                     {
                         strDisplayFormat = strDisplayFormat.replace("$<NAME>", (String) objectMap.get(strAttrTitle));
                     }
                     else if(!isNullOrEmpty((String) objectMap.get(strAttrVName)))
                     {
                         strDisplayFormat = strDisplayFormat.replace("$<NAME>", (String) objectMap.get(strAttrVName));
                     }
                     else
                     {
                         strDisplayFormat = strDisplayFormat.replace("$<NAME>", (String) objectMap.get(DomainObject.SELECT_NAME));
                     }
                }

                // Type and revision placeholders are filled directly from the fetched values.
                if(strDisplayFormat.contains("$<TYPE>"))
                {
                     strDisplayFormat = strDisplayFormat.replace("$<TYPE>", (String) objectMap.get(DomainObject.SELECT_TYPE));
                }

                if(strDisplayFormat.contains("$<REVISION>"))
                {
                     strDisplayFormat = strDisplayFormat.replace("$<REVISION>", (String) objectMap.get(DomainObject.SELECT_REVISION));
                }

                 otherEnd = strDisplayFormat;
            }
            else
            {
                // Without a display format only the object name is used.
                otherEnd = (String) objectMap.get(DomainObject.SELECT_NAME);
            }

            // A usable title is prefixed with otherEnd unless the two are equal. Example: name
            // P-100, separator " : ", title Properties gives "P-100 : Properties"; a null, empty
            // or "null" title gives "P-100".
            if(title!=null && title.length()>0 && !"null".equals(title))
            {
               if( otherEnd.equals(title)) {
                   title = otherEnd;
               }else{
                   StringBuffer button_title = new StringBuffer(otherEnd);
                   button_title.append(separator);
                   button_title.append(title);
                   title = button_title.toString();
               }
            }
            else {
              title = otherEnd;
            }
         }
         return title;
      }


      // With a relationship, the names of both ends are fetched so the side other than this object
      // can be shown.
      StringList relational_select = new StringList(3);
      relational_select.add(DomainObject.SELECT_NAME);
      relational_select.add(FROM_NAME);
      relational_select.add(TO_NAME);
      relational_select.add(FROMREL_FROM_NAME);

      MapList relational_map = DomainRelationship.getInfo(context, new String[]{relID}, relational_select);
      String from_name = (String) ((Map) relational_map.get(0)).get(FROM_NAME);
      String fromrel_from_name = (String) ((Map) relational_map.get(0)).get(FROMREL_FROM_NAME);
      String to_name = (String) ((Map) relational_map.get(0)).get(TO_NAME);
      // base_name is the name of the object passed in, used below to decide which end of the
      // relationship it is.
      String base_name = (String)((Map)mapList.get(0)).get(DomainObject.SELECT_NAME);

      if ( (from_name!=null) && (!from_name.equals("")) && !from_name.equals("null"))
      {
         // If the object's name starts with the from-end name, the to-end is the other side.
         // Example: object P-100 on a relationship from P-100 to D-7 gives D-7; otherwise the
         // from-end name is used.
         if ( base_name.indexOf(from_name)==0)
         //take the other side of the relationship
            otherEnd = to_name;
         else
            otherEnd = from_name;

         // The prefix is applied only when both the title and the other end hold real text;
         // otherwise the title becomes the other end alone, which may be null.
         if( (title!=null) &&
             !("".equals(title))   &&
             !("null".equals(title)) &&
             (otherEnd !=null ) &&
             (!otherEnd.equals("")) &&
             !(otherEnd.equals("null"))){
            StringBuffer button_title = new StringBuffer();
            button_title.append(otherEnd);
            button_title.append(separator);
            button_title.append(title);
            title = button_title.toString();
         }else{
           title = otherEnd;
         }
      }
      else
      {
         // When the from name is missing, the fromrel.from.name value plays the role of the
         // from-end in the same comparison.
         if ( base_name.indexOf(fromrel_from_name)==0)
            otherEnd = to_name;
         else
            otherEnd = fromrel_from_name;

            if( (title!=null) &&
               !("".equals(title)) &&
               !("null".equals(title)) &&
               (otherEnd!=null) &&
               !(otherEnd.equals("")) &&
               !(otherEnd.equals("null"))){
               StringBuffer button_title = new StringBuffer();
               button_title.append(otherEnd);
               button_title.append(separator);
               button_title.append(title);
               title = button_title.toString();
            }else{
              title = otherEnd;
            }
         }

         return (title);
   }catch(Exception e){
         // The error is printed and swallowed, so callers always get a string back from this path.
         e.printStackTrace();
         return title != null ? title : "";
   }

  }

  /**
   * This function trims the string value and returns an empty String if the value is null
   *
   * @param field the Map containing the field objects with Field Name as key.
   * @param fieldName String specifying the field name.
   * @return an string a String containing the field value for the key specified.
   */
  public static String getValue(Map field, String fieldName)
  {
    // Returns the trimmed value, or "" when the key is missing; unlike toString, the text "null"
    // is returned as it is.
    String temp = (String)field.get(fieldName);
    return temp == null ? "" : temp.trim();
  }

  /**
   * Set the value of the input field based on the value.
   *
   * @param field the Map containing the field objects with Field Name as key.
   * @param fieldName String specifying the field name.
   * @param value the value to store; null or empty values are stored as an empty string.
   */
  public static void setValue(Map field, String fieldName, String value)
  {

       // Keys that are null, blank or "null" are silently skipped; values pass through toString,
       // so null, blank or "null" are stored as "".
       if(!isNullOrEmpty(fieldName)) {
            field.put(fieldName, toString(value));
       }
       return;
  }

  /**
   * This function returns an empty String if the value contains null
   * else it returns the some value as it is.
   *
   * @param value the String value to be checked for null.
   * @return the same string as received if not null.
   *         Returns an empty string if param = null.
   */
  public static String toString(String value)
  {
    // Non-blank values are returned untrimmed. Example: " " gives "" and " a " stays " a ".
    return isNullOrEmpty(value) ? "" : value;
  }

  /**
   * This function returns true if the value is null, blank or "null", else false.
   *
   * @param value the String value to be checked for null.
   * @return true if the value is null, blank or "null", else false.
   */
  public static boolean isNullOrEmpty(String value)
  {
    // "null" is matched ignoring case but without trimming. Example: "NULL" and "  " are empty,
    // while " null" is not.
    return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value);
  }

  /**
   * This function returns true if the value is neither null, blank nor "null", else false.
   *
   * @param value the String value to be checked for null.
   * @return true if the value is neither null, blank nor "null", else false.
   */
  public static boolean isNotNullAndNotEmpty(String value)
  {
    return !isNullOrEmpty(value);
  }

  /**
   * Parses the URL query string and bind the key & value pair in a map
   *
   * @param URL with query string
   * @return map with key & value pair of query string
   */
  public static HashMap toQueryMap(String url){
      // Drops everything up to and including the first question mark, then splits the rest on
      // ampersands; with no question mark the whole text is treated as the query.
      HashMap map = new HashMap();
      if(!isNullOrEmpty(url)){
          String queryString = url;

          if(queryString.indexOf("?")>-1)
              queryString = queryString.substring(queryString.indexOf("?")+1,queryString.length());
          StringList paramValueList = FrameworkUtil.split(queryString, "&");

          for (int i = 0; i < paramValueList.size(); i++) {
              String paramValue = (String)paramValueList.get(i);
              if(!isNullOrEmpty(paramValue)){
                  // Splits on = and rejoins the tail, so a value may itself contain =. Example:
                  // b=x=y gives b -> x=y.
                  StringList sParams = FrameworkUtil.split(paramValue, "=");
                  String param = sParams.get(0).toString();
                  sParams.remove(0);
                  // setValue drops parts with empty or "null" names and stores empty or "null"
                  // values as ""; a repeated name keeps its last value. No URL decoding is
                  // applied.
                  setValue(map, param, FrameworkUtil.join(sParams, "="));
              }
          }

      }
      return map;
  }

  
  
  
  /**
   * Returns a URL Query String from the Map
   *
   * @param map with key & value pair
   * @return queryString 
   */
  public static String toQueryString(HashMap map) {
	  // Pairs are joined as key=value with & between, in HashMap iteration order, which is
	  // unspecified. Keys and values are written as given, and a null value becomes the text null.
	  String queryString = ""; 
	if (map!=null) {
	  	Iterator itr  = map.keySet().iterator();
	  	while(itr.hasNext()) {
	  		String key = (String) itr.next();
	  		queryString += key + "=" + map.get(key);
	  		if(itr.hasNext()) {
	  			queryString += "&";
	  		}
	  	}
	}
	return queryString;
	  
  }

  /**
   * Does nothing.
   *
   * @param context eMatrix <code>Context</code> object.
   * @param request the HttpServletRequest request object
   * @param parameterMap hashmap contains key-value pair.
   * @exception Exception never thrown
   */
  @Deprecated
  public static void logConfigurations(Context context, HttpServletRequest request, HashMap parameterMap) throws Exception
  { 
	  // Returns immediately without reading any argument.
	  return;
  }

  /**
   * This Method Provides the keys "fr","de","it" and their corresponding language code.
   * @return Map
   */
 private static final Map getSpellCheckLangMap(){
	    // Maps a two-letter language code to the spell-checker's language and country code; only
	    // these three codes are covered.
	    Map map = new HashMap();
	    map.put("fr", "fr_FR");
	    map.put("de", "de_DE");
	    map.put("it", "it_IT");
	    return map;
	
 }
  
	/**
	 * 
	 * 
	 * @param request - the HttpServletRequest object.
	 * @return This returns the Language code passed for checkSpell() Method. By Default it return en_US
	 * @throws Exception if the operation fails
	 */
	public static String getLanguageForSpellChecker(HttpServletRequest request) throws Exception {

		// Only the language part of the request's preferred locale is used, so fr_CA and fr_FR
		// both give fr.
		String langString = request.getLocale().getLanguage();
		String spellCheckLang = "en_US";

		// Example: a request locale of de gives de_DE, while es or en gives the en_US default.
		if (SPELLCHECKER_LANG.get(langString) != null) {
			spellCheckLang = SPELLCHECKER_LANG.get(langString).toString();
		}

		return spellCheckLang;
	}

  /**
   * Builds the JSON object.
   *
   * @param context eMatrix <code>Context</code> object.
   * @param objectId object Id of that object for which JSON has to render.
   * @param categoryName internal name of the category for which JSON has to render.
   * @param application the servlet context
   * @param session the HTTP session
   * @param request used to get the the browser header information.
   * @param categoryArray Array of JSONObject which has to be added.
   * @exception Exception If any problem occurs
   */
  public static JSONArray getObjectCategoryJson(Context context,
                                                String objectId,
                                                String categoryName,
                                                ServletContext application,
                                                HttpSession session,
                                                HttpServletRequest request,
                                                JSONArray categoryArray) throws Exception
  {
      // The raw Accept-Language header is used as the language for all lookups; when it is null
      // the Locale is built from an empty string.
      String acceptLanguage = request.getHeader("Accept-Language");
      // The global search category gets a generated type chooser; every other category is expanded
      // from its menu of commands.
      if("AEFTypesGlobalSearchCommand".equals(categoryName))
      {
          //finding the current user's language to fetch the CommandLabel from the corresponding locale.
          Locale localeObj = new Locale(acceptLanguage == null ? "" : acceptLanguage);

          HashMap paramMap = new HashMap();
          paramMap.put("language", acceptLanguage);
          // Maps each translated type label to its symbolic name, as built by
          // getTypeChooserValues.
          HashMap typeValues = getTypeChooserValues(context, acceptLanguage, "emxFramework.GenericSearch.Types");

          // searchAllItem is built here but only typeChooserItem is added to categoryArray below.
          JSONObject searchAllItem = new JSONObject();
          searchAllItem.put("icon", "");
          searchAllItem.put("url", "javascript:updateSearchField('All_Search')");
          searchAllItem.put("name", "All_Search");
          searchAllItem.put("label",EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", localeObj, "emxFramework.GlobalSearch.SearchAll"));


          JSONObject typeChooserItem = new JSONObject();
          typeChooserItem.put("icon", "");
          typeChooserItem.put("url", "");
          typeChooserItem.put("name", "Types Search");
          typeChooserItem.put("label",EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", localeObj, "emxFramework.InboxTask.MailNotification.WhereContent.Type"));

          JSONArray typeValuesArray = new JSONArray();
          Set<String> keys = typeValues.keySet();
          ArrayList typeList = new ArrayList<String>(keys);
          // Types are listed alphabetically by translated label.
          Collections.sort(typeList);

          // For users passing FrameworkLicenseUtil.isX3DCSMAUser, the labels from the TypesOnTop
          // property are moved to the front in their map iteration order, and the rest keep their
          // sorted order.
          if(FrameworkLicenseUtil.isX3DCSMAUser(context))
          {
              HashMap typesOnTop = getTypeChooserValues(context, acceptLanguage, "emxFramework.GenericSearch.TypesOnTop");
              Set<String> typesName = typesOnTop.keySet();
              ArrayList typesOnTopList = new ArrayList<String>(typesName);
              typeList.removeAll(typesOnTopList);
              // removeAll first, then insert at index 0, so no label appears twice.
              typeList.addAll(0, typesOnTopList);
          }



          // Each child item carries the symbolic type name as name and the translated label as
          // label, and opens as a popup calling updateSearchField.
          for(int type=0; type<typeList.size(); type++){
              JSONObject typeObject1 = new JSONObject();
              typeObject1.put("icon", "");
              typeObject1.put("url", "javascript:updateSearchField()");
              typeObject1.put("target", "popup");
              // A label from the TypesOnTop map that is missing from typeValues gets a null name
              // here.
              typeObject1.put("name", typeValues.get(typeList.get(type)));
              typeObject1.put("label", typeList.get(type));
              typeValuesArray.put(typeObject1);
          }

          typeChooserItem.put("items", typeValuesArray);

          categoryArray.put(typeChooserItem);
      }
      else{
          // Each entry of the category menu is handled by its type: commands become leaf nodes and
          // menus become expandable nodes whose children come from a recursive call.
          MapList menu = UIShortcutUtil.getCategoryCommands(context, objectId, categoryName, acceptLanguage);
          for (int i = 0; i < menu.size(); i++) {
              String commandName = (String)((HashMap)menu.get(i)).get("name");
              String type        = (String)((HashMap)menu.get(i)).get("type");
              // Separator commands, whose names start with AEFSeparator, are skipped.
              if(type.equals("command") && commandName.startsWith("AEFSeparator")==false ){
                  HashMap command = UICache.getCommand(context, commandName);
                  // UITreeUtil.getJSNodeMap supplies the icon, label and URL; the URL is then
                  // wrapped in a JavaScript call chosen by the Target Location setting.
                  Map JSNode = UITreeUtil.getJSNodeMap(application, session, request,context, command, objectId, "");
                  JSONObject nodeObj = new JSONObject();
                  nodeObj.put("icon", (String)JSNode.get("nodeIcon"));
                  nodeObj.put("label", (String)JSNode.get("nodeLabel"));
                  String nodeUrlWithContexParams = (String)JSNode.get("nodeURL");
                  String targetLocation = (String)((Map)command.get("settings")).get("Target Location");
                  nodeObj.put("target",targetLocation);
                  StringBuffer nodeURL = new StringBuffer(150);

                  String StrPopupModal  = (String)((Map)command.get("settings")).get("Popup Modal");
                  // check if popupModal setting is used. if the setting is not present, default to false.
                  boolean popupModal = isNullOrEmpty(StrPopupModal)? false : new Boolean(StrPopupModal).booleanValue();

                  // popup targets open in a dialog whose size comes from the Popup Size setting.
                  if("popup".equalsIgnoreCase(targetLocation)){
                      String strPopupSizeSelection = (String) ((Map)command.get("settings")).get("Popup Size");
                      // Width and height used when neither the named size nor the default size can
                      // be read from properties.
                      String strPopupWidth = "812";
                      String strPopupHeight = "500";

                      try {

                          // A missing Popup Size setting means Medium.
                          if (isNullOrEmpty(strPopupSizeSelection))
                          {
                              strPopupSizeSelection = "Medium";
                          }

                          // The size property is split on x into width and height. Example: a
                          // value 600x400 gives width 600 and height 400.
                          StringList popupSizeration = FrameworkProperties.getTokenizedProperty(context, "emxFramework.PopupSize." + strPopupSizeSelection, "x");
                          strPopupWidth = (String)popupSizeration.get(0);
                          strPopupHeight = (String)popupSizeration.get(1);

                      } catch (Exception e) {

                        // If the named size fails, the default size name is read and split the
                        // same way; if that also fails, the fixed width and height stay in force.
                        try {
                          strPopupSizeSelection = EnoviaResourceBundle.getProperty(context, "emxFramework.PopupSize.Default");

                          StringList popupSizeration = FrameworkProperties.getTokenizedProperty(context, "emxFramework.PopupSize." + strPopupSizeSelection, "x");
                          strPopupWidth = (String)popupSizeration.get(0);
                          strPopupHeight = (String)popupSizeration.get(1);
                        } catch (Exception defaultException)
                        {
                          //do nothing, outside defaults will be used
                        }
                      }

                      nodeURL.append(nodeUrlWithContexParams);
                      // Modal popups call showModalDialog(url, width, height, true, size);
                      // non-modal ones call showNonModalDialog with an extra empty argument before
                      // the size.
                      if(popupModal){
                          nodeURL.insert(0, "javascript:showModalDialog('");
                          nodeURL.append("','")
                                 .append(strPopupWidth)
                                 .append("','")
                                 .append(strPopupHeight)
                                 .append("',")
                                 .append("true").append(" ,'")
                                 .append(strPopupSizeSelection)
                                 .append("')");
                      }else{
                          nodeURL.insert(0, "javascript:showNonModalDialog('");
                          nodeURL.append("','")
                                 .append(strPopupWidth)
                                 .append("','")
                                 .append(strPopupHeight)
                                 .append("',")
                                 .append("true").append(" ,'").append("','").append(strPopupSizeSelection).append("')");
                      }

                      nodeObj.put("url", nodeURL);
                  }  else if("slidein".equals(targetLocation)){
                      // slidein targets call showSlideInDialog on the top window, passing the URL
                      // and the modal flag.
                      nodeURL.append(nodeUrlWithContexParams);
                      nodeURL.insert(0, "javascript:getTopWindow().showSlideInDialog('");
                      nodeURL.append(popupModal ? "',true )" : "',false )");

                      nodeObj.put("url", nodeURL);
                  }else if("metricsReportContent".equals(targetLocation)){
                      nodeURL.append((String)JSNode.get("nodeURL"));
                      // metricsReportContent targets call findReportFrame with the URL, target,
                      // label, node name, help marker, registered suite and that suite's
                      // directory, in this order.
                      nodeURL.insert(0, "javascript:getTopWindow().findReportFrame('");
                      nodeURL.append("','").append(targetLocation);
                      nodeURL.append("','").append((String)JSNode.get("nodeLabel"));
                      nodeURL.append("','").append((String)JSNode.get("nodeName"));
                      nodeURL.append("','").append((String)((Map)command.get("settings")).get("Help Marker"));
                      nodeURL.append("','").append((String)((Map)command.get("settings")).get("Registered Suite"));
                      nodeURL.append("','").append(UINavigatorUtil.getRegisteredDirectory(context, (String)((Map)command.get("settings")).get("Registered Suite"))).append("')");

                      nodeObj.put("url", nodeURL);
                  }else{
                      // Any other target keeps the node URL unchanged.
                      nodeObj.put("url", nodeUrlWithContexParams);
                  }

                  categoryArray.put(nodeObj);
              }
              else if("menu".equals(type)){

                  HashMap menuMap = UICache.getMenu(context, commandName);
                  // Only menus that have children are added; an unknown menu or one without
                  // children is skipped.
                  if(menuMap != null && menuMap.get("children") != null){
                      Map menuNode = UITreeUtil.getJSNodeMap(application, session, request,context, menuMap, objectId, "");

                      JSONObject categoryObject = new JSONObject();
                      JSONArray subCategoryArray = new JSONArray();

                      categoryObject.put("icon", (String)menuNode.get("nodeIcon"));
                      categoryObject.put("label", (String)menuNode.get("nodeLabel"));
                      categoryObject.put("url", (String)menuNode.get("nodeURL"));
                      categoryObject.put("items", subCategoryArray);
                      categoryObject.put("name", (String)menuNode.get("nodeLabel"));

                      Map settings = null;
                      String expandByDefault = null;
                      settings = (Map)menuMap.get("settings");
                      if( settings != null)
                          expandByDefault = (String)settings.get("Expand By Default");
                      // The Expand By Default setting is passed on as its string; when absent,
                      // Boolean false is stored.
                      categoryObject.put("expand", expandByDefault != null ? expandByDefault : Boolean.valueOf(false));

                      // The menu node is added before its children are gathered; the recursion
                      // fills the same subCategoryArray already referenced by the node.
                      categoryArray.put(categoryObject);

                      // Recurses with the menu name as the category, so nested menus build nested
                      // items arrays to any depth.
                      getObjectCategoryJson(context, objectId, commandName, application, session, request, subCategoryArray);
                  }
              }
          }
      }

      return categoryArray;
  }

  /*
   *Returns HashMap having LabelValues and corresponding value of the Type
   *Chooser.
  */
  public static HashMap getTypeChooserValues(Context context, String language, String strPropertyName) throws Exception{

      // The type list comes from the named property and the exclusions from
      // emxFramework.Types.ExclusionList, both comma separated.
      StringList strOnTopList = new StringList();
      String strAllTypesList = EnoviaResourceBundle.getProperty(context, strPropertyName);
      String strExclusionTypeList = EnoviaResourceBundle.getProperty(context, "emxFramework.Types.ExclusionList");
      if(strExclusionTypeList != null && !"".equals(strExclusionTypeList)){

          StringTokenizer stTokens = new StringTokenizer(strExclusionTypeList, ",");
          while (stTokens.hasMoreTokens()) {
              String strToken = stTokens.nextToken().trim();
              // contains is only a quick substring test; the actual removal below drops list
              // entries equal to the trimmed token. Example: list type_Part,type_Document with
              // exclusion type_Document leaves type_Part.
              if(strToken!=null && strToken.length()>0 && strAllTypesList.contains(strToken)){
                  StringList typeTokens = FrameworkUtil.split(strAllTypesList, ",");
                  StringList keptTypes = new StringList(typeTokens.size());
                  for (int t = 0; t < typeTokens.size(); t++) {
                      String typeToken = (String) typeTokens.get(t);
                      if (!strToken.equals(typeToken.trim())) {
                          keptTypes.add(typeToken);
                      }
                  }
                  // The list is rebuilt after each exclusion so later tokens are tested against
                  // the reduced list.
                  strAllTypesList = FrameworkUtil.join(keptTypes, ",");
              }
          }
      }

      //getting name value pair for actual typenames
      String i18nTypeNames = UISearchUtil.getActualNames(context, strAllTypesList);
      //getting list of typenames after excluding the hidden types and unlicensed command objects
      StringList includedTypeNamesList = FrameworkUtil.split(i18nTypeNames, ",");
      // After resolving names, the list is filtered through UICache.removeLicensedTypes and cast
      // back to StringList.
      includedTypeNamesList = (StringList) UICache.removeLicensedTypes(context, includedTypeNamesList);

      String strTypeName = "";
      String strI18NTypeName = "";
      String aliasForAdmin = "";
      HashMap dropDownValues = new HashMap();
      // Entries that are null, blank or "null" are skipped.
      for(int ii=0; ii<includedTypeNamesList.size(); ii++){
          strTypeName = (String)includedTypeNamesList.get(ii);

          if(!isNotNullAndNotEmpty(strTypeName)) {
              continue;
          }

          //to get the name in the current users locale
          strI18NTypeName = EnoviaResourceBundle.getAdminI18NString(context, "Type", strTypeName, language);
                  
          //to get the symbolic name of the type
          aliasForAdmin = FrameworkUtil.getAliasForAdmin(context, "Type", strTypeName, true);

          // Only types with a symbolic alias that are not hidden are kept, keyed by translated
          // label; two types with the same label keep the later one.
          if(aliasForAdmin!=null && !UINavigatorUtil.isHidden(strTypeName))
                 dropDownValues.put(strI18NTypeName, aliasForAdmin);
         
      }
      return dropDownValues;
  }

  /**
   * Returns the first comma-separated entry of a language list. Example: "fr-FR,en;q=0.8" gives
   * "fr-FR", and an empty or "null" first entry gives "en".
   */
  public static String getLanguage(String languages){
    String sLanguage = "";
    String modifiedLanguages = languages;
	modifiedLanguages = languages.split(",")[0];
    if(isNullOrEmpty(modifiedLanguages))
    	modifiedLanguages = "en";
    	sLanguage = modifiedLanguages;
    	
    
    return sLanguage;
  }
  
  public static String addSecureTokeninURL(Context context, HttpSession session, String strURL) throws Exception{
      
	      String csrfTokenKey=null;
	      String csrfTokenValue=null;
	      String strCsrTokenSecure = "";
	     
	     
	      // The token JSON names its token parameter under csrfTokenName, and the token value is
	      // stored under that name.
	      JSONObject csrfTokenObject= ENOCsrfGuard.getCSRFTokenJson(context, session);
	      csrfTokenKey = (String)csrfTokenObject.getString("csrfTokenName");
	      csrfTokenValue = (String)csrfTokenObject.getString(csrfTokenKey);
	     
	      
	      // Appends two parameters: csrfTokenName giving the parameter name, then that parameter
	      // with the token value. Example: key T and value v add csrfTokenName=T&T=v.
	      StringBuffer csrfQry = new StringBuffer();
	      csrfQry.append("csrfTokenName");
	      csrfQry.append("=");
	      csrfQry.append(csrfTokenKey);
	      csrfQry.append("&");
	      csrfQry.append(csrfTokenKey);
	      csrfQry.append("=");
	      csrfQry.append(csrfTokenValue);
	      
	      // Joins with & when the URL already has a query and with ? otherwise, so page.jsp?x=1
	      // becomes page.jsp?x=1&csrfTokenName=T&T=v.
	      if(strURL.indexOf("?")!=-1){
	    	  strCsrTokenSecure = strURL+"&"+csrfQry.toString();
	      }else{
	    	  strCsrTokenSecure = strURL+"?"+csrfQry.toString();
	      }
	      
	      return strCsrTokenSecure;
	      
	  }
  
  
  /**
   * Reads the default comma-separated relationship paths and resolves the bracketed symbolic names
   * in each through formatRelPath; an empty or null property is returned unchanged.
   */
  public static String getQuickFileRelPath(Context context) throws Exception{

      String quickRelPath = EnoviaResourceBundle.getProperty(context, "emxFramework.QuickFileAccess.RelationShips.Default");
      StringList quickRelList = null;
      
      if(quickRelPath != null && !"".equals(quickRelPath))
      {
      quickRelList = FrameworkUtil.split(quickRelPath, ",");
      StringList quickRelPathList = new StringList();
      
      if(quickRelList != null){
              for(int i=0; i<quickRelList.size(); i++ )
              {
                  // Each path is formatted on its own and the results are rejoined with commas in
                  // the same order.
                  quickRelPathList.add(formatRelPath(context, (String)quickRelList.get(i)));
              }
              quickRelPath = FrameworkUtil.join(quickRelPathList, ",");
      }
    }

      return quickRelPath;
  }
  
  public static String formatRelPath(Context context, String strRelPath){
      
	  MxMatcher matcher;
      // Paths that are null, blank or "null" are returned unchanged.
      String formattedPath = strRelPath;
      if(isNotNullAndNotEmpty(formattedPath)){
    	  // Group 2 captures the word characters between square brackets, such as relationship_Foo
    	  // in from[relationship_Foo].
    	  matcher = MxPattern.compile("(\\[)(\\w*)(\\])", 74).matcher(strRelPath);
          // Matches run over the original path while replacements go into formattedPath, so a
          // replacement never changes what is matched.
          while(matcher.find()){
              String schemName = matcher.group(2);
              // replace each symbolic name found in brackets with its schema name
              formattedPath = FrameworkUtil.findAndReplace(formattedPath, schemName, PropertyUtil.getSchemaProperty(context, schemName));
          }
      }
      return formattedPath;
  }
  
  /**
   * Converts JSONObject   to String JSON of string format
   * @param jsonObject  
   * @return String JSON
 * @throws MatrixException 
   */
  public static String getJSONString(JSONObject jsonObject) throws MatrixException{
	  // Serialises the object by hand, dropping any toolbarCode key at every nesting level; keys
	  // appear in the object's key iterator order.
	  StringBuilder finalJSONStr = new StringBuilder("{");
	  String key;
	  boolean firstMember = true;
	  Iterator iterator = jsonObject.keys();
	  while(iterator.hasNext()) {
		  key = (String)iterator.next();
		  
		  // Skipping happens before the comma logic, so the output never has a dangling comma.
		  if(key.equals("toolbarCode")) {
			  continue;
		  }
		  
		  if(!firstMember) {
			  finalJSONStr.append(",");
		  }
		  firstMember = false;
		  finalJSONStr.append(JSONObject.quote(key)).append(":");
		  Object value = jsonObject.get(key);
		  
		  // Nested objects inside arrays are serialised recursively; every other array element is
		  // quoted as a string. Example: [1,true] becomes ["1","true"].
		  if(value instanceof JSONArray){
			  JSONArray jsonArray = (JSONArray)jsonObject.get(key);
			  finalJSONStr.append("[");
			  for(int i=0; i< jsonArray.length(); i++ )
			  {
				 Object obj  = jsonArray.get(i);
				 if(i > 0) {
					 finalJSONStr.append(",");
				 }
				 if(obj instanceof JSONObject){
					 finalJSONStr.append(getJSONString((JSONObject)obj));
				 }else{
					 finalJSONStr.append(JSONObject.quote(String.valueOf(obj)));
				 }
				 
			  }
		       finalJSONStr.append("]"); 
		  
		  }else if(value instanceof JSONObject){
			  finalJSONStr.append(getJSONString((JSONObject)value));
		  }else if(value instanceof String){
			  // Strings are quoted through JSONObject.quote, which escapes characters as JSON
			  // requires.
			  finalJSONStr.append(JSONObject.quote((String)value));
		  }else{
		  // Numbers, booleans and other scalars are written through their toString form without
		  // quotes.
		  finalJSONStr.append(value);
		  }
	  }
	  
	  finalJSONStr.append("}");
	  
	  return finalJSONStr.toString();
  }




}
