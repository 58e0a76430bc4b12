/*
 * Maps numeric error codes to Chinese display messages, held privately and exposed read-only
 * through a getter.
 */
package com.sytenix.ticloudrtc

/**
 * 错误码
 */
object ErrorCode {

    /**
     * Keys are unique; looking up a code absent from the table, such as 10000, yields null rather
     * than a message.
     */
    private val ERROR_MESSAGES: Map<Int, String> = mapOf(
            10001 to "网络错误",
            10002 to "引擎未初始化",
            10003 to "内部信令发送失败",
            10004 to "内部错误",
            10005 to "内部信令错误",
            10006 to "内部 RTC 错误",
            10007 to "token 已过期",
            10008 to "token 无效",
            10009 to "token 有效期过短，有效期最小为 10 分钟",
            10010 to "鉴权失败,userId 与 accessToken 不匹配",
            10011 to "请求过于频繁",
            10012 to "注册并发数超限制",
            10013 to "企业不存在",
            11001 to "参数不正确",
            11002 to "重复呼叫",
            11003 to "通话过程中对端异常挂断",
            11004 to "网络异常",
            11005 to "内部信令错误",
            11006 to "热线号码未配置",
            12000 to "未知会话邀请错误",
            12001 to "远端会话邀请内容有误",
            12002 to "接受远端会话邀请失败"

    )

    /**
     * Returns the same map instance on each read, typed as a read-only Map.
     */
    val errorMessages: Map<Int, String>
        get() = ERROR_MESSAGES
}
