/*
 * Shows the WeChat nickname passed in the launching intent and lets the user unbind that WeChat
 * account after confirming in a dialog. The layout from getLayoutId supplies the views, which are
 * bound into the fields below. prepareContentView fills in the nickname and positions the
 * container once its height is known. initEvent wires the unbind button and the title bar's back
 * action. A confirmed unbind shows a progress dialog and calls LoginRequest.unbindWeChat. Success
 * or failure then sets a matching activity result and finishes.
 */
package com.baidu.newbridge.account.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;

import butterknife.BindView;

import com.baidu.newbridge.bnjs.EnterWechatBindInfoPageAction;
import com.baidu.newbridge.login.request.LoginRequest;
import com.baidu.newbridge.login.utils.WeChatLoginManger;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.questionnaire.utils.SubmitToastUtil;
import com.baidu.newbridge.utils.ScreenUtil;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @description：展示已经绑定的微信号
 */
public class ShowOldWxBindActivity extends AccountBaseActivity {

    /**
     * Bound from the layout, then looked up again by id in init().
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_unbind)
    TextView btn_unbind;
    @BindView(R.id.title_layout)
    BGATitleBar mBGATitleBar;
    @BindView(R.id.wechat_container)
    LinearLayout wechat_container;

    @Override
    protected void initEvent() {

        //解绑微信
        btn_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server request is sent only from the positive button, so cancelling leaves
                // the binding untouched.
                final CustomAlertDialog customAlertDialog = new CustomAlertDialog(context);
                customAlertDialog.setTitle("解绑微信帐号");
                customAlertDialog.setMessage("解除微信账号后你将无法继续使用微信账号登录爱番番");
                customAlertDialog.setNegativeButton("取消", null);
                customAlertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog shown here is dismissed in both onSuccess and onFail
                        // before the screen finishes.
                        showDialog(null);
                        new LoginRequest().unbindWeChat(new NetworkRequestCallBack<String>() {
                            @Override
                            public void onSuccess(String bean) {
                                // After the server confirms the unbind, the locally kept WeChat
                                // refresh token is cleared.
                                WeChatLoginManger.clearRefreshToken();
                                dismissDialog();
                                SubmitToastUtil.T(context, "微信解绑成功");
                                // The caller sees RESULT_OK only on success and RESULT_CANCELED on
                                // any failure; errNo and errMsg are not shown to the user.
                                setResult(Activity.RESULT_OK, null);
                                // The business-card editor is notified only when the intent
                                // carries the FROM_BUSINESS_CARD_EDITOR extra, whatever that
                                // extra's value.
                                if (getIntent() != null && getIntent().hasExtra("FROM_BUSINESS_CARD_EDITOR")) {
                                    EnterWechatBindInfoPageAction.notifyWechatBindResult(true);
                                }
                                finish();
                            }

                            @Override
                            public void onFail(int errNo, String errMsg) {
                                dismissDialog();
                                setResult(Activity.RESULT_CANCELED, null);
                                finish();
                            }
                        });
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                // Any exception thrown while showing the dialog is printed and swallowed, so the
                // click just does nothing visible.
                try {
                    customAlertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the left title-bar action does something (it finishes the screen); the other
        // callbacks are empty.
        mBGATitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }


    @Override
    protected void init() {
        // Re-reads the same two ids already bound by annotation; wechat_container and mBGATitleBar
        // rely only on the binding.
        title = (TextView) findViewById(R.id.title);
        btn_unbind = (TextView) findViewById(R.id.btn_unbind);
    }

    @Override
    protected boolean isFormValid() {
        // No input to validate on this screen, so the form always reports valid.
        return true;
    }

    @Override
    public void prepareContentView() {
        String nickName = getIntent().getStringExtra("extras_wechat_nickname");
        // A missing or empty nickname extra leaves the title with the layout's own text.
        if (!TextUtils.isEmpty(nickName)) {
            title.setText("微信名：" + nickName);
        }

        // Heights are zero before layout, so the margin is computed in a global-layout callback.
        wechat_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs once; setLayoutParams below
                // triggers another layout pass that would otherwise call it again.
                wechat_container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: display height 1920, container 600, title bar 120 gives (1920 − 600 −
                // 120) / 3 = 400 px top margin.
                int space = (ScreenUtil.getDisplayHeight(context) - wechat_container.getHeight() - mBGATitleBar.getHeight()) / 3;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wechat_container.getLayoutParams();
                layoutParams.setMargins(0, space, 0, 0);
                wechat_container.setLayoutParams(layoutParams);

            }
        });

        // Example: a 1080 px wide display gives 540 minus whatever dip2px returns for 19, e.g. 540
        // − 57 = 483 px.
        btn_unbind.setMinWidth(ScreenUtil.getDisplayWidth(context) / 2 - ScreenUtil.dip2px(context, 19));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_show_wx_bind;
    }


    @Override
    public Object getUiScreen() {
        return null;
    }


    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareHeaderView() {

    }

}
