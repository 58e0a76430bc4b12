/*
 * Builds a multi-line log text describing the inputs to engine initialization. The text is formed
 * only when invoked, not when the object is created. Each line prints one option or flag, and
 * trimIndent strips the shared leading indentation.
 */
package com.sytenix.ticloudrtc

import android.content.Context
import com.sytenix.ticloudrtc.bean.CreateClientOption

private class EngineInitInfoMessage(
    private val context: Context?,
    private val option: CreateClientOption,
    private val isDebug: Boolean,
    private val resultCallback: CreateResultCallback,
    private val isLogToFile: Boolean,
    private val isUploadLog: Boolean,
) : () -> String {
    override fun invoke(): String {
        // The access token is printed as-is only when it is null or empty. Any other value is
        // replaced by six asterisks, so this text never includes a real token.
        return """
                引擎初始化信息
                context: $context
                rtcEndpoint: ${option.rtcEndpoint}
                enterpriseId: ${option.enterpriseId}
                userId: ${option.userId}
                accessToken: ${if (option.accessToken.isNullOrEmpty()) option.accessToken else "******"}
                advancedParams: ${option.advancedParams}
                isDebug: $isDebug (isForce: false)
                callerNumber: ${option.callerNumber}
                resultCallback: $resultCallback
                isLogToFile: $isLogToFile (isForce: false)
                isUploadLog: $isUploadLog (isForce: false)
            """.trimIndent()
    }

}
