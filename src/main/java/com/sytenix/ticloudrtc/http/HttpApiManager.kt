/*
 * Builds the one shared TiCloudHttpService from a Retrofit client that sends to the configured RTC
 * endpoint and converts bodies with Gson; initService must run before tiCloudHttpService is read,
 * or the lateinit property throws.
 */
package com.sytenix.ticloudrtc.http

import com.sytenix.ticloudrtc.TiCloudRTC
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object HttpApiManager {
    lateinit var tiCloudHttpService: TiCloudHttpService

    private fun initTiCloudHttpService() {
        tiCloudHttpService = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TiCloudHttpService::class.java)
    }

    fun initService() {
        initTiCloudHttpService()
    }

    /**
     * Read again on each initService call, so calling it after the endpoint changes builds a
     * client for the new address.
     */
    private val baseUrl: String
        get() = TiCloudRTC.engineConfig.rtcEndpoint

}
