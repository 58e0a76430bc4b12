/*
 * userId and realName map to JSON keys of the same names. isDefault marks the chosen owner and is
 * changed through setDefault.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 可转移的客户归属人（客户经理）
 */
public class BelongerModel {

    @SerializedName("userId")
    private String userId;

    @SerializedName("realName")
    private String realName;

    /**
     * Client-side selection mark; the list shows the chosen owner with it.
     */
    private boolean isDefault;

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * 姓名首字，列表头像中显示；无姓名时为空串
     */
    public String getCustnameFirstChar() {
        if (TextUtils.isEmpty(realName)) {
            return "";
        }
        // Trims first, so leading spaces never become the initial, and a blank name gives an empty
        // string. For example, " abc " gives "a". substring works on UTF-16 units, so a character
        // outside the BMP comes back as half a surrogate pair.
        return realName.trim().isEmpty() ? "" : realName.trim().substring(0, 1);
    }
}
