/*
 * Runs the detail screen for one official customer. init reads the customer id from the arguments,
 * binds the views, and builds and starts a CustomerDetailOfficialPresenter. The presenter answers
 * through the OfficialView callbacks (showReceiveDetail, showAireCommend, showTabs, showTags,
 * setViewVisible) to fill the header, tags, phone button and tab pager. It also holds the state
 * the click handlers read: the editable flag, the collected phone numbers and the tag list.
 * EventBus events reload the data or close the screen, and the header, menu and tab actions open
 * other activities, with request code 102 ending this one with RESULT_OK.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleCreateActivity;
import com.baidu.newbridge.scrumdomain.client.customer.CustomerContactAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerBaseContract;
import com.baidu.newbridge.scrumdomain.client.customer.customview.MultiLineTagLayout;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailAllRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainOfficialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustIdModelSerializable;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAireCommendModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPopWindowModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.AddFollowUpActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerDetailTabItem;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerExplainActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.DynamicAddCloseDealActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.NoScrollViewPager;
import com.baidu.newbridge.scrumdomain.client.customer.view.SelectChangeBelongerActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.WishLayout;
import com.baidu.newbridge.scrumdomain.client.customer2b.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.CustomerDetailContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CompanyPhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerDetailRepository;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerRepository;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TagModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TelephoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.CustomerDetailOfficialPresenter;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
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
import java.util.List;
import java.util.Map;

/**
 * View side of the official-customer detail contract. initEvent dereferences views that init
 * assigns, so it depends on init having run first, and every show callback writes to views bound
 * there.
 */
public class OfficialDetailFragment extends CustomerDetailBaseFragment implements CustomerDetailContract.OfficialView {
    private LinearLayout dynamicContainer, recommendLayout, contactLayout, wishContainer;
    private View wishEmptyView;
    /**
     * addTagButton is recreated on each refreshTags call and stays null until the first one, so
     * code that touches it must run after refreshTags.
     */
    private TextView companyNameView, phoneText, avatarText, addTagButton;
    private MultiLineTagLayout tagLayout;
    private BGATitleBar titleBar;
    private LinearLayout editButton, orderButton, followButton, phoneLayout;
    private NoScrollViewPager viewPager;
    private LinearLayout contentLayout;
    private TabBarViewPage tabBar;
    private ViewDataStatusHelper statusHelper;
    /**
     * Created in init and restarted on retry or refresh events; holds the editable flag, phone
     * numbers, tags and loaded detail that the handlers below read.
     */
    private CustomerDetailContract.OfficialPresenter presenter15;
    /**
     * Last non-null model passed to showReceiveDetail; null until the first load, which the
     * schedule menu action checks before reading it.
     */
    private OfficialReceiveDetailModel detailModel;
    private ImageView explainButton;
    /**
     * Read from the "customerId" argument; Bundle.getLong yields 0 when the key is absent.
     */
    private long customerId;
    /**
     * List from the most recent showTabs call.
     */
    private List<Fragment> fragments;

    /**
     * Forwards to bindPresenter, whose body is empty, so the presenter handed in is not kept; init
     * builds its own instead.
     */
    @Override
    public void setPresenter(CustomerDetailContract.CustomerDetailBasePresenter presenter) {
        bindPresenter(presenter);
    }

    public void bindPresenter(CustomerDetailContract.CustomerDetailBasePresenter presenter) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_official_detail;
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

