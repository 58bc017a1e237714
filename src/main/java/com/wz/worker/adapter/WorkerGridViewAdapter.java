/*
 * Binds worker grid cells: reuses or inflates the cell, loads the avatar URL through ImageLoader,
 * and sets the name and the worker type names.
 */
package com.wz.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wz.worker.R;
import com.wz.worker.bean.WorkerStylePictureData;

import java.util.List;

/**
 * 工人风采网格：头像、姓名、工种
 */
public class WorkerGridViewAdapter extends BaseListAdapter<WorkerStylePictureData> {

    public WorkerGridViewAdapter(Context context, List<WorkerStylePictureData> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled cell to reuse.
            convertView = View.inflate(context, R.layout.worker_gridview_item, null);
        }
        WorkerStylePictureData worker = getItem(position);
        // Reloaded for every bind, so a recycled cell shows the current worker's picture.
        ImageLoader.getInstance().displayImage(worker.getPicture(), (ImageView) convertView.findViewById(R.id.iv_pic));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(worker.getName());
        ((TextView) convertView.findViewById(R.id.tv_workerType)).setText(worker.getWorkerTypeNames());
        return convertView;
    }
}
