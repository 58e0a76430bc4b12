/*
 * Serves getItem for version "2.7" by overriding only getItem of GetNewItemAction, so the
 * inherited doAction still performs the cache-service and args checks and queues this method on
 * ThreadPool. The lookup matches the parent: an empty key or an absent value fails with 60011, but
 * every value found is returned through success(retValue, 1) whatever the component ID.
 */
package com.baidu.hybrid.provider.localstorage;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.CompCacheService;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.test.UnitTestAnnotation;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/*
 * getItem 的 2.7 版本实现，对所有组件都以 success(value, 1) 返回
 */
public class GetNewItemResponseByStringAction extends GetNewItemAction {
    @Override
    @UnitTestAnnotation(checkField = "", targetName = "getItem")
    protected void getItem(JSONObject object, BaseAction.AsyncCallback callback, Component component) {
        if (object == null) {
            callback.callback(NativeResponse.fail(60011L, "args is illegal:args is illegal"));
            return;
        }
        String key = object.optString("k", null);
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(60011L, "args is illegal:key is empty"));
            return;
        } else {
            Object value = null;
            CompCacheService cacheService = ServiceManager.instance().cacheService();
            value = cacheService.get(key, component);
            if (value == null) {
                callback.callback(NativeResponse.fail(60011L, "args is illegal:key isinvalid"));
            } else {
                try {
                    String retValue = new String((byte[])value, "UTF-8");
                    // No component check is made here, so a null component also gets the
                    // two-argument form; stored "abc" is answered as success("abc", 1).
                    callback.callback(NativeResponse.success(retValue, 1));
                } catch (UnsupportedEncodingException e) {
                    callback.callback(NativeResponse.fail(30012L, "Encoding value failed:" + e.getMessage()));
                }
            }
        }
    }

}
