/*
 * Builds year/month and year/month/day folder paths under a root, creating the folders when asked,
 * and offers small file helpers for deleting, swapping suffixes, parsing timestamps and finding
 * classpath resources. The date paths take the year from the first four characters and the month
 * from the next two, and join them with backslashes. createDayPath slices today's stamp from
 * currentDateString, and both creating methods call ensureDirectory before returning.
 */
package com.briradex.base.jar.core.tools;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileUtil {
    /**
     * Needs at least six characters in date; root must end with a separator since nothing is put
     * before the year.
     */
    public static String createDatePath(String root, String date) {
        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String dir = year + "\\" + month + "\\";
        String path = root + dir;
        ensureDirectory(path);
        return path;
    }

    /**
     * true yields a 14-digit stamp down to seconds, false an 8-digit one, both in the default time
     * zone.
     */
    public static String currentDateString(boolean clock) {
        String pattern = "";
        if (clock) pattern = "yyyyMMddHHmmss";
        else pattern = "yyyyMMdd";

        Calendar c = Calendar.getInstance();
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    public static void deleteFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            try {
                f.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns n values into an n-by-1 array, one value per row.
     */
    public static String[][] toColumnArray(String[] data) {
        int size = data.length;
        String[][] out = new String[size][1];

        for (int i = 0; i < size; i++) {
            out[i][0] = data[i];
        }

        return out;
    }

    public static String joinDatePath(String root, String date) {
        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String dir = year + "\\" + month + "\\";
        return root + dir;
    }

    public static void ensureDirectory(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    public static String createDayPath(String root) {
        String now = currentDateString(false);
        String year = now.substring(0, 4);
        String month = now.substring(4, 6);
        String day = now.substring(6, 8);
        String dir = year + "\\" + month + "\\" + day + "\\";
        String path = root + dir;
        ensureDirectory(path);
        return path;
    }

    /**
     * Cuts at the last dot only when it is past index 0, so a name whose only dot leads keeps it;
     * suffix must carry its own dot, e.g. "a.txt" with ".csv" gives "a.csv".
     */
    public static String replaceSuffix(String fileName, String suffix) {
        int idx = fileName.lastIndexOf(".");
        if (idx > 0) {
            return fileName.substring(0, idx) + suffix;
        } else {
            return fileName + suffix;
        }
    }

    public static Date parseDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // When parsing fails null is returned.
        Date d = null;
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static File getResourceFile(String resource) {
        File f = null;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL u = loader.getResource(resource);

        if (u == null) {
            // Falls back to the class's own lookup, which resolves a name without a leading slash
            // relative to this package.
            u = FileUtil.class.getResource(resource);
        }
        if (u == null) {
            return f;
        }

        try {
            // Percent-escapes in the URL path are UTF-8 bytes; a plus sign stays a plus sign.
            String path = URLDecoder.decode(u.getFile().replace("+", "%2B"), "UTF-8");
            f = new File(path);
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }

        return f;
    }
}
