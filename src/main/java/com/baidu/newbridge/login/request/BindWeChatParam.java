/*
 * Request body for binding WeChat, carrying an authorization code and refresh token.
 */
package com.baidu.newbridge.login.request;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * @Description: 绑定微信的请求参数
 */
public class BindWeChatParam implements KeepAttr {

    public String wxCode;
    public String wxRefreshToken;
}
