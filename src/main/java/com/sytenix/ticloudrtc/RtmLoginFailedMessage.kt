/*
 * Fixed log text reporting that the RTM login failed.
 */
package com.sytenix.ticloudrtc

internal object RtmLoginFailedMessage : () -> String {
    override fun invoke(): String {
        return "rtm login failed"
    }
}
