/*
 * Gson envelope for API replies: payload in result, status code in retcode, message in retmsg.
 */
package com.baidu.crm.lib.account.http;

import com.google.gson.annotations.SerializedName;

public class BaseAccountResponse<T> {

    @SerializedName("result")
    public T result ;
    @SerializedName("retcode")
    public int retcode ;
    @SerializedName("retmsg")
    public String retMsg ;

}
