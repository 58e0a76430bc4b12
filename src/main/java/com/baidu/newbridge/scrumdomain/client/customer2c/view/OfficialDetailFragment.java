/*
 * Shows the detail page of one customer and wires its actions. init reads the customer id from the
 * fragment arguments, subscribes to EventBus, binds every view from mLayoutMain and then creates
 * and starts a CustomerDetailOfficialPresenter. The presenter answers through the view callbacks
 * (showOfficialReceiveDetail, showAireCommend, showFragmentTabs, showTags and the others), which
 * fill the header, tags, phone button and tab pages. The title menu and bottom buttons check the
 * presenter's state before starting other activities with request codes 102 to 104, and only an OK
 * result for 102 closes this page. The presenter, the last shown detail model and the tag edit
 * button are shared between these paths, and the tag edit button exists only after
 * refreshTagLayout has run.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.content.Intent;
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
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.CustomerDetailContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TelephoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerDetailOfficialPresenter;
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

public class OfficialDetailFragment extends CustomerDetailBaseFragment implements CustomerDetailContract.OfficialView {
    /**
     * Argument key for the customer id: newInstance writes it and init reads it back.
     */
    private static final String CUSTOMER_ID = "customerId";
    private BGATitleBar titleBar;
    private TextView nameText;
    private LinearLayout dynamicLayout;
    private LinearLayout infoLayout;
    private LinearLayout wishLayout;
    private View wishEmptyView;
    private TabBarViewPage tabBar;
    private NoScrollViewPager viewPager;
    private CustomerDetailContract.OfficialPresenter presenter;
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private LinearLayout editLayout;
    private LinearLayout followLayout;
    private LinearLayout orderLayout;
    private MultiLineTagLayout tagLayout;
    private LinearLayout recommendAreaLayout;
    private TextView avatarText;
    private LinearLayout statusContainer;
    private ViewDataStatusHelper statusHelper;
    private long customerId;
    /**
     * Pages handed over by the latest showFragmentTabs call that got past its checks.
     */
    private List<Fragment> fragments;
    /**
     * Last non-null detail model given to showOfficialReceiveDetail. It stays null until the first
     * one arrives, and the new-schedule menu item reads it.
     */
    private OfficialReceiveDetailModel officialDetailModel;
    /**
     * Rebuilt by every refreshTagLayout call as the last child of the tag row, so any reference to
     * it means the latest instance.
     */
    private TextView tagEditText;
    private ImageView explainIcon;

    /**
     * Does nothing, so a presenter passed in is discarded. The presenter field is assigned only in
     * init.
     */
    public void bindPresenter(CustomerDetailContract.CustomerDetailBasePresenter presenter) {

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

    @Override
    public Object getUiScreen() {
        // No screen object is supplied to the caller.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_detail_offical;
    }

    /**
     * Factory that stores the id in the fragment arguments, where init reads it. Android keeps the
     * arguments when the fragment is recreated.
     */
    public static OfficialDetailFragment newInstance(long customerId) {
        OfficialDetailFragment fragment = new OfficialDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(CUSTOMER_ID, customerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forwards to bindPresenter, which is empty, so this call has no effect.
     */
    @Override
    public void setPresenter(CustomerDetailContract.CustomerDetailBasePresenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * 显示标题栏菜单
     */
    private void showTitleBarMenu() {
        // Entries are added in display order, and two of them depend on permissions. With alter
        // rights but no calendar rights, the menu holds two entries: change owner, then send SMS.
        List<CustomerDetailPopWindowModel> modelList = new ArrayList<>();

        if (CustomerAuthManager.hasCustomerAlterAuth()) {
            modelList.add(createEnabledPopModel("变更归属人"));
        }

        modelList.add(createEnabledPopModel("发送短信"));

        if (CustomerAuthManager.hasCalendarAuth()) {
            modelList.add(createEnabledPopModel("新建日程"));
        }

        // The popup is anchored to the title bar's right view. The listener dispatches on the
        // clicked title, so each title added above must match one of the equality checks below
        // exactly.
        showTitleBarRightPopWindow(modelList, titleBar.getRightCtv(), 1,
                new CustomerBaseFragment.TitleBarRightClickListener() {
                    @Override
                    public void onTitleBarItemClick(String title) {
                        // Every menu action requires a presenter whose isPotentialEnabled is true.
                        // Otherwise the key-info-failed toast is shown and nothing starts.
                        if (presenter != null && presenter.isPotentialEnabled()) {
                            if ("变更归属人".equals(title)) {
                                // The single customer id is wrapped as a string list inside the
                                // serializable model that the owner-change screen expects.
                                long customerId = presenter.getCustomerId();
                                List<String> ids = new ArrayList<>();
                                ids.add(String.valueOf(customerId));
                                CustIdModelSerializable custIdModelSerializable = new CustIdModelSerializable();
                                custIdModelSerializable.setCustId(ids);
                                if (ids.isEmpty()) {
                                    showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                                } else {
                                    TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_change_owner");
                                    Intent intent = new Intent(getActivity(), SelectChangeBelongerActivity.class);
                                    intent.putExtra("custid", custIdModelSerializable);
                                    intent.putExtra("customerType", 1);
                                    // Request code 102 is the one onActivityResult reacts to. An
                                    // OK result closes this page with an OK result of its own.
                                    startActivityForResult(intent, 102);
                                }
                            } else if ("发送短信".equals(title)) {
                                // SMS is offered only when the presenter's getTagNames list is
                                // non-empty. Otherwise the toast says the customer has no mobile
                                // number.
                                if (presenter.getTagNames() != null && presenter.getTagNames().size() > 0) {
                                    checkSmsPermissionAndSelect(presenter.getTagNames(), presenter.getCustomerId(), 1);
                                } else {
                                    showToast("客户没有手机号");
                                }
                            } else if ("新建日程".equals(title)) {
                                Intent intent = new Intent(context, ScheduleCreateActivity.class);
                                // The relation extras are added only after a detail model has been
                                // shown. Before that the schedule screen opens with no linked
                                // customer.
                                if (officialDetailModel != null) {
                                    intent.putExtra("INTENT_RELATION_ID", officialDetailModel.getBaseInfo().getOfficialDetailPresetFieldsModel().id);
                                    intent.putExtra("INTENT_RELATION_TYPE", 1);
                                    intent.putExtra("INTENT_RELATION_NAME", officialDetailModel.getBaseInfo().getOfficialDetailPresetFieldsModel().custName);
                                }
                                startActivity(intent);
                            }
                        } else {
                            showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {
        // The left button closes the host activity, the right button opens the menu, and the other
        // two buttons do nothing.
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finishView();
            }

            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightCtv() {
                // The popup needs a host activity. While the fragment is detached, a page-error
                // toast is shown instead.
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
        // With an empty number list the click does nothing. disablePhoneButton also makes this
        // layout non-clickable, so taps normally do not arrive in that case.
        phoneLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!presenter.getTagNames().isEmpty()) {
                            TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_phone");
                            selectPhoneNumForCall(presenter.getTagNames(), presenter.getCustomerId(), 1);
                        }
                        // Each click listener in this class reports the click to the analytics
                        // helper after its own branch, whichever branch ran.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        );
        editLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null && presenter.isPotentialEnabled()) {
                            // A new model carrying only the base info, form definition and labels
                            // is built and put into the intent, so the edit screen receives just
                            // those three parts.
                            OfficialReceiveDetailModel officialReceiveDetailModel = presenter.getOfficialReceiveDetail();
                            OfficialReceiveDetailModel model = new OfficialReceiveDetailModel();
                            model.setBaseInfo(officialReceiveDetailModel.getBaseInfo());
                            model.setFormDef(officialReceiveDetailModel.getFormDef());
                            model.setLabelsModel(officialReceiveDetailModel.getLabelsModel());
                            Intent intent = new Intent(getActivity(), CustomerEditActivity.class);
                            intent.putExtra("CUSTOMER_ID", presenter.getCustomerId());
                            intent.putExtra("CUSTOMER_OffICIAL_DATA", model);
                            intent.putExtra("CUSTOMER_TYPE", 1);
                            // onActivityResult acts only on code 102, so results for 103 and 104
                            // cause no action in this class.
                            startActivityForResult(intent, 104);
                        } else {
                            showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        );
        followLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null && presenter.isPotentialEnabled()) {
                            TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_add_follow");
                            Intent intent = new Intent(context, AddFollowUpActivity.class);
                            intent.putExtra("customerId", presenter.getCustomerId());
                            intent.putExtra("userType", 1);
                            startActivityForResult(intent, 103);
                        } else {
                            showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        );
        orderLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null && presenter.isPotentialEnabled()) {
                            TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_add_order");
                            // Started without a request code, so no result comes back here.
                            Intent intent = new Intent(getActivity(), DynamicAddCloseDealActivity.class);
                            intent.putExtra("CUSTOMER_Id", presenter.getCustomerId());
                            startActivity(intent);
                        } else {
                            showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        );

        explainIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three presenter flags are passed under these extra keys, which the
                        // explain screen reads. The keys do not follow the flag names, so changing
                        // either side means keeping the pairing below.
                        Intent intent = new Intent(getActivity(), CustomerExplainActivity.class);
                        intent.putExtra("extrasFocusPoint", presenter.isTransferable());
                        intent.putExtra("extrasBusPoint", presenter.isDeletable());
                        intent.putExtra("extrasWillingNess", presenter.isFollowable());
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        );
    }

    @Override
    protected void init() {
        // The base init runs first. Every lookup below reads from mLayoutMain.
        super.init();
        // The guard keeps a repeated init from registering the same subscriber twice.
        // onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        // Without arguments, customerId keeps its default of 0, and that 0 goes to tracking and to
        // the presenter.
        if (bundle != null) {
            customerId = bundle.getLong(CUSTOMER_ID);
        }
        Map<Object, Object> map = new HashMap<>();
        // The id is sent with the detail-id tracking event once per init.
        map.put("custId", customerId);
        TrackUtil.trackEventWithParams("app_10003", "cust_detail_id", map);
        titleBar = mLayoutMain.findViewById(R.id.title_bar);
        nameText = mLayoutMain.findViewById(R.id.customer_name_text);
        dynamicLayout = mLayoutMain.findViewById(R.id.dynamic_layout);
        infoLayout = mLayoutMain.findViewById(R.id.customer_info_layout);
        wishLayout = mLayoutMain.findViewById(R.id.wish_layout);
        wishEmptyView = mLayoutMain.findViewById(R.id.wish__empty_view);
        tabBar = mLayoutMain.findViewById(R.id.tab_view);
        viewPager = mLayoutMain.findViewById(R.id.view_pager);
        phoneLayout = mLayoutMain.findViewById(R.id.bottom_phone_layout);
        phoneText = mLayoutMain.findViewById(R.id.bottom_phone_text);
        editLayout = mLayoutMain.findViewById(R.id.edit_layout);
        followLayout = mLayoutMain.findViewById(R.id.follow_layout);
        orderLayout = mLayoutMain.findViewById(R.id.order_layout);
        tagLayout = mLayoutMain.findViewById(R.id.tag_layout);
        recommendAreaLayout = mLayoutMain.findViewById(R.id.recommend_are_layout);
        avatarText = mLayoutMain.findViewById(R.id.avatar_text);
        statusContainer = mLayoutMain.findViewById(R.id.status_container);
        explainIcon = mLayoutMain.findViewById(R.id.explain_icon);
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        // The retry button on the error state reloads by starting the presenter again.
        statusHelper.setOnErrorBtnClick(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.start();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        );
        // The presenter is created only after all views are bound, so any view callback that
        // start() triggers finds its fields set.
        presenter = new CustomerDetailOfficialPresenter(this, CustomerDetailRepository.getInstance(), CustomerRepository.getInstance(), context, customerId);
        presenter.start();
    }


    /**
     * Runs on the main thread. Only code 0 is handled: the event's needRefresh value becomes the
     * presenter's editable flag, and the data is then reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailAllRefreshEvent event) {
        if (event != null && event.code == 0) {
            presenter.setEditable(event.getNeedRefresh());
            presenter.start();
        }
    }

    /**
     * A code-0 event of this type closes the whole host activity.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainOfficialRefreshEvent event) {
        if (event != null && event.code == 0) {
            finishView();
        }
    }

    @Override
    public void showFragmentTabs(String[] tabWords, List<Fragment> fragments, int pos) {
        if (fragments != null) {
            if (fragments.size() > 0 && isAdded()) {
                tabBar.clear();
                this.fragments = fragments;
                addTabs(tabWords, fragments, tabBar);
                setupViewPagerAdapter(fragments);
                tabBar.setViewPager(viewPager);
                // The page listener is registered only after this point, so an initial
                // customer-info page is tracked here directly.
                if (pos == 0) {
                    TrackUtil.trackDuration("native_custom_2_3_CustDetailCustInfo", "pv", "2c");
                    StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailCustInfo");
                }
                viewPager.addOnPageChangeListener(
                        new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Position-to-page mapping depends on contact-read rights. With
                                // the right, tab 1 is contacts and order, follow-up and source are
                                // 2 to 4. Without it, they move to 1 to 3. So position 2 counts as
                                // the order page in the first case and as follow-up in the second.
                                // The mapping assumes the tab list holds a contacts tab only when
                                // canReadContact is true.
                                if (CustomerContactAuthManager.canReadContact()) {
                                    if (position == 0) {
                                        TrackUtil.trackDuration("native_custom_2_3_CustDetailCustInfo", "pv", "2c");
                                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailCustInfo");
                                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_basic");
                                    } else if (position == 1) {
                                        TrackUtil.trackDuration("native_custom_2_3_CustDetailContact", "pv", "2c");
                                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailContact");
                                    } else if (position == 2) {
                                        TrackUtil.trackDuration("native_custom_2_3_CustDetailOrder", "pv", "2c");
                                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailOrder");
                                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_order");
                                    } else if (position == 3) {
                                        TrackUtil.trackDuration("native_custom_2_3_CustDetailFollowRecord", "pv", "2c");
                                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailFollowRecord");
                                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_follow");
                                    } else if (position == 4) {
                                        TrackUtil.trackDuration("native_custom_2_3_CustDetailSourceDetail", "pv", "2c");
                                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailSourceDetail");
                                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_ad_supply");
                                    }
                                } else {
                                    if (position == 0) {
                                        TrackUtil.trackDuration("native_custom_2_3_CustDetailCustInfo", "pv", "2c");
                                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailCustInfo");
                                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_basic");
                                    } else if (position == 1) {
                                        TrackUtil.trackDuration("native_custom_2_3_CustDetailOrder", "pv", "2c");
                                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailOrder");
                                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_order");
                                    } else if (position == 2) {
                                        TrackUtil.trackDuration("native_custom_2_3_CustDetailFollowRecord", "pv", "2c");
                                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailFollowRecord");
                                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_follow");
                                    } else if (position == 3) {
                                        TrackUtil.trackDuration("native_custom_2_3_CustDetailSourceDetail", "pv", "2c");
                                        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetailSourceDetail");
                                        TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_ad_supply");
                                    }
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        }
                );
                // The limit equals the page count, so every page stays alive. With 5 pages the
                // pager keeps 4 neighbours of the current page.
                viewPager.setOffscreenPageLimit(fragments.size());
                // addTabs has already selected tab 0, so this moves the selection to the requested
                // page.
                tabBar.setCurrentTabViewPage(pos);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onPause, marks the start and end of the overall detail page each time it
        // is shown and hidden.
        TrackUtil.trackDuration("native_custom_2_3_CustDetail", "pv", "2c");
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustDetail");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustDetail");
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showToast(content);
    }

    @Override
    public void showOfficialReceiveDetail(OfficialReceiveDetailModel officialDetailModel) {
        if (officialDetailModel != null) {
            this.officialDetailModel = officialDetailModel;
            nameText.setText(officialDetailModel.getBaseInfo().getOfficialDetailPresetFieldsModel().custName);
            TextView customerGroupText = mLayoutMain.findViewById(R.id.customer_group_text);
            // The group id becomes a readable label through getGroupName. Unknown ids get the
            // ungrouped label.
            String name = getGroupName(officialDetailModel.getBaseInfo().getOfficialDetailPresetFieldsModel().getGroupId()).trim();
            customerGroupText.setText(name);
            refreshTagLayout();
            // The avatar shows the first UTF-16 char of the trimmed name, so "  Ann" gives "A". An
            // empty name leaves the avatar's earlier text in place.
            String nameString = officialDetailModel.getBaseInfo().getOfficialDetailPresetFieldsModel().custName.trim();
            String headText = "";
            if (nameString.length() > 0) {
                headText = String.valueOf(nameString.charAt(0));
            }
            // The background drawable is chosen by gender through getAvatarDrawableName.
            avatarText.setBackground(ResourcesManager.getDrawable(getAvatarDrawableName(officialDetailModel.getBaseInfo().getOfficialDetailPresetFieldsModel().gender)));
            if (!TextUtils.isEmpty(headText)) {
                avatarText.setText(headText);
            }
            avatarText.setVisibility(View.VISIBLE);

            // The recommend area first follows the editable flag. A later showAireCommend call
            // sets it again from its own model, and the last call wins.
            if (presenter.isEditable()) {
                showRecommendArea();
            } else {
                hideRecommendArea();
            }

            // Each non-null mobile entry adds its number, then the landline adds its number if
            // present. Two mobiles and one landline give three entries and an enabled phone
            // button.
            List<MobilePhoneModel> phone = officialDetailModel.getBaseInfo().getOfficialDetailPresetFieldsModel().getMobilePhone();
            TelephoneModel telePhone = officialDetailModel.getBaseInfo().getOfficialDetailPresetFieldsModel().getTelephone();
            List<String> selectedTags = new ArrayList<>();
            if (phone != null) {
                for (int i = 0; i < phone.size(); i++) {
                    if (phone.get(i) != null) {
                        selectedTags.add(phone.get(i).number);
                    }
                }
            }
            if (telePhone != null && telePhone.number != null) {
                selectedTags.add(telePhone.number);
            }
            // The collected numbers are handed to the presenter before the button state is set
            // from the same list.
            presenter.setSelectedTags(selectedTags);
            if (selectedTags.size() > 0) {
                enablePhoneButton();
            } else {
                disablePhoneButton();
            }
            LinearLayout contactBtnLayout = (LinearLayout) mLayoutMain.findViewById(R.id.edit_contact_btn);
            // Owner flag 1 shows the contact-edit button and the tag edit button. Any other value
            // hides them. INVISIBLE keeps the tag button's slot in the tag row, while GONE removes
            // the contact button's space.
            int isOwner = officialDetailModel.getBaseInfo().getOfficialDetailPresetFieldsModel().isOwner;
            presenter.setOwnerFlag(isOwner == 1);
            if (isOwner == 1) {
                contactBtnLayout.setVisibility(View.VISIBLE);
                // tagEditText was just recreated by refreshTagLayout above, so this acts on the
                // button now in the row.
                tagEditText.setVisibility(View.VISIBLE);
            } else {
                contactBtnLayout.setVisibility(View.GONE);
                tagEditText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns a drawable resource name that ResourcesManager.getDrawable resolves. "1" maps to the
     * man image, "2" to the woman image, and anything else, null included, to the unknown image.
     */
    public String getAvatarDrawableName(String gender) {
        if ("1".equals(gender)) {
            return "customer_head_portrait_man";
        }
        if ("2".equals(gender)) {
            return "customer_head_portrait_women";
        }
        return "customer_head_portrait_unknown";
    }

    /**
     * Maps "0", "1" and "2" to low, medium and high intention. "-1", null and any other value give
     * the ungrouped label, because TextUtils.equals accepts null.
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
        } else {
            return "未分组";
        }
    }

    @Override
    public void showAireCommend(CustomerDetailAireCommendModel aireCommendModel) {
        if (aireCommendModel != null) {
            int index = aireCommendModel.getWishCount();
            if (index >= 0) {
                showWishLayout();
                WishLayout wishLayout = mLayoutMain.findViewById(R.id.wish_layout_detail);
                wishLayout.show(index);
            } else {
                showWishEmpty();
            }
            if (aireCommendModel.hasRecommendAreaLayout()) {
                showRecommendArea();
            } else {
                hideRecommendArea();
            }

            // Old rows are removed before the new ones are added, so repeated calls do not pile up
            // rows. An empty or null list hides the section.
            dynamicLayout.removeAllViewsInLayout();
            if (aireCommendModel.getDynamicStr() != null && aireCommendModel.getDynamicStr().size() > 0) {
                for (int i = 0; i < aireCommendModel.getDynamicStr().size(); i++) {
                    CustomerDetailAireCommendModel.DynamicLable lable = aireCommendModel.getDynamicStr().get(i);
                    View view = View.inflate(context, R.layout.item_dynamic_layout, null);
                    TextView lableText = view.findViewById(R.id.lable_text);
                    TextView valueText = view.findViewById(R.id.value_text);
                    lableText.setText(lable.getTextValue());
                    valueText.setText(lable.getValueText());
                    dynamicLayout.addView(view);
                }
                showDynamicLayout();
            } else {
                hideDynamicLayout();
            }
        } else {
            // A null model hides only the recommend area. The wish and dynamic sections keep their
            // previous state.
            hideRecommendArea();
        }
    }

    @Override
    public void showLoading() {
        // Shows the base class dialog with no message, in non-cancelable mode if the base class
        // reads the flag that way.
        super.showDialog(null, false);
    }

    @Override
    public void finishView() {
        // Finishes the host activity, which closes the whole screen, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {
        statusHelper.setViewShowType(viewVisibleType, statusContainer);
    }

    public void setResultOkAndFinish() {
        // -1 is Activity.RESULT_OK, which tells the caller that the owner change went through.
        getActivity().setResult(-1);
        finishView();
    }

    /**
     * Blue background, white (-1) text, and clickable so the phone listener receives taps.
     */
    public void enablePhoneButton() {
        phoneLayout.setBackground(ResourcesManager.getDrawable("bg_selector_button_round_corner_blue"));
        phoneText.setTextColor(-1);
        phoneLayout.setClickable(true);
    }

    /**
     * Grey background, greyed text, and not clickable, so the phone listener is not reached.
     */
    public void disablePhoneButton() {
        phoneLayout.setBackground(ResourcesManager.getDrawable("bg_purple_to_blue_corner_pressed_gray"));
        phoneText.setTextColor(-3355444);
        phoneLayout.setClickable(false);
    }

    /**
     * Exposes the presenter's AI-recommend flag.
     */
    public boolean checkAuthority() {
        return presenter.isAiRecommendEnabled();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == 102) {
            setResultOkAndFinish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one tab per text and gives it the fragment at the same index, so the list needs at
     * least as many fragments as there are texts. More than 4 fragments selects the five-argument
     * addTab form. The method ends by selecting tab 0.
     */
    private void addTabs(String[] tabTexts, List<Fragment> fragments, TabBarViewPage tabBar) {
        for (int i = 0; i < tabTexts.length; i++) {
            View view = createTabView(tabTexts[i]);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and newer, each tab gets a fresh wrap-content params copy with bottom
                // gravity, so tabs of different heights line up at the bottom.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                );
                layoutParams.gravity = Gravity.BOTTOM;
                view.setLayoutParams(layoutParams);
            }
            if (fragments.size() > 4) {
                tabBar.addTab(view, "1", fragments.get(i), false, true);
            } else {
                tabBar.addTab(view, "1", fragments.get(i), true);
            }
        }
        tabBar.setCurrentTabViewPage(0);
    }

    /**
     * The adapter reads straight from the given list. POSITION_NONE makes the pager drop and
     * recreate every page on notifyDataSetChanged instead of keeping the existing ones.
     */
    private void setupViewPagerAdapter(final List<Fragment> fragments) {
        FragmentStatePagerAdapter viewPagerAdapter =
                new FragmentStatePagerAdapter(getChildFragmentManager()) {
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
                        return POSITION_NONE;
                    }
                };
        viewPager.setAdapter(viewPagerAdapter);
    }

    private View createTabView(String tabText) {
        // Each tab is a CustomerDetailTabItem that shows only its title.
        CustomerDetailTabItem customerDetailTabItem = new CustomerDetailTabItem(context);
        customerDetailTabItem.setTitle(tabText);
        return customerDetailTabItem;
    }

    /**
     * showWishEmpty and showWishLayout swap the same two views, so exactly one of them is visible
     * after either call.
     */
    private void showWishEmpty() {
        wishLayout.setVisibility(View.GONE);
        wishEmptyView.setVisibility(View.VISIBLE);
    }

    private void showWishLayout() {
        wishLayout.setVisibility(View.VISIBLE);
        wishEmptyView.setVisibility(View.GONE);
    }

    /**
     * The hide and show helpers below only change visibility and never touch the children.
     */
    private void hideDynamicLayout() {
        dynamicLayout.setVisibility(View.GONE);
    }

    private void showDynamicLayout() {
        dynamicLayout.setVisibility(View.VISIBLE);
    }

    private void hideRecommendArea() {
        recommendAreaLayout.setVisibility(View.GONE);
    }

    private void showRecommendArea() {
        recommendAreaLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTagGroups(List<TagModel> totalTags, List<TagModel> ownerTags, List<TagModel> otherTags) {
        super.showTagEditPopup(totalTags, ownerTags, otherTags, new OnYesBtnClickListener() {
            @Override
            public void onTagIdsSelected(List<Long> selectedTags) {
                presenter.setCustomerIds(selectedTags);
                TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_add_label");
            }

            @Override
            public void onTagNamesSelected(List<String> selectedTags) {
                Log.e("1", selectedTags.size() + "");
            }
        });
    }

    @Override
    public void showEmptyState(boolean isEmptyState) {
        // Enables the tag button when isEmptyState is true. It acts on the button created by the
        // latest refreshTagLayout.
        tagEditText.setEnabled(isEmptyState);
    }

    @Override
    public void showCustomerInfo(String name, String achievementStage, String phoneNum) {
        // Shows the base tip dialog with these three values and no button handler.
        super.showTipDialog(name, achievementStage, phoneNum, (CustomerBaseContract.TipOneBtnHandleListener) null);
    }


    @Override
    public void showTags(List<TagModel> tags) {
        // The given list is not used. The row is rebuilt from the presenter's getTags3.
        refreshTagLayout();
    }

    private void refreshTagLayout() {
        // Rebuilds the tag row: regular tags, any business tags in front, then one add or edit
        // button at the end.
        tagLayout.removeAllViews();
        List<TagModel> tagModelList = presenter.getTags3();
        // The business tags are inserted into the list that getTags3 returns, so that list must
        // accept additions. The fulfilled tag is inserted at 0 first and the participating tag
        // after it, so when both flags are 1 the row starts with participating, then fulfilled.
        if (presenter.isPotentialEnabled()) {
            OfficialReceiveDetailModel officialReceiveDetailModel = presenter.getOfficialReceiveDetail();
            int rebate = officialReceiveDetailModel.getLabelsModel().getFyPlanLabels().getParticipateInRebate();
            int fill = officialReceiveDetailModel.getLabelsModel().getFyPlanLabels().getFulfillRebate();
            if (fill == 1) {
                tagModelList.add(0, createBusinessTag("满足返款"));
            }
            if (rebate == 1) {
                tagModelList.add(0, createBusinessTag("参与返款"));
            }
        }
        if (tagModelList != null && tagModelList.size() > 0) {
            for (int i = 0; i < tagModelList.size(); i++) {
                View view = View.inflate(context, R.layout.item_customer_detail_tag, null);
                TextView textView = view.findViewById(R.id.tag_item_text);
                TagModel model = tagModelList.get(i);
                textView.setText(model.getTagName());
                // Importance 1 gets the important style and everything else the normal style. The
                // business check below runs afterwards and overrides either style for business
                // tags.
                if (model.importance == 1) {
                    textView.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_important_select"));
                    textView.setBackground(ResourcesManager.getDrawable("tags_important_bg_corner"));
                } else {
                    textView.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_normal_select"));
                    textView.setBackground(ResourcesManager.getDrawable("tags_normal_bg_corner"));
                }
                if (tagModelList.get(i).getBusiness()) {
                    textView.setTextColor(ResourcesManager.getColorByName("customer_business_char"));
                    textView.setBackground(ResourcesManager.getDrawable("customer_business_background"));
                }
                tagLayout.addView(view);
            }
        }
        // A new button is inflated on every call. Five or more tags, business tags included, label
        // it edit instead of add. Three tags plus two business tags make five, so it reads edit.
        tagEditText = (TextView) View.inflate(context, R.layout.item_customer_detail_tag_text, null);
        if (tagModelList != null && tagModelList.size() >= 5) {
            tagEditText.setText("修改");
            setTextDrawable(tagEditText, ResourcesManager.getDrawable("user_tags_edit"), 0);
        } else {
            tagEditText.setText("添加");
            setTextDrawable(tagEditText, ResourcesManager.getDrawable("user_tags_add"), 0);
        }
        tagEditText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the button asks the presenter to load the customer detail.
                        presenter.loadCustomerDetail();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        );
        tagLayout.addView(tagEditText);
    }

    /**
     * Builds an unselected tag flagged as business, which refreshTagLayout styles with the
     * business colours.
     */
    private TagModel createBusinessTag(String content) {
        TagModel tagModel = new TagModel();
        tagModel.setTagName(content + "");
        tagModel.setSelect(false);
        tagModel.setBusiness(true);
        return tagModel;
    }
}
