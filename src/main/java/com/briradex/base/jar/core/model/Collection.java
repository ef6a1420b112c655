package com.briradex.base.jar.core.model;

import java.util.ArrayList;

/**
 * The ordered pieces of a CondSql: fields, tables, Criticals, orders or groups.
 */
public class Collection extends ArrayList {
	private static final long serialVersionUID = 1L;

	/**
	 * Same as add: appends at the end and keeps duplicates.
	 */
	public void addElement(Object element) {
		add(element);
	}

	public boolean containElement(Object element) {
		return contains(element);
	}
}
