/*
 * Gson-mapped login result: phone number, temporary ticket, temporary session id and redirect URL,
 * each under its field's own JSON key.
 */
package com.baidu.crm.lib.account.http;

import com.google.gson.annotations.SerializedName;

public class LoginBean {

    @SerializedName("phoneNumber")
    public String phoneNumber ;

    @SerializedName("tmpTicket")
    public String tmpTicket ;

    @SerializedName("tmpSessionId")
    public String tmpSessionId ;

    @SerializedName("redirectUrl")
    public String redirectUrl ;
}
