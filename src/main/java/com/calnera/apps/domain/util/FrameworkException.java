package com.calnera.apps.domain.util;

import matrix.util.MatrixException;

/**
 * An error of the framework, reported like a kernel error.
 */
public class FrameworkException extends MatrixException
{
    public FrameworkException()
    {
        super();
    }

    /**
     * This message is what BackgroundProcess records as a job's error when this is the root cause.
     */
    public FrameworkException(String message)
    {
        super(message);
    }

    public FrameworkException(Throwable cause)
    {
        super(cause);
    }
}
