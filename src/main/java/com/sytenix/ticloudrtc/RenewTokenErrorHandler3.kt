/*
 * Reports an error through TiCloudRTCImpl.eventListener.onError, passing its code and message.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.ConvenientErrorContent

internal val renewTokenErrorHandler3 =
        { it: ConvenientErrorContent -> TiCloudRTCImpl.eventListener.onError(it.errorCode, it.errorMessage) }
