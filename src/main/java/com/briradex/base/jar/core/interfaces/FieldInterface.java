package com.briradex.base.jar.core.interfaces;

import java.io.Serializable;

/**
 * Describes one model field: its property name, column and lookup flags.
 */
public interface FieldInterface extends Serializable
{
	
	public String getPropertyName();
	/**
	 *  JDBC 字段名称.
	 * @return String ＪＤＢＣ字段名
	 */
	public String getColName();
	public String getParentName();
	public String getRelationName();
	/**
	* .
	* @return boolean 是否模糊查询
	*/
	public boolean isBlurFlag();
	/**
	 * .
	 * @return boolean 是否是主键
	 */
	public boolean isKeyFlag();
	/**
	 * .
	 * @return boolean 是否是必须值
	 */
	public boolean isMustFlag();
	/**
	 * .
	 * 拼音格式化模式
	 * @return String
	 */ 
	public String getFormatPattern();
	/**
	 * .
	 * @return int 1 字符串 2 数字
	 */
	public int getValueType();
	/**
	 * Multi-value flag of the field.
	 */
	public boolean isMutiFlag();
	/**修改字段类型 
	 * 　1左模糊查询２有限制的补位　３查询字段包含一串代码　４数据库部分模糊查询（第一位左模糊后全明确）
	 * 
	 * @param valueType  要设置的 valueType。
	 * @uml.property  name="valueType"
	 */
	public void setValueType(int valueType);
}
