/*
 * Request body for registering an employee: a company row key, a retained flag and three value
 * lists. Gson writes each field under its SerializedName key.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.official;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * description: 提交注册员工的数据模型
 *
 */
public class OfficialSubmitCreateModel implements KeepAttr, Serializable {

    @SerializedName("rowKey")
    private String rowKey;//企业标识

    /**
     * A primitive boolean, so it is false unless setRetained(true) is called.
     */
    @SerializedName("isRetained")
    private boolean isRetained;//默认为false

    /**
     * The three lists are set separately and nothing in this class keeps their lengths or order in
     * step.
     */
    @SerializedName("enableValue")
    private List<Boolean> enableValue;

    @SerializedName("saveValue")
    private List<String> saveValue;

    @SerializedName("showValue")
    private List<String> showValue;

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    /**
     * Bean accessor named after the field; the JSON key stays isRetained because of the
     * annotation.
     */
    public boolean isRetained() {
        return isRetained;
    }

    public void setRetained(boolean retained) {
        isRetained = retained;
    }

    public List<Boolean> getEnableValue() {
        return enableValue;
    }

    public void setEnableValue(List<Boolean> enableValue) {
        this.enableValue = enableValue;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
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
