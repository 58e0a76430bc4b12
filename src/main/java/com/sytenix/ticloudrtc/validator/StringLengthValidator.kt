/*
 * Passes only when the String is non-null and its length exactly equals the rule's value; the
 * failure reason quotes the string.
 */
package com.sytenix.ticloudrtc.validator

object StringLengthValidator : StringValidator {

    override fun validate(param: Any?, rules: Map<String, Any>): ValidateResult {
        val value = param as String?
        val len = rules[Validator.VALUE] as Int
        val result = value != null && value.length == len
        return ValidateResult(result, if (result) "" else "字符串 \"$value\" 长度必须为 $len")
    }

}
