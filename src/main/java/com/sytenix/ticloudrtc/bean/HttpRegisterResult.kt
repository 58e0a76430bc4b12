/*
 * Registration reply holding an app id, a numeric uid, an RTM token with its expiry, and an
 * access-token expiry.
 */
package com.sytenix.ticloudrtc.bean

data class HttpRegisterResult(
    val appId: String = "",
    val uid: Int,
    val rtmToken: String,
    val expires: Int,
    val accessTokenExpires: Int,
)
