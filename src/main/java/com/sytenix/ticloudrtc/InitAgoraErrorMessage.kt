/*
 * Uses the exception's message as log text, or empty text when the message is null.
 */
package com.sytenix.ticloudrtc

private class InitAgoraErrorMessage(private val e: IllegalArgumentException) : () -> String {
    override fun invoke(): String = e.message ?: ""
}
