package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.ConvenientErrorContent

/**
 * 外呼过程中出现错误
 */
internal val callErrorHandler: (ConvenientErrorContent) -> Unit = {
    TiCloudRTCImpl.eventListener.onError(it.errorCode, it.errorMessage)
}
