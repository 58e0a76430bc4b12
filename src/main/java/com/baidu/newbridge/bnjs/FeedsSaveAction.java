/*
 * Saves feed data sent by a hybrid page into the local feed cache, through a type-101 event on
 * FeedsBNJSHelper. The page gets no answer.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.cid.plugin.sdk.platform.module.JSInterfaceEvent;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;

import org.json.JSONObject;

public class FeedsSaveAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String pkg) {
        try {
            super.doAction(container, params, callback, component, pkg);
            String feeds = params.optString("data");
            // An absent "initCacheTime" becomes "", which the helper cannot parse as a long, so
            // nothing is saved.
            String initCacheTime = params.optString("initCacheTime");
            FeedsBNJSHelper helper = new FeedsBNJSHelper(container.getActivityContext());
            helper.onEventPluginCache(new JSInterfaceEvent(feeds, initCacheTime, null, null, null, null, 101));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
