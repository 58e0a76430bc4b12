package com.baidu.tuan.core.accountservice;

/**
 * 账户变更监听
 */
public interface AccountListener {
}
