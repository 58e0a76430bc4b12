/*
 * Forwards an error's code and message to the create callback's onFailed, without resetting the
 * engine.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.ConvenientErrorContent

internal class InitEngineErrorHandler(private val callback: CreateResultCallback) :
    (ConvenientErrorContent) -> Unit {
    override fun invoke(it: ConvenientErrorContent) {
        callback.onFailed(it.errorCode, it.errorMessage)
    }
}
