/*
 * Describes one mobile number as Gson reads and writes it under the JSON keys id, number and
 * readOnly; it can be sent through Java serialization.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 手机号：详情与编辑时的一条手机号
 */
public class MobilePhoneModel implements Serializable {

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
