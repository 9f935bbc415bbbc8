package com.calnera.apps.domain.util;

import matrix.db.Context;

/**
 * Sets: the named collections of business objects that a user saves.
 */
public class SetUtil
{
    /**
     * Tells whether the context's user has a set of this name.
     *
     * @throws FrameworkException when the sets can't be listed
     */
    public static boolean exists(Context context, String setName) throws FrameworkException
    {
        if (setName == null || setName.length() == 0)
        {
            return false;
        }
        String result = MqlUtil.mqlCommand(context, "list set $1", setName);
        return result.trim().length() > 0;
    }
}
