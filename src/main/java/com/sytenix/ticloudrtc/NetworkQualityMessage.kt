/*
 * Builds a log line with a uid's new transmit and receive quality values, formatted each time it
 * is invoked.
 */
package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

internal class NetworkQualityMessage(
    private val uid: Int,
    private val txQuality: Int,
    private val rxQuality: Int
) : Function0<String> {
    override fun invoke(): String = "uid($uid) 网络质量变动 txQuality($txQuality) rxQuality($rxQuality)"
}
