/*
 * Contract for per-row form validators. validate decides pass or fail from the row's string
 * values, and onValidateFailed, called after a failure, reports it through the row's layout
 * provider.
 */
package com.baidu.newbridge.dynamicform.validator;

import com.baidu.newbridge.dynamicform.view.DynamicRowLayoutProvider;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;

import java.io.Serializable;
import java.util.List;

public interface DynamicRowValidator<ItemProvider extends DynamicRowLayoutProvider> {

    boolean validate(List<String> results);

    void onValidateFailed(DynamicBaseRowVm vm, ItemProvider itemProvider);

    enum ValidatorFailedType implements Serializable{
        NOT_NULL, CONSTRAINT_FAILED
    }

}
