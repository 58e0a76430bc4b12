/*
 * Gathers an error, its launch info and its origin through chained setters, then turns them into a
 * flat JSON record on demand. Fields are read only when toJSONObject runs, so the setters may be
 * called in any order.
 */
package com.baidu.swan.apps.statistic.event;

import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.trace.ErrCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stability statistic: an error of a launch, with the app, the frame type it ran in and its
 * launch info.
 */
public class SwanAppStabilityEvent {

    private ErrCode errCode;
    private SwanAppLaunchInfo launchInfo;
    private String from;
    private String appId;

    public SwanAppStabilityEvent setErrCode(ErrCode errCode) {
        this.errCode = errCode;
        return this;
    }

    public SwanAppStabilityEvent setLaunchInfo(SwanAppLaunchInfo launchInfo) {
        this.launchInfo = launchInfo;
        return this;
    }

    public SwanAppStabilityEvent setFrom(String from) {
        this.from = from;
        return this;
    }

    public SwanAppStabilityEvent setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * The event as the statistics record it.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so an unset from or appid is left
            // out rather than written as null.
            json.put("from", from);
            json.put("appid", appId);
            if (errCode != null) {
                // The code goes in as a string: feature 2 with error 3 gives "20003". msg takes
                // the whole toString, including detail and desc.
                json.put("errcode", String.valueOf(errCode.code()));
                json.put("msg", errCode.toString());
            }
            if (launchInfo != null) {
                json.put("source", launchInfo.getLaunchSource());
            }
        } catch (JSONException e) {
            // keys are fixed strings; put cannot fail here
        }
        return json;
    }
}
