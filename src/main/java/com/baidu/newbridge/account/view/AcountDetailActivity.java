/*
 * Shows the signed-in user's account details as a list of rows and lets the user edit parts of
 * them. init finds the views and calls initData, which picks an account id, shows a progress state
 * and asks AccountRepository for the details. The callback fills each row through the set*
 * methods, each of which also wires that row's click handling. Screens opened from a row are
 * started for a result, and onActivityResult reloads everything through initData when they finish
 * with RESULT_OK. The login-phone switch, the WeChat binding flow and the account-cancel dialog
 * call their own services and report back through toasts, dialogs or another reload.
 */
package com.baidu.newbridge.account.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.cid.plugin.sdk.platform.utils.LogUtils;
import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.account.model.AccountDetailModel;
import com.baidu.newbridge.account.model.AccountRepository;
import com.baidu.newbridge.account.model.AccountSource;
import com.baidu.newbridge.account.model.WechatAccountInfo;
import com.baidu.newbridge.account.utils.SwitchPhoneLoginUtils;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.login.utils.OnWeChatBindListener;
import com.baidu.newbridge.login.utils.WeChatLoginManger;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.questionnaire.utils.SubmitToastUtil;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.ShenCeTrackUtils;
import com.baidu.newbridge.utils.APP;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.NewCustomDialog;
import com.baidu.newbridge.view.SwitchButton;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AcountDetailActivity extends AccountBaseActivity {
    /**
     * Account id sent to the detail request and passed on to the nickname editor; initData sets it
     * on every load.
     */
    String id;
    String userName;
    ScrollView scrollView;
    private BGATitleBar mBGATitleBar;
    private TextView hintView;
    /**
     * Last loaded detail model; the phone-conflict dialog reads its secret mobile number when
     * building its message and the update intent.
     */
    private AccountDetailModel accountDetail;
    /**
     * When true, the hint view is hidden and the account-cancel row is shown after each load;
     * initData recomputes it before every request.
     */
    private boolean isSpecialAccount = false;
    private boolean isMainAccount = false;
    /**
     * Copy of the loaded mobile value; an empty value makes the login-phone switch prompt for a
     * phone number instead of calling the server.
     */
    private String secretMobile;
    private SwitchButton loginPhoneSwitch;

    private TextView tvContent;
    private ViewDataStatusHelper dataStatusHelper;
    /**
     * One-shot flag that makes the switch listener skip its next call. Code sets it just before
     * changing the switch itself, so a revert does not trigger another server update; the listener
     * clears it when it consumes the call.
     */
    private boolean ignoreSwitchChange = false;

    @Override
    protected boolean isFormValid() {
        return false;
    }

    @Override
    protected void initEvent() {
        // Only the left title button does anything: it closes the screen. The other delegate
        // callbacks are left empty.
        mBGATitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }
        });
    }

    @Override
    protected void init() {
        mBGATitleBar = findViewById(R.id.acount_detail_titlebar);
        scrollView = findViewById(R.id.scrollView);
        hintView = findViewById(R.id.hint_view);
        // The status helper switches between progress, error and content states, with scrollView
        // as the content view.
        dataStatusHelper = new ViewDataStatusHelper(mainView);
        dataStatusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view's button retries the whole load, so a failed request can be
                // repeated without leaving the screen.
                initData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the shown data as it is; only RESULT_OK triggers
        // a reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request codes match the starts below: 2 is the nickname editor, 3 is any phone-number
        // screen, 4 is the WeChat screen. Each reloads the full detail from the server rather than
        // patching one row.
        switch (requestCode) {
            case 2:
                // 修改昵称成功
                initData();
                break;
            case 3:
                // 更新手机号成功
                initData();
                break;
            case 4:
                initData();
                // 更换微信成功
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view event sent on every resume, including returns from the child screens.
        SensorsDataAPI.sharedInstance().track("app_pv", ShenCeTrackUtils.buildLocationModule("账号信息"));
    }

    private void showViewType(BaseView.ViewVisibleType visibleType) {
        dataStatusHelper.setViewShowType(visibleType, scrollView);
    }

    /**
     * 获取账号数据
     */
    private void initData() {
        // Main accounts look up details by the UC id and sub-accounts by the account id, so the
        // same request serves both kinds of account.
        isMainAccount = AccountUtil.getAccountInstance().getCurrentUser().isMainAccount2();
        if (isMainAccount) {
            id = AccountUtils.getUcId();
        } else {
            id = AccountUtils.getAccId();
        }
        // A debug build used by a main account always counts as special; otherwise the current
        // nickname must be in the list checked by isTestAccount.
        if (APP.isDebugBuild() && AccountUtils.isMainAccount()) {
            isSpecialAccount = true;
        } else {
            isSpecialAccount = isTestAccount();
        }
        showViewType(BaseView.ViewVisibleType.ProgressView);
        AccountRepository.getInstance().getAccountDetailData(id, new AccountSource.AccountDetailLoadCallback() {
            @Override
            public void onDataFinish(AccountDetailModel data) {
                // A null result returns early and leaves the progress view showing, without
                // switching to content or error.
                if (data == null) {
                    return;
                }
                accountDetail = data;
                // The content view is shown before the rows are filled, and each row is set up
                // again from scratch on every load, which also replaces its click listener.
                showViewType(BaseView.ViewVisibleType.DataContent);
                setWechatInfo(data.getWechatAccountInfo());
                setAccountName(data.getUserName());
                setNickName(data.getNickName());
                setPasswordInfo();
                setSecretMobileInfo(data.getSecretMobile());
                setRoleName(data.getRoleName());
                // The site list arrives comma-separated and is shown one entry per line, e.g.
                // "a.com,b.com" becomes "a.com\nb.com"; a null list shows as an empty string.
                String str = "";
                if (data.getUrlNameList() != null) {
                    str = data.getUrlNameList().replaceAll(",", "\n");
                }
                setUrlNames(str);
                setLoginPhoneSwitch(data.isBindLoginPhone());
                // The cancel row is only made visible here; a load that is not special leaves it
                // in whatever state the layout or an earlier load gave it.
                if (isSpecialAccount) {
                    hintView.setVisibility(View.INVISIBLE);
                    setCancelAccountRow();
                }
            }

            @Override
            public void onDataNotAvailable(String error) {
                showViewType(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_acount_detail;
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

    /**
     * 设置phone为登陆手机
     */
    private void setLoginPhoneSwitch(boolean isCheck) {
        // The switch is set to the server value before this call attaches its listener, so filling
        // in the loaded state does not by itself send an update.
        loginPhoneSwitch = findViewById(R.id.bind_login_phone_switch);
        loginPhoneSwitch.setChecked(isCheck);
        loginPhoneSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean checked) {
                if (ignoreSwitchChange) {
                    ignoreSwitchChange = false;
                    return;
                }

                // With no mobile bound, the toggle cannot take effect: the set-phone dialog opens
                // and the switch is forced back off 500 ms later on the main looper, after this
                // callback has returned. The flag is set first so that this forced change is
                // ignored.
                if (TextUtils.isEmpty(secretMobile)) {
                    showChangePhoneDialog();
                    Handler handler = new Handler(getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ignoreSwitchChange = true;
                            loginPhoneSwitch.setChecked(false);
                        }
                    }, 500);
                    return;
                }


                // A toggle with a bound phone is sent to the server as the new checked state; on
                // success the flag is only cleared, because the switch already shows the new
                // value.
                SwitchPhoneLoginUtils.updatePhoneLoginStatus(checked, new SwitchPhoneLoginUtils.Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        LogUtils.d("AcountDetailActivity", "updateLoginPhoneStatus onSuccess: " + data.toString() + " thread :" + Thread.currentThread());
                        ignoreSwitchChange = false;
                    }

                    @Override
                    public void onFail(int erroCode, String errorMsg) {
                        LogUtils.d("AcountDetailActivity", "updateLoginPhoneStatus onFail: " + errorMsg + " thread :" + Thread.currentThread());
                        // On failure the switch goes back to its previous value, and the flag
                        // keeps that revert from being sent to the server as a new toggle.
                        ignoreSwitchChange = true;
                        loginPhoneSwitch.setChecked(!checked);
                        // 该手机号已是其他账号的登录手机
                        if (erroCode == 9020) {
                            // For this error the user may move the binding to this account. The
                            // positive button opens the phone-change screen in verify mode 3 with
                            // the current encrypted number, using request code 3, so a successful
                            // change reloads the page.
                            CustomAlertDialog foggyDialog = new CustomAlertDialog(context);
                            foggyDialog.setTitle("提示");
                            foggyDialog.setMessage("【" + accountDetail.getSecretMobile() + "】现在是其他账号的登录手机。是否将绑定关系更新到当前账号？");

                            foggyDialog.setGravity(Gravity.CENTER);
                            foggyDialog.setNegativeButton("取消", null);
                            foggyDialog.setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(AcountDetailActivity.this, ChangeEncryptedPhoneActivity.class);
                                    intent.putExtra("VERIFY_PHONE_MODE_KEY", 3);
                                    intent.putExtra("encryptedPhone", accountDetail.getSecretMobile());
                                    startActivityForResult(intent, 3);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                            foggyDialog.show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 展示未绑定手机号时去设置的弹窗
     */
    private void showChangePhoneDialog() {
        // Non-cancelable prompt; confirm opens the phone-binding screen with request code 3, so a
        // newly bound phone appears after the reload, and cancel only records the click.
        NewCustomDialog.Builder builder = new NewCustomDialog.Builder(context);
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AcountDetailActivity.this, ChangeEncryptedPhoneActivity.class);
                startActivityForResult(intent, 3);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        builder.setTitle(getString(R.string.change_encrypted_title));
        builder.setMessage(getString(R.string.account_detail_message));
        builder.setCancelable(false);

        //创建有确定和取消按钮的对话框
        builder.create().show();
    }


    /**
     * 设置wechat行
     */
    private void setWechatInfo(final WechatAccountInfo info) {
        // Standard row layout: title, content and arrow views found inside the row container. Here
        // the split line is hidden and the arrow is shown.
        LinearLayout wecahtLayout = (LinearLayout) findViewById(R.id.wechat);
        TextView wechatTitle = (TextView) wecahtLayout.findViewById(R.id.row_title);
        wecahtLayout.findViewById(R.id.row_split_line).setVisibility(View.GONE);
        TextView wechatContent = (TextView) wecahtLayout.findViewById(R.id.row_content);
        wecahtLayout.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
        wechatTitle.setText("绑定微信:");
        // A null info means no WeChat account is bound; the same null is captured by the click
        // handler to choose between binding and showing the existing binding.
        if (info == null) {
            wechatContent.setText("未绑定");
        } else {
            wechatContent.setText(info.getNickName());
        }

        // setCompoundDrawables draws a drawable only when it has bounds, so the arrow gets its own
        // minimum size as bounds first. The same step is repeated in the password and phone rows.
        Drawable rightArrow = ResourcesManager.getDrawable("refer_drawable_right");
        rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
        wechatContent.setCompoundDrawables(null, null, rightArrow, null);
        wecahtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleWechatClick(info);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // 处理微信点击逻辑
    private void handleWechatClick(WechatAccountInfo info) {
        // Unbound case: a progress dialog covers the bind call, and success reloads the details so
        // the row shows the new nickname. Failure shows the returned message and closes the
        // dialog.
        if (info == null) {
            showDialog(null);
            new WeChatLoginManger().bindWeChat(new OnWeChatBindListener() {
                @Override
                public void onSuccess() {
                    dismissDialog();
                    initData();
                    SubmitToastUtil.showToast(AcountDetailActivity.this.context, "微信绑定成功");
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    ToastUtil.showToast(msg);
                    dismissDialog();
                }
            });
        } else {
            // Bound case: the existing nickname is shown on another screen started with request
            // code 4, whose OK result reloads the page.
            Intent intent = new Intent(this, ShowOldWxBindActivity.class);
            intent.putExtra("extras_wechat_nickname", info.getNickName());
            startActivityForResult(intent, 4);
        }
    }

    /**
     * 设置账号行
     */
    private void setAccountName(String accountName) {
        // Read-only row: the value sits in the right-aligned content view, and the arrow and split
        // line are hidden, with no click listener.
        LinearLayout accountLayout = (LinearLayout) findViewById(R.id.account_name);
        TextView accountTitle = (TextView) accountLayout.findViewById(R.id.row_title);
        accountLayout.findViewById(R.id.row_split_line).setVisibility(View.INVISIBLE);
        TextView accountContent = (TextView) accountLayout.findViewById(R.id.row_content_right);
        accountContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        accountLayout.findViewById(R.id.right_arrow).setVisibility(View.INVISIBLE);
        accountTitle.setText("账号: ");
        accountContent.setText(accountName);
    }

    /**
     * 设置昵称行
     */
    private void setNickName(final String nickName) {
        LinearLayout nickNameLayout = (LinearLayout) findViewById(R.id.nickname);
        TextView nickNameTitle = (TextView) nickNameLayout.findViewById(R.id.row_title);
        nickNameLayout.findViewById(R.id.row_split_line).setVisibility(View.INVISIBLE);
        TextView nickNameContent = (TextView) nickNameLayout.findViewById(R.id.row_content);
        nickNameLayout.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
        nickNameTitle.setText("昵称:");
        // An empty nickname shows a single space rather than an empty string in the content view.
        if (TextUtils.isEmpty(nickName)) {
            nickNameContent.setText(" ");
        } else {
            nickNameContent.setText(nickName);
        }
        nickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor receives the method name, id and current nickname; it is started with
                // request code 2, so a saved change reloads the page.
                Intent intent = new Intent();
                intent.setClass(AcountDetailActivity.this, AcountEditActivity.class);
                intent.putExtra("method", "editNickname");
                intent.putExtra("id", id);
                intent.putExtra("userName", userName);
                intent.putExtra("nickName", nickName);
                startActivityForResult(intent, 2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 设置密码行
     */
    private void setPasswordInfo() {
        LinearLayout secretMobileLayout = (LinearLayout) findViewById(R.id.password);
        TextView secretMobileTitle = (TextView) secretMobileLayout.findViewById(R.id.row_title);
        secretMobileLayout.findViewById(R.id.row_split_line).setVisibility(View.VISIBLE);
        TextView secretMobileContent = (TextView) secretMobileLayout.findViewById(R.id.row_content);
        secretMobileLayout.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
        secretMobileTitle.setText("密码:");
        secretMobileContent.setText("已设置");
        // Main accounts get the text only, with no arrow and no click handler. Sub-accounts get an
        // arrow and open the password-change screen without a result, so nothing reloads when it
        // returns.
        if (isMainAccount) {
            secretMobileContent.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable rightArrow = ResourcesManager.getDrawable("refer_drawable_right");
            rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
            secretMobileContent.setCompoundDrawables(null, null, rightArrow, null);
            secretMobileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(AcountDetailActivity.this, ChangePswActivity.class);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 设置绑定手机号行
     */
    private void setSecretMobileInfo(final String secretMobile) {
        // Stored on the activity so the login-phone switch can check whether a phone is bound; the
        // row's click handlers use the captured parameter instead.
        this.secretMobile = secretMobile;
        LinearLayout secretMobileLayout = (LinearLayout) findViewById(R.id.secadd_mobile);
        TextView secretMobileTitle = (TextView) secretMobileLayout.findViewById(R.id.row_title);
        secretMobileLayout.findViewById(R.id.row_split_line).setVisibility(View.VISIBLE);
        tvContent = (TextView) secretMobileLayout.findViewById(R.id.row_content);
        secretMobileLayout.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
        secretMobileTitle.setText("绑定手机号:");
        if (TextUtils.isEmpty(secretMobile)) {
            tvContent.setText("去设置");
        } else {
            tvContent.setText(secretMobile);
        }
        Drawable rightArrow = ResourcesManager.getDrawable("refer_drawable_right");
        rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
        tvContent.setCompoundDrawables(null, null, rightArrow, null);
        // The click target depends on the binding: with no phone the row opens the binding screen,
        // and with a phone it opens the screen that shows the current encrypted number. Both use
        // request code 3, so a change reloads the page.
        if (TextUtils.isEmpty(secretMobile)) {
            secretMobileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AcountDetailActivity.this,
                            ChangeEncryptedPhoneActivity.class);
                    startActivityForResult(intent, 3);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            secretMobileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AcountDetailActivity.this,
                            ShowOldEncryptedPhoneActivity.class);
                    intent.putExtra("encryptedPhone", secretMobile);
                    startActivityForResult(intent, 3);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    /**
     * 设置角色行
     */
    private void setRoleName(String roleName) {
        LinearLayout roleNameLayout = (LinearLayout) findViewById(R.id.rolename);
        TextView roleNameTitle = (TextView) roleNameLayout.findViewById(R.id.row_title);
        roleNameLayout.findViewById(R.id.row_split_line).setVisibility(View.INVISIBLE);
        // Display-only row like the account row, except that the arrow is shown; no click listener
        // is attached.
        TextView roleNameContent = (TextView) roleNameLayout.findViewById(R.id.row_content_right);
        roleNameContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        roleNameLayout.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
        roleNameTitle.setText("角色: ");
        roleNameContent.setText(roleName);

    }

    /**
     * 设置站点行
     */
    private void setUrlNames(String roleName) {
        LinearLayout urlNameLayout = (LinearLayout) findViewById(R.id.urlNames);
        TextView urlNameTitle = (TextView) urlNameLayout.findViewById(R.id.row_title);
        urlNameLayout.findViewById(R.id.row_split_line).setVisibility(View.INVISIBLE);
        // Shows the newline-joined site list built in initData, right-aligned in the content view.
        TextView urlNameContent = (TextView) urlNameLayout.findViewById(R.id.row_content_right);
        urlNameContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        urlNameLayout.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
        urlNameTitle.setText("站点: ");
        urlNameContent.setText(roleName);
    }

    /**
     * 设置注销账号
     */
    private void setCancelAccountRow() {
        // Called only for special accounts; it makes the row visible and attaches the confirm
        // dialog to it.
        LinearLayout cancelAccountLayout = (LinearLayout) findViewById(R.id.
                cancel_account);
        cancelAccountLayout.setVisibility(View.VISIBLE);
        TextView cancelAccountTitle = (TextView) cancelAccountLayout.findViewById(R.id.
                row_title);
        cancelAccountLayout.findViewById(R.id.row_split_line).setVisibility(View.INVISIBLE);
        TextView cancelAccountContent = (TextView) cancelAccountLayout.findViewById(R.id.
                row_content);
        cancelAccountLayout.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
        cancelAccountTitle.setText("账号注销");
        cancelAccountContent.setText(" ");
        cancelAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelAccountDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showCancelAccountDialog() {
        // Non-cancelable confirm dialog. Confirm shows a progress dialog while the delete request
        // runs and dismisses it on every outcome.
        NewCustomDialog.Builder builder = new NewCustomDialog.Builder(context);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showDialog("注销账号中");
                AccountRepository.getInstance().deleteAccountComplete(new AccountSource.
                        DeleteAccountCallback() {
                    @Override
                    public void onDataFinish(boolean isSuccess) {
                        dismissDialog();
                        // A successful delete is reported only through a UIEvent notification, and
                        // this screen does not close itself. A false result or an unavailable
                        // error each show a toast.
                        if (isSuccess) {
                            UIEvent.getInstance().notifications(-16777198);
                        } else {
                            ToastUtil.showToast("网络异常，注销失败");
                        }
                    }

                    @Override
                    public void onDataNotAvailable(String error) {
                        dismissDialog();
                        ToastUtil.showToast(error);
                    }
                });
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        builder.setTitle(getString(R.string.cancel_account_title));
        builder.setMessage(getString(R.string.cancel_account_message));
        builder.setCancelable(false);

        //创建有确定和取消按钮的对话框
        builder.create().show();
    }

    // 当前昵称是否属于可显示注销入口的测试账号
    private boolean isTestAccount() {
        // Membership test of the current nickname against a fixed list held in an ArrayList copy;
        // true enables the special-account UI in initData.
        String curId = AccountUtils.getNickName();
        String[] specialAccIds = new String[]{"demo_account_a3", "demo_account_a", "demo_account_b03", "", ""};
        List<String> accList = new ArrayList<>(Arrays.asList(specialAccIds));
        if (accList.contains(curId)) {
            return true;
        }
        return false;
    }
}
