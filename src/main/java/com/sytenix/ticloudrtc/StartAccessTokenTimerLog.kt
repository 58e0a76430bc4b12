/*
 * Supplies a fixed log message for starting the access token timer.
 */
package com.sytenix.ticloudrtc

object StartAccessTokenTimerLog : () -> String {
    override fun invoke() = "start access token timer"
}
