/*
 * Turns a map of lifecycle params into a lifecycle event whose data is the params as a JSON object
 * string.
 */
package com.baidu.swan.apps.event.message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A lifecycle event of the mini-app (show, hide, ...) sent to the script side, with its params.
 */
public class SwanAppLifecycleMessage extends SwanAppBaseMessage<String> {

    private final Map<String, String> params;

    public SwanAppLifecycleMessage(HashMap<String, String> params) {
        // A null map is replaced by an empty one, so the data becomes {}.
        this.params = params == null ? new HashMap<String, String>() : params;
        this.mEventName = "lifecycle";
        // The JSON is built once here, so later changes to the caller's map never show up in
        // mData.
        this.mData = new JSONObject(this.params).toString();
    }
}
