/*
 * Room and gateway tokens and ids from an info request; only hotline is nullable.
 */
package com.sytenix.ticloudrtc.bean

data class HttpGetInfoResult(
    val roomChannelId: String,
    val roomToken: String,
    val gatewayRoomToken: String,
    val gatewayUid: String,
    val gatewayRtcUid: String,
    val hotline: String?,
    val expires: String
)
