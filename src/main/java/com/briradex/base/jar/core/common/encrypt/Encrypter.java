/*
 * Encrypts by running the inherited DES routine with the name and value of the key registered
 * under "0", turning the cipher bytes into hex and putting HEADER in front; decrypt checks for
 * HEADER, strips it and reverses both steps. The stream form of isEncrypted peeks without
 * consuming, so a caller can check first and read the whole stream afterwards. Without a key under
 * "0", encrypt and decrypt throw before any cipher work.
 */
package com.briradex.base.jar.core.common.encrypt;

import com.briradex.base.jar.core.common.crypto.KeyInfoRegistry;
import com.briradex.base.jar.core.interfaces.CipherBase;
import com.briradex.base.jar.core.model.CryptoKeyInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/**
 * Encrypter<br>
 * Encrypts content with the DES key and iv registered in KeyInfoRegistry under "0"; encrypted
 * content starts with a header, followed by the cipher text in hex.<br>
 */
public class Encrypter extends CipherBase {

	/**
	 * An 11-byte ASCII marker; every offset in isEncrypted, encrypt and decrypt is measured by its
	 * length.
	 */
	private static final byte[] HEADER = "#ENCRYPTED#".getBytes();

	public static Encrypter getInstance() {
		return new Encrypter();
	}

	public boolean isEncrypted(byte[] content) {
		// Null or anything shorter than 11 bytes is never encrypted; only the first HEADER.length
		// bytes are compared.
		return content != null && content.length >= HEADER.length
				&& Arrays.equals(Arrays.copyOf(content, HEADER.length), HEADER);
	}

	/**
	 * Reads the header and moves the stream back, so that the caller reads it again from the start.
	 */
	public boolean isEncrypted(InputStream ins) throws EncryptException {
		try {
			byte[] head = new byte[HEADER.length];
			if (ins.markSupported()) {
				ins.mark(HEADER.length);
				// readNBytes returns fewer bytes at end of stream, so a short stream counts as not
				// encrypted; reset then rewinds to the mark for the caller.
				int n = ins.readNBytes(head, 0, head.length);
				ins.reset();
				return n == head.length && isEncrypted(head);
			}
			if (ins instanceof FileInputStream) {
				// A FileInputStream cannot reset, but its channel position can be saved before the
				// read and set back after it.
				FileChannel channel = ((FileInputStream) ins).getChannel();
				long position = channel.position();
				int n = ins.readNBytes(head, 0, head.length);
				channel.position(position);
				return n == head.length && isEncrypted(head);
			}
			// Any other stream would lose the header bytes, so the check refuses rather than
			// consume them.
			throw new EncryptException("stream can not be read twice.");
		} catch (IOException e) {
			throw new EncryptException("read encrypted header error.", e);
		}
	}

	public byte[] encrypt(byte[] content) throws EncryptException {
		CryptoKeyInfo key = registeredKey();
		try {
			String hex = _bytesToHexString(_DESEncrypt(content, key.getName().getBytes(), key.getValue().getBytes()));
			// copyOf keeps HEADER and pads zeros that the hex copy fills; hex is ASCII, so 16 hex
			// characters give 11 + 16 = 27 bytes.
			byte[] result = Arrays.copyOf(HEADER, HEADER.length + hex.length());
			System.arraycopy(hex.getBytes(), 0, result, HEADER.length, hex.length());
			return result;
		} catch (Exception e) {
			throw new EncryptException("encrypt error.", e);
		}
	}

	public byte[] decrypt(byte[] content) throws EncryptException {
		if (!isEncrypted(content)) {
			throw new EncryptException("content is not encrypted.");
		}
		CryptoKeyInfo key = registeredKey();
		try {
			// trim drops surrounding whitespace, such as a final newline after the hex text.
			String hex = new String(content, HEADER.length, content.length - HEADER.length).trim();
			return _DESDecrypt(fromHexString(hex), key.getName().getBytes(), key.getValue().getBytes());
		} catch (Exception e) {
			throw new EncryptException("decrypt error.", e);
		}
	}

	public byte[] decrypt(InputStream ins) throws EncryptException {
		try {
			return decrypt(ins.readAllBytes());
		} catch (IOException e) {
			throw new EncryptException("read encrypted stream error.", e);
		}
	}

	private CryptoKeyInfo registeredKey() throws EncryptException {
		CryptoKeyInfo key = (CryptoKeyInfo) KeyInfoRegistry.getRegistry().get("0");
		if (key == null) {
			throw new EncryptException("no key registered under \"0\".");
		}
		return key;
	}
}
