/*
 * Plain mutable holder of a column name and its order type, with no checks or defaults.
 */
package com.briradex.base.jar.core.model;

public final class NameOrderPair {

	private String name;
	private String orderType;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	
	

}