    /**
     * Stores the id under "customerId", the same key init reads back, so the two must change
     * together.
     */
    public static OfficialDetailFragment newInstance(long id) {
        OfficialDetailFragment fragment = new OfficialDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("customerId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the title-bar menu from permissions: the change-owner item only when
     * CustomerAuthManager.canAlterCustomer() is true, the schedule item only when
     * canUseOaCalendar() is true, and the SMS item unconditionally. Without both permissions the
     * menu has one entry. The listener picks its action by comparing the clicked label string, so
     * the labels added here and the equals checks below must stay identical.
     */
    private void showTitleBarMenu() {
        List<CustomerDetailPopWindowModel> popWindowList = new ArrayList<>();
        if (CustomerAuthManager.canAlterCustomer()) {
            popWindowList.add(createEnabledPopModel("变更归属人"));
        }
        popWindowList.add(createEnabledPopModel("发送短信"));
        if (CustomerAuthManager.canUseOaCalendar()) {
            popWindowList.add(createEnabledPopModel("新建日程"));
        }
        showTitleBarRightPopWindow(popWindowList, titleBar.getRightCtv(), 1,
                new CustomerBaseFragment.TitleBarRightClickListener() {
                    @Override
                    public void onTitleBarItemClick(String menuStr) {
                        // Any menu action is refused with a toast until the presenter reports the
                        // detail as editable, which also covers a presenter that is still null.
                        if (presenter15 == null || !presenter15.isEditable()) {
                            showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                            return;
                        }
                        if ("变更归属人".equals(menuStr)) {
                            // The single customer id is wrapped in a one-element string list
                            // inside a serializable bean, the shape the owner-change screen
                            // receives under "custid".
                            long custId = presenter15.getCustomerId();
                            List<String> ids = new ArrayList<>();
                            ids.add(String.valueOf(custId));

                            CustIdModelSerializable bean = new CustIdModelSerializable();
                            bean.setCustId(ids);

                            if (ids.isEmpty()) {
                                showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                                return;
                            }

                            TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_change_owner");
                            Intent intent = new Intent(getActivity(), SelectChangeBelongerActivity.class);
                            intent.putExtra("custid", bean);
                            intent.putExtra("customerType", 1);
                            // Request code 102 is the one onActivityResult acts on: a RESULT_OK
                            // return closes this screen with RESULT_OK as well.
                            startActivityForResult(intent, 102);

                        } else if ("发送短信".equals(menuStr)) {
                            // getSelectedTags holds the phone numbers gathered in
                            // showReceiveDetail; an empty or null list means no number to text, so
                            // only a toast is shown.
                            if (presenter15.getSelectedTags() != null && presenter15.getSelectedTags().size() > 0) {
                                checkSmsPermissionAndSelect(presenter15.getSelectedTags(),
                                        presenter15.getCustomerId(), 1);
                            } else {
                                showToast("客户没有手机号");
                            }

                        } else if ("新建日程".equals(menuStr)) {
                            Intent intent = new Intent(context, ScheduleCreateActivity.class);
                            // Without a loaded detail model the schedule screen still opens, just
                            // without the relation id, type and name extras.
                            if (detailModel != null) {
                                intent.putExtra("INTENT_RELATION_ID",
                                        detailModel.getBaseInfo().getOfficialDetailPresetFieldsModel().id);
                                intent.putExtra("INTENT_RELATION_TYPE", 1);
                                intent.putExtra("INTENT_RELATION_NAME",
                                        detailModel.getBaseInfo().getOfficialDetailPresetFieldsModel().custName);
                            }
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {
        // The delegate's left button closes the hosting activity, its right button opens the menu,
        // and the title and secondary callbacks do nothing.
        titleBar.a(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finishView();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                // getActivity() is null once the fragment is detached; the menu and its intents
                // need a host, so a toast is shown instead.
                if (getActivity() != null) {
                    showTitleBarMenu();
                } else {
                    showToast("页面异常");
                }

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
        // 拨打电话
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler checks the number list itself as well as relying on
                // disablePhoneButton's clickable state, and passes the whole list so the user can
                // pick one to dial.
                if (!presenter15.getSelectedTags().isEmpty()) {
                    TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_phone");
                    selectPhoneNumForCall(presenter15.getSelectedTags(), presenter15.getCustomerId(), 1);
                }
                // The Sensors click tracking call runs on every path of each handler, including
                // the early-return branches below.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 编辑详情
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter15 == null || !presenter15.isEditable()) {
                    showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only base info, form definition and labels are copied into a fresh model, so the
                // edit screen receives just those three parts of the loaded detail.
                OfficialReceiveDetailModel officialModel = presenter15.getReceiveDetail();
                OfficialReceiveDetailModel sendBean = new OfficialReceiveDetailModel();

                sendBean.setBaseInfo(officialModel.getBaseInfo());
                sendBean.setFormDef(officialModel.getFormDef());
                sendBean.setLabelsModel(officialModel.getLabelsModel());

                Intent intent = new Intent(getActivity(), CustomerEditActivity.class);
                intent.putExtra("CUSTOMER_ID", presenter15.getCustomerId());
                intent.putExtra("CUSTOMER_OffICIAL_DATA", sendBean);
                intent.putExtra("CUSTOMER_TYPE", 1);
                // Started for a result with request code 104 and customer type 1.
                startActivityForResult(intent, 104);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 添加跟进
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter15 == null || !presenter15.isEditable()) {
                    showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_add_follow");
                Intent intent = new Intent(context, AddFollowUpActivity.class);
                intent.putExtra("customerId", presenter15.getCustomerId());
                intent.putExtra("userType", 1);
                startActivityForResult(intent, 103);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 添加订单
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter15 == null || !presenter15.isEditable()) {
                    showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_add_order");

                // Opened with startActivity, so no result comes back from the add-order screen.
                Intent intent = new Intent(getActivity(), DynamicAddCloseDealActivity.class);
                intent.putExtra("CUSTOMER_Id", presenter15.getCustomerId());
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        explainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CustomerExplainActivity.class);
                // Passes three presenter flags (received, creator, read-only) under the
                // explanation screen's extra keys.
                intent.putExtra("extrasFocusPoint", presenter15.isReceived());
                intent.putExtra("extrasBusPoint", presenter15.isCreator());
                intent.putExtra("extrasWillingNess", presenter15.isReadOnly());
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Order matters: the EventBus registration, the id read and every findViewById happen before
     * the presenter is created and started, so any callback the presenter makes finds customerId
     * set and the views assigned.
     */
    @Override
    protected void init() {
        super.init();
        // greenrobot EventBus throws if the same subscriber is registered twice, so the check
        // keeps a repeated init from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            customerId = bundle.getLong("customerId");
        }
        // Reports the customer id to tracking before any data is requested; with no arguments the
        // value sent is 0.
        Map<Object, Object> dic = new HashMap<>();
        dic.put("custId", customerId);
        TrackUtil.trackEventWithParams("app_10003", "cust_detail_id", dic);

        titleBar = (BGATitleBar) mLayoutMain.findViewById(R.id.customer_detail_title);
        companyNameView = (TextView) mLayoutMain.findViewById(R.id.customer_company_name_text_view);
        dynamicContainer = (LinearLayout) mLayoutMain.findViewById(R.id.user_dynamic_container);
        contactLayout = (LinearLayout) mLayoutMain.findViewById(R.id.customer_contact_count_view);
        wishContainer = (LinearLayout) mLayoutMain.findViewById(R.id.customer_detail_wish_page);
        wishEmptyView = mLayoutMain.findViewById(R.id.customer_detail_wish_empty);
        tabBar = (TabBarViewPage) mLayoutMain.findViewById(R.id.user_tab_bar);
        viewPager = (NoScrollViewPager) mLayoutMain.findViewById(R.id.user_detail_view_pager);
        phoneLayout = (LinearLayout) mLayoutMain.findViewById(R.id.user_phone_button);
        phoneText = (TextView) mLayoutMain.findViewById(R.id.user_tv_phone);
        editButton = (LinearLayout) mLayoutMain.findViewById(R.id.user_edit_button);
        followButton = (LinearLayout) mLayoutMain.findViewById(R.id.user_follow_button);
        orderButton = (LinearLayout) mLayoutMain.findViewById(R.id.user_order_button);
        tagLayout = (MultiLineTagLayout) mLayoutMain.findViewById(R.id.user_tags_group);
        recommendLayout = (LinearLayout) mLayoutMain.findViewById(R.id.user_recommended_area);
        avatarText = (TextView) mLayoutMain.findViewById(R.id.bridge_customer_avatar_tv);
        contentLayout = (LinearLayout) mLayoutMain.findViewById(R.id.content_layout);
        explainButton = (ImageView) mLayoutMain.findViewById(R.id.explain_button);

        // The status helper switches contentLayout between content and the loading, empty or error
        // states chosen in setViewVisible.
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry just restarts the presenter; presenter15 is assigned a few statements
                // later, before the user can reach this button.
                presenter15.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        presenter15 = new CustomerDetailOfficialPresenter(this,
                CustomerDetailRepository.getInstance(), CustomerRepository.getInstance(), context, customerId);
        presenter15.start();
    }


    /**
     * Only events with code 0 are handled: the editable flag is taken from getNeedRefresh() and
     * the whole detail is reloaded. Other codes and null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailAllRefreshEvent event) {
        if (event != null && event.code == 0) {
            presenter15.setEditable(event.getNeedRefresh());
            presenter15.start();
        }
    }

    /**
     * A code-0 event closes the hosting activity; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainOfficialRefreshEvent event) {
        if (event != null && event.code == 0) {
            finishView();
        }
    }

    /**
     * Does nothing for a null or empty fragment list or when the fragment is not attached.
     * Existing tabs are cleared first so a reload does not append a second set. Tabs, adapter and
     * pager link are set up in that order before the listener and the starting tab.
     */
    @Override
    public void showTabs(String[] tabTexts, List<Fragment> fragments, int currentIndex) {
        if (fragments == null || fragments.size() <= 0 || !isAdded()) {
            return;
        }
        tabBar.clear();
        this.fragments = fragments;
        addTabs(tabTexts, fragments, tabBar);
        setupAdapter(fragments);
        tabBar.setViewPager(viewPager);
        // onPageSelected does not report the page shown at start, so a starting index of 0 is
        // tracked here directly.
        if (currentIndex == 0) {
            TrackUtil.trackDuration("native_custom_2_3_CustDetailCustInfo", "pv", "2b");
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailCustInfo");
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position-to-page mapping depends on the contact permission: with it,
                // position 1 is the contact page and order, follow-record and source pages sit at
                // 2, 3 and 4; without it they shift down to 1, 2 and 3. For example position 2 is
                // tracked as the order page with the permission and as follow records without it.
                // Positions past the last mapped one are not tracked, and the contact page records
                // duration only, with no click event.
                if (CustomerContactAuthManager.canReadContact()) {
                    if (position == 0) {
                        TrackUtil.trackDuration("native_custom_2_3_CustDetailCustInfo", "pv", "2b");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailCustInfo");
                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_basic");
                    } else if (position == 1) {
                        TrackUtil.trackDuration("native_custom_2_3_CustDetailContact", "pv", "2b");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailContact");
                    } else if (position == 2) {
                        TrackUtil.trackDuration("native_custom_2_3_CustDetailOrder", "pv", "2b");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailOrder");
                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_order");
                    } else if (position == 3) {
                        TrackUtil.trackDuration("native_custom_2_3_CustDetailFollowRecord", "pv", "2b");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailFollowRecord");
                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_follow");
                    } else if (position == 4) {
                        TrackUtil.trackDuration("native_custom_2_3_CustDetailSourceDetail", "pv", "2b");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailSourceDetail");
                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_ad_supply");
                    }
                } else {
                    if (position == 0) {
                        TrackUtil.trackDuration("native_custom_2_3_CustDetailCustInfo", "pv", "2b");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailCustInfo");
                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_basic");
                    } else if (position == 1) {
                        TrackUtil.trackDuration("native_custom_2_3_CustDetailOrder", "pv", "2b");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailOrder");
                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_order");
                    } else if (position == 2) {
                        TrackUtil.trackDuration("native_custom_2_3_CustDetailFollowRecord", "pv", "2b");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailFollowRecord");
                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_follow");
                    } else if (position == 3) {
                        TrackUtil.trackDuration("native_custom_2_3_CustDetailSourceDetail", "pv", "2b");
                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailSourceDetail");
                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_ad_supply");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Setting the offscreen limit to the page count keeps every tab's page alive instead of
        // recreating distant pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabBar.setCurrentTabViewPage(currentIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page-duration tracking for the whole detail screen; onPause ends the same page
        // name, so the two names must match.
        TrackUtil.trackDuration("native_custom_2_3_CustDetail", "pv", "2b");
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetail");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustDetail");
    }


    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * A null model is ignored and leaves the screen as it was. The non-null model is kept in
     * detailModel for the schedule action.
     */
    @Override
    public void showReceiveDetail(OfficialReceiveDetailModel data) {

        if (data != null) {
            detailModel = data;
            companyNameView.setText(data.getBaseInfo().getOfficialDetailPresetFieldsModel().getCompany());
            ((TextView) mLayoutMain.findViewById(R.id.official_group_tv)).setText(getGroupName(
                    data.getBaseInfo().getOfficialDetailPresetFieldsModel().getGroupId()).trim());
            // refreshTags rebuilds addTagButton, so it has to run before the owner check below
            // changes that button's visibility.
            refreshTags();
            // The avatar letter is the first character of the trimmed company name; an empty name
            // leaves the avatar's previous text in place.
            String name = data.getBaseInfo().getOfficialDetailPresetFieldsModel().company.trim();
            String shortName = "";
            if (name.length() > 0) {
                shortName = String.valueOf(name.charAt(0));
            }
            avatarText.setBackground(ResourcesManager.getDrawable(getGenderAvatar(
                    data.getBaseInfo().getOfficialDetailPresetFieldsModel().gender)));
            if (!TextUtils.isEmpty(shortName)) {
                avatarText.setText(shortName);
            }
            avatarText.setVisibility(View.VISIBLE);
            // 如果是已跟进就显示aire推荐区
            if (presenter15.isFollowed()) {
                showRecommend();
            } else {
                hideRecommend();
            }
            // Collects dialable numbers in a fixed order: each non-null mobile entry, then the
            // telephone, then the company phone when their number is present. For example two
            // mobiles and a company phone give three numbers and an enabled phone button, while no
            // numbers disable it.
            List<MobilePhoneModel> phoneList = data.getBaseInfo().getOfficialDetailPresetFieldsModel().getMobilePhone();
            TelephoneModel telList = data.getBaseInfo().getOfficialDetailPresetFieldsModel().getTelephone();
            CompanyPhoneModel comList = data.getBaseInfo().getOfficialDetailPresetFieldsModel().getCompanyPhone();
            List<String> ids = new ArrayList<>();
            if (phoneList != null) {
                for (int i = 0; i < phoneList.size(); i++) {
                    if (phoneList.get(i) != null) {
                        ids.add(phoneList.get(i).number);
                    }
                }
            }
            if (telList != null && telList.number != null) {
                ids.add(telList.number);
            }
            if (comList != null && comList.number != null) {
                ids.add(comList.number);
            }
            presenter15.setSelectedTags(ids);
            if (ids.size() > 0) {
                enablePhoneButton();
            } else {
                disablePhoneButton();
            }
            LinearLayout belongHintLayout = (LinearLayout) mLayoutMain.findViewById(R.id.other_attach_layout);
            // An isOwner value of 1 shows the ownership hint and the add-tag button; any other
            // value hides the hint and makes the button INVISIBLE, so it keeps its space in the
            // tag row.
            int isOwer = data.getBaseInfo().getOfficialDetailPresetFieldsModel().isOwner;
            presenter15.setOwnerFlag(isOwer == 1);
            if (isOwer == 1) {
                belongHintLayout.setVisibility(View.VISIBLE);
                addTagButton.setVisibility(View.VISIBLE);
            } else {
                belongHintLayout.setVisibility(View.GONE);
                addTagButton.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * A null model only hides the recommendation area and leaves wish and dynamic views untouched.
     */
    @Override
    public void showAireCommend(CustomerDetailAireCommendModel data) {
        if (data != null) {
            int wishCount = data.getWishCount();
            // A wish count of 0 still shows the wish layout; only a negative count switches to the
            // empty view.
            if (wishCount >= 0) {
                showWish();
                ((WishLayout) mLayoutMain.findViewById(R.id.customer_detail_wish)).show(wishCount);
            } else {
                hideWish();
            }
            if (data.hasRecommendAreaLayout()) {
                showRecommend();
            } else {
                hideRecommend();
            }
            // Clears the previous dynamic rows before adding one inflated row per entry, so
            // repeated calls do not pile up rows; with no entries the container is hidden.
            dynamicContainer.removeAllViewsInLayout();
            if (data.getDynamicStr() != null && data.getDynamicStr().size() > 0) {
                for (int i = 0; i < data.getDynamicStr().size(); i++) {
                    CustomerDetailAireCommendModel.DynamicLable dy =
                            data.getDynamicStr().get(i);
                    View dynamicGroup = View.inflate(context, R.layout.simple_dynamic_group, null);
                    TextView text1 = (TextView) dynamicGroup.findViewById(R.id.dynamic_str_1);
                    TextView text2 = (TextView) dynamicGroup.findViewById(R.id.dynamic_str_2);
                    text1.setText(dy.getTextValue());
                    text2.setText(dy.getValueText());
                    dynamicContainer.addView(dynamicGroup);
                }
                showDynamic();
            } else {
                hideDynamic();
            }
        } else {
            hideRecommend();
        }
    }

    /**
     * Maps "1" and "2" to the male and female portrait drawables; any other value, null included,
     * gives the unknown portrait. The result is a resource name that ResourcesManager.getDrawable
     * resolves.
     */
    public String getGenderAvatar(String gender) {
        if ("1".equals(gender)) {
            return "customer_head_portrait_man";
        } else if ("2".equals(gender)) {
            return "customer_head_portrait_women";
        } else {
            return "customer_head_portrait_unknown";
        }
    }

    /**
     * Maps the group ids "-1", "0", "1" and "2" to their labels; an unknown or null id falls back
     * to the same label as "-1".
     */
    private String getGroupName(String groupId) {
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
    public void showLoading() {
        // Shows the base fragment's dialog with a null message and false as its second argument.
        super.showDialog(null, false);
    }

    @Override
    public void finishView() {
        getActivity().finish();
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType visibleType) {
        // Lets the status helper decide whether the content layout or a loading, empty or error
        // state is visible.
        statusHelper.setViewShowType(visibleType, contentLayout);
    }

    /**
     * The result is set before finishing so the activity that opened this screen receives
     * RESULT_OK.
     */
    public void finishWithResult() {
        getActivity().setResult(Activity.RESULT_OK);
        finishView();
    }

    /**
     * Clickability is switched together with the look, so a disabled button ignores taps without
     * any extra check.
     */
    public void enablePhoneButton() {
        phoneLayout.setBackground(ResourcesManager.getDrawable(
                "bg_selector_button_round_corner_blue"));
        phoneText.setTextColor(Color.WHITE);
        phoneLayout.setClickable(true);
    }

    public void disablePhoneButton() {
        phoneLayout.setBackground(ResourcesManager.getDrawable(
                "bg_purple_to_blue_corner_pressed_gray"));
        phoneText.setTextColor(Color.LTGRAY);
        phoneLayout.setClickable(false);
    }

    /**
     * Ownership comes from the presenter's official-owner flag.
     */
    public boolean hasPermission() {
        return presenter15.isOfficialOwner();
    }


    /**
     * Only request code 102 with RESULT_OK does anything, closing this screen with RESULT_OK too;
     * other codes and results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102:
                    finishWithResult();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in init; since init checks isRegistered first, a re-created
        // view registers again cleanly.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 将titles中的i个标题和对应的i个fragment加入到tabBar
     */
    private void addTabs(String[] tabTexts, List<Fragment> fragments, TabBarViewPage tabBar) {
        for (int i = 0; i < tabTexts.length; i++) {
            View tabView = createTabView(tabTexts[i]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                param.gravity = Gravity.BOTTOM;
                tabView.setLayoutParams(param);
            }
            if (fragments.size() > 4) {
                tabBar.addTab(tabView, "1", fragments.get(i), false, true);
            } else {
                tabBar.addTab(tabView, "1", fragments.get(i), true);
            }
        }
        tabBar.setCurrentTabViewPage(0);

    }

    /**
     * The adapter reads the given list on each call, so later changes to that list reach the
     * pager. The empty destroyItem keeps pages in place instead of removing them, and
     * POSITION_NONE makes every data-set change rebuild all pages.
     */
    private void setupAdapter(List<Fragment> fragments) {
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(
                getChildFragmentManager()) {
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
                // 保留页面，不销毁
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };

        viewPager.setAdapter(adapter);
    }

    /**
     * 创建tab标题视图
     */
    private View createTabView(String title) {
        CustomerDetailTabItem tabView = new CustomerDetailTabItem(context);
        tabView.setTitle(title);
        return tabView;
    }

    /**
     * The wish container and its empty view are toggled as a pair, so exactly one of them is
     * visible after either call.
     */
    private void hideWish() {
        wishContainer.setVisibility(View.GONE);
        wishEmptyView.setVisibility(View.VISIBLE);
    }

    private void showWish() {
        wishContainer.setVisibility(View.VISIBLE);
        wishEmptyView.setVisibility(View.GONE);
    }

    private void hideDynamic() {
        dynamicContainer.setVisibility(View.GONE);
    }

    private void showDynamic() {
        dynamicContainer.setVisibility(View.VISIBLE);
    }

    private void hideRecommend() {
        recommendLayout.setVisibility(View.GONE);
    }

    private void showRecommend() {
        recommendLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the three tag groups to the base class's edit dialog. Picked ids go to
     * presenter15.removeByIds and fire the add-label tracking event; picked names are only logged
     * by count.
     */
    @Override
    public void showTagGroups(List<TagModel> group1, List<TagModel> group2, List<TagModel> group3) {
        super.showTagEditDialog(group1, group2, group3, new OnYesBtnClickListener() {
            @Override
            public void onTagIdsSelected(List<Long> ids) {
                presenter15.removeByIds(ids);
                TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_add_label");
            }

            @Override
            public void onTagNamesSelected(List<String> names) {
                Log.e("1", "" + names.size());
            }
        });

    }

    @Override
    public void showLoading(boolean visible) {
        addTagButton.setEnabled(visible);
    }

    @Override
    public void showContactInfo(String name, String tel, String phone) {
        // Shows the base tip dialog for one contact with no button listener attached.
        super.showTipDialog(name, tel, phone, (CustomerBaseContract.TipOneBtnHandleListener) null);
    }

    /**
     * The data argument is not read; tags are rebuilt from the presenter's own list.
     */
    @Override
    public void showTags(List<TagModel> data) {
        refreshTags();
    }

    /**
     * Rebuilds the whole tag row: it clears the layout, draws one view per tag and appends a fresh
     * add/edit button at the end.
     */
    private void refreshTags() {
        tagLayout.removeAllViews();
        List<TagModel> model2 = presenter15.getTags2();
        // While editable, rebate tags are inserted at index 0, fulfil first and participate
        // second, so with both flags at 1 the row starts with the participate tag followed by the
        // fulfil tag.
        if (presenter15.isEditable()) {
            OfficialReceiveDetailModel dModel = presenter15.getReceiveDetail();
            int rebateLabel = dModel.getLabelsModel().getFyPlanLabels().getParticipateInRebate();
            int fullRebate = dModel.getLabelsModel().getFyPlanLabels().getFulfillRebate();
            if (fullRebate == 1) {
                model2.add(0, createTag("满足返款"));
            }
            if (rebateLabel == 1) {
                model2.add(0, createTag("参与返款"));
            }
        }
        if (model2 != null && model2.size() > 0) {
            for (int i = 0; i < model2.size(); i++) {
                View tagLayoutView = View.inflate(context, R.layout.simple_tag_item_layout, null);
                TextView tagText = (TextView) tagLayoutView.findViewById(R.id.user_tag_text);
                TagModel t = model2.get(i);
                tagText.setText(t.getTagName());
                // Importance 1 picks the important colours and anything else the normal ones; a
                // business tag then overrides both, which is how the rebate tags from createTag
                // get their look.
                if (t.importance == 1) {
                    tagText.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_important_select"));
                    tagText.setBackground(ResourcesManager.getDrawable(
                            "tags_important_bg_corner"));
                } else {
                    tagText.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_normal_select"));
                    tagText.setBackground(ResourcesManager.getDrawable(
                            "tags_normal_bg_corner"));
                }
                if (model2.get(i).getBusiness()) {
                    tagText.setTextColor(ResourcesManager.getColorByName("customer_business_char"));
                    tagText.setBackground(ResourcesManager.getDrawable("customer_business_background"));
                }
                tagLayout.addView(tagLayoutView);
            }
        }
        addTagButton = (TextView) View.inflate(context, R.layout.simple_add_tag_layout, null);
        // At five or more tags, the inserted rebate tags included, the trailing button reads as
        // edit with the edit icon; below five it reads as add.
        if (model2 != null && model2.size() >= 5) {
            addTagButton.setText("修改");
            setCompoundDrawableWithPadding(addTagButton, ResourcesManager.getDrawable("user_tags_edit"), 0);
        } else {
            addTagButton.setText("添加");
            setCompoundDrawableWithPadding(addTagButton, ResourcesManager.getDrawable("user_tags_add"), 0);
        }
        addTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the button asks the presenter to load data; the tag groups come back
                // through showTagGroups.
                presenter15.loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tagLayout.addView(addTagButton);
    }

    /**
     * Builds a local display-only tag: unselected and flagged as business so refreshTags draws it
     * in the business style.
     */
    private TagModel createTag(String str) {
        TagModel m = new TagModel();
        m.setTagName("" + str);
        m.setSelect(false);
        m.setBusiness(true);
        return m;
    }


}
