/*
 * Builds the log text for starting the hangup phase after a uid's RTC packets stop for a long
 * time.
 */
package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

internal class UserOfflineMessage(private val uid: Int) : Function0<String> {
    override fun invoke(): String = "因长时间未收到 uid $uid 的 rtc 数据包，执行 startHangupPhaseOrReportCallFailure"
}
