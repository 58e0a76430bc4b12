/*
 * Holds one string, filled by Gson from the "data" key and exposed read-only.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.google.gson.annotations.SerializedName;

/**
 * 详情表单的json数据
 */
public class FormJsonModel {
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }
}
