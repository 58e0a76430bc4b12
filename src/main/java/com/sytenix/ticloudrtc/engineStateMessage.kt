package com.sytenix.ticloudrtc

/**
 * 当前引擎状态
 */
internal val engineStateMessage = { "current engine state: ${TiCloudRTCImpl.getState()}" }
