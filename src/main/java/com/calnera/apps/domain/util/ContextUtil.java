package com.calnera.apps.domain.util;

import com.calnera.apps.framework.ui.UIUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

import matrix.db.Context;
import matrix.db.JPOSupport;
import matrix.db.MQLCommand;
import matrix.db.Program;
import matrix.util.MatrixException;

/**
 * The <code>ContextUtil</code> class contains methods used to access the
 * ematrix application context.
 */
public final class ContextUtil
{
    /** Flag to determine if the Context.getExistingContext method exists. */
    private static boolean doesGetExistingContextMethodExists = false;

    /**
     * Probed once at class load; the result only selects which path runInAnonymousContext and
     * getAnonymousContext take.
     */
    static
    {
        try
        {
            // If this is servlet, we'll be able to pull the context from this,
            // otherwise we'll create a new one.
            Context.getExistingContext();
            doesGetExistingContextMethodExists = true;
        }
        catch (Throwable e)
        {
            // Throwable is used here instead of NoSuchMethodException so that
            // the
            // catch clause will work even if the libraries don't contain
            // method.
        }
    }

    /**
     * Our mapping used to attached attached attributes to context objects.
     */
    private static Map _attributeMap = Collections
                    .synchronizedMap(new WeakHashMap<Object, Object>());

    /** Our mapping used to attached current AEF context to session Id. */
    private static Map _currentContext = Collections
                    .synchronizedMap(new HashMap<Object, Object>());

    /** Our context context stack attribute name. */
    private static final String CONTEXT_STACK = "context-stack";

    /**
     * Our context transaction reference count attribute name.
     */
    private static final String TRANSACTION_REFERENCE_COUNTER = "transaction-reference-count";

    /** The RPE name for the ematrix server host. */
    public static final String PROPERTY_SERVER_HOST = "ematrix.server.host";

    /** The RPE name for the ematrix server name. */
    public static final String PROPERTY_SERVER_NAME = "ematrix.server.name";


    /** Lock used to ensure thread safe access to the agent password. */
    private static final Object _lock = new Object();

    /** The global RPE name holding the logged in user name. */
    public static final String MX_LOGGED_IN_USER_NAME = "MX_LOGGED_IN_USER_NAME";

    /**********************************************************************
     * Mandatory method for MATRIX, hides the constructor for this Utility
     * class.
     **********************************************************************/
    private ContextUtil()
    {

    }

    /**
     * Used to abort the transaction once the reference count drops to zero.
     *
     * @param context -
     *            the eMatrix <code>Context</code> object
     */
    public static void abortTransaction(Context context)
    {
        // A count of zero means no transaction was started through this class, so nothing is
        // aborted. Nested callers only decrement the count; the call that brings it to zero
        // aborts.
        int transactionReferenceCount = getTransactionReferenceCount(context);
        DebugUtil.debug("Entering abortTransaction; Current Mode: "
                        + Integer.toString(transactionReferenceCount));

        try
        {
            if (transactionReferenceCount > 0)
            {
                transactionReferenceCount = decrementTransactionReferenceCount(context);
                if (transactionReferenceCount == 0)
                {
                    DebugUtil.debug("Abort Transaction");
                    context.abort();
                }
            }
        } catch (Exception e)
        {
            // Failures are printed and swallowed, so calling this from a catch block never raises
            // a second exception.
            e.printStackTrace(System.err);
        }

        DebugUtil.debug("Exiting abortTransaction; Current Mode: "
                        + Integer.toString(transactionReferenceCount));
    }


    /**
     * To abort a save point
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param strSavePoint The name of the save point.
     * @throws FrameworkException if operation fails
     */
    public static void abortSavePoint(Context context, String strSavePoint )
        throws FrameworkException
    {
        // The save point name is passed as the $1 argument, not concatenated into the command.
        MqlUtil.mqlCommand(context, "abort transaction $1", new String[] {strSavePoint} );
    }


