/*
 * Pairs the request data string with the BdtlsRequest it belongs to, comparing and hashing both
 * fields.
 */
package com.baidu.swan.bdtls.impl.model

import com.baidu.swan.bdtls.impl.request.BdtlsRequest

class BdtlsRequestParams(var requestData: String?, var bdtlsRequest: BdtlsRequest?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BdtlsRequestParams) return false

        if (requestData != other.requestData) return false
        if (bdtlsRequest != other.bdtlsRequest) return false

        return true
    }

    /**
     * Each null field contributes 0, and the 31 multiplier makes field order matter in the
     * combined hash.
     */
    override fun hashCode(): Int {
        var result = requestData?.hashCode() ?: 0
        result = 31 * result + (bdtlsRequest?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BdtlsRequestParams(requestData=$requestData, bdtlsRequest=$bdtlsRequest)"
    }


}
