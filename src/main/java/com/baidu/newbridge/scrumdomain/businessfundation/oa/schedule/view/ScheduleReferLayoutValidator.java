/*
 * Checks a reference field's result map: a null map, or a map without a non-empty "id", fails, and
 * anything else passes. showError is empty, so callers see only the boolean.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.text.TextUtils;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutProvider;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

import java.util.Map;

/**
 * 引用校验非空
 **/
public class ScheduleReferLayoutValidator implements Validator<ReferLayoutProvider> {

    @Override
    public boolean isValid(Object result) {
        // A result that is not a Map throws ClassCastException here rather than returning false.
        Map<String, Object> map = (Map) result;
        if (map == null) {
            return false;
        }
        // String.valueOf turns any id into text, so values such as 0 or false count as present.
        return map.get("id") != null && !TextUtils.isEmpty(String.valueOf(map.get("id")));
    }

    @Override
    public void showError(FormItemEntity entity, ReferLayoutProvider provider) {

    }
}
