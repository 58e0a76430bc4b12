package com.sytenix.ticloudrtc

/**
 * 获取 dtmf 内容是什么，用于拼接
 */
internal class DtmfDetailMessage : () -> String {
    /**
     * dtmf 内容
     */
    var tone: String? = null
    /**
     * tone must be set before logging; an unset tone prints as "null".
     */
    override fun invoke(): String {
        return "dtmf detail:$tone"
    }
}
