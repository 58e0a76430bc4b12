/*
 * Holds one customer tier tag. Gson fills the server fields, while the select and business flags
 * start false and change only through their setters.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 客户分层标签。select and business are client-side state: select marks a tag chosen in the edit
 * view, business marks the rebate tags the detail screen adds itself.
 */
public class TagModel implements Serializable {

    @SerializedName("tagId")
    public long tagId;

    /**
     * Private yet still mapped, because Gson reads and writes fields by reflection; other code
     * reads it through getTagName.
     */
    @SerializedName("tagName")
    private String tagName;

    /**
     * 1 marks an important tag; any other value a normal one.
     */
    @SerializedName("importance")
    public double importance;

    /**
     * 1 marks a tag that has been discarded.
     */
    @SerializedName("deleted")
    public int deleted;

    private boolean select;

    private boolean business;

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Returns the client-side business flag, which only setBusiness changes.
     */
    public boolean getBusiness() {
        return business;
    }

    public void setBusiness(boolean business) {
        this.business = business;
    }
}
