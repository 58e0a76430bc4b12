/*
 * TimerTask that reads shared TiCloudRTCImpl state each time it fires, then either reports a
 * failed call or stops the reconnect timer.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.utils.sdkLog

import java.util.TimerTask

/**
 * 重连超时判断处理
 */
class ReconnectTimeoutTask : TimerTask() {
    // 网络仍未恢复且仍在通话中时判定为通话失败，否则取消计时器
    override fun run() {
        if (!TiCloudRTCImpl.isNetworkRecovered && TiCloudRTCImpl.getState() == InnerSdkState.EngineCalling) {
            sdkLog { "在经过 20000ms 后网络仍未恢复,判断为通话失败" }
            TiCloudRTCImpl.setHangupPhaseOrReport(
                report = true, errorCode = 11004
            )
        } else {
            // Timer.cancel drops any runs still scheduled on this timer.
            TiCloudRTCImpl.reconnectTimer?.cancel()
        }
    }
}
