/*
 * Servlet filter that hands downstream code a request wrapper whose parameters, parameter names,
 * query string and headers are canonicalized and then stripped of configured bad characters and
 * patterns by an XSSUtil instance made for each request. doFilter first checks the servlet path
 * plus path info against the comma-separated skipFilterUrlPatterns init parameter, and any request
 * that matches passes through unwrapped. getParameter and getParameterMap return login_password
 * values uncleaned. init must run before log, which reads the stored filterConfig.
 */
package com.calnera.apps.domain.util;

import com.calnera.apps.framework.ui.UIUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * This class is to cleanup all the input parameters (HTTP Request parameters)
 * from XSS scripts
 * 
 */


public class XSSInputFilter implements Filter {
    
    /**
     * Request Wrapper to clean the request parameters
     * 
     */
	 public class FilterRequestWrapper extends HttpServletRequestWrapper implements ServletRequest {
        /**
         * Set to "true" or "false" by strip_tags on its first call, then reused for the rest of
         * the request.
         */
        private String debug = null;
        XSSUtil xssUtil;
        
        /**
         * The XSSUtil whitelist holds the configured referential-URL domains plus this request's
         * server name, so absolute URLs back to the same host survive canonicalize.
         */
        public FilterRequestWrapper(HttpServletRequest request) {
            super(request);
		    xssUtil = XSSUtil.getInstance(null,request);
        }

