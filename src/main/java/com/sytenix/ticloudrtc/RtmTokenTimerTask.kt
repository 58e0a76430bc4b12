/*
 * Defines a TimerTask that asks the HTTP service for a fresh RTM token and passes it to the RTM
 * client. If the SDK state is uninitialized, creating or destroying, it cancels the shared
 * rtmTokenTimer and does nothing else. Otherwise it enqueues the getToken call, so the result
 * arrives later in a callback. On success it stores the new expiry, renews the client's token and
 * calls startRtmTokenTimer() with no arguments. On any failure it calls startRtmTokenTimer(true,
 * retryCount - 1); this class only passes the count on and never checks it against a limit.
 */
package com.sytenix.ticloudrtc

import com.google.gson.reflect.TypeToken
import com.sytenix.ticloudrtc.bean.HttpBaseResultBean
import com.sytenix.ticloudrtc.bean.HttpBeanErrorMessage
import com.sytenix.ticloudrtc.bean.HttpGetTokenParams
import com.sytenix.ticloudrtc.bean.HttpGetTokenResult
import com.sytenix.ticloudrtc.http.HttpApiManager
import com.sytenix.ticloudrtc.utils.TLogUtils
import com.sytenix.ticloudrtc.utils.gson
import com.sytenix.ticloudrtc.utils.sdkLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TimerTask

class RtmTokenTimerTask(
    private val retryCount: Int
) :
    TimerTask() {
    override fun run() {
        // Any state not listed in the first branch falls through to the request below.
        when (TiCloudRTCImpl.getState()) {
            is InnerSdkState.EngineUninitialized, is InnerSdkState.EngineCreating, is InnerSdkState.EngineDestroying -> {
                // The safe call does nothing when no timer is held; returning here means no
                // request is sent.
                TiCloudRTCImpl.rtmTokenTimer?.cancel()
                return
            }
            else -> {}
        }

        val httpService = HttpApiManager.tiCloudHttpService
        val call: Call<HttpBaseResultBean<HttpGetTokenResult>> =
            httpService.getToken(
                accessToken = TiCloudRTC.engineConfig.accessToken,
                getTokenParams = HttpGetTokenParams(
                    enterpriseId = TiCloudRTC.engineConfig.enterpriseId,
                    userId = TiCloudRTC.engineConfig.userId,
                    type = 1
                )
            )
        // The apply block on the callback object runs before enqueue is called, so the URL and
        // method are logged when the request is sent, not when it completes.
        call.enqueue(object : Callback<HttpBaseResultBean<HttpGetTokenResult>> {
            override fun onResponse(
                call: Call<HttpBaseResultBean<HttpGetTokenResult>>,
                response: Response<HttpBaseResultBean<HttpGetTokenResult>>
            ) {
                var bean: HttpBaseResultBean<HttpGetTokenResult>
                synchronized(response) {
                    bean = try {
                        if (response.isSuccessful) {
                            // On a 2xx response the body is assumed present; a null body throws
                            // here and is turned into a failed bean by the catch below.
                            response.body()!!.apply {
                                isSuccessful = true
                            }
                        } else {
                            // A non-2xx error body is parsed as the same bean type; when there is
                            // no error body, the JSON "{}" is parsed instead.
                            gson.fromJson<HttpBaseResultBean<HttpGetTokenResult>>(
                                response.errorBody()?.string() ?: "{}",
                                object : TypeToken<HttpBaseResultBean<HttpGetTokenResult>>() {}.type
                            )
                        }
                    } catch (e: Exception) {
                        // Any exception while reading or parsing becomes a failed bean whose error
                        // code is the network response code, or "-1" when there is no network
                        // response.
                        HttpBaseResultBean(
                            error = HttpBeanErrorMessage(
                                response.raw().networkResponse()?.code()?.toString() ?: "-1",
                                response.raw().networkResponse().toString()
                            ),
                            requestUniqueId = "",
                            result = null,
                            isSuccessful = false
                        )
                    }
                    TLogUtils.i(
                        "TiCloudRtc http",
                        "请求结果: $bean"
                    )
                    println("请求结果: $bean")
                }
                // Both checks are needed: a bean flagged successful but carrying no result still
                // goes to the retry path.
                if (bean.isSuccessful && bean.result != null) {
                    bean.result!!.apply {
                        TiCloudRTC.engineConfig.rtmExpireTime = this.rtmExpires
                        TiCloudRTCImpl.rtmClient?.renewToken(this.rtmToken, null)
                    }
                    TiCloudRTCImpl.startRtmTokenTimer()
                } else {
                    TiCloudRTCImpl.startRtmTokenTimer(true, retryCount - 1)
                }
            }

            override fun onFailure(call: Call<HttpBaseResultBean<HttpGetTokenResult>>, t: Throwable) {
                sdkLog {
                    "request new rtm token error: ${t.message}"
                }
                // A transport failure such as no network takes the same retry path as an
                // unsuccessful response.
                TiCloudRTCImpl.startRtmTokenTimer(true, retryCount - 1)
            }
        }.apply {
            TLogUtils.i(
                "TiCloudRtc http",
                """
                请求地址:   ${call.request().url()}
                method:    ${call.request().method()}
                """.trimIndent()
            )

            println("""
                请求地址:   ${call.request().url()}
                method:    ${call.request().method()}
            """.trimIndent())
        })
    }
}
