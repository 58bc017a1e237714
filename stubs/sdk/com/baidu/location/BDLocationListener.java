/*
 * Stand-in for the Baidu map and location SDK (a map renderer and a device location service),
 * which can't be had here: a plain working substitute with only the members this app calls.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
