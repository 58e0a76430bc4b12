/*
 * Implements the client as one process-wide object. An Agora RTM client carries call signalling
 * with a gateway peer, an Agora RTC engine carries the voice channel, and HTTP requests handle
 * registration, call info and tokens. Public calls and many SDK callbacks first check
 * currentState, an InnerSdkState guarded by the object's monitor, and then report an error code,
 * ignore the request or move the state on. An outgoing call runs call → CallInfoCallback →
 * startRtcCall → invitation accepted → joinRtcChannel, and an incoming one runs
 * onRemoteInvitationReceived → accept → onRemoteInvitationAccepted → joinRtcChannel. Once the
 * gateway joins the channel, a pulling thread streams playback audio to the app, and the
 * end-of-call paths leave the channel, clear the business config and normally settle in
 * EngineCreated; initEngine must run first and destroy returns everything to EngineUninitialized.
 */
package com.sytenix.ticloudrtc

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.text.TextUtils
import com.sytenix.ticloudrtc.bean.CallOption
import com.sytenix.ticloudrtc.bean.CreateClientOption
import com.sytenix.ticloudrtc.bean.EnvironmentConfig
import com.sytenix.ticloudrtc.bean.HttpBaseResultBean
import com.sytenix.ticloudrtc.bean.HttpGetInfoParams
import com.sytenix.ticloudrtc.bean.HttpGetInfoResult
import com.sytenix.ticloudrtc.bean.HttpGetTokenParams
import com.sytenix.ticloudrtc.bean.HttpGetTokenResult
import com.sytenix.ticloudrtc.bean.HttpRegisterParams
import com.sytenix.ticloudrtc.bean.HttpRegisterResult
import com.sytenix.ticloudrtc.bean.HttpRenewAccessTokenParams
import com.sytenix.ticloudrtc.bean.HttpRenewAccessTokenResult
import com.sytenix.ticloudrtc.bean.RtcSdkBusinessConfig
import com.sytenix.ticloudrtc.bean.RtcSdkEngineConfig
import com.sytenix.ticloudrtc.bean.RtmDtmfActionMessage
import com.sytenix.ticloudrtc.bean.RtmHangupMessage
import com.sytenix.ticloudrtc.bean.RtmMessageType
import com.sytenix.ticloudrtc.bean.RtmCallMessage
import com.sytenix.ticloudrtc.bean.RtmMessageBaseBean
import com.sytenix.ticloudrtc.bean.RtmRemoteInviteMessage
import com.sytenix.ticloudrtc.http.HttpApiManager
import com.sytenix.ticloudrtc.utils.ConvenientErrorContent
import com.sytenix.ticloudrtc.utils.LogLevel
import com.sytenix.ticloudrtc.utils.TLogUtils
import com.sytenix.ticloudrtc.utils.convErrorCodeLog
import com.sytenix.ticloudrtc.utils.genNotNullRequestUniqueId
import com.sytenix.ticloudrtc.utils.gson
import com.sytenix.ticloudrtc.utils.logBuffer
import com.sytenix.ticloudrtc.utils.logBufferForEngineCreating
import com.sytenix.ticloudrtc.utils.sdkLog
import com.sytenix.ticloudrtc.utils.toJson
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.RtcEngineConfig
import io.agora.rtm.ErrorInfo
import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmCallEventListener
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import com.google.gson.JsonParseException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.nio.ByteBuffer
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

object TiCloudRTCImpl : TiCloudRTC() {
    /**
     * Receives Agora RTC engine events for the voice channel: it turns send quality into a
     * four-level state for the app, reacts only to the gateway's RTC uid joining or leaving, runs
     * the 20 s reconnect countdown and fetches a fresh room token before the old one expires.
     */
    class CustomRtcEventListener : IRtcEngineEventHandler() {
        /**
         * Last seen qualities per uid, kept in insertion order; entries are added for each new uid
         * and only updated afterwards, and they feed the log only, never the app.
         */
        private val networkQualities: MutableMap<Int, NetworkQualityInfo> = LinkedHashMap()
        /**
         * Level last sent through onStateChanged; -1 matches none of the four levels, so the first
         * quality report always reaches the app.
         */
        private var lastTxLevel = -1

        // 用于房间内用户网络状态变化
        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            // Maps txQuality to a level and reports only changes: GOOD, EXCELLENT, POOR gives
            // onStateChanged(1) once, then onStateChanged(2). The uid is not checked, so any
            // reported user moves the level; unknown or unlisted values fall to level 0.
            when (txQuality) {
                Constants.QUALITY_EXCELLENT, Constants.QUALITY_GOOD -> {
                    if (lastTxLevel != 1) {
                        lastTxLevel = 1
                        eventListener.onStateChanged(1)
                    }
                }
                Constants.QUALITY_POOR, Constants.QUALITY_BAD -> {
                    if (lastTxLevel != 2) {
                        lastTxLevel = 2
                        eventListener.onStateChanged(2)
                    }
                }
                Constants.QUALITY_VBAD, Constants.QUALITY_DOWN -> {
                    if (lastTxLevel != 3) {
                        lastTxLevel = 3
                        eventListener.onStateChanged(3)
                    }
                }
                else -> {
                    if (lastTxLevel != 0) {
                        lastTxLevel = 0
                        eventListener.onStateChanged(0)
                    }
                }
            }
            // Per-uid bookkeeping logs a line only when either quality differs from the stored
            // pair.
            val networkQualityInfo = networkQualities[uid]
            if (networkQualityInfo != null) {
                if (networkQualityInfo.getTxQuality() != txQuality || networkQualityInfo.getRxQuality() != rxQuality) {
                    networkQualityInfo.setTxQuality(txQuality)
                    networkQualityInfo.setRxQuality(rxQuality)

                    sdkLog { "监听到网络质量变化。用户ID为$uid，网络状态改变为$txQuality" }
                }
            } else {
                networkQualities[uid] = NetworkQualityInfo(txQuality, rxQuality)

                sdkLog { "监听到新用户网络状态。用户ID为$uid，网络状态改变为$txQuality" }
            }
        }

