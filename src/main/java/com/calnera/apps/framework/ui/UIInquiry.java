package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.servlet.Framework;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpSession;

import matrix.db.Context;

/**
 * Evaluates inquiries: an inquiry's code is an MQL command, and its pattern reads each line of
 * the output into named values.
 */
public class UIInquiry
{
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

    /**
     * Runs the inquiry for the given object and gives one map per output line.
     * In the code, "${OBJECTID}" stands for the object id and "${NAME}" for the inquiry's
     * argument NAME. In the pattern, "*" matches any text and "${NAME}" reads a value; each row
     * holds the values read, and "id" holds the one that the format names (OID, ID or the first
     * value when the format names none).
     *
     * @throws FrameworkException if the inquiry is not defined or its command fails
     */
    public static MapList evaluateInquiry(Context context, String inquiryName, String objectId) throws FrameworkException
    {
        HashMap inquiry = UICache.getInquiry(context, inquiryName);
        if (inquiry == null)
        {
            throw new FrameworkException("Inquiry '" + inquiryName + "' is not defined");
        }
        Map<String, String> values = new HashMap<String, String>();
        values.put("OBJECTID", objectId == null ? "" : objectId);
        // "${OID}" resolves to the same id as "${OBJECTID}", both in the code and as the default
        // pattern's id.
        values.put("OID", values.get("OBJECTID"));
        Map<String, String> arguments = (Map<String, String>) inquiry.get("arguments");
        if (arguments != null)
        {
            for (Map.Entry<String, String> argument : arguments.entrySet())
            {
                // An argument may use "${OBJECTID}", "${OID}" or an argument put before it in
                // iteration order; any other reference is kept as written.
                values.put(argument.getKey(), substitute(argument.getValue(), values));
            }
        }
        String output = MqlUtil.mqlCommand(context, substitute((String) inquiry.get("code"), values));

        String pattern = (String) inquiry.get("pattern");
        if (pattern == null || pattern.length() == 0)
        {
            // With no pattern, each whole line is read as OID and so becomes the row's id.
            pattern = "${OID}";
        }
        StringBuilder regex = new StringBuilder();
        java.util.List<String> names = new java.util.ArrayList<String>();
        Matcher variable = VARIABLE.matcher(pattern);
        int last = 0;
        while (variable.find())
        {
            // Each variable becomes a lazy group; e.g. "${TYPE}|${OID}" gives
            // "\Q\E(.*?)\Q|\E(.*?)\Q\E", and matching the line "Part|1.2.3" reads TYPE=Part,
            // OID=1.2.3.
            regex.append(wildcards(pattern.substring(last, variable.start()))).append("(.*?)");
            names.add(variable.group(1));
            last = variable.end();
        }
        regex.append(wildcards(pattern.substring(last)));
        Matcher format = VARIABLE.matcher(inquiry.get("format") == null ? "" : (String) inquiry.get("format"));
        // The first variable of the format wins, else OID if the pattern reads it, else the first
        // variable; with no variables idName is null and no "id" is set.
        String idName = format.find() ? format.group(1) : (names.contains("OID") ? "OID" : names.isEmpty() ? null : names.get(0));

        Pattern linePattern = Pattern.compile(regex.toString());
        MapList rows = new MapList();
        for (String line : output.split("\n"))
        {
            // Lines are trimmed before matching, and the whole line must match; blank and
            // non-matching lines are skipped.
            Matcher matcher = linePattern.matcher(line.trim());
            if (line.trim().length() == 0 || !matcher.matches())
            {
                continue;
            }
            HashMap row = new HashMap();
            for (int i = 0; i < names.size(); i++)
            {
                row.put(names.get(i), matcher.group(i + 1));
            }
            if (idName != null)
            {
                row.put("id", row.get(idName));
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * Evaluates the inquiry with the frame context of the session.
     */
    public static MapList evaluateInquiry(HttpSession session, String inquiryName, String objectId) throws FrameworkException
    {
        return evaluateInquiry(Framework.getFrameContext(session), inquiryName, objectId);
    }

    /** The regex of a piece of pattern text: "*" matches any text, the rest stands for itself. */
    private static String wildcards(String text)
    {
        StringBuilder regex = new StringBuilder();
        for (String literal : text.split("\\*", -1))
        {
            regex.append(Pattern.quote(literal)).append(".*?");
        }
        // Each piece is followed by ".*?" and the last one is cut off, so "a*b" becomes quote("a")
        // + ".*?" + quote("b").
        return regex.substring(0, regex.length() - 3);
    }

    private static String substitute(String text, Map<String, String> values)
    {
        if (text == null)
        {
            // A null text gives "", so a missing code runs an empty command.
            return "";
        }
        Matcher matcher = VARIABLE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find())
        {
            String value = values.get(matcher.group(1));
            // An unknown variable stays as written; quoteReplacement keeps "$" and "\" in values
            // literal.
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
