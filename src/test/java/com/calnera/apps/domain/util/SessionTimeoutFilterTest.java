/*
 * Runs the configured web app and checks that a request naming a session the server does not know
 * is redirected to the popup-closing page. Requests without a session, or for that page itself,
 * are not redirected. A servlet added after start that throws shows that the error reaches the
 * container as a 500 instead of being handled by the filters.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.BeforeClass;
import org.junit.Test;

/** The web app, as web.xml sets it up, sends requests of expired sessions to emxCloseAllPopups.jsp. */
public class SessionTimeoutFilterTest extends WebAppTestBase {

    @BeforeClass
    public static void startApp() throws Exception {
        start("filters.mql");
    }

    @Test
    public void expiredSessionIsRedirected() throws Exception {
        // The server never issued this session id, so the filter treats it as expired; get does
        // not follow the 302, so the Location header can be read.
        HttpURLConnection connection = get("emxTree.jsp", "JSESSIONID=node0expired");
        assertEquals(302, connection.getResponseCode());
        assertTrue(connection.getHeaderField("Location").endsWith("/app/emxCloseAllPopups.jsp"));
    }

    @Test
    public void noSessionAndTheTargetPageAreNotRedirected() throws Exception {
        assertNotEquals(302, get("emxTree.jsp", null).getResponseCode());
        assertNotEquals(302, get("emxCloseAllPopups.jsp", "JSESSIONID=node0expired").getResponseCode());
    }

    @Test
    public void aFailingPageReachesTheContainer() throws Exception {
        app.getServletHandler().addServletWithMapping(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException {
                throw new ServletException("page failed");
            }
        }), "/failing");
        assertEquals(500, get("failing", null).getResponseCode());
    }
}
