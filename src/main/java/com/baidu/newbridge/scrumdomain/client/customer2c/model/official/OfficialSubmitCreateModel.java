/*
 * Submission payload for an official-site channel entry: a row key, a retained flag and three
 * value lists. Each is written and read under the JSON key in its annotation.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.official;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 官网渠道提交model
 * */
public class OfficialSubmitCreateModel implements KeepAttr, Serializable {
    @SerializedName("rowKey")
    private String rowKey;
    /**
     * The field carries an is prefix while its accessors are isRetained and setRetained. Gson
     * reads the field itself, so the annotation keeps the JSON key as isRetained whatever the
     * accessors are called.
     */
    @SerializedName("isRetained")
    private boolean isRetained;
    /**
     * The three lists are set independently, and nothing in this class checks that their lengths
     * match.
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
