/*
 * Reads a mini program id, a page path and an optional flat `businessInfo` object from the JS
 * parameters, then hands them to `ShareWXUtil.launchMiniProgram` with the container's activity.
 * The `businessInfo` entries are copied into a string map first, and the JS side gets no callback.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.utils.ShareWXUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class OpenWXMiniProgramAction extends BaseAction {
    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject
            jsonObject, AsyncCallback asyncCallback, Component component, String
            actionName) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component,
                actionName);
        // The base action runs first; if either the parameters or the container is missing,
        // nothing is launched.
        if (jsonObject == null || hybridContainer == null) {
            return;
        }
        String wechatId = jsonObject.optString("wechatId");
        String path = jsonObject.optString("path");
        HashMap<String, String> map = new HashMap<>();
        JSONObject bsObject = jsonObject.optJSONObject("businessInfo");
        // When `businessInfo` is absent the map stays empty. Each value goes through `optString`,
        // so a number such as 5 arrives as "5".
        if(bsObject != null) {
            Iterator<String> ite = bsObject.keys();
            while (ite.hasNext()) {
                String kItem = ite.next().toString();
                String vItem = bsObject.optString(kItem);
                map.put(kItem, vItem);
            }
        }
        ShareWXUtil.launchMiniProgram(hybridContainer.getActivityContext(), wechatId, path, map);
    }
}
