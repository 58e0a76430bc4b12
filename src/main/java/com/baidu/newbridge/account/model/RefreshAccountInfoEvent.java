package com.baidu.newbridge.account.model;

/**
 * @explain 刷新账户信息
 *
 */
public class RefreshAccountInfoEvent {
}
