/*
 * Builds the log text for a uid leaving, which starts the HANGUP wait.
 */
package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

internal class UserOfflineHangupWaitMessage(private val uid: Int) : Function0<String> {
    override fun invoke(): String = "uid $uid 主动离开，开始计时等待 HANGUP 信令"
}
