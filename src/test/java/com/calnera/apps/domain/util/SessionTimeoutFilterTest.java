package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;

import org.junit.BeforeClass;
import org.junit.Test;

/** J1: the web app, as web.xml sets it up, sends requests of expired sessions to emxCloseAllPopups.jsp. */
public class SessionTimeoutFilterTest extends WebAppTestBase {

    @BeforeClass
    public static void startApp() throws Exception {
        start("filters.mql");
    }

    @Test
    public void expiredSessionIsRedirected() throws Exception {
        HttpURLConnection connection = get("emxTree.jsp", "JSESSIONID=node0expired");
        assertEquals(302, connection.getResponseCode());
        assertTrue(connection.getHeaderField("Location").endsWith("/app/emxCloseAllPopups.jsp"));
    }

    @Test
    public void noSessionAndTheTargetPageAreNotRedirected() throws Exception {
        assertNotEquals(302, get("emxTree.jsp", null).getResponseCode());
        assertNotEquals(302, get("emxCloseAllPopups.jsp", "JSESSIONID=node0expired").getResponseCode());
    }
}
