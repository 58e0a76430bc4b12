/*
 * Validates an optional mobile-number field: empty strings and non-string values pass, and a
 * non-empty string must satisfy RegexValid.isMobile. On failure, showError sets the mobile-format
 * message on the provider's edit text.
 */
package com.baidu.newbridge.form.validator;

import android.text.TextUtils;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.TextLayoutProvider;
import com.baidu.newbridge.utils.RegexValid;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

public class MobileValidator implements Validator {
    @Override
    public boolean validate(Object obj) {
        if(obj instanceof String){
            String value = (String) obj;
            // An empty string counts as valid, so a blank field passes; MobileNoNullValidator
            // rejects the same input.
            if(TextUtils.isEmpty(value)){
                return true;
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
