package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.MQLCommand;

/**
 * Runs MQL commands, with "$1".."$n" standing for the arguments.
 */
public class MqlUtil
{
    /**
     * Runs the command and gives back its output without the trailing line break.
     *
     * @throws FrameworkException with the kernel's error when the command fails
     */
    public static String mqlCommand(Context context, String command, String... args) throws FrameworkException
    {
        try
        {
            MQLCommand mql = new MQLCommand();
            if (!mql.executeCommand(context, command, args))
            {
                throw new FrameworkException(mql.getError());
            }
            String result = mql.getResult();
            return result.endsWith("\n") ? result.substring(0, result.length() - 1) : result;
        }
        catch (FrameworkException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new FrameworkException(e);
        }
    }
}