        // 自己成功加入频道
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            sdkLog { "成功加入频道，自己的GatewayUid为$uid" }
        }

        // 断网后自动重新加入频道的回调
        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            // gatewayRtcUid is kept as a string and parsed on each event, so it must hold a
            // decimal Int or parseInt throws NumberFormatException.
            if(uid == Integer.parseInt(TiCloudRTC.businessConfig.gatewayRtcUid)) {
                sdkLog { "断网后，自动重新加入频道，获取到的GatewayUid为$uid,频道号为：$channel" }
            }
        }

        // 对端加入频道时触发，只处理用户ID为GatewayUid的情况
        override fun onUserJoined(uid: Int, elapsed: Int) {
            // Only the gateway's arrival counts as the call being connected; from here the app
            // gets onCallConnected and the audio format (8000 Hz, 1 channel), and playback audio
            // starts flowing.
            if(uid == Integer.parseInt(TiCloudRTC.businessConfig.gatewayRtcUid)) {
                sdkLog { "成功与GatewayUid为${uid}的对端建立语音通话" }
                eventListener.onCallConnected()
                rtcEngine?.setExternalAudioSink(false, 8000, 1)
                eventListener.onStatusChanged(8000, 1)
                // A new AudioPlayer is built on each gateway join, with the same rate and channel
                // count that was given to the app.
                audioPlayer = AudioPlayer(AudioManager.STREAM_MUSIC, 8000, 1, 2)
                // The flag is set before the thread starts so its first loop check passes; the
                // hangup and destroy paths clear it from other threads.
                pullingEnabled = true
                audioPlayer!!.startPlayer()
                // At most one pulling thread runs; the hangup and destroy paths join it and set
                // the field back to null, so the next connected call starts a fresh one.
                if (pullingThread == null) {
                    pullingThread = Thread(PullingTask())
                    pullingThread!!.start()
                }
            }
        }

        // 用户离线
        override fun onUserOffline(uid: Int, reason: Int) {
            // In the Agora SDK reason 1 means the user dropped offline and 0 means it left on its
            // own; a drop hangs up at once with 11003, a clean leave waits 1 s, and other reasons
            // are ignored.
            if(uid == Integer.parseInt(TiCloudRTC.businessConfig.gatewayRtcUid) && reason == 1){
                sdkLog { "$uid 离开频道（reason=1），触发挂机" }
                TiCloudRTCImpl.setHangupPhaseOrReport(report = true, errorCode = 11003)
            } else if(uid == Integer.parseInt(TiCloudRTC.businessConfig.gatewayRtcUid) && reason == 0){
                sdkLog { "$uid 离开频道（reason=0），1 秒后触发挂机" }
                // A second leave before the first timer fires replaces it, so only one delayed
                // hangup is pending.
                userOfflineTimer?.cancel()
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // By now userOfflineTimer is this task's own timer, so cancelling it first
                        // keeps the 1 ms period from running the task again.
                        userOfflineTimer?.cancel()
                        sdkLog { "$uid 离开频道，触发挂机" }
                        TiCloudRTCImpl.setHangupPhaseOrReport(report = true, errorCode = 11003)
                    }
                }, 1000L, 1L)
                userOfflineTimer = timer
            }
        }

        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
            sdkLog { "离开频道" }
        }

        // 自己的连接状态变化
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            // State or reason codes missing from the maps show as null in this line.
            sdkLog { "连接状态发生变化，state：${CONNECTION_STATE_NAMES[state]}, reason: ${CONNECTION_CHANGE_REASON_NAMES[reason]} " }
            // 4：重连中；2：连接中断，11：设置代理服务器
            if (state == 4 && (reason == 2 || reason == 11)) {
                sdkLog { "自己网络中断，开始断网计时。20 秒后如果未恢复网络，触发挂机。" }
                isNetworkRecovered = false
                reconnectTimer?.cancel()
                val timer = Timer()
                // The hangup that the task starts cancels this timer, so the 1 ms period never
                // repeats it.
                timer.schedule(ReconnectTimeoutTask(), 20000L, 1L)
                reconnectTimer = timer
            } else if(state == 3){
                sdkLog { "自己恢复连接" }
                isNetworkRecovered = true
                reconnectTimer?.cancel()
            }
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            sdkLog { "Token过期提前通告" }

            // Asks the server for a new room token (type 0) for the current channel using the
            // stored access token; TokenRefreshCallback handles the reply asynchronously.
            val tokenCall = HttpApiManager.tiCloudHttpService.getToken(
                TiCloudRTC.engineConfig.accessToken,
                HttpGetTokenParams(
                    enterpriseId = TiCloudRTC.engineConfig.enterpriseId,
                    userId = TiCloudRTC.engineConfig.userId,
                    roomChannelId = TiCloudRTC.businessConfig.roomChannelId,
                    type = 0
                )
            )
            // Only the URL and method are logged, to TLogUtils and to standard output; the request
            // body is not.
            val requestLog = """
                请求地址:   ${tokenCall.request().url()}
                method:    ${tokenCall.request().method()}
            """.trimIndent()
            TLogUtils.i("TiCloudRtc http", requestLog)
            println(requestLog)
            tokenCall.enqueue(TokenRefreshCallback())
        }

        companion object {
            /**
             * Names for RTC connection states 1–5, used only in log text.
             */
            internal val CONNECTION_STATE_NAMES = mapOf(
                1 to "CONNECTION_STATE_DISCONNECTED",
                2 to "CONNECTION_STATE_CONNECTING",
                3 to "CONNECTION_STATE_CONNECTED",
                4 to "CONNECTION_STATE_RECONNECTING",
                5 to "CONNECTION_STATE_FAILED"
            )
            /**
             * Names for RTC connection change reasons used in log text; codes 15–18 have no entry
             * and print as null.
             */
            internal val CONNECTION_CHANGE_REASON_NAMES = mapOf(
                0 to "CONNECTION_CHANGED_CONNECTING",
                1 to "CONNECTION_CHANGED_JOIN_SUCCESS",
                2 to "CONNECTION_CHANGED_INTERRUPTED",
                3 to "CONNECTION_CHANGED_BANNED_BY_SERVER",
                4 to "CONNECTION_CHANGED_JOIN_FAILED",
                5 to "CONNECTION_CHANGED_LEAVE_CHANNEL",
                6 to "CONNECTION_CHANGED_INVALID_APP_ID",
                7 to "CONNECTION_CHANGED_INVALID_CHANNEL_NAME",
                8 to "CONNECTION_CHANGED_INVALID_TOKEN",
                9 to "CONNECTION_CHANGED_TOKEN_EXPIRED",
                10 to "CONNECTION_CHANGED_REJECTED_BY_SERVER",
                11 to "CONNECTION_CHANGED_SETTING_PROXY_SERVER",
                12 to "CONNECTION_CHANGED_RENEW_TOKEN",
                13 to "CONNECTION_CHANGED_CLIENT_IP_ADDRESS_CHANGED",
                14 to "CONNECTION_CHANGED_KEEP_ALIVE_TIMEOUT",
                19 to "CONNECTION_CHANGED_SAME_UID_LOGIN",
                20 to "CONNECTION_CHANGED_TOO_MANY_BROADCASTERS"
            )
        }
    }

    /**
     * Receives RTM call-invitation events: the accepted, refused or failed outcomes of the
     * outgoing invitation, and incoming invitations from the gateway together with their
     * cancellation.
     */
    class CustomRtmCallEventListener : RtmCallEventListener {

        // 对端已收到本地呼叫邀请
        override fun onLocalInvitationReceivedByPeer(invitation: LocalInvitation?) {
            sdkLog { "对端已收到本地呼叫邀请" }
        }
        // 对端接受本地呼叫邀请
        override fun onLocalInvitationAccepted(localInvitation: LocalInvitation?, response: String?) {
            // Acceptance by the gateway is the point where the voice channel is joined and the
            // state becomes EngineCalling.
            sdkLog { "对端已接通，继续接通电话：$response" }
            TiCloudRTCImpl.joinRtcChannel()
        }
        // 对端拒绝本地呼叫邀请
        override fun onLocalInvitationRefused(localInvitation: LocalInvitation?, response: String?) {
            sdkLog { "对端未接通，取消呼叫流程：$response" }
            // Acts only while the outgoing invitation is still pending; a refusal that arrives
            // after a hangup or any other state change is ignored.
            if (currentState == InnerSdkState.EngineLocalInviting) {
                TiCloudRTCImpl.setInnerState(InnerSdkState.EngineCreated)
                eventListener.onRemoteHangup()
            }
        }
        // 本地呼叫邀请已取消
        override fun onLocalInvitationCanceled(invitation: LocalInvitation?) {
            sdkLog { "本地呼叫邀请已取消" }
        }
        // 本地呼叫邀请失败
        override fun onLocalInvitationFailure(invitation: LocalInvitation?, errorCode: Int) {
            sdkLog { "本地呼叫邀请失败，错误代码是：$errorCode" }
            // Error 0 is not a failure, and a failure after the gateway's HANGUP message is
            // skipped. Example: errorCode 2 reports 11005 with payload "2" and rtmContent
            // PEER_NO_RESPONSE.
            if(errorCode != 0 && currentState == InnerSdkState.EngineLocalInviting && !hangupReceived) {
                TiCloudRTCImpl.setHangupPhaseOrReport(
                    report = true,
                    errorCode = 11005,
                    payload = errorCode.toString(),
                    rtmContent = LOCAL_INVITATION_ERROR_NAMES[errorCode] ?: "unknown rtm error"
                )
            }
        }
        // 监听来电
        override fun onRemoteInvitationReceived(invitation: RemoteInvitation?) {
            sdkLog { "收到邀请，已监听（来电）：$invitation" }

            // The invitation is stored only when it becomes the ringing call (see below), so the
            // cancel path can compare callerId against it.
            if(invitation == null || invitation.content == null) {
                sdkLog(level = LogLevel.W) { "已收到呼叫，但却无法获取呼叫消息体：${invitation?.content}" }
                // Only an idle client reports the unreadable invitation, through onJoinFailed with
                // 12001; in any other state it is dropped without a reply.
                if (currentState is InnerSdkState.EngineCreated) {
                    TiCloudRTCImpl.startRemoteInviteFailurePhase(
                        errorCode = 12001,
                        rtmContent = invitation?.content ?: ""
                    )
                }
                return
            }
            try{
                // 解析json
                val remoteInviteMessage = gson.fromJson(invitation.content, RtmRemoteInviteMessage::class.java)

                sdkLog { "来电消息体：$remoteInviteMessage" }

                // The state check and the update after it run under the object's monitor, so a
                // concurrent call() or accept() cannot run between them.
                synchronized(TiCloudRTCImpl) {
                    val state = currentState
                    // Before the engine exists, or while it is being created or torn down, the
                    // invitation is ignored without a reply.
                    if(state is InnerSdkState.EngineUninitialized || state is InnerSdkState.EngineCreating || state is InnerSdkState.EngineDestroying){
                        return
                    }else if(state is InnerSdkState.EngineLocalInviting
                        || state is InnerSdkState.EngineLocalInviteCanceling
                        || state is InnerSdkState.EngineRemoteInviting
                        || state is InnerSdkState.EngineAcceptingRemoteInvite
                        || state is InnerSdkState.EngineRefusingRemoteInvite
                        || state is InnerSdkState.EngineRemoteInviteCanceling
                        || state is InnerSdkState.EngineCalling
                        || state is InnerSdkState.EngineHangingUp
                    ){
                        sdkLog { "SDK忙碌中，直接拒绝呼叫" }
                        // A busy client refuses only this invitation: called with an argument,
                        // setRemoteInvitation keeps the stored ringing call unless it equals this
                        // one, and the app is told with isCalling "true".
                        TiCloudRTCImpl.setRemoteInvitation(invitation)
                        eventListener.onEvent(hashMapOf(
                            "isCalling" to "true",
                            "requestUniqueId" to remoteInviteMessage.callId,
                            "customerNumber" to remoteInviteMessage.customerNumber
                        ))
                        return
                    } else if(state is InnerSdkState.EngineCreated){
                        // Only from EngineCreated does the invitation become the ringing call; the
                        // business config is rebuilt from the gateway's JSON, and the caller id
                        // becomes the gatewayUid that later RTM messages are matched against.
                        remoteInvitation = invitation
                        hangupReceived = false
                        TiCloudRTC.businessConfig = RtcSdkBusinessConfig(
                            "",
                            "",
                            remoteInviteMessage.callId,
                            remoteInviteMessage.userField,
                            remoteInviteMessage.type
                        ).apply {
                            gatewayUid = invitation.callerId
                            roomChannelId = remoteInviteMessage.roomChannelId
                            roomToken = remoteInviteMessage.sdkRoomToken
                            rtcExpireTime = remoteInviteMessage.expires
                            remoteInviteGetInfoRequestUniqueId = remoteInviteMessage.requestUniqueId
                            remoteInviteEnterpriseId = remoteInviteMessage.enterpriseId.toString()
                            remoteInviteCustomerNumber = remoteInviteMessage.customerNumber
                            remoteInviteCallerNumber = remoteInviteMessage.callerNumber
                        }
                        // 报告呼叫信息
                        TiCloudRTCImpl.setInnerState(InnerSdkState.EngineRemoteInviting)

                        // The app hears of the ringing call after the state is already
                        // EngineRemoteInviting, and the monitor is re-entrant, so an accept() made
                        // from inside this callback is handled.
                        eventListener.onReport(hashMapOf(
                            "requestUniqueId" to (TiCloudRTC.businessConfig.requestUniqueId ?: ""),
                            "customerNumber" to TiCloudRTC.businessConfig.remoteInviteCustomerNumber
                        ))
                    }
                }
            }catch (error: JsonParseException){
                sdkLog { "已收到呼叫，内容为：" + invitation.content }

                sdkLog { "解析json错误：$error" }
                error.printStackTrace()
                if (currentState is InnerSdkState.EngineCreated) {
                    TiCloudRTCImpl.startRemoteInviteFailurePhase(
                        errorCode = 12001,
                        rtmContent = invitation.content ?: ""
                    )
                }
            }
        }

        // 已接受来电
        override fun onRemoteInvitationAccepted(invitation: RemoteInvitation?) {
            sdkLog { "监听到允许来电通话回调：$invitation" }
            // requestUniqueId comes from the business config built when the invitation arrived; !!
            // throws if it is null.
            eventListener.onRequestIdReceived(TiCloudRTC.businessConfig.requestUniqueId!!)
            // Joining moves the state to EngineCalling; the call counts as connected only when the
            // gateway's uid joins in onUserJoined.
            TiCloudRTCImpl.joinRtcChannel()
            eventListener.onLocalHangup()
        }
        // 取消来电
        override fun onRemoteInvitationCanceled(invitation: RemoteInvitation?) {
            sdkLog { "监听取消呼叫回调：$invitation" }

            // Only a call that is ringing or being accepted can be cancelled, and only by the same
            // callerId as the stored invitation; every other state or caller only logs.
            synchronized(TiCloudRTCImpl) {
                val state = currentState
                if(state is InnerSdkState.EngineUninitialized
                    || state is InnerSdkState.EngineCreating
                    || state is InnerSdkState.EngineDestroying
                    || state is InnerSdkState.EngineLocalInviting
                    || state is InnerSdkState.EngineLocalInviteCanceling
                    || state is InnerSdkState.EngineCalling
                    || state is InnerSdkState.EngineHangingUp
                    || state is InnerSdkState.EngineCreated
                ){
                    sdkLog { "当前状态不处理来电取消回调。丢弃：$invitation" }
                    return
                }else if(state is InnerSdkState.EngineRefusingRemoteInvite){
                    if(invitation?.callerId == TiCloudRTCImpl.remoteInvitation?.callerId){
                        sdkLog { "拒接后收到取消呼叫回调。忽略：$invitation" }
                    } else {
                        sdkLog { "因正在处理其余人的拒接者而忽略取消来电回调。忽略：$invitation" }
                    }
                } else if(state is InnerSdkState.EngineRemoteInviting || state is InnerSdkState.EngineAcceptingRemoteInvite){
                    if(invitation?.callerId == TiCloudRTCImpl.remoteInvitation?.callerId){
                        sdkLog { "来电响铃时收到取消回调。终止呼叫处理：$invitation" }
                        // startCancelInvitePhase sends no refusal, since the gateway withdrew the
                        // invitation, and returns the state to EngineCreated with isCalling "true"
                        // in onCallInfo.
                        TiCloudRTCImpl.startCancelInvitePhase(true)
                    } else{
                        sdkLog { "因取消其余人的来电回调。忽略：$invitation" }
                    }
                } else if(state is InnerSdkState.EngineRemoteInviteCanceling){
                    if(invitation?.callerId == TiCloudRTCImpl.remoteInvitation?.callerId){
                        sdkLog { "因正在处理取消者而忽略取消来电回调。忽略：$invitation" }
                    } else{
                        sdkLog { "因正在处理其余人来电的取消者而忽略取消来电回调。忽略：$invitation" }
                    }
                }
            }
        }

        override fun onRemoteInvitationFailure(invitation: RemoteInvitation?, errorCode: Int) {

        }

        override fun onRemoteInvitationRefused(invitation: RemoteInvitation?) {

        }

        companion object {
            /**
             * Names for outgoing-invitation failure codes, sent as rtmContent when that invitation
             * fails; a code not in the map uses a fixed text.
             */
            private val LOCAL_INVITATION_ERROR_NAMES = mapOf(
                0 to "OK",
                1 to "PEER_OFFLINE",
                2 to "PEER_NO_RESPONSE",
                3 to "INVITATION_EXPIRE",
                4 to "NOT_LOGGEDIN"
            )
            private val REMOTE_INVITATION_ERROR_NAMES = mapOf(
                0 to "OK",
                1 to "PEER_OFFLINE",
                2 to "ACCEPT_FAILURE",
                3 to "INVITATION_EXPIRE"
            )
        }
    }

    /**
     * Receives RTM client events; only peer messages lead to action, and only those from the
     * current call's gateway.
     */
    class CustomRtmClientListener : RtmClientListener {

        // 链接状态改变函数
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            sdkLog { "连接状态变为 " + CONNECTION_STATE_NAMES[state] + ". 变化原因是 " + CONNECTION_CHANGE_REASON_NAMES[reason] + "." }
        }
        // 监听网关发来的挂机、应答消息
        override fun onMessageReceived(rtmMessage: RtmMessage, peerId: String?) {
            sdkLog { "监听到消息，来源：$peerId, 内容：" + rtmMessage.text }
            // Messages are dropped when no call has been configured or when the sender is not the
            // call's gatewayUid.
            if(!TiCloudRTC.hasBusinessConfig){
                return
            }
            if(TiCloudRTC.businessConfig.gatewayUid != peerId){
                return
            }

            val text = rtmMessage.text

            if(text != null){
                // The text is parsed into the base envelope and dispatched on its messageType.
                val messageBaseBean = gson.fromJson(text, RtmMessageBaseBean::class.java)
                if(messageBaseBean.messageType == "HANGUP"){
                    sdkLog { "对端挂机（RTM监听）" }
                    // The flag is set in every state, so later hangup triggers such as the gateway
                    // leaving the channel or an invitation failure are skipped by
                    // setHangupPhaseOrReport unless forced.
                    hangupReceived = true
                    if(currentState == InnerSdkState.EngineLocalInviting || currentState == InnerSdkState.EngineCalling){
                        // force passes the hangupReceived check that was just set; mute = true
                        // makes the app receive onMuteChanged(true) for a hangup from the other
                        // side.
                        TiCloudRTCImpl.setHangupPhaseOrReport(
                            mute = true,
                            force = true
                        )
                    }
                } else if (messageBaseBean.messageType == "ANSWER") {
                    eventListener.onLocalHangup()
                }
            } else{
                sdkLog { "消息内容为空，消息来源：$peerId" }
            }
        }

        override fun onPeersOnlineStatusChanged(peersStatus: MutableMap<String, Int>?) {
        }
        override fun onTokenExpired() {
        }
        override fun onTokenPrivilegeWillExpire() {
        }

        companion object {
            /**
             * Names for RTM connection states 1–5, used only in log text.
             */
            internal val CONNECTION_STATE_NAMES = mapOf(
                1 to "CONNECTION_STATE_DISCONNECTED",
                2 to "CONNECTION_STATE_CONNECTING",
                3 to "CONNECTION_STATE_CONNECTED",
                4 to "CONNECTION_STATE_RECONNECTING",
                5 to "CONNECTION_STATE_ABORTED"
            )
            internal val CONNECTION_CHANGE_REASON_NAMES = mapOf(
                1 to "CONNECTION_CHANGE_REASON_LOGIN",
                2 to "CONNECTION_CHANGE_REASON_LOGIN_SUCCESS",
                3 to "CONNECTION_CHANGE_REASON_LOGIN_FAILURE",
                4 to "CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT",
                5 to "CONNECTION_CHANGE_REASON_INTERRUPTED",
                6 to "CONNECTION_CHANGE_REASON_LOGOUT",
                7 to "CONNECTION_CHANGE_REASON_BANNED_BY_SERVER",
                8 to "CONNECTION_CHANGE_REASON_REMOTE_LOGIN"
            )
        }
    }

    /**
     * The object lives for the whole process, so this Context is held beyond any single component;
     * initEngine sets it and resetEngine clears it.
     */
    @SuppressLint("StaticFieldLeak")
    var context: Context? = null
        private set
    /**
     * Set by initAgoraEngine and released in destroy; null before creation and after resetEngine.
     */
    internal var rtmClient: RtmClient? = null
    internal var rtcEngine: RtcEngine? = null
    /**
     * True once the gateway's HANGUP message has arrived for the current call; it is cleared when
     * a new call starts and on reset, and it keeps later non-forced hangups from reporting a
     * second time.
     */
    private var hangupReceived = false
    /**
     * The pending outgoing invitation, kept so hangup() can cancel it; the hangup path and reset
     * clear it.
     */
    private var localInvitation: LocalInvitation? = null
    /**
     * The single ringing incoming invitation that accept(), refuse(), destroy() and the cancel
     * callback act on.
     */
    private var remoteInvitation: RemoteInvitation? = null
    private var audioPlayer: AudioPlayer? = null
    /**
     * Background thread running PullingTask; created in onUserJoined and joined and cleared on
     * hangup or destroy.
     */
    private var pullingThread: Thread? = null
    /**
     * Loop flag that PullingTask reads without taking a lock, which is why it is volatile.
     */
    @Volatile
    private var pullingEnabled = false
    /**
     * Each timer is cancelled before it is replaced and again in destroy; userOfflineTimer and
     * reconnectTimer are also cancelled and dropped by the four end-of-call paths below.
     */
    internal var accessTokenTimer: Timer? = null
    private var tokenRenewTimer: Timer? = null
    internal var rtmTokenTimer: Timer? = null
    private var userOfflineTimer: Timer? = null
    internal var reconnectTimer: Timer? = null
    /**
     * Set when the RTC connection is interrupted, and again when it comes back; the reconnect task
     * reads it when its 20 s are up.
     */
    @Volatile
    internal var isNetworkRecovered = true
    /**
     * Tones that dtmf() accepts: the twelve keypad characters, each a one-character string.
     */
    private val dtmfDigits = listOf(
        "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "#"
    )
    /**
     * Never null: setEventListener replaces null with SetEventListener and resetEngine installs
     * ResetEventListener, so callbacks fire without null checks.
     */
    internal var eventListener: TiCloudRTCEventListener = SetEventListener()
    /**
     * State before the last transition; destroy reads it to tell whether a call was in progress.
     */
    private var previousState: InnerSdkState = InnerSdkState.EngineUninitialized
    private var currentState: InnerSdkState = InnerSdkState.EngineUninitialized

    /**
     * Every transition passes through here, is logged, and keeps the previous state next to the
     * new one.
     */
    internal fun setInnerState(state: InnerSdkState){
        synchronized(this){
            sdkLog { "switch inner state from '${currentState}' to '${state}'" }
            previousState = currentState
            currentState = state
        }
    }

    /**
     * Reads the state without taking the monitor.
     */
    fun getState(): InnerSdkState {
        return currentState
    }

    /**
     * The reporter parameter lets destroy and initEngine send the error to their own callback
     * instead of the default.
     */
    private fun logUnInitError(function: (ConvenientErrorContent) -> Unit = UnInitErrorReporter){
        convErrorCodeLog(10002) { function(it) }
    }

    private fun logInnerError(function: (ConvenientErrorContent) -> Unit = InnerErrorReporter){
        convErrorCodeLog(10004) { function(it) }
    }

    /**
     * A null message is replaced by a fixed text before 10001 is logged.
     */
    internal fun logNetError(errorMsg: String?, function: (ConvenientErrorContent) -> Unit = NetErrorReporter) {
        convErrorCodeLog(10001, errorMsg ?: "未知网络错误") { function(it) }
    }

    /**
     * Null restores the placeholder listener, keeping eventListener non-null.
     */
    override fun setEventListener(listener: TiCloudRTCEventListener?) {
        eventListener = listener ?: SetEventListener()
    }

    /**
     * Starts an outgoing call under the monitor: a call already pending or running reports 11002,
     * a ringing incoming call is refused first so the outgoing one can proceed, and the accepting
     * or refusing states drop the request silently.
     */
    override fun call(option: CallOption?) {
        synchronized(this) {
            val option = option ?: CallOption()
            sdkLog { "调用call方法，参数：$option" }

            when(val state = currentState){
                is InnerSdkState.EngineUninitialized -> {
                    logUnInitError()
                }
                is InnerSdkState.EngineCreating, is InnerSdkState.EngineDestroying, is InnerSdkState.EngineLocalInviteCanceling, is InnerSdkState.EngineHangingUp ->{
                    logInnerError()
                }
                is InnerSdkState.EngineLocalInviting, is InnerSdkState.EngineCalling ->{
                    convErrorCodeLog(11002, afterLogBlock = callErrorHandler)
                }
                is InnerSdkState.EngineAcceptingRemoteInvite, is InnerSdkState.EngineRefusingRemoteInvite ->{
                    // nop
                }
                is InnerSdkState.EngineRemoteInviting, is InnerSdkState.EngineRemoteInviteCanceling, is InnerSdkState.EngineCreated ->{
                    // Refusing here ends in EngineLocalInviting instead of EngineCreated and
                    // resets hangupReceived, the same as the else branch does.
                    if (state is InnerSdkState.EngineRemoteInviting) {
                        // 先拒接正在响铃的来电，再发起外呼
                        startRefuseInvitePhase(false, innerState = InnerSdkState.EngineLocalInviting)
                    } else {
                        setInnerState(InnerSdkState.EngineLocalInviting)
                        hangupReceived = false
                    }
                    // On a bad option the call ends at once: validateCallOption reports 11001
                    // through setHangupPhaseOrReport, which returns the state to EngineCreated;
                    // hangupReceived was just cleared, so the report is not suppressed.
                    if (validateCallOption(option)) {
                        // An id is generated when the option has none, and the app gets it through
                        // onRequestIdReceived before any network request is made.
                        val requestUniqueId = genNotNullRequestUniqueId(option.requestUniqueId)
                        // All whitespace is removed from userField, so "a b c" is stored as "abc";
                        // callerNumber takes the option's value, then the engine config's, then
                        // "".
                        TiCloudRTC.businessConfig = RtcSdkBusinessConfig(
                            tel = option.tel ?: "",
                            clid = option.clid ?: "",
                            requestUniqueId = requestUniqueId,
                            userField = option.userField?.replace("\\s".toRegex(), "") ?: "",
                            type = option.type).apply {
                            callerNumber = if(option.callerNumber != "") {
                                option.callerNumber
                            } else if (TiCloudRTC.engineConfig.callerNumber != ""){
                                TiCloudRTC.engineConfig.callerNumber
                            } else {
                                ""
                            }
                            cno = option.cno
                        }
                        eventListener.onRequestIdReceived(TiCloudRTC.businessConfig.requestUniqueId!!)
                        // enterpriseId is stored as a string and must parse as an Int here.
                        val infoCall = HttpApiManager.tiCloudHttpService.getInfo(
                            TiCloudRTC.engineConfig.accessToken,
                            HttpGetInfoParams(
                                requestUniqueId = TiCloudRTC.businessConfig.requestUniqueId,
                                enterpriseId = Integer.parseInt(TiCloudRTC.engineConfig.enterpriseId),
                                userId = TiCloudRTC.engineConfig.userId,
                                type = TiCloudRTC.businessConfig.type,
                                userField = TiCloudRTC.businessConfig.userField
                            )
                        )
                        val requestLog = """
                            请求地址:   ${infoCall.request().url()}
                            method:    ${infoCall.request().method()}
                        """.trimIndent()
                        TLogUtils.i("TiCloudRtc http", requestLog)
                        println(requestLog)
                        // CallInfoCallback stores the gateway ids, room and tokens before it calls
                        // startRtcCall, which builds the invitation from them.
                        infoCall.enqueue(CallInfoCallback())
                    }
                }
            }
        }
    }

    /**
     * Checks only the scene and, for the caller scene, that tel is not empty. An agent-scene call
     * with tel "" returns true and is checked against the hotline later in startRtcCall.
     */
    private fun validateCallOption(option: CallOption): Boolean {
        if(
            option.type != CallScene.CallerScene.value
            && option.type != CallScene.AgentScene.value
        ) {
            setHangupPhaseOrReport(
                report = true,
                errorCode = 11001,
                payload = "外呼场景设置错误，只能为 ${CallScene.CallerScene.value} 或 ${CallScene.AgentScene.value}"
            )
            return false
        } else if (
            option.type == CallScene.CallerScene.value && option.tel == ""
        ) {
            setHangupPhaseOrReport(
                report = true,
                errorCode = 11001,
                payload = "号码格式错误"
            )
            return false
        }
        return true
    }

    /**
     * Sends the outgoing invitation to the gateway over RTM once the call info has been written to
     * the business config.
     */
    internal fun startRtcCall() {
        // The agent scene needs either a tel or a hotline to dial; with neither, the call ends
        // with 11001 and no payload.
        if(TiCloudRTC.businessConfig.type == CallScene.AgentScene.value
            && TiCloudRTC.businessConfig.tel == ""
            && TiCloudRTC.businessConfig.hotline == "") {
            setHangupPhaseOrReport(
                report = true,
                errorCode = 11001
            )
            return

        }
        // The message is built and sent only when the RTM client and its call manager exist.
        rtmClient?.rtmCallManager?.let { rtmCallManager ->
            val rtmCallMsg = RtmCallMessage(
                TiCloudRTC.businessConfig.requestUniqueId ?: "",
                Integer.parseInt(TiCloudRTC.engineConfig.enterpriseId),
                TiCloudRTC.businessConfig.gatewayRtcUid,
                TiCloudRTC.engineConfig.userId,
                TiCloudRTC.businessConfig.type,
                if(TiCloudRTC.businessConfig.type == CallScene.CallerScene.value) {
                    // Number to dial: the caller scene uses tel, while the agent scene prefers tel
                    // and falls back to the hotline when tel is empty.
                    TiCloudRTC.businessConfig.tel
                } else if(TiCloudRTC.businessConfig.type == CallScene.AgentScene.value) {
                    if(TiCloudRTC.businessConfig.tel != ""){
                        TiCloudRTC.businessConfig.tel
                    } else{
                        TiCloudRTC.businessConfig.hotline
                    }
                } else {
                    TiCloudRTC.businessConfig.tel
                },
                TiCloudRTC.businessConfig.roomChannelId,
                TiCloudRTC.businessConfig.gatewayRoomToken,
                TiCloudRTC.businessConfig.gatewayExpireTime,
                TiCloudRTC.businessConfig.userField
            ).apply {
                uid = TiCloudRTC.engineConfig.agoraUid
                if(TiCloudRTC.businessConfig.type == CallScene.AgentScene.value) {
                    hotline = TiCloudRTC.businessConfig.hotline
                } else if (TiCloudRTC.businessConfig.type == CallScene.CallerScene.value) {
                    clid = TiCloudRTC.businessConfig.clid
                }
                // In the agent scene an empty callerNumber falls back to the local agoraUid as
                // text, so uid 1234 gives "1234"; the caller scene passes callerNumber through
                // even when it is empty.
                callerNumber = if(TiCloudRTC.businessConfig.type == CallScene.AgentScene.value) {
                    if(TiCloudRTC.businessConfig.callerNumber != ""){
                        TiCloudRTC.businessConfig.callerNumber
                    } else {
                        TiCloudRTC.engineConfig.agoraUid.toString()
                    }
                } else {
                    TiCloudRTC.businessConfig.callerNumber
                }
                // cno is copied only when non-empty, so otherwise the message keeps its default.
                if (!TextUtils.isEmpty(TiCloudRTC.businessConfig.cno)) {
                    cno = TiCloudRTC.businessConfig.cno
                }
            }
            val msg = rtmCallMsg.toJson()
            sdkLog { "开始发起RTM呼叫...消息长度：${msg.length}" }
            // The invitation is kept in localInvitation so hangup() can cancel it; its outcome
            // arrives through CustomRtmCallEventListener, while the callbacks below only log
            // whether sending worked.
            localInvitation = rtmCallManager.createLocalInvitation(TiCloudRTC.businessConfig.gatewayUid)
            localInvitation!!.content = msg
            rtmCallManager.sendLocalInvitation(localInvitation, object : ResultCallback<Void> {
                override fun onSuccess(result: Void?) {
                    sdkLog { "发送本地呼叫成功" }
                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                    sdkLog(level = LogLevel.W) { "发送本地呼叫失败：$errorInfo" }
                }
            })
        }
    }

    /**
     * Renews the access token with the server in any initialized state; a null token reports 10008
     * and sends no request.
     */
    override fun setUserId(accessToken: String?) {
        synchronized(this){
            currentState.let {
                when {
                    it is InnerSdkState.EngineUninitialized -> {
                        logUnInitError()
                    }
                    it is InnerSdkState.EngineCreating || it is InnerSdkState.EngineDestroying -> {
                        logInnerError()
                    }
                    it is InnerSdkState.EngineCreated ||
                            it is InnerSdkState.EngineLocalInviting ||
                            it is InnerSdkState.EngineLocalInviteCanceling ||
                            it is InnerSdkState.EngineCalling ||
                            it is InnerSdkState.EngineHangingUp ||
                            it is InnerSdkState.EngineRemoteInviting ||
                            it is InnerSdkState.EngineAcceptingRemoteInvite ||
                            it is InnerSdkState.EngineRefusingRemoteInvite ||
                            it is InnerSdkState.EngineRemoteInviteCanceling -> {
                        if(accessToken == null) {
                            convErrorCodeLog(10008, afterLogBlock = renewTokenErrorHandler)
                        } else {
                            val renewCall = HttpApiManager.tiCloudHttpService.renewAccessToken(
                                accessToken,
                                HttpRenewAccessTokenParams(
                                    enterpriseId = Integer.parseInt(TiCloudRTC.engineConfig.enterpriseId),
                                    userId = TiCloudRTC.engineConfig.userId
                                )
                            )
                            val requestLog = """
                                请求地址:   ${renewCall.request().url()}
                                method:    ${renewCall.request().method()}
                            """.trimIndent()
                            TLogUtils.i("TiCloudRtc http", requestLog)
                            println(requestLog)
                            // On success the callback adopts the token and re-arms the renewal timer.
                            renewCall.enqueue(RenewAccessTokenCallback(accessToken))
                        }
                    }
                }
            }
        }
    }

    /**
     * Tears the client down in a fixed order: the state becomes EngineDestroying so other calls
     * are rejected, then a ringing call is refused, the timers stop, RTM logs out, the channel is
     * left, the pulling thread stops, and finally the engines are destroyed and the state reset to
     * EngineUninitialized.
     */
    override fun destroy(callback: DestroyResultCallback?) {
        synchronized(this){
            currentState.also {
                when {
                    it is InnerSdkState.EngineUninitialized -> {
                        logUnInitError(DestroyErrorHandler(callback))
                    }
                    it is InnerSdkState.EngineCreating || it is InnerSdkState.EngineDestroying -> {
                        logInnerError()
                    }
                    it is InnerSdkState.EngineCreated ||
                            it is InnerSdkState.EngineLocalInviting ||
                            it is InnerSdkState.EngineLocalInviteCanceling ||
                            it is InnerSdkState.EngineCalling ||
                            it is InnerSdkState.EngineHangingUp ||
                            it is InnerSdkState.EngineRemoteInviting ||
                            it is InnerSdkState.EngineAcceptingRemoteInvite ||
                            it is InnerSdkState.EngineRefusingRemoteInvite ||
                            it is InnerSdkState.EngineRemoteInviteCanceling -> {
                        setInnerState(InnerSdkState.EngineDestroying)
                        // Read before setRemoteInvitation clears the field, so the app is told
                        // only when a call was actually ringing.
                        val rejectDirectly = remoteInvitation != null
                        setRemoteInvitation()
                        if (rejectDirectly) {
                            eventListener.onEvent(getRemoteInviteParams().apply { put("isCalling", "false") })
                        }
                        reconnectTimer?.cancel()
                        userOfflineTimer?.cancel()
                        rtmTokenTimer?.cancel()
                        tokenRenewTimer?.cancel()
                        accessTokenTimer?.cancel()
                        rtmClient?.logout(null)
                        sdkLog { "销毁客户端，离开频道" }
                        rtcEngine?.leaveChannel()
                        // setInnerState has just copied the pre-destroy state into previousState,
                        // so this fires only when destroy interrupts an outgoing or active call.
                        if(previousState is InnerSdkState.EngineLocalInviting
                            || previousState is InnerSdkState.EngineCalling
                        ) {
                            eventListener.onMuteChanged(false)
                        }

                        // Stop and join the pulling thread before the engine is destroyed, so
                        // the thread cannot pull from a freed engine or outlive the client.
                        pullingEnabled = false
                        if (pullingThread != null) {
                            try {
                                pullingThread!!.join()
                                pullingThread = null
                            } catch (exception: InterruptedException) {
                                // nop
                            }
                        }
                        // RtcEngine.destroy is static and destroys the engine instance the SDK
                        // holds.
                        RtcEngine.destroy()
                        rtmClient?.release()
                        // resetEngine also swaps in ResetEventListener before the caller's destroy
                        // callback runs.
                        resetEngine()
                        sdkLog { "客户端已销毁" }
                        callback?.onSuccess()
                    }
                }
            }
        }
    }

    /**
     * Only an active call changes the audio route; in the other initialized states the request is
     * logged and dropped, not kept for later.
     */
    override fun setSpeakerphoneEnabled(isEnabled: Boolean) {
        synchronized(this){
            currentState.also {
                when {
                    it is InnerSdkState.EngineUninitialized -> {
                        logUnInitError()
                    }
                    it is InnerSdkState.EngineCreating || it is InnerSdkState.EngineDestroying -> {
                        logInnerError()
                    }
                    it is InnerSdkState.EngineCreated ||
                            it is InnerSdkState.EngineLocalInviting ||
                            it is InnerSdkState.EngineLocalInviteCanceling ||
                            it is InnerSdkState.EngineHangingUp ||
                            it is InnerSdkState.EngineRemoteInviting ||
                            it is InnerSdkState.EngineAcceptingRemoteInvite ||
                            it is InnerSdkState.EngineRefusingRemoteInvite ||
                            it is InnerSdkState.EngineRemoteInviteCanceling -> {
                        sdkLog { "非通话状态，忽略扬声器设置" }
                    }
                    // 只在通话中生效
                    it is InnerSdkState.EngineCalling -> {
                        rtcEngine?.setEnableSpeakerphone(isEnabled)
                    }
                }
            }
        }
    }

    /**
     * Muting works through the recording volume rather than the stream, so audio keeps flowing but
     * is silent when enabled is false.
     */
    override fun setMicrophoneMuted(enabled: Boolean) {
        synchronized(this){
            currentState.also {
                when {
                    it is InnerSdkState.EngineUninitialized -> {
                        logUnInitError()
                    }
                    it is InnerSdkState.EngineCreating || it is InnerSdkState.EngineDestroying -> {
                        logInnerError()
                    }
                    it is InnerSdkState.EngineCreated ||
                            it is InnerSdkState.EngineLocalInviting ||
                            it is InnerSdkState.EngineLocalInviteCanceling ||
                            it is InnerSdkState.EngineCalling ||
                            it is InnerSdkState.EngineHangingUp ||
                            it is InnerSdkState.EngineRemoteInviting ||
                            it is InnerSdkState.EngineAcceptingRemoteInvite ||
                            it is InnerSdkState.EngineRefusingRemoteInvite ||
                            it is InnerSdkState.EngineRemoteInviteCanceling -> {
                        // true 时恢复录音音量，false 时把录音音量调为 0
                        rtcEngine?.adjustRecordingSignalVolume(if (enabled) 100 else 0)
                    }
                }
            }
        }
    }

    /**
     * Any state that has an engine reads the engine's own value; the other states report an error
     * and answer false.
     */
    override fun isSpeakerphoneEnabled(): Boolean {
        synchronized(this){
            return when (currentState) {
                is InnerSdkState.EngineUninitialized -> {
                    logUnInitError()
                    false
                }
                is InnerSdkState.EngineCreating, is InnerSdkState.EngineDestroying -> {
                    logInnerError()
                    false
                }
                is InnerSdkState.EngineCreated,
                is InnerSdkState.EngineLocalInviting,
                is InnerSdkState.EngineLocalInviteCanceling,
                is InnerSdkState.EngineCalling,
                is InnerSdkState.EngineHangingUp,
                is InnerSdkState.EngineRemoteInviting,
                is InnerSdkState.EngineAcceptingRemoteInvite,
                is InnerSdkState.EngineRefusingRemoteInvite,
                is InnerSdkState.EngineRemoteInviteCanceling -> {
                    rtcEngine?.isSpeakerphoneEnabled ?: false
                }
            }
        }
    }

    /**
     * Ends the local side of an outgoing or active call; a ringing incoming call is left to
     * refuse().
     */
    override fun hangup() {
        synchronized(this) {
            when (currentState) {
                is InnerSdkState.EngineUninitialized -> {
                    logUnInitError()
                }
                is InnerSdkState.EngineCreating, is InnerSdkState.EngineDestroying -> {
                    logInnerError()
                }
                is InnerSdkState.EngineLocalInviting -> {
                    // The gateway has not answered yet: cancel the invitation, then end the call.
                    setInnerState(InnerSdkState.EngineLocalInviteCanceling)
                    localInvitation?.let { invitation ->
                        rtmClient?.rtmCallManager?.cancelLocalInvitation(invitation, HangupResultCallback())
                    }
                    // The hangup proceeds without waiting for the RTM result; with its defaults it
                    // ends in onMuteChanged(false), unless the gateway's HANGUP has already
                    // arrived.
                    setHangupPhaseOrReport()
                }
                is InnerSdkState.EngineCalling -> {
                    // The gateway ends the call on its side when HANGUP reaches it.
                    val message = RtmMessageBaseBean(
                        RtmMessageType.HANGUP,
                        RtmHangupMessage().apply { requestUniqueId = TiCloudRTC.businessConfig.requestUniqueId ?: "" }.toJson()
                    )
                    sdkLog(logContent = HangupRtmMessageLog(message))
                    sendToGateway(message, HangupResultCallback())
                    setHangupPhaseOrReport()
                }
                else -> {
                    sdkLog { "当前状态 ${currentState} 下没有可挂断的呼叫" }
                }
            }
        }
    }

    override fun dtmf(tone: String?) {
        synchronized(this) {
            when (currentState) {
                is InnerSdkState.EngineUninitialized -> {
                    logUnInitError()
                }
                is InnerSdkState.EngineCreating, is InnerSdkState.EngineDestroying -> {
                    logInnerError()
                }
                is InnerSdkState.EngineCalling -> {
                    // Only single keypad characters are sent: "5" goes out, while "10" or "A" is
                    // logged as out of range and dropped.
                    if (tone == null) {
                        sdkLog(logContent = DtmfIgnoredNullMessage())
                    } else if (tone !in dtmfDigits) {
                        sdkLog(logContent = DtmfIgnoredOutOfRangeMessage().apply { this.tone = tone })
                    } else {
                        sdkLog(logContent = DtmfDetailMessage().apply { this.tone = tone })
                        val message = RtmMessageBaseBean(
                            RtmMessageType.DTMF,
                            RtmDtmfActionMessage(TiCloudRTC.businessConfig.requestUniqueId ?: "", tone).toJson()
                        )
                        sendToGateway(message, RtcCallResultCallback())
                    }
                }
                else -> {
                    sdkLog(logContent = DtmfIgnoredNotCallingMessage().apply { this.tone = tone })
                }
            }
        }
    }

    /**
     * Sends the RTM accept for the ringing invitation; with no stored invitation, the state stays
     * EngineRemoteInviting and nothing is sent.
     */
    override fun accept() {
        synchronized(this) {
            sdkLog(logContent = acceptCallMessage)
            when (currentState) {
                is InnerSdkState.EngineUninitialized -> {
                    logUnInitError()
                }
                is InnerSdkState.EngineCreating, is InnerSdkState.EngineDestroying -> {
                    logInnerError()
                }
                is InnerSdkState.EngineRemoteInviting -> {
                    // Joining the channel follows in onRemoteInvitationAccepted.
                    remoteInvitation?.let { invitation ->
                        setInnerState(InnerSdkState.EngineAcceptingRemoteInvite)
                        rtmClient?.rtmCallManager?.acceptRemoteInvitation(invitation, AcceptCallResultCallback())
                    }
                }
                else -> {
                    sdkLog { "当前状态 ${currentState} 下没有响铃中的来电" }
                }
            }
        }
    }

    override fun refuse() {
        synchronized(this) {
            when (currentState) {
                is InnerSdkState.EngineUninitialized -> {
                    logUnInitError()
                }
                is InnerSdkState.EngineCreating, is InnerSdkState.EngineDestroying -> {
                    logInnerError()
                }
                is InnerSdkState.EngineRemoteInviting -> {
                    // Refusing ends in EngineCreated and tells the app through onEvent with
                    // isCalling "false".
                    startRefuseInvitePhase(isCalling = false)
                }
                else -> {
                    sdkLog { "当前状态 ${currentState} 下没有响铃中的来电" }
                }
            }
        }
    }

    // 向网关发送 RTM 消息
    private fun sendToGateway(message: RtmMessageBaseBean, callback: ResultCallback<Void>) {
        // Messages go to the current call's gatewayUid; with no RTM client nothing is sent and the
        // callback is not called.
        rtmClient?.let { client ->
            client.sendMessageToPeer(TiCloudRTC.businessConfig.gatewayUid, client.createMessage(message.toJson()), SendMessageOptions(), callback)
        }
    }

    // 在 AccessToken 过期前定时更新
    internal fun startAccessTokenTimer() {
        sdkLog { "启动 Access Token 更新定时器" }

        // Both timers are cancelled first, so only one renewal schedule exists after each call.
        tokenRenewTimer?.cancel()
        accessTokenTimer?.cancel()
        // The delay is (accessTokenExpireTime + 5 - 600) s, so an expiry of 3600 fires after 3005
        // s, and the Long.MAX_VALUE period makes it effectively run once; the expiry must exceed
        // 595 s, because Timer.schedule rejects a negative delay.
        accessTokenTimer = Timer().apply {
            // The task asks the app for a new access token, and destroys the client when none
            // has been renewed by the time the current one expires.
            schedule(AccessTokenTimerTask(), (TiCloudRTC.engineConfig.accessTokenExpireTime + 5 - 600L) * 1000L, Long.MAX_VALUE)
        }
    }

    // 定时更新 RTM Token，失败时按间隔重试，重试次数用尽后销毁客户端
    internal fun startRtmTokenTimer(immediate: Boolean = false, retryCnt: Int = 5, milliseconds: Long = 60000L) {
        sdkLog { "启动 RTM Token 更新定时器" }

        rtmTokenTimer?.cancel()
        // immediate with retryCnt 0 means every retry has failed: the client is destroyed and
        // 10007 reported. The listener is captured first because destroy's resetEngine replaces
        // eventListener.
        if(immediate && retryCnt == 0) {
            val listener = eventListener
            destroy(null)
            convErrorCodeLog(10007, afterLogBlock = RtmTokenErrorHandler(listener))
            return
        }
        // The delay is milliseconds when retrying, else (rtmExpireTime - 600) s, so 86400 gives
        // 85,800,000 ms, and the timer repeats at the period until it is replaced. Starting at 5,
        // failures pass 4, 3, 2, 1 and then 0, so the fifth failure in a row gives up.
        rtmTokenTimer = Timer().apply {
            // The task fetches the token; on success it renews the client and calls this method
            // with its defaults, on failure with immediate = true and retryCnt - 1.
            schedule(RtmTokenTimerTask(retryCnt), if(immediate){milliseconds} else {(TiCloudRTC.engineConfig.rtmExpireTime - 600) * 1000L}, milliseconds)
        }
    }

    /**
     * Parameters handed to the app on creation: only the local RTC uid, as text.
     */
    internal fun getCallParams(): HashMap<String, String> {
        return hashMapOf("uid" to TiCloudRTC.engineConfig.agoraUid.toString())
    }

    /**
     * Creates the client: one that already exists answers at once through onCreated, while a fresh
     * one stores the options, registers with the server, and reports later through
     * RegisterSdkCallback.
     */
    fun initEngine(context: Context, option: CreateClientOption?, callback: CreateResultCallback?) {
        val clientOption : CreateClientOption = option ?: CreateClientOption()
        val createCallback : CreateResultCallback = callback ?: EmptyCreateResultCallback()
        currentState.let{
            when {
                it is InnerSdkState.EngineCreating
                        || it is InnerSdkState.EngineDestroying -> {
                    // A creation or destruction already in progress reports 10004 to this call's
                    // callback.
                    logInnerError(InitEngineErrorHandler(createCallback))
                    return
                }
                it is InnerSdkState.EngineCreated
                        || it is InnerSdkState.EngineLocalInviting
                        || it is InnerSdkState.EngineLocalInviteCanceling
                        || it is InnerSdkState.EngineCalling
                        || it is InnerSdkState.EngineHangingUp
                        || it is InnerSdkState.EngineRemoteInviting
                        || it is InnerSdkState.EngineAcceptingRemoteInvite
                        || it is InnerSdkState.EngineRefusingRemoteInvite
                        || it is InnerSdkState.EngineRemoteInviteCanceling-> {
                    // A repeated creation returns the existing client with its uid parameters, and
                    // the new options are ignored.
                    createCallback.onCreated(this@TiCloudRTCImpl, getCallParams())
                    return
                }
                it is InnerSdkState.EngineUninitialized -> {
                    // The context is set before resetEngine so the stored engine config can be
                    // cleared with it; resetEngine then nulls it, which is why it is assigned
                    // again below.
                    TiCloudRTCImpl.context = context
                    resetEngine()
                }
            }
        }
        setInnerState(InnerSdkState.EngineCreating)

        TiCloudRTCImpl.context = context
        val isDebug = clientOption.isDebug
        val logToFile = clientOption.isLogToFile
        val uploadLog = clientOption.isUploadLog

        // Order matters: both logging setup and config saving dereference context, and the HTTP
        // service must exist before registerSdk uses it.
        initLogUtil(isDebug, logToFile, uploadLog)
        sdkLog { "初始化创建SDK开始......传入参数为： context = $context, callback = $callback ... isDebug = $isDebug, logToFile = $logToFile, uploadLog = $uploadLog" }
        initEnvConfig(context)
        // rtcEndpoint, enterpriseId, userId and accessToken are required; a null one throws
        // NullPointerException here.
        initEngineConfig(
            clientOption.rtcEndpoint!!,
            clientOption.enterpriseId!!,
            clientOption.userId!!,
            clientOption.accessToken!!,
            clientOption.isDebug,
            clientOption.callerNumber
        )
        HttpApiManager.initService()
        registerSdk(createCallback)

    }

    private fun initEnvConfig(context: Context) {
        // Environment data is built once per process; a device id missing from storage is replaced
        // by a random UUID and saved, so later loads read the same id.
        if (!TiCloudRTC.hasEnvironmentConfig) {
            TiCloudRTC.environmentConfig = EnvironmentConfig().apply {
                load(context)
                if (TextUtils.isEmpty(deviceId)) {
                    // 如果之前没有获取到设备号，尝试使用随机码生成
                    deviceId = UUID.randomUUID().toString()
                    save(context)
                }
                // Package name, OS level, brand and model are taken from the running device each
                // time the config is built.
                bundleId = context.packageName
                osVersion = Build.VERSION.SDK_INT.toString()
                vendor = Build.BRAND
                model = Build.MODEL
            }
        }
        sdkLog { "SDK初始化设备ID读取：${TiCloudRTC.environmentConfig.deviceId}" }
    }

    private fun registerSdk(callback: CreateResultCallback) {
        val registerCall = HttpApiManager.tiCloudHttpService.register(
            TiCloudRTC.engineConfig.accessToken,
            HttpRegisterParams(
                enterpriseId = Integer.parseInt(TiCloudRTC.engineConfig.enterpriseId),
                userId = TiCloudRTC.engineConfig.userId
            ).apply {
                deviceId = TiCloudRTC.environmentConfig.deviceId
                bundleId = TiCloudRTC.environmentConfig.bundleId
                sdkVersion = TiCloudRTC.version
                osVersion = TiCloudRTC.environmentConfig.osVersion
                vendor = TiCloudRTC.environmentConfig.vendor
                model = TiCloudRTC.environmentConfig.model
            }
        )
        val requestLog = """
            请求地址:   ${registerCall.request().url()}
            method:    ${registerCall.request().method()}
        """.trimIndent()
        TLogUtils.i("TiCloudRtc http", requestLog)
        println(requestLog)
        // The callback stores the registration, creates the messaging client and the voice engine,
        // logs in, and only then reports the client created; every failure resets the engine.
        registerCall.enqueue(RegisterSdkCallback(callback))
    }

    /**
     * Drops references and clears the configs but does not release the RTM client or the engine;
     * destroy releases them before calling this.
     */
    internal fun resetEngine(){
        synchronized(this) {
            rtmClient = null
            rtcEngine = null
            hangupReceived = false
            localInvitation = null
            eventListener = ResetEventListener()
            if (TiCloudRTC.hasBusinessConfig) {
                TiCloudRTC.businessConfig.clearOnRuntime()
            }
            // The stored engine config is cleared only while a context is available; this runs
            // before context is set to null.
            if (TiCloudRTC.hasEngineConfig && context != null) {
                TiCloudRTC.engineConfig.clear(context!!)
            }
            context = null
            setInnerState(InnerSdkState.EngineUninitialized)
        }
    }

    // 进入挂机流程，report 为 true 时上报呼叫失败，否则通知挂机
    internal fun setHangupPhaseOrReport(
        mute: Boolean = false,
        report: Boolean = false,
        errorCode: Int = -1,
        payload: String? = null,
        rtmContent: String = "",
        force: Boolean = false
    ){
        // Guarded by hangupReceived: once the gateway's HANGUP has been seen, only a forced call
        // goes on, so one end of call gives the app one callback.
        synchronized(this){
            if(!hangupReceived || force) {
                // The state passes through EngineHangingUp while the channel is left and the
                // pulling thread joined, then settles in EngineCreated before the app is told.
                setInnerState(InnerSdkState.EngineHangingUp)
                localInvitation = null
                remoteInvitation = null
                reconnectTimer?.cancel()
                userOfflineTimer?.cancel()
                reconnectTimer = null
                userOfflineTimer = null
                // errorCode -1, or any code missing from ErrorCode.errorMessages, prints as
                // "null"; a payload is appended after four dashes, so 11005 with payload "2" gives
                // its message followed by "----2".
                val reasonPrompt : String = if(payload == null){
                    ErrorCode.errorMessages[errorCode].toString()
                } else{
                    "${ErrorCode.errorMessages[errorCode]}----${payload}"
                }
                sdkLog { "RTC-SDK 发起挂机，是否上报错误: $report，是否为对端挂机: $mute，错误码$errorCode，挂机原因参数：$reasonPrompt，内容：$rtmContent" }
                rtcEngine?.leaveChannel()
                clearBusinessParams()
                pullingEnabled = false
                // PullingTask takes no lock, so joining it while holding the monitor returns once
                // its current pass finishes.
                if (pullingThread != null) {
                    try {
                        pullingThread!!.join()
                        pullingThread = null
                    } catch (ignored: InterruptedException) {}
                }
                setInnerState(InnerSdkState.EngineCreated)
                // report sends onLeaveFailed with the code and prompt; otherwise onMuteChanged
                // carries mute, which only the gateway's HANGUP sets to true.
                if(report) eventListener.onLeaveFailed(errorCode, reasonPrompt)
                else eventListener.onMuteChanged(mute)
            }
        }
    }

    // 拒接来电；不传参数时拒接当前保存的来电
    private fun setRemoteInvitation(invitation: RemoteInvitation? = null) {
        // With no argument the stored invitation is refused and cleared; with an argument only
        // that one is refused, and the stored one is cleared only if it equals the argument.
        val rejectInvite = invitation ?: remoteInvitation
        if (invitation == null || rejectInvite == remoteInvitation) {
            remoteInvitation = null
        }
        if (rejectInvite != null) {
            rtmClient?.rtmCallManager?.refuseRemoteInvitation(rejectInvite, RefuseRemoteInviteCallback(rejectInvite))
            sdkLog { "已发起拒绝来电呼叫" }
        }
    }

    /**
     * Reads the current business config, so it must run before clearBusinessParams.
     */
    private fun getRemoteInviteParams(): HashMap<String, String> {
        return hashMapOf(
            "requestUniqueId" to (TiCloudRTC.businessConfig.requestUniqueId ?: ""),
            "customerNumber" to TiCloudRTC.businessConfig.remoteInviteCustomerNumber
        )
    }

    /**
     * The params default is evaluated on entry, before clearBusinessParams runs, so the event
     * still carries the refused call's requestUniqueId and customerNumber.
     */
    private fun startRefuseInvitePhase(
        isCalling: Boolean = true,
        params: HashMap<String, String> = getRemoteInviteParams(),
        innerState: InnerSdkState = InnerSdkState.EngineCreated
    ) {
        synchronized(this){
            this.setInnerState(InnerSdkState.EngineRefusingRemoteInvite)
            hangupReceived = false
            // Refuses the stored ringing invitation and clears the field.
            this.setRemoteInvitation(null)
            params["isCalling"] = isCalling.toString()
            sdkLog { "转换为拒接状态，开始拒接来电。参数：$params，最终状态：${innerState}" }
            reconnectTimer?.cancel()
            userOfflineTimer?.cancel()
            reconnectTimer = null
            userOfflineTimer = null
            rtcEngine?.leaveChannel()
            this.clearBusinessParams()
            // innerState lets call() end in EngineLocalInviting and go straight on to its own
            // outgoing call.
            this.setInnerState(innerState)
            eventListener.onEvent(params)
        }
    }

    /**
     * Like the refuse path, but it sends no refusal and only drops the invitation, and it tells
     * the app through onCallInfo instead of onEvent.
     */
    private fun startCancelInvitePhase(
        isCalling: Boolean = true,
        params: HashMap<String, String> = getRemoteInviteParams(),
        innerState: InnerSdkState = InnerSdkState.EngineCreated
    ) {
        synchronized(this){
            this.setInnerState(InnerSdkState.EngineRemoteInviteCanceling)
            hangupReceived = false
            remoteInvitation = null
            params["isCalling"] = isCalling.toString()
            sdkLog { "转换为取消状态，收到来自网关的取消呼叫回调。参数：$params，最终状态：${innerState}" }
            reconnectTimer?.cancel()
            userOfflineTimer?.cancel()
            reconnectTimer = null
            userOfflineTimer = null
            rtcEngine?.leaveChannel()
            this.clearBusinessParams()
            this.setInnerState(innerState)
            eventListener.onCallInfo(params)
        }
    }

    /**
     * Used when an incoming invitation cannot be read: the state passes through
     * EngineAcceptingRemoteInvite, ends in EngineCreated, and the app gets onJoinFailed, for
     * example with 12001.
     */
    internal fun startRemoteInviteFailurePhase(
        errorCode: Int = -1,
        payload: String? = null,
        rtmContent: String = ""
    ) {
        synchronized(this){
            setInnerState(InnerSdkState.EngineAcceptingRemoteInvite)
            reconnectTimer?.cancel()
            userOfflineTimer?.cancel()
            reconnectTimer = null
            userOfflineTimer = null
            val reasonPrompt : String = if(payload == null) ErrorCode.errorMessages[errorCode].toString() else "${ErrorCode.errorMessages[errorCode]}----${payload}"
            sdkLog { "来电处理失败。错误码：$errorCode，原因：$reasonPrompt，参数：$rtmContent" }
            rtcEngine?.leaveChannel()
            clearBusinessParams()
            setInnerState(InnerSdkState.EngineCreated)
            eventListener.onJoinFailed(errorCode, reasonPrompt)
        }
    }

    // 初始化声网消息通道参数
    internal fun initAgoraEngine(){
        // Creates the RTM client with both listeners, then the RTC engine, storing each in its
        // field once set up; an IllegalArgumentException is only logged, and whatever was stored
        // before it stays.
        synchronized(this){
            try {
                val rtmClient = RtmClient.createInstance(
                    context,
                    TiCloudRTC.engineConfig.appId,
                    CustomRtmClientListener()
                )
                // isShowLog picks one of two log filter values for the RTM client here, and below
                // picks info or none for the engine.
                if(TiCloudRTC.engineConfig.isShowLog){
                    rtmClient.setLogFilter(15)
                } else{
                    rtmClient.setLogFilter(0)
                }

                rtmClient.rtmCallManager.setEventListener(CustomRtmCallEventListener())
                TiCloudRTCImpl.rtmClient = rtmClient
                // 声网的回调函数
                val config = RtcEngineConfig()
                config.mContext = context
                config.mAppId = TiCloudRTC.engineConfig.appId
                config.mEventHandler = CustomRtcEventListener()

                // 声网日志级别
                val cfg: RtcEngineConfig.LogConfig = if (TiCloudRTC.engineConfig.isShowLog) {
                    RtcEngineConfig.LogConfig().apply {
                        level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_INFO)
                    }
                }  else {
                    RtcEngineConfig.LogConfig().apply {
                        level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_NONE)
                    }
                }
                config.mLogConfig = cfg
                // 创建引擎
                val engine = RtcEngine.create(config)
                // Audio defaults to the earpiece rather than the speakerphone;
                // setSpeakerphoneEnabled changes this during a call.
                engine.setDefaultAudioRoutetoSpeakerphone(false)
                TiCloudRTCImpl.rtcEngine = engine

            } catch (e: IllegalArgumentException) {
                sdkLog(level = LogLevel.E) { "初始化声网引擎出现错误。No.${e}" }
            }
        }
    }

    /**
     * Builds and saves the engine config; context must already be set, because save dereferences
     * it.
     */
    private fun initEngineConfig(
        rtcEndpoint: String,
        enterpriseId: String,
        userId: String,
        accessToken: String,
        isDebug: Boolean,
        callerNumber: String
    ) {
        val config = RtcSdkEngineConfig(
            rtcEndpoint = rtcEndpoint,
            enterpriseId = enterpriseId,
            userId = userId,
            accessToken = accessToken,
        ).apply {
            isShowLog = isDebug
            this.callerNumber = callerNumber
            save(context!!)
        }
        sdkLog { "创建SDK Engine Config：enterpriseId = ${config.enterpriseId}, userId = ${config.userId}" }
        TiCloudRTC.engineConfig = config
    }

    /**
     * Both log buffers are emptied, so a new client starts with no earlier entries.
     */
    private fun initLogUtil(isDebug: Boolean, logToFile: Boolean, uploadLog: Boolean) {
        com.sytenix.ticloudrtc.utils.isUploadLog = uploadLog
        logBuffer.clear()
        logBufferForEngineCreating.clear()
        TLogUtils.Builder(context!!)
            .setLogSwitch(isDebug)
            .setLog2FileSwitch(logToFile)
            .setGlobalTag("TiCloudRTC")
        sdkLog { "初始化创建SDK Engine Logutil：$isDebug $logToFile $uploadLog" }
    }

    /**
     * Clearing needs a context; once resetEngine has set it to null, the config stays and only a
     * log line records that.
     */
    private fun clearBusinessParams() {
        if(TiCloudRTC.hasBusinessConfig) {
            val context = context
            if (context != null) {
                TiCloudRTC.businessConfig.clear(context)
                sdkLog { "业务成功结束，已清除缓存加密参数" }
            } else {
                sdkLog { "业务成功结束，但因故未能清除缓存加密参数" }
            }
        }
    }

    /**
     * Needs the engine (!! throws otherwise) and the room token and channel from the business
     * config; the state becomes EngineCalling as soon as the join request is made, before any join
     * callback.
     */
    private fun joinRtcChannel(){
        rtcEngine!!.joinChannel(
            TiCloudRTC.businessConfig.roomToken,
            TiCloudRTC.businessConfig.roomChannelId,
            null,
            TiCloudRTC.engineConfig.agoraUid
        )
        setInnerState(InnerSdkState.EngineCalling)
    }

    /**
     * Pulls playback audio from the engine in 160-byte frames and hands each one to the app, one
     * pass per 10 ms, until pullingEnabled is cleared.
     */
    class PullingTask : Runnable {
        override fun run() {
            val frameLength = 160
            while (pullingEnabled) {
                val now = System.currentTimeMillis()
                val bb = ByteBuffer.allocate(frameLength)
                // The engine writes into the backing array without moving the buffer's position,
                // so remaining() is always 160 and the whole frame is copied; with no engine the
                // frame stays zero-filled and is still delivered.
                rtcEngine?.pullPlaybackAudioFrame(bb.array(), frameLength)
                val size = bb.remaining()
                val buf = ByteArray(size)
                bb[buf, 0, size]
                eventListener.onAudioData(buf, size)
                // Pacing: a pass that took 3 ms sleeps 7 ms, and a pass of 10 ms or more goes
                // straight on.
                val diff = System.currentTimeMillis() - now
                if (diff < 10) {
                    try {
                        // An interrupt only cuts the sleep short; the loop ends only when
                        // pullingEnabled is false.
                        Thread.sleep(10 - diff)
                    } catch (e: InterruptedException) {
                        sdkLog { "拉流线程收到打断信号" }
                    }
                }
            }
        }
    }

    /**
     * Mutable pair of send and receive quality for one uid; equality and hash use both values.
     */
    class NetworkQualityInfo(private var txQuality: Int, private var rxQuality: Int) {
        fun getTxQuality(): Int {
            return txQuality
        }

        fun setTxQuality(txQuality: Int) {
            this.txQuality = txQuality
        }

        fun getRxQuality(): Int {
            return rxQuality
        }

        fun setRxQuality(rxQuality: Int) {
            this.rxQuality = rxQuality
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NetworkQualityInfo) return false
            val that = other
            if (txQuality != that.txQuality) return false
            return rxQuality == that.rxQuality
        }

        override fun hashCode(): Int {
            var result = txQuality
            // The usual 31-multiplier combination, so (1, 2) hashes to 33.
            result = 31 * result + rxQuality
            return result
        }

        override fun toString(): String {
            return "NetworkQualityInfo(txQuality=" + txQuality +
                    ", rxQuality=" + rxQuality +
                    ")"
        }
    }
}
