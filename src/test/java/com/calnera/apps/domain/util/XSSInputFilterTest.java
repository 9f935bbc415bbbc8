/*
 * Starts the app with an echo servlet behind its filters and checks what a page gets back. Script
 * characters are stripped from name, tag and the query string, the word null is kept, and
 * login_password reads unchanged through getParameter. A second servlet checks that
 * getParameterMap gives the same cleaned values.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Arrays;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.BeforeClass;
import org.junit.Test;

/** Request parameters that carry script, as a page reads them through XSSInputFilter. */
public class XSSInputFilterTest extends WebAppTestBase {

    @BeforeClass
    public static void startApp() throws Exception {
        start("filters.mql");
        app.getServletHandler().addServletWithMapping(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
                // Prints each value on its own line: name, all tag values, q, login_password, then
                // the query string, in the order the asserts below read them.
                response.getWriter().print(request.getParameter("name") + "\n" + Arrays.toString(request.getParameterValues("tag"))
                        + "\n" + request.getParameter("q") + "\n" + request.getParameter("login_password") + "\n" + request.getQueryString());
            }
        }), "/echo");
    }

    @Test
    public void scriptIsTakenOutOfParameters() throws Exception {
        HttpURLConnection page = get("echo?name=" + URLEncoder.encode("<script>alert(1)</script>Pump", "UTF-8") + "&tag=a%28b%29&tag="
                + URLEncoder.encode("onclick=go", "UTF-8") + "&q=null&login_password=%3Cp%3E", null);
        assertEquals(200, page.getResponseCode());
        String[] lines = new java.util.Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().split("\n");
        // Angle brackets and parentheses go and the words between them stay:
        // "<script>alert(1)</script>Pump" becomes "scriptalert1/scriptPump".
        assertEquals("scriptalert1/scriptPump", lines[0]);
        // "a(b)" loses its parentheses and "onclick=go" loses its handler prefix.
        assertEquals("[ab, go]", lines[1]);
        assertEquals("null", lines[2]);
        assertEquals("<p>", lines[3]);
        // The query string is rebuilt from cleaned values, so here login_password shows as p.
        assertEquals("name=scriptalert1%2FscriptPump&tag=ab&tag=go&q=null&login_password=p", lines[4]);
    }

    @Test
    public void parameterMapIsCleanedToo() throws Exception {
        app.getServletHandler().addServletWithMapping(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
                response.getWriter().print(Arrays.toString(request.getParameterMap().get("tag")));
            }
        }), "/map");
        HttpURLConnection page = get("map?tag=a%28b%29&tag=c", null);
        // The second tag value, c, has nothing to take out and stays as it is.
        assertEquals("[ab, c]", new java.util.Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }
}
