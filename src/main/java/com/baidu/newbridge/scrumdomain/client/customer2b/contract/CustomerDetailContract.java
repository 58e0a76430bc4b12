/*
 * Declares the presenter and view interfaces for the customer detail screens: a shared base
 * presenter and base view, then potential and official variants built on them. The potential pair
 * adds detail loading, labels, tag updates, dictionary lookups, owner updates, toasts and form
 * clearing, which the official pair lacks. Both variant views add receive-detail, tab and dialog
 * calls, and each passes its own presenter interface as the base view's type argument.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.contract;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAireCommendModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPotentialOpportunityModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerDetailSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TagModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialLabelsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialReceiveDetailModel;

import java.util.LinkedHashMap;
import java.util.List;

public interface CustomerDetailContract {

    /**
     * Members every variant presenter inherits: loading, the tag list and removal by ids.
     */
    interface CustomerDetailBasePresenter extends BasePresenter {

        void loadData();

        List<TagModel> getTags2();

        void removeByIds(List<Long> selectedIds);
    }

    /**
     * BaseView is bound to CustomerDetailBasePresenter whatever T is; T appears nowhere else in
     * this interface.
     */
    interface CustomerDetailBaseView<T> extends BaseView<CustomerDetailBasePresenter> {

        void showTags(List<TagModel> tagModels);

        void showTagGroups(List<TagModel> importModels, List<TagModel> keyModels, List<TagModel> normalModels);

        /**
         * Both variant views also declare a no-argument showLoading, so implementations supply
         * both overloads.
         */
        public void showLoading(boolean isShow);

        void showContactInfo(String name, String ownerTime, String pick);
    }

    /**
     * Adds to the base presenter the role and state queries, selected-tag state, and
     * potential-only calls such as isClaimable, getLabels, updateTags, loadDict and updateOwner.
     */
    interface PotentialPresenter extends CustomerDetailBasePresenter {
        void loadDetail();

        boolean isFollowed();

        boolean isOfficialOwner();

        boolean isCreator();

        boolean isReceived();

        boolean isClaimable();

        boolean isEditable();

        boolean isReadOnly();

        void setEditable(boolean isEditable);

        PotentialReceiveDetailModel getReceiveDetail();

        void setSelectedTags(List<String> tags);

        List<String> getSelectedTags();

        PotentialLabelsModel getLabels();

        void updateTags(String tag, List<String> potentialTags);

        /**
         * Uses the same callback type as PotentialView.showDictPicker.
         */
        void loadDict(List<CustomerDictParaModel> propertyNames, String title, CustomerDetailSource.DictSelectedCallback callback);

        void updateOwner(long ownerId, String ownerName);

        long getCustomerId();

        void setOwnerFlag(boolean isOwner);
    }


    interface PotentialView extends CustomerDetailBaseView<PotentialPresenter> {
        void showReceiveDetail(PotentialReceiveDetailModel receiveDetail);

        void showOpportunity(CustomerDetailPotentialOpportunityModel opportunityModel);

        void showAireCommend(CustomerDetailAireCommendModel aireCommend);

        void showDictPicker(LinkedHashMap<String, DictList.DictModel> values, String key, CustomerDetailSource.DictSelectedCallback callback);

        void showTabs(String[] list, List<Fragment> fragmentList, int currentIndex);

        void showToast(String msg);

        void clearForm();

        void dismissDialog();

        void showLoading();

    }

    /**
     * Repeats PotentialPresenter's queries and selected-tag members but has no loadDetail, claim,
     * label, dictionary or owner-update calls, and returns an OfficialReceiveDetailModel.
     */
    interface OfficialPresenter extends CustomerDetailBasePresenter {

        boolean isFollowed();

        boolean isOfficialOwner();

        boolean isCreator();

        boolean isReceived();

        boolean isEditable();

        boolean isReadOnly();

        void setEditable(boolean isEditable);

        OfficialReceiveDetailModel getReceiveDetail();

        void setSelectedTags(List<String> tags);

        List<String> getSelectedTags();

        long getCustomerId();

        void setOwnerFlag(boolean isOwner);
    }


    /**
     * Narrower than PotentialView: it has no opportunity, dictionary-picker, toast or clear-form
     * calls.
     */
    interface OfficialView extends CustomerDetailBaseView<OfficialPresenter> {
        void showReceiveDetail(OfficialReceiveDetailModel detailModel);

        void showAireCommend(CustomerDetailAireCommendModel aireCommend);

        void showTabs(String[] list, List<Fragment> fragmentList, int currentIndex);

        void showLoading();

        void dismissDialog();
    }

}
