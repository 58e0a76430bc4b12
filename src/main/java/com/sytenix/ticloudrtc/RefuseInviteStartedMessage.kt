/*
 * Fixed log text recording that refuseRemoteInvitation has been called.
 */
package com.sytenix.ticloudrtc

private object RefuseInviteStartedMessage : () -> String {
    override fun invoke(): String {
        return "已调用 refuseRemoteInvitation "
    }
}
