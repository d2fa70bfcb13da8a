/*
 * Keeps the URL passed to init in a static field so getUrl can return it from anywhere; before
 * init it returns null.
 */
package com.pelvinia.serverswitcher;

import android.content.Context;

public final class ServerSwitcher {

    private static String releaseUrl;

    public static void init(Context context, String _releaseUrl, String _debugUrl) {
        releaseUrl = _releaseUrl;
    }

    public static String getUrl(Context context) {
        return releaseUrl;
    }

    public static void startActivity(Context context) {

    }
}
