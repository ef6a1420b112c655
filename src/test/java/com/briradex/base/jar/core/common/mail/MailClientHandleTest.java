/*
 * Sends mail through MailClientHandle to a GreenMail SMTP server that starts on a free local port
 * before each test and stops after it. A helper builds a handle that authenticates as the one user
 * set on the server, with a chosen password. One test sends an HTML message with two content parts
 * and a message with a file attachment. It reads both back from the server, checking subject,
 * content types, charset and the attachment bytes. The other test checks that a wrong password
 * raises MailException and that nothing arrives.
 */
package com.briradex.base.jar.core.common.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briradex.base.jar.core.common.mail.message.MailMessageGenerator;
import com.briradex.base.jar.core.common.mail.message.SimpleMailMessage;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MailClientHandleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private GreenMail server;

	@Before
	public void start() {
		// Port 0 with dynamicPort lets GreenMail choose a free port, which the helper reads later
		// through getSmtp().getPort().
		server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		server.start();
		// Creates the account the handle logs in as; any other password is refused by the server.
		server.setUser("admin@mail.example", "admin@mail.example", "password");
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Every handle targets the local server over SMTP with authentication on, so only the password
	 * differs between tests.
	 */
	private MailClientHandle handle(String password) {
		MailClientHandle handle = new MailClientHandle();
		handle.setMailSMTPHost("127.0.0.1");
		handle.setMailSMTPPort(server.getSmtp().getPort());
		handle.setMailTransportProtocol(MailClientHandle.Protocol_SMTP);
		handle.setNeedAuthenticated(true);
		handle.setUsername("admin@mail.example");
		handle.setPassword(password);
		return handle;
	}

	@Test
	public void messagesWithAndWithoutAttachmentReachTheServer() throws Exception {
		MailClientHandle handle = handle("password");
		MailMessageTransporter transporter = handle.getMessageTransport();
		SimpleMailMessage plain = MailMessageGenerator.createMessage(handle);
		plain.setSubject("plain");
		plain.addFrom("monitor@mail.example");
		plain.addRecipient(SimpleMailMessage.MESSAGE_TO, "recipient@mail.example");
		// The first content is expected to arrive as text/html, and the second with the UTF-8
		// charset it names, as the checks on the received parts show.
		plain.addContent("<b>\u4f60\u597d</b>");
		plain.addContent("UTF-8", "<b>text</b>");
		transporter.sendMessage(plain, false);

		File file = tmp.newFile("report.txt");
		Files.write(file.toPath(), "attached data".getBytes(StandardCharsets.US_ASCII));
		SimpleMailMessage attached = MailMessageGenerator.createMessage(handle);
		attached.setSubject("attached");
		attached.addFrom("monitor@mail.example");
		attached.addContent("see the file");
		attached.addAttachment(file.getPath());
		// The recipient is passed to this overload, since the attached message adds none itself.
		transporter.sendMessage(attached, new String[] {"other@mail.example"}, true);

		MimeMessage[] received = server.getReceivedMessages();
		// Messages arrive in sending order: index 0 is plain and index 1 is attached.
		assertEquals(2, received.length);
		assertEquals("plain", received[0].getSubject());
		Part body = ((Multipart) received[0].getContent()).getBodyPart(0);
		assertTrue(body.getContentType(), body.isMimeType("text/html"));
		assertEquals("<b>\u4f60\u597d</b>", body.getContent());
		body = ((Multipart) received[0].getContent()).getBodyPart(1);
		assertTrue(body.getContentType(), body.getContentType().contains("charset=UTF-8"));

		Multipart mp = (Multipart) received[1].getContent();
		// The body text and the file give two parts; part 1 is the attachment, named after the
		// file.
		assertEquals(2, mp.getCount());
		Part part = mp.getBodyPart(1);
		assertEquals("report.txt", part.getFileName());
		assertArrayEquals("attached data".getBytes(StandardCharsets.US_ASCII), part.getInputStream().readAllBytes());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		MailClientHandle handle = handle("wrong");
		SimpleMailMessage message = MailMessageGenerator.createMessage(handle);
		message.addFrom("monitor@mail.example");
		message.addRecipient(SimpleMailMessage.MESSAGE_TO, "recipient@mail.example");
		message.addContent("text");
		try {
			handle.getMessageTransport().sendMessage(message, false);
			fail("sent with a wrong password");
		} catch (MailException expected) {
			// The count is read inside the catch, after the refused send, so it shows that nothing
			// was delivered.
			assertEquals(0, server.getReceivedMessages().length);
		}
	}
}
