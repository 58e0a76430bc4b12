/*
 * Forwards a destroy error's code and message to the callback's onFailed. With a null callback,
 * the error is dropped.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.ConvenientErrorContent

/**
 * 销毁过程发生错误
 */
internal class DestroyErrorHandler (
    private val callback: DestroyResultCallback?
) : (ConvenientErrorContent) -> Unit {
    override fun invoke(it: ConvenientErrorContent) {
        callback?.onFailed(it.errorCode, it.errorMessage)
    }
}
