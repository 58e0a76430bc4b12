/*
 * Reports engine creation: the instance plus nullable report fields, or an error code and message.
 */
package com.sytenix.ticloudrtc

import java.util.HashMap

interface CreateResultCallback {


    /**
     * 创建成功
     */
    fun onCreated(ticloudRtc: TiCloudRTC, reportFileds: HashMap<String, String>?)

    /// 创建失败
    fun onFailed(errorCode: Int, errorMessage: String)
}
