/*
 * Enumerates the engine's lifecycle and call phases as singleton states of one sealed hierarchy,
 * which TiCloudRTC.getState returns.
 */
package com.sytenix.ticloudrtc

/**
 * Each state is a stateless object, so states compare by identity and a when over the subclasses
 * can be exhaustive without an else branch.
 */
sealed class InnerSdkState {

    /**
     * 未初始化
     *
     */
    object EngineUninitialized : InnerSdkState()

    /**
     * 创建引擎中
     *
     */
    object EngineCreating : InnerSdkState()

    /**
     * 创建引擎成功
     *
     */
    object EngineCreated : InnerSdkState()

    /**
     * 本地发起呼叫中
     *
     */
    object EngineLocalInviting : InnerSdkState()

    /**
     * 本地取消呼叫中
     *
     */
    object EngineLocalInviteCanceling : InnerSdkState()

    /**
     * 等待接收远程呼叫
     *
     */
    object EngineRemoteInviting : InnerSdkState()

    /**
     * 接收远程呼叫中
     *
     */
    object EngineAcceptingRemoteInvite : InnerSdkState()

    /**
     * 拒绝远程呼叫中
     *
     */
    object EngineRefusingRemoteInvite : InnerSdkState()

    /**
     * 发起人取消呼叫中
     *
     */
    object EngineRemoteInviteCanceling : InnerSdkState()

    /**
     * 通话中
     *
     */
    object EngineCalling : InnerSdkState()

    /**
     * 主动挂断中
     *
     */
    object EngineHangingUp : InnerSdkState()

    /**
     * 正在销毁引擎
     *
     */
    object EngineDestroying : InnerSdkState()
}
