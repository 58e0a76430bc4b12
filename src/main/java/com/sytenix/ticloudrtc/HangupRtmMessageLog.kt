/*
 * Produces a log line embedding the hang-up RTM message's string form when invoked.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.bean.RtmMessageBaseBean

internal class HangupRtmMessageLog(private val message: RtmMessageBaseBean) : () -> String {
    override fun invoke(): String = "hangup rtm message: $message"
}
