/*
 * Retrofit callback for an access-token renewal request. onResponse turns each reply into one
 * HttpBaseResultBean, logs it, then branches on the bean's isSuccessful flag and body code. A
 * reply whose lifetime is long enough stores the token and calls
 * TiCloudRTCImpl.startAccessTokenTimer. Known failure codes become SDK error codes sent to
 * TiCloudRTCImpl.eventListener.onError. Anything else, including transport failures in onFailure,
 * goes to TiCloudRTCImpl.logNetError.
 */
package com.sytenix.ticloudrtc

import com.google.gson.reflect.TypeToken
import com.sytenix.ticloudrtc.bean.HttpBaseResultBean
import com.sytenix.ticloudrtc.bean.HttpBeanErrorMessage
import com.sytenix.ticloudrtc.bean.HttpRenewAccessTokenResult
import com.sytenix.ticloudrtc.utils.TLogUtils
import com.sytenix.ticloudrtc.utils.convErrorCodeLog
import com.sytenix.ticloudrtc.utils.gson
import com.sytenix.ticloudrtc.utils.sdkLog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * requestToken is the token the caller supplies, and on success it is stored as given; the
 * response never supplies the token value.
 */
class RenewAccessTokenCallback(
    private val requestToken: String
) : Callback<HttpBaseResultBean<HttpRenewAccessTokenResult>> {
    override fun onResponse(
        call: Call<HttpBaseResultBean<HttpRenewAccessTokenResult>>,
        response: Response<HttpBaseResultBean<HttpRenewAccessTokenResult>>
    ) {
        // The try/catch means a bean still exists when the success body is null or the error body
        // cannot be parsed, because the catch branch builds a fallback.
        val bean = synchronized(response) {
            try {
                if (response.isSuccessful) {
                    // HTTP 2xx: the body is marked isSuccessful so the later branch inspects it by
                    // code.
                    response.body()!!.apply {
                        isSuccessful = true
                    }
                } else {
                    // Non-2xx: the error body is parsed as the same bean type, and a missing error
                    // body is read as an empty JSON object.
                    gson.fromJson<HttpBaseResultBean<HttpRenewAccessTokenResult>>(
                        response.errorBody()?.string() ?: "{}",
                        object : TypeToken<HttpBaseResultBean<HttpRenewAccessTokenResult>>() {}.type
                    )
                }
            } catch (e: Exception) {
                // Fallback: the error code is the network response's HTTP status as text, or "-1"
                // if there is none. isSuccessful is false, so the bean only reaches logNetError.
                HttpBaseResultBean<HttpRenewAccessTokenResult>(
                    error = HttpBeanErrorMessage(
                        response.raw().networkResponse()?.code()?.toString()
                            ?: "-1",
                        "${response.raw().networkResponse()}"
                    ),
                    requestUniqueId = "",
                    message = "",
                    isSuccessful = false
                )
            }
        }.apply {
            TLogUtils.i("TiCloudRtc http", "请求结果: $this")
            println("请求结果: $this")
        }
        if (bean.isSuccessful) {
            if (bean.code == 200) {
                bean.result!!.apply {
                    // A lifetime under 595 raises SDK error 10009 and stores nothing; for example,
                    // 600 is stored, while 594 is rejected.
                    if (accessTokenExpires < 595) {
                        sdkLog { "access token expire time is too short" }
                        convErrorCodeLog(10009) {
                            TiCloudRTCImpl.eventListener.onError(it.errorCode, it.errorMessage)
                        }
                    } else {
                        TiCloudRTC.engineConfig.accessToken = requestToken
                        TiCloudRTC.engineConfig.accessTokenExpireTime = accessTokenExpires
                        TiCloudRTCImpl.startAccessTokenTimer()
                    }
                }
            } else {
                // The body code maps to SDK errors. A code of 400 with exactly 企业不存在 (enterprise
                // not found) gives 10013, 401 with exactly 鉴权失败 (authentication failed) gives
                // 10010, and 401000001, 401000002 and 401000003 give 10007, 10011 and 10012.
                if (bean.code == 400 && bean.message == "企业不存在") {
                    convErrorCodeLog(10013) {
                        TiCloudRTCImpl.eventListener.onError(it.errorCode, it.errorMessage)
                    }
                } else if (bean.code == 401 && bean.message == "鉴权失败") {
                    convErrorCodeLog(10010) {
                        TiCloudRTCImpl.eventListener.onError(it.errorCode, it.errorMessage)
                    }
                } else if (bean.code == 401000001) {
                    convErrorCodeLog(10007) {
                        TiCloudRTCImpl.eventListener.onError(it.errorCode, it.errorMessage)
                    }
                } else if (bean.code == 401000002) {
                    convErrorCodeLog(10011) {
                        TiCloudRTCImpl.eventListener.onError(it.errorCode, it.errorMessage)
                    }
                } else if (bean.code == 401000003) {
                    convErrorCodeLog(10012) {
                        TiCloudRTCImpl.eventListener.onError(it.errorCode, it.errorMessage)
                    }
                } else {
                    // Any other body code only logs the bean's error message.
                    TiCloudRTCImpl.logNetError(
                        bean.error?.message
                    )
                }
            }
        } else {
            TiCloudRTCImpl.logNetError(
                bean.error?.message
            )
        }
    }

    override fun onFailure(
        call: Call<HttpBaseResultBean<HttpRenewAccessTokenResult>>,
        t: Throwable
    ) {
        TiCloudRTCImpl.logNetError(t.message)
    }
}
