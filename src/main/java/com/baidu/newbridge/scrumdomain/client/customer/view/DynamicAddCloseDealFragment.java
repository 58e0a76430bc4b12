/*
 * Screen for adding one or more close-deal entries to a customer, each entry a form built from
 * JSON the repository loads. init fetches the JSON and creates the first entry; the add button
 * appends more from the same JSON. Each entry's view in itemContainer sits at the same index as
 * its parse manager in parseManagers. The right title button validates all entries and submits
 * them with the customer id; on success it posts a CustomerCloseDealRefreshEvent with code 0,
 * which onEvent answers by finishing the activity. The left button asks for confirmation before
 * closing.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.android.pushservice.R;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.commonkit.util.ViewUtils;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicParseManager;
import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.scrumdomain.client.customer.contract.AddCloseDealContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerCloseDealRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.FormJsonModel;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.baidu.newbridge.view.bridgepopwindow.DateSelectorPopupWindow;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicAddCloseDealFragment extends CustomerBaseFragment implements AddCloseDealContract.View {

    /**
     * Read from the CUSTOMER_Id intent extra; -1 when the extra is missing, and sent as custId on
     * save.
     */
    private long customerId;
    private AddCloseDealContract.Presenter presenter7;
    private BGATitleBar titleBar;
    private ScrollView scrollView;
    private LinearLayout itemContainer;
    private LinearLayout addButton;
    private ViewDataStatusHelper statusHelper;
    /**
     * Null until the load in init succeeds, then reused for every entry added afterwards.
     */
    private String formJson;
    /**
     * Parallel to the children of itemContainer: index i holds the parse manager of entry
     * NO.(i+1), which the delete handler relies on.
     */
    private List<DynamicBaseParseManager> parseManagers = new ArrayList<>();
    private CustomerCreateEditRepository repository = CustomerCreateEditRepository.getInstance();


    @Override
    protected void init() {
        // Paired with the unregister in onDestroyView, so the refresh event posted after a save
        // reaches onEvent while the view exists.
        EventBus.getDefault().register(this);
        customerId = getActivity().getIntent().getLongExtra("CUSTOMER_Id", -1);
        // titleBar is assigned in prepareHeaderView, so the header must be prepared before init
        // runs.
        titleBar.setTitleText("添加成单");
        scrollView = (ScrollView) mLayoutMain.findViewById(R.id.scroll);
        itemContainer = (LinearLayout) mLayoutMain.findViewById(R.id.linearLayout);
        addButton = (LinearLayout) mLayoutMain.findViewById(R.id.ll_add_item);
        addButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Each tap adds another entry built from the current formJson, with the same
                // title-bar message listener as the first entry.
                android.view.View addView = createItemView();
                DynamicParseManager parseManager = createParseManager((ViewGroup) addView.findViewById(R.id.container), formJson, 0, null, new FormUiFragment.FormListener() {
                    @Override
                    public void onMessage(String json) {
                        titleBar.setTitleText(json);
                    }

                    @Override
                    public void onValuesChanged(List<String> valueList) {

                    }
                });

                parseManagers.add(parseManager);
            }
        });
        // Created before the first setViewVisible call, which delegates to this helper.
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        setViewVisible(BaseView.ViewVisibleType.ProgressView);
        // The progress view stays until the callback switches to the content or the error view.
        repository.loadFormJson("FORM", "CustPurchaseProCommonBo", new CustomerCreateEditSource.FormJsonModelCallBack() {
            @Override
            public void onFormJsonLoaded(FormJsonModel formJsonModel) {
                setViewVisible(BaseView.ViewVisibleType.DataContent);
                // A null model still shows the content view, but with no entry and formJson left
                // null.
                if (formJsonModel != null) {
                    formJson = formJsonModel.getData();
                    android.view.View addView = createItemView();
                    DynamicParseManager parseManager = createParseManager((ViewGroup) addView.findViewById(R.id.container), formJson, 0, null, new FormUiFragment.FormListener() {
                        @Override
                        public void onMessage(String json) {
                            titleBar.setTitleText(json);
                        }

                        @Override
                        public void onValuesChanged(List<String> valueList) {

                        }
                    });
                    parseManagers.add(parseManager);
                }
            }

            @Override
            public void onDataNotAvailable(String error) {
                setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerCloseDealRefreshEvent addCloseDealEvent) {
        // Only code 0 finishes the screen; any other code is ignored.
        if (null == addCloseDealEvent) return;
        if (addCloseDealEvent.code == 0) {
            finishView();
        }
    }

    @Override
    public void initForm(FormManager formManager) {
    }

    @Override
    public void prepareHeaderView() {
        // ColorStateList uses the first row whose states match, so the enabled and disabled rows
        // are checked before the others.
        int[][] state = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };

        int[] color = new int[]{
                Color.parseColor("#000000"),
                Color.parseColor("#999999"),
                Color.GREEN,
                Color.BLUE};

        ColorStateList colorStateList = new ColorStateList(state, color);
        titleBar = (BGATitleBar) mLayoutMain.findViewById(R.id.title_bar);
        titleBar.setVisibility(android.view.View.VISIBLE);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // Leaving discards the entered entries, so the user must confirm first; cancel
                // keeps the screen open.
                showTipHandleDialog("提示", "确定要放弃保存添加成单吗?", new TipHandleListener() {
                    @Override
                    public void onYesClick() {
                        finishView();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onClickRightCtv() {
                // With no entries, as after a failed form load, the save tap does nothing.
                if (parseManagers != null && parseManagers.size() > 0) {
                    boolean canSave = true;
                    // The loop does not stop at the first failure, so validate runs on every entry
                    // before saving is refused.
                    for (DynamicBaseParseManager parseManager : parseManagers) {
                        if (!parseManager.validate()) {
                            canSave = false;
                        }
                    }
                    if (!canSave) {
                        return;
                    }
                    showLoading();
                    // custId is passed to collectResults together with the parse managers to build
                    // the submitted data.
                    HashMap<String, Object> postMap = new HashMap<>();
                    postMap.put("custId", customerId);
                    repository.submitCustomerFieldList(collectResults(postMap, parseManagers), new CustomerCreateEditSource.SuccessLoadCallback() {
                        @Override
                        public void onDataFinish(String message) {
                            dismissDialog();
                            // showLoading3 posts the refresh event that makes onEvent close this
                            // screen.
                            showLoading3();
                            showToast(ResourcesManager.getString("opertion_success_toast"));
                        }

                        @Override
                        public void onDataNotAvailable(String error) {
                            // On failure the loading dialog closes and the error text is shown,
                            // leaving the entries in place for another try.
                            dismissDialog();
                            showToast(error);
                        }
                    });
                }
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {
            }
        });
        titleBar.setRightCtvTextColor(colorStateList);
        titleBar.setRightCtvEnabled(true);
    }

    @Override
    public void scrollToErrorView(android.view.View view) {
        // Scrolls vertically to the view's top edge, keeping the horizontal offset at 0.
        scrollView.scrollTo(0, view.getTop());
    }

    @Override
    public void showFieldError(String title, final TextView dateView, String date) {
        if (getActivity() != null) {
            ViewUtils.hideSoftInput(mLayoutMain);
            final DateSelectorPopupWindow datePopup = new DateSelectorPopupWindow(getActivity(), mLayoutMain);
            datePopup.setDefaultDate(date);
            datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    datePopup.allAlpha();
                }
            });
            datePopup.setDelegate(new DateSelectorPopupWindow.PopupWindowDelegate() {
                @Override
                public void onOkClick(String date) {
                    dateView.setText(date);
                }
            });
            datePopup.show();
        }else{
            showToast("页面异常");
        }
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showToast(text);
    }

    @Override
    public void showDialog(boolean cancelable) {
        super.showDialog(null, cancelable);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void showLoading3() {
        // Posting code 0 makes onEvent finish the activity when the bus delivers it on the main
        // thread.
        EventBus.getDefault().post(new CustomerCloseDealRefreshEvent(0));
    }

    public void setPresenter(AddCloseDealContract.Presenter presenter) {
        this.presenter7 = presenter;
    }

    @Override
    public void finishView() {
        getActivity().finish();
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType visibleType) {
        statusHelper.setViewShowType(visibleType, scrollView);
    }

    @Override
    public int getLayoutId() {
        return 2131493292;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void prepareContentView() {
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page tracking starts only for the two checked app types, tagging the duration 2c for
        // type one and 2b for type zero; onPause ends the page either way.
        if (AccountUtils.isAppTypeOne()) {
            TrackUtil.trackDuration("native_custom_2_3_CreateOrder", "pv", "2c");
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CreateOrder");
        } else if (AccountUtils.isAppTypeZero()) {
            TrackUtil.trackDuration("native_custom_2_3_CreateOrder", "pv", "2b");
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CreateOrder");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CreateOrder");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in init so the bus stops delivering to this fragment.
        EventBus.getDefault().unregister(this);
    }

    private android.view.View createItemView() {
        // Inflated without a parent; it is appended to itemContainer below and then numbered.
        android.view.View view = android.view.View.inflate(getActivity(), R.layout.item_add_close_deal_view, null);
        LinearLayout itemHeadView = view.findViewById(R.id.ll_head_has_color);
        itemHeadView.setBackgroundColor(ResourcesManager.getColorByName("customer_tab_filter_bg"));

        TextView itemNumView = ((TextView) view.findViewById(R.id.tv_item_num));
        TextView deleteView = ((TextView) view.findViewById(R.id.tv_delete));
        LinearLayout addView = view.findViewById(R.id.container);
        deleteView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The tag is the entry's current position, rewritten by refreshItemNumbers after
                // every add and delete.
                int index = (int) v.getTag();
                if (index < itemContainer.getChildCount()) {
                    itemContainer.removeViewAt(index);
                }
                // Removing at the same index keeps parseManagers aligned with the views: deleting
                // NO.2 of three removes child 1 and manager 1, and the rest are renumbered NO.1
                // and NO.2 with tags 0 and 1.
                if (index < parseManagers.size()){
                    parseManagers.remove(index);
                }
                refreshItemNumbers();
            }
        });
        itemContainer.addView(view);
        // Numbering right after the add gives the new entry's delete button its tag before any tap
        // can reach it.
        refreshItemNumbers();
        return view;
    }

    // Re-numbers every item and stores its position on the delete button
    private void refreshItemNumbers() {
        // Displayed numbers are 1-based, e.g. the first child shows NO.1, while tags stay 0-based
        // to match child and list indices.
        for (int j = 0; j < itemContainer.getChildCount(); j++) {
            android.view.View view = itemContainer.getChildAt(j);
            TextView numView = ((TextView) view.findViewById(R.id.tv_item_num));
            ((TextView) view.findViewById(R.id.tv_delete)).setTag(j);
            numView.setText("NO." + (j + 1));
        }
    }

}
