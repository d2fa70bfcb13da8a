/*
 * Tells whether location can be had at all: true when either the GPS or the network provider is
 * enabled.
 */
package com.zalvania.bangongli.location;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    public static boolean isLocationProviderEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
