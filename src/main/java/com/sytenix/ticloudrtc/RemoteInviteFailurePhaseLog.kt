/*
 * Builds a multi-line log for the start of the remote invite failure phase, showing the error
 * code, the failure message and the extended failure message.
 */
package com.sytenix.ticloudrtc

internal class RemoteInviteFailurePhaseLog(
    private val errorCode: Int,
    private val failureMessage: String,
    private val extFailureMessage: String
) : () -> String {
    override fun invoke() = """
        start remote invite failure phase
        errorCode: $errorCode
        failureMessage: $failureMessage
        extFailureMessage: $extFailureMessage
    """.trimIndent()
}
