/*
 * Gives the same text as NetworkQualityMessage for a uid's transmit and receive quality values,
 * formatted on invoke.
 */
package com.sytenix.ticloudrtc

import kotlin.jvm.functions.Function0

internal class NetworkQualityMessage2(
    private val uid: Int,
    private val txQuality: Int,
    private val rxQuality: Int
) : Function0<String> {
    override fun invoke(): String = "uid($uid) 网络质量变动 txQuality($txQuality) rxQuality($rxQuality)"
}
