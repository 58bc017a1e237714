/*
 * Binds rows for the list of projects not yet started. It shows the name, time, worker type with
 * head count, quantity with unit, cost in yuan, and the address built from city, area and detail.
 */
package com.wz.worker.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wz.worker.R;
import com.wz.worker.bean.UnStartProjectItem;

import java.util.List;

/**
 * 未开工工程列表：名称、时间、工种人数、工程量、报价、地址
 */
public class ListViewProjectUnstartAdapter extends BaseListAdapter<UnStartProjectItem> {

    /**
     * Takes the list first and the activity second, the reverse of the base constructor's order.
     */
    public ListViewProjectUnstartAdapter(List<UnStartProjectItem> list, FragmentActivity activity) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.project_item, null);
        }
        // A unit of "2" shows metres and any other value shows square metres, so decorateCount 30
        // with unit "2" reads "30  m".
        UnStartProjectItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_project_item_project_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.tv_project_item_start_time)).setText(item.decorateTime);
        ((TextView) convertView.findViewById(R.id.tv_project_item_type_number)).setText(item.workerTypeName + " " + item.workerCount + "人");
        ((TextView) convertView.findViewById(R.id.tv_project_item_project_gongchengliang)).setText(item.decorateCount + ("2".equals(item.unit) ? "  m" : "  ㎡"));
        ((TextView) convertView.findViewById(R.id.tv_project_item_project_price)).setText(item.cost + " 元");
        ((TextView) convertView.findViewById(R.id.tv_project_item_project_address)).setText(item.decorateCityName + item.decorateAreaName + item.decorateDetailAddress);
        return convertView;
    }
}
