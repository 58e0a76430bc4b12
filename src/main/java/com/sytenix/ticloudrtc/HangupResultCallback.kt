/*
 * Receives the outcome of an RTM hang-up request and only logs success or failure. The errorInfo
 * details are not included in the log.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.sdkLog
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

internal class HangupResultCallback : ResultCallback<Void> {
    override fun onSuccess(result: Void?) {
        sdkLog(logContent = hangupSucceededMessage)
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        sdkLog(logContent = hangupFailedMessage)
    }
}
