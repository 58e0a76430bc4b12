/*
 * Synchronously hides the container's loading tip view and, unless the caller says it reports its
 * own statistics, tells the container that the component page has loaded. The tip view is checked
 * before the lifecycle, so a missing tip view gives 60016 even when the context is also gone.
 */
package com.baidu.hybrid.provider.ui;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * 功能描述：
 * 隐藏loading页；bHasStatistic为true时表示有统计调用，此时不触发页面加载完成回调
 */
public class HideLoadingPageAction extends UIBaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component component, String callbackId) {
        Log.i("hide loading page", String.valueOf(System.currentTimeMillis()));
        if (container.getTipView() == null) {
            Log.e(TAG, "tipView is null!!");
            return NativeResponse.fail(60016, "tipView is null");
        }
        if (!container.checkLifecycle()) {
            return NativeResponse.fail(50012, "context is null");
        }
        boolean bHasStatistic = false;
        if (params != null) {
            bHasStatistic = params.optBoolean("bHasStatistic", false);
        }
        container.getTipView().hide(200);
        // With {"bHasStatistic":true} the view is still hidden but onCompPageLoaded is skipped;
        // null params or a missing key leaves the flag false, so the callback fires.
        if (!bHasStatistic) {
            container.onCompPageLoaded();
        }
        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
