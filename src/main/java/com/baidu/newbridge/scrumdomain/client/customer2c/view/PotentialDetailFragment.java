/*
 * Shows one potential customer's detail page. It reads the customer id and an auth flag from the
 * arguments and may run an auth check first. It then starts a CustomerDetailPotentialPresenter,
 * which calls back into this view to fill the header, tags, phone buttons, AI recommendation
 * block, opportunity countdown and a tab pager of child fragments. User actions (title-bar menu,
 * call, edit, follow-up, abandon, tag editing) go to the presenter or open other activities, and
 * most of them are gated by presenter.isPotentialEnabled(). The EventBus registration made in init
 * is removed in onDestroyView.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.util.Log;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleCreateActivity;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerBaseContract;
import com.baidu.newbridge.scrumdomain.client.customer.customview.MultiLineTagLayout;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailAllRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustIdModelSerializable;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAireCommendModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPopWindowModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPotentialOpportunityModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.OnCheckAuthListener;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CheckAuthUtils;
import com.baidu.newbridge.scrumdomain.client.customer.utils.Utils;
import com.baidu.newbridge.scrumdomain.client.customer.view.AddFollowUpActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerDetailTabItem;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerExplainActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.NoScrollViewPager;
import com.baidu.newbridge.scrumdomain.client.customer.view.SelectChangeBelongerActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.WishLayout;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.CustomerDetailContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TelephoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialDetailPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialLabelsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialTagModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerDetailPotentialPresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.TabBarViewPage;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 潜在客户详情
 */
public class PotentialDetailFragment extends CustomerDetailBaseFragment implements CustomerDetailContract.PotentialView {
    private BGATitleBar titleBar;
    private ViewDataStatusHelper viewStatusHelper;
    private LinearLayout contentContainer;
    private TextView nameText;
    private LinearLayout aireContainer;
    private LinearLayout aireEmptyLayout;
    private View aireEmptyView;
    private TabBarViewPage tabBar;
    private NoScrollViewPager viewPager;
    private LinearLayout callLayout;
    private LinearLayout editLayout;
    private LinearLayout followLayout;
    private LinearLayout abandonLayout;
    private MultiLineTagLayout tagLayout;
    private LinearLayout recommendLayout;
    private TextView avatarText;
    private ImageView explainIcon;
    private TextView callText;
    private LinearLayout chanceLayout;
    private View divider;
    private LinearLayout chanceDetailContainer;
    private LinearLayout extraContainer;
    private TextView countdownText;
    private List<Fragment> fragments;
    /**
     * Created in init before any auth check or start call, so every callback and click handler
     * below may assume it is set once init has run.
     */
    private CustomerDetailContract.PotentialPresenter presenter;
    private TextView tagEditButton;
    private LinearLayout aireHeaderLayout;
    /**
     * Read from the "check_auth" argument; when true, checkAuthThenStart verifies access before
     * the presenter loads anything.
     */
    private boolean checkAuth;
    /**
     * Read from the "customerId" argument and used both to build the presenter and as the id for
     * the invalid-reason and move-group updates.
     */
    private long customerId;
    /**
     * Cached by showPotentialReceiveDetail only after its null checks pass. It stays null until
     * the first valid model arrives, and isPotCustValid and the new-schedule menu item both handle
     * that null case.
     */
    private PotentialReceiveDetailModel receiveDetail;
    /**
     * Dictionary key for invalid reasons. Because the field is final with a literal initializer it
     * is a constant variable, which is what lets showDictByKey use it as a switch case label;
     * dropping final would stop that switch from compiling.
     */
    private final String invalidReasonKey = "potCustInvalidReason";
    /**
     * Dictionary key for customer groups, used the same way as invalidReasonKey for the request
     * and as a switch case label.
     */
    private final String groupKey = "potCustGroup";

    public void showData(Object data) {
        // Passes the argument to setPresenter, whose body is empty, so the presenter field built
        // in init is left unchanged.
        setPresenter((CustomerDetailContract.CustomerDetailBasePresenter) data);
    }

