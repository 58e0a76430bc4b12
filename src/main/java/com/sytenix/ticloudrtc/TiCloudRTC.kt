/*
 * Public engine API: companion functions forward creation, context and state queries to
 * TiCloudRTCImpl, and instances expose the call controls. Configuration sits in companion lateinit
 * fields that must be assigned before they are read.
 */
package com.sytenix.ticloudrtc

import android.content.Context

import com.sytenix.ticloudrtc.bean.CallOption
import com.sytenix.ticloudrtc.bean.CreateClientOption
import com.sytenix.ticloudrtc.bean.EnvironmentConfig
import com.sytenix.ticloudrtc.bean.RtcSdkBusinessConfig
import com.sytenix.ticloudrtc.bean.RtcSdkEngineConfig

abstract class TiCloudRTC {

    companion object {

        /**
         * The getter returns a constant string, and JvmStatic exposes it to Java as a static
         * getVersion.
         */
        @JvmStatic
        val version: String
            get() = "v3.5.0"

        /**
         * Reading this before assignment throws UninitializedPropertyAccessException; check
         * hasEnvironmentConfig first.
         */
        lateinit var environmentConfig: EnvironmentConfig

        lateinit var engineConfig: RtcSdkEngineConfig
        lateinit var businessConfig: RtcSdkBusinessConfig

        /**
         * Each has-flag uses isInitialized to report whether its lateinit config was assigned, so
         * callers can avoid that exception on read.
         */
        val hasEnvironmentConfig: Boolean
            get() = this::environmentConfig.isInitialized

        val hasEngineConfig: Boolean
            get() = this::engineConfig.isInitialized

        val hasBusinessConfig: Boolean
            get() = this::businessConfig.isInitialized


        /**
         * Only create carries JvmStatic here; from Java, getContext and getState must be called
         * through Companion.
         */
        @JvmStatic

        /// 创建引擎
        fun create(context: Context, option: CreateClientOption?, callback: CreateResultCallback?) {
            return TiCloudRTCImpl.initEngine(context, option, callback)
        }


        /// 获取sdk上下文
        fun getContext(): Context? {
            // The return type is nullable, so callers must handle null.
            return TiCloudRTCImpl.context
        }

        /// 获取当前状态
        fun getState(): InnerSdkState {
            return TiCloudRTCImpl.getState()
        }
    }


    /// 在创建成功后 再进行监听
    abstract fun setEventListener(listener: TiCloudRTCEventListener?)

    /// 进行呼叫
    abstract fun call(option: CallOption?)

    /// 销毁
    abstract fun destroy(callback: DestroyResultCallback?)

        /// 设置用户标识 电话号码或随机字符串
    abstract fun setUserId(userId: String?)
    /// 设置扬声器是否开启 ,并同步扬声器客户端UI （是否选中）
    abstract fun setSpeakerphoneEnabled(enable: Boolean)

    /// 获取扬声器是否开启
    abstract fun isSpeakerphoneEnabled(): Boolean

    /// 设置Mute
    abstract fun setMicrophoneMuted(mute: Boolean)

    /// 挂断：呼叫中取消邀请，通话中通知网关挂机
    abstract fun hangup()

    /// 通话中发送一个按键（0-9、*、#）
    abstract fun dtmf(tone: String?)

    /// 接听响铃中的来电
    abstract fun accept()

    /// 拒接响铃中的来电
    abstract fun refuse()

}
