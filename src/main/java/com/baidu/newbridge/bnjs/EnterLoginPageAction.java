/*
 * Starts the full login flow for a hybrid page and passes the page's "phoneNumber" along. It does
 * so only when the page sets "isPop" to true.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.utils.AccountUtils;

import org.json.JSONObject;

public class EnterLoginPageAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String pkg) {
        super.doAction(container, params, callback, component, pkg);
        String phoneNub = params.optString("phoneNumber");

        // optBoolean defaults to false, so an absent "isPop" returns without opening login.
        boolean isPop = params.optBoolean("isPop");
        if(!isPop){
            return;
        }

        AccountUtils.startLoginFull(container.getActivityContext(), null, null, null, null, null, null, null, phoneNub, null);
    }
}
