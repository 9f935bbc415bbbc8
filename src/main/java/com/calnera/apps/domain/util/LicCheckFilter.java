/*
 * Web filter that re-checks, at most once every 15 minutes per HTTP session, the casual licenses
 * held by the session's user. It records the time of the last check in the session, then reads the
 * user's casualhour 40 products and runs them through FrameworkLicenseUtil.getLicenseResult. An
 * "overuse" result, or an exception carrying a given code, shuts down the framework Context and
 * invalidates the session. The request always goes on down the chain.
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
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Runs for every JSP and every request under /resources/.
 */
@WebFilter(urlPatterns = { "*.jsp", "/resources/*" })

public class LicCheckFilter implements Filter
{

    private static final String lastLicUsed = "lastLicUsed";
	private static final String strOveruse = "overuse";
	
	// 15 minutes in milliseconds, which is 900000.
	private static final long timeInterval = 15*60*1000;

	public void destroy()
    {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
    {
		// check if 15 mins have passed since last license check
    	HttpServletRequest req = ((HttpServletRequest) request);
    	HttpSession session = req.getSession();
    	try{
    		// The first request of a session only records the time, so the first check comes after
    		// the interval has passed.
    		if(session.getAttribute(lastLicUsed)==null)
    		{
    			session.setAttribute(lastLicUsed, System.currentTimeMillis());
    		}
    		else
    		{
		    	long latestLicCheckTime = 0; 
		    	try{
		    		// A value that cannot be parsed leaves 0, which makes the check run on this
		    		// request.
		    		latestLicCheckTime = Long.parseLong(session.getAttribute(lastLicUsed).toString());
				}catch(NumberFormatException ignore){};
		    	if(System.currentTimeMillis()-latestLicCheckTime>timeInterval){
			        
		    		boolean overusingLic = false;
			        // The time is reset before the check, so a check that fails is not tried again
			        // until the next interval.
			        session.setAttribute(lastLicUsed, System.currentTimeMillis());
                    matrix.db.Context context = Framework.getFrameContext(((HttpServletRequest) request).getSession());
                    try{

                    	// Reads the products of the user's casualhour 40 assignment as one
                    	// "|"-joined string.
                    	String strResult = MqlUtil.mqlCommand(context, "print person $1 select $2 dump $3", new String[]{context.getUser(),"casualhour[40].product","|"});
                        String[] licses = strResult.split("\\|");
	
						StringList licList = new StringList();
						for(int i = 0; i < licses.length; i++) 
						{
							licList.add(licses[i]);
						}
	
                        // All products go into one check; any "overuse" in the joined result
                        // counts for the whole session.
                        String licenseResult = FrameworkLicenseUtil.getLicenseResult(licList,context);
                        // an overused casual license ends the session
                        if (licenseResult.indexOf(strOveruse)>=0) {
                            overusingLic = true;
                        }
                    }
                    catch ( Exception exp )	{
                    // Only this code in the exception message counts as overuse; any other failure
                    // leaves the session alone.
                    if(exp.getMessage().indexOf("1600605")>=0){
                    	 overusingLic = true;
                    	}
                    }
                    // Shuts down the framework Context before the session is invalidated.
                    if(overusingLic){
                    	context.shutdown();
                    	session.invalidate();
                    }
		    	}
    		}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
        // Reached after any outcome, including when the session has just been invalidated or an
        // exception was printed.
        chain.doFilter(request, response);

    }

    public void init(FilterConfig filterConfig) throws ServletException
    {
    }

}
