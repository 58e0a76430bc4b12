/*
 * Shows reminder slots as a grid of toggleable labels. A tap on an enabled item flips that item's
 * checked flag, records its position, notifies the OnFilterListener and redraws every row. The
 * checked flags live on the Item objects themselves, so getSelectedIds reads the selection
 * straight from the current list. setItems replaces both the items shown and the selection.
 */
package com.baidu.newbridge.communication;

import com.baidu.newbridge.R;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.newbridge.application.ResourcesManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class RemindAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<RemindTimeListModel.Item> items;
    private OnFilterListener onFilterListener;
    /**
     * Position of the last tapped enabled item. It starts at 0 before any tap and plays no part in
     * drawing.
     */
    private int selectedPosition = 0;

    public RemindAdapter(Context mContext, ArrayList<RemindTimeListModel.Item> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FilterViewHolder) holder, position);
    }

    public FilterViewHolder createFilterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_remind_item, parent, false);
        return new FilterViewHolder(view);
    }

    /**
     * Three looks. Enabled and checked shows the icon, red text and a pink background. Enabled and
     * unchecked shows black text on grey. Disabled shows grey text with no icon and ignores taps.
     * enable is unboxed, so it must be non-null.
     */
    public void bindItem(final FilterViewHolder holder, final int position) {
        final TextView textView = holder.getTextView();
        final ImageView checkIcon = holder.checkIcon;
        if (items != null) {
            final RemindTimeListModel.Item item = items.get(position);
            String type = item.value;
            if (textView != null) {
                textView.setText(type);
                if (item.enable.intValue() == 1) {
                    if (item.checked) {
                        checkIcon.setVisibility(View.VISIBLE);
                        textView.setTextColor(ResourcesManager.getColor(R.color.main_red));
                        textView.setBackgroundColor(Color.parseColor("#FEF4F4"));
                    } else {
                        checkIcon.setVisibility(View.GONE);
                        textView.setTextColor(Color.parseColor("#000000"));
                        textView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    }
                } else {
                    checkIcon.setVisibility(View.GONE);
                    textView.setTextColor(Color.parseColor("#999999"));
                    textView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                }
                // A new listener is set on every bind and captures this item and position, so a
                // recycled holder always acts on what it currently shows.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.enable.intValue() == 1) {
                            item.checked = !item.checked;
                            selectedPosition = position;
                            if (onFilterListener != null) {
                                onFilterListener.onFilterSelected(selectedPosition);
                            }
                            // Redraws everything, because the colours and icon are applied only in
                            // bindItem.
                            notifyDataSetChanged();
                        }
                        // The click is reported to Sensors analytics even when the item is
                        // disabled.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        public ImageView checkIcon;

        public FilterViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textview);
            checkIcon = (ImageView) itemView.findViewById(R.id.check_icon);
        }

        public TextView getTextView() {
            return textView;
        }
    }

    public interface OnFilterListener {
        void onFilterSelected(int position);
    }

    /**
     * Returns the ids of checked items in list order, as strings. For example, checked items with
     * ids 3 and 7 give ["3", "7"]. A null id becomes the text null, and an empty or null list
     * yields an empty list.
     */
    public ArrayList<String> getSelectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (RemindTimeListModel.Item item: items) {
                if (item.checked) {
                    ids.add(String.valueOf(item.id));
                }
            }
        }
        return ids;
    }

    /**
     * Does not refresh the view; the caller must follow with notifyDataSetChanged.
     */
    public void setItems(ArrayList<RemindTimeListModel.Item> items) {
        this.items = items;
    }
}
