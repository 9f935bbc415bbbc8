/*
 * Logs a user in to a CAS passport server and then logs out again. It does this by reading a login
 * ticket from the login page, posting the credentials with that ticket, and checking that a CASTGC
 * cookie appeared. Every request goes through one DefaultHttpClient and one HttpContext, and the
 * context's cookie store carries session cookies from the login GET to the POST and on to the
 * logout, so these calls must run in that order on the same instance. Redirects are switched off
 * for each request, so each call sees the server's direct reply. Each request is logged to
 * standard output with the cookie names, and the POST log leaves out any parameter named password.
 */
package com.calnera.apps.domain.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Authenticates a user against a CAS passport server.
 */
public class CASAuthentication {

    /**
     * Built once on a pooling connection manager and reused for every request this instance sends.
     */
    private DefaultHttpClient httpClient;
    private HttpContext httpContext;
    /**
     * Holds the cookies the client receives; the client uses them only because the constructor
     * registers this store in httpContext.
     */
    private CookieStore cookieStore;
    private String passportRootUrl;

    public CASAuthentication(String passportRootUrl) {
        this.passportRootUrl = passportRootUrl;
        PoolingClientConnectionManager cm = new PoolingClientConnectionManager();
        this.httpClient = new DefaultHttpClient(cm);
        this.httpContext = new BasicHttpContext();
        // Create a local CookieStore
        this.cookieStore = new BasicCookieStore();
        // Under "http.cookie-store", requests run with httpContext send cookies from this store
        // and save new ones into it, which is the store getCookieValue searches.
        httpContext.setAttribute("http.cookie-store", cookieStore);
    }

    /**
     * Authenticate with the CAS passport server and logout after authentication
     *
     * @param username the user name
     * @param password the user's password
     * @return the response of the login request
     * @throws Exception if the authentication fails
     */
    public String authenticate(String username, String password) throws Exception {
        String response = doAuthenticate(username, password);
        // Logout runs only when doAuthenticate returns normally; if authentication throws, no
        // logout request is sent.
        doLogout();
        return response;
    }

    private String doLogout() throws Exception {
        // The logout body is returned, but authenticate discards it.
        return doGetRequest(passportRootUrl + "/logout", false);
    }

    private String doAuthenticate(String username, String password) throws Exception {
        // get CAS login ticket from passport server page that shows login
        String casLoginPageHtml = doGetRequest(passportRootUrl + "/login?type=1", false);
        String casLoginTicket = null;
        if (casLoginPageHtml != null) {
            // the login ticket is the first quoted value of the page
            casLoginTicket = casLoginPageHtml.split("\"")[1];
            String loginUrl = passportRootUrl + "/login";
            List pairs = new ArrayList();
            pairs.add(new BasicNameValuePair("username", username));
            pairs.add(new BasicNameValuePair("password", password));
            // "lt" sends back the ticket read from the login page, and "_eventId" names the form
            // event.
            pairs.add(new BasicNameValuePair("lt", casLoginTicket));
            pairs.add(new BasicNameValuePair("_eventId", "submit"));
            String response = doPostRequest(loginUrl, pairs);

            // Success is judged only by the presence of a CASTGC cookie in the shared store, not
            // by the status code or the body.
            String loginTicket = getCookieValue("CASTGC");
            if (loginTicket == null) {
                throw new Exception("Failed to authenticate user. Response="+response);
            }
            return response;
        }
        // Reached when the login page response had no entity, because doGetRequest then returned
        // null.
        throw new Exception("Failed to get login ticket");
    }

    private void printAllCookies() {
        System.out.println("#### Cookies // ");
        for (Cookie cc : this.cookieStore.getCookies()) {
            System.out.println(cc.getName());
        }
        System.out.println("#### // Cookies ");
    }

    // utility methods to interact with HttpClient

    private String getCookieValue(String cookieName) {
        List<Cookie> cookies = this.cookieStore.getCookies();
        String cookieValue = null;
        // The first cookie whose name matches wins; null comes back when no cookie has that name.
        for (Cookie cc : cookies) {
            if (cc.getName().equals(cookieName)) {
                cookieValue = cc.getValue();
                break;
            }
        }
        return cookieValue;
    }

    private String doPostRequest(String url, List<NameValuePair> namevalues) throws Exception {
        System.out.println("######################");
        System.out.println("POST request URL = ["+ url + "], parameters = [" +
                namevalues.stream().filter(a -> !"password".equalsIgnoreCase(a.getName())).collect(Collectors.toList()).toString() + "]");
        printAllCookies();
        // Form fields are URL-encoded as UTF-8.
        UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(namevalues, "UTF-8");
        HttpPost httppost = new HttpPost(url);
        HttpParams params = httppost.getParams();
        // With redirects off, a redirect reply is returned as it is, and any cookies set by that
        // reply still reach the store.
        params.setParameter(
                "http.protocol.handle-redirects", Boolean.FALSE);
        httppost.setParams(params);

        httppost.setEntity(formEntity);
        HttpResponse httpResponse = this.httpClient.execute(httppost, this.httpContext);
        printAllCookies();
        StatusLine statusLine = httpResponse.getStatusLine();
        HttpEntity entity = httpResponse.getEntity();
        if (entity != null) {
            InputStream inputStream = entity.getContent();
            // This IOUtils.toString overload decodes with the platform default charset.
            String response = IOUtils.toString(inputStream);
            response = response.trim();
            System.out.println("Response POST length= " + response.length());
            System.out.println("Status POST= "+ statusLine.getStatusCode());
            inputStream.close();
            System.out.println("######################");
            return response;
        }
        System.out.println("######################");
        // A reply with no entity yields null, and doAuthenticate then puts "Response=null" into
        // its failure message.
        return null;
    }

    /**
     * When getRedirectUrl is true, the URL of the request as executed is returned instead of the
     * body; both callers here pass false. A reply with no entity yields null in either mode.
     */
    private String doGetRequest(String url, boolean getRedirectUrl) throws Exception {
        System.out.println("######################");
        System.out.println("GET request URL = [" + url + "]");
        printAllCookies();
        HttpGet httpGet = new HttpGet(url);
        HttpParams params = httpGet.getParams();
        params.setParameter(
                "http.protocol.handle-redirects", Boolean.FALSE);
        httpGet.setParams(params);

        HttpResponse httpResponse = this.httpClient.execute(httpGet, this.httpContext);
        printAllCookies();
        HttpEntity entity = httpResponse.getEntity();
        StatusLine statusLine = httpResponse.getStatusLine();
        if (entity != null) {
            InputStream inputStream = entity.getContent();
            String response = IOUtils.toString(inputStream);
            response = response.trim();
            System.out.println("Response GET length= " + response.length());
            System.out.println("Status GET= "+ statusLine.getStatusCode());
            inputStream.close();
            if (getRedirectUrl) {
                HttpUriRequest currentReq = (HttpUriRequest) httpContext.getAttribute("http.request");
                HttpHost currentHost = (HttpHost) httpContext.getAttribute("http.target_host");
                String currentUrl = currentReq.getURI().isAbsolute() ? currentReq.getURI().toString() : (currentHost.toURI() + currentReq.getURI());
                System.out.println("######################");
                return currentUrl;
            }
            return response;
        }
        System.out.println("######################");
        return null;
    }
}
