/*
 * Abstract source of form item settings supplied in code rather than by annotations.
 */
package com.baidu.topsaler.customui.autoform.provider;

import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

/**
 * 动态表单项
 */
public abstract class DynamicFormItem {
    /**
     * Same meaning as FormField's weight: this item's share of the module.
     */
    public abstract float getWeight();

    public abstract LayoutProvider getLayoutProvider();

    public abstract Validator getValidator();

    public abstract String getHint();

    public abstract String key();

    public abstract String label();
}
