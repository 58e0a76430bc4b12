/*
 * Validates a required mobile-number field: null and empty strings fail, and a non-empty string
 * must satisfy RegexValid.isMobile. Any other non-null type passes. Failures show the same
 * mobile-format message that MobileValidator uses.
 */
package com.baidu.newbridge.form.validator;

import android.text.TextUtils;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.TextLayoutProvider;
import com.baidu.newbridge.utils.RegexValid;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

public class MobileNoNullValidator implements Validator {
    @Override
    public boolean validate(Object obj) {
        // Unlike the optional validators, null fails here instead of falling through to the final
        // true.
        if(obj == null){
            return false;
        }
        if(obj instanceof String){
            String value = (String) obj;
            if(TextUtils.isEmpty(value)){
                return false;
            }
            return RegexValid.isMobile(value);
        }
        return true;
    }

    @Override
    public void showError(FormItemEntity formItemEntity, LayoutProvider layoutProvider) {
        ((TextLayoutProvider)layoutProvider).getEditText2().setError("请输入正确格式的手机号");
    }
}
