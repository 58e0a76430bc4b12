/*
 * Defines the view and presenter for editing a potential customer in a form. The presenter submits
 * PotentialEditPresetFieldsModel with the form's name-to-value map, validates fields and saves a
 * category. The view fills preset fields, shows errors, pickers and dialogs, and toggles the
 * submit button. Unlike both create contracts, this view has no bindFormManager method.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialEditPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface PotentialEditFormContract {
    interface View extends BaseView<Presenter> {

        void showFormContent();

        /**
         * The third parameter is tempCustomerIds, where the potential create view takes an admin
         * name in that position.
         */
        void fillPresetFields(PotentialEditPresetFieldsModel presetFields,
                              Map<String, String> nameValuePairs, String tempCustomerIds);

        void showFieldError(String name, String message);

        void showCategoryPicker(String name, String id, String customerSelectFormListName,
                                List<FormCategoryModel> modelList);

        void setSubmitEnabled(boolean enabled);

        void showTwoLevelPicker(String title, String currSelectIds, String customerSelectFormListName,
                                List<TwoLevelModel> twoLevelModelList);

        void showDictPicker(LinkedHashMap<String, DictList.DictModel> currentValueModelMap);

        void dismissDialog();

        void scrollToErrorView(android.view.View errorView);

        void showDialog(boolean isBelongAi);

        void showToast(String info);
    }

    interface Presenter extends BasePresenter {

        void submitForm(PotentialEditPresetFieldsModel presetFields,
                        Map<String, String> formContentMap);

        void validateField(boolean result, String name);

        void saveCategory(long id, String text, String customerSelectFormListName,
                          List<FormCategoryModel> modelList);

    }

    /**
     * Like the other form contracts, this interface declares no methods.
     */
    interface UpdateSelectCallBack {

    }
}
