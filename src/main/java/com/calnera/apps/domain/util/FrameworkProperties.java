package com.calnera.apps.domain.util;

import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Framework settings: the configuration properties that EnoviaResourceBundle reads, first from
 * the tenant's configuration and then from the Configuration_globalUser bundle on the class path.
 */
public class FrameworkProperties
{
    /**
     * Gives back the value of a setting, with blanks trimmed.
     *
     * @throws FrameworkException when no configuration holds the key
     */
    public static String getProperty(Context context, String key) throws FrameworkException
    {
        return EnoviaResourceBundle.getProperty(context, key);
    }

    /**
     * Gives back the value of a setting from the class path configuration only.
     *
     * @throws FrameworkException when the configuration does not hold the key
     */
    public static String getProperty(String key) throws FrameworkException
    {
        return getProperty(null, key);
    }

    /**
     * Gives back the value of a setting split at the delimiter characters, each token trimmed,
     * e.g. "700x600" with delimiter "x" gives [700, 600].
     *
     * @throws FrameworkException when no configuration holds the key
     */
    public static StringList getTokenizedProperty(Context context, String key, String delimiter) throws FrameworkException
    {
        String value = getProperty(context, key);
        StringList tokens = new StringList();
        // A null value gives an empty list.
        if (value != null)
        {
            // Each character of the delimiter separates tokens, and empty tokens are dropped:
            // "700xx600" with "x" still gives [700, 600]. A token of blanks only stays as an empty
            // string.
            StringTokenizer tokenizer = new StringTokenizer(value, delimiter);
            while (tokenizer.hasMoreTokens())
            {
                tokens.add(tokenizer.nextToken().trim());
            }
        }
        return tokens;
    }
}
