/*
 * Opens the dialer with the number filled in, without placing the call.
 */
package com.wz.worker.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    /**
     * 打开拨号界面，号码已填好
     */
    public static void callPhone(String tel, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }
}
