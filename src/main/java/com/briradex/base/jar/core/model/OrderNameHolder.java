package com.briradex.base.jar.core.model;

import java.io.Serializable;

/**
 * Name and value pair; the no-arg constructor leaves both null.
 */
public class OrderNameHolder implements Serializable {
	private String name = null;

	private String value = null;

	public OrderNameHolder() {
		super();
	}

	public OrderNameHolder(String initName, String initValue) {
		this.name = initName;
		this.value = initValue;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 重载toString函数
	 */
	public String toString() {

		// Tab separated, e.g. "name=a\tvalue=b"; an unset field prints as "null".
		return ("name=" + getName() + "\t" + "value=" + getValue());
	}

}
