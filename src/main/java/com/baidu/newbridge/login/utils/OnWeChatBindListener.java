/*
 * Callback for the outcome of binding a WeChat account.
 */
package com.baidu.newbridge.login.utils;

public interface OnWeChatBindListener {

    void onSuccess();

    void onFail(int code, String msg);

}
