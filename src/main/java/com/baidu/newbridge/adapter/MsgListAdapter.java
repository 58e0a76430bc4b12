/*
 * Feeds MsgListItemEntity rows into a PinnedHeaderListView and decides where date headers appear.
 * getView renders each entity. configureHeader shows an inline header by comparing each item with
 * the previous one. getPinnedHeaderState compares each item with the next one and tells the list
 * whether the floating header holds (1) or gives way (2). The constructor copies the caller's
 * items into the inherited list, so later changes to the caller's list are not seen.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media.R;

import com.baidu.newbridge.client.bean.BaseListItemBean;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.view.component.MsgListItemView;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

import java.text.ParseException;
import java.util.List;

public class MsgListAdapter extends AbstractAdapter
        implements PinnedHeaderListView.PinnedHeaderAdapter {

    public MsgListAdapter(Context mContext, List<BaseListItemBean> items) {
        this.mContext = mContext;
        // The inherited list is cleared first so the adapter starts empty; a null argument leaves
        // it empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new MsgListItemView(mContext);
        }
        MsgListItemView itemView = (MsgListItemView) convertView;
        MsgListItemEntity entity = (MsgListItemEntity) items.get(position);
        itemView.updateUI(entity);
        return convertView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // A negative position, such as one before the first row, reports state 0.
        if (position < 0) {
            return 0;
        }

        MsgListItemEntity lastItem = null;
        // The final row has no next item, so lastItem stays null and null is passed to
        // isSameDayItem.
        if (position < getCount() - 1) {
            lastItem = (MsgListItemEntity) getItem(position + 1);
        }

        // If positions 4 and 5 share a day, position 4 returns 1; if 5 starts a new day, it
        // returns 2. Any exception during the comparison also falls through to 2.
        try {
            if (isSameDayItem((MsgListItemEntity) getItem(position), lastItem)) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView headerView = (TextView) header.findViewById(R.id.text);
        MsgListItemEntity item = (MsgListItemEntity) getItem(position);
        try {
            // On ParseException the header keeps whatever text it already had.
            headerView.setText(item.getHeaderDisplayDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void configureHeader(View header, int position) {
        MsgListItemEntity lastItem = null;
        if (position > 0) {
            lastItem = (MsgListItemEntity) getItem(position - 1);
        }
        MsgListItemEntity item = (MsgListItemEntity) getItem(position);
        try {
            // The header is shown only when isSameDayItem says this item and the previous one
            // differ. On ParseException the header's visibility is left unchanged.
            if (!isSameDayItem(item, lastItem)) {
                header.setVisibility(View.VISIBLE);
                TextView text = (TextView) header.findViewById(R.id.text);
                text.setText(item.getHeaderDisplayDate());
            } else {
                header.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
