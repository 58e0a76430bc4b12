/*
 * Holds engine setup values, with constructor fields for endpoint, enterprise, user and token, and
 * mutable fields filled afterwards, identified by one class-wide key.
 */
package com.sytenix.ticloudrtc.bean

/**
 * 初始化引擎相关内容
 */

data class RtcSdkEngineConfig(
    var rtcEndpoint: String = "",
    var enterpriseId: String, //企业ID
    var userId: String = "",
    var accessToken: String, //accessToken
) : BaseConfig() {

    companion object {
        /**
         * Every instance shares this key, taken from the class's simple name.
         */
        private val CONFIG_KEY = RtcSdkEngineConfig::class.simpleName!!
    }

    /**
     * Returns that shared key, not a per-instance value.
     */
    override fun getConfigKey() = CONFIG_KEY

    //过期时间
    var accessTokenExpireTime: Int = 0

    //坐席agora rtc uid
    var agoraUid: Int = 0

    //声网接入appId
    var appId: String = ""

    //业务号码
    var callerNumber: String = ""

    //是否打开日志
    var isShowLog: Boolean = false

    //rtm过期时间
    var rtmExpireTime: Int = 0


}
