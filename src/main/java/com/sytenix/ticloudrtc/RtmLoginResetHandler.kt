/*
 * On an RTM login error, resets the shared engine, then forwards the error's code and message to
 * onFailed.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.ConvenientErrorContent

internal class RtmLoginResetHandler(private val callback: CreateResultCallback) :
    (ConvenientErrorContent) -> Unit {
    override fun invoke(it: ConvenientErrorContent) {
        TiCloudRTCImpl.resetEngine()
        callback.onFailed(it.errorCode, it.errorMessage)
    }

}
