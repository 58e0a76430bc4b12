/*
 * Keeps the state of one session: integer key-exchange values, an AES key, a session ticket, an
 * expiry time in epoch seconds and an entry type. isSessionEnable decides whether the session can
 * be used. A separate counter limits downgrades: addRecoveryCount raises it, isDowngradeAllowed
 * checks it and resetDowngradeCount clears it.
 */
package com.baidu.swan.bdtls.impl.model

import android.util.Log
import com.baidu.swan.apps.SwanAppLibConfig
import com.baidu.swan.bdtls.impl.BdtlsConfig

/**
 * 保有 session 的数据的类
 */
data class SessionParams(
    var dhGroupId: Int? = null,
    var dhSecretKey: Int? = null,
    var dhPublicKey: Int? = null,
    var dhServerPublicKey: Int? = null,
    var aesSecretKey: ByteArray? = null,
    var sessionTicket: ByteArray? = null,
    var expireTime: Long = 0,
    var entryType: ByteArray? = null
) {

    @Volatile
    private var downgradeCount: Int = 0
    /**
     * A session counts as usable only when this is 1. Because it is declared in the body, data
     * class equals, hashCode, copy and toString ignore it, as they ignore downgradeCount.
     */
    var state: Int = 0

    fun addRecoveryCount() {
        if (SwanAppLibConfig.DEBUG) Log.d(
            "BDTLS",
            "Recovery: add recoveryCount: $downgradeCount"
        )
        downgradeCount++
    }

    @Synchronized
    fun isSessionEnable(): Boolean {
        // Seconds, to match expireTime; with expireTime 1000 and a current time of 1000 s, the
        // session is already disabled because the check uses <=.
        val currentTime = System.currentTimeMillis() / 1000
        val enable = !(aesSecretKey == null || sessionTicket == null || expireTime <= currentTime)
                && state == 1
        if (BdtlsConfig.DEBUG) Log.d(
            "BDTLS",
            "isSessionEnable $aesSecretKey $sessionTicket $expireTime $state"
        )
        return enable
    }

    fun isDowngradeAllowed(): Boolean {
        // True for counts 0, 1 and 2, so three addRecoveryCount calls without a reset block
        // further downgrades.
        return downgradeCount < 3
    }

    fun resetDowngradeCount() {
        if (SwanAppLibConfig.DEBUG) Log.d(
            "BDTLS",
            "Downgrade: reset downgrade count $downgradeCount"
        )
        downgradeCount = 0
    }
}
