/*
 * Info request parameters; the fixed body values rtcType and origin sit outside data-class
 * equality and copy.
 */
package com.sytenix.ticloudrtc.bean

data class HttpGetInfoParams(
    val requestUniqueId: String? = null,
    val enterpriseId: Int,
    val userId: String,
    val type: Int,
    val hotline: String? = null,
    val userField: String? = null
) {
    val rtcType = "1"

    val origin = 2
}
