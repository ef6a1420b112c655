/*
 * Base for identifiable entities: equality and hashing follow the id when it is set and fall back
 * to object identity while it is null. It also carries query flags whose defaults are no distinct,
 * blur flag "0" and null flag "0".
 */
package com.briradex.base.jar.core.model;

import java.io.Serializable;

public class EntityBase implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String id;
	private boolean distinctFlag = false;  /*  计算结果是否去掉重复记录 */
	private String blurFlag = "0";  /* 非I:不进行模糊查询 I:对实例字段进行模糊查询  */
	private String nullFlag = "0";  /* 0:不查询为空的纪录  1:查询为空的纪录 */

	@Override
	public boolean equals(Object other) {
		
		// Any subclass instance passes this check, so two different entity types with the same id
		// are equal.
		if (! (other instanceof EntityBase))
			return false;
		
		// hashCode follows the same rule, so hashed collections agree with this equality.
		if (this.getId() == null)
			return super.equals(other);
		// An entity with an id is never equal to one without, since id.equals(null) is false.
		return this.getId().equals(((EntityBase)other).getId());
	}
	
	@Override
	public int hashCode() {
		return (this.getId() == null) ? super.hashCode() : this.getId().hashCode();
	}
	
	
	public String getBlurFlag() {
		return blurFlag;
	}
	
	
	
	public String getId() {
		return this.id;
	}
	
	public String getNullFlag() {
		return nullFlag;
	}
	

	public boolean isDistinctFlag() {
		return distinctFlag;
	}
	
	public void setBlurFlag(String blurFlag) {
		this.blurFlag = blurFlag;
	}
	
	
	public void setDistinctFlag(boolean distinctFlag) {
		this.distinctFlag = distinctFlag;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	
	public void setNullFlag(String nullFlag) {
		this.nullFlag = nullFlag;
	}
}
