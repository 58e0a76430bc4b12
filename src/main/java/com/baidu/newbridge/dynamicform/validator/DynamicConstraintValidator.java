/*
 * Regex-based row validator: every non-empty input must fully match each configured pattern. The
 * first mismatch is remembered so onValidateFailed can later pass that value and the pattern's
 * error message to the row's provider.
 */
package com.baidu.newbridge.dynamicform.validator;

import android.text.TextUtils;

import com.baidu.newbridge.dynamicform.view.DynamicRowLayoutProvider;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;
import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

public class DynamicConstraintValidator implements DynamicRowValidator<DynamicRowLayoutProvider>, KeepAttr, Serializable {
    private List<ConstraintPatternModel> mConstraintPatternModels;

    private static String OLD_ESCAPE_FOR_REGEX = "\\";
    private static String NEW_ESCAPE_FOR_REGEX = "\\\\";
    private static String REGEX_MARK = "regexp";

    public DynamicConstraintValidator(List<ConstraintPatternModel> constraintPatternModels) {
        mConstraintPatternModels = constraintPatternModels;
    }

    @Override
    public boolean validate(List<String> inputs) {
        // No inputs or no patterns counts as a pass.
        if (inputs == null || inputs.size() <= 0 || mConstraintPatternModels == null || mConstraintPatternModels.size() <= 0) {
            //默认校验成功
            return true;
        }
        for (int j = 0; j < inputs.size(); j++) {
            String inputText = inputs.get(j).toString();
            // Empty strings are skipped, so this validator never rejects a blank field; emptiness
            // is left to the not-null validators.
            if (TextUtils.isEmpty(inputText)) {
                continue;
            }
            for (int i = 0; i < mConstraintPatternModels.size(); i++) {
                // Inputs are checked in list order against patterns in list order. The first
                // failing pair sets failObj and errorMsg and ends the check.
                if (!match(mConstraintPatternModels.get(i).getPattern(), inputText)) {
                    failObj = inputText;
                    errorMsg = this.mConstraintPatternModels.get(i).getErrorMessage();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Written only by a failing validate and read by onValidateFailed, so the two must be called
     * in that order on the same instance.
     */
    private String errorMsg;
    private Object failObj;

    private boolean match(String patternStr, String inputText) {
        // The pattern is compiled on every call. matches() needs the whole input to match, so a
        // pattern of \d{3} rejects "1234".
        Pattern pattern = Pattern.compile(patternStr);
        return pattern.matcher(inputText).matches();

    }

    @Override
    public void onValidateFailed(DynamicBaseRowVm vm, DynamicRowLayoutProvider provider) {
        provider.setExtraValue(failObj, errorMsg);
    }
}
