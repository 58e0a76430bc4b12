/*
 * Describes the RTC SDK HTTP endpoints that HttpApiManager turns into a Retrofit service. Every
 * call is a POST with the accessToken as a query parameter and a JSON body made by Gson. The reply
 * is wrapped in HttpBaseResultBean, which HttpUtils.parseHttpResult reads. Calls are usually
 * started through executeWithLog or enqueueWithLog, so the logged URL leaves out the token.
 */
package com.sytenix.ticloudrtc.http

import com.sytenix.ticloudrtc.bean.HttpBaseResultBean
import com.sytenix.ticloudrtc.bean.HttpGetInfoParams
import com.sytenix.ticloudrtc.bean.HttpGetInfoResult
import com.sytenix.ticloudrtc.bean.HttpGetTokenParams
import com.sytenix.ticloudrtc.bean.HttpGetTokenResult
import com.sytenix.ticloudrtc.bean.HttpLogParam
import com.sytenix.ticloudrtc.bean.HttpLogResult
import com.sytenix.ticloudrtc.bean.HttpRegisterParams
import com.sytenix.ticloudrtc.bean.HttpRegisterResult
import com.sytenix.ticloudrtc.bean.HttpRenewAccessTokenParams
import com.sytenix.ticloudrtc.bean.HttpRenewAccessTokenResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every path starts with "/", so Retrofit resolves it from the host root of the base URL and
 * ignores any path the base URL has. Each method returns a Call that has not started; it does
 * nothing until it is executed or enqueued, and each Call can run only once.
 */
internal interface TiCloudHttpService {
    /**
     * 续期AccessToken
     * @param renewAccessTokenParams    续期参数
     */
    @POST("/interface/v10/rtc/sdk/renewAccessToken")
    fun renewAccessToken(
            @Query("accessToken") accessToken: String,
            @Body renewAccessTokenParams : HttpRenewAccessTokenParams
    ): Call<HttpBaseResultBean<HttpRenewAccessTokenResult>>

    /**
     * 注册
     * @param registerParams    注册参数
     */
    @POST("/interface/v10/rtc/sdk/register")
    fun register(
            @Query("accessToken") accessToken: String,
            @Body registerParams : HttpRegisterParams
    ): Call<HttpBaseResultBean<HttpRegisterResult>>

    /**
     * 获取TOKEN
     * @param getTokenParams    获取TOKEN参数
     */
    @POST("/interface/v10/rtc/sdk/getToken")
    fun getToken(
            @Query("accessToken") accessToken: String,
            @Body getTokenParams : HttpGetTokenParams
    ): Call<HttpBaseResultBean<HttpGetTokenResult>>

    /**
     * 获取配置
     * @param getInfoParams    配置接口参数
     */
    @POST("/interface/v10/rtc/sdk/getInfo")
    fun getInfo(
            @Query("accessToken") accessToken: String,
            @Body getInfoParams : HttpGetInfoParams
    ): Call<HttpBaseResultBean<HttpGetInfoResult>>

    /**
     * 记录日志
     * @param logParam 通话日志
     */
    @POST("/interface/v10/rtc/sdk/log")
    fun log(
            @Query("accessToken") accessToken: String,
            @Body logParam: HttpLogParam
    ):Call<HttpBaseResultBean<HttpLogResult>>

}
