/*
 * Required check for phone rows. It extends the generic not-null validator but replaces both
 * methods: it looks only at the first value and shows a fixed hint instead of the row label.
 */
package com.baidu.newbridge.dynamicform.validator;

import android.text.TextUtils;

import com.baidu.newbridge.dynamicform.view.DynamicRowLayoutProvider;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;
import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;
import java.util.List;

public class DynamicPhoneNoNullValidator extends DynamicNoNullValidator implements DynamicRowValidator<DynamicRowLayoutProvider>, KeepAttr, Serializable {

    public DynamicPhoneNoNullValidator() {
    }

    @Override
    public boolean validate(List<String> inputs) {
        if (inputs == null || inputs.size() <= 0) {
            return false;
        }
        // Only index 0 is tested, so later entries may be empty or null without failing; for
        // example, ["13812345678", ""] passes.
        if (inputs.get(0) == null || TextUtils.isEmpty(inputs.get(0).toString())) {
            return false;
        }
        return true;
    }

    @Override
    public void onValidateFailed(DynamicBaseRowVm vm, DynamicRowLayoutProvider provider) {
        provider.showHint("手机1" + "不能为空");
    }
}
