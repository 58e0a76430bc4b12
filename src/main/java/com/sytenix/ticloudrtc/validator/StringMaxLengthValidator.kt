/*
 * Passes when the String is non-null and its length is at most the rule's value, so a string of
 * exactly that length passes.
 */
package com.sytenix.ticloudrtc.validator

object StringMaxLengthValidator : StringValidator {

    override fun validate(param: Any?, rules: Map<String, Any>): ValidateResult {
        val value = param as String?
        val maxLen = rules[Validator.VALUE] as Int
        val result = value != null && value.length <= maxLen
        return ValidateResult(result, if (result) "" else "字符串 \"$value\" 长度必须小于 $maxLen")
    }

}
