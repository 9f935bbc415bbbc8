package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

import org.junit.Test;

/** Rich-text values encoded, decoded and stripped, and kept in the _RTE attribute of a type that has one. */
public class UIRTEUtilTest extends KernelTestBase {

    @Test
    public void encodeDecodeStripAndStore() throws Exception {
        Context context = connect("richtext.mql", "designer", "pw");
        // the supported tags stay markup, the rest is escaped
        String raw = "<b>Bold</b> & <script>x</script><br/>line";
        String encoded = UIRTEUtil.htmlEncode(context, raw);
        // The closing script tag loses its slash too, as &#x2f;, while <br/> keeps it because br
        // is a supported tag.
        assertEquals("<b>Bold</b> &amp; &lt;script&gt;x&lt;&#x2f;script&gt;<br/>line", encoded);
        assertEquals(raw, UIRTEUtil.htmlDecode(context, encoded));
        // An entity already in the text survives the round trip, so encoding must escape its
        // ampersand and decoding must undo only that.
        assertEquals("a &lt; b", UIRTEUtil.htmlDecode(context, UIRTEUtil.htmlEncode(context, "a &lt; b")));
        // Each p tag becomes a space, while b and i vanish: "<p>one</p><b>two</b><i>x</i>" gives "
        // one twox".
        assertEquals(" one twox", UIRTEUtil.getNonRTEString(context, "<p>one</p><b>two</b><i>x</i>"));
        assertTrue(UIRTEUtil.containsRTETags(context, "a<b>b</b>"));
        // A lone "<" followed by a space is not a tag.
        assertFalse(UIRTEUtil.containsRTETags(context, "a < b"));
        assertEquals("", UIRTEUtil.htmlEncode(context, ""));

        // Part has Notes_RTE, so its notes go there; Document has none, so they stay in Notes
        String part = MqlUtil.mqlCommand(context, "print bus Part P-1 A select id dump");
        String document = MqlUtil.mqlCommand(context, "print bus Document D-3 A select id dump");
        UIRTEUtil.setAttributeValue(context, part, "Notes", encoded);
        UIRTEUtil.setAttributeValue(context, document, "Notes", "plain");
        // The leading "|" is the empty Notes value: on a type with Notes_RTE, the whole value
        // lands in Notes_RTE.
        assertEquals("|" + encoded, MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump |", part, "attribute[Notes]", "attribute[Notes_RTE]"));
        Map notes = UIRTEUtil.getAttributeDate(context, part, "Notes");
        assertEquals(encoded, notes.get("attributeValue"));
        assertEquals(Boolean.TRUE, notes.get("isRTEEnabled"));
        notes = UIRTEUtil.getAttributeDate(context, document, "Notes");
        assertEquals("plain", notes.get("attributeValue"));
        assertEquals(Boolean.FALSE, notes.get("isRTEEnabled"));
    }
}
