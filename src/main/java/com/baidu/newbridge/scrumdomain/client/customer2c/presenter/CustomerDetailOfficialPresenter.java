/*
 * Drives the official customer detail screen: the constructor stores the view, data source and
 * customer id, and start() requests base info and follow-up records. Each callback writes its
 * result into fields that later calls read, and the base-info callback opens the tab set through
 * showTab and createFragment. The contact tab exists only when contacts can be read. Tag editing
 * runs loadCustomerDetail to show the tag groups, then setCustomerIds to send add and remove lists
 * built by the base class helpers, then reloadEditTags to refresh the stored labels. A track model
 * starts timing on the first base load and reports once, at the first tab build.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.scrumdomain.client.customer.CustomerContactAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAireCommendModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFollowUpRecordModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.MarketInformation;
import com.baidu.newbridge.scrumdomain.client.customer.track.CustomerTrackModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.FormUtils;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerAdThrowInFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerDetailFollowFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.OfficialCustomerDetailContactFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.CustomerDetailContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerAllTagModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerMainSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.DetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.CustomerOfficialInfoFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.DynamicCustomerDetailCloseDealFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 客户详情
 * </p>
 *
 */

public class CustomerDetailOfficialPresenter extends CustomerDetailBasePresenter implements CustomerDetailContract.OfficialPresenter {
    /**
     * 是否有推荐区域
     */
    private boolean hasRecommendArea = false;
    /**
     * Set only by the AI recommend callback; while it is null, isTransferable, isDeletable and
     * isFollowable all return false.
     */
    private CustomerDetailAireCommendModel aireCommendModel;
    /**
     * Null when the load fails or returns no records; it is handed as is to the follow-up
     * fragment, so a fragment built before records arrive gets null.
     */
    private List<CustomerDetailFollowUpRecordModel> followUpRecords;
    private List<CustomerEnumModel.EnumModel> followUpDegreeList;
    private CustomerDetailSource detailSource;
    private Context mContext;
    private CustomerDetailContract.OfficialView view;
    private User currentUser;
    private long customerId;
    private boolean forceDetailTab = false;
    /**
     * setSelectedTags replaces this list by reference instead of copying it.
     */
    private List<String> tagNames = new ArrayList<>();
    /**
     * Built with (1, 1) in the constructor; its tracked flag limits timing and reporting to a
     * single round per presenter.
     */
    private CustomerTrackModel trackModel;
    /**
     * Null until loadOfficialBaseInfo succeeds; createFragment, getTags3 and the tag editing
     * methods all read it.
     */
    private OfficialReceiveDetailModel receiveDetailModel;
    /**
     * Assigned only when createFragment builds type 0, so loadMarketInformation returns at once
     * until the first tab build.
     */
    private CustomerOfficialInfoFragment infoFragment;
    private boolean ownerFlag;
    private CustomerMainSource mainSource;

    @Override
    public OfficialReceiveDetailModel getOfficialReceiveDetail() {
        return receiveDetailModel;
    }

    public CustomerDetailOfficialPresenter(CustomerDetailContract.OfficialView view, CustomerDetailSource detailSource, CustomerMainSource mainSource, Context context, long customerId) {
        trackModel = new CustomerTrackModel(1, 1);
        this.mContext = context;
        this.detailSource = detailSource;
        this.mainSource = mainSource;
        this.view = view;
        this.customerId = customerId;
        // The current user is read once here and not refreshed afterwards.
        currentUser = AccountUtil.getAccountInstance().getCurrentUser();
    }

