/*
 * Holds three compile-time string constants, each equal to its own name.
 */
package com.sytenix.ticloudrtc.bean

object RtmMessageType {
    const val DTMF = "DTMF"
    const val HANGUP = "HANGUP"
    const val ANSWER = "ANSWER"
}
