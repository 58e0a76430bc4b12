/*
 * Shows a list of strings as rows and marks one row as chosen: bold, in the checked colour, with a
 * check icon at the right. Every other row is plain. The caller picks the row through
 * setSelectedPosition, which also asks the list to redraw, so no separate notify call is needed.
 */
package com.baidu.topsaler.customui.twolevelfilter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;

import java.util.List;

/**
 * 下拉内容项Adapter
 */

public class CheckedDropDownAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    /**
     * Starts at 0, so the first row shows as checked until setSelectedPosition is called. A value
     * of -1 skips all styling in bindItem.
     */
    private int selectedPosition;

    public CheckedDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read by index straight from list, never through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with a null parent, so the layout params on the item layout's root are
            // ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_checked_drop_down, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        }
        bindItem(position, holder);

        return convertView;
    }

    private void bindItem(int position, ViewHolder holder) {
        holder.textView.setText(list.get(position));
        // Style is set in both branches because convertView may be a recycled row that still
        // carries another row's bold text and icon.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.textView.setTypeface(null, Typeface.BOLD);
                holder.textView.setTextColor(context.getResources().getColor(R.color.drop_down_checked));
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_drop_down_checked), null);
            } else {
                holder.textView.setTypeface(null, Typeface.NORMAL);
                holder.textView.setTextColor(context.getResources().getColor(R.color.drop_down_unchecked));
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

    }

    static class ViewHolder {
        TextView textView;
    }
}
