/*
 * Logs each entry point and answers the async call at once with code 0, message success and the
 * params' JSON text. It then hands the params to the container as an updateView call before
 * running the base behaviour.
 */
package com.baidu.hybrid.provider.ui;

import android.util.Log;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

public class UpdateViewAction extends BaseAction {
    private String TAG = "UpdateViewAction";
    @Override
    public boolean needStatRunloop() {
        Log.e(TAG, "needStatRunloop");
        return super.needStatRunloop();
    }

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String callbackId) {
        Log.e(TAG, "doAction");
        // The callback is sent before the container processes updateView, so the response it
        // carries does not depend on the update.
        callback.callback(new NativeResponse(0, "success", params.toString()));
        container.onHybridActionCall("updateView", params);
        super.doAction(container, params, callback, component, callbackId);
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component caller, String callbackId) {
        Log.e(TAG, "doActionSync");
        // The sync path only logs and delegates to the base class.
        return super.doActionSync(container, params, caller, callbackId);
    }
}
