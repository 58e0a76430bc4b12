/*
 * RecyclerView adapter that shows each key/value map as one item, with the key in the key text
 * view and the value in the value text view. Rows live in the adapter's own list, filled through
 * setDataList and read by position in bindItem.
 */
package com.baidu.newbridge.debug.h5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.hybrid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * h5版本号列表适配器
 **/
public class H5VersionAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * This list is owned by the adapter, and setDataList copies elements into it instead of
     * keeping the caller's list.
     */
    private List<Map<String, String>> dataList = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public H5VersionAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDataList(List<Map<String, String>> dataList) {
        // This appends to any existing rows, so calling it twice shows both lists, and
        // notifyDataSetChanged then redraws every row.
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_h5version, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, int position) {
        Map<String, String> version = dataList.get(position);
        // Each map is expected to hold one entry. With more, each pass overwrites both texts and
        // the last entry in iteration order shows, and an empty map leaves a recycled item's old
        // text.
        for (Map.Entry<String, String> entry : version.entrySet()) {
            holder.keyView.setText(entry.getKey());
            holder.valueView.setText(entry.getValue());
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView   keyView;
        TextView   valueView;

        public ViewHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.key);
            valueView = itemView.findViewById(R.id.value);
        }
    }
}
