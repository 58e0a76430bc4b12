/*
 * Resets the shared engine and then reports the error to the create callback, so onFailed runs
 * only after resetEngine returns.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.ConvenientErrorContent

internal class ResetAndFailHandler(private val callback: CreateResultCallback) :
    (ConvenientErrorContent) -> Unit {
    override fun invoke(it: ConvenientErrorContent) {
        TiCloudRTCImpl.resetEngine()
        callback.onFailed(it.errorCode, it.errorMessage)
    }

}
