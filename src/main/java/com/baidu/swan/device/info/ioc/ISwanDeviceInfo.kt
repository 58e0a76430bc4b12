/*
 * Declares five device identifier lookups, each taking a Context and returning a non-null String.
 * Delegating forwards each call unchanged to the instance it was built with. Default answers every
 * lookup with an empty string. A wrapper that extends Delegating fixes its implementation once,
 * when it is constructed, and callers go through that wrapper.
 */
package com.baidu.swan.device.info.ioc

import android.content.Context

/**
 * Based on the swan dependency delegation/ loc.
 * 基于 swan 的依赖 委托/ loc。
 */
interface ISwanDeviceInfo {

    fun getOaid(context: Context):String
    fun getAndroidId(context: Context) :String
    fun getSerialNumber(context: Context) :String
    fun getDeviceId(context: Context) :String
    fun getImei(context: Context) :String

    /**
     * The wrapped instance cannot be changed after construction. Being open, this class can be
     * extended by an object that pins a single implementation for all callers.
     */
    open class Delegating(private val delegation: ISwanDeviceInfo) : ISwanDeviceInfo {
        override fun getOaid(context: Context):String {
            return delegation.getOaid(context)
        }

        override fun getAndroidId(context: Context):String {
            return delegation.getAndroidId(context)

        }

        override fun getSerialNumber(context: Context):String {
            return delegation.getSerialNumber(context)

        }

        override fun getDeviceId(context: Context):String {
            return delegation.getDeviceId(context)

        }

        override fun getImei(context: Context):String {
            return delegation.getImei(context)
        }

    }

    /**
     * Returns an empty string from every lookup, so callers still get a non-null value when no
     * identifier is supplied.
     */
    object Default : ISwanDeviceInfo {

        override fun getOaid(context: Context):String {
           return ""
        }

        override fun getAndroidId(context: Context):String {
            return ""

        }

        override fun getSerialNumber(context: Context):String {
            return ""

        }

        override fun getDeviceId(context: Context):String {
            return ""

        }

        override fun getImei(context: Context):String {
            return ""
        }
    }
}
