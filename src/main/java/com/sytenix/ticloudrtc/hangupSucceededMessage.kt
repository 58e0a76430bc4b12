package com.sytenix.ticloudrtc

/**
 * 取消会话信令发送成功
 */
internal val hangupSucceededMessage = { "取消会话信令发送成功" }
