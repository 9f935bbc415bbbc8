// Stand-in for the platform utility com.calnera.jsystem.util.MxMatcher (a wrapper over java.util.regex).
package com.calnera.jsystem.util;

import java.util.regex.Matcher;

/** Matches an MxPattern against one input. */
public final class MxMatcher {
    private final Matcher matcher;

    MxMatcher(Matcher matcher) {
        this.matcher = matcher;
    }

    /** Finds the next match in the input. */
    public boolean find() {
        return matcher.find();
    }

    /** Whether the whole input matches. */
    public boolean matches() {
        return matcher.matches();
    }

    /** The text of the last match. */
    public String group() {
        return matcher.group();
    }

    /** The text of a group of the last match; 0 is the whole match. */
    public String group(int group) {
        return matcher.group(group);
    }

    /** The offset after the last character of the last match. */
    public int end() {
        return matcher.end();
    }

    /** The input with every match replaced ("$n" in the replacement names group n). */
    public String replaceAll(String replacement) {
        return matcher.replaceAll(replacement);
    }
}
