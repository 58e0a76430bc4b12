/*
 * Screen that hosts the close-deal form and hands building and submitting it to a presenter chosen
 * by account version. init registers on EventBus, reads the customer id and starts the presenter,
 * which gives the form back through initForm. The title bar's right button submits through
 * presenter3, and the left button asks before leaving. When showLoading3 posts a
 * CustomerCloseDealRefreshEvent with code 0, this fragment receives its own event and finishes the
 * activity. onDestroyView unregisters it.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.commonkit.util.ViewUtils;
import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.scrumdomain.client.customer.contract.AddCloseDealContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerCloseDealRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.AddCloseDealEducationPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.AddCloseDealPresenter;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditRepository;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.baidu.newbridge.view.bridgepopwindow.DateSelectorPopupWindow;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AddCloseDealFragment extends CustomerBaseFragment implements AddCloseDealContract.View {
    private BGATitleBar titleBar;
    private FrameLayout formContainer;
    private ViewDataStatusHelper statusHelper;
    private ScrollView scrollView;

    /**
     * Set in init and replaceable through setPresenter. The submit button calls it.
     */
    private AddCloseDealContract.Presenter presenter3;


    @Override
    public int getLayoutId() {
        return R.layout.layout_customer_add_close_deal_fragment;
    }

    @Override
    protected void initEvent() {

    }


    @Override
    public void prepareHeaderView() {
        // ColorStateList uses the first row whose states match, so an enabled right button shows
        // black text and a disabled one shows #999999.
        int[][] status = {
                {android.R.attr.state_enabled},
                {-android.R.attr.state_enabled},
                {-android.R.attr.state_checked},
                {android.R.attr.state_pressed}
        };
        int[] color = {
                Color.parseColor("#000000"),
                Color.parseColor("#999999"),
                Color.GREEN,
                Color.BLUE
        };
        ColorStateList colorStateList = new ColorStateList(status, color);
        // titleBar is assigned here and used in init, so prepareHeaderView must run before init.
        titleBar = mLayoutMain.findViewById(R.id.customer_add_close_deal_title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setDelegate(new BGATitleBar.Delegate() {

            @Override
            public void onClickLeftCtv() {
                // Only onYesClick finishes the activity. Cancelling keeps the screen and its
                // entered data.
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
                presenter3.submitDeal();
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
    public void prepareContentView() {
        formContainer = mLayoutMain.findViewById(R.id.fl_form);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void init() {
        // Paired with the unregister in onDestroyView. onEvent needs this registration to close
        // the screen after showLoading3 posts its event.
        EventBus.getDefault().register(this);
        // -1 stands for a missing extra and is passed to the presenter unchanged.
        long customerId = getActivity().getIntent().getLongExtra("CUSTOMER_Id", -1L);
        titleBar.setTitleText("添加成单");
        scrollView = mLayoutMain.findViewById(R.id.scrollView);
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        // Education accounts ("edu") get AddCloseDealEducationPresenter, and all others get
        // AddCloseDealPresenter. Both receive this view, the context, the shared
        // CustomerCreateEditRepository instance and the customer id.
        if ("edu".equals(AccountUtil.getAccountInstance().getLikeVersion())) {
            //教育版
            presenter3 = new AddCloseDealEducationPresenter(this, context, CustomerCreateEditRepository.getInstance(), customerId);
        } else {
            presenter3 = new AddCloseDealPresenter(this, context, CustomerCreateEditRepository.getInstance(), customerId);

        }
        // Started last so that titleBar, scrollView and statusHelper, which the view callbacks
        // use, are already set.
        presenter3.start();

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerCloseDealRefreshEvent event) {
        // Only code 0 closes the screen, and the finish runs on the main thread.
        if(event != null && event.code == 0){
            finishView();
        }
    }

    @Override
    public void initForm(FormManager formManager) {
        // The presenter's FormManager puts its form into fl_form, which prepareContentView looked
        // up.
        formManager.attachToContainer(formContainer, true);
    }

    @Override
    public void scrollToErrorView(View view) {
        // getTop is relative to the view's parent, so the offset matches the field's position when
        // it sits directly in the scroll content.
        scrollView.scrollTo(0, view.getTop());
    }

    @Override
    public void showFieldError(String msg, TextView timeTv, String time) {
        // Hides the keyboard, opens a date picker preset to time, and writes the picked date into
        // timeTv. Without an attached activity, it shows a toast instead.
        if (getActivity() != null) {
            ViewUtils.hideSoftInput(mLayoutMain);
            DateSelectorPopupWindow selectorPopupWindow = new DateSelectorPopupWindow(getActivity(), mLayoutMain);
            selectorPopupWindow.setDefaultDate(time);
            selectorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    selectorPopupWindow.allAlpha();
                }
            });
            selectorPopupWindow.setDelegate(new DateSelectorPopupWindow.PopupWindowDelegate() {
                @Override
                public void onOkClick(String time) {
                    timeTv.setText(time);
                }
            });
            selectorPopupWindow.show();
        } else {
            showToast("页面异常");
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showDialog(boolean isCanCel) {
        super.showDialog(null, isCanCel);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void showLoading3() {
        // Posts the refresh event with code 0, which this fragment's own onEvent turns into
        // finishing the screen.
        EventBus.getDefault().post(new CustomerCloseDealRefreshEvent(0));
    }


    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void setPresenter(AddCloseDealContract.Presenter presenter) {
        presenter3 = presenter;
    }

    @Override
    public void finishView() {
        getActivity().finish();
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {
        statusHelper.setViewShowType(type, scrollView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered after super, so no more refresh events reach a fragment whose view is gone.
        EventBus.getDefault().unregister(this);
    }
}
