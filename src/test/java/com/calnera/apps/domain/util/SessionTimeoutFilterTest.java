package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** J1: the web app, as web.xml sets it up, sends requests of expired sessions to emxCloseAllPopups.jsp. */
public class SessionTimeoutFilterTest {
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        server = new Server(0);
        WebAppContext app = new WebAppContext("src/main/webapp", "/app");
        app.setParentLoaderPriority(true);
        server.setHandler(app);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/app/";
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static HttpURLConnection get(String path, String sessionId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setInstanceFollowRedirects(false);
        if (sessionId != null) {
            connection.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
        }
        return connection;
    }

    @Test
    public void expiredSessionIsRedirected() throws Exception {
        HttpURLConnection connection = get("emxTree.jsp", "node0expired");
        assertEquals(302, connection.getResponseCode());
        assertTrue(connection.getHeaderField("Location").endsWith("/app/emxCloseAllPopups.jsp"));
    }

    @Test
    public void noSessionAndTheTargetPageAreNotRedirected() throws Exception {
        assertNotEquals(302, get("emxTree.jsp", null).getResponseCode());
        assertNotEquals(302, get("emxCloseAllPopups.jsp", "node0expired").getResponseCode());
    }
}
