package com.baidu.tuan.core.accountservice.impl;

import com.baidu.sapi2.callback.SetPortraitCallback;

/**
 * Extends SetPortraitCallback without overrides, keeping all inherited behaviour.
 */
class SapiAccountService$7 extends SetPortraitCallback {
}
