/*
 * Turns any value into one string: null gives "", a String array or List gives its first element
 * or "" when empty, bytes are decoded with the default charset, and a VirtualTable gives a fixed
 * label.
 */
package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.plugin.table.VirtualTable;

import java.util.List;

public class ObjectTk {

	public static String toStringValue(Object param) {
		if (param == null) {
			return "";
		}
		
		if (param instanceof String) {
			return ((String) param);
		}
		
		if (param instanceof String[]) {
			if (((String[]) param).length < 1) {
				return "";
			}
			return ((String[]) param)[0];
		}
		
		if (param instanceof List) {
			if (((List) param).size() < 1) {
				return "";
			}
			return ((List)param).get(0).toString();
		}

		if (param instanceof byte[]) {
			return new String((byte[])param);
		}
		
		if (param instanceof VirtualTable) {
			return "VirtualTable";
		}
		return param.toString();
	}

}
