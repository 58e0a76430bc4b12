/*
 * Keeps the response's data field as a raw String, left unparsed for FormJsonModelCallBack.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.google.gson.annotations.SerializedName;

public class FormJsonModel {


    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }


}
