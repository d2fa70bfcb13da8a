/*
 * Splits the query of a URL, or a bare query, into a key-value map, and strips all whitespace from
 * strings.
 */
package com.zalvania.bangongli.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UrlUtils {
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    public static Map<String, String> urlRequest(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) return map;
        int q = url.indexOf('?'), e = url.indexOf('=');
        // The part after ? is the query only when ? comes before the first =: for a/p?x=1 the
        // query is x=1, but in k=v?z the = comes first, so the whole string is parsed.
        String query = q >= 0 && (e < 0 || q < e) ? url.substring(q + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without = or with an empty key are skipped; values stay undecoded and may hold
            // more = signs, and a repeated key keeps its last value.
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    public static String replaceBlank(String str) {
        return str == null ? "" : WHITESPACE.matcher(str).replaceAll("");
    }
}
