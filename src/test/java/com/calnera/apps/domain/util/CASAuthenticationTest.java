/*
 * Starts a CasServer that knows one user and password, then signs in through CASAuthentication
 * once with the right password and once with a wrong one; the server is stopped in a finally block
 * even when an assertion fails.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;

import cas.CasServer;

import org.junit.Test;

/** Sign-in against the CAS stand-in. */
public class CASAuthenticationTest {

    @Test
    public void goodPasswordSignsInAndBadOneIsRefused() throws Exception {
        CasServer server = new CasServer(0, Collections.singletonMap("alice", "s3cret"));
        try {
            String response = new CASAuthentication(server.getRootUrl()).authenticate("alice", "s3cret");
            // The response doubles as the assertion message, so a failed check shows what came
            // back.
            assertTrue(response, response.contains("Log In Successful"));
            try {
                new CASAuthentication(server.getRootUrl()).authenticate("alice", "wrong");
                fail("a bad password signed in");
            } catch (Exception e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith("Failed to authenticate user"));
            }
        } finally {
            server.stop();
        }
    }
}
