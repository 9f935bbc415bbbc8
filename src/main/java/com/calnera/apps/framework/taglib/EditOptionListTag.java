package com.calnera.apps.framework.taglib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.calnera.apps.framework.ui.UINavigatorUtil;

import matrix.util.StringList;

/**
 * Writes the select list of an edit page.
 */
public class EditOptionListTag
{
    /** The value of the option that lets the user type a value of his own. */
    private static final String MANUAL_ENTRY_VALUE = "```manualEntryOptionDisplay```";

    /**
     * Same as the form with a label, without one.
     */
    public static String editOptionListHTMLString(List optionList, List valueList, StringList manualChoices,
            String selected, String sortDirection, String sortType, String name, String onChange,
            String disabled, boolean multiple, boolean required, boolean encode)
    {
        return editOptionListHTMLString(optionList, valueList, manualChoices, selected, sortDirection, sortType,
                name, onChange, disabled, multiple, required, encode, "");
    }

    /**
     * Returns the HTML select list of one selected value.
     *
     * @see #editOptionListHTMLString(List, List, StringList, List, String, String, String, String, String, boolean, boolean, boolean, String)
     */
    public static String editOptionListHTMLString(List optionList, List valueList, StringList manualChoices,
            String selected, String sortDirection, String sortType, String name, String onChange,
            String disabled, boolean multiple, boolean required, boolean encode, String label)
    {
        List selectedValues = new ArrayList();
        if (selected != null)
        {
            selectedValues.add(selected);
        }
        return editOptionListHTMLString(optionList, valueList, manualChoices, selectedValues, sortDirection,
                sortType, name, onChange, disabled, multiple, required, encode, label);
    }

    /**
     * Returns the HTML select list of a field.
     *
     * @param optionList the texts shown, each for the value at the same position
     * @param valueList the values; the texts when null
     * @param manualChoices when given, an option whose text is the first entry lets the user type
     *            a value; it is selected when no listed value is
     * @param selectedValues the selected values
     * @param sortDirection "ascending" or "descending" sorts the options by their text; anything
     *            else keeps the given order
     * @param sortType how the texts compare: "integer" and "real" as numbers, otherwise as text
     * @param name the name (and id) of the select
     * @param onChange the script run on a change, may be null
     * @param disabled "true" to show the list disabled
     * @param multiple whether several values may be selected
     * @param required without it, a single select starts with an empty option
     * @param encode whether texts and values are HTML-encoded
     * @param label the accessible label of the list, may be empty
     */
    public static String editOptionListHTMLString(List optionList, List valueList, StringList manualChoices,
            List selectedValues, String sortDirection, String sortType, String name, String onChange,
            String disabled, boolean multiple, boolean required, boolean encode, String label)
    {
        List options = optionList == null ? new ArrayList() : optionList;
        // Without values, each option's text is also its value.
        List values = valueList == null ? options : valueList;
        List entries = new ArrayList();
        for (int i = 0; i < options.size(); i++)
        {
            // valueList needs at least as many entries as optionList; extra values are ignored.
            // String.valueOf turns a null entry into "null", so no text is ever null.
            entries.add(new String[] {String.valueOf(options.get(i)), String.valueOf(values.get(i))});
        }
        final boolean numeric = "integer".equalsIgnoreCase(sortType) || "real".equalsIgnoreCase(sortType);
        final boolean descending = "descending".equalsIgnoreCase(sortDirection);
        if (descending || "ascending".equalsIgnoreCase(sortDirection))
        {
            Collections.sort(entries, new Comparator() {
                public int compare(Object o1, Object o2)
                {
                    String a = ((String[]) o1)[0];
                    String b = ((String[]) o2)[0];
                    int result;
                    if (numeric)
                    {
                        // number gives NaN for a text that is not a number. Double.compare puts
                        // NaN above every number, so such texts sort last ascending and first
                        // descending.
                        result = Double.compare(number(a), number(b));
                    }
                    else
                    {
                        result = a.compareToIgnoreCase(b);
                    }
                    // Negating reverses the order. Collections.sort is stable and -0 is 0, so
                    // equal texts keep their given order in both directions.
                    return descending ? -result : result;
                }
            });
        }
        // Selection is matched against the values, not the texts, by equals: "10" does not select
        // a value "10.0".
        List selected = selectedValues == null ? new ArrayList() : selectedValues;

        // Only an initial capacity; the buffer grows as needed.
        StringBuffer html = new StringBuffer(100 + entries.size() * 40);
        // The name is encoded whatever encode says, since it sits in attributes. The id is the
        // name plus "Id": "Type" gives "TypeId".
        html.append("<select name=\"").append(text(name, true)).append("\" id=\"").append(text(name, true)).append("Id\"");
        if (multiple)
        {
            html.append(" multiple=\"multiple\"");
        }
        if ("true".equalsIgnoreCase(disabled))
        {
            html.append(" disabled=\"disabled\"");
        }
        if (onChange != null && onChange.length() > 0)
        {
            html.append(" onchange=\"").append(text(onChange, true)).append("\"");
        }
        if (label != null && label.length() > 0)
        {
            html.append(" title=\"").append(text(label, true)).append("\"");
        }
        html.append(">");
        // The empty option lets a single select be left blank. A multiple select can already have
        // nothing selected, so it gets none.
        if (!required && !multiple)
        {
            html.append("<option value=\"\"></option>");
        }
        boolean anySelected = false;
        for (int i = 0; i < entries.size(); i++)
        {
            String[] entry = (String[]) entries.get(i);
            boolean isSelected = selected.contains(entry[1]);
            anySelected |= isSelected;
            html.append("<option value=\"").append(text(entry[1], encode)).append("\"");
            if (isSelected)
            {
                html.append(" selected=\"selected\"");
            }
            html.append(">").append(text(entry[0], encode)).append("</option>");
        }
        // Appended after sorting, so the manual entry is always the last option. It is also
        // selected when selectedValues is null or empty.
        if (manualChoices != null && manualChoices.size() > 0)
        {
            html.append("<option value=\"").append(MANUAL_ENTRY_VALUE).append("\"");
            if (!anySelected)
            {
                html.append(" selected=\"selected\"");
            }
            html.append(">").append(text(manualChoices.get(0), encode)).append("</option>");
        }
        html.append("</select>");
        return html.toString();
    }

    private static double number(String text)
    {
        try
        {
            return Double.parseDouble(text.trim());
        }
        catch (NumberFormatException e)
        {
            // Texts come from String.valueOf and are never null, so only a non-numeric text
            // reaches this.
            return Double.NaN;
        }
    }

    private static String text(String text, boolean encode)
    {
        // Without encoding, a null text is written as empty.
        return encode ? UINavigatorUtil.htmlEncode(text) : (text == null ? "" : text);
    }
}
