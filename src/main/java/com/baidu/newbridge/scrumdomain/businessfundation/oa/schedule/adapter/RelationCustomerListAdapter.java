/*
 * Checklist of related customers for the selection flow keyed by selectType. Tapping a row flips
 * its checkbox, adds or removes the customer in SelectPeopleManger and stores the new state on the
 * item. Added and removed notices from elsewhere arrive through OnDataChangeLisenter and redraw
 * the list only when a row's flag changes. Unlike the participant list, this one has no guard
 * stopping a row from being unchecked.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.newbridge.common.BridgeBaseArrayAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.RelationCustomerModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.BaseSelectedData;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.OnDataChangeLisenter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleManger;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleType;
import com.google.android.material.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class RelationCustomerListAdapter extends BridgeBaseArrayAdapter<RelationCustomerModel.CustomerItemModel> implements OnDataChangeLisenter {

    private SelectPeopleType selectType;

    public RelationCustomerListAdapter(Context context, List<RelationCustomerModel.CustomerItemModel> dataList, SelectPeopleType type) {
        super(context, dataList);
        selectType = type;
    }

    @Override
    public Object createViewHolder(int viewType, View convertView, ViewGroup parent, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(Object holder, int position, View convertView, ViewGroup parent, int viewType) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RelationCustomerModel.CustomerItemModel item = getItem(position);
        // The checkbox reflects the model's selected flag, so recycled rows show each item's own
        // state.
        viewHolder.checkBox.setChecked(item.isSelected());
        viewHolder.nameView.setText(item.getCustName());
        // The id line shows getCustId(), while updateSelection matches notices against getId().
        viewHolder.idView.setText(item.getCustId());
        // Both views carry the item; the row listener reads it from the layout tag.
        viewHolder.checkBox.setTag(2131299639, item);
        viewHolder.layout.setTag(2131299639, item);
    }

    @Override
    public SelectPeopleType getSelectType() {
        return selectType;
    }

    @Override
    public void onItemAdded(BaseSelectedData data) {
        // Redraw only when a matching row's flag actually changed.
        if (updateSelection(data.getId(), true)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRemoved(BaseSelectedData data) {
        if (updateSelection(data.getId(), false)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the first row whose getId() equals custId. Returns true only if its flag had to flip,
     * and false for no match or an unchanged flag.
     */
    private boolean updateSelection(String custId, boolean selected) {
        for (RelationCustomerModel.CustomerItemModel item : dataList) {
            if (item.getId().equals(custId)) {
                if (item.isSelected() != selected) {
                    item.setSelected(selected);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    @Override
    public int getItemLayout(int position, int viewType) {
        return 2131493523;
    }

    private class ViewHolder {

        CheckBox checkBox;

        TextView nameView;

        TextView idView;

        View layout;

        public ViewHolder(View view) {
            layout = view.findViewById(R.id.layout);
            // Built once per holder; it finds its item through the tag, so it stays correct as the
            // row is rebound to other items.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelationCustomerModel.CustomerItemModel item = (RelationCustomerModel.CustomerItemModel) v.getTag(2131299639);
                    // The box is flipped first; its new state then picks add or remove and is
                    // copied to the item.
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        SelectPeopleManger.getInstance().addData(selectType, item);
                    } else {
                        SelectPeopleManger.getInstance().removeData(selectType, item);
                    }
                    item.setSelected(checkBox.isChecked());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Assigned after the listener is created but before any click, and the listener reads
            // checkBox only when invoked.
            checkBox = view.findViewById(com.baidu.hybrid.R.id.checkbox);
            nameView = view.findViewById(2131298335);
            idView = view.findViewById(2131296330);
        }
    }
}
