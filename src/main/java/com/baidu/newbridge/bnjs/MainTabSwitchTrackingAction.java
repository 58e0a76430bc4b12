/*
 * Registers the H5 caller's async callback with the shared BNJSRootController for main-tab switch
 * events. The callback is handed over rather than answered here.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;

import org.json.JSONObject;

/**
 * 描述:注册主页 Tab 切换回调
 */
public class MainTabSwitchTrackingAction extends BaseAction {

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, s);
        BNJSRootController.getInstance().addTabCallback(asyncCallback);
    }

}
