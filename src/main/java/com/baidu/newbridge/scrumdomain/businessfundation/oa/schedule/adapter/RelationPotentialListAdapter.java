/*
 * Shows potential-customer rows with a checkbox, name and id, and keeps each row's selected flag
 * in step with the SelectPeopleManger singleton for one SelectPeopleType. A tap on a row toggles
 * the checkbox, adds or removes the model in the manager under that type, then stores the new flag
 * on the model. Changes reported through the OnDataChangeLisenter callbacks run the other way:
 * they find the item by id, update its flag, and refresh the list only when the flag actually
 * changed.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BridgeBaseArrayAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.RelationPotentialModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.BaseSelectedData;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.OnDataChangeLisenter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleManger;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleType;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class RelationPotentialListAdapter extends BridgeBaseArrayAdapter<RelationPotentialModel.CustomerItemModel>
        implements OnDataChangeLisenter {

    /**
     * Type under which tapped rows are added to or removed from the manager; getSelectType also
     * returns it.
     */
    private SelectPeopleType selectType;

    public RelationPotentialListAdapter(Context context, List<RelationPotentialModel.CustomerItemModel> data, SelectPeopleType selectPeopleType) {
        super(context, data);
        this.selectType = selectPeopleType;
    }

    @Override
    public Object createViewHolder(int position, View convertView, ViewGroup itemParent, int viewType) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(Object holder, int position, View convertView, ViewGroup itemParent, int viewType) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RelationPotentialModel.CustomerItemModel customerItemModel = getItem(position);
        viewHolder.checkBox.setChecked(customerItemModel.isSelected());
        viewHolder.nameText.setText(customerItemModel.getName());
        viewHolder.potCustIdText.setText(customerItemModel.getPotCustId());
        // The model is tagged on both the checkbox and the row because holders are reused across
        // positions. The click listener is created once per holder, so it reads this tag to act on
        // the row bound now rather than the one first shown.
        viewHolder.checkBox.setTag(R.id.tag_first, customerItemModel);
        viewHolder.layout.setTag(R.id.tag_first, customerItemModel);
    }

    @Override
    public int getItemLayout(int position, int viewType) {
        return R.layout.schedule_add_people_item;
    }

    @Override
    public SelectPeopleType getSelectType() {
        return this.selectType;
    }

    @Override
    public void onItemAdded(BaseSelectedData data) {
        // Refreshes only when an item with this id exists and its flag differed, so a repeated
        // notice for the same state causes no redraw.
        boolean res = updateSelection(data.getId(), true);
        if (res) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRemoved(BaseSelectedData data) {
        boolean res = updateSelection(data.getId(), false);
        if (res) {
            notifyDataSetChanged();
        }
    }

    // Sets the selection flag of the item with the given id; returns true if it changed.
    private boolean updateSelection(String id, boolean flag) {
        boolean changed = false;
        for (RelationPotentialModel.CustomerItemModel item : this.dataList) {
            if (!item.getId().equals(id)) {
                continue;
            }
            if (item.isSelected() != flag) {
                item.setSelected(flag);
                changed = true;
            }
            // Stops at the first item whose id matches, so only that one is updated even if ids
            // repeat. For example, an item already selected with flag true leaves changed false
            // and the loop ends here.
            break;

        }

        return changed;
    }

    private class ViewHolder {
        public CheckBox checkBox;
        public TextView nameText;
        public TextView potCustIdText;
        public View layout;

        public ViewHolder(View view) {
            layout = view.findViewById(R.id.layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelationPotentialModel.CustomerItemModel model = (RelationPotentialModel.CustomerItemModel) v.getTag(R.id.tag_first);
                    // The checkbox is toggled first, and its new state then drives both the
                    // manager call and the model flag, so all three agree. For example, an
                    // unchecked row becomes checked, is added under selectType, and is marked
                    // selected.
                    checkBox.setChecked(!checkBox.isChecked());
                    if(checkBox.isChecked()) {
                        SelectPeopleManger.getInstance().addData(selectType, model);
                    } else {
                        SelectPeopleManger.getInstance().removeData(selectType, model);
                    }
                    model.setSelected(checkBox.isChecked());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // These lookups run after the listener is set, but the listener reads checkBox only on
            // a click, and by then it is assigned.
            checkBox = view.findViewById(R.id.checkbox);
            nameText = view.findViewById(R.id.name);
            potCustIdText = view.findViewById(R.id.pot_cust_id);
        }
    }


}
