/*
 * Forwards a converted error's code and message to onError on the listener given at construction,
 * not the shared one.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.ConvenientErrorContent

class RtmTokenErrorHandler(
    private val listener: TiCloudRTCEventListener
) : (ConvenientErrorContent) -> Unit {
    override fun invoke(content: ConvenientErrorContent) {
        listener.onError(content.errorCode, content.errorMessage)
    }
}
