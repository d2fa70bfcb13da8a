/*
 * Keeps at most one loading dialog for the whole app in a static field: showing a new one first
 * dismisses the old one.
 */
package com.zalvania.bangongli.util;

import android.app.Activity;

import com.zalvania.bangongli.dialog.LoadingDialogs;

public class LoadingUtils {
    private static LoadingDialogs sDialog;

    public static void showLoading(Activity activity, String text) {
        hideLoading();
        sDialog = new LoadingDialogs(activity);
        sDialog.setMessage(text);
        sDialog.show();
    }

    public static void hideLoading() {
        if (sDialog != null && sDialog.isShowing()) sDialog.dismiss();
        // The field is cleared even when the dialog was not showing, so the next show always
        // builds a new dialog.
        sDialog = null;
    }
}
