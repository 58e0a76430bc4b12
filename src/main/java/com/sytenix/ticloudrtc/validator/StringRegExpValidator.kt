/*
 * Passes only when the whole non-null String matches the pattern stored under the value key; a
 * partial match fails, and the Regex is compiled anew on every call.
 */
package com.sytenix.ticloudrtc.validator

import kotlin.text.Regex

/**
 * 字符串正则校验规则的实现类
 */
object StringRegExpValidator : StringValidator {

    override fun validate(param: Any?, rules: Map<String, Any>): ValidateResult {
        val value = param as String?
        val regExp = rules[Validator.VALUE] as String
        val result = value?.matches(Regex(regExp)) ?: false
        return ValidateResult(result, if (result) "" else "字符串 \"$value\" 不与正则表达式 \"$regExp\" 匹配")
    }

}
