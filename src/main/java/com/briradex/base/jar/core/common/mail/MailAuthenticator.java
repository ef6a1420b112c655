/*
 * Supplies one fixed username and password pair to JavaMail whenever a session asks for login
 * credentials.
 */
package com.briradex.base.jar.core.common.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class MailAuthenticator extends Authenticator {
	private String username;
	private String password;
	public MailAuthenticator(String username, String password){
		this.username = username;
		this.password = password;
	}

	/**
	 * JavaMail calls this when a server requires login, and it gets back the pair given to the
	 * constructor.
	 */
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}
}
