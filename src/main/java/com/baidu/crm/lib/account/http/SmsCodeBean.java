/*
 * Gson target for getLoginPhoneCode; its phoneSessionId is stored and later sent back by smsLogin.
 */
package com.baidu.crm.lib.account.http;

import com.google.gson.annotations.SerializedName;

public class SmsCodeBean {

    @SerializedName("phoneSessionId")
    public String phoneSessionId;
}
