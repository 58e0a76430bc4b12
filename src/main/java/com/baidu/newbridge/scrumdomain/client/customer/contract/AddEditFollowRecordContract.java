/*
 * Pairs a presenter and a view for adding or editing a follow-up record. The presenter loads the
 * list of categories, keeps the selected one, holds a page type string, and either saves or
 * updates a record from content, an audio URL and a type id. The view reports toasts, errors,
 * loading and dialogs, and can close itself.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public interface AddEditFollowRecordContract {
    /**
     * A marker annotation with no members, kept only in source. It may sit on parameters and
     * constructors and lets a page-type string be tagged. It does not limit which strings may be
     * passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.CONSTRUCTOR})
    @interface PageType {
    }

    interface Presenter extends BasePresenter {
        void loadCategories();

        List<FormCategoryModel> getCategories();

        void selectCategory(FormCategoryModel category);

        String getPageType();

        void setPageType(@PageType String pageType);

        /**
         * saveRecord and updateRecord take the same three arguments. Which one runs decides
         * between creating a record and changing an existing one.
         */
        void saveRecord(String content, String audioUrl, String typeId);

        void updateRecord(String content, String audioUrl, String typeId);
    }

    interface View extends BaseView<Presenter> {
        void showToast(String msg);

        void showError(String errorMsg);

        void showLoading();

        void dismissDialog();

        void showDialog(boolean cancelable);

        void finishView();
    }
}
