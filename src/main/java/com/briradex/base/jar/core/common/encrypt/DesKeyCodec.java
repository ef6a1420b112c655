/*
 * Creates a random DES key and returns it as text through the package's Base64.encode, and
 * rebuilds a DES SecretKey from such text through Base64.decode.
 */
package com.briradex.base.jar.core.common.encrypt;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * DesKeyCodec 类: Des密钥生成类，用于生成密钥
 */
public class DesKeyCodec
{
/**
 * 生成算法名称“DES”
 */
	private static String algorithm = "DES";

/**
 * 生成密钥字符串
 * @throws NoSuchAlgorithmException
 * @return String 返回密钥字符串
 */
	protected static String generateKeyString() throws NoSuchAlgorithmException
	{
		KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
		SecretKey key = keyGen.generateKey();
		byte[] keyBytes = key.getEncoded();
		byte[] enKeyBytes = Base64.encode(keyBytes);
		// new String here and getBytes in toSecretKey both use the platform default charset, so a
		// key string must be read back under the same charset it was made with.
		return new String(enKeyBytes);
	}

/**
 * 字符串密钥转换为SecretKey
 */
	protected static SecretKey toSecretKey(String keyString)
	{
		byte[] keyBytes = keyString.getBytes();
		byte[] deKeyBytes = Base64.decode(keyBytes);
		return new SecretKeySpec(deKeyBytes, algorithm);
	}
}
