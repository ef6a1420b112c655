/*
 * Checks LightXDomConfig, which reads an XML document and gets or sets node text and attributes by
 * a slash path and an index. One test edits, saves and reloads a file, then turns on encryption
 * with a key registered under id "0". It saves again and reads the file back from both a path and
 * a stream, and does the same for a GBK document encrypted through Encrypter. It also checks that
 * no file descriptor stays open and that ConfigRegistry refuses a second registration under one
 * name. The other tests check that a Document given with true is edited only on a copy, and that
 * XDomTk keeps non-ASCII text when formatting in ISO-8859-1.
 */
package com.briradex.base.jar.core.common.config.xml.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briradex.base.jar.core.common.AppException;
import com.briradex.base.jar.core.common.ConfigRegistry;
import com.briradex.base.jar.core.common.crypto.KeyInfoRegistry;
import com.briradex.base.jar.core.common.encrypt.Encrypter;
import com.briradex.base.jar.core.common.toolkit.XDomTk;
import com.briradex.base.jar.core.model.CryptoKeyInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class LightXDomConfigTest {
	/**
	 * One attribute, url on db, and one text node, name, give the test something of each kind to
	 * edit.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><config><db url=\"jdbc:a\"/><name>old</name></config>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void changesSavesAndReloadsPlainAndEncrypted() throws Exception {
		File file = tmp.newFile("app.xml");
		Files.write(file.toPath(), XML.getBytes("UTF-8"));
		LightXDomConfig config = new LightXDomConfig(file.getPath());
		assertEquals("old", config.getNodeValue("/config/name", 0));
		config.setNodeValue("/config/name", 0, "new");
		config.setAttributeValue("/config/db", 0, "url", "jdbc:b");
		// Adds a port child with text 80 and attribute proto, which the reload below finds by its
		// full path.
		config.addChildNode("/config", 0, "port", "80", Map.of("proto", "tcp"));
		config.save();

		config = new LightXDomConfig(file.getPath());
		assertFalse(config.isEncrypted());
		// After reload, the bare name also finds the node.
		assertEquals("new", config.getNodeValue("name", 0));
		assertEquals("jdbc:b", config.getAttributeValue("/config/db", 0, "url"));
		assertEquals("tcp", config.getAttributeValue("/config/port", 0, "proto"));

		CryptoKeyInfo key = new CryptoKeyInfo();
		key.setName("k3y-8byt");
		key.setValue("iv-8byte");
		// An eight-character name and value are put in the shared KeyInfoRegistry under id "0"
		// before encryption is switched on.
		KeyInfoRegistry.getRegistry().put("0", key);
		config.setEncrypted(true);
		config.setNodeValue("/config/name", 0, "secret");
		config.save();
		String stored = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// The encrypted file starts with the #ENCRYPTED# marker, and the plain value must not
		// appear anywhere in it.
		assertTrue(stored.startsWith("#ENCRYPTED#"));
		assertFalse(stored.contains("secret"));

		// The stream constructor must also recognise the stored file as encrypted.
		config = new LightXDomConfig(new FileInputStream(file));
		assertTrue(config.isEncrypted());
		assertEquals("secret", config.getNodeValue("/config/name", 0));

		String gbk = "<?xml version=\"1.0\" encoding=\"GBK\"?><config><name>新值</name></config>";
		// Both constructors must decrypt these bytes and decode the text by the GBK encoding the
		// document declares.
		Files.write(file.toPath(), Encrypter.getInstance().encrypt(gbk.getBytes("GBK")));
		assertEquals("新值", new LightXDomConfig(file.getPath()).getNodeValue("/config/name", 0));
		assertEquals("新值", new LightXDomConfig(new FileInputStream(file)).getNodeValue("/config/name", 0));
		// No descriptor may still point at the file, so LightXDomConfig has to close what it
		// reads, including the FileInputStream passed in above.
		assertEquals("file left open", 0, openHandles(file));

		ConfigRegistry.registerConfig("xmlConfigTest", config);
		assertSame(config, ConfigRegistry.getConfig("xmlConfigTest"));
		try {
			ConfigRegistry.registerConfig("xmlConfigTest", config);
			fail();
		} catch (AppException expected) {
		}
	}

	/**
	 * Counts entries of /proc/self/fd whose canonical path equals the file's; this relies on
	 * /proc, as found on Linux.
	 */
	private static int openHandles(File file) throws Exception {
		int n = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			n += file.getCanonicalPath().equals(fd.getCanonicalPath()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void readOnlyConfigWorksOnACopy() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(XML.getBytes("UTF-8")));
		// With true, edits apply to a copy: the config sees new, while the given Document keeps
		// old.
		LightXDomConfig config = new LightXDomConfig(doc, true);
		config.setNodeValue("/config/name", 0, "new");
		assertEquals("new", config.getNodeValue("/config/name", 0));
		assertEquals("jdbc:a", config.getAttributeValue("/config/db", 0, "url"));
		assertEquals("old", doc.getElementsByTagName("name").item(0).getTextContent());
	}

	@Test
	public void formatsANodeInTheGivenEncoding() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream("<a>caf\u00e9</a>".getBytes("UTF-8")));
		// ISO-8859-1 can encode é, so formatting must keep it as the character itself.
		assertTrue(XDomTk.toFormatString(doc.getDocumentElement(), "ISO-8859-1").contains("<a>caf\u00e9</a>"));
	}
}
