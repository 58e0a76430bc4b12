/*
 * Base fragment for customer screens that turns presenter results into dialogs, popups and phone
 * actions. A flow usually starts with a number picked from a popup and goes to the
 * CustomerBasePresenter created in init. Results come back through the View methods, which show
 * confirm dialogs, balance prompts or a call-success notice, or launch the dialer and the SMS app.
 * READ_SMS and CALL_PHONE are requested on demand, and nothing follows a denial. The call-success
 * dialogs share one field and one main-thread handler that counts down and closes them.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.baidu.newbridge.common.IPopwindowUtils;
import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerBaseContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailFollowRecordRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPopWindowModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.SubmitModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.CustomerBasePresenter;
import com.baidu.newbridge.scrumdomain.client.customer.utils.ContactSmsManager;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchConds;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionListener;
import com.baidu.newbridge.view.AffCustomDialog;
import com.baidu.newbridge.view.AffSaveCustomDialog;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.popwindow.TipOneBtnPopWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public  abstract  class CustomerBaseFragment  extends FormUiFragment implements CustomerBaseContract.View {
    /**
     * Dialog built by showSubmit and showSubmitDone. The countdown handler reads this field on
     * every tick, so a pending tick acts on whichever of these dialogs was stored last.
     */
    private CustomAlertDialog customAlertDialog;
    /**
     * Set in init. Every presenter call below uses it without a null check, so init must have run
     * before any of these flows start.
     */
    private  CustomerBasePresenter presenter;

    @Override
    protected void init() {
        presenter = new CustomerBasePresenter(CustomerRepository.getInstance(), this,getActivity());
    }


    /**
     * Opportunity hint that CheckOpportunityCallback stores when it cannot show the remind dialog
     * at once. The field is package-private so that callback can write it.
     */
    String hint;


    /**
     * Lets the user pick a number and records a tracking event only for type 0 or 1. Any other
     * type skips tracking but still asks the presenter to start a private-number call. custId goes
     * to the presenter as its decimal string, so 1024 becomes 1024 as text.
     */
    public void selectPhoneNumForCall( final List<String> phoneNumList, final long custId,final int type){
        showPhoneNumSelectPopWindow(phoneNumList, new OnPhoneNumClickListener() {
            @Override
            public void onNumSelect(String num) {
                if(type == 0){
                    TrackUtil.trackEvent("native_custom_2_4_ClueList","prospect_alert_phone_directly");
                }else if(type==1){
                    TrackUtil.trackEvent("native_custom_2_3_CustList","cust_alert_phone_directly");
                }
                presenter.startPrivateNumCall(String.valueOf(custId),num,type);
            }
        });
    }

    /***
     * 选择拨打号码并检测短信权限
     * @param phoneNumList 号码列表
     * @param custId 客户ID
     */
    protected void checkSmsPermissionAndSelect(final List<String> phoneNumList, final long custId,final int type){
        // Without READ_SMS, the number popup appears only after the permission is granted, and a
        // denial ends the flow silently. Both paths end in presenter.showCustomerCall(custId, num,
        // type), whose argument order differs from this method's.
        if (!PermissionControler.hasPermission(context, Manifest.permission.READ_SMS)) {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onGranted() {
                    showPhoneNumSelectPopWindow(phoneNumList, new OnPhoneNumClickListener() {
                        @Override
                        public void onNumSelect(String num) {
                            showCustomerCall(custId,type,num);
                        }
                    });
                }

                @Override
                public void onDenied(ArrayList<String> arrayList) {

                }

                private void showCustomerCall(long custId, int type, String s) {
                    presenter.showCustomerCall(custId, s,type);
                }
            };
            PermissionControler permissionControler = new PermissionControler(context);
            permissionControler.setListener(permissionListener).addPermission(Manifest.permission.READ_SMS).request();
        } else {
            showPhoneNumSelectPopWindow(phoneNumList, new OnPhoneNumClickListener() {
                @Override
                public void onNumSelect(String num) {
                    sendCallRecord(custId, type, num);
                }
            });
        }
    }

    /**
     * Makes the same presenter call as the granted-permission branch above, passing the number
     * before the type.
     */
    private void sendCallRecord(long custId, int type, String s) {
        presenter.showCustomerCall(custId, s,type);
    }

    /**
     * Any exception while the popup is built or shown is printed and swallowed, and the listener
     * is then never called. A null listener is allowed, and a selection then does nothing.
     */
    protected void showPhoneNumSelectPopWindow(List<String> phoneNumList, final OnPhoneNumClickListener listener) {
        try {
            StringListSelectPopWindow stringListSelectPopWindow = new StringListSelectPopWindow(getActivity(), mLayoutMain);
            stringListSelectPopWindow.setItems(phoneNumList);
            stringListSelectPopWindow.setDelegate(new StringListSelectPopWindow.PopupWindowDelegate() {
                @Override
                public void onItemClick(String phoneNum) {
                    if (listener != null) {
                        listener.onNumSelect(phoneNum);
                    }
                }
            });
            // allAlpha runs on the popup each time it is dismissed.
            stringListSelectPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    stringListSelectPopWindow.allAlpha();
                }
            });
            stringListSelectPopWindow.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // requireNonNull throws if the fragment is no longer attached to an activity.
        // Unregistering here releases any SMS observer from showBindResult that never reported a
        // sent message.
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        ContactSmsManager.unregisterSmsObserver(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return  view;
    }

    @Override
    public void showEmptyView() {
        // Posts a follow-record refresh event with argument 0 on the default EventBus; no view of
        // this fragment is changed here.
        EventBus.getDefault().post(new CustomerDetailFollowRecordRefreshEvent(0));
    }

    @Override
    public void hideEmptyView() {
        // Sends a fixed notification code through the UIEvent singleton instead of changing a view
        // directly.
        UIEvent.getInstance().notifications(-1442840575);
    }

    @Override
    public void showMessage(String phone) {
        // startActivity and the permission request need an attached fragment, so a presenter
        // callback that arrives after detach is dropped here.
        if(context==null||!isAdded()){
            return;
        }
        // Places the call directly with ACTION_CALL and asks for CALL_PHONE first if it is
        // missing. The number is appended to tel: exactly as given, because Uri.parse does not
        // encode it.
        if (!PermissionControler.hasPermission(context, Manifest.permission.CALL_PHONE)) {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onGranted() {
                    Intent intentLocalSoftware = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
                    startActivity(intentLocalSoftware);
                }

                @Override
                public void onDenied(ArrayList<String> failPermissions) {
                }
            };
            PermissionControler permissionControler = new PermissionControler(context);
            permissionControler.setListener(permissionListener).addPermission(Manifest.permission.CALL_PHONE).request();
        } else {
            Intent intentLocalSoftware = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
            startActivity(intentLocalSoftware);
        }
    }

    @Override
    public void showBindResult(final String phone, final long custId, final int type) {
        if(context==null||!isAdded()){
            return;
        }
        // Registers an SMS observer and then opens the SMS composer for phone. The first send the
        // observer reports goes to the presenter with its content and date, and the observer is
        // removed right away, so later messages are not reported.
        if (!PermissionControler.hasPermission(context, Manifest.permission.READ_SMS)) {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onGranted() {
                    // The observer is registered before the composer starts, so a message sent
                    // from the composer can be seen.
                    ContactSmsManager.registerSmsObserver(getActivity(), new ContactSmsManager.OnSendSmsSuccessListener() {
                        @Override
                        public void onSendSuccess(String date, String phone, String content) {
                            recordSmsSent(content, date);
                        }

                        private void recordSmsSent(String content, String date) {
                            presenter.reportCallResult(custId,content,date,type);
                            ContactSmsManager.unregisterSmsObserver(getActivity());
                        }
                    });
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                    startActivity(intent);
                }

                @Override
                public void onDenied(ArrayList<String> failPermissions) {
                }
            };
            PermissionControler permissionControler = new PermissionControler(context);
            permissionControler.setListener(permissionListener).addPermission(Manifest.permission.READ_SMS).request();
        } else {
            ContactSmsManager.registerSmsObserver(getActivity(), new ContactSmsManager.OnSendSmsSuccessListener() {
                @Override
                public void onSendSuccess(String date, String phone, String content) {
                    recordSmsSent(content, date);
                }

                private void recordSmsSent(String content, String date) {
                    presenter.reportCallResult(custId,content,date,type);
                    ContactSmsManager.unregisterSmsObserver(getActivity());
                }
            });
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            startActivity(intent);
        }
    }

    @Override
    public void showLoading() {
        super.showDialog(null);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void showTipDialog(String title, String msg, String btnName, final CustomerBaseContract.TipOneBtnHandleListener listener) {
        // The popup needs an activity, so the method returns quietly when the fragment has none.
        if (getActivity() == null) {
            return;
        }
        final TipOneBtnPopWindow tipOneBtnPopWindow = new TipOneBtnPopWindow(getActivity(), mLayoutMain);
        tipOneBtnPopWindow.setTitle(title);
        tipOneBtnPopWindow.setMsg(msg);
        tipOneBtnPopWindow.setBtnText(btnName);
        // The single button reports to the listener's onCancel, not to a yes handler. A null
        // listener is allowed.
        tipOneBtnPopWindow.setDelegate(new TipOneBtnPopWindow.PopupWindowDelegate() {
            @Override
            public void onYesClick() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        tipOneBtnPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tipOneBtnPopWindow.allAlpha();
            }
        });
        tipOneBtnPopWindow.show();
    }

    @Override
    public void showCheckedDialog(String title, String msg, String sureBtnText, final CustomerBaseContract.CheckedDialogCallBack callBack) {
        try {
            DialogContentLinearLayout messageView = new DialogContentLinearLayout(getContext());
            messageView.setText(msg);
            final AffSaveCustomDialog.MessageViewDialog messageViewDialog = new AffSaveCustomDialog.MessageViewDialog(getContext(), messageView);
            messageViewDialog.setTitle(title);
            messageViewDialog.setConfirmBtn(sureBtnText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageViewDialog.dismiss();
                    // The dialog is dismissed before callBack runs. The surrounding try only
                    // covers building the dialog, so a null callBack or an exception inside
                    // onChecked is not caught.
                    callBack.onChecked(messageViewDialog.isCheck());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            messageViewDialog.setSingleConfirmBtn();
            messageViewDialog.setConfirmBtnTextColor(Color.parseColor("#EF1F1F"));
            messageViewDialog.setCanceledOnTouchOutside(true);
            messageViewDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchors a popup at moreBtn that lists the given models and forwards the chosen item's string
     * to the listener. With a null listener, a selection does nothing, and closing the popup runs
     * no extra code.
     */
    public  void  showTitleBarRightPopWindow(List<CustomerDetailPopWindowModel> datas, View moreBtn,int width, final TitleBarRightClickListener listener) {
        final TitlebarRightPopupWindow window = new TitlebarRightPopupWindow(getActivity(), moreBtn);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        window.setData(datas);
        window.setDelegate(new TitlebarRightPopupWindow.PopupWindowDelegate() {
            @Override
            public void onSelectCategory(String item) {
                if (listener != null) {
                    listener.onTitleBarItemClick(item);
                }
            }
        });
        window.show();
    }

    /**
     * Receives the string of the item chosen in the title-bar popup.
     */
    public interface  TitleBarRightClickListener{
        void  onTitleBarItemClick(String title);
    }

    /**
     * Two-button dialog whose buttons call listener.onCancel and listener.onYesClick. Touches
     * outside do not close it, but under the AlertDialog defaults the back key still can, and then
     * neither callback runs.
     */
    public void showTipHandleDialog(String title, String tip, final TipHandleListener listener) {
        try {
            if (getActivity() == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            builder.setMessage(tip);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
            });
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (listener != null) {
                        listener.onYesClick();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Two-way answer from showTipHandleDialog; RealNumTipListener implements it.
     */
    public interface TipHandleListener {

        void onCancel();

        void onYesClick();

    }

    /**
     * Receives the number the user picked in the number popup.
     */
    public interface OnPhoneNumClickListener {

        void onNumSelect(String num);

    }

    @Override
    public void showPrivateCallDialog(String num, final CustomerBaseContract.CallPrivateBack callBack) {
        try {
            DialogContentLinearLayout messageView = new DialogContentLinearLayout(getContext());
            messageView.setText(num);
            final AffCustomDialog.MessageViewDialog messageViewDialog = new AffCustomDialog.MessageViewDialog(context, messageView);
            messageViewDialog.setTitle("提示");
            messageViewDialog.setConfirmBtn("继续呼叫", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.call();
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            messageViewDialog.setCancelBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            messageViewDialog.setCanceledOnTouchOutside(true);
            messageViewDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public  void  showRealCallDialog(String tip, String num,CustomerBaseContract.CallRealBack listener){
    }

    /**
     * 提示真实号码弹框
     */
    @Override
    public void showRealConfirm(final String num, final String type, final CustomerBaseContract.CallRealBack callBack) {
        // Confirm first calls saveStatues with num, then runs the callback, then dismisses; cancel
        // only dismisses. Build errors are printed and swallowed.
        try {
            DialogContentLinearLayout messageView = new DialogContentLinearLayout(getContext());
            messageView.setText(num);
            messageView.setTipText("注：标记「免费拨打」的手机号需绑定风云中间号才可参与免费活动");
            final AffSaveCustomDialog.MessageViewDialog messageViewDialog = new AffSaveCustomDialog.MessageViewDialog(context, messageView);
            messageViewDialog.setTitle("提示");
            messageViewDialog.setConfirmBtn("继续呼叫", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageViewDialog.saveStatues(num);
                    callBack.call();
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            messageViewDialog.setCancelBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            messageViewDialog.setConfirmBtnTextColor(Color.parseColor("#EF1F1F"));
            messageViewDialog.setCanceledOnTouchOutside(true);
            messageViewDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 自定义拨打弹框
     * @param listener 回调
     */
    @Override
    public void showPrivateConfirm(final String callNum, final String type, final CustomerBaseContract.CallPrivateBack listener) {
        // Same flow as showRealConfirm without the extra tip line: saveStatues(callNum), then
        // listener.call(), then dismiss.
        try {
            DialogContentLinearLayout messageView = new DialogContentLinearLayout(getContext());
            messageView.setText(callNum);
            final AffSaveCustomDialog.MessageViewDialog messageViewDialog = new AffSaveCustomDialog.MessageViewDialog(context, messageView);
            messageViewDialog.setTitle("提示");
            messageViewDialog.setConfirmBtn("继续呼叫", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageViewDialog.saveStatues(callNum);
                    listener.call();
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            messageViewDialog.setCancelBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageViewDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
    public void showSubmit(SubmitModel model) {
        // Builds a non-cancelable success dialog from the model's caller number and shown number,
        // then starts the countdown that closes it. A null model throws inside the try, so the
        // error is only printed and no dialog appears.
        try {
            customAlertDialog = new CustomAlertDialog.Builder(context).setTitle("呼叫成功").setMessage("稍后您预留的电话" + model.getCallerNum() + "将会收到来自" + model.getCallerShowNum() + "的来电，请注意接听，接通后，系统将呼叫客户。").setLeft(true).setCancelable(false).create();
            customAlertDialog.show();
            scheduleCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starting value of every countdown; the shown code never changes it, so each dialog counts
     * down from 5.
     */
    private int count = 5;
    /**
     * Posts the first tick without a delay, so the button shows its count as soon as the dialog
     * opens.
     */
    private void scheduleCountdown() {
        Message message = Message.obtain();
        message.obj = count;
        handler.sendMessage(message);
    }

    @Override
    public void showSubmitDone(SubmitModel model) {
        // Same countdown dialog as showSubmit, but only callerShowNum appears in the message.
        try {
            customAlertDialog = new CustomAlertDialog.Builder(context).setTitle("呼叫成功").setMessage("当前中间号被限制呼叫，您和您的客户将会接到座机" + model.getCallerShowNum() + "的来电，请注意接听，接通后，系统将呼叫用户。").setLeft(true).setCancelable(false).create();
            customAlertDialog.show();
            scheduleCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 每秒刷新按钮倒计时，归零后关闭弹框
    private Handler handler=new Handler(Looper.getMainLooper()){
        // Each tick relabels the negative button and posts count minus 1 after 1000 ms on the main
        // looper. Starting from 5, the labels read (5) at 0 s, (4) at 1 s and so on down to (1) at
        // 4 s, and the tick carrying 0 at 5 s dismisses the dialog.
        @Override
        public void handleMessage(final Message msg) {
            // If no dialog was ever created, the tick is dropped and the chain stops.
            if(customAlertDialog ==null){
                return;
            }
            int countDown= (int) msg.obj;
            if(countDown<=0){
                customAlertDialog.dismiss();
            }else{
                // The button is set again on every tick, which replaces its label. Pressing it
                // cancels the dialog, but the posted ticks keep running until the count reaches
                // zero.
                customAlertDialog.showNegativeButton("(" + countDown + ")我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    }
                });
                Message message = Message.obtain();
                message.obj=countDown-1;
                handler.sendMessageDelayed(message,1000);

            }
        }
    };

    @Override
    public void showCallResult(final String phone, final int type, final long custId , String callerShowNum) {
        // Yes and cancel both start the call and differ only in the fourth argument, 1 or 0. The
        // checkbox choice is saved under a key joined with the account's ucId, so each account
        // keeps its own setting.
        final BalanceSettingPopWindow balanceSettingPopWindow = new BalanceSettingPopWindow(getActivity(), mLayoutMain);
        balanceSettingPopWindow.setDelegate(new BalanceSettingPopWindow.PopupWindowDelegate() {
            @Override
            public void onYesClick() {
                presenter.startCallWithTypes(phone,callerShowNum,type,1,custId);
            }

            @Override
            public void onCancelClick() {
                presenter.startCallWithTypes(phone,callerShowNum,type,0,custId);
            }

            @Override
            public void onCheckedChange(boolean checked) {
                //保存按钮选择
                PreferencesUtil.putBoolean("BALANCE_SETTING_REMIND_FLAG" + AccountUtils.getUcId(), checked);
            }
        });
        balanceSettingPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                balanceSettingPopWindow.allAlpha();
            }
        });
        balanceSettingPopWindow.show();
    }

    @Override
    public void showNumberInfo(final String phone,final String paramsPhone,final int numType, final int callType,final int sceneType, final long custId) {
        // Same prompt as showCallResult, but it forwards the full parameter set to
        // startCallWithAllParams, with 1 for yes and 0 for cancel.
        final BalanceSettingPopWindow balanceSettingPopWindow = new BalanceSettingPopWindow(getActivity(), mLayoutMain);
        balanceSettingPopWindow.setDelegate(new BalanceSettingPopWindow.PopupWindowDelegate() {
            @Override
            public void onYesClick() {
                presenter.startCallWithAllParams(phone,paramsPhone,numType,callType,sceneType,1,custId);
            }

            @Override
            public void onCancelClick() {
                presenter.startCallWithAllParams(phone,paramsPhone,numType,callType,sceneType,0,custId);
            }

            @Override
            public void onCheckedChange(boolean checked) {
                //保存按钮选择
                PreferencesUtil.putBoolean("BALANCE_SETTING_REMIND_FLAG" + AccountUtils.getUcId(), checked);
            }
        });
        balanceSettingPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                balanceSettingPopWindow.allAlpha();
            }
        });
        balanceSettingPopWindow.show();
    }

    /***
     *弹出需要关注的商机信息
     */
    final void showRemindDialog(String hint){
        // CheckOpportunityCallback calls this while the main tab at index 2 is current. The button
        // only records a tracking event, and build or show errors are printed and swallowed.
        try {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
            builder.setTitle("提示")
                    .setMessage(hint)
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i);
                        }
                    });
            CustomAlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the choice view in a custom popup. The caller's listener hears only the confirm
     * choice, after the popup has closed; cancel just closes the popup.
     */
    protected void showSingleChoiceDialog(String title, List<ListSingleChoiceView.SingleChoiceModel> models, ListSingleChoiceView.ViewDelegate listener){
        final ListSingleChoiceView listSingleChoiceView = new ListSingleChoiceView(getActivity());
        // The delegate returned here is what closes the popup from either button.
        final IPopwindowUtils.PopwindowDelegate delegate = showCustomPopWindow(listSingleChoiceView);
        listSingleChoiceView.setBtnClickListener(new ListSingleChoiceView.ViewDelegate() {
            @Override
            public void onCancelClick() {
                delegate.onPopwindowDismiss();
            }

            @Override
            public void onConfirmClick(ListSingleChoiceView.SingleChoiceModel singleChoiceModel) {
                delegate.onPopwindowDismiss();
                if(listener!=null){
                    listener.onConfirmClick(singleChoiceModel);
                }
            }
        });
        listSingleChoiceView.showChoiceDialog(title,models);
    }

    /**
     * Factory for one row of the title-bar popup; createEnabledPopModel is the shortcut for an
     * enabled row.
     */
    protected  CustomerDetailPopWindowModel createPopModel(String title,boolean enable){
        CustomerDetailPopWindowModel model=new CustomerDetailPopWindowModel();
        model.setTitle(title);
        model.setEnable(enable);
        return  model;
    }

    protected  CustomerDetailPopWindowModel createEnabledPopModel(String title){
        return  createPopModel(title,true);
    }

    /**
     * Wraps the given conditions under a parent with isCommon set to 1 and a fixed label. The list
     * is stored by reference, so later changes to it show through the parent.
     */
    protected SearchConds buildCommonSearchConds(List<SearchConds> universalSearchConds){
        SearchConds searchConds=new SearchConds();
        searchConds.text="常用";
        searchConds.isCommon=1;
        searchConds.universalSearchConds=universalSearchConds;
        return  searchConds;
    }


}
