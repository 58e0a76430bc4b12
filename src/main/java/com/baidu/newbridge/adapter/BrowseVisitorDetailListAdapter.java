/*
 * RecyclerView counterpart of the detail list adapter. It holds the caller's list by reference,
 * creates an OnVisitorDetailItemView for each holder, and binds items by position.
 * onCreateViewHolder and onBindViewHolder delegate to public methods, so subclasses can override
 * creation or binding separately.
 */
package com.baidu.newbridge.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.view.component.OnVisitorDetailItemView;

import java.util.List;

public class BrowseVisitorDetailListAdapter extends RecyclerView.Adapter<BrowseVisitorDetailListAdapter.VH>{

    /**
     * The caller's list is stored, not copied, so changes to it appear once the adapter is
     * notified.
     */
    private List<BaseMsgDetailListItemBean> items;

    public BrowseVisitorDetailListAdapter(List<BaseMsgDetailListItemBean> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(VH holder, int position) {
        holder.itemView.updateUI(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VH createItemViewHolder(ViewGroup parent, int viewType) {
        OnVisitorDetailItemView onVisitorDetailItemView = new OnVisitorDetailItemView(parent.getContext());
        return new VH(onVisitorDetailItemView);
    }

    public static class VH extends RecyclerView.ViewHolder {
        /**
         * Shadows RecyclerView.ViewHolder's itemView with the already cast row type, so binding
         * needs no cast.
         */
        public final OnVisitorDetailItemView itemView;

        public VH(View itemView) {
            super(itemView);
            // Passing any view other than an OnVisitorDetailItemView throws ClassCastException
            // here.
            this.itemView = (OnVisitorDetailItemView) itemView;
        }
    }
}
