package com.sytenix.ticloudrtc

private object EnvConfigMessage : () -> String {
    /**
     * Reads TiCloudRTC.deviceInfo and version on every invoke, so the text reflects values at call
     * time, not creation time.
     */
    override fun invoke(): String {
        return """
                environment: 
                device id: ${TiCloudRTC.deviceInfo.deviceId}
                bundle id: ${TiCloudRTC.deviceInfo.bundleId}
                sdk version: ${TiCloudRTC.version}
                os version: ${TiCloudRTC.deviceInfo.osVersion}
                vendor: ${TiCloudRTC.deviceInfo.vendor}
                model: ${TiCloudRTC.deviceInfo.model}
            """.trimIndent()
    }

}
