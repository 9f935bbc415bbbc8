package com.calnera.apps.domain.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Tells browsers apart by the User-Agent header of their requests.
 */
public class EnoviaBrowserUtility
{
    /** The browsers that are told apart. */
    public enum Browsers
    {
        /** Internet Explorer: "MSIE" (up to version 10) or "Trident/" (version 11). */
        IE
        {
            boolean matches(String userAgent)
            {
                return userAgent.contains("MSIE") || userAgent.contains("Trident/");
            }
        };

        abstract boolean matches(String userAgent);
    }

    /** Tells whether the request comes from the browser; a request without User-Agent matches none. */
    public static boolean is(HttpServletRequest request, Browsers browser)
    {
        String userAgent = request.getHeader("User-Agent");
        // A request without User-Agent matches no browser, so matches() never sees null.
        return userAgent != null && browser.matches(userAgent);
    }
}
