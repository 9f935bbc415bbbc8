package com.calnera.apps.domain.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import matrix.db.Context;

/**
 * Orders application names by the order in which they were installed: the base application
 * first, then the others in the order of their "appVersion&lt;application&gt;" properties on the
 * program eServiceSystemInformation.tcl, then applications without such a property by name.
 */
public class AppVersionUtil implements Comparator<Object>
{
    private static final String SYSTEM_INFORMATION = "eServiceSystemInformation.tcl";
    private static final String VERSION_PREFIX = "appVersion";

    private final List<String> order = new ArrayList<String>();

    /**
     * Reads the installed applications.
     *
     * When the system information can't be read (no applications were installed), only the
     * base application has a place and the others are ordered by name.
     *
     * @param baseApplication the application that comes first, e.g. "Framework"
     */
    public AppVersionUtil(Context context, String baseApplication)
    {
        if (baseApplication != null)
        {
            order.add(baseApplication);
        }
        String properties;
        try
        {
            // Each property comes back as one "|"-separated entry; the property name ends at the
            // first space.
            properties = MqlUtil.mqlCommand(context, "print program $1 select $2 dump $3", SYSTEM_INFORMATION, "property", "|");
        }
        catch (FrameworkException e)
        {
            // An unreadable program leaves an empty string, which splits into one empty entry that
            // matches no prefix.
            properties = "";
        }
        for (String property : properties.split("\\|"))
        {
            String name = property.trim();
            int space = name.indexOf(' ');
            if (space > 0)
            {
                name = name.substring(0, space);
            }
            // A bare "appVersion" names no application and is skipped; "appVersionEngineering"
            // gives "Engineering".
            if (name.startsWith(VERSION_PREFIX) && name.length() > VERSION_PREFIX.length())
            {
                String application = name.substring(VERSION_PREFIX.length());
                // The base application keeps its first place even when it also has a version
                // property, and a repeated name keeps its first position.
                if (!order.contains(application))
                {
                    order.add(application);
                }
            }
        }
    }

    public int compare(Object a, Object b)
    {
        String nameA = String.valueOf(a);
        String nameB = String.valueOf(b);
        int indexA = order.indexOf(nameA);
        int indexB = order.indexOf(nameB);
        if (indexA >= 0 && indexB >= 0)
        {
            // Both indexes are small list positions, so the difference can't overflow.
            return indexA - indexB;
        }
        if (indexA >= 0 || indexB >= 0)
        {
            // A listed name always sorts before an unlisted one.
            return indexA >= 0 ? -1 : 1;
        }
        // Unlisted names fall back to plain string order; a null compares as the text "null".
        return nameA.compareTo(nameB);
    }
}
