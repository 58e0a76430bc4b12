/*
 * This plain class has no generated equals. Reading requestUniqueId before it is assigned throws.
 */
package com.sytenix.ticloudrtc.bean

import com.sytenix.ticloudrtc.utils.JsonConvert

class RtmHangupMessage : JsonConvert {
    lateinit var requestUniqueId: String
    var reason: String = ""
    var sipCause: String = ""
}
