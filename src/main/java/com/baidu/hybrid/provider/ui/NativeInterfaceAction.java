/*
 * Forwards an enablePullToRefresh request to the container and, when pullDown is set, attaches a
 * refresh listener that reports pull states back through the async callback. A static map keyed by
 * container holds the current listener, so a repeat call replaces it rather than stacking a second
 * one. The listener removes its own map entry when the container is destroyed. The forward to the
 * container happens on every call with a non-null container and params, whether or not a listener
 * was attached.
 */
package com.baidu.hybrid.provider.ui;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.LifeCycleListener;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.pulltorefresh.PullToRefreshView;
import com.baidu.hybrid.utils.JsonStrBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NativeInterfaceAction extends BaseAction {

    /**
     * Shared by all instances and holding at most one listener per container; an entry leaves the
     * map when it is replaced or when its container is destroyed.
     */
    private static Map<HybridContainer, LifeCycleListener> mMap = new HashMap<HybridContainer, LifeCycleListener>();

    @Override
    public void doAction(final HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String callbackId) {
        if (container == null || params == null) {
            return;
        }
        boolean bHasPulldown = params.optBoolean("pullDown");
        final boolean pullDownAction = params.optBoolean("pullDownAction");

        if (bHasPulldown) {
            // Removing first lets a second call unregister the old listener and install one built
            // with the new callback and pullDownAction flag.
            LifeCycleListener oldListener = mMap.remove(container);

            if (oldListener == null) {
                setLeastListener(container, callback, pullDownAction);
            } else {
                container.removeLifeCycleListener(oldListener);
                setLeastListener(container, callback, pullDownAction);
            }
        }

        container.onHybridActionAsyncCall("enablePullToRefresh", params, callback);
    }

    private void setLeastListener(final HybridContainer container, final AsyncCallback callback, final boolean pullDownAction) {

        LifeCycleListener listener = new HybridContainer.DefaultLifeCycleListener() {
            @Override
            public void onRefresh(int state) {
                JsonStrBuilder.ObjBuilder obj = JsonStrBuilder.object();

                // The state int is compared with enum ordinals. pulldownstart (PULL_DOWN) and
                // pulldownend (READY) are sent only when pullDownAction is true, while pulldown
                // (REFRESHING) is sent regardless of it.
                if (state == PullToRefreshView.RefreshViewStatus.PULL_DOWN.ordinal() && pullDownAction) {
                    obj.put("type", "pulldownstart");
                    callback.callback(NativeResponse.success(obj.end()));
                } else if (state == PullToRefreshView.RefreshViewStatus.READY.ordinal() && pullDownAction) {
                    obj.put("type", "pulldownend");
                    callback.callback(NativeResponse.success(obj.end()));
                } else if (state == PullToRefreshView.RefreshViewStatus.REFRESHING.ordinal()) {
                    obj.put("type", "pulldown");
                    callback.callback(NativeResponse.success(obj.end()));
                }
                super.onRefresh(state);
            }

            @Override
            public void onDestroy() {
                mMap.remove(container);
            }
        };
        mMap.put(container, listener);
        container.registerLifeCycleListener(listener);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
