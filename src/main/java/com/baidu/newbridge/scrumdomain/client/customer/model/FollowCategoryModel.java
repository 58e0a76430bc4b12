/*
 * One follow-up category: its type, its label, and an int default flag that isDefault turns into a
 * boolean.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

/**
 * 跟进记录分类
 */
public class FollowCategoryModel {

    /**
     * The server sends the flag as an int; only 1 means default.
     */
    private static final int DEFAULT_SELECT = 1;

    @SerializedName("type")
    private int type;

    @SerializedName("text")
    private String text;

    @SerializedName("isDefault")
    private int isDefault;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public boolean isDefault() {
        // Any value other than 1, such as 0 or 2, reads as not default.
        return isDefault == DEFAULT_SELECT;
    }
}
