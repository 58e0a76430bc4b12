/*
 * Singleton that gives fixed log text saying the RTC connection is restored.
 */
package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

internal object ReconnectedMessage : Function0<String> {
    override fun invoke(): String = "RTC 连接恢复"
}
