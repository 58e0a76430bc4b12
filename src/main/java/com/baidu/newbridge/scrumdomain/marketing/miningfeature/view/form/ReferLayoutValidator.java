/*
 * Treats a reference row as valid only when its result Map has an "id" entry whose string form is
 * non-empty; showError does nothing. The result must be a Map or null: null fails, and any other
 * type throws ClassCastException at the cast.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.text.TextUtils;

import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

import java.util.Map;

public class ReferLayoutValidator implements Validator<ReferLayoutProvider> {
    @Override
    public boolean validate(Object result) {
        Map<String, Object> all = (Map<String, Object>) result;
        if (all == null) {
            return false;
        }
        // Example: {"id":42} gives "42" and passes; {"id":""} and a Map without "id" fail.
        return all.get("id") != null && !TextUtils.isEmpty(String.valueOf(all.get("id")));
    }

    @Override
    public void showError(FormItemEntity entity, ReferLayoutProvider provider) {

    }

}
