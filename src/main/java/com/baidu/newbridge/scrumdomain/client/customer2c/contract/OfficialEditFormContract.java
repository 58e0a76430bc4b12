/*
 * Defines the view and presenter for editing an official customer through a form. It mirrors the
 * create contract but submits OfficialEditPresetFieldsModel. Its view has no preset-filling,
 * field-value or warning methods.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.OfficialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialEditPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.topsaler.customui.autoform.FormManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface OfficialEditFormContract {

    /**
     * Inside this contract the simple name View means this interface, which is why
     * scrollToErrorView spells out android.view.View.
     */
    interface View extends BaseView<OfficialEditFormContract.Presenter> {

        void showFormContent();

        void showBusinessInfo(OfficialCreateModel.BusinessModel businessModel, String s);

        void showFieldError(String name, String fail);

        /**
         * This method takes the category id as a String. The presenter's saveCategory takes the
         * same list name and model list but a long id.
         */
        void showCategoryPicker(String categoryName, String id, String customerSelectFormListName,
                                List<FormCategoryModel> modelList);

        void setSubmitEnabled(boolean enabled);

        void showTwoLevelPicker(String title, String adminName, String customerSelectFormListName,
                                List<TwoLevelModel> twoLevelModelList);

        void showDictPicker(LinkedHashMap<String, DictList.DictModel> currentValueModelMap);

        void dismissDialog();

        void bindFormManager(FormManager formManager);

        void scrollToErrorView(android.view.View errorView);

        void showDialog(boolean isBelongAi);

        void showToast(String text);
    }

    interface Presenter extends BasePresenter {

        void submitForm(OfficialEditPresetFieldsModel presetFields, Map<String, String> map);

        void validateField(boolean result, String name);

        void saveCategory(long categoryId, String categoryName, String customerSelectFormListName,
                          List<FormCategoryModel> modelList);

    }

    interface UpdateSelectCallBack {

    }
}
