/*
 * ViewPager subclass with no added behaviour; its two constructors let it be built in code or
 * inflated from XML.
 */
package com.wz.worker.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主界面的ViewPager，可左右滑动切换页面
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
