/*
 * Answers a nearby-Wi-Fi request with an empty JSON object as the success payload.
 */
package com.baidu.hybrid.provider.hardware;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

public class GetWifiAroundAction extends BaseAction {

    public static final int CODE_FAIL = -1;
    public static final int CODE_SUCCESS = 0;

    @Override
    public void doAction(HybridContainer container, JSONObject params,
            AsyncCallback callback, Component comp, String compPage) {
        // The async path sends the synchronous result, so both entry points give the same
        // response.
        callback.callback(doActionSync(container, params, comp, compPage));
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component comp, String compPage) {
        return NativeResponse.success(new JSONObject());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
