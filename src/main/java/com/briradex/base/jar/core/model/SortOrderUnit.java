/*
 * Describes one sort term by storing the column name as the name and the order type as the value
 * of an OrderNameHolder. ASC and DESC are offered as constants, but the setters accept any text.
 */
package com.briradex.base.jar.core.model;

import java.io.Serializable;

public class SortOrderUnit implements Serializable {

	public static final String ASC = "ASC";
	public static final String DESC = "DESC";
	
	private  OrderNameHolder  nameString = new OrderNameHolder(); //name, orderType

	public SortOrderUnit(){
		
	}
	
	public SortOrderUnit(String name, String orderType){
		nameString.setName(name);
		nameString.setValue(orderType);
	}

	public String getName(){
		return nameString.getName();
	}
	
	public String getOrderType(){
		return nameString.getValue();
	}
	
	
	public void setName(String name){
		nameString.setName(name);
	}
	
	public void setOrderType(String orderType){
		nameString.setValue(orderType);
	}
	
	@Override
	public String toString() {
		String info = "";		
		info += "name=" + this.getName();		
		info += "\t" + this.getOrderType();		
		return info;
	}
}
