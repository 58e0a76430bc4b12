/*
 * Pairs a form view with a presenter for creating an official customer. On submit, the presenter
 * takes the preset fields and a name-to-value map. It also records per-field validation results
 * and saves a chosen category. The view fills preset values, shows field errors and pickers,
 * toggles the submit button and binds the FormManager that drives the form.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.contract;

import android.widget.TextView;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.OfficialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialBasePresetFieldsModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.topsaler.customui.autoform.FormManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface OfficialCreateFormContract {
    interface View extends BaseView<OfficialCreateFormContract.Presenter> {

        void showFormContent();

        void showBusinessInfo(OfficialCreateModel.BusinessModel businessModel, String defaultAdminName);

        void fillPresetFields(OfficialBasePresetFieldsModel presetFields,
                              Map<String, String> nameValuePairs, String adminName);

        void showFieldValue(String id, TextView textView, String defaultAdminName);

        void showFieldError(String name, String message);

        void showCategoryPicker(String name, String id, String customerSelectFormListName,
                                List<FormCategoryModel> modelList);

        void setSubmitEnabled(boolean enabled);

        void showTwoLevelPicker(String title, String adminName, String customerSelectFormListName,
                                List<TwoLevelModel> twoLevelModelList);

        void showDictPicker(LinkedHashMap<String, DictList.DictModel> currentValueModelMap);

        void dismissDialog();

        void bindFormManager(FormManager formManager);

        void showWarning(String result);

        /**
         * The full package name is written out because the nested interface View shadows
         * android.view.View inside this contract.
         */
        void scrollToErrorView(android.view.View errorView);

        void showDialog(boolean isBelongAi);

        void showToast(String message);
    }

    interface Presenter extends BasePresenter {

        void submitForm(OfficialBasePresetFieldsModel presetFields, Map<String, String> map);

        /**
         * Carries a validation result keyed by field name, the same key that showFieldError takes
         * on the view.
         */
        void validateField(boolean result, String name);

        void saveCategory(long categoryId, String categoryName, String customerSelectFormListName,
                          List<FormCategoryModel> modelList);

    }

    /**
     * Declares no methods, so implementing it adds no obligations.
     */
    interface UpdateSelectCallBack {

    }
}
