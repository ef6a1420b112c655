/*
 * Round-trips text and bytes through JCEnDecrypt, covering DES with registered keys and AES128 and
 * 3DES with and without a key-encrypting key. It also covers the system-key Encryptor and
 * HexDecryptor pair and checks Md5Util and Sha1Util on one fixed input. The KEK tests wrap a data
 * key with one instance and hand the wrapped text plus the KEK to another instance.
 */
package com.briradex.base.jar.core.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.briradex.base.jar.core.common.crypto.KeyInfoRegistry;
import com.briradex.base.jar.core.model.CryptoKeyInfo;

import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CipherToolsTest {
	private static final String TEXT = "account=admin;host=127.0.0.1;app=notepad";

	@Test
	public void desWithRegisteredKeysRoundTrips() {
		for (int i = 0; i < 10; i++) {
			CryptoKeyInfo key = new CryptoKeyInfo();
			key.setName("key" + i + "abcd");
			key.setValue("iv" + i + "abcde");
			// The registry is process-wide, so these ten entries under ids "0" to "9" stay for the
			// rest of the run. Each name and value here is 8 characters long.
			KeyInfoRegistry.getRegistry().put("" + i, key);
		}
		JCEnDecrypt cipher = JCEnDecrypt.getInstance();
		for (int round = 0; round < 5; round++) {
			String sealed = cipher.dataDESEncrypt(TEXT);
			assertNotEquals(TEXT, sealed);
			assertEquals(TEXT, cipher.dataDESDecrypt(sealed));
		}
		// The overloads taking a false flag must also round-trip with each other.
		assertEquals(TEXT, cipher.dataDESDecrypt(cipher.dataDESEncrypt(TEXT, false), false));
	}

	@Test
	public void systemKeyCiphersRoundTrip() throws Exception {
		String sealed = new Encryptor().encrypt(TEXT);
		// Encryptor output is asserted to be a whole multiple of 44 characters.
		assertEquals(0, sealed.length() % 44);
		assertEquals(TEXT, new HexDecryptor().decrypt(sealed));

		JCEnDecrypt aes = JCEnDecrypt.getInstance();
		aes.setKey("AES128", "0123456789abcdef", null);
		sealed = aes.randomEncrypt(TEXT);
		assertNotEquals(TEXT, sealed);
		assertEquals(TEXT, aes.randomDecrypt(sealed));
	}

	@Test
	public void desKeepsZeroBytesAndShortChunks() {
		JCEnDecrypt des = JCEnDecrypt.getInstance();
		// The cases cover interior and trailing zero bytes, an all-zero 20-byte array and text
		// with NULs. Each must come back byte for byte, so zeros at the end of the data must not
		// be lost along with padding.
		for (byte[] data : new byte[][] { { 1, 0, 2, 0, 0 }, new byte[20], "abc\0def0123456789\0\0".getBytes() }) {
			assertArrayEquals(data, des.randomDecryptBytes(des.randomEncryptBytes(data)));
		}
	}

	@Test
	public void tripleDesRoundTripsWithAndWithoutAKek() {
		String key = "0123456789abcdefghijklmn", kek = "nmlkjihgfedcba9876543210";
		JCEnDecrypt des3 = JCEnDecrypt.getInstance();
		des3.setKey("3DES", key, null);
		// 20 bytes give 88 hex digits, a multiple of 44; "abc" is shorter than one block
		for (String text : new String[] { TEXT, "twenty bytes of text", "abc" }) {
			assertEquals(text, des3.randomDecrypt(des3.randomEncrypt(text)));
		}
		JCEnDecrypt wrap = JCEnDecrypt.getInstance();
		wrap.setKey("3DES", kek, null);
		JCEnDecrypt withKek = JCEnDecrypt.getInstance();
		// The data key is handed over wrapped under the KEK. The plain des3 instance can open what
		// withKek seals, which shows that withKek encrypts with the unwrapped key.
		withKek.setKey("3DES", wrap.randomEncrypt(key), kek);
		assertEquals(TEXT, des3.randomDecrypt(withKek.randomEncrypt(TEXT)));
	}

	@Test
	public void aesAfterAGarbledValueAndANewKek() throws Exception {
		String key = "0123456789abcdef", kek = "kek0123456789abc", newKek = "fedcba9876543210";
		Cipher raw = Cipher.getInstance("AES/ECB/NoPadding");
		raw.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
		// decrypts to 32 bytes that read as fewer than 32 characters
		String garbled = HexFormat.of().withUpperCase().formatHex(raw.doFinal(("\u00e9" + "a".repeat(30)).getBytes("UTF-8")));
		JCEnDecrypt aes = JCEnDecrypt.getInstance();
		aes.setKey("AES128", key, null);
		// The garbled value must give null, and the same instance must still complete the next
		// round trip.
		assertNull(aes.randomDecrypt(garbled));
		assertEquals(TEXT, aes.randomDecrypt(aes.randomEncrypt(TEXT)));

		JCEnDecrypt wrap = JCEnDecrypt.getInstance();
		wrap.setKey("AES128", kek, null);
		JCEnDecrypt withKek = JCEnDecrypt.getInstance();
		withKek.setKey("AES128", wrap.randomEncrypt(key), kek);
		// setNewEncryptKEK returns the data key wrapped under the new KEK. withKek keeps sealing
		// with the same data key, so aes opens the result, and renewed, built from newDek and
		// newKek, opens it too.
		String newDek = withKek.setNewEncryptKEK(kek, newKek);
		String sealed = withKek.randomEncrypt(TEXT);
		assertEquals(TEXT, aes.randomDecrypt(sealed));
		JCEnDecrypt renewed = JCEnDecrypt.getInstance();
		renewed.setKey("AES128", newDek, newKek);
		assertEquals(TEXT, renewed.randomDecrypt(sealed));
	}

	@Test
	public void digestsGiveKnownValues() {
		// MD5 comes out as lower-case hex without separators, and SHA-1 as upper-case byte pairs
		// joined by colons.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
		assertEquals("A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D", Sha1Util.sha1("abc"));
	}
}
