/*
 * Checked exception with an optional error code, which stays null unless the two-argument
 * constructor supplies it.
 */
package com.briradex.base.jar.core.exception;

import java.sql.SQLException;

public class TransException extends Exception
{

    private String errorMessage;
    private String errorCode;

    public TransException(String msg)
    {
        super(msg);
    }

    public TransException(String msg , String errorCode)
    {
        super(msg);
        this.errorCode = errorCode;
    }

    /**
     * Keeps the SQL failure as the cause; no error code is set.
     */
    public TransException(SQLException exception)
    {
        super(exception);
    }

    public String getErrorCode()
    {
        return errorCode;
    }
}
