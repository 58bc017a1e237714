/*
 * Binds article list rows: reuses or inflates the row layout, then sets the title and creation
 * time of the item at that position.
 */
package com.wz.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wz.worker.R;
import com.wz.worker.bean.DecorateKnowledeData;

import java.util.List;

/**
 * 装修知识文章列表：标题和时间
 */
public class DecorateBeforListViewAdapter extends BaseListAdapter<DecorateKnowledeData> {

    public DecorateBeforListViewAdapter(Context context, List<DecorateKnowledeData> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list passes no recycled row to reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.decorate_befor_listview_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position).getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(getItem(position).getCreateTime());
        return convertView;
    }
}
