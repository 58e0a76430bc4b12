/*
 * Callback for a WeChat login run: start, the resulting login bean, or failure.
 */
package com.baidu.newbridge.login.utils;

import com.baidu.crm.lib.account.http.WeChatLoginBean;

/**
 * @Description: 微信登录回调
 */
public interface OnWeChatLoginListener {

    void onStart();

    void onSuccess(WeChatLoginBean weChatLoginBean);

    void onFail(int code, String msg);

}
