/*
 * Handles the result of accepting an RTM call invitation. Success is only logged. Failure is
 * logged and then reported through the remote-invite failure phase.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.sdkLog

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class AcceptCallResultCallback : ResultCallback<Void?> {
    override fun onSuccess(result: Void?) {
        sdkLog(logContent = acceptSucceededMessage)
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        sdkLog(
            logContent = acceptFailedMessage
        )
        // The error code is always 12002. The RTM error code and description go with it; if
        // errorInfo is null, the payload is the text "null" and the description is empty.
        TiCloudRTCImpl.startRemoteInviteFailurePhase(
            errorCode = 12002,
            payload = errorInfo?.errorCode.toString(),
            rtmContent = errorInfo?.errorDescription.orEmpty()
        )
    }
}
