package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;

import matrix.db.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** A menu read with its commands and sub-menus, its access applied, and the toolbar drawn. */
public class UIToolbarTest extends KernelTestBase {

    /**
     * Each item must be a Map (any other item throws ClassCastException); its "name" values are
     * collected in the items' order, and an item without a name adds null.
     */
    private static List<String> names(List items) {
        List<String> names = new ArrayList<String>();
        for (Object item : items) {
            names.add((String) ((Map) item).get("name"));
        }
        return names;
    }

    @Test
    public void toolbarWithAccessAndItsScript() throws Exception {
        Context context = connect("menus.mql", "designer", "pw");
        String id = MqlUtil.mqlCommand(context, "print bus Part P-1 A select id dump");
        Vector roles = PersonUtil.getAssignments(context);
        HashMap request = new HashMap();
        request.put("objectId", id);
        request.put("localeObj", Locale.ENGLISH);

        // The licence stand-in refuses every product, so only the base command (AEFLogoutToolbar)
        // passes the licence check; PartEdit does not. Menus are checked by roles (Manage is for
        // managers) and settings (Release needs the object released); separators are tidied up.
        HashMap toolbar = UIToolbar.getToolbar(context, "PartToolbar", roles, id, request, "en");
        List items = UIToolbar.getChildren(toolbar);
        assertEquals(Arrays.asList("AEFLogoutToolbar", "ToolbarSeparator", "PartMoreMenu"), names(items));
        // The third item is PartMoreMenu, and of its commands only the logout command is left, for
        // the same licence reason as at the top level.
        assertEquals(Arrays.asList("AEFLogoutToolbar"), names(UIToolbar.getChildren((Map) items.get(2))));

        String script = UIToolbar.loadToolbar(context, toolbar, request, 0, "content", false);
        // The expected text is in Java escaping: each \\\" is a backslash and a quote in the
        // script, so the URL sits in a JavaScript string nested inside another.
        assertTrue(script, script.contains("\"logout.png\", \"Log Out...\", \"javascript:showNonModalDialog(\\\"../common/emxLogout.jsp?"));
        assertTrue(script, script.contains("new emxUIToolbarMenuItem(emxUIToolbar.TEXT_ONLY, \"\", \"More\""));
        // Not a single "Edit" in the script shows that the refused PartEdit command is not written
        // to it at all.
        assertFalse(script, script.contains("Edit"));

        // After this promote the object meets the Release menu's setting, so PartReleaseMenu is
        // added at the end.
        MqlUtil.mqlCommand(context, "promote bus $1", id);
        // The toolbar is read again because the first map was built before the promote and does
        // not change.
        toolbar = UIToolbar.getToolbar(context, "PartToolbar", roles, id, request, "en");
        assertEquals(Arrays.asList("AEFLogoutToolbar", "ToolbarSeparator", "PartMoreMenu", "PartReleaseMenu"),
                names(UIToolbar.getChildren(toolbar)));

        // a menu that is not defined gives no toolbar
        assertNull(UIToolbar.getToolbar(context, "NoSuchToolbar", roles, id, request, "en"));

        // toolbar items written as JSON text
        JSONObject json = new JSONObject().put("items", new JSONArray()
                .put(new JSONObject().put("label", "Log \"Out\"")).put(new JSONObject().put("label", "More")));
        // The quotes inside the label come back escaped as \" in the JSON text, so getJSONString
        // keeps JSON escaping.
        assertEquals("{\"items\":[{\"label\":\"Log \\\"Out\\\"\"},{\"label\":\"More\"}]}", UIUtil.getJSONString(json));
    }
}
