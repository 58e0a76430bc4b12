package com.baidu.hybrid.test;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that unit tests check: the target it stands for, the field whose state shows the
 * result and the return type. It has no effect at run time.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UnitTestAnnotation {

    String targetName() default "";

    String checkField() default "";

    String returnType() default "";
}
