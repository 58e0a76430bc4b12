/*
 * Formats a received RTM message as three lines naming the sender and the message's text. The text
 * is built only when the lambda is invoked.
 */
package com.sytenix.ticloudrtc

import io.agora.rtm.RtmMessage

/**
 * 收到 RTM 消息的回调
 */
internal class MessageReceivedMessage(
    /**
     * 消息的发送者
     */
    val from: String,
    /**
     * 消息
     */
    val message: RtmMessage,
) : () -> String {
    override fun invoke(): String {
        return (
        """
                    rtm message received
                    from: $from
                    content: ${message.text}
                """
                ).trimIndent()
    }
}
