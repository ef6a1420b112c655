package com.briradex.base.jar.core.interfaces;

import java.io.Serializable;
import java.util.List;

public interface DefineInterface extends Serializable {
	/**
	 * Field definitions of the model (FieldInterface entries, e.g. ColumnDefinition).
	 */
	public List getFList();
	public int getMaxPageSize();
	/**
	 * EJB持久化对应表的名称.
	 * @return
	 */
	public String getTableName();
	public String getId();
	/**
	 * LDAP对象类型.
	 * @return String
	 */
	public String[] getObjectClass();
	/**
	 * LDAP 对象根.
	 * @return
	 */
	public String getBaseDN();

	/**
	 * Method getModelName.
	 * @return String 返回模型英文名
	 */
	public String getModelName();
	/**
	 * Key prefix of the model.
	 */
	public String getPreFixKey();
	
	/** 
	 * @return 返回 loadColType。
	 * @uml.property  name="loadColType"
	 */
	public boolean isLoadColType();
	
	/** 
	 * @param loadColType 要设置的 loadColType。
	 * @uml.property  name="loadColType"
	 */
	public void setLoadColType(boolean loadColType);
}
