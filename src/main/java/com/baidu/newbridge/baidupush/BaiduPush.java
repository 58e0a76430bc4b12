/*
 * Holds push registration state in static fields that mirror values saved in preferences, so the
 * getters can recover them after a process restart. It also registers the push SDK notification
 * builders for message, visitor and other notifications, using the current user's sound settings.
 * The bound flag is set by saveRegistrationInfo and cleared through setBound(false) on unbind.
 * initPushSettings checks that flag, so default builders and quiet hours are applied once per
 * binding. The remaining helpers ask the backend to drop the device, label the SDK bind type and
 * count push clicks.
 */
package com.baidu.newbridge.baidupush;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;
import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.baidupush.api.BaiduPushNewRequest;
import com.baidu.newbridge.baidupush.api.BaiduPushRequest;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.push.BdPushUtils;

public class BaiduPush {

    /**
     * These three caches start null and are filled either by saveRegistrationInfo or lazily from
     * preferences by their getters.
     */
    private static String pushId;
    private static String channelId;
    private static String agentPackage;

    /**
     * Lives only in memory, so it starts false in each new process even if preferences still hold
     * ids.
     */
    private static boolean bound = false;

    /**
     * Fields take the SDK values even when empty, but only non-empty values reach preferences. An
     * earlier stored id therefore survives an empty result, and the getters fall back to it.
     */
    public static void saveRegistrationInfo(Context context, String myAgent) {
        pushId = BdPushUtils.getUserId(context);
        channelId = BdPushUtils.getChannelId(context);
        agentPackage = myAgent;

        if (!TextUtils.isEmpty(pushId)) {
            PreferencesUtil.putString("baidu-userId", pushId);
        }
        if (!TextUtils.isEmpty(channelId)) {
            PreferencesUtil.putString("baidu-channelId", channelId);
        }
        if (!TextUtils.isEmpty(agentPackage)) {
            PreferencesUtil.putString("baidu-agentPackage", agentPackage);
        }
        bound = true;
    }

    public static void setBound(boolean bound) {
        BaiduPush.bound = bound;
    }

    /**
     * Falls back to the stored value when the cache is null or empty, and returns "" if nothing
     * was ever stored; the channel and agent getters below work the same way.
     */
    public static String getPushId() {
        if (TextUtils.isEmpty(pushId)) {
            pushId = PreferencesUtil.getString("baidu-userId", "");
        }
        return pushId;
    }

    public static String getChannelId() {
        if (TextUtils.isEmpty(channelId)) {
            channelId = PreferencesUtil.getString("baidu-channelId", "");
        }
        return channelId;
    }

    public static String getAgentPackage() {
        if (TextUtils.isEmpty(agentPackage)) {
            agentPackage = PreferencesUtil.getString("baidu-agentPackage", "");
        }
        return agentPackage;
    }

    /**
     * Returns "" when the device-id lookup throws.
     */
    public static String getCuid() {
        String cuid = "";
        try {
            cuid = DeviceId.getCUID(NewBridgeApplication.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cuid;
    }

    /**
     * Skips all work once bound, so onBind must call this before saveRegistrationInfo sets the
     * flag.
     */
    public static void initPushSettings(Context context) {
        if (bound) {
            return;
        }

        setDefaultNotificationBuilders(context);
        PushManager.setNoDisturbMode(context, 6, 0, 23, 59);
    }

    /**
     * Asks the backend to remove this device's registration, choosing the request class by account
     * type as onBind does; the outcome goes only to requestCallBack.
     */
    public static void requestPushBinding(Context context, NetworkRequestCallBack requestCallBack) {
        if (AccountUtils.isWhiteUcUser()) {
            new BaiduPushNewRequest().removePushDevice(requestCallBack);
        } else {
            new BaiduPushRequest().removePushDevice(requestCallBack);
        }
    }

    /**
     * Maps the SDK bind-type code to a readable label, with any code outside 0 to 5 reported as
     * "其他", and logs the label.
     */
    public static String getBindTypeName(Context context) {
        String bindTypeName;
        switch (PushManager.getBindType(context)) {
            // 0 未绑定
            case 0:
                bindTypeName = "未绑定";
                break;

            // 1 原有模式
            case 1:
                bindTypeName = "原有模式";
                break;

            // 2 代理模式
            case 2:
                bindTypeName = "华为代理模式";
                break;

            // 3 代理模式
            case 3:
                bindTypeName = "小米代理模式";
                break;

            // 4 代理模式
            case 4:
                bindTypeName = "魅族代理模式";
                break;

            // 5 代理模式
            case 5:
                bindTypeName = "OPPO 代理模式";
                break;

            default:
                bindTypeName = "其他";
                break;
        }

        LogUtil.d("PushDemoActivity", "getBindType=" + bindTypeName);
        return bindTypeName;
    }

    /**
     * 根据用户配置，更新自定义notification builder。
     */
    public static void configureNotificationBuilders(Context context) {

        Uri messageSound = SoundManager.getInstance().getNewMsgSoundUri();
        Uri visitorSound = SoundManager.getInstance().getNewVisitorSoundUri();

        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        String uud = "";
        if (currentUser != null) {
            uud = currentUser.getAccount();
        }

        // 新消息通知
        BasicPushNotificationBuilder messageBuilder = new BasicPushNotificationBuilder();
        // The message builder sets vibration but not FLAG_AUTO_CANCEL, unlike the visitor builder
        // below.
        messageBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);  // 设置震动
        messageBuilder.setStatusbarIcon(2131232250);
        if (CommunSettingLogic.getInstance().isSoundOpen(uud)) {// 判断声音是否开启
            messageBuilder.setNotificationSound(messageSound.toString());
        }

        // 访客消息
        BasicPushNotificationBuilder visitorBuilder = new BasicPushNotificationBuilder();
        visitorBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);  // 点击取消。
        visitorBuilder.setStatusbarIcon(2131232250);
        if (CommunSettingLogic.getInstance().isVisitorSoundOpen(uud)) {// 判断声音是否开启
            visitorBuilder.setNotificationSound(visitorSound.toString());
        }

        // 配置自定义builder。
        PushManager.setNotificationBuilder(context, 1, messageBuilder);
        PushManager.setNotificationBuilder(context, 2, visitorBuilder);
    }

