/*
 * Wraps another action provider and times the actions whose needStatRunloop() is true, reporting
 * each outcome to the statistics service as a "CompJSB" event. Synchronous calls are timed around
 * the delegated call. Asynchronous calls are timed from dispatch until the wrapped callback fires,
 * so the figure covers the whole round trip.
 */
package com.baidu.hybrid.provider.proxy;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.ActionProvider;
import com.baidu.hybrid.provider.ActionProviderProxy;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统计JSCallApi成功失败率以及异步耗时
 *
 */
public class ActionRunloopStatisticsProvider extends ActionProviderProxy {
    private static final String TAG = "comp_statistics_jsb";

    public ActionRunloopStatisticsProvider(ActionProvider provider) {
        super(provider);
    }

    @Override
    public NativeResponse execSync(final HybridContainer container, final String actionName, final JSONObject params, final Component component, final String page) {

        BaseAction action = getAction(actionName);
        // Zero means "not timed"; elapsedRealtime counts from boot, so a real start time is
        // positive. The synchronous path also needs a container, unlike the async path.
        long startTime = 0;
        if (container != null && action != null && action.needStatRunloop()) {
            startTime = SystemClock.elapsedRealtime();
        }

        final NativeResponse response = super.execSync(container, actionName, params, component, page);
        if (startTime > 0) {
            statistics(component, page, actionName, response, SystemClock.elapsedRealtime() - startTime);
        }
        return response;
    }

    @Override
    public void exec(final HybridContainer container, final String actionName, final JSONObject params, final Component component, final String page, final BaseAction.AsyncCallback callback) {
        BaseAction action = getAction(actionName);
        BaseAction.AsyncCallback realCallback = callback;
        // Without a callback nothing would see completion, so the call passes through untimed.
        if (action != null && action.needStatRunloop() && callback != null) {
            final long startTime = SystemClock.elapsedRealtime();
            realCallback = new BaseAction.AsyncCallback() {
                @Override
                public void callback(NativeResponse response) {
                    // Statistics are sent before the caller's callback runs, so the caller's own
                    // work is not part of the elapsed time.
                    statistics(component, page, actionName, response, SystemClock.elapsedRealtime() - startTime);
                    callback.callback(response);
                }
            };
        }

        super.exec(container, actionName, params, component, page, realCallback);
    }

    public void statistics(Component component, String page, String actionName, NativeResponse response, long elapse) {
        // Events without a component or page are dropped, because the report is built from the
        // component id, its version and the page.
        if (component == null || TextUtils.isEmpty(page)) {
            return;
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("compv", component.getVersion());
        extra.put("comppage", page);
        extra.put("action", actionName);
        extra.put("comperrno", response.getErrno());
        extra.put("compid", component.getID());
        // Only successful calls (errno 0) report a duration; failures log the same extras without
        // one. The response must be non-null here.
        if (response.getErrno() == 0) {
            ServiceManager.instance().statisticsService().onEventElapseNALog("CompJSB", component.getID(), elapse, extra);
        } else {
            ServiceManager.instance().statisticsService().onEventNALog("CompJSB", component.getID(), null, extra);
        }
    }

}
