/*
 * Singleton whose leave-channel log text reads the room channel id from business config on each
 * call.
 */
package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

internal object LeaveChannelMessage : Function0<String> {
    override fun invoke(): String =
        "已离开 RTC 频道：${TiCloudRTC.businessConfig.roomChannelId}"
}
