/*
 * Checks the account and device settings that decide whether message reminders reach the user, and
 * opens the screens that change them. getExceptions runs every check and returns one entry per
 * failing setting. The PC-online notice, background-run and chat-voice checks read the current
 * user's per-account settings, while system notice and volume are read from the device. Turning on
 * the PC-online notice goes through a server request and only then updates the local per-account
 * flag.
 */
package com.baidu.newbridge.scrumdomain.communicate.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.SoundConfigActivity;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.baidupush.BaiduPush;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.requests.SetPushSwitchRequest;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.VolumeUtils;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

import java.util.ArrayList;
import java.util.List;

public class CheckMsgExceptionUtils {

    public static List<MsgSettingExceptionType> getExceptions(Context context) {
        // Entries keep the order of the checks below, so a lone failure is element 0 and callers
        // reading the full list get this order.
        List<MsgSettingExceptionType> result = new ArrayList<>();
        /*
            PC在线手机通知异常
         */
        if (!isPcOnlineNoticeEnabled()) {
            result.add(MsgSettingExceptionType.PC_ONLINE_NOTICE);
        }

        /*
            系统通知栏权限异常
         */
        if (!areSystemNoticeEnabled(context)) {
            result.add(MsgSettingExceptionType.SYSTEM_NOTICE);
        }

        /*
            后台运行权限异常
         */
        if (!isBackgroundRunIgnored()) {
            result.add(MsgSettingExceptionType.BACKGROUND_RUN);
        }

        /*
            会话管理IM消息通知设置异常
         */
        if (isChatVoiceSettingIncomplete()) {
            result.add(MsgSettingExceptionType.CHAT_VOICE);
        }

        /*
            音量异常
         */
        if (isVolumeLow(context)) {
            result.add(MsgSettingExceptionType.VOLUME);
        }

        return result;
    }

    public static boolean isPcOnlineNoticeEnabled() {
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        String userId = user != null ? user.getAccount() : "";
        return CommunSettingLogic.getInstance().isCommunAppPcNotify(userId);
    }

    public static void setPcOnlineNotice(final boolean enable, final PcOnlineNoticeListener pcOnlineNoticeListener) {
        // A null or empty push channel id fails at once with a resource message, and no request is
        // sent.
        if (BaiduPush.getChannelId() == null || BaiduPush.getChannelId().length() == 0) {
            pcOnlineNoticeListener.onFailure(ResourcesManager.getString(R.string.commun_communicate_baidu_push_null_channel_id_str));
        } else {
            // The switch value is sent as "1" to enable and "0" to disable, together with the push
            // channel id.
            SetPushSwitchRequest request = new SetPushSwitchRequest(
                    7,
                    !enable ? "0" : "1",
                    BaiduPush.getChannelId());
            request.startRequest(new IResponseListener() {
                @Override
                public void onRequestComplete(BaseResponse baseResponse) {
                    if (baseResponse == null || !(baseResponse instanceof SetPushSwitchRequest.SetPushSwitchResponse)) {
                        return;
                    }
                    SetPushSwitchRequest.SetPushSwitchResponse response = (SetPushSwitchRequest.SetPushSwitchResponse) baseResponse;
                    // The local per-account flag is written only after the server accepts, so
                    // isPcOnlineNoticeEnabled and getExceptions see the change only when it
                    // succeeded. A rejected response reports an empty failure message.
                    if (response != null && response.isSuccess()) {
                        User user = AccountUtil.getAccountInstance().getCurrentUser();
                        String userId = user != null ? user.getAccount() : "";
                        CommunSettingLogic.getInstance().setCommunAppPcNotify(userId, enable);
                        if (pcOnlineNoticeListener != null) {
                            pcOnlineNoticeListener.onSuccess();
                        }
                    } else {
                        if (pcOnlineNoticeListener != null) {
                            pcOnlineNoticeListener.onFailure("");
                        }
                    }
                }
            });
        }
    }

    /**
     * Counts as an exception until the current account has stored a true flag, because the
     * preference defaults to false.
     */
    private static boolean isBackgroundRunIgnored() {
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        return isBackgroundRunIgnoredByAccount(user != null ? user.getAccount() : "");
    }

    public static void setBackgroundRunIgnored(boolean enable) {
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // The key is the fixed prefix plus the account id, matching
        // isBackgroundRunIgnoredByAccount, so the flag is kept per account.
        PreferencesUtil.putBoolean("commun_bg_run_ignore" + (user != null ? user.getAccount() : ""), enable);
    }

    public static boolean isBackgroundRunIgnoredByAccount(String account) {
        return PreferencesUtil.getBoolean("commun_bg_run_ignore" + account, false);
    }

    /**
     * 系统通知栏状态等于{@link NotificationManagerCompat#areNotificationsEnabled()}
     */
    public static boolean areSystemNoticeEnabled(Context context) {
        boolean enabled = false;
        try {
            enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            // 查询失败时按未开启处理
        }
        return enabled;
    }

    public static void openNotificationSettings(Activity activity, int requestCode) {
        try {
            // KitKat gets the app details page. Lollipop up to before Oreo uses the app
            // notification screen with app_package and app_uid extras. Oreo and later pass the
            // package under the platform's extra key for that screen.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, requestCode);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                activity.startActivityForResult(intent, requestCode);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            // If the chosen screen cannot be started, this falls back to the app details page
            // built with Uri.fromParts; a second failure is only logged.
            e.printStackTrace();

            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 打开系统声音设置
     */
    public static void openSoundSettings(Activity activity, int requestCode) {
        try {
            // Opens the system-wide sound settings rather than an app-specific page; a start
            // failure is logged and ignored.
            Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isVolumeLow(Context context) {
        // Level 0 or 1 is reported as low; 2 or more passes.
        int volume = VolumeUtils.getVolumeLevel(context);
        return volume == 0 || volume == 1;
    }

    public static boolean isChatVoiceSettingIncomplete() {
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        String userId = user != null ? user.getAccount() : "";
        // Without a signed-in account this never reports a problem. Otherwise it reports one if
        // any of the three per-account sound switches is off; for example, sound on, visitor sound
        // off and commun sound on gives true.
        return !TextUtils.isEmpty(userId)
                && (
                !CommunSettingLogic.getInstance().isSoundOpen(userId)
                        || !CommunSettingLogic.getInstance().isVisitorSoundOpen(userId)
                        || !CommunSettingLogic.getInstance().isCommunSoundOpen(userId));
    }

    public static void openSoundConfig(Activity activity, int requestCode) {
        try {
            // Opened for result with the caller's request code; a start failure is logged and
            // ignored.
            Intent intent = new Intent(activity, SoundConfigActivity.class);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for setPcOnlineNotice. onFailure gets a resource message when there is no push
     * channel, and an empty string when the server rejects the change.
     */
    public interface PcOnlineNoticeListener {
        void onSuccess();

        void onFailure(String msg);
    }
}
