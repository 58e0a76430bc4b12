package com.baidu.swan.apps.adaptation.interfaces;

import org.json.JSONArray;

/**
 * swanApp UBC 接口
 */
public interface ISwanAppUBC {
    /**
     * @param ubcId UBC事件的id
     * @param flag  打标
     */
    void recordEvent(String ubcId, int flag);

    /**
     * @param ubcId         UBC事件的id
     * @param veloctity     velocity
     * @param networkStatus 当前网络等级
     * @param pageId        页面id
     * @param duration      耗时
     * @param flag          打标
     */
    void recordEventWithDuration(String ubcId, String veloctity, int networkStatus, String pageId, long duration, int flag);

    /**
     * @param ubcId            UBC事件的id
     * @param velocity         velocity
     * @param networkStatus    当前网络等级
     * @param eventDescription 事件描述
     * @param flag             打标
     */
    void recordEventWithDetail(String ubcId, String velocity, int networkStatus, String eventDescription, int flag);

    /**
     * Like recordEvent, but the event parameters are given as a JSON array.
     */
    void recordEventWithArray(String ubcId, int flag, JSONArray params);

    /**
     * Records an event within the flow named by flowId; eventId is numeric, unlike the string
     * ubcId above.
     */
    void recordFlowEvent(String flowId, int eventId, String param);
}
