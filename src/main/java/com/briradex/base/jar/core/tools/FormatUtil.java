/*
 * Renders numbers with two decimals, with or without thousands grouping, and SQL dates as
 * year-month-day text.
 */
package com.briradex.base.jar.core.tools;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.util.Calendar;

public class FormatUtil {
    public static String formatAmount(Double d) {
        // Groups by threes and keeps two decimals, e.g. 1234567.5 gives "1,234,567.50"; a null d
        // throws.
        DecimalFormat df = new DecimalFormat("#,###,##0.00");
        return df.format(d.doubleValue());
    }

    public static String nullToEmpty(String s) {
        if (s == null) return "";
        else return s;
    }

    public static String formatDecimal(BigDecimal bd) {
        DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
        return df.format(bd.doubleValue());
    }

    /**
     * Fields are not zero-padded, so month 3, day 5 end in "-3-5"; the month gets one added since
     * Calendar counts from zero.
     */
    public static String formatDate(Date s_date) {
        String sql_date = "";
        if (s_date == null) return "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(s_date);

        sql_date = sql_date + calendar.get(Calendar.YEAR);
        sql_date = sql_date + "-";
        sql_date = sql_date + (calendar.get(Calendar.MONTH) + 1);
        sql_date = sql_date + "-";
        sql_date = sql_date + calendar.get(Calendar.DAY_OF_MONTH);

        return sql_date;
    }

    public static void printSample(String[] args) {
        BigDecimal x = new BigDecimal(123456789.12);
        BigDecimal y = BigDecimal.valueOf(1L);

        // Dividing by one with scale 2 rounds the double's exact binary expansion back to
        // 123456789.12, printed as "123,456,789.12".
        x = x.divide(y, 2, BigDecimal.ROUND_HALF_UP);
        System.out.println(FormatUtil.formatDecimal(x));
    }

    public static String formatFixed(Double d) {
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(d.doubleValue());
    }
}
