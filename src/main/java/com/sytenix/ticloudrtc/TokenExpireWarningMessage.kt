package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

/**
 * A token of four or fewer characters appears whole after the mask.
 */
internal class TokenExpireWarningMessage(
    private val token: String
) : Function0<String> {
    // only the last characters of the token are logged
    override fun invoke(): String = "rtc token(****${token.takeLast(4)}) privilege will expires"
}
