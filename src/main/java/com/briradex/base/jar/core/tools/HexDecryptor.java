/*
 * Exposes CipherBase's inherited _decrypt overloads as public methods: decrypt returns text from a
 * cipher string, and decryptToBytes returns raw bytes using a key the caller gives.
 */
package com.briradex.base.jar.core.tools;

import com.briradex.base.jar.core.interfaces.CipherBase;

public class HexDecryptor extends CipherBase {


	public static void demo(String[] args) {
		System.out.println("bbb");
		try {
			HexDecryptor dec = new HexDecryptor();
			
			dec.decrypt("0786BF588872B95001E17C46BA32869BFBA6C6981E668A08C66F46BB96D7F083CE0808B8A760772EE4C8F784710247F18292FB096F19E99993A0BAD23050760CEB6F8D61990D31CFA61FBBA8DEAE6007B682E8F4AC7553D5C1A352A9F4EDA2D21E5A16EE5267612CC0061B711687");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final String decrypt(String strValue) throws Exception
	{
		return _decrypt(strValue);
	}

	/**
	 * Declares no checked exceptions, so the two-argument _decrypt it calls cannot throw any
	 * either.
	 */
	public final byte[] decryptToBytes(String key, String cipherText) {
		return _decrypt(key, cipherText);
	}
}
