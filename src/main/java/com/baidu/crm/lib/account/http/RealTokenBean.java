/*
 * Gson target for the getRealToken result; each field is filled from the JSON key named in its
 * annotation.
 */
package com.baidu.crm.lib.account.http;

import com.google.gson.annotations.SerializedName;

public class RealTokenBean {

    @SerializedName("realUcSt")
    public String realUcSt;

    @SerializedName("acctToken")
    public String acctToken;

    @SerializedName("loginId")
    public String loginId;

    @SerializedName("ucid")
    public String ucid;

    @SerializedName("acctId")
    public String acctId;
}
