/*
 * Generic HTTP response envelope around an optional typed result; code defaults to -1 and result
 * to null, while isSuccessful stays mutable.
 */
package com.sytenix.ticloudrtc.bean

data class HttpBaseResultBean<T>(val error: HttpBeanErrorMessage?,
                                 val requestUniqueId: String,
                                 val code: Int = -1,
                                 val message: String = "",
                                 val result: T? = null,
                                 var isSuccessful: Boolean)
