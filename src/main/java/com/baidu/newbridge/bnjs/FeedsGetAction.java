/*
 * Returns a page of cached feeds to a hybrid page. The "pageSize", "startTime" and "initCacheTime"
 * strings go into a type-100 JSInterfaceEvent handled by FeedsBNJSHelper. The query result comes
 * back through the listener and is answered as a "feeds" array plus the result's "startTime".
 */
package com.baidu.newbridge.bnjs;

import com.baidu.cid.plugin.sdk.platform.module.JSInterfaceEvent;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedsGetAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject params, final AsyncCallback callback, Component component, String pkg) {
        try {
            super.doAction(container, params, callback, component, pkg);
            String pageSize = params.optString("pageSize");
            String startTime = params.optString("startTime");
            String initCacheTime = params.optString("initCacheTime");
            FeedsBNJSHelper helper = new FeedsBNJSHelper(container.getActivityContext());
            // For a read, the first two constructor slots stay null; FeedsSaveAction fills them
            // for a save. An absent parameter becomes "", which the helper cannot parse as a
            // number, so the listener never fires.
            helper.onEventPluginCache(new JSInterfaceEvent(null, null, pageSize, startTime, initCacheTime, new JSInterfaceEvent.IGetFeedsListener() {
                @Override
                public void onFeedsGet(String feeds, String startTime) {
                    JSONObject callbackParams = new JSONObject();
                    try {
                        // feeds must be JSON array text. Anything else throws, and the page gets a
                        // failure instead.
                        callbackParams.put("feeds", new JSONArray(feeds));
                        callbackParams.put("startTime", startTime);
                        callback.callback(NativeResponse.success(callbackParams));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.callback(NativeResponse.fail());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.callback(NativeResponse.fail());
                    }

                }
            }, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
