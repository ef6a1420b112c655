package com.briradex.base.jar.core.common.toolkit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text in a pattern: the current time in the pattern last set, and parse/format in a given
 * one. A date that does not parse gives null.
 */
public class DateFormatUtil {
	private static String pattern = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Synchronized together with currentTime, so a pattern change never interleaves with a read of
	 * it.
	 */
	public static synchronized void setPattern(String aPattern) {
		pattern = aPattern;
	}

	public static synchronized String currentTime() {
		return format(new Date(), pattern);
	}

	public static Date parse(String date, String aPattern) {
		try {
			// A new SimpleDateFormat for each call; a text that only starts with a date still
			// parses, and the rest is ignored.
			return new SimpleDateFormat(aPattern).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String format(Date date, String aPattern) {
		return new SimpleDateFormat(aPattern).format(date);
	}
}
