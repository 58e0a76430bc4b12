package com.baidu.poly.http.api

import com.baidu.poly.settle.SettleResultListener
import org.json.JSONArray

/**
 * Uploads the cached commission records to the cashier server: result 0 when the server took them,
 * 1 otherwise (the caller keeps them for the next upload).
 */
fun uploadCommissionRecords(records: JSONArray, listener: SettleResultListener?) {
    try {
        NopApi.request("commission/upload", records.toString())
        listener?.onResult(0, "")
    } catch (e: Exception) {
        listener?.onResult(1, e.message ?: "")
    }
}
