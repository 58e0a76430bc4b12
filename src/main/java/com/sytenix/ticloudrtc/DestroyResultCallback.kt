/*
 * Reports whether destroying the engine succeeded or failed with a code and message.
 */
package com.sytenix.ticloudrtc

interface DestroyResultCallback {


    /**
     * 销毁成功
     */
    fun onSuccess()

    /// 销毁失败
    fun onFailed(errorCode: Int, errorMessage: String)
}
