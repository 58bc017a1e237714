/*
 * Reads the app's versionName from the package manager.
 */
package com.wz.worker.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    /**
     * 获取本地版本名（清单中的versionName），取不到时为空串
     */
    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If this package is not found, an empty string is returned instead of failing.
            return "";
        }
    }
}
