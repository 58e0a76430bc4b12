/*
 * Passes a registration response error straight to the callback's onFailed. Unlike the reset
 * handlers, it leaves the engine untouched.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.ConvenientErrorContent

internal class RegisterResponseErrorHandler(private val callback: CreateResultCallback) :
    (ConvenientErrorContent) -> Unit {
    override fun invoke(it: ConvenientErrorContent) {
        callback.onFailed(it.errorCode, it.errorMessage)
    }
}
