/*
 * Retrofit callback for a token refresh request that turns every HTTP outcome into one result
 * bean. On success, it passes the new RTC token to the engine and stores its expiry in business
 * config. Successful responses use the parsed body, error responses are parsed from the error body
 * with Gson, and an exception on either path yields a failure bean built from the raw network
 * response. Transport failures only get logged.
 */
package com.sytenix.ticloudrtc

import com.google.gson.reflect.TypeToken
import com.sytenix.ticloudrtc.bean.HttpBaseResultBean
import com.sytenix.ticloudrtc.bean.HttpBeanErrorMessage
import com.sytenix.ticloudrtc.bean.HttpGetTokenResult
import com.sytenix.ticloudrtc.utils.TLogUtils
import com.sytenix.ticloudrtc.utils.gson
import com.sytenix.ticloudrtc.utils.sdkLog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 刷新 token 请求的回调
 */
class TokenRefreshCallback : Callback<HttpBaseResultBean<HttpGetTokenResult>> {
    override fun onResponse(
        call: Call<HttpBaseResultBean<HttpGetTokenResult>>,
        response: Response<HttpBaseResultBean<HttpGetTokenResult>>
    ) {
        val wrapper = synchronized(response) {
            val bean: HttpBaseResultBean<HttpGetTokenResult> = try {
                if (response.isSuccessful) {
                    // A null body throws here and is handled by the catch below.
                    response.body()!!.also { it.isSuccessful = true }
                } else {
                    // A missing error body is parsed as an empty JSON object.
                    val errorStr = response.errorBody()?.string() ?: "{}"
                    val type = object : TypeToken<HttpBaseResultBean<HttpGetTokenResult>>() {}.type
                    gson.fromJson(errorStr, type)
                }
            } catch (e: Exception) {
                // The network response's HTTP code becomes the error code, or "-1" when there is
                // no network response.
                val errorMessage = HttpBeanErrorMessage(
                    response.raw().networkResponse()?.code()?.toString() ?: "-1",
                    "${response.raw().networkResponse()}"
                )
                HttpBaseResultBean(errorMessage, "", 0, "", null, false)
            }
            TLogUtils.i("TiCloudRtc http", "请求结果: $bean")
            println("请求结果: $bean")
            bean
        }
        val result = wrapper.result
        // Both conditions must hold; a bean parsed from an error body still lands in the failure
        // branch when its flag or result is missing.
        if (wrapper.isSuccessful && result != null) {
            // With no engine, the safe call skips the renewal, but the expiry below is still
            // stored.
            TiCloudRTCImpl.rtcEngine?.renewToken(result.rtcToken)
            TiCloudRTC.businessConfig.rtcExpireTime = result.rtcExpires
            sdkLog {
                """
                                refresh rtc token success
                                token info: ****${result.rtcToken?.takeLast(4)}
                            """.trimIndent()
            }
        } else {
            sdkLog {
                """
                                refresh rtc token failed!! http request error!!
                                http response code: ${wrapper.code}
                                http response message: ${wrapper.error?.message}
                            """.trimIndent()
            }
        }
    }

    /**
     * Called for transport-level errors; it only logs, so no new token is applied.
     */
    override fun onFailure(call: Call<HttpBaseResultBean<HttpGetTokenResult>>, t: Throwable) {
        sdkLog { "refresh rtc token failed!!! http request error: ${t.message}" }
    }
}
