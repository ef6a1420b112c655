package com.briradex.base.jar.core.model;

import java.io.Serializable;

/**
 * A column and the value an update sets it to.
 */
public class Field implements Serializable {
	private static final long serialVersionUID = 1L;

	private String column;
	private Object value;

	/**
	 * No setters: column and value stay as constructed.
	 */
	public Field(String column, Object value) {
		this.column = column;
		this.value = value;
	}

	public String getColumn() {
		return column;
	}

	public Object getValue() {
		return value;
	}
}
