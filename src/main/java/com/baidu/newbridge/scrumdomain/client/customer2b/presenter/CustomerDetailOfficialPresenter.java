/*
 * Presenter for the official-site customer detail screen, built on the tag helpers of
 * CustomerDetailBasePresenter. start() launches the base-info and follow-record loads together,
 * and loadDetailData may also fetch the AI recommendation, whose flags back isFollowed,
 * isReceived, isCreator and isReadOnly. Once base info arrives it is stored in receiveDetailModel,
 * and setupTabs builds the tab fragments. Those fragments read receiveDetailModel,
 * followUpDegreeDict and followUpRecords as they stand at that moment. The tag-editing calls
 * (loadData, removeByIds, reloadEditTags) dereference receiveDetailModel, so they assume base info
 * has already loaded.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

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
import com.baidu.newbridge.scrumdomain.client.customer2b.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.CustomerDetailContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerAllTagModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerDetailSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerMainSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.DetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TagModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.view.CustomerOfficialInfoFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.view.DynamicCustomerDetailCloseDealFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 官网客户详情presenter
 */

public class CustomerDetailOfficialPresenter extends CustomerDetailBasePresenter implements CustomerDetailContract.OfficialPresenter {
    private CustomerDetailContract.OfficialView view;
    private CustomerDetailSource detailSource;
    private CustomerMainSource mainSource;
    private Context mContext;
    private OfficialReceiveDetailModel receiveDetailModel;
    private CustomerDetailAireCommendModel aireCommendModel;
    /**
     * Set through setEditable; when true, the base-info callback always opens tab 0 and ignores
     * the server's redirect tab.
     */
    private boolean jumpToDetailTab = false;
    private long customerId;
    private List<String> extraLabels = new ArrayList<>();
    /**
     * Only stored and returned through setOwnerFlag and isOfficialOwner; nothing else in this
     * class reads it.
     */
    private boolean ownerFlag;
    private User currentUser;
    /**
     * Mirrors whether the last recommendation response had a recommend-area layout; reported by
     * isFollowed.
     */
    private boolean hasRecommendArea = false;
    /**
     * Load-time tracking: timing starts in loadDetailData and is stopped and sent in setupTabs,
     * and the tracked flag makes this happen at most once per presenter.
     */
    private CustomerTrackModel trackModel = new CustomerTrackModel(1, 1);
    //跟进记录
    private List<CustomerDetailFollowUpRecordModel> followUpRecords;
    //跟进状态
    private List<CustomerEnumModel.EnumModel> followUpDegreeDict;
    /**
     * Assigned when createTabFragment builds position 0; until then loadMarketInformation returns
     * without loading anything.
     */
    private CustomerOfficialInfoFragment officialInfoFragment;


    public CustomerDetailOfficialPresenter(CustomerDetailContract.OfficialView view,
                                           CustomerDetailSource detailSource, CustomerMainSource mainSource, Context context, long customerId) {
        this.mContext = context;
        this.detailSource = detailSource;
        this.mainSource = mainSource;
        this.view = view;
        this.customerId = customerId;
        // The current user is captured once at construction, so a later account change is not
        // reflected here.
        this.currentUser = AccountUtil.getAccountInstance().getCurrentUser();
    }

