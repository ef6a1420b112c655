package com.briradex.base.jar.core.common.config;

import com.briradex.base.jar.core.common.AppException;

/**
 * Checked wrapper for errors while reading, changing or saving a configuration.
 */
public class ConfigException extends AppException {
	private static final long serialVersionUID = 1L;

	/**
	 * No constructor takes a cause alone; a message is always given.
	 */
	public ConfigException(String message) {
		super(message);
	}

	public ConfigException(String message, Throwable cause) {
		super(message, cause);
	}
}
