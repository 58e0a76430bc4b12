package com.baidu.tuan.core.accountservice;

/**
 * 动态短信密码验证码
 */

public interface DynamicPwdCaptchaHandler extends DynamicPwdHandler {
}
