/*
 * Carries client creation settings; only the four constructor strings take part in the data-class
 * equals, hashCode, copy and toString, while body properties are set separately.
 */
package com.sytenix.ticloudrtc.bean

/**
 * createClient的参数
 */
data class CreateClientOption(var rtcEndpoint: String? = "",
                              var enterpriseId: String? = "",
                              var userId: String? = "",
                              var accessToken: String? = ""
) {
    var isDebug: Boolean = false

    var advancedParams: Map<String, String> = LinkedHashMap()

    var callerNumber: String = ""
    // 是否将sdk日志上传到服务器
    // default = true
    var isUploadLog = true
    // 是否将SDK输出的日志打印到文件
    // default = true
    var isLogToFile = true
}
