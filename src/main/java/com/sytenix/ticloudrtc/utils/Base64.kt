/*
 * Mirrors the java.util.Base64.getEncoder().encodeToString call shape but delegates to
 * android.util.Base64 with NO_WRAP.
 */
package com.sytenix.ticloudrtc.utils

/**
 * Base64 for every Android version the SDK supports (java.util.Base64 needs API 26): the standard
 * alphabet with padding and no line breaks.
 */
object Base64 {

    fun getEncoder(): Encoder = Encoder

    object Encoder {
        fun encodeToString(src: ByteArray): String =
            android.util.Base64.encodeToString(src, android.util.Base64.NO_WRAP)
    }
}
