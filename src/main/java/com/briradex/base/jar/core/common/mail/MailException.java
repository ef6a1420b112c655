package com.briradex.base.jar.core.common.mail;

import com.briradex.base.jar.core.common.AppException;

/**
 * Checked wrapper for mail errors, usually carrying the original MessagingException as its cause.
 */
public class MailException extends AppException {
	private static final long serialVersionUID = 1L;

	public MailException(String arg0){
		super(arg0);
	}

	public MailException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}
	
	public MailException(Throwable arg1) {
		super(arg1);
	}
}
