package com.calnera.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import matrix.db.Context;

/**
 * What the pages and servlets of a session share: the user's Context, kept in the HTTP session
 * under the attribute "matrix.db.Context" by the sign-in, and the framework properties.
 * <p>
 * The framework properties are the system properties and, below them, the class path file
 * framework.properties.
 */
public class Framework
{
    /**
     * This is the full class name, "matrix.db.Context", the attribute the sign-in stores the
     * Context under.
     */
    private static final String CONTEXT_ATTRIBUTE = Context.class.getName();
    /**
     * Matches "${name}" where the name is non-empty and holds no "}". Group 1 is the name.
     */
    private static final Pattern PROPERTY_REFERENCE = Pattern.compile("\\$\\{([^}]+)\\}");

    /**
     * Filled once by getProperties, under the class lock.
     */
    private static Properties _properties = null;

    /**
     * Returns the Context the user signed in with.
     *
     * @throws IllegalStateException when no user is signed in in this session
     */
    public static Context getMainContext(HttpSession session)
    {
        Object context = session == null ? null : session.getAttribute(CONTEXT_ATTRIBUTE);
        // instanceof is false for null, so a null session, a missing attribute and an attribute of
        // another type all throw.
        if (!(context instanceof Context))
        {
            throw new IllegalStateException("no user is signed in: the session holds no " + CONTEXT_ATTRIBUTE);
        }
        return (Context) context;
    }

    /**
     * Returns a Context of its own for the current request, for the user of the session; the
     * caller shuts it down when done.
     *
     * @throws IllegalStateException when no user is signed in in this session
     */
    public static Context getFrameContext(HttpSession session)
    {
        return getMainContext(session).getFrameContext(Thread.currentThread().getName());
    }

    /**
     * Returns the address of the web application as the client sees it, followed by path, and with the
     * session id when the client keeps no cookies.
     */
    public static String getFullClientSideURL(HttpServletRequest request, HttpServletResponse response, String path)
            throws IOException
    {
        String scheme = request.getScheme();
        String host = request.getServerName();
        int port = request.getServerPort();
        // Default ports are left out: http on 80 or https on 443 gives the host alone, while https
        // on 8443 gives "host:8443". A port of 0 or less is left out too.
        if (port > 0 && !(("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443)))
        {
            host = host + ":" + port;
        }
        StringBuffer url = new StringBuffer(64);
        url.append(scheme).append("://").append(host).append(request.getContextPath()).append('/');
        if (path != null)
        {
            // One leading slash is dropped because the context path is already followed by "/".
            // For example, "/emx.jsp" under "/app" gives ".../app/emx.jsp".
            url.append(path.startsWith("/") ? path.substring(1) : path);
        }
        // encodeURL adds the session id only when the session is not tracked by cookie. Without a
        // response, the URL is returned as is.
        return response == null ? url.toString() : response.encodeURL(url.toString());
    }

    /**
     * Returns the character encoding of a request, UTF-8 when it names none.
     */
    public static String getCharacterEncoding(HttpServletRequest request)
    {
        String encoding = request.getCharacterEncoding();
        // An empty encoding counts as none.
        return encoding == null || encoding.length() == 0 ? "UTF-8" : encoding;
    }

    /**
     * Returns a framework property, null when it is not set.
     */
    public static String getPropertyValue(String name)
    {
        // A system property overrides framework.properties.
        String value = System.getProperty(name);
        if (value != null)
        {
            return value;
        }
        return getProperties().getProperty(name);
    }

    /**
     * Resolves the "${name}" references of a property value: from the properties the web
     * application of the session keeps ("eMatrixProperties"), else from the framework
     * properties. An unknown reference is kept.
     */
    public static String getPropertyValue(HttpSession session, String value)
    {
        // A null value, or one with no "${", is returned without running the pattern.
        if (value == null || value.indexOf("${") < 0)
        {
            return value;
        }
        Properties application = null;
        if (session != null && session.getServletContext() != null)
        {
            Object attribute = session.getServletContext().getAttribute("eMatrixProperties");
            if (attribute instanceof Properties)
            {
                application = (Properties) attribute;
            }
        }
        StringBuffer buffer = new StringBuffer(value.length() + 16);
        Matcher matcher = PROPERTY_REFERENCE.matcher(value);
        while (matcher.find())
        {
            String name = matcher.group(1);
            // The lookup order is the application's properties, then system properties, then
            // framework.properties.
            String resolved = application == null ? null : application.getProperty(name);
            if (resolved == null)
            {
                resolved = getPropertyValue(name);
            }
            // quoteReplacement keeps any "$" and "\" in the resolved text literal. An unknown
            // reference is written back whole, and resolved text is not scanned again.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(resolved == null ? matcher.group(0) : resolved));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    private static synchronized Properties getProperties()
    {
        if (_properties == null)
        {
            Properties properties = new Properties();
            // A missing file gives empty properties, not an error.
            InputStream in = Framework.class.getClassLoader().getResourceAsStream("framework.properties");
            if (in != null)
            {
                try
                {
                    try
                    {
                        properties.load(in);
                    }
                    finally
                    {
                        // The stream is closed even when load fails. A failing close is also
                        // turned into IllegalStateException.
                        in.close();
                    }
                }
                catch (IOException e)
                {
                    throw new IllegalStateException("framework.properties can't be read", e);
                }
            }
            // The field is assigned only after a complete load, so after a read failure it stays
            // null and the next call tries again.
            _properties = properties;
        }
        return _properties;
    }
}
