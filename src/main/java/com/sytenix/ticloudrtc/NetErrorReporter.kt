/*
 * Sends an error's code and message to the shared event listener's onError.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.ConvenientErrorContent

internal object NetErrorReporter : (ConvenientErrorContent) -> Unit {
    override fun invoke(it: ConvenientErrorContent) {
        TiCloudRTCImpl.eventListener.onError(it.errorCode, it.errorMessage)
    }

}
