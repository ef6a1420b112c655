/*
 * Holds the definition of one model: its names, table and id, LDAP base DN, object classes and key
 * prefix, a field list, a page size, a column-type loading flag, a model class name and a cache
 * size. Each setter stores its argument as given, without checks. Defaults apply until a setter is
 * called: "cn=" prefix, 1000 per page, loadColType true, and cacheSize 0.
 */
package com.briradex.base.jar.core.model;

import com.briradex.base.jar.core.interfaces.DefineInterface;

import java.util.List;

public final class ModelDefinition implements DefineInterface{
	private static final long serialVersionUID = -2791196320970016086L;
    private String modelName;
    private String tableName;
    private String id;
    //LDAP基本信息
    private String baseDN;
    private String[] objectClass;
    
    /**
     * A raw List, so this class does not fix the type of its elements.
     */
    private List fList;
    
    //LDAP目录键前缀信息
    private String preFixKey = "cn=";
    
    //LDAP单页最大记录数
    private int maxPageSize = 1000;
    
    private boolean loadColType = true;
    
    private String modelClass;
    
    private int cacheSize;
    
    
	public void setMaxPageSize(int maxPageSize) {
		this.maxPageSize = maxPageSize;
	}
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list are seen
	 * through getFList.
	 */
	public void setFList(List list) {
		fList = list;
	}
	/**
	 * Keeps the caller's array reference, and getObjectClass returns that same array.
	 */
	public void setObjectClass(String[] objectClass) {
		this.objectClass = objectClass;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	public void setBaseDN(String baseDN) {
		this.baseDN = baseDN;
	}
	public void setPreFixKey(String preFixKey) {
		this.preFixKey = preFixKey;
	}
	public void setModelClass(String modelClass) {
		this.modelClass = modelClass;
	}
	/**
	 * Stored only; this class has no getter for cacheSize or modelClass.
	 */
	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}
	public String getBaseDN() {
		return baseDN;
	}
	public List getFList() {
		return fList;
	}
	public String getId() {
        return id;
    }
    
	public int getMaxPageSize() {
		return maxPageSize;
	}
	public String getModelName() {
		return modelName;
	}
	public String[] getObjectClass() {
		return objectClass;
	}
	public String getPreFixKey() {
		return preFixKey;
	}
	public String getTableName() {
		return tableName;
	}
	public boolean isLoadColType() {
		return loadColType;
	}
	public void setLoadColType(boolean loadColType) {
		this.loadColType = loadColType;
	}
    
}
