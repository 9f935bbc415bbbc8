package com.calnera.apps.domain.util;

import java.security.SecureRandom;

import javax.servlet.http.HttpSession;

import matrix.db.Context;

import org.json.JSONObject;

/**
 * Cross-site request forgery tokens: one random token per HTTP session, which pages send back as a
 * request parameter.
 */
public class ENOCsrfGuard
{
    /** The name of the request parameter (and session attribute) that holds the token. */
    public static final String CSRF_TOKEN_NAME = "ENO_CSRF_TOKEN";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Gives back the session's token as {"csrfTokenName": NAME, NAME: token}, making the token
     * when the session has none yet.
     */
    public static JSONObject getCSRFTokenJson(Context context, HttpSession session)
    {
        String token;
        // Calls on the same session object take turns, so concurrent requests get one token
        // instead of each storing its own.
        synchronized (session)
        {
            token = (String) session.getAttribute(CSRF_TOKEN_NAME);
            if (token == null)
            {
                // 24 random bytes give a 48-character lowercase hex token.
                byte[] bytes = new byte[24];
                RANDOM.nextBytes(bytes);
                StringBuilder hex = new StringBuilder(bytes.length * 2);
                for (int i = 0; i < bytes.length; i++)
                {
                    // Masking with 0xff turns a negative byte into 0..255, so each byte gives
                    // exactly two hex digits.
                    hex.append(String.format("%02x", bytes[i] & 0xff));
                }
                token = hex.toString();
                session.setAttribute(CSRF_TOKEN_NAME, token);
            }
        }
        JSONObject json = new JSONObject();
        json.put("csrfTokenName", CSRF_TOKEN_NAME);
        json.put(CSRF_TOKEN_NAME, token);
        return json;
    }
}
