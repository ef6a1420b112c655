/*
 * Formats amounts as text with two decimals and thousands grouping, then patches the output that
 * the optional '#' integer digits give for values below one.
 */
package com.briradex.base.jar.core.tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyFormat {
	private static String PATTERN = "##,###.00";

	public static String formatDouble(double amount) {
		DecimalFormat format = new DecimalFormat(PATTERN);
		String str = format.format(amount);

		// Zero formats as '.00' and is returned as a plain '0' without decimals, while 0.5 gives
		// '.50' and becomes '0.50' just below.
		if (str.equals(".00")) {
			str = "0";
		}

		if (str.indexOf(".") == 0) {
			str = "0" + str;
		}

		// Negative fractions such as -0.5 format as '-.50'; this rebuilds them as '-0.50'.
		if (str.indexOf("-.") == 0) {
			str = "-0." + str.substring(str.indexOf(".") + 1, str.length());
		}

		return str;
	}

	public static String formatDecimal(BigDecimal amount) {
		DecimalFormat format = new DecimalFormat(PATTERN);

		String str = format.format(amount);

		if (str.equals(".00")) {
			str = "0";
		}

		if (str.indexOf(".") == 0) {
			str = "0" + str;
		}

		if (str.indexOf("-.") == 0) {
			str = "-0." + str.substring(str.indexOf(".") + 1, str.length());
		}

		return str;
	}

	public static void demo(String[] args) {
		System.out.println(formatDecimal(new BigDecimal(".50")));
	}

	public static String formatTwoDecimals(double amount) {
		DecimalFormat format = new DecimalFormat("##0.00");
		// The 1e-8 nudge pushes exact ties upward before DecimalFormat's default HALF_EVEN
		// rounding: 0.125 alone would give '0.12', but 0.12500001 gives '0.13'.
		String str = format.format(amount + 1.0E-08D);

		if (str.equals("0.00")) {
			str = "0";
		}
		return str;
	}
}
