package com.sytenix.ticloudrtc

import java.util.HashMap

/**
 * Every callback has an empty default body, so a subclass overrides only the events it needs.
 * Codes passed to the failure and error callbacks are keys of ErrorCode.getErrorMessages(), and an
 * unlisted code maps to null.
 */
abstract class TiCloudRTCEventListener {


    /// 回调状态和状态码
    open fun onStatusChanged(status: Int, statusCode: Int) {}

    /// mute状态发生改变时的回调
    /// [mute] true 为mute 状态 、false为取消mute
    open fun onMuteChanged(mute: Boolean) {}


    /// 当前通信状态发生改变
    /// [state] 会话状态
    open fun onStateChanged(state: Int) {}

    /// 获取通讯凭证时的回调
    open fun onAccessTokenRequired(accessToken: String) {}


    /// 收到请求 id
    open fun onRequestIdReceived(requestUniqueId: String) {}


    /// 接收到语音数据
    ///
    /// [data] 音频数据
    open fun onAudioData(data: ByteArray, len: Int) {}


    /// 通话信息
    ///
    /// [fields]  通话相关信息
    open fun onCallInfo(fields: HashMap<String, String>) {}


    /// 话务事件上报
    open fun onEvent(fields: HashMap<String, String>) {}


    /// 话务报表上报
    open fun onReport(fields: HashMap<String, String>) {}

    /// 呼入错误时的回调
    ///
    /// [statusCode]  了解详细信息，可[ErrorCode] 中查询
    ///
    /// [failureMessage]  错误提示文本
    open fun onJoinFailed(statusCode: Int, failureMessage: String) {}

    /// 发起外呼且呼叫失败时的回调
    ///
    /// [statusCode]  了解详细信息，可[ErrorCode] 中查询
    ///
    /// [failureMessage]  错误提示文本
    open fun onLeaveFailed(statusCode: Int, failureMessage: String) {}

    /// 断开时的回调
    ///
    /// [errorCode]  了解详细信息，可[ErrorCode] 中查询
    ///
    /// [errorMessage]  错误提示文本
    open fun onError(errorCode: Int, errorMessage: String) {}


    ///话务已接通
    open fun onCallConnected() {}

    ///话务已结束
    open fun onCallEnded() {}

    ///话务中 远端挂断
    open fun onRemoteHangup() {}

    ///话务中本地挂断
    open fun onLocalHangup() {}

}
