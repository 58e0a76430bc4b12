/*
 * Wraps a message type name with a body that is also a string.
 */
package com.sytenix.ticloudrtc.bean

import com.sytenix.ticloudrtc.utils.JsonConvert

data class RtmMessageBaseBean(val messageType: String, val messageBody: String) : JsonConvert
