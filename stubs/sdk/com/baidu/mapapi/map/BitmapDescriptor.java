/*
 * Stand-in for the Baidu map and location SDK (a map renderer and a device location service),
 * which can't be had here: a plain working substitute with only the members this app calls.
 */
package com.baidu.mapapi.map;

/** A marker image; this stand-in draws every marker as a dot, so it keeps nothing. */
public class BitmapDescriptor {
}
