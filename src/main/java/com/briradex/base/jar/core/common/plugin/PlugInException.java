package com.briradex.base.jar.core.common.plugin;

import com.briradex.base.jar.core.common.AppException;

/**
 * <p>插件异常类</p>
 * 
 *
 */
public class PlugInException extends AppException {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 构造插件异常
	 * @param message
	 */
	public PlugInException(String message) {
		// Message-only form, used for validation failures that have no underlying cause.
		super(message);
	}
	
	/**
	 * 构造插件异常
	 * @param message
	 * @param cause
	 */
	public PlugInException(String message, Throwable cause) {
		// Keeps the underlying cause so callers can trace the original failure.
		super(message, cause);
	}
	
	/**
	 * 构造插件异常
	 * @param cause
	 */
	public PlugInException(Throwable cause) {
		// Wraps a cause with no message of its own.
		super(cause);
	}
}
