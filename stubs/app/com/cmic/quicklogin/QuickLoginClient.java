// Stand-in for the carrier's one-key login SDK, which can't be had here: it hands out the login
// token of this device (an id made once per install) for the backend to sign the user in with.
package com.cmic.quicklogin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class QuickLoginClient {

    private final SharedPreferences prefs;

    public QuickLoginClient(Context context) {
        prefs = context.getSharedPreferences("quick_login", Context.MODE_PRIVATE);
    }

    public String getLoginToken() {
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
