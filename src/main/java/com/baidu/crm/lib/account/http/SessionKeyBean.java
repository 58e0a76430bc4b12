/*
 * Gson target for the session-key reply; fetchSessionKey decrypts the sr value into serverRandom
 * and stores sid unchanged.
 */
package com.baidu.crm.lib.account.http;

import com.google.gson.annotations.SerializedName;

public class SessionKeyBean {

    @SerializedName("sr")
    public String serverRandom;

    @SerializedName("sid")
    public String sid;
}
