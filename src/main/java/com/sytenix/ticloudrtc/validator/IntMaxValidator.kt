/*
 * Passes only when the Int is non-null and at most the rule's value, inclusive; on failure the
 * reason names the maximum.
 */
package com.sytenix.ticloudrtc.validator

object IntMaxValidator : IntValidator {

    override fun validate(param: Any?, rules: Map<String, Any>): ValidateResult {
        val value = param as Int?
        val max = rules[Validator.VALUE] as Int
        val result = value != null && value <= max
        return ValidateResult(result, if (result) "" else "字段值最大为 $max")
    }

}
