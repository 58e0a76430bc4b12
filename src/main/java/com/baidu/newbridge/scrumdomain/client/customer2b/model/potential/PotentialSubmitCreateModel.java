/*
 * Holds values submitted with the create-lead form: lists of saved values, shown values and enable
 * flags, plus a retain flag and a row key, each mapped to a JSON key. Nothing in the class checks
 * the lengths of the three lists against each other. Accessors only store and return references.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.potential;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 新建线索-提交表单
 *
 *
 */

public class PotentialSubmitCreateModel implements KeepAttr, Serializable {
    //保存值
    @SerializedName("saveValue")
    private List<String> saveValue;
    //显示值
    @SerializedName("showValue")
    private List<String> showValue;
    /**
     * Entries are Boolean wrappers and can be null, and unboxing a null entry into a boolean
     * throws NullPointerException.
     */
    @SerializedName("enableValue")
    private List<Boolean> enableValue;
    //是否保留
    @SerializedName("isRetained")
    private boolean isRetained;
    /**
     * Null when never set or when the JSON has no rowKey key.
     */
    @SerializedName("rowKey")
    private String rowKey;

    /**
     * Explicit no-argument constructor that Gson can call before filling the fields.
     */
    public PotentialSubmitCreateModel() {
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    /**
     * Named isRetained, but Gson reads and writes the field under its annotated key and ignores
     * this method.
     */
    public boolean isRetained() {
        return isRetained;
    }

    /**
     * Sets the same flag that isRetained returns; a primitive boolean, so it defaults to false
     * when never set.
     */
    public void setRetained(boolean isRetained) {
        this.isRetained = isRetained;
    }

    public List<Boolean> getEnableValue() {
        return enableValue;
    }

    public void setEnableValue(List<Boolean> enableValue) {
        this.enableValue = enableValue;
    }

    public List<String> getSaveValue() {
        return saveValue;
    }

    public void setSaveValue(List<String> saveValue) {
        this.saveValue = saveValue;
    }

    public List<String> getShowValue() {
        return showValue;
    }

    public void setShowValue(List<String> showValue) {
        this.showValue = showValue;
    }
}
