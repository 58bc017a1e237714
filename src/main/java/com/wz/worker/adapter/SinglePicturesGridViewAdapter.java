/*
 * Grid adapter for single pictures; it inherits all binding from the cover-picture adapter
 * unchanged.
 */
package com.wz.worker.adapter;

import android.content.Context;

import com.wz.worker.bean.CoverPictureData;

import java.util.List;

/**
 * 单幅效果图网格，与封面图网格显示相同
 */
public class SinglePicturesGridViewAdapter extends CoverPicturesGridViewAdapter {

    public SinglePicturesGridViewAdapter(Context context, List<CoverPictureData> list) {
        super(context, list);
    }
}
