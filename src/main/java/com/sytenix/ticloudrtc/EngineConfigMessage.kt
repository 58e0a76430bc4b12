/*
 * Builds a log line embedding the engine config's string form, only when invoked.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.bean.RtcSdkEngineConfig

private class EngineConfigMessage(private val config: RtcSdkEngineConfig) : () -> String {
    override fun invoke(): String = "引擎配置初始化：$config"

}
