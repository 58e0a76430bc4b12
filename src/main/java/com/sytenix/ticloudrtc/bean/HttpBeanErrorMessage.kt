/*
 * String error code and message carried in HttpBaseResultBean's error field.
 */
package com.sytenix.ticloudrtc.bean

data class HttpBeanErrorMessage(
    val code: String,
    val message: String)
