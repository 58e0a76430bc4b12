/*
 * Builds a multi-line log text listing the fields of the held CallOption. As a () -> String it is
 * only rendered when invoked, and trimIndent strips the shared leading indentation.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.bean.CallOption

/**
 * 当前设置的外呼参数
 */
internal class CallParamsMessage(
    /**
     * 外呼参数
     */
    val option: CallOption
) : () -> String {
    override fun invoke(): String {
        return (
        """
                    外呼参数
                    tel: ${option.tel}
                    clid: ${option.clid}
                    requestUniqueId: ${option.requestUniqueId}
                    userField: ${option.userField}
                    type: ${option.type}
                    callerNumber: ${option.callerNumber}
                    cno: ${option.cno}
                """
                ).trimIndent()
    }
}
