package com.sytenix.ticloudrtc.bean

/**
 * rtc呼入相关内容
 */

data class RtcSdkBusinessConfig(
    var tel: String, //客户号码
    var clid: String,
    var requestUniqueId: String? = null,//RequestUniqueId
    var userField: String = "",
    var type: Int, //业务类型
) : BaseConfig() {

    companion object {
        /**
         * The key is this class's simple name, computed once, so renaming the class changes it.
         * simpleName is null only for anonymous or local classes, so !! cannot throw here.
         */
        private val CONFIG_KEY = RtcSdkBusinessConfig::class.simpleName!!
    }

    /**
     * Every instance returns the same key, whatever its tel or type.
     */
    override fun getConfigKey() = CONFIG_KEY

    // 网关过期时间
    var gatewayExpireTime: Int = 0

    // RTC过期时间
    var rtcExpireTime: Int = 0

    var roomChannelId: String = ""

    // 房间 token
    var roomToken: String = ""

    // 网关  RoomToken
    var gatewayRoomToken: String = ""

    // 网关 主叫 uid
    var gatewayUid: String = ""

    // 网关 RTC uid
    var gatewayRtcUid: String = ""

    // 业务号码
    var hotline: String = ""

    //业务号码
    var callerNumber: String = ""

    //远程邀请获取信息的 RequestUniqueId
    var remoteInviteGetInfoRequestUniqueId: String = ""

    //企业ID
    var remoteInviteEnterpriseId: String = ""

    //客户号码
    var remoteInviteCustomerNumber: String = ""

    //业务号码
    var remoteInviteCallerNumber: String = ""

    //cno
    var cno: String = ""

}
