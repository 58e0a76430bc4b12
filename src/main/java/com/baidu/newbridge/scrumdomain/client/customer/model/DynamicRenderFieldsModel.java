/*
 * One option of a choice field, as key, value and enable. enable defaults to false, so an option
 * whose JSON lacks that key reads as not selectable.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

/**
 * 动态表单-渲染字段：选项类字段（fieldName + "Detail"）的一个选项
 */
public class DynamicRenderFieldsModel {

    /**
     * Option key, the value that is saved.
     */
    @SerializedName("key")
    private String key;

    /**
     * Option text, the value that is shown.
     */
    @SerializedName("value")
    private String value;

    /**
     * False for an option that is kept for display but can no longer be chosen.
     */
    @SerializedName("enable")
    private boolean enable;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnable() {
        return enable;
    }
}
