/*
 * Central singleton for the push integration. A Builder gathers the application, listener,
 * fallback activity, channel name and icon; build() saves settings through BdPushUtils and hands
 * the builder to configure(). init() reads manifest meta-data, enables vendor proxies, starts the
 * SDK in the main process and registers foreground/background tracking. Receivers later read the
 * listener through getListener() and route notification payloads to dispatchMessage(), which picks
 * a BasePush handler by message type or falls back to opening the configured activity. The
 * listener and activity class live on the single instance, and the handler table is static.
 */
package com.baidu.push.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.android.pushservice.PushManager;
import com.baidu.push.BasePush;
import com.baidu.push.BdPushUtils;
import com.baidu.push.listener.BaiduPushListener;
import com.baidu.push.manager.life.AppLifeListenerImpl;
import com.baidu.push.manager.life.AppLifeManger;

import java.util.Objects;

import org.json.JSONObject;

public class BdPushManager {

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile BdPushManager instance;
    private Context context;
    private BaiduPushListener listener;
    private Class activityClass;

    /**
     * Handlers keyed by msgType. It starts empty, so dispatchMessage falls back to the activity
     * until configure installs a non-empty table.
     */
    private static SparseArray<BasePush> basePushes = new SparseArray<>();

    private BdPushManager() {
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists, and the second check
     * inside the lock stops two racing threads from both constructing one.
     */
    public static BdPushManager getInstance() {
        if (instance == null) {
            synchronized (BdPushManager.class) {
                if (instance == null) {
                    instance = new BdPushManager();
                }
            }
        }
        return instance;
    }

    public BaiduPushListener getListener() {
        return listener;
    }

    /**
     * Called from Builder.init with the application's context.
     */
    private void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }

