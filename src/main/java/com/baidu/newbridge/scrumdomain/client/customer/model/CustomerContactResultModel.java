/*
 * Gson model of one contact-check hit: a customer id and a JSON object whose keys
 * ContactCheckUtils.checkResult reads as contact types.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

public class CustomerContactResultModel {

    @SerializedName("custId")
    private int custId;
    @SerializedName("contactWays")
    private JSONObject contactWays;

    public int getCustId() {
        return custId;
    }

    public JSONObject getContactWays() {
        return contactWays;
    }
}
