package com.sytenix.ticloudrtc

/**
 * 销毁引擎成功
 */
internal val engineDestroyedMessage = { "引擎销毁成功" }
