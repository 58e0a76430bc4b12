package com.baidu.swan.apps.util

import android.content.Context
import android.util.Log
import com.baidu.swan.apps.console.SwanAppLog
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.nativecode.ImagePipelineNativeLoader

/**
 * Fresco初始化工具
 */
object SwanFrescoUtils {

    /**
     * 初始化Fresco
     *
     * @param context 上下文
     */
    fun initFrescoIfNeeded(context: Context) {
        if (Fresco.hasBeenInitialized()) {
            return
        }

        initFresco(context)
    }

    /**
     * Fresco.initialize runs first. If the native loader then throws UnsatisfiedLinkError, that
     * instance is shut down and rebuilt through Fresco.initialize with a config that has native
     * code disabled. Any other error propagates.
     */
    fun initFresco(context: Context) {
        Fresco.initialize(context)

        try {
            SwanAppLog.i(TAG, "initFresco: load")

            ImagePipelineNativeLoader.load()
        } catch (t: UnsatisfiedLinkError) {
            SwanAppLog.w(TAG, "initFresco: catch: $t trace: \n ${Log.getStackTraceString(t)}")

            // native库加载失败时，按新配置重新初始化Fresco
            Fresco.shutDown()

            Fresco.initialize(context, SwanAppFrescoImageUtils.nativeCodeDisabledConfig(context))
        }
    }

    /**
     * 日志TAG
     */
    private const val TAG = "SwanFrescoUtils"
}
