/*
 * Same tree node as TwoLevelModel but with a String key, plus setters for key, value and children
 * so nodes can be built or edited after parsing. Java serialization of a node also carries its
 * whole subtree through childNodes, so those lists must be serializable.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TwoLevelStringModel implements Serializable {

    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    @SerializedName("childNodes")
    private List<TwoLevelStringModel> childNodes;

    /**
     * Not annotated, so Gson maps it by field name; it starts false and is changed only through
     * setDisplay, the constructor or JSON.
     */
    private boolean isDisplay = false;

    public TwoLevelStringModel() {
    }

    /**
     * Stores the given list by reference; pass null for a leaf, since nothing replaces it with an
     * empty list.
     */
    public TwoLevelStringModel(String key, String value, List<TwoLevelStringModel> childNodes, boolean isDisplay) {
        this.key = key;
        this.value = value;
        this.childNodes = childNodes;
        this.isDisplay = isDisplay;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the live list, possibly null, so edits through it change this node's subtree.
     */
    public List<TwoLevelStringModel> getChildNodes() {
        return childNodes;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Replaces the whole child list by reference; the old list is no longer attached to this node.
     */
    public void setChildNodes(List<TwoLevelStringModel> childNodes) {
        this.childNodes = childNodes;
    }
}
