package com.calnera.apps.domain.util;

import java.util.List;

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

    /**
     * Runs the command like {@link #mqlCommand(Context, String, String...)}.
     *
     * @param multitenantFormat whether the caller writes admin names in the multi-tenant form;
     *            the kernel keeps one name space for all tenants, so both forms run alike
     * @throws FrameworkException with the kernel's error when the command fails
     */
    public static String mqlCommand(Context context, String command, boolean multitenantFormat, String... args) throws FrameworkException
    {
        return mqlCommand(context, command, args);
    }

    /**
     * Runs the command with the arguments of a list for "$1".."$n".
     *
     * @throws FrameworkException with the kernel's error when the command fails
     */
    public static String mqlCommand(Context context, String command, List<String> args) throws FrameworkException
    {
        return mqlCommand(context, command, args == null ? new String[0] : args.toArray(new String[args.size()]));
    }

    /**
     * Runs the command like {@link #mqlCommand(Context, String, boolean, String...)}, as the
     * super user when pushContext is true (the context is pushed before and popped after).
     *
     * @throws FrameworkException with the kernel's error when the command fails or the context
     *             can't be pushed
     */
    public static String mqlCommand(Context context, boolean pushContext, String command, boolean multitenantFormat, String... args)
            throws FrameworkException
    {
        if (!pushContext)
        {
            return mqlCommand(context, command, multitenantFormat, args);
        }
        ContextUtil.pushContext(context);
        try
        {
            return mqlCommand(context, command, multitenantFormat, args);
        }
        finally
        {
            ContextUtil.popContext(context);
        }
    }
}
