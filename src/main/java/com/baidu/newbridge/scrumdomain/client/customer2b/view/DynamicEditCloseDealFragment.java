/*
 * Edits an existing closed-deal record for a customer and lets the user delete it. init reads the
 * customer id, record id, form address and saved field values from the launching intent and builds
 * the form in the container found by prepareContentView. The title bar's right action validates
 * and submits the form, and the delete button asks for confirmation before deleting. Both paths
 * end in showLoading3, which posts a CustomerCloseDealRefreshEvent with code 0; this fragment
 * receives that event in onEvent and closes its activity. The fragment is registered on the
 * EventBus in init and unregistered in onDestroyView.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.formjson.DefaultModelSerializable;
import com.baidu.newbridge.dynamicform.parse.DynamicParseManager;
import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.scrumdomain.client.customer.contract.AddCloseDealContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerCloseDealRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicEditCloseDealFragment extends CustomerBaseFragment implements AddCloseDealContract.View {
    private AddCloseDealContract.Presenter presenter;
    private BGATitleBar titleBar;
    private FrameLayout formContainer;
    private ScrollView scrollView;
    private DynamicParseManager dynamicParseManager;
    private TextView deleteButton;
    /**
     * createEditRepository sends the edited form and detailRepository sends the delete; both are
     * taken from shared getInstance singletons.
     */
    private CustomerCreateEditRepository createEditRepository = CustomerCreateEditRepository.getInstance();
    private CustomerDetailRepository detailRepository = CustomerDetailRepository.getInstance();
    /**
     * customerId and purchaseId come from the intent in init. They are sent as custId and id on
     * submit, and they identify the record to delete.
     */
    private String customerId;
    private String purchaseId;

    @Override
    public void setPresenter(AddCloseDealContract.Presenter presenter) {
        bindPresenter((AddCloseDealContract.Presenter) presenter);
    }

    @Override
    protected void initEvent() {
        // The delete runs only after the user confirms in the tip dialog; cancelling does nothing.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipHandleDialog("提示", "确认要删除该条成单记录吗?", new TipHandleListener() {
                    @Override
                    public void onYesClick() {
                        deleteCloseDeal();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Reports the click to the Sensors auto-tracker after the dialog has been
                // requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void init() {
        // Registration happens before any request can finish, so the close event posted after a
        // submit or delete reaches onEvent.
        EventBus.getDefault().register(this);
        // This step relies on prepareHeaderView and prepareContentView having run first, because
        // titleBar and formContainer are assigned there and used below.
        customerId = getActivity().getIntent().getStringExtra("CUSTOMER_Id");
        purchaseId = getActivity().getIntent().getStringExtra("PURCHASE_Id");
        String formUrl = getActivity().getIntent().getStringExtra("EDIT_DATA_FORM");
        // The form's prefilled values are read from this extra, so the launching intent has to
        // carry EDIT_DATA.
        final DefaultModelSerializable defaultModelSerializable = (DefaultModelSerializable) getActivity().getIntent()
                .getSerializableExtra("EDIT_DATA");
        deleteButton=mLayoutMain.findViewById(R.id.customer_root_detail_delete);
        titleBar.setTitleText("编辑成单");

        scrollView = mLayoutMain.findViewById(R.id.scroll_view);
        // Builds the form from formUrl, prefilled with the saved values. Any message the form
        // raises replaces the title text.
        dynamicParseManager = createParseManager(formContainer, formUrl, 1, defaultModelSerializable.getFormFieldValueDefaultModels(),
                new FormUiFragment.FormListener() {
                    @Override
                    public void onMessage(String message) {
                        titleBar.setTitleText(message);
                    }

                    @Override
                    public void onValuesChanged(List<String> fields) {

                    }
                });
    }

    @Override
    public void prepareHeaderView() {
        titleBar = mLayoutMain.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                showTipHandleDialog("提示", "确定要放弃编辑成单吗?", new TipHandleListener() {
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
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                // If any field fails validation, nothing is sent.
                if (!dynamicParseManager.validate()) {
                    return;
                }
                // custId and id are passed in with the collected field values, so the submit names
                // the customer and the record being updated.
                HashMap<String, String> map = new HashMap<>();
                map.put("custId", customerId);
                map.put("id", purchaseId);
                Map<String, Map<String, String>> params = collectResult(map, dynamicParseManager);
                submitCloseDeal(params);
            }
        });
        // The submit action is enabled as soon as the header is set up, and nothing in this class
        // disables it.
        titleBar.setRightCtvEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerCloseDealRefreshEvent event) {
        // Only code 0 closes the screen. Any code-0 event of this type does so, whether it is
        // posted here or elsewhere.
        if (event != null && event.code == 0) {
            finishView();
        }
    }

    @Override
    public void prepareContentView() {
        formContainer = mLayoutMain.findViewById(R.id.form_container);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void initForm(FormManager formManager) {
        formManager.addToContainer(formContainer, true);
    }

    @Override
    public void scrollToErrorView(View view) {
        // Scrolls vertically to the failing view's top offset, as reported by getTop.
        scrollView.scrollTo(0, view.getTop());
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showToast(content);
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
    public void setViewVisible(BaseView.ViewVisibleType visibleType) {

    }

    @Override
    public void showFieldError(String fieldKey, TextView textView, String value) {

    }

    @Override
    public void showLoading3() {
        // Both submit and delete close the screen through this post: onEvent receives code 0 and
        // calls finishView.
        EventBus.getDefault().post(new CustomerCloseDealRefreshEvent(0));
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.trackDuration("native_custom_2_3_EditOrder", "pv", "2b");
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_EditOrder");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_EditOrder");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 提交表单操作
     */
    private void submitCloseDeal(Map<String, Map<String, String>> fieldMap) {
        // Shows a non-cancelable progress dialog for the request; both callbacks dismiss it.
        showDialog(false);
        createEditRepository.submitCustomerFieldMap(fieldMap, new CustomerCreateEditSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String message) {
                dismissDialog();
                // showLoading3 reaches finishView through onEvent before the toast call runs.
                showLoading3();
                showToast(ResourcesManager.getString("opertion_success_toast"));
            }

            @Override
            public void onDataNotAvailable(String errorMsg) {
                dismissDialog();
                // On failure the server message is shown and the screen stays open with the
                // entered values.
                showToast(errorMsg);
            }
        });
    }

    /**
     * 删除成单记录
     */
    private void deleteCloseDeal() {
        showLoading();
        // Sends the customer id and record id. On success it shows a toast and then posts the
        // close event; on failure it only shows the error message.
        detailRepository.submitCustomerInfo(customerId, purchaseId, new CustomerDetailSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String content) {
                dismissDialog();
                showToast(ResourcesManager.getString("opertion_success_toast"));
                showLoading3();
            }

            @Override
            public void onDataNotAvailable(String errorMsg) {
                dismissDialog();
                showToast(errorMsg);
            }
        });
    }

    public void bindPresenter(AddCloseDealContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_close_deal_dynamic;
    }

    @Override
    public void finishView() {
        // Ends the hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
