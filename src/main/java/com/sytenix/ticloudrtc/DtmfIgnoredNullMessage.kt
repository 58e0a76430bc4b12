/*
 * Log text for a null DTMF tone; an unset tone prints as null.
 */
package com.sytenix.ticloudrtc

/**
 * dtmf 内容为空，忽略
 */
internal class DtmfIgnoredNullMessage : () -> String {
    /**
     * dtmf 内容
     */
    var tone: String? = null
    override fun invoke(): String {
        return "dtmf '$tone' ignored because it was null"
    }
}
