package com.baidu.tuan.core.accountservice.impl;

import com.baidu.tuan.core.accountservice.AccountService;

public abstract class SapiAccountService implements AccountService {

	public interface GetStokenCallback {

		/**
		 * Each status carries a fixed code from 0 to 5. Only STOKEN_SUCCESS (0) means success.
		 */
		public static enum StokenBackSatatus {
			STOKEN_SUCCESS(0x0), // 成功
			STOKEN_PASSSDK_CALLBACK_FAIL(0x1), // 安全验证失败
			STOKEN_PASSSDK_ENV_PARAMS_ERROR(0x2), // 环境异常
			STOKEN_PASSSDK_CALLBACK_STOKEN_LIST_EMPTY(0x3), // 返回的tplStokenMap中的list为空
			STOKEN_PASSSDK_CALLBACK_STOKEN_EMPTY_BY_TPL(0x4), // 返回的tplStokenMap中对应的stoken为空
			STOKEN_PASSSDK_PARSE_EXCEPTOIN(0x5); // 解析map异常
			int value;

			StokenBackSatatus(int value) {
				this.value = value;
			}
		}
	}
}
