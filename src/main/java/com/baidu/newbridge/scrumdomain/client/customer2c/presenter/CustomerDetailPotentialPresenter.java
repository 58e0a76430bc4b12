/*
 * Drives the detail screen of a potential customer by requesting data from CustomerDetailSource
 * and CustomerMainSource and pushing the results to the PotentialView. start issues the refund,
 * follow-up record and base info loads. When base info arrives, showTabs builds three fragments
 * and hands the follow-up tab the degree dictionary, records and refund model held at that moment.
 * The loaded PotentialReceiveDetailModel is shared state read by tab building, tag editing and the
 * enable checks, so methods that dereference it need base info loaded first. Edits show a loading
 * dialog, call the source, and on success reload base info or tags.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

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
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerRefundModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.MarketInformation;
import com.baidu.newbridge.scrumdomain.client.customer.track.CustomerTrackModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.FormUtils;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerAdThrowInFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerDetailFollowFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.CustomerDetailContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerAllTagModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerMainSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.DetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialLabelsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.CustomerPotentialInfoFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CustomerDetailPotentialPresenter extends CustomerDetailBasePresenter
        implements CustomerDetailContract.PotentialPresenter {

    /**
     * Package-private, as are opportunityModel and opportunityFlag, so that the callback classes
     * in this package can update the view and flags directly.
     */
    CustomerDetailContract.PotentialView potentialView;
    /**
     * Set by each successful base info load and by nothing else; null until then, so showTabs,
     * setCustomerIds, getPotentialLabels and loadCustomerDetail all require a completed load.
     */
    private PotentialReceiveDetailModel potentialDetail;
    /**
     * Holds null both when the server returns no records and when the request fails, so the
     * follow-up tab cannot tell the two apart.
     */
    private List<CustomerDetailFollowUpRecordModel> followUpRecords;
    private CustomerRefundModel refundModel;
    private CustomerDetailAireCommendModel aireCommendModel;
    /**
     * ownerFlag is only stored and read back; recommendAreaFlag is rewritten on every AI
     * recommendation result and is reset whenever that load is skipped or fails.
     */
    private boolean ownerFlag, recommendAreaFlag = false;
    CustomerDetailPotentialOpportunityModel opportunityModel;
    boolean opportunityFlag = false;
    private CustomerPotentialInfoFragment potentialInfoFragment;
    private List<CustomerEnumModel.EnumModel> followUpDegreeDict;
    /**
     * Set through setEditable; when true, a full load opens the first tab regardless of the
     * server's redirect hint.
     */
    private boolean showDetailFirst = false;
    private Context mContext;
    private CustomerDetailSource detailSource;
    private CustomerMainSource mainSource;
    private long customerId;
    private User currentUser;
    /**
     * Replaced wholesale by setSelectedTags, so getTagNames returns the caller's own list, not a
     * copy.
     */
    private List<String> selectedTags = new ArrayList<>();

    public CustomerDetailPotentialPresenter(CustomerDetailContract.PotentialView view, CustomerDetailSource detailSource, CustomerMainSource mainSource, Context context, long customerId) {
        this.mContext = context;
        this.detailSource = detailSource;
        this.mainSource = mainSource;
        this.potentialView = view;
        this.customerId = customerId;
        // The current user is captured once, so an account change while the screen is open is not
        // reflected here.
        this.currentUser = AccountUtil.getAccountInstance().getCurrentUser();
    }

    // Measures the time from the start of loading until the tabs are shown.
    private CustomerTrackModel trackModel = new CustomerTrackModel(0, 1);

    public void loadPotentialData() {
        potentialView.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        // Timing starts only until the first tab display marks the model tracked. For example, the
        // first load starts the timer and showTabs stops it and sets tracked; a later
        // reloadBaseInfo then skips timing.
        if (trackModel != null && !trackModel.isTracked()) {
            trackModel.startTiming();
        }
        // Without the AI recommendation permission no request is made and the recommend area is
        // treated as absent.
        if (CustomerAuthManager.hasPotentialAiRecommendAuth()) {
            detailSource.loadAireCommend(customerId, new CustomerDetailSource.AireCommendLoadCallback() {
                @Override
                public void onDataFinish(CustomerDetailAireCommendModel model) {
                    if (model.hasRecommendAreaLayout()) {
                        recommendAreaFlag = true;
                    } else {
                        recommendAreaFlag = false;
                    }
                    aireCommendModel = model;
                    potentialView.showAireCommend(model);
                }

                @Override
                public void onDataNotAvailable(String message) {
                    recommendAreaFlag = false;
                    potentialView.showAireCommend(null);
                }
            });
        } else {
            recommendAreaFlag = false;
        }
        detailSource.loadPotentialBaseInfo(customerId, new CustomerDetailSource.PotentialBaseInfoLoadCallback() {
            @Override
            public void onDataFinish(PotentialReceiveDetailModel model) {
                // A null model returns early, leaving the progress view showing.
                if (model == null) {
                    return;
                }
                potentialView.setViewVisible(BaseView.ViewVisibleType.DataContent);
                potentialDetail = model;
                // The degree dictionary is refreshed only here, not in reloadBaseInfo, and reaches
                // the follow-up tab when showTabs builds it.
                followUpDegreeDict = model.getFollowUpDegreeDict();
                potentialView.showPotentialReceiveDetail(model);
                // Open the tab requested by the caller or by the server's redirect hint.
                if (showDetailFirst) {
                    showTabs(0);
                } else if (model.getRedirectTab() == DetailModel.RedirectTabType.DETAIL) {
                    showTabs(0);
                } else if (model.getRedirectTab() == DetailModel.RedirectTabType.FOLLOW_UP_RECORD) {
                    showTabs(1);
                }
            }

            @Override
            public void onDataNotAvailable(String message) {
                potentialView.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    @Override
    public void setEditable(boolean editable) {
        showDetailFirst = editable;
    }


    public void loadFollowUpRecords() {
        detailSource.loadFollowRecords(customerId, -1, new CustomerDetailSource.FollowRecordLoadCallback() {
            @Override
            public void onDataFinish(List<CustomerDetailFollowUpRecordModel> list) {
                // Empty lists are normalised to null so the follow-up fragment receives null for
                // both "no records" and "failed".
                if (list == null || list.size() <= 0) {
                    followUpRecords = null;
                } else {
                    followUpRecords = list;
                }
            }

            @Override
            public void onDataNotAvailable(String message) {
                followUpRecords = null;
            }
        });
    }

    /**
     * The parameter shadows the field of the same name, so the refund request uses whatever id the
     * caller passes.
     */
    public void loadRefundModel(long customerId) {
        detailSource.loadRefundProgress(customerId, new CustomerDetailSource.CustomerRefundProgressCallback() {
            @Override
            public void onDataFinish(CustomerRefundModel refundModel) {
                if (refundModel == null) {
                    CustomerDetailPotentialPresenter.this.refundModel = null;
                    return;
                }
                CustomerDetailPotentialPresenter.this.refundModel = refundModel;
            }

            @Override
            public void onDataNotAvailable(String msg) {
                CustomerDetailPotentialPresenter.this.refundModel = null;
            }
        });
    }

    public void loadMarketInformation() {
        // potentialInfoFragment exists only after createFragment(0) has run inside showTabs, so a
        // call before the tabs are built does nothing.
        if (potentialInfoFragment == null) {
            return;
        }
        detailSource.loadMarketInformation(customerId, new CustomerDetailSource.CustomerMarketInformation() {
            @Override
            public void onDataFinish(List<MarketInformation> list) {
                // A non-empty list is turned into form groups; an empty, null or failed result
                // puts the fragment in its empty state.
                if (list != null && list.size() > 0) {
                    potentialInfoFragment.showContentState();
                    potentialInfoFragment.fillGroups(FormUtils.buildMarketInfoForm(list));
                } else {
                    potentialInfoFragment.showEmptyState();
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                potentialInfoFragment.showEmptyState();
            }
        });
    }

    /**
     * Unlike the full load, this uses a loading dialog instead of the progress view, always opens
     * the first tab and leaves the degree dictionary unchanged.
     */
    public void reloadBaseInfo() {
        potentialView.showLoading();
        if (trackModel != null && !trackModel.isTracked()) {
            trackModel.startTiming();
        }
        detailSource.loadPotentialBaseInfo(customerId, new CustomerDetailSource.PotentialBaseInfoLoadCallback() {
            @Override
            public void onDataFinish(PotentialReceiveDetailModel model) {
                if (model == null) {
                    return;
                }
                potentialView.setViewVisible(BaseView.ViewVisibleType.DataContent);
                potentialDetail = model;
                potentialView.showPotentialReceiveDetail(model);
                showTabs(0);
                potentialView.dismissDialog();
            }

            @Override
            public void onDataNotAvailable(String message) {
                potentialView.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                potentialView.dismissDialog();
            }
        });
    }

    @Override
    public void updateFieldValue(long customerId, String invalidReason) {
        potentialView.showLoading();
        detailSource.changePotCustStatusInvalid(customerId, invalidReason, new CustomerDetailSource.ChangePotCustStatusInvalidCallback() {
            @Override
            public void onSuccess() {
                // The dialog is dismissed before reloadBaseInfo, which shows its own loading
                // dialog again.
                potentialView.dismissDialog();
                reloadBaseInfo();
            }

            @Override
            public void onFailed(String errMsg) {
                potentialView.dismissDialog();
            }
        });
    }

    @Override
    public void saveTags(String customerId, List<String> newTags) {
        potentialView.showLoading();
        // On success the whole base info is reloaded so the new tags appear; on failure only the
        // dialog closes, with no message.
        detailSource.requestRawCustomerData(customerId, newTags, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                potentialView.dismissDialog();
                reloadBaseInfo();
            }

            @Override
            public void onFailed(String errMsg) {
                potentialView.dismissDialog();
            }
        });
    }

    @Override
    public void loadDictSelector(final List<CustomerDictParaModel> dictList, final String title,
                                 final CustomerDetailSource.DictSelectedCallback dictSelectedCallback) {
        detailSource.loadDictTypes(dictList, new CustomerDetailSource.OnDictTypeDataCallback() {

            @Override
            public void onDataFinish(LinkedHashMap<String, DictList.DictModel> dictModelLinkedHashMap) {
                // A null map closes nothing and shows nothing; only an explicit failure produces a
                // toast.
                if (dictModelLinkedHashMap == null) {
                    return;
                }
                potentialView.showDictSelector(dictModelLinkedHashMap, title, dictSelectedCallback);
            }

            @Override
            public void onDataNotAvailable(String msg) {
                potentialView.showToast(msg);
            }
        });
    }

    public void showTabs(int tabIndex) {
        // The order of titles must match the fragment order built below, because tabIndex selects
        // by position.
        String[] tabs = new String[]{"线索信息", "跟进记录", "来源详情"};
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(createFragment(0, customerId, 0, -1, ""));
        // Requires potentialDetail to be loaded; an empty degree becomes -1, and any other value
        // must parse as an integer.
        String degree = potentialDetail.getBaseInfo().getPotentialDetailPresetFieldsModel().followUpDegree;
        if (TextUtils.isEmpty(degree)) {
            degree = "-1";
        }
        fragmentList.add(createFragment(1, customerId, 0, Integer.valueOf(degree),
                potentialDetail.getBaseInfo().getPotentialDetailPresetFieldsModel().followUpDegreeText));
        fragmentList.add(createFragment(2, customerId, 0, -1, ""));
        // Timing is stopped and reported only once, on the first tab build, and never on later
        // rebuilds.
        if (this.trackModel != null && !trackModel.isTracked()) {
            trackModel.stopTiming();
            trackModel.trackEvent(mContext);
            trackModel.setTracked(true);
        }
        potentialView.showFragmentTabs(tabs, fragmentList, tabIndex);
    }

    /**
     * Only index 1 uses followUpId and followUpName; index 0 also stores the created fragment in
     * potentialInfoFragment as a side effect, and any other index yields a blank Fragment.
     */
    public Fragment createFragment(int index, long customerId, int showType, int followUpId, String followUpName) {
        if (index == 1) {
            // The dictionary, records and refund model are whatever the separate asynchronous
            // loads have stored when this runs, possibly still null.
            return CustomerDetailFollowFragment.newInstance(customerId, showType, followUpId, followUpName,
                    followUpDegreeDict, followUpRecords, refundModel);
        } else if (index == 2) {
            return CustomerAdThrowInFragment.newInstance(customerId, showType);
        } else if (index == 0) {
            return potentialInfoFragment = CustomerPotentialInfoFragment.newInstance(this, index, customerId, showType, potentialDetail);
        } else {
            return new Fragment();
        }
    }

    @Override
    public void refreshData() {
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(customerId));
        potentialView.showLoading();
        // Operates on a one-element id list holding this customer; on success the view is told the
        // form has loaded after a toast.
        mainSource.batchOperation(ids, new CustomerMainSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String msg) {
                potentialView.dismissDialog();
                potentialView.showToast("放弃成功");
                potentialView.onFormLoaded();
            }

            @Override
            public void onDataNotAvailable(String msg) {
                potentialView.dismissDialog();
            }
        });
    }

    @Override
    public List<TagModel> getTags3() {
        // Returns an empty list before base info is loaded instead of failing.
        return potentialDetail != null ? potentialDetail.getLabelsModel().getTags() : new ArrayList<TagModel>();
    }

    @Override
    public void setCustomerIds(List<Long> ids) {
        potentialView.showLoading();
        // Both id lists are derived from the selected ids and the customer's current tags and are
        // sent together in one save call; on success the tags are re-fetched.
        List<Long> tagIds = excludeTagIds(ids, potentialDetail.getLabelsModel().getTags());
        List<Long> removeTagIds = collectMissingTagIds(ids, potentialDetail.getLabelsModel().getTags());
        detailSource.saveCustomerTags(customerId, tagIds, removeTagIds, new CustomerDetailSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String msg) {
                potentialView.dismissDialog();
                reloadTags();
            }

            @Override
            public void onDataNotAvailable(String msg) {
                potentialView.dismissDialog();
            }
        });
    }

    public void reloadTags() {
        potentialView.showLoading();
        detailSource.loadEditTags(customerId, new CustomerDetailSource.CustomerDetailEditTagsDataLoadCallback() {
            @Override
            public void onDataFinish(List<TagModel> list) {
                potentialView.dismissDialog();
                // Writing the fetched tags back into potentialDetail means the next setCustomerIds
                // compares against the saved state.
                potentialDetail.getLabelsModel().setTags(list);
                potentialView.showTags(list);
            }

            @Override
            public void onDataNotAvailable(String msg) {
                potentialView.dismissDialog();
            }
        });
    }

    @Override
    public long getCustomerId() {
        return customerId;
    }

    @Override
    public void setSelectedTags(List<String> selectedTags) {
        this.selectedTags = selectedTags;
    }

    @Override
    public List<String> getTagNames() {
        return selectedTags;
    }

    @Override
    public void setOwnerFlag(boolean owerFlag) {
        // Stored as given; isAiRecommendEnabled simply returns it.
        this.ownerFlag = owerFlag;
    }

    @Override
    public boolean isAiRecommendEnabled() {
        return ownerFlag;
    }

    @Override
    public boolean isPotentialEnabled() {
        return potentialDetail != null;
    }

    @Override
    public boolean isEditable() {
        // Reports whether the last AI recommendation result had a recommend area layout.
        return recommendAreaFlag;
    }

    @Override
    public boolean isLabelEnabled() {
        // Reflects the last opportunity load result set by OpportunityLoadCallbackImpl.
        return opportunityFlag;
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
        // A wish count of zero still counts as followable; only negative counts and a missing
        // recommendation model return false.
        return aireCommendModel == null ? false : aireCommendModel.getWishCount() >= 0;
    }

    @Override
    public PotentialReceiveDetailModel getPotentialReceiveDetail() {
        return potentialDetail;
    }

    @Override
    public PotentialLabelsModel getPotentialLabels() {
        // No null guard, so base info must be loaded before this is called.
        return potentialDetail.getLabelsModel();
    }

    @Override
    public void start() {
        // The refund and follow-up requests are sent before the base info request, but each
        // completes independently of the others.
        loadRefundModel(customerId);
        loadFollowUpRecords();
        loadPotentialData();
    }

    @Override
    public void loadCustomerDetail() {
        potentialView.showLoading();
        // The empty state is hidden while loading and shown again in both outcomes.
        potentialView.showEmptyState(false);
        detailSource.loadQueryTags(new CustomerDetailSource.QueryTagsModelLoadCallback() {
            @Override
            public void onDataFinish(List<CustomerAllTagModel.CustomerTagTypeModel> tagTypeModels) {
                potentialView.dismissDialog();
                potentialView.showEmptyState(true);
                // Requires base info loaded; allTagModel is read right after initTagModel receives
                // the tag types and the customer's current tags.
                initTagModel(tagTypeModels, potentialDetail.getLabelsModel().tags);
                if (allTagModel.hasTags()) {
                    potentialView.showTagGroups(allTagModel.getImportantTags(), allTagModel.getNormalTags(), allTagModel.getDiscardTags());
                } else {
                    potentialView.showCustomerInfo("提示", "暂无可用标签, 请提醒管理员到PC端[设置-客户设置-标签设置]添加标签",
                            "我知道了");
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                potentialView.showEmptyState(true);
                potentialView.dismissDialog();
            }
        });
    }
}
