/*
 * Log upload body; enterpriseId, userId and logs are set after construction, starting as 0, empty
 * string and empty list.
 */
package com.sytenix.ticloudrtc.bean

class HttpLogParam @JvmOverloads constructor(
    val requestUniqueId: String? = null,
) {
    var enterpriseId = 0
    var userId = ""
    val rtcType = "1"
    val origin = 2
    var logs = emptyList<LogEntry>()
}
