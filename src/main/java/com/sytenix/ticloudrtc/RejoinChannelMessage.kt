/*
 * Builds the log text for a uid rejoining the named RTC channel.
 */
package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

internal class RejoinChannelMessage(private val uid: Int, private val channel: String) : Function0<String> {
    override fun invoke(): String = "$uid 重新加入 RTC 频道 $channel"
}
