/*
 * Zero-pads numbers and strings on the left to a fixed width, and slices the two-digit year or the
 * month-day part from today's local date.
 */
package com.briradex.base.jar.core.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PaddingUtil {
    private static String currentYearShort() {
        String value = "";
        try {
            Calendar c = Calendar.getInstance();
            value = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
            value = value.substring(2, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String padLong(int size, long value) {
        // E.g. size 6, value 42 gives "000042"; a minus sign counts toward the width and zeros go
        // before it.
        return padLeft(String.valueOf(value), size);
    }

    public static String padLeft(String origin, int maxLen) {
        StringBuffer buf = new StringBuffer();
        // At or past maxLen, len is not positive, the loop is skipped and origin returns
        // unchanged.
        int len = maxLen - origin.length();
        for (int i = 0; i < len; i++) {
            buf.append("0");
        }
        buf.append(origin);
        return buf.toString();
    }

    private static String currentMonthDay() {
        String value = "";
        try {
            Calendar c = Calendar.getInstance();
            value = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
            value = value.substring(4, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
