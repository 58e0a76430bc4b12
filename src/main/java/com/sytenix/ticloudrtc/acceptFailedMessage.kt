package com.sytenix.ticloudrtc

/**
 * 接受会话邀请请求失败
 */
internal val acceptFailedMessage = { "acceptRemoteInvitation 调用失败" }
