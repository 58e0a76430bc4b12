/*
 * Opens the feedback screen in a new task for a hybrid page, from both the asynchronous and the
 * synchronous entry point.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.mine.utils.UFOUtils;

import org.json.JSONObject;

public class FeedBackAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String pkg) {
        super.doAction(container, params, callback, component, pkg);
        UFOUtils.openFeedbackWithNewTask(container.getActivityContext());
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component component, String pkg) {
        UFOUtils.openFeedbackWithNewTask(container.getActivityContext());
        // The screen is opened first. The returned response is whatever the base class's
        // synchronous handler produces.
        return super.doActionSync(container,params,component,pkg);
    }
}
