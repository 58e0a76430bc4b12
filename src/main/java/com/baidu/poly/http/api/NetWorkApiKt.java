/*
 * Sends settlement data with a blocking call and reports the outcome through a listener.
 */
package com.baidu.poly.http.api;

import com.baidu.poly.settle.SettleResultListener;

import org.json.JSONArray;

/**
 * Settlement uploads to the cashier server.
 */
public final class NetWorkApiKt {

    /**
     * Uploads the cached commission records: result 0 when the server took them, 1 otherwise (the
     * caller keeps them for the next upload).
     */
    public static void uploadCommissionRecords(JSONArray records, SettleResultListener listener) {
        // Runs on the caller's thread, so call it off the main thread; a null records array also
        // ends in the catch and reports 1.
        try {
            NopApi.request("commission/upload", records.toString());
            if (listener != null) {
                listener.onResult(0, "");
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onResult(1, e.getMessage() == null ? "" : e.getMessage());
            }
        }
    }

    private NetWorkApiKt() {
    }
}
