/*
 * Marker type for captcha result handling, declared with no methods.
 */
package com.baidu.tuan.core.accountservice;

public interface CaptchaHandler {
}
