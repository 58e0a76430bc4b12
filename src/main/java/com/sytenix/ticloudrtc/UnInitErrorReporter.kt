package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.ConvenientErrorContent

private object UnInitErrorReporter : (ConvenientErrorContent) -> Unit {
    /**
     * Forwards the error code and message to the event sender without resetting any state.
     */
    override fun invoke(it: ConvenientErrorContent) {
        TiCloudRTCImpl.eventSender.onError(it.errorCode, it.errorMessage)
    }

}
