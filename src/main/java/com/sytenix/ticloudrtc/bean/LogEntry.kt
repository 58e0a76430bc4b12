/*
 * Mutable bean whose text is empty and level 0 until set.
 */
package com.sytenix.ticloudrtc.bean

/**
 * One SDK log line as uploaded: tag, level value (see LogLevel) and text.
 */
class LogEntry {
    var tag: String = ""
    var level: Int = 0
    var message: String = ""
}
