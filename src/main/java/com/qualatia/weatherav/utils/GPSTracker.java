/*
 * Reads the device's last known position once, in the constructor, and keeps it. canGetLocation
 * tells whether one was found, and the two getters read it.
 */
package com.qualatia.weatherav.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * The device's last known location, read when the location permission is granted.
 */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        // Without the permission nothing is read and location stays null, so canGetLocation
        // returns false.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS is tried first, and the network provider only when GPS has no stored fix.
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Throws NullPointerException when canGetLocation is false, so callers check it first, as
     * MainActivity does.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
