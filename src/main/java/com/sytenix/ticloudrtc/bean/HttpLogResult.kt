/*
 * Empty type for the log upload reply, declaring no fields.
 */
package com.sytenix.ticloudrtc.bean

class HttpLogResult {
    // 此处没有字段
}
