/*
 * Renders an RTM connection state change as two lines of text. When invoked, it takes the state
 * and reason names from the listener's name tables by the stored indices.
 */
package com.sytenix.ticloudrtc

/**
 * 收到 RTM 连接状态发生变化回调
 */
internal class ConnectionStateChangedMessage(
    /**
     * 状态索引值
     */
    val stateIndex: Int,
    /**
     * 原因索引值
     */
    val reasonIndex: Int
) : () -> String {
    override fun invoke(): String {
        return """
                    current RTM connection state: ${TiCloudRTCImpl.CustomRtmClientListener.CONNECTION_STATE_NAMES[stateIndex]}
                    reason: ${TiCloudRTCImpl.CustomRtmClientListener.CONNECTION_CHANGE_REASON_NAMES[reasonIndex]}
                """.trimIndent()
    }
}
