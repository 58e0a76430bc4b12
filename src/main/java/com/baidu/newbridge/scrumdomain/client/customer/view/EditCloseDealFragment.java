/*
 * Drives the screen for editing one close-deal record. init reads the customer id and the record
 * from the hosting activity's intent, builds an EditCloseDealPresenter over them and starts it.
 * The presenter then calls back through the AddCloseDealContract.View methods to attach its form,
 * scroll to errors, open date pickers and show toasts or dialogs. The title bar's right action
 * submits through the presenter, and its left action asks for confirmation before leaving. The
 * fragment registers on the EventBus in init and unregisters in onDestroyView; a
 * CustomerCloseDealRefreshEvent with code 0, which showLoading3 itself posts, finishes the hosting
 * activity.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.commonkit.util.ViewUtils;
import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.AddCloseDealContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerCloseDealRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailCloseDealModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.EditCloseDealPresenter;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditRepository;
import com.baidu.newbridge.view.bridgepopwindow.DateSelectorPopupWindow;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class EditCloseDealFragment extends CustomerBaseFragment implements
        AddCloseDealContract.View {

    private BGATitleBar titleBar;
    /**
     * Starts as the EditCloseDealPresenter built in init; the title-bar submit and the delete
     * confirmation both go through whichever presenter this holds at that moment.
     */
    private AddCloseDealContract.Presenter presenter8;

    private FrameLayout formContainer;
    private ScrollView scrollView;
    private TextView deleteButton;

    @Override
    protected void initEvent() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipHandleDialog("提示", "确认要删除该条成单记录吗?",
                        new TipHandleListener() {
                            @Override
                            public void onYesClick() {
                                // Confirming the delete prompt hands control to the presenter's
                                // loadFormData; cancelling does nothing.
                                presenter8.loadFormData();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
    }

    @Override
    protected void init() {
        // Registered here so onEvent can close the screen; the matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);
        // Missing extras yield a customer id of -1 and a null record, and both are passed on to
        // the presenter as they are.
        long customerId = getActivity().getIntent().
                getLongExtra("CUSTOMER_Id", -1);
        CustomerDetailCloseDealModel data = (CustomerDetailCloseDealModel) getActivity().getIntent().
                getSerializableExtra("EDIT_DATA");
        deleteButton = mLayoutMain.findViewById(R.id.delete_btn);
        // titleBar is assigned in prepareHeaderView, so that method must already have run or this
        // call throws a NullPointerException.
        titleBar.r("编辑成单");
        scrollView = mLayoutMain.findViewById(R.id.scrollview);
        // setPresenter may later replace this reference with another presenter.
        presenter8 = new EditCloseDealPresenter(this, context,
                CustomerCreateEditRepository.getInstance(), customerId, data);
        presenter8.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_edit_close_deal;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {
        titleBar = mLayoutMain.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.a(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                showTipHandleDialog("提示", "确定要放弃编辑成单吗?",
                        new TipHandleListener() {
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
                presenter8.submitDeal();
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }
        });
        titleBar.iO(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerCloseDealRefreshEvent event) {
        // A null event or any nonzero code is ignored; only code 0 closes the activity, whether
        // the event came from showLoading3 here or from elsewhere on the bus.
        if (event != null) {
            if (event.code == 0) {
                finishView();
            }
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
        // The presenter's form goes into the container found in prepareContentView, so that lookup
        // must have happened before the presenter calls initForm.
        formManager.attachTo(formContainer, true);
    }

    @Override
    public void scrollToErrorView(View errorView) {
        // getTop is measured from the error view's parent, so the scroll lands on the view only
        // when that parent begins at the top of the scroll content.
        scrollView.scrollTo(0, errorView.getTop());
    }

    /**
     * Opens a date picker for a field: the keyboard is hidden first so it does not cover the
     * popup, dateStr becomes the preselected date, and a confirmed choice is written straight into
     * textView as the picker's string.
     */
    @Override
    public void showFieldError(String title, final TextView textView, String dateStr) {
        // Without an attached activity there is nothing to show the popup in, so only a toast is
        // given.
        if (getActivity() != null) {
            ViewUtils.hideSoftInput(mLayoutMain);
            final DateSelectorPopupWindow selectorPopupWindow = new DateSelectorPopupWindow(getActivity(), mLayoutMain);
            selectorPopupWindow.setDefaultDate(dateStr);
            selectorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    selectorPopupWindow.allAlpha();
                }
            }
            );
            selectorPopupWindow.setDelegate(new DateSelectorPopupWindow.PopupWindowDelegate() {
                @Override
                public void onOkClick(String result) {
                    textView.setText(result);
                }
            });
            selectorPopupWindow.show();
        } else {
            showToast("页面异常");

        }
    }


    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showDialog(boolean isCancel) {
        super.showDialog(null, isCancel);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void showLoading3() {
        // Posts a refresh event with code 0, which this fragment's own onEvent receives on the
        // main thread and answers by finishing the activity.
        EventBus.getDefault().post(new CustomerCloseDealRefreshEvent(0));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops the bus from delivering events to this fragment after its views
        // are destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(AddCloseDealContract.Presenter presenter) {
        presenter8 = presenter;
    }

    @Override
    public void finishView() {
        // getActivity returns null once the fragment is detached, and this call then throws.
        getActivity().finish();
    }

}
