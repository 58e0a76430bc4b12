/*
 * Lists PoiInfo search results as rows and shows a check mark on one row. The caller moves the
 * mark with setSelectedPosition and must refresh the list itself, since the setter does not
 * notify. getSelectedName and getSelectedAddress read the same index to report the chosen place.
 * The list is held by reference, not copied.
 */
package com.baidu.newbridge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.newbridge.R;

import java.util.List;

public class PlaceListAdapter extends BaseAdapter {

    List<PoiInfo> mList;

    LayoutInflater mInflater;

    /**
     * Index of the checked row; it starts at 0, so the first result is selected by default.
     */
    int selectedPosition;


    public PlaceListAdapter(LayoutInflater inflater, List<PoiInfo> list) {
        mList = list;
        mInflater = inflater;
        selectedPosition = 0;
    }

    /**
     * Only stores the index, with no range check and no notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    public String getSelectedName() {
        // Returns an empty string when the list is missing or the index is past the end, e.g. an
        // empty list with index 0.
        if (mList == null || selectedPosition >= mList.size()) {
            return "";
        }
        // When a POI's name is the literal placeholder, its address is returned instead, so the
        // caller gets a readable label.
        if (mList.get(selectedPosition).name.equals("[位置]")) {
            return mList.get(selectedPosition).address;
        } else {
            return mList.get(selectedPosition).name;
        }
    }

    public String getSelectedAddress() {
        if (mList == null || selectedPosition >= mList.size()) {
            return "";
        }
        return mList.get(selectedPosition).address;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final MyViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_place_select_list, viewGroup, false);
            viewHolder = new MyViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.addressView = (TextView) view.findViewById(R.id.tv_address);
            viewHolder.checkedView = (ImageView) view.findViewById(R.id.fl_checked);

            viewHolder.nameView.setText( mList.get(position).name);
            viewHolder.addressView.setText(mList.get(position).address);
            viewHolder.checkedView.setVisibility(View.INVISIBLE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }
        // Runs for new and recycled rows alike, so a recycled view always shows its current item's
        // text.
        viewHolder.nameView.setText( mList.get(position).name);
        viewHolder.addressView.setText(mList.get(position).address);
        // Only the row whose index matches selectedPosition shows the mark; every other row is
        // reset to INVISIBLE in case its recycled view was checked before.
        if (selectedPosition == position) {
            viewHolder.checkedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkedView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Cached in the view's tag so recycled rows skip the findViewById lookups.
     */
    private class MyViewHolder {
        TextView nameView;
        TextView addressView;
        ImageView checkedView;
    }
}
