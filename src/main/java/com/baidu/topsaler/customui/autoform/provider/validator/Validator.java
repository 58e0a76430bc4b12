/*
 * Generic over the layout provider type, so each validator's showError receives the provider it
 * works with, while validate takes the raw value as an Object and leaves checking its type to the
 * validator.
 */
package com.baidu.topsaler.customui.autoform.provider.validator;

import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;

/**
 * Checks the value a form item holds and, when it fails, shows the error on the item's view.
 * Validators write the check as validate or as isValid; each name answers through the other, so a
 * validator overrides exactly one of them. The form calls validate.
 */
public interface Validator<P extends LayoutProvider> {

    default boolean validate(Object result) {
        return isValid(result);
    }

    default boolean isValid(Object result) {
        return validate(result);
    }

    /**
     * Shows nothing unless the validator has an error view to set.
     */
    default void showError(FormItemEntity entity, P layoutProvider) {
    }
}
