/*
 * Handles the waimaiAntiCheatingSDK request by reading the optional type parameter, which defaults
 * to an empty string; the value is not kept and the callback is not called.
 */
package com.baidu.hybrid.provider.env;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;

import org.json.JSONObject;

public class WaimaiAntiCheatingSDKAction extends BaseAction{
    @Override
    public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback, Component comp, String compPage) {
        params.optString("type","");
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
