/*
 * Holds a single nullable byte array; its hash is the array's content hash, or 0 when null.
 */
package com.baidu.swan.bdtls.impl.model

/**
 * SKR
 *
 */
class ApplicationParams(var skr: ByteArray? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApplicationParams) return false

        if (skr != other.skr) return false

        return true
    }

    override fun hashCode(): Int {
        return skr?.contentHashCode() ?: 0
    }

    override fun toString(): String {
        return "ApplicationParams(SKR=${skr?.contentToString()})"
    }


}
