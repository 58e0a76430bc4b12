package com.sytenix.ticloudrtc.bean

/**
 * 调用http接口返回值基类
 */
data class RtcHttpResultBaseBean<T>(
    val error: RtcBeanErrorMessage?,
    val requestUniqueId: String,
    val code: Int = -1,
    val message: String = "",
    val result: T? = null,
    var isSuccessful: Boolean
)
