/*
 * Builds a multi-line log text of device and SDK environment details. It reads TiCloudRTC's shared
 * environment config on each invocation, so the text reflects the values at the time it is built.
 */
package com.sytenix.ticloudrtc

private object EnvConfigMessage : () -> String {
    override fun invoke(): String {
        return """
                environment: 
                device id: ${TiCloudRTC.environmentConfig.deviceId}
                bundle id: ${TiCloudRTC.environmentConfig.bundleId}
                sdk version: ${TiCloudRTC.version}
                os version: ${TiCloudRTC.environmentConfig.osVersion}
                vendor: ${TiCloudRTC.environmentConfig.vendor}
                model: ${TiCloudRTC.environmentConfig.model}
            """.trimIndent()
    }

}
