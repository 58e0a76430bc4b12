/*
 * Shows message-detail items as MsgDetailListBottomView rows on top of ArrayAdapter. The resource
 * id 0 passed to super is never inflated, because getView creates and reuses its own views and
 * never calls the superclass version.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.view.component.MsgDetailListBottomView;

import java.util.List;

public class MsgDetailBottomListAdapter extends ArrayAdapter<BaseMsgDetailListItemBean> {
    public MsgDetailBottomListAdapter(Context context, List<BaseMsgDetailListItemBean> dataSrc) {
        super(context, 0 ,dataSrc);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currItemView = convertView;
        if(currItemView == null){
            currItemView = new MsgDetailListBottomView(getContext());
        }
        ((MsgDetailListBottomView)currItemView).updateUI(getItem(position));
        return currItemView;

    }
}
