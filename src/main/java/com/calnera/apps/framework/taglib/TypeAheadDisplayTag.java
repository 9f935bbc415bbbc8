package com.calnera.apps.framework.taglib;

import javax.servlet.jsp.tagext.TagSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

/**
 * Writes the script that turns an input field of a form into a type-ahead field: as the user
 * types, the page asks the server for matching values and offers the values submitted
 * earlier.
 */
public class TypeAheadDisplayTag extends TagSupport
{
    /**
     * Returns the script element (well-formed XML) that registers the field with the page's
     * type-ahead support, through registerTypeAhead(settings).
     *
     * @param context the user's context
     * @param formName the form holding the field
     * @param fieldName the field
     * @param displayFieldName the input the user types into
     * @param hiddenFieldName the input that receives the chosen value
     * @param characterCount how many characters are typed before values are asked for
     * @param url the address of the server
     * @param program the program giving the values, may be empty
     * @param function the method of the program, may be empty
     * @param isDate whether the field holds a date
     * @param store the values submitted earlier, may be null
     * @param timeStamp the page's time stamp
     * @param uiType the kind of page ("form", "structureBrowser" ...)
     * @param validate "true" when a typed value must be one of the offered values
     * @param mode "single" or "multiple"
     * @param chooser the chooser of the field, may be empty
     */
    public String generateTypeAheadEdit(Context context, String formName, String fieldName,
            String displayFieldName, String hiddenFieldName, String characterCount, String url,
            String program, String function, boolean isDate, FieldValueStore store,
            String timeStamp, String uiType, String validate, String mode, String chooser)
            throws FrameworkException
    {
        JSONObject settings = new JSONObject();
        int count;
        try
        {
            // A missing or blank count is an error rather than a default. Surrounding spaces are
            // allowed: " 3 " gives 3.
            count = Integer.parseInt(characterCount == null ? "" : characterCount.trim());
        }
        catch (NumberFormatException e)
        {
            throw new FrameworkException("type-ahead character count '" + characterCount + "' is not a number");
        }
        // value turns null into "", so each of these keys is written as a string even when the
        // argument is null.
        settings.put("form", value(formName));
        settings.put("field", value(fieldName));
        settings.put("displayField", value(displayFieldName));
        settings.put("hiddenField", value(hiddenFieldName));
        settings.put("characterCount", count);
        settings.put("url", value(url));
        settings.put("program", value(program));
        settings.put("function", value(function));
        settings.put("date", isDate);
        settings.put("timeStamp", value(timeStamp));
        settings.put("uiType", value(uiType));
        // Anything but "false", in any case, turns validation on, including null and empty.
        settings.put("validate", !"false".equalsIgnoreCase(validate));
        // Any mode other than "multiple" is sent as "single".
        settings.put("mode", "multiple".equalsIgnoreCase(mode) ? "multiple" : "single");
        settings.put("chooser", value(chooser));

        JSONArray submitted = new JSONArray();
        if (store != null)
        {
            // The form name comes from the store, not from formName.
            FieldValue[] values = store.getSubmittedValues(context, fieldName);
            for (int i = 0; i < values.length; i++)
            {
                JSONObject entry = new JSONObject();
                entry.put("value", values[i].getValue());
                entry.put("display", values[i].getDisplay());
                submitted.put(entry);
            }
        }
        settings.put("submittedValues", submitted);

        // '<', '>' and '&' are written as escapes, so nothing in the values ends the script
        String json = settings.toString().replace("<", "\\u003c").replace(">", "\\u003e").replace("&", "\\u0026");
        // With '>' escaped, the JSON cannot hold "]]>". The CDATA markers sit behind "//", so the
        // script engine reads them as comments while the element stays well-formed XML.
        return "<script type=\"text/javascript\">//<![CDATA[\nregisterTypeAhead(" + json + ");\n//]]></script>";
    }

    private static String value(String text)
    {
        return text == null ? "" : text;
    }
}
