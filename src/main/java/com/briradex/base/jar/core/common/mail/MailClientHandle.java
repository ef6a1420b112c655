/*
 * Holds JavaMail connection settings, filled in one by one through setters, and turns them into a
 * mail Session. initialize copies each non-blank setting into the shared props object under its
 * mail.* key, always adds the three port numbers, then builds the Session with or without a
 * MailAuthenticator. getMessageTransport runs initialize only while no Session exists, then hands
 * this handle to a new MailMessageTransporter, which reads the Session back through getSession. So
 * every setting must be in place before the first transporter is requested.
 */
package com.briradex.base.jar.core.common.mail;

import com.briradex.base.jar.core.common.config.property.ConfigProperties;
import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;
import com.briradex.base.jar.core.common.mail.message.MailMessageGenerator;
import com.briradex.base.jar.core.common.mail.message.SimpleMailMessage;

import javax.mail.Session;

public class MailClientHandle {
	public static final String Protocol_IMAP = "imap";
	public static final String Protocol_POP3 = "pop3";
	public static final String Protocol_SMTP = "smtp";
	protected static final AppLog log = AppLogFactory.getLog(MailClientHandle.class);

  /**
   * Sample run: sets up an authenticated SMTP handle for a local host, composes an HTML-bodied
   * message with one recipient and a file attachment, and sends it to the recipients in its header
   * with saveChanges false.
   */
  public static void main(String[] args) throws Exception {
  	
		MailClientHandle handle = new MailClientHandle();
		
		handle.setMailHost("127.0.0.1");
		handle.setMailSMTPHost("127.0.0.1");
		
		handle.setMailDebug(false);
		
		handle.setMailTransportProtocol(MailClientHandle.Protocol_SMTP);
		
		handle.setNeedAuthenticated(true);
		handle.setUsername("admin@mail.example");
		handle.setPassword("password");
		
		SimpleMailMessage message = MailMessageGenerator.createMessage(handle);
		
		message.setSubject("simple message from report of sample");
		message.addFrom("monitor@mail.example");
		message.addRecipient(SimpleMailMessage.MESSAGE_TO, "recipient@mail.example");
		
		message.addContent("<font color=red>abc12321123132</font>");
		
		message.addAttachment("E:\\Temp\\downloads\\javaMail\\javamail-1.4\\docs\\JavaMail-1.4.pdf");
		// getMessageTransport builds the Session here if none exists yet.
		handle.getMessageTransport().sendMessage(message, false);
}

	/**
	 * These settings are read only by initialize; a null or blank String leaves its mail.* key
	 * unset, while the int ports are always written.
	 */
	private String mailFrom;
	private String mailHost;
	private String mailIMAPClass;
	private String mailIMAPHost;
	private int mailIMAPPort;
	private String mailIMAPUser;
	private boolean mailMimeAddressStrict;
	private String mailPOP3Class;
	private String mailPOP3Host;
	private int mailPOP3Port;
	private String mailPOP3User;
	private String mailSMTPClass;

	private String mailSMTPHost;

	private int mailSMTPPort;
	private String mailSMTPUser;
	private String mailStoreProtocol;

	private String mailTransportProtocol;

	private String mailUser;

	private boolean mailDebug;
	
	private String username;
	private String password;

	/**
	 * Built by initialize or supplied through setSession; while it is non-null,
	 * getMessageTransport reuses it and later setter changes do not reach it.
	 */
	private Session session;
	private boolean needAuthenticated;
	
	/**
	 * initialize writes into this object each time it runs, keeping keys added earlier through
	 * getProps or setProps and never removing values from a previous run.
	 */
	private ConfigProperties props = new ConfigProperties();

	/**
	 * Defaults are debug off, strict address parsing on, ports 25, 110 and 143, and no
	 * authentication.
	 */
	public MailClientHandle() {
		this.mailDebug = false;
		this.mailMimeAddressStrict = true;
		this.mailSMTPPort = 25;
		this.mailPOP3Port = 110;
		this.mailIMAPPort = 143;
		this.needAuthenticated = false;
	}

