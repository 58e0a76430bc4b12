/*
 * Gson-read, getter-only response carrying just the customer id from the custId key.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

/**
 * 跟进程度成功结果
 */
public class FollowDegreeSuccessModel {
    @SerializedName("custId")
    private long custId;

    public long getCustId() {
        return custId;
    }
}
