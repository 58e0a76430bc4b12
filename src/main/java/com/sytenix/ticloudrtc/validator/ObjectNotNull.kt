/*
 * Passes for any non-null value of any type and ignores the rules map entirely.
 */
package com.sytenix.ticloudrtc.validator

/**
 * 对象不能为空校验器
 */
object ObjectNotNull : ObjectValidator {

    override fun validate(param: Any?, rules: Map<String, Any>): ValidateResult {
        return ValidateResult(param != null, if (param != null) "" else "当前对象不能为 null")
    }

}
