/*
 * Helps make and read the HTTP calls of TiCloudHttpService. Call extensions log the method and URL
 * before running a call, with the accessToken query parameter removed. The parse functions turn a
 * Retrofit Response into one result bean, also on error or exception. generateUrlParameters builds
 * a signed URL in a few steps: it fills the shared parameters map, signs the sorted query with
 * HmacSHA1, then adds the Signature and builds the query again. Because that map is shared, this
 * work is done while holding the lock on this object.
 */
package com.sytenix.ticloudrtc.http

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sytenix.ticloudrtc.bean.HttpBaseResultBean
import com.sytenix.ticloudrtc.bean.HttpBeanErrorMessage
import com.sytenix.ticloudrtc.bean.RtcBeanErrorMessage
import com.sytenix.ticloudrtc.bean.RtcHttpResultBaseBean
import com.sytenix.ticloudrtc.utils.Base64
import com.sytenix.ticloudrtc.utils.TLogUtils
import com.sytenix.ticloudrtc.utils.gson
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal object HttpUtils {
    private const val LOG_TAG = "TiCloudRtc http"
    /**
     * These values start the string that generateUrlParameters signs.
     */
    const val POST = "POST"
    const val GET = "GET"


    /**
     * This one map is shared by putParameter, getUrlParam and generateUrlParameters. It holds
     * URL-encoded keys and values, and the lock on this object guards it.
     */
    private val parameters: MutableMap<String, String> = TreeMap()

    @Throws(IOException::class)
    fun <T> Call<T>.executeWithLog(): Response<T> {
        TLogUtils.i(LOG_TAG, """
                请求地址:   ${this.request().url().newBuilder().removeAllQueryParameters("accessToken").build()}
                method:    ${this.request().method()}
            """.trimIndent())
        println("""
                请求地址:   ${this.request().url().newBuilder().removeAllQueryParameters("accessToken").build()}
                method:    ${this.request().method()}
            """.trimIndent())
        return this.execute()
    }

    /**
     * Logs the same redacted URL and method, then hands the call to Retrofit to run asynchronously
     * with callback.
     */
    fun <T> Call<T>.enqueueWithLog(callback: Callback<T>) {
        TLogUtils.i(LOG_TAG, """
                请求地址:   ${this.request().url().newBuilder().removeAllQueryParameters("accessToken").build()}
                method:    ${this.request().method()}
            """.trimIndent())
        println("""
                请求地址:   ${this.request().url().newBuilder().removeAllQueryParameters("accessToken").build()}
                method:    ${this.request().method()}
            """.trimIndent())
        this.enqueue(callback)
    }

    /**
     * Logs the redacted URL and method but does not start the call.
     */
    private fun <T> Call<T>.logCallDetail() {
        TLogUtils.i(LOG_TAG, """
                请求地址:   ${this.request().url().newBuilder().removeAllQueryParameters("accessToken").build()}
                method:    ${this.request().method()}
            """.trimIndent())
        println("""
                请求地址:   ${this.request().url().newBuilder().removeAllQueryParameters("accessToken").build()}
                method:    ${this.request().method()}
            """.trimIndent())
    }

    /**
     * If the status is 2xx, it returns the body and sets isSuccessful. Otherwise it parses the
     * error body as the same bean. It locks on this Response, not on HttpUtils.
     */
    inline fun <reified T> Response<HttpBaseResultBean<T>>.parseHttpResult(): HttpBaseResultBean<T> {
        synchronized(this) {
            val result: HttpBaseResultBean<T> = try {
                if (this.isSuccessful) {
                    this.body()!!.apply {
                        this.isSuccessful = true
                    }
                } else {
                    // When there is no error body, "{}" is parsed, which gives a bean with no JSON
                    // fields set.
                    gson.fromJson<HttpBaseResultBean<T>>(this.errorBody()?.string() ?: "{}",
                            object : TypeToken<HttpBaseResultBean<T>>() {}.type)
                }
            } catch (e: Exception) {
                // Any exception lands here, including the !! on a missing 2xx body. The code is
                // the network response's status, or "-1" if there is no network response.
                HttpBaseResultBean(
                        HttpBeanErrorMessage(
                                code = this.raw().networkResponse()?.code()?.toString() ?: "-1",
                                message = "${this.raw().networkResponse()}"),
                        "",
                        result = null,
                        isSuccessful = false)
            }
            TLogUtils.i(LOG_TAG, "请求结果: $result")
            println("请求结果: $result")
            return result
        }
    }

    /**
     * Works like parseHttpResult for RtcHttpResultBaseBean, but it marks parsed error bodies as
     * unsuccessful. It locks on HttpUtils, the same lock that generateUrlParameters uses.
     */
    fun <T> parseHttpResult_2(responseBody: Response<RtcHttpResultBaseBean<T>>): RtcHttpResultBaseBean<T> {
        synchronized(this) {
            val result: RtcHttpResultBaseBean<T> = try {
                if (responseBody.isSuccessful) {
                    responseBody.body()!!.apply {
                        this.isSuccessful = true
                    }
                } else {
                    val resultType = object : TypeToken<RtcHttpResultBaseBean<T>>() {}.type
                    Gson().fromJson<RtcHttpResultBaseBean<T>>(
                            responseBody.errorBody()?.string() ?: "{}",
                            resultType
                    ).apply {
                        this.isSuccessful = false
                    }
                }
            } catch (e: Exception) {
                RtcHttpResultBaseBean(
                        RtcBeanErrorMessage(
                                code = responseBody.raw().networkResponse()?.code()?.toString() ?: "-1",
                                message = "${responseBody.raw().networkResponse()}"),
                        "",
                        result = null,
                        isSuccessful = false)
            }
            TLogUtils.i(LOG_TAG, "请求结果: $result")
            println("请求结果: $result")
            return result
        }
    }

    /**
     * 生成请求参数
     *
     * @param method     POST/GET
     * @param path       URL路径
     * @param uid        uid
     * @param params     其他参数
     * @param baseUrl    API域名
     * @param accessToken     SECRET
     * @return 可以直接访问的URL地址
     */
    fun generateUrlParameters(baseUrl: String,
                              method: String = POST,
                              path: String,
                              uid: String,
                              accessToken: String,
                              params: Map<String, String> = emptyMap()): String {
        synchronized(this) {
            // Clearing the map first stops parameters from an earlier call from ending up in this
            // signature.
            parameters.clear()
            val date = Date()
            // A new formatter is made for each call because SimpleDateFormat keeps mutable state.
            // UTC and Locale.US give ASCII digits with a literal Z.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            val timestamp = format.format(date)
            val endpoint: String = baseUrl.substring(baseUrl.indexOf("://") + 3, baseUrl.length)
            val urlPath = endpoint + path
            for ((key, value) in params) {
                putParameter(key, value)
            }
            // These are put after the caller's params, so they replace any caller entry with the
            // same key.
            putParameter("Uid", uid)
            putParameter("Expires", 86400)
            putParameter("Timestamp", timestamp)
            // The signed text is method, host and path, "?", and the sorted query without
            // Signature. For example: POSThost/p?Expires=86400&Timestamp=…&Uid=u1.
            val urlParam = method + urlPath + "?" + getUrlParam(parameters)
            val signature = Base64.getEncoder().encodeToString(hmac(accessToken, urlParam))
            putParameter("Signature", signature)
            // The query is built again so that Signature takes its sorted place among the other
            // parameters. The scheme part of baseUrl is kept here.
            val url: String = baseUrl + path + "?" + getUrlParam(parameters)
            TLogUtils.i(LOG_TAG, "请求地址:   $url")
            println("请求地址:   $url")
            return url
        }
    }

    /**
     * The secret and the text are both encoded as UTF-8 bytes. Any failure from the JCA is thrown
     * again as IllegalArgumentException.
     */
    private fun hmac(accessKeySecret: String, urlParam: String): ByteArray {
        return try {
            val mac = Mac.getInstance("HmacSHA1")
            val secretKey = SecretKeySpec(accessKeySecret.encodeToByteArray(), "HmacSHA1")
            mac.init(secretKey)
            mac.doFinal(urlParam.encodeToByteArray())
        } catch (e: NoSuchAlgorithmException) {
            throw IllegalArgumentException(e.toString())
        } catch (e: UnsupportedEncodingException) {
            throw IllegalArgumentException(e.toString())
        } catch (e: InvalidKeyException) {
            throw IllegalArgumentException(e.toString())
        }
    }

    /**
     * Joins the pairs as key=value with "&", in case-sensitive ascending key order. A TreeMap
     * sorts uppercase keys before lowercase ones. The trailing "&" is cut off, and an empty map
     * gives "".
     */
    private fun getUrlParam(parameters: Map<String, String>): String {
        val tm = TreeMap(parameters)
        val sb = StringBuilder()
        for (key in tm.keys) {
            sb.append(key).append("=").append(tm[key]).append("&")
        }
        return if (sb.length > 0) {
            StringBuilder(sb.substring(0, sb.length - 1)).toString()
        } else sb.toString()
    }

    private fun putParameter(key: String, value: Any) {
        try {
            // Both key and value are form-encoded, so the colons in Timestamp become %3A. If the
            // charset is unsupported, the pair is left out and the stack trace is printed.
            parameters[URLEncoder.encode(key, "UTF-8")] = URLEncoder.encode(value.toString(), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

    }
}
