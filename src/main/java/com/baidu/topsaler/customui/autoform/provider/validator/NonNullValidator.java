/*
 * Passes a value when it is present: for text, when it has at least one character; for any other
 * type, when it is not null.
 */
package com.baidu.topsaler.customui.autoform.provider.validator;

import android.text.TextUtils;

import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;

/**
 * The default check of a form field: a value must be there, and a text must not be empty.
 */
public class NonNullValidator implements Validator<LayoutProvider> {

    @Override
    public boolean validate(Object result) {
        // TextUtils.isEmpty looks only at length, so "  " passes while "" fails; an Integer 0 or
        // an empty list also passes.
        if (result instanceof CharSequence) {
            return !TextUtils.isEmpty((CharSequence) result);
        }
        return result != null;
    }

    /**
     * A plain layout provider has no error view; the item only stays unsaved.
     */
    @Override
    public void showError(FormItemEntity entity, LayoutProvider layoutProvider) {
    }
}
