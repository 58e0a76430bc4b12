package com.baidu.topsaler.customui.autoform.provider.validator;

import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;

/**
 * Checks the value a form item holds and, when it fails, shows the error on the item's view.
 */
public interface Validator<P extends LayoutProvider> {

    boolean validate(Object result);

    void showError(FormItemEntity entity, P layoutProvider);
}