    /**
     * 根据用户配置，更新自定义notification builder。
     */
    public static void setDefaultNotificationBuilders(Context context) {
        try {
            setNewMsgNotification(context, null);
            setVisitorNotification(context, null);
            setOtherNotification(context, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置新消息铃声通知
     */
    public static void setNewMsgNotification(Context context, Uri soundUri) {

        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        String uud = "";
        if (currentUser != null) {
            uud = currentUser.getAccount();
        }

        BasicPushNotificationBuilder messageBuilder = new BasicPushNotificationBuilder();
        messageBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        messageBuilder.setStatusbarIcon(2131232250);
        // 默认铃声
        if (CommunSettingLogic.getInstance().isSoundOpen(uud)) {// 判断声音是否开启
            if (soundUri == null) {
                try {
                    soundUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
                    if (soundUri != null) {
                        messageBuilder.setNotificationSound(soundUri.toString());
                    }
                } catch (Exception e) {
                    // 退回到应用内置铃声
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131755020");
                    if (soundUri != null) {
                        messageBuilder.setNotificationSound(soundUri.toString());
                    }
                }
            } else {
                messageBuilder.setNotificationSound(soundUri.toString());
            }
        }
        // 配置自定义builder。
        PushManager.setNotificationBuilder(context, 1, messageBuilder);
    }

    /**
     * 设置访客铃声通知
     */

    public static void setVisitorNotification(Context context, Uri soundUri) {
        // Same flow as setNewMsgNotification, but it follows the visitor sound switch, uses
        // auto-cancel instead of vibration, and fills slot 2.
        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        String uud = "";
        if (currentUser != null) {
            uud = currentUser.getAccount();
        }

        BasicPushNotificationBuilder visitorBuilder = new BasicPushNotificationBuilder();
        visitorBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);  // 点击取消。
        visitorBuilder.setStatusbarIcon(2131232250);
        if (CommunSettingLogic.getInstance().isVisitorSoundOpen(uud)) {// 判断声音是否开启
            if (soundUri == null) {
                try {
                    soundUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
                    if (soundUri != null) {
                        visitorBuilder.setNotificationSound(soundUri.toString());
                    }
                } catch (Exception e) {
                    // 退回到应用内置铃声
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131755020");
                    if (soundUri != null) {
                        visitorBuilder.setNotificationSound(soundUri.toString());
                    }
                }
            } else {
                visitorBuilder.setNotificationSound(soundUri.toString());
            }
        }

        // 配置自定义builder。
        PushManager.setNotificationBuilder(context, 2, visitorBuilder);
    }

    /**
     * 设置其他铃声通知
     */
    public static void setOtherNotification(Context context, Uri soundUri) {
        // Fills slot 3 the same way; its sound also follows the visitor sound switch.
        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        String uud = "";
        if (currentUser != null) {
            uud = currentUser.getAccount();
        }

        BasicPushNotificationBuilder otherBuilder = new BasicPushNotificationBuilder();
        otherBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);  // 点击取消。
        otherBuilder.setStatusbarIcon(2131232250);
        if (CommunSettingLogic.getInstance().isVisitorSoundOpen(uud)) {// 判断声音是否开启
            if (soundUri == null) {
                try {
                    soundUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
                    if (soundUri != null) {
                        otherBuilder.setNotificationSound(soundUri.toString());
                    }
                } catch (Exception e) {
                    // 退回到应用内置铃声
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131755020");
                    if (soundUri != null) {
                        otherBuilder.setNotificationSound(soundUri.toString());
                    }
                }
            } else {
                otherBuilder.setNotificationSound(soundUri.toString());
            }
        }
        // 配置自定义builder。
        PushManager.setNotificationBuilder(context, 3, otherBuilder);
    }


    /**
     * Each check compares the whole flag value for equality, so any extra flag bit makes it miss.
     * The three flag values differ, so at most one event is counted per intent.
     */
    public static void trackPushClick(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getFlags() == 0x10008000) {
            StatUtil.onEvent("baiduPushClicked");
        }

        if (intent.getFlags() == 0x10408000) {
            StatUtil.onEvent("blinkPushClicked");
        }

        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.getFlags() == 0x30020000) {
            StatUtil.onEvent("baiduPushClicked");
        }
    }
}
