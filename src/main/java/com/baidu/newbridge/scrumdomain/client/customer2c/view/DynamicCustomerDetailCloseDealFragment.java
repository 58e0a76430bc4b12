/*
 * Shows one customer's close-deal records as a list of dynamic-form cards and lets the user edit
 * or delete them. newInstance stores the customer id in the arguments; init reads it, wires the
 * retry button and calls loadDetail, which moves between progress, empty, error and content views
 * and hands the records to showPurchaseItems. showPurchaseItems reads the edit right from the
 * parent fragment, clears the list and builds one card per record through createPurchaseView,
 * whose form is filled via createParseManager. A successful delete, an edit screen returning
 * RESULT_OK for request code 0, and a CustomerCloseDealRefreshEvent with code 0 all reload the
 * list.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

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
import com.baidu.newbridge.application.NewBridgeApplication;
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
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * CRM客户详情，成单列表
 */
public class DynamicCustomerDetailCloseDealFragment extends CustomerBaseFragment implements CustomerCloseDealContract.View {
    private ViewDataStatusHelper statusHelper;
    private CustomerDetailCloseDealContentLayout contentLayout;
    /**
     * Set from the arguments in init and reused by every reload, edit and delete request.
     */
    private long customerId;
    /**
     * Overwritten in showPurchaseItems only when the parent fragment matches one of the checked
     * types; it controls both the delete button and click-to-edit.
     */
    private boolean canEdit = false;
    /**
     * Form definition from the last loaded detail; the card click handler reads this field when
     * opening the edit screen.
     */
    private String formDef;
    private CustomerDetailRepository repository3;

    {
        // Assigned in an instance initializer so it is set for any construction path before a
        // lifecycle method runs.
        repository3 = CustomerDetailRepository.getInstance();
    }

    /**
     * Description: 动态表单布局及操作完成的回调
     */
    public interface DynamicFormLayoutListener {
        /**
         * onLayoutReady receives the form container of a freshly inflated card; onActionDone
         * receives the purchase id after a successful delete.
         */
        void onLayoutReady(ViewGroup viewGroup);

        void onActionDone(String operType);
    }

    @Override
    public void finishView() {

    }


    @Override
    public void showDealList(List<CustomerDetailCloseDealModel> list) {
    }

