/*
 * Builds a multi-line log listing all five constructor values. The header depends on
 * isCallFailure: false logs the start of the hangup phase, and true logs the start of a
 * call-failure report.
 */
package com.sytenix.ticloudrtc

class HangupPhaseLog(
    private val isCallFailure: Boolean,
    private val isPeerHangup: Boolean,
    private val errorCode: Int,
    private val failureMessage: String,
    private val extFailureMessage: String
) : () -> String {
    override fun invoke() = """
        ${if (!isCallFailure) "start hangup phase" else "start call failure report"}
        isPeerHangup: $isPeerHangup
        isCallFailure: $isCallFailure
        errorCode: $errorCode
        failureMessage: $failureMessage
        extFailureMessage: $extFailureMessage
    """.trimIndent()
}
