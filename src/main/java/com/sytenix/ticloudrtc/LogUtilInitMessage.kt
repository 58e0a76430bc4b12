/*
 * Builds a multi-line log text describing the logging setup: the fixed global tag, and whether
 * output goes to logcat, to a file and to upload.
 */
package com.sytenix.ticloudrtc

private class LogUtilInitMessage(
    private val isLogToLogcat: Boolean,
    private val isLogToFile: Boolean,
    private val isUploadLog: Boolean
) : () -> String {
    /**
     * The text is formatted only when invoked.
     */
    override fun invoke(): String {
        return """
                init log util
                global log tag：TiCloudRTC
                log to logcat ：${isLogToLogcat}
                log to file ：${isLogToFile}
                upload log : ${isUploadLog}
            """.trimIndent()
    }
}