    /**
     * The bundle keys written here must match the keys init reads back; a mismatch would silently
     * give customerId 0 and checkAuth false.
     */
    public static PotentialDetailFragment newInstance(long customerId, boolean checkAuth) {
        PotentialDetailFragment fragment = new PotentialDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("customerId", customerId);
        bundle.putBoolean("check_auth", checkAuth);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the title-bar overflow menu from the current permissions and lead state, then
     * dispatches the chosen title. Items are matched by their exact display text, so a label
     * changed here must also be changed in the matching equals check in the click handler.
     */
    private void showMoreMenu() {
        List<CustomerDetailPopWindowModel> list = new ArrayList<>();
        // The change-owner entry appears only with the potential-alter permission, and the
        // new-schedule entry only with the calendar permission; move group and send SMS are always
        // listed.
        if (CustomerAuthManager.hasPotentialAlterAuth()) {
            list.add(createPopModel("变更归属人", true));
        }
        list.add(createPopModel("移动分组", true));
        list.add(createPopModel("发送短信", true));
        // 新建日程
        if (CustomerAuthManager.hasCalendarAuth()) {
            list.add(createPopModel("新建日程", true));
        }

        // 已判为无效的线索，该项置灰
        if (isPotCustValid()) {
            list.add(createPopModel("判为无效", true));
        } else {
            list.add(createPopModel("判为无效", false));
        }

        showTitleBarRightPopWindow(list, titleBar.getRightCtv(), 0, new CustomerBaseFragment.TitleBarRightClickListener() {
            @Override
            public void onTitleBarItemClick(String title) {
                // Every menu action needs loaded presenter data, so a missing presenter or
                // disabled potential state shows the key-info-failed toast and stops here.
                if (presenter == null || !presenter.isPotentialEnabled()) {
                    showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                    return;
                }

                if ("变更归属人".equals(title)) {
                    // The single current customer id is wrapped in a one-element string list
                    // inside CustIdModelSerializable, because the owner-change screen takes a list
                    // of ids; customerType 0 and request code 102 go with it.
                    long custIds = presenter.getCustomerId();
                    List<String> userIdList = new ArrayList<>();
                    userIdList.add(String.valueOf(custIds));
                    CustIdModelSerializable custIdModelSerializable = new CustIdModelSerializable();
                    custIdModelSerializable.setCustId(userIdList);
                    if (userIdList.isEmpty()) {
                        showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                        return;
                    }
                    TrackUtil.trackEvent("native_custom_2_4_ClueDetail", "prospect_detail_change_owner");
                    Intent intent = new Intent(getActivity(), SelectChangeBelongerActivity.class);
                    intent.putExtra("custid", custIdModelSerializable);
                    intent.putExtra("customerType", 0);
                    startActivityForResult(intent, 102);
                } else if ("发送短信".equals(title)) {
                    // The SMS flow treats presenter.getTagNames() as the phone list: an empty or
                    // null list shows the no-phone toast, otherwise the list and customer id go to
                    // the permission check and number picker.
                    if (presenter.getTagNames() == null || presenter.getTagNames().size() <= 0) {
                        showToast("客户没有手机号");
                    } else {
                        checkSmsPermissionAndSelect(presenter.getTagNames(), presenter.getCustomerId(), 0);
                    }
                } else if ("新建日程".equals(title)) {
                    Intent intent = new Intent(context, ScheduleCreateActivity.class);
                    // Relation id, type 0 and name are attached only when a detail model has been
                    // cached. Before that the schedule screen opens with no relation extras.
                    if (receiveDetail != null) {
                        intent.putExtra("INTENT_RELATION_ID", receiveDetail.getBaseInfo().getPotentialDetailPresetFieldsModel().id);
                        intent.putExtra("INTENT_RELATION_TYPE", 0);
                        intent.putExtra("INTENT_RELATION_NAME", receiveDetail.getBaseInfo().getPotentialDetailPresetFieldsModel().potCustName);
                    }
                    startActivity(intent);
                } else if ("判为无效".equals(title)) {
                    // Asks the presenter for the invalid-reason dictionary. The callback passed in
                    // receives the dict id chosen in the popup and sends it to
                    // presenter.updateFieldValue for this customerId.
                    List<CustomerDictParaModel> dictParaModels = new ArrayList<>();
                    dictParaModels.add(new CustomerDictParaModel(invalidReasonKey));
                    presenter.loadDictSelector(dictParaModels, invalidReasonKey, new CustomerDetailSource.DictSelectedCallback() {
                        @Override
                        public void onSuccess(String selectedValue) {
                            presenter.updateFieldValue(customerId, selectedValue);
                        }
                    });
                } else if ("移动分组".equals(title)) {
                    // Same dictionary flow as above with the group key. The chosen group id is
                    // saved through presenter.saveTags together with a one-element list holding
                    // this customer's id as a string.
                    List<CustomerDictParaModel> dictParaModels = new ArrayList<>();
                    dictParaModels.add(new CustomerDictParaModel(groupKey));
                    presenter.loadDictSelector(dictParaModels, groupKey, new CustomerDetailSource.DictSelectedCallback() {
                        @Override
                        public void onSuccess(String selectedValue) {
                            List<String> potCustIds = new ArrayList<>();
                            potCustIds.add(String.valueOf(customerId));
                            presenter.saveTags(selectedValue, potCustIds);
                        }
                    });
                }
            }
        });
    }

    /**
     * Converts dictionary entries into popup rows, storing the dict id in extra and the display
     * name in value. showDictPopup later reads extra back as the selected value, so the two must
     * stay paired; an empty input gives an empty list.
     */
    private List<FormCategoryModel> buildCategories(List<DictList.DictContentModel> contentModels) {
        List<FormCategoryModel> categoryModels = new ArrayList<>();
        for (int i = 0; i < contentModels.size(); i++) {
            FormCategoryModel formCategoryModel = new FormCategoryModel();
            formCategoryModel.setExtra(contentModels.get(i).getDictId());
            formCategoryModel.setValue(contentModels.get(i).getDictName());
            categoryModels.add(formCategoryModel);
        }
        return categoryModels;
    }

    /**
     * Opens a single-choice category popup. linkText is accepted but not used; defaultValue is
     * passed through as the popup's default text.
     */
    private void showDictPopup(String categoryTipText, String linkText, List<FormCategoryModel> list, String defaultValue, final CustomerDetailSource.DictSelectedCallback callback) {
        showCategoryPopup(categoryTipText, "", list, defaultValue, new FormUiFragment.SingleChoiceListener() {
            @Override
            public void onChoiceSelected(List<FormCategoryModel> formCategoryModels) {
                // The callback fires once for every returned entry flagged as default, with that
                // entry's extra (the dict id from buildCategories) turned into a string. If no
                // entry is flagged, the callback is never called.
                for (int i = 0; i < formCategoryModels.size(); i++) {
                    if (formCategoryModels.get(i).isDefault()) {
                        callback.onSuccess(String.valueOf(formCategoryModels.get(i).getExtra()));
                    }
                }
            }
        });
    }

    /**
     * Chooses the popup title and default text by dictionary key. A key other than the two
     * constants matches no case, so no popup is shown and the callback is never called.
     */
    private void showDictByKey(String key, List<FormCategoryModel> list, CustomerDetailSource.DictSelectedCallback callback) {
        switch (key) {
            case invalidReasonKey:
                // For invalid reasons the default text warns that the lead status can no longer be
                // changed once it is marked invalid.
                showDictPopup("判为无效", "", list, "判为无效后，线索状态不能再修改", callback);
                break;
            case groupKey:
                showDictPopup("移动分组", "", list, "", callback);
                break;
        }
    }

    @Override
    public void showDictSelector(LinkedHashMap<String, DictList.DictModel> dictModelMap, String key, CustomerDetailSource.DictSelectedCallback callback) {
        // Assumes the map holds an entry for key. buildCategories turns its content list into
        // popup rows before showDictByKey picks the popup variant.
        List<FormCategoryModel> list = buildCategories(dictModelMap.get(key).getContent());
        showDictByKey(key, list, callback);
    }

    @Override
    protected void initEvent() {
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // The back button closes the hosting activity through finishView.
                finishView();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                // The menu popup needs a live activity; when the fragment is detached only an
                // error toast is shown.
                if (getActivity() != null) {
                    showMoreMenu();
                } else {
                    ToastUtil.showMessage("页面异常");
                }
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });

