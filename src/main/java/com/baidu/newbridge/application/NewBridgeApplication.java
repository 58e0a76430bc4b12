/*
 * Sets up the process during start-up: attachBaseContext installs multidex and hands the new
 * context to several runtime initialisers, then onCreate installs the crash handler, preferences,
 * HTTP and privacy control. onCreate also decides whether the stored agreement consent still
 * holds, and starts push and SDKs only when it does. Lifecycle callbacks keep currentActivity
 * pointing at the latest visible activity. The UI event handler reads currentActivity to choose
 * where to show the "logged in elsewhere" dialog, and the static kickOutShowing flag is set once a
 * dialog shows so that repeated events do not stack dialogs.
 */
package com.baidu.newbridge.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.utils.Utils;
import com.baidu.commonkit.app.SystemManager;
import com.baidu.commonkit.httprequester.pub.HttpManager;
import com.baidu.hybrid.context.CompWebActivity;
import com.baidu.mobilecache.CacheManager;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.exception.CrashHandler;
import com.baidu.newbridge.home.RtcCalloutManager;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.tracking.nativetrack.TrackManager;
import com.baidu.newbridge.utils.APP;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.SystemAPIUtil;
import com.baidu.newbridge.utils.agreement.AgreementState;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.pyramid.runtime.multiprocess.Initer;
import com.baidu.searchbox.common.runtime.AppRuntimeInit;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.sofire.xclient.privacycontrol.PrivacyControlConfig;
import com.baidu.sofire.xclient.privacycontrol.PrvControlManager;
import com.baidu.sofire.xclient.privacycontrol.PrvDataManager;
import com.baidu.swan.facade.init.SwanAppInitHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

public class NewBridgeApplication extends Application{

    private final static String TAG = "NewBridgeApplication";
    public static Context context;
    /**
     * Set when the class is initialised, so it marks the moment the class loaded rather than when
     * onCreate ran.
     */
    public static long launchTime = System.currentTimeMillis(); // 启动时间

    /** 被其他设备挤下线对话框是否显示 */
    public static boolean kickOutShowing = false;
    /** Whether the app's start-up has run (reset by the splash screen). */
    public static boolean appStarted = false;
    /** Whether the user must log in again (reset by the login screen). */
    public static boolean needRelogin = false;

    /**
     * Written by the constructor, so getInstance normally returns the object the framework created
     * instead of building a second one.
     */
    private static NewBridgeApplication instance = null;

    private static final Object instanceLock = new Object();

    public NewBridgeApplication() {
        super();
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached first, because every initialiser below receives this
        // object and may read its context.
        super.attachBaseContext(base);
        FixedWebViewMultiProcessCrashBug.fix(base);
        MultiDex.install(this);
        AppRuntimeInit.e(this);
        Initer.e(this);
        AppConfig.c(false, false, !APP.isFeatureEnabled() || !APP.isReleaseBuild(), false);
        SwanAppInitHelper.initContext(this);
    }

