package com.sytenix.ticloudrtc

/**
 * 调用 clearBusinessParams 接口，因为 context 为空，无法生效
 */
internal val missingContextMessage = { "context 为空，无法清除外呼参数" }
