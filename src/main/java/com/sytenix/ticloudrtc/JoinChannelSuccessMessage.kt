/*
 * Builds the log text saying RTC is set up under this uid and is waiting for the other side.
 */
package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

internal class JoinChannelSuccessMessage(private val uid: Int) : Function0<String> {
    override fun invoke(): String = "已建立 RTC 通信($uid)，等待对方接入"
}
