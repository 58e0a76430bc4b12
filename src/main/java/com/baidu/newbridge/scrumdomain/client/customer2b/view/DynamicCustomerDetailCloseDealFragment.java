/*
 * Shows the close-deal records of one customer and lets the user delete or edit them when the
 * hosting fragment allows it. The customer id travels in the fragment arguments from newInstance
 * to init. init loads the records through the shared CustomerDetailRepository and switches
 * ViewDataStatusHelper between the progress, empty, error and content states. Each record becomes
 * an inflated row with a form area filled through a listener callback, a delete button guarded by
 * a confirmation dialog, and a click that opens DynamicEditCloseDealActivity for a result. A
 * successful delete, an OK result from the editor or a refresh event with code 0 each reload the
 * whole list through loadDetail.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.formjson.DefaultModelSerializable;
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerCloseDealContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerCloseDealRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailCloseDealModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DynamicCloseDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DynamicFormBaseInfo;
import com.baidu.newbridge.scrumdomain.client.customer.view.CloseDealDetailLayoutProvider;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerDetailCloseDealContentLayout;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 成单记录
 */

public class DynamicCustomerDetailCloseDealFragment extends CustomerBaseFragment implements CustomerCloseDealContract.View {

    private long customerId;
    private CustomerDetailCloseDealContentLayout contentLayout;
    private ViewDataStatusHelper viewStatusHelper;
    private CustomerDetailRepository repository2;
    /**
     * Set from the parent fragment on each showDetailItems call. It decides both whether the
     * delete button shows and whether a row click opens the editor.
     */
    private boolean isEditable = false;
    /**
     * Form definition from the latest successful load. Row clicks read it at click time to pass it
     * to the editor.
     */
    private String formDef;

    public void bindPresenter(CustomerCloseDealContract.Presenter presenter) {

    }

    public DynamicCustomerDetailCloseDealFragment() {
        // Every instance uses the repository singleton rather than receiving one.
        this.repository2 = CustomerDetailRepository.getInstance();
    }

