package com.calnera.apps.domain.util;

/**
 * Thrown by a running job when an abort of the job was requested.
 */
public class AbortedException extends FrameworkException
{
    /**
     * BackgroundProcess finishes a job as Aborted when this is the root cause of the program's
     * error.
     */
    public AbortedException(String message)
    {
        super(message);
    }
}