    public void loadBaseInfo() {
        // Timing starts only while the tracked flag is unset; showTab sets the flag, so later
        // reloads don't restart timing.
        if (trackModel != null && !trackModel.isTracked()) {
            trackModel.startTiming();
        }
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        // Without the AI recommend permission no request is sent and aireCommendModel keeps its
        // previous value, so the flags derived from it are unchanged (false on a fresh presenter).
        if (CustomerAuthManager.hasCustomerAiRecommendAuth()) {
            detailSource.loadAireCommendAlternate(customerId, new CustomerDetailSource.AireCommendLoadCallback() {
                @Override
                public void onDataFinish(CustomerDetailAireCommendModel aireCommendModel) {
                    if (aireCommendModel.hasRecommendAreaLayout()) {
                        hasRecommendArea = true;
                    } else {
                        hasRecommendArea = false;
                    }
                    CustomerDetailOfficialPresenter.this.aireCommendModel = aireCommendModel;
                    view.showAireCommend(aireCommendModel);
                }

                @Override
                public void onDataNotAvailable(String msg) {
                    hasRecommendArea = false;
                    // The view is told there is nothing to show, but the stored recommend model is
                    // left unchanged.
                    view.showAireCommend(null);
                }
            });
        } else {
            hasRecommendArea = false;
        }

        detailSource.loadOfficialBaseInfo(customerId, new CustomerDetailSource.OfficialBaseInfoLoadCallback() {

            @Override
            public void onDataFinish(OfficialReceiveDetailModel model) {
                // A null model leaves the progress view showing, since neither the content view
                // nor the error view is set.
                if (model != null) {
                    view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                    CustomerDetailOfficialPresenter.this.receiveDetailModel = model;
                    followUpDegreeList = model.getFollowUpDegreeDict();
                    view.showOfficialReceiveDetail(model);

                    // forceDetailTab, set through setEditable, overrides the server redirect and
                    // opens the customer info tab.
                    if (forceDetailTab) {
                        // 跳转
                        showTab(0);
                    } else {
                        if (model.getRedirectTab() == DetailModel.RedirectTabType.DETAIL) {
                            showTab(0);
                        } else if (model.getRedirectTab() == DetailModel.RedirectTabType.FOLLOW_UP_RECORD) {
                            // Follow-up records sit at index 3 when the contact tab exists and at
                            // index 2 otherwise, matching showTab's order. Any other redirect
                            // value builds no tabs here.
                            showTab(CustomerContactAuthManager.canReadContact() ? 3 : 2);
                        }
                    }
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }


    @Override
    public void setEditable(boolean forceDetailTab) {
        this.forceDetailTab = forceDetailTab;
    }

    public void loadFollowUpRecords() {
        detailSource.loadFollowRecordsAlternate(customerId, -1, new CustomerDetailSource.FollowRecordLoadCallback() {
            @Override
            public void onDataFinish(List<CustomerDetailFollowUpRecordModel> models) {
                // An empty list is stored as null, so the follow fragment sees one "no records"
                // value.
                if (models != null && models.size() > 0) {
                    followUpRecords = models;
                } else {
                    followUpRecords = null;
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                followUpRecords = null;
            }
        });
    }


    public void loadMarketInformation() {
        if (infoFragment == null) {
            return;
        }
        // The empty state is shown before the request so stale content is hidden while it runs.
        infoFragment.showEmptyState();
        detailSource.loadMarketInformationAlternate(customerId, new CustomerDetailSource.CustomerMarketInformation() {
            @Override
            public void onDataFinish(List<MarketInformation> marketInformations) {
                // Content is shown only for a non-empty list; a null or empty result and a failure
                // both fall back to the empty state.
                if (marketInformations != null && marketInformations.size() > 0) {
                    infoFragment.showContent();
                    infoFragment.renderFormData(FormUtils.buildMarketInfoForm(marketInformations));
                } else {
                    infoFragment.showEmptyState();
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                infoFragment.showEmptyState();
            }
        });
    }

    public void showTab(int currentIndex) {
        String[] tabArray;
        List<Fragment> allList = new ArrayList<>();
        // Fragment types and titles stay aligned. With contact permission, types 0 to 4 match five
        // titles. Without it, type 1 is left out and four titles remain, so every tab after the
        // info tab shifts down by one index.
        if (CustomerContactAuthManager.canReadContact()) {
            allList.add(createFragment(0, customerId, 1, -1, ""));
            allList.add(createFragment(1, customerId, 1, -1, ""));
            allList.add(createFragment(2, customerId, 1, -1, ""));
            allList.add(createFragment(3, customerId, 1, -1, ""));
            tabArray = new String[]{"客户信息", "联系人", "订单", "跟进记录", "来源详情"};
            allList.add(createFragment(4, customerId, 1, -1, ""));
        } else {
            allList.add(createFragment(0, customerId, 1, -1, ""));
            allList.add(createFragment(2, customerId, 1, -1, ""));
            allList.add(createFragment(3, customerId, 1, -1, ""));
            tabArray = new String[]{"客户信息", "订单", "跟进记录", "来源详情"};
            allList.add(createFragment(4, customerId, 1, -1, ""));
        }
        // Stops timing and reports once; setTracked(true) keeps later tab rebuilds from reporting
        // again.
        if (trackModel != null && !trackModel.isTracked()) {
            trackModel.stopTiming();
            trackModel.trackEvent(mContext);
            trackModel.setTracked(true);
        }
        view.showFragmentTabs(tabArray, allList, currentIndex);
    }

    public Fragment createFragment(int fragmentType, long customerId, int from, int status, String followId) {
        // Types 3 and 1 read fields filled by load callbacks, so each fragment gets whatever
        // followUpRecords, followUpDegreeList and receiveDetailModel hold at the moment of the
        // call.
        if (fragmentType == 3) {
            return CustomerDetailFollowFragment.newInstance(customerId, from, status, followId, followUpDegreeList, followUpRecords, null);
        }

        if (fragmentType == 1) {
            String custName = "";
            // The name stays empty unless both the base info and its preset fields model are
            // present.
            if (receiveDetailModel.getBaseInfo() != null && receiveDetailModel.getBaseInfo().getOfficialDetailPresetFieldsModel() != null)
                custName = receiveDetailModel.getBaseInfo().getOfficialDetailPresetFieldsModel().custName;
            return OfficialCustomerDetailContactFragment.newInstance(customerId, custName);
        }
        if (fragmentType == 2) {
            return DynamicCustomerDetailCloseDealFragment.newInstance(customerId);
        }
        if (fragmentType == 4) {
            return CustomerAdThrowInFragment.newInstance(customerId, from);
        } else if (fragmentType == 0) {
            // 客户信息
            infoFragment = CustomerOfficialInfoFragment.newInstance(this, fragmentType, customerId, from, receiveDetailModel);
            return infoFragment;
        }
        // Type values outside 0 to 4 get a blank Fragment instead of null.
        return new Fragment();
    }

    @Override
    public long getCustomerId() {
        return customerId;
    }

    @Override
    public void setSelectedTags(List<String> selectedTags) {
        tagNames = selectedTags;
    }

    @Override
    public List<String> getTagNames() {
        return tagNames;
    }

    @Override
    public void setOwnerFlag(boolean flag) {
        ownerFlag = flag;
    }

    @Override
    public boolean isAiRecommendEnabled() {
        return ownerFlag;
    }

    @Override
    public List<TagModel> getTags3() {
        if (receiveDetailModel != null) {
            return receiveDetailModel.getLabelsModel().getTags();
        }
        // A fresh empty list is returned before base info arrives, so callers never receive null
        // here.
        return new ArrayList<TagModel>();
    }

    @Override
    public boolean isPotentialEnabled() {
        return receiveDetailModel != null;
    }

    @Override
    public boolean isEditable() {
        return hasRecommendArea;
    }

    @Override
    public boolean isTransferable() {
        return aireCommendModel == null ? false : aireCommendModel.hasFocusPointFlag();
    }

    @Override
    public boolean isDeletable() {
        return aireCommendModel == null ? false : aireCommendModel.hasBusiPointFlag();
    }

    @Override
    public boolean isFollowable() {
        // A wish count of zero still counts as followable; only a missing model or a negative
        // count returns false.
        return aireCommendModel != null && aireCommendModel.getWishCount() >= 0;
    }

    @Override
    public void start() {
        // Both loads are requested here, and the follow-up fragment takes whatever records are
        // stored when showTab runs.
        loadBaseInfo();
        loadFollowUpRecords();
    }

    @Override
    public void loadCustomerDetail() {
        // 弹出标签选择
        view.showLoading();
        view.showEmptyState(false);
        detailSource.loadQueryTagsAlternate(new CustomerDetailSource.QueryTagsModelLoadCallback() {
            @Override
            public void onDataFinish(List<CustomerAllTagModel.CustomerTagTypeModel> models) {
                view.dismissDialog();
                view.showEmptyState(true);
                // Builds allTagModel from the fetched tag types and the customer's current labels,
                // so receiveDetailModel must already be loaded.
                initTagModel(models, receiveDetailModel.getLabelsModel().tags);
                // With no tags available, a notice dialog is shown in place of the tag groups.
                if (allTagModel.hasTags()) {
                    view.showTagGroups(allTagModel.getImportantTags(), allTagModel.getNormalTags(), allTagModel
                            .getDiscardTags());
                } else {
                    view.showCustomerInfo("提示", "暂无可用标签, 请提醒管理员到PC端[设置-客户设置-标签设置]添加标签", "我知道了");
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.showEmptyState(true);
                view.dismissDialog();
            }
        });
    }

    @Override
    public void setCustomerIds(List<Long> customerIds) {
        view.showLoading();
        // customerIds中不包括在tags3中的需要setTag为true
        List<Long> addIds = excludeTagIds(customerIds, receiveDetailModel.getLabelsModel().getTags());
        // tags3中不包含在customerIds中的需要setTag为false
        List<Long> removeIds = collectMissingTagIds(customerIds, receiveDetailModel.getLabelsModel().getTags());
        // addIds are the selected ids missing from the current tags, and removeIds are the current
        // tag ids left out of the selection. Example: selection [5, 7] against tags [7, 9] sends
        // [5] and [9].
        detailSource.removeCustomerTags(customerId, addIds, removeIds, new CustomerDetailSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String arg) {
                view.dismissDialog();
                // Tags are reloaded only after a successful update; on failure the stored labels
                // stay as they were.
                reloadEditTags();
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissDialog();
            }
        });
    }

    public void reloadEditTags() {
        view.showLoading();
        detailSource.loadEditTagsAlternate(customerId, new CustomerDetailSource.CustomerDetailEditTagsDataLoadCallback() {
            @Override
            public void onDataFinish(List<TagModel> models) {
                view.dismissDialog();
                // Overwrites the stored labels so the next setCustomerIds comparison uses the
                // refreshed tags.
                receiveDetailModel.getLabelsModel().setTags(models);
                view.showTags(models);
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissDialog();
            }
        });
    }

}
