/*
 * Device and app environment strings, all defaulting to empty, stored as a BaseConfig.
 */
package com.sytenix.ticloudrtc.bean

class EnvironmentConfig : BaseConfig() {
    companion object {
        /**
         * The class simple name, computed once, serves as the config key.
         */
        private val CONFIG_KEY = EnvironmentConfig::class.simpleName!!
    }

    var deviceId: String = ""
    var bundleId: String = ""
    var osVersion: String = ""
    var vendor: String = ""
    var model: String = ""

    override fun getConfigKey(): String {
        return CONFIG_KEY
    }
}
