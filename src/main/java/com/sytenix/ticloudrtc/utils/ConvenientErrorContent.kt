/*
 * Immutable data holder pairing a numeric error code with its message text.
 */
package com.sytenix.ticloudrtc.utils

data class ConvenientErrorContent(
    val errorCode: Int,
    val errorMessage: String
)