    /***************************************************************************
     * Check if the current transaction is an update transaction and is aborting.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @return true if the transaction is an aborting update transaction
     * @throws MatrixException if the transaction cannot be printed
     */
    private static boolean isTransactionUpdateAndAborting(Context context)
        throws MatrixException
        {
            try
            {
                // The output is matched by substring. "inactive" is checked first; otherwise both
                // "aborting" and "update" must appear somewhere in it.
                String mql_output = MQLCommand.exec(context, "print transaction", new String[0]);
                if (mql_output.indexOf("inactive") >= 0)
                {
                    return false;
                }
                else
                {
                    int aborting = mql_output.indexOf("aborting");
                    int update = mql_output.indexOf("update");
                    return (aborting >= 0 && update >= 0);
                }
            }
            catch (MatrixException e)
            {
                // Only the message of the original exception is kept in the new one.
                throw new MatrixException("print transaction failed - " + e.getMessage());
            }
        }

    /**
     * Used to commit the transaction.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @throws FrameworkException if operation fails
     */
    public static void commitTransaction(Context context)
        throws FrameworkException
    {
        // A count of zero means the transaction was started outside this class, so nothing is
        // committed.
        try
        {
            int transactionReferenceCount = getTransactionReferenceCount(context);

            DebugUtil.debug("Entering Commit Transaction; Current Mode: "
                            + Integer.toString(transactionReferenceCount));

            if (transactionReferenceCount > 0)
            {
                if ( transactionReferenceCount == 1 )
                {
                    // we only reach this block of code when ready to commit
                    DebugUtil.debug("Commit Transaction");
                    // This check throws before the decrement, so the count stays at 1; the
                    // caller's abortTransaction then brings it to zero and aborts.
                    if ( isTransactionUpdateAndAborting(context)) {
                        String alertMessage = EnoviaResourceBundle.getProperty(context,
                            "emxFrameworkStringResource", context.getLocale(),
                            "emxFramework.ContextUtil.ErrorCommit");
                        throw new FrameworkException(alertMessage);
                    }
                }
                // Example: start, start, commit, commit gives counts 1, 2, 1, 0, and only the last
                // commit calls context.commit().
                transactionReferenceCount = decrementTransactionReferenceCount(context);

                if ( transactionReferenceCount == 0 )
                {
                    context.commit();
                }
            }

            DebugUtil.debug("Exiting Commit Transaction; Current Mode: "
                            + Integer.toString(transactionReferenceCount));
        } catch (Exception e)
        {
            // Any failure is wrapped, including the FrameworkException thrown above.
            throw new FrameworkException(e);
        }
    }

    /**
     * Used to decrement current transaction reference counter.
     *
     * @return counter value
     */
    private static int decrementTransactionReferenceCount(Context context)
    {
        // No floor at zero; callers decrement only after checking that the count is above zero.
        int transactionReferenceCount = getTransactionReferenceCount(context);

        transactionReferenceCount--;
        return (setTransactionReferenceCount(context,
                        transactionReferenceCount));
    }

    /**
     * Retrieves an user object's attribute.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param attributeName
     * @return The attribute value.
     */
    public static Object getAttribute(Context context,
                                      String attributeName)
    {
        // Attributes are kept per Context object in a weak map, so they disappear once that
        // context is garbage collected.
        Map userMap = (Map) getAttributeMap(context).get(context);
        if (userMap == null)
        {
            return (null);
        }
        return (userMap.get(attributeName));
    }

    /**
     * Retrieves the AEF context associated with the current ematrix session.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @return the context stack, or <code>null</code> if none is set.
     */
    private static Stack getContextSessionAttribute(Context context)
    {
        // Session stacks are keyed by session id in a strong map; an entry stays until
        // popCurrentContext empties its stack.
        return ((Stack) _currentContext.get(context.getSession().getSessionId()));
    }

    /**
     * Used to get the attribute map associated with the user object.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @return Map
     */
    private static Map getAttributeMap(Context context)
    {
        // The context argument is unused; all contexts share the one map and are told apart by the
        // key.
        return _attributeMap;
    }

