/*
 * Registration body: identity comes through the constructor, while device and SDK details are
 * nullable body vars, so equals, hashCode and copy ignore them.
 */
package com.sytenix.ticloudrtc.bean

data class HttpRegisterParams(
    val requestUniqueId: String? = null,
    val enterpriseId: Int,
    val userId: String,
) {

    var deviceId: String? = null
    var bundleId: String? = null
    var sdkVersion: String? = null
    var osVersion: String? = null
    var vendor: String? = null
    var model: String? = null

    val rtcType = "1"
    val origin = 2
}
