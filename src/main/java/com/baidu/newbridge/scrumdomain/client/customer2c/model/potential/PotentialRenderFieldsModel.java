package com.baidu.newbridge.scrumdomain.client.customer2c.model.potential;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 线索详情-渲染字段：选项类字段（fieldName + "Detail"）的一个选项
 */
public class PotentialRenderFieldsModel implements Serializable {

    /**
     * Option key, the value that is saved.
     */
    @SerializedName("key")
    public String key;

    /**
     * Option text, the value that is shown.
     */
    @SerializedName("value")
    public String value;

    /**
     * False for an option that is kept for display but can no longer be chosen.
     */
    @SerializedName("enable")
    public boolean enable;
}
