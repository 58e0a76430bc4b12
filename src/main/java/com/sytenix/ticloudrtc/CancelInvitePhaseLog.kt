/*
 * Builds a multi-line log for the start of the cancel-invite phase, showing the next engine state
 * and field map.
 */
package com.sytenix.ticloudrtc

import java.util.HashMap

internal class CancelInvitePhaseLog(
    private val nextEngineState: InnerSdkState,
    private val fields: HashMap<String, String>
) : () -> String {
    override fun invoke() = """
        start cancel invite phase
        nextEngineState: $nextEngineState
        fields: $fields
    """.trimIndent()
}
