// Stand-in for the platform utility com.calnera.jsystem.util.StringUtils (regular expressions over java.util.regex).
package com.calnera.jsystem.util;

/** String helpers; "regex" arguments are regular expressions of java.util.regex. */
public final class StringUtils {

    private StringUtils() {
    }

    /** Splits around matches of the regex, as String.split does. */
    public static String[] split(String text, String regex) {
        return text.split(regex);
    }

    /** Replaces every match of the regex ("$n" and "\" are special in the replacement). */
    public static String replaceAll(String text, String regex, String replacement) {
        return text.replaceAll(regex, replacement);
    }

    /** Replaces every occurrence of the literal text. */
    public static String replace(String text, String find, String replacement) {
        return text.replace(find, replacement);
    }

    /** Whether the whole text matches the regex. */
    public static boolean matches(String text, String regex) {
        return text.matches(regex);
    }
}
