/*
 * Sealed set of singleton log levels, each carrying its numeric severity value.
 */
package com.sytenix.ticloudrtc.utils

/**
 * 日志级别数值：0、1、2、3（依次对应verbose/debug、info、warn、error）
 */
sealed class LogLevel(val value: Int) {
    object V : LogLevel(0)
    object D : LogLevel(0)
    object I : LogLevel(1)
    object W : LogLevel(2)
    object E : LogLevel(3)
}
