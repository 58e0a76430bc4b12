/*
 * Adapter for visitors who left, with no list of its own. Count, items and rows are all read live
 * from the visitors list held by the BrowseLeaveVisitorLogic singleton, so the list view shows
 * whatever that list contains at call time. Each row is a recycled OnLineVisitorItemView given the
 * visitor's entry and, if set, the element click listener.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.newbridge.logic.BrowseLeaveVisitorLogic;
import com.baidu.newbridge.view.component.OnLineVisitorItemView;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

public class BrowserVisitorLeaveAdapter extends AbstractAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private OnLineVisitorItemView.OnItemElementClickListener mOnItemElementClickListener;
     public BrowserVisitorLeaveAdapter(Context ctx) {
         this.mContext = ctx;
         super.notifyDataSetChanged();
     }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View mView = convertView;
        if (mView == null) {
            mView = new OnLineVisitorItemView(mContext);
        }
        ((OnLineVisitorItemView) mView).updateUI(BrowseLeaveVisitorLogic.getInstance().visitors.get(position).getOnLineVisitorEnty());
        if(mOnItemElementClickListener != null){
            ((OnLineVisitorItemView) mView).setOnItemElementClickListener(mOnItemElementClickListener);
        }
        // The tag is set to the row position on every bind.
        mView.setTag(position);
        return mView;
    }

    @Override
    public int getCount() {
        // Because the data lives in the singleton, whoever changes that list must call
        // notifyDataSetChanged on this adapter for the view to catch up.
        return BrowseLeaveVisitorLogic.getInstance().visitors.size();
    }

    @Override
    public Object getItem(int index) {
        return BrowseLeaveVisitorLogic.getInstance().visitors.get(index);
    }


    public void setOnItemElementClickListener(OnLineVisitorItemView.OnItemElementClickListener listener){
        this.mOnItemElementClickListener = listener;
    }

    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
    }

    @Override
    public int getPinnedHeaderState(int position) {
        return 0;
    }

    @Override
    public void configureHeader(View headerView, int position) {
    }

}
