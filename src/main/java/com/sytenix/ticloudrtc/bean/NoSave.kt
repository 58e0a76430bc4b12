package com.sytenix.ticloudrtc.bean

/**
 * 用作lib的库内部使用的后台运行字段，不需要存储及从本地还原
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class NoSave()
