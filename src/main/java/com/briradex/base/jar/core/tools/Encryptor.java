/*
 * Exposes CipherBase's inherited _encrypt as public methods: encrypt takes text, encryptWithKey
 * takes an explicit key and raw bytes, and demo runs one sample encryption.
 */
package com.briradex.base.jar.core.tools;

import com.briradex.base.jar.core.interfaces.CipherBase;

public class Encryptor extends CipherBase
{
	
	public static void demo(String[] args)
	{	
		System.out.println("aaaa");
		try{
			Encryptor dec = new Encryptor();
			 String transmission = dec.encrypt( "0067142012101821300013192.168.3.12913administrator06tivoli000007notepad11");
			System.out.println(transmission.length()+" "+transmission );
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public final String encrypt(String strInput) throws Exception
	{
		// getBytes() uses the platform default charset, so non-ASCII input encodes differently
		// under different JVM defaults.
		return _encrypt(strInput.getBytes());
	}

	public final String encryptWithKey(String key,byte[] content)throws Exception
	{
		return _encrypt(key, content);
	}
}
