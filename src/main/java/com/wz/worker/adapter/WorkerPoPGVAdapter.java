/*
 * Binds pop-up grid cells that each show one dictionary entry's name; cells are reused when the
 * grid passes one in.
 */
package com.wz.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wz.worker.R;
import com.wz.worker.bean.WorkerStyle_POPGV_Data;

import java.util.List;

/**
 * 工种弹窗网格：每格一个工种名
 */
public class WorkerPoPGVAdapter extends BaseListAdapter<WorkerStyle_POPGV_Data> {

    public WorkerPoPGVAdapter(Context context, List<WorkerStyle_POPGV_Data> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.worker_popgv_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_poptext)).setText(getItem(position).getDictName());
        return convertView;
    }
}
