/*
 * Abstract base for the SAPI-backed account service that gathers the callback types it uses. It
 * defines a stoken result status enum and empty nested subclasses of the SAPI callback types for
 * stoken, user info, dynamic password, captcha and portrait calls.
 */
package com.baidu.tuan.core.accountservice.impl;

import com.baidu.tuan.core.accountservice.AccountService;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.shell.callback.GetUserInfoCallBack;
import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.sapi2.callback.SetPortraitCallback;

public abstract class SapiAccountService implements AccountService {

	public interface GetStokenCallback {

		/**
		 * Status codes 0 through 5 for fetching an stoken, where only 0 means success and the
		 * others name the failing step.
		 */
		public static enum StokenBackSatatus {
			STOKEN_SUCCESS(0x0), // 成功
			STOKEN_PASSSDK_CALLBACK_FAIL(0x1), // 安全验证失败
			STOKEN_PASSSDK_ENV_PARAMS_ERROR(0x2), // 环境异常
			STOKEN_PASSSDK_CALLBACK_STOKEN_LIST_EMPTY(0x3), // 返回的tplStokenMap中的list为空
			STOKEN_PASSSDK_CALLBACK_STOKEN_EMPTY_BY_TPL(0x4), // 返回的tplStokenMap中对应的stoken为空
			STOKEN_PASSSDK_PARSE_EXCEPTOIN(0x5); // 解析map异常
			/**
			 * Numeric code given to each constant by its constructor.
			 */
			int value;

			StokenBackSatatus(int value) {
				this.value = value;
			}
		}
	}

	static class TplStokenCallback extends GetTplStokenCallback {
	}

	static class StokenCallback implements SapiAccountService.GetStokenCallback {
	}

	static class AnotherStokenCallback implements SapiAccountService.GetStokenCallback {
	}

	static class UserInfoCallback extends GetUserInfoCallBack {
	}

	static class DynamicPwdCallback extends GetDynamicPwdCallback {
	}

	static class CaptchaCallback implements SapiCallback<GetCaptchaResult> {
	}

	static class PortraitCallback extends SetPortraitCallback {
	}
}
