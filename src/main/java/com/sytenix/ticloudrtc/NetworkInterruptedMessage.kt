/*
 * Singleton that gives fixed log text for a network drop seen during a call.
 */
package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

internal object NetworkInterruptedMessage : Function0<String> {
    override fun invoke(): String = "在通话中检测到网络中断"
}
