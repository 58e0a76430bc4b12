package com.baidu.newbridge.application;

import android.app.Application;
import android.content.Context;

import com.baidu.newbridge.activity.SplashActivity;
import com.baidu.newbridge.baidupush.AffPushListener;
import com.baidu.newbridge.utils.LogUtil;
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

    /**
     * Sets up push (listener, the screen a notification opens, channel) and starts it.
     */
    public static void initPush(NewBridgeApplication application) {
        BdPushManager.Builder builder = new BdPushManager.Builder()
                .setApplication(application)
                .setListener(new AffPushListener())
                .setActivityClass(SplashActivity.class)
                .setChannelName(PUSH_CHANNEL_NAME);
        builder.build();
        builder.init();
    }

    public static void initBaiduPush(NewBridgeApplication application) {
        initPush(application);
    }

    /**
     * Starts the account SDK with the app's ids.
     */
    public static void initSdk(Application application, Context context) {
        UcOpenSdk.init(context, buildUcConfig(null));
    }

    /**
     * Starts the image library.
     */
    public static void initFresh(Context context) {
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
        config.appid = UC_APP_ID;
        config.clientid = UC_CLIENT_ID;
        config.userinfos = userInfos != null ? userInfos : new ArrayList<ConfigUserInfo>();
        return config;
    }
}
