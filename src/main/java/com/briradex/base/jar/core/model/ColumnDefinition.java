/*
 * Holds the mapping of one model property to one column: the property and column names, optional
 * relation, parent and format strings, a java.sql.Types code for the value, and five boolean
 * flags. It is a plain mutable bean, with one setter and one getter per field. Setters store what
 * they receive without checks, and getters return the stored value unchanged. Fields not set keep
 * their defaults: null strings, VARCHAR and false flags.
 */
package com.briradex.base.jar.core.model;

import com.briradex.base.jar.core.interfaces.FieldInterface;

import java.sql.Types;

public final class ColumnDefinition implements FieldInterface {
	private static final long serialVersionUID = 3956732146352205890L;
    private String propertyName;
    private String colName;
    /**
     * Stays null until setRelationName is called. parentName below behaves the same way.
     */
    private String relationName = null;
    private String parentName = null;
    /**
     * Holds a java.sql.Types code and stays VARCHAR unless setValueType is called.
     */
    private int valueType = Types.VARCHAR;
    /**
     * These flags all start false and change only through their setters.
     */
    private boolean keyFlag = false;
    private boolean mutiFlag = false;
    private String formatPattern = null;
    private boolean blurFlag = false;
    private boolean mustFlag = false;
    
    
    
	public void setParentName(String parentName){
    	this.parentName = parentName;	
    }
    public void setMustFlag(boolean mustFlag) {
		this.mustFlag = mustFlag;
	}
	public void setFormatPattern(String formatPattern) {
		this.formatPattern = formatPattern;
	}
	public void setBlurFlag(boolean blurFlag) {
		this.blurFlag = blurFlag;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	public void setKeyFlag(boolean keyFlag) {
		this.keyFlag = keyFlag;
	}
	public void setColName(String colName) {
		this.colName = colName;
	}
	public void setMutiFlag(boolean mutiFlag) {
		this.mutiFlag = mutiFlag;
	}
	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}
	public String getColName() {
		return colName;
	}
	public String getFormatPattern() {
		return formatPattern;
	}
	public String getParentName() {
		return parentName;
	}
	public String getPropertyName() {
		return propertyName;
	}
	public String getRelationName() {
		return relationName;
	}
	public int getValueType() {
		return valueType;
	}
	public boolean isBlurFlag() {
		return blurFlag;
	}
	public boolean isKeyFlag() {
		return keyFlag;
	}
	public boolean isMustFlag() {
		return mustFlag;
	}
	public boolean isMutiFlag() {
		return mutiFlag;
	}
	/**
	 * Any int is accepted; it is not checked against the java.sql.Types constants.
	 */
	public void setValueType(int valueType) {
		this.valueType = valueType;
	}
    
}
