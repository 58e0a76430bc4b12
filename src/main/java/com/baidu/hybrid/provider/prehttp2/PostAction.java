/*
 * Preloading POST action. Requests go through an HTTP POST delegate that is resolved once and
 * cached. doHttpAction makes sure each container's destruction triggers release exactly once, then
 * passes the call to the base class's httpPost with cacheFirst set to true. That call either files
 * a pre-request or claims one.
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
 * <h1>通用post请求预加载action</h1>
 */
public class PostAction extends PreHttpBaseAction {
    /**
     * This field has no initializer, so the delegate stored while the base constructor runs
     * getHttpAction is not overwritten afterwards. Field initializers run only after that
     * constructor returns.
     */
    protected HttpBaseAction httpAction;

    /**
     * Remembers which containers already carry a destroy listener, so repeated calls register none
     * twice. Weak keys let entries for unreachable containers drop out.
     */
    private WeakHashMap<HybridContainer, HybridContainer.DefaultLifeCycleListener> weakLifeCycleListeners = null;

    protected HttpBaseAction getHttpAction() {
        if (httpAction == null) {
            ActionProvider httpProvider = ProviderManager.instance().getProvider("http");
            if (httpProvider != null) {
                BaseAction httpActionTemp = httpProvider.getAction("post");
                if (httpActionTemp != null && httpActionTemp instanceof HttpBaseAction) {
                    httpAction = (HttpBaseAction) httpActionTemp;
                }
            }

            // Used when the "http" provider is absent or its "post" entry is not an
            // HttpBaseAction.
            if( httpAction == null) {
                httpAction = new com.baidu.hybrid.provider.http.PostAction();
            }
        }
        return httpAction;
    }

    @Override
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
                        // The weak reference keeps this map value from strongly reaching its own
                        // key, which would otherwise pin the WeakHashMap entry.
                        HybridContainer container = containerRef.get();
                        if(container != null) {
                            PostAction.this.release(container);
                        }
                    }
                };

                context.registerLifeCycleListener(contextListener);
                weakLifeCycleListeners.put(context,contextListener);

            }

        }
        httpPost(context, logicArgs, nativeListener, true, component,page);
    }

    @Override
    public  boolean needStatRunloop(){
        return true;
    }

}
