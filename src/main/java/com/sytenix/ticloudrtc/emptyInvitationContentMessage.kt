package com.sytenix.ticloudrtc

/**
 * 会话邀请内容为空
 */
internal val emptyInvitationContentMessage = { "会话邀请内容为空" }
