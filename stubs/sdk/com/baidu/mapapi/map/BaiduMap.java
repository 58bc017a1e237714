/*
 * Stand-in for the Baidu map and location SDK (a map renderer and a device location service),
 * which can't be had here: a plain working substitute with only the members this app calls.
 */
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map controller of a MapView: keeps the status, the overlays, the location layer and the
 * listeners. A long press on the MapView becomes the LatLng under the finger.
 */
public class BaiduMap {
    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private float maxZoom = 21, minZoom = 3;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private OnMapTouchListener onMapTouchListener;
    private OnMapLongClickListener onMapLongClickListener;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** This stand-in has one map type. */
    public void setMapType(int mapType) {
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        LatLng target = update.status.target != null ? update.status.target : status.target;
        float zoom = Float.isNaN(update.status.zoom) ? status.zoom : update.status.zoom;
        status = new MapStatus(target, Math.max(minZoom, Math.min(maxZoom, zoom)));
        view.invalidate();
    }

    /** No animation here: the status changes at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        setMapStatus(new MapStatusUpdate(status));
    }

    /** This stand-in shows no points of interest. */
    public void showMapPoi(boolean show) {
    }

    /** Only markers are drawn by this stand-in. */
    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) {
            markers.add((MarkerOptions) options);
            view.invalidate();
        }
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** This stand-in always shows the location as a dot. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    void onTouch(MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
    }

    void onLongPress(float x, float y) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(fromScreen(x, y));
        }
    }

    /** Degrees per pixel at the current zoom (a flat projection, near enough at city scale). */
    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, status.zoom));
    }

    LatLng fromScreen(float x, float y) {
        double d = degreesPerPixel();
        return new LatLng(status.target.latitude - (y - view.getHeight() / 2f) * d,
                status.target.longitude + (x - view.getWidth() / 2f) * d);
    }

    float[] toScreen(LatLng point) {
        double d = degreesPerPixel();
        return new float[]{(float) (view.getWidth() / 2f + (point.longitude - status.target.longitude) / d),
                (float) (view.getHeight() / 2f - (point.latitude - status.target.latitude) / d)};
    }
}
