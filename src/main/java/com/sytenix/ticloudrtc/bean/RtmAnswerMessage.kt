package com.sytenix.ticloudrtc.bean

/**
 * 接听消息类
 * @property requestUniqueId String
 */
data class RtmAnswerMessage(
    val requestUniqueId: String,
)
