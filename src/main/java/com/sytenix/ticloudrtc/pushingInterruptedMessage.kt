package com.sytenix.ticloudrtc

/**
 * 任务被中断
 */
internal val pushingInterruptedMessage = { "PushingTask Interrupted" }
