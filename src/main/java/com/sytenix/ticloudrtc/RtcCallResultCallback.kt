/*
 * Handles results of RTM invite signalling sends. Success only logs, while failure reports a
 * hangup with code 11005, passing the RTM error code and description. A null errInfo gives the
 * payload "null" and empty content.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.sdkLog

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class RtcCallResultCallback: ResultCallback<Void> {
    override fun onSuccess(value: Void?) {
        sdkLog { "邀请流程相关信令发送成功" }
    }

    override fun onFailure(errInfo: ErrorInfo?) {
        TiCloudRTCImpl.setHangupPhaseOrReport(
            report = true,
            errorCode = 11005,
            payload = "${errInfo?.errorCode}",
            rtmContent = errInfo?.errorDescription ?: ""
        )
    }
}
