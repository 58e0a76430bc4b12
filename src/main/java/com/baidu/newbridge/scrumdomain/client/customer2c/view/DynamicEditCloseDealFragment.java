/*
 * Lets the user edit or delete one close-deal record of a customer. init reads the customer id,
 * record id, form JSON and saved field values from the activity's intent, then builds the dynamic
 * form into the container found by prepareContentView. The title bar's right action validates the
 * form and submits it with custId and id added. The delete button asks for confirmation and then
 * calls the detail repository. Either success posts a CustomerCloseDealRefreshEvent with code 0
 * through showLoading3. This fragment is registered on EventBus from init until onDestroyView, and
 * it closes its activity when that event arrives.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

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

public class DynamicEditCloseDealFragment extends CustomerBaseFragment implements  AddCloseDealContract.View {
    private String purchaseId;
    private String customerId;
    private TextView deleteButton;
    private ScrollView scrollView;
    private FrameLayout formContainer;
    private AddCloseDealContract.Presenter presenter23;
    private BGATitleBar titleBar;
    private DynamicParseManager parseManager;
    /**
     * Both repositories come from getInstance. editRepository carries saves, and detailRepository
     * carries the delete call in deleteRecord.
     */
    private CustomerCreateEditRepository editRepository = CustomerCreateEditRepository.getInstance();
    private CustomerDetailRepository detailRepository = CustomerDetailRepository.getInstance();

    /**
     * Casts the given object, so anything other than an AddCloseDealContract.Presenter fails with
     * ClassCastException before setPresenter runs.
     */
    public void attachPresenter(Object presenter) {
        setPresenter((AddCloseDealContract.Presenter) presenter);
    }

    @Override
    protected void initEvent() {
         deleteButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Deletion starts only from the dialog's confirm callback; cancelling leaves the
                 // record and the screen as they are.
                 showTipHandleDialog("提示", "确认要删除该条成单记录吗?", new TipHandleListener() {
                     @Override
                     public void onYesClick() {
                         deleteRecord();
                     }

                     @Override
                     public void onCancel() {

                     }
                 });
                 // The click is reported to the Sensors Data auto-track helper after the dialog
                 // has been shown.
                 SensorsDataAutoTrackHelper.trackViewOnClick(v);
             }
         });
    }

    @Override
    protected void init() {
        // Pairs with the unregister in onDestroyView; without it the code-0 event posted after a
        // save or delete would never reach onEvent.
        EventBus.getDefault().register(this);
        // customerId and purchaseId are sent back unchanged: as custId and id on save, and as the
        // two arguments of the delete call.
        customerId = getActivity().getIntent().getStringExtra("CUSTOMER_Id");
        purchaseId = getActivity().getIntent().getStringExtra("PURCHASE_Id");
        String formJson = getActivity().getIntent().getStringExtra("EDIT_DATA_FORM");
        // EDIT_DATA must be present, because its default models are read below to prefill the
        // form.
        DefaultModelSerializable data = (DefaultModelSerializable) getActivity().getIntent().getSerializableExtra("EDIT_DATA");
        deleteButton = mLayoutMain.findViewById(R.id.button_delete);
        // titleBar and formContainer are assigned in prepareHeaderView and prepareContentView, so
        // both must have run before init or these calls fail with NullPointerException.
        titleBar.r("编辑成单");
        scrollView = mLayoutMain.findViewById(R.id.scroll_view);
        // The returned parse manager is kept because the right title action validates it and reads
        // its values on submit.
        parseManager = createParseManager(formContainer, formJson, 1, data.getFormFieldValueDefaultModels(),
                new FormUiFragment.FormListener() {
            @Override
            public void onValuesChanged(List<String> values) {

            }

            @Override
            public void onMessage(String msg) {
                titleBar.r(msg);
            }
        });

    }

    public void setPresenter(AddCloseDealContract.Presenter presenter) {
        this.presenter23 = presenter;
    }

    @Override
    public void showFieldError(String fieldName, TextView showView, String value) {

    }

    @Override
    public void finishView() {
        getActivity().finish();
    }

    @Override
    public void prepareHeaderView() {
        titleBar = (BGATitleBar) mLayoutMain.findViewById(R.id.title);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.a(new BGATitleBar.Delegate() {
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
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                // Nothing is sent unless validation passes. The map starts with the two ids and is
                // passed with the parse manager to collectResult, whose nested map is what
                // submitEdit sends.
                if (parseManager.validate()) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("custId", customerId);
                    param.put("id", purchaseId);
                    submitEdit(collectResult(param, parseManager));
                }

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
        titleBar.iO(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerCloseDealRefreshEvent correctionFinishEvent) {
        // Code 0 is what showLoading3 posts, so a successful save or delete ends here and closes
        // the activity. Other codes are ignored.
        if (correctionFinishEvent != null
                && correctionFinishEvent.code == 0) {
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
        formManager.bindContainer(formContainer, true);
    }

    @Override
    public void scrollToErrorView(View errorView) {
        // Scrolls vertically to the error view's top offset, which is measured from that view's
        // own parent, and keeps the horizontal position at 0.
        scrollView.scrollTo(0, errorView.getTop());
    }


    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }


    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewType) {

    }

    @Override
    public void showDialog(boolean flag) {
        // Only the flag is forwarded; the base dialog gets no message text.
        super.showDialog(null, flag);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void showLoading3() {
        // Every subscriber of CustomerCloseDealRefreshEvent receives this post, not only this
        // fragment.
        EventBus.getDefault().post(new CustomerCloseDealRefreshEvent(0));

    }


    @Override
    public int getLayoutId() {
        return R.layout.app_dynamic_edit_closedeal_fragment_layout;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page key is used here and in onPause so the start and end statistics pair up.
        TrackUtil.track("native_custom_2_3_EditOrder", "pv", "2c");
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
        // Matches the register in init, so the bus stops delivering events once the fragment's
        // views are gone.
        EventBus.getDefault().unregister(this);

    }

    private void deleteRecord() {
        // dismissDialog is called in both the success and the failure callback to close this
        // loading indicator.
        showLoading();
        detailRepository.submitCustomerInfo(customerId, purchaseId, new CustomerDetailSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String message) {
                dismissDialog();
                // On success the toast comes first, then showLoading3 posts the event that closes
                // the activity. On failure only the server message is shown and the screen stays
                // open.
                showToast(ResourcesManager.getString("opertion_success_toast"));
                showLoading3();
            }

            @Override
            public void onDataNotAvailable(String errMsg) {
                dismissDialog();
                showToast(errMsg);
            }
        });
    }

    private void submitEdit(Map<String, Map<String, String>> params) {
        showDialog(false);
        // On success the dialog is closed and the close event is posted before the toast. On
        // failure only the error text is shown, and the form stays open so the user can submit
        // again.
        editRepository.submitCustomerFieldMap(params, new CustomerCreateEditSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String message) {
                dismissDialog();
                showLoading3();
                showToast(ResourcesManager.getString("opertion_success_toast"));
            }

            @Override
            public void onDataNotAvailable(String errMsg) {
                dismissDialog();
                showToast(errMsg);
            }
        });
    }
}
