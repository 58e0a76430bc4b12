package com.sytenix.ticloudrtc.validator.annotation

import kotlin.reflect.KClass

/**
 * Marks a field annotation as a check: validateFields runs the named validator object on every
 * field that carries the marked annotation.
 */
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Validator(val value: KClass<out com.sytenix.ticloudrtc.validator.Validator>)
