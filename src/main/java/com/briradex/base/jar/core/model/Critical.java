package com.briradex.base.jar.core.model;

import java.io.Serializable;

/**
 * One condition of a CondSql: a column compared with a value, or a whole clause, and how it joins
 * the next condition.
 */
public class Critical implements Serializable {
	private static final long serialVersionUID = 1L;

	private String column;
	private Object value;
	private boolean isClause = false;
	/**
	 * Defaults: the column is compared with " = " and this condition joins the next with " AND ".
	 */
	private String critical = " = ";
	private String nextCritical = " AND ";

	public Critical(String column, Object value) {
		this.column = column;
		this.value = value;
	}

	public String getColumn() {
		return column;
	}

	public Object getValue() {
		return value;
	}

	public boolean isClause() {
		return isClause;
	}

	/**
	 * Once set, it stays set; nothing clears it.
	 */
	public void setIsClause() {
		isClause = true;
	}

	public String getCritical() {
		return critical;
	}

	public void setCritical(String critical) {
		this.critical = critical;
	}

	public String getNextCritical() {
		return nextCritical;
	}

	public void setNextCritical(String nextCritical) {
		this.nextCritical = nextCritical;
	}
}
