/*
 * Collects named fields for one event and writes them, with its id and a timestamp, as JSON.
 */
package com.baidu.poly.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of the payment SDK: its id and its fields.
 */
public class StatisticsData {
    private final String eventId;
    private final JSONObject fields = new JSONObject();

    public StatisticsData(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Returns this for chaining; a repeated key overwrites the old value, and a null value removes
     * the key.
     */
    public StatisticsData put(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException ignored) {
            // a key of null is dropped
        }
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", eventId);
            // The time is taken when toJson runs, not when the event was created.
            json.put("time", System.currentTimeMillis());
            json.put("fields", fields);
        } catch (JSONException ignored) {
            // keys are fixed, so this does not happen
        }
        return json;
    }
}
