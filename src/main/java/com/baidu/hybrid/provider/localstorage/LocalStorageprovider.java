/*
 * Groups the localStorage actions under one provider and ties cache upkeep to the container life
 * cycle. The constructor registers setItem, three getItem variants and removeItem only when a
 * cache service exists; otherwise the provider has no actions at all. The first exec or execSync
 * call registers a shared listener on the container, and the listenerRegisted flag stops later
 * calls from registering it again until onDestroy clears the flag.
 */
package com.baidu.hybrid.provider.localstorage;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.LifeCycleListener;
import com.baidu.hybrid.provider.ActionProvider;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.CompCacheService;
import com.baidu.hybrid.service.ServiceManager;

import org.json.JSONObject;

/**
 * localstorage提供的provider，包含了getItem，setItem和removeItem三个function
 */
public class LocalStorageprovider extends ActionProvider {

    private static final String TAG = LocalStorageprovider.class.getSimpleName();
    /**
     * True while lifeCycleListener is registered; set by exec and execSync and reset in onDestroy.
     */
    private boolean listenerRegisted;
    private LifeCycleListener lifeCycleListener = new HybridContainer.DefaultLifeCycleListener() {
        @Override
        public void onDestroy() {
            // trim runs on a newly started thread so onDestroy does not wait for it, and the null
            // check covers a cache service that is unavailable at destroy time.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CompCacheService cacheService = ServiceManager.instance().cacheService();
                    if (cacheService != null) {
                        cacheService.trim();                         
                    }                        
                }
            }).start();
            
            // Clearing the flag lets the next exec or execSync register the listener again, for
            // example on a new container.
            listenerRegisted = false;
            super.onDestroy();
        }
    };

    public LocalStorageprovider() {
        if (ServiceManager.instance().cacheService() == null) {
            //初始化失败
            return;
        }
        addAction("setItem", SetItemAction.class);
        addAction("getItem", GetItemAction.class);
        // The same name is registered three times: GetItemAction as a class with no version, then
        // instances tied to "2.2" and "2.7".
        addAction("getItem",new GetNewItemAction(),"2.2");
        addAction("getItem",new GetNewItemResponseByStringAction(),"2.7");
        addAction("removeItem", RemoveItemAction.class);
    }

    @Override
    public void exec(HybridContainer container, String connectId, JSONObject args,
            Component component, String actionName, BaseAction.AsyncCallback callback) {
        if (!listenerRegisted) {
            listenerRegisted = true;
            container.registerLifeCycleListener(lifeCycleListener);
        }
        super.exec(container, connectId, args, component, actionName, callback);
    }

    @Override
    public NativeResponse execSync(HybridContainer container, String connectId, JSONObject args,
            Component component, String actionName) {
        if (!listenerRegisted) {
            listenerRegisted = true;
            container.registerLifeCycleListener(lifeCycleListener);
        }
        return super.execSync(container, connectId, args, component, actionName);
    }
}
