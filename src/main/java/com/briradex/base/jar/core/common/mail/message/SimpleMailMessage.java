/*
 * Wraps a javax.mail MIME message and builds it step by step. The constructor gives the message an
 * empty multipart body, addContent and addAttachment append body parts to it, and the address,
 * header, date and subject methods set fields on the same message. Every add and set method except
 * setMessage ignores null or blank input instead of failing, so callers can pass optional values
 * straight through. Body parts appear in the order addContent and addAttachment are called. Any
 * MessagingException or IOException from the mail library is logged and rethrown as MailException
 * with the same text.
 */
package com.briradex.base.jar.core.common.mail.message;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;
import com.briradex.base.jar.core.common.mail.MailException;
import com.briradex.base.jar.core.common.toolkit.CharsetUtil;
import com.briradex.base.jar.core.common.toolkit.FileTk;
import com.briradex.base.jar.core.common.toolkit.PathTk;

import java.io.IOException;
import java.util.Date;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * <p>简单邮件消息类</p>
 * 
 *
 */
public class SimpleMailMessage {
	/** 邮件编码(default:GB2312) */
	public static final String CONTENT_DEFAULT_CHARSET = "GB2312";
	/** 内容描述-头 */
	public static final String HEADER_CONTENT_DESCRIPTION = "Content-Description";
	/** 内容处置-头 */
	public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";
	/** 内容ID-头 */
	public static final String HEADER_CONTENT_ID = "Content-ID";
	/** 内容语言-头 */
	public static final String HEADER_CONTENT_LANGUAGE = "Content-Language";
	/** 内容消息摘要算法-头(MD5) */
	public static final String HEADER_CONTENT_MD5 = "Content-MD5";
	/** 邮件消息类型-BCC */
	public static final int MESSAGE_BCC = 2;
	/** 邮件消息类型-CC */
	public static final int MESSAGE_CC = 1;
	/** 邮件消息类型-TO */
	public static final int MESSAGE_TO = 0;
	/** 日志记录器 */
	protected static final AppLog log = AppLogFactory.getLog(SimpleMailMessage.class);
	/** 消息对象 */
	private Message message;
	
	/**
	 * 创建简单邮件
	 * @param sess 邮件连接会话
	 * @throws MailException
	 */
	protected SimpleMailMessage(Session sess) throws MailException {
		message = new MimeMessage(sess);
		try {
			// Starting with an empty multipart lets addContent and addAttachment cast getContent()
			// to Multipart and append to it from their first call.
			message.setContent(new MimeMultipart());
		} catch (MessagingException e) {
			log.error("SimpleMailMessage error: " + e.getMessage(), e);
			throw new MailException("SimpleMailMessage error: " + e.getMessage(), e);
		}
	}
	
	/**
	 * 归类邮件人
	 * @param type 邮件消息类型
	 * @param recipient 接收人
	 * @throws MailException
	 */
	private void assortRecipient(int type, String recipient) throws MailException {
		try {
			// Null and all-whitespace recipients are skipped without error, so arrays with empty
			// slots are accepted.
			if (recipient != null) {
				int len = recipient.trim().length();
				
				if (len > 0) {
					// Only 1 (CC) and 2 (BCC) are matched; 0 and any other value, e.g. 7, go to
					// TO. addRecipient appends, so repeated calls add addresses rather than
					// replace them.
					switch (type) {
					case MESSAGE_CC:
						message.addRecipient(Message.RecipientType.CC, new InternetAddress(recipient));
						break;
					case MESSAGE_BCC:
						message.addRecipient(Message.RecipientType.BCC, new InternetAddress(recipient));
						break;
					default:
						message.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
						break;
					}
				}
			}
		} catch (AddressException e) {
			// AddressException, raised when InternetAddress cannot parse the text, must be caught
			// before MessagingException, its superclass, or the code would not compile.
			log.error("assortRecipient error: " + e.getMessage(), e);
			throw new MailException("assortRecipient error: " + e.getMessage(), e);
		} catch (MessagingException e) {
			log.error("assortRecipient error: " + e.getMessage(), e);
			throw new MailException("assortRecipient error: " + e.getMessage(), e);
		}
	}
	
