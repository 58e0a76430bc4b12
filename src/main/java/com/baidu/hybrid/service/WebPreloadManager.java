/*
 * Links a page that registered a set-data listener with a later navigation target. A map keyed by
 * HybridContainer holds each registered CallbackInfo. doPageSetDataCallback fills in the route
 * and, when a component is involved, its id, page, version and a click timestamp, then invokes the
 * stored callback with those fields. nowInTargetContainer and handleCallbackInTargetContainer read
 * the stored entry back for a container. Entries stay in the plain HashMap until removeCallback,
 * clearPageSetDataCallback or release removes them.
 */
package com.baidu.hybrid.service;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.provider.page.PreLoadSetDataListenerAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPreloadManager {

    static final String TAG = "WebPreloadManager";

    private static WebPreloadManager instance = null;
    /**
     * Holds a strong reference per registered container. Only explicit removal drops an entry.
     */
    private Map<HybridContainer, PreLoadSetDataListenerAction.CallbackInfo> pageSetDataCallbackMap = null;

    private WebPreloadManager() {
        pageSetDataCallbackMap = new HashMap<>();
    }

    public static WebPreloadManager getInstance() {
        if (instance == null) {
            instance = new WebPreloadManager();
        }
        return instance;
    }


    /**
     * True only when a non-null container has a registered entry.
     */
    public boolean nowInTargetContainer(HybridContainer target) {

        boolean inPage = false;

        try {
            if (target != null && pageSetDataCallbackMap != null) {
                inPage = pageSetDataCallbackMap.containsKey(target);
            }
        } catch (Exception e) {
        }

        return inPage;

    }

    /**
     * Replies with the fields currently held in the stored info, which doPageSetDataCallback
     * writes. A null container, no entry, or a JSON error each reply with a fail response, so the
     * callback is invoked exactly once.
     */
    public void handleCallbackInTargetContainer(HybridContainer target, BaseAction.AsyncCallback callback) {
        try {

            if (target != null && pageSetDataCallbackMap != null) {

                PreLoadSetDataListenerAction.CallbackInfo info = pageSetDataCallbackMap.get(target);

                if (info != null) {

                    JSONObject responseJsonObject = new JSONObject();

                    responseJsonObject.put("targetRoute", info.getTargetUrl());
                    responseJsonObject.put("compId", info.getCompId());
                    responseJsonObject.put("compPage", info.getCompPage());
                    responseJsonObject.put("compVersion", info.getCompVersion());
                    responseJsonObject.put("clickTimestamp", info.getClickTimestamp());

                    callback.callback(NativeResponse.success(responseJsonObject));
                    return;
                } else {
                    callback.callback(NativeResponse.fail());
                    return;
                }
            }

            callback.callback(NativeResponse.fail());
        } catch (Exception e) {
            callback.callback(NativeResponse.fail());
        }
    }


    /**
     * A null params is ignored. Registering the same container again replaces its earlier info.
     */
    public void addPageSetDataCallback(HybridContainer fromPageContainer, PreLoadSetDataListenerAction.CallbackInfo params) {
        try {
            if (params != null && pageSetDataCallbackMap != null) {
                //TODO fromPageContainer是不是也要做一次removeCallbacK
                pageSetDataCallbackMap.put(fromPageContainer, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the entry by hashCode, updates its info and fires its callback once, then returns. A
     * JSONException is logged and the scan continues. Other exceptions, such as a null component
     * from queryComp or a null target, end the method without a callback.
     */
    public void doPageSetDataCallback(HybridContainer target, String targetUrl, String compId, String compPage, boolean hasComp) {
        try {

            if (pageSetDataCallbackMap != null && !pageSetDataCallbackMap.isEmpty()) {

                for (Map.Entry<HybridContainer, PreLoadSetDataListenerAction.CallbackInfo> pageSetDataCallback : pageSetDataCallbackMap.entrySet()) {
                    if (pageSetDataCallback.getKey().hashCode() == target.hashCode() && pageSetDataCallback.getValue() != null) {
                        JSONObject callbackJsonObject = new JSONObject();
                        try {
                            PreLoadSetDataListenerAction.CallbackInfo cb = pageSetDataCallback.getValue();

                            //不管有没有组件，这个不能变
                            callbackJsonObject.put("targetRoute", targetUrl);
                            cb.setTargetUrl(targetUrl);

                            // Without a component, only targetRoute is sent and updated. The
                            // component fields already in the info are left unchanged.
                            if (hasComp) {

                                Component component = ServiceManager.instance().compManager().queryComp(compId);

                                callbackJsonObject.put("compId", compId);
                                cb.setCompId(compId);

                                callbackJsonObject.put("compPage", compPage);
                                cb.setCompPage(compPage);

                                callbackJsonObject.put("compVersion", component.getVersion());
                                cb.setCompVersion(component.getVersion());

                                // The timestamp is taken when the callback is sent, and the same
                                // value is stored in the info and put in the response.
                                long clickTimeStamp = System.currentTimeMillis();
                                callbackJsonObject.put("clickTimestamp", clickTimeStamp);
                                cb.setClickTimestamp(clickTimeStamp);

                            }
                            pageSetDataCallback.getValue().getCallback().callback(NativeResponse.success(callbackJsonObject));
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans for a key with the same hash, then removes by the target itself. The break right after
     * the removal ends the iteration over the map that was just modified.
     */
    public void removeCallback(HybridContainer target) {

        if (target == null) {
            return;
        }

        for (Map.Entry<HybridContainer, PreLoadSetDataListenerAction.CallbackInfo> pageSetDataCallback : pageSetDataCallbackMap.entrySet()) {
            if (pageSetDataCallback.getKey().hashCode() == target.hashCode()) {
                pageSetDataCallbackMap.remove(target);
                break;
            }
        }
    }

    /**
     * release delegates here, so both empty every registered entry.
     */
    public void clearPageSetDataCallback() {
        try {
            if (pageSetDataCallbackMap != null) {
                pageSetDataCallbackMap.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        clearPageSetDataCallback();
    }
}
