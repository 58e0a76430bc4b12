/*
 * Serves removeItem of the localStorage API: doAction fails at once with 30011 when no cache
 * service exists or with 60011 when args is null, and otherwise queues removeItem on ThreadPool.
 * The worker reads key "k", rejects a missing or empty key, deletes the entry for that key and
 * component, and reports success.
 */
package com.baidu.hybrid.provider.localstorage;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.CompCacheService;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.ThreadPool;

import org.json.JSONObject;

/**
 * localstorage 提供的 removeItem api
 *
 */
public class RemoveItemAction extends BaseAction {

    @Override
    public void doAction(final HybridContainer container, final JSONObject args,
            final AsyncCallback callback, final Component component, String actionName) {
        CompCacheService cacheService = ServiceManager.instance().cacheService();
        if (cacheService == null) {
            //初始化失败,没有可用的数据库
            callback.callback(NativeResponse.fail(30011L, "CacheProvider init failed,cannot open database!"));
            return;
        }
        
        if (args == null) {
            // 参数错误
            callback.callback(NativeResponse.fail(60011L, "args is illegal:args is illegal"));
            return;
        }
        
        // From here on, the callback is reached on a pool thread, after doAction has already
        // returned.
        ThreadPool.execute(new Runnable() {
            
            @Override
            public void run() {
                removeItem(args, callback, component);
            }
        });
       
    }

    
    private void removeItem(JSONObject object, AsyncCallback callback, Component component) {
        if (object == null) {
            callback.callback(NativeResponse.fail(60011L, "args is illegal:args is illegal"));
            return;
        }
        // The null fallback means an absent "k" and an empty "k" both fail with 60011 "key is
        // empty".
        String key = object.optString("k", null);
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(60011L, "args is illegal:key is empty"));
            return;
        }
        
        CompCacheService cacheService = ServiceManager.instance().cacheService();
        // No result of remove is inspected, so a key that held nothing, such as one never set,
        // also yields success.
        cacheService.remove(key, component);
        //返回成功
        callback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
