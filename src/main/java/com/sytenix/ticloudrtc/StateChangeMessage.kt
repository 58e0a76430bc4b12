/*
 * Builds a two-line log of the RTC connection state and change reason, with each name looked up
 * from its code.
 */
package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

internal class StateChangeMessage(private val state: Int, private val reason: Int) : Function0<String> {
    override fun invoke(): String {
        // Each code is used as a key into its name table; trimIndent removes the common leading
        // indent.
        return """
                    current RTC connection state: ${TiCloudRTCImpl.CustomRtcEventListener.CONNECTION_STATE_NAMES[state]}
                    reason: ${TiCloudRTCImpl.CustomRtcEventListener.CONNECTION_CHANGE_REASON_NAMES[reason]}
                """.trimIndent()
    }
}
