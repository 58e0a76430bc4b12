/*
 * Renders schedule items with begin and end dates, topic, address, linked people and a status
 * icon. bindViewHolder picks one of three states. Cancelled items, where getDeleteOrNot equals 1,
 * get the cancelled icon, a disabled action view and struck-through text. Ended items get the same
 * icon and a disabled action but plain text. All others get an icon chosen by type and an enabled
 * action. Each bound item is also tagged on its row view.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BridgeBaseAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleItemModel;

import java.util.List;

public class ScheduleListAdapter extends BridgeBaseAdapter<ScheduleItemModel> {

    /**
     * Icons are indexed by item type modulo the array length: type 0 uses ic_schedule_logo_1, and
     * type 7 wraps to index 2, which is ic_schedule_logo_4.
     */
    private int[] iconIds = {
            R.drawable.ic_schedule_logo_1,
            R.drawable.ic_schedule_logo_2,
            R.drawable.ic_schedule_logo_4,
            R.drawable.ic_schedule_logo_3,
            R.drawable.ic_schedule_logo_5
    };

    public ScheduleListAdapter(Context context, List<ScheduleItemModel> data) {
        super(context, data);
    }

    @Override
    public Object createViewHolder(int position, View convertView, ViewGroup itemParent, int viewType) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(Object holder, int position, View convertView, ViewGroup itemParent, int viewType) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ScheduleItemModel itemModel = getItem(position);
        viewHolder.beginDateText.setText(itemModel.getBeginDate());
        viewHolder.endDateText.setText(itemModel.getEndDate());
        viewHolder.topicText.setText(itemModel.getTopic());
        // An empty or null address shows a fixed "none" label rather than a bare prefix; the
        // people line below follows the same rule.
        if(TextUtils.isEmpty(itemModel.getAddress())) {
            viewHolder.addressText.setText("地址：无");
        } else {
            viewHolder.addressText.setText("地址：" + itemModel.getAddress());
        }
        if(TextUtils.isEmpty(itemModel.getPeople())) {
            viewHolder.peopleText.setText("关联客户/线索：无");
        } else {
            viewHolder.peopleText.setText("关联客户/线索：" + itemModel.getPeople());
        }
        // Difference between getEndTimeSecond() and the current time in milliseconds; a negative
        // value marks the item as already ended.
        long addTimeSecond = itemModel.getEndTimeSecond() - System.currentTimeMillis();
        if(1 == itemModel.getDeleteOrNot()) {
            // Cancellation is checked before the end time, so a cancelled item keeps its prefix
            // and strike-through even after it has ended.
            viewHolder.topicText.setText("已取消：" + itemModel.getTopic());
            viewHolder.statusView.setBackgroundResource(R.drawable.ic_schedule_canceld_logo);
            viewHolder.actionView.setEnabled(false);
            applyStrikeThrough(viewHolder.topicText);
            applyStrikeThrough(viewHolder.addressText);
            applyStrikeThrough(viewHolder.peopleText);
        } else {
            if(addTimeSecond < 0) {
                viewHolder.statusView.setBackgroundResource(R.drawable.ic_schedule_canceld_logo);
                viewHolder.actionView.setEnabled(false);
            } else {
                viewHolder.statusView.setBackgroundResource(iconIds[itemModel.getType() % iconIds.length]);
                viewHolder.actionView.setEnabled(true);
            }
            // Row views are reused, so strike-through set for a cancelled item must be cleared
            // here, or it would carry over to the next item bound to this view.
            removeStrikeThrough(viewHolder.topicText);
            removeStrikeThrough(viewHolder.addressText);
            removeStrikeThrough(viewHolder.peopleText);
        }
        // Tags the item on the row so click handling elsewhere can read the model now bound to
        // this view.
        convertView.setTag(R.id.tag_first, itemModel);
    }

    private void applyStrikeThrough(TextView text) {
        // Bitwise OR adds the strike flag and keeps the other paint flags; removeStrikeThrough
        // clears only that bit with AND NOT.
        text.getPaint().setFlags(text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void removeStrikeThrough(TextView text) {
        text.getPaint().setFlags(text.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
    }

    @Override
    public int getItemLayout(int position, int viewType) {
        return R.layout.schedule_list_item;
    }


    private static class ViewHolder {
        public TextView beginDateText;
        public View actionView;
        public TextView  endDateText;
        public View statusView;
        public TextView topicText;
        public TextView addressText;
        public TextView peopleText;

        public ViewHolder(View view) {
            beginDateText = view.findViewById(R.id.begin_date);
            actionView = view.findViewById(R.id.action);
            endDateText = view.findViewById(R.id.end_date);
            statusView = view.findViewById(R.id.icon);
            topicText = view.findViewById(R.id.title);
            addressText = view.findViewById(R.id.address);
            peopleText = view.findViewById(R.id.people);
        }

    }
}
