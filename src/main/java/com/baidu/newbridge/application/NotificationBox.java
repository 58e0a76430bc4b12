/*
 * Builds and posts the app's local system notifications for chat messages, new visitor sessions,
 * visitors entering the site, new leave-a-message entries, session transfers and logins from other
 * devices, and cancels them again. Each public show method runs its own set of gates, such as app
 * in background, the per-account push setting, the enableNotifi flag and the multi-login check,
 * and returns false as soon as one fails. If all pass, it builds an Intent, wraps it in a
 * PendingIntent, makes sure the high-importance channel exists on Android O and later, and posts
 * through NotificationManager. The singleton's shared state (target activity, page, enable flag,
 * manager handle, new-visitor id set) must be set through the setters before notifications can
 * open anything.
 */
package com.baidu.newbridge.application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.baidu.blink.utils.JudgementUtil;
import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.R;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.ConversationDBUtil;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.MutiLoginInfo;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.charts.Utils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide singleton holding the mutable notification state; callers reach it only through
 * getInstance, so every setter call changes what all later notifications do.
 */
public class NotificationBox {
    private static final String TAG = "MessageBox";
    /**
     * Values sent in the "jump_target" extra so the opened activity can tell a chat jump (0) from
     * a message-list jump (2); GOTO_CHAT is also reused as a request code and notification id for
     * new-message notifications.
     */
    public static final int GOTO_CHAT = 0;
    public static final int GOTO_MESSAGE = 2;
    /**
     * Fixed notification ids, so each newer transfer or multi-login notification replaces the one
     * already shown instead of stacking.
     */
    public static final int TRANSFER_NOTIFICATION_ID = 293;
    public static final int MULTI_LOGIN_NOTIFICATION_ID = 294;

    /**
     * Taken from NewBridgeApplication.context when the instance is created, so that static field
     * must be set before the first getInstance call.
     */
    private Context ctx;
    /**
     * Re-fetched by every show method; cancleNotification fetches it only when it is still null,
     * and the delayed multi-login cancel reads it when it runs.
     */
    private NotificationManager notificationManager;
    /** Ids of the shown new-visitor notifications. */
    private final java.util.Set<Integer> newVisitorNotifyIds = new java.util.HashSet<Integer>();
    /**
     * Activity every notification opens; while null, showTransferNotification,
     * showNewWebBookMsgNotification and every getPendingIntent caller return false, and
     * showMultiLogin posts with an empty intent.
     */
    private Class jumpToActivity = null;
    /**
     * Starts at -1 until set; passed to the opened activity as "curentPage" for transfers and as
     * "INTENT_SHOW_PAGE" for conversation notifications.
     */
    private int jumpPage = -1;
    /**
     * Starts false, so nothing except early-returning gates runs until enableNotifi() is called;
     * disableNotifi() stops all show methods again.
     */
    private boolean enableNotifi = false;

    private NotificationBox() {
        ctx = NewBridgeApplication.context;
    }

    public Class getJumpToActivity() {
        return jumpToActivity;
    }

    public void setJumpToActivity(Class jumpToActivity) {
        this.jumpToActivity = jumpToActivity;
    }

    public int getJumpPage() {
        return jumpPage;
    }

    public void setJumpPage(int jumpPage) {
        this.jumpPage = jumpPage;
    }

    public void disableNotifi() {
        enableNotifi = false;
    }

