/*
 * Describes one record as header fields (version, magic number, scheme type, extension type and
 * length, content length, identity) plus the scheme and content bytes. Constructor defaults give
 * two zeroed 2-byte arrays for version and magic number. createDefault replaces them with fixed
 * values.
 */
package com.baidu.swan.bdtls.impl.model

class RecordParams(

        /**
         * 版本号  0,3
         */
        var protocolVersion: ByteArray? = ByteArray(2),

        /**
         * 校验信息   229,167
         */
        var magicNum: ByteArray? = ByteArray(2),

        var schemeType: Byte = 0,

        var schemeExtType: Byte = 0,

        var schemeLen: Short = 0,

        /**
         * block body体积
         */
        var contentLen: Int = 0,

        var identity: Long = 0,

        var scheme: ByteArray? = null,

        /**
         * 记录数据
         */
        var content: ByteArray? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordParams) return false

        if (protocolVersion != other.protocolVersion) return false
        if (magicNum != other.magicNum) return false
        if (schemeType != other.schemeType) return false
        if (schemeExtType != other.schemeExtType) return false
        if (schemeLen != other.schemeLen) return false
        if (contentLen != other.contentLen) return false
        if (identity != other.identity) return false
        if (scheme != other.scheme) return false
        if (content != other.content) return false

        return true
    }

    /**
     * Array fields contribute content hashes, or 0 when null. The byte, short and int fields are
     * added as their numeric values, and identity uses Long's hash, with 31 multiplied in before
     * each field.
     */
    override fun hashCode(): Int {
        var result = protocolVersion?.contentHashCode() ?: 0
        result = 31 * result + (magicNum?.contentHashCode() ?: 0)
        result = 31 * result + schemeType
        result = 31 * result + schemeExtType
        result = 31 * result + schemeLen
        result = 31 * result + contentLen
        result = 31 * result + identity.hashCode()
        result = 31 * result + (scheme?.contentHashCode() ?: 0)
        result = 31 * result + (content?.contentHashCode() ?: 0)
        return result
    }

    /**
     * magicNum and content are left out of the text, so records differing only there print
     * identically.
     */
    override fun toString(): String {
        return "RecordParams(protocolVersion=${protocolVersion?.contentToString()}, schemeType=$schemeType, schemeExtType=$schemeExtType, schemeLen=$schemeLen, contentLen=$contentLen, identity=$identity, scheme=${scheme?.contentToString()})"
    }

    companion object {
        /**
         * Starts from a default-constructed record and then sets the version and magic number
         * bytes in new arrays. 0xE5 and 0xA7 exceed Byte's range and need toByte(), which stores
         * them as -27 and -89.
         */
        fun createDefault(): RecordParams {
            return RecordParams().apply {
                protocolVersion = ByteArray(2)
                protocolVersion?.set(0, 0x0000)
                protocolVersion?.set(1, 0x0003)
                magicNum = ByteArray(2)
                magicNum?.set(0, 0xE5.toByte())
                magicNum?.set(1, 0xA7.toByte())
            }
        }
    }
}
