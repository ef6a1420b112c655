/*
 * Encrypts and decrypts strings and bytes with AES, DESede or DES under a working key taken from a
 * configured type, a protected key cfgDEK and the key cfgKEK that unlocks it, or from built-in
 * keys when these are absent. initModeType fixes mode and key lazily on the first _encrypt or
 * _decrypt call, and they stay until mode is cleared. AES and DESede output ends in a
 * 64-hex-character block hiding the ciphertext tail and a random salt; DES output is a run of
 * 44-character chunks. The _DESEncrypt and _DESDecrypt helpers instead use CBC keys fetched by
 * index from KeyInfoRegistry.
 */
package com.briradex.base.jar.core.interfaces;

import com.briradex.base.jar.core.common.crypto.KeyInfoRegistry;
import com.briradex.base.jar.core.model.CryptoKeyInfo;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherBase {
	public final static String Algorithm_AES = "AES";
	public final static String Algorithm_DES = "DES";
	public final static String Algorithm_DESede = "DESede";
	
	/**
	 * Type names matched case-insensitively against cfgTYPE by initModeType; 3DES selects DESede.
	 */
	public final static String TYPE_AES128 = "AES128";
	public final static String TYPE_AES192 = "AES192";
	public final static String TYPE_AES256 = "AES256";
	public final static String TYPE_DES = "DES";
	private final static String TYPE_3DES = "3DES";
	
	/**
	 * Built-in keys, used as the working key when cfgDEK or cfgTYPE is absent; setMode also
	 * matches its key argument against them to decide how many trailing characters of a decrypted
	 * cfgDEK to keep.
	 */
	private String syskey_AES128 = "KEY_PLACEHOLDER1";
	private String syskey_AES192 = "KEY_PLACEHOLDER_24BYTES_";
	private String syskey_AES256 = "KEY_PLACEHOLDER_32BYTES_XXXXXXXX";
	private String syskey_3DES = "KEY_PLACEHOLDER_24BYTES_";
	private String syskey_DES = "KEY_PLHD";
	
	/**
	 * Working key for _encrypt and _decrypt; set by setMode and, during re-keying, by setNewKEK.
	 */
	private String syskey = null;			
	private String mode = null;
	/**
	 * Forces no-padding ECB while the fixed 32-byte tail block is wrapped or unwrapped, and is
	 * restored afterwards; AES decryption ignores it.
	 */
	private boolean isECB = false;

    private String cfgDEK = null;	// 配置文件中的LMK保护内容
	private String cfgKEK = null;	// 配置文件中的LMK
	private String cfgTYPE = null;	// 配置文件中的加密方式
	
	// 解密AES密文，遇到控制字符即截断
	private	String _decrypt_AES(String input) throws Exception {
		byte[] bytes = _decrypt_AES_Bytes(input);
		if (bytes == null)
			return null;
		String result = new String(bytes);
		StringBuffer sb = new StringBuffer();
		// Keeps characters up to the first control character (below 0x20, or 0x7f), discarding
		// leftover padding and everything after it.
		for (int ch, i = 0; i < result.length(); i++) {
			ch = result.charAt(i);
			if ((ch < 0x20 && ch >= 0 ) || ch == 0x7f) {
				break;
			} else {
				sb.append(result.charAt(i));
			}
		}
		return sb.toString();
	}
	/**
	 * Input is hex ending in a 64-character wrapped block, so it must be at least 64 long.
	 * Example: a 72-character text splits into 8 body characters and the block; unwrapping gives
	 * 24 body-tail hex characters plus an 8-digit salt, and the rebuilt 32-hex body is decrypted
	 * with the salt-based session key.
	 */
	private	byte[] _decrypt_AES_Bytes(String input) throws Exception {
		int len = input.length();
		String s = input.substring(len-64);
		byte[] b1 = hexStringToByte(s);
		boolean isOldECB = isECB;
		isECB = true;
		byte[] b2;
		try {
			b2 = _decrypt(b1, syskey.getBytes());
		} finally {
			isECB = isOldECB;
		}
		String s2 = new String(b2);
		// A shorter unwrapped block yields null, which _decrypt_AES passes on.
		if (s2.length() >= 32) {
			len = len-64;
			s = input.substring(0, len);
			s = s + s2.substring(0, 24);
			s2 = s2.substring(24);
			// Salt plus the working key from its ninth character rebuilds the session key
			// _encrypt_AES used.
			s2 = s2 + syskey.substring(8);
			b2 = _decrypt(hexStringToByte(s), s2.getBytes());
			len = b2.length;
			// Trailing zero bytes, such as the 3DES short-input padding, are trimmed.
			for(int i = b2.length-1; i >= 0; i--) {
				if(b2[i] == 0)
					len--;
				else
					break;
			}
			byte[] b3 = new byte[len];
			for (int i = 0; i < len; i++) {
				b3[i] = b2[i];
			}
			return b3;
		}
		return null;
	}
	private	String _decrypt_DES(String input) throws Exception {
		byte[] bytes = _decrypt_DES_Bytes(input);
		return new String(bytes);
	}
	/**
	 * Each 44-character chunk is one _encrypt(String, byte[]) result holding up to 16 bytes, so a
	 * buffer sized by character count is large enough; it is copied down to the bytes actually
	 * produced.
	 */
	private	byte[] _decrypt_DES_Bytes(String input) throws Exception {
		int len = input.length();
		int mod = len % 44;
		int em = len / 44;
		byte[] bs = new byte[len];
		int index = 0;
		byte[] temp;
		String s;
		byte[] b;
		for (int i = 0; i < em; i++) {
			s = input.substring(i * 44, i * 44 + 44);
			b = _decrypt(syskey, s);
			int end = b.length;
			// 只有完整的末段可能以补零结尾（旧密文未记录其长度）
			while (i == em - 1 && b.length == 16 && end > 0 && b[end - 1] == 0)
				end--;
			for (int j = 0; j < end; j++) {
				bs[index] = b[j];
				index++;
			}
		}
		// A trailing chunk of another length is decrypted too, with all its zero bytes dropped.
		if (mod > 0) {
			s = input.substring(em * 44);
			b = _decrypt(syskey, s);
			for (int j = 0; j < b.length; j++) {
				if (b[j] != 0) {
					bs[index] = b[j];
					index++;
				}
			}
		}
		temp = new byte[index];
		for (int i = 0; i < index; i++) {
			temp[i] = bs[i];
		}
		return temp;
	}
	
	/**
	 * The body is encrypted under eight random digits plus the working key from its ninth
	 * character, which keeps the key length. Example (AES): 5 bytes pad to 16, giving 32 hex; the
	 * last 24 plus the salt form 32 bytes, wrapped in ECB to 64 hex, so the output is 8 + 64 = 72
	 * characters.
	 */
	private String _encrypt_AES(byte[] src) throws Exception{
		boolean isOldECB = isECB;
		String salt = getId(8);
		String sessionKey = salt + syskey.substring(8);
		// 3DES对不足8字节的内容只得8字节密文，短于下面移走的24位十六进制；补的零解密时去掉
		byte[] cipherBytes = _encrypt(Algorithm_DESede.equals(mode) && src.length < 8 ? java.util.Arrays.copyOf(src, 8) : src, sessionKey.getBytes());
		String cipherHex = bytesToHexString(cipherBytes);
		isECB = true;
		int len = cipherHex.length();
		cipherBytes = _encrypt((cipherHex.substring(len-24) + salt).getBytes(), syskey.getBytes());
		isECB = isOldECB;
		String wrappedTailHex = bytesToHexString(cipherBytes);
		cipherHex = cipherHex.substring(0, len-24) + wrappedTailHex;
		return cipherHex;
	}

	/**
	 * Maps an uppercase hex digit to its value; any other character gives -1.
	 */
	private byte toByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
	
	protected final String _DESDecrypt(String s) throws Exception {
		return _DESDecrypt(s, true);
	}
	
	/**
	 * Looks up key number keyIndex in KeyInfoRegistry, returning null when absent; the hex input
	 * is DES-CBC decrypted and read as UTF-8.
	 */
	protected final String _DESDecrypt(String s, int keyIndex)throws Exception{
		CryptoKeyInfo key = (CryptoKeyInfo)KeyInfoRegistry.getRegistry().get(keyIndex+"");
		String str = null;
		if(key==null){
			str = null;
		}else{
			byte[] b;
			b = fromHexString(s);
			b = _DESDecrypt(b,
					key.getName().getBytes(),
					key.getValue().getBytes());
			if(b == null)
				str = null;
			else
				str = new String(b, "utf-8");
		}
		return str;
	}
	
	/**
	 * Complex mode takes the key index from the first character minus 0x70, using 0 outside 1 to
	 * 9, then drops the random prefix. Example: plaintext "3482abc" has n = 3, so 4 characters are
	 * skipped, leaving "abc".
	 */
	protected final String _DESDecrypt(String s, boolean isComplexMode) throws Exception{
		String str = null;
		if(isComplexMode){
			int keyIndex = s.charAt(0)-0x70;
			if(keyIndex<=0 || keyIndex>=10)
				keyIndex = 0;
			str = _DESDecrypt(s.substring(1), keyIndex);
			if(str!=null && str.length()>0){
				int index = Integer.parseInt(""+str.charAt(0))+1;
				str = str.substring(index);
			}else{
				str = null;
			}
		}else{
			str = _DESDecrypt(s, 0);
		}
		return str;
	}
	
	/**
	 * The entry's name bytes serve as the DES key and its value bytes as the CBC IV, which must be
	 * 8 bytes.
	 */
	protected final byte[] _DESDecrypt(byte[] b, byte[] key, byte[] key_iv) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(key, Algorithm_DES);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		IvParameterSpec iv = new IvParameterSpec(key_iv);//使用CBC模式，需要一个向量iv，可增加加密算法的强度
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
		return cipher.doFinal(b);
	}
	protected final String _DESEncrypt(String s) throws Exception {
		return _DESEncrypt(s, true);
	}
	/**
	 * Unknown index gives null; output is lowercase hex of the DES-CBC ciphertext of the UTF-8
	 * bytes.
	 */
	protected final String _DESEncrypt(String s, int keyIndex)throws Exception{
		CryptoKeyInfo key = (CryptoKeyInfo)KeyInfoRegistry.getRegistry().get(keyIndex+"");
		String str = null;
		if(key==null){
			str = null;
		}else{
			byte[] b;
			b = s.getBytes("utf-8");
			b = _DESEncrypt(b,
					key.getName().getBytes(),
					key.getValue().getBytes());
			str = _bytesToHexString(b);
		}
		return str;
	}
	protected final String _DESEncrypt(String plain, boolean isComplexMode)throws Exception{
		String str = null;
		if(isComplexMode){
			// A digit n from 1 to 9 (0 and 10 become 9) prefixes the text with n and n random
			// digits; a second draw from 0 to 9 picks the registry key, stored as one leading
			// character 0x70 plus the index.
			int keyIndex = (int)Math.round(Math.random()*10);
			if(keyIndex<=0 || keyIndex>=10)
				keyIndex = 9;
			plain = keyIndex+getId(keyIndex)+plain;
			keyIndex = (int)Math.round(Math.random()*10);
			if(keyIndex<0 || keyIndex>=10)
				keyIndex = 0;
			str = _DESEncrypt(plain, keyIndex);
			str = (char)((keyIndex+0x70))+str;
		}else{
			str = _DESEncrypt(plain, 0);
		}
		return str;
	}
	protected final byte[] _DESEncrypt(byte[] b, byte[] key, byte[] key_iv) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(key, Algorithm_DES);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		IvParameterSpec iv = new IvParameterSpec(key_iv);//使用CBC模式，需要一个向量iv，可增加加密算法的强度
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);		
		return cipher.doFinal(b);
	}

	protected final String _bytesToHexString(byte[] b) {
		int i = 0;
		int value = 0;
		StringBuffer sb = new StringBuffer(b.length);
		while (i < b.length) {
			value = b[i] & 0xFF;
			String tmp = Integer.toHexString(value);
			if (tmp.length() < 2) {
				sb.append(0);
			}
			sb.append(tmp.toLowerCase());
			i++;
		}
		return sb.toString();
	}

	/**
	 * Null or empty passes through; DES text whose length is a multiple of 44 takes the chunk
	 * path, everything else the wrapped-tail path under the current mode.
	 */
	protected String _decrypt(String input) throws Exception {
		if(input==null || "".equals(input))
			return input;
		initModeType();
		int len = input.length();
		String result = null;
		if (Algorithm_DES.equals(mode) && len % 44 == 0) {
			result = _decrypt_DES(input);
		}  else {
			result = _decrypt_AES(input);
		}
		return result;
	}

	/**
	 * Unpacks one chunk from _encrypt(String, byte[]): the first 16 hex decrypt to 8 bytes, whose
	 * first four plus key bytes 4 to 7 rebuild the half key, and whose last four begin the inner
	 * ciphertext completed by the rest. Byte 3 is the length digit: '5' keeps 5 of 16 bytes, '0'
	 * keeps all. Errors print and return null.
	 */
	protected byte[] _decrypt(String key, String cipherText) {
		if (cipherText.length() == 28 || cipherText.length() == 44) {
			try {
				String s = cipherText.substring(0, 16);
				byte[] sysKeyByte = key.getBytes();
				byte[] b1 = _decrypt(hexStringToByte(s), sysKeyByte); 
				byte[] b2 = new byte[8];
				byte[] b3 = new byte[4];
				byte[] b4 = new byte[1];
				for (int i = 0; i < b1.length; i++) { // 得到解密的随机密钥
					if (i < 4) {
						b2[i] = b1[i];
						if (i == 3) {
							b4[0] = b1[i];
						}
					} else {
						b2[i] = sysKeyByte[i];
						b3[i - 4] = b1[i];
					}
				}
				s = new String(b3);
				s = s + cipherText.substring(16);

				b1 = _decrypt(hexStringToByte(s), b2); // 用随机密钥解密后的压缩字串
				s = new String(b4).charAt(0) + "";
				int i = toByte(s.charAt(0));
				byte[] bytes;
				if (i > 0) {
					bytes = new byte[i];
					for (int j = 0; j < i; j++) {
						bytes[j] = b1[j];
					}
				} else {
					bytes = b1;
				}
				return bytes;
			} catch (Exception ex) {
				System.out.println("error:" + ex);
				ex.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * AES tries the default transform and retries with ECB and no padding if it throws; DESede
	 * follows isECB; DES uses ECB without padding, so input must be whole 8-byte blocks.
	 */
	protected byte[] _decrypt(byte[] encrypted, byte[] myKey)
			throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(myKey, mode);
		byte[] decrypted = null;
		if (Algorithm_AES.equals(mode)) {
			try {
				Cipher cipher = Cipher.getInstance(mode);
				cipher.init(Cipher.DECRYPT_MODE, skeySpec);
				decrypted = cipher.doFinal(encrypted);
			}catch (Exception e) {
				Cipher cipher = Cipher.getInstance(Algorithm_AES+"/ECB/NOPADDING");
				cipher.init(Cipher.DECRYPT_MODE, skeySpec);
				decrypted = cipher.doFinal(encrypted);
			}
		} else if(Algorithm_DESede.equals(mode)){
			Cipher cipher;
			if(isECB)
				cipher = Cipher.getInstance(Algorithm_DESede+"/ECB/NOPADDING");
			else
				cipher = Cipher.getInstance(mode);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			decrypted = cipher.doFinal(encrypted);
		} else {
			Cipher cipher = Cipher.getInstance("DES/ECB/NOPADDING");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			decrypted = cipher.doFinal(encrypted);
		}
		return decrypted;
	}

	/**
	 * Byte form of _decrypt without control-character cutting; null or empty input gives null.
	 */
	protected byte[] _decrypt_Bytes(String input) throws Exception {
		if(input==null || "".equals(input))
			return null;
		initModeType();
		int len = input.length();
		byte[] result = null;
		if (Algorithm_DES.equals(mode) && len % 44 == 0) {
			result = _decrypt_DES_Bytes(input);
		}  else {
			result = _decrypt_AES_Bytes(input);
		}
		return result;
	}

	/**
	 * Returns null unless the key length fits the mode (DES 8, DESede 24, AES 16, 24 or 32) and
	 * content is non-empty; exceptions are printed and also give null.
	 */
	protected String _encrypt(String myKey, byte[] content)
			throws Exception {
		String result = null;
		int i,len;
		if (myKey == null || content == null || 
				(myKey.length() != 8 && Algorithm_DES.equals(mode))
				|| (myKey.length() != 24 && Algorithm_DESede.equals(mode))
				|| ( (myKey.length() != 16 && myKey.length() != 24 && myKey.length() != 32) && Algorithm_AES.equals(mode) )
				|| content.length == 0)
			return result;
		try {
			if (Algorithm_DES.equals(mode)) {
				// 随机产生半主密钥
				String s = null;
				byte[] preKey = new byte[16];  // 预定位置密钥
				if (content.length > 16) {
					for (i = 0; i < 16; i++)
						preKey[i] = content[i];
				} else {
					for (i = 0; i < content.length; i++)
						preKey[i] = content[i];
				}			
				len = content.length;
				if(len<16){
					byte[] b1 = getId(16-len).getBytes();
					for(i=0; i<b1.length; i++)
						preKey[len+i] = b1[i];
				}else{
					len = len>=16?0:len;
				}
				// The half key is three random digits, one hex digit for the content length (0
				// when 16 or more), then the key from its fifth character. Example: "hello" plus
				// 11 filler digits in preKey gives length digit 5.
				s = getId(3)+Integer.toHexString(len).toUpperCase();
				s = s + myKey.substring(4);
				byte[] b2 = _encrypt(preKey, s.getBytes()); // 用半主密钥加密预定位置密钥
				String value = bytesToHexString(b2);
				// The first four hex characters of the inner ciphertext ride inside the 8-byte
				// outer block, so output is 16 + 28 = 44 characters.
				s = s.substring(0, 4) + value.substring(0, 4);
				// 用原加密密钥加密半主密钥
				b2 = _encrypt(s.getBytes() , myKey.getBytes()); 
				result = bytesToHexString(b2);
				result += value.substring(4);
			} else {
				byte[] b2 = _encrypt(content, myKey.getBytes());
				result = bytesToHexString(b2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * DES cuts input into 16-byte blocks, each becoming a 44-character chunk, with a shorter final
	 * block; other modes use _encrypt_AES. An empty array gives an empty string.
	 */
	protected String _encrypt(byte[] src) throws Exception{
		if(src==null || src.length==0)
			return new String(src);
		initModeType();
		String result = null;
		if (Algorithm_DES.equals(mode)) {
			int length = src.length;
			int em = 16;
			int mod = length % em;
			int len = length / em;
			StringBuffer sbuffer = new StringBuffer();
			byte[] origBytes;
			for (int i = 0; i < len; i++) {
				origBytes = new byte[em];
				for (int j = 0; j < em; j++) {
					origBytes[j] = src[i * em + j];
				}
				sbuffer.append(new String(_encrypt(syskey, origBytes)));
			}
			if (mod > 0) {
				origBytes = new byte[mod];
				for (int j = 0; j < mod; j++) {
					origBytes[j] = src[em * len + j];
				}
				sbuffer.append(new String(_encrypt(syskey, origBytes)));
			}
			result = sbuffer.toString();
		} else {
			result = _encrypt_AES(src);
		}
		return result;
	}
	/**
	 * AES and DESede use ECB without padding when isECB is set, else the default transform; DES
	 * uses ECB without padding.
	 */
	protected byte[] _encrypt(byte[] plain, byte[] rawKey)
			throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, mode);
		byte[] encrypted = null;
		Cipher cipher;
		if (Algorithm_AES.equals(mode)) {
			if(isECB)
				cipher = Cipher.getInstance(Algorithm_AES+"/ECB/NOPADDING");
			else
				cipher = Cipher.getInstance(mode);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		} else if(Algorithm_DESede.equals(mode)) {
			if(isECB)
				cipher = Cipher.getInstance(Algorithm_DESede+"/ECB/NOPADDING");
			else
				cipher = Cipher.getInstance(mode);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		}else {
			cipher = Cipher.getInstance("DES/ECB/NOPADDING");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		}
		encrypted = cipher.doFinal(plain);
		return encrypted;
	}

	protected final byte[] _hexStringToByte(String hex) {
		int len = (hex.length() / 2);
		byte[] result = new byte[len];
		char[] achar = hex.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			int b = (_toByteLowerCase(achar[pos]) << 4)
					| _toByteLowerCase(achar[pos + 1]);
			result[i] = (byte) b;
		}
		return result;
	}

	protected final byte _toByteLowerCase(char c) {
		return (byte) "0123456789abcdef".indexOf(c);
	}

	protected String bytesToHexString(byte[] b) {
		int i = 0;
		int value = 0;
		StringBuffer sb = new StringBuffer(b.length);
		while (i < b.length) {
			value = b[i] & 0xFF;
			String tmp = Integer.toHexString(value);
			if (tmp.length() < 2) {
				sb.append(0);
			}
			sb.append(tmp.toUpperCase());
			i++;
		}
		return sb.toString();
	}
	
	/**
	 * Accepts hex digits in either case and expects an even length.
	 */
	public byte[] fromHexString(String s)
    {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2)
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        return data;
    }
	
	protected String generateKey() {
		byte[] secret = null;
		try {
			KeyGenerator generator = KeyGenerator.getInstance(Algorithm_AES);
			generator.init(128);
			SecretKey key = generator.generateKey();
			secret = key.getEncoded();
		} catch (Exception e) {}
		return bytesToHexString(secret);
	}
	/**
	 * Builds len random digits: each 9-digit slice is nextInt below the first 9 digits of
	 * System.nanoTime, the remainder below its first mod digits; short results are left-padded
	 * with 9 and long ones cut.
	 */
	protected synchronized String getId(int len) {
		String result = "";
		Random random = new SecureRandom();
		int em = 9;	// 10位的纳秒数前缀可能超出int
		int mod = len%em;
		int count = len/em;
		for(int i=0; i<count; i++){
			String ss = System.nanoTime() + "";
			ss = ss.substring(0,em);
			result = result+random.nextInt(Integer.parseInt(ss));
		}
		if(mod>0){
			String ss = System.nanoTime() + "";
			ss = ss.substring(0,mod);
			result = result+random.nextInt(Integer.parseInt(ss));
		}
		if(result.length()!=len){
			if(result.length()>len)
				result = result.substring(0, len);
			else
				for (int i = result.length(); i < len; i++) {
					result = "9" + result;
				}
		}
		return result;
	}

	public String getMode() {
		return mode;
	}

	protected byte[] hexStringToByte(String hex) {
		int len = (hex.length() / 2);
		byte[] result = new byte[len];
		char[] achar = hex.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			int b = (toByte(achar[pos]) << 4) | toByte(achar[pos + 1]);
			result[i] = (byte) b;
		}
		return result;
	}
	
	/**
	 * Rejects a cfgKEK shorter than 8 characters, keeping the old settings; null is allowed. New
	 * settings take effect only while mode is null.
	 */
	public boolean initCfg(String cfgTYPE, String cfgDEK, String cfgKEK){
		boolean isOk = true;
		if(cfgKEK!=null && cfgKEK.length()<8)
			isOk = false;
		else{
			this.cfgTYPE = cfgTYPE;
			this.cfgDEK = cfgDEK;
			this.cfgKEK = cfgKEK;
		}
		return isOk;
	}

	/**
	 * Acts only while mode is null; later calls keep the chosen mode and key.
	 */
	protected void initModeType() throws Exception {
		if (getMode() == null) {
			if (cfgTYPE != null) {
				if (TYPE_AES128.equalsIgnoreCase(cfgTYPE)) {
					setMode(Algorithm_AES, syskey_AES128);
				} else if (TYPE_AES192.equalsIgnoreCase(cfgTYPE)) {
					setMode(Algorithm_AES, syskey_AES192);
				}  else if (TYPE_AES256.equalsIgnoreCase(cfgTYPE)) {
					setMode(Algorithm_AES, syskey_AES256);
				}  else if (TYPE_DES.equalsIgnoreCase(cfgTYPE)) {
					setMode(Algorithm_DES, syskey_DES);
				}  else if (TYPE_3DES.equalsIgnoreCase(cfgTYPE)) {
					setMode(Algorithm_DESede, syskey_3DES);
				}
			}
			// 未配置或不认识的方式用DES；最后才设，免得先用DES去解其它方式的DEK
			if (getMode() == null)
				setMode(Algorithm_DES, syskey_DES);
		}
	}
	
	/**
	 * 初始化加密模式
	 */
	public void setMode(String aMode, String key) throws Exception {
		// With cfgDEK and cfgTYPE set, cfgDEK is decrypted under cfgKEK using the new mode (AES
		// path for AES and DESede, chunk path for DES); a null result falls back to cfgKEK, and
		// without cfgKEK cfgDEK is used directly.
		mode = aMode;
		if(cfgDEK!=null && cfgTYPE!=null){
			if(cfgKEK!=null){
				syskey = cfgKEK;
				if(Algorithm_AES.equals(mode) || Algorithm_DESede.equals(mode)){
					syskey = _decrypt_AES(cfgDEK);
				}else{
					syskey = _decrypt_DES(cfgDEK);
				}
				if(syskey==null)
					syskey = cfgKEK;
				else{
					// Keeps the trailing characters that fit the type's key size; for example, a
					// 40-character result under AES128 keeps its last 16.
					int len = syskey.length();		
					if(syskey_AES128.equalsIgnoreCase(key) && len>16)
						syskey = syskey.substring(len-16);
					else if(syskey_AES192.equalsIgnoreCase(key) && len>24)
						syskey = syskey.substring(len-24);
					else if(syskey_AES256.equalsIgnoreCase(key) && len>32)
						syskey = syskey.substring(len-32);
					else if(syskey_DES.equalsIgnoreCase(key) && len>8)
						syskey = syskey.substring(len-8);
					else if(syskey_3DES.equalsIgnoreCase(key) && len>24)
						syskey = syskey.substring(len-24);
				}
			}else{
				syskey = cfgDEK;
			}
		}else{
			syskey = key;
		}
	}
	
	/**
	 * 设置加密主密钥
	 * 
	 * @param txtKey
	 *            auth码
	 * @param newkey
	 *            主密钥，须为16位
	 */
	public String setNewKEK(String txtKey, String newkey) throws Exception {
		// Re-encrypts the data key under newkey only when mode is AES, cfgKEK equals txtKey and
		// newkey has 16 characters, returning the new cfgDEK to store; otherwise returns null.
		String result = null;
		initModeType();
		if(Algorithm_AES.equals(mode) && cfgDEK!=null && cfgKEK!=null && cfgKEK.equals(txtKey) && newkey!=null && newkey.length()==16){
			syskey = cfgKEK;
			String temp = _decrypt_AES(cfgDEK);
			
			syskey = newkey;
			cfgDEK = _encrypt_AES(temp.getBytes());
			cfgKEK = newkey;
			result = cfgDEK;
			mode = null;	// 下次使用时由新的DEK和KEK重新得到数据密钥
		}
		return result;
	}
}
