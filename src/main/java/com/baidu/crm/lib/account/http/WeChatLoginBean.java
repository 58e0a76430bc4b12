/*
 * Gson model for a login reply, mapping the server's acctToken, acctName, loginId, acctId and
 * refreshToken keys onto fields.
 */
package com.baidu.crm.lib.account.http;

import com.google.gson.annotations.SerializedName;

public class WeChatLoginBean {

    @SerializedName("acctToken")
    public String accountToken;

    @SerializedName("acctName")
    public String accountName;

    @SerializedName("loginId")
    public String loginId;

    @SerializedName("acctId")
    public String acctId;

    @SerializedName("refreshToken")
    public String refreshToken;
}
