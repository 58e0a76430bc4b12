/*
 * Each run cancels any earlier access-token timer and starts a new one, then asks the listener for
 * a fresh token, passing the current token. If this timer reaches its delay, the SDK is torn down
 * and the call ends.
 */
package com.sytenix.ticloudrtc

import java.util.Timer
import java.util.TimerTask

class AccessTokenTimerTask : TimerTask() {
    override fun run() {
        TiCloudRTCImpl.accessTokenTimer?.cancel()
        TiCloudRTCImpl.apply {
            accessTokenTimer = Timer().apply {
                // The first run comes 595000 ms after scheduling, the same figure as the 595
                // minimum lifetime that RenewAccessTokenCallback accepts; a period of
                // Long.MAX_VALUE means it effectively never repeats.
                schedule(object : TimerTask() {
                    override fun run() {
                        TiCloudRTCImpl.eventListener.apply {
                            //  销毁数据
                            TiCloudRTCImpl.destroy(null)
                            //  定时器移除
                            TiCloudRTCImpl.rtmTokenTimer?.cancel()
                            //  通话中断
                            onCallEnded()
                        }
                    }
                }, 595000L, Long.MAX_VALUE)
            }
            eventListener.onAccessTokenRequired(accessToken = TiCloudRTC.engineConfig.accessToken)
        }
    }
}
