/*
 * Checks that the shortcut panel's JSON lists sets of business objects as collections and builds a
 * recently viewed list from a mix of object ids and collection entries. The test fills two sets
 * through MQL, answers servlet calls with proxies from UITreeUtilTest.stub, and reads each list's
 * labels and URLs through the items helper. Later steps delete and add sets on the same
 * connection, so each later assertion depends on the state left by the ones before it: first the
 * clipboard is gone and Archive is added, then every set is removed.
 */
package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The shortcut panel's collections and recently viewed objects, as JSON. */
public class UIShortcutUtilTest extends KernelTestBase {

    /**
     * Joins the given key of each entry in the list's "items" array with commas and no leading
     * comma, so two items labelled A and B give "A,B" and an empty array gives "".
     */
    private static String items(JSONObject list, String key) {
        StringBuilder values = new StringBuilder();
        JSONArray items = list.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            // getString throws when an item lacks the key, so a missing label or url fails the
            // test instead of reading as empty.
            values.append(i == 0 ? "" : ",").append(items.getJSONObject(i).getString(key));
        }
        return values.toString();
    }

    @Test
    public void collectionsAndRecentlyViewed() throws Exception {
        Context context = connect("trees.mql", "designer", "pw");
        String part = MqlUtil.mqlCommand(context, "print bus Part P-1 A select id dump");
        // The type name contains a space, so it is passed as a parameter instead of being written
        // into the command text.
        String subPart = MqlUtil.mqlCommand(context, "print bus $1 SP-2 A select id dump", "Sub Part");
        String document = MqlUtil.mqlCommand(context, "print bus Document D-3 1 select id dump");
        // Both Part ids go in as one comma-separated member list, and they come back in that order
        // below.
        MqlUtil.mqlCommand(context, "modify set $1 member $2", ".clipboard", part + "," + subPart);
        MqlUtil.mqlCommand(context, "modify set $1 member $2", "Favourites", document);
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("getHeader:Accept-Language", "en");
        // getParameterNames needs an answer because the stub returns null for any call the map
        // does not name.
        answers.put("getParameterNames", Collections.emptyEnumeration());
        // Request, session and application share one answer map, so every call other than the two
        // answered here returns null.
        HttpServletRequest request = UITreeUtilTest.stub(HttpServletRequest.class, answers);
        HttpSession session = UITreeUtilTest.stub(HttpSession.class, answers);
        ServletContext application = UITreeUtilTest.stub(ServletContext.class, answers);

        // the clipboard set comes first, under its label, with the ids of its objects
        JSONArray collections = UIShortcutUtil.getCollectionsJson(context, application, session, request, new HashMap());
        assertEquals(2, collections.length());
        JSONObject clipboard = collections.getJSONObject(0);
        assertEquals("Clipboard", clipboard.getString("name"));
        assertEquals("Part P-1 A,Sub Part SP-2 A", items(clipboard, "label"));
        // objectIds joins the ids with "|", while the items helper joins labels with ",".
        assertEquals(part + "|" + subPart, clipboard.getString("objectIds"));
        assertEquals("Favourites", collections.getJSONObject(1).getString("name"));
        // The Favourites item is labelled D-3 alone, whereas the clipboard items carry type, name
        // and revision.
        assertEquals("D-3", items(collections.getJSONObject(1), "label"));

        // the last viewed first; an object and a collection that no longer exist are left out
        JSONArray recent = UIShortcutUtil.getRecentlyViewedJson(context, application, session, request, new ArrayList(Arrays.asList(
                subPart, "1024.9.9.9", document, "1.2.3|AEFCollectionsMenu|Favourites", "1.2.4|AEFCollectionsMenu|Gone")));
        JSONObject viewed = recent.getJSONObject(0);
        assertEquals("Recently Viewed", viewed.getString("name"));
        assertEquals("Favourites,D-3,Sub Part SP-2 A", items(viewed, "label"));
        // A collection entry's URL carries relId, treeMenu, a fixed DefaultCategory and treeLabel;
        // an object's URL carries only objectId.
        assertEquals("../common/emxTree.jsp?relId=1.2.3&treeMenu=AEFCollectionsMenu&DefaultCategory=AEFCollectionItems&treeLabel=Favourites,"
                + "../common/emxTree.jsp?objectId=" + document + ",../common/emxTree.jsp?objectId=" + subPart, items(viewed, "url"));

        // without a clipboard set the collections keep their order; without any set there are none
        MqlUtil.mqlCommand(context, "delete set $1", ".clipboard");
        // Archive is added after the clipboard is deleted, so the first entry is now a plain set
        // and not Clipboard.
        MqlUtil.mqlCommand(context, "add set $1", "Archive");
        collections = UIShortcutUtil.getCollectionsJson(context, application, session, request, new HashMap());
        assertEquals("Archive", collections.getJSONObject(0).getString("name"));
        assertEquals("Favourites", collections.getJSONObject(1).getString("name"));
        MqlUtil.mqlCommand(context, "delete set $1", "Archive");
        MqlUtil.mqlCommand(context, "delete set $1", "Favourites");
        // With every set deleted the array is empty; no Clipboard entry is added on its own.
        assertEquals(0, UIShortcutUtil.getCollectionsJson(context, application, session, request, new HashMap()).length());
    }
}
