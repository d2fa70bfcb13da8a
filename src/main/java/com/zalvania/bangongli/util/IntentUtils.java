/*
 * Sends the user to the system location settings from a fragment, and reports whether a location
 * provider is on by asking LocationUtils.
 */
package com.zalvania.bangongli.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.zalvania.bangongli.location.LocationUtils;

public class IntentUtils {

    /**
     * The settings screen is started for a result, so the answer comes back to the fragment's
     * onActivityResult under requestCode.
     */
    public static void openLocationService(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    public static boolean checkLocationServiceOpen(Context context) {
        return LocationUtils.isLocationProviderEnabled(context);
    }
}
