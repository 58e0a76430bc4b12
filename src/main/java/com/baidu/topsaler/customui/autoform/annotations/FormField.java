/*
 * Field-level annotation, kept at runtime, that describes one form input; its members line up with
 * the fields of FormItemEntity.
 */
package com.baidu.topsaler.customui.autoform.annotations;

import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.SimpleLayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.validator.NonNullValidator;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only label and weight must be given; by default the hint is empty, the validator is
 * NonNullValidator, the layout provider is SimpleLayoutProvider and the key is empty.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FormField {
    // 标签
    String label();

    // 提示语
    String hint() default "";

    // 验证器
    Class<? extends Validator> validator() default NonNullValidator.class;

    // 布局控制器
    Class<? extends LayoutProvider> layoutProvider() default SimpleLayoutProvider.class;

    // key
    String key() default "";

    // 权重，占整个模块的比例
    float weight();
}
