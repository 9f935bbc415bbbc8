/*
 * Checks each static encoder's output on one value, the URL encode and decode pair, getDomainName,
 * and the instance's canonicalize and strip_tags, whose results depend on the parameter name.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calnera.apps.KernelTestBase;

import org.junit.Test;

/** XSSUtil's encoders, as a page writes values into HTML, scripts and links, and its URL checks. */
public class XSSUtilTest extends KernelTestBase {

    @Test
    public void encodersAndUrlChecks() throws Exception {
        connect("filters.mql", "planner", "secret");
        String value = "<b>Pump & \"Valve\"</b>";
        assertEquals("&lt;b&gt;Pump &amp; &quot;Valve&quot;&lt;&#x2f;b&gt;", XSSUtil.encodeForHTML(null, value));
        // Unlike encodeForHTML, the attribute encoder also turns spaces into &#x20;.
        assertEquals("&lt;b&gt;Pump&#x20;&amp;&#x20;&quot;Valve&quot;&lt;&#x2f;b&gt;", XSSUtil.encodeForHTMLAttribute(null, value));
        assertEquals("&#x3c;b&#x3e;Pump &#x26; &#x22;Valve&#x22;&#x3c;&#x2f;b&#x3e;", XSSUtil.encodeForXML(null, value));
        assertEquals("it\\x27s\\x3C\\x2Fscript\\x3E", XSSUtil.encodeForJavaScript(null, "it's</script>"));
        // Spaces become +, reserved characters become percent codes, and é becomes its two UTF-8
        // bytes %C3%A9.
        assertEquals("a+b%26c%3Dd%2F%C3%A9", XSSUtil.encodeForURL("a b&c=d/é"));
        assertEquals("a b&c=d/é", XSSUtil.decodeFromURL("a+b%26c%3Dd%2F%C3%A9"));
        // Only the query values are encoded; the path and the ?, & and = separators stay.
        assertEquals("emxTree.jsp?objectId=1.2&name=A+B&x=%3Cy%3E", XSSUtil.encodeURLForServer(null, "emxTree.jsp?objectId=1.2&name=A B&x=<y>"));
        assertEquals("", XSSUtil.encodeForHTML(null, ""));
        assertNull(XSSUtil.encodeForURL(null));

        XSSUtil xssUtil = XSSUtil.getInstance(null, null);
        assertEquals("http://localhost/emxTree.jsp", xssUtil.canonicalize(null, "http://localhost/emxTree.jsp", "returnURL"));
        // For targetPage an ftp URL to a host that is not allowed comes back empty, while for
        // comment the same text is returned as is.
        assertEquals("", xssUtil.canonicalize(null, "ftp://evil.example/x", "targetPage"));
        assertEquals("ftp://evil.example/x", xssUtil.canonicalize(null, "ftp://evil.example/x", "comment"));
        // With false the value is decoded; the three-argument call keeps the percent codes.
        assertEquals("<b>", xssUtil.canonicalize(null, "%3Cb%3E", "q", false));
        assertEquals("%3Cb%3E", xssUtil.canonicalize(null, "%3Cb%3E", "q"));
        // The quote and the scheme before the colon are removed, leaving go.
        assertEquals("go", xssUtil.strip_tags(null, "java'script:go", "q", "false"));
        assertEquals("files.example", XSSUtil.getDomainName("ftp://files.example:21/x"));
        // Text with no scheme comes back as given.
        assertEquals("no url", XSSUtil.getDomainName("no url"));
    }

    @Test
    public void schemeRelativeUrlIsCheckedAgainstTheWhiteList() throws Exception {
        connect("filters.mql", "planner", "secret");
        XSSUtil xssUtil = XSSUtil.getInstance(null, null);
        assertEquals("//localhost/emxTree.jsp", xssUtil.canonicalize(null, "//localhost/emxTree.jsp", "returnURL"));
        assertEquals("", xssUtil.canonicalize(null, "//evil.example/x", "targetPage"));
    }
}
