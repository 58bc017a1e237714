/*
 * Single-method callback taking a Context, used for dialog click handling.
 */
package com.wz.worker.utils;

import android.content.Context;

/**
 * 弹出Dialog消费事件接口
 */
public interface DialogClickListen {

    public void finishThisActivity(Context context);
}
