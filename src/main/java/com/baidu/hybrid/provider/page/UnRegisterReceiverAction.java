/*
 * Removes a named receiver registration from the container through removeRegister, inherited from
 * RegisterReceiverAction, and reports the outcome through the callback.
 */
package com.baidu.hybrid.provider.page;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

public class UnRegisterReceiverAction extends RegisterReceiverAction {

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback,
                         Component callerComp, String callerID) {
        String name = params.optString("name");
        // An empty or missing name fails with 60011 before removal is tried; any false return from
        // removeRegister maps to 50019.
        if (TextUtils.isEmpty(name)) {
            callback.callback(NativeResponse.fail(60011L, "name is illegal"));
            return;
        }
        if (removeRegister(container, name)) {
            callback.callback(NativeResponse.success());
        } else {
            callback.callback(NativeResponse.fail(50019L, "unRegisterReceiver failed"));
        }
    }
    
}
