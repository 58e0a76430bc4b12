package com.sytenix.ticloudrtc.validator

/**
 * 参数校验结果
 */
data class ValidateResult(val isSuccess: Boolean, val reason: String = "")
