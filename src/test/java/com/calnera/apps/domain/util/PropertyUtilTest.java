/*
 * Checks, against a kernel loaded from properties.mql as user engineer, that symbolic names
 * resolve to admin names and back, and that admin properties can be set, read and removed, with
 * the property cache cleared between writes and reads. It also checks localized type and state
 * names, string resource lookups with their fallbacks, and the viewers of formats. The last check
 * reads the viewer preference over and over while a second thread keeps reloading the viewer
 * cache.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import com.calnera.apps.KernelTestBase;

import matrix.db.Context;
import matrix.util.StringList;

import org.junit.Test;

/** Symbolic names and admin properties, strings of the bundles and viewers of formats. */
public class PropertyUtilTest extends KernelTestBase {

    @Test
    public void symbolicNamesAdminPropertiesStringsAndFormats() throws Exception {
        Context context = connect("properties.mql", "engineer", "pw");
        assertEquals("Part", PropertyUtil.getSchemaProperty(context, "type_Part"));
        assertEquals("EC Part", PropertyUtil.getSchemaProperty(context, "policy_ECPart"));
        // An unknown symbolic name gives the empty string instead of an exception.
        assertEquals("", PropertyUtil.getSchemaProperty(context, "type_Gadget"));
        // The four-argument form resolves a state's symbolic name inside the named policy.
        assertEquals("Release", PropertyUtil.getSchemaProperty(context, "policy", "EC Part", "state_Release"));
        assertEquals("state_Release", FrameworkUtil.reverseLookupStateName(context, "EC Part", "Release"));
        try {
            // Preliminary has no symbolic name in EC Part, so the reverse lookup throws, and the
            // message ends with the state it could not name.
            FrameworkUtil.reverseLookupStateName(context, "EC Part", "Preliminary");
            fail("a state without a symbolic name");
        } catch (FrameworkException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("Preliminary"));
        }
        assertEquals("type_Document", PropertyUtil.getAliasForAdmin(context, "type", "Document", true));

        PropertyUtil.setAdminProperty(context, "person", "engineer", "preference_Currency", "EUR");
        PropertyUtil.setAdminProperty(context, null, null, "preference_Language", "fr");
        PropertyUtil.clearAdminPropertyCache();
        assertEquals("EUR", PropertyUtil.getAdminProperty(context, null, null, "preference_Currency"));
        assertEquals("fr", PropertyUtil.getAdminProperty(context, "person", "engineer", "preference_Language"));
        PropertyUtil.removeAdminProperty(context, "person", "engineer", "preference_Currency");
        PropertyUtil.clearAdminPropertyCache();
        // A removed property reads back as the empty string, not null.
        assertEquals("", PropertyUtil.getAdminProperty(context, "person", "engineer", "preference_Currency"));

        assertEquals("Pièce", EnoviaResourceBundle.getTypeI18NString(context, "Part", "fr"));
        assertEquals("Validé", EnoviaResourceBundle.getStateI18NString(context, "EC Part", "Release", "fr"));
        // Document has no French string, so the lookup falls back to the type's own name.
        assertEquals("Document", EnoviaResourceBundle.getTypeI18NString(context, "Document", "fr"));
        assertEquals("Push a context before popping one.",
                i18nNow.getI18nString("emxFramework.ContextUtil.PushContext", "emxFrameworkStringResource", "en-US"));
        // A key missing from the bundle comes back as the key itself.
        assertEquals("emxFramework.NoSuchKey", i18nNow.getI18nString("emxFramework.NoSuchKey", "emxFrameworkStringResource", "en"));
        assertEquals("Push a context before popping one.", EnoviaResourceBundle.getProperties(context, "emxFrameworkStringResource",
                Arrays.asList("emxFramework.ContextUtil.PushContext"), "en").get("emxFramework.ContextUtil.PushContext"));

        assertEquals(new StringList(new String[] {"PdfViewer", "PdfPreview"}), new FormatUtil("format_PDF").getViewerOptions(context));
        assertEquals(new StringList("ImageViewer"), new FormatUtil("format_Image").getViewerOptions(context));
        assertEquals("PDF Reader", new FormatUtil("format_PDF").getViewerName(context, "PdfViewer"));
        assertEquals("ImageViewer", new FormatUtil("format_Image").getViewerName(context, "ImageViewer"));
        // The preference is an admin property on the person, named after the format;
        // getViewerPreference with null reads it back.
        PropertyUtil.setAdminProperty(context, "person", "engineer", "PDF-ViewerPreference", "PdfViewer");
        assertEquals("PdfViewer", new FormatUtil("format_PDF").getViewerPreference(context, null));
        // while another request reloads the viewers, a reader still finds them
        Thread reload = new Thread(() -> {
            for (int i = 0; i < 50; i++) {
                try {
                    FormatUtil.loadViewerCache(context);
                } catch (FrameworkException e) {
                    // Runnable cannot throw the checked exception, so it is wrapped; the thread
                    // then ends, and so does the loop below.
                    throw new IllegalStateException(e);
                }
            }
        });
        reload.start();
        while (reload.isAlive()) {
            // Each read during the 50 reloads must still find PdfViewer, so a reload must never
            // leave readers with an empty or partly built cache.
            assertEquals("PdfViewer", new FormatUtil("format_PDF").getViewerPreference(context, null));
        }
        try {
            // A FormatUtil with no format name fails, and the message is on the cause, leading
            // space included.
            new FormatUtil().getViewerOptions(context);
            fail("no format was named");
        } catch (FrameworkException e) {
            assertEquals(" Symbolic Format Name is not set", e.getCause().getMessage());
        }
    }
}