    @Override
    public void setPresenter(CustomerCloseDealContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * init reads the id stored here back through getArguments, so the fragment should be created
     * through this method.
     */
    public static DynamicCustomerDetailCloseDealFragment newInstance(long customerId) {
        DynamicCustomerDetailCloseDealFragment fragment = new DynamicCustomerDetailCloseDealFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("customerId", customerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_detail_item;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        customerId = getArguments().getLong("customerId");
        contentLayout = mLayoutMain.findViewById(R.id.content_layout);
        viewStatusHelper = new ViewDataStatusHelper(mLayoutMain);
        // The error view's button retries the same load that runs at startup.
        viewStatusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail(customerId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        loadDetail(customerId);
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
    protected void initEvent() {

    }

    /**
     * Shows the progress state, then asks the repository for the customer's records. A null model
     * or missing base info gives the empty state, and a failure gives the error state. Otherwise
     * the content state is shown and the rows are rebuilt from the list.
     */
    private void loadDetail(long id) {
        setViewVisible(BaseView.ViewVisibleType.ProgressView);
        repository2.loadCloseDealDetail(id, new CustomerDetailSource.CloseDealDetailLoadCallback() {
            @Override
            public void onDataFinish(DynamicCloseDetailModel model) {
                if (model == null || model.getBaseInfo() == null) {
                    setViewVisible(BaseView.ViewVisibleType.EmptyView);
                    return;
                }
                setViewVisible(BaseView.ViewVisibleType.DataContent);
                List<DynamicFormBaseInfo> list = model.getBaseInfo();
                // Stored before the rows are built, so their click handlers and the parse step
                // both see the current form definition.
                formDef = model.getFormDef();
                // Items are rebuilt on every load; an empty list clears the old rows.
                if (list != null) {
                    showDetailItems(list,formDef);
                }
            }

            @Override
            public void onDataNotAvailable(String message) {
                setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }


    /**
     * Reloads on a refresh event with code 0, using the same reload as edits and deletes.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerCloseDealRefreshEvent event) {
        if (event != null && event.code == 0) {
            loadDetail(customerId);
        }
    }


    @Override
    public void showDealList(List<CustomerDetailCloseDealModel> data) {

    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void finishView() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Request code 0 is the editor started from a row click. Only an OK result reloads, so leaving
     * the editor any other way keeps the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                loadDetail(customerId);
            }
        }
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {
        viewStatusHelper.setViewShowType(viewVisibleType, contentLayout);
    }

    /**
     * Rebuilds every row. Editability comes from the parent fragment, and its type selects one of
     * four checks. Under any other parent, isEditable keeps its previous value, which starts as
     * false. The same flag is passed for both delete and edit, so a record is either fully
     * editable or read-only.
     */
    public void showDetailItems(List<DynamicFormBaseInfo> list,String formKey) {
        final Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PotentialDetailFragment) {
            isEditable = ((PotentialDetailFragment) parentFragment).checkPresenterFlag();
        } else if (parentFragment instanceof com.baidu.newbridge.scrumdomain.client.customer2c.view.PotentialDetailFragment) {
            isEditable = ((com.baidu.newbridge.scrumdomain.client.customer2c.view.PotentialDetailFragment) parentFragment).isAiRecommendEnabled();
        } else if (parentFragment instanceof OfficialDetailFragment) {
            isEditable = ((OfficialDetailFragment) parentFragment).hasPermission();
        } else if (parentFragment instanceof com.baidu.newbridge.scrumdomain.client.customer2c.view.OfficialDetailFragment) {
            isEditable = ((com.baidu.newbridge.scrumdomain.client.customer2c.view.OfficialDetailFragment) parentFragment).checkAuthority();
        }
        contentLayout.clearItems();
        // Field values are built for every item, but a row is inflated and added only while
        // getActivity returns an activity.
        for (DynamicFormBaseInfo item:list){
            List<FormFieldValueDefaultModel> fieldValues =  buildDefaultFields(item);
            if (getActivity() != null) {
                View detailLayout = createDetailView(getActivity(), isEditable, isEditable, item, new DynamicFormLayoutListener() {
                    @Override
                    public void onLayoutCreated(ViewGroup viewGroup) {
                        // Each row's form container is filled by the parse manager from that
                        // item's field values and the current form key.
                        createParseManager(viewGroup,formKey,2, fieldValues,null, CloseDealDetailLayoutProvider.class);
                    }

                    @Override
                    public void onDataDeleted(String recordId) {

                    }
                },fieldValues);
                contentLayout.addViewWithDivider(detailLayout);
            }

        }
    }

    /**
     * Inflates one record row, with the purchase index as the title, the purchase time prefixed by
     * " - ", and the purchase id as the view tag. The listener's onLayoutCreated runs last, once
     * the form container exists.
     */
    private View createDetailView(Context context, boolean isDelete, boolean isEdit, DynamicFormBaseInfo item, final DynamicFormLayoutListener listener, List<FormFieldValueDefaultModel> fieldValues) {
        View view = View.inflate(context, R.layout.item_customer_close_deal, null);
        LinearLayout formContainer = view.findViewById(R.id.main_form_layout);
        TextView title = view.findViewById(R.id.customer_deal_index);
        TextView time = view.findViewById(R.id.customer_deal_time);
        LinearLayout deleteBtn = view.findViewById(R.id.delete_btn);
        title.setText(item.getPurchaseIndex());
        // TextUtils.isEmpty treats null as empty, so a missing time clears the text and no lone
        // dash is shown.
        if (!TextUtils.isEmpty(item.getPurchaseTime())) {
            time.setText(" - " + item.getPurchaseTime());
        } else {
            time.setText("");
        }
        final String purchaseId = item.getPurchaseId();
        view.setTag(purchaseId);
        if (isDelete) {
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete happens only after the user confirms. Cancelling does nothing.
                    showTipHandleDialog("提示", "确认要删除该条成单记录吗?", new TipHandleListener() {
                        @Override
                        public void onYesClick() {
                            deleteRecord(purchaseId, new DynamicFormLayoutListener() {
                                @Override
                                public void onLayoutCreated(ViewGroup viewGroup) {

                                }

                                @Override
                                public void onDataDeleted(String recordId) {
                                    // After a successful delete, the whole list is reloaded from
                                    // the repository instead of just this row being removed.
                                    loadDetail(customerId);
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            deleteBtn.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached to every row, so a read-only row still tracks the click
                // but opens nothing.
                if (isEdit) {
                    Intent intent = new Intent(getActivity(), DynamicEditCloseDealActivity.class);
                    // The editor receives the form definition, the customer id as a string, the
                    // purchase id, and this row's field values wrapped in a
                    // DefaultModelSerializable. Request code 0 matches the check in
                    // onActivityResult.
                    intent.putExtra("EDIT_DATA_FORM", formDef);
                    intent.putExtra("CUSTOMER_Id", String.valueOf(customerId));
                    intent.putExtra("PURCHASE_Id",purchaseId);
                    DefaultModelSerializable serializable = new DefaultModelSerializable();
                    serializable.setFormFieldValueDefaultModels(fieldValues);
                    intent.putExtra("EDIT_DATA", serializable);
                    startActivityForResult(intent,0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (listener != null) {
            listener.onLayoutCreated(formContainer);
        }
        return view;
    }

    /**
     * Shows a loading dialog, then sends the customer id and record id through the repository's
     * submitCustomerInfo call. Both outcomes dismiss the dialog. Success also tells the listener
     * and shows a generic success toast, while failure shows the message from the repository.
     */
    private void deleteRecord(final String recordId, final DynamicFormLayoutListener listener) {
        showLoading();
        repository2.submitCustomerInfo(String.valueOf(customerId), recordId, new CustomerDetailSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String message) {
                dismissDialog();
                if (listener != null) {
                    listener.onDataDeleted(recordId);
                }
                showToast(ResourcesManager.getString("opertion_success_toast"));
            }

            @Override
            public void onDataNotAvailable(String message) {
                dismissDialog();
                showToast(message);
            }
        });
    }


    /**
     * Callbacks for one record row. onLayoutCreated receives the row's form container once it
     * exists, and onDataDeleted receives the record id after a successful delete.
     */
    public interface DynamicFormLayoutListener {
        void onLayoutCreated(ViewGroup viewGroup);

        void onDataDeleted(String recordId);
    }
}
