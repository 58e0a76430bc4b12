/*
 * Passes when the Int's decimal text length equals the rule's value; null fails, and the minus
 * sign counts, so -12 has length 3.
 */
package com.sytenix.ticloudrtc.validator

object IntLengthValidator : IntValidator {

    override fun validate(param: Any?, rules: Map<String, Any>): ValidateResult {
        val value = param as Int?
        val len = rules[Validator.VALUE] as Int
        val result = value != null && value.toString().length == len
        return ValidateResult(result, if (result) "" else "字段长度不为 $len")
    }

}
