package com.sytenix.ticloudrtc

/**
 * 接听呼叫
 */
internal val acceptCallMessage = { "acceptCall" }