        public String getHeader(String name) {
            String value = super.getHeader(name);
            // Only the SecurityContext header is URL-decoded as UTF-8 first, and if decoding fails
            // the raw value is cleaned. Every header, null included, is cleaned under the name
            // "header".
            if(null!=value && name.equals("SecurityContext"))
            {
                try
                {
                    value = URLDecoder.decode(value, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
            value = strip_tags(canonicalize(value,"header"),"header");
            return value;
        }

        public String getQueryString() {
            String queryStr = super.getQueryString();
            if(queryStr != null) {
                // preservePercent is false here, so percent escapes are decoded, unlike in the
                // parameter getters.
                String canonicalStr = xssUtil.canonicalize(null, queryStr, "QueryString", false);
                
		    	String paramName;
		    	
                StringBuffer retParamBuffer = new StringBuffer();
                
				// The -1 limit keeps trailing empty pieces. For example "a=1&" splits into "a=1"
				// and "", is rebuilt as "a=1&&", and the trim below turns it back into "a=1&".
				String[] qp = canonicalStr.split("&",-1);

				for (String pairs : qp) {
					// Limit 2 keeps any further "=" inside the value. A piece with no "=" is
					// rebuilt as just its name.
					String[] nv = pairs.split("=", 2);
					paramName = nv[0];
					if (UIUtil.isNotNullAndNotEmpty(paramName)) {
						
						String paramValue = "";
						if (nv.length == 2) {
							paramValue = nv[1].isEmpty() ? "" : nv[1];
							retParamBuffer.append(strip_tags(paramName, "")).append("=");
						} else if (nv.length == 1) {
							retParamBuffer.append(strip_tags(paramName, ""));
						}
						retParamBuffer.append(strip_tags(paramValue, paramName)).append("&");
					} else {
						// An empty piece, or one with an empty name such as "=x", keeps only its
						// separator, so its value is dropped.
						retParamBuffer.append("&");
					}
				}
				
                if (retParamBuffer.length() > 0 && retParamBuffer.charAt(retParamBuffer.length() - 1) == '&') {
                	retParamBuffer.setLength(retParamBuffer.length() - 1);
                }
                
				String output = retParamBuffer.toString();
				// nothing was stripped: hand back the original query string untouched
				if(canonicalStr.equals(output)) {
					return queryStr;
				} else {
					// The cleaned string differs from the canonical one, so it is percent-encoded
					// again, name by name and value by value.
					return XSSUtil.encodeURLwithParsing(null, retParamBuffer.toString());
				}
			} else {
				return "";
			}
		}
		
		public Enumeration<String> getParameterNames() {
			Enumeration<String> parameterNames = super.getParameterNames();
	        //cleanup parameter names
	        StringBuffer inParams = new StringBuffer();
	        while (parameterNames.hasMoreElements()) {
	            inParams.append(strip_tags(canonicalize(parameterNames.nextElement(),""),""));
	            if(parameterNames.hasMoreElements())
	                inParams.append("\t\n\r\f"); // a delimiter unlikely to be present in the param names
	        }
	        // StringTokenizer skips empty tokens, so a name that cleans down to nothing vanishes.
	        // Every token is a String, which is why the unchecked cast holds.
	        return (Enumeration<String>) (Enumeration) new StringTokenizer(inParams.toString(), "\t\n\r\f");
	    }
		
		private final String strip_tags(String value,String paramName) {
			// Setting the flag before reading the header stops recursion: getHeader calls
			// strip_tags again, which now finds debug non-null.
			if(debug == null) {
				debug = "false";
				String acceptLang = getHeader("accept-language");
				if (acceptLang != null && acceptLang.contains("debugInputFilter"))
					debug = "true";
		    }
	        
		    return xssUtil.strip_tags(null,value,
		                     paramName,debug);
	    }
		
		public String getParameter(String parameterName) {
	        String value = super.getParameter(parameterName);
	        
		    // A missing parameter, or the literal text "null", falls back to the request attribute
		    // of the same name, cast to String.
		    if(value == null || "null".equals(value))(value) = (String)super.getAttribute(parameterName);
		    
		    if("null".equals(value)) value = null;
		    // The password skips canonicalize and strip_tags, so the caller gets its characters
		    // unchanged.
		    if("login_password".equals(parameterName))
		        return value;
		    return strip_tags(canonicalize(value,parameterName),parameterName);
	    }
		
		private String canonicalize(String data,String paramName) {
		    return xssUtil.canonicalize(null,data,
		                     paramName);
	    }
		
		// reads the parameter as UTF-8, then restores the previous character encoding
		public String getParameter(String paramName, String encoding) throws Exception {
		    try {
	            String oldEncoding = super.getCharacterEncoding();
	            // setCharacterEncoding is looked up on this wrapper's runtime class and invoked on
	            // this wrapper, which forwards the call to the wrapped request.
	            Class requestClass = super.getClass();
	            Class paramTypes[] = new Class[1];
	            paramTypes[0] = java.lang.String.class;
	            Method method = requestClass.getMethod("setCharacterEncoding", paramTypes);
	            Object args[] = new Object[1];
	            args[0] = "UTF-8";
	            method.invoke(this, args);
	            String value = getParameter(paramName);
	            // The earlier encoding is restored only when one was set.
	            if(oldEncoding != null) {
	                args[0] = oldEncoding;
	                method.invoke(this, args);
	            }
	            return value;
	        } catch(Exception ex) {
	            // Any reflection or encoding failure falls back to an ordinary cleaned read.
	            return getParameter(paramName);
		    }
		}
		
		public String[] getParameterValues(String paramName) {
	        String[] values = super.getParameterValues(paramName);
	        try {
	                if(values != null && values.length > 0) {
	                    // Values are cleaned in place in the array from the wrapped request. If an
	                    // exception occurs, the array is returned with only the elements before it
	                    // cleaned.
	                    for(int i = 0; i < values.length; i++) {
	                        values[i] = canonicalize(values[i],paramName);
	                        values[i] = strip_tags(values[i],paramName);
	                    }
	                }
	        } catch(Exception ex) {
	            System.out.println("EXCEPTION IN Request.getParameterValues()");
	        }
	        return values;
	    }
		
		public Map<String, String[]> getParameterMap() {
	        Map<String, String[]> cleaned = new LinkedHashMap<String, String[]>();
	        for (String paramName : super.getParameterMap().keySet()) {
	            String[] values = "login_password".equals(paramName) ? super.getParameterValues(paramName) : getParameterValues(paramName);
	            // Keys are cleaned too, so two raw names that clean to the same string collapse
	            // into one entry holding the later name's values. LinkedHashMap keeps the wrapped
	            // map's order.
	            cleaned.put(strip_tags(canonicalize(paramName, ""), ""), values);
	        }
	        return Collections.unmodifiableMap(cleaned);
	    }
    }
    
	private FilterConfig filterConfig = null;
    
    /**
     * Comma-separated URL patterns in which each * stands for any run of characters.
     */
    private String skipFilterUrlPatterns ="";
    private boolean skipFilterUrlPatternsDefined = false;

    
    /**
     * Filter Mehtod
     */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
	    
        //check for the filter skip urls
	    if(canSkipFilter(request))
	        chain.doFilter(request, response);
	    else{
	        // cast the request
            HttpServletRequest httpRequest = (HttpServletRequest)request;
            // Building the wrapper creates the per-request XSSUtil. If that fails, a
            // ServletException is thrown and the chain is not called.
            FilterRequestWrapper wrappedRequest; 
	        try{
                //wrap the request
	            wrappedRequest = new FilterRequestWrapper(httpRequest);
            } catch(Exception e) {
                throw new ServletException("Unable to wrap the request", e);
            }
            chain.doFilter(wrappedRequest, response);
	    }
	}
	
    
    /**
     * Helper method to check if the request can be skipped for the filter
     * 
     * @param request
     * @return true/false
     */
	private boolean canSkipFilter(ServletRequest request){
        if(skipFilterUrlPatternsDefined){
            boolean filterSkipException = false;
            HttpServletRequest httpReq= (HttpServletRequest)request;
            // For example, servlet path /app with path info /upload/x gives /app/upload/x.
            String urlPath = httpReq.getServletPath()+(UIUtil.isNotNullAndNotEmpty(httpReq.getPathInfo())?httpReq.getPathInfo():"");

            //test for the urlPath
            if(UIUtil.isNotNullAndNotEmpty(skipFilterUrlPatterns) && UIUtil.isNotNullAndNotEmpty(urlPath)){
                // Tokens are not trimmed, so a space after a comma becomes part of the pattern.
                StringTokenizer st = new StringTokenizer(skipFilterUrlPatterns,",");
                while(st.hasMoreTokens()){
                    String patternToSkip = st.nextToken();
                    patternToSkip = patternToSkip.replaceAll("\\*", "[\\\\w\\\\W]*");
                    if(urlPath.matches(patternToSkip)){
                        filterSkipException=true;
                        break;
                    }
                }
            }
            return filterSkipException;
        }
        else{
            return false;
        }
    }

    public void destroy() {
	    
	}


	/**
	 * Init method to initialize the paramaters
	 */
	public void init(FilterConfig filterConfig) {
        // When the parameter is absent, the flag below stays false and no request is skipped.
        this.skipFilterUrlPatterns = filterConfig.getInitParameter("skipFilterUrlPatterns");
        this.skipFilterUrlPatternsDefined = UIUtil.isNotNullAndNotEmpty(skipFilterUrlPatterns);
        this.filterConfig = filterConfig;
	}


    public void log(String msg) {
        filterConfig.getServletContext().log(msg);        
    }
}
