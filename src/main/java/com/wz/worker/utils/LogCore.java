/*
 * Static logging helpers. print writes debug logs only while isDebug is true, and printE always
 * writes error logs. The variants without a tag use DEFAULTTAG.
 */
package com.wz.worker.utils;

import android.util.Log;

public class LogCore {

    public static boolean isDebug = true;
    public static String DEFAULTTAG = "LSCCB";

    public static void print(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void print(String msg) {
        if (isDebug) {
            Log.d(DEFAULTTAG, msg);
        }
    }

    public static void printE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printE(String msg) {
        Log.e(DEFAULTTAG, msg);
    }

}
