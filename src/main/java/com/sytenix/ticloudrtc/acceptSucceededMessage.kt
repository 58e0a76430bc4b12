package com.sytenix.ticloudrtc

/**
 * 接受会话邀请请求成功
 */
internal val acceptSucceededMessage = { "acceptRemoteInvitation 调用成功" }
