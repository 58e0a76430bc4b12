/*
 * Gson target for the getPhoneCode result; the JSON key is smsCodeid, and Gson matches keys
 * exactly.
 */
package com.baidu.crm.lib.account.http;

import com.google.gson.annotations.SerializedName;

public class SmsBean {

    @SerializedName("smsCodeid")
    public String smsCodeId;
}
