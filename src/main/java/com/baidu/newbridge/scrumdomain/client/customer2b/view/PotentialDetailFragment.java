/*
 * Shows the detail page for one potential customer and routes user actions on it. init reads the
 * customer id and auth flag from the arguments, binds the views, builds a
 * CustomerDetailPotentialPresenter and starts it, optionally after an auth check. The presenter
 * then pushes data back through the view callbacks (showReceiveDetail, showAireCommend,
 * showOpportunity, showTabs, showTags), which fill the header, tags, phone button, recommendation
 * area, opportunity countdown and tab pager. Title-bar menu entries and bottom buttons either
 * start other activities or call the presenter. Dictionary choices take a round trip:
 * presenter.loadDict calls back showDictPicker, which opens a single-choice popup, and the chosen
 * id is handed back to a presenter call. The fragment registers with EventBus in init and
 * unregisters in onDestroyView, and refresh events restart the presenter or close the page.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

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
import com.baidu.newbridge.scrumdomain.client.customer2b.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.CustomerDetailContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CompanyPhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerDetailRepository;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerDetailSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerRepository;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TagModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TelephoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialDetailPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialLabelsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialTagModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.CustomerDetailPotentialPresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.TabBarViewPage;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PotentialDetailFragment extends CustomerDetailBaseFragment implements CustomerDetailContract.PotentialView {
    /**
     * Customer id taken from the "customerId" argument; it stays 0 when no arguments were set. It
     * feeds tracking, the presenter constructor, the auth check and the invalid and move-group
     * menu actions.
     */
    private long customerId;
    private BGATitleBar titleBar;
    private LinearLayout dataStatusContainer;
    private ViewDataStatusHelper statusHelper;
    private TabBarViewPage tabBar;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Created in init; the click handlers, event handlers and view callbacks all dereference it,
     * so none of them may run before init.
     */
    private CustomerDetailContract.PotentialPresenter presenter;
    private View placeholderView;
    /**
     * Last model accepted by showReceiveDetail; null until the first valid detail arrives.
     * canMarkInvalid and the new-schedule action read it to decide the menu state and the relation
     * extras.
     */
    private PotentialReceiveDetailModel detailModel;
    private TextView companyNameView;
    /**
     * Replaced by a freshly inflated view on every refreshTags call, so any reference to it is
     * only good until the next tag refresh.
     */
    private TextView tagEditView;
    private LinearLayout recommendAreaLayout;
    private LinearLayout sectionLayout;
    private LinearLayout dynamicContainer;
    private LinearLayout wishLayout;
    private LinearLayout phoneLayout;
    private LinearLayout editLayout;
    private LinearLayout followLayout;
    private LinearLayout abandonLayout;
    private View wishEmptyView;
    private TextView phoneText;
    private MultiLineTagLayout tagLayout;
    private ImageView explainIcon;
    private TextView avatarView;
    private LinearLayout opportunityLayout;
    private TextView remainTimeView;
    private LinearLayout opportunityDetailContainer;
    /**
     * A final field with a literal initializer is a compile-time constant, which is what lets
     * showDictChoiceByKey use it as a switch case label. It is both the dictionary key requested
     * from the presenter and the key that picks the popup, so the two uses must stay equal.
     */
    private final String invalidReasonKey = "potCustInvalidReason";
    /**
     * Same role as invalidReasonKey, for the move-group dictionary.
     */
    private final String groupKey = "potCustGroup";
    /**
     * Read from the "check_auth" argument; when true, checkAuthAndStart runs the auth check before
     * the presenter starts.
     */
    private boolean checkAuth;
    private LinearLayout extraLayout;

    @Override
    public void setPresenter(CustomerDetailContract.CustomerDetailBasePresenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * The argument keys written here must match the ones init reads back; a mismatch silently
     * leaves customerId at 0 and checkAuth at false.
     */
    public static PotentialDetailFragment newInstance(long customerId, boolean check) {
        Bundle b = new Bundle();
        b.putLong("customerId", customerId);
        b.putBoolean("check_auth", check);
        PotentialDetailFragment fragment = new PotentialDetailFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Builds the overflow menu in display order. Change owner and new schedule appear only with
     * the matching permission, move group and send SMS always appear, and mark-invalid always
     * appears but is enabled only when canMarkInvalid allows it. The click handler dispatches on
     * the visible label text, so every label here must match a string compared in the handler.
     */
    private void showRightMenu() {
        List<CustomerDetailPopWindowModel> popList = new ArrayList<>();
        // 是否有变更归属人权限
        if (CustomerAuthManager.canAlterPotentialCustomer()) {
            CustomerDetailPopWindowModel detailPopModel = createEnabledPopModel("变更归属人");
            popList.add(detailPopModel);
        }
        // 移动分组
        CustomerDetailPopWindowModel detailPopModel3 = createEnabledPopModel("移动分组");
        popList.add(detailPopModel3);
        // 发送短信
        CustomerDetailPopWindowModel detailPopModel4 = createEnabledPopModel("发送短信");
        popList.add(detailPopModel4);
        // 是否有新建日程权限
        if (CustomerAuthManager.canUseCalendar()) {
            CustomerDetailPopWindowModel detailPopModel2 = createPopModel("新建日程", true);
            popList.add(detailPopModel2);
        }
        // 判为无效
        if (canMarkInvalid()) {
            CustomerDetailPopWindowModel detailPopModel5 = createPopModel("判为无效", true);
            popList.add(detailPopModel5);
        } else {
            CustomerDetailPopWindowModel detailPopModel5 = createPopModel("判为无效", false);
            popList.add(detailPopModel5);
        }
        showTitleBarRightPopWindow(popList, titleBar.getRightCtv(), 0, new CustomerBaseFragment.TitleBarRightClickListener() {
            @Override
            public void onTitleBarItemClick(String text) {
                // Every menu action needs an editable presenter; otherwise the shared key-info
                // failure toast is shown and nothing happens.
                if (presenter == null || !presenter.isEditable()) {
                    showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                    return;
                }
                // 变更归属人
                if ("变更归属人".equals(text)) {
                    // The owner-change screen takes a serializable list of ids, so the single id
                    // is wrapped in a one-element list. The result comes back under request code
                    // 102.
                    long custId = presenter.getCustomerId();
                    List<String> custIds = new ArrayList<>();
                    custIds.add(String.valueOf(custId));
                    CustIdModelSerializable custIdModel = new CustIdModelSerializable();
                    custIdModel.setCustId(custIds);
                    if (custIds.isEmpty()) {
                        showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                        return;
                    }
                    TrackUtil.trackEvent("native_custom_2_4_ClueDetail","prospect_detail_change_owner");
                    Intent intent;
                    intent = new Intent(getActivity(), SelectChangeBelongerActivity.class);
                    intent.putExtra("custid", custIdModel);
                    intent.putExtra("customerType", 0);
                    startActivityForResult(intent, 102);
                } else if ("发送短信".equals(text)) {
                    // getSelectedTags holds the phone numbers that showReceiveDetail collected, so
                    // SMS is offered only when at least one number was found.
                    if (presenter.getSelectedTags() != null && presenter.getSelectedTags().size() > 0) {
                        checkSmsPermissionAndSelect(presenter.getSelectedTags(), presenter.getCustomerId(), 0);
                    } else {
                        showToast("客户没有手机号");
                    }
                } else if ("新建日程".equals(text)) {
                    // When the detail has not been loaded yet, the schedule screen opens without
                    // any relation extras.
                    Intent intent = new Intent(context, ScheduleCreateActivity.class);
                    if (detailModel != null) {
                        intent.putExtra("INTENT_RELATION_ID",
                                detailModel.getBaseInfo().getPotentialDetailPresetFieldsModel().id);
                        intent.putExtra("INTENT_RELATION_TYPE", 0);
                        intent.putExtra("INTENT_RELATION_NAME",
                                detailModel.getBaseInfo().getPotentialDetailPresetFieldsModel().getPotCustName());

                    }
                    startActivity(intent);
                } else if ("判为无效".equals(text)) {
                    // Requests the invalid-reason dictionary. When the user picks an entry, its
                    // dictionary id comes back as dialogKey and is sent with customerId to
                    // presenter.updateOwner.
                    List<CustomerDictParaModel> models = new ArrayList<>();
                    models.add(new CustomerDictParaModel(invalidReasonKey));
                    presenter.loadDict(models, invalidReasonKey, new CustomerDetailSource.DictSelectedCallback() {
                        @Override
                        public void onSuccess(String dialogKey) {
                            // 调用接口
                            presenter.updateOwner(customerId, dialogKey);
                        }
                    });
                } else if ("移动分组".equals(text)) {
                    // Requests the group dictionary. The chosen group id and a one-element list
                    // holding customerId are then passed to presenter.updateTags.
                    List<CustomerDictParaModel> models = new ArrayList<>();
                    models.add(new CustomerDictParaModel(groupKey));
                    presenter.loadDict(models, groupKey, new CustomerDetailSource.DictSelectedCallback() {
                        @Override
                        public void onSuccess(String dialogKey) {
                            // 调用接口
                            List<String> custIds = new ArrayList<>();
                            custIds.add(String.valueOf(customerId));
                            presenter.updateTags(dialogKey, custIds);
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps each dictionary entry to a choice item, with the dict id as extra and the dict name as
     * display value, in the same order. An empty list gives an empty list.
     */
    private List<FormCategoryModel> toFormCategoryList(List<DictList.DictContentModel> contents) {
        List<FormCategoryModel> formCategoryModels = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++) {
            FormCategoryModel formCategory = new FormCategoryModel();
            formCategory.setExtra(contents.get(i).getDictId());
            formCategory.setValue(contents.get(i).getDictName());
            formCategoryModels.add(formCategory);
        }
        return formCategoryModels;
    }

    /**
     * The popup always receives an empty subtitle. After the user confirms, the callback runs once
     * for each returned item flagged as default, with that item's extra (the dict id) turned into
     * a string.
     */
    private void showSingleChoice(String title, String subTitle, List<FormCategoryModel> dictModels, String tip,
                                  final CustomerDetailSource.DictSelectedCallback callback) {
        showCategoryPopup(title, "", dictModels, tip, new FormUiFragment.SingleChoiceListener() {
            @Override
            public void onChoiceSelected(List<FormCategoryModel> list) {
                for (int i = 0; i < list.size(); i++) {
                    FormCategoryModel model = list.get(i);
                    if (model.isDefault()) {
                        callback.onSuccess(String.valueOf(model.getExtra()));
                    }
                }
            }
        });
    }

    /**
     * Only the invalid-reason and group keys open a popup; any other key falls through the switch
     * and shows nothing, so the callback never fires.
     */
    private void showDictChoiceByKey(String key, List<FormCategoryModel> models,
                                     final CustomerDetailSource.DictSelectedCallback callback) {
        switch (key) {
            case invalidReasonKey:
                showSingleChoice("判为无效",
                        "", models, "判为无效后，潜客状态不能再修改", callback);
                break;
            case groupKey:
                showSingleChoice("移动分组",
                        "", models, "", callback);
                break;
        }
    }

    /**
     * 此潜客是否可以标记为无效
     */
    private boolean canMarkInvalid() {
        // Until showReceiveDetail has stored a model the option stays disabled. Status "99" is the
        // one value that disables the option.
        return detailModel != null
                && !"99".equals(detailModel.getBaseInfo().getPotentialDetailPresetFieldsModel().getPotCustStatus());
    }

    /**
     * Called by the presenter after loadDict. The map must contain dialogKey, because its content
     * list is read without a null check.
     */
    @Override
    public void showDictPicker(LinkedHashMap<String, DictList.DictModel> dictModelMap, String dialogKey,
                               CustomerDetailSource.DictSelectedCallback callback) {
        List<FormCategoryModel> formDictList = toFormCategoryList(dictModelMap.get(dialogKey).getContent());
        showDictChoiceByKey(dialogKey, formDictList, callback);
    }

    /**
     * Wires the title bar and the bottom action buttons. It uses views bound in init, so those
     * views must be looked up before this method runs.
     */
    @Override
    protected void initEvent() {
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finishView();
            }

            @Override
            public void onClickRightCtv() {
                // The menu popup needs a host activity; without one, only a generic error toast is
                // shown.
                if (getActivity() != null) {
                    showRightMenu();
                } else {
                    ToastUtil.showMessage("页面异常");
                }
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }

            @Override
            public void onClickTitleCtv() {
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number list is filled in showReceiveDetail. The button's clickability is
                // toggled separately by showPhoneEnabled and showPhoneDisabled.
                if (!presenter.getSelectedTags().isEmpty()) {
                    TrackUtil.trackEvent("native_custom_2_4_ClueDetail","prospect_detail_phone");
                    selectPhoneNumForCall(presenter.getSelectedTags(), presenter.getCustomerId(), 0);

                }
            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null || !presenter.isEditable()) {
                    showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                    return;
                }
                // Builds a new model holding only the base info, form definition and labels of the
                // current detail and passes it to the edit screen under request code 103.
                PotentialReceiveDetailModel receiveDetailModel = presenter.getReceiveDetail();
                PotentialReceiveDetailModel receiveDetailModel2 = new PotentialReceiveDetailModel();
                receiveDetailModel2.setBaseInfo(receiveDetailModel.getBaseInfo());
                receiveDetailModel2.setFormDef(receiveDetailModel.getFormDef());
                receiveDetailModel2.setLabelsModel(receiveDetailModel.getLabelsModel());
                TrackUtil.trackEvent("native_custom_2_4_ClueDetail","prospect_detail_edit_customer");
                Intent intent = new Intent(getActivity(), CustomerEditActivity.class);
                intent.putExtra("CUSTOMER_ID", presenter.getCustomerId());
                intent.putExtra("CUSTOMER_POTRNTIAL_DATA", receiveDetailModel2);
                intent.putExtra("CUSTOMER_TYPE", 0);
                startActivityForResult(intent, 103);
            }
        });

        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null || !presenter.isEditable()) {
                    showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                    return;
                }
                TrackUtil.trackEvent("native_custom_2_4_ClueDetail","prospect_detail_add_follow");
                // Opens the follow-up screen for this customer with user type 0; its result comes
                // back under request code 1.
                Intent intent = new Intent(context, AddFollowUpActivity.class);
                intent.putExtra("customerId", presenter.getCustomerId());
                intent.putExtra("userType", 0);
                startActivityForResult(intent, 1);
            }
        });
        abandonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null || !presenter.isEditable()) {
                    showToast(ResourcesManager.getString("bridge_customer_detail_key_info_get_failed_tip"));
                    return;
                }
                // Asks for confirmation first; on yes, the event is tracked and
                // presenter.loadDetail is called. Cancel does nothing.
                showTipHandleDialog("提示", "确定放弃所选客户吗?", new CustomerBaseFragment.TipHandleListener() {
                    @Override
                    public void onYesClick() {
                        TrackUtil.trackEvent("native_custom_2_4_ClueDetail","prospect_detail_abandon_customer");
                        presenter.loadDetail();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        explainIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the presenter's followed, creator and read-only flags to the explanation
                // screen.
                Intent intent = new Intent(getActivity(), CustomerExplainActivity.class);
                intent.putExtra("extrasFocusPoint", presenter.isFollowed());
                intent.putExtra("extrasBusPoint", presenter.isCreator());
                intent.putExtra("extrasWillingNess", presenter.isReadOnly());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        // 获取客户id
        Bundle b = getArguments();
        if (b != null) {
            customerId = b.getLong("customerId");
            checkAuth = b.getBoolean("check_auth");
        }
        Map<Object, Object> paramsMap = new HashMap<>();
        paramsMap.put("potCustId", customerId);
        TrackUtil.trackEventWithParams("app_10103","prospect_detail_id",paramsMap);
        titleBar = (BGATitleBar) mLayoutMain.findViewById(R.id.titlebar);
        companyNameView = (TextView) mLayoutMain.findViewById(R.id.iv_cust_name);
        dynamicContainer = (LinearLayout) mLayoutMain.findViewById(R.id.ll_dynamic_container);
        sectionLayout = (LinearLayout) mLayoutMain.findViewById(R.id.customer_recommend_ll);
        wishLayout = (LinearLayout) mLayoutMain.findViewById(R.id.wish_layout);
        wishEmptyView = mLayoutMain.findViewById(R.id.wish_empty_view);
        tabBar = (TabBarViewPage) mLayoutMain.findViewById(R.id.tab_bar);
        viewPager = (NoScrollViewPager) mLayoutMain.findViewById(R.id.custom_viewpager);
        phoneLayout = (LinearLayout) mLayoutMain.findViewById(R.id.customer_main_tele_container);
        phoneText = (TextView) mLayoutMain.findViewById(R.id.tv_call_phone_title);
        editLayout = (LinearLayout) mLayoutMain.findViewById(R.id.customer_main_edit_container);
        followLayout = (LinearLayout) mLayoutMain.findViewById(R.id.follow_main_add_follow_container);
        abandonLayout = (LinearLayout) mLayoutMain.findViewById(R.id.abandon_main_add_follow_container);
        tagLayout = (MultiLineTagLayout) mLayoutMain.findViewById(R.id.tag_layout);
        recommendAreaLayout = (LinearLayout) mLayoutMain.findViewById(R.id.customer_recommend_content_ll);
        dataStatusContainer = (LinearLayout) mLayoutMain.findViewById(R.id.data_status_container);
        avatarView = (TextView) mLayoutMain.findViewById(R.id.company_tv);
        explainIcon = (ImageView) mLayoutMain.findViewById(R.id.need_icon);
        opportunityLayout = (LinearLayout) mLayoutMain.findViewById(R.id.opportunity_layout);
        placeholderView = mLayoutMain.findViewById(R.id.placeholder);
        opportunityDetailContainer = (LinearLayout) mLayoutMain.findViewById(R.id.opportunity_detail_container);
        extraLayout = (LinearLayout) mLayoutMain.findViewById(R.id.b2c_extra_layout);
        remainTimeView = (TextView) mLayoutMain.findViewById(R.id.remain_time_tv);
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        // The retry button on the error state simply restarts the presenter.
        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.start();
            }
        });
        presenter = new CustomerDetailPotentialPresenter(this, CustomerDetailRepository.getInstance(),
                CustomerRepository.getInstance(), context, customerId);
        checkAuthAndStart(customerId);
    }

    /**
     * With checkAuth set, the progress state is shown while the check runs. Failure finishes the
     * host activity, success starts the presenter, and an error shows the error state, whose retry
     * button starts the presenter directly. Without checkAuth the presenter starts at once.
     */
    private void checkAuthAndStart(long customerId) {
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

    /**
     * Only code 0 is handled: the event's needRefresh value becomes the presenter's editable flag
     * before a full restart. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailAllRefreshEvent allRefreshEvent) {
        if (allRefreshEvent == null) {
            return;
        }
        if (allRefreshEvent.code == 0) {
            presenter.setEditable(allRefreshEvent.getNeedRefresh());
            presenter.start();
        }
    }

    /**
     * Code 0 closes the page. clearForm posts exactly this event, so calling clearForm ends up
     * finishing this page.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainPotentialRefreshEvent potentialRefreshEvent) {
        if (potentialRefreshEvent == null) {
            return;
        }
        if (potentialRefreshEvent.code == 0) {
            finishView();
        }
    }

    /**
     * Ignores an empty or null fragment list, and calls that arrive when the fragment is not
     * attached. The tab bar is cleared before new tabs are added, so a repeated call rebuilds the
     * tabs instead of appending to them.
     */
    @Override
    public void showTabs(String[] titles, List<Fragment> fragments, final int position) {
        if (fragments == null || fragments.size() <= 0 || !isAdded()) {
            return;
        }
        tabBar.clear();
        this.fragments = fragments;
        addTabs(titles, fragments, tabBar);
        setupPager(fragments);
        tabBar.setViewPager(viewPager);
        // onPageSelected does not fire for the page shown first, so the first-page view tracking
        // is done here when the start position is 0.
        if (position == 0) {
            TrackUtil.trackDuration("native_custom_2_4_ClueDetailClueInfo", "pv", "2b");
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueDetailClueInfo");
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions map to fixed tracking names: 0 is the basic info page, 1 the
                // follow records, 2 the source detail. Other positions are not tracked.
                if (position == 0) {
                    TrackUtil.trackDuration("native_custom_2_4_ClueDetailClueInfo", "pv", "2b");
                    StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueDetailClueInfo");
                    TrackUtil.trackEvent("native_custom_2_4_ClueDetail","prospect_detail_basic");
                } else if (position == 1) {
                    TrackUtil.trackDuration("native_custom_2_4_ClueDetailFollowRecord", "pv", "2b");
                    StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueDetailFollowRecord");
                    TrackUtil.trackEvent("native_custom_2_4_ClueDetail","prospect_detail_follow");
                }else if(position == 2){
                    TrackUtil.trackDuration("native_custom_2_4_ClueDetailSourceDetail", "pv", "2b");
                    StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueDetailSourceDetail");
                    TrackUtil.trackEvent("native_custom_2_4_ClueDetail","prospect_detail_ad_supply");
                }
            }
        });
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        // addTabs already selected tab 0, so this moves the selection to the requested position.
        tabBar.setCurrentTabViewPage(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.trackDuration("native_custom_2_4_ClueDetail", "pv", "2b");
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
    public void showReceiveDetail(PotentialReceiveDetailModel detailModel) {
        if (detailModel == null) {
            return;
        }
        PotentialDetailPresetFieldsModel baseInfo = detailModel.getBaseInfo().getPotentialDetailPresetFieldsModel();
        if (baseInfo == null) {
            return;
        }
        this.detailModel = detailModel;
        // 公司名称
        companyNameView.setText(baseInfo.getCompany());
        // 当前分组
        TextView groupTv = (TextView) mLayoutMain.findViewById(R.id.group_tv);
        groupTv.setText(getGroupName(baseInfo.getGroupId()));
        // 标签
        refreshTags();
        avatarView.setBackground(ResourcesManager.getDrawable(getGenderIcon(baseInfo.getGender())));
        // 头像显示公司名称首字
        if (!TextUtils.isEmpty(baseInfo.getCompany())) {
            // The avatar shows the first character of the trimmed company name; for example, "
            // Example Co" shows "E".
            String name = String.valueOf(baseInfo.company.trim().charAt(0));
            if (!TextUtils.isEmpty(name)) {
                avatarView.setText(name);
            }
        }
        avatarView.setVisibility(View.VISIBLE);
        // The recommendation area shows only for followed customers; showAireCommend can later
        // change this again.
        if (presenter.isFollowed()) {
            showRecommendArea();
        } else {
            hideRecommendArea();
        }

        // Collects every number in order: each non-null mobile entry, then the telephone, then the
        // company phone. For example, two mobiles plus a telephone give three entries. The list
        // feeds both the call picker and SMS.
        List<MobilePhoneModel> mobilePhone = baseInfo.mobilePhone;
        TelephoneModel telephoneModel = baseInfo.telephone;
        CompanyPhoneModel companyPhoneModel = baseInfo.companyPhone;
        // 所有电话信息
        List<String> allphones = new ArrayList<>();
        if ((mobilePhone != null)) {
            for (int i = 0; i < mobilePhone.size(); i++) {
                if (mobilePhone.get(i) != null) {
                    allphones.add(mobilePhone.get(i).number);
                }
            }
        }
        if ((telephoneModel != null) && (telephoneModel.number != null)) {
            allphones.add(telephoneModel.number);
        }
        if ((companyPhoneModel != null) && (companyPhoneModel.number != null)) {
            allphones.add(companyPhoneModel.number);
        }
        presenter.setSelectedTags(allphones);
        // The call button is enabled only by mobile phones; a customer with only a telephone still
        // has numbers collected, but the button stays disabled.
        if (baseInfo.getMobilePhone() != null && baseInfo.getMobilePhone().size() > 0) {
            showPhoneEnabled();
        } else {
            showPhoneDisabled();
        }
        LinearLayout tagContainer = (LinearLayout) mLayoutMain.findViewById(R.id.b2c_tag_container);
        // Any non-zero isOwner value counts as owner. The tag container is then shown and the edit
        // view made visible; for non-owners the container is removed from the layout, while the
        // edit view keeps its space but is hidden.
        boolean isOwner = baseInfo.isOwner == 0 ? false : true;
        presenter.setOwnerFlag(isOwner);
        if (isOwner) {
            tagContainer.setVisibility(View.VISIBLE);
            tagEditView.setVisibility(View.VISIBLE);
        } else {
            tagContainer.setVisibility(View.GONE);
            tagEditView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps "1" to the male avatar and "2" to the female one; any other value, null included, gives
     * the unknown avatar.
     */
    public String getGenderIcon(String status) {
        if ("1".equals(status)) {
            return "customer_head_portrait_man";
        }
        if ("2".equals(status)) {
            return "customer_head_portrait_women";
        }
        return "customer_head_portrait_unknown";
    }

    /**
     * 分组：-1：未分组 0：低意向 1：中意向 2：高意向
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

    /**
     * A null model only hides the recommendation area. The wish view is shown for any count of 0
     * or more, and the empty view for a negative count. The dynamic rows are rebuilt from scratch
     * each call and the container is hidden when there are none.
     */
    @Override
    public void showAireCommend(CustomerDetailAireCommendModel model) {
        if (model == null) {
            hideRecommendArea();
            return;
        }
        int wishCount = model.getWishCount();
        if (wishCount >= 0) {
            showWishLayout();
            WishLayout wishLayout = (WishLayout) mLayoutMain.findViewById(R.id.wish_view);
            wishLayout.show(wishCount);
        } else {
            showWishEmpty();
        }
        if (model.hasRecommendAreaLayout()) {
            showRecommendArea();
        } else {
            hideRecommendArea();
        }
        dynamicContainer.removeAllViewsInLayout();
        if (model.getDynamicStr() != null && model.getDynamicStr().size() > 0) {
            for (int i = 0; i < model.getDynamicStr().size(); i++) {
                CustomerDetailAireCommendModel.DynamicLable lable = model.getDynamicStr().get(i);
                View view = View.inflate(context, R.layout.item_dynamic, null);
                TextView titleView = (TextView) view.findViewById(R.id.tv_lable);
                TextView valueText = (TextView) view.findViewById(R.id.tv_value);
                titleView.setText(lable.getTextValue());
                valueText.setText(lable.getValueText());
                dynamicContainer.addView(view);
            }
            showDynamicContainer();
        } else {
            hideDynamicContainer();
        }
    }

    /**
     * Shown only when the presenter reports the customer as claimable. Remaining time is
     * chanceEndTime minus serverTime; zero or less hides the block. Otherwise the duration is
     * formatted by Utils.formatDuration, and the "天" character (when present) and the "小时"
     * characters are colored black.
     */
    @Override
    public void showOpportunity(CustomerDetailPotentialOpportunityModel opportunityModel) {
        if (presenter.isClaimable()) {
            long times = opportunityModel.getChanceEndTime() - opportunityModel.getServerTime();
            if(times <= 0){
                opportunityLayout.setVisibility(View.GONE);
            }else{
                opportunityLayout.setVisibility(View.VISIBLE);
                String timeStr = Utils.formatDuration(times);
                SpannableString spannableString = new SpannableString(timeStr);
                if(timeStr.contains("天")){
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                            timeStr.indexOf("天"), timeStr.indexOf("天") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                        timeStr.indexOf("小时"), timeStr.indexOf("小时") + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                remainTimeView.setText(spannableString);
                if(opportunityModel.getChanceDetail() != null && opportunityModel.getChanceDetail().size() > 0){
                    // The old rows are cleared only when there are new ones; an empty or null
                    // detail list leaves earlier rows in place.
                    opportunityDetailContainer.removeAllViews();
                    for(int i = 0; i < opportunityModel.getChanceDetail().size(); i++){
                        View item = View.inflate(context, R.layout.item_opportunity, null);
                        TextView titleText = (TextView) item.findViewById(R.id.tv_opportunity_title);
                        TextView valueText = (TextView) item.findViewById(R.id.tv_opportunity_value);
                        titleText.setText(opportunityModel.getChanceDetail().get(i).getTitleText());
                        valueText.setText(opportunityModel.getChanceDetail().get(i).getValueText());
                        item.setVisibility(View.VISIBLE);
                        opportunityDetailContainer.addView(item);
                        // An 11dp spacer goes between rows but not after the last one; three rows
                        // give two spacers.
                        if(i != opportunityModel.getChanceDetail().size() -1){
                            View spaceView = new View(context);
                            int height = DisplayUtil.dp2px(context, 11);
                            spaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                            opportunityDetailContainer.addView(spaceView);
                        }
                    }
                }
            }
        } else {
            opportunityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        super.showDialog(null, false);
    }

    /**
     * Posts a code-0 potential refresh event, which onEvent in this class turns into finishing the
     * page.
     */
    @Override
    public void clearForm() {
        EventBus.getDefault()
                .post(new CustomerMainPotentialRefreshEvent(0));
    }

    /**
     * 拨打电话按钮可用状态
     */
    public void showPhoneEnabled() {
        phoneLayout.setBackground(ResourcesManager.getDrawable("bg_selector_button_round_corner_blue"));
        phoneText.setTextColor(Color.WHITE);
        phoneLayout.setClickable(true);
    }

    /**
     * 拨打电话按钮不可用状态
     */
    public void showPhoneDisabled() {
        phoneLayout.setBackground(ResourcesManager.getDrawable("bg_purple_to_blue_corner_pressed_gray"));
        phoneText.setTextColor(Color.LTGRAY);
        phoneLayout.setClickable(false);
    }

    /**
     * Reports the presenter's official-owner flag.
     */
    public boolean checkPresenterFlag() {
        return presenter.isOfficialOwner();
    }

    /**
     * Opens the tag edit dialog with the three tag groups. Selected tag ids are passed to
     * presenter.removeByIds and tracked; selected names are only logged.
     */
    @Override
    public void showTagGroups(List<TagModel> rg, List<TagModel> cg, List<TagModel> ct) {
        super.showTagEditDialog(rg, cg, ct, new OnYesBtnClickListener() {
            @Override
            public void onTagNamesSelected(List<String> tagSelectList) {
                Log.e("1", "" + tagSelectList.size());
            }

            @Override
            public void onTagIdsSelected(List<Long> tagSelectIdList) {
                presenter.removeByIds(tagSelectIdList);
                TrackUtil.trackEvent("native_custom_2_4_ClueDetail","prospect_detail_add_label");
            }
        });
    }

    /**
     * Sets the tag edit view's enabled state directly from the flag.
     */
    @Override
    public void showLoading(boolean isLoading) {
        tagEditView.setEnabled(isLoading);
    }

    /**
     * Shows the contact tip dialog with no button listener.
     */
    @Override
    public void showContactInfo(String customerNum, String channel, String type) {
        super.showTipDialog(customerNum, channel, type, (CustomerBaseContract.TipOneBtnHandleListener) null);
    }

    /**
     * The passed list is not used; tags are redrawn from the presenter's state.
     */
    @Override
    public void showTags(List<TagModel> tags) {
        refreshTags();
    }

    /**
     * Receives the presenter through setPresenter but keeps nothing; the working presenter is the
     * one built in init.
     */
    public void bindPresenter(CustomerDetailContract.CustomerDetailBasePresenter presenter) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_potentialcustomer_detail;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    /**
     * Closing this view finishes the whole host activity.
     */
    @Override
    public void finishView() {
        getActivity().finish();
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    /**
     * Switches between the progress, error and content states inside dataStatusContainer.
     */
    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {
        statusHelper.setViewShowType(viewVisibleType, dataStatusContainer);
    }

    /**
     * Titles and fragments are paired by index, so the fragment list must have at least as many
     * entries as there are titles. From KitKat on, each tab gets equal weight and bottom gravity.
     */
    private void addTabs(String[] titles, List<Fragment> fragments, TabBarViewPage tabBarViewPage) {
        for (int i = 0; i < titles.length; i++) {
            View tabView = createTabView(titles[i]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                params.gravity = Gravity.BOTTOM;
                tabView.setLayoutParams(params);
            }
            tabBar.addTab(tabView, "1", fragments.get(i), true);
        }
        tabBar.setCurrentTabViewPage(0);
    }

    /**
     * The adapter serves the given fragment instances by position. destroyItem does nothing, so
     * pages that leave the offscreen window stay attached. POSITION_NONE makes every page count as
     * moved, so a data-set change rebuilds all pages.
     */
    private void setupPager(final List<Fragment> fragments) {
        FragmentStatePagerAdapter statePagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(statePagerAdapter);
    }

    private View createTabView(String title) {
        CustomerDetailTabItem tabItem = new CustomerDetailTabItem(context);
        tabItem.setTitle(title);
        return tabItem;
    }

    /**
     * Pairs with the register call in init, so refresh events stop arriving once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void showWishEmpty() {
        wishLayout.setVisibility(View.GONE);
        wishEmptyView.setVisibility(View.VISIBLE);
    }

    private void showWishLayout() {
        wishLayout.setVisibility(View.VISIBLE);
        wishEmptyView.setVisibility(View.GONE);
    }

    private void hideDynamicContainer() {
        dynamicContainer.setVisibility(View.GONE);
    }

    private void showDynamicContainer() {
        dynamicContainer.setVisibility(View.VISIBLE);
    }

    private void hideRecommendArea() {
        recommendAreaLayout.setVisibility(View.GONE);
    }

    private void showRecommendArea() {
        recommendAreaLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the tag row from presenter.getTags2. When the presenter is editable, rebate tags
     * are inserted at index 0: the fulfill tag first, then the participate tag, so with both flags
     * at 1 and tags [A] the row reads participate, fulfill, A. Importance 1 gets the important
     * style and others the normal style, and business tags override both. A new edit view is
     * always appended last.
     */
    private void refreshTags() {
        tagLayout.removeAllViews();
        List<TagModel> tagViewList = presenter.getTags2();
        if (presenter.isEditable()) {
            final PotentialLabelsModel labels = presenter.getLabels();
            int participateInRebate = labels.getFyPlanLabels().getParticipateInRebate(); // 参与返款
            int fullRebate = labels.getFyPlanLabels().getFulfillRebate(); // 满足返款
            if (fullRebate == 1) {
                tagViewList.add(0, createBusinessTag("满足返款"));
            }
            if (participateInRebate == 1) {
                tagViewList.add(0, createBusinessTag("参与返款"));
            }
        }
        if (tagViewList != null && tagViewList.size() > 0) {
            for (int i = 0; i < tagViewList.size(); i++) {
                View view = View.inflate(context, R.layout.customer_edit_tag_view, null);
                TextView textTagView = (TextView) view.findViewById(R.id.customer_list_high_tag);
                TagModel model = tagViewList.get(i);
                textTagView.setText(model.getTagName());
                if (model.importance == 1) {
                    textTagView.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_important_select"));
                    textTagView.setBackground(ResourcesManager.getDrawable("tags_important_bg_corner"));
                } else {
                    textTagView.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_normal_select"));
                    textTagView.setBackground(ResourcesManager.getDrawable("tags_normal_bg_corner"));
                }
                if (tagViewList.get(i).getBusiness()) { // 商机
                    textTagView.setTextColor(ResourcesManager.getColorByName("customer_business_char"));
                    textTagView.setBackground(ResourcesManager.getDrawable("customer_business_background"));
                }
                tagLayout.addView(view);
            }
        }
        tagEditView = (TextView) View.inflate(context, R.layout.customer_edittag_view, null);
        // The count includes any rebate tags added above; for example, three tags plus both rebate
        // tags make five, which switches the label from add to modify.
        if (tagViewList == null || tagViewList.size() < 5) {
            tagEditView.setText("添加");
            setCompoundDrawableWithPadding(tagEditView, ResourcesManager.getDrawable("user_tags_add"), 0);
        } else {
            tagEditView.setText("修改");
            setCompoundDrawableWithPadding(tagEditView, ResourcesManager.getDrawable("user_tags_edit"), 0);
        }
        tagEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the edit view asks the presenter to load the tag data.
                presenter.loadData();
            }
        });
        tagLayout.addView(tagEditView);
    }

    /**
     * Builds an unselected business-flagged tag, which refreshTags draws with the business style.
     */
    private PotentialTagModel createBusinessTag(String tagName) {
        PotentialTagModel model = new PotentialTagModel();
        model.setTagName("" + tagName);
        model.setSelect(false);
        model.setBusiness(true);
        return model;
    }

}
