/*
 * Pairs a request id with a string of digits, as a JsonConvert data class.
 */
package com.sytenix.ticloudrtc.bean

import com.sytenix.ticloudrtc.utils.JsonConvert

data class RtmDtmfActionMessage(val requestUniqueId: String, val digits: String): JsonConvert
