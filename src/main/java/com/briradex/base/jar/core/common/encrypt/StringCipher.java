/*
 * Encrypts text with DES in the provider's default mode and padding, using the key DesKeyCodec
 * builds from the key string. The cipher bytes are returned as Base64 text, and the text is UTF-8
 * in both directions.
 */
package com.briradex.base.jar.core.common.encrypt;

import javax.crypto.Cipher;

/**
 * StringCipher 类: 用DesKeyCodec的密钥字符串加密、解密文本，密文为Base64码
 */
public class StringCipher
{
	private String key;

	public StringCipher(String key)
	{
		this.key = key;
	}

	public String encrypt(String text) throws Exception
	{
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, DesKeyCodec.toSecretKey(key));
		return new String(Base64.encode(cipher.doFinal(text.getBytes("UTF-8"))));
	}

	public String decrypt(String text) throws Exception
	{
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, DesKeyCodec.toSecretKey(key));
		// trim and the MIME decoder let ciphertext carrying spaces or line breaks still decode.
		return new String(cipher.doFinal(Base64.decode(text.trim().getBytes())), "UTF-8");
	}
}
