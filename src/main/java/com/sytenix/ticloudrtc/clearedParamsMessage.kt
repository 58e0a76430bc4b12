package com.sytenix.ticloudrtc

/**
 * 调用 clearBusinessParams 接口，已经将外呼参数置空
 */
internal val clearedParamsMessage = { "已清除外呼参数" }
