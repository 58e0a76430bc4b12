package com.baidu.tuan.core.accountservice.impl;

import com.baidu.sapi2.callback.GetTplStokenCallback;

/**
 * Subclass of GetTplStokenCallback that adds no members of its own.
 */
class SapiAccountService$1 extends GetTplStokenCallback {
}
