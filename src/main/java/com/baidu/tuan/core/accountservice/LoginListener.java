package com.baidu.tuan.core.accountservice;

/**
 * 登录成功回调
 */
public interface LoginListener {
}
