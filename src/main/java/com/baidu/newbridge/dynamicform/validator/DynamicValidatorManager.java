/*
 * Builds the validator lists attached to form rows: a not-null check when the row is required,
 * followed by a regex constraint check. Generic rows get the constraint only when patterns are
 * supplied. Phone rows always get one, with the pattern and message chosen by the phone value
 * type.
 */
package com.baidu.newbridge.dynamicform.validator;

import com.baidu.newbridge.dynamicform.formjson.PhoneValueType;

import java.util.ArrayList;
import java.util.List;

public class DynamicValidatorManager {

    public static List<DynamicRowValidator> createValidators(boolean isRequired, List<ConstraintPatternModel> patternModels){
        List<DynamicRowValidator> validators = new ArrayList<>();
        if(isRequired){
            // Added first, so the list order is the required check, then the constraint.
            validators.add(new DynamicNoNullValidator());
        }
        if(patternModels != null && patternModels.size() > 0){
            validators.add(new DynamicConstraintValidator(patternModels));
        }
        return validators;
    }

    public static List<DynamicRowValidator> createPhoneValidators(boolean isRequired, PhoneValueType phoneValueType){
        List<DynamicRowValidator> validators = new ArrayList<>();
        if(isRequired){
            validators.add(new DynamicPhoneNoNullValidator());
        }
        // One model is filled per call. If the type matches none of the branches, its pattern and
        // message are left unset here.
        ConstraintPatternModel constraintPatternModel = new ConstraintPatternModel();
        if(phoneValueType == PhoneValueType.MOBILE_TELPHONE){
            // Under matches(), this accepts either an 11-digit mobile such as 13812345678 (a 1, a
            // digit from 3 to 9, then nine more digits) or a landline such as 010-12345678. The
            // optional second group would also match an empty string, but the constraint validator
            // skips empty inputs.
            constraintPatternModel.setPattern("^(1(3|4|5|6|7|8|9)\\d{9})|(0\\d{2,3}-\\d{7,8})?$");
            constraintPatternModel.setErrorMessage("请输入正确格式的手机或座机");
        }else if(phoneValueType == PhoneValueType.MOBILE){
            constraintPatternModel.setPattern("^1(3|4|5|6|7|8|9)\\d{9}$");
            constraintPatternModel.setErrorMessage("请输入正确格式的手机");
        }else if(phoneValueType == PhoneValueType.TELPHONE){
            // An area code of 0 plus 2 to 3 digits, a hyphen, then 7 to 8 digits, so 0755-1234567
            // passes and 07551234567 fails.
            constraintPatternModel.setPattern("^0\\d{2,3}-\\d{7,8}$");
            constraintPatternModel.setErrorMessage("请输入正确格式的座机，格式为【区号-座机号】");
        }else if(phoneValueType == PhoneValueType.MOBILE_TELPHONE){
            constraintPatternModel.setPattern("^(1(3|4|5|6|7|8|9)\\d{9})|(0\\d{2,3}-\\d{7,8})?$");
            constraintPatternModel.setErrorMessage("请输入正确格式的手机或座机");
        }
        List<ConstraintPatternModel> constraintPatternModelList = new ArrayList<>();
        constraintPatternModelList.add(constraintPatternModel);
        validators.add(new DynamicConstraintValidator(constraintPatternModelList));
        return validators;
    }

}
