package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.sdkLog

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class AcceptCallResultCallback : ResultCallback<Void?> {
    override fun onSuccess(result: Void?) {
        sdkLog(callback = acceptSucceededMessage)
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        sdkLog(
            callback = acceptFailedMessage
        )
        // Reported as error type 12002. A null errorInfo gives the code "null" and an empty
        // message.
        TiCloudRTCImpl.reportError(
            errorType = 12002,
            errorCode = errorInfo?.errorCode.toString(),
            errorMessage = errorInfo?.errorDescription.orEmpty()
        )
    }
}
