/*
 * Contract for config objects that save and load through an Android Context and offer separate
 * clear operations.
 */
package com.sytenix.ticloudrtc.bean

import android.content.Context

interface IConfig {
    fun save(context: Context)
    fun load(context: Context)
    fun loadWithoutConfig(context: Context): IConfig?
    fun clearOnRuntime()
    fun clearOnLocalStore(context: Context)
    fun clear(context: Context)
}
