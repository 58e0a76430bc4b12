/*
 * Serves getItem for callers registered under version "2.2", with the same checks and thread
 * hand-off as GetItemAction except that a key with no stored value is reported as a failure.
 * doAction validates the cache service and args on the calling thread, then queues getItem on
 * ThreadPool. Because getItem is protected and reached through the Runnable by virtual dispatch,
 * GetNewItemResponseByStringAction changes only the lookup and response by overriding it while
 * reusing this doAction unchanged.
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
 * getItem 的 2.2 版本实现，key 不存在时回调失败。
 */
public class GetNewItemAction extends BaseAction {
    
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
        
        // When doAction runs on a subclass instance, this Runnable calls the subclass's getItem
        // override, not the one below.
        ThreadPool.execute(new Runnable() {
            public void run() {
                getItem(args, callback, component);
            }
        });
    }
    
    @UnitTestAnnotation(checkField = "", targetName = "getItem")
    protected void getItem(JSONObject object, AsyncCallback callback, Component component) {
        if (object == null) {
            callback.callback(NativeResponse.fail(
                    60011L,
                    "args is illegal:args is illegal"));
            return;
        }
        // A missing "k" yields the null fallback, so missing and empty keys both fail with 60011
        // "key is empty".
        String key = object.optString("k", null);
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(
                    60011L,
                    "args is illegal:key is empty"));
            return;
        }
        Object value = null;
        CompCacheService cacheService = ServiceManager.instance().cacheService();
        value = cacheService.get(key, component);
        // A key with no stored value, such as one never set or one deleted through removeItem,
        // returns error 60011, so callers can tell an unknown key from a stored value, which
        // GetItemAction's plain success does not allow.
        if (value == null) {
            // 回调失败
            callback.callback(NativeResponse.fail(
                    60011L,
                    "args is illegal:key isinvalid"));
            return;
        }
        String retValue;
        try {
            // SetItemAction stores values as UTF-8 bytes, so decoding with the same charset
            // returns the original string, e.g. stored "abc" comes back as "abc".
            retValue = new String((byte[]) value, "UTF-8");
            //返回成功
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
