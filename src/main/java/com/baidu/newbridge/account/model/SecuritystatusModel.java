/*
 * Holds the account security status that Gson reads from JSON. It carries four flags and a
 * message, each bound to its JSON key by @SerializedName. The values are exposed only through
 * getters, because the class has no setters.
 */
package com.baidu.newbridge.account.model;

import com.google.gson.annotations.SerializedName;

public class SecuritystatusModel {

    @SerializedName("notice")
    private boolean notice;

    @SerializedName("hasUpdatePwd")
    private boolean hasUpdatePwd;

    @SerializedName("hasSecurityPhone")
    private boolean hasSecurityPhone;

    @SerializedName("upgrade")
    private boolean upgrade;

    @SerializedName("msg")
    private String msg;

    public boolean isNotice() {
        return notice;
    }

    public boolean isHasUpdatePwd() {
        return hasUpdatePwd;
    }

    public boolean isHasSecurityPhone() {
        return hasSecurityPhone;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public String getMsg() {
        return msg;
    }
}
