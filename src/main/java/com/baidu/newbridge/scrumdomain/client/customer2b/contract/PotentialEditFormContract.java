/*
 * Declares the presenter and view interfaces for the potential-customer edit form, parallel to the
 * official edit contract but built on PotentialEditPresetFieldsModel. Its view has both
 * fillPresetFields, which takes the same model and extra-value map that the presenter's
 * savePresetFields takes, and showForm for a FormManager. It has no default-value or placeholder
 * hooks.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialEditPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.topsaler.customui.autoform.FormManager;

import java.util.List;
import java.util.Map;

public interface PotentialEditFormContract {

    interface Presenter extends BasePresenter {

        void savePresetFields(PotentialEditPresetFieldsModel presetFields, Map<String, String> extraValues);

        void submitForm(boolean getFromCache, String type);

        /**
         * Both category calls carry the current selection; the first takes a level limit, the
         * second a moduleCode whose children are wanted.
         */
        void loadCategory(long limitLevel, String tips, String property, List<FormCategoryModel> selectValues);

        void loadCategoryChildren(String tips, String property, String moduleCode, List<FormCategoryModel> selectValues);
    }

    /**
     * The nested View hides android.view.View, so scrollToErrorView uses the fully qualified
     * platform type.
     */
    interface View extends BaseView<Presenter> {

        void resetForm();

        void fillPresetFields(PotentialEditPresetFieldsModel presetFields, Map<String, String> extraValues, String type);

        void showToast(String msg);

        void showFieldError(String property, String msg);

        void showCategoryPicker(String name, String property, String type, List<FormCategoryModel> data);

        void setSubmitEnabled(boolean enabled);

        void showTwoLevelPicker(String name, String property, String type, List<TwoLevelModel> models);

        void dismissDialog();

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
