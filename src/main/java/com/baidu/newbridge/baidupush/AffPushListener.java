/*
 * Handles push SDK callbacks for binding, notification clicks, pass-through messages and
 * unbinding. A successful bind applies default notification settings, stores the registration ids
 * in BaiduPush, then registers the device with the backend. The request class for that
 * registration is chosen by account type, and both success and failure are tracked. Clicks are
 * routed to PushRouterActivity with the raw payload. Pass-through messages are parsed as JSON: PC
 * call messages open the call screen or post a notification, and schedule messages go to the alarm
 * manager. A successful unbind clears the bound flag so the next bind reapplies settings.
 */
package com.baidu.newbridge.baidupush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.blink.utils.Utils;
import com.baidu.cid.plugin.sdk.platform.utils.GsonUtils;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.baidupush.api.BaiduPushNewRequest;
import com.baidu.newbridge.baidupush.api.BaiduPushRequest;
import com.baidu.newbridge.baidupush.utils.NotificationUtils;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.receiver.ScreenReceiver;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleMsgModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.ScheduleAlarmManager;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.push.listener.BaiduPushListener;
import com.baidu.push.param.BaiDuPushBindParam;

import java.util.Objects;

import org.json.JSONObject;

public class AffPushListener extends BaiduPushListener {

    @Override
    public void onBind(Context context, int errorCode, BaiDuPushBindParam.Builder builder) {
        // Error code 0 means success; any other code is only logged and tracked as a push-service
        // failure, with no backend registration.
        if (errorCode == 0) {// 绑定成功

            // saveRegistrationInfo sets the bound flag, and initPushSettings skips its work while
            // that flag is set, so the settings are applied first.
            BaiduPush.initPushSettings(NewBridgeApplication.context);
            BaiduPush.saveRegistrationInfo(context, context.getPackageName());

            // 绑定成功，后台上报
            if (AccountUtils.isWhiteUcUser()) {
                // White-listed UC accounts use the newer request class. Both branches report the
                // same success and failure events, so tracking does not tell the two paths apart.
                new BaiduPushNewRequest().registerPushDevice(new NetworkRequestCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        TrackUtil.trackEvent("app_101601", "push_bind_success");
                        LogUtil.d("BDPushSDK", "[bind push success]:push_id=" + BaiduPush.getPushId() + " channelID=" + BaiduPush.getChannelId() + " agentPackage=" + BaiduPush.getAgentPackage());
                    }

                    @Override
                    public void onFailed(String result) {
                        TrackUtil.trackEvent("app_101601", "push_bind_failure");
                        LogUtil.d("BDPushSDK", "[bind push fail]:cause=" + (TextUtils.isEmpty(result) ? "empty" : result));
                    }
                });
            } else {
                new BaiduPushRequest().registerPushDevice(new NetworkRequestCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        TrackUtil.trackEvent("app_101601", "push_bind_success");
                        LogUtil.d("BDPushSDK", "[bind push success]:push_id=" + BaiduPush.getPushId() + " channelID=" + BaiduPush.getChannelId() + " agentPackage=" + BaiduPush.getAgentPackage());
                    }

                    @Override
                    public void onFailed(String result) {
                        TrackUtil.trackEvent("app_101601", "push_bind_failure");
                        LogUtil.d("BDPushSDK", "[bind push fail]:cause=" + (TextUtils.isEmpty(result) ? "empty" : result));
                    }
                });
            }
        } else {
            // 绑定失败
            LogUtil.d("BDPushSDK", "[bind push fail]:errCode=" + errorCode);
            TrackUtil.trackEvent("app_101601", "push_bind_failure_baidu");
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        // Title and custom content are passed through unparsed for PushRouterActivity to decode.
        Intent intent = new Intent(context, PushRouterActivity.class);
        intent.putExtra("INTENT_DATA_CONTENT", customContentString);
        intent.putExtra("INTENT_DATA_TITLE", title);
        // 标记应用是否处于后台
        intent.putExtra("INTENT_IS_BACKGROUND", Utils.isApplicationBroughtToBackground(NewBridgeApplication.context));
        // CLEAR_TASK only takes effect together with NEW_TASK, and NEW_TASK is also needed because
        // the context here may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onMessage(Context context, String message, String customContentString, int msgId) {
        LogUtil.d("BDPushSDK", "透传消息 onMessage=\"" + message + "\" customContentString=" + customContentString);
        // Only the message body is parsed; customContentString is logged but not handled.
        handleTransparentMessage(context, message);
        TrackUtil.trackEvent("app_102002", "push_transparent_array");
    }

    /**
     * PC call messages start the call screen; schedule messages update the schedule's alarm.
     * Fields parsed before an exception keep their values. If extData is missing, requireNonNull
     * throws after msgType is already read, so a call can still start with a null number.
     */
    private void handleTransparentMessage(Context context, String message) {
        String title = null;
        String description = null;
        String number = null;
        String extData = null;
        // -1 matches neither message type, so input that fails to parse before msgType is read
        // ends with nothing but the printed stack trace.
        int msgType = -1;
        int notificationId = 0;
        try {
            JSONObject data = new JSONObject(message);
            title = data.optString("title");
            description = data.optString("description");
            JSONObject customData = data.optJSONObject("custom_content");

            if (customData != null) {
                msgType = customData.optInt("msgType", -1);
                long msgId = customData.optLong("msgId", 0);
                notificationId = toNotificationId(msgId);
                // The same key is read twice: as raw JSON text for Gson in the schedule branch,
                // and as an object to pull the call number.
                extData = customData.optString("extData", null);
                number = Objects.requireNonNull(customData.optJSONObject("extData")).optString("num");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (msgType == MsgType.BLKMessageType_PCCall.getId()) {
            Intent intent = new Intent(context, CallActivity.class);
            intent.putExtra("INTENT_CALL_NUMBER", number);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // When another app is in front or the screen is locked, a notification carrying the
            // intent is shown instead of opening the call screen directly.
            if (AppUtils.isTopActivityOtherApp(context) || ScreenReceiver.isScreenLocked()) {
                NotificationUtils.showNotification(context, intent, title, description, notificationId);
            } else {
                context.startActivity(intent);
            }
        } else if (msgType == MsgType.BLKMessageType_Schedule.getId()) {
            // A schedule added, changed or deleted sets, moves or cancels its reminder alarm.
            ScheduleAlarmManager.getInstance().submitUpdate(context,
                    GsonUtils.fromJson(extData, ScheduleMsgModel.class));
        }
    }

    /**
     * Keeps the last five digits of ids with six or more characters, so the result always fits an
     * int. Example: 1234567 becomes "34567", that is 34567, while 42 stays 42.
     */
    private int toNotificationId(long msgId) {
        String idStr = String.valueOf(msgId);
        if (idStr.length() < 6) {
            return Integer.parseInt(idStr);
        }
        return Integer.parseInt(idStr.substring(idStr.length() - 5));
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        LogUtil.d("BDPushSDK", "onUnbind errorCode=" + errorCode + " requestId = " + requestId);
        // Only a successful unbind clears the flag; after that, initPushSettings runs again on the
        // next bind.
        if (errorCode == 0) {
            LogUtil.d("BDPushSDK", "解绑成功");
            BaiduPush.setBound(false);
        }
    }
}
