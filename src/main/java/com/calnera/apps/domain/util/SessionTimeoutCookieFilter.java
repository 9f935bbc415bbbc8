/*
 * Reads a cookie holding the session's expiry time in epoch milliseconds on each request. Once
 * that time has passed, the response tells the browser to delete both timing cookies and the
 * JSESSIONID cookie. Otherwise the response rewrites the timing cookies with the current server
 * time and a new expiry taken from the session's inactive interval. Cookie names come from two
 * framework properties read through the session's frame context, falling back to the class
 * constants when that read throws. In both cases the request then continues down the filter chain.
 */
package com.calnera.apps.domain.util;

import com.calnera.servlet.Framework;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import matrix.db.Context;

/**
 * Session Timeout Cookie Filter
 */
public class SessionTimeoutCookieFilter implements Filter {

    /**
     * Both timing cookies are set and deleted with this path, because a deleting cookie only
     * replaces one whose name and path match.
     */
    private static final String COOKIE_PATH = "/";
    
    /**
     * Fallback cookie names, used when the property lookup below throws.
     */
    private static final String SERVER_TIME = "eno-bps-server-time";
    
    private static final String SERVER_EXPIRY_TIME = "eno-bps-server-expiry-time";

    private FilterConfig filterConfig = null;

    public SessionTimeoutCookieFilter() {
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.Filter#destroy()
     */
    public void destroy() {
    }

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
    public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
        HttpServletResponse resps = (HttpServletResponse) response;
        HttpServletRequest reqs = (HttpServletRequest) request;

        String SERVER_EXPIRY_TIME1;
        String SERVER_TIME1;
        
		// Any exception from getting the context or from either lookup sets both names to the
		// defaults, even if the first read had worked.
		try {
			Context context = Framework.getFrameContext(reqs.getSession());
			SERVER_EXPIRY_TIME1 = EnoviaResourceBundle.getProperty(context, "emxFramework.SessionTimeout.AutoLogout.Cookie.ServerExpiryTime"); 
			
			SERVER_TIME1 = EnoviaResourceBundle.getProperty(context, "emxFramework.SessionTimeout.AutoLogout.Cookie.ServerTime");
			
        }
        catch (Exception e)
        {
        	SERVER_EXPIRY_TIME1  = SERVER_EXPIRY_TIME;
        	SERVER_TIME1 = SERVER_TIME;
        }

		Cookie[] cookies = reqs.getCookies();
	    // Long.MAX_VALUE stands for a missing expiry cookie, so such a request takes the refresh
	    // branch. If the cookie appears twice the last value wins, and a non-numeric value throws
	    // NumberFormatException out of doFilter.
	    long initialExpiryTime = Long.MAX_VALUE;		
		if(cookies!=null)
		{
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals(SERVER_EXPIRY_TIME1)) {
					initialExpiryTime = Long.parseLong(cookie.getValue());
				}
			}
		}
		long now = System.currentTimeMillis();    
		if (Long.compare(now, initialExpiryTime) >= 0) {
			String path = reqs.getSession(false).getServletContext().getContextPath();	
			//Now we know session has timed out, so remove both the above cookies
			// and the session cookie. 
			Cookie deleteCookie = new Cookie(SERVER_EXPIRY_TIME1, "0");				
			deleteCookie.setMaxAge(0);
			deleteCookie.setPath(COOKIE_PATH);
			resps.addCookie(deleteCookie);
			Cookie deleteCookie2 = new Cookie(SERVER_TIME1, "0");				
			deleteCookie2.setMaxAge(0);				
			deleteCookie2.setPath(COOKIE_PATH);
			resps.addCookie(deleteCookie2);				
			// The session cookie is cleared at the application's context path, not at the root
			// path used for the timing cookies.
			Cookie deleteSessCookie = new Cookie("JSESSIONID", "");				
			deleteSessCookie.setMaxAge(0);				
			deleteSessCookie.setPath(path);
			resps.addCookie(deleteSessCookie);

            chain.doFilter(request, response);
		}
		else {
			// Seconds become milliseconds, e.g. 1800 s gives now + 1,800,000; the product is long
			// arithmetic, and an interval of zero or less (never expire) gives Long.MAX_VALUE.
			int maxInactiveInterval = reqs.getSession().getMaxInactiveInterval();
			long sessionTimeoutEpoch = 							
                    maxInactiveInterval <= 0 ? Long.MAX_VALUE : now + (maxInactiveInterval * 1000L);
			
			// The browser gets the server clock along with the expiry, e.g. now 1,000 and an
			// interval of 1800 s give the values 1,000 and 1,801,000.
			Cookie serverTimeCookie = new Cookie(SERVER_TIME1, Long.toString(now));
			serverTimeCookie.setPath(COOKIE_PATH);
			resps.addCookie(serverTimeCookie);
			
			Cookie expiryTimeCookie = new Cookie(SERVER_EXPIRY_TIME1, Long.toString(sessionTimeoutEpoch));
			expiryTimeCookie.setPath(COOKIE_PATH);
			resps.addCookie(expiryTimeCookie);
        	
        	chain.doFilter(request, response);  //filter execution completes and continues with other filters and jsp load logic. 
        }
    }

    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
    }
    
}
