// Stand-in for the kernel client API's matrix.util.Pattern (the kernel server can't be had here).
package matrix.util;

import java.util.ArrayList;

/**
 * A kernel name pattern: comma-separated alternatives, in which "*" stands for any run of
 * characters and "?" for one character; a backslash takes the next character as it is ("\,"
 * is a comma inside a name). Spaces around an alternative are ignored.
 */
public class Pattern {
    /** Whether all patterns compare letter case; one switch for the whole class. */
    private static volatile boolean caseSensitive = true;

    private String pattern;

    public Pattern(String pattern) {
        this.pattern = pattern == null ? "" : pattern;
    }

    /** Sets letter-case comparison for every Pattern. */
    public static void setCaseSensitive(boolean sensitive) {
        caseSensitive = sensitive;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern == null ? "" : pattern;
    }

    /** Adds an alternative: the pattern becomes "PATTERN,ALTERNATIVE" (",ALTERNATIVE" when empty). */
    public void addPattern(String alternative) {
        pattern = pattern + "," + (alternative == null ? "" : alternative);
    }

    /** Whether the value matches one of the alternatives as a whole. */
    public boolean match(String value) {
        if (value == null) {
            return false;
        }
        boolean sensitive = caseSensitive;
        for (String alternative : alternatives(pattern)) {
            if (matches(alternative, value, sensitive)) {
                return true;
            }
        }
        return false;
    }

    /** The alternatives, split on commas that no backslash escapes, each trimmed (escapes kept). */
    private static java.util.List<String> alternatives(String text) {
        java.util.List<String> parts = new ArrayList<String>();
        StringBuilder part = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                part.append(c).append(text.charAt(++i));
            } else if (c == ',') {
                parts.add(part.toString().trim());
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        parts.add(part.toString().trim());
        return parts;
    }

    /** Wildcard match of one alternative against the whole value, with backtracking over "*". */
    private static boolean matches(String glob, String value, boolean sensitive) {
        int g = 0;
        int v = 0;
        int starGlob = -1;
        int starValue = 0;
        while (v < value.length()) {
            if (g < glob.length()) {
                char c = glob.charAt(g);
                if (c == '*') {
                    starGlob = ++g;
                    starValue = v;
                    continue;
                }
                int width = 1;
                boolean ok;
                if (c == '?') {
                    ok = true;
                } else {
                    if (c == '\\' && g + 1 < glob.length()) {
                        c = glob.charAt(g + 1);
                        width = 2;
                    }
                    ok = same(c, value.charAt(v), sensitive);
                }
                if (ok) {
                    g += width;
                    v++;
                    continue;
                }
            }
            if (starGlob < 0) {
                return false;
            }
            g = starGlob;
            v = ++starValue;
        }
        while (g < glob.length() && glob.charAt(g) == '*') {
            g++;
        }
        return g == glob.length();
    }

    private static boolean same(char a, char b, boolean sensitive) {
        if (a == b) {
            return true;
        }
        return !sensitive && (Character.toUpperCase(a) == Character.toUpperCase(b)
                || Character.toLowerCase(a) == Character.toLowerCase(b));
    }
}
