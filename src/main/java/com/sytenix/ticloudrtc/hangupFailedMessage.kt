package com.sytenix.ticloudrtc

/**
 * 取消会话信令发送失败
 */
internal val hangupFailedMessage = { "取消会话信令发送失败" }
