/*
 * Validates a Verifiable object by reflection: each member property's annotations are checked for
 * a meta-annotation naming a validator class, that annotation's own properties become the rules
 * map, and the validator's singleton instance checks the property value. The first failure returns
 * a message with the property name and value; a validator class that is not an object also fails;
 * otherwise success is returned.
 */
@file:JvmName("VerifiableKt")

package com.sytenix.ticloudrtc.validator

import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties

/**
 * 对象的注解属性校验
 */
fun <T : Verifiable> T.validateFields(): ValidateResult {
    for (prop in this::class.memberProperties) {
        // 遍历字段上的所有注解
        for (ann in prop.annotations) {
            // 获取注解上的验证器
            val annType = ann.annotationClass
            val validators = annType.annotations.filterIsInstance<com.sytenix.ticloudrtc.validator.annotation.Validator>()
            for (validator in validators) {
                // 如果该注解上同时被多个验证器修饰了，则针对不同的验证器，放入不同的参数块，进行分别的校验
                @Suppress("UNCHECKED_CAST")
                val param = (prop as KProperty1<T, *>).get(this)
                // 获取注解上的参数值
                val paramMap = mutableMapOf<String, Any>()
                annType.memberProperties.forEach {
                    val name = it.name
                    @Suppress("UNCHECKED_CAST")
                    val value = (it as KProperty1<Annotation, *>).get(ann) ?: Any()
                    paramMap[name] = value
                }
                // 使用注解对象或参数值进行校验并返回真假值
                val result = validator.value.objectInstance?.validate(param, paramMap)
                    ?: ValidateResult(false, "校验 ${prop.name}=${param} 时遇到未知参数校验错误")
                if (!result.isSuccess) {
                    return ValidateResult(false, "校验 ${prop.name}=${param} 失败：${result.reason}")
                }
            }
        }
    }
    return ValidateResult(true)
}
