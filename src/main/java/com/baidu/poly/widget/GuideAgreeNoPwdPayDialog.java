/*
 * Offers, from a bottom-anchored dialog, to turn on password-free small payments, and starts
 * signing when the user agrees. Callers set the order id, channel, app key, invoker task id and
 * channel auth through the chained setters before a tap, because the click handler reads them
 * then. A pay tap puts the button into a loading state and asks NopApi for a signing URL. A reply
 * with the Alipay channel, a URL and a channel auth opens AgreeNoPwdPayAuthActivity and cancels
 * the dialog. Any other reply, or an error, restores the button and shows a retry toast.
 */
package com.baidu.poly.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.poly.R;
import com.baidu.poly.http.Callback;
import com.baidu.poly.http.api.NopApi;
import com.baidu.poly.statistics.StatisticsData;
import com.baidu.poly.statistics.StatisticsUtil;
import com.baidu.poly.wallet.paychannel.IChannelAuth;
import com.baidu.poly.widget.toast.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

/**
 *
 * 小额免密引导下单Dialog
 *
 */
public class GuideAgreeNoPwdPayDialog extends Dialog implements View.OnClickListener {

    private View closeButton;
    private ProgressButton payButton;
    private TextView titleView;
    private TextView descView;
    private String orderId;
    private int invokerTaskId;
    private String channel;
    private String mAppKey;
    private IChannelAuth channelAuth;

    public GuideAgreeNoPwdPayDialog(Context context) {
        super(context, R.style.PolyDialogTheme);
        init();
    }

    private void init() {
        setContentView(R.layout.guide_agree_no_pwd_pay_dialog);
        initViews();
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        closeButton = findViewById(R.id.guide_no_pwd_close);
        payButton = (ProgressButton) findViewById(R.id.guide_no_pwd_pay_button);
        titleView = (TextView) findViewById(R.id.guide_no_pwd_title);
        descView = (TextView) findViewById(R.id.guide_no_pwd_desc);

        // Example: on a 720px-wide screen the scale is 0.72, giving a 10.8sp title and an 8.64sp
        // description. At 1080px or wider the sizes stay 15 and 12.
        float mScreenScale = getScreenScale();
        titleView.setTextSize(15 * mScreenScale);
        descView.setTextSize(12 * mScreenScale);
        payButton.setText("立即开启小额免密支付");
        closeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    // 按屏幕宽度计算文字缩放比例，宽度不小于1080像素时为1
    public float getScreenScale() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        if (width >= 1080) {
            return 1f;
        } else {
            return width / 1000f;
        }
    }

    @Override
    public void show() {
        try {
            // Size and gravity are applied on every show so the dialog spans the full width at the
            // bottom. The statistics event is sent only if super.show returns, and any exception
            // is printed and swallowed.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
            super.show();
            StatisticsUtil.onEvent(new StatisticsData("200"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.guide_no_pwd_close) {
            cancel();
        } else if (view.getId() == R.id.guide_no_pwd_pay_button) {
            // Loading, disabled and pressed states are set together so a second tap cannot start
            // another request. Both response paths undo all three.
            payButton.startLoading();
            payButton.setEnable(false);
            payButton.setPressed(true);
            StatisticsUtil.onEvent(new StatisticsData("201"));
            requestSign(orderId, channel, mAppKey);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void startAuthActivity(String signUrl) {
        try {
            Intent intent = new Intent(getContext(), AgreeNoPwdPayAuthActivity.class);
            // Everything the auth screen needs travels as extras, and any launch failure is only
            // printed.
            intent.putExtra("key_auth_channel", channelAuth);
            intent.putExtra("key_invoker_task_id", invokerTaskId);
            intent.putExtra("key_sign_url", signUrl);
            intent.putExtra("key_pay_channel", channel);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestSign(String orderId, String payChannel, String appKey) {
        ToastUtil.showToastWithAnimation(getContext(), R.drawable.toast_loading, "加载中");
        // 签约渠道固定为支付宝
        payChannel = !"BAIDU-ALIPAY-WISE".equalsIgnoreCase(payChannel) ? "BAIDU-ALIPAY-WISE" : payChannel;
        // A channel that matches ignoring case keeps the caller's spelling, so a lower-case value
        // is sent lower-case. The reply, by contrast, is compared case-sensitively.
        NopApi.getInstance().querySignUrl(orderId, payChannel, appKey, new Callback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);

            }

            private void handleResponse(JSONObject data) {
                if (payButton != null) {
                    payButton.stopLoading();
                    payButton.setEnable(true);
                    payButton.setPressed(false);
                }
                String channel = data.optString("payChannel");
                String signUrl = data.optString("signUrl");

                // The returned channel must match exactly, including case. Cancelling after the
                // launch closes this dialog behind the auth screen.
                if (TextUtils.equals("BAIDU-ALIPAY-WISE", channel)
                        && !TextUtils.isEmpty(signUrl) && channelAuth != null) {
                    startAuthActivity(signUrl);
                    GuideAgreeNoPwdPayDialog.this.cancel();
                } else {
                    ToastUtil.showTextToast(getContext(), "服务异常，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable throwable, String errorMsg) {
                if (payButton != null) {
                    payButton.stopLoading();
                    payButton.setEnable(true);
                    payButton.setPressed(false);
                }
                ToastUtil.showTextToast(getContext(), "服务异常，请稍后重试");
            }
        });
    }

    public GuideAgreeNoPwdPayDialog setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public GuideAgreeNoPwdPayDialog setInvokerTaskId(int invokerTaskId) {
        this.invokerTaskId = invokerTaskId;
        return this;
    }

    public GuideAgreeNoPwdPayDialog setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public GuideAgreeNoPwdPayDialog setAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
        return this;
    }

    public GuideAgreeNoPwdPayDialog setChannelAuth(IChannelAuth channelAuth) {
        this.channelAuth = channelAuth;
        return this;
    }
}
