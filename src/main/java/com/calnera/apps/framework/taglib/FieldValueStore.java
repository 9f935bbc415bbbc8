package com.calnera.apps.framework.taglib;

import java.util.ArrayList;
import java.util.List;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;

/**
 * The values a user submitted earlier in the fields of a form, offered again by type-ahead.
 * They are kept as a property of the person, "TypeAhead_&lt;form&gt;_&lt;field&gt;", one value a
 * line, each "value" or "value", a tab and the display text.
 */
public class FieldValueStore
{
    private final String formName;

    /**
     * @param formName the form whose fields are served
     */
    public FieldValueStore(String formName)
    {
        // A null form name becomes "", giving a property name such as "TypeAhead__Title".
        this.formName = formName == null ? "" : formName.trim();
    }

    /**
     * Returns the values the context user submitted earlier in a field of the form, the most
     * recent first as stored; none when nothing was stored.
     */
    public FieldValue[] getSubmittedValues(Context context, String fieldName) throws FrameworkException
    {
        String stored = PropertyUtil.getAdminProperty(context, "person", context.getUser(),
                "TypeAhead_" + formName + "_" + fieldName);
        List values = new ArrayList();
        if (stored != null && stored.length() > 0)
        {
            // Both "\n" and "\r\n" end a line, so stored text reads the same with either.
            String[] lines = stored.split("\r?\n");
            for (int i = 0; i < lines.length; i++)
            {
                String line = lines[i];
                // Blank lines are skipped. A kept line is not trimmed, so its spaces stay in the
                // value.
                if (line.trim().length() == 0)
                {
                    continue;
                }
                // Only the first tab splits: the display may hold further tabs, and a line
                // starting with a tab has an empty value.
                int tab = line.indexOf('\t');
                values.add(tab < 0 ? new FieldValue(line, null)
                        : new FieldValue(line.substring(0, tab), line.substring(tab + 1)));
            }
        }
        // Empty, never null, when nothing is stored.
        return (FieldValue[]) values.toArray(new FieldValue[values.size()]);
    }
}
