/*
 * Wraps a JSON object as a script object's properties, built either from an existing JSONObject or
 * by parsing text.
 */
package com.baidu.searchbox.v8engine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A script object handed from the JS engine to a native api: its properties, as JSON.
 */
public class JsObject {

    private final JSONObject properties;

    public JsObject(JSONObject properties) {
        // Null becomes an empty object, so toJSONObject never returns null.
        this.properties = properties == null ? new JSONObject() : properties;
    }

    /**
     * Parses the object's JSON text; text that is not a JSON object gives an object with no
     * properties.
     */
    public static JsObject parse(String json) {
        try {
            return new JsObject(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            return new JsObject(null);
        }
    }

    public JSONObject toJSONObject() {
        return properties;
    }
}
