/*
 * Error carrier passed to procedure error handlers, pairing a numeric code with a message.
 */
package com.baidu.newbridge.login.model;

/**
 * @Description: 微信登录失败业务bean
 */
public class WeChatLoginErrorResult {

    public int code;
    public String msg;

    public WeChatLoginErrorResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

}
