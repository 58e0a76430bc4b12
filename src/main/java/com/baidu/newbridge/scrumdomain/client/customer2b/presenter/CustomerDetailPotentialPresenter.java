/*
 * Drives the prospect detail screen by loading base info, AI recommendation data and follow-up
 * records through the detail source and pushing the results into the contract view. start launches
 * loadDetail2 and then loadFollowRecords without waiting for either to finish. Once base info
 * arrives, showTab builds the three tabs from potentialDetail and from whatever followUpRecords
 * and followUpDegreeList hold at that moment. Each edit action shows a loading dialog, calls a
 * source, dismisses the dialog and then reloads base info or tags. The shared trackModel times the
 * first load until tabs are first shown and reports it once.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAireCommendModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFollowUpRecordModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPotentialOpportunityModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.MarketInformation;
import com.baidu.newbridge.scrumdomain.client.customer.track.CustomerTrackModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.FormUtils;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerAdThrowInFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerDetailFollowFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.CustomerDetailContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerAllTagModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerDetailSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerMainSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.DetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TagModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialLabelsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.view.CustomerPotentialInfoFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 潜客详情
 */
public class CustomerDetailPotentialPresenter extends CustomerDetailBasePresenter implements
        CustomerDetailContract.PotentialPresenter {
    /**
     * Only used as the context for trackModel.trackEvent.
     */
    private Context mContext;
    /**
     * Package-private so the callback classes in this package can reach the view directly.
     */
    CustomerDetailContract.PotentialView view;
    private long customerId;
    private CustomerDetailSource detailSource;
    private CustomerMainSource mainSource;
    /**
     * Set through setEditable; when true, the first base-info load in loadDetail2 opens tab 0
     * whatever redirect tab the server sends.
     */
    private boolean showDetailFirst = false;
    /**
     * Tracks whether the last AI recommendation result has a recommend area; isFollowed returns
     * it, and it is false when the load fails or the permission is missing.
     */
    private boolean hasRecommendArea = false;
    /**
     * Package-private because the opportunity callback writes it; isClaimable returns it.
     */
    boolean hasOpportunity = false;
    private List<String> selectedTagNames = new ArrayList<>();
    /**
     * Null until a base-info load succeeds; isEditable tests it, while showTab, getLabels,
     * removeByIds, reloadTags and loadData dereference it without a check.
     */
    private PotentialReceiveDetailModel potentialDetail;
    private boolean ownerFlag;
    /**
     * Null until the AI recommendation loads; isReceived, isCreator and isReadOnly read its flags
     * and return false while it is null.
     */
    private CustomerDetailAireCommendModel aireCommendModel;
    /**
     * Holds only a non-empty list; an empty or failed load sets it to null, and it is handed to
     * the follow tab when that tab is built.
     */
    private List<CustomerDetailFollowUpRecordModel> followUpRecords;
    private List<CustomerEnumModel.EnumModel> followUpDegreeList;
    /**
     * Timing state shared by loadDetail2, refreshBaseInfo and showTab; once marked tracked it is
     * neither restarted nor reported again.
     */
    private CustomerTrackModel trackModel = new CustomerTrackModel(0, 1);
    private User currentUser;
    CustomerDetailPotentialOpportunityModel opportunityModel;
    /**
     * Assigned when tab 0 is built; loadMarketInfo does nothing while it is null.
     */
    private CustomerPotentialInfoFragment potentialInfoFragment;

    public CustomerDetailPotentialPresenter(CustomerDetailContract.PotentialView view,
                                            CustomerDetailSource detailSource,
                                            CustomerMainSource mainSource,
                                            Context context, long customerId) {
        this.mContext = context;
        this.detailSource = detailSource;
        this.mainSource = mainSource;
        this.view = view;
        this.customerId = customerId;
        this.currentUser = AccountUtil.getAccountInstance().getCurrentUser();
    }

    /**
     * Initial load: it shows the progress view, starts timing unless already tracked, requests the
     * AI recommendation when permitted and then requests base info; the two requests are
     * independent, so either callback may arrive first.
     */
    public void loadDetail2() {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        if (trackModel != null && !trackModel.isTracked()) {
            trackModel.startTiming();
        }
        if (CustomerAuthManager.canUseProspectAiRecommend()) {
            detailSource.loadAireCommend(customerId, new CustomerDetailSource.AireCommendLoadCallback() {
                @Override
                public void onAireCommendLoaded(CustomerDetailAireCommendModel am) {
                    if (am.hasRecommendAreaLayout()) {
                        hasRecommendArea = true;
                    } else {
                        hasRecommendArea = false;
                    }
                    aireCommendModel = am;
                    view.showAireCommend(aireCommendModel);
                }

                @Override
                public void onDataNotAvailable(String msg) {
                    // Failure clears the flag and asks the view to show nothing, but leaves any
                    // earlier aireCommendModel in place.
                    hasRecommendArea = false;
                    view.showAireCommend(null);
                }
            });
        } else {
            hasRecommendArea = false;
        }

        detailSource.loadPotentialBaseInfo(customerId, new CustomerDetailSource.PotentialBaseInfoLoadCallback() {
            @Override
            public void onDataLoaded(PotentialReceiveDetailModel potentialReceiveDetail) {
                view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                potentialDetail = potentialReceiveDetail;
                // The degree dictionary is only captured here, not in refreshBaseInfo, and
                // createTabFragment passes it to the follow tab.
                followUpDegreeList = potentialReceiveDetail.getFollowUpDegreeDict();
                view.showReceiveDetail(potentialReceiveDetail);
                // Tab choice: showDetailFirst gives tab 0; otherwise redirect DETAIL gives tab 0
                // and FOLLOW_UP_RECORD gives tab 1; any other redirect value builds no tabs at
                // all.
                if (showDetailFirst) {
                    showTab(0);
                } else {
                    if (potentialReceiveDetail.getRedirectTab() ==
                            DetailModel.RedirectTabType.DETAIL) {
                        showTab(0);
                    } else if (potentialReceiveDetail.getRedirectTab()
                            == DetailModel.RedirectTabType.FOLLOW_UP_RECORD) {
                        showTab(1);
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
    public void setEditable(boolean showDetailFirst) {
        this.showDetailFirst = showDetailFirst;
    }

    /**
     * Caches follow-up records for the follow tab instead of showing them; -1 is passed as the
     * source's second argument, and nothing is rebuilt when the result arrives.
     */
    public void loadFollowRecords() {
        detailSource.loadFollowRecords(customerId,
                -1,
                new CustomerDetailSource.FollowRecordLoadCallback() {
                    @Override
                    public void onDataFinish(List<CustomerDetailFollowUpRecordModel>
                                                     customerDetailFollowUpRecordModels) {
                        if (customerDetailFollowUpRecordModels != null
                                && customerDetailFollowUpRecordModels.size() > 0) {
                            followUpRecords = customerDetailFollowUpRecordModels;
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

    /**
     * The empty view is shown before the request, so the tab stays empty while loading, on an
     * empty or null list and on failure; content is rendered only for a non-empty list.
     */
    public void loadMarketInfo() {
        if (potentialInfoFragment==null){
            return;
        }
        potentialInfoFragment.showEmptyView4();
        detailSource.loadMarketInformation(customerId, new CustomerDetailSource.CustomerMarketInformation() {
            @Override
            public void onDataFinish(List<MarketInformation>
                                             customerDetailFollowUpRecordModels) {
                if (customerDetailFollowUpRecordModels == null
                        || customerDetailFollowUpRecordModels.size() <= 0){
                    potentialInfoFragment.showEmptyView4();
                }else {
                    potentialInfoFragment.showContent();
                    potentialInfoFragment.renderGroups(FormUtils.
                            buildMarketInfoForm(customerDetailFollowUpRecordModels));
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                potentialInfoFragment.showEmptyView4();
            }
        });
    }

    /**
     * Reload used after edits: it uses the loading dialog rather than the progress view, always
     * rebuilds tabs on tab 0 and does not refresh followUpDegreeList.
     */
    public void refreshBaseInfo() {
        view.showLoading();
        if (trackModel != null && !trackModel.isTracked()) {
            trackModel.startTiming();
        }
        detailSource.loadPotentialBaseInfo(customerId, new CustomerDetailSource.PotentialBaseInfoLoadCallback() {
            @Override
            public void onDataLoaded(PotentialReceiveDetailModel potentialReceiveDetail) {
                view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                potentialDetail = potentialReceiveDetail;
                view.showReceiveDetail(potentialReceiveDetail);
                showTab(0);
                view.dismissDialog();
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                view.dismissDialog();
            }
        });
    }

    /**
     * Sends ownerId and reason to changePotCustStatusInvalid and refreshes base info only on
     * success; a failure just closes the dialog without a message.
     */
    @Override
    public void updateOwner(long ownerId, String reason) {
        view.showLoading();
        detailSource.changePotCustStatusInvalid(ownerId, reason, new CustomerDetailSource.ChangePotCustStatusInvalidCallback() {
            @Override
            public void onSuccess() {
                view.dismissDialog();
                refreshBaseInfo();
            }

            @Override
            public void onFailed(String msg) {
                view.dismissDialog();
            }
        });
    }

    /**
     * Submits the operation type and ids as one string-list request, then refreshes base info on
     * success.
     */
    @Override
    public void updateTags(String operateType, List<String> ids) {
        view.showLoading();
        detailSource.submitStringList(operateType, ids, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                view.dismissDialog();
                refreshBaseInfo();
            }

            @Override
            public void onFailed(String msg) {
                view.dismissDialog();
            }
        });
    }

    /**
     * Loads the requested dictionaries and opens a picker for key; a null result is ignored
     * silently, and a failure shows the source's message as a toast.
     */
    @Override
    public void loadDict(List<CustomerDictParaModel> dicts, final String key, final CustomerDetailSource.DictSelectedCallback callback) {

        detailSource.loadDictTypes(dicts, new CustomerDetailSource.OnDictTypeDataCallback() {
            @Override
            public void onDataLoaded(LinkedHashMap<String, DictList.DictModel> result) {
                if (result != null) {
                    view.showDictPicker(result, key, callback);
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.showToast(msg);
            }
        });
    }

    /**
     * Rebuilds all three tab fragments on every call, in fixed order 0 prospect info, 1 follow-up
     * records, 2 source details; type picks the tab to select and must be 0 to 2 to match a built
     * fragment.
     */
    public void showTab(int type) {
        String[] titles = new String[3];
        List<Fragment> fragmentList = new ArrayList<>();
        titles[0] = "潜客信息";
        fragmentList.add(createTabFragment(0, customerId, 0, -1, ""));
        titles[1] = "跟进记录";
        String followUpDegree = potentialDetail.getBaseInfo().getPotentialDetailPresetFieldsModel().followUpDegree;
        // an empty follow-up degree is passed on as -1
        String degree = TextUtils.isEmpty(followUpDegree) ? "-1" : followUpDegree;
        // Integer.valueOf throws NumberFormatException if the degree is not numeric; for example,
        // "3" gives 3 and an empty value gives -1.
        fragmentList.add(createTabFragment(1, customerId, 0, Integer.valueOf(degree).intValue(),
                potentialDetail.getBaseInfo().getPotentialDetailPresetFieldsModel().getFollowUpDegreeText()));
        titles[2] = "来源详情";
        fragmentList.add(createTabFragment(2, customerId, 0, -1, ""));
        // Stops and reports the timer only on the first tab build; setTracked(true) also stops
        // later loads from restarting it.
        if (trackModel != null && !trackModel.isTracked()) {
            trackModel.stopTiming();
            trackModel.trackEvent(mContext);
            trackModel.setTracked(true);
        }
        view.showTabs(titles, fragmentList, type);
    }

    /**
     * Maps tab type to fragment, so 1 gives the follow fragment, 2 the ad throw-in fragment and 0
     * the info fragment; any other value gives a blank Fragment.
     */
    public Fragment createTabFragment(int type, long customerId, int isNe,
                                      int followUpDegree, String followUpDegreeText) {
        if (type == 1) {
            return CustomerDetailFollowFragment.newInstance(customerId, isNe, followUpDegree,
                    followUpDegreeText, followUpDegreeList, followUpRecords, null);
        } else if (type == 2) {
            return CustomerAdThrowInFragment.newInstance(customerId, isNe);
        }else if (type == 0) {
            // Kept in a field so loadMarketInfo can fill it later; the presenter passes itself so
            // the fragment can call back into it.
            potentialInfoFragment = CustomerPotentialInfoFragment
                    .newInstance(this,type,customerId,isNe,potentialDetail);
            return potentialInfoFragment;
        }
        return new Fragment();
    }

    /**
     * Abandons this single customer through mainSource by sending its id as a one-element string
     * list; on success it shows a toast and clears the form.
     */
    @Override
    public void loadDetail() {
        List<String> customerIds = new ArrayList<>();
        customerIds.add(String.valueOf(customerId));
        view.showLoading();
        mainSource.abandonPotentialCustomers(customerIds, new CustomerMainSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String msg) {
                view.dismissDialog();
                view.showToast("放弃成功");
                view.clearForm();
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissDialog();
            }
        });
    }

    @Override
    public List<TagModel> getTags2() {
        // Returns an empty list before base info has loaded, rather than null.
        if (potentialDetail != null) {
            return potentialDetail.getLabelsModel().getTags();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Splits the given ids against the current tags using the base-class helpers, saves both lists
     * in one request and reloads tags on success; potentialDetail must already be loaded.
     */
    @Override
    public void removeByIds(List<Long> ids) {
        view.showLoading();
        List<Long> databaseTags = super.filterOutTagIds(ids, potentialDetail.getLabelsModel().getTags());
        List<Long> otherTags = super.getNewTagIds(ids, potentialDetail.getLabelsModel().getTags());
        detailSource.saveRelatedIds(customerId, databaseTags, otherTags, new CustomerDetailSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String msg) {
                view.dismissDialog();
                reloadTags();
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissDialog();
            }
        });
    }

    /**
     * Writes the fresh tags back into potentialDetail so that getTags2 and getLabels return them,
     * then shows them.
     */
    public void reloadTags() {
        view.showLoading();
        detailSource.loadEditTags(customerId, new CustomerDetailSource.CustomerDetailEditTagsDataLoadCallback() {
            @Override
            public void onDataFinish(List<TagModel> tagsLists) {
                view.dismissDialog();
                potentialDetail.getLabelsModel().setTags(tagsLists);
                view.showTags(tagsLists);
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissDialog();
            }
        });
    }

    @Override
    public long getCustomerId() {
        return customerId;
    }

    @Override
    public void setSelectedTags(List<String> sgTags) {
        this.selectedTagNames = sgTags;
    }

    @Override
    public List<String> getSelectedTags() {
        return selectedTagNames;
    }

    @Override
    public void setOwnerFlag(boolean hasDistribute) {
        this.ownerFlag = hasDistribute;
    }

    @Override
    public boolean isOfficialOwner() {
        return ownerFlag;
    }

    /**
     * True once any base-info load has succeeded.
     */
    @Override
    public boolean isEditable() {
        return potentialDetail != null;
    }

    @Override
    public boolean isFollowed() {
        return hasRecommendArea;
    }

    @Override
    public boolean isClaimable() {
        return hasOpportunity;
    }

    @Override
    public boolean isReceived() {
        return aireCommendModel == null ? false : aireCommendModel.hasFocusPointFlag();
    }

    @Override
    public boolean isCreator() {
        return aireCommendModel == null ? false : aireCommendModel.hasBusiPointFlag();
    }

    @Override
    public boolean isReadOnly() {
        // Any count of zero or more counts, so a wish count of 0 returns true, while a null model
        // returns false.
        return aireCommendModel != null && aireCommendModel.getWishCount() >= 0;
    }

    @Override
    public PotentialReceiveDetailModel getReceiveDetail() {
        return potentialDetail;
    }

    @Override
    public PotentialLabelsModel getLabels() {
        return potentialDetail.getLabelsModel();
    }

    /**
     * Starts the detail load before the follow-record load, but the follow tab only gets records
     * that arrive before showTab runs.
     */
    @Override
    public void start() {
        loadDetail2();
        loadFollowRecords();
    }

    /**
     * Loads all tag types and merges them with the customer's current tags through the inherited
     * initCustomerTagModel, which fills customerAllTagModel; showLoading(false) and
     * showLoading(true) bracket the request, and when no tags exist a notice tells the user to ask
     * an administrator to add tags on PC.
     */
    @Override
    public void loadData() {
        view.showLoading();
        view.showLoading(false);
        detailSource.loadQueryTags(new CustomerDetailSource.QueryTagsModelLoadCallback() {
            @Override
            public void onDataFinish(List<CustomerAllTagModel.CustomerTagTypeModel>
                                             newTagsListBasedOnType) {
                view.dismissDialog();
                view.showLoading(true);
                initCustomerTagModel(newTagsListBasedOnType, potentialDetail.getLabelsModel().tags);
                if (customerAllTagModel.hasTags()) {
                    view.showTagGroups(customerAllTagModel.getImportantTags(),
                            customerAllTagModel.getNormalTags(),
                            customerAllTagModel.getDiscardTags());
                } else {
                    view.showContactInfo("提示", "暂无可用标签, 请提醒" +
                            "管理员到PC端[设置-客户设置-标签设置]添加标签", "我知道了");
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.showLoading(true);
                view.dismissDialog();
            }

        });
    }
}
