package com.baidu.crm.lib.account.http;

/**
 * 通用的request回调接口
 *
 */

public interface CommonCallback {

    /**
     * request success return, result will be store data or you want to transfer
     *
     * @param result Object
     */
    void onSuccess(Object result);

    /**
     * request or response return fail
     */
    void onFail();

}
