/*
 * Lists the customers of a schedule detail, one row per ScheduleDetailCustomerModel, showing only
 * its name in the schedule_detail_people_item layout. The holder is built once per row view, and
 * bind just copies the name, so these rows have no click handling.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BridgeBaseAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailCustomerModel;

import java.util.List;

public class ScheduleDetailCustomerListAdapter extends BridgeBaseAdapter<ScheduleDetailCustomerModel> {

    public ScheduleDetailCustomerListAdapter(Context context, List<ScheduleDetailCustomerModel> data) {
        super(context, data);
    }

    @Override
    public Object createViewHolder(int position, View convertView, ViewGroup itemParent, int viewType) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(Object holder, int position, View convertView, ViewGroup itemParent, int viewType) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ScheduleDetailCustomerModel model = getItem(position);
        viewHolder.nameText.setText(model.getName());
    }

    @Override
    public int getItemLayout(int position, int viewType) {
        return R.layout.schedule_detail_people_item;
    }

    private class ViewHolder {
        public TextView nameText;

        public ViewHolder(View view) {
            // Looked up once per row view; bind reuses this reference for every position the view
            // later shows.
            nameText = view.findViewById(R.id.name);
        }
    }
}
