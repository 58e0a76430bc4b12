/*
 * Serializable tree node with a numeric key, a display value and child nodes of the same type. It
 * is filled by Gson or by the full constructor. isDisplay is the only field with a setter and
 * holds a per-node display flag.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TwoLevelModel implements Serializable {

    @SerializedName("key")
    private long key;

    @SerializedName("value")
    private String value;

    /**
     * Recursive, so depth is set only by the data; a leaf's childNodes is null when the key is
     * missing.
     */
    @SerializedName("childNodes")
    private List<TwoLevelModel> childNodes;

    private boolean isDisplay = false;

    public TwoLevelModel() {
    }

    /**
     * childNodes is kept by reference, not copied, so the caller's list and this node share
     * changes.
     */
    public TwoLevelModel(long key, String value, List<TwoLevelModel> childNodes, boolean isDisplay) {
        this.key = key;
        this.value = value;
        this.childNodes = childNodes;
        this.isDisplay = isDisplay;
    }

    public long getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public List<TwoLevelModel> getChildNodes() {
        return childNodes;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }
}
