/*
 * Shows or hides the visitor bubble on the main tab screen, driven by the showRedDot flag from a
 * hybrid page.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.activity.MainTabActivity;

import org.json.JSONObject;

/**
 * 显示或隐藏潜客头部气泡
 */
public class ShowLeadsTipsDotAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String permission) {
        super.doAction(container, params, callback, component, permission);
        // A missing showRedDot value defaults to false, which hides the bubble.
        boolean showDot = params.optBoolean("showRedDot", false);
        // The request takes effect only when the hosting activity is MainTabActivity; in any other
        // host it is silently ignored.
        if (container.getActivityContext() instanceof MainTabActivity) {
            ((MainTabActivity) container.getActivityContext()).setVisitorWaterDropVisible(showDot);
        }
    }

}
