/*
 * Encrypts or decrypts a whole file in place. The file is read as text, passed through a
 * StringCipher built from the key, and the resulting bytes are written back over the same file.
 * Each file method calls the matching stream method, which reads everything with
 * StreamTk.readString and hands the bytes to the matching bytes method, where the key is checked.
 * Text is turned into bytes and back with the platform default charset at every step, and every
 * failure reaches the caller as an EncryptException.
 */
package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.encrypt.EncryptException;
import com.briradex.base.jar.core.common.encrypt.StringCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件加解密类
 */
public class FileCrypto {

    public static void encryptFile(String key, File file) throws EncryptException {
    	FileInputStream streamIn = null;
    	FileOutputStream streamOut = null;
    	byte[] encrypted = null;
    	try {
    		// The whole file is read and encrypted before any output stream opens, because opening
    		// a FileOutputStream truncates the file; any failure up to here leaves the file as it
    		// was.
    		streamIn = new FileInputStream(file);
    		encrypted = FileCrypto.encryptStream(key, streamIn);
    		// The input is closed before the same file is reopened for writing; the close in the
    		// finally block then repeats on an already closed stream, which has no effect.
    		streamIn.close();
    		
    		streamOut = new FileOutputStream(file);
    		streamOut.write(encrypted);
    		streamOut.flush();
    	} catch (FileNotFoundException fe) {
    		throw new EncryptException("encrypt file error.", fe);
    	} catch (IOException e) {
    		throw new EncryptException("encrypt file error.", e);
    	} finally {
    		if (streamIn != null) {
    			try {
    				streamIn.close();
    			} catch (IOException e) {
    				// ignored
    			}
    		}
    		if (streamOut != null) {
    			try {
    				streamOut.close();
    			} catch (IOException e) {
    				// ignored
    			}
    		}
		}
    }

    public static byte[] encryptStream(String key, InputStream streamIn) throws EncryptException  {
    	byte[] out = null;
    	try {
    		String text = StreamTk.readString(streamIn);
    		out = FileCrypto.encryptBytes(key, text.getBytes());
    	} catch (IOException e) {
    		throw new EncryptException("encrypt InputStream error.", e);
    	}
    	return out;
    }
    
    public static byte[] encryptBytes(String key, byte[] in) throws EncryptException  {
    	// A null or whitespace-only key is rejected before any StringCipher is built.
    	if (key == null || key.trim().equals("")) {
    		throw new EncryptException("invalid encrypted key.");
    	}
    	byte[] out = null;
    	try {
    		// Any exception from the cipher, checked or unchecked, is wrapped with this method's
    		// message.
    		out = new StringCipher(key).encrypt(new String(in)).getBytes();
    	} catch (Exception e) {
    		throw new EncryptException("encrypt bytes error.", e);
    	}
    	return out;
    }
    
    public static void decryptFile(String key, File file) throws EncryptException {
    	FileInputStream streamIn = null;
    	FileOutputStream streamOut = null;
    	byte[] decrypted = null;
    	try {
    		streamIn = new FileInputStream(file);
    		// As in encryptFile, decryption finishes before the file is truncated, so a wrong key
    		// or bad content throws while the file is still unchanged.
    		decrypted = FileCrypto.decryptStream(key, streamIn);
    		streamIn.close();
    		
    		streamOut = new FileOutputStream(file);
    		streamOut.write(decrypted);
    		streamOut.flush();
    	} catch (FileNotFoundException fe) {
    		throw new EncryptException("decrypt file error.", fe);
    	} catch (IOException e) {
    		throw new EncryptException("decrypt file error.", e);
    	} finally {
    		if (streamIn != null) {
    			try {
    				streamIn.close();
    			} catch (IOException e) {
    				// ignored
    			}
    		}
    		if (streamOut != null) {
    			try {
    				streamOut.close();
    			} catch (IOException e) {
    				// ignored
    			}
    		}
		}
    }

    public static byte[] decryptStream(String key, InputStream streamIn) throws EncryptException  {
    	byte[] out = null;
    	try {
    		String text = StreamTk.readString(streamIn);
    		out = FileCrypto.decryptBytes(key, text.getBytes());
    	} catch (IOException e) {
    		throw new EncryptException("decrypt InputStream error.", e);
    	}
    	return out;
    }
    
    public static byte[] decryptBytes(String key, byte[] in) throws EncryptException  {
    	if (key == null || key.trim().equals("")) {
    		throw new EncryptException("invalid encrypted key.");
    	}
    	byte[] out = null;
    	try {
    		out = new StringCipher(key).decrypt(new String(in)).getBytes();
    	} catch (Exception e) {
    		throw new EncryptException("decrypt bytes error.", e);
    	}
    	return out;
    }
}
