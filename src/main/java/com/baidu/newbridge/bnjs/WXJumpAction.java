/*
 * Hybrid-page action that starts another app's launcher activity by explicit component. It answers
 * the page's callback with success, or with a fail code when the start throws.
 */
package com.baidu.newbridge.bnjs;

import android.content.ComponentName;
import android.content.Intent;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

/**
 * Opens the WeChat app at its launcher screen. The page gets success once it is started, or 50002
 * when WeChat is not installed.
 */
public class WXJumpAction extends BaseAction {

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, AsyncCallback asyncCallback, Component component, String s) {
        // The base handler runs first, before any check.
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, s);
        // With no container or activity context there is nothing to start from, and in that case
        // the callback is never answered.
        if (hybridContainer == null || hybridContainer.getActivityContext() == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the target app in a task of its own instead of on this app's back
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            hybridContainer.getActivityContext().startActivity(intent);
            if (asyncCallback != null) {
                asyncCallback.callback(NativeResponse.success());
            }
        } catch (Exception e) {
            if (asyncCallback != null) {
                asyncCallback.callback(NativeResponse.fail(50002, "无法跳转到微信，请检查您是否安装了微信！"));
            }
        }
    }
}
