/*
 * Receiver for location fixes, GPS status, provider status changes and the last known location.
 */
package com.zalvania.bangongli.location;

import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;

public interface MyLocationListener {

    public void updateLocation(Location location);

    public void updateGpsStatus(GpsStatus gpsStatus);

    public void updateStatus(String provider, int status, Bundle extras);

    public void updateLastLocation(Location location);
}
