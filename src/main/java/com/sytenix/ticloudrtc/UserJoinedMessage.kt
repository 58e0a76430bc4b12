/*
 * Builds the log text for a gateway uid joining the room channel named in business config.
 */
package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

internal class UserJoinedMessage(private val uid: Int) : Function0<String> {
    override fun invoke(): String =
        "gateway $uid 加入 RTC 频道 ${TiCloudRTC.businessConfig.roomChannelId}"
}
