/*
 * Handles push SDK callbacks. Bind, tag and list results are only logged, and a successful unbind
 * clears the bound flag. Pass-through messages and notification clicks trigger actions. A
 * pass-through message whose custom msgType is the PC-call type builds a CallActivity intent
 * carrying a phone number from extData, then either shows it as a notification or starts it
 * directly. A notification click first requires a logged-in account and fills any empty DcpsEnv
 * settings. It then launches an intent URI from pkg_content, or hands the raw custom content to
 * PushRouterActivity.
 */
package com.baidu.newbridge.baidupush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.blink.utils.Utils;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.baidupush.utils.NotificationUtils;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.receiver.ScreenReceiver;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.LogUtil;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Push消息处理receiver
 */
public class BaiduPushMessageReceiver extends PushMessageReceiver {
    public static int num;

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        LogUtil.d("BDPushSDK",
                "onBind" + " errorCode=" + errorCode + " appid=" + appid
                        + " userId=" + userId + " channelId=" + channelId
                        + " requestId=" + requestId + " getBindType=" + BaiduPush.getBindTypeName(context));
    }


    /**
     * Parses the pass-through body as JSON: title and description from the top level, and msgType,
     * msgId and the number from the nested custom_content. If extData is absent, requireNonNull
     * throws after msgType and msgId are already set, so the call path still runs with a null
     * number; CallActivity finishes at once when it gets one.
     */
    private void handleTransparentMessage(Context context, String message) {
        String title = null;
        String description = null;
        // Stays -1 when there is no custom_content or the body is not valid JSON.
        int msgType = -1;

        int msgId = 0;
        String extNum = null;
        try {
            JSONObject messageJson = new JSONObject(message);
            title = messageJson.optString("title");
            description = messageJson.optString("description");
            JSONObject customJson = messageJson.optJSONObject("custom_content");
            if (customJson != null) {
                msgType = customJson.optInt("msgType", -1);
                // The shortened id is what showNotification receives below.
                msgId = toShortMsgId(customJson.optLong("msgId", 0));
                extNum = Objects.requireNonNull(customJson.optJSONObject("extData")).optString("num");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the PC-call type leads to any action; every other type is just logged and tracked
        // by onMessage.
        if (msgType == MsgType.BLKMessageType_PCCall.getId()) {
            // 如果是pc端拨号的消息，要处理立即拨号功能，现在处理：通知到来判断页面是否在后台，是则显示通知，否则启动页面和跳转
            Intent intent = new Intent(context, CallActivity.class);
            intent.putExtra("INTENT_CALL_NUMBER", extNum);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // 判断是否在后台
            if (AppUtils.isTopActivityOtherApp(context) || ScreenReceiver.isScreenLocked()) {
                // When another app is on top or the screen is locked, the user must tap the
                // notification to reach the call screen.
                NotificationUtils.showNotification(context, intent, title, description, msgId);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Keeps the decimal id whole when its string has fewer than six characters, otherwise takes
     * the last five characters, so the result always fits in an int. Example: 1234567890 gives
     * "67890", which is 67890; 4321 stays 4321; 123456 gives 23456.
     */
    private int toShortMsgId(long longMsgId) {
        String msgId = String.valueOf(longMsgId);
        if (msgId.length() < 6) {
            return Integer.parseInt(msgId);
        } else {
            return Integer.parseInt(msgId.substring(msgId.length() - 5));
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {

        String notifyMsg = "通知到达 onNotificationArrived " + " title=\"" + title
                        + "\" description=\"" + description
                        + "\" customContent=" + customContentString;
        BaiduPush.getBindTypeName(context);
        LogUtil.d("BDPushSDK", notifyMsg);
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customString) {
        String notifyMsg = "通知点击 onNotificationClicked"
                + " title=\"" + title + "\" description=\"" + description
                + "\" customContent=" + customString;
        LogUtil.d("BDPushSDK", notifyMsg);
        Log.e("BDPushSDK", notifyMsg);
        BaiduPush.getBindTypeName(context);
        // The same routing is used for every click; only pkg_content or the router decides where
        // it goes.
        handleNotificationClick(context, title, customString);
    }

    /**
     * Returns early, after sending the user to login, when no account is logged in. DcpsEnv values
     * are filled only when empty, before any screen starts, so later requests through DcpsEnv find
     * them set. A non-empty pkg_content wins and is launched as an intent URI. Bad JSON or an
     * empty pkg_content falls through to PushRouterActivity.
     */
    private void handleNotificationClick(Context context, String title, String customContent) {
        if (ensureLoggedIn(context)) return;
        if (TextUtils.isEmpty(DcpsEnv.getHost()))
            DcpsEnv.setHost(BridgeGatewayApi.getGatewayHost());
        if (DcpsEnv.getHttpHeader() == null || DcpsEnv.getHttpHeader().size() == 0)
            DcpsEnv.setHttpHeader(ApiHelperGateway.getHeaders());
        if (TextUtils.isEmpty(DcpsEnv.getLoginId()))
            DcpsEnv.setLoginId(AccountUtils.getLoginId());
        try {
            JSONObject contentObject = new JSONObject(customContent);
            String pkgContent = contentObject.optString("pkg_content");
            if (!TextUtils.isEmpty(pkgContent)) {
                openIntentUri(context, pkgContent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.baidu.commonkit.util.Log.d("BDPushSDK", e.getMessage());
        }
        // The custom content is forwarded as the raw string and parsed again by the router.
        // INTENT_IS_BACKGROUND records whether the app was in the background at click time; the
        // router sends its analytics event only when it is true.
        Intent push = new Intent(context, PushRouterActivity.class);
        push.putExtra("INTENT_DATA_CONTENT", customContent);
        push.putExtra("INTENT_DATA_TITLE", title);
        push.putExtra("INTENT_IS_BACKGROUND", Utils.isApplicationBroughtToBackground(NewBridgeApplication.context));
        // CLEAR_TASK takes effect only together with NEW_TASK, which starting from a receiver
        // context also needs; the router opens in a fresh, cleared task.
        push.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        push.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            push.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(push);
    }

    /**
     * Turns an intent: URI from the payload into an Intent. Before starting, it drops any selector
     * and masks off all URI-grant flags, so the launch carries no URI permission grants. It starts
     * the intent only if it resolves to an exported activity. Parse and start errors are
     * swallowed, so a bad URI does nothing.
     */
    private void openIntentUri(Context context, String intentUri) {
        if (TextUtils.isEmpty(intentUri)) return;
        try {
            Intent intent = Intent.parseUri(intentUri, 0);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            // Unresolvable or non-exported targets are skipped silently; no fallback screen is
            // opened.
            if (!isExportedActivity(context, intent)) return;
            intent.putExtra("from_push", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null ActivityInfo means no activity matches the intent.
     */
    private static boolean isExportedActivity(Context context, Intent intent) {
        ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(), 0);
        return info != null && info.exported;
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags,
                          String requestId) {
        LogUtil.d("BDPushSDK",
                "onSetTags" + " errorCode=" + errorCode
                        + " sucessTags=" + sucessTags + " failTags=" + failTags
                        + " requestId=" + requestId);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags,
                          String requestId) {
        LogUtil.d("BDPushSDK",
                "onDelTags" + " errorCode=" + errorCode
                        + " sucessTags=" + sucessTags + " failTags=" + failTags
                        + " requestId=" + requestId);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        LogUtil.d("BDPushSDK",
                "onListTags" + " errorCode=" + errorCode + " tags=" + tags);
    }

    /**
     * Only the message body is parsed. The customContentString and msgType parameters are logged,
     * but the PC-call check reads msgType from the body's custom_content. The tracking event is
     * sent for every pass-through message, whether or not it caused an action.
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString, int msgType) {
        LogUtil.d("BDPushSDK", "透传消息 onMessage" + "=\"" + message + "\" customContentString=" + customContentString);
        handleTransparentMessage(context, message);
        TrackUtil.trackEvent("app_102002", "push_transparent_array");
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        LogUtil.d("BDPushSDK", "onUnbind" + " errorCode=" + errorCode + " requestId = " + requestId);
        // Only errorCode 0 clears the bound flag; a failed unbind leaves it as it was.
        if (errorCode == 0) {
            LogUtil.d("BDPushSDK", "解绑成功");
            BaiduPush.setBound(false);
        }

    }

    /**
     * Returns true, meaning the caller must stop, when no account is logged in. In that case it
     * calls closeApplication and then startLogin, each in its own try so a failure in one does not
     * skip the other. Returns false when logged in.
     */
    private boolean ensureLoggedIn(Context context) {
        if (AccountUtils.isLogin()) return false;
        try {
            BaseFragActivity.closeApplication();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AccountUtils.startLogin(context, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
