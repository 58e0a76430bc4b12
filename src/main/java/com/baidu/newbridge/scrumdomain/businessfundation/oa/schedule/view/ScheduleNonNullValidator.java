/*
 * Required-value check for form results: a String passes only when it is non-empty, any other
 * non-null object passes, and null fails. showError does nothing, so a failure surfaces only
 * through the boolean that isValid returns.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.text.TextUtils;

import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.provider.TextItemProvider;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

/**
 * 校验不为空
 **/
public class ScheduleNonNullValidator implements Validator<TextItemProvider> {

    @Override
    public boolean isValid(Object result) {
        if (result instanceof String) {
            return !TextUtils.isEmpty((String) result);
        }
        return result != null;
    }

    @Override
    public void showError(FormItemEntity entity, TextItemProvider provider) {

    }
}
