/*
 * Lists participants either as a selectable checklist or, when adapterType is 2, as read-only rows
 * that open that person's schedule. In checklist mode a row tap toggles the checkbox and pushes
 * the change to SelectPeopleManger under selectType. The new state is also recorded on the item.
 * As an OnDataChangeLisenter, the adapter receives added and removed notices by id and refreshes
 * only when an item's selected flag actually changes. Each item is attached to its row and
 * checkbox views as a tag, so the click listeners built once per holder find the current item.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.newbridge.common.BridgeBaseAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.PartakePeopleListModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleListActivity;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.BaseSelectedData;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.OnDataChangeLisenter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleManger;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleType;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.ScreenUtil;
import com.google.android.material.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class PartakeListAdapter extends BridgeBaseAdapter<PartakePeopleListModel> implements OnDataChangeLisenter {

    /**
     * Width in dp kept out before the rest of the screen is split between name and account; on a
     * screen 360 dp wide each may be at most (360 − 66) / 2 = 147 dp.
     */
    private static int reservedDp = 66;

    private SelectPeopleType selectType;
    /**
     * 2 selects the read-only mode that opens schedules; any other value gives the checklist.
     */
    private int mType;

    public PartakeListAdapter(Context context, List<PartakePeopleListModel> dataList, SelectPeopleType type, int adapterType) {
        super(context, dataList);
        selectType = type;
        mType = adapterType;
    }

    @Override
    public Object createViewHolder(int viewType, View convertView, ViewGroup parent, int position) {
        return new ViewHolder(convertView, mType);
    }

    @Override
    public void bindViewHolder(Object holder, int position, View convertView, ViewGroup parent, int viewType) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PartakePeopleListModel item = getItem(position);
        viewHolder.nameView.setText(item.getRealName());
        viewHolder.accountView.setText(item.getLoginName());
        // Set in both modes because the row click listener reads this tag to find its item.
        viewHolder.layout.setTag(2131299639, item);
        // Checkbox state and enabled flags are bound only in checklist mode; in mode 2 the
        // checkbox is hidden.
        if (mType != 2) {
            viewHolder.checkBox.setChecked(item.isSelected());
            viewHolder.checkBox.setTag(2131299639, item);
            // Rows whose canDelete() is false are drawn disabled, and toggleSelection refuses to
            // uncheck them.
            if (item.canDelete()) {
                viewHolder.layout.setEnabled(true);
                viewHolder.nameView.setEnabled(true);
                viewHolder.accountView.setEnabled(true);
            } else {
                viewHolder.layout.setEnabled(false);
                viewHolder.nameView.setEnabled(false);
                viewHolder.accountView.setEnabled(false);
            }
            // The checkbox background is chosen from isCanDelete(), a separate call from the
            // canDelete() used above.
            if (item.isCanDelete()) {
                viewHolder.checkBox.setBackgroundResource(2131231188);
            } else {
                viewHolder.checkBox.setBackgroundResource(2131231409);
            }
        }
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
     * Matches rows by user id and stops at the first match. Returns true only if that row's flag
     * had to flip; no match, or a match already in the wanted state, returns false.
     */
    private boolean updateSelection(String userId, boolean selected) {
        for (PartakePeopleListModel item : dataList) {
            if (item.getUserId().equals(userId)) {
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

        TextView accountView;

        View checkArea;

        View layout;

        public ViewHolder(View view, int type) {
            layout = view.findViewById(R.id.layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PartakePeopleListModel item = (PartakePeopleListModel) v.getTag(2131299639);
                    // Mode 2 opens the tapped person's schedule; any other mode toggles the
                    // selection.
                    if (type == 2) {
                        openSchedule(item);
                    } else {
                        toggleSelection(item);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            checkBox = view.findViewById(com.baidu.hybrid.R.id.checkbox);
            nameView = view.findViewById(2131298335);
            // Caps the name at half of the screen width left after reservedDp; the account line
            // below gets the same cap.
            nameView.setMaxWidth((ScreenUtil.getDisplayWidth(mContext) - ScreenUtil.dip2px(mContext, reservedDp)) / 2);
            accountView = view.findViewById(2131296330);
            accountView.setMaxWidth((ScreenUtil.getDisplayWidth(mContext) - ScreenUtil.dip2px(mContext, reservedDp)) / 2);
            checkArea = view.findViewById(2131297026);
            // Taps on the check area are forwarded to the row, so both paths share one handler.
            checkArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.performClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // In mode 2 the checkbox and its tap area are removed and the name loses its left
            // padding, so the text starts at the row edge.
            if (type == 2) {
                checkBox.setVisibility(View.GONE);
                checkArea.setVisibility(View.GONE);
                nameView.setPadding(0, nameView.getPaddingTop(), nameView.getPaddingRight(), nameView.getPaddingBottom());
            }
        }

        private void openSchedule(PartakePeopleListModel item) {
            // Does nothing when the item or its user id is missing; otherwise the id and real name
            // go to ScheduleListActivity as extras.
            if (item == null || TextUtils.isEmpty(item.getUserId())) {
                return;
            }
            Intent intent = new Intent(mContext, ScheduleListActivity.class);
            intent.putExtra("INTENT_OTHER_PEOPLE_UID", item.getUserId());
            intent.putExtra("INTENT_OTHER_PEOPLE_NAME", item.getRealName());
            mContext.startActivity(intent);
        }

        private void toggleSelection(PartakePeopleListModel item) {
            // The logged-in user cannot uncheck themselves, and neither can an item whose
            // canDelete() is false; checking an unchecked box passes both guards.
            if (item.getUserId().equals(AccountUtils.getLoginId()) && checkBox.isChecked()) {
                // 本人不能去掉
                return;
            }
            if (!item.canDelete() && checkBox.isChecked()) {
                return;
            }
            // The box is flipped first; its new state then picks add or remove in the manager and
            // is copied to the item, so rebinding keeps it.
            checkBox.setChecked(!checkBox.isChecked());
            if (checkBox.isChecked()) {
                SelectPeopleManger.getInstance().addData(selectType, item);
            } else {
                SelectPeopleManger.getInstance().removeData(selectType, item);
            }
            item.setSelected(checkBox.isChecked());
        }
    }
}
