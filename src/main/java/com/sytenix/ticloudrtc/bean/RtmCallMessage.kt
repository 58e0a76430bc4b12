/*
 * Carries the data for a call request as a data class. Only constructor values take part in the
 * generated equals, hashCode and copy; the mutable properties below do not.
 */
package com.sytenix.ticloudrtc.bean

import com.sytenix.ticloudrtc.utils.JsonConvert

data class RtmCallMessage(
    val requestUniqueId: String,
    val enterpriseId: Int,
    val gatewayRtcUid: String,
    val userId: String, var type: Int,
    val tel: String,
    val roomChannelId: String,
    val gatewayRoomToken: String,
    val expires: Int, val userField: String = ""
) : JsonConvert {
    /**
     * These properties start at zero or empty and are assigned after construction.
     */
    var uid: Int = 0
    var clid: String = ""
    var hotline: String = ""
    var callerNumber: String = ""
    var cno: String = ""
}
