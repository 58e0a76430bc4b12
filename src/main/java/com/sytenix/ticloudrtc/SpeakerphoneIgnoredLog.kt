/*
 * Fixed log text saying setEnableSpeakerphone has no effect outside a call.
 */
package com.sytenix.ticloudrtc

object SpeakerphoneIgnoredLog : () -> String {
    override fun invoke() = "当前未处于通话中状态，setEnableSpeakerphone 调用无效"
}
