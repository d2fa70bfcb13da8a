/*
 * Gives the text after the last dot of the final path segment, else an empty string: "x/y.png"
 * gives "png", and "a.b/c" gives "" because the dot comes before the slash.
 */
package com.zalvania.bangongli.util;

public class FileUtils {

    public static String getFileSuffix(String path) {
        if (path == null) return "";
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }
}
