/*
 * Dials a PC-selected number from any context, using a model the caller already holds instead of
 * fetching one. dial rejects a missing number with a toast and writes a follow-up record for
 * models that qualify. It then tracks the click under webMsg_call_click and starts CallActivity
 * with the number. One static PCCallRequest is shared by every call.
 */
package com.baidu.newbridge.scrumdomain.client.customer.pccall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.baidupush.CallActivity;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.DateUtil;

import java.util.HashMap;

public class PCCallHandler {
    private static PCCallRequest request = new PCCallRequest();

    public static void dial(Context context, PCCallModel data){
        if (data == null || TextUtils.isEmpty(data.getPhoneNumber())) {
            ToastUtil.showToast("请先在PC上点击待拨打的电话");
            trackCall(null);
            return;
        }
        // A record needs custId, custType and phoneNumberType all non-empty, with phoneNumberType
        // equal to "2". Otherwise the call goes ahead without a record.
        if (isCallModelValid(data) && "2".equals(data.getPhoneNumberType())) {
            insertFollowRecord(data);
        }
        trackCall(data.getPhoneNumber());
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra("INTENT_CALL_NUMBER", data.getPhoneNumber());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean isCallModelValid(PCCallModel data) {
        return !TextUtils.isEmpty(data.getCustId())
                && !TextUtils.isEmpty(data.getCustType())
                && !TextUtils.isEmpty(data.getPhoneNumberType());
    }

    /**
     * custType "3" goes to insertPotCustFollowRecord and "4" to insertCustFollowRecord; any other
     * value writes nothing. Both callbacks are empty, so a failed insert makes no sound. custId
     * must parse as a long.
     */
    private static void insertFollowRecord(PCCallModel data) {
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

    private static String getNowTime() {
        return DateUtil.getNow();
    }

    /**
     * A null or empty number tracks the bare event. Otherwise the number is sent along as
     * phoneNumber.
     */
    private static void trackCall(String phoneNumber){
        if(TextUtils.isEmpty(phoneNumber)){
            TrackUtil.trackEvent("app_101700", "webMsg_call_click");
        }else {
            HashMap<Object, Object> argusMap = new HashMap<>();
            argusMap.put("phoneNumber", phoneNumber);
            TrackUtil.trackEventWithParams("app_101700", "webMsg_call_click", argusMap);
        }
    }
}
