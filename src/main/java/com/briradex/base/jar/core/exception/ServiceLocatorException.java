/*
 * Checked exception carrying only a message, with no cause or code.
 */
package com.briradex.base.jar.core.exception;

public class ServiceLocatorException extends Exception {
	/** 
	 * 默认的构造方法
	 * @param msg
	 */
	public ServiceLocatorException(String msg) {
		super(msg);
	}

}
