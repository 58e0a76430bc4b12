package com.sytenix.ticloudrtc.validator

/**
 * 支持参数校验接口
 */
interface Verifiable
