/*
 * Declares the view and presenter interfaces for the official-customer create form. The presenter
 * saves preset fields, submits, and loads categories first at the top level and then by children.
 * The view responds with pickers, field errors, toasts, submit-button state and dialogs. Unlike
 * the other form contracts, its view binds single fields to TextViews and has no showForm call.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.contract;

import android.widget.TextView;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialBasePresetFieldsModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;

import java.util.List;
import java.util.Map;

public interface OfficialCreateFormContract {

    /**
     * This nested View hides android.view.View inside the contract, which is why scrollToErrorView
     * spells out the platform type in full.
     */
    interface View extends BaseView<Presenter> {

        void resetForm();

        void fillPresetFields(OfficialBasePresetFieldsModel presetFields, Map<String, String> extraValues, String type);

        void bindField(String property, TextView textView, String placeholder);

        void showToast(String msg);

        void showFieldError(String property, String msg);

        void showCategoryPicker(String name, String property, String type, List<FormCategoryModel> data);

        void setSubmitEnabled(boolean enabled);

        void showTwoLevelPicker(String name, String property, String type, List<TwoLevelModel> models);

        void dismissDialog();

        void showTwoLevelStringPicker(String name, String property, String type, List<TwoLevelStringModel> models);

        void setDefaultValue(String reason);

        void scrollToErrorView(android.view.View lockPhoneView);

        void showDialog(boolean show);

    }

    interface Presenter extends BasePresenter {

        /**
         * Takes preset fields with a map of extra values, the same pair the view's
         * fillPresetFields receives.
         */
        void savePresetFields(OfficialBasePresetFieldsModel presetFields, Map<String, String> extraValues);

        void submitForm(boolean getFromCache, String type);

        /**
         * Category loading has a first call that takes a level limit and a children call keyed by
         * moduleCode; both carry the current selection.
         */
        void loadCategory(long limitLevel, String tips, String property, List<FormCategoryModel> selectValues);

        void loadCategoryChildren(String tips, String property, String moduleCode, List<FormCategoryModel> selectValues);
    }

    /**
     * Declares no methods.
     */
    public interface UpdateSelectCallBack {
    }

}
