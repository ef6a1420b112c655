/*
 * Carries mail failures as the application's own exception type, with a message, a cause, or both.
 */
package com.briradex.base.jar.core.common.mail;

import com.briradex.base.jar.core.common.AppException;

public class MailException extends AppException {
	private static final long serialVersionUID = 1L;

	public MailException(String message){
		super(message);
	}

	public MailException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public MailException(Throwable cause) {
		super(cause);
	}
}
