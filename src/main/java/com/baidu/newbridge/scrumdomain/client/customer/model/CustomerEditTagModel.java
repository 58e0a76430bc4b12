/*
 * Represents a customer tag parsed by Gson, plus two client-side flags, business and isSelect,
 * that can be changed through setters. importance and deleted arrive as integers and are read as
 * booleans, where only 1 counts as true.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerEditTagModel implements Serializable {

    @SerializedName("tagId")
    private long tagId;

    @SerializedName("tagName")
    private String tagName;

    @SerializedName("importance")
    private int importance;

    @SerializedName("deleted")
    private int deleted;

    @SerializedName("tagType")
    private String tagType;

    @SerializedName("tagNum")
    private int tagNum;

    @SerializedName("tagTypeName")
    private String tagTypeName;

    @SerializedName("remark")
    private String remark;

    @SerializedName("describe")
    private String describe;

    private boolean business;

    /**
     * Starts unselected and is changed through setSelect.
     */
    private boolean isSelect = false;

    public boolean getBusiness() {
        return business;
    }

    public void setBusiness(boolean business) {
        this.business = business;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Only 1 means important; 0, 2 or a missing key all give false.
     */
    public boolean isImportance() {
        return importance == 1;
    }

    public boolean isDelete() {
        return deleted == 1;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }
}
