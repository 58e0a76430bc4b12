/*
 * Serves the getItem call of the localStorage API: doAction rejects the call at once when no cache
 * service exists or args is null, then hands the lookup to a ThreadPool worker. On that worker,
 * getItem reads key "k", fetches the stored object for that key and component from
 * CompCacheService, and decodes it as UTF-8, the encoding SetItemAction writes with. A key with
 * nothing stored still counts as success with no data, and each branch ends in a single callback.
 */
package com.baidu.hybrid.provider.localstorage;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.CompCacheService;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.test.UnitTestAnnotation;
import com.baidu.hybrid.utils.ThreadPool;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * localStorage getItem api
 */
public class GetItemAction extends BaseAction {

    @Override
    public void doAction(final HybridContainer container, final JSONObject args,
            final AsyncCallback callback, final Component component, String actionName) {
        CompCacheService cacheService = ServiceManager.instance().cacheService();
        if (cacheService == null) {
            //初始化失败,没有可用的数据库
            callback.callback(NativeResponse.fail(
                    30011L,
                    "CacheProvider init failed,cannot open database!"));
            return;
        }
        if (args == null) {
            // 参数错误
            callback.callback(NativeResponse.fail(
                    60011L,
                    "args is illegal:args is illegal"));
            return;
        }
        // The null checks above run on the caller's thread, but the lookup runs on the pool, so
        // callback is invoked from a worker thread after doAction has returned.
        ThreadPool.execute(new Runnable() {
            public void run() {
                getItem(args, callback, component);
            }
        });
    }


    @UnitTestAnnotation(checkField = "", targetName = "getItem")
    private void getItem(JSONObject object, AsyncCallback callback, Component component) {
        if (object == null) {
            callback.callback(NativeResponse.fail(
                    60011L,
                    "args is illegal:args is illegal"));
            return;
        }
        // optString with a null fallback gives null when "k" is absent, and TextUtils.isEmpty then
        // rejects both that null and an empty string with 60011.
        String key = object.optString("k", null);
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(
                    60011L,
                    "args is illegal:key is empty"));
            return;
        }
        Object value = null;
        CompCacheService cacheService = ServiceManager.instance().cacheService();
        // 如果没有则直接返回
        value = cacheService.get(key, component);
        // Unlike GetNewItemAction, an absent key is answered with a plain success that carries no
        // value rather than with an error.
        if (value == null) {
            //回调成功
            callback.callback(NativeResponse.success());
            return;
        }
        String retValue;
        try {
            // The stored object is cast to byte[] and decoded, so bytes 0x68 0x69 come back as
            // "hi".
            retValue = new String((byte[]) value, "UTF-8");
            // 返回成功
            if (component != null && "qunarhotel".equals(component.getID())) {
                callback.callback(NativeResponse.success(retValue, 1));
            } else {
                callback.callback(NativeResponse.success(retValue));
            }
        } catch (UnsupportedEncodingException e) {
            callback.callback(NativeResponse.fail(
                    30012L,
                    "Encoding value failed:" + e.getMessage()));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
