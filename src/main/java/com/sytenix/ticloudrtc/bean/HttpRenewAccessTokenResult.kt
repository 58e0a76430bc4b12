/*
 * Reply to an access-token renewal, carrying only the access-token expiry.
 */
package com.sytenix.ticloudrtc.bean

data class HttpRenewAccessTokenResult(
    val accessTokenExpires: Int,
)
