/*
 * Plain mutable holder pairing a count, which starts at 0, with a label, a note and an arbitrary
 * payload object; no method checks or derives any value.
 */
package com.briradex.base.jar.core.model;

public class ValueBean {

	private int count;
	
	private String label;
	private String note;
	private Object payload;
	
	public int getCount(){	
		return count;
	}
	
	public void setCount(int count){
		this.count = count;
	}
		
	public void setPayload(Object payload) {
		this.payload = payload;
	}
	
	public void setLabel(String label){
		this.label = label;
	}
	
	public String getLabel(){
		return label;
	}
	
	public void setNote(String note){
		this.note = note;
	}
	
	public String getNote(){
		return note;
	}
	
	public Object getPayload(){
		return payload;
	}

}
