/*
 * Shows the follow-up records of a clue or customer inside a detail screen, with a follow-up
 * degree ring and, for some account types, a refund progress ring. init reads back the arguments
 * packed by newInstance and derives ownerFlag from the parent fragment's type. It then builds
 * presenter6 and either renders the records passed in or asks the presenter to load them. The
 * presenter answers through the contract callbacks, which update the bound views, and clicks and
 * dialogs route user choices back into presenter6. EventBus refresh events, a UIEvent handler
 * message and a successful detail-screen result each call presenter6.start() again.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.common.IPopwindowUtils;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerFollowRecordContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailFollowRecordRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMianTabSelectEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.AddEditFollowModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFollowUpRecordModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerRefundModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.CustomerDetailFollowRecordPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.utils.DialogUtils;
import com.baidu.newbridge.scrumdomain.client.customer2b.view.OfficialDetailFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.view.PotentialDetailFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailRepository;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.RoundProgressBar;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerDetailFollowFragment extends CustomerBaseFragment implements CustomerFollowRecordContract.View {

    /**
     * Packs every argument under the keys init reads back. The two lists are cast to Serializable,
     * so a list type that does not implement it throws ClassCastException here. Null lists and a
     * null refundModel pass through and make init take its presenter-driven branches instead.
     */
    public static CustomerDetailFollowFragment newInstance(long customerId, int type, int followUpdegree,
                                                           String followUpdegreeText,
                                                           List<CustomerEnumModel.EnumModel> followUpDegreeDict,
                                                           List<CustomerDetailFollowUpRecordModel> followUpRecordModel,
                                                           CustomerRefundModel refundModel) {
        CustomerDetailFollowFragment fragment = new CustomerDetailFollowFragment();
        Bundle b = new Bundle();
        b.putLong("customerId", customerId);
        b.putInt("customerType", type);
        b.putInt("followUpdegree", followUpdegree);
        b.putString("followUpdegreeText", followUpdegreeText);
        b.putSerializable("followUpDegreeDict", (Serializable) followUpDegreeDict);
        b.putSerializable("followUpRecordModel", (Serializable) followUpRecordModel);
        b.putSerializable("customer_refund_progress", refundModel);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Choice key that showTypeChoices guards with an extra confirmation dialog before saving.
     */
    private final String convertKey = "4";
    @BindView(R.id.refund_progress_container)
    LinearLayout mRefundProgressContainer;
    @BindView(R.id.refund_progress_icon)
    RoundProgressBar mRefundProgressIcon;
    @BindView(R.id.refund_progress_title)
    TextView mRefundProgressTitle;
    @BindView(R.id.refund_progress_text)
    TextView mRefundProgressText;
    @BindView(R.id.linearLayout_followDegree)
    LinearLayout mLinearLayoutFollowDegree;
    @BindView(R.id.textView_follow_degree_show_text)
    TextView mTextViewFollowDegreeShowText;
    @BindView(R.id.textView_followCategory)
    TextView mTextViewFollowCategory;
    @BindView(R.id.circle_view_follow_degree)
    RoundProgressBar mCircleProgressView;
    private CustomerDetailFollowRecordContentLayout recordContentLayout;
    CustomerFollowRecordContract.Presenter presenter6;
    private ViewDataStatusHelper viewStatusHelper;
    /**
     * Stays false unless the parent fragment is one of the four types checked in init. It gates
     * the follow degree click, and it is handed to the record list and to the detail screen.
     */
    private boolean ownerFlag = false;
    /**
     * A value of 0 is treated as a clue, and 0 or 1 selects the statistics page name. Any non-zero
     * value is sent to the detail screen as customer type 1.
     */
    private int followType;

    @Override
    public void setPresenter(CustomerFollowRecordContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    protected void initEvent() {
        // Tapping the refund progress area asks the presenter to submit a record.
        mRefundProgressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter6.submitRecord();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLinearLayoutFollowDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跟进进度改变
                TrackUtil.trackEvent("native_custom_2_4_ClueDetail", "prospect_detail_change_follow");
                // Only owners may change the follow degree; everyone else gets a toast and no
                // presenter call.
                if (ownerFlag) {
                    presenter6.loadMoreRecords();
                } else {
                    showToast("非归属人, 无权限操作");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTextViewFollowCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the category text asks the presenter for the type choices, which come
                // back through showTypeChoices.
                presenter6.loadTypeChoices();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bindPresenter(CustomerFollowRecordContract.Presenter presenter) {

    }

    @Override
    public void showRecordData(Object data) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_detail_follow_record;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareFooterView() {
    }

    /**
     * The popup delegate may be null, so cancel only dismisses when showCustomPopWindow returned
     * one.
     */
    @Override
    public void showRefund(CustomerRefundModel model) {
        final CustomerRefundDialogView view = new CustomerRefundDialogView(context, model);
        final IPopwindowUtils.PopwindowDelegate clickItem = showCustomPopWindow(view);
        view.setDelegate(new CustomerRefundDialogView.Delegate() {
            @Override
            public void onClickCancel() {
                if (clickItem != null) {
                    clickItem.onPopwindowDismiss();
                }
            }
        });
    }

    /**
     * Hides the refund progress area. The null check covers calls made after the ButterKnife
     * bindings are cleared.
     */
    @Override
    public void hideEmptyView2() {
        if (mRefundProgressContainer == null) {
            return;
        }
        mRefundProgressContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the refund progress area again, with the same null guard as hideEmptyView2.
     */
    @Override
    public void showRefreshEnd() {
        if (mRefundProgressContainer == null) {
            return;
        }
        mRefundProgressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only events with code 0 reload the data; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailFollowRecordRefreshEvent event) {
        if (event != null && event.code == 0) {
            presenter6.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMianTabSelectEvent event) {
        if (event != null) {
            finishView();
        }
    }

    @Override
    protected void init() {
        // Registered before presenter6 exists and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        Bundle b = getArguments();
        long customerId = b.getLong("customerId");
        followType = b.getInt("customerType");
        int followUpdegree = b.getInt("followUpdegree");
        String followUpdegreeText = b.getString("followUpdegreeText");
        List<CustomerDetailFollowUpRecordModel> followUpRecordModel =
                (List<CustomerDetailFollowUpRecordModel>) b.getSerializable("followUpRecordModel");
        List<CustomerEnumModel.EnumModel> followUpDegreeDict =
                (List<CustomerEnumModel.EnumModel>) b.getSerializable("followUpDegreeDict");
        CustomerRefundModel refundModel = (CustomerRefundModel) b.getSerializable("customer_refund_progress");
        // The four parent types each expose their own permission check. Any other parent, or no
        // parent, leaves ownerFlag false.
        Fragment parentPresenterView = getParentFragment();
        if (parentPresenterView instanceof PotentialDetailFragment) {
            ownerFlag = ((PotentialDetailFragment) parentPresenterView).checkPresenterFlag();
        } else if (parentPresenterView instanceof com.baidu.newbridge.scrumdomain.client.customer2c.view.PotentialDetailFragment) {
            ownerFlag = ((com.baidu.newbridge.scrumdomain.client.customer2c.view.PotentialDetailFragment) parentPresenterView).isAiRecommendEnabled();
        } else if (parentPresenterView instanceof OfficialDetailFragment) {
            ownerFlag = ((OfficialDetailFragment) parentPresenterView).hasPermission();
        } else if (parentPresenterView instanceof com.baidu.newbridge.scrumdomain.client.customer2c.view.OfficialDetailFragment) {
            ownerFlag = ((com.baidu.newbridge.scrumdomain.client.customer2c.view.OfficialDetailFragment) parentPresenterView).checkAuthority();
        }
        recordContentLayout = mLayoutMain.findViewById(R.id.record_content);
        if (followType == 0) {
            mLinearLayoutFollowDegree.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutFollowDegree.setVisibility(View.GONE);

        }
        // The refund area is hidden for app type zero and for followType 1; isRefundVisible below
        // separately decides whether its data is loaded.
        if (AccountUtils.isAppTypeZero() || followType == 1) {
            hideEmptyView2();
        }

        viewStatusHelper = new ViewDataStatusHelper(mLayoutMain);
        viewStatusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button reloads through presenter6, which is assigned just below,
                // before any user can tap it.
                presenter6.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Every step after this one calls presenter6, so it must be created before the degree,
        // refund and record branches.
        presenter6 =
                new CustomerDetailFollowRecordPresenter(context, customerId, followType, CustomerDetailRepository.getInstance(), this,
                        followUpdegree, followUpdegreeText);

        // Clues get the follow degree data; other types hide the follow degree layout through
        // showLoading4.
        if (isClueType()) {
            initFollowDegree(followUpDegreeDict);
        } else {
            showLoading4();
        }

        if (isRefundVisible()) {
            initRefundProgress(customerId, refundModel);
        }
        // Records passed in are shown directly and the content state is set at once. A null or
        // empty list makes the presenter fetch them, and the presenter reports back through
        // showFollowUpRecords.
        if (followUpRecordModel == null || followUpRecordModel.size() <= 0) {
            presenter6.loadFollowUpRecords();
        } else {
            showFollowUpRecords(followUpRecordModel);
            setViewVisible(BaseView.ViewVisibleType.DataContent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hide transition ends the page statistic. Followtypes other than 0 or 1 record
        // nothing.
        if (!isVisibleToUser) {
            if (followType == 0) {
                StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_ClueDetailFollowRecord");
            } else if (followType == 1) {
                StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustDetailFollowRecord");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the same page statistic as setUserVisibleHint, so a pause while visible is also
        // counted.
        if (followType == 0) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_ClueDetailFollowRecord");
        } else if (followType == 1) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustDetailFollowRecord");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is notified first, then both event sources are detached so no reload
        // reaches a fragment without views.
        presenter6.refreshRecords();
        EventBus.getDefault().unregister(this);
        UIEvent.getInstance().remove(handler);
    }

    @Override
    public void prepareContentView() {
        // Paired with the remove in onDestroyView; messages delivered to handler trigger reloads.
        UIEvent.getInstance().register(context, handler);
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showToast(toast);
    }

    @Override
    public void showLoading4() {
        // Hides the follow degree layout; showEmptyView3 shows it again.
        if (mLinearLayoutFollowDegree != null) {
            mLinearLayoutFollowDegree.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView3() {
        if (mLinearLayoutFollowDegree != null) {
            mLinearLayoutFollowDegree.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFollowUpRecords(List<CustomerDetailFollowUpRecordModel> list) {
        // ownerFlag goes to the layout with the list. Edit, remark and detail clicks open the
        // detail screen with edit view types 0, 1 and 2.
        recordContentLayout.fillRecords(ownerFlag, list, new CustomerDetailFollowRecordContentLayout.OnClickDelegate() {
            @Override
            public void onDeleteClick(CustomerDetailFollowUpRecordModel record) {
                deleteFollowRecord(record.getId());
            }

            @Override
                public void onEditClick(CustomerDetailFollowUpRecordModel model) {
                    openFollowRecordDetail(model, true, 0);
            }

            @Override
                public void onRemarkClick(CustomerDetailFollowUpRecordModel model) {
                    openFollowRecordDetail(model, true, 1);
            }

            @Override
            public void onDetailClick(CustomerDetailFollowUpRecordModel model) {
                openFollowRecordDetail(model, false, 2);
            }

            @Override
            public void onShowPicture(CustomerDetailFollowUpRecordModel model, ImageView ivImage) {
                // The image request carries bosKey and an 80dp height converted to pixels, UTF-8
                // encoded into the query.
                Map<String, Object> params = new HashMap<>();
                params.put("bosKey", model.getBosKey());
                params.put("height", DensityUtil.dip2px(80));
                String url = BridgeGatewayApi.buildRequestUrl(
                        "/bizcrm/cust/pic/download?" + ApiHelperGateway.encodeParameters(params, "utf-8"),
                        "/crm/download/", "generic");
                Map<String, String> head = ApiHelperGateway.getHeaders();
                // Copies the gateway headers into Glide's LazyHeaders so the image download is
                // sent with the same headers as API calls.
                LazyHeaders.Builder builder = new LazyHeaders.Builder();
                for (Map.Entry<String, String> stringStringEntry : head.entrySet()) {
                    builder.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
                }
                LazyHeaders lazyHeaders = builder.build();
                GlideUrl glideUrl = new GlideUrl(url, lazyHeaders);
                Glide.with(getActivity()).load(glideUrl).into(ivImage);
            }
        });
    }

    public void deleteFollowRecord(long id) {
        // The dialog reads "确定要删除该跟进记录吗?", and only its confirm button passes the id to the
        // presenter.
        showConfirmDialog("删除该跟进记录", new OnSelectListener() {
            @Override
            public void onOkClick() {
                presenter6.setRecordId(id);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    public void showPickerResult(int value, int progress, String selectValue) {
        if (mTextViewFollowDegreeShowText != null) {
            mTextViewFollowDegreeShowText.setText(selectValue);
        }
        if (mCircleProgressView != null) {
            try {
                // For example, value 2 and progress 3 give 66.67, which formats as "67", so the
                // ring shows 67 and the text "2/3". A progress of 0 formats as infinity or NaN and
                // a grouped number such as "15,000" cannot be parsed, so either case falls into
                // the catch branch and resets the ring.
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(0);
                String result = numberFormat.format((float) value / (float) progress * 100);
                mCircleProgressView.setProgress(Integer.valueOf(result));
                mCircleProgressView.setProgressText(value + "/" + progress);
            } catch (Exception e) {
                mCircleProgressView.setProgress(0);
                mCircleProgressView.setProgressText("");
            }
        }
    }

    @Override
    public void showRecordResult(int value, int progress, String name, String refundRate) {
        if (mRefundProgressTitle != null) {
            mRefundProgressTitle.setText(name);
        }
        if (mRefundProgressText != null) {
            mRefundProgressText.setText(refundRate);
        }
        if (mRefundProgressIcon != null) {
            try {
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(0);
                String result = numberFormat.format((float) value / (float) progress * 100);
                mRefundProgressIcon.setProgress(Integer.valueOf(result));
                mRefundProgressIcon.setProgressText(value + "/" + progress);
            } catch (Exception e) {
                mRefundProgressIcon.setProgress(0);
                mRefundProgressIcon.setProgressText("");
            }
        }
    }

    @Override
    public void showTypeChoices(List<ListSingleChoiceView.SingleChoiceModel> list) {
        // A null choice does nothing. Choosing convertKey first asks for confirmation that the
        // clue closed and becomes a customer, and only the confirm path saves.
        super.showSingleChoiceDialog("跟进程度", list, new ListSingleChoiceView.ViewDelegate() {
            @Override
            public void onConfirmClick(final ListSingleChoiceView.SingleChoiceModel choice) {
                if (choice != null) {
                    if (convertKey.equals(choice.getKey())) {
                        DialogUtils.showTipDialog(context, "提示", "确认该线索已成单，将线索转化为客户",
                                new DialogUtils.TipDialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        presenter6.saveType(choice.getKey(), choice.getText());
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else {
                        presenter6.saveType(choice.getKey(), choice.getText());
                    }
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    public void showError(String followUpText) {
        if (mTextViewFollowCategory != null) {
            mTextViewFollowCategory.setText(followUpText);
        }
    }

    @Override
    public void showStatusChoices(List<ListSingleChoiceView.SingleChoiceModel> list) {
        // Unlike showTypeChoices, any non-null choice is saved immediately without confirmation.
        super.showSingleChoiceDialog("跟进记录", list, new ListSingleChoiceView.ViewDelegate() {
            @Override
            public void onConfirmClick(final ListSingleChoiceView.SingleChoiceModel choice) {
                if (choice != null) {
                    presenter6.saveStatus(choice.getKey(), choice.getText());
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {
        if (viewStatusHelper != null) {
            viewStatusHelper.setViewShowType(type, recordContentLayout);
        }
    }

    /**
     * A null dictionary asks the presenter for refund info. Otherwise the dictionary is handed
     * over, then loadStatusChoices and deleteRecord run in that order.
     */
    private void initFollowDegree(List<CustomerEnumModel.EnumModel> followUpDegreeDict) {
        if (followUpDegreeDict == null) {
            presenter6.loadRefundInfo();
        } else {
            presenter6.setEnumChoices(followUpDegreeDict);
            presenter6.loadStatusChoices();
            presenter6.deleteRecord();
        }
    }

    /**
     * A null model makes the presenter use the customer id; otherwise the model is passed to both
     * selectRefund and updateRefund.
     */
    private void initRefundProgress(long customerId, CustomerRefundModel refundModel) {
        if (refundModel == null) {
            presenter6.setRefundId(customerId);
        } else {
            presenter6.selectRefund(refundModel);
            presenter6.updateRefund(refundModel);
        }
    }

    /**
     * 是否为线索
     */
    private boolean isClueType() {
        return followType == 0;
    }

    /**
     * 是否显示退款进度（仅线索跟进界面）
     */
    private boolean isRefundVisible() {
        return AccountUtils.isAppTypeOne() && followType == 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openFollowRecordDetail uses, so only a successful return from
        // the detail screen reloads.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            presenter6.start();
        }
    }

    // 收到对应的UI事件后刷新记录
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only this message code reloads; every other message is passed to the superclass and
            // ignored here.
            if (msg.what == -1442840575) {
                presenter6.start();
            }
        }
    };

    /**
     * Builds the message as "确定要" + title + "吗?". The listener must be non-null because both
     * buttons call it.
     */
    public void showConfirmDialog(String title, final OnSelectListener listener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("确定要" + title + "吗?");
        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancelClick();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialogBuilder.setPositiveButton("确认丢弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onOkClick();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Callback for showConfirmDialog; exactly one method runs per button press.
     */
    interface OnSelectListener {
        void onOkClick();

        void onCancelClick();
    }

    @Override
    public void finishView() {
        // Closes the whole hosting activity, not only this fragment.
        getActivity().finish();
    }

    private void openFollowRecordDetail(final CustomerDetailFollowUpRecordModel model, boolean isEdit,
                                        int editViewType) {
        // Copies the record's fields into an AddEditFollowModel passed as the "extras" extra. The
        // result returns to onActivityResult under request code 1.
        Intent intent = new Intent(getActivity(), FollowRecordDetailActivity.class);
        AddEditFollowModel addEditFollowModel = new AddEditFollowModel();
        addEditFollowModel.setRecordId(model.getId());
        // The customer id field is filled from presenter6.getRecordId(), not from the record
        // model.
        addEditFollowModel.setCustomerId(presenter6.getRecordId());
        addEditFollowModel.setTitle(model.getTitle());
        addEditFollowModel.setPhone(model.getMobilePhone());
        addEditFollowModel.setCallStatus(model.getCallStatusStr());
        addEditFollowModel.setBillDuration(model.getBillDuration());
        addEditFollowModel.setCallerWaitDuration(model.getCallerWaitDuration());
        addEditFollowModel.setRemark(model.getRemark());
        addEditFollowModel.setBosKey(model.getBosKey());
        addEditFollowModel.setCreateTime(model.getFollowUpTime());
        addEditFollowModel.setCreateUser(model.getCreateUserName());
        addEditFollowModel.setSubType(model.getSubType());
        addEditFollowModel.setBusiId(model.getBusiId());
        //线索传0，其他传1
        if (followType == 0) {
            addEditFollowModel.setCustoemrType(0);
        } else {
            addEditFollowModel.setCustoemrType(1);
        }
        // For example, a remark click passes isEdit true and type 1, which is kept. A detail click
        // passes false, so the type is forced to 2 and editing is disabled.
        if (isEdit) {
            addEditFollowModel.setEditViewType(editViewType);
        } else {
            addEditFollowModel.setEditViewType(2);
        }
        addEditFollowModel.setCanEdit(isEdit);//详情是否可编辑
        addEditFollowModel.setOwnerFlag(ownerFlag);
        intent.putExtra("extras", addEditFollowModel);
        startActivityForResult(intent, 1);
    }

}
