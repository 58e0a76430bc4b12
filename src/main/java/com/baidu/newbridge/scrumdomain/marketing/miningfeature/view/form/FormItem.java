/*
 * A mutable DynamicFormItem: six setters store values that the overridden accessors return as is,
 * with no checks or copies. Anything not set reads as Java's default, which is null for the
 * strings, provider and validator, and 0 for weight.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import com.baidu.topsaler.customui.autoform.provider.DynamicFormItem;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

public class FormItem extends DynamicFormItem {

    private String label;
    private float weight;
    private String key;
    private LayoutProvider layoutProvider;
    private Validator validator;
    private String hint;

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Stored as given; no range is enforced, and any scaling is left to whoever reads getWeight.
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLayoutProvider(LayoutProvider layoutProvider) {
        this.layoutProvider = layoutProvider;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public String label() {
        return label;
    }

    @Override
    public float getWeight() {
        return weight;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public LayoutProvider getLayoutProvider() {
        return layoutProvider;
    }

    @Override
    public Validator getValidator() {
        return validator;
    }

    @Override
    public String getHint() {
        return hint;
    }
}
