/*
 * Runs the signing step for password-free agreement payments. onCreate reads the pay channel, sign
 * URL, a serializable IChannelAuth client and the invoker's task id from the launching Intent,
 * then starts signing at once through the client. When the client's callback returns a response,
 * the invoker's task is moved back to the front and the response "code" picks the outcome: "10000"
 * shows the success view and keeps this page open, while "60001" or anything else finishes the
 * page and shows a toast. The back key is swallowed, so the page closes only through the finish
 * button or a failure path.
 */
package com.baidu.poly.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.poly.R;
import com.baidu.poly.http.Callback;
import com.baidu.poly.statistics.StatisticsData;
import com.baidu.poly.statistics.StatisticsUtil;
import com.baidu.poly.util.SdkRunTime;
import com.baidu.poly.wallet.paychannel.IChannelAuth;
import com.baidu.poly.widget.toast.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.json.JSONObject;

/**
 * 协议免密支付中间页
 */
public class AgreeNoPwdPayAuthActivity extends Activity implements View.OnClickListener {

    private String payChannel;
    private String signUrl;
    //渠道签约client
    private IChannelAuth channelAuth;
    //调起签约的私有任务Id
    private int invokerTaskId;
    //成功状态页
    private View successView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkRunTime.setAppContext(getApplicationContext());
        setContentView(R.layout.agree_no_pwd_pay_auth_activity);
        initViews();

        Intent intent = getIntent();
        payChannel = intent.getStringExtra("key_pay_channel");
        signUrl = intent.getStringExtra("key_sign_url");
        channelAuth = (IChannelAuth) intent.getSerializableExtra("key_auth_channel");
        // -100 is the fallback when the extra is absent; it still goes to moveTaskToFront, whose
        // exceptions are caught in bringInvokerToFront.
        invokerTaskId = intent.getIntExtra("key_invoker_task_id", -100);
        requestAuth();
    }

    /**
     * Finishes at once when there is no auth client, the sign URL is null or empty, or the
     * activity is already finishing; otherwise hands this activity to the client as the host for
     * signing.
     */
    private void requestAuth() {
        if(channelAuth != null && !TextUtils.isEmpty(signUrl)){
            if (!isActive()) {
                finish();
                return;
            }
            channelAuth.startAuth(AgreeNoPwdPayAuthActivity.this, signUrl, new Callback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    onAuthData(response);
                }

                // A response that arrives after the activity began finishing is dropped. Otherwise
                // the invoker's task comes forward before the result is handled, on the success
                // path as well as the failure paths.
                public void onAuthData(JSONObject response) {
                    if (!isActive()) {
                        return;
                    }
                    bringInvokerToFront();
                    handleAuthResult(response);
                }
            });

        }else{
            finish();
        }
    }

    private void initViews() {
        successView = findViewById(R.id.success_view);

        findViewById(R.id.finish_button).setOnClickListener(this);

    }

    /**
     * 调起签约方任务栈
     */
    private void bringInvokerToFront() {
        // A failure to move the task is only printed, so result handling still goes on.
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(invokerTaskId, ActivityManager.MOVE_TASK_WITH_HOME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理返回结果
     */
    private void handleAuthResult(JSONObject response) {
        // optString turns the value into a string, so a numeric 10000 in the JSON matches as well;
        // a null response or a missing code takes the final branch.
        if (response != null && TextUtils.equals(response.optString("code"), "10000")) {
            //签约成功
            StatisticsUtil.addEvent(new StatisticsData("202"));
            // Posting through runOnUiThread makes the view change run on the main thread,
            // whichever thread delivered the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (successView != null) {
                        successView.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else if (response != null && TextUtils.equals(response.optString("code"), "60001")) {
            //签约失败,跳回调起方任务栈
            StatisticsUtil.addEvent(new StatisticsData("203"));
            bringBackAndFinish();
            ToastUtil.showTextToast(this, "开通失败，请重试");
        } else {
            //网络异常,跳回调起方任务栈
            bringBackAndFinish();
            ToastUtil.showTextToast(this, "网络异常，请重试");
        }
    }

    /**
     * Returns the user to the invoker's task and then closes this page.
     */
    public void bringBackAndFinish() {
        bringInvokerToFront();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the finish button closes the page, but click tracking runs for every clicked view.
        if (v.getId() == R.id.finish_button) {
            //点击完成
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * activity是否active
     */
    private boolean isActive() {
        // Only finishing counts as inactive; an activity that has already been destroyed is not
        // checked separately.
        return !isFinishing();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
