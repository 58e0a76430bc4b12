package com.baidu.swan.webcompat.ioc

import android.net.Uri
import android.webkit.WebResourceResponse

import com.baidu.pyramid.annotation.component.Provider
import com.baidu.swan.network.SwanNetworkRuntime

/**
 * Provides the IWebCompat the host registers for the web compatibility hooks: requests go to the
 * network unchanged, urls are not rewritten, and the user agent is the host's.
 */
class `IWebCompat_IWebCompat$Ioc_Provider` : Provider<IWebCompat> {

    override fun get(): IWebCompat {
        return object : IWebCompat {
            override fun shouldInterceptRequest(url: Uri): WebResourceResponse? {
                return null
            }

            override fun rewriteUrl(url: String): String {
                return url
            }

            override fun <Target> transformResponse(
                response: WebResourceResponse?,
                transform: (WebResourceResponse) -> Target
            ): Target? {
                return if (response == null) null else transform(response)
            }

            override fun getUserAgent(): String {
                return SwanNetworkRuntime.getNetwork().getUserAgent()
            }
        }
    }
}