    public void enableNotifi() {
        enableNotifi = true;
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private volatile static NotificationBox instance = null;

    /**
     * The outer null check skips locking once the instance exists; the inner check inside the
     * class lock stops two racing threads from each creating one.
     */
    public static NotificationBox getInstance() {
        if (instance == null) {
            synchronized (NotificationBox.class) {
                if (instance == null) {
                    instance = new NotificationBox();
                }
            }
        }

        return instance;
    }


    /**
     * NOTIFICATION--本地通知被开关屏蔽
     * NOTIFICATION--App位于前台，不弹出通知
     * NOTIFICATION--showNotification enableNotifi == false
     * NOTIFICATION--showNotification shouldNotify == false
     * NOTIFICATION--showNotification visitor == null
     * NOTIFICATION--新消息提醒通知已显示
     */
    public boolean showNotification(Message message) {
        // This method alone uses isAppOnForeground; the other show methods test
        // !isApplicationBroughtToBackground instead.
        if (Utils.isAppOnForeground(ctx)) {//当前App位于前台不弹出通知
            LogUtil.d(TAG, "NOTIFICATION--App位于前台，不弹出通知");
            return false;
        }
        // With no current user the account name stays "", and the push setting is looked up under
        // that empty name.
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        String name = "";
        if (user != null) {
            name = user.getAccount();
        }
        if (!CommunSettingLogic.getInstance().isMsgPushOpen(name)) {
            Log.d(TAG, "[MessageLogic] 本地通知被开关屏蔽");
            LogUtil.d(TAG, "NOTIFICATION--本地通知被开关屏蔽");
            return false;
        }
        if (!enableNotifi) {
            LogUtil.d(TAG, "NOTIFICATION--showNotification enableNotifi == false");
            return false;
        }
        // Gate shared by all show methods except showMultiLogin; when the login check says no, no
        // message notification is posted.
        if (!LoginLogic.getInstance().isMultiLoginAllowed()) {
            LogUtil.d(TAG, "NOTIFICATION--showNotification shouldNotify == false");
            return false;
        }

        // The conversation must already be stored locally; its unread count and region feed the
        // badge and the title.
        String fromId = message.getConversationId();
        Conversation conversation = ConversationDBUtil.getConversationDbInstance().findByFromId(fromId);
        if (conversation == null) {
            LogUtil.d(TAG, "NOTIFICATION--showNotification visitor == null");
            return false;
        }
        // Read after the message is stored, so it is used both as notification.number and as the
        // vendor badge count below.
        int messageCount = conversation.getUnread();
        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        String content = "";
        // Types 0 and 10 show the message text as is, the other listed types get fixed placeholder
        // text, and any unlisted type leaves content as "".
        switch (message.getMessageType()) {
            case 0:
                content = message.getContent();
                break;
            case 2:
                content = "[图片]";
                break;
            case 4:
                content = "[文件]";
                break;
            case 6:
                content = "[语音]";
                break;
            case 9:
                content = "访客向您发送了一个窗口抖动";
                break;
            case 10:
                content = message.getContent();
                break;
            case 11:
                content = "[位置]";
                break;
        }
        // Runs after the switch so face tokens inside text-type content are also replaced before
        // display.
        content = facdId2Smeliy(content);
        CharSequence title = conversation.getRegion();

        // A conversation with an empty region falls back to the anonymous-visitor string resource
        // as the title.
        if (JudgementUtil.isEmpty(title.toString())) {
            title = NewBridgeApplication.getInstance().getText(R.string.anonymous_visitor);
        }
        int notifyId = 0;
        try {
            // The id comes from the conversation id's hash, so every message from one conversation
            // replaces that conversation's previous notification, and cancleNotification(String)
            // finds it again with the same hash.
            notifyId = fromId.hashCode();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long when = System.currentTimeMillis();

        //生成pendingIntent
        Intent message_intent = getPendingIntent(conversation);
        // getPendingIntent returns null only while jumpToActivity is unset; then nothing is
        // posted.
        if (message_intent == null) {
            return false;
        }

        PendingIntent p_intent;
        // The two tracking hooks wrap PendingIntent.getActivity with the exact same arguments,
        // before and after, so click tracking can pair the intent with the notification.
        PushAutoTrackHelper.hookIntentGetActivity(ctx, notifyId, message_intent, PendingIntent.FLAG_UPDATE_CURRENT);// 事件埋点，请勿删除
        // The request code equals notifyId, and FLAG_UPDATE_CURRENT replaces the extras of an
        // existing PendingIntent for the same conversation, so tapping opens the latest state, for
        // example its new unread count.
        p_intent = PendingIntent.getActivity(ctx, notifyId,
                message_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(p_intent, ctx, notifyId,  message_intent, PendingIntent.FLAG_UPDATE_CURRENT);// 事件埋点，请勿删除

        // Channels exist only from Android O on; the channel id is the package name, matching
        // setChannelId below, and creating an existing channel again keeps the importance the user
        // has already chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = NewBridgeApplication.context.getPackageName();
            CharSequence name1 = "爱番番新消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name1, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_notification);
        Notification notification;
        // Auto-cancel removes the notification once tapped; the large icon is decoded from the
        // same mipmap as the small icon.
        notification = new NotificationCompat.Builder(ctx)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(when)// 设置该通知发生的时间
                .setContentIntent(p_intent)
                .setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(icon)// 设置通知大图标
                .setAutoCancel(true)
                .setChannelId(NewBridgeApplication.context.getPackageName())
                .build();

        // The unread count is set both as the standard number field and through the
        // vendor-specific badge hook.
        notification.number = messageCount;
        miuiAddMessageCount(notification, messageCount);
        notificationManager.notify(notifyId, notification);

        PushAutoTrackHelper.onNotify(notificationManager, notifyId, notification);// 事件埋点，请勿删除

        Log.d(TAG, "[MessageLogic]已展示本地Notification title:" + title);
        // The arrival event is counted only after notify, so suppressed notifications are never
        // counted.
        StatUtil.onEvent("blinkPushArrived");
        LogUtil.d(TAG, "NOTIFICATION--新消息提醒通知已显示");
        return true;
    }

    /**
     * Shows one notification for a session transfer; title and text come straight from the caller.
     */
    public boolean showTransferNotification(String message, String title) {
        // Unlike showNotification, the setting check here runs after the enable and multi-login
        // gates, and the setting tested is the transfer switch.
        if (!Utils.isApplicationBroughtToBackground(ctx)) {
            return false;
        }
        if (!enableNotifi) {
            return false;
        }
        if (!LoginLogic.getInstance().isMultiLoginAllowed()) {
            return false;
        }
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        String name = "";
        if (user != null) {
            name = user.getAccount();
        }
        if (!CommunSettingLogic.getInstance().isPushTransferOpen(name)) {
            return false;
        }
        // Tested before any Intent is built because the intent below targets jumpToActivity
        // directly.
        if (jumpToActivity == null) {
            return false;
        }
        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();
        Intent message_intent = new Intent(ctx, jumpToActivity);
        // "from_push" marks the launch as coming from a notification, and "jump_target" asks for
        // the chat screen.
        message_intent.putExtra("curentPage", jumpPage);
        message_intent.putExtra("from_push", true);
        message_intent.putExtra("jump_target", GOTO_CHAT);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK removes
        // the existing task so the target becomes its only activity.
        message_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent p_intent;
        PushAutoTrackHelper.hookIntentGetActivity(ctx, TRANSFER_NOTIFICATION_ID, message_intent, 0);// 事件埋点，请勿删除
        // Flags 0 with a fixed request code means a later transfer reuses the existing
        // PendingIntent together with the extras it already holds.
        p_intent = PendingIntent.getActivity(ctx, TRANSFER_NOTIFICATION_ID,
                message_intent, 0);
        PushAutoTrackHelper.hookPendingIntentGetActivity(p_intent, ctx, TRANSFER_NOTIFICATION_ID,  message_intent, 0);// 事件埋点，请勿删除

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = NewBridgeApplication.context.getPackageName();
            CharSequence name1 = "爱番番新消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name1, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_notification);
        Notification notification;
        notification = new NotificationCompat.Builder(ctx)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(when)// 设置该通知发生的时间
                .setContentIntent(p_intent)
                .setSmallIcon(R.mipmap.ic_notification)
                .setChannelId(NewBridgeApplication.context.getPackageName())
                .setLargeIcon(icon)// 设置通知大图标
                .setAutoCancel(true)
                .build();

        // Posted under the fixed transfer id, so only one transfer notification is ever shown.
        notificationManager.notify(TRANSFER_NOTIFICATION_ID, notification);
        PushAutoTrackHelper.onNotify(notificationManager, TRANSFER_NOTIFICATION_ID, notification);// 事件埋点，请勿删除
        return true;
    }

    /**
     * Sets a badge count through reflection when the manufacturer string matches; it returns false
     * only on other devices, and reflection failures are printed and still return true.
     */
    private boolean miuiAddMessageCount(Notification notification, int messageCount) {
        if(!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
            return false;
        }
        LogUtil.i(TAG, "miuiAddMessageCount");
        Object mNotifiction;
        try
        {
            // Instantiates the vendor notification class by name, sets its private messageCount
            // field, then stores it in the public extraNotification field of the Notification.
            mNotifiction = Class.forName("android.app.MiuiNotification").newInstance();
            Field field = mNotifiction.getClass().getDeclaredField("messageCount");
            field.setAccessible(true);
            field.set(mNotifiction, messageCount);
            // getField finds public fields only, so this step works only where the platform's
            // Notification exposes extraNotification as public.
            Field field1 = notification.getClass().getField("extraNotification");
            field1.set(notification, mNotifiction);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return true;
    }



    /**
     * Replaces each face token with one placeholder; text with no token comes back unchanged.
     */
    private String facdId2Smeliy(String comment) {
        // Matches "[face_NN]" for NN from 00 to 59, plus 60; for example "hi[face_07][face_61]"
        // becomes "hi[表情][face_61]", since 61 falls outside the range.
        String reg = "\\[face_(([0-5][0-9])|(60))\\]";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(comment);
        // The matcher keeps scanning the original text while comment is rewritten; replace swaps
        // every copy of the found token at once, so a token seen twice is simply replaced again
        // with no effect.
        while (matcher.find()) {
            comment = comment.replace(matcher.group(), "[表情]");
        }

        return comment;
    }

    /**
     * Tells the user the account logged in on another device; it skips the foreground, setting and
     * multi-login gates and checks only for null info and the enable flag.
     */
    public boolean showMultiLogin(MutiLoginInfo info) {
        if(info==null) {
            return false;
        }
        if (!enableNotifi) {
            return false;
        }
        String tmp;
        String deviceName = info.device;
        // A device name of "PC" in any case is shown with the fixed PC label; any other name is
        // upper-cased into the message text.
        if (deviceName.toUpperCase().equals("PC")) {
            tmp = "电脑端";
        } else {
            tmp = deviceName;
        }
        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        String text = "您的账号在" + tmp.toUpperCase() + "登录";
        // A non-empty server message replaces the built text completely.
        if (!TextUtils.isEmpty(info.msg)) {
            text = info.msg;
        }
        long when = System.currentTimeMillis();
        // The Intent has no target, so tapping only dismisses the notification.
        Intent intent = new Intent();
        PendingIntent p_intent;
        PushAutoTrackHelper.hookIntentGetActivity(ctx, MULTI_LOGIN_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);// 事件埋点，请勿删除
        p_intent = PendingIntent.getActivity(ctx, MULTI_LOGIN_NOTIFICATION_ID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(p_intent, ctx, MULTI_LOGIN_NOTIFICATION_ID,  intent, PendingIntent.FLAG_UPDATE_CURRENT);// 事件埋点，请勿删除

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = NewBridgeApplication.context.getPackageName();
            CharSequence name = "爱番番新消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        Notification notification;
        notification = new NotificationCompat.Builder(ctx)
                .setAutoCancel(true)
                .setContentTitle("爱番番")
                .setContentText(text)
                .setContentIntent(p_intent)
                .setSmallIcon(R.mipmap.ic_notification)
                .setChannelId(NewBridgeApplication.context.getPackageName())
                .setWhen(when)
                .setTicker(text)
                .build();

        // This assignment replaces the whole flag word set by the builder, leaving only
        // auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(MULTI_LOGIN_NOTIFICATION_ID, notification);
        PushAutoTrackHelper.onNotify(notificationManager, MULTI_LOGIN_NOTIFICATION_ID, notification);// 事件埋点，请勿删除
        // 延迟10秒钟清除通知栏中的信息
        BridgeApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationManager.cancel(MULTI_LOGIN_NOTIFICATION_ID);
            }
        }, 10 * 1000);
        return true;
    }

    /**
     * NOTIFICATION--发起沟通push开关未打开
     * NOTIFICATION--App位于前台，不弹出通知
     * NOTIFICATION--showNewVisitorNotification enableNotifi = false
     * NOTIFICATION--showNewVisitorNotification shouldNotify = false
     * NOTIFICATION--showNewVisitorNotification visitor == null
     * NOTIFICATION--访客新建会话通知已显示
     */
    public boolean showNewVisitorNotification(Visitor visitor) {
        // The local copy shadows the field and reads the same context.
        Context ctx = this.ctx;
        if (!Utils.isApplicationBroughtToBackground(ctx)) {//当前App位于前台不弹出通知
            LogUtil.d(TAG, "NOTIFICATION--" + "App位于前台，不弹出通知");
            return false;
        }

        User user = AccountUtil.getAccountInstance().getCurrentUser();
        String name = "";
        if (user != null) {
            name = user.getAccount();
        }
        // Gated by the start-conversation push switch, unlike showNotification, which reads the
        // message push switch.
        if (!CommunSettingLogic.getInstance().isCommunPushOpen(name)) {//发起沟通push开关
            Log.d(TAG, "[ConversationLogic] 本地通知被开关屏蔽");
            LogUtil.d(TAG, "NOTIFICATION--" + "发起沟通push开关未打开");
            return false;
        }

        // The null check runs after the setting lookup, so a null visitor still costs the account
        // and setting reads.
        if (visitor == null) {
            LogUtil.d(TAG, "NOTIFICATION--showNewVisitorNotification visitor == null");
            return false;
        }
        if (!enableNotifi) {
            LogUtil.d(TAG, "NOTIFICATION--showNewVisitorNotification enableNotifi = false");
            return false;
        }
        if (!LoginLogic.getInstance().isMultiLoginAllowed()) {
            LogUtil.d(TAG, "NOTIFICATION--showNewVisitorNotification shouldNotify = false");
            return false;
        }

        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence title = visitor.getRegion();
        // An empty visitor region falls back to the anonymous-visitor title, as in
        // showNotification.
        if (JudgementUtil.isEmpty(title.toString())) {
            title = NewBridgeApplication.getInstance().getText(R.string.anonymous_visitor);
        }

        String fromId = visitor.getFromId();

        int notifyId = 0;
        try {
            notifyId = fromId.hashCode();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long when = System.currentTimeMillis();

        //生成pendingIntent
        Intent message_intent = getPendingIntent(new Conversation(visitor));
        if (message_intent == null) {
            return false;
        }

        PushAutoTrackHelper.hookIntentGetActivity(ctx, notifyId, message_intent, PendingIntent.FLAG_UPDATE_CURRENT);// 事件埋点，请勿删除
        PendingIntent p_intent = PendingIntent.getActivity(ctx, notifyId,
                message_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(p_intent, ctx, notifyId,  message_intent, PendingIntent.FLAG_UPDATE_CURRENT);// 事件埋点，请勿删除

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = NewBridgeApplication.context.getPackageName();
            CharSequence name1 = "爱番番新消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name1, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_notification);
        Notification notification;
        notification = new NotificationCompat.Builder(ctx)
                .setContentTitle(title)
                .setContentText("访客与您建立了会话！")
                .setWhen(when)// 设置该通知发生的时间
                .setContentIntent(p_intent)
                .setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(icon)
                .setChannelId(NewBridgeApplication.context.getPackageName())
                .setAutoCancel(true)
                .build();

        // Each new-visitor notification carries a badge count of 1.
        miuiAddMessageCount(notification, 1);

        notificationManager.notify(notifyId, notification);
        // Recorded only after notify succeeds; the set deduplicates, so the same visitor is
        // cancelled once later.
        newVisitorNotifyIds.add(notifyId);
        PushAutoTrackHelper.onNotify(notificationManager, notifyId, notification);// 事件埋点，请勿删除

        Log.d(TAG, "[ConversationLogic]已展示本地Notification title:" + title);
        LogUtil.d(TAG, "NOTIFICATION--" + "访客新建会话通知已显示");
        return true;
    }

    /**
     * NOTIFICATION--App位于前台，不显示通知
     * NOTIFICATION--访客进站提醒未打开
     * NOTIFICATION--visitor == null
     * NOTIFICATION--enableNotifi == false
     * NOTIFICATION--shouldNotify == false
     * NOTIFICATION--访客进站通知已显示
     */
    public boolean showNewWebBrowserNotification(Visitor visitor) {
        Context ctx = this.ctx;
        if (!Utils.isApplicationBroughtToBackground(ctx)) {//当前App位于前台不弹出通知
            LogUtil.d(TAG, "NOTIFICATION--App位于前台，不显示通知");
            return false;
        }

        User user = AccountUtil.getAccountInstance().getCurrentUser();
        String name = "";
        if (user != null) {
            name = user.getAccount();
        }
        if (!CommunSettingLogic.getInstance().isVisitorPushOpen(name)) {
            LogUtil.d(TAG, "NOTIFICATION--访客进站提醒未打开");
            Log.d(TAG, "[BrowseVisitorLogic] 本地Glink通知被开关屏蔽");
            return false;
        }
        if (visitor == null) {
            LogUtil.d(TAG, "NOTIFICATION--visitor == null");
            return false;
        }
        if (!enableNotifi) {
            LogUtil.d(TAG, "NOTIFICATION--enableNotifi == false");
            return false;
        }
        if (!LoginLogic.getInstance().isMultiLoginAllowed()) {
            LogUtil.d(TAG, "NOTIFICATION--shouldNotify == false");
            return false;
        }

        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The title is a fixed non-empty string, so the anonymous fallback below never applies
        // here.
        CharSequence title = "爱番番提示";
        if (JudgementUtil.isEmpty(title.toString())) {
            title = NewBridgeApplication.getInstance().getText(R.string.anonymous_visitor);
        }

        String fromId = visitor.getFromId();

        int notifyId = 0;
        try {
            notifyId = fromId.hashCode();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long when = System.currentTimeMillis();

        //生成pendingIntent
        Intent message_intent = getPendingIntent(new Conversation(visitor));
        if (message_intent == null) {
            return false;
        }

        PendingIntent p_intent;
        PushAutoTrackHelper.hookIntentGetActivity(ctx, notifyId, message_intent, PendingIntent.FLAG_UPDATE_CURRENT);// 事件埋点，请勿删除
        p_intent = PendingIntent.getActivity(ctx, notifyId,
                message_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(p_intent, ctx, notifyId,  message_intent, PendingIntent.FLAG_UPDATE_CURRENT);// 事件埋点，请勿删除

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = NewBridgeApplication.context.getPackageName();
            CharSequence name1 = "爱番番新消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name1, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_notification);
        Notification notification;
        notification = new NotificationCompat.Builder(ctx)
                .setContentTitle(title)
                .setContentText("有一位访客进入了网站")
                .setWhen(when)// 设置该通知发生的时间
                .setContentIntent(p_intent)
                .setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(icon)// 设置通知大图标
                .setChannelId(NewBridgeApplication.context.getPackageName())
                .setAutoCancel(true)
                .build();

        miuiAddMessageCount(notification, 1);

        notificationManager.notify(notifyId, notification);
        PushAutoTrackHelper.onNotify(notificationManager, notifyId, notification);// 事件埋点，请勿删除
        Log.d(TAG, "[BrowseVisitorLogic]已展示本地Notification title:" + title);
        LogUtil.d(TAG, "NOTIFICATION--访客进站通知已显示");
        return true;
    }

    /**
     * Announces a new leave-a-message entry; it takes no visitor, uses the message-list jump
     * target and a fixed id.
     */
    public boolean showNewWebBookMsgNotification() {
        Context ctx = this.ctx;
        if (!Utils.isApplicationBroughtToBackground(ctx)) {//当前App位于前台不弹出通知
            LogUtil.d(TAG, "NOTIFICATION--App位于前台，不显示通知");
            return false;
        }
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        String name = "";
        if (user != null) {
            name = user.getAccount();
        }
        if (!CommunSettingLogic.getInstance().isMsgPushEnabled(name)) {
            LogUtil.d(TAG, "NOTIFICATION--留言消息提醒未打开");
            return false;
        }
        if (!enableNotifi) {
            LogUtil.d(TAG, "NOTIFICATION--showNewWebBookMsgNotification enableNotifi == false");
            return false;
        }
        if (!LoginLogic.getInstance().isMultiLoginAllowed()) {
            LogUtil.d(TAG, "NOTIFICATION--showNewWebBookMsgNotification shouldNotify == false");
            return false;
        }
        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();

        //生成pendingIntent
        Intent intent = null;
        // The intent carries "jump_target" = GOTO_MESSAGE with no conversation extras, so the
        // target activity opens the message list rather than a chat.
        if (jumpToActivity != null) {
            intent = new Intent(ctx, jumpToActivity);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("jump_target", GOTO_MESSAGE);
            intent.putExtra("from_push", true);
        }

        if (intent == null) {
            return false;
        }

        PendingIntent p_intent;
        PushAutoTrackHelper.hookIntentGetActivity(ctx, GOTO_CHAT, intent, PendingIntent.FLAG_UPDATE_CURRENT);// 事件埋点，请勿删除
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all of these
        // notifications and refreshes its extras each time.
        p_intent = PendingIntent.getActivity(ctx, GOTO_CHAT,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(p_intent, ctx, GOTO_CHAT,  intent, PendingIntent.FLAG_UPDATE_CURRENT);// 事件埋点，请勿删除

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = NewBridgeApplication.context.getPackageName();
            CharSequence name1 = "爱番番新消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name1, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_notification);
        Notification notification;
        notification = new NotificationCompat.Builder(ctx)
                .setContentTitle("爱番番提示")
                .setContentText("您有一条新留言")
                .setWhen(when)// 设置该通知发生的时间
                .setContentIntent(p_intent)
                .setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(icon)// 设置通知大图标
                .setChannelId(NewBridgeApplication.context.getPackageName())
                .setAutoCancel(true)
                .build();

        miuiAddMessageCount(notification, 1);

        // Id 0 is fixed, so each new message notification replaces the previous one rather than
        // adding another.
        notificationManager.notify(GOTO_CHAT, notification);
        PushAutoTrackHelper.onNotify(notificationManager, GOTO_CHAT, notification);// 事件埋点，请勿删除
        Log.d(TAG, "[BrowseVisitorLogic]已展示本地Notification title:" + "爱番番提示");
        LogUtil.d(TAG, "NOTIFICATION--留言消息提醒通知已展示");
        return true;
    }

    /**
     * Takes away every new-visitor notification still shown.
     */
    public void cancelNewVisitorNotification() {
        for (Integer notifyId : newVisitorNotifyIds) {
            cancleNotification(notifyId);
        }
        newVisitorNotifyIds.clear();
    }

    /**
     * Computes the same fromId hash the show methods use as the id; if the hash fails, id 0 is
     * cancelled instead, which is also the id of the message notification.
     */
    public void cancleNotification(String fromId) {
        int notifyId = 0;
        try {
            notifyId = fromId.hashCode();
        } catch (Exception e) {
            LogUtil.e(TAG, "cancle notification faild. fromId:" + fromId, e);
        }
        cancleNotification(notifyId);
    }

    /**
     * Cancelling an id that is not showing does nothing; the manager is fetched only if no show
     * method has run yet.
     */
    public void cancleNotification(int notifyId) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(notifyId);
    }

    /**
     * Builds the chat-opening Intent for one conversation; the extras come from the conversation
     * and from the visitor record whose id equals the conversation id.
     */
    public Intent getPendingIntent(Conversation conversation) {
        if (jumpToActivity == null) {
            return null;
        }
        Intent intent = new Intent(ctx, jumpToActivity);
        // Keywords and referrer URL come from VisitorLogic's visitor record, not from the
        // conversation.
        Visitor visitor = VisitorLogic.getInstance().getVisitorById(conversation.getConversationId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("jump_target", GOTO_CHAT);

        intent.putExtra("siteId", conversation.getSiteId());
        intent.putExtra("fromId", conversation.getConversationId());
        intent.putExtra("region", conversation.getRegion());
        // The target activity reads these key names; the page number goes under "INTENT_SHOW_PAGE"
        // here but under "curentPage" in showTransferNotification.
        intent.putExtra("keywords", visitor.getKeyWords());
        intent.putExtra("refer", visitor.getFromUrl());
        intent.putExtra("sessionId", conversation.getSessionId());
        intent.putExtra("unread_msg_count", conversation.getUnread());
        // The unread count put above is a snapshot taken when the intent was built;
        // FLAG_UPDATE_CURRENT refreshes it only when a new notification for the same id is posted.
        intent.putExtra("INTENT_SHOW_PAGE", jumpPage);
        intent.putExtra("from_push", true);
        LogUtil.i(TAG, "NotificationBox GOTO_CHAT 0 fromId " + conversation.getConversationId() + " siteId:" + conversation.getSiteId() + " intent " + intent);
        return intent;
    }


}
