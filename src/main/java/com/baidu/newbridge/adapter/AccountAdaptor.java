/*
 * Feeds a pinned-header list with account entries. setInfos copies an array of account Info
 * records into the adapter's own list and refreshes the list. getView fills one reusable
 * UserInfoView per row with the user name and nickname. The pinned-header callbacks do nothing and
 * report state 0 for every position.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.requests.GetAllAcountRequest;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class AccountAdaptor extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
    private static final String TAG = MarkedVisitorAdapter.class.getSimpleName();
    private Context context;
    private List<GetAllAcountRequest.GetAllAcountResponse.AllInfo.Info> infos = new ArrayList<>();

    public AccountAdaptor(Context context) {
        this.context = context;
    }

    public void setInfos(GetAllAcountRequest.GetAllAcountResponse.AllInfo.Info[] infos) {
        // A null array is ignored: the previous entries stay and the list is not notified, while
        // an empty array clears them.
        if (infos == null) {
            return;
        }
        // Clearing first makes each call a full replacement rather than an append.
        this.infos.clear();
        for (GetAllAcountRequest.GetAllAcountResponse.AllInfo.Info info : infos) {
            this.infos.add(info);

        }
        notifyDataSetChanged();
    }

    public GetAllAcountRequest.GetAllAcountResponse.AllInfo.Info getInfo(int position) {
        return infos.get(position);
    }

    @Override
    public int getCount() {
        return infos != null ? infos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are reused, and a new UserInfoView is built only when the list offers
        // none. Every row is refilled from its position's entry.
        if (view == null) {
            view = new UserInfoView(context);
        }
        ((UserInfoView) view).update(this.getInfo(i));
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

    /**
     * Row view that inflates item_group_member into itself and keeps the two text views for update
     * to fill.
     */
    public static class UserInfoView extends LinearLayout {
        private TextView mName, mContent;

        public UserInfoView(Context context) {
            super(context);
            View.inflate(context, R.layout.item_group_member, this);
            mName = (TextView) findViewById(R.id.txt_name);
            mContent = (TextView) findViewById(R.id.txt_content);
        }

        public void update(GetAllAcountRequest.GetAllAcountResponse.AllInfo.Info info) {
            mName.setText(info.userName);
            // The nickname is shown after a fixed label prefix.
            mContent.setText("昵称：" + info.nickName);
        }
    }
}
