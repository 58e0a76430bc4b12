/*
 * Writes each log line locally through TLogUtils and, while isUploadLog is set, also buffers it as
 * a LogEntry to send to the server in batches. cacheLog drops entries made before the engine
 * exists or while it is being destroyed. Entries made during engine creation wait in a side list,
 * which is merged into logBuffer once the engine reaches any other state. checkForUpload then
 * splits the buffer into chunks of 20 and posts each chunk through HttpApiManager on an IO
 * coroutine, and only chunks the server accepts with code 200 leave the buffer. sdkErrorLog,
 * sdkLog and convErrorCodeLog format messages and all pass them to printLog.
 */
package com.sytenix.ticloudrtc.utils

import com.google.gson.reflect.TypeToken
import com.sytenix.ticloudrtc.ErrorCode
import com.sytenix.ticloudrtc.InnerSdkState
import com.sytenix.ticloudrtc.TiCloudRTC
import com.sytenix.ticloudrtc.bean.HttpBaseResultBean
import com.sytenix.ticloudrtc.bean.HttpBeanErrorMessage
import com.sytenix.ticloudrtc.bean.HttpLogParam
import com.sytenix.ticloudrtc.bean.HttpLogResult
import com.sytenix.ticloudrtc.bean.LogEntry
import com.sytenix.ticloudrtc.http.HttpApiManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * When false, printLog only writes locally, and checkForUpload also refuses to start an upload
 * round.
 */
var isUploadLog: Boolean = true
/**
 * Entries waiting to be uploaded; its monitor also guards logBufferForEngineCreating and
 * pendingLogUploads.
 */
val logBuffer: MutableList<LogEntry> = mutableListOf()
val logBufferForEngineCreating: MutableList<LogEntry> = mutableListOf()

// Chunks sent and not yet answered; guarded by the logBuffer lock.
private var pendingLogUploads: Int = 0

@Suppress("LocalVariableName")
fun printLog(
    logTag: String,
    logLevel: LogLevel,
    logContent: String
) {
    // Local output always happens, at the TLogUtils method matching the level, before any
    // buffering.
    when (logLevel) {
        is LogLevel.V -> {
            TLogUtils.v(logTag, logContent)
        }
        is LogLevel.D -> {
            TLogUtils.d(logTag, logContent)
        }
        is LogLevel.I -> {
            TLogUtils.i(logTag, logContent)
        }
        is LogLevel.W -> {
            TLogUtils.w(logTag, logContent)
        }
        is LogLevel.E -> {
            TLogUtils.e(logTag, logContent)
        }
    }
    if (isUploadLog) {
        cacheLog(logTag, logLevel, logContent)
    }
}

@Suppress("unused")
private fun cacheLog(
    logTag: String,
    logLevel: LogLevel,
    logContent: String
) {
    // The lock is held through checkForUpload, so checking the pending counter and launching a
    // round cannot interleave with another thread's logging.
    synchronized(logBuffer) {
        when (TiCloudRTC.getState()) {
            // Entries logged in these states are lost; they are neither buffered nor kept for
            // later.
            InnerSdkState.EngineUninitialized, InnerSdkState.EngineDestroying -> {
                return
            }

            InnerSdkState.EngineCreating -> {
                val logEntry = LogEntry().apply {
                    tag = logTag
                    level = logLevel.value
                    message = logContent
                }
                logBufferForEngineCreating.add(logEntry)
                return
            }

            else -> {
                // Parked entries are merged before the new one is added, so upload order matches
                // logging order.
                if (logBufferForEngineCreating.size > 0) {
                    logBuffer.addAll(logBufferForEngineCreating)
                    logBufferForEngineCreating.clear()
                }
                val logEntry = LogEntry().apply {
                    tag = logTag
                    level = logLevel.value
                    message = logContent
                }
                logBuffer.add(logEntry)
                // An upload is only considered when a new entry arrives in a non-creating state,
                // not on a timer.
                checkForUpload()
            }
        }
    }
}

/**
 * Caller must hold the logBuffer lock. Pending entries are not uploaded while the context is null
 * or the network is unavailable; they stay buffered for a later call.
 */
