/*
 * Makes random UUID strings to identify requests, keeping a caller's id when it is neither null
 * nor empty.
 */
package com.sytenix.ticloudrtc.utils

import java.util.UUID

fun genRequestUniqueId(): String = UUID.randomUUID().toString()

/**
 * 如果[requestUniqueId]为空或null，自动生成[requestUniqueId]
 */
fun genNotNullRequestUniqueId(requestUniqueId: String?): String =
    if (requestUniqueId.isNullOrEmpty()) {
        genRequestUniqueId()
    } else {
        requestUniqueId
    }
