/*
 * Static setup for push, the account SDK, the hybrid web container and Fresco. initSdk starts the
 * account SDK and then the hybrid container; initPush and initFresh are called on their own.
 * buildUcConfig is used by initSdk with no accounts and by callers that supply a list.
 */
package com.baidu.newbridge.application;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.HybridConfiguration;
import com.baidu.hybrid.common.EnvType;
import com.baidu.hybrid.provider.ProviderManager;
import com.baidu.newbridge.activity.SplashActivity;
import com.baidu.newbridge.baidupush.AffPushListener;
import com.baidu.newbridge.bnjs.UserInfoProvider;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.push.manager.BdPushManager;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.bean.config.ConfigUserInfo;
import com.baidu.ucopen.bean.config.UCConfig;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the SDKs the app uses once the user has agreed to the terms: push, the account SDK
 * and the image library.
 */
public class SDKUtil {
    private static final String TAG = "SDKUtil";

    /** The app's id at the account service. */
    public static final int UC_APP_ID = 587;
    /** The app's client id at the account service. */
    public static final int UC_CLIENT_ID = 200;

    private static final String PUSH_CHANNEL_NAME = "消息通知";

    /** The scheme of the app's hybrid pages (aifanfan://component?...). */
    public static final String HYBRID_SCHEME = "aifanfan";
    /** The JS bridge service under which pages call the app's own actions ({@link UserInfoProvider}). */
    public static final String BNJS_SERVICE = "userInfo";

    /**
     * Sets up push (listener, the screen a notification opens, channel) and starts it.
     */
    public static void initPush(NewBridgeApplication application) {
        // The push listener, the activity a notification opens and the channel name are all fixed
        // here before the build.
        BdPushManager.Builder builder = new BdPushManager.Builder()
                .setApplication(application)
                .setListener(new AffPushListener())
                .setActivityClass(SplashActivity.class)
                .setChannelName(PUSH_CHANNEL_NAME);
        builder.build();
        builder.init();
    }

    /**
     * Only forwards to initPush.
     */
    public static void initBaiduPush(NewBridgeApplication application) {
        initPush(application);
    }

    /**
     * Starts the account SDK with the app's ids and the hybrid web container.
     */
    public static void initSdk(Application application, Context context) {
        // Passing null starts the SDK with an empty account list, through buildUcConfig.
        UcOpenSdk.init(context, buildUcConfig(null));
        initHybrid(application);
    }

    /**
     * Starts the hybrid web container with the app's scheme and registers the app's JS bridge
     * actions; the BNJS debug screen's environment switch (read at start) picks the test
     * environment.
     */
    public static void initHybrid(Application application) {
        // Pages calling the "userInfo" bridge service are served by UserInfoProvider.
        ProviderManager.addCustomerProvider(BNJS_SERVICE, UserInfoProvider.class);
        // Any non-empty saved switch value picks QA; an empty or missing value (default "") picks
        // ONLINE. The value is read on each call, so a change applies at the next init.
        EnvType envType = TextUtils.isEmpty(PreferencesUtil.getString("PREF_KEY_BNJS_SWITCH_ENV", ""))
                ? EnvType.ONLINE : EnvType.QA;
        HybridAPI.init(application, new HybridConfiguration.Builder(application)
                .scheme(HYBRID_SCHEME).envType(envType).build());
    }

    /**
     * Starts the image library.
     */
    public static void initFresh(Context context) {
        // Any failure, Errors included, is only logged, so app start continues.
        try {
            Fresco.initialize(context);
        } catch (Throwable e) {
            LogUtil.e(TAG, "image library init failed: " + e);
        }
    }

    /**
     * The account SDK's configuration: the app's ids and the accounts the login page offers.
     */
    public static UCConfig buildUcConfig(List<ConfigUserInfo> userInfos) {
        UCConfig config = new UCConfig();
        // Both ids are fixed constants, and they are the same for every configuration built.
        config.appid = UC_APP_ID;
        config.clientid = UC_CLIENT_ID;
        // A null list becomes an empty ArrayList, so the SDK never receives null for userinfos.
        config.userinfos = userInfos != null ? userInfos : new ArrayList<ConfigUserInfo>();
        return config;
    }
}