	/**
	 * Treats null, empty and whitespace-only strings as unset; for example "  " trims to "",
	 * length 0, and returns false.
	 */
	private boolean isValidProperty(String property) {
		if (property == null || property.trim().length() <= 0) {
			return false;
		}
		return true;
	}

	public String getMailFrom() {
		return this.mailFrom;
	}

	public String getMailHost() {
		return this.mailHost;
	}

	public String getMailIMAPClass() {
		return this.mailIMAPClass;
	}

	public String getMailIMAPHost() {
		return this.mailIMAPHost;
	}

	public int getMailIMAPPort() {
		return this.mailIMAPPort;
	}

	public String getMailIMAPUser() {
		return this.mailIMAPUser;
	}

	public String getMailPOP3Class() {
		return this.mailPOP3Class;
	}

	public String getMailPOP3Host() {
		return this.mailPOP3Host;
	}

	public int getMailPOP3Port() {
		return this.mailPOP3Port;
	}

	public String getMailPOP3User() {
		return this.mailPOP3User;
	}

	public String getMailSMTPClass() {
		return this.mailSMTPClass;
	}

	public String getMailSMTPHost() {
		return this.mailSMTPHost;
	}

	public int getMailSMTPPort() {
		return this.mailSMTPPort;
	}

	public String getMailSMTPUser() {
		return this.mailSMTPUser;
	}

	public String getMailStoreProtocol() {
		return this.mailStoreProtocol;
	}

	public String getMailTransportProtocol() {
		return this.mailTransportProtocol;
	}

	public String getMailUser() {
		return this.mailUser;
	}

	/**
	 * Builds the Session lazily on first use; each call returns a new transporter, so default
	 * recipients added to one are not carried to the next.
	 */
	public MailMessageTransporter getMessageTransport() throws MailException {
		if (session == null) {
			initialize();
		}
		
		return new MailMessageTransporter(this) ;
	}

	public String getPassword() {
    return password;
  }

  public ConfigProperties getProps() {
    return props;
  }

  public Session getSession() {
		return this.session;
	}

	public String getUsername() {
    return username;
  }

  /**
   * Can be called again to rebuild the Session, but it writes into the same props, so an earlier
   * key stays; for example mail.smtp.auth remains "true" after needAuthenticated is switched off.
   */
  public void initialize() throws MailException {

		// Only the non-default choice is written, so with debug off and strict parsing on neither
		// key is added.
		if (mailDebug) {
			props.put("mail.debug", "true");
		}
		if (!mailMimeAddressStrict) {
			props.put("mail.mime.address.strict", "false");
		}
		if (isValidProperty(mailFrom)) {
			props.put("mail.from", mailFrom);
		}
		if (isValidProperty(mailHost)) {
			props.put("mail.host", mailHost);
		}
		if (isValidProperty(mailStoreProtocol)) {
			props.put("mail.store.protocol", mailStoreProtocol);
		}
		if (isValidProperty(mailTransportProtocol)) {
			props.put("mail.transport.protocol", mailTransportProtocol);
		}
		if (isValidProperty(mailUser)) {
			props.put("mail.user", mailUser);
		}
		if (isValidProperty(mailSMTPClass)) {
			props.put("mail.smtp.class", mailSMTPClass);
		}
		if (isValidProperty(mailSMTPHost)) {
			props.put("mail.smtp.host", mailSMTPHost);
		}
		// Written unconditionally: with the default 25, mail.smtp.port becomes "25" even when no
		// SMTP host was given.
		props.put("mail.smtp.port", Integer.toString(mailSMTPPort));
		
		if (isValidProperty(mailSMTPUser)) {
			props.put("mail.smtp.user", mailSMTPUser);
		}
		if (isValidProperty(mailPOP3Class)) {
			props.put("mail.pop3.class", mailPOP3Class);
		}
		if (isValidProperty(mailPOP3Host)) {
			props.put("mail.pop3.host", mailPOP3Host);
		}
		props.put("mail.pop3.port", Integer.toString(mailPOP3Port));
		
		if (isValidProperty(mailPOP3User)) {
			props.put("mail.pop3.user", mailPOP3User);
		}
		if (isValidProperty(mailIMAPClass)) {
			props.put("mail.imap.class", mailIMAPClass);
		}
		if (isValidProperty(mailIMAPHost)) {
			props.put("mail.imap.host", mailIMAPHost);
		}
		
		props.put("mail.imap.port", Integer.toString(mailIMAPPort));
		
		if (isValidProperty(mailIMAPUser)) {
			props.put("mail.imap.user", mailIMAPUser);
		}

		// Session.getInstance makes a new Session each time rather than the shared default one, so
		// separate handles do not share settings.
		if (!needAuthenticated){
			session = Session.getInstance(props, null);
		}else {
			// mail.smtp.auth makes SMTP log in, and connecting then asks the MailAuthenticator for
			// the username and password.
			props.put("mail.smtp.auth", "true");

			MailAuthenticator authenticator = new MailAuthenticator(username,password);
			session = Session.getInstance(props, authenticator);
		}
	}

