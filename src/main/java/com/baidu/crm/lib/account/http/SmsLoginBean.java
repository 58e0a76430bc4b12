/*
 * Gson target for the validateLoginPhoneCode result, passed unchanged to the smsLogin callback;
 * any field missing from the JSON stays null.
 */
package com.baidu.crm.lib.account.http;

import com.google.gson.annotations.SerializedName;

public class SmsLoginBean {

    @SerializedName("loginId")
    public String loginId;

    @SerializedName("realToken")
    public String realToken;

    @SerializedName("acctName")
    public String acctName;

    @SerializedName("acctId")
    public String acctId;
}
