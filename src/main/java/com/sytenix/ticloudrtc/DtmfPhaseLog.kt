package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.bean.RtmMessageBaseBean

/**
 * Renders a log line with the current message value; a null message prints as null.
 */
class DtmfPhaseLog protected constructor() : () -> String {
    var message: RtmMessageBaseBean? = null

    override fun invoke() = "dtmf rtm message： $message"
}
