/*
 * A create-result callback that ignores both success and failure, for callers that need no
 * notification.
 */
package com.sytenix.ticloudrtc

import java.util.HashMap

internal class EmptyCreateResultCallback : CreateResultCallback {
    override fun onCreated(rtcClient: TiCloudRTC, fields: HashMap<String, String>?) = Unit
    override fun onFailed(errorCode: Int, errorMessage: String) = Unit
}
