/*
 * Forwards a token-renewal error's code and message to the engine listener's onError.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.ConvenientErrorContent

internal val renewTokenErrorHandler =
        { it: ConvenientErrorContent -> TiCloudRTCImpl.eventListener.onError(it.errorCode, it.errorMessage) }
