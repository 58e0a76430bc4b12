/*
 * Shows search conditions as a RecyclerView list in which each row's text color follows its
 * SearchConds.checked flag, and a tap marks the row selected and reports the view and position to
 * OnMyItemClickListener. Creation and binding delegate to createItemViewHolder and bindItem, and
 * the condition list is read in place, so callers change checked and rebind to move the highlight.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchConds;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SearchConditionListAdapter extends RecyclerView.Adapter<SearchConditionListAdapter.ViewHolder> {

    Context mContext;

    /**
     * Read in place; each row's checked flag sets its color on every bind.
     */
    List<SearchConds> mDataList;

    /**
     * Called on every tap without a null check, so it must be set before any row can be tapped.
     */
    private OnMyItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(SearchConditionListAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public SearchConditionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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

    public SearchConditionListAdapter(Context mContext, List<SearchConds> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;

    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.item_search_con, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        holder.textView.setText(mDataList.get(position).text);

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setSelected changes only the view's selected state at once; nothing here updates
                // checked, so the color changes only after the listener's owner updates the data
                // and the row is rebound.
                holder.textView.setSelected(true);
                // Reports the position captured at bind time.
                itemClickListener.onItemClick(view, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //选中高亮
        if (mDataList.get(position).checked) {
            holder.textView.setTextColor(Color.parseColor("#FFEF1F1F"));
        } else {
            holder.textView.setTextColor(Color.parseColor("#FF000000"));
        }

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
