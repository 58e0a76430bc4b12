/*
 * Required-field validator that fails when the row has no values or when any value's string form
 * is empty. On failure it shows the row label followed by a fixed suffix as the hint.
 */
package com.baidu.newbridge.dynamicform.validator;

import android.text.TextUtils;

import com.baidu.newbridge.dynamicform.view.DynamicRowLayoutProvider;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;
import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;
import java.util.List;

public class DynamicNoNullValidator implements DynamicRowValidator<DynamicRowLayoutProvider>, KeepAttr, Serializable {

    public DynamicNoNullValidator() {
    }

    @Override
    public boolean validate(List<String> inputs) {
        // A null or empty list fails, whereas the constraint validator passes it.
        if (inputs == null || inputs.size() <= 0) {
            return false;
        }
        for (Object o : inputs) {
            // Every element is checked, so one blank entry among several fails the whole row.
            if (TextUtils.isEmpty(o.toString())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onValidateFailed(DynamicBaseRowVm vm, DynamicRowLayoutProvider provider) {
        provider.showHint(vm.getLabel() + "不能为空");
    }
}
