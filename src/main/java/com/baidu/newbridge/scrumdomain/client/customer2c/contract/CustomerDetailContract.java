/*
 * Groups the presenter and view interfaces for a customer detail screen into two variants that
 * extend one shared base pair. The base presenter takes a list of customer ids, loads the detail
 * and exposes a third tag list. The base view renders tags, grouped tags, an empty state and the
 * customer and admin info. Each variant presenter adds permission flags and detail accessors, and
 * each variant view adds rendering for its own detail model, fragment tabs and loading dialogs.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.contract;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAireCommendModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPotentialOpportunityModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialLabelsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialReceiveDetailModel;

import java.util.LinkedHashMap;
import java.util.List;

public interface CustomerDetailContract {

    interface CustomerDetailBasePresenter extends BasePresenter {

        void setCustomerIds(List<Long> customerIds);

        void loadCustomerDetail();

        List<TagModel> getTags3();

    }

    /**
     * The type parameter T appears in none of the methods declared here, and BaseView is bound to
     * the base presenter, so through BaseView a view's presenter is typed as
     * CustomerDetailBasePresenter even when T names a variant presenter.
     */
    interface CustomerDetailBaseView<T> extends BaseView<CustomerDetailBasePresenter> {
        void showTags(List<TagModel> tagModels);

        /**
         * Receives the official, potential and third tag lists as separate arguments, using the
         * same List<TagModel> type that getTags3 on the base presenter returns.
         */
        void showTagGroups(List<TagModel> officialTagModels, List<TagModel> potentialTagModels, List<TagModel> tags3);

        void showEmptyState(boolean remove);

        void showCustomerInfo(String name, String adminName, String adminId);
    }

    interface PotentialPresenter extends CustomerDetailBasePresenter {

        void refreshData();

        List<String> getTagNames();

        boolean isAiRecommendEnabled();

        boolean isPotentialEnabled();

        boolean isEditable();

        boolean isTransferable();

        boolean isDeletable();

        boolean isFollowable();

        boolean isLabelEnabled();

        PotentialReceiveDetailModel getPotentialReceiveDetail();

        PotentialLabelsModel getPotentialLabels();

        /**
         * Declares the same callback type that PotentialView.showDictSelector receives, so an
         * implementation can pass the caller's callback on to the view together with the options
         * it builds.
         */
        void loadDictSelector(List<CustomerDictParaModel> dictParas, String fieldName,
                              CustomerDetailSource.DictSelectedCallback callback);

        void setSelectedTags(List<String> tagNames);

        void setEditable(boolean editable);

        void updateFieldValue(long scoreFormItemId, String potentialLevel);

        void saveTags(String tag, List<String> tag3Names);

        long getCustomerId();

        void setOwnerFlag(boolean ownerFlag);

    }

    interface PotentialView extends CustomerDetailBaseView<PotentialPresenter> {

        void showPotentialReceiveDetail(PotentialReceiveDetailModel potentialReceiveDetailModel);

        void showPotentialOpportunity(CustomerDetailPotentialOpportunityModel model);

        void showToast(String message);

        /**
         * A LinkedHashMap iterates in insertion order, so the order in which the caller puts
         * entries is the order in which the options come out.
         */
        void showDictSelector(LinkedHashMap<String, DictList.DictModel> dictModelLinkedHashMap, String title,
                              CustomerDetailSource.DictSelectedCallback callback);

        void onFormLoaded();

        void showAireCommend(CustomerDetailAireCommendModel aireCommendModel);

        void showFragmentTabs(String[] titles, List<Fragment> fragmentList, int position);

        void dismissDialog();

        void showLoading();

    }

    /**
     * Shares the permission flags and the tag, editable, customer id and owner methods with
     * PotentialPresenter, and adds only the official detail accessor. It has no dict selector,
     * label flag, refresh or tag saving.
     */
    interface OfficialPresenter extends CustomerDetailBasePresenter {

        List<String> getTagNames();

        boolean isAiRecommendEnabled();

        boolean isPotentialEnabled();

        boolean isEditable();

        boolean isTransferable();

        boolean isDeletable();

        boolean isFollowable();

        OfficialReceiveDetailModel getOfficialReceiveDetail();

        void setSelectedTags(List<String> customers);

        void setEditable(boolean editable);

        long getCustomerId();

        void setOwnerFlag(boolean flag);

    }

    interface OfficialView extends CustomerDetailBaseView<OfficialPresenter> {

        void showAireCommend(CustomerDetailAireCommendModel aireCommendModel);

        void showOfficialReceiveDetail(OfficialReceiveDetailModel officialReceiveDetailModel);

        void showFragmentTabs(String[] titles, List<Fragment> fragmentList, int position);

        void dismissDialog();

        void showLoading();

    }
}
