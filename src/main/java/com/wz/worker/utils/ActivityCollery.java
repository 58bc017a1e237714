/*
 * Keeps a static list of open activities so that all of them can be finished in one call.
 * Activities add and remove themselves, and finishAll closes every one not already finishing.
 */
package com.wz.worker.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的BaseActivity，以便一次全部关闭（退出登录、重新登录时）
 */
public class ActivityCollery {
    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // The loop runs over a copy, so a removeActivity call made while it runs cannot disturb
        // the iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
