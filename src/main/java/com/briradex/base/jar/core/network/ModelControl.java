package com.briradex.base.jar.core.network;

import com.briradex.base.jar.core.model.CondSql;

import java.util.ArrayList;
import java.util.List;

/**
 * Query build state. Most list and buffer getters create an empty one on first use, so callers can
 * append to the result straight away.
 */
public class ModelControl {

	private CondSql defSql;

	private List constantList; // 常量集合

	private StringBuffer defBuff;

	private List paramList;

	private StringBuffer countSQLDefBuff;

	private String action = null;

	private List propertyGroup = null;

	private List referenceList = null;

	private List sortOrderKey = null;

	private List descList = null;

	/**
	 * 返回请求类型
	 * 
	 * @return Returns the action.
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @return 返回 constantList。
	 */
	public List getConstantList() {
		// Passing null to a setter only defers the list: the next getter call installs a fresh
		// empty one.
		if (constantList == null)
			constantList = new ArrayList();
		return constantList;
	}

	/**
	 * @return 返回 countSQLDefBuff。
	 */
	public StringBuffer getCountSQLDefBuff() {
		if (countSQLDefBuff == null)
			countSQLDefBuff = new StringBuffer();
		return countSQLDefBuff;
	}

	/**
	 * @return Returns the defBuff.
	 */
	public StringBuffer getDefBuff() {
		if (defBuff == null)
			defBuff = new StringBuffer();
		return defBuff;
	}

	/**
	 * @return Returns the defSql.
	 */
	public CondSql getDefSql() {
		// Not created lazily: this stays null until setDefSql is called.
		return defSql;
	}

	/**
	 * @return 返回 descList。
	 */
	public List getDescList() {
		if (descList == null)
			descList = new ArrayList();
		return descList;
	}

	/**
	 * @return Returns the keyField.
	 */
	public String getKeyField() {
		// Also not lazy: null until setKeyField is called. The field is declared at the end of the
		// class.
		return keyField;
	}

	/**
	 * @return 返回 paramList。
	 */
	public List getParamList() {
		if (paramList == null)
			paramList = new ArrayList();
		return paramList;
	}

	/**
	 * @return Returns the propertyGroup.
	 */
	public List getPropertyGroup() {
		if (propertyGroup == null)
			propertyGroup = new ArrayList();
		return propertyGroup;
	}

	/**
	 * @return Returns the referenceList.
	 */
	public List getReferenceList() {
		if (referenceList == null)
			referenceList = new ArrayList();
		return referenceList;
	}

	/**
	 * @return Returns the sortOrderKey.
	 */
	public List getSortOrderKey() {
		if (sortOrderKey == null)
			sortOrderKey = new ArrayList();
		return sortOrderKey;
	}

	/**
	 * 设置请求类型
	 * 
	 * @param action
	 *            The action to set.
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @param constantList
	 *            要设置的 constantList。
	 */
	public void setConstantList(List constantList) {
		// Stores the caller's list itself, so appends through either reference are seen by both.
		this.constantList = constantList;
	}

	/**
	 * @param countSQLDefBuff
	 *            要设置的 countSQLDefBuff。
	 */
	public void setCountSQLDefBuff(StringBuffer countSQLDefBuff) {
		this.countSQLDefBuff = countSQLDefBuff;
	}

	/**
	 * @param defBuff
	 *            The defBuff to set.
	 */
	public void setDefBuff(StringBuffer defBuff) {
		this.defBuff = defBuff;
	}

	/**
	 * @param defSql
	 *            The defSql to set.
	 */
	public void setDefSql(CondSql defSql) {
		this.defSql = defSql;
	}

	/**
	 * @param descList
	 *            要设置的 descList。
	 */
	public void setDescList(List descList) {
		this.descList = descList;
	}

	/**
	 * @param keyField
	 *            The keyField to set.
	 */
	public void setKeyField(String keyField) {
		this.keyField = keyField;
	}

	/**
	 * @param paramList
	 *            要设置的 paramList。
	 */
	public void setParamList(List paramList) {
		this.paramList = paramList;
	}

	/**
	 * @param propertyGroup
	 *            The propertyGroup to set.
	 */
	public void setPropertyGroup(List propertyGroup) {
		this.propertyGroup = propertyGroup;
	}

	/**
	 * @param referenceList
	 *            The referenceList to set.
	 */
	public void setReferenceList(List referenceList) {
		this.referenceList = referenceList;
	}

	/**
	 * @param sortOrderKey
	 *            The sortOrderKey to set.
	 */
	public void setSortOrderKey(List sortOrderKey) {
		this.sortOrderKey = sortOrderKey;
	}

	/**
	 * keyWord
	 */
	private String keyField = null;

}
