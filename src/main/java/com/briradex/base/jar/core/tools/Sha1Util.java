/*
 * Hashes a string with SHA-1 and renders the 20-byte digest as uppercase two-digit hex pairs
 * joined by colons, 59 characters in all.
 */
package com.briradex.base.jar.core.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Util {
	
	public static String sha1(String strSrc) {
		MessageDigest md = null;
		String strDes = "";
		try{
			md = MessageDigest.getInstance("SHA-1");
			// getBytes() uses the platform default charset; if SHA-1 is unavailable, the method
			// returns an empty string.
			md.update(strSrc.getBytes());
			strDes = toHex(md.digest()); 
		}catch(NoSuchAlgorithmException e){
		}
		
		return strDes;
	}
	
	/**
	 * HEX方式(十六进制字符串，以冒号分隔，大写）
	 */
	private static String toHex(byte[] byteArray) {
		
		String strDes = "";
		
		for (int i = 0; i < byteArray.length; i++)
		{
			// Masking with 0xFF turns a signed byte such as -1 into 255 ('ff'); a single digit
			// such as '5' is padded to '05'.
			String strTemp = Integer.toHexString(0xFF & byteArray[i]);
	 
			if (strTemp.length() == 1)
				strDes = strDes + "0" + strTemp;
			else
				strDes = strDes + strTemp;
	 
			if (i < byteArray.length - 1)
				strDes = strDes + ":";
		}
		
		return strDes.toUpperCase();
	}
	
}
