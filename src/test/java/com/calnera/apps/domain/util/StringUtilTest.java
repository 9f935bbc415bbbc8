/*
 * Checks that encrypt and decrypt round-trip, that join and split keep empty elements, that a
 * two-delimiter split nests, and that Replace and findReplace rewrite text as shown.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;

import matrix.util.StringList;

import org.junit.Test;

/** StringUtil's joins, splits and encryption. */
public class StringUtilTest {

    @Test
    public void encryptAndDecryptRoundTrip() throws Exception {
        // The value includes a non-ASCII letter and a space, so the round trip covers more than
        // plain ASCII.
        String secret = "pässword 123";
        String encrypted = StringUtil.encrypt(secret);
        assertNotEquals(secret, encrypted);
        assertEquals(secret, StringUtil.decrypt(encrypted));
    }

    @Test
    public void joinAndSplit() {
        StringList list = new StringList(new String[] {"a", "", "c"});
        String joined = StringUtil.join(list, "|");
        assertEquals("a||c", joined);
        assertEquals(list, StringUtil.split(joined, "|"));
        // ";" separates the groups and "," the items in each, so "1,2;3" gives [1, 2] and [3].
        assertEquals(Arrays.asList(new StringList(new String[] {"1", "2"}), new StringList("3")),
                StringUtil.split("1,2;3", ",", ";"));
        assertEquals(new StringList(new String[] {"", "orphan"}), StringUtil.split("=orphan", "="));
        assertEquals("a-b-", StringUtil.Replace("aXYbXY", "XY", "-"));
        // a carriage return is escaped; only a newline right after it is dropped
        assertEquals("a\\rb\\rc\\r", StringUtil.findReplace("a\r\nb\rc\r"));
    }
}
