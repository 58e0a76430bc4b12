package com.baidu.tuan.core.accountservice.impl;

/**
 * Implements GetStokenCallback, which declares no methods to implement.
 */
class SapiAccountService$3 implements SapiAccountService.GetStokenCallback {
}
