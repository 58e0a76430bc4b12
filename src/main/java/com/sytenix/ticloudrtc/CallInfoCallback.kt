/*
 * Turns the HTTP reply to a call-info request into either a started RTC call or a reported hangup.
 * onResponse first turns every outcome into one HttpBaseResultBean: a successful body is flagged
 * successful, an error body is parsed from JSON, and any exception becomes an error bean. Only a
 * successful bean with code 200 copies its room and gateway fields into TiCloudRTC.businessConfig
 * and starts the call. Every other reply, and every transport failure in onFailure, reports error
 * 11004.
 */
package com.sytenix.ticloudrtc

import com.sytenix.ticloudrtc.bean.HttpBaseResultBean
import com.sytenix.ticloudrtc.bean.HttpBeanErrorMessage
import com.sytenix.ticloudrtc.bean.HttpGetInfoResult
import com.sytenix.ticloudrtc.utils.TLogUtils
import com.sytenix.ticloudrtc.utils.gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallInfoCallback : Callback<HttpBaseResultBean<HttpGetInfoResult>> {
    override fun onResponse(
        call: Call<HttpBaseResultBean<HttpGetInfoResult>>,
        response: Response<HttpBaseResultBean<HttpGetInfoResult>>
    ) {
        val resultBean = synchronized(response) {
            var resultObject: HttpBaseResultBean<*>? = null
            try {
                if (response.isSuccessful) {
                    // A successful response with a null body throws here, so it falls into the
                    // catch and becomes an error bean.
                    resultObject = response.body()!!
                    resultObject.isSuccessful = true
                } else {
                    val message = response.errorBody()?.string() ?: "{}"
                    resultObject =
                        gson.fromJson<HttpBaseResultBean<HttpGetInfoResult>>(
                            message,
                            HttpGetInfoResultTypeToken().type
                        )
                }
            } catch (ex: Exception) {
                // Without a network response, the error code becomes "-1".
                val errorCode = response.raw().networkResponse()?.code()?.toString() ?: "-1"
                val errorMessage = response.raw().networkResponse().toString()
                val errorBean = HttpBeanErrorMessage(
                    errorCode,
                    errorMessage
                )
                resultObject = HttpBaseResultBean<HttpGetInfoResult>(
                    error = errorBean,
                    isSuccessful = false,
                    requestUniqueId = "",
                )
            }
            TLogUtils.i("TiCloudRtc http", "请求结果: $resultObject")
            println("请求结果: $resultObject")
            @Suppress("UNCHECKED_CAST")
            return@synchronized resultObject as HttpBaseResultBean<HttpGetInfoResult>
        }
        // Two checks are made: isSuccessful comes from the HTTP layer and code from the payload.
        // For example, HTTP success with code 401 still takes the hangup branch.
        if (resultBean.isSuccessful && resultBean.code == 200) {
            val result = resultBean.result!!

            // These fields are written before startRtcCall is invoked, so they are set when it
            // runs. A null hotline is stored as an empty string.
            val callParams = TiCloudRTC.businessConfig
            callParams.roomChannelId = result.roomChannelId
            callParams.roomToken = result.roomToken
            callParams.gatewayRoomToken = result.gatewayRoomToken
            callParams.gatewayUid = result.gatewayUid
            callParams.gatewayRtcUid = result.gatewayRtcUid
            callParams.hotline = result.hotline ?: ""
            callParams.gatewayExpireTime = result.expires.toInt()

            TiCloudRTCImpl.startRtcCall()
        } else {
            TiCloudRTCImpl.setHangupPhaseOrReport(
                report = true,
                errorCode = 11004,
                payload = resultBean.error?.message
            )
        }
    }

    /**
     * A transport failure uses the same code 11004 as a bad response, with a fallback text when
     * the throwable has no message.
     */
    override fun onFailure(call: Call<HttpBaseResultBean<HttpGetInfoResult>>, t: Throwable) {
        TiCloudRTCImpl.setHangupPhaseOrReport(
            report = true,
            errorCode = 11004,
            payload = t.message ?: "未知网络错误"
        )
    }

}
