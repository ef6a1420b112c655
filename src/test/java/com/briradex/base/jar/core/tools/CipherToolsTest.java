package com.briradex.base.jar.core.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.briradex.base.jar.core.common.crypto.KeyInfoRegistry;
import com.briradex.base.jar.core.model.CryptoKeyInfo;

import org.junit.Test;

public class CipherToolsTest {
	private static final String TEXT = "account=admin;host=127.0.0.1;app=notepad";

	@Test
	public void desWithRegisteredKeysRoundTrips() {
		for (int i = 0; i < 10; i++) {
			CryptoKeyInfo key = new CryptoKeyInfo();
			key.setName("key" + i + "abcd");
			key.setValue("iv" + i + "abcde");
			KeyInfoRegistry.getRegistry().put("" + i, key);
		}
		JCEnDecrypt cipher = JCEnDecrypt.getInstance();
		for (int round = 0; round < 5; round++) {
			String sealed = cipher.dataDESEncrypt(TEXT);
			assertNotEquals(TEXT, sealed);
			assertEquals(TEXT, cipher.dataDESDecrypt(sealed));
		}
		assertEquals(TEXT, cipher.dataDESDecrypt(cipher.dataDESEncrypt(TEXT, false), false));
	}

	@Test
	public void systemKeyCiphersRoundTrip() throws Exception {
		String sealed = new Encryptor().encrypt(TEXT);
		assertEquals(0, sealed.length() % 44);
		assertEquals(TEXT, new HexDecryptor().decrypt(sealed));

		JCEnDecrypt aes = JCEnDecrypt.getInstance();
		aes.setKey("AES128", "0123456789abcdef", null);
		sealed = aes.randomEncrypt(TEXT);
		assertNotEquals(TEXT, sealed);
		assertEquals(TEXT, aes.randomDecrypt(sealed));
	}

	@Test
	public void digestsGiveKnownValues() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
		assertEquals("A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D", Sha1Util.sha1("abc"));
	}
}
