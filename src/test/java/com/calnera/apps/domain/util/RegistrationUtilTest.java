/*
 * Registers two types through RegistrationUtil with page-style form maps, then checks the
 * registered and unregistered option lists and the stored properties. It then unregisters one
 * type, transfers another's registration, and expects a failed registration to leave no open
 * transaction. One form map drives create, delete and transfer, so each call reads its type and
 * symbolic name from the same keys. Viewer servlets are registered last and listed as options.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import com.calnera.apps.KernelTestBase;

import matrix.db.Context;

import org.junit.Test;

/** Admin objects registered under symbolic names, listed as registered or not, and unregistered. */
public class RegistrationUtilTest extends KernelTestBase {

    /** The registration page's fields for a type and its symbolic name. */
    private static HashMap<String, String> form(String type, String symbolicName) {
        // The type goes into both the unregistered list and the hidden registered field, and the
        // symbolic name into both the list and the text field, so one map serves create, delete
        // and transfer alike.
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("lstAdminType", "type");
        form.put("lstunregisteredadmins", type);
        form.put("hdnregisteredadmins", type);
        form.put("lstregisteredadmins", symbolicName);
        form.put("txtSymbolicName", symbolicName);
        form.put("txtApplication", "Framework");
        form.put("txtVersion", "1.0");
        return form;
    }

    @Test
    public void registerListUnregister() throws Exception {
        Context context = connect("registration.mql", "admin", "pw");
        RegistrationUtil registration = new RegistrationUtil();
        registration.createRegistration(context, form("Widget", "type_Widget"));
        registration.createRegistration(context, form("Gadget", "type_Gadget"));
        // Gizmo is already registered by the script; options come in label order and carry the
        // symbolic name as their value.
        assertEquals("<option value=\"type_Gadget\">Gadget</option><option value=\"type_Gizmo\">Gizmo</option>"
                + "<option value=\"type_Widget\">Widget</option>", registration.getRegisteredList(context, "type"));
        assertEquals("", registration.getUnRegisteredList(context, "type"));
        assertEquals("1.0", registration.getAdminProperties(context, "type", "Widget").get("version"));
        assertEquals("Widget", PropertyUtil.getSchemaProperty(context, "type_Widget"));

        registration.deleteRegistration(context, form("Gadget", "type_Gadget"));
        assertFalse(registration.getRegisteredList(context, "type").contains("Gadget"));
        // Once unregistered, Gadget's option carries the type name itself as its value, not a
        // symbolic name.
        assertEquals("<option value=\"Gadget\">Gadget</option>", registration.getUnRegisteredList(context, "type"));
        assertTrue(registration.getAdminProperties(context, "type", "Gadget").isEmpty());

        // Widget's registration moves to Gadget under the same symbolic name, with Widget's properties
        HashMap<String, String> transfer = form("Gadget", "type_Widget");
        // The hidden field names the type that now holds the registration; the text field is
        // blanked, leaving type_Widget only in the registered list.
        transfer.put("hdnregisteredadmins", "Widget");
        transfer.put("txtSymbolicName", "");
        registration.transferRegistration(context, transfer);
        assertEquals("1.0", registration.getAdminProperties(context, "type", "Gadget").get("version"));

        // a type that does not exist: the registration fails and its transaction is aborted
        try {
            registration.createRegistration(context, form("Nothing", "type_Nothing"));
            fail();
        } catch (FrameworkException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("'Nothing' does not exist"));
        }
        // The exception must not leave a transaction open on the context that the later calls use.
        assertFalse(context.isTransactionActive());
        assertFalse(registration.getRegisteredList(context, "type").contains("Nothing"));
        assertTrue(registration.checkAccess(context));

        HashMap<String, String> viewer = new HashMap<String, String>();
        viewer.put("hdnMode", "create");
        for (String servlet : new String[] {"PdfViewer", "ImageViewer"}) {
            viewer.put("hdnViewerServlet", servlet);
            viewer.put("txtViewerTip", servlet + " tip");
            registration.registerViewerProcess(context, viewer);
        }
        // Options are sorted by servlet name, not by registration order, and carry the tip as
        // their value.
        assertEquals("<option value=\"ImageViewer tip\">ImageViewer</option><option value=\"PdfViewer tip\">PdfViewer</option>",
                registration.getViewerServlets(context));
    }
}
