/*
 * Preloading GET action. Requests go through an HTTP GET delegate that is resolved once and
 * cached. doHttpAction hooks each container's destruction once, then passes the call to the base
 * class's httpGet with cacheFirst set to true. There the call is either filed as a pre-request or
 * matched against one.
 */
package com.baidu.hybrid.provider.prehttp2;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.ActionProvider;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.ProviderManager;
import com.baidu.hybrid.provider.http.HttpBaseAction;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * <h1>通用get请求预加载action</h1>
 */
public class GetAction extends PreHttpBaseAction {
    /**
     * This field has no initializer, so the value stored when the base constructor calls
     * getHttpAction survives. Field initializers run only after that constructor returns.
     */
    protected HttpBaseAction httpAction;//网络请求action，子类可重载默认实现

    /**
     * Maps each container to the destroy listener registered on it, so a container is hooked only
     * once. Weak keys let entries for unreachable containers drop out.
     */
    private WeakHashMap<HybridContainer, HybridContainer.DefaultLifeCycleListener> weakLifeCycleListeners = null;

    protected HttpBaseAction getHttpAction() {
        if (httpAction == null) {
            ActionProvider httpProvider = ProviderManager.instance().getProvider("http");
            if (httpProvider != null) {
                BaseAction httpActionTemp = httpProvider.getAction("get");
                if (httpActionTemp != null && httpActionTemp instanceof HttpBaseAction) {
                    httpAction = (HttpBaseAction) httpActionTemp;
                }
            }

            // Falls back to a plain GET action when no "http" provider exists or its "get" entry
            // is not an HttpBaseAction.
            if( httpAction == null) {
                httpAction = new com.baidu.hybrid.provider.http.GetAction();
            }
        }
        return httpAction;
    }

    public void doHttpAction(HybridContainer context, JSONObject logicArgs, AsyncCallback nativeListener,final Component component,final String page) {
        if(weakLifeCycleListeners == null) {
            weakLifeCycleListeners = new WeakHashMap<>();
        }
        if (context != null) {
            HybridContainer.DefaultLifeCycleListener contextListener =  weakLifeCycleListeners.get(context);

            final WeakReference<HybridContainer> containerRef = new WeakReference<>(context);
            if(contextListener == null ) {
                contextListener = new HybridContainer.DefaultLifeCycleListener() {

                    @Override
                    public void onDestroy() {
                        // Reading the container through a weak reference keeps this map value from
                        // strongly reaching its own key, which would pin the WeakHashMap entry.
                        HybridContainer container = containerRef.get();
                        if(container != null) {
                            GetAction.this.release(container);
                        }
                    }
                };

                context.registerLifeCycleListener(contextListener);
                weakLifeCycleListeners.put(context,contextListener);

            }

        }
        httpGet(context, logicArgs, nativeListener, true,component, page);
    }

    @Override
    public  boolean needStatRunloop(){
        return true;
    }

}