	public boolean isMailDebug() {
		return this.mailDebug;
	}

	public boolean isMailMimeAddressStrict() {
		return this.mailMimeAddressStrict;
	}

	public boolean isNeedAuthenticated() {
		return needAuthenticated;
	}

	public void setMailDebug(boolean mailDebug) {
		this.mailDebug = mailDebug;
	}

	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}

	public void setMailHost(String mailHost) {
		this.mailHost = mailHost;
	}

	public void setMailIMAPClass(String mailIMAPClass) {
		this.mailIMAPClass = mailIMAPClass;
	}

	public void setMailIMAPHost(String mailIMAPHost) {
		this.mailIMAPHost = mailIMAPHost;
	}

	public void setMailIMAPPort(int mailIMAPPort) {
		this.mailIMAPPort = mailIMAPPort;
	}

	public void setMailIMAPUser(String mailIMAPUser) {
		this.mailIMAPUser = mailIMAPUser;
	}

	public void setMailMimeAddressStrict(boolean mailMimeAddressStrict) {
		this.mailMimeAddressStrict = mailMimeAddressStrict;
	}

	public void setMailPOP3Class(String mailPOP3Class) {
		this.mailPOP3Class = mailPOP3Class;
	}

	public void setMailPOP3Host(String mailPOP3Host) {
		this.mailPOP3Host = mailPOP3Host;
	}

	public void setMailPOP3Port(int mailPOP3Port) {
		this.mailPOP3Port = mailPOP3Port;
	}

	public void setMailPOP3User(String mailPOP3User) {
		this.mailPOP3User = mailPOP3User;
	}

	public void setMailSMTPClass(String mailSMTPClass) {
		this.mailSMTPClass = mailSMTPClass;
	}

	public void setMailSMTPHost(String mailSMTPHost) {
		this.mailSMTPHost = mailSMTPHost;
	}

	public void setMailSMTPPort(int mailSMTPPort) {
		this.mailSMTPPort = mailSMTPPort;
	}

	public void setMailSMTPUser(String mailSMTPUser) {
		this.mailSMTPUser = mailSMTPUser;
	}

	public void setMailStoreProtocol(String mailStoreProtocol) {
		this.mailStoreProtocol = mailStoreProtocol;
	}

	public void setMailTransportProtocol(String mailTransportProtocol) {
		this.mailTransportProtocol = mailTransportProtocol;
	}

	public void setMailUser(String mailUser) {
		this.mailUser = mailUser;
	}

	public void setNeedAuthenticated(boolean needAuthenticated) {
		this.needAuthenticated = needAuthenticated;
	}

	public void setPassword(String password) {
    this.password = password;
  }

  /**
   * Replaces the property set that initialize writes into, so it only takes effect if called
   * before initialize.
   */
  public void setProps(ConfigProperties props) {
    this.props = props;
  }

  /**
   * getMessageTransport uses a Session set here as it is and skips initialize; setting null forces
   * a rebuild on the next call.
   */
  public void setSession(Session session) {
		this.session = session;
	}

	public void setUsername(String username) {
    this.username = username;
  }

}
