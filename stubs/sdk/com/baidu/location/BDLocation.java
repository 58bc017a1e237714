/*
 * Stand-in for the Baidu map and location SDK (a map renderer and a device location service),
 * which can't be had here: a plain working substitute with only the members this app calls.
 */
package com.baidu.location;

import android.location.Location;

/** A position fix. */
public class BDLocation {
    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return location.getAccuracy();
    }
}
