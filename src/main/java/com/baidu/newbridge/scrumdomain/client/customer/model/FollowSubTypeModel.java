/*
 * Gson-mapped follow-up subtype option with display text, a subtype code and a default title; the
 * default flag arrives as an integer and is exposed as a boolean.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

public class FollowSubTypeModel {

    private static final int DEFAULT_SELECT = 1;

    @SerializedName("text")
    private String text;
    @SerializedName("isDefault")
    private int isDefault;
    @SerializedName("subType")
    private int subType;
    @SerializedName("defaultTitle")
    private String defaultTitle;

    public String getText() {
        return text;
    }

    /**
     * Only the value 1 counts as default; 0, 2 or any other integer reads false. The setter writes
     * back 1 or 0.
     */
    public boolean isDefault() {
        return isDefault == DEFAULT_SELECT;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault ? 1 : 0;
    }

    public int getSubType() {
        return subType;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }
}
