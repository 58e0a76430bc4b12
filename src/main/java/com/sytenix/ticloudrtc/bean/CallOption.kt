/*
 * Holds the options for placing a call, with every constructor field given a default.
 */
package com.sytenix.ticloudrtc.bean

data class CallOption(
        /// 号码
        var tel: String? = "",
        /// 文字描述
        var clid: String? = "",
        /// 用户自定义的 id
        var requestUniqueId: String? = "",
        /// 用户自定义
        var userField: String? = "",
        /// 呼叫方式
        var type: Int = 6
) {
        /**
         * These are declared in the body, so they are left out of the generated equals, hashCode,
         * toString and copy.
         */
        var callerNumber: String = ""
        var cno: String = ""

}
