/*
 * Declares the presenter and view interfaces for the official-customer edit form. The presenter
 * has the same save, submit and category-loading calls as the create contract but takes
 * OfficialEditPresetFieldsModel. Its view receives a whole FormManager through showForm and has no
 * fillPresetFields or bindField.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialEditPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.topsaler.customui.autoform.FormManager;

import java.util.List;
import java.util.Map;

public interface OfficialEditFormContract {

    interface Presenter extends BasePresenter {

        void savePresetFields(OfficialEditPresetFieldsModel presetFields, Map<String, String> extraValues);

        void submitForm(boolean getFromCache, String type);

        void loadCategory(long limitLevel, String tips, String property, List<FormCategoryModel> selectValues);

        void loadCategoryChildren(String tips, String property, String moduleCode, List<FormCategoryModel> selectValues);
    }

    /**
     * The nested name View hides android.view.View here, so scrollToErrorView names the platform
     * type in full.
     */
    interface View extends BaseView<Presenter> {

        void resetForm();

        void showToast(String msg);

        void showFieldError(String property, String msg);

        void showCategoryPicker(String name, String property, String type, List<FormCategoryModel> data);

        void setSubmitEnabled(boolean enabled);

        void showTwoLevelPicker(String name, String property, String type, List<TwoLevelModel> models);

        void dismissDialog();

        /**
         * Hands the view a FormManager from the auto-form library; the other view calls report
         * errors, pickers and dialog state alongside it.
         */
        void showForm(FormManager manager);

        void showTwoLevelStringPicker(String name, String property, String type, List<TwoLevelStringModel> models);

        void scrollToErrorView(android.view.View lockPhoneView);

        void showDialog(boolean show);

    }

    /**
     * Declares no methods.
     */
    public interface UpdateSelectCallBack {
    }

}
