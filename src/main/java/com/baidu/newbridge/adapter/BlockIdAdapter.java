/*
 * Shows blocked visitor ids in a pinned-header list. setBlockedIds replaces the adapter's list
 * with the contents of an array and refreshes it. Each row is a reusable MarkedVisitorView updated
 * with the BlockedId at its position. Header callbacks are empty and the header state is always 0.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.newbridge.requests.GetBlockedIdListRequest;
import com.baidu.newbridge.view.component.MarkedVisitorView;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class BlockIdAdapter extends BaseAdapter  implements PinnedHeaderListView.PinnedHeaderAdapter {

    private static final String TAG = MarkedVisitorAdapter.class.getSimpleName();
    private Context context;
    private List<GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId> blockedIds = new ArrayList<>();

    public BlockIdAdapter(Context context) {
        this.context = context;
    }

    public void setBlockedIds(GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId[] blockedIds) {
        // A null array leaves the current rows untouched and triggers no refresh, while an empty
        // array clears them.
        if (blockedIds != null) {
            this.blockedIds.clear();
            for (GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockedId : blockedIds) {
                this.blockedIds.add(blockedId);
            }
            notifyDataSetChanged();
        }
    }

    public GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId getBlockedId(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
        return blockedIds.get(position);
    }

    @Override
    public int getCount() {
        if (blockedIds != null) {
            return blockedIds.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getBlockedId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The same MarkedVisitorView class also renders blocked IPs in BlockIpAdapter; here it
        // receives a BlockedId. A new view is made only when no recycled one is offered.
        if (view == null) {
            view = new MarkedVisitorView(context);
        }
        ((MarkedVisitorView) view).update(this.getBlockedId(i));
        return view;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        return 0;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

    }

    @Override
    public void configureHeader(View header, int position) {

    }
}
