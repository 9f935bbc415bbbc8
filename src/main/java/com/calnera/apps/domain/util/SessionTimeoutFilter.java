package com.calnera.apps.domain.util;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Session Timeout Filter
 */
public class SessionTimeoutFilter implements Filter {

	private static final String EMX_CLOSE_ALL_POPUPS_JSP = "emxCloseAllPopups.jsp";

	private static final String X_FORWARDED_HOST = "X-Forwarded-Host";

	private static final String X_FORWARDED_PORT = "X-Forwarded-Port";

	private static final String X_FORWARDED_PROTO = "X-Forwarded-Proto";

	private FilterConfig filterConfig = null;

	public SessionTimeoutFilter() {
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
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse resp = (HttpServletResponse) response;
		String nUrl = req.getRequestURI();
		String destinationUrl = req.getContextPath() + "/" + EMX_CLOSE_ALL_POPUPS_JSP;
		boolean bNavigate = true;

		// Requests already going to the close-popups page are never redirected, which keeps the
		// redirect from looping.
		if (nUrl != null && !nUrl.equals("") && nUrl.contains(EMX_CLOSE_ALL_POPUPS_JSP)) {
			bNavigate = false;
		}
		try {

			// Redirects only when the client sent a session id that is no longer valid; requests
			// with no session id pass through.
			if (req.getRequestedSessionId() != null && !req.isRequestedSessionIdValid() && bNavigate) {
				//redirect to an unique page
				resp.sendRedirect(destinationUrl);
			} else {
				// Exceptions from the redirect or the rest of the chain are passed on to the container.
				chain.doFilter(request, response);
			}
		} catch (IOException e) {
			throw e;
		} catch (ServletException e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} finally {
		}
	}

	/**
	 * This method will get the real url, using the forwarded header params if they are set
	 * @param req the request
	 * @return the url of the application up to its context path
	 */
	private  String getRealUrl(HttpServletRequest req) {
		// Forwarded headers, when present, take precedence over the values the container sees.
		String scheme = req.getHeader(X_FORWARDED_PROTO);
		String port = req.getHeader(X_FORWARDED_PORT);
		String serverName = req.getHeader(X_FORWARDED_HOST);

		if (scheme == null) {
			scheme = req.getScheme();
		}
		if (port == null) {
			port = "" + req.getLocalPort();
		}
		if (serverName == null) {
			serverName = req.getServerName();
		} else {
			// if the port is in X-Forwarded-Host header, split it to set the new port.
			int position = serverName.indexOf(':');
			// A port given in X-Forwarded-Host replaces any X-Forwarded-Port value, e.g.
			// "host:8443" gives port "8443".
			if (position != -1) {
				port = serverName.substring(position + 1);
				serverName = serverName.substring(0, position);
			}

		}
		String contextPath = req.getContextPath();
		String realUrl = scheme + "://" + serverName;
		// An empty port leaves the colon out of the URL.
		if (port.length() > 0) {
			realUrl += ":" + port;
		}
		realUrl += contextPath;
		return realUrl;
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
	}

}
