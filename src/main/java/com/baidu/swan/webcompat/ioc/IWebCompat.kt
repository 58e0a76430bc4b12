package com.baidu.swan.webcompat.ioc

import android.net.Uri
import android.webkit.WebResourceResponse

import com.baidu.pyramid.annotation.component.DefaultHolder
import com.baidu.pyramid.annotation.component.Holder

/**
 * Web compatibility hooks; [WebCompat] forwards them to the injected implementation.
 */
interface IWebCompat {

    fun shouldInterceptRequest(url: Uri): WebResourceResponse?

    /**
     * rewriting url.
     */
    fun rewriteUrl(url: String): String

    /**
     * call when transformation on response is required.
     */
    fun <Target> transformResponse(response: WebResourceResponse?, transform: (WebResourceResponse) -> Target): Target?

    fun getUserAgent(): String

    /**
     * Holds the [IWebCompat] implementation.
     */
    open class Ioc {
        /**
         * Must be assigned before an IocDelegating is built from this Ioc, which reads it once via
         * get().
         */
        lateinit var impl: Holder<IWebCompat>

        init {
            // An override of this open method runs before the subclass's own property
            // initializers, so it cannot rely on them.
            initDefaultImpl()
        }

        open fun initDefaultImpl() {
            impl = DefaultHolder.Sc()
            impl.a(`IWebCompat_IWebCompat$Ioc_Provider`())
        }
    }

    /**
     * [IWebCompat] that forwards every call to [delegation].
     */
    open class Delegating(private val delegation: IWebCompat) : IWebCompat {

        override fun getUserAgent(): String {
            return delegation.getUserAgent()
        }

        override fun shouldInterceptRequest(url: Uri): WebResourceResponse? {
            return delegation.shouldInterceptRequest(url)
        }

        override fun rewriteUrl(url: String): String {
            return delegation.rewriteUrl(url)
        }

        override fun <Target> transformResponse(response: WebResourceResponse?, transform: (WebResourceResponse) -> Target): Target? {
            return delegation.transformResponse(response, transform)
        }
    }

    /**
     * Delegates to the implementation held by the given [Ioc].
     */
    open class IocDelegating(ioc: Ioc) : Delegating(ioc.impl.get())
}
