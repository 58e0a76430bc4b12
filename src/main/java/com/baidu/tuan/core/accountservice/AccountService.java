package com.baidu.tuan.core.accountservice;

/**
 * 登录及用户信息管理服务
 */
public interface AccountService {
}