    /**
     * Runs the callable with an anonymous context, connecting one if no
     * connected context is available.
     *
     * @param callable the <code>Callable</code> object.
     * @return an instance of Object.
     * @throws FrameworkException if the operation fails.
     */
    public static Object runInAnonymousContext(Callable callable) throws FrameworkException
    {
      // A context is reused only if it is connected. Only a context connected here is shut down,
      // and that happens in finally, so an exception from the callable still releases it.
      Object result = null;
      try
      {
        Context context = null;
        String host = null;
        boolean connectedHere = false;
        // server property applies only to console programs
        if (!JPOSupport.isJPOThread())
          host = PropertyUtil.getProperty(PROPERTY_SERVER_HOST);

        // If this is servlet, we'll be able to pull the context from this,
        // otherwise we'll create a new one.
        if (doesGetExistingContextMethodExists)
          context = Context.getExistingContext();

        if (context == null || !context.isConnected())
        {
          // Connects with an empty user name. On a JPO thread host is still null.
          context = new Context("", host);
          context.connect();
          connectedHere = true;
        }

        try
        {
          result = callable.call(context);
        }
        finally
        {
          if (connectedHere)
              context.shutdown();
        }

      }
      catch (Exception e)
      {
        throw new FrameworkException(e);
      }

      return result;
   }


    /**
     * This will get the anonymous context from Context if the
     * <code>Context.getExistingContext</code> exists. If not, then it will
     * create the anonymous context.
     *
     * @return anonymous Context
     * @throws FrameworkException if operation fails
     * @deprecated Used only for backward compatibility, use
     *             {@link #runInAnonymousContext(Callable)} method instead.
     */
    @Deprecated
    public static Context getAnonymousContext() throws FrameworkException
    {
        try
        {
            Context context = null;
            String host = null;

            // server property applies only to console programs
            if (!JPOSupport.isJPOThread())
            {
                host = PropertyUtil.getProperty(PROPERTY_SERVER_HOST);
            }

            // If this is servlet, we'll be able to pull the context from this,
            // otherwise we'll create a new one.
            if (doesGetExistingContextMethodExists)
            {
                context = Context.getExistingContext();
            }

            // Unlike runInAnonymousContext, an existing context is returned even if it is not
            // connected, and a newly connected one is never shut down here.
            if (context == null)
            {
                context = new Context("", host);
                context.connect();
            }
            return (context);
        } catch (Exception e)
        {
            throw new FrameworkException(e);
        }
    }

    /**
     * This will get the agent user name from the
     * <code>person_UserAgent</code> schema property.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @return The agent user's name.
     * @throws FrameworkException if operation fails
     * @deprecated Used only for backward compatibility, use
     *             {@link #runInAnonymousContext(Callable)} method instead.
     */
    @Deprecated
    protected static String getSuperUserName(Context context)
        throws FrameworkException
    {
        return (PropertyUtil.getSchemaProperty(context, "person_UserAgent"));
    }

    /**
     * This will get the agent users password from the Program
     * <code>emxcommonSessionInfo</code>. This password is encrypted and is
     * decrypted twice using <code>FrameworkUtil.decrypt</code>. This password
     * is then cached so that the decrypting only needs to happen once. This
     * password cache can be cleared using the
     * {@link #clearAgentCache clearAgentCache} method.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @return The user's password.
     * @throws FrameworkException If something fails.
     */
    private static String getSuperUserPassword(Context context) throws FrameworkException
    {

        try
        {
            // This key must stay equal to the one removed in clearAgentCache.
            final String CACHE_PREFIX = "domain.util.ContextUtil_AGENT_PASSWORD";

            String PASSWORD = CacheUtil.getCacheString(context, CACHE_PREFIX);

            // A blank cached value counts as missing. The cache is not read again inside the lock,
            // so threads that missed it together each read and decrypt the program in turn.
            if (PASSWORD == null || PASSWORD.trim().length() == 0)
            {
                synchronized (_lock)
                {
                    Program program = new Program("emxcommonSessionInfo",
                                                  false, false, false, false);
                    program.open(context);
                    String password = program.getCode(context);
                    program.close(context);


                    PASSWORD = FrameworkUtil.decrypt(FrameworkUtil.decrypt(password));
                    CacheUtil.setCacheObject(context, CACHE_PREFIX, PASSWORD);
                }
            }
            return (PASSWORD);
        } catch (Exception e)
        {
            throw new FrameworkException(e);
        }
    }

