/*
 * Shows CsrEntity names as a single-choice list inside a PinnedHeaderListView, marking the row
 * whose index equals selectedPosition. The pinned-header callbacks report state 0 and draw
 * nothing. No code in the class assigns mList or mInflater, so code in the same package must set
 * both before the list is drawn.
 */
package com.baidu.newbridge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

import java.util.List;

public class TransForCsrListAdapter extends BaseAdapter
        implements PinnedHeaderListView.PinnedHeaderAdapter {

    List<CsrEntity> mList;

    /**
     * Index of the checked row; it defaults to 0, which marks the first entry until it is changed.
     */
    int selectedPosition;

    LayoutInflater mInflater;

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MyViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.select_address_list_item, viewGroup, false);
            viewHolder = new MyViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.checkedView = (ImageView) view.findViewById(R.id.iv_checked);

            viewHolder.nameView.setText( mList.get(i).name);
            viewHolder.checkedView.setVisibility(View.INVISIBLE);
            view.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder stored in its tag instead of looking up the views
            // again.
            viewHolder = (MyViewHolder) view.getTag();
        }
        // Rebinds the name and the check mark on every call, so recycled rows match their new
        // position.
        viewHolder.nameView.setText( mList.get(i).name);
        if (selectedPosition == i) {
            viewHolder.checkedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkedView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private class MyViewHolder {
        TextView nameView;
        ImageView checkedView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 for every position, the same state MsgListAdapter reports before the first
        // row; both configure callbacks leave the header view untouched.
        return 0;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

    }

    @Override
    public void configureHeader(View header, int position) {

    }
}
