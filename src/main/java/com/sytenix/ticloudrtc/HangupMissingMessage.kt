/*
 * Builds the log text for when a uid's leave wait ends with no HANGUP signal received from
 * agoraGW.
 */
package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

internal class HangupMissingMessage(private val uid: Int) : Function0<String> {
    override fun invoke(): String =
        "uid $uid 主动离开计时结束,因未收到 agoraGW 的 HANGUP 信令，调用 startHangupPhaseOrReportCallFailure "
}
