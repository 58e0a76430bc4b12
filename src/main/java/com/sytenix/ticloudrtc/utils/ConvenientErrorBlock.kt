package com.sytenix.ticloudrtc.utils

/**
 * A step run with the converted error code and message, before or after it is logged.
 */
typealias ConvenientErrorBlock = (ConvenientErrorContent) -> Unit
