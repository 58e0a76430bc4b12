/*
 * Gson-mapped node of a category tree: each node has display text and a list of children of the
 * same type. isDisplay and isDefault are the flags that CustomFeatureMultiLevelItemListAdapter
 * reads for highlighting and the checked icon, and their setters let callers change them after
 * parsing.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 多级分类数据
 *
 */
public class MiningMultiLevelNodeModel implements Serializable {

    @SerializedName("value")
    private String value;
    /**
     * Stays null when the JSON has no "nodes" key. The adapter treats null and an empty list the
     * same way, as a leaf.
     */
    @SerializedName("nodes")
    private List<MiningMultiLevelNodeModel> nodes;
    /**
     * The class has an implicit no-arg constructor, so Gson runs these initializers and missing
     * keys leave both flags false.
     */
    @SerializedName("isDisplay")
    private boolean isDisplay = false;
    @SerializedName("isDefault")
    private boolean isDefault = false;

    public String getValue() {
        return value;
    }

    public List<MiningMultiLevelNodeModel> getNodes() {
        return nodes;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }
}
