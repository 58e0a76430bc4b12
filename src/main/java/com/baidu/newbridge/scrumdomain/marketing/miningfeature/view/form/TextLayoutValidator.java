/*
 * Accepts a form value only when it is a non-empty String; null and "" fail, and a non-String
 * value throws ClassCastException at the cast.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.text.TextUtils;

import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

/**
 * 文本域自定义校验
 */
public class TextLayoutValidator implements Validator<TextLayoutProvider> {


    @Override
    public boolean isValid(Object object) {
        String str = (String) object;
        return !TextUtils.isEmpty(str);
    }

    @Override
    public void showError(FormItemEntity formItemEntity, TextLayoutProvider provider) {
    }
}