    /**
     * Clears the agent cache.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @throws FrameworkException if operation fails
     */
    public static void clearAgentCache(Context context) throws FrameworkException
    {
    	try {
    		// Same key as CACHE_PREFIX in getSuperUserPassword; afterwards the next call reads and
    		// decrypts the program again.
    		CacheUtil.removeCacheObject(context, "domain.util.ContextUtil_AGENT_PASSWORD");
    	} catch(Exception e) {
    		throw new FrameworkException(e);
    	}
    }

    /**
     * This will get the transaction reference count set against the current
     * transaction.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @return int value
     */
    private static int getTransactionReferenceCount(Context context)
    {
        Integer transactionReferenceCount;

        // A missing attribute means no transaction started through this class, so the count is 0.
        transactionReferenceCount = (Integer) getAttribute(context,
                        TRANSACTION_REFERENCE_COUNTER);
        if (transactionReferenceCount == null)
        {
            return (0);
        }
        return (transactionReferenceCount.intValue());
    }

    /**
     * Used to increase the transaction reference count.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @return int value after increment
     */
    private static int incrementTransactionReferenceCount(Context context)
    {
        int transactionReferenceCount = getTransactionReferenceCount(context);

        transactionReferenceCount++;
        return (setTransactionReferenceCount(context,
                        transactionReferenceCount));
    }

    /**
     * This will see if the AEF context's current transaction is active.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @return boolean value
     * @throws FrameworkException if operation fails
     */
    public static boolean isTransactionActive(Context context)
        throws FrameworkException
    {
        try
        {
            // The MQL query runs only when the context itself does not report an active
            // transaction; it matches the output by prefix.
            if (context.isTransactionActive())
            {
                return (true);
            }
            return (MqlUtil.mqlCommand(context, "print transaction")
                            .startsWith("transaction active"));
        } catch (Exception e)
        {
            throw new FrameworkException(e);
        }
    }

    /**
     * Remove the last context from the context stack.
     * If there is no second to last context, then remove the
     * context stack.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @throws FrameworkException
     */

