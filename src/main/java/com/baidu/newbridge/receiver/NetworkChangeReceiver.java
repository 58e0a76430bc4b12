/*
 * On every broadcast it receives, queries the current network type through NetworkUtil and passes
 * that value to the callback supplied at construction. The type comes from the context rather than
 * the intent, so the callback sees the state at delivery time; a null callback just skips the
 * notification.
 */
package com.baidu.newbridge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.newbridge.utils.NetworkUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * @Description: 网络状态广播监听
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private OnNetworkChangedCallback networkChangedCallback;

    public NetworkChangeReceiver(OnNetworkChangedCallback networkChangedCallback) {
        this.networkChangedCallback = networkChangedCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        int netWorkType = NetworkUtil.getNetWorkType(context);
        if (networkChangedCallback != null) {
            networkChangedCallback.onNetworkChanged(netWorkType);
        }
    }

    public interface OnNetworkChangedCallback {

        void onNetworkChanged(int networkType);
    }
}
