package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.ConvenientErrorContent

/**
 * Same forwarding as renewTokenErrorHandler: code and message go to errorListener.
 */
internal val renewTokenErrorHandler2 =
        { it: ConvenientErrorContent -> TiCloudRTCImpl.errorListener.onError(it.errorCode, it.errorMessage) }
