package com.calnera.apps.domain.util;

import java.util.List;
import java.util.Locale;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Builds user messages from string resources: "{0}".."{n}" (or "${KEY}") placeholders take
 * arguments, and "$&lt;select&gt;" expressions take values of a business object.
 */
public class MessageUtil
{
    private static final String EXPRESSION_START = "$<";
    private static final String EXPRESSION_END = ">";

    /**
     * Gives back the message of a key in the user's language.
     *
     * @param context the user's context
     * @param objectIds ids of the objects the message is about; when given, its "$&lt;select&gt;"
     *            expressions are filled from the first object; may be null
     * @param key the key of the message in the bundle
     * @param args the values for the placeholders; may be null
     * @param argKeys when given, the names of "${NAME}" placeholders that args fill in the same
     *            order; when null, args fill "{0}".."{n}"
     * @param locale the language of the message
     * @param bundle the string resource bundle, e.g. "emxFrameworkStringResource"
     * @return the message, or the key when the bundle has none
     * @throws FrameworkException when an object value can't be read
     */
    public static String getMessage(Context context, List objectIds, String key, Object[] args, List argKeys,
            Locale locale, String bundle) throws FrameworkException
    {
        String message = EnoviaResourceBundle.getProperty(context, bundle, locale == null ? getLocale(context) : locale, key);
        if (args != null)
        {
            for (int i = 0; i < args.length; i++)
            {
                String placeholder = argKeys != null && i < argKeys.size() ? "${" + argKeys.get(i) + "}" : "{" + i + "}";
                message = message.replace(placeholder, String.valueOf(args[i]));
            }
        }
        if (objectIds != null && !objectIds.isEmpty())
        {
            String language = (locale == null ? getLocale(context) : locale).getLanguage();
            message = substituteValues(context, message, (String) objectIds.get(0), language);
        }
        return message;
    }

    /** The locale of the context's user, English when the context has none. */
    public static Locale getLocale(Context context)
    {
        Locale locale = context == null ? null : context.getLocale();
        return locale == null ? Locale.ENGLISH : locale;
    }

    /**
     * Replaces each "$&lt;select&gt;" expression of the text by the value of the select on the
     * object, e.g. "$&lt;name&gt;" or "$&lt;attribute[Title]&gt;". The type and the current state
     * are given in the language. Without an object id the text stays as it is.
     *
     * @throws FrameworkException when a value can't be read
     */
    public static String substituteValues(Context context, String text, String objectId, String language)
            throws FrameworkException
    {
        if (text == null || objectId == null || objectId.length() == 0 || text.indexOf(EXPRESSION_START) < 0)
        {
            return text;
        }
        StringBuilder result = new StringBuilder(text.length());
        int position = 0;
        while (true)
        {
            int start = text.indexOf(EXPRESSION_START, position);
            int end = start < 0 ? -1 : text.indexOf(EXPRESSION_END, start + EXPRESSION_START.length());
            if (start < 0 || end < 0)
            {
                result.append(text.substring(position));
                break;
            }
            result.append(text, position, start);
            String select = text.substring(start + EXPRESSION_START.length(), end).trim();
            result.append(selectValue(context, objectId, select, language));
            position = end + EXPRESSION_END.length();
        }
        return result.toString();
    }

    private static String selectValue(Context context, String objectId, String select, String language)
            throws FrameworkException
    {
        String value = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", objectId, select);
        try
        {
            if ("type".equals(select))
            {
                return EnoviaResourceBundle.getTypeI18NString(context, value, language);
            }
            if ("current".equals(select))
            {
                String policy = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", objectId, "policy");
                return EnoviaResourceBundle.getStateI18NString(context, policy, value, language);
            }
        }
        catch (MatrixException e)
        {
            throw new FrameworkException(e);
        }
        return value;
    }
}
