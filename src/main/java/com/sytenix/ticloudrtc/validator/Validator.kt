/*
 * Each validator receives the property value plus a map from annotation parameter names to their
 * values.
 */
package com.sytenix.ticloudrtc.validator

/**
 * 参数校验接口
 */
interface Validator {

    fun validate(param: Any?, rules: Map<String, Any>): ValidateResult

    companion object {
        /**
         * 注解只有一个参数时，该参数在规则中的键名
         */
        const val VALUE = "value"
    }
}
