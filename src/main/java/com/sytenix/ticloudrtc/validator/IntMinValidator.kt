/*
 * Passes only when the Int is non-null and at least the rule's value, inclusive; on failure the
 * reason names the minimum.
 */
package com.sytenix.ticloudrtc.validator

object IntMinValidator : IntValidator {

    override fun validate(param: Any?, rules: Map<String, Any>): ValidateResult {
        val value = param as Int?
        val min = rules[Validator.VALUE] as Int
        val result = value != null && value >= min
        return ValidateResult(result, if (result) "" else "字段值至少为 $min")
    }

}
