/*
 * Maps an adapter style to a new adapter over the given list. Only MSG_LIST_ADAPTER produces one,
 * a MsgListAdapter; any other style returns null.
 */
package com.baidu.newbridge.factory;

import android.content.Context;

import com.baidu.newbridge.adapter.AbstractAdapter;
import com.baidu.newbridge.adapter.MsgListAdapter;
import com.baidu.newbridge.client.bean.BaseListItemBean;

import java.util.List;

/**
 * <p/>
 * 类功能: 各种适配器的创建工厂
 */

public class AdapterFactory {

    public static AbstractAdapter createAdapter(Context context, List<BaseListItemBean> datas, AbstractAdapter.AdapterStytle stytle) {
        AbstractAdapter adapter = null;
        // A null style throws NullPointerException here, as any switch on a null enum does.
        switch (stytle) {
            case MSG_LIST_ADAPTER:
                adapter = new MsgListAdapter(context, datas);
                break;
        }
        return adapter;
    }

}
