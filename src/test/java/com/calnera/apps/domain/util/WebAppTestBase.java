/*
 * Starts Jetty on a free port with the web app from src/main/webapp under /app, plus a /signIn
 * servlet that connects a Context and stores it in the session under Context's class name.
 * Subclasses call start from their @BeforeClass and share the static server, app and base URL. get
 * builds a request that is sent only when something reads the response, and cookie reads the
 * Set-Cookie headers from it. signIn ties both together and returns the Cookie header value for
 * later requests.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.calnera.apps.KernelTestBase;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;

/**
 * The web app as web.xml sets it up, on the kernel stand-in loaded with a test's own script. The
 * host's part is /signIn: it connects a Context for the user and keeps it in the session, where
 * com.calnera.servlet.Framework reads it.
 */
public abstract class WebAppTestBase extends KernelTestBase {
    protected static Server server;
    protected static WebAppContext app;
    protected static String base;

    protected static void start(String script) throws Exception {
        connect(script, "", "");
        // Port 0 lets the system pick a free port, which is read back below to build base.
        server = new Server(0);
        app = new WebAppContext("src/main/webapp", "/app");
        // Parent-first loading makes the app use the test classpath's classes, so the Context this
        // servlet stores is the same class the app reads.
        app.setParentLoaderPriority(true);
        app.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
                Context context = new Context("");
                context.setUser(request.getParameter("login_name"));
                context.setPassword(request.getParameter("login_password"));
                try {
                    context.connect();
                } catch (MatrixException e) {
                    // A failed connect answers 403 with the exception's message and stores nothing
                    // in the session.
                    response.sendError(403, e.getMessage());
                    return;
                }
                request.getSession().setAttribute(Context.class.getName(), context);
            }
        }), "/signIn");
        server.setHandler(app);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/app/";
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    protected static HttpURLConnection get(String path, String cookies) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        // Redirects are not followed, so tests see the 302 and its Location themselves.
        connection.setInstanceFollowRedirects(false);
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        return connection;
    }

    /** Signs the user in; gives back the session cookie ("JSESSIONID=..."). */
    protected static String signIn(String user) throws Exception {
        HttpURLConnection connection = get("signIn?login_name=" + user + "&login_password=secret", null);
        assertEquals(200, connection.getResponseCode());
        return "JSESSIONID=" + cookie(connection, "JSESSIONID").getValue();
    }

    /** The cookie of that name that the response sets, or null. */
    protected static HttpCookie cookie(HttpURLConnection connection, String name) throws Exception {
        // Sends the request if it has not been sent yet, so the headers exist.
        connection.getResponseCode();
        List<String> headers = connection.getHeaderFields().get("Set-Cookie");
        // A response with no Set-Cookie header is read as an empty list, which ends in null.
        for (String header : headers == null ? java.util.Collections.<String>emptyList() : headers) {
            for (HttpCookie cookie : HttpCookie.parse(header)) {
                if (cookie.getName().equals(name)) {
                    return cookie;
                }
            }
        }
        return null;
    }
}
