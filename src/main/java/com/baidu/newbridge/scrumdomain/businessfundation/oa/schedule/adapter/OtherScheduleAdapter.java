/*
 * List adapter for OtherListModel rows that inflates a two-line row and fills it with labels built
 * from the row position.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.newbridge.common.BridgeBaseAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.OtherListModel;

import java.util.List;

public class OtherScheduleAdapter extends BridgeBaseAdapter<OtherListModel> {

    public OtherScheduleAdapter(Context context, List<OtherListModel> dataList) {
        super(context, dataList);
    }

    @Override
    public Object createViewHolder(int viewType, View convertView, ViewGroup parent, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(Object holder, int position, View convertView, ViewGroup parent, int viewType) {
        ViewHolder viewHolder = (ViewHolder) holder;
        OtherListModel item = getItem(position);
        // Labels come from the position, e.g. position 3 shows "account3" and "name3".
        viewHolder.accountView.setText("account" + String.valueOf(position));
        viewHolder.nameView.setText("name" + String.valueOf(position));
    }

    @Override
    public int getItemLayout(int position, int viewType) {
        return 2131493361;
    }

    /**
     * Holds the name and account views found once per convertView, so binding does not look them
     * up again.
     */
    private class ViewHolder {

        TextView nameView;

        TextView accountView;

        public ViewHolder(View view) {
            nameView = view.findViewById(2131298335);
            accountView = view.findViewById(2131296330);
        }
    }
}
