/*
 * Calls FrameworkUtil's static string helpers on fixed inputs and compares exact outputs:
 * replacing text, encoding and decoding URLs, cutting strings by bytes, characters or words,
 * trimming lists and taking ids out of table row strings.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calnera.apps.KernelTestBase;

import matrix.util.StringList;

import org.junit.Test;

/** FrameworkUtil's string helpers: replacing, URL encoding and decoding, cutting and row ids. */
public class FrameworkUtilTest extends KernelTestBase {

    @Test
    public void stringHelpers() throws Exception {
        // The connection is made only for its setup; the helpers below are not given a context.
        connect("filters.mql", "planner", "secret");
        assertEquals("a::b::c", FrameworkUtil.findAndReplace("a.b.c", ".", "::"));
        assertEquals("Doc Doc Doc", FrameworkUtil.findAndReplaceWithIgnoreCase("Part PART part", "part", "Doc"));
        // Only the parameter values are encoded: the space becomes "+" and "/" becomes "%2F",
        // while "?", "=" and "&" stay.
        assertEquals("emxTree.jsp?name=A+B&rev=1%2F2", FrameworkUtil.encodeURLParamValues("emxTree.jsp?name=A B&rev=1/2"));
        assertEquals("emxTree.jsp", FrameworkUtil.encodeURLParamValues("emxTree.jsp"));
        // "/", "?" and "=" are kept, the space becomes %20, and é becomes its two UTF-8 bytes in
        // lowercase hex.
        assertEquals("a%20b/%c3%a9?x=1", FrameworkUtil.encodeURL("a b/é?x=1", "UTF-8"));
        // Even "-" is encoded, as %2d.
        assertEquals("a%20b%2dc", FrameworkUtil.encodeNonAlphaNumeric("a b-c", "UTF-8"));
        // "+" decodes to a space, and the malformed "%zz" is dropped from the result.
        assertEquals("a b/é!", FrameworkUtil.decodeURL("a+b%2F%C3%A9%zz!", "UTF-8"));
        // An empty input gives null, not an empty string.
        assertNull(FrameworkUtil.decodeURL("", "UTF-8"));
        // The limit is in bytes: a (1) plus é (2) is 3, and € would need 3 more for 6 > 4, so the
        // string stops there.
        assertEquals("aé", FrameworkUtil.getUtf8TruncatedString("aé€x", 4));
        // WORD_STRIP runs on to the end of the word cut at 7 characters ("hello w" becomes "hello
        // world") before adding "...".
        assertEquals("hello world...", FrameworkUtil.stripString("hello world foo", 7, FrameworkUtil.StripStringType.WORD_STRIP));
        assertEquals("hello w...", FrameworkUtil.stripString("hello world foo", 7, FrameworkUtil.StripStringType.CHAR_STRIP));
        // Here "world" is the last word, and the cut stays at 7 characters.
        assertEquals("hello w...", FrameworkUtil.stripString("hello world", 7, FrameworkUtil.StripStringType.WORD_STRIP));
        assertEquals("", FrameworkUtil.stripString("", 7, FrameworkUtil.StripStringType.CHAR_STRIP));
        assertEquals(new StringList(new String[] {"a", "b"}), FrameworkUtil.trimAll(new StringList(new String[] {" a ", "b "})));
        assertEquals("1.2.3", FrameworkUtil.getTableRowRelId("1.2.3|4.5.6|7.8.9|0,1"));
        // One id per row: "4.5.6" from the four-field row, "7.8.9" from the three-field row and
        // "2.2.2" from the row whose first field is empty.
        assertArrayEquals(new String[] {"4.5.6", "7.8.9", "2.2.2"}, FrameworkUtil.getSplitTableRowIds(new String[] {"1.2.3|4.5.6|7.8.9|0,1", "7.8.9|1.1.1|0,2", "|2.2.2"}));
    }
}
