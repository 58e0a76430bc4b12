package com.baidu.crm.lib.account.http;

/**
 * client callback
 *
 */
public interface BaseAccountCallback<T> {

    /**
     * success
     * @param t <T>
     */
    void onResponse(BaseAccountResponse<T> t) ;

    /**
     * fail
     * @param results  String
     * @param result  int
     */
    void onError(String results,int... result) ;

}
