/*
 * Log text for a DTMF tone skipped when not calling. Set tone before invoking.
 */
package com.sytenix.ticloudrtc

/**
 * 当前不处于通话状态，忽略 dtmf
 */
internal class DtmfIgnoredNotCallingMessage : () -> String {
    /**
     * dtmf 内容
     */
    var tone: String? = null
    override fun invoke(): String {
        return "dtmf '$tone' ignored because engine not in calling state"
    }
}
