/*
 * Binds grid cells for cover pictures. It reuses the recycled cell when one is passed, otherwise
 * inflates the item layout, then loads the photo URL through the ImageLoader singleton and sets
 * the name text.
 */
package com.wz.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wz.worker.R;
import com.wz.worker.bean.CoverPictureData;

import java.util.List;

/**
 * 效果图网格：图片和名字
 */
public class CoverPicturesGridViewAdapter extends BaseListAdapter<CoverPictureData> {

    public CoverPicturesGridViewAdapter(Context context, List<CoverPictureData> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled cell; a reused cell keeps its layout and gets
        // only new data.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.cover_picture_fragment_item, null);
        }
        CoverPictureData picture = getItem(position);
        // Reused cells get the current item's URL every time, so they never keep the picture of
        // the item they showed before.
        ImageLoader.getInstance().displayImage(picture.getPhotoAddress(), (ImageView) convertView.findViewById(R.id.iv_pics));
        ((TextView) convertView.findViewById(R.id.tv_titel)).setText(picture.getCoverName());
        return convertView;
    }
}
