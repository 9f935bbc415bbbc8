package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;

import matrix.db.Context;

import org.junit.Test;

/** A portal's rows of channels, and the channels' tabs. */
public class UIPortalTest extends KernelTestBase {

    @Test
    public void rowsChannelsAndTabs() throws Exception {
        Context context = connect("portal.mql", "designer", "pw");
        String id = MqlUtil.mqlCommand(context, "print bus Part P-1 A select id dump");
        Vector roles = PersonUtil.getAssignments(context);
        HashMap request = new HashMap();
        request.put("objectId", id);

        // The licence stand-in refuses every product, so of the tabs (commands) only the base one,
        // AEFLogoutToolbar, passes: Summary keeps one tab, Files none and is left out of its row.
        MapList rows = UIPortal.getPortal(context, "PartPortal", request, roles, "en");
        assertEquals(2, rows.size());
        // Both objectId and parentOID carry the requested object's id, and portalMode and
        // portalCmdName are added only because the tab is reached through a portal.
        String tab = "../common/emxLogout.jsp?suiteKey=Framework&portalMode=true&portalCmdName=AEFLogoutToolbar&objectId=" + id
                + "&parentOID=" + id;
        // Rows keep the portal's order: Summary is 40 high, History 120.
        int[] heights = {40, 120};
        String[] channels = {"SummaryChannel", "HistoryChannel"};
        for (int i = 0; i < 2; i++) {
            Map row = (Map) rows.get(i);
            assertEquals(heights[i], UIPortal.getRowHeight(row));
            // Each row here holds exactly one channel, and each channel keeps exactly one tab.
            assertEquals(1, UIPortal.getChannels(row).size());
            Map channel = (Map) UIPortal.getChannels(row).get(0);
            assertEquals(channels[i], channel.get("name"));
            assertEquals(1, UIPortal.getChannelTabs(channel).size());
            assertEquals("Log Out", UIPortal.getTabLabel((Map) UIPortal.getChannelTabs(channel).get(0)));
            assertEquals(tab, UIPortal.getTabHRef((Map) UIPortal.getChannelTabs(channel).get(0)));
        }
        // The first portal tab is the href of the first tab of the first channel of the first row.
        assertEquals(tab, UIPortal.getFirstPortalTab(context, "PartPortal", request, roles, "en"));
        // a menu, not a portal: the first tab of its first menu, not in portal mode
        assertEquals(tab.replace("&portalMode=true&portalCmdName=AEFLogoutToolbar", ""), UIPortal.getFirstPortalTab(context, "PartMenu", request, roles, "en"));

        // a portal that is not defined, nor a menu of that name, has no rows
        assertTrue(UIPortal.getPortal(context, "NoSuchPortal", request, roles, "en").isEmpty());
    }
}
