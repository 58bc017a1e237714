/*
 * Stand-in for the Baidu map and location SDK (a map renderer and a device location service),
 * which can't be had here: a plain working substitute with only the members this app calls.
 */
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    /** LocationClient always uses GPS. */
    public void setOpenGps(boolean openGps) {
    }

    /** The platform's coordinates are used as they are. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
