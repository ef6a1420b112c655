/*
 * A checked exception that ConfigException builds on; its constructors only pass the message and
 * cause on to Exception.
 */
package com.briradex.base.jar.core.common;

/**
 * AppException<br>
 * Checked base of the application's exceptions.<br>
 */
public class AppException extends Exception
{
    private static final long serialVersionUID = 1L;

    public AppException(String message)
    {
        super(message);
    }

    public AppException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public AppException(Throwable cause)
    {
        super(cause);
    }
}
