package com.baidu.tuan.core.accountservice.impl;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;

/**
 * SapiCallback for GetCaptchaResult that declares no members of its own.
 */
class SapiAccountService$6 implements SapiCallback<GetCaptchaResult> {
}
