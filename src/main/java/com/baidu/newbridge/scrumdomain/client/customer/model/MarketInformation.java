/*
 * Read-only name and value pair mapped from the JSON keys of the same names; both stay null when
 * missing.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

/**
 * 营销页信息的一项：名称与值
 */
public class MarketInformation {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
