/*
 * Read-only holder; hint is null unless the reply carries a "hint" key.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

/**
 * 商机提醒检查结果；hint 非空时向用户提示
 */
public class CheckOpportunityModel {

    @SerializedName("hint")
    private String hint;

    public String getHint() {
        return hint;
    }
}
