/*
 * Null and empty checks for strings and objects, plus a helper that turns null into an empty
 * string.
 */
package com.zalvania.bangongli.util;

public class QMUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmpty(Object o) {
        // Only a String can be empty here: any other non-null object, even an empty collection,
        // counts as not empty.
        return o == null || (o instanceof String && ((String) o).length() == 0);
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    public static String checkStr(String s) {
        return s == null ? "" : s;
    }
}
