package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import matrix.db.Context;

/**
 * Links and titles of web report results, for the channels that show web reports.
 */
public class UIWebReportUtil
{
    /**
     * The URL of the results page of a report type, with the request parameters (in name order)
     * and the refresh flag.
     */
    public static String getReportResultsURL(Context context, String reportType, Map params, String showRefresh) throws Exception
    {
        StringBuffer url = new StringBuffer("../businessmetrics/emxMetricsResults.jsp?mode=reportView&defaultReport=");
        url.append(FrameworkUtil.encodeURL(reportType, "UTF-8"));
        if (params != null)
        {
            // Copying into a TreeMap sorts the parameters by name, so the same parameters always
            // give the same URL. The keys must be comparable Strings; a null key makes the copy
            // throw.
            Iterator entries = new TreeMap(params).entrySet().iterator();
            while (entries.hasNext())
            {
                Map.Entry entry = (Map.Entry) entries.next();
                // Only String values are written. Array values and other types are left out of the
                // URL.
                if (entry.getValue() instanceof String)
                {
                    url.append('&').append(FrameworkUtil.encodeURL((String) entry.getKey(), "UTF-8"));
                    url.append('=').append(FrameworkUtil.encodeURL((String) entry.getValue(), "UTF-8"));
                }
            }
        }
        // showRefresh is appended without encoding, and a null one is written as "null".
        url.append("&showRefresh=").append(showRefresh);
        return url.toString();
    }

    /**
     * The title of the owner's web report: its results title when it has one, else its name.
     */
    public static String getReportResultsTitle(Context context, String webReportName, String webReportOwner, Map params, String showRefresh) throws FrameworkException
    {
        String title = MqlUtil.mqlCommand(context, "print webreport $1 user $2 select $3 dump", webReportName, webReportOwner, "result.title");
        // An empty dump means the report has no results title, so its name is returned.
        return title.length() > 0 ? title : webReportName;
    }
}
