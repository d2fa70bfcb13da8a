/*
 * Reports location to one MyLocationListener: initLocation sends the last known fix, then
 * subscribes a shared LocationListener to each enabled provider. That listener forwards fixes and
 * status changes until removeLocationUpdatesListener detaches it. Location permission must already
 * be granted, because the lint check for it is suppressed.
 */
package com.zalvania.bangongli.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

@SuppressLint("MissingPermission")
public class LocationHelper {
    /**
     * Order matters: GPS is tried before network when looking for the last known fix.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager mLocationManager;
    private MyLocationListener mListener;

    /**
     * One listener object serves every provider, so a single removeUpdates call detaches all
     * subscriptions.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mListener != null) mListener.updateLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (mListener != null) mListener.updateStatus(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationHelper(Activity activity) {
        mLocationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void initLocation(MyLocationListener listener) {
        mListener = listener;
        for (String provider : PROVIDERS) {
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                listener.updateLastLocation(last);
                // The break keeps it to one report: the first provider, in PROVIDERS order, that
                // has a cached fix.
                break;
            }
        }
        for (String provider : PROVIDERS) {
            if (mLocationManager.isProviderEnabled(provider)) {
                // Asks for a fix at most every 2000 ms or 10 m of movement, delivered on the main
                // looper; a provider disabled at this moment is never subscribed.
                mLocationManager.requestLocationUpdates(provider, 2000, 10, mLocationListener, Looper.getMainLooper());
            }
        }
    }

    public void removeLocationUpdatesListener() {
        mLocationManager.removeUpdates(mLocationListener);
        mListener = null;
    }
}
