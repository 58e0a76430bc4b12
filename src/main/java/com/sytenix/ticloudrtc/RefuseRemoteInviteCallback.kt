/*
 * Logs the outcome of refusing a remote RTM invitation. It holds the invitation so that each log
 * line names the caller ID and the invitation content.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.sdkLog
import io.agora.rtm.ErrorInfo
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.ResultCallback

internal class RefuseRemoteInviteCallback(private val invitation: RemoteInvitation) :
    ResultCallback<Void> {
    override fun onSuccess(result: Void?) {
        // The text is built inside a lambda. Null content becomes empty text rather than the word
        // null.
        sdkLog {
            """
                                调用 refuseRemoteInvitation 成功拒绝 ${invitation.callerId} 的会话邀请. 会话邀请内容：
                                ${invitation.content ?: ""}
                            """.trimIndent()
        }
    }

    /**
     * On failure, the same caller ID and content are logged, but errorInfo itself is not.
     */
    override fun onFailure(errorInfo: ErrorInfo?) {
        sdkLog {
            """
                            调用 refuseRemoteInvitation 拒绝 ${invitation.callerId} 的回呼邀请失败，会话邀请内容:
                            ${invitation.content ?: ""}
                        """.trimIndent()
        }
    }
}
