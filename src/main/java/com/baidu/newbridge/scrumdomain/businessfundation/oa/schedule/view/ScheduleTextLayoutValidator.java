/*
 * Accepts a result only when it is a non-empty String; a non-String result makes the cast throw
 * ClassCastException, and showError does nothing, so no error is displayed.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.text.TextUtils;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.TextLayoutProvider;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

/**
 * 校验非空的验证器
 */

public class ScheduleTextLayoutValidator implements Validator<TextLayoutProvider> {
    @Override
    public boolean isValid(Object result) {
        return !TextUtils.isEmpty((String) result);
    }

    @Override
    public void showError(FormItemEntity entity, TextLayoutProvider textLayoutProvider) {

    }
}
