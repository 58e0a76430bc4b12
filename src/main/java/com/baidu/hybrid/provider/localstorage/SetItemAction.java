/*
 * Serves setItem of the localStorage API: doAction rejects a missing cache service (30011) or null
 * args (60011) on the caller's thread, then runs setItem on ThreadPool. setItem takes key "k" and
 * value "v", encodes the value as UTF-8 bytes and stores them for that key and component along
 * with the current time, and the getItem actions later decode them. Failures are split as 60011
 * for bad arguments, 30012 for an encoding failure and 30013 when put returns false.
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
 * localstorage 提供的setItem api
 *
 */
public class SetItemAction extends BaseAction {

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
            callback.callback(NativeResponse.fail(60011L, "args is illegal:arges is null"));
            return;
        }
        ThreadPool.execute(new Runnable() {
            public void run() {
                setItem(args, callback, component);
            }
        });
    }
    
    @UnitTestAnnotation(checkField = "", targetName = "setItem")
    private void setItem(JSONObject object, AsyncCallback callback, Component component) {
        if (object == null) {
            callback.callback(NativeResponse.fail(60011L, "args is illeg:alarges is null"));
            return;
        }
        String key = object.optString("k", null);
        // Both fields use a null fallback, so an absent "v" fails the check below just like an
        // empty one.
        String value = object.optString("v", null);
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(60011L, "args is illegal:key is empty"));
            return;
        }
        
        // An empty string can never be stored: {"k":"a","v":""} fails with 60011 "value is empty".
        if (TextUtils.isEmpty(value)) {
            callback.callback(NativeResponse.fail(60011L, "args is illegal:value is empty"));
            return;
        }
        
        CompCacheService cacheService = ServiceManager.instance().cacheService();
        try {
            // getBytes gives the UTF-8 length, so "é" becomes two bytes, and
            // System.currentTimeMillis is passed as put's last argument.
            boolean bRet = cacheService.put(key, component, value.getBytes("UTF-8"), System.currentTimeMillis());
            if (bRet) { // 返回成功
                callback.callback(NativeResponse.success());
            } else {
                callback.callback(NativeResponse.fail(30013L, "cache failed!"));
            }
        } catch (UnsupportedEncodingException e) {
            callback.callback(NativeResponse.fail(30012L, "Encoding value failed:" + e.getMessage()));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
