/*
 * Screen that fetches the phone number last picked on the PC and dials it on the device. A button
 * click shows a loading dialog and asks PCCallRequest for the pending call. On success it may log
 * a follow-up record, sends a tracking event and starts CallActivity with the number. The request
 * object is created in initContentViews and reused by later clicks, so that method must run before
 * any click.
 */
package com.baidu.newbridge.scrumdomain.client.customer.pccall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.baidupush.CallActivity;
import com.baidu.newbridge.common.LoadingBaseActivity;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.DateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;

public class PCCallActivity extends LoadingBaseActivity {

    private PCCallRequest request;

    @Override
    public void initContentViews() {
        setTitleText("双端呼叫同步");
        request = new PCCallRequest();
        findViewById(R.id.call_btn).setOnClickListener(this::onCallClick);
        TrackUtil.trackEvent("app_101700", "pv");
    }

    /**
     * Each click sends a new request. Both callback paths close the loading dialog before doing
     * anything else.
     */
    private void onCallClick(View view) {
        showDialog("");
        request.requestPcCallMessage(new NetworkRequestCallBack<PCCallModel>() {
            @Override
            public void onSuccess(PCCallModel data) {
                handleCallModel(data);
            }

            public void handleCallModel(PCCallModel data) {
                dismissDialog();
                // A null model or an empty number means nothing was chosen on the PC. The user is
                // told to pick a number there, a click event without a number is tracked, and no
                // call starts.
                if (data == null || TextUtils.isEmpty(data.getPhoneNumber())) {
                    ToastUtil.showToast("请先在PC上点击待拨打的电话");
                    trackCall(null);
                    return;
                }
                // A follow-up record is written only when customer id, customer type and number
                // type are all non-empty and the number type is "2". Its callbacks are empty, so
                // the dial goes ahead whatever the insert returns.
                if (isCallModelValid(data) && "2".equals(data.getPhoneNumberType())) {
                    insertFollowRecord(data);
                }
                trackCall(data.getPhoneNumber());
                Intent intent = new Intent(context, CallActivity.class);
                intent.putExtra("INTENT_CALL_NUMBER", data.getPhoneNumber());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onFailed(String errorMsg) {
                dismissDialog();
                ToastUtil.showToast(errorMsg);
                trackCall(null);
            }
        });
        // Reports the button click to Sensors Analytics. It runs right after the request is sent,
        // not when the reply arrives.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private boolean isCallModelValid(PCCallModel data) {
        return !TextUtils.isEmpty(data.getCustId())
                && !TextUtils.isEmpty(data.getCustType())
                && !TextUtils.isEmpty(data.getPhoneNumberType());
    }

    private void insertFollowRecord(PCCallModel data) {
        if ("3".equals(data.getCustType())) {
            request.insertPotCustFollowRecord(getNowTime(), data.getCustId(), data.getPhoneNumber(), new NetworkRequestCallBack() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onFailed(String errorMsg) {
                }
            });
        } else if ("4".equals(data.getCustType())) {
            request.insertCustFollowRecord(getNowTime(), data.getCustId(), data.getPhoneNumber(), new NetworkRequestCallBack() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onFailed(String errorMsg) {
                }
            });
        }
    }

    private String getNowTime() {
        return DateUtil.getNow();
    }

    /**
     * Sends the call_click event with a phoneNumber parameter when a number is known, and without
     * parameters when it is null or empty.
     */
    private void trackCall(String phoneNumber){
        if(TextUtils.isEmpty(phoneNumber)){
            TrackUtil.trackEvent("app_101700", "call_click");
        }else {
            HashMap<Object, Object> argusMap = new HashMap<>();
            argusMap.put("phoneNumber", phoneNumber);
            TrackUtil.trackEventWithParams("app_101700", "call_click", argusMap);
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_pc_call;
    }
}