    public static void popContext(Context context) throws FrameworkException
    {
        try
        {
            // The session stack is popped first. If there is no session stack, the exception is
            // reported below and the attribute stack is left unchanged.
            popCurrentContext(context);
            Stack stack = (Stack) getAttribute(context, CONTEXT_STACK);
            // Each entry is {user, password, vault} as saved by pushContext.
            String[] strContext = (String[]) (String[]) stack.pop();

            if (stack.empty())
            {
                removeAttribute(context, CONTEXT_STACK);
            }
            // Without a saved password the context is first reset to the agent user, so the second
            // reset runs while logged in as the agent.
            if (strContext[1] == null  || strContext[1].equals(""))
            {
                context.resetContext(getSuperUserName(context),getSuperUserPassword(context), strContext[2]);
            }
            context.resetContext(strContext[0], strContext[1], strContext[2]);
        } catch (Exception e)
        {
            // Every failure, whatever its cause, becomes this localized message; the original
            // exception is not attached.
            Locale language = context.getLocale();
            String sMessage1 = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
                language , "emxFramework.ContextUtil.ContextNotSaved" );
            String sMessage2 = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
                language , "emxFramework.ContextUtil.PushContext" );
            throw new FrameworkException( sMessage1 + sMessage2);
        }

    }

    /*******************************************************************************
     * Save the user context, set the override context. If the context already
     * exists, then use the previous context as the override context.
     *
     *@param context the ENOVIA <code>Context</code> object
     *@param userName Name of the user to override.
     *@param userPass User's password to override.
     *@param vaultName Vault to set to...
     *@throws FrameworkException
     */

    public static void pushContext(Context context,
                                   String userName,
                                   String userPass,
                                   String vaultName) throws FrameworkException
    {
        try
        {
            String loggedInUser = context.getUser();

            String rpeUserName = PropertyUtil.getGlobalRPEValue(context,
                                 MX_LOGGED_IN_USER_NAME);
            // Set only when absent, empty or the literal "null", so nested pushes keep the first
            // logged-in user. The stored value is wrapped in double quotes.
            if (rpeUserName == null || "".equals(rpeUserName) || "null".equals(rpeUserName))
            {
                PropertyUtil.setGlobalRPEValue(context, MX_LOGGED_IN_USER_NAME,
                                 "\"" + loggedInUser + "\"");
            }

            // The caller's identity is saved before any reset, so popContext can restore it.
            String savedContext[] = { context.getUser(), context.getPassword(), context.getVault().getName() };
            Stack stack = (Stack) getAttribute(context, CONTEXT_STACK);

            if (stack == null)
            {
               stack = new Stack();
               setAttribute(context, CONTEXT_STACK, stack);
            }
            stack.push(savedContext);
            String supUser = getSuperUserName(context);
            String supPassword = getSuperUserPassword(context);

            // An empty password makes the context switch to the agent first; vaultName may still
            // be null at this point.
            if (UIUtil.isNullOrEmpty(userPass)) {
                context.resetContext(supUser,supPassword, vaultName);
            }
            // A null vault takes the vault of the context as it is now, which may already be the
            // agent's.
            if (vaultName == null)
            {
                vaultName = context.getVault().getName();
            }

            // An empty user name replaces both name and password with the agent's, discarding any
            // password that was passed.
            if (UIUtil.isNullOrEmpty(userName)) {
                userName = supUser;
                userPass = supPassword;
            }
            context.resetContext(userName, userPass, vaultName);
            // Records the identity just switched to; restoreContext compares the current user
            // against this entry.
            pushCurrentContext(context);
        } catch (Exception e)
        {
            throw new FrameworkException(e);
        }
    }

    /**
     * Set the override to the super user context.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @throws FrameworkException
     */
    public static void pushContext(Context context) throws FrameworkException
    {
        // A null vault keeps the current vault.
        pushContext(context, getSuperUserName(context), getSuperUserPassword(context), null);
    }

    /**
     * Removes an attribute from the user object.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param attributeName
     * @return the object that was just removed
     */
    public static Object removeAttribute(Context context,
                                         String attributeName)
    {
        Map userMap = (Map) getAttributeMap(context).get(context);
        if (userMap == null)
        {
            return (null);
        }
        return (userMap.remove(attributeName));
    }

    /**
     * Used to remove the current AEF context for the ematrix session.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @throws FrameworkException if operation fails
     */
    private static void removeContextSessionAttribute(Context context)
        throws FrameworkException
    {
        _currentContext.remove(context.getSession().getSessionId());
    }

    /**
     * Used to set an attribute to the user object.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param attributeName
     * @param attributeValue
     */
    public static void setAttribute(Context context,
                                    String attributeName,
                                    Object attributeValue)
    {
        Map attributeMap = getAttributeMap(context);
        Map userMap = (Map) attributeMap.get(context);

        if (userMap == null)
        {
            // The per-context map is created on first use; it is a plain HashMap inside the
            // synchronized outer map.
            userMap = new HashMap();
            attributeMap.put(context, userMap);
        }
        userMap.put(attributeName, attributeValue);
    }

    /**
     * Used to set the current AEF context for the ematrix session.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param attributeValue context AEF context
     * @throws FrameworkException if operation fails
     */
    private static void setContextSessionAttribute(Context context,
                                                   Stack attributeValue) throws FrameworkException
    {
        _currentContext.put(context.getSession().getSessionId(), attributeValue);
    }


    /**
     * To set a save point
     * @param context the ENOVIA <code>Context</code> object
     * @param strSavePoint The name of the save point.
     * @throws FrameworkException if operation fails
     */
    public static void setSavePoint(Context context, String strSavePoint)
        throws FrameworkException
    {
        MqlUtil.mqlCommand(context, "set transaction savepoint $1", new String[] {strSavePoint});
    }

    /**
     * Used to set the transaction reference counter.
     *
     * @param  context the ENOVIA <code>Context</code> object
     * @param  transactionReferenceCount
     * @return counter value
     */
    private static int setTransactionReferenceCount(Context context,
                                                    int transactionReferenceCount)
    {
        setAttribute(context,
                     TRANSACTION_REFERENCE_COUNTER,
                     new Integer(transactionReferenceCount));
        return (transactionReferenceCount);
    }

    /**
     * This function will start the transaction, or increase the reference
     * count if one was already started through this class.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param flag updateTransaction
     * @return false if a transaction was already active outside this class
     * @throws FrameworkException
     */

    public static boolean startTransaction(Context context, boolean flag)
        throws FrameworkException
    {
        // With a count above zero the count is incremented without checking the database
        // transaction state.
        int transactionReferenceCount = getTransactionReferenceCount(context);
        DebugUtil.debug("Entering startTransaction; Current Mode: "
                        + Integer.toString(transactionReferenceCount));
        if (transactionReferenceCount > 0)
        {

            transactionReferenceCount = incrementTransactionReferenceCount(context);
        } else
        {
            // If a transaction is already active outside this class, this returns false and the
            // count stays 0, so the matching commitTransaction and abortTransaction do nothing.
            if (!isTransactionActive(context))
            {
                try
                {
                    DebugUtil.debug("Start Transaction");
                    // If the start fails, the count is not set and stays 0.
                    context.start(flag);
                } catch (Exception e)
                {
                    throw new FrameworkException(e);
                }
                transactionReferenceCount = setTransactionReferenceCount(context,
                                1);
            } else
            {
                DebugUtil.debug("Exiting startTransaction; transaction already active");
                return false;
            }
        }

        DebugUtil.debug("Exiting startTransaction; transaction started: "
                        + Integer.toString(transactionReferenceCount));
        return true;
    }

    /**
     * Saves the current context on the session's context stack; used by
     * pushContext.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @throws FrameworkException
     */
    private static void pushCurrentContext(Context context)
        throws FrameworkException
    {
        try
        {
            // Called after resetContext, so this entry holds the overriding identity, not the
            // caller's.
            String savedContext[] =
            {
                context.getUser(),
                context.getPassword(),
                context.getVault().getName()
            };
            Stack stack = getContextSessionAttribute(context);

            if (stack == null)
            {
               stack = new Stack();
               setContextSessionAttribute(context, stack);
            }
            stack.push(savedContext);
        } catch (Exception e)
        {
            throw new FrameworkException(e);
        }
    }

    /**
     * Removes the last context from the session's context stack; used by
     * popContext.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @throws FrameworkException
     */
    private static void popCurrentContext(Context context)
        throws FrameworkException
    {
        try
        {
            // With no stack for the session, pop throws and the failure is wrapped below.
            Stack stack = getContextSessionAttribute(context);
            stack.pop();
            if (stack.empty()) {
                removeContextSessionAttribute(context);
            }
        }
        catch (Exception e)
        {
            throw new FrameworkException(e);
        }
    }

    /**
     * This method restores the user context if a JPO calls a function defined
     * in ContextUtil, ActionUtil, .... that overrides the context and does not
     * undo it before returning to the caller of the method.
     *
     * @param context The ENOVIA <code>Context</code> object.
     * @throws FrameworkException This exception will rise if the user context
     *             cannot be restored.
     */
    public static void restoreContext(Context context) throws FrameworkException
    {
        try
        {
            // The top entry is the identity set by the latest pushContext; it is applied again
            // only if the current user or vault differs.
            Stack stack = getContextSessionAttribute(context);
            if (stack != null && !stack.empty())
            {
                String[] strContext = (String[]) stack.peek();
                if (strContext[0] != context.getUser() ||
                    strContext[2] != context.getVault().getName())
                {
                    // Same order as popContext: without a saved password, reset to the agent
                    // first, then to the saved user.
                    if (strContext[1] == null  || strContext[1].length() == 0)
                    {
                        context.resetContext(
                            getSuperUserName(context),
                                getSuperUserPassword(context),
                                strContext[2]);
                    }
                    context.resetContext(strContext[0], strContext[1], strContext[2]);
                }
            }
        }
        catch (Exception e)
        {
            throw new FrameworkException(e);
        }
    }

    /**
     * An interface to use as an argument to
     * {@link #runInAnonymousContext(Callable)}.
     */
    public interface Callable
    {
      /**
       * @param context the ENOVIA <code>Context</code> object.
       * @return an instance of Object.
       */
      public Object call(Context context) throws MatrixException, Exception;
    }
}
