package com.calnera.apps.domain.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads request parameters.
 */
public class Request
{
    /** Gives back the value of a request parameter, or null when the request has none. */
    public static String getParameter(HttpServletRequest request, String name)
    {
        return request.getParameter(name);
    }
}
