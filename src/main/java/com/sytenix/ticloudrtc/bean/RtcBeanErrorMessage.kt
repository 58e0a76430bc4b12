/*
 * Error payload pairing a string code with its message text.
 */
package com.sytenix.ticloudrtc.bean

data class RtcBeanErrorMessage(
    val code: String,
    val message: String,
)