	/**
	 * 添加附件
	 * @param fileName 附件路径
	 * @throws MailException
	 */
	public void addAttachment(String fileName) throws MailException {
		addAttachment(fileName, null);
	}
	
	/**
	 * 添加附件
	 * @param fileName 附件路径
	 * @param fileDispName 附件显示文件名称
	 * @throws MailException
	 */
	public void addAttachment(String fileName, String fileDispName) throws MailException {
		if (fileName != null) {
			// A blank path, or one FileTk.exists2 rejects, makes the call a no-op; nothing is
			// logged or thrown.
			if (fileName.trim().length() >= 1 && FileTk.exists2(fileName)) {
				try {
					Multipart mp = (Multipart) message.getContent();
					if (mp == null) {
						mp = new MimeMultipart();
						message.setContent(mp);
					}
					MimeBodyPart part = new MimeBodyPart();
					// The file's data (and by default its name) goes into the part.
					part.attachFile(fileName);
					// The part is added before its file name is set; the multipart holds the same
					// object, so the name set below still reaches the sent message.
					mp.addBodyPart(part);
					// A non-blank display name wins; otherwise the text after the last PathTk
					// separator is used, e.g. with a separator of / the path /data/in/report.pdf
					// gives report.pdf. A path without the separator is used whole.
					if (fileDispName != null && fileDispName.trim().length() > 0) {
						part.setFileName(fileDispName);
					} else {
						if (fileName.indexOf(PathTk.getSeparator()) > -1) {
							String name = fileName.substring(fileName.lastIndexOf(PathTk.getSeparator()) + 1, fileName.length());
							part.setFileName(name);
						} else {
							part.setFileName(fileName);
						}
					}
				} catch (MessagingException e) {
					log.error("addAttachment error: " + e.getMessage(), e);
					throw new MailException("addAttachment error: " + e.getMessage(), e);
				} catch (IOException e) {
					log.error("addAttachment error: " + e.getMessage(), e);
					throw new MailException("addAttachment error: " + e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * 添加邮件内容(charset: GB2312)
	 * @param content 邮件内容
	 * @throws MailException
	 */
	public void addContent(Object content) throws MailException {
		addContent(CONTENT_DEFAULT_CHARSET, content);
	}
	
	/**
	 * 添加邮件内容
	 * @param charset 字符编码
	 * @param content 邮件内容
	 * @throws MailException
	 */
	public void addContent(String charset, Object content) throws MailException {
		// A blank charset or null content skips the call. Each accepted call appends a new part
		// instead of replacing earlier text, so two calls give two body parts.
		if (charset != null && charset.trim().length() >= 1) {
			if (content != null) {
				try {
					Multipart mp = (Multipart) message.getContent();
					if (mp == null) {
						mp = new MimeMultipart();
						message.setContent(mp);
					}
					BodyPart part = new MimeBodyPart();
					// setContent takes a MIME type, made from the charset as text/html.
					part.setContent(content, CharsetUtil.htmlContentType(charset));
					mp.addBodyPart(part);
				} catch (MessagingException e) {
					log.error("setContent error: " + e.getMessage(), e);
					throw new MailException("setContent error: " + e.getMessage(), e);
				} catch (IOException e) {
					log.error("setContent error: " + e.getMessage(), e);
					throw new MailException("setContent error: " + e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * 添加邮件发送人
	 * @param from 发送人
	 * @throws MailException
	 */
	public void addFrom(String from) throws MailException {
		try {
			// Message.addFrom appends, so each call adds one more sender to the From header.
			if (from != null && from.trim().length() > 0) {
				message.addFrom(new Address[]{new InternetAddress(from)});
			}
		} catch (MessagingException e) {
			log.error("addFrom error: " + e.getMessage(), e);
			throw new MailException("addFrom error: " + e.getMessage(), e);
		}
	}
	
	/**
	 * 添加邮件发送人
	 * @param from 发送人
	 * @throws MailException
	 */
	public void addFrom(String[] from) throws MailException {
		if (from != null && from.length > 0) {
			// Blank entries are skipped by addFrom(String); an invalid address throws and stops
			// the loop, leaving senders added before it in place.
			for (int i = 0; i < from.length; i++) {
				addFrom(from[i]);
			}
		}
	}
	
	/**
	 * 添加邮件头
	 * @param name 头名称
	 * @param value 头值
	 * @throws MailException
	 */
	public void addHeader(String name, String value) throws MailException {
		// Both name and value must be non-blank. setHeader replaces existing values of the header,
		// so two calls with one name keep only the second value.
		if (name != null && name.trim().length() > 0) {
			if (value != null && value.trim().length() > 0) {
				try {
					message.setHeader(name, value);
				} catch (MessagingException e) {
					log.error("addHeader error: " + e.getMessage(), e);
					throw new MailException("addHeader error: " + e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * 设置邮件接收人
	 * @param type 邮件消息类型
	 * @param recipient 邮件接收人
	 * @throws MailException
	 */
	public void addRecipient(int type, String recipient) throws MailException {
		assortRecipient(type, recipient);
	}
	
	/**
	 * 设置邮件接收人
	 * @param type 邮件消息类型
	 * @param recipient 邮件接收人
	 * @throws MailException
	 */
	public void addRecipient(int type, String[] recipient) throws MailException {
		if (recipient != null && recipient.length > 0) {
			for (int i = 0; i < recipient.length; i++) {
				// An unparseable address throws part way through; recipients from earlier elements
				// stay on the message.
				assortRecipient(type, recipient[i]);
			}
		}
	}

	/**
	 * 取邮件消息
	 * @return the message
	 */
	public Message getMessage() {
		// The live message is returned, so changes made through it and through this wrapper act on
		// the same object.
		return message;
	}

	/**
	 * 设置邮件消息对象
	 * @param msg the message to set
	 */
	public void setMessage(Message msg) {
		// addContent and addAttachment cast this message's content to Multipart, so a message set
		// here should hold a multipart body.
		this.message = msg;
	}
	
	/**
	 * 设置邮件回复对象
	 * @param replyTo 回复对象
	 * @throws MailException 
	 */
	public void setReplyTo(String replyTo) throws MailException {
		try {
			if (replyTo != null && replyTo.trim().length() > 0) {
				// Message.setReplyTo replaces the whole Reply-To list with this single address.
				message.setReplyTo(new Address[]{new InternetAddress(replyTo)});
			}
		} catch (AddressException e) {
			log.error("setReplyTo error: " + e.getMessage(), e);
			throw new MailException("setReplyTo error: " + e.getMessage(), e);
		} catch (MessagingException e) {
			log.error("setReplyTo error: " + e.getMessage(), e);
			throw new MailException("setReplyTo error: " + e.getMessage(), e);
		}
	}
	
	/**
	 * 设置邮件回复对象
	 * @param replyTo 回复对象
	 * @throws MailException 
	 */
	public void setReplyTo(String[] replyTo) throws MailException {
		if (replyTo != null && replyTo.length > 0) {
			for (int i = 0; i < replyTo.length; i++) {
				setReplyTo(replyTo[i]);
			}
		}
	}
	
	/**
	 * 设置邮件发送日期
	 * @param sentDate 发送日期
	 * @throws MailException 
	 */
	public void setSentDate(Date sentDate) throws MailException {
		if (sentDate != null) {
			try {
				message.setSentDate(sentDate);
			} catch (MessagingException e) {
				log.error("setSentDate error: " + e.getMessage(), e);
				throw new MailException("setSentDate error: " + e.getMessage(), e);
			}
		}
	}
	
	/**
	 * 设置消息主题
	 * @param subject 消息主题
	 * @throws MailException 
	 */
	public void setSubject(String subject) throws MailException {
		// A blank subject leaves any earlier subject in place instead of clearing it.
		if (subject != null && subject.trim().length() > 0) {
			try {
				message.setSubject(subject);
			} catch (MessagingException e) {
				log.error("setSubject error: " + e.getMessage(), e);
				throw new MailException("setSubject error: " + e.getMessage(), e);
			}
		}
	}
}