        if (context != null) {
            String packageName = context.getPackageName();
            String processName = BdPushUtils.getProcessName(context);
            // Push setup runs only in the main process, whose name equals the package name; any
            // other process of the app returns here and skips every SDK call, the no-disturb
            // setting included.
            if (!packageName.equals(processName)) {
                return;
            }
            String apiKeyVivoString = BdPushUtils.getMetaDataString(this.context, "com.vivo.push.api_key");
            int appIdVivoInt = BdPushUtils.getMetaDataInt(this.context, "com.vivo.push.app_id");

            String appIdStringOppo = BdPushUtils.getMetaDataString(this.context, "oppo.app.key");
            String appKeyOppo = BdPushUtils.getMetaDataString(this.context, "oppo.app.secret");
            String name = BdPushUtils.getMetaDataString(this.context, "mz.app.key");
            int id = BdPushUtils.getMetaDataInt(this.context, "mz.app.id");

            String appIdString = BdPushUtils.getMetaDataString(this.context, "xm.app.id");
            String appKeyString = BdPushUtils.getMetaDataString(this.context, "xm.app.key");

            String apiKeyString = BdPushUtils.getMetaDataString(this.context, "api_key");

            // Strips a prefix from the meta-data value, e.g. "xm_app_id12345" becomes "12345";
            // replace removes every occurrence, not only the leading one.
            if (!TextUtils.isEmpty(appIdString) && appIdString.startsWith("xm_app_id")) {
                appIdString = appIdString.replace("xm_app_id","");
            }

            if (!TextUtils.isEmpty(appKeyString) && appKeyString.startsWith("xm_app_key")) {
                appKeyString = appKeyString.replace("xm_app_key","");
            }

            // Each vendor proxy is enabled only when its meta-data is present; a string must be
            // non-null and an int must not be -1.
            if (apiKeyVivoString != null && appIdVivoInt != -1) {
                PushManager.enableVivoProxy(this.context, true);
            }
            if (appIdStringOppo != null && appKeyOppo != null){
                PushManager.enableOppoProxy(this.context, true, appIdStringOppo, appKeyOppo);
            }
            if (id != -1 && name != null) {
                // The second argument is true on API 23 (Android 6.0) and later, and false below
                // that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PushManager.enableMeizuProxy(this.context, true, id + "", name);
                } else {
                    PushManager.enableMeizuProxy(this.context, false, id + "", name);
                }

            }
            if (appIdString != null  && appKeyString != null) {
                PushManager.enableXiaomiProxy(this.context, true, appIdString, appKeyString);
            }
            // These two proxies are enabled with no meta-data check.
            PushManager.enableHuaweiProxy(this.context, true);
            PushManager.enableHonorProxy(this.context, true);
            // Without api_key meta-data startWork is skipped, yet the no-disturb window below is
            // still set.
            if (apiKeyString != null) {
                PushManager.startWork(this.context, 0, apiKeyString);
            }
            // 免打扰设置,时段为6:00至23:59
            PushManager.setNoDisturbMode(this.context, 6, 0, 23, 59);
        }
    }

    /**
     * Zero and null builder values mean "not set": audio mode and icon are stored only when
     * non-zero, the channel name only when non-null, and a null activity class keeps the earlier
     * one. The listener is always replaced, even by null.
     */
    public void configure(Context context, Builder builder) {
        Objects.requireNonNull(builder, "please new builder before use");
        if (builder.audioMode != 0) {
            BdPushUtils.saveInt(context, "audio", builder.audioMode);
        }
        this.listener = builder.listener;
        if (builder.activityClass != null) {
            activityClass = builder.activityClass;
        }
        if (builder.channelName != null) {
            BdPushUtils.saveString(context, "channel_name", builder.channelName);
        }
        if (builder.notificationIcon != 0) {
            BdPushUtils.saveInt(context, "notification_icon", builder.notificationIcon);
        }
        // The handler table is replaced only by a non-empty one, so an empty builder table keeps
        // the current handlers.
        if (builder.basePushes != null && builder.basePushes.size() != 0){
            this.basePushes = builder.basePushes;
        }
    }


    /**
     * Example: msgType 3 with a handler under key 3 calls that handler. With no handler, including
     * msgType -1 from an unparseable payload, it starts activityClass, and it does nothing when no
     * activity class is set.
     */
    public void dispatchMessage(Context context, int msgType, long msgId, JSONObject extDataObj) {
        BasePush basePush = basePushes.get(msgType);
        if (basePush != null) {
            basePush.handlePush(context, msgType, msgId, extDataObj);
        } else {
            if (activityClass != null) {
                Intent intent = new Intent(context, activityClass);
                // 可能从非Activity的context启动
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 设置启动百度推送sdk的任务级别为0
     */
    public void setLowPriorityLaunch(Context context) {
        // Exceptions from the SDK call are caught and only printed, so the caller never sees a
        // failure.
        try {
            PushManager.setPushLaunchTaskLevel(0, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置启动百度推送sdk的任务级别为1
     */
    public void setHighPriorityLaunch(Context context) {
        try {
            PushManager.setPushLaunchTaskLevel(1, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * context is set only through setApplication. Without it, build() throws NullPointerException
     * and init() silently does nothing.
     */
    public static class Builder {
        private Context context;
        private Application mApplication;
        private BaiduPushListener listener;
        private Class activityClass;
        private String channelName;
        private int audioMode;
        private int notificationIcon;
        private SparseArray<BasePush> basePushes = new SparseArray<>();

        public Builder setListener(BaiduPushListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setActivityClass(Class activityClass) {
            this.activityClass = activityClass;
            return this;
        }

        public Builder setNotificationIcon(int notificationIcon) {
            this.notificationIcon = notificationIcon;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setApplication(Application application) {
            // A null application is ignored, which keeps any earlier application and context.
            if (application != null) {
                this.mApplication = application;
                context = application.getApplicationContext();
            }
            return this;
        }

        /**
         * Stores the package name that BaiDuPushBindParam.Builder later reads through
         * getSavedPackageName, then applies this builder to the singleton.
         */
        public void build() {
            Objects.requireNonNull(context, "context 不能为空");
            BdPushUtils.savePackageName(context);
            BdPushManager.getInstance().configure(context, this);
        }

        /**
         * Independent of build(). setApplication sets mApplication together with context, so
         * AppLifeManger gets a non-null application here. Each call registers another lifecycle
         * callback.
         */
        public void init() {
            if (context != null) {
                BdPushManager.getInstance().init(context);
                AppLifeManger lifeManger = new AppLifeManger(mApplication);
                lifeManger.setListener(new AppLifeListenerImpl(context));
            }

        }
    }
}