    public void setPresenter(CustomerCloseDealContract.Presenter mPresenter) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_detail_close_deal;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void initEvent() {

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
     * The id is kept in the arguments, which Android restores when the fragment is re-created;
     * init reads it back with getLong.
     */
    public static DynamicCustomerDetailCloseDealFragment newInstance(long customerId) {
        DynamicCustomerDetailCloseDealFragment fragment = new DynamicCustomerDetailCloseDealFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("customerId", customerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // Pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        customerId = getArguments().getLong("customerId");
        contentLayout = mLayoutMain.findViewById(R.id.layout_content);
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        // The error view's button retries the same load for the same customer.
        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail(customerId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        loadDetail(customerId);
    }

    private void loadDetail(long customerId) {
        // The progress view shows until one of the callbacks replaces it with the empty, content
        // or error view.
        setViewVisible(BaseView.ViewVisibleType.ProgressView);
        repository3.loadCloseDealDetail(customerId, new CustomerDetailSource.CloseDealDetailLoadCallback() {
            @Override
            public void onDataFinish(DynamicCloseDetailModel detailBuilder) {
                // A null model or null base info shows the empty view. An empty list shows the
                // content view and clears the old rows.
                if (null == detailBuilder || null == detailBuilder.getBaseInfo()) {
                    setViewVisible(BaseView.ViewVisibleType.EmptyView);
                } else {
                    setViewVisible(BaseView.ViewVisibleType.DataContent);
                    List<DynamicFormBaseInfo> list = detailBuilder.getBaseInfo();
                    // Stored before rendering because the card click handler reads the field, not
                    // a parameter.
                    formDef = detailBuilder.getFormDef();
                    if (list != null) {
                        showPurchaseItems(list, formDef);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(String message) {
                // The message is dropped; only the error view with its retry button is shown.
                setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    /**
     * Description:修改用户成单重新加载一下数据
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerCloseDealRefreshEvent event) {
        // A null event or any code other than 0 leaves the list as it is.
        if (event != null && event.code == 0) {
            loadDetail(customerId);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an edit screen started with request code 0 and returning RESULT_OK triggers a
        // reload; a cancelled edit keeps the current list.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            loadDetail(customerId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ends the page statistic when the fragment becomes hidden; onPause ends the same page
        // name as well.
        if (!isVisibleToUser) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustDetailOrder");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustDetailOrder");
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {
        // Relies on init having created statusHelper and found contentLayout.
        statusHelper.setViewShowType(viewVisibleType, contentLayout);
    }

    public void showPurchaseItems(List<DynamicFormBaseInfo> purchaseItems, final String formDef) {
        // 获取权限
        Fragment parentFragment = getParentFragment();
        // Two pairs of parent types share simple names across packages. The last one exposes
        // checkAuthority, and the potential ones checkPresenterFlag and isAiRecommendEnabled. Any other parent leaves canEdit at its previous
        // value, false at first.
        if (parentFragment instanceof com.baidu.newbridge.scrumdomain.client.customer2b.view.PotentialDetailFragment) {
            canEdit = ((com.baidu.newbridge.scrumdomain.client.customer2b.view.PotentialDetailFragment) parentFragment).checkPresenterFlag();
        } else if (parentFragment instanceof PotentialDetailFragment) {
            canEdit = ((PotentialDetailFragment) parentFragment).isAiRecommendEnabled();
        } else if (parentFragment instanceof com.baidu.newbridge.scrumdomain.client.customer2b.view.OfficialDetailFragment) {
            canEdit = ((com.baidu.newbridge.scrumdomain.client.customer2b.view.OfficialDetailFragment) parentFragment).hasPermission();
        } else if (parentFragment instanceof OfficialDetailFragment) {
            canEdit = ((OfficialDetailFragment) parentFragment).checkAuthority();
        }
        // Clearing before adding makes a reload replace the cards instead of appending to them.
        contentLayout.clearItems();
        for (DynamicFormBaseInfo purchaseItem : purchaseItems) {
            // The same list feeds the form parser for this card and, on click, the edit screen, so
            // both start from the same values.
            final List<FormFieldValueDefaultModel> purchaseValues = buildDefaultFields(purchaseItem);
            // Cards are skipped while the fragment has no activity, since inflation needs a
            // context.
            if (getActivity() != null) {
                // canEdit is passed as both the delete and the edit flag, so one right governs
                // both actions.
                View view = createPurchaseView(getActivity(), canEdit, canEdit, purchaseItem, new DynamicFormLayoutListener() {
                    @Override
                    public void onLayoutReady(ViewGroup viewGroup) {
                        // Parses formDef into this card's form container with this record's
                        // values.
                        createParseManager(viewGroup, formDef, 2, purchaseValues, null, CloseDealDetailLayoutProvider.class);
                    }

                    @Override
                    public void onActionDone(String operType) {

                    }
                }, purchaseValues);
                contentLayout.addViewWithDivider(view);
            }
        }
    }

    /**
     * Description: 根据成单记录，创建页面 View
     *
     * @param canDelete 是否能删除
     * @param canEdit   是否能编辑
     */
    private View createPurchaseView(final Context context, final boolean canDelete, final boolean canEdit, DynamicFormBaseInfo purchase, final DynamicFormLayoutListener dynamicFormLayoutListener, final List<FormFieldValueDefaultModel> purchaseValues) {
        View view = View.inflate(context, R.layout.item_customer_detail_close_deal_view_pure, null);
        final LinearLayout formLayout = view.findViewById(R.id.form_layout);
        TextView txtPurchaseIndex = view.findViewById(R.id.txt_purchase_index_value);
        TextView txtPurchaseDate = view.findViewById(R.id.txt_purchase_date_value);
        LinearLayout txtPurchaseDelete = view.findViewById(R.id.txt_purchase_delete);

        txtPurchaseIndex.setText(purchase.getPurchaseIndex());
        // The " - " separator is added only when a time exists; otherwise the text is reset to
        // empty.
        if (!TextUtils.isEmpty(purchase.getPurchaseTime())) {
            txtPurchaseDate.setText(" - " + purchase.getPurchaseTime());
        } else {
            txtPurchaseDate.setText("");
        }

        final String purchaseId = purchase.getPurchaseId();
        // The purchase id is kept as the view tag and captured by the delete and edit handlers
        // below.
        view.setTag(purchaseId);

        if (canDelete) {
            txtPurchaseDelete.setVisibility(View.VISIBLE);

            txtPurchaseDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion needs confirmation; only the yes button proceeds, and a successful
                    // delete reloads the whole list.
                    showTipHandleDialog("\u63d0\u793a", "\u786e\u8ba4\u8981\u5220\u9664\u8be5\u6761\u6210\u5355\u8bb0\u5f55\u5417?", new TipHandleListener() {
                        @Override
                        public void onYesClick() {
                            deletePurchase(purchaseId, new DynamicFormLayoutListener() {
                                @Override
                                public void onActionDone(String s) {
                                    loadDetail(customerId);
                                }

                                @Override
                                public void onLayoutReady(ViewGroup viewGroup) {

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
            txtPurchaseDelete.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canEdit) {
                    // Passes the form definition, the customer id as text, the purchase id and
                    // this card's values wrapped in a DefaultModelSerializable; request code 0 is
                    // what onActivityResult reloads on.
                    Intent intent = new Intent(DynamicCustomerDetailCloseDealFragment.this.getActivity(), DynamicEditCloseDealActivity.class);
                    intent.putExtra("EDIT_DATA_FORM", formDef);
                    intent.putExtra("CUSTOMER_Id", String.valueOf(customerId));
                    intent.putExtra("PURCHASE_Id", purchaseId);
                    DefaultModelSerializable defaultModelSerializable = new DefaultModelSerializable();
                    defaultModelSerializable.setFormFieldValueDefaultModels(purchaseValues);
                    intent.putExtra("EDIT_DATA", defaultModelSerializable);
                    startActivityForResult(intent, 0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 添加布局
        if (dynamicFormLayoutListener != null) {
            // Fills the form synchronously, so the card is complete before it is returned and
            // added to the list.
            dynamicFormLayoutListener.onLayoutReady(formLayout);
        }

        return view;
    }

    /**
     * Description: 删除成交数据
     */
    private void deletePurchase(final String purchaseId, final DynamicFormLayoutListener dynamicFormLayoutListener) {
        // Both callbacks call dismissDialog first, so the loading indicator is closed on success
        // and failure alike.
        showLoading();
        // 删除成交数据
        repository3.submitCustomerInfo(String.valueOf(customerId), purchaseId, new CustomerDetailSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String s) {
                dismissDialog();
                if (null != dynamicFormLayoutListener) {
                    dynamicFormLayoutListener.onActionDone(purchaseId);
                }
                showToast(ResourcesManager.getString("opertion_success_toast"));
            }

            @Override
            public void onDataNotAvailable(String msg) {
                dismissDialog();
                showToast(msg);
            }
        });
    }
}
