/*
 * Token reply with nullable RTC and RTM tokens, each with its own expiry value.
 */
package com.sytenix.ticloudrtc.bean

data class HttpGetTokenResult(
    val rtcToken: String?,
    val rtmToken: String?,
    val rtcExpires: Int,
    val rtmExpires: Int,
)
