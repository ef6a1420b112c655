/*
 * Carries encryption and decryption failures as an AppException, with a message and, when there is
 * one, the underlying cause that Encrypter wraps.
 */
package com.briradex.base.jar.core.common.encrypt;

import com.briradex.base.jar.core.common.AppException;

/**
 * Checked wrapper for encryption and decryption errors.
 */
public class EncryptException extends AppException {
	private static final long serialVersionUID = 1L;

	public EncryptException(String message) {
		super(message);
	}

	public EncryptException(String message, Throwable cause) {
		super(message, cause);
	}
}
