/*
 * Log text for a DTMF tone outside the accepted range. The tone is read when invoked.
 */
package com.sytenix.ticloudrtc

/**
 * dtmf 内容超出输入范围，忽略
 */
internal class DtmfIgnoredOutOfRangeMessage : () -> String {
    /**
     * dtmf 内容
     */
    var tone: String? = null
    override fun invoke(): String {
        return "dtmf '$tone' ignore because it not in input range"
    }
}
