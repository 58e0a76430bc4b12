/*
 * Lets a page listen for a named in-app broadcast. Each call registers a receiver on the
 * container's activity for the action given in "name". Every matching broadcast answers the
 * callback with the "_params" extra parsed as JSON. Receivers are tracked per container and per
 * name, so registering the same name again replaces the old receiver. The container's destroy hook
 * unregisters all of them, and removeRegister drops a single name.
 */
package com.baidu.hybrid.provider.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;


import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.test.UnitTestAnnotation;
import com.baidu.tuan.core.util.Log;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册一个Broadcast，当收到Broadcast时，向H5返回对应的params数据.
 * 注册一个Broadcast需要传入Broadcast的名字，使用name标识。.
 * 广播的action即name，params从extra "_params"中解析为JSON.
 * */
public class RegisterReceiverAction extends BaseAction {
    private static final String TAG = "RegisterReceiverAction";

    // 宿主
    private static HashMap<HybridContainer, HashMap<String, BroadcastReceiver>> mainMap
            = new HashMap<HybridContainer, HashMap<String, BroadcastReceiver>>();

    @UnitTestAnnotation(targetName = "RegisterReceiverAction", checkField = "mainMap", returnType = "void")
    @Override
    public void doAction(final HybridContainer container, JSONObject args, final AsyncCallback callback, Component component, String assetId) {

        // args must not be null. An empty name returns with no callback, showing a toast only in
        // debug builds.
        final String name = args.optString("name");
        if (TextUtils.isEmpty(name)) {
            Log.d(TAG, "name is null");
            if (DcpsEnv.isDebug()) {
                Toast.makeText(container.getActivityContext(), "name is null", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // 检查注册是否存在
        HashMap<String, BroadcastReceiver> smap = mainMap.get(container);
        // mainMap is static with strong keys, so each container and its receivers stay reachable
        // until release or removeRegister clears them. A container's first call creates its inner
        // map.
        if (smap == null) {
            smap = new HashMap<String, BroadcastReceiver>();
            mainMap.put(container, smap);
        } else if (smap.containsKey(name)) {
            // The old receiver for this name is unregistered first, so one name never has two live
            // receivers on the activity.
            BroadcastReceiver receiver = smap.remove(name);
            if (receiver != null) {
                container.getActivityContext().unregisterReceiver(receiver);
            }
        }

        // 生产新注册
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

                // Example: a "_params" extra of {"id":1} gives success with that object. A missing
                // or empty extra gives success with an empty object. Malformed JSON gives fail
                // 50015.
                if (intent.getAction().equals(name)) {
                    String dataString = intent.getStringExtra("_params");
                    JSONObject data = null;
                    try {
                        if(!TextUtils.isEmpty(dataString)) {
                            data = new JSONObject(dataString);
                        } else {
                            data = new JSONObject();
                        }
                        callback.callback(NativeResponse.success(data));
                    } catch (Exception e) {
                        Log.e(TAG, "getData failed", e);
                        callback.callback(NativeResponse.fail(50015, "getData failed"));
                    }
                }
            }
        };
        smap.put(name, receiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction(name);
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            container.getActivityContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            container.getActivityContext().registerReceiver(receiver, filter);
        }

        // A hook is added on every call, so release may run several times. Runs after the first
        // find no map entry and do nothing.
        container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
            @Override
            public void onDestroy() {
                release(container);
            }
        });
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    /**
     * Returns true only when a receiver was stored under this name and has now been unregistered.
     * An unknown container or name returns false.
     */
    protected boolean removeRegister(HybridContainer container, String name) {
        HashMap<String, BroadcastReceiver> smap = mainMap.get(container);
        if (smap != null && smap.size() > 0) {
            BroadcastReceiver receiver = smap.remove(name);
            if (receiver != null) {
                container.getActivityContext().unregisterReceiver(receiver);
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the container's whole entry out of the map first, then unregisters each of its
     * receivers.
     */
    private void release(HybridContainer container) {
        HashMap<String, BroadcastReceiver> smap = mainMap.remove(container);
        if (smap != null) {
            for (Map.Entry<String, BroadcastReceiver> entry : smap.entrySet()) {
                container.getActivityContext().unregisterReceiver(entry.getValue());
            }
        }
    }

}
