package com.wz.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wz.worker.R;
import com.wz.worker.bean.DecorateKnowledeData;

import java.util.List;

/**
 * 装修知识文章列表：标题和时间
 */
public class DecorateBeforListViewAdapter extends BaseAdapter {
    private Context context;
    private List<DecorateKnowledeData> list;

    public DecorateBeforListViewAdapter(Context context, List<DecorateKnowledeData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DecorateKnowledeData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.decorate_befor_listview_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position).getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(getItem(position).getCreateTime());
        return convertView;
    }
}
