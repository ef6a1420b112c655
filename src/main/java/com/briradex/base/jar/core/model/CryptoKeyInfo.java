/*
 * Holds a name and a value string, both null until set; the accessors store and return them
 * unchanged.
 */
package com.briradex.base.jar.core.model;

public class CryptoKeyInfo {
	private String name=null;
	private String value=null;
	 
	  public String getName() {
		    return name;
		 }
		  public void setName(String name) {
		    this.name = name;
		  }

		  public String getValue() {
		    return value;
		  }
		  public void setValue(String value) {
		    this.value=value;
		  }
}
