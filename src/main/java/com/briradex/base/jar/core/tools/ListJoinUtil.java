/*
 * Flattens a list of row lists into pipe-separated text with one line per row.
 */
package com.briradex.base.jar.core.tools;

import java.util.Iterator;
import java.util.List;

public class ListJoinUtil {
    private static String removeLastChar(String str) {
        return str.substring(0, str.length() - 1);
    }

    /**
     * Each element must itself be a List; every row ends with a newline.
     */
    public static String joinRows(List rows) {
        String result = "";
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            List values = (List) it.next();
            String row = joinFields(values);
            result += row + "\n";
        }
        return result;
    }

    public static String joinFields(List list) {
        String result = "";
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            // A pipe follows every value, so [a, b] gives "a|b|".
            result += o + "|";
        }
        return result;
    }
}
