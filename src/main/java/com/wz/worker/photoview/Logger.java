/*
 * Logging contract with five levels (v, d, i, w, e). Each level takes a tag and a message, plus an
 * optional Throwable, and returns an int, matching the shape of android.util.Log.
 */
package com.wz.worker.photoview;

public interface Logger {

    public abstract int v(String tag, String msg);

    public abstract int v(String tag, String msg, Throwable tr);

    public abstract int d(String tag, String msg);

    public abstract int d(String tag, String msg, Throwable tr);

    public abstract int i(String tag, String msg);

    public abstract int i(String tag, String msg, Throwable tr);

    public abstract int w(String tag, String msg);

    public abstract int w(String tag, String msg, Throwable tr);

    public abstract int e(String tag, String msg);

    public abstract int e(String tag, String msg, Throwable tr);

}
