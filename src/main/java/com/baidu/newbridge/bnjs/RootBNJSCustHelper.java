/*
 * Implements the customer contract's view for hybrid pages and native screens, turning presenter
 * results into phone calls, SMS composition, confirmation dialogs, number pickers and countdown
 * alerts. Both constructors store a context and create a CustomerBasePresenter with this object as
 * its view, so presenter results come back through the show methods below, and user choices in
 * those dialogs call back into the presenter. callModel, set through setCallModel, is shared
 * state: number selection updates its phone, and the hang-up page and call-state tracking read it.
 * customAlertDialog and the main-thread handler share a countdown that relabels and then dismisses
 * the latest success alert.
 */
package com.baidu.newbridge.bnjs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.hybrid.Pages;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerBaseContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.SubmitModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.CustomerBasePresenter;
import com.baidu.newbridge.scrumdomain.client.customer.utils.ContactSmsManager;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerH5Utils;
import com.baidu.newbridge.scrumdomain.client.customer.view.BalanceSettingPopWindow;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.DialogContentLinearLayout;
import com.baidu.newbridge.scrumdomain.client.customer.view.StringListSelectPopWindow;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerRepository;
import com.baidu.newbridge.scrumdomain.sale.leads.CallNativeModel;
import com.baidu.newbridge.scrumdomain.sale.leads.LeadsCallStateHandler;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionDialogUtils;
import com.baidu.newbridge.utils.permission.PermissionListener;
import com.baidu.newbridge.view.AffCustomDialog;
import com.baidu.newbridge.view.AffSaveCustomDialog;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.popwindow.TipOneBtnPopWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RootBNJSCustHelper implements CustomerBaseContract.View {

    /**
     * Used for dialogs, intents and permission checks; with a hybrid container it is the
     * container's activity context.
     */
    private Context mContext;
    /**
     * Popup anchor when no hybrid container is given; getView returns it in that case.
     */
    private View anchorView;
    /**
     * Loading indicator driven by showLoading and dismissDialog; both constructors create it, so
     * it is never null afterwards.
     */
    private AffDialog affDialog;
    private CustomerBasePresenter presenter;
    /**
     * Shared call details; may stay null, in which case openHangUpOptPage does nothing and number
     * selection skips updating it.
     */
    private CallNativeModel callModel;
    private HybridContainer hybridContainer;
    /**
     * Latest success alert from showSubmit or showSubmitDone; the countdown handler reads this
     * field on each tick, so a newer alert replaces the one being counted down.
     */
    private CustomAlertDialog customAlertDialog;

    /**
     * Preference key whose presence marks that the call permission has already been requested
     * once; only its presence is checked here, not its value.
     */
    public static final String PHONE_CALL_PERMISSION_KEY = RootBNJSCustHelper.class.getSimpleName() + "-permission-phoneCall";

    /**
     * Hybrid-page variant: anchorView stays null, so popups anchor to the attached fragment's
     * view.
     */
    public RootBNJSCustHelper(HybridContainer hybridContainer) {
        this.mContext = hybridContainer.getActivityContext();
        this.hybridContainer = hybridContainer;
        affDialog = new AffDialog();
        init();
    }

    /**
     * Native variant: hybridContainer stays null, so the host check requires the context to be a
     * MainTabActivity and popups anchor to anchorView.
     */
    public RootBNJSCustHelper(Context context, View anchorView) {
        this.mContext = context;
        this.anchorView = anchorView;
        affDialog = new AffDialog();
        init();
    }

    /**
     * Set this before a call starts so the hang-up page, the phone update on selection and
     * call-state tracking have data to use.
     */
    public void setCallModel(CallNativeModel model) {
        this.callModel = model;
    }

    private void init() {
        // Registers this helper as the presenter's view so presenter results return through the
        // show methods.
        presenter = new CustomerBasePresenter(CustomerRepository.getInstance(), this, mContext);
    }

    /**
     * Guards the call and SMS flows: with a container the attached fragment must exist and be
     * added; without one the context must be a MainTabActivity.
     */
    private boolean isHostAttached() {
        if (hybridContainer != null) {
            return hybridContainer.getAttachedFragment() != null && hybridContainer.getAttachedFragment().isAdded();
        }
        return mContext instanceof MainTabActivity;
    }

    /**
     * A missing attached fragment throws here, which is caught and yields null, so popups may
     * receive a null anchor.
     */
    private View getView() {
        try {
            if (hybridContainer != null) {
                return hybridContainer.getAttachedFragment().getView();
            }
            return anchorView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers the container's activity; otherwise casts mContext, and a context that is not an
     * Activity fails the cast, is caught and yields null.
     */
    private Activity getActivity() {
        try {
            if (hybridContainer != null && hybridContainer.getActivityContext() != null) {
                return hybridContainer.getActivityContext();
            }
            if (mContext != null) {
                return (Activity) mContext;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only customer type 0 opens the page; other types and a null callModel let the call proceed
     * without it.
     */
    private void openHangUpOptPage() {
        if (callModel == null) {
            return;
        }
        if (callModel.getCustomerType() == 0) {
            //结束拨号状态追踪
            LeadsCallStateHandler.getInstance(mContext).destory();
            //先跳转优化页面
            Long leadsId = callModel.getLeadsId();
            String phone = callModel.getPhone();
            Pages.open(mContext, CustomerH5Utils.buildHangUpOptUrl(String.valueOf(leadsId), phone));
        }
    }

    @Override
    public void showMessage(String phone) {
        // Nothing happens when the context is null or the host is no longer attached.
        if (mContext == null || !isHostAttached()) {
            return;
        }

        // With CALL_PHONE granted the call starts at once; without it, the first attempt requests
        // the permission and later attempts only show an explanatory dialog.
        if (PermissionControler.hasPermission(mContext, Manifest.permission.CALL_PHONE)) {
            openHangUpOptPage();

            // ACTION_CALL dials directly without the dialer's confirmation screen, which is why
            // CALL_PHONE is required.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            // From Android P onward the NEW_TASK flag is added, since starting an activity from a
            // non-Activity context requires it there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } else {
            // The marker is written before the request, so the system request happens at most once
            // until preferences are cleared, even if the user denies; later attempts fall through
            // to the dialog in the else branch.
            if (!PreferencesUtil.contains(PHONE_CALL_PERMISSION_KEY)) {
                PreferencesUtil.putString(PHONE_CALL_PERMISSION_KEY, "onChecked");
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onGranted() {
                        //先跳转优化页面
                        openHangUpOptPage();
                        // Same dial as the granted path, run only once the permission arrives.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onDenied(ArrayList<String> arrayList) {

                    }
                };
                // The tip shown with the request is passed as a numeric resource id.
                PermissionControler controle = new PermissionControler(mContext);
                controle.setListener(permissionListener)
                        .setTipRes(2131821323)
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .request();
            } else {
                // Reached once the request has already been made; title and message come from
                // numeric string resource ids.
                PermissionDialogUtils.showPermissionDialog(getActivity(),
                        mContext.getString(2131821311),
                        mContext.getString(2131821307));
            }
        }

    }

    @Override
    public void showBindResult(String phone, long custId, int callType) {

        // Same null and host checks as showMessage.
        if (mContext == null || !isHostAttached()) {
            return;
        }
        // The SMS observer is registered before opening the composer so a message sent from it is
        // caught; on success it reports the call result and then unregisters itself.
        if (PermissionControler.hasPermission(mContext, Manifest.permission.READ_SMS)) {
            ContactSmsManager.registerSmsObserver(mContext, new ContactSmsManager.OnSendSmsSuccessListener() {
                @Override
                public void onSendSuccess(String smsPhone, String callerShowNum, String text) {
                    //发短信成功调用绑定接口
                    presenter.reportCallResult(custId, callerShowNum, text, callType);
                    // Unregistering after the first success limits each registration to one
                    // report.
                    ContactSmsManager.unregisterSmsObserver(mContext);
                }
            });
            // smsto: opens an SMS composer addressed to phone; the READ_SMS check above guards the
            // observer, not the composer launch.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } else {
            // Unlike showMessage there is no once-only marker, so each call made without READ_SMS
            // asks again.
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onGranted() {
                    ContactSmsManager.registerSmsObserver(mContext, new ContactSmsManager.OnSendSmsSuccessListener() {
                        @Override
                        public void onSendSuccess(String smsPhone, String callerShowNum, String text) {
                            //发短信成功调用绑定接口
                            presenter.reportCallResult(custId, callerShowNum, text, callType);
                            ContactSmsManager.unregisterSmsObserver(mContext);
                        }
                    });
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                }

                @Override
                public void onDenied(ArrayList<String> arrayList) {

                }
            };
            PermissionControler controle = new PermissionControler(mContext);
            controle.setListener(permissionListener)
                    .setPermissions(Manifest.permission.READ_SMS)
                    .request();
        }
    }

    @Override
    public void showTipDialog(String title, String msg, String btnText, final CustomerBaseContract.TipOneBtnHandleListener listener) {
        if (mContext != null) {
            // Anchored to getView, which can be null when no host view is available.
            final TipOneBtnPopWindow tipWindow = new TipOneBtnPopWindow(getActivity(), getView());
            tipWindow.setTitle(title);
            tipWindow.setMsg(msg);
            tipWindow.setBtnText(btnText);
            // The single button forwards to the listener only when one was given.
            tipWindow.setDelegate(new TipOneBtnPopWindow.PopupWindowDelegate() {
                @Override
                public void onYesClick() {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });

            // Calls allAlpha whenever the window closes, whichever way it is dismissed.
            tipWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tipWindow.allAlpha();
                }
            });
            tipWindow.show();
        }
    }

    /**
     * This helper has no empty state, so both empty-view callbacks do nothing.
     */
    @Override
    public void showEmptyView() {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showLoading() {
        // Uses getActivity, which is null when the context is not an Activity.
        if (affDialog != null) {
            affDialog.showDialog(getActivity(), null);
        }
    }

    /**
     * Confirm runs the call before dismissing; cancel or an outside touch only closes. Any failure
     * while building or showing the dialog is printed and the dialog is skipped.
     */
    @Override
    public void showPrivateCallDialog(String content, final CustomerBaseContract.CallPrivateBack back) {

        try {
            final AffCustomDialog.MessageViewDialog messageViewDialog;
            DialogContentLinearLayout contentLinearLayout = new DialogContentLinearLayout(mContext);
            contentLinearLayout.setText(content);
            messageViewDialog = new AffCustomDialog.MessageViewDialog(mContext, contentLinearLayout);
            messageViewDialog.setTitle("提示");
            messageViewDialog.setConfirmBtn("继续呼叫", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back.call();
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            messageViewDialog.setCancelBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            messageViewDialog.setCanceledOnTouchOutside(true);
            messageViewDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismissDialog() {
        if (affDialog != null) {
            affDialog.dismissDialog();
        }
    }

    /**
     * Same layout as showRealCallDialog but uses the saving dialog variant, which receives the
     * content on confirm.
     */
    @Override
    public void showRealConfirm(String content, String callNumber, final CustomerBaseContract.CallRealBack realBack) {

        try {
            final AffSaveCustomDialog.MessageViewDialog messageViewDialog;
            DialogContentLinearLayout contentLinearLayout = new DialogContentLinearLayout(mContext);
            contentLinearLayout.setText(content);
            // Adds a footnote under the content, which showRealCallDialog does not.
            contentLinearLayout.setTipText("注：标记「免费拨打」的手机号需绑定" +
                    "风云中间号才可参与免费活动");
            messageViewDialog = new AffSaveCustomDialog.MessageViewDialog(mContext, contentLinearLayout);
            messageViewDialog.setTitle("提示");
            messageViewDialog.setConfirmBtn("继续呼叫", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // saveStatues receives the content before the call starts and before the
                    // dialog closes.
                    messageViewDialog.saveStatues(content);
                    realBack.call();
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            messageViewDialog.setCancelBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Red confirm text, as in the other call dialogs except showPrivateCallDialog.
            messageViewDialog.setConfirmBtnTextColor(Color.parseColor("#EF1F1F"));
            messageViewDialog.setCanceledOnTouchOutside(true);
            messageViewDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRealCallDialog(String content, String callNumber, final CustomerBaseContract.CallRealBack realBack) {

        try {
            final AffCustomDialog.MessageViewDialog messageViewDialog;
            DialogContentLinearLayout contentLinearLayout = new DialogContentLinearLayout(mContext);
            contentLinearLayout.setText(content);
            messageViewDialog = new AffCustomDialog.MessageViewDialog(mContext, contentLinearLayout);
            messageViewDialog.setTitle("提示");
            messageViewDialog.setConfirmBtn("继续呼叫", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    realBack.call();
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            messageViewDialog.setCancelBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            messageViewDialog.setConfirmBtnTextColor(Color.parseColor("#EF1F1F"));
            messageViewDialog.setCanceledOnTouchOutside(true);
            messageViewDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Private-number counterpart of showRealConfirm, without the footnote.
     */
    @Override
    public void showPrivateConfirm(String content, String callNumber, final CustomerBaseContract.CallPrivateBack realBack) {

        try {
            final AffSaveCustomDialog.MessageViewDialog messageViewDialog;
            DialogContentLinearLayout contentLinearLayout = new DialogContentLinearLayout(mContext);
            contentLinearLayout.setText(content);
            messageViewDialog = new AffSaveCustomDialog.MessageViewDialog(mContext, contentLinearLayout);
            messageViewDialog.setTitle("提示");
            messageViewDialog.setConfirmBtn("继续呼叫", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageViewDialog.saveStatues(content);
                    realBack.call();
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            messageViewDialog.setCancelBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            messageViewDialog.setConfirmBtnTextColor(Color.parseColor("#EF1F1F"));
            messageViewDialog.setCanceledOnTouchOutside(true);
            messageViewDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSubmit(SubmitModel submitModel) {

        try {
            // Not cancelable, so back presses and outside touches do not close it; the countdown
            // button or the countdown's end does.
            customAlertDialog = new CustomAlertDialog.Builder(mContext)
                    .setTitle("呼叫成功")
                    .setMessage("稍后您预留的电话" + submitModel.getCallerNum() + "将会收到来自" + submitModel.getCallerShowNum() +
                            "的来电，请注意接听，接通后，系统将呼叫客户。")
                    .setLeft(true)
                    .setCancelable(false)
                    .create();

            customAlertDialog.show();
            // Starts the countdown from 5 that adds the acknowledge button and later dismisses
            // this alert.
            scheduleCountdown();
            // Any earlier call-state tracking is ended first, then tracking restarts with the
            // current callModel.
            LeadsCallStateHandler.getInstance(mContext).destory();
            LeadsCallStateHandler.getInstance(mContext).start(callModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as showSubmit, with a message for when the middle number is restricted and a
     * landline calls both parties.
     */
    @Override
    public void showSubmitDone(SubmitModel submitModel) {

        try {
            customAlertDialog = new CustomAlertDialog.Builder(mContext)
                    .setTitle("呼叫成功")
                    .setMessage("当前中间号被限制呼叫，您和您的客户将会接到座机" + submitModel.getCallerShowNum() +
                            "的来电，请注意接听，接通后，系统将呼叫用户。")
                    .setLeft(true)
                    .setCancelable(false)
                    .create();

            customAlertDialog.show();
            scheduleCountdown();
            LeadsCallStateHandler.getInstance(mContext).destory();
            LeadsCallStateHandler.getInstance(mContext).start(callModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showCallResult(final String custId, final int callType, final long isFeeRegister, final String phone) {
        // Both buttons start the call: yes passes 1 and cancel passes 0 as the fourth argument,
        // with the other values passed through unchanged.
        final BalanceSettingPopWindow balanceWindow = new BalanceSettingPopWindow(getActivity(), getView());
        balanceWindow.setDelegate(new BalanceSettingPopWindow.PopupWindowDelegate() {
            @Override
            public void onYesClick() {
                presenter.startCallWithTypes(custId, phone, callType, 1, isFeeRegister);
            }

            @Override
            public void onCancelClick() {
                presenter.startCallWithTypes(custId, phone, callType, 0, isFeeRegister);
            }

            // The checkbox state is stored per account, keyed by BALANCE_SETTING_REMIND_FLAG plus
            // the ucId; for example ucId 42 gives the key BALANCE_SETTING_REMIND_FLAG42.
            @Override
            public void onCheckedChange(boolean check) {
                //选择框
                PreferencesUtil.putBoolean("BALANCE_SETTING_REMIND_FLAG" + AccountUtils.getUcId(), check);
            }
        });

        balanceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                balanceWindow.allAlpha();
            }
        });

        balanceWindow.show();
    }

    @Override
    public void showNumberInfo(String phone, String custId, int type, int callType, int leadsType, long isFeeRegister) {

        // Same popup as showCallResult but forwards every call parameter, with 1 or 0 as the sixth
        // argument.
        final BalanceSettingPopWindow balanceWindow = new BalanceSettingPopWindow(getActivity(), getView());
        balanceWindow.setDelegate(new BalanceSettingPopWindow.PopupWindowDelegate() {
            @Override
            public void onYesClick() {
                presenter.startCallWithAllParams(phone, custId, type, callType, leadsType, 1, isFeeRegister);
            }

            @Override
            public void onCancelClick() {
                presenter.startCallWithAllParams(phone, custId, type, callType, leadsType, 0, isFeeRegister);

            }

            @Override
            public void onCheckedChange(boolean check) {
                //选择框
                PreferencesUtil.putBoolean("BALANCE_SETTING_REMIND_FLAG" + AccountUtils.getUcId(), check);
            }
        });

        balanceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                balanceWindow.allAlpha();
            }
        });

        balanceWindow.show();
    }

    @Override
    public void showCheckedDialog(final String title, final String message, final String btnText, final CustomerBaseContract.CheckedDialogCallBack back) {
        try {
            final AffSaveCustomDialog.MessageViewDialog messageViewDialog;
            DialogContentLinearLayout contentLinearLayout = new DialogContentLinearLayout(mContext);
            contentLinearLayout.setText(message);
            messageViewDialog = new AffSaveCustomDialog.MessageViewDialog(mContext, contentLinearLayout);
            messageViewDialog.setTitle(title);
            messageViewDialog.setConfirmBtn(btnText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before back.onChecked runs, and the checkbox state
                    // is read from it afterwards.
                    messageViewDialog.dismiss();
                    back.onChecked(messageViewDialog.isCheck());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Leaves only the confirm button; an outside touch still closes the dialog without
            // calling back.
            messageViewDialog.setSingleConfirmBtn();
            messageViewDialog.setConfirmBtnTextColor(Color.parseColor("#EF1F1F"));
            messageViewDialog.setCanceledOnTouchOutside(true);
            messageViewDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Bound to the main looper so countdown ticks update the dialog on the UI thread; msg.obj
     * carries the remaining seconds as an Integer.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A null alert ends the chain without scheduling another tick.
            if (customAlertDialog == null) {
                return;
            }
            int count = (int) msg.obj;
            // Trace starting at 5: the button reads (5) down to (1) at one-second steps, and the
            // message carrying 0 dismisses the alert about five seconds after it was shown.
            if (count <= 0) {
                customAlertDialog.dismiss();
            } else {
                // The button is set again on each tick to update its count; pressing it cancels
                // the dialog, but the remaining ticks still run and finally call dismiss.
                customAlertDialog.showNegativeButton("(" + count + ")我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                // A fresh Message is obtained on each tick because the Looper recycles the handled
                // one after handleMessage returns.
                Message listKeyMsg = Message.obtain();
                listKeyMsg.obj = count - 1;
                this.sendMessageDelayed(listKeyMsg, 1000);
            }
        }
    };

    /**
     * Posts the first tick with no delay, so the counting button appears as soon as the alert
     * shows.
     */
    private void scheduleCountdown() {
        int countDown = 5;
        Message listKeyMsg = Message.obtain();
        listKeyMsg.obj = countDown;
        this.handler.sendMessage(listKeyMsg);
    }


    /**
     * 多个号码选择弹窗
     *
     * @param phoneNums 号码数组
     * @param custId    custId
     * @param callType  callType
     */
    public void showPhoneNumSelectPopWindow(final List<String> phoneNums, final long custId, final int callType) {

        // The tracking event depends on callType: 0 logs a clue-list event, 1 a customer-list
        // event, and any other value logs nothing.
        showPhoneNumSelectPopWindow(phoneNums, new CustomerBaseFragment.OnPhoneNumClickListener() {
            @Override
            public void onNumSelect(String phone) {
                if (callType == 0) {
                    TrackUtil.trackEvent("native_custom_2_4_ClueList", "prospect_alert_phone_directly");
                } else if (callType == 1) {
                    TrackUtil.trackEvent("native_custom_2_3_CustList", "cust_alert_phone_directly");
                }

                // Keeps callModel's phone in line with the chosen number, so the hang-up page and
                // call-state tracking use it.
                if (callModel != null) {
                    callModel.setPhone(phone);
                }
                //手机号码
                presenter.startPrivateNumCall(String.valueOf(custId), phone, callType);
            }
        });
    }

    /**
     * 选择号码后私号拨打
     *
     * @param phoneNums 号码数组
     */
    public void selectPhoneNumForPrivateCall(final List<String> phoneNums, final String trackNumber, final int callPage, final int customerType, final int customerClickType) {
        // No tracking and no callModel update here, unlike the custId overload.
        showPhoneNumSelectPopWindow(phoneNums, new CustomerBaseFragment.OnPhoneNumClickListener() {
            @Override
            public void onNumSelect(String phone) {
                presenter.startPrivateNumCallWithParams(trackNumber, phone, callPage, customerType, customerClickType);
            }
        });
    }

    /**
     * 检查短信权限后选择号码
     */
    public void checkSmsPermissionAndSelect(final List<String> phoneNums, final long custId, final int callType) {
        // Without READ_SMS the picker appears only after the permission is granted; a denial shows
        // nothing.
        if (!PermissionControler.hasPermission(mContext, Manifest.permission.READ_SMS)) {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onGranted() {

                    showPhoneNumSelectPopWindow(phoneNums, new CustomerBaseFragment.OnPhoneNumClickListener() {
                        @Override
                        public void onNumSelect(String phone) {
                            presenter.showCustomerCall(custId, phone, callType);
                        }
                    });
                }

                @Override
                public void onDenied(ArrayList<String> arrayList) {

                }
            };
            PermissionControler controle = new PermissionControler(mContext);
            controle.setListener(permissionListener)
                    .setPermissions(Manifest.permission.READ_SMS)
                    .request();
        } else {
            // Permission already held: pick a number and pass it straight to showCustomerCall.
            showPhoneNumSelectPopWindow(phoneNums, new CustomerBaseFragment.OnPhoneNumClickListener() {
                @Override
                public void onNumSelect(String phone) {
                    presenter.showCustomerCall(custId, phone, callType);
                }
            });
        }
    }


    /**
     * One number skips the popup and is selected at once, more than one opens a list, and a null
     * or empty list does nothing.
     */
    protected void showPhoneNumSelectPopWindow(final List<String> phoneNums, final CustomerBaseFragment.OnPhoneNumClickListener listener) {

        if (phoneNums != null && phoneNums.size() == 1) {
            // Precondition: listener must be non-null on this path; only the popup path checks it.
            listener.onNumSelect(phoneNums.get(0));
        } else if (phoneNums != null && phoneNums.size() > 1) {
            try {
                final StringListSelectPopWindow selectWindow = new StringListSelectPopWindow(getActivity(), getView());
                selectWindow.setItems(phoneNums);
                selectWindow.setDelegate(new StringListSelectPopWindow.PopupWindowDelegate() {
                    @Override
                    public void onItemClick(String phone) {
                        if (listener != null) {
                            listener.onNumSelect(phone);
                        }
                    }
                });
                selectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        selectWindow.allAlpha();
                    }
                });
                selectWindow.show();
            } catch (Exception e) {
                // Failures while building or showing the popup are printed and no number is
                // selected.
                e.printStackTrace();
            }

        }
    }
}
