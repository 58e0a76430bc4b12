/*
 * Holds one submitted form row as getResultModels fills it: the row key, saved values, display
 * values, optional enable flags and a retained flag. Its Gson names are fixed by @SerializedName,
 * and getSaveValueString gives a readable summary of the saved values.
 */
package com.baidu.newbridge.dynamicform.parse;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @desc 动态表单输出结果Model
 */

public class DynamicResultModel implements KeepAttr {
    @SerializedName("rowKey")
    private String rowKey;
    @SerializedName("enableValue")
    private List<Boolean> enableValue;
    @SerializedName("saveValue")
    private List<Object> saveValue;
    @SerializedName("showValue")
    private List<String> showValue;
    @SerializedName("isRetained")
    private boolean isRetained;

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public List<Boolean> getEnableValue() {
        return enableValue;
    }

    public void setEnableValue(List<Boolean> enableValue) {
        this.enableValue = enableValue;
    }

    public List<Object> getSaveValue() {
        return saveValue;
    }

    /**
     * Joins the saved values with ", ", so [1, "a"] gives "1, a". A null or empty list gives "".
     */
    public String getSaveValueString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (null != saveValue && saveValue.size() > 0) {
            for (int i = 0; i < saveValue.size(); i++) {
                stringBuilder.append(this.saveValue.get(i));
                if (i < saveValue.size() - 1)
                    stringBuilder.append(", ");
            }
        }
        return stringBuilder.toString();
    }

    public void setSaveValue(List<Object> saveValue) {
        this.saveValue = saveValue;
    }

    public List<String> getShowValue() {
        return showValue;
    }

    public void setShowValue(List<String> showValue) {
        this.showValue = showValue;
    }

    public boolean isRetained() {
        return isRetained;
    }

    public void setRetained(boolean retained) {
        isRetained = retained;
    }
}
