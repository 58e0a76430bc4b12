/*
 * Checks a non-null Int against inclusive bounds read from the "min" and "max" keys rather than
 * the value key; min 1, max 5 accepts 5 and rejects 6 or null.
 */
package com.sytenix.ticloudrtc.validator

object IntRangeValidator : IntValidator {

    override fun validate(param: Any?, rules: Map<String, Any>): ValidateResult {
        val value = param as Int?
        val min = rules["min"] as Int
        val max = rules["max"] as Int
        val result = value != null && (value >= min && value <= max)
        return ValidateResult(result, if (result) "" else "字段值 $param 不在 [$min,$max] 范围内")
    }

}
