/*
 * Mirrors the blocked-id adapter for blocked IP entries. setBlockedIps copies an array of
 * BlockedIp records into a private list and notifies the list view. getView binds each position's
 * record to a recycled MarkedVisitorView, and item ids are the positions themselves. The three
 * pinned-header methods do nothing apart from returning header state 0.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.newbridge.requests.GetBlockedIpListRequest;
import com.baidu.newbridge.view.component.MarkedVisitorView;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class BlockIpAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private static final String TAG = MarkedVisitorAdapter.class.getSimpleName();
    private Context context;
    private List<GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp> blockedIps = new ArrayList<>();

    public BlockIpAdapter(Context context) {
        this.context = context;
    }

    public void setBlockedIps(GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp[] blockedIps) {
        // Null input returns early, so the shown rows stay as they were; only a non-null array
        // clears and refills them.
        if (blockedIps == null) {
            return;
        }
        this.blockedIps.clear();
        for (GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp blockedIp : blockedIps) {
            this.blockedIps.add(blockedIp);
        }
        notifyDataSetChanged();
    }

    public GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp getBlockedIp(int position) {
        // Positions out of range throw from List.get.
        return this.blockedIps.get(position);
    }

    @Override
    public int getCount() {
        return blockedIps != null ? blockedIps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBlockedIp(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row view is made only when convertView is null; otherwise the recycled one is
        // rebound to the new record.
        if (view == null) {
            view = new MarkedVisitorView(context);
        }
        ((MarkedVisitorView) view).update(this.getBlockedIp(i));
        return view;
    }

    @Override
    public void configureHeader(View header, int position) {

    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

    }

    @Override
    public int getPinnedHeaderState(int position) {
        return 0;
    }
}
