/*
 * Lists the children of one parent, taken as row parentPosition of a jagged String array whose
 * other rows belong to other parents. A child row is shown checked only when its index matches
 * selectedChildPosition and this adapter's parentPosition matches selectedParentPosition, so the
 * check follows the parent it was picked under. The two setters only store values; the caller must
 * call notifyDataSetChanged to redraw.
 */
package com.baidu.topsaler.customui.twolevelfilter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.topsaler.customui.R;

public class ChildFilterAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    /**
     * One row per parent; a row is null when that parent has no children.
     */
    String[][] items;

    public int parentPosition;
    Context context;

    private int selectedParentPosition;
    /**
     * Both start at 0. TwoLevelListViewManager sets the child to -1 right after construction, so
     * no row starts checked.
     */
    private int selectedChildPosition;

    public ChildFilterAdapter(Context context, String[][] items, int parentPosition) {
        this.context = context;
        this.items = items;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.parentPosition = parentPosition;
    }


    @Override
    public int getCount() {
        // A null row gives an empty list, e.g. items {{"a","b"}, null} with parentPosition 1 shows
        // no rows.
        return items[parentPosition]==null ? 0: items[parentPosition].length;
    }

    @Override
    public Object getItem(int i) {
        if (parentPosition >= 0 && parentPosition < items.length && items[parentPosition] != null
                && i >= 0 && i < items[parentPosition].length) {
            return items[parentPosition][i];
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public static class ViewHolder {
        public TextView textView;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_child_filter, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.child_filter_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set only for an index inside the row; otherwise a recycled view keeps its
        // earlier text.
        if (parentPosition >= 0 && parentPosition < items.length && i >= 0 && i < items[parentPosition].length) {
            holder.textView.setText(items[parentPosition][i]);
        }
        holder.textView.setTextColor(Color.BLACK);
        // Typeface, icon and colour are all set in each branch, so a recycled view loses the
        // previous row's check.
        if (i == selectedChildPosition && parentPosition == selectedParentPosition) {
            holder.textView.setTypeface(null, Typeface.BOLD);
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_drop_down_checked), null);
            holder.textView.setTextColor(ResourcesManager.getColorByName("drop_down_selected"));
        } else {
            holder.textView.setTypeface(null, Typeface.NORMAL);
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.textView.setTextColor(ResourcesManager.getColorByName("drop_down_unselected"));
        }
        return convertView;
    }

    public void setSelectedParentPosition(int selectedParentPosition) {
        this.selectedParentPosition = selectedParentPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedChildPosition = selectedPosition;
    }
}
