/*
 * Groups the client hello, server hello and an encoded DH public key as nullable fields with
 * hand-written equals, hashCode and toString.
 */
package com.baidu.swan.bdtls.impl.model

/**
 * 基础数据模型
 *
 */
class HandshakeParams(var clientHello: Bdtls.ClientHello? = null,
        var serverHello: Bdtls.ServerHello? = null,
        var encodeDHPublicKey: ByteArray? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HandshakeParams) return false

        if (clientHello != other.clientHello) return false
        if (serverHello != other.serverHello) return false
        if (encodeDHPublicKey != other.encodeDHPublicKey) return false

        return true
    }

    /**
     * Mixes the two hello objects' own hashes with the key's content hash, multiplying by 31
     * between fields, and substitutes 0 for any null field.
     */
    override fun hashCode(): Int {
        var result = clientHello?.hashCode() ?: 0
        result = 31 * result + (serverHello?.hashCode() ?: 0)
        result = 31 * result + (encodeDHPublicKey?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HandshakeParams(clientHello=$clientHello, serverHello=$serverHello, encodeDHPublicKey=${encodeDHPublicKey?.contentToString()})"
    }


}
