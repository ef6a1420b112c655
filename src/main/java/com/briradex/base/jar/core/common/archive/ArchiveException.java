package com.briradex.base.jar.core.common.archive;

import com.briradex.base.jar.core.common.AppException;

/**
 * ArchiveException<br>
 * application exception<br>
 */
public class ArchiveException extends AppException
{

    /**
     * Kept constant so serialized instances stay readable across builds of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
	 * Overloaded constructor.
	 *
	 * @param message message
	 */
	public ArchiveException(String message)
	{
		super(message);
	}

	/**
	 * Overloaded constructor.
	 *
	 * @param message message
	 * @param cause Throwable cause
	 */
	public ArchiveException(String message, Throwable cause)
	{
		// Keeps the cause so the original stack trace is logged with the wrapper.
		super(message, cause);
	}

	/**
	 * Overloaded constructor.
	 *
	 * @param cause Throwable cause
	 */
	public ArchiveException(Throwable cause)
	{
		super(cause);
	}
}
