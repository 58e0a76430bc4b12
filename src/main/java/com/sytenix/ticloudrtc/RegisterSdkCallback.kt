/*
 * Handles the HTTP reply to the SDK registration request. The reply becomes a single result bean,
 * whether it came from a successful body, a parsed error body or a fallback built when parsing
 * throws. On code 200 the code checks the access-token lifetime, copies the returned ids and
 * expiry times into engine config, initialises the engine and logs in to RTM. Only after RTM login
 * succeeds are the token timers started, the state set to EngineCreated and onCreated called.
 * Other outcomes map server codes to SDK error codes through convErrorCodeLog or logNetError, with
 * a handler that holds the caller's callback.
 */
package com.sytenix.ticloudrtc

import com.google.gson.reflect.TypeToken
import com.sytenix.ticloudrtc.bean.HttpBaseResultBean
import com.sytenix.ticloudrtc.bean.HttpBeanErrorMessage
import com.sytenix.ticloudrtc.bean.HttpRegisterResult
import com.sytenix.ticloudrtc.utils.TLogUtils
import com.sytenix.ticloudrtc.utils.convErrorCodeLog
import com.sytenix.ticloudrtc.utils.gson
import com.sytenix.ticloudrtc.utils.sdkLog

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RegisterSdkCallback(
    private val callback: CreateResultCallback
) : Callback<HttpBaseResultBean<HttpRegisterResult>> {

    override fun onResponse(
        call: Call<HttpBaseResultBean<HttpRegisterResult>>,
        response: Response<HttpBaseResultBean<HttpRegisterResult>>
    ) {
        // The lock is on the response object for parsing and logging, and the parsed bean is the
        // block's value.
        val result: HttpBaseResultBean<HttpRegisterResult> = synchronized(response) {
            val result: HttpBaseResultBean<HttpRegisterResult> = try {
                if (response.isSuccessful) {
                    // A successful response with a null body throws here and ends up as the
                    // fallback bean below.
                    response.body()!!.apply { isSuccessful = true }
                } else {
                    // A missing error body parses as "{}", giving a bean with default fields;
                    // unparseable JSON throws into the catch.
                    val error = response.errorBody()?.string() ?: "{}"
                    gson.fromJson(error, object : TypeToken<HttpBaseResultBean<HttpRegisterResult>>() {}.type)
                }
            } catch (e: Exception) {
                // The error code is the network response's status as text, or "-1" when the raw
                // response has no network response.
                HttpBaseResultBean(
                    error = HttpBeanErrorMessage(
                        (response.raw().networkResponse()?.code()?.toString() ?: "-1"),
                        response.raw().networkResponse().toString(),
                    ),
                    requestUniqueId = "",
                    message = "",
                    isSuccessful = false
                )
            }
            TLogUtils.i("TiCloudRtc http", "请求结果: $result")
            println("请求结果: $result")
            result
        }
        if (result.isSuccessful) {
            if (result.code == 200) {
                val data = result.result!!
                // A lifetime under 595 (10*60-5) aborts with error 10009, so 600 passes and 590
                // fails; nothing is written to config.
                if (data.accessTokenExpires < 10 * 60 - 5) {
                    sdkLog(logContent = AccessTokenValidityMessage)
                    convErrorCodeLog(10009, afterLogBlock = ResetAndFailHandler(callback))
                    return
                }
                // These values are written before initAgoraEngine runs, and the login below uses
                // agoraUid as its user id string.
                TiCloudRTC.engineConfig.accessTokenExpireTime = data.accessTokenExpires
                TiCloudRTC.engineConfig.appId = data.appId
                TiCloudRTC.engineConfig.agoraUid = data.uid
                TiCloudRTC.engineConfig.rtmExpireTime = data.expires
                TiCloudRTCImpl.initAgoraEngine()
                // The client is read after initialisation; null means RTM could not be set up,
                // reported as 10005.
                val rtmClient = TiCloudRTCImpl.rtmClient
                if (rtmClient != null) {
                    rtmClient.login(data.rtmToken, TiCloudRTC.engineConfig.agoraUid.toString(), object : ResultCallback<Void> {
                        override fun onSuccess(responseInfo: Void?) {
                            // The token timers, the state change and onCreated run under the
                            // SDK's lock, so no other holder of the lock sees them half done.
                            synchronized(TiCloudRTCImpl) {
                                TiCloudRTCImpl.startAccessTokenTimer()
                                TiCloudRTCImpl.startRtmTokenTimer()
                                TiCloudRTCImpl.setInnerState(InnerSdkState.EngineCreated)
                                sdkLog { "rtm login success" }
                                sdkLog { "引擎创建成功" }
                                // 回调给用户层
                                callback.onCreated(TiCloudRTCImpl, TiCloudRTCImpl.getCallParams())
                            }
                        }

                        // A null errorInfo still logs: the extended message becomes the text
                        // "null" and the detail is null.
                        override fun onFailure(errorInfo: ErrorInfo?) {
                            sdkLog(logContent = RtmLoginFailedMessage)
                            convErrorCodeLog(
                                errorCode = 10005,
                                extErrorMessage = errorInfo?.errorCode.toString(),
                                errorDetail = errorInfo?.errorDescription,
                                afterLogBlock = RtmLoginResetHandler(callback)
                            )
                        }
                    })
                } else {
                    sdkLog { "rtm init failed" }
                    convErrorCodeLog(10005, afterLogBlock = {
                        TiCloudRTCImpl.resetEngine()
                        callback.onFailed(it.errorCode, it.errorMessage)
                    })
                }
            } else {
                // The engine is reset before any non-200 code is mapped and reported.
                TiCloudRTCImpl.resetEngine()
                // Codes 400 and 401 are recognised only with these exact message texts; a 401 with
                // any other message falls through to logNetError.
                if (result.code == 400 && result.message == "企业不存在") {
                    convErrorCodeLog(10013, afterLogBlock = {
                        callback.onFailed(it.errorCode, it.errorMessage)
                    })
                } else if (result.code == 401 && result.message == "鉴权失败") {
                    // 鉴权失败
                    convErrorCodeLog(10010, afterLogBlock = {
                        callback.onFailed(it.errorCode, it.errorMessage)
                    })
                } else if (result.code == 401000001) {
                    // The server codes 401000001, 401000002 and 401000003 map to SDK errors 10007,
                    // 10011 and 10012.
                    convErrorCodeLog(10007, afterLogBlock = {
                        callback.onFailed(it.errorCode, it.errorMessage)
                    })
                } else if (result.code == 401000002) {
                    convErrorCodeLog(10011, afterLogBlock = {
                        callback.onFailed(it.errorCode, it.errorMessage)
                    })
                } else if (result.code == 401000003) {
                    convErrorCodeLog(10012, afterLogBlock = {
                        callback.onFailed(it.errorCode, it.errorMessage)
                    })
                } else {
                    // Unrecognised codes report the server's error message through logNetError.
                    TiCloudRTCImpl.logNetError(
                        errorMsg = result.error?.message,
                        function = RegisterResponseFailureHandler(callback)
                    )
                }
            }
        } else {
            // This branch covers a bean not marked successful, including the fallback built in the
            // catch.
            TiCloudRTCImpl.resetEngine()
            TiCloudRTCImpl.logNetError(
                errorMsg = result.error?.message,
                function = RegisterResponseErrorHandler(callback)
            )
        }
    }

    /**
     * This runs when no HTTP response was obtained; the throwable's message is the reported error
     * text.
     */
    override fun onFailure(
        call: Call<HttpBaseResultBean<HttpRegisterResult>>, t: Throwable
    ) {
        TiCloudRTCImpl.logNetError(
            errorMsg = t.message,
            function = RegisterFailureHandler(callback)
        )
    }
}
