/*
 * Covers file encryption with a key string from DesKeyCodec, a SHA-1 digest fed in several parts,
 * and IdGenerator's output form. The file test checks that the encrypted file is valid Base64 and
 * decrypts back to the original text. The digest is compared with the JDK's SHA-1 over the same
 * parts, and the ids are checked for length, radix and uniqueness.
 */
package com.briradex.base.jar.core.common.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.briradex.base.jar.core.common.toolkit.FileCrypto;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CiphersAndDigestsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void encryptsAndDecryptsAFileWithAGeneratedKey() throws Exception {
		String key = DesKeyCodec.generateKeyString();
		File file = tmp.newFile("plain.txt");
		// Non-ASCII lines with newlines check that the round trip keeps every byte, not just plain
		// ASCII.
		String text = "第一行\n第二行\n".repeat(100);
		Files.write(file.toPath(), text.getBytes());
		FileCrypto.encryptFile(key, file);
		String stored = new String(Files.readAllBytes(file.toPath()));
		assertNotEquals(text, stored);
		// Decoding and re-encoding returns the same bytes only when the stored file is well-formed
		// Base64 text.
		assertArrayEquals(stored.getBytes(), Base64.encode(Base64.decode(stored.getBytes())));
		FileCrypto.decryptFile(key, file);
		assertEquals(text, new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void sha1DigestMatchesOverSeveralUpdates() throws Exception {
		// The 70 zero bytes bring the total to 3 + 3 + 70 = 76 bytes, past one 64-byte SHA-1
		// block, so a block boundary falls inside an update.
		byte[][] parts = { "abc".getBytes(), "def".getBytes(), new byte[70] };
		Sha1Digest digest = new Sha1Digest();
		digest.reset();
		MessageDigest expected = MessageDigest.getInstance("SHA-1");
		for (byte[] part : parts) {
			digest.update(part, part.length);
			expected.update(part);
		}
		assertArrayEquals(expected.digest(), digest.digest());
	}

	@Test
	public void idsHaveTheAskedFormAndDiffer() {
		String first = IdGenerator.nextId(IdGenerator.LONG_LENGTH, IdGenerator.RADIX_DECIMAL);
		String second = IdGenerator.nextId(IdGenerator.LONG_LENGTH, IdGenerator.RADIX_DECIMAL);
		// LONG_LENGTH with RADIX_DECIMAL must give exactly sixteen decimal digits.
		assertTrue(first, first.matches("[0-9]{16}"));
		assertNotEquals(first, second);
		// Formatting 7 with SHORT_LENGTH in binary must give exactly eight characters, each 0 or
		// 1.
		assertTrue(IdGenerator.formatId(7, IdGenerator.SHORT_LENGTH, IdGenerator.RADIX_BINARY).matches("[01]{8}"));
	}
}
