/*
 * Shows name and value pairs, one row per String array. getView inflates R.layout.secondLayout
 * only when there is no recycled row, then puts element 0 into R.id.thirdId and element 1 into
 * R.id.fourthId. The list is kept by reference, not copied.
 */
package com.baidu.sofire.xclient.privacycontrol.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.sofire.xclient.privacycontrol.R;

import java.util.List;

/**
 * One row per name and value pair, in the row layout of the privacy pages.
 */
class RowAdapter extends BaseAdapter {
    private final Context context;
    private final List<String[]> rows;

    /**
     * Every array in rows needs at least two elements; a shorter one makes getView throw
     * ArrayIndexOutOfBoundsException.
     */
    RowAdapter(Context context, List<String[]> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id names the same row only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is refilled instead of inflated again; attachToRoot is false
        // because the ListView adds the row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.secondLayout, parent, false);
        ((TextView) row.findViewById(R.id.thirdId)).setText(rows.get(position)[0]);
        ((TextView) row.findViewById(R.id.fourthId)).setText(rows.get(position)[1]);
        return row;
    }
}
