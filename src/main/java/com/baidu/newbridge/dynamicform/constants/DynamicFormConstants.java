package com.baidu.newbridge.dynamicform.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义类常量
 */
public class DynamicFormConstants {

    /**
     * 动态表单页面状态
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface PageStatus {
    }

}
