package com.baidu.tuan.core.accountservice.impl;

import com.baidu.sapi2.shell.callback.GetUserInfoCallBack;

/**
 * Extends GetUserInfoCallBack without overrides, keeping all inherited behaviour.
 */
class SapiAccountService$4 extends GetUserInfoCallBack {
}
