package com.calnera.apps.framework.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Expressions of the UI definitions. A "$&lt;...&gt;" part of a setting, label or select holds a
 * select expression written with symbolic admin names ("$&lt;attribute[attribute_Weight]&gt;");
 * it is resolved to the real names, or, given an object, to the object's value.
 */
public class UIExpression
{
    /** A symbolic admin name: kind, underscore, name ("attribute_Weight", "type_Part"). */
    private static final Pattern SYMBOLIC_NAME = Pattern.compile(
            "(?<![A-Za-z0-9_])(?:type|attribute|relationship|policy|role|person|group|vault|format|program"
            + "|command|menu|table|form|interface|store|inquiry|channel|portal|dimension|association|rule"
            + "|page|expression)_[A-Za-z0-9_]+");

    /**
     * Replaces the symbolic admin names of a text by the real names. A name that is not
     * registered is kept.
     */
    public static String replaceSymbolicTokens(Context context, String text)
    {
        // Every symbolic name holds an underscore, so a text without one is returned without any
        // look-up.
        if (text == null || text.indexOf('_') < 0)
        {
            return text;
        }
        StringBuffer buffer = new StringBuffer(text.length() + 16);
        Matcher matcher = SYMBOLIC_NAME.matcher(text);
        while (matcher.find())
        {
            // An empty or null result counts as not registered, and the symbolic name is kept.
            String realName = PropertyUtil.getSchemaProperty(context, matcher.group());
            if (realName == null || realName.length() == 0)
            {
                realName = matcher.group();
            }
            // quoteReplacement makes a '$' or '\' in the real name literal instead of a group
            // reference.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(realName));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * Replaces each "$&lt;expression&gt;" of a text by the expression with its symbolic names
     * resolved: "$&lt;attribute[attribute_Weight].value&gt;" becomes "attribute[Weight].value".
     */
    public static String substituteValues(Context context, String text)
    {
        if (text == null || text.indexOf("$<") < 0)
        {
            return text;
        }
        StringBuffer result = new StringBuffer(text.length());
        int position = 0;
        int start;
        while ((start = text.indexOf("$<", position)) >= 0)
        {
            // The search starts after "$<". Brackets and quotes are skipped, so
            // "$<attribute[x>y]>" ends at its last '>'.
            int end = findEnd(text, start + 2);
            if (end < 0)
            {
                // not an expression: the rest is kept as written
                break;
            }
            result.append(text.substring(position, start));
            // The "$<" and '>' are dropped and the expression is trimmed: "Mass: $<
            // attribute[attribute_Weight] >" gives "Mass: attribute[Weight]" when the name is
            // registered as Weight.
            result.append(replaceSymbolicTokens(context, text.substring(start + 2, end).trim()));
            // The search resumes after the '>', so a "$<" inside an expression is not taken as a
            // new one.
            position = end + 1;
        }
        result.append(text.substring(position));
        return result.toString();
    }

    /**
     * Replaces each "$&lt;expression&gt;" of a text by the value of the expression on the object;
     * several values are joined by ", ".
     *
     * @throws FrameworkException when an expression can't be evaluated on the object
     */
    public static String substituteValues(Context context, String text, String objectId) throws FrameworkException
    {
        if (text == null || text.indexOf("$<") < 0)
        {
            return text;
        }
        // Without an object, only the names are resolved, and the expression itself, not a value,
        // ends up in the text.
        if (objectId == null || objectId.length() == 0)
        {
            return substituteValues(context, text);
        }
        // One object serves every expression of the text.
        DomainObject object = DomainObject.newInstance(context, objectId);
        StringBuffer result = new StringBuffer(text.length());
        int position = 0;
        int start;
        while ((start = text.indexOf("$<", position)) >= 0)
        {
            int end = findEnd(text, start + 2);
            if (end < 0)
            {
                // not an expression: the rest is kept as written
                break;
            }
            result.append(text.substring(position, start));
            String select = replaceSymbolicTokens(context, text.substring(start + 2, end).trim());
            // A null or empty result leaves the expression as empty text.
            StringList values = object.getInfoList(context, select);
            for (int i = 0; values != null && i < values.size(); i++)
            {
                if (i > 0)
                {
                    result.append(", ");
                }
                result.append(values.get(i));
            }
            position = end + 1;
        }
        result.append(text.substring(position));
        return result.toString();
    }

    /**
     * Resolves the "$&lt;expression&gt;" parts of a select that a program passes on, see
     * {@link #substituteValues(Context, String)}.
     */
    public static String substituteValuesJPO(Context context, String text)
    {
        return substituteValues(context, text);
    }

    /**
     * Whether an expression selects the type, name or revision of an object (plain or as
     * "$&lt;...&gt;").
     */
    public static boolean isTNRExpression(Context context, String expression)
    {
        String select = plainSelect(context, expression);
        // The compare is exact and case-sensitive: "Type" is not a type expression.
        return "type".equals(select) || "name".equals(select) || "revision".equals(select);
    }

    /**
     * Whether an expression selects the type of an object (plain or as "$&lt;...&gt;").
     */
    public static boolean isTypeExpression(Context context, String expression)
    {
        return "type".equals(plainSelect(context, expression));
    }

    private static String plainSelect(Context context, String expression)
    {
        if (expression == null)
        {
            return "";
        }
        String select = expression.trim();
        // Only a select that starts with "$<" is resolved; one with text before "$<" is compared
        // as written.
        if (select.startsWith("$<"))
        {
            select = substituteValues(context, select);
        }
        return select.trim();
    }

    /**
     * The position of the '&gt;' closing a "$&lt;" whose expression starts at from, -1 when it is
     * not closed; brackets and quoted parts of the expression are skipped.
     */
    private static int findEnd(String text, int from)
    {
        int depth = 0;
        char quote = 0;
        for (int i = from; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (quote != 0)
            {
                // Inside quotes everything but the matching quote is literal, so a quote of the
                // other kind, a bracket or a '>' there changes nothing.
                if (c == quote)
                {
                    quote = 0;
                }
            }
            else if (c == '"' || c == '\'')
            {
                quote = c;
            }
            else if (c == '[' || c == '(')
            {
                // '[' and '(' share one depth, so any closing bracket closes either kind.
                depth++;
            }
            else if ((c == ']' || c == ')') && depth > 0)
            {
                depth--;
            }
            else if (c == '>' && depth == 0)
            {
                return i;
            }
        }
        // An expression whose quote is never closed is also unclosed.
        return -1;
    }
}
