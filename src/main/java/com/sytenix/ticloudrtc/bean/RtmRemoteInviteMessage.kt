/*
 * Only the two constructor values take part in the generated equals and copy.
 */
package com.sytenix.ticloudrtc.bean

import com.sytenix.ticloudrtc.utils.JsonConvert

data class RtmRemoteInviteMessage(val requestUniqueId: String = "", val enterpriseId: Int) :
    JsonConvert {
    var expires: Int = 0
    var callId: String = ""
    var customerNumber: String = ""
    /**
     * Defaults to 2, while the other properties default to zero or empty.
     */
    var type: Int = 2
    var callerNumber: String = ""
    var roomChannelId: String = ""
    var sdkRoomToken: String = ""
    var userField: String = ""
}
