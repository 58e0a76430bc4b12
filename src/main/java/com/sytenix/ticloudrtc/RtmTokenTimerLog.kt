/*
 * Supplies a fixed log message for starting the RTM token timer.
 */
package com.sytenix.ticloudrtc

object RtmTokenTimerLog : () -> String {
    override fun invoke() = "start rtm token timer"
}
