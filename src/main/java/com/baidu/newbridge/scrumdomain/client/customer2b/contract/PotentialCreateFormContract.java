/*
 * Declares the view and presenter interfaces for the potential-customer create form. Besides the
 * save, submit and category-loading calls shared with the other form contracts, the presenter can
 * claim potentials by id. The view adds hooks for contact results, placeholders and default
 * values, and it also receives a full FormManager through showForm. The claim call's callback type
 * is declared in PotentialCreateFragment, so this contract depends on that view class.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialBasePresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.view.PotentialCreateFragment;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.topsaler.customui.autoform.FormManager;

import java.util.List;
import java.util.Map;

public interface PotentialCreateFormContract {

    /**
     * As in the other form contracts, this View hides android.view.View, hence the qualified type
     * in scrollToErrorView.
     */
    interface View extends BaseView<Presenter> {

        void resetForm();

        /**
         * Delivers a contact result together with an int type and the form property it belongs to.
         */
        void showContactResult(int type, CustomerSimpleContactResultModel resultModel, String property);

        void fillPresetFields(PotentialBasePresetFieldsModel presetFields, Map<String, String> extraValues, String type);

        void showToast(String msg);

        void showFieldError(String property, String msg);

        void showCategoryPicker(String name, String property, String type, List<FormCategoryModel> data);

        void setSubmitEnabled(boolean enabled);

        void showTwoLevelPicker(String name, String property, String type, List<TwoLevelModel> models);

        void dismissDialog();

        void showForm(FormManager manager);

        void showTwoLevelStringPicker(String name, String property, String type, List<TwoLevelStringModel> models);

        void setDefaultValue(String reason);

        void setPlaceholder(String name);

        void scrollToErrorView(android.view.View lockPhoneView);

        void showDialog(boolean show);

    }


    interface Presenter extends BasePresenter {

        void savePresetFields(PotentialBasePresetFieldsModel presetFields, Map<String, String> extraValues);

        void submitForm(boolean getFromCache, String type);

        void loadCategory(long limitLevel, String tips, String property, List<FormCategoryModel> selectValues);

        void loadCategoryChildren(String tips, String property, String moduleCode, List<FormCategoryModel> selectValues);

        /**
         * Takes the ids to claim and a callback whose type PotentialCreateFragment declares.
         */
        void claimPotentials(List<Long> ids, PotentialCreateFragment.ClaimPotential potential);
    }


    /**
     * Declares no methods.
     */
    public interface UpdateSelectCallBack {
    }
}
