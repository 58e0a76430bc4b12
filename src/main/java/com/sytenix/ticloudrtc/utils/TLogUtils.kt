/*
 * Every level method funnels into log, which picks the tag, prints to logcat and, when enabled,
 * appends a timestamped line to the log file. The switches and the file live in the object, so a
 * Builder call changes logging for the whole process. File output needs a Builder to have been
 * made first, because only the Builder sets the file.
 */
package com.sytenix.ticloudrtc.utils

import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The SDK's logger: writes to logcat while the log switch is on, and appends to a file in the app's
 * files folder while the file switch is on. Builder sets both switches and the global tag.
 */
object TLogUtils {

    /**
     * Tag for entries that name none of their own.
     */
    @JvmField
    var sGlobalTag: String = "TiCloudRTC"

    private const val LOG_FILE_NAME = "ticloudrtc.log"

    /**
     * By default logcat output is on and file output is off.
     */
    @Volatile
    private var logSwitch = true

    @Volatile
    private var log2FileSwitch = false

    @Volatile
    private var logFile: File? = null

    class Builder(context: Context) {

        init {
            // Making a Builder already points logging at the files folder, even if no setter is
            // called.
            logFile = File(context.filesDir, LOG_FILE_NAME)
        }

        fun setLogSwitch(logSwitch: Boolean): Builder {
            TLogUtils.logSwitch = logSwitch
            return this
        }

        fun setLog2FileSwitch(log2FileSwitch: Boolean): Builder {
            TLogUtils.log2FileSwitch = log2FileSwitch
            return this
        }

        fun setGlobalTag(globalTag: String): Builder {
            sGlobalTag = globalTag
            return this
        }
    }

    fun v(tag: String?, message: String) = log(Log.VERBOSE, tag, message)

    fun d(tag: String?, message: String) = log(Log.DEBUG, tag, message)

    fun i(tag: String?, message: String) = log(Log.INFO, tag, message)

    fun w(tag: String?, message: String) = log(Log.WARN, tag, message)

    fun e(tag: String?, message: String) = log(Log.ERROR, tag, message)

    private fun log(priority: Int, tag: String?, message: String) {
        // A null tag falls back to the global tag as it stands at call time.
        val logTag = tag ?: sGlobalTag
        if (logSwitch) {
            Log.println(priority, logTag, message)
        }
        val file = logFile
        if (log2FileSwitch && file != null) {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // Each line holds the time, the tag, a colon and the message.
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            // Locking on the object keeps lines written by concurrent threads from interleaving in
            // the file.
            synchronized(this) {
                file.appendText("$time $logTag: $message\n")
            }
        }
    }
}
