/*
 * Checks that a form item's value is a map carrying a non-empty "id". On failure it puts a "不能为空"
 * error on the provider's content view and moves focus there.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

import java.util.Map;

/**
 * 校验
 */
public class ReferLayoutValidatorSetError implements Validator<ReferLayoutProvider> {
    @Override
    public void showError(FormItemEntity formItemEntity, ReferLayoutProvider referLayoutProvider){
        TextView editText = referLayoutProvider.getContentView();
        editText.setError(formItemEntity.label + "不能为空");
        editText.requestFocus();

    }

    @Override
    public boolean isValid(Object object) {
        // A non-null value that is not a Map throws ClassCastException here instead of returning
        // false.
        Map ov = (Map) object;
        if (ov == null) {
            return false;
        } else if (ov.get("id") == null || TextUtils.isEmpty((ov.get("id").toString()))) {
            return false;
        }
        return true;
    }
}