        //打电话
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Has no presenter null check. When no phone numbers were found, disableCallButton
                // has already made this layout non-clickable, which keeps the click from reaching
                // here.
                if (!presenter.getTagNames().isEmpty()) {
                    TrackUtil.trackEvent("native_custom_2_4_ClueDetail", "prospect_detail_phone");
                    selectPhoneNumForCall(presenter.getTagNames(), presenter.getCustomerId(), 0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //编辑线索
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null && presenter.isPotentialEnabled()) {
                    // Builds a fresh model that copies only base info, form definition and labels
                    // from the presenter's detail. That reduced model goes to the edit screen as
                    // an extra, with request code 103.
                    PotentialReceiveDetailModel model = presenter.getPotentialReceiveDetail();
                    PotentialReceiveDetailModel detailModel = new PotentialReceiveDetailModel();
                    detailModel.setBaseInfo(model.getBaseInfo());
                    detailModel.setFormDef(model.getFormDef());
                    detailModel.setLabelsModel(model.getLabelsModel());
                    TrackUtil.trackEvent("native_custom_2_4_ClueDetail", "prospect_detail_edit_customer");
                    Intent intent = new Intent(getActivity(), CustomerEditActivity.class);
                    intent.putExtra("CUSTOMER_ID", presenter.getCustomerId());
                    intent.putExtra("CUSTOMER_POTRNTIAL_DATA", detailModel);
                    intent.putExtra("CUSTOMER_TYPE", 0);
                    startActivityForResult(intent, 103);
                } else {
                    showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //添加跟进
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null && presenter.isPotentialEnabled()) {
                    TrackUtil.trackEvent("native_custom_2_4_ClueDetail", "prospect_detail_add_follow");
                    // Opens the follow-up screen for this customer with userType 0 and request
                    // code 1.
                    Intent intent = new Intent(context, AddFollowUpActivity.class);
                    intent.putExtra("customerId", presenter.getCustomerId());
                    intent.putExtra("userType", 0);
                    startActivityForResult(intent, 1);
                } else {
                    showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //放弃客户
        abandonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null && presenter.isPotentialEnabled()) {
                    // The abandon action runs only after confirmation. On yes it records the event
                    // and calls presenter.refreshData(); cancel does nothing.
                    showTipHandleDialog("提示", "确定放弃所选客户吗?", new TipHandleListener() {
                        @Override
                        public void onYesClick() {
                            TrackUtil.trackEvent("native_custom_2_4_ClueDetail", "prospect_detail_abandon_customer");
                            presenter.refreshData();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //说明
        explainIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The explain screen receives three presenter flags (transferable, deletable,
                // followable) under its own extra names.
                Intent intent = new Intent(getActivity(), CustomerExplainActivity.class);
                intent.putExtra("extrasFocusPoint", presenter.isTransferable());
                intent.putExtra("extrasBusPoint", presenter.isDeletable());
                intent.putExtra("extrasWillingNess", presenter.isFollowable());
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void init() {
        // Order matters here: arguments are read before the presenter is built with customerId,
        // views are bound before any presenter callback can touch them, and the presenter must
        // exist before checkAuthThenStart calls start.
        super.init();
        // Registers for the two refresh events below; onDestroyView unregisters, and both calls
        // must stay paired to avoid a leaked or duplicate subscription.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Without arguments customerId keeps its default 0 and checkAuth stays false, so the
        // presenter starts at once with id 0.
        if (bundle != null) {
            customerId = bundle.getLong("customerId");
            checkAuth = bundle.getBoolean("check_auth");
        }

        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("potCustId", customerId);
        TrackUtil.trackEventWithParams("app_10103", "prospect_detail_id", params);

        titleBar = (BGATitleBar) mLayoutMain.findViewById(R.id.title);
        nameText = (TextView) mLayoutMain.findViewById(R.id.potential_detail_title_ctv);
        aireContainer = (LinearLayout) mLayoutMain.findViewById(R.id.aire_re_content_container);
        aireHeaderLayout = (LinearLayout) mLayoutMain.findViewById(R.id.potential_detail_aire_content_re);
        aireEmptyLayout = (LinearLayout) mLayoutMain.findViewById(R.id.potential_detail_aire_empty_content);
        aireEmptyView = mLayoutMain.findViewById(R.id.potential_detail_aire_empty);
        tabBar = (TabBarViewPage) mLayoutMain.findViewById(R.id.potential_detail_tab);
        viewPager = (NoScrollViewPager) mLayoutMain.findViewById(R.id.potential_detail_view_pager);
        callLayout = (LinearLayout) mLayoutMain.findViewById(R.id.potential_detail_call_content);
        callText = (TextView) mLayoutMain.findViewById(R.id.potential_detail_call_tv);
        editLayout = (LinearLayout) mLayoutMain.findViewById(R.id.potential_detail_edit_content);
        followLayout = (LinearLayout) mLayoutMain.findViewById(R.id.potential_detail_follow_content);
        abandonLayout = (LinearLayout) mLayoutMain.findViewById(R.id.potential_detail_abandon_content);
        tagLayout = (MultiLineTagLayout) mLayoutMain.findViewById(R.id.potential_detail_tags_container);
        recommendLayout = (LinearLayout) mLayoutMain.findViewById(R.id.aire_re_content_layout);
        contentContainer = (LinearLayout) mLayoutMain.findViewById(R.id.potential_detail_container);
        avatarText = (TextView) mLayoutMain.findViewById(R.id.potential_detail_pic_person);
        explainIcon = (ImageView) mLayoutMain.findViewById(R.id.potential_detail_customer_explain);
        chanceLayout = (LinearLayout) mLayoutMain.findViewById(R.id.potential_detail_chance_layout);
        divider = mLayoutMain.findViewById(R.id.potential_detail_chance_divider);
        chanceDetailContainer = (LinearLayout) mLayoutMain.findViewById(R.id.potential_detail_chance_content_container);
        extraContainer = (LinearLayout) mLayoutMain.findViewById(R.id.potential_detail_aire_container);
        countdownText = (TextView) mLayoutMain.findViewById(R.id.potential_detail_chance_content);

        // The helper switches between progress, error and content states around contentContainer.
        // Its retry button restarts the presenter directly and does not repeat the auth check.
        viewStatusHelper = new ViewDataStatusHelper(mLayoutMain);
        viewStatusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        presenter = new CustomerDetailPotentialPresenter(this,
                CustomerDetailRepository.getInstance(),
                CustomerRepository.getInstance(), context, customerId);
        checkAuthThenStart(customerId);
    }

    /**
     * When checkAuth is set, the progress state is shown and the presenter starts only after the
     * auth check succeeds. A refused check finishes the activity, and an error shows the error
     * state. Without the flag the presenter starts at once.
     */
    private void checkAuthThenStart(long customerId) {
        if (checkAuth) {
            setViewVisible(BaseView.ViewVisibleType.ProgressView);
            CheckAuthUtils.checkAuth((BaseFragActivity) context, false, customerId, new OnCheckAuthListener() {
                @Override
                public void onAuthFail() {
                    context.finish();
                }

                @Override
                public void onAuthSuccess(Object obj) {
                    presenter.start();
                }

                @Override
                public void onError(String msg) {
                    setViewVisible(BaseView.ViewVisibleType.ErrorView);
                }
            });
        } else {
            presenter.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailAllRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == 0) {
            presenter.setEditable(event.needRefresh);
            presenter.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainPotentialRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == 0) {
            finishView();
        }
    }

    @Override
    public void showFragmentTabs(String[] titles, final List<Fragment> fragments, int currentPosition) {
        if (fragments == null || fragments.size() <= 0 || !isAdded()) {
            return;
        }
        tabBar.clear();
        this.fragments = fragments;
        addTabs(titles, fragments, tabBar);
        setupPagerAdapter(fragments);
        tabBar.setViewPager(viewPager);
        // Page-change callbacks do not fire for the initial page, so the first tab's page-view
        // tracking is recorded here when the start position is 0.
        if (currentPosition == 0) {
            TrackUtil.trackDuration("native_custom_2_4_ClueDetailClueInfo", "pv", "2c");
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueDetailClueInfo");
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 map to basic info, follow records and source detail
                // tracking; any further tab position records nothing.
                if (position == 0) {
                    TrackUtil.trackDuration("native_custom_2_4_ClueDetailClueInfo", "pv", "2c");
                    StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueDetailClueInfo");
                    TrackUtil.trackEvent("native_custom_2_4_ClueDetail", "prospect_detail_basic");
                } else if (position == 1) {
                    TrackUtil.trackDuration("native_custom_2_4_ClueDetailFollowRecord", "pv", "2c");
                    StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueDetailFollowRecord");
                    TrackUtil.trackEvent("native_custom_2_4_ClueDetail", "prospect_detail_follow");
                } else if (position == 2) {
                    TrackUtil.trackDuration("native_custom_2_4_ClueDetailSourceDetail", "pv", "2c");
                    StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueDetailSourceDetail");
                    TrackUtil.trackEvent("native_custom_2_4_ClueDetail", "prospect_detail_ad_supply");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps one page on each side of the current one alive, so a neighbouring child fragment
        // is not rebuilt when the user switches to it.
        viewPager.setOffscreenPageLimit(1);
        // Runs after addTabs, which selects tab 0, so the requested currentPosition is what the
        // user finally sees.
        tabBar.setCurrentTabViewPage(currentPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume starts and onPause ends the statistics page for the detail screen, so every
        // resume is matched by one pause.
        TrackUtil.trackDuration("native_custom_2_4_ClueDetail", "pv", "2c");
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueDetail");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_ClueDetail");
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showToast(text);
    }

    @Override
    public void showPotentialReceiveDetail(PotentialReceiveDetailModel model) {
        if (model == null) {
            return;
        }
        PotentialDetailPresetFieldsModel potentialDetailPresetFieldsModel = model.getBaseInfo().getPotentialDetailPresetFieldsModel();

        if (potentialDetailPresetFieldsModel == null) {
            return;
        }
        receiveDetail = model;
        nameText.setText(potentialDetailPresetFieldsModel.potCustName);
        TextView customerType = (TextView) mLayoutMain.findViewById(R.id.pc_notice_customer_ctv);
        // 客户分组名
        String groupId = model.getBaseInfo().getPotentialDetailPresetFieldsModel().getGroupId();
        // The group id is mapped to a fixed label by getGroupName; any unknown id, null included,
        // shows the ungrouped label.
        customerType.setText(getGroupName(groupId));
        // Must run before the owner check at the end of this method, because refreshTags creates
        // the tagEditButton instance whose visibility is set there.
        refreshTags();
        //设置头像，根据性别绘制不同头像
        avatarText.setBackground(ResourcesManager.getDrawable(getHeadPortraitRes(model.getBaseInfo().getPotentialDetailPresetFieldsModel().gender)));
        // The avatar shows the first character of the trimmed name; for example " 张三 " trims to
        // "张三" and displays "张". A null or blank name leaves the avatar text unchanged.
        if (potentialDetailPresetFieldsModel.potCustName != null && !potentialDetailPresetFieldsModel.potCustName.trim().isEmpty()) {
            String name = String.valueOf(potentialDetailPresetFieldsModel.potCustName.trim().charAt(0));
            if (!TextUtils.isEmpty(name)) {
                avatarText.setText(name);
            }
        }
        avatarText.setVisibility(View.VISIBLE);
        // The recommendation area is shown or hidden from the presenter's editable flag, which the
        // all-refresh event can change.
        if (presenter.isEditable()) {
            showRecommendArea();
        } else {
            hideRecommendArea();
        }
        //客户电话号码
        List<MobilePhoneModel> mobilePhoneModelList = potentialDetailPresetFieldsModel.mobilePhone;
        TelephoneModel telephoneModel = potentialDetailPresetFieldsModel.telephone;
        List<String> mobilePhones = new ArrayList<>();

        // Collects every non-null mobile entry's number, then appends the landline number if there
        // is one. The combined list is handed to the presenter with setSelectedTags.
        if (mobilePhoneModelList != null) {
            for (int i = 0; i < mobilePhoneModelList.size(); i++) {
                if (mobilePhoneModelList.get(i) != null) {
                    mobilePhones.add(mobilePhoneModelList.get(i).number);
                }
            }
        }
        if (telephoneModel != null && telephoneModel.number != null) {
            mobilePhones.add(telephoneModel.number);
        }
        presenter.setSelectedTags(mobilePhones);
        // The call button is enabled only when the mobile list itself is non-null and at least one
        // number was collected. A customer with only a landline and a null mobile list therefore
        // gets a disabled button.
        if (potentialDetailPresetFieldsModel.mobilePhone != null && mobilePhones.size() > 0) {
            enableCallButton();
        } else {
            disableCallButton();
        }

        //是否有操作按钮的权限
        LinearLayout operateLayout = mLayoutMain.findViewById(R.id.potential_detail_operate_container);
        // Any non-zero isOwner value counts as owner. Non-owners lose the whole operate bar
        // (removed with GONE) and the tag edit button (hidden with INVISIBLE, so it keeps its
        // place in the tag row).
        boolean isOwner = potentialDetailPresetFieldsModel.isOwner != 0;
        presenter.setOwnerFlag(isOwner);
        if (!isOwner) {
            operateLayout.setVisibility(View.GONE);
            tagEditButton.setVisibility(View.INVISIBLE);
        } else {
            operateLayout.setVisibility(View.VISIBLE);
            tagEditButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps gender "1" to the male drawable name and "2" to the female one. Every other value, null
     * included, gives the unknown-head drawable; the result is a resource name that is resolved
     * through ResourcesManager.
     */
    public String getHeadPortraitRes(String gender) {
        String resId;
        if ("1".equals(gender)) {
            resId = "customer_head_portrait_man";
        } else if ("2".equals(gender)) {
            resId = "customer_head_portrait_women";
        } else {
            resId = "customer_head_portrait_unknown";
        }
        return resId;
    }

    /**
     * 分组名称
     */
    private String getGroupName(String groupId) {
        // Maps "-1" to ungrouped, "0" to low, "1" to medium and "2" to high intention. Any other
        // id falls through to the ungrouped label as well; for example "3" shows "未分组".
        if (TextUtils.equals(groupId, "-1")) {
            return "未分组";
        } else if (TextUtils.equals(groupId, "0")) {
            return "低意向";
        } else if (TextUtils.equals(groupId, "1")) {
            return "中意向";
        } else if (TextUtils.equals(groupId, "2")) {
            return "高意向";
        }
        return "未分组";
    }

    @Override
    public void showAireCommend(CustomerDetailAireCommendModel model) {
        // A null model hides the recommendation area and leaves the rest of the block as it was.
        if (model == null) {
            hideRecommendArea();
            return;
        }
        int wish = model.getWishCount();
        // A wish count of zero or more shows aireEmptyLayout with the wish layout set to that
        // count and hides aireEmptyView; a negative count reverses those two views.
        if (wish >= 0) {
            showAireContent();
            WishLayout wishLayout = (WishLayout) mLayoutMain.findViewById(R.id.potential_detail_wish_layout);
            wishLayout.show(wish);
        } else {
            showAireEmptyState();
        }
        if (model.hasRecommendAreaLayout()) {
            showRecommendArea();
        } else {
            hideRecommendArea();
        }
        // Existing rows are removed first so repeated calls do not stack duplicate label rows. One
        // row is inflated per dynamic label; with no labels the container is hidden.
        aireContainer.removeAllViewsInLayout();
        if (model.getDynamicStr() != null && model.getDynamicStr().size() > 0) {
            for (int i = 0; i < model.getDynamicStr().size(); i++) {
                CustomerDetailAireCommendModel.DynamicLable dynamicLabel = model.getDynamicStr().get(i);
                View item = View.inflate(context, R.layout.aire_re_content_item, null);
                TextView descText = (TextView) item.findViewById(R.id.aire_re_item_desc_ctv);
                TextView valueText = (TextView) item.findViewById(R.id.aire_re_item_value_ctv);
                descText.setText(dynamicLabel.getTextValue());
                valueText.setText(dynamicLabel.getValueText());
                aireContainer.addView(item);
            }
            showAireTags();
        } else {
            hideAireTags();
        }
    }

    @Override
    public void showPotentialOpportunity(CustomerDetailPotentialOpportunityModel potentialOpportunityModel) {
        // When labels are disabled in the presenter the opportunity block is hidden and the model
        // is not read at all.
        if (!presenter.isLabelEnabled()) {
            chanceLayout.setVisibility(View.GONE);
            return;
        }
        // The remaining time is the chance end time minus the server time, both taken from the
        // model. A zero or negative difference means the chance has ended and hides the block.
        long diffTime = potentialOpportunityModel.getChanceEndTime() - potentialOpportunityModel.getServerTime();
        if (diffTime <= 0) {
            chanceLayout.setVisibility(View.GONE);
        } else {
            chanceLayout.setVisibility(View.VISIBLE);
            String time = Utils.formatDuration(diffTime);
            SpannableString spannableString = new SpannableString(time);
            // The day character and the two-character hour unit in the formatted text are coloured
            // black; the day span is added only when the text contains a day part.
            if (time.contains("天")) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), time.indexOf("天"), time.indexOf("天") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), time.indexOf("小时"), time.indexOf("小时") + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            countdownText.setText(spannableString);
            if (potentialOpportunityModel.getChanceDetail() != null && potentialOpportunityModel.getChanceDetail().size() > 0) {
                // Old rows are cleared only when new detail rows exist, so an empty detail list
                // leaves any previous rows in place.
                chanceDetailContainer.removeAllViews();
                for (int i = 0; i < potentialOpportunityModel.getChanceDetail().size(); i++) {
                    View item = View.inflate(context, R.layout.customer_detail_potential_opportunity_item, null);
                    TextView titleText = (TextView) item.findViewById(R.id.customer_detail_pot_opp_item_title);
                    TextView valueText = (TextView) item.findViewById(R.id.customer_detail_pot_opp_item_value);
                    titleText.setText(potentialOpportunityModel.getChanceDetail().get(i).getTitleText());
                    valueText.setText(potentialOpportunityModel.getChanceDetail().get(i).getValueText());
                    item.setVisibility(View.VISIBLE);
                    chanceDetailContainer.addView(item);
                    //增加之间的分割线
                    if (i != potentialOpportunityModel.getChanceDetail().size() - 1) {
                        View divider = new View(context);
                        int height = DisplayUtil.dp2px(context, 11);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                        divider.setLayoutParams(layoutParams);
                        chanceDetailContainer.addView(divider);
                    }
                }
            }
        }
    }

    /**
     * A lead is invalid only when its status string is "99". With no cached detail it is treated
     * as valid, so the mark-invalid menu item starts out enabled.
     */
    private boolean isPotCustValid() {
        // 99无效
        if (receiveDetail == null) {
            return true;
        }
        String potCustStatus = receiveDetail.getBaseInfo().getPotentialDetailPresetFieldsModel().potCustStatus;
        return !"99".equals(potCustStatus);
    }

    @Override
    public void showLoading() {
        // Shows the base fragment's dialog with no message and the second flag false.
        super.showDialog(null, false);
    }

    @Override
    public void onFormLoaded() {
        // This event reaches every registered subscriber, including this fragment's own handler
        // above, which finishes the page on code 0.
        EventBus.getDefault().post(new CustomerMainPotentialRefreshEvent(0));
    }

    public void enableCallButton() {
        // The enabled look is paired with clickable true; disableCallButton sets a grey look and
        // clickable false, so a customer with no phone cannot trigger the call listener.
        callLayout.setBackground(ResourcesManager.getDrawable("bg_selector_button_round_corner_blue"));
        callText.setTextColor(Color.WHITE);
        callLayout.setClickable(true);
    }

    public void disableCallButton() {
        callLayout.setBackground(ResourcesManager.getDrawable("bg_purple_to_blue_corner_pressed_gray"));
        callText.setTextColor(Color.LTGRAY);
        callLayout.setClickable(false);
    }

    public boolean isAiRecommendEnabled() {
        return presenter.isAiRecommendEnabled();
    }

    @Override
    public void showTagGroups(List<TagModel> totalTagList, List<TagModel> selectedList, List<TagModel> customGroupTabList) {
        // Opens the tag editing popup. Selected tag ids are handed to presenter.setCustomerIds and
        // tracked; selected names are only logged.
        super.showTagEditPopup(totalTagList, selectedList, customGroupTabList, new OnYesBtnClickListener() {
            @Override
            public void onTagIdsSelected(List<Long> tagIds) {
                presenter.setCustomerIds(tagIds);
                TrackUtil.trackEvent("native_custom_2_4_ClueDetail", "prospect_detail_add_label");
            }

            @Override
            public void onTagNamesSelected(List<String> tagNames) {
                Log.e("1", tagNames.size() + "");
            }
        });
    }

    @Override
    public void showEmptyState(boolean flag) {
        // Enables or disables the tag edit button that refreshTags created most recently.
        tagEditButton.setEnabled(flag);
    }

    @Override
    public void showCustomerInfo(String phone, String extension, String callKeyId) {
        // Shows a tip dialog with phone, extension and call key id, and passes no button listener.
        super.showTipDialog(phone, extension, callKeyId, (CustomerBaseContract.TipOneBtnHandleListener) null);
    }

    @Override
    public void showTags(List<TagModel> tags) {
        // Ignores the given list and redraws the tag row from the presenter's current tags.
        refreshTags();
    }

    @Override
    public void finishView() {
        // Assumes the fragment is still attached; both the back button and the close event finish
        // the whole host activity.
        getActivity().finish();
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewShowType) {
        viewStatusHelper.setViewShowType(viewShowType, contentContainer);
    }

    private void addTabs(String[] titles, final List<Fragment> fragments, TabBarViewPage tabBarViewPage) {
        // Each title is paired with the fragment at the same index, so titles must not outnumber
        // fragments. On KitKat and newer every tab gets weight 1 and bottom gravity, which splits
        // the row into equal-width tabs.
        for (int i = 0; i < titles.length; i++) {
            View ctv = createTabView(titles[i]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                params.gravity = Gravity.BOTTOM;
                ctv.setLayoutParams(params);
            }
            tabBar.addTab(ctv, "1", fragments.get(i), true);
        }
        // Selects tab 0 as a baseline; showFragmentTabs then selects the requested position.
        tabBar.setCurrentTabViewPage(0);
    }

    private void setupPagerAdapter(final List<Fragment> fragments) {

        // Uses the child fragment manager, so the tab fragments belong to this fragment and share
        // its lifecycle.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes the pager treat every page as changed whenever the
                // adapter is notified, so all pages are recreated from the current list.
                return POSITION_NONE;
            }
        };

        viewPager.setAdapter(adapter);
    }

    private View createTabView(String text) {
        CustomerDetailTabItem tabItem = new CustomerDetailTabItem(context);
        tabItem.setTitle(text);
        return tabItem;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in init, so the fragment stops receiving refresh events once
        // its view is gone.
        EventBus.getDefault().unregister(this);
    }

    public void setPresenter(CustomerDetailContract.CustomerDetailBasePresenter presenter) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_detail_potential;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    private void showAireEmptyState() {
        // Shows only the empty indicator view and hides the content layout.
        aireEmptyLayout.setVisibility(View.GONE);
        aireEmptyView.setVisibility(View.VISIBLE);
    }

    private void showAireContent() {
        // Shows the content layout and hides the empty indicator view.
        aireEmptyLayout.setVisibility(View.VISIBLE);
        aireEmptyView.setVisibility(View.GONE);
    }

    private void hideAireTags() {
        aireContainer.setVisibility(View.GONE);
    }

    private void showAireTags() {
        aireContainer.setVisibility(View.VISIBLE);
    }

    private void hideRecommendArea() {
        recommendLayout.setVisibility(View.GONE);
    }

    private void showRecommendArea() {
        recommendLayout.setVisibility(View.VISIBLE);
    }

    private void refreshTags() {
        // Clears the whole row, including the previous edit button, and rebuilds it from the
        // presenter's tag list, adding the edit button at the end.
        tagLayout.removeAllViews();
        List<TagModel> tagModels = presenter.getTags3();
        // When potential data is available, rebate labels are inserted at the front: the fulfilled
        // one first, then the participation one, also at index 0. With both flags equal to 1 the
        // order becomes participation, fulfilled, then the existing tags.
        if (presenter.isPotentialEnabled()) {
            PotentialLabelsModel labels = presenter.getPotentialLabels();
            int ParticipateInRebate = labels.getFyPlanLabels().getParticipateInRebate();
            int rebateLabels = labels.getFyPlanLabels().getFulfillRebate();
            if (rebateLabels == 1) {
                tagModels.add(0, createRebateLabel("满足返款"));
            }
            if (ParticipateInRebate == 1) {
                tagModels.add(0, createRebateLabel("参与返款"));
            }
        }
        if (tagModels != null && tagModels.size() > 0) {
            for (int i = 0; i < tagModels.size(); i++) {
                View item = View.inflate(context, R.layout.customer_detail_tag_item, null);
                TextView textView = (TextView) item.findViewById(R.id.customer_detail_tag_text);
                TagModel tagModel = tagModels.get(i);
                textView.setText(tagModel.getTagName());
                // Importance 1 gets the important colours and background and any other value gets
                // the normal ones. A business tag, such as a rebate label, then overrides either
                // style with the business colours.
                if (tagModel.importance == 1) {
                    textView.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_important_select"));
                    textView.setBackground(ResourcesManager.getDrawable("tags_important_bg_corner"));
                } else {
                    textView.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_normal_select"));
                    textView.setBackground(ResourcesManager.getDrawable("tags_normal_bg_corner"));
                }

                if (tagModels.get(i).getBusiness()) {
                    textView.setTextColor(ResourcesManager.getColorByName("customer_business_char"));
                    textView.setBackground(ResourcesManager.getDrawable("customer_business_background"));
                }
                tagLayout.addView(item);
            }
        }

        // A new button is inflated on every refresh, so the field always refers to the button
        // currently in the row. Fewer than five tags, counting the rebate labels, shows "添加" with
        // the add icon; five or more shows "修改" with the edit icon.
        tagEditButton = (TextView) View.inflate(context, R.layout.customer_detail_tag_edit, null);
        if (tagModels == null || tagModels.size() < 5) {
            tagEditButton.setText("添加");
            setTextDrawable(tagEditButton, ResourcesManager.getDrawable("user_tags_add"), 0);
        } else {
            tagEditButton.setText("修改");
            setTextDrawable(tagEditButton, ResourcesManager.getDrawable("user_tags_edit"), 0);
        }
        tagEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the edit button asks the presenter to load the customer detail.
                presenter.loadCustomerDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tagLayout.addView(tagEditButton);
    }

    /**
     * Builds an unselected tag with the given name and the business flag set, which gives it the
     * business colours in refreshTags.
     */
    private PotentialTagModel createRebateLabel(String Rebate) {
        PotentialTagModel tagModel = new PotentialTagModel();
        tagModel.setTagName("" + Rebate);
        tagModel.setSelect(false);
        tagModel.setBusiness(true);
        return tagModel;
    }

}
