/*
 * Pairs a form view with a presenter for creating a potential customer and its contacts. The
 * presenter submits preset fields with a name-to-value map, validates fields, saves a category and
 * can also delete contacts by id. The view reports a selected contact by position and offers both
 * warning and notice messages.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialBasePresetFieldsModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.topsaler.customui.autoform.FormManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface PotentialCreateFormContract {
    /**
     * Presenter here resolves to the nested interface of this contract, because that interface is
     * declared in the same enclosing scope.
     */
    interface View extends BaseView<Presenter> {

        void showFormContent();

        void showContactSelected(int position, CustomerSimpleContactResultModel contact,
                                 String customerListName);

        void fillPresetFields(PotentialBasePresetFieldsModel presetFields,
                              Map<String, String> nameValuePairs,
                              String adminName);

        void showFieldError(String name, String message);

        void showCategoryPicker(String categoryName, String id, String customerSelectFormListName,
                                List<FormCategoryModel> modelList);

        void setSubmitEnabled(boolean enabled);

        /**
         * The second parameter here is currSelectIds, where the official create view's picker
         * takes adminName.
         */
        void showTwoLevelPicker(String title, String currSelectIds, String customerSelectFormListName,
                                List<TwoLevelModel> twoLevelModelList);

        void showDictPicker(LinkedHashMap<String, DictList.DictModel> currentValueModelMap);

        void dismissDialog();

        void bindFormManager(FormManager formManager);

        void showWarning(String result);

        void showNotice(String result);

        void scrollToErrorView(android.view.View errorView);

        void showDialog(boolean isBelongAi);

        void showToast(String message);
    }

    interface Presenter extends BasePresenter {

        void submitForm(PotentialBasePresetFieldsModel presetFields, Map<String, String> map);

        void validateField(boolean result, String name);

        void saveCategory(long categoryId, String categoryName, String customerSelectFormListName,
                          List<FormCategoryModel> modelList);

        /**
         * Takes a list, so several contact ids can be removed in one call.
         */
        void deleteContacts(List<Long> personId);
    }

    interface UpdateSelectCallBack {

    }
}
