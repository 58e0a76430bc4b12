/*
 * Lists parent titles and shows the one at selectedPosition bold with a transparent background;
 * every other row is plain on a fixed opaque background colour. The creator must fill inflater and
 * titles before the list first asks for rows, as TwoLevelListViewManager does. setSelectedPosition
 * only stores the index, so a redraw must follow.
 */
package com.baidu.topsaler.customui.twolevelfilter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.topsaler.customui.R;

public class ParentFilterAdapter extends BaseAdapter {

    LayoutInflater inflater;
    String[] titles;
    /**
     * Starts at 0, matching the first parent, whose children the manager shows at start.
     */
    private int selectedPosition;

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the title.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_parent_filter, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.parent_filter_text);
            holder.container = (LinearLayout) convertView.findViewById(R.id.parent_filter_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Typeface, colour and background are set in both branches because convertView may be a
        // recycled row.
        if (selectedPosition == i) {
            holder.textView.setTypeface(null, Typeface.BOLD);
            holder.textView.setTextColor(ResourcesManager.getColorByName("drop_down_selected"));
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.textView.setTypeface(null, Typeface.NORMAL);
            holder.textView.setTextColor(ResourcesManager.getColorByName("drop_down_unselected"));
            holder.container.setBackgroundColor(0xfff5f5f5);
        }
        holder.textView.setText(titles[i]);
        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
        public LinearLayout container;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
