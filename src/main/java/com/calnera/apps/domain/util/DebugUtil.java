package com.calnera.apps.domain.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Debug output of the framework. It goes to the java.util.logging logger
 * "com.calnera.apps.debug" at level FINE, so it shows only when that logger is enabled for FINE.
 */
public class DebugUtil
{
    private static final Logger LOGGER = Logger.getLogger("com.calnera.apps.debug");

    /** Logs a debug message when debug output is enabled. */
    public static void debug(String message)
    {
        // Messages below the enabled level are dropped here; callers still build the message
        // string before the call.
        if (LOGGER.isLoggable(Level.FINE))
        {
            LOGGER.fine(message);
        }
    }
}
