/*
 * Shows short toasts through the application context; init must run before show, which posts to
 * the main looper so any thread may call it.
 */
package com.zalvania.bangongli.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Toaster {
    private static Application sApp;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        sApp = app;
    }

    public static void show(String text) {
        HANDLER.post(() -> Toast.makeText(sApp, text, Toast.LENGTH_SHORT).show());
    }
}
