/*
 * Forwards a converted error's code and message to onError on the shared TiCloudRTCImpl listener.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.ConvenientErrorContent

object RenewAccessTokenErrorHandler: (ConvenientErrorContent) -> Unit {
    override fun invoke(content: ConvenientErrorContent) {
        TiCloudRTCImpl.eventListener.onError(content.errorCode, content.errorMessage)
    }
}
