/*
 * Body for renewing the access token, with rtcType and origin fixed.
 */
package com.sytenix.ticloudrtc.bean

data class HttpRenewAccessTokenParams(
    val requestUniqueId: String? = null,
    val enterpriseId: Int,
    val userId: String,
) {
    val rtcType = "1"
    val origin = 2
}
