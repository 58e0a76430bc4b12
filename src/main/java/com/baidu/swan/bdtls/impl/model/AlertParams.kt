/*
 * Carries an alert level byte and an optional description byte array, with equals, hashCode and
 * toString written by hand.
 */
package com.baidu.swan.bdtls.impl.model

class AlertParams {

    @Suppress("unused")
    private var level: Byte = 0

    private var description: ByteArray? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertParams) return false

        if (level != other.level) return false
        if (description != other.description) return false

        return true
    }

    /**
     * Starts from the level and folds in the description's content hash, with 0 used when
     * description is null.
     */
    override fun hashCode(): Int {
        var result = level.toInt()
        result = 31 * result + (description?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AlertParams(level=$level, description=${description?.contentToString()})"
    }


}
