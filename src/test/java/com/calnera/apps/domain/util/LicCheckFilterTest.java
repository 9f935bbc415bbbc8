package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.BeforeClass;
import org.junit.Test;

/** Once the check interval has passed, the licence check runs against the stand-in; casual overuse ends the session. */
public class LicCheckFilterTest extends WebAppTestBase {

    @BeforeClass
    public static void startApp() throws Exception {
        start("filters.mql");
        // registered as its annotation says (the test class path scans no annotations)
        for (String pattern : LicCheckFilter.class.getAnnotation(WebFilter.class).urlPatterns()) {
            // Only REQUEST dispatches are filtered, so forwards and includes are not checked.
            app.getServletHandler().addFilterWithMapping(LicCheckFilter.class, pattern, EnumSet.of(DispatcherType.REQUEST));
        }
        // stands for the time that passes: the session's last check goes 16 minutes back
        app.getServletHandler().addServletWithMapping(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) {
                // Sixteen minutes back is past the check interval, so the next page runs the
                // check.
                request.getSession().setAttribute("lastLicUsed", System.currentTimeMillis() - 16 * 60 * 1000L);
            }
        }), "/later");
    }

    /** The first page records the time; once the interval has passed, the next page runs the check. */
    private static void checkLater(String session) throws Exception {
        get("emxTree.jsp", session).getResponseCode();
        get("later", session).getResponseCode();
        get("emxTree.jsp", session).getResponseCode();
    }

    @Test
    public void anOverusedCasualLicenceEndsTheSession() throws Exception {
        String planner = signIn("planner");
        String reviewer = signIn("reviewer");
        // Both sessions are aged before either result is asserted.
        checkLater(planner);
        checkLater(reviewer);
        // planner holds ENO_CSV_TP at the casual level, which the stand-in reports overused
        assertEquals(302, get("emxTree.jsp", planner).getResponseCode());
        // Once the session is ended, every later page redirects to close the popups.
        assertTrue(get("emxTree.jsp", planner).getHeaderField("Location").endsWith("/app/emxCloseAllPopups.jsp"));
        // reviewer holds no casual licence: nothing is overused
        assertNotEquals(302, get("emxTree.jsp", reviewer).getResponseCode());
    }

    @Test
    public void aCheckThatFailsWithoutAUserLeavesTheSession() throws Exception {
        // A session opened without signing in, so it has no user.
        String session = "JSESSIONID=" + cookie(get("emxTree.jsp", null), "JSESSIONID").getValue();
        checkLater(session);
        // The check fails without a user, and the session is left alone: no redirect.
        assertNotEquals(302, get("emxTree.jsp", session).getResponseCode());
    }
}
