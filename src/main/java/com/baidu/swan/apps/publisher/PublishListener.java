/*
 * Single-method callback: the implementer receives one JSON object through onPublish.
 */
package com.baidu.swan.apps.publisher;

import org.json.JSONObject;

public interface PublishListener {
    void onPublish(JSONObject jSONObject);
}
