/*
 * Renders a log line (Chinese label: outbound call parameter) with the parameter string.
 */
package com.sytenix.ticloudrtc

internal class ExternalCallParamLog(
    private val param: String
) : () -> String {
    override fun invoke() = "外呼参数：$param"
}
