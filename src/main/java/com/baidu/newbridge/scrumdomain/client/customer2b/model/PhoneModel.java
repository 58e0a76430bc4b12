/*
 * Holds a single phone number under the JSON keys id, number and readOnly, in the same shape as
 * the mobile, landline and company number models, and is Java-serializable.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 新建时提交的电话号码（手机、固话、公司电话通用）
 */
public class PhoneModel implements Serializable {

    /**
     * Server id of the number; null for a number that is new on this device.
     */
    @SerializedName("id")
    public Long id;

    @SerializedName("number")
    public String number;

    /**
     * True when the number may be shown but not changed.
     */
    @SerializedName("readOnly")
    public boolean readOnly;
}
