/*
 * Holds a response message and a nullable status code that defaults to 0.
 */
package com.baidu.swan.bdtls.impl.model

class ResponseParams(
        var responseMessage: String? = null,
        var responseStatusCode: Int? = 0
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseParams) return false

        if (responseMessage != other.responseMessage) return false
        if (responseStatusCode != other.responseStatusCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = responseMessage?.hashCode() ?: 0
        // A null status code hashes as 0, like the default 0, so the two share a hash while equals
        // still tells them apart.
        result = 31 * result + (responseStatusCode ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResponseParams(responseMessage=$responseMessage, responseStatusCode=$responseStatusCode)"
    }


}
