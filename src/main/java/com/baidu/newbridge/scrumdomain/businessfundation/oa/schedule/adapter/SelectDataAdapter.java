/*
 * Shows a single-choice list of SelectDataModel titles, with a mark on the selected one. Bind
 * shows or hides the mark from each model's select field and tags the model on the row. Tapping a
 * row clears select on every model, sets it on the tapped one, refreshes the list and finishes the
 * hosting Activity. The choice is therefore held in the shared model objects.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BridgeBaseAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.SelectDataModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Iterator;
import java.util.List;

public class SelectDataAdapter extends BridgeBaseAdapter<SelectDataModel> {

    public SelectDataAdapter(Context context, List<SelectDataModel> data) {
        super(context, data);
    }

    @Override
    public Object createViewHolder(int position, View convertView, ViewGroup itemParent, int viewType) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(Object holder, int position, View convertView, ViewGroup itemParent, int viewType) {
        SelectDataModel selectDataModel = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        if(selectDataModel.select) {
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedMark.setVisibility(View.GONE);
        }
        viewHolder.title.setText(selectDataModel.title);
        // The row listener is set once per holder, so it reads this tag to find the model now
        // bound to the reused view.
        viewHolder.layout.setTag(R.id.tag_first, selectDataModel);
    }

    @Override
    public int getItemLayout(int position, int viewType) {
        return R.layout.schedule_select_data_item;
    }

    private class ViewHolder {
        private TextView title;
        private ImageView selectedMark;
        private View layout;
        public ViewHolder(View view) {
            title = view.findViewById(R.id.title);
            selectedMark = view.findViewById(R.id.selected_mark);
            layout = view.findViewById(R.id.layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every model first, so at most one remains selected after the tap.
                    Iterator<SelectDataModel> iterator = dataList.iterator();
                    while(iterator.hasNext()) {
                        SelectDataModel model = iterator.next();
                        model.select = false;
                    }
                    SelectDataModel selectDataModel = (SelectDataModel) v.getTag(R.id.tag_first);
                    selectDataModel.select = true;
                    // After the refresh the context is cast to Activity and finished, so this
                    // adapter needs an Activity context; any other Context type would fail the
                    // cast.
                    notifyDataSetChanged();
                    ((Activity)mContext).finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
