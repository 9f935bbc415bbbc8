/*
 * Signs in two users and checks the filter's time and expiry cookies. It then sends an expiry that
 * is already past and expects all three cookies, the session one included, to be deleted with max
 * age zero. An anonymous request gets the built-in cookie names.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.net.HttpURLConnection;

import org.junit.BeforeClass;
import org.junit.Test;

/** The session timeout cookies, named as the user's Context reads them, are set; an expired one deletes them. */
public class SessionTimeoutCookieFilterTest extends WebAppTestBase {

    @BeforeClass
    public static void startApp() throws Exception {
        start("filters.mql");
    }

    @Test
    public void timeoutCookiesAreSetAndAnExpiredOneDeletesThem() throws Exception {
        for (String user : new String[] {"planner", "reviewer"}) {
            String session = signIn(user);
            HttpURLConnection page = get("emxTree.jsp", session);
            long time = Long.parseLong(cookie(page, "app-time").getValue());
            long expiry = Long.parseLong(cookie(page, "app-expiry").getValue());
            // The expiry lies thirty minutes after the time: 30 × 60 × 1000 = 1,800,000 ms.
            assertEquals(30 * 60 * 1000, expiry - time);

            // Sending the expiry equal to the issue time makes it already due.
            HttpURLConnection expired = get("emxTree.jsp", session + "; app-expiry=" + time);
            assertEquals(0, cookie(expired, "app-time").getMaxAge());
            assertEquals(0, cookie(expired, "app-expiry").getMaxAge());
            assertEquals(0, cookie(expired, "JSESSIONID").getMaxAge());
        }
    }

    @Test
    public void withoutASignedInUserTheBuiltInNamesAreUsed() throws Exception {
        // No cookie is sent at all, so the session holds no Context.
        HttpURLConnection page = get("emxTree.jsp", null);
        assertNotNull(cookie(page, "eno-bps-server-expiry-time"));
        assertNull(cookie(page, "app-expiry"));
    }
}
