/*
 * Feeds a grid of search conditions to a RecyclerView: each cell shows a SearchConds text, and a
 * tap reports the view and its position to the OnMyItemClickListener. onCreateViewHolder and
 * onBindViewHolder delegate to createItemViewHolder and bindItem, and the condition list is read
 * in place for both binding and the item count.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchConds;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SearchConditionGridAdapter extends RecyclerView.Adapter<SearchConditionGridAdapter.ViewHolder> {

    Context mContext;

    /**
     * Read in place, so any change to it needs a notify call for the grid to match.
     */
    List<SearchConds> mDataList;

    /**
     * Called on every tap without a null check, so setOnItemClickListener must be called before
     * any cell can be tapped.
     */
    private OnMyItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(SearchConditionGridAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public SearchConditionGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnMyItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_content);
        }

        TextView textView;
    }

    public SearchConditionGridAdapter(Context mContext, List<SearchConds> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;

    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.item_grid_search_con, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        holder.textView.setText(mDataList.get(position).text);

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, not the holder's current adapter
                // position.
                itemClickListener.onItemClick(view, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    //########################接口########################
    public interface OnMyItemClickListener {
        void onItemClick(View view, int position);
    }
}
