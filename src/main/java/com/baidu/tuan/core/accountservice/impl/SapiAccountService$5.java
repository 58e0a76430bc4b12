package com.baidu.tuan.core.accountservice.impl;

import com.baidu.sapi2.callback.GetDynamicPwdCallback;

/**
 * Extends GetDynamicPwdCallback without overrides, keeping all inherited behaviour.
 */
class SapiAccountService$5 extends GetDynamicPwdCallback {
}
