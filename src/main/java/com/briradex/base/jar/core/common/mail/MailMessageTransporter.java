/*
 * Sends SimpleMailMessage objects over the Session of the MailClientHandle it was created for.
 * Both public sendMessage methods build a list of addresses, taken either from the message's
 * headers or from plain address strings, and pass it with the underlying Message to the private
 * sendMessage. That method connects a Transport, optionally saves message changes, appends the
 * default recipients and sends, wrapping any MessagingException in MailException and closing the
 * connection afterwards.
 */
package com.briradex.base.jar.core.common.mail;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;
import com.briradex.base.jar.core.common.mail.message.SimpleMailMessage;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class MailMessageTransporter {
	protected static final AppLog log = AppLogFactory.getLog(MailMessageTransporter.class);
	/**
	 * These addresses are appended to every send made through this transporter; duplicates of
	 * per-call recipients are not removed.
	 */
	private List defaultRecipients= new ArrayList();
	private MailClientHandle handle;

	/**
	 * Protected, so callers get instances from MailClientHandle.getMessageTransport, which builds
	 * the Session first.
	 */
	protected MailMessageTransporter(MailClientHandle handle) {
		this.handle = handle;
	}

	/**
	 * A null message is rejected before any connection; the recipients list passed in is modified
	 * in place when defaults are appended.
	 */
	private void sendMessage(Message message, List recipients,boolean saveChanges) throws MailException{
		if (message == null) {
			String err = "sendMessage error: invalid message";
			log.error(err);
			throw new MailException(err);
		}
		Session session = this.handle.getSession();
		Transport transport = null;
		try {
			// The protocol comes from mail.transport.protocol, and connect() uses the host and
			// user from the Session properties plus the Authenticator, if one was set.
			transport = session.getTransport();
			transport.connect();
			if (saveChanges) {
				message.saveChanges();
			}
			if (this.defaultRecipients != null && this.defaultRecipients.size() > 0){
				recipients.addAll(this.defaultRecipients);
			}
			// With no recipients at all, the connection has still been opened; the send is skipped
			// with a warning and no exception.
			if (!recipients.isEmpty()) {
				transport.sendMessage(message, (Address[]) recipients
						.toArray(new InternetAddress[0]));
			} else {
				log.warn("sendMessage warn: recipients list is empty, ignore send");
			}
		} catch (MessagingException e) {
			String err = "sendMessage error: " + e.getMessage();
			log.error(err,e);
			throw new MailException(err,e);
		}finally{
			// A close failure is only logged, so it cannot replace an earlier send error.
			if ( transport != null && transport.isConnected() ){
				try {
					transport.close();
				} catch (MessagingException e) {
				  log.warn("close Transport warn: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Null or blank input is ignored; an address InternetAddress cannot parse raises MailException
	 * and nothing is added.
	 */
	public void addDefaultRecipients(String email) throws MailException {
		if (email != null && email.trim().length() > 0) {
			try {
				defaultRecipients.add(new InternetAddress(email));
			} catch (AddressException e) {
				String err ="addDefaultRecipients error: " + e.getMessage();
				log.error(err,e);
				throw new MailException(err,e);
			}
		}
	}

	public List getDefaultRecipients() {
  	return defaultRecipients;
  }

  /**
	 * send message to the mail server with recipients in the message's head
	 */
	public void sendMessage( SimpleMailMessage message,boolean saveChanges ) throws MailException {
		try {
			Message msg = message.getMessage();
			List recipients = new ArrayList();
			// getAllRecipients returns null when the message has no recipients, hence the check.
			Address[] recipientsArray = msg.getAllRecipients();
			if (recipientsArray != null && recipientsArray.length > 0) {
				for (int i = 0; i < recipientsArray.length; i++) {
					recipients.add(recipientsArray[i]);
				}
			}
			sendMessage(msg, recipients, saveChanges);
		} catch (MessagingException e) {
			String err ="sendMessage error: " + e.getMessage();
			log.error(err,e);
			throw new MailException(err,e);
		}
	}

	/**
	 * Sends to the given addresses instead of the header recipients; null or blank entries are
	 * skipped, and one unparseable entry aborts the whole send with MailException.
	 */
	public void sendMessage(SimpleMailMessage message, String[] destinations, boolean saveChanges ) throws MailException {
		try {
			Message msg = message.getMessage();
			List recipients = new ArrayList();
			if (destinations != null && destinations.length > 0) {
				for (int i = 0; i < destinations.length; i++) {
					if ( destinations[i] != null && destinations[i].trim().length() > 0 ){
						recipients.add(new InternetAddress(destinations[i]));
					}
				}
			}
			sendMessage(msg, recipients, saveChanges);
		} catch (MessagingException e) {
			String err ="sendMessage error: " + e.getMessage();
			log.error(err,e);
			throw new MailException(err,e);
		}
	}
}
