/*
 * Registers each screen with ActivityCollery in onCreate and removes it in onDestroy; subclasses
 * must call super in both so each add is matched by a remove.
 */
package com.wz.worker.activity;

import android.app.Activity;
import android.os.Bundle;

import com.wz.worker.utils.ActivityCollery;

/**
 * 界面的基类：登记到ActivityCollery，以便退出登录时全部关闭；界面内容由子类设置
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollery.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollery.removeActivity(this);
    }
}
