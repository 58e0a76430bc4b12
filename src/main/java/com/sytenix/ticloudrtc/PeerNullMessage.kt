/*
 * Log text for a null RTM message from a peer, whose id may itself be null.
 */
package com.sytenix.ticloudrtc

/**
 * 收到的 RTM 消息为空
 */
internal class PeerNullMessage(
    /**
     * 消息的发送者
     */
    val from: String?
) : () -> String {
    override fun invoke(): String {
        return "rtm message form peer($from) was null"
    }
}
