/*
 * Lets code outside this package build a SimpleMailMessage by passing a mail client handle's
 * session to its protected constructor.
 */
package com.briradex.base.jar.core.common.mail.message;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;
import com.briradex.base.jar.core.common.mail.MailClientHandle;
import com.briradex.base.jar.core.common.mail.MailException;

/**
 * <p>邮件消息产生类</p>
 * 
 *
 */
public class MailMessageGenerator {
	/** 日志记录器 */
	protected static final AppLog log = AppLogFactory.getLog(MailMessageGenerator.class);
	
	/**
	 * 创建消息对象
	 * @param cli 客户端处理器
	 * @return 消息对象
	 * @throws MailException
	 */
	public static SimpleMailMessage createMessage(MailClientHandle cli) throws MailException {
		// Each call returns a new message with its own empty multipart body, so messages built
		// from one handle share nothing but the session.
		return new SimpleMailMessage(cli.getSession());
	}
}