    public static NewBridgeApplication getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new NewBridgeApplication();
            }
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Holds the activity most recently created, started or resumed, so it can point at an activity
     * that is already stopped until another one takes its place.
     */
    public Activity currentActivity = null;

    @Override
    public void onCreate() {
        // Starts empty, so a missing preference or a failed package lookup leaves it empty, and
        // the check below then clears consent.
        String localAgreementVersion = "";
        super.onCreate();

        context = this;
        // Uncaught exceptions are logged, then handed on to the handler set before.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        BridgeApplication.setContext(context);
        SystemManager.init(this);
        // Preferences are set up here, before the stored agreement version is read from them
        // further down.
        PreferencesUtil.initPrefs(context);
        com.baidu.commonkit.app.ResourcesManager.init(this);
        BridgeApplication.initialize(context);
        HttpManager.getInstance().init(this);
        // Privacy control is configured before the consent check and before any SDK starts below.
        initPrivacyControl();
        boolean isAgreed = AgreementState.getInstance().isAgreed();
        String newAgreementVersion = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The latest policy version comes from manifest meta-data, while the version the user
            // last accepted comes from a preference that defaults to an empty string.
            newAgreementVersion = appInfo.metaData.getString("AGREEMENT_LATEST_POLICY_VERSION");
            localAgreementVersion = PreferencesUtil.getString("key_agreement_local_app_version", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Dot-separated parts are compared numerically: "2.0" against a stored "1.9" forces
        // re-consent, and so does "1.10". An empty value on either side also clears consent.
        if (TextUtils.isEmpty(newAgreementVersion) || TextUtils.isEmpty(localAgreementVersion)
                || compareVersion(newAgreementVersion, localAgreementVersion) > 0) {
            isAgreed = false;
        }
        // The possibly cleared flag is written back, so the rest of the app treats consent as
        // withdrawn until the user agrees again.
        AgreementState.getInstance().setAgreed(isAgreed);
        kickOutShowing = false;

        // This must run after context is assigned above, because registerUIEvents skips
        // registration while context is null.
        registerUIEvents();
        // 用户已同意协议后才初始化SDK
        if (isAgreed) {
            SDKUtil.initPush(this);
            SDKUtil.initSdk(this, context);
        }
        // The steps from here on run whether or not consent holds.
        TrackManager.getInstance().getTrackService().init(context);
        SystemAPIUtil.unlockHiddenApi();
        CacheManager.init(this);
        SDKUtil.initFresh(context);
        registerActivityCallbacks();
    }

    //隐私模式
    private void initPrivacyControl() {
        // Privacy is switched on and debug off, and the config is stored before the manager's init
        // call so that init sees it.
        PrivacyControlConfig.Builder builder = new PrivacyControlConfig.Builder();
        builder.setPrivacyEnabled(true);
        builder.setDebug(false);
        PrvDataManager.setConfig(builder.build());
        PrvControlManager.getInstance().init(this);
    }

    /**
     * Compares dot-separated versions part by part and returns at the first part that differs;
     * only the sign of the result matters, because the string fallback can return any int. Missing
     * trailing parts count as "0", so "2" and "2.0.0" are equal.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                long nx = Long.parseLong(x);
                long ny = Long.parseLong(y);
                c = nx == ny ? 0 : (nx < ny ? -1 : 1);
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private void registerActivityCallbacks(){
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when the destroyed activity is the tracked one, so
                // finishing a background activity keeps the reference to the visible one.
                if(activity == currentActivity){
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }
        });
    }

    /*
     * event handler;
     */
    private Handler eventHandler = new Handler() {
        // One message code hides a pending kick-out dialog and the other shows it; both act only
        // while the app is in the foreground.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -16777215:
                    if(!Utils.isApplicationBroughtToBackground(context)){
                        dismissKickOutDialog((BaseFragActivity) BaseFragActivity.getTopActivity(), msg.obj);
                    }
                    break;
                case -16777208:
                    if(!Utils.isApplicationBroughtToBackground(context)){
                        // 被其他设备挤下线
                        LogUtil.i("", "显示踢掉的对话框");
                        // Once a dialog has shown, later events return here instead of opening
                        // another one.
                        if(kickOutShowing){
                            return;
                        }
                        // The dialog style depends on the type of the tracked activity, although
                        // the native dialog is hosted on BaseFragActivity.getTopActivity().
                        // Activities of any other type get no dialog.
                        Activity topActivity = getInstance().getCurrentActivity();
                        if(topActivity instanceof BaseFragActivity){
                            BaseFragActivity activity = (BaseFragActivity) BaseFragActivity.getTopActivity();
                            showKickOutDialog(activity, msg.obj);
                        } else if(topActivity instanceof CompWebActivity){
                            showWebKickOutDialog((CompWebActivity) topActivity, msg.obj);
                        }
                    } else {
                        // In the background, MainTabActivity is started instead of showing a
                        // dialog, and the new-task flag is needed because the application context
                        // is not an activity.
                        Intent intent = new Intent(context, MainTabActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        BaseFragActivity.closeApplication();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 注册界面事件
     */
    private void registerUIEvents(){
        if(context != null){
            UIEvent.getInstance().register(context, eventHandler);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 显示被T对话框
     */
    private void showKickOutDialog(final BaseFragActivity activity,  Object msg) {
        // Any RTC call is ended before the null check, so the call stops even when there is no
        // activity to host the dialog.
        RtcCalloutManager.getInstance().endCall("登录失败，RTC通话中断，请登录后重新拨打",null);
        if (activity == null) {
            return;
        }
        // An earlier dialog on this activity is hidden before the field is replaced with the new
        // one.
        if (activity.mKickOutDialog != null && activity.mKickOutDialog.isShowing()) {
            activity.mKickOutDialog.hide();
        }
        // This default text is used unless msg is a non-empty String holding JSON with a non-empty
        // "msg" field. For example, {"msg":"X"} shows "X", while plain text fails to parse and
        // keeps the default.
        String reacon = "您的账号已在其他终端上登录！";
        if (msg != null) {
            if ((msg instanceof String) && msg.toString().length() != 0) {
                String s = msg.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String msgStr = jsonObject.optString("msg");
                    if (!TextUtils.isEmpty(msgStr)) {
                        reacon = msgStr;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        builder.setMessage(reacon).setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 如果程序不在后台
                        if (!com.baidu.newbridge.view.charts.Utils.isApplicationBroughtToBackground(activity)) {
                            BaseFragActivity.closeApplication();
                        }
                        LoginLogic.resetAccount();
                        TimeoutManger.getInstance().removeTimeoutTask(0);//重置超时
                        // 设置通知login页面已经退出
                        BlinkControler.getInstance().setIsLogout(true);
                        LoginLogic.getInstance().onLogoutSuccess();
                        User user = UsersDBUtil.getInstance().getLoggedInUser();
                        if (user != null) {
                            AccountUtil.getAccountInstance().logoutUser(user);
                        }
                        AccountUtils.toLogin(activity,null,null);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // The dialog cannot be cancelled, so only the button dismisses it and runs the logout
        // steps.
        builder.setCancelable(false);
        activity.mKickOutDialog = builder.create();
        try {
            LogUtil.i("", "show kickout dialog");
            activity.mKickOutDialog.show();
            // The flag is set only after show succeeds, so if show throws it stays false and a
            // later event can try again.
            kickOutShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示被T对话框
     */
    private void showWebKickOutDialog(final CompWebActivity activity,  Object msg) {
        // Unlike the native variant, this one does not end the RTC call, and it keeps the dialog
        // in a local variable, so dismissKickOutDialog cannot reach it.
        if (activity == null) {
            return;
        }

        String reacon = "您的账号已在其他终端上登录！";
        if (msg != null) {
            if ((msg instanceof String) && msg.toString().length() != 0) {
                String s = msg.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String msgStr = jsonObject.optString("msg");
                    if (!TextUtils.isEmpty(msgStr)) {
                        reacon = msgStr;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        builder.setMessage(reacon).setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!com.baidu.newbridge.view.charts.Utils.isApplicationBroughtToBackground(activity)) {
                            BaseFragActivity.closeApplication();
                        }
                        LoginLogic.resetAccount();
                        TimeoutManger.getInstance().removeTimeoutTask(0);//重置超时
                        // 设置通知login页面已经退出
                        BlinkControler.getInstance().setIsLogout(true);
                        LoginLogic.getInstance().onLogoutSuccess();
                        User user = UsersDBUtil.getInstance().getLoggedInUser();
                        if (user != null) {
                            AccountUtil.getAccountInstance().logoutUser(user);
                        }
                        AccountUtils.toLogin(activity,null,null);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        builder.setCancelable(false);
        CustomAlertDialog dialog = builder.create();
        try {
            LogUtil.i("", "show kickout dialog");
            dialog.show();
            kickOutShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the activity's stored dialog only while kickOutShowing is false; once a show has
     * succeeded the flag is true, and this method leaves that dialog on screen.
     */
    private void dismissKickOutDialog(final BaseFragActivity activity,  Object msg) {
        if (activity == null) {
            return;
        }

        if (activity.mKickOutDialog != null && activity.mKickOutDialog.isShowing() && kickOutShowing == false) {
            activity.mKickOutDialog.hide();
        }
    }
}
