/*
 * Each predicate compares a Class with one fixed class through sameType, so only that exact class
 * matches and a null type gives false. Boxed and primitive forms are separate tests:
 * isInteger(int.class) is false, and so is isPrimitiveInt(Integer.class).
 */
package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TypeTk {
	protected static AppLog log = AppLogFactory.getLog(TypeTk.class);

	public static boolean isTimeZone(Class type) {
		return TypeTk.sameType(TimeZone.class, type);
	}
	
	public static boolean isCurrency(Class type) {
		return TypeTk.sameType(Currency.class, type);
	}

	public static boolean isString(Class type) {
		return TypeTk.sameType(String.class, type);
	}

	/**
	 * equals on Class objects ignores inheritance, so subclasses and implementing classes never
	 * match.
	 */
	private static boolean sameType(Class src, Class target) {
		return target != null && target.equals(src);
	}
	
	public static boolean isInteger(Class type) {
		return TypeTk.sameType(Integer.class, type);
	}

	public static boolean isPrimitiveInt(Class type) {
		return TypeTk.sameType(Integer.TYPE, type);
	}

	public static boolean isLong(Class type) {
		return TypeTk.sameType(Long.class, type);
	}

	public static boolean isPrimitiveLong(Class type) {
		return TypeTk.sameType(Long.TYPE, type);
	}

	public static boolean isShort(Class type) {
		return TypeTk.sameType(Short.class, type);
	}

	public static boolean isByte(Class type) {
		return TypeTk.sameType(Byte.class, type);
	}

	public static boolean isPrimitiveByte(Class type) {
		return TypeTk.sameType(Byte.TYPE, type);
	}

	public static boolean isFloat(Class type) {
		return TypeTk.sameType(Float.class, type);
	}

	public static boolean isPrimitiveFloat(Class type) {
		return TypeTk.sameType(Float.TYPE, type);
	}

	public static boolean isDouble(Class type) {
		return TypeTk.sameType(Double.class, type);
	}

	public static boolean isPrimitiveDouble(Class type) {
		return TypeTk.sameType(Double.TYPE, type);
	}

	public static boolean isBigDecimal(Class type) {
		return TypeTk.sameType(BigDecimal.class, type);
	}

	public static boolean isCharacter(Class type) {
		return TypeTk.sameType(Character.class, type);
	}

	public static boolean isPrimitiveChar(Class type) {
		return TypeTk.sameType(Character.TYPE, type);
	}

	public static boolean isBoolean(Class type) {
		return TypeTk.sameType(Boolean.class, type);
	}

	public static boolean isPrimitiveBoolean(Class type) {
		return TypeTk.sameType(Boolean.TYPE, type);
	}

	/**
	 * java.sql.Date and Timestamp both extend java.util.Date, yet isDate returns false for them;
	 * they have their own tests.
	 */
	public static boolean isDate(Class type) {
		return TypeTk.sameType(Date.class, type);
	}

	public static boolean isSqlDate(Class type) {
		return TypeTk.sameType(java.sql.Date.class, type);
	}

	public static boolean isTimestamp(Class type) {
		return TypeTk.sameType(Timestamp.class, type);
	}
	
	/**
	 * Matches only the abstract Calendar class, so GregorianCalendar.class gives false.
	 */
	public static boolean isCalendar(Class type) {
		return TypeTk.sameType(Calendar.class, type);
	}
	
	/**
	 * byte[].class is the only array type that matches; Byte[].class gives false.
	 */
	public static boolean isByteArray(Class type) {
		return TypeTk.sameType(byte[].class, type);
	}

	/**
	 * True only for the Serializable interface itself; String.class, which implements it, gives
	 * false.
	 */
	public static boolean isSerializable(Class type) {
		return TypeTk.sameType(Serializable.class, type);
	}
	
	/**
	 * Clob and Blob are interfaces, so a driver's implementing class gives false; only the
	 * interface Class itself matches.
	 */
	public static boolean isClob(Class type) {
		return TypeTk.sameType(Clob.class, type);
	}
	
	public static boolean isBlob(Class type) {
		return TypeTk.sameType(Blob.class, type);
	}
	
	public static boolean isLocale(Class type) {
		return TypeTk.sameType(Locale.class, type);
	}
}
