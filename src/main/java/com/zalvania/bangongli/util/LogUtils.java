/*
 * Error and info logging that writes only when App.LOG_DEBUG is set; the short forms use the app
 * tag.
 */
package com.zalvania.bangongli.util;

import android.util.Log;

import com.zalvania.bangongli.App;

public class LogUtils {
    private static final String TAG = "bangongli";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text null, so Log always gets a string.
        if (App.LOG_DEBUG) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (App.LOG_DEBUG) Log.i(TAG, String.valueOf(msg));
    }
}
