/*
 * Receives push SDK callbacks and forwards them to the listener stored in BdPushManager, looked up
 * again on each call so that a later configure takes effect. Bind results save app info and build
 * a bind parameter. Notification clicks go to the listener and then have their JSON payload parsed
 * and dispatched by message type; with no listener they launch the app's start activity instead.
 * Tag callbacks and arrived notifications are only logged.
 */
package com.baidu.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.push.BdPushUtils;
import com.baidu.push.listener.BaiduPushListener;
import com.baidu.push.manager.BdPushManager;
import com.baidu.push.param.BaiDuPushBindParam;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BDPushMessageReceiver extends PushMessageReceiver {


    private static AtomicInteger requestCounter = new AtomicInteger();
    /**
     * Read by SoundLoadCompleteListener as the sample to play.
     */
    int soundId;

    @Override
    public void onBind(Context context, int errorCode, String appId,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appId + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d("BDPushMessageReceiver", responseString);

        BaiduPushListener baiduPushListener = BdPushManager.getInstance().getListener();
        BaiDuPushBindParam.Builder param = null;
        // With no listener nothing is saved, even on success. errorCode 0 is the only case that
        // saves app info and builds param, and param is built after saveAppInfo so it reads the
        // ids just saved. On any other code the listener receives a null param.
        if (baiduPushListener != null){
            if (errorCode == 0) {
                Log.d("BDPushMessageReceiver", "绑定成功");
                BdPushUtils.saveAppInfo(context, appId, userId, channelId, requestId);
                param = new BaiDuPushBindParam.Builder(context);
            }
            baiduPushListener.onBind(context, errorCode, param);
        }

    }

    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        Log.d("BDPushMessageReceiver", "onNotificationArrived: " + customContentString);
    }

    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        Log.d("BDPushMessageReceiver", "onNotificationClicked: " + customContentString);

        BaiduPushListener baiduPushListener = BdPushManager.getInstance().getListener();
        // The listener callback runs first, then the payload dispatch, so each click with a
        // listener does both.
        if (baiduPushListener != null) {
            baiduPushListener.onNotificationClicked(context, title, description, customContentString);
            //处理消息数据
            handleNotificationPayload(context,customContentString);
        } else {
            //如果未设置listener，则再通知栏点击时拉起首页或者启动页（看应用定义）
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // getLaunchIntentForPackage returns null when the package has no launcher activity.
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " successTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d("BDPushMessageReceiver", responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " successTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d("BDPushMessageReceiver", responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d("BDPushMessageReceiver", responseString);
    }

    @Override
    public void onMessage(Context context, String s, String s1, int i) {
        Log.d("BDPushMessageReceiver", "onMessage s  : " + s + "        s1 : " + s1);
        BaiduPushListener baiduPushListener = BdPushManager.getInstance().getListener();
        // Forwarded unchanged, and dropped when no listener is set.
        if (baiduPushListener != null) {
            baiduPushListener.onMessage(context, s, s1, i);
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        BaiduPushListener baiduPushListener = BdPushManager.getInstance().getListener();
        if (baiduPushListener!=null){
            baiduPushListener.onUnbind(context,errorCode,requestId);
        }
    }

    /**
     * The defaults survive a parse failure, so a bad payload still dispatches with msgType -1,
     * msgId 0 and null extras. Example: {"msgType":2,"msgId":7} gives msgType 2, msgId 7 and
     * extData null, because optJSONObject returns null for a missing key.
     */
    private void handleNotificationPayload(Context context,String payload) {
        int msgType = -1;
        long msgId = 0;
        JSONObject extDataObj = null;
        try {
            JSONObject jsonNotificationPayload = new JSONObject(payload);
            msgType = jsonNotificationPayload.optInt("msgType", -1);
            msgId = jsonNotificationPayload.optLong("msgId");
            extDataObj = jsonNotificationPayload.optJSONObject("extData");
        } catch (Exception e) {
            e.printStackTrace();
        }
        BdPushManager.getInstance().dispatchMessage(context,msgType,msgId,extDataObj);
    }
}
