/*
 * Builds the log text for when a uid's leave wait ends after HANGUP already arrived, so no second
 * call is made.
 */
package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

internal class HangupReceivedMessage(private val uid: Int) : Function0<String> {
    override fun invoke(): String =
        "uid $uid 主动离开计时结束,因已收到 agoraGW 发送的 HANGUP 信令，放弃重复调用 startHangupPhaseOrReportCallFailure"
}
