/*
 * Static helpers that convert byte arrays between primitive and boxed form, join and split
 * strings, format the current time, parse yyyyMMddHHmmss timestamps, generate ids and normalize
 * numeric strings. Each method is independent, and none keeps state between calls. The list
 * helpers differ on empty input: getTokenList returns null, while split and stringToList return an
 * empty list.
 */
package com.briradex.base.jar.core.tools;

import java.io.Serializable;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class StringUnit implements Serializable
{
	/**
	 * A null array returns null; a null element throws NullPointerException when unboxed.
	 */
	public static byte[] Bs2bts(Byte[] Bs)
	{
		if (Bs != null)
		{
			byte[] bts = new byte[Bs.length];
			for (int i = 0; i < Bs.length; i++)
				bts[i] = Bs[i];
			return bts;
		}

		return null;
	}

	public static Byte[] bts2Bs(byte[] bts)
	{
		if (bts != null)
		{
			Byte[] Bs = new Byte[bts.length];
			for (int i = 0; i < bts.length; i++)
				Bs[i] = Byte.valueOf(bts[i]);
			return Bs;
		}

		return null;
	}

	/**
	 * Joins the items in the collection's iteration order; a null collection throws
	 * NullPointerException from addAll.
	 */
	public static String collectToStr(Collection values, String separator)
	{
		List ls = new ArrayList();
		ls.addAll(values);
		return listToString(ls, separator);
	}

	public static String getDate() {
		String str = "";
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

			Calendar calendar = Calendar.getInstance();

			str = format.format(calendar.getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return str;
	}

	public static String getDateTime() {
		String str = "";
		try
		{
			// 'S' gives unpadded milliseconds, so the result is 15 to 17 characters long: 45 ms
			// appends '45', not '045'.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssS");

			Calendar calendar = Calendar.getInstance();

			str = format.format(calendar.getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return str;
	}

	public static String getDate_Time() {
		String str = "";
		try
		{
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			Calendar calendar = Calendar.getInstance();

			str = format.format(calendar.getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return str;
	}

	/**
	 * nanoTime values count from an arbitrary origin, so they order ids only within one JVM run.
	 */
	public static synchronized long getId()
	{
		return System.nanoTime();
	}

	public static synchronized String getId(String prefix) {
		try {
			StringBuffer seed = new StringBuffer();
			if (prefix != null)
				seed.append(prefix);
			// The seed mixes the optional prefix, the current time and nanoTime, and MD5 then
			// turns it into a fixed 32-character lowercase hex id.
			seed.append(getDateTime()).append(System.nanoTime());
			MessageDigest mdInst = MessageDigest.getInstance("MD5");

			mdInst.update(seed.toString().getBytes());

			byte[] md = mdInst.digest();

			StringBuffer strBuff = new StringBuffer("");
			for (int i = 0; i < md.length; i++) {
				int tmpInt = md[i];
				// Adds 256 to negative signed bytes, so -1 becomes 255 ('ff'); values below 16 get
				// a leading zero, so 10 gives '0a'.
				if (tmpInt < 0)
					tmpInt += 256;
				if (tmpInt < 16) {
					strBuff.append("0");
				}
				strBuff.append(Integer.toHexString(tmpInt));
			}
			return strBuff.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached only when MD5 or hashing fails, so callers get null.
		return null;
	}

	public static List getTokenList(String src, String separator)
	{
		List tokenList = null;
		if ((src == null) || ("".equals(src))) {
			return null;
		}
		tokenList = new ArrayList();
		// StringTokenizer treats each character of separator as a delimiter and skips empty
		// tokens, so 'a,,b' with ',' yields [a, b].
		StringTokenizer st = new StringTokenizer(src, separator);

		while (st.hasMoreElements()) {
			String token = st.nextToken();
			if ((token != null) && (!"".equals(token)))
				tokenList.add(token);
		}
		return tokenList;
	}

	public static String listToString(List ls, String separator)
	{
		String str = "";
		if (ls != null) {
			for (int i = 0; i < ls.size(); i++) {
				// Appends the separator after every item and strips the final one below: [a, b]
				// with ',' builds 'a,b,' and then returns 'a,b'.
				str = str + ls.get(i) + separator;
			}
			if (str.length() > 0)
				str = str.substring(0, str.length() - separator.length());
		}
		return str;
	}

	public static Date parse(String dateText)
	{
		if (dateText == null)
			return null;

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

		Date date = null;
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing; unparseable text prints a stack trace and yields null.
			date = formatter.parse(dateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static List split(String str, String separator)
	{
		List list = new ArrayList(); String[] tmp;
		int i;
		if ((str != null) && (!str.equalsIgnoreCase(""))) {
			// Removes one trailing separator by literal match, but split below treats separator as
			// a regular expression, so characters such as '.' or '|' must be passed escaped.
			if (str.endsWith(separator)) str = str.substring(0, str.length() - separator.length());
			tmp = str.split(separator);
			for (i = 0; i < tmp.length; i++)
				list.add(tmp[i]);
		}
		return list;
	}

	public static List stringToList(String str, String separator)
	{
		String[] tmp = new String[0];
		int i;
		if ((str != null) && (!str.equals(""))) {
			// The same regex rule as split applies; each piece is trimmed, so 'a, b ,c' gives [a,
			// b, c].
			tmp = str.split(separator);
		}
		List list = new ArrayList();
		for (i = 0; i < tmp.length; i++)
			list.add(tmp[i].trim());
		return list;
	}

	public static String toDateString(Date date)
	{
		if (date == null)
			return null;

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

		return formatter.format(date);
	}

	/**
	 * Strips leading zeros from the integer part and trailing zeros from the fraction: '007.500'
	 * gives '7.5', '0.000' gives '0' and '.5' gives '0.5'. Null or empty input returns '0'.
	 */
	public static String trimDouble(String str)
	{
		if ((str == null) || (str.length() == 0)) {
			return "0";
		}

		int endIdx = str.indexOf('.');
		if (endIdx == -1) {
			int startIdx = 0;
			for (; (startIdx < str.length()) && (str.charAt(startIdx) == '0'); startIdx++);
			if (startIdx == str.length()) {
				return "0";
			}
			return str.substring(startIdx);

		}

		String integralPart = str.substring(0, endIdx);
		String decimalPart = str.substring(endIdx + 1);

		int startIdx = 0;
		for (; (startIdx < integralPart.length()) && (integralPart.charAt(startIdx) == '0'); startIdx++);
		if (startIdx == integralPart.length())
			integralPart = "0";
		else
			integralPart = integralPart.substring(startIdx);
		endIdx = decimalPart.length();
		// Also drops trailing dots, so '1.2.' splits at the first point into '1' and '2.' and
		// returns '1.2'.
		while ((endIdx > 0) && ((decimalPart.charAt(endIdx - 1) == '0') || (decimalPart.charAt(endIdx - 1) == '.'))) {
			endIdx--;
		}
		decimalPart = decimalPart.substring(0, endIdx);
		if (decimalPart.length() != 0) {
			return integralPart + "." + decimalPart;
		}
		return integralPart;
	}
	
	
}
