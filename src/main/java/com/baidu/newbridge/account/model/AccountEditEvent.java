package com.baidu.newbridge.account.model;

/**
 * @explain 账号修改了
 *
 */
public class AccountEditEvent {

}