    /**
     * 拉取客户详情数据
     */
    public void loadDetailData() {
        // Timing only starts while the event has not yet been sent, so reloading after the first
        // tab setup does not restart it.
        if (trackModel != null && !trackModel.isTracked()) {
            trackModel.startTiming();
        }
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        // Without AI-recommend permission, aireCommendModel is never fetched, so isReceived,
        // isCreator and isReadOnly return false for as long as it stays unset.
        if (CustomerAuthManager.canUseCustomerAiRecommend()) {
            detailSource.loadAireCommendAlternate(customerId, new CustomerDetailSource.AireCommendLoadCallback() {
                @Override
                public void onAireCommendLoaded(CustomerDetailAireCommendModel aireCommendModel) {
                    if (aireCommendModel.hasRecommendAreaLayout()) {
                        hasRecommendArea = true;
                    } else {
                        hasRecommendArea = false;
                    }
                    CustomerDetailOfficialPresenter.this.aireCommendModel = aireCommendModel;
                    view.showAireCommend(aireCommendModel);
                }

                @Override
                public void onDataNotAvailable(String errMsg) {
                    hasRecommendArea = false;
                    view.showAireCommend(null);
                }
            });
        } else {
            hasRecommendArea = false;
        }
        // Runs in parallel with the recommendation request; the two callbacks may arrive in either
        // order because each writes separate fields.
        detailSource.loadOfficialBaseInfo(customerId, new CustomerDetailSource.OfficialBaseInfoLoadCallback() {
            @Override
            public void onBaseInfoLoaded(OfficialReceiveDetailModel officialReceiveDetailModel) {
                view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                receiveDetailModel = officialReceiveDetailModel;
                // Kept for the follow-up tab, which createTabFragment passes it to when building
                // position 3.
                followUpDegreeDict = officialReceiveDetailModel.getFollowUpDegreeDict();
                //展示领取客户详情
                view.showReceiveDetail(officialReceiveDetailModel);
                //指定直接展示客户信息Tab时指向第一个Tab
                if (jumpToDetailTab) {
                    setupTabs(0);
                } else {
                    // The follow-up record tab sits at index 3 when the contact tab is shown and
                    // at index 2 when it is not, matching the lists built in setupTabs. If the
                    // redirect is neither DETAIL nor FOLLOW_UP_RECORD, setupTabs is not called
                    // from here, so no tabs are shown and tracking is not sent.
                    if (officialReceiveDetailModel.getRedirectTab() == DetailModel.RedirectTabType.DETAIL) {
                        setupTabs(0);
                    } else if (officialReceiveDetailModel.getRedirectTab() == DetailModel.RedirectTabType.FOLLOW_UP_RECORD) {
                        setupTabs(CustomerContactAuthManager.canReadContact() ? 3 : 2);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(String errMsg) {
                // A base-info failure replaces the whole screen with the error view, even if the
                // recommendation loaded.
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    @Override
    public void setEditable(boolean jumpToDetailTab) {
        this.jumpToDetailTab = jumpToDetailTab;
    }

    /**
     * 加载跟进记录
     */
    public void loadFollowRecords() {
        // An empty result is stored as null, like a failure, so the follow fragment can't tell "no
        // records" from "load failed". Whatever value this field holds when setupTabs runs is what
        // the follow tab receives, which may still be null if this load has not finished.
        detailSource.loadFollowRecordsAlternate(customerId, -1,  new CustomerDetailSource.FollowRecordLoadCallback() {
            @Override
            public void onDataFinish(List<CustomerDetailFollowUpRecordModel> list) {
                if (list != null && list.size() > 0) {
                    followUpRecords = list;
                } else {
                    followUpRecords = null;
                }
            }

            @Override
            public void onDataNotAvailable(String s) {
                followUpRecords = null;
            }
        });
    }

    public void loadMarketInformation() {
        if (officialInfoFragment == null) {
            return;
        }
        // Shows the error state as a placeholder while loading; it switches to content only when a
        // non-empty list arrives.
        officialInfoFragment.showErrorState();
        detailSource.loadMarketInformationAlternate(customerId,
                new CustomerDetailSource.CustomerMarketInformation() {
                    @Override
                    public void onDataFinish(List<MarketInformation> result) {
                        if (result != null && result.size() > 0) {
                            officialInfoFragment.showContentState();
                            // FormUtils turns the market entries into the form rows the fragment
                            // renders.
                            officialInfoFragment.renderData(FormUtils.buildMarketInfoForm(result));
                        } else {
                            officialInfoFragment.showErrorState();
                        }
                    }

                    @Override
                    public void onDataNotAvailable(String errMsg) {
                        officialInfoFragment.showErrorState();
                    }
                });
    }

    /**
     * pagePosition indexes the visible tab list, not createTabFragment's position codes; without
     * contact permission, list index 1 is the orders tab (code 2). Each call builds fresh
     * fragments and replaces officialInfoFragment.
     */
    public void setupTabs(int pagePosition) {

        List<Fragment> fragmentList = new ArrayList<>();
        String [] titles;
        //根据联系人权限决定展示的Tab
        if (CustomerContactAuthManager.canReadContact()) {
            //展示5个Tab
            fragmentList.add(createTabFragment(0, customerId, 1, -1, ""));
            fragmentList.add(createTabFragment(1, customerId, 1, -1, ""));
            fragmentList.add(createTabFragment(2, customerId, 1, -1, ""));
            fragmentList.add(createTabFragment(3, customerId, 1, -1, ""));
            fragmentList.add(createTabFragment(4, customerId, 1, -1, ""));
            titles = new String[]{"客户信息", "联系人", "订单", "跟进记录", "来源详情"};
        } else {
            //展示4个Tab
            fragmentList.add(createTabFragment(0, customerId, 1, -1, ""));
            fragmentList.add(createTabFragment(2, customerId, 1, -1, ""));
            fragmentList.add(createTabFragment(3, customerId, 1, -1, ""));
            fragmentList.add(createTabFragment(4, customerId, 1, -1, ""));
            titles = new String[]{"客户信息", "订单", "跟进记录", "来源详情"};
        }
        //关闭埋点
        if (trackModel != null && !trackModel.isTracked()) {
            trackModel.stopTiming();
            trackModel.trackEvent(mContext);
            trackModel.setTracked(true);
        }
        view.showTabs(titles, fragmentList, pagePosition);
    }

    /**
     * addTab时创建fragment
     */
    public Fragment createTabFragment(int position, long customerId, int customerSource, int kpID, String customerName) {
        Fragment fragment;
        if (position == 3) {
            fragment = CustomerDetailFollowFragment.newInstance(customerId, customerSource,
                    kpID, customerName, followUpDegreeDict, followUpRecords, null);
        } else if (position == 1) {
            // The customer name falls back to "" when the base info or its preset-fields model is
            // missing.
            fragment = OfficialCustomerDetailContactFragment.newInstance(customerId,
                    receiveDetailModel.getBaseInfo()==null||receiveDetailModel.getBaseInfo()
                            .getOfficialDetailPresetFieldsModel()==null?"":receiveDetailModel.getBaseInfo()
                            .getOfficialDetailPresetFieldsModel().custName);
        } else if (position == 2) {
            fragment = DynamicCustomerDetailCloseDealFragment.newInstance(customerId);
        }
        else if(position == 4) {
            fragment = CustomerAdThrowInFragment.newInstance(customerId,customerSource);
        }
        else if (position == 0) {
            // Kept in a field so loadMarketInformation can later render into this exact instance.
            officialInfoFragment =  CustomerOfficialInfoFragment.newInstance(this, position, customerId, customerSource, receiveDetailModel);
            fragment = officialInfoFragment;
        } else {
            fragment = new Fragment();
        }

        return fragment;
    }

    @Override
    public long getCustomerId() {
        return customerId;
    }

    @Override
    public void setSelectedTags(List<String> tagList) {
        extraLabels = tagList;
    }

    @Override
    public List<String> getSelectedTags() {
        return extraLabels;
    }

    @Override
    public void setOwnerFlag(boolean ownerFlag) {
        this.ownerFlag = ownerFlag;
    }

    @Override
    public boolean isOfficialOwner() {
        return ownerFlag;
    }

    @Override
    public List<TagModel> getTags2() {
        // Before base info loads this returns a new empty list rather than null.
        if (receiveDetailModel != null) {
            return this.receiveDetailModel.getLabelsModel().getTags();
        }
        return new ArrayList<>();
    }

    @Override
    public OfficialReceiveDetailModel getReceiveDetail() {
        return receiveDetailModel;
    }

    @Override
    public boolean isEditable() {
        // True as soon as base info has loaded, whatever its content.
        return receiveDetailModel == null ? false : true;
    }

    @Override
    public boolean isFollowed() {
        return hasRecommendArea;
    }

    @Override
    public boolean isReceived() {
        if (aireCommendModel == null) {
            return false;
        }
        return aireCommendModel.hasFocusPointFlag();
    }

    @Override
    public boolean isCreator() {
        if (aireCommendModel == null) {
            return false;
        }
        return aireCommendModel.hasBusiPointFlag();
    }

    @Override
    public boolean isReadOnly() {
        if (aireCommendModel == null) {
            return false;
        }
        // Read-only is true when the wish count is zero or more and false when it is negative.
        return aireCommendModel.getWishCount() < 0 ? false : true;
    }

    @Override
    public void start() {
        loadDetailData();
        loadFollowRecords();
    }

    @Override
    public void loadData() {
        // Both loading calls run before the tag-type request; the callbacks then call
        // showLoading(true) and dismissDialog to undo them.
        view.showLoading();
        view.showLoading(false);
        detailSource.loadQueryTagsAlternate(new CustomerDetailSource.QueryTagsModelLoadCallback() {
            @Override
            public void onDataFinish(List<CustomerAllTagModel.CustomerTagTypeModel> serverData) {
                view.dismissDialog();
                view.showLoading(true);
                // Builds the tag groups from the server's tag types and the customer's current
                // labels, then shows them, or shows a notice dialog when no tags are configured.
                initCustomerTagModel(serverData, receiveDetailModel.getLabelsModel().tags);
                if (customerAllTagModel.hasTags()) {
                    view.showTagGroups(customerAllTagModel.getImportantTags(), customerAllTagModel.getNormalTags(), customerAllTagModel.getDiscardTags());
                } else {
                    view.showContactInfo("提示", "暂无可用标签, 请提醒管理员到PC端[设置-客户设置-标签设置]添加标签", "我知道了");
                }
            }

            @Override
            public void onDataNotAvailable(String errMsg) {
                view.showLoading(true);
                view.dismissDialog();
            }
        });
    }
    @Override
    public void removeByIds(List<Long> ids) {
        view.showLoading();
        // ids is the user's chosen tag set. tagIds holds the chosen ids the customer does not have
        // yet, and newTagIds holds the current tags that are not chosen. For example, current {1,
        // 2} and chosen [2, 3] give tagIds [3] and newTagIds [1], and both lists are sent in one
        // request.
        List<Long> oldTagIds = ids;
        List<Long> tagIds = filterOutTagIds(oldTagIds, receiveDetailModel.getLabelsModel().getTags());
        List<Long> newTagIds = getNewTagIds(oldTagIds, receiveDetailModel.getLabelsModel().getTags());

        detailSource.deleteRelatedIds(customerId, tagIds, newTagIds, new CustomerDetailSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String success) {
                view.dismissDialog();
                // After a successful update, the tags are fetched again so later comparisons use
                // the server's state.
                reloadEditTags();
            }

            @Override
            public void onDataNotAvailable(String errMsg) {
                view.dismissDialog();
            }
        });
    }

    public void reloadEditTags() {
        view.showLoading();
        detailSource.loadEditTagsAlternate(customerId, new CustomerDetailSource.CustomerDetailEditTagsDataLoadCallback() {
            @Override
            public void onDataFinish(List<TagModel> result) {
                view.dismissDialog();
                List<TagModel> tagModelList = result;
                // The labels model is replaced with the server list, so later calls to removeByIds
                // and getTags2 work from these tags.
                receiveDetailModel.getLabelsModel().setTags(tagModelList);
                view.showTags(tagModelList);
            }

            @Override
            public void onDataNotAvailable(String errMsg) {
                view.dismissDialog();
            }
        });
    }
}