private inline fun checkForUpload() {
    // Upload in chunks of 20 once the buffer holds at least 20 entries and no upload is pending
    if (logBuffer.size >= 20 && pendingLogUploads == 0 && TiCloudRTC.getContext() != null && isNetworkAvailable(
            TiCloudRTC.getContext()!!
        )
        && isUploadLog
    ) {
        // For example, 45 buffered entries give chunks of 20, 20 and 5, so pendingLogUploads
        // becomes 3. Entries logged while these are in flight stay in the buffer, and the next
        // round starts only after the counter returns to 0 and another entry is logged.
        val list = logBuffer.chunked(20)
        pendingLogUploads = list.size
        for (logList in list) {
            // Each chunk is sent from its own coroutine, and enqueue hands the reply to the
            // callback asynchronously, so the lock is not held while waiting.
            logCoroutineScope.launch {
                val tiCloudHttpClient = HttpApiManager.tiCloudHttpService
                tiCloudHttpClient.log(
                    TiCloudRTC.engineConfig.accessToken,
                    HttpLogParam().apply {
                        enterpriseId = TiCloudRTC.engineConfig.enterpriseId.toInt()
                        userId = TiCloudRTC.engineConfig.userId
                        logs = logList
                    }
                ).enqueue(object : Callback<HttpBaseResultBean<HttpLogResult>> {
                    override fun onResponse(
                        call: Call<HttpBaseResultBean<HttpLogResult>>,
                        response: Response<HttpBaseResultBean<HttpLogResult>>
                    ) {
                        val logResult: HttpBaseResultBean<HttpLogResult> = synchronized(response) {
                            // A non-2xx reply is decoded from its error body as JSON, using "{}"
                            // when there is no body. Any exception, such as a null success body,
                            // becomes a failed result whose error code is the network response's
                            // HTTP code, or "-1" when there is none.
                            val result: HttpBaseResultBean<HttpLogResult> = try {
                                if (response.isSuccessful) {
                                    response.body()!!.apply { isSuccessful = true }
                                } else {
                                    val errorBody = response.errorBody()
                                    val json = errorBody?.string() ?: "{}"
                                    gson.fromJson<HttpBaseResultBean<HttpLogResult>>(
                                        json,
                                        (object :
                                            TypeToken<HttpBaseResultBean<HttpLogResult>>() {}.type)
                                    )
                                }
                            } catch (e: Exception) {
                                HttpBaseResultBean<HttpLogResult>(
                                    HttpBeanErrorMessage(
                                        response.raw().networkResponse()?.code()?.toString() ?: "-1",
                                        response.raw().networkResponse().toString()
                                    ),
                                    "",
                                    0,
                                    "",
                                    null,
                                    false
                                )
                            }
                            TLogUtils.i("TiCloudRtc http", "请求结果: $result")
                            println("请求结果: $result")
                            result
                        }
                        // Every outcome decrements the counter once under the buffer lock so a new
                        // round can start. A rejected chunk stays in logBuffer and is sent again
                        // in a later round together with newer entries.
                        if (!logResult.isSuccessful) {
                            synchronized(logBuffer) { pendingLogUploads-- }
                            TLogUtils.e(
                                TLogUtils.sGlobalTag, """
                                upload log failed
                                ${logResult.error?.message}
                            """.trimIndent()
                            )
                            return
                        }
                        // An HTTP success can still carry an application-level failure, shown by
                        // any code other than 200.
                        if (logResult.code != 200) {
                            synchronized(logBuffer) { pendingLogUploads-- }
                            TLogUtils.e(
                                TLogUtils.sGlobalTag, """
                                upload log failed
                                ${logResult.error?.message}
                            """.trimIndent()
                            )
                            return
                        }
                        TLogUtils.i(TLogUtils.sGlobalTag, "upload log success")
                        synchronized(logBuffer) {
                            // Only acknowledged entries are removed; entries added while this
                            // chunk was in flight remain.
                            logBuffer.removeAll(logList)
                            pendingLogUploads--
                        }
                    }

                    // Transport errors, such as no connection, arrive here and leave the chunk
                    // buffered.
                    override fun onFailure(
                        call: Call<HttpBaseResultBean<HttpLogResult>>,
                        t: Throwable
                    ) {
                        synchronized(logBuffer) { pendingLogUploads-- }
                        TLogUtils.e(
                            TLogUtils.sGlobalTag, """
                            upload log failed
                            ${t.message}
                        """.trimIndent()
                        )
                    }
                })
            }

        }

    }
}

private val logCoroutineScope = CoroutineScope(Dispatchers.IO)

/**
 * Builds a multi-line message from the brief text, code and messages. Both blocks receive the same
 * code and message, one before the log is written and one after, so callers can hook work around
 * logging.
 */
inline fun sdkErrorLog(
    logTag: String = TLogUtils.sGlobalTag,
    logLevel: LogLevel = LogLevel.I,
    briefInformation: String = "",
    errorCode: Int,
    errorMessage: String,
    extErrorMessage: String = "",
    beforeLogBlock: ConvenientErrorBlock = {},
    afterLogBlock: ConvenientErrorBlock = {},
) {
    val sdkErrorMessage = """
        $briefInformation
        errorCode: $errorCode
        errorMessage: $errorMessage
        extErrorMessage: $extErrorMessage
    """.trimIndent()
    val convenientErrorContent =
        ConvenientErrorContent(errorCode, errorMessage)
    beforeLogBlock(convenientErrorContent)
    printLog(logTag, logLevel, sdkErrorMessage)
    afterLogBlock(convenientErrorContent)
}

inline fun sdkLog(
    logTag: String = TLogUtils.sGlobalTag,
    level: LogLevel = LogLevel.I,
    logContent: () -> String = { "" }
) {
    // The lambda is evaluated on every call, since printLog always writes locally whatever
    // isUploadLog says.
    printLog(logTag, level, logContent())
}

inline fun convErrorCodeLog(
    errorCode: Int, errorDetail: String? = null, extErrorMessage: String? = null,
    beforeLogBlock: ConvenientErrorBlock = {},
    afterLogBlock: ConvenientErrorBlock = {}
) {
    // With errorDetail "timeout" the message is the text looked up for the code followed by
    // "----timeout"; without detail it is just the looked-up text.
    val errorMessage = errorDetail?.let {
        ErrorCode.errorMessages[errorCode].toString() + "----${it}"
    } ?: ErrorCode.errorMessages[errorCode].toString()
    // Uses the global tag and info level, and turns a null extErrorMessage into an empty string.
    sdkErrorLog(
        extErrorMessage = extErrorMessage ?: "",
        errorCode = errorCode,
        errorMessage = errorMessage,
        beforeLogBlock = beforeLogBlock,
        afterLogBlock = afterLogBlock
    )
}
