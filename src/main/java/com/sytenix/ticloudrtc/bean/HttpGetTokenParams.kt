/*
 * Request body for fetching tokens; rtcType and origin are fixed body constants, so equals and
 * copy ignore them.
 */
package com.sytenix.ticloudrtc.bean

data class HttpGetTokenParams(
    val requestUniqueId: String? = null,
    val enterpriseId: String,
    val userId: String,
    val roomChannelId: String? = null,
    val type: Int,
) {
    val rtcType = "1"
    val origin = 2
}
