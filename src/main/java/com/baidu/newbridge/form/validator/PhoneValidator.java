/*
 * Validates an optional phone field that accepts either a mobile or a fixed-line number. Empty
 * strings and non-string values pass, and a non-empty string is tried against both RegexValid
 * rules. A failure shows a general phone-format message.
 */
package com.baidu.newbridge.form.validator;

import android.text.TextUtils;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.TextLayoutProvider;
import com.baidu.newbridge.utils.RegexValid;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

/**
 * 电话校验器（手机号或座机号码）
 */
public class PhoneValidator implements Validator {

    @Override
    public boolean validate(Object obj) {
        if(obj instanceof String){
            String value = (String) obj;
            if(TextUtils.isEmpty(value)){
                return true;
            }
            // The mobile rule runs first, and the fixed-line rule runs only if it fails, so a
            // value passes when either format matches.
            return RegexValid.isMobile(value) || RegexValid.isFixedPhone(value);
        }
        return true;
    }

    @Override
    public void showError(FormItemEntity formItemEntity, LayoutProvider layoutProvider) {
        ((TextLayoutProvider)layoutProvider).getEditText2().setError("请输入正确格式的电话号码");
    }
}
