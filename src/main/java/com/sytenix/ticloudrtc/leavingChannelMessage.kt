package com.sytenix.ticloudrtc

/**
 * rtc 离开频道
 */
internal val leavingChannelMessage = { "rtc leaving channel" }
