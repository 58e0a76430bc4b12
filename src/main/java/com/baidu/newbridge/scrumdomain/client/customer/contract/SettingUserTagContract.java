/*
 * Pairs a presenter and a view for editing user tags. The presenter adds one tag or saves a whole
 * list. The view shows the tags, confirms the save, shows loading, a dialog or an empty state, and
 * dismisses the dialog.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;

import java.util.List;

public interface SettingUserTagContract {
    interface Presenter extends BasePresenter {
        void addTag(String tag);

        /**
         * Takes the full list, so one save writes every tag at once rather than one at a time.
         */
        void saveTags(List<String> tags);
    }

    interface View extends BaseView<Presenter> {
        void showTags(List<String> tags);

        void showTagSaved();

        void showLoading();

        void showDialog(String msg, boolean cancelable);

        void dismissDialog();

        void showTagEmpty();
    }
}
