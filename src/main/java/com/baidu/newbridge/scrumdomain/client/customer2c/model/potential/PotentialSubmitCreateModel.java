/*
 * One submitted field value for creating a potential. It holds a row key, a retained flag and
 * three lists: enable flags, saved values and shown values, each under the JSON key given in its
 * annotation. Nothing in this class ties the three list lengths together.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.potential;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PotentialSubmitCreateModel implements KeepAttr, Serializable {

    @SerializedName("rowKey")
    private String rowKey;

    @SerializedName("isRetained")
    private boolean isRetained;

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
